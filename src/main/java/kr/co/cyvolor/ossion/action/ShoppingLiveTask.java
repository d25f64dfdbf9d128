package kr.co.cyvolor.ossion.action;

import app.actions.NaverMissionCheckTask;
import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain.JsBridge
 * - 쇼핑라이브 시청 미션: 미션 대상 페이지이면 네이버 로그인 화면 실행, 아니면 안내 토스트 표시
 */
public final class ShoppingLiveTask implements Runnable {
    public final ActMain.JsBridge bridge;

    public ShoppingLiveTask(ActMain.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // Watching has no flag: being on the page whose URL contains uniqueNo is the check.
        new NaverMissionCheckTask(bridge, "true").run();
    }
}
