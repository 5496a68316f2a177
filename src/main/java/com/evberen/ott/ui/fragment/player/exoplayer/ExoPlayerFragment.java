package com.evberen.ott.ui.fragment.player.exoplayer;

import android.content.BroadcastReceiver;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.common.collect.ImmutableList;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.fragment.player.CatchUpOnPlayerFragment;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExoPlayerFragment extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
        BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * These are the four states this fragment reports for playback.
     */
    public enum LeanbackPlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }

    private static final int SEEK_TIME = 10000;
    private static final int CONTENT_RATING_VISIBLE_DURATION = 5000;
    private static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    private static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    private static final String DRM_LICENSE_URL = "drm_license_url";
    private static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    private static final String EXTENSION_EXTRA = "extension";
    private static final String PLAYER_URL = "playerurl";
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * These flags are static, so they are shared by all instances and keep their value when the
     * fragment is recreated. Each new instance starts from whatever the last one left.
     */
    private static boolean isForwardPressed = false;
    private static boolean isRewindPressed = false;
    private static final int PLAYER_ERROR_COUNT = 1;
    /**
     * TAG, the bandwidth meter, the handlers, the runnables, the receiver and the stream-end
     * listener are blank finals. Every constructor must assign each of them exactly once, and they
     * cannot be replaced later.
     */
    private final String TAG;
    private final DefaultBandwidthMeter BANDWIDTH_METER;
    private PlayerView simpleExoPlayerView;
    public ExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    private String contentType;
    private boolean playerNeedsSource;
    private Bundle mPlayerBundle;
    private AnalyticsInfo mAnalyticsInfo;
    private Uri loadedAdTagUri;
    private ImaAdsLoader imaAdsLoader;
    private FragmentActivity mActivity;
    int podIndex;
    private EventLogger eventLogger;
    private PreferenceUtils preferenceUtils;
    private Handler mainHandler;
    private View container;
    private TrackSelectionHelper trackSelectionHelper;
    private AudioEventManager audioEventManager;
    private Toast toastMessage;
    private Configs configs;
    private boolean initAnalytics;
    /**
     * Each task family gets its own Handler, so clearing the queue of one handler does not cancel
     * the work posted on the others.
     */
    private final Handler mHandler;
    private final Map<String, String> analyticsAttributes;
    private boolean isPlayerReady;
    private int reason;
    private int streamPosition;
    private long seekPosition;
    private boolean isSeekStart;
    private long forwardSeek;
    private long backwardSeek;
    private FragmentHost mFragmentHost;
    private USAnalytics mUsAnalytics;
    /**
     * Forward and backward seeking each use two handlers. The seek-bar updates and the actual
     * seeks can then be cancelled apart from each other.
     */
    private final Handler forwardSeekHandler;
    private final Handler backwardSeekHandler;
    private final Handler forwardSeekToHandler;
    private final Handler backwardSeekToHandler;
    private YuppPlayerExoAnalyticsInterface mYuppExoAnalyticsInterface;
    private final Handler communicatePollingHandler;
    private Handler epgCheckHandler;
    private boolean programRequested;
    private boolean resumeState;
    private boolean isInitPlayer;
    private boolean isReInitPlayer;
    private boolean isAutoPlay;
    public int CCListSize;
    private boolean isNeedToRestrictMaxBitrate;
    private boolean isDrm;
    private String certificate;
    private FrameworkMediaDrm mediaDrm;
    private boolean isAdStarted;
    /**
     * Because this is final, it holds one value for the whole life of the instance. Nothing in
     * this class can change it after construction.
     */
    private final boolean isAdPlaying;
    boolean isAdNotLoaded;
    private long seekStartPosition;
    private final Handler mPlayerInteractionHandler;
    private final Handler mPlayerPauseResumeHandler;
    public boolean isError;
    public boolean isPlayerError;
    private boolean isStartPlayerCalled;
    private int errorCount;
    private final Handler streamPollHandler;
    private boolean streamEndCalled;
    private boolean playerStateReady;
    String defaultLanguage;
    private long onStopCalledTime;
    private String sourceScreen;
    private String selectedLanguage;
    private long time_interval;
    private static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
    private long lastRewindPosition;
    private String dataType;
    private Button skipIntroButton;
    private long creditDuration;
    private long creditStartTime;
    private int introStartTime;
    private int introEndTime;
    private boolean isSkipIntoClicked;
    private boolean isShowCreditButton;
    private Button creditsButton;
    private TextView contentRatingTV, contentRatingDescTV;
    private FrameLayout contentRatingFrame;
    public FrameLayout catch_days_fragment;
    private boolean isContentRatingHandlerPaused;
    private Handler contentRatingHandler;
    private boolean isSubtitleOnOff;
    private ImageView waterMarkIV;
    private AdUrlResponse adUrlResponse;
    private List<AdUrlType> adUrlTypesList;
    private String errorString;
    private FrameLayout subscriptionFrame;
    private AppCompatTextView errorTextView;
    private AppCompatTextView  browseText;
    private ImageView channelIcon;
    private ImageView channelIconGradient;
    private ImageView playIcon;
    private String targetPath;
    private TextView subscribeMessage;
    private TextView subscribeChannelName;
    private TextView subscribeSubTitle;
    List<MediaItem> mediaItems;
    private boolean isJioAdFailed;
    private String mUrl;
    public String catchUpTargetPath;
    private List mStreamList;
    ImaSdkSettings imaSdkSettings;
    AdEvent.AdEventListener imaAdEventListener;
    JioAdsManager jioAdsManager;
    ImaAdsLoader.Builder imaAdsBuilder;
    private long[] adGroupTimesMs;
    private boolean[] playedAdGroups;
    AdPosition adType;
    private StreamResponse.SessionInfo sessionInfo;
    public String mDataKeyAnalytics;
    private Object itemObject;
    private Object playerResponse;
    public FrameLayout overlayFrame;
    private FrameLayout activeScreenFrame;
    private ViewGroup adOverlayViewGroup;
    /**
     * The list is immutable, so it can only be swapped for a new one, never edited in place.
     */
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private final ActiveStreamEndListener activeStreamListener;
    private AdsLoader adsLoader;
    private int playBackState;
    private long maxBitRateAllowed;
    private String isShowBitrate;
    private String mBitrate;
    public int mPlayerType;
    boolean isVideoBitrateChanged;
    private AudioManagerAudioDeviceCallback mAudioManagerAudioDeviceCallback;

    private final Runnable epgCheckRunnable;
    private final Runnable contentRatingHandlerRunnable;
    private long programEndTime;
    private final Runnable forwardSeekBar;
    private final Runnable backwardSeekBar;
    private final Runnable forwardSeekToRunnable;
    private final Runnable rewindSeekToRunnable;
    private final Runnable runnableSeekBar;
    private final Runnable streamPollRunnable;
    private final Runnable mPlayerInteractionRunnable;
    private final Runnable mPlayerPauseResumeRunnable;
    private final Runnable communicateStreamPolling;
    private final BroadcastReceiver eventReceiver;
    private String localPollKey;
    public FrameLayout live_overlay_fragment;
    private LivePlayerOverlayFragment liveOverlayFragment;
    public PlaybackOverlayFragment overlayFragment;

    private boolean shouldSeekForwardAllow;
    private FrameLayout adFrameLayout;
    public String klikkAnalyticsAssetId;
    public String klikkAnalyticsPartnerId;
    public String klikkAnalyticsUrl;
    public String klikkAnalyticsSessionId;
    public boolean isKlikVideoViewSent, isKlikVideoImpressionSent;
    private VerticalDataFragment activeScreenFragment;
    public ContentPage contentPageCatchUp;
    public CatchUpOnPlayerFragment catchUpOnPlayerFragment;
    /**
     * This uses the local LeanbackPlaybackState values, not Player state integers, so a Player
     * state has to be mapped before it is stored here.
     */
    private  LeanbackPlaybackState mPlaybackState;


    static {
        // One cookie manager is shared by every instance of this fragment. ACCEPT_ORIGINAL_SERVER
        // keeps a cookie only when its domain matches the host that sent it, so cookies set for
        // some other domain are dropped.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    // Pauses playback when an audio device is added and resumes it when one is removed.
    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {

        /**
         * This fires for every added device of any type, and at most once per callback no matter
         * how many devices the array holds. The array itself is only logged.
         */
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            OttCLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            togglePlayer(false);
        }

        /**
         * Removing any device resumes the player, even one that was never used for output. A
         * callback that lists several devices still toggles only once.
         */
        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            OttCLog.e(TAG, "onAudioDevicesRemoved :: " + Arrays.toString(removedDevices));
            togglePlayer(true);
        }
    }
}
