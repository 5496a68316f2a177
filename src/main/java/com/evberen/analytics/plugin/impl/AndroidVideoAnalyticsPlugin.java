/*
 * Keeps one metadata map and one play session key, both guarded by this object's lock, plus an
 * atomic event counter outside it. setupMetaData fills the map and handleSessionInit starts a new
 * key and resets the counter. Every handler then goes through send, which builds a fresh map per
 * event and hands it to EventQueueManager. Events sent before setupMetaData carry no device
 * values, and events sent before the first handleSessionInit carry the key "-1". handlePlayStart
 * copies the same data for the heartbeat, and the two play-end handlers stop it.
 */
package com.evberen.analytics.plugin.impl;

import android.content.Context;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.events.EventQueueManager;
import com.evberen.analytics.plugin.intf.ConfigCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.analytics.plugin.utils.HeartbeatManager;
import com.evberen.analytics.plugin.utils.Utils;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Turns metadata and player events into queued collector events: every event carries the device
 * tags, the session metadata, the event's own tags, its type, the player state, the play session
 * key and a running counter. A started play also runs the heartbeat until the play ends.
 */
final class AndroidVideoAnalyticsPlugin implements VideoAnalyticsPlugin<String, String>, ConfigCallBack {

    /**
     * Sent in place of any null or empty id or device value, and as the play session key until the
     * first handleSessionInit.
     */
    private static final String UNKNOWN = "-1";

    private final Context context;
    private final StateMachine stateMachine;
    private final String clientId;
    private final String metaDataId;
    private final Map<String, String> metaData = new LinkedHashMap<>();
    /**
     * send increments this without holding the lock, so the atomic increment keeps two concurrent
     * events from getting the same number.
     */
    private final AtomicLong eventCounter = new AtomicLong(0);
    private String playSessionKey = UNKNOWN;

    AndroidVideoAnalyticsPlugin(Context context, StateMachine stateMachine, String clientId, String metaDataId) {
        this.context = context;
        this.stateMachine = stateMachine;
        this.clientId = clientId;
        this.metaDataId = metaDataId;
    }

    /**
     * Replaces the metadata of the previous content; the caller's tags win over the device tags.
     */
    @Override
    public synchronized void setupMetaData(Map<String, String> tags) {
        // Cleared first, so keys from the previous content's tags do not carry over into the next
        // content's events.
        metaData.clear();
        AndroidInfo info = AndroidHelper.extractHardwareInfo();
        metaData.put(ContextKeys.ANALYTICS_ID.getParamKey(), orUnknown(clientId));
        metaData.put(ContextKeys.METADATA_ID.getParamKey(), orUnknown(metaDataId));
        // The caller's metadata id doubles as the session key.
        metaData.put(ContextKeys.SESSION_KEY.getParamKey(), orUnknown(metaDataId));
        metaData.put(ContextKeys.ANALYTICS_VERSION.getParamKey(), Configuration.VERSION);
        metaData.put(ContextKeys.DEVICE_OS.getParamKey(), Configuration.OS);
        metaData.put(ContextKeys.DEVICE_OS_VERSION.getParamKey(), AndroidHelper.extractAndriodVersion());
        metaData.put(ContextKeys.DEVICE_BRAND.getParamKey(), orUnknown(info.getBrand()));
        metaData.put(ContextKeys.DEVICE_MODEL.getParamKey(), orUnknown(info.getModel()));
        metaData.put(ContextKeys.APP_VERSION.getParamKey(), orUnknown(Utils.getAppversion(context)));
        metaData.put(ContextKeys.CONNECTION_TYPE.getParamKey(), Utils.getNetworkClass(context));
        metaData.put(ContextKeys.CARRIER.getParamKey(), orUnknown(Utils.getSimOperatorName(context)));
        metaData.put(ContextKeys.PLAYER_NAME.getParamKey(), orUnknown(stateMachine.getPlayerName()));
        metaData.put(ContextKeys.PLAYER_VERSION.getParamKey(), orUnknown(stateMachine.getPlayerVersion()));
        // Put after the device values, so a caller's tag with the same key replaces them.
        metaData.putAll(tags);
        // Written after putAll, so a caller's tag with the same key never replaces the derived CDN
        // name.
        metaData.put(ContextKeys.CONTENT_DELIVERY_NETWORK.getParamKey(),
                Utils.getCDNName(tags.get(ContextKeys.STREAM_URL.getParamKey())));
    }

