/*
 * Builds attribute maps for user actions in the TV app (playback, search, EPG clicks, language
 * choice, favourites, header tabs, payments and account flows) and sends them to CleverTap as
 * events or profile updates. Callers take the lazily created singleton from getInstance and must
 * call init with a Context before anything else, because every push goes through the CleverTap
 * instance that init stores. Each public tracking method fills a fresh HashMap using the key
 * constants below, usually adding the platform from USAnalytics and the current tab or page from
 * NavigationUtils. It then hands the map to the private trackEvent, which sends the event name
 * alone when the map is empty. getAttributes turns content and user objects into attributes and
 * getContentType classifies content, while pushProfile and onUserLogin share a stored
 * ct_user_login flag that decides between a login call and a plain profile update.
 */
package com.evberen.tvapp.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.evberen.tvapp.epg.domain.EPGEvent;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.user.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves the whole process through getInstance. Its instance fields (context,
 * CleverTap handle, platform string) are filled once and then read by every tracking method, so
 * the class only works after init has run on that instance.
 */
public class CTAnalyticsUtils {

    /**
     * Log tag passed to YuppLog for most of the debug lines written before events are pushed.
     */
    private String TAG = CTAnalyticsUtils.class.getCanonicalName();
    /**
     * Holds the single instance. It is created on the first getInstance call and never replaced
     * afterwards.
     */
    private static CTAnalyticsUtils mAnalyticsUtils;
    /**
     * Stays null until init runs. It is later read for the SIM operator name and for the
     * ct_user_login preference in nonLoggedUserProfile, pushProfile, onUserLogin and
     * getAttributes.
     */
    private Context mContext;

    /**
     * The attribute keys below are sent verbatim as property names. Changing a value changes the
     * property name on every event that uses that constant.
     */
    private String ATTRIBUTE_CONTENT_NAME = "Content Name";
    private String ATTRIBUTE_CONTENT_TYPE = "Content Type";
    private String ATTRIBUTE_CONTENT_CATEGORY = "Content Category";
    private String ATTRIBUTE_NAV_FROM = "Navigation From";
    private String ATTRIBUTE_CONTENT_ID = "Content Id";
    private String ATTRIBUTE_CHANNEL_ID = "Channel Id";
    private String ATTRIBUTE_CHANNEL_NAME = "Channel Name";
    private String ATTRIBUTE_TVSHOW_NAME = "TVshow Name";
    private String ATTRIBUTE_TVSHOW_ID = "Tvshow Id";
    private String ATTRIBUTE_CONTENT_LANGUAGE = "Content Language";
    private String ATTRIBUTE_CONNECTION_TYPE = "Connection Type";
    private String ATTRIBUTE_OLD_LANGUAGE = "old language";
    private String ATTRIBUTE_NEW_LANGUAGE = "new language";
    private String ATTRIBUTE_SELECT_ALL_CLICKED = "select all clicked";

    private String ATTRIBUTE_SUGGESTION = "Suggestion";

    private String ATTRIBUTE_PAY_TYPE = "Pay Type";
    private String ATTRIBUTE_PARTNERS = "Partners";
    private String ATTRIBUTE_SECTION_NAME = "Section Name";
    private String ATTRIBUTE_CONTENT_POSITION = "Content Position";
    private String ATTRIBUTE_PROGRAM_NAME = "Program Name";

    /**
     * Key for the tab name sent by freeTVHeaderClicked. It is distinct from the "Tab" key that the
     * other methods fill from NavigationUtils.getTabCode().
     */
    private static String ATTRIBUTE_TAB_NAME = "Tab name";

    /**
     * Evaluated once, when the singleton is constructed, so every event in the process carries the
     * same Platform value.
     */
    private String PLATFORM_TVDEVICES = USAnalytics.getDeviceType();

    /**
     * Assigned only in init. pushEvent, pushProfile and onUserLogin are all called on this field,
     * so init must come first.
     */
    private CleverTapAPI cleverTapDefaultInstance;
    /**
     * mediaplayerEvents chooses between these two names: the viewed event for a duration of zero
     * or less, and the played event when a duration is given.
     */
    private String CONTENT_VIEWED_EVENT = "Content Viewed";
    private String CONTENT_PLAYED_MINS_EVENT = "Content Played";
    private String EVENT_LANGUAGE_SELECTED = "Languages selected";

    private String EVENT_SUGGESTION_CLICKED = "Suggested Content Clicked";
    private String HEADER_TAB_CLICKED = "Header Tab Clicked";
    private String LANGUAGE_SELECTION_PAGE_APPEARED = "Language Selection Page Appeared";

    /**
     * Public outcome values for callers to put in status attributes. No method in this class reads
     * them.
     */
    public static String SUCCESS = "Success";
    public static String FAILURE = "Failure";

    /**
     * Section names that callers pass in as section, navFrom or page arguments.
     */
    public static String CONTENT_SECTION_MENU = "menu";
    public static String CONTENT_SECTION_DEEPLINK = "deeplink";
    public static String CONTENT_SECTION_PAGE_SEARCH = "Search";
    public static String CONTENT_SECTION_AUTOPLAY = "autoplay";
    public static String CONTENT_SECTION_MOVIE_DETAILS = "Movie Details";

    public static String CONTENT_SECTION_TV_SHOW_DETAILS = "TVShow Details";
    public static String CONTENT_ALTBALAJI = "Alt Balaji";

    /**
     * Public so that callers can fill a Bundle under these exact names. trackEvent(String, Bundle)
     * and trackChangePasswordEvent look values up with the same constants.
     */
    public static String ATTRIBUTE_PACKAGE_NAME = "Package Name";
    public static String ATTRIBUTE_PACKAGE_TYPE = "Package Type";
    public static String ATTRIBUTE_PACKAGE_ID = "Package ID";
    public static String ATTRIBUTE_PACKAGE_CURRENCY = "Package Currency";
    public static String ATTRIBUTE_PACKAGE_AMOUNT = "Package Amount";
    public static String ATTRIBUTE_SUBSCRIPTION_STATUS = "Subscription Status";

    public static String ATTRIBUTE_MOBILE_NUMBER = "Mobile Number";
    public static String ATTRIBUTE_EMAIL = "Email";
    public static String ATTRIBUTE_SIGNUP_STATUS = "Signup Status";
    public static String ATTRIBUTE_USER_TYPE = "User Type";
    public static String ATTRIBUTE_SIGN_IN_STATUS = "Sign In Status";
    public static String ATTRIBUTE_STATUS = "Status";
    public static String ATTRIBUTE_REASON = "Reason";
    public static String ATTRIBUTE_CHANGE_PASSWORD = "Change Password";
    public static String ATTRIBUTE_FORGOT_PASSWORD = "Forgot Password";
    public static String ATTRIBUTE_UPDATE_MOBILE_NUMBER = "Update Mobile Number";
    public static String ATTRIBUTE_UPDATE_EMAIL_ID = "Update Email Id";
    public static String ATTRIBUTE_SEARCH_KEYWORD = "Keyword";
    public static String ATTRIBUTE_MOBILE_NUMBER_VERIFIED = "Verify_mobile";
    public static String ATTRIBUTE_EMAIL_VERIFIED = "Verify_email";

