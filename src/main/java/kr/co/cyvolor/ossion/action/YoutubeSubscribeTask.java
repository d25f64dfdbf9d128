package kr.co.cyvolor.ossion.action;

import app.actions.NaverMissionCheckTask;
import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain.JsBridge
 * - 유튜브 구독 미션: 미션 대상 페이지이고 구독이 완료되었으면 네이버 로그인 화면 실행, 아니면 안내 토스트 표시
 */
public final class YoutubeSubscribeTask implements Runnable {
    public final ActMain.JsBridge bridge;
    public final String subscribeFlag;

    public YoutubeSubscribeTask(ActMain.JsBridge bridge, String subscribeFlag) {
        this.bridge = bridge;
        this.subscribeFlag = subscribeFlag;
    }

    @Override
    public final void run() {
        // Same check as NaverMissionCheckTask: the target page (uniqueNo in the URL) and the page's
        // "true" flag open the Naver ID step with 101.
        new NaverMissionCheckTask(bridge, subscribeFlag).run();
    }
}
