package com.brabelor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdSyncListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Runs what the server's answers posted until probe gives a value.
    static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    // ActMain's home.siso and sendInfo("Adsync_…") calls, then the list from the server.
    @Test
    public void showAdsyncListOpensTheServersListAndItsItems() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        org.robolectric.shadows.ShadowLog.stream = System.err;
        System.err.println("DBG start t=" + System.currentTimeMillis());
        BrabelorSession.init(host);
        // the keys, then the advertising (or app set) id the SDK keeps
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(host);
        await(() -> pref.contains("pref_key_adver_id"));
        System.err.println("DBG adid t=" + System.currentTimeMillis());
        BrabelorSession.setUserId("m4821");
        BrabelorSession.showAdsyncList(host, "포인트 충전소");

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = await(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(AdSyncList.class.getName(), open.getComponent().getClassName());
        assertEquals("m4821", open.getStringExtra("com.brabelor.cust_id"));
        assertEquals("포인트 충전소", open.getStringExtra("com.brabelor.title"));

        AdSyncList list = Robolectric.buildActivity(AdSyncList.class, open).setup().get();
        System.err.println("DBG pref=[" + android.preference.PreferenceManager.getDefaultSharedPreferences(list).getAll() + "]");
        System.err.println("DBG frags=" + list.getSupportFragmentManager().getFragments() + " t=" + System.currentTimeMillis() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + open.getExtras());
        RecyclerView rv = list.findViewById(R.id.as2_sdk_ad_list);
        AdAdapter adapter = (AdAdapter) await(rv::getAdapter);
        Map<String, Boolean> installed = new HashMap<>();
        installed.put("com.example.game", false);
        installed.put("com.example.shop", false);
        installed.put("kr.co.cyvolor.ossion", true);
        assertEquals(installed, server.adSync.installed("m4821"));

        // header, ad, banner (seq 2), 3 ads, completed header, completed, footer
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) types.append(adapter.getItemViewType(i));
        assertEquals("012111345", types.toString());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        assertEquals("최대 16,700캐시", ((TextView) rv.getChildAt(0).findViewById(R.id.total_point)).getText().toString());

        // 104 has an age limit: its detail opens only after the confirmation
        rv.getChildAt(5).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("만 19세 이상만 참여할 수 있습니다. 계속하시겠습니까?", shadowOf(ask).getMessage().toString());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FreePangPang.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://m.service.example/api_sdk/ad_detail.php?ad_no=104", detail.getStringExtra("com.brabelor.det_url"));
        assertEquals("m4821", detail.getStringExtra("com.brabelor.cust_id"));

        // 102 is a CPI ad not yet applied: the click is reported, then its detail opens
        rv.getChildAt(3).performClick();
        detail = await(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(102, detail.getIntExtra("com.brabelor.ad_no", 0));
        assertEquals("102", server.adSync.received("/api_sdk/ad_put_cpi.php").get(0).get("ad_no"));

        // the CPI filter keeps ad 103 and shows its point as the total
        adapter.filterListData(AdAdapter.ListType.CPI);
        assertEquals(6, adapter.getItemCount());
        rv.layout(0, 0, 1080, 4000);
        assertEquals("최대 12,000캐시", ((TextView) rv.getChildAt(0).findViewById(R.id.total_point)).getText().toString());
    }
}
