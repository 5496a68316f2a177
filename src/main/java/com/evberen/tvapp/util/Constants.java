/*
 * Gathers the app's shared settings into static members of one class. These include build switches
 * for server and analytics, string keys and numeric codes that other code reads by name, and timer
 * lengths. There is also a set of mutable static flags and a cached roadblock response that last
 * as long as the process. Final fields set to literals are compile-time constants that javac
 * copies into each class that reads them, while the non-final ones are read at run time and any
 * caller can reassign them. Static initialization, which parses DEFAULT_COLOR, runs on first
 * access to a member that is not such a constant, and the three methods manage an HLS flag and
 * test the SDK's session country.
 */
package com.evberen.tvapp.util;

import android.graphics.Color;

import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.APIServer;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;

/**
 * No constructor is declared, so the compiler supplies a public one, but every field and method is
 * static and is reached through the class name.
 */
public class Constants {
    /****************** S E R V E R   C O N F I G U R A T I O N   S T A R T ******************/
    public static final APIServer APISERVER = APIServer.PRODUCTION;
    /**
     * Unlike APISERVER just above, this flag and the next are non-final, so code may flip them at
     * run time and every reader sees the new value; a static field only returns to true when the
     * class is loaded again in a new process.
     */
    public static boolean IS_FUSION_PRODUCTION = true;
    public static boolean  ANALYTICS_PRODUCTION = true;
    /****************** S E R V E R   C O N F I G U R A T I O N   E N D   ******************/

    /****************** S E S S I O N   C O N F I G U R A T I O N   S T A R T ******************/
    public static final String partnerCode = "sonyliv";
    /**
     * This key and the rest down to CVV are final literals, hence compile-time constants: changing
     * one needs every class that reads it recompiled, or those classes keep the old inlined
     * string.
     */
    public static final String CLIENTIP = "clientIp";
    public static final String ZIP_CODE = "zipcode";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    public static final String REGION = "region";
    public static final String EXPIRY_DATE = "expirydate";
    public static final String CARD_NUMBER = "cardnumber";
    public static final String CVV = "cvv";
    /**
     * A final false is a constant, so javac can treat code guarded by this flag as dead and drop
     * it; turning it on takes a rebuild, not a run-time assignment.
     */
    public static final boolean IS_PLAY_STORE_BUILD = false;
    /****************** S E S S I O N   C O N F I G U R A T I O N   E N D ******************/

    /****************** A D S  C O N F I G U R A T I O N   S T A R T ******************/
    public static final boolean isAds = true;
    /**
     * The production and UAT ad keys sit side by side, and nothing in this class ties the choice
     * between them to APISERVER, so whichever code reads them makes that choice.
     */
    public static final String JIO_ADS_KEY_PROD = "YOUR_JIO_ADS_KEY_PROD";
    public static final String JIO_ADS_KEY_UAT = "YOUR_JIO_ADS_KEY_UAT";
    /****************** A D S  C O N F I G U R A T I O N   E N D ******************/

    /****************** C R A S H Y T I C S  AND  A N A L Y T I C S   C O N F I G U R A T I O N   S T A R T ******************/
    public static final boolean ENABLE_ACRA = false;
    /**
     * Like IS_PLAY_STORE_BUILD these switches are final boolean constants acting at compile time;
     * ENABLE_ACRA, ENABLE_TRUE_CLIENT and PRINT_SDK_LOGS are false and the other two are true.
     */
    public static final boolean ENABLE_CRASHYTICS = true;
    public static final boolean ENABLE_LOCALYTICS = true;
    public static final boolean ENABLE_TRUE_CLIENT = false;
    public static final boolean PRINT_SDK_LOGS = false;
    /****************** C R A S H Y T I C S  AND  A N A L Y T I C S   C O N F I G U R A T I O N   E N D ******************/

