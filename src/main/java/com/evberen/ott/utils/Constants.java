/*
 * Collects app-wide values as static fields of one class: string values and codes, delays and
 * limits, request codes, and mutable flags, positions and caches that any class can read and
 * overwrite. Fields that are static final with literal values are compile-time constants copied
 * into each caller, so changing one means recompiling its users; non-final fields are read at run
 * time from one shared copy. Initializers that do work, like the colour parse and the cache maps,
 * run once in textual order at class initialization. No field is volatile or locked, so threads
 * sharing the mutable ones must coordinate.
 */
package com.evberen.ott.utils;

import android.graphics.Color;
import android.os.Build;

import com.evberen.ott.model.TVGuideBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Common constants should be added here
 */

public class Constants {
    /**
     * These switches are plain static booleans, not final, so the values written here are only
     * starting values: any code that runs earlier can flip one, and every later reader in the
     * process sees that change. Tests on them are ordinary field reads at run time and are never
     * treated as constants by javac.
     */
    public static boolean IS_PRODUCTION = true;
    public static boolean IS_ANALYTICS_PRODUCTION = true;
    public static boolean ENABLE_CRASHLYTICS = true;
    /**
     * Unlike the switches above, this and the next field are static final with constant false, so
     * javac inlines them into every caller and treats an if guarded by one as a constant
     * condition; changing them means editing these lines and recompiling, not assigning at run
     * time.
     */
    public static final boolean IS_PLAY_STORE_BUILD = false;
    public static final boolean IS_MI_STORE_BUILD = false;

    /**
     * No initializer, so it holds the JVM default of false until some code assigns it.
     */
    public static boolean PRINT_SDK_LOGS;

    public static boolean MANDATORY_SIGNIN = false;
    public static boolean SIGNIN_SIGNUP_WITH_OTP = true;
    public static boolean ENABLE_FIREBASE_ANALYTICS = false;
    /**
     * Mutable starting value of 5; nothing in this class keeps it positive or bounded, so whatever
     * a writer stores here is the limit every reader then sees.
     */
    public static int MAX_PROFILES_LIMIT = 5;
    // this is apply in seconds (3600secs = 1 hr)
    public static long AFTERDARK_PIN_EXPIRY_LIMIT_INSECS = 60 * 60;

    public static boolean ENABLE_CLEVER_TAP = true;
    public static boolean ENABLE_CLEVER_TAP_DEBUGGING = true;
    public static boolean IS_LIVE_PLAYER_LEFT_RIGHT_UI = false;
    /**
     * Works out to 60 × 60 × 1000 = 3,600,000 milliseconds, computed in int arithmetic, which fits
     * easily; being non-final, a new interval assigned at run time replaces this one for every
     * later reader.
     */
    public static int filter_time_interval = 60 * 60 * 1000;//1hr
    public static final int DEFAULT_DURATION = 350; // default duration 350 ms.
    public static final int DEFAULT_WAIT_300 = 300; // default wait 300 ms.
    public static final int DELAY_WAIT_800 = 800; // default wait 800 ms.
    public static final int KEY_DELAY = 250; // 250 ms.
    public static final int DEFAULT_DOTS_COUNT = 3; // default dots count.
    public static final int DEFAULT_CIRCLE_DOTS_COUNT = 8; // default circle dots count.
    public static final int DEFAULT_DOTS_SIZE = 20; // default dots size.
    /**
     * 10,000 milliseconds, or 10 seconds, in the same millisecond unit as the delays above and the
     * pause timer below.
     */
    public static final int PLAYER_AUTO_HIDE_LAYERS_TIMER_DELAY = 10000;
    public static final long PLAYER_PAUSE_RESUME_TIMER = 5000; // pause or resume delay.
    /**
     * Starts at the JVM default of 0. As shared, unsynchronized state, a value written on one
     * thread is not guaranteed to become visible to a reader on another thread without some
     * outside ordering.
     */
    public static int bitrate;
    /**
     * The product 1000 × 60 = 60,000 is computed as an int and then widened to long, so the long
     * type adds no range to the expression itself.
     */
    public static long TIME_OUT_DURATION = 1000 * 60; // 1 min
    public static int ITEM_REQUEST_COUNT = 3;
    /**
     * Stored as the string "0", so it matches another String only through equals; a numeric 0 has
     * to be converted to text before comparing.
     */
    public static String LOADING_CHANNEL_ID = "0";
    // this is cache memory for player
    public static int leftRightToStoreCount = 2; // left 2 right 2
    /**
     * A plain number beside the maps below; those maps do not apply it by themselves, because a
     * default LinkedHashMap never evicts entries and grows until some code removes them, so any
     * cap of 10 depends on callers checking size against this field.
     */
    public static int leftRightCacheLimit = 10;
    /**
     * Default-constructed LinkedHashMap, so iteration follows insertion order and putting an
     * existing key again keeps its original position. It is not synchronized, and as a static
     * field it keeps its entries for the life of the process unless code removes or clears them.
     */
    public static LinkedHashMap<String, String> leftRightStreams = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> leftRightPageContent = new LinkedHashMap<>();
    /**
     * Wraps the map declared two lines up; static initializers run in textual order, so moving
     * this line above that field would wrap null. While leftRightStreams still points to the same
     * map, that strong reference keeps it reachable and get() returns it. The raw LinkedHashMap
     * type means entries come back unchecked as Object.
     */
    public static WeakReference<LinkedHashMap> weakleftRightStreams = new WeakReference<>(leftRightStreams);
    /**
     * Pairs with leftRightPageContent in the same way. Both this reference and the field it wraps
     * are non-final, so if that field is reassigned this reference still targets the earlier map,
     * which can then be collected and read back as null.
     */
    public static WeakReference<LinkedHashMap> weakleftleftRightPageContent = new WeakReference<>(leftRightPageContent);
    public static String VIEW_ALL = "viewAll";
    public static String POPULAR_SECTION_CODES = "";
    public static String DETAILS_PAGE = "details_page";
    public static String MI_LAUNCHER = "Mi_Launcher";
    public static String MI_DETAILS_PAGE = "mi_details_page";
    /**
     * A boxed Boolean rather than a primitive: it reads as false at first, but if any code stores
     * null here, using it in a condition unboxes it and throws NullPointerException.
     */
    public static Boolean IS_SESSION_EXPIRED_POPUP_CALLED = false;
    /**
     * 401 matches the HTTP Unauthorized status code. Because the field is not final it is not a
     * constant expression, so it cannot be used as a case label in a switch, and its value can be
     * changed at run time.
     */
    public static int SESSION_EXPIRED = 401;
    /**
     * Color.parseColor runs once during class initialization; for a six-digit #RRGGBB string it
     * sets the alpha byte to full, so the stored int is a fully opaque colour.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#f47200");
    /**
     * String fields in this class that lack final, like this one, can be reassigned at run time;
     * code that writes a value under one and later reads it back only finds it if the field still
     * holds the same text, whereas final fields are fixed at compile time.
     */
    public static String MENU_ITEM_CODE = "menu_item_code";
    public static String MENU_SIGNIN_CODE = "SignIn";
    public static String MENU_SIGNIN_TARGET_PATH = "signin";

