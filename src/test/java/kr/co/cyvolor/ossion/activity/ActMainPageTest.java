package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.AppStart;

// 뒤로가기(ExitHelper / 히스토리)와 페이지 처리(intent:// 링크, JS alert, 파일 선택 권한)
@RunWith(RobolectricTestRunner.class)
public class ActMainPageTest {

    @Test public void backOnHomeTabExitsOnSecondPressAndGoesBackInHistory() throws Exception {
        // Only onCreate has run, so nothing is loaded yet; back still handles the null URL and
        // shows the exit toast.
        ActMain early = Robolectric.buildActivity(ActMain.class).create().get();
        assertNull(early.binding.webView.getUrl());
        early.onBackPressed();
        assertNotNull(ShadowToast.getTextOfLatestToast());

        ActMain a = ActMainBridgeTest.start();
        WebView web = a.binding.webView;
        web.loadUrl("https://mission.example/earn_point_view.siso?idx=3");
        // On a page that is not home and with history available, back calls goBack once and sets
        // pageFlags to all ones.
        shadowOf(web).setCanGoBack(true);
        a.pageFlags = "00000000";
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("11111111", a.pageFlags);

        // On the home page the first back only toasts and the second finishes; goBack stays at one
        // call, so history is not used here.
        web.loadUrl("https://mission.example/home.siso");
        a.onBackPressed();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test public void intentLinkWithoutAppGoesToMarketAndAlertConfirms() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        WebView web = a.binding.webView;
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                AppStart.request("intent://pay#Intent;scheme=kakaotalk;package=com.kakao.talk;end"));
        assertTrue(handled);
        assertEquals(Uri.parse("market://details?id=com.kakao.talk"), shadowOf(a).getNextStartedActivity().getData());

        // 설치된 앱은 브라우저가 열 수 있는 화면으로만 연다
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.example.scanner";
        scanner.activityInfo.name = "com.example.scanner.Main";
        // Registering a launcher activity makes the package count as installed.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.scanner"), scanner);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppStart.request("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")));
        // The app is then launched with CATEGORY_BROWSABLE, so only screens that accept browser
        // links can open.
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));

        final boolean[] done = {false};
        // The JsResult listener records whether the alert was confirmed.
        JsResult result = new JsResult(r -> done[0] = r.getResult());
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "https://mission.example/a", "저장되었습니다", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("저장되었습니다", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button confirms the JsResult; idling delivers that to the
        // listener.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
    }

    @Test public void fileChooserAsksPermissionThenOpensPicker() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        WebView web = a.binding.webView;
        final Object[] got = {"none"};
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Returning true means the activity takes the callback; it first asks for
        // READ_MEDIA_IMAGES, which Robolectric records as a REQUEST_PERMISSIONS activity start.
        assertTrue(chrome.onShowFileChooser(web, v -> got[0] = v, null));
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, req.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());

        // 거부 → 안내 토스트와 앱 설정 화면
        a.onRequestPermissionsResult(0, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("권한 동의 후 이용가능합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());

        // 허용 → 파일 선택, 취소하면 페이지 콜백에 null
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        a.onRequestPermissionsResult(0, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The picker is started for a result with request code 0, which onActivityResult uses
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(0, pick.requestCode);
        // Cancelling passes null to the page callback and clears fileCallback.
        a.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
        assertNull(a.fileCallback);
    }
}
