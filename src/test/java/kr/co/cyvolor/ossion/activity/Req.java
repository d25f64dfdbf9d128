package kr.co.cyvolor.ossion.activity;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

// shouldOverrideUrlLoading 에 넘길 요청
class Req implements WebResourceRequest {
    private final Uri url;
    Req(String url) { this.url = Uri.parse(url); }
    @Override public Uri getUrl() { return url; }
    @Override public boolean isForMainFrame() { return true; }
    @Override public boolean isRedirect() { return false; }
    @Override public boolean hasGesture() { return true; }
    @Override public String getMethod() { return "GET"; }
    @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
}