    public static String MY_RECORDING_ERROR_SHOW = "my_recording_error_show";
    public static String PAGE_DATA = "page_data";

    // PageOrigin Cases.
    public static String NAV_FROM_PATH = "nav_from_path";
    public static String NETWORK_ID = "network_id";
    public static String PAGE_CONTENT = "page_content";
    public static String SCREEN_TYPE = "screen_type";
    public static String SCREEN_TYPE_TARGET = "screen_type_target";
    public static String SCREEN_TYPE_SOURCE = "screen_type_source";

    public static String DEFAULT_LANGUAGES = "defaultLanguages";

    // partner details
    public static String ITEM_CODE = "item_code";
    public static String ITEM_NAME = "item_name";

    // player2
    public static String IS_FROM_PLAYER = "is_from_player";
    public static String ITEM_SHOW_CREDITS_BTN = "show_watch_credits";
    public static String DOWN_TEXT = "down_text";

    public static String ITEM = "genericitem";
    /**
     * Several fields hold values unlike their names, as here and in ITEM, SUBTITLE and
     * SUBDESCRIPTION, and SELECTED_SEASON further down holds "SELECTED_TAB"; anything produced
     * outside this class has to match the string value, not the field name.
     */
    public static String TITLE = "screentitle";
    public static String SUBTITLE = "screen_sub_title";
    public static String SUBDESCRIPTION = "screen_description";
    public static String WEBURL = "web_url";
    public static String SCREEN_SOURCE = "screen_source";
    public static String SEARCH_STRING = "search_string"; //search_string
    public static String INFO_PATH = "info_path"; //info_path
    public static String INFO_CODE = "info_code"; //info_code

    //Pane filters
    public static String PANE_TYPE = "pane_type";
    public static String PAGE_TYPE = "page_type";
    public static String TARGET_PATH = "target_path";
    public static String CHANNEL_ID = "channel_id";
    public static String MOVIE_TARGET_PATH = "movie_target_path";
    public static String SOURCE_COMING = "source_coming";
    public static String IS_SUBSCRIBED = "is_subscribed";
    public static String PAY_TYPE = "pay_type";
    public static String IS_FROM_DETAILS_PAGE = "is_from_details_page";
    public static String IS_FROM_OVERLAY = "mIsFromOverlay";
    public static String OVERLAY_PAGE = "Overlay_Page";
    public static String USER_AUTH_SSO = "user_auth_sso";
    public static String IS_DETAILS_PAGE_DIALOG = "is_details_page_dialog";
    /**
     * Holds "isDetailsDialog", a different string from IS_DETAILS_PAGE_DIALOG just above, so a
     * value stored under one is not found under the other.
     */
    public static String IS_DETAILS_DAILOG = "isDetailsDialog";
    public static String COMING_FROM = "coming_from";
    public static String ACTION_CODE = "ACTION_CODE";

    public static String STREAM_POLL_KEY = "poll_key";
    public static String IS_FAV = "is_fav";
    public static String Channel_Data = "channel_data";
    public static String sessionExpiryKey = "sessionExpiryKey";

    public static String PARTNER_ITEM = "partner_item";
    public static String BITRATE_VALUES = "bitrate_values";
    public static String BITRATE_NEED_TO_SHOW = "bitrate_need_to_show";

    public static String INPUT_STRING = "inputString";
    public static String DIALOG_TYPE = "dialog_type";
    public static String BANNER_HEADER_CODE = "banner_header_code";
    public static String MENU_ITEM_HEADER_CODE = "menu";

