package com.evberen.ott.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.PlayerControlView;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that hosts the ExoPlayer for PlayerActivity. It drives remote-key seeking, polling, the
 * EPG check and HDMI audio handling through its own Handlers, and it fronts the overlay, ad and
 * analytics callbacks.
 */
public class ExoPlayerFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    private final String TAG = "ExoPlayerFragment";
    private final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder( /* context= */ getContext()).build();
    private final Map<String, String> analyticsAttributes = new HashMap<>();
    private final Handler mHandler = new Handler();
    /**
     * Handlers made without a Looper bind to the thread that constructs the fragment, so their
     * runnables run on that thread.
     */
    private final Handler forwardSeekHandler = new Handler(), backwardSeekHandler = new Handler(), forwardSeekToHandler = new Handler(), backwardSeekToHandler = new Handler(), communicatePollingHandler = new Handler();
    private Handler mainHandler;
    private final boolean isAdPlaying = false;
    private final Handler mPlayerInteractionHandler = new Handler(), mPlayerPauseResumeHandler = new Handler();
    private final Handler streamPollHandler = new Handler();
    private final Runnable streamPollRunnable = () -> sendStreamPlayerStatus((byte) 2);
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            OttCLog.e(TAG, "####ACTION_HDMI_AUDIO_PLUG ::: " + action);
            if ("android.media.action.HDMI_AUDIO_PLUG".equals(action)) {
                OttCLog.d(TAG, "@@@ ACTION_HDMI_AUDIO_PLUG ::: " + intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1));
                // Plug state 1 means HDMI audio is connected. Any other value passes true, and
                // that includes -1 when the extra is missing.
                togglePlayer(intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1) != 1);
            }
        }
    };
    private final Runnable epgCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkRequestEPG();
            if (epgCheckHandler != null) {
                try {
                    // A failure here is swallowed so that the loop keeps running.
                    updatePosition();
                } catch (Exception e) {

                }
                // Remove the pending post first so that only one check is ever queued. The loop
                // repeats every second until epgCheckHandler becomes null.
                epgCheckHandler.removeCallbacks(epgCheckRunnable);
                epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            }
        }
    };
    public ExoPlayer player;
    public PlaybackOverlayFragment overlayFragment;
    public String klikkAnalyticsAssetId = "", klikkAnalyticsPartnerId = "", klikkAnalyticsUrl = "", klikkAnalyticsSessionId = "";
    public boolean isKlikVideoViewSent = false;
    public boolean isKlikVideoImpressionSent = false;
    public String catchUpTargetPath = "";
    public boolean isError = false;
    public boolean isPlayerError = false;
    public int CCListSize = 0;
    boolean isVideoBitrateChanged;
    boolean isAdNotLoaded = true;
    JioAdsManager jioAdsManager;

    private boolean programRequested = false;
    private FragmentHost mFragmentHost;
    private String mUrl = null;
    private FrameLayout adFrameLayout;
    private PreferenceUtils preferenceUtils;
    private String isShowBitrate;
    private long maxBitRateAllowed = 4000;
    private boolean initAnalytics = false;
    private boolean isPlayerReady = false;
    private int reason = 0;
    private String sourceScreen = "";
    private int streamPosition = 0;
    private long seekPosition = 0;
    private boolean isSeekStart = false;
    private long forwardSeek = 0, backwardSeek = 0;
    private Handler epgCheckHandler = new Handler();
    private boolean isInitPlayer = true, isReInitPlayer = false;
    private boolean isAutoPlay = false;
    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;
    private boolean isNeedToRestrictMaxBitrate = false;
    private boolean isDrm = false;
    private String certificate = "";
    private boolean isAdStarted = false;
    private long seekStartPosition = 0;
    private boolean isStartPlayerCalled = false;
    private int errorCount = 0;
    private boolean shouldSeekForwardAllow = true;
    private boolean streamEndCalled = false;
    private long lastRewindPosition = 0;
    private boolean resumeState = false;
    private boolean playerStateReady = false;
    private long onStopCalledTime = 0;
    private long time_interval = 1000;
    private boolean isSkipIntoClicked = false;
    private int introStartTime = 0, introEndTime = 0;
    private final Runnable contentRatingHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the reference marks that no content-rating timer is pending.
            contentRatingHandler = null;
            isContentRatingHandlerPaused = false;
            setContentRatingVisibility(View.GONE);
        }
    };
    private long creditStartTime = 0, creditDuration = 0;
    private boolean isShowCreditButton = false;
    private boolean isContentRatingHandlerPaused = false;
    private boolean isSubtitleOnOff = false;
    private boolean isJioAdFailed = true;
    private long programEndTime = 0;
    private Configs configs;
    private USAnalytics mUsAnalytics;
    private String targetPath;
    private StreamResponse.SessionInfo sessionInfo;

    private FragmentActivity mActivity;
    private VerticalDataFragment activeScreenFragment;
    private final Runnable forwardSeekBar = new Runnable() {

        @Override
        public void run() {
            try {
                if (shouldSeekForwardAllow) {
                    forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
                    // Debounces the real seek. Each tick pushes the seek 500 ms further out, and
                    // ticks repeat every 400 ms, so seekTo runs only once the key has been
                    // released for 500 ms.
                    forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
                    // Each tick moves the target 10 s. Three ticks from 20000 give 50000, which is
                    // then capped at the duration.
                    forwardSeek += 10000;
                    if (player != null) {
                        if (forwardSeek >= player.getDuration()) {
                            forwardSeek = player.getDuration();
                        }
                    }
                    if (overlayFragment != null) {
                        overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
                        showControls();
                        overlayFragment.stopProgressAutomation();
                    }
                    // Sends the seek-start event once per seek run. isSeekStart is left to the
                    // event sender to set.
                    if (!isSeekStart) {
                        sendOnSeekStartEvent();
                    }
                    forwardSeekHandler.postDelayed(forwardSeekBar, 400);
                } else {
                    // While forward seeking is restricted, moving forward is allowed only back up
                    // to the point last rewound from. The check runs before the increment, so the
                    // target can pass lastRewindPosition by one step. With lastRewindPosition
                    // 60000 and forwardSeek 60000, one more step reaches 70000 and the next tick
                    // is refused.
                    if (lastRewindPosition > 0 && forwardSeek <= lastRewindPosition) {
                        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
                        forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
                        forwardSeek += 10000;
                        if (player != null) {
                            if (forwardSeek >= player.getDuration()) {
                                forwardSeek = player.getDuration();
                            }
                        }
                        if (overlayFragment != null) {
                            overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
                            showControls();
                            overlayFragment.stopProgressAutomation();
                        }
                        if (!isSeekStart) {
                            sendOnSeekStartEvent();
                        }
                        forwardSeekHandler.postDelayed(forwardSeekBar, 400);
                    } else {
                        if (overlayFragment != null && !overlayFragment.isGoLiveButtonVisible()) {
                        }
                        disPlayToastMsg("Can't seek forward");
                    }
                }
            } catch (Exception e) {

            }


        }
    };
    private final Runnable backwardSeekBar = new Runnable() {

        @Override
        public void run() {
            try {
                // Same debounce as forward seeking. The seekTo happens only after the 400 ms ticks
                // stop.
                backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
                backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500);
                backwardSeek -= 10000;
                // A rewind never targets before the start of the stream.
                if (backwardSeek < 0) {
                    backwardSeek = 0;
                }
                if (overlayFragment != null) {
                    overlayFragment.updateSeekBar(backwardSeek, backwardSeek);
                    showControls();
                    overlayFragment.stopProgressAutomation();
                }
                if (!isSeekStart) {
                    sendOnSeekStartEvent();
                }
                backwardSeekHandler.postDelayed(backwardSeekBar, 400);
            } catch (Exception e) {

            }

        }
    };
    private final Runnable forwardSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.seekTo(forwardSeek);

            }
            if (overlayFragment != null) {
                // The host must be PlayerActivity. Progress automation stays stopped while an ad
                // is playing.
                if (!((PlayerActivity) mActivity).isAdPlaying) {
                    OttCLog.d("DEBUG ", "startProgressAutomation 6");
                    overlayFragment.startProgressAutomation();
                }
            }
        }
    };
    private final Runnable rewindSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.seekTo(backwardSeek);
            }
            if (overlayFragment != null) {
                if (!((PlayerActivity) mActivity).isAdPlaying) {
                    OttCLog.d("DEBUG ", "startProgressAutomation 7");
                    overlayFragment.startProgressAutomation();
                }
            }
        }
    };
    private final Runnable runnableSeekBar = new Runnable() {
        @Override
        public void run() {
            if (mUsAnalytics != null && player != null) {
                try {
                    // Reports the seek end using the current position, the position where the seek
                    // started and the playing state.
                    YuppAnalytics.getInstance(mActivity).handleSeekEnd((int) player.getCurrentPosition(), seekStartPosition, player.isPlaying());


                    // A seek made while paused also tells the analytics interface that the pause
                    // state still holds.
                    if (!player.getPlayWhenReady()) {
                        YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updatePauseStateProgramChange();
                    }
                } catch (Exception e) {
                }
            }
        }
    };
    private final ActiveStreamEndListener activeStreamListener = new ActiveStreamEndListener() {
        @Override
        public void onSuccess(Object response) {
            // Ignores the result once the fragment is detached, because getFragmentManager and the
            // activity cast need an attached fragment.
            if (isAdded()) {
                getFragmentManager().beginTransaction().remove(activeScreenFragment).commitAllowingStateLoss();
                if (((PlayerActivity) mActivity).isLive()) {
                    ((PlayerActivity) mActivity).putLivePlayerOverlay();
                    ((PlayerActivity) mActivity).showHideLiveOverlay(false, false);
                } else {
                    hidePlayerOverlay();
                }
                ((PlayerActivity) mActivity).startPlayer("Player > continuePlaying", "", targetPath, true, null, false);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
        }
    };
    private final Runnable mPlayerInteractionRunnable = this::showPlayerInteractionDialog;
    private final Runnable mPlayerPauseResumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (overlayFragment != null) {
                overlayFragment.hideControlsOverlay(true);
            }
        }
    };
    private final Runnable communicateStreamPolling = () -> {
        try {
            if (sessionInfo != null) {
                // Status 1 is sent only when session info is present. The other poll sends status
                // 2 without that check.
                sendStreamPlayerStatus((byte) 1);
            }
        } catch (Exception e) {
        }
    };
    private Handler contentRatingHandler;

    @Override
    public void onAdPrepared() {
        // Marks the ad as loaded before showing it. jioAdsManager must already be set when this
        // callback arrives.
        isJioAdFailed = false;
        jioAdsManager.loadJioAdsFromNewExo(adFrameLayout);
        hidePlayerOverlay();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        mActivity = getActivity();
        // The host activity must implement FragmentHost, otherwise this cast throws.
        mFragmentHost = (FragmentHost) activity;
        preferenceUtils = PreferenceUtils.instance(activity);

        OttSDK ottSdkInstance = APIUtils.getOTTSdkInstance(mActivity);
        // configs and isShowBitrate stay null when the SDK or its application manager is
        // unavailable.
        if (ottSdkInstance != null && ottSdkInstance.getApplicationManager() != null) {
            configs = ottSdkInstance.getApplicationManager().getAppConfigurations();
            if (configs != null) {
                OttCLog.e("Exoplayer",  "" + configs.getShowChannelRecommendationText());
                isShowBitrate = configs.getShowStreamBitRate();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler();

        // CookieHandler's default is process-wide. Reusing one static CookieManager keeps cookies
        // across every instance of this fragment, and the check avoids replacing it when it is
        // already installed.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }

    /**
     * Playback state that this fragment tracks for the leanback overlay.
     */
    public enum LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }
}
