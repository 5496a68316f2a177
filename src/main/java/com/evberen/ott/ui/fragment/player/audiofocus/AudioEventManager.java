/*
 * Requests full audio focus for music playback on register and maps each later focus change to a
 * command on the registered callback. register and unregister share mAudioManager and mCallback: a
 * callback is held only while focus was granted, and focus changes that arrive without one are
 * ignored. mDucking records whether the volume was lowered, so a gain restores it and repeated
 * duck events don't send it again.
 */
package com.evberen.ott.ui.fragment.player.audiofocus;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds audio focus for the player and turns focus changes into player commands: gain plays (and
 * undoes a duck), a transient loss pauses, a loss that may duck halves the volume, a permanent
 * loss releases.
 */
public class AudioEventManager implements AudioManager.OnAudioFocusChangeListener {

    private static final float DUCKING_VOLUME = 0.5f;
    private final Context mContext;
    private AudioManager mAudioManager;
    private AudioEventManagerCallbackListener mCallback;
    private boolean mDucking = false;

    public AudioEventManager(Context context) {
        mContext = context;
    }

    /**
     * Returns false when focus is denied; nothing is then registered.
     */
    public boolean register(AudioEventManagerCallbackListener callback) {
        if (callback == null) {
            throw new RuntimeException("Callback parameter must be set!");
        }
        // Drops any earlier focus and callback first, so registering twice doesn't leave a stale
        // listener holding focus.
        unregister();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int request = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (request != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // On denial the manager is released and mCallback stays null after unregister, so
            // later focus changes are ignored and CommandCreate is never sent.
            mAudioManager.abandonAudioFocus(this);
            mAudioManager = null;
            return false;
        }
        mCallback = callback;
        mCallback.CommandCreate();
        return true;
    }

    public void unregister() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
            mAudioManager = null;
        }
        mCallback = null;
        mDucking = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mCallback == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Full volume is restored only if a duck lowered it, and before playback resumes.
                if (mDucking) {
                    mDucking = false;
                    mCallback.CommandVolume(1.0f);
                }
                mCallback.CommandPlay();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mCallback.CommandPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (!mDucking) {
                    mDucking = true;
                    mCallback.CommandVolume(DUCKING_VOLUME);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mCallback.CommandRelease(true);
                break;
        }
    }
}
