/*
 * Runs JavaScript in ActMain's WebView that clicks the first element carrying all four classes
 * _acan _acap _acas _aj1-, if the page has one.
 */
package app.actions;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 인스타 페이지의 지정 요소 클릭 JS 실행
 */
public final class InstaPostClickTask implements Runnable {
    public final ActMain activity;

    public InstaPostClickTask(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.binding.webView.loadUrl("javascript:document.getElementsByClassName('_acan _acap _acas _aj1-')[0].click()");
    }
}
