package com.evberen.analytics.plugin.utils;

/**
 * Status of one request to the aggregation point.
 */
public final class Response {

    private final int code;

    public Response(int code) {
        this.code = code;
    }

    /**
     * Any 2xx status.
     */
    public boolean isOk() {
        return code >= 200 && code < 300;
    }
}
