/*
 * Keeps one shared set of HTTP settings: the base URL and an optional OkHttp client. It turns them
 * into a Retrofit service for AdSyncApiService. The URL must be chosen with setServerUrl, and the
 * client with setClient or setHeader, before getApiService is called. Each call to getApiService
 * builds a new Retrofit from whatever the settings are at that moment.
 */
package com.brabelor.http;

import com.brabelor.http.api.AdSyncApiService;
import com.brabelor.lib.LogUtil;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Created on the first getInstance call. Every later call returns the same object, so the URL
     * and client set through one caller are seen by all callers.
     */
    private static HttpManager sHttpManager;
    private OkHttpClient mClient;
    private String mBaseUrl;

    private HttpManager () {

    }

    public static HttpManager getInstance() {
        if (sHttpManager == null) {
            sHttpManager = new HttpManager();
        }
        return sHttpManager;

    }

    public void setServerUrl(String url) {
        mBaseUrl = url;
    }

    /**
     * true picks CSyncApi.API_HOST_DEV and false picks CSyncApi.API_HOST. It overwrites any URL
     * set earlier with the String overload.
     */
    public void setServerUrl(boolean isTest) {
        mBaseUrl = isTest ? CSyncApi.API_HOST_DEV : CSyncApi.API_HOST;
    }

    public String getServerUrl() {
        return mBaseUrl;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public void setClient(OkHttpClient client) {
        mClient = client;
    }

    /**
     * A new Retrofit and a new service proxy are built on every call. Settings changed after this
     * call only reach services obtained afterwards.
     */
    public AdSyncApiService getApiService() {
        // If no URL was ever set, the live host is used.
        if (mBaseUrl == null) {
            mBaseUrl = CSyncApi.API_HOST;
        }

        Retrofit retrofit = null;
        // Without a client of our own, Retrofit uses its own default OkHttp client, so no custom
        // headers are sent.
        if (mClient == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } else {
            retrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(mClient)
                    .build();
        }

        return retrofit.create(AdSyncApiService.class);
    }

    // Builds a client that replaces the headers of every request with the given ones
    public void setHeader(Map<String, String> headers) {
        // Only the first client takes effect. Once a client exists, from an earlier setHeader or
        // from setClient, this call changes nothing.
        if (mClient != null) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The logger is always created, but only the debug branch adds it. In the other branch it
        // is left unused.
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);

        if (LogUtil.isDebug()) {
            builder.addInterceptor
                    (new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder newRequest = request.newBuilder();
                    // The request's headers are swapped for the ones in the map, so any headers
                    // the request had before are dropped. The map is read on every request, so
                    // later changes to that map show up in later requests.
                    newRequest.headers(Headers.of(headers));
                    // The original method and body are kept, so only the headers change.
                    newRequest.method(request.method(), request.body());

                    return chain.proceed(newRequest.build());
                }
            }
            );
            // Interceptors run in the order they are added, so the logger sees the request after
            // its headers were replaced, and logs full bodies.
            builder.addInterceptor
                    (logger);

            mClient = builder.build();
        } else {
            builder.addInterceptor
                    (new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder newRequest = request.newBuilder();
                    newRequest.headers(Headers.of(headers));
                    newRequest.method(request.method(), request.body());

                    return chain.proceed(newRequest.build());
                }
            }
            );

            mClient = builder.build();
        }
    }

}
