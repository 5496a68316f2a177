package com.evberen.tvapp.ui.fragment.player.exoplayer;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

/**
 * media3's logging analytics listener for the players of this package; player errors also go to
 * the analytics interface once one is set.
 */
public class EventLogger extends androidx.media3.exoplayer.util.EventLogger {

    private YuppPlayerExoAnalyticsInterface mYuppExoAnalyticsInterface;

    public EventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector);
    }

    public void setmYuppExoAnalyticsInterface(YuppPlayerExoAnalyticsInterface yuppExoAnalyticsInterface) {
        mYuppExoAnalyticsInterface = yuppExoAnalyticsInterface;
    }

    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
        super.onPlayerError(eventTime, error);
        if (mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.updateError(error.getMessage());
        }
    }
}
