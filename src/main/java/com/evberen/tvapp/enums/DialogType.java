/*
 * Names each dialog the app can show and pairs it with a lowercase string key that getValue
 * returns. There is no reverse lookup from string to constant here, so callers start from a
 * constant and read its key.
 */
package com.evberen.tvapp.enums;

public enum DialogType {

    DIALOG_ALERT_MESSAGE("dialog_alert_message"),
    DIALOG_PAYMENT_SUCCESS("dialog_payment_success"),
    DIALOG_THEATRE_PAYMENT_MESSAGE("dialog_theatre_payment_message"),
    DIALOG_ITEM_PAYMENT_MESSAGE("dialog_item_payment_message"),
    DIALOG_VOICE_SEARCH_POPUP("dialog_voice_search_popup"),
    DIALOG_SUCCESS_POPUP("dialog_success_popup"),
    DIALOG_FAILURE_POPUP("dialog_failure_popup"),
    DIALOG_CANCEL_SUBSCRIPTION("dialog_cancel_subscription"),
    DIALOG_MOBILE_VERIFICATION("dialog_mobile_verification"),

    DIALOG_POPUP_MESSAGE("dialog_pop_up_message"),
    DIALOG_POPUP_READ_MORE("dialog_read_more"),
    /**
     * Shares its key with DIALOG_POPUP_MESSAGE, so comparing getValue strings cannot tell these
     * two apart; compare the constants when the difference matters.
     */
    DIALOG_PLAYER_INTERACTION_MESSAGE("dialog_pop_up_message"),
    DIALOG_INFO_MESSAGE("dialog_info_message"),
    DIALOG_PROGRESS_MESSAGE("dialog_progress_message"),
    DIALOG_FORGET_DEVICE_SIGNOUT("dialog_forget_device_signout"),
    DIALOG_FORGET_DEVICE_MESSAGE("dialog_forget_device_message"),
    DIALOG_FDFS_ZIP_CODE_VERIFICATION("dialog_fdfs_zip_code_verification"),
    DIALOG_STREAM_MESSAGE("dialog_stream_message"),
    DIALOG_THEATRE_PIRACY_POLICY_MESSAGE("dialog_theatre_piracy_policy_message"),
    DIALOG_THEATRE_MOBILE_LINK_VERIFICATION("dialog_theatre_mobile_link_verification"),

    DIALOG_LEBARA_TOLL_FREE_NO("dialog_lebara_toll_free_numbers"),
    DIALOG_LEBARA_WELCOME("dialog_lebara_welcome"),
    DIALOG_LYCA_WEBVIEW_Dialog("dialog_lyca_webview_dialog"),
    DIALOG_LEBARA_THANK_YOU("dialog_lebara_thank_you"),
    DIALOG_TV_GUIDE_UPCOMING_PROGRAM("dialog_tv_guide_upcoming_program"),

    DIALOG_WELCOME_SCREEN_FOR_MIGRATED_USER("dialog_welcome_screen_for_migrated_user"),
    DIALOG_RETAIL_PACKAGE_DETAILS("dialog_retail_package_details"),
    DIALOG_WAYS_TO_RENEW_SUBSCRIPTION("dialog_ways_to_renew_subscription"),
    DIALOG_TERMS_AND_CONDITION_CONSENT("dialog_terms_and_condition_consent"),
    DIALOG_PACKAGE_CONFIRMATION("dialog_package_confirmation"),
    DIALOG_PACKAGE_ACTIVATION_SUCCESS("dialog_package_activation_success"),
    DIALOG_FREE_TRIAL_INFO("dialog_free_trial_info"),
    DIALOG_LYCADEVICE_ACITIVATION("dialog_lyca_device_activation"),
    DIALOG_PLAYER_SETTING_INFO_DIALOG("dialog_player_setting_dialog"),
    /**
     * Uses the same key as DIALOG_PLAYER_SETTING_INFO_DIALOG, so a key string alone does not
     * identify which of the two was meant.
     */
    DIALOG_POPUP_SIGN_OUT("dialog_player_setting_dialog"),
    DIALOG_POPUP_SIGN_IN("dialog_favourite_sign_in_dialog");


    /**
     * Assigned by the constructor from each constant's argument; it has no access modifier, so
     * classes in this package can reach it directly as well as through getValue.
     */
    String value;

    DialogType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