    /****************** PROJECT CONSTANT START ******************/
    public static boolean FastTVLaunched = false;
    /**
     * This flag and the booleans after it are process-wide state: every screen reads and writes
     * the same static field, each starts false only when the class loads, and a flag left true
     * stays true until some code sets it back.
     */
    public static boolean USER_LOGGED_OUT = false;
    public static boolean playCompleted =false;
    public static boolean servicesCompleted =false;
    public static boolean isStreamPlaying =false;
    public static boolean isStreamStrated = false;
    public static boolean isYuppContentPlayerError = false;
    public static boolean Languages_Backpress = false;
    public static boolean Disable_Fav_FreeChannels = false;
    /**
     * Color.parseColor runs during class initialization; a six-digit "#RRGGBB" string gives an
     * ARGB int with alpha 0xFF. Because the value comes from a method call, this field is not a
     * compile-time constant and is read from the class at run time.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#f47200");
    public static final String VENDOR_ID = "vendor_id";
    public static final String IS_VERIFYFROMDIALOGKEY = "IS_VERIFYFROMDIALOGKEY";
    public static final String IS_VERIFYFROMSiGNUP = "IS_VERIFYFROMSiGNUP";
    /**
     * KEY_PLAY_ITEM and KEY_PLAY_INFO_ITEM hold different strings, so two values stored under them
     * stay separate entries in any map keyed by these strings.
     */
    public static final String KEY_PLAY_ITEM = "play_item";
    public static final String KEY_PLAY_INFO_ITEM = "info_play_item";
    public static final int KEY_DELAY = 150;
    public static final String LastFourDigitsCardNumber = "";
    /**
     * Many keys from here on lack final: they start with the literal shown, but any code may
     * reassign them, the change is seen everywhere in the process, and they cannot be case labels
     * in a switch because they are not constant expressions.
     */
    public static String UPDATE_PASSWORD_IND = "update_password_ind";
    public static final String nxtString = "next";
    public static final String prevString = "previous";
    public static String TARGET_PAGE = "target_page";
    public static String SCREEN_TYPE = "screen_type";
    public static final String Movie_TargetType = "packages";
    public static final String Movie_TargetType_addons = "addons";
    /**
     * The three recently-watched values share the prefix "recently-watched-" and differ only in
     * the suffix, e.g. "recently-watched-live" versus "recently-watched-catchup", so a startsWith
     * test matches all three while equals picks one.
     */
    public static final String RECENTLY_WATCH_LIVE = "recently-watched-live";
    public static final String RECENTLY_WATCH_CATCHUP = "recently-watched-catchup";
    public static final String RECENTLY_WATCH_FREETV = "recently-watched-freetv";
    public static String OTP_TYPE = "otp_type";
    public static String ITEM_CODE = "item_code";
    public static String PLAY_WITH_EXO_PLAYER = "play_with_exo_player";
    public static final String EPG_VISIBLE = "EPG_VISIBLE";
    public static final String TAG_UP_NEXT_PLAY_ITEM_FRAGMENT = "UpNextPlayItemFragment";
    public static String KEY_SORT = "sort";
    public static String KEY_GENRE = "genre";
    public static String CONTENT_TYPE = "content_type";
    public static String ITEM_NAME = "item_name";
    public static String ITEM = "genericitem";
    public static String TITLE = "screentitle";
    public static String HEDER_TITLE = "headertittle";
    public static String CODE = "screencode";
    public static String SUBTITLE = "screentitle";
    public static String SCREEN_SOURCE = "screen_source";
    public static String voddays = "voddays";
    public static String SEARCH_STRING = "search_string";
    public static String SECTIONDATA = "sectiondata";
    /**
     * ROW_ITEM, GRID_ITEM and DETAIL_ITEM take 0, 1 and 2; as non-final ints they can be compared
     * with == but not used as switch case labels, and reassigning one could make two of them
     * equal.
     */
    public static int ROW_ITEM = 0;
    public static int GRID_ITEM = 1;
    public static String OTP = "otp";
    public static String INPUT_STRING = "inputString";
    public static String DIALOG_TYPE = "dialog_type";
    public static int DETAIL_ITEM = 2;
    public static String BANNER_HEADER_CODE = "deeplink";
    public static String APP_ITEM_HEADER_CODE = "app_item_header_code";
    public static int REQUEST_CODE = 1;
    public static String SEASON_ID = "season_id";
    public static String NAV_STATUS = "nav_status";
    public static String ARRAY_LIST = "list";
    public static String KEY_OBJECT = "object";
    public static String KEY_PLAYER_TYPE = "player_type";
    public static String OPERATOR_DIALOG = "operator_dialog";
    public static String KEY_OPERATOR_LIST = "operator_list";
    public static String KEY_ID = "id";
    public static String KEY_CODE = "code";

    public static String KEY_Name = "name";
    public static String PAYLOAD = "payload";

    public static String KEY_PACKAGE_DURATION = "package_duration";
    public static String KEY_URL = "url";
    public static String SINGTEL_SUBSCRIPTION_DIALOG = "singtel_subscription_dialog";
    public static String LOVE_USING_APP_DIALOG = "love_using_app_dialog";
    public static String RATE_APP_DIALOG = "rate_app_dialog";
    public static String SORRY_TO_HEAR_DIALOG = "sorry_to_hear_dialog";

