/*
 * Declares the store the SDK uses for its shared state: session, device and tenant identity,
 * location, configuration, static content, logged-in user and TV guide settings. Most setters take
 * a String, while many getters return typed models, so turning stored text into objects is left to
 * the implementation. For example, setSessionInfo takes a String but getSessionInfo returns a
 * Session. StatusManagerImp is one user: it reads device, tenant and language values from here to
 * build session requests, and writes session data back after a successful response.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.util.SparseArray;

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

import java.util.HashMap;
import java.util.List;

public interface PreferenceManager {
    /**
     * StatusManagerImp passes the Gson JSON of the whole SessionInfo response here, while
     * getSessionInfo returns the narrower Session type.
     */
    void setSessionInfo(String sessionInfo);

    void setRemoteChannelTemplate(String remoteChannelTemplate);

    void setRemoteChannelList(List<RemoteChannel> localList);

    boolean checkRemoteChannelList();

    SparseArray getRemoteChannelList();

    void setLocationInfo(String locationInfo);

    void setLocationIP(String ip);

    String getCountryIsdCode();

    void setCountryIsdCode(String countryIsdCode);

    void setStaticContent(String staticContent);

    void setAppInitialData(String appInitialData);

    /**
     * All three session calls in StatusManagerImp write through this setter, and the lite SDK flow
     * stores its lite session ID here as well.
     */
    void setSessionId(String sessionId);

    void setCountriesList(List<Country> countries);

    void setFiltersList(HashMap<String, List<Filter.FilterItem>> filtersList);

    void setConfigurationData(String configurationData);

    void setDisplayLanguage(String language);

    /**
     * The validate-session flow sets this to the box ID its caller supplied, and only after the
     * server reports a true status.
     */
    void setBoxID(String boxId);

    void setPreferedLanguages(String languages);
    void setPreferedMultiLanguages(String multi);

    void setCountryIcon(String icon);

    void setCountryName(String countryName);

    void setUserPreferedTimezone(String timezone);

    void setConfigRequestTimeinMillis(Long timeInMillis);

    /**
     * These two setters take no value, so what they store is decided entirely by the
     * implementation.
     */
    void setApiIP();

    void setSearchIP();

    void setMsisdnFromHeader(String msisdn);

    /**
     * The lite SDK flow fills this and setLiteSdkBoxid from the lite session response, not from
     * the arguments passed to generateLiteSdkSession.
     */
    void setLiteSdkTenantCode(String liteSdkTenantCode);

    void setLiteSdkBoxid(String boxid);

    void setSystemFeaturesData(String systemFeaturesData);

    void setLoggedInUser(String logggedInUser);

    void setLoggedInUserAdditionDetails(String user);

    /**
     * Flags are keyed by an int screen type, and getGuideScreenStatus reads back the flag for the
     * same key.
     */
    void setGuideScreenStatus(int screenType, boolean isActive);

    void setInitialLaunch(boolean status);

    String getPreferedeLanguages();
    String getPreferedMultiLanguages();

    String getDisplayLanguage(String diplayLang);

    String getDisplayLanguage();

    String getCountryIcon();

    String getCountryName();

    String getAppInitialDataString();

    Configuration getConfigurationData();

    String getConfigurationDataString();

    SystemFeatures getSystemFeaturesData();

    WaysToWatch getWaysToWatch();

    ContactUs getContactUs();

    Faq getFaq();

    TermsAndConditions getTermsAndConditons();

    HashMap<String, List<Filter.FilterItem>> getFiltersList();

    List<Country> getCountriesList();

    AppInitialData getAppInitialData();

    Session getSessionInfo();

    String getSessionId();

    String getBoxID();

    /**
     * No setter is declared here for this or the next four device and tenant getters;
     * generateSession reads all five to build its request.
     */
    String getProductCode();

    String getDeviceSubType();

    String getTenantCode();

    String getDeviceUniqueId();

    /**
     * Returned as an int; StatusManagerImp converts it with Integer.toString before sending it and
     * logs it at the start of each session call.
     */
    int getYuppDeviceId();

    String getLiteSdkTenantCode();

    String getLiteSdkBoxid();

    LocationInfo getLocationInfo();

    String getLocationIP();

    String getApiIP();

    String getSearchIP();

    StaticContent getStaticContent();

    PlayerInfo getPlayerInfo();

    Long getConigRequestTimeinMillis();

    String getUserPreferedTimezone();

    LocationInfo.IpInfo getIpInfo();

    LocationInfo.ClientInfo getClientInfo();

    LocationInfo.AnalyticsInfo getAnalyticsInfo();

    LocationInfo.ProductInfo getProductInfo();

    String getMsisdnFromHeader();

    User getLoggedUser();

    UserAdditionalDetails getLoggedInUserAdditionDetails();

    boolean getGuideScreenStatus(int screenType);

    String getLocationCountryName();
    String getLocationCountryCode();

    CancelFlowMetaInfo getCancelFlowMetaInfo();

    boolean getInitialLaunch();

    List<Menu> getMenusList();

    String getRemoteChannelTemplate();

    List<VideoQualitySetting> getVideoQualitySettings();

    List<SearchStaticMenus> getSearchStaticMenus();

    List<TvguideFilters> getTvguideFiltersList();

    /**
     * These maps are raw types, so callers get no compile-time key or value types and must cast
     * what they read.
     */
    HashMap getVoiceSearchChannelList();
    HashMap getVoiceSearchKeyWordList();
    HashMap getVoiceSearchLoadingImageUrl();
    List<ResourceProfile> getResourceProfile();
    GuideDisplaySettings getGuideDisplaySettings();
    BannersTvguidePage getBannerTvGuidePage();
}
