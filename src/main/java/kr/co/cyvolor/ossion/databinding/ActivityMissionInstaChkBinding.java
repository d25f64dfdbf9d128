package kr.co.cyvolor.ossion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import kr.co.cyvolor.ossion.R;

/**
 * activity_mission_insta_chk.xml 의 뷰 바인딩 (빌드 도구가 생성하는 클래스와 같은 형태로 직접 작성)
 */
public final class ActivityMissionInstaChkBinding {
    private final WebView rootView;
    public final WebView webView;

    private ActivityMissionInstaChkBinding(WebView rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public WebView getRoot() {
        return rootView;
    }

    public static ActivityMissionInstaChkBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_mission_insta_chk, null, false));
    }

    public static ActivityMissionInstaChkBinding bind(View rootView) {
        return new ActivityMissionInstaChkBinding((WebView) rootView, (WebView) rootView.findViewById(R.id.webView));
    }
}