    /**
     * 547 and 548 differ, so code comparing a returned value can tell these two outcomes apart;
     * nothing in this class gives the numbers any further meaning.
     */
    public static int SUBSCRIPTION_COMPLETED_OR_REDIRECTION_NOT_SUPPORTED = 547;
    public static int SUBSCRIPTION_NOT_COMPLETED = 548;

    /**
     * 784 lies outside both the 0 to 4 and the 110 to 119 runs used by the REQUEST_CODE_ fields
     * below.
     */
    public static int REQUEST_WEB_VIEW_ACTIVITY = 784;

    /**
     * FILTER_SORT_BY shares "sort" with KEY_SORT, and FILTER_GENRES shares "genre" with KEY_GENRE,
     * so either name of a pair reads or writes the same entry.
     */
    public static String FILTER_SORT_BY = "sort";
    public static String FILTER_CATEGORIES = "sections";
    public static String FILTER_GENRES = "genre";
    public static String FILTER_LANGUAGES = "lang";
    public static String INPUT_ALL = "all";
    public static String SORTBY_LATEST = "latest";

    public static String KEY_IS_SESSION_EXPIRED = "key_is_session_expired";
    public static String KEY_IS_FIRST_LAUNCH = "key_is_first_launch";
    public static String KEY_SESSION_EXPIRED_MESSAGE = "key_session_expired_message";

    public static String KEY_PAGE_IDENTIFIER = "key_page_identifier";
    public static String KEY_PACKAGE_TITLE ="key_package_title";
    public static String KEY_PACKAGE_EFFECTIVE_DATE ="key_package_effective_date";

    public static String KEY_SOURCE = "key_source";

    /**
     * This is display text held as a literal rather than as an Android string resource, so the
     * resource system does not localize it.
     */
    public static String GO_PREMIUM_WITHOUTADS_TITLE = "Go Premium Without Ads";

    /**
     * The REQUEST_CODE_ values fall into 0 to 4 and 110 to 119, distinct within each run and all
     * below 65536. That keeps them within the 16-bit limit that androidx fragments place on
     * request codes passed to startActivityForResult.
     */
    public static int REQUEST_CODE_META_INFO_FRAGMENT = 0;
    public static int REQUEST_CODE_HAMBURGER = 1;
    public static int REQUEST_CODE_MOVIE_DETAIL = 2;
    public static int REQUEST_CODE_LANGUAGES = 3;
    public static int REQUEST_CODE_PACKAGES = 4;
    public static int REQUEST_CODE_SIGN_IN = 110;
    public static int REQUEST_CODE_SIGN_UP = 111;
    public static int REQUEST_CODE_VERIFY_OTP = 112;
    public static int REQUEST_CODE_UPDATE_MOBILE = 113;
    public static int REQUEST_CODE_CARD_DETAILS = 114;
    public static int REQUEST_CODE_SIGN_OUT = 115;
    public static int REQUEST_CODE_PLAYER_ACTIVITY = 116;
    public static int REQUEST_CODE_ROAD_BLOCK = 117;
    public static int REQUEST_CODE_LANGUAGE = 118;
    public static int REQUEST_CODE_Deeplink = 119;
    /**
     * 401 equals the HTTP Unauthorized status code, so it can be compared directly with a response
     * status.
     */
    public static int SESSION_EXPIRED = 401;
    public static String DEEPLINK_URL = "deeplink_url";
    public static String INTRO_SCREEN = "intro";
    public static String LAUNCH_LANGUAGES = "lang_launch";
    /**
     * The three LANGUAGES_FROM_ values are 1, 2 and 3; being non-final they are read at run time
     * and cannot be switch case labels.
     */
    public static int LANGUAGES_FROM_SIGNUP = 1;
    public static int LANGUAGES_FROM_INTRO = 2;
    public static int LANGUAGES_FROM_HAMBURGER = 3;
    public static String ITEM_APP_RECOMMENDATION ="item_app_recommendation";
    public static String SCREEN_APP_RECOMMENDATION ="screen_app_recommendation";

    /**
     * The SOURCE_ values are human-readable labels with spaces and mixed case, unlike the
     * snake_case keys elsewhere; SOURCE_SIGNIN_PLAYER and SOURCE_PLAYER both hold "Player", so
     * equals cannot tell them apart.
     */
    public static String SOURCE_SIGNIN_Footer="SignIn Screen Footer";
    public static String SOURCE_SIGNUP_Footer="SignUp Screen Footer";

    public static String SOURCE_SIGNIN_PACKAGES="Packages";
    public static String SOURCE_SIGNIN_RETAIL="Retail";
    public static String SOURCE_SIGNIN_SESSIONEXPIRE="SessionExpire";
    public static String SOURCE_SIGNIN_PLAYER="Player";

