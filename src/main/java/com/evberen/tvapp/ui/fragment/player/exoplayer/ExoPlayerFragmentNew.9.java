package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.evberen.fastinterface.NewEpgFragment;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.enums.Device;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Player fragment based on {@link ExoPlayer}, handling remote key events, ads and track selection.
 */
public class ExoPlayerFragmentNew extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * Static, so the press state is shared by every instance of this fragment. It is set on the
     * first key-down of a seek and cleared on key-up, so a key repeat keeps the starting position
     * captured on the first press.
     */
    public static boolean isForwardPressed;
    public static boolean isRewindPressed;

    public MappingTrackSelector.MappedTrackInfo newMappedTrackInfo;

    private Context mActivity;
    public String TAG = getClass().getSimpleName();
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public PlayerView simpleExoPlayerView;
    public int mPlayerType;
    public PlaybackOverlayFragment overlayFragment;
    /**
     * Read after getSelectedAudioTrackPosition runs. A value of 0 means updatePlayerSettingsInfo
     * applies no audio override and leaves the selector's current choice.
     */
    int mgroupindex = 0;
    private String sourceScreen = "";
    private boolean isSeekStart = false;
    private long forwardSeek = 0;
    private long backwardSeek = 0;
    private Handler forwardSeekHandler = new Handler();
    private Handler backwardSeekHandler = new Handler();
    private String adTagUriString = null;
    private boolean isIndia = false;
    private boolean goLiveButtonHasFocus = false;
    private FragmentHost mFragmentHost;
    private ImageView playIcon;
    public NewEpgFragment epgFragment;
    private ImaAdsLoader imaAdsLoader;
    private FrameLayout epgoverlay;

    public ArrayList<String> audiotrackList = new ArrayList<>();
    private int bitratekbps;
    String subtittleLanguage;
    String audioTrackLanguage;
    private CustomTrackSelectionDialogBuilder build;

    /**
     * Routes remote keys by whether an ad is playing. Keys the switch neither consumes nor rejects
     * fall through to the host, so BACK and HOME keep their default handling.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        YuppLog.e(TAG, "#onKeyDown keyCode :" + i);

        // While an ad plays, the center key moves focus to the overlay frame, which holds the ad
        // UI. The key is then still forwarded to the host. Every other key during an ad skips the
        // switch.
        if (player != null && player.isPlayingAd() && i == KeyEvent.KEYCODE_DPAD_CENTER) {
            Objects.requireNonNull(simpleExoPlayerView.getOverlayFrameLayout()).requestFocus();
            return mFragmentHost.callSuperOnKeyDown(i, keyEvent);
        } else if (player != null && !player.isPlayingAd()) {
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    YuppLog.e("TAG", "KEYCODE_DPAD_DOWN");
                    View currentFocus = requireActivity().getCurrentFocus();
                    // Only notes where the down press started. The onKeyUp DPAD_DOWN branch reads
                    // and clears goLiveButtonHasFocus to decide between staying on the seek bar
                    // and opening the guide.
                    if (currentFocus != null && isIndia && overlayFragment != null
                            && currentFocus instanceof AppCompatButton) {
                        if (((AppCompatButton) currentFocus).getText().toString().equalsIgnoreCase("Go Live")) {
                            goLiveButtonHasFocus = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_DPAD_LEFT");
                    currentFocus = requireActivity().getCurrentFocus();
                    // The key is consumed so a left press on the Go Live button neither moves
                    // focus nor starts a rewind.
                    if (currentFocus != null && isIndia && overlayFragment != null
                            && currentFocus instanceof AppCompatButton
                            && ((AppCompatButton) currentFocus).getText().toString().equalsIgnoreCase("Go Live")) {
                        return true;
                    }
                    if (player != null && overlayFragment != null &&
                            overlayFragment.isSeekBarFocusable()) {
                        // The start position is captured only on the first press of a hold.
                        // Repeats re-post the runnable and continue from the running backwardSeek
                        // value instead of re-reading the current time.
                        if (!isRewindPressed) {
                            isRewindPressed = true;
                            backwardSeek = overlayFragment.getCurrentTime();
                        }
                        backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                        return true;
                    }
                    // When the seek bar cannot take focus, this returns false without forwarding
                    // to the host.
                    return false;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_DPAD_RIGHT");
                    if (player != null && overlayFragment != null &&
                            overlayFragment.isSeekBarFocusable()) {
                        if (!isForwardPressed) {
                            isForwardPressed = true;
                            forwardSeek = overlayFragment.getCurrentTime();
                        }
                        forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                        return true;
                    }
                    return false;

                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_MEDIA_REWIND");
                    if (player != null && overlayFragment != null) {
                        if (!isRewindPressed) {
                            isRewindPressed = true;
                            backwardSeek = overlayFragment.getCurrentTime();
                        }
                        backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                    }
                    // The key is always consumed, even when there is no overlay, so media rewind
                    // never reaches the host.
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (player != null && overlayFragment != null) {
                        if (!isForwardPressed) {
                            isForwardPressed = true;
                            forwardSeek = overlayFragment.getCurrentTime();
                        }
                        forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                    }
                    return true;
                // Consumed on key-down because play/pause is handled on key-up only.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    return true;
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    // Channel switching applies to this one device id only. The key is still
                    // forwarded to the host afterwards.
                    if (DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
                        if (overlayFragment != null) {
                            overlayFragment.selectNextChannel();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
                        if (overlayFragment != null) {
                            overlayFragment.selectPreviousChannel();
                        }
                    }
                    break;
            }
        }
        return mFragmentHost.callSuperOnKeyDown(i, keyEvent);
    }

    /**
     * Focuses the seek bar only when isIndia is set, the guide is hidden and mPlayerType is 2.
     */
    public void focusSeekBar() {
        if (overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null && isIndia &&
                !epgFragment.isVisible() && mPlayerType == 2)
            overlayFragment.playbackControlsRowPresenter.requestFocusSeekBar();
    }

    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        YuppLog.e(TAG, "#onKeyUp keyCode :" + i);
        if (player != null && !player.isPlayingAd()) {
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (isIndia) {
                        return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                    }
                    // When the settings button has focus, the key arms the settings click listener
                    // and goes to the host instead of toggling playback.
                    if (player != null && overlayFragment != null &&
                            overlayFragment.playbackControlsRowPresenter != null &&
                            overlayFragment.playbackControlsRowPresenter.getSettingsBtn() != null &&
                            !overlayFragment.playbackControlsRowPresenter.getSettingsBtn().hasFocus()) {
                        // This reads the state before the toggle. If the player is currently
                        // playing, the play icon is shown because the next call pauses it.
                        playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                        overlayFragment.togglePlayback(!player.getPlayWhenReady(), this);
                    } else {
                        updatePlayerSettingsInfo(newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList);
                        return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    return true;

                // Always consumed. It shows the controls and focuses the seek bar, and may also
                // open the guide.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (overlayFragment != null) {
                        showControls();
                        overlayFragment.requestFocus();
                        focusSeekBar();
                        if (isIndia && overlayFragment != null && !epgFragment.isVisible()) {
                            if (overlayFragment.isSeekBarFocusable()) {
                                // A down press that began on Go Live only returns focus to the
                                // seek bar. Any other down press from the seek bar opens the
                                // guide.
                                if (goLiveButtonHasFocus) {
                                    goLiveButtonHasFocus = false;
                                    focusSeekBar();
                                    return true;
                                } else {
                                    // Open the programme guide below the player
                                    epgoverlay.setVisibility(View.VISIBLE);
                                    epgFragment.visibleFragment(true);
                                    if (epgFragment.epg != null) {
                                        // The int overload of setFocusable and View.FOCUSABLE
                                        // exist only from API 26. On older versions requestFocus
                                        // is called without it.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            epgFragment.epg.setFocusable(View.FOCUSABLE);
                                        }
                                        epgFragment.epg.requestFocus();
                                    }
                                    return true;
                                }
                            }
                        }
                        focusSeekBar();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isIndia) {
                        if (overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null &&
                                overlayFragment.playbackControlsRowPresenter.mSeekBar != null
                                && overlayFragment.playbackControlsRowPresenter.mGoLiveBtn != null && !epgFragment.isVisible() &&
                                overlayFragment.playbackControlsRowPresenter.mSeekBar.hasFocus()) {
                            // Up from the seek bar lands on the Go Live button. The key is then
                            // still forwarded to the host.
                            overlayFragment.playbackControlsRowPresenter.mGoLiveBtn.requestFocus();
                        }
                    }
                    return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (player != null && overlayFragment != null && overlayFragment.isSeekBarFocusable()) {
                        // Ends the repeating seek and clears both press flags, so the next press
                        // captures a fresh starting position.
                        stopSeekBar();
                        isForwardPressed = false;
                        isRewindPressed = false;
                        overlayFragment.updateGoLiveButtonOnSeek();
                        // The start event is sent here only if one has not already gone out, so
                        // every seek reports a start before its end.
                        if (!isSeekStart) {
                            sendOnSeekStartEvent();
                        }
                        sendOnSeekEndEvent();
                        CTAnalyticsUtils.getInstance().videoPlayerActions("seek");
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (player != null && overlayFragment != null) {
                        stopSeekBar();
                        isRewindPressed = false;
                        isForwardPressed = false;
                        overlayFragment.updateGoLiveButtonOnSeek();
                        if (!isSeekStart) {
                            sendOnSeekStartEvent();
                        }
                        sendOnSeekEndEvent();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (!isIndia) {
                        if (player != null && overlayFragment != null &&
                                overlayFragment.playbackControlsRowPresenter != null &&
                                overlayFragment.playbackControlsRowPresenter.getSettingsBtn() != null &&
                                !overlayFragment.playbackControlsRowPresenter.getSettingsBtn().hasFocus()) {
                            playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                            // Analytics and the icon both use the state before the toggle. "pause"
                            // is logged when the player was playing.
                            CTAnalyticsUtils.getInstance().videoPlayerActions(player.getPlayWhenReady() ? "pause" : "play");
                            overlayFragment.togglePlayback(!player.getPlayWhenReady(), this);
                            return true;
                        } else {
                            updatePlayerSettingsInfo(newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList);
                            return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                        }
                    } else if (player != null && overlayFragment != null && !epgFragment.isVisible()) {
                        // With isIndia set and mPlayerType 1, only analytics is recorded. It
                        // returns false without toggling or forwarding.
                        if (mPlayerType == 1) {
                            CTAnalyticsUtils.getInstance().videoPlayerActions(player.getPlayWhenReady() ? "pause" : "play");
                            return false;
                        }
                        if (player.getPlayWhenReady()) {
                            if (overlayFragment.playbackControlsRowPresenter.play != null) {
                                overlayFragment.playbackControlsRowPresenter.play.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (overlayFragment.playbackControlsRowPresenter.pause != null) {
                                overlayFragment.playbackControlsRowPresenter.pause.setVisibility(View.VISIBLE);
                            }
                        }
                        overlayFragment.togglePlayback(!player.getPlayWhenReady(), this);
                    }
                    // With isIndia set the key reaches the host even after toggling, and also when
                    // the guide is visible.
                    return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    YuppLog.d(TAG, "#onKeyUp:: KEYCODE_MEDIA_PLAY");
                    // Acts only when the state would change, so repeated play presses are
                    // harmless. With isIndia set the key is consumed and ignored.
                    if (!isIndia && overlayFragment != null && player != null && !player.getPlayWhenReady()) {
                        playIcon.setVisibility(View.GONE);
                        overlayFragment.togglePlayback(true, this);
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    YuppLog.d(TAG, "#onKeyUp:: KEYCODE_MEDIA_PAUSE");

                    if (!isIndia && overlayFragment != null && player != null && player.getPlayWhenReady()) {
                        playIcon.setVisibility(View.VISIBLE);
                        overlayFragment.togglePlayback(false, this);
                    }
                    return true;
                default:
                    return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
            }
        }
        return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
    }

    /**
     * Installs the settings button's click listener. The bitrate and language values are captured
     * at call time, so changes made later are seen only after this runs again.
     */
    public void updatePlayerSettingsInfo(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int bitrate,
            String subtitleLanguage, String audioLanguage, ArrayList<String> audioTracks) {
        if (overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null
                && overlayFragment.playbackControlsRowPresenter.getSettingsBtn() != null) {
            overlayFragment.playbackControlsRowPresenter.getSettingsBtn().setOnClickListener(view -> {
                HashMap map = new HashMap<>();
                // For example, a bitrate of 1500 becomes "1500 Kbps".
                map.put("bitrateValue", String.valueOf(bitrate) + " Kbps");
                if (subtitleLanguage != null) {
                    map.put("subtittle_lang", subtitleLanguage);
                }
                // An audio entry needs a non-empty language and at least one track. Otherwise the
                // audio row is left out of the settings dialog.
                if (audioLanguage != null && audioLanguage.length() != 0 && audioTracks.size() > 0) {
                    map.put("audiotrackLanguage", audioLanguage);
                    try {
                        // Re-apply the currently selected audio track group, if any
                        getSelectedAudioTrackPosition(mappedTrackInfo);
                        if (mgroupindex != 0) {
                            // Renderer index 1 is the one treated as audio here. The override pins
                            // track 0 of the selected group.
                            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(1);
                            DefaultTrackSelector.SelectionOverride override =
                                    new DefaultTrackSelector.SelectionOverride(mgroupindex, 0);
                            trackSelector.setParameters(trackSelector.buildUponParameters()
                                    .setSelectionOverride(1, trackGroups, override));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                YuppLog.e(TAG, "Map Values ---- " + map.toString());
                // Only video quality can be changed: open its selection dialog directly
                if (subtitleLanguage == null && map.get("audiotrackLanguage") == null) {
                    CustomTrackSelectionDialog("Video Quality", 0);
                } else {
                    NavigationUtils.showNewDialog(getActivity(), DialogType.DIALOG_PLAYER_SETTING_INFO_DIALOG, map,
                            position -> CustomTrackSelectionDialog(position == 0 ? "Video Quality"
                                    : position == 1 ? "Audio" : position == 2 ? "SubTitle" : null, position));
                }
            });
        }
    }

    /**
     * Acts only while the player is playing. The loading indicator is hidden in every case,
     * including when the player is null.
     */
    private void pauseContent() {
        YuppLog.e(TAG, "#pauseContent");
        if (player != null && player.getPlayWhenReady()) {
            if (isIndia && overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null) {
                if (overlayFragment.playbackControlsRowPresenter.play != null) {
                    overlayFragment.playbackControlsRowPresenter.play.setVisibility(View.VISIBLE);
                }
                if (overlayFragment.playbackControlsRowPresenter.pause != null) {
                    overlayFragment.playbackControlsRowPresenter.pause.setVisibility(View.GONE);
                }
            } else {
                playIcon.setVisibility(View.VISIBLE);
            }
            player.setPlayWhenReady(false);

            YuppLog.e(TAG, "#pauseContent#pause");
        }
        showHidePlayerLoading(false);
    }

    private void resumeContent() {
        if (player != null) {
            if (isIndia && overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null) {
                if (overlayFragment.playbackControlsRowPresenter.play != null) {
                    overlayFragment.playbackControlsRowPresenter.play.setVisibility(View.GONE);
                }
                if (overlayFragment.playbackControlsRowPresenter.pause != null) {
                    overlayFragment.playbackControlsRowPresenter.pause.setVisibility(View.VISIBLE);
                }
            } else {
                playIcon.setVisibility(View.GONE);
            }
            player.setPlayWhenReady(true);

        }
        // The player view is shown even when there is no player.
        showExoPlayerView(true);

    }

    /**
     * The overlay views are cleared before the loader is released and again afterwards. Any
     * exception is logged and not rethrown.
     */
    private void releaseAdsLoader() {
        if (imaAdsLoader != null) {
            try {
                // Clearing the tag here keeps a later ad request from reusing the released tag.
                adTagUriString = null;
                if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                    simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
                }
                imaAdsLoader.release();
                imaAdsLoader = null;
                Objects.requireNonNull(simpleExoPlayerView.getOverlayFrameLayout()).setVisibility(View.INVISIBLE);
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            } catch (Exception e) {
                YuppLog.e(TAG, "#createAdsMediaSource::Exception()" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Mapped track info exists only after the player has mapped its tracks. Until then the user is
     * asked to try again.
     */
    private void CustomTrackSelectionDialog(String name, int position) {
        if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null && getActivity() != null) {
            build = new CustomTrackSelectionDialogBuilder(this, getActivity(), name, trackSelector, position, null, null);
            // Limits the dialog to a single, non-adaptive selection with no disable option.
            build.setAllowAdaptiveSelections(false);
            build.setTheme(com.chibde.R.style.Theme_AppCompat_Light_Dialog);
            build.setIsDisabled(false);
            build.setAllowMultipleOverrides(false);
            build.setShowDisableOption(false);
            build.build().show();
        } else {
            Toast.makeText(mActivity, "Try again!", Toast.LENGTH_LONG).show();
        }

    }

    private static boolean isBehindLiveWindow(PlaybackException e) {
        return e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW;
    }

    // A 403 response from the data source means the stream token has expired
    private boolean isTokenExpired(PlaybackException e) {
        // The cause is dereferenced here, so the exception passed in must have a non-null cause.
        YuppLog.e("tokenExpired", "got token expired exception" + e.getCause().getMessage());
        // These three codes never count as token expiry, even when a 403 appears further down the
        // cause chain.
        if ((e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW ||
                e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                e.errorCode == PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE)) {
            return false;
        }
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            // The whole cause chain is searched for an HTTP response-code error. A match also
            // needs the message text to equal "Response code: 403" exactly.
            if (cause instanceof HttpDataSource.InvalidResponseCodeException &&
                    e.getCause().getMessage().equals("Response code: 403")) {
                YuppLog.e("tokenExpired", "403 response so trying to get stream again");
                return true;
            }
        }
        return false;

    }


    public void setSourceScreen(String _sourceScreen) {
        sourceScreen = _sourceScreen;
    }
}
