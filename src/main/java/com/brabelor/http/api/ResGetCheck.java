/*
 * Parses the base status plus a nested DATA object holding pub_idx, uid_num and partner_id. The
 * getters read these straight from that object.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

public class ResGetCheck extends BaseResult {

    @SerializedName("DATA")
    private ResultData data;

    /**
     * If the response has no DATA object, data stays null and this getter, like getUid, throws
     * NullPointerException. partnerId is parsed but no getter returns it.
     */
    public String getPubIdx() {
        return data.pubIdx;
    }

    public String getUid() { return data.uid;}

    public class ResultData {
        @SerializedName("pub_idx")
        public String pubIdx;

        @SerializedName("uid_num")
        public String uid;

        @SerializedName("partner_id")
        public String partnerId;

        private ResultData() {}
    }
}
