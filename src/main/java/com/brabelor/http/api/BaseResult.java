/*
 * Common status fields that every Res* response inheriting from it parses: a success flag, a code,
 * an open value and a message. Each field maps to a capitalised JSON key.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

public class BaseResult {
    @SerializedName("Result")
    private boolean result;

    @SerializedName("ResultCode")
    private int resultCode;

    @SerializedName("ResultOpen")
    private int resultOpen;

    @SerializedName("ResultMsg")
    private String resultMesg;

    public boolean getResult() {return result;}

    public int getResultCode() { return resultCode; }

    public String getResultMesg() {return resultMesg;}

    public int getResultOpen() {return resultOpen;}
}
