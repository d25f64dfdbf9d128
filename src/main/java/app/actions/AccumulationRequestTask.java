/*
 * Sends a save request with the member, PC, Naver id and encoded date fields through
 * HttpRequester, then passes the raw response to AccumulationResponseTask through runOnUiThread.
 * If building or sending the request throws, the progress indicator is dismissed and the trace
 * printed, and no response handling is queued.
 */
package app.actions;

import android.util.Log;

import java.util.HashMap;

import com.app.core.util.AppUtil;
import app.net.HttpRequester;
import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 적립요청 Task: 서버에 적립 요청 후 응답을 UI 스레드에서 처리
 */
public final class AccumulationRequestTask implements Runnable {
    public final ActMain activity;
    public final HttpRequester httpRequester;

    public AccumulationRequestTask(ActMain activity, HttpRequester httpRequester) {
        this.activity = activity;
        this.httpRequester = httpRequester;
    }

    @Override
    public final void run() {
        try {
            HashMap<String, String> requestHttpVars = new HashMap<>();
            // dbControl selects which server operation the shared control endpoint runs;
            // VersionCheckTask posts to the same URL with a different value.
            requestHttpVars.put("dbControl", "setRequestSaveNew");
            // midx comes from getMemberIdx() on the activity, while the log lines print the activity's
            // memberIdx field.
            requestHttpVars.put("midx", AppUtil.getMemberIdx(this.activity.activity));
            requestHttpVars.put("pcidx", this.activity.pcIdx);
            requestHttpVars.put("naverid", this.activity.naverId);
            requestHttpVars.put("mission", this.activity.nowDateEncoded);
            String responseBody = this.httpRequester.request(
                    "https://rewards.example/lib/control.siso",
                    requestHttpVars);
            // The body is queued before the log line runs; AccumulationResponseTask does nothing
            // at all for a null body.
            this.activity.runOnUiThread(new AccumulationResponseTask(this.activity, responseBody));
            Log.d(this.activity.logTag, "requestAccumulation 적립요청 : midx : "
                    + this.activity.memberIdx + " pcIdx : " + this.activity.pcIdx
                    + " naverId : " + this.activity.naverId + " mission : " + this.activity.nowDateEncoded);
        } catch (Exception e1) {
            // This covers failures before the hand-off; after it, AccumulationResponseTask
            // dismisses the progress itself.
            AppUtil.dismissProgress();
            e1.printStackTrace();
        }
    }
}
