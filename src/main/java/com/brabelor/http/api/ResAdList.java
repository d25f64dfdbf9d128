/*
 * Gson model for the ad list response. It sits on top of the base status and carries three lists:
 * ads, banners and done items. It also has the point name, the saved point total and a link.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResAdList extends BaseResult implements Serializable {
    /**
     * A list stays null if its key is missing from the JSON, so callers must check for null before
     * looping over it.
     */
    @SerializedName("ad_list")
    public List<AdItem> mAdList;

    @SerializedName("banner_list")
    public List<BannerItem> mBannerList;

    @SerializedName("done_list")
    public List<CompleteItem> mCompleteList;

    @SerializedName("point_name")
    public String mPointName;

    /**
     * The saved point total is parsed as an int. If the key is missing, it stays 0.
     */
    @SerializedName("saving_point")
    public int mSavePoint;

    @SerializedName("cs_url")
    public String mCsUrl;

    public List<AdItem> getAdList() {
        return mAdList;
    }

    public List<BannerItem> getBannerList() {
        return mBannerList;
    }

    public List<CompleteItem> getCompleteList() {
        return mCompleteList;
    }

    public String getPointName() {
        return mPointName;
    }

    public int getSavePoint() {
        return mSavePoint;
    }

    public String getCsUrl() {
        return mCsUrl;
    }
}
