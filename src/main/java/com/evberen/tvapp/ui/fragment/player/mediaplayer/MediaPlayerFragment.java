/*
 * Plays one content stream in a VideoView inside a fragment, with child frames for a pre-roll ad
 * fragment, a playback overlay fragment and an up-next fragment. startPlayer takes a URL or a list
 * of Stream objects plus the item and its stream response, builds or reuses the overlay, opens the
 * ad when an ad URL exists, sets the video URI and opens an analytics session. MediaPlayer
 * callbacks then drive the spinner, overlay readiness, auto-advance to the next stream, program or
 * episode, and exit through the host. Remote keys arrive through onKeyDown/onKeyUp, where a held
 * seek key moves a target on the overlay seek bar and a delayed runnable performs the real seek.
 * Shared flags such as isAdStarted, isInitPlayer and streamPosition tie these paths together, so
 * the ad flag must be settled before content may start.
 */
package com.evberen.tvapp.ui.fragment.player.mediaplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.util.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.PlaybackOverlayFragment;
import com.evberen.tvapp.ui.fragment.player.mediaplayer.utils.Caption;
import com.evberen.tvapp.ui.fragment.player.mediaplayer.utils.FormatSRT;
import com.evberen.tvapp.ui.fragment.player.mediaplayer.utils.TimedTextObject;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.ui.interfaces.YuppVideoViewInterface;
import com.evberen.tvapp.util.AdPosition;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.USAnalytics;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.payment.StatusResponse;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.Stream;
import com.evberen.yupptvsdk.model.user.User;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment used to play video using VideoView
 */
public class MediaPlayerFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        PlayerInterface, PlaybackOverlayFragment.OnPlayPauseClickedListener {

    public String TAG = getClass().getSimpleName();
    public static final String PLAYER_URL = "playerurl";
    /**
     * Process-wide cookie store installed as the default CookieHandler in onCreate; with
     * ACCEPT_ORIGINAL_SERVER it keeps only cookies whose domain matches the server that sent them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    View container;
    /**
     * mbundle is rebuilt for each analytics event fired from the dialog buttons; mPlayerBundle
     * carries the stream URL under PLAYER_URL into initializePlayer and is set to null by
     * releasePlayer.
     */
    private Bundle mbundle,mPlayerBundle;
    /**
     * itemObject is the content being played (episode, program or EPG entry, among others) and
     * playerResponse the stream response passed to startPlayer; replay, auto-advance and stream
     * switching reuse both.
     */
    Object itemObject,playerResponse;
    private VideoView player;
    private TextView playerPreviewTextView, errorTextView, relatedvideotext_id;
    private LoadingScaly progressBar;
    private FrameLayout overlayFrame, adFrame, upNextFrame;
    /**
     * Set true by showArtwork and false once initializePlayer has handed a URL to the player.
     */
    private boolean playerNeedsSource;
    private boolean shouldRestorePosition;
    public FrameLayout autoPlay_layout ;
    private ImageView playIcon, muteIcon;

    public TimedTextObject srt;
    private TextView subtitleText;

    /**
     * The MediaPlayer handed to onPrepared; it is kept so the requested seekPosition can be
     * applied right after start.
     */
    private MediaPlayer mMediaPlayer;
    NetworkChangeReceiver mNetworkChangeReceiver;
    private USAnalytics mUsAnalytics;
    private FragmentHost mFragmentHost;
    public AppCompatImageButton player_replay;
    /**
     * Countdown for a limited preview, created by startPreviewTimer and cancelled by
     * stopPreviewPlayer, stopPlayer and onDestroy; onFinish opens the preview-ended dialog.
     */
    private CountDownTimer mPreviewTimer;
    /**
     * Set in onActivityCreated and cast to MainActivity or PlayerActivity wherever the host must
     * close or refocus; it is null before that callback.
     */
    private Context mActivity;
    private PlaybackOverlayFragment overlayFragment;
    AdPlayFragment adPlayFragment;
    private FragmentTransaction fragmentTransaction;
    private UpNextPlayItemFragment upNextPlayItemFragment;

    private Handler mainHandler;

    /**
     * Coarse playback state kept by onFragmentPlayPause and reset to IDLE by showArtwork.
     */
    public enum LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * Main-thread handler that runs the deferred body of startPlayer and the delayed seek-end
     * analytics.
     */
    private final Handler mHandler = new Handler();

    boolean mForeground = false;
    boolean hasPreview = false;

    private int mPlayerType;
    String mUrl = null;
    private String partnercode;
    public ImageView partner_logo;
    FragmentManager fragmentManager;
    FragmentManager frgmtManager;
    FragmentTransaction ft;

    private List mStreamList;
    String artURl = "";
    private String dayCode;

    private String sourceScreen = "";
    /**
     * Target positions in milliseconds built up while a seek key is held; each press starts from
     * the overlay's current time and every tick moves the target by SEEK_TIME.
     */
    private int backwardSeek, forwardSeek;
    /**
     * Index into mStreamList; -1 means not yet chosen, and startPlayer then resolves it from the
     * continue-watch info or to 0. onCompletion adds one to move to the next part, and stopPlayer
     * sets it back to -1.
     */
    private int streamPosition=-1;
    /**
     * Start offset in milliseconds applied in onPrepared; 0 or less means start from the
     * beginning.
     */
    private int seekPosition=0;
    /**
     * Written to the "analyticsAutoPlay" preference so the next analytics session is tagged as
     * auto-played; initAnalytics reads it and then writes false back.
     */
    private boolean autoPlay=false;
    /**
     * One seek step: a key held for four 400 ms ticks moves the target by 40,000 ms.
     */
    private static final int SEEK_TIME = 10000;

    /**
     * Wall-clock time at which rendering began, set on the rendering-start info event; startPlayer
     * and releasePlayer reset it to 0.
     */
    private long startTimeInMillsec = 0;
    /**
     * Ensures a single seek-start analytics event per seek gesture; the first tick sets it and
     * sendOnSeekEndEvent clears it.
     */
    private boolean isSeekStart = false;
    /**
     * The two SeekBar handlers repeat the visual ticks while a key is held; the two SeekTo
     * handlers hold the real seek that follows the last tick.
     */
    private Handler forwardSeekHandler = new Handler();
    private Handler backwardSeekHandler = new Handler();
    private Handler forwardSeekToHandler = new Handler();
    private Handler backwardSeekToHandler = new Handler();
    /**
     * True until the first stream is prepared or renders; while true, play/pause keys and the play
     * icon are ignored. stopPlayer sets it back to true.
     */
    private boolean isInitPlayer = true;
    /**
     * Set by releasePlayer so that the next rendering start re-sends the premium statuses and
     * tells the overlay the player is ready.
     */
    private boolean isReInitPlayer = false;
    /**
     * Set when playback advances to another stream or part without user action; the
     * rendering-start event consumes it like isReInitPlayer.
     */
    private boolean isAutoPlay = false;
    private boolean mDragging;
    private YuppVideoViewInterface mYuppVideoViewInterface;
    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;
    /**
     * Static, so these press flags are shared by every instance; the overlay reads them through
     * isForwardPressed/isRewindPressed, and key-up clears them.
     */
    public static boolean isForwardPressed = false;
    public static boolean isRewindPressed = false;
    /**
     * Only when true does sendPremiumPlayerStatus report to the status service.
     */
    private boolean isDrm = false;
    private String certificate = "";
    private boolean isMute = false;
    private String previewMessage = "";
    /**
     * Keeps playerMaximised from calling playerReady more than once for the same item; startPlayer
     * clears it when it reuses the overlay.
     */
    private boolean isOverlayPlayerReadyCalled = false;
    private boolean isVisibleState = false;
    /**
     * Starts as true, so the player stays held and seek keys are ignored until startPlayer has
     * decided whether an ad plays; it becomes false when there is no ad URL or
     * setPlayerState(false) ends the ad.
     */
    private boolean isAdStarted = true;
    /**
     * Set by onPause while an ad is active, so the next resumePlayer only reopens analytics and
     * leaves playback to the ad flow.
     */
    private boolean isAdPaused = false;
    /**
     * Music-stream volume saved when the mute key silences the device, so the next press can
     * restore it.
     */
    private int streamVolume=0;
    /**
     * While the preview-ended dialog is up, onCompletion must not close the player; the dialog's
     * own handlers clear this.
     */
    private boolean isPreviewPopUpVisible = false;

    private PremierStreamResponse premierResponse;
    /**
     * Position at which the current seek began, paired with the end position in handleSeekEnd.
     */
    private long seekStartPosition = 0;
    /**
     * Carries the repeated status-2 ping scheduled after each successful status-2 report.
     */
    private Handler premierPingHandler = new Handler();

    /**
     * Set once onPrepared runs; setPlayerState(false) starts content at once only when this is
     * true, otherwise it shows the spinner and lets onPrepared start playback.
     */
    boolean isPrepared =false;
    String adTagUriString = null;

    Handler epgChechHandler = new Handler();
    /**
     * Polls checkRequestEPG once a second while a type-1 item plays; removing before re-posting
     * keeps a single pending copy. releaseAnalytics and stopPlayer stop the poll.
     */
    Runnable epgChekRunnable= new Runnable() {
        @Override
        public void run() {
            checkRequestEPG();
            if (epgChechHandler!=null){
                epgChechHandler.removeCallbacks(epgChekRunnable);
                epgChechHandler.postDelayed(epgChekRunnable,1000);
            }
        }
    };
    /**
     * Makes checkRequestEPG ask the host for the next program only once per program; startPlayer
     * and triggerChangeProgramAnalytics clear it.
     */
    boolean programRequested = false;