    public static String KEY_ID = "id";
    public static String REFERENCE_ID = "reference_id";
    public static String OTP_REFERENCE_ID = "otp_reference_id";
    public static String KEY_URL = "url";
    /**
     * This value and PAYMENT_FAILURE are capitalized, and String.equals is case-sensitive, so
     * "success" or "SUCCESS" would not match either.
     */
    public static String PAYMENT_SUCCESS = "Success";
    public static String PAYMENT_FAILURE = "Failure";

    public static String CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER = "";

    /**
     * Build.BRAND is read once at class initialization and lowercased with Locale.ROOT so the
     * result does not depend on the device language. The brand constants further down are
     * capitalized, so comparing them with this field needs equalsIgnoreCase or a lowercased
     * constant; plain equals cannot match.
     */
    public static String BRAND_NAME = Build.BRAND.toLowerCase(Locale.ROOT);
    /**
     * Only the reference is final; any class can add, replace or remove entries. HashMap keeps no
     * order, is not synchronized, and allows null keys and values, so a get that returns null may
     * mean no entry or an entry stored as null; containsKey tells them apart.
     */
    public static final HashMap<String, TVGuideBean> mCommonTemplateHashMap = new HashMap<>();
    /**
     * CleverTap Constraints
     */
    public static final String SourcePath = "Source_Path";
    public static final String selectedSectionName = "Section_Name";
    public static final String selectedSectionCode = "Section_Code";
    public static final String selectedSectionPosition = "Section_Position";
    public static final String selectedContentPosition = "Content_Position";
    public static final String IS_FROM_SECTION = "Is_Section";

    public static final String WATCH_NOW = "Watch now";
    public static final String WATCH = "Watch";
    public static final String SUBSCRIBE = "subscribe";
    public static final String BUY_NOW = "Buy Now";
    public static final String active_status = "Active";
    public static final String in_active_status = "Inactive";
    public static final String CHANNEL_NAME = "Channel_Name";
    public static final String LANGUAGE = "language";

    public static final String LANGUAGE_NAME = "Language_Name";
    public static final String CHANNEL_ICON = "Channel_ICON";

    public static final String EVENT_NAME = "EVENT_NAME";
    public static final String PromotionalBanners = "PromotionalBanners";
    public static final String SECTIONDATA = "sectiondata";
    public static final String IS_FROM_TV_GUIDE = "From_Tv_Guide";

    public static final String ACT = "act";
    public static final String ACTIVATEPARTNER_DETAILS = "activate_partner_details";
    public static final String ACTIVATE_PARTNER_FROM_SPLASH = "activate_partner_from_splash";
    public static final String CONTENT_TYPE = "content_type";
    public static final String DEEPLINK_SRC = "deeplink_src";
    public static final String DEFAUILT_BANNER_IMAGE_URL = "default_banner_image_url";
    public static final String HELP_WEB_PAGE = "help_web_page_url";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String MOBILE_NUMBER = "user_mobile_number";
    public static final String OTT_Page_Network_ID = "ott_page_network_id";
    public static final int PAGE_TYPE_TVOD = 2;
    public static final String PLAN_ACTION_TYPE = "plan_action_type";
    public static final String SELECTED_SEASON = "SELECTED_TAB";
    /**
     * Same text as MENU_WATCH_PREMIUM in the menu group, so the two are equal under equals, and as
     * compile-time constants they cannot both be case labels in one switch.
     */
    public static final String WATCH_PREMIUM_CODE = "watch-premium";
    public static final String XIAOMI_BRAND_NAME = "Xiaomi";
    public static final String XIAOMI_REDMI_BRAND = "Redmi";

    public static final String ACTIVE_SCREENS_SETTINGS = "active_screens_settings";
    public static final String ACTIVE_PARTNERS_SETTINGS = "active_partners_settings";

    /**
     * Each key in this dialog group has a distinct value, so values stored together under them in
     * one map do not overwrite each other; a new key needs a value not already used here.
     */
    public static final String DIALOG_KEY_MESSAGE = "dialog_key_message";
    public static final String DIALOG_KEY_ACTION_LABEL = "dialog_key_action_label";
    public static final String DIALOG_KEY_ACTION_LABEL2 = "dialog_key_action_label2";
    public static final String DIALOG_KEY_ACTION_LABEL3 = "dialog_key_action_label3";
    public static final String DIALOG_KEY_ACTION_SHOW_S_F_ICON = "dialog_key_show_s_f_icon";
    public static final String DIALOG_KEY_ACTION_SHOW_S_F_ICON_type = "dialog_key_show_s_f_icon_type";
    public static final String DIALOG_KEY_ACTION_PARTNER_PROCEED = "dialog_key_action_partner_proceed";
    public static final String DIALOG_KEY_IMAGE_URL_PATH = "dialog_key_image_url";
    public static final String DIALOG_KEY_TARGET_PATH = "dialog_key_target_path";
    public static final String DIALOG_KEY_STARTOVER = "dialog_key_startover";
    public static final String DIALOG_KEY_RESUME = "dialog_key_resume";
    public static final String DIALOG_KEY_TYPE = "dialog_key_type";
    public static final String DIALOG_KEY_MESSAGE_TITLE = "dialog_key_message_title";
    public static final String DIALOG_KEY_MESSAGE_SUB_TITLE = "dialog_key_message_sub_title";
    public static final String DIALOG_KEY_MESSAGE_SUB_TITLE2 = "dialog_key_message_sub_title_2";
    public static final String DIALOG_KEY_MESSAGE_SUB_TITLE3 = "dialog_key_message_sub_title_3";
    public static final String DIALOG_KEY_MESSAGE_SUB_TITLE4 = "dialog_key_message_sub_title_4";
    public static final String DIALOG_KEY_MESSAGE_EXPIRE_DAYS = "dialog_key_message_expire_days";
    public static final String DIALOG_KEY_MESSAGE_FREE_TRAIL= "dialog_key_message_free_trail";
    public static final String DIALOG_KEY_SET_CANCELABLE = "dialog_key_set_cancelable";
    public static final String DIALOG_KEY_IS_DEFAULT_CANCELABLE = "dialog_key_is_default_cancelable";

