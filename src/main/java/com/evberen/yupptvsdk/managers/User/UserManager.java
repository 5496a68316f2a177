package com.evberen.yupptvsdk.managers.User;

import android.content.Context;

import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.LoginType;
import com.evberen.yupptvsdk.model.UpdateCardResponse;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.UserLinkedDevices;
import com.evberen.yupptvsdk.model.UserPreferences;
import com.evberen.yupptvsdk.model.UserTransactionResponse;
import com.evberen.yupptvsdk.model.VerifyOTPResponse;
import com.evberen.yupptvsdk.model.VoucherResponse;
import com.evberen.yupptvsdk.model.user.CurrentPackageResponse;
import com.evberen.yupptvsdk.model.user.LinkedUser;
import com.evberen.yupptvsdk.model.user.RemoteChannels;
import com.evberen.yupptvsdk.model.user.StreamItem;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;
import com.evberen.yupptvsdk.utils.SessionListner;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * User Manager is used to authenticate user
 */
public interface UserManager {
    /**
     * User Login by Email/Mobile
     *
     * @param username can be Email or mobile
     * @param password password for the account
     * @param callback {@link UserResponse user}used for authentication
     */
    void login(String username, String password, UserCallback<UserResponse> callback);
    /**
     * User Login by Email/Mobile
     *
     * @param username can be Email or mobile
     * @param password password for the account
     * @param callback {@link UserResponse user}used for authentication
     */
    void login(String username, String password,String str, UserCallback<UserResponse> callback);

     /**
      * The OTP is an int here and in verifyMobileOTP and verifyEmailOTP, so any leading zeros are
      * not carried. retailLogin takes its OTP as a String.
      */
     void loginWithOTP(String mobile, int otp, UserCallback<UserResponse> callback);

     void SSOLogin(String username, String token, UserCallback<UserResponse> callback);

     /**
      * The result is a raw JSONObject rather than a model class, so callers read its keys
      * directly.
      */
     void androidTVBoxIDMigartion(Device deviceType , Context context, UserCallback<org.json.JSONObject> callback);
     void updateOldUserPreferences(String deviceType , UserCallback<String> callback);
     void updateAndroidIdToBuildSerial(UserCallback<String> callback);
     void remoteChannels(UserCallback<RemoteChannels> callback);

    /**
     * User Login by any source using social tokens
     *
     * @param loginType type of source used for login
     * @param token     token of the given source
     */
    void loginWithSource(LoginType loginType, String token, UserCallback<UserResponse> callback);

    /**
     * User Login by any source using social tokens
     *
     * @param loginType type of source used for login
     * @param token     token of the given source
     */
    void loginWithSource(LoginType loginType, String token,String s, UserCallback<UserResponse> callback);
    void loginforTVGuide(UserCallback<UserResponse> callback);
    void getLinkedUserDetails(UserCallback<LinkedUser> callback);

    /**
     * Retail User Login
     */
    void retailLogin(String mobile,String otp,boolean consent, UserCallback<UserResponse> callback);

    /**
     * User Login with facebook graph api AccessToken
     *
     * @param accessToken Facebook access token
     * @param callback    {@link UserResponse user} used for authentication
     */
    void loginWithFacebook(String accessToken, UserCallback<UserResponse> callback);

    void loginWithSingtel(String accessToken, UserCallback<UserResponse> callback);

    void loginWithGmail(String accessToken, UserCallback<UserResponse> callback);

    /**
     * User Registration
     *
     * @param username accepts Email for this API
     * @param password password for authentication
     * @param callback {@link User user} used for further authentication
     */
    void registerUser(String username, String name, String password, boolean consentForSMS, UserCallback<User> callback);
    /**
     * The registerUser overloads differ only in how many String arguments they take. Passing the
     * wrong number of Strings silently selects a different overload.
     */
    void registerUser(String username, String name, String mobile, String password, boolean consentForSMS,UserCallback<User> callback);

    void registerRetailUser(String username, String name, String mobile, boolean consentForSMS, boolean mobileconsent, UserCallback<User> callback);

    void updateMobile(long userId, String mobile, UserCallback<String> userCallback);

