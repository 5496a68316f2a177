/*
 * Declares the REST endpoints for user accounts as a Retrofit interface, covering signup, the
 * login variants, one-time codes, password and profile changes, partner device activation and
 * migration, favourites, purchases and preferences. Retrofit builds the implementation, and each
 * method only describes one HTTP request; nothing is sent until the returned Call is executed or
 * enqueued, and a Call runs once unless cloned. Most replies are typed as a Gson JsonObject, the
 * EPG list is raw bytes and the dynamic stream call yields a JsonArray. The interface holds no
 * state and enforces no call order.
 */
package com.evberen.yupptvsdk.rest.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * This interface is for handling all rest apis related to user
 */
public interface UserClientAPI {

    /**
     * Signup that sends both email and mobile plus tm_user_id; it is told apart from the
     * deprecated overload below only by its eighth parameter. The send_promotions flag is sent as
     * the text true or false.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signup")
    Call<JsonObject> registerUser(@Field("email") String email,
                                  @Field("mobile") String mobile,
                                  @Field("password") String password,
                                  @Field("tm_user_id") String tmUserId,
                                  @Field("manufacturer") String manufacturer,
                                  @Field("os_version") String osVersion,
                                  @Field("app_version") String appVersion,
                                  @Field("send_promotions") boolean sendPromotional);

    /**
     * Same signup request without the tm_user_id field; Java picks this overload when seven
     * arguments are passed.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("auth/api/v2/signup")
    Call<JsonObject> registerUser(@Field("email") String email,
                                  @Field("mobile") String mobile,
                                  @Field("password") String password,
                                  @Field("manufacturer") String manufacturer,
                                  @Field("os_version") String osVersion,
                                  @Field("app_version") String appVersion,
                                  @Field("send_promotions") boolean sendPromotional);

    /**
     * Hits the same signup path as registerUser but omits the mobile field entirely, so the server
     * sees an email-only registration.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signup")
    Call<JsonObject> registerUserEmail(@Field("email") String email,
                                       @Field("password") String password,
                                       @Field("manufacturer") String manufacturer,
                                       @Field("os_version") String osVersion,
                                       @Field("app_version") String appVersion,
                                       @Field("send_promotions") boolean sendPromotional);

    /**
     * Mobile-only counterpart of registerUserEmail: the email field is absent, all other fields
     * match.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signup")
    Call<JsonObject> registerUserMobile(@Field("mobile") String mobile,
                                        @Field("password") String password,
                                        @Field("manufacturer") String manufacturer,
                                        @Field("os_version") String osVersion,
                                        @Field("app_version") String appVersion,
                                        @Field("send_promotions") boolean sendPromotional);

    /**
     * This path is under evberen/ rather than auth/, but it is still relative to the base URL.
     */
    @FormUrlEncoded
    @POST("evberen/api/v2/token/login")
    Call<JsonObject> loginWithToken(@Field("manufacturer") String manufacturer,
                                    @Field("os_version") String osVersion,
                                    @Field("additional_info") String additionalInfo,
                                    @Field("cookie") String cookie);
    //login with email id
    @Deprecated
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithEmail(@Field("email") String email,
                                    @Field("password") String password,
                                    @Field("manufacturer") String manufacturer,
                                    @Field("os_version") String osVersion,
                                    @Field("app_version") String appVersion);

