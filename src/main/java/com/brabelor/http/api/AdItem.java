/*
 * Gson model for one ad entry from the server's ad list. Every field maps one JSON key to a public
 * field. Most getters return the field as is; the two front-point getters turn its text into a
 * number.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class AdItem implements Serializable {
    @SerializedName("ad_action")
    public String mAdAction;

    @SerializedName("action_type")
    public String mAdActionType;

    @SerializedName("alert_msg")
    public String mAlertMsg;

    @SerializedName("ad_subject")
    public String mAdSubject;

    @SerializedName("ad_type")
    public String mAdType;

    @SerializedName("ad_url")
    public String mAdUrl;

    @SerializedName("ad_url_sub")
    public String mAdUrlSub;

    @SerializedName("age_limit")
    public int mAgeLimit;

    @SerializedName("age_limit_max")
    public String mAgeLimitMax;

    @SerializedName("click_code")
    public int mClickCode;

    @SerializedName("color")
    public String mColor;

    /**
     * This arrives as text, unlike in CompleteItem, and is turned into a number by the two getters
     * below.
     */
    @SerializedName("front_point")
    public String mFrontPoint;

    @SerializedName("gender")
    public String mGender;

    @SerializedName("thumb_img")
    public String mThumbImg;

    @SerializedName("ad_no")
    public int mAdNo;

    @SerializedName("detail_url")
    public String mDetailUrl;

    @SerializedName("reward_flag")
    public String mRewardFlag;


    public String getAdAction() {
        return mAdAction;
    }

    public String getAdActionType() {
        return mAdActionType;
    }

    public String getAlertMsg() {
        return mAlertMsg;
    }

    public String getAdSubject() {
        return mAdSubject;
    }

    public String getAdType() {
        return mAdType;
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public String getAdUrlSub() {
        return mAdUrlSub;
    }

    public int getAgeLimit() {
        return mAgeLimit;
    }

    public String getAgeLimitMax() {
        return mAgeLimitMax;
    }

    public int getClickCode() {
        return mClickCode;
    }

    public String getColor() {
        return mColor;
    }

    /**
     * Integer.valueOf parses the text, and the result is unboxed to int, so "1500" gives 1500. A
     * null, empty, decimal or non-numeric value throws NumberFormatException.
     */
    public int getFrontPointInt() {
        return Integer.valueOf(mFrontPoint);
    }

    /**
     * This formats the parsed number with thousands grouping in the default locale. For example,
     * "1234567" becomes "1,234,567" where the grouping separator is a comma, and "500" stays
     * "500". It fails on bad text the same way getFrontPointInt does.
     */
    public String getFrontPoint() {
        DecimalFormat df = new DecimalFormat("#,###,###");
        return df.format(Integer.valueOf(mFrontPoint));
    }

    public String getGender() {
        return mGender;
    }

    public String getThumbImg() {
        return mThumbImg;
    }

    public int getAdNo() {
        return mAdNo;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public String getRewardFlag() {
        return mRewardFlag;
    }
}
