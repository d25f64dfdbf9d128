/*
 * Web screen for the ad SDK. onCreate reads the launch extras, sets the title bar and optional
 * color, and enables JavaScript and DOM storage. Link loads go through Utils, which takes app
 * commands from the page instead of navigating. A positive ad number is handed to Utils and added
 * to the seen list in the default shared preferences. The screen then loads the detail URL, or
 * when there is none a list URL from getListUrl; onDestroy releases Utils.
 */
package com.brabelor.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabelor.R;
import com.brabelor.http.CSyncApi;

import java.net.URLEncoder;

/**
 * 웹 화면. det_url 이 있으면 광고 상세 페이지를, 없으면 웹 광고 리스트를 띄운다. 페이지가 app_cmd> 로
 * 보내는 명령은 Utils 가 처리한다.
 */
public class FreePangPang extends Activity {

    private static final String WEB_LIST_PATH = "/api_sdk/ad_list_web.php";

    private WebView mWebView;
    private Utils mUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as2_sdk_activity_web);

        Intent intent = getIntent();
        String detUrl = intent.getStringExtra("com.brabelor.det_url");
        String customerId = intent.getStringExtra("com.brabelor.cust_id");
        String title = intent.getStringExtra("com.brabelor.title");
        String titleColor = intent.getStringExtra("com.brabelor.title_color");
        String market = intent.getStringExtra("com.brabelor.market");
        int adNo = intent.getIntExtra("com.brabelor.ad_no", 0);
        boolean test = intent.getBooleanExtra("com.brabelor.test", false);
        boolean blind = intent.getBooleanExtra("com.brabelor.blind", false);

        AdSyncList.setTitleBar(this, title);
        // title_bar_color meta-data 가 있을 때만 넘어온다 ("3366CC")
        if (titleColor != null) {
            // The hex value gets a "#" prefix; Color.parseColor throws IllegalArgumentException if
            // the value is not a valid color.
            findViewById(R.id.as2_sdk_title_bar).setBackgroundColor(Color.parseColor("#" + titleColor));
        }

        mWebView = findViewById(R.id.as2_sdk_web);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        mUtils = new Utils(this, getPackageManager(), mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 이전 명령의 값이 남지 않도록 비우고 읽는다
                mUtils.getParam().clear();
                // Returning true cancels navigation for a command URL; any other URL returns false
                // and loads in this WebView.
                if (mUtils.isAppCommand(url)) {
                    mUtils.doAlert();
                    return true;
                }
                return false;
            }
        });

        // The ad number defaults to 0 when the extra is missing, so only positive numbers are
        // recorded.
        if (adNo > 0) {
            mUtils.setAdNo(String.valueOf(adNo));
            // 상세를 본 광고는 리스트에서 신규 아이콘을 내린다 (AdHolder 가 읽는 key_ad_no)
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Appends "adNo," each time. For example, "" becomes "12," and then "12,34,". Viewing
            // the same ad again appends it again.
            pref.edit().putString("key_ad_no", pref.getString("key_ad_no", "") + adNo + ",").apply();
        }

        // TextUtils.isEmpty treats null and "" the same, so either loads the list.
        if (!TextUtils.isEmpty(detUrl)) {
            mWebView.loadUrl(detUrl);
        } else {
            mWebView.loadUrl(getListUrl(customerId, market, test, blind));
        }
    }

    @Override
    protected void onDestroy() {
        mUtils.destroy();
        super.onDestroy();
    }

    /**
     * 웹 광고 리스트 주소. 고객 ID 는 API 헤더와 같이 암호화하고, 실패하면 빈 값으로 보낸다. 블라인드
     * 모드에서는 고객 ID 가 넘어오지 않는다.
     */
    private String getListUrl(String customerId, String market, boolean test, boolean blind) {
        String partnerId = "";
        try {
            // partner_id comes from the application's manifest meta-data. It stays "" if the
            // package lookup fails.
            partnerId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("partner_id");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Exception : " + e.getMessage());
        }
        String ci = "";
        try {
            // Uses the static AES_Util.key. A null customerId or an unset key throws inside
            // encrypt; that is caught here and leaves ci as "".
            ci = URLEncoder.encode(AES_Util.encrypt(customerId), "UTF-8");
        } catch (Exception e) {
            LogUtil.e("Encoding Exception : " + e.getMessage());
        }
        // The test flag picks the dev host. Only ci is URL-encoded; the other values go in as they
        // are, and a null market becomes "". A result looks like host +
        // "/api_sdk/ad_list_web.php?partner_id=P&ci=...&market=&blind=N".
        return (test ? CSyncApi.API_HOST_DEV : CSyncApi.API_HOST) + WEB_LIST_PATH
                + "?partner_id=" + partnerId + "&ci=" + ci
                + "&market=" + (market == null ? "" : market) + "&blind=" + (blind ? "Y" : "N");
    }
}
