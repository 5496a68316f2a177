package com.evberen.ott.interfaces;

/**
 * Told by HomeWatcher when the user presses the Home key.
 */
public interface OnHomePressedListener {
    void onHomePressed();
}
