package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Application data endpoints on the api host, answering the {"status", "response" | "error"}
 * envelope; the init JSON is a plain object at its own URL.
 */
public interface AppClientAPI {

    @GET
    Call<JsonObject> getInitialInfo(@Url String url);

    @GET("service/api/v1/location/info")
    Call<JsonObject> getLocationInfo(@Query("tenant_code") String tenantCode, @Query("product") String product, @Query("client") String client);

    @GET("service/api/v1/get/config")
    Call<JsonObject> getConfigurationData();

    @GET("service/api/v1/system/features")
    Call<JsonObject> getSystemFeatures(@Query("features") String features);

    /**
     * Answers a JSON array of Country.
     */
    @GET("service/api/v1/get/country/list")
    Call<JsonObject> getCountriesList();

    /**
     * Answers a JSON array of RemoteChannel.
     */
    @GET("service/api/v1/remote/channels")
    Call<JsonObject> getRemoteChannelsList();
}
