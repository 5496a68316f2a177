/*
 * Implements the user-account side of the SDK against REST endpoints: registration, the various
 * sign-in routes, OTP, password, profile, preference, device and package calls. Most public
 * methods pick an endpoint on UserClientAPI from one of the RestAdapter clients, add device
 * details such as manufacturer, OS version and the app version read in the constructor, and pass
 * the Call to requestAPI. requestAPI checks connectivity, clones the Call and enqueues it with a
 * callback from getCallback. That callback hands 200 bodies to DataHelper to parse into the model
 * matching the ResponseType, turns 401 into a cleared login plus a session-expired notice to the
 * registered SessionListner, and maps other codes to Error objects. The OTP and voucher requests
 * instead wrap their JSON in an encrypted metadata/data envelope, post it to MediaCatalogAPI and
 * decrypt the reply before parsing, while logout's success waits for StatusManagerImp to generate
 * a new session.
 */
package com.evberen.yupptvsdk.managers.User;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.evberen.yupptvsdk.R;
import com.evberen.yupptvsdk.constants.Constants;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.EncryptionType;
import com.evberen.yupptvsdk.enums.LoginType;
import com.evberen.yupptvsdk.enums.ResponseType;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.Status.StatusManagerImp;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.UpdateCardResponse;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.UserLinkedDevices;
import com.evberen.yupptvsdk.model.UserPreferences;
import com.evberen.yupptvsdk.model.UserTransactionResponse;
import com.evberen.yupptvsdk.model.VerifyOTPResponse;
import com.evberen.yupptvsdk.model.VoucherResponse;
import com.evberen.yupptvsdk.model.user.CurrentPackageResponse;
import com.evberen.yupptvsdk.model.user.HeaderInfo;
import com.evberen.yupptvsdk.model.user.LinkedUser;
import com.evberen.yupptvsdk.model.user.RemoteChannels;
import com.evberen.yupptvsdk.model.user.StreamItem;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;
import com.evberen.yupptvsdk.rest.DataHelper;
import com.evberen.yupptvsdk.rest.api.MediaCatalogAPI;
import com.evberen.yupptvsdk.rest.api.UserClientAPI;
import com.evberen.yupptvsdk.rest.network.RestAdapter;
import com.evberen.yupptvsdk.utils.DeviceUtils;
import com.evberen.yupptvsdk.utils.SessionListner;
import com.evberen.yupptvsdk.utils.ValidatorUtils;
import com.evberen.yupptvsdk.utils.YuppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * UserManager implementation whose state is the Android context, the shared preferences, the REST
 * adapter, the status manager used for session regeneration and the optional session listener;
 * every request result reaches callers only through the callbacks they pass in.
 */
public class UserManagerImpl implements UserManager {

    /**
     * Log tag used by the YuppLog calls in the callbacks and request builders below.
     */
    String TAG = UserManagerImpl.class.getSimpleName();
    private Context context;
    private PreferenceManager preferenceManager;
    private RestAdapter mRestAdapter;

