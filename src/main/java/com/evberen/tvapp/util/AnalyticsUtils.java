/*
 * Turns player actions, player errors and live-window events into event names and string attribute
 * maps, which are handed to the private trackEvent overloads. Event names are built by joining a
 * player screen label and an action name with SEPARATOR, chosen by an integer player type from 1
 * to 4. getAttributes picks the fields to record from the runtime type of a content object, and
 * adds the logged user id and a timestamp. The single shared instance keeps state between calls:
 * catchUpHeaderName is set by catch-up player events and read when attributes are built for a
 * ProgramEPG, and the dock source is stored through the SDK preference manager so a later
 * dock-exit event can name the screen it came from.
 */
package com.evberen.tvapp.util;

import android.content.Context;

import com.evberen.tvapp.enums.ScreenType;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Reached through getInstance; the one instance keeps the context from init and the last catch-up
 * day header for later calls.
 */
public class AnalyticsUtils {

    /**
     * Lazily created by getInstance and never reset, so every caller shares the same instance
     * fields.
     */
    private static AnalyticsUtils mAnalyticsUtils;
    private String TAG = AnalyticsUtils.class.getCanonicalName();
    /**
     * Only assigned by init; getAttributes passes it to PreferenceUtils when reading the dock
     * preference, so init must run before that branch is reached.
     */
    private Context mContext;

    /**
     * Screen labels; most end with ">" so another label can be appended to form a path such as
     * "Home>Banner". The player labels have no ">" because they are joined to actions with
     * SEPARATOR instead.
     */
    private String EVENT_HOME = "Home>";
    private String EVENT_YUPPFLIX_HOME = "YuppFlix Home>";
    private String EVENT_YUPPFLIX_MOVIES = "YuppFlix Movies>";
    private String EVENT_YUPPFLIX_TV_SHOWS = "YuppFlix TVShows>";
    private String EVENT_BANNER = "Banner";
    private String EVENT_LIVE_TV = "LiveTv>";
    private String EVENT_LIVE_TV_PLAYER_PAGE = "LiveTv Player";
    private String EVENT_CATCHUP = "Catchup>";
    private String EVENT_CATCH_UP_PLAYER = "CatchUp Player";
    private String EVENT_CATCHUP_DETAILS = "Catchup Details>";
    private String EVENT_CATCHUP_DETAILS_CATCH_UP = "Catchup";
    private String EVENT_CATCHUP_DETAILS_BEST_OF_CHANNEL = "Best of Catchup";
    private String EVENT_TV_SHOW_HOME = "Tv show Home>";
    private String EVENT_TV_SHOW_DETAILS = "Tv show Details>";
    private String EVENT_TV_SHOW_PLAYER = "TVShow Player";
    private String EVENT_MINI_THEATER_HOME = "Mini Theater Home";
    private String EVENT_MINI_THEATER_DETAILS = "Mini Theater Home>Movie Details>";
    private String EVENT_YUPPFLIX_MOVIE_DETAILS = "Yuppflix Movie Details>";
    private String EVENT_MINI_THEATER_PLAYER = "Theater Player";
    /**
     * The leading space lets this be appended straight after a screen label, giving for example
     * "Home> View All".
     */
    private String EVENT_MORE = " View All";

    /**
     * Keys of the attribute maps built by getAttributes and the other tracking methods; each value
     * put under them is a String.
     */
    private String ATTRIBUTE_DAY = "Day";
    private String ATTRIBUTE_USER_ID = "User ID";
    private String ATTRIBUTE_TIMESTAMP = "TimeStamp";
    private String ATTRIBUTE_CHANNEL_NAME = "Channel Name";
    private String ATTRIBUTE_CHANNEL_ID = "Channel ID";
    private String ATTRIBUTE_MOVIE_NAME = "Movie Name";
    private String ATTRIBUTE_MOVIE_ID = "Movie ID";
    private String ATTRIBUTE_SHOW_NAME = "Show Name";
    private String ATTRIBUTE_SHOW_ID = "Show ID";
    private String ATTRIBUTE_TV_SHOW_NAME = "TV Show Name";
    private String ATTRIBUTE_TV_SHOW_ID = "TV Show ID";
    private String ATTRIBUTE_SEASON_ID = "Season ID";
    private String ATTRIBUTE_EPISODE_ID = "Episode ID";
    private String ATTRIBUTE_EPISODE_NAME = "Episode Name";
    private String ATTRIBUTE_BANNER_NAME = "Banner Name";
    private String ATTRIBUTE_BANNER_ID = "Banner ID";
    private String ATTRIBUTE_SEARCH_KEYWORD = "Search Keyword";
    private String ATTRIBUTE_SOURCE = "Source";
    private static String ATTRIBUTE_COUNTRY = "Country";
    private static String ATTRIBUTE_DOCK_STATUS = "Dock Status";
    private static String ATTRIBUTE_LAYOUT_TYPE = "Layout Type";
    public static String ATTRIBUTE_LANGUAGE = "Language";