    public static final String NAVIGATION_FRAG = "navigation_fragment";
    public static final String OVERLAY_FRAGMENT = "player_overlay_fragment";

    public static final String NAVIGATION_LANDING = "navigation_landing";
    public static final String NAVIGATION_PACKAGE = "navigation_package";
    public static final String NAVIGATION_PLAYER_FRAGMENT = "navigation_player_fragment";
    public static final String NAVIGATION_PLAYER_INFO = "navigation_player_info";
    public static final String NAVIGATION_SIGN_IN = "navigation_sing_in";
    public static final String NAVIGATION_SIGN_UP = "navigation_sign";
    public static final String NAVIGATION_SIGN_UP_STEP_ONE = "navigation_sign_up_step_one";
    public static final String NAVIGATION_TV_GUIDE = "navigation_tv_guide";

    public static final String ITEM_PAGE_INFO = "item_page_info";

    public static String ITEM_PAGE_BUTTONS = "item_page_buttons";

    /** Selected language path */
    public static final String HOME_LANGUAGE_PATH = "language/";

    /** Sub - Menu codes */
    public static final String SIGNIN = "signin";
    /**
     * SIGN_IN_WITH_MOBILE_NUMBER holds "2" and SIGN_IN_WITH_EMAIL holds "1" as strings, so they
     * must be compared with equals against other strings, and an int code must be turned into text
     * first.
     */
    public static final String SIGN_IN_WITH_MOBILE_NUMBER = "2";
    public static final String SIGN_IN_WITH_EMAIL = "1";

    /***
     * playerMenuItems
     * **/
    public static final String CONTROLS  = "controls";
    public static final String PLAYER_MENU_ITEM_FAVORITE = "favButton";
    public static final String PLAYER_MENU_ITEM_SETTING = "setting";

    /** Show Partner_popups */
    public static final String DIALOG_PARTNERS_IDS = "dialog_partners_ids";
    public static final String DIALOG_PARTNERS_NETWORKS= "dialog_partners_networks";
    public static final String IS_FROM_SIGN_IN = "is_from_sign_in";
    public static final String IS_FROM_SIGNIN_TO_PLAYER = "is_from_signin_to_player";
    public static final String IS_FROM_LANGUAGE = "is_from_language";

    public static final String IS_FROM_DETAILS_TO_PLAYER = "is_from_details_to_player";

    /**
     * These four flags start false and are shared by the whole process; once some code sets one it
     * stays set for every later reader until code resets it, since nothing in this class clears
     * them.
     */
    public static boolean IS_FROM_LAST_CHANNEL = false;
    public static boolean IS_FROM_START_OVER_LIVE_TEMP = false;
    public static boolean IS_FROM_START_OVER_LIVE = false;
    public static boolean IS_FROM_START_OVER = false;

    /** FragmentTags*/
    public static final String GRID_FRAGMENT_TAG = "gridFragmentTag";
    public static final String NEW_EPG_FRAGMENT_TAG = "newEPGFragmentTag";

