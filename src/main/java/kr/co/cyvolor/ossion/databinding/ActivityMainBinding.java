package kr.co.cyvolor.ossion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import kr.co.cyvolor.ossion.R;

/**
 * activity_main.xml 의 뷰 바인딩 (빌드 도구가 생성하는 클래스와 같은 형태로 직접 작성)
 */
public final class ActivityMainBinding {
    private final FrameLayout rootView;
    public final Button btnRequest;
    public final View loadingOverlay;
    public final WebView webView;

    private ActivityMainBinding(FrameLayout rootView, Button btnRequest, View loadingOverlay, WebView webView) {
        this.rootView = rootView;
        this.btnRequest = btnRequest;
        this.loadingOverlay = loadingOverlay;
        this.webView = webView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        return new ActivityMainBinding((FrameLayout) rootView,
                (Button) rootView.findViewById(R.id.btn_request),
                rootView.findViewById(R.id.loadingOverlay),
                (WebView) rootView.findViewById(R.id.webView));
    }
}
