/*
 * Turns an ExoPlayer's listener callbacks and a seek bar's touch events into player states,
 * positions, durations and errors reported to a StateMachine. One shared instance comes from
 * getInstance, and intiExoAnalyticsInterface must receive a non-null state machine and player
 * before anything is reported. onPlaybackStateChanged holds the main logic: initPlay,
 * isbufferStarted and isContentSet record whether the first PLAYING was sent, whether a buffering
 * episode is open, and whether positions are pushed on each change. For dynamic items, positions
 * come from a seconds counter that the timer task advances instead of from the player.
 */
package com.evberen.playerinterface;

import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.evberen.analytics.plugin.impl.StateMachine;

import java.util.TimerTask;

public class YuppExoAnalyticsInterface implements Player.Listener {

    /**
     * Error labels that updateError matches case-insensitively to decide whether a STOPPED state
     * precedes the error report.
     */
    public static final String AUDIO_TRACK_INIT_ERROR = "Audio Track Initialization Error";
    public static final String AUDIO_TRACK_WRITE_ERROR = "Audio Track Write Error";
    public static final String PLAYER_ERROR = "Player Error";
    public static final String RENDERER_INIT_ERROR = "Render Initialization Error";
    public static final String LOAD_ERROR = "Load Error";

    /**
     * Lazily created shared instance; releaseYuppExoAnalyticsInterface drops it so the next
     * getInstance builds a fresh one with default flags.
     */
    private static YuppExoAnalyticsInterface mInstance;
    private final String TAG = getClass().toString();
    /**
     * Stays false until the first PLAYING is reported, so later ready-and-playing states are sent
     * as RESUMED; attachPlayer resets it.
     */
    boolean initPlay = false;
    /**
     * Set by the first STATE_BUFFERING so repeated buffering callbacks send BUFFERSTART only once;
     * the next STATE_READY clears it.
     */
    boolean isbufferStarted = false;
    private StateMachine stateMachine = null;
    private ExoPlayer mPlayer = null;
    /**
     * Set on the first ready-and-playing state; until then state changes push no positions.
     * cleanup resets it.
     */
    private boolean isContentSet = false;
    private boolean mTrackProgressing = false;
    /**
     * Ticks counted by the timer task; getCurrentPosition multiplies by 1000 for dynamic items, so
     * 90 ticks report 90000 ms.
     */
    private int livePlayerSeconds = 0;
    /**
     * Mirrors the last play-when-ready value and starts true, so a READY seen before any change
     * counts as playing.
     */
    private boolean isPlayWhenReady = true;
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Stays -1 until a touch starts while a state machine is set, and that -1 is what a
        // release would then report as seek start.
        private long seekStartPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // User-caused changes outside a touch drag are dropped; programmatic progress updates
            // still push position and duration.
            if (fromUser && !mTrackProgressing) return;
            if (stateMachine != null) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                stateMachine.setTotalDuration(getTotalDuration());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTrackProgressing = true;
            if (stateMachine != null) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                // Position at touch start, reported as the seek start only after release.
                seekStartPosition = getCurrentPosition();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mTrackProgressing = false;
            if (stateMachine != null) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                // After release the current position is the seek end, paired with the start
                // captured in onStartTrackingTouch.
                stateMachine.setSeekEndDuration(getCurrentPosition());
                stateMachine.setSeekStartDuration(seekStartPosition);
            }
        }
    };

    // Counts seconds of live playback while play-when-ready is set; stops once the player is gone
    TimerTask timerTaskObj = new TimerTask() {
        @Override
        public void run() {
            if (mPlayer == null) {
                cancel();
            }
            if (isPlayWhenReady) {
                livePlayerSeconds++;
            }
        }
    };

    public void setInitPlay(boolean initPlay) {
        this.initPlay = initPlay;
    }

    public static YuppExoAnalyticsInterface getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new YuppExoAnalyticsInterface();
        }
        return mInstance;
    }

    public void releaseYuppExoAnalyticsInterface() {
        mInstance = null;
    }

    /**
     * Either null argument returns early and leaves any earlier player and state machine in place;
     * a non-ExoPlayer object fails the cast with an uncaught exception.
     */
    public void intiExoAnalyticsInterface(StateMachine stateMachine, Object playerObject) {
        if (stateMachine == null) {
            return;
        }
        if (playerObject == null) {
            return;
        }
        mPlayer = (ExoPlayer) playerObject;
        this.stateMachine = stateMachine;
        this.stateMachine.setPlayerName("ExoPlayer");
        this.stateMachine.setPlayerVersion("2.17.1");
    }

    /**
     * Sets PAUSED both as the temporary play state and as the current state.
     */
    public void updatePauseStateProgramChange() {
        if (stateMachine != null) {
            stateMachine.updateTempPlaystate(StateMachine.PlayerState.PAUSED);
            stateMachine.setPlayerState(StateMachine.PlayerState.PAUSED);
        }
    }

    public void Log(String message) {
        Log.e("Exo player", message);
    }

    /**
     * Reports LOAD before swapping the player; clearing initPlay makes the next ready-and-playing
     * state send PLAYING instead of RESUMED. Exceptions such as a failed cast are only logged.
     */
    public void attachPlayer(Object playerObject) {
        try {
            if (stateMachine != null) {
                stateMachine.setPlayerState(StateMachine.PlayerState.LOAD);
            }
            mPlayer = (ExoPlayer) playerObject;
            initPlay = false;

            if (stateMachine != null && mPlayer != null && false && !mPlayer.isPlayingAd()) {
                stateMachine.setTotalDuration(getTotalDuration());
            }
        } catch (Exception exception) {
            Log(exception.toString());
        }
    }

    /**
     * With no state machine the call throws, and the exception is caught and logged, so this and
     * the next two methods do nothing before setup.
     */
    public void updateBitrate(int value) {
        try {
            stateMachine.setBitrateKbps(value);
        } catch (Exception exception) {
            Log(exception.toString());
        }
    }

    public void updateAudioTrackLang(String audioTrackName) {
        try {
            stateMachine.setSelectedAudioTrackName(audioTrackName);
        } catch (Exception exception) {
            Log(exception.toString());
        }
    }

    public void updateError(String value) {
        try {

            // Audio track errors are sent without a state change; player, renderer and load errors
            // first move the state to STOPPED; any other text is only sent.
            if (value.equalsIgnoreCase(AUDIO_TRACK_INIT_ERROR) ||
                    (value.equalsIgnoreCase(AUDIO_TRACK_WRITE_ERROR))) {
                stateMachine.sendError(value);
            } else if (value.equalsIgnoreCase(PLAYER_ERROR) ||
                    value.equalsIgnoreCase(RENDERER_INIT_ERROR) ||
                    value.equalsIgnoreCase(LOAD_ERROR)) {
                stateMachine.setPlayerState(StateMachine.PlayerState.STOPPED);
                stateMachine.sendError(value);
            } else {
                stateMachine.sendError(value);
            }
        } catch (Exception exception) {
            Log(exception.toString());
        }
    }

    /**
     * Clears only the state machine and content flag; the player and the play and buffering flags
     * are kept, so reporting resumes after another intiExoAnalyticsInterface.
     */
    public void cleanup() {

        stateMachine = null;
        isContentSet = false;
        if (mPlayer != null) {
            stateMachine = null;
        }

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        isPlayWhenReady = playWhenReady;
        // Replays READY so a pause or resume while already ready goes through the same path, for
        // example pausing during playback reports PAUSED.
        if (mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_READY) {
            onPlaybackStateChanged(Player.STATE_READY);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        try {
            // Positions are pushed only once content has started playing.
            if (stateMachine != null && isContentSet) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                stateMachine.setTotalDuration(getTotalDuration());
            }
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    if (!isbufferStarted) {
                        isbufferStarted = true;
                        if (stateMachine != null) {
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(StateMachine.PlayerState.BUFFERSTART);
                            }
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    if (stateMachine != null) {
                        stateMachine.setPlayerState(StateMachine.PlayerState.STOPPED);
                    }
                    break;
                case Player.STATE_READY:
                    if (isPlayWhenReady) {
                        // After buffering while playing, BUFFEREND and CONTINUE_PLAYING are sent;
                        // if the first play was already reported the method returns here, so no
                        // RESUMED follows.
                        if (isbufferStarted) {

                            isbufferStarted = false;
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(StateMachine.PlayerState.BUFFEREND);
                            }
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
                            }
                            if (initPlay) {
                                return;
                            }
                        }
                        // First ready-and-playing state sends PLAYING and then CONTINUE_PLAYING; a
                        // later one without buffering, such as resuming from pause, sends RESUMED
                        // then CONTINUE_PLAYING.
                        if (!initPlay) {
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(StateMachine.PlayerState.PLAYING);
                            }
                            initPlay = true;
                        } else {
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(StateMachine.PlayerState.RESUMED);
                            }
                        }
                        if (!isContentSet) {
                            isContentSet = true;
                        }
                        if (stateMachine != null) {
                            stateMachine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
                        }
                    } else {
                        // Buffering that ends while paused sends BUFFEREND_PAUSED and then PAUSED
                        // in both state slots.
                        if (isbufferStarted) {
                            isbufferStarted = false;
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(StateMachine.PlayerState.BUFFEREND_PAUSED);
                            }
                            updatePauseStateProgramChange();
                        } else {
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(StateMachine.PlayerState.PAUSED);
                            }
                        }
                    }

                    break;
                case Player.STATE_IDLE:
                    break;
            }
        } catch (Exception exception) {
            // Only a fixed message is logged; the exception details are dropped.
            Log("Player state exception");
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        updateError(error.toString());
    }

    public SeekBar.OnSeekBarChangeListener getmSeekListener() {
        return mSeekListener;
    }

    /**
     * Milliseconds: the tick count for dynamic items, the player position otherwise, or -1 with no
     * player.
     */
    public long getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.isCurrentMediaItemDynamic() ?
                    livePlayerSeconds * 1000L : mPlayer.getCurrentPosition();

        } else {
            return -1;
        }
    }

    /**
     * Returns -1 for dynamic items, with no player, or when the duration is not positive, which
     * covers ExoPlayer's negative unknown-duration constant.
     */
    public long getTotalDuration() {
        if (mPlayer != null) {
            if (mPlayer.isCurrentMediaItemDynamic()) {
                return -1;
            } else if (mPlayer.getDuration() > 0) {
                return mPlayer.getDuration();
            }
        }
        return -1;
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }
}