    public static String SOURCE_SIGNIN="signin";
    public static String SOURCE_SIGNUP="signup";
    public static String SOURCE_UPDATE_MOBILENO="Update Mobile Number";
    public static String SOURCE_UPDATE_EMAIL_ID="Update Email Id";
    public static String SOURCE_CHANGE_PASSWORD="Change Password";
    public static String SOURCE_FORGOT_PASSWORD="Forgot Password";
    public static String SOURCE_PLAYER="Player";
    /**
     * These purchase, activation and transaction tags are snake_case strings, each different from
     * the others.
     */
    public static String PREMIER_PURCHASE="premier_purchase";
    public static String MOVIE_PACK_PURCHASE="moviepack_purchase";
    public static String ROADBLOACK_PURCHASE="roadblock_purchase";
    public static String CHANNEL_PACK_PURCHASE="channelpack_purchase";
    public static String DEVICE_ACTIVATION="device_activation";
    public static String CARD_TRANSACTION="card_transaction";
    /**
     * A boxed Boolean rather than a boolean: it starts false, but if any code stores null, using
     * it in an if test unboxes it and throws NullPointerException.
     */
    public static Boolean IS_SESSION_EXPIRED_POPUP_CALLED=false;

    /**
     * SOURCE_ROADBLOCKS and IS_ROADBLOCKS hold the same "roadblocks" string, so both names refer
     * to one entry.
     */
    public static String SOURCE_ROADBLOCKS="roadblocks";
    public static String IS_ROADBLOCKS="roadblocks";
    public static String ROADBLOCKS_RESPONSE="roadblocks_response";
    public static String REFERNCE_TRANSACTION="reference_transaction";
    public static String PAYMENT_FAILED="payment_failed";
    public static String PAYMENT_SUCCESS="payment_success";

    public static String SOURCE_SECTION_SIGNIN="header_signin";
    public static String SOURCE_SIGNIN_WITHOTP="Sign in with OTP";
    public static String SOURCE_SIGNIN_WITHEMAIL="Sign in with Email";

    public static String CONTENT_SECTION="home";
    public static String YVS_SDK = "YVS_SDK";
    public static String EVBEREN_SO_FAST = "Evberen_sofast";

