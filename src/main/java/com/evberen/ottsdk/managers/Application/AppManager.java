package com.evberen.ottsdk.managers.Application;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.List;

import org.json.JSONObject;

/**
 * Application-wide data: the tenant init JSON, location, configuration, system features and the
 * lists read out of the stored configuration. Each request stores its answer through the
 * PreferenceManager before the callback runs.
 */
public interface AppManager {

    /**
     * Fetches the tenant init JSON at the given URL; its api, guide, otp and payment hosts become
     * the RestAdapter base URLs.
     */
    void getInitialInfo(String url, AppManagerCallback<JsonObject> callback);

    void getLocationInfo(String tenantCode, String productCode, String clientType, AppManagerCallback<LocationInfo> callback);

    /**
     * The callback gets the configuration object (menus, configs, languages, networks ...).
     */
    void getConfigurationData(TenantBuildType tenantBuildType, AppManagerCallback<JSONObject> callback);

    /**
     * features: comma-separated feature codes to fetch, or null for all.
     */
    void getSystemFeatures(String features, AppManagerCallback<JSONObject> callback);

    void getCountriesList(AppManagerCallback<List<Country>> callback);

    void getRemoteChannelsList(AppManagerCallback<List<RemoteChannel>> callback);

    /**
     * The "configs" part of the stored configuration, or null before configuration is loaded.
     */
    Configs getAppConfigurations();

    List<ContentLanguage> getContentLanguages();

    List<Menu> getMenuList();

    List<Networks> getNetworkList();

    List<ResourceProfile> getResourceProfiles();

    interface AppManagerCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }
}