    public static String ATTRIBUTE_BANNER_ID = "Banner Id";
    public static String ATTRIBUTE_BANNER_NAME = "Banner Name";
    public static String ATTRIBUTE_USER_NAME = "User Name";
    public static String ATTRIBUTE_PAYMENT_STATUS = "Payment Status";

    public static String ATTRIBUTE_PAYMENT_TYPE = "Payment Type";

    public static String ATTRIBUTE_DURATION_Minutes = "Duration Minutes";
    public static String ATTRIBUTE_FREE_CONTENT = "Free Content";
    public static String ATTRIBUTE_PAID_CONTENT = "Paid Content";

    public static String ATTRIBUTE_SOURCE = "Source";
    /**
     * The key is filled from NavigationUtils.getTabCode() at the moment each event is built, not
     * from any argument.
     */
    private static String ATTRIBUTE_TAB = "Tab";
    private static String ATTRIBUTE_PLAFORM = "Platform";
    private static String ATTRIBUTE_OS = "os";
    private static String ATTRIBUTE_ACTION = "action";
    public static String ATTRIBUTE_Content_Section = "Content Section";
    public static String ATTRIBUTE_Content_Page = "Content Page";
    public static String ATTRIBUTE_BUTTON_NAMES = "Button names";


    public static String ATTRIBUTE_QUERY = "Query";
    public static String ATTRIBUTE_LANGUAGES = "Language";


    /**
     * Public event names that callers pass as the event name to trackSignOutEvent,
     * trackChangePasswordEvent or trackEvent(String, Bundle).
     */
    public static String EVENT_SIGNIN_CLICK = "Signin Click";
    public static String EVENT_SIGNIN_SUCCESS = "Signin Success";
    public static String EVENT_SIGNIN_FAILURE = "Signin Failure";
    public static String EVENT_OTPVERIFICATION = "OTP Verification";
    public static String EVENT_OTPVERIFICATION_SUCCESS = "OTP Verification Success";
    public static String EVENT_OTPVERIFICATION_FAILURE = "OTP Verification Failure";

    public static String EVENT_SIGNUP_CLICK = "Signup Click";
    public static String EVENT_SIGNUP_SUCCESS = "Signup Success";
    public static String EVENT_SIGNUP_FAILURE = "Signup Failure";

    /**
     * In each success/failure pair below, the two constants hold identical text, so either one
     * sends the same event name.
     */
    public static String EVENT_SIGNOUT_SUCCESS = "Signout";
    public static String EVENT_SIGNOUT_FAILURE = "Signout";
    public static String EVENT_FORGOT_PASSWORD_SUCCESS = "Forgot Password";
    public static String EVENT_FORGOT_PASSWORD_FAILURE = "Forgot Password";
    public static String EVENT_CHANGE_PASSWORD_SUCCESS = "Change Password";
    public static String EVENT_CHANGE_PASSWORD_FAILURE = "Change Password";
    public static String EVENT_UPDATE_MOBILE_NUMBER_SUCCESS = "Update Mobile Number";
    public static String EVENT_UPDATE_MOBILE_NUMBER_FAILURE = "Update Mobile Number";
    public static String EVENT_UPDATE_EMAIL_ID = "Update Email Id";

    public static String EVENT_SIGNIN = "Signin";
    public static String EVENT_SIGNUP = "Signup";
    public static String EVENT_BANNER_CLICK = "Banner Click";
    public static String EVENT_LAUNCH_PACKAGES = "Launched_Packages";
    public static String EVENT_PROCEED_TO_PAYMENT_CLICK = "Device_Proceed to Payment Click";
    public static String EVENT_PKG_SUBSCRIBE_CLICK = "Device Package Subscribe Click";
    public static String EVENT_PACKAGE_PAYMENT = "Device Package Payment ";

    private String EVENT_FAVOURITE = "Favourite";
    public static String EVENT_ROADBLOCK_CANCEL = "RoadBlock No Thanks";

    /**
     * Event names used by fastEPGClick for current programs and by fastFutureEPGClick for
     * scheduled ones.
     */
    public static String EVENT_EPG_CLICK = "Detail Page Click";
    public static String EVENT_EPG_FUTURE_CLICK = "Future Program Detailed Page Click";

    private String EVENT_VIDEO_PLAYER_ACTION = "video player actions";

    public static String EVENT_SEARCH_QUERY = "Search Query";
    public static String EVENT_SUGGESTION_CLICK = "Search Suggestion";
    public static String EVENT_SEARCH_RESULTS = "Search Results";
    public static String EVENT_CONTENT_BROWSE = "Content Browse";
    public static String EVENT_CONTENT_BROWSE_DETAIL = "Content Browse Detail Page";

    public static String EVENT_CONTENT_SEARCHED = "Content Searched";

    /**
     * Creates the instance on the first call and returns that same object on every later call. It
     * does not call init; the caller must do that separately.
     */
    public static CTAnalyticsUtils getInstance() {
        if (mAnalyticsUtils == null) {
            mAnalyticsUtils = new CTAnalyticsUtils();
        }
        return mAnalyticsUtils;
    }

    /**
     * Must run before any tracking or profile call. If CleverTap returns no default instance, the
     * network-reporting and notification setup is skipped and the field stays null.
     */
    public void init(Context context) {

        this.mContext = context;
        // For accessing clevertap instance
        cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(mContext);
        // For creating the group
        if (cleverTapDefaultInstance != null) {
            // For device network info reporting
            cleverTapDefaultInstance.enableDeviceNetworkInfoReporting(true);
            // Creates the notification channel group first, so the channel registered next can
            // refer to it by the same group id.
            CleverTapAPI.createNotificationChannelGroup(mContext, "YuppGroup", "EvbeRen");
            // Registers a push channel with maximum importance inside the group created above.
            CleverTapAPI.createNotificationChannel(mContext, "evberen", "YuppChannel", "YourChannelDescription", NotificationManager.IMPORTANCE_MAX, "YuppGroup", true);
        }
    }

