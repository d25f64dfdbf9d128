package com.brabelor.lib;

import android.content.Context;

/**
 * Google Play 서비스의 광고 ID (play-services-ads-identifier).
 * Play 서비스가 없거나 연결할 수 없으면 예외를 던진다. 메인 스레드에서 부르면 안 된다.
 */
public class AdvertisingIdClient {

    public static class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info =
                com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
