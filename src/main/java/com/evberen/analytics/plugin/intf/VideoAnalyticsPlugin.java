package com.evberen.analytics.plugin.intf;

import java.util.Map;

/**
 * Receives the session metadata and the player events that StateMachine derives from state
 * changes. Each event map holds the event's own tags (see StateMachine.getPlayerTags).
 */
public interface VideoAnalyticsPlugin<K, V> {

    void setupMetaData(Map<K, V> metaData);

    void handleSessionInit();

    void handlePlayerLoad(Map<K, V> tags);

    void handlePlayStart(Map<K, V> tags);

    void handlePause(Map<K, V> tags);

    void handleResume(Map<K, V> tags);

    void handleSeek(Map<K, V> tags);

    void handleBufferStart(Map<K, V> tags);

    void handleBufferEnd(Map<K, V> tags);

    void handleAdStart(Map<K, V> tags);

    void handleAdEnd(Map<K, V> tags);

    void handleAdSkip(Map<K, V> tags);

    void handleAdEndByUser(Map<K, V> tags);

    void handlePlayEnd(Map<K, V> tags);

    void handlePlayEndByUser(Map<K, V> tags);

    void handleError(Map<K, V> tags);

    void handleAudioTrackName(Map<K, V> tags);

    void handleUpdateBitrate(Map<K, V> tags);

}
