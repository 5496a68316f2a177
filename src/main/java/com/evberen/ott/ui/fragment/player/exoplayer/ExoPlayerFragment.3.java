package com.evberen.ott.ui.fragment.player.exoplayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.google.common.collect.ImmutableList;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

public class ExoPlayerFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private String localPollKey;

    private DefaultTrackSelector trackSelector;

    private boolean resumeState;


    private FragmentActivity mActivity;

    private final String TAG;

    private FrameLayout activeScreenFrame;
    private FrameLayout subscriptionFrame;
    private FrameLayout contentRatingFrame;
    private TextView subscribeChannelName;
    private TextView subscribeMessage;
    private TextView subscribeSubTitle;
    private TextView contentRatingDescTV;
    private TextView contentRatingTV;
    private AppCompatTextView browseText;
    private AppCompatTextView errorTextView;
    private ImageView waterMarkIV;
    private ImageView channelIcon;
    private ImageView channelIconGradient;
    private FrameLayout adFrameLayout;
    private Button skipIntroButton;

    private boolean isSkipIntoClicked;
    private int introStartTime;
    private int introEndTime;

    public String klikkAnalyticsSessionId;
    public boolean isKlikVideoViewSent;
    public boolean isKlikVideoImpressionSent;

    private String selectedLanguage;

    private FragmentHost mFragmentHost;

    private boolean initAnalytics;
    private boolean isPlayerReady;
    private int reason;

    private int playBackState;

    private boolean isReInitPlayer;

    private View container;

    private StreamResponse.SessionInfo sessionInfo;

    private boolean isStartPlayerCalled;

    private PlayerView simpleExoPlayerView;
    public ExoPlayer player;


    private USAnalytics mUsAnalytics;


    private ImageView playIcon;

    public FrameLayout overlayFrame;

    /**
     * Catch days fragment
     */
    public FrameLayout catch_days_fragment;

    /**
     * Live Overlay Details Fragment integrated to active screen.
     */
    public FrameLayout live_overlay_fragment;

    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;

    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;

    private AudioEventManager audioEventManager;

    private long seekPosition;

    private boolean streamEndCalled;

    private Bundle mPlayerBundle;

    private long lastRewindPosition;

    private long onStopCalledTime;
    private long time_interval;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.container = inflater.inflate(R.layout.fl_player_exoplayer, container, false);

        setHasOptionsMenu(true);

        mPlayerBundle = new Bundle();

        // Player View
        setPlayerView(this.container);

        playIcon = (ImageView) this.container.findViewById(R.id.play_icon);

        overlayFrame = (FrameLayout) this.container.findViewById(R.id.playback_overlay_fragment);

        //Catch days fragment
        catch_days_fragment = (FrameLayout) this.container.findViewById(R.id.catch_days_fragment);

        //Live Overlay Fragment integrated in active screen
        live_overlay_fragment = (FrameLayout) this.container.findViewById(R.id.live_overlay_fragment);

        // Screen Component Initialization
        this.browseText = (AppCompatTextView) this.container.findViewById(R.id.browse_text);
        this.errorTextView = (AppCompatTextView) this.container.findViewById(R.id.error_text_view);
        this.channelIcon = (ImageView) this.container.findViewById(R.id.channel_icon);
        this.channelIconGradient = (ImageView) this.container.findViewById(R.id.channel_icon_gradient);
        this.activeScreenFrame = (FrameLayout) this.container.findViewById(R.id.active_screen_frame);
        this.subscriptionFrame = (FrameLayout) this.container.findViewById(R.id.subscription_frame);
        this.subscribeChannelName = (TextView) this.container.findViewById(R.id.subscribe_channel_name);
        this.subscribeMessage = (TextView) this.container.findViewById(R.id.subscribe_message);
        this.subscribeSubTitle = (TextView) this.container.findViewById(R.id.subscribe_subtitle);
        this.contentRatingFrame = (FrameLayout) this.container.findViewById(R.id.content_rating_frame);
        this.contentRatingDescTV = (TextView) this.container.findViewById(R.id.content_rating_desc_TV);
        this.contentRatingTV = (TextView) this.container.findViewById(R.id.content_rating_TV);
        this.waterMarkIV = (ImageView) this.container.findViewById(R.id.watermark_IV);
        this.skipIntroButton = (Button) this.container.findViewById(R.id.skip_intro_btn);
        this.adFrameLayout = (FrameLayout) this.container.findViewById(R.id.adsFrame);

        isSkipIntoClicked = false;
        introStartTime = 0;
        introEndTime = 0;

        isKlikVideoViewSent = false;
        isKlikVideoImpressionSent = false;

        // Hides the host progress bar only when the host is a PlayerActivity.
        if (mActivity instanceof PlayerActivity) {
            ((PlayerActivity) mActivity).showProgressBar(false);
        }
        showProgress(false);

        this.container.setVisibility(View.INVISIBLE);

        simpleExoPlayerView.setUseArtwork(true);

        // This static flag is reset each time the view is created.
        Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI = false;

        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Failures are swallowed here, so mUsAnalytics and audioEventManager can stay null
            // afterwards.
            this.mUsAnalytics = USAnalytics.getInstance(mActivity);
            audioEventManager = new AudioEventManager(mActivity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        // albumTitle may be null; string concatenation then logs "null".
        OttCLog.e("onMediaMetadataChanged", "onMediaMetadataChanged " + mediaMetadata.albumTitle);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding is considered only after playback was started once and while attached.
        if (isAdded() && isStartPlayerCalled) {
            checkCondition();
        }
    }

    private void checkCondition() {
        // Reloads only when more than time_interval ms have passed since onStopCalledTime. Only
        // the FIRETV branch of onStop records that time.
        if (System.currentTimeMillis() - onStopCalledTime > time_interval) {
            OttCLog.e("checkCondition", "True");
            // Players are released and rebuilt in onStop/onStart only above API 23, and in
            // onPause/onResume at 23 and below. From API 24 the activity can stay visible while
            // paused in multi-window mode. Both pairs must keep the same split or a player is
            // released twice or never rebuilt.
            if (Util.SDK_INT > 23) {
                // Acts only when the host reports a state above zero, the same gate used before
                // release in onStop.
                if (mFragmentHost.getPlayerCurrentState() > 0) {
                    ((PlayerActivity) mActivity).reloadPlayer();
                    startPlayerInteraction();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeState = true;

        registerAudioFocus();

        playIcon.setVisibility(View.INVISIBLE);

        // Only a player that onPause released (player == null) is rebuilt here, and only once
        // playback has been started.
        if (this.isAdded() && isStartPlayerCalled) {
            if (Util.SDK_INT <= 23) {
                if (player == null) {
                    if (mFragmentHost.getPlayerCurrentState() > 0) {
                        ((PlayerActivity) mActivity).reloadPlayer();
                    }
                }
            }
        }

        registerAudioPlugV21(true);

        registerAudioPlugV23(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumeState = false;
        if (isAdded()) {
            if (player != null)
                player.pause();

            unRegisterAudioFocus();
            if (Util.SDK_INT <= 23) {
                if (mFragmentHost.getPlayerCurrentState() > 0) {
                    if (player != null) {
                        // The position is saved before release so the rebuilt player can resume
                        // from it. isReInitPlayer marks that a new player must be built.
                        seekPosition = player.getContentPosition();
                        player.release();
                        player = null;
                        isReInitPlayer = true;
                    }
                }
            }

            // Runs only when the player was not released above. Analytics are closed and playback
            // is held off.
            if (player != null) {
                releaseAnalytics(true);
                player.setPlayWhenReady(false);
            }
        }

        registerAudioPlugV23(false);
        registerAudioPlugV21(false);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (isAdded()) {
            if (player != null)
                player.pause();
            if (Util.SDK_INT > 23) {
                if (mFragmentHost.getPlayerCurrentState() > 0) {
                    if (player != null) {
                        // The position is saved before the player is possibly released below.
                        seekPosition = player.getContentPosition();

                        // On FIRETV the player is paused and kept rather than released. The stop
                        // time is stored so onStart can decide whether a reload is needed.
                        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
                            onStopCalledTime = System.currentTimeMillis();
                            if (player != null) {
                                player.setPlayWhenReady(false);
                            }

                        } else {
                            player.release();
                            player = null;
                            removePlayerInteraction();
                            isReInitPlayer = true;
                            // The rewind position is cleared along with the released player.
                            lastRewindPosition = 0;
                        }

                    }
                }
            }

            // These static flags are cleared on every stop, so they never carry over into the next
            // playback.
            Constants.IS_FROM_START_OVER_LIVE = false;
            Constants.AUTO_PLAY = false;
        }

        resumeState = false;

        // Reports the stream end at most once per stop. The session poll key wins over
        // localPollKey, and the return keeps both from being sent. Null or empty keys send
        // nothing.
        if (!streamEndCalled) {
            if (sessionInfo != null) {
                String streamPollKey = sessionInfo.getStreamPollKey();
                if (streamPollKey != null && !streamPollKey.equalsIgnoreCase("")) {
                    currentStreamEnd(streamPollKey);
                    return;
                }
            }
            if (localPollKey != null && !localPollKey.equalsIgnoreCase("")) {
                currentStreamEnd(localPollKey);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterAudioFocus();
        removeAllHandlers();
        showProgress(false);
        // The player is stopped and released, with any exception ignored. The field itself is left
        // set.
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /********************************* Multi language audio support **********************************/

    @Override
    public void onTracksChanged(Tracks tracks) {

        for (Tracks.Group trackGroup : tracks.getGroups()) {

            boolean trackGroupSelected = trackGroup.isSelected();
            boolean trackGroupIsSupported = trackGroup.isSupported();

            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                boolean isSupported = trackGroup.isTrackSupported(trackIndex);
                boolean isTrackSelected = trackGroup.isTrackSelected(trackIndex);
                Format format = trackGroup.getTrackFormat(trackIndex);
                // Keeps the language of the last selected audio track across all groups. If no
                // audio track is selected, the previous value stays.
                if (MimeTypes.isAudio(format.sampleMimeType) && isTrackSelected) {
                    selectedLanguage = format.language;
                }
            }
        }

        ImmutableList<Tracks.Group> trackGroups = tracks.getGroups();
        // This is a reference check, so the unsupported-track toasts show once per new group list,
        // not on every callback. The list is remembered only when a track selector exists.
        if (trackGroups != lastSeenTrackGroupArray) {
            if (trackSelector != null) {
                mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.fl_error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.fl_error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // A new session id is generated on every play/pause transition, both start and stop.
        klikkAnalyticsSessionId = generateRandomStringByUUID();
        if (!((PlayerActivity) mActivity).isAdPlaying) {
            // The impression event is skipped while an ad plays and after it has been sent once.
            if (!isKlikVideoImpressionSent) handleKlikkAnalytics("video_impression");
        }
        if (isPlaying) {
            if (player != null && player.getVideoFormat() != null) {
                // Example: a 2,000,000 bit/s format gives 2.0, then 2.0 * 1024 = 2048, which is
                // reported as the kbps value.
                float videoBandwidth = ((float) player.getVideoFormat().bitrate)/1000000;
                int valueInKbps = Math.round(videoBandwidth * 1024f);
                YuppAnalytics.getInstance(getActivity()).setBitrateEvent(valueInKbps);
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(valueInKbps);
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        isPlayerReady = playWhenReady;
        this.reason = reason;
        OttCLog.e(TAG, "onPlayWhenReadyChanged ::: state -----" + reason);
        if (player != null && initAnalytics) {
            if (!player.isPlayingAd()) {
                // A zero or negative duration, such as an unknown one, is reported as -1. Ad
                // duration is never sent as total duration.
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            }
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlayWhenReadyChanged(isPlayerReady, reason);
            // Forwards the last stored playBackState together with the new play-when-ready value
            // and reason.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlaybackStateChanged(playBackState);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
         // getWindow(0) needs at least one window, so empty timelines are ignored.
         if (timeline.isEmpty())
            return;
        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(0, window);
        boolean isDynamic = window.isDynamic;
        boolean isSeekable = window.isSeekable;
        long windowDuration = window.getDurationMs();
        // 5 * 60 * 1000 = 300000 ms, a five-minute live window.
        if (isDynamic && isSeekable && windowDuration > 5 * 60 * 1000) {
            ClientConfiguration.IS_DVR_AVAILABLE = false;
            OttCLog.d("ExoPlayer", "DVR is supported with a live window of " + windowDuration + " ms");
        } else if (isDynamic) {
            ClientConfiguration.IS_DVR_AVAILABLE = false;
            OttCLog.d("ExoPlayer", "Live stream without DVR");
        } else {
            ClientConfiguration.IS_DVR_AVAILABLE = false;
            OttCLog.d("ExoPlayer", "Not a live stream");
        }
    }

}
