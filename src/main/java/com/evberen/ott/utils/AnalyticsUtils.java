/*
 * Collects app analytics for a TV client and forwards them to Firebase Analytics and CleverTap
 * through one lazily created shared instance. init must run first: it decides whether Firebase
 * collection is on and obtains the CleverTap handle, and logEvent relies on the Firebase field it
 * sets. The track methods turn cards, page data, overlay info and caller maps into string
 * attribute maps keyed by the constants declared here. trackNewEvent sends such maps to both
 * services, logAnalyticsEvents builds Firebase bundles for a few screen types, and the remaining
 * builders hand their maps to trackEvent. Profile data reaches CleverTap through
 * updateProfileToCleverTap, updateSwitchProfileToCleverTap and the user property methods, and one
 * scratch properties map is reused for every CleverTap event push.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * All state lives in the single instance returned by getInstance: the two SDK handles, their
 * enable flags and the scratch properties map; keys, values and event names are static constants.
 */
public class AnalyticsUtils {

    /**
     * Value written by getAttributes under Language for player and details content, in place of a
     * real language.
     */
    static final String LANGUAGE_ALL = "ALL";
    /**
     * Pay_Type values: in the overlay, watchlist, rating and details builders a pay type of p in
     * any case maps to Paid and any other non-empty code to Free, while trackPlayerPageEvent
     * treats only f as free.
     */
    static final String ATTRIBUTE_FREE_VALUE = "Free";
    static final String ATTRIBUTE_PAID_VALUE = "Paid";


    /**
     * Set only by init when Firebase is enabled; logEvent uses it without a null check, while
     * trackNewEvent checks it first.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Shared CleverTap handle; init sets it when CleverTap is enabled, and trackNewEvent and the
     * profile methods fetch the default instance themselves when it is still null.
     */
    private CleverTapAPI mCleverTapInstance;

    /**
     * Holds the instance created by getInstance.
     */
    private static AnalyticsUtils mAnalyticsUtils;

    private String TAG = AnalyticsUtils.class.getCanonicalName();

    /**
     * Both flags start true and are replaced by init, so before init runs logEvent and the
     * CleverTap pushes act as if both services were on.
     */
    private boolean mEnableFirebaseAnalytics = true, mEnableCleverTap = true;

    /**
     * Scratch map reused by every trackNewEvent call; it is cleared before and after each push, so
     * two calls running at the same time would mix their properties.
     */
    private final HashMap<String, Object> mProperties = new HashMap<>();
    private Context mContext = null;
    private String ATTRIBUTE_BITRATE = "Bit_Rate";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AnalyticsUtils getInstance() {
        if (mAnalyticsUtils == null) {
            mAnalyticsUtils = new AnalyticsUtils();
        }
        return mAnalyticsUtils;
    }

    //Attributes
    public static final String ATTRIBUTE_VALUE_SIGN_FAILURE = "Failure";
    public static final String ATTRIBUTE_VALUE_SOURCE_SIGNIN = "SignIn";
    public static final String ATTRIBUTE_VALUE_SOURCE_SIGNUP = "SignUp";
    public static final String ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE = "Search_Page";
    private static final String ATTRIBUTE_VALUE_SUCCESS =  "Success";
    private static final String ATTRIBUTE_VALUE_FAILURE =  "Failure";
    public static final String ATTRIBUTE_VALUE_FAILURE_REASON =  "Reason";
    private static final String ATTRIBUTE_CHANNEL =  "Channel";
    private static final String ATTRIBUTE_MOVIES =  "Movies";
    private static final String ATTRIBUTE_TV_SHOW =  "TV_Shows";
    private static final String ATTRIBUTE_VOD =  "Vod";
    private static final String ATTRIBUTE_VIDEOS =  "Videos";
    private static final String ATTRIBUTE_LIVE_TV =  "Live_TV";
    public static final String ATTRIBUTE_OTHERS =  "Others";
    public static final String ATTRIBUTE_PACKAGES =  "Packages";
    /**
     * Same key text as ATTRIBUTE_PAYMENT_STATUS, so either constant addresses one entry in a map.
     */
    private static final String ATTRIBUTE_PACKAGE_STATUS =  "Payment_Status";
    public static final String ATTRIBUTE_PAYMENT_FAILURE_REASON =  "Reason";
    /**
     * This key text is shared with ATTRIBUTE_REASON, ATTRIBUTE_PAYMENT_FAILURE_REASON and
     * ATTRIBUTE_VALUE_FAILURE_REASON, so inside one attribute map they all write the same entry
     * and the last write wins.
     */
    private static final String ATTRIBUTE_Reason = "Reason";
    public static final String ATTRIBUTE_PLATFORM =  "Platform";
    private static final String ATTRIBUTE_TIMESTAMP =  "TimeStamp";
    private static final String ATTRIBUTE_SIGNIN_STATUS =  "Signin_Status";
    private static final String ATTRIBUTE_RECOMMENDATIONS =  "Recommendations";
    private static final String ATTRIBUTE_REASON =  "Reason";
    private static final String ATTRIBUTE_USER_ACCOUNT_TYPE =  "User_Account_Type";
    private static final String ATTRIBUTE_USER_NAME =  "Name";
    private static final String ATTRIBUTE_USER_PHONE =  "Phone";
    private static final String ATTRIBUTE_USER_ID =  "Identity";
    private static final String ATTRIBUTE_USER_ACTIVE_NETWORKS =  "Active_Content_Partners";
    public static final String ATTRIBUTE_USER_LANGUAGE_PREFERENCES =  "Language_Preferences";
    public static final String ATTRIBUTE_CHANNEL_ID =  "Channel_Id";
    public static final String ATTRIBUTE_CHANNEL_NAME =  "Channel_Name";
    public static final String ATTRIBUTE_CONTENT_NAME =  "Content_Name";
    public static final String ATTRIBUTE_CONTENT_TYPE =  "Content_Type";
    private static final String ATTRIBUTE_APP_VERSION_CODE = "App_Version_Code";
    public static final String ATTRIBUTE_PLAYBACK_DURATION = "Playback_Duration";
    public static final String ATTRIBUTE_PLAYER_MAX_BITRATE = "Bit_Rate";

    public static final String ATTRIBUTE_LANGUAGE = "Language";
    private static final String ATTRIBUTE_COUNTRY = "Country";
    private static final String ATTRIBUTE_USER_DEVICE_TYPE = "Device_Type";
    private static final String ATTRIBUTE_USER_BOX_ID = "Box_ID";
    private static final String ATTRIBUTE_USER_DEVICE_ID = "Device_ID";
    private static final String ATTRIBUTE_USER_OPERATOR_NAME = "Operator_Name";
    public static final String ATTRIBUTE_ACTION_TYPE = "Action_Type";
    /**
     * Values from here to ATTRIBUTE_USER_RATING contain spaces or an ampersand, unlike the
     * underscore keys; the watchlist builder writes the Add and Remove watchlist texts as the
     * controls value and as the CTA label.
     */
    public static final String ATTRIBUTE_ACT_SOURCE = "ACT Launcher";
    public static final String ATTRIBUTE_ADD_TO_WATCHLIST = "Add To Watchlist";
    public static final String ATTRIBUTE_REMOVE_FROM_WATCHLIST = "Remove From Watchlist";
    public static final String ATTRIBUTE_CATEGORY_NAME = "Category_Name";
    public static final String ATTRIBUTE_DETAILS_MORE = "Details & More";
    public static final String ATTRIBUTE_EPG_BANNER_VALUE = "EPG Banner";
    public static final String ATTRIBUTE_EPG_CLICK_VALUE = "EPG Click";
    public static final String ATTRIBUTE_EPISODE_NAME = "Episode_Name";
    public static final String ATTRIBUTE_MENU_NAME = "Menu_Name";
    public static final String ATTRIBUTE_PAY_TYPE = "Pay_Type";
    public static final String ATTRIBUTE_PROGRAM_END_TIME = "Program_End_Time";
    public static final String ATTRIBUTE_PROGRAM_NAME = "Program_Name";
    public static final String ATTRIBUTE_PROGRAM_POSITION = "Program_Position";
    public static final String ATTRIBUTE_PROGRAM_START_TIME = "Program_Start_Time";
    public static final String ATTRIBUTE_PROGRAM_TIME = "Program_Time";
    public static final String ATTRIBUTE_REMOTE_CHANNEL_NUMBER = "Remote_Channel_Number";
    public static final String ATTRIBUTE_SEARCH_QUERY = "Query";
    public static final String ATTRIBUTE_SEARCH_SUGGESTIONS = "Suggestions";
    public static final String ATTRIBUTE_SESSION_DURATION = "Session_Duration";
    public static final String ATTRIBUTE_SETTING_ACCOUNT = "Account";
    public static final String ATTRIBUTE_SETTING_ACTIVE_SCREEN = "Active Screens";
    public static final String ATTRIBUTE_SETTING_CLOSED_CAPTIONS = "Closed_Captions";
    public static final String ATTRIBUTE_SETTING_CONTENT_PARTNERS = "Content Partners";
    public static final String ATTRIBUTE_SUBSCRIPTION_STATUS = "Subscription_Status";
    public static final String ATTRIBUTE_TARGET_PAGE_TYPE = "Target_Page_Time";
    public static final String ATTRIBUTE_USER_LANGUAGE = "User_Language";
    public static final String ATTRIBUTE_USER_RATING = "User Rating";
    public static final String ATTRIBUTE_USER_TYPE = "User_Type";
    public static final String ATTRIBUTE_WATCH_LATEST_EPISODE = "Watch_Latest_Episode";


