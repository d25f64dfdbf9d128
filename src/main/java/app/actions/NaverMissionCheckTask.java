package app.actions;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import kr.co.cyvolor.ossion.activity.ActMain;
import kr.co.cyvolor.ossion.activity.ActNaverLogin;

/**
 * ActMain.JsBridge
 * - 미션 대상 페이지 여부와 완료 여부에 따라 네이버 로그인 화면(또는 주어진 화면) 실행 또는 안내 토스트 표시
 */
public final class NaverMissionCheckTask implements Runnable {
    public final ActMain.JsBridge bridge;
    public final String naverFlag;
    public final Class<? extends Activity> screen;
    public final int requestCode;

    public NaverMissionCheckTask(ActMain.JsBridge bridge, String naverFlag) {
        this(bridge, naverFlag, ActNaverLogin.class, 101);
    }

    public NaverMissionCheckTask(ActMain.JsBridge bridge, String naverFlag, Class<? extends Activity> screen, int requestCode) {
        this.bridge = bridge;
        this.naverFlag = naverFlag;
        this.screen = screen;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        Activity activity = bridge.owner.activity;
        String message;
        // The mission page is recognised when the current URL contains the owner's uniqueNo;
        // otherwise the user is asked to check the mission target.
        if (bridge.owner.binding.webView.getUrl().contains(bridge.owner.uniqueNo)) {
            if (naverFlag.equalsIgnoreCase("true")) {
                // The request code tags this launch; returning here means no toast is shown when
                // the screen opens.
                bridge.owner.startActivityForResult(
                        new Intent(bridge.owner.activity, screen),
                        requestCode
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
