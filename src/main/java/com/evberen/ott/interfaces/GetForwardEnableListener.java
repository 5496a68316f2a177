package com.evberen.ott.interfaces;

import android.os.Parcelable;

/**
 * Told whether the item in the player is recorded, which allows seeking forward in it.
 */
public interface GetForwardEnableListener extends Parcelable {

    void onData(boolean value);
}
