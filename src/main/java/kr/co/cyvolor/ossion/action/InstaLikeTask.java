package kr.co.cyvolor.ossion.action;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain.JsBridge
 * - 인스타 게시물 좋아요 미션: 미션 대상 페이지이고 좋아요가 완료되었으면 인스타 아이디 확인 화면 실행, 아니면 안내 토스트 표시
 */
public final class InstaLikeTask implements Runnable {
    public final ActMain.JsBridge bridge;
    public final String likeFlag;

    public InstaLikeTask(ActMain.JsBridge bridge, String likeFlag) {
        this.bridge = bridge;
        this.likeFlag = likeFlag;
    }

    @Override
    public final void run() {
        // Same check and Instagram id step as InstaFollowTask.
        new InstaFollowTask(bridge, likeFlag).run();
    }
}
