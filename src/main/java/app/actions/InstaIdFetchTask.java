/*
 * Runs JavaScript in ActMain's WebView that passes the first x1lliihq x1plvlek element's innerHTML
 * to HybridApp.getInstaId, as InstaEditCheckTask does on the edit page.
 */
package app.actions;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - WebView에서 인스타 아이디 추출 JS 실행
 */
public final class InstaIdFetchTask implements Runnable {
    public final ActMain activity;

    public InstaIdFetchTask(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.binding.webView.loadUrl("javascript:window.HybridApp.getInstaId(document.getElementsByClassName('x1lliihq x1plvlek')[0].innerHTML)");
    }
}
