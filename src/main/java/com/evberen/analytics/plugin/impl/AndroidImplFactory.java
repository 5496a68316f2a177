package com.evberen.analytics.plugin.impl;

import android.content.Context;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.events.EventQueueManager;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.analytics.plugin.utils.Utils;

import java.net.URI;

/**
 * Builds the Android analytics plugin and points the agent at its aggregation point.
 */
public final class AndroidImplFactory {

    /**
     * System property that points the collector at another server: its value replaces scheme,
     * host and port of the chosen URL, the path is kept. Unset: the URL is used as written.
     */
    static final String SERVER_PROPERTY = "evberen.server";

    private AndroidImplFactory() {
    }

    /**
     * @param isLive     true for the production collector, false for the test one
     * @param clientId   the analytics client id sent with every event
     * @param metaDataId the caller's session id, sent as the session key
     */
    public static VideoAnalyticsPlugin<String, String> initSDK(Context context, StateMachine stateMachine, boolean isLive,
                                                             String clientId, String metaDataId, InitCallBack callBack) {
        // Set before EventQueueManager is first touched: it copies the URL once, when it loads.
        Configuration.isLive = isLive;
        Configuration.setServerURL(collectorUrl(Utils.getBaseUrl()));
        Configuration.setAnalyticsId(clientId);
        Configuration.setHttpMethod("POST");

        AndroidVideoAnalyticsPlugin plugin = new AndroidVideoAnalyticsPlugin(context.getApplicationContext(), stateMachine,
                clientId, metaDataId);
        stateMachine.setAbstractVideoPlugin(plugin);

        EventQueueManager eventQueueManager = EventQueueManager.instance();
        eventQueueManager.setAnalyticsId(clientId);
        eventQueueManager.start();
        callBack.onSuccess();
        return plugin;
    }

    static String collectorUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }
}
