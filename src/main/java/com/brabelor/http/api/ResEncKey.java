/*
 * Holds two key strings. With no SerializedName, Gson matches the JSON keys encKey and authKey to
 * the field names.
 */
package com.brabelor.http.api;

public class ResEncKey {

    public String encKey;
    public String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public String getEncKey() {
        return encKey;
    }
}
