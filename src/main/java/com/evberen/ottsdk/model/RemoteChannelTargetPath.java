package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Page path of the channel a remote channel number maps to.
 */
public class RemoteChannelTargetPath {

    @SerializedName("path")
    @Expose
    private String path;

    public String getPath() {
        return path;
    }
}