    /** Preference Keys  */
    public static final String PREF_KEY_MOBILE_CODE = "fl_pref_key_mobile_code";
    /**
     * Most keys in this group start with fl_pref_key_, but PREF_KEY_GENRES, KEY_PACKAGE_NAME and
     * PREF_KEY_SECTION_TO_BE_REFRESHED do not, so matching stored keys by that prefix does not
     * reach the whole group.
     */
    public static final String PREF_KEY_COUNTRY_CODE= "fl_pref_key_country_code";
    public static final String PREF_KEY_COUNTRY_NAME= "fl_pref_key_country_name";
    public static final String PREF_KEY_GENRES          = "fl_key_genres";
    public static final String PREF_KEY_BRAND_NAMES     = "fl_pref_key_brand_names";
    public static final String PREF_KEY_ADVERTISING_ID = "fl_pref_key_advertising_id";
    public static final String PREF_KEY_TRANSACTION_ID = "fl_pref_key_transaction_id";
    public static final String PREF_KEY_IN_APP_FAILURE_RETRY_DURATION = "fl_pref_key_in_app_failure_retry_duration";
    public static final String PREF_KEY_USER_ID = "fl_pref_key_user_id";
    public static final String KEY_PACKAGE_NAME = "key_app_package";
    public static final String PREF_KEY_USER_EMAIL_ID = "fl_pref_key_user_email_id";
    public static final String PREF_KEY_USER_PASSWORD = "fl_pref_key_user_password_id";
    public static final String PREF_KEY_USER_ACTION_TYPE = "fl_pref_key_user_action_type";
    public static final String PREF_KEY_USER_SIGN_UP_REF_ID = "fl_pref_key_user_sign_up_ref_id";
    public static final String PREF_KEY_SIGNUP_REFERENCE_ID = "fl_pref_key_signup_reference_id";
    public static final String PREF_KEY_LOGIN_SUCCESS = "fl_pref_key_login_success";
    public static final String PREF_KEY_TIME_ZONE_ID = "fl_pref_key_time_zone_id";
    public static final String PREF_KEY_RELOAD_DATA = "fl_pref_key_reload_data";
    public static final String PREF_KEY_RELOAD_DATA_CALLED = "fl_pref_key_reload_data_called";
    public static final String PREF_KEY_RELOAD_DATA_CATCHUP = "fl_pref_key_reload_data_catchup";
    public static final String PREF_KEY_RELOAD_GRID_DATA = "fl_pref_key_reload_grid_data";
    public static final String PREF_KEY_RELOAD_PACKAGE_DATA = "fl_pref_key_reload_package_data";
    public static final String PREF_KEY_RECENTLY_WATCHED = "fl_pref_key_recently_watched";
    public static final String PREF_KEY_LAST_USER_LOGIN_ID = "fl_pref_key_last_user_id_login";
    public static final String PREF_KEY_LAST_USER_LOG_OUT = "fl_pref_key_last_user_id_log_out";
    public static final String PREF_KEY_LAST_CLICKED_CONTENT = "fl_pref_key_last_clicked_content";
    public static final String PREF_KEY_LAST_CLICKED_PARTNER = "fl_pref_key_last_clicked_Partner";
    public static final String PREF_KEY_LAST_CHANNEL = "fl_pref_key_last_channel";
    public static final String PREF_KEY_CURRENT_CHANNEL = "fl_pref_key_current_channel";
    public static final String PREF_KEY_SECTION_TO_BE_REFRESHED = "pref_key_sections_to_be_refreshed";
    public static final String PREF_KEY_PLAYER_START_RECORD = "fl_pref_key_player_start_record";
    public static final String PREF_KEY_TV_GUIDE_RECORD = "fl_pref_key_tv_guide_record";
    public static final String PREF_KEY_TV_GUIDE_RECORD_ACTION = "fl_pref_key_tv_guide_record_action";
    public static final String PREF_KEY_TV_GUIDE_SERIES = "fl_pref_key_tv_guide_series";
    public static final String PREF_KEY_CLOSED_CAPTION = "fl_pref_key_closed_caption";

    public static final String PREF_KEY_TV_GUIDE_NEED_REFRESH = "fl_pref_key_tv_guide_refresh";
    public static final String PREF_KEY_TV_GUIDE_LAST_PLAY_REFRESH = "fl_pref_key_tv_guide_last_play_refresh";
    public static final String PREF_KEY_TV_GUIDE_LAST_TIME_STAMP = "fl_pref_key_tv_guide_last_time_stamp";
    public static final String PREF_KEY_FILTER_SELECTED_CONTENT = "fl_pref_key_filter_selected_content";
    public static final String PREF_KEY_FILTER_SELECTED_CONTENT_EPG = "fl_pref_key_filter_selected_content_epg";
    public static final String PREF_KEY_FILTER_SELECTED_TIME = "fl_pref_key_filter_selected_time";
    public static final String PREF_KEY_FILTER_RELOAD = "fl_pref_key_filter_reload";
    public static final String PREF_KEY_MY_RECORD_SECTION = "fl_pref_key_my_record_section";
    public static final String PREF_KEY_MY_RECORD_SECTION_RELOAD = "fl_pref_key_my_record_section_reload";
    public static final String PREF_KEY_MY_RECORD_SECTION_VIEW_ALL = "fl_pref_key_my_record_section_view_all";
    public static final String PREF_KEY_PLAYER_NEED_PAUSE = "fl_pref_key_player_need_pause";
    public static final String PREF_KEY_COACH_SCREEN_VIEWED = "fl_pref_key_coach_screen_viewed";
    public static final String PREF_KEY_COACH_SCREEN_VIEWED_PLAYER = "fl_pref_key_coach_screen_viewed_player";
    public static final String PREF_KEY_COACH_SCREEN_VIEWED_EPG = "fl_pref_key_coach_screen_viewed_epg";

    public static final String PREF_KEY_PACKAGES_NAME = "fl_pref_key_packages_name";
    public static final String PREF_KEY_PACKAGES_ID = "fl_pref_key_packages_id";
    public static final String PREF_KEY_DEFAULT_SELECTED_NETWORKS = "fl_pref_key_default_selected_networks";
    // in-app payment success key
    public final static String BUNDLE_PAYMENT_STATUS = "bundle_payment_status";

