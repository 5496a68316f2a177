/*
 * Declares the sign-in, OTP, signup, profile, favourite, rating and stream-session requests as
 * Retrofit calls that do nothing until executed or enqueued. Form posts send url-encoded fields
 * named by their annotations, JSON posts take a RequestBody the caller has already built, and GET
 * calls carry query values or none. Every method yields a raw JsonObject, so reading the envelope
 * is left to whoever handles the Call, and the interface keeps no state of its own.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account endpoints on the api host (OTP calls on the otp host). Every answer is the {"status",
 * "response" | "error"} envelope; calls whose callback takes a String answer {"message": ...} as
 * their response, and list calls answer a JSON array.
 */
public interface UserClientAPI {

    /**
     * Login id and password travel in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("service/api/auth/signin")
    Call<JsonObject> login(@Field("login_id") String loginId, @Field("password") String password);

    /**
     * The int otp and boolean isMobile are always sent, as their decimal and true/false text;
     * Retrofit omits only null fields.
     */
    @FormUrlEncoded
    @POST("service/api/auth/signin/otp")
    Call<JsonObject> loginWithOTP(@Field("login_id") String loginId, @Field("otp") int otp, @Field("is_mobile") boolean isMobile);

    /**
     * A single form field; a null passcode leaves the body without it.
     */
    @FormUrlEncoded
    @POST("service/api/auth/signin/passcode")
    Call<JsonObject> signinWithPasscode(@Field("passcode") String passcode);

    @GET("service/api/auth/get/passcode")
    Call<JsonObject> generatePasscode();

    @GET("service/api/auth/passcode/details")
    Call<JsonObject> getSigninWithPasscodeDetails();

    /**
     * No fields or body are declared, so this POST goes out with an empty body.
     */
    @POST("service/api/auth/signout")
    Call<JsonObject> logout();

    /**
     * Names the session to end by id, passed in by the caller.
     */
    @FormUrlEncoded
    @POST("service/api/auth/logout/session")
    Call<JsonObject> logoutSession(@Field("session_id") String sessionId);

    @GET("service/api/auth/user/info")
    Call<JsonObject> getUserInfo();

    /**
     * The context value is sent as given alongside the login id.
     */
    @FormUrlEncoded
    @POST("service/api/auth/get/otp")
    Call<JsonObject> generateOTP(@Field("login_id") String loginId, @Field("context") String context);

    /**
     * The reference id goes as the decimal text of the long.
     */
    @FormUrlEncoded
    @POST("service/api/auth/resend/otp")
    Call<JsonObject> resendOTP(@Field("reference_id") long referenceId);

    /**
     * Body: the caller's JSON parameters.
     */
    @POST("service/api/auth/verify/otp")
    Call<JsonObject> verifyOTP(@Body RequestBody params);

    /**
     * Same path as the JSON verifyOTP above but sent as a form post; Java chooses by argument
     * types, and a RequestBody argument selects the other one.
     */
    @FormUrlEncoded
    @POST("service/api/auth/verify/otp")
    Call<JsonObject> verifyOTP(@Field("login_id") String loginId, @Field("otp") int otp, @Field("is_mobile") boolean isMobile);

    @FormUrlEncoded
    @POST("service/api/auth/verify/email")
    Call<JsonObject> verifyEmailOTP(@Field("email") String email, @Field("otp") int otp);

    @FormUrlEncoded
    @POST("service/api/auth/register/otp")
    Call<JsonObject> registerUserWithOtp(@Field("mobile") String mobile, @Field("reference_id") int referenceId, @Field("otp") int otp);

    /**
     * Login id, OTP and new password go together in one form post.
     */
    @FormUrlEncoded
    @POST("service/api/auth/update/password")
    Call<JsonObject> updatePassword(@Field("login_id") String loginId, @Field("otp") int otp, @Field("password") String password);

    /**
     * Body: the user details.
     */
    @POST("service/api/auth/signup/validate")
    Call<JsonObject> signupValidate(@Body RequestBody userDetails);