    /**
     * Current email login, which adds tm_user_id; the deprecated overload above differs only in
     * lacking that field.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithEmail(@Field("email") String email,
                                    @Field("password") String password,
                                    @Field("tm_user_id") String tmUserId,
                                    @Field("manufacturer") String manufacturer,
                                    @Field("os_version") String osVersion,
                                    @Field("app_version") String appVersion);

    /**
     * Sends the social token under the field name fb_token with a numeric login_type; the Gmail
     * and Singtel methods below have identical field sets, so the loginType value the caller
     * passes is all that separates these logins on the wire.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithFacebook(@Field("fb_token") String fbToken,
                                       @Field("login_type") int loginType,
                                       @Field("manufacturer") String manufacturer,
                                       @Field("os_version") String osVersion,
                                       @Field("app_version") String appVersion);

    /**
     * Despite the method name, the token is still posted as fb_token, and loginType decides which
     * provider the server treats it as.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithGmail(@Field("fb_token") String fbToken,
                                    @Field("login_type") int loginType,
                                    @Field("manufacturer") String manufacturer,
                                    @Field("os_version") String osVersion,
                                    @Field("app_version") String appVersion);

    /**
     * Same request shape as the Facebook and Gmail logins; only the caller's loginType changes the
     * meaning.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithSingtel(@Field("fb_token") String fbToken,
                                      @Field("login_type") int loginType,
                                      @Field("manufacturer") String manufacturer,
                                      @Field("os_version") String osVersion,
                                      @Field("app_version") String appVersion);

    /**
     * One-time-code login keyed by email; the otp travels as the decimal text of the int.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin/otp")
    Call<JsonObject> loginWithOTP_Email(@Field("email") String email,
                                        @Field("otp") int otp);

    /**
     * Same path as the email variant, with the mobile field in place of email.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin/otp")
    Call<JsonObject> loginWithOTP_Mobile(@Field("mobile") String mobile,
                                         @Field("otp") int otp);

    /**
     * Combines a source token with a phone number in the signin form, so both fb_token and mobile
     * are posted together with login_type.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithSource(@Field("fb_token") String fbToken,
                                     @Field("mobile") String phoneNumber,
                                     @Field("login_type") int loginType,
                                     @Field("manufacturer") String manufacturer,
                                     @Field("os_version") String osVersion,
                                     @Field("app_version") String appVersion);

    /**
     * Older mobile login without tm_user_id, selected by the five-argument call.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithMobile(@Field("mobile") String mobile,
                                     @Field("password") String password,
                                     @Field("manufacturer") String manufacturer,
                                     @Field("os_version") String osVersion,
                                     @Field("app_version") String appVersion);

    /**
     * Six-argument mobile login carrying tm_user_id before the device fields.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithMobile(@Field("mobile") String mobile,
                                     @Field("password") String password,
                                     @Field("tm_user_id") String tmUserId,
                                     @Field("manufacturer") String manufacturer,
                                     @Field("os_version") String osVersion,
                                     @Field("app_version") String appVersion);

    /**
     * Posts login_type as a String here, unlike the int used by the social logins, together with a
     * key and time value supplied by the caller.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithHeaders(@Field("mobile") String mobile,
                                      @Field("key") String key,
                                      @Field("login_type") String loginType,
                                      @Field("time") String time);

    /**
     * Box signin that sends only a source field and no credentials in the form.
     */
    @FormUrlEncoded
    @POST("evberen/api/v2/box/signin")
    Call<JsonObject> loginforTVGuide(@Field("source") String source);

    /**
     * Parameterless GET, so the user is identified only by whatever the shared client attaches to
     * every request.
     */
    @GET("auth/api/v3/user/info")
    Call<JsonObject> getUserInfo();

    /**
     * Entries of currentHeader are added as request headers; no form or body parameters are
     * declared.
     */
    @POST("auth/api/v2/logout")
    Call<JsonObject> logout(@HeaderMap Map<String, String> currentHeader);

    /**
     * Sends only the new password; no current password is asked for, unlike updatePassword further
     * down.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/set/password")
    Call<JsonObject> setPassword(@Field("password") String newPassword);

    /**
     * Requests a code for a mobile number; context tells the server which flow the code is for and
     * is passed through unchanged.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("auth/api/v2/get/otp")
    Call<JsonObject> generateMobileOTP(@Field("mobile") String mobile, @Field("context") String authContext);

    /**
     * Email variant of the code request on the same path.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("auth/api/v2/get/otp")
    Call<JsonObject> generateEmailOTP(@Field("email") String email, @Field("context") String authcontext);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment the base URL carries, unlike the relative paths above.
     */
    @FormUrlEncoded
    @POST("/auth/api/v2/get/otp/voice")
    Call<JsonObject> makeVoiceCall(@Field("mobile") String mobile, @Field("context") String authcontext);

    /**
     * Confirms a mobile code; separate paths exist for mobile and email verification.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/verify/mobile")
    Call<JsonObject> verifyMobileOTP(@Field("mobile") String mobile, @Field("otp") int otp);

    /**
     * Email code confirmation, posting email and otp.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/verify/email")
    Call<JsonObject> verifyEmailOTP(@Field("email") String email, @Field("otp") int otp);

    /**
     * Resets the password in one request by pairing the emailed code with the new password.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/forgot/password")
    Call<JsonObject> resetPasswordByEmail(@Field("email") String email, @Field("otp") int otp,
                                          @Field("password") String password);

    /**
     * mobile is sent as written, so a leading zero or a "+" prefix is kept.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/forgot/password")
    Call<JsonObject> resetPasswordByMobile(@Field("mobile") String mobile, @Field("otp") int otp,
                                           @Field("password") String password);

    /**
     * Applies a voucher code for the signed-in user; only the code is posted.
     */
    @FormUrlEncoded
    @POST("evberen/api/v2/voucher/apply")
    Call<JsonObject> applyVoucher(@Field("code") String code);

