package com.evberen.ott.utils;

import com.evberen.ottsdk.enums.Device;

/**
 * Client-side switches of the ott part. Flags that the server's configuration or features can
 * turn on (voice search, user profiles, passcode sign-in, mandatory mobile/e-mail, player cache)
 * start off and are set by the splash, main and player screens.
 */
public class ClientConfiguration {
    /** The device type this build runs on, sent with every SDK init. */
    public static Device DEVICE_ID = Device.ANDROIDTV;

    public static boolean SHOW_VOICE_SEARCH = false;
    public static boolean IS_USER_PROFILES_SUPPORTED = false;
    public static boolean IS_SIGNIN_WITH_PASSCODE_SUPPORTED = false;
    public static boolean IS_MOBILE_REQUIRED = false;
    public static boolean IS_EMAIL_REQUIRED = false;
    public static boolean IS_LEFT_RIGHT_CACHE = false;
    public static boolean IS_DVR_AVAILABLE = false;
    public static boolean SHOW_PLAYER_RECOMMENDATION = true;
    public static boolean START_OVER_BUTTON_UN_HIDE_IN_PLAYER = false;

    /** TV guide with the left genre column and banners (NewEPGFragmentLeftGenres) instead of NewEPGFragment. */
    public static boolean EPG_WITH_LEFT_GENRE = false;
    /** Partner activation checks on start and after sign-in. */
    public static boolean ENABLE_ROADBLOCK = false;
    public static boolean ShowHelpScreens = false;
    /** Subscribe opens the offers/plans page instead of the static packages page. */
    public static boolean IS_SUBSCRIBED_OFFERS_PLANS_PAGE = false;
    public static boolean IS_SIDE_MENUS_ENABLED = true;

    private ClientConfiguration() {
    }
}
