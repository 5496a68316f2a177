/*
 * Gives each list shown by the screens a string identifier, returned unchanged by getValue; unlike
 * NavigationType and ScreenType it offers no lookup from string back to constant.
 */
package com.evberen.tvapp.enums;

public enum ListType {

    MAIN_MENU("menuList"),
    ACCOUNT_MENU("accountList"),
    PROFILE_MENU("devicesList"),
    INFO_MENU("infoList"),
    PACKAGES_MENU("packagesList"),
    TRANSACTIONS_MENU("transactionList"),
    MOVIEDETAIL_CAST("moviedetailscast"),
    MOVIEDETAIL_TERMS("moviedetailsterms"),
    MOVIEDETAIL_CONDITIONS("moviedetailsconditions"),
    MOVIEDETAIL_GEOINFO("moviedetailsgeoinfo"),
    MOVIEDETAIL_GEOINFOITEM("moviedetailsgeoinfoitem");

    String value;

    ListType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
