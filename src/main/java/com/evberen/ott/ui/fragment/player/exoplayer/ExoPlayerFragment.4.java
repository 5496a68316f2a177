package com.evberen.ott.ui.fragment.player.exoplayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerControlView;
import com.google.gson.JsonObject;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ExoPlayerFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private final String TAG;
    public ExoPlayer player;
    private FragmentActivity mActivity;
    private Bundle mPlayerBundle;
    private Object playerResponse;
    private AnalyticsInfo mAnalyticsInfo;
    private StreamResponse.SessionInfo sessionInfo;
    private List mStreamList;
    private String targetPath;
    public ContentPage contentPageCatchUp;
    private int streamPosition;
    private FragmentHost mFragmentHost;
    public PlaybackOverlayFragment overlayFragment;
    public FrameLayout overlayFrame;
    private LeanbackPlaybackState mPlaybackState;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private String selectedLanguage;

    //Drm info
    private boolean isDrm;
    private String certificate;

    private boolean isInitPlayer;
    private boolean isReInitPlayer;
    private boolean isAutoPlay;
    private boolean playerStateReady;
    private boolean isAdStarted;
    private final boolean isAdPlaying;
    boolean isAdNotLoaded;
    boolean isVideoBitrateChanged;
    private int errorCount;
    private int reason;
    private int playBackState;
    private boolean isPlayerReady;

    private final Runnable communicateStreamPolling;
    private final Handler communicatePollingHandler;
    private final Runnable forwardSeekBar;
    private final Handler forwardSeekHandler;
    private final Runnable backwardSeekBar;
    private final Handler backwardSeekHandler;
    /*KLIK analytics*/
    public boolean isKlikVideoImpressionSent, isKlikVideoViewSent;
    public String klikkAnalyticsUrl, klikkAnalyticsAssetId, klikkAnalyticsPartnerId, klikkAnalyticsSessionId;
    private boolean initAnalytics;

    //Function for sending Custom Klikk Events
    private void handleKlikkAnalytics(String event) {
        Configs configs = new Configs();
        if (configs.getKlikkVideoAnalyticsUrl() != null && configs.getKlikkVideoAnalyticsUrl().trim().length() > 0 && !configs.getKlikkVideoAnalyticsUrl().trim().equalsIgnoreCase("")) {
            klikkAnalyticsUrl = configs.getKlikkVideoAnalyticsUrl();
        }
        // Nothing is sent unless the event, asset id, partner id and URL are all non-blank.
        if (event != null && event.trim().length() > 0 && klikkAnalyticsAssetId != null && klikkAnalyticsAssetId.trim().length() > 0 && klikkAnalyticsPartnerId != null && klikkAnalyticsPartnerId.trim().length() > 0 && klikkAnalyticsUrl != null && klikkAnalyticsUrl.trim().length() > 0) {
            // Each replace writes back into klikkAnalyticsUrl. Once a placeholder is filled it no
            // longer matches on later calls unless the assignment above reloads the template.
            if (klikkAnalyticsUrl.contains("{{event}}"))
                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{event}}", event);
            // When there is no session id, the {{uuid}} placeholder is left in the URL as is.
            if (klikkAnalyticsUrl.contains("{{uuid}}") && klikkAnalyticsSessionId != null && klikkAnalyticsSessionId.trim().length() > 0)
                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{uuid}}", klikkAnalyticsSessionId);
            if (klikkAnalyticsUrl.contains("{{deviceOS}}"))
                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{deviceOS}}", "android");
            if (klikkAnalyticsUrl.contains("{{assetId}}"))
                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{assetId}}", klikkAnalyticsAssetId);
            if (klikkAnalyticsUrl.contains("{{epochTime}}"))
                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{epochTime}}", String.valueOf(System.currentTimeMillis()));
            if (klikkAnalyticsUrl.contains("{{deviceType}}"))
                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{deviceType}}", "mobile");
            OttCLog.e("klickAnalyticsUrl", " url: " + klikkAnalyticsUrl);
            OttSDK.getInstance().getMediaManager().sendKlikkCPStreamEvents(klikkAnalyticsUrl, new MediaCatalogManager.MediaCatalogCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    OttCLog.e("klickAnalyticsUrl", " jsonObject: " + jsonObject);
                    // The sent flags are set only on success. A failed video_view send is tried
                    // again on the next STATE_READY.
                    if (event.equalsIgnoreCase("video_impression")) {
                        isKlikVideoImpressionSent = true;
                    }
                    if (event.equalsIgnoreCase("video_view")) {
                        isKlikVideoViewSent = true;
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (error != null && error.getMessage() != null)
                        OttCLog.e("klickAnalyticsUrl", " error: " + error.getMessage());
                }
            });
        }
    }

    //Utility function for generating Klikk session ids
    public static String generateRandomStringByUUID() {
        // Produces a random 36-character UUID string for use as a Klikk session id.
        return UUID.randomUUID().toString();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        playBackState = state;
        if (player != null) {
            OttCLog.e("PlayerDVR", "onPlayWhenReadyChanged ::: state -----" + player.getCurrentPosition() + "  --  " + player.getDuration() + "  --  " + player.getCurrentWindowIndex());
            OttCLog.e(TAG, "#onPlayerStateChanged::sid=" + state);
        }
        // Analytics callbacks are forwarded only after initAnalytics is set.
        if (player != null && initAnalytics) {
            if (!player.isPlayingAd()) {
                // Duration is not updated while an ad plays. An unknown or non-positive duration
                // is reported as -1.
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            }
            // This passes the isPlayerReady and reason values stored earlier, not values taken
            // from this state change.
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlayWhenReadyChanged(isPlayerReady, reason);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlaybackStateChanged(playBackState);
        }

        switch (state) {
            case Player.STATE_READY:
                // Reaching READY clears the error counter, which gives the next failure a fresh
                // retry.
                errorCount = 0;
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).resumeTimerForUpNext();
                }
                if (!isAdStarted) {
                    showHidePlayerLoading(false);
                    showProgress(false);
                }
                // Pending seek-bar runnables are cancelled once playback is ready.
                forwardSeekHandler.removeCallbacks(forwardSeekBar);
                backwardSeekHandler.removeCallbacks(backwardSeekBar);
                if (!isAdStarted) {
                    // isInitPlayer is cleared below, so this start-of-playback block runs only on
                    // the first READY after an init.
                    if (isInitPlayer && player != null) {
                        if (((PlayerActivity) getActivity()).isLive()) {
                            //For Live
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Start, ((PlayerActivity) getActivity()).generatePlayerStart(false));
                        } else {
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Start, ((PlayerActivity) getActivity()).generatePlayerStart(false));
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_catch_up_detailed, ((PlayerActivity) getActivity()).generateCatchUpDetails());
                        }
                        if (mFragmentHost.getPlayerState() == 1 && overlayFragment != null) {
                            overlayFragment.playerReady();
                            // Player is now ready to play
                            if (!((PlayerActivity) mActivity).isAdPlaying && isAdNotLoaded) {
                                showHideBrowseText(true);
                                overlayFrame.setVisibility(View.VISIBLE);
                                overlayFragment.togglePlayback(true);
                            }
                            sendPlayPauseEvent("Play_Started");
                            showControls();
                        } else {
                            showOverlay();
                        }
                        // Removing before posting keeps at most one polling runnable queued.
                        // Polling is not started when sessionInfo is null.
                        communicatePollingHandler.removeCallbacks(communicateStreamPolling);
                        if (sessionInfo != null)
                            communicatePollingHandler.postDelayed(communicateStreamPolling, sessionInfo.getPollIntervalInMillis().intValue());
                        isInitPlayer = false;

                        if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_closed_caption")) {
                            switchSubTitles(PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_closed_caption"));
                        }

                        if (overlayFragment != null) {
                            // The audio button is re-evaluated 200 ms later on the calling
                            // thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    overlayFragment.showHideAudioSettingButton(canShowAudioSetting());
                                }
                            }, 200);
                        }

                        EPGUserChannels.ChannelData channelData = ((PlayerActivity) mActivity).channelData;
                    } else if (isAutoPlay || isReInitPlayer) {
                        if (mFragmentHost.getPlayerState() == 1) {
                            if (overlayFragment != null) {
                                showHideBrowseText(true);
                                showOverlay();
                                overlayFragment.playerReady();
                                showControls();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (overlayFragment != null) {
                                            overlayFragment.showHideAudioSettingButton(canShowAudioSetting());
                                        }
                                    }
                                }, 200);
                            } else {
                                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Start, ((PlayerActivity) getActivity()).generatePlayerStart(false));
                                showOverlay();
                            }

                        }
                        communicatePollingHandler.removeCallbacks(communicateStreamPolling);
                        if (sessionInfo != null)
                            communicatePollingHandler.postDelayed(communicateStreamPolling, sessionInfo.getPollIntervalInMillis().intValue());
                        isAutoPlay = false;
                        isReInitPlayer = false;
                    }
                    // This is set only when no ad has started. Buffering and ended states clear
                    // it.
                    playerStateReady = true;

                    if (player != null && player.getVideoFormat() != null) {
                        // Converts bits per second to the value sent to analytics by dividing by
                        // one million and multiplying by 1024. For example, 2,000,000 bps becomes
                        // 2.0 × 1024 = 2048. An unset bitrate of -1 rounds to 0.
                        int mBitRate = Math.round((player.getVideoFormat().bitrate / 1000000f) * 1024);

                        YuppAnalytics.getInstance(mActivity).setBitrate(mBitRate);
                        if (isVideoBitrateChanged) {
                            YuppAnalytics.getInstance(mActivity).setBitrateEvent(mBitRate);
                            isVideoBitrateChanged = false;
                        }

                        if (YuppPlayerExoAnalyticsInterface.getInstance(mActivity) != null) {
                            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(mBitRate);
                        }
                    }
                }
                //Klikk Analytics
                if (mActivity != null && !((PlayerActivity) mActivity).isAdPlaying && !isKlikVideoViewSent) {
                    handleKlikkAnalytics("video_view");
                }
                break;
            case Player.STATE_BUFFERING:
                // While an ad has started, buffering leaves the spinner, the up-next timer and
                // playerStateReady untouched.
                if (isAdStarted) {
                    return;
                }
                showProgress(true);
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).pauseTimerForUpNext();
                }
                playerStateReady = false;
                break;
            case Player.STATE_ENDED:
                // streamPosition counts finished streams. If mStreamList still has entries past
                // it, playback continues automatically. A null list counts as having no more
                // streams.
                streamPosition++;
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).removeUpNextFragment();
                } else {
                    ((PlayerActivity) mActivity).removeUpNextFlag();
                }
                if (mStreamList != null && streamPosition < mStreamList.size()) {
                    releaseAnalytics(false);
                    releasePlayerForAutoPlay();
                    isAutoPlay = true;
                    startPlayer(mStreamList, 0, playerResponse, isDrm, certificate, targetPath, mAnalyticsInfo, true);
                } else {
                    // An available up-next item takes priority over finishing the activity.
                    if (((PlayerActivity) mActivity).isUpNextObjectAvailable()) {
                        ((PlayerActivity) mActivity).startUpNextPlayItem(false);
                        endOfPlayer();
                    } else {
                        showProgress(false);
                        if (overlayFragment != null)
                            overlayFragment.stopProgressAutomation();
                        releaseAnalytics(false);
                        // Only trailers and these content types close the activity when playback
                        // ends. Other types stay on the ended screen.
                        if (Constants.IS_FROM_TRAILER || PlayerUtils.getContentType().equalsIgnoreCase("web_series_episode")
                                || PlayerUtils.getContentType().equalsIgnoreCase("movies")
                                || PlayerUtils.getContentType().equalsIgnoreCase("originals_series_episode")
                                || PlayerUtils.getContentType().equalsIgnoreCase("TV_Show_Episodes")) {
                            endOfPlayer();
                            Objects.requireNonNull(mActivity).finish();
                        }
                    }
                    // EPG catch-up content closes the activity whichever branch ran above.
                    if (contentPageCatchUp != null && contentPageCatchUp.getPageInfo().getAttributes().getContentType().contains("epg")) {
                        endOfPlayer();
                        Objects.requireNonNull(mActivity).finish();
                    }
                }
                playerStateReady = false;
                break;
            case Player.STATE_IDLE:
                break;
            default:
        }
    }

    @Override
    public void onFragmentPlayPause(int currentLength, Boolean movePrev) {
        //For fragment changes player state
        if (((PlayerActivity) mActivity).signInFragment != null) {
            return;
        }

        if (currentLength == 0 || mPlaybackState == LeanbackPlaybackState.IDLE) {
            mPlaybackState = LeanbackPlaybackState.IDLE;
        }

        // movePrev true resumes playback. False pauses, runs rewindHandle and pauses the up-next
        // timer.
        if (movePrev) {
            mPlaybackState = LeanbackPlaybackState.PLAYING;
            resumeContent();
            if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                ((PlayerActivity) mActivity).resumeTimerForUpNext();
            }
        } else {
            mPlaybackState = LeanbackPlaybackState.PAUSED;
            pauseContent();
            rewindHandle();
            if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                ((PlayerActivity) mActivity).pauseTimerForUpNext();
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {

        // getString and the activity casts below need an attached fragment, so errors that arrive
        // after detach are ignored.
        if (isAdded()) {
            OttCLog.e(TAG, "onPlayerError: " + error.getMessage() + ": " + error.errorCode + " : " + error);
            if (YuppPlayerExoAnalyticsInterface.getInstance(mActivity) != null) {
                OttCLog.e(TAG, "mYuppPlayerExoAnalyticsInterface" + YuppPlayerExoAnalyticsInterface.getInstance(mActivity));
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateError(Objects.requireNonNull(error.getCause()).getMessage());
            }
            // The reference is dropped before any re-init, so later callbacks that check player !=
            // null skip their work until a new player is built.
            player = null;
            // A behind-live-window error re-initializes the player without touching errorCount, so
            // it never uses up the single retry. The cast assumes every error reaching here is an
            // ExoPlaybackException.
            if (isBehindLiveWindow((ExoPlaybackException) error)) {
                initializePlayer(mPlayerBundle);
                return;
            }
            if (mActivity != null && !Utils.checkForInternet(mActivity)) {
                showHideError(true, getString(R.string.fl_connection_error));
            } else {
                // The first failure re-initializes the player and raises errorCount to 1. A second
                // failure before STATE_READY resets the count shows the unknown-error message
                // instead, so there is one retry per successful start.
                if (errorCount == 1) {
                    showControls();
                    showHideError(true, getString(R.string.fl_unknown_error));
                    // Drops the cached stream and page entries for this path after the retry has
                    // also failed.
                    Constants.weakleftRightStreams.get().remove(targetPath);
                    Constants.weakleftleftRightPageContent.get().remove(targetPath);
                    releaseAnalytics(false);
                } else {
                    initializePlayer(mPlayerBundle);
                    errorCount++;
                }
            }
        }
    }

    /**
     * This tracks the play/pause state driven by the overlay fragment, separately from ExoPlayer's
     * own state.
     */
    public enum LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    public void showVideoQualityOptions() {
        try {
            // A null trackSelector or helper throws inside the try and is only logged, so no
            // dialog appears.
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null)
                trackSelectionHelper.showSelectionDialog(getActivity(), this, "video", trackSelector, 0, true, selectedLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAudioSettingOptions() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null)
                trackSelectionHelper.showSelectionDialog(getActivity(), this, "audio", trackSelector, 1, true, selectedLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean canShowAudioSetting() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                // The audio option is offered only when renderer 1 has more than one track group.
                TrackGroupArray audioArrays = mappedTrackInfo.getTrackGroups(1);
                if (audioArrays != null && audioArrays.length > 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