    //Events
    public static final String EVENT_SIGN_IN = "Sign_In";
    public static final String EVENT_SIGN_UP = "Sign_up";
    public static final String EVENT_SIGNOUT = "Sign_Out";
    public static final String EVENT_SEARCH_QUERY = "Search_Query";
    public static final String EVENT_SEARCH_RESULTS = "Search_Results";
    public static final String EVENT_PLAY_START = "Play_Started";
    public static final String EVENT_TV_SHOW = "TV_Shows";
    public static final String EVENT_MOVIES = "Movies";
    /**
     * Page event names; EVENT_PAGE_HOME also serves as the fixed Source value of banner events.
     */
    public static final String EVENT_PAGE_HOME =  "Home_Menu";
    public static final String EVENT_PAGE_SETTINGS =  "Settings_Page";
    public static final String EVENT_PAGE_FAVOURITES =  "Favourites_Page";
    public static final String EVENT_PAGE_FAVOURITES_MENU =  "Favourites_Menu";
    public static final String EVENT_PAGE_LIVE_TV =  "FS_liveTV_menu";
    public static final String EVENT_PAGE_MYACTION =  "FS_myaction_menu";
    public static final String EVENT_PAGE_ON_DEMANDS =  "FS_ondemand_menu";
    public static final String EVENT_PAGE_MY_RECORDINGS =  "My_Recordings_Page";
    public static final String EVENT_PAGE_MOVIE =  "Movies_Menu";
    public static final String EVENT_PAGE_KIDS =  "Kids_Menu";
    public static final String EVENT_PAGE_DEVOTIONAL =  "Devotional_Menu";
    public static final String EVENT_PAGE_INFOTAINMENT =  "Infotainment_Menu";
    public static final String EVENT_PAGE_SHOWS =  "Shows_Menu";
    public static final String EVENT_PAGE_SEARCH =  "Search_Page";
    public static final String EVENT_PAGE_SPORTS =  "Sports_Menu";
    /**
     * EVENT_PAGE_TV_GUIDE, EVENT_OTT_TV, SOURCE_TVGUIDE and PARAM_LIVE all hold the same text as
     * the ATTRIBUTE_LIVE_TV key, so a TV guide event and a Live_TV attribute share one name.
     */
    public static final String EVENT_PAGE_TV_GUIDE =  "Live_TV";
    public static final String EVENT_OTT_TV =  "Live_TV";
    public static final String EVENT_DETAIL_PAGE_CLICKS =  "Detail_Page_Clicks";
    public static final String EVENT_DETAILS_PAGE =  "Detail_Page";
    public static final String EVENT_BOTTOM_RENDERING = "Bottom_Rendering";
    public static final String EVENT_VIEW_ALL = "View_All";
    public static final String EVENT_OVERLAY_PAGE = "Overlay_Page";
    public static final String EVENT_SIGN_IN_CLICKS = "Sign_in_Clicks";
    /**
     * EVENT_TV_SHOW_PLAYER, EVENT_MINI_THEATER_PLAYER, EVENT_LIVE_TV_PLAYER_PAGE,
     * EVENT_CATCH_UP_PLAYER and EVENT_PLAYER_PAGE all name the same Player_Page event, so the kind
     * of player shows only in the attributes.
     */
    public static final String EVENT_TV_SHOW_PLAYER = "Player_Page";
    private static final String EVENT_MINI_THEATER_PLAYER = "Player_Page";
    public static final String EVENT_PAUSE = "Pause";
    public static final String EVENT_RESUME = "Resume";
    public static final String EVENT_BANNERS = "Banners";
    public static final String EVENT_USER_RATING = "User_Rating";
    public static final String EVENT_REMOVE_WATCHLIST = "Remove_From_Watchlist";
    public static final String EVENT_ADD_TO_WATCHLIST = "Add_To_Watchlist";
    public static final String EVENT_PACKAGES = "Packages_Page";
    public static final String EVENT_SIGN_UP_CLICKS = "Sign_up_Clicks";
    public static final String EVENT_OVERLAY_CLICKS = "Overlay_Clicks";
    public static final String EVENT_PAYMENT = "Payment";
    private static final String EVENT_LIVE_TV_PLAYER_PAGE = "Player_Page";
    public static final String ATTRIBUTE_OVERLAY_EPISODE_NAME = "Episode_Name";
    public static final String OVERLAY_CTA = "CTA_Clicked";
    public static final String EVENT_IPTV_MENU = "IPTV_Menu";
    /**
     * This and several names below are public but not final, so any class can replace the text at
     * run time and later events use the new value.
     */
    public static String EVENT_ISP_CONTENT_CLICK = "ISP_Content_Clicks";
    public static final String EVENT_PACKAGES_SELECTION = "Order_Summary";
    public static final String EVENT_REMOTE_CHANNEL_NAVIGATION = "Remote_Channel_Navigation";
    public static final String EVENT_PLAYER_RECOMMENDATION = "Player_Recommendation";
    /**
     * trackCardClickEvent compares its event argument with EVENT_EPISODES, EVENT_CATCH_UP,
     * MENU_CATCHUP and EVENT_CATCH_UP_DETAILS to choose which attributes to keep.
     */
    public static String EVENT_EPISODES = "Episodes";
    public static String EVENT_MENU_SETTINGS = "Settings_Menu";
    public static String EVENT_CATCH_UP = "Catchup_Menu";
    public static String EVENT_CATCH_UP_DETAILS = "Catch_Up_Details";
    public static String MENU_CATCHUP = "Catch_Up_Menu";
    public static String EVENT_HOME = "Home";
    /**
     * Firebase event name that logAnalyticsEvents uses for the PLAYER screen type.
     */
    public static String EVENT_PLAYER = "player";
    private static final String EVENT_CATCH_UP_PLAYER = "Player_Page";
    public static final String TV_SHOW_CONTENT_TYPE= "tvshowdetails";
    public static final String MOVIE_CONTENT_TYPE= "movie";
    public static String VIDEO_PLAYER= "Video Player";
    public static String MOVIE_PLAYER= "Movie Player";
    public static String TVSHOW_PLAYER= "TvShow Player";
    public static String CATCHUP_PLAYER= "Catchup Player";
    public static String OTHER_PLAYER= "Player";
    public static String ATTRIBUTE_TIME_STAMP =  "Time_Stamp";
    public static final String ATTRIBUTE_GENRE_CATEGORY =  "Content_Genre";
    public static final String ATTRIBUTE_IS_FAVOURITE =  "Favourite";
    public static String ATTRIBUTE_SEASON_NAME =  "Season_Name";
    public static final String ATTRIBUTE_SECTION_NAME =  "Section_Name";
    public static final String ATTRIBUTE_BANNER_NAME =  "Banner_Name";
    public static final String ATTRIBUTE_BANNER_ID =  "Banner_ID";
    public static final String ATTRIBUTE_AUTO_PLAY =  "Auto_Play";
    public static final String ATTRIBUTE_CONTENT_POSITION =  "Content_Position";
    public static final String ATTRIBUTE_MOVIE_SECTION_POSITION =  "Section_Position";
    public static final String ATTRIBUTE_PLAYER_CONTROLS =  "Player_Controls";
    /**
     * Same key text as ATTRIBUTE_CONTENT_POSITION, just as ATTRIBUTE_MOVIE_SECTION_POSITION shares
     * Section_Position with ATTRIBUTE_SECTION_POSITION.
     */
    public static final String ATTRIBUTE_MOVIE_CONTENT_POSITION = "Content_Position";
    public static final String ATTRIBUTE_BROWSE_EPISODES = "Browse_Episodes";
    public static final String ATTRIBUTE_CATCHUP = "Catchup";
    public static final String ATTRIBUTE_USER_LOCATION = "User_Location";
    public static final String ATTRIBUTE_RECOMMENDATION = "Recommendation";
     static final String ATTRIBUTE_VIEW_ALL = "View_All";
    static final String VIEW_ALL = "View_All";
    public static final String ATTRIBUTE_PARTNERS = "Partners";
    public static final String ATTRIBUTE_SECTION_MENU =  "Section_Menu";

     public static final String ATTRIBUTE_SOURCE = "Source";
    public static final String ATTRIBUTE_DETAIL_PAGE = "Detail_Page";

    /**
     * ATTRIBUTE_SOURCE_FROM and ATTRIBUTE_SOURCE_MENU hold the same key; trackViewAllNavigation
     * writes the cleaned source under it instead of under Source.
     */
    public static final String ATTRIBUTE_SOURCE_FROM =  "Source_Menu";
    public static final String ATTRIBUTE_MI_DETAIL_PAGE =  "MI_Detail_Page";
    public static final String ATTRIBUTE_SOURCE_MENU =  "Source_Menu";
    public static final String ATTRIBUTE_FREE_CONTENT =  "Free_Content";
    public static final String ATTRIBUTE_PAID_CONTENT =  "Paid_Content";
    public static final String ATTRIBUTE_LAST_PLAYED_CHANNEL =  "Last_Played_Channel";
    public static final String ATTRIBUTE_SECTION_POSITION =  "Section_Position";
    public static final String ATTRIBUTE_START_OVER =  "Start_Over";
    public static final String ATTRIBUTE_UP_NEXT =  "Up_Next";
    public static final String ATTRIBUTE_LIVE =  "Live";
    public static final String ATTRIBUTE_NEXT_VIDEO =  "Next_Video";
    public static final String ATTRIBUTE_PLAYER_SubTitle =  "Subtitle";
    public static final String ATTRIBUTE_PLAYER_START_OVER =  "Start_Over";
    public static final String ATTRIBUTE_PLAYER_UP_NEXT =  "Up_Next";
    public static final String ATTRIBUTE_PLAYER_GO_LIVE =  "Go_Live";
    public static final String ATTRIBUTE_PLAYER_NEXT_VIDEO =  "Next_Video";
    public static final String ATTRIBUTE_PLAYER_SUBTITLE_OFF =  "Subtitles_Off";
    public static final String ATTRIBUTE_PLAYER_SUBTITLE_ON =  "Subtitles_On";
    public static final String ATTRIBUTE_PLAYER_RECOMMENDATIONS =  "Recommendations";
    public static final String ATTRIBUTE_OVERLAY_CONTROLS =  "Controls";
    public static final String ATTRIBUTE_OVERLAY_FAVOTITES =  "Favorites";
    public static final String ATTRIBUTE_CHANNEL_LEFT =  "Channel_Left";
    public static final String ATTRIBUTE_CHANNEL_RIGHT =  "Channel_Right";
    public static final String ATTRIBUTE_CHANNEL_UP =  "Channel_Up";
    public static final String ATTRIBUTE_CHANNEL_DOWN =  "Channel_Down";
    public static final String ATTRIBUTE_PACKAGE_NAME =  "Package_Name";
    public static final String ATTRIBUTE_PACKAGE_DURATION =  "Package_Duration";
    public static final String ATTRIBUTE_PACKAGE_PAYMENT_VALUE =  "Payment_Value";
    public static final String ATTRIBUTE_PACKAGE_PAYMENT_GATEWAY =  "Payment_Gateway";
    public static final String ATTRIBUTE_PACKAGE_PAYMENT_CURRENCY_TYPE =  "CURRENCY_TYPE";
    public static final String ATTRIBUTE_PACKAGE_TYPE =  "Package_Type";
    public static final String ATTRIBUTE_PACKAGE_IS_FREE_TRAIL =  "is_Free_Trail";
    public static final String ATTRIBUTE_PARTNER_NAME =  "Partner Name";
    public static final String ATTRIBUTE_PAYMENT_STATUS =  "Payment_Status";
    public static final String ATTRIBUTE_PAYMENT_SUCCESS =  "Success";
    public static final String ATTRIBUTE_PAYMENT_FAILURE =  "Failure";
    public static final String ATTRIBUTE_USER_LAST_CLICKED_CONTENT = "Last_Clicked_Content";
    public static final String ATTRIBUTE_USER_LAST_CLICKED_PARTNER = "Last_Clicked_Partner";
    public static final String ATTRIBUTE_PACKAGE_OPERATOR_NAME =  "Operator_Name";
    private static final String ATTRIBUTE_USER_ACTIVATED_PACKAGE = "Package_Name";
    public static final String ATTRIBUTE_NETWORK_CODE = "Network Code";
    public static final String ATTRIBUTE_SCHEDULED_PROGRAM = "Scheduled_Program";
    public static final String ATTRIBUTE_CHANNELS_POSITION = "Channels_Position";
    public static final String ATTRIBUTE_CHANNEL_NUMBER = "Channel_Number";

    public static final String IPTV_CLICKED = "IPTV_CLICKED";
    /**
     * Fallback written by getAttributes when a card's content type, title or pay type is missing.
     */
    public static final String NOT_AVAILABLE = "Not_Available";
    public static final String SOURCE_TVGUIDE = "Live_TV";

    public static final String EVENT_PLAYER_PAGE = "Player_Page";

    public static final String ATTRIBUTE_SETTING_SWITCH_PROFILES = "Switch_Profiles";
    public static final String ATTRIBUTE_GO_LIVE =  "Go_Live";
    public static final String EVENT_PLAYER_CONTROLS = "Player_Controls";

    public static final String EVENT_PAYMENT_SUCCESS_PAGE = "Payment";

    public static final String ATTRIBUTE_FILTER_TYPE = "filter_type";
    public static final String ATTRIBUTE_FILTER_VALUE = "filter_value";
    public static final String ATTRIBUTE_AD_POSITION = "ad_position";
    public static final String ATTRIBUTE_AD_NAME = "ad_name";

    /**
     * Keys read from bundleData by logAnalyticsEvents: the PLAYER case sends PARAM_CONTENT_TYPE as
     * Firebase's content type and copies each entry from PARAM_LIVE through PARAM_VOD under its
     * own key, while PARAM_PLAN_NAME, PARAM_CURRENCY and PARAM_VALUE feed the payment bundle and
     * PARAM_SIGN_UP_METHOD the sign-up method.
     */
    public static String PARAM_VOD="vod";
    public static String PARAM_LOOK_BACK="Look_Back";
    public static String PARAM_LIVE="Live_TV";
    public static String PARAM_TV_SHOW="TV_Show";
    public static String PARAM_MOVIES="Movie";
    public static String PARAM_RECORDINGS="Recordings";
    public static String PARAM_CONTENT_TYPE="param_content_type";
    public static String PARAM_SEARCH_TERM="param_search_term";
    public static String PARAM_SIGN_UP_METHOD="param_sign_up_method";
    public static String PARAM_VALUE="param_value";
    public static String PARAM_CURRENCY="param_currency";
    public static String PARAM_PLAN_NAME="plan_name";
    public static  String PARAM_CONTENT_NAME="content_name";
    public static  String PARAM_RECOMMENDATIONS="Recommendations";

