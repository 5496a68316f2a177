/*
 * Names the app's screens and the string codes they travel as; getType turns a code back into a
 * constant through a HashMap that a static block fills from every constant's value once the class
 * loads. Because several constants share a code, the reverse mapping is lossy: one of each such
 * pair is unreachable by string.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum ScreenType {
    SIGNIN("signin"),
    SIGNIN_PASSCODE("signin_passcode"),
    SIGNUP_QR_CODE("signup_qr_code"),
    SEARCH("search"),
    GUIDE("guide"),
    SECTION_SCREEN("section_screen"),
    GRID("grid"),
    PACKAGE("packages"),
    STATIC_PACKAGE_PAGE("static_packages_page"),
    PAYMENTS("payments"),
    PLAYER("player"),
    PAYMENT_SUCCESS_FAILURE("payment_success_failure"),
    BANNERS("banners"),
    OVERLAY("overlay"),
    ACCOUNT("nav_account"),
    OFFERS_PLANS("nav_offers_plans"),
    USERPROFILES("nav_switch_profiles"),
    DEVICES("nav_devices"),
    LANGUAGES("nav_languages"),
    WAYSTOWATCH("nav_ways_to_watch"),
    FAQS("nav_faqs"),
    CONTACT_US("nav_contact_us"),
    PROFILE("nav_profile"),
    DISPLAY_LANGUAGE("nav_display_language"),
    BILLING_INFORMATION("nav_billing_information"),
    ACTIVE_PACKAGES("nav_active_packages"),
    ADDRESS("nav_address"),
    BALANCE_REFUND("nav_balance_refund"),
    VOUCHER("nav_voucher"),
    ACTIVE_SCREENS("nav_active_screens"),
    ACTIVE_PARTNERS("nav_active_partners"),
    CLOSE_CAPTIONS("nav_close_captions"),
    ACCESSED_DEVICES("nav_accessed_devices"),
    SETTINGS("settings"),
    APP_PREFERENCES("nav_app_preferences"),
    DOCK_SETTINGS("nav_dock_settings"),
    SECTION_VIEWALL("sectionviewall"),
    SECTION_CATCHUP_DETAIL("sectioncatchupdetail"),
    CATCHUP_DETAIL_VIEWALL("catchupdetailviewall"),
    LIVEPLAYER_SUGESTIONS("liveplayersuggestions"),
    /**
     * Same code as LIVEPLAYER_SUGESTIONS; the static block inserts in declaration order and this
     * constant comes later, so getType("liveplayersuggestions") returns CATCHUP_PLAYER_SUGESTIONS
     * and never LIVEPLAYER_SUGESTIONS.
     */
    CATCHUP_PLAYER_SUGESTIONS("liveplayersuggestions"),
    CATCHUPSHOWS_VIEWALL("catchupshowsviewall"),
    CATCHUPMOVIES_VIEWALL("catchupmoveisviewall"),
    CATCHUPONEOFFS_VIEWALL("catchuponeoffsviewall"),
    BESTOFCATCHUP("bestofcatchup"),
    SUGGESTED_LIVE("suggestedlive"),
    SUGGESTED_CATCHUP("suggestedcatchup"),
    /**
     * Shares "otpverification" with OTP_VERIFY further down, which overwrites this entry in the
     * map, so getType("otpverification") yields OTP_VERIFY and THEATRE is reachable only directly.
     */
    THEATRE("otpverification"),
    LANDING("landing"),
    SPLASH("splash"),
    INRODUCTION("introduction"),
    SIGNIN_SESSION_EXPIRE("signin_session_expire"),
    SIGNIN_PLAYER_DIALOG("signin_player_dialog"),
    SIGNIN_PACKAGE_DIALOG("signin_package_dialog"),
    SIGNIN_FROM_INTRO("signin_from_intro"),
    SIGNIN_FROM_SETTINGS("signin_from_settings"),
    SIGNUP_PACKAGE_DIALOG("signup_package_dialog"),
    SIGNUP("signup"),
    SUBSCRIBE_PLAYER_DIALOG("subscribe_player_dialog"),
    BUY_MOVIE_WITH_CARD("buy_movie_with_card"),
    SUBSCRIBE_YUPPFLIX_WITH_CARD("subscribe_yuppflix_with_card"),
    UPDATE_CARD_DETAILS("update_card_details"),
    BUY_WITH_PAYLOAD_CARD("buy_with_payload_card"),
    OTP_VERIFY("otpverification"),
    MOBILE_VERIFY("verify_mobile"),
    EMAIL_VERIFY("email_verify"),
    ADD_MOBILE("addmobile"),
    TVSHOWEPISODES_SUGGESTIONS("tvshow_episodes"),
    SUGGESTED_TVSHOWS("suggested_tvshows"),
    SUGGESTED_MOVIES("suggested_movies"),
    TRANSACTIONS("nav_transactions"),
    REDEEM_VOUCHER("nav_redeem_voucher"),
    REDEEM_VOUCHER_SUCCESS("nav_redeem_voucher_success"),
    UPDATE_MOBILE("nav_mobile"),
    GET_OTP_FOR_LEBARA("get_otp_for_lebara"),
    UPDATE_PASSWORD("nav_password"),
    PROFILE_NAME("nav_name"),
    PROFILE_EMAIL("nav_email"),
    FORGOT_PASSWORD("forgotpwd"),
    RESET_PASSWORD("reset_password"),
    SHOW_COUNTRIES("countries_list"),
    HELP_SCREEN("nav_help"),
    PACKAGES_FRAGMENT("nav_packages"),
    OPERATOR_PAYMENT("operator_payment"),
    YUPPFLIX_MOVIES("yuppflix_movies"),
    PRIVACY("nav_privacy"),
    YuppFLIX("yuppflix"),
    FILTER_SORT("filter_sort"),
    FILTERS("filters"),
    DELINK_DEVICE_SIGNIN("delink_device"),
    ROADBLOCKS("roadblocks"),
    SIGN_UP_FIRST_STEP("signup_first_step"),
    SIGNUP_FORM("signup_form"),
    SIGNIN_FORM("signin_form"),
    TVSHOW_DETAILS("tvshow_details"),
    MOVIE_DETAILS("movie_details"),
    HAMBURGER("hamburger"),
    VIEW_FILTERS("nav_filterscreen"),
    NAV_FILTERS("nav_filters"),
    META_INFO("meta_info"),
    UP_NEXT_PLAY_ITEM("up_next_play_item"),
    HOME("home_page"),
    PARTNERS_DETAILS("partners_details"),
    DETAILS("details_page"),
    VOICE_SEARCH("voice_search"),
    WATCHLIST("watchlist"),
    USER_PROFILES("nav_user_profiles"),
    /**
     * NONE is a real constant with code "none", so getType("none") returns NONE whereas an unknown
     * code returns null; callers must handle both outcomes separately.
     */
    NONE("none");

    /**
     * Keyed by exact value strings; HashMap lookups are case-sensitive, so "Home_Page" does not
     * find HOME.
     */
    private static Map<String, ScreenType> map = new HashMap<>();
    String value;

    ScreenType(String value) {
        this.value = value;
    }

    /**
     * Returns null for any code not declared here, including differently cased ones and null
     * itself, since HashMap accepts a null key and simply finds no entry for it.
     */
    public static ScreenType getType(String type) {
        return map.get(type);
    }

    public String getValue() {
        return value;
    }

    static {
        // Because put overwrites, a later constant replaces an earlier one under a shared key,
        // which decides which constant each of the two shared codes resolves to.
        for (ScreenType p : ScreenType.values()) {
            map.put(p.getValue(), p);
        }
    }
}