    /**
     * Where these PREF_KEY_ strings serve as stored keys, editing a literal means a value already
     * saved under the old string is not found by a lookup with the new one.
     */
    public static final String PREF_KEY_ADVERTISING_ID = "pref_key_advertising_id";
    public static final String PREF_KEY_IS_START_OVER = "pref_key_is_start_over";
    public static final String PREF_KEY_MOBILE_CODE = "pref_key_mobile_code";
    public static final String PREF_KEY_COACHSCREEN_GOPREMIUM_BUTTON = "pref_key_coachscreen_gopremimum_adsbtn";
    public static final String PREF_KEY_ANDROID_ID_CHANGED_TO_BUILD_SERIAL = "pref_key_android_id_changed_to_build_serial";
    public static final String PREF_KEY_DEVICE_ID_MIGRATED = "pref_key_device_id_migrated";
    public static final String PREF_KEY_lYCA_MIGARATION_SUCCESS = "pref_key_lyca_migartion_success";
    public static final String PREF_KEY_USER_MIGRATED = "pref_key_user_migrated";
    /**
     * This holds the same string as PREF_KEY_ANDROID_ID_CHANGED_TO_BUILD_SERIAL, so both names
     * address one entry, and a write through either is seen through the other.
     */
    public static final String PREF_KEY_UNIQUE_ANDROID_MIGARATION = "pref_key_android_id_changed_to_build_serial";
    public static final String PREF_KEY_IS_ROADBLOCK_DISPLAYED = "pref_key_is_roadblock_diaplyed";
    public static final String PREF_KEY_IS_LAUNCH_MODE_FIRST_TIME = "pref_key_launch_mode_first_time";
    public static final String PREF_KEY_IS_USER_CONSENTED = "pref_key_is_user_consented";
    public static final String PREF_KEY_IS_USER_CONSENTED_FOR_COOKIE = "pref_key_is_user_consented_for_cookie";
    public static final String PREF_KEY_IS_FROM_FUSION ="pref_key_is_from_fusion";
    public static final String PREF_KEY_SKIP_INTRO_PAGE ="pref_key_skip_intro_page";
    public static final String PREF_KEY_SKIP_WELCOME_SCREEN ="pref_key_skip_welcome_screen";
    public static final String PREF_KEY_SKIP_FAST_LANGUAGES = "pref_key_skip_fast_languages_page";
    public static final String PREF_KEY_LANG_BACKPRESS="pref_key_lang_back_press";
    public static final String PREF_CT_USER_LOGIN = "ct_user_login";
    public static final String PREF_KEY_IS_RETAIL_BOX="pref_key_is_retail_box";
    public static final String PREF_KEY_IS_LIVE_TV_CARD_WITH_PROGRAM_BEING_USED="pref_key_is_live_tv_card_with_program_being_used";
    public static final String PREF_KEY_RETAIL_PACKAGE_EFFECTIVE_FROM="pref_key_retail_effective_from";
    public static final String PREF_KEY_RELOAD_DATA="pref_key_reload_data";
    public static final String PREF_KEY_SKIP_COACH_SCREEN="pref_key_skip_coach_screen";
    public static final String PREF_KEY_PCAK_EXPIRE_CLOSE_BUTTON="pref_key_pack_expiry_close_button";
    public static final String PREF_KEY_PREMIUM_TAB_LAUNCHED="pref_key_premium_tab_launched";
    public static final String PREF_KEY_FREETV_TAB_LAUNCHED="pref_key_freetv_tab_launched";
    public static final String PREF_KEY_DEEPLINK_PARTNER_ID ="pref_key_deeplink_patner_id";
    public static final String PREF_KEY_IS_DOCK_ENABLED ="pref_key_is_dock_enabled";
    public static final String PREF_KEY_IS_EXO_PLAYER_ENABLED ="pref_key_is_exo_player_enabled";
    public static final String PREF_KEY_SWITCH_PLAYER ="pref_key_switch_player";
    public static final String PREF_KEY_COUNTRY_CODE ="pref_key_country_code";
    public static final String PREF_KEY_COUNTRY_NAME ="pref_key_country_name";
    public static final String PREF_KEY_ISLIVE = "pref_key_islive";
    public static final String PREF_KEY_Display_LandingPage = "PREF_KEY_Display_LandingPage";
    public static final String PREF_KEY_PLAYER_INTERACTION_TIME = "pref_key_player_interaction_time";
    /**
     * 3 * 60 * 60 * 1000L = 10,800,000 ms, three hours. Java evaluates left to right, so 3 * 60 *
     * 60 = 10,800 is an int, then the L on 1000 makes the last multiplication run in long.
     */
    public static final long PLAYER_INTERACTION_TIMER = 3 * 60 * 60 * 1000L;//3hrs
    /**
     * 60 * 1000 + 1000 = 61,000 ms, one second more than a minute; at the 1,000 ms interval on the
     * next line that is 61 intervals.
     */
    public static final long PLAYER_INTERACTION_POP_UP_TIMER = 60 * 1000 + 1000;
    public static final long PLAYER_INTERACTION_POP_UP_TIMER_INTERVAL = 1000;//1sec
    public static final String FirstTime_Clickable = "FirstTime_Clickable";
    public static final String PREF_KEY_SESSION_CREATED_FREE_TV = "pref_session_created_free_tv";
    public static final String PREF_KEY_COACHSCREEN_MOVIE ="pref_key_coachscreen_movie";
    public static final String PREF_KEY_COACHSCREEN_TVSHOW ="pref_key_coachscreen_tvshow";
    public static final String PREF_KEY_COACHSCREEN_PRESS_DOWN_FOR_MENU ="pref_key_coachscreen_menu";
    public static final String PREF_KEY_COACHSCREEN_REMOTECHANNELS_LIVE ="pref_key_coachscreen_live";
    /**
     * PREF_KEY_COACHSCREEN_REMOTECHANNELS_LIVE and PREF_KEY_COACHSCREEN_LIVE share
     * "pref_key_coachscreen_live", so both refer to the same stored flag.
     */
    public static final String PREF_KEY_COACHSCREEN_LIVE ="pref_key_coachscreen_live";
    public static final String PREF_KEY_COACHSCREEN_INDIA_LIVE ="pref_key_coachscreen_india_live";
    public static final String PREF_KEY_COACHSCREEN_INDIA_LIVE_HOME_PAGE ="pref_key_coachscreen_india_live_home_page";
    public static final String PREF_KEY_DATE_POS="pref_key_date_pos";
    public static final String PREF_KEY_FIRSTRUN_IN_CONTENTLANG = "pref_key_firstrun_in_contentlang";
    public static final String PREF_KEY_GO_LIVE_CLICKED = "pref_key_go_live_clicked";
    public static final String MENU_TV_GUIDE = "TV Guide";
    public static final String MENU_SETTINGS = "Settings";
    public static final String FreeONlineTVCODE = "online-tv";
    public static final String FastTVChannelCode = "fast-tv";
    /**
     * PAY_TYPE_FREE is the single letter "F"; String.equals is case-sensitive, so "f" does not
     * match it.
     */
    public static final String PAY_TYPE_FREE = "F";
    /**
     * These sign-in and sign-up codes are digit strings, not ints; SIGN_IN_WITH_EMAIL and
     * SIGN_UP_WITH_USER_DETAILS both hold "1", so a test against one also matches the other.
     */
    public static final String SIGN_UP_WITH_FB = "4";
    public static final String SIGN_IN_WITH_EMAIL = "1";
    public static final String SIGN_IN_WITH_MOBILE_NUMBER = "2";
    public static final String SIGN_UP_WITH_USER_DETAILS = "1";
    public static final String FreeChannelCode =     "freetv";
    public static final String DisplayPlayerLogo = "player";
    public static final String DisplayPartnerLogoForChannel = "channle";
    public static final String DisplayPartnerLogoForMovie = "movies";
    public static final String DisplayPartnerLogoForEPG = "epg";
    public static final String DisplayPartnerLogoForEpisode = "episodes";
    public static final String DisplayPartnerLogoForTVShow = "tvshow";
    public static final String DisplayPartnerUpgardePartnerCode = "partnercode";
    public static final String DisplayPartnerUpgardePackTittle = "partnertittle";
    /**
     * The CONTENT_TYPE_ values take a kind/action form. CONTENT_TYPE_VOD and
     * CONTENT_TYPE_CATCHUP_CHANNEL are both "catchup/play", and CONTENT_TYPE_PREMIUM_MOVIE and
     * CONTENT_TYPE_YUPPFLIX are both "movie/details", so equals cannot separate either pair.
     */
    public static final String CONTENT_TYPE_PREMIUM_MOVIE = "movie/details";
    public static final String CONTENT_TYPE_VOD = "catchup/play";
    public static final String CONTENT_TYPE_LIVE = "live/play";
    public static final String CONTINUE_WATCHING = "continue-watching";
    public static final String CONTENT_TYPE_CATCHUP_CHANNEL = "catchup/play";
    public static final String CONTENT_TYPE_TVSHOW = "tvshow/details";
    public static final String CONTENT_TYPE_TVSHOW_EPPISODE = "episode/play";
    public static String CHANNEL_DESC = "";
    /**
     * A final int literal, so its value 10 is inlined into every reader at compile time.
     */
    public static final int ITEM_REQUEST_COUNT = 10;
    public static final String CONTENT_TYPE_TVSHOWS_SEASIONS = "seasons";
    public static final String CONTENT_TYPE_YUPPFLIX = "movie/details";
    public static final String VIEW_ALL = "viewAll";