    /**
     * Extra keys that trackPlayerErrorEvents adds on top of the attributes getAttributes returns.
     */
    private String ATTRIBUTE_PLAYER_ERROR_DATA_SPEC = "Data Spec";
    private String ATTRIBUTE_PLAYER_STREAM_URL = "Stream URL";
    private String ATTRIBUTE_PLAYER_ERROR_MESSAGE = "Error Message";
    private String ATTRIBUTE_PLAYER_NAME = "Player Name";
    private String ATTRIBUTE_SECTION_NAME = "Section Name";

    public static String EVENT_BUY = "Buy";
    public static String EVENT_BUY_NOW = "Buy Now";
    public static String EVENT_ACTIVATE_DEVICE_WITH_TOKEN = "Activate My Device";
    public static String EVENT_PLAYER = "Player";
    public static String EVENT_PAUSE = "Pause";
    public static String EVENT_PLAY = "Play";
    public static String EVENT_SEEK = "Seek";
    public static String EVENT_WATCH_NOW = "Watch Now";
    public static String EVENT_GO_LIVE = "Go Live";
    public static String EVENT_START_WATCHING = "Start Watching";

    public static String EVENT_SIGN_IN = "Sign in";
    public static String EVENT_SIGN_IN_INVALID = "Sign in invalid";
    public static String EVENT_SIGNUP = "Signup";
    public static String EVENT_FORGOT_PWD = "Forgot password";
    public static String EVENT_SEARCH = "Search";
    static String SCREEN_SOURCE_DEEP_LINK = "Deep Link";
    public static String SOURCE_SPLASH_SCREEN = "Splash Screen";
    public static String SOURCE_HOME_PAGE = "Home Page";
    public static String EVENT_TV_EVERYWHERE = "TV Everywhere";
    public static String EVENT_MOBILE_OPERATOR_BILLING = "Mobile Operator Billing";
    public static String EVENT_VOICE_CALL = "Voice Call";
    public static String EVENT_SIGN_OUT = "Signout";
    public static String EVENT_PLAYER_ERROR = "PlayerError";
    public static String EVENT_BEHIND_LIVE_WINDOW = "BehindLiveWindowException";
    public static String EVENT_SEARCH_RESULT_MENU = "Search result menu";
    public static String EVENT_SEARCH_SUGGESTION = "Search Suggestion";
    /**
     * trackPlayerEvents compares trackSetting with these two names case-insensitively to choose
     * its dock branches; any other action name is appended after the player label instead.
     */
    public static String EVENT_DOCK_EXIT = "Dock Exit";
    public static String EVENT_DOCK = "Dock";
    public static String EVENT_CATCHUP_PLAYER_CATCHUP = "Catchup Player Catchup>";
    public static String EVENT_CATCHUP_PLAYER_BEST_OF_CHANNEL = "Catchup Player - Best of Catchup>";
    public static String EVENT_MINI_THEATER_BANNER = "Mini Theater Banner>";
    public static String EVENT_SUBSCRIBE = "Subscribe";
    public static String EVENT_PAYMENT = "Payment";
    public static String EVENT_SUCCESS = "Success";
    public static String EVENT_OTP_VERIFICATION = "OTP verification";
    public static String EVENT_OTP_SUCCESS = "OTP Success";
    public static String EVENT_SIGNUP_SUCCESS = "Signup Success";
    public static String EVENT_SIGNIN_SUCCESS = "Signin Success";
    public static String EVENT_SUBSCRIBE_NOW = "Subscribe Now";
    public static String EVENT_NO_THANKS = "No Thanks";
    public static String EVENT_BEGINNING_FROM_START = "Beginning From Start";
    public static String EVENT_WATCH_TRAILER = "Watch Trailer";
    public static String EVENT_EXPLORE = "Explore";
    public static String EVENT_PROCEED = "Proceed";
    public static String EVENT_CONFIRM = "Confirm";
    public static String EVENT_PAYMENT_SUCCESS = "Payment success";
    public static String EVENT_CONTINUE_BROWSING = "Continue browsing";
    public static String EVENT_RESEND_OTP = "Resend OTP";
    public static String EVENT_CHANGE_MOB_NO = "Change Mobile No";
    public static String EVENT_CONTINUE_PAYMENT = "Continue Payment";
    public static String EVENT_CHANGE_PWD = "Change Password";
    public static String EVENT_SHOW_PWD = "show password";
    public static String EVENT_FORGOT_DEVICE = "Forget me on this device";
    public static String EVENT_DELINK_DEVICE = "Delink your account from this device";
    public static String EVENT_SELECT_LANGUAGE = "Select Language";
    public static String EVENT_PACKAGES = "Packages";
    public static String EVENT_ACTIVATE_PACKAGE = "ActivatePackage";
    public static String EVENT_CONTINUE_PACKAGE_SELECTION = "ContinuePackageSelection";
    public static String EVENT_DEVICES = "Devices";
    public static String EVENT_ADDON = "ADDON's";
    public static String EVENT_MYACCOUNT = "My Account";
    public static String EVENT_DOCK_SETTINGS_STATUS = "Dock Settings Status";
    public static String EVENT_LIVETV_CARD_SETTINGS = "LiveTV Card Settings";
    public static String ATTRIBUTE_PACKAGE_NAME = "Package Name";
    static String SCREEN_SOURCE_BANNER = "Banner";
    public static String SCREEN_SOURCE_PACKAGES = "Packages";
    /**
     * Starts as null and is never assigned in this class, so the dock and layout attributes in
     * getAttributes are added only if it is set to EVENT_DOCK_SETTINGS_STATUS or
     * EVENT_LIVETV_CARD_SETTINGS.
     */
    private String trackPreference = null;

