/*
 * Wraps a video analytics SDK client and a shared player state machine behind one facade that
 * player code calls with playback, ad, audio, bitrate and seek events. All state lives in static
 * fields. Every instance, including ones built with the public constructor, shares the same
 * client, state machine, context and session flag. The expected order is
 * initInternalAnalyticsMetaData to create the client and push tags, then handleSessionInit or
 * createSession to open a session, then event calls, then handlePlayEnd or handlePlayEndedByUser
 * to close it. Most event methods do nothing while the state machine field is null. Static helpers
 * classify the active network, CDN and stream protocol from plain strings.
 */
package com.evberen.analytics.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evberen.analytics.plugin.impl.AndroidImplFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.plugin.vplayer.events.ContextKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Main entry point for analytics in Yupp TV player
 */
public class YuppAnalytics {

    /**
     * Set only by handleSessionInit once the client exists. The two play-end methods forward only
     * while it is true and then clear it, so a second end call for the same session is dropped.
     */
    private static boolean mSessionInternal;

    private static boolean initialized;
    public static final String CA_MOBILE = "AndroidMobile";
    /**
     * Sent to AndroidImplFactory.initSDK as the client id on every initClient call.
     */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final boolean DEBUG = false;
    private static final String PLAYER = "Analytics";
    private static final String TAG = "YuppAnalytics";
    private static VideoAnalyticsPlugin<String, String> vAnalytics;

    private static YuppAnalytics mInstance;
    private static Context mContext;

    private static boolean enableConviva = true;

    /**
     * Starts at -1 and is not assigned anywhere in this class, so getSessionId returns -1 here.
     */
    private static int sessionId = -1;

    /**
     * Get the singleton instance of @YuppAnalytics, will create an instance if no instance existed before.
     *
     * @return the single instance of YuppAnalytics
     */
    public static YuppAnalytics getInstance(Context context) {
        // Only the first call's context is stored. Later calls return the existing instance and
        // ignore their context argument until releaseUSAnalytics clears it.
        if (mInstance == null) {
            mInstance = new YuppAnalytics(context);
        }
        return mInstance;
    }

    public YuppAnalytics(Context context) {

        // Writes the static context field, so constructing any instance directly also replaces the
        // context that initInternalAnalyticsMetaData later hands to initClient.
        mContext = context;
    }

    public void releaseUSAnalytics() {
        // Drops only the singleton reference. The SDK client, state machine, context and session
        // flag stay in their static fields, so the next getInstance builds a fresh wrapper around
        // the same client and machine.
        mInstance = null;
    }

    private static StateMachine mStateMachine;

    public static void releaseStateMachine() {
        // After this, ad, audio, bitrate, position and play-end calls are silently skipped until
        // something calls getPlayStateMachine again, such as initInternalAnalyticsMetaData or a
        // seek handler.
        mStateMachine = null;
    }



