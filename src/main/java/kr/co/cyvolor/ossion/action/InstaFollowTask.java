package kr.co.cyvolor.ossion.action;

import app.actions.NaverMissionCheckTask;
import kr.co.cyvolor.ossion.activity.ActMain;
import kr.co.cyvolor.ossion.activity.ActMissionInstaChk;

/**
 * ActMain.JsBridge
 * - 인스타 팔로우 미션: 미션 대상 페이지이고 팔로우가 완료되었으면 인스타 아이디 확인 화면 실행, 아니면 안내 토스트 표시
 */
public final class InstaFollowTask implements Runnable {
    public final ActMain.JsBridge bridge;
    public final String followFlag;

    public InstaFollowTask(ActMain.JsBridge bridge, String followFlag) {
        this.bridge = bridge;
        this.followFlag = followFlag;
    }

    @Override
    public final void run() {
        // As in NaverMissionCheckTask; on "true" ActMissionInstaChk reads the Instagram id, which
        // comes back as naverId for 101.
        new NaverMissionCheckTask(bridge, followFlag, ActMissionInstaChk.class, 101).run();
    }
}
