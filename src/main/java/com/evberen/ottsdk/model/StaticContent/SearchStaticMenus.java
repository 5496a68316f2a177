/*
 * Gson-mapped search menu entry from the configuration: a code paired with a display name.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A search result menu (source type) from the configuration.
 */
public class SearchStaticMenus {

    /**
     * Matched against a result's source type elsewhere; null if the key is missing.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayName")
    @Expose
    private String displayName;

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }
}
