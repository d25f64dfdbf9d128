/*
 * Adds to the base status the POINT value, read as an int, which stays 0 if the key is missing.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

public class ResGetPoint extends BaseResult {
    @SerializedName("POINT")
    private int mPoint;

    public int getPoint() {
        return mPoint;
    }
}
