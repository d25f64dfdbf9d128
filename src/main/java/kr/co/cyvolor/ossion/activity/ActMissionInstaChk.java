package kr.co.cyvolor.ossion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.InstaHtmlFetchTask;
import kr.co.cyvolor.ossion.databinding.ActivityMissionInstaChkBinding;

/**
 * 인스타 미션 아이디 확인
 * - 인스타 계정 편집 페이지에서 읽은 아이디를 RESULT_OK 와 naverId 로 돌려줌
 */
public class ActMissionInstaChk extends AppCompatActivity {

    public Activity activity;
    public ActivityMissionInstaChkBinding binding;
    public String logTag = "DEV | " + getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMissionInstaChkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.addJavascriptInterface(new JavascriptBridge(), "HybridApp");
        binding.webView.setWebViewClient(new InstaCheckWebHelper());
        binding.webView.loadUrl("https://www.instagram.com/accounts/edit/");
    }

    public class JavascriptBridge {
        // 인스타 아이디 받기
        @JavascriptInterface
        public void getHtml(String html) {
            Log.d(logTag, "getHtml 인스타 아이디 : " + html);
            Intent intent = new Intent();
            intent.putExtra("naverId", html);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class InstaCheckWebHelper extends WebViewClient {
        public ActMissionInstaChk owner = ActMissionInstaChk.this;

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(logTag, "onPageFinished url : " + url);
            binding.webView.post(new InstaHtmlFetchTask(this));
        }
    }
}
