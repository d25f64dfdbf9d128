/*
 * Static helpers shared across the app: device and member ids, string values in the "appPref"
 * preference file, an MD5 hex digest, a shared progress dialog, JSON lookup and a bitmap download.
 * getPref and putPref use the same file, so getPref returns what putPref last stored under that
 * key. progressDialog is a static slot that some other code fills; dismissProgress only closes it
 * while it is showing.
 */
package com.app.core.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 앱 공통 유틸: 기기/회원 정보, 환경설정, 진행 다이얼로그, JSON, 이미지
 */
public class AppUtil {
    public static final String PREF_NAME = "appPref";
    public static ProgressDialog progressDialog;

    public static String getDeviceId(Context context) {
        // Returns the Settings.Secure ANDROID_ID for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // JsBridge.memInfo 가 저장한 회원번호, 없으면 "-1"
    public static String getMemberIdx(Context context) {
        // Reads a separate preference file named "memberIdx", not the appPref file that getPref
        // uses.
        return context.getSharedPreferences("memberIdx", Context.MODE_PRIVATE).getString("memberIdx", "-1");
    }

    public static String getPref(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the caller until the value is stored, unlike
        // apply.
        editor.commit();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // 없는 키는 ""
    public static String getJsonString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    public static String md5Hash(String str) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset.
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte is masked with 0xff so negative bytes print as two hex digits (-1 gives
            // "ff"). The result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 이미지 다운로드 (작업 스레드에서 호출), 실패 시 null
    public static Bitmap loadBitmap(String url) {
        try {
            // Both timeouts are 5 seconds. Any failure, including a timeout, is caught and gives
            // null. decodeStream also returns null when the data is not an image.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
