/*
 * Declares the account operations as asynchronous calls, each with a UserCallback typed to its
 * result. Sign-in variants deliver a User. OTP flows carry either a reference id or the identifier
 * along with the code. Several operations come as overloads that add paging, a mobile/email switch
 * or a key/value pair, and the signup steps have plain and Enc forms with identical parameters.
 */
package com.evberen.ottsdk.managers.User;

import com.evberen.ottsdk.model.ActivatePartner;
import com.evberen.ottsdk.model.ActivatePartnerSuccess;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FingerPrint;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.Passcode;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActivatePackage;
import com.evberen.ottsdk.model.user.PasscodeDetails;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.model.user.UserProfile;
import com.evberen.ottsdk.model.user.UserResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * Account calls: sign in and out, sign up, OTPs, passwords, profiles, preferences, favourites and
 * sessions. A signed-in User is stored in the PreferenceManager before onSuccess runs; calls that
 * report a String hand over the server's message.
 */
public interface UserManager {

    void login(String emailOrMobile, String password, UserCallback<User> callback);

    /**
     * otp is an int, so a code with leading zeros such as 0042 arrives as 42, and its length
     * cannot be recovered from the value. The same holds for every int otp below.
     */
    void loginWithOTP(String mobile, int otp, UserCallback<User> callback);

    /**
     * isMobile false sends the identifier as an email address.
     */
    void loginWithOTP(String emailOrMobile, int otp, boolean isMobile, UserCallback<User> callback);

    void signinWithPasscode(String passcode, UserCallback<User> callback);

    void generatePasscode(UserCallback<Passcode> callback);

    void getSigninWithPasscodeDetails(UserCallback<PasscodeDetails> callback);

    void logout(UserCallback<String> callback);

    void logoutSession(String sessionId, UserCallback<String> callback);

    void getUserInfo(UserCallback<User> callback);

    /**
     * context names what the OTP is for, e.g. "signup" or "forgot_password".
     */
    void generateOTP(String emailOrMobile, String context, UserCallback<OTP> callback);

    /**
     * referenceId is a long here but an int in registerUserWithOtp, so a value above 2147483647
     * can be resent but not passed there.
     */
    void resendOTP(long referenceId, UserCallback<String> callback);

    void verifyOTP(JSONObject params, UserCallback<String> callback);

    void verifyOTP(String emailOrMobile, int otp, boolean isMobile, UserCallback<String> callback);

    void verifyEmailOTP(String email, int otp, UserCallback<String> callback);

    void registerUserWithOtp(String mobile, int referenceId, int otp, UserCallback<User> callback);

    void updatePassword(String emailOrMobile, int otp, String password, UserCallback<String> callback);

    void signupValidate(JSONObject userDetails, UserCallback<UserResponse> callback);

    /**
     * Same as signupValidate with the body sent encoded (CipherUtils).
     */
    void signupValidateEnc(JSONObject userDetails, UserCallback<UserResponse> callback);

    void signupComplete(JSONObject params, UserCallback<UserResponse> callback);

    /**
     * Parameters and result type are identical to signupComplete.
     */
    void signupCompleteEnc(JSONObject params, UserCallback<UserResponse> callback);

    void signupWithPayment(String email, String password, String mobile, UserCallback<User> callback);

    /**
     * Here the otp is a String, unlike the int codes elsewhere, so leading zeros survive.
     */
    void signupWithPaymentComplete(int referenceId, String otp, JSONObject paymentDetails, UserCallback<SignUPWithPaymentResponse> callback);

    /**
     * Content languages, comma-separated codes.
     */
    void updateUserPreferences(String languages, UserCallback<String> callback);

    /**
     * Three methods share this stem: the one-argument languages form, this key/value form and
     * updateUserPreference with the same two parameters, so a call must use the exact name it
     * wants.
     */
    void updateUserPreferences(String prefKey, String value, UserCallback<String> callback);

    void updateUserPreference(String prefKey, String value, UserCallback<String> callback);

    void updateUserDisplayPreference(String displayLanguage, UserCallback<String> callback);

    void addUserFavourite(String itemCode, UserCallback<String> callback);

    void removeUserFavourite(String itemCode, UserCallback<String> callback);

    void getUserFavourites(UserCallback<List<Section.SectionData>> callback);

    /**
     * offset and count are primitive ints and must always be given; the form without them takes
     * only the callback.
     */
    void getUserFavourites(int offset, int count, UserCallback<List<Section.SectionData>> callback);

    void fetchUserProfilesList(UserCallback<List<UserProfile>> callback);

    void activateUserProfile(int profileId, String pin, UserCallback<String> callback);

    /**
     * profileId is a boxed Long, while activateUserProfile takes a primitive int.
     */
    void validateUserProfilePin(Long profileId, String pin, UserCallback<String> callback);

    void getUserActiveSessions(UserCallback<List<UserLinkedDevices>> callback);

    void removedStreamActiveSession(String sessionId, UserCallback<String> callback);

    void doStreamPoll(String pollKey, UserCallback<String> callback);

    void sendClickData(String contentPath, UserCallback<String> callback);

    void updateContentRating(String itemCode, String rating, UserCallback<String> callback);

    void activatePartner(ActivatePartner activatePartner, UserCallback<ActivatePartnerSuccess> callback);

    /**
     * partnerIds: comma-separated network ids to activate.
     */
    void activatePackages(String partnerIds, UserCallback<ActivatePackage> callback);

    void getFingerPrintListner(UserCallback<FingerPrint> callback);

    /**
     * Each operation's result type is fixed by its signature; failures carry the SDK's Error
     * model.
     */
    interface UserCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }
}
