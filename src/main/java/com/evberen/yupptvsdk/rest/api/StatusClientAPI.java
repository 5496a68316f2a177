/*
 * Declares Retrofit endpoints for device delinking and activation, session, client and
 * configuration lookup, consent and migration status, premium movie verification and free trials.
 * Every method except getSession returns the body as a Gson JsonObject. getSession is converted
 * into the Session model by whatever converter the Retrofit instance uses. The client and location
 * lookups carry absolute URLs, so they bypass the base URL.
 */
package com.evberen.yupptvsdk.rest.api;

import com.google.gson.JsonObject;
import com.evberen.yupptvsdk.model.Session;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StatusClientAPI {

	/**
	 * Without a leading slash this resolves under the base URL's path. device_type is an int sent
	 * as a decimal string.
	 */
	@FormUrlEncoded
	@POST("auth/api/v2/delink/device")
	Call<JsonObject> delinkDevice(@Field("box_id") String box_id,@Field("device_type") int device_type);

	@GET("/evberen/api/v2/misc/utility/client/configurations/list")
	Call<JsonObject> getAppConfigurations();

	@POST("evberen/api/v2/request")
	Call<JsonObject> getDecryptedDataForTokenApi(@Body RequestBody payload);

	@POST("evberen/api/v2/get/activation/token")
	Call<JsonObject> getDeviceActivationToken();

	@GET("/evberen/partner/api/v1/tm/username")
	Call<JsonObject> getTMUserID(@Query("client_ip") String query);

	/**
	 * Absolute URLs override the Retrofit base URL. Each _UAT method and its plain counterpart
	 * differ only in host, and the caller chooses between them by method.
	 */
	@GET("http://203.0.113.10:8081/auth/v1/clientinfo")
	Call<JsonObject> getClientInfo_UAT(@Query("client") String client, @Query("product") String product);
	@GET("http://geo-service.example/auth/v1/clientinfo")
	Call<JsonObject> getClientInfo(@Query("client") String client, @Query("product") String product);
	@GET("http://203.0.113.10:8081/auth/v1/serviceinfo")
	Call<JsonObject> getLocationInfo_UAT();
	@GET("http://geo-service.example/auth/v1/serviceinfo")
	Call<JsonObject> getLocationInfo();

	/**
	 * Form POST whose response is converted to Session rather than JsonObject, so the converter
	 * must be able to map the body onto that class.
	 */
	@Deprecated
	@FormUrlEncoded
	@POST("auth/api/v1/get/token")
	Call<Session> getSession(@Field("box_id") String box_id, @Field("device_type") String device_type, @Field("source") String source);

	/**
	 * The consent name is fixed in the path, and no parameter changes it.
	 */
	@GET("/evberen/api/v2/user/consent/status?name=GDPR")
	Call<JsonObject> getUserConsentStatus();
	@GET("evberen/api/v2/lebara/migration/status")
	Call<JsonObject> getLebaraMigrationStatus();
	@GET("evberen/retail/auth/v1/migration/status")
	Call<JsonObject> getRetailMigrationStatus();
	@GET("evberen/api/v2/lyca/migration/status")
	Call<JsonObject> getLycaMigrationStatus();

	/**
	 * Takes no parameters, so Retrofit sends this POST with an empty body.
	 */
	@POST("/auth/api/v2/activate/device")
	Call<JsonObject> activateDevice();

	/**
	 * mobile_no is a long and is sent as its decimal digits, so a leading zero in a number cannot
	 * be carried.
	 */
	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v1/premium/geoauth/url/resend")
	Call<JsonObject> resendVerificationLink(@Field("movie_id") int movie_id,@Field("mobile_no") long mobile_no);

	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v1/premium/movie/play")
	Call<JsonObject> sendVerificationLink(@Field("movie_id") int movie_id, @Field("is_verify") boolean is_verify);

	/**
	 * rating is a boxed Double: a null is left out of the form, while a value is sent in
	 * Double.toString form, for example 4.0 for 4.
	 */
	@FormUrlEncoded
	@POST("/auth/api/v2/submit/feedback")
	Call<JsonObject> sendFeedback(@Field("message") String message, @Field("rating") Double ratings,@Field("os_version") String os_version,@Field("app_version") String app_version);

	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v1/premium/movie/stream/status")
	Call<JsonObject> sendStreamStatus(@Field("stream_key") String stream_key,@Field("status_code") String status_code);

	@GET("evberen/yuppflix/api/v1/premium/movie/geo/availability")
	Call<JsonObject> validateZIPCode(@Query("movie_id") int movie_id,@Query("zip_code") String zip_code);

	@GET("/evberen/api/v2/package/expiry/details")
	Call<JsonObject> getPackageExpiryDetails();

	@GET("/evberen/freetrial/v1/list")
	Call<JsonObject> getfreeTrialList();

	@FormUrlEncoded
	@POST("evberen/freetrial/v1/activate")
	Call<JsonObject> activateFreeTrial(@Field("free_trial_id") int free_trial_id);

	/**
	 * movie_id is a String here, unlike the int movie_id of the other premium movie calls.
	 * accepted is sent as true or false.
	 */
	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v1/premium/movie/terms/accept")
	Call<JsonObject> acceptTerms(@Field("movie_id") String movie_id, @Field("accept") boolean accepted);
}