    /**
     * Like signupValidate, the body's media type is whatever the caller gave the RequestBody.
     */
    @POST("service/api/auth/signup/complete")
    Call<JsonObject> signupComplete(@Body RequestBody params);

    /**
     * The encoded request endpoint (see MediaCatalogAPI.getStreamContentEnc): metadata names the
     * operation, e.g. {"request": "auth/signup/validate"}.
     */
    @POST("service/api/v1/request")
    Call<JsonObject> encodedRequest(@Body RequestBody body);

    /**
     * Three form fields; a null argument is dropped from the body.
     */
    @FormUrlEncoded
    @POST("service/api/auth/signup/payment")
    Call<JsonObject> signupWithPayment(@Field("email") String email, @Field("password") String password, @Field("mobile") String mobile);

    /**
     * Body {"reference_id", "otp", "payment": {...}}.
     */
    @POST("service/api/auth/signup/payment/complete")
    Call<JsonObject> signupWithPaymentComplete(@Body RequestBody body);

    /**
     * One key and value per call; several preferences need several requests.
     */
    @FormUrlEncoded
    @POST("service/api/auth/update/preference")
    Call<JsonObject> updateUserPreference(@Field("key") String prefKey, @Field("value") String value);

    @FormUrlEncoded
    @POST("service/api/auth/user/favourite/add")
    Call<JsonObject> addUserFavourite(@Field("code") String itemCode);

    @FormUrlEncoded
    @POST("service/api/auth/user/favourite/remove")
    Call<JsonObject> removeUserFavourite(@Field("code") String itemCode);

    /**
     * Integer, not int, so passing null leaves offset or count out of the query entirely.
     */
    @GET("service/api/auth/user/favourites")
    Call<JsonObject> getUserFavourites(@Query("offset") Integer offset, @Query("count") Integer count);

    @GET("service/api/auth/user/profiles")
    Call<JsonObject> fetchUserProfilesList();

    /**
     * The pin is a String, so leading zeros survive; the profile id is sent as the decimal text of
     * the long.
     */
    @FormUrlEncoded
    @POST("service/api/auth/user/profile/activate")
    Call<JsonObject> activateUserProfile(@Field("profile_id") long profileId, @Field("pin") String pin);

    @FormUrlEncoded
    @POST("service/api/auth/user/profile/pin/validate")
    Call<JsonObject> validateUserProfilePin(@Field("profile_id") long profileId, @Field("pin") String pin);

    @GET("service/api/auth/user/sessions")
    Call<JsonObject> getUserActiveSessions();

    /**
     * Takes the id of the stream session to remove.
     */
    @FormUrlEncoded
    @POST("service/api/auth/stream/session/remove")
    Call<JsonObject> removedStreamActiveSession(@Field("session_id") String sessionId);

    /**
     * The poll key is passed straight through as a form field.
     */
    @FormUrlEncoded
    @POST("service/api/auth/stream/poll")
    Call<JsonObject> doStreamPoll(@Field("poll_key") String pollKey);

    @FormUrlEncoded
    @POST("service/api/auth/click/data")
    Call<JsonObject> sendClickData(@Field("path") String contentPath);

    @FormUrlEncoded
    @POST("service/api/auth/content/rating")
    Call<JsonObject> updateContentRating(@Field("code") String itemCode, @Field("rating") String rating);

    /**
     * Body: the ActivatePartner object as JSON.
     */
    @POST("service/api/auth/partner/activate")
    Call<JsonObject> activatePartner(@Body RequestBody body);

    /**
     * One String field, so several partner ids must already be joined by the caller.
     */
    @FormUrlEncoded
    @POST("service/api/auth/activate/packages")
    Call<JsonObject> activatePackages(@Field("partner_ids") String partnerIds);

    /**
     * A GET with no parameters; the answer comes back unparsed as a JsonObject.
     */
    @GET("service/api/auth/fingerprint")
    Call<JsonObject> getFingerPrint();
}
