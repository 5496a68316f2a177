/*
 * Declares Retrofit GET requests that obtain a session token, check an existing session or open a
 * lite session, each built only from its query arguments. A method call only describes the
 * request; nothing is sent until the returned Call is executed or enqueued, and Gson then fills a
 * SessionInfo straight from the answer.
 */
package com.evberen.ottsdk.rest.api;

import com.evberen.ottsdk.model.SessionInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Session endpoints on the api host. The answer is the envelope itself, mapped straight to
 * SessionInfo ({"status": true, "response": {"sessionId": ...}}).
 */
public interface StatusClientAPI {

    /**
     * Sends seven query values and no brand. Retrofit leaves a null argument out of the query
     * string instead of sending it empty.
     */
    @GET("service/api/v1/get/token")
    Call<SessionInfo> getSession(@Query("box_id") String boxId, @Query("device_id") String deviceId,
                                 @Query("tenant_code") String tenantCode, @Query("device_sub_type") String deviceSubType,
                                 @Query("product") String product, @Query("display_lang_code") String displayLanguage,
                                 @Query("timezone") String timeZone);

    /**
     * Same path as the overload above, with an added brand value; Java picks this one when eight
     * arguments are passed.
     */
    @GET("service/api/v1/get/token")
    Call<SessionInfo> getSession(@Query("box_id") String boxId, @Query("device_id") String deviceId,
                                 @Query("tenant_code") String tenantCode, @Query("device_sub_type") String deviceSubType,
                                 @Query("product") String product, @Query("display_lang_code") String displayLanguage,
                                 @Query("timezone") String timeZone, @Query("brand") String brandName);

    /**
     * Checks a known session id against box, tenant and device details; unlike getSession it sends
     * no device_id or timezone.
     */
    @GET("service/api/v1/validate/session")
    Call<SessionInfo> getValidateSession(@Query("session_id") String sessionId, @Query("box_id") String boxId,
                                         @Query("tenant_code") String tenantCode, @Query("device_sub_type") String deviceSubType,
                                         @Query("product") String product, @Query("display_lang_code") String displayLanguage);

    /**
     * Answers {"status", "response": {"session_id", "tenant_code", "box_id"}}.
     */
    @GET("service/api/v1/lite/session")
    Call<SessionInfo> getLiteSdkSession(@Query("box_id") String boxId, @Query("tenant_code") String tenantCode,
                                        @Query("device_unique_id") String deviceUniqueId, @Query("device_id") String deviceId);
}
