package com.evberen.analytics.plugin.intf;

/**
 * Settings the heartbeat asks for when it starts.
 */
public interface ConfigCallBack {

    /**
     * Seconds between two heartbeats, or null for HeartbeatManager's default.
     */
    Long getHeartBeatRate();

}
