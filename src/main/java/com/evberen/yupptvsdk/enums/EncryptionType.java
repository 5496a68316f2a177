package com.evberen.yupptvsdk.enums;

import java.util.HashMap;
import java.util.Map;

public enum EncryptionType {
    //These are using for auth token response decryption
    CHANNEL_STREAM("channel_stream"),
    /**
     * The first four are response keys.
     */
    MOVIE_STREAM("movie_stream"),
    TVSHOW_EPISODE_STREAM("tvshowepisode_stream"),
    NETWORK_STREAM("network_stream"),

    //These enum values are used for encrypting body data
    MIGRATION_API("migration"),
    /**
     * EPG_STREAM belongs to the body-encryption group even though its value ends in _stream like
     * the response keys.
     */
    EPG_STREAM("epg_stream"),
    SIGNUP_API("signup"),
    TOKEN_API("token"),
    OTP_API("otp");

    private static Map<String, EncryptionType> map = new HashMap<String, EncryptionType>();

    String value;

    EncryptionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
