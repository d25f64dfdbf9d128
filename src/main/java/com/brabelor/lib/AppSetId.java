/*
 * Asks Play services for the app set ID asynchronously and passes it to the callback on success. A
 * failure is only logged, so in that case the callback is never called.
 */
package com.brabelor.lib;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;

/**
 * 광고 ID 를 못 얻을 때 쓰는 앱 세트 ID (play-services-appset).
 */
public class AppSetId {

    public interface AppSetIdCallback {
        void onAppSetId(String id);
    }

    public static void init(Context context, AppSetIdCallback callback) {
        AppSetIdClient client = AppSet.getClient(context);
        client.getAppSetIdInfo()
                .addOnSuccessListener(info -> callback.onAppSetId(info.getId()))
                .addOnFailureListener(e -> LogUtil.e("Failed to get app set ID : " + e.getMessage()));
    }
}
