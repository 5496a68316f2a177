package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Analytics facts of a stream.
 */
public class AnalyticsInfo {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("dataKey")
    @Expose
    private String dataKey;
    @SerializedName("customData")
    @Expose
    private String customData;
    @SerializedName("customDataHashMap")
    @Expose
    private HashMap<String, String> customDataHashMap;

    public Integer getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getCustomData() {
        return customData;
    }

    public HashMap<String, String> getCustomDataHashMap() {
        return customDataHashMap;
    }
}
