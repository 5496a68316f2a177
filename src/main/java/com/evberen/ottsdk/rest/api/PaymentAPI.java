package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Payment endpoints on the payment host (the api host when the init data names none), answering
 * the {"status", "response" | "error"} envelope; list calls answer a JSON array.
 */
public interface PaymentAPI {

    @GET("service/api/v1/user/active/packages")
    Call<JsonObject> getActivePackages();

    @GET("service/api/v2/packages/content")
    Call<JsonObject> getPackagesForContent(@Query("path") String path, @Query("skip_content_info") int skipContentInfo);

    @GET("service/api/v1/partner/list")
    Call<JsonObject> getPartnerList();

    /**
     * partnerId null: the packages of every partner.
     */
    @GET("service/api/v1/packages")
    Call<JsonObject> getPackages(@Query("partner_id") Integer partnerId);

    @POST("service/api/v1/get/orderid")
    Call<JsonObject> getOrderId(@Body RequestBody orderDetails);

    @GET("service/api/v1/order/status")
    Call<JsonObject> getOrderStatus(@Query("order_id") String orderId);

    @POST("service/api/v1/upgrade/package")
    Call<JsonObject> upgradePackage(@Body RequestBody orderDetails);

    @POST("service/api/v1/change/package")
    Call<JsonObject> changePackage(@Body RequestBody orderDetails);
}
