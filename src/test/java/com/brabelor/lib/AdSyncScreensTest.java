package com.brabelor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabelor.R;
import com.brabelor.http.CSyncApi;
import com.brabelor.http.HttpManager;
import com.brabelor.http.api.AdItem;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdSyncScreensTest {
    private StubServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        client = HttpManager.getInstance().getClient();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
        HttpManager.getInstance().setClient(client);
    }

    // On a phone Retrofit answers on the main thread; under the JVM it would answer on OkHttp's
    // threads. The SDK's client (with the headers it set) runs its calls from the main looper.
    private static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static String header(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return ((TextView) rv.getChildAt(0).findViewById(R.id.total_point)).getText().toString();
    }

    private static String types(AdAdapter adapter) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) types.append(adapter.getItemViewType(i));
        return types.toString();
    }

    // From now on the server's answers come with an error status, which Retrofit gives without a body.
    private static void errorStatus() {
        HttpManager.getInstance().setClient(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request()).newBuilder().code(500).build()).build());
    }

    // ActMain's calls (init and setUserId on home.siso, sendInfo("Adsync_…")), then the server's list.
    @Test
    public void showAdsyncListOpensTheServersListAndItsAds() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BrabelorSession.init(host);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(host);
        await(() -> pref.contains("pref_key_adver_id"));   // keys, then the ad (or app set) id
        BrabelorSession.setUserId("m4821");
        BrabelorSession.showAdsyncList(host, "포인트 충전소");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = await(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(AdSyncList.class.getName(), open.getComponent().getClassName());
        assertEquals("포인트 충전소", open.getStringExtra("com.brabelor.title"));

        AdSyncList list = Robolectric.buildActivity(AdSyncList.class, open).setup().get();
        RecyclerView rv = list.findViewById(R.id.as2_sdk_ad_list);
        AdAdapter adapter = (AdAdapter) await(rv::getAdapter);
        Map<String, Boolean> installed = new HashMap<>();
        installed.put("com.example.game", false);
        installed.put("com.example.shop", false);
        installed.put("kr.co.cyvolor.ossion", true);
        assertEquals(installed, server.adSync.installed("m4821"));

        // header, ad, banner (seq 2), 3 ads, completed header, completed, footer
        assertEquals("012111345", types(adapter));
        assertEquals("최대 16,700캐시", header(rv));

        // 104 has an age limit: its detail opens only after the confirmation
        rv.getChildAt(5).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("만 19세 이상만 참여할 수 있습니다. 계속하시겠습니까?", shadowOf(ask).getMessage().toString());
        assertNull(shadowOf(list).getNextStartedActivity());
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
        // a repeated click is answered with a result below 3000 (clicked before): its detail opens again
        rv.getChildAt(3).performClick();
        assertEquals(102, await(() -> shadowOf(list).getNextStartedActivity()).getIntExtra("com.brabelor.ad_no", 0));
        // an error status brings no body: the click fails and nothing opens
        errorStatus();
        rv.getChildAt(3).performClick();
        await(() -> ShadowLog.getLogsForTag("AdSync").stream().anyMatch(l -> l.msg.equals("Set CPI API Failed : null")));
        assertNull(shadowOf(list).getNextStartedActivity());

        // the CPI filter keeps ad 103 and totals its point: header, ad, banner, completed header, completed, footer
        adapter.filterListData(AdAdapter.ListType.CPI);
        assertEquals("012345", types(adapter));
        assertEquals("최대 12,000캐시", header(rv));
    }

    // A customer the server doesn't know: get-packages fails and the list closes without reporting
    // packages; answered with an error status (no body) it closes the same way.
    @Test
    public void failedPackageCheckClosesTheList() throws Exception {
        for (int i = 0; i < 2; i++) {
            if (i == 1) errorStatus();
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AdSyncList.class)
                    .putExtra("com.brabelor.advertising_id", "a").putExtra("com.brabelor.uid_num", "404");
            AdSyncList list = Robolectric.buildActivity(AdSyncList.class, open).setup().get();
            await(() -> list.getSupportFragmentManager().getFragments().isEmpty());
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.adSync.received("/api_sdk/get_packages.php").size());
        assertTrue(server.adSync.received("/api_sdk/set_packages.php").isEmpty());
    }

    // An ad without a colour and a host app without any meta-data leave the colours unset.
    @Test
    public void missingColoursLeaveTheDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        AdHolder holder = new AdHolder(LayoutInflater.from(app).inflate(R.layout.as2_sdk_item_ad, null), app);
        AdItem ad = new AdItem();
        ad.mFrontPoint = "500";
        holder.bindAd(ad, 0, "캐시");
        assertEquals("500", ((TextView) holder.itemView.findViewById(R.id.ad_point)).getText().toString());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AdSyncFragment.newInstance("999")).commitNow();
        assertEquals(host.getString(R.string.adid_cancelled), ((TextView) host.findViewById(R.id.as2_sdk_empty_state)).getText().toString());
    }

    // The page's app_cmd> commands and its integrity check, then the web list for an emulator.
    @Test
    public void freePangPangRunsThePagesCommands() throws Exception {
        String detUrl = "https://m.service.example/api_sdk/ad_detail.php?ad_no=103";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreePangPang.class)
                .putExtra("com.brabelor.det_url", detUrl).putExtra("com.brabelor.ad_no", 103);
        FreePangPang page = Robolectric.buildActivity(FreePangPang.class, intent).setup().get();
        WebView web = page.findViewById(R.id.as2_sdk_web);
        assertEquals(detUrl, shadowOf(web).getLastLoadedUrl());
        WebViewClient pageClient = shadowOf(web).getWebViewClient();

        assertTrue(pageClient.shouldOverrideUrlLoading(web, "app_cmd>action=clipboard&text=" + URLEncoder.encode("쿠폰 AB12", "UTF-8")));
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        assertEquals("쿠폰 AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("클립보드에 복사되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(pageClient.shouldOverrideUrlLoading(web, "https://m.service.example/next"));

        // no Play services here: the check asks for them
        pageClient.shouldOverrideUrlLoading(web, "app_cmd>action=integrity");
        assertEquals(page.getString(R.string.safetynet_guide), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // with them, the server judges Play Integrity's token and the page gets the verdict
        String payload = "{\"deviceIntegrity\":{\"deviceRecognitionVerdict\":[\"MEETS_DEVICE_INTEGRITY\"]}}";
        String token = "h." + Base64.encodeToString(payload.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP) + ".s";
        new AttestationSuccessListener(page).onSuccess(new IntegrityTokenResponse() {
            @Override public String token() { return token; }
            @Override public Task<Integer> showDialog(android.app.Activity activity, int code) { return null; }
        });
        await(() -> "javascript:setIntegrity(true)".equals(shadowOf(web).getLastLoadedUrl()));

        Intent blind = new Intent(RuntimeEnvironment.getApplication(), FreePangPang.class).putExtra("com.brabelor.blind", true);
        FreePangPang webList = Robolectric.buildActivity(FreePangPang.class, blind).setup().get();
        String url = shadowOf((WebView) webList.findViewById(R.id.as2_sdk_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(CSyncApi.API_HOST + "/api_sdk/ad_list_web.php?partner_id=ossion_partner&"));
        assertTrue(url, url.endsWith("&blind=Y"));
    }
}
