/*
 * Handles a successful Play Integrity token request by posting the token to the server's
 * get_integrity_token endpoint through the shared HttpManager API service. The call is enqueued
 * and its result goes to a new IntegrityCallback.
 */
package com.brabelor.lib;

import android.content.Context;

import com.brabelor.http.HttpManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

/**
 * 받은 무결성 토큰을 서버에 보내 판정을 받는다. 결과는 IntegrityCallback 이 페이지에 전한다.
 */
public class AttestationSuccessListener implements OnSuccessListener<IntegrityTokenResponse> {
    private final Context mContext;

    public AttestationSuccessListener(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(IntegrityTokenResponse response) {
        // The token itself is not logged, and LogUtil.d only writes in debug mode.
        LogUtil.d("[play] integrity token received");
        HttpManager.getInstance().getApiService()
                .getIntegrityToken(response.token())
                .enqueue(new IntegrityCallback());
    }
}