    //Apfier launch app deeplink param
    public static final String  APFIBER_LAUNCH_TYPE = "contentType";
    /**
     * These parameter names are camelCase, unlike the snake_case keys elsewhere; string lookups
     * are case-sensitive, so "contentID" and "contentId" would be different keys.
     */
    public static final String  APFIBER_LAUNCH_CODE = "contentCode";
    public static final String  APFIBER_LAUNCH_ID   = "contentID";

    /**
     * A plain static reference: null until code assigns it, then held until reassigned or the
     * process ends, which keeps the referenced response reachable the whole time.
     */
    public static RoadBlockResponse mRoadBlockResponse;
    public static String SCREEN_SOURCE_MINI_THEATER ="Movies";
    /**
     * Final int literals inlined at compile time; the class gives no unit for these numbers.
     */
    public static final int DELAY_WAIT_800 = 800;
    public static final int DELAY_WAIT_2000 = 2000;
    public static final int DEFAULT_WAIT_300 = 300;
    public static final int DEFAULT_DURATION = 350;
    public static final int DEFAULT_CIRCLE_DOTS_COUNT = 8;
    public static final int DEFAULT_DOTS_COUNT = 3;
    public static final int DEFAULT_DOTS_SIZE = 20;
    /**
     * Mutable launch and playback flags that start false at class load and keep whatever value
     * code last wrote.
     */
    public static boolean LAUNCH_FREETV =false;
    public static boolean LAUNCH_PREMIUMTV =false;
    public static boolean LAUNCH_LANDING =false;
    public static boolean IS_AUTO_PLAY =false;
    public static boolean IS_PLAYED_EVENT_SENT =false;