    /**
     * new_mobile is a long, so only its decimal digits go out, in contrast to the String mobile
     * fields elsewhere.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/mobile/update")
    Call<JsonObject> updateMobile(@Field("new_mobile") long mobile, @Field("context") String authcontext);

    /**
     * Sent to a v1 path and needs the current password as well as the new one.
     */
    @FormUrlEncoded
    @POST("auth/api/v1/password/update")
    Call<JsonObject> updatePassword(@Field("current_password") String currentPassword, @Field("new_password") String newPassword);

    /**
     * card_no is a long and posted as its digits; the other card fields are strings sent as given.
     */
    @FormUrlEncoded
    @POST("auth/api/v1/card/update")
    Call<JsonObject> updateCardDetails(@Field("card_no") long cardNumber, @Field("vcc") String vcc,
                                       @Field("exp_date") String expiryDate, @Field("zipcode") String zipCode);

    /**
     * A RequestBody parameter is passed to the request untouched by any converter, so the caller
     * sets its content and media type.
     */
    @POST("auth/api/v1/viewer/preferences/update")
    Call<JsonObject> updateUserPreferences(@Body RequestBody updatedomjdetails);

    /**
     * Address is likewise supplied as a prebuilt RequestBody.
     */
    @POST("auth/api/v1/address/update")
    Call<JsonObject> updateUserAdddress(@Body RequestBody address);

    /**
     * is_voice is a String chosen by the caller, not a boolean, and is sent as written.
     */
    @FormUrlEncoded
    @POST("evberen/api/v2/lebara/get/otp")
    Call<JsonObject> generateLebaraOTP(@Field("mobile") String mobile, @Field("is_voice") String voiceCall);

    /**
     * Activates a box using the mobile number and the code, both as strings.
     */
    @FormUrlEncoded
    @POST("evberen/api/v2/lebara/activate/box")
    Call<JsonObject> activateLebaraDevice(@Field("mobile") String mobile, @Field("otp") String otp);

    /**
     * Mirrors the Lebara code request on the lyca path.
     */
    @FormUrlEncoded
    @POST("evberen/api/v2/lyca/get/otp")
    Call<JsonObject> generateLycaOTP(@Field("mobile") String mobile, @Field("is_voice") String voiceCall);

    /**
     * Lyca box activation with mobile and otp strings.
     */
    @FormUrlEncoded
    @POST("evberen/api/v2/lyca/activate/box")
    Call<JsonObject> activateLycaDevice(@Field("mobile") String mobile, @Field("otp") String otp);

    /**
     * POST without any parameters; the device is recognised from the client's shared request data.
     */
    @POST("evberen/api/v2/lyca/auto/login")
    Call<JsonObject> autoLoginforLycaDevice();

    /**
     * Root-relative path; posts the target device id the account should move to.
     */
    @FormUrlEncoded
    @POST("/evberen/api/v2/devid/migrate")
    Call<JsonObject> migrateLebaraCoshipUser(@Field("to_device_id") String toDeviceID);

    /**
     * GET with all four values as query parameters.
     */
    @GET("evberen/api/v2/migrate/boxid")
    Call<JsonObject> androidTVBoxIDMigartion(@Query("session_id") String sessionid, @Query("box_id") String boxId, @Query("device_type") String deviceType,
                                             @Query("old_box_id") String oldboxId);

    /**
     * Root-relative path; action is a caller-supplied string applied to the item named by
     * content_type and content_id.
     */
    @FormUrlEncoded
    @POST("/evberen/api/v2/user/update/favourites")
    Call<JsonObject> userFavouritesandWatchList(@Field("content_type") String content_type, @Field("content_id") long content_id, @Field("action") String action);

    /**
     * Parameterless account details request.
     */
    @GET("evberen/api/v2/user/account/details")
    Call<JsonObject> getUserAccountDetails();

    /**
     * Looks up the user linked to the given box id.
     */
    @GET("evberen/api/v2/linked/user/details")
    Call<JsonObject> getLinkedUserDetails(@Query("box_id") String deviceID);

    /**
     * Lists the devices linked to the current user.
     */
    @GET("evberen/api/v2/user/devices")
    Call<JsonObject> getUserLinkedDevices();

    /**
     * Root-relative single sign-on that exchanges a partner token and source for a session.
     */
    @FormUrlEncoded
    @POST("/auth/api/v2/sso/signin")
    Call<JsonObject> PartnerSilientLogin(@Field("token") String partner_token, @Field("source") String source);

