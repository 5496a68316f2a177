package com.evberen.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the short-link service: the short link made for the posted long link.
 */
public class FBShortResponse {
    @SerializedName("shortLink")
    @Expose
    private String shortLink;

    public String getShortLink() {
        return shortLink;
    }
}
