package com.evberen.analytics.plugin.intf;

/**
 * A field or event code of the analytics payload; getParamKey is the key (or value) written into
 * the JSON.
 */
public interface JSONKey {

    String getParamKey();

}
