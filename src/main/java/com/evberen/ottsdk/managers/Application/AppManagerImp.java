/*
 * Issues the application-level requests and keeps their answers in the PreferenceManager.
 * getInitialInfo runs first on a Retrofit instance of its own built from the init URL, stores the
 * tenant JSON and resets the shared RestAdapter. Every other request is built from the shared api
 * client and goes through requestAPI, which checks connectivity and status, and then through
 * deliver, which parses the body with DataHelper, stores it and calls back. The synchronous
 * getters only read what earlier requests stored, so they return null, or whatever the
 * PreferenceManager yields, until the matching request has succeeded.
 */
package com.evberen.ottsdk.managers.Application;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Configuration;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.AppClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Requests go through the shared RestAdapter; their answers are stored in the PreferenceManager
 * before the callback runs. Offline requests fail at once with code 1, transport failures with
 * Constants.API_REQUEST_FAILED and any other HTTP status with its own code.
 */
public class AppManagerImp implements AppManager {
    private static final String TAG = "AppManagerImp";
    private Context mContext;
    private PreferenceManager preferenceManager;
    private RestAdapter mRestAdapter;

    /**
     * The RestAdapter singleton is taken once here; the clients inside it are fetched again on
     * every request through api().
     */
    public AppManagerImp(Context mContext, PreferenceManager preferenceManager) {
        this.mContext = mContext;
        this.preferenceManager = preferenceManager;
        this.mRestAdapter = RestAdapter.getInstance(mContext);
    }

    /**
     * A new AppClientAPI is created from the adapter's current api client on each call instead of
     * being kept in a field, so requests made after resetClient use the rebuilt client.
     */
    private AppClientAPI api() {
        return mRestAdapter.getApiClient().create(AppClientAPI.class);
    }

