/*
 * Gson-bound subtitle entry pairing a path with a language string; neither is checked here, and
 * each is null if absent.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubtittleInfo {

    @SerializedName("path")
    @Expose
    private String path;

    @SerializedName("language")
    @Expose
    private String language;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
