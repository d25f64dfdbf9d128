/*
 * Robolectric tests for ActMain's answer and click missions and for the ActNaverLogin screen,
 * using the shared start() and bridge helpers. An answer mission is opened with chkView31, which
 * stores the expected answer; text later shared back to the activity either starts ActNaverLogin
 * for a result or is refused. chkView4 with two different answers is refused before anything
 * starts. chkView2 opens its link in an app from MissionAppList and stores the ids it was given.
 */
package kr.co.cyvolor.ossion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import kr.co.cyvolor.ossion.R;
import kr.co.cyvolor.ossion.common.MissionAppList;

// 정답형 미션(chkView31 / chkView4 오답 / 공유 텍스트), 클릭형 미션(chkView2), 네이버 아이디 화면
@RunWith(RobolectricTestRunner.class)
public class ActMainMissionTest {

    @Test public void answerMissionOpensBrowserAndSharedTextStartsNaverId() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        ActMain.JsBridge b = ActMainBridgeTest.bridge(a);
        // The last two arguments differ, so the mission is refused with a toast and no activity is
        // started.
        b.chkView4("", "", "31", "정답", "오답");
        assertEquals("정답을 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // chkView31 opens the link in one fixed app package for a result and keeps "ANS-9" as the
        // answer to look for in shared text.
        b.chkView31("https://smartstore.example/p/1", "naver", "31", "ANS-9", "click");
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.nhn.android.search", open.getPackage());
        assertEquals(Uri.parse("https://smartstore.example/p/1"), open.getData());

        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "상품 코드 ANS-9 입니다");
        // Shared text containing the stored answer starts ActNaverLogin for a result with request
        // code 101.
        a.onNewIntent(shared);
        ShadowActivity.IntentForResult naver = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActNaverLogin.class.getName(), naver.intent.getComponent().getClassName());
        assertEquals(101, naver.requestCode);

        // Text without the answer only gives a toast and starts nothing.
        a.onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "다른 글"));
        assertEquals("문제를 다시 한번 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test public void clickMissionOpensLinkInMissionApp() throws Exception {
        ActMain a = ActMainBridgeTest.start();
        // chkView2 stores its third and fourth arguments as pcIdx and uniqueNo and opens the link
        // in a package from MissionAppList.appList.
        ActMainBridgeTest.bridge(a).chkView2("https://m.place.example/12", "click", "22", "U22");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("https://m.place.example/12"), open.getData());
        boolean listed = false;
        // Any listed package is accepted, because which installed app gets chosen is not fixed by
        // the test.
        for (MissionAppList app : MissionAppList.appList) listed |= app.packageName.equals(open.getPackage());
        assertTrue(open.getPackage(), listed);
        assertEquals("22", a.pcIdx);
        assertEquals("U22", a.uniqueNo);
    }

    @Test public void naverIdScreenRefusesEmptyAndReturnsId() {
        ActivityController<ActNaverLogin> c = Robolectric.buildActivity(ActNaverLogin.class).setup();
        ActNaverLogin n = c.get();
        // An empty id is refused with a toast and the screen stays open; a filled id finishes it
        // with RESULT_OK and the id plus a fixed domain suffix in the "naverId" extra.
        n.findViewById(R.id.btn_naver_ok).performClick();
        assertEquals("네이버 아이디를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(n.isFinishing());
        ((EditText) n.findViewById(R.id.et_naver_id)).setText("kim");
        n.findViewById(R.id.btn_naver_ok).performClick();
        assertTrue(n.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        assertEquals("kim@naver.com", shadowOf(n).getResultIntent().getStringExtra("naverId"));
    }
}
