package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceInputStream;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.common.collect.ImmutableList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.androidtv.R;
import com.evberen.fastinterface.NewEpgFragment;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import com.evberen.tvapp.YuppApplication;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManagerCallbackListener;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.payment.StatusResponse;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.Stream;
import com.evberen.yupptvsdk.model.stream.SubtittleInfo;
import com.evberen.yupptvsdk.model.user.User;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own player's event listener, as the overlay's play/pause callback target, as the
 * PlayerInterface that startPlayer hands to the overlay through setPlayer(this), and as the ad
 * manager's failure listener. onKeyDown and onKeyUp end by handing unhandled keys back to
 * mFragmentHost.
 */
public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * Bundle keys for the extras that startPlayer writes into mPlayerBundle and that
     * initializePlayer, createMediaItem and buildDrmSessionManager read back. The readers spell
     * the same strings out literally, so a change to one of these values must also be made at each
     * of those reads.
     */
    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String DRM_LICENSE_URL = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    /**
     * Read by initializePlayer as a boolean. When the application enables extension renderers,
     * true selects EXTENSION_RENDERER_MODE_PREFER instead of ON. startPlayer never writes this
     * key, so the read falls back to false.
     */
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    public static final String PLAYER_URL = "playerurl";
    public static final String EXTENSION_EXTRA = "extension";
    /**
     * Milliseconds that each tick of forwardSeekBar or backwardSeekBar adds to or removes from the
     * pending seek target. With a tick every 400 ms, a held key moves the target 25 seconds for
     * each second of holding (10,000 / 0.4).
     */
    private static final int SEEK_TIME = 10000;
    /**
     * Process-wide cookie store that onCreate installs as the default CookieHandler. The static
     * block below limits it to cookies set by the original server.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Analytics tag values kept as statics. updateValues resets each one to "-1" and then fills
     * the ones the current itemObject type provides, and createTags copies them into the tag map.
     * Because they are static, every instance of this fragment writes to the same set.
     */
    public static String channelName = "-1";
    public static String channelId = "-1";
    public static String programId = "-1";
    public static String programName = "-1";
    public static String seasonNumber = "-1";
    public static String episodeNumber = "-1";
    public static String contentType = "-1";
    public static String genre = "-1";
    public static String category = "-1";
    public static String subCategory = "-1";
    public static String glang = "-1";
    public static String gip = "-1";
    public static String isp = "-1";
    public static String gcon = "-1";
    public static String gren = "-1";
    public static String gcity = "-1";
    public static String epgStartTime = "-1";
    public static String epgEndTime = "-1";
    /**
     * "1" when sourceScreen contains "Home-AutoPlay", otherwise "0". Set in updateValues.
     */
    public static String isPromotional = "0";
    /**
     * One-based index of the current stream when mPlayerType is 2 and "-2" for any other type. For
     * example, streamPosition 0 becomes "1".
     */
    public static String vodStreamPosition = "-1";
    /**
     * Rewritten by updateValues: one name for production analytics, a test name otherwise, and a
     * partner-specific name for items whose partner matches the string checked there.
     */
    public static String productName = "evberen";
    /**
     * Set on the first key-down of a held seek key, so that repeats keep the running target
     * instead of re-reading the overlay time. Both are cleared on key-up. They are static, and
     * PlayerInterface callers read them through isForwardPressed() and isRewindPressed().
     */
    public static boolean isForwardPressed = false;
    public static boolean isRewindPressed = false;
    public String TAG = getClass().getSimpleName();
    /**
     * Second PlayerView from the layout, used only for the partner promo clip. promoUrlPlayer and
     * initializeAfterPromURL show either this view or mFrameLayout, never both.
     */
    PlayerView exoPlayerView;
    public ImageView partner_logo;
    /**
     * Server response for the current item. The branches below handle it as a StreamResponse,
     * ChannelStreamResponse or PremierStreamResponse and read it for subtitles, the DRM partner,
     * the partner code and the preview settings.
     */
    public Object playerResponse;
    /**
     * Playback controls fragment. It is created on demand in startPlayer, playerMaximised or after
     * an ad completes, and most key and state handlers null-check it.
     */
    public PlaybackOverlayFragment overlayFragment;
    public FrameLayout mFrameLayout;
    /**
     * Item most recently passed to startPlayer. upNextLiveProgram reads its channel id and the EPG
     * fragment receives it in India mode.
     */
    public Object playerobject;
    /**
     * Surface-based PlayerView that setPlayerView inflates into mFrameLayout. It carries the main
     * player, the subtitle view and the ad overlay frame.
     */
    public PlayerView simpleExoPlayerView;
    /**
     * Programme guide fragment, only created in onResume when isIndia is true. The key handlers
     * check that flag before touching it.
     */
    public NewEpgFragment epgFragment;
    /**
     * Main content player. It is null whenever released (pause/stop, error, end of content,
     * stopPlayer), which is why nearly every callback null-checks it.
     */
    public ExoPlayer player;
    /**
     * Rebuilt for every new player in initializePlayer and cleared in releasePlayer. The settings
     * dialogs and audio overrides go through this instance.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Mapped track info saved in onTracksChanged. The overlay settings button and the audio
     * override in updatePlayerSettingsInfo use it.
     */
    public MappingTrackSelector.MappedTrackInfo newMappedTrackInfo;
    /**
     * Item being played. Its runtime type (EPG, ProgramEPG, Channel, TVShowEpisodes, Movie,
     * MovieDetail and others) selects the branch in end-of-stream handling, analytics tags and DRM
     * setup.
     */
    public Object itemObject;
    /**
     * Set from PlayerUtils.getPlayerType in startPlayer. Value 1 is reported to dialogs as a live
     * stream and gates token refresh, EPG change requests and the centre-key behaviour. Value 2
     * gates seek bar focus and the stream position tag.
     */
    public int mPlayerType;
    /**
     * Guards the one-time save of the current audio language in onPlaybackStateChanged when no
     * preference exists yet. It is cleared again after the audio names are sent and when an
     * episode ends.
     */
    public boolean isAudioTrackLangChanged = false;
    /**
     * True when the stored audio-language preference matched a name in audiotrackList at the last
     * READY. When false and tracks exist, the current format's language overwrites the preference.
     */
    public boolean previousSelectedAudioTrack = false;
    /**
     * Sent along with the audio language at the next READY and then cleared. Each new start also
     * resets it.
     */
    public boolean isAudioTrackChanged = false;
    /**
     * When true, the next READY also sends a bitrate-change event and then clears the flag. Each
     * new start resets it.
     */
    public boolean isAudioBitrateChanged = false;
    /**
     * Display names of the current audio tracks built by getPlayerAudioTrackName. It is cleared at
     * each start, and the overlay settings and the audio-language logic test its size.
     */
    public ArrayList<String> audiotrackList = new ArrayList<>();
    FragmentManager fragmentManager;
    String audioTrackLanguage;
    String subtittleLanguage;
    AudioManager audioManager;
    View container;
    JioAdsManager jioAdsManager;
    FragmentManager frgmtManager;
    FragmentTransaction ft;
    /**
     * Separate player for the promo clip only. initializeAfterPromURL and onDestroy release it and
     * set it to null.
     */
    ExoPlayer exoPlayer;
    ArrayList<String> savedAudiotrackList = new ArrayList<>();
    /**
     * Drives epgChekRunnable once a second while an analytics session is open. releaseAnalytics
     * and stopPlayer remove the pending runnable.
     */
    Handler epgChechHandler = new Handler();
    /**
     * IMA loader shared by every ad tag of the current player. initAds creates it only when null,
     * and releaseAdsLoader releases and nulls it.
     */
    private ImaAdsLoader imaAdsLoader;
    private AdEvent.AdEventListener imaAdEventListener;
    private final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(getContext()).build();
    private Context mActivity;
    /**
     * Preview countdown started by startPreviewTimer. It is cancelled and nulled by
     * stopPreviewPlayer and stopPlayer, and cancelled in onDestroy.
     */
    private CountDownTimer mPreviewTimer;
    /**
     * Preview length in seconds, taken from the response. showPreviewDialog derives it from the
     * player duration when it is negative.
     */
    private long previewDuration;
    /**
     * Filled by updateResumePosition from the current media item index and position.
     * clearResumePosition resets it to the unset values after a behind-live-window error.
     */
    private int resumeWindow;
    private long playerPosition, resumePosition;
    private LoadingScaly progressBar;  // PROGRESS BAR

    /**
     * True until the first READY outside an ad. That READY shows the overlay, sends pings 1 and 2
     * and records startTimeInMillsec. onStart sets it again before a rebuild.
     */
    private boolean isInitPlayer = true;
    /**
     * Set when the player is released in pause/stop or by releasePlayer. The next READY repeats
     * the overlay setup and pings, then clears it.
     */
    private boolean isReInitPlayer = false;
    /**
     * Set when playback moves on without a user choice (next stream, next programme, programme
     * change). The following READY repeats the overlay setup and clears it.
     */
    private boolean isAutoPlay = false;
    /**
     * Mirrored into the "analyticsAutoPlay" preference, which createTags reads for the "autoPlay"
     * tag.
     */
    private boolean analyticsAutoPlay = false;
    private AudioEventManager audioEventManager;
    private AudioManagerAudioDeviceCallback mAudioManagerAudioDeviceCallback;
    private EventLogger eventLogger;
    private PreferenceUtils mPreferenceUtils;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Group list seen by the last onTracksChanged. It is compared by reference, so only a new list
     * object rebuilds the audio list. initializePlayer nulls it so that the first tracks of a new
     * player always count.
     */
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private boolean needRetrySource;
    private boolean shouldRestorePosition;
    private int playerWindow;
    /**
     * Set when a new player is built or artwork is shown. While it is true, initializePlayer adds
     * the media item and prepares, then clears it.
     */
    private boolean playerNeedsSource;
    /**
     * Last state from onPlaybackStateChanged. releaseAnalytics sets it to STATE_IDLE, and
     * onIsPlayingChanged refreshes the overlay only while it is STATE_READY.
     */
    private int playBackState;
    private FrameLayout overlayFrame;
    private TextView errorTextView;
    private Button playerSettings;
    /**
     * Video bitrate of the current format, scaled as shown at its computation. Analytics and the
     * settings dialog read it.
     */
    private int bitratekbps;

    private ImageView channelIcon;
    private TextView playerPreviewTextView;
    private TextView relatedvideotext_id;
    private FrameLayout epgoverlay;
    private AppCompatTextView timerText;

    private FragmentTransaction fragmentTransaction;
    /**
     * True only during the rebuild that follows a behind-live-window error. It keeps
     * initializePlayer from opening a second analytics session, and initializePlayer clears it at
     * the end.
     */
    private boolean mBehindLiveWindow = false;
    private CustomTrackSelectionDialogBuilder build;
    private ConstraintLayout noCatchupAvailablePopup;
    private RelativeLayout rlNoCatchup;
    private ViewGroup adOverlayViewGroup;

    private FrameLayout adFrameLayout;
    private Handler adHandler;
    private boolean skipAd = false;
    private boolean isAdPlaying = false;
    /**
     * Host activity cast in onAttach. Player state queries, exiting and default key handling all
     * go through it.
     */
    private FragmentHost mFragmentHost;

    /**
     * URL and DRM extras for the current stream. releasePlayer sets it to null, which makes
     * initializePlayer return at once until startPlayer builds a new one.
     */
    private Bundle mPlayerBundle;
    private Bundle mbundle;
    /**
     * Stream list when startPlayer was given a List, null for single-URL starts. streamPosition
     * indexes it, and ENDED moves on to the next entry.
     */
    private List mStreamList;

    /**
     * Last playWhenReady value from onPlayWhenReadyChanged. onPlaybackStateChanged forwards it
     * together with reason.
     */
    private boolean isPlayerReady = false;
    private boolean isOverlayPlayerReadyCalled = false;
    /**
     * Play state last set through onFragmentPlayPause. showArtwork resets it to IDLE.
     */
    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;
    /**
     * Change reason from the last onPlayWhenReadyChanged, forwarded to the analytics interface.
     */
    private int reason = 0;
    /**
     * Position at the first tick of a seek hold, passed to handleSeekEnd when runnableSeekBar
     * runs.
     */
    private long seekStartPosition = 0L;
    /**
     * Ad tag for the current item, with timestamp and IFA replaced. createMediaItem attaches it
     * only while isJioAdFailed is true, and releaseAdsLoader clears it.
     */
    private String adTagUriString = null;
    private Uri loadedAdTagUri;
    /**
     * Copied from PlayerActivity in onCreate and false under any other activity. It switches the
     * EPG guide, the countdown to live, the Go Live focus rules and several exit paths.
     */
    private boolean isIndia = false;
    /**
     * Day code kept as a string. getDayCode, openUpNextPlayItemFragment and the auto-play request
     * parse it as an int.
     */
    private String dayCode;
    /**
     * Six-second countdown shown by upNextLiveProgram, cancelled in onDestroy.
     */
    private CountDownTimer goToLiveCountDownTimer = null;
    private UpNextPlayItemFragment upNextPlayItemFragment;
    private FrameLayout upNextFrame;
    private boolean mAudioPlugRegistered = false;
    private boolean mAudioDigitalOutputEnabled = false;
    private String mAudioPlugOutputDevice = "stereo";
    private boolean mListenAudioPlug = true;
    String promoUrl = null;
    DrmSessionManager drmSessionManager = null;
    /**
     * Starts true, so createMediaItem adds the IMA ad tag when no jioAdsManager ad has run. It is
     * set false when that ad is prepared, renders or completes, and set true when it fails.
     */
    private boolean isJioAdFailed = true;
    /**
     * Set when DPAD_DOWN arrives while the "Go Live" button has focus. The matching key-up then
     * returns focus to the seek bar instead of opening the guide.
     */
    private boolean goLiveButtonHasFocus = false;
    private ImageView playIcon;

    private SubtitleView mSubtitleView;

    /**
     * Index into mStreamList. ENDED increments it, playStreamFromMultiStream sets it, and
     * stopPlayer resets it to 0.
     */
    private int streamPosition = 0;
    /**
     * Content position in milliseconds to restore. It comes from startPlayer's streamPos or from
     * the release in onPause/onStop, and is applied in initializePlayer and again after an ad
     * ends.
     */
    private long seekPosition = 0;
    /**
     * True between the first seek tick or key-up seek start and sendOnSeekEndEvent, so that one
     * hold sends a single start event.
     */
    private boolean isSeekStart = false;
    /**
     * Running seek targets in milliseconds for a held forward or rewind key. Each tick moves them
     * by SEEK_TIME.
     */
    private long forwardSeek = 0;
    private long backwardSeek = 0;


    /**
     * Navigation source used in analytics tags and dialogs. startPlayer may rewrite it for
     * auto-play or for recommendation rows.
     */
    private String sourceScreen = "";

    /**
     * Partner code from the current response. It selects the promo URL and goes into the "a2"
     * analytics JSON.
     */
    private String partnercode = null;

    private Handler mainHandler;

    /**
     * Handler bound to the looper of the thread that creates the fragment. It runs the deferred
     * part of startPlayer and the seek-end analytics.
     */
    private final Handler mHandler = new Handler();
    private boolean mForeground = false;
    /**
     * True while the current stream is a preview. It shows the preview text at READY and sends
     * ENDED to the preview dialog instead of the next item.
     */
    private boolean hasPreview = false;
    /**
     * Stream URL being played. initAnalytics needs it non-null, and createTags reports it.
     */
    String mUrl = null;

    String artURl = "";
    /**
     * True between initAnalytics and releaseAnalytics. The playback callbacks forward state to
     * analytics only while it is set.
     */
    private boolean initAnalytics = false;
    /** Player Duration */
    public long playerduration = 0;
    /** Player Current Position*/
    public long playercurrentposition = 0;
    /**
     * Audio group index found by getSelectedAudioTrackPosition. The value 0 is treated as nothing
     * to override.
     */
    int mgroupindex = 0;


    int subtitlegroupindex = 0;

    /**
     * Preview message from the response, shown on screen and in the preview dialog.
     */
    private String previewMessage = "";
    /**
     * One handler per chain: the repeating seek-bar ticks and the delayed seekTo calls are posted
     * and removed separately.
     */
    private Handler forwardSeekHandler = new Handler();
    private Handler backwardSeekHandler = new Handler();
    private Handler forwardSeekToHandler = new Handler();
    private Handler backwardSeekToHandler = new Handler();

    /**
     * Reports the end of a seek to analytics with the position reached, seekStartPosition and the
     * playing state. sendOnSeekEndEvent posts it 600 ms after key-up, so it follows the last
     * delayed seekTo, which fires at most 500 ms after the last tick.
     */
    private final Runnable runnableSeekBar = new Runnable() {
        public void run() {

            if (player != null) {
                YuppAnalytics.getInstance(mActivity).handleSeekEnd((int) (player.getCurrentPosition()), seekStartPosition, player.isPlaying());
            }
        }
    };
    List<MediaItem.Subtitle> subtitleList = new ArrayList<>();
    boolean programRequested = false;

    /**
     * Runs every second once initAnalytics schedules it. It asks for a programme change when due
     * and reports the position. It removes its own pending copy before reposting, so only one
     * chain runs at a time.
     */
    Runnable epgChekRunnable = new Runnable() {
        public void run() {

            checkRequestEPG();
            if (epgChechHandler != null) {
                try {
                    updatePosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                epgChechHandler.removeCallbacks(epgChekRunnable);
                epgChechHandler.postDelayed(epgChekRunnable, 1000);
            }
        }
    };
    /**
     * Posts premierStreamPingRunnable. Each successful type 2 ping re-arms it.
     */
    private Handler premierPingHandler = new Handler();
    /**
     * Receives the result of PlayerUtils.getAutoPlayData after an EPG item ends. The second
     * argument is the list of candidates. The first is tested as a ProgramEPG or EPG and lends its
     * channel fields to the chosen next item.
     */
    private PlayerUtils.StatusListener autoPlayStatusListener = new PlayerUtils.StatusListener() {
        @Override
        public void artUrl(String url, boolean megaChannel) {
        }

        @Override
        public void onResponseReceived(Object player, Object itemObject) {
            if (itemObject instanceof List) {
                // An episode list goes straight to navigation on its first entry, because
                // videoPosition stays 0.
                if (((List) itemObject).size() > 0 && ((List) itemObject).get(0) instanceof TVShowEpisodes) {
                    ExoPlayerFragmentNew.this.itemObject = itemObject;
                    int videoPosition = 0;
                    List items = (List) ExoPlayerFragmentNew.this.itemObject;
                    YuppLog.e("Auto Playing TVShow", "video position :" + videoPosition);
                    NavigationUtils.performItemClickNavigation((FragmentActivity) mActivity, items.get(videoPosition), sourceScreen, dayCode);
                } else if (((List) itemObject).size() > 0 && ((List) itemObject).get(0) instanceof ProgramEPG) {
                    // the programme that follows the one that was playing, if any
                    Object nextItem = null;
                    // Finds the playing programme in the list by id and takes the entry after it.
                    // With ids [11, 12, 13] and 12 playing, 13 is chosen.
                    if (ExoPlayerFragmentNew.this.itemObject != null && ExoPlayerFragmentNew.this.itemObject instanceof ProgramEPG) {
                        List items = (List) itemObject;
                        for (int index = 0; index < items.size(); index++) {
                            if (((ProgramEPG) items.get(index)).getId().intValue() == ((ProgramEPG) ExoPlayerFragmentNew.this.itemObject).getId().intValue()) {
                                try {
                                    // For the last entry, index + 1 is out of range. The exception
                                    // is caught and nextItem stays null, which later leads to
                                    // endOfPlayer.
                                    nextItem = items.get(index + 1);
                                    break;
                                } catch (Exception e) {
                                    break;
                                }


                            }
                        }
                    } else if (ExoPlayerFragmentNew.this.itemObject != null && ExoPlayerFragmentNew.this.itemObject instanceof EPG) {
                        // An EPG item is matched by its program id against the ids of the
                        // ProgramEPG entries in the list.
                        List items = (List) itemObject;
                        for (int index = 0; index < items.size(); index++) {
                            if (((ProgramEPG) items.get(index)).getId().intValue() == ((EPG) ExoPlayerFragmentNew.this.itemObject).getProgramId().intValue()) {
                                try {
                                    nextItem = items.get(index + 1);
                                    break;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    }

                    // The type of the first argument decides which channel fields are copied. A
                    // next item that is not playable ends playback instead of navigating.
                    if (player instanceof ProgramEPG) {
                        ProgramEPG item = (ProgramEPG) nextItem;
                        if (item != null) {

                            if (!item.isPlayable()) {
                                ExoPlayerFragmentNew.this.endOfPlayer();
                                // Outside India mode, a non-playable next programme also closes
                                // PlayerActivity after endOfPlayer.
                                if (!isIndia) {
                                    if (mActivity instanceof PlayerActivity) {
                                        ((PlayerActivity) mActivity).finish();
                                    }
                                }
                                return;
                            } else {
                                // Gives the next programme the channel name, black icon URL and
                                // channel code of the item passed in.
                                item.setChannelName(((ProgramEPG) player).getChannelName());
                                item.setBlackIconUrl(((ProgramEPG) player).getBlackIconUrl());
                                item.setChannelCode(((ProgramEPG) player).getChannelCode());
                            }
                        }
                        // itemObject becomes null when no next programme was found, which sends
                        // the null check below to endOfPlayer.
                        ExoPlayerFragmentNew.this.itemObject = item;
                    } else if (player instanceof EPG) {
                        ProgramEPG item = (ProgramEPG) nextItem;
                        if (item != null) {
                            if (!item.isPlayable()) {
                                ExoPlayerFragmentNew.this.endOfPlayer();
                                return;
                            } else {
                                item.setChannelName(((EPG) player).getChannelName());
                                item.setBlackIconUrl(((EPG) player).getBlackIconUrl());
                                item.setChannelCode(((EPG) player).getChannelCode());
                            }

                        }
                        ExoPlayerFragmentNew.this.itemObject = item;
                    }

                    // Navigates to the chosen item through the normal item-click path, which
                    // starts a new player for it.
                    if (ExoPlayerFragmentNew.this.itemObject != null) {
                        NavigationUtils.performItemClickNavigation((FragmentActivity) mActivity, ExoPlayerFragmentNew.this.itemObject, sourceScreen, dayCode);
                    } else {
                        ExoPlayerFragmentNew.this.endOfPlayer();
                    }
                } else {
                    // A non-empty list of any other type, an empty list or a non-list result all
                    // end playback.
                    ExoPlayerFragmentNew.this.endOfPlayer();
                }
            } else {
                ExoPlayerFragmentNew.this.endOfPlayer();
            }
        }
    };
    /**
     * Start of the current programme in milliseconds, passed on to the overlay by
     * setProgramStartTime and showPlayerOverlay.
     */
    long programStartTime = 0L;


    /**
     * End of the current programme in milliseconds. checkRequestEPG compares it with the clock.
     */
    long programEndTime = 0L;

    // Repeats while forward is held: moves the seek bar and schedules the actual seek.
    private Runnable forwardSeekBar = new Runnable() {
        @Override
        public void run() {
            // Each tick pushes the real seek another 500 ms out. The player therefore seeks only
            // after ticks stop, and the seek fires up to 500 ms after the last tick.
            forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
            forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#forwardSeekBar#forwardSeek :: " + forwardSeek);
            // Clamped at the duration. With a 60,000 ms duration, a target of 55,000 becomes
            // 65,000 and is clamped to 60,000.
            forwardSeek += SEEK_TIME;
            if (player != null && forwardSeek >= player.getDuration()) {
                forwardSeek = player.getDuration();
            }
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#forwardSeekBar#forwardSeek :: " + forwardSeek);
            // Moves the overlay seek bar to the target while the player keeps its position, and
            // stops the overlay's own progress updates so they don't move the bar back.
            overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
            showControls();
            overlayFragment.stopProgressAutomation();
            // Only the first tick of a hold sends the seek-start event.
            if (!isSeekStart) {
                sendOnSeekStartEvent();
            }
            // Re-posts itself every 400 ms until key-up (stopSeekBar), the next READY or onDestroy
            // removes it.
            forwardSeekHandler.postDelayed(forwardSeekBar, 400);
        }
    };

    // Repeats while rewind is held: moves the seek bar and schedules the actual seek.
    private Runnable backwardSeekBar = new Runnable() {
        @Override
        public void run() {
            // Same debounce as forwardSeekBar: the real seek waits 500 ms behind the latest tick.
            backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
            backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500);
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#backwardSeekBar#run#backwardSeek :: " + backwardSeek);
            // Clamped at zero. From 15,000 the targets go 5,000 and then 0, not -5,000.
            backwardSeek -= SEEK_TIME;
            if (backwardSeek < 0) {
                backwardSeek = 0;
            }
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#backwardSeekBar#run#backwardSeek :: " + backwardSeek);
            overlayFragment.updateSeekBar(backwardSeek, backwardSeek);
            showControls();
            overlayFragment.stopProgressAutomation();
            if (!isSeekStart) {
                sendOnSeekStartEvent();
            }
            // Repeats every 400 ms until removed on key-up, at READY or in onDestroy.
            backwardSeekHandler.postDelayed(backwardSeekBar, 400);
        }
    };

    /**
     * Applies the final forward target to the player and restarts the overlay progress updates
     * that the ticks stopped.
     */
    private Runnable forwardSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.seekTo(forwardSeek);
            }
            overlayFragment.startProgressAutomation();
        }
    };

    /**
     * Applies the final rewind target and restarts the overlay progress updates.
     */
    private Runnable rewindSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.seekTo(backwardSeek);
            }
            overlayFragment.startProgressAutomation();
        }
    };

    /**
     * Given to the overlay's seek bar after an ad completes. Returning false leaves every key to
     * the normal handling.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            YuppLog.e(TAG, "#onKeyListener#onKey");
            return false;
        }
    };

    /**
     * Sends ping type 2. Its success callback posts this runnable again at the response's
     * interval, so the pings repeat until stopPlayer removes it.
     */
    private Runnable premierStreamPingRunnable = new Runnable() {
        @Override
        public void run() {
            sendPremiumPlayerStatus((byte) 2);
        }
    };

    private long startTimeInMillsec = 0L;
    private boolean isDrm = false;
    private String certificate = "";
    private boolean isOTPScreen;

    /**
     * Play state kept for onFragmentPlayPause.
     */
    public enum LeanbackPlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }





    /**
     * Pauses playback when an audio device is added after registration, and resumes it when any
     * device is removed. A new instance is made on each onResume, so the initial report is skipped
     * after every registration.
     */
    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {

        // Registration reports the devices already connected; that first report is not a change.
        private boolean initialDevicesReported = false;

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            YuppLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            if (!initialDevicesReported) {
                initialDevicesReported = true;
                return;
            }
            // A device added later pauses playback and shows the play icon.
            togglePlayer(false);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            YuppLog.e(TAG, "onAudioDevicesRemoved :: " + removedDevices);
            // Any removal resumes playback, through the same guard in togglePlayer.
            togglePlayer(true);
        }
    }

    private PremierStreamResponse premierResponse;
    // Toggles playback when HDMI audio is plugged or unplugged
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            YuppLog.e(TAG, "####ACTION_HDMI_AUDIO_PLUG ::: " + str);
            if ("android.media.action.HDMI_AUDIO_PLUG".equals(str)) {
                // Plug state 1 means HDMI audio was connected, and playback goes on.
                YuppLog.d(TAG, "@@@ ACTION_HDMI_AUDIO_PLUG ::: " + intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1));
                // A missing extra gives -1, which lands in the else branch and is handled like an
                // unplug, which pauses.
                int i = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                if (i == 1) {
                    togglePlayer(true);
                } else {
                    togglePlayer(false);
                }
            }
        }
    };


    /**
     * Ad manager callback. Marking the ad as not failed keeps the IMA ad tag out of the next
     * createMediaItem, and the prepared ad loads into adFrameLayout.
     */
    @Override
    public void onAdPrepared() {
        isJioAdFailed = false;
        jioAdsManager.loadJioAdsFromNewExo(adFrameLayout);
    }

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * The host must implement FragmentHost; any other activity fails the cast with a
     * ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    /**
     * Reads the India flag, builds the media data source factory and installs the shared cookie
     * manager before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requireActivity() instanceof PlayerActivity) {
            isIndia = ((PlayerActivity) requireActivity()).isIndia;
        } else {
            isIndia = false;
        }
        YuppLog.e("isIndia", isIndia + "  Exo");
        fragmentManager = this.getParentFragmentManager();

        // Goes through the application object with BANDWIDTH_METER, so the activity must already
        // be attached here.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        adHandler = new Handler();
        // Sets the default handler only when a different one is installed, so later instances keep
        // the same store.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

    }

    /**
     * Hands over from the promo clip to the main content: releases the promo player, swaps the
     * promo view for the main frame, and builds the main player from mPlayerBundle.
     */
    private void initializeAfterPromURL() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        exoPlayerView.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.VISIBLE);
        simpleExoPlayerView.setVisibility(View.VISIBLE);
        initializePlayer(mPlayerBundle);
    }

    /**
     * Plays the partner promo clip in exoPlayerView without controls. Any error, the end of the
     * clip or an exception during setup falls through to initializeAfterPromURL, so the main
     * content always follows.
     */
    private void promoUrlPlayer(String url) {
        try {
            partner_logo.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
            showProgress(false);
            channelIcon.setVisibility(View.GONE);
            exoPlayerView.setVisibility(View.VISIBLE);
            simpleExoPlayerView.setVisibility(View.GONE);
            playerSettings.setVisibility(View.GONE);
            // The promo player gets its own track selector, separate from the main trackSelector
            // field.
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getContext()).build();
            // 1. Create a default TrackSelector
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(Objects.requireNonNull(getValidActivity()));
            // 2. Create the player

            exoPlayer = new ExoPlayer.Builder(getValidActivity())
                    .setTrackSelector(trackSelector)
                    .build();
            Uri videoURI = Uri.parse(url);

            DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(((YuppApplication) getValidActivity().getApplication()).getUserAgent());
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaItem videoSource = new MediaItem.Builder().setUri(videoURI).build();

            // No controller on the promo clip, so keys don't seek or pause it.
            exoPlayerView.setUseController(false);

            // Anonymous listener local to the promo player. The fragment's own Player.Listener
            // methods only see the main player.
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    YuppLog.e(TAG, "onPlayerError : promo " + error.getMessage());
                    initializeAfterPromURL();
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    YuppLog.e(TAG, "onPlaybackStateChanged : promo " + playbackState);
                    switch (playbackState) {

                        case Player.STATE_READY:
                            showProgress(false);
                            // playWhenReady is only set once the clip is ready, so the promo
                            // starts after its first buffer.
                            exoPlayer.setPlayWhenReady(true);
                            break;

                        case Player.STATE_BUFFERING:
                            // buffering the stream
                            showProgress(true);
                            break;

                        case Player.STATE_ENDED:
                            // promo finished, start the main content
                            initializeAfterPromURL();
                            break;
                        case Player.STATE_IDLE:
                            showProgress(true);
                            break;

                    }
                }
            });
            // The view is attached before the item and prepare, so the first frame renders into
            // it.
            exoPlayerView.setPlayer(exoPlayer);
            exoPlayer.setMediaItem(videoSource);
            exoPlayer.prepare();
        } catch (Exception e) {
            YuppLog.e("TAG", "Error : " + e.toString());
            // Setup failure skips the promo and starts the content.
            initializeAfterPromURL();

        }

    }

    /**
     * Inflates the player layout, builds the surface PlayerView and looks up the overlay, error,
     * preview, EPG and ad containers that later methods use without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        this.container = inflater.inflate(R.layout.us_exoplayer, container, false);
        setHasOptionsMenu(true);

        mPlayerBundle = new Bundle();
        // Must run before simpleExoPlayerView is used below. It also needs an attached activity,
        // since setPlayerView does nothing without one.
        setPlayerView(this.container);

        relatedvideotext_id = this.container.findViewById(R.id.relatedvideotext_id);

        playIcon = this.container.findViewById(R.id.play_icon);
        progressBar = this.container.findViewById(androidx.media3.cast.R.id.progressBar);
        overlayFrame = this.container.findViewById(R.id.playback_overlay_fragment);
        upNextFrame = this.container.findViewById(com.evberen.ott.R.id.ad_play_fragment);
        playerPreviewTextView = this.container.findViewById(R.id.preview_msg);
        errorTextView = this.container.findViewById(R.id.error_text_view);
        channelIcon = this.container.findViewById(R.id.channel_icon);
        noCatchupAvailablePopup = this.container.findViewById(R.id.catchup_not_available_layout);
        rlNoCatchup = this.container.findViewById(R.id.rlNoCatchup);
        timerText = this.container.findViewById(R.id.timerText);

        adFrameLayout = this.container.findViewById(R.id.adsFrame);
        frgmtManager = getParentFragmentManager();
        ft = frgmtManager.beginTransaction();

        shouldRestorePosition = false;

        loadAutoplayLayout();

        epgoverlay = this.container.findViewById(R.id.epg_play_fragment);

        partner_logo = this.container.findViewById(R.id.partner_logo);
        playerSettings = this.container.findViewById(R.id.player_settings);
        mSubtitleView = this.container.findViewById(R.id.subtittleview);

        // The root stays invisible until showArtwork makes it visible.
        this.container.setVisibility(View.INVISIBLE);

        simpleExoPlayerView.setUseArtwork(true);

        return this.container;
    }


    /**
     * mActivity and the preference helper are set here. Code that reads mActivity, such as the
     * audio plug registration in onResume, relies on this having run.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigns mActivity in the same expression that passes it to PreferenceUtils.instance.
        this.mPreferenceUtils = PreferenceUtils.instance(this.mActivity = getActivity());
        audioEventManager = new AudioEventManager(mActivity);

    }

    /**
     * On API 24 and above the player is built here and released in onStop, but only when the host
     * reports a player state above 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        YuppLog.e(TAG, "Fragment state onStart");
        if (isAdded()) {
            if ((Util.SDK_INT > 23) && mFragmentHost.getPlayerCurrentState() > 0) {
                // Marks the next READY as a first start, so the overlay setup and pings run again.
                isInitPlayer = true;
                initializePlayer(mPlayerBundle);
            }
        }
    }

    /**
     * Registers audio focus and the HDMI listeners that onPause undoes, rebuilds the player on
     * older APIs, and sets up or hides the EPG guide.
     */
    @Override
    public void onResume() {
        super.onResume();
        YuppLog.e(TAG, "Fragment state onResume");
        registerAudioFocus();
        playIcon.setVisibility(View.INVISIBLE);
        if (isAdded()) {
            // On API 24 and above onStart normally built the player already, so this only builds
            // when player is still null.
            if ((Util.SDK_INT <= 23 || player == null) && mFragmentHost.getPlayerCurrentState() > 0) {
                initializePlayer(mPlayerBundle);
            }
        }
        /**
         * Toggling Audio according to audio device changes
         */
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            // Both listeners register on each resume and are unregistered in onPause, keeping the
            // registrations paired.
            registerAudioPlugV21(true);
            registerAudioPlugV23(true);
        }


        // In India mode the guide fragment is added once into R.id.main_browse_fragment and kept
        // hidden. DPAD_DOWN in onKeyUp later shows it.
        if (isIndia) {
            if (epgFragment != null){
                epgFragment.visibleFragment(false);
            }
            else {
                epgFragment = new NewEpgFragment();
                fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.main_browse_fragment, epgFragment).commitAllowingStateLoss();
                epgFragment.visibleFragment(false);
            }

        } else {
            epgoverlay.setVisibility(View.GONE);
        }
    }

    /**
     * API 23 and above only. Unregistering uses the callback instance made by the last register
     * call, so calls must alternate.
     */
    private void registerAudioPlugV23(boolean register) {
        if (Build.VERSION.SDK_INT >= 23) {
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            if (register) {
                // A new instance per registration resets its skip of the initial device report.
                mAudioManagerAudioDeviceCallback = new AudioManagerAudioDeviceCallback();
                // A null handler delivers callbacks on the main looper. onAudioDevicesAdded also
                // fires at registration with the devices already connected; the callback skips
                // that first report.
                audioManager.registerAudioDeviceCallback(mAudioManagerAudioDeviceCallback, null);
            } else {
                audioManager.unregisterAudioDeviceCallback(mAudioManagerAudioDeviceCallback);
            }
        }
    }

    /**
     * The broadcast carries the plug state that eventReceiver turns into play or pause. Calls must
     * pair, since unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    public void registerAudioPlugV21(boolean register) {
        if (register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.action.HDMI_AUDIO_PLUG");
            mActivity.registerReceiver(eventReceiver, intentFilter);
        } else {
            mActivity.unregisterReceiver(eventReceiver);
        }
    }

    /**
     * Drops audio focus and HDMI listeners, and on API 23 and below releases the player after
     * saving its content position into seekPosition.
     */
    @Override
    public void onPause() {
        super.onPause();
        YuppLog.e(TAG, "Fragment state onPause");
        if (isAdded()) {


            unRegisterAudioFocus();

            if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                registerAudioPlugV23(false);
                registerAudioPlugV21(false);
            }
            // On these older APIs the release lives here, matching the rebuild in onResume.
            if ((Util.SDK_INT <= 23) && mFragmentHost.getPlayerCurrentState() > 0) {
                if (player != null) {
                    // Content position excludes ad time, so the rebuild seeks to the same point in
                    // the content.
                    seekPosition = player.getContentPosition();
                    if (!player.isPlayingAd()) {
                        skipAd = true;
                    }
                    // The player is released, not just stopped, and isReInitPlayer makes the next
                    // READY repeat the overlay setup.
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                }
                // Ends the analytics session as ended by the user.
                releaseAnalytics(true);
            }
        }

    }

    /**
     * On API 24 and above the player is released here, matching the rebuild in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        YuppLog.e(TAG, "Fragment state onStop");
        if (isAdded()) {
            if ((Util.SDK_INT > 23) && mFragmentHost.getPlayerCurrentState() > 0) {
                if (player != null) {
                    seekPosition = player.getContentPosition();
                    if (!player.isPlayingAd()) {
                        skipAd = true;
                    } else {
                        releaseAdsLoader();
                    }
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                }
                releaseAnalytics(true);
            }
        }
    }

    /**
     * Final cleanup: removes every seek runnable, sends ping 3, stops and releases both players
     * and cancels both countdowns.
     */
    @Override
    public void onDestroy() {
        YuppLog.e(TAG, "#onDestroy");
        super.onDestroy();
        unRegisterAudioFocus();
        // Removing these chains stops queued ticks and seeks from touching the overlay after the
        // fragment is gone.
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
        showProgress(false);

        // Ping type 3 is sent before the player is released; it only goes out for DRM MovieDetail
        // items (see sendPremiumPlayerStatus).
        sendPremiumPlayerStatus((byte) 3);

        // Release errors are swallowed, so the timer cleanup below still runs.
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {

            }
        }

        if (mPreviewTimer != null) {
            mPreviewTimer.cancel();
        }
        if (goToLiveCountDownTimer != null) {
            goToLiveCountDownTimer.cancel();
        }
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Runs whenever tracks change. A new group list warns about unsupported video or audio, saves
     * the mapped info and rebuilds audiotrackList.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        updateButtonVisibilities();
        // Reference comparison: an equal but newly built list still counts as new.
        if (tracks.getGroups() != lastSeenTrackGroupArray) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                // Each toast appears only when the renderer maps tracks but supports none of them.
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                        == MappingTrackSelector
                        .MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                        == MappingTrackSelector
                        .MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio);
                }
                // Saved for the overlay settings button and for updatePlayerSettingsInfo.
                newMappedTrackInfo = mappedTrackInfo;
                getPlayerAudioTrackName(mappedTrackInfo);
            }
            // Saved after the audio list is built, so an exception above would leave the old list
            // and retry next time.
            lastSeenTrackGroupArray = tracks.getGroups();
        }
    }

    /**
     * Refreshes the overlay settings while the player is READY, and gives focus back to the EPG
     * grid when the guide is visible.
     */
    @Override
    public void onIsPlayingChanged(boolean playWhenReady) {
        YuppLog.e(TAG, "onIsPlayingChanged isPlaying " + playWhenReady + " playbackstate " + playBackState);
        YuppLog.e(TAG, "onIsPlayingChanged isAudioTrackChanged " + isAudioTrackChanged);
        // Refreshing needs track info and a selector, so it does nothing before the first
        // onTracksChanged.
        if (overlayFragment != null && newMappedTrackInfo != null && trackSelector != null) {
            if (playBackState == Player.STATE_READY) {
                overlayFragment.updateSettingBtnData(ExoPlayerFragmentNew.this, newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList, trackSelector);
            }
        }
        try {

            if (epgFragment != null && null != epgFragment.epg) {
                // Waits 200 ms and checks again before requesting focus, since the guide may have
                // been hidden or its grid cleared in between.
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

    /**
     * Central state handler. ENDED picks what plays next, READY finishes start-up, audio language
     * and bitrate analytics, and BUFFERING shows the spinner.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        playBackState = state;
        YuppLog.e(TAG, "onPlaybackStateChanged ::: state -----" + state);

        if (Constants.isStreamPlaying) {
            NavigationUtils.playerRunningService(getValidActivity(), true, null);
        }


        // Forwards state only while a session is open. Ad time isn't used as the duration, and an
        // unknown duration is sent as -1.
        if (player != null && initAnalytics) {
            if (!player.isPlayingAd())
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlayWhenReadyChanged(isPlayerReady, reason);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).onPlaybackStateChanged(playBackState);


        }
        // streamPosition is incremented first, so the check below tests the new index. With three
        // streams, ending index 0 gives 1 < 3 and plays stream 1; ending index 2 gives 3, which
        // falls through to the per-type handling.
        if (state == Player.STATE_ENDED) {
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
                // The next stream of the same item plays in this fragment: the session ends, the
                // player is released while mPlayerBundle is kept, and startPlayer reads
                // mStreamList.get(streamPosition).
                if (mStreamList != null && streamPosition < mStreamList.size()) {
                    /*
                     * More streams are available for this item:
                     * play the next one in this fragment itself
                     *  */

                    releaseAnalytics(false);
                    // Releases only the player objects, so the overlay and item stay in place for
                    // the next stream.
                    releasePlayerForAutoPlay();
                    isAutoPlay = true;
                    analyticsAutoPlay = true;
                    PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay",
                            analyticsAutoPlay);
                    // streamPos 0 means the next stream starts from its beginning.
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
                        // dayCode must be numeric when it isn't null; without one, -1 is passed.
                        if (dayCode != null) {
                            PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, Integer.parseInt(dayCode), getActivity());
                        } else {
                            PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, -1, getActivity());
                        }

                        // The played event is sent only when more than 1 ms was played.
                        if (player != null && player.getCurrentPosition() > 1) {

                            CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());
                        }


                    } else if (itemObject != null && itemObject instanceof TVShowEpisodes) {

                        // Episodes end their session and show the up-next fragment over the player
                        // instead of navigating.
                        releaseAnalytics(false);
                        hidePlayerOverlay();
                        showProgress(false);
                        isAudioTrackLangChanged = false;
                        openUpNextPlayItemFragment(itemObject);

                    } else {
                        // Any other item type, or no item, ends playback.
                        endOfPlayer();
                    }
                }
            }
        }

        // Ready: hides loading, checks preview limits, stops any seek-repeat chain left running,
        // and then, outside ads, sets up the overlay and audio and bitrate analytics.
        if (state == Player.STATE_READY) {
            showHidePlayerLoading(false);
            showProgress(false);
            // Runs at every READY, so a preview timer can start as soon as the stream becomes
            // playable.
            checkPreviewTimer();
            showExoPlayerView(true);
            // A seek landing can bring READY while a key is still held; removing the tick chains
            // here stops the bar from moving on.
            forwardSeekHandler.removeCallbacks(forwardSeekBar);
            backwardSeekHandler.removeCallbacks(backwardSeekBar);
            if (player != null && !player.isPlayingAd()) {
                // Inside this block nothing runs during an ad; the ad event listener handles those
                // states.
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
                    // Ping 2's success starts the repeating pings through premierPingHandler.
                    sendPremiumPlayerStatus((byte) 1);
                    sendPremiumPlayerStatus((byte) 2);
                    isInitPlayer = false;
                    startTimeInMillsec = System.currentTimeMillis();
                }
                // Same setup after an automatic move to the next stream or programme, or after a
                // release in pause/stop.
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
                try {
                    if (player != null && player.getVideoFormat() != null) {
                        // Scales bits per second by 1024/1,000,000. For example, 3,000,000 gives
                        // 3.0 × 1024 = 3072. An unknown bitrate (Format.NO_VALUE, -1) rounds to 0.
                        bitratekbps = Math.round(player.getVideoFormat().bitrate / 1000000F * 1024f);
                        // A known bitrate hides the settings button; a zero one leaves it as it
                        // was.
                        if (bitratekbps != 0) {
                            playerSettings.setVisibility(View.GONE);
                        }

                        if (player != null && player.getAudioFormat() != null) {
                            previousSelectedAudioTrack = false;
                            // When the stored audio-language preference equals one of the track
                            // names (ignoring case), that language becomes current and
                            // previousSelectedAudioTrack is set.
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

                            if (newMappedTrackInfo != null && trackSelector != null && subtitleList.size() > 0 && subtittleLanguage != null) {
                                TrackGroupArray trackGroups2 = newMappedTrackInfo.getTrackGroups(2);
                                DefaultTrackSelector.SelectionOverride selectionOverride2 = new DefaultTrackSelector.SelectionOverride(subtitlegroupindex, 0);
                                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(2, trackGroups2, selectionOverride2));
                            }
                            // With no stored preference, the first READY saves the display name of
                            // the playing audio language. If the preference matched no track, it
                            // is overwritten with the playing one. Otherwise the stored value is
                            // kept as current.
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
                        // The bitrate is always updated. A change event is sent only when
                        // isAudioBitrateChanged was set.
                        YuppAnalytics.getInstance(getActivity()).setBitrate(bitratekbps);
                        if (isAudioBitrateChanged) {
                            YuppAnalytics.getInstance(getActivity()).setBitrateEvent(bitratekbps);
                            isAudioBitrateChanged = false;
                        }
                        YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).updateBitrate(bitratekbps);
                        YuppLog.e(TAG, "isAudioTrackLangChanged :: " + isAudioTrackLangChanged);
                        // Audio names go to analytics only when tracks and a language exist,
                        // otherwise "-1". The change flags are cleared after sending.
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
                        // If overlayFragment is null here, the exception is caught by the catch
                        // below and the READY handling stops at this point.
                        overlayFragment.updateSettingBtnData(ExoPlayerFragmentNew.this, newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList, trackSelector);

                        YuppLog.e(TAG, "bitratekbps :: " + bitratekbps);
                    }
                } catch (Exception e) {

                    YuppLog.e(TAG, "Exception :: playerstatechnaged " + e.getMessage());
                }

            }
        }

        // Spinner only; READY and the ad events hide it again.
        if (state == Player.STATE_BUFFERING) {
            showProgress(true);
        }
    }

    /**
     * Finds the audio group whose track name contains the stored preference and saves its index in
     * mgroupindex. The last match wins, an empty preference matches every name, and mgroupindex
     * keeps its old value when nothing matches. For example, groups [Hindi, Tamil] with the
     * preference "Tamil" give 1.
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
                        // The display name from CustomTrackNameProvider is compared with contains,
                        // so a preference that is part of a longer name also matches.
                        if (trackName.contains(PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage"))) {
                            mgroupindex = groupIndex;

                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds audiotrackList from the display names of every audio track, skipping empty names
     * and the names "Unknown" and "Stereo". The list is cleared per audio renderer, so with
     * several audio renderers only the last one's tracks remain.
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

                        // For example, names [English, Unknown, Hindi] give [English, Hindi].
                        if (!trackName.isEmpty() && !trackName.equalsIgnoreCase("Unknown") && !trackName.equalsIgnoreCase("Stereo"))
                            audiotrackList.add(trackName);
                    }

                }
                savedAudiotrackList.addAll(audiotrackList);
            }

        }

    }


    /**
     * Turns a format's language tag into a display name in the device locale, for example "hi"
     * into "Hindi" under an English locale. Returns null for a missing or undetermined language or
     * on any exception.
     */
    private String buildLanguageString(Format format) {

        try {
            // We are only interested in the language here.
            String language;
            language = format.language;
            if (TextUtils.isEmpty(language) || C.LANGUAGE_UNDETERMINED.equals(language)) {
                return null;
            }
            // Locale.forLanguageTag handles full BCP 47 tags; on older APIs only a plain language
            // code is read.
            Locale localizedLanguage = Util.SDK_INT >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
            return localizedLanguage.getDisplayName();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the new playWhenReady value and reason, forwards them while a session is open, and
     * lets onPlaybackStateChanged forward them again on the next state change.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean isReady, int state) {
        isPlayerReady = isReady;
        reason = state;
        YuppLog.e(TAG, "onPlayWhenReadyChanged ::: state -----" + state);
        if (player != null && initAnalytics) {
            if (!player.isPlayingAd()) {
                YuppAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
            }
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlayWhenReadyChanged(isPlayerReady, reason);
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlaybackStateChanged(playBackState);
        }
        // ENDED, READY and BUFFERING are handled in onPlaybackStateChanged; this callback reports
        // a change reason, not a playback state.
        updateButtonVisibilities();
    }


    /**
     * Maps the error code to a message for analytics and the error view, then either rebuilds
     * (behind live window), refreshes the stream URL (403 on a mPlayerType 1 item, fewer than
     * three tries), or shows the error.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        YuppLog.e(TAG, "onPlayerError ::" + error.errorCode);
        Throwable exception = error.getCause();
        // After the fragment detaches, errors are ignored.
        if (isAdded()) {
            String errorString = null;
            if (Constants.isStreamPlaying) {
                NavigationUtils.playerRunningService(getValidActivity(), true, null);
            }

            // Global flag read elsewhere to tell that the content player failed.
            Constants.isYuppContentPlayerError = true;
            // Only the codes listed here get a message; any other code leaves errorString null, so
            // analytics isn't updated and the error view shows empty text.
            switch (error.errorCode) {
                case PlaybackException.ERROR_CODE_UNSPECIFIED:
                    errorString = "UnSpecified Error";
                    break;
                case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                    errorString = "Socket Timeout Exception";
                    break;
                case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                    // The exception message for a bad HTTP status, for example "Response code:
                    // 403", becomes the error text.
                    if (exception instanceof HttpDataSource.InvalidResponseCodeException)
                        errorString = exception.getMessage();
                    break;
                case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                case PlaybackException.ERROR_CODE_DECODING_FAILED:
                case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                    // Decoder initialisation failures are told apart: no decoder info because the
                    // query failed, no secure decoder, no decoder for the mime type, or a decoder
                    // that failed to start.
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
            // Only a known message is reported to the analytics interface.
            if (errorString != null) {
                YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).updateError(errorString);
            }
            // Dropping the reference makes the next initializePlayer build a fresh player.
            player = null;
            needRetrySource = true;
            // Behind the live window: the resume position is cleared, an analytics event is sent
            // and the player is rebuilt from the same bundle, keeping the open analytics session.
            if (isBehindLiveWindow(error)) {
                mBehindLiveWindow = true;
                clearResumePosition();
                AnalyticsUtils.getInstance().trackLocalyticsBehindLiveWindowEvent();
                initializePlayer(mPlayerBundle);
            } else if (isTokenExpired(error) && Constants.RETRY_COUNT < 3 && mPlayerType == 1) {
                updateStreamUrl();
            } else {
                // Final failure: the session ends, the position is saved and the error text
                // replaces the overlay.
                releaseAnalytics(false);
                updateResumePosition();
                updateButtonVisibilities();
                showControls();
                showHideError(true, errorString);
                Constants.RETRY_COUNT = 0;
            }
        }
    }

    /**
     * Refetches the stream for itemObject after a 403 and restarts playback with the new URL and
     * the server's resume position.
     */
    private void updateStreamUrl() {
        YuppLog.e("tokenExpired", "trying to update stream" + Constants.RETRY_COUNT);
        // The count rises before the request, so three failed refreshes reach the limit checked in
        // onPlayerError.
        Constants.RETRY_COUNT = Constants.RETRY_COUNT + 1;
        if (itemObject != null) {
            PlayerUtils.getStreamResponse(itemObject, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object itemObject, Object playerResponse) {
                    // Only wrapper items (continue-watching or search results) are replaced by the
                    // item the response returns.
                    if (ExoPlayerFragmentNew.this.itemObject instanceof ContinueWatching || ExoPlayerFragmentNew.this.itemObject instanceof SearchItem) {
                        ExoPlayerFragmentNew.this.itemObject = itemObject;
                    }

                    if (playerResponse instanceof ChannelStreamResponse) {
                        ChannelStreamResponse response = ((ChannelStreamResponse) playerResponse);
                        List<Stream> streams = response.getStreams();
                        // Only a ChannelStreamResponse whose first stream is not null restarts
                        // playback. Any other response leaves the player stopped after the error.
                        if (response != null && streams != null && streams.get(0) != null) {

                            int seek;
                            try {
                                // The continue-watching seek is already in milliseconds and wins
                                // when positive. Otherwise getSeek() is taken as seconds, so 90
                                // becomes 90,000 ms, which is also the value when the
                                // continue-watching info is missing.
                                if (response.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() > 0)
                                    seek = response.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                                else
                                    seek = response.getSeek() * 1000;
                            } catch (Exception e) {
                                seek = response.getSeek() * 1000;
                            }
                            // An "mp4" stream type sends the whole list, so playback takes the
                            // multi-stream path; other types send the first URL.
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


    /**
     * Called by the overlay's play/pause control. It records the state and pauses or resumes the
     * player.
     */
    @Override
    public void onFragmentPlayPause(int position, Boolean playPause) {
        YuppLog.e(TAG, "#onFragmentPlayPause:: position-" + position
                + " ::playPause-" + playPause + " ::mPlaybackState-" + mPlaybackState.toString());

        if (position == 0 || mPlaybackState == LeanbackPlaybackState.IDLE) {
            mPlaybackState = LeanbackPlaybackState.IDLE;
        }

        // The requested play or pause always overwrites the IDLE set just above.
        if (playPause) {
            mPlaybackState = LeanbackPlaybackState.PLAYING;
            resumeContent();
        } else {
            mPlaybackState = LeanbackPlaybackState.PAUSED;
            pauseContent();
        }
    }

    /**
     * Two phases. With no player, it builds the track selector, optional DRM session manager,
     * renderers, ads loader and player. Then, while playerNeedsSource is true, it adds the
     * MediaItem from the bundle and prepares. A null bundle, such as after releasePlayer, or a
     * detached fragment returns early.
     */
    private void initializePlayer(Bundle playerBundle) {
        if (playerBundle == null) return;
        // An existing player is kept; only the source phase below runs for it.
        if (player == null) {
            showHideError(false, "");
            partner_logo.setVisibility(View.VISIBLE);
            if (getValidActivity() == null) {
                return;
            }

            // Adaptive selection lets the selector switch between video qualities as bandwidth
            // changes.
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelectorParameters = new DefaultTrackSelector.Parameters.Builder(getValidActivity()).build();
            trackSelector = new DefaultTrackSelector(getValidActivity(), trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            lastSeenTrackGroupArray = null;
            eventLogger = new EventLogger(trackSelector);
            // The UUID string must parse; startPlayer stores the Widevine UUID here only for DRM
            // items.
            UUID drmSchemeUuid = playerBundle.containsKey("drm_scheme_uuid")
                    ? UUID.fromString(playerBundle.getString("drm_scheme_uuid")) : null;
            drmSessionManager = null;
            if (drmSchemeUuid != null) {
                String drmLicenseUrl = playerBundle.getString("drm_license_url");
                String[] keyRequestPropertiesArray = playerBundle.getStringArray("drm_key_request_properties");
                try {
                    drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                            keyRequestPropertiesArray);
                } catch (UnsupportedDrmException e) {
                    // Unsupported DRM shows a toast and stops here without a player.
                    int errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                    showToast(errorStringId);
                    return;
                }
            }

            boolean preferExtensionDecoders = playerBundle.getBoolean("prefer_extension_decoders", false);

            // The application flag decides whether extension renderers are used at all. When they
            // are, the bundle flag picks PREFER over ON.
            @DefaultRenderersFactory.ExtensionRendererMode
            int extensionRendererMode =
                    ((YuppApplication) getValidActivity().getApplication()).useExtensionRenderers()
                            ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getValidActivity())
                            .setExtensionRendererMode(extensionRendererMode);

            // Built before the media source factory so the lambda below returns this loader.
            initAds();

            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(buildDataSourceFactory(true))
                            .setLocalAdInsertionComponents(unusedAdTagUri -> imaAdsLoader, simpleExoPlayerView);
            if (drmSessionManager != null) {
                DrmSessionManager manager = drmSessionManager;
                // Copied into a local so the lambda keeps this manager even if the field changes
                // later.
                mediaSourceFactory.setDrmSessionManagerProvider(mediaItem -> manager);
            }

            player = new ExoPlayer.Builder(requireActivity(), renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(new DefaultLoadControl())
                    .build();
            if (getActivity() != null) {
                YuppAnalytics.getInstance(getActivity()).initClient(getActivity(), YuppTVSDK.getInstance().getPreferenceManager().getSessionId(), Constants.ANALYTICS_PRODUCTION);
            }
            // The behind-live-window branch left its session open, so this rebuild doesn't open a
            // second one.
            if (!mBehindLiveWindow) {
                initAnalytics(player, false);
            }
            player.addListener(this);

            // With handleAudioFocus true the player requests audio focus and pauses or ducks on
            // focus loss by itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            simpleExoPlayerView.setPlayer(player);
            simpleExoPlayerView.getSubtitleView().setVisibility(View.GONE);
            // The ads loader must know the player before prepare, or ad playback can't start.
            imaAdsLoader.setPlayer(player);
            if (shouldRestorePosition) {
                if (playerPosition == C.TIME_UNSET) {
                    player.seekToDefaultPosition(playerWindow);
                } else {
                    player.seekTo(playerWindow, playerPosition);
                }
            }
            if (player != null) {
                // Playback starts on its own once prepare has buffered enough.
                player.setPlayWhenReady(true);
            }

            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            Uri[] uris;
            // A bundle without "playerurl" yields an empty Uri.
            Uri contentUri = Uri.parse(playerBundle.containsKey("playerurl") ? playerBundle.getString("playerurl") : "");
            String contentExtension = playerBundle.containsKey("extension")
                    ? playerBundle.getString("extension") : "";

            uris = new Uri[]{contentUri};

            List<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(createMediaItem(playerBundle, uris[0]));

            try {
                // Clears ad views left over from an earlier item before the new one loads.
                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.INVISIBLE);
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mFragmentHost.getPlayerState() == 2) {
                ((MainActivity) mActivity).setRequestFocus();
            }
            YuppLog.e(TAG, "seekPosition **** " + seekPosition);
            // A positive seekPosition is applied before the item is added and prepared, so the
            // start is at the saved or server-given position.
            if (seekPosition > 0L) {
                if (player != null) player.seekTo(seekPosition);
            }

            for (MediaItem mediaItem : mediaItems) {
                player.addMediaItem(mediaItem);
            }
            YuppLog.e(TAG, "SelectedAudioTrackLang**** " + PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage"));
            // With a stored audio language, the selector prefers it and also caps video at its SD
            // limit. Without one, the selector's defaults stay.
            if(!TextUtils.isEmpty(PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage"))){
                trackSelector.setParameters(
                        trackSelector.buildUponParameters()
                                .setMaxVideoSizeSd()
                                .setPreferredAudioLanguage(PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage")));
            }


            // Prepare comes after the media item and selector parameters, so the first selection
            // already uses them.
            player.prepare();
            playerNeedsSource = false;

            YuppLog.e("Player", "isLive" + player.isCurrentMediaItemDynamic());
        }

        // Always cleared, so only the rebuild right after the error skips analytics.
        mBehindLiveWindow = false;
    }

    /**
     * Null when no ad tag is set, which leaves ads out of the MediaItem.
     */
    private Uri getAdTagUri() {
        return adTagUriString != null ? Uri.parse(adTagUriString) : null;
    }

    /**
     * Builds the MediaItem from the URL with optional DRM and ad configuration, then adds each
     * subtitle path from a StreamResponse as a WebVTT subtitle. The ad tag is added only when set
     * and when no jioAdsManager ad has succeeded.
     */
    private MediaItem createMediaItem(Bundle playerBundle, Uri uri) {

        String drmLicenseUrl = playerBundle.getString("drm_license_url");
        String[] drmKeyRequestPropertiesArray = playerBundle.getStringArray("drm_key_request_properties");
        UUID drmSchemeUuid = playerBundle.containsKey("drm_scheme_uuid")
                ? UUID.fromString(playerBundle.getString("drm_scheme_uuid")) : null;
        MediaItem item;
        if (drmSchemeUuid != null) {
            Map<String, String> headers = new HashMap<>();
            if (drmKeyRequestPropertiesArray != null) {
                // The array holds key/value pairs read two at a time. ["X-A","1","X-B","2"] gives
                // {X-A=1, X-B=2}; startPlayer passes an empty array, which gives no headers.
                for (int i = 0; i < drmKeyRequestPropertiesArray.length; i += 2) {
                    headers.put(drmKeyRequestPropertiesArray[i], drmKeyRequestPropertiesArray[i + 1]);
                }
            }
            Uri adsUri = getAdTagUri();
            if (adsUri != null && isJioAdFailed) {
                item = new MediaItem.Builder()
                        .setUri(uri)
                        .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(adsUri).build())
                        .setDrmConfiguration(
                                new MediaItem.DrmConfiguration.Builder(drmSchemeUuid)
                                        .setLicenseUri(drmLicenseUrl)
                                        .setLicenseRequestHeaders(headers)
                                        .build())
                        .build();
            } else {
                item = new MediaItem.Builder()
                        .setUri(uri)
                        .setDrmConfiguration(
                                new MediaItem.DrmConfiguration.Builder(drmSchemeUuid)
                                        .setLicenseUri(drmLicenseUrl)
                                        .setLicenseRequestHeaders(headers)
                                        .build())
                        .build();
            }
        } else {
            Uri adsUri = getAdTagUri();
            if (adsUri != null && isJioAdFailed) {
                item = new MediaItem.Builder()
                        .setUri(uri)
                        .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(adsUri).build())
                        .build();
            } else {
                item = new MediaItem.Builder()
                        .setUri(uri)
                        .build();
            }

        }

        // Re-enables renderer 2 before subtitles are added, so an earlier disable doesn't carry
        // over to the new item.
        try {
            DefaultTrackSelector.Parameters.Builder params = trackSelector.buildUponParameters();
            params.setRendererDisabled(2, false);
            trackSelector.setParameters(params);

            subtitleList.clear();
            subtittleLanguage = null;
            // Only a StreamResponse carries the subtitle info used here. Other responses leave
            // subtittleLanguage null, which keeps subtitles out of the settings map.
            if (playerResponse != null && playerResponse instanceof StreamResponse) {
                if (((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo() != null) {
                    int lang_count = ((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo().size();

                    // Each pass adds its entry to the item's subtitle list, and subtittleLanguage
                    // ends as the last entry's language.
                    for (int i = 0; i < lang_count; i++) {
                        // Each subtitle is built on the current item's list, so the item ends with
                        // all of them.
                        String subtitleUrl = ((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo().get(i).getPath();
                        subtittleLanguage = ((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo().get(i).getLanguage();
                        Uri subtitleUri = Uri.parse(subtitleUrl);
                        ImmutableList<MediaItem.SubtitleConfiguration> subtitles = ImmutableList.<MediaItem.SubtitleConfiguration>builder()
                                .addAll(item.localConfiguration.subtitleConfigurations).add(
                                new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                                        .setMimeType(MimeTypes.TEXT_VTT)
                                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                        .setLanguage(subtittleLanguage)
                                        .build()).build();

                        if (subtitles != null) {
                            item = item.buildUpon()
                                    .setSubtitleConfigurations(subtitles)
                                    .build();
                            simpleExoPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    subtittleLanguage = null;
                }

            }
        } catch (Exception e) {
            // A failure while adding subtitles is logged, and the item built so far is still
            // returned.
            YuppLog.e(TAG, "Subtittle exception --- " + e.getMessage());
        }
        return item;
    }

    private String getCaptionsMimeType(String subtitleExtension) {
        switch (subtitleExtension) {
            case "vtt":
                return MimeTypes.TEXT_VTT;
            case "x-ssa":
                return MimeTypes.TEXT_SSA;
            default:
                return MimeTypes.APPLICATION_SUBRIP;
        }
    }

    /**
     * Plays (true) or pauses (false) and shows the play icon while paused. It does nothing without
     * a player, while detached, or while the host reports PlaybackStateCompat.STATE_NONE.
     */
    public void togglePlayer(boolean isForwardFromMediacontroller) {
        YuppLog.e(TAG, "#togglePlayer::" + isForwardFromMediacontroller);
        if (player != null && isAdded() &&  mFragmentHost.getPlayerCurrentState() != PlaybackStateCompat.STATE_NONE) {
            if (!isForwardFromMediacontroller)
                playIcon.setVisibility(View.VISIBLE);
            else playIcon.setVisibility(View.INVISIBLE);
            player.setPlayWhenReady(isForwardFromMediacontroller);
        }
    }

    /**
     * Closes the current analytics session. isEnded true reports it as ended by the user, false as
     * a natural end. Both stop the EPG check chain and clear initAnalytics, so callbacks stop
     * forwarding until initAnalytics runs again.
     */
    private void releaseAnalytics(boolean isEnded) {
        if (epgChechHandler != null)
            epgChechHandler.removeCallbacks(epgChekRunnable);
        YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).cleanup();
        // A playing ad is closed first with the matching ad event, then the content.
        if (isEnded) {
            if (player != null && player.isPlayingAd())
                YuppAnalytics.getInstance(mActivity).handleAdEndedByUser("0");
            YuppAnalytics.getInstance(mActivity).handlePlayEndedByUser();
        } else {
            if (player != null && player.isPlayingAd())
                YuppAnalytics.getInstance(getActivity()).handleAdEnd("0");
            YuppAnalytics.getInstance(mActivity).handlePlayEnd();
        }
        YuppAnalytics.getInstance(mActivity).releaseUSAnalytics();
        // Resetting the state keeps onIsPlayingChanged from refreshing the overlay until the next
        // READY.
        playBackState = Player.STATE_IDLE;
        initAnalytics = false;
    }

    /**
     * Asks the host activity for the next programme once per programme, when a mPlayerType 1 item
     * is playing and the clock is at least 60 s past programEndTime. With an end of 5,000,000 ms,
     * it fires once the clock reaches 5,060 s.
     */
    public void checkRequestEPG() {
        if ((itemObject != null && !programRequested && mPlayerType == 1)
                && programEndTime > 0 && (System.currentTimeMillis() / 1000) - 60 >= (programEndTime / 1000)) {
            YuppLog.e("Player change", "Program change request");
            // Set before the request, so the one-second runnable doesn't ask again; startPlayer
            // and triggerChangeProgramAnalytics reset it.
            programRequested = true;
            if (getValidActivity() != null && getValidActivity() instanceof MainActivity)
                ((MainActivity) getValidActivity()).requestChangeEPG();
            else if (getValidActivity() != null && getActivity() instanceof PlayerActivity)
                ((PlayerActivity) getValidActivity()).requestChangeEPG();
        }
    }

    /**
     * Called when the live programme changes without a new stream. It updates the overlay rows,
     * closes the old analytics session and opens a new one marked as auto-play on the same player.
     * It then sets the state machine to match whether playback is paused.
     */
    public void triggerChangeProgramAnalytics(Object itemObject) {
        YuppLog.d(TAG, "#triggerChangeProgramAnalytics");

        this.itemObject = itemObject;
        overlayFragment.updatePlaybackRow(itemObject);
        overlayFragment.updateRecommendationRow();
        releaseAnalytics(false);
        isAutoPlay = true;
        analyticsAutoPlay = true;
        PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay);
        programRequested = false;
        // A null player is ignored by initAnalytics, so no session opens then.
        initAnalytics(player, false);
        if(player!=null)
            YuppLog.e(TAG, "Program change"+player.getPlayWhenReady());

        if(player!=null && !player.getPlayWhenReady()){
            YuppLog.e(TAG, "Program change Paused"+player.getPlayWhenReady());
            YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED);
        }else if(player!=null){
            YuppLog.e(TAG, "Program change playing"+player.getPlayWhenReady());
            YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PLAYING);
        }
    }

    /**
     * Puts a surface-based PlayerView into mFrameLayout when none exists or the current one
     * doesn't render to a SurfaceView; otherwise the existing view is kept. It needs an attached
     * activity.
     */
    private void setPlayerView(View v) {
        if (getValidActivity() != null) {
            mFrameLayout = v.findViewById(R.id.player_view);
            exoPlayerView = v.findViewById(R.id.promo_ExoPlayerVIew);
            if (simpleExoPlayerView==null ||(simpleExoPlayerView!=null && !(simpleExoPlayerView.getVideoSurfaceView() instanceof SurfaceView))) {
                simpleExoPlayerView = (PlayerView) LayoutInflater.from(getValidActivity()).inflate(R.layout.us_exo_surface, (ViewGroup) v, false);
                if (mFrameLayout.getChildCount() > 0) mFrameLayout.removeAllViews();
                // Fixed-width resize keeps the video's width fitted and lets the height follow its
                // aspect ratio.
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                simpleExoPlayerView.setUseController(false);
                simpleExoPlayerView.setKeepScreenOn(true);
                mFrameLayout.addView(simpleExoPlayerView);
            }

        }
    }

    /**
     * Builds the DRM session manager. For a StreamResponse whose item's partner matches the string
     * checked below, license and provisioning requests go through a custom callback. Otherwise an
     * HTTP callback posts to licenceURL with the given key request properties.
     */
    private DrmSessionManager buildDrmSessionManager(UUID uuid, String licenceURL, String[] keyRequestPropertiesArray)
            throws UnsupportedDrmException {

        boolean isAltDrm = false;
        if (playerResponse != null && playerResponse instanceof StreamResponse) {
            if (itemObject instanceof Movie) {
                Movie movie = (Movie) itemObject;
                isAltDrm = movie.getPartner() != null && movie.getPartner().equalsIgnoreCase("alt-balaji");
            } else if (itemObject instanceof MovieDetail) {
                MovieDetail movie = (MovieDetail) itemObject;
                isAltDrm = movie.getPartner() != null && movie.getPartner().equalsIgnoreCase("alt-balaji");
            } else if (itemObject instanceof TVShowEpisodes) {
                TVShowEpisodes movie = (TVShowEpisodes) itemObject;
                isAltDrm = movie.getPartner() != null && movie.getPartner().equalsIgnoreCase("alt-balaji");
            }
        }

        // The custom callback gets no license URL; keys come from the SDK's media manager instead.
        if (isAltDrm) {
            MediaDrmCallback mediaDrmCallback = new MediaDrmCallback() {
                // simply execute provisioning request using default plugin. return response data byte array
                @Override
                public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
                    // The provisioning URL gets the request data appended as a signedRequest query
                    // value. executePost with a null body makes this a GET.
                    String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
                    try {
                        return executePost(url, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The IOException is logged and then passed on to the DRM session.
                        throw new IllegalStateException(e);
                    }
                }

                // execute key request using custom logic. return license key byte array
                @Override
                public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
                    int partnerStreamId = 0;
                    // The first stream whose DRM subtype is "widevine-dash" (trimmed, any case)
                    // gives the partner stream id; without one it stays 0.
                    List<StreamResponse.Stream> streams = ((StreamResponse) playerResponse).getStreams();
                    for (StreamResponse.Stream stream : streams) {
                        if (stream.getDrmSubType().trim().equalsIgnoreCase("widevine-dash")) {
                            partnerStreamId = stream.getPartnerStreamId();
                            break;
                        }
                    }
                    // The key request data is Base64-encoded and sent with the stream id; the
                    // returned bytes are the license.
                    return YuppTVSDK.getInstance().getMediaManager().getALTDRMLicense(Base64.encodeToString(request.getData(), Base64.DEFAULT), "widevine", partnerStreamId);
                }
            };

            DefaultDrmSessionManager defaultDrmSessionManager = new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .build(mediaDrmCallback);
            return defaultDrmSessionManager;
        } else {

            HttpMediaDrmCallback drmCallback =
                    new HttpMediaDrmCallback(licenceURL, buildHttpDataSourceFactory(false));
            if (keyRequestPropertiesArray != null) {
                // Pairs are read two at a time up to length - 1, so an odd trailing key is
                // ignored: ["k"] sets nothing.
                for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                    drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                }
            }
            // Multi-session lets separate sessions serve different keys of the same content.
            return new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .setMultiSession(true)
                    .build(drmCallback);
        }
    }

    /**
     * Requests the URL with the application's HTTP data source, POST when there is a body and GET
     * otherwise, and returns the whole response body. The stream is closed even when reading
     * fails.
     */
    private byte[] executePost(String url, byte[] data, Map<String, String> requestProperties)
            throws IOException {
        // Goes through getActivity(), so the fragment must still be attached when DRM provisioning
        // runs.
        HttpDataSource dataSource = ((YuppApplication) getActivity().getApplication()).buildHttpDataSourceFactory(null).createDataSource();
        if (requestProperties != null) {
            for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                dataSource.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
            }
        }
        // A null body makes this a GET request, otherwise a POST
        DataSpec dataSpec = new DataSpec.Builder().setUri(Uri.parse(url))
                .setHttpMethod(data != null ? DataSpec.HTTP_METHOD_POST : DataSpec.HTTP_METHOD_GET)
                .setHttpBody(data).setFlags(DataSpec.FLAG_ALLOW_GZIP).build();
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
        try {
            return Util.toByteArray(inputStream);
        } finally {
            Util.closeQuietly(inputStream);
        }
    }

    /**
     * Releases the main player after recording its position and duration (-1 when unknown),
     * sending the played event if not sent yet, and sending ping 3. It always clears mUrl,
     * itemObject, mPlayerBundle and the overlay progress, so initializePlayer does nothing until
     * startPlayer builds a new bundle.
     */
    public void releasePlayer() {
        if (player != null) {
            YuppLog.e(TAG, "PlayerDuration : " + player.getCurrentPosition());
            YuppLog.e(TAG, "sourceScreen : " + sourceScreen);
            hasPreview = false;
            String screenSource = sourceScreen;

            // Recommendation-row starts on one device id, and all starts on another, report the
            // overlay's screen source instead of sourceScreen.
            if ((DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV && overlayFragment != null
                    && sourceScreen != null && sourceScreen.equalsIgnoreCase("PlayerRelated"))) {
                screenSource = overlayFragment.getScreenSource_Player();
            }else if((DeviceConfiguration.DEVICE_ID == Device.FIRETV && overlayFragment != null)){
                screenSource = overlayFragment.getScreenSource_Player();
            }

            // The played event goes out only once per start and only after more than 1 ms of
            // playback.
            if (!Constants.IS_PLAYED_EVENT_SENT && player.getCurrentPosition() > 1) {
                CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, screenSource, NavigationUtils.getSectionPage(), player.getCurrentPosition());
            }

            // Kept public for callers that need the last position and duration after release.
            playercurrentposition = (player.getCurrentPosition() > 0) ? player.getCurrentPosition() : -1;
            playerduration = (player.getDuration() > 0) ? player.getDuration() : -1;
            updateResumePosition();
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
            mUrl = "";
            // The next READY runs the overlay setup again.
            isReInitPlayer = true;
            playerPreviewTextView.setVisibility(View.GONE);
            sendPremiumPlayerStatus((byte) 3);
        }
        // Cleared whether or not a player existed.
        mUrl = null;
        itemObject = null;
        this.mPlayerBundle = null;
        if (overlayFragment != null) {
            overlayFragment.resetSeekBar();
            overlayFragment.stopProgress();
        }
    }

    /**
     * Saves the media item index and position. A non-seekable item, such as a live stream without
     * a window, gets TIME_UNSET instead of a position.
     */
    private void updateResumePosition() {
        if (player != null) {
            resumeWindow = player.getCurrentMediaItemIndex();
            resumePosition = player.isCurrentMediaItemSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
        }
    }

    /**
     * Resets both values, so no saved position is used after a behind-live-window error.
     */
    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Goes through the application object, so the activity must be attached; with
        // useBandwidthMeter false the factory gets no meter.
        return ((YuppApplication) getActivity().getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((YuppApplication) getActivity().getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Ends playback with no next item. India mode shows the countdown to the live channel.
     * Otherwise it closes the session, stops the player, exits the host player and finishes
     * PlayerActivity, going home first for app-recommendation starts.
     */
    private void endOfPlayer() {
        /**
         * Go to UpNext Live Program */
        if (isIndia) {
            upNextLiveProgram();
        } else {

            // App-recommendation starts go back to the home screen before the player closes.
            if (sourceScreen != null && sourceScreen.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                NavigationUtils.navigateToHome(mActivity);
            }
            showProgress(false);
            // The release runs only while a player exists; the exit steps below run either way.
            if (player != null) {
                releaseAnalytics(false);
                stopPlayer();
                player = null;
                eventLogger = null;
                sendPremiumPlayerStatus((byte) 3);
            }
            showControls();
            mFragmentHost.exitPlayer();
            if (getActivity() instanceof PlayerActivity) {
                getActivity().finish();
            }
        }
    }


    /**
     * Releases only the player, selector and logger, keeping the item, bundle and overlay so
     * startPlayer can load the next stream into the same screen.
     */
    public void releasePlayerForAutoPlay() {
        if (player != null) {
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    /**
     * Shows the overlay controls by calling tickle on the overlay, but never during an ad or
     * without a player.
     */
    private void showControls() {
        YuppLog.e(TAG, "Showcontrols ---");
        if (player == null || player.isPlayingAd()) {
            return;
        }
        overlayFragment.tickle();
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * A detached fragment has no activity, so the toast is skipped.
     */
    private void showToast(String message) {
        if (getValidActivity()!=null){
            Toast.makeText(getValidActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows or hides the error text on the UI thread. Showing also hides the logo, up-next,
     * loaders, play icon and overlay, and uses a larger text size when the host player state is 1.
     */
    public void showHideError(final boolean show, final String text) {
        if (getValidActivity()!=null){
            getValidActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        partner_logo.setVisibility(View.GONE);
                        upNextFrame.setVisibility(View.GONE);
                        showProgress(false);
                        showHidePlayerLoading(false);
                        errorTextView.setVisibility(View.VISIBLE);
                        if (playIcon != null) {
                            if (playIcon.getVisibility() == View.VISIBLE) {
                                playIcon.setVisibility(View.GONE);
                            }
                        }

                        errorTextView.setText(text);
                        hidePlayerOverlay();
                        if (overlayFragment != null) {
                            overlayFragment.stopProgress();
                        }
                        // The two dimensions give a larger error text in the full player and a
                        // smaller one in the docked player.
                        if (mFragmentHost.getPlayerCurrentState() == 1) {
                            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30_5));
                        } else {
                            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
                        }
                    } else {
                        errorTextView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Shows the stream-message dialog and routes its buttons to subscribe, sign in, sign up,
     * continue browsing or mobile verification. Outside India mode, each button except subscribe
     * also leaves the player. A dismiss without any button goes home for app-recommendation starts
     * and otherwise leaves the player.
     */
    public void showErrorPopUP(Object selectedItem, String message, boolean isMobileNoVerified, final String screenSource) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        showProgress(false);
        HashMap<String, String> dialogValueMap = new HashMap<>();
        // The dialog is told the stream is live when mPlayerType is 1.
        dialogValueMap.put("dialog_key_stream_is_live", mPlayerType == 1 ? "true" : "false");
        dialogValueMap.put("dialog_key_image_url", PlayerUtils.getChannelImage(selectedItem));
        dialogValueMap.put("dialog_key_stream_is_mobile_verified", isMobileNoVerified ? "true" : "false");
        dialogValueMap.put("dialog_key_heading", message);
        dialogValueMap.put("dialog_key_set_cancelable", "true");

        NavigationUtils.showDialog((FragmentActivity) mActivity, DialogType.DIALOG_STREAM_MESSAGE, dialogValueMap, new DialogListener() {
            // Set by any button, so the dismiss that follows a click doesn't navigate a second
            // time.
            boolean isActionClicked = false;

            @Override
            public void onButtonClicked(Button button) {
                if (isAdded()) {
                    isActionClicked = true;
                    if (button.getTag() != null) {
                        String action = (String) button.getTag();
                        // Subscribe returns early, skipping the exit below, after closing a
                        // MainActivity player itself.
                        if (action.equalsIgnoreCase(getString(R.string.action_subscribe))) {
                            NavigationUtils.navigateToPackages(getActivity(), AnalyticsUtils.EVENT_PLAYER);
                            if (mActivity instanceof MainActivity)
                                ((MainActivity) mActivity).exitPlayer();
                            return;
                        } else if (action.equalsIgnoreCase(getString(R.string.action_sign_in))) {
                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK,mbundle);
                            NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_PLAYER_DIALOG.getValue(),sourceScreen);
                        } else if (action.equalsIgnoreCase(getString(R.string.action_sign_up))) {
                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK,mbundle);
                            NavigationUtils.navigateToSignUp(getActivity(),sourceScreen);
                        } else if (action.equalsIgnoreCase(getString(R.string.action_continue_browsing))) {
                            // Continue browsing always goes home in India mode, but outside it
                            // only for app-recommendation starts.
                            if (!isIndia) {
                                if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                                    NavigationUtils.navigateToHome(mActivity);
                                }
                            } else {
                                NavigationUtils.navigateToHome(mActivity);
                            }

                        } else if (action.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_verify))) {

                            User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                            // A user without a mobile number is sent to add one; otherwise to
                            // verify the existing one.
                            if (user.getMobile() == null || user.getMobile().isEmpty()) {
                                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, screenSource);
                            }
                            else{
                                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, screenSource);
                            }

                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION,mbundle);

                        }
                        // Outside India mode, the player closes after the action: PlayerActivity
                        // finishes, MainActivity exits the player.
                        if (!isIndia) {
                            if (mActivity instanceof PlayerActivity)
                                ((PlayerActivity) mActivity).finish();
                            else
                                ((MainActivity) mActivity).exitPlayer();
                        }
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Only a dismiss without a button click navigates.
                if (isAdded() && !isActionClicked) {
                    if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                        NavigationUtils.navigateToHome(mActivity);
                    } else {
                        if (mActivity instanceof PlayerActivity)
                            ((PlayerActivity) mActivity).finish();
                        else
                            ((MainActivity) mActivity).exitPlayer();
                    }
                }
            }
        });
    }

    /**
     * progressBar may be null before onCreateView, so calls made earlier are ignored.
     */
    public void showProgress(boolean shouldShow) {
        if (progressBar != null) {
            progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the channel icon together with the spinner; it is the loading screen before
     * the first frame.
     */
    public void showHidePlayerLoading(boolean shouldShow) {
        channelIcon.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        showProgress(shouldShow);
    }

    /**
     * Spinner without the channel icon, for the preview start.
     */
    public void showHidePlayerLoading4Preview() {
        channelIcon.setVisibility(View.GONE);
        showProgress(true);
    }

    /**
     * Clears the preview flag and stops the preview countdown without touching the player.
     */
    public void stopPreviewPlayer(){
        hasPreview = false;
        if (mPreviewTimer != null) {
            mPreviewTimer.cancel();
            mPreviewTimer = null;
        }

    }


    /**
     * Full stop in a fixed order: ads loader first, then the session closed as ended by the user,
     * then releasePlayer, preview timer, up-next fragment, EPG check and ping runnables.
     */
    public void stopPlayer() {
        // Releasing the ads loader also clears adTagUriString, so the next item needs a new ad
        // tag.
        releaseAdsLoader();

        mForeground = false;
        hasPreview = false;

        // Runs before releasePlayer, while isPlayingAd can still be read from the player.
        releaseAnalytics(true);

        releasePlayer();

        if (mPreviewTimer != null) {
            mPreviewTimer.cancel();
            mPreviewTimer = null;
        }

        try {
            // The fragment is looked up by class simple name, which matches the tag used in
            // openUpNextPlayItemFragment.
            Fragment UpnextFragment = getParentFragmentManager().findFragmentByTag(UpNextPlayItemFragment.class.getSimpleName());
            if (UpnextFragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) UpnextFragment).removeUpNextFrag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The next start begins at the first stream of any list.
        streamPosition = 0;
        if (epgChechHandler != null)
            epgChechHandler.removeCallbacks(epgChekRunnable);
        if (premierPingHandler != null)
            premierPingHandler.removeCallbacks(premierStreamPingRunnable);

    }

    /**
     * Prepares the docked view: sends the dock event, shrinks any visible error text, and hides
     * the overlay, logo, icon, subtitles and up-next item.
     */
    public void playerMinimised() {

        AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_DOCK, sourceScreen);

        if (errorTextView.getVisibility() == View.VISIBLE) {
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
        }

        hidePlayerOverlay();

        channelIcon.setVisibility(View.GONE);
        partner_logo.setVisibility(View.GONE);
        mSubtitleView.setVisibility(View.GONE);

        try {
            Fragment UpnextFragment = getParentFragmentManager().findFragmentByTag(UpNextPlayItemFragment.class.getSimpleName());
            if (UpnextFragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) UpnextFragment).showHideUpNextItem(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Restores the full view: enlarges any error text, replaces the overlay with a new fragment
     * for the current item, shows the up-next item again, and shows the overlay unless an ad
     * plays.
     */
    public void playerMaximised() {
        if (errorTextView != null && errorTextView.getVisibility() == View.VISIBLE) {
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30_5));
        }

        if (!isOverlayPlayerReadyCalled) {
            isOverlayPlayerReadyCalled = true;
        }

        mSubtitleView.setVisibility(View.GONE);

        if (itemObject != null) {
            // A new overlay fragment is made on each maximise and filled with the saved response,
            // item, position, screen source and track data.
            overlayFragment = new PlaybackOverlayFragment();
            fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.replace(overlayFrame.getId(), overlayFragment).commitAllowingStateLoss();
            overlayFragment.setData(playerResponse, itemObject);
            overlayFragment.setStreamPosition(streamPosition);
            overlayFragment.setScreenSource_Player(sourceScreen);
            overlayFragment.setPlayer(this);
            overlayFragment.updateSettingBtnData(this, newMappedTrackInfo,bitratekbps,subtittleLanguage,audioTrackLanguage,audiotrackList,trackSelector);

            overlayFragment.setOnPlayPauseClickedListener(this);
        }

        partner_logo.setVisibility(View.VISIBLE);
        try {
            Fragment UpnextFragment = getParentFragmentManager().findFragmentByTag(UpNextPlayItemFragment.class.getSimpleName());
            if (UpnextFragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) UpnextFragment).showHideUpNextItem(true);
                ((UpNextPlayItemFragment) UpnextFragment).requestFocusItems(((UpNextPlayItemFragment) UpnextFragment).getKeyCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The overlay stays hidden during an ad.
        if (player != null && !player.isPlayingAd()) {
            showPlayerOverlay();
        }
    }

    /**
     * Hides the overlay frame, stops its progress updates and hides the preview text.
     */
    public void hidePlayerOverlay() {

        overlayFrame.setVisibility(View.GONE);

        if (overlayFragment != null)
            overlayFragment.stopProgressAutomation();


        if (hasPreview || playerPreviewTextView.getVisibility() == View.VISIBLE) {
            playerPreviewTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay only when the host player state is 1 and no error is showing. It also
     * restarts overlay progress, passes the programme start time and shows the preview text for
     * previews.
     */
    public void showPlayerOverlay() {

        if (mFragmentHost.getPlayerCurrentState() == 1) {

            if (errorTextView.getVisibility() != View.VISIBLE)
                overlayFrame.setVisibility(View.VISIBLE);


            if (overlayFragment != null) {
                overlayFragment.startProgressAutomation();
                overlayFragment.setProgramStartTime(programStartTime);
                overlayFragment.playerReady();
            }

            if (hasPreview) {
                playerPreviewTextView.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Hides the ad overlay frame only while an ad plays.
     */
    public void hideControlsWithoutAnim() {
        if (player != null) {
            if (player.isPlayingAd()) {
                Log.e("Player", "player:GONE");
                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stored here for later overlays and passed to the current one if present.
     */
    public void setProgramStartTime(long latestPrgmStartTime) {
        this.programStartTime = latestPrgmStartTime;
        if (overlayFragment != null) {
            overlayFragment.setProgramStartTime(latestPrgmStartTime);
        }

    }

    /**
     * checkRequestEPG reads this to decide when to ask for the next programme.
     */
    public void setProgramEndTime(long latestPrgmEndTime) {
        this.programEndTime = latestPrgmEndTime;

    }

    /**
     * Shows or hides both the PlayerView and its video surface.
     */
    public void updateSurfaceView(boolean show) {
        if (simpleExoPlayerView != null) {
            simpleExoPlayerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (simpleExoPlayerView.getVideoSurfaceView() != null)
                simpleExoPlayerView.getVideoSurfaceView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stops any current playback and shows the item's poster while the next stream loads. The root
     * view becomes visible here. With isExoArtWork the image is loaded as a bitmap and, once it
     * arrives, only the surface is shown. Otherwise the poster goes into channelIcon with the
     * loading spinner.
     */
    public void showArtwork(final String posterImageUrl, final boolean isExoArtWork) {
        // Stops the old item first, so its player, session and timers don't carry over.
        stopPlayer();
        showHideError(false, "");
        playIcon.setVisibility(View.GONE);
        playerSettings.setVisibility(View.GONE);
        channelIcon.setBackground(null);
        mPlaybackState = LeanbackPlaybackState.IDLE;

        isAutoPlay = false;
        artURl = posterImageUrl;

        // Forces the source phase of the next initializePlayer.
        playerNeedsSource = true;
        mForeground = true;
        updateSurfaceView(true);
        if (getValidActivity() != null) {
            getValidActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                    if (isExoArtWork) {
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(posterImageUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        updateSurfaceView(true);
                                    }
                                });
                    } else {
                        showExoPlayerView(false);
                        showProgress(true);
                        showHidePlayerLoading(true);
                        Glide.with(getActivity())
                                .load(posterImageUrl)
                                .into(channelIcon);

                    }
                }
            });
        }
    }

    /**
     * Starts the preview countdown for a ChannelStreamResponse whose play subtype is "L" or "O",
     * or whose media details mark a preview that the SDK preferences enable for this channel.
     */
    public void checkPreviewTimer() {
        YuppLog.e("checkPreviewTimer", "11");
        if (playerResponse != null && playerResponse instanceof ChannelStreamResponse) {


            ChannelStreamResponse response = (ChannelStreamResponse) playerResponse;

            if (response.getMediaDetails() != null && (response.getPlaySubType().equalsIgnoreCase("L") || response.getPlaySubType().equalsIgnoreCase("O"))) {

                startPreviewTimer(response);
            }
            if (response.getMediaDetails() != null && response.getMediaDetails().getIsPreview()) {

                int streamID = 0;
                if (itemObject instanceof Channel) {
                    streamID = ((Channel) itemObject).getChannelId().intValue();
                } else if (itemObject instanceof EPG) {
                    streamID = ((EPG) itemObject).getChannelId().intValue();
                } else if (itemObject instanceof ProgramEPG) {
                    streamID = ((ProgramEPG) itemObject).getChannelId().intValue();
                }


                // The channel id comes from a Channel, EPG or ProgramEPG item; any other type
                // checks id 0.
                if (YuppTVSDK.getInstance().getPreferenceManager().getChannelPreview(streamID, 2)) {
                    startPreviewTimer(response);
                }
            }
        }

    }


    /**
     * Marks the stream as a preview and starts a countdown of the preview duration in seconds,
     * ticking each second. For example, 600 gives 600,000 ms. When it finishes, it stops and
     * releases the player, shows the preview dialog and closes the session.
     */
    public void startPreviewTimer(ChannelStreamResponse response) {

        setShowPreview(response);

        mPreviewTimer = new CountDownTimer(response.getMediaDetails().getPreviewDuration() * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }


            // A detached fragment is skipped, and errors here are swallowed.
            public void onFinish() {
                if (isAdded()) {
                    try {
                        player.stop();
                        player.release();
                        showPreviewDialog(sourceScreen);

                        releaseAnalytics(false);
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }


    /**
     * Copies the preview message, mobile-verified flag and duration from the response into fields
     * that the dialog and READY handling read. Missing details are silently skipped.
     */
    public void setShowPreview(ChannelStreamResponse response) {
        try {
            hasPreview = true;
            previewMessage = response.getMediaDetails().getMessage();
            isOTPScreen = response.getMobileVerified();
            previewDuration = response.getMediaDetails().getPreviewDuration();
            playerPreviewTextView.setText(previewMessage);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the preview-ended dialog for a ChannelStreamResponse with the formatted preview length
     * and the same button routing as showErrorPopUP, then stops the preview timer.
     */
    private void showPreviewDialog(final String screenSource) {
        YuppLog.e(TAG, "#showPreviewDialog#screenSource :: " + screenSource);
        if (getActivity() != null && isAdded()) {
            if (playerResponse != null && playerResponse instanceof ChannelStreamResponse) {
                YuppLog.e(TAG, "#showPreviewDialog#playerResponse :: " + playerResponse);

                // A negative preview duration is taken from the player in seconds, for example
                // 1,800,000 ms gives 1800.
                if (previewDuration < 0) {
                    if (player != null) {
                        previewDuration = player.getDuration() / 1000;
                    }
                }

                // The session closes before the dialog, so the dialog time isn't counted as
                // playback.
                releaseAnalytics(false);

                if (player.getCurrentPosition() > 1)
                    CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());

                HashMap<String, String> phoneLoginItems = new HashMap<>();
                phoneLoginItems.put("dialog_key_stream_is_live", mPlayerType == 1 ? "true" : "false");
                phoneLoginItems.put("dialog_key_stream_is_mobile_verified", isOTPScreen ? "true" : "false");
                phoneLoginItems.put("dialog_key_image_url", PlayerUtils.getChannelImage(itemObject));
                // previewDuration is in seconds here. Its formatted form ("10 minutes") fills the
                // heading's format argument.
                String hms = PlayerUtils.getFormattedDuration(previewDuration + "");

                phoneLoginItems.put("dialog_key_heading", getString(R.string.ten_minutes_preview_ended, hms));
                phoneLoginItems.put("dialog_key_message", previewMessage);
                phoneLoginItems.put("dialog_key_set_cancelable", "true");

                // The dialog is marked as cancelable, so a dismiss without a click is possible.
                NavigationUtils.showDialog((FragmentActivity) mActivity, DialogType.DIALOG_STREAM_MESSAGE, phoneLoginItems, new DialogListener() {
                    boolean isActionClicked = false;

                    @Override
                    public void onButtonClicked(Button clickedButton) {
                        if (isAdded()) {
                            isActionClicked = true;
                            if (clickedButton.getTag() != null) {
                                String tag = (String) clickedButton.getTag();

                                // Subscribe skips the player exit below, like in showErrorPopUP.
                                if (tag.equalsIgnoreCase(getString(R.string.action_subscribe))) {
                                    NavigationUtils.navigateToPackages(getActivity(), AnalyticsUtils.EVENT_PLAYER);
                                    if (mActivity instanceof MainActivity)
                                        ((MainActivity) mActivity).exitPlayer();
                                    return;
                                } else if (tag.equalsIgnoreCase(getString(R.string.action_sign_in))) {
                                    mbundle = new Bundle();
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                                    NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), screenSource);
                                } else if (tag.equalsIgnoreCase(getString(R.string.action_sign_up))) {
                                    mbundle = new Bundle();
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                                    NavigationUtils.navigateToSignUp(getActivity(), sourceScreen);
                                } else if (tag.equalsIgnoreCase(getString(R.string.action_continue_browsing))) {
                                    // Continue browsing goes home in India mode; outside it only
                                    // for app-recommendation starts.
                                    if (isIndia) {
                                        NavigationUtils.navigateToHome(mActivity);
                                    } else {
                                        if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                                            NavigationUtils.navigateToHome(mActivity);
                                        }
                                    }

                                } else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_verify))) {
                                    User loggedUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                                    if (loggedUser.getMobile() != null && !loggedUser.getMobile().isEmpty()) {
                                        NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, sourceScreen);
                                    } else {
                                        NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, sourceScreen);
                                    }

                                    mbundle = new Bundle();
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
                                }
                                // Outside India mode, the player closes after any handled action.
                                if (!isIndia) {
                                    if (mActivity instanceof PlayerActivity)
                                        ((PlayerActivity) mActivity).finish();
                                    else
                                        ((MainActivity) mActivity).exitPlayer();
                                }

                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // Only a dismiss without a click navigates.
                        if (isAdded() && !isActionClicked) {
                            if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                                NavigationUtils.navigateToHome(mActivity);
                            } else {
                                if (mActivity instanceof PlayerActivity)
                                    ((PlayerActivity) mActivity).finish();
                                else
                                    ((MainActivity) mActivity).exitPlayer();
                            }

                        }
                    }
                });


                // Runs right after the dialog opens, so ENDED and READY treat the stream as no
                // longer a preview.
                stopPreviewPlayer();
            }
        }
    }

    /**
     * Clears the preview flag without touching the timer.
     */
    public void resetPreviewFlag(){
        hasPreview = false;
    }

    /**
     * Set by the host and replaced after each ad run by a fresh manager.
     */
    public void setJioAdObject(JioAdsManager jioAdsManager) {
        this.jioAdsManager = jioAdsManager;
    }


    /***
     * Starts playback. In India, when an ad url is given, a Jio ad is shown first and
     * playback starts once the ad completes or fails.
     */
    public void startPlayer(Object streams, String adurl, Object object, int streamPos, Object playerResponse, String dayCode, boolean isDrm, String certificate) {
        // Entry point for a new item. streams is a URL String or a List of Stream. streamPos is
        // the start position in milliseconds, and the DRM flag and certificate decide the DRM
        // bundle.
        YuppLog.e(TAG, "#startPlayer" + sourceScreen);

        // The response is stored before branching, so the deferred start below sees it.
        this.playerResponse = playerResponse;
        // An ad runs before the content only when the session country code is "IN" and an ad URL
        // was given.
        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") && adurl != null && !adurl.isEmpty()) {
            channelIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            adFrameLayout.setVisibility(View.VISIBLE);
            // The ad is cached into adFrameLayout before the load request.
            jioAdsManager.cacheAd(adFrameLayout);
            callJioAdBeforePlayerStart(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
        } else {
            callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
        }


    }

    /**
     * Loads the ad into adFrameLayout. Completion, failure or an exception from the load call all
     * start the content, and each of those outcomes installs a fresh ad manager for the next
     * start.
     */
    private void callJioAdBeforePlayerStart(Object streams, String adurl, Object object, int streamPos, Object playerResponse, String dayCode, boolean isDrm, String certificate) {
        try {
            jioAdsManager.loadJioAds(adFrameLayout, new JioAdsManager.JIOAdsListener() {
                @Override
                public void jioAdRender() {
                    // A rendered ad keeps the IMA ad tag out of the content item.
                    isJioAdFailed = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void jioAdCompleted() {
                    isJioAdFailed = false;
                    YuppLog.e(TAG, "Jio Ad Completed");
                    channelIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    adFrameLayout.setVisibility(View.GONE);
                    // The content starts only after the ad ends; isJioAdFailed false means
                    // createMediaItem skips the IMA ad.
                    callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
                    isJioAdFailed = false;
                    // A new manager replaces the used one, so the next item's ad starts fresh.
                    jioAdsManager = new JioAdsManager(getActivity(), ExoPlayerFragmentNew.this);
                    setJioAdObject(jioAdsManager);
                }

                @Override
                public void jioAdFailed() {
                    // A failed ad leaves the flag true, so the IMA ad tag can still play with the
                    // content.
                    isJioAdFailed = true;
                    YuppLog.e(TAG, "Jio Ad LoadFailed");
                    channelIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    adFrameLayout.setVisibility(View.GONE);

                    callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
                    jioAdsManager = new JioAdsManager(getActivity(), ExoPlayerFragmentNew.this);
                    setJioAdObject(jioAdsManager);
                }

            });
        } catch (Exception e) {
            // An exception from the load call starts the content, but ends with the flag false, so
            // the IMA ad tag is left out.
            isJioAdFailed = true;
            YuppLog.e(TAG, "Jio Ad LoadFailed");
            channelIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            adFrameLayout.setVisibility(View.GONE);
            callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
            isJioAdFailed = false;
            jioAdsManager = new JioAdsManager(getActivity(), ExoPlayerFragmentNew.this);
            setJioAdObject(jioAdsManager);
        }
    }

    /**
     * Resets per-item state, finds a promo URL by partner code, sends played analytics for the
     * previous item, prepares the overlay, then posts the URL and bundle work to mHandler. That
     * work either plays the promo first or goes straight to initializePlayer.
     */
    private void callStartPlayerAfterJioAdCompletedOrFailed(Object streams, String adurl, Object object, int streamPos, Object playerResponse, String dayCode, boolean isDrm, String certificate) {
        playIcon.setVisibility(View.GONE);
        this.isDrm = isDrm;
        skipAd = false;
        this.certificate = certificate;
        programRequested = false;
        // streamPos becomes the first seek target used by initializePlayer.
        this.seekPosition = streamPos;
        this.dayCode = dayCode;
        // Reset here; the first READY records the real start time.
        this.startTimeInMillsec = 0;
        this.playerobject = object;
        this.promoUrl = null;
        audiotrackList.clear();
        isAudioBitrateChanged = false;
        isAudioTrackChanged = false;

        // The partner code comes from whichever response type arrived; an unknown type leaves it
        // null and no promo plays.
        if (playerResponse instanceof StreamResponse)
            partnercode = ((StreamResponse) playerResponse).getPartnerCode();
        else if (playerResponse instanceof ChannelStreamResponse)
            partnercode = ((ChannelStreamResponse) playerResponse).getPartnerCode();
        else if (playerResponse instanceof PremierStreamResponse)
            partnercode = ((PremierStreamResponse) playerResponse).getStreams().getPartnerCode();
        else
            partnercode = null;
        List<AppConfig.ContentPartner> contentPartnerList = YuppTVSDK.getInstance().getPreferenceManager().getContentPartnerList();

        if (contentPartnerList != null && contentPartnerList.size() > 0) {
            int size = contentPartnerList.size();
            YuppLog.e(TAG,"partnercode :: "+partnercode);
            for (int index = 0; index < size; index++) {
                // The first partner whose code occurs in partnercode supplies the promo URL. With
                // partnercode "abc-hd" and codes ["xyz", "abc"], index 0 misses and index 1
                // matches.
                if (partnercode != null && partnercode.contains(contentPartnerList.get(index).getCode())) {
                    promoUrl = contentPartnerList.get(index).getPromoStreamUrl();
                    break;
                } else {
                    promoUrl = null;
                }
            }
        } else {
            promoUrl = null;
        }
        YuppLog.e(TAG,"PromUrl :: "+promoUrl);
        // In India mode the guide is told which item is playing.
        if (epgFragment != null && isIndia)
            epgFragment.setChannelObject(playerobject);

        // A player still running from the previous item gets its played event with the position
        // reached.
        if (player != null && player.getCurrentPosition() > 1) {

            YuppLog.e(TAG,"ContentSction"+NavigationUtils.getContentSectionCode());
            CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(),NavigationUtils.getContentSectionCode(),itemObject,sourceScreen,NavigationUtils.getSectionPage(),player.getCurrentPosition());
        }
        try {
            YuppLog.e(TAG,"Contentsction  ::: "+NavigationUtils.getContentSectionCode());
            // Starts from recommended-episode or recommended-movie rows take the overlay's screen
            // source instead of the current one.
            if (NavigationUtils.getContentSectionCode()!= null && NavigationUtils.getContentSectionCode().equalsIgnoreCase("Recommended Episodes")){
                if (overlayFragment != null && sourceScreen.equalsIgnoreCase("PlayerRelated")){
                    sourceScreen =  overlayFragment.getScreenSource_Player();
                }
            }

            if (overlayFragment!= null) {
                if (NavigationUtils.getContentSectionCode() != null && NavigationUtils.getContentSectionCode().equalsIgnoreCase("Recommended Movies")) {
                    sourceScreen = overlayFragment.getScreenSource_Player();
                }
            }
        }catch ( Exception e){
            e.printStackTrace();
        }

        // An auto-play start is consumed here once: it sets the analytics preference, renames the
        // source and sends a played event at 0.
        if (Constants.IS_AUTO_PLAY) {
            Constants.IS_AUTO_PLAY = false;
            PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", true);
            sourceScreen = AnalyticsUtils.SCREEN_SOURCE_CATCH_UP_PLAYER + " -  AutoPlay  - "+NavigationUtils.getContentSectionCode();
            CTAnalyticsUtils.getInstance().mediaplayerEvents(mActivity,NavigationUtils.getContentSectionCode(),object,sourceScreen,NavigationUtils.getSectionPage(),0L);

        }  else {
            // A restart from a token refresh (RETRY_COUNT above 0) sends no second played event.
            if (Constants.RETRY_COUNT == 0) {
                CTAnalyticsUtils.getInstance().mediaplayerEvents(mActivity,NavigationUtils.getContentSectionCode(),object,sourceScreen,NavigationUtils.getSectionPage(),0L);
            }
        }
        // releasePlayer later sends a played event again only after this is set.
        Constants.IS_PLAYED_EVENT_SENT = false;
        if (getValidActivity() != null) {
            // The overlay frame is hidden on the UI thread until READY shows it again.
            getValidActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    overlayFrame.setVisibility(View.GONE);
                }
            });

            // Rebuilds the surface view only when it's missing or not surface-based.
            setPlayerView(container);
            // The first start creates and commits the overlay; later starts update the existing
            // one with the new item.
            if (overlayFragment == null) {
                overlayFragment = new PlaybackOverlayFragment();
                fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(overlayFrame.getId(), overlayFragment).commitAllowingStateLoss();
                overlayFragment.setData(playerResponse, object);
                overlayFragment.setStreamPosition(streamPosition);
                overlayFragment.setScreenSource_Player(sourceScreen);
                overlayFragment.setPlayer(ExoPlayerFragmentNew.this);
            } else {
                // Lets the next READY call playerReady on the updated overlay again.
                isOverlayPlayerReadyCalled = false;
                overlayFragment.updatePlayItem(playerResponse, object);
                overlayFragment.setStreamPosition(streamPosition);
                overlayFragment.setScreenSource_Player(sourceScreen);
                overlayFragment.setPlayer(ExoPlayerFragmentNew.this);
            }
            this.overlayFragment.setOnPlayPauseClickedListener(ExoPlayerFragmentNew.this);
            // Posted to mHandler, so the overlay transaction above is queued before the player
            // work runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    YuppLog.e(TAG, "#Adurl : " + adurl);
                    // The timestamp is replaced in the ad URL for each start.
                    adTagUriString = PlayerUtils.replaceTimeStampInAd(object, adurl);
                    YuppLog.e(TAG, "#adTagUriString : " + adTagUriString);
                    itemObject = object;
                    ExoPlayerFragmentNew.this.playerResponse = playerResponse;
                    // Cleared first, so a String start leaves no list from an earlier item.
                    mStreamList = null;
                    mPlayerType = PlayerUtils.getPlayerType(object);
                    // Items of player type 1 are saved as the recent channel.
                    if (mPlayerType == 1)
                        PlayerUtils.saveResentChannel(mActivity, object);

                    AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAYER, sourceScreen);
                    // A String is the URL itself. A List takes the entry at streamPosition and its
                    // own ad details instead of adurl.
                    if (streams instanceof String) {
                        mUrl = (String) streams;
                    } else if (streams instanceof List) {
                        mStreamList = (List) streams;
                        // streamPosition must be inside the list; ENDED and
                        // playStreamFromMultiStream only call back with a valid index.
                        Stream stream = (Stream) mStreamList.get(streamPosition);
                        mUrl = stream.getStreamUrl();
                        adTagUriString = PlayerUtils.replaceTimeStampInAd(object, PlayerUtils.getAdUrl(stream.getAdDetails()));
                    }
                    // The IFA value is filled into the ad tag after the list branch, so both paths
                    // get it.
                    adTagUriString = PlayerUtils.replaceIFA(mActivity, adTagUriString);
                    YuppLog.e(TAG, "#adTagUriString#IFA_REPLACED :: " + adTagUriString);
                    YuppLog.e(TAG, "Stream url" + mUrl);

                    // An empty URL shows the generic error instead of building a player.
                    if (mUrl == null || mUrl.isEmpty()) {
                        showHideError(true, getString(com.evberen.androidtv.R.string.video_error_unknown_error));
                    } else {
                        mPlayerBundle = new Bundle();

                        mPlayerBundle.putString("playerurl", mUrl);

                        // DRM items get the Widevine UUID, an empty key-property array and the
                        // certificate string as the license URL.
                        if (ExoPlayerFragmentNew.this.isDrm) {
                            try {
                                mPlayerBundle.putString("drm_scheme_uuid", Utils.getDrmUuid("widevine").toString());
                            } catch (ParserException e) {
                                e.printStackTrace();
                            }
                            mPlayerBundle.putStringArray("drm_key_request_properties", new String[]{});
                            mPlayerBundle.putString("drm_license_url", certificate);
                        }

                        // A promo URL plays first; the content starts from its end or error in
                        // initializeAfterPromURL.
                        if (promoUrl != null && promoUrl.length() != 0) {
                            promoUrlPlayer(promoUrl);
                        } else {
                            exoPlayerView.setVisibility(View.GONE);
                            mFrameLayout.setVisibility(View.VISIBLE);
                            initializePlayer(mPlayerBundle);
                        }
                    }


                }
            });
        }
    }

    /**
     * Shows the player's ad overlay 350 ms after the call, but only if an ad is still playing
     * then.
     */
    public void showOverLayLayoutIfAny(){
        Handler handler = new Handler();

        // Shows the overlay layout if an ad is playing
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (player != null && player.isPlayingAd()){
                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);
            }}
        };

        handler.postDelayed(runnable, 350);
    }


    /**
     * Sends the seek start with the current position and remembers it for handleSeekEnd.
     */
    private void sendOnSeekStartEvent() {
        YuppLog.d(TAG, "#sendOnSeekStartEvent");
        if (player != null) {
            YuppAnalytics.getInstance(mActivity).handleSeekStart((int) player.getCurrentPosition());
            // Saved so runnableSeekBar can report where the seek began.
            seekStartPosition = player.getCurrentPosition();
            isSeekStart = true;
        }
    }

    /**
     * Schedules the seek-end analytics 600 ms out, replacing any pending one, and sends a seek
     * event right away.
     */
    private void sendOnSeekEndEvent() {
        YuppLog.d(TAG, "#sendOnSeekEndEvent");
        if (player != null) {
            // Removing first keeps rapid key releases from sending several end events.
            mHandler.removeCallbacks(runnableSeekBar);
            mHandler.postDelayed(runnableSeekBar, 600);
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_SEEK, sourceScreen);
            isSeekStart = false;
        }
    }

    /**
     * Stops both tick chains but leaves the delayed seekTo runnables, so the last target is still
     * applied.
     */
    private void stopSeekBar() {
        if (forwardSeekHandler != null && forwardSeekBar != null)
            forwardSeekHandler.removeCallbacks(forwardSeekBar);
        if (backwardSeekHandler != null && backwardSeekBar != null)
            backwardSeekHandler.removeCallbacks(backwardSeekBar);
    }

    /**
     * Handles key-down. During an ad, centre focuses the ad overlay. Outside ads, arrows on a
     * focusable seek bar and the media rewind/forward keys start held seeking, and channel keys
     * change channel on one device id. All other keys go to the host.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        YuppLog.e(TAG, "#onKeyDown keyCode :" + i);

        // The focused ad overlay lets the IMA skip button receive the centre key.
        if (player != null && player.isPlayingAd() && i == KeyEvent.KEYCODE_DPAD_CENTER) {
            Objects.requireNonNull(simpleExoPlayerView.getOverlayFrameLayout()).requestFocus();
            return mFragmentHost.callSuperOnKeyDown(i, keyEvent);
        } else if (player != null && !player.isPlayingAd()) {
            // None of these cases apply during an ad or without a player; those keys go straight
            // to the host.
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    YuppLog.e("TAG", "KEYCODE_DPAD_DOWN");
                    // Remembers that the key left the "Go Live" button, so the matching key-up
                    // returns to the seek bar.
                    View currentFocus = requireActivity().getCurrentFocus();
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
                    // In India mode, LEFT on the focused "Go Live" button is consumed, so focus
                    // doesn't move to the seek bar.
                    if (currentFocus != null && isIndia && overlayFragment != null
                            && currentFocus instanceof AppCompatButton
                            && ((AppCompatButton) currentFocus).getText().toString().equalsIgnoreCase("Go Live")) {
                        return true;
                    }
                    if (player != null && overlayFragment != null &&
                            overlayFragment.isSeekBarFocusable()) {
                        // The start position is captured only on the first press of a hold.
                        // Repeats continue from the running backwardSeek value and start no
                        // second runnable chain.
                        if (!isRewindPressed) {
                            isRewindPressed = true;
                            backwardSeek = overlayFragment.getCurrentTime();
                        }
                        // Only the first event of a hold (repeat count 0, or a null event) starts
                        // the chain. Later repeats are consumed without posting again, and a
                        // negative delay lets the first tick run at once.
                        if (keyEvent == null || keyEvent.getRepeatCount() == 0)
                            backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                        return true;
                    }
                    return false;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_DPAD_RIGHT");
                    if (player != null && overlayFragment != null &&
                            overlayFragment.isSeekBarFocusable()) {
                        if (!isForwardPressed) {
                            isForwardPressed = true;
                            forwardSeek = overlayFragment.getCurrentTime();
                        }
                        if (keyEvent == null || keyEvent.getRepeatCount() == 0)
                            forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                        return true;
                    }
                    return false;

                // Media rewind seeks even when the seek bar isn't focusable, and the key is always
                // consumed.
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_MEDIA_REWIND");
                    if (player != null && overlayFragment != null) {
                        if (!isRewindPressed) {
                            isRewindPressed = true;
                            backwardSeek = overlayFragment.getCurrentTime();
                        }
                        if (keyEvent == null || keyEvent.getRepeatCount() == 0)
                            backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (player != null && overlayFragment != null) {
                        if (!isForwardPressed) {
                            isForwardPressed = true;
                            forwardSeek = overlayFragment.getCurrentTime();
                        }
                        if (keyEvent == null || keyEvent.getRepeatCount() == 0)
                            forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                    }
                    return true;
                // Consumed here; the play/pause toggle happens on key-up.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    return true;
                // Channel up/down step through channels only on the device id checked here.
                case KeyEvent.KEYCODE_CHANNEL_UP:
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
        // Keys not consumed above go to the host's default handling.
        return mFragmentHost.callSuperOnKeyDown(i, keyEvent);
    }

    /**
     * Focuses the overlay seek bar only in India mode, for mPlayerType 2, when the guide is
     * hidden. isIndia is tested before epgFragment, which exists only in India mode.
     */
    public void focusSeekBar() {
        if (overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null && isIndia &&
                !epgFragment.isVisible() && mPlayerType == 2)
            overlayFragment.playbackControlsRowPresenter.requestFocusSeekBar();
    }

    /**
     * Handles key-up: play/pause toggles, opening the guide or returning to the seek bar on DOWN,
     * moving to the "Go Live" button on UP, ending held seeks, and centre/enter toggles. During an
     * ad or without a player every key goes to the host.
     */
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        YuppLog.e(TAG, "#onKeyUp keyCode :" + i);
        if (player != null && !player.isPlayingAd()) {
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_HOME:
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // India mode leaves play/pause to the host.
                    if (isIndia) {
                        return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                    }
                    // When the settings button has focus, the key opens settings instead of
                    // toggling playback.
                    if (player != null && overlayFragment != null &&
                            overlayFragment.playbackControlsRowPresenter != null &&
                            overlayFragment.playbackControlsRowPresenter.getSettingsBtn() != null &&
                            !overlayFragment.playbackControlsRowPresenter.getSettingsBtn().hasFocus()) {
                        // The icon shows when playback is about to pause and hides when it is
                        // about to resume.
                        playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                        overlayFragment.togglePlayback(!player.getPlayWhenReady(), this);
                    } else {
                        // Installs the settings click listener with current track data before
                        // passing the key on, so the host's handling of the key finds it in place.
                        updatePlayerSettingsInfo(newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList);
                        return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    return true;

                // DOWN shows the controls and focuses the seek bar. In India mode, with the guide
                // hidden and a focusable seek bar, it either returns from "Go Live" to the seek
                // bar or opens the guide and focuses its grid.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (overlayFragment != null) {
                        showControls();
                        overlayFragment.requestFocus();
                        focusSeekBar();
                        if (isIndia && overlayFragment != null && !epgFragment.isVisible()) {
                            if (overlayFragment.isSeekBarFocusable()) {
                                // The flag is set by DPAD_DOWN in onKeyDown when focus was on "Go
                                // Live".
                                if (goLiveButtonHasFocus) {
                                    goLiveButtonHasFocus = false;
                                    focusSeekBar();
                                    return true;
                                } else {
                                    // Open the programme guide below the player
                                    epgoverlay.setVisibility(View.VISIBLE);
                                    epgFragment.visibleFragment(true);
                                    if (epgFragment.epg != null) {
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
                // In India mode, UP from the seek bar moves focus to the "Go Live" button; the key
                // still goes to the host.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isIndia) {
                        if (overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null &&
                                overlayFragment.playbackControlsRowPresenter.mSeekBar != null
                                && overlayFragment.playbackControlsRowPresenter.mGoLiveBtn != null && !epgFragment.isVisible() &&
                                overlayFragment.playbackControlsRowPresenter.mSeekBar.hasFocus()) {
                            overlayFragment.playbackControlsRowPresenter.mGoLiveBtn.requestFocus();
                        }
                    }
                    return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Key-up ends a hold: the tick chains stop, both pressed flags clear, the "Go
                    // Live" button updates, and seek start (if missed) and seek end are sent. The
                    // pending seekTo still runs up to 500 ms later.
                    if (player != null && overlayFragment != null && overlayFragment.isSeekBarFocusable()) {
                        stopSeekBar();
                        isForwardPressed = false;
                        isRewindPressed = false;
                        overlayFragment.updateGoLiveButtonOnSeek();
                        if (!isSeekStart) {
                            sendOnSeekStartEvent();
                        }
                        sendOnSeekEndEvent();
                        CTAnalyticsUtils.getInstance().videoPlayerActions("seek");
                        return true;
                    }
                    return false;
                // Same ending for the media keys, without the seek bar focus check, and the key is
                // always consumed.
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
                // Outside India mode centre/enter toggles playback unless settings has focus. In
                // India mode, with the guide hidden, live items only log the action and let the
                // key through, while other items flip the play/pause buttons and toggle.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (!isIndia) {
                        if (player != null && overlayFragment != null &&
                                overlayFragment.playbackControlsRowPresenter != null &&
                                overlayFragment.playbackControlsRowPresenter.getSettingsBtn() != null &&
                                !overlayFragment.playbackControlsRowPresenter.getSettingsBtn().hasFocus()) {
                            playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                            CTAnalyticsUtils.getInstance().videoPlayerActions(player.getPlayWhenReady() ? "pause" : "play");
                            overlayFragment.togglePlayback(!player.getPlayWhenReady(), this);
                            return true;
                        } else {
                            updatePlayerSettingsInfo(newMappedTrackInfo, bitratekbps, subtittleLanguage, audioTrackLanguage, audiotrackList);
                            return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                        }
                    } else if (player != null && overlayFragment != null && !epgFragment.isVisible()) {
                        // Returning false leaves the key unhandled, so a live item isn't toggled
                        // here.
                        if (mPlayerType == 1) {
                            CTAnalyticsUtils.getInstance().videoPlayerActions(player.getPlayWhenReady() ? "pause" : "play");
                            return false;
                        }
                        // The button that is made visible is the one for the state after the
                        // toggle.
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
                    return mFragmentHost.callSuperOnKeyUp(i, keyEvent);
                // Play and pause keys only act outside India mode and only when the state would
                // change; both are always consumed.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    YuppLog.d(TAG, "#onKeyUp:: KEYCODE_MEDIA_PLAY");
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
     * Installs the settings button's click listener with the given values. A click builds a map of
     * bitrate, subtitle and audio language, re-applies the stored audio group, then opens either
     * the video quality dialog directly or a list whose positions 0, 1 and 2 open the video, audio
     * or subtitle dialogs.
     */
    public void updatePlayerSettingsInfo(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int bitrate,
            String subtitleLanguage, String audioLanguage, ArrayList<String> audioTracks) {
        if (overlayFragment != null && overlayFragment.playbackControlsRowPresenter != null
                && overlayFragment.playbackControlsRowPresenter.getSettingsBtn() != null) {
            overlayFragment.playbackControlsRowPresenter.getSettingsBtn().setOnClickListener(view -> {
                HashMap map = new HashMap<>();
                // The bitrate shown is the scaled value from onPlaybackStateChanged, for example
                // "3072 Kbps".
                map.put("bitrateValue", String.valueOf(bitrate) + " Kbps");
                if (subtitleLanguage != null) {
                    map.put("subtittle_lang", subtitleLanguage);
                }
                if (audioLanguage != null && audioLanguage.length() != 0 && audioTracks.size() > 0) {
                    map.put("audiotrackLanguage", audioLanguage);
                    try {
                        // Re-apply the currently selected audio track group, if any
                        getSelectedAudioTrackPosition(mappedTrackInfo);
                        // Group index 0 is skipped; any other index is forced on renderer 1 as a
                        // selection override.
                        if (mgroupindex != 0) {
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
                    // The list position is passed on as the dialog position; any position other
                    // than 0, 1 or 2 gives a null name.
                    NavigationUtils.showNewDialog(getActivity(), DialogType.DIALOG_PLAYER_SETTING_INFO_DIALOG, map,
                            position -> CustomTrackSelectionDialog(position == 0 ? "Video Quality"
                                    : position == 1 ? "Audio" : position == 2 ? "SubTitle" : null, position));
                }
            });
        }
    }

    /**
     * Pauses only while playing. India mode swaps the overlay play/pause buttons; otherwise the
     * play icon is shown. The loading views are hidden in either case.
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

    /**
     * Resumes playback, swapping the India-mode buttons or hiding the play icon, and leaves the
     * video view shown.
     */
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
        showExoPlayerView(true);

    }

    /**
     * Releases the IMA loader and clears its overlay views and the ad tag, so the next
     * createMediaItem adds no ad unless startPlayer sets a new tag. Errors are logged and
     * swallowed.
     */
    private void releaseAdsLoader() {
        if (imaAdsLoader != null) {
            try {
                adTagUriString = null;
                if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                    simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
                }
                // After this, initAds builds a new loader on the next initializePlayer.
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
     * Opens the track dialog for one type at the given position. The current mapped track info
     * must exist, which is only the case after the player has reported tracks; otherwise a retry
     * toast is shown.
     */
    private void CustomTrackSelectionDialog(String name, int position) {
        if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null && getActivity() != null) {
            build = new CustomTrackSelectionDialogBuilder(this, getActivity(), name, trackSelector, position, null, null);
            // The dialog allows one fixed track, without adaptive choices, disable option or
            // multiple overrides.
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

    /**
     * Only the media3 behind-live-window code counts; other errors take the other branches in
     * onPlayerError.
     */
    private static boolean isBehindLiveWindow(PlaybackException e) {
        return e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW;
    }

    // A 403 response from the data source means the stream token has expired
    private boolean isTokenExpired(PlaybackException e) {
        // Logs the cause message, so the exception must have a cause here.
        YuppLog.e("tokenExpired", "got token expired exception" + e.getCause().getMessage());
        // These codes are never treated as an expired token, even if a 403 is in the chain.
        if ((e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW ||
                e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                e.errorCode == PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE)) {
            return false;
        }
        // Looks through the cause chain for an InvalidResponseCodeException while checking the
        // direct cause's message for the exact text "Response code: 403".
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException &&
                    e.getCause().getMessage().equals("Response code: 403")) {
                YuppLog.e("tokenExpired", "403 response so trying to get stream again");
                return true;
            }
        }
        return false;

    }


    /**
     * Source screen used by analytics and dialogs for the next start.
     */
    public void setSourceScreen(String _sourceScreen) {
        sourceScreen = _sourceScreen;
    }

    /**
     * Hides the preview text and builds the IMA ad event listener. The loader is created only when
     * none exists, so an existing loader keeps the listener it was built with.
     */
    public void initAds() {
        playerPreviewTextView.setVisibility(View.GONE);


        imaAdEventListener = adEvent -> {
            final com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType type = adEvent.getType();
            adEvent.getAd();
            switch (type) {
                // Loaded: spinner on, partner logo off until the ad ends.
                case LOADED:
                    showProgress(true);
                    partner_logo.setVisibility(View.GONE);
                    YuppLog.e("AdEvent ::", "LOADED : ");
                    break;
                // Started: hides the loaders, resumes playback and sends the preroll start. The ad
                // overlay shows only when the host player state is 1.
                case STARTED:
                    YuppLog.e("AdEvent ::", "STARTED : ");
                    isAdPlaying = true;
                    //ad started
                    if (player != null) {
                        showHidePlayerLoading(false);
                        showProgress(false);
                        togglePlayer(true);
                    }
                    YuppAnalytics.getInstance(getActivity()).handleAdStart(AdPosition.PREROLL);
                    if (mActivity != null && mFragmentHost.getPlayerCurrentState() == 1) {
                        if (player != null && player.isPlayingAd()) {
                            Objects.requireNonNull(simpleExoPlayerView.getOverlayFrameLayout()).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (player != null && player.isPlayingAd()) {
                            Objects.requireNonNull(simpleExoPlayerView.getOverlayFrameLayout()).setVisibility(View.GONE);
                        }
                    }
                    break;
                case PAUSED:
                    YuppLog.e("AdEvent ::", "PAUSED : ");
                    break;
                case RESUMED:
                    YuppLog.e("AdEvent ::", "RESUMED : ");
                    break;
                // Completed: restores the logo, clears and unfocuses the ad overlay, resumes
                // content at seekPosition and makes sure an overlay fragment exists and is ready.
                case COMPLETED:

                    YuppLog.e("AdEvent ::", "COMPLETED : ");
                    partner_logo.setVisibility(View.VISIBLE);
                    if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                        simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                    }
                    try {
                        simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
                    } catch (Exception e) {
                    }

                    try {
                        // Focus is taken off the overlay frame, so content keys no longer reach
                        // the ad UI.
                        simpleExoPlayerView.getOverlayFrameLayout().setFocusable(false);
                        simpleExoPlayerView.getOverlayFrameLayout().setFocusableInTouchMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The player overlay returns only in the full player (host state 1).
                    if (mFragmentHost.getPlayerState() == 1) {
                        showPlayerOverlay();
                    }
                    isAdPlaying = false;
                    YuppAnalytics.getInstance(getActivity()).handleAdEnd(String.valueOf("0"));
                    togglePlayer(true);

                    // Content resumes at the position that startPlayer or the last release
                    // recorded.
                    if (seekPosition > 0 && player != null) {
                        player.seekTo(seekPosition);
                    }
                    // An overlay made here is filled from itemObject as a Parcelable argument, so
                    // the item must be Parcelable.
                    if (overlayFragment == null) {
                        overlayFragment = new PlaybackOverlayFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("play_item", (Parcelable) itemObject);
                        args.putParcelable("info_play_item", (Parcelable) itemObject);
                        overlayFragment.setArguments(args);
                        getParentFragmentManager().beginTransaction().replace(overlayFrame.getId(), overlayFragment).commit();

                        overlayFragment.setSeekBarOnKeyListener(onKeyListener);
                        overlayFragment.setOnPlayPauseClickedListener(this);
                    }
                    if (overlayFragment != null) {
                        overlayFragment.playerReady();
                    }
                    startTimeInMillsec = System.currentTimeMillis();
                    break;

                // Skipped only restores the logo and reports the skip; a later completion event
                // finishes the cleanup.
                case SKIPPED:
                    partner_logo.setVisibility(View.VISIBLE);
                    YuppAnalytics.getInstance(getActivity()).handleAdSkipped(String.valueOf("0"));
                    YuppLog.e("AdEvent ::", "SKIPPED : ");
                    break;
                // Tap, all-ads-completed and fetch errors share the cleanup: logo back, ad overlay
                // cleared, content resumed at seekPosition, and the existing overlay re-attached
                // in the full player.
                case TAPPED:
                case ALL_ADS_COMPLETED:
                case AD_BREAK_FETCH_ERROR:
                    YuppLog.e("AdEvent ::", "AD_BREAK_FETCH_ERROR : ");
                    partner_logo.setVisibility(View.VISIBLE);
                    isAdPlaying = false;
                    if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                        simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                    }
                    try {
                        simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
                    } catch (Exception e) {
                    }
                    YuppAnalytics.getInstance(getActivity()).handleAdEnd(String.valueOf("0"));
                    togglePlayer(true);

                    if (seekPosition > 0 && player != null) {
                        player.seekTo(seekPosition);
                    }
                    // Re-attaching needs a live activity and an attached fragment; errors here are
                    // ignored.
                    try {
                        if (getActivity() != null && !getActivity().isDestroyed() && isAdded()) {
                            if (overlayFragment != null && mFragmentHost != null && mFragmentHost.getPlayerState() == 1) {
                                getParentFragmentManager().beginTransaction().replace(overlayFrame.getId(), overlayFragment).commit();
                                overlayFrame.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (overlayFragment != null) {
                        overlayFragment.playerReady();
                    }
                    break;
                default:
                    break;
            }
        };
        // Reusing an existing loader keeps the player link made by setPlayer in initializePlayer.
        if (imaAdsLoader == null) {
            imaAdsLoader = new ImaAdsLoader.Builder(Objects.requireNonNull(getValidActivity()))
                    .setAdEventListener(imaAdEventListener)
                    .setFocusSkipButtonWhenAvailable(true)
                    .build();
        }
    }

    /**
     * Resets the static analytics values and refills them from itemObject's type. Each type
     * supplies its own subset of ids, names, genre, language, EPG times, content type and product
     * name, and the stream position and promotional flags follow.
     */
    private void updateValues() {
        channelId = "-1";
        channelName = "-1";
        contentType = "-1";
        programId = "-1";
        programName = "-1";
        seasonNumber = "-1";
        episodeNumber = "-1";
        category = "-1";
        subCategory = "-1";
        genre = "-1";
        glang = "-1";
        gip = "-1";
        isp = "-1";
        gcon = "-1";
        gren = "-1";
        gcity = "-1";
        epgStartTime = "-1";
        epgEndTime = "-1";
        // The product name is reset first, so a partner name from an earlier item doesn't carry
        // over.
        if (Constants.ANALYTICS_PRODUCTION) {
            productName = "evberen";
        } else {
            productName = "test-evberen";
        }

        // Without an item, every value stays "-1" and the position and promotional flags keep
        // their earlier values.
        if (itemObject == null) {
            return;
        }
        if (itemObject instanceof EPG) {
            EPG item = (EPG) itemObject;
            channelId = "" + item.getChannelId();
            channelName = "" + item.getChannelName();
            programId = "" + item.getProgramId();
            programName = "" + item.getProgramName();
            subCategory = "" + item.getProgramGenre();
            genre = "" + item.getProgramGenre();
            glang = "" + item.getLang();
            epgStartTime = "" + item.getProgramStartTime();
            epgEndTime = "" + item.getProgramEndTime();

            // EPG and Channel items count as "live" only when their stream type is "live" (any
            // case); everything else is "vod".
            if (item.getStreamType().equalsIgnoreCase("live")) {
                contentType = "live";
            } else {
                contentType = "vod";
            }
        } else if (itemObject instanceof Channel) {
            Channel item = (Channel) itemObject;
            channelId = "" + item.getChannelId();
            channelName = "" + item.getChannelName();
            programId = "" + item.getProgramId();
            programName = "" + item.getProgramName();
            subCategory = "" + item.getProgramGenre();
            genre = "" + item.getProgramGenre();
            glang = "" + item.getLang();
            epgStartTime = "" + item.getProgramStartTime();
            epgEndTime = "" + item.getProgramEndTime();
            if (item.getStreamType().equalsIgnoreCase("live")) {
                contentType = "live";
            } else {
                contentType = "vod";
            }
        } else if (itemObject instanceof TVShowEpisodes) {
            TVShowEpisodes item = (TVShowEpisodes) itemObject;
            channelId = "" + item.getTvShowId();
            channelName = "" + item.getTvShowName();
            programId = "" + item.getId();
            programName = "" + item.getName();
            subCategory = "" + item.getGenre();
            genre = "" + item.getGenre();
            glang = "" + item.getLanguage();
            seasonNumber = "" + item.getSeasonNumber();
            episodeNumber = "" + item.getNumber();
            // Items of the partner checked here get the partner-specific product name.
            if (item.getPartner() != null && item.getPartner().equalsIgnoreCase("alt-balaji")) {
                productName = "evberen-altbalaji";
            }
            contentType = "yupptvshows";
        } else if (itemObject instanceof MovieDetail) {
            MovieDetail item = (MovieDetail) itemObject;
            programId = "" + item.getId();
            programName = "" + item.getName();
            subCategory = "" + item.getGenre();
            genre = "" + item.getGenre();
            glang = "" + item.getLanguage();
            if (item.getPartner() != null && item.getPartner().equalsIgnoreCase("alt-balaji")) {
                productName = "evberen-altbalaji";
            }
            contentType = "yuppflix";
        } else if (itemObject instanceof ProgramEPG) {
            ProgramEPG item = (ProgramEPG) itemObject;
            channelId = "" + item.getChannelId();
            channelName = "" + item.getChannelName();
            programName = "" + item.getName();
            programId = "" + item.getId();
            subCategory = "" + item.getGenre();
            genre = "" + item.getGenre();
            glang = "" + item.getLang();
            epgStartTime = "" + item.getStartTime();
            epgEndTime = "" + item.getEndTime();

            contentType = "vod";
        } else if (itemObject instanceof Movie) {
            Movie item = (Movie) itemObject;
            programId = "" + item.getId();
            programName = "" + item.getName();
            subCategory = "" + item.getGenre();
            genre = "" + item.getGenre();
            glang = "" + item.getLanguage();
            if (item.getPartner() != null && item.getPartner().equalsIgnoreCase("alt-balaji")) {
                productName = "evberen-altbalaji";
            }
            contentType = "yuppflix";
        } else if (itemObject instanceof MovieDetailResponse) {

            // A movie detail response is unwrapped to its MovieDetail before reading values.
            MovieDetail movieDetail = ((MovieDetailResponse) itemObject).getMovieDetails();
            programId = "" + movieDetail.getId();
            programName = "" + movieDetail.getName();
            subCategory = "" + movieDetail.getGenre();
            genre = "" + movieDetail.getGenre();
            glang = "" + movieDetail.getLanguage();
            contentType = "yuppflix";


        }

        // For example, streamPosition 1 in a multi-stream vod gives "2".
        if (mPlayerType == 2) {
            vodStreamPosition = "" + (streamPosition + 1) + "";
        } else {
            vodStreamPosition = "-2";
        }
        // Home auto-play starts are flagged as promotional.
        if (sourceScreen != null && !sourceScreen.isEmpty() && sourceScreen.contains("Home-AutoPlay")) {
            isPromotional = "1";
        } else {
            isPromotional = "0";
        }
    }

    /**
     * Names the streaming protocol from substrings of the URL, checked in a fixed order: .f4m,
     * .m3u8, .mp4, .mpd. "a.m3u8?x=.mp4" gives "HLS", because .m3u8 is tested before .mp4. A null
     * URL or no match gives "others".
     */
    public static String getStreamProtocol(final String strURL) {
        if (strURL != null) {
            if (strURL.contains(".f4m"))
                return "HDS";
            if (strURL.contains(".m3u8"))
                return "HLS";
            if (strURL.contains(".mp4"))
                return "HTTP";
            if (strURL.contains(".mpd"))
                return "MPEGDASH";
            return "others";
        } else {
            return "others";
        }
    }

    /**
     * Builds the metadata map for a new analytics session from the refreshed statics, preferences,
     * SDK user and location data, and a JSON "a2" entry.
     */
    private Map<String, String> createTags() {
        Map<String, String> contentTags = new HashMap<>();
        // updateValues runs first, so the tags describe the current itemObject.
        contentTags.clear();
        updateValues();

        contentTags.put("deviceClient", "AndroidTV");
        contentTags.put("deviceType", "smarttvapp");
        contentTags.put("genre", genre);
        contentTags.put("channelName", channelName);
        contentTags.put("programID", programId);
        contentTags.put("channelID", "" + channelId);
        contentTags.put("contentType", contentType);
        contentTags.put("programName", programName);
        contentTags.put("productName", productName);

        contentTags.put("episodeNumber", episodeNumber);
        contentTags.put("seasonNumber", seasonNumber);
        contentTags.put("subCategory", subCategory);
        contentTags.put("epgStartTime", epgStartTime);
        contentTags.put("epgEndTime", epgEndTime);
        contentTags.put("connectionType", com.evberen.analytics.plugin.utils.Utils.getNetworkClass(getContext()));
        contentTags.put("vodStreamPosition", vodStreamPosition);
        contentTags.put("isPromotional", isPromotional);
        contentTags.put("vendorID", PreferenceUtils.instance(getContext()).getStringPreference("vendor_id"));
        contentTags.put("clientIP", PreferenceUtils.instance(getContext()).getStringPreference("clientIp"));
        contentTags.put("language", "" + glang);
        contentTags.put("deviceID", "" + YuppTVSDK.getInstance().getPreferenceManager().getYuppDeviceId());

        contentTags.put("navigationFrom", sourceScreen);
        // Reads the preference that the auto-play paths set, not the analyticsAutoPlay field.
        contentTags.put("autoPlay",
                "" + PreferenceUtils.instance(getActivity()).getBooleanPreference("analyticsAutoPlay"));

        // A missing logged user is tagged "-1".
        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            contentTags.put("userID", YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
        } else {
            contentTags.put("userID", "-1");
        }
        contentTags.put("isSubscribed", (YuppTVSDK.getInstance().getPreferenceManager().isUserSubscribed() ? "1" : "0"));
        contentTags.put("playerVersion", "1.3.1");
        contentTags.put("streamUrl", mUrl);
        // Genre twice and the lower-cased language. For example, genre "Drama" and language
        // "Hindi" give "Drama|Drama|hindi".
        contentTags.put("pDetails", genre + "|" + genre + "|" + glang.toLowerCase());
        contentTags.put("boxID", YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
        if (YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo() != null)
            contentTags.put("state", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getRegion());
        if (YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo() != null)
            contentTags.put("country", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getCountryName());
        // If the JSON can't be built, "a2" is "-1".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content_partner", partnercode);
            jsonObject.put("network_provider_carrier", com.evberen.analytics.plugin.utils.Utils.getNetworkClass(requireContext()));
            jsonObject.put("srvctp", "premiumtv");

            contentTags.put("a2", jsonObject.toString());


        } catch (JSONException e) {
            e.printStackTrace();
            contentTags.put("a2", "-1");
        }

        return contentTags;
    }


    /**
     * Opens a new analytics session for the given player. It cleans the interface, sends the tags,
     * attaches the player, sends the initial bitrate when a video format is known, and starts the
     * one-second EPG check. It needs mUrl and a player; otherwise nothing happens.
     */
    public void initAnalytics(ExoPlayer yuppPlayer, boolean isDAIStream) {
        if (mUrl != null && yuppPlayer != null) {
            YuppLog.e("ExoPlayerFragment", " #initAnalytics");
            // Any earlier attachment is cleared before the new player is attached.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).cleanup();

            YuppLog.e("Before Conviva analyticsAutoPlay:", ":::" + analyticsAutoPlay);
            YuppAnalytics.getInstance(getActivity()).initInternalAnalyticsMetaData(createTags(), YuppTVSDK.getInstance().getPreferenceManager().getSessionId(), Constants.ANALYTICS_PRODUCTION);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), yuppPlayer);
            if (eventLogger != null)
                eventLogger.setmYuppExoAnalyticsInterface(YuppPlayerExoAnalyticsInterface.getInstance(mActivity));
            YuppAnalytics.getInstance(mActivity).getPlayStateMachine().setPlayerVersion("1.3.1");

            // The session is created after the metadata is set, so it carries these tags.
            YuppAnalytics.getInstance(mActivity).createSession();
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).attachPlayer(yuppPlayer);
            initAnalytics = true;
// this for handling bitrate value.
            if (yuppPlayer != null) {
                if (yuppPlayer.getVideoFormat() != null) {
                    bitratekbps = Math.round((yuppPlayer.getVideoFormat().bitrate / 1000000f) * 1024);
                    YuppAnalytics.getInstance(mActivity).setBitrate(bitratekbps);
                    YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(bitratekbps);
                }
            }

            // The one-second chain restarts from scratch, replacing any pending run.
            if (epgChechHandler == null) {
                epgChechHandler = new Handler();
            }
            epgChechHandler.removeCallbacks(epgChekRunnable);
            epgChechHandler.postDelayed(epgChekRunnable, 1000);

        }
    }

    /**
     * Stores the response whose ping interval reschedules the type 2 pings.
     */
    public void sendPremiumStreamStatus(PremierStreamResponse premierResponse) {
        this.premierResponse = premierResponse;
    }


    /**
     * Sends a stream-status ping of the given type, only for DRM MovieDetail items with a
     * non-empty movie type. A successful type 2 ping re-arms premierStreamPingRunnable at the
     * response's interval, so sendPremiumStreamStatus must have stored a response first.
     */
    private void sendPremiumPlayerStatus(final byte pingType) {
        if (isDrm && itemObject instanceof MovieDetail
                && !((MovieDetail) itemObject).getMovieType().equalsIgnoreCase("")) {
            YuppTVSDK.getInstance().getStatusManager()
                    .sendStreamStatus(dayCode, String.valueOf(pingType),
                            new StatusManager.StatusCallback<StatusResponse>() {
                                @Override
                                public void onSuccess(StatusResponse data) {
                                    // A zero or negative interval stops the repeating pings after
                                    // this one.
                                    if (pingType == 2) {
                                        if (premierResponse.getPingIntervalInMillis() > 0) {
                                            premierPingHandler.removeCallbacks(premierStreamPingRunnable);
                                            premierPingHandler.postDelayed(premierStreamPingRunnable, premierResponse.getPingIntervalInMillis());
                                        }
                                    }
                                    YuppLog.e("SendStream", " response :" + data.getMessage());
                                }

                                @Override
                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                    YuppLog.e("SendStream", "error :" + error.getMessage());
                                }
                            });
        }
    }

    /**
     * Shows the player-interaction dialog. Continue watching, or a dismiss without a click,
     * restarts the host's interaction handler; any other button leaves the player.
     */
    public void showPlayerInteractionDialog() {
        HashMap<String, String> values = new HashMap<>();
        if (getValidActivity() != null)
            NavigationUtils.showDialog((FragmentActivity) getValidActivity(), DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE, values, new DialogListener() {
                boolean isActionClicked = false;

                @Override
                public void onButtonClicked(Button btn) {
                    if (isAdded()) {
                        isActionClicked = true;
                        // The button tag is compared with the continue-watching action text.
                        if (btn.getTag().equals(getString(com.evberen.androidtv.R.string.action_continue_watching))) {
                            if (mActivity instanceof PlayerActivity)
                                ((PlayerActivity) mActivity).startPlayerInteractionHandler();
                            else
                                ((MainActivity) mActivity).startPlayerInteractionHandler();
                        } else {
                            if (mActivity instanceof PlayerActivity)
                                ((PlayerActivity) mActivity).finish();
                            else
                                ((MainActivity) mActivity).exitPlayer();

                        }
                    }
                }

                @Override
                public void onDismiss() {
                    // A plain dismiss counts as continuing to watch.
                    if (isAdded() && !isActionClicked)
                        if (mActivity instanceof PlayerActivity)
                            ((PlayerActivity) mActivity).startPlayerInteractionHandler();
                        else
                            ((MainActivity) mActivity).startPlayerInteractionHandler();
                }
            });
    }

    // PlayerInterface
    @Override
    public long getDuration() {
        // 0 without a player; otherwise whatever the player reports, which may be C.TIME_UNSET
        // when unknown.
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // Negative positions and a missing player both give 0.
        return player != null
                && player.getCurrentPosition() > 0
                ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    @Override
    public void seekTo(long timeMs) {
        if (player != null)
            player.seekTo(timeMs);
    }

    @Override
    public void seekToDefaultPosition() {
        if (player != null)
            player.seekToDefaultPosition();
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return player != null && player.isCurrentMediaItemDynamic();
    }

    @Override
    public boolean isForwardPressed() {
        return isForwardPressed;
    }

    @Override
    public boolean isRewindPressed() {
        return isRewindPressed;
    }

    @Override
    public int getDayCode() {
        // A missing or non-numeric day code gives -1, since parseInt on null also throws
        // NumberFormatException.
        try {
            return Integer.parseInt(dayCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void togglePlayPauseIconVisibility(int visibility) {
        YuppLog.e(TAG, "#togglePlayPauseIconVisibility::" + visibility);
        // The icon changes only while paused and outside an ad.
        if (player != null && !player.getPlayWhenReady() && !player.isPlayingAd())
            playIcon.setVisibility(visibility);
    }

    @Override
    public void playStreamFromMultiStream(int streamPosition) {
        // Stored even when out of range; only an index inside mStreamList switches streams.
        this.streamPosition = streamPosition;
        // The switch closes the session as ended by the user, sends played analytics, releases the
        // player and starts the chosen stream from 0.
        if (mStreamList != null && streamPosition < mStreamList.size()) {
            releaseAnalytics(true);
            if (player != null && player.getCurrentPosition() > 1)
                CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());
            // Keeps the item and bundle while only the player objects go.
            releasePlayerForAutoPlay();
            isAutoPlay = true;
            analyticsAutoPlay = true;

            startPlayer(mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm, certificate);
        }
    }

    /**
     * Null once the fragment is detached, so UI work guarded by it is skipped.
     */
    private Activity getValidActivity() {
        if (getActivity() != null && isAdded())
            return getActivity();
        else
            return null;
    }

    private void sendPlayPauseEvent(boolean isPlayPause) {
        if (!isPlayPause)
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAY, sourceScreen);
        else
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PAUSE, sourceScreen);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Sends the current position (-1 when not positive) to analytics, but not during an ad.
     */
    public void updatePosition() {
        if (player != null && !player.isPlayingAd())
            YuppAnalytics.getInstance(mActivity).setPlayerPosition(player.getCurrentPosition() > 0 ? player.getCurrentPosition() : -1);
    }
    /*
     * 	#########
     * 	*** Audio Focus Management.
     */

    public void registerAudioFocus() {

        // Created on demand if onViewCreated hasn't made one yet.
        if (audioEventManager == null)
            audioEventManager = new AudioEventManager(mActivity);

        // Only the play command changes playback; pause and release are only logged.
        audioEventManager.register(new AudioEventManagerCallbackListener() {
            @Override
            public void CommandCreate() {
                YuppLog.e(TAG, "### Audio CommandCreate");
            }

            @Override
            public void CommandPlay() {
                // Resumes playback when the audio manager reports play.
                YuppLog.e(TAG, "### Audio CommandPlay");
                if (player != null)
                    player.setPlayWhenReady(true);
            }

            @Override
            public void CommandVolume(float volume) {
            }

            @Override
            public void CommandPause() {
                YuppLog.e(TAG, "### Audio CommandPause");
            }

            @Override
            public void CommandRelease(boolean dontCare) {
                YuppLog.e(TAG, "### Audio CommandRelease");
            }
        });
    }

    public void unRegisterAudioFocus() {
        // Paired with registerAudioFocus in onResume and called in onPause and onDestroy.
        if (audioEventManager != null)
            audioEventManager.unregister();
    }


    /**
     * Shows the up-next fragment for the finished episode with its item, day code and source
     * screen, hiding the settings button. One instance is reused for later episodes.
     */
    public void openUpNextPlayItemFragment(Object itemObject) {
        if (upNextPlayItemFragment == null)
            upNextPlayItemFragment = new UpNextPlayItemFragment();
        Bundle bundle = new Bundle();
        // The item must be Parcelable for the bundle.
        bundle.putParcelable(Constants.ITEM, (Parcelable) itemObject);
        // A non-null dayCode must be numeric; a null one gives 0.
        bundle.putInt(Constants.ITEM_CODE, dayCode != null ? Integer.parseInt(dayCode) : 0);
        bundle.putString(Constants.SCREEN_SOURCE, sourceScreen);
        upNextPlayItemFragment.setArguments(bundle);
        upNextFrame.setVisibility(View.VISIBLE);
        playerSettings.setVisibility(View.GONE);
        fragmentTransaction = getParentFragmentManager().beginTransaction();
        // The tag matches the class simple name that stopPlayer and the minimise/maximise methods
        // look up.
        fragmentTransaction.replace(upNextFrame.getId(), upNextPlayItemFragment, "UpNextPlayItemFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Slides in the catch-up-not-available panel and counts down six seconds. The timer text shows
     * the whole seconds left with a leading 0, so 4,500 ms left shows "04". At the end, the panel
     * hides and the default channel of playerobject's channel is requested.
     */
    private void upNextLiveProgram() {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        slide.setDuration(1000);
        // The slide comes from the end edge and lasts one second.
        TransitionManager.beginDelayedTransition(rlNoCatchup, slide);
        noCatchupAvailablePopup.setVisibility(View.VISIBLE);
        goToLiveCountDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                if (isAdded()) {
                    YuppLog.d(TAG, "On Tick : 0" + ((int) (l / 1000)));
                    // l / 1000 truncates, so the first tick at about 5,999 ms shows "05".
                    timerText.setText("0" + ((int) (l / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    YuppLog.d(TAG, "On Finish" );
                    noCatchupAvailablePopup.setVisibility(View.GONE);
                    String channelID = null;
                    // Only EPG or ProgramEPG items give a channel id; other types pass null to the
                    // channel call.
                    if (playerobject instanceof EPG) {
                        channelID = String.valueOf(((EPG) playerobject).getChannelId());
                    } else if (playerobject instanceof ProgramEPG) {
                        channelID = String.valueOf(((ProgramEPG) playerobject).getChannelId());
                    }
                    YuppLog.e(TAG, "channelID :: " + channelID);
                    NavigationUtils.getDefaultChannelApiCall(channelID, getActivity(), true);
                }
            }
        }.start();
    }

    private void showExoPlayerView(boolean isShow) {

    }

    private void updateButtonVisibilities() {

    }


    private void loadAutoplayLayout() {

    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    interface ControllerEventAnalytics {
        void sendDockEvent();

        void sendFullScreenEvent();
    }

}
