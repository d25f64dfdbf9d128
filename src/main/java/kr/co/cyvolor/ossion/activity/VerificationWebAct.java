package kr.co.cyvolor.ossion.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.VerificationBackTask;

/**
 * 본인인증 웹 화면
 * - 인텐트의 url 을 열고, 페이지가 결과를 알리면 화면을 닫음
 */
public class VerificationWebAct extends AppCompatActivity {

    public String logTag = "DEV | " + getClass().getName();
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ResultBridge(), "HybridApp");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public class ResultBridge {
        public VerificationWebAct owner = VerificationWebAct.this;

        // 인증 결과 받으면 닫기
        @JavascriptInterface
        public void bankResult(String result) {
            Log.d(logTag, "bankResult : " + result);
            runOnUiThread(new VerificationBackTask(this));
        }
    }
}