    public static final String DIALOG_TV_GUIDE_UPCOMING_PROGRAM = "dialog_tv_guide_upcoming_program";
    public static boolean IS_VOICE_SEARCH_SHOWING =false;
    public static boolean IS_LANGUAGE_UPDATED =false;
    public static final String AudioTrackLanguage = "audiotracklanguage";
    /**
     * Both counters start at 0 as plain static ints; ++ on them is a separate read and write, and
     * nothing in this class bounds or resets them.
     */
    public static int RETRY_COUNT = 0;
    public static int HPLAYER_RETRY_COUNT = 0;

    /**
     * The field is public and also wrapped by isHlsStream and setHlsStream, so direct writes and
     * setter calls change the same single value.
     */
    public static boolean hlsStream = false;

    public static boolean isHlsStream() {
        return hlsStream;
    }

    public static void setHlsStream(boolean hlsStream) {
        // The class qualifier is needed because the parameter shadows the static field; a bare
        // hlsStream = hlsStream would assign the parameter to itself and leave the field
        // unchanged.
        Constants.hlsStream = hlsStream;
    }

    public static boolean isIndia() {
        // && stops at the first null, so an SDK instance, preference manager or country code that
        // is not yet set yields false instead of a NullPointerException. contains is a
        // case-sensitive substring test: "IN" gives true, "in" gives false, and a longer code
        // holding "IN" anywhere also gives true.
        return (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null &&
                YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode() != null &&
                YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().contains("IN"));
    }

    /****************** PROJECT CONSTANT END ******************/

    /****************** PLAYER START ******************/
    public static final String AD_EXCEPTION = "onAdException";
    /**
     * The six AD_ values copy ad callback names such as onAdStarted, one per stage. AD_EXCEPTION
     * and AD_ERROR are separate strings, so a comparison against one never matches the other.
     */
    public static final String AD_STARTED = "onAdStarted";
    public static final String AD_COMPLETED = "onAdCompleted";
    public static final String AD_SKIPPED = "onAdSkipped";
    public static final String AD_ERROR = "onAdError";
    public static final String AD_PREPARED = "onAdPrepared";
    /****************** PLAYER END ******************/

    /****************** SETTINGS START ******************/
    public static final String NAME = "name";
    /**
     * TM_ID uses a hyphen, "tm-id", where most keys use underscores, and NAME holds the same
     * "name" as KEY_Name.
     */
    public static final String TM_ID = "tm-id";
    /****************** SETTINGS END ******************/

    /****************** DIALOG START ******************/
    public static final String DIALOG_KEY_HEADING = "dialog_key_heading";
    public static final String DIALOG_KEY_SUPPORT_MESSAGE = "dialog_key_support_message";
    public static final String DIALOG_KEY_DATA = "dialog_key_data";
    public static final String DIALOG_KEY_MESSAGE = "dialog_key_message";
    /**
     * DIALOG_KEY_INFO_HEADING shares its string with DIALOG_KEY_PAYMENT_HEADING, as
     * DIALOG_KEY_INFO_SUB_HEADING does with DIALOG_KEY_PAYMENT_SUB_HEADING, so writing under
     * either name of a pair replaces the other's value.
     */
    public static final String DIALOG_KEY_INFO_HEADING = "dialog_key_payment_heading";
    public static final String DIALOG_KEY_INFO_SUB_HEADING = "dialog_key_payment_sub_heading";
    public static final String DIALOG_KEY_MOVIE_NAME = "dialog_key_movie_name";
    public static final String DIALOG_KEY_MOVIE_ID = "dialog_key_movie_id";
    public static final String DIALOG_KEY_MOVIE_BACKGROUND_IMAGE_URL = "dialog_key_movie_background_image_url";
    public static final String DIALOG_KEY_IMAGE_URL = "dialog_key_image_url";
    public static final String DIALOG_KEY_ACTION_LABEL = "dialog_key_action_label";
    public static final String DIALOG_KEY_ACTION_LABEL2 = "dialog_key_action_label2";
    public static final String DIALOG_KEY_STREAM_KEY_RESPONSE = "dialog_key_stream_key_response";
    public static final String DIALOG_KEY_STREAM_IS_LIVE = "dialog_key_stream_is_live";
    public static final String DIALOG_KEY_PAYMENT_SUB_HEADING = "dialog_key_payment_sub_heading";
    public static final String DIALOG_KEY_PAYMENT_HEADING = "dialog_key_payment_heading";
    public static final String DIALOG_KEY_STREAM_IS_MOBILE_VERIFIED = "dialog_key_stream_is_mobile_verified";
    public static final String DIALOG_KEY_IS_BACKGROUND_TRANSPARENT = "dialog_key_is_background_transparent";
    public static final String DIALOG_KEY_TERMS_CONDITION_URL = "dialog_key_cookie_policy_url";
    public static final String DIALOG_KEY_COOKIE_POLICY_URL = "dialog_key_cookie_policy_url";
    public static final String DIALOG_KEY_PRIVACY_POLICY_URL = "dialog_key_privacy_policy_url";
    public static final String DIALOG_KEY_CUSTOMER_CONSENT_ID = "dialog_key_customer_consent_id";
    public static final String DIALOG_KEY_CUSTOMER_CARE_NUMBERS = "dialog_key_customer_care_numbers";
    public static final String DIALOG_KEY_SET_CANCELABLE = "dialog_key_set_cancelable";

