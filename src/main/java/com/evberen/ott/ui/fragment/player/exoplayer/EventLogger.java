/*
 * Listens to player events to report video bitrate changes, log track changes and forward playback
 * errors. onEvents reads the current video format on each batch of events and reports a bitrate
 * only when it differs from the last one reported, so lastBitrate carries state between calls.
 * Errors reach analytics only after setmYuppExoAnalyticsInterface has supplied an interface; until
 * then they are only logged.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.utils.OttCLog;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

/**
 * The player's listener for logging: tells the bitrate listener the bitrate of the video format
 * now playing (in kbps) whenever it changes, logs the track groups, and passes player errors to
 * the analytics interface once one is set.
 */
public class EventLogger implements Player.Listener {

    private static final String TAG = "EventLogger";
    private final MappingTrackSelector trackSelector;
    private final BitrateUpdateListener bitrateUpdateListener;
    private YuppPlayerExoAnalyticsInterface mYuppExoAnalyticsInterface;
    /**
     * Starts at NO_VALUE so the first known bitrate differs from it and is reported.
     */
    private int lastBitrate = Format.NO_VALUE;

    public EventLogger(MappingTrackSelector trackSelector, BitrateUpdateListener bitrateUpdateListener) {
        this.trackSelector = trackSelector;
        this.bitrateUpdateListener = bitrateUpdateListener;
    }

    public void setmYuppExoAnalyticsInterface(YuppPlayerExoAnalyticsInterface yuppExoAnalyticsInterface) {
        mYuppExoAnalyticsInterface = yuppExoAnalyticsInterface;
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (!(player instanceof ExoPlayer)) {
            return;
        }
        Format videoFormat = ((ExoPlayer) player).getVideoFormat();
        // Skips formats without a bitrate and unchanged ones; integer division truncates, so
        // 2,499,999 bps is reported as "2499 kbps".
        if (videoFormat != null && videoFormat.bitrate != Format.NO_VALUE && videoFormat.bitrate != lastBitrate) {
            lastBitrate = videoFormat.bitrate;
            if (bitrateUpdateListener != null) {
                bitrateUpdateListener.onBitrateUpdate(videoFormat.bitrate / 1000 + " kbps");
            }
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // With no selector, or no mapped info yet, the renderer count is logged as 0.
        MappingTrackSelector.MappedTrackInfo info = trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
        OttCLog.d(TAG, "tracks changed: " + tracks.getGroups().size() + " groups, "
                + (info != null ? info.getRendererCount() : 0) + " renderers");
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        OttCLog.e(TAG, "player error: " + error.getErrorCodeName());
        // Errors that arrive before an analytics interface is set are logged but not forwarded.
        if (mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.updateError(error.getMessage());
        }
    }
}
