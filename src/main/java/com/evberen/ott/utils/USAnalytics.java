package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.plugin.vplayer.events.ContextKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * The ott player's bridge to the player analytics (com.evberen.analytics): it builds the content
 * tags of a stream for YuppAnalytics.initInternalAnalyticsMetaData and passes position, duration
 * and ad pauses to the shared play state machine.
 */
public class USAnalytics {
    private static USAnalytics mInstance;
    private static StateMachine mStateMachine;

    private USAnalytics() {
    }

    public static USAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new USAnalytics();
        }
        return mInstance;
    }

    public static StateMachine getPlayStateMachine() {
        if (mStateMachine == null) {
            mStateMachine = StateMachine.instance();
        }
        return mStateMachine;
    }

    /**
     * Tags of the stream about to play; values not known are sent as "-1". A Card gives the
     * programme name and content type.
     */
    public Map<String, String> setContentInfoMetadata(String streamURL, String sourceScreen, Object itemObject,
                                                      boolean autoPlay, boolean isExoPlayer, String dataKey) {
        Map<String, String> tags = new HashMap<>();
        tags.put(ContextKeys.STREAM_URL.getParamKey(), streamURL == null || streamURL.isEmpty() ? "-1" : streamURL);
        tags.put(ContextKeys.NAVIGATION_FROM.getParamKey(), sourceScreen == null ? "-1" : sourceScreen);
        tags.put(ContextKeys.AUTO_PLAY.getParamKey(), String.valueOf(autoPlay));
        String programName = "-1";
        String contentType = "-1";
        if (itemObject instanceof Card) {
            Card card = (Card) itemObject;
            if (card.getDisplay() != null && card.getDisplay().getTitle() != null) {
                programName = card.getDisplay().getTitle();
            }
            if (card.getTarget() != null && card.getTarget().getPageAttributes() != null
                    && card.getTarget().getPageAttributes().getContentType() != null) {
                contentType = card.getTarget().getPageAttributes().getContentType();
            }
        }
        tags.put(ContextKeys.PROGRAM_NAME.getParamKey(), programName);
        tags.put(ContextKeys.CONTENT_TYPE.getParamKey(), contentType);
        PreferenceManager preference = OttSDK.getInstance() == null ? null : OttSDK.getInstance().getPreferenceManager();
        if (preference != null) {
            tags.put(ContextKeys.BOX_ID.getParamKey(), String.valueOf(preference.getBoxID()));
            if (preference.getLoggedUser() != null) {
                tags.put(ContextKeys.USER_ID.getParamKey(), String.valueOf(preference.getLoggedUser().getUserId()));
            }
        }
        return tags;
    }

    public void setPlayerPosition(long playerPosition) {
        getPlayStateMachine().setCurrentDuration(playerPosition);
    }

    public void setTotalDuration(long totalDuration) {
        getPlayStateMachine().setTotalDuration(totalDuration);
    }

    /**
     * An ad paused ("0" preroll, "1" midroll, "3" postroll) pauses the playback being measured.
     */
    public void handleAdPaused(String adPosition) {
        getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED);
    }
}
