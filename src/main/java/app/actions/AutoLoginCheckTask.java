package app.actions;

import com.app.core.util.AppUtil;
import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain.JsBridge
 * - 로그인 페이지에서 자동로그인 설정과 저장된 아이디가 있으면 자동로그인 Task 실행
 */
public final class AutoLoginCheckTask implements Runnable {
    public final ActMain.JsBridge bridge;

    public AutoLoginCheckTask(ActMain.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // All three must hold: the current URL contains login.siso, getPref for auto_login_chk gives Y,
        // and isEmpty of getPref for user_id is false.
        if (this.bridge.owner.binding.webView.getUrl().contains("login.siso")
                && AppUtil.getPref(bridge.owner.activity, "auto_login_chk", "N").equals("Y")
                && !AppUtil.isEmpty(
                AppUtil.getPref(bridge.owner.activity, "user_id", ""))) {
            this.bridge.owner.binding.webView.post(new AutoLoginTask(this.bridge));
        }
    }
}
