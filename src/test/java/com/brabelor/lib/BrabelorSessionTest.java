/*
 * Robolectric tests that run BrabelorSession against a StubServer started fresh for each test.
 * homePage() stores member 7001, opens ActMain and fires the home page's onPageFinished by hand,
 * then waits until AES_Util.key is set, which marks the session's key fetch as done. Each test
 * then calls BrabelorSession's static methods one at a time, and waits after each until its
 * callback has added to the shared results list or a static field has changed. The tests share
 * static state (AES_Util keys, CSyncApi.API_HOST and isTest, BrabelorSession fields), and tearDown
 * puts back only mIsBlind.
 */
package com.brabelor.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.brabelor.http.CSyncApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kr.co.cyvolor.ossion.activity.ActMain;
import stubs.server.StubServer;

// AdSync SDK: ActMain 의 home.siso 에서 init / setDebug / setUserId, 포인트와 콜백, 에뮬레이터(blind)
@RunWith(RobolectricTestRunner.class)
public class BrabelorSessionTest {
    private StubServer server;
    /**
     * Results are kept in arrival order, and tests compare slices by index, so each call is
     * awaited before the next one is made.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * The context argument is ignored and only the result is recorded.
     */
    private final SessionCallback callback = (ctx, result) -> results.add(result);

    @Before public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After public void tearDown() {
        server.stop();
        // blind 는 static 이라 뒤의 테스트를 위해 되돌린다
        ReflectionHelpers.setStaticField(BrabelorSession.class, "mIsBlind", false);
    }

