package com.igaworks.adpopcorn;

import android.content.Context;

/**
 * Stand-in for the IGAWorks Adpopcorn offerwall SDK (com.igaworks.adpopcorn). The ad service is
 * not rebuilt: each call keeps what it was given in the public static fields so a run can read it.
 */
public class Adpopcorn {
    public static String userId;
    public static boolean opened;

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    // 오퍼월 화면 대신 열렸다는 것만 남긴다.
    public static void openOfferWall(Context context) {
        opened = true;
    }
}