    /**
     * Receives the result of PlayerUtils.getAutoPlayData started by onCompletion; itemObject here
     * is the list of candidates and response the item that just ended. Every path either opens the
     * next item's detail through the host or ends the player and finishes a PlayerActivity.
     */
    private PlayerUtils.StatusListener autoPlayStatusListener = new PlayerUtils.StatusListener() {
        @Override
        public void onResponseReceived(Object response, Object itemObject) {
            if (isAdded() && itemObject instanceof List) {
                // For an episode list the first episode is played next.
                if (((List) itemObject).size() > 0 && ((List) itemObject).get(0) instanceof TVShowEpisodes) {
                    MediaPlayerFragment.this.itemObject = itemObject;
                    List tvShowEpisodes = (List)MediaPlayerFragment.this.itemObject;
                    YuppLog.e("Auto Playing TVShow","video position :"+0);
                    mFragmentHost.goToDetail(tvShowEpisodes.get(0), sourceScreen, dayCode);
                } else if (((List) itemObject).size() > 0 && ((List) itemObject).get(0) instanceof ProgramEPG) {
                    List programEPGS = (List)itemObject;
                    Object nextEpisode = null;
                    if (MediaPlayerFragment.this.itemObject != null && MediaPlayerFragment.this.itemObject instanceof ProgramEPG) {
                        for (int i = 0; i < programEPGS.size(); i++) {
                            if (((ProgramEPG) programEPGS.get(i)).getId().intValue() == ((ProgramEPG) MediaPlayerFragment.this.itemObject).getId().intValue()) {
                                try {
                                    nextEpisode = programEPGS.get(i+1);
                                } catch (Exception e) {

                                }
                                break;
                            }
                        }
                    } else if (MediaPlayerFragment.this.itemObject != null && MediaPlayerFragment.this.itemObject instanceof EPG) {
                        for (int i = 0; i < programEPGS.size(); i++) {
                            if (((ProgramEPG) programEPGS.get(i)).getId().intValue() == ((EPG) MediaPlayerFragment.this.itemObject).getProgramId().intValue()) {
                                try {
                                    nextEpisode = programEPGS.get(i+1);
                                } catch (Exception e) {

                                }
                                break;
                            }
                        }
                    }
                    // The next program gets the channel name, icon and code from the ended item; a
                    // next program that is not playable ends playback instead.
                    if (response instanceof ProgramEPG) {
                        ProgramEPG programEPG = (ProgramEPG) response;
                        if (nextEpisode != null) {
                            if (((ProgramEPG) nextEpisode).isPlayable()) {
                                ((ProgramEPG) nextEpisode).setChannelName(programEPG.getChannelName());
                                ((ProgramEPG) nextEpisode).setBlackIconUrl(programEPG.getBlackIconUrl());
                                ((ProgramEPG) nextEpisode).setChannelCode(programEPG.getChannelCode());
                            } else {
                                endOfPlayer(false);
                                if (mActivity instanceof PlayerActivity) {
                                    ((PlayerActivity) mActivity).finish();
                                }
                                return;
                            }
                        }
                        // Becomes null when no next program was found, which leads to the exit
                        // branch below.
                        MediaPlayerFragment.this.itemObject = nextEpisode;
                    } else if (response instanceof EPG) {
                        EPG epg = (EPG) response;
                        if (nextEpisode != null) {
                            if (((ProgramEPG) nextEpisode).isPlayable()) {
                                ((ProgramEPG) nextEpisode).setChannelName(epg.getChannelName());
                                ((ProgramEPG) nextEpisode).setBlackIconUrl(epg.getBlackIconUrl());
                                ((ProgramEPG) nextEpisode).setChannelCode(epg.getChannelCode());
                            } else {
                                endOfPlayer(false);
                                if (mActivity instanceof PlayerActivity) {
                                    ((PlayerActivity) mActivity).finish();
                                }
                                return;
                            }
                        }
                        MediaPlayerFragment.this.itemObject = nextEpisode;
                    }
                    if (MediaPlayerFragment.this.itemObject != null) {
                        mFragmentHost.goToDetail(MediaPlayerFragment.this.itemObject, sourceScreen, dayCode);
                    } else {
                        endOfPlayer(false);
                        if (mActivity instanceof PlayerActivity) {
                            ((PlayerActivity) mActivity).finish();
                        }
                    }
                } else {
                    endOfPlayer(false);
                    if (mActivity instanceof PlayerActivity) {
                        ((PlayerActivity) mActivity).finish();
                    }
                }
            } else {
                endOfPlayer(false);
                if (mActivity instanceof PlayerActivity) {
                    ((PlayerActivity) mActivity).finish();
                }
            }
        }

        @Override
        public void artUrl(String url, boolean isTilesUrl) {

        }
    };

    /**
     * Program bounds in milliseconds set by the host; the end time drives checkRequestEPG and the
     * start time is passed on to the overlay.
     */
    long programStartTime = 0;
    long programEndTime = 0;

    // Moves the seek bar forward while the key is held; the actual seek follows after a short delay
    private Runnable forwardSeekBar = new Runnable() {
        @Override
        public void run() {
            // Each tick pushes the real seek 500 ms further out, so the seek runs only 500 ms
            // after the ticks stop on key-up, at the last target reached.
            forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
            forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#forwardSeekBar#forwardSeek :: " + forwardSeek);
            // Clamped to the duration: with a 60,000 ms duration and a target of 55,000 ms, the
            // next tick gives 65,000 and is cut back to 60,000.
            forwardSeek += SEEK_TIME;
            if (player != null && forwardSeek >= player.getDuration()) {
                forwardSeek = player.getDuration();
            }
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#forwardSeekBar#forwardSeek :: " + forwardSeek);
            // The seek bar shows the target while automatic progress is paused, so playback
            // progress does not overwrite it; the seek runnable turns automation back on.
            overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
            overlayFragment.tickle();
            overlayFragment.stopProgressAutomation();
            // The first tick of a gesture records the start position and sends the seek-start
            // event.
            if (!isSeekStart) {
                sendOnSeekStartEvent();
            }
            // Re-posts itself every 400 ms until stopSeekBar removes it on key-up.
            forwardSeekHandler.postDelayed(forwardSeekBar, 400);
        }
    };

