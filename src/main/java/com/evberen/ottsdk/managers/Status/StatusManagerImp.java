/*
 * Creates and validates server sessions, then stores the results in the shared PreferenceManager.
 * Each public call checks connectivity, switches off the REST cache, resets the client, and builds
 * a Retrofit call through StatusClientAPI. It then enqueues that call and reports back only
 * through the StatusCallback. generateSession and the lite flow take device, tenant and language
 * values from PreferenceManager. A successful response writes the serialized SessionInfo, the
 * session ID and, depending on the flow, the box ID or lite SDK values back into it before
 * onSuccess fires.
 */
package com.evberen.ottsdk.managers.Status;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusManagerImp implements StatusManager {
    /**
     * Used for the connectivity check, string resources and obtaining the RestAdapter.
     */
    private Context mContext;
    /**
     * Supplies request parameters and receives session data after a successful response.
     */
    private PreferenceManager preferenceManager;
    String TAG="StatusManagerImp";

    public StatusManagerImp(Context mContext, PreferenceManager preferenceManager) {
        this.mContext = mContext;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Unlike generateSession, this sends identity values supplied by the caller instead of reading
     * them from preferences. It succeeds only when the body's status is exactly TRUE.
     */
    @Override
    public void getValidateSession(String deviceUniqueId, String boxid, String tenantCode, String deviceSubType, String productCode, String displayLanguage, StatusCallback<SessionInfo> callback) {
        OttLog.error(TAG,"deviceType : "+Integer.toString(preferenceManager.getYuppDeviceId()));
        // Without connectivity it fails at once with code 1 and the check-internet message, and no
        // request is built.
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        // Caching is switched off and the client reset before the call is created, so the call
        // below is built on the freshly reset client.
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(mContext).resetClient();
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getTimeZone();
        }

        Call<SessionInfo> call;
        if(OttSDK.getInstance().getTenantBuildType() != null && (OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_LIVE ||
                    OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_UAT ||
                    OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_FUSION ||
                    OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_UAT2 ||
                    OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_BETA2 ||
                    OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_BETA ||
                    OttSDK.getInstance().getTenantBuildType() == TenantBuildType.FASTCHANNELS_TEST ||
                    OttSDK.getInstance().getTenantBuildType() == TenantBuildType.FASTCHANNELS_LIVE)){
             call = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class).getValidateSession(
                    deviceUniqueId, boxid,
                    tenantCode,
                    deviceSubType,
                    productCode,
                    displayLanguage);
        }
        else {
             call = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class).getValidateSession(
                    deviceUniqueId, boxid,
                    tenantCode,
                    deviceSubType,
                    productCode,
                    displayLanguage);
        }

        // The request runs asynchronously, so this method returns before the callback is invoked.
        call.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                // Success needs HTTP 200, a non-null body and status TRUE. Boolean.TRUE.equals
                // turns a null status into a failure, so a 200 body with a null status reports
                // code 200 with the response message.
                if (response != null && response.code() == 200) {
                    SessionInfo sessionInfo = response.body();
                    if(sessionInfo!=null){
                        if(Boolean.TRUE.equals(response.body().getStatus())) {
                            OttLog.error(TAG, "generate session : "+response.code());
                            OttLog.error(TAG, "generate session : "+response.toString());
                             Gson json = new Gson();
                            // The full response is stored as JSON first, then the session ID, then
                            // the box ID the caller passed in, so later reads see the validated
                            // box.
                            preferenceManager.setSessionInfo(json.toJson(sessionInfo));
                            preferenceManager.setSessionId(sessionInfo.getSession().getSessionId());
                            preferenceManager.setBoxID(boxid);
                            OttLog.error(TAG, "generate session : "+preferenceManager.toString());
                            callback.onSuccess(response.body());
                            return;
                        }else{
                            callback.onFailure(new Error(response.code(), response.message()));
                            return;
                        }
                    }

                }
                    // Reached for any non-200 code, or for a 200 with an empty body; the HTTP code
                    // and message become the Error.
                    callback.onFailure(new Error(response.code(), response.message()));
            }
            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                // Every transport-level failure is reported with API_REQUEST_FAILED and the
                // timeout message, whatever the actual cause.
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }
    /**
     * Creates a new session from identity values held in PreferenceManager plus the device time
     * zone. Any 200 response with a body counts as success; the body's status is not checked here.
     */
    @Override
    public void generateSession(final StatusCallback<SessionInfo> callback) {
        OttLog.error(TAG,"deviceType : "+Integer.toString(preferenceManager.getYuppDeviceId()));
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        RestAdapter.enableCache(false);
        RestAdapter.getInstance(mContext).resetClient();
        String timeZone = null;
        if (OttSDK.getInstance() != null) {
            // The time zone is captured here because this flow passes it to the request.
            timeZone = OttSDK.getInstance().getTimeZone();
        }

        Call<SessionInfo> call;
        // Only for these eight tenant build types does the request carry an extra brand name
        // argument; other build types use the overload without it.
        if(OttSDK.getInstance().getTenantBuildType() != null && (OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_LIVE ||
                OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_UAT ||
                OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_FUSION ||
                OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_UAT2 ||
                OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_BETA2 ||
                OttSDK.getInstance().getTenantBuildType() == TenantBuildType.DISH_BETA ||
                OttSDK.getInstance().getTenantBuildType() == TenantBuildType.FASTCHANNELS_TEST ||
                        OttSDK.getInstance().getTenantBuildType() == TenantBuildType.FASTCHANNELS_LIVE)){
            String brandName;
            // A brand set on OttSDK takes precedence. Otherwise the device brand is lower-cased
            // with Locale.ROOT, so the result does not depend on the user's locale; a Build.BRAND
            // of "Samsung" becomes "samsung".
            if(OttSDK.brandName != null){
                brandName = OttSDK.brandName;
            }else{
                brandName = Build.BRAND.toLowerCase(Locale.ROOT);
            }
            call = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class).getSession(
                    preferenceManager.getDeviceUniqueId(),
                    Integer.toString(preferenceManager.getYuppDeviceId()),
                    preferenceManager.getTenantCode(),
                    preferenceManager.getDeviceSubType(),
                    preferenceManager.getProductCode(),
                    preferenceManager.getDisplayLanguage(),
                    timeZone,
                    brandName);
        }
        else {
            call = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class).getSession(
                    preferenceManager.getDeviceUniqueId(),
                    Integer.toString(preferenceManager.getYuppDeviceId()),
                    preferenceManager.getTenantCode(),
                    preferenceManager.getDeviceSubType(),
                    preferenceManager.getProductCode(),
                    preferenceManager.getDisplayLanguage(),
                    timeZone);
        }

        call.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                // Only a 200 with a non-null body is treated as success; everything else falls
                // through to the failure below.
                if (response != null && response.code() == 200) {
                        SessionInfo sessionInfo = response.body();
                    if(sessionInfo!=null){
                        OttLog.error(TAG, "generate session : "+response.code());
                        OttLog.error(TAG, "generate session : "+response.toString());
                        Gson json = new Gson();
                        // Unlike the validate flow, no box ID is stored, so the box ID set earlier
                        // in preferences is kept.
                        preferenceManager.setSessionInfo(json.toJson(sessionInfo));
                        preferenceManager.setSessionId(sessionInfo.getSession().getSessionId());
                        OttLog.error(TAG, "generate session : "+preferenceManager.toString());
                        callback.onSuccess(response.body());
                        return;
                    }

                }
                callback.onFailure(new Error(response.code(), response.message()));
            }
            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Opens a lite SDK session for the box ID and tenant code given by the caller, together with
     * the device ID and device-type number taken from preferences.
     */
    @Override
    public void generateLiteSdkSession(String boxId, String tenantCode, final StatusCallback<SessionInfo> callback) {
        OttLog.error(TAG,"deviceType : "+Integer.toString(preferenceManager.getYuppDeviceId()));
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(mContext).resetClient();
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getTimeZone();
        }

        Call<SessionInfo> call;

        call = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class).getLiteSdkSession(
                boxId,
                tenantCode,
                preferenceManager.getDeviceUniqueId(),
                Integer.toString(preferenceManager.getYuppDeviceId()));

        call.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                if (response != null && response.code() == 200) {
                    SessionInfo sessionInfo = response.body();
                    if(sessionInfo!=null){
                        // Only an explicit FALSE status fails. A null status is treated as success
                        // here, which is more lenient than getValidateSession.
                        if(sessionInfo!=null && sessionInfo.getStatus()!=null && !sessionInfo.getStatus()){
                            callback.onFailure(new Error(response.code(), response.message()));
                            return;
                        }
                        OttLog.error(TAG, "generate session : "+response.code());
                        OttLog.error(TAG, "generate session : "+response.toString());
                        Gson json = new Gson();
                        preferenceManager.setSessionInfo(json.toJson(sessionInfo));
                        // The lite session ID goes into the shared session ID slot. The lite
                        // tenant code and box ID are then taken from the response's session, not
                        // from this method's arguments.
                        preferenceManager.setSessionId(sessionInfo.getSession().getLiteSdkSessionId());
                        preferenceManager.setLiteSdkTenantCode(sessionInfo.getSession().getLiteSdkTenantCode());
                        preferenceManager.setLiteSdkBoxid(sessionInfo.getSession().getBoxId());
                        OttLog.error(TAG, "generate session : "+preferenceManager.toString());
                        callback.onSuccess(response.body());
                        return;
                    }

                }
                // Non-200 codes and 200 responses without a body both end here, with the HTTP code
                // and message.
                callback.onFailure(new Error(response.code(), response.message()));
            }
            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Generic helper. On a 200 response it hands the body's string form and the ResponseType to
     * DataHelper, which parses it and reports to the same StatusCallback.
     */
    private <U, T> void requestAPI(Call<T> call, final ResponseType type, final StatusCallback<U> statusCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 401 and every other non-200 code both end in onFailure with the HTTP code and
                // message, so callers cannot tell them apart by path, only by the code.
                if (response.code() == 200) {
                    DataHelper.getInstance(mContext).
                            getStatusManagerResponseData(response.body().toString(), type, statusCallback);
                } else if (response.code() == 401) {
                    statusCallback.onFailure(new Error(response.code(), response.message()));
                } else {
                    statusCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {

            }
        });
    }
}
