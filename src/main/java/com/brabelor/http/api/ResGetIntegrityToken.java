/*
 * Parses a JSON object nested under tokenPayloadExternal, with three parts: deviceIntegrity,
 * appIntegrity and requestDetails. Each getter goes down to a single value, such as the device
 * verdict array, the app verdict string or the nonce. The response has no base status fields.
 */
package com.brabelor.http.api;

import com.google.gson.annotations.SerializedName;

public class ResGetIntegrityToken {

    @SerializedName("tokenPayloadExternal")
    private TokenPayloadExternal data;

    /**
     * Each getter goes down two levels with no null checks. A missing tokenPayloadExternal, or a
     * missing part inside it, throws NullPointerException.
     */
    public String[] getDeviceIntegrity() {
        return data.deviceIntegrity.deviceRecognitionVerdict;
    }

    public String getAppIntegrityVerdict() {
        return data.appIntegrity.appRecognitionVerdict;
    }

    public String getNonce() {
        return data.requestDetails.nonce;
    }

    public class TokenPayloadExternal {
        @SerializedName("deviceIntegrity")
        private DeviceIntegrity deviceIntegrity;

        @SerializedName("appIntegrity")
        private AppIntegrity appIntegrity;

        @SerializedName("requestDetails")
        private RequestDetails requestDetails;

        private TokenPayloadExternal() {}

        public class DeviceIntegrity {
            @SerializedName("deviceRecognitionVerdict")
            public String[] deviceRecognitionVerdict;

            private DeviceIntegrity() {}
        }

        public class AppIntegrity {
            @SerializedName("appRecognitionVerdict")
            public String appRecognitionVerdict;

            private AppIntegrity() {}
        }

        public class RequestDetails {
            @SerializedName("nonce")
            public String nonce;

            private RequestDetails() {}
        }
    }
}