    /**
     * Opens a new play session: new play session key, counter from 1.
     */
    @Override
    public void handleSessionInit() {
        synchronized (this) {
            // Key and counter change together under the lock, so a concurrent send copies either
            // the old key or the new one.
            playSessionKey = UUID.randomUUID().toString();
            // At 0 the next incrementAndGet in send yields 1, normally for the session-init event
            // sent just below.
            eventCounter.set(0);
        }
        // Sent outside the lock; send takes the lock itself to copy the metadata and key.
        send(EventContextKeys.SESSION_INIT, stateMachine.getPlayerTags(stateMachine.getCurrentDuration(), -1, -1));
    }

    @Override
    public void handlePlayerLoad(Map<String, String> tags) {
        send(EventContextKeys.PLAYERLOAD, tags);
    }

    @Override
    public void handlePlayStart(Map<String, String> tags) {
        send(EventContextKeys.PLAYBACK_STARTED, tags);
        Map<String, String> heartbeatData;
        synchronized (this) {
            // A copy, so a later setupMetaData does not alter the data handed to the heartbeat for
            // this play.
            heartbeatData = new LinkedHashMap<>(metaData);
            heartbeatData.put(ContextKeys.PLAY_SESSION_KEY.getParamKey(), playSessionKey);
        }
        // Passes this object as the heartbeat's ConfigCallBack, plus the counter after the start
        // event was counted: after init, load and start that is 3.
        HeartbeatManager.instance().startPulse(this, stateMachine, eventCounter.get(), heartbeatData);
    }

    @Override
    public void handlePause(Map<String, String> tags) {
        send(EventContextKeys.PLAYBACK_PAUSE, tags);
    }

    @Override
    public void handleResume(Map<String, String> tags) {
        send(EventContextKeys.PLAYBACK_RESUME, tags);
    }

    @Override
    public void handleSeek(Map<String, String> tags) {
        send(EventContextKeys.SEEK, tags);
    }

    @Override
    public void handleBufferStart(Map<String, String> tags) {
        send(EventContextKeys.BUFFER_START, tags);
    }

    @Override
    public void handleBufferEnd(Map<String, String> tags) {
        send(EventContextKeys.BUFFER_END, tags);
    }

    @Override
    public void handleAdStart(Map<String, String> tags) {
        send(EventContextKeys.ADSTARTED, tags);
    }

    @Override
    public void handleAdEnd(Map<String, String> tags) {
        send(EventContextKeys.ADENDED, tags);
    }

    @Override
    public void handleAdSkip(Map<String, String> tags) {
        send(EventContextKeys.ADSKIPED, tags);
    }

    @Override
    public void handleAdEndByUser(Map<String, String> tags) {
        send(EventContextKeys.ADENDEDUSER, tags);
    }

    @Override
    public void handlePlayEnd(Map<String, String> tags) {
        send(EventContextKeys.PLAYBACK_END, tags);
        // Stops the pulse that handlePlayStart started; the end event is queued first.
        HeartbeatManager.instance().stopPulse();
    }

    @Override
    public void handlePlayEndByUser(Map<String, String> tags) {
        send(EventContextKeys.PLAYBACK_ENDUSER, tags);
        HeartbeatManager.instance().stopPulse();
    }

    @Override
    public void handleError(Map<String, String> tags) {
        send(EventContextKeys.ERROR, tags);
    }

    @Override
    public void handleAudioTrackName(Map<String, String> tags) {
        send(EventContextKeys.AUDIOTRACK, tags);
    }

    @Override
    public void handleUpdateBitrate(Map<String, String> tags) {
        send(EventContextKeys.BITRATE, tags);
    }

    /**
     * No rate is configured anywhere, so HeartbeatManager's default applies.
     */
    @Override
    public Long getHeartBeatRate() {
        return null;
    }

    /**
     * Fills each event in a fixed order: metadata and session key, then the event's tags, then
     * type, player state and counter. A tag can therefore replace a metadata value or the session
     * key, but the last three keys always win.
     */
    private void send(EventContextKeys eventType, Map<String, String> tags) {
        Map<String, String> data;
        synchronized (this) {
            // Copied under the lock so a concurrent setupMetaData, which clears and refills the
            // map, is never seen half done.
            data = new LinkedHashMap<>(metaData);
            data.put(ContextKeys.PLAY_SESSION_KEY.getParamKey(), playSessionKey);
        }
        data.putAll(tags);
        data.put(EventContextKeys.EVENT_TYPE.getParamKey(), eventType.getParamKey());
        data.put(ContextKeys.PLAYER_STATE.getParamKey(), stateMachine.getCurrentPlayState());
        // Each event takes the next number; the fourth event after handleSessionInit sends "4".
        data.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(eventCounter.incrementAndGet()));
        EventQueueManager.instance().handleEvent(data);
    }

    private static String orUnknown(String value) {
        return value == null || value.isEmpty() ? UNKNOWN : value;
    }
}
