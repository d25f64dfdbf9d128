package kr.co.cyvolor.ossion.action;

import android.util.Log;
import android.view.View;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 쇼핑라이브 페이지 로드 후 라인 영역 로드 및 로딩 오버레이 표시
 */
public final class ShoppingLiveLineTask implements Runnable {
    public final ActMain activity;
    public final String url;

    public ShoppingLiveLineTask(ActMain activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // Like LoadLinkTask: lineArea, with backslashes removed, is loaded over the finished page
        // given at construction, then the overlay shows.
        Log.e("라인 : ", this.activity.lineArea.replaceAll("\\\\", "") + " url : " + this.url);
        this.activity.binding.webView.loadUrl(this.activity.lineArea.replaceAll("\\\\", ""));
        this.activity.binding.loadingOverlay.setVisibility(View.VISIBLE);
    }
}