    /**
     * Polls up to 250 times with a 20 ms sleep each, about 5 seconds in all, then asserts the
     * condition so that a timeout fails the test instead of passing silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Robolectric's main looper runs queued tasks only when the test idles it, so
            // callbacks posted to the main thread would never arrive without this.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // 회원 7001 로 ActMain 을 띄우고 home.siso 가 끝난 것처럼 알린다
    private ActMain homePage() throws InterruptedException {
        // commit() writes synchronously, so the member id is in place before the activity is
        // built; the first test later finds this 7001 as the stored customer id.
        RuntimeEnvironment.getApplication().getSharedPreferences("memberIdx", 0).edit().putString("memberIdx", "7001").commit();
        ActMain a = Robolectric.buildActivity(ActMain.class).setup().get();
        WebView web = a.binding.webView;
        // No page really loads under Robolectric, so the WebViewClient's onPageFinished is called
        // directly with the home.siso URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://mission.example/home.siso");
        await(() -> AES_Util.key != null);
        return a;
    }

    @Test public void homePageInitFetchesKeysStoresCustomerAndAdId() throws Exception {
        ActMain a = homePage();
        assertEquals("ossion_partner", server.adSync.received("/api_sdk/get_keys.php").get(0).get("partner_id"));
        // The two keys come back from get_keys and must differ from each other.
        assertNotEquals(AES_Util.key, AES_Util.key2);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals("7001", pref.getString(BrabelorSession.PREF_KEY_CUSTOMER_ID, null));
        assertFalse(LogUtil.isDebug());

        // 광고 ID 가 없으니 앱 세트 ID 가 암호화되어 저장된다
        await(() -> !pref.getString(BrabelorSession.PREF_KEY_ADVER_ID, "").isEmpty());
        // The stored value is URL-decoded first and then decrypted, so it was saved as ciphertext
        // that had been URL-encoded.
        String adId = AES_Util.decrypt(URLDecoder.decode(pref.getString(BrabelorSession.PREF_KEY_ADVER_ID, ""), "UTF-8"));
        assertFalse(adId.isEmpty());
    }

    @Test public void pointsAndCallbacksComeFromTheServer() throws Exception {
        ActMain a = homePage();
        BrabelorSession.getUserPoint(a, callback);
        await(() -> results.size() == 1);
        assertEquals(0, results.get(0));

        // 이 기기의 광고 103(12,000) 완료 → 회원 적립, 두 번째는 Final 0
        BrabelorSession.actionCompleted(a, "103", "1", "rk1", callback);
        await(() -> results.size() == 2);
        BrabelorSession.actionCompleted(a, "103", "1", "rk2", callback);
        await(() -> results.size() == 3);
        // Results 1 and 2 are the two completions: 1 when the member is credited, 0 for the repeat
        // with rk2.
        assertEquals(List.of(1, 0), results.subList(1, 3));
        assertEquals("rk1", server.adSync.received("/api_adv/action_completed.php").get(0).get("ran_key"));

        BrabelorSession.appStarted(a, "103", "1", callback);
        await(() -> results.size() == 4);
        BrabelorSession.appStarted(a, "999", "1", callback);    // 없는 광고
        await(() -> results.size() == 5);
        // Results 3 and 4: 1 for the known ad 103, -1 for the unknown ad 999.
        assertEquals(List.of(1, -1), results.subList(3, 5));

        BrabelorSession.getUserPoint(a, callback);
        await(() -> results.size() == 6);
        BrabelorSession.withdrawUserPoint(a, callback, "출금");
        await(() -> results.size() == 7);
        BrabelorSession.withdrawUserPoint(a, callback, "출금");  // 남은 포인트가 없어 거절
        await(() -> results.size() == 8);
        // The balance is 12000 from the one credited completion. The first withdrawal reports the
        // 12000 it took, and the second reports 0, which leaves the server-side balance for 7001
        // at 0.
        assertEquals(List.of(12000, 12000, 0), results.subList(5, 8));
        assertEquals(0, server.adSync.point("7001"));
    }

    @Test public void emulatorBuildOpensTheListBlind() throws Exception {
        // 8개 검사 중 4개가 맞아야 에뮬레이터
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "generic");
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "generic");
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_gphone/generic:15");
        // With only BRAND, DEVICE and FINGERPRINT changed, isEmulator still returns false. Setting
        // HARDWARE as well makes it return true.
        assertFalse(BrabelorSession.isEmulator());
        ReflectionHelpers.setStaticField(Build.class, "HARDWARE", "goldfish");
        assertTrue(BrabelorSession.isEmulator());

        ActMain a = homePage();
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("pref_key_accept_adid", true).commit();
        BrabelorSession.showAdsyncList(a, "포인트 충전소");
        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FreePangPang.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("com.brabelor.blind", false));
        // When the list is opened blind, the intent carries no customer id extra.
        assertNull(intent.getStringExtra("com.brabelor.cust_id"));

        // 웹 목록: 테스트 서버 여부는 제목이 아니라 부른 API 가 정한다
        BrabelorSession.showAdsyncListWebTest(a, "");
        assertTrue(CSyncApi.isTest);
        BrabelorSession.showAdsyncListWeb(a, "포인트 충전소");
        assertFalse(CSyncApi.isTest);
    }

    // 오류 상태(본문 없음)의 답: 포인트 조회·출금은 -1, 키 조회는 false
    @Test public void errorStatusRepliesReportFailure() throws Exception {
        ActMain a = homePage();
        BrabelorSession.getUserPoint(a, callback);    // uid 를 받아 둔다
        await(() -> results.size() == 1);
        // Port 0 lets the system pick a free port; the server has no contexts registered.
        HttpServer noPaths = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);  // 모든 요청에 404
        noPaths.start();
        // From here on, requests go to the 404 server instead of the stub server.
        CSyncApi.API_HOST = "http://127.0.0.1:" + noPaths.getAddress().getPort();
        BrabelorSession.getUserPoint(a, callback);
        await(() -> results.size() == 2);
        BrabelorSession.withdrawUserPoint(a, callback, "출금");
        await(() -> results.size() == 3);
        // Clearing the key makes init fetch the keys again, so its callback reports the result of
        // that failed fetch.
        AES_Util.key = null;
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("pref_key_accept_adid", true).commit();
        BrabelorSession.init(a, callback);
        await(() -> results.size() == 4);
        noPaths.stop(0);
        // The first 0 comes from the stub server, before the host was switched.
        assertEquals(List.of(0, -1, -1, false), results);
    }

    // 연결 실패: 콜백이 없으면 그냥 끝나고, uid 를 모르는 포인트 요청은 -1, 키 조회는 재시도 뒤 false
    @Test public void networkFailuresStillAnswerTheCaller() throws Exception {
        ActMain a = homePage();    // 새 회원이라 uid 는 아직 모른다
        // Waits for the ad ID check started by the home page to finish before the server is
        // stopped.
        await(() -> ReflectionHelpers.<Boolean>getStaticField(BrabelorSession.class, "mIsCheckedAdId"));
        server.stop();
        BrabelorSession.actionCompleted(a, "103", "1", "rk1", null);
        // With a null callback there is no result to wait for, so the cleared static mCtx is taken
        // as the sign that the call has ended.
        await(() -> ReflectionHelpers.getStaticField(BrabelorSession.class, "mCtx") == null);
        BrabelorSession.appStarted(a, "103", "1", null);
        await(() -> ReflectionHelpers.getStaticField(BrabelorSession.class, "mCtx") == null);
        BrabelorSession.getUserPoint(a, callback);
        await(() -> results.size() == 1);
        BrabelorSession.withdrawUserPoint(a, callback, "출금");
        await(() -> results.size() == 2);
        AES_Util.key = null;
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("pref_key_accept_adid", true).commit();
        BrabelorSession.init(a, callback);
        await(() -> results.size() == 3);
        // The two -1 values are the point query and the withdrawal, and false comes from init's
        // key fetch.
        assertEquals(List.of(-1, -1, false), results);
    }
}