    /**
     * Used only after a successful logout and in the 401 retry helpers, where a fresh session must
     * be generated before the caller is answered or the request is re-sent.
     */
    private StatusManagerImp statusManagerImp;
    /**
     * Stays null if the package lookup in the constructor fails, in which case the sign-in and
     * registration calls send a null app version.
     */
    private String appversion = null;
    /**
     * Single listener slot set through sessionListener; the 401 branches notify it, and
     * getCallback and NewgetCallback check it for null first.
     */
    private SessionListner mSessionListner;
    /**
     * Read only in the 401 debug log lines of getCallback and NewgetCallback.
     */
    private boolean isGenerateSession = false;
    /**
     * Both arguments are stored as-is; the same context and preference manager are shared with the
     * StatusManagerImp built here, so session data written there is visible to this class.
     */
    public UserManagerImpl(Context context, PreferenceManager preferenceManager) {

        this.context = context;
        this.preferenceManager = preferenceManager;
        // The adapter from RestAdapter.getInstance supplies every HTTP client this class uses:
        // getEvberenClientNoCache for most calls, getEvberenClient for the encrypted and
        // device-activation calls, and getYuppslateServiceClientNoCache for the serial update.
        mRestAdapter = RestAdapter.getInstance(context);
        statusManagerImp = new StatusManagerImp(this.context,this.preferenceManager);
        try {
            // Looks up this app's own versionName; NameNotFoundException is only printed, leaving
            // appversion null rather than failing construction.
            appversion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
    }

    @Override
    public void registerUser(String email, String password, boolean enewsletterSubscription, UserCallback<User> userCallback) {
        Call<JsonObject> apiCall;
        if (ValidatorUtils.isNumber(email.toString())) {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .registerUserMobile(email, password, DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion,enewsletterSubscription);
        } else {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .registerUserEmail(email, password, DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion,enewsletterSubscription);
        }
        // The parsed result is delivered as a User through UserObjectResponse, the same type used
        // by the other registration overloads.
        requestAPI(apiCall, ResponseType.UserObjectResponse, userCallback, true);
    }


    @Override
    public void registerUser(String userId, String password, String registerFrom, boolean enewsletterSubscription, UserManager.UserCallback<User> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .registerUser(userId, password, registerFrom, DeviceUtils.deviceManufacturer,appversion,DeviceUtils.app_version,enewsletterSubscription);

        requestAPI(apiCall, ResponseType.UserObjectResponse, userCallback, true);
    }

    @Override
    public void registerUser(String userId, String password, String registerFrom, String fcmToken, boolean enewsletterSubscription, UserManager.UserCallback<User> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .registerUser(userId, password, registerFrom, fcmToken,DeviceUtils.deviceManufacturer,appversion,DeviceUtils.app_version,enewsletterSubscription);

        requestAPI(apiCall, ResponseType.UserObjectResponse, userCallback, true);
    }

    @Override
    public void registerRetailUser(String userId, String password, String referrer,boolean marketKeeper,boolean enewsletterSubscription,UserManager.UserCallback<User> userCallback){

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .registerRetailUser(userId,password,referrer,enewsletterSubscription,DeviceUtils.deviceManufacturer,appversion,DeviceUtils.app_version,marketKeeper);


        requestAPI(apiCall,ResponseType.UserObjectResponse,userCallback,true);

    }


    @Override
    public void retailLogin(String userId, String password, boolean marketKeeper, UserCallback<UserResponse> userCallback) {

        Call<JsonObject> apiCall;
        if (ValidatorUtils.isNumber(userId.toString())) {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .retailLoginWithMobile(userId, password, marketKeeper, DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);
        } else {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .retailLoginWithEmail(userId, password, marketKeeper, DeviceUtils.deviceManufacturer, DeviceUtils.os_version, appversion);
        }
        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, true);
    }

