package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.res.Resources;

import androidx.media3.ui.DefaultTrackNameProvider;

/**
 * Names the tracks in the player's track lists (quality and audio language rows); the names are
 * media3's (language, channel layout, resolution, bitrate; "Unknown" when nothing describes it).
 */
public class CustomTrackNameProvider extends DefaultTrackNameProvider {

    public CustomTrackNameProvider(Resources resources) {
        super(resources);
    }
}
