package com.evberen.tvapp.ui.fragment.player.exoplayer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerControlView;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.fastinterface.NewEpgFragment;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that plays video items (VOD, Live, TVShow, TV program (ProgramEPG))
 * using {@link ExoPlayer}.
 */
public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    public String TAG = this.getClass().getSimpleName();
    public ExoPlayer player;
    public PlaybackOverlayFragment overlayFragment;
    public Object playerResponse;
    public NewEpgFragment epgFragment;
    String subtittleLanguage;
    String audioTrackLanguage;
    public DefaultTrackSelector trackSelector;
    public MappingTrackSelector.MappedTrackInfo newMappedTrackInfo;
    private int bitratekbps;
    private boolean hasPreview = false;
    private boolean initAnalytics = false;
    private TextView playerPreviewTextView;
    private Handler forwardSeekHandler = new Handler();
    private Handler backwardSeekHandler = new Handler();
    private FrameLayout overlayFrame;
    private String sourceScreen = "";
    private int streamPosition = 0;
    private List mStreamList;
    private Context mActivity;
    private long forwardSeek = 0, backwardSeek = 0;
    private String dayCode;
    private FragmentHost mFragmentHost;
    public Object itemObject;
    private boolean isInitPlayer = true;
    private boolean isReInitPlayer = false;
    private boolean isAutoPlay = false;
    private boolean analyticsAutoPlay = false;
    private int playBackState;
    private boolean isOverlayPlayerReadyCalled = false;
    private long startTimeInMillsec = 0;

    private Button playerSettings;
    private boolean isDrm = false;
    private String certificate = "";
    private String adTagUriString = null;
    private boolean isPlayerReady = false;
    private int reason = 0;
    public boolean isAudioTrackLangChanged = false;
    public boolean previousSelectedAudioTrack = false;
    public boolean isAudioTrackChanged = false;
    public boolean isAudioBitrateChanged = false;
    int mgroupindex = 0;
    int subtitlegroupindex = 0;
    public ArrayList<String> audiotrackList = new ArrayList<>();
    ArrayList<String> savedAudiotrackList = new ArrayList<>();
    List<MediaItem.Subtitle> subtitleList = new ArrayList<>();

    @Override
    public void onIsPlayingChanged(boolean playWhenReady) {
        YuppLog.e(TAG, "onIsPlayingChanged isPlaying " + playWhenReady + " playbackstate " + playBackState);
        YuppLog.e(TAG, "onIsPlayingChanged isAudioTrackChanged " + isAudioTrackChanged);
        // Settings data is refreshed only while the player is in STATE_READY and track info and
        // selector both exist.
        if (overlayFragment != null && newMappedTrackInfo != null && trackSelector != null) {
            if (playBackState == Player.STATE_READY) {
                overlayFragment.updateSettingBtnData(ExoPlayerFragmentNew.this, newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList, trackSelector);
            }
        }
        try {

            if (epgFragment != null && null != epgFragment.epg) {
                // Focus goes back to the EPG grid after 200 ms. The null checks are repeated
                // inside the runnable because the fragment or grid may be gone by then.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (epgFragment != null && null != epgFragment.epg) {
                        if (epgFragment.isVisible()) {
                            epgFragment.epg.requestFocus();
                        }
                    }
                }, 200);
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        playBackState = state;
        YuppLog.e(TAG, "onPlaybackStateChanged ::: state -----" + state);

        // The running-player service is notified on every state change while a stream is flagged
        // as playing.
        if (Constants.isStreamPlaying) {
            NavigationUtils.playerRunningService(getValidActivity(), true, null);
        }


        // Analytics receive state changes only after initAnalytics is set.
        if (player != null && initAnalytics) {
            // Duration is not taken during ads. A non-positive duration, including an unset one,
            // is reported as -1.
            if (!player.isPlayingAd())
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlayWhenReadyChanged(isPlayerReady, reason);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlaybackStateChanged(playBackState);


        }
        if (state == Player.STATE_ENDED) {
            // Advance before the checks below, so streamPosition now indexes the next stream of
            // mStreamList.
            streamPosition++;
            if (overlayFragment != null) {
                overlayFragment.stopProgress();
            }
            /*
             * End of the video:
             * if it is a preview, show the preview dialog,
             * else play the next stream or the next item
             *  */
            if (hasPreview) {
                showPreviewDialog(sourceScreen);
                releaseAnalytics(false);
            } else {
                // Further streams of the same item are played in this fragment before moving to a
                // next item.
                if (mStreamList != null && streamPosition < mStreamList.size()) {
                    /*
                     * More streams are available for this item:
                     * play the next one in this fragment itself
                     *  */

                    releaseAnalytics(false);
                    releasePlayerForAutoPlay();
                    // These flags are set before startPlayer so that the next STATE_READY runs the
                    // overlay setup and premium status block for the new stream.
                    isAutoPlay = true;
                    analyticsAutoPlay = true;
                    PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay",
                            analyticsAutoPlay);
                    startPlayer(mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm, certificate);
                } else {

                    /* For EPG items, fetch the next program to auto play */
                    if (itemObject != null && ((itemObject instanceof ProgramEPG) || itemObject instanceof EPG)) {
                        forwardSeek = 0;
                        backwardSeek = 0;
                        isAutoPlay = true;

                        releaseAnalytics(false);
                        analyticsAutoPlay = true;
                        Constants.IS_AUTO_PLAY = true;
                        PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay",
                                analyticsAutoPlay);
                        if (dayCode != null) {
                            // dayCode must hold an integer string or parseInt throws here. A null
                            // dayCode is passed as -1.
                            PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, Integer.parseInt(dayCode), getActivity());
                        } else {
                            PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, -1, getActivity());
                        }

                        // The media player event is sent only if playback had moved past 1 ms.
                        if (player != null && player.getCurrentPosition() > 1) {

                            CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());
                        }


                    } else if (itemObject != null && itemObject instanceof TVShowEpisodes) {

                        releaseAnalytics(false);
                        hidePlayerOverlay();
                        showProgress(false);
                        isAudioTrackLangChanged = false;
                        openUpNextPlayItemFragment(itemObject);

                    } else {
                        // Items with no next stream or next item end the player.
                        endOfPlayer();
                    }
                }
            }
        }

        if (state == Player.STATE_READY) {
            showHidePlayerLoading(false);
            showProgress(false);
            checkPreviewTimer();
            showExoPlayerView(true);
            // Any pending repeated forward or backward seek stops once the player is ready again.
            forwardSeekHandler.removeCallbacks(forwardSeekBar);
            backwardSeekHandler.removeCallbacks(backwardSeekBar);
            // While an ad plays, the content setup below is skipped and runs on a later READY.
            if (player != null && !player.isPlayingAd()) {
                if (hasPreview) {
                    playerPreviewTextView.setVisibility(View.VISIBLE);
                }

                /* premium player initial load */
                if (isInitPlayer) {
                    if (mFragmentHost.getPlayerState() == 1) {
                        if (overlayFragment != null) {
                            overlayFrame.setVisibility(View.VISIBLE);
                            overlayFragment.playerReady();
                            isOverlayPlayerReadyCalled = true;
                            overlayFragment.togglePlayback(true, this);
                            showControls();
                        }
                    }
                    sendPremiumPlayerStatus((byte) 1);
                    sendPremiumPlayerStatus((byte) 2);
                    isInitPlayer = false;
                    startTimeInMillsec = System.currentTimeMillis();
                }
                // Auto play and re-init share the same setup, and both flags are cleared after it
                // so it runs once per transition.
                if (isAutoPlay || isReInitPlayer) {
                    if (mFragmentHost.getPlayerState() == 1) {
                        if (overlayFragment != null) {
                            overlayFrame.setVisibility(View.VISIBLE);
                            overlayFragment.playerReady();
                            isOverlayPlayerReadyCalled = true;
                            overlayFragment.togglePlayback(true, this);
                            showControls();
                        }
                    }
                    sendPremiumPlayerStatus((byte) 1);
                    sendPremiumPlayerStatus((byte) 2);
                    isAutoPlay = false;
                    isReInitPlayer = false;
                }
                // Any exception in the track and analytics block below is only logged. Later steps
                // in the block are then skipped for this READY.
                try {
                    if (player != null && player.getVideoFormat() != null) {
                        // Format.bitrate is in bits per second and is scaled as Mbps × 1024, so
                        // 2,000,000 becomes 2.0 × 1024 = 2048. An unknown bitrate
                        // (Format.NO_VALUE, -1) rounds to 0.
                        bitratekbps = Math.round(player.getVideoFormat().bitrate / 1000000F * 1024f);
                        // The settings button is hidden only when a nonzero bitrate was derived. A
                        // 0 result leaves its visibility as it was.
                        if (bitratekbps != 0) {
                            playerSettings.setVisibility(View.GONE);
                        }

                        if (player != null && player.getAudioFormat() != null) {
                            // Recomputed on every READY. It becomes true only when the saved audio
                            // language matches an entry of audiotrackList, ignoring case.
                            previousSelectedAudioTrack = false;
                            if (audiotrackList != null && audiotrackList.size() > 0 &&
                                    PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").length() != 0 &&
                                    !PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").isEmpty()) {

                                for (int i = 0; i < audiotrackList.size(); i++) {
                                    if (PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage") != null &&
                                            PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage")
                                                    .equalsIgnoreCase(audiotrackList.get(i))) {
                                        audioTrackLanguage = PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage");
                                        YuppLog.e(TAG, "track item :: preferecevalue IF *****");
                                        previousSelectedAudioTrack = true;
                                        break;
                                    }
                                }
                            } else if (audiotrackList.size() != 0) {
                                previousSelectedAudioTrack = false;
                            }

                            // Reapplies a subtitle override on renderer index 2, track 0 of group
                            // subtitlegroupindex, each time playback becomes ready. This happens
                            // only when subtitles exist and a subtitle language is set.
                            if (newMappedTrackInfo != null && trackSelector != null && subtitleList.size() > 0 && subtittleLanguage != null) {
                                TrackGroupArray trackGroups2 = newMappedTrackInfo.getTrackGroups(2);
                                DefaultTrackSelector.SelectionOverride selectionOverride2 = new DefaultTrackSelector.SelectionOverride(subtitlegroupindex, 0);
                                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(2, trackGroups2, selectionOverride2));
                            }
                            // With no saved audio language and no change in progress, the language
                            // of the playing audio format becomes the saved preference.
                            if (PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").length() == 0 &&
                                    PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage").isEmpty() && !isAudioTrackLangChanged) {
                                isAudioTrackLangChanged = true;
                                audioTrackLanguage = buildLanguageString(player.getAudioFormat());
                                PreferenceUtils.instance(getActivity()).setStringPreference("audiotracklanguage", audioTrackLanguage);

                            } else if (!previousSelectedAudioTrack && audiotrackList.size() != 0) {
                                audioTrackLanguage = buildLanguageString(player.getAudioFormat());
                                PreferenceUtils.instance(getActivity()).setStringPreference("audiotracklanguage", audioTrackLanguage);
                            } else if (audiotrackList.size() > 0) {
                                audioTrackLanguage = PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage");
                            }
                        }
                        YuppAnalytics.getInstance(getActivity()).setBitrate(bitratekbps);
                        if (isAudioBitrateChanged) {
                            YuppAnalytics.getInstance(getActivity()).setBitrateEvent(bitratekbps);
                            isAudioBitrateChanged = false;
                        }
                        YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).updateBitrate(bitratekbps);
                        YuppLog.e(TAG, "isAudioTrackLangChanged :: " + isAudioTrackLangChanged);
                        // Audio track names are reported once and then both change flags are
                        // reset. Items without named audio tracks report "-1".
                        if (audioTrackLanguage != null && audiotrackList.size() != 0) {
                            YuppAnalytics.getInstance(getActivity()).sendAudioTrackNames(audioTrackLanguage, isAudioTrackChanged);
                            isAudioTrackChanged = false;
                            isAudioTrackLangChanged = false;
                        } else {
                            YuppAnalytics.getInstance(getActivity()).sendAudioTrackNames("-1", false);
                        }

                        if (audioTrackLanguage != null && audiotrackList.size() != 0) {
                            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateAudioTrackLang(audioTrackLanguage);
                        }
                        overlayFragment.updateSettingBtnData(ExoPlayerFragmentNew.this, newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList, trackSelector);

                        YuppLog.e(TAG, "bitratekbps :: " + bitratekbps);
                    }
                } catch (Exception e) {

                    YuppLog.e(TAG, "Exception :: playerstatechnaged " + e.getMessage());
                }

            }
        }

        // The progress indicator is shown while buffering and hidden again on STATE_READY.
        if (state == Player.STATE_BUFFERING) {
            showProgress(true);
        }
    }

    /**
     * Stores in mgroupindex the audio group whose track name contains the saved language. When
     * several match, the last one wins, and when none match the previous value stays.
     */
    public void getSelectedAudioTrackPosition(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {

        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            int trackType = mappedTrackInfo.getRendererType(rendererIndex);
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);


            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                for (int trackIndex = 0; trackIndex < trackGroups.get(groupIndex).length; trackIndex++) {
                    CustomTrackNameProvider trackNameProvider = new CustomTrackNameProvider(getResources());
                    String trackName = trackNameProvider.getTrackName(trackGroups.get(groupIndex).getFormat(trackIndex));
                    mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex);
                    if (trackType == C.TRACK_TYPE_AUDIO) {
                        if (trackName.contains(PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage"))) {
                            mgroupindex = groupIndex;

                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds audiotrackList from each audio renderer and skips empty, "Unknown" and "Stereo"
     * names. trackSelector must be non-null.
     */
    public void getPlayerAudioTrackName(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            int trackType = mappedTrackInfo.getRendererType(rendererIndex);
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            parameters.getSelectionOverride(rendererIndex, trackGroups);
            if (trackType == C.TRACK_TYPE_AUDIO) {
                audiotrackList.clear();
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    for (int trackIndex = 0; trackIndex < trackGroups.get(groupIndex).length; trackIndex++) {
                        CustomTrackNameProvider trackNameProvider = new CustomTrackNameProvider(getResources());
                        String trackName = trackNameProvider.getTrackName(trackGroups.get(groupIndex).getFormat(trackIndex));
                        mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex);

                        if (!trackName.isEmpty() && !trackName.equalsIgnoreCase("Unknown") && !trackName.equalsIgnoreCase("Stereo"))
                            audiotrackList.add(trackName);
                    }

                }
                // savedAudiotrackList is appended to and not cleared here, so it keeps entries
                // from earlier calls.
                savedAudiotrackList.addAll(audiotrackList);
            }

        }

    }


    /**
     * Returns the language display name in the device's default locale, for example "en" gives
     * "English" under an English locale. It returns null for an empty or undetermined language, or
     * when the lookup throws.
     */
    private String buildLanguageString(Format format) {

        try {
            // We are only interested in the language here.
            String language;
            language = format.language;
            if (TextUtils.isEmpty(language) || C.LANGUAGE_UNDETERMINED.equals(language)) {
                return null;
            }
            // On API 21 and above the value is parsed as a BCP 47 tag such as "en-US". Below that
            // it is used as a plain language code.
            Locale localizedLanguage = Util.SDK_INT >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
            return localizedLanguage.getDisplayName();

        } catch (Exception e) {
            return null;
        }
    }


}
