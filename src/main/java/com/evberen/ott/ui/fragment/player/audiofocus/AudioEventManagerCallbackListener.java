/*
 * Callbacks that carry player commands to a listener; release takes a force flag and volume takes
 * a multiplier.
 */
package com.evberen.ott.ui.fragment.player.audiofocus;

public interface AudioEventManagerCallbackListener {
    void CommandCreate();

    void CommandPlay();

    void CommandPause();

    void CommandRelease(boolean force);

    void CommandVolume(float volumeMultiplier);
}
