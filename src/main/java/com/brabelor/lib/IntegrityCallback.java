/*
 * Receives the server's reply to an integrity-token request through Retrofit and reduces it to one
 * true or false, which Utils.sendIntegrityResult passes to the web page. A network failure, a
 * missing verdict and an exception while reading the body all report false.
 */
package com.brabelor.lib;

import com.brabelor.http.api.ResGetIntegrityToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegrityCallback implements Callback<ResGetIntegrityToken> {
    @Override
    public void onFailure(Call<ResGetIntegrityToken> call, Throwable t) {
        LogUtil.e("Failed to getIntegrityToken : " + t.getMessage());
        Utils.sendIntegrityResult(false);
    }

    @Override
    public void onResponse(Call<ResGetIntegrityToken> call, Response<ResGetIntegrityToken> response) {
        // If the body is null, the first getDeviceIntegrity call throws, and the catch below
        // reports false.
        try {
            ResGetIntegrityToken resGetIntegrityToken = response.body();
            LogUtil.d("[play] getDeviceIntegrity = " + resGetIntegrityToken.getDeviceIntegrity());

            // Only the first verdict entry is checked. True requires it to equal
            // MEETS_DEVICE_INTEGRITY exactly, so any other label gives false.
            if (resGetIntegrityToken.getDeviceIntegrity() != null && resGetIntegrityToken.getDeviceIntegrity().length > 0) {
                Utils.sendIntegrityResult("MEETS_DEVICE_INTEGRITY".equals(resGetIntegrityToken.getDeviceIntegrity()[0]));
            } else {
                LogUtil.e("device integrity verdict is null");
                Utils.sendIntegrityResult(false);
            }
        } catch (Exception e) {
            LogUtil.e("Failed to get getIntegrityToken : " + e.getMessage());
            Utils.sendIntegrityResult(false);
        }

    }
}
