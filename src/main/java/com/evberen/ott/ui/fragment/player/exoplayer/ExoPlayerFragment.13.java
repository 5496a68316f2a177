package com.evberen.ott.ui.fragment.player.exoplayer;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.player.CatchUpOnPlayerFragment;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import java.util.Arrays;

public class ExoPlayerFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private final String TAG;
    public ExoPlayer player;
    public FrameLayout overlayFrame;
    public PlaybackOverlayFragment overlayFragment;
    public CatchUpOnPlayerFragment catchUpOnPlayerFragment;

    private FragmentActivity mActivity;
    private long backwardSeek;
    private long forwardSeek;
    private final Handler forwardSeekHandler;
    private final Handler backwardSeekHandler;
    private final Runnable forwardSeekBar;
    private final Runnable backwardSeekBar;
    private static boolean isRewindPressed = false;
    private static boolean isForwardPressed = false;

    // Handles remote key presses for seeking and overlay navigation; returns true when the key is consumed.
    private boolean handleSeek(int keyCode) {

        switch (keyCode) {

            // Rewind is always reported as consumed, even when there is no player or overlay to
            // seek.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (player != null && overlayFragment != null) {
                    // The start position is captured only on the first press, while the flag is
                    // clear, so repeated presses keep seeking from that first value. The flag is
                    // static, so every instance of this fragment shares it.
                    if (!isRewindPressed) {
                        isRewindPressed = true;
                        this.backwardSeek = overlayFragment.getCurrentTime();
                    }
                    backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                }
                OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_MEDIA_REWIND returned");
                return true;

            // Play/pause is consumed here and does nothing further on this path.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:

                try {
                    // Branch order matters. With Go Live focused, left moves to Start Over. With
                    // Start Over already focused, or with the catch-up panel open, the key is
                    // swallowed and focus stays put. Only a focusable seek bar starts a rewind.
                    if (overlayFragment != null && overlayFragment.isGoLiveFocusable()) {
                        overlayFragment.requestStartOver();
                        return true;
                    } else if (overlayFragment.isStartOverFocusable()) {
                        return true;
                    } else if (((PlayerActivity) mActivity).catchUpOnPlayerFragment != null) {
                        return true;
                    } else if (overlayFragment.isSeekBarFocusable()) {
                        if (!isRewindPressed) {
                            isRewindPressed = true;
                            this.backwardSeek = overlayFragment.getCurrentTime();
                            // rewindHandle runs only on the first press of a run. The fast-forward
                            // path has no matching call.
                            rewindHandle();
                        }
                        backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                        OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_DPAD_LEFT returned");
                        return true;
                    } else {
                        // When no overlay control can take focus, left only shows the controls and
                        // still returns false, so the key propagates.
                        showControls();
                    }
                } catch (Exception ignore) {
                }
                OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_DPAD_LEFT returned");
                return false;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is consumed only while the catch-up or recommendation panel is open.
                return ((PlayerActivity) mActivity).catchUpOnPlayerFragment != null || ((PlayerActivity) mActivity).recomFragment != null;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (player != null && overlayFragment != null) {
                    if (!isForwardPressed) {
                        isForwardPressed = true;
                        this.forwardSeek = overlayFragment.getCurrentTime();
                    }
                    forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                }
                OttCLog.e(TAG, "onKeyDown > !LivePlayer " + keyCode + "returned");
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                try {
                    // Mirrors the left key: with Start Over focused, right moves to Go Live.
                    if (overlayFragment != null && overlayFragment.isStartOverFocusable()) {
                        overlayFragment.requestGoLive();
                        return true;
                    } else if (overlayFragment.isGoLiveFocusable()) {
                        return true;
                    } else if (((PlayerActivity) mActivity).catchUpOnPlayerFragment != null) {
                        return true;
                    } else if (overlayFragment.isSeekBarFocusable()) {
                        if (!isForwardPressed) {
                            isForwardPressed = true;
                            this.forwardSeek = overlayFragment.getCurrentTime();
                        }
                        forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                        OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_DPAD_RIGHT returned 1");
                        return true;
                    } else {
                        showControls();
                    }
                } catch (Exception ignore) {
                }
                OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_DPAD_RIGHT returned 2");
                return false;

            case KeyEvent.KEYCODE_DPAD_DOWN:

                try {
                    // From Start Over or Go Live, down moves focus back to the seek bar.
                    if (overlayFragment != null && (overlayFragment.isStartOverFocusable() || overlayFragment.isGoLiveFocusable())) {
                        requestFocusSeekbar();
                        return true;
                    }

                    if (overlayFragment.isSeekBarFocusable()) {
                        // With DVR available, a visible controls overlay is replaced by the live
                        // overlay. Otherwise, if no catch-up panel is open, the overlay and
                        // controls are shown and the seek bar is focused 200 ms later.
                        if (ClientConfiguration.IS_DVR_AVAILABLE) {
                            if ((overlayFragment != null) && (overlayFragment.isControlsOverlayVisible())) {
                                ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                                return true;
                            }
                            if (((PlayerActivity) mActivity).catchUpOnPlayerFragment == null) {
                                OttCLog.e("showCatchUpFragment", "View  == fa");
                                showOverlay();
                                showControls();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestFocusSeekbar();
                                    }
                                }, 200);
                            }
                        } else{
                            // Without DVR, the overlay frame's visibility is checked 500 ms later.
                            // If it is visible, the catch-up list opens. Otherwise the controls
                            // are shown as in the DVR path.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(overlayFrame.getVisibility() == View.VISIBLE){
                                        OttCLog.e("showCatchUpFragment", "View  == " + overlayFrame.getVisibility());
                                        ((PlayerActivity) mActivity).showCatchUpFragment("");
                                    } else {
                                        if (((PlayerActivity) mActivity).catchUpOnPlayerFragment == null) {
                                            OttCLog.e("showCatchUpFragment", "View  == fa");
                                            showOverlay();
                                            showControls();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    requestFocusSeekbar();
                                                }
                                            }, 200);
                                        }
                                    }
                                }
                            }, 500);
                        }
                    } else if (((PlayerActivity) mActivity).catchUpOnPlayerFragment == null) {
                        // When the seek bar cannot take focus and no catch-up panel is open, down
                        // brings up the overlay and focuses the seek bar after 500 ms.
                        OttCLog.e("showCatchUpFragment", "View  == 44444");
                        showOverlay();
                        showControls();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestFocusSeekbar();
                            }
                        }, 500);
                    }
                } catch (Exception ignored) {
                }
                // Down is always consumed, including when an exception was swallowed above.
                return true;

            default:
                return false;
        }
    }

    public enum LeanbackPlaybackState {PLAYING, PAUSED, BUFFERING, IDLE}

    /**
     * Adding an output device calls togglePlayer with false, and removing one calls it with true.
     * The device arrays are only logged.
     */
    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            OttCLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            togglePlayer(false);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
           OttCLog.e(TAG, "onAudioDevicesRemoved :: " + Arrays.toString(removedDevices));
            togglePlayer(true);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }


    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Throws NullPointerException if overlayFragment has not been set.
     */
    public FrameLayout getCatchDaysFrameLayout() {
        return overlayFragment.getCatchDaysFrameLayout();
    }
}
