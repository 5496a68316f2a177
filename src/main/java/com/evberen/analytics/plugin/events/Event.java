package com.evberen.analytics.plugin.events;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One queued analytics event: its parameters and the key under which its response is kept (null
 * or empty: not kept).
 */
public final class Event {

    private final Map<String, String> parameterMap;
    private final String responseKey;

    private Event(Map<String, String> parameterMap, String responseKey) {
        this.parameterMap = parameterMap;
        this.responseKey = responseKey;
    }

    /**
     * Copies the parameters, so later changes to the caller's map do not alter the queued event.
     */
    public static Event create(Map<String, String> parameterMap, String responseKey) {
        return new Event(new LinkedHashMap<>(parameterMap), responseKey);
    }

    public Map<String, String> getParameterMap() {
        return parameterMap;
    }

    public String getResponseKey() {
        return responseKey;
    }
}
