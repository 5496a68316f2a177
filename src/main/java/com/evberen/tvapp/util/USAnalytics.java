/*
 * Collects metadata about the content being played into static fields, builds a tag map from them
 * and passes it to a video analytics plugin, and forwards session, ad, seek, position and bitrate
 * events to a shared state machine. getInstance creates the single instance and initializes the
 * plugin with the state machine. setContentInfoMetadata then refreshes the static fields from the
 * content object through assignValues, builds tags with createTags and hands them to
 * initInternalAnalyticsMetaData. The event handlers are instance methods, but they act only on
 * static state, so every caller shares one plugin, one state machine and one set of metadata
 * fields. Most event proxies do nothing while the state machine is null, for example after
 * releaseStateMachine and until getPlayStateMachine is called again.
 */
package com.evberen.tvapp.util;

import android.content.Context;
import android.util.Log;

import com.evberen.analytics.plugin.impl.AndroidImplFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxies playback events and session metadata to the video analytics plugin.
 */
public class USAnalytics {

    /**
     * Player name written to the state machine when the native player is chosen;
     * CA_NATIVE_PLAYER_VERSION is the version paired with it, while the ExoPlayer case uses
     * CA_EXO_PLAYER for both name and version.
     */
    public static final String CA_ANDROID_NATIVE_PLAYER="android native player";
    public static final String CA_EXO_PLAYER="exoplayer";
    public static final String CA_NATIVE_PLAYER_VERSION="1.0";
    private static final String TAG = "USAnalytics";
    private static final String CA_CLOUDWALKER="cloudwalker";
    private static final String CA_LYCATV="lycatv";
    private static final String CA_JIOTV="jiotv";
    private static final String CA_ANDROID_TV="AndroidTV";
    private static final String CLIENT_ID = "YOUR_ANALYTICS_CLIENT_ID";
    private static final String CUSTOMER_PRODUCTION_KEY = "YOUR_CUSTOMER_PRODUCTION_KEY";
    private static final String CUSTOMER_TEST_KEY = "YOUR_CUSTOMER_TEST_KEY";
    private static final String CA_FIRETV="FireTV";
    private static final String CA_LEBARA="Lebara";
    private static final String CA_HUMAX="Humax";
    private static final String CA_SCOPE = "EvbeRenScope";
    private static final String CA_AP_FIBER = "apfiber";
    private static final String CA_MOBILE = "AndroidMobile";
    /**
     * Sent as the product name tag; assignValues sets it back to this same value before each
     * session's tags are built.
     */
    public static String productName = "evberen";
    /**
     * From here to isPromotional, the public static fields hold the current content's metadata as
     * strings, with "-1" marking an unknown value; assignValues resets most of them before filling
     * in the fields for the content type.
     */
    public static String gcon = "-1";
    public static String gip = "-1";
    public static String isp = "-1";
    public static String gren = "-1";
    public static String gcity = "-1";
    public static String channelId = "-1";
    public static String channelName = "-1";
    public static String programId = "-1";
    public static String category = "-1";
    public static String subCategory = "-1";
    public static String genre = "-1";
    public static String glang = "-1";
    public static String programName = "-1";
    public static String episodeNumber = "-1";
    public static String seasonNumber = "-1";
    /**
     * Set to "true" or "false" by setContentInfoMetadata and read only by createConvivaMetaData;
     * createTags takes its auto-play value from a preference instead.
     */
    public static String autoPlay = "-1";
    public static String epgStartTime = "-1";
    public static String epgEndTime = "-1";
    /**
     * Written only by setStreamPosition and not reset by assignValues, so a value carries into
     * later sessions' tags until it is set again.
     */
    public static String vodStreamPosition = "-1";
    /**
     * Becomes "1" when the stripped screen name contains "Home-AutoPlay" and "0" otherwise;
     * setContentInfoMetadata sets it on every call.
     */
    public static String isPromotional = "0";
    private static USAnalytics mInstance;
    /**
     * Created by initClient and cleared by deInitClient; initInternalAnalyticsMetaData calls
     * initClient again when it finds this null.
     */
    private static VideoAnalyticsPlugin<String, String> vAnalytics;
    /**
     * Overwritten by every constructor call and cleared by deInitClient; every PreferenceUtils
     * read in this class goes through it.
     */
    private static Context mContext;
    private static String mStreamURL = "";
    private static boolean isExoplayer = true;
    /**
     * Only its initializer assigns it, so getSessionId returns -1.
     */
    private static int sessionId = -1;
    /**
     * Set once handleSessionInit has reached the plugin; the two play-end proxies require it, so
     * at most one of them is forwarded per session.
     */
    private static boolean mSessionInternal;
    private static StateMachine mStateMachine;
    private static boolean enableConviva = true;
    private static boolean initialized = false;
    private static final boolean DEBUG = false;
    private static final String PLAYER = "Analytics";
    /**
     * Only stores the context; getInstance is the path that also initializes the plugin.
     */
    public USAnalytics(Context context) {
        mContext = context;
    }

