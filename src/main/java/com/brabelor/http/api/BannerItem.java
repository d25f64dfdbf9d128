/*
 * Gson model for one banner entry: ad number, type, link and two thumbnail images. Its position
 * number is the only field that can be changed after parsing.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerItem implements Serializable {

    @SerializedName("ad_no")
    public int mAdNo;

    @SerializedName("ad_type")
    public int mAdType;

    @SerializedName("ad_url")
    public String mAdUrl;

    /**
     * This is the only field with a setter, so callers can give banners a new position number
     * after they are parsed.
     */
    @SerializedName("seq")
    public int mSeq;

    @SerializedName("thumb_img")
    public String mThumbImg;

    @SerializedName("thumb_on_img")
    public String mThumbImgOn;

    public int getAdNo() {
        return mAdNo;
    }

    public int getAdType() {
        return mAdType;
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public int getSeq() {
        return mSeq;
    }

    public void setSeq(int seq) {
        mSeq = seq;
    }

    public String getThumbImg() {
        return mThumbImg;
    }

    public String getThumbImgOn() {
        return mThumbImgOn;
    }
}
