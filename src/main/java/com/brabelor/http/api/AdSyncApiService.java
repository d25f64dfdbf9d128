/*
 * Retrofit interface for the ad server's form-encoded POST endpoints: keys, the SDK check, point
 * lookup and withdrawal, ad and package lists, package status, CPI reports, action and app-start
 * reports, and integrity-token decoding. Each method returns a Call that the caller runs or
 * enqueues. The response type differs per endpoint. Because every path starts with "/", Retrofit
 * resolves it against the host of the base URL and drops any path the base URL has.
 */
package com.brabelor.http.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * AdSync 서버 API. 경로는 CSyncApi.API_MAP 에 있는 것은 그 값을 쓴다.
 */
public interface AdSyncApiService {

    @FormUrlEncoded
    @POST("/api_adv/action_completed.php")
    Call<ResActionCompleted> actionCompleted(@Field("ad_no") int adNo, @Field("adid") String adverId,
                                             @Field("d_key") String dKey, @Field("grp_no") int grpNo,
                                             @Field("ran_key") String ranKey);

    @FormUrlEncoded
    @POST("/api_adv/app_started.php")
    Call<ResAppStarted> appStarted(@Field("ad_no") int adNo, @Field("adid") String adverId,
                                   @Field("d_key") String dKey, @Field("grp_no") int grpNo);

    /**
     * Every field here is a string except age, which is an int.
     */
    @FormUrlEncoded
    @POST("/api_sdk/get_check.php")
    Call<ResGetCheck> getCheck(@Field("pn") String pn, @Field("key") String key, @Field("ci") String ci,
                               @Field("sdk_ver") String sdkVer, @Field("age") int age,
                               @Field("gender") String gender);

    @FormUrlEncoded
    @POST("/api_sdk/get_keys.php")
    Call<ResKeys> getKeys(@Field("partner_id") String partnerId);

    @FormUrlEncoded
    @POST("/partner/get_point.php")
    Call<ResGetPoint> getPoint(@Field("partner_id") String partnerId, @Field("uid_num") String uid,
                               @Field("ci") String ci);

    /**
     * Takes the same three identity fields as getPoint plus a description, and posts to
     * withdraw_point.php.
     */
    @FormUrlEncoded
    @POST("/partner/withdraw_point.php")
    Call<ResSetPoint> setPoint(@Field("partner_id") String partnerId, @Field("uid_num") String uid,
                               @Field("ci") String ci, @Field("description") String description);

    @FormUrlEncoded
    @POST("/api_sdk/get_packages.php")
    Call<ResGetPackages> getPackages(@Field("uid_num") String uid, @Field("adid") String adId,
                                     @Field("target") String target);

    @FormUrlEncoded
    @POST("/api_sdk/set_packages.php")
    Call<BaseResult> setPackages(@Field("packages_num") int packageNum, @Field("uid_num") String uid,
                                 @Field("adid") String adId, @Field("status") String status);

    @FormUrlEncoded
    @POST("/api_sdk/ad_list.php")
    Call<ResAdList> getAdList(@Field("partner_id") String partnerId, @Field("uid_num") String uid,
                              @Field("pub_idx") String pubIdx);

    /**
     * ad_no is a String here, while actionCompleted and appStarted send it as an int.
     */
    @FormUrlEncoded
    @POST("/api_sdk/ad_put_cpi.php")
    Call<BaseResult> setCpi(@Field("ad_no") String adNo, @Field("uid_num") String uid,
                            @Field("partner_id") String partnerId, @Field("device_id") String devId,
                            @Field("adid") String adId);

    // Play Integrity 토큰을 서버에서 복호화한 결과
    @FormUrlEncoded
    @POST("/api_sdk/get_integrity_token.php")
    Call<ResGetIntegrityToken> getIntegrityToken(@Field("token") String token);
}
