/*
 * Runs a script that passes the first Fc1rA element's innerHTML to HybridApp.getPlaceTitle, then
 * loads ActMain's lineArea link with all backslashes removed and shows the loading overlay. The
 * value logged first is that same cleaned link.
 */
package app.actions;

import android.util.Log;
import android.view.View;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 플레이스 제목 추출 JS 실행 후 링크 로드 및 로딩 오버레이 표시
 */
public final class PlaceTitleTask implements Runnable {
    public final ActMain activity;

    public PlaceTitleTask(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.e("라인 : ", this.activity.lineArea.replaceAll("\\\\", ""));
        this.activity.binding.webView.loadUrl("javascript:window.HybridApp.getPlaceTitle(document.getElementsByClassName('Fc1rA')[0].innerHTML)");
        this.activity.binding.webView.loadUrl(this.activity.lineArea.replaceAll("\\\\", ""));
        this.activity.binding.loadingOverlay.setVisibility(View.VISIBLE);
    }
}
