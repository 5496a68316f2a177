/*
 * Wraps the account, session, OTP, favourites, profile and partner endpoints behind one callback
 * style. Each public method builds a Retrofit call on the main client or the OTP client and names
 * a ResponseType and a target class. requestAPI then checks connectivity and enqueues the call.
 * deliver parses the body according to that type and maps it to the target. The stored signed-in
 * user in the PreferenceManager is shared state: deliver rewrites it for login-like answers and
 * clears it on logout or on a 401.
 */
package com.evberen.ottsdk.managers.User;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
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
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.UserClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends each account call through the shared RestAdapter and maps the answer for its callback.
 * Offline calls fail at once with code 1; transport failures report Constants.API_REQUEST_FAILED
 * with the timeout text; other HTTP statuses their own code. A 401 in the answer means the
 * session is no longer accepted: the stored user is cleared before the failure is reported.
 */
public class UserManagerImpl implements UserManager {
    /**
     * Tag for every OttLog entry written by the callbacks below.
     */
    private static final String TAG = "UserManagerImpl";
    /**
     * Media type for every raw JSON body sent here, including the encoded wrapper.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used for the connectivity check, error strings, CipherUtils and DataHelper.
     */
    private Context mContext;
    /**
     * Holds the stored signed-in user; only deliver writes to it.
     */
    private PreferenceManager preferenceManager;
    /**
     * Shared adapter, fetched once in the constructor; the OTP and main clients both come from it.
     */
    private RestAdapter mRestAdapter;

    public UserManagerImpl(Context mContext, PreferenceManager preferenceManager) {
        this.mContext = mContext;
        this.preferenceManager = preferenceManager;
        this.mRestAdapter = RestAdapter.getInstance(mContext);
    }

    /**
     * Builds a fresh UserClientAPI proxy from the main client on every request, with no caching.
     */
    private UserClientAPI api() {
        return mRestAdapter.getApiClient().create(UserClientAPI.class);
    }

    /**
     * Same as api() but on the OTP client, which serves OTP generation, resend, verification and
     * the OTP login and registration calls.
     */
    private UserClientAPI otpApi() {
        return mRestAdapter.getOTPClient().create(UserClientAPI.class);
    }

    /**
     * Sends the text exactly as given; callers pass JSONObject.toString() or Gson output.
     */
    private static RequestBody json(String text) {
        return RequestBody.create(JSON, text);
    }