    /**
     * None of the DIALOG_ values from here on starts with "dialog_key_", so none of them equals
     * one of the DIALOG_KEY_ strings above.
     */
    public static final String DIALOG_PROGRESS_MESSAGE = "dialog_progress_message";
    public static final String DIALOG_STREAM_MESSAGE = "dialog_stream_message";
    public static final String DIALOG_ALERT_MESSAGE = "dialog_alert_message";
    public static final String DIALOG_INFO_MESSAGE = "dialog_info_message";
    public static final String DIALOG_THEATRE_MOBILE_LINK_VERIFICATION = "dialog_theatre_mobile_link_verification";
    public static final String DIALOG_THEATRE_PAYMENT_MESSAGE = "dialog_theatre_payment_message";
    public static final String DIALOG_THEATRE_PIRACY_POLICY_MESSAGE = "dialog_theatre_piracy_policy_message";
    public static final String DIALOG_WELCOME_SCREEN_FOR_MIGRATED_USER = "dialog_welcome_screen_for_migrated_user";
    public static final String DIALOG_RETAIL_PACKAGE_DETAILS = "dialog_retail_package_details";
    public static final String DIALOG_PAYMENT_SUCCESS = "dialog_payment_success";
    public static final String  DIALOG_POPUP_SIGN_IN = "dialog_favourite_sign_in_dialog";
    public static final String  DIALOG_POPUP_SIGN_OUT ="dialog_player_setting_dialog";
    public static final String DIALOG_LYCA_DEVICE_ACTIVATION  = "dialog_lyca_device_activation";
    public static final String DIALOG_LYCA_WEBVIEW_DIALOG     = "dialog_lyca_webview_dialog";
    public static final String DIALOG_LEBARA_WELCOME = "dialog_lebara_welcome";
    public static final String DIALOG_LEBARA_THANK_YOU = "dialog_lebara_thank_you";
    public static final String DIALOG_PACKAGE_CONFIRMATION="dialog_package_confirmation";
    public static final String DIALOG_LEBARA_TOLL_FREE_NO = "dialog_lebara_toll_free_numbers";
    public static final String DIALOG_TERMS_AND_CONDITION_CONSENT = "dialog_terms_and_condition_consent";

    public static final String  DIALOG_PACKAGE_ACTIVATION_SUCCESS="dialog_package_activation_success";

    public static final String  DIALOG_POPUP_MESSAGE ="dialog_pop_up_message";

    public static final String  DIALOG_SUCCESS_POPUP ="dialog_success_popup";

    public static final String  DIALOG_VOICE_SEARCH_POPUP ="dialog_voice_search_popup";

    public static final String  DIALOG_FAILURE_POPUP ="dialog_failure_popup";

    public static final String  DIALOG_PLAYER_SETTING_DIALOG ="dialog_player_setting_dialog";

    public static final String  DIALOG_PLAYER_INTERACTION_MESSAGE ="dialog_player_interaction_message";

    public static final String  DIALOG_FREE_TRIAL_INFO ="dialog_free_trial_info";

    public static final String DIALOG_MOBILE_VERIFICATION = "dialog_mobile_verification";

    public static final String DIALOG_ITEM_PAYMENT_MESSAGE = "dialog_item_payment_message";
    public static final String DIALOG_CANCEL_SUBSCRIPTION  = "dialog_cancel_subscription";
    public static final String DIALOG_WAYS_TO_RENEW_SUBSCRIPTION = "dialog_ways_to_renew_subscription";
    public static final String DIALOG_FORGET_DEVICE_MESSAGE = "dialog_forget_device_message";
    public static final String DIALOG_FORGET_DEVICE_SIGNOUT = "dialog_forget_device_signout";
    public static final String DIALOG_POPUP_READ_MORE = "dialog_read_more";
    public static final String DIALOG_FDFS_ZIP_CODE_VERIFICATION = "dialog_fdfs_zip_code_verification";

    /****************** DIALOG END ******************/

    public static final int COOKIE_CONSENT_IS_REQUIRED = 106;
}
