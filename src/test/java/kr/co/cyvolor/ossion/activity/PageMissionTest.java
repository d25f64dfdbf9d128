/*
 * Tests ActMain's page missions. JsBridge.chkView records the mission page, type, pcIdx, line
 * script, result url and an id. After the page finishes loading, ActMain shows the loading overlay
 * and runs the line script 3000 ms later. The request button loads the result url only while the
 * WebView is still on the mission page. getHtml compares the page's text and opens a follow-up
 * screen chosen by mission type, each with its own request code. getInstaId stores the id and
 * starts a save. awaitSave is shared with NaverIdScreensTest, and the save tests start StubServer
 * before the call.
 */
package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

// 페이지 미션: chkView 상태, onPageFinished 의 미션타입별 라인 작업, 적립요청 버튼, getHtml 분기, getInstaId
@RunWith(RobolectricTestRunner.class)
public class PageMissionTest {
    /**
     * getHtml and the request button act only while the WebView's current url equals this page;
     * any other url gives "미션 대상을 확인해주세요.".
     */
    static final String PAGE = "https://m.place.example/u77";
    static final String RESULT = "https://mission.example/line_result.siso?pcidx=9";

    static ActMain.JsBridge chk(ActMain a, String type) throws Exception {
        ActMain.JsBridge b = ActMainBridgeTest.bridge(a);
        // The script and result url are sent URL-encoded. The script here reads draw\Line() with
        // one backslash, yet the page-finished test expects javascript:drawLine(), so the
        // backslash must be removed after decoding.
        b.chkView(PAGE, type, "9", URLEncoder.encode("javascript:draw\\Line()", "utf-8"), URLEncoder.encode(RESULT, "utf-8"), "u77");
        // Loading PAGE makes it the WebView's current url, which the mission checks compare
        // against.
        a.binding.webView.loadUrl(PAGE);
        return b;
    }

    // 적립요청 진행창이 떴고, 서버 응답으로 닫힐 때까지 대기
    static void awaitSave() throws Exception {
        // If no dialog was ever shown this is null and the next line throws, so a save that never
        // started fails here.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Polls up to 250 times, 20 ms apart, so about 5 s. Sleeping gives the server reply time
        // to arrive off the main thread, and idling runs the main-looper work that dismisses the
        // dialog.
        for (int i = 0; i < 250 && d.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(d.isShowing());
    }

    @Test public void pageFinishedDrawsLineByTypeAndButtonLoadsResult() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        WebView web = a.binding.webView;
        for (String type : new String[]{"shopping_live", "naver_keep", "instagram_follow", "blog_share"}) {
            chk(a, type);
            // Hidden first so that the VISIBLE check below proves this loop's page finish showed
            // it again.
            a.binding.loadingOverlay.setVisibility(View.GONE);
            shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
            // After 2999 ms the script has not run yet and one more millisecond runs it, so the
            // delay is exactly 3000 ms.
            ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
            assertEquals(type, PAGE, shadowOf(web).getLastLoadedUrl());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(type, "javascript:drawLine()", shadowOf(web).getLastLoadedUrl());
            assertEquals(type, View.VISIBLE, a.binding.loadingOverlay.getVisibility());
        }
        assertEquals("9", a.pcIdx);
        // lineUrl holds the decoded form of what chkView received.
        assertEquals(RESULT, a.lineUrl);

        // On another page the button only shows a toast and loads nothing; back on PAGE it loads
        // the result url.
        web.loadUrl("https://m.keep.naver.com/list");
        a.binding.btnRequest.performClick();
        assertEquals("뒤로가기를 누른 뒤 적립요청하기 버튼을 눌러주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals("https://m.keep.naver.com/list", shadowOf(web).getLastLoadedUrl());
        web.loadUrl(PAGE);
        a.binding.btnRequest.performClick();
        assertEquals(RESULT, shadowOf(web).getLastLoadedUrl());
    }

    @Test public void getHtmlReachesEachMissionTask() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        // Each row holds the type, the text the page returns, the screen expected and its request
        // code. naver_keep needs the place title, the Instagram and YouTube types need "true", and
        // shopping_live and blog_share accept any text.
        Object[][] cases = {
                {"naver_keep", "오션 카페", ActNaverLogin.class, 201},
                {"shopping_live", "", ActNaverLogin.class, 101},
                {"blog_share", "", ActNaverLogin.class, 301},
                {"instagram_follow", "true", ActMissionInstaChk.class, 101},
                {"insta_like", "true", ActMissionInstaChk.class, 101},
                {"youtube_subscribe", "true", ActNaverLogin.class, 101}};
        for (Object[] c : cases) {
            ActMain.JsBridge b = chk(a, (String) c[0]);
            // Sets the place title that naver_keep compares the page text with.
            b.getPlaceTitle("오션 카페");
            b.getHtml((String) c[1]);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(c[0] + "", ((Class<?>) c[2]).getName(), r.intent.getComponent().getClassName());
            assertEquals(c[0] + "", c[3], r.requestCode);

            // 미션 대상이 아닌 페이지
            ShadowToast.reset();
            a.binding.webView.loadUrl("https://m.place.example/other");
            b.getHtml((String) c[1]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0] + "", "미션 대상을 확인해주세요.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivityForResult());
        }
        // 페이지가 미완료를 알리거나 킵 제목이 다름
        chk(a, "youtube_subscribe").getHtml("false");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("미션이 완료되지 않았습니다.", ShadowToast.getTextOfLatestToast());
        chk(a, "naver_keep").getHtml("다른 카페");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("킵에 저장한 장소를 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test public void instaIdStartsSaveOrAsksAgain() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        ActMain.JsBridge b = ActMainBridgeTest.bridge(a);
        // An empty id only toasts, with no save dialog; a non-empty id is stored as naverId and
        // starts the save.
        b.getInstaId("");
        assertEquals("인스타그램 아이디를 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        StubServer server = StubServer.start();
        try {
            b.getInstaId("ocean_kim");
            assertEquals("ocean_kim", a.naverId);
            awaitSave();
        } finally {
            server.stop();
        }
    }
}
