package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A content partner network; Networks adds the configuration details.
 */
public class Network {

    @SerializedName("isDeepLinking")
    @Expose
    private boolean isDeepLinking;

    public boolean getIsDeepLinking() {
        return isDeepLinking;
    }
}