    public void initClient(Context context, String metaDataID, boolean isDebug) {
        // The state machine is fetched or created first because the SDK is initialized with it, so
        // events pushed into the machine are tied to that client.
        StateMachine playerState = getPlayStateMachine();
        // Each call replaces the static client with whatever initSDK returns. The callback bodies
        // are empty, so success or failure of initialization is not observed.
        vAnalytics = AndroidImplFactory.initSDK(context, playerState, isDebug, CLIENT_ID, metaDataID, new InitCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public static StateMachine getPlayStateMachine() {

        // Created on first use and then cached. handleAdStart and the other forwarders read the
        // field directly instead of calling this, so they stay inactive until something calls this
        // method.
        if (mStateMachine == null) {
            mStateMachine = StateMachine.instance();
        }
        return mStateMachine;
    }

    public static int getSessionId() {
        return sessionId;
    }

    /**
     * @param tags : metadata tags
     */
    public void initInternalAnalyticsMetaData(Map<String, String> tags, String metaDataId, boolean isDebug) {
        // Ensures the state machine exists before the client is built and before any event
        // forwarders run.
        getPlayStateMachine();
        // The client is built only once, so later calls with another metaDataId or isDebug keep
        // the first client. It uses the context stored by the constructor, since this method takes
        // no context parameter.
        if (vAnalytics == null) {
            initClient(mContext, metaDataId, isDebug);
        }
        // Only a non-null productName switches to the mapped form. Example: {productName: "P",
        // userID: "7"} becomes a map with every handled param key set to "-1" except PRODUCT_NAME
        // = "P" and USER_ID = "7". Without productName, the caller's keys are passed unchanged. A
        // null tags map throws NullPointerException here.
        if (tags.containsKey("productName") && tags.get("productName") != null) {
            vAnalytics.setupMetaData(createTags(tags));
        } else {
            vAnalytics.setupMetaData(tags);
        }
    }

    /**
     * Call when Session start /First call in new session
     */
    public void handleSessionInit() {
        // Before the client exists this is a no-op and the session flag stays false, so later
        // play-end calls are ignored too.
        if (vAnalytics != null) {
            vAnalytics.handleSessionInit();
            mSessionInternal = true;
        }
    }

    /**
     * Call before ad is playing
     *
     * @param position : PREROLL, MIDROLL, POSTROLL
     */
    public void handleAdStart(AdPosition position) {
        // Unlike the seek handlers, this does not create the machine, so ad starts before
        // initialization are dropped.
        if (mStateMachine == null) {
            return;
        }
        // Positions are sent as codes: PREROLL "0", MIDROLL "1", POSTROLL "3". Any other constant
        // sends nothing, and a null position throws NullPointerException from the switch.
        switch (position) {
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

    public void handleAdEnd(String adType) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEnd(adType);
        }
    }

    public void sendAudioTrackNames(String audioTrackName, boolean isSelected) {
        if (mStateMachine != null) {
            // A null or empty name, or any name containing "-1", is reported as "-1" with no track
            // event. For example, "Track-1" is recorded as "-1". Both branches log at error level.
            if (audioTrackName == null || audioTrackName.length() == 0 || audioTrackName.contains("-1")) {
                Log.e("YuppAnalytics", "sendAudioTrackNames ::: Else" + audioTrackName);
                mStateMachine.setSelectedAudioTrackName("-1");
            } else {
                Log.e("YuppAnalytics", "sendAudioTrackNames ::: " + audioTrackName + "isSelected ::" + isSelected);
                mStateMachine.setSelectedAudioTrackName(audioTrackName);


                // The name is stored for every valid track, but the track-change event fires only
                // for the selected one.
                if (isSelected) {
                    mStateMachine.handleAudioTrack(audioTrackName);
                }
            }
        }
    }

    public void handleAdSkipped(String adType) {
        if (mStateMachine != null) {
            mStateMachine.handleAdSkip(adType);
        }
    }

    public void handleAdEndedByUser(String adType) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEndedByUser(adType);
        }
    }

    public void setBitrate(int bitrate_kbps) {
        if (mStateMachine != null) {
            // Only stores the rate on the machine, whereas setBitrateEvent passes its value to
            // handleAudioBitrate instead.
            mStateMachine.setBitrateKbps(bitrate_kbps);
        }
    }

    public void setBitrateEvent(int bitrate) {
        if (mStateMachine != null) {
            mStateMachine.handleAudioBitrate(bitrate);
        }
    }

    /**
     * @param currentDuration : Player current duration/position
     */
    public void setPlayerPosition(long currentDuration) {
        // Position and total duration are passed on as given, with no unit conversion, and are
        // dropped while the machine is null.
        if (mStateMachine != null) {
            mStateMachine.setCurrentDuration(currentDuration);
        }
    }

    /**
     * @param duration : Player total duration
     */
    public void setTotalDuration(long duration) {
        if (mStateMachine != null) {
            mStateMachine.setTotalDuration(duration);
        }
    }

