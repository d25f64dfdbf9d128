package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the TNK rewards SDK (com.tnkfactory.ad:android-sdk-rwd). The ad service is not
 * rebuilt: each call keeps what it was given in the public static fields so a run can read it.
 */
public class TnkSession {
    public static String userName;
    public static boolean started;
    public static Boolean coppa;
    public static String title;
    public static TnkLayout layout;
    public static AdListType[] listTypes;
    public static boolean opened;

    public static void setUserName(Activity activity, String name) {
        userName = name;
    }

    public static void applicationStarted(Context context) {
        started = true;
    }

    public static void setCOPPA(Activity activity, boolean value) {
        coppa = value;
    }

    // 오퍼월 화면 대신 받은 제목, 레이아웃, 목록 종류를 남긴다.
    public static void showAdListByType(Activity activity, String listTitle, TnkLayout listLayout, AdListType... types) {
        title = listTitle;
        layout = listLayout;
        listTypes = types;
        opened = true;
    }
}
