package com.brabelor.lib;

import android.util.Log;

/**
 * SDK 로그. d, i 는 디버그 모드에서만 남기고 e 는 항상 남긴다.
 */
public class LogUtil {
    private static final String TAG = "AdSync";
    private static boolean mIsDebug = false;

    public static boolean isDebug() {
        return mIsDebug;
    }

    public static void setDebug(boolean debug) {
        mIsDebug = debug;
    }

    public static void d(String msg) {
        if (mIsDebug) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (mIsDebug) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
