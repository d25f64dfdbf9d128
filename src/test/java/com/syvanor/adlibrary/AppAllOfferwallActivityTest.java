/*
 * Robolectric tests for AppAllOfferwallActivity against a StubServer started fresh for each test,
 * with two ads registered in setUp. start() launches the activity with an offer key, an ad id and
 * optional extra pairs that choose the mode: user_id for the offerwall page, ad_key for a direct
 * join, or email. Most actions go through the "AppAllOfferwall" JavaScript bridge and run on a
 * worker thread. finishWork joins that worker and idles the main looper before the tests check
 * started intents, loaded URLs, toasts, the clipboard and uploaded files.
 */
package com.syvanor.adlibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppAllOfferwallActivityTest {
    /**
     * One server per test; tearDown stops it so the next test starts a new one.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.appAll.addAd("ad1", "market://details?id=com.example.game", true);
        // The URL "NOT" for ad2 is what the ad_key test treats as a join with no URL to open.
        server.appAll.addAd("ad2", "NOT", true);
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Extras come in key/value pairs, so start("user_id", "U7") adds user_id=U7; an odd count
     * throws ArrayIndexOutOfBoundsException at the last key.
     */
    private AppAllOfferwallActivity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppAllOfferwallActivity.class)
                .putExtra("offer_key", "OK1").putExtra("APPALL_GOOGLE_ADID", "gaid-1");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start and resume, so the page load and any
        // startup work in the chosen mode have already begun on return.
        return Robolectric.buildActivity(AppAllOfferwallActivity.class, intent).setup().get();
    }

    private static void finishWork(AppAllOfferwallActivity activity) throws InterruptedException {
        // setup() idles the looper too: a worker already done is null
        if (activity.worker != null) activity.worker.join(5000);
        // Idling runs the toasts, intents and page calls that the worker posted back to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppAllOfferwallActivity.JsBridge page(AppAllOfferwallActivity activity) {
        // The bridge is looked up by the name the page calls it under, "AppAllOfferwall".
        return (AppAllOfferwallActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("AppAllOfferwall");
    }

    @Test
    public void offerwallLoadsPageAndBackGoesToPage() {
        AppAllOfferwallActivity activity = start("user_id", "U7");
        // The offerwall URL is built from the server URL, the offer key and the user_id extra.
        assertEquals(server.url() + "/index.php/offerapp/OfferApp?offer_key=OK1&user_id=U7",
                shadowOf(activity.webView).getLastLoadedUrl());

        // Back is sent to the page as a JavaScript call instead of closing the activity.
        activity.onBackPressed();
        assertEquals("javascript:backPressed();", shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void joinAdOpensUrlThenToastsJoined() throws Exception {
        AppAllOfferwallActivity activity = start("user_id", "U7");
        page(activity).joinAd("OK1", "ad1", "com.example.game", "U7", "N");
        finishWork(activity);
        // The first join opens the ad's market URL and then reloads the page through
        // refreshPage().
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("javascript:refreshPage();", shadowOf(activity.webView).getLastLoadedUrl());

        // The server already has this join recorded, so the second identical call only toasts that
        // the ad was already joined and starts nothing.
        page(activity).joinAd("OK1", "ad1", "com.example.game", "U7", "N");
        finishWork(activity);
        assertEquals("이미 참여하였습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adKeyModeJoinsAndFinishes() throws Exception {
        // In ad_key mode the join runs at startup with no bridge call, and the activity finishes
        // after opening the ad.
        AppAllOfferwallActivity activity = start("ad_key", "ad1", "pkg_nm", "com.example.game", "offer_usr_uid", "U9");
        finishWork(activity);
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // joined with no url to open: there is no page to show the earn modal on
        activity = start("ad_key", "ad2", "pkg_nm", "com.example.game", "offer_usr_uid", "U9");
        finishWork(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyOfferwallPagesLoadInside() {
        AppAllOfferwallActivity activity = start("user_id", "U7");
        // This event URL mentions the offerwall path only in its query, and it still opens outside
        // the WebView; only the server's own page URL below loads inside.
        String event = "https://event.example/go?next=https://www.offerwall.example/index.php/offerapp/OfferApp";
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, event);
        assertEquals(event, shadowOf(activity).getNextStartedActivity().getDataString());

        String page = server.url() + "/index.php/offerapp/OfferApp?offer_key=OK1&tab=2";
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, page);
        assertEquals(page, shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadImageToastsFailureOrCompletion() {
        AppAllOfferwallActivity activity = start("user_id", "U7");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Running AsyncTask work inline means each download has finished before idle() delivers
        // its result toast.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        page(activity).downloadImage(server.url() + "/img/none.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("다운로드에 실패하였습니다.", ShadowToast.getTextOfLatestToast());

        // Any URL the server answers counts as a finished download, even the join API used here.
        page(activity).downloadImage(server.url() + "/index.php/offerapp/OfferAppApi/join_v2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("다운로드 완료되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailModeSendsMailAndFinishes() {
        // Email mode starts the send intent during setup and finishes right away, with the offer
        // user id in the body.
        AppAllOfferwallActivity activity = start("email", "help@offerwall.example", "offer_usr_uid", "U9");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"help@offerwall.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("오퍼월 아이디 : U9"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyClipboardFillsClipboard() throws Exception {
        AppAllOfferwallActivity activity = start("user_id", "U7");
        // copyClipboard runs on the worker, so finishWork is needed before the clipboard and toast
        // are checked.
        page(activity).copyClipboard("https://event.example/r/77");
        finishWork(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://event.example/r/77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("클립보드에 보관되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadImageSendsCroppedFileAndNamesItToPage() throws Exception {
        AppAllOfferwallActivity activity = start("user_id", "U7");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // "3" is the slot number the page gets back in set_image_filename.
        page(activity).uploadImage("3");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Returning a gallery URI makes the activity start a crop request for the picked image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        finishWork(activity);

        byte[] image = {1, 2, 3, 13, 10, 45, 45, 4};
        // The crop step is expected to write temp.jpg in external storage, so the test puts the
        // bytes there before delivering the crop result.
        Files.write(new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(), image);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        finishWork(activity);
        assertEquals("javascript:set_image_filename(3,'1_temp.jpg');", shadowOf(activity.webView).getLastLoadedUrl());
        // The server must hold exactly the bytes written, under the same name the page was given.
        assertArrayEquals(image, server.appAll.files.get("1_temp.jpg"));
    }
}
