package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's bridge to the analytics plugin (YuppAnalytics and its play state machine): the
 * session's content tags, the playhead and duration, ad pauses.
 */
public class USAnalytics {

    private static USAnalytics mInstance;

    public static USAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new USAnalytics();
        }
        return mInstance;
    }

    public static StateMachine getPlayStateMachine() {
        return YuppAnalytics.getPlayStateMachine();
    }

    public void setPlayerPosition(long playerPosition) {
        getPlayStateMachine().setCurrentDuration(playerPosition);
    }

    public void setTotalDuration(long totalDuration) {
        getPlayStateMachine().setTotalDuration(totalDuration);
    }

    /**
     * adType: "0" pre-roll, "1" mid-roll, "3" post-roll; a paused ad is reported as that ad's start.
     */
    public void handleAdPaused(String adType) {
        getPlayStateMachine().handleAdStart(adType);
    }

    /**
     * The session tags for the content now loading (the names YuppAnalytics maps to its keys):
     * what PlayerUtils holds from the stream's analytics info, the viewer, box and stream.
     */
    public Map<String, String> setContentInfoMetadata(String streamUrl, String screenName, Object item,
                                                      boolean autoPlay, boolean isExoPlayer, String dataKey) {
        Map<String, String> tags = new HashMap<>();
        tags.put("productName", "evberen");
        tags.put("clientID", YuppAnalytics.CLIENT_ID);
        tags.put("deviceType", "smarttvapp");
        tags.put("deviceClient", "androidtv");
        tags.put("navigationFrom", screenName);
        tags.put("autoPlay", autoPlay ? "1" : "0");
        tags.put("streamUrl", streamUrl);
        tags.put("dataKey", dataKey);
        tags.put("contentType", PlayerUtils.getContentType());
        tags.put("channelID", PlayerUtils.getChannelId());
        tags.put("channelName", PlayerUtils.getChannelName());
        tags.put("programID", PlayerUtils.getProgramId());
        tags.put("programName", PlayerUtils.getProgramName());
        tags.put("genre", PlayerUtils.getGenre());
        tags.put("language", PlayerUtils.getLang());
        tags.put("epgStartTime", PlayerUtils.getStartTime());
        tags.put("epgEndTime", PlayerUtils.getEndTime());
        OttSDK sdk = OttSDK.getInstance();
        PreferenceManager preferences = sdk != null ? sdk.getPreferenceManager() : null;
        if (preferences != null) {
            tags.put("boxID", preferences.getDeviceUniqueId());
            if (preferences.getLoggedUser() != null) {
                tags.put("userID", String.valueOf(preferences.getLoggedUser().getUserId()));
            }
        }
        return tags;
    }
}
