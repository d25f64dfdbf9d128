/*
 * Loads ActMain's lineArea link with backslashes removed and shows the loading overlay. When the
 * given url is the Instagram account edit page, it also runs a script that passes the profile
 * element's innerHTML to HybridApp.getInstaId.
 */
package app.actions;

import android.util.Log;
import android.view.View;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 링크 로드 후, 인스타 수정 페이지이면 아이디 추출 JS 실행
 */
public final class InstaEditCheckTask implements Runnable {
    public final ActMain activity;
    public final String url;

    public InstaEditCheckTask(ActMain activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        Log.e("라인 : ", this.activity.lineArea.replaceAll("\\\\", ""));
        this.activity.binding.webView.loadUrl(this.activity.lineArea.replaceAll("\\\\", ""));
        this.activity.binding.loadingOverlay.setVisibility(View.VISIBLE);
        if (this.url.contains("https://www.instagram.com/accounts/edit")) {
            this.activity.binding.webView.loadUrl("javascript:window.HybridApp.getInstaId(document.getElementsByClassName('x1lliihq x1plvlek')[0].innerHTML);");
        }
    }
}
