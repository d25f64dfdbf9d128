/*
 * Adds to the base status two ints, point_no and ad_no, which stay 0 when their keys are absent.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

public class ResGetVungle extends BaseResult {
    @SerializedName("point_no")
    private int mPointNo;

    @SerializedName("ad_no")
    private int mAdNo;

    public int getPointNo() {
        return mPointNo;
    }

    public int getAdNo() {
        return mAdNo;
    }
}
