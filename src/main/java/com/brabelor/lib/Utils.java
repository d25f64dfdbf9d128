/*
 * Connects a WebView page to the device. The page navigates to URLs that start with CMD_PREFIX,
 * isAppCommand parses the rest into mParams, and doAlert then acts on the "action" key. Actions
 * can launch apps, open store links, copy text, write preferences, or answer the page by loading
 * javascript: URLs that call its functions. The context and WebView are static and are set by each
 * new instance, so the static helpers getBasicIntegrity and sendIntegrityResult work against the
 * most recently constructed Utils until destroy clears them. The expected order is construct, then
 * isAppCommand, then doAlert.
 */
package com.brabelor.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import com.brabelor.R;
import com.brabelor.http.api.BaseResult;
import com.brabelor.http.util.DialogUtil;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class Utils {

    /**
     * Marks a URL as an app command; isAppCommand strips exactly this prefix before it parses
     * key-value pairs.
     */
    public static final String CMD_PREFIX = "app_cmd>";
    /**
     * Static so the static helpers can reach it; each constructor call overwrites it and destroy
     * sets it to null.
     */
    private static Context context;
    /**
     * Target of every javascript: reply; shared statically in the same way as context.
     */
    private static WebView mWebView;
    private static String advertising_id;
    private static AdvertisingIdClient.AdInfo adInfo;
    private static String mGoogleApiKey;
    /**
     * Package manager from the constructor, used by isSystemPackage; isPackageInstalled asks the
     * context for its own instead.
     */
    private PackageManager pm;
    /**
     * Written by the set_ad command or setAdNo and read back through getAdNo.
     */
    private String mAdNo;

    /**
     * Pairs parsed from command URLs. Nothing removes entries, so a key from an earlier command is
     * still present in later ones unless it is overwritten.
     */
    public Hashtable<String, String> mParams = new Hashtable<>();

    public Utils(Context context, PackageManager pm, WebView view) {
        Utils.context = context;
        this.pm = pm;
        mWebView = view;
    }

    /**
     * Scales by densityDpi/160, the baseline density, and rounds; for example, 10 dp at 480 dpi
     * gives 10 × 3 = 30 px. It reads system resources, so no context is needed.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().densityDpi;
        float px = Math.round(dp * (density / 160));
        return (int) px;
    }

    /**
     * Calls the page's confirm_coupon with true or false, depending on whether the package appears
     * in the installed-package list.
     */
    public void InstalledAppCheck(String packagename) {
        boolean tf = isSystemPackage(packagename);
        LogUtil.d("javascript:confirm_coupon(" + tf + ");");
        mWebView.loadUrl("javascript:confirm_coupon(" + tf + ");");
    }

    /**
     * From Android M onward, reads the wlan0 hardware address and falls back to eth0 if that is
     * empty. Older versions ask WifiManager for the connection's MAC address. On newer versions
     * the result is a colon-separated hex string, or an empty string.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceId = getMACAddress("wlan0");
            if (deviceId.isEmpty()) {
                deviceId = getMACAddress("eth0");
            }
        } else {
            WifiManager wifiMan = (WifiManager) context.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            deviceId = wifiInf.getMacAddress();
        }

        return deviceId;
    }

    /**
     * Finds the first interface whose name matches, ignoring case; a null name accepts the first
     * interface listed. Its hardware address is formatted as upper-case hex pairs, so bytes 0x02,
     * 0xAB give "02:AB". Returns an empty string when nothing matches, the address is null, or
     * anything throws.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    buf.append(String.format("%02X:", b));
                }
                // Removes the trailing colon that the "%02X:" pattern leaves after the last byte.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        } // exceptions are ignored
        return "";
    }

    /**
     * Opens the store details page for the package; the intent action uses this when the package
     * is not installed.
     */
    private void goMarket(String packageName) {
        String url = "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so reaching the return
     * means the package is installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does a linear search of the installed-package list for an exact name match and does not
     * inspect any system flag. GET_UNINSTALLED_PACKAGES also lists packages that were removed but
     * kept their data.
     */
    private boolean isSystemPackage(String PackageName) {
        boolean bRet = false;
        LogUtil.d("isSystemPackage");
        List<PackageInfo> pResolveinfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        LogUtil.i("appinfo: " + pResolveinfo);
        for (int nIndex = 0; nIndex < pResolveinfo.size(); nIndex++) {
            if (pResolveinfo.get(nIndex).packageName.equals(PackageName)) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Requests a Play Integrity token only when Google Play services reports SUCCESS; otherwise it
     * shows a guide dialog and sends no result to the page. A success is handled by
     * AttestationSuccessListener, and a failure sends setIntegrity(false) to the page.
     */
    public static void getBasicIntegrity(Context context) {
        //check google play service
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            LogUtil.d("google play service is available");
            // Play Integrity takes the nonce as web-safe, no-wrap base64
            String nonce = Base64.encodeToString((("adsync2:" + System.currentTimeMillis()) + "company.example").getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            // The nonce built above includes the current time in milliseconds, so repeated
            // requests carry different values.
            IntegrityManager integrityManager = IntegrityManagerFactory.create(context);
            Task<IntegrityTokenResponse> task = integrityManager
                    .requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonce).setCloudProjectNumber(345147219200L).build());
            // The context must be an Activity, or this cast throws. Binding the listeners to the
            // activity removes them when it stops.
            Activity activity = (Activity) context;
            task.addOnSuccessListener(activity, new AttestationSuccessListener(context))
                    .addOnFailureListener(activity, error -> {
                        String prefix = "Error: ";
                        // ApiException adds a status code, which is logged under a separate prefix
                        // before the shared message line.
                        if (error instanceof ApiException) {
                            ApiException apiException = (ApiException) error;
                            prefix = "[play] Error: ";
                            LogUtil.d("[play] Error: " + apiException.getStatusCode());
                        }
                        LogUtil.d(prefix + error.getMessage());
                        mWebView.loadUrl("javascript:setIntegrity(false);");
                    });
        } else { //google play service not available
            LogUtil.d("need to update google play services");
            // No token request is made on this path, so the page never receives a setIntegrity
            // call here.
            DialogUtil.getInsance(context).showMessageOK(R.string.safetynet_guide, DialogCallbacks.OK);
        }
    }

    /**
     * Does nothing before any instance exists or after destroy, because mWebView is null then.
     * IntegrityCallback reports through this method.
     */
    static void sendIntegrityResult(boolean result) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:setIntegrity(" + result + ")");
            LogUtil.d("load url " + result);
        }
    }

    public static void setGoogleApiKey(String key) {
        mGoogleApiKey = key;
    }

    /**
     * Shows a toast only in debug builds. If getResultOpen is positive, the server message is
     * shown; otherwise a fixed contact message is shown. Both are prefixed with the result code in
     * brackets.
     */
    public static void showErrorToast(final Context context, final BaseResult result) {
        if (LogUtil.isDebug()) {
            String errstr;
            if (result.getResultOpen() > 0) {
                errstr = "[" + result.getResultCode() + "] " + result.getResultMesg();
            } else {
                errstr = "[" + result.getResultCode() + "] 궁금한 사항이 있으면 dev@company.example로 문의바랍니다.";
            }
            Toast.makeText(context, errstr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it decodes standard base64 with
     * the platform default charset, so "aGk=" becomes "hi". Malformed input makes Base64.decode
     * throw IllegalArgumentException.
     */
    public String base64toString(String str) {
        byte[] decode;
        if (str == null || str.length() < 1) {
            return "";
        }
        decode = Base64.decode(str.getBytes(), Base64.DEFAULT);
        str = new String(decode);
        return str;
    }

    /**
     * Releases the static references held for the activity and WebView; call it only after the
     * last doAlert, which depends on both.
     */
    public void destroy() {
        context = null;
        mWebView = null;
    }

    /**
     * Dispatches on the "action" value, which isAppCommand must have parsed first; a missing
     * action returns at once and an unknown one does nothing. url values are base64-decoded and
     * text values are URL-decoded before use.
     */
    public void doAlert() {
        String action = mParams.get("action");
        LogUtil.e("action=[" + action + "]");
        if (action == null) {
            return;
        }

        switch (action) {
            case "intent":
                String package_name = mParams.get("package_name");
                // If installed, the app is started through its launch intent, or skipped when it
                // has none; otherwise the store page opens.
                boolean installed = isPackageInstalled(package_name);
                if (installed) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(package_name);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                } else {
                    goMarket(package_name);
                }
                break;
            case "browse":
                // The decoded URL is opened with ACTION_VIEW, so any scheme that some app handles
                // will work.
                String rurl = base64toString(mParams.get("url"));

                Uri uri = Uri.parse(rurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Only tstore: links show a dialog when no app can open them; other launch
                    // failures are caught and dropped.
                    if (rurl.startsWith("tstore:")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("알림").setMessage("티스토어가 설치되어 있지 않습니다.\n티스토어 설치 후 다시 하십시오")
                                .setPositiveButton(android.R.string.ok, null).setCancelable(false);
                        builder.create();
                        builder.show();

                    }
                }
                break;

            case "close":
                // Requires the context to be an Activity; this closes the screen hosting the
                // WebView.
                Activity a = (Activity) context;
                a.finish();
                break;

            case "market":
                Intent market = new Intent(Intent.ACTION_VIEW);
                String marketUrl = base64toString(mParams.get("url"));
                LogUtil.d("WebCommand " + String.format("market=> %s", marketUrl));
                if (marketUrl.startsWith("market://")) {
                    market.setData(Uri.parse(marketUrl));
                    market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(market);
                }
                break;

            case "device_id":
                // The raw ID is encrypted with AES_Util and then URL-encoded, so quote characters
                // become %27 and cannot break out of the single-quoted JS argument.
                String origin_id = getDeviceId(context.getApplicationContext());
                LogUtil.d("device_id: " + String.format("origin => %s", origin_id));

                try {
                    String enEncryptStr = AES_Util.encrypt(origin_id);
                    String encryptStr = URLEncoder.encode(enEncryptStr, "UTF-8");
                    LogUtil.e("device_id=[" + encryptStr + "]");
                    mWebView.loadUrl("javascript:" + "setDeviceID('" + encryptStr + "');");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "advertising_id":
                // Reads a value that some other code stored under pref_key_adver_id; nothing is
                // sent to the page while it is empty.
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                String adid = p.getString("pref_key_adver_id", "");
                LogUtil.d("case adid = " + adid);

                if (adid.length() > 0) {
                    mWebView.loadUrl("javascript:" + "setAdvertisingID('" + adid + "');");
                }
                break;

            case "toast":
                try {
                    // The text parameter arrives URL-encoded and is decoded as UTF-8 before it is
                    // shown.
                    showToast(URLDecoder.decode(mParams.get("text"), "utf8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case "clipboard":
                try {
                    // Copies the decoded text as plain text, then confirms with a toast.
                    String clipboardStr = URLDecoder.decode(mParams.get("text"), "utf8");
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", clipboardStr);
                    clipboard.setPrimaryClip(clip);
                    showToast("클립보드에 복사되었습니다.");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case "set_ad":
                // Only stored here; other code reads it through getAdNo.
                mAdNo = mParams.get("ad_no");
                break;

            case "popopen":
                String pno = mParams.get("pno");
                LogUtil.d("doAlert>> popopen.pno: " + pno);
                //프리퍼런스에 팝업번호 저장
                SharedPreferences pref = context.getSharedPreferences("PopupData", Activity.MODE_PRIVATE);
                LogUtil.d("doAlert>> PopupData.PopupNo: " + pref.getString("PopupNo", null));
                SharedPreferences.Editor PopupNo = pref.edit();
                PopupNo.clear();
                PopupNo.remove("PopupNo");
                PopupNo.putString("PopupNo", pno);
                PopupNo.commit();
                break;

            case "packadd":
                String pack_add = mParams.get("package_name");
                //프리퍼런스로 패키지 리스트 저장
                SharedPreferences pPrefer = context.getSharedPreferences("PackageList", Activity.MODE_PRIVATE);
                ArrayList<String> pPackageList = new ArrayList<>();

                //예전에 받아온 패키지 리스트
                int size = pPrefer.getInt("PL_size", 0);

                for (int i = 0; i < size; i++) {
                    pPackageList.add(pPrefer.getString("PN_" + i, null));
                }

                LogUtil.d("doAlert>> PackageList: " + pPackageList.toString());

                //리스트에 추가
                pPackageList.add(pack_add);

                LogUtil.d("doAlert>> PackageList + package_name: " + pPackageList.toString());

                SharedPreferences.Editor PL = pPrefer.edit();
                // An editor's clear runs before its puts at commit time, so the rewritten keys
                // survive and any stale keys are dropped.
                PL.clear();
                PL.putInt("PL_size", pPackageList.size());

                for (int i = 0; i < pPackageList.size(); i++) {
                    PL.remove("PN_" + i);
                    PL.putString("PN_" + i, pPackageList.get(i));
                }

                PL.commit();
                break;

            case "onestore":
                String onestoreUrl = base64toString(mParams.get("url"));
                Intent onestoreIntent = new Intent(Intent.ACTION_VIEW);
                if (onestoreUrl.startsWith("onestore://")) {
                    onestoreIntent.setData(Uri.parse(onestoreUrl));
                    try {
                        context.startActivity(onestoreIntent);
                    } catch (Exception e) {
                        final AlertDialog.Builder OneStoreAlert = new AlertDialog.Builder(context);
                        OneStoreAlert.setTitle("알림");
                        OneStoreAlert.setMessage("ONE 스토어 앱이 설치되어 있지 않습니다.\nONE 스토어 설치 후 다시 시도해 주세요.");
                        OneStoreAlert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent browser_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.onestore.co.kr"));
                                context.startActivity(browser_intent);
                            }
                        });
                        OneStoreAlert.setCancelable(false);
                        OneStoreAlert.create();
                        OneStoreAlert.show();
                    }
                }

                break;
            case "integrity":
                // Runs asynchronously; the page receives the verdict later through setIntegrity.
                Utils.getBasicIntegrity(context);
                break;
            case "installed":
                // Answers through confirm_coupon; see InstalledAppCheck.
                InstalledAppCheck(mParams.get("package_name"));
                break;
            default:
                break;
        }

    }

    public String getAdNo() {
        return mAdNo;
    }

    /**
     * Returns the live table itself, so changes by the caller affect later doAlert calls.
     */
    public Hashtable<String, String> getParam() {
        return mParams;
    }

    /**
     * Returns false and leaves mParams unchanged when the prefix is missing. Otherwise it splits
     * on & and each pair on =, keeping only the first two parts, so "app_cmd>action=toast&text=hi"
     * stores action and text, "a=b=c" stores a→b, and "a=" is dropped. A repeated key keeps its
     * last value.
     */
    public boolean isAppCommand(final String url) {
        if (!url.startsWith(CMD_PREFIX)) {
            return false;
        }
        String[] pairs;

        String sub = url.substring(CMD_PREFIX.length());
        pairs = sub.split("\\&");
        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            String[] values = pair.split("\\=");
            if (values.length >= 2) {
                mParams.put(values[0], values[1]);
            }
        }

        return true;
    }

    public void setAdNo(String adNo) {
        mAdNo = adNo;
    }

    /**
     * Uses the application context, so the toast does not depend on the current activity staying
     * alive.
     */
    public void showToast(String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
