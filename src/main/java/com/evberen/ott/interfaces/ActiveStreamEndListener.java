package com.evberen.ott.interfaces;

import android.os.Parcelable;

import com.evberen.ottsdk.model.Error;

/**
 * Passed in a fragment's arguments to the active screens page; told when a stream on another
 * screen has been ended (so this one may play) or when ending it failed.
 */
public interface ActiveStreamEndListener extends Parcelable {

    void onSuccess(Object response);

    void onFailure(Error error);
}