    public static String SCREEN_SOURCE_APP_PREFERENCE = "App Preference";
    public static String SCREEN_SOURCE_MY_ACCOUNT = "My Account";
    public static String SCREEN_SOURCE_MOVIE_DETAILS = "Movie Details";
    public static String SCREEN_SOURCE_TV_SHOW_DETAILS = "TVShow Details";
    public static String SCREEN_SOURCE_CATCHUP_DETAILS = "CatchUp Details";
    public static String SCREEN_SOURCE_TV_SHOW_PLAYER = "TVShow Player";
    public static String SCREEN_SOURCE_CATCH_UP_PLAYER = "CatchUpTV Player";
    public static String SCREEN_SOURCE_LIVE_TV_PLAYER = "LiveTV Player";
    public static String SCREEN_SOURCE_MOVIE_PLAYER = "Movie Player";
    public static String SCREEN_SOURCE_MINI_THEATER_PLAYER = "Theater Player";
    public static String SCREEN_SOURCE_BEST_OF_CATCH_UP = "BestOfCatchUp";
    public static String SCREEN_SOURCE_RETAIL_PACKAGE_DETAILS = "Retail Package Details";
    public static String SCREEN_SOURCE_ROADBLOCK = "Roadblock";
    public static String SCREEN_SOURCE_INTRO_PAGE = "Intro Page";
    public static String SCREEN_SOURCE_LANGAGE_PREFERENCE = "Language Preference";
    public static String SCREEN_SOURCE_RETAIL = "Retail";
    public static String SCREEN_SOURCE_SEARCH = "Search";
    public static String SCREEN_SOURCE_APP_RECOMMENDATION = "App Recommendation";
    public static String SCREEN_SOURCE_SIGN_IN = "SignIn";
    public static String SCREEN_SOURCE_SIGN_UP = "SignUp";
    public static String SCREEN_SOURCE_MINI_THEATER_TRAILER_PLAYER = "Movie Trailer";
    public static String SCREEN_SOURCE_APP_IN_APP = "AppInApp";
    /**
     * Set only by init and not read by any method here.
     */
    private boolean mEnableLocalytics = false;

