package app.actions;

import android.view.View;
import android.widget.Toast;

import kr.co.cyvolor.ossion.activity.ActMain;

/**
 * ActMain
 * - 적립완료 후 UI 초기화 및 탭 기반 페이지 리로드
 */
public final class AccumulationDoneTask implements Runnable {
    public final ActMain activity;

    public AccumulationDoneTask(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity.activity, "적립요청이 완료되었습니다.", Toast.LENGTH_SHORT).show();
        this.activity.binding.webView.clearHistory();
        // Tabs 1, 2 and 3 pick the earn_point type; a null or other tabType leaves the page
        // unchanged after history is cleared.
        if (this.activity.tabType != null) {
            if (this.activity.tabType.equals("1")) {
                this.activity.binding.webView.loadUrl("https://rewards.example/earn_point.siso?type=mission_answer");
            } else if (this.activity.tabType.equals("2")) {
                this.activity.binding.webView.loadUrl("https://rewards.example/earn_point.siso?type=high");
            } else if (this.activity.tabType.equals("3")) {
                this.activity.binding.webView.loadUrl("https://rewards.example/earn_point.siso?type=capture");
            }
        }
        // Mission state is reset after every completion: pageFlags returns to eight 1 characters
        // and the loading overlay is hidden.
        this.activity.missionType = "";
        this.activity.pageFlags = "11111111";
        this.activity.binding.loadingOverlay.setVisibility(View.GONE);
    }
}