    /**
     * Sends profile properties for a user who has not signed in: SIM operator, state, country and
     * selected languages. It uses pushProfile rather than onUserLogin, so no identity is attached.
     */
    public void nonLoggedUserProfile() {
        HashMap<String, Object> profileUpdates = new HashMap<String, Object>();
        profileUpdates.clear();

        profileUpdates.put("operator name", com.evberen.analytics.plugin.utils.Utils.getSimOperatorName(mContext));
        // Each location or language key is added only when the whole chain from the SDK instance
        // down to the value is non-null. Otherwise the key is left out rather than sent as null.
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo() != null) {
            profileUpdates.put("State", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getRegion());
        }
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo() != null) {
            profileUpdates.put("Country", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getCountryName());
        }
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getLocalLanguages() != null) {
            profileUpdates.put("selected languages", YuppTVSDK.getInstance().getPreferenceManager().getLocalLanguages());
        }


        // Logs the full map before sending, which makes it possible to compare the log against
        // what CleverTap receives.
        YuppLog.analyticsLog("Push Profile", "nonLoggedUser" + profileUpdates.toString());
        cleverTapDefaultInstance.pushProfile(profileUpdates);

    }

    /**
     * Pushes the signed-in user's profile built by getAttributes. The stored ct_user_login flag
     * makes the first call after it is cleared go through onUserLogin; later calls only update the
     * profile.
     */
    public void pushProfile(User user) {
        HashMap<String, Object> profileUpdates = new HashMap<String, Object>();
        profileUpdates.clear();
        profileUpdates.putAll(getAttributes(user));
        YuppLog.analyticsLog("Push Profile", "++++++" + profileUpdates.toString());

        // The flag is true once this method or onUserLogin has sent a login. With the flag set,
        // the data is merged into the existing profile.
        if (PreferenceUtils.instance(mContext).getBooleanPreference("ct_user_login")) {
            cleverTapDefaultInstance.pushProfile(profileUpdates);
        } else {
            // The flag is set before the login call, so a second pushProfile will not repeat
            // onUserLogin even if this call does nothing on the CleverTap side.
            PreferenceUtils.instance(mContext).setBooleanPreference("ct_user_login", true);
            cleverTapDefaultInstance.onUserLogin(profileUpdates);
        }
    }

    /**
     * Records a click on a future program in the EPG grid. Program title, channel name and
     * language come from the EPGEvent, and the content type is fixed to Future_Program.
     */
    public void fastFutureEPGClick(EPGEvent epg, Boolean isPaid) {
        Map<String, Object> map = new HashMap<>();

        map.clear();

        map.put(ATTRIBUTE_SOURCE, "EPG");

        map.put(ATTRIBUTE_PARTNERS, "EvbeRen");

        map.put(ATTRIBUTE_PROGRAM_NAME, epg.getTitle());
        map.put(ATTRIBUTE_CHANNEL_NAME, epg.getChannel().getName());
        map.put(ATTRIBUTE_LANGUAGES, epg.getLangcode());

        // A null isPaid leaves Pay Type out entirely. For example, TRUE sends "Paid", FALSE sends
        // "Free" and null sends neither.
        if (isPaid != null) {
            if (isPaid)
                map.put(ATTRIBUTE_PAY_TYPE, "Paid");
            else
                map.put(ATTRIBUTE_PAY_TYPE, "Free");
        }

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_CONTENT_TYPE, "Future_Program");
        trackEvent(EVENT_EPG_FUTURE_CLICK, map);
    }

    /**
     * called when search query is executed
     *
     * @param query (name of the query used to search))
     */
    public void contentSearched(String query) {

        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");

        // The raw query text is sent as Keyword together with the tab that is active when the
        // search runs.
        map.put(ATTRIBUTE_SEARCH_KEYWORD, query);
        map.put(ATTRIBUTE_TAB, NavigationUtils.getTabCode());

        trackEvent(EVENT_CONTENT_SEARCHED, map);
    }

    /**
     * Called when search result is clicked
     *
     * @param contentType
     * @param contentName
     * @param partner
     * @param language
     */
    public void searchResultClickEvent(String contentType, String contentName, String partner, String language) {

        // Sends the same four attributes as fastSearchResultClickEvent, plus the current tab code,
        // under the same Search Results event name.
        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_CONTENT_TYPE, contentType);
        map.put(ATTRIBUTE_CONTENT_NAME, contentName);
        map.put(ATTRIBUTE_LANGUAGES, language);
        map.put(ATTRIBUTE_PARTNERS, partner);

        map.put(ATTRIBUTE_TAB, NavigationUtils.getTabCode());

        trackEvent(EVENT_SEARCH_RESULTS, map);
    }

    /**
     * Called when the search suggestion is clicked
     *
     * @param suggestion
     */
    public void searchSuggestionsClickEvent(String suggestion) {

        Map<String, Object> map = new HashMap<>();
        map.clear();

        // Sends the Search Suggestion event with the suggestion, platform, os and tab.
        // fastSearchSuggestionsClickEvent uses the same event name but drops os and tab.
        map.put(ATTRIBUTE_SUGGESTION, suggestion);

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");
        map.put(ATTRIBUTE_TAB, NavigationUtils.getTabCode());

        trackEvent(EVENT_SUGGESTION_CLICK, map);
    }


    /**
     * Records a click on suggested content. Name, channel or show and language are taken from
     * whichever of four content types the item is, then the content type, the section argument and
     * the current page and tab are added.
     */
    public void suggestedChannelClicked(Object item, String section) {

        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");
        // The user counts as "paid" only when the logged-in user's subscription status equals
        // "Subscribed" ignoring case. A missing user, subscription or status gives "free". The
        // same check recurs in several methods below.
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus().equalsIgnoreCase("Subscribed")) {
            map.put(ATTRIBUTE_USER_TYPE, "paid");
        } else {
            map.put(ATTRIBUTE_USER_TYPE, "free");
        }

        // An item of none of these four types adds no name or language keys. It still gets a
        // content type, which getContentType returns as "none".
        if (item instanceof Channel) {
            Channel contentObj = (Channel) item;
            // For a Channel, the program currently on air is reported as the content name and the
            // channel separately.
            map.put(ATTRIBUTE_CONTENT_NAME, contentObj.getProgramName());
            map.put(ATTRIBUTE_CHANNEL_NAME, contentObj.getChannelName());
            map.put(ATTRIBUTE_CONTENT_LANGUAGE, contentObj.getLang());

        } else if (item instanceof ProgramEPG) {
            ProgramEPG contentObj = (ProgramEPG) item;
            map.put(ATTRIBUTE_CONTENT_NAME, contentObj.getName());
            map.put(ATTRIBUTE_CHANNEL_NAME, contentObj.getChannelName());
            map.put(ATTRIBUTE_CONTENT_LANGUAGE, contentObj.getLang());
        } else if (item instanceof TVShowEpisodes) {
            TVShowEpisodes contentObj = (TVShowEpisodes) item;
            map.put(ATTRIBUTE_CONTENT_NAME, contentObj.getName());
            map.put(ATTRIBUTE_TVSHOW_NAME, contentObj.getTvShowName());
            // For an episode, the language is added only when it is non-empty, so an empty string
            // leaves the key out.
            if (contentObj.getLanguage() != null && !contentObj.getLanguage().isEmpty()) {
                map.put(ATTRIBUTE_CONTENT_LANGUAGE, contentObj.getLanguage());
            }
        } else if (item instanceof Movie) {
            Movie contentObj = (Movie) item;
            map.put(ATTRIBUTE_CONTENT_NAME, contentObj.getName());
            if (contentObj.getLanguage() != null && !contentObj.getLanguage().isEmpty()) {
                map.put(ATTRIBUTE_CONTENT_LANGUAGE, contentObj.getLanguage());
            }

        }

        // Added after the type-specific keys. getContentType inspects the same item, so an EPG
        // item would get "live" or "catchup" here even though no branch above handles EPG.
        map.put(ATTRIBUTE_CONTENT_TYPE, getContentType(item));
        map.put(ATTRIBUTE_Content_Section, section);
        map.put(ATTRIBUTE_Content_Page, NavigationUtils.getSectionPage());

        map.put(ATTRIBUTE_TAB, NavigationUtils.getTabCode());

        trackEvent(EVENT_SUGGESTION_CLICKED, map);

    }

    /**
     * Sends the given player action (for example a pause or seek label chosen by the caller)
     * together with paid/free user type, platform and os.
     */
    public void videoPlayerActions(String action) {

        Map<String, Object> map = new HashMap<>();
        map.clear();

        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus().equalsIgnoreCase("Subscribed")) {
            map.put(ATTRIBUTE_USER_TYPE, "paid");
        } else {
            map.put(ATTRIBUTE_USER_TYPE, "free");
        }

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");
        map.put(ATTRIBUTE_ACTION, action);
        trackEvent(EVENT_VIDEO_PLAYER_ACTION, map);

    }

    /**
     * Records adding or removing a favourite channel, with the caller's action string. The channel
     * must be non-null because its fields are read directly. Section, page and tab come from
     * NavigationUtils, not from the caller.
     */
    public void userFavourite(Channel channel, String action) {

        Map<String, Object> map = new HashMap<>();
        map.clear();
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus().equalsIgnoreCase("Subscribed")) {
            map.put(ATTRIBUTE_USER_TYPE, "paid");
        } else {
            map.put(ATTRIBUTE_USER_TYPE, "free");
        }


        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");

        map.put(ATTRIBUTE_CONTENT_NAME, channel.getProgramName());
        // For a Channel, getContentType gives "live" when its stream type is "live" in any case,
        // and "catchup" otherwise.
        map.put(ATTRIBUTE_CONTENT_TYPE, getContentType(channel));
        map.put(ATTRIBUTE_CONTENT_LANGUAGE, channel.getLang());
        map.put(ATTRIBUTE_Content_Section, NavigationUtils.getContentSectionCode());
        map.put(ATTRIBUTE_Content_Page, NavigationUtils.getSectionPage());
        map.put(ATTRIBUTE_CHANNEL_NAME, channel.getChannelName());
        map.put(ATTRIBUTE_TAB, NavigationUtils.getTabCode());


        map.put(ATTRIBUTE_ACTION, action);

        trackEvent(EVENT_FAVOURITE, map);

    }

    /**
     * Records which header tab was clicked, sent under the "Tab name" key along with paid/free
     * user type.
     */
    public void freeTVHeaderClicked(String tabname) {

        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");
        map.put(ATTRIBUTE_TAB_NAME, tabname);

        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus().equalsIgnoreCase("Subscribed")) {
            map.put(ATTRIBUTE_USER_TYPE, "paid");
        } else {
            map.put(ATTRIBUTE_USER_TYPE, "free");
        }

        trackEvent(HEADER_TAB_CLICKED, map);

    }

    /**
     * Records that the language selection page was shown, with the caller-supplied source and
     * paid/free user type.
     */
    public void languagesPageCreated(String source) {

        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");

        map.put(ATTRIBUTE_SOURCE, source);

        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus().equalsIgnoreCase("Subscribed")) {
            map.put(ATTRIBUTE_USER_TYPE, "paid");
        } else {
            map.put(ATTRIBUTE_USER_TYPE, "free");
        }

        trackEvent(LANGUAGE_SELECTION_PAGE_APPEARED, map);
    }

    /**
     * Records a language change with the old and new values. The old value comes from local
     * languages when signed out and from preferred languages when signed in.
     */
    public void languagesSelected(String selectedLanguage, String source) {

        Map<String, Object> map = new HashMap<>();
        map.clear();
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_OS, "android");

        // The logged-in user decides both where the old language is read from and whether the
        // paid/free check runs at all.
        User loggedinUserDetails = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
        if (loggedinUserDetails == null) {
            // A stored value of "all" (any case) is reported as "NA". For example, "all" sends
            // "NA", while "Hindi,Tamil" is sent as is.
            map.put(ATTRIBUTE_OLD_LANGUAGE, (!YuppTVSDK.getInstance().getPreferenceManager().getLocalLanguages().equalsIgnoreCase("all")) ? YuppTVSDK.getInstance().getPreferenceManager().getLocalLanguages() : "NA");
            map.put(ATTRIBUTE_USER_TYPE, "free");
        } else {
            map.put(ATTRIBUTE_OLD_LANGUAGE, (!YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages().equalsIgnoreCase("all")) ? YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages() : "NA");
            if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getSubscription().getSubscribedStatus().equalsIgnoreCase("Subscribed")) {
                map.put(ATTRIBUTE_USER_TYPE, "paid");
            } else {
                map.put(ATTRIBUTE_USER_TYPE, "free");
            }
        }

        map.put(ATTRIBUTE_NEW_LANGUAGE, selectedLanguage);

        map.put(ATTRIBUTE_SOURCE, source);

        // This event always reports that select-all was not clicked; the value does not depend on
        // any argument.
        map.put(ATTRIBUTE_SELECT_ALL_CLICKED, "no");
        trackEvent(EVENT_LANGUAGE_SELECTED, map);
    }

    /**
     * Records a click on a current EPG entry. The channel name is sent as the content name, and
     * the section name and list position are supplied by the caller. Pay type is always
     * "Free_content".
     */
    public void fastEPGClick(EPG epg, String sectionName, long position) {
        Map<String, Object> map = new HashMap<>();

        map.clear();

        map.put(ATTRIBUTE_PARTNERS, "EvbeRen");

        map.put(ATTRIBUTE_SOURCE, "EPG");

        map.put(ATTRIBUTE_CONTENT_NAME, epg.getChannelName());
        map.put(ATTRIBUTE_CONTENT_TYPE, getContentType(epg));
        map.put(ATTRIBUTE_SECTION_NAME, sectionName);
        map.put(ATTRIBUTE_CONTENT_LANGUAGE, epg.getLang());
        map.put(ATTRIBUTE_PAY_TYPE, "Free_content");
        // The primitive position is boxed to a Long in the map, so it is sent as a number rather
        // than text.
        map.put(ATTRIBUTE_CONTENT_POSITION, position);

        trackEvent(EVENT_EPG_CLICK, map);
    }

    /**
     * The second argument is sent under Source, so it names the search screen or flow rather than
     * the event.
     */
    public void fastSearchQuery(String query, String SearchQueryEventName) {
        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_QUERY, query);
        map.put(ATTRIBUTE_SOURCE, SearchQueryEventName);
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);

        trackEvent(EVENT_SEARCH_QUERY, map);

    }

    /**
     * Shares the Search Suggestion event name with searchSuggestionsClickEvent but sends only the
     * suggestion and platform.
     */
    public void fastSearchSuggestionsClickEvent(String suggestion) {
        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_SUGGESTION, suggestion);

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        trackEvent(EVENT_SUGGESTION_CLICK, map);
    }

    /**
     * Same attributes as searchResultClickEvent except the tab code, under the same Search Results
     * event.
     */
    public void fastSearchResultClickEvent(String contentType, String contentName, String partner, String language) {
        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_CONTENT_TYPE, contentType);
        map.put(ATTRIBUTE_CONTENT_NAME, contentName);
        map.put(ATTRIBUTE_LANGUAGES, language);

        map.put(ATTRIBUTE_PARTNERS, partner);

        trackEvent(EVENT_SEARCH_RESULTS, map);
    }

    /**
     * Uses the same Languages selected event name as languagesSelected, but with source, language
     * list and button name keys instead of old and new language.
     */
    public void languageSelectionEvents(String languageSource, String languages, String languageElementName) {
        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_SOURCE, languageSource);
        map.put(ATTRIBUTE_LANGUAGES, languages);
        map.put(ATTRIBUTE_BUTTON_NAMES, languageElementName);
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);

        trackEvent(EVENT_LANGUAGE_SELECTED, map);

    }

    /**
     * @param pagename   content section name
     * @param contentObj object of the content
     * @param navFrom    from where the user navigated
     * @param page       sub page on which the user navigated
     * @param duration   played duration in milliseconds
     */
    public void mediaplayerEvents(Context context, String pagename, Object contentObj, String navFrom, String page, long duration) {

        // Reports playback: a viewed event when duration is zero or less, and a played event with
        // minutes and seconds when it is positive. Content attributes come from getAttributes, so
        // any type that method does not handle adds no content keys.
        Map<String, Object> map = new HashMap<>();
        map.clear();

        // Content attributes go in first, so the keys put afterwards take precedence when both use
        // the same name.
        map.putAll(getAttributes(contentObj));
        map.put(ATTRIBUTE_CONTENT_TYPE, getContentType(contentObj));
        map.put(ATTRIBUTE_NAV_FROM, navFrom);
        // The network class is lower-cased here. The browse methods below send it unchanged.
        map.put(ATTRIBUTE_CONNECTION_TYPE, com.evberen.analytics.plugin.utils.Utils.getNetworkClass(context).toLowerCase());
        // Section and page are sent only when non-empty, so a null or "" argument leaves the key
        // absent.
        if (pagename != null && !pagename.isEmpty()) {
            map.put(ATTRIBUTE_Content_Section, pagename);
        }

        if (page != null && !page.isEmpty()) {
            map.put(ATTRIBUTE_Content_Page, page);
        }
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);

        map.put(ATTRIBUTE_TAB, NavigationUtils.getTabCode());

        // A duration of zero or less means playback has only started, so the viewed event is sent
        // without a duration.
        if (duration == 0 || duration <= 0) {
            YuppLog.analyticsLog(TAG, "#CleverTap trackContentViewedEvent :: " + " " + map.toString());
            trackEvent(CONTENT_VIEWED_EVENT, map);
        } else {
            // The duration goes from milliseconds to whole seconds, then to minutes and remainder
            // seconds with no zero padding. For example, 125000 ms becomes 125 s, which is sent as
            // "2:5"; 59999 ms becomes 59 s, sent as "0:59".
            duration = duration / 1000;
            long mints = (duration / 60);
            long seconds = duration % 60;
            map.put(ATTRIBUTE_DURATION_Minutes, mints + ":" + seconds);
            YuppLog.analyticsLog(TAG, "#CleverTap trackContentPlayedDurEvent :: " + " " + map.toString());
            trackEvent(CONTENT_PLAYED_MINS_EVENT, map);
        }
    }

    /**
     * Sends the RoadBlock No Thanks event with only the platform attribute.
     */
    public void trackRoadBloackCancelEvent() {
        Map<String, Object> map = new HashMap<>();
        map.clear();
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        trackEvent(EVENT_ROADBLOCK_CANCEL, map);
    }

    /**
     * Records a page browse with platform, raw network class, page name and current tab.
     */
    public void trackBrowseEvents(Context context, String pageName) {
        Map<String, Object> map = new HashMap<>();
        map.clear();
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_CONNECTION_TYPE, com.evberen.analytics.plugin.utils.Utils.getNetworkClass(context));
        map.put(ATTRIBUTE_Content_Page, pageName);
        map.put(ATTRIBUTE_TAB, NavigationUtils.getTabCode());
        YuppLog.analyticsLog(TAG, "#CleverTap trackBrowseEvents :: " + " " + map.toString());
        trackEvent(EVENT_CONTENT_BROWSE, map);
    }

    /**
     * Records opening a detail page with its id and name. Unlike trackBrowseEvents, it does not
     * send the tab code.
     */
    public void trackBrowseDetailEvent(Context context, String pageName, String contentId, String contentName) {
        Map<String, Object> map = new HashMap<>();
        map.clear();
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_CONNECTION_TYPE, com.evberen.analytics.plugin.utils.Utils.getNetworkClass(context));
        map.put(ATTRIBUTE_Content_Page, pageName);
        map.put(ATTRIBUTE_CONTENT_ID, contentId);
        map.put(ATTRIBUTE_CONTENT_NAME, contentName);
        YuppLog.analyticsLog(TAG, "#CleverTap trackBrowseDetailEvent :: " + " " + map.toString());
        trackEvent(EVENT_CONTENT_BROWSE_DETAIL, map);

    }


    /**
     * @param sourceName
     * @param packageId
     * @param packageName
     * @param currencyType
     * @param amount
     * @param packageType
     * @param paymentType
     */
    public void trackPaymentProceedClickEvent(String sourceName, String packageId, String packageName,
                                              String currencyType, String amount, String packageType, String paymentType) {
        Map<String, Object> map = new HashMap<>();
        map.clear();
        // Source and platform are always sent. The package details depend on the package type, and
        // the event name depends on the payment type.
        map.put(ATTRIBUTE_SOURCE, sourceName);
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        YuppLog.analyticsLog(TAG, "#CleverTap packageType :: Proceed" + packageType);
        // Device-activation packages leave out name, id, currency and amount, keeping only the
        // package type. packageType must be non-null because contains is called on it.
        if (!packageType.contains(Constants.DEVICE_ACTIVATION)) {
            map.put(ATTRIBUTE_PACKAGE_NAME, packageName);
            map.put(ATTRIBUTE_PACKAGE_ID, packageId);
            map.put(ATTRIBUTE_PACKAGE_CURRENCY, currencyType);
            map.put(ATTRIBUTE_PACKAGE_AMOUNT, amount);
        }
        map.put(ATTRIBUTE_PACKAGE_TYPE, packageType);

        // No payment type means the user is still choosing a package, so the subscribe-click event
        // is sent. A non-empty payment type adds that key and sends the proceed-to-payment event
        // instead.
        if (paymentType == null || paymentType.isEmpty()) {
            YuppLog.analyticsLog(TAG, "#CleverTap eventName :: Subscribe : " + map.toString());
            trackEvent(EVENT_PKG_SUBSCRIBE_CLICK, map);

        } else {
            map.put(ATTRIBUTE_PAYMENT_TYPE, paymentType);
            YuppLog.analyticsLog(TAG, "#CleverTap eventName :: Proceed : " + map.toString());
            trackEvent(EVENT_PROCEED_TO_PAYMENT_CLICK, map);
        }

    }

    /**
     * @param sourceName
     * @param packageId
     * @param packageName
     * @param currencyType
     * @param amount
     * @param packageType
     * @param paymentType
     * @param paymentStatus
     * @param reason
     */
    public void trackPaymentEvent(String sourceName, String packageId, String packageName,
                                  String currencyType, String amount, String packageType,
                                  String paymentType, String paymentStatus, String reason) {

        Map<String, Object> map = new HashMap<>();
        // Unlike the other methods, no clear is done here; the map is new either way. Payment type
        // and status are always put, even when null, and Reason only when non-null.
        map.put(ATTRIBUTE_SOURCE, sourceName);
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        // Uses the same device-activation rule as trackPaymentProceedClickEvent: such packages
        // send only the package type and no price details.
        if (!packageType.contains(Constants.DEVICE_ACTIVATION)) {
            map.put(ATTRIBUTE_PACKAGE_NAME, packageName);
            map.put(ATTRIBUTE_PACKAGE_ID, packageId);
            map.put(ATTRIBUTE_PACKAGE_CURRENCY, currencyType);
            map.put(ATTRIBUTE_PACKAGE_AMOUNT, amount);
        }
        map.put(ATTRIBUTE_PACKAGE_TYPE, packageType);
        map.put(ATTRIBUTE_PAYMENT_TYPE, paymentType);
        map.put(ATTRIBUTE_PAYMENT_STATUS, paymentStatus);
        if (reason != null)
            map.put(ATTRIBUTE_REASON, reason);

        YuppLog.analyticsLog(TAG, "#CleverTap eventName ::" + map.toString());
        trackEvent(EVENT_PACKAGE_PAYMENT, map);

    }

    /**
     * track the signout event, the attributes are user type and subscription status
     *
     * @param user
     * @param eventname
     */
    public void trackSignOutEvent(User user, String eventname) {
        Map<String, Object> map = new HashMap<>();
        map.clear();
        // Platform is always sent. The user-specific attributes are added only for a non-null
        // user.
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        if (user != null) {
            // Reported as "Active" when the user has at least one active pack, for example a count
            // of 1 gives "Active" and 0 gives "Inactive".
            map.put(ATTRIBUTE_SUBSCRIPTION_STATUS, user.getAllActivePacksCount() > 0 ? "Active" : "Inactive");

            // The subscription status text is sent as user type only when it is non-empty.
            // Otherwise the key is left out.
            if (user.getSubscription() != null && user.getSubscription().getSubscribedStatus() != null && user.getSubscription().getSubscribedStatus().length() != 0)
                map.put(ATTRIBUTE_USER_TYPE, user.getSubscription().getSubscribedStatus());

        }

        trackEvent(eventname, map);

    }

    public void trackChangePasswordEvent(String eventname, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        map.clear();

        // Bundle.getString returns null for a key that is absent, so Source, User Name and Status
        // are put even when the caller did not set them. Reason is added only when its key exists.
        // The bundle itself must be non-null.
        map.put(ATTRIBUTE_SOURCE, bundle.getString(ATTRIBUTE_SOURCE));
        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);
        map.put(ATTRIBUTE_USER_NAME, bundle.getString(ATTRIBUTE_USER_NAME));
        map.put(ATTRIBUTE_STATUS, bundle.getString(ATTRIBUTE_STATUS));
        if (bundle.containsKey(ATTRIBUTE_REASON))
            map.put(ATTRIBUTE_REASON, bundle.getString(ATTRIBUTE_REASON));
        trackEvent(eventname, map);
    }

    /**
     * Public overload that copies only the known keys from a caller's Bundle into the event map.
     * Keys the method does not list are ignored.
     */
    public void trackEvent(String EventName, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        map.clear();

        map.put(ATTRIBUTE_PLAFORM, PLATFORM_TVDEVICES);

        if (bundle.containsKey(ATTRIBUTE_SOURCE))
            map.put(ATTRIBUTE_SOURCE, bundle.getString(ATTRIBUTE_SOURCE));
        if (bundle.containsKey(ATTRIBUTE_REASON))
            map.put(ATTRIBUTE_REASON, bundle.getString(ATTRIBUTE_REASON));
        if (bundle.containsKey(ATTRIBUTE_SEARCH_KEYWORD))
            map.put(ATTRIBUTE_SEARCH_KEYWORD, bundle.getString(ATTRIBUTE_SEARCH_KEYWORD));
        // The banner id is read as an int. Android's Bundle returns 0 if the stored value is
        // missing or of another type.
        if (bundle.containsKey(ATTRIBUTE_BANNER_ID))
            map.put(ATTRIBUTE_BANNER_ID, bundle.getInt(ATTRIBUTE_BANNER_ID));
        if (bundle.containsKey(ATTRIBUTE_BANNER_NAME))
            map.put(ATTRIBUTE_BANNER_NAME, bundle.getString(ATTRIBUTE_BANNER_NAME));

        // User, verification, sign-up, subscription and status keys are copied only when
        // Constants.isIndia() is true. Elsewhere the event carries just platform, source, reason,
        // keyword and banner keys.
        if (Constants.isIndia()) {
            if (bundle.containsKey(ATTRIBUTE_USER_NAME))
                map.put(ATTRIBUTE_USER_NAME, bundle.getString(ATTRIBUTE_USER_NAME));
            if (bundle.containsKey(ATTRIBUTE_MOBILE_NUMBER_VERIFIED))
                map.put(ATTRIBUTE_MOBILE_NUMBER_VERIFIED, bundle.getString(ATTRIBUTE_MOBILE_NUMBER_VERIFIED));
            if (bundle.containsKey(ATTRIBUTE_EMAIL_VERIFIED))
                map.put(ATTRIBUTE_EMAIL_VERIFIED, bundle.getString(ATTRIBUTE_EMAIL_VERIFIED));
            if (bundle.containsKey(ATTRIBUTE_SIGNUP_STATUS))
                map.put(ATTRIBUTE_SIGNUP_STATUS, bundle.getString(ATTRIBUTE_SIGNUP_STATUS));

            if (bundle.containsKey(ATTRIBUTE_USER_TYPE))
                map.put(ATTRIBUTE_USER_TYPE, bundle.getString(ATTRIBUTE_USER_TYPE));
            if (bundle.containsKey(ATTRIBUTE_SUBSCRIPTION_STATUS))
                map.put(ATTRIBUTE_SUBSCRIPTION_STATUS, bundle.getString(ATTRIBUTE_SUBSCRIPTION_STATUS));
            if (bundle.containsKey(ATTRIBUTE_SIGN_IN_STATUS))
                map.put(ATTRIBUTE_SIGN_IN_STATUS, bundle.getString(ATTRIBUTE_SIGN_IN_STATUS));

            if (bundle.containsKey(ATTRIBUTE_STATUS))
                map.put(ATTRIBUTE_STATUS, bundle.getString(ATTRIBUTE_STATUS));
        }

        // Logs the built map with the event name before delegating to the map-based trackEvent.
        YuppLog.analyticsLog(TAG, "#CleverTap trackEvent ::" + map.toString()+"EventName :: " +EventName);
        trackEvent(EventName, map);

    }

    /**
     * @param content a object of the content whose type to be returned
     * @return the type of the given content object
     */
    private static String getContentType(Object content) {

        // Maps a content object to the type label used in event attributes. The checks run in
        // order and the first match wins.
        if (content instanceof EPG) {
            // EPG and Channel depend on stream type: "LIVE" or "live" gives "live", and any other
            // value, such as "catchup", gives "catchup".
            if (((EPG) content).getStreamType().equalsIgnoreCase("live"))
                return "live";
            else
                return "catchup";
        } else if (content instanceof Channel) {
            if (((Channel) content).getStreamType().equalsIgnoreCase("live"))
                return "live";
            else
                return "catchup";
        } else if (content instanceof TVShowEpisodes) {
            // There is no branch for TVShow here, so a show object falls through to "none".
            // getDeepLinkContentType below does handle it.
            return "show";
        } else if (content instanceof ProgramEPG) {

            // A ProgramEPG is always treated as catch-up, with no stream-type check.
            return "catchup";

        } else if ((content instanceof Movie) || (content instanceof MovieDetailResponse) || (content instanceof MovieDetail)) {
            // All three movie representations share one label, so events do not distinguish a list
            // item from a detail response.
            return "movie";
        } else
            return "none";


    }


    /**
     * Public variant used for deep-link typing. It returns "tvshows" for a TVShow and "episodes"
     * for an episode where getContentType says "none" and "show"; the other labels match.
     */
    public static String getDeepLinkContentType(Object content) {

        if (content instanceof EPG) {
            if (((EPG) content).getStreamType().equalsIgnoreCase("live"))
                return "live";
            else
                return "catchup";
        } else if (content instanceof Channel) {
            if (((Channel) content).getStreamType().equalsIgnoreCase("live"))
                return "live";
            else
                return "catchup";
        } else if (content instanceof TVShow) {
            return "tvshows";
        } else if (content instanceof TVShowEpisodes) {
            return "episodes";
        } else if (content instanceof ProgramEPG) {
            return "catchup";
        } else if ((content instanceof Movie) || (content instanceof MovieDetailResponse) || (content instanceof MovieDetail)) {
            return "movie";
        } else
            return "none";


    }

    /**
     * returns a key's value pair of the given content object
     *
     * @param contentObj a content or user object
     * @return key's value pair of the content object
     */
    private Map<String, Object> getAttributes(Object contentObj) {
        // Returns a new map, empty for null or unknown objects. Each content branch has its own
        // try/catch, so an exception part-way keeps the keys already put and drops the rest.
        Map<String, Object> attributes = new HashMap<>();
        attributes.clear();
        if (contentObj != null) {
            // A Banner's title is used for both name and category.
            if (contentObj instanceof Banner) {
                try {
                    Banner content = ((Banner) contentObj);
                    // Ids are converted with String.valueOf, so they are sent as text, not
                    // numbers.
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getTitle());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getTitle());
                } catch (Exception e) {

                }
            } else if (contentObj instanceof Channel) {
                try {
                    Channel content = ((Channel) contentObj);
                    // Content id is the current program's id, while the channel id goes under its
                    // own key.
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getProgramId()));
                    attributes.put(ATTRIBUTE_CHANNEL_ID, String.valueOf(content.getChannelId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getProgramName());
                    attributes.put(ATTRIBUTE_CHANNEL_NAME, content.getChannelName());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getProgramGenre());
                    // Language is added only when non-empty, which keeps an empty string out of
                    // the attributes.
                    if (content.getLang() != null && !content.getLang().isEmpty()) {
                        attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getLang());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof Movie) {
                try {
                    Movie content = ((Movie) contentObj);
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getName());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getGenre());
                    if (content.getLanguage() != null && !content.getLanguage().isEmpty()) {
                        attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getLanguage());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof MovieDetailResponse) {
                try {
                    MovieDetailResponse content = (MovieDetailResponse) contentObj;
                    // Every field comes from the nested movie details. If getMovieDetails()
                    // returns null, the first line throws, the catch prints it, and no movie keys
                    // are added.
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getMovieDetails().getId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getMovieDetails().getName());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getMovieDetails().getGenre());
                    // Here the language is put without the non-empty check used in the other movie
                    // branches.
                    attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getMovieDetails().getLanguage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof MovieDetail) {
                try {
                    MovieDetail content = (MovieDetail) contentObj;
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getName());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getGenre());
                    if (content.getLanguage() != null && !content.getLanguage().isEmpty()) {
                        attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getLanguage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof TVShow) {
                try {
                    TVShow content = (TVShow) contentObj;
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getName());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getGenre());
                    if (content.getLanguage() != null && !content.getLanguage().isEmpty()) {
                        attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getLanguage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof TVShowEpisodes) {
                try {
                    TVShowEpisodes content = ((TVShowEpisodes) contentObj);
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getName());
                    attributes.put(ATTRIBUTE_TVSHOW_NAME, content.getTvShowName());
                    attributes.put(ATTRIBUTE_TVSHOW_ID, String.valueOf(content.getTvShowId()));
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getGenre());
                    if (content.getLanguage() != null && !content.getLanguage().isEmpty()) {
                        attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getLanguage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof ProgramEPG) {
                try {
                    ProgramEPG content = ((ProgramEPG) contentObj);
                    // Program and channel keys are both filled, so events built from a ProgramEPG
                    // carry the channel too.
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getName());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getGenre());
                    attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getLang());
                    attributes.put(ATTRIBUTE_CHANNEL_ID, String.valueOf(content.getChannelId()));
                    attributes.put(ATTRIBUTE_CHANNEL_NAME, content.getChannelName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof EPG) {
                try {
                    EPG content = ((EPG) contentObj);
                    // An EPG supplies its program id and name as the content id and name,
                    // alongside channel id and name.
                    attributes.put(ATTRIBUTE_CONTENT_ID, String.valueOf(content.getProgramId()));
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content.getProgramName());
                    attributes.put(ATTRIBUTE_CONTENT_CATEGORY, content.getProgramGenre());
                    attributes.put(ATTRIBUTE_CONTENT_LANGUAGE, content.getLang());
                    attributes.put(ATTRIBUTE_CHANNEL_ID, String.valueOf(content.getChannelId()));
                    attributes.put(ATTRIBUTE_CHANNEL_NAME, content.getChannelName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentObj instanceof User) {

                // The User branch has no surrounding try/catch, so an exception here, such as from
                // getPreferences(), reaches the caller of pushProfile or onUserLogin.
                User userInfo = (User) contentObj;
                // Identity, Name, Email and Phone use the key names that CleverTap profiles
                // recognise, while the other keys are custom properties.
                attributes.put("Identity", userInfo.getUserId());
                attributes.put("Name", userInfo.getName());
                attributes.put("Email", userInfo.getEmail());
                attributes.put("selected languages", userInfo.getPreferences().getLang());

                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {

                    // The partner's name, not its id, is sent under "partner id" when partner
                    // details exist with a non-zero id. Otherwise a fixed default label is sent.
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getPartnerDetails() != null && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getPartnerDetails().getId() != 0)
                        attributes.put("partner id", "" + YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getPartnerDetails().getName());
                    else
                        attributes.put("partner id", "yupp");

                } else {
                    attributes.put("partner id", "yupp");
                }

                if (userInfo.getMobile() != null && userInfo.getMobile().length() > 0) {
                    // Dashes are stripped and a plus sign is added, for example "91-12345" becomes
                    // "+9112345". An empty or null mobile leaves Phone out.
                    attributes.put("Phone", "+" + userInfo.getMobile().replace("-", ""));
                }
                // Only a mobile status of exactly 1 counts as verified; every other value gives
                // false.
                attributes.put("mobileverfication", userInfo.getMobileStatus() == 1 ? true : false);

                // True when the user has at least one active pack, matching the Active/Inactive
                // rule in trackSignOutEvent.
                attributes.put("subscriptionstatus", userInfo.getAllActivePacksCount() > 0 ? true : false);

                attributes.put("operator name", com.evberen.analytics.plugin.utils.Utils.getSimOperatorName(mContext));

                // State and country are added only when location info exists and each value is
                // non-empty.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo() != null) {
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getRegion() != null && YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getRegion().length() != 0)
                        attributes.put("State", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getRegion());

                    if (YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getCountryName() != null && YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getCountryName().length() != 0)
                        attributes.put("Country", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getCountryName());
                }
                if (userInfo.getSubscription() != null) {

                    if (userInfo.getSubscription().getSubscribedPacks() != null && userInfo.getSubscription().getSubscribedPacks().length() != 0)
                        attributes.put("subscribedPacks", userInfo.getSubscription().getSubscribedPacks());

                    // Purchase and cancellation dates are expected as "yyyy-MM-dd HH:mm:ss.SSS",
                    // for example "2020-01-31 18:05:00.000", and are sent as Date objects. A
                    // string in another format throws ParseException, which is printed, and the
                    // key is left out.
                    if (userInfo.getSubscription().getPurchaseDate() != null && userInfo.getSubscription().getPurchaseDate().length() != 0) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            Date date = formatter.parse(userInfo.getSubscription().getPurchaseDate());
                            attributes.put("purchaseDate", date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (userInfo.getSubscription().getCancelledDate() != null && userInfo.getSubscription().getCancelledDate().length() != 0) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            Date date = formatter.parse(userInfo.getSubscription().getCancelledDate());
                            // The cancellation date is sent under packageExpiryDate.
                            attributes.put("packageExpiryDate", date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (userInfo.getSubscription().getSubscribedStatus() != null && userInfo.getSubscription().getSubscribedStatus().length() != 0)
                        attributes.put("customerStatus", userInfo.getSubscription().getSubscribedStatus());
                }
                // Registration date uses a different format, "dd/MM/yyyy HH:mm:ss". Any exception
                // while parsing is caught, so a bad value only drops registrationDateNew.
                if (userInfo.getRegistrationDate() != null && !userInfo.getRegistrationDate().isEmpty()) {
                    try {
                        String sign_in_date = userInfo.getRegistrationDate();
                        Date pushProfileDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(sign_in_date);
                        attributes.put("registrationDateNew", pushProfileDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (userInfo.getPromotionalStatus() != null && !userInfo.getPromotionalStatus().isEmpty()) {
                    attributes.put("promotionalStatus", userInfo.getPromotionalStatus());
                }
                // Logs the finished user attribute map at error level through YuppLog.
                YuppLog.e(TAG, "userinfo" + attributes.toString());
            }
        }
        return attributes;
    }

    /**
     * Always performs a CleverTap login with the user's profile and sets the ct_user_login flag,
     * so later pushProfile calls only merge updates.
     */
    public void onUserLogin(User user) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.clear();
        profile.putAll(getAttributes(user));
        YuppLog.analyticsLog("onUserLogin", "++++++" + profile.toString());

        // The flag is stored before the login call, in the same order as pushProfile.
        PreferenceUtils.instance(mContext).setBooleanPreference("ct_user_login", true);

        cleverTapDefaultInstance.onUserLogin(profile);
    }

    /**
     * Common sink for every map-based event. A null or empty name sends nothing, an empty map
     * sends the name alone, and any other map is sent as event properties.
     */
    private void trackEvent(String trackName, Map<String, Object> propValue) {
        // propValue.toString() is called before the null check below, so the map must be non-null
        // by the time it reaches this line.
        YuppLog.analyticsLog(TAG, "#CleverTap eventName ::" + trackName + " : " + propValue.toString());
        if (trackName != null && trackName.length() >= 1) {
            // An empty map goes to the name-only overload instead of sending an empty properties
            // map.
            if (propValue != null && propValue.size() < 1)
                trackEvent(trackName);
            else
                cleverTapDefaultInstance.pushEvent(trackName, propValue);
        }
    }

    /**
     * Sends an event with no properties, skipping a null or empty name.
     */
    private void trackEvent(String trackName) {
        if (trackName != null && trackName.length() >= 1)
            cleverTapDefaultInstance.pushEvent(trackName);
    }

}
