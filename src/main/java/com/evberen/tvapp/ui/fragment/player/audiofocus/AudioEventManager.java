/*
 * Combines audio focus events from AudioManager with HDMI sink capability reports from
 * AudioDeviceEventReceiver and turns them into create, play, pause, release and volume commands on
 * one callback. register requests focus first and starts the receiver only after focus is granted;
 * the receiver's initial capabilities go through the same handling as later changes. Three flags
 * (initialized, focus held, sink connected) gate the commands. A player is created only when focus
 * is held and a sink is connected, and play, pause, duck and release are sent only while a player
 * exists. unregister undoes both registrations and clears the capability state.
 */
package com.evberen.tvapp.ui.fragment.player.audiofocus;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

public class AudioEventManager implements
        AudioDeviceEventReceiver.Listener, AudioManager.OnAudioFocusChangeListener {

    private final String TAG = "AudioEventManager";
    private final Context mContext;
    private AudioManager mAudioManager;
    private AudioEventManagerCallbackListener mAudioEventManagerCallback;

    // Audio Managers
    private AudioDeviceEventReceiver mAudioDeviceEventReceiver;
    /**
     * Last capabilities seen while a sink was connected, so a reconnect with equal capabilities
     * resumes rather than recreates; null before the first connected report and after unregister.
     */
    private AudioCapabilities mLastAudioCapabilities;
    /**
     * True between a duck and its unduck, so repeated CAN_DUCK losses send the lowered volume only
     * once.
     */
    private boolean mDucking = false;
    /**
     * Multiplier sent while ducked; unducking sends 1.0 to restore full volume.
     */
    final float DUCKING_VOLUME = 0.5f;
    /**
     * True from CommandCreate until CommandRelease; play, pause and volume commands are sent only
     * while it is set.
     */
    private boolean mInitialized = false;
    /**
     * Updated on every capability report; create and play are withheld while it is false.
     */
    private boolean mSinkConnected = true;
    private boolean mHasAudioFocus = false;

    //DEBUG
    private boolean DEBUG = false;

    //Status
    private boolean unregisterRequired = false;

    public AudioEventManager(Context context) {
        mContext = context;
    }

    /**
     * A null callback throws before any system call. A denied focus request returns false without
     * registering the receiver or setting unregisterRequired, so a later unregister does nothing.
     */
    public boolean register(AudioEventManagerCallbackListener audioEventManagerCallback) {

        if (audioEventManagerCallback == null) {
            throw new RuntimeException("Callback parameter must be set!");
        }

        mAudioEventManagerCallback = audioEventManagerCallback;

        // AUDIO FOCUS
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int request = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (request != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioManager.abandonAudioFocus(this);
            Toast.makeText(mContext, "Audio Focus request denied!", Toast.LENGTH_LONG).show();
            return false;
        }

        // Notify that we must unregister
        unregisterRequired = true;

        toastAndLog("Audio Focus request granted");
        // Must be set before the receiver registers, because handleNewAudioCapabilities runs
        // synchronously below and create requires focus.
        mHasAudioFocus = true;

        // HDMI
        mAudioDeviceEventReceiver = new AudioDeviceEventReceiver(mContext, this);

        // Returns the capabilities from the sticky HDMI broadcast, so the first create can happen
        // here without waiting for a new broadcast.
        AudioCapabilities audioCapabilities = mAudioDeviceEventReceiver.register();

        handleNewAudioCapabilities(audioCapabilities);

        return true;
    }

    /**
     * Does nothing unless the last register succeeded, so repeated calls are harmless.
     */
    public void unregister() {
        if (!unregisterRequired) {
            return;
        }
        unregisterRequired = false;

        // HDMI
        mAudioDeviceEventReceiver.unregister();
        mAudioDeviceEventReceiver = null;
        mAudioEventManagerCallback = null;
        // Cleared without sending CommandRelease, so the callback gets no release on unregister.
        mInitialized = false;
        mLastAudioCapabilities = null;

        // AUDIO FOCUS
        mAudioManager.abandonAudioFocus(this);
        mAudioManager = null;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        Log.i(TAG, "onAudioCapabilitiesChanged callback");
        handleNewAudioCapabilities(audioCapabilities);
    }

    private void handleNewAudioCapabilities(AudioCapabilities newAudioCapabilities) {

        // A disconnect only pauses; the player and mLastAudioCapabilities are kept so a reconnect
        // can resume.
        if (!newAudioCapabilities.isSinkConnected()) {
            Log.i(TAG, "SINK (HDMI) DISCONNECTED");
            mSinkConnected = false;
            maybeSendPauseCommand();
            return;
        }

        mSinkConnected = true;

        // Check if we reconnected with the same capabilities
		if (newAudioCapabilities.equals(mLastAudioCapabilities)) {
			// Example: the cable is replugged into the same sink. The capabilities are equal, so
			// the existing player plays again if focus is held.
			maybeSendPlayCommand();
			return;
		}

        // There are two reasons to reach here, either we were Initialized and
        // we have new capabilities, or we were disconnected and have new capabilities

        mLastAudioCapabilities = newAudioCapabilities;

        // The player is rebuilt for the new capabilities: a non-forced release if one exists, then
        // a create if focus is held. The first report after register only creates, since nothing
        // is initialized yet.
        toastAndLog("Audio Capabilities changed! " + mLastAudioCapabilities);

        // Maybe SEND RELEASE
        maybeSendReleaseCommand(false);

        // Maybe SEND SET (and start/resume)
        maybeSendCreateCommand();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        // Any other focus value is ignored.
        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:
                toastAndLog("AUDIOFOCUS_GAIN");
                mHasAudioFocus = true;
                // Create fires only if no player exists, for example after a full loss. Because it
                // sets mInitialized, unduck and play can follow in this same call.
                maybeSendCreateCommand();
                maybeSendUnduckCommand();
                maybeSendPlayCommand();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                toastAndLog("AUDIOFOCUS_LOSS_TRANSIENT");
                mHasAudioFocus = false;
                // Transient loss pauses but keeps the player, so the next GAIN resumes it through
                // play.
                maybeSendPauseCommand();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                toastAndLog("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                mHasAudioFocus = false;
                // Playback continues at DUCKING_VOLUME; with focus false, create and play stay
                // blocked until GAIN.
                maybeSendDuckCommand();
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                toastAndLog("AUDIOFOCUS_LOSS");
                mHasAudioFocus = false;
                // Forced release; a later GAIN creates a new player.
                maybeSendReleaseCommand(true);
                break;
        }
    }

    // COMMANDS (Send)

    private void maybeSendPlayCommand() {
        if (mInitialized && mHasAudioFocus && mSinkConnected) {
            mAudioEventManagerCallback.CommandPlay();
        }
    }

    /**
     * The flag is set before the callback runs, so a nested call cannot send a second create.
     */
    private void maybeSendCreateCommand() {
        if (!mInitialized && mHasAudioFocus && mSinkConnected) {
            mInitialized = true;
            mAudioEventManagerCallback.CommandCreate();
        }
    }

    /**
     * now becomes the callback's force argument: true on permanent focus loss, false on a
     * capability change.
     */
    private void maybeSendReleaseCommand(boolean now) {
        if (!mInitialized) {
            return;
        }
        mInitialized = false;
        mAudioEventManagerCallback.CommandRelease(now);
    }

    /**
     * Checks only that a player exists, not focus or sink state.
     */
    private void maybeSendPauseCommand() {
        if (!mInitialized) {
            return;
        }
        mAudioEventManagerCallback.CommandPause();
    }

    private void maybeSendDuckCommand() {
        if (mInitialized && !mDucking) {
            mAudioEventManagerCallback.CommandVolume(DUCKING_VOLUME);
            mDucking = true;
        }
    }

    private void maybeSendUnduckCommand() {
        if (mInitialized && mDucking) {
            mAudioEventManagerCallback.CommandVolume(1.0f);
            mDucking = false;
        }
    }

    // HELPERS
    private void toastAndLog(String text) {
        Log.i(TAG, text);
        // Always logs, but shows a toast only when DEBUG is true.
        if (DEBUG) {
            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
        }
    }
}
