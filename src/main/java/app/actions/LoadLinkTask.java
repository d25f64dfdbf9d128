/*
 * Logs and loads ActMain's lineArea link after stripping every backslash, then shows the loading
 * overlay; InstaEditCheckTask and PlaceTitleTask repeat these steps with an added script.
 */
package app.actions;

import android.util.Log;
import android.view.View;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 링크 URL 로드 후 로딩 오버레이 표시
 */
public final class LoadLinkTask implements Runnable {
    public final ActMain activity;

    public LoadLinkTask(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.e("라인 : ", this.activity.lineArea.replaceAll("\\\\", ""));
        this.activity.binding.webView.loadUrl(this.activity.lineArea.replaceAll("\\\\", ""));
        this.activity.binding.loadingOverlay.setVisibility(View.VISIBLE);
    }
}