    /**
     * The init JSON is read from its own URL (with the evberen.server setting applied). It is
     * stored whole, and the shared clients are reset so that they pick up its base URLs.
     */
    @Override
    public void getInitialInfo(String url, final AppManagerCallback<JsonObject> callback) {
        // A null or unparseable URL leaves parsed null, and the method fails with code 1 and the
        // invalid-path message before connectivity is checked, so a bad URL reports the path error
        // even when offline.
        String initUrl = RestAdapter.serverUrl(url);
        HttpUrl parsed = initUrl == null ? null : HttpUrl.parse(initUrl);
        if (parsed == null) {
            callback.onFailure(new Error(1, mContext.getResources().getString(R.string.error_validpath)));
            return;
        }
        if (!ValidatorUtils.hasInternet(mContext)) {
            callback.onFailure(new Error(1, mContext.getResources().getString(R.string.error_checkinternet)));
            return;
        }
        // This Retrofit takes only the scheme, host and port of the init URL as its base, because
        // resolve("/") drops the path, and it reuses the adapter's HTTP client. It is independent
        // of the shared api client, whose base URLs come from this very response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(parsed.resolve("/"))
                .client(mRestAdapter.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(AppClientAPI.class).getInitialInfo(initUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only status 200 with a body counts as success; another 2xx such as 204, or an
                // empty body, goes to onFailure with that status code and message.
                if (response.code() == 200 && response.body() != null) {
                    // Order matters: the JSON is stored before resetClient, and both happen before
                    // onSuccess, so code running in the callback already finds the new data and
                    // base URLs.
                    preferenceManager.setAppInitialData(response.body().toString());
                    mRestAdapter.resetClient();
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                OttLog.error(TAG, "init info failed : " + t.getMessage());
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    @Override
    public void getLocationInfo(String tenantCode, String productCode, String clientType, AppManagerCallback<LocationInfo> callback) {
        requestAPI(api().getLocationInfo(tenantCode, productCode, clientType), ResponseType.LocationInfoResponse, callback);
    }

    @Override
    public void getConfigurationData(TenantBuildType tenantBuildType, AppManagerCallback<JSONObject> callback) {
        requestAPI(api().getConfigurationData(), ResponseType.ConfigDataResponse, callback);
    }

    @Override
    public void getSystemFeatures(String features, AppManagerCallback<JSONObject> callback) {
        requestAPI(api().getSystemFeatures(features), ResponseType.SystemFeaturesResponse, callback);
    }

    @Override
    public void getCountriesList(AppManagerCallback<List<Country>> callback) {
        requestAPI(api().getCountriesList(), ResponseType.CountriesListResponse, callback);
    }

    @Override
    public void getRemoteChannelsList(AppManagerCallback<List<RemoteChannel>> callback) {
        requestAPI(api().getRemoteChannelsList(), ResponseType.RemoteChannelsResponse, callback);
    }

    @Override
    public Configs getAppConfigurations() {
        // Null when no configuration has been stored yet, that is, before getConfigurationData has
        // succeeded.
        Configuration configuration = preferenceManager.getConfigurationData();
        return configuration != null ? configuration.getConfigs() : null;
    }

    @Override
    public List<ContentLanguage> getContentLanguages() {
        Configuration configuration = preferenceManager.getConfigurationData();
        return configuration != null ? configuration.getContentLanguages() : null;
    }

    @Override
    public List<Menu> getMenuList() {
        return preferenceManager.getMenusList();
    }

    @Override
    public List<Networks> getNetworkList() {
        Configuration configuration = preferenceManager.getConfigurationData();
        return configuration != null ? configuration.getNetworks() : null;
    }

    @Override
    public List<ResourceProfile> getResourceProfiles() {
        return preferenceManager.getResourceProfile();
    }

    /**
     * Offline is reported synchronously inside the calling public method, before anything is
     * enqueued; every other outcome arrives later through Retrofit's callback.
     */
    private <U> void requestAPI(Call<JsonObject> call, final ResponseType type, final AppManagerCallback<U> callback) {
        if (!ValidatorUtils.hasInternet(mContext)) {
            callback.onFailure(new Error(1, mContext.getResources().getString(R.string.error_checkinternet)));
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Same rule as getInitialInfo: any status other than 200, or a null body, fails
                // with the HTTP code, and nothing is stored.
                if (response.code() != 200 || response.body() == null) {
                    callback.onFailure(new Error(response.code(), response.message()));
                    return;
                }
                deliver(response.body().toString(), type, callback);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                OttLog.error(TAG, "on failure : " + t.getMessage());
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <U> void deliver(String body, ResponseType type, AppManagerCallback<U> callback) {
        DataHelper helper = DataHelper.getInstance(mContext);
        // isArray has to be true exactly for the list responses, because the cases below cast
        // object to JSONArray or to JSONObject on that assumption. For example,
        // CountriesListResponse goes through getResponseArrayObject, then getDataFromArray into a
        // List<Country>.
        boolean isArray = type == ResponseType.CountriesListResponse || type == ResponseType.RemoteChannelsResponse;
        Object object = isArray ? helper.getResponseArrayObject(body) : helper.getResponseObject(body);
        // When DataHelper hands back an Error instead of data, it reaches onFailure, and nothing
        // is stored.
        if (object instanceof Error) {
            callback.onFailure((Error) object);
            return;
        }
        switch (type) {
            case LocationInfoResponse:
                // The location is stored as raw JSON, but the callback gets it mapped to
                // LocationInfo.
                preferenceManager.setLocationInfo(object.toString());
                callback.onSuccess((U) helper.getDataFromJSONObject((JSONObject) object, LocationInfo.class));
                break;
            case ConfigDataResponse:
                preferenceManager.setConfigurationData(object.toString());
                // The configuration is stored with the current time in milliseconds, and the
                // callback receives the raw JSONObject, not a Configuration.
                preferenceManager.setConfigRequestTimeinMillis(System.currentTimeMillis());
                callback.onSuccess((U) object);
                break;
            case SystemFeaturesResponse:
                preferenceManager.setSystemFeaturesData(object.toString());
                callback.onSuccess((U) object);
                break;
            case CountriesListResponse:
                // The lists are mapped to models first, and the stored copy is the mapped list,
                // not the JSON text.
                List<Country> countries = helper.getDataFromArray((JSONArray) object, Country.class);
                preferenceManager.setCountriesList(countries);
                callback.onSuccess((U) countries);
                break;
            case RemoteChannelsResponse:
                List<RemoteChannel> channels = helper.getDataFromArray((JSONArray) object, RemoteChannel.class);
                preferenceManager.setRemoteChannelList(channels);
                callback.onSuccess((U) channels);
                break;
            // A ResponseType with no case here reaches neither callback, so a new request type
            // needs its own case.
            default:
                break;
        }
    }
}
