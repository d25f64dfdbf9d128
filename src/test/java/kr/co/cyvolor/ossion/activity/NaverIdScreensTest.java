/*
 * Robolectric tests for what happens after a Naver ID is obtained: how ActMain routes results 201,
 * 301 and 101, the blog check, the Instagram id check and the verification screen. ActMain's
 * onActivityResult chains the screens: 201 opens ActNaverLogin, 301 forwards the place title and
 * id to ActMissionBlogChk, and a 101 result stores naverId and starts a save. The two check
 * screens and VerificationWebAct are driven through the object each one registers on its WebView
 * under "HybridApp". That lets tests call the page-side methods directly instead of running
 * JavaScript. The save needs StubServer running, and PageMissionTest.awaitSave waits for its
 * progress dialog to close.
 */
package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

// 네이버 아이디 이후: 101 / 201 / 301 결과, 블로그 공유 확인, 인스타 아이디 확인, 본인인증 화면
@RunWith(RobolectricTestRunner.class)
public class NaverIdScreensTest {

    /**
     * Builds ActMissionBlogChk and takes it through create, start and resume, with placeTitle "오션
     * 카페" and naverId "ocean". Each call gives a separate activity, so one test can close several
     * in different ways.
     */
    static ActMissionBlogChk blog() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ActMissionBlogChk.class)
                .putExtra("placeTitle", "오션 카페").putExtra("naverId", "ocean");
        return Robolectric.buildActivity(ActMissionBlogChk.class, in).setup().get();
    }

    /**
     * Reads back from the WebView shadow the object the activity registered under "HybridApp". The
     * cast to JavascriptBridge fails if the activity registers a different type under that name.
     */
    static ActMissionBlogChk.JavascriptBridge bridge(ActMissionBlogChk c) {
        return (ActMissionBlogChk.JavascriptBridge) shadowOf(c.binding.webView).getJavascriptInterface("HybridApp");
    }

    @Test public void resultsChainToNaverIdBlogCheckAndSave() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        // A 201 result needs no data; ActMain answers it by opening the Naver login for request
        // 101.
        a.onActivityResult(201, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActNaverLogin.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(101, r.requestCode);

        // Set directly because no page has called getPlaceTitle here, and the 301 handling
        // forwards this field.
        a.placeTitle = "오션 카페";
        a.onActivityResult(301, Activity.RESULT_OK, new Intent().putExtra("naverId", "ocean@naver.com"));
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActMissionBlogChk.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(101, r.requestCode);
        assertEquals("오션 카페", r.intent.getStringExtra("placeTitle"));
        assertEquals("ocean", r.intent.getStringExtra("naverId"));

        // Checked empty first, so the dialog that awaitSave finds can only come from the 101
        // result below.
        assertNull(ShadowDialog.getLatestDialog());
        // The server is started before the 101 result because that result sends the save request,
        // and it is stopped in finally so a failed assertion does not leave it bound for later
        // tests.
        StubServer server = StubServer.start();
        try {
            a.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("naverId", "ocean"));
            assertEquals("ocean", a.naverId);
            PageMissionTest.awaitSave();
        } finally {
            server.stop();
        }
    }

    @Test public void blogCheckComparesNewestTitle() {
        ActMissionBlogChk c = blog();
        WebView web = c.binding.webView;
        assertEquals("https://m.blog.naver.com/ocean", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the page-finished callback is fired by hand and the
        // main looper idled, after which the last load is the javascript: call that hands the page
        // text to getHtml.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.blog.naver.com/ocean");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HybridApp.getHtml("));

        // The text differs from the place title, so a toast is shown and the screen stays open;
        // the next call passes the matching title and finishes with RESULT_OK.
        bridge(c).getHtml("어제 쓴 글");
        assertEquals("블로그에 공유한 글을 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        bridge(c).getHtml("오션 카페");
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals("ocean", shadowOf(c).getResultIntent().getStringExtra("naverId"));

        // 페이지의 back() / exit() 은 결과 없이 닫음
        ActMissionBlogChk back = blog(), exit = blog();
        // Both page calls close the screen; only exit is also checked to leave RESULT_CANCELED,
        // since no result was set.
        bridge(back).back();
        bridge(exit).exit();
        assertTrue(back.isFinishing() && exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test public void instaCheckReturnsIdAndVerificationResultCloses() {
        // Built without extras, unlike the blog check.
        ActMissionInstaChk i = Robolectric.buildActivity(ActMissionInstaChk.class).setup().get();
        WebView web = i.binding.webView;
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.instagram.com/accounts/edit/");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HybridApp.getHtml("));
        ((ActMissionInstaChk.JavascriptBridge) shadowOf(web).getJavascriptInterface("HybridApp")).getHtml("ocean_kim");
        assertTrue(i.isFinishing());
        assertEquals("ocean_kim", shadowOf(i).getResultIntent().getStringExtra("naverId"));

        Intent in = new Intent(RuntimeEnvironment.getApplication(), VerificationWebAct.class).putExtra("url", "https://cert.example/bank");
        VerificationWebAct v = Robolectric.buildActivity(VerificationWebAct.class, in).setup().get();
        // The url extra is loaded unchanged.
        assertEquals("https://cert.example/bank", shadowOf(v.webView).getLastLoadedUrl());
        ((VerificationWebAct.ResultBridge) shadowOf(v.webView).getJavascriptInterface("HybridApp")).bankResult("Y");
        assertTrue(v.isFinishing());
    }
}
