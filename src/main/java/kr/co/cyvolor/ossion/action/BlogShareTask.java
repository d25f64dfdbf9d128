package kr.co.cyvolor.ossion.action;

import app.actions.NaverMissionCheckTask;
import kr.co.cyvolor.ossion.activity.ActMain;
import kr.co.cyvolor.ossion.activity.ActNaverLogin;

/**
 * ActMain.JsBridge
 * - 블로그 공유 미션: 미션 대상 페이지이면 네이버 아이디 화면 실행 (301), 아니면 안내 토스트 표시
 */
public final class BlogShareTask implements Runnable {
    public final ActMain.JsBridge bridge;

    public BlogShareTask(ActMain.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // Sharing has no flag, as in ShoppingLiveTask. Request code 301: ActMain takes the naverId
        // (id@domain), cuts it at '@' and opens ActMissionBlogChk on that blog with placeTitle.
        new NaverMissionCheckTask(bridge, "true", ActNaverLogin.class, 301).run();
    }
}