    public final static String BUNDLE_PACKAGE_ID = "package_id";
    public final static String BUNDLE_PACKAGE_NAME = "iap_package_name";
    public final static String BUNDLE_PACKAGE_CURRENCY = "iap_package_currency";
    public final static String BUNDLE_PACKAGE_CURRENCY_VALUE = "iap_package_currency_value";
    public final static String BUNDLE_IAP_PAYMENT_CONTEXT = "iap_payment_context";
    public final static String BUNDLE_IAP_PACKAGE_ID = "iap_package_id";
    public final static String BUNDLE_IAP_PAYMENT_STATUS = "iap_payment_status";
    public final static String BUNDLE_IAP_IS_FREE_TRIAL = "iap_is_free_trial";
    public final static String BUNDLE_IAP_PAYMENT_FAILED_ERROR = "iap_payment_failed_error";
    public static final String BUNDLE_IAP_MESSAGE = "iap_payment_message";
    public static final String BUNDLE_IAP_FREE_TRIAL_MESSAGE = "iap_payment_freetrial_message";
    public static final String BUNDLE_IAP_SUBSCRIPTION_MESSAGE = "iap_payment_subscription_message";

    public final static String BUNDLE_SIGNUP_REFERENCE_ID = "signup_reference_id";

    public final static String PREF_KEY_SIGN_UP_EMAIL_ID      = "fl_pref_key_sign_up_email_id";
    public final static String PREF_KEY_SIGN_UP_PWD_ID        = "fl_pref_key_sign_up_pwd_id";
    public final static String KEY_CONTENT_TYPE               = "key_content_type";
    public final static String KEY_CONTENT_CODE               = "key_content_code";
    public final static String KEY_CONTENT_PAGE               = "key_content_page";
    public final static String KEY_DEEPLINK_URL               = "key_deep_link_url";
    public final static String KEY_LIVE_TV_DEEPLINK                      = "key_live_tv_deeplink";
    /**
     * Holds "livetv", which differs from the "live-tv" of MENU_TARGET_TV_GUIDE and MENU_TV_GUIDE,
     * so an exact match against one does not accept the other.
     */
    public static final String LIVE_TV_DEEPLINK               = "livetv";

    public final static String KEY_IS_USER_TAG_MISSING        = "key_is_user_tag_missing";
    public final static String KEY_PLAY_ITEM                  = "play_item";
    public final static String KEY_PLAY_INFO_ITEM             = "info_play_item";
    public final static String RECENTLY_WATCH_LIVE            = "live_channels";

    // Player interaction timer
    public static long PLAYER_INTERACTION_TIMER = 150 * 60 * 1000;
    /**
     * Like PLAYER_INTERACTION_TIMER just above, which works out to 150 × 60 × 1000 = 9,000,000 ms
     * or 150 minutes, this 1 × 60 × 1000 = 60,000 ms value is multiplied in int and only then
     * widened to long. A product above 2,147,483,647, about 24.8 days in milliseconds, would wrap
     * before widening, so longer spans need a long operand.
     */
    public static long SHOW_POP_DISMISS_TIMER = 1 * 60 * 1000;

    /**
     * Request Codes
     */
    public static int REQUEST_CODE_LANGUAGES = 3;
    /**
     * Every request code in this group is a distinct positive int, so a returned code identifies
     * one request. REQUEST_CODE_LANGUAGES, REQUEST_CODE_CARD_DETAILS and REQUEST_CODE_ROAD_BLOCK
     * are not final, so they cannot be switch case labels and could be reassigned to a value
     * another code already uses.
     */
    public final static int REQUEST_CODE_SIGN_IN = 110;
    public final static int REQUEST_CODE_UPDATE_MOBILE = 113;
    public static int REQUEST_CODE_CARD_DETAILS = 114;
    public final static int REQUEST_CODE_SIGN_OUT = 115;
    public final static int REQUEST_CODE_PLAYER_ACTIVITY = 116;
    public static int REQUEST_CODE_ROAD_BLOCK = 117;
    public final static int REQUEST_CODE_MAIN = 118;
    public final static int REQUEST_CODE_SIGN_UP = 111;
    public final static int REQUEST_CODE_DEEPLINK = 123;
    public final static int REQUEST_CODE_MI_DEEPLINK = 125;
    public final static int REQUEST_CODE_PLAYER_ACTIVITY_FROM_DETAILS_PAGE = 124;

    public final static int REQUEST_CODE_SIGN_IN_OVERLAY = 122;

    public final static int ADDED_TO_WATCHLIST = 2;
    public final static int REMOVED_FROM_WATCHLIST = 1;

    public final static int REQUEST_CODE_WATCH_NEXT = 121;

