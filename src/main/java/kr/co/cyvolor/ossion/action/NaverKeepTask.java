package kr.co.cyvolor.ossion.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import kr.co.cyvolor.ossion.activity.ActMain;
import kr.co.cyvolor.ossion.activity.ActNaverLogin;

/**
 * ActMain.JsBridge
 * - 네이버 킵 미션: 킵 제목과 플레이스 제목이 같으면 네이버 아이디 화면 실행 (201), 아니면 안내 토스트 표시
 */
public final class NaverKeepTask implements Runnable {
    public final ActMain.JsBridge bridge;
    public final String keepTitle;

    public NaverKeepTask(ActMain.JsBridge bridge, String keepTitle) {
        this.bridge = bridge;
        this.keepTitle = keepTitle;
    }

    @Override
    public final void run() {
        Activity activity = bridge.owner.activity;
        String message;
        // The mission page is recognised when the current URL contains the owner's uniqueNo; the
        // title the page sends must equal the placeTitle PlaceTitleTask read.
        if (bridge.owner.binding.webView.getUrl().contains(bridge.owner.uniqueNo)) {
            if (keepTitle.equals(bridge.owner.placeTitle)) {
                // Request code 201: on RESULT_OK ActMain asks for the Naver ID with 101.
                bridge.owner.startActivityForResult(
                        new Intent(bridge.owner.activity, ActNaverLogin.class),
                        201
                );
                return;
            } else {
                message = "킵에 저장한 장소를 확인해주세요.";
            }
        } else {
            message = "미션 대상을 확인해주세요.";
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
