/*
 * Maps each analytics context field to a short string key, which getParamKey hands out through the
 * JSONKey interface, one fixed key per constant.
 */
package com.evberen.plugin.vplayer.events;

import com.evberen.analytics.plugin.intf.JSONKey;

public enum ContextKeys implements JSONKey {
    ATTRIBUTE1("a1"),
    ATTRIBUTE2("a2"),
    ATTRIBUTE3("a3"),
    DEVICE_OS("dos"),
    ANALYTICS_VERSION("av"),
    CONNECTION_TYPE("cnt"),
    DEVICE_OS_VERSION("dosv"),
    DEVICE_BRAND("db"),
    DEVICE_MODEL("dm"),
    EPG_START_TIME("epgst"),
    EPG_END_TIME("epget"),
    IS_PROMOTIONAL("ispromo"),
    VOD_STREAM_POSITION("vodn"),
    AUDIOTRACK_NAME("al"),
    VENDOR_ID("vi"),
    USER_ID("ui"),
    BOX_ID("bi"),
    DEVICE_ID("di"),
    DEVICE_TYPE("dt"),
    DEVICE_CLIENT("dc"),
    ACTUAL_DEVICE_CLIENT("adc"),
    DATA_TYPE("dat"),
    DATA_KEY("dak"),
    PLAYER_NAME("pln"),
    PLAYER_VERSION("plv"),
    APP_VERSION("appv"),
    COUNTRY("con"),
    STATE("st"),
    CITY("c"),
    CONTENT_TYPE("ct"),
    CHANNEL_ID("ci"),
    CHANNEL_NAME("cn"),
    PROGRAM_ID("pi"),
    EPISODE_NUMBER("en"),
    SEASON_NUMBER("sn"),
    SUB_CATEGORY("sc"),
    PROGRAM_NAME("pn"),
    GENRE("g"),
    LANGUAGE("l"),
    CONTENT_DELIVERY_NETWORK("cdn"),
    CLIENT_IP("ip"),
    NAVIGATION_FROM("nf"),
    CARRIER("np"),
    IS_SUBSCRIBED("is"),
    INTERNET_PROVIDER("isp"),
    AUTO_PLAY("ap"),
    VIDEO_LIST("vl"),
    PRODUCT_NAME("pdn"),
    STREAM_URL("su"),
    AD_TYPE("at"),
    PARTNER_ID("ptri"),
    PARTNER_NAME("ptrn"),
    SESSION_KEY("sk"),
    PLAY_SESSION_KEY("psk"),
    EVENT_TYPE("et"),
    EVENT_MESSAGE("em"),
    TIME_STAMP("ts"),
    EVENT_COUNTER("ec"),
    PLAYER_POSITION("pp"),
    PLAYER_STATE("ps"),
    START_TIME_POSITION("sp"),
    END_TIME_POSITION("ep"),
    BIT_RATE("br"),
    VIDEO_LENGTH("tvl"),
    /**
     * The three ad positions use numeric strings, running from PRE_ROLL at "0" to POST_ROLL at "2"
     * in roll order.
     */
    PRE_ROLL("0"),
    MID_ROLL("1"),
    POST_ROLL("2"),

    METADATA_ID("meta_id"),
    ANALYTICS_ID("analytics_id"),
    /**
     * SESSION_ID returns the same key as ANALYTICS_ID, so the two constants give an identical
     * getParamKey value and cannot be told apart by key alone.
     */
    SESSION_ID("analytics_id"),
    CUSTOM_METADATA("meta_map");

    /**
     * Set once by the constructor and never changed, so each constant's key stays fixed for the
     * life of the process.
     */
    private final String paramKey;

    ContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    /**
     * Returns the stored key as it is, not the constant's name, so ATTRIBUTE1 yields "a1" and
     * CUSTOM_METADATA yields "meta_map".
     */
    @Override
    public String getParamKey() {
        return paramKey;
    }
}
