/*
 * Holds three key strings. With no SerializedName, Gson matches the JSON keys auth_key, enc_key
 * and google_api_key to the field names as written.
 */
package com.brabelor.http.api;

public class ResKeys {

    public String auth_key;
    public String enc_key;
    public String google_api_key;

    public String getAuthKey() {
        return auth_key;
    }

    public String getEncKey() {
        return enc_key;
    }

    public String getGoogleApiKey() {
        return google_api_key;
    }
}
