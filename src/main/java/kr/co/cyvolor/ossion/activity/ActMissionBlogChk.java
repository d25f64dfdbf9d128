package kr.co.cyvolor.ossion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.BlogBackPressTask;
import app.actions.BlogExitTask;
import app.actions.BlogHtmlFetchTask;
import kr.co.cyvolor.ossion.databinding.ActivityMissionBlogChkBinding;

/**
 * 블로그 공유 미션 확인
 * - 회원 블로그의 최신글 제목이 플레이스 제목과 같으면 RESULT_OK 와 naverId 를 돌려줌
 */
public class ActMissionBlogChk extends AppCompatActivity {

    public Activity activity;
    public ActivityMissionBlogChkBinding binding;
    public String logTag = "DEV | " + getClass().getName();
    public String placeTitle;
    public String naverId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMissionBlogChkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        placeTitle = getIntent().getStringExtra("placeTitle");
        naverId = getIntent().getStringExtra("naverId");

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.addJavascriptInterface(new JavascriptBridge(), "HybridApp");
        binding.webView.setWebViewClient(new BlogCheckWebHelper());
        binding.webView.loadUrl("https://m.blog.naver.com/" + naverId);
    }

    public class JavascriptBridge {
        public ActMissionBlogChk owner = ActMissionBlogChk.this;

        // 최신글 제목 확인
        @JavascriptInterface
        public void getHtml(String html) {
            Log.d(logTag, "getHtml 최신글 제목 : " + html + " 플레이스 : " + placeTitle);
            if (html.equals(placeTitle)) {
                Intent intent = new Intent();
                intent.putExtra("naverId", naverId);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(activity, "블로그에 공유한 글을 확인해주세요.", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void back() {
            runOnUiThread(new BlogBackPressTask(this));
        }

        @JavascriptInterface
        public void exit() {
            runOnUiThread(new BlogExitTask(this));
        }
    }

    public class BlogCheckWebHelper extends WebViewClient {
        public ActMissionBlogChk owner = ActMissionBlogChk.this;

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(logTag, "onPageFinished url : " + url);
            binding.webView.post(new BlogHtmlFetchTask(this));
        }
    }
}
