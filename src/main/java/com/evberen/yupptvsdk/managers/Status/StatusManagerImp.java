/*
 * Implements the SDK's status calls on top of Retrofit. Most methods build a StatusClientAPI call
 * and hand it to requestAPI. On HTTP 200 that passes the body text and a ResponseType to
 * DataHelper, which parses it into the caller's StatusCallback; any other code is reported as an
 * Error. generateSession instead goes through requestEncryptAPI, which encrypts a request
 * descriptor and a payload with the stored hash key and device id, sends them via requestTokenAPI
 * and getCallback, and decrypts the reply before parsing. The client info and location calls
 * enqueue their own callbacks, choose a production or UAT endpoint, and write results into
 * PreferenceManager. Every request is asynchronous, so results arrive only through the callbacks.
 */
package com.evberen.yupptvsdk.managers.Status;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evberen.yupptvsdk.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.constants.Constants;
import com.evberen.yupptvsdk.enums.APIServer;
import com.evberen.yupptvsdk.enums.EncryptionType;
import com.evberen.yupptvsdk.enums.ResponseType;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.LocationInfo;
import com.evberen.yupptvsdk.model.PackageExpiryResponse;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.TMResponse;
import com.evberen.yupptvsdk.model.lycaresponce;
import com.evberen.yupptvsdk.model.payment.StatusResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageResponse;
import com.evberen.yupptvsdk.model.stream.StreamKeyResponse;
import com.evberen.yupptvsdk.model.user.UserConsent;
import com.evberen.yupptvsdk.rest.DataHelper;
import com.evberen.yupptvsdk.rest.api.StatusClientAPI;
import com.evberen.yupptvsdk.rest.network.RestAdapter;
import com.evberen.yupptvsdk.utils.DeviceUtils;
import com.evberen.yupptvsdk.utils.ValidatorUtils;
import com.evberen.yupptvsdk.utils.YuppLog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusManagerImp implements StatusManager {
    /**
     * Needed to reach RestAdapter, DataHelper, string resources and the internet check.
     */
    private Context mContext;
    /**
     * Source of the hash key, device ids and session country code. Also stores the client info,
     * the location info and the operator billing flag.
     */
    private PreferenceManager preferenceManager;
    String TAG = "StatusManagerImp";

    public StatusManagerImp(Context context, PreferenceManager preferenceManager) {
        mContext = context;
        this.preferenceManager = preferenceManager;
    }
    /**
     * Wraps mData in an encrypted envelope and posts it. The server reply travels through
     * requestTokenAPI and getCallback to DataHelper as a String, which is decrypted here and
     * parsed as mResponseType into statusCallback. Both encryption and decryption use the same
     * hash key and Yupp device id from preferences.
     */
    private void requestEncryptAPI(JSONObject mData, StatusCallback<Session> statusCallback) {
        JSONObject mEncryptedDataObj = new JSONObject();
        final ResponseType mResponseType;
        JSONObject mDataObj = new JSONObject();
        // The switch tests the constant TOKEN_API, so the first branch is the one taken: the
        // metadata asks for get/token and the decrypted reply is parsed as TokenApiResponse.
        switch (EncryptionType.TOKEN_API) {
            case TOKEN_API:
                mResponseType = ResponseType.TokenApiResponse;
                try {
                    mDataObj.put("request","get/token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case OTP_API:
                mResponseType = ResponseType.ServermessageResponse;
                try {
                    mDataObj.put("request","get/otp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                mResponseType = null;
                break;
        }
        // A JSONException is only printed, so the envelope can be posted with some of its three
        // fields missing.
        try {
            // The true flag selects encryption; the same helper with false decrypts the reply.
            mEncryptedDataObj.put("metadata", ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(),mDataObj.toString(), true, mContext, preferenceManager.getYuppDeviceId()));
            mEncryptedDataObj.put("data", ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(),mData.toString(), true, mContext, preferenceManager.getYuppDeviceId()));
            // deviceType is sent as the plain device id number beside the two encrypted fields.
            mEncryptedDataObj.put("deviceType",preferenceManager.getYuppDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YuppLog.error("Response", "Object" + mEncryptedDataObj.toString());
        YuppLog.error("Response", "metadata" + mDataObj);
        YuppLog.error("Response", "mData :: " + mData.toString());
        // The envelope text is posted as a UTF-8 JSON body through the Evberen client.
        Call<JsonObject> call = RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class)
                .getDecryptedDataForTokenApi(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mEncryptedDataObj.toString()));
        // A raw-typed copy lets the String callback below forward parsed results of any type to
        // the Session callback.
        final StatusCallback statusCallback1 = statusCallback;
        // The decryptionapi type is the only one getCallback handles, so this pairing is what
        // makes the reply reach onSuccess.
        requestTokenAPI(call, ResponseType.decryptionapi, new StatusCallback<String>() {
            @Override
            public void onSuccess(String mSuccessData) {

                YuppLog.error("successData :: ", "onSuccess :: " + mSuccessData.toString());
                if (mResponseType != null) {

                    // The false flag decrypts mSuccessData before DataHelper turns it into the
                    // mResponseType model.
                    DataHelper.getInstance(mContext).getStatusManagerResponseData(ValidatorUtils.encryptDecryptData(preferenceManager.getHashKey(),mSuccessData, false, mContext, preferenceManager.getYuppDeviceId()),
                            mResponseType,statusCallback1);
                }else{
                    statusCallback1.onFailure(new Error(Constants.API_REQUEST_FAILED, "Unknown"));

                }
            }
            @Override
            public void onFailure(Error error) {
                YuppLog.error("successData :: ", "onFailure :: " + error.getMessage());
                // The original error code is dropped; only its message is kept, under
                // API_REQUEST_FAILED.
                statusCallback1.onFailure(new Error(Constants.API_REQUEST_FAILED, error.getMessage()));
            }
        });
    }
    @Override
    public void generateSession(StatusCallback<Session> statusCallback) {
        YuppLog.error(TAG, "SessionId: " + preferenceManager.getSessionId());
        YuppLog.error(TAG, "Currenttime: " + System.currentTimeMillis());
        YuppLog.error(TAG, "box id : " + preferenceManager.getDeviceUniqueId());
        YuppLog.error(TAG, "deviceType : " + Integer.toString(preferenceManager.getYuppDeviceId()));

        JSONObject mData = new JSONObject();
        try {
            mData.put("box_id",preferenceManager.getDeviceUniqueId());
            // The device type goes out as a decimal string, so 43 becomes "43".
            mData.put("device_type",Integer.toString(preferenceManager.getYuppDeviceId()));
            mData.put("source",Constants.PRODUCT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEncryptAPI(mData,statusCallback);


    }
    @Override
    public void getFreeTrailList(StatusCallback<List<FreeTrial>> statusCallback) {
        // Like most methods below, this just selects an endpoint and the ResponseType that tells
        // DataHelper which model to build.
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).getfreeTrialList(), ResponseType.FreeTrialListResponse, statusCallback);
    }
    @Override
    public void activateFreeTrial(int mTrailId, StatusCallback<ActivateFreeTrialResponse> statusCallback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).activateFreeTrial(mTrailId), ResponseType.ActivateFreeTrialResponse, statusCallback);
    }
    @Override
    public void activateDevice(StatusCallback<String> statusCallback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).activateDevice(), ResponseType.ServermessageResponse, statusCallback);
    }
    @Override
    public void delinkDevice(String mBoxId,int mDeviceType, StatusCallback<String> statusCallback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).delinkDevice(mBoxId,mDeviceType), ResponseType.ServermessageResponse, statusCallback);
    }
    @Override
    public void sendStreamStatus(String mSessionKey, String mURL, StatusCallback<StatusResponse> statusCallback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).sendStreamStatus(mSessionKey, mURL), ResponseType.streamStatus, statusCallback);
    }
    @Override
    public void acceptMovieTerms(String mSessionKey, boolean accepted, StatusCallback<String> statusCallback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).acceptTerms(mSessionKey, accepted), ResponseType.acceptMovieterms, statusCallback);
    }
    @Override
    public void validateZIPCode(int mCountryId, String mZIPCode, StatusCallback<String> statusCallback){
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).validateZIPCode(mCountryId, mZIPCode), ResponseType.validateZipcode, statusCallback);
    }
    @Override
    public void sendverificationLink(int mPackageId, boolean mIsVideoPackage, StatusCallback<StreamKeyResponse> statusCallback){
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).sendVerificationLink(mPackageId, mIsVideoPackage), ResponseType.sendstreamkeyorsendverification, statusCallback);
    }
    @Override
    public void resendverificationLink(int mPackageId, long mTransactionId, StatusCallback<StreamKeyResponse> statusCallback){
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).resendVerificationLink(mPackageId, mTransactionId), ResponseType.sendstreamkeyorsendverification, statusCallback);
    }
    @Override
    public void sendFeedback(String message, Double rating, String osVersion, String appVersion, StatusCallback<String> statusCallback){
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClient().create(StatusClientAPI.class).sendFeedback(message, rating, osVersion, appVersion), ResponseType.ServermessageResponse, statusCallback);
    }
    @Override
    public void getDeviceActivationToken(StatusCallback<String> callback) {
        // From here down, calls are created from getEvberenClientNoCache instead of
        // getEvberenClient.
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getDeviceActivationToken(), ResponseType.DeviceActivationToken, callback);
    }
    @Override
    public void getLebaraMigrationStatus(StatusCallback<String> callback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getLebaraMigrationStatus(), ResponseType.LebaraMigrationStatus, callback);
    }
    @Override
    public void getLycaMigrationStatus(StatusCallback<lycaresponce> callback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getLycaMigrationStatus(), ResponseType.LycaMigrationStatus, callback);
    }
    @Override
    public void getRetailMigrationStatus(StatusCallback<RetailPackageResponse> callback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getRetailMigrationStatus(), ResponseType.retailMigrationStatusResponse, callback);
    }
    @Override
    public void getPackageExpiryDetails(StatusCallback<PackageExpiryResponse> callback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getPackageExpiryDetails(), ResponseType.packageExpiryResponse, callback);
    }

    @Override
    public void getTMUserID(String phoneNumber, StatusCallback<TMResponse> callback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getTMUserID(phoneNumber), ResponseType.tmuserResponse,callback);

    }

    @Override
    public void getAppConfigurations(StatusCallback<AppConfig> callback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getAppConfigurations(), ResponseType.AppConfig_Response,callback);
    }

    @Override
    public void getUserConsentStatus(StatusCallback<UserConsent> callback) {
        requestAPI(RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getUserConsentStatus(), ResponseType.userConsentStatusResponse,callback);
    }

    @Override
    public void getClientInfo(final StatusCallback<ClientInfo> clientInfoStatusCallback) {
        YuppLog.debug(TAG, "#getClientInfo");
        ClientInfo clientInfo = preferenceManager.getClientInfo();
        if(clientInfo!=null){

            // refresh the cached client info in the background
            requestClientInfo(null, clientInfoStatusCallback,false);

            // compare country code and actual codes from res.
            try {
                // The flag is set false for each non-matching entry until a case-insensitive match
                // sets it true and stops. With "IN,US" and session code "us", it goes false and
                // then true. An exception, such as null params or a null country list, leaves the
                // flag as it was.
                String[] strings = clientInfo.getParams().getOperatorBillingCountries().split(",");

                for (String str : strings) {
                    if (str.equalsIgnoreCase(preferenceManager.getSessionCountryCode())) {
                        preferenceManager.setOperatorBillingSupported(true);
                        break;

                    } else {
                        preferenceManager.setOperatorBillingSupported(false);
                    }
                }
            }catch (Exception e){
            }

            // The caller gets the cached copy, not the refreshed one, which lands later in
            // preferences.
            clientInfoStatusCallback.onSuccess(clientInfo);
        }else {
            // True makes requestClientInfo report its success or failure to the caller.
            requestClientInfo(null, clientInfoStatusCallback,true);
        }
    }

    @Override
    public void getClientInfo(String clientid,final StatusCallback<ClientInfo> clientInfoStatusCallback) {
        YuppLog.debug(TAG, "#getClientInfo#client :: "+clientid);
        ClientInfo clientInfo = preferenceManager.getClientInfo();
        if(clientInfo!=null){

            // refresh the cached client info in the background
            requestClientInfo(clientid, clientInfoStatusCallback,false);

            // compare country code and actual codes from res.
            try {
                String[] strings = clientInfo.getParams().getOperatorBillingCountries().split(",");

                for (String str : strings) {
                    if (str.equalsIgnoreCase(preferenceManager.getSessionCountryCode())) {
                        preferenceManager.setOperatorBillingSupported(true);
                        break;

                    } else {
                        preferenceManager.setOperatorBillingSupported(false);
                    }
                }
            }catch (Exception e){
                // Unlike the first overload, parse failures here are printed.
                e.printStackTrace();
            }
            clientInfoStatusCallback.onSuccess(clientInfo);
        }else {
            requestClientInfo(clientid, clientInfoStatusCallback,true);
        }    }

    @Override
    public void getLocationInfo(StatusCallback<LocationInfo> locationInfoStatusCallback) {
        Call<JsonObject> call;

        if (YuppTVSDK.getApiServer() == APIServer.PRODUCTION) {
            call = RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getLocationInfo();
        } else {
            call = RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getLocationInfo_UAT();
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                if(response.code()==200) {
                    try {
                        // If the body is not valid JSON, this throws before anything is stored,
                        // and the failure is reported as API_REQUEST_FAILED.
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        // The raw text is stored before model parsing, so it stays cached even if
                        // getDataFromJSONObject then throws.
                        preferenceManager.setLocationInfo(response.body().toString());
                        LocationInfo locationInfo = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, LocationInfo.class);
                        locationInfoStatusCallback.onSuccess(locationInfo);

                    }catch (Exception e){
                        locationInfoStatusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getMessage()));
                    }
                }else {
                    // Non-200 replies carry the HTTP status code and message instead of
                    // API_REQUEST_FAILED.
                    locationInfoStatusCallback.onFailure(new Error(response.code(), response.message()));


                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                locationInfoStatusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, t.getMessage()));

            }
        });

    }




    /**
     * Maps a Yupp device type to the client name used in client info requests and as the response
     * key. For example, 43 gives "AndroidTV", and any unlisted value such as 99 gives "Android".
     */
    String getClientName(int deviceType) {
        String clientName = null;
        switch (deviceType) {
            case 40:
                clientName = "FireTV";
                break;
            case 76:
                clientName = "APFiber";
                break;
            case 43:
                clientName = "AndroidTV";
                break;
            case 77:
                clientName = "CloudWalker";
                break;
            case 74:
                clientName = "Humax";
                break;
            case 78:
                clientName = "JioTV";
                break;
            case 69:
                clientName = DeviceUtils.CLIENT_LEBARA_SDMC;
                break;
            case 47:
                clientName = "Unitedmedia_evberen";
                break;
            case 57:
                clientName = "ScopeInternational";
                break;
            default:
                clientName = "Android";
                break;
        }

        return clientName;
    }
    /**
     * Requests client info for clientName and stores the sub-object found under that name. It also
     * updates the operator billing flag. The callback is told of the outcome only when
     * returnResponseToCallBack is true, so the cache-refresh calls stay silent.
     */
    private void requestClientInfo(String clientName, final StatusCallback<ClientInfo> clientInfoStatusCallback,boolean returnResponseToCallBack) {
        YuppLog.debug(TAG, "#requestClientInfo##returnResponseToCallBack :: "+returnResponseToCallBack);
        // Both null and empty names fall back to the device-type mapping.
        if(clientName==null||clientName.isEmpty()){
            clientName = getClientName(preferenceManager.getYuppDeviceId());

        }
        Call<JsonObject> call;
        if (YuppTVSDK.getApiServer() == APIServer.PRODUCTION) {
            call = RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getClientInfo(clientName, Constants.PRODUCT);
        } else {
            call = RestAdapter.getInstance(mContext).getEvberenClientNoCache().create(StatusClientAPI.class).getClientInfo_UAT(clientName, Constants.PRODUCT);
        }
        // A final copy is needed because the anonymous callback reads the name after clientName
        // was reassigned.
        final String finalClientName = clientName;
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                if(response.code()==200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        // The response is keyed by client name, so for "AndroidTV" the text of
                        // body["AndroidTV"] is cached. A missing key throws and drops to the
                        // catch.
                        preferenceManager.setClientInfo(jsonObject.getString(finalClientName));

                        ClientInfo clientInfo = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject.getJSONObject(finalClientName), ClientInfo.class);

                        // compare country code and actual codes from res.

                        String operatorCountries = clientInfo.getParams().getOperatorBillingCountries();

                        // A null country list leaves the flag unchanged. Otherwise the loop's last
                        // write decides it: true on the first match, false if none match.
                        if (operatorCountries != null) {

                            String[] strings = operatorCountries.split(",");

                            for (String str : strings) {
                                if (str.equalsIgnoreCase(preferenceManager.getSessionCountryCode())) {
                                    preferenceManager.setOperatorBillingSupported(true);
                                    break;

                                } else {
                                    preferenceManager.setOperatorBillingSupported(false);
                                }
                            }
                        }
                        if(returnResponseToCallBack) {
                            clientInfoStatusCallback.onSuccess(clientInfo);
                        }
                    }catch (Exception e){
                        // Any parse failure, including a missing key or null params, resets the
                        // flag to false, whether or not the caller is told.
                        preferenceManager.setOperatorBillingSupported(false);

                        if(returnResponseToCallBack) {
                            clientInfoStatusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getMessage()));
                        }
                    }

                }else {
                    // HTTP errors during a silent refresh are dropped, and the cached client info
                    // stays as it was.
                    if(returnResponseToCallBack){
                        clientInfoStatusCallback.onFailure(new Error(response.code(), response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
               if(returnResponseToCallBack){
                   clientInfoStatusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, t.getMessage()));

               }

            }
        });

    }



    /**
     * Fails fast with API_ERROR_INTERNET and the localized check-internet message when there is no
     * connectivity; otherwise the request is enqueued with getCallback.
     */
    private <T, U> void requestTokenAPI(final Call<T> call, final ResponseType responseType, final StatusCallback<U> statusCallback) {
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(Constants.API_ERROR_INTERNET);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            statusCallback.onFailure(error);
            return;
        }
        // A Retrofit Call can be executed only once, so a clone is enqueued and the passed-in call
        // itself is never run.
        call.clone().enqueue(getCallback(responseType, statusCallback));

    }

    /**
     * Builds the Retrofit callback for requestTokenAPI. Responses are acted on only for the
     * decryptionapi type; a 200 body goes to DataHelper, and transport failures become
     * API_REQUEST_FAILED with the throwable's message.
     */
    private <T, U> Callback<T> getCallback(final ResponseType type, final StatusCallback<U> statusCallback) {
        Callback<T> callback = new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                YuppLog.error(TAG, "on onResponse : " + response.body());
                if (type.equals(ResponseType.decryptionapi)) {
                    YuppLog.error("successData :: ", "successData :: " + response.body());
                    // Any non-200 reply is reported as "Unknown" under API_REQUEST_FAILED, losing
                    // the HTTP code.
                    if (response != null && response.code() == 200) {
                        DataHelper.getInstance(mContext).getStatusManagerResponseData(response.body().toString(),type, statusCallback);
                    } else {
                        statusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, "Unknown"));
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                YuppLog.error(TAG, "on failure : " + t.getMessage());
                statusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, t.getMessage()));
            }
        };
        return callback;
    }
    /**
     * Generic path for the plain endpoints. It runs no internet check: offline failures arrive
     * through onFailure as API_REQUEST_FAILED with the transport message.
     */
    private <U, T> void requestAPI(Call<T> call, final ResponseType responseType, final StatusCallback<U> statusCallback) {
        Callback<T> callback = new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only exactly 200 is parsed. Other 2xx codes, such as 204, go to onFailure with
                // their code and message.
                if (response.code() == 200) {
                    DataHelper.getInstance(mContext).getStatusManagerResponseData(response.body().toString(),responseType, statusCallback);
                }else {
                    statusCallback.onFailure(new Error(response.code(),response.message()));

                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                statusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, t.getMessage()));
            }
        };
        // Runs asynchronously on the Retrofit dispatcher, and the method returns before any
        // callback fires.
        call.enqueue(callback);
    }
}
