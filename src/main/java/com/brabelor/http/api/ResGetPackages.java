/*
 * Adds to the base status a list of strings under DATA and a count under PACKAGES_NUM. The two are
 * parsed separately, so nothing checks that they agree.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResGetPackages extends BaseResult {
    @SerializedName("DATA")
    private List<String> mData;

    @SerializedName("PACKAGES_NUM")
    private int mPackageNum;

    public List<String> getData() {
        return mData;
    }

    public int getPackageNum() {
        return mPackageNum;
    }
}