    /**
     * Must run before events are logged. Firebase collection follows
     * Constants.ENABLE_FIREBASE_ANALYTICS rather than an argument: when it is off, collection is
     * disabled on the shared Firebase instance and mFirebaseAnalytics stays unset. CleverTap is
     * bound only when enableCleverTap is true, and its log level is verbose or off depending on
     * isDebugEnable.
     */
    public void init(Context context, boolean enableCleverTap, boolean isDebugEnable){
        mEnableFirebaseAnalytics = Constants.ENABLE_FIREBASE_ANALYTICS;
        mContext = context;
        mEnableCleverTap = enableCleverTap;
        if (mEnableFirebaseAnalytics) {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } else {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
        }
        if (mEnableCleverTap) {
            // Uses the application context, which lives as long as the process, rather than the
            // context passed in.
            mCleverTapInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
            if (isDebugEnable) {
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.VERBOSE);
            } else {
                CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF);
            }
            // getDefaultInstance may return null, so device network reporting is switched on only
            // for an instance that was actually returned.
            if (mCleverTapInstance != null) {
                mCleverTapInstance.enableDeviceNetworkInfoReporting(true);
            }
        }

    }



    /**
     * Sends to Firebase only while mEnableFirebaseAnalytics is set; because that flag is true by
     * default, it depends on init having stored mFirebaseAnalytics. A null bundle sends the event
     * without parameters.
     */
    private void logEvent(String event, Bundle bundle) {
        if (mEnableFirebaseAnalytics) {
            if (bundle != null) {
                mFirebaseAnalytics.logEvent(event, bundle);
            } else {
                mFirebaseAnalytics.logEvent(event, null);
            }
        }
    }private void trackEvent(String event) {
    }

    /**
     * The path here that sends one event to both Firebase and CleverTap. A null or empty event
     * name is ignored. The caller's map is changed in place, so it must be non-null and writable.
     * Firebase receives every entry as a string, null and empty values included, while CleverTap
     * receives only entries with a non-null, non-empty value. Example: a map {Source=Home,
     * Language=""} reaches CleverTap as Source, tab and Platform only.
     */
    public void trackNewEvent(String event, Map<String, String> attributes) {

        if (event != null && event.length() >= 1) {

            // These two entries overwrite any caller values stored under the same keys.
            attributes.put("tab","Free streaming");
            attributes.put(ATTRIBUTE_PLATFORM, AnalyticsManager.getPlatform());

            OttCLog.e("ClevertapEvent", "eventname " + event);
            OttCLog.e("ClevertapEvent", "properties " + attributes);
            if (attributes != null && attributes.size() < 1) {
                trackEvent(event);
                return;
            }

            // Firebase is used whenever init created its handle; the enable flag itself is not
            // checked on this path.
            if (mFirebaseAnalytics != null)  {
                Bundle bundle = createBundleFireBase(attributes);
                mFirebaseAnalytics.logEvent(event, bundle);
            }

            // When init never ran or CleverTap was off at init, the default instance is fetched
            // from the application context here, yet the push below still requires
            // mEnableCleverTap.
            if (mCleverTapInstance == null) {
                mCleverTapInstance = CleverTapAPI.getDefaultInstance(OttApplication.getContext());
            }

            if (mEnableCleverTap) {
                if (mCleverTapInstance != null) {
                    String val;
                    // The shared map is cleared before filling and again after the push, so values
                    // from an earlier event cannot leak into this one.
                    mProperties.clear();
                    if (attributes != null && attributes.size() > 0) {
                        for (Map.Entry<String, String> entry : attributes.entrySet()) {
                            val = entry.getValue();
                            if (val != null && !val.equalsIgnoreCase("")) {
                                mProperties.put(entry.getKey(), val);
                            }
                        }
                    }
                    // If every value was filtered out, the event is pushed with no properties.
                    if (mProperties.size() > 0) {
                        mCleverTapInstance.pushEvent(event, mProperties);
                    } else {
                        mCleverTapInstance.pushEvent(event);
                    }
                    mProperties.clear();
                }
            }
        }
    }

    /**
     * The source argument becomes the event name, and attributes are handed to trackEvent
     * unchanged.
     */
    public void trackAnalyticsEvent(ScreenType screenType, String mScreen, Object content, Object networkInfo, String source, String extra, Map<String, String> attributes){
        trackEvent(source, attributes);
    }

    /**
     * Sends the new language text, platform, OS and user type through trackNewEvent. A user counts
     * as paid when the logged user has at least one package, and as free when there is no user, no
     * package list or an empty one.
     */
    public void trackLanguageSelectedEvent(Activity activity,String text)
    {
        Map<String, String> map = new HashMap<>();
        map.put("new_languages", text);
        map.put(ATTRIBUTE_PLATFORM, AnalyticsManager.getPlatform());
        map.put("os", AnalyticsManager.getInstance().OS);

        //User Type
        User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
        String user_type = (user != null && user.getPackages() != null && user.getPackages().size() > 0) ? "paid" : "free";
        map.put(ATTRIBUTE_USER_TYPE, user_type);

        trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_LANGUAGES_SELECTED, map);

    }

    /**
     * Same user-type rule as trackLanguageSelectedEvent; the source is stored without the '>'
     * replacement that most other builders apply.
     */
    public void trackLanguagePageAppearedEvent(Activity activity, String source)
    {
        Map<String, String> map = new HashMap<>();
        map.put(AnalyticsUtils.ATTRIBUTE_SOURCE, source);
        map.put(AnalyticsUtils.ATTRIBUTE_PLATFORM, AnalyticsManager.getPlatform());
        map.put("os", AnalyticsManager.getInstance().OS);

        //User Type
        User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
        String user_type = (user != null && user.getPackages() != null && user.getPackages().size() > 0) ? "paid" : "free";
        map.put(ATTRIBUTE_USER_TYPE, user_type);
        trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_LANGUAGE_SELECTION_PAGE_APPEARED, map);
    }

    /**
     * App launch event; source is stored as given and the user type follows the package count of
     * the logged user.
     */
    public void trackAppLaunch(Activity activity,String source)
    {
        Map<String, String> map = new HashMap<>();
        map.put(AnalyticsUtils.ATTRIBUTE_SOURCE,source);
        map.put(AnalyticsUtils.ATTRIBUTE_PLATFORM,AnalyticsManager.getPlatform());

        User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
        String user_type = (user != null && user.getPackages() != null && user.getPackages().size() > 0) ? "paid" : "free";
        map.put(ATTRIBUTE_USER_TYPE, user_type);


        trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_APP_LAUNCH,map);
    }


    /**
     * Records the source page and menu name with the platform through trackNewEvent.
     */
    public void trackSliderMenuClickeEvent(Activity activity, String SourcePage, String MenuName) {
        Map<String, String> map = new HashMap<>();
        map.put(AnalyticsUtils.ATTRIBUTE_PLATFORM, AnalyticsManager.getPlatform());
        map.put(AnalyticsUtils.ATTRIBUTE_SOURCE, SourcePage);
        map.put(AnalyticsUtils.ATTRIBUTE_MENU_NAME, MenuName);

        trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_MENU_CLICKED, map);

    }




    /**
     * source must be non-null, since it is compared before any check. Three sources are renamed
     * before the '>' cleanup: favorites becomes the watchlist menu string resource, and the two
     * details page constants become MI_Detail_Page and Detail_Page. A null error means success;
     * otherwise the event records Failure.
     */
    public void trackAnalyticsSignInEvent(Activity activity, com.evberen.ottsdk.model.Error error, String source, String reason) {
        Map<String, String> map = new HashMap<>();

        if (source.equalsIgnoreCase("favorites")) {
            source = activity.getResources().getString(R.string.fl_watchlist_menu);
        } else if (source.equalsIgnoreCase(Constants.MI_DETAILS_PAGE)) {
            source = AnalyticsUtils.ATTRIBUTE_MI_DETAIL_PAGE;
        } else if (source.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
            source = AnalyticsUtils.ATTRIBUTE_DETAIL_PAGE;
        }

        map.put(ATTRIBUTE_SOURCE, (replaceSymbol(source)));
        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        if (error == null) {
            map.put(ATTRIBUTE_SIGNIN_STATUS, ATTRIBUTE_VALUE_SUCCESS);

            try {

                // The profile is pushed before the CleverTap fields are read, and any exception in
                // this block is swallowed, so the event still goes out with the entries set so
                // far.
                updateProfileToCleverTap(activity);

                String subscription_status = "";
                String operator_name = "";
                String customer_type = "";

                User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
                if (user != null && user.getClevertap() != null) {
                    // Active only when the customer type equals subscribed in any case; a missing
                    // customer type or a missing CleverTap record gives Inactive or an empty
                    // status.
                    subscription_status = ((user.getClevertap().getCustomerType() != null && user.getClevertap().getCustomerType().equalsIgnoreCase("subscribed")) ? "Active" : "Inactive");
                    operator_name = user.getClevertap().getOperatorName() != null ? user.getClevertap().getOperatorName() : "";
                    customer_type = user.getClevertap().getCustomerType() != null ?  user.getClevertap().getCustomerType() : "";
                }

                map.put(ATTRIBUTE_USER_TYPE, customer_type);
                map.put(ATTRIBUTE_USER_OPERATOR_NAME, operator_name);
                map.put(ATTRIBUTE_SUBSCRIPTION_STATUS, subscription_status);
                map.put(ATTRIBUTE_Reason, reason);

            } catch (Exception e) {
            }
        } else {
            // Reason is written twice under one key, so the error message replaces the reason
            // argument.
            map.put(ATTRIBUTE_SIGNIN_STATUS, ATTRIBUTE_VALUE_SIGN_FAILURE);
            map.put(ATTRIBUTE_Reason,reason);
            map.put(ATTRIBUTE_Reason, error.getMessage());
        }
        trackEvent(AnalyticsUtils.EVENT_SIGN_IN, map);
    }

    /**
     * Builds watchlist add or remove attributes from info or, when info is null, from the caller
     * map, which must then be non-null. Any NullPointerException in the method is caught and drops
     * the event silently, for example a null source. triggered equal to true in any case means
     * add; anything else, null included, means remove. The caller map gains a controls entry and
     * is forwarded to a click builder before the favourite event goes out through trackNewEvent.
     */
    public void trackWatchlistEvent(final Activity activity, String source, String triggered,
                                     BottomTemplateInfo info,HashMap<String,String> map) {

        try {

            String language = "";
            String pay_type = "";
            String content_type = "";
            String partners = "";
            String name = "";

            HashMap<String,String> attributes = new HashMap<>();

            if (info != null) {
                // With info present, each of the four fields falls back to an empty string when
                // missing or empty; info.getData() itself must not be null.
                language = (info.getData().getLanguage() != null && !info.getData().getLanguage().isEmpty()) ? info.getData().getLanguage() : "";
                pay_type = (info.getData().getPayType() != null && !info.getData().getPayType().isEmpty()) ? info.getData().getPayType() : "";
                content_type = (info.getData().getClevertapContentType() != null && !info.getData().getClevertapContentType().isEmpty()) ? info.getData().getClevertapContentType() : "";
                name = (info.getData().getName() != null && !info.getData().getName().isEmpty()) ? info.getData().getName() : "";

                // The partner comes from the first network in the deep link info; with no usable
                // entry the network id stays 0 and is still looked up.
                List<NetworkInfo> listNetworkInfo = NavigationUtils.getNetWorkInfoListFromString(info.getData().getDeeplink_info());
                int networkId = 0;
                if (listNetworkInfo != null && listNetworkInfo.size() > 0 && listNetworkInfo.get(0) != null) {
                    networkId = listNetworkInfo.get(0).getNetworkId();
                }
                Networks network = NavigationUtils.getNetworkById(activity, networkId);
                partners = network != null ? network.getName() : "";
            }
            else
            {
                // Keys read from the caller map in this branch: language, Constants.PAY_TYPE,
                // content_type, dialog_key_message_title and key_deep_link_url, the last passed to
                // the parser even when absent.
                if(map.containsKey("language"))
                {
                    language = map.get("language");
                }
                if(map.containsKey(Constants.PAY_TYPE))
                {
                    pay_type = map.get(Constants.PAY_TYPE);
                }
                if(map.containsKey("content_type"))
                {
                    content_type = map.get("content_type");
                }
                if(map.containsKey("dialog_key_message_title"))
                {
                    name = map.get("dialog_key_message_title");
                }
                List<NetworkInfo> listNetworkInfo = NavigationUtils.getNetWorkInfoListFromString(map.get("key_deep_link_url"));
                int networkId = 0;
                if (listNetworkInfo != null && listNetworkInfo.size() > 0 && listNetworkInfo.get(0) != null) {
                    networkId = listNetworkInfo.get(0).getNetworkId();
                }
                Networks network = NavigationUtils.getNetworkById(activity, networkId);
                partners = network != null ? network.getName() : "";

            }


            // Language is added only when it contains a non-blank character.
            if (language != null && language.trim().length() > 0) {
                attributes.put(ATTRIBUTE_LANGUAGE, language);
            }
            // A pay type of p in any case is Paid, any other non-empty code is Free, and an empty
            // one adds no Pay_Type entry.
            if (pay_type != null && !pay_type.isEmpty()) {
                if (pay_type.equalsIgnoreCase("p")) {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_PAID_VALUE);
                } else {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_FREE_VALUE);
                }
            }

            // User type here follows the package list, not the CleverTap customer type used by the
            // sign-in builder.
            User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
            String user_type = (user != null && user.getPackages() != null && user.getPackages().size() > 0) ? "paid" : "free";
            attributes.put(ATTRIBUTE_USER_TYPE, user_type);



            // In this builder the partner name is only logged and is not added to the attributes.
            OttLog.debug("partner", partners);

            String source_new = "";
            // The details page constants are renamed before the '>' cleanup; any other non-empty
            // source passes through, and a null or empty source becomes an empty string.
            if (source != null && !source.isEmpty()) {
                if (source.equalsIgnoreCase(Constants.MI_DETAILS_PAGE)) {
                    source_new = AnalyticsUtils.ATTRIBUTE_MI_DETAIL_PAGE;
                } else if (source.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
                    source_new = AnalyticsUtils.ATTRIBUTE_DETAIL_PAGE;
                } else {
                    source_new = source;
                }
            }

            attributes.put(ATTRIBUTE_SOURCE, (replaceSymbol(source_new)));
            attributes.put(ATTRIBUTE_CONTENT_TYPE, content_type);
            // The content name goes under a key chosen by type: Movies to Movies, live to Live_TV,
            // epg to Catchup, and anything else, an empty type included, to TV_Shows. Example:
            // type epg and name News give Content_Type=epg and Catchup=News.
            if (content_type.equalsIgnoreCase("Movies")) {
                attributes.put(ATTRIBUTE_MOVIES, name);
            }
            else if(content_type.equalsIgnoreCase("live")){
                attributes.put(ATTRIBUTE_LIVE_TV, name);
            }
            else if(content_type.equalsIgnoreCase("epg")){
                attributes.put(ATTRIBUTE_CATCHUP, name);
            }else {
                attributes.put(ATTRIBUTE_TV_SHOW, name);
            }

            if (map != null && map.containsKey(ATTRIBUTE_SECTION_NAME)) {
                attributes.put(ATTRIBUTE_SECTION_NAME, map.get(ATTRIBUTE_SECTION_NAME));
            }
            // A null caller map is replaced only here, after the info branch, so the click
            // builders below always get a map they can write into.
            if (map == null) {
                map = new HashMap<>();
            }
            attributes.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
            if (triggered != null && triggered.equalsIgnoreCase("true")) {
                map.put("controls", ATTRIBUTE_ADD_TO_WATCHLIST);
                // A source containing the lowercase text details (case-sensitive) goes to the
                // details click event and every other source to the overlay click event; either
                // one is sent before the favourite event.
                if (source.contains("details")) {
                    trackDetailsPageClickEvent(activity, source,  ATTRIBUTE_ADD_TO_WATCHLIST, map);
                }
                else {
                    trackOverlayClickEvent(activity, source,  ATTRIBUTE_ADD_TO_WATCHLIST, info, map);
                }                trackNewEvent(AnalyticsManager.getInstance().EVENT_MY_FAVORITES, attributes);
            } else {
                map.put("controls",ATTRIBUTE_REMOVE_FROM_WATCHLIST);
                if (source.contains("details")) {
                    trackDetailsPageClickEvent(activity, source,  ATTRIBUTE_REMOVE_FROM_WATCHLIST, map);
                }
                else {
                    trackOverlayClickEvent(activity, source,  ATTRIBUTE_REMOVE_FROM_WATCHLIST, info, map);
                }                trackNewEvent(AnalyticsManager.getInstance().EVENT_REMOVE_MY_FAVORITES, attributes);
            }
        }catch (NullPointerException e){

        }
    }

    /**
     * Same input rules as trackWatchlistEvent: info first, otherwise the caller map, which must
     * then be non-null, and any NullPointerException drops the event. Unlike the watchlist builder
     * it adds the partner and operator names, and it passes the result to trackEvent rather than
     * trackNewEvent.
     */
    public void trackUserRatingEvent(Activity activity, String source, BottomTemplateInfo info,
                                    HashMap<String,String> map) {
        try {
            String language = "";
            String pay_type = "";
            String content_type = "";
            String partners = "";
            String name = "";

            HashMap<String,String> attributes = new HashMap<>();

            if (info != null) {
                language = (info.getData().getLanguage() != null && !info.getData().getLanguage().isEmpty()) ? info.getData().getLanguage() : "";
                pay_type = (info.getData().getPayType() != null && !info.getData().getPayType().isEmpty()) ? info.getData().getPayType() : "";
                content_type = (info.getData().getClevertapContentType() != null && !info.getData().getClevertapContentType().isEmpty()) ? info.getData().getClevertapContentType() : "";
                name = (info.getData().getName() != null && !info.getData().getName().isEmpty())? info.getData().getName() : "";

                List<NetworkInfo> listNetworkInfo = NavigationUtils.getNetWorkInfoListFromString(info.getData().getDeeplink_info());
                int networkId = 0;
                if (listNetworkInfo != null && listNetworkInfo.size() > 0 && listNetworkInfo.get(0) != null) {
                    networkId = listNetworkInfo.get(0).getNetworkId();
                }
                Networks network = NavigationUtils.getNetworkById(activity, networkId);
                partners = network != null ? network.getName() : "";
            }
            else
            {
                if(map.containsKey("language"))
                {
                    language = map.get("language");
                }
                if(map.containsKey(Constants.PAY_TYPE))
                {
                    pay_type = map.get(Constants.PAY_TYPE);
                }
                if(map.containsKey("content_type"))
                {
                    content_type = map.get("content_type");
                }
                if(map.containsKey("dialog_key_message_title"))
                {
                    name = map.get("dialog_key_message_title");
                }
                List<NetworkInfo> listNetworkInfo = NavigationUtils.getNetWorkInfoListFromString(map.get("key_deep_link_url"));
                int networkId = 0;
                if (listNetworkInfo != null && listNetworkInfo.size() > 0 && listNetworkInfo.get(0) != null) {
                    networkId = listNetworkInfo.get(0).getNetworkId();
                }
                Networks network = NavigationUtils.getNetworkById(activity, networkId);
                partners = network != null ? network.getName() : "";
            }


            if (language != null && language.trim().length() > 0) {
                attributes.put(ATTRIBUTE_LANGUAGE, language);
            }
            if (pay_type != null && !pay_type.isEmpty()) {
                if (pay_type.equalsIgnoreCase("p")) {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_PAID_VALUE);
                } else {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_FREE_VALUE);
                }
            }

            OttLog.debug("partner", partners);
            // Partners is always written, as an empty string when no network matches.
            attributes.put(ATTRIBUTE_PARTNERS, partners);

            String source_new = "";
            if (source != null && !source.isEmpty()) {
                if (source.equalsIgnoreCase(Constants.MI_DETAILS_PAGE)) {
                    source_new = AnalyticsUtils.ATTRIBUTE_MI_DETAIL_PAGE;
                } else if (source.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
                    source_new = AnalyticsUtils.ATTRIBUTE_DETAIL_PAGE;
                } else {
                    source_new = source;
                }
            }

            attributes.put(ATTRIBUTE_SOURCE, (replaceSymbol(source_new)));
            attributes.put(ATTRIBUTE_CONTENT_TYPE, content_type);
            // Only Movies in any case is told apart here; live and epg content are filed under
            // TV_Shows.
            if (content_type.equalsIgnoreCase("Movies")) {
                attributes.put(ATTRIBUTE_MOVIES, name);
            }
            else {
                attributes.put(ATTRIBUTE_TV_SHOW, name);
            }
            if (map != null && map.containsKey(ATTRIBUTE_SECTION_NAME)) {
                attributes.put(ATTRIBUTE_SECTION_NAME, map.get(ATTRIBUTE_SECTION_NAME));
            }
            attributes.put(ATTRIBUTE_USER_OPERATOR_NAME, getOperatorName(activity));
            attributes.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
            trackEvent(AnalyticsUtils.EVENT_USER_RATING, attributes);
        }catch (NullPointerException e){

        }
    }

    /**
     * Reads the same CleverTap customer fields as the sign-in success path; with no user or no
     * CleverTap data all three values are empty strings.
     */
    public void trackSignOutEvent(Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());


        String subscription_status = "";
        String operator_name = "";
        String customer_type = "";

        User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
        if (user != null && user.getClevertap() != null) {
            subscription_status = ((user.getClevertap().getCustomerType() != null && user.getClevertap().getCustomerType().equalsIgnoreCase("subscribed")) ? "Active" : "Inactive");
            operator_name = user.getClevertap().getOperatorName() != null ? user.getClevertap().getOperatorName() : "";
            customer_type = user.getClevertap().getCustomerType() != null ?  user.getClevertap().getCustomerType() : "";
        }

        map.put(ATTRIBUTE_USER_TYPE, customer_type);
        map.put(ATTRIBUTE_USER_OPERATOR_NAME, operator_name);
        map.put(ATTRIBUTE_SUBSCRIPTION_STATUS, subscription_status);

        trackEvent(AnalyticsUtils.EVENT_SIGNOUT, map);
    }


    /**
     * value is both the Content_Type and the key for the title, so value Movies and title X add
     * Content_Type=Movies and Movies=X; a null value uses Others. Only pay_type f in any case is
     * free, so null or any other code records Paid and files the title under Paid_Content. source
     * must be non-null for the '>' cleanup.
     */
    public void trackPlayerPageEvent(Activity activity, String source, String value, String title, String pay_type, String language, String section_name, String recommendations) {
        Map<String, String> map = new HashMap<>();
        map.put(ATTRIBUTE_SOURCE, replaceSymbol(source));

        if(value==null){
            value = AnalyticsUtils.ATTRIBUTE_OTHERS; //"Others";

        }
        map.put(ATTRIBUTE_CONTENT_TYPE,value);
        map.put(value, title);

        if (pay_type != null && pay_type.equalsIgnoreCase("f")) {
            map.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_FREE_VALUE);
            map.put(ATTRIBUTE_FREE_CONTENT, title);
        } else {
            map.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_PAID_VALUE);
            map.put(ATTRIBUTE_PAID_CONTENT, title);
        }

        // Section name and recommendations are kept only when their trimmed length is above one
        // character, so a single character is dropped.
        if(section_name!=null && section_name.trim().length()>1){
            map.put(ATTRIBUTE_SECTION_NAME, section_name);
        }

        // Language is stored even when null or empty.
        map.put(ATTRIBUTE_LANGUAGE, language);
        if(recommendations!=null && recommendations.trim().length()>1){
            map.put(ATTRIBUTE_RECOMMENDATIONS, recommendations);
        }

        map.put(ATTRIBUTE_USER_OPERATOR_NAME, getOperatorName(activity));

        trackEvent(EVENT_PLAYER_PAGE, map);
    }






    /**
     * Before the event is built, the program and network names are pushed as CleverTap profile
     * properties for the last clicked content and partner. title becomes Category_Name and value
     * becomes Content_Type.
     */
    public void trackTvGuideClickEvents(Activity activity, String networkName, String type, String attribute, String title, String value,
                                        String channelName, String programName, String startTime, String channelNumber){


        AnalyticsUtils.getInstance().updateUserProperty(activity,ATTRIBUTE_USER_LAST_CLICKED_CONTENT, programName);
        AnalyticsUtils.getInstance().updateUserProperty(activity,ATTRIBUTE_USER_LAST_CLICKED_PARTNER, networkName);

        HashMap<String,String> map = new HashMap<>();
        map.put(ATTRIBUTE_CATEGORY_NAME,title);
        map.put(ATTRIBUTE_CONTENT_TYPE,value);
        map.put(ATTRIBUTE_CHANNEL_NAME,channelName);
        map.put(ATTRIBUTE_PROGRAM_NAME,programName);
        map.put(ATTRIBUTE_CHANNEL_NUMBER,channelNumber);
        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        trackEvent(EVENT_PAGE_TV_GUIDE, map);

    }

    /**
     * Records only the channel number entered on the remote, without a platform entry.
     */
    public void trackRemoteKeyEvents(String channelNumber){
        HashMap<String,String> map = new HashMap<>();
        map.put(ATTRIBUTE_REMOTE_CHANNEL_NUMBER,channelNumber);
        trackEvent(EVENT_REMOTE_CHANNEL_NAVIGATION,map);
    }



    /**
     * page is stored as the section name and the '>' cleaned source under Source_Menu instead of
     * Source; source must be non-null.
     */
    public void trackViewAllNavigation(String page, String value, String source, String view_attribute) {
        HashMap<String, String> map = new HashMap<>();
        map.put(ATTRIBUTE_SECTION_NAME, page);
        map.put(ATTRIBUTE_CONTENT_TYPE, value);
        map.put(ATTRIBUTE_SOURCE_MENU, replaceSymbol(source));
        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        trackEvent(EVENT_VIEW_ALL,map);

    }




    /**
     * Builds a card click event whose shape depends on event. For a Card, language, title and the
     * page attribute content type are read; the card must carry a target with page attributes,
     * because that chain is also read without checks further down. Non-Card content leaves title
     * and type empty and adds only platform, section and position entries.
     */
    public void trackCardClickEvent(Activity activity, String source, Object content, String section_position, HashMap<String,String> map, boolean selected_state, String event) {

        HashMap<String, String> attributes = new HashMap<>();
        String title = "";
        String type = "";
        if (content != null) {
            if (content instanceof Card) {
                Card item = (Card) content;
                if(item.getDisplay() !=null && item.getDisplay().getLanguage()!=null){
                    attributes.put(ATTRIBUTE_LANGUAGE,item.getDisplay().getLanguage());
                }
                title = item.getDisplay() != null && item.getDisplay().getTitle() != null ? item.getDisplay().getTitle() : "";
                Target target = item.getTarget();
                if (target != null) {
                    if (target.getPageAttributes() != null) {
                        type = target.getPageAttributes().getClevertapContentType() != null ? target.getPageAttributes().getClevertapContentType() : "";
                    }
                }
                attributes.put(ATTRIBUTE_CONTENT_TYPE, type);
                if (item.getTemplate() == null) {
                    if (item.getDisplay() != null && item.getDisplay().getTitle() != null) {
                        String name = item.getDisplay().getTitle();
                    }
                }
                // Channel name is added only for cards whose type equals Live_TV exactly and whose
                // display has a parent name.
                if (item.getTarget().getPageAttributes().getClevertapContentType() != null && item.getTarget().getPageAttributes().getClevertapContentType().equals("Live_TV")&&
                        item.getDisplay().getParentName()!=null) {
                     attributes.put(ATTRIBUTE_CHANNEL_NAME, item.getDisplay().getParentName());
                }
            }
        }
        // Platform and source as section name are set after the card block, and the map values are
        // applied after that, so map entries take precedence.
        attributes.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        attributes.put(ATTRIBUTE_SECTION_NAME,source);

        if (map != null) {
            if(map.containsKey(ATTRIBUTE_SECTION_NAME)){
                attributes.put(ATTRIBUTE_SECTION_NAME, map.get(ATTRIBUTE_SECTION_NAME));
            }
            if(map.containsKey(ATTRIBUTE_SECTION_POSITION)){
                attributes.put(ATTRIBUTE_SECTION_POSITION, map.get(ATTRIBUTE_SECTION_POSITION));
            }
            if(map.containsKey(ATTRIBUTE_CONTENT_POSITION)){
                attributes.put(ATTRIBUTE_CONTENT_POSITION, map.get(ATTRIBUTE_CONTENT_POSITION));
            }

        }

        // Episodes events swap the section entries for a season name taken from source.
        // EVENT_EPISODES is not a catch-up event, so such an event also reaches the final else and
        // gets Content_Name.
        if(event !=null && event.equals(AnalyticsUtils.EVENT_EPISODES) ){


            attributes.remove(ATTRIBUTE_SECTION_NAME);
            attributes.remove(ATTRIBUTE_SECTION_POSITION);
            attributes.put(ATTRIBUTE_SEASON_NAME, source);

        }

        // Catch-up details keep the program name, the channel from the map and the card's first
        // subtitle as Time_Stamp, and drop section name and both positions. Catch-up menu events
        // store the title as channel name and drop only the section name. Every other event, null
        // included, stores the title as Content_Name. Example: Catch_Up_Menu with a card titled
        // News gives Channel_Name=News plus any positions from the map.
        if(event != null && event.equalsIgnoreCase(EVENT_CATCH_UP_DETAILS)){
            attributes.put(ATTRIBUTE_PROGRAM_NAME, title);
            if(map != null && map.containsKey(ATTRIBUTE_CHANNEL_NAME)){

               attributes.put(ATTRIBUTE_CHANNEL_NAME,map.get(ATTRIBUTE_CHANNEL_NAME));
            }

            attributes.put(ATTRIBUTE_TIME_STAMP,getTimeStampOfProgram(content));
            attributes.remove(ATTRIBUTE_SECTION_NAME);
            attributes.remove(ATTRIBUTE_SECTION_POSITION);
            attributes.remove(ATTRIBUTE_CONTENT_POSITION);
        }else if(event != null && (event.equalsIgnoreCase(EVENT_CATCH_UP) || event.equalsIgnoreCase(MENU_CATCHUP) )){
            attributes.put(ATTRIBUTE_CHANNEL_NAME,title);
            attributes.remove(ATTRIBUTE_SECTION_NAME);

        } else {

            attributes.put(ATTRIBUTE_CONTENT_NAME, title);
        }
        trackEvent(event, attributes);

    }

    /**
     * attribute names the key, so the title is stored under whatever control name the caller
     * passes.
     */
    public void trackPlayerControlEvent(String attribute, String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put(attribute, title);

        trackEvent(EVENT_PLAYER_CONTROLS, map);
    }


    /**
     * The type defaults to Others when page attributes exist without a type; without a target or
     * page attributes it stays empty, so the title lands under an empty key and no Content_Type is
     * written. Non-Card or null content yields an empty map. source must be non-null when content
     * is a Card.
     */
    public void trackPlayerRecommendationEvent(Object content, String source) {
        HashMap<String, String> attributes = new HashMap<>();
        if (content != null) {
            if (content instanceof Card) {
                Card item = (Card) content;
                Target target = item.getTarget();
                String type = "";
                if (target != null) {
                    if (target.getPageAttributes() != null) {
                        type = target.getPageAttributes().getClevertapContentType();
                        if(type==null){
                            type = ATTRIBUTE_OTHERS;
                        }
                        attributes.put(ATTRIBUTE_CONTENT_TYPE, type);
                    }
                }
                String title = item.getDisplay() != null && item.getDisplay().getTitle() != null ? item.getDisplay().getTitle() : "";

                attributes.put(type, title);
                attributes.put(ATTRIBUTE_SOURCE, replaceSymbol(source));
            }
        }

        trackEvent(AnalyticsUtils.EVENT_PLAYER_RECOMMENDATION, attributes);
    }

    /**
     * Only non-blank id, name and language are added, and a non-null network id is resolved to a
     * partner name that is empty when no network matches. Source is always the home menu page
     * name. Any NullPointerException drops the event.
     */
    public void trackBannerEvents(Activity activity, String bannerId, String bannerName, String language, Integer networkId) {

        try{
        HashMap<String, String> map = new HashMap<>();
        if (bannerId != null && bannerId.trim().length() > 0) {
            map.put(ATTRIBUTE_BANNER_ID, bannerId);
        }
        if (bannerName != null && bannerName.trim().length() > 0) {
            map.put(ATTRIBUTE_BANNER_NAME, bannerName);
        }
        if (language != null && language.trim().length() > 0) {
            map.put(ATTRIBUTE_LANGUAGE, language);
        }
        if (networkId != null) {
            Networks network = NavigationUtils.getNetworkById(activity, networkId);
            String partners = network != null ? network.getName() : "";
            OttCLog.d("partner", partners);
            map.put(ATTRIBUTE_PARTNERS, partners);
        }

        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        map.put(ATTRIBUTE_SOURCE, EVENT_PAGE_HOME);
        map.put(ATTRIBUTE_USER_OPERATOR_NAME, AnalyticsUtils.getOperatorName(activity));

            trackEvent(EVENT_BANNERS, map);
        }catch (NullPointerException e){

        }
    }

    /**
     * Rail click sent through trackNewEvent. eventType is stored as the '>' cleaned source, so a
     * null eventType lets the handler drop the event. With info null, name, language and type are
     * empty strings. A section name in extraAttributes is renamed to rail_name, while the
     * positions keep their keys; debugkey is only logged.
     */
    public void trackOverLayEvents(Activity activity, String eventType, String debugkey, BottomTemplateInfo info, HashMap<String, String> extraAttributes) {
        try{

            OttCLog.d("overlaySignin", debugkey);
            HashMap<String, String> attributes = new HashMap<>();

            String content_name = "";
            String language = "";
            String content_type = "";

           // User type follows the logged user's package count, as in the language events.
           User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
           String user_type = (user != null && user.getPackages() != null && user.getPackages().size() > 0) ? "paid" : "free";
           attributes.put(ATTRIBUTE_USER_TYPE, user_type);


            if (info != null) {
                language = (info.getData().getLanguage() != null && !info.getData().getLanguage().isEmpty()) ? info.getData().getLanguage() : "";
                content_name = (info.getData().getName() != null && !info.getData().getName().isEmpty()) ? info.getData().getName() : "";
                content_type = (info.getData().getClevertapContentType() != null && !info.getData().getClevertapContentType().isEmpty()) ? info.getData().getClevertapContentType() : "";

            }

            if (language != null && language.trim().length() > 0) {
                attributes.put(ATTRIBUTE_LANGUAGE, language);
            }

            attributes.put(ATTRIBUTE_SOURCE, replaceSymbol(eventType));
               if (content_type == null) {
                   content_type = AnalyticsUtils.ATTRIBUTE_OTHERS; //"Others";
             }

            // TV_Show_Episodes in any case files the name under Episode_Name; other types file it
            // under both Content_Name and banner_title.
            if(content_type.equalsIgnoreCase("TV_Show_Episodes")){

                    attributes.put(ATTRIBUTE_EPISODE_NAME, content_name);

            } else{

                attributes.put(ATTRIBUTE_CONTENT_NAME, content_name);
                attributes.put("banner_title", content_name);

            }
            attributes.put(ATTRIBUTE_CONTENT_TYPE,content_type);

            if (extraAttributes != null) {
                if (extraAttributes.containsKey(ATTRIBUTE_SECTION_NAME))
                    attributes.put("rail_name", extraAttributes.get(ATTRIBUTE_SECTION_NAME));
                if (extraAttributes.containsKey(ATTRIBUTE_SECTION_POSITION)) {
                    attributes.put(ATTRIBUTE_SECTION_POSITION, extraAttributes.get(ATTRIBUTE_SECTION_POSITION));
                }
                if (extraAttributes.containsKey(ATTRIBUTE_CONTENT_POSITION)) {
                    attributes.put(ATTRIBUTE_CONTENT_POSITION, extraAttributes.get(ATTRIBUTE_CONTENT_POSITION));
                }

            }

            trackNewEvent(AnalyticsManager.getInstance().EVENT_RAIL_CLICKED, attributes);
        }catch (NullPointerException e){

        }
    }

    /**
     * Every content field comes from map; with a null map the event still goes out with empty
     * Content_Name, TV_Shows, Content_Type and Partners. epg and Live_TV in any case are both
     * reported as Live_TV. The partner is looked up only when key_deep_link_url is present. source
     * must be non-null, or the handler drops the event.
     */
    public void trackDetailsPageEvent(Activity activity, String source, HashMap<String, String> map) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            String language = "";
            String pay_type = "";
            String content_type = "";
            String content_name = "";
            String partners = "";

            if (map != null) {
                if (map.containsKey("language")) {
                    language = map.get("language");
                }
                if (map.containsKey(Constants.PAY_TYPE)) {
                    pay_type = map.get(Constants.PAY_TYPE);
                }
                if (map.containsKey("content_type")) {
                    content_type = map.get("content_type");
                }
                if (map.containsKey("dialog_key_message_title")) {
                    content_name = map.get("dialog_key_message_title");
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content_name);
                }
                if (map.containsKey(ATTRIBUTE_SECTION_NAME)) {
                    attributes.put(ATTRIBUTE_SECTION_NAME, map.get(ATTRIBUTE_SECTION_NAME));
                }
                boolean isSelected = map != null && map.containsKey("controls");
                if (isSelected) {
                    String temp = map.get("controls");
                    // A trailing comma is trimmed, so Play,Trailer, becomes Play,Trailer; a value
                    // of one character, even a lone comma, is kept, and a null value is stored as
                    // is.
                    if (temp != null && temp.length() > 1) {
                        if (temp.endsWith(",")) {
                            temp = temp.substring(0, temp.length() - 1);
                        }
                    }
                    attributes.put(ATTRIBUTE_OVERLAY_CONTROLS, temp);
                }
                if (map.containsKey("key_deep_link_url")) {
                    List<NetworkInfo> listNetworkInfo = NavigationUtils.getNetWorkInfoListFromString(map.get("key_deep_link_url"));
                    int networkId = 0;
                    if (listNetworkInfo != null && listNetworkInfo.size() > 0 && listNetworkInfo.get(0) != null) {
                        networkId = listNetworkInfo.get(0).getNetworkId();
                    }
                    Networks network = NavigationUtils.getNetworkById(activity, networkId);
                     partners = network != null ? network.getName() : "";

                }

            }

            if (content_type.equalsIgnoreCase("Movies")) {
                attributes.put(ATTRIBUTE_MOVIES, content_name);
            }
            else if (content_type.equalsIgnoreCase("epg") || content_type.equalsIgnoreCase("Live_TV")) {
                attributes.put(ATTRIBUTE_LIVE_TV, content_name);
                content_type = ATTRIBUTE_LIVE_TV;
            }

            else {
                attributes.put(ATTRIBUTE_TV_SHOW, content_name);
            }
            attributes.put(ATTRIBUTE_CONTENT_TYPE,content_type);
            attributes.put(ATTRIBUTE_CONTENT_NAME, content_name);

            attributes.put(ATTRIBUTE_USER_OPERATOR_NAME, getOperatorName(activity));

            attributes.put(ATTRIBUTE_PARTNERS, partners);

            if (language != null && language.trim().length() > 0) {
                attributes.put(ATTRIBUTE_LANGUAGE, language);
            }
            attributes.put(ATTRIBUTE_SOURCE, replaceSymbol(source));

            if (pay_type != null && !pay_type.isEmpty()) {
                if (pay_type.equalsIgnoreCase("p")) {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_PAID_VALUE);
                } else {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_FREE_VALUE);
                }
            }

            trackEvent(EVENT_DETAILS_PAGE, attributes);
        }catch (NullPointerException e){

        }
    }

    /**
     * Positions, section name and partner come from map. Any non-empty source other than the MI
     * details constant is reported as Detail_Page, and a null or empty source leaves Source out.
     * extra becomes the CTA_Clicked value. A content_type key holding null throws, and the handler
     * drops the event.
     */
    public void trackDetailsPageClickEvent(Activity activity, String source, String extra, HashMap<String, String> map) {

        try {
            HashMap<String, String> attributes = new HashMap<>();
            String language = "";
            String pay_type = "";
            String content_type = "";
            String content_name = "";

            if (map != null) {

                if (map.containsKey(ATTRIBUTE_SECTION_NAME)) {
                    attributes.put(ATTRIBUTE_SECTION_NAME, map.get(ATTRIBUTE_SECTION_NAME));
                }

                if (map.containsKey(ATTRIBUTE_SECTION_POSITION)) {
                    attributes.put(ATTRIBUTE_SECTION_POSITION, map.get(ATTRIBUTE_SECTION_POSITION));
                }
                if (map.containsKey(ATTRIBUTE_CONTENT_POSITION)) {
                    attributes.put(ATTRIBUTE_CONTENT_POSITION, map.get(ATTRIBUTE_CONTENT_POSITION));
                }
                if (map.containsKey("language")) {
                    language = map.get("language");
                }
                if (map.containsKey(Constants.PAY_TYPE)) {
                    pay_type = map.get(Constants.PAY_TYPE);
                }
                if (map.containsKey("content_type")) {
                    content_type = map.get("content_type");
                    // The case-insensitive match makes Live_Tv, Live_TV and epg all report as
                    // Live_TV.
                    if(content_type.equalsIgnoreCase("epg") || content_type.equalsIgnoreCase("Live_Tv"))
                        content_type = ATTRIBUTE_LIVE_TV;

                    attributes.put(ATTRIBUTE_CONTENT_TYPE,content_type);

                }
                if (map.containsKey("dialog_key_message_title")) {
                    content_name = map.get("dialog_key_message_title");
                    attributes.put(ATTRIBUTE_CONTENT_NAME, content_name);
                }
                if (map.containsKey("key_deep_link_url")) {
                    if(map.get("key_deep_link_url")!=null){
                        List<NetworkInfo> listNetworkInfo = NavigationUtils.getNetWorkInfoListFromString(map.get("key_deep_link_url"));

                        int networkId;
                        if (listNetworkInfo != null && listNetworkInfo.size() > 0 && listNetworkInfo.get(0) != null) {
                            networkId = listNetworkInfo.get(0).getNetworkId();
                        } else {
                            networkId = 0;
                        }
                        Networks network = NavigationUtils.getNetworkById(activity, networkId);
                        String partners = network != null ? network.getName() : "";
                        attributes.put(ATTRIBUTE_PARTNERS, partners);
                    }
                }
            }
            if (source != null && !source.isEmpty()) {
                if (source.equalsIgnoreCase(Constants.MI_DETAILS_PAGE)) {
                    attributes.put(ATTRIBUTE_SOURCE, replaceSymbol(AnalyticsUtils.ATTRIBUTE_MI_DETAIL_PAGE));
                } else {
                    attributes.put(ATTRIBUTE_SOURCE, replaceSymbol(AnalyticsUtils.ATTRIBUTE_DETAIL_PAGE));
                }
            }

            if (language != null && language.trim().length() > 0) {
                attributes.put(ATTRIBUTE_LANGUAGE, language);
            }

            if (pay_type != null && !pay_type.isEmpty()) {
                if (pay_type.equalsIgnoreCase("p")) {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_PAID_VALUE);
                } else {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_FREE_VALUE);
                }
            }

            attributes.put(OVERLAY_CTA, extra);
            attributes.put(ATTRIBUTE_USER_OPERATOR_NAME, getOperatorName(activity));

            trackEvent(EVENT_DETAIL_PAGE_CLICKS, attributes);
        }catch (NullPointerException e){

        }

    }

    /**
     * info may be null. The partner lookup is then skipped, and Partners is taken from network id
     * 0 as for any deep link that yields no network info.
     */
    public void trackOverlayClickEvent(Activity activity, String source, String extras, BottomTemplateInfo info, HashMap<String, String> map) {

        try {
            HashMap<String, String> attributes = new HashMap<>();
            String language = "";
            String pay_type = "";
            String content_type = "";
            String content_name = "";
            String partner_name = "";

            if (info != null) {
                language = (info.getData().getLanguage() != null && !info.getData().getLanguage().isEmpty()) ? info.getData().getLanguage() : "";
                pay_type = (info.getData().getPayType() != null && !info.getData().getPayType().isEmpty()) ? info.getData().getPayType() : "";
                content_name = (info.getData().getName() != null && !info.getData().getName().isEmpty()) ? info.getData().getName() : "";
                content_type = (info.getData().getClevertapContentType() != null && !info.getData().getClevertapContentType().isEmpty()) ? info.getData().getClevertapContentType() : "";

            }
            if (language != null && language.trim().length() > 0) {
                attributes.put(ATTRIBUTE_LANGUAGE, language);
            }
            if (pay_type != null && !pay_type.isEmpty()) {
                if (pay_type.equalsIgnoreCase("p")) {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_PAID_VALUE);
                } else {
                    attributes.put(ATTRIBUTE_PAY_TYPE, ATTRIBUTE_FREE_VALUE);
                }
            }

            List<NetworkInfo> listNetworkInfo = info != null ? NavigationUtils.getNetWorkInfoListFromString(info.getData().getDeeplink_info()) : null;
            int networkId = 0;
            if (listNetworkInfo != null && listNetworkInfo.size() > 0 && listNetworkInfo.get(0) != null) {
                networkId = listNetworkInfo.get(0).getNetworkId();
            }
            Networks network = NavigationUtils.getNetworkById(activity, networkId);
            partner_name = network != null ? network.getName() : "";

            attributes.put(ATTRIBUTE_PARTNERS, partner_name);
            attributes.put(ATTRIBUTE_SOURCE, replaceSymbol(source));
            if (content_type == null) {
                content_type = AnalyticsUtils.ATTRIBUTE_OTHERS; //"Others";
            }

            // TV_Show_Episodes names go under Episode_Name; any other type uses its own text as
            // the key, so type movie with name X gives movie=X.
            if (content_type.equalsIgnoreCase("TV_Show_Episodes")) {

                // for episode cta clicked
                attributes.put(AnalyticsUtils.ATTRIBUTE_OVERLAY_EPISODE_NAME, content_name);

            } else {

                attributes.put(content_type, content_name);
            }

            attributes.put(ATTRIBUTE_CONTENT_TYPE,content_type);


            if(map != null){

                if (map.containsKey(ATTRIBUTE_SECTION_NAME)) {
                    attributes.put(ATTRIBUTE_SECTION_NAME, map.get(ATTRIBUTE_SECTION_NAME));
                }

                // web_series_episode content keeps no positions, even when the map has them.
                if (map.containsKey(ATTRIBUTE_SECTION_POSITION)&& !content_type.equalsIgnoreCase("web_series_episode")) {
                    attributes.put(ATTRIBUTE_SECTION_POSITION, map.get(ATTRIBUTE_SECTION_POSITION));
                }
                if (map.containsKey(ATTRIBUTE_CONTENT_POSITION) && !content_type.equalsIgnoreCase("web_series_episode")) {

                    attributes.put(ATTRIBUTE_CONTENT_POSITION, map.get(ATTRIBUTE_CONTENT_POSITION));
                }
            }

            // The same extras value is written under both Controls and CTA_Clicked.
            attributes.put(ATTRIBUTE_OVERLAY_CONTROLS, extras);
            attributes.put(OVERLAY_CTA, extras);
            attributes.put(ATTRIBUTE_USER_OPERATOR_NAME, getOperatorName(activity));

            trackEvent(EVENT_OVERLAY_CLICKS, attributes);
        }catch (NullPointerException e){
            
        }

    }

    /**
     * status is stored under Operator_Name and paymentStatus under Payment_Status; type and reason
     * are added only when non-null and non-empty, so a missing reason leaves the Reason key out.
     */
    public void trackPaymentsEvent(String packageName,String durationName,String type,String status,String paymentStatus,String reason){
        try{
        HashMap<String,String> map = new HashMap<>();
        map.put(ATTRIBUTE_PACKAGE_NAME,packageName);
        map.put(ATTRIBUTE_PACKAGE_OPERATOR_NAME,status);
        map.put(ATTRIBUTE_PACKAGE_DURATION,durationName);
        if(type != null && !type.equalsIgnoreCase("")){
            map.put(ATTRIBUTE_PACKAGE_TYPE,type);
        }
        map.put(ATTRIBUTE_PACKAGE_STATUS,paymentStatus);
        if(reason != null && !reason.equalsIgnoreCase("")){
            map.put(ATTRIBUTE_PAYMENT_FAILURE_REASON,reason);
        }

        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());

        trackEvent(EVENT_PAYMENT, map);

        }catch (NullPointerException e){

        }
    }
    /**
     * Records name, duration and status, the last under Operator_Name, with the platform.
     */
    public void trackOrderSummaryEvent(String name,String duration,String price,String status){
        try{
        HashMap<String,String> map = new HashMap<>();
        map.put(ATTRIBUTE_PACKAGE_NAME,name);
        map.put(ATTRIBUTE_PACKAGE_OPERATOR_NAME,status);
        map.put(ATTRIBUTE_PACKAGE_DURATION,duration);

        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        trackEvent(EVENT_PACKAGES_SELECTION,map);

        }catch(NullPointerException e){

        }
    }
    /**
     * The caller map is passed on as is, without a platform entry.
     */
    public void trackISPContentClick(HashMap<String,String> map){
        trackEvent(EVENT_ISP_CONTENT_CLICK,map);
    }
    /**
     * source must be non-null for the '>' cleanup, or the handler drops the event.
     */
    public void trackPackagePageEvent(String name,String duration,String status,String source){
        try{
        HashMap<String,String> map = new HashMap<>();
        map.put(ATTRIBUTE_PACKAGE_NAME,name);
        map.put(ATTRIBUTE_SOURCE,replaceSymbol(source));
        map.put(ATTRIBUTE_PACKAGE_OPERATOR_NAME,status);
        map.put(ATTRIBUTE_PACKAGE_DURATION,duration);
        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        trackEvent(EVENT_PACKAGES,map);
        }catch(NullPointerException e){

        }
    }

    /**
     * Copies each entry as a string extra, null values included; a null map gives an empty bundle.
     */
    private Bundle createBundleFireBase(Map<String, String> attributes) {

        Bundle b = new Bundle();
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                b.putString(key, value);
            }
        }
        return b;
    }

    /**
     * A caller-supplied attribs map is changed in place. The computed attributes are merged into
     * it and replace caller values under the same keys. playerType 1 to 4 all record
     * EVENT_PLAYER_PAGE with the same map. Any other value records nothing.
     */
    public void trackPlayerEvents(ScreenType type, int playerType, Object content, String action, String source, Map<String, String> attribs) {
        if (attribs != null) {
            attribs.putAll(getAttributes(type, content, source));
        } else {
            attribs = getAttributes(type, content, source);
        }

        switch (playerType) {

            case 1: {
                trackEvent(AnalyticsUtils.EVENT_PLAYER_PAGE, attribs);
                break;
            }
            case 2: {
                trackEvent(AnalyticsUtils.EVENT_PLAYER_PAGE, attribs);
                break;
            }
            case 3: {
                trackEvent(AnalyticsUtils.EVENT_PLAYER_PAGE, attribs);
                break;
            }
            case 4: {
                trackEvent(AnalyticsUtils.EVENT_PLAYER_PAGE, attribs);
                break;
            }
        }

    }
    /**
     * Builds Firebase bundles for SIGNIN, SIGNUP, PACKAGE, PAYMENTS and PLAYER and sends them
     * through logEvent; other screen types send nothing. Any exception, such as a null type, a
     * null bundleData outside SIGNIN or a value that is not a number, drops the event, and the
     * stack trace is printed only when Constants.PRINT_SDK_LOGS is set.
     */
    public void logAnalyticsEvents(ScreenType type, HashMap<String, String> bundleData) {

        try {

        switch (type) {
            case SIGNIN:
                Bundle signInBundle = new Bundle();
                // Sign-in always reports the method landing_page.
                signInBundle.putString(FirebaseAnalytics.Param.METHOD, "landing_page");
                logEvent(FirebaseAnalytics.Event.LOGIN, signInBundle);
                break;
            case SIGNUP:
                Bundle bundle = new Bundle();
                // A sign-up method in bundleData replaces the landing_page default.
                if (bundleData.containsKey(PARAM_SIGN_UP_METHOD)) {
                    bundle.putString(FirebaseAnalytics.Param.METHOD, bundleData.get(PARAM_SIGN_UP_METHOD));
                } else {
                    bundle.putString(FirebaseAnalytics.Param.METHOD, "landing_page");
                }
                logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                break;

            case PACKAGE:
            case PAYMENTS:

                // Plan details are joined with underscores: plan Gold, currency INR and value 199
                // give Gold_INR_199 and a VALUE of 199.0. Without a plan name the text starts with
                // the separator, as in _INR_199.
                Bundle payment = new Bundle();
                String details = "";
                if (bundleData.containsKey(PARAM_PLAN_NAME)) {
                    details = bundleData.get(PARAM_PLAN_NAME);
                }
                if (bundleData.containsKey(PARAM_CURRENCY)) {
                    details = details + "_" + bundleData.get(PARAM_CURRENCY);
                }
                // parseDouble runs before details is extended, so a value such as abc throws
                // NumberFormatException and the whole event is dropped.
                if (bundleData.containsKey(PARAM_VALUE) && bundleData.get(PARAM_VALUE) != null) {
                    payment.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(Objects.requireNonNull(bundleData.get(PARAM_VALUE))));
                    details = details + "_" + bundleData.get(PARAM_VALUE);
                }

                payment.putString(PARAM_PLAN_NAME, details);

                // PACKAGE is sent as Firebase begin_checkout and PAYMENTS under the custom name
                // ecommerce_purchase.
                if(type.equals(ScreenType.PACKAGE)) {
                    logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, payment);
                } else {
                    logEvent("ecommerce_purchase", payment);
                }
                break;
            case PLAYER:
                Bundle playerBundle = new Bundle();
                // Only keys present in bundleData are copied; the content type goes under
                // Firebase's content type parameter and the others under their own names.
                if (bundleData.containsKey(PARAM_CONTENT_TYPE)) {
                    playerBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, bundleData.get(PARAM_CONTENT_TYPE));
                }
                if(bundleData.containsKey(PARAM_LIVE)) {
                    playerBundle.putString(PARAM_LIVE, bundleData.get(PARAM_LIVE));
                }
                if(bundleData.containsKey(PARAM_LOOK_BACK)) {
                    playerBundle.putString(PARAM_LOOK_BACK, bundleData.get(PARAM_LOOK_BACK));
                }
                if(bundleData.containsKey(PARAM_MOVIES)) {
                    playerBundle.putString(PARAM_MOVIES, bundleData.get(PARAM_MOVIES));
                }
                if(bundleData.containsKey(PARAM_TV_SHOW)) {
                    playerBundle.putString(PARAM_TV_SHOW, bundleData.get(PARAM_TV_SHOW));
                }
                if(bundleData.containsKey(PARAM_RECORDINGS)) {
                    playerBundle.putString(PARAM_RECORDINGS, bundleData.get(PARAM_RECORDINGS));
                }
                if(bundleData.containsKey(PARAM_VOD)) {
                    playerBundle.putString(PARAM_VOD, bundleData.get(PARAM_VOD));
                }
                logEvent(EVENT_PLAYER, playerBundle);
                break;

        }
    }catch (Exception e){
        if(Constants.PRINT_SDK_LOGS) {
            e.printStackTrace();
        }
    }
    }

    /**
     * Builds the shared map for trackPlayerEvents: platform, a fixed partner name and the current
     * time-of-day bucket, then entries that depend on whether content is a Card, ContentPage, User
     * or HeaderItemWithControls. Null or other content yields only the base entries plus source. A
     * non-blank source is written last, replacing any Source set by the User branch.
     */
    private Map<String, String> getAttributes(ScreenType type, Object content, String source) {
        Map<String, String> map = new HashMap<>();
        map.clear();
        map.put(ATTRIBUTE_PLATFORM, AnalyticsUtils.getPlatform());
        map.put(ATTRIBUTE_PARTNERS, getPartners());
        map.put(ATTRIBUTE_TIMESTAMP, getTimeStamp());

        if (content != null) {
            if (content instanceof Card) {
                Card item = (Card) content;
                // Missing metadata or content type gives Not_Available, which is longer than one
                // character and so passes the check below while matching none of the type names.
                String type_value = (item.getMetadata() != null && item.getMetadata().getContentType() != null)? item.getMetadata().getContentType().getValue() : NOT_AVAILABLE;
                String title = item.getDisplay() != null && item.getDisplay().getTitle() != null ? item.getDisplay().getTitle() : NOT_AVAILABLE;

                map.put(ATTRIBUTE_CONTENT_TYPE, type_value);
                map.put(ATTRIBUTE_CONTENT_NAME, title);

                // For player and details screens the title is copied under a key for its type:
                // live to Live_TV, epg to Catchup, movie to Movies, grouplist to TV_Shows and
                // video to Videos. Language is then set to ALL even when no type matched.
                if (type != null && (type.equals(ScreenType.PLAYER) || type.equals(ScreenType.DETAILS)) && type_value != null && type_value.trim().length()>1) {
                    if (type_value.equalsIgnoreCase("live")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_LIVE_TV, title);
                    } else if (type_value.equalsIgnoreCase("epg")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_CATCHUP, title);
                    } else if (type_value.equalsIgnoreCase("movie")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_MOVIES, title);
                    } else if (type_value.equalsIgnoreCase("grouplist")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_TV_SHOW, title);
                    } else if (type_value.equalsIgnoreCase("video")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_VIDEOS, title);
                    }
                    map.put(AnalyticsUtils.ATTRIBUTE_LANGUAGE, LANGUAGE_ALL);
                }
                if (item.getMetadata() != null) {
                    // Pay type is skipped for PLAYER and SEARCH screens and for a null type. A pay
                    // type of F in any case files the title under Free_Content; a missing pay type
                    // records Not_Available and files the title under Paid_Content.
                    if (type != null && (type != ScreenType.PLAYER) && (type != ScreenType.SEARCH)) {
                        String pay_type = item.getMetadata().getPayType() != null ? item.getMetadata().getPayType().getValue() : NOT_AVAILABLE;
                        map.put(ATTRIBUTE_PAY_TYPE, pay_type);
                        if (item.getMetadata().getPayType() != null && item.getMetadata().getPayType().getValue().equalsIgnoreCase("F")) {
                            map.put(ATTRIBUTE_FREE_CONTENT, title);
                        } else {
                            map.put(ATTRIBUTE_PAID_CONTENT, title);
                        }
                    }
                }

            } else if (content instanceof ContentPage) {
                ContentPage contentPage = (ContentPage) content;
                PageInfo info = contentPage.getPageInfo();
                List<PageData> pageDataList = contentPage.getPageData();
                List<Section> lstSection = new ArrayList<>();
                // Page data and page info must be non-null and each entry must carry a pane type,
                // since they are read without checks.
                int size = pageDataList.size();
                for (int i = 0; i < size; i++) {
                    if (pageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                        lstSection.add(pageDataList.get(i).getSection());
                    }
                }
                String contentType = null;
                boolean isLive = false;
                if (info.getAttributes() != null) {
                    PageInfo.Attributes attrib = info.getAttributes();
                    contentType = attrib.getContentType();
                    // Any exception from getIsLive leaves isLive false, so the page is then
                    // treated as not live.
                    try {
                        isLive = attrib.getIsLive();
                    } catch (Exception e) {

                    }
                }

                if (contentType != null) {
                    String title = NOT_AVAILABLE;
                    // The title comes from the first page data entry, so the list must not be
                    // empty once a content type is known.
                    Content content1 = pageDataList.get(0).getContent();
                    if(content1 != null){
                        title = content1.getTitle() != null ? content1.getTitle(): NOT_AVAILABLE;
                    }
                    if (contentType.equalsIgnoreCase("live")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_LIVE_TV, title);
                        map.put(ATTRIBUTE_CONTENT_TYPE, contentType);
                    } else if (contentType.equalsIgnoreCase("epg") && isLive) {
                        map.put(AnalyticsUtils.ATTRIBUTE_LIVE_TV, title);
                        map.put(ATTRIBUTE_CONTENT_TYPE, "Live");

                    } else if (contentType.equalsIgnoreCase("epg")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_CATCHUP, title);
                        map.put(ATTRIBUTE_CONTENT_TYPE, contentType);

                    } else if (contentType.equalsIgnoreCase("movie")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_MOVIES, title);
                        map.put(ATTRIBUTE_CONTENT_TYPE, contentType);

                    } else if (contentType.equalsIgnoreCase("grouplist")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_TV_SHOW, title);
                        map.put(ATTRIBUTE_CONTENT_TYPE, contentType);


                    } else if (contentType.equalsIgnoreCase("video")) {
                        map.put(AnalyticsUtils.ATTRIBUTE_VIDEOS, title);
                        map.put(ATTRIBUTE_CONTENT_TYPE, contentType);
                    }

                    // Language is ALL whenever a content type is present, even one that matched
                    // none of the branches above.
                    map.put(AnalyticsUtils.ATTRIBUTE_LANGUAGE, LANGUAGE_ALL);
                }

                // Section names are joined with commas and the trailing comma removed: sections
                // Trending and New give Trending,New. Each section must carry section info, and no
                // sections leaves Recommendations out.
                int len = lstSection.size();
                String recommendations = "";
                for (int i = 0; i < len; i++) {
                    recommendations = recommendations + lstSection.get(i).getSectionInfo().getName() + ",";
                }
                if (recommendations.endsWith(",")) {
                    recommendations = recommendations.substring(0, recommendations.length() - 1);
                }

                if (recommendations.trim().length() > 0) {
                    map.put(ATTRIBUTE_RECOMMENDATIONS, recommendations);
                }
            } else if (content instanceof User) {
                // Exceptions are swallowed and earlier entries stay, so a missing session info
                // keeps Source but skips Country, Identity and the repeated TimeStamp.
                try {
                    map.put(ATTRIBUTE_SOURCE, source);
                    map.put(ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode());
                    map.put(ATTRIBUTE_USER_ID, String.valueOf(((User) content).getUserId()));
                    map.put(ATTRIBUTE_TIMESTAMP, getTimeStamp());
                } catch (Exception e) {
                }

            } else if (content instanceof HeaderItemWithControls){
                map.put(ATTRIBUTE_SECTION_MENU,((HeaderItemWithControls) content).getName());
            }
        }

        if (source != null && source.trim().length() > 0) {
            map.put(ATTRIBUTE_SOURCE, source);
        }

        return map;
    }

    /**
     * Returns the same fixed partner name on every call.
     */
    private String getPartners() {
        return "Vistaplay";
    }


    /**
     * Buckets the hour in the device's default time zone: 0-4 Mid Night, 5-8 Early Morning, 9-12
     * Morning, 13-16 Afternoon, 17-20 Evening, 21-23 Night. Example: 14:30 gives hour 14, which
     * falls in 13-16 and yields Afternoon.
     */
    private String getTimeStamp() {
        String timestamp = "";
        long currentTime = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        int time = cal.get(Calendar.HOUR_OF_DAY);


        if (time >= 0 && time <= 4) {
            timestamp = "Mid Night";
        } else if (time > 4 && time <= 8) {
            timestamp = "Early Morning";
        } else if (time > 8 && time <= 12) {
            timestamp = "Morning";
        } else if (time > 12 && time <= 16) {
            timestamp = "Afternoon";
        } else if (time > 16 && time <= 20) {
            timestamp = "Evening";
        } else {
            timestamp = "Night";
        }
        return timestamp;
    }


    /**
     * Maps the configured device to a platform label; any other device gives null, and callers
     * store that null in their maps as is.
     */
    public static String getPlatform() {
        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
            return "FireTV";
        } else if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV) {
            return "AndroidTV";
        } else if (ClientConfiguration.DEVICE_ID == Device.PATCHWALLTV) {
            return "PatchWallTv";
        } else if (ClientConfiguration.DEVICE_ID == Device.STBBOX) {
            return "Stbbox";
        }
        return null;
    }


    /**
     * Returns the logged user's CleverTap operator name, which can itself be null; without a user
     * or CleverTap data it returns an empty string.
     */
    public static String getOperatorName(Activity activity) {

        User user = APIUtils.getPreferenceManager(activity).getLoggedUser();
        if (user != null && user.getClevertap() != null) {
            return user.getClevertap().getOperatorName();
        }

        return "";
    }

    /**
     * Pushes the logged user's identity and contact fields with onUserLogin, using a default
     * instance fetched from the application context instead of the shared handle and without
     * checking mEnableCleverTap. Any exception, such as a null user id or phone number, is printed
     * and the push skipped.
     */
    public void updateProfileToCleverTap(Context context){
        try{
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user != null) {
                HashMap<String, Object> profile = new HashMap<>();
                String name = user.getName();

                // The selected profile id comes from AnalyticsManager and is compared as text
                // against each profile id, ignoring case.
                String selectedProfileIDString = AnalyticsManager.getInstance().getSelectedProfileId();
                if (ClientConfiguration.IS_USER_PROFILES_SUPPORTED) {
                    OttSDK ottSDK = OttSDK.getInstance();
                    if (ottSDK != null && ottSDK.getPreferenceManager() != null && ottSDK.getPreferenceManager().getLoggedUser() != null && ottSDK.getPreferenceManager().getLoggedUser().getProfileParentalDetails() != null && ottSDK.getPreferenceManager().getLoggedUser().getProfileParentalDetails().size() > 0) {
                        List<User.ProfileParentalDetails> profileParentalDetails = ottSDK.getPreferenceManager().getLoggedUser().getProfileParentalDetails();
                        // The selected profile's name wins and stops the loop; until then every
                        // master profile met replaces the name. Example: profiles master A and id
                        // 5 B with selection 5 end with B; with no selection they end with A.
                        for (int i = 0; i < profileParentalDetails.size(); i++) {
                            if (selectedProfileIDString != null && selectedProfileIDString.trim().length() > 0 && selectedProfileIDString.equalsIgnoreCase(String.valueOf(profileParentalDetails.get(i).getProfileId()))) {
                                name = profileParentalDetails.get(i).getName();
                                break;
                            } else if (profileParentalDetails.get(i).getMasterProfile() != null && profileParentalDetails.get(i).getMasterProfile()) {
                                name = profileParentalDetails.get(i).getName();
                                profileParentalDetails.get(i).getProfileId().toString();
                            }
                        }
                    }
                }

                profile.put(ATTRIBUTE_USER_NAME, name);
                // The external user id replaces the internal one whenever present, but the
                // internal id is read first and must be non-null.
                String user_id = user.getUserId().toString();
                if (user != null && user.getExternalUserId() != null) {
                    user_id = user.getExternalUserId().toString();
                }
                profile.put(ATTRIBUTE_USER_ID, user_id);

                profile.put("Email", user.getEmail());
                // Dashes are removed and a plus sign is added when the number is non-blank and
                // lacks one: 12-345 becomes 12345 and then +12345.
                String phoneNo = user.getPhoneNumber();
                if (user.getPhoneNumber().trim().length() > 0 && user.getPhoneNumber().trim().contains("-")) {
                    phoneNo = phoneNo.replace("-", "");
                }
                if (!(phoneNo.trim().length() <= 0 || phoneNo.startsWith("+"))) {
                    phoneNo = "+" + phoneNo;
                }
                profile.put(ATTRIBUTE_USER_PHONE, phoneNo);

                // Tz is the display name of the device's default time zone in the default locale.
                String tz = TimeZone.getDefault().getDisplayName();
                profile.put("Tz", tz);
                profile.put("MSG-push", true);
                profile.put("ott_sms_id", AnalyticsManager.getInstance().getUserOTTSMSId());
                profile.put("platform", AnalyticsManager.getPlatform());
                // user_type falls back to -1 when the login mode is empty, and ar_status and
                // subscription_status when their values are null.
                profile.put("user_type", AnalyticsManager.getInstance().getUserLoginMode(AnalyticsManager.getInstance().getUserCategory()).isEmpty() ? "-1" : AnalyticsManager.getInstance().getUserLoginMode(AnalyticsManager.getInstance().getUserCategory()));
                profile.put("ar_status", (AnalyticsManager.getInstance().getUserARStatus() == null) ? "-1" : AnalyticsManager.getInstance().getUserARStatus());
                profile.put("subscription_status", (AnalyticsManager.getInstance().getUserSubscriptionStatus() == null) ? "-1" : AnalyticsManager.getInstance().getUserSubscriptionStatus());

                CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
                if (cleverTapDefaultInstance != null) {
                    OttCLog.e(TAG, "identity map " + profile.toString());
                    cleverTapDefaultInstance.onUserLogin(profile);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Pushes name and identity with pushProfile through the shared handle, and only while
     * CleverTap is enabled. The identity joins the external user id and a profile id: the selected
     * one, else the last master profile's id, else 1. Example: external id E7, no selection and a
     * master profile with id 3 give E7_3. Without an external id the plain user id is used with
     * nothing appended.
     */
    public void updateSwitchProfileToCleverTap(Context context){
        try{
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user != null) {
                HashMap<String, Object> identities = new HashMap<>();
                String name = user.getName();

                String selectedProfileIDString = AnalyticsManager.getInstance().getSelectedProfileId();
                if (ClientConfiguration.IS_USER_PROFILES_SUPPORTED) {
                    String profileID = "1";
                    OttSDK ottSDK = OttSDK.getInstance();
                    if (ottSDK != null && ottSDK.getPreferenceManager() != null && ottSDK.getPreferenceManager().getLoggedUser() != null && ottSDK.getPreferenceManager().getLoggedUser().getProfileParentalDetails() != null && ottSDK.getPreferenceManager().getLoggedUser().getProfileParentalDetails().size() > 0) {
                        List<User.ProfileParentalDetails> profileParentalDetails = ottSDK.getPreferenceManager().getLoggedUser().getProfileParentalDetails();
                        // Same name selection as updateProfileToCleverTap, but the master
                        // profile's id is also kept as a fallback for the identity.
                        for (int i = 0; i < profileParentalDetails.size(); i++) {
                            if (selectedProfileIDString != null && selectedProfileIDString.trim().length() > 0 && selectedProfileIDString.equalsIgnoreCase(String.valueOf(profileParentalDetails.get(i).getProfileId()))) {
                                name = profileParentalDetails.get(i).getName();
                                break;
                            } else if (profileParentalDetails.get(i).getMasterProfile() != null && profileParentalDetails.get(i).getMasterProfile()) {
                                name = profileParentalDetails.get(i).getName();
                                profileID = profileParentalDetails.get(i).getProfileId().toString();
                            }
                        }
                    }
                    // When profiles are not supported this step is skipped, so an empty selection
                    // becomes 1 in the identity below.
                    if (selectedProfileIDString == null || selectedProfileIDString.trim().length() < 1) {
                        selectedProfileIDString = profileID;
                    }
                }

                identities.put(ATTRIBUTE_USER_NAME, name);
                String identity = user.getUserId().toString();
                if (user != null && user.getExternalUserId() != null) {
                    identity = user.getExternalUserId().toString() + "_" + ((selectedProfileIDString == null || selectedProfileIDString.trim().length() <= 0) ? "1" : selectedProfileIDString);
                }

                identities.put(ATTRIBUTE_USER_ID, identity);
                // Falls back to the default instance for the given context when init did not set
                // the handle.
                if (mCleverTapInstance == null)
                    mCleverTapInstance = CleverTapAPI.getDefaultInstance(context);

                if (mCleverTapInstance != null && mEnableCleverTap) {
                    mCleverTapInstance.pushProfile(identities);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }




    // CleverTap method to send/append the new attribute tags
    public void addOrUpdateUserProperty(Activity activity, HashMap<String, Object> profileMap) {
        // Fetches the default instance from the given activity when none is held; the push is
        // skipped when CleverTap is disabled or no instance is returned.
        if (mCleverTapInstance == null)
            mCleverTapInstance = CleverTapAPI.getDefaultInstance(activity);
        if (mCleverTapInstance != null && mEnableCleverTap) {
            mCleverTapInstance.pushProfile(profileMap);
        }
    }
    /**
     * Wraps one name and value in a profile map and pushes it under the same conditions as
     * addOrUpdateUserProperty; the value may be null, since trackTvGuideClickEvents passes names
     * unchecked.
     */
    public void updateUserProperty(Activity activity, String propertyName, String propertyValue) {
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put(propertyName, propertyValue);
        if (mCleverTapInstance == null)
            mCleverTapInstance = CleverTapAPI.getDefaultInstance(activity);
        if (mCleverTapInstance != null && mEnableCleverTap) {
            mCleverTapInstance.pushProfile(profileMap);
        }
    }

    /**
     * Returns the card's first subtitle, which trackCardClickEvent records as Time_Stamp for
     * catch-up details; other content or a missing subtitle gives an empty string.
     */
    public String getTimeStampOfProgram(Object content){

        if(content instanceof Card){

            if(((Card) content).getDisplay() != null && ((Card) content).getDisplay().getSubtitle1() != null){

                return ((Card) content).getDisplay().getSubtitle1() ;

            }
        }
    return "";
    }

    /**
     * Replaces every '>' with '-', so Home > Movies becomes Home - Movies. source must be
     * non-null; several callers depend on their NullPointerException handlers for that case.
     */
    private String replaceSymbol(String source){
        if(source.contains(">")){
            return source.replace(">","-");
        }else{
            return source;
        }
    }

    /**
     * Receives the attribute maps that most builders here produce, keyed by event name; unlike
     * trackNewEvent it is given no tab or platform entries of its own.
     */
    public void trackEvent(String event, Map<String, String> attributes) {
    }
}
