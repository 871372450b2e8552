/*
 * Declares the app's Retrofit calls; Client builds them through AtraApiClient, so the answers of
 * enqueued calls are handled on the main thread.
 */
package com.tordavia.runvpn.api;

import com.tordavia.runvpn.api.models.Init;
import com.tordavia.runvpn.api.models.Sync;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's API: the start-up data and the sync call sent when connecting.
 */
public interface ApiInterface {
    @GET
    Call<Init> homeData(@Url String url, @Query("version") String version, @Query("token") String token,
                        @Query("refresh_token") String refreshToken, @Query("device") String device,
                        @Query("os") String os, @Query("vpn") boolean vpn, @Query("admob_token") String admobToken);

    /**
     * The relative path sync is resolved against the base URL.
     */
    @GET("sync")
    Call<Sync> sync(@Query("connected") boolean connected);
}
