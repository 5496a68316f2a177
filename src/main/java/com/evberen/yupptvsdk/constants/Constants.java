/*
 * Shared preference keys, header and media-type strings, and numeric error codes used across the
 * SDK. Fields declared without final can be reassigned at runtime.
 */
package com.evberen.yupptvsdk.constants;

public class Constants {

    public static final String PREF_KEY_CLIENT_INFO = "pref_key_client_info";

    public static final String PREF_KEY_IS_OPERATOR_BILLING_SUPPORTED = "pref_key_is_operator_billing_supported";

    public static final String PREF_KEY_IS_OPERATOR_CHANNEL = "pref_key_is_operator_channel";

    public static final String PREF_KEY_LOCATION_INFO = "pref_key_location_info";

    public static final String PREF_KEY_LOCALYTICS_EVENT_SOURCE = "pref_key_localytics_event_source";

    public static final String PREF_KEY_IS_MOBILE_OPERATOR_USER = "pref_key_operatorUser";

    /**
     * Key under which YuppTVSDK.setIsPlayStoreBuild stores its flag in the SDK preference store.
     */
    public static final String IS_PLAY_STORE_BUILD = "is_play_store_build";

    public static final String CONFIG_INFO = "configuration_info";

    public static final String HASH_KEY = "encryption_key";

    public static final String REMOTE_CHANNEL_LIST = "remote_channel_list";

    // Connectivity Error codes
    public static int API_ERROR_INTERNET = -10000;
    /**
     * Paired with API_ERROR_INTERNET above. The two codes differ in both sign and magnitude, so
     * they never collide.
     */
    public static int API_REQUEST_FAILED = 100000;
    /**
     * HTTP header name for cache directives.
     */
    public static final String CACHE_CONTROL = "Cache-Control";


    public static String PRODUCT = "evberen";

    public static String USER_INFO = "user_info";

    public static String LINKED_USER_INFO = "linked_user_info";

    public static String PARTNERS = "partners";
    public static String COUNTRIES_LIST = "countries_list";

    public static String LOCAL_LANGUAGES = "local_languages";
    public static String LANGUAGES_ALL = "all";
    /**
     * A comma-separated list with no spaces, whereas LANGUAGES_ALL is the separate single value
     * "all".
     */
    public static String LANGUAGES_DEFAULT = "HIN,ENG";
    public static String EPG_DATES = "epg_dates";

    public static String CHANNEL_ID = "channel";

    public static String USER_ACCOUNT_INFO = "user_account_info";


    public static String SAVED_LANGUAGES = "saved_languages";

    public static String SERVER_LANGUAGES = "server_languages";

    public static String USER_PREFERRED_LANGUAGES = "user_preferred_languages";

    public static String USER_PREFERRED_GENRES = "user_preferred_genres";

    public static String MENUS = "server_menus";

    /**
     * The JSON and text media types include a charset parameter, but the URL-encoded form type
     * does not.
     */
    public static String CONTENT_TYPE_JSON = "application/json; charset=utf-8";

    public static String CONTENT_TYPE_TEXT = "text/plain; charset=utf-8";
    public static String CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded";

    public static String USER_SUBSCRIBED="user_subscribed";
    public static String SESSION_INFO = "session_info";
}
