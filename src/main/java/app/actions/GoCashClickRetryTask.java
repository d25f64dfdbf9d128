package app.actions;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 현재 페이지의 .gocash 버튼 클릭 시도 후 포인트 타입 초기화
 */
public final class GoCashClickRetryTask implements Runnable {
    public final ActMain activity;

    public GoCashClickRetryTask(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Same steps as GoCashClickTask: clicks the first gocash element, then clears pointType.
        activity.binding.webView.loadUrl("javascript:document.getElementsByClassName('gocash')[0].click()");
        this.activity.pointType = "";
    }
}