    /**
     * {"data": encoded body, "metadata": encoded {"request": request}}, built as the encoded
     * stream request is.
     */
    private RequestBody encoded(JSONObject body, String request) {
        // If a put throws, the exception is only printed and the wrapper is sent with whatever
        // keys it already holds.
        JSONObject params = new JSONObject();
        try {
            params.put("data", CipherUtils.getobfuscatedData(body.toString(), true, mContext));
            // The request path inside the metadata lets one encodedRequest endpoint serve several
            // operations: signupValidateEnc passes "auth/signup/validate", signupCompleteEnc
            // passes "auth/signup/complete".
            params.put("metadata", CipherUtils.getobfuscatedData(new JSONObject().put("request", request).toString(), true, mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json(params.toString());
    }

    @Override
    public void login(String emailOrMobile, String password, UserCallback<User> callback) {
        // UserLoginResponse makes deliver store the whole answer object as the signed-in user
        // before onSuccess.
        requestAPI(api().login(emailOrMobile, password), ResponseType.UserLoginResponse, User.class, callback);
    }

    @Override
    public void loginWithOTP(String mobile, int otp, UserCallback<User> callback) {
        // Delegates with isMobile set to true.
        loginWithOTP(mobile, otp, true, callback);
    }

    @Override
    public void loginWithOTP(String emailOrMobile, int otp, boolean isMobile, UserCallback<User> callback) {
        requestAPI(otpApi().loginWithOTP(emailOrMobile, otp, isMobile), ResponseType.UserLoginResponse, User.class, callback);
    }

    @Override
    public void signinWithPasscode(String passcode, UserCallback<User> callback) {
        // Also a UserLoginResponse, so a passcode sign-in replaces the stored user just as a
        // password login does.
        requestAPI(api().signinWithPasscode(passcode), ResponseType.UserLoginResponse, User.class, callback);
    }

    @Override
    public void generatePasscode(UserCallback<Passcode> callback) {
        // Only maps the object answer to Passcode; the stored user is not touched.
        requestAPI(api().generatePasscode(), ResponseType.UserObjectResponse, Passcode.class, callback);
    }

    @Override
    public void getSigninWithPasscodeDetails(UserCallback<PasscodeDetails> callback) {
        requestAPI(api().getSigninWithPasscodeDetails(), ResponseType.UserObjectResponse, PasscodeDetails.class, callback);
    }

    /**
     * The stored user is cleared once the server confirms.
     */
    @Override
    public void logout(UserCallback<String> callback) {
        // The callback gets the answer's "message" field, or an empty string when the key is
        // missing.
        requestAPI(api().logout(), ResponseType.UserLogoutResponse, String.class, callback);
    }

    @Override
    public void logoutSession(String sessionId, UserCallback<String> callback) {
        // Unlike logout, this uses ServermessageResponse, so ending a session by id leaves the
        // stored user as it is.
        requestAPI(api().logoutSession(sessionId), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void getUserInfo(UserCallback<User> callback) {
        // Treated as a login answer, so a successful refresh overwrites the stored user with the
        // fresh copy.
        requestAPI(api().getUserInfo(), ResponseType.UserLoginResponse, User.class, callback);
    }

    @Override
    public void generateOTP(String emailOrMobile, String context, UserCallback<OTP> callback) {
        requestAPI(otpApi().generateOTP(emailOrMobile, context), ResponseType.UserObjectResponse, OTP.class, callback);
    }

    @Override
    public void resendOTP(long referenceId, UserCallback<String> callback) {
        requestAPI(otpApi().resendOTP(referenceId), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void verifyOTP(JSONObject params, UserCallback<String> callback) {
        // Sends the caller's JSON object unchanged as the request body; the overload below passes
        // separate values instead.
        requestAPI(otpApi().verifyOTP(json(params.toString())), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void verifyOTP(String emailOrMobile, int otp, boolean isMobile, UserCallback<String> callback) {
        requestAPI(otpApi().verifyOTP(emailOrMobile, otp, isMobile), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void verifyEmailOTP(String email, int otp, UserCallback<String> callback) {
        requestAPI(otpApi().verifyEmailOTP(email, otp), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void registerUserWithOtp(String mobile, int referenceId, int otp, UserCallback<User> callback) {
        // Registration answers as a login does, so the new user becomes the stored user.
        requestAPI(otpApi().registerUserWithOtp(mobile, referenceId, otp), ResponseType.UserLoginResponse, User.class, callback);
    }

    @Override
    public void updatePassword(String emailOrMobile, int otp, String password, UserCallback<String> callback) {
        // Runs on the main client even though it takes an OTP, and yields only the server message.
        requestAPI(api().updatePassword(emailOrMobile, otp, password), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void signupValidate(JSONObject userDetails, UserCallback<UserResponse> callback) {
        requestAPI(api().signupValidate(json(userDetails.toString())), ResponseType.UserObjectResponse, UserResponse.class, callback);
    }

    @Override
    public void signupValidateEnc(JSONObject userDetails, UserCallback<UserResponse> callback) {
        // The answer is decoded by getEncryptedResponseJsonData and then mapped by the default
        // branch, so nothing is stored.
        requestAPI(api().encodedRequest(encoded(userDetails, "auth/signup/validate")), ResponseType.EncryptedUserResponse, UserResponse.class, callback);
    }

    /**
     * A signed-up user in the answer ("userDetails") is stored as the signed-in user.
     */
    @Override
    public void signupComplete(JSONObject params, UserCallback<UserResponse> callback) {
        // When "userDetails" is missing, nothing is stored, but the callback still gets the mapped
        // UserResponse.
        requestAPI(api().signupComplete(json(params.toString())), ResponseType.UserSignUpResponse, UserResponse.class, callback);
    }

    @Override
    public void signupCompleteEnc(JSONObject params, UserCallback<UserResponse> callback) {
        // Shares the userDetails storage branch with signupComplete; only the request and answer
        // encoding differ.
        requestAPI(api().encodedRequest(encoded(params, "auth/signup/complete")), ResponseType.EncryptedUserSignUpResponse, UserResponse.class, callback);
    }

    @Override
    public void signupWithPayment(String email, String password, String mobile, UserCallback<User> callback) {
        // Mapped as a login answer, so the whole answer is stored as the signed-in user.
        requestAPI(api().signupWithPayment(email, password, mobile), ResponseType.UserLoginResponse, User.class, callback);
    }

    @Override
    public void signupWithPaymentComplete(int referenceId, String otp, JSONObject paymentDetails, UserCallback<SignUPWithPaymentResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            // Keys are snake_case here; the otp goes in as a string, and paymentDetails is nested
            // as an object under "payment".
            body.put("reference_id", referenceId);
            body.put("otp", otp);
            body.put("payment", paymentDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // deliver stores the nested "loginResponse" object, if present, as the signed-in user.
        requestAPI(api().signupWithPaymentComplete(json(body.toString())), ResponseType.SignUpWithPaymentResponse, SignUPWithPaymentResponse.class, callback);
    }

    @Override
    public void updateUserPreferences(String languages, UserCallback<String> callback) {
        // The language list is saved under the preference key "langs".
        updateUserPreference("langs", languages, callback);
    }

    @Override
    public void updateUserPreferences(String prefKey, String value, UserCallback<String> callback) {
        updateUserPreference(prefKey, value, callback);
    }

    @Override
    public void updateUserPreference(String prefKey, String value, UserCallback<String> callback) {
        requestAPI(api().updateUserPreference(prefKey, value), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void updateUserDisplayPreference(String displayLanguage, UserCallback<String> callback) {
        // Saved under the preference key "display_lang_code" through the generic preference call.
        updateUserPreference("display_lang_code", displayLanguage, callback);
    }

    @Override
    public void addUserFavourite(String itemCode, UserCallback<String> callback) {
        requestAPI(api().addUserFavourite(itemCode), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void removeUserFavourite(String itemCode, UserCallback<String> callback) {
        requestAPI(api().removeUserFavourite(itemCode), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void getUserFavourites(UserCallback<List<Section.SectionData>> callback) {
        // Passes null for both offset and count, unlike the paged overload below, which passes
        // actual numbers.
        requestAPI(api().getUserFavourites(null, null), ResponseType.UserArrayResponse, Section.SectionData.class, callback);
    }

    @Override
    public void getUserFavourites(int offset, int count, UserCallback<List<Section.SectionData>> callback) {
        requestAPI(api().getUserFavourites(offset, count), ResponseType.UserArrayResponse, Section.SectionData.class, callback);
    }

    @Override
    public void fetchUserProfilesList(UserCallback<List<UserProfile>> callback) {
        requestAPI(api().fetchUserProfilesList(), ResponseType.UserArrayResponse, UserProfile.class, callback);
    }

    @Override
    public void activateUserProfile(int profileId, String pin, UserCallback<String> callback) {
        requestAPI(api().activateUserProfile(profileId, pin), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void validateUserProfilePin(Long profileId, String pin, UserCallback<String> callback) {
        requestAPI(api().validateUserProfilePin(profileId, pin), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void getUserActiveSessions(UserCallback<List<UserLinkedDevices>> callback) {
        // Array answer, mapped element by element into UserLinkedDevices.
        requestAPI(api().getUserActiveSessions(), ResponseType.UserArrayResponse, UserLinkedDevices.class, callback);
    }

    @Override
    public void removedStreamActiveSession(String sessionId, UserCallback<String> callback) {
        requestAPI(api().removedStreamActiveSession(sessionId), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void doStreamPoll(String pollKey, UserCallback<String> callback) {
        requestAPI(api().doStreamPoll(pollKey), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void sendClickData(String contentPath, UserCallback<String> callback) {
        requestAPI(api().sendClickData(contentPath), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void updateContentRating(String itemCode, String rating, UserCallback<String> callback) {
        requestAPI(api().updateContentRating(itemCode, rating), ResponseType.ServermessageResponse, String.class, callback);
    }

    @Override
    public void activatePartner(ActivatePartner activatePartner, UserCallback<ActivatePartnerSuccess> callback) {
        // A plain Gson instance ignores @Expose and leaves out null fields, so
        // ActivatePartner(null, 5, "x") is sent as {"networkId":5,"action":"x"}.
        requestAPI(api().activatePartner(json(new Gson().toJson(activatePartner))), ResponseType.UserObjectResponse, ActivatePartnerSuccess.class, callback);
    }

    @Override
    public void activatePackages(String partnerIds, UserCallback<ActivatePackage> callback) {
        requestAPI(api().activatePackages(partnerIds), ResponseType.UserObjectResponse, ActivatePackage.class, callback);
    }

    @Override
    public void getFingerPrintListner(UserCallback<FingerPrint> callback) {
        requestAPI(api().getFingerPrint(), ResponseType.UserObjectResponse, FingerPrint.class, callback);
    }

    /**
     * target is the class each element or object is mapped to; U is cast unchecked, so target must
     * match the callback's type.
     */
    private <U> void requestAPI(Call<JsonObject> call, final ResponseType type, final Class<?> target, final UserCallback<U> callback) {
        // When offline, the call is never executed and the failure is reported synchronously on
        // the calling thread.
        if (!ValidatorUtils.hasInternet(mContext)) {
            callback.onFailure(new Error(1, mContext.getResources().getString(R.string.error_checkinternet)));
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Logs every status code, at error level, before anything else.
                OttLog.error(TAG, "code:" + response.code());
                // Only 200 counts as success: for example, a 201 that has a body still fails as
                // Error(201, status message).
                if (response.code() != 200 || response.body() == null) {
                    callback.onFailure(new Error(response.code(), response.message()));
                    return;
                }
                // The Gson body is turned back into text because DataHelper parses strings.
                deliver(response.body().toString(), type, target, callback);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                OttLog.error(TAG, "on failure : " + t.getMessage());
                // Every transport or conversion exception gets the same code and timeout text,
                // whatever the cause.
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <U> void deliver(String body, ResponseType type, Class<?> target, UserCallback<U> callback) {
        DataHelper helper = DataHelper.getInstance(mContext);
        Object object;
        switch (type) {
            case UserArrayResponse:
                // Array answers are parsed separately from object answers.
                object = helper.getResponseArrayObject(body);
                break;
            case EncryptedUserResponse:
            case EncryptedUserSignUpResponse:
                // Both encrypted types are decoded before any check.
                object = helper.getEncryptedResponseJsonData(body);
                break;
            default:
                object = helper.getResponseObject(body);
                break;
        }
        // DataHelper reports server-side errors as an Error object rather than throwing.
        if (object instanceof Error) {
            Error error = (Error) object;
            // The null check on the code avoids unboxing a missing code; the stored user is
            // cleared only if one is present.
            if (error.getCode() != null && error.getCode() == 401 && preferenceManager.getLoggedUser() != null) {
                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                // An empty string is the same cleared state that logout writes.
                preferenceManager.setLoggedInUser("");
            }
            callback.onFailure(error);
            return;
        }
        // Any other parse result fails with its text form; a null result gives the message "null".
        if (!(object instanceof JSONObject) && !(object instanceof JSONArray)) {
            callback.onFailure(new Error(Constants.API_REQUEST_FAILED, String.valueOf(object)));
            return;
        }
        switch (type) {
            case UserArrayResponse:
                callback.onSuccess((U) helper.getDataFromArray((JSONArray) object, target));
                break;
            case UserLoginResponse:
                // The stored user is written before onSuccess, so the callback already sees the
                // new user.
                preferenceManager.setLoggedInUser(object.toString());
                callback.onSuccess((U) helper.getDataFromJSONObject((JSONObject) object, target));
                break;
            case UserLogoutResponse:
                // Logout clears the stored user only after the server answered 200 without an
                // Error.
                preferenceManager.setLoggedInUser("");
                callback.onSuccess((U) ((JSONObject) object).optString("message"));
                break;
            case ServermessageResponse:
                callback.onSuccess((U) ((JSONObject) object).optString("message"));
                break;
            case UserSignUpResponse:
            case EncryptedUserSignUpResponse:
                // Only the nested "userDetails" is stored here, unlike login, which stores the
                // whole answer.
                JSONObject user = ((JSONObject) object).optJSONObject("userDetails");
                if (user != null) {
                    preferenceManager.setLoggedInUser(user.toString());
                }
                callback.onSuccess((U) helper.getDataFromJSONObject((JSONObject) object, target));
                break;
            case SignUpWithPaymentResponse:
                // The payment sign-up stores its nested "loginResponse" the way a login stores its
                // whole answer.
                JSONObject loginResponse = ((JSONObject) object).optJSONObject("loginResponse");
                if (loginResponse != null) {
                    preferenceManager.setLoggedInUser(loginResponse.toString());
                }
                callback.onSuccess((U) helper.getDataFromJSONObject((JSONObject) object, target));
                break;
            default:
                // Reached by UserObjectResponse and EncryptedUserResponse: a plain mapping with no
                // stored state.
                callback.onSuccess((U) helper.getDataFromJSONObject((JSONObject) object, target));
                break;
        }
    }
}