    /**
     * Call for block trigger
     */
    public void handlePlayEndedByUser() {
        // Forwards only during an open session. The flag is cleared below even when nothing was
        // forwarded, so a user stop with no state machine still closes the session.
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEndedByUser();;
        }
      mSessionInternal = false;
    }

    /**
     * Call for end trigger
     */
    public void handlePlayEnd() {
        // Unlike handlePlayEndedByUser, this clears the flag only when the end is forwarded. If
        // the machine is null, the session stays open and a later call can still deliver the end
        // event.
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEnd();
            mSessionInternal = false;
        }
    }

    /**
     * Returns a fixed placeholder that does not depend on any session state.
     */
    public String getSessionTagsEmpty() {
        return "none";
    }

    /**
     * Both type lookups ignore their key: this private one returns "none" and the public one
     * returns "-1".
     */
    private static String getAnalyticType(Object key) {
       return "none";
    }

    public static String getInternalAnalyticType(Object key) {
        return "-1";
    }

    /**
     * Maps the given tags to player param keys, using "-1" for missing values
     *
     * @param queryStr : tags to map
     * @return : map with Player param
     */
    private static Map<String, String> createTags(Map<String, String> queryStr) {

        // Builds a new map rather than editing the input. Each known source key is copied under
        // its ContextKeys param key, and a missing or null value becomes "-1". Source keys not
        // handled below are dropped, while every handled target key is present in the result.
        Map<String, String> tags = new HashMap<>();

        if (queryStr.containsKey("clientID") && queryStr.get("clientID") != null) {
            tags.put(ContextKeys.ANALYTICS_ID.getParamKey(), queryStr.get("clientID"));
        } else {
            tags.put(ContextKeys.ANALYTICS_ID.getParamKey(), "-1");
        }

        if (queryStr.containsKey("metaDataID") && queryStr.get("metaDataID") != null) {
            tags.put(ContextKeys.METADATA_ID.getParamKey(), queryStr.get("metaDataID"));
        } else {
            tags.put(ContextKeys.METADATA_ID.getParamKey(), "-1");
        }

        if (queryStr.containsKey("deviceID") && queryStr.get("deviceID") != null) {
            // Concatenating with "" leaves the string value unchanged.
            tags.put(ContextKeys.DEVICE_ID.getParamKey(), "" + queryStr.get("deviceID"));
        } else {
            tags.put(ContextKeys.DEVICE_ID.getParamKey(), "-1");
        }

        if (queryStr.containsKey("deviceType") && queryStr.get("deviceType") != null) {
            tags.put(ContextKeys.DEVICE_TYPE.getParamKey(), queryStr.get("deviceType"));
        } else {
            tags.put(ContextKeys.DEVICE_TYPE.getParamKey(), "-1");
        }

        if (queryStr.containsKey("deviceClient") && queryStr.get("deviceClient") != null) {
            tags.put(ContextKeys.DEVICE_CLIENT.getParamKey(), queryStr.get("deviceClient"));
        } else {
            tags.put(ContextKeys.DEVICE_CLIENT.getParamKey(), "-1");
        }

        // deviceClient feeds two targets, so DEVICE_CLIENT and ACTUAL_DEVICE_CLIENT always hold
        // the same value.
        if (queryStr.containsKey("deviceClient") && queryStr.get("deviceClient") != null) {
            tags.put(ContextKeys.ACTUAL_DEVICE_CLIENT.getParamKey(), queryStr.get("deviceClient"));
        } else {
            tags.put(ContextKeys.ACTUAL_DEVICE_CLIENT.getParamKey(), "-1");
        }

        if (queryStr.containsKey("country") && queryStr.get("country") != null) {
            tags.put(ContextKeys.COUNTRY.getParamKey(), queryStr.get("country"));
        } else {
            tags.put(ContextKeys.COUNTRY.getParamKey(), "-1");
        }

        if (queryStr.containsKey("state") && queryStr.get("state") != null) {
            tags.put(ContextKeys.STATE.getParamKey(), queryStr.get("state"));
        } else {
            tags.put(ContextKeys.STATE.getParamKey(), "-1");
        }

        if (queryStr.containsKey("city") && queryStr.get("city") != null) {
            tags.put(ContextKeys.CITY.getParamKey(), queryStr.get("city"));
        } else {
            tags.put(ContextKeys.CITY.getParamKey(), "-1");
        }

        if (queryStr.containsKey("clientIP") && queryStr.get("clientIP") != null) {
            tags.put(ContextKeys.CLIENT_IP.getParamKey(), queryStr.get("clientIP"));
        } else {
            tags.put(ContextKeys.CLIENT_IP.getParamKey(), "-1");
        }
        if (queryStr.containsKey("productName") && queryStr.get("productName") != null) {
            tags.put(ContextKeys.PRODUCT_NAME.getParamKey(), queryStr.get("productName"));
        } else {
            tags.put(ContextKeys.PRODUCT_NAME.getParamKey(), "-1");
        }
        if (queryStr.containsKey("audioTrackName") && queryStr.get("audioTrackName") != null) {
            tags.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), queryStr.get("audioTrackName"));
        } else {
            tags.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), "-1");
        }

        if (queryStr.containsKey("partnerID") && queryStr.get("partnerID") != null) {
            tags.put(ContextKeys.PARTNER_ID.getParamKey(), queryStr.get("partnerID"));
        } else {
            tags.put(ContextKeys.PARTNER_ID.getParamKey(), "-1");
        }
        if (queryStr.containsKey("partnerName") && queryStr.get("partnerName") != null) {
            tags.put(ContextKeys.PARTNER_NAME.getParamKey(), queryStr.get("partnerName"));
        } else {
            tags.put(ContextKeys.PARTNER_NAME.getParamKey(), "-1");
        }
        if (queryStr.containsKey("boxID") && queryStr.get("boxID") != null) {
            tags.put(ContextKeys.BOX_ID.getParamKey(), queryStr.get("boxID"));
        } else {
            tags.put(ContextKeys.BOX_ID.getParamKey(), "-1");
        }

        if (queryStr.containsKey("navigationFrom") && queryStr.get("navigationFrom") != null) {
            tags.put(ContextKeys.NAVIGATION_FROM.getParamKey(), queryStr.get("navigationFrom"));
        } else {
            tags.put(ContextKeys.NAVIGATION_FROM.getParamKey(), "-1");
        }
        if (queryStr.containsKey("userID") && queryStr.get("userID") != null) {
            tags.put(ContextKeys.USER_ID.getParamKey(), queryStr.get("userID"));
        } else {
            tags.put(ContextKeys.USER_ID.getParamKey(), "-1");
        }
        if (queryStr.containsKey("autoPlay") && queryStr.get("autoPlay") != null) {
            tags.put(ContextKeys.AUTO_PLAY.getParamKey(), queryStr.get("autoPlay"));
        } else {
            tags.put(ContextKeys.AUTO_PLAY.getParamKey(), "-1");
        }


        if (queryStr.containsKey("channelID") && queryStr.get("channelID") != null) {
            tags.put(ContextKeys.CHANNEL_ID.getParamKey(), queryStr.get("channelID"));
        } else {
            tags.put(ContextKeys.CHANNEL_ID.getParamKey(), "-1");
        }
        if (queryStr.containsKey("channelName") && queryStr.get("channelName") != null) {
            tags.put(ContextKeys.CHANNEL_NAME.getParamKey(), queryStr.get("channelName"));
        } else {
            tags.put(ContextKeys.CHANNEL_NAME.getParamKey(), "-1");
        }
        if (queryStr.containsKey("programID") && queryStr.get("programID") != null) {
            tags.put(ContextKeys.PROGRAM_ID.getParamKey(), queryStr.get("programID"));
        } else {
            tags.put(ContextKeys.PROGRAM_ID.getParamKey(), "-1");
        }
        if (queryStr.containsKey("programName") && queryStr.get("programName") != null) {
            tags.put(ContextKeys.PROGRAM_NAME.getParamKey(), queryStr.get("programName"));
        } else {
            tags.put(ContextKeys.PROGRAM_NAME.getParamKey(), "-1");
        }
        if (queryStr.containsKey("seasonNumber") && queryStr.get("seasonNumber") != null) {
            tags.put(ContextKeys.SEASON_NUMBER.getParamKey(), queryStr.get("seasonNumber"));
        } else {
            tags.put(ContextKeys.SEASON_NUMBER.getParamKey(), "-1");
        }
        if (queryStr.containsKey("episodeNumber") && queryStr.get("episodeNumber") != null) {
            tags.put(ContextKeys.EPISODE_NUMBER.getParamKey(), queryStr.get("episodeNumber"));
        } else {
            tags.put(ContextKeys.EPISODE_NUMBER.getParamKey(), "-1");
        }
        if (queryStr.containsKey("subCategory") && queryStr.get("subCategory") != null) {
            tags.put(ContextKeys.SUB_CATEGORY.getParamKey(), queryStr.get("subCategory"));
        } else {
            tags.put(ContextKeys.SUB_CATEGORY.getParamKey(), "-1");
        }
        if (queryStr.containsKey("genre") && queryStr.get("genre") != null) {
            tags.put(ContextKeys.GENRE.getParamKey(), queryStr.get("genre"));
        } else {
            tags.put(ContextKeys.GENRE.getParamKey(), "-1");
        }
        if (queryStr.containsKey("language") && queryStr.get("language") != null) {
            tags.put(ContextKeys.LANGUAGE.getParamKey(), queryStr.get("language"));
        } else {
            tags.put(ContextKeys.LANGUAGE.getParamKey(), "-1");
        }
        if (queryStr.containsKey("contentType") && queryStr.get("contentType") != null) {
            tags.put(ContextKeys.CONTENT_TYPE.getParamKey(), queryStr.get("contentType"));
        } else {
            tags.put(ContextKeys.CONTENT_TYPE.getParamKey(), "-1");
        }
        if (queryStr.containsKey("epgStartTime") && queryStr.get("epgStartTime") != null) {
            tags.put(ContextKeys.EPG_START_TIME.getParamKey(), queryStr.get("epgStartTime"));
        } else {
            tags.put(ContextKeys.EPG_START_TIME.getParamKey(), "-1");
        }
        if (queryStr.containsKey("epgEndTime") && queryStr.get("epgEndTime") != null) {
            tags.put(ContextKeys.EPG_END_TIME.getParamKey(), queryStr.get("epgEndTime"));
        } else {
            tags.put(ContextKeys.EPG_END_TIME.getParamKey(), "-1");
        }
        if (queryStr.containsKey("vodStreamPosition") && queryStr.get("vodStreamPosition") != null) {
            tags.put(ContextKeys.VOD_STREAM_POSITION.getParamKey(), queryStr.get("vodStreamPosition"));
        } else {
            tags.put(ContextKeys.VOD_STREAM_POSITION.getParamKey(), "-1");
        }
        if (queryStr.containsKey("isPromotional") && queryStr.get("isPromotional") != null) {
            tags.put(ContextKeys.IS_PROMOTIONAL.getParamKey(), queryStr.get("isPromotional"));
        } else {
            tags.put(ContextKeys.IS_PROMOTIONAL.getParamKey(), "-1");
        }
        if (queryStr.containsKey("vendorID") && queryStr.get("vendorID") != null) {
            tags.put(ContextKeys.VENDOR_ID.getParamKey(), queryStr.get("vendorID"));
        } else {
            tags.put(ContextKeys.VENDOR_ID.getParamKey(), "-1");
        }
        if (queryStr.containsKey("isSubscribed") && queryStr.get("isSubscribed") != null) {
            tags.put(ContextKeys.IS_SUBSCRIBED.getParamKey(), queryStr.get("isSubscribed"));
        } else {
            tags.put(ContextKeys.IS_SUBSCRIBED.getParamKey(), "-1");
        }
        if (queryStr.containsKey("streamUrl") && queryStr.get("streamUrl") != null) {
            tags.put(ContextKeys.STREAM_URL.getParamKey(), queryStr.get("streamUrl"));
        } else {
            tags.put(ContextKeys.STREAM_URL.getParamKey(), "-1");
        }
        if (queryStr.containsKey("adType") && queryStr.get("adType") != null) {
            tags.put(ContextKeys.AD_TYPE.getParamKey(), queryStr.get("adType"));
        } else {
            tags.put(ContextKeys.AD_TYPE.getParamKey(), "-1");
        }
        // The short keys a1, a2 and a3 map to ATTRIBUTE1, ATTRIBUTE2 and ATTRIBUTE3.
        if (queryStr.containsKey("a1") && queryStr.get("a1") != null) {
            tags.put(ContextKeys.ATTRIBUTE1.getParamKey(), queryStr.get("a1"));
        } else {
            tags.put(ContextKeys.ATTRIBUTE1.getParamKey(), "-1");
        }


        if (queryStr.containsKey("a2") && queryStr.get("a2") != null) {
            tags.put(ContextKeys.ATTRIBUTE2.getParamKey(), queryStr.get("a2"));
        } else {
            tags.put(ContextKeys.ATTRIBUTE2.getParamKey(), "-1");
        }
        if (queryStr.containsKey("a3") && queryStr.get("a3") != null) {
            tags.put(ContextKeys.ATTRIBUTE3.getParamKey(), queryStr.get("a3"));
        } else {
            tags.put(ContextKeys.ATTRIBUTE3.getParamKey(), "-1");
        }
        if (queryStr.containsKey("dataType") && queryStr.get("dataType") != null) {
            tags.put(ContextKeys.DATA_TYPE.getParamKey(), queryStr.get("dataType"));
        } else {
            tags.put(ContextKeys.DATA_TYPE.getParamKey(), "-1");
        }
        if (queryStr.containsKey("dataKey") && queryStr.get("dataKey") != null) {
            tags.put(ContextKeys.DATA_KEY.getParamKey(), queryStr.get("dataKey"));
        } else {
            tags.put(ContextKeys.DATA_KEY.getParamKey(), "-1");
        }

        return tags;
    }

    /* All checks are made on the active network info */
    public final static String getNetworkClass(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService("phone"));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWifi = false;
        boolean isWiredEthernet = false;
        boolean isMobile = false;
        // Both variables hold the active network's info. With no active network both are null,
        // every flag stays false and the result is "Unknown".
        NetworkInfo i = manager.getActiveNetworkInfo();
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (i != null && i.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }
        if (i != null && i.getType() == ConnectivityManager.TYPE_MOBILE) {
            isMobile = true;
        }
        if (activeNetwork != null && i != null && i.getType() == ConnectivityManager.TYPE_ETHERNET) {
            isWiredEthernet = true;
        }
        // A network has one type, so at most one flag is true. The chain returns "Ethernet", then
        // "Wifi", then "MobileData", and anything else, such as a VPN or Bluetooth network, falls
        // through to "Unknown".
        if (isWiredEthernet) {
            return "Ethernet";
        } else if (isWifi) {
            return "Wifi";
        } else if (isMobile) {
            return "MobileData";
        } else {
            return "Unknown";
        }
    }

    public void createSession() {
        // Exceptions from the session start are printed and swallowed, so callers cannot tell a
        // failed start from a successful one. If the throw came before the flag was set, the
        // session flag stays false.
        try {
            handleSessionInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCDNName(String url) {
        String cdnName = "others";

        // Null input returns the default "others".
        if (url == null) {
            return cdnName;
        }

        // These are case-sensitive substring checks in a fixed order, so when a url holds two
        // markers the earlier check wins. A url matching none stays "others", and "lime" anywhere
        // in the string, even in a path, yields "limelight".
        if (url.contains("akamai")) {
            cdnName = "akamai";
        } else if (url.contains("lime")) {
            cdnName = "limelight";
        } else if (url.contains("bitgravity")) {
            cdnName = "bitgravity";
        }
        return cdnName;
    }

    public static String getStreamProtocol(String contentUrl) {
        String streamProtocol = "others";
        if (contentUrl == null) {
            return streamProtocol;
        }
        // These are substring checks in the order .f4m, .m3u8, .mp4, .mpd, so the earlier
        // extension in that list wins. For example, "clip.mp4/index.m3u8" yields "HLS" because
        // .m3u8 is checked before .mp4.
        if (contentUrl.contains(".f4m")) {
            streamProtocol = "HDS";
        } else if (contentUrl.contains(".m3u8")) {
            streamProtocol = "HLS";
        } else if (contentUrl.contains(".mp4")) {
            streamProtocol = "HTTP";
        } else if (contentUrl.contains(".mpd")) {
            streamProtocol = "MPEGDASH";
        }
        return streamProtocol;
    }

    /**
     * A paused ad is reported as an ad start, with the same position codes as handleAdStart.
     */
    public void handlePauseAd(AdPosition position) {
        handleAdStart(position);
    }

    public void handleSeekStart(int positionDuration) {
        Log.e("YuppAnalytics", "handleSeekStart() " + "position :" + positionDuration);
        try {
            // Unlike the ad and play handlers, the seek handlers create the machine if needed. The
            // position is widened to long, and any exception is discarded.
            if (getPlayStateMachine() != null) {
                getPlayStateMachine().setSeekStartDuration((long) positionDuration);
            }
        } catch (Exception e) {

        }
    }

    public void handleSeekEnd(int position, long currentDuration, boolean isPaused) {
        try {
            if (getPlayStateMachine() != null) {
                // The start recorded by handleSeekStart is overwritten with currentDuration, so
                // the seek start kept is the one passed here. The position argument becomes the
                // seek end.
                getPlayStateMachine().setSeekStartDuration(currentDuration);
                getPlayStateMachine().setSeekEndDuration((long) position);
                // A seek while paused sets SEEK_PAUSED, otherwise SEEK. Exceptions from the
                // machine are swallowed as in handleSeekStart.
                if (isPaused) {
                    getPlayStateMachine().setPlayerState(StateMachine.PlayerState.SEEK_PAUSED);
                } else {
                    getPlayStateMachine().setPlayerState(StateMachine.PlayerState.SEEK);
                }
            }
        } catch (Exception e) {
        }
    }
  

}
