/*
 * Stores and restores the SDK's persisted state in one named preference store through
 * PreferencesUtils, mostly as raw JSON strings that setters write as given and getters parse back
 * into model objects on every call. Object getters wrap the stored text in a JSONObject and hand
 * it to RestAdapter, while settings nested as JSON strings inside the configuration are parsed a
 * second time through DataHelper. Many getters are thin views that reparse a whole stored blob,
 * such as location, static content or configuration, and then return one section or null. The
 * numeric device id fixed at construction picks the branch for the device sub-type text, the
 * unique device id and which section of the initial app data is used. The remote channel list is
 * saved once as Gson JSON and read back into several differently keyed lookup maps. No parsed
 * value is kept in fields; only the context, device id and rest adapter are held.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.Configuration;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.PlayerInfo;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.Session;
import com.evberen.ottsdk.model.StaticContent.ContactUs;
import com.evberen.ottsdk.model.StaticContent.Faq;
import com.evberen.ottsdk.model.StaticContent.SearchStaticMenus;
import com.evberen.ottsdk.model.StaticContent.StaticContent;
import com.evberen.ottsdk.model.StaticContent.TermsAndConditions;
import com.evberen.ottsdk.model.StaticContent.WaysToWatch;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.CancelFlowMetaInfo;
import com.evberen.ottsdk.model.systemfeatures.SystemFeatures;
import com.evberen.ottsdk.model.user.BannersTvguidePage;
import com.evberen.ottsdk.model.user.GuideDisplaySettings;
import com.evberen.ottsdk.model.user.TvguideFilters;
import com.evberen.ottsdk.model.user.UserAdditionalDetails;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceManagerImp implements PreferenceManager {
    private static final String TAG = "PreferenceManagerImp";
    private Context mContext;
    /**
     * Numeric device type taken from the two-argument constructor; with the one-argument
     * constructor it keeps its default of 0, so every switch on it falls to its default branch.
     */
    private int deviceId;
    private RestAdapter mRestAdapter;

    public PreferenceManagerImp(Context context, String deviceId) {
        this.mContext = context;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric string, so
        // construction fails instead of storing a bad id.
        this.deviceId = Integer.parseInt(deviceId);
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    public PreferenceManagerImp(Context context) {
        this.mContext = context;
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    @Override
    public String getApiIP() {
        return null;
    }

    @Override
    public void setApiIP() {

    }

    @Override
    public String getLocationIP() {
        return null;
    }

    @Override
    public void setLocationIP(String locationIP) {

    }

    @Override
    public String getSearchIP() {
        return null;
    }

    @Override
    public void setSearchIP() {

    }

    @Override
    public String getTenantCode() {
        // The value saved through setLiteSdkTenantCode wins when it holds any non-blank text; for
        // example "  " trims to length 0 and counts as missing.
        String tenantCode = getLiteSdkTenantCode();
        if (tenantCode == null || tenantCode.trim().length() <= 0) {
            //get the tenantcode from init api
            AppInitialData data = getAppInitialData();
            if(data!=null && data.getTenantCode() != null){
                tenantCode = data.getTenantCode();
            } else {
                tenantCode = "";
            }
        }
        return tenantCode;
    }

    @Override
    public String getProductCode(){
        // Returns an empty string rather than null when there is no initial data or it has no
        // product, so callers can concatenate it directly.
        AppInitialData data = getAppInitialData();
        if(data!=null && data.getProduct() != null){
            return data.getProduct();
        } else {
            return "";
        }
    }

    @Override
    public String getDeviceSubType() {
        // Builds comma-separated text of model, OS version and app version; ids 11, 43, 47 and 85
        // share one format, 40 swaps in the Fire OS label, and every other id, including 0, omits
        // the OS part.
        switch (deviceId) {

            case 11: //Andriod TV - MI STick
                return Build.MODEL + "," + DeviceUtils.os_version + "," + DeviceUtils.app_version;

            case 40: //Amazon FireTV
                // For example on SDK 25 this yields the model, then "Fire OS 6", then the app
                // version, all joined by commas.
                return Build.MODEL + "," + getFireOS() + "," + DeviceUtils.app_version;

            case 43:
                return Build.MODEL + "," + DeviceUtils.os_version + "," + DeviceUtils.app_version;

            case 47: // google Chromecast
                return Build.MODEL + "," + DeviceUtils.os_version + "," + DeviceUtils.app_version;

            case 85: //Android lite sdk
                return Build.MODEL + "," + DeviceUtils.os_version + "," + DeviceUtils.app_version;

            default: // mobile,tablet and other devices
                return Build.MODEL + "," + DeviceUtils.app_version;
        }
    }

    /**
     * Maps the running SDK level to a label only for levels 22, 25 and 28; any other level, such
     * as 30, becomes "API Level 30".
     */
    private String getFireOS() {
        String OS = "";
        try {
            switch (Build.VERSION.SDK_INT) {
                case 22:
                    OS = "Fire OS 5";
                    break;
                case 25:
                    OS = "Fire OS 6";
                    break;
                case 28:
                    OS = "Fire OS 7";
                    break;
                default:
                    OS = "API Level " + Build.VERSION.SDK_INT;
                    break;
            }
        } catch (Exception e) {
            // Any exception while picking the label leaves an empty OS part, so the sub-type text
            // then contains two adjacent commas.
            OS = "";
        }
        return OS;
    }

    @Override
    public Session getSessionInfo() {
        JSONObject jsonSessionObject = null;
        try {
            // Reads the stored session text with no default; if it is not valid JSON the exception
            // is printed and the still-null object is passed on to the adapter.
            jsonSessionObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_INFO));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mRestAdapter.getDataFromJSONObject(jsonSessionObject, Session.class);
    }

    @Override
    public void setSessionInfo(String sessionData) {
        OttLog.error(TAG, "Session Info updated");
        // Stores the session text exactly as given; it is only checked when getSessionInfo parses
        // it.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_INFO, sessionData);
    }

    @Override
    public String getLocationCountryCode() {
        // Goes through the full location parse; returns an empty string when there is no stored
        // location or it lacks an IP section.
        LocationInfo.IpInfo ipInfo = getIpInfo();
        return ipInfo != null ? ipInfo.getCountryCode() : "";
    }

    @Override
    public String getLocationCountryName() {
        LocationInfo.IpInfo ipInfo = getIpInfo();
        return ipInfo != null ? ipInfo.getCountry() : "";
    }

    @Override
    public String getDeviceUniqueId() {
        String id = null;
        // Chooses an id source per device type; ids not listed here, including 0, leave the result
        // null.
        switch (deviceId) {
            case 11: //Andriod TV
                // An id saved through setLiteSdkBoxid takes priority; a blank value falls back to
                // the platform ANDROID_ID.
                id = getLiteSdkBoxid();
                if (id == null || id.trim().length() <= 0) {
                    id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                break;
            case 40: //Amazon FireTV
                try {
                    // A serial that is null, empty or equal to "unknown" in any letter case counts
                    // as missing, and ANDROID_ID is used instead.
                    if ((Build.SERIAL == null) || (Build.SERIAL.length() == 0 || Build.SERIAL.equalsIgnoreCase("unknown"))) {
                        id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        id = Build.SERIAL;
                    }
                } catch (Exception e) {
                    id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                break;
            case 43: //Android tv
            case 47: //chromecast
            case 78:
                try {
                    if ((Build.SERIAL == null) || (Build.SERIAL.length() == 0 || Build.SERIAL.equalsIgnoreCase("unknown"))) {
                        id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        id = Build.SERIAL;
                    }
                } catch (Exception e) {
                    id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                break;
            case 57://Android Auto
                // This branch takes the serial as is, with no check and no ANDROID_ID fallback.
                id = Build.SERIAL;
                break;
            case 85:
                id = getLiteSdkBoxid();
                if (id == null || id.trim().length() <= 0) {
                    id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                break;

            default:
                break;
        }
        return id;
    }

    @Override
    public int getYuppDeviceId() {
        // Returns the parsed constructor id, or 0 when the one-argument constructor was used.
        return this.deviceId;
    }

    @Override
    public User getLoggedUser() {
        User user = null;
        JSONObject jsonUserObject = null;
        try {
            // With nothing stored the default "" makes the JSONObject constructor throw, so a
            // missing user gives null rather than an empty User.
            jsonUserObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, ""));
        } catch (JSONException e) {
            return user;
        }
        if (jsonUserObject != null) {
            user = mRestAdapter.getDataFromJSONObject(jsonUserObject, User.class);
        }
        return user;
    }

    @Override
    public void setLoggedInUser(String userInfo) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, userInfo);
    }
    @Override
    public UserAdditionalDetails getLoggedInUserAdditionDetails() {
        UserAdditionalDetails info = null;
        JSONObject jsonUserObject = null;
        try {
            // Same pattern as getLoggedUser: empty or malformed stored text returns null.
            jsonUserObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_ADDITIONAL_DETAILS, ""));
        } catch (JSONException e) {
            return info;
        }
        if (jsonUserObject != null) {
            info = mRestAdapter.getDataFromJSONObject(jsonUserObject, UserAdditionalDetails.class);
        }
        return info;
    }

    @Override
    public void setLoggedInUserAdditionDetails(String userInfo) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_ADDITIONAL_DETAILS, userInfo);
    }
    @Override
    public void setDisplayLanguage(String lang) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.DISPLAY_LANGUAGE, lang);

    }

    @Override
    public String getDisplayLanguage() {
        // Falls back to "eng" when no display language has been stored.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.DISPLAY_LANGUAGE, "eng");
    }

    @Override
    public String getDisplayLanguage(String defaultLanguage) {
        // A null default is replaced with "eng", so the stored-value lookup always has a non-null
        // fallback.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.DISPLAY_LANGUAGE, (null == defaultLanguage) ? "eng" : defaultLanguage);
    }

    @Override
    public void setPreferedLanguages(String langs) {
        OttLog.error(TAG, "set pref lang : " + langs);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_LANGUAGE, langs);
    }

    @Override
    public String getPreferedeLanguages() {
        // Logs the stored value only; the value returned below can differ when a user is logged
        // in.
        OttLog.error(TAG, "get pref lang : " + PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_LANGUAGE, ""));
        // A logged-in user's languages override the locally stored preference; a user whose
        // languages are null yields an empty string, not the stored one.
        if (getLoggedUser() != null) {
            // Each getLoggedUser call reads and parses the stored user again, so this line can
            // parse it up to three times.
            return getLoggedUser().getLanguages() != null ? getLoggedUser().getLanguages() : "";
        }
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_LANGUAGE, "");
    }


    @Override
    public void setPreferedMultiLanguages(String langs) {
        OttLog.error(TAG, "set pref lang : " + langs);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_MULTI_LANGUAGE, langs);
    }

    @Override
    public String getPreferedMultiLanguages() {
        // Unlike the single preference, the multi-language value is never overridden by the
        // logged-in user.
        OttLog.error(TAG, "get pref lang : " + PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_MULTI_LANGUAGE, ""));
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_MULTI_LANGUAGE, "");
    }

    @Override
    public void setMsisdnFromHeader(String header) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MSISDN_FROM_HEADER, header);

    }

    @Override
    public String getMsisdnFromHeader() {
        // Empty string when no header value has been stored.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MSISDN_FROM_HEADER, "");
    }

    @Override
    public void setUserPreferedTimezone(String timeZone) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_TIMEZONE, timeZone);
    }

    @Override
    public String getUserPreferedTimezone() {
        // Empty string when no timezone has been chosen.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PREFERED_TIMEZONE, "");
    }

    @Override
    public void setInitialLaunch(boolean initialLaunch) {
        PreferencesUtils.putBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_LAUNCH, initialLaunch);
    }

    @Override
    public boolean getInitialLaunch() {
        // Reads false until setInitialLaunch stores a value.
        return PreferencesUtils.getBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_LAUNCH, false);
    }

    @Override
    public void setCountryIsdCode(String isdCode) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ISD_CODE, isdCode);
    }

    @Override
    public String getCountryIsdCode() {
        // The ISD code, country name and icon are stored as separate keys, each defaulting to an
        // empty string.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ISD_CODE, "");
    }

    @Override
    public void setCountryName(String countryName) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_NAME, countryName);
    }

    @Override
    public String getCountryName() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_NAME, "");
    }

    @Override
    public void setCountryIcon(String countryIcon) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ICON, countryIcon);
    }

    @Override
    public String getCountryIcon() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_ICON, "");
    }

    @Override
    public void setCountriesList(List<Country> countryList) {
        // Serialises the whole list with Gson into one string; getCountriesList reverses it.
        Gson gson = new Gson();
        String countryData = gson.toJson(countryList);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_LIST, countryData);
    }

    @Override
    public List<Country> getCountriesList() {
        Gson gson = new Gson();
        String countryData = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRY_LIST, "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Country
        // objects instead of generic maps.
        Type type = new TypeToken<List<Country>>() {
        }.getType();
        // Gson returns null for the empty default, so nothing stored gives null rather than an
        // empty list.
        return gson.fromJson(countryData, type);
    }

    @Override
    public void setFiltersList(HashMap<String, List<Filter.FilterItem>> filtersList) {
        Gson gson = new Gson();
        // The map is saved as one Gson JSON object keyed by filter name.
        String filtersData = gson.toJson(filtersList);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.FILTERS_LIST, filtersData);
    }

    @Override
    public HashMap<String, List<Filter.FilterItem>> getFiltersList() {
        Gson gson = new Gson();
        String filtersData = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.FILTERS_LIST, "");
        Type type = new TypeToken<HashMap<String, List<Filter.FilterItem>>>() {
        }.getType();
        // Returns null when nothing is stored, since Gson gives null for an empty string.
        return gson.fromJson(filtersData, type);
    }

    @Override
    public void setAppInitialData(String initialData) {
        OttLog.error(TAG, "set Initial data : " + initialData);
        // Saves the raw init response; getAppInitialData later picks a device section out of it.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_INFO, initialData);
    }

    @Override
    public void setLocationInfo(String locationData) {
        OttLog.error(TAG, "Initial data : " + locationData);
        // Saves the raw location response that getLocationInfo and its section getters parse.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LOCATION_INFO, locationData);
    }

    @Override
    public LocationInfo getLocationInfo() {
        JSONObject jsonObject = null;
        try {
            // A null context skips the read, leaving the object null so the method returns null.
            if (mContext != null) {
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LOCATION_INFO, ""));
            }
        } catch (JSONException e) {
            // Empty or malformed stored text is printed and also ends with a null result.
            e.printStackTrace();
        }
        LocationInfo locationInfo = null;
        if (jsonObject != null) {
            locationInfo = mRestAdapter.getDataFromJSONObject(jsonObject, LocationInfo.class);
        }
        return locationInfo;
    }

    @Override
    public LocationInfo.ProductInfo getProductInfo() {
        // Reparses the whole stored location and returns only its product section, or null.
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo != null && locationInfo.getProductInfo() != null) {
            return locationInfo.getProductInfo();
        } else {
            return null;
        }
    }

    @Override
    public LocationInfo.ClientInfo getClientInfo() {
        // Null when there is no location data or it has no client section.
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo != null && locationInfo.getClientInfo() != null) {
            return locationInfo.getClientInfo();
        } else {
            return null;
        }
    }

    @Override
    public LocationInfo.IpInfo getIpInfo() {
        // Shared by the country code and country name getters; null when either level is missing.
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo != null && locationInfo.getIpInfo() != null) {
            return locationInfo.getIpInfo();
        } else {
            return null;
        }
    }

    @Override
    public void setStaticContent(String staticData) {
        // Stored raw; getStaticContent and the section getters below parse it on demand.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.STATIC_INFO, staticData);
    }

    @Override
    public StaticContent getStaticContent() {
        JSONObject jsonObject = null;
        try {
            if (mContext != null) {
                // Same guard as the location read: a null context or an unparseable value gives
                // null.
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.STATIC_INFO, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StaticContent staticContent = null;
        if (jsonObject != null) {
            staticContent = mRestAdapter.getDataFromJSONObject(jsonObject, StaticContent.class);
        }
        return staticContent;
    }

    @Override
    public WaysToWatch getWaysToWatch() {
        // Each static section getter parses the whole stored static content again and returns null
        // if it or the section is missing.
        StaticContent staticContent = getStaticContent();
        if (staticContent != null && staticContent.getWaysToWatch() != null) {
            return staticContent.getWaysToWatch();
        } else {
            return null;
        }
    }

    @Override
    public Faq getFaq() {
        StaticContent staticContent = getStaticContent();
        if (staticContent != null && staticContent.getFaq() != null) {
            return staticContent.getFaq();
        } else {
            return null;
        }
    }

    @Override
    public TermsAndConditions getTermsAndConditons() {
        StaticContent staticContent = getStaticContent();
        if (staticContent != null && staticContent.getTermsAndConditions() != null) {
            return staticContent.getTermsAndConditions();
        } else {
            return null;
        }
    }

    @Override
    public ContactUs getContactUs() {
        StaticContent staticContent = getStaticContent();
        if (staticContent != null && staticContent.getContactUs() != null) {
            return staticContent.getContactUs();
        } else {
            return null;
        }
    }

    @Override
    public LocationInfo.AnalyticsInfo getAnalyticsInfo() {
        // Analytics settings come from the stored location response, not from the configuration.
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo != null && locationInfo.getAnalyticsInfo() != null) {
            return locationInfo.getAnalyticsInfo();
        } else {
            return null;
        }
    }

    @Override
    public void setConfigurationData(String configData) {
        OttLog.error(TAG, "Config data : " + configData);
        // Replaces the whole stored configuration; every configuration-derived getter reads this
        // value.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_INFO, configData);
    }

    @Override
    public void setSystemFeaturesData(String featuresData) {
        OttLog.error(TAG, "SystemFeatures data : " + featuresData);
        // Stored raw and parsed only by getSystemFeaturesData.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SYSTEM_FEATURES_INFO, featuresData);
    }

    @Override
    public List<Menu> getMenusList() {
        Configuration configuration = getConfigurationData();
        // A null, missing or empty menu list counts as no menus.
        if (configuration != null && configuration.getMenus() != null && configuration.getMenus().size() > 0) {
            return configuration.getMenus();
        } else {
            // Resetting the stored request time to 0 makes getConigRequestTimeinMillis report the
            // same value as when no request time was ever saved.
            setConfigRequestTimeinMillis(0L);
            return null;
        }
    }

    @Override
    public List<ResourceProfile> getResourceProfile() {
        Configuration configuration = getConfigurationData();
        if (configuration != null && configuration.getResourceProfile() != null) {
            // Calls getConfigurationData a second time, so the configuration is parsed twice on
            // this path.
            return getConfigurationData().getResourceProfile();
        } else {
            return null;
        }
    }

    @Override
    public List<VideoQualitySetting> getVideoQualitySettings() {
        Configuration configuration = getConfigurationData();
        // Video quality settings sit inside the configuration as a JSON string, so they need their
        // own parse.
        if (configuration != null && configuration.getConfigs() != null && configuration.getConfigs().getVideoQualitySettings() != null) {
            String videoQualitySettingsStr = configuration.getConfigs().getVideoQualitySettings();
            JSONArray jsonArray = null;
            List<VideoQualitySetting> videoQualitySettings = null;
            try {
                // The string must hold a JSON array; an object such as "{...}" throws
                // JSONException and the method returns null.
                jsonArray = new JSONArray(videoQualitySettingsStr);
                videoQualitySettings = DataHelper.getInstance(mContext).getDataFromArray(jsonArray, VideoQualitySetting.class);
                return videoQualitySettings;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public GuideDisplaySettings getGuideDisplaySettings() {
        Configuration configuration = getConfigurationData();
        // The guide display settings string must hold a single JSON object, parsed through
        // DataHelper rather than the rest adapter.
        if (configuration != null && configuration.getConfigs() != null && configuration.getConfigs().getGuideDisplaySettings() != null) {
            String guideDisplaySettingsStr = configuration.getConfigs().getGuideDisplaySettings();
            JSONObject jsonObject;
            GuideDisplaySettings guideDisplaySettings;
            try {
                // A malformed string is printed and gives null instead of a partly built object.
                jsonObject = new JSONObject(guideDisplaySettingsStr);
                guideDisplaySettings = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, GuideDisplaySettings.class);
                return guideDisplaySettings;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void setRemoteChannelList(List<RemoteChannel> remoteChannels) {
        // Logs the list, then saves it as Gson JSON under the literal key that all the remote
        // channel readers use.
        OttLog.error(TAG, "Remote channels : " + remoteChannels);
        Gson gson = new Gson();
        String templateValue = gson.toJson(remoteChannels);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", templateValue);
    }
    
    @Override
    public void setRemoteChannelTemplate(String templateValue) {
        OttLog.error(TAG, "Remote channels : " + templateValue);
        // The template is a separate literal key from the channel list and is stored as given.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_template_value", templateValue);
    }

    @Override
    public String getRemoteChannelTemplate() {
        // Empty string when no template has been saved.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_template_value", "");
    }

    @Override
    public SparseArray getRemoteChannelList() {
        Gson gson = new Gson();
        String remoteChannels = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "");
        Type type = new TypeToken<List<RemoteChannel>>() {
        }.getType();
        // This empty list is replaced right away by the Gson result, which is null when nothing is
        // stored.
        List<RemoteChannel> remoteChannelList = new ArrayList<>();
        remoteChannelList = gson.fromJson(remoteChannels, type);
        SparseArray<RemoteChannel> remoteChannelHashMap = new SparseArray<>();
        // A null or empty parse returns an empty SparseArray, never null.
        if(remoteChannelList != null && remoteChannelList.size() > 0){
            for (RemoteChannel remoteChannel : remoteChannelList) {
                remoteChannelHashMap.put(remoteChannel.getRemoteChannelId(), remoteChannel);
            }
        }
        return remoteChannelHashMap;
    }

    @Override
    public HashMap<String, String> getVoiceSearchChannelList() {
        Gson gson = new Gson();
        String remoteChannels = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "");
        Type type = new TypeToken<List<RemoteChannel>>() {
        }.getType();
        List<RemoteChannel> remoteChannelList = new ArrayList<>();
        remoteChannelList = gson.fromJson(remoteChannels, type);
        HashMap<String,String> remoteChannelHashMap = new HashMap<>();
        if (remoteChannelList != null) {
            for (RemoteChannel remoteChannel : remoteChannelList){
                remoteChannelHashMap.put(remoteChannel.getChannelName(), remoteChannel.getTargetPath());
            }
        }
        return remoteChannelHashMap;
    }

    @Override
    public HashMap<String, String> getVoiceSearchKeyWordList() {
        Gson gson = new Gson();
        String remoteChannels = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "");
        // Returns early for an empty stored value, since the loop below does not check the parsed
        // list for null.
        if(remoteChannels.isEmpty()){
            return  new HashMap<>();
        }
        Type type = new TypeToken<List<RemoteChannel>>() {
        }.getType();
        List<RemoteChannel> remoteChannelList = new ArrayList<>();
        remoteChannelList = gson.fromJson(remoteChannels, type);
        HashMap<String,String> remoteChannelHashMap = new HashMap<>();
        for (RemoteChannel remoteChannel : remoteChannelList){
            // Locale.ROOT keeps lower-casing the same on every device locale; a channel "News"
            // with keyword "Headlines" gives keys "news" and "headlines" pointing to one path.
            remoteChannelHashMap.put(remoteChannel.getChannelName().toLowerCase(Locale.ROOT), remoteChannel.getTargetPath());
            if (remoteChannel.getKeywords() != null && remoteChannel.getKeywords().size() > 0) {
                for (String keyword : remoteChannel.getKeywords()) {
                    // Keywords are added after the channel's own name, so a keyword equal to
                    // another channel's name overrides whichever entry was put earlier.
                    remoteChannelHashMap.put(keyword.toLowerCase(Locale.ROOT), remoteChannel.getTargetPath());
                }
            }
        }
        return remoteChannelHashMap;
    }

    @Override
    public HashMap<String, String> getVoiceSearchLoadingImageUrl() {
        Gson gson = new Gson();
        String remoteChannels = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "");
        if(remoteChannels.isEmpty()){
            return  new HashMap<>();
        }
        Type type = new TypeToken<List<RemoteChannel>>() {
        }.getType();
        List<RemoteChannel> remoteChannelList = new ArrayList<>();
        remoteChannelList = gson.fromJson(remoteChannels, type);
        HashMap<String,String> loadingImageURLMap = new HashMap<>();
        for (RemoteChannel remoteChannel : remoteChannelList) {
            loadingImageURLMap.put(remoteChannel.getChannelName().toLowerCase(Locale.ROOT), remoteChannel.getLoadingImageUrl());
            if (remoteChannel.getKeywords() != null && remoteChannel.getKeywords().size() > 0) {
                for (String keyword : remoteChannel.getKeywords()) {
                    loadingImageURLMap.put(keyword.toLowerCase(Locale.ROOT), remoteChannel.getLoadingImageUrl());
                }
            }
        }
        return loadingImageURLMap;
    }
    public HashMap<String, String> getRemoteChannelNameList() {
        Gson gson = new Gson();
        // The store name here is a literal rather than PreferencesUtils.SDK_PREFERENCE_NAME, so
        // this reads the shared channel list only if the two names match.
        String remoteChannels = PreferencesUtils.getString(mContext, "OttSDKPreferences", "remote_channel_list", "");
        Type type = new TypeToken<List<RemoteChannel>>() {
        }.getType();
        List<RemoteChannel> remoteChannelList = new ArrayList<>();
        remoteChannelList = gson.fromJson(remoteChannels, type);
        HashMap<String,String> remoteChannelHashMap = new HashMap<>();
        // Keys are channel names as stored; a missing list gives an empty map.
        if (remoteChannelList != null) {
            for (RemoteChannel remoteChannel : remoteChannelList){
                remoteChannelHashMap.put(remoteChannel.getChannelName(), remoteChannel.getTargetPath());
            }
        }
        return remoteChannelHashMap;
    }

    @Override
    public boolean checkRemoteChannelList(){
        String remoteChannels = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "");
        // Only checks that some text is stored, not that it parses; a stored "[]" still counts as
        // present.
        if(remoteChannels!=null && !remoteChannels.isEmpty()){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public List<SearchStaticMenus> getSearchStaticMenus() {
        Configuration configuration = getConfigurationData();
        // Search static menus are a JSON array string nested inside the configuration.
        if (configuration != null && configuration.getConfigs() != null && configuration.getConfigs().getSearchStaticMenus() != null) {
            String filtersStr = configuration.getConfigs().getSearchStaticMenus();
            JSONArray jsonArray = null;
            List<SearchStaticMenus> searchStaticMenusList = null;
            try {
                // Any JSONException, such as a string holding an object, gives null rather than an
                // empty list.
                jsonArray = new JSONArray(filtersStr);
                searchStaticMenusList = DataHelper.getInstance(mContext).getDataFromArray(jsonArray, SearchStaticMenus.class);
                return searchStaticMenusList;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public List<TvguideFilters> getTvguideFiltersList() {
        Configuration configuration = getConfigurationData();
        // Guide filters follow the same array-string pattern as the search static menus.
        if (configuration != null && configuration.getConfigs() != null && configuration.getConfigs().getTvguideFilters() != null) {
            String filtersStr = configuration.getConfigs().getTvguideFilters();
            JSONArray jsonArray = null;
            List<TvguideFilters> tvguideFiltersList = null;
            try {
                jsonArray = new JSONArray(filtersStr);
                tvguideFiltersList = DataHelper.getInstance(mContext).getDataFromArray(jsonArray, TvguideFilters.class);
                return tvguideFiltersList;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        Configuration configuration = getConfigurationData();
        // Player info is stored in the configuration as a JSON object string and parsed
        // separately.
        if (configuration != null && configuration.getConfigs() != null && configuration.getConfigs().getPlayerInfo() != null) {
            String playerInfoStr = configuration.getConfigs().getPlayerInfo();
            JSONObject jsonObject = null;
            PlayerInfo playerInfo = null;
            try {
                jsonObject = new JSONObject(playerInfoStr);
                playerInfo = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, PlayerInfo.class);
                return playerInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
    @Override
    public BannersTvguidePage getBannerTvGuidePage() {
        Configuration configuration = getConfigurationData();
        // Banner settings for the guide page follow the same object-string pattern; a missing or
        // malformed value gives null.
        if (configuration != null && configuration.getConfigs() != null && configuration.getConfigs().getBannersTvguidePage() != null) {
            String BannersTvguidePageStr = configuration.getConfigs().getBannersTvguidePage();
            JSONObject jsonObject = null;
            BannersTvguidePage bannersTvguidePage = null;
            try {
                jsonObject = new JSONObject(BannersTvguidePageStr);
                bannersTvguidePage = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, BannersTvguidePage.class);
                return bannersTvguidePage;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public CancelFlowMetaInfo getCancelFlowMetaInfo() {
        Configuration configuration = getConfigurationData();
        // Cancel-flow details are parsed from their own JSON object string within the
        // configuration; null on any missing level or parse failure.
        if (configuration != null && configuration.getConfigs() != null && configuration.getConfigs().getCancelFlowMetaInfo() != null) {
            String cancelFlowMetaInfoStr = configuration.getConfigs().getCancelFlowMetaInfo();
            JSONObject jsonObject = null;
            CancelFlowMetaInfo cancelFlowMetaInfo = null;
            try {
                jsonObject = new JSONObject(cancelFlowMetaInfoStr);
                cancelFlowMetaInfo = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, CancelFlowMetaInfo.class);
                return cancelFlowMetaInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public void setConfigRequestTimeinMillis(Long time) {
        OttLog.error(TAG, "Config Tequest time : " + time);
        // Saves the time under the config request key; getMenusList writes 0 here when the
        // configuration has no menus.
        PreferencesUtils.putLong(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_REQUEST_TIME, time);
    }

    @Override
    public Long getConigRequestTimeinMillis() {
        // Returns 0 when no request time has been stored.
        return PreferencesUtils.getLong(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_REQUEST_TIME, 0L);
    }

    @Override
    public Configuration getConfigurationData() {

        JSONObject jsonObject = null;
        try {
            if (mContext != null) {
                // A null context or empty or malformed stored configuration leaves the object
                // null, so this returns null.
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_INFO, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Configuration configuration = null;
        if (jsonObject != null) {
            configuration = mRestAdapter.getDataFromJSONObject(jsonObject, Configuration.class);

        }
        return configuration;
    }
    @Override
    public SystemFeatures getSystemFeaturesData() {

        JSONObject jsonObject = null;
        try {
            if (mContext != null) {
                // Same guard as the configuration read, under the system features key.
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SYSTEM_FEATURES_INFO, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SystemFeatures features = null;
        if (jsonObject != null) {
            features = mRestAdapter.getDataFromJSONObject(jsonObject, SystemFeatures.class);

        }
        return features;
    }

    @Override
    public String getConfigurationDataString() {
        // The unparsed configuration text, empty when nothing is stored.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.CONFIG_INFO, "");
    }

    @Override
    public String getAppInitialDataString() {
        // The unparsed initial data text, including every device section.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_INFO, "");
    }

    @Override
    public AppInitialData getAppInitialData() {
        JSONObject jsonObject = null;
        try {
            // Empty stored text throws JSONException here, so no initial data gives null before
            // any device branch runs.
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.INITIAL_INFO, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            return null;
        }
        try {
            // Picks the device-specific section of the init response: "android" for ids 11 and 85,
            // "amazontv" for 40, "androidtv" for 43, 47 and 78, and "default" for any other id.
            switch (deviceId) {
                case 11: //Andriod TV
                case 85:
                    if (jsonObject.has("android")) {
                        OttLog.error("AppInitJson", "Init json had android");
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("android"), AppInitialData.class);
                    }
                    break;

                case 40: //Amazon FireTV
                    if (jsonObject.has("amazontv")) {
                        // For id 40 with JSON holding both "amazontv" and "default", only the
                        // "amazontv" object is parsed.
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("amazontv"), AppInitialData.class);
                    }
                    break;

                case 47: // google Chromecast
                case 78:
                case 43:
                    if (jsonObject.has("androidtv")) {
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("androidtv"), AppInitialData.class);
                    }
                    break;

                default:
                    // Only ids that reach this branch ever read the "default" section; id 43 with
                    // only a "default" key skips it.
                    if (jsonObject.has("default")) {
                        return mRestAdapter.getDataFromJSONObject(jsonObject.getJSONObject("default"), AppInitialData.class);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        OttLog.error("AppInitJson", "Init json don't have  device based objects");
        // When no matching section is used, the whole top-level object is parsed as
        // AppInitialData, so a flat response without device sections still works.
        return mRestAdapter.getDataFromJSONObject(jsonObject, AppInitialData.class);
    }

    @Override
    public String getSessionId() {
        OttLog.error(TAG, "get Sid");
        // Empty string when no session id has been stored.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_Id, "");
    }

    @Override
    public void setSessionId(String sessionId) {
        OttLog.error(TAG, "Set Sid");
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_Id, sessionId);
    }


    @Override
    public String getBoxID() {
        // Reads the stored box id twice, once for the log and once for the return value.
        OttLog.error(TAG, "get BoxID :" + PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.BOXID, ""));
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.BOXID, "");
    }

    @Override
    public void setBoxID(String boxId) {
        OttLog.error(TAG, "Set BoxID :" + boxId);
        // This box id is a separate key from the lite SDK box id that getDeviceUniqueId prefers.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.BOXID, boxId);

    }

    @Override
    public void setLiteSdkTenantCode(String tenantId) {
        // Saved here and read first by getTenantCode, before the tenant code in the initial data.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LITESDK_TENANT_CODE, tenantId);
    }

    @Override
    public void setLiteSdkBoxid(String boxId) {
        // Used before ANDROID_ID for device ids 11 and 85 in getDeviceUniqueId.
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LITESDK_BOXID, boxId);
    }

    @Override
    public String getLiteSdkTenantCode() {
        // Empty string when unset, which getTenantCode treats as missing.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LITESDK_TENANT_CODE, "");
    }

    @Override
    public String getLiteSdkBoxid() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LITESDK_BOXID, "");
    }

    @Override
    public boolean getGuideScreenStatus(int deviceId) {
        // The key is the SHOWCASEGUIDE constant followed by the passed device id, not the field,
        // so id 40 reads its own flag; unset flags read as false.
        return PreferencesUtils.getBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SHOWCASEGUIDE + deviceId, false);
    }
    @Override
    public void setGuideScreenStatus(int deviceId, boolean status) {
        // Writes the flag under the same per-device key that getGuideScreenStatus reads.
        PreferencesUtils.putBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SHOWCASEGUIDE + deviceId, status);
    }
}
