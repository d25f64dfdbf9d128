package kr.co.cyvolor.ossion.action;

import android.widget.Toast;

import com.app.core.util.AppUtil;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain.JsBridge
 * - getInstaId 로 받은 인스타 아이디로 적립요청, 아이디가 없으면 안내 토스트 표시
 */
public final class InstaIdSetTask implements Runnable {
    public final ActMain.JsBridge bridge;

    public InstaIdSetTask(ActMain.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // naverId was just set by getInstaId; like the 101 result, it is sent with runMissionSave().
        if (AppUtil.isEmpty(bridge.owner.naverId)) {
            Toast.makeText(bridge.owner.activity, "인스타그램 아이디를 확인해주세요.", Toast.LENGTH_SHORT).show();
        } else {
            bridge.owner.runMissionSave();
        }
    }
}