    /**
     * Root-relative GET with no parameters.
     */
    @GET("/evberen/api/v2/remote/channels")
    Call<JsonObject> getRemoteChannelsList();

    /**
     * Paged history: count sets the page size and lastIndex the position to continue after.
     */
    @GET("evberen/api/v2/user/purchase/history")
    Call<JsonObject> getUserTransactions(@Query("count") int count, @Query("last_index") int lastIndex);

    /**
     * Returns the raw ResponseBody without JSON parsing, so the caller must read and close it to
     * release the connection.
     */
    @GET("evberen/partner/get/xml/channels/epgs")
    Call<ResponseBody> getEpgChannelsList(@Query("page_number") int pageNumber, @Query("app_version") String appVersion, @Query("box_id") String deviceId);

    /**
     * Root-relative retail path filtered by package_id.
     */
    @GET("/evberen/retail/auth/v1/packages")
    Call<JsonObject> getCurrentActivePackages(@Query("package_id") String packageID);

    /**
     * Unsubscribe is done with a GET whose four query values identify the partner, package,
     * duration and partner token.
     */
    @GET("evberen/api/v1/operator/package/unsubscribe")
    Call<JsonObject> cancelUserPackage(@Query("partner_id") int partnerId, @Query("package_id") int packageId,
                                       @Query("package_duration") String duration, @Query("partner_token") String partnerToken);

    /**
     * An absolute URL in the annotation replaces the base URL, and the Country and transaction_id
     * query values are appended after the fixed query already in it; the map entries become
     * headers.
     */
    @GET("http://www.streaming-service.example/headerinfo.aspx?MSISDN=MSISDN&OPE=OPE")
    Call<JsonObject> getHeaderInfo(@Query("Country") String Country, @Query("transaction_id") String transactionId, @HeaderMap Map<String, String> currentHeader);

    /**
     * The fixed format=json query stays in the path, and the three device values are appended as
     * extra query parameters.
     */
    @GET("yuppslateservice.svc/updatebuild?format=json")
    Call<JsonObject> updateAndroidIdToBuildSerial(@Query("vdevid") String AndroidID, @Query("vbox") String SerialNumber, @Query("vvbuildid") String BuildID);

    /**
     * Root-relative consent update that posts a single name field.
     */
    @FormUrlEncoded
    @POST("/evberen/api/v2/user/consent/update")
    Call<JsonObject> updateUserConsent(@Field("name") String name);

    /**
     * Pushes preferences as a caller-built RequestBody to the sync path.
     */
    @POST("evberen/api/v2/sync/preferences")
    Call<JsonObject> updateOldUserPreferences(@Body RequestBody jsondatabody);

    /**
     * Reads the stored preferences with no parameters.
     */
    @GET("evberen/api/v2/user/preferences")
    Call<JsonObject> getUserPreferences();

    /**
     * Retail signin; activate_now is sent as true or false alongside the mobile credentials.
     */
    @FormUrlEncoded
    @POST("evberen/retail/auth/v1/signin")
    Call<JsonObject> retailLoginWithMobile(@Field("mobile") String mobile,
                                           @Field("password") String password,
                                           @Field("activate_now") boolean is_activate,
                                           @Field("manufacturer") String manufacturer,
                                           @Field("os_version") String osVersion,
                                           @Field("app_version") String appVersion);

    /**
     * Email counterpart of retail signin with the same remaining fields.
     */
    @FormUrlEncoded
    @POST("evberen/retail/auth/v1/signin")
    Call<JsonObject> retailLoginWithEmail(@Field("email") String email,
                                          @Field("password") String password,
                                          @Field("activate_now") boolean is_activate,
                                          @Field("manufacturer") String manufacturer,
                                          @Field("os_version") String osVersion,
                                          @Field("app_version") String appVersion);

    /**
     * Retail signup posting both email and mobile together with activate_now and send_promotions.
     */
    @FormUrlEncoded
    @POST("evberen/retail/auth/v1/signup")
    Call<JsonObject> registerRetailUser(@Field("email") String email,
                                        @Field("mobile") String mobile,
                                        @Field("password") String password,
                                        @Field("activate_now") boolean is_activate,
                                        @Field("manufacturer") String manufacturer,
                                        @Field("os_version") String osVersion,
                                        @Field("app_version") String appVersion,
                                        @Field("send_promotions") boolean sendPromotional);

    // Fetches from a full URL given at call time
    @GET
    Call<JsonArray> getDynamicStreamUrl(@Url String info);

}