    /**
     * @param context
     * @return the shared instance, created and initialized on first call
     */
    public static USAnalytics getInstance(Context context) {
        // Only the first call creates the instance; a context passed on any later call is ignored.
        if (mInstance == null) {
            mInstance = new USAnalytics(context);
            // Runs after the constructor, so mContext is already set when the plugin is built.
            initClient(context);
        }
        return mInstance;
    }

    /**
     * releases the state machine
     *
     */
    public static void releaseStateMachine() {
        // The next getPlayStateMachine call obtains StateMachine.instance() again; until then the
        // proxies that test mStateMachine skip their events.
        mStateMachine = null;
    }

    /**
     * initializes the analytics plugin
     */
    public static void initClient(Context context) {
        // Passes the shared state machine, the production flag, the client ID and the SDK session
        // ID; both callbacks are empty, so the outcome of initialization is not acted on, and each
        // call replaces vAnalytics.
        vAnalytics = AndroidImplFactory.initSDK(context,getPlayStateMachine(), Constants.ANALYTICS_PRODUCTION, CLIENT_ID, YuppTVSDK.getInstance().getPreferenceManager().getSessionId(), new InitCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String message) {
            }
        });

    }

    /**
     * creates stateMachine if not created and return (singleton)
     *
     * @return state machine instance
     */
    public static StateMachine getPlayStateMachine() {
        // Created lazily so that initClient and the event proxies share one state machine.
        if (mStateMachine == null) {
            mStateMachine = StateMachine.instance();
        }

        return mStateMachine;
    }

    public static int getSessionId() {
        return sessionId;
    }

    /**
     * sets the player name and version on the state machine and hands the
     * session tags to the analytics plugin
     *
     */
    private static void initInternalAnalyticsMetaData(Map<String, String> tags) {
        // With isExoplayer true, the "pref_key_is_exo_player_enabled" preference decides: "true"
        // in any case selects ExoPlayer, any other non-empty value selects the native player, and
        // null or empty falls back to ExoPlayer. For example, the value "false" yields the name
        // "android native player" and version "1.0".
        StateMachine stateMachine = getPlayStateMachine();
        if (isExoplayer) {
            String isEnabled = PreferenceUtils.instance(mContext).getStringPreference("pref_key_is_exo_player_enabled");
            if (isEnabled!=null&&!isEnabled.isEmpty()){
                if (isEnabled.equalsIgnoreCase("true")) {
                    stateMachine.setPlayerName(CA_EXO_PLAYER);
                    stateMachine.setPlayerVersion(CA_EXO_PLAYER);
                } else {
                    stateMachine.setPlayerName(CA_ANDROID_NATIVE_PLAYER);
                    stateMachine.setPlayerVersion(CA_NATIVE_PLAYER_VERSION);
                }
            }else {
                    stateMachine.setPlayerName(CA_EXO_PLAYER);
                    stateMachine.setPlayerVersion(CA_EXO_PLAYER);
            }

        } else {
            stateMachine.setPlayerName(CA_ANDROID_NATIVE_PLAYER);
            stateMachine.setPlayerVersion(CA_NATIVE_PLAYER_VERSION);
        }
        // Recreates the plugin when deInitClient has cleared it, so that setupMetaData has a
        // target.
        if(vAnalytics==null) {
            initClient(mContext);
        }
        vAnalytics.setupMetaData(tags);
    }

    /**
     * Joins the logged-in user's ID with a country code: the session code when it equals "IN" in
     * any case, otherwise "US". User 42 with code "in" gives "42in"; a logged-out user elsewhere
     * gives "US".
     */
    private static String getViewerId() {
        PreferenceManager prefer = YuppTVSDK.getInstance().getPreferenceManager();
        String loggedUserId = "";
        if (prefer.getLoggedUser() != null)
            loggedUserId = "" + prefer.getLoggedUser().getUserId();
        String countryCode = "US";
        if (prefer.getSessionCountryCode().equalsIgnoreCase("IN"))
            countryCode = prefer.getSessionCountryCode();
        return loggedUserId + countryCode;
    }

    /**
     * clears the analytics plugin and the context
     *
     */
    public static void deInitClient() {
        // Clears both statics; a later setContentInfoMetadata rebuilds the plugin through
        // initInternalAnalyticsMetaData using whatever mContext holds then.
        vAnalytics = null;
        mContext=null;
    }


    /**
     * Method to Prepare the All meta_data for the Analytics
     *
     * @param objContent
     * @param screenName
     * @param streamUrl
     * @return
     */
    private static Map<String, String> createConvivaMetaData(Object objContent, String screenName, String streamUrl) {
        // Reads the static fields, so assignValues must have run for the same content first; the
        // "category" key receives the genre value, and the player vendor and version are fixed
        // strings whatever isExoplayer holds.
        Map<String, String> tags = new HashMap<String, String>();

        tags.clear();

        tags.put("deviceType", "smarttvapp");
        tags.put("category", genre);
        tags.put("channel", channelName);
        tags.put("programId", programId);
        tags.put("channelId", channelId);
        tags.put("contentType", getAnalyticType(objContent));
        tags.put("programName", programName);
        tags.put("episodeNumber", episodeNumber);
        tags.put("genre", genre);
        tags.put("pLanguage", glang.toLowerCase());
        tags.put("deviceId", YuppTVSDK.getInstance().getPreferenceManager().getYuppDeviceId() + "");
        // The navigatingFrom key is left out when the screen name is null.
        if (screenName != null)
            tags.put("navigatingFrom", screenName.toLowerCase());
        tags.put("autoPlay", autoPlay);
        tags.put("playerVendor", "exoplayer");
        tags.put("playerVersion", "1.3.1");
        tags.put("streamProtocol", getStreamProtocol(streamUrl));

        return tags;
    }

    /**
     * Maps DeviceConfiguration.DEVICE_ID to a fixed label; two Lebara device values share one
     * label, and any unmatched device gets CA_SCOPE. createTags lowercases the result.
     */
    public static String getDeviceType() {
        if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
            return CA_ANDROID_TV;
        } else if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            return CA_FIRETV;
        } else if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
            return CA_LEBARA;
        } else if (DeviceConfiguration.DEVICE_ID == Device.HUMAX) {
            return CA_HUMAX;
        } else if (DeviceConfiguration.DEVICE_ID == Device.APFIBER) {
            return CA_AP_FIBER;
        }else if (DeviceConfiguration.DEVICE_ID == Device.CLOUDWALKER) {
            return CA_CLOUDWALKER;
        }else if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
            return CA_LYCATV;
        }
        else if (DeviceConfiguration.DEVICE_ID == Device.JIOTV) {
            return CA_JIOTV;
        } else {
            return CA_SCOPE;
        }
    }

    /**
     * returns asset names to analytics
     *
     * @param streamType live/catchup/movie/show etc..
     * @return string
     */
    private static String getAssetName(String streamType) {

        // Builds a display name from the static fields for the stream type. For example, "show"
        // with channel 12 "Drama", season 2, episode 5 and program "Pilot" gives "show - [12]
        // Drama - S2:E5 - Pilot".
        try {
            if (streamType.equalsIgnoreCase("live")) {
                return streamType + " - [" + channelId + "] " + channelName + " - " + programName;
            } else if (streamType.equalsIgnoreCase("catchup")) {
                return streamType + " - [" + channelId + "] " + channelName + " - [" + programId + "] " + programName;
            } else if (streamType.equalsIgnoreCase("movie") || streamType.equalsIgnoreCase("VOD_MOVIE_")) {
                // The movie format has two spaces on each side of its dash, unlike the other
                // branches.
                return streamType + "  -  [" + channelId + "] " + channelName;
            } else if (streamType.equalsIgnoreCase("bazaar")) {
                return streamType + "-[NA] NA";
            } else if (streamType.equalsIgnoreCase("show")) {
                return streamType + " - [" + channelId + "] " + channelName + " - S" + seasonNumber + ":E" + episodeNumber + " - " + programName;
            } else if (streamType.equalsIgnoreCase("clip")) {
                return streamType + "-[NA] NA";
            } else {
                return streamType + " - [" + channelId + "] " + channelName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached if a branch throws; with a null streamType this yields "null-[NA] NA",
            // because concatenation prints null.
            return streamType + "-[NA] NA";

        }

    }

    /**
     * conviva analytics content type
     *
     * @return
     */
    private static String getAnalyticType(Object objContent) {
        // Any EPG or Channel stream type other than "live" counts as catchup; MovieDetail,
        // MovieDetailResponse, unmatched types and null all give "none".
        String analyticsStreamType = "none";

        if (objContent instanceof EPG) {
            if (((EPG) objContent).getStreamType().equalsIgnoreCase("live"))
                analyticsStreamType = "live";
            else
                analyticsStreamType = "catchup";
        } else if (objContent instanceof Channel) {
            if (((Channel) objContent).getStreamType().equalsIgnoreCase("live")) {
                analyticsStreamType = "live";
            } else {
                analyticsStreamType = "catchup";
            }
        } else if (objContent instanceof TVShowEpisodes) {
            analyticsStreamType = "show";
        } else if (objContent instanceof ProgramEPG) {
            analyticsStreamType = "catchup";
        } else if (objContent instanceof Movie) {
            analyticsStreamType = "movie";
        }

        return analyticsStreamType;
    }

    /**
     * internal analytics content type
     *
     * @return
     */
    public static String getInternalAnalyticType(Object objContent) {
        // Produces the CONTENT_TYPE tag; non-live EPG and Channel items become "vod", ProgramEPG
        // uses isLive() rather than a stream type string, and unmatched or null content stays
        // "-1".
        String analyticsStreamType = "-1";

        if (objContent instanceof EPG) {
            if (((EPG) objContent).getStreamType().equalsIgnoreCase("live")){
                analyticsStreamType = "live";
            }
            else
                analyticsStreamType ="vod";
        } else if (objContent instanceof Channel) {
            if (((Channel) objContent).getStreamType().equalsIgnoreCase("live")) {
                analyticsStreamType = "live";
            } else {
                analyticsStreamType = "vod";
            }
        } else if (objContent instanceof TVShowEpisodes) {
            analyticsStreamType = "yupptvshows";
        } else if (objContent instanceof MovieDetail) {
            analyticsStreamType = "yuppflix";
        }
        else if (objContent instanceof Movie) {
            analyticsStreamType = "yuppflix";
        }
        else if (objContent instanceof ProgramEPG) {
            if(((ProgramEPG)objContent).isLive())
                analyticsStreamType = "live";
            else
                analyticsStreamType = "vod";
        }
        else if (objContent instanceof MovieDetailResponse) {
            analyticsStreamType = "yuppflixtrailer";
        }

        return analyticsStreamType;
    }

    /**
     * guesses the CDN name from the content url
     *
     * @return CDN name or "others"
     */
    private static String getCDNName(String contentUrl) {
        // Matches by substring in a fixed order, so the first hit wins and any URL containing
        // "lime" anywhere is labelled "limelight".
        if (contentUrl == null)
            return "others";
        if (contentUrl.contains("akamai")) {
            return "akamai";
        }
        if (contentUrl.contains("lime")) {
            return "limelight";
        }
        if (contentUrl.contains("bitgravity")) {
            return "bitgravity";
        }
        return "others";
    }

    /*
     * gets the stream protocol from the url's extension
     */
    public static String getStreamProtocol(String url) {

        // Checks extensions by substring in a fixed order, so "a.m3u8?x=.mp4" gives "HLS" because
        // ".m3u8" is tested before ".mp4".
        if (url == null)
            return "others";

        if (url.contains(".f4m")) {
            return "HDS";
        }
        if (url.contains(".m3u8")) {
            return "HLS";
        }
        if (url.contains(".mp4")) {
            return "HTTP";
        }
        if (url.contains(".mpd")) {
            return "MPEGDASH";
        }
        return "others";
    }

    /**
     * handle the session event for the analytics sdk
     */
    public void handleSessionInit() {
        // The session is marked only when the plugin exists, so with no plugin the later play-end
        // events are not forwarded.
        if (vAnalytics != null) {
            vAnalytics.handleSessionInit();
            mSessionInternal = true;
        }
    }

    /**
     * to proxy the adstart event for the analytics sdk
     *
     * @param adPosition
     */
    public void handleAdStart(AdPosition adPosition) {
        // Each of the three positions sends its own fixed code string to the state machine; any
        // other value sends nothing.
        if (mStateMachine != null) {
            switch (adPosition) {
                case PREROLL:
                    mStateMachine.handleAdStart("0");
                    break;
                case MIDROLL:
                    mStateMachine.handleAdStart("1");
                    break;
                case POSTROLL:
                    mStateMachine.handleAdStart("3");
                    break;
            }
        }
    }

    /**
     * proxy the ad end event
     */
    public void handleAdEnd(String adDuration) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEnd(adDuration);
        }
    }

    /**
     * proxy the ad skip event
     */
    public void handleAdSkipped(String adDuration) {
        if (mStateMachine != null) {
            mStateMachine.handleAdSkip(adDuration);
        }
    }

    /*
     * used for quiting the Ad in progress by user
     */
    public void handleAdEndedByUser(String adDuration) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEndedByUser(adDuration);
        }
    }

    /**
     * proxy for the play end event for the session
     */
    public void handlePlayEndedByUser() {
        // Clears the flag even when the event is not forwarded, whereas handlePlayEnd clears it
        // only when it forwards; either way, a second end event for the same session is dropped.
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEndedByUser();
        }
        mSessionInternal = false;
    }

    /**
     * proxy for the play end event for the play end
     */
    public void handlePlayEnd() {
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEnd();
            mSessionInternal = false;
        }
    }

    /**
     * Reads the static fields that assignValues filled, so it must follow assignValues; the
     * location and client IP tags come from string preferences read through mContext.
     */
    private Map<String, String> createTags(Object objContent, String screenName, String streamUrl, String contentPartner) {
        Map<String, String> tags = new HashMap<String, String>();
        PreferenceManager preference = YuppTVSDK.getInstance().getPreferenceManager();


        tags.put(ContextKeys.ANALYTICS_ID.getParamKey(), CLIENT_ID);
        tags.put(ContextKeys.METADATA_ID.getParamKey(), "-1");
        tags.put(ContextKeys.DEVICE_ID.getParamKey(), YuppTVSDK.getInstance().getPreferenceManager().getYuppDeviceId() + "");
        tags.put(ContextKeys.DEVICE_TYPE.getParamKey(), "smarttvapp");
        tags.put(ContextKeys.DEVICE_CLIENT.getParamKey(), getDeviceType().toLowerCase());
        tags.put(ContextKeys.COUNTRY.getParamKey(), PreferenceUtils.instance(mContext).getStringPreference("country"));
        tags.put(ContextKeys.STATE.getParamKey(), PreferenceUtils.instance(mContext).getStringPreference("region"));
        tags.put(ContextKeys.CITY.getParamKey(), PreferenceUtils.instance(mContext).getStringPreference("city"));
        tags.put(ContextKeys.CLIENT_IP.getParamKey(), PreferenceUtils.instance(mContext).getStringPreference("clientIp"));
        tags.put(ContextKeys.PRODUCT_NAME.getParamKey(), productName);
        org.json.JSONObject jsonObject = new JSONObject();
        try {
            // A non-null partner is wrapped as a JSON object, for example "abc" becomes
            // {"content_partner":"abc"}; null or a JSON failure stores "-1".
            if(contentPartner!=null) {
                jsonObject.put("content_partner", contentPartner);
                tags.put(ContextKeys.ATTRIBUTE2.getParamKey(), jsonObject.toString());
            }
            else{
                tags.put(ContextKeys.ATTRIBUTE2.getParamKey(), "-1");
            }
            YuppLog.e(TAG, "jsonobject ::" + jsonObject.toString());
        } catch (JSONException e) {
            tags.put(ContextKeys.ATTRIBUTE2.getParamKey(),"-1");
            e.printStackTrace();
        }

        // Partner tags are filled only for a logged-in user whose partner details exist with a
        // non-zero ID; every other case stores "-1" for both.
        if(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getPartnerDetails()!=null&&YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getPartnerDetails().getId()!=0) { //logged-in user who belongs to a partner
                tags.put(ContextKeys.PARTNER_ID.getParamKey(), YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getPartnerDetails().getId() + "");
                tags.put(ContextKeys.PARTNER_NAME.getParamKey(), YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getPartnerDetails().getName());
            }
            else{
                tags.put(ContextKeys.PARTNER_ID.getParamKey(), "-1");
                tags.put(ContextKeys.PARTNER_NAME.getParamKey(), "-1");
            }
        }
        else{
            tags.put(ContextKeys.PARTNER_ID.getParamKey(), "-1");
            tags.put(ContextKeys.PARTNER_NAME.getParamKey(),"-1");
        }

        tags.put(ContextKeys.BOX_ID.getParamKey(), preference.getDeviceUniqueId());
        // Receives the screen name after setContentInfoMetadata has stripped its detail suffix.
        tags.put(ContextKeys.NAVIGATION_FROM.getParamKey(), screenName);

        // USER_ID is left out entirely for a logged-out user rather than set to "-1".
        if (preference.getLoggedUser() != null)
            tags.put(ContextKeys.USER_ID.getParamKey(), preference.getLoggedUser().getUserId() + "");

        // Auto play comes from the "analyticsAutoPlay" boolean preference, rendered as "true" or
        // "false".
        tags.put(ContextKeys.AUTO_PLAY.getParamKey(), PreferenceUtils.instance(mContext).getBooleanPreference("analyticsAutoPlay")+"");

        tags.put(ContextKeys.CHANNEL_ID.getParamKey(), channelId);
        tags.put(ContextKeys.CHANNEL_NAME.getParamKey(), channelName);
        tags.put(ContextKeys.PROGRAM_ID.getParamKey(), programId);
        tags.put(ContextKeys.PROGRAM_NAME.getParamKey(), programName);
        tags.put(ContextKeys.SEASON_NUMBER.getParamKey(), seasonNumber);
        tags.put(ContextKeys.EPISODE_NUMBER.getParamKey(), episodeNumber);
        tags.put(ContextKeys.SUB_CATEGORY.getParamKey(), subCategory);
        tags.put(ContextKeys.GENRE.getParamKey(), genre);
        tags.put(ContextKeys.LANGUAGE.getParamKey(), glang);
        tags.put(ContextKeys.CONTENT_TYPE.getParamKey(), getInternalAnalyticType(objContent));
        tags.put(ContextKeys.VENDOR_ID.getParamKey(), PreferenceUtils.instance(mContext).getStringPreference("vendor_id"));
        tags.put(ContextKeys.IS_SUBSCRIBED.getParamKey(), preference.isUserSubscribed() ? "1" : "0");
        tags.put(ContextKeys.EPG_START_TIME.getParamKey(), epgStartTime);
        tags.put(ContextKeys.EPG_END_TIME.getParamKey(), epgEndTime);
        tags.put(ContextKeys.IS_PROMOTIONAL.getParamKey(), isPromotional);
        tags.put(ContextKeys.VOD_STREAM_POSITION.getParamKey(), vodStreamPosition);
        // An empty URL is stored as "-1", because -1 + "" gives that string.
        if(streamUrl.equalsIgnoreCase("")){
            tags.put(ContextKeys.STREAM_URL.getParamKey(), -1 + "");
        }else {
            tags.put(ContextKeys.STREAM_URL.getParamKey(), streamUrl);
        }
        tags.put(ContextKeys.AD_TYPE.getParamKey(), "-1");

        return tags;
    }

    /**
     * assign the values to the all fileds locally for the analytics
     *
     * @param objContent
     */
    private void assignValues(Object objContent) {
        // Resets the shared fields first, so nothing from the previous content survives into a
        // type that does not set them; autoPlay, vodStreamPosition and isPromotional are not reset
        // here.
        channelId = "-1";
        channelName = "-1";
        programId = "-1";
        programName = "-1";
        seasonNumber = "-1";
        episodeNumber = "-1";
        category = "-1";
        subCategory = "-1";
        genre = "-1";
        glang = "-1";
        gip = "-1";
        isp = "-1";
        gcon = "-1";
        gren = "-1";
        gcity = "-1";
        epgStartTime = "-1";
        epgEndTime = "-1";
        productName = "evberen";
        if (objContent instanceof EPG) {
            channelId = ((EPG) objContent).getChannelId() + "";
            channelName = ((EPG) objContent).getChannelName();
            programId = ((EPG) objContent).getProgramId() + "";
            programName = ((EPG) objContent).getProgramName();
            subCategory = ((EPG) objContent).getProgramGenre();
            genre = ((EPG) objContent).getProgramGenre();
            glang = ((EPG) objContent).getLang();
            epgStartTime = ((EPG) objContent).getProgramStartTime() + "";
            epgEndTime = ((EPG) objContent).getProgramEndTime() + "";

        } else if (objContent instanceof Channel) {
            channelId = ((Channel) objContent).getChannelId() + "";
            channelName = ((Channel) objContent).getChannelName();
            programId = ((Channel) objContent).getProgramId()+"";
            programName = ((Channel) objContent).getProgramName();
            subCategory = ((Channel) objContent).getProgramGenre();
            genre =((Channel) objContent).getProgramGenre();
            glang = ((Channel) objContent).getLang();
            epgStartTime = ((Channel) objContent).getProgramStartTime() + "";
            epgEndTime = ((Channel) objContent).getProgramEndTime() + "";
        } else if (objContent instanceof TVShowEpisodes) {
            channelId = ((TVShowEpisodes) objContent).getTvShowId() + "";
            channelName = ((TVShowEpisodes) objContent).getTvShowName();
            programId = ((TVShowEpisodes) objContent).getId() + "";
            programName = ((TVShowEpisodes) objContent).getName();
            subCategory = ((TVShowEpisodes) objContent).getGenre();
            genre = ((TVShowEpisodes) objContent).getGenre();
            glang = ((TVShowEpisodes) objContent).getLanguage();
            seasonNumber = ((TVShowEpisodes) objContent).getSeasonNumber() + "";
            episodeNumber = ((TVShowEpisodes) objContent).getNumber() + "";

        } else if (objContent instanceof MovieDetail) {
            // Movie types fill only the program fields, so the channel, episode and EPG time
            // fields keep their reset value "-1".
            programId = ((MovieDetail) objContent).getId() + "";
            programName = ((MovieDetail) objContent).getName();
            subCategory = ((MovieDetail) objContent).getGenre();
            genre = ((MovieDetail) objContent).getGenre();
            glang = ((MovieDetail) objContent).getLanguage();

        } else if (objContent instanceof ProgramEPG) {
            channelId = ((ProgramEPG) objContent).getChannelId() + "";
            channelName = ((ProgramEPG) objContent).getChannelName();
            programName = ((ProgramEPG) objContent).getName();
            programId = ((ProgramEPG) objContent).getId() + "";
            subCategory = ((ProgramEPG) objContent).getGenre();
            genre = ((ProgramEPG) objContent).getGenre();
            glang = ((ProgramEPG) objContent).getLang();
            epgStartTime = ((ProgramEPG) objContent).getStartTime() + "";
            epgEndTime = ((ProgramEPG) objContent).getEndTime() + "";
        } else if (objContent instanceof Movie) {
            programId = ((Movie) objContent).getId() + "";
            programName = ((Movie) objContent).getName();
            subCategory = ((Movie) objContent).getGenre();
            genre = ((Movie) objContent).getGenre();
            glang = ((Movie) objContent).getLanguage();
        }
        else if (objContent instanceof MovieDetailResponse) {
            // Unwraps the nested MovieDetail and fills the same fields as the MovieDetail branch.
            MovieDetail mMoviedetail = ((MovieDetailResponse) objContent).getMovieDetails();
            programId = mMoviedetail.getId() + "";
            programName = mMoviedetail.getName();
            subCategory = mMoviedetail.getGenre();
            genre = mMoviedetail.getGenre();
            glang = mMoviedetail.getLanguage();
        }
    }


    /**
     * calls handle session init, logging any exception
     */
    public void createSession(){
        // Any exception from session init is printed and swallowed, so playback code calling this
        // never sees it.
        try {
            handleSessionInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters: assignValues fills the static fields that createTags reads, and the tags are
     * then passed to the plugin together with the player name chosen from isExoPlayer.
     */
    public void setContentInfoMetadata(String streamURL,String sScreenName,Object objContent,boolean autoPlay,boolean isExoPlayer,String contentPartner){
        assignValues(objContent);
        this.autoPlay = autoPlay ? "true" : "false";
        isExoplayer = isExoPlayer;
        mStreamURL = streamURL;
        String screenName = sScreenName;
        // Only the first matching detail suffix is handled, and replace removes every occurrence
        // of it; "Home>Movie Details" becomes "Home".
        if (screenName.contains(">CatchUp Details")) {
            screenName = screenName.replace(">CatchUp Details","");
        }
        else if (screenName.contains(">Movie Details")) {
            screenName = screenName.replace(">Movie Details","");
        }
        else if (screenName.contains(">TVShow Details")) {
            screenName = screenName.replace(">TVShow Details","");
        }
        // Tested on the stripped name, so the removal of the suffixes above does not affect this
        // check.
        if (screenName.contains("Home-AutoPlay")){
            isPromotional = "1";
        }
        else {
            isPromotional = "0";
        }

        Map<String, String> tags = createTags(objContent, screenName, streamURL,contentPartner);

        initInternalAnalyticsMetaData(tags);
    }

    /**
     * Always returns the fixed string "none".
     */
    public String getSessionTagsEmpty() {
        return "none";
    }

    /**
     * Behaves exactly like handleAdStart for the same position.
     */
    public void handlePauseAd(AdPosition adPosition) {
        handleAdStart(adPosition);
    }

    public void handleAdError(String errorMsg) {
    }

    /**
     *
     * @param seekStartPosition position where the seek started
     */
    public void handleSeekStart(int seekStartPosition) {
        // Uses getPlayStateMachine rather than mStateMachine, so the seek start is recorded even
        // after releaseStateMachine.
        Log.e(TAG, "handleSeekStart() position :" + seekStartPosition);
        if (getPlayStateMachine() != null)
            getPlayStateMachine().setSeekStartDuration((long) seekStartPosition);
    }

    /**
     * Stores both durations before the state becomes SEEK, so they are in place when the state
     * changes; the start value passed here replaces the one that handleSeekStart recorded.
     */
    public void handleSeekEnd(int fromPosition, long seekStartPosition) {
        if (getPlayStateMachine() != null) {
            getPlayStateMachine().setSeekStartDuration(seekStartPosition);
            getPlayStateMachine().setSeekEndDuration((long) fromPosition);
            getPlayStateMachine().setPlayerState(StateMachine.PlayerState.SEEK);
        }
    }

    /**
     * Dropped while the state machine is released.
     */
    public void setPlayerPosition(long playerPosition) {
        if (mStateMachine != null)
            mStateMachine.setCurrentDuration(playerPosition);

    }

    public void setTotalDuration(long totalDuration) {
        if (mStateMachine != null)
            mStateMachine.setTotalDuration(totalDuration);
    }

    public void setStreamPosition(int position) {
        // Stores the position plus one as a string, so 0 becomes "1"; createTags reads it on the
        // next session setup.
        vodStreamPosition = (position+1)+"";
    }

    public void setBitrateEvent(int bitrate) {
    }

    /**
     * Only logs; the name is never passed to the state machine. Null, empty names or names
     * containing "-1" go to the first log branch, and nothing is logged at all while the state
     * machine is null.
     */
    public void sendAudioTrackNames(String name, boolean isSelected) {
        if (mStateMachine != null) {
            if (name==null||name.length()==0||name.contains("-1")){
                YuppLog.e(TAG, "sendAudioTrackNames ::: Else :: " + name + "");
            }
            else {
                YuppLog.e(TAG, "sendAudioTrackNames ::: " + name + " :: isSelected ::" + isSelected);
            }
        }
    }

    /**
     *  bitrate from evberen app
     * @param averageBitrate
     */
    public void setBitrate(int averageBitrate) {
        // Forwards the average bitrate in kbps when a state machine exists.
        if (mStateMachine != null) {
            mStateMachine.setBitrateKbps(averageBitrate);
        }
    }
}
