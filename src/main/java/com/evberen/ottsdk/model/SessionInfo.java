package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the session requests: the envelope's status and its response, the Session.
 */
public class SessionInfo {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("response")
    @Expose
    private Session session;

    public Boolean getStatus() {
        return status;
    }

    public Session getSession() {
        return session;
    }
}