    // Moves the seek bar backward while the key is held; the actual seek follows after a short delay
    private Runnable backwardSeekBar = new Runnable() {
        @Override
        public void run() {
            backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
            backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500);
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#backwardSeekBar#run#backwardSeek :: " + backwardSeek);
            // Clamped at zero: from 5,000 ms one step gives -5,000, which becomes 0.
            backwardSeek -= SEEK_TIME;
            if (backwardSeek < 0) {
                backwardSeek = 0;
            }
            YuppLog.e(TAG, "#################################");
            YuppLog.e(TAG, "#backwardSeekBar#run#backwardSeek :: " + backwardSeek);
            overlayFragment.updateSeekBar(backwardSeek, backwardSeek);
            overlayFragment.tickle();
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
            // Seeks only once the duration is known (greater than 0); progress automation restarts
            // either way.
            if (player != null && player.getDuration() > 0) {
                player.seekTo(forwardSeek);
            }
            overlayFragment.startProgressAutomation();
        }
    };

    private Runnable rewindSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getDuration() > 0) {
                player.seekTo(backwardSeek);
            }
            overlayFragment.startProgressAutomation();
        }
    };

    /**
     * Posted 600 ms after a seek ends, reporting the position reached and the recorded start
     * position; a re-post first removes any earlier pending copy.
     */
    private final Runnable runnableSeekBar = new Runnable() {
        @Override
        public void run() {
            if (mUsAnalytics != null) {
                mUsAnalytics.handleSeekEnd(player.getCurrentPosition(), seekStartPosition);
            }
        }
    };

    private boolean isPause = false;

    static {
        // Static initialiser: builds the shared cookie manager once per class load.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    /**
     * Opens a fresh analytics session for the current URL; nothing happens unless analytics, URL
     * and player all exist. The view adapter is rebuilt around the player, attached at once when
     * already playing, or marked unprepared when called before preparation.
     */
    public void initAnalytics(VideoView player,boolean isPlayState){
        if(mUsAnalytics!=null && mUrl!=null && player!=null) {
            YuppLog.e("MediaPlayerFragment"," #initAnalytics");
            if(mYuppVideoViewInterface!=null)
                mYuppVideoViewInterface.cleanup();
            // Type 2 reports the stream index only for multi-stream lists and 0 otherwise; every
            // other type reports -2.
            if(mPlayerType == 2){
                if(mStreamList!=null){
                    if(mStreamList.size() > 1)
                        mUsAnalytics.setStreamPosition(streamPosition);
                    else
                        mUsAnalytics.setStreamPosition(0);
                }else
                    mUsAnalytics.setStreamPosition(0);
            }else
                mUsAnalytics.setStreamPosition(-2);
            // The auto-play flag comes from the preference written before the previous session
            // ended, and is then reset so later sessions count as user-started.
            mUsAnalytics.setContentInfoMetadata(mUrl,sourceScreen,itemObject,PreferenceUtils.instance(mActivity).getBooleanPreference("analyticsAutoPlay"),false,partnercode);
            autoPlay = false;
            PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay",autoPlay);
            mYuppVideoViewInterface = new YuppVideoViewInterface(USAnalytics.getPlayStateMachine(), player);
            mUsAnalytics.createSession();
            if(isPlayState)
                mYuppVideoViewInterface.attachPlayer();
            else
                mYuppVideoViewInterface.setPrepared(false);
            // Type 1 items (the type the dialogs report as live) start the once-a-second
            // program-boundary poll.
            if(mPlayerType == 1){
                //check for current time program info
                if (epgChechHandler == null)
                    epgChechHandler = new Handler();
                epgChechHandler.removeCallbacks(epgChekRunnable);
                epgChechHandler.postDelayed(epgChekRunnable,1000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout and looks up the views and frames used by the rest of the class.
        this.container = inflater.inflate(R.layout.us_fragment_media_player,
                container, false);
        setHasOptionsMenu(true);
        mPlayerBundle = new Bundle();
        setPlayerView(this.container);
        relatedvideotext_id = this.container.findViewById(R.id.relatedvideotext_id);
        autoPlay_layout=this.container.findViewById(R.id.autoplay_frame);
        playIcon = this.container.findViewById(R.id.play_icon);
        muteIcon = this.container.findViewById(R.id.muteIcon);
        progressBar = this.container.findViewById(androidx.media3.cast.R.id.progressBar);
        overlayFrame = this.container.findViewById(R.id.playback_overlay_fragment);
        adFrame = this.container.findViewById(com.evberen.ott.R.id.ad_play_fragment);
        upNextFrame = this.container.findViewById(R.id.up_next_fragment);
        playerPreviewTextView = this.container.findViewById(R.id.preview_msg);
        errorTextView = this.container.findViewById(R.id.error_text_view);
        partner_logo = this.container.findViewById(R.id.partner_logo);
        frgmtManager = getFragmentManager();
        ft = frgmtManager.beginTransaction();
        shouldRestorePosition=false;
        loadAutoplayLayout();
        player_replay = this.container.findViewById(R.id.player_replay);
        player_replay.setVisibility(View.GONE);
        player_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayVideo();
            }
        });
        // Hidden first, then showArtwork resets all playback state through stopPlayer and makes
        // the container visible again.
        this.container.setVisibility(View.INVISIBLE);
        showArtwork("");
        return this.container;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both overloads cast the host to FragmentHost; a host that does not implement it throws
        // ClassCastException here.
        mFragmentHost = (FragmentHost) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity and the analytics instance exist only from this point on.
        mActivity=getActivity();
        mUsAnalytics = USAnalytics.getInstance(mActivity);
    }

    @Override
    public void onDestroy() {
        // Stops every seek runnable so none fires after destruction, reports status 3 and exits
        // through endOfPlayer before stopping the VideoView; stop errors are swallowed.
        super.onDestroy();
        if(playIcon!=null)
            playIcon.setVisibility(View.INVISIBLE);
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
        showProgress(false);
        sendPremiumPlayerStatus((byte) 3);
        endOfPlayer(false);
        if (player != null) {
            try {
                player.stopPlayback();
                stopPreviewPlayer();
            }catch (Exception e){

            }

        }
        if (mPreviewTimer != null) mPreviewTimer.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
        mainHandler = new Handler();
        // Installs the shared cookie manager only when another handler is the default, compared by
        // identity.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        YuppLog.e(TAG,"Fragment state onStart");
        // On API levels above 23 playback resumes here and pauses in onStop; at 23 and below the
        // same work happens in onResume/onPause.
        if (isAdded() && (Util.SDK_INT > 23)) {
            if ((mFragmentHost.getPlayerCurrentState() > 0)) {
                tooglePlayer(true);
                if(mUsAnalytics == null) {
                    if(getValidActivity()!=null)
                        mUsAnalytics =  USAnalytics.getInstance(getValidActivity());
                }
                initAnalytics(player,true);
            }
        }
        isVisibleState = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null) {
            // Online, playback resumes at once; offline, a connectivity receiver waits and calls
            // resumePlayer when the network returns, and onPause unregisters it. The spinner shows
            // in both cases.
            if (Utils.checkForInternet(getActivity())) {
                showProgress(true);
                resumePlayer();
            } else {
                showProgress(true);
                mNetworkChangeReceiver = new NetworkChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                getActivity().registerReceiver(mNetworkChangeReceiver, intentFilter);
            }


            try {
                // When the up-next fragment is showing no content is loading, so the spinner is
                // hidden again.
                Fragment fragment = getFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
                if (fragment != null && fragment instanceof UpNextPlayItemFragment) {
                        showProgress(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * After an ad was interrupted only analytics reopen; otherwise the player restarts here for
     * API levels of 23 and below, or when there is no player.
     */
    private void resumePlayer(){
        playIcon.setVisibility(View.INVISIBLE);
        if (isAdPaused) {
            isAdPaused = false;
            if(mUsAnalytics == null) {
                if(getValidActivity()!=null)
                    mUsAnalytics =  USAnalytics.getInstance(getValidActivity());
            }
            initAnalytics(player,true);
        }else {
            if(isAdded() && (Util.SDK_INT <= 23 || player == null)){
                if ((mFragmentHost.getPlayerCurrentState() > 0)) {
                    tooglePlayer(true);
                    if(mUsAnalytics == null) {
                        if(getValidActivity()!=null)
                            mUsAnalytics = USAnalytics.getInstance(getValidActivity());
                    }
                    initAnalytics(player,true);
                }
            }
            isVisibleState = true;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            // Marks an ad interrupted by the pause so resumePlayer takes its ad branch.
            if (isAdStarted)
                isAdPaused = true;
            if ((Util.SDK_INT <= 23 && mFragmentHost.getPlayerCurrentState() > 0)) {
                tooglePlayer(false);
                releaseAnalytics(true);
            }
        }
        isVisibleState = false;
        if (mNetworkChangeReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mNetworkChangeReceiver);
            } catch (IllegalArgumentException e) {
            }
            mNetworkChangeReceiver = null;
        }
    }

    /**
     * Starts or pauses content only while the host state is non-zero and no ad is active, leaving
     * the ad fragment in charge of playback during ads.
     */
    public void tooglePlayer(boolean isPlayAction) {
        if (player != null && isAdded()) {
            if (mFragmentHost.getPlayerCurrentState() != 0) {
                if (isPlayAction) {
                    playIcon.setVisibility(View.INVISIBLE);
                    Log.e("isAdStarted","isisAdStarted"+ isAdStarted);
                    if (!isAdStarted)
                        player.start();

                } else {
                    if (!isAdStarted)
                        player.pause();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isAdded() && (Util.SDK_INT > 23)) {
            if ((mFragmentHost.getPlayerCurrentState() > 0)) {
                tooglePlayer(false);
                releaseAnalytics(true);
            }
        }
        isVisibleState = false;

    }

    /**
     * Stops the program poll, drops the view adapter and reports either an end chosen by the user
     * or a natural end, each with an ad end at "0". mUsAnalytics is then null, so callers fetch
     * USAnalytics.getInstance again before initAnalytics.
     */
    private void releaseAnalytics(boolean isByUser){
        if(epgChechHandler!=null)
            epgChechHandler.removeCallbacks(epgChekRunnable);
        if(mUsAnalytics!=null) {
            if (mYuppVideoViewInterface !=null)
                mYuppVideoViewInterface.cleanup();
            mYuppVideoViewInterface = null;
            if (isByUser) {
                if(player!=null)
                    mUsAnalytics.handleAdEndedByUser("0");
                mUsAnalytics.handlePlayEndedByUser();
            }else{
                /***
                 * set end of player
                 */
                if(player!=null)
                    mUsAnalytics.handleAdEnd("0");
                mUsAnalytics.handlePlayEnd();
            }
        }
        mUsAnalytics = null;
    }

    /**
     * A null bundle does nothing; otherwise the URI is set and analytics open in the unprepared
     * state, and onPrepared starts playback later.
     */
    private void initializePlayer(Bundle bundle) {
        YuppLog.e(TAG,"#initializePlayer");
        if(bundle == null){
            return;
        }
        if(mUsAnalytics == null) {
            mUsAnalytics =  USAnalytics.getInstance(mActivity);
        }
        play(bundle.containsKey(PLAYER_URL) ? bundle.getString(PLAYER_URL) : "");
        initAnalytics(player,false);
        playerNeedsSource = false;
    }

    /**
     * Restarts the current content from 0, ending the old session as a natural end first; without
     * a player nothing happens.
     */
    public void replayVideo()
    {
        player_replay.setVisibility(View.GONE);
        autoPlay = false;
        if (player != null) {
            player.seekTo(0);
            releaseAnalytics(false);
            releasePlayerForAutoPlay();
            if(mStreamList!=null && mStreamList.size()> 0){
                // Index 0 means the first part plays, and startPlayer skips its continue-watch
                // lookup because the index is no longer -1.
                streamPosition = 0;
                startPlayer(mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode,isDrm,certificate);
            }else
                startPlayer(mUrl, adTagUriString, itemObject, 0, playerResponse, dayCode,isDrm, certificate);
        }
    }

    public void checkRequestEPG(){
        if(itemObject!=null && !programRequested && mPlayerType == 1){
            YuppLog.e(TAG,"SystemTimeInMillis : "+System.currentTimeMillis());
            long currentTime = System.currentTimeMillis()/1000;
            // Whole seconds: it fires from 60 s after the program end on, when the channel detail
            // names the next program. For an end time of 10,000,000 ms it fires from 10,060 s, so
            // a delayed poll still fires.
            if(programEndTime > 0 && currentTime-60 >= programEndTime/1000){
                programRequested = true;
                // Only a MainActivity or PlayerActivity host can fetch the next program; any other
                // host gets nothing.
                if (getValidActivity()!=null && getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()). requestChangeEPG();
                }else  if (getValidActivity()!=null && getActivity() instanceof PlayerActivity){
                    ((PlayerActivity)getActivity()). requestChangeEPG();
                }
            }
        }
    }

    /**
     * Switches analytics and overlay to a new program while the same stream keeps playing: the old
     * session ends, the new one is tagged as auto-played and attached to the running player, and
     * the boundary poll is re-armed.
     */
    public void triggerChangeProgramAnalytics(Object item){
        itemObject  = item;
        overlayFragment.updatePlaybackRow(itemObject);
        overlayFragment.updateRecommendationRow();
        releaseAnalytics(false);
        autoPlay = true;
        PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay",autoPlay);
        programRequested = false;
        if(mUsAnalytics == null) {
            mUsAnalytics =  USAnalytics.getInstance(getValidActivity());
        }
        initAnalytics(player, true);
    }

    private void setPlayerView(View rootView) {

        player = (VideoView) rootView.findViewById(R.id.player_view);

        // Focus goes to the video view so remote keys reach the player screen.
        player.requestFocus();
        player.setKeepScreenOn(true);
    }

    /**
     * Logs the listened position (if more than 1 ms) to the event analytics, then stops, suspends
     * and clears the VideoView and reports status 3. URL, item and bundle are cleared even without
     * a player, and the overlay seek bar is reset.
     */
    private void releasePlayer(){
        if (player != null) {

            YuppLog.e(TAG,"PlayerDuration : " + startTimeInMillsec);
            YuppLog.e(TAG,"sourceScreen : " + sourceScreen);
            YuppLog.e(TAG,"ContentSction : releasePlayer"+ NavigationUtils.getContentSectionCode());
            // A source of "PlayerRelated" is swapped for the overlay's own source unless the
            // section is "Recommended Movies".
            if(overlayFragment!=null && sourceScreen!=null && sourceScreen.equalsIgnoreCase("PlayerRelated") && NavigationUtils.getContentSectionCode() != null && !NavigationUtils.getContentSectionCode().equalsIgnoreCase("Recommended Movies")) {
                sourceScreen = overlayFragment.getScreenSource_Player();
            }
            YuppLog.e(TAG,"sourceScreen ::::: " + sourceScreen);

            if (player.getCurrentPosition()>1) {
                YuppLog.e(TAG,"ContentSction"+ NavigationUtils.getContentSectionCode());
                CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen,NavigationUtils.getSectionPage(), player.getCurrentPosition());
            }
            player.stopPlayback();
            player.suspend();
            try {
                player.setVideoURI(null);
            } catch (Exception e) {

            }
            mUrl = "";
            isReInitPlayer=true;
            sendPremiumPlayerStatus((byte) 3);
        }
        mUrl =null;
        itemObject =null;
        mPlayerBundle =null;
        startTimeInMillsec=0;
        if(overlayFragment!=null){
            overlayFragment.resetSeekBar();
            overlayFragment.stopProgress();
        }
    }

    /**
     * Only stops playback; URL, item and stream list stay so startPlayer can reuse them for the
     * next part.
     */
    public void releasePlayerForAutoPlay() {
        if(player!=null)
            player.stopPlayback();
    }

    private void showToast(int message) {
        showToast(getString(message));
    }

    private void showToast(String message) {
        if(getValidActivity()!=null)
            Toast.makeText(getValidActivity(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * Runs on the UI thread and does nothing when detached; showing an error hides up-next,
     * spinner and overlay and stops overlay progress.
     */
    public void showHideError(boolean isShow, String text){
        if (getValidActivity()!=null)
        getValidActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    upNextFrame.setVisibility(View.GONE);
                    showProgress(false);
                    errorTextView.setVisibility(View.VISIBLE);
                    errorTextView.setText(text);
                    hidePlayerOverlay();
                    if (overlayFragment!= null)
                    overlayFragment.stopProgress();
                }else{
                    errorTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Hides the whole player and shows a stream message dialog whose map values are the strings
     * "true"/"false". Subscribe opens packages and exits only a MainActivity host; sign in, sign
     * up and verify navigate and then close either host; dismissing without a button also closes
     * it.
     */
    public void showErrorPopUP(Object mediaObject, String message, boolean isMobileVerified){
        if(getActivity() != null && isAdded()) {
            if (container != null)
                container.setVisibility(View.GONE);
            HashMap map = new HashMap();
            map.put("dialog_key_stream_is_live",  mPlayerType == 1 ? "true" : "false");
            map.put("dialog_key_stream_is_mobile_verified",  isMobileVerified ? "true" : "false");
            map.put("dialog_key_image_url",  PlayerUtils.getChannelImage(mediaObject));
            map.put("dialog_key_heading", message);
            map.put("dialog_key_set_cancelable", "true");
            NavigationUtils.showDialog(((FragmentActivity) mActivity), DialogType.DIALOG_STREAM_MESSAGE, map, new DialogListener() {
                boolean isActionClicked = false;
                @Override
                public void onButtonClicked(Button view) {
                    // Set before the tag check, so a button with no tag leaves the player open and
                    // a later dismiss does not close it.
                    isActionClicked = true;
                    if (view.getTag() != null) {
                        String tag = ((String) view.getTag());
                        if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_subscribe))) {
                            NavigationUtils.navigateToPackages(MediaPlayerFragment.this.getActivity(), AnalyticsUtils.EVENT_PLAYER);
                            if(mActivity instanceof MainActivity)
                                ((MainActivity)mActivity).exitPlayer();
                            return;
                        } else if(tag.equalsIgnoreCase( getString(R.string.action_sign_in))){
                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,Constants.SOURCE_PLAYER);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK,mbundle);
                            NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), Constants.SOURCE_PLAYER);
                        }else if(tag.equalsIgnoreCase( getString(R.string.action_sign_up))){
                            NavigationUtils.navigateToSignUp(getActivity(), Constants.SOURCE_PLAYER);
                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,Constants.SOURCE_PLAYER);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK,mbundle);
                        } else if(tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_verify))){
                            // A user with a stored mobile number goes to verification, otherwise
                            // to the update-number screen.
                            User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                            if (user.getMobile() != null && !user.getMobile().isEmpty()) {
                                NavigationUtils.navigateToUpdateMobile(MediaPlayerFragment.this.getActivity(), ScreenType.MOBILE_VERIFY, Constants.SOURCE_PLAYER);
                            } else {
                                NavigationUtils.navigateToUpdateMobile(MediaPlayerFragment.this.getActivity(), ScreenType.UPDATE_MOBILE, Constants.SOURCE_PLAYER);
                            }
                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,Constants.SOURCE_PLAYER);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION,mbundle);
                        }
                        if(mActivity instanceof PlayerActivity){
                            ((PlayerActivity)mActivity).finish();
                        }else
                            ((MainActivity)mActivity).exitPlayer();
                        return;
                    }
                }

                @Override
                public void onDismiss() {
                    if(!isActionClicked){
                        if (mActivity instanceof PlayerActivity) {
                            ((PlayerActivity) mActivity).finish();
                        } else {
                            ((MainActivity) mActivity).exitPlayer();
                        }
                    }
                }
            });
        }
    }
    /**
     * Clears the preview flag and cancels the countdown so the preview dialog cannot appear.
     */
    public void stopPreviewPlayer() {
        hasPreview = false;
        if(mPreviewTimer!=null) {
            mPreviewTimer.cancel();
            mPreviewTimer =null;
        }
    }

    /**
     * Full teardown: ad reset, up-next removed, analytics ended as by-user, player released and
     * timers and pings stopped. streamPosition returns to -1 so the next startPlayer again reads
     * the continue-watch index.
     */
    public void stopPlayer() {
        mForeground = false;
        hasPreview = false;
        isInitPlayer=true;
        if (isAdStarted && adPlayFragment != null) {
            adPlayFragment.resetAdPlay();
        }
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
            if (fragment != null && fragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) fragment).removeUpNextFrag();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        releaseAnalytics(true);
        releasePlayer();
        if (mPreviewTimer != null) {
            mPreviewTimer.cancel();
            mPreviewTimer =null;
        }
        streamPosition = -1;
        if (epgChechHandler != null)
            epgChechHandler.removeCallbacks(epgChekRunnable);
        if(premierPingHandler!=null)
            premierPingHandler.removeCallbacks(premierStreamPingRunnable);
    }

    /**
     * Records the dock event and reduces the UI for the small view: smaller error text, no logo,
     * no overlay and no up-next panel.
     */
    public void playerMinimised() {
        AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_DOCK, sourceScreen);
        if(errorTextView.getVisibility() == View.VISIBLE)
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
        partner_logo.setVisibility(View.GONE);
        hidePlayerOverlay();
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
            if (fragment != null && fragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) fragment).showHideUpNextItem(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restores the large UI, calls playerReady at most once per item, and gives focus back to the
     * up-next items using their last key code.
     */
    public void playerMaximised() {
        if(errorTextView.getVisibility() == View.VISIBLE)
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_30_5));
        if (overlayFragment != null && !isOverlayPlayerReadyCalled) {
            overlayFragment.playerReady();
            isOverlayPlayerReadyCalled = true;
        }
        partner_logo.setVisibility(View.VISIBLE);
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
            if (fragment != null && fragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) fragment).showHideUpNextItem(true);
                ((UpNextPlayItemFragment) fragment).requestFocusItems(((UpNextPlayItemFragment)fragment).getKeyCode());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        showPlayerOverlay();
    }

    private void hidePlayerOverlay() {
        overlayFrame.setVisibility(View.GONE);
        if (hasPreview)
            playerPreviewTextView.setVisibility(View.GONE);
    }

    /**
     * Shows the controls only in host state 1, and keeps the overlay frame hidden while an error
     * message is on screen.
     */
    public void showPlayerOverlay() {
        if (mFragmentHost != null && mFragmentHost.getPlayerState() == 1) {
            if (errorTextView.getVisibility() != View.VISIBLE)
                overlayFrame.setVisibility(View.VISIBLE);
            if (overlayFragment != null) {
                overlayFragment.startProgressAutomation();
                overlayFragment.setProgramStartTime(programStartTime);
                overlayFragment.playerReady();
            }
            if (hasPreview)
                playerPreviewTextView.setVisibility(View.VISIBLE);
        }
    }
    public void setProgramStartTime(long startTime){
        programStartTime = startTime;
        if(overlayFragment!=null){
            overlayFragment.setProgramStartTime(programStartTime);
        }
    }
    public void setProgramEndTime(long endTime){
        programEndTime = endTime;
    }

    public void showArtwork(String artUrl) {
        stopPlayer();
        showHideError(false,"");
        container.setVisibility(View.VISIBLE);
        playerPreviewTextView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        mPlaybackState = LeanbackPlaybackState.IDLE;
        player_replay.setVisibility(View.GONE);
        this.artURl = artUrl;
        playerNeedsSource = true;
        mForeground = true;
        try {
            Glide.with(getActivity()).asBitmap().load(artUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                }
            });
        }catch (Exception e){}
    }

    /**
     * time is in seconds: 600 gives a 600,000 ms countdown ticking each second with no tick work;
     * on finish the preview dialog opens if the fragment is still attached.
     */
    public void startPreviewTimer(long time, final String message, final boolean isOTPVerification) {
        setShowPreview(time, message, isOTPVerification);
        mPreviewTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                if (isAdded())
                    showPreviewDialog();
            }
        }.start();
    }

    /**
     * Stores the message, verification flag and duration read later by showPreviewDialog, and
     * shows the preview notice.
     */
    public void setShowPreview(long previewDuration, String message, boolean isOTPVerification) {
        hasPreview = true;
        this.previewMessage = message;
        this.isOTPScreen = isOTPVerification;
        this.previewDuration = previewDuration;

        playerPreviewTextView.setText(message);
        playerPreviewTextView.setVisibility(View.VISIBLE);
    }
    private boolean isOTPScreen;
    private long previewDuration;
    /**
     * Ends the analytics session, logs the position, hides the player and shows the preview-ended
     * dialog, then clears the preview state. The dialog's buttons behave like those in
     * showErrorPopUP.
     */
    private void showPreviewDialog() {
        YuppLog.e(TAG,"#showPreviewDialog");
        isPreviewPopUpVisible = true;
        playerPreviewTextView.setVisibility(View.GONE);
        releaseAnalytics(false);
        if(player.getCurrentPosition()>1) {
            CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());
        }

        // A negative preview length falls back to the full duration in seconds, so 5,400,000 ms
        // gives 5400.
        if(previewDuration < 0)
            previewDuration = player.getDuration()/1000;
        HashMap map = new HashMap();
        map.put("dialog_key_stream_is_live",  mPlayerType == 1 ? "true" : "false");
        map.put("dialog_key_stream_is_mobile_verified",  isOTPScreen ? "true" : "false");
        map.put("dialog_key_image_url", PlayerUtils.getChannelImage(itemObject));
        map.put("dialog_key_heading", getString(R.string.ten_minutes_preview_ended, PlayerUtils.getFormattedDuration( previewDuration+"")));
        map.put("dialog_key_message", previewMessage);
        map.put("dialog_key_set_cancelable", "true");
        if(container!=null)
        container.setVisibility(View.GONE);
        NavigationUtils.showDialog(((FragmentActivity) mActivity), DialogType.DIALOG_STREAM_MESSAGE, map, new DialogListener() {
            boolean isActionClicked = false;
            @Override
            public void onButtonClicked(Button view) {
              isActionClicked =true;
              isPreviewPopUpVisible = false;
                if (view.getTag() != null) {
                    String tag = ((String) view.getTag());
                    if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_subscribe))) {
                        NavigationUtils.navigateToPackages(MediaPlayerFragment.this.getActivity(), AnalyticsUtils.EVENT_PLAYER);
                        if(mActivity instanceof MainActivity)
                            ((MainActivity)mActivity).exitPlayer();
                        return;
                    } else if(tag.equalsIgnoreCase( getString(R.string.action_sign_in))){
                        mbundle=new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,Constants.SOURCE_PLAYER);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK,mbundle);
                        NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), Constants.SOURCE_PLAYER);
                    }else if(tag.equalsIgnoreCase( getString(R.string.action_sign_up))){
                        mbundle=new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,Constants.SOURCE_PLAYER);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK,mbundle);
                        NavigationUtils.navigateToSignUp(getActivity(), Constants.SOURCE_PLAYER);

                    } else if(tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_verify))){
                        User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                        if (user.getMobile() != null && !user.getMobile().isEmpty()) {
                            NavigationUtils.navigateToUpdateMobile(MediaPlayerFragment.this.getActivity(), ScreenType.MOBILE_VERIFY, Constants.SOURCE_PLAYER);
                        } else {
                            NavigationUtils.navigateToUpdateMobile(MediaPlayerFragment.this.getActivity(), ScreenType.UPDATE_MOBILE, Constants.SOURCE_PLAYER);
                        }
                        mbundle=new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,Constants.SOURCE_PLAYER);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION,mbundle);
                    }
                    if(mActivity instanceof PlayerActivity){
                        ((PlayerActivity)mActivity).finish();
                    }else
                        ((MainActivity)mActivity).exitPlayer();
                    return;
                }
            }

            @Override
            public void onDismiss() {
                if(!isActionClicked) {
                    isPreviewPopUpVisible = false;
                    if (mActivity instanceof PlayerActivity) {
                        ((PlayerActivity) mActivity).finish();
                    } else {
                        ((MainActivity) mActivity).exitPlayer();
                    }
                }
            }
        });
        stopPreviewPlayer();
    }

    public void resetPreviewFlag() {
        hasPreview = false;
    }

    public void setTitleText(Object mediaObject){


    }

    public void showHidePlayerLoading(boolean isShow){

    }

    /**
     * Main entry for new content: stores the arguments, resolves the stream index, prepares the
     * overlay, then in a later main-thread message picks the URL and ad URL, opens the ad if any
     * and hands the URL to the player. Does nothing when detached.
     */
    @SuppressWarnings("unchecked")
    public void startPlayer(Object streams, String adUrl, Object item, int seekPosition, Object playerResponse, String dayCode,boolean isDrm,String certificate) {
        YuppLog.e(TAG,"#startPlayer");
        if (!isAdded() || getValidActivity()==null)
            return;
        showHideError(false, "");
        this.isDrm=isDrm;
        this.certificate=certificate;
        programRequested = false;
        this.seekPosition=seekPosition;
        this.dayCode = dayCode;
        if(getValidActivity()!=null)
            getValidActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    overlayFrame.setVisibility(View.GONE);
                }
            });
        // Listeners are set again on every start so this fragment receives the callbacks for the
        // new stream.
        setPlayerListeners();
        startTimeInMillsec = 0;
        // Logs the position reached in the previous content before it is replaced.
        if (player!=null && player.getCurrentPosition()>1) {
            YuppLog.e(TAG,"ContentSction :: "+ NavigationUtils.getContentSectionCode());
            CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen,NavigationUtils.getSectionPage(), player.getCurrentPosition());
        }
        try {
            YuppLog.e(TAG,"Contentsction  ::: "+ NavigationUtils.getContentSectionCode());
            // Recommendation rows change the source screen reported to analytics, taken from the
            // overlay.
            if(NavigationUtils.getContentSectionCode()!=null && NavigationUtils.getContentSectionCode().equalsIgnoreCase("Recommended Episodes") && overlayFragment != null && sourceScreen.equalsIgnoreCase("PlayerRelated")){
                sourceScreen  = overlayFragment.getScreenSource_Player();
            }
            if(overlayFragment!=null && NavigationUtils.getContentSectionCode()!=null && NavigationUtils.getContentSectionCode().equalsIgnoreCase("Recommended Movies")){
                sourceScreen = overlayFragment.source_player_related;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CTAnalyticsUtils.getInstance().mediaplayerEvents(mActivity, NavigationUtils.getContentSectionCode(), item, sourceScreen,NavigationUtils.getSectionPage(), 0);
        // Only an unset index is resolved: a multi-part response with continue-watch part 3 gives
        // index 2, part 0 stays 0, and any failure or single-part response gives 0. Auto-advance
        // and manual switches keep their own index.
        if(streamPosition<=-1) {
            try {
            if (streamPosition == -1 && playerResponse instanceof ChannelStreamResponse && ((ChannelStreamResponse) playerResponse).getIsMultiPartStream()) {
                streamPosition = ((ChannelStreamResponse) playerResponse).getContinueWatchInfo().getSeekInfo().getVodNumber();
                if (streamPosition > 0)
                    streamPosition = streamPosition - 1;
            }
            }catch (Exception e){}


            if(streamPosition==-1)
                streamPosition = 0;
        }
        // The overlay is created and committed once, then updated in place for each new item;
        // commitAllowingStateLoss avoids an exception when state has already been saved.
        if (overlayFragment == null) {
            overlayFragment = new PlaybackOverlayFragment();
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(overlayFrame.getId(), overlayFragment).commitAllowingStateLoss();
            overlayFragment.setData(playerResponse, item);
            overlayFragment.setStreamPosition(streamPosition);
            overlayFragment.setScreenSource_Player(sourceScreen);
            overlayFragment.setPlayer(this);
        } else {
            isOverlayPlayerReadyCalled = false;
            overlayFragment.updatePlayItem(playerResponse, item);
            overlayFragment.setStreamPosition(streamPosition);
            overlayFragment.setPlayer(this);
            overlayFragment.setScreenSource_Player(sourceScreen);
            showPlayerOverlay();
            overlayFragment.tickle();
        }
        overlayFragment.setOnPlayPauseClickedListener(this);
        // The remaining setup runs in a later message on the main handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // A stream list replaces the caller's ad URL with the ad details of the chosen
                // stream.
                adTagUriString = PlayerUtils.replaceTimeStampInAd(item, adUrl);
                itemObject = item;
                MediaPlayerFragment.this.playerResponse = playerResponse;
                mStreamList = null;
                mPlayerType = PlayerUtils.getPlayerType(item);
                if(mPlayerType == 1)
                    PlayerUtils.saveResentChannel(mActivity,item);
                AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAYER, sourceScreen);
                if (streams instanceof String) {
                    mUrl = (String) streams;
                } else if (streams instanceof List) {
                    mStreamList = (List) streams;
                    // streamPosition must be inside the list here; onCompletion and
                    // playStreamFromMultiStream check the size before calling.
                    Stream stream = ((Stream) mStreamList.get(streamPosition));
                    mUrl = stream.getStreamUrl();
                    adTagUriString = PlayerUtils.replaceTimeStampInAd(item, PlayerUtils.getAdUrl(stream.getAdDetails()));
                }

                //Add ifa in ad url
                adTagUriString = PlayerUtils.replaceIFA(mActivity,adTagUriString);
                YuppLog.e(TAG,"#adTagUriString#IFA_REPLACED :: "+ adTagUriString);
                YuppLog.e(TAG,"Stream url"+mUrl);
                // An empty or missing URL shows the unknown-error text and leaves the player
                // unset.
                if (mUrl != null && !mUrl.isEmpty()) {
                    mPlayerBundle = new Bundle();
                    mPlayerBundle.putString(PLAYER_URL, mUrl);
                    // With an ad, openAd sets isAdStarted and the content waits; without one the
                    // flag is cleared so onPrepared starts content at once.
                    if (adTagUriString != null && adTagUriString.length() > 0) {
                        openAd();
                    } else {
                        isAdStarted = false;
                    }
                    // The partner code for analytics comes from whichever of the three response
                    // types was passed.
                    if (playerResponse instanceof StreamResponse) {
                        partnercode = ((StreamResponse) playerResponse).getPartnerCode();
                    } else if (playerResponse instanceof ChannelStreamResponse) {
                        partnercode = ((ChannelStreamResponse) playerResponse).getPartnerCode();
                    } else if (playerResponse instanceof PremierStreamResponse) {
                        partnercode = ((PremierStreamResponse) playerResponse).getStreams().getPartnerCode();
                    }
                    initializePlayer(mPlayerBundle);

                    // In host state 2 focus goes back to the MainActivity.
                    if (mFragmentHost.getPlayerState() == 2)
                        ((MainActivity) mActivity).setRequestFocus();

                } else {
                    showHideError(true, getString(R.string.video_error_unknown_error));
                }
            }
        });
    }

    private void setPlayerListeners() {
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(getOnPreparedListener());
        player.setOnCompletionListener(this);
    }
    private void stopSeekBar() {
        if(forwardSeekHandler!=null && forwardSeekBar!=null) {
            forwardSeekHandler.removeCallbacks(forwardSeekBar);
        }
        if(backwardSeekHandler!=null && backwardSeekBar!=null) {
            backwardSeekHandler.removeCallbacks(backwardSeekBar);
        }
    }
    /**
     * Records the position before the seek moves it, for the seek-end report.
     */
    private void sendOnSeekStartEvent(){
        YuppLog.d(TAG,"#sendOnSeekStartEvent");
        if(mUsAnalytics!= null)
            mUsAnalytics.handleSeekStart(player.getCurrentPosition());
        seekStartPosition = player.getCurrentPosition();

        isSeekStart=true;
    }
    /**
     * The seek-end report is delayed 600 ms and replaces any pending one; the seek analytics event
     * is sent now.
     */
    private void sendOnSeekEndEvent(){
        YuppLog.d(TAG,"#sendOnSeekEndEvent");
        mHandler.removeCallbacks(runnableSeekBar);
        mHandler.postDelayed(runnableSeekBar,600);
        AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_SEEK, sourceScreen);

        isSeekStart=false;
    }

    /**
     * While an ad plays, and for BACK, nothing is handled here and the key goes to the host.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(isAdStarted || keyCode == KeyEvent.KEYCODE_BACK){

        }else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                YuppLog.e(TAG,"#onKeyDown#KEYCODE_DPAD_LEFT");
                // Left/right seek only while playing with a focusable seek bar; otherwise false is
                // returned so the key is not consumed.
                if (player == null || !player.isPlaying() || overlayFragment == null || !overlayFragment.isSeekBarFocusable())
                    return false;

                if (!isRewindPressed) {
                    isRewindPressed = true;
                    backwardSeek = overlayFragment.getCurrentTime();
                }
                overlayFragment.tickle();
                // Only the first key event starts the ticks; repeats are ignored because the
                // runnable repeats itself. A negative delay is clamped to 0 by Handler, so the
                // first tick runs on the next loop pass.
                if (event == null || event.getRepeatCount() == 0)
                    backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                YuppLog.e(TAG,"#onKeyDown#KEYCODE_DPAD_RIGHT");
                if (player == null || !player.isPlaying() || overlayFragment == null || !overlayFragment.isSeekBarFocusable())
                    return false;
                if (!isForwardPressed) {
                   isForwardPressed = true;
                    forwardSeek = overlayFragment.getCurrentTime();
                }
                overlayFragment.tickle();
                if (event == null || event.getRepeatCount() == 0)
                    forwardSeekHandler.postDelayed(forwardSeekBar,-1000);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                // Play/pause is consumed on key-down and acted on in onKeyUp.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                endOfPlayer(true);
                if (mActivity instanceof PlayerActivity) {
                    ((PlayerActivity) mActivity).finish();
                }
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_MEDIA_REWIND){
                YuppLog.e(TAG,"#onKeyDown#KEYCODE_MEDIA_REWIND");
                if (player != null && player.isPlaying() && overlayFragment != null) {
                    if (!isRewindPressed) {
                        isRewindPressed = true;
                        backwardSeek = overlayFragment.getCurrentTime();
                    }
                    overlayFragment.tickle();
                    if (event == null || event.getRepeatCount() == 0)
                        backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                }
                return true;
            }  else if(keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD){
                if (player != null && player.isPlaying() && overlayFragment != null) {
                    if (!isForwardPressed) {
                        isForwardPressed = true;
                        forwardSeek = overlayFragment.getCurrentTime();
                    }
                    overlayFragment.tickle();
                    if (event == null || event.getRepeatCount() == 0)
                        forwardSeekHandler.postDelayed(forwardSeekBar,-1000);
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // For one device ID the volume keys only update the mute icon from the
                // music-stream volume; the key then passes to the host.
                if (DeviceConfiguration.DEVICE_ID == Device.LEBARA) {
                    AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                    if(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0)
                        muteIcon.setVisibility(View.VISIBLE);
                    else
                        muteIcon.setVisibility(View.GONE);
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                if (DeviceConfiguration.DEVICE_ID == Device.LEBARA) {
                    AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                    if(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0)
                        muteIcon.setVisibility(View.VISIBLE);
                    else
                        muteIcon.setVisibility(View.GONE);
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                // Mute toggle for one device ID: a non-zero volume is saved and set to 0;
                // otherwise the saved volume returns, or 10 when none was saved.
                if (DeviceConfiguration.DEVICE_ID == Device.LEBARA) {

                    AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                    if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                        streamVolume  = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        YuppLog.e(TAG,"#streamVolume :: "+streamVolume);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        muteIcon.setVisibility(View.VISIBLE);
                    } else {
                        YuppLog.e(TAG,"#setting#streamVolume :: "+streamVolume);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume > 0 ? streamVolume : 10, 0);
                        muteIcon.setVisibility(View.GONE);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {//Next
                // Channel keys switch channels through the overlay only for the listed device IDs.
                if(DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP|| DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                    if (overlayFragment != null)
                        overlayFragment.selectNextChannel();
                }
            }  else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {//Previous
                if(DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP|| DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                    if (overlayFragment != null)
                        overlayFragment.selectPreviousChannel();
                }
            }
        }
        // Unhandled keys reach the host; if the host reference is missing it is taken again from
        // the attached activity.
        if(mFragmentHost!=null) {
            return mFragmentHost.callSuperOnKeyDown(keyCode, event);
        }else if(isAdded() && getActivity()!=null){
            mFragmentHost = (FragmentHost) getActivity();
            return mFragmentHost.callSuperOnKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * While an ad plays every key goes to the host.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if(isAdStarted){

        }else
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    if (player == null || !player.isPlaying() || overlayFragment == null || !overlayFragment.isSeekBarFocusable())
                        return false;
                    // Key-up stops the ticks, while the pending seek still runs 500 ms after the
                    // last tick; a start event is forced before the end event so a very short
                    // press still reports both.
                    stopSeekBar();
                    isForwardPressed = false;
                    isRewindPressed = false;
                    overlayFragment.updateGoLiveButtonOnSeek();
                    if (!isSeekStart) {
                        sendOnSeekStartEvent();
                    }
                    sendOnSeekEndEvent();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (overlayFragment != null) {
                        overlayFragment.tickle();
                        overlayFragment.requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    YuppLog.d(TAG,"#onKeyUp:: KEYCODE_MEDIA_PLAY_PAUSE");
                    // Acts only after the first stream is prepared: a playing player gets the
                    // pause event and the play icon, and the overlay is told the new state.
                    if (player != null && !isInitPlayer) {
                        sendPlayPauseEvent(player.isPlaying());
                        playIcon.setVisibility(player.isPlaying() ? View.VISIBLE : View.GONE);
                        overlayFragment.togglePlayback(!player.isPlaying());
                        return true;
                    }
                    // Not handled, so the break leads to the host call below the switch.
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    YuppLog.d(TAG,"#onKeyUp:: KEYCODE_MEDIA_PLAY");
                    // On one device ID the play key toggles like play/pause; elsewhere it only
                    // resumes a paused player.
                    if (DeviceConfiguration.DEVICE_ID == Device.APFIBER) {
                        YuppLog.d(TAG,"#onKeyUp:: KEYCODE_MEDIA_PLAY_PAUSE");
                        if (player != null && !isInitPlayer) {
                            sendPlayPauseEvent(player.isPlaying());
                            playIcon.setVisibility(player.isPlaying() ? View.VISIBLE : View.GONE);
                            overlayFragment.togglePlayback(!player.isPlaying());
                            return true;
                        }
                    } else {
                        if (overlayFragment != null && player != null) {
                            if (!player.isPlaying() && !isInitPlayer) {
                                sendPlayPauseEvent(player.isPlaying());
                                playIcon.setVisibility(View.GONE);
                                overlayFragment.togglePlayback(true);
                            }
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                    YuppLog.d(TAG,"#onKeyUp:: KEYCODE_MEDIA_PAUSE");
                    if (overlayFragment != null && player != null && player.isPlaying() && !isInitPlayer) {
                        sendPlayPauseEvent(player.isPlaying());
                        playIcon.setVisibility(View.VISIBLE);
                        overlayFragment.togglePlayback(false);
                    }
                }
                return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if(player != null && player.isPlaying() && overlayFragment != null) {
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
                default:
                    if (mFragmentHost == null)
                        if (isAdded() && getActivity() != null) {
                            mFragmentHost = ((FragmentHost) getActivity());
                            return mFragmentHost.callSuperOnKeyUp(keyCode, event);
                        } else
                            return true;
                    else
                        return mFragmentHost.callSuperOnKeyUp(keyCode, event);
            }
        if(mFragmentHost!=null) {
            return mFragmentHost.callSuperOnKeyUp(keyCode, event);
        }else if(isAdded() && getActivity()!=null){
            mFragmentHost = ((FragmentHost) getActivity());
            return mFragmentHost.callSuperOnKeyUp(keyCode, event);
        }
        return true;
    }

    //PlayerInterface
    @Override
    public long getCurrentPosition() {
        // Zero or negative positions are reported as 0.
        return player != null && player.getCurrentPosition() > 0 ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // A non-positive duration is reported as 1, and 0 only when there is no player.
        return player != null ? player.getDuration()>0 ?player.getDuration():1 : 0;
    }

    @Override
    public long getBufferedPosition() {
        // The VideoView gives a buffer percentage from 0 to 100, not a position in milliseconds.
        return player != null ? player.getBufferPercentage() : 0;
    }

    @Override
    public void seekTo(long newPosition) {
        // Converted to int through its text; a value beyond the int range throws
        // NumberFormatException.
        if (player != null)
            player.seekTo(Integer.parseInt("" + newPosition));
    }

    @Override
    public void seekToDefaultPosition() {
        if (player != null) {
            player.seekTo(0);
        }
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
    public boolean isCurrentWindowDynamic() {
        return false;
    }

    @Override
    public int getDayCode() {
        try {
            // A null or non-numeric day code gives -1.
            return Integer.parseInt(this.dayCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onFragmentPlayPause(int position, Boolean playPause) {
        // Position 0, or a state already IDLE, resets the state to IDLE before the request is
        // applied.
        if (position==0||mPlaybackState==LeanbackPlaybackState.IDLE)
            mPlaybackState = LeanbackPlaybackState.IDLE;
        if (player == null)
            return;
        YuppLog.e(TAG,"#onFragmentPlayPause::"+player.isPlaying());
        if (playPause) {
            // Play is ignored while an ad is active, but pause always applies.
            if(isAdStarted){

            }else {
                mPlaybackState = LeanbackPlaybackState.PLAYING;
                player.start();
            }
        } else {
            mPlaybackState = LeanbackPlaybackState.PAUSED;
            player.pause();
        }
    }

    private void pauseContent() {
        if(player != null && player.isPlaying()){
            player.pause();
            isPause = true;
        }
    }

    public void showPlayerController(Boolean playPause) {
        if (playPause)
            showPlayerOverlay();
        else {
            hidePlayerOverlay();
        }
    }


    /**
     * true pauses content and hides the spinner for the ad; false removes the ad views and
     * fragment and starts content if prepared, otherwise shows the spinner and onPrepared starts
     * it. Any exception is swallowed.
     */
    public void setPlayerState(Boolean isAdPlayState) {
        YuppLog.e(TAG,"#setPlayerState#isPause :: "+isAdPlayState);
        try {
            isAdStarted = isAdPlayState;
            if (isAdPlayState) {
                pauseContent();
                showProgress(false);
            } else {
                adFrame.removeAllViews();
                adFrame.setVisibility(View.GONE);
                if (null != adPlayFragment) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(adPlayFragment).commitAllowingStateLoss();
                }
                if(isPrepared)
                    player.start();
                else
                    showProgress(true);
                Boolean.valueOf(false);
            }
        }catch (Exception e){}
    }


    /**
     * Maps ad status strings to analytics calls; every status except the start also returns focus
     * to the MainActivity in host state 2.
     */
    public void setAdStatus(String adStatus) {
        YuppLog.e(TAG,"#setAdStatus#adStatus :: "+adStatus);
        switch (adStatus) {
            case "onAdStarted":
                if (mUsAnalytics != null)
                    mUsAnalytics.handleAdStart(AdPosition.PREROLL);
                break;
            case "onAdException":
            case "onAdError":
                if (mUsAnalytics != null)
                    mUsAnalytics.handleAdError(adStatus);
                if (mFragmentHost.getPlayerState() == 2)
                    ((MainActivity) mActivity).setRequestFocus();
                break;
            case "onAdSkipped":
                if (mUsAnalytics != null)
                    mUsAnalytics.handleAdSkipped("0");
                if (mFragmentHost.getPlayerState() == 2)
                    ((MainActivity) mActivity).setRequestFocus();
                break;
            case "onAdCompleted":
                if (mUsAnalytics != null)
                    mUsAnalytics.handleAdEnd("0");
                if (mFragmentHost.getPlayerState() == 2)
                    ((MainActivity) mActivity).setRequestFocus();
                break;
            default:

                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("TAG", "Player error: " + what + " extra : " + extra);
        AnalyticsUtils.getInstance().trackPlayerErrorEvents(mPlayerType, itemObject, mUrl, "Extra_"+extra, "ErrorCode_"+what);
        showProgress(false);
        showHideError(true,getResources().getString(android.R.string.VideoView_error_text_unknown));
        if (overlayFragment != null && mFragmentHost != null && mFragmentHost.getPlayerState() == 1) {
            try {
                getFragmentManager().beginTransaction()
                        .replace(overlayFrame.getId(), overlayFragment).commitAllowingStateLoss();
                overlayFrame.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("TAG", "mp : " + mp);
        YuppLog.e(TAG,"#onCompletion#hasPreview :: "+hasPreview);
        player.setOnErrorListener(this);
        // Moves to the next part before the cases below are checked.
        streamPosition++;
        if(overlayFragment!=null)
            overlayFragment.stopProgress();
        // Cases in order: a preview ends in its dialog; a next part in the list plays from 0
        // (three parts at index 0 → 1 < 3, and after the third 3 is not < 3); programs fetch their
        // successor; episodes open up-next; anything else exits.
        if (hasPreview) {
            showPreviewDialog();
            releaseAnalytics(false);
        } else if (mStreamList != null && streamPosition < mStreamList.size()) {
            releaseAnalytics(false);
            releasePlayerForAutoPlay();
            isAutoPlay = true;
            autoPlay = true;
            PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay",autoPlay);
            startPlayer(mStreamList,adTagUriString,itemObject, 0, playerResponse,dayCode,isDrm,certificate);
        } else if (itemObject != null && (itemObject instanceof ProgramEPG || itemObject  instanceof EPG)) {
            forwardSeek = 0;
            backwardSeek = 0;
            isAutoPlay = true;
            releaseAnalytics(false);
            autoPlay = true;
            PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay",autoPlay);
            if (dayCode != null) {
                // A missing day code is passed as -1.
                PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, Integer.parseInt(dayCode), getActivity());
            } else {
                PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, -1, getActivity());
            }
        } else if(itemObject != null && itemObject instanceof TVShowEpisodes){
            releaseAnalytics(false);
            hidePlayerOverlay();
            showProgress(false);
            openUpNextPlayItemFragment(itemObject);

        } else {
            // The player is not closed while the preview dialog is showing.
            if(!isPreviewPopUpVisible)
                endOfPlayer(false);
            if (!isPreviewPopUpVisible) {
                if(mActivity instanceof PlayerActivity) {
                    ((PlayerActivity) mActivity).finish();
                }
            }
        }
    }

    /**
     * Analytics and the player are touched only when a player exists, while the host's exitPlayer
     * is always called.
     */
    private void endOfPlayer(boolean isByUser) {
        YuppLog.e(TAG,"#endOfPlayer#endByUser :: "+isByUser);
        showProgress(false);
        if (player != null) {
            releaseAnalytics(isByUser);
            player.stopPlayback();
            sendPremiumPlayerStatus((byte) 3);
        }
        showControls();
        mFragmentHost.exitPlayer();
    }

    public void showProgress(boolean visible) {
        if (progressBar != null)
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        YuppLog.e(TAG,"#onInfo#what :: "+what+" #extra :: "+extra);
        switch (what) {
            // First frame: the seek ticks stop and the spinner hides; while an ad is active
            // nothing further happens.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                forwardSeekHandler.removeCallbacks(forwardSeekBar);
                backwardSeekHandler.removeCallbacks(backwardSeekBar);
                showProgress(false);
                if (isAdStarted)
                    break;
                startTimeInMillsec = System.currentTimeMillis();
                // The first render marks the overlay ready, starts it playing and sends status 1
                // then 2, which with DRM also starts the status ping.
                if (isInitPlayer) {
                    if (mFragmentHost.getPlayerState() == 1 && overlayFragment != null) {
                        overlayFragment.playerReady();
                        isOverlayPlayerReadyCalled = true;
                        overlayFragment.togglePlayback(true);
                        overlayFragment.tickle();
                    }
                    sendPremiumPlayerStatus((byte) 1);
                    sendPremiumPlayerStatus((byte) 2);
                    isInitPlayer = false;

                }
                // A render after auto-advance or re-initialisation repeats the readiness and
                // status steps but leaves the overlay's play state alone.
                if (isAutoPlay || isReInitPlayer) {
                    if (mFragmentHost.getPlayerState() == 1 && overlayFragment != null) {
                        overlayFragment.playerReady();
                        isOverlayPlayerReadyCalled = true;

                    }
                    sendPremiumPlayerStatus((byte) 1);
                    sendPremiumPlayerStatus((byte) 2);
                    isAutoPlay = false;
                    isReInitPlayer = false;
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if(!isAdStarted)
                    showProgress(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                showProgress(false);
                break;
            // For these two info codes only one device ID hides the spinner.
            case 703:
            case 705:
                if(DeviceConfiguration.DEVICE_ID == Device.APFIBER){
                    showProgress(false);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Content starts only with no ad active and the container visible; otherwise
     * setPlayerState(false) starts it later. The stored seekPosition is applied after start.
     */
    private MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                YuppLog.e(TAG,"#getOnPreparedListener#onPrepared#isInitPlayer :: "+isInitPlayer);
                mMediaPlayer = mp;
                isPrepared =true;
                isInitPlayer = false;
                if (mFragmentHost.getPlayerState() == 1 && overlayFragment != null) {
                    overlayFrame.setVisibility(View.VISIBLE);
                    overlayFragment.togglePlayback(true);
                }
                Log.e("Player","isAdStarted"+ isAdStarted);
                if (!isAdStarted && container.getVisibility() == View.VISIBLE)
                    mp.start();
                if(seekPosition>0){
                    mMediaPlayer.seekTo(seekPosition);
                }
                playIcon.setVisibility(View.GONE);

                if(DeviceConfiguration.DEVICE_ID == Device.LEBARA) {
                    AudioManager am = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                    if(am.getStreamVolume(AudioManager.STREAM_MUSIC)==0)
                        muteIcon.setVisibility(View.VISIBLE);
                    else
                        muteIcon.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * A null URL is ignored; setVideoURI begins preparation, which ends in onPrepared.
     */
    public void play(String url) {
        YuppLog.e(TAG,"#play");
        if (player != null ) {
            if(url!=null)
                player.setVideoURI(Uri.parse(url));
        }
    }

    /**
     * Sets isAdStarted before the ad fragment exists, so content held back from onPrepared stays
     * paused until setPlayerState(false).
     */
    public void openAd() {
        YuppLog.e(TAG,"#openAd");
        if (isAdded()) {
            isAdStarted = true;
            adPlayFragment = new AdPlayFragment();
            fragmentTransaction = getFragmentManager().beginTransaction();
            adFrame.setVisibility(View.VISIBLE);
            fragmentTransaction.replace(adFrame.getId(), adPlayFragment).commitAllowingStateLoss();
            YuppLog.e(TAG,"adURL= " + adTagUriString);
            adPlayFragment.setData(adTagUriString, 30);
        }
    }

    /**
     * Continue restarts the host's interaction handler, any other button closes the player, and a
     * dismiss without a button counts as continue.
     */
    public void showPlayerInteractionDialog() {
        YuppLog.e(TAG,"#startPlayerInteraction");
        try{
            HashMap map = new HashMap();
            if(getValidActivity()!=null && isAdded()) {
                NavigationUtils.showDialog(((FragmentActivity) getValidActivity()), DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE, map, new DialogListener() {
                    boolean isActionClicked = false;

                    @Override
                    public void onButtonClicked(Button view) {
                        if (isAdded()) {
                            isActionClicked = true;
                            if (view.getTag().equals(getString(R.string.action_continue_watching))) {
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
                        if (isAdded()) {
                            if (!isActionClicked) {
                                if (mActivity instanceof PlayerActivity)
                                    ((PlayerActivity) mActivity).startPlayerInteractionHandler();
                                else
                                    ((MainActivity) mActivity).startPlayerInteractionHandler();
                            }
                        }
                    }
                });
            }
        }catch (Exception e){}
    }

    /**
     * Supplies the ping interval read after each successful status-2 report.
     */
    public void sendPremiumStreamStatus(PremierStreamResponse passedResponse) {
        this.premierResponse = passedResponse;
    }

    private Runnable premierStreamPingRunnable = new Runnable() {
        @Override
        public void run() {
            sendPremiumPlayerStatus((byte) 2);
        }
    };

    /**
     * Only DRM streams report, using the day code as id. A successful status 2 schedules another
     * status 2 after the ping interval when it is above 0, so pings repeat until stopPlayer
     * removes them; premierResponse must be set first.
     */
    private void sendPremiumPlayerStatus(final byte statusCode) {
        if (isDrm) {
            YuppTVSDK.getInstance().getStatusManager().sendStreamStatus(dayCode, String.valueOf(statusCode),
                    new StatusManager.StatusCallback<StatusResponse>() {
                        @Override
                        public void onSuccess(StatusResponse passedResponse) {
                            if (statusCode == 2) {
                                if (premierResponse.getPingIntervalInMillis() > 0) {
                                    premierPingHandler.removeCallbacks(premierStreamPingRunnable);
                                    premierPingHandler.postDelayed(premierStreamPingRunnable, premierResponse.getPingIntervalInMillis());
                                }
                            }
                            YuppLog.e("SendStream", " response :" + passedResponse.getMessage());
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            YuppLog.e("SendStream", "error :" + error.getMessage());
                        }
                    });
        }
    }
    /**
     * The play icon changes only when paused, with no ad, no auto-advance and no first start
     * pending.
     */
    @Override
    public void togglePlayPauseIconVisibility(int visible) {
        if(player!=null && !player.isPlaying() && !isAdStarted && !isAutoPlay && !isInitPlayer )
            playIcon.setVisibility(visible);
    }

    /**
     * An index outside the list is stored but nothing else happens; a valid index ends the session
     * as by-user, logs the position and starts that part from 0, and startPlayer keeps the index
     * because it is no longer -1.
     */
    @Override
    public void playStreamFromMultiStream(int streamPosition) {
        this.streamPosition = streamPosition;
        playIcon.setVisibility(View.INVISIBLE);
        if (mStreamList != null && this.streamPosition < mStreamList.size()) {
            releaseAnalytics(true);
            if(player!=null && player.getCurrentPosition()>1) {
                CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());
            }
            releasePlayerForAutoPlay();
            isAutoPlay = true;
                startPlayer(mStreamList,adTagUriString,itemObject, 0, playerResponse,dayCode,isDrm,certificate);
        }
    }

    /**
     * Returns the activity only while the fragment is attached, otherwise null.
     */
    private Activity getValidActivity(){
        if(getActivity()!=null && isAdded()){
            return getActivity();
        }
        return null;
    }
    /**
     * A null caption hides the subtitle text.
     */
    public void onTimedText(Caption text)
    {
        if (text == null)
        {
            subtitleText.setVisibility(View.INVISIBLE);
            return;
        }
        subtitleText.setText(Html.fromHtml(text.content));
        subtitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Creates "sample.srt" in the app's external files directory; any failure, such as the
     * directory being unavailable, gives null.
     */
    public File getExternalFile() {
        try {
            File file = new File(getActivity().getExternalFilesDir(null).getPath() + "/sample.srt");
            file.createNewFile();
            return file;
        } catch (Exception exception) {
            Log.e(TAG, "exception in file creation");
        }
        return null;
    }

    /**
     * Every 100 ms while playing, captions are checked in order: each one already ended hides the
     * text, and the first one containing the position shows and stops the scan. With [0–2000] and
     * [3000–5000] at 2500 ms the text hides; at 3500 ms the second caption shows.
     */
    private Runnable subtitleProcessesor = new Runnable() {
        @Override
        public void run() {

            if (player != null && player.isPlaying() ) {
                int milliSecond = player.getCurrentPosition(); //use miliseconds
                for (Caption caption : srt.captions.values()) {
                    if (milliSecond >= caption.start.mseconds && milliSecond <= caption.end.mseconds) {
                        onTimedText(caption);
                        break;
                    } else if (milliSecond > caption.end.mseconds) {
                        onTimedText(null);
                    }
                }
            }
            // Re-posts itself whether or not the player is playing.
            subtitleDisplayHandler.postDelayed(this, 100);
        }
    };
    private Handler subtitleDisplayHandler=new Handler();


    /**
     * The argument is the state before the toggle, so true sends the pause event and false the
     * play event.
     */
    private void sendPlayPauseEvent(boolean isPlay){
        if(!isPlay){
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAY, sourceScreen);
        }else{
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PAUSE, sourceScreen);
        }
    }
    //autoplay
    public void openUpNextPlayItemFragment(Object item){
        if(upNextPlayItemFragment==null){
            upNextPlayItemFragment  = new UpNextPlayItemFragment();
        }
        upNextFrame.setVisibility(View.VISIBLE);
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(upNextFrame.getId(), upNextPlayItemFragment,"UpNextPlayItemFragment").commitAllowingStateLoss();
        Bundle bundle  = new Bundle();
        bundle.putInt(Constants.ITEM_CODE,dayCode!=null?Integer.parseInt(dayCode):0);
        bundle.putParcelable(Constants.ITEM,(Parcelable) item);
        bundle.putString(Constants.SCREEN_SOURCE,sourceScreen);
        upNextPlayItemFragment.setArguments(bundle);
    }

    /**
     * Resumes playback once connectivity returns and unregisters itself; a later onPause
     * unregister attempt throws IllegalArgumentException, which onPause catches.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context con, Intent intent) {
            try {
                if (Utils.checkForInternet(con)) {
                    showProgress(false);
                    resumePlayer();
                    if (mNetworkChangeReceiver != null)
                        con.unregisterReceiver(mNetworkChangeReceiver);
                }
            } catch (Exception e) {
            }
        }
    }

    private void loadAutoplayLayout() {
    }
    private void showControls(){
    }
    private void updateButtonVisibilities(){
    }

    /**
     * Parses the bundled SRT resource off the main thread into srt; on success the captions loop
     * starts on the subtitle handler.
     */
    public class SubtitleProcessingTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                InputStream s= getResources().openRawResource(R.raw.vsshort_de);
                FormatSRT formatSRT = new FormatSRT();
                srt = formatSRT.parseFile("sample.srt", s);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,"error in downloadinf subs");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            subtitleText.setText("Loading subtitles..");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (srt !=null) {
                subtitleText.setText("");
                Toast.makeText(getActivity(),"subtitles loaded!!",Toast.LENGTH_SHORT).show();
                subtitleDisplayHandler.post(subtitleProcessesor);
            }
            super.onPostExecute(aVoid);
        }
    }
}
