/*
 * Read-only view of a guide channel, covering its name, playback and archive flags, and image
 * URLs.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

public interface EpgChannel {

    String getName();
    boolean isPlaying();
    boolean isArchived();
    String getChannelImageUrl();
    String getLoadingChannelImageUrl();
    String getIsChannelBanner();

}
