package app.actions;

import android.net.Uri;

import com.app.core.util.AppUtil;
import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain.JsBridge
 * - 저장된 아이디/비밀번호로 로그인 페이지 다시 로드 (페이지 로딩 후 Ajaxlogin() 실행)
 */
public final class AutoLoginTask implements Runnable {
    public final ActMain.JsBridge bridge;

    public AutoLoginTask(ActMain.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // Same p_id / p_pass as ActMain's shouldOverrideUrlLoading; onPageFinished on login.siso? runs Ajaxlogin().
        bridge.owner.binding.webView.loadUrl("https://mission.example/login.siso?p_id=" + Uri.encode(AppUtil.getPref(bridge.owner.activity, "user_id", ""))
                + "&p_pass=" + Uri.encode(AppUtil.getPref(bridge.owner.activity, "user_pw", "")));
    }
}
