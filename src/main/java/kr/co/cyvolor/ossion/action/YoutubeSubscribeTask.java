package kr.co.cyvolor.ossion.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import kr.co.cyvolor.ossion.activity.ActMain;
import kr.co.cyvolor.ossion.activity.ActNaverLogin;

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
        Activity activity = bridge.owner.activity;
        String message;
        // As in NaverMissionCheckTask: the target page (uniqueNo in the URL) and the page's "true"
        // flag open the Naver ID step with 101.
        if (bridge.owner.binding.webView.getUrl().contains(bridge.owner.uniqueNo)) {
            if (subscribeFlag.equalsIgnoreCase("true")) {
                bridge.owner.startActivityForResult(
                        new Intent(bridge.owner.activity, ActNaverLogin.class),
                        101
                );
                return;
            } else {
                message = "미션이 완료되지 않았습니다.";
            }
        } else {
            message = "미션 대상을 확인해주세요.";
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
