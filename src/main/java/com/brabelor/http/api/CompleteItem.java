/*
 * Gson model for one entry in the done list of the ad list response. It holds the ad number,
 * subject, detail link, thumbnail and point value.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompleteItem implements Serializable {
    @SerializedName("ad_no")
    public int mAdNo;

    @SerializedName("ad_subject")
    public String mAdSubject;

    @SerializedName("detail_url")
    public String mDetUrl;

    /**
     * Here front_point is parsed straight as an int. AdItem's getters do the formatting, so this
     * value comes back unformatted.
     */
    @SerializedName("front_point")
    public int mFrontPoint;

    @SerializedName("thumb_img")
    public String mThumbImg;

    public int getAdNo() {
        return mAdNo;
    }

    public String getAdSubject() {
        return mAdSubject;
    }

    public String getDetUrl() {
        return mDetUrl;
    }

    public int getFrontPoint() {
        return mFrontPoint;
    }

    public String getThumbImg() {
        return mThumbImg;
    }
}
