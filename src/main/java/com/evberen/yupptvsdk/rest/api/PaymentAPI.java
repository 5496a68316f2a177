/*
 * Declares Retrofit endpoints for purchases, package activation, in-app package listings, card
 * fields and transaction status, each returning the body as a Gson JsonObject. Purchase calls take
 * either a caller-built RequestBody or one form field named payload, so the request encoding is
 * decided by the caller. Most paths begin with a slash and resolve from the host root, while the
 * few without one resolve under the base URL's path.
 */
package com.evberen.yupptvsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PaymentAPI {
	/**
	 * effective_from is a long sent as its decimal digits in the form body.
	 */
	@FormUrlEncoded
	@POST("/evberen/retail/auth/v1/activate/packages")
	Call<JsonObject> activateRetailPackage(@Field("package_ids") String package_ids, @Field("effective_from") long effective_from);

	/**
	 * Maps to the same path and body type as buyChannelPackageWithCard, so both send identical
	 * requests for the same payload.
	 */
	@POST("/evberen/api/v1/payment/wrapper/submit")
	Call<JsonObject> buyChannelPackage(@Body RequestBody payload);

	@POST("/evberen/api/v1/payment/wrapper/submit")
	Call<JsonObject> buyChannelPackageWithCard(@Body RequestBody payload);

	@POST("/evberen/api/v2/payment/buy")
	Call<JsonObject> buyItem(@Body RequestBody payload);

	/**
	 * Same path as buyItem, but here the payload travels as a URL-encoded form field named payload
	 * rather than as a raw body.
	 */
	@FormUrlEncoded
	@POST("/evberen/api/v2/payment/buy")
	Call<JsonObject> buyItemWithPayload(@Field("payload") String payload);

	@POST("evberen/api/v1/premium/payment/buy")
	Call<JsonObject> buyPremierMovie(@Body RequestBody payload);

	@FormUrlEncoded
	@POST("/evberen/yuppflix/api/v1/payment/package/upgrade")
	Call<JsonObject> buyYuppFlixPackage(@Field("entity_id") int entity_id);

	@POST("/evberen/yuppflix/api/v1/payment/submit")
	Call<JsonObject> buyYuppFlixPackageWithCard(@Body RequestBody payload);

	/**
	 * A POST with no body parameter, so Retrofit sends an empty request body.
	 */
	@POST("/evberen/api/v2/payment/device/activation")
	Call<JsonObject> activateDeviceWithCharges();

	/**
	 * vapi is fixed in the path string and sent together with the six query values, and any null
	 * among them is omitted.
	 */
	@GET("/samsungservice.svc/getallrokupackages?vapi=1221")
	Call<JsonObject> getAllInAPPPackagesList(@Query("vdevid") String vdevid,
											 @Query("vbox") String vbox,
											 @Query("format") String format,
											 @Query("vlanguage") String vlanguage,
											 @Query("vtype") String vtype,
											 @Query("vcountry") String vcountry);

	@GET("/SamsungService.svc/getrokupackagedetails?vapi=1221")
	Call<JsonObject> getAllInAppPackDurationsList(@Query("vdevid") String vdevid,
												  @Query("vbox") String vbox,
												  @Query("vpkgid") String vpkgid,
												  @Query("format") String format,
												  @Query("vcountry") String vcountry);

	@FormUrlEncoded
	@POST("/yupptv/api/v1/premium/payment/validate/amazon/receiptId")
	Call<JsonObject> getAmazonReceiptIDStatus(@Field("receipt_id") String receipt_id,
											  @Field("user_key") String user_key);

	@GET("/evberen/yuppflix/api/v1/payment/get")
	Call<JsonObject> getCardDetailsFields();

	@GET
	Call<JsonObject> getIapPackChannelList(@Url String url);

	@FormUrlEncoded
	@POST("/evberen/api/v1/package/transaction/details")
	Call<JsonObject> getPackageTransactionDetails(@Field("payload") String payload);

	@GET("/evberen/api/v1/operator/packages/list")
	Call<JsonObject> getPackagesList();

	/**
	 * Same path and query key as getTransactionStatus, so the two produce the same request.
	 */
	@GET("evberen/api/v1/premium/payment/transaction/status")
	Call<JsonObject> getPaymentTransactionStatus(@Query("transaction_id") String transaction_id);

	@POST("evberen/api/v3/payment/buy/upgrade/package")
	Call<JsonObject> getSonyLivUpgardePackage(@Body RequestBody payload);

	@GET("evberen/api/v1/package/upgrade/package/details")
	Call<JsonObject> getSonyLivUpgardePackageDetails(@Query("partner_code") String code);

	@GET("evberen/api/v1/premium/payment/transaction/status")
	Call<JsonObject> getTransactionStatus(@Query("transaction_id") String transaction_id);

	/**
	 * Uses the v3 status path from the host root, unlike the two v1 status methods, which resolve
	 * under the base URL's path.
	 */
	@GET("/evberen/api/v3/payment/transaction/status")
	Call<JsonObject> getTransactionStatus_upgradepack(@Query("transaction_id") String transaction_id);

	@GET("/evberen/yuppflix/api/v1/static/content/package/content")
	Call<JsonObject> getYuppFlixPackageContent(@Query("country") String country,@Query("page_name") String page_name);

	@GET("/evberen/yuppflix/api/v1/payment/package/details")
	Call<JsonObject> getYuppFlixPackageDetails(@Query("entity_id") int entity_id);
}
