package com.evberen.ott.interfaces;

/**
 * Told the bitrate of the video track now playing, as text for the player's info dialog.
 */
public interface BitrateUpdateListener {

    void onBitrateUpdate(String bitrate);
}
