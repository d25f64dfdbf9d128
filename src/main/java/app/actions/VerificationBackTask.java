/*
 * Calls onBackPressed() on the bridge's owning VerificationWebAct. A NullPointerException from
 * that call is caught, logged under the owner's logTag with a fixed message and printed, so it
 * does not propagate.
 */
package app.actions;

import android.util.Log;

import kr.co.cyvolor.ossion.activity.VerificationWebAct;

/**
 * VerificationWebAct.ResultBridge
 * - 소유 Activity의 onBackPressed() 호출 (NullPointerException 발생 시 로그만 남김)
 */
public final class VerificationBackTask implements Runnable {
    public final VerificationWebAct.ResultBridge bridge;

    public VerificationBackTask(VerificationWebAct.ResultBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        try {
            this.bridge.owner.onBackPressed();
        } catch (NullPointerException e) {
            Log.e(this.bridge.owner.logTag, "bankresult FragmentHostCallback.getHandler() = null");
            e.printStackTrace();
        }
    }
}
