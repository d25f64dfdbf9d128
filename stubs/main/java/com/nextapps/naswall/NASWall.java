package com.nextapps.naswall;

import android.app.Activity;

/**
 * Stand-in for the NAS Wall SDK (Nextapps). The ad service is not rebuilt: each call keeps what
 * it was given in the public static fields so a run can read it.
 */
public class NASWall {
    public static boolean started;
    public static boolean testMode;
    public static String userId;
    public static boolean opened;

    public static void init(Activity activity, boolean test) {
        started = true;
        testMode = test;
    }

    // 오퍼월 화면 대신 받은 회원 아이디를 남긴다.
    public static void open(Activity activity, String id) {
        userId = id;
        opened = true;
    }
}
