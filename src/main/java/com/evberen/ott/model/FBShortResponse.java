package com.evberen.ott.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the short-link service (FirebaseMethods.getShortURL): the short link made for the
 * long link that was posted.
 */
public class FBShortResponse {
    @SerializedName("shortLink")
    private String shortLink;

    public String getShortLink() {
        return shortLink;
    }
}