    /**
     * Last segment of the catch-up source title, stored by trackPlayerEvents for player type 2 and
     * added as the "Day" attribute for every later ProgramEPG until another type-2 call replaces
     * it.
     */
    private String catchUpHeaderName = null;
    /**
     * Joins a player label and an action: "LiveTv Player" + SEPARATOR + "Play" gives "LiveTv
     * Player - Play".
     */
    public static final String SEPARATOR = " - ";
    public static String SOURCE_INTRO_PAGE = "Intro Screen";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AnalyticsUtils getInstance() {
        if (mAnalyticsUtils == null) {
            mAnalyticsUtils = new AnalyticsUtils();
        }
        return mAnalyticsUtils;
    }

    /**
     * Stores the context that getAttributes needs for preference reads, and the enable flag.
     */
    public void init(Context context, boolean enable) {
        mEnableLocalytics = enable;
        mContext = context;
    }

    /**
     * Acts only on a non-null, non-empty name; its body holds no statements, so a call has no
     * effect.
     */
    private void trackEvent(String eventName) {
        if (eventName != null && eventName.length() >= 1) {
        }
    }

    /**
     * Names that are null or empty are skipped. A non-null empty map is routed to the one-argument
     * overload, so an object of an unrecognised type, whose getAttributes result is empty, ends up
     * there; any other map gets no further handling here.
     */
    private void trackEvent(String eventName, Map<String, String> attributes) {
        if (eventName != null && eventName.length() >= 1) {
            if (attributes != null && attributes.size() < 1) {
                trackEvent(eventName);
                return;
            }
        }
    }

