/*
 * Forwards media3 player events, and values the app reports, to an analytics StateMachine. One
 * shared instance comes from getInstance, and intiExoAnalyticsInterface must give it a state
 * machine and a player before anything is reported, because every reporting method does nothing
 * while stateMachine is null. As a Player.Listener it records playWhenReady and turns playback
 * state changes into buffering, playing, resumed, paused and stopped states. The initPlay and
 * isbufferStarted flags carry state between callbacks, and cleanup detaches the state machine.
 */
package com.evberen.playerinterface;

import android.content.Context;
import android.util.Log;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.evberen.analytics.plugin.impl.StateMachine;

/**
 * The player analytics bridge for the media3 players (the app's fragments): the media3 player's
 * state changes, bitrate, audio track and errors go to the analytics StateMachine, as
 * YuppExoAnalyticsInterface does for ExoPlayer 2.
 */
public class YuppPlayerExoAnalyticsInterface implements Player.Listener {

    private static YuppPlayerExoAnalyticsInterface mInstance;
    /**
     * False until the first PLAYING is reported; attachPlayer clears it for a new session.
     */
    private boolean initPlay = false;
    private boolean isbufferStarted = false;
    private boolean isContentSet = false;
    private boolean isPlayWhenReady = true;
    private StateMachine stateMachine = null;
    private ExoPlayer mPlayer = null;

    public static YuppPlayerExoAnalyticsInterface getInstance(Context context) {
        // The first call creates the instance; later calls return that same one, whatever context
        // they pass.
        if (mInstance == null) {
            mInstance = new YuppPlayerExoAnalyticsInterface();
        }
        return mInstance;
    }

    /**
     * Nothing changes unless both are given; playerObject is the media3 ExoPlayer.
     */
    public void intiExoAnalyticsInterface(StateMachine stateMachine, Object playerObject) {
        if (stateMachine == null || playerObject == null) {
            return;
        }
        // A playerObject that is not a media3 ExoPlayer throws ClassCastException here, since
        // nothing catches it in this method.
        mPlayer = (ExoPlayer) playerObject;
        this.stateMachine = stateMachine;
        this.stateMachine.setPlayerName("ExoPlayer");
    }

    public void attachPlayer(Object playerObject) {
        try {
            if (stateMachine != null) {
                // LOAD is reported before the new player is taken. Clearing initPlay makes the
                // next ready-and-playing state report PLAYING rather than RESUMED.
                stateMachine.setPlayerState(StateMachine.PlayerState.LOAD);
            }
            mPlayer = (ExoPlayer) playerObject;
            initPlay = false;
        } catch (Exception exception) {
            Log.e("Exo player", exception.toString());
        }
    }

    public void updatePauseStateProgramChange() {
        if (stateMachine != null) {
            stateMachine.updateTempPlaystate(StateMachine.PlayerState.PAUSED);
            stateMachine.setPlayerState(StateMachine.PlayerState.PAUSED);
        }
    }

    public void updateBitrate(int value) {
        if (stateMachine != null) {
            stateMachine.setBitrateKbps(value);
        }
    }

    public void updateAudioTrackLang(String audioTrackName) {
        if (stateMachine != null) {
            stateMachine.setSelectedAudioTrackName(audioTrackName);
        }
    }

    public void updateError(String value) {
        if (stateMachine != null) {
            stateMachine.sendError(value);
        }
    }

    /**
     * Detaches the state machine; the player is kept.
     */
    public void cleanup() {
        stateMachine = null;
        isContentSet = false;
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // READY alone does not say whether playback proceeds, so this flag decides between the
        // playing and paused branches below.
        isPlayWhenReady = playWhenReady;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (stateMachine == null) {
            return;
        }
        // Positions are pushed only after content has played once. isContentSet is set on the
        // first PLAYING and cleared by cleanup. A dynamic item, or a duration of zero or less,
        // gives a total of -1.
        if (isContentSet && mPlayer != null) {
            stateMachine.setCurrentDuration(mPlayer.getCurrentPosition());
            stateMachine.setTotalDuration(mPlayer.isCurrentMediaItemDynamic() || mPlayer.getDuration() <= 0 ? -1L : mPlayer.getDuration());
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // only the first buffering callback of an episode reports BUFFERSTART
                if (!isbufferStarted) {
                    isbufferStarted = true;
                    stateMachine.setPlayerState(StateMachine.PlayerState.BUFFERSTART);
                }
                break;
            case Player.STATE_ENDED:
                // ENDED leaves initPlay and isContentSet as they are.
                stateMachine.setPlayerState(StateMachine.PlayerState.STOPPED);
                break;
            case Player.STATE_READY:
                if (isPlayWhenReady) {
                    // A first READY after buffering, with playWhenReady on, reports BUFFERSTART,
                    // BUFFEREND, CONTINUE_PLAYING, PLAYING and CONTINUE_PLAYING. Later ones stop
                    // after the first CONTINUE_PLAYING, so no RESUMED is sent for a rebuffer.
                    if (isbufferStarted) {
                        isbufferStarted = false;
                        stateMachine.setPlayerState(StateMachine.PlayerState.BUFFEREND);
                        stateMachine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
                        if (initPlay) {
                            return;
                        }
                    }
                    // the first ready-and-playing of a session is PLAYING, later ones RESUMED
                    stateMachine.setPlayerState(initPlay ? StateMachine.PlayerState.RESUMED : StateMachine.PlayerState.PLAYING);
                    initPlay = true;
                    isContentSet = true;
                    stateMachine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
                } else if (isbufferStarted) {
                    // Buffering that ends while paused reports BUFFEREND_PAUSED, then PAUSED as
                    // both the temporary and the current state.
                    isbufferStarted = false;
                    stateMachine.setPlayerState(StateMachine.PlayerState.BUFFEREND_PAUSED);
                    updatePauseStateProgramChange();
                } else {
                    stateMachine.setPlayerState(StateMachine.PlayerState.PAUSED);
                }
                break;
            default:
                break;
        }
    }
}
