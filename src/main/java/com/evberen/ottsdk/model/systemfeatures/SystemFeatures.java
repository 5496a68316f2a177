/*
 * Gson wrapper whose single "systemFeatures" key maps onto a Features object, which the getter
 * returns as read.
 */
package com.evberen.ottsdk.model.systemfeatures;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Stored answer of the system features request.
 */
public class SystemFeatures {

    @SerializedName("systemFeatures")
    @Expose
    private Features systemFeatures;

    public Features getSystemFeatures() {
        return systemFeatures;
    }
}