    /**
     * This overload takes no password at all, unlike the other two.
     */
    void registerUser(String username, String name, boolean consentForSMS, UserCallback<User> userCallback);
    void verifyMobileOTP(String mobile, int otp, UserCallback<VerifyOTPResponse> userCallback);
    /**
     * This is the only method here that answers through NewUserCallback. The EPG list comes back
     * as a stream rather than as a parsed String.
     */
    void epgChannelList(int offsetDay, String isoCode, NewUserCallback<String> userCallback);
    void applyVoucher(String voucherKey, UserCallback<VoucherResponse> userCallback);
    void verifyEmailOTP(String email, int otp, UserCallback<VerifyOTPResponse> userCallback);

    void cancelUserPackage(int plan_id, int transaction_id, String userId, String packageId, UserCallback<String> userCallback);

    /**
     * Reset password for the particular Email
     *
     * @param username email for which the password to be reset
     * @param callback called with the result of resetting password
     */

    void forgotPassword(String username, int id, String value, UserCallback<String> callback);

    /**
     * Builds the address object directly and returns it, with no callback or network step.
     * updateUserAddress takes two objects of this type, one for shipping and one for billing.
     */
    JSONObject addressObject(String name, String address, String emailId, String city, String state, String country, String zipcode);

    void updateUserAddress(JSONObject shippingAddress, JSONObject billingAddress,UserCallback<String> callback);

    void getUserAccountDetails(UserCallback<UserAccountResponse> callback);
    void updateCardDetails(long contractId, String cardNumber, String cardExpMonth, String cardExpYear, UserCallback<UpdateCardResponse> callback);

    void getUserTransactions(int contractId, int numberOfRecords, UserCallback<UserTransactionResponse> callback);

    void getDyanamicPlayerStreamUrl(String playbackJson, UserCallback<List<StreamItem>> callback);
    void getUserInfo(UserCallback<User> callback);
    void updatePassword(String newPassword, String currentPassword, UserCallback<String> callback);

    void getUserPreferences(UserCallback<UserPreferences> callback);

    void updateUserPreferences(String preferences, UserCallback<String> callback);

    void getCurrentActivePackages(String userId, UserCallback<CurrentPackageResponse> callback);
    /**
     * Takes no credential arguments, only the callback.
     */
    void loginWithHeaders(UserCallback<UserResponse> callback);
    void getUserLinkedDevices(UserCallback<List<UserLinkedDevices>> callback);

    /**
     * asetId is a long, while the type and userset selectors are plain Strings with no enum to
     * limit them.
     */
    void userFavouritesandWatchList(String type, long asetId, String userset,UserCallback<JSONObject> callback);

    /**
     * Loging out the user
     *
     * @param callback called with the result of Logout
     */
    void logout(UserCallback<String> callback);

    void migrateLebaraCoshipUser(UserCallback<String> callback);
    void generateLebaraOTP(String mobile,String mobileCCC, UserCallback<String> userCallback);
    void activateLebaraDevice(String mobile,String otp, UserCallback<UserResponse> userCallback);

    /**
     * This login reports a User, not the UserResponse that the other login methods return.
     */
    void loginWithToken(UserCallback<User> callback);
    void userSetPassword(String password,UserCallback<org.json.JSONObject> callback);
    void updateUserConsent(UserCallback<String> callback);
    void makeVoiceCall(String mobile,String mobileCCC, UserCallback<String> userCallback);

    void generateLycaOTP(String mobile, String mobileCCC, UserCallback<String> userCallback);
    void activateLycaDevice(String mobile, String otp, UserCallback<UserResponse> userCallback);

    /**
     * Registers a listener instead of making a request, and returns no result through a callback.
     */
    void sessionListener(SessionListner listener);
    void autoLoginForLycaDevice(UserCallback<UserResponse> userCallback);
    void generateOTP(String mobile,String mobileCCC, UserCallback<String> userCallback);

    // Callback
    interface NewUserCallback<T> {
        /**
         * The type parameter T is never used. The response comes as a raw InputStream, so the
         * caller must read and parse it.
         */
        void onSuccess(InputStream response);
        /**
         * The fully qualified name is needed because the simple name Error would resolve to
         * java.lang.Error, which is implicitly imported.
         */
        void onFailure(com.evberen.yupptvsdk.model.Error error);
    }
    interface UserCallback<T> {
        void onSuccess(T response);
        /**
         * This is the same SDK Error type as in NewUserCallback, written in full for the same
         * java.lang.Error reason.
         */
        void onFailure(com.evberen.yupptvsdk.model.Error error);
    }

}
