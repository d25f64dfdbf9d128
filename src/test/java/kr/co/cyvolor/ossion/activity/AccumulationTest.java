/*
 * One Robolectric scenario for a save request made through the ActMain bridge. Member, current
 * page, mission, page flags and loading overlay are set up first. A chkView4 call whose answers
 * match then sends the request, and the test checks that it resets the activity state and reloads
 * the earn page. After missionType is restored, the same request is sent again and must be refused
 * by the server.
 */
package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

// 적립요청: chkView4 정답 → runMissionSave → 서버 → 메시지 → AccumulationDoneTask, 중복 요청은 거절
@RunWith(RobolectricTestRunner.class)
public class AccumulationTest {
    @Test public void savedRequestResetsMissionAndRepeatIsRefused() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave it running for
        // later tests.
        StubServer server = StubServer.start();
        try {
            ActMain a = ActMainBridgeTest.start();
            ActMain.JsBridge b = ActMainBridgeTest.bridge(a);
            WebView web = a.binding.webView;
            b.memInfo("77");
            // The earn page URL finishing here comes back after the save, loaded on the
            // rewards.example host with the same path and query.
            shadowOf(web).getWebViewClient().onPageFinished(web, "https://mission.example/earn_point.siso?type=high");
            b.chkView("https://m.place.naver.com/1", "naver_keep", "31", "", "", "u1");
            // Flags and overlay are set to values the save must reset, so the asserts below prove
            // the reset happened.
            a.pageFlags = "10000000";
            a.binding.loadingOverlay.setVisibility(View.VISIBLE);

            b.chkView4("", "", "31", "정답", "정답");
            // The save runs off the main thread; after waiting for it, idling delivers both toasts
            // and the page reload.
            PageMissionTest.awaitSave();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast("적립요청이 접수되었습니다."));
            assertEquals("적립요청이 완료되었습니다.", ShadowToast.getTextOfLatestToast());
            assertEquals("https://rewards.example/earn_point.siso?type=high", shadowOf(web).getLastLoadedUrl());
            assertEquals("", a.missionType);
            assertEquals("11111111", a.pageFlags);
            assertEquals(View.GONE, a.binding.loadingOverlay.getVisibility());

            // missionType is set back because the first save cleared it; the refusal leaves it as
            // it is.
            a.missionType = "naver_keep";
            b.chkView4("", "", "31", "정답", "정답");
            PageMissionTest.awaitSave();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("이미 적립요청한 미션입니다.", ShadowToast.getTextOfLatestToast());
            assertEquals("naver_keep", a.missionType);
        } finally {
            server.stop();
        }
    }
}
