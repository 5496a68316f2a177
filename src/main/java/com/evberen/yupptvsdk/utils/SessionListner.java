package com.evberen.yupptvsdk.utils;

import com.evberen.yupptvsdk.model.Error;

/**
 * Registered with the media and user managers; told when the server answers 401 and the session
 * is no longer valid.
 */
public interface SessionListner {

    void onSessionExpired(Error error);
}
