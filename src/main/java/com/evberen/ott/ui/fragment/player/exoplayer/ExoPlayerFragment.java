package com.evberen.ott.ui.fragment.player.exoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.player.CatchUpOnPlayerFragment;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManagerCallbackListener;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import org.json.JSONObject;

/**
 * Registered as its own player listener in initializePlayer, handed to the overlay as both
 * PlayerInterface and play/pause listener in initOverlay, and passed as the failure listener
 * whenever a new JioAdsManager is built, so the same instance receives player events, overlay
 * commands and ad-manager callbacks.
 */
public class ExoPlayerFragment extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
        BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * Coarse play state kept in mPlaybackState; this class assigns IDLE, PLAYING and PAUSED, and
     * BUFFERING is not assigned here.
     */
    public enum LeanbackPlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }

    private static final int SEEK_TIME = 10000;
    private static final int CONTENT_RATING_VISIBLE_DURATION = 5000;
    /**
     * Keys of the player Bundle. initializePlayer and createMediaItem read them, and
     * callStartPlayerAfterJioAdCompletedOrFailed writes them, through identical string literals,
     * so renaming a key means changing those literals as well.
     */
    private static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    private static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    private static final String DRM_LICENSE_URL = "drm_license_url";
    private static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    private static final String EXTENSION_EXTRA = "extension";
    private static final String PLAYER_URL = "playerurl";
    /**
     * Process-wide cookie store installed as the java.net default in onCreate;
     * ACCEPT_ORIGINAL_SERVER accepts a cookie only when its domain matches the server that sent
     * it.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * Static, so the value is shared by all instances of this fragment class. handleSeek sets it
     * on the first key-down of a held fast-forward or right key and copies the overlay's current
     * time into forwardSeek just once; onKeyUp clears it, and the overlay can read it through
     * isForwardPressed.
     */
    private static boolean isForwardPressed = false;
    /**
     * Rewind counterpart of isForwardPressed: set on the first rewind or left key-down, when
     * backwardSeek is seeded from the overlay's current time, and cleared in onKeyUp.
     */
    private static boolean isRewindPressed = false;
    private static final int PLAYER_ERROR_COUNT = 1;
    private final String TAG = "ExoPlayerFragment";
    private final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder( /* context= */ getContext()).build();
    /**
     * PlayerView inflated by setPlayerView into the player_view frame with its own controller
     * turned off, because the overlay fragment draws the controls. showSubscriptionError drops it
     * to null, and initializePlayer inflates a new one before attaching a player when it finds it
     * null.
     */
    private PlayerView simpleExoPlayerView;
    /**
     * Public and nullable: onPause, onStop, onPlayerError, the release methods and pausePlayer can
     * release it and set it to null, so code that touches it checks for null first, and
     * initializePlayer builds a new one when it is null.
     */
    public ExoPlayer player;
    /**
     * Created with each player in initializePlayer and cleared in releasePlayer and
     * releasePlayerForAutoPlay; the subtitle, audio and quality dialogs read its mapped track
     * info, which is null until tracks have been mapped.
     */
    private DefaultTrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    /**
     * Content type from the analytics info; together with dataType it decides in shouldSeekForward
     * whether forward seeking is allowed.
     */
    private String contentType;
    /**
     * Set when a new player is built and by showArtwork. initializePlayer loads the media item
     * only while it is true and clears it after prepare, so calling initializePlayer again on a
     * live player does not reload the source.
     */
    private boolean playerNeedsSource;
    /**
     * Input for initializePlayer: the stream URL under playerurl and, for DRM streams, the scheme
     * UUID, license URL and key properties. It is rebuilt on every start and reused by
     * onPlayerError for retries; releasePlayer sets it to null, after which initializePlayer
     * returns at once.
     */
    private Bundle mPlayerBundle;
    /**
     * Analytics info from the last start; reused when the stream list advances and passed to the
     * overlay and the live overlay.
     */
    private AnalyticsInfo mAnalyticsInfo;
    /**
     * Ad tag last resolved by getAdTagUri. When a different tag is resolved, the ads loader is
     * released first so that ad state from the earlier tag is not carried into the new one.
     */
    private Uri loadedAdTagUri;
    private ImaAdsLoader imaAdsLoader;
    private FragmentActivity mActivity;
    /**
     * Pod index of the ad that the IMA LOADED event reported; the STARTED event maps it to adType.
     */
    int podIndex;
    /**
     * Listener of the EventLogger type used here, added next to this fragment on each new player;
     * initAnalytics hands it the analytics interface once a session opens.
     */
    private EventLogger eventLogger;
    private PreferenceUtils preferenceUtils;
    private Handler mainHandler;
    /**
     * Root view inflated in onCreateView; kept so setPlayerView can run on it again when a new
     * PlayerView is needed.
     */
    private View container;
    /**
     * Built with each trackSelector and used to show the video, audio and text track dialogs
     * against that same selector.
     */
    private TrackSelectionHelper trackSelectionHelper;
    /**
     * Created in onActivityCreated, or lazily in registerAudioFocus if that creation failed;
     * registered in onResume and unregistered in onPause and onDestroy.
     */
    private AudioEventManager audioEventManager;
    private Toast toastMessage;
    /**
     * App configuration read once in onAttach; it may stay null when the SDK or its application
     * manager is not ready, so readers check it.
     */
    private Configs configs;
    /**
     * True from a successful initAnalytics until releaseAnalytics; the play-when-ready and
     * playback-state callbacks forward events to analytics only while it is true.
     */
    private boolean initAnalytics = false;
    /**
     * Handler bound to the thread that built the fragment; it defers the player start to the next
     * message loop and delays the seek-end report.
     */
    private final Handler mHandler = new Handler();
    /**
     * Reused by every sendPlayPauseEvent call and cleared first, so no attribute from an earlier
     * event leaks into the next one.
     */
    private final Map<String, String> analyticsAttributes = new HashMap<>();
    /**
     * Last playWhenReady value and reason from onPlayWhenReadyChanged, cached so
     * onPlaybackStateChanged can pass the same pair to the analytics interface.
     */
    private boolean isPlayerReady = false;
    private int reason = 0;
    /**
     * Index into mStreamList of the item playing; STATE_ENDED advances it,
     * playStreamFromMultiStream sets it, and stopPlayer resets it to 0.
     */
    private int streamPosition = 0;
    /**
     * Position in milliseconds to resume from. Each start sets it, and onPause or onStop set it
     * before releasing the player; initializePlayer applies it when it is above 0.
     */
    private long seekPosition = 0;
    /**
     * True between sendOnSeekStartEvent and sendOnSeekEndEvent, so a run of seek ticks reports one
     * seek start rather than one per tick.
     */
    private boolean isSeekStart = false;
    /**
     * Target positions in milliseconds that a held fast-forward or rewind moves in 10 000 ms steps
     * before the delayed seek commits them.
     */
    private long forwardSeek = 0, backwardSeek = 0;
    private FragmentHost mFragmentHost;
    private USAnalytics mUsAnalytics;
    /**
     * One handler per timed loop so each loop can be cancelled on its own: the repeat ticks of
     * forward and backward seeking, the delayed seek commits, and the first stream poll.
     */
    private final Handler forwardSeekHandler = new Handler(), backwardSeekHandler = new Handler(), forwardSeekToHandler = new Handler(), backwardSeekToHandler = new Handler(), communicatePollingHandler = new Handler();
    private YuppPlayerExoAnalyticsInterface mYuppExoAnalyticsInterface;
    /**
     * Runs epgCheckRunnable once a second while an analytics session is open; releaseAnalytics,
     * stopPlayer and removeAllHandlers cancel it.
     */
    private Handler epgCheckHandler = new Handler();
    /**
     * One-shot guard for checkRequestEPG, reset on each start and by
     * triggerChangeProgramAnalytics, so one program change is requested per program.
     */
    private boolean programRequested = false;
    /**
     * True between onResume and onPause; pausePlayer acts only when it is false, so a pause
     * requested from outside does not release a player that is on screen.
     */
    private boolean resumeState = false;
    /**
     * isInitPlayer stays true until the first STATE_READY runs the start-of-playback path, and
     * play/pause keys are ignored while it is true. isReInitPlayer marks a player that was
     * released to be rebuilt, so its next STATE_READY runs the shorter resume path.
     */
    private boolean isInitPlayer = true, isReInitPlayer = false;
    /**
     * Set when the next entry of mStreamList is started after STATE_ENDED or by
     * playStreamFromMultiStream; cleared after that entry's STATE_READY handling.
     */
    private boolean isAutoPlay = false;
    /**
     * Subtitle track count set from outside; showCCLanguages opens the language dialog when it is
     * above 1 and otherwise just toggles subtitles.
     */
    public int CCListSize = 0;
    /**
     * When true, initializePlayer caps the selected video bitrate at maxBitRateAllowed times 1024.
     */
    private boolean isNeedToRestrictMaxBitrate = false;

    //Drm info
    private boolean isDrm = false;
    /**
     * Despite its name, this value is written to the bundle as drm_license_url and becomes the
     * license URI of the DRM configuration.
     */
    private String certificate = "";
    private FrameworkMediaDrm mediaDrm;
    private boolean isAdStarted = false;
    private final boolean isAdPlaying = false;
    /**
     * False from an IMA LOADED event until COMPLETED, ALL_ADS_COMPLETED or a fetch error; while it
     * is false, STATE_READY and showControls leave the content controls hidden.
     */
    boolean isAdNotLoaded = true;
    /**
     * Player position when the current seek began, passed to the analytics seek-end report.
     */
    private long seekStartPosition = 0;
    private final Handler mPlayerInteractionHandler = new Handler(), mPlayerPauseResumeHandler = new Handler();
    /**
     * Remembers an error that arrived while an ad was playing, with its text in errorString, so
     * resumeContent can show it once content resumes; cleared when the error view is hidden.
     */
    public boolean isError = false;
    /**
     * Marks an error shown in the live left/right layout; onKeyUp then opens the live overlay on a
     * key press instead of treating keys as playback controls.
     */
    public boolean isPlayerError = false;
    /**
     * Set when a start reaches callStartPlayerAfterJioAdCompletedOrFailed and cleared in
     * releasePlayer; onStart and onResume reload the player only after a start has happened.
     */
    private boolean isStartPlayerCalled = false;
    /**
     * Counts retries after player errors: the first error retries and raises it to 1, and the
     * second shows the unknown-error message. STATE_READY and a new start reset it to 0.
     */
    private int errorCount = 0;
    /**
     * Reschedules streamPollRunnable after each successful poll, at the server's poll interval.
     */
    private final Handler streamPollHandler = new Handler();
    /**
     * Set once the user picks an action in a concurrency dialog; onStop then skips ending the
     * stream session, because that action has taken it over.
     */
    private boolean streamEndCalled = false;

    /**
     * True only while the player is in STATE_READY; live-channel keys in onKeyUp act only when it
     * is true.
     */
    private boolean playerStateReady = false;
    /**
     * Default subtitle language from the stream's caption data, set to "English" when that is
     * blank; given to the track helper when subtitles are turned on.
     */
    String defaultLanguage;
    /**
     * Wall-clock time of the last onStop that kept the player alive; checkCondition skips the
     * reload when onStart follows within time_interval.
     */
    private long onStopCalledTime = 0;
    /**
     * Screen name reported with play/pause events and the analytics metadata; set by
     * setSourceScreen.
     */
    private String sourceScreen = "";
    /**
     * Language of the audio track currently selected, refreshed on each track change and passed to
     * the track dialogs.
     */
    private String selectedLanguage;
    /**
     * In milliseconds: an onStart that arrives this soon after such an onStop does not reload the
     * player.
     */
    private long time_interval = 1000;
    private static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
    /**
     * Furthest position from which the user began a rewind or pause, kept by rewindHandle. When
     * forward seeking is not allowed, it is the limit a held forward seek may reach. Each start
     * resets it to 0, and so does onStop when it releases the player.
     */
    private long lastRewindPosition = 0;
    /**
     * Data type from the analytics info, paired with contentType in shouldSeekForward.
     */
    private String dataType;
    private Button skipIntroButton;
    /**
     * End-credit start and length in milliseconds, from setEndCreditsDetails.
     */
    private long creditStartTime = 0, creditDuration = 0;
    /**
     * Intro window in milliseconds, from setSkipIntroDetails; an end of 0 means no intro, and
     * onSeekBarCounterTick then keeps the skip button hidden.
     */
    private int introStartTime = 0, introEndTime = 0;
    /**
     * Set once the user pressed skip intro, so later ticks inside the intro window do not show the
     * button again.
     */
    private boolean isSkipIntoClicked = false;
    /**
     * Set when credit times are loaded and cleared by startUpNextItemCounter, so the credit prompt
     * is raised once per load.
     */
    private boolean isShowCreditButton = false;
    private Button creditsButton;
    private TextView contentRatingTV, contentRatingDescTV;
    private FrameLayout contentRatingFrame;

    /**
     * Catch days fragment
     */
    public FrameLayout catch_days_fragment;
    /**
     * Set when the rating banner was hidden because an ad began, so it can be shown again after
     * the ad.
     */
    private boolean isContentRatingHandlerPaused = false;
    /**
     * Non-null while the rating banner's hide timer is pending; startShowingContentRating does
     * nothing while it is non-null.
     */
    private Handler contentRatingHandler;
    /**
     * Subtitle state reported with play/pause events, switched by checkCCButton and
     * unCheckCCButton.
     */
    private boolean isSubtitleOnOff = false;
    private ImageView waterMarkIV;
    /**
     * Ad URL data from the stream response; its entries drive both the IMA tag choice and the
     * inline VMAP build.
     */
    private AdUrlResponse adUrlResponse;
    private List<AdUrlType> adUrlTypesList;
    /**
     * Text of an error raised during an ad, replayed by resumeContent.
     */
    private String errorString;
    private FrameLayout subscriptionFrame;
    private AppCompatTextView errorTextView;
    private AppCompatTextView  browseText;
    private ImageView channelIcon;
    private ImageView channelIconGradient;
    private ImageView playIcon;
    /**
     * Target path of the item being played. It is used for the full content URL, for active-screen
     * resumption and to remove entries from the Constants caches after a fatal error.
     */
    private String targetPath;
    private TextView subscribeMessage;
    private TextView subscribeChannelName;
    private TextView subscribeSubTitle;
    /**
     * Reused list holding the single MediaItem built by initializePlayer.
     */
    List<MediaItem> mediaItems;
    /**
     * createMediaItem attaches IMA ads only while this is true. The ad callbacks set it false once
     * the ads manager prepares, renders or completes an ad, and set it true when that ad fails.
     */
    private boolean isJioAdFailed = true;
    /**
     * Stream URL of the current start; initAnalytics opens a session only while it is non-null,
     * and releasePlayer clears it.
     */
    private String mUrl = null;
    /**
     * Target path given to the catch-up fragment built by showCatchUpFragment.
     */
    public String catchUpTargetPath = "";
    /**
     * List for multi-stream playback, indexed by streamPosition; the start path sets it to null.
     */
    private List mStreamList;
    ImaSdkSettings imaSdkSettings;
    AdEvent.AdEventListener imaAdEventListener;
    JioAdsManager jioAdsManager;
    ImaAdsLoader.Builder imaAdsBuilder;
    /**
     * Mid-roll break times in milliseconds and their played flags, sized and filled by getVmapXml.
     */
    private long[] adGroupTimesMs;
    private boolean[] playedAdGroups;
    AdPosition adType;
    /**
     * Stream session from the response, carrying the poll key and poll interval; null means no
     * polling, and a concurrency error also clears it.
     */
    private StreamResponse.SessionInfo sessionInfo;
    /**
     * Data key from the analytics info, used for the content ID ad macro and for the analytics
     * metadata.
     */
    public String mDataKeyAnalytics;
    /**
     * Catalog item being played, set by initOverlay and initAnalyticsForLive; the player type, the
     * live overlay data and the mid-roll duration are read from it.
     */
    private Object itemObject;
    /**
     * Stream response of the current start; code in this class casts it to StreamResponse.
     */
    private Object playerResponse;
    /**
     * Frame hosting the playback overlay fragment; its visibility is what isPlayerOverlayVisible
     * reports.
     */
    public FrameLayout overlayFrame;
    /**
     * Frame that receives the active-screens fragment after a concurrency dialog.
     */
    private FrameLayout activeScreenFrame;
    private ViewGroup adOverlayViewGroup;
    /**
     * Track group list seen in the last onTracksChanged; a list identical by reference is skipped,
     * so the unsupported-track toasts appear once per track change.
     */
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    /**
     * Mapped track info fetched in onTracksChanged; switchSubTitles needs it to find the text
     * renderer's groups.
     */
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    /**
     * Passed as a Parcelable to the active-screens fragment. On success it removes that fragment,
     * restores the overlay that matches live or on-demand play, and restarts playback of
     * targetPath through the activity.
     */
    private final ActiveStreamEndListener activeStreamListener = new ActiveStreamEndListener() {
        @Override
        public void onSuccess(Object response) {
            // The callback can arrive after the fragment has left its activity; the isAdded check
            // keeps the fragment transaction and the activity casts from running then.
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
    /**
     * IMA ads loader built on first use and kept for later media items; releaseAdsLoader disposes
     * of it when the ad tag changes or the item carries no ads.
     */
    private AdsLoader adsLoader;
    /**
     * Last state from onPlaybackStateChanged, forwarded to analytics; releaseAnalytics resets it
     * to 1, which is Player.STATE_IDLE.
     */
    private int playBackState;
    /**
     * Bitrate cap in the units of the response and the config, multiplied by 1024 when applied:
     * the default 4000 gives a limit of 4 096 000 bits per second.
     */
    private long maxBitRateAllowed = 4000;
    /**
     * Config value passed to the overlay with each bitrate update to decide whether the bitrate is
     * shown.
     */
    private String isShowBitrate;
    private String mBitrate;
    /**
     * Player type from PlayerUtils for the current item; 1 switches key handling, togglePlayer and
     * the EPG check to their live-channel rules.
     */
    public int mPlayerType;
    /**
     * When set, the next STATE_READY also sends a bitrate-change event and then clears it.
     */
    boolean isVideoBitrateChanged;
    /**
     * Device callback registered in onResume on API 23 and above and unregistered in onPause; a
     * new one is created at each registration.
     */
    private AudioManagerAudioDeviceCallback mAudioManagerAudioDeviceCallback;

    // Periodic EPG check, re-posted from initAnalytics every second
    private final Runnable epgCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Asks the activity for the next program once the EPG end time has passed, then
            // reports the current position to analytics.
            checkRequestEPG();
            if (epgCheckHandler != null) {
                // Errors while reading the player position are dropped, so the loop keeps
                // rescheduling itself.
                try {
                    updatePosition();
                } catch (Exception e) {

                }
                // Removing before posting keeps a single pending run, even if initAnalytics has
                // posted one as well.
                epgCheckHandler.removeCallbacks(epgCheckRunnable);
                epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            }
        }
    };
    /**
     * Hides the rating banner when its timer ends and clears the handler, so
     * startShowingContentRating can show the banner again for the next item.
     */
    private final Runnable contentRatingHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            contentRatingHandler = null;
            isContentRatingHandlerPaused = false;
            setContentRatingVisibility(View.GONE);
        }
    };
    private long programEndTime = 0;
    /**
     * One tick of a held fast-forward: it moves forwardSeek 10 000 ms ahead, updates the seek bar
     * and reposts itself every 400 ms. Each tick also moves forwardSeekToRunnable to 500 ms out,
     * so the real seek happens only after the ticks stop. From 60 000 ms, ticks at 0, 400 and 800
     * ms give 90 000; after key-up stops the ticks, the seek to 90 000 runs at 1 300 ms.
     */
    private final Runnable forwardSeekBar = new Runnable() {

        @Override
        public void run() {
            try {
                // Content that allows forward seeking may move as far as its duration.
                if (shouldSeekForwardAllow) {
                    forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
                    forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
                    forwardSeek += 10000;
                    if (player != null) {
                        // A target at or past the player's duration is replaced by the duration.
                        if (forwardSeek >= player.getDuration()) {
                            forwardSeek = player.getDuration();
                        }
                    }
                    if (overlayFragment != null) {
                        overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
                        showControls();
                        overlayFragment.stopProgressAutomation();
                    }
                    // The seek start is reported once per held key; isSeekStart suppresses it on
                    // later ticks.
                    if (!isSeekStart) {
                        sendOnSeekStartEvent();
                    }
                    forwardSeekHandler.postDelayed(forwardSeekBar, 400);
                } else {
                    // Where forward seeking is not allowed, a held forward may only return toward
                    // the point the user rewound from. The check comes before the step, so with
                    // lastRewindPosition at 100 000 a target of 100 000 may still step to 110 000,
                    // and the next tick is refused.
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
                        // With no rewind point to return to, or once past it, the tick loop ends
                        // and a toast tells the user.
                        disPlayToastMsg("Can't seek forward");
                    }
                }
            } catch (Exception e) {

            }


        }
    };
    /**
     * One tick of a held rewind: it moves backwardSeek 10 000 ms back, not below 0, refreshes the
     * seek bar, reposts itself every 400 ms and pushes the pending seek to 500 ms after the latest
     * tick.
     */
    private final Runnable backwardSeekBar = new Runnable() {

        @Override
        public void run() {
            try {
                backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
                backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500);
                backwardSeek -= 10000;
                // Clamped at 0: from 15 000 ms, two ticks give 5 000 and then 0.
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
    /**
     * Applies the pending forward target once the ticks stop, then restarts the overlay's progress
     * updates unless an ad is playing.
     */
    private final Runnable forwardSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.seekTo(forwardSeek);

            }
            if (overlayFragment != null) {
                if (!((PlayerActivity) mActivity).isAdPlaying) {
                    OttCLog.d("DEBUG ", "startProgressAutomation 6");
                    overlayFragment.startProgressAutomation();
                }
            }
        }
    };
    /**
     * Rewind counterpart of forwardSeekToRunnable; it seeks to backwardSeek.
     */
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
    /**
     * Posted 600 ms after a seek ends. It reports the seek end with the position reached, the
     * position where the seek began, and whether playback is running.
     */
    private final Runnable runnableSeekBar = new Runnable() {
        @Override
        public void run() {
            if (mUsAnalytics != null && player != null) {
                try {
                    YuppAnalytics.getInstance(mActivity).handleSeekEnd((int) player.getCurrentPosition(), seekStartPosition, player.isPlaying());


                    // A paused player keeps the paused analytics state after the seek.
                    if (!player.getPlayWhenReady()) {
                        YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updatePauseStateProgramChange();
                    }
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Repeated poll with status 2, rescheduled after each successful poll.
     */
    private final Runnable streamPollRunnable = () -> sendStreamPlayerStatus((byte) 2);
    /**
     * Fires after Constants.PLAYER_INTERACTION_TIMER of inactivity to ask whether the viewer is
     * still watching.
     */
    private final Runnable mPlayerInteractionRunnable = this::showPlayerInteractionDialog;
    /**
     * Hides the overlay controls 5 s after a play/pause toggle from the keys.
     */
    private final Runnable mPlayerPauseResumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (overlayFragment != null) {
                overlayFragment.hideControlsOverlay(true);
            }
        }
    };
    /**
     * First stream poll, with status 1, posted one poll interval after STATE_READY; later polls
     * come from streamPollRunnable.
     */
    private final Runnable communicateStreamPolling = () -> {
        try {
            if (sessionInfo != null) {
                sendStreamPlayerStatus((byte) 1);
            }
        } catch (Exception e) {
        }
    };
    /**
     * Registered in onResume through registerAudioPlugV21 and unregistered in onPause.
     */
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            OttCLog.e(TAG, "####ACTION_HDMI_AUDIO_PLUG ::: " + action);
            if ("android.media.action.HDMI_AUDIO_PLUG".equals(action)) {
                OttCLog.d(TAG, "@@@ ACTION_HDMI_AUDIO_PLUG ::: " + intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1));
                // Plug state 1 means HDMI audio is connected and plays on. Any other value pauses,
                // and that includes -1 when the extra is missing.
                togglePlayer(intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1) == 1);
            }
        }
    };
    /**
     * Poll key saved from sessionInfo before a poll error clears the session, so onStop and
     * releasePlayer can still end that session and the active-screens fragment receives the key.
     */
    private String localPollKey;

    /**
     * Live Overlay Details Fragment integrated to active screen.
     */
    public FrameLayout live_overlay_fragment;
    /**
     * Live overlay created by showHideLiveOverlay; a non-null value means it is shown, which
     * changes how the Back and seek keys are handled.
     */
    private LivePlayerOverlayFragment liveOverlayFragment;
    /**
     * Playback overlay with the seek bar and controls, created by initOverlay and cleared by
     * makeOverlayNull; calls into it go through null checks.
     */
    public PlaybackOverlayFragment overlayFragment;

    /**
     * Result of shouldSeekForward; false stops forward seeking beyond a point the user has rewound
     * from.
     */
    private boolean shouldSeekForwardAllow = true;
    private FrameLayout adFrameLayout;
    /**
     * Values for the Klikk URL placeholders. The asset and partner IDs are set from outside, the
     * URL comes from config, and the session ID is redrawn on each playing change.
     */
    public String klikkAnalyticsAssetId = "", klikkAnalyticsPartnerId = "", klikkAnalyticsUrl = "", klikkAnalyticsSessionId = "";
    /*KLIK analytics*/
    public boolean isKlikVideoViewSent = false;
    /**
     * Set only when the matching request succeeds, so a failed impression is sent again on the
     * next playing change; both flags reset on each start.
     */
    public boolean isKlikVideoImpressionSent = false;
    /**
     * Active-screens fragment shown after a concurrency dialog; activeStreamListener removes it on
     * success.
     */
    private VerticalDataFragment activeScreenFragment;
    /**
     * Page for the catch-up fragment; an EPG content type on it also makes STATE_ENDED finish the
     * activity.
     */
    public ContentPage contentPageCatchUp;
    public CatchUpOnPlayerFragment catchUpOnPlayerFragment;
    /**
     * Play state set by onFragmentPlayPause and showArtwork.
     */
    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;


    static {
        // Static initializer, so the cookie manager is built once per class load.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    // Pauses playback when an audio device is added and resumes it when one is removed.
    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {

        // Registration reports the devices already connected; that first report is not a change.
        private boolean initialDevicesReported = false;

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            OttCLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            if (!initialDevicesReported) {
                initialDevicesReported = true;
                return;
            }
            togglePlayer(false);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            OttCLog.e(TAG, "onAudioDevicesRemoved :: " + Arrays.toString(removedDevices));
            togglePlayer(true);
        }
    }

    /**
     * Called when the ads manager has an ad ready: the IMA path is turned off for this item, the
     * ad is drawn into adFrameLayout, and the content overlay is hidden beneath it.
     */
    @Override
    public void onAdPrepared() {
        isJioAdFailed = false;
        jioAdsManager.loadJioAdsFromNewExo(adFrameLayout);
        hidePlayerOverlay();
    }

    /**
     * Uses the deprecated Activity overload. The host must implement FragmentHost, because the
     * cast throws otherwise; the method also caches the app configuration and the bitrate display
     * setting.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        mActivity = getActivity();
        mFragmentHost = (FragmentHost) activity;
        preferenceUtils = PreferenceUtils.instance(activity);

        OttSDK ottSdkInstance = APIUtils.getOTTSdkInstance(mActivity);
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

        // Installs the shared cookie manager only when another handler is the default, so
        // recreating the fragment does not install it again.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it, as onCreateView requires; the fragment
        // manager adds the returned view.
        this.container = inflater.inflate(R.layout.fl_player_exoplayer, container, false);

        setHasOptionsMenu(true);

        // The bundle stays empty until a start fills it, so an early initializePlayer finds no URL
        // and loads nothing.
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

        // Intro state is reset for the new view, so the skip button starts hidden until
        // setSkipIntroDetails loads a window.
        isSkipIntoClicked = false;
        introStartTime = 0;
        introEndTime = 0;

        isKlikVideoViewSent = false;
        isKlikVideoImpressionSent = false;

        if (mActivity instanceof PlayerActivity) {
            ((PlayerActivity) mActivity).showProgressBar(false);
        }
        // Hides the activity's progress bar, so the loading state starts hidden.
        showProgress(false);

        // The root stays invisible until showArtwork makes it visible.
        this.container.setVisibility(View.INVISIBLE);

        simpleExoPlayerView.setUseArtwork(true);

        // Static flag shared with other screens; it is reset so error handling assumes the normal
        // layout until the live left/right UI sets it.
        Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI = false;

        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Failures are swallowed; registerAudioFocus and initializePlayer create the missing
            // objects later.
            this.mUsAnalytics = USAnalytics.getInstance(mActivity);
            audioEventManager = new AudioEventManager(mActivity);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
        OttCLog.e("onMediaMetadataChanged", "onMediaMetadataChanged " + mediaMetadata.albumTitle);

    }

    @Override
    public void onStart() {
        super.onStart();
        // When the fragment returns to the foreground after a start, checkCondition decides
        // whether the player must be rebuilt.
        if (isAdded() && isStartPlayerCalled) {
            checkCondition();
        }
    }

    /**
     * Runs from onStart. Above API 23, where onStop may release the player, it asks the activity
     * to reload when the host reports a player state above 0 and more than time_interval has
     * passed since the last onStop that kept the player. onStopCalledTime is set only on the
     * Device.FIRETV path, so elsewhere it stays 0 and the gap is large.
     */
    private void checkCondition() {
        if (System.currentTimeMillis() - onStopCalledTime > time_interval) {
            OttCLog.e("checkCondition", "True");
            if (Util.SDK_INT > 23) {
                if (mFragmentHost.getPlayerCurrentState() > 0) {
                    ((PlayerActivity) mActivity).reloadPlayer();
                    // The inactivity timer restarts along with the reloaded player.
                    startPlayerInteraction();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read by pausePlayer, which leaves a resumed fragment alone.
        resumeState = true;

        registerAudioFocus();

        // The play icon shown while paused is hidden on return; a later pause shows it again.
        playIcon.setVisibility(View.INVISIBLE);

        if (this.isAdded() && isStartPlayerCalled) {
            // On API 23 and below, onPause releases the player, so it is rebuilt here when it is
            // gone and the host reports a player state above 0.
            if (Util.SDK_INT <= 23) {
                if (player == null) {
                    if (mFragmentHost.getPlayerCurrentState() > 0) {
                        ((PlayerActivity) mActivity).reloadPlayer();
                    }
                }
            }
        }

        // Both audio routing listeners are registered together here and released together in
        // onPause.
        registerAudioPlugV21(true);

        registerAudioPlugV23(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first so pausePlayer works while the fragment is paused.
        resumeState = false;
        if (isAdded()) {
            // Playback halts before any release, so no audio plays after the fragment loses the
            // foreground.
            if (player != null)
                player.pause();

            unRegisterAudioFocus();
            // On API 23 and below the player is released here, after its content position is saved
            // so initializePlayer can resume there; above 23 the same happens in onStop.
            if (Util.SDK_INT <= 23) {
                if (mFragmentHost.getPlayerCurrentState() > 0) {
                    if (player != null) {
                        seekPosition = player.getContentPosition();
                        player.release();
                        player = null;
                        isReInitPlayer = true;
                    }
                }
            }

            // When the player is kept, the analytics session is closed as ended by the user and
            // playWhenReady is cleared, so the player stays paused until something resumes it.
            if (player != null) {
                releaseAnalytics(true);
                player.setPlayWhenReady(false);
            }
        }

        // Unregisters both listeners registered in onResume.
        registerAudioPlugV23(false);
        registerAudioPlugV21(false);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (isAdded()) {
            if (player != null)
                player.pause();
            // Above API 23 the player is released here rather than in onPause, after its content
            // position is saved.
            if (Util.SDK_INT > 23) {
                if (mFragmentHost.getPlayerCurrentState() > 0) {
                    if (player != null) {
                        seekPosition = player.getContentPosition();

                        // On Device.FIRETV the player is kept and only paused, and the stop time
                        // is recorded for checkCondition; elsewhere it is released and the
                        // inactivity timer stopped.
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
                            lastRewindPosition = 0;
                        }

                    }
                }
            }

            // The static start-over and auto-play flags are cleared so the next screen does not
            // inherit them.
            Constants.IS_FROM_START_OVER_LIVE = false;
            Constants.AUTO_PLAY = false;
        }

        resumeState = false;

        // Unless a dialog action has taken over, the server session is ended with the session's
        // poll key, or with localPollKey when a poll error has already cleared the session; the
        // return stops a second request.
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
        // Audio focus and pending timed loops are released before the ads loader and the player.
        unRegisterAudioFocus();
        removeAllHandlers();
        showProgress(false);
        releaseAdsLoader();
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

        // Remembers the language of the selected audio track; when no audio track is selected, the
        // previous value stays.
        for (Tracks.Group trackGroup : tracks.getGroups()) {

            boolean trackGroupSelected = trackGroup.isSelected();
            boolean trackGroupIsSupported = trackGroup.isSupported();

            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                boolean isSupported = trackGroup.isTrackSupported(trackIndex);
                boolean isTrackSelected = trackGroup.isTrackSelected(trackIndex);
                Format format = trackGroup.getTrackFormat(trackIndex);
                if (MimeTypes.isAudio(format.sampleMimeType) && isTrackSelected) {
                    selectedLanguage = format.language;
                }
            }
        }

        ImmutableList<Tracks.Group> trackGroups = tracks.getGroups();
        // Reference comparison: the toasts and the mapped-info refresh run once for each new group
        // list.
        if (trackGroups != lastSeenTrackGroupArray) {
            if (trackSelector != null) {
                mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // RENDERER_SUPPORT_UNSUPPORTED_TRACKS means tracks of that type exist but none
                    // can be played, so the user is told.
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
        // A fresh Klikk session ID is drawn on every playing change; the impression event uses it
        // until a request succeeds.
        klikkAnalyticsSessionId = generateRandomStringByUUID();
        if (!((PlayerActivity) mActivity).isAdPlaying) {
            if (!isKlikVideoImpressionSent) handleKlikkAnalytics("video_impression");
        }
        if (isPlaying) {
            if (player != null && player.getVideoFormat() != null) {
                // The bitrate is reported as bitrate / 1 000 000 × 1024: a 3 000 000 bps video
                // gives 3.0 × 1024 = 3072.
                float videoBandwidth = ((float) player.getVideoFormat().bitrate)/1000000;
                int valueInKbps = Math.round(videoBandwidth * 1024f);
                YuppAnalytics.getInstance(getActivity()).setBitrateEvent(valueInKbps);
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(valueInKbps);
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Cached for onPlaybackStateChanged, which sends the same pair to analytics.
        isPlayerReady = playWhenReady;
        this.reason = reason;
        OttCLog.e(TAG, "onPlayWhenReadyChanged ::: state -----" + reason);
        if (player != null && initAnalytics) {
            if (!player.isPlayingAd()) {
                // Unknown durations, which the player reports as a negative value, go to analytics
                // as -1; during an ad no total duration is sent.
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            }
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlayWhenReadyChanged(isPlayerReady, reason);
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlaybackStateChanged(playBackState);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
         // An empty timeline has no window 0 to inspect.
         if (timeline.isEmpty())
            return;
        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(0, window);
        boolean isDynamic = window.isDynamic;
        boolean isSeekable = window.isSeekable;
        long windowDuration = window.getDurationMs();
        // A seekable live window longer than 5 minutes (300 000 ms) counts as DVR: a 600 000 ms
        // window does and a 120 000 ms one does not. The static flag steers the seek keys in
        // onKeyDown and onKeyUp.
        if (isDynamic && isSeekable && windowDuration > 5 * 60 * 1000) {
            ClientConfiguration.IS_DVR_AVAILABLE = true;
            OttCLog.d("ExoPlayer", "DVR is supported with a live window of " + windowDuration + " ms");
        } else if (isDynamic) {
            ClientConfiguration.IS_DVR_AVAILABLE = false;
            OttCLog.d("ExoPlayer", "Live stream without DVR");
        } else {
            ClientConfiguration.IS_DVR_AVAILABLE = false;
            OttCLog.d("ExoPlayer", "Not a live stream");
        }
    }

    //Function for sending Custom Klikk Events
    private void handleKlikkAnalytics(String event) {
        // The config URL template, when non-blank, replaces the earlier substituted URL, so the
        // placeholders are filled afresh for each event; without it, the URL from the last call is
        // reused.
        Configs configs = this.configs;
        if (configs != null && configs.getKlikkVideoAnalyticsUrl() != null && configs.getKlikkVideoAnalyticsUrl().trim().length() > 0 && !configs.getKlikkVideoAnalyticsUrl().trim().equalsIgnoreCase("")) {
            klikkAnalyticsUrl = configs.getKlikkVideoAnalyticsUrl();
        }
        // Nothing is sent unless the event, asset ID, partner ID and URL are all non-blank.
        if (event != null && event.trim().length() > 0 && klikkAnalyticsAssetId != null && klikkAnalyticsAssetId.trim().length() > 0 && klikkAnalyticsPartnerId != null && klikkAnalyticsPartnerId.trim().length() > 0 && klikkAnalyticsUrl != null && klikkAnalyticsUrl.trim().length() > 0) {
            if (klikkAnalyticsUrl.contains("{{event}}"))
                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{event}}", event);
            // The UUID placeholder is filled only when a session ID exists; otherwise the literal
            // placeholder stays in the URL.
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
                    // The sent flags are set only on success, so after a failure the caller sends
                    // the same event again the next time it fires.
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
        // Random UUID string used as the Klikk session ID.
        return UUID.randomUUID().toString();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Saved first so the analytics calls below see the new state.
        playBackState = state;
        if (player != null) {
            OttCLog.e("PlayerDVR", "onPlayWhenReadyChanged ::: state -----" + player.getCurrentPosition() + "  --  " + player.getDuration() + "  --  " + player.getCurrentWindowIndex());
            OttCLog.e(TAG, "#onPlayerStateChanged::sid=" + state);
        }
        // Analytics hears about the change only while a session is open; an ad's own duration is
        // not reported as the total duration.
        if (player != null && initAnalytics) {
            if (!player.isPlayingAd()) {
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            }
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlayWhenReadyChanged(isPlayerReady, reason);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlaybackStateChanged(playBackState);
        }

        switch (state) {
            case Player.STATE_READY:
                // A successful load ends the error-retry sequence, so a later error is retried
                // again.
                errorCount = 0;
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).resumeTimerForUpNext();
                }
                if (!isAdStarted) {
                    showHidePlayerLoading(false);
                    showProgress(false);
                }
                // Reaching READY cancels any held-seek tick loop that is still running.
                forwardSeekHandler.removeCallbacks(forwardSeekBar);
                backwardSeekHandler.removeCallbacks(backwardSeekBar);
                if (!isAdStarted) {
                    // First READY after a start: it sends the playback-start analytics (plus the
                    // catch-up details for non-live content), shows the overlay or controls,
                    // starts stream polling and restores subtitles.
                    if (isInitPlayer && player != null) {
                        if (((PlayerActivity) getActivity()).isLive()) {
                            //For Live
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Start, ((PlayerActivity) getActivity()).generatePlayerStart(false));
                        } else {
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Start, ((PlayerActivity) getActivity()).generatePlayerStart(false));
                            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_catch_up_detailed, ((PlayerActivity) getActivity()).generateCatchUpDetails());
                        }
                        // With host player state 1 and an overlay, the controls are shown and,
                        // when no ad is involved, playback starts through the overlay; otherwise
                        // only the overlay frame is shown.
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
                        // Stream polling starts one poll interval after the first READY; any
                        // pending first poll is removed first, so only one chain runs.
                        communicatePollingHandler.removeCallbacks(communicateStreamPolling);
                        if (sessionInfo != null)
                            communicatePollingHandler.postDelayed(communicateStreamPolling, sessionInfo.getPollIntervalInMillis().intValue());
                        // Later READY states, for example after buffering, skip this start-up
                        // block.
                        isInitPlayer = false;

                        // Subtitles are turned back on when the saved preference says so, now that
                        // tracks are mapped.
                        if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_closed_caption")) {
                            switchSubTitles(PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_closed_caption"));
                        }

                        if (overlayFragment != null) {
                            // Delayed 200 ms so that the decision about the audio button sees the
                            // track mapping of the ready player.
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
                    // Marks readiness for the live-channel key handling in onKeyUp.
                    playerStateReady = true;

                    if (player != null && player.getVideoFormat() != null) {
                        // Same scaling as in onIsPlayingChanged: 2 000 000 bps gives 2048.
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
                // Buffering during an ad shows no spinner and does not pause the up-next timer.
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
                // Moves to the next entry of a multi-stream list; at the end of the list, the
                // up-next item, an exit from the activity or nothing follows.
                streamPosition++;
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).removeUpNextFragment();
                } else {
                    ((PlayerActivity) mActivity).removeUpNextFlag();
                }
                // More streams remain: analytics is closed as a normal end, the old player is
                // released, and the next stream starts on a fresh player.
                if (mStreamList != null && streamPosition < mStreamList.size()) {
                    releaseAnalytics(false);
                    releasePlayerForAutoPlay();
                    isAutoPlay = true;
                    startPlayer(mStreamList, 0, playerResponse, isDrm, certificate, targetPath, mAnalyticsInfo, true);
                } else {
                    // No further stream: the activity's up-next item plays when there is one.
                    // Otherwise analytics is closed, and for trailers and the listed series, movie
                    // and episode content types the activity finishes.
                    if (((PlayerActivity) mActivity).isUpNextObjectAvailable()) {
                        ((PlayerActivity) mActivity).startUpNextPlayItem(false);
                        endOfPlayer();
                    } else {
                        showProgress(false);
                        if (overlayFragment != null)
                            overlayFragment.stopProgressAutomation();
                        releaseAnalytics(false);
                        if (Constants.IS_FROM_TRAILER || PlayerUtils.getContentType().equalsIgnoreCase("web_series_episode")
                                || PlayerUtils.getContentType().equalsIgnoreCase("movies")
                                || PlayerUtils.getContentType().equalsIgnoreCase("originals_series_episode")
                                || PlayerUtils.getContentType().equalsIgnoreCase("TV_Show_Episodes")) {
                            endOfPlayer();
                            Objects.requireNonNull(mActivity).finish();
                        }
                    }
                    // Catch-up content with an EPG content type also ends the activity at
                    // STATE_ENDED.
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
            // A sign-in screen is on top, so play/pause requests from the overlay are ignored.
            return;
        }

        if (currentLength == 0 || mPlaybackState == LeanbackPlaybackState.IDLE) {
            mPlaybackState = LeanbackPlaybackState.IDLE;
        }

        // movePrev true resumes. False pauses and records the pause point with rewindHandle, which
        // bounds later forward seeks on content that disallows them.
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

        // Errors that arrive after detach are dropped, since recovery needs the fragment's
        // resources.
        if (isAdded()) {
            OttCLog.e(TAG, "onPlayerError: " + error.getMessage() + ": " + error.errorCode + " : " + error);
            if (YuppPlayerExoAnalyticsInterface.getInstance(mActivity) != null) {
                OttCLog.e(TAG, "mYuppPlayerExoAnalyticsInterface" + YuppPlayerExoAnalyticsInterface.getInstance(mActivity));
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateError(Objects.requireNonNull(error.getCause()).getMessage());
            }
            // The failed player is released and nulled, so any recovery builds a fresh one from
            // mPlayerBundle.
            if (player != null) {
                player.release();
            }
            player = null;
            // Falling behind a live window is recovered by rebuilding the player at once, without
            // counting as an error.
            if (isBehindLiveWindow((ExoPlaybackException) error)) {
                initializePlayer(mPlayerBundle);
                return;
            }
            // With no network, the connection error is shown without a retry.
            if (mActivity != null && !Utils.checkForInternet(mActivity)) {
                showHideError(true, getString(R.string.fl_connection_error));
            } else {
                // With errorCount at 0, the player retries once and the count rises. At 1 it gives
                // up: it shows the unknown error, removes targetPath from
                // Constants.weakleftRightStreams and weakleftleftRightPageContent, and closes
                // analytics.
                if (errorCount == 1) {
                    showControls();
                    showHideError(true, getString(R.string.fl_unknown_error));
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
     * Renderer index 0 is passed as the video renderer; the dialog opens only once tracks are
     * mapped.
     */
    public void showVideoQualityOptions() {
        try {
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

    /**
     * The audio button is offered only when renderer index 1, which the audio dialog also uses,
     * has more than one track group; failures count as no.
     */
    public boolean canShowAudioSetting() {
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                TrackGroupArray audioArrays = mappedTrackInfo.getTrackGroups(1);
                if (audioArrays != null && audioArrays.length > 1)
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turning on walks each text group and track, setting the override and pushing the parameters
     * each time; each pass replaces the override for renderer 2, so the one left in force is for
     * the last track of the last group. Turning off disables renderer 2 and clears its overrides.
     * The result is stored in the closed-caption preference.
     */
    public void switchSubTitles(boolean enableCC) {
        if (trackSelector != null && mappedTrackInfo != null) {
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
            if (builder != null) {
                // Renderer index 2 is the text renderer
                if (enableCC) {
                    TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(2);
                    for (int i = 0; i < trackGroupArray.length; i++) {
                        TrackGroup testGroup = trackGroupArray.get(i);
                        DefaultTrackSelector.SelectionOverride mSelectionOverride = null;
                        for (int j = 0; j < testGroup.length; j++) {
                            mSelectionOverride = new DefaultTrackSelector.SelectionOverride(i, j);
                            builder.setRendererDisabled(2, false);
                            builder.setSelectionOverride(2, trackGroupArray, mSelectionOverride);
                            builder.setSelectUndeterminedTextLanguage(true).build();
                            trackSelectionHelper.setDefaultCaptionsLanguage(defaultLanguage);
                            trackSelector.setParameters(builder);
                            PreferenceUtils.instance(getActivity()).setBooleanPreference("fl_pref_key_closed_caption", true);
                        }
                    }
                } else {
                    if (builder != null) {
                        builder.setRendererDisabled(2, true);
                        builder.clearSelectionOverrides(2);
                        builder.setSelectUndeterminedTextLanguage(false).build();
                        trackSelector.setParameters(builder);

                        PreferenceUtils.instance(getActivity()).setBooleanPreference("fl_pref_key_closed_caption", false);
                    }
                }
            }
        } else {
            // Without a track selector or mapped tracks there is nothing to switch, so the CC
            // button is unchecked.
            Toast.makeText(mActivity, "CC Caption is not available !!", Toast.LENGTH_SHORT).show();
            if (overlayFragment != null) {
                overlayFragment.cCButtonUnChecked();
            }
        }
    }

    public void showCCLanguages(CompoundButton cCButton, boolean checkedForText, boolean enableCC) {
        // Several caption tracks open a language dialog, whose default language depends on the
        // saved preference; one or none just toggles subtitles.
        if (CCListSize > 1) {
            try {
                if (trackSelector.getCurrentMappedTrackInfo() != null) {
                    if (PreferenceUtils.instance(getActivity()).getBooleanPreference("fl_pref_key_closed_caption")) {
                        trackSelectionHelper.setDefaultCaptionsLanguage(defaultLanguage);
                    } else {
                        trackSelectionHelper.setDefaultCaptionsLanguage(null);
                        trackSelectionHelper.disableCC();
                    }

                    trackSelectionHelper.showSelectionDialog(getActivity(), ExoPlayerFragment.this, "text", trackSelector, 2, true, selectedLanguage);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            switchSubTitles(checkedForText);
        }
    }

    /**
     * Updates the overlay's CC button and the subtitle state reported with play/pause events.
     */
    public void unCheckCCButton() {
        if (overlayFragment != null) {
            overlayFragment.cCButtonUnChecked();
        }
        isSubtitleOnOff = false;
    }

    public void checkCCButton() {
        if (overlayFragment != null) {
            overlayFragment.cCButtonChecked();
        }
        isSubtitleOnOff = true;
    }

    public void resetCCButton() {
        if (overlayFragment != null) {
            overlayFragment.resetCCButton();
        }
    }

    public void showHideCCButton(boolean flag) {
        if (overlayFragment != null) {
            overlayFragment.showHideCCButton(flag);
        }
    }


    /**
     * Builds the player when there is none, then loads the bundle's URL while playerNeedsSource is
     * set. A null bundle returns at once, building needs an attached fragment, and a bundle
     * without playerurl loads nothing.
     */
    private void initializePlayer(Bundle intent) {
        if (intent == null) {
            return;
        }
        if (player == null) {
            if (getValidActivity() == null) return;

            OttCLog.e(TAG, "#initializePlayer");

            @SuppressLint("UnsafeOptInUsageError")
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(getActivity(), adaptiveTrackSelectionFactory);

            // The cap is applied as maxBitRateAllowed × 1024 bits per second; for example, 2500
            // becomes 2 560 000.
            if (isNeedToRestrictMaxBitrate) {
                DefaultTrackSelector.Parameters.Builder trackSelectionParameters = trackSelector.buildUponParameters();
                trackSelectionParameters.clearSelectionOverrides();
                trackSelector.setParameters(trackSelectionParameters.setMaxVideoBitrate((int) maxBitRateAllowed * 1024).build());
            }


            trackSelectionHelper = new TrackSelectionHelper(getActivity(), trackSelector, adaptiveTrackSelectionFactory);

            // Forgets the last track groups so onTracksChanged checks the new player's tracks.
            lastSeenTrackGroupArray = null;

            eventLogger = new EventLogger(trackSelector, this);
            // Playback starts after 1.5 s of buffered media, or 5 s after a rebuffer, and the
            // buffer is held at 50 s because the minimum and maximum are equal.
            int bufferForPlaybackMs = 1500;
            int bufferForPlaybackAfterRebufferMs = 5000;
            int minBufferMs = 50000;
            int maxBufferMs = 50000;

            // The media source factory carries the data source, the DRM license data source and
            // the IMA ads loader supplier, so ads configured on a MediaItem are inserted locally.
            DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(buildDataSourceFactory(true));
            DefaultDrmSessionManagerProvider defaultDrmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            defaultDrmSessionManagerProvider.setDrmHttpDataSourceFactory(buildHttpDataSourceFactory(false));
            defaultMediaSourceFactory.setDrmSessionManagerProvider(defaultDrmSessionManagerProvider);
            defaultMediaSourceFactory.setLocalAdInsertionComponents(this::getAdsLoader, simpleExoPlayerView);
            boolean preferExtensionDecoders = intent.getBoolean("prefer_extension_decoders", false);
            // Extension decoders are OFF unless the application allows them; then PREFER when the
            // bundle asks for it, and ON otherwise.
            int extensionRendererMode =
                    OttApplication.useExtensionRenderers()
                            ? (preferExtensionDecoders
                            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory defaultRenderersFactory =
                    new DefaultRenderersFactory(getActivity())
                            .setExtensionRendererMode(extensionRendererMode);
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs).build();

            player = new ExoPlayer.Builder(getActivity(), defaultRenderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(defaultMediaSourceFactory)
                    .setLoadControl(loadControl)
                    .build();

            // The analytics client is set up with the SDK session before initAnalytics opens a
            // session for this player.
            if (getActivity() != null) {
                YuppAnalytics.getInstance(getActivity()).initClient(getActivity(), OttSDK.getInstance().getPreferenceManager().getSessionId(), Constants.IS_ANALYTICS_PRODUCTION);
            }
            if (mUsAnalytics == null) {
                mUsAnalytics = USAnalytics.getInstance(mActivity);
            }
            initAnalytics(player);
            player.addListener(this);
            player.addListener(eventLogger);
            // The SDK's own event logger is added only when Constants.PRINT_SDK_LOGS is on.
            if (Constants.PRINT_SDK_LOGS) {
                player.addAnalyticsListener(new androidx.media3.exoplayer.util.EventLogger(trackSelector));
            }

            // showSubscriptionError can leave the view null, so a fresh one is inflated before the
            // player is attached.
            if (simpleExoPlayerView == null) {
                if (container != null) {
                    setPlayerView(container);
                }
            }
            simpleExoPlayerView.setPlayer(player);
            simpleExoPlayerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
            player.setPlayWhenReady(!isAdStarted);
            // A new player has no media, so the block below loads it.
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            String media = intent.getString("playerurl");
            if (media == null) return;

            Uri[] uris = new Uri[]{Uri.parse(media)};


            if (mediaItems == null) {
                mediaItems = new ArrayList<>();
            } else {
                mediaItems.clear();
            }
            MediaItem mediaItem = createMediaItem(intent, uris[0]);
            mediaItems.add(mediaItem);

            // The saved position is set before setMediaItems, whose resetPosition false keeps it;
            // a seekPosition of 120 000 resumes at 2 minutes.
            if (seekPosition > 0 && player != null) {
                player.seekTo(seekPosition);
            }
            player.setMediaItems(mediaItems, /* resetPosition= */ false);
            player.prepare();
            playerNeedsSource = false;
        }
        // After loading, the rating banner, intro window and credit window are set up from the
        // current response.
        startShowingContentRating();
        setSkipIntroDetails();
        setEndCreditsDetails();
    }


    /**
     * Supplier that the media source factory calls for a MediaItem with ads. The listener and the
     * loader are built on first use; setPlayer is called on every request because the player may
     * have been rebuilt.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // The ads loader is reused for multiple playbacks, so that ad playback can resume.
        if (imaAdEventListener == null) {
            imaAdEventListener = new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent adEvent) {
                    // Maps IMA ad events to overlay visibility, the activity's isAdPlaying flag,
                    // and analytics through setAdStatus.
                    AdEvent.AdEventType type = adEvent.getType();
                    Ad ad = adEvent.getAd();
                    switch (type) {
                        case LOADED:
                            isAdNotLoaded = false;
                            AdPodInfo podInfo = ad.getAdPodInfo();
                            // IMA reports -1 for a post-roll pod and 0 for a pre-roll; STARTED
                            // maps those, and any other index counts as a mid-roll.
                            podIndex = podInfo.getPodIndex();
                            OttCLog.d("DEBUG " + TAG, "Ad Loaded index:" + podIndex);
                            hidePlayerOverlay();
                            setAdStatus("onAdPrepared");
                            break;
                        case STARTED:
                            OttCLog.d("DEBUG " + TAG, "Ad Started");
                            adType = (podIndex == -1) ? AdPosition.POSTROLL : (podIndex == 0) ? AdPosition.PREROLL : AdPosition.MIDROLL;
                            ((PlayerActivity) mActivity).isAdPlaying = true;
                            ((PlayerActivity) mActivity).hideUpNextFragment();
                            hidePlayerOverlay();
                            setAdStatus("onAdStarted");
                            break;
                        case PAUSED:
                            OttCLog.d("DEBUG " + TAG, "Ad Paused");
                            break;
                        case RESUMED:
                            OttCLog.d("DEBUG " + TAG, "Ad Resumed");
                            break;
                        case COMPLETED:
                            // The ad is over, so the controls may show again and the overlay
                            // returns.
                            isAdNotLoaded = true;
                            ((PlayerActivity) mActivity).isAdPlaying = false;
                            showPlayerOverlay();
                            OttCLog.d("DEBUG " + TAG, "Ad Ended");
                            setAdStatus("onAdCompleted");
                            break;
                        case SKIPPED:
                            OttCLog.d("DEBUG " + TAG, "Ad Skipped");
                            setAdStatus("onAdSkipped");
                            break;
                        case TAPPED:
                            OttCLog.d("DEBUG " + TAG, "Ad TAPPED");
                            break;
                        case ALL_ADS_COMPLETED:
                            // After the last ad, the overlay and its progress updates come back.
                            isAdNotLoaded = true;
                            ((PlayerActivity) mActivity).isAdPlaying = false;
                            showOverlay();
                            if (overlayFragment != null) {
                                OttCLog.d("DEBUG ", "startProgressAutomation 6");
                                overlayFragment.startProgressAutomation();
                            }
                            OttCLog.d("DEBUG " + TAG, "All Ads completed");
                            break;
                        case AD_BREAK_FETCH_ERROR:
                            // A failed ad fetch lets the content controls show.
                            isAdNotLoaded = true;
                            OttCLog.d("DEBUG " + TAG, "Ad Error");
                            break;
                    }
                }
            };

        }
        if (adsLoader == null) {
            adsLoader =
                    new ImaAdsLoader.Builder(getContext())
                            .setAdEventListener(imaAdEventListener)
                            .setFocusSkipButtonWhenAvailable(true)
                            .build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /**
     * Chooses the ad source for IMA: null without ad data or a usable tag; the VMAP URL when one
     * is configured; otherwise an inline VMAP document as a data URI when pre, mid or post entries
     * exist; otherwise the tag with its macros filled.
     */
    private Uri getAdTagUri() {
        if (adUrlResponse != null) {
            String adTagUriString = getVideoAdUrl();
            if(adTagUriString != null) {
                Uri adTagUri = Uri.parse(adTagUriString);
                // A changed tag releases the current loader so IMA starts fresh on the new tag.
                if (!adTagUri.equals(loadedAdTagUri)) {
                    releaseAdsLoader();
                    loadedAdTagUri = adTagUri;
                }

                String vmapUri = getVmapVideoAdUrl();

                if (vmapUri != null && vmapUri.trim().length() > 0) {
                    return Uri.parse(adTagUriString);

                } else {
                    String vmapString = getVmapXml();
                    if (vmapString != null && vmapString.trim().length() > 0) {
                        OttCLog.d("DEBUG", "vmap " + vmapString);
                        // The generated VMAP XML travels as a data: URI, so IMA reads the schedule
                        // without fetching it.
                        return Util.getDataUriForString("text/xml", vmapString);
                    } else {
                        return Uri.parse(getUpdatedAdTag(adTagUriString));
                    }
                }
            }else {
                return null;
            }
        }else {
            return null;
        }

    }

    private MediaItem createMediaItem(Bundle intent, Uri uri) {
        OttCLog.d(TAG, "JioAd createMediaItem ");
        // The DRM values come from the bundle; without drm_scheme_uuid the item is built without
        // DRM.
        String drmLicenseUrl = intent.getString("drm_license_url");

        String[] drmKeyRequestProperties = intent.getStringArray("drm_key_request_properties");
        createMediaDrmCallback(drmLicenseUrl, drmKeyRequestProperties);
        UUID drmSchemeUuid =
                intent.containsKey("drm_scheme_uuid")
                        ? UUID.fromString(intent.getString("drm_scheme_uuid"))
                        : null;

        // The MIME type is inferred from the URL's extension, for example .m3u8 gives HLS and .mpd
        // gives DASH, so the matching media source is chosen.
        @C.ContentType int type = Util.inferContentType(uri);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);

        MediaItem media;
        if (drmSchemeUuid != null) {
            Map<String, String> headers = new HashMap<>();
            if (drmKeyRequestProperties != null) {
                // Header entries are read as name, value pairs: {A, 1, B, 2} gives A=1 and B=2.
                // The start path passes an empty array.
                for (int i = 0; i < drmKeyRequestProperties.length; i += 2) {
                    headers.put(drmKeyRequestProperties[i], drmKeyRequestProperties[i + 1]);
                }
            }
            MediaItem.DrmConfiguration drmConfiguration =
                    new MediaItem.DrmConfiguration.Builder(drmSchemeUuid)
                            .setLicenseUri(Uri.parse(drmLicenseUrl))
                            .setLicenseRequestHeaders(headers)
                            .build();

            Uri adTagUri = getAdTagUri();
            // IMA ads are attached only when a tag exists and the other ad path has not played;
            // otherwise the loader is released so no ads load for this item.
            if (adTagUri != null && isJioAdFailed) {
                MediaItem.AdsConfiguration adsConfiguration =
                        new MediaItem.AdsConfiguration.Builder(adTagUri).build();
                media =
                        new MediaItem.Builder()
                                .setUri(uri)
                                .setMimeType(mimeType)
                                .setAdsConfiguration(adsConfiguration)
                                .setDrmConfiguration(drmConfiguration)
                                .build();
            } else {
                releaseAdsLoader();
                media =
                        new MediaItem.Builder()
                                .setUri(uri)
                                .setMimeType(mimeType)
                                .setDrmConfiguration(drmConfiguration)
                                .build();
            }
        } else {

            Uri adTagUri = getAdTagUri();
            if (adTagUri != null && isJioAdFailed) {
                MediaItem.AdsConfiguration adsConfiguration =
                        new MediaItem.AdsConfiguration.Builder(adTagUri).build();

                media =
                        new MediaItem.Builder()
                                .setUri(uri)
                                .setMimeType(mimeType)
                                .setAdsConfiguration(adsConfiguration)
                                .build();
            } else {
                releaseAdsLoader();
                media =
                        new MediaItem.Builder()
                                .setUri(uri)
                                .setMimeType(mimeType)
                                .build();
            }
        }
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        // Subtitles come from the first stream's caption list; the CC button is hidden first and
        // shown again only if subtitles were added.
        if (playerResponse != null && playerResponse instanceof StreamResponse) {
            StreamResponse playerResponse = (StreamResponse) this.playerResponse;
            showHideCCButton(false);
            if (playerResponse != null && playerResponse.getStreams() != null && playerResponse.getStreams().size() > 0) {
                if (playerResponse.getStreams().get(0).getCloseCaptions() != null &&
                        playerResponse.getStreams().get(0).getCloseCaptions().getCcList() != null) {

                    if (playerResponse.getStreams().get(0).getCloseCaptions().getDefaultLang() != null) {
                        defaultLanguage = playerResponse.getStreams().get(0).getCloseCaptions().getDefaultLang();
                    }

                    if (defaultLanguage == null || defaultLanguage.trim().length() < 1) {
                        defaultLanguage = "English";
                    }

                    // Each caption file becomes a side-loaded track, with its MIME type taken from
                    // the file type and its language; each one is flagged as default.
                    for (int l = 0; l < playerResponse.getStreams().get(0).getCloseCaptions().getCcList().size(); l++) {
                        Uri mUri = Uri.parse(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(playerResponse.getStreams().get(0).getCloseCaptions().getCcList().get(l).getFilePath()));
                        MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(mUri)
                                .setMimeType(getCaptionsMimeType(
                                        playerResponse.getStreams().get(0).getCloseCaptions().getCcList().get(l).getFileType())) // The correct MIME type (required).
                                .setLanguage(playerResponse.getStreams().get(0).getCloseCaptions().getCcList().get(l).getLanguage()) // The optional language.
                                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                .build();
                        subtitles.add(subtitle);
                    }
                }
            }
        }
        // Subtitles are attached, and the CC button shown, only when at least one caption was
        // added.
        if (subtitles.size() > 0) {
            media = media.buildUpon().setSubtitleConfigurations(subtitles).build();
            showHideCCButton(true);
        }

        return media;
    }

    /**
     * Builds an HTTP license callback with the given key request headers, read as name, value
     * pairs; the loop bound length - 1 leaves out a trailing name that has no value.
     */
    private HttpMediaDrmCallback createMediaDrmCallback(
            String licenseUrl, String[] keyRequestPropertiesArray) {
        HttpDataSource.Factory licenseDataSourceFactory = buildHttpDataSourceFactory(false);
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        return drmCallback;
    }

    /**
     * Sends a player control event with the subtitle state and, when known, the bitrate; a blank
     * action sends nothing.
     */
    private void sendPlayPauseEvent(String controlAction) {
        analyticsAttributes.clear();
        if (isSubtitleOnOff) {
            analyticsAttributes.put("Subtitle", "Subtitles_On");
        } else {
            analyticsAttributes.put("Subtitle", "Subtitles_Off");
        }
        if (mBitrate != null && !mBitrate.equalsIgnoreCase("")) {
            analyticsAttributes.put("Bit_Rate", mBitrate);
        }
        if (controlAction != null && !controlAction.equalsIgnoreCase("")) {
            analyticsAttributes.put("Player_Controls", controlAction);

            AnalyticsUtils.getInstance().trackPlayerEvents(ScreenType.PLAYER, mPlayerType, itemObject, controlAction, sourceScreen, analyticsAttributes);
        }
    }


    /**
     * Fills ad tag macros from device, app, content and network data. Macros that are not in the
     * URL are left alone and a blank URL comes back unchanged. The IP and location lookups sit in
     * their own try blocks, so a missing value leaves that macro in place.
     */
    private String getUpdatedAdTag(String url) {
        if (url != null && url.trim().length() > 0) {
            PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
            if (url.contains("{{USER_AGENT}}")) {
                url = url.replace("{{USER_AGENT}}", UiUtils.encode(System.getProperty("http.agent")));
            }
            if (url.contains("{{APP_BUNDLE}}")) {
                url = url.replace("{{APP_BUNDLE}}", "com.watcho_multi");
            }
            if (url.contains("{{WIDTH}}")) {
                url = url.replace("{{WIDTH}}", "640");
            }
            if (url.contains("{{HEIGHT}}")) {
                url = url.replace("{{HEIGHT}}", "480");
            }
            if (url.contains("{{DEVICE_BRAND_NAME}}")) {
                url = url.replace("{{DEVICE_BRAND_NAME}}", UiUtils.encode(DeviceUtils.deviceManufacturer));
            }
            if (url.contains("{{IFA_TYPE}}")) {
                url = url.replace("{{IFA_TYPE}}", PreferenceUtils.instance(getActivity()).getStringPreference("fl_pref_key_advertising_id"));
            }
            if (url.contains("{{DNT}}")) {
                url = url.replace("{{DNT}}", "0");
            }

            // Cache busting with the current time in milliseconds, so repeated requests differ.
            if (url.contains("{{CACHEBUSTER}}")) {
                url = url.replace("{{CACHEBUSTER}}", "" + System.currentTimeMillis());
            }
            if (url.contains("{{APP_NAME}}")) {
                url = url.replace("{{APP_NAME}}", UiUtils.encode(getResources().getString(R.string.fl_app_name)));
            }
            if (url.contains("{{APP_STORE_URL}}")) {
                url = url.replace("{{APP_STORE_URL}}", UiUtils.encode(getStoreUrl()));
            }
            if (url.contains("{{DEVICE_ID}}")) {
                url = url.replace("{{DEVICE_ID}}", (preferenceManager.getDeviceUniqueId() != null) ? preferenceManager.getDeviceUniqueId() : "");
            }
            if (url.contains("{{CONTENT_TITLE}}")) {
                url = url.replace("{{CONTENT_TITLE}}", ((PlayerActivity) getActivity()).mContentTitle != null ? UiUtils.encode(((PlayerActivity) getActivity()).mContentTitle) : "");
            }
            if (url.contains("{{CONTENT_ID}}")) {
                url = url.replace("{{CONTENT_ID}}", mDataKeyAnalytics);
            }
            try {
                if (url.contains("{{IP}}")) {
                    String ip = "" + preferenceManager.getIpInfo().getTrueIP();
                    url = url.replace("{{IP}}", ip);
                }
            } catch (Exception e) {
            }

            try {
                if (url.contains("{{LAT}}")) {
                    String lat = preferenceManager.getIpInfo().getLatitude();
                    url = url.replace("{{LAT}}", lat);
                }
            } catch (Exception e) {
            }
            try {
                if (url.contains("{{LON}}")) {
                    String lon = preferenceManager.getIpInfo().getLongitude();
                    url = url.replace("{{LON}}", lon);
                }
            } catch (Exception e) {
            }
            // The content page URL from getFullContentUrl fills the [placeholder] token.
            if (url.contains("[placeholder]")) {
                url = url.replace("[placeholder]", getFullContentUrl());
            }
            // correlator= gets the current time as its value, so each request carries a different
            // correlator.
            if (url.contains("correlator=")) {
                url = url.replace("correlator=", "correlator=" + System.currentTimeMillis());
            }
            if (url.contains("appVersion=[HARDCODED_OR_INSERT_MACRO]")) {
                url = url.replace("[HARDCODED_OR_INSERT_MACRO]", "3.8.10");
            }

            OttCLog.e(TAG, "updated AdTag :: " + url);
        }
        return url;
    }

    /**
     * Store page chosen by device type, used for the app store URL macro.
     */
    private String getStoreUrl() {
        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
            return "http://www.amazon.com/gp/mas/dl/android?p=" + getActivity().getPackageName();
        }
        return "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
    }

    /**
     * Joins the site URL and targetPath with one slash: a site URL ending in / is used as it is,
     * otherwise / is added, so "S" and "S/" both give "S/" + targetPath. Empty when the config has
     * no site URL.
     */
    private String getFullContentUrl() {
        String fullContentUrl = "";
        if (OttSDK.getInstance() != null) {
            Configs config = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
            if (config != null && config.getSiteURL() != null) {
                fullContentUrl = config.getSiteURL() + (config.getSiteURL().endsWith("/") ? "" : "/") + targetPath;
            }
        }
        return fullContentUrl;
    }

    /**
     * Returns the first vmapurl entry with its macros filled; a blank vmapurl entry ends the
     * search and gives null. The caller checks adUrlResponse first.
     */
    private String getVmapVideoAdUrl() {

        adUrlTypesList = adUrlResponse.getAdUrlTypes();

        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {

            for (int y = 0; y < adUrlTypesList.size(); y++) {
                if (adUrlTypesList.get(y).getUrlType().equalsIgnoreCase("vmapurl")) {
                    if (adUrlTypesList.get(y).getUrl() != null && adUrlTypesList.get(y).getUrl().trim().length() > 0) {
                        return getUpdatedAdTag(adUrlTypesList.get(y).getUrl());
                    }
                    break;
                }
            }
        }

        return null;
    }

    /**
     * A vmapurl entry wins as soon as it is met; otherwise the last preurl or prerollurl entry is
     * kept and returned if its trimmed length is over 1.
     */
    private String getVideoAdUrl() {

        String preRollAdTag = "";

        if (adUrlResponse == null || adUrlResponse.getAdUrlTypes() == null) {
            return null;
        }

        adUrlTypesList = adUrlResponse.getAdUrlTypes();

        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {

            for (int y = 0; y < adUrlTypesList.size(); y++) {
                if (adUrlTypesList.get(y).getUrlType().equalsIgnoreCase("vmapurl")) {
                    if (adUrlTypesList.get(y).getUrl() != null && adUrlTypesList.get(y).getUrl().trim().length() > 0) {
                        return getUpdatedAdTag(adUrlTypesList.get(y).getUrl());
                    }
                    return null;
                } else if (adUrlTypesList.get(y).getUrlType().equalsIgnoreCase("preurl") || adUrlTypesList.get(y).getUrlType().equalsIgnoreCase("prerollurl")) {
                    preRollAdTag = adUrlTypesList.get(y).getUrl();
                }
            }

            // If no full Pre roll add tag is there - then fetch whatever tag URL is there from server
            if (preRollAdTag.trim().length() > 1) {
                return preRollAdTag;
            }
        }

        return null;
    }

    /**
     * vtt maps to WebVTT; every other file type is treated as SubRip.
     */
    private String getCaptionsMimeType(String format) {
        switch (format) {
            case "vtt":
                return MimeTypes.TEXT_VTT;
            default:
                return MimeTypes.APPLICATION_SUBRIP;
        }
    }

    /**
     * Closes the analytics session. It stops the EPG loop, cleans the exo interface, and reports a
     * running ad as ended using its roll code. It then reports the play as ended by the user when
     * playusrEnded is true, or as a normal end when false. mUsAnalytics is dropped as well, so
     * callers recreate it before initAnalytics, as triggerChangeProgramAnalytics does.
     */
    public void releaseAnalytics(boolean playusrEnded) {
        OttCLog.d(TAG, "#releaseAnalytics");
        if (epgCheckHandler != null)
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
        YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).cleanup();

        if (playusrEnded) {
            if (((PlayerActivity) mActivity).isAdPlaying) {

                OttCLog.d("DEBUG " + TAG, "releaseAnalytics handleAdEndedByUser");
                switch (adType) {
                    case PREROLL:
                        YuppAnalytics.getInstance(mActivity).handleAdEndedByUser("0");
                        break;
                    case MIDROLL:
                        YuppAnalytics.getInstance(mActivity).handleAdEndedByUser("1");
                        break;
                    case POSTROLL:
                        YuppAnalytics.getInstance(mActivity).handleAdEndedByUser("3");
                        break;
                }
            }
            YuppAnalytics.getInstance(mActivity).handlePlayEndedByUser();
        }else {
            if (((PlayerActivity) mActivity).isAdPlaying) {

                switch (adType) {
                    case PREROLL:
                        YuppAnalytics.getInstance(mActivity).handleAdEnd("0");
                        break;
                    case MIDROLL:
                        YuppAnalytics.getInstance(mActivity).handleAdEnd("1");
                        break;
                    case POSTROLL:
                        YuppAnalytics.getInstance(mActivity).handleAdEnd("3");
                        break;
                }
            }
            YuppAnalytics.getInstance(mActivity).handlePlayEnd();
        }
        YuppAnalytics.getInstance(mActivity).releaseUSAnalytics();
        // 1 equals Player.STATE_IDLE, the state analytics sees until the next state change.
        playBackState = 1;
        initAnalytics = false;
        mUsAnalytics = null;
    }

    /**
     * Reports the content position to analytics each second, sending -1 when it is 0 or below;
     * nothing is reported during ads.
     */
    private void updatePosition() {
        if (player != null && !player.isPlayingAd()) {
            YuppAnalytics.getInstance(mActivity).setPlayerPosition(player.getCurrentPosition() > 0 ? player.getCurrentPosition() : -1);
        }
    }

    /**
     * Fires once the current second is 60 s or more past the program end second. With an end at
     * 1000 s, that is from 1060 s, so a delayed check still fires; programRequested stops it from
     * repeating. It applies to player type 1 only.
     */
    private void checkRequestEPG() {
        if (itemObject != null && !programRequested && mPlayerType == 1 && programEndTime > 0 && ((System.currentTimeMillis() / 1000) - 60) >= (programEndTime / 1000)) {
            programRequested = true;
            if (getValidActivity() != null && mActivity instanceof PlayerActivity) {
                Constants.AUTO_PLAY = true;
                ((PlayerActivity) getValidActivity()).requestChangeEPG();
            }
        }
    }

    /**
     * Inflates a PlayerView when there is none or the current one does not render to a
     * SurfaceView, replacing any child of the player_view frame; an existing SurfaceView-backed
     * view is kept.
     */
    private void setPlayerView(View view) {
        if (getValidActivity() == null) {
            return;
        }
        FrameLayout playerView = view.findViewById(R.id.player_view);

        if (simpleExoPlayerView == null || !(simpleExoPlayerView.getVideoSurfaceView() instanceof SurfaceView)) {
            simpleExoPlayerView = (PlayerView) LayoutInflater.from(getValidActivity()).inflate(R.layout.fl_player_exo_surface, (ViewGroup) view, false);
            if (playerView.getChildCount() > 0) {
                playerView.removeAllViews();
            }

            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            simpleExoPlayerView.setShutterBackgroundColor(getResources().getColor(R.color.fl_fragment_player_background_color));
            simpleExoPlayerView.setUseController(false);

            simpleExoPlayerView.setKeepScreenOn(true);
            playerView.addView(simpleExoPlayerView);
        }


    }

    /**
     * Releases the framework DRM object if one is held.
     */
    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    /**
     * Full stop of the current item: analytics closes as user-ended, the player and its session
     * are released, the stream index resets, the EPG and poll loops stop, and the shared poll key
     * is cleared.
     */
    public void stopPlayer() {

        releaseAnalytics(true);
        releasePlayer();
        streamPosition = 0;

        if (epgCheckHandler != null)
            epgCheckHandler.removeCallbacks(epgCheckRunnable);

        if (streamPollHandler != null)
            streamPollHandler.removeCallbacks(streamPollRunnable);

        MainActivity.setStreamPollKey("");

    }

    /**
     * When a player exists, this ends the server session (preferring the session's poll key),
     * stops and releases the player, and detaches the ads loader. The reset below runs even
     * without a player: the item, bundle and start flag are cleared, the overlay fragment is
     * removed and DRM is released.
     */
    public void releasePlayer() {
        if (player != null) {
            if (sessionInfo != null && sessionInfo.getStreamPollKey() != null && !sessionInfo.getStreamPollKey().equalsIgnoreCase("")) {
                currentStreamEnd(sessionInfo.getStreamPollKey());
            } else if (localPollKey != null && !localPollKey.equalsIgnoreCase("")) {
                currentStreamEnd(localPollKey);
            }

            player.stop();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
            mUrl = "";
            isReInitPlayer = true;
            if (adsLoader != null) {
                adsLoader.setPlayer(null);
            }
        }

        mUrl = null;
        itemObject = null;
        mPlayerBundle = null;
        isStartPlayerCalled = false;
        errorCount = 0;
        if (overlayFragment != null) {
            overlayFragment.resetSeekBar();
            overlayFragment.stopProgress();
        }
        // The references are dropped before the fragment transaction, so calls made during removal
        // find no overlay.
        makeOverlayNull();
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The overlay fragment is looked up by the tag initOverlay gave it.
            if (getFragmentManager().findFragmentByTag("player_overlay_fragment") != null)
                transaction.remove(requireFragmentManager().findFragmentByTag("player_overlay_fragment")).commitAllowingStateLoss();
            ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
        }
        releaseMediaDrm();
    }

    /**
     * Closes the player at the end of content, when there is one, and tells the host to leave the
     * player screen.
     */
    private void endOfPlayer() {
        showProgress(false);
        if (player != null) {
            releaseAnalytics(false);
            stopPlayer();
            player = null;
            eventLogger = null;
        }

        showControls();
        mFragmentHost.exitPlayer();
    }

    /**
     * Releases the player between stream list entries without ending the server session or
     * resetting the overlay, both of which carry over to the next entry.
     */
    private void releasePlayerForAutoPlay() {
        if (player != null) {

            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }


    /**
     * Shows auto-hiding controls when no ad is playing or loaded, and moves focus to the seek bar
     * 200 ms later, after the overlay has laid out; a sign-in screen on top stops both.
     */
    public void showControls() {
        if (((PlayerActivity) mActivity).signInFragment != null)
            return;

        if (!((PlayerActivity) mActivity).isAdPlaying) {
            if (isAdNotLoaded && overlayFragment != null)
                overlayFragment.showAutoHideControls(true);
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (overlayFragment != null) {
                    overlayFragment.requestFocusSeekBar();
                }
            }
        }, 200);


    }


    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        if (getValidActivity() != null)
            Toast.makeText(getValidActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on the UI thread. During an ad the error is stored for resumeContent. Otherwise it is
     * shown, and the spinner, channel art and play icon are hidden. showError false hides the
     * message and the subscription frame.
     */
    public void showHideError(boolean showError, String error) {
        OttCLog.e(TAG, "ExoPlayerFragment > showHideError " + mPlayerType + " " + Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI);
        OttCLog.d(TAG,"Exo player error");
        Activity activity = getValidActivity();
        if (activity == null || !isAdded()) return;
        activity.runOnUiThread(() -> {

            if (((PlayerActivity) mActivity).isAdPlaying) {
                isError = true;
                errorString = error;
            }
            if (showError && !((PlayerActivity) mActivity).isAdPlaying) {
                showProgress(false);
                showHidePlayerLoading(false);
                errorTextView.setVisibility(View.VISIBLE);
                if (playIcon != null && playIcon.getVisibility() == View.VISIBLE) {
                    playIcon.setVisibility(View.GONE);
                }
                errorTextView.setText(error);
                // In the live left/right layout the error also opens the live overlay and sets
                // isPlayerError, so a later key-up opens it again.
                if (PlayerUtils.getPlayerType() == 1 && Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI) {
                    OttCLog.e(TAG, "ExoPlayerFragment > showHideError > in LivePlayer");
                    ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                    isPlayerError = true;
                    if (overlayFrame != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A hide request also drops any error stored during an ad.
                if (!showError) isError = false;
                errorTextView.setVisibility(View.INVISIBLE);
                showSubscriptionError(false, null);
            }
        });
    }

    public void showProgress(boolean show) {
        if (mActivity instanceof PlayerActivity)
            ((PlayerActivity) mActivity).showProgressBar(show);
    }

    /**
     * The channel icon and its gradient act as the loading art.
     */
    public void showHidePlayerLoading(boolean show) {
        channelIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        channelIconGradient.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the live overlay, or restarts its auto-hide timer if it is already there; hiding
     * removes it. Its data is set 200 ms after the commit, because commitAllowingStateLoss runs
     * asynchronously.
     */
    public void showHideLiveOverlay(boolean show) {
        if (show) {
            if (liveOverlayFragment == null) {
                liveOverlayFragment = new LivePlayerOverlayFragment();
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top)
                            .replace(overlayFrame.getId(), liveOverlayFragment)
                            .commitAllowingStateLoss();
                    new Handler().postDelayed(() -> {
                        if (liveOverlayFragment != null) {
                            liveOverlayFragment.setData(itemObject, false,"","",mAnalyticsInfo,new GetForwardEnableListener(){
                                @Override
                                public int describeContents() {
                                    return 0;
                                }

                                @Override
                                public void onData(boolean data) {

                                }

                                @Override
                                public void writeToParcel(Parcel parcel, int flags) {

                                }
                            });
                        }
                    }, 200);
                }
            } else {
                liveOverlayFragment.restartTimer();
            }
        } else {
            if (liveOverlayFragment != null) {
                requireFragmentManager().beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top)
                        .remove(liveOverlayFragment)
                        .commitAllowingStateLoss();
                liveOverlayFragment = null;
            }
        }
    }

    /**
     * For host player state 1, reads the credit start and length in seconds and stores them in
     * milliseconds, so "600" and "30" give 600 000 and 30 000; it also arms the credit prompt.
     */
    public void setEndCreditsDetails() {
        OttSDK ottSdkInstance = OttSDK.getInstance();
        StreamResponse streamResponse = (StreamResponse) playerResponse;
        if(ottSdkInstance!=null && ottSdkInstance.getApplicationManager()!=null && ottSdkInstance.getApplicationManager().getAppConfigurations()!=null
                && mFragmentHost.getPlayerState() == 1) {

            if (streamResponse != null && streamResponse.getPageAttributes() != null) {
                if ((streamResponse.getPageAttributes().getCreditsStartTime() != null)
                        && (streamResponse.getPageAttributes().getCreditsDuration() != null)) {
                    OttCLog.i("EndCreditsDetials", "starttime:" + streamResponse.getPageAttributes().getCreditsStartTime() +"duration:" + streamResponse.getPageAttributes().getCreditsDuration());
                    if (!streamResponse.getPageAttributes().getCreditsStartTime().isEmpty() && !streamResponse.getPageAttributes().getCreditsDuration().isEmpty()) {
                        creditStartTime = (Integer.parseInt( streamResponse.getPageAttributes().getCreditsStartTime())*1000L);
                        creditDuration = (Integer.parseInt(streamResponse.getPageAttributes().getCreditsDuration())*1000L);
                        isShowCreditButton = true;
                    }
                }
            }
        }
    }
    /**
     * Opens the up-next panel with a countdown in whole seconds (30 000 ms gives 30), then 900 ms
     * later links focus from the credit button to the seek bar.
     */
    private void startUpNextItemCounter(long timestamp) {

        Bundle args1= new Bundle();
        args1.putBoolean(Constants.ITEM_SHOW_CREDITS_BTN,isShowCreditButton);
        isShowCreditButton = false;
        ((PlayerActivity) mActivity).showUpNextFragment((int) (timestamp /1000) , args1);
        new Handler().postDelayed(() -> {
            if (browseText != null) {
                setCreditButtonLayoutParams(browseText.getVisibility() == View.VISIBLE);
            }
            setCreditsButtonNextFocus();
        }, 900 );
    }

    public void setCreditButtonLayoutParams(boolean hasShowProgress) {
        if(((PlayerActivity)mActivity).getUpNextFragment()!=null){
            ((PlayerActivity)mActivity).getUpNextFragment().isVisible();
        }
    }

    /**
     * Pressing down on the credits button moves focus to the seek bar, when both exist.
     */
    private void setCreditsButtonNextFocus() {
        if ( ((PlayerActivity)mActivity).getUpNextFragment()!=null && ((PlayerActivity)mActivity).getUpNextFragment().isVisible()) {
            creditsButton = ((PlayerActivity)mActivity).getUpNextFragment().getCreditButton();
            if (creditsButton==null) return;
            if (overlayFragment != null && overlayFragment.getSeekBarView()!=null) {
                creditsButton.setNextFocusDownId(overlayFragment.getSeekBarView().getId());
            }
        }
    }






    /**
     * When skip intro is enabled in config and the host player state is 1, loads the intro window,
     * converting seconds to milliseconds ("10" and "90" give 10 000 and 90 000), and sets the
     * button label.
     */
    public void setSkipIntroDetails() {
        OttSDK ottSdkInstance = OttSDK.getInstance();
        StreamResponse streamResponse = (StreamResponse) playerResponse;
        if(ottSdkInstance!=null && ottSdkInstance.getApplicationManager()!=null && ottSdkInstance.getApplicationManager().getAppConfigurations()!=null
                && ottSdkInstance.getApplicationManager().getAppConfigurations().getIsSkipIntroEnabled()!=null
                && ottSdkInstance.getApplicationManager().getAppConfigurations().getIsSkipIntroEnabled().equalsIgnoreCase("true")
                && mFragmentHost.getPlayerState() == 1) {

            if (streamResponse != null && streamResponse.getPageAttributes() != null) {
                if ((streamResponse.getPageAttributes().getIntroStartTime() != null)
                        && (streamResponse.getPageAttributes().getIntroEndTime() != null)) {
                    OttCLog.i("SkipIntroDetails", "starttime"+streamResponse.getPageAttributes().getIntroStartTime()+"endtime:"+streamResponse.getPageAttributes().getIntroEndTime());
                    if(!streamResponse.getPageAttributes().getIntroStartTime().isEmpty() && !streamResponse.getPageAttributes().getIntroEndTime().isEmpty()) {
                        introStartTime = (Integer.parseInt(streamResponse.getPageAttributes().getIntroStartTime()))*1000;
                        introEndTime = (Integer.parseInt(streamResponse.getPageAttributes().getIntroEndTime()))*1000;

                        if ((skipIntroButton != null) && (streamResponse.getPageAttributes().getIntroLabel() != null)) {
                            skipIntroButton.setText(streamResponse.getPageAttributes().getIntroLabel());
                        }
                    }
                }
            }

        }

        if(skipIntroButton!=null){
            skipIntroButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips only while playback is still before the intro end; the button is
                    // hidden and isSkipIntoClicked keeps it hidden.
                    if(introEndTime !=0 && introEndTime > player.getContentPosition()) {
                        skipIntroButton.setVisibility(View.GONE);
                        isSkipIntoClicked = true;
                        seekTo(introEndTime);
                    }
                }
            });
        }
}



    public View getSkipIntroButton() {
        return skipIntroButton;
    }

    /**
     * Called with the seek bar's position in milliseconds. The skip button shows inside
     * [introStartTime, introEndTime] unless an ad plays or the user has skipped, and focus moves
     * to it 700 ms after it appears. With a window of 10 000 to 90 000, a tick at 45 000 shows it
     * and one at 95 000 hides it.
     */
    public void onSeekBarCounterTick(long timestamp) {
        if(introEndTime==0)  {
            if(skipIntroButton!=null)
            skipIntroButton.setVisibility(View.GONE);
        }
       else if(skipIntroButton!=null) {
            if (introStartTime <= timestamp && timestamp <= introEndTime && !((PlayerActivity)mActivity).isAdPlaying) {
                    // Focus setup runs when the button turns visible, not on every tick.
                    if (skipIntroButton.getVisibility() == View.GONE){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skipIntroButton.requestFocus();

                                if(overlayFragment!=null){
                                    skipIntroButton.setOnKeyListener(overlayFragment.skipIntroKeyListener);
                                    if(overlayFragment.getSeekBarView()!=null){
                                        skipIntroButton.setNextFocusDownId(overlayFragment.getSeekBarView().getId());
                                    }
                                }
                                if(browseText!=null){
                                    setCreditButtonLayoutParams(browseText.getVisibility() == View.VISIBLE);
                                }
                            }
                        },700);
                    }
                    if(!isSkipIntoClicked) {
                        skipIntroButton.setVisibility(View.VISIBLE);
                    }
            } else{
                    skipIntroButton.setVisibility(View.GONE);
                }
            if(timestamp > introEndTime){
                skipIntroButton.setVisibility(View.GONE);
            }
        }


        // The credits prompt fires once the position reaches creditStartTime;
        // startUpNextItemCounter clears isShowCreditButton, so it fires once.
        if (creditDuration <= 0) return;
        if ((creditStartTime <= timestamp) && (isShowCreditButton) &&  !((PlayerActivity)mActivity).isAdPlaying) {
            startUpNextItemCounter(creditDuration);
        }
    }

    /**
     * Applies right and bottom margins from dimension resources to a visible skip button; the
     * argument is not read.
     */
    public void setIntroButtonLayoutParams(boolean hasShowProgress){
        if(skipIntroButton!=null && skipIntroButton.getVisibility()!=View.GONE && getContext()!=null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipIntroButton.getLayoutParams();
            layoutParams.setMargins(0,0, (int) getContext().getResources().getDimension(R.dimen.fl_margin_default_35), (int) getContext().getResources().getDimension(R.dimen.fl_margin_default_175_46));
            skipIntroButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows a half-transparent watermark for content types listed in the watermark JSON config.
     * The image path is taken in order, and a later match replaces an earlier one: the category 1
     * key, the category 2 key, then defaultImagePath, so a non-empty default wins over both. With
     * no response the view is left unchanged, and a parse or lookup failure hides it.
     */
    public void setWaterMarkVisibility() {
        String path = "";
        try {
            OttSDK ottSdkInstance = OttSDK.getInstance();
            if(playerResponse!=null) {
                StreamResponse streamResponse = (StreamResponse) playerResponse;
                int userCategory = 0;
                OttCLog.i("WaterMarkVisiblity", "userCategory:" + ottSdkInstance.getPreferenceManager().getLoggedUser().getUserCategory());
                if (ottSdkInstance != null && ottSdkInstance.getPreferenceManager() != null
                        && ottSdkInstance.getPreferenceManager().getLoggedUser() != null
                        && ottSdkInstance.getPreferenceManager().getLoggedUser().getUserId() != null
                        && ottSdkInstance.getApplicationManager() != null
                        && ottSdkInstance.getApplicationManager().getAppConfigurations() != null
                        && streamResponse != null && streamResponse.getAnalyticsInfo() != null
                        && streamResponse.getAnalyticsInfo().getContentType() != null
                        && streamResponse.getAnalyticsInfo().getContentType().trim().length() > 0
                        && !streamResponse.getAnalyticsInfo().getContentType().trim().equalsIgnoreCase("")) {

                    Configs appConfiguration = ottSdkInstance.getApplicationManager().getAppConfigurations();
                    userCategory = ottSdkInstance.getPreferenceManager().getLoggedUser().getUserCategory();

                    if (appConfiguration != null && (appConfiguration.getWaterMarkInfoOnPlayer()) != null
                            && !appConfiguration.getWaterMarkInfoOnPlayer().equalsIgnoreCase("") && !appConfiguration.getWaterMarkInfoOnPlayer().isEmpty()) {
                        String waterMarkDetails = appConfiguration.getWaterMarkInfoOnPlayer();
                        JSONObject jsonObject = new JSONObject(waterMarkDetails);
                        if (jsonObject.has("supportedContentTypes")) {
                            String supportedContentTypeList = jsonObject.getString("supportedContentTypes");
                            String medaiType = streamResponse.getAnalyticsInfo().getContentType();
                            boolean isContentResponsible = false;
                            if (supportedContentTypeList != null && supportedContentTypeList.trim().length() > 0 && !supportedContentTypeList.trim().equalsIgnoreCase("")) {
                                // supportedContentTypes is a comma-separated list compared
                                // case-insensitively, so "movie,live" matches "LIVE".
                                if (supportedContentTypeList.contains(",")) {
                                    String typeArray[] = supportedContentTypeList.split(",");
                                    for (int i = 0; i < typeArray.length; i++) {
                                        if (typeArray[i].equalsIgnoreCase(medaiType)) {
                                            isContentResponsible = true;
                                        }
                                    }
                                } else {
                                    isContentResponsible = supportedContentTypeList.equalsIgnoreCase(medaiType) ? true : false;
                                }
                                if (isContentResponsible) {
                                    if (jsonObject.has("dishtvImagePath") && jsonObject.getString("dishtvImagePath").trim().length() > 0 && userCategory == 1) {
                                        path = jsonObject.getString("dishtvImagePath");
                                    }
                                    if (jsonObject.has("d2hImagePath") && jsonObject.getString("d2hImagePath").trim().length() > 0 && userCategory == 2) {
                                        path = jsonObject.getString("d2hImagePath");
                                    }
                                    if (jsonObject.has("defaultImagePath") && jsonObject.getString("defaultImagePath").trim().length() > 0) {
                                        path = jsonObject.getString("defaultImagePath");
                                    }
                                    if (!path.isEmpty()) {
                                        Glide.with(getContext()).
                                                load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(path))
                                                .into(waterMarkIV);
                                        waterMarkIV.setVisibility(View.VISIBLE);
                                        waterMarkIV.setAlpha(0.5f);
                                    } else {
                                        waterMarkIV.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                waterMarkIV.setVisibility(View.GONE);
                            }
                        } else {
                            waterMarkIV.setVisibility(View.GONE);
                        }
                    } else {
                        waterMarkIV.setVisibility(View.GONE);
                    }
                } else {
                    waterMarkIV.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            OttCLog.e("waterMarkVisibilityException", " " + e.getMessage());
            waterMarkIV.setVisibility(View.GONE);
        }
    }

    public void startShowingContentRating() {
        // Shows the rating banner for 5 s when rating text exists and no timer is pending; the
        // runnable then hides it and clears the handler.
        if (contentRatingHandler == null && !TextUtils.isEmpty(contentRatingTV.getText())) {
            setContentRatingVisibility(View.VISIBLE);
            contentRatingHandler = new Handler();
            contentRatingHandler.postDelayed(contentRatingHandlerRunnable, 5000);
        }
    }

    /**
     * Text for the rating banner, shown later by startShowingContentRating.
     */
    public void setContentRating(String ratingId, String ratindDesc) {
        if (contentRatingTV != null) {
            contentRatingTV.setText(ratingId);
        }
        if (contentRatingDescTV != null) {
            contentRatingDescTV.setText(ratindDesc);
        }
    }

    public void setContentRatingVisibility(int visibility) {
        if (contentRatingFrame != null) {
            contentRatingFrame.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // slide in from the left while fading in
                contentRatingFrame.setAlpha(0);
                contentRatingFrame.setX(-50);
                contentRatingFrame.animate().translationX(0).alpha(1).setDuration(500);
            }
        }
    }

    public boolean getContentRatingVisibility() {
        // True only while the rating frame exists and is visible.
        return contentRatingFrame != null && contentRatingFrame.getVisibility() == View.VISIBLE;
    }

    private void handleContentRatingOnAdPlay() {
        if (((PlayerActivity) mActivity).isAdPlaying) {
            if (contentRatingHandler != null && getContentRatingVisibility() && !isContentRatingHandlerPaused) {
                contentRatingHandler.removeCallbacks(contentRatingHandlerRunnable);
                setContentRatingVisibility(View.GONE);
                isContentRatingHandlerPaused = true;
            }
        } else if(contentRatingHandler != null && !getContentRatingVisibility() && isContentRatingHandlerPaused) {
            contentRatingHandler = null;
            isContentRatingHandlerPaused = false;
            startShowingContentRating();
        }
    }



    /**
     * Shows the overlay frame unless an ad is playing, and focuses the seek bar.
     */
    public void showOverlay() {
        if (overlayFrame != null && !((PlayerActivity) mActivity).isAdPlaying)
            overlayFrame.setVisibility(View.VISIBLE);

        if (overlayFragment != null) {
            overlayFragment.requestFocusSeekBar();
        }
    }

    public FrameLayout getOverlayFrame() {
        return overlayFrame;
    }

    /**
     * Hides the overlay frame and stops the seek bar from taking focus; used for ads and errors.
     */
    public void hidePlayerOverlay() {
        showHideBrowseText(false);
        if (overlayFrame != null)
            overlayFrame.setVisibility(View.GONE);
        if(overlayFragment!=null && overlayFragment.getSeekbar() !=null)
            overlayFragment.getSeekbar().setFocusable(false);
    }

    /**
     * Makes the live overlay's down-menu text visible.
     */
    public void hideTextMenuFragment(){
        if(liveOverlayFragment!=null){
            liveOverlayFragment.tvPressDownMenu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restores the overlay when the host player state is 1. The frame shows when no error is
     * visible; in the live left/right layout it also shows with an error, so the viewer can move
     * on. Controls and focus follow when an overlay fragment exists.
     */
    public void showPlayerOverlay() {
        OttCLog.e(TAG, "showPlayerOverlay");
        if (mFragmentHost != null && mFragmentHost.getPlayerCurrentState() == 1) {
            if (errorTextView != null && (errorTextView.getVisibility() != View.VISIBLE)) {
                if (overlayFrame != null) {
                    if (!(PlayerUtils.getPlayerType() == 1 && Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI)) {
                        if (((PlayerActivity) mActivity).isRecomendationsAvailable()) {
                            this.showHideBrowseText(true);
                        }
                    }
                    overlayFrame.setVisibility(View.VISIBLE);
                }
            }

            if (PlayerUtils.getPlayerType() == 1 && Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI) {
                if (errorTextView != null && (errorTextView.getVisibility() == View.VISIBLE)) {
                    if (overlayFrame != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (overlayFragment != null) {
                this.showControls();
                overlayFragment.requestFocusSeekBar();
                if (overlayFrame != null) {
                    overlayFrame.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public boolean isPlayerOverlayVisible() {
        if (overlayFrame != null) {
            return overlayFrame.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void showHideBrowseText(boolean show) {
        if (browseText != null && (mPlayerType != 3)) {
            if (show && ((PlayerActivity) mActivity).isRecomendationsAvailable()) {
                browseText.setVisibility(View.GONE);
            } else {
                browseText.setVisibility(View.GONE);
            }
        }

        // Without player recommendations, the browse text stays hidden.
        if (!ClientConfiguration.SHOW_PLAYER_RECOMMENDATION) {

            if (browseText != null && !((PlayerActivity) mActivity).isRecomendationsAvailable()) {
                browseText.setVisibility(View.GONE);
            }
        }
        setIntroButtonLayoutParams(show);
        setCreditButtonLayoutParams(show);

    }

    public void setProgramStartTime(long mProgramStartTime) {
        if (overlayFragment != null) {
            overlayFragment.setProgramStartTime(mProgramStartTime);
        }
    }

    public void setProgramEndTime(long mProgramEndTime) {
        this.programEndTime = mProgramEndTime;
    }

    /**
     * Stops playback and shows the poster in place of video, with the app logo as fallback for a
     * missing or failed image. The next initializePlayer must reload media, so playerNeedsSource
     * is set.
     */
    public void showArtwork(String posterImageUrl, boolean loadDefaultImage) {
        stopPlayer();
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }

        mPlaybackState = LeanbackPlaybackState.IDLE;
        isAutoPlay = false;
        playerNeedsSource = true;
        Activity activity = getValidActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                    setArtWorkImage(posterImageUrl);
                }
            });
    }

    /**
     * Loads the image at its own size, with the logo as both placeholder and error image.
     */
    private void setArtWorkImage(String posterImageUrl) {
        Glide.with(this).load(posterImageUrl).error(R.drawable.fl_watcho_logo)
                .override(Target.SIZE_ORIGINAL).placeholder(R.drawable.fl_watcho_logo).into(channelIcon);
        channelIcon.setVisibility(View.VISIBLE);
        channelIconGradient.setVisibility(View.VISIBLE);
    }
    /**
     * Ads manager for the pre-playback ad path; it is replaced after each ad outcome.
     */
    public void setJioAdObject(JioAdsManager jioAdsObject) {
        jioAdsManager = jioAdsObject;
    }



    /**
     * Entry point for playback. When the pre-playback ad feature is on, the stored country code is
     * IN and the response carries ad data, the ad plays first and the content starts from its
     * callbacks; otherwise content starts at once.
     */
    public void startPlayer(final Object item, int seekPosition, final Object playerResponse, boolean drm, final String certificate, final String targetPath, AnalyticsInfo mAnalyticsInfo, final boolean initPlayer) {
        this.isPlayerError = false;
        // Resolving the tag here releases the ads loader if the tag has changed since the last
        // item.
        getAdTagUri();
        OttCLog.d(TAG, "JioAd #startPlayerVideoUrl " + getAdTagUri() + "Location " + OttSDK.getInstance().getPreferenceManager().getLocationCountryCode());
        if (Constants.IS_JIO_ADS_ENABLED) {
            this.playerResponse = playerResponse;
            if (playerResponse != null) {
                adUrlResponse = ((StreamResponse) playerResponse).getAdUrlResponse();
            }
            if (OttSDK.getInstance().getPreferenceManager().getLocationCountryCode().equalsIgnoreCase("IN") && adUrlResponse != null) {
                hidePlayerOverlay();
                channelIcon.setVisibility(View.VISIBLE);
                channelIconGradient.setVisibility(View.VISIBLE);
                showProgress(false);
                adFrameLayout.setVisibility(View.VISIBLE);
                // The ad is cached and loaded into adFrameLayout while the overlay stays hidden.
                jioAdsManager.cacheAd(adFrameLayout);
                callJioAdBeforePlayerStart(item, seekPosition, playerResponse, drm, certificate, targetPath, mAnalyticsInfo, initPlayer);

            } else {
                callStartPlayerAfterJioAdCompletedOrFailed(item, seekPosition, playerResponse, drm, certificate, targetPath, mAnalyticsInfo, initPlayer);
            }
        } else {
            callStartPlayerAfterJioAdCompletedOrFailed(item, seekPosition, playerResponse, drm, certificate, targetPath, mAnalyticsInfo, initPlayer);
        }
    }

    /**
     * Loads the pre-playback ad. Completion, failure and a thrown exception each start content
     * through callStartPlayerAfterJioAdCompletedOrFailed and then replace the manager with a new
     * one, so the next item starts with a fresh manager.
     */
    private void callJioAdBeforePlayerStart(final Object item, int seekPosition, final Object playerResponse, boolean drm, final String certificate, final String targetPath, AnalyticsInfo mAnalyticsInfo, final boolean initPlayer) {

        try {
            jioAdsManager.loadJioAds(adFrameLayout, new JioAdsManager.JIOAdsListener() {
                @Override
                public void jioAdRender() {
                    isJioAdFailed = false;
                    showProgress(false);
                    hidePlayerOverlay();
                }

                @Override
                public void jioAdCompleted() {
                    // A played ad sets isJioAdFailed false, so createMediaItem adds no IMA ads to
                    // this item.
                    isJioAdFailed = false;
                    OttCLog.e(TAG, "Jio Ad Completed");
                    channelIcon.setVisibility(View.VISIBLE);
                    channelIconGradient.setVisibility(View.VISIBLE);
                    showProgress(true);
                    adFrameLayout.setVisibility(View.GONE);
                    callStartPlayerAfterJioAdCompletedOrFailed(item, seekPosition, playerResponse, drm, certificate, targetPath, mAnalyticsInfo, initPlayer);
                    isJioAdFailed = false;
                    jioAdsManager = new JioAdsManager(getActivity(), ExoPlayerFragment.this);
                    setJioAdObject(jioAdsManager);
                }

                @Override
                public void jioAdFailed() {
                    // A failed ad leaves IMA ads allowed for the content.
                    isJioAdFailed = true;
                    OttCLog.e(TAG, "Jio Ad LoadFailed");
                    channelIcon.setVisibility(View.VISIBLE);
                    channelIconGradient.setVisibility(View.VISIBLE);
                    showProgress(true);
                    adFrameLayout.setVisibility(View.GONE);
                    callStartPlayerAfterJioAdCompletedOrFailed(item, seekPosition, playerResponse, drm, certificate, targetPath, mAnalyticsInfo, initPlayer);
                    jioAdsManager = new JioAdsManager(getActivity(), ExoPlayerFragment.this);
                    setJioAdObject(jioAdsManager);
                }
            });
        } catch (Exception e) {
            // A thrown load starts content straight away without showing the spinner.
            isJioAdFailed = true;
            OttCLog.e(TAG, "Jio Ad LoadFailed");
            channelIcon.setVisibility(View.VISIBLE);
            channelIconGradient.setVisibility(View.VISIBLE);
            showProgress(false);
            adFrameLayout.setVisibility(View.GONE);
            callStartPlayerAfterJioAdCompletedOrFailed(item, seekPosition, playerResponse, drm, certificate, targetPath, mAnalyticsInfo, initPlayer);
            isJioAdFailed = false;
            jioAdsManager = new JioAdsManager(getActivity(), ExoPlayerFragment.this);
            setJioAdObject(jioAdsManager);
        }


    }


    /**
     * Second half of a start. It resets per-item flags and stores the stream data, then on the
     * next message loop turns the response into the bundle, initializes the player and starts the
     * inactivity timer. Nothing starts while the overlay frame is absent, that is before
     * onCreateView.
     */
    private void callStartPlayerAfterJioAdCompletedOrFailed(Object item, int seekPosition, final Object playerResponse, boolean drm, String certificate, String targetPath, AnalyticsInfo mAnalyticsInfo, final boolean initPlayer) {
        isKlikVideoViewSent = false;
        isKlikVideoImpressionSent = false;
        isStartPlayerCalled = true;
        errorCount = 0;
        lastRewindPosition = 0;
        isDrm = drm;
        this.certificate = certificate;
        this.targetPath = targetPath;
        if (mAnalyticsInfo != null) {
            this.mAnalyticsInfo = mAnalyticsInfo;
            mDataKeyAnalytics = mAnalyticsInfo.getDataKey();
            contentType = mAnalyticsInfo.getContentType();
            dataType = mAnalyticsInfo.getDataType();
            // Whether forward seeking is allowed depends on content and data type, and is
            // recomputed for each item.
            shouldSeekForward();
        }

        programRequested = false;
        this.seekPosition = seekPosition;


        if (getValidActivity() != null) {
            this.browseText.setVisibility(View.GONE);
        }

        if (this.overlayFrame != null) {
            if (initPlayer)
                setPlayerView(container);

            // Posted so the work runs after the current call returns, on the handler's thread.
            mHandler.post(() -> {
                this.playerResponse = playerResponse;
                if (playerResponse != null) {
                    StreamResponse streamResponse = (StreamResponse) playerResponse;
                    adUrlResponse = streamResponse.getAdUrlResponse();
                    sessionInfo = streamResponse.getSessionInfo();
                    // Bitrate cap: the response value when present, otherwise the configured
                    // value; without either there is no cap.
                    if (((StreamResponse) playerResponse).getMaxBitrateAllowed() != null) {
                        isNeedToRestrictMaxBitrate = true;
                        maxBitRateAllowed = streamResponse.getMaxBitrateAllowed();
                    }else {
                        if (configs != null && configs.getAllowedMaxStreamBitrate() != null) {
                            isNeedToRestrictMaxBitrate = true;
                            maxBitRateAllowed = Long.parseLong(configs.getAllowedMaxStreamBitrate());
                        } else isNeedToRestrictMaxBitrate = false;
                    }

                    if (((StreamResponse) playerResponse).getPageAttributes() != null) {
                        if (!TextUtils.isEmpty(((StreamResponse) playerResponse).getPageAttributes().getPgRatingTitle())) {
                            setContentRating(((StreamResponse) playerResponse).getPageAttributes().getPgRatingTitle(), ((StreamResponse) playerResponse).getPageAttributes().getPgRatingSubtitle());
                        }
                    }
                }
                mStreamList = null;
                // Only a String item becomes the URL; anything else leaves mUrl as it was.
                if (item instanceof String) {
                    mUrl = (String) item;
                }

                mPlayerBundle = new Bundle();
                mPlayerBundle.putString("playerurl", mUrl);

                // DRM streams get the UUID that Utils.getDrmUuid returns for widevine, and the
                // certificate value as license URL; a parse failure leaves the UUID out, and
                // createMediaItem then builds a non-DRM item.
                if (isDrm) {
                    try {
                        mPlayerBundle.putString("drm_scheme_uuid", Utils.getDrmUuid("widevine").toString());
                    } catch (ParserException e) {
                    }
                    mPlayerBundle.putStringArray("drm_key_request_properties", new String[]{});
                    mPlayerBundle.putString("drm_license_url", certificate);
                }

                if (this.itemObject != null) {
                    mPlayerType = PlayerUtils.getPlayerType(this.itemObject);
                }
                initializePlayer(mPlayerBundle);
                try {
                    Configs config = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations();
                    if (config != null) {
                        try {
                            String timerDuration = config.getAllowedStreamInactiveDuration();

                            // configured in seconds, timer runs in milliseconds
                            if (timerDuration != null && !timerDuration.equalsIgnoreCase("")) {
                                // "1800" gives 1 800 000 ms, or 30 minutes.
                                Constants.PLAYER_INTERACTION_TIMER = Long.parseLong(timerDuration) * 1000;
                            }
                        } catch (Exception e) {
                        }
                        startPlayerInteraction();
                    }
                } catch (Exception e) {
                }
            });
        }
    }
    /**
     * For live items, records the item and opens an analytics session for the current player;
     * errors are dropped.
     */
    public void initAnalyticsForLive(boolean isLive,Object itemdObject) {

        try {
            if (isLive) {
                if (itemdObject != null) {
                    this.itemObject = itemdObject;
                }
                PlayerUtils.getPlayerType(this.itemObject);
                if (mUsAnalytics == null) {
                    mUsAnalytics = USAnalytics.getInstance(mActivity);
                }
                initAnalytics(player);
            }
        } catch (Exception e) {
        }
    }



    /**
     * Shows the catch-up page in the overlay's catch-days frame, creating and configuring the
     * fragment once and reusing it afterwards.
     */
    public void showCatchUpFragment() {
        if (catchUpOnPlayerFragment == null) {
            catchUpOnPlayerFragment = new CatchUpOnPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.PAGE_TYPE, "details");
            bundle.putString(Constants.MOVIE_TARGET_PATH, catchUpTargetPath);
            bundle.putString(Constants.TARGET_PATH, catchUpTargetPath);
            bundle.putBoolean(Constants.IS_FROM_PLAYER, true);
            bundle.putString(Constants.SOURCE_COMING, "Player>Catch-Up");
            bundle.putParcelable(Constants.PAGE_CONTENT, contentPageCatchUp);
            catchUpOnPlayerFragment.setArguments(bundle);
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.fl_slide_in_bottom,
                            R.anim.fl_slide_out_top)
                    .replace(overlayFragment.getCatchDaysFrameLayout().getId(), catchUpOnPlayerFragment)
                    .commitAllowingStateLoss();
        } else {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.fl_slide_in_bottom,
                            R.anim.fl_slide_out_top)
                    .replace(overlayFragment.getCatchDaysFrameLayout().getId(), catchUpOnPlayerFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Creates the overlay fragment or gives the existing one the new item, wires it back to this
     * fragment, and sets the browse and hide texts by player type.
     */
    public void initOverlay(Object itemObject, boolean isCPEnable) {
        OttCLog.e(TAG, "#initOverlay: " + isCPEnable);

        try {
            this.itemObject = itemObject;
            if (overlayFragment == null) {
                overlayFragment = new PlaybackOverlayFragment();
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction()
                            .replace(overlayFrame.getId(), overlayFragment, "player_overlay_fragment")
                            .commitAllowingStateLoss();
                }

                // The overlay calls back when forward seeking may have changed, for example once
                // the recording status is known, and shouldSeekForward recomputes it.
                overlayFragment.setData(itemObject, "", mAnalyticsInfo, new GetForwardEnableListener() {
                    @Override
                    public void onData(boolean isEnable) {
                        shouldSeekForward();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int i) {

                    }
                });
            } else if (overlayFragment != null) {

                overlayFragment.updatePlayItem(itemObject, mAnalyticsInfo, new GetForwardEnableListener() {
                    @Override
                    public void onData(boolean isEnable) {
                        shouldSeekForward();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int i) {

                    }
                });
            }
        } catch (Exception e) {
        }
        if (overlayFragment != null) {
            overlayFragment.setPlayer(this);
            overlayFragment.setOnPlayPauseClickedListener(this);

        }
        String hideDownText = "";
        mPlayerType = PlayerUtils.getPlayerType(this.itemObject);

        try {
            // Player types 1 to 4 take their browse texts from config; other types use resource
            // strings, as does any exception such as a null configs.
            if (mPlayerType == 1) {
                browseText.setText(configs.getShowChannelRecommendationText());
                hideDownText = configs.getHideChannelRecommendationText();
            } else if (mPlayerType == 3) {
                browseText.setText(configs.getShowMovieRecommendationText());
                hideDownText = configs.getHideMovieRecommendationText();
            } else if (mPlayerType == 4) {
                browseText.setText(configs.getShowWebseriesRecommendationText());
                hideDownText = configs.getHideWebseriesRecommendationText();
            } else if (mPlayerType == 2) {
                browseText.setText(configs.getShowEpgRecommendationText());
                hideDownText = configs.getHideEpgRecommendationText();
            } else {
                browseText.setText(getString(R.string.fl_browse_channels));
                hideDownText = getString(R.string.fl_hide_channels);
            }
        } catch (Exception e) {
            browseText.setText(getString(R.string.fl_browse_channels));
            hideDownText = getString(R.string.fl_hide_channels);
        }

        if (overlayFragment != null)
            overlayFragment.setDownText(hideDownText);
    }


    /**
     * Stops the held-seek tick loops; pending seek commits still run.
     */
    private void stopSeekBar() {
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
    }

    /**
     * Records where the seek began, for the seek-end report, and marks a seek as in progress.
     */
    private void sendOnSeekStartEvent() {
        if (player != null) {
            YuppAnalytics.getInstance(mActivity).handleSeekStart((int) player.getCurrentPosition());
            seekStartPosition = player.getCurrentPosition();
            isSeekStart = true;

        }

    }

    /**
     * Defers the seek-end report by 600 ms, replacing any pending one, so a burst of seeks is
     * reported once after the last.
     */
    private void sendOnSeekEndEvent() {
        mHandler.removeCallbacks(runnableSeekBar);
        mHandler.postDelayed(runnableSeekBar, 600);
        isSeekStart = false;
    }

    /**
     * Back first closes the recommendation or menu panel, then the live overlay. Seek keys act for
     * non-live content, and for live content when DVR exists and the live overlay is not visible;
     * nothing seeks during an ad. Unconsumed keys go to the host's default handling.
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
                    handleSeek(keyCode, event);
                }
            }
            if (PlayerUtils.getPlayerType() != 1) {
                OttCLog.e(TAG, "onKeyDown > !LivePlayer " + keyCode);
                handleSeek(keyCode, event);
            }
        }
        OttCLog.e(TAG, "onKeyDown > Nothing" + keyCode);
        return mFragmentHost.callSuperOnKeyDown(keyCode, event);
    }

    /**
     * Key-up. For live channels without DVR in the left/right layout, arrows open the live overlay
     * when no other panel is open, and play/pause keys toggle playback while the player is ready.
     * Otherwise arrows show controls, left and right end a held seek, and media keys control
     * playback. Unhandled keys go to the host.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        OttCLog.e(TAG, "ExoPlayerFrag > onKeyUp " + PlayerUtils.getPlayerType());
        if (PlayerUtils.getPlayerType() == 1 && Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI && !ClientConfiguration.IS_DVR_AVAILABLE) {
            // Live keys act only once the player is ready; after a live error, a key press opens
            // the live overlay instead.
            if (playerStateReady) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_PAGE_UP:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        OttCLog.e(TAG, "onKeyUp >LIVETV_PLAYER > DPAD_UP");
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
                                // The play icon shows while paused, so it appears when playback
                                // was running and is about to pause.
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
                                sendPlayPauseEvent(player.getPlayWhenReady() ? "Resume" : "Pause");
                                if (player.getPlayWhenReady()) {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Play"));
                                } else {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Player_CTA_Clicks, ((PlayerActivity) getActivity()).generateActionType("Pause"));
                                    // Pause percentage is position over duration: 30 000 of 120
                                    // 000 ms gives 25.
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_VIDEO_PAUSE
                                            , AnalyticsManager.getInstance().generateVideoContentPlayMap(Math.round((player.getCurrentPosition() * 100L) / player.getDuration()), ((PlayerActivity) getActivity()).mContentTitle, mActivity));


                                }
                            }
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        // Media play resumes only a paused player that has already started.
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
                    // Up brings the controls back when the overlay is hidden and no catch-up page
                    // is open.
                    if (!isPlayerOverlayVisible() && ((PlayerActivity) mActivity).catchUpOnPlayerFragment == null) {
                        showControls();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    OttCLog.e(TAG, "onKeyUp >!LIVETV_PLAYER > DPAD_DOWN");
                    OttCLog.e(TAG, "" + isPlayerOverlayVisible());
                    // Down first brings up hidden controls; with controls showing and the seek bar
                    // focused on live content, it opens the live overlay.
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
                    try {
                        // Left and right are swallowed while catch-up, hidden controls or the live
                        // overlay are up.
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
                                // Releasing left or right ends the held seek: the ticks stop, the
                                // pending seek still commits, and the seek end is reported 600 ms
                                // later.
                                stopSeekBar();
                                isForwardPressed=false;
                                isRewindPressed=false;
                                if (!shouldSeekForwardAllow && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                                    overlayFragment.updateGoLiveButtonOnSeek();
                                }
                                ((PlayerActivity) mActivity).hideUpNextFragment();
                                if (!isSeekStart)
                                    sendOnSeekStartEvent();
                                // Releasing left records the rewind point used as the forward-seek
                                // limit.
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                    rewindHandle();
                                }
                                sendOnSeekEndEvent();
                                return true;
                            }
                            showControls();
                        }
                        return false;
                    } catch (Exception e) {
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // With a sign-in screen on top, the key is consumed without toggling playback.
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
                // Media next is consumed with no action.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    // Media rewind and fast forward end their held seek the same way as left and
                    // right.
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
     * Pauses through playWhenReady, keeping the player and its position.
     */
    private void pauseContent() {
        if (player != null && player.getPlayWhenReady()) {
            playIcon.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
        showHidePlayerLoading(false);
    }

    /**
     * Resumes playback and shows any error stored while an ad was playing.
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
     * VMAP pre-roll break template; the CDATA placeholder is replaced by the URL when one is
     * given.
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
     * Post-roll counterpart of getVmapPreXml, with its time offset set to end.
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


    /**
     * Mid-roll break template. The URL replaces its placeholder, the index renames the source and
     * break IDs (index 3 gives midroll-ad-3 and midroll-3), and a numeric offset in seconds
     * becomes HH:MM:SS. A non-numeric offset leaves the placeholder text in place.
     */
    private String getVmapMidXml(String adUrl, String timeOffset, int index) {
        String vmapStr =
                "<vmap:AdBreak timeOffset=\"yupp_mid_offset\" breakType=\"linear\" breakId=\"midroll-1\">\n" +
                        "<vmap:AdSource id=\"midroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                        "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_midroll]]></vmap:AdTagURI>\n" +
                        "</vmap:AdSource>\n</vmap:AdBreak>\n";
        if (adUrl != null && adUrl.trim().length() > 0) {
            vmapStr = vmapStr.replace("yupp_midroll", adUrl);
        }
        if (index > -1) {
            vmapStr = vmapStr.replace("midroll-ad-1", "midroll-ad-" + index);
            vmapStr = vmapStr.replace("midroll-1", "midroll-" + index);
        }
        if (timeOffset != null && timeOffset.trim().length() > 0) {
            try {
                int offset = Integer.parseInt(timeOffset);
                vmapStr = vmapStr.replace("yupp_mid_offset", getTimeInHHMMSS(offset));
            } catch (NumberFormatException ignored) {

            }

        }
        return vmapStr;
    }

    /**
     * Converts seconds to HH:MM:SS: 3725 gives 3 725 000 ms, that is 1 hour, 62 - 60 = 2 minutes
     * and 3725 - 3720 = 5 seconds, so "01:02:05".
     */
    private String getTimeInHHMMSS(int duration) {
        duration = duration * 1000;
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * Builds a VMAP document from the ad URL entries: one break per pre and post entry, and
     * mid-roll breaks from the offset, interval and max count. Returns null when there are no
     * entries.
     */
    private String getVmapXml() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            String outVmapStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n";
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("preurl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("prerollurl")) {
                    outVmapStr = outVmapStr + (getVmapPreXml(adUrlTypesList.get(i).getUrl().trim()));
                } else if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("posturl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("postrollurl")) {
                    outVmapStr = outVmapStr + (getVmapPostXml(adUrlTypesList.get(i).getUrl().trim()));
                } else if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midurl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midrollurl")) {
                    String interval = adUrlTypesList.get(i).getPosition().getInterval();
                    String startOffset = adUrlTypesList.get(i).getPosition().getOffset();
                    String maxCount = adUrlTypesList.get(i).getPosition().getMaxCount();
                    long duration = player != null ? player.getDuration() : C.TIME_UNSET;
                    boolean isLive = false;
                    if (playerResponse != null) {
                        isLive = ((StreamResponse) playerResponse).getAnalyticsInfo().getContentType().equalsIgnoreCase("live");
                    }

                    // A missing or non-numeric offset, interval or max count parses as 0.
                    int startOffsetCount = 0;
                    if (startOffset != null) {
                        try {
                            startOffsetCount = Integer.parseInt(startOffset);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    int intervalCount = 0;
                    if (interval != null) {
                        try {
                            intervalCount = Integer.parseInt(interval);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    int maxCountCount = 0;
                    if (maxCount != null) {
                        try {
                            maxCountCount = Integer.parseInt(maxCount);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // A positive start offset gives the first mid-roll at that offset, with index
                    // 0.
                    if (startOffsetCount > 0) {
                        outVmapStr = outVmapStr + (getVmapMidXml(adUrlTypesList.get(i).getUrl().trim(), startOffset, 0));
                    }

                    if (intervalCount > 0) {

                        // With an interval, the number of cue points is the content duration in
                        // seconds divided by the interval, capped by a positive max count.
                        ContentPage object = (ContentPage) itemObject;
                        // falls back to one hour when the content duration is unknown
                        duration = 3600;
                        if (object != null
                                && object.getStreamStatus() != null
                                && object.getStreamStatus().getTotalDurationInMillis() != null
                                && object.getStreamStatus().getTotalDurationInMillis() > 1000)
                            duration = object.getStreamStatus().getTotalDurationInMillis() / 1000;
                        long cuePoints = duration / intervalCount;
                        if (maxCountCount > 0 && cuePoints > maxCountCount)
                            cuePoints = maxCountCount;

                        adGroupTimesMs = new long[(int) cuePoints];
                        playedAdGroups = new boolean[(int) cuePoints];

                        int offset = startOffsetCount;
                        // Breaks start one interval after the start offset, and the loop stops one
                        // short of cuePoints. With duration 3600, interval 600, max count 4 and
                        // offset 300, cuePoints is 4 and breaks go at 900, 1500 and 2100 s, plus
                        // the offset break at 300. adGroupTimesMs then holds 900 000, 1 500 000
                        // and 2 100 000, and its last slot stays 0.
                        for (int j = 1; j < cuePoints; j++) {
                            offset = offset + intervalCount;
                            outVmapStr = outVmapStr + (getVmapMidXml(adUrlTypesList.get(i).getUrl().trim(), offset + "", j));

                            adGroupTimesMs[j - 1] = offset * 1000;
                            playedAdGroups[j - 1] = false;
                        }
                    }
                }
            }

            outVmapStr = outVmapStr + "</vmap:VMAP>";
            return outVmapStr;
        }
        return null;
    }

    /**
     * set ad status information in the analytics plugin for analytics reporting
     *
     * @param status string, for status like start, pause, skip, complete.
     */
    public void setAdStatus(String status) {
        OttCLog.d("DEBUG " + TAG, "setAdStatus " + status + "  ==  type  = " + adType);
        // Without a known roll type nothing is reported; adType is set on the IMA STARTED event.
        if (adType != null) {
            switch (status) {
                case "onAdStarted": {
                    OttCLog.d("DEBUG " + TAG, "setAdStatus " + status + "  ==  New  = " + adType);
                    YuppAnalytics.getInstance(getActivity()).handleAdStart(adType);
                    break;
                }
                case "onAdCompleted": {
                    // Roll codes passed to analytics: PREROLL 0, MIDROLL 1, POSTROLL 3, the same
                    // as in releaseAnalytics.
                    switch (adType) {
                        case PREROLL:
                            YuppAnalytics.getInstance(mActivity).handleAdEnd("0");
                            break;
                        case MIDROLL:
                            YuppAnalytics.getInstance(mActivity).handleAdEnd("1");
                            break;

                        case POSTROLL:
                            YuppAnalytics.getInstance(mActivity).handleAdEnd("3");
                            break;
                    }
                    break;
                }
                case "onAdSkipped": {
                    switch (adType) {
                        case PREROLL:
                            YuppAnalytics.getInstance(mActivity).handleAdSkipped("0");
                            break;
                        case MIDROLL:
                            YuppAnalytics.getInstance(mActivity).handleAdSkipped("1");
                            break;
                        case POSTROLL:
                            YuppAnalytics.getInstance(mActivity).handleAdSkipped("3");
                            break;
                    }
                    break;
                }

                case "onAdPaused": {
                    if (mUsAnalytics != null) {
                        switch (adType) {
                            case PREROLL:
                                mUsAnalytics.handleAdPaused("0");
                                break;
                            case MIDROLL:
                                mUsAnalytics.handleAdPaused("1");
                                break;
                            case POSTROLL:
                                mUsAnalytics.handleAdPaused("3");
                                break;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Releases whichever ads loader exists, forgets the loaded tag so the next tag counts as new,
     * and clears ad views from the player's overlay frame.
     */
    private void releaseAdsLoader() {
        if (imaAdsLoader != null) {
            imaAdsLoader.release();

            imaAdsLoader = null;
            loadedAdTagUri = null;
            Objects.requireNonNull(simpleExoPlayerView.getOverlayFrameLayout()).removeAllViews();
        }

        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            loadedAdTagUri = null;
            if (simpleExoPlayerView != null) {
                if (simpleExoPlayerView.getOverlayFrameLayout() != null)
                    simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            }
        }
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    /**
     * True only for source errors whose cause chain holds a BehindLiveWindowException at any
     * depth.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * initiate analytics plugin use url of the content and content information
     *
     * @param player ExoPlayer object
     */
    private void initAnalytics(ExoPlayer player) {
        OttCLog.e(TAG, "initAnalytics#mUsAnalytics: " + mUsAnalytics+" "+player+" "+mUrl);
        // A session needs the analytics helper, a stream URL and a player; otherwise nothing opens
        // and the initAnalytics flag stays false.
        if (mUsAnalytics != null && mUrl != null && player != null) {
            OttCLog.e(TAG, "ExoPlayerFragment#initAnalytics");
            // The exo interface is cleaned before the new player is bound, so callbacks for an
            // earlier player do not reach this session.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).cleanup();
            YuppAnalytics.getInstance(getActivity()).initInternalAnalyticsMetaData
                    (mUsAnalytics.setContentInfoMetadata(mUrl, sourceScreen, itemObject, Constants.AUTO_PLAY, true, mDataKeyAnalytics),
                            OttSDK.getInstance().getPreferenceManager().getSessionId(), Constants.IS_ANALYTICS_PRODUCTION);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).intiExoAnalyticsInterface(YuppAnalytics.getInstance(getActivity()).getPlayStateMachine(), player);
            if (eventLogger != null)
                eventLogger.setmYuppExoAnalyticsInterface(YuppPlayerExoAnalyticsInterface.getInstance(mActivity));
            YuppAnalytics.getInstance(mActivity).getPlayStateMachine().setPlayerVersion("1.3.1");
            YuppAnalytics.getInstance(mActivity).createSession();
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).attachPlayer(player);
            initAnalytics = true;
            if (player != null && player.getVideoFormat() != null) {
                int bitrateKbpsInt = Math.round(player.getVideoFormat().bitrate
                        / 1000000f * 1024);
                YuppAnalytics.getInstance(mActivity).setBitrate(bitrateKbpsInt);
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(bitrateKbpsInt);
            }
            if (epgCheckHandler == null)
                epgCheckHandler = new Handler();
            // The EPG and position loop starts one second after the session opens.
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
            epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            // The auto-play flag has been used in this session's metadata, so it is cleared.
            Constants.AUTO_PLAY = false;
        }
    }

    /**
     * Sends one stream poll for the session, with status 1 for the first poll after READY and 2
     * for repeats. On success, and on errors other than the concurrency codes, the next poll is
     * scheduled at the server's interval and the shared poll key is refreshed; the concurrency
     * codes stop playback and show a dialog instead.
     */
    private void sendStreamPlayerStatus(byte statusCode) {
        if (sessionInfo != null) {
            APIUtils.getOTTSdkInstance(mActivity).getUserManager().doStreamPoll(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if (isAdded()) {
                        if (statusCode == 1 ||
                                statusCode == 2) {
                            // Polls are rescheduled only while the fragment is added and the
                            // interval is positive.
                            if (sessionInfo.getPollIntervalInMillis() > 0) {
                                OttCLog.e(TAG, "#sendStreamPlayerStatus#statusCode " + statusCode + "  " + sessionInfo.getPollIntervalInMillis());
                                streamPollHandler.removeCallbacks(streamPollRunnable);
                                MainActivity.setStreamPollKey("");
                                if (sessionInfo != null && sessionInfo.getStreamPollKey() != null) {
                                    MainActivity.setStreamPollKey(sessionInfo.getStreamPollKey());
                                }
                                streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (isAdded()) {
                        handleStreamPollError(error);

                        // Session expiry also shows the expired-session popup, after the handling
                        // in handleStreamPollError.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap dialogData = new HashMap<>();
                            dialogData.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                            dialogData.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), dialogData);
                        }
                        else {
                            OttCLog.d(TAG, "Exo player send stream player status");
                        }
                    }
                }

                // Hides the overlays, stops the pending poll and keeps the poll key in
                // localPollKey, then acts on the error code. -4000, -4001, -4401 and -4402 clear
                // the session, stop the player and show a concurrency dialog with different
                // buttons; any other code keeps polling.
                private void handleStreamPollError(final com.evberen.ottsdk.model.Error error) {
                    if (mActivity == null || !isAdded()) {
                        return;
                    }
                    if (((PlayerActivity) mActivity).isLive()) {
                        ((PlayerActivity) mActivity).removeLivePlayerOverlay();
                        ((PlayerActivity) mActivity).showHideLiveOverlay(false,  false);
                    } else {
                        hidePlayerOverlay();
                    }
                    streamPollHandler.removeCallbacks(streamPollRunnable);
                    MainActivity.setStreamPollKey("");
                    localPollKey = sessionInfo.getStreamPollKey();
                    HashMap dialogData = new HashMap<>();
                    dialogData.put("dialog_key_message_title", error.getMessage());
                    if (error.getDetails() != null)
                        dialogData.put("dialog_key_message", error.getDetails().getDescription());
                    else
                        dialogData.put("dialog_key_message", "");
                    dialogData.put("dialog_key_action_label2", getString(R.string.fl_close_screen));
                    // Offers active screens, a plan upgrade and close.
                    if (error.getCode() == -4000) {
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        dialogData.put("dialog_key_action_label", getString(R.string.fl_view_active_screens));
                        dialogData.put("dialog_key_action_label3", getString(R.string.fl_upgrade_plan));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {

                                if (button.getTag().equals(getString(R.string.fl_view_active_screens))) {
                                    hidePlayerOverlay();
                                    ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                                    ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                                    // Marking the stream end as handled stops onStop from ending
                                    // the session that the active-screens flow is about to take
                                    // over.
                                    streamEndCalled = true;
                                    handleActiveScreensButtonClick(localPollKey);
                                } else if (button.getTag().equals(getString(R.string.fl_upgrade_plan))) {
                                    streamEndCalled = true;
                                    checkGatewayAndProceed(PlanActionType.UPGRADE_PLAN);
                                } else if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }

                            // Asks for the payment gateway; the okay answer leaves the player and
                            // any other string reloads it.
                            private void checkGatewayAndProceed(PlanActionType planActionType) {
                                APIUtils.getMyPaymentGateway(mActivity, planActionType, "Player_Page", new APIUtils.APIStatusListener() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        if (isAdded() && obj instanceof String) {
                                            if (((String) obj).equalsIgnoreCase(getString(R.string.fl_action_okay))) {
                                                mActivity.onBackPressed();

                                            } else {
                                                ((PlayerActivity) mActivity).reloadPlayer();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {

                                    }
                                });
                             }
                        });
                    } else if (error.getCode() == -4001) {
                        // Offers active screens and close.
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        dialogData.put("dialog_key_action_label", getString(R.string.fl_view_active_screens));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {
                                if (button.getTag().equals(getString(R.string.fl_view_active_screens))) {
                                    streamEndCalled = true;
                                    handleActiveScreensButtonClick(localPollKey);
                                } else if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }
                        });
                    } else if (error.getCode() == -4401) {
                        // Offers a plan upgrade and close.
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        dialogData.put("dialog_key_action_label", getString(R.string.fl_upgrade_plan));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {
                                if (button.getTag().equals(getString(R.string.fl_upgrade_plan))) {
                                    streamEndCalled = true;
                                    checkGatewayAndProceed(PlanActionType.UPGRADE_PLAN);
                                } else if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }

                            private void checkGatewayAndProceed(PlanActionType planActionType) {
                                APIUtils.getMyPaymentGateway(mActivity, planActionType, "Player_Page", new APIUtils.APIStatusListener() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        if (isAdded() && obj instanceof String) {
                                            if (((String) obj).equalsIgnoreCase(getString(R.string.fl_action_okay))) {
                                                mActivity.onBackPressed();

                                            } else {
                                                ((PlayerActivity) mActivity).reloadPlayer();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {

                                    }
                                });
                            }
                        });
                    } else if (error.getCode() == -4402) {
                        // Offers close only.
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {
                                if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }
                        });
                    } else if (statusCode == 1 ||
                            statusCode == 2) {
                        // Any other error keeps polling at the server's interval, as on success.
                        if (sessionInfo.getPollIntervalInMillis() > 0) {
                            streamPollHandler.removeCallbacks(streamPollRunnable);
                            MainActivity.setStreamPollKey("");
                            if (sessionInfo != null && sessionInfo.getStreamPollKey() != null) {
                                MainActivity.setStreamPollKey(sessionInfo.getStreamPollKey());
                            }
                            streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the active-screens fragment in its frame with the poll key and activeStreamListener,
     * which restarts playback once the user frees a screen; failures are dropped.
     */
    private void handleActiveScreensButtonClick(String pollKey) {
        try {
            activeScreenFragment = new VerticalDataFragment();

            Bundle bundle = new Bundle();
            if (pollKey != null && !pollKey.equalsIgnoreCase("")) {
                bundle.putString(Constants.STREAM_POLL_KEY, pollKey);
            }
            bundle.putParcelable(Constants.ITEM, activeStreamListener);
            activeScreenFragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(activeScreenFrame.getId(), activeScreenFragment, ScreenType.ACTIVE_SCREENS.getValue()).commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the still-watching dialog from the config's message, button text and auto-dismiss
     * time, with Constants.SHOW_POP_DISMISS_TIMER as the default time. An exit answer finishes the
     * activity; any other answer restarts the inactivity timer.
     */
    private void showPlayerInteractionDialog() {
        HashMap dialogData = new HashMap<>();
        try {
            Configs configs = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations();
            if (configs != null) {
                try {
                    String message = configs.getStreamInactiveMessage();
                    if (message != null && !message.equalsIgnoreCase("")) {
                        dialogData.put("dialog_key_message", message);
                    }
                } catch (Exception e) {

                }
                try {
                    String message = configs.getStreamInactiveButtonText();
                    if (message != null && !message.equalsIgnoreCase("")) {
                        dialogData.put("dialog_key_action_label", message);
                    }
                } catch (Exception e) {

                }

                String time = configs.getStreamInactivePopupDuration();
                if (time != null && !time.equalsIgnoreCase("")) {
                    dialogData.put("dialog_popup_dismiss_timer_value", time);
                } else {
                    dialogData.put("dialog_popup_dismiss_timer_value", "" + Constants.SHOW_POP_DISMISS_TIMER);
                }
            }
        } catch (Exception e) {

        }
        if (getValidActivity() != null) {
            NavigationUtils.showDialog((FragmentActivity) getValidActivity(),
                    DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE,
                    dialogData,
                    null,
                    new DialogListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onButtonClicked(Button button, Object exit) {
                            if (exit != null && !((String) exit).equalsIgnoreCase("")) {
                                String action = (String) exit;
                                if (action.equalsIgnoreCase("exit")) {
                                    mActivity.finish();
                                    return;
                                }
                            }
                            startPlayerInteraction();
                        }
                    });
        }
    }

    /**
     * Restarts the inactivity countdown; each call replaces the pending one.
     */
    private void startPlayerInteraction() {
        mPlayerInteractionHandler.removeCallbacks(mPlayerInteractionRunnable);
        mPlayerInteractionHandler.postDelayed(mPlayerInteractionRunnable, Constants.PLAYER_INTERACTION_TIMER);
    }

    private void removePlayerInteraction() {
        mPlayerInteractionHandler.removeCallbacks(mPlayerInteractionRunnable);
    }


    /**
     * Stops both poll loops and clears the shared poll key; runtime errors are dropped.
     */
    private void removePollHandler() {
        try {
            if (communicatePollingHandler != null) {
                communicatePollingHandler.removeCallbacks(communicateStreamPolling);
            }

            if (streamPollHandler != null) {
                streamPollHandler.removeCallbacks(streamPollRunnable);
            }
            MainActivity.setStreamPollKey("");
        } catch (RuntimeException e) {
        }
    }

    /**
     * Restarts the 5 s auto-hide of controls after a play/pause toggle.
     */
    private void startPlayerPauseResumeInteraction() {
        OttCLog.e(TAG, "startPlayerPauseResumeInteraction");
        mPlayerPauseResumeHandler.removeCallbacks(mPlayerPauseResumeRunnable);
        mPlayerPauseResumeHandler.postDelayed(mPlayerPauseResumeRunnable, 5000L);
    }

    /**
     * The PlayerInterface methods below answer from the player, with 0 or false when there is
     * none.
     */
    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    /**
     * Seeks with analytics: the start is reported at the old position, then the seek runs, then
     * the end is reported 600 ms later.
     */
    @Override
    public void seekTo(long timeMs) {
        if (player != null) {
            sendOnSeekStartEvent();
            player.seekTo(timeMs);
            sendOnSeekEndEvent();
        }
    }

    @Override
    public void seekToDefaultPosition() {
        if (player != null) {
            sendOnSeekStartEvent();
            player.seekToDefaultPosition();
            sendOnSeekEndEvent();
        }
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return player != null && player.isCurrentWindowDynamic();
    }

    @Override
    public boolean isForwardPressed() {
        return isForwardPressed;
    }

    @Override
    public boolean isRewindPressed() {
        return isRewindPressed;
    }

    /**
     * Shows or hides the play icon only while paused.
     */
    @Override
    public void togglePlayPauseIconVisibility(int visibility) {
        if (player != null && !player.getPlayWhenReady() && !isAdStarted)
            playIcon.setVisibility(visibility);
    }

    /**
     * Starts the stream at pos in the list on a new player, closing analytics as user-ended; an
     * index past the end of the list only records the index.
     */
    @Override
    public void playStreamFromMultiStream(int pos) {
        streamPosition = pos;
        if (mStreamList != null && pos < mStreamList.size()) {
            releaseAnalytics(true);
            releasePlayerForAutoPlay();
            isAutoPlay = true;
            startPlayer(mStreamList, 0, playerResponse, isDrm, certificate, targetPath, mAnalyticsInfo, true);
        }
    }

    @Override
    public void seekForwardUpdate(boolean isPressed) {
        shouldSeekForward();
    }

    @Override
    public String getCurrentTargetPath() {
        return targetPath;
    }

    /**
     * Drops the references only; the fragments themselves are removed elsewhere, for example in
     * releasePlayer.
     */
    @Override
    public void makeOverlayNull() {
        if (overlayFragment != null ) {
            overlayFragment = null;
        }
        if (liveOverlayFragment != null ) {
            liveOverlayFragment = null;
        }
    }

    @Override
    public boolean isPlayingAd() {
        return player != null && player.isPlayingAd();
    }

    public void setCurrentTargetPath(String path) {
        targetPath = path;
    }

    /**
     * Returns the activity only while the fragment is added; callers treat null as a reason to
     * skip UI work after detach.
     */
    private Activity getValidActivity() {
        if (mActivity != null) {
            if (isAdded()) {
                return mActivity;
            }
        }
        return null;
    }

    public void requestFocusSeekbar() {
        if (overlayFragment != null) {
            overlayFragment.requestFocusSeekBar();
        }
    }

    /**
     * Data sources come from the application, with the bandwidth meter as transfer listener when
     * asked for.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return OttApplication.getInstance(mActivity).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Prefers the application's HTTP factory. Without the application, it builds an OkHttp factory
     * with persisted cookies and the app user agent while attached, or a plain OkHttp factory when
     * not attached.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        if (OttApplication.getInstance() != null) {
            return OttApplication.getInstance().buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
        } else {
            if (isAdded()) {
                PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getActivity()));
                return new OkHttpDataSource.Factory(
                        new OkHttpClient.Builder().cookieJar(cookieJar).build())
                        .setUserAgent(Util.getUserAgent(getActivity(), getContext().getString(R.string.fl_app_name)))
                        .setTransferListener(useBandwidthMeter ? BANDWIDTH_METER : null);
            }
        }
        return new OkHttpDataSource.Factory(new OkHttpClient.Builder().build());
    }

    /**
     * Tells the server the stream session has ended; the poll loops stop whether the request
     * succeeds, fails or throws.
     */
    private void currentStreamEnd(String sessionId) {
        try {
            APIUtils.getOTTSdkInstance(mActivity).getUserManager().removedStreamActiveSession(sessionId,
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (isAdded())
                                removePollHandler();
                        }
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (isAdded()) {
                                OttCLog.d(TAG, "Exo player stream end");
                                removePollHandler();
                            }
                        }
                    });
        } catch (Exception e) {
            removePollHandler();
        }
    }

    /**
     * Forward seek rule: live channels disallow it; VOD EPG items allow it when recorded or before
     * the overlay exists; all other cases, including blank types, allow it.
     */
    private void shouldSeekForward() {
        shouldSeekForwardAllow = true;
        if (contentType == null || contentType.equalsIgnoreCase("") || dataType == null || dataType.equalsIgnoreCase(""))
            shouldSeekForwardAllow = true;
        else if (contentType.equalsIgnoreCase("live") && dataType.equalsIgnoreCase("channel")) {
            shouldSeekForwardAllow = false;
        } else if (contentType.equalsIgnoreCase("vod") && dataType.equalsIgnoreCase("epg")) {
            shouldSeekForwardAllow = overlayFragment == null || overlayFragment.isRecorded;
        } else {
            shouldSeekForwardAllow = true;
        }
    }

    /**
     * Cancels the previous toast so repeated seek ticks show one message rather than a queue.
     */
    private void disPlayToastMsg(String toast) {
        if (toastMessage != null) {
            toastMessage.cancel();
            toastMessage = null;
        }
        toastMessage = Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    /**
     * Registers for audio events; only the play command acts, resuming playback.
     */
    private void registerAudioFocus() {
        if(audioEventManager==null){
            audioEventManager= new AudioEventManager(mActivity);
        }
        audioEventManager.register(new AudioEventManagerCallbackListener() {
            @Override
            public void CommandCreate() {
            }

            @Override
            public void CommandPause() {
            }

            @Override
            public void CommandPlay() {
                if(player!=null) player.setPlayWhenReady(true);
            }

            @Override
            public void CommandVolume(float volumeFactor) {
            }

            @Override
            public void CommandRelease(boolean destroyPlayer) {
            }
        });
    }



    private void unRegisterAudioFocus() {
        if(audioEventManager!=null) audioEventManager.unregister();
    }

    /**
     * Bitrate updates go to the overlay with the config flag that decides whether they are shown.
     */
    @Override
    public void onBitrateUpdate(String bitrate) {
        if (overlayFragment != null) 
            overlayFragment.updateBitrateShow(bitrate, isShowBitrate);
    }

    /**
     * Cancels the timed loops: inactivity, polling, held-seek ticks and commits, and the EPG
     * check.
     */
    private void removeAllHandlers() {
        removePlayerInteraction();
        removePollHandler();
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
        if (epgCheckHandler != null)
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
    }

    /**
     * Only while the fragment is not resumed: releases the player if there is one and closes
     * analytics as user-ended; errors are dropped.
     */
    public void pausePlayer() {
        try {
            if (!resumeState) {
                if (player != null) {
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                    removeAllHandlers();
                }
                releaseAnalytics(true);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Keeps the largest position from which a rewind or pause began: with 100 000 recorded, a
     * rewind from 80 000 leaves it unchanged and one from 120 000 raises it.
     */
    public void rewindHandle() {
        if (player != null) {
            if (lastRewindPosition == 0) {
                lastRewindPosition = player.getCurrentPosition();
            } else {
                if (lastRewindPosition < player.getCurrentPosition()) {
                    lastRewindPosition = player.getCurrentPosition();
                }
            }
        }
    }

    /**
     * On a program change, closes the analytics session as a normal end, allows the next EPG
     * request, opens a new session on the same player, and restores the play or pause state in the
     * state machine.
     */
    public void triggerChangeProgramAnalytics() {
        OttCLog.d(TAG, "#triggerChangeProgramAnalytics");
        releaseAnalytics(false);
        programRequested = false;

        if (mUsAnalytics == null) {
            if (getValidActivity() != null) {
                mUsAnalytics = USAnalytics.getInstance(getValidActivity());
            }
        }
        initAnalytics(player);

        if (YuppPlayerExoAnalyticsInterface.getInstance(mActivity) != null) {
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updatePauseStateProgramChange();
            if (player != null && !player.getPlayWhenReady()) {
                if (USAnalytics.getPlayStateMachine() != null) {
                    USAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PAUSED);
                    USAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED);
                }
            } else {
                if (USAnalytics.getPlayStateMachine() != null) {
                    USAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PLAYING);
                    USAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PLAYING);
                }
            }
        }
    }

    /**
     * With status true, fills the subscription panel from the error details, hiding empty fields,
     * then puts the error message in the channel-name line; without details, or with status false,
     * the panel hides. On status true the PlayerView reference is dropped, so a later start
     * inflates a new one.
     */
    public void showSubscriptionError(boolean status, com.evberen.ottsdk.model.Error error) {
        if (status) {
            simpleExoPlayerView = null;
            if (error.getDetails() != null){
                if (error.getDetails().getChannelName() != null && !error.getDetails().getChannelName().isEmpty())
                    subscribeChannelName.setText(error.getDetails().getChannelName());
                else
                    subscribeChannelName.setVisibility(View.GONE);
                if (error.getDetails().getSubscriptionMessage() != null && !error.getDetails().getSubscriptionMessage().isEmpty())
                    subscribeMessage.setText(error.getDetails().getSubscriptionMessage());
                else
                    subscribeMessage.setVisibility(View.GONE);
                if (error.getDetails().getSubscriptionUrl() != null && !error.getDetails().getSubscriptionUrl().isEmpty())
                    subscribeSubTitle.setText(error.getDetails().getSubscriptionUrl());
                else
                    subscribeSubTitle.setVisibility(View.GONE);
                subscriptionFrame.setVisibility(View.VISIBLE);
                subscribeChannelName.setVisibility(View.VISIBLE);
                subscribeChannelName.setText(error.getMessage());
            }else
                subscriptionFrame.setVisibility(View.GONE);
        } else
            subscriptionFrame.setVisibility(View.GONE);
        showProgress(false);
    }

    /**
     * Toggles live playback, shows the icon when pausing, restarts the auto-hide timer and opens
     * the live overlay.
     */
    public void playOrPauseLivePlayer() {
        if (player != null && !isInitPlayer) {
            playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
            player.setPlayWhenReady(!player.getPlayWhenReady());
            startPlayerPauseResumeInteraction();
            ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
        }
    }


    /**
     * Asks whether to start over or resume: start over begins at 0, and resume at the position
     * PlayerUtils reads from the response.
     */
    public void openRecommendationStartOverDialog(String streamUrl, StreamResponse streamResponse, boolean isDrm, String certificate, String targetPath, AnalyticsInfo analyticsInfo, boolean isInitExoPlayer) {
        HashMap<String, String> dialogArguments = new HashMap<>();
        dialogArguments.put("dialog_key_startover", getString(R.string.fl_action_startover));
        dialogArguments.put("dialog_key_resume", getString(R.string.fl_action_resume));

        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP, dialogArguments, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object data) {
                if (button.getTag().equals(getString(R.string.fl_action_startover))) {
                    startPlayer(streamUrl, 0, streamResponse, isDrm, certificate, targetPath, analyticsInfo, isInitExoPlayer);
                } else if (button.getTag().equals(getString(R.string.fl_action_resume))) {
                    startPlayer(streamUrl, PlayerUtils.getSeekPosition(streamResponse), streamResponse, isDrm, certificate, targetPath, analyticsInfo, isInitExoPlayer);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * On API 23 and above, audio device callbacks pause on device add and resume on device
     * removal; the null handler makes them run on the main looper.
     */
    private void registerAudioPlugV23(boolean register) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            if (register) {
                mAudioManagerAudioDeviceCallback = new AudioManagerAudioDeviceCallback();
                audioManager.registerAudioDeviceCallback(mAudioManagerAudioDeviceCallback, null);
            } else {
                audioManager.unregisterAudioDeviceCallback(mAudioManagerAudioDeviceCallback);
            }
        }
    }

    /**
     * Registers or unregisters the HDMI audio plug receiver on the activity.
     */
    public void registerAudioPlugV21(boolean register) {
        if (register) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG);
            mActivity.registerReceiver(eventReceiver, filter);
        } else {
            mActivity.unregisterReceiver(eventReceiver);
        }
    }

    /**
     * Plays or pauses for audio routing changes, except for live channels (type 1); it needs a
     * player, an added fragment and a host player state other than 0.
     */
    public void togglePlayer(boolean flag) {
        OttCLog.e(TAG, "#togglePlayer::" + flag);
        if (mPlayerType != 1) {
            if (player != null) {
                if (isAdded() && mFragmentHost.getPlayerCurrentState() != 0) {
                    if (flag) {
                        playIcon.setVisibility(View.INVISIBLE);
                    } else {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                    player.setPlayWhenReady(flag);
                }
            }
        }
    }

    /**
     * Asks the overlay to refresh its next-video entry; overlayFragment must be set.
     */
    public void updateOverlay() {
        overlayFragment.updateNextVideo();
    }

    /**
     * Looks up a drawable by resource name; getIdentifier returns 0 when no such resource exists,
     * and null is returned then.
     */
    public Drawable getImage(Context context, String imageName) {
        int resourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            return context.getResources().getDrawable(resourceId);
        }
        return null;
    }

    // Handles remote key presses for seeking and overlay navigation; returns true when the key is consumed.
    private boolean handleSeek(int keyCode, KeyEvent event) {

        // Called from onKeyDown for playback that allows seeking; returns true when the key is
        // consumed.
        switch (keyCode) {

            // The first key-down of a held rewind takes the seek bar's time as the starting
            // target; later repeats leave it unchanged.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (player != null && overlayFragment != null) {
                    if (!isRewindPressed) {
                        isRewindPressed = true;
                        this.backwardSeek = overlayFragment.getCurrentTime();
                    }
                    // Only the first press, with repeat count 0, starts the tick loop, which then
                    // reposts itself every 400 ms. Handler treats a negative delay as 0, so the
                    // first tick runs at once.
                    if (event == null || event.getRepeatCount() == 0)
                        backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                }
                OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_MEDIA_REWIND returned");
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return true;

            // Left moves focus from Go Live to Start Over, is swallowed on Start Over or while
            // catch-up is open, and starts a held rewind on the seek bar; anywhere else it shows
            // the controls and is not consumed.
            case KeyEvent.KEYCODE_DPAD_LEFT:

                try {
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
                            // The rewind point is recorded at the start of the hold, for the
                            // forward-seek limit.
                            rewindHandle();
                        }
                        // Same start-once rule as the rewind key.
                        if (event == null || event.getRepeatCount() == 0)
                            backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                        OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_DPAD_LEFT returned");
                        return true;
                    } else {
                        showControls();
                    }
                } catch (Exception ignore) {
                }
                OttCLog.e(TAG, "onKeyDown > !LivePlayer KEYCODE_DPAD_LEFT returned");
                return false;

            // Up is consumed only while the catch-up or recommendation panel is open.
            case KeyEvent.KEYCODE_DPAD_UP:
                return ((PlayerActivity) mActivity).catchUpOnPlayerFragment != null || ((PlayerActivity) mActivity).recomFragment != null;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (player != null && overlayFragment != null) {
                    // The first key-down seeds forwardSeek from the seek bar's time.
                    if (!isForwardPressed) {
                        isForwardPressed = true;
                        this.forwardSeek = overlayFragment.getCurrentTime();
                    }
                    if (event == null || event.getRepeatCount() == 0)
                        forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                }
                OttCLog.e(TAG, "onKeyDown > !LivePlayer " + keyCode + "returned");
                return true;

            // Right mirrors left: it moves focus from Start Over to Go Live, is swallowed on Go
            // Live or with catch-up open, and starts a held fast-forward on the seek bar.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                try {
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
                        if (event == null || event.getRepeatCount() == 0)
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

            // Down from Start Over or Go Live returns focus to the seek bar. From the seek bar
            // with DVR, it opens the live overlay when controls show, or else shows them. The key
            // is consumed on each path.
            case KeyEvent.KEYCODE_DPAD_DOWN:

                try {
                    if (overlayFragment != null && (overlayFragment.isStartOverFocusable() || overlayFragment.isGoLiveFocusable())) {
                        requestFocusSeekbar();
                        return true;
                    }

                    if (overlayFragment.isSeekBarFocusable()) {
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
                            // Checked 500 ms later: a visible overlay frame then opens the
                            // catch-up page; otherwise the overlay and controls are shown and the
                            // seek bar is focused.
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
                return true;

            default:
                return false;
        }
    }

    /**
     * The remaining listener callbacks need no handling here.
     */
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
     * Delegates to the overlay fragment, which must exist.
     */
    public FrameLayout getCatchDaysFrameLayout() {
        return overlayFragment.getCatchDaysFrameLayout();
    }
}
