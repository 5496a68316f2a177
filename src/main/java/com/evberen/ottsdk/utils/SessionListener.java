package com.evberen.ottsdk.utils;

import com.evberen.ottsdk.model.Error;

/**
 * Told when the server no longer accepts the session of a signed-in user (error 401).
 */
public interface SessionListener {
    void onSessionExpired(Error error);
}