    @Override
    public void login(String userId, String password, UserCallback<UserResponse> userCallback) {

        Call<JsonObject> apiCall;
        if (ValidatorUtils.isNumber(userId.toString())) {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .loginWithMobile(userId, password,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);
        } else {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .loginWithEmail(userId, password,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);
        }
        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, true);
    }

    @Override
    public void SSOLogin(String PartnerId, String PartnerToken, UserCallback<UserResponse> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .PartnerSilientLogin(PartnerId, PartnerToken);

        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, true);
    }

    @Override
    public void login(String userId, String password, String multiLingualLang, UserCallback<UserResponse> userCallback) {

        Call<JsonObject> apiCall;
        if (ValidatorUtils.isNumber(userId.toString())) {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .loginWithMobile(userId, password, multiLingualLang,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);
        } else {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .loginWithEmail(userId, password, multiLingualLang,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);
        }
        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, true);
    }

    @Override
    public void loginWithFacebook(String accessToken, UserCallback<UserResponse> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .loginWithFacebook(accessToken, 4,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);

        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, true);
    }

    @Override
    public void loginWithSingtel(String accessToken, UserCallback<UserResponse> userCallback){
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .loginWithSingtel(accessToken, 7,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);

        requestAPI(apiCall, ResponseType.UserMobileOperatorSignInResponse, userCallback, true);
    }

    @Override
    public void loginWithGmail(String accessToken, UserCallback<UserResponse> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .loginWithGmail(accessToken, 8,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);

        requestAPI(apiCall, ResponseType.UserMobileOperatorSignInResponse, userCallback, true);
    }

    @Override
    public void loginWithSource(LoginType loginType, String accessToken, UserCallback<UserResponse> userCallback) {
        loginWithSource(loginType,accessToken,"",userCallback);
    }

    @Override
    public void loginWithSource(LoginType loginType, String accessToken, String multiLingualLang, UserCallback<UserResponse> userCallback) {

        Call<JsonObject> apiCall;
        int loginSource = 0;
        ResponseType responseType = ResponseType.UserSignInResponse;
        // Only this branch switches to the mobile-operator parser; the other three keep
        // UserSignInResponse.
        if (loginType == LoginType.DialogViu) {
            loginSource = 9;
            responseType = ResponseType.UserMobileOperatorSignInResponse;
        } else if (loginType == LoginType.Singtel) {
            loginSource = 7;
            responseType = ResponseType.UserSignInResponse;
         } else if (loginType == LoginType.GMAIL) {
            loginSource = 8;
            responseType = ResponseType.UserSignInResponse;
        } else if (loginType == LoginType.FACEBOOK) {
			loginSource = 4;
			responseType = ResponseType.UserSignInResponse;
		}
        apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .loginWithSource(accessToken,multiLingualLang, loginSource,DeviceUtils.deviceManufacturer, DeviceUtils.os_version,appversion);

        requestAPI(apiCall, responseType, userCallback, true);

    }

    @Override
    public void loginforTVGuide(UserCallback<UserResponse> userCallback){

        // Sign-in that takes no user input: the endpoint gets a fixed literal argument and the
        // reply is parsed with the mobile-operator response type.
        Call<JsonObject> apiCall  = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .loginforTVGuide("evberen");
        requestAPI(apiCall, ResponseType.UserMobileOperatorSignInResponse, userCallback, true);

    }

    @Override
    public void loginWithHeaders(UserCallback<UserResponse> userCallback) {

        // A pseudo identifier made of the prefix "AND-" and the current time in milliseconds, sent
        // where the header endpoint takes a system IP argument; it changes on every call.
        String systemIpAddress = "AND-"+System.currentTimeMillis();
        // Empty map passed as the extra headers of the header-info request.
        HashMap<String,String> headers = new HashMap<>();
        Call<JsonObject> apiCall  = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getHeaderInfo(preferenceManager.getSessionCountryCode(),systemIpAddress,headers);
        // This first request is enqueued directly, so unlike requestAPI it has no connectivity
        // check and its outcome bypasses getCallback's 401 handling.
        apiCall.clone().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Retrofit leaves body() null for non-2xx replies, so the HTTP code and
                    // message go straight to the caller.
                    if (response.body() == null) {
                        userCallback.onFailure(new Error(response.code(), response.message()));
                        return;
                    }
                    // Converts the Gson JsonObject to text and back into an org.json JSONObject,
                    // the type DataHelper.getDataFromJSONObject takes.
                    JSONObject jsonObject = new JSONObject(response.body().toString());

                    HeaderInfo headerInfo = DataHelper.getInstance(context).getDataFromJSONObject(jsonObject, HeaderInfo.class);
                    if(headerInfo!=null) {
                        // An empty MSISDN means no sign-in is attempted and the caller gets
                        // API_REQUEST_FAILED with an empty message, the same outcome as a null
                        // HeaderInfo.
                        if (!headerInfo.getMSISDN().isEmpty()) {
                            Call<JsonObject> apiCall2 = mRestAdapter.getEvberenClientNoCache()
                                    .create(UserClientAPI.class)
                                    .loginWithHeaders(headerInfo.getMSISDN(), headerInfo.getTOKEN(), "3", headerInfo.getTIMESTAMP());
                            // The second request goes through requestAPI, so it gets the
                            // connectivity check and the standard status handling that the first
                            // request lacked.
                            requestAPI(apiCall2, ResponseType.UserMobileOperatorSignInResponse, userCallback, true);
                        } else {
                            userCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, ""));
                        }
                    }else{
                        userCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, ""));
                    }
                } catch (JSONException e) {
                    // A body that org.json cannot parse ends as API_REQUEST_FAILED carrying the
                    // parser's message.
                    userCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getMessage()));
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures of the header request report the generic server error string
                // rather than the throwable's message.
                userCallback.onFailure(new Error(Constants.API_REQUEST_FAILED,context.getString(R.string.server_error_msg)));
            }
        });

    }

    @Override
    public void loginWithOTP(String userId, int otp, UserCallback<UserResponse> userCallback) {
        Call<JsonObject> apiCall;
        if (ValidatorUtils.isNumber(userId.toString())) {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .loginWithOTP_Mobile(userId, otp);
        } else {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .loginWithOTP_Email(userId, otp);
        }
        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, true);
    }

    @Override
    public void loginWithToken(UserCallback<User> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .loginWithToken(DeviceUtils.deviceManufacturer,DeviceUtils.os_version,"","");
        requestAPI(apiCall, ResponseType.UserObjectResponse, userCallback, true);
    }

    @Override
    public void generateOTP(String userId, String context, UserCallback<String> userCallback) {
        JSONObject paramObject=new JSONObject();
        try {
            // Same numeric test as the sign-in calls decides whether the identifier is stored
            // under "mobile" or "email"; exactly one of the two keys is set.
            if (ValidatorUtils.isNumber(userId.toString())) {
                paramObject.put("mobile", userId);
            } else {
                paramObject.put("email", userId);
            }
            paramObject.put("context", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEncryptAPI(paramObject,userCallback);
    }

    /**
     * Builds a two-field envelope whose "metadata" and "data" values are each encrypted with the
     * stored hash key and device id, posts it to MediaCatalogAPI.getDecryptedData, and on success
     * decrypts the raw reply string and parses it with the response type chosen here, finally
     * reaching the caller's callback.
     */
    private void requestEncryptAPI(JSONObject mData, final UserCallback mediaCatalogCallback) {
        JSONObject jsonObject = new JSONObject();
        JSONObject metaData = new JSONObject();
        final ResponseType responseType;
        // The switch expression is the constant OTP_API, so the request path in metadata is
        // "get/otp" and the reply is parsed as ServermessageResponse.
        switch (EncryptionType.OTP_API) {
            case OTP_API:
                responseType = ResponseType.ServermessageResponse;
                try {
                    metaData.put("request", "get/otp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                responseType = null;
                break;
        }
        try {
            // Both fields are encrypted with the same key, device id and encrypt flag true; the
            // server receives only these two ciphertext strings.
            jsonObject.put("metadata", ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(), metaData.toString(), true, context,preferenceManager.getYuppDeviceId()));
            jsonObject.put("data", ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(), mData.toString(), true, context,preferenceManager.getYuppDeviceId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YuppLog.error("Response", "Object" + jsonObject.toString());
        YuppLog.error("Response", "metadata" + metaData);
        YuppLog.error("Response", "mData :: " + mData.toString());
        // Uses the okhttp3 RequestBody.create(MediaType, String) overload to send the envelope as
        // UTF-8 JSON.
        RequestBody body =
                RequestBody.
                        create(MediaType.parse("application/json; charset=utf-8"),
                                jsonObject.toString());

        // The encrypted endpoint goes through getEvberenClient, not the NoCache client that most
        // calls in this class use.
        final Call call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getDecryptedData(body);
        // decryptionapi makes DataHelper deliver the body as a plain String to the inner callback,
        // and false is the session flag used by the non-sign-in calls.
        requestAPI(call, ResponseType.decryptionapi, new UserCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (responseType != null) {
                    // Decrypts with the same key and device id used for the request, flag false
                    // selecting decryption, before the caller-facing parse.
                    data = ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(), data, false, context,preferenceManager.getYuppDeviceId());
                    DataHelper.getInstance(context).getUserResponseData(data, responseType, mediaCatalogCallback);
                } else {
                    // Fallback error with code 1000 and message "Unknown" for a null response
                    // type.
                    mediaCatalogCallback.onFailure(new Error(1000, "Unknown"));
                }
            }

            @Override
            public void onFailure(Error error) {
                // Errors from requestAPI, including the no-internet and 401 cases, pass to the
                // caller unchanged.
                mediaCatalogCallback.onFailure(error);
            }
        }, false);
    }

    @Override
    public void makeVoiceCall(String mobileno, String context, UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .makeVoiceCall(mobileno, context);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);
    }

    @Override
    public void generateLebaraOTP(String mobileno, String context, UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .generateLebaraOTP(mobileno, context);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);
    }

    @Override
    public void generateLycaOTP(String mobileno, String context, UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .generateLycaOTP(mobileno, context);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);
    }

    @Override
    public void applyVoucher(String voucherCode, final UserCallback<VoucherResponse> userCallback) {
        JSONObject codeObject=new JSONObject();
        try {
            codeObject.put("code",voucherCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject jsonObject = new JSONObject();
        JSONObject metaData = new JSONObject();
        final ResponseType responseType;
        responseType=ResponseType.VoucherResponse;

        try {
            metaData.put("datatype", "json");
            // The device_type field is filled with the device id converted to a string, not with a
            // Device enum value.
            metaData.put("device_type","" + preferenceManager.getYuppDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Request path sent inside the encrypted metadata; the server endpoint itself is the
            // same decryption endpoint as for OTP.
            metaData.put("request", "voucher/apply");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("metadata", ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(), metaData.toString(), true, context, preferenceManager.getYuppDeviceId()));
            jsonObject.put("data", ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(), codeObject.toString(), true, context, preferenceManager.getYuppDeviceId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YuppLog.error(TAG, "#applyVoucher#Object" + jsonObject.toString());

        RequestBody body =
                RequestBody.
                        create(MediaType.parse("application/json; charset=utf-8"),
                                jsonObject.toString());

        final Call call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getDecryptedData(body);
        // Same two-stage flow as requestEncryptAPI: a String from decryptionapi, decrypted
        // locally, then parsed into VoucherResponse for the caller.
        requestAPI(call, ResponseType.decryptionapi, new UserCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (responseType != null) {
                    data = ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(), data, false, context, preferenceManager.getYuppDeviceId());
                    DataHelper.getInstance(context).getUserResponseData(data, responseType, userCallback);
                } else {
                    userCallback.onFailure(new Error(1000, "Unknown"));
                }
            }

            @Override
            public void onFailure(Error error) {
                userCallback.onFailure(error);
            }
        }, false);
    }

    @Override
    public void verifyMobileOTP(String mobileNumber, int OTP, UserManager.UserCallback<VerifyOTPResponse> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .verifyMobileOTP(mobileNumber, OTP);
        requestAPI(apiCall, ResponseType.VerifyOTPResponse, userCallback, false);
    }

    @Override
    public void verifyEmailOTP(String email, int OTP, UserManager.UserCallback<VerifyOTPResponse> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .verifyEmailOTP(email, OTP);
        requestAPI(apiCall, ResponseType.VerifyOTPResponse, userCallback, false);
    }

    @Override
    public void forgotPassword(String id, int OTP, String newPassword, UserManager.UserCallback<String> userCallback) {
        Call<JsonObject> apiCall;
        if (ValidatorUtils.isNumber(id.toString())) {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .resetPasswordByMobile(id, OTP, newPassword);
        } else {
            apiCall = mRestAdapter.getEvberenClientNoCache()
                    .create(UserClientAPI.class)
                    .resetPasswordByEmail(id, OTP, newPassword);
        }
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);
    }

    @Override
    public void getUserInfo(UserCallback<User> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getUserInfo();
        requestAPI(apiCall, ResponseType.UserObjectResponse, userCallback, false);

    }

    @Override
    public void logout(UserCallback<String> userCallback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", String.valueOf(Constants.CONTENT_TYPE_URL_ENCODED));
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class).logout(headerMap);
        requestAPI(apiCall, ResponseType.logoutmessageResponse, userCallback, false);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .updatePassword(oldPassword, newPassword);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);
    }

    @Override
    public void updateMobile(long accountId, String mobile, UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class).updateMobile(accountId,mobile);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);

    }

    @Override
    public void updateCardDetails(long userId, String cardNumber, String expiryMonth, String expiryYear, UserCallback<UpdateCardResponse> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class).updateCardDetails(userId,cardNumber,expiryMonth,expiryYear);
        requestAPI(apiCall, ResponseType.UserCardUpdateResponse, userCallback, false);
    }
    @Override
    public void getUserPreferences(UserCallback<UserPreferences> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getUserPreferences();
        requestAPI(apiCall, ResponseType.UserPreferencesResponse, userCallback, false);
    }
    @Override
    public void getUserAccountDetails(UserCallback<UserAccountResponse> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getUserAccountDetails();
        requestAPI(apiCall, ResponseType.UserAccountResponse, userCallback, false);
    }

    @Override
    public void getUserLinkedDevices(UserCallback<List<UserLinkedDevices>> userCallback) {
        Call<JsonObject> apiCall=mRestAdapter.getEvberenClientNoCache().create(UserClientAPI.class).getUserLinkedDevices();
        requestAPI(apiCall,ResponseType.UserLinkedDevicesResponse,userCallback,false);
    }

    @Override
    public JSONObject addressObject(String address, String address2, String address3, String city, String state, String country, String zipCode) {
        JSONObject addressObject=new JSONObject();
        try {
            addressObject.put("address",address);
            addressObject.put("address2",address2);
            addressObject.put("address3",address3);
            addressObject.put("city",city);
            addressObject.put("state",state);
            addressObject.put("country",country);
            addressObject.put("zipCode",zipCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return addressObject;
    }

    @Override
    public void updateUserAddress(JSONObject billingAddressObject, JSONObject shippingAddressObject, UserCallback<String> userCallback) {
        JSONObject metaData=new JSONObject();
        try {
            metaData.put("billingAddress",billingAddressObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            metaData.put("shippingAddress",shippingAddressObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body =
                RequestBody.
                        create(MediaType.parse("application/json; charset=utf-8"),
                                metaData.toString());
        // Unlike the encrypted calls, this body is sent in plain JSON through the NoCache client.
        final Call call = mRestAdapter.getEvberenClientNoCache().create(UserClientAPI.class).updateUserAdddress(body);
        requestAPI(call,ResponseType.UserAddressUpdateResponse,userCallback,false);

    }

    @Override
    public void userSetPassword(String password, UserCallback<JSONObject> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .setPassword(password);
        requestAPI(apiCall, ResponseType.user_setpassword, userCallback, false);
    }


    @Override
    public void remoteChannels(UserCallback<RemoteChannels> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getRemoteChannelsList();
        requestAPI(apiCall, ResponseType.remote_channle_reponse, userCallback, false);
    }

    @Override
    public void epgChannelList(int programId, String progDate, NewUserCallback<String> userCallback) {

        Call<okhttp3.ResponseBody> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getEpgChannelsList(programId,progDate,preferenceManager.getDeviceUniqueId());
        NewrequestAPI(apiCall, ResponseType.epgchannel_repsonse, userCallback, false);
    }

    @Override
    public void getDyanamicPlayerStreamUrl(String networkid, UserCallback<List<StreamItem>> userCallback) {

        Call<JsonArray> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getDynamicStreamUrl(networkid);
        requestAPI(apiCall, ResponseType.Player_Background_Stream_Url, userCallback, true);
    }


    @Override
    public void updateUserPreferences(String language, UserCallback<String> userCallback) {

        JSONObject preferencesObject = new JSONObject();
        try {
            preferencesObject.put("lang", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YuppLog.error(TAG, "preferencesObject : " + preferencesObject.toString());
        RequestBody body = RequestBody.create((MediaType.parse("application/json; charset=utf-8")), preferencesObject.toString());
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .updateUserPreferences(body);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);
    }

    @Override
    public void updateOldUserPreferences(String language, UserCallback<String> userCallback) {

        JSONObject preferencesObject = new JSONObject();
        try {
            preferencesObject.put("lang", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YuppLog.error(TAG, "preferencesObject : " + preferencesObject.toString());
        RequestBody body = RequestBody.create((MediaType.parse("application/json; charset=utf-8")), preferencesObject.toString());
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .updateOldUserPreferences(body);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);
    }


    @Override
    public void getUserTransactions(int page,int limit,UserCallback<UserTransactionResponse> userCallback){
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getUserTransactions(page,limit);
        requestAPI(apiCall, ResponseType.UserTransactionResponse, userCallback, false);
    }

    @Override
    public void getLinkedUserDetails(UserCallback<LinkedUser> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getLinkedUserDetails(preferenceManager.getDeviceUniqueId());
        requestAPI(apiCall, ResponseType.LinkedUserDetails, userCallback, false);
    }

    /**
     * Device activation and auto-login use getEvberenClient, the variant without NoCache, unlike
     * the sign-in calls above.
     */
    @Override
    public void activateLebaraDevice(String stbMacId, String coshipId, UserCallback<UserResponse> userCallback) {
        // Activation sends the set-top box MAC id and a second device id and parses the reply as a
        // sign-in response, though the session flag is false.
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClient()
                .create(UserClientAPI.class)
                .activateLebaraDevice(stbMacId,coshipId);
        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, false);
    }


    @Override
    public void activateLycaDevice(String stbMacId, String coshipId, UserCallback<UserResponse> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClient()
                .create(UserClientAPI.class)
                .activateLycaDevice(stbMacId,coshipId);
        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, false);
    }

    @Override
    public void autoLoginForLycaDevice(UserCallback<UserResponse> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClient()
                .create(UserClientAPI.class)
                .autoLoginforLycaDevice();
        requestAPI(apiCall, ResponseType.UserSignInResponse, userCallback, false);
    }

    @Override
    public void updateAndroidIdToBuildSerial(UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getYuppslateServiceClientNoCache()
                .create(UserClientAPI.class)
                .updateAndroidIdToBuildSerial(Device.ANDROIDTV.getValue(),
                        Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID),
                        preferenceManager.getDeviceUniqueId());
        requestAPI(apiCall, ResponseType.AndroidIdToBuildSerial, userCallback, false);
    }

    @Override
    public void androidTVBoxIDMigartion(Device deviceType, Context context, UserCallback<JSONObject> userCallback) {



        String serialNumberStr="";
        try {
            // A serial is dropped when null, empty, "unknown" in any case, or containing one of
            // the listed fragments; "ABCDEF0123" becomes "" because it contains "ABCDEF", while
            // "AbCdEf01" is kept since contains is case-sensitive and only all-lower and all-upper
            // forms are listed.
            if (Build.SERIAL == null || Build.SERIAL.length() == 0 || Build.SERIAL.equalsIgnoreCase("unknown")
                    || Build.SERIAL.contains("12345")|| Build.SERIAL.contains("abcdef")
                    || Build.SERIAL.contains("ABCDEF")|| Build.SERIAL.contains("ZZZZZZ")|| Build.SERIAL.contains("zzzzzz")) {
                serialNumberStr="";
            } else {
                serialNumberStr = Build.SERIAL;
            }
        }catch (Exception e){
            serialNumberStr="";
        }
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .androidTVBoxIDMigartion(preferenceManager.getSessionId(),
                        preferenceManager.getDeviceUniqueId(), deviceType.getValue(), serialNumberStr);

        requestAPI(apiCall, ResponseType.AndroidTVBoxIDMigration, userCallback, false);
    }

    @Override
    public void getCurrentActivePackages(String packageType, UserManager.UserCallback<CurrentPackageResponse> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .getCurrentActivePackages(packageType);
        requestAPI(apiCall, ResponseType.CurrentActivePackageResponse, userCallback, false);
    }

    @Override
    public void sessionListener(SessionListner mSessionListner) {
        this.mSessionListner=mSessionListner;
    }

    @Override
    public void updateUserConsent(UserManager.UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .updateUserConsent("GDPR");
        requestAPI(apiCall, ResponseType.updateUserConsentResponse, userCallback, false);
    }

    @Override
    public void migrateLebaraCoshipUser(UserCallback<String> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .migrateLebaraCoshipUser(Device.LEBARA_COSHIP.getValue());
        requestAPI(apiCall, ResponseType.CoshipMigrationResponse, userCallback, false);
    }

    @Override
    public void userFavouritesandWatchList(String list, long itemId, String action, UserCallback<JSONObject> userCallback) {
        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .userFavouritesandWatchList(list,itemId,action);
        requestAPI(apiCall, ResponseType.fav_watchList_Response, userCallback, false);

    }

    @Override
    public void cancelUserPackage(int packageId, int userPackageId, String cancelReason, String remarks, UserCallback<String> userCallback) {

        Call<JsonObject> apiCall = mRestAdapter.getEvberenClientNoCache()
                .create(UserClientAPI.class)
                .cancelUserPackage(packageId,userPackageId,cancelReason,remarks);
        requestAPI(apiCall, ResponseType.ServermessageResponse, userCallback, false);

    }

    /**
     * Shared entry point for most requests: without connectivity the caller gets
     * API_ERROR_INTERNET with the localized check-internet message and nothing is sent.
     */
    private <T, U> void requestAPI(Call<T> apiCall, final ResponseType responseType, final UserCallback<U> userCallback, boolean isgeneratesessionapi) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(Constants.API_ERROR_INTERNET);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        // Enqueues a clone because a Retrofit Call can be executed only once; the clone leaves
        // apiCall itself unexecuted.
        apiCall.clone().enqueue(getCallback(responseType, userCallback, isgeneratesessionapi));
    }

    /**
     * Same as requestAPI but for NewUserCallback, used for the streamed EPG response.
     */
    private <T, U> void NewrequestAPI(Call<T> apiCall, final ResponseType responseType, final NewUserCallback<U> userCallback, boolean isgeneratesessionapi) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(Constants.API_ERROR_INTERNET);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        apiCall.clone().enqueue(NewgetCallback(responseType, userCallback, isgeneratesessionapi));
    }

    /**
     * Callback for raw ResponseBody replies: a 200 with the EPG response type streams the body
     * into DataHelper.getNewUserResponseData, 401 clears the session state, and other codes become
     * an Error with the HTTP code and message.
     */
    private <T, U> Callback<T> NewgetCallback(final ResponseType responseType, final NewUserCallback<U> userCallback, boolean isgeneratesessionapi) {

        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response0) {
                YuppLog.error(TAG, "getCallback response code:" + response0.code());

                if (response0.code() == 200) {
                    if(responseType==ResponseType.epgchannel_repsonse){
                        // The body is read as a byte stream rather than a string, so DataHelper
                        // parses it incrementally.
                        InputStream is = ((ResponseBody)response0.body()).byteStream();
                        DataHelper.getInstance(context).getNewUserResponseData(is,responseType,userCallback);
                        }
                    }else if (response0.code() == 401) {
                    YuppLog.debug(TAG, "IF #getCallback#LoggedInUser :isGenerateSession :: " + isGenerateSession);

                    // Cache is disabled and the HTTP client reset before the caller is told, so
                    // any later request uses the reset client.
                    RestAdapter.enableCache(false);
                    mRestAdapter.resetClient();
                    userCallback.onFailure(new Error(response0.code(), response0.message()));
                    // The stored logged-in user is cleared after the caller's onFailure has run,
                    // so the failure handler still sees the old value.
                    preferenceManager.setLoggedInUser("");
                    if (mSessionListner != null) {
                        mSessionListner.onSessionExpired(new Error(response0.code(), context.getString(R.string.session_error_msg)));
                    }


                } else {
                    userCallback.onFailure(new Error(response0.code(), response0.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                YuppLog.error(TAG, "userCallback on failure : " + t.getMessage());
                // Any transport-level failure is reported with API_REQUEST_FAILED and the generic
                // server error string; the throwable's message is only logged.
                userCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, context.getString(R.string.server_error_msg)));
            }

            // Retry helper: on 401 it clears the login, notifies the listener, resets the client,
            // generates a new session and re-sends the same request with a fresh copy of this
            // callback, so each further 401 repeats the cycle.
            private <T, U> okhttp3.Callback getOkHttpCallback(final ResponseType responseType, final UserCallback<U> userCallback) {
                return new okhttp3.Callback() {
                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        // The body is read into a string once, before the status check, because an
                        // okhttp ResponseBody can be consumed only once.
                        String res = response.body().string();
                        if (response.code() == 200) {
                            DataHelper.getInstance(context).getUserResponseData(res, responseType, userCallback);
                        } else if (response.code() == 401) {
                            if (preferenceManager.getLoggedUser() != null) {
                                preferenceManager.setLoggedInUser("");
                                mSessionListner.onSessionExpired(new Error(401, "Session Expired"));                            }
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            statusManagerImp.generateSession(new StatusManager.StatusCallback<Session>() {
                                @Override
                                public void onSuccess(Session data) {
                                    // call.request() rebuilds the identical request on the current
                                    // client, so the retry carries whatever headers the reset
                                    // client adds.
                                    mRestAdapter.getHttpClient().newCall(call.request()).enqueue(getOkHttpCallback(responseType, userCallback));
                                }

                                @Override
                                public void onFailure(Error error) {
                                    userCallback.onFailure(error);
                                }
                            });
                        } else {
                            userCallback.onFailure(new Error(response.code(), response.message()));
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        YuppLog.error(TAG, "on failure : " + e.getMessage());
                        userCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, context.getString(R.string.server_error_msg)));
                    }
                };
            }
        };
    }

    /**
     * Standard Retrofit callback used by requestAPI; the body's toString gives the JSON text that
     * DataHelper parses by response type.
     */
    private <T, U> Callback<T> getCallback(final ResponseType responseType, final UserCallback<U> userCallback, boolean isgeneratesessionapi) {

        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                YuppLog.error(TAG, "getCallback response code:" + response.code());

                if (response.code() == 200) {

                    // After a successful logout the cache is disabled, the client reset and a new
                    // session generated; the caller gets the parsed logout message only once that
                    // session exists.
                    if(responseType==ResponseType.logoutmessageResponse) {
                        RestAdapter.enableCache(false);
                        mRestAdapter.resetClient();
                        statusManagerImp.generateSession(new StatusManager.StatusCallback<Session>() {
                            @Override
                            public void onSuccess(Session data) {
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), responseType, userCallback);
                            }

                            @Override
                            public void onFailure(Error error) {
                                // If session generation fails after logout, the caller receives
                                // the session error even though the server accepted the logout.
                                userCallback.onFailure(error);
                            }
                        });
                    }else{
                        // For JsonObject and JsonArray bodies toString yields compact JSON text,
                        // which DataHelper parses according to responseType.
                        DataHelper.getInstance(context).getUserResponseData(response.body().toString(), responseType, userCallback);
                    }

                } else if (response.code() == 401) {
                    YuppLog.debug(TAG, "IF #getCallback#LoggedInUser :isGenerateSession :: " + isGenerateSession);
                    // Same 401 sequence as in NewgetCallback: reset, fail the caller, clear the
                    // stored user, then notify the listener.
                    RestAdapter.enableCache(false);
                    mRestAdapter.resetClient();
                    userCallback.onFailure(new Error(response.code(), response.message()));
                    preferenceManager.setLoggedInUser("");
                    try {
                        // Listener exceptions are caught and printed so they do not escape the
                        // network callback.
                        if (null != mSessionListner) {
                            mSessionListner.onSessionExpired(new Error(401,"Session expires!! please try again"));                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any other status, such as 404 or 500, reaches the caller as an Error holding
                    // that HTTP code and message, without parsing the body.
                    userCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                YuppLog.error(TAG, "userCallback on failure : " + t.getMessage());
                // Covers network errors and conversion failures alike with API_REQUEST_FAILED and
                // the generic server error string.
                userCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, context.getString(R.string.server_error_msg)));
            }
            // Same 401 retry cycle as the helper in NewgetCallback, typed for UserCallback; here
            // the 401 branch calls the listener without a null check.
            private <T, U> okhttp3.Callback getOkHttpCallback(final ResponseType responseType, final UserCallback<U> callback) {
                return new okhttp3.Callback() {
                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        String res = response.body().string();
                        if (response.code() == 200) {
                            // On a successful retry the string read above is parsed into the
                            // original responseType and returned through the same callback.
                            DataHelper.getInstance(context).getUserResponseData(res, responseType, callback);
                        } else if (response.code() == 401) {
                            if (preferenceManager.getLoggedUser() != null) {
                                preferenceManager.setLoggedInUser("");
                                mSessionListner.onSessionExpired(new Error(401, "Session Expired"));
                            }
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            statusManagerImp.generateSession(new StatusManager.StatusCallback<Session>() {
                                @Override
                                public void onSuccess(Session data) {
                                    mRestAdapter.getHttpClient().newCall(call.request()).enqueue(getOkHttpCallback(responseType, callback));
                                }

                                @Override
                                public void onFailure(Error error) {
                                    callback.onFailure(error);
                                }
                            });
                        } else {
                            callback.onFailure(new Error(response.code(), response.message()));
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        YuppLog.error(TAG, "on failure : " + e.getMessage());
                        callback.onFailure(new Error(Constants.API_REQUEST_FAILED, context.getString(R.string.server_error_msg)));
                    }
                };
            }
        };
    }
}