    /**
     * trackSetting must not be null because equalsIgnoreCase is called on it first. Player types 1
     * to 4 mean live TV, catch-up, theater and TV show; 0 and any other value add nothing. For
     * example, type 3 with "Pause" gives the event "Theater Player - Pause" with source
     * mSourceTitle.
     */
    public void trackPlayerEvents(int playerType, Object object, String trackSetting, String mSourceTitle) {
        // Dock entry: the event name becomes the player label plus " - Dock", and that same name
        // is passed as the source attribute rather than mSourceTitle.
        if (trackSetting.equalsIgnoreCase(EVENT_DOCK)) {
            // Stays empty for type 0 or unknown types, and trackEvent skips an empty name, so
            // those calls track nothing.
            String setting = "";
            switch (playerType) {
                case 0:
                    break;
                case 1:
                    setting = EVENT_LIVE_TV_PLAYER_PAGE + SEPARATOR + EVENT_DOCK;
                    // Saves the player label in SDK preferences so the matching dock-exit call can
                    // rebuild it; types 0 and unknown leave any earlier saved value unchanged.
                    YuppTVSDK.getInstance().getPreferenceManager().setLocalyticsEventSource(EVENT_LIVE_TV_PLAYER_PAGE);
                    break;
                case 2:
                    setting = EVENT_CATCH_UP_PLAYER + SEPARATOR + EVENT_DOCK;
                    YuppTVSDK.getInstance().getPreferenceManager().setLocalyticsEventSource(EVENT_CATCH_UP_PLAYER);
                    break;
                case 3:
                    setting = EVENT_MINI_THEATER_PLAYER + SEPARATOR + EVENT_DOCK;
                    YuppTVSDK.getInstance().getPreferenceManager().setLocalyticsEventSource(EVENT_MINI_THEATER_PLAYER);
                    break;
                case 4:
                    setting = EVENT_TV_SHOW_PLAYER + SEPARATOR + EVENT_DOCK;
                    YuppTVSDK.getInstance().getPreferenceManager().setLocalyticsEventSource(EVENT_TV_SHOW_PLAYER);
                    break;
            }
            // Only the dock branches catch exceptions from getAttributes; in the last branch an
            // exception reaches the caller.
            try {
                trackEvent(setting, getAttributes(object, setting));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (trackSetting.equalsIgnoreCase(EVENT_DOCK_EXIT)) {
            try {
                // Uses whatever label the last dock entry saved. After a type-2 dock entry this
                // gives "CatchUp Player - Dock Exit"; if nothing was saved, the text of the stored
                // value (possibly "null") comes first.
                String setting = YuppTVSDK.getInstance().getPreferenceManager().getLocalyticsEventSource() + SEPARATOR + EVENT_DOCK_EXIT;
                trackEvent(setting, getAttributes(object, setting));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Plain player actions: the label comes from playerType and the action text is
            // trackSetting as passed in, for example "TVShow Player - Seek" for type 4.
            switch (playerType) {
                case 0:
                    break;
                case 1:
                    trackEvent(EVENT_LIVE_TV_PLAYER_PAGE + SEPARATOR + trackSetting, getAttributes(object, mSourceTitle));
                    break;
                case 2:
                    // Runs before getAttributes so a ProgramEPG object in this same call already
                    // gets the new "Day" value. mSourceTitle must not be null here, because
                    // getCatchUpSubHeader splits it.
                    catchUpHeaderName = getCatchUpSubHeader(mSourceTitle);
                    trackEvent(EVENT_CATCH_UP_PLAYER + SEPARATOR + trackSetting, getAttributes(object, mSourceTitle));
                    break;
                case 3:
                    trackEvent(EVENT_MINI_THEATER_PLAYER + SEPARATOR + trackSetting, getAttributes(object, mSourceTitle));
                    break;
                case 4:
                    trackEvent(EVENT_TV_SHOW_PLAYER + SEPARATOR + trackSetting, getAttributes(object, mSourceTitle));
                    break;
            }
        }
    }

    /**
     * Reports a playback error with the stream URL, data-spec URL and message added to the content
     * attributes; the player label becomes the source attribute.
     */
    public void trackPlayerErrorEvents(int playerType, Object objectData, String streamUrl, String dataSpecUrl, String errorMessage) {
        // Type 0 is skipped, but a type above 4 still tracks an error, with an empty source.
        if (playerType != 0) {
            String setting = "";
            try {
                switch (playerType) {
                    case 1:
                        setting = EVENT_LIVE_TV_PLAYER_PAGE;
                        break;
                    case 2:
                        setting = EVENT_CATCH_UP_PLAYER;
                        break;
                    case 3:
                        setting = EVENT_MINI_THEATER_PLAYER;
                        break;
                    case 4:
                        setting = EVENT_TV_SHOW_PLAYER;

                        break;
                }
                // getAttributes returns a new HashMap, so the puts below change only this event's
                // map. Null arguments are stored as null values, since HashMap allows them.
                Map<String, String> mapEvent = getAttributes(objectData, setting);
                mapEvent.put(ATTRIBUTE_PLAYER_ERROR_DATA_SPEC, dataSpecUrl);
                mapEvent.put(ATTRIBUTE_PLAYER_STREAM_URL, streamUrl);
                mapEvent.put(ATTRIBUTE_PLAYER_ERROR_MESSAGE, errorMessage);
                // The player name is a fixed string, not read from any player object.
                mapEvent.put(ATTRIBUTE_PLAYER_NAME, "ExoPlayer");
                // Any exception while building or passing the map is swallowed, so the caller
                // never sees a failure.
                trackEvent(EVENT_PLAYER_ERROR, mapEvent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Records only the user id and a timestamp, with no content object. A guest (no logged user)
     * gets an empty user id.
     */
    public void trackLocalyticsBehindLiveWindowEvent() {
        Map<String, String> map = new HashMap<>();
        map.clear();
        User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
        String userId = "";
        if (user != null) {
            // User ids are prefixed, so user 42 becomes "UID_42"; the prefix is added only when a
            // user is logged in.
            userId = "UID_" + user.getUserId();
        }
        map.put(ATTRIBUTE_USER_ID, userId);
        // Milliseconds since the epoch, prefixed: a clock value of 12345 would give "TS_12345".
        map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
        trackEvent(EVENT_BEHIND_LIVE_WINDOW, map);
    }

    /**
     * Only writes each argument to the analytics log and tracks nothing. mScreenType must not be
     * null because toString is called on it; the other arguments may be null, since string
     * concatenation prints them as "null".
     */
    public void trackLocalyticsEvent(ScreenType mScreenType, String targetPage, int playerType, Object object, Object object1, String mSourceTitle, String screenSource) {
        YuppLog.analyticsLog(TAG, "#Localytics#targetPage ::" + targetPage);
        YuppLog.analyticsLog(TAG, "#Localytics#mScreenType ::" + mScreenType.toString());
        YuppLog.analyticsLog(TAG, "#Localytics#playerType ::" + playerType);
        YuppLog.analyticsLog(TAG, "#Localytics#item ::" + object);
        YuppLog.analyticsLog(TAG, "#Localytics#mHeaderItem ::" + object1);
        YuppLog.analyticsLog(TAG, "#Localytics#title ::" + mSourceTitle);
        YuppLog.analyticsLog(TAG, "#Localytics#screenSource ::" + screenSource);
    }

    /**
     * Builds a new attribute map from the runtime type of object, with source stored under
     * "Source". Checks run in order and the first instanceof match wins. A non-null object of no
     * listed type yields an empty map, and a null object takes the session branch at the end.
     */
    private Map<String, String> getAttributes(Object object, String source) {
        Map<String, String> map = new HashMap<>();
        map.clear();
        String userId = "";
        // Each typed branch has its own try: on an exception the entries already put stay in the
        // map and the rest are missing. The Banner and User branches drop the exception silently;
        // the others print its stack trace.
        if (null != object) {
            if (object instanceof Banner) {
                try {
                    Banner banner = (Banner) object;
                    map.put(ATTRIBUTE_BANNER_ID, String.valueOf(banner.getId()));
                    map.put(ATTRIBUTE_BANNER_NAME, banner.getTitle());
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                } catch (Exception ex) {
                }
            } else if (object instanceof Channel) {
                try {
                    Channel channel = (Channel) object;
                    map.put(ATTRIBUTE_CHANNEL_NAME, channel.getChannelName());
                    map.put(ATTRIBUTE_CHANNEL_ID, String.valueOf(channel.getChannelId()));
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof Movie) {
                try {
                    Movie movie = (Movie) object;
                    map.put(ATTRIBUTE_MOVIE_NAME, movie.getName());
                    map.put(ATTRIBUTE_MOVIE_ID, String.valueOf(movie.getId()));
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof MovieDetail) {
                try {
                    MovieDetail movieDetails = (MovieDetail) object;
                    map.put(ATTRIBUTE_MOVIE_NAME, movieDetails.getName());
                    map.put(ATTRIBUTE_MOVIE_ID, String.valueOf(movieDetails.getId()));
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof TVShow) {
                try {
                    TVShow tvShow = (TVShow) object;
                    map.put(ATTRIBUTE_TV_SHOW_NAME, tvShow.getName());
                    map.put(ATTRIBUTE_TV_SHOW_ID, String.valueOf(tvShow.getId()));
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof TVShowEpisodes) {
                try {
                    TVShowEpisodes tvShowEpisodes = (TVShowEpisodes) object;
                    map.put(ATTRIBUTE_TV_SHOW_NAME, tvShowEpisodes.getTvShowName());
                    map.put(ATTRIBUTE_TV_SHOW_ID, String.valueOf(tvShowEpisodes.getTvShowId()));
                    map.put(ATTRIBUTE_EPISODE_ID, String.valueOf(tvShowEpisodes.getId()));
                    map.put(ATTRIBUTE_EPISODE_NAME, tvShowEpisodes.getName());
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                    map.put(ATTRIBUTE_LANGUAGE, tvShowEpisodes.getLanguage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof ProgramEPG) {
                try {
                    ProgramEPG programEPG = (ProgramEPG) object;
                    map.put(ATTRIBUTE_SHOW_NAME, programEPG.getName());
                    map.put(ATTRIBUTE_SHOW_ID, String.valueOf(programEPG.getId()));
                    map.put(ATTRIBUTE_CHANNEL_ID, String.valueOf(programEPG.getChannelId()));
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                    map.put(ATTRIBUTE_LANGUAGE, programEPG.getLang());
                    // The day header comes from the last catch-up player call, not from this
                    // program, so it can be left over from an earlier title.
                    if (catchUpHeaderName != null) {
                        map.put(ATTRIBUTE_DAY, catchUpHeaderName);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof EPG) {
                try {
                    EPG epg = (EPG) object;
                    map.put(ATTRIBUTE_SHOW_NAME, epg.getProgramName());
                    map.put(ATTRIBUTE_SHOW_ID, String.valueOf(epg.getProgramId()));
                    map.put(ATTRIBUTE_CHANNEL_ID, String.valueOf(epg.getChannelId()));
                    map.put(ATTRIBUTE_CHANNEL_NAME, epg.getChannelName());
                    map.put(ATTRIBUTE_SOURCE, source);
                    User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                    map.put(ATTRIBUTE_LANGUAGE, epg.getLang());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof User) {
                try {
                    map.put(ATTRIBUTE_SOURCE, source);
                    String country = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry();
                    map.put(ATTRIBUTE_COUNTRY, country);
                    User user = (User) object;
                    if (user != null) {
                        userId = "UID_" + user.getUserId();
                    }
                    map.put(ATTRIBUTE_USER_ID, userId);
                    map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
                    map.put(ATTRIBUTE_LANGUAGE, YuppTVSDK.getInstance().getPreferenceManager().getSavedLanguagesNames());
                } catch (Exception ex) {
                }
            }
        } else {
            // Null object: session-level attributes only. This branch has no try, so an exception
            // here, such as from getSessionInfo or the preference read, reaches the caller.
            map.put(ATTRIBUTE_SOURCE, source);
            String country = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry();
            map.put(ATTRIBUTE_COUNTRY, country);
            User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user != null) {
                userId = "UID_" + user.getUserId();
            }
            map.put(ATTRIBUTE_USER_ID, userId);
            map.put(ATTRIBUTE_TIMESTAMP, "TS_" + String.valueOf(System.currentTimeMillis()));
            map.put(ATTRIBUTE_LANGUAGE, YuppTVSDK.getInstance().getPreferenceManager().getSavedLanguagesNames());
            // Dock settings adds "Dock Status"; LiveTV card settings adds "Layout Type". Any other
            // value, or null, adds neither.
            if (trackPreference != null) {
                if (trackPreference.equalsIgnoreCase(EVENT_DOCK_SETTINGS_STATUS)) {
                    // The stored preference string is compared case-insensitively with "true" (""
                    // + true); any other value counts as disabled.
                    if (PreferenceUtils.instance(mContext).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("" + true)) {
                        map.put(ATTRIBUTE_DOCK_STATUS, "Enable Dock");
                    } else {
                        map.put(ATTRIBUTE_DOCK_STATUS, "Disable Dock");
                    }
                } else if (trackPreference.equalsIgnoreCase(EVENT_LIVETV_CARD_SETTINGS)) {
                    // Reads the same dock-enabled key as the status case: "true" maps to "Layout
                    // One" and any other value to "Layout Two".
                    if (PreferenceUtils.instance(mContext).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("" + true)) {
                        map.put(ATTRIBUTE_LAYOUT_TYPE, "Layout One");
                    } else {
                        map.put(ATTRIBUTE_LAYOUT_TYPE, "Layout Two");
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns the text after the last ">" in the title. "Catchup Details>Today" gives "Today", and
     * a title with no ">" is returned whole.
     */
    private String getCatchUpSubHeader(String sourceHeader) {
        // String.split drops trailing empty parts, so "Catchup>" gives ["Catchup"] and returns
        // "Catchup". An input of only ">" gives an empty array, and the index below then throws.
        String[] items = sourceHeader.split(">");
        return items[items.length - 1];
    }

    /**
     * The void return type makes this an ordinary no-op method rather than a constructor, so the
     * class keeps Java's implicit public no-argument constructor.
     */
    private void AnalyticsUtils() {}

}
