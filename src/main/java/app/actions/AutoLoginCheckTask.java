package app.actions;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain.JsBridge
 * - 로그인 페이지에서 자동로그인 설정과 저장된 아이디가 있으면 자동로그인 Task 실행
 */
public final class AutoLoginCheckTask implements Runnable {
    public final ActMain.JsBridge activity;

    public AutoLoginCheckTask(ActMain.JsBridge activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // All three must hold: the current URL contains login.siso, N for auto_login_chk gives Y,
        // and Z of N for user_id is false.
        if (this.activity.owner.binding.webView.getUrl().contains("login.siso")
                && e.e.a.e.a.N(activity.owner.activity, "auto_login_chk", "N").equals("Y")
                && !e.e.a.e.a.Z(
                e.e.a.e.a.N(activity.owner.activity, "user_id", ""))) {
            this.activity.owner.binding.webView.post(new AutoLoginTask(this.activity));
        }
    }
}
