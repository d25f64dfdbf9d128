/*
 * Keeps one SDK session in static fields, calls the reward server through Retrofit, and opens the
 * ad list as an activity or a fragment. init reads the partner ID from manifest meta-data and
 * fetches the encryption keys. After that, the advertising ID is looked up on a background thread
 * and passed to AdHandler. Each public request stores its context, callback and test flag, builds
 * encrypted request headers with setHeader, and runs getCheck first when no uid is cached. Results
 * go back through SessionCallback, and the action and point handlers finish with destroy, which
 * drops the context and callback.
 */
package com.brabelor.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brabelor.R;
import com.brabelor.http.CSyncApi;
import com.brabelor.http.HttpManager;
import com.brabelor.http.api.ResActionCompleted;
import com.brabelor.http.api.ResAppStarted;
import com.brabelor.http.api.ResGetCheck;
import com.brabelor.http.api.ResGetPoint;
import com.brabelor.http.api.ResKeys;
import com.brabelor.http.api.ResSetPoint;
import com.brabelor.http.util.DialogUtil;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrabelorSession {
    /**
     * Markers searched for in the first 1024 bytes of /proc/tty/drivers and /proc/cpuinfo by
     * checkQEmuDrivers; a single match marks the device as an emulator.
     */
    private static final String[] QEMU_DRIVERS = {"goldfish"};
    private static final String[] PC_CPU = {"Intel","AMD"};
    /**
     * Boolean preference set to true when the user confirms the ad-ID dialog. Once true, the
     * dialog is skipped by both getUserAgreement and showAdsyncList.
     */
    private static final String PREF_KEY_ACCEPT_ADID = "pref_key_accept_adid";
    public static final String PREF_KEY_CUSTOMER_ID = "pref_key_customer_id";
    public static final String PREF_KEY_ADVER_ID = "pref_key_adver_id";
    public static final String PREF_KEY_UID = "pref_key_uid";
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 100;
    public static final String SDK_VERSION = "5.8.0";
    /**
     * Tells getCheck which follow-up to run once the server has returned uid and pubIdx: open the
     * list, read points or withdraw points.
     */
    public enum Functype {ADLIST, GET_POINT, SET_POINT};
    private static boolean ispopup;
    private static String mPartnerId;
    private static String mCustomerId;
    /**
     * mUid and mPubIdx are filled only by a successful getCheck. A null value makes the next list
     * or point request run getCheck again, and setUserId nulls mUid when the customer ID changes.
     */
    private static String mUid;
    private static String mPubIdx;
    /**
     * Holds the advertising ID after AdHandler has encrypted and URL-encoded it, or an empty
     * string when no ID came back; setHeader sends it as the adid header.
     */
    private static String mAdverId;
    private static String mDeviceId;

    /**
     * Shared by every call: each public entry point replaces it, and destroy sets it to null.
     * Methods such as savePreference and setHeader dereference it, so they must run while a
     * context is stored.
     */
    private static Context mCtx;
    /**
     * Kept as strings and parsed to int only when the appStarted or actionCompleted request is
     * built. A non-numeric value makes that request return early without calling the callback.
     */
    private static String mAdNo = "";
    private static String mGrpNo = "";
    /**
     * Passed to HttpManager.setServerUrl before each request to choose between the test and live
     * server.
     */
    private static boolean mIsTest;
    /**
     * Withdrawal description. withdrawUserPoint stores it before the request, and setPoint sends
     * it later, possibly after a getCheck round trip.
     */
    private static String mWithdrawDesc = "";
    private static int TRY_NUM = 3;    // HTTP API 실패시 반복 횟수
    /**
     * Set to true when an emulator check fires and never set back to false in this class, so the
     * blind mode lasts for the life of the process.
     */
    private static boolean mIsBlind;
    private static String mGender = "";
    private static int mAge;
    /**
     * mRequestAppStart records an appStarted call made before the advertising ID was known.
     * mIsCheckedAdId becomes true once AdHandler has run, and AdHandler then replays the deferred
     * call.
     */
    private static boolean mRequestAppStart;
    private static SessionCallback mCallback;
    private static boolean mIsCheckedAdId;
    /**
     * Image resource for the close button, set by setCloseBtn and read directly from outside as a
     * public field.
     */
    public static int mCloseBtnId;
    /**
     * Zero means the list opens as an activity. Any other value is the container view ID the
     * fragment is added to.
     */
    private static int mFragmentResId;
    /**
     * Guards showAdsyncList against opening the list twice. It is cleared when getCheck fails and
     * otherwise changed through setIsStartedAdList.
     */
    private static boolean mIsStartedAdList;

    /**
     * Market identifier passed to the web list intent by startFreePangPang; it stays null until
     * setMarket is called.
     */
    private static String market_id;

    public static final String ARG_AD_NO = "com.brabelor.ad_no";
    public static final String ARG_LINK_URL = "com.brabelor.landing_url";
    public static final String ARG_IMG_URL = "com.brabelor.img_url";
    public static final String ARG_AD_LIST = "com.brabelor.ad_list";
    public static final String ARG_OPEN_NO = "com.brabelor.open_no";

    /**
     * Runs when the user refuses the ad-ID dialog. In activity mode only a toast is shown. In
     * fragment mode a fragment is still added to the stored container, built with a single fixed
     * argument instead of the session values.
     */
    public static void onAdidDeclined(Context context, DialogInterface dialogInterface, int which) {
        // '아니오'를 선택한 경우
        if (mFragmentResId == 0) {
            Toast.makeText(context, R.string.adid_cancelled, Toast.LENGTH_LONG).show();
        } else {
            AdSyncFragment adFragment = AdSyncFragment.newInstance("999");
            // mCtx must be a FragmentActivity here; showAdSyncFragment guarantees this by storing
            // the activity through showAdsyncList.
            FragmentActivity activity = (FragmentActivity) mCtx;
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            trans.add(mFragmentResId, adFragment);
            trans.commit();
        }
    }

    /**
     * 광고 리스트 화면을 띄운다
     * @param title 광고 리스트 타이틀
     */
    private static void getAdList(String title) {
        // In blind mode the web list opens with the blind flag set, and the uid, partner and
        // device values are not passed.
        if(mIsBlind) {
            Intent intent = new Intent(mCtx, FreePangPang.class);
            intent.putExtra("com.brabelor.blind", mIsBlind);
            mCtx.startActivity(intent);
        } else {
            // The list screens receive the ID as an extra, so a missing ID is sent as an empty
            // string rather than null.
            if( mAdverId == null ){
                mAdverId = "";
            }

            // mFragmentResId == 0 means the caller asked for an Activity. Any other value is the
            // container that the fragment is added to. In that case mCtx must be castable to FragmentActivity.
            if (mFragmentResId == 0) {  // Activity로 부르는 경우
                Intent intent = new Intent(mCtx, AdSyncList.class);
                intent.putExtra("com.brabelor.cust_id", mCustomerId);
                intent.putExtra("com.brabelor.pub_idx", mPubIdx);
                intent.putExtra("com.brabelor.uid_num", mUid);
                intent.putExtra("com.brabelor.title", title);
                intent.putExtra("com.brabelor.partner_no", mPartnerId);
                intent.putExtra("com.brabelor.device_id", mDeviceId);
                intent.putExtra("com.brabelor.advertising_id", mAdverId);
                intent.putExtra("com.brabelor.test", mIsTest);
                mCtx.startActivity(intent);
            } else {    // Fragment 로 부르는 경우
                // The fragment receives the same session values that the activity path puts into
                // intent extras.
                AdSyncFragment adFragment =
                    AdSyncFragment.newInstance(mAdverId, mPartnerId, mUid, mPubIdx, mDeviceId, title, mCustomerId, mIsTest);
                FragmentActivity activity = (FragmentActivity) mCtx;
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                // The transaction is only committed here. Nothing in this method adds it to the
                // back stack.
                trans.add(mFragmentResId, adFragment);
                trans.commit();
            }
        }
    }

    /**
     * 리워드 적립 결과를 리턴하는 서버 API 호출
     * @param context Context
     * @param adNo String 캠페인 번호
     * @param grpNo String 그룹 번호
     * @param ranKey String 키값
     * @param callback Callback
     */
    public static void actionCompleted(Context context, String adNo, String grpNo, String ranKey, SessionCallback callback) {
        // Unlike the point requests, this entry does not clear mIsTest elsewhere first, so the
        // flag is set explicitly below to force the live server.
        mCtx = context;
        mAdNo = adNo;
        mGrpNo = grpNo;
        mCallback = callback;
        mIsTest = false;

        // Shares the request code with actionCompletedTest; only the mIsTest value set above
        // differs.
        actionCompleted(ranKey);
    }

    /**
     * Posts a completed action for mAdNo and mGrpNo together with the caller's key. It reports
     * getFinal from the response, or -1 when the body is null or the call fails, and then clears
     * the session.
     */
    private static void actionCompleted(String ranKey) {
        HttpManager httpManager = HttpManager.getInstance();
        // The server URL is chosen before any check, so a later early return still leaves
        // HttpManager pointing at the chosen server.
        httpManager.setServerUrl(mIsTest);

        // Partner ID check
        if (!checkPartner(mCtx)) { return; }

        // setHeader needs mPartnerId, which checkPartner has just loaded, so the two calls must
        // stay in this order.
        setHeader();

        // 디바이스 아이디 인코딩
        String d_key;
        try {
            // The device ID is sent encrypted as d_key. If encryption fails, the method returns
            // without calling back, so the caller's callback is never invoked.
            d_key = AES_Util.encrypt(BrabelorSession.mDeviceId);
        } catch (Exception e) {
            LogUtil.e("Encoding Exception : " + e.getMessage());
            return;
        }

        int adNo;
        int grpNo;
        try {
            // For example, adNo "120" and grpNo "3" become 120 and 3, while "12a" throws and ends
            // the request without a callback.
            adNo = Integer.valueOf(mAdNo);
            grpNo = Integer.valueOf(mGrpNo);
        } catch (NumberFormatException e) {
            LogUtil.e("Illegal parameter Ad No and Group No : " + e.getMessage());
            return;
        }

        Call<ResActionCompleted> call = httpManager.getApiService()
            .actionCompleted(adNo, BrabelorSession.mAdverId, d_key, grpNo, ranKey);
        call.enqueue(new Callback<ResActionCompleted>() {

            @Override
            public void onResponse(Call<ResActionCompleted> call,
                                   Response<ResActionCompleted> response) {
                if (mCallback != null) {
                    ResActionCompleted resActionCompleted = response.body();
                    if (resActionCompleted != null) {
                        // With no callback registered the response is ignored, but destroy still
                        // runs below.
                        mCallback.onResult(mCtx, resActionCompleted.getFinal());
                    } else {
                        mCallback.onResult(mCtx, -1);
                        LogUtil.e("Server Response Error");
                    }
                }
                // Clearing the session here means every later request must supply its context and
                // callback again.
                BrabelorSession.destroy();
            }

            @Override
            public void onFailure(Call<ResActionCompleted> call, Throwable t) {
                if (mCallback != null)
                    mCallback.onResult(mCtx, -1);
                BrabelorSession.destroy();
            }
        });
    }

    /**
     * 테스트 서버에 리워드 적립 결과를 리턴하는 서버 API 호출
     * @param context Context
     * @param adNo String 캠페인 번호
     * @param grpNo String 그룹 번호
     * @param ranKey String 키값
     * @param callback Callback
     */
    public static void actionCompletedTest(Context context, String adNo, String grpNo, String ranKey, SessionCallback callback) {
        mCtx = context;
        mAdNo = adNo;
        mGrpNo = grpNo;
        mCallback = callback;
        // The test variant differs from actionCompleted only in setting mIsTest to true, which
        // points HttpManager at the test server.
        mIsTest = true;

        actionCompleted(ranKey);
    }


    /**
     * Looks up the advertising ID off the main thread. It falls back to the app set ID when the
     * lookup yields null or the all-zero ID string, and in both cases ends in sendAdId, which
     * hands the value to AdHandler.
     */
    @SuppressLint("NewApi")
    public static void advertisingId(Context context) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                // Each lookup keeps its own placeholder, so adInfo is not null when the lookup
                // throws and another thread's lookup cannot overwrite it.
                AdvertisingIdClient.AdInfo adInfo = new AdvertisingIdClient.AdInfo(null, false);
                try {
                    // A failed lookup leaves the placeholder with a null ID, which leads to the
                    // app set ID path below.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                String advertisingId = adInfo.getId();
                if (advertisingId == null || "00000000-0000-0000-0000-000000000000".equals(advertisingId)) {
                  
                    LogUtil.i("Couldn't get Advertisement Id, using app set ID instead");
                    // AppSetId.init receives sendAdId as its result callback, so the app set ID
                    // flows through the same handler as an advertising ID.
                    AppSetId.init(context, BrabelorSession::sendAdId);

                } else {
                    sendAdId(advertisingId);
                }
            }
        };
        thread.start();
    }

    /**
     * Receives the ID on the looper thread of m_hd, so session fields are written there and not on
     * the lookup thread.
     */
    @SuppressLint("HandlerLeak")
    public static class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
           
            // Set before the ID is processed, so an appStarted call arriving after this message is
            // not deferred again.
            mIsCheckedAdId = true;

            // The bundle value may be the raw advertising ID or the app set ID.
            // encodeAdvertisingId returns null for a null input, which the next check turns into
            // "".
            mAdverId = encodeAdvertisingId(bundle.getString("adver_id"));   // Advertising Id or App Set ID
            if( mAdverId == null ){
                mAdverId = "";
            }

            if (mCtx != null) {
                // The first ID stored is kept: later IDs update mAdverId but do not overwrite a
                // saved non-empty preference.
                String prefAdverId = PreferenceManager.getDefaultSharedPreferences(mCtx).getString(PREF_KEY_ADVER_ID, "");
                if (TextUtils.isEmpty(prefAdverId))    // 저장된 광고 ID가 없는 경우
                    savePreference(BrabelorSession.PREF_KEY_ADVER_ID, mAdverId);
            }

            // Replays an appStarted call that was deferred because it arrived before any ID had
            // been handled.
            if (mRequestAppStart)
                appStarted();
        }
    };

    /**
     * Created when the class loads, with no looper given, so it binds to the looper of the thread
     * that first touches BrabelorSession. That thread must have a looper, or creating the handler
     * throws.
     */
    public static AdHandler m_hd = new AdHandler();

    /**
     * Callable from any thread. The ID travels in the message bundle under "adver_id", which is
     * the key AdHandler reads back.
     */
    public static void sendAdId(String adid) {
        Bundle bundle = new Bundle();
        bundle.putString("adver_id", adid);
        Message msg = m_hd.obtainMessage();
        msg.setData(bundle);
        m_hd.sendMessage(msg);
    }

    /**
     * Reports an app start for mAdNo and mGrpNo. If the advertising ID has not been handled yet,
     * the request is parked and AdHandler calls this method again later.
     */
    private static void appStarted() {
        // Deferring keeps mAdverId from being sent empty just because the background lookup is
        // still running.
        if (!mIsCheckedAdId) {
            mRequestAppStart = true;
            return;
        }
        // Cleared before the request, so a later AdHandler message does not send a second app
        // start.
        mRequestAppStart = false;

        HttpManager httpManager = HttpManager.getInstance();
        httpManager.setServerUrl(mIsTest);

        // Partner ID check
        if (!checkPartner(mCtx)) { return; }
        setHeader();

        // 디바이스 아이디 인코딩
        String d_key;
        try {
            d_key = AES_Util.encrypt(mDeviceId);
        } catch (Exception e) {
                LogUtil.e("Encoding Exception : " + e.getMessage());
            return;
        }

        int adNo;
        int grpNo;
        try {
            adNo = Integer.valueOf(mAdNo);
            grpNo = Integer.valueOf(mGrpNo);
        } catch (NumberFormatException e) {
            LogUtil.e("Illegal parameter Ad No and Group No : " + e.getMessage());
            return;
        }

        // Same request shape as actionCompleted but without a key. The result arrives through
        // mCallback as getFinal, or -1 on a null body or failure.
        Call<ResAppStarted> call = httpManager.getApiService()
            .appStarted(adNo, mAdverId, d_key, grpNo);
        call.enqueue(new Callback<ResAppStarted>() {

            @Override
            public void onResponse(Call<ResAppStarted> call,
                                   Response<ResAppStarted> response) {
                if (mCallback != null) {
                    ResAppStarted resAppStarted = response.body();
                    if (resAppStarted != null) {
                        mCallback.onResult(mCtx, resAppStarted.getFinal());
                    } else {
                        mCallback.onResult(mCtx, -1);
                        LogUtil.e("Server Response Error");
                    }
                }
                BrabelorSession.destroy();
            }

            @Override
            public void onFailure(Call<ResAppStarted> call, Throwable t) {
                if (mCallback != null)
                    mCallback.onResult(mCtx, -1);
                BrabelorSession.destroy();
            }
        });
    }

    /**
     * Stores the request values for the live server. The request may run now or later from
     * AdHandler, so the stored values must not be overwritten before it runs.
     */
    public static void appStarted(Context context, String adNo, String grpNo, SessionCallback callback) {
        mCtx = context;
        mAdNo = adNo;
        mGrpNo = grpNo;
        mCallback = callback;
        mIsTest = false;

        appStarted();
    }

    /**
     * Test-server version of appStarted(Context, ...), differing only in mIsTest.
     */
    public static void appStartedTest(Context context, String adNo, String grpNo, SessionCallback callback) {
        mCtx = context;
        mAdNo = adNo;
        mGrpNo = grpNo;
        mCallback = callback;
        mIsTest = true;

        appStarted();
    }

    // 매니페스트 meta-data 에서 partner ID 를 읽어 설정 여부를 확인한다
    private static boolean checkPartner(Context context) {
        // Loads partner_id from the app's manifest meta-data into mPartnerId, which setHeader,
        // getCheck and getKeys all use.
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app without a meta-data bundle gets null here, which fails the check below.
            mPartnerId = metaData == null ? null : metaData.getString("partner_id");
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup throws, mPartnerId keeps the value it had from an earlier
            // call.
            LogUtil.e("Exception : " + e.getMessage());
        }
        // A missing ID shows a toast and returns false, and the callers return without calling
        // their callback.
        if (mPartnerId == null) {
            Toast.makeText(context,
                    "파트너 ID 가 설정되지 않았습니다.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Drops the context and callback only. IDs, uid, keys and flags stay cached for later
     * requests.
     */
    public static void destroy() {
        LogUtil.i("Clean Up");
        mCtx = null;
        mCallback = null;
    }

    /**
     * 광고 아이디 암호화한다.
     */
    public static String encodeAdvertisingId(String adid) {

        // Encrypts the ID and then URL-encodes the result so it can be sent as a request value. A
        // null ID is returned as null without encryption.
        String ret = adid;
        if( adid != null ){
            try {
                ret = AES_Util.encrypt(adid);
                ret = URLEncoder.encode(ret, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Network operator name, sent as the carrier header.
     */
    private static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Registers or looks up the user with the encrypted partner and customer IDs, age and gender.
     * On success it caches uid and pubIdx and then runs the step chosen by func.
     */
    private static void getCheck(String title, Functype func) {
        HttpManager httpManager = HttpManager.getInstance();

        String pn;  // partner ID 암호화
        String key;
        String ci;  // 고객 ID 암호화
        try {
            // The partner ID is encrypted twice: once as pn, and once through the flagged overload
            // as key. Both are needed by the check request.
            pn = AES_Util.encrypt(mPartnerId);
            key = AES_Util.encrypt(mPartnerId, true);
            ci = AES_Util.encrypt(mCustomerId);
        } catch (Exception e) {
            LogUtil.e("Encoding Exception : " + e.getMessage());
            return;
        }
        // SDK_VERSION, mAge and mGender are sent as they stand. mAge is 0 and mGender is "" unless
        // the setters were called.
        Call<ResGetCheck> call = httpManager.getApiService()
            .getCheck(pn, key, ci, SDK_VERSION, mAge, mGender);
        call.enqueue(new Callback<ResGetCheck>() {

            @Override
            public void onResponse(Call<ResGetCheck> call, Response<ResGetCheck> response) {
                try {
                    ResGetCheck resGetCheck = response.body();

                    if (resGetCheck == null) {
                        LogUtil.e("getCheck API Fail : response body is null");
                    } else {
                        // A false result shows the server's error toast and then falls through to
                        // the failure handling below.
                        if (resGetCheck.getResult()) {
                            mUid = resGetCheck.getUid();
                            mPubIdx = resGetCheck.getPubIdx();
                            LogUtil.d("getCheck API ok");
                            // The uid is also saved to preferences, while mPubIdx is held only in
                            // memory.
                            savePreference(PREF_KEY_UID, mUid);

                            // Each branch uses values just cached above. GET_POINT and SET_POINT
                            // rely on mUid, while ADLIST also passes mPubIdx to the list.
                            switch (func) {
                                case ADLIST:
                                    getAdList(title);
                                    break;
                                case GET_POINT:
                                    getPoint();
                                    break;
                                case SET_POINT:
                                    setPoint();
                                    break;
                            }
                            // Returning here skips the failure handling that follows, so a
                            // successful check never reports -1.
                            return;
                        } else {
                            LogUtil.e("Get Check API Error : " + resGetCheck.getResultMesg());
                            Utils.showErrorToast(mCtx, resGetCheck);
                        }
                    }
                    // A failed check clears the running flag so the list can be requested again,
                    // and a point request reports -1.
                    mIsStartedAdList = false;
                    if (func != Functype.ADLIST && mCallback != null)
                        mCallback.onResult(mCtx, -1);
                } catch (Exception e) {
                    LogUtil.e("Failed to get check : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResGetCheck> call, Throwable t) {
                LogUtil.e("Failed to get check : " + t.getMessage());
                // A network failure gets the same handling as a rejected check. An ADLIST request
                // never calls back on failure; only point requests receive -1.
                mIsStartedAdList = false;
                if (func != Functype.ADLIST && mCallback != null)
                    mCallback.onResult(mCtx, -1);
            }
        });
    }

    /**
     * Returns "" for a null input or when encryption throws, so header values are never null.
     */
    private static String getEnc(String str) {
        String enc = "";
        if ( null != str ) {
            try {
                enc = AES_Util.encrypt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enc;
    }

    /**
     * 암호화 키 조회 API
     * */
    private static void getKeys() {
        // Keys already in AES_Util mean init succeeded before. The callback gets true at once and
        // no advertising ID lookup is started again.
        if (AES_Util.key != null) {
            if (mCallback != null) {
                mCallback.onResult(mCtx, true);
                mCallback = null;
            }
            return;
        }

        HttpManager httpManager = HttpManager.getInstance();
        // Only the plain partner ID is sent, since nothing can be encrypted before the keys
        // arrive.
        Call<ResKeys> call = httpManager.getApiService().getKeys(mPartnerId);
        call.enqueue(new Callback<ResKeys>() {
            @Override
            public void onResponse(Call<ResKeys> call, Response<ResKeys> response) {

                ResKeys reskeys = response.body();
                LogUtil.e("reskeys = " + reskeys);

                if (reskeys != null) {
                    // Both keys are stored in static fields of AES_Util, so every later encrypt
                    // call in this class depends on this response.
                    AES_Util.key = reskeys.getEncKey();
                    AES_Util.key2 = reskeys.getAuthKey();
                    Utils.setGoogleApiKey(reskeys.getGoogleApiKey());
                    // The advertising ID lookup, and the true result, happen only while a context
                    // is still stored. With mCtx null, neither the lookup nor the callback runs.
                    if(mCtx != null )  {
                        advertisingId(mCtx);
                        if (mCallback != null) {
                            mCallback.onResult(mCtx, true);
                            mCallback = null;
                        }
                    }
                } else if (mCallback != null) {
                    // A response without a body counts as a failure and is not retried, unlike the
                    // network failure path below.
                    mCallback.onResult(mCtx, false);
                    mCallback = null;
                }
            }

            @Override
            public void onFailure(Call<ResKeys> call, Throwable t) {
                Log.e("AdSync", "Get Encrypt Key error");
                // The counter is static and decremented on every failure. With TRY_NUM = 3 the
                // checks are 3>0, 2>0, 1>0 and then 0>0, so there are three retries and four
                // requests in all. After the last one the callback is told false.
                if (TRY_NUM-- > 0) {
                    Log.e("AdSync", "Retry to get Encrypt Key");
                    getKeys();
                } else if (mCallback != null) {
                    mCallback.onResult(mCtx, false);
                    mCallback = null;
                }
            }
        });
    }

    /**
     * Reads the user's point balance for the cached uid and reports it through mCallback, with -1
     * when the body is null or the call fails.
     */
    private static void getPoint() {
        HttpManager httpManager = HttpManager.getInstance();

        LogUtil.d("mCustomerId = " + mCustomerId);

        String ci;
        try {
            // Only the customer ID is encrypted; the partner ID and uid are passed as plain values
            // to this request.
            ci = AES_Util.encrypt(mCustomerId);
        } catch (Exception e) {
            LogUtil.e("Encoding Exception : " + e.getMessage());
            return;
        }
        LogUtil.d("call getPoint : pn=" + mPartnerId + ", uid=" + mUid + ", ci=" + ci);
        Call<ResGetPoint> call = httpManager.getApiService().getPoint(mPartnerId, mUid, ci);
        call.enqueue(new Callback<ResGetPoint>() {
            @Override
            public void onResponse(Call<ResGetPoint> call,
                                   Response<ResGetPoint> response) {
                ResGetPoint resGetPiont = response.body();
                if (mCallback != null)
                    mCallback.onResult(mCtx, resGetPiont != null ? resGetPiont.getPoint() : -1);
                // The session is cleared after the result is delivered, so a point request needs a
                // new context next time.
                BrabelorSession.destroy();
            }

            @Override
            public void onFailure(Call<ResGetPoint> call, Throwable t) {
                if (mCallback != null)
                    mCallback.onResult(mCtx, -1);
                BrabelorSession.destroy();
            }
        });
    }

    /**
     * Asks once for consent to use the ad ID and remembers a yes in preferences. A no is reported
     * as false but not stored, so the dialog appears again next time. Uses the stored mCtx, so a
     * context must already be set.
     */
    public static void getUserAgreement(final SessionCallback callback) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mCtx);
        boolean isAccepted = pref.getBoolean(PREF_KEY_ACCEPT_ADID, false);

        if (isAccepted) {
            callback.onResult(mCtx, true);
        } else {
            // The first listener is the confirm button. It stores the consent before reporting
            // true, so a callback that makes a request will already see the flag.
            DialogUtil.getInsance(mCtx).showMessageConfirm(R.string.guide_ad_confirm, (dialogInterface, i) -> {
                LogUtil.e("fist listener: which = " + i);
                pref.edit().putBoolean(PREF_KEY_ACCEPT_ADID, true).apply();
                callback.onResult(mCtx, true);
            }, (dialogInterface, i) -> {
                LogUtil.e("second listener: which = " + i);
                callback.onResult(mCtx, false);
            });
        }
    }

    /**
     * Public entry for the live server; the private overload does the work.
     */
    public static void getUserPoint(Context context, SessionCallback callback) {
        getUserPoint(context, callback, false);
    }

    /**
     * Gets points in one or two round trips: straight to getPoint when mUid is cached, or through
     * getCheck with GET_POINT when it is not.
     */
    private static void getUserPoint(Context context, SessionCallback callback, boolean test) {
        mCtx = context;
        mIsTest = test;
        mCallback = callback;

        // Partner ID
        try {
            Bundle metaData = mCtx.getPackageManager()
                    .getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            mPartnerId = metaData == null ? null : metaData.getString("partner_id");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Exception : " + e.getMessage());
        }
        if (mPartnerId == null) {
            Toast.makeText(mCtx,
                    "파트너 ID 가 설정되지 않았습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        // 고객 아이디 확인
        if (!TextUtils.isEmpty(mCustomerId)) {
            HttpManager httpManager = HttpManager.getInstance();
            httpManager.setServerUrl(mIsTest);
            setHeader();
            // mUid is null on first use and after setUserId sees a new customer ID, which forces a
            // fresh check.
            if (mUid == null) {
                getCheck("", Functype.GET_POINT);
            } else {
                getPoint();
            }
        } else {
            // Without a customer ID only a toast appears and the callback is never called.
            Toast.makeText(mCtx,
                    "고객ID가 설정되지 않았습니다. 앱을 다시 시작해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void getUserPointTest(Context context, SessionCallback callback) {
        getUserPoint(context, callback, true);
    }

    /**
     * Builds the appstore_id header: the part before '@' of the first account of type com.google,
     * encrypted with getEnc. Returns "" when there is no such account or the name has no '@'.
     */
    public static String getUsername() {
        String realId = "";
        try {
            String possibleEmail = "";
            AccountManager accountManager = AccountManager.get(mCtx);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            List< String > possibleEmailList = new LinkedList<String>();

            for(Account account: accounts) {
                possibleEmail = account.name;
                possibleEmailList.add(possibleEmail);
            }

            // For example, accounts named "a@x" and "b@y" give "a" as the plain value before
            // encryption; the second account is ignored.
            if(!possibleEmailList.isEmpty() && possibleEmailList.get(0) != null){
                //첫 번째 계정을 사용하도록 처리하고 있음
                String email = possibleEmailList.get(0);
                String[] parts = email.split("@");
                // A name without '@' splits into one part, so realId stays "".
                if (parts.length > 1){
                    possibleEmail = parts[0];
                    realId = getEnc(possibleEmail);
                }
            }
        }catch(Exception e){
            LogUtil.e("getAccount Error : " + e.getMessage());
        }

        return realId;
    }

    /**
     * Starts the session without the consent dialog: device ID, partner check, then the keys. The
     * advertising ID lookup follows in getKeys once the keys arrive.
     */
    public static void init(Context context) {
        mCtx = context;
        mDeviceId = Utils.getDeviceId(context);

        // Partner ID check
        if (!checkPartner(mCtx)) { return; }

        // mCallback is not set by this overload, so any callback left from an earlier call is the
        // one getKeys reports to.
        getKeys();
    }

    /**
     * Same start-up as init(Context), but only after the user consents. A refusal is reported to
     * the callback as false and nothing else runs.
     */
    public static void init(Context context, SessionCallback callback) {
        mCtx = context;
        mCallback = callback;

        // getUserAgreement reads mCtx, which is why the context is stored above before the call.
        getUserAgreement((ctx, result) -> {
            LogUtil.e("callback result = " + result);
            // SessionCallback passes the result as an object, so the boolean sent by
            // getUserAgreement is cast back here.
            if ((Boolean) result) {
                mDeviceId = Utils.getDeviceId(context);

                // Partner ID check
                if (!checkPartner(mCtx)) { return; }

                getKeys();
            } else {
                if (callback != null) {
                    callback.onResult(context, false);
                }
            }
        });
    }

    /** BlueStacks 공유 폴더 존재 여부 */
    private static Boolean isBlueStacks() {
        // Checks for a specific shared folder under external storage that one emulator creates;
        // any device with that path counts as an emulator.
        File sharedFolder = new File(Environment.getExternalStorageDirectory().toString()
                + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder");

        if (sharedFolder.exists())
            return true;
        else
            return false;
    }

    /**
     * Scores eight build-property checks, each adding at most one point, and returns true at four
     * or more. For example, product "sdk_x86", brand "generic_x86", device "generic_x86" and
     * hardware "goldfish" give 4 and return true, while a device matching only three checks
     * returns false.
     */
    public static boolean isEmulator() {
        boolean result = false;
        int limit = 4;
        int detectPoint = 0;

        // 모델명 체크
        String model = Build.MODEL;

        // 공용 파라미터
        String manufacture = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String hardware = Build.HARDWARE;
        String fingerprint = Build.FINGERPRINT;
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String serial = Build.SERIAL;

        // Check #1 //
        if (product.equals("sdk") ||
            product.equals("google_sdk") ||
            product.equals("sdk_phone_x86") ||
            product.equals("sdk_google_phone_x86") ||
            product.equals("sdk_phone_x86_64") ||
            product.equals("sdk_x86") ||
            product.toLowerCase().contains("nox") ||
            product.toLowerCase().contains("a0001") ||
            product.equals("vbox86p"))
            detectPoint++;

        // Check #2 //
        if (manufacture.equals("unknown") ||
            manufacture.contains("Genymotion"))
            detectPoint++;

        // Check #3 //
        if (brand.equals("generic") ||
            brand.equals("generic_x86") ||
            brand.equals("Android"))
            detectPoint++;

        // Check #4 //
        if (device.equals("generic") ||
            device.equals("generic_x86") ||
            device.equals("generic_x86_64") ||
            device.equals("vbox86p"))
            detectPoint++;

        // Check #5 //
        if (model.equals("sdk") ||
            model.contains("google_sdk") ||
            model.toLowerCase().contains("droid4x") ||
            model.contains("Emulator") ||
            model.equals("Android SDK built for x86") ||
            model.equals("Android SDK built for x86_64"))
            detectPoint++;

        // Check #6 //
        if (hardware.equals("goldfish") ||
            hardware.equals("vbox86"))
            detectPoint++;

        // Check #7 //
        if (fingerprint.startsWith("generic") ||
            fingerprint.contains("sdk_google_phone_x86/generic_x86") ||
            fingerprint.contains("Android/sdk_phone_x86_64/generic_x86_64"))
            detectPoint++;

        // Check #8 //
        if (board.toLowerCase().contains("nox") ||
            bootloader.toLowerCase().contains("nox") ||
            hardware.toLowerCase().contains("nox") ||
            serial.toLowerCase().contains("nox"))
            detectPoint++;

        // Requiring several matches keeps one unusual build value on a real phone from marking it
        // as an emulator.
        if (detectPoint >= limit)
            result = true;

        return result;
    }

    // Nox 에뮬레이터 감지
    private static Boolean isNox() {
        // Detects one emulator by a file at the filesystem root. Any of the three file tests being
        // true is enough.
        File gInfo = new File("/ueventd.nox.rc");
        if (gInfo.exists() || gInfo.canRead() || gInfo.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the active network is mobile data. A null context or no active network
     * returns false.
     */
    private static boolean isOnlineToMobile() {
        if (mCtx == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            LogUtil.d("isOnline : TYPE_MOBILE");
            return true;
        }
        return false;
    }

    /**
     * Same as isOnlineToMobile but for Wi-Fi. showAdsyncList needs one of the two to be true
     * before it continues.
     */
    private static boolean isOnlineToWifi() {
        if (mCtx == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            LogUtil.d("isOnline : TYPE_WIFI");
            return true;
        }
        return false;
    }

    // 에뮬레이터 패키지 설치 여부 파악
    private static boolean checkPackageName() {

        //에뮬레이터 패키지
        List<String> Emulator_PackageName = new ArrayList<>();

        //지니모션
        Emulator_PackageName.add("com.google.android.launcher.layouts.genymotion");

        //블루스텍 에뮬
        Emulator_PackageName.add("com.bluestacks");

        //녹스 에뮬
        Emulator_PackageName.add("com.bignox.app");

        //MEmu 에뮬
        Emulator_PackageName.add("com.microvirt.memuime");

        Emulator_PackageName.add("com.vphone.launcher");

        //안디
        Emulator_PackageName.add("org.greatfruit.andy.ime");
        Emulator_PackageName.add("org.greatfruit.andy.clipboard");
        Emulator_PackageName.add("org.greatfruit.andy.appmonitor");

        Emulator_PackageName.add("com.kop.zkop");


        // Scans every installed application against the package list above, so the cost grows with
        // the number of installed apps. The first match returns true.
        final List<ApplicationInfo> applications = mCtx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : applications)
        {
            if (Emulator_PackageName.contains(app.packageName))
                return true;
        }
        return false;
    }  //end func


    //드라이버 유무 파악
    private static boolean checkQEmuDrivers()
    {
        // Reads at most the first 1024 bytes of each file. Unread bytes stay zero, and a marker
        // beyond that range is not found.
        File[] drivers_files = {new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};

        for (File file : drivers_files)
        {
            if (file.exists() && file.canRead())
            {
                // 파일을 읽기 위해, inputstream object 열기.
                byte[] datas = new byte[1024];

                try
                {
                    FileInputStream is = new FileInputStream(file);
                    // A single read may fill less than the buffer. If it throws, the zeroed buffer
                    // is still searched and finds nothing.
                    is.read(datas);
                    is.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Data buffer -> string
                String data = new String(datas);

                // "goldfish" 항목을 찾을 수 있다먼, 에뮬레이터 해당
                for (String known_qemu_driver : QEMU_DRIVERS)
                {
                    // Returns on the first marker found in the first readable file that contains
                    // one.
                    if (data.indexOf(known_qemu_driver) != -1)
                    {
                        return true;
                    }
                }//end for
            }//end if
        }//end foreach
        return false;
    }//end func

    //CPU 확인 함수
    private static Boolean isPcCpu() {
        boolean result = false;
        byte[] bytes = new byte[1024];
        File gInfo = new File("/proc/cpuinfo");

        if (gInfo.exists() && gInfo.canRead() ) {
            try {
                FileInputStream is = new FileInputStream(gInfo);
                is.read(bytes);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String cpuInfo = new String(bytes);
            LogUtil.d(cpuInfo);

            for (String known_cpu_driver : PC_CPU)
            {
                if (cpuInfo.contains(known_cpu_driver))
                {
                    result =  true;
                }
            }//end for
        }

        return result;
    }

    /**
     * Lets the list screens report a result code through the callback stored by showAdsyncList or
     * showAdSyncFragment.
     */
    public static void onAdListResponse(int resultCode) {
        if (mCallback != null)
            mCallback.onResult(mCtx, resultCode);
    }

    /**
     * Writes one string to the default shared preferences through the application context; apply
     * saves asynchronously. mCtx must be set.
     */
    public static void savePreference(String key, String value) {
        Context context = mCtx.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setAge(int age) {
        mAge = age;
    }

    /**
     * An unparsable value such as "abc" is logged and leaves the previous age unchanged.
     */
    public static void setAge(String age) {
        try {
            int inAge = Integer.parseInt(age);
            setAge(inAge);
        } catch (NumberFormatException e) {
            LogUtil.e("Not valid number for age");
        }
    }

    // 닫기 버튼이미지 설정한다
    public static void setCloseBtn(int closeBtnId) {
        // Stores the close button image ID, which other classes read through the public
        // mCloseBtnId field.
        mCloseBtnId = closeBtnId;
    }

    /**
     * Only forwards the flag to LogUtil, which controls log output.
     */
    public static void setDebug(boolean debugVisible) {
        LogUtil.setDebug(debugVisible);
    }

    /**
     * 성별을 설정한다.
     */
    public static void setGender(String gender) {
        // Stored in upper case, so "m" is sent as "M". The argument must not be null.
        mGender = gender.toUpperCase();
    }

    /**
     * Builds the header map sent with every later request: encrypted partner ID, key and customer
     * ID, the encoded ad ID, the encrypted device ID, OS and kernel versions, carrier, model and
     * the account-derived ID. Any exception leaves HttpManager's headers as they were.
     */
    private static void setHeader() {
        String pn;
        String key;
        String ci;

        HashMap<String, String> headerMap = new HashMap<String, String>();
        try {
            // Needs the keys from getKeys and a loaded mPartnerId. An encryption failure ends up
            // in the catch below and no headers are set.
            pn = AES_Util.encrypt(mPartnerId);
            key = AES_Util.encrypt(mPartnerId, true);
            ci = getEnc(mCustomerId);

            LogUtil.e("pn = " + mPartnerId);
            LogUtil.e("ci = " + mCustomerId);
            LogUtil.e("di = " + mDeviceId);

            headerMap.put("pn", pn);
            headerMap.put("ci", ci);
            // The ad ID may still be empty if the background lookup has not finished, so a request
            // can go out before AdHandler has run.
            headerMap.put("adid", mAdverId == null ? "" : mAdverId);
            headerMap.put("d_key", getEnc(mDeviceId));
            headerMap.put("os_type", "A");
            headerMap.put("os_ver", Build.VERSION.RELEASE);
            headerMap.put("kernel", System.getProperty("os.version"));
            headerMap.put("sdk_ver", BrabelorSession.SDK_VERSION);
            headerMap.put("key", key);

            // getCarrier and getUsername both use mCtx, so setHeader must run while a context is
            // stored.
            headerMap.put("carrier", getCarrier(mCtx));
            headerMap.put("device_name", Build.MODEL);

            headerMap.put("appstore_id", getUsername());

            HttpManager httpManager = HttpManager.getInstance();
            // The map replaces the headers in the HttpManager singleton, which all later API calls
            // share.
            httpManager.setHeader(headerMap);

            LogUtil.d("header = " + headerMap);
        } catch (Exception e) {
            LogUtil.e("Exception : " + e.getMessage());
            return;
        }

    }

    // 광고 목록이 실행중인지 여부값 설정한다.
    public static void setIsStartedAdList(boolean isStarted) {
        // Called from outside, for example by the list screens, to mark the list as running or
        // closed. While the value is true, showAdsyncList ignores new requests.
        mIsStartedAdList = isStarted;
    }

    public static void setMarket(String market) {
        // Stored only for the web list, where startFreePangPang passes it as an extra.
        market_id = market;
    }

    /**
     * Withdraws points for the cached uid using mWithdrawDesc. It reports the point value from the
     * response, or -1 on a null body or failure, and then clears the session.
     */
    private static void setPoint() {
        HttpManager httpManager = HttpManager.getInstance();

        LogUtil.d("mCustomerId = " + mCustomerId);

        String ci;
        try {
            ci = AES_Util.encrypt(mCustomerId);
        } catch (Exception e) {
            LogUtil.e("Encoding Exception : " + e.getMessage());
            return;
        }

        LogUtil.d("call getPoint : pn=" + mPartnerId + ", uid=" + mUid + ", ci=" + ci);
        Call<ResSetPoint> call;
        // Partner ID and uid go as plain values and the customer ID encrypted, the same as
        // getPoint, plus the description.
        call = httpManager.getApiService()
                .setPoint(mPartnerId, mUid, ci, mWithdrawDesc);
        call.enqueue(new Callback<ResSetPoint>() {
            @Override
            public void onResponse(Call<ResSetPoint> call, Response<ResSetPoint> response) {
                ResSetPoint resSetPoint = response.body();
                if (mCallback != null)
                    mCallback.onResult(mCtx, resSetPoint != null ? resSetPoint.getPoint() : -1);
                BrabelorSession.destroy();
            }

            @Override
            public void onFailure(Call<ResSetPoint> call, Throwable t) {
                if (mCallback != null)
                    mCallback.onResult(mCtx, -1);
                BrabelorSession.destroy();
            }
        });

    }

    /**
     * Sets the customer ID used by all list and point requests. init must have run first, so that
     * a context exists for the preferences.
     */
    public static void setUserId(String customerId) {
        LogUtil.e("setUserId = " + customerId);
        // Throwing here surfaces a call made in the wrong order, instead of a failure deep inside
        // the preference code.
        if (mCtx == null) {
            LogUtil.e("먼저 init을 호출해야 합니다");
            throw new IllegalStateException("Please call init() first.");
        }

        mCustomerId = customerId;

        Context context = mCtx.getApplicationContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String prefCustomerId = pref.getString(PREF_KEY_CUSTOMER_ID, "");
        // Comparing with the saved ID, for example "u1" against a saved "u2", clears mUid so the
        // next request runs getCheck for the new user. The saved value is then replaced below.
        if (!mCustomerId.equals(prefCustomerId)) { // 고객 ID 변경된 경우
            LogUtil.d("Customer Id changed");
            mUid = null;
        }
        savePreference(PREF_KEY_CUSTOMER_ID, customerId);
        LogUtil.e("savePreference = " + customerId);
    }

    /**
     * Fragment 로 광고 목록 표시
     */
    public static void showAdSyncFragment(final FragmentActivity activity, int resId, String title) {
        // A non-zero resId switches getAdList to fragment mode. The activity is stored as mCtx by
        // showAdsyncList.
        mFragmentResId = resId;
        showAdsyncList(activity, title, false);
    }

    public static void showAdSyncFragment(final FragmentActivity activity, int resId, String title,
                                          SessionCallback callback) {
        mFragmentResId = resId;
        mCallback = callback;
        showAdsyncList(activity, title, false);
    }

    public static void showAdSyncFragmentTest(FragmentActivity activity, int resId, String title) {
        mFragmentResId = resId;
        showAdsyncList(activity, title, true);
    }

    public static void showAdSyncFragmentTest(FragmentActivity activity, int resId, String title,
                                              SessionCallback callback) {
        mFragmentResId = resId;
        mCallback = callback;
        showAdsyncList(activity, title, true);
    }

    /**
     * Opens the list as an activity with an empty title, which showAdsyncList replaces with its
     * default title.
     */
    public static void showAdsyncList(Context context) {
        showAdsyncList(context, "");
    }

    public static void showAdsyncList(Context context, String title) {
        // Resets the container so that an earlier fragment call does not make this call add a
        // fragment.
        mFragmentResId = 0;
        showAdsyncList(context, title, false);
    }

    public static void showAdsyncList(Context context, String title, SessionCallback callback) {
        mFragmentResId = 0;
        mCallback = callback;
        showAdsyncList(context, title, false);
    }

    /**
     * Opens the list after several checks: already running, emulator checks (which set blind mode
     * but continue), network, partner ID, customer ID, headers and consent. It then runs getCheck
     * or opens the list directly when uid and pubIdx are cached.
     */
    private static void showAdsyncList(Context context, String title, boolean isTest) {
        // 광고 리스트가 이미 실행중이면 무시
        if (mIsStartedAdList)
            return;

        mCtx = context;
        mIsTest = isTest;

        //녹스 에뮬레이터 검지
        Boolean isNox = isNox();

        //패키지 유무 검지
        Boolean isPackageName = checkPackageName();

        //에뮬레이터 검지
        Boolean isEmulator = isEmulator();

        //블루스택 에뮬 검지
        Boolean isBlueStacks = isBlueStacks();

        //드라이버 유무로 에뮬 검지
        Boolean isQEmuDrivers = checkQEmuDrivers();


        // 블라인드 여부 설정한다
        if (isEmulator || isBlueStacks || isNox || isQEmuDrivers || isPackageName) {
            // The emulator result does not stop the list; it only makes getAdList open the blind
            // web screen.
            LogUtil.d("running Emulator!!!");
            mIsBlind = true;
        }


        // Network 체크
        if (!isOnlineToWifi() && !isOnlineToMobile()) {
            // Only Wi-Fi or mobile data count as connected. Other network types stop the list with
            // this toast.
            Toast.makeText(mCtx, "네트워크가 연결되어 있지 않습니다. 확인 후 다시 실행 해 주세요", Toast.LENGTH_SHORT).show();
            LogUtil.d("showAdsyncList2>> Wifi 혹은 모바일 네트워크 연결 확인하세요!!!");
            return;
        }


        // An empty title is replaced by the default title; title must not be null, or isEmpty
        // throws.
        String listTitle = title.isEmpty() ? "무료충전소" : title;

        // Partner ID
        try {
            Bundle metaData = mCtx.getPackageManager()
                .getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            mPartnerId = metaData == null ? null : metaData.getString("partner_id");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Exception : " + e.getMessage());
        }
        if (mPartnerId == null) {
            Toast.makeText(mCtx,
                "파트너 ID 가 설정되지 않았습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        // 고객 아이디 확인
        if (!TextUtils.isEmpty(mCustomerId)) {
            HttpManager httpManager = HttpManager.getInstance();
            httpManager.setServerUrl(mIsTest);
            setHeader();

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mCtx);
            LogUtil.e("pref.getBoolean = " + pref.getBoolean(PREF_KEY_ACCEPT_ADID, false));
            // With consent already given, no dialog is shown and the list path continues at once.
            if (pref.getBoolean(PREF_KEY_ACCEPT_ADID, false)) {
                // Both values are needed for the list, so a missing pubIdx alone also forces
                // getCheck.
                if( mUid == null || mPubIdx == null){
                    getCheck(listTitle, Functype.ADLIST);
                } else {
                    getAdList(listTitle);
                }
            } else {
                // The dialog path stores consent and then continues the same way as the branch
                // above.
                DialogUtil.getInsance(mCtx).showMessageConfirm(R.string.guide_ad_confirm, (dialogInterface, i) -> {
                    pref.edit().putBoolean(PREF_KEY_ACCEPT_ADID, true).apply();
                    if( mUid == null || mPubIdx == null ){
                        getCheck(listTitle, Functype.ADLIST);
                    } else {
                        // Only this direct path marks the list as running here; on the getCheck
                        // path the flag is left to other callers.
                        mIsStartedAdList = true;
                        getAdList(listTitle);
                    }
                }, (dialogInterface, i) -> {
                    // Refusing shows the toast or the fallback fragment, depending on
                    // mFragmentResId.
                    onAdidDeclined(context, dialogInterface, i);
                });
            }
        } else {
            Toast.makeText(mCtx,
                "고객ID가 설정되지 않았습니다. 앱을 다시 시작해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * Test-server activity list with no callback; any earlier callback stays stored.
     */
    public static void showAdsyncListTest(Context context, String title) {
        mFragmentResId = 0;
        showAdsyncList(context, title, true);
    }

    public static void showAdsyncListTest(Context context, String title,
                                          SessionCallback callback) {
        mFragmentResId = 0;
        mCallback = callback;
        showAdsyncList(context, title, true);
    }

    /**
     * WebView adsynv api 연결
     */
    public static void showAdsyncListWeb(final Context context, String title) {
        // The web list skips the partner, customer and consent checks and opens the web screen
        // directly.
        startFreePangPang(context, title, false);
    }

    public static void showAdsyncListWebTest(final Context context, String title) {
        startFreePangPang(context, title, true);
    }

    /**
     * Runs a shorter emulator check (two of the five checks), tests the network, starts the
     * advertising ID lookup and opens the web screen with the customer ID, market and flags.
     */
    private static void startFreePangPang(final Context context, String title, boolean isTest) {
        if (context == null) {
            LogUtil.e("showAdsyncList2>> Context is null!!");
            return;
        }

        //에뮬레이터 검지
        Boolean isEmulator = isEmulator();

        //블루스택 에뮬 검지
        Boolean isBlueStacks = isBlueStacks();

        // Only isEmulator and isBlueStacks are checked here, so the other emulator checks do not
        // affect the web list.
        if (isEmulator || isBlueStacks) {
            LogUtil.d("running Emulator!!");
            mIsBlind = true;
        }

        mCtx = context;
        // Network 체크
        if (!isOnlineToWifi() && !isOnlineToMobile()) {
            Toast.makeText(mCtx, mCtx.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            LogUtil.d("showAdsyncList2>> Wifi 혹은 모바일 네트워크 연결 확인하세요!!!");
            return;
        }
        // The lookup runs in the background, and the activity starts without waiting for it.
        advertisingId(mCtx);

        Intent intent = new Intent(context, FreePangPang.class);

        intent.putExtra("com.brabelor.cust_id", mCustomerId);
        if (!TextUtils.isEmpty(title)){
            intent.putExtra("com.brabelor.title", title);
        }
        // The test flag is also written to a static field of CSyncApi, so it affects that class
        // beyond this screen.
        CSyncApi.isTest = isTest;
        intent.putExtra("com.brabelor.market", market_id);
        intent.putExtra("com.brabelor.test", isTest);
        // Blind mode may still be true from an earlier showAdsyncList call, since it is never
        // reset.
        intent.putExtra("com.brabelor.blind", mIsBlind);
        context.startActivity(intent);
    }

    public static void withdrawUserPoint(Context context, SessionCallback callback,
                                         String description) {
        // The description is stored before the shared code runs, because setPoint reads it later,
        // possibly after getCheck.
        mWithdrawDesc = description;
        withdrawUserPoint(context, callback, false);
    }

    private static void withdrawUserPoint(Context context, SessionCallback callback,
                                          boolean test) {
        // Same sequence as getUserPoint, but with the SET_POINT follow-up: partner ID, customer
        // ID, headers, then getCheck or setPoint.
        BrabelorSession.mCtx = context;
        BrabelorSession.mIsTest = test;
        BrabelorSession.mCallback = callback;

        // Partner ID
        try {
            Bundle metaData = mCtx.getPackageManager()
                    .getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            mPartnerId = metaData == null ? null : metaData.getString("partner_id");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Exception : " + e.getMessage());
        }
        if (mPartnerId == null) {
            Toast.makeText(mCtx,
                    "파트너 ID 가 설정되지 않았습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        // 고객 아이디 확인
        if (!TextUtils.isEmpty(BrabelorSession.mCustomerId)) {
            HttpManager httpManager = HttpManager.getInstance();
            httpManager.setServerUrl(mIsTest);
            setHeader();
            // Without a cached uid the withdrawal waits for getCheck, which then calls setPoint
            // with the stored description.
            if (BrabelorSession.mUid == null) {
                getCheck("", Functype.SET_POINT);
            } else {
                setPoint();
            }
        } else {
            Toast.makeText(mCtx,
                    "고객ID가 설정되지 않았습니다. 앱을 다시 시작해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public static void withdrawUserPointTest(Context context, SessionCallback callback,
                                             String description) {
        // Test-server withdrawal; the description is stored the same way as in withdrawUserPoint.
        mWithdrawDesc = description;
        withdrawUserPoint(context, callback, true);
    }
}
