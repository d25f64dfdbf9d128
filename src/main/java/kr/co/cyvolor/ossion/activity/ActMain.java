package kr.co.cyvolor.ossion.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brabelor.lib.BrabelorSession;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.adpopcorn.Adpopcorn;
import com.nextapps.naswall.NASWall;
import com.tnkfactory.ad.AdListType;
import com.tnkfactory.ad.TemplateLayoutUtils;
import com.tnkfactory.ad.TnkLayout;
import com.tnkfactory.ad.TnkSession;

import androidx.appcompat.app.AppCompatActivity;

import com.app.core.util.AppUtil;
import kr.co.cyvolor.ossion.R;
import app.actions.AccumulationRequestTask;
import app.actions.AutoLoginCheckTask;
import kr.co.cyvolor.ossion.action.BlogShareTask;
import app.actions.FcmTokenListener;
import app.actions.GoCashClickRetryTask;
import app.actions.GoCashClickTask;
import app.actions.InstaEditCheckTask;
import kr.co.cyvolor.ossion.action.InstaFollowTask;
import app.actions.InstaIdFetchTask;
import kr.co.cyvolor.ossion.action.InstaIdSetTask;
import kr.co.cyvolor.ossion.action.InstaLikeTask;
import app.actions.InstaPostClickTask;
import app.actions.LoadLinkTask;
import kr.co.cyvolor.ossion.action.NaverKeepTask;
import app.actions.NaverMissionCheckTask;
import app.actions.PlaceTitleTask;
import kr.co.cyvolor.ossion.action.ShoppingLiveLineTask;
import kr.co.cyvolor.ossion.action.ShoppingLiveTask;
import kr.co.cyvolor.ossion.action.YoutubeSubscribeTask;
import kr.co.cyvolor.ossion.common.ExitHelper;
import kr.co.cyvolor.ossion.common.MissionAppList;
import kr.co.cyvolor.ossion.databinding.ActivityMainBinding;
import app.net.HttpRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;

public class ActMain extends AppCompatActivity implements View.OnClickListener{

    public Activity activity;
    public ActivityMainBinding binding;
    public String logTag = "DEV | " + getClass().getName();
    public String deviceId;
    public String memberIdx;
    public String missionLink;
    public String missionType;
    public String pcIdx;
    public String missionAnswer;
    public String lineArea;
    public String lineUrl;
    public String naverId;
    public String placeTitle;
    public String placeText;
    public String uniqueNo;
    public String missionAnswerType;
    public String tabType;
    public String fcmToken;
    public String pageFlags;
    public String pointType;
    public String nowDateEncoded;
    // 지금 뜬 페이지 (onPageStarted), 브릿지가 부른 쪽이 앱 사이트인지 볼 때 쓴다
    public volatile String pageUrl;
    public Handler handler;
    public boolean needHighTab = false;
    public boolean reloadedOnce = false;
    public ExitHelper exitHelper;
    public ValueCallback fileCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        handler = new Handler();
        exitHelper = new ExitHelper(activity);
        missionLink = "";
        placeText = "";
        missionType = "";
        pageFlags = "11111111";

        // deviceId, 회원정보 가져오기
        deviceId = AppUtil.getDeviceId(activity);
        memberIdx = AppUtil.getMemberIdx(activity);
        Log.d(logTag, "device_id : " + deviceId);
        Log.d(logTag, "memberIdx : " + memberIdx);
        Log.d(logTag, "아이디 : " + AppUtil.getPref(activity, "user_id", "") + " 자동로그인 : " + AppUtil.getPref(activity, "auto_login_chk", "N"));

