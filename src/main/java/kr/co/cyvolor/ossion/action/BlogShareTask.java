package kr.co.cyvolor.ossion.action;

import android.content.Intent;
import android.widget.Toast;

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
        // Request code 301: ActMain takes the naverId (id@domain), cuts it at '@' and opens
        // ActMissionBlogChk on that blog with placeTitle.
        if (bridge.owner.binding.webView.getUrl().contains(bridge.owner.uniqueNo)) {
            bridge.owner.startActivityForResult(
                    new Intent(bridge.owner.activity, ActNaverLogin.class),
                    301
            );
        } else {
            Toast.makeText(bridge.owner.activity, "미션 대상을 확인해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
