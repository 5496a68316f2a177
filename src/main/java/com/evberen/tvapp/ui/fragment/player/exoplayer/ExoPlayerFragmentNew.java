package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.common.collect.ImmutableList;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.fastinterface.NewEpgFragment;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String DRM_LICENSE_URL = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    public static final String PLAYER_URL = "playerurl";
    public static final String EXTENSION_EXTRA = "extension";
    /**
     * The step per forward/rewind tick, in milliseconds (10 s).
     */
    private static final int SEEK_TIME = 10000;
    /**
     * Static, so one cookie store is shared by every instance of this fragment.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    /**
     * These fields are static, so they are shared by all instances and keep the last values
     * written after this fragment is gone.
     */
    public static String channelName;
    public static String channelId;
    public static String programId;
    public static String programName;
    public static String seasonNumber;
    public static String episodeNumber;
    public static String contentType;
    public static String genre;
    public static String category;
    public static String subCategory;
    public static String glang;
    public static String gip;
    public static String isp;
    public static String gcon;
    public static String gren;
    public static String gcity;
    public static String epgStartTime;
    public static String epgEndTime;
    public static String isPromotional;
    public static String vodStreamPosition;
    public static String productName;
    /**
     * Static as well, so a seek-key state set by one instance is seen by any other.
     */
    public static boolean isForwardPressed, isRewindPressed;
    public String TAG = getClass().getSimpleName();
    PlayerView exoPlayerView;
    public ImageView partner_logo;
    public Object playerResponse;
    public PlaybackOverlayFragment overlayFragment;
    public FrameLayout mFrameLayout;
    public Object playerobject;
    public PlayerView simpleExoPlayerView;
    public NewEpgFragment epgFragment;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public MappingTrackSelector.MappedTrackInfo newMappedTrackInfo;
    public Object itemObject;
    public int mPlayerType;
    public boolean isAudioTrackLangChanged = false;
    public boolean previousSelectedAudioTrack = false;
    public boolean isAudioTrackChanged = false;
    public boolean isAudioBitrateChanged = false;
    public ArrayList<String> audiotrackList = new ArrayList<>();
    FragmentManager fragmentManager;
    String audioTrackLanguage;
    String subtittleLanguage;
    AudioManager audioManager;
    View container;
    JioAdsManager jioAdsManager;
    FragmentManager frgmtManager;
    FragmentTransaction ft;
    ExoPlayer exoPlayer;
    ArrayList<String> savedAudiotrackList = new ArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * every runnable posted here runs on that thread.
     */
    Handler epgChechHandler = new Handler();
    private ImaAdsLoader imaAdsLoader;
    private AdEvent.AdEventListener imaAdEventListener;
    private final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(getContext()).build();
    private Context mActivity;
    private CountDownTimer mPreviewTimer;
    private long previewDuration;
    private int resumeWindow;
    private long playerPosition, resumePosition;
    private LoadingScaly progressBar;  // PROGRESS BAR
    private boolean isInitPlayer = true;
    private boolean isReInitPlayer = false;
    private boolean isAutoPlay = false;
    private boolean analyticsAutoPlay = false;
    private AudioEventManager audioEventManager;
    private AudioManagerAudioDeviceCallback mAudioManagerAudioDeviceCallback;
    private EventLogger eventLogger;
    private PreferenceUtils mPreferenceUtils;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private boolean needRetrySource;
    private boolean shouldRestorePosition;
    private int playerWindow;
    private boolean playerNeedsSource;
    private int playBackState;
    private FrameLayout overlayFrame;
    private TextView errorTextView;
    private Button playerSettings;
    private int bitratekbps;

    private ImageView channelIcon;
    private TextView playerPreviewTextView;
    private TextView relatedvideotext_id;
    private FrameLayout epgoverlay;
    private AppCompatTextView timerText;

    private FragmentTransaction fragmentTransaction;
    private boolean mBehindLiveWindow = false;
    private CustomTrackSelectionDialogBuilder build;
    private ConstraintLayout noCatchupAvailablePopup;
    private RelativeLayout rlNoCatchup;
    private ViewGroup adOverlayViewGroup;

    private FrameLayout adFrameLayout;
    private Handler adHandler;
    private boolean skipAd = false;
    private boolean isAdPlaying = false;
    private FragmentHost mFragmentHost;

    private Bundle mPlayerBundle;
    private Bundle mbundle;
    private List mStreamList;

    private boolean isPlayerReady = false;
    private boolean isOverlayPlayerReadyCalled = false;
    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;
    /**
     * Starts at 0 before any reason has been recorded.
     */
    private int reason = 0;
    private long seekStartPosition = 0L;
    private String adTagUriString = null;
    private Uri loadedAdTagUri;
    private boolean isIndia = false;
    private String dayCode;
    private CountDownTimer goToLiveCountDownTimer = null;
    private UpNextPlayItemFragment upNextPlayItemFragment;
    private FrameLayout upNextFrame;
    private boolean mAudioPlugRegistered = false;
    private boolean mAudioDigitalOutputEnabled = false;
    private String mAudioPlugOutputDevice = "stereo";
    private boolean mListenAudioPlug = true;
    String promoUrl = null;
    DrmSessionManager drmSessionManager = null;
    private boolean isJioAdFailed = true;
    private boolean goLiveButtonHasFocus = false;
    private ImageView playIcon;

    private SubtitleView mSubtitleView;

    /**
     * Starts at 0 until a stream position is set.
     */
    private int streamPosition = 0;
    private long seekPosition = 0;
    private boolean isSeekStart = false;
    private long forwardSeek = 0;
    private long backwardSeek = 0;


    /**
     * Kept non-null so it can be passed straight into navigation calls.
     */
    private String sourceScreen = "";

    private String partnercode = null;

    private Handler mainHandler;

    private final Handler mHandler = new Handler();
    private boolean mForeground = false;
    private boolean hasPreview = false;
    String mUrl = null;

    String artURl = "";
    private boolean initAnalytics = false;
    public long playerduration = 0;
    public long playercurrentposition = 0;
    int mgroupindex = 0;
    int subtitlegroupindex = 0;

    private String previewMessage = "";
    /**
     * Separate handlers for the tick and for the delayed seek in each direction, so
     * removeCallbacks on one never cancels the other.
     */
    private Handler forwardSeekHandler = new Handler();
    private Handler backwardSeekHandler = new Handler();
    private Handler forwardSeekToHandler = new Handler();
    private Handler backwardSeekToHandler = new Handler();

    private final Runnable runnableSeekBar = new Runnable() {
        public void run() {

            if (player != null) {
                // Reports the seek end with the live player position against seekStartPosition,
                // which must have been recorded when the seek began.
                YuppAnalytics.getInstance(mActivity).handleSeekEnd((int) (player.getCurrentPosition()), seekStartPosition, player.isPlaying());
            }
        }
    };
    List<MediaItem.Subtitle> subtitleList = new ArrayList<>();
    boolean programRequested = false;

    Runnable epgChekRunnable = new Runnable() {
        public void run() {

            checkRequestEPG();
            if (epgChechHandler != null) {
                // An exception from updatePosition is swallowed so the once-a-second schedule
                // below is still re-posted.
                try {
                    updatePosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                epgChechHandler.removeCallbacks(epgChekRunnable);
                // Removing before re-posting keeps exactly one pending instance, so the one-second
                // loop never doubles up if this is posted from elsewhere. The loop stops only when
                // epgChechHandler is null.
                epgChechHandler.postDelayed(epgChekRunnable, 1000);
            }
        }
    };
    private Handler premierPingHandler = new Handler();
    private PlayerUtils.StatusListener autoPlayStatusListener = new PlayerUtils.StatusListener() {
        @Override
        public void artUrl(String url, boolean megaChannel) {
        }

        @Override
        public void onResponseReceived(Object player, Object itemObject) {
            if (itemObject instanceof List) {
                // For a TV show list, the first episode (position 0) is always the one
                // auto-played.
                if (((List) itemObject).size() > 0 && ((List) itemObject).get(0) instanceof TVShowEpisodes) {
                    ExoPlayerFragmentNew.this.itemObject = itemObject;
                    int videoPosition = 0;
                    List items = (List) ExoPlayerFragmentNew.this.itemObject;
                    YuppLog.e("Auto Playing TVShow", "video position :" + videoPosition);
                    NavigationUtils.performItemClickNavigation((FragmentActivity) mActivity, items.get(videoPosition), sourceScreen, dayCode);
                } else if (((List) itemObject).size() > 0 && ((List) itemObject).get(0) instanceof ProgramEPG) {
                    // the programme that follows the one that was playing, if any
                    Object nextItem = null;
                    if (ExoPlayerFragmentNew.this.itemObject != null && ExoPlayerFragmentNew.this.itemObject instanceof ProgramEPG) {
                        List items = (List) itemObject;
                        for (int index = 0; index < items.size(); index++) {
                            // Programmes are matched by id value, because intValue() avoids
                            // comparing boxed Integers by reference.
                            if (((ProgramEPG) items.get(index)).getId().intValue() == ((ProgramEPG) ExoPlayerFragmentNew.this.itemObject).getId().intValue()) {
                                try {
                                    // For the last programme in the list, index + 1 is out of
                                    // range. The catch leaves nextItem null, and that leads to
                                    // endOfPlayer below.
                                    nextItem = items.get(index + 1);
                                    break;
                                } catch (Exception e) {
                                    break;
                                }


                            }
                        }
                    } else if (ExoPlayerFragmentNew.this.itemObject != null && ExoPlayerFragmentNew.this.itemObject instanceof EPG) {
                        List items = (List) itemObject;
                        for (int index = 0; index < items.size(); index++) {
                            // An EPG current item is matched by its program id, not its own id,
                            // against the list's ProgramEPG ids.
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

                    // This `player` is the callback parameter, which shadows the ExoPlayer field.
                    // It holds the channel item whose name, icon and code are copied onto the next
                    // programme.
                    if (player instanceof ProgramEPG) {
                        ProgramEPG item = (ProgramEPG) nextItem;
                        if (item != null) {

                            // A non-playable next programme ends playback instead of navigating.
                            // Outside India the PlayerActivity is also closed.
                            if (!item.isPlayable()) {
                                ExoPlayerFragmentNew.this.endOfPlayer();
                                if (!isIndia) {
                                    if (mActivity instanceof PlayerActivity) {
                                        ((PlayerActivity) mActivity).finish();
                                    }
                                }
                                return;
                            } else {
                                item.setChannelName(((ProgramEPG) player).getChannelName());
                                item.setBlackIconUrl(((ProgramEPG) player).getBlackIconUrl());
                                item.setChannelCode(((ProgramEPG) player).getChannelCode());
                            }
                        }
                        // This may set itemObject to null when there is no next programme. The
                        // null check below then ends playback.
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

                    if (ExoPlayerFragmentNew.this.itemObject != null) {
                        NavigationUtils.performItemClickNavigation((FragmentActivity) mActivity, ExoPlayerFragmentNew.this.itemObject, sourceScreen, dayCode);
                    } else {
                        ExoPlayerFragmentNew.this.endOfPlayer();
                    }
                } else {
                    ExoPlayerFragmentNew.this.endOfPlayer();
                }
            } else {
                // Any response that is not a non-empty list of TVShowEpisodes or ProgramEPG ends
                // playback.
                ExoPlayerFragmentNew.this.endOfPlayer();
            }
        }
    };
    long programStartTime = 0L;
    long programEndTime = 0L;

    // Repeats while forward is held: moves the seek bar and schedules the actual seek.
    private Runnable forwardSeekBar = new Runnable() {
        @Override
        public void run() {
            forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
            // The real seek is debounced: each 400 ms tick cancels and re-posts it 500 ms ahead,
            // so it only runs once the key has been released for a whole tick. Holding for three
            // ticks moves the bar three times but seeks once, to start + 30000 ms.
            forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#forwardSeekBar#forwardSeek :: " + forwardSeek);
            // forwardSeek is an absolute target position, not an offset, so it keeps adding
            // SEEK_TIME until the seek is finally applied.
            forwardSeek += SEEK_TIME;
            if (player != null && forwardSeek >= player.getDuration()) {
                forwardSeek = player.getDuration();
            }
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#forwardSeekBar#forwardSeek :: " + forwardSeek);
            overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
            showControls();
            // Automatic progress updates are halted so they don't overwrite the target shown on
            // the bar. The delayed seek runnable restarts them.
            overlayFragment.stopProgressAutomation();
            // Only the first tick of a held key sends the seek-start event; isSeekStart guards the
            // repeats.
            if (!isSeekStart) {
                sendOnSeekStartEvent();
            }
            forwardSeekHandler.postDelayed(forwardSeekBar, 400);
        }
    };

    // Repeats while rewind is held: moves the seek bar and schedules the actual seek.
    private Runnable backwardSeekBar = new Runnable() {
        @Override
        public void run() {
            backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
            // Same debounce as forward: the actual seek to backwardSeek happens 500 ms after the
            // last tick.
            backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500);
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#backwardSeekBar#run#backwardSeek :: " + backwardSeek);
            backwardSeek -= SEEK_TIME;
            // Clamped at zero so repeated rewinds never ask for a negative position. Example: 5000
            // - 10000 gives 0.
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
            backwardSeekHandler.postDelayed(backwardSeekBar, 400);
        }
    };

    private Runnable forwardSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                // Seeks to the accumulated absolute position, and only if the player still exists.
                player.seekTo(forwardSeek);
            }
            // Runs even when the player is gone, so the overlay's progress updates always resume
            // after a held seek.
            overlayFragment.startProgressAutomation();
        }
    };

    private Runnable rewindSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.seekTo(backwardSeek);
            }
            overlayFragment.startProgressAutomation();
        }
    };

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            YuppLog.e(TAG, "#onKeyListener#onKey");
            // Returning false leaves every key event unconsumed, so it still reaches the default
            // handling.
            return false;
        }
    };

    private Runnable premierStreamPingRunnable = new Runnable() {
        @Override
        public void run() {
            // This sends a single status ping and does not reschedule itself; any repetition has
            // to be posted by the caller via premierPingHandler.
            sendPremiumPlayerStatus((byte) 2);
        }
    };

    private long startTimeInMillsec = 0L;
    private boolean isDrm = false;
    private String certificate = "";
    private boolean isOTPScreen;

    /**
     * The fragment's own coarse playback state, separate from ExoPlayer's state constants. It
     * starts as IDLE.
     */
    public enum LeanbackPlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }

    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            YuppLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            // Fires for any device added, since the array is not filtered by type.
            togglePlayer(false);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            YuppLog.e(TAG, "onAudioDevicesRemoved :: " + removedDevices);
            // Fires for any device removed, since the array is not filtered by type.
            togglePlayer(true);
        }
    }

    private PremierStreamResponse premierResponse;

}
