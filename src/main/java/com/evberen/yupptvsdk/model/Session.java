package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Session returned by the session API. DataHelper caches its JSON in preferences, and
 * PreferenceManagerImp reads the session id and the country code back from it.
 */
public class Session {

    @SerializedName("sessionId")
    @Expose
    private String sessionId;

    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    @SerializedName("country")
    @Expose
    private String country;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }
}
