/*
 * Exposes two string accessors for a parameter: its name and its key.
 */
package com.evberen.analytics.plugin.intf;

public interface JSONKeyValue {

    String getParamName();

    String getParamKey();

}
