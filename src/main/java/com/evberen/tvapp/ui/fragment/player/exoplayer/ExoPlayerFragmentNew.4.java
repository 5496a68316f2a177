package com.evberen.tvapp.ui.fragment.player.exoplayer;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerControlView;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.Stream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fragment that hosts the ExoPlayer and reacts to its callbacks. It advances through stream lists
 * or autoplay at the end of playback, retries after errors, and pushes bitrate and track language
 * to analytics.
 */
public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
        JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    public String TAG = getClass().getSimpleName();

    public ExoPlayer player;
    private Context mActivity;
    private FrameLayout overlayFrame;
    private Button playerSettings;
    private TextView playerPreviewTextView;
    private FragmentHost mFragmentHost;
    public DefaultTrackSelector trackSelector;
    public MappingTrackSelector.MappedTrackInfo newMappedTrackInfo;
    public Object itemObject;
    private String dayCode;
    private Bundle mPlayerBundle;
    private List mStreamList;
    public Object playerResponse;
    public int mPlayerType;

    private boolean needRetrySource;

    public PlaybackOverlayFragment overlayFragment;

    private boolean hasPreview = false;
    private boolean initAnalytics = false;

    private String sourceScreen = "";
    /**
     * This is the index into mStreamList of the entry that is playing. Each end of playback
     * increments it.
     */
    private int streamPosition = 0;
    private long forwardSeek = 0;
    private long backwardSeek = 0;

    private Handler forwardSeekHandler = new Handler();

    private Handler backwardSeekHandler = new Handler();

    /**
     * This stays true until the first ready state, which triggers the one-time overlay setup and
     * timing.
     */
    private boolean isInitPlayer = true;
    private boolean isReInitPlayer = false;

    private boolean isAutoPlay = false;


    private boolean analyticsAutoPlay = false;

    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;

    private boolean isOverlayPlayerReadyCalled = false;

    private long startTimeInMillsec = 0L;
    private boolean isDrm = false;
    private String certificate = "";
    private String adTagUriString = null;
    private boolean mBehindLiveWindow = false;
    private int playBackState;
    private boolean isPlayerReady = false;
    private int reason = 0;
    private int bitratekbps;
    String audioTrackLanguage;
    String subtittleLanguage;
    public boolean isAudioTrackLangChanged = false;
    public boolean previousSelectedAudioTrack = false;

    public boolean isAudioTrackChanged = false;
    public boolean isAudioBitrateChanged = false;


    /**
     * This is the subtitle group index used for the renderer-2 override on each ready state.
     */
    int subtitlegroupindex = 0;
    public ArrayList<String> audiotrackList = new ArrayList<>();
    List<MediaItem.Subtitle> subtitleList = new ArrayList<>();

    /**
     * Indicates whether the player is in playing, paused, buffering or idle state
     */
    public enum LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    @Override
    public void onPlayWhenReadyChanged(boolean isReady, int state) {
        isPlayerReady = isReady;
        reason = state;
        YuppLog.e(TAG, "onPlayWhenReadyChanged ::: state -----" + state);
        if (player != null && initAnalytics) {
            if (!player.isPlayingAd()) {
                // A non-positive duration, for example while it is still unknown, is reported as
                // -1. The update is skipped during ads so the ad's duration is not recorded.
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            }
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlayWhenReadyChanged(isPlayerReady, reason);
            // The cached playBackState field is forwarded, not the callback argument.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlaybackStateChanged(playBackState);
        }
        // Playback-state constants are compared against the second callback argument. Only an
        // exact match runs each of the three branches below.
        if (state == Player.STATE_ENDED) {
            // This advances to the next entry of mStreamList. The bound check below decides
            // whether another entry remains.
            streamPosition++;
            if (overlayFragment != null)
                overlayFragment.stopProgress();

            // Preview content ends in the preview dialog and never auto-advances.
            if (hasPreview) {
                showPreviewDialog(sourceScreen);
                releaseAnalytics(false);
            } else {
                // Another entry remains, so playback restarts from the same list at seek 0, with
                // autoplay recorded in preferences for analytics.
                if (mStreamList != null && streamPosition < mStreamList.size()) {
                    releaseAnalytics(false);
                    releasePlayerForAutoPlay();
                    isAutoPlay = true;
                    analyticsAutoPlay = true;
                    PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay);
                    startPlayer(mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm, certificate);
                } else {

                    // For EPG items the next programme is requested. A null dayCode is passed as
                    // -1, and a non-numeric dayCode throws NumberFormatException.
                    if (itemObject != null && (itemObject instanceof ProgramEPG || itemObject instanceof EPG)) {
                        forwardSeek = 0L;
                        backwardSeek = 0L;
                        isAutoPlay = true;
                        releaseAnalytics(false);
                        analyticsAutoPlay = true;
                        Constants.IS_AUTO_PLAY = true;
                        PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay);
                        if (dayCode != null)
                            PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, Integer.parseInt(dayCode), getActivity());
                        else
                            PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, -1, getActivity());

                        // The media event is sent only when the position is past 1 ms.
                        if (player != null && player.getCurrentPosition() > 1){
                            CTAnalyticsUtils.getInstance().
                                    mediaplayerEvents(getActivity(),
                                            NavigationUtils.getContentSectionCode(),
                                            itemObject, sourceScreen, NavigationUtils.getSectionPage(),
                                            player.getCurrentPosition());
                        }

                    } else if (itemObject != null && itemObject instanceof TVShowEpisodes) {
                        releaseAnalytics(false);
                        hidePlayerOverlay();
                        showProgress(false);
                        isAudioTrackLangChanged = false;
                        openUpNextPlayItemFragment(itemObject);
                    } else
                        endOfPlayer();
                }
            }
        }
        if (state == Player.STATE_READY) {
            showHidePlayerLoading(false);
            showProgress(false);
            showExoPlayerView(true);
            // Pending seek runnables are cancelled once playback is ready, so queued seeks do not
            // fire after buffering ends.
            forwardSeekHandler.removeCallbacks(forwardSeekBar);
            backwardSeekHandler.removeCallbacks(backwardSeekBar);
            if (player != null && !player.isPlayingAd()) {
                if (hasPreview)
                    playerPreviewTextView.setVisibility(View.VISIBLE);

                //Capture first time
                if (isInitPlayer) {
                    checkPreviewTimer();
                    // The overlay is shown only when the host reports player state 1 and the
                    // overlay fragment exists.
                    if (mFragmentHost.getPlayerState() == 1 && overlayFragment != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                        overlayFragment.playerReady();
                        isOverlayPlayerReadyCalled = true;
                        overlayFragment.togglePlayback(true, this);
                        showControls();
                    }
                    sendPremiumPlayerStatus((byte) 1);
                    sendPremiumPlayerStatus((byte) 2);
                    isInitPlayer = false;
                    startTimeInMillsec = System.currentTimeMillis();
                }

                //Capture Auto play
                if (isAutoPlay || isReInitPlayer) {
                    if (mFragmentHost.getPlayerState() == 1 && overlayFragment != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                        overlayFragment.playerReady();
                        isOverlayPlayerReadyCalled = true;
                        overlayFragment.togglePlayback(true, this);
                        showControls();
                    }
                    sendPremiumPlayerStatus((byte) 1);
                    sendPremiumPlayerStatus((byte) 2);
                    isAutoPlay = false;
                    isReInitPlayer = false;
                }

                // Every exception in this block is logged and swallowed. If one is thrown partway
                // through, for example by requireNonNull when there is no audio format, the
                // remaining analytics updates and the overlay settings refresh are skipped for
                // this ready event.
                try {

                    if (player != null) {
                        if (player.getVideoFormat() != null) {
                            // Format.bitrate is in bits per second, so 2,500,000 becomes 2.5 ×
                            // 1024 = 2560 here. An unknown bitrate of -1 rounds to 0, and then the
                            // settings button below is left as it is.
                            bitratekbps = Math.round(1024 * ((player.getVideoFormat().bitrate / 1000000F)));

                            // The settings button is hidden only when a bitrate was derived.
                            if (bitratekbps != 0) {
                                playerSettings.setVisibility(View.GONE);
                            }
                            previousSelectedAudioTrack = false;
                            // A stored language is adopted only if it equals one of
                            // audiotrackList, ignoring case. previousSelectedAudioTrack records
                            // whether it matched.
                            if (audiotrackList.size() > 0 && PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").length() != 0 && !PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").isEmpty()) {
                                for (int i = 0; i < audiotrackList.size(); i++) {
                                    if (PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage") != null && PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").equalsIgnoreCase(audiotrackList.get(i))) {
                                        audioTrackLanguage = PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage");
                                        YuppLog.e(TAG, "track item :: preferecevalue IF *****");
                                        previousSelectedAudioTrack = true;
                                        break;
                                    }
                                }
                            } else if (audiotrackList.size() != 0) {
                                previousSelectedAudioTrack = false;
                            }

                            if (newMappedTrackInfo != null && trackSelector != null && subtitleList.size() > 0 && subtittleLanguage != null) {
                                // Renderer index 2 is used for subtitles here. The override
                                // selects track 0 of group subtitlegroupindex in that renderer.
                                TrackGroupArray subtitletrackgroups = newMappedTrackInfo.getTrackGroups(2);
                                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(subtitlegroupindex, 0);
                                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(2, subtitletrackgroups, override));

                            }
                            // There are three outcomes. If no language is stored yet, the current
                            // audio format's language is stored once. If the stored language
                            // matches none of audiotrackList, it is overwritten with the current
                            // one. Otherwise the stored language is kept.
                            if (PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").length() == 0 && PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").isEmpty() && !isAudioTrackLangChanged) {
                                isAudioTrackLangChanged = true;
                                audioTrackLanguage = buildLanguageString(Objects.requireNonNull(this.player.getAudioFormat()));
                                PreferenceUtils.instance(getActivity()).setStringPreference("audiotracklanguage", audioTrackLanguage);
                            } else if (!previousSelectedAudioTrack && audiotrackList.size() != 0) {
                                audioTrackLanguage = buildLanguageString(Objects.requireNonNull(this.player.getAudioFormat()));
                                PreferenceUtils.instance(getActivity()).setStringPreference("audiotracklanguage", audioTrackLanguage);
                            } else {
                                if (audiotrackList.size() > 0) {
                                    audioTrackLanguage = PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage");
                                }

                            }

                            YuppAnalytics.getInstance(mActivity).setBitrate(bitratekbps);

                            // The bitrate-change event is sent once per isAudioBitrateChanged
                            // flag, then the flag is cleared.
                            if (isAudioBitrateChanged) {
                                YuppAnalytics.getInstance(mActivity).setBitrateEvent(bitratekbps);
                                isAudioBitrateChanged = false;
                            }

                            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(bitratekbps);
                            // "-1" with false is reported when no language is known or there are
                            // no audio tracks.
                            if (audioTrackLanguage != null && audiotrackList.size() != 0) {
                                YuppAnalytics.getInstance(mActivity).sendAudioTrackNames(audioTrackLanguage, isAudioTrackChanged);
                            } else {
                                YuppAnalytics.getInstance(mActivity).sendAudioTrackNames("-1", false);
                            }
                            if (audioTrackLanguage != null && audiotrackList.size() != 0) {
                                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateAudioTrackLang(audioTrackLanguage);
                            }
                            overlayFragment.updateSettingBtnData(this, newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList, trackSelector);
                        }
                    }
                } catch (Exception e) {
                    YuppLog.e(TAG, "Exception :: playerstatechnaged " + e.getMessage());
                }


            }


        }


        if (state == Player.STATE_BUFFERING) {
            showProgress(true);
        }
        updateButtonVisibilities();
    }


    @Override
    public void onPlayerError(PlaybackException error) {
        YuppLog.e(TAG, "onPlayerError ::" + error.errorCode);
        Throwable exception = error.getCause();
        // getString needs an attached fragment, so nothing here runs after the fragment is
        // detached.
        if (isAdded()) {
            String errorString = null;
            if (Constants.isStreamPlaying) {
                NavigationUtils.playerRunningService(getValidActivity(), true, null);
            }

            Constants.isYuppContentPlayerError = true;
            // These are PlaybackException error codes. Code 2004 gets a message only when the
            // cause is InvalidResponseCodeException. Unlisted codes leave errorString null, so no
            // error is sent to analytics and showHideError receives null.
            switch (error.errorCode) {
                case 1000:
                    errorString = "UnSpecified Error";
                    break;
                case 2001:
                    errorString = "Socket Timeout Exception";
                    break;
                case 2004:
                    if (exception instanceof HttpDataSource.InvalidResponseCodeException)
                        errorString = exception.getMessage();
                    break;
                case 4001:
                case 4002:
                case 4003:
                case 4004:
                case 4005:
                case 5001:
                case 6006:
                case 6004:
                    if (exception instanceof MediaCodecRenderer.DecoderInitializationException) {
                        // Special case for decoder initialization failures.
                        MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) exception;
                        if (decoderInitializationException.codecInfo == null) {
                            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                                errorString = getString(com.evberen.androidtv.R.string.error_querying_decoders);
                            } else if (decoderInitializationException.secureDecoderRequired) {
                                errorString = getString(com.evberen.androidtv.R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                            } else {
                                errorString = getString(com.evberen.androidtv.R.string.error_no_decoder, decoderInitializationException.mimeType);
                            }
                        } else {
                            errorString = getString(com.evberen.androidtv.R.string.error_instantiating_decoder, decoderInitializationException.codecInfo);
                        }
                    } else {
                        errorString = getString(com.evberen.androidtv.R.string.error_renderer_exoplayer);
                    }
                    break;
                default:
                    errorString = null;
            }
            if (errorString != null) {
                YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).updateError(errorString);
            }
            // The reference is dropped before any retry so that a fresh player is built.
            // needRetrySource is set on every error path.
            player = null;
            needRetrySource = true;
            // Falling behind the live window clears the resume position, so the reinitialised
            // player does not seek back into the expired window.
            if (isBehindLiveWindow(error)) {
                mBehindLiveWindow = true;
                clearResumePosition();
                AnalyticsUtils.getInstance().trackLocalyticsBehindLiveWindowEvent();
                initializePlayer(mPlayerBundle);
            } else if (isTokenExpired(error) && Constants.RETRY_COUNT < 3 && mPlayerType == 1) {
                updateStreamUrl();
            } else {
                releaseAnalytics(false);
                updateResumePosition();
                updateButtonVisibilities();
                showControls();
                showHideError(true, errorString);
                Constants.RETRY_COUNT = 0;
            }
        }
    }

    private void updateStreamUrl() {
        YuppLog.e("tokenExpired", "trying to update stream" + Constants.RETRY_COUNT);
        Constants.RETRY_COUNT = Constants.RETRY_COUNT + 1;
        if (itemObject != null) {
            PlayerUtils.getStreamResponse(itemObject, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object itemObject, Object playerResponse) {
                    // Only ContinueWatching and SearchItem are replaced by the item from the
                    // response, so later retries and autoplay use it. Other item types are kept.
                    if (ExoPlayerFragmentNew.this.itemObject instanceof ContinueWatching || ExoPlayerFragmentNew.this.itemObject instanceof SearchItem) {
                        ExoPlayerFragmentNew.this.itemObject = itemObject;
                    }

                    if (playerResponse instanceof ChannelStreamResponse) {
                        ChannelStreamResponse response = ((ChannelStreamResponse) playerResponse);
                        List<Stream> streams = response.getStreams();
                        // Only the first stream's type, ad details and URL drive the restart.
                        if (response != null && streams != null && streams.get(0) != null) {

                            int seek;
                            try {
                                // The continue-watching seek, already in milliseconds, is
                                // preferred when positive. Otherwise getSeek() is treated as
                                // seconds, so 90 becomes 90000. Any exception on the
                                // continue-watching path falls back to the same conversion.
                                if (response.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() > 0)
                                    seek = response.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                                else
                                    seek = response.getSeek() * 1000;
                            } catch (Exception e) {
                                seek = response.getSeek() * 1000;
                            }
                            // For mp4, the whole list is passed so the end-of-stream handler can
                            // advance through it. Other types pass only the first stream's URL. A
                            // refreshed stream always starts without DRM and with an empty
                            // certificate.
                            if (streams.get(0).getSType().equalsIgnoreCase("mp4")) {
                                startPlayer(streams, PlayerUtils.getAdUrl(streams.get(0).getAdDetails()), itemObject, seek, playerResponse, dayCode, false, "");
                            } else
                                startPlayer(streams.get(0).getStreamUrl(), PlayerUtils.getAdUrl(streams.get(0).getAdDetails()), itemObject, seek, playerResponse, dayCode, false, "");

                        }
                    }
                }

                @Override
                public void artUrl(String url, boolean isOverLayBackdrop) {

                }
            });
        }
    }


    @Override
    public void onFragmentPlayPause(int position, Boolean playPause) {
        YuppLog.e(TAG, "#onFragmentPlayPause:: position-" + position
                + " ::playPause-" + playPause + " ::mPlaybackState-" + mPlaybackState.toString());

        if (position == 0 || mPlaybackState == LeanbackPlaybackState.IDLE) {
            mPlaybackState = LeanbackPlaybackState.IDLE;
        }

        // The state is recorded before resuming or pausing, so mPlaybackState always reflects the
        // last request.
        if (playPause) {
            mPlaybackState = LeanbackPlaybackState.PLAYING;
            resumeContent();
        } else {
            mPlaybackState = LeanbackPlaybackState.PAUSED;
            pauseContent();
        }
    }

}
