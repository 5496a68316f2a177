package com.evberen.analytics.plugin.utils;

/**
 * Status and body of one request to the aggregation point.
 */
public final class Response {

    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * Any 2xx status.
     */
    public boolean isOk() {
        return code >= 200 && code < 300;
    }
}
