/*
 * Lists analytics event fields and event types, each bound to a short key, and parse turns a key
 * back into its constant.
 */
package com.evberen.plugin.vplayer.events;

import com.evberen.analytics.plugin.intf.JSONKey;

public enum EventContextKeys implements JSONKey {

    EVENT_TYPE("et"),
    EVENT_OCCURENCE_TIME("eot"),
    ERROR_REASON_CODE("erc"),
    SESSION_INIT("1"),
    PLAYERLOAD("2"),
    ADSTARTED("3"),
    ADSKIPED("4"),
    ADENDEDUSER("5"),
    ADENDED("6"),
    PLAYBACK_STARTED("7"),
    PLAYBACK_ENDUSER("8"),
    PLAYBACK_END("9"),
    SEEK("10"),
    BUFFER_START("11"),
    BUFFER_END("12"),
    PLAYBACK_PAUSE("13"),
    PLAYBACK_RESUME("14"),
    HEART_BEAT("15"),
    ERROR("16"),
    BITRATE("17"),
    AUDIOTRACK("19"),
    ERROR_STATE("-2"),
    IDLE_RESET("-1");

    private final String paramKey;

    EventContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    @Override
    public String getParamKey() {
        return paramKey;
    }



    /**
     * Scans the constants in declaration order and returns the first whose key equals value, so
     * parse("7") gives PLAYBACK_STARTED; an unknown key or null gives null, since equals(null) is
     * false.
     */
    public static EventContextKeys parse(String value){
        for(EventContextKeys eventContextKeys: EventContextKeys.values()){
            if(eventContextKeys.getParamKey().equals(value)){
                return eventContextKeys;
            }
        }

        return null;
    }
}
