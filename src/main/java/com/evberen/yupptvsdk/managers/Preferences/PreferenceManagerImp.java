/*
 * Keeps the SDK's state (configuration, session, users, location, languages, countries, menus, EPG
 * dates, content partners, client info and per-channel preview counters) as strings in one
 * preferences file, SDK_PREFERENCE_NAME, through PreferencesUtils. Setters store the given string
 * as is, and getters parse it again on every call into model objects, through RestAdapter's
 * getDataFromJSONObject or getDataFromArray, or through Gson. Some getters build on others:
 * getPreferredLanguages reads the logged user before the local languages, getSavedLanguagesNames
 * maps those codes to names from the server language list, and getHashKey reads the client info.
 * getDeviceUniqueId picks the source of its identifier from the device id given to the
 * constructor, and generateSession sends that identifier to the status API and stores the session
 * it gets back.
 */
package com.evberen.yupptvsdk.managers.Preferences;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.collection.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.constants.Constants;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.Language;
import com.evberen.yupptvsdk.model.LocationInfo;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.guide.EPGDay;
import com.evberen.yupptvsdk.model.menu.Menu;
import com.evberen.yupptvsdk.model.menu.MenuResponse;
import com.evberen.yupptvsdk.model.user.LinkedUser;
import com.evberen.yupptvsdk.model.user.RemoteChannels;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.rest.api.StatusClientAPI;
import com.evberen.yupptvsdk.rest.network.RestAdapter;
import com.evberen.yupptvsdk.utils.DeviceUtils;
import com.evberen.yupptvsdk.utils.PreferencesUtils;
import com.evberen.yupptvsdk.utils.YuppLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreferenceManagerImp implements PreferenceManager {

    /**
     * Shared instance from RestAdapter.getInstance, used both to turn stored JSON into model
     * objects and to build the Retrofit client in generateSession.
     */
    RestAdapter mRestAdapter;
    private static final String TAG = "PreferenceManagerImp";
    private Context mContext;
    /**
     * Overwritten by every getSessionId call, so it holds only the last value that method
     * returned.
     */
    String sessionID;
    /**
     * Set to a fresh parse by getHomeMenu, getSearchMenu and getAppsMenu, and only those methods
     * read it.
     */
    MenuResponse menuResponse=null;

    /**
     * Stays 0 when the one-argument constructor is used; getDeviceUniqueId then matches no case
     * and returns null unless YuppTVSDK.mBoxId is set.
     */
    private int deviceId;

    public PreferenceManagerImp(Context context){
        this.mContext = context;
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    public PreferenceManagerImp(Context context, String deviceId){
        this.mContext = context;
        // Integer.parseInt throws NumberFormatException on a null or non-numeric string, so "40"
        // gives 40 but "abc" makes construction fail.
        this.deviceId = Integer.parseInt(deviceId);
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    @Override
    public void setConfigurationData(String data) {
        YuppLog.error("PreferenceManagerImp", "Config data : "+data);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "configuration_info", data);
    }

    @Override
    public AppConfig.ClientConfigs getConfigurationData() {
        JSONObject jsonObject = null;
        try {
            // The default "" cannot be parsed, so new JSONObject("") throws; an empty store, a
            // null context and invalid JSON all leave jsonObject null, and the method returns
            // null.
            if (mContext != null)
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "configuration_info", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject != null ? (AppConfig.ClientConfigs) mRestAdapter.getDataFromJSONObject(jsonObject, AppConfig.ClientConfigs.class) : null;
    }

    @Override
    public void setRemoteChannelList(List<RemoteChannels.RemoteChannelList> data) {
        // The whole list, null entries included, becomes one JSON array, which
        // getRemoteChannelList, getVoiceSearchKeyWordList and checkRemoteChannelList read back.
        String json = new Gson().toJson(data);
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", json);
    }

    @Override
    public LongSparseArray getRemoteChannelList() {
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds RemoteChannelList objects rather than generic maps.
        Type type = new TypeToken<List<RemoteChannels.RemoteChannelList>>() {
        }.getType();
        // The default "[]" parses to an empty list, so with nothing stored the loop runs zero
        // times and an empty array comes back.
        List<RemoteChannels.RemoteChannelList> channel_list = new Gson().fromJson(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "[]"), type);
        LongSparseArray longArray = new LongSparseArray();
        for(RemoteChannels.RemoteChannelList channelsObj: channel_list){
            // Null entries and channel id 0 are skipped, and a later entry with the same id
            // replaces the earlier one in the LongSparseArray.
            if(channelsObj != null) {
                if(channelsObj.getChannelId() != 0)
                    longArray.put(channelsObj.getChannelId(), channelsObj);
            }
        }
        return longArray;
    }

    @Override
    public HashMap getVoiceSearchKeyWordList() {
        Type type = new TypeToken<List<RemoteChannels.RemoteChannelList>>() {
        }.getType();
        // Reads the same stored array as getRemoteChannelList, so both views always reflect the
        // last setRemoteChannelList call.
        List<RemoteChannels.RemoteChannelList> channel_list = new Gson().fromJson(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "remote_channel_list", "[]"), type);

        HashMap<String, String> keyWordList = new HashMap<>();

        for(RemoteChannels.RemoteChannelList channelsObj: channel_list){

                if(channelsObj == null)
                    continue;
                // Locale.ROOT lowercasing gives the same keys whatever the device locale, so
                // "NEWS" always becomes "news". A null name or id throws NullPointerException from
                // requireNonNull, which stops the whole build.
                keyWordList.put(Objects.requireNonNull(channelsObj.getChannelName()).toLowerCase(Locale.ROOT), Objects.requireNonNull(channelsObj.getChannelId()).toString());
                // Each keyword maps to the same channel id as the name. Keys are shared across
                // channels, so if two channels both list "news", the one later in the list wins.
                if(channelsObj.getKeywords() != null && channelsObj.getKeywords().size() > 0){
                    for(String keywords : channelsObj.getKeywords()){
                        keyWordList.put(keywords.toLowerCase(Locale.ROOT), Objects.requireNonNull(channelsObj.getChannelId()).toString());
                    }
                }
        }

        return  keyWordList;
    }

    @Override
    public boolean checkRemoteChannelList() {
        // The default "" means false only when nothing was ever stored; after setRemoteChannelList
        // with an empty list the stored "[]" still makes this true.
        String chnnelsStr = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME,"remote_channel_list", "");

        if(chnnelsStr != null && !chnnelsStr.isEmpty())
            return true;
        else
            return false;
    }

    @Override
    public Session getSessionInfo() {
        JSONObject jsonObject = null;
        try {
            // A parse failure leaves jsonObject null, and unlike getSessionCountryCode this method
            // passes it straight to getDataFromJSONObject.
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_INFO));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (Session) mRestAdapter.getDataFromJSONObject(jsonObject, Session.class);
    }

    @Override
    public void setSessionInfo(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_INFO, data);
    }

    @Override
    public String getSessionCountryCode() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_INFO, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" when nothing is stored, the JSON is invalid or conversion yields no Session,
        // so callers never receive null from this method.
        if (jsonObject != null) {
            Session session =  (Session) mRestAdapter.getDataFromJSONObject(jsonObject, Session.class);
            if (session != null)
                return session.getCountryCode();
        }
        return "";
    }

    @Override
    public void removeSession() {


    }

    @Override
    public void setUserSubscribed(boolean isUserSubscribed) {

    }



    /**
     * Builds one digit from each of seven Build fields as length mod 10; for example a BOARD of
     * length 7 adds "7". ANDROID_ID is then appended, and the hashCode of the result and of the
     * serial become the two halves of a standard UUID string.
     */
    private String getUniquePsuedoID() {
        // Device fingerprint from the lengths of build properties plus the Android ID
        String m_szDevIDShort = "" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        String serial = null;
        try {
            // A missing SERIAL field or a null value (toString on null) throws, which lands in the
            // catch; the return after the catch is reached only in that case.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Fallback value when the serial can't be read
            serial = "serial";
        }

        // Combine the values with the UUID class to create the identifier
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    @Override
    public int getYuppDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceUniqueId() {
        String macAddress = null;

        // A non-empty YuppTVSDK.mBoxId takes precedence over every per-device rule below.
        if(YuppTVSDK.mBoxId != null && !YuppTVSDK.mBoxId.isEmpty())
            return YuppTVSDK.mBoxId;

        // Each Yupp device id takes its unique id from a different source
        switch (getYuppDeviceId()) {

            case 11:
                return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Cases 40 and 43 share one rule. From API 28 (P) the pseudo id is used. Below it,
            // Build.SERIAL is used unless it is empty, "unknown" or contains "12345", "abcdef",
            // "ABCDEF", "ZZZZZZ" or "zzzzzz". For example "ABCDEF0123" falls back to the pseudo
            // id.
            case 40:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    macAddress = getUniquePsuedoID();
                    return macAddress;
                }
                else {
                    try {
                        // The null test comes first so that length() and equalsIgnoreCase cannot
                        // throw on a missing serial.
                        if (Build.SERIAL == null || Build.SERIAL.length() == 0 || Build.SERIAL.equalsIgnoreCase("unknown")) {
                            return getUniquePsuedoID();
                        }
                        // The first two tests repeat the guard above, so only a placeholder
                        // pattern can carry execution past this return to the pseudo id below.
                        if (!(Build.SERIAL.length() == 0) && !Build.SERIAL.equalsIgnoreCase("unknown") && !Build.SERIAL.contains("12345")
                                && !Build.SERIAL.contains("abcdef") && !Build.SERIAL.contains("ABCDEF") && !Build.SERIAL.contains("ZZZZZZ") && !Build.SERIAL.contains("zzzzzz"))
                            return Build.SERIAL;
                    } catch (Exception e) {
                        return getUniquePsuedoID();
                    }
                    return getUniquePsuedoID();
                }

            case 43:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    macAddress = getUniquePsuedoID();
                    return macAddress;
                }
                else {
                    try {
                        if (Build.SERIAL == null || Build.SERIAL.length() == 0 || Build.SERIAL.equalsIgnoreCase("unknown")) {
                            return getUniquePsuedoID();
                        }
                        if (!(Build.SERIAL.length() == 0) && !Build.SERIAL.equalsIgnoreCase("unknown") && !Build.SERIAL.contains("12345")
                                && !Build.SERIAL.contains("abcdef") && !Build.SERIAL.contains("ABCDEF") && !Build.SERIAL.contains("ZZZZZZ") && !Build.SERIAL.contains("zzzzzz"))
                            return Build.SERIAL;
                    } catch (Exception e) {
                        return getUniquePsuedoID();
                    }
                    return getUniquePsuedoID();
                }

            case 47:
                // Concatenating with "" turns a null ANDROID_ID into the string "null", as in
                // cases 76 and 77, while case 11 returns null itself.
                return "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            case 57:
                // The serial is returned unfiltered here, with no placeholder or null check.
                return Build.SERIAL;

            case 69:
                // Cases 69, 73 and 74 use the Ethernet MAC address and fall back to Build.SERIAL
                // only when that address is an empty string.
                macAddress = DeviceUtils.getMACAddress(DeviceUtils.NETWORK_INTERFACE_ETHERNET);
                if(macAddress.isEmpty()){
                    macAddress  = Build.SERIAL;
                }
                return macAddress;

            case 73:
            case 74:
                macAddress = DeviceUtils.getMACAddress(DeviceUtils.NETWORK_INTERFACE_ETHERNET);
                if(macAddress.isEmpty()){
                    macAddress  = Build.SERIAL;
                }
                return macAddress;

            case 79:
                try {
                    YuppLog.error("TAG", "Lyca Build.serial :: " + Build.SERIAL);
                    // Falls back to ANDROID_ID for a null, empty or "unknown" serial; unlike cases
                    // 40 and 43 there is no placeholder-pattern filter.
                    if (Build.SERIAL == null || Build.SERIAL.length() == 0 || Build.SERIAL.equalsIgnoreCase("unknown")) {
                        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        return Build.SERIAL;
                    }
                } catch (Exception e) {
                    return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }


            case 76:
                return ""+Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            case 78:
                try {
                    if (Build.SERIAL == null) {
                        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    // Swaps in ANDROID_ID for an empty or "unknown" serial and for the patterns
                    // listed here; this list has no uppercase "ABCDEF", so a serial containing it
                    // is returned.
                    if (Build.SERIAL.length() == 0 || Build.SERIAL.equalsIgnoreCase("unknown") || Build.SERIAL.contains("12345")
                            || Build.SERIAL.contains("abcdef") || Build.SERIAL.contains("ZZZZZZ") || Build.SERIAL.contains("zzzzzz"))
                        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                return Build.SERIAL;


            case 77:
                return "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Any device id without a case, including 0 from the one-argument constructor, yields
        // null.
        return null;
    }

    @Override
    public User getLoggedUser() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, ""));
        } catch (JSONException e) {
        }
        // Missing or invalid JSON is dropped silently, and jsonObject is passed on as null.
        return (User) mRestAdapter.getDataFromJSONObject(jsonObject, User.class);
    }

    @Override
    public void setLoggedInUser(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_INFO, data);
    }

    @Override
    public void setLinkedUser(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LINKED_USER_INFO, data);
    }

    @Override
    public LinkedUser getLinkedUser() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LINKED_USER_INFO, ""));
            // Unlike getLoggedUser, a parse failure returns null here without calling the adapter.
            return (LinkedUser) mRestAdapter.getDataFromJSONObject(jsonObject, LinkedUser.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean isUserSubscribed() {
        int totalPackCount = 0;
        // Each getLoggedUser call parses the stored user again. Preferences only gate the check,
        // and the count comes from the user itself, so no user or null preferences gives 0 and
        // false.
        if(getLoggedUser()!=null &&  getLoggedUser().getPreferences() !=null){
            totalPackCount = getLoggedUser().getAllActivePacksCount();
        }

        if(totalPackCount > 0)
            return true;
        else
            return false;
    }


    @Override
    public LocationInfo getLocationInfo() {
        try {
            // Missing or invalid location JSON falls through to the null return.
            JSONObject jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_location_info", ""));
            return (LocationInfo) mRestAdapter.getDataFromJSONObject(jsonObject, LocationInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setLocationInfo(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_location_info", data);
    }

    @Override
    public String getSessionId() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SESSION_INFO, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every failure path sets sessionID to "", so this method returns "" rather than null when
        // no session is stored.
        if (jsonObject != null) {
            Session session =  (Session) mRestAdapter.getDataFromJSONObject(jsonObject, Session.class);
            if (session != null)
                sessionID = session.getSessionId();
            else
                sessionID = "";
        } else
            sessionID = "";

        return sessionID;
    }

    @Override
    public String getPreferredLanguages() {
        String languages = "";
        // The logged user's language preference wins even when it is empty; for example a lang of
        // "" skips the local languages and ends as LANGUAGES_ALL.
        if(getLoggedUser()!=null &&  getLoggedUser().getPreferences() !=null){
            languages = getLoggedUser().getPreferences().getLang();
        } else {
            languages = getLocalLanguages();
        }
        // This last fallback means the result is never null or empty, which getSavedLanguagesNames
        // relies on when it calls equalsIgnoreCase.
        if(languages == null || languages.length()<= 0){
            languages = Constants.LANGUAGES_ALL;
        }
        return languages;
    }

    @Override
    public String getLocalLanguages() {

        // When never set, "all" is returned.
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LOCAL_LANGUAGES, "all");
    }

    @Override
    public void setLocalLanguages(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.LOCAL_LANGUAGES, data);
    }

    @Override
    public String getHashKey() {
        // The value comes from the stored client info's server field, not from the
        // "encryption_key" entry written by setHashKey. getClientInfo parses again on each of its
        // up to three calls.
        String result = "";
        if(getClientInfo()!=null && getClientInfo().getServer()!=null)
            result = getClientInfo().getServer();
        return result;
    }

    @Override
    public void setHashKey(String key) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "encryption_key", key);
    }

    @Override
    public String getSavedLanguagesNames() {
        String languages = getPreferredLanguages();
        String savedLanguages = "";
        YuppLog.error("preferredLanguages", "======"+languages);

        // An "all" preference is returned unchanged (case-insensitive) rather than being mapped to
        // names.
        if(languages.equalsIgnoreCase(Constants.LANGUAGES_ALL))
            return languages;

        if(getServerLanguagesList()!=null) {
            YuppLog.error("languaguages list", "++++++++++" + getServerLanguagesList().size());


            // getServerLanguagesList parses the stored list again on every call in this loop,
            // twice per iteration.
            for (int i = 0; i < getServerLanguagesList().size(); i++) {

                // A substring match: with preferences "ta,hi" a language whose code is "ta"
                // matches, and so does any code that appears inside another code.
                if (languages.contains(getServerLanguagesList().get(i).getCode())) {
                    savedLanguages = savedLanguages + getServerLanguagesList().get(i).getName() + ",";
                }
            }

        }
        // Drops the trailing comma, so two matches named A and B give "A,B". With no server list
        // or no match the result is "".
        if(savedLanguages!=null && savedLanguages.endsWith(",")) {
            savedLanguages = savedLanguages.substring(0, savedLanguages.length() - 1);
        }
        return savedLanguages;
    }

    @Override
    public void setSavedLanguagesNames(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SAVED_LANGUAGES, data);
    }

    @Override
    public UserAccountResponse getUserAccountResponse(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_ACCOUNT_INFO, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (UserAccountResponse) mRestAdapter.getDataFromJSONObject(jsonObject, UserAccountResponse.class);
    }

    @Override
    public void setUserAccountResponse(String data){
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.USER_ACCOUNT_INFO, data);
    }

    @Override
    public void setCountriesfromAPI(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRIES_LIST, data);
    }

    @Override
    public void setServerLanguageResponse(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SERVER_LANGUAGES, data);
    }

    @Override
    public List<Language> getServerLanguagesList() {

        // The stored string must be a JSON object with a "response" array. An empty or invalid
        // store, or no such array, returns null; the empty list made here is never returned.
        List<Language> languages = new ArrayList<Language>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME, Constants.SERVER_LANGUAGES, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            languages = mRestAdapter.getDataFromArray(jsonObject.getJSONArray("response"), Language.class);
            return languages;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Country> getCountries() {

        // Same format and failure rule as getServerLanguagesList: the object's "response" array,
        // otherwise null.
        List<Country> countries = new ArrayList<Country>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext,PreferencesUtils.SDK_PREFERENCE_NAME, Constants.COUNTRIES_LIST, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            countries = mRestAdapter.getDataFromArray(jsonObject.getJSONArray("response"), Country.class);
            return countries;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public List<Menu> getHomeMenu() {
        menuResponse = getMenuResponse();
        if(menuResponse!=null) {
            return menuResponse.getHeaderMenus();
        }
        return null;
    }
    @Override
    public List<EPGDay> getEPGDates(){

        List<EPGDay> epgDays = new ArrayList<EPGDay>();
        JSONObject jsonObject = null;
        // The emptiness check keeps an unset store from raising a parse exception; it returns null
        // directly.
        if((PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.EPG_DATES, "")).length() > 0) {
            try {
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.EPG_DATES, ""));

            } catch (JSONException e) {
                e.printStackTrace();
                return null;

            }
            try {
                if (jsonObject != null) {
                    epgDays = mRestAdapter.getDataFromArray(jsonObject.getJSONArray("response"), EPGDay.class);
                    return epgDays;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setEPGDates(String data){
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.EPG_DATES, data);
    }
    private MenuResponse getMenuResponse(){
        // This local shadows the field; the public menu getters assign the result to the field
        // themselves.
        MenuResponse menuResponse = null;

        JSONObject jsonObject = null;
        YuppLog.debug("PreferenceManager", "#getMenuResponse :: " +PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MENUS, ""));
        // An empty store, invalid JSON or a failed conversion all give null.
        if((PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MENUS, "")).length() > 0) {
            try {
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MENUS, ""));

            } catch (JSONException e) {
                e.printStackTrace();

            }

            if (jsonObject != null) {
                menuResponse =  (MenuResponse) mRestAdapter.getDataFromJSONObject(jsonObject, MenuResponse.class);
            }
        }
        return menuResponse;
    }



    @Override
    public List<Menu> getSearchMenu() {
        // Parses the stored menus again, so this reflects the latest setBaseMenu call.
        menuResponse = getMenuResponse();
        if(menuResponse!=null){
            return menuResponse.getSearchMenus();
        }
        return null;
    }

    @Override
    public void setBaseMenu(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MENUS, data);
    }

    @Override
    public String getLocalyticsEventSource() {
        return PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_localytics_event_source", "");
    }

    @Override
    public void setLocalyticsEventSource(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_localytics_event_source", data);
    }

    @Override
    public boolean getOperatorBillingSupported() {
        // Defaults to false when never set.
        return PreferencesUtils.getBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_is_operator_billing_supported", false);
    }

    @Override
    public void setOperatorBillingSupported(boolean data) {
        PreferencesUtils.putBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_is_operator_billing_supported", data);

    }

    @Override
    public boolean getOperatorChannel() {
        return PreferencesUtils.getBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_is_operator_channel");
    }

    @Override
    public void setOperatorChannel(boolean data) {

        PreferencesUtils.putBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_is_operator_channel", data);

    }

    @Override
    public boolean isMobileOperatorUser() {
        // Defaults to false when never set.
        return PreferencesUtils.getBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_operatorUser", false);
    }

    @Override
    public void setIsMobileOperatorUser(boolean data) {
        PreferencesUtils.putBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_operatorUser", data);
    }

    /**
     * The record is kept under "userId_CHANNEL_ID_channelId" as "day_count", where day is the day
     * of the month, 1 to 31. For example "14_2" on the 14th becomes "14_3", later calls on that
     * day leave it there, and on the 15th it resets to "15_1".
     */
    @Override
    public void setChannelPreview(int channelId){

        Date toDay = new Date();
        toDay.getDate();
        YuppLog.error(" date.getDate()", "+++++++++"+toDay.getDate());
        YuppLog.error("stored date", "+++++++++"+getDate(channelId));

        // Only the day of the month is compared, so the same date number in another month counts
        // as the same day.
        if(getDate(channelId) == toDay.getDate()){
            int previewCount = getPreviewCount(channelId);
            // Counts 0 to 2 are incremented, so the stored count stops at 3.
            if(previewCount <= 2){
                PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, getUserID() +"_"+ Constants.CHANNEL_ID +"_"+channelId , toDay.getDate()+"_"+(previewCount + 1));
            }

        }else {
            PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, getUserID() +"_"+ Constants.CHANNEL_ID +"_"+channelId , toDay.getDate()+"_"+1);
        }
    }
    /**
     * Returns 0 when there is no record; that never equals a day from 1 to 31, so the first
     * setChannelPreview call writes a count of 1.
     */
    int getDate(int channelId){

        String preview = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, getUserID() +"_"+ Constants.CHANNEL_ID +"_"+channelId);
        int date = 0;
        if(preview != null && preview.length() > 0){
            date = Integer.parseInt(preview.split("_")[0]);
        }

        return date;
    }
    int getPreviewCount(int channelId){
        String preview = PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, getUserID() +"_"+ Constants.CHANNEL_ID +"_"+channelId);
        int previewCount = 0;
        if (preview != null && preview.length() > 0) {
            // The count is the part after the underscore; a value that is not "day_count" makes
            // parseInt or the index throw.
            previewCount = Integer.parseInt(preview.split("_")[1]);
        }
        Log.e("previewCount", "++++++++++"+previewCount);
        return previewCount;
    }
    String getUserID(){
       // Reads through the YuppTVSDK singleton's preference manager rather than this instance, and
       // logged-out use shares the "0" key.
       return YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null ?YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId() : "0" ;
    }
    @Override
    public boolean getChannelPreview(int channelId, int count) {

        // Allowed while the stored count is at most count; for example with count 2 a stored 3
        // gives false, and since setChannelPreview stops at 3, any count of 3 or more always gives
        // true.
        int previewCount = getPreviewCount(channelId);
        if(previewCount > count)
             return false;
        else
            return true;

    }

    @Override
    public List<AppConfig.ContentPartner> getContentPartnerList() {
        AppConfig appConfig = null;
        List<AppConfig.ContentPartner> partnerList = null;
        JSONObject jsonObject = null;
        YuppLog.debug("PreferenceManager", "#getconfig Resp :: " +PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PARTNERS, ""));
        // The partners store holds a full AppConfig, and only its content partners are returned.
        // Empty or invalid data gives null.
        if((PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PARTNERS, "")).length() > 0) {
            try {
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PARTNERS, ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject != null) {
                    appConfig = (AppConfig) mRestAdapter.getDataFromJSONObject(jsonObject, AppConfig.class);
                    partnerList = appConfig.getContentPartners();
                    return partnerList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setContentPartners(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.PARTNERS, data);
    }

    @Override
    public ClientInfo getClientInfo() {
        JSONObject jsonObject = null;
        try {
            // Invalid or empty client info returns null, which getHashKey treats as an empty key.
            jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_client_info", ""));
            return (ClientInfo) mRestAdapter.getDataFromJSONObject(jsonObject, ClientInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public MenuResponse getBaseMenuResponse() {
        JSONObject jsonObject = null;
        // Works like getMenuResponse but is public and leaves the menuResponse field unchanged.
        if(!PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MENUS, "").isEmpty()){
            try {
                YuppLog.debug("PreferenceManager", "#getBaseMenuResponse :: " +PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MENUS, ""));
                jsonObject = new JSONObject(PreferencesUtils.getString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.MENUS, ""));
                return (MenuResponse) mRestAdapter.getDataFromJSONObject(jsonObject, MenuResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setClientInfo(String data) {
        PreferencesUtils.putString(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "pref_key_client_info", data);
    }

    @Override
    public List<Menu> getAppsMenu() {
        menuResponse = getMenuResponse();
        // Parses the stored menus again and returns their body menus, or null when no menus are
        // stored.
        if(menuResponse != null)
            return menuResponse.getBodyMenus();
        return null;
    }

    /**
     * Requests a new session for this device's unique id and Yupp device id. A 2xx reply's body is
     * stored and passed on; an HTTP error status reports its code and message. A transport failure
     * reports API_REQUEST_FAILED with the exception message. Both failures leave the stored
     * session unchanged.
     */
    public void generateSession(StatusManager.StatusCallback<Session> callback){
        StatusClientAPI statusClientAPI = mRestAdapter.getRetrofit().create(StatusClientAPI.class);
        // The identifier comes from getDeviceUniqueId and may be null for a device id with no
        // rule.
        Call<Session> sessionCall = statusClientAPI.getSession(getDeviceUniqueId(),Integer.toString(getYuppDeviceId()),Constants.PRODUCT);
        sessionCall.enqueue(new Callback<Session>() {
            @Override
            public void onResponse(Call<Session> call, Response<Session> response) {
                if (!response.isSuccessful()) {
                    callback.onFailure(new com.evberen.yupptvsdk.model.Error(response.code(), response.message()));
                    return;
                }
                // The session is stored before onSuccess runs, so a callback that calls
                // getSessionId or getSessionInfo already sees the new session. It is stored as
                // Gson's serialization of the parsed body.
                setSessionInfo(new Gson().toJson(response.body()));
                callback.onSuccess(response.body());
            }
            @Override
            public void onFailure(Call<Session> call, Throwable t) {
                callback.onFailure(new com.evberen.yupptvsdk.model.Error(Constants.API_REQUEST_FAILED, t.getMessage()));
            }
        });
    }

}
