package com.evberen.ott.ui.fragment.player.exoplayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;

/**
 * Player fragment that also routes remote-control keys from its host. Live TV is player type 1;
 * all other player types take the on-demand branch. Every cast of mActivity assumes the host is a
 * PlayerActivity.
 */
public class ExoPlayerFragment extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener,
        PlayerInterface,
        BitrateUpdateListener,
        JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private final String TAG;

    public ExoPlayer player;

    public boolean isPlayerError = false;

    private FragmentActivity mActivity;
    private FragmentHost mFragmentHost;
    public PlaybackOverlayFragment overlayFragment;
    private LivePlayerOverlayFragment liveOverlayFragment;
    private ImageView playIcon;
    public boolean isError;
    private boolean isInitPlayer;
    private String errorString;
    /**
     * These flags are static, so every instance of this fragment shares them.
     */
    private static boolean isForwardPressed;
    private static boolean isRewindPressed;
    private boolean shouldSeekForwardAllow;
    private final Handler mHandler;
    private boolean isSeekStart;
    private final Handler forwardSeekHandler;
    private final Handler backwardSeekHandler;
    private long seekStartPosition;
    private final Runnable forwardSeekBar;
    private final Runnable backwardSeekBar;
    private final Runnable runnableSeekBar;


    /**
     * Cancels any queued forward or backward seek steps. Call it before starting a new seek step
     * so old repeats don't keep moving the position.
     */
    private void stopSeekBar() {
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
    }

    /**
     * Records the position where a seek burst begins and reports it to analytics. It does nothing
     * when there is no player.
     */
    private void sendOnSeekStartEvent() {
        if (player != null) {
            YuppAnalytics.getInstance(mActivity).handleSeekStart((int) player.getCurrentPosition());
            seekStartPosition = player.getCurrentPosition();
            isSeekStart = true;

        }

    }

    /**
     * Removing and then reposting runnableSeekBar debounces it. Each press pushes the end-of-seek
     * work back, so it runs only 600 ms after the last press in a burst. isSeekStart is cleared
     * right away, so the next press reports a new seek start.
     */
    private void sendOnSeekEndEvent() {
        mHandler.removeCallbacks(runnableSeekBar);
        mHandler.postDelayed(runnableSeekBar, 600);
        isSeekStart = false;
    }

    /**
     * Back first closes the recommendation or menu fragment and reports the key as unhandled.
     * Otherwise it hides the live overlay and consumes the key. Seeking is skipped while an ad
     * plays. Every other path ends in the host's default key-down handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        OttCLog.e(TAG, "ExoPlayerFragment > onKeyDown > " + keyCode);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (((PlayerActivity) mActivity).isRecommendationFragmentVisible()) {
                ((PlayerActivity) mActivity).hideRecommFragment();
                return false;
            } else if (((PlayerActivity) mActivity).isMenuFragmentVisible()) {
                ((PlayerActivity) mActivity).hideMenuFragment();
                return false;
            } else if (liveOverlayFragment != null) {
                ((PlayerActivity) mActivity).showHideLiveOverlay(false, false);
                return true;
            }
        }

        if (((PlayerActivity) mActivity).isAdPlaying || keyCode == KeyEvent.KEYCODE_BACK) {
            // don't fast forward or fast rewind on ad playing || back key is selected
        } else {
            // player type 1 is the live TV player
            if ((PlayerUtils.getPlayerType() == 1) && ClientConfiguration.IS_DVR_AVAILABLE) {
                OttCLog.e(TAG, "onKeyDown > !LivePlayer " + keyCode);
                if (liveOverlayFragment != null && !liveOverlayFragment.isVisible()) {
                    handleSeek(keyCode);
                }
            }
            // This is exclusive with the check above, so handleSeek runs at most once per key.
            if (PlayerUtils.getPlayerType() != 1) {
                OttCLog.e(TAG, "onKeyDown > !LivePlayer " + keyCode);
                handleSeek(keyCode);
            }
        }
        OttCLog.e(TAG, "onKeyDown > Nothing" + keyCode);
        return mFragmentHost.callSuperOnKeyDown(keyCode, event);
    }

    /**
     * Gates the live left/right key handling below. Until this is true, onKeyUp only reacts when
     * isPlayerError is set.
     */
    private boolean playerStateReady = false;

    /**
     * The first branch covers live playback with the left/right UI and no DVR. Every other case
     * takes the else branch. Keys that no case consumes go to the host's default key-up handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        OttCLog.e(TAG, "ExoPlayerFrag > onKeyUp " + PlayerUtils.getPlayerType());
        if (PlayerUtils.getPlayerType() == 1 && Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI && !ClientConfiguration.IS_DVR_AVAILABLE) {
            if (playerStateReady) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_PAGE_UP:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        OttCLog.e(TAG, "onKeyUp >LIVETV_PLAYER > DPAD_UP");
                        // Each direction key opens the live overlay only when no other player
                        // fragment is on screen. The key is consumed either way.
                        if (overlayFragment == null && ((PlayerActivity) mActivity).otpVerificationFragment == null
                        && ((PlayerActivity) mActivity).signInFragment == null && ((PlayerActivity) mActivity).catchUpOnPlayerFragment == null
                            && ((PlayerActivity) mActivity).recomFragment == null) {
                            ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        OttCLog.e(TAG, "onKeyUp >LIVETV_PLAYER > DPAD_LEFT");
                        if (overlayFragment == null && ((PlayerActivity) mActivity).otpVerificationFragment == null
                            && ((PlayerActivity) mActivity).signInFragment == null && ((PlayerActivity) mActivity).catchUpOnPlayerFragment == null
                                && ((PlayerActivity) mActivity).recomFragment == null) {
                            ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        OttCLog.e(TAG, "onKeyUp >LIVETV_PLAYER > DPAD_RIGHT");
                        if (overlayFragment == null && ((PlayerActivity) mActivity).otpVerificationFragment == null
                        && ((PlayerActivity) mActivity).signInFragment == null && ((PlayerActivity) mActivity).catchUpOnPlayerFragment == null
                                && ((PlayerActivity) mActivity).recomFragment == null) {
                            ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                            OttCLog.e(TAG, "onKeyUp >LIVETV_PLAYER > DPAD_DOWN");
                        if (overlayFragment == null && ((PlayerActivity) mActivity).otpVerificationFragment == null
                        && ((PlayerActivity) mActivity).signInFragment == null && ((PlayerActivity) mActivity).catchUpOnPlayerFragment == null
                                && ((PlayerActivity) mActivity).recomFragment == null) {
                                ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                            }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (player != null && !isInitPlayer && overlayFragment != null) {
                            // don't toggle playback while NextVideo or StartOver is focused
                            if (!overlayFragment.isNextVideoFocusable() && !overlayFragment.isStartOverFocusable()) {
                                // This reads the state before toggling. If the player was playing,
                                // the toggle pauses it, so the play icon is shown.
                                playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                                overlayFragment.togglePlayback(!player.getPlayWhenReady());
                                startPlayerPauseResumeInteraction();
                            }

                            if (((PlayerActivity) mActivity).isAdPlaying == false) {
                                if (player.getPlayWhenReady()) {
                                    AnalyticsUtils.getInstance()
                                            .trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks
                                                    , ((PlayerActivity) getActivity()).generateActionType("Play"));
                                } else {
                                    AnalyticsUtils.getInstance()
                                            .trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks
                                                    , ((PlayerActivity) getActivity()).generateActionType("Pause"));
                                }
                                // This runs after togglePlayback, so "Resume" is sent when the
                                // player now wants to play.
                                sendPlayPauseEvent(player.getPlayWhenReady() ? "Resume" : "Pause");
                                if (player.getPlayWhenReady()) {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Play"));
                                } else {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Pause"));
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_VIDEO_PAUSE
                                            , AnalyticsManager.getInstance().generateVideoContentPlayMap(Math.round((player.getCurrentPosition() * 100L) / player.getDuration()), ((PlayerActivity) getActivity()).mContentTitle, mActivity));


                                }
                            }
                            // The key is consumed only when a ready player and the overlay exist.
                            // Otherwise it falls through to the host.
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        // Acts only when the player is paused. The key is always consumed. The
                        // resume event is not sent while an ad plays.
                        if (overlayFragment != null && player != null && !player.getPlayWhenReady() && !isInitPlayer) {
                            playIcon.setVisibility(View.GONE);
                            overlayFragment.togglePlayback(true);
                            if (((PlayerActivity) mActivity).isAdPlaying == false) {
                                sendPlayPauseEvent("Resume");
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        // Acts only while the player is playing. No analytics event is sent for
                        // this key.
                        if (player != null && player.getPlayWhenReady() && overlayFragment != null && !isInitPlayer) {
                            playIcon.setVisibility(View.VISIBLE);
                            overlayFragment.togglePlayback(false);
                        }
                        return true;
                }
            } else if (isPlayerError) {
                if (((PlayerActivity) mActivity).catchUpOnPlayerFragment != null || ((PlayerActivity) mActivity).recomFragment != null) {
                    return true;
                } else {
                    ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                }
            }
        }
        else {
            OttCLog.e(TAG, "onKeyUp >!LIVETV_PLAYER > " + keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    OttCLog.e(TAG, "onKeyUp >!LIVETV_PLAYER > DPAD_UP");
                    if (!isPlayerOverlayVisible() && ((PlayerActivity) mActivity).catchUpOnPlayerFragment == null) {
                        showControls();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    OttCLog.e(TAG, "onKeyUp >!LIVETV_PLAYER > DPAD_DOWN");
                    OttCLog.e(TAG, "" + isPlayerOverlayVisible());
                    // The first press of down only opens the controls. On live content, a later
                    // press with the seek bar focused opens the live overlay.
                    if (!isPlayerOverlayVisible() && ((PlayerActivity) mActivity).catchUpOnPlayerFragment == null
                            && overlayFragment != null && !overlayFragment.isControlsOverlayVisible()) {
                        showControls();
                        return true;
                    }
                    if (((PlayerActivity) mActivity).isLive()) {
                        if (isPlayerOverlayVisible() && overlayFragment != null && overlayFragment.isSeekBarFocusable()) {
                            ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Left and right are consumed without seeking while catch-up or the live
                    // overlay is shown, or while the controls are hidden. They seek only when the
                    // seek bar has focus. Any exception is swallowed and the key is reported as
                    // unhandled.
                    try {
                        if (((PlayerActivity) mActivity).catchUpOnPlayerFragment != null) {
                            return true;
                        }
                        if (overlayFragment != null && !overlayFragment.isControlsOverlayVisible()) {
                            return true;
                        }
                        if (((PlayerActivity) mActivity).liveOverlayFragment != null) {
                            return true;
                        }
                        if(overlayFragment != null){
                            OttCLog.e("overlayFragment",overlayFragment.isControlsOverlayVisible()+"");
                            if(overlayFragment.isSeekBarFocusable()){
                                // Queued repeat seeks and both press flags are cleared before this
                                // step, so a held key and a single press don't stack.
                                stopSeekBar();
                                isForwardPressed=false;
                                isRewindPressed=false;
                                // A backward seek while forward seeking is not allowed updates the
                                // Go Live button.
                                if (!shouldSeekForwardAllow && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                                    overlayFragment.updateGoLiveButtonOnSeek();
                                }
                                ((PlayerActivity) mActivity).hideUpNextFragment();
                                if (!isSeekStart)
                                    sendOnSeekStartEvent();
                                // Only left calls rewindHandle here. Right goes through the start
                                // and end reporting without a direct seek call in this method.
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                    rewindHandle();
                                }
                                sendOnSeekEndEvent();
                                return true;
                            }
                            showControls();
                        }
                        // When the seek bar is not focused, the controls are shown and false is
                        // returned directly, skipping the host's handling.
                        return false;
                    } catch (Exception e) {
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (((PlayerActivity) mActivity).signInFragment != null) {
                        return true;
                    } else {
                        if (player != null && !isInitPlayer && overlayFragment != null) {
                            // don't toggle playback while NextVideo or StartOver is focused
                            if (!overlayFragment.isNextVideoFocusable() && !overlayFragment.isStartOverFocusable()) {
                                playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                                overlayFragment.togglePlayback(player.getPlayWhenReady() ? false : true);
                                startPlayerPauseResumeInteraction();

                            }
                            if (((PlayerActivity) mActivity).isAdPlaying == false) {
                                sendPlayPauseEvent(player.getPlayWhenReady() ? "Resume" : "Pause");
                                if (player.getPlayWhenReady()) {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Play"));
                                } else {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Pause"));
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_VIDEO_PAUSE
                                            , AnalyticsManager.getInstance().generateVideoContentPlayMap(Math.round((player.getCurrentPosition() * 100L) / player.getDuration()), ((PlayerActivity) getActivity()).mContentTitle, mActivity));

                                }
                            }
                            return true;
                        }
                    }
                    break;
                // This key is consumed and ignored.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    return true;
                // This follows the same seek flow as left/right, but it does not need seek bar
                // focus and is always consumed.
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (player != null && overlayFragment != null) {
                        stopSeekBar();
                        isRewindPressed = false;
                        isForwardPressed = false;
                        if (!shouldSeekForwardAllow && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                            overlayFragment.updateGoLiveButtonOnSeek();
                        }
                        ((PlayerActivity) mActivity).hideUpNextFragment();
                        if (!isSeekStart)
                            sendOnSeekStartEvent();
                        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                            rewindHandle();
                        }
                        sendOnSeekEndEvent();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (overlayFragment != null && player != null && !player.getPlayWhenReady() && !isInitPlayer) {
                        playIcon.setVisibility(View.GONE);
                        overlayFragment.togglePlayback(true);
                        if (((PlayerActivity) mActivity).isAdPlaying == false) {
                            sendPlayPauseEvent("Resume");
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (player != null && player.getPlayWhenReady() && overlayFragment != null && !isInitPlayer) {
                        playIcon.setVisibility(View.VISIBLE);
                        overlayFragment.togglePlayback(false);
                    }
                    return true;
                default:
                    OttCLog.e(TAG, "onKeyUp >!LIVETV_PLAYER > nothing");
                    break;
            }
        }
        return mFragmentHost.callSuperOnKeyUp(keyCode, event);
    }


    /**
     * The play icon is shown only if the player was actually playing. The loader is hidden in
     * every case.
     */
    private void pauseContent() {
        if (player != null && player.getPlayWhenReady()) {
            playIcon.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
        showHidePlayerLoading(false);
    }

    /**
     * Resumes playback and shows the last error again if one is still set.
     */
    private void resumeContent() {
        if (player != null) {
            playIcon.setVisibility(View.GONE);
            player.setPlayWhenReady(true);
        }
        if (isError) {
            showHideError(true, errorString);
        }
    }

    /**
     * Builds a VMAP pre-roll break. A non-blank URL replaces the placeholder inside the CDATA. The
     * URL is inserted untrimmed, because trim is used only in the blank check. If the URL is null
     * or blank, the placeholder stays in the XML.
     */
    private String getVmapPreXml(String vmapPreUrl) {
        String vmapPreXml = "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\">\n" +
                "<vmap:AdSource id=\"preroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_preroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";
        if (vmapPreUrl != null && vmapPreUrl.trim().length() > 0) {
            return vmapPreXml.replace("yupp_preroll", vmapPreUrl);
        }
        return vmapPreXml;
    }

    /**
     * Builds the post-roll break, which mirrors the pre-roll one but with timeOffset "end". The
     * URL rules are the same.
     */
    private String getVmapPostXml(String vmapPostUrl) {
        String vmapPostXml = "<vmap:AdBreak timeOffset=\"end\" breakType=\"linear\" breakId=\"postroll\">\n" +
                "<vmap:AdSource id=\"postroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_postroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";
        if (vmapPostUrl != null && vmapPostUrl.trim().length() > 0) {
            return vmapPostXml.replace("yupp_postroll", vmapPostUrl);
        }
        return vmapPostXml;
    }

}
