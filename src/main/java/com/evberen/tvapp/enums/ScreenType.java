/*
 * Identifies screens and navigation targets with a string key, and converts a key back to its
 * constant through a static map filled once during class initialization. Keys are not all
 * distinct, so the reverse lookup is lossy: for a shared key only the constant declared last can
 * be returned, while getValue on any constant still gives its own key.
 */
package com.evberen.tvapp.enums;

import com.evberen.tvapp.util.Constants;

import java.util.HashMap;
import java.util.Map;

public enum ScreenType {

    MYACCOUNT("nav_my_account"),
    DEVICES("nav_devices"),
    LANGUAGES("nav_languages"),
    WAYSTOWATCH("nav_ways_to_watch"),
    FAQS("nav_faqs"),
    CONTACT_US("nav_contact_us"),
    PROFILE("nav_profile"),
    BILLING_INFORMATION("nav_billing_information"),
    ACTIVE_PACKAGES("nav_active_packages"),
    ADDRESS("nav_address"),
    BALANCE_REFUND("nav_balance_refund"),
    VOUCHER("nav_voucher"),
    SONYLIV_UPGRADE("nav_sonyliv_upgrade"),
    ACTIVE_DEVICES("nav_active_devices"),
    ACCESSED_DEVICES("nav_accessed_devices"),
    SETTINGS("settings"),
    APP_PREFERENCES("nav_app_preferences"),
    DOCK_SETTINGS("nav_dock_settings"),
    LIVE_TV_CARD_SETTINGS("nav_live_tv_card_settings"),
    PLAYER_SETTINGS("nav_player_settings"),
    PLAYER_INTERACTION_SETTINGS("nav_player_interaction_settings"),
    UPDATE_PASSWORD_IND("nav_password_ind"),
    SECTION_SCREEN("homesection"),
    SECTION_VIEWALL("sectionviewall"),
    SECTION_CATCHUP_DETAIL("sectioncatchupdetail"),
    CATCHUP_DETAIL_VIEWALL("catchupdetailviewall"),
    LIVEPLAYER_SUGESTIONS("liveplayersuggestions"),
    /**
     * Reuses the key of LIVEPLAYER_SUGESTIONS; the later entry replaces it in the map, so
     * getType("liveplayersuggestions") can never return LIVEPLAYER_SUGESTIONS.
     */
    CATCHUP_PLAYER_SUGESTIONS("liveplayersuggestions"),
    CATCHUPSHOWS_VIEWALL("catchupshowsviewall"),
    CATCHUPMOVIES_VIEWALL("catchupmoveisviewall"),
    CATCHUPONEOFFS_VIEWALL("catchuponeoffsviewall"),
    BESTOFCATCHUP("bestofcatchup"),
    SUGGESTED_LIVE("suggestedlive"),
    SUGGESTED_CATCHUP("suggestedcatchup"),
    THEATRE("otpverification"),
    SIGNIN("signin"),
    SIGNIN_WITH_OTP("signin_with_otp"),
    SIGNIN_WITH_EMAIL("signin_with_mail"),
    SIGNIN_SESSION_EXPIRE("signin_session_expire"),
    SIGNIN_PLAYER_DIALOG("signin_player_dialog"),
    SIGNIN_FROM_INTRO("signin_from_intro"),
    SIGNIN_FROM_SETTINGS("signin_from_settings"),
    SIGNIN_FROM_RETAIL("signin_from_retail"),
    SIGNIN_FROM_PACKAGES("signin_from_packages"),
    SIGNIN_FROM_FREE_TV("signin_from_free_tv"),
    SIGNUP("signup"),
    SIGNUP_FROM_RETAIL("signup_from_retail"),
    SIGNUP_FROM_PACKAGES("signup_from_packages"),
    BUY_MOVIE_WITH_CARD("buy_movie_with_card"),
    SUBSCRIBE_YUPPFLIX_WITH_CARD("subscribe_yuppflix_with_card"),
    UPDATE_CARD_DETAILS("update_card_details"),
    BUY_WITH_PAYLOAD_CARD("buy_with_payload_card"),
    /**
     * Shares "otpverification" with THEATRE; declared later, it replaces THEATRE in the map, so
     * getType("otpverification") never returns THEATRE.
     */
    OTP_VERIFY("otpverification"),
    MOBILE_VERIFY("mobile_verify"),
    ADD_MOBILE("addmobile"),
    TVSHOWEPISODES_SUGGESTIONS("tvshow_episodes"),
    SUGGESTED_TVSHOWS("suggested_tvshows"),
    SUGGESTED_MOVIES("suggested_movies"),
    TRANSACTIONS("nav_transactions"),
    UPDATE_MOBILE("nav_mobile"),
    GET_OTP_FOR_LEBARA("get_otp_for_lebara"),
    UPDATE_PASSWORD("nav_password"),
    PROFILE_NAME("nav_name"),
    PROFILE_EMAIL("nav_email"),
    FORGOT_PASSWORD("forgotpwd"),
    RESET_PASSWORD("reset_password"),
    SHOW_COUNTRIES("countries_list"),
    /**
     * Key comes from a constant in Constants rather than a literal, so its text is defined there;
     * if it equals another key here, the later-declared constant wins the lookup.
     */
    SHOW_OPERATORS(Constants.OPERATOR_DIALOG),
    HELP_SCREEN("nav_help"),
    PACKAGES_FRAGMENT("nav_packages"),
    OPERATOR_PAYMENT("operator_payment"),
    YUPPFLIX_MOVIES("yuppflix_movies"),
    PRIVACY("nav_privacy"),
    YuppFLIX("yuppflix"),
    Packages("packages"),
    SEARCH("search"),
    FILTER_SORT("filter_sort"),
    FILTERS("filters"),
    DELINK_DEVICE_SIGNIN("delink_device"),
    ROADBLOCKS("roadblocks"),
    SIGNUP_SUCCESS("signup_success"),
    SIGNIN_SUCCESS("signin_success"),
    TVSHOW_DETAILS("tvshow_details"),
    MOVIE_DETAILS("movie_details"),
    HAMBURGER("hamburger"),
    META_INFO("meta_info"),
    PREVIEW_POPUP("preview_popup"),
    DOCK("dock"),
    DETAILS("details"),
    RETAIL_PACKAGE_DETAILS("retails_package_details"),
    CONTINUE_PACKAGE_SELECTION("continue_package_selection"),
    UP_NEXT_PLAY_ITEM("up_next_play_item"),
    TM_OTP_VERIFY("tmotpverification");


    /**
     * Declared before the static block so it already exists when the loop fills it; enum
     * constructors may not touch static fields, so the map cannot be filled from the constructor.
     */
    private static Map<String, ScreenType> map = new HashMap<String, ScreenType>();

    static {
        // values() returns constants in declaration order and HashMap.put replaces an existing
        // key, which is why the last constant with a given key is the one kept.
        for (ScreenType type : ScreenType.values()) {
            map.put(type.getValue(), type);
        }
    }

    String value;

    ScreenType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive lookup; returns null for any string not used as a key, for example
     * "Settings" instead of "settings".
     */
    public static ScreenType getType(String value) {
        return map.get(value);
    }

    public String getValue() {
        return value;
    }

}