        binding.btnRequest.setOnClickListener(this);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowContentAccess(true);
        binding.webView.getSettings().setUseWideViewPort(false);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setSupportMultipleWindows(true);  // 멀티 윈도우 사용 여부 지정
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.addJavascriptInterface(new JsBridge(), "HybridApp");
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true);
        String cookie = cookieManager.getCookie("https://mission.example") ;
        Log.d(logTag, "cookie : " + cookie);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        binding.webView.setWebViewClient(new MissionWebClient());
        binding.webView.setWebChromeClient(new MissionChromeClient());

        // FCM REG_ID
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this));

        // nowDateEncode
        try {
            SimpleDateFormat year = new SimpleDateFormat("yyyy.MM-dd");
            nowDateEncoded =  AppUtil.md5Hash(year.format(System.currentTimeMillis()));
            Log.d(logTag, "nowDateEncode md5Result : " + nowDateEncoded);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if( this.getIntent().getStringExtra("type") != null ) {
            this.pointType = this.getIntent().getStringExtra("type");
            Log.d(logTag, "pointType : " + this.pointType);
        } else {
            pointType = "";
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        String type = intent.getType();
        String extraPackageName = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME);
        Log.d(logTag, "onNewIntent : " + intent + " 액션 : " + action + " 타입 : " + type + " 패키지 : " + extraPackageName);
        // Intent.ACTION_SEND인 Intent이고 상태가 미션진행중일때 만 처리함.
        if(missionAnswerType != null && missionAnswerType.equals("click") ) {
            if(Intent.ACTION_SEND.equals(action) && type != null){
                if("text/plain".equals(type)){
                    String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    Log.d(logTag, "들어온글 : " + extraText + "  유니크 : " +missionAnswer);
                    if(extraText != null && !AppUtil.isEmpty(missionAnswer) ){
                        if( extraText.contains(missionAnswer) ){
                            Intent intent2 = new Intent(activity, ActNaverLogin.class);
                            startActivityForResult(intent2, 101);
                        } else {
                            Toast.makeText(activity, "문제를 다시 한번 확인해주세요.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if(Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null){
            }
        }
    }

    // 미션진행 저장하기 Result
    public final void runMissionSave() {
        if (!activity.isFinishing()) {
            AppUtil.progressDialog = new ProgressDialog(activity);
            AppUtil.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Horizontal);
            AppUtil.progressDialog.setCanceledOnTouchOutside(false);
            AppUtil.progressDialog.setMessage("잠시만 기다려주세요..");
            AppUtil.progressDialog.show();
        }
        new Thread(new AccumulationRequestTask(this, new HttpRequester())).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 0 : 웹뷰 파일 선택 결과

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileCallback = null;
            } else {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        }

        // 미션 참여하기 네이버로그인 완료
        if(requestCode == 101 && resultCode == RESULT_OK) {
            Log.d(logTag, "onActivityResult app.ACCUMULATION");
            naverId = data.getStringExtra("naverId");
            runMissionSave();
        }
        // 네이버 킵
        if(requestCode == 201 && resultCode == RESULT_OK) {
            Log.d(logTag, "onActivityResult app.COMPARE_KEEP_TITLE");
            Intent intent = new Intent(activity, ActNaverLogin.class);
            startActivityForResult(intent, 101);
        }
        // 블로그 공유하기
        if (requestCode == 301 && resultCode == RESULT_OK) {
            naverId = data.getStringExtra("naverId");
            Log.d(logTag, "onActivityResult app.CHK_BLOG_SHARE naverId : " + naverId);
            Intent intent = new Intent(activity, ActMissionBlogChk.class);
            intent.putExtra("placeTitle", placeTitle);
            intent.putExtra("naverId", naverId.substring(0, naverId.lastIndexOf("@")));
            startActivityForResult(intent, 101);
        }
    }

    @Override public void onBackPressed() {
        String url = binding.webView.getUrl();
        if( url != null && (url.contains("https://mission.example/home.siso") || url.contains("https://mission.example/earn_point.siso") || url.contains("https://mission.example/earn_list.siso") || url.contains("https://mission.example/store.siso") || url.contains("https://mission.example/mypg_home.siso")) ) {
            exitHelper.exitApp();
        } else if(binding.webView.canGoBack() ) {
            pageFlags = "11111111";
            binding.webView.goBack();
        } else if(needHighTab) {
            binding.webView.loadUrl("https://mission.example/earn_point.siso?type=high");
        }  else {
            exitHelper.exitApp();
        }
    }

    @Override public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_request) {
            String NAVERMAPURL ="m.keep";
            if(binding.webView.getUrl().contains(NAVERMAPURL)) {
                Toast.makeText(activity, "뒤로가기를 누른 뒤 적립요청하기 버튼을 눌러주세요.", Toast.LENGTH_SHORT).show();
            } else {
                binding.webView.loadUrl(lineUrl);
                Log.d(logTag, "lineResult : " + lineUrl);
            }
        }
    }

    public class MissionWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(logTag, "onPageStarted url : " + url);
            pageUrl = url;
            if(url.contains("earn_point_view") || url.contains("home.siso") || url.contains("earn_point.siso") || url.contains("earn_list.siso") || url.contains("store.siso") || url.contains("mypg_home.siso")) {
                missionType = "";
                binding.btnRequest.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieSyncManager.getInstance().sync();
            Log.d(logTag, "onPageFinished url : " + url);
            // 자동로그인
            if(AppUtil.getPref(activity, "auto_login_chk", "N").equals("Y")){
                String loginUrl = "https://mission.example/login.siso?";
                if(url.startsWith(loginUrl)) {
                    // 재로그인을 시키기 위해 Ajaxlogin() 스크립트를 실행해줌.
                    view.loadUrl("javascript:Ajaxlogin()");
                }
            }
            if(url.contains("home.siso")){
                Log.d(logTag, "initAllianceSite memberIdx : " + memberIdx);
                TnkSession.setUserName(activity, memberIdx);
                TnkSession.applicationStarted(ActMain.this);
                TnkSession.setCOPPA(activity, false);  // 만 13세 이상

                BrabelorSession.init(activity);
                BrabelorSession.setDebug(false);
                BrabelorSession.setUserId(memberIdx);

                NASWall.init(activity, false);
            }

            if (url.equals("https://mission.example/earn_point.siso?type=mission_answer")) {
                tabType = "1";
            } else if (url.equals("https://mission.example/earn_point.siso?type=high")) {
                tabType = "2";
            } else if (url.equals("https://mission.example/earn_point.siso?type=capture")) {
                tabType = "3";
            }
            Log.d(logTag, "setTab tabType : " + tabType);

            if(pointType.equalsIgnoreCase("pointsave")) {
                handler.postDelayed(new GoCashClickTask(ActMain.this), 2000);
            } else if(pointType.equalsIgnoreCase("missionpointsave")) {
                handler.postDelayed(new GoCashClickRetryTask(ActMain.this), 2000);
            }

            if (AppUtil.isEmpty(missionType) && url.contains("nidlogin.login")) {
                binding.webView.goBack();
            }

            // 네이버 deviceConfirm?
            if(url.contains("deviceConfirm?")){
                Log.d(logTag, "네이버 deviceConfirm? 페이지 떴음");
                needHighTab = true;
                binding.webView.loadUrl("javascript:document.getElementById('new.save').click()");    // 저장하기
            }

            String missionLoginUrl = "www.instagram.com/accounts/login";
            if(url.contains(missionLoginUrl)) {
            }
            String oneTabUrl = "https://www.instagram.com/accounts/onetap";
            if(url.contains(oneTabUrl)) {
                Log.d(logTag, "인스타 oneTab 페이지 떴음");
                new Handler().postDelayed(new InstaPostClickTask(ActMain.this), 2000);
            }

            // 링크타고 들어간 인스타그램 편집페이지 확인
            if(binding.webView.getUrl().equalsIgnoreCase("https://www.instagram.com/accounts/edit/")) {
                new Handler().postDelayed(new InstaIdFetchTask(ActMain.this), 3000);
            }
            Log.d(logTag, "drawLine : " + missionType);

            if (!AppUtil.isEmpty(missionType)) {
                switch (missionType) {
                    case "shopping_live":
                        Log.d(logTag, "drawLine shop : " + missionLink + " : url : " + url);
                        new Handler().postDelayed(new ShoppingLiveLineTask(ActMain.this, url), 3000);
                        break;
                    case "naver_placepost":
                    case "naver_keep":
                    case "store_productzzim":
                    case "store_zzim":
                        new Handler().postDelayed(new PlaceTitleTask(ActMain.this), 3000);
                        break;
                    case "instagram_follow":
                    case "insta_like":
                    case "youtube_subscribe":
                        new Handler().postDelayed(new InstaEditCheckTask(ActMain.this, url), 3000);
                        break;
                    case "blog_share":
                        new Handler().postDelayed(new LoadLinkTask(ActMain.this), 3000);
                        break;
                    default:
                        break;
                }
            }

            // 페이지 로딩되었으나 멤버정보 체크 에러 시 새로고침 시도
            Log.d(logTag, "checkMemberIdx : " + memberIdx);
            if (binding.webView.getUrl().contains("home.siso") && memberIdx.equals("-1")) {
                if (reloadedOnce) {
                    Toast.makeText(activity, "회원정보를 불러오지 못했습니다. 재로그인이 필요합니다.", Toast.LENGTH_SHORT).show();
                } else {
                    binding.webView.reload();
                    reloadedOnce = true;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Log.d(logTag, "shouldOverrideUrlLoading url : " + url);

            // 자동로그인
            if(AppUtil.getPref(activity, "auto_login_chk", "N").equals("Y")){
                String loginUrl = "https://mission.example/login.siso?";
                if(url.startsWith(loginUrl)) {
                    view.loadUrl(url+"&p_id=" + Uri.encode(AppUtil.getPref(activity, "user_id", "")) + "&p_pass=" +Uri.encode(AppUtil.getPref(activity, "user_pw", "")) );
                    return false;
                }
            }
            // 유튜브 구독 미션이면 미션 링크 다시 로드
            if( !missionType.equalsIgnoreCase("instagram_follow") && !missionType.equalsIgnoreCase("insta_like") && missionType.equalsIgnoreCase("youtube_subscribe") ) {
                binding.webView.loadUrl(missionLink);
            }

            // 외부앱 스킴 처리
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // 페이지가 정한 컴포넌트/selector 는 버리고, 브라우저가 열 수 있는 화면만 연다
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                        startActivity(intent);
                        return true;
                    } else {
                        Intent market_intent = new Intent(Intent.ACTION_VIEW);
                        market_intent.setData(Uri.parse("market://details?id="+intent.getPackage()));
                        startActivity(market_intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    public class MissionChromeClient extends WebChromeClient {
        /**
         * 타겟이 _blank인 경우 새 창 처리
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView smallerWebView = new WebView(ActMain.this);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(smallerWebView);
            resultMsg.sendToTarget();

            smallerWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d(logTag, "onCreateWindow : " + url);
                    //해당 페이지로 이동 처리
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            });
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            new AlertDialog.Builder(ActMain.this)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        //OS 에따라 처리할수있도록 모두 처리 > 앨범에서 가져오도록
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            fileCallback = filePathCallback;

            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 0);
                    return true;
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return true;
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
            } else {
                return true;
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            ActMain.this.startActivityForResult(intent, 0);
            return true;
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Intent intent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
            } else {
                Toast.makeText(activity, "권한 동의 후 이용가능합니다.", Toast.LENGTH_SHORT).show();
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
            } else {
                Toast.makeText(activity, "권한 동의 후 이용가능합니다.", Toast.LENGTH_SHORT).show();
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
            }
        } else {
            return;
        }

        startActivityForResult(intent, 0);


    }

    public class JsBridge {
        public ActMain owner = ActMain.this;

        // 회원정보·로그인·미션 시작은 앱 사이트의 페이지만 부를 수 있다 (미션 페이지에는 getHtml, getPlaceTitle, getInstaId 만)
        boolean fromOwnSite() {
            String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            return pageUrl == null || "mission.example".equals(host) || "rewards.example".equals(host);
        }

        // 회원체크
        @JavascriptInterface
        public void memInfo(String resultStr) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "memInfo " + resultStr);
            memberIdx = resultStr;
            SharedPreferences pref = activity.getSharedPreferences("memberIdx", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("memberIdx", resultStr);
            editor.commit();
        }
        @JavascriptInterface
        public void memInfo2(String resultStr1, String resultStr2, String resultStr3) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "memInfo2 " + resultStr1 + " userId : " + resultStr2);
            memberIdx = resultStr1;

            SharedPreferences pref = activity.getSharedPreferences("memberIdx", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("memberIdx", resultStr1);
            editor.commit();

            AppUtil.putPref(activity, "user_id", resultStr2);
            AppUtil.putPref(activity, "user_pw", resultStr3);
        }
        @JavascriptInterface
        public void memLogin(String resultId, String resultPw, String autoLoginChk) {
            if (!fromOwnSite()) return;
            // 자동로그인 여부 저장
            Log.d(logTag, "memLogin autoLoginChk : " + autoLoginChk);
            AppUtil.putPref(activity, "auto_login_chk", autoLoginChk);
        }
        @JavascriptInterface
        public void logoutBridge(String resultStr) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "logoutBridge" );
            AppUtil.putPref(activity, "user_id", "");
            AppUtil.putPref(activity, "user_pw", "");
            AppUtil.putPref(activity, "auto_login_chk", "N");
        }

        @JavascriptInterface
        public void sesslogin(String resultStr) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "sessLogin@@@ " + AppUtil.getPref(activity, "auto_login_chk", "N") + " userId : " + AppUtil.getPref(activity, "user_id", ""));
            runOnUiThread(new AutoLoginCheckTask(this));
        }

        @JavascriptInterface
        public void Recommend(String resultStr) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "Recommend : " + resultStr);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,   "오션-오늘의미션\n\n" +
                    "매일매일 간단한 미션 수행하고 용돈벌기!! 오늘의 미션은 어떤 걸까? 지루한 일상에 재미와 수익을 동시에 제공하는 최고의 리워드 앱!! 친구와 함께하면 가입 축하금도 두배!!\n\n" +
                    "추천인 : "
                    + resultStr +"\n\n" +
                    "다운로드링크 : "
                    +"https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "오션-오늘의미션"));
        }

        @JavascriptInterface
        public void sendInfo(String resultStr) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "sendInfo result : " + resultStr);
            String [] arrResult = resultStr.split("_");
            String offerWallType = arrResult[0];
            String platformId = arrResult[1];
            switch(offerWallType) {
                case "Igaworks" :
                    Adpopcorn.setUserId(activity,memberIdx);
                    Adpopcorn.openOfferWall(activity);
                    break;
                case "NAS" :
                    NASWall.open(activity,memberIdx);
                    break;
                case "TNK" :
                    int titleColorList = getResources().getColor(R.color.every_job_btn_color2);
                    TnkLayout layout = TemplateLayoutUtils.getCustomPrimaryColor_tab(titleColorList);
                    TnkSession.showAdListByType(activity, "포인트 충전소", layout, AdListType.ALL, AdListType.PPI, AdListType.CPS);
                    break;
                case "Adsync" :
                    BrabelorSession.showAdsyncList(activity, "포인트 충전소");
                    break;
                default :
                    break;
            }
        }

        @JavascriptInterface
        public void chkView(String missionLink, String missionType, String pcIdx, String lineArea, String lineUrl, String uniqueNo) throws UnsupportedEncodingException {
            if (!fromOwnSite()) return;
            lineArea = URLDecoder.decode(lineArea, "utf-8").replaceAll("\\\\", "");
            lineUrl = URLDecoder.decode(lineUrl, "utf-8").replaceAll("\\\\", "");
            ActMain.this.missionLink = missionLink;
            ActMain.this.missionType = missionType;
            ActMain.this.pcIdx = pcIdx;
            ActMain.this.lineArea = lineArea;
            ActMain.this.lineUrl = lineUrl;
            ActMain.this.uniqueNo = uniqueNo;
            Log.d(logTag, "chkView 고액형미션 시작하기 링크 : " + missionLink + " 미션타입 : " + missionType + " 미션인덱스 : " + pcIdx + " 라인영역 : " + lineArea + " 결과조회 : " + lineUrl + " 고유번호 : " + uniqueNo);
        }

        @JavascriptInterface
        public void chkView2(String missionLink, String missionType, String pcIdx, String uniqueNo) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "chkView2 클릭형미션 시작하기 링크 : " + missionLink + " 미션타입 : " + missionType + " 미션인덱스 : " + pcIdx + " 고유번호 : " + uniqueNo);
            ActMain.this.missionLink = missionLink;
            ActMain.this.missionType = missionType;
            ActMain.this.pcIdx = pcIdx;
            ActMain.this.uniqueNo = uniqueNo;
            int count = MissionAppList.appCount;
            MissionAppList mission = MissionAppList.appList.get(MissionAppList.random.nextInt(count));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(mission.packageName);
                intent.setData(Uri.parse(ActMain.this.missionLink));
                ActMain.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "설치가 필요합니다.", Toast.LENGTH_SHORT).show();
                String storeUrl = "https://play.google.com/store/apps/details?id=";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(storeUrl + mission.packageName));
                ActMain.this.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void chkView31(String missionLink, String bType, String pcIdx, String missionAnswer, String missionAnswerType) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "chkView31 힌트정답미션 시작하기 상품링크 : " + missionLink + " 브라우저타입 : " + bType + " 미션인덱스 : " + pcIdx + " 정답 : " + missionAnswer);
            ActMain.this.pcIdx = pcIdx;
            ActMain.this.missionAnswer = missionAnswer;
            ActMain.this.missionAnswerType = missionAnswerType;

            bType = bType.replace("naver", "com.nhn.android.search");
            bType = bType.replace("chrome", "com.android.chrome");
            bType = bType.replace("samsung", "com.sec.android.app.sbrowser");
            bType = bType.replace("whale", "com.naver.whale");
            bType = bType.replace("firefox", "org.mozilla.firefox");
            bType = bType.replace("brave", "com.brave.browser");
            Log.d(logTag, "chkView31 bType : " + bType);
            Log.d(logTag, "chkView31 missionAnswerType : " + missionAnswerType);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(bType);
                intent.setData(Uri.parse(missionLink));
                ActMain.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "설치가 필요합니다.", Toast.LENGTH_SHORT).show();
                String storeUrl = "https://play.google.com/store/apps/details?id=";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(storeUrl + bType));
                ActMain.this.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void chkView4(String missionLink, String missionType, String pcIdx, String missionAnswer, String userInputAnswer) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "chkView4 힌트정답미션 미션정답 : " + missionAnswer + " 유저입력값 : " + userInputAnswer);
            naverId = "";
            ActMain.this.pcIdx = pcIdx;
            ActMain.this.missionAnswer = missionAnswer;

            if(missionAnswer.equals(userInputAnswer)) {
                runMissionSave();
            } else {
                Toast.makeText(activity, "정답을 확인해주세요.", Toast.LENGTH_SHORT).show();
            }
        }

        //브라우저 돌리기 위한 정보 저장
        @JavascriptInterface
        public void chkView51(String missionLink, String bType, String pcIdx, String missionAnswer, String userInputAnswer, String missionAnswerType) {
            if (!fromOwnSite()) return;
            Log.d(logTag, "chkView51 힌트정답미션 미션인덱스 : " + pcIdx + " 미션정답 : " + missionAnswer + " 유저입력값 : " + userInputAnswer);
            ActMain.this.pcIdx = pcIdx;
            ActMain.this.missionAnswerType = missionAnswerType;

            bType = bType.replace("naver", "com.nhn.android.search");
            bType = bType.replace("chrome", "com.android.chrome");
            bType = bType.replace("samsung", "com.sec.android.app.sbrowser");
            bType = bType.replace("whale", "com.naver.whale");
            bType = bType.replace("firefox", "org.mozilla.firefox");
            bType = bType.replace("brave", "com.brave.browser");
            Log.d(logTag, "chkView51 bType : " + bType);
            Log.d(logTag, "chkView51 missionAnswerType : " + missionAnswerType);
            String signUrl = "https://mission.example/mission_link.siso?pcidx=" + pcIdx + "&m_idx=" + AppUtil.getMemberIdx(activity);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(bType);
                intent.setData(Uri.parse(signUrl));
                ActMain.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "설치가 필요합니다.", Toast.LENGTH_SHORT).show();
                String storeUrl = "https://play.google.com/store/apps/details?id=";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(storeUrl + bType));
                ActMain.this.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void getHtml(String html) {
            Log.d(logTag,"getHtml 적립요청 / resultHtml : "+html);
            switch(missionType){
                case "naver_placepost" : // 네이버 플레이스 리뷰작성
                case "store_productzzim" : // 스토어 상품찜하기
                case "store_zzim" : // 스토어 찜하기
                    binding.webView.post(new NaverMissionCheckTask(this, html));
                    break;
                case "naver_keep" : // 네이버 킵적립
                    binding.webView.post(new NaverKeepTask(this, html));
                    break;
                case "shopping_live" : // 쇼핑라이브 시청
                    binding.webView.post(new ShoppingLiveTask(this));
                    break;
                case "blog_share" : //블로그 공유 하기
                    binding.webView.post(new BlogShareTask(this));
                    break;
                case "instagram_follow" : //인스타 팔로우
                    binding.webView.post(new InstaFollowTask(this, html));
                    break;
                case "youtube_subscribe" : //유튜브 구독
                    binding.webView.post(new YoutubeSubscribeTask(this, html));
                    break;
                case "insta_like" : //인스타 게시물 좋아요
                    binding.webView.post(new InstaLikeTask(this, html));
                    break;
                default :
                    break;
            }
        }

        @JavascriptInterface
        public void copykeyword(String keyword) {
            Log.d(logTag,"keyword : "+keyword);
            Toast.makeText(activity, "키워드가 복사되었습니다.", Toast.LENGTH_SHORT).show();
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", keyword);
            clipboardManager.setPrimaryClip(clipData);
        }

        @JavascriptInterface
        public void getPlaceTitle(String title) {
            Log.d(logTag,"getPlaceTitle : "+title);
            placeTitle = title;
        }

        @JavascriptInterface
        public void getInstaId(String instaId) {
            Log.d(logTag,"getInstaId : "+instaId);
            naverId = instaId;
            runOnUiThread(new InstaIdSetTask(this));
        }
    }
}
