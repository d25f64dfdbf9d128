/*
 * Robolectric tests for ActSplash's version check, run against a StubServer whose reported version
 * each test sets. showSplash() runs the splash animation to its end so the version thread asks the
 * server; await() polls while idling the main looper until the posted answer takes effect. A newer
 * version shows an update dialog that opens the store page and finishes. An older, unreadable or
 * missing answer goes on to the notification permission request, and granting it opens ActMain.
 */
package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.net.HttpRequester;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {
    /**
     * A new server per test, stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // 스플래시 애니메이션이 끝나야 버전체크 스레드가 서버에 묻고, 답은 메인 루퍼로 온다
    private static ActSplash showSplash() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // Advancing the main looper by 1500 ms lets the splash animation end, which is what starts
        // the version check thread.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return splash;
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so
     * answers posted from the thread run; it fails if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogToStore() throws Exception {
        server.control.version = "1.0.1";
        ActSplash splash = showSplash();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button opens the store details page for the package and finishes the
        // splash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=kr.co.cyvolor.ossion",
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    // 버전은 자리별로 비교하고 숫자 뒤의 꼬리는 뺀다
    @Test
    public void versionsCompareByPart() throws Exception {
        server.control.version = "0.9.10";
        ActSplash older = showSplash();
        // 0.9.10 does not count as newer, so no dialog is shown and the splash goes on to the
        // permission request.
        await(() -> shadowOf(older).getLastRequestedPermission() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the "-beta" tail dropped, 1.1 counts as newer, so the dialog appears.
        server.control.version = "1.1-beta";
        showSplash();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    // JSON 이 아닌 답이나 답이 없으면 업데이트 없이 진행
    @Test
    public void unreadableOrNoAnswerGoesOn() throws Exception {
        // Port 0 lets the system pick a free port; the server answers every path with HTML, not
        // JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> StubServer.reply(exchange, 200, "<html>점검중</html>"));
        page.start();
        try {
            // serverHost is static, so this points the version request at the HTML server.
            HttpRequester.serverHost = "http://127.0.0.1:" + page.getAddress().getPort();
            ActSplash unreadable = showSplash();
            await(() -> shadowOf(unreadable).getLastRequestedPermission() != null);
        } finally {
            page.stop(0);
        }
        // Nothing listens on port 1, so the connection fails and the splash must still go on.
        HttpRequester.serverHost = "http://127.0.0.1:1";
        ActSplash unanswered = showSplash();
        await(() -> shadowOf(unanswered).getLastRequestedPermission() != null);
    }

    @Test
    public void sameVersionAsksNotificationsThenOpensMain() throws Exception {
        ActSplash splash = showSplash();
        NotificationManager manager = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notification channels exist right after setup, before the version answer arrives.
        assertNotNull(manager.getNotificationChannel("포인트적립"));
        assertNotNull(manager.getNotificationChannel("공지알림"));
        await(() -> shadowOf(splash).getLastRequestedPermission() != null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // POST_NOTIFICATIONS is the only permission requested.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked);
        // Granting it starts ActMain and finishes the splash, and no update dialog is shown.
        splash.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ActMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