    /**
     * log / dialog / fragment / framework TAGS
     */
    public static final String DIALOG_WEBVIEW_POPUP = "dialog_webview_popup";
    /**
     * All dialog tags in this group have distinct values, so a lookup by one tag finds only what
     * was stored under that same tag.
     */
    public static final String DIALOG_POPUP_MESSAGE = "dialog_pop_up_message";
    public static final String DIALOG_TERMS_AND_CONDITION_CONSENT = "dialog_terms_and_condition_consent";
    public static final String DIALOG_STREAM_MESSAGE = "dialog_stream_message";
    public static final String DIALOG_SIGNIN_FAILURE_POPUP = "dialog_signin_failure_popup";
    public static final String DIALOG_PLAYER_INTERACTION_MESSAGE = "dialog_player_interaction_message";
    public static final String DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP = "dialog_player_recommendation_startover";
    public static final String DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE = "dialog_in_app_resume_failure_interaction_message";
    public static final String DIALOG_PERMISSION_DENIED_POPUP = "dialog_permission_denied_popup";
    public static final String DIALOG_FAILURE_POPUP = "dialog_failure_popup";
    public static final String DIALOG_INFO_POPUP = "dialog_info_popup";
    public static final String DIALOG_APP_UPDATE_POPUP = "dialog_app_update_popup";
    public static final String DIALOG_UPGRADE_POPUP = "dialog_upgrade_popup";
    public static final String DIALOG_PARTNER_POPUP = "dialog_partner_popup";
    public static final String DIALOG_SUBSCRIPTION_ACTIVATE_POPUP = "dialog_subscription_activate_popup";
    public static final String DIALOG_LANGUAGES = "dialog_languages_popup";
    public static final String DIALOG_SELECT_CATEGORY_POPUP = "dialog_select_category_popup";
    public static final String DIALOG_USER_RATING = "dialog_user_rating_popup";
    public static final String DIALOG_PACKAGE_DESCRIPTION_DETAILS_POPUP = "dialog_package_description_deatils_popup";
    public static final String DIALOG_ERROR_SUBSCRIPTION_POPUP = "dialog_error_subscription_activation_popup";
    public static final String DIALOG_DVR_START_OVER_POPUP = "dialog_dvr_start_over_popup";
    public static final String DIALOG_ACTIVATION_FINISH_POPUP = "dialog_activation_finish_popup";
    public static final String DIALOG_VOICE_SEARCH_POPUP = "dialog_voice_search_popup";
    public static final String DIALOG_NDVR_RECURRING_START_RECORDING_POPUP = "dialog_ndvr_recurring_start_recording_popup";
    public static final String DIALOG_POPUP_START_STOP_RECORDING = "dialog_pop_up_start_stop_recording";
    public static final String DIALOG_ERROR_DETAILS_PAGE_POPUP = "dialog_error_details_page_dialog";
    public static final String DIALOG_DATE_AND_TIME_FILTER_POPUP = "dialog_date_and_time_filter_popup";
    public static final String DIALOG_PACK_UPGRADE_DATE_POPUP = "dialog_pack_upgrade_downgrade_popup";
    public static final String DIALOG_DETAILS_PAGE_DIALOG = "dialog_details_page_dialog";
    public static final String DIALOG_LOGOUT_POPUP = "dialog_logout_popup";
    public static final String DIALOG_BOTTOM_PLAYER_RENDERING = "dialog_bottom_player_rendering";
    public static final String DIALOG_BOTTOM_RENDERING = "dialog_bottom_rendering";
    public static final String DIALOG_TV_GUIDE_UPCOMING_PROGRAM = "dialog_tv_guide_upcoming_program";
    public static final String DIALOG_POPUP_DISMISS_TIMER_VALUE = "dialog_popup_dismiss_timer_value";
    public static final String DIALOG_FILTER = "dialog_filter_popup";
    public static final String DIALOG_ACTIVITY_FINISH = "dialog_activity_finish";
    public static final String DIALOG_PARTNER_DETAILS_USER_AUTH_SSO = "dialog_partner_details_popup_user_auth_sso";
    public static final String DIALOG_TEMPLATE_CODE = "dialog_template_code";
    public static final String DIALOG_ERROR_CODE = "dialog_error_code";
    public static final String DIALOG_ACTIVE_SCREEN_POPUP = "dialog_active_screen_close_popup";

    /**
     * Menu / Template Codes
     */
    public static final String MENU_TARGET_MY_ACTIONS = "my-actions";
    /**
     * Many values in this group repeat: MENU_TARGET_WATCHLIST and MENU_TARGET_FAVOURITES are both
     * "favorites", MENU_TARGET_SEARCH, MENU_SEARCH and MENU_CODE_SEARCH are all "search", and
     * MENU_TARGET_CATCHUP equals MENU_CATCHUP_NEW. Equal constants cannot label two cases of one
     * string switch, and editing one field leaves its twins unchanged.
     */
    public static final String MENU_TARGET_SETTINGS = "settings";
    public static final String MENU_TARGET_SEARCH = "search";
    public static final String MENU_TARGET_LANGUAGES = "languages";
    public static final String MENU_TARGET_TV_GUIDE = "live-tv";
    public static final String MENU_TARGET_MOVIES = "movies";
    public static final String MENU_TARGET_ON_DEMAND = "ondemand";
    public static final String MENU_TARGET_CATCHUP = "catchuptv";
    public static final String MENU_TARGET_WATCHLIST = "favorites";
    public static final String MENU_TARGET_HOME = "home";
    public static final String MENU_TARGET_TVSHOWS = "tvshows";
    public static final String MENU_TARGET_SHOWS = "shows";
    public static final String MENU_TARGET_KIDS = "kids";
    public static final String MENU_TARGET_LITESDK= "watcho-exclusives";
    public static final String MENU_TARGET_SPORTS = "sports";
    public static final String MENU_TARGET_INFOTAINMENT = "infotainment";
    public static final String MENU_TARGET_DEVOTIONAL = "devotional";
    public static final String MENU_TARGET_IPTV = "iptv";
    public static final String MENU_TARGET_CHANNEL = "section/channels";
    public static final String MENU_TARGET_CATCH_UP = "section/catch_up_tv";
    public static final String MENU_TARGET_GENRE = "movies/by";
    public static final String MENU_TARGET_FILTER = "filter";
    public static final String MENU_TARGET_FAVOURITES = "favorites";
    public static final String MENU_MY_ACTIONS = "my-actions";
    public static final String MENU_SETTINGS = "settings";
    public static final String MENU_MOVIES = "movies";
    public static final String MENU_SEARCH = "search";
    public static final String MENU_TVSHOWS = "tvshows";
    public static final String MENU_TV_GUIDE = "live-tv";
    public static final String MENU_WATCH_PREMIUM = "watch-premium";
    /**
     * Three close spellings are separate strings: this one is "on_demand", MENU_CATCHUP is
     * "on-demand" and MENU_TARGET_ON_DEMAND is "ondemand"; equals matches only the exact form.
     */
    public static final String MENU_ON_DEMAND = "on_demand";
    public static final String MENU_CATCHUP = "on-demand";
    public final static String MENU_CATCHUP_NEW = "catchuptv";
    public static final String MENU_HOME = "home";
    public static final String MENU_CODE_LANGUAGE = "languages";
    public static final String MENU_CODE_PROFILE = "profile";
    public static final String MENU_CODE_SEARCH = "search";
    public static final String MENU_CODE_DIVIDER = "divider";

