/*
 * Declares the contract for a store of app state, including session, client, location,
 * configuration, user, menus, countries, EPG dates, languages and several boolean flags. Most
 * writes go through setters that take one String, while the matching getters return model objects
 * or lists. Callers therefore hand over text and read back typed values. A generic success/failure
 * callback type is nested here as well.
 */
package com.evberen.yupptvsdk.managers.Preferences;

import androidx.collection.LongSparseArray;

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

import java.util.HashMap;
import java.util.List;

public interface PreferenceManager {

    /**
     * Each of these setters takes a single String, while the getters below return types such as
     * Session, ClientInfo or AppConfig.ClientConfigs. Whatever is stored here must be readable
     * back as those types.
     */
    void setServerLanguageResponse(String serverLanguages);
    void setSessionInfo(String sessionInfo);
    void setClientInfo(String clientInfo);
    void setConfigurationData(String configsData);
    void setLoggedInUser(String user);
    void setUserAccountResponse(String response);

    void setCountriesfromAPI(String countries);

    void setEPGDates(String epgDatesJson);

    /**
     * This is the only menu setter. The whole MenuResponse and the home, search and apps menu
     * lists are all read back without setters of their own.
     */
    void setBaseMenu(String menus);

    void setLocationInfo(String locationInfo);


    String getDeviceUniqueId();

    List<Language> getServerLanguagesList();

    HashMap getVoiceSearchKeyWordList();

    Session getSessionInfo();

    ClientInfo getClientInfo();

    LocationInfo getLocationInfo();

    String getSessionId();

    AppConfig.ClientConfigs getConfigurationData();

    User getLoggedUser();

    UserAccountResponse getUserAccountResponse();

    MenuResponse getBaseMenuResponse();

    List<Menu> getHomeMenu();

    List<Menu> getSearchMenu();

    List<Menu> getAppsMenu();

    List<Country> getCountries();

    List<EPGDay> getEPGDates();

    void removeSession();

    String getHashKey();

    void setHashKey(String hashKey);

    String getSessionCountryCode();


    /**
     * These are stored and returned as a plain String, with no list type, unlike
     * getServerLanguagesList.
     */
    void setLocalLanguages(String localLanguages);
    String getLocalLanguages();

    String getPreferredLanguages();



    public void setLocalyticsEventSource(String eventSource);
    public String getLocalyticsEventSource();

    //for Channel Preview
    public void setChannelPreview(int startIndex);
    /**
     * The setter records only a start index. The getter also takes a preview type and answers with
     * a boolean, so the same index may be checked under different preview types.
     */
    public  boolean getChannelPreview(int startIndex, int previewType );
    public int getYuppDeviceId();

    //setter for checking for User is subscribed for any package or not
    //getter to check if the user is subscribed or not.
    public void setUserSubscribed(boolean isUserSubscribed);
    public boolean isUserSubscribed();

    public void setSavedLanguagesNames(String selectedLanguages);

    public String getSavedLanguagesNames();

    public void setIsMobileOperatorUser(boolean userAuth);

    public boolean isMobileOperatorUser();

    /**
     * A result of type T arrives through onSuccess, or a model error arrives through onFailure.
     */
    interface PreferenceCallback<T> {
        void onSuccess(T result);
        /**
         * The model Error is written fully qualified because a bare Error would resolve to
         * java.lang.Error.
         */
        void onFailure(com.evberen.yupptvsdk.model.Error error);
    }


    public void setContentPartners(String contentPartners);
    public List<AppConfig.ContentPartner> getContentPartnerList();

    //to save and get operator channel value
    public void setOperatorChannel(boolean channelStatus);
    public boolean getOperatorChannel();

    public boolean getOperatorBillingSupported();
    public void setOperatorBillingSupported(boolean operatorBillingSupported);

    public void setLinkedUser(String linkedUser);

    LinkedUser getLinkedUser();


    //check remoteChannel Preference
    public LongSparseArray getRemoteChannelList();
    /**
     * This takes a List but the getter returns a LongSparseArray keyed by long. Because the
     * getter's type is raw, callers get no compile-time check on the element type.
     */
    public void setRemoteChannelList(List<RemoteChannels.RemoteChannelList> remoteChannelList);
    public boolean checkRemoteChannelList();
}
