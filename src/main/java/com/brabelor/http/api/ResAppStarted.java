/*
 * Adds the Final value to the base status, and getFinal returns -1 in place of it whenever Result
 * is false.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

public class ResAppStarted extends BaseResult {
    @SerializedName("Final")
    private int mFinal;

    public int getFinal() {
        return getResult() ? mFinal : -1;
    }
}