    public static boolean IS_FROM_TRAILER = false;
    public static boolean IS_SECTION_EMPTY = false;
    /**  Player Overlay */
    public static int CHANNEL_POSITION = 0;
    /**
     * CHANNEL_POSITION above and this index start at 0 and are plain mutable ints shared across
     * the process; nothing here checks them against a list size, so code indexing with a stale
     * value has to bounds-check it.
     */
    public static int PROGRAM_POSITION = 0;
    public static String REC = "\u2022 REC";
    public static boolean IS_TV_GUIDE_NEED_FOCUS = false;
    public static String CARD_DEFAULT_FOCUS = "card_default_focus";
    public static  boolean AUTO_PLAY = false;
    public static String FILTERS_LIST = "filtersList";
    public static String FILTERS_TYPE = "filtersType";
    public static String FILTERS_MULTISELECTION = "filtersSelection";
    public static String Movies_Grid = "MOVIES_GRID";
    public static String TvShow_Grid = "TVSHOWS_GRID";
    public static int selectedCatPosition = 0;
    public static int selecteFocusPosition = 0;
    /**
     * Boxed like IS_SESSION_EXPIRED_POPUP_CALLED: this field and the next two read false at first,
     * but a null stored in any of them throws NullPointerException when a condition unboxes it.
     */
    public static Boolean favourites = false;
    public static Boolean IS_TV_GUIDE_AVAILABLE = false;
    public static Boolean REMOTE_KEY_NAVIGATION = false;
    public static boolean FINGERPRINT_POSITION_FIXED = false;


    public static String PackageMaster = "PACKAGE_MASTER";
    public static String PackageFeatureList = "PACKAGE_FEATURES_LIST";
    public static String PackageDetails = "PACKAGE_DETAILS";
    public static String PackageDisplayButtons = "display_buttons";
    public static String PackageDurationArray = "PACKAGE_DURATION_SPARSE_ARRAY";
    public static String recentlyWatchedCode = "recently-watched";
    public static String favouriteCode = "favourite";
    public static String recentlyWatchedTitle = "Recently Watched";
    public final static String JIO_ADS_KEY_PROD = "YOUR_JIO_ADS_KEY_PROD";
    public final static String JIO_ADS_KEY_UAT = "YOUR_JIO_ADS_KEY_UAT";
    /**
     * These positions and the count start at 0 and are not bounded here; whatever a writer stores
     * is what every reader sees.
     */
    public static int recentlyWatchedPosition = 0;
    public static int favPosition = 0;
    public static int recentlyWatchedCount =0;
    /**
     * This switch and the two after it all start false and are mutable; nothing here links
     * enableRecentlyWatched to the login and non-login variants, so each has to be set on its own.
     */
    public static boolean enableRecentlyWatched = false;
    public static boolean enableRecentlyWatchedForLoginUser = false;
    public static boolean enableRecentlyWatchedForNONLoginUser = false;
    public static boolean IS_JIO_ADS_ENABLED = false;

    public static String STREAM_TYPE = "stream_type";
    /**
     * This is package-private, so only classes in com.evberen.ott.utils can read it. The same
     * applies to PACKAGE_PAYMENT_SUBSCRIPTION_SUCCESS_FRAG and AMAZON_GATEWAY.
     */
    static final String ROKU_PAYMENT = "rokuinapp";
    static final String PACKAGE_PAYMENT_SUBSCRIPTION_SUCCESS_FRAG = "package_payment_subscription_success_fragment";
    /**
     * Explicitly null until assigned, so readers must null-check it before calling equals or any
     * other method on it.
     */
    public static String FavContentItemTargetPathForLoginCase = null;
    /**
     * The eight ad event names are distinct final compile-time constants, so all of them can serve
     * together as case labels in one string switch.
     */
    public static final String AD_COMPLETED = "onAdCompleted";
    public static final String AD_PAUSED = "onAdPaused";
    public static final String AD_RESUMED = "onAdResumed";
    public static final String AD_SKIPPED = "onAdSkipped";
    public static final String AD_STARTED = "onAdStarted";
    public static final String AD_PREPARED = "onAdPrepared";
    public static final String AD_ERROR = "onAdError";
    public static final String AD_EXCEPTION = "onAdException";
    static final String AMAZON_GATEWAY = "amazoninapp";

}
