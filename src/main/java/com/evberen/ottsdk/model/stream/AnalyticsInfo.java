/*
 * Gson fills five stream analytics fields from the JSON keys named in the annotations, and the
 * class has no setters. getCustomDataHashMap also parses the customData string, which itself holds
 * a JSON object, into a flat string map.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * customData is a JSON object in a string (channelId, channelName, programName, language,
     * genre ...); its members as a map. None gives an empty map.
     */
    public HashMap<String, String> getCustomDataHashMap() throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        // A null or whitespace-only string skips parsing, so the empty map comes back instead of a
        // JSONException; any other text that is not a JSON object still throws.
        if (customData != null && !customData.trim().isEmpty()) {
            JSONObject json = new JSONObject(customData);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns numbers and nested values into text, e.g. {"genre": "news",
                // "id": 7} gives genre→"news" and id→"7".
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
