/*
 * Robolectric tests for ActMain's startup and its "HybridApp" JavaScript bridge; the other ActMain
 * tests reuse start() and bridge() from here. start() sets a device id, launches the activity and
 * polls until the init page loads with the push token and device id. The tests check the member
 * and login calls, which store values that AppUtil reads back and that are appended to login
 * links. They also check the share chooser for a referral code and copying a keyword to the
 * clipboard.
 */
package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.app.core.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import stubs.server.AppStart;

// 메인 화면: FCM 토큰 → init 페이지, 회원/로그인 브릿지, 추천 공유, 키워드 복사
@RunWith(RobolectricTestRunner.class)
public class ActMainBridgeTest {

    // 기기 ID 를 두고 시작, FCM 토큰으로 init 페이지가 로드될 때까지 대기
    static ActMain start() throws InterruptedException {
        // The device id must be stored before the activity is built, because it appears as m_uniq
        // in the init URL.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        ActMain a = Robolectric.buildActivity(ActMain.class).setup().get();
        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper each time; if
        // no page has loaded by then it returns anyway, and the URL checks in the caller fail.
        for (int i = 0; i < 100 && shadowOf(a.binding.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    static ActMain.JsBridge bridge(ActMain a) {
        return (ActMain.JsBridge) shadowOf(a.binding.webView).getJavascriptInterface("HybridApp");
    }

    @Test public void fcmTokenLoadsInitPageWithDeviceId() throws Exception {
        ActMain a = start();
        ShadowWebView web = shadowOf(a.binding.webView);
        // The token is read back from the "user_fcm" preference, where startup stored it.
        String token = AppUtil.getPref(a, "user_fcm", "");
        assertFalse(token.isEmpty());
        assertEquals("https://rewards.example/init.siso?fcm=" + token + "&m_uniq=a1b2c3d4", web.getLastLoadedUrl());
        assertTrue(a.binding.webView.getSettings().getJavaScriptEnabled());
    }

    @Test public void memberBridgeAndAutoLogin() throws Exception {
        ActMain a = start();
        ActMain.JsBridge b = bridge(a);
        WebView web = a.binding.webView;
        b.memInfo2("77", "kim", "pw&1");
        // The "Y" argument turns auto login on; logoutBridge later sets auto_login_chk to "N".
        b.memLogin("kim", "pw&1", "Y");
        assertEquals("77", AppUtil.getMemberIdx(a));
        assertEquals("77", a.memberIdx);

        // 로그인 링크에 저장된 아이디/비밀번호를 붙여 로드
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppStart.request("https://mission.example/login.siso?r=1"));
        assertFalse(handled);
        assertEquals("https://mission.example/login.siso?r=1&p_id=kim&p_pass=pw%261", shadowOf(web).getLastLoadedUrl());

        // 로그인 페이지의 sesslogin → AutoLoginCheckTask → AutoLoginTask
        web.loadUrl("https://mission.example/login.siso");
        // sesslogin on the login page starts the auto-login tasks; idling lets them finish and
        // load the login URL.
        b.sesslogin("");
        shadowOf(Looper.getMainLooper()).idle();
        String login = shadowOf(web).getLastLoadedUrl();
        assertTrue(login, login.startsWith("https://mission.example/login.siso?") && login.contains("p_id=kim") && login.contains("p_pass=pw%261"));

        // 그 페이지가 뜨면 Ajaxlogin() 실행
        shadowOf(web).getWebViewClient().onPageFinished(web, login);
        assertEquals("javascript:Ajaxlogin()", shadowOf(web).getLastLoadedUrl());

        // Logging out clears the stored id and password, so the later sesslogin leaves the bare
        // login URL in place.
        b.logoutBridge("");
        assertEquals("", AppUtil.getPref(a, "user_id", "x"));
        assertEquals("", AppUtil.getPref(a, "user_pw", "x"));
        assertEquals("N", AppUtil.getPref(a, "auto_login_chk", "Y"));
        b.memInfo("78");
        assertEquals("78", AppUtil.getMemberIdx(a));
        web.loadUrl("https://mission.example/login.siso");
        b.sesslogin("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://mission.example/login.siso", shadowOf(web).getLastLoadedUrl());

        // 앱 사이트 밖의 페이지는 회원정보를 바꾸지 못한다
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.place.example/1", null);
        b.memInfo("79");
        assertEquals("78", AppUtil.getMemberIdx(a));
    }

    @Test public void recommendOpensShareChooser() throws Exception {
        ActMain a = start();
        // Recommend puts the referral code and the app's store link in a text share, wrapped in a
        // chooser.
        bridge(a).Recommend("REC42");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("추천인 : REC42"));
        assertTrue(text.contains("details?id=kr.co.cyvolor.ossion"));
    }

    @Test public void copykeywordFillsClipboard() throws Exception {
        ActMain a = start();
        bridge(a).copykeyword("강남 맛집");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("강남 맛집", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
