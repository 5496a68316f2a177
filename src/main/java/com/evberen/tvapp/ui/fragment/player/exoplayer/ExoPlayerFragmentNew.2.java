package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import com.google.common.collect.ImmutableList;
import com.evberen.androidtv.R;
import com.evberen.fastinterface.NewEpgFragment;
import com.evberen.tvapp.YuppApplication;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.enums.Device;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.Objects;

public class ExoPlayerFragmentNew extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    public NewEpgFragment epgFragment;
    public ImageView partner_logo;
    public String TAG = getClass().getSimpleName();
    View container;
    public FrameLayout mFrameLayout;
    private FrameLayout overlayFrame;
    private AudioEventManager audioEventManager;
    private Context mActivity;
    private FrameLayout upNextFrame;
    private LoadingScaly progressBar;
    private ImageView playIcon, channelIcon;
    private AppCompatTextView timerText;
    private RelativeLayout rlNoCatchup;
    private ConstraintLayout noCatchupAvailablePopup;
    private TextView playerPreviewTextView, errorTextView, relatedvideotext_id;
    private SubtitleView mSubtitleView;
    private Button playerSettings;
    private CustomTrackSelectionDialogBuilder build;

    private Handler adHandler;


    private Bundle mPlayerBundle;
    private CountDownTimer mPreviewTimer;
    /**
     * variables for Player
     */
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    public DefaultTrackSelector trackSelector;
    ExoPlayer exoPlayer;
    public ExoPlayer player;
    PlayerView exoPlayerView;
    public PlayerView simpleExoPlayerView;
    private Handler mainHandler;
    private PreferenceUtils mPreferenceUtils;
    private FragmentHost mFragmentHost;
    private Handler forwardSeekHandler = new Handler();
    private Handler backwardSeekHandler = new Handler();
    private Handler forwardSeekToHandler = new Handler();
    private Handler backwardSeekToHandler = new Handler();
    private long seekPosition = 0;
    private boolean isInitPlayer = true;
    private boolean isReInitPlayer = false;
    private boolean shouldRestorePosition;

    private DataSource.Factory mediaDataSourceFactory;

    private AudioManagerAudioDeviceCallback mAudioManagerAudioDeviceCallback;
    // Toggles playback when HDMI audio is plugged or unplugged
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            YuppLog.e(TAG, "####ACTION_HDMI_AUDIO_PLUG ::: " + str);
            if ("android.media.action.HDMI_AUDIO_PLUG".equals(str)) {
                // Plug state 1 means HDMI audio was connected.
                YuppLog.d(TAG, "@@@ ACTION_HDMI_AUDIO_PLUG ::: " + intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1));
                // A missing extra gives -1, which lands in the else branch and is handled like an
                // unplug.
                int i = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                if (i == 1) {
                    togglePlayer(false);
                } else {
                    togglePlayer(true);
                }
            }
        }
    };
    FragmentManager frgmtManager;
    FragmentTransaction ft;

    private FrameLayout adFrameLayout;
    FragmentManager fragmentManager;
    JioAdsManager jioAdsManager;
    private FragmentTransaction fragmentTransaction;

    public MappingTrackSelector.MappedTrackInfo newMappedTrackInfo;

    private boolean skipAd = false;
    private boolean isIndia = false;
    private CountDownTimer goToLiveCountDownTimer = null;


    private boolean isJioAdFailed = true;


    /**
     * Clearing the failure flag before loading marks the JioAds ad as usable.
     */
    @Override
    public void onAdPrepared() {
        isJioAdFailed = false;
        jioAdsManager.loadJioAdsFromNewExo(adFrameLayout);
    }


    private static final CookieManager DEFAULT_COOKIE_MANAGER;


    /**
     * These static fields are shared by every instance and keep their values between playbacks.
     * Most default to "-1", while isPromotional defaults to "0".
     */
    public static String channelId = "-1";
    public static String channelName = "-1";
    public static String contentType = "-1";
    public static String programId = "-1";
    public static String programName = "-1";
    public static String seasonNumber = "-1";
    public static String episodeNumber = "-1";
    public static String category = "-1";
    public static String subCategory = "-1";
    public static String genre = "-1";
    public static String glang = "-1";
    public static String gip = "-1";
    public static String isp = "-1";
    public static String gcon = "-1";
    public static String gren = "-1";
    public static String gcity = "-1";
    public static String epgStartTime = "-1";
    public static String epgEndTime = "-1";
    public static String isPromotional = "0";
    public static String vodStreamPosition = "-1";
    public static String productName = "evberen";

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them.
        // This manager is static, so all instances share one cookie store.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private FrameLayout epgoverlay;
    public static boolean isForwardPressed = false;
    public static boolean isRewindPressed = false;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement FragmentHost.
        mFragmentHost = (FragmentHost) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isIndia is taken only from PlayerActivity. Any other host gets false, which hides the
        // EPG overlay in onResume.
        if (requireActivity() instanceof PlayerActivity) {
            isIndia = ((PlayerActivity) requireActivity()).isIndia;
        } else {
            isIndia = false;
        }
        YuppLog.e("isIndia", isIndia + "  Exo");
        fragmentManager = this.getParentFragmentManager();

        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        adHandler = new Handler();
        // CookieHandler.setDefault is process-wide, so it replaces the handler for every
        // HttpURLConnection in the app. The identity check installs the shared manager only once,
        // however many fragments are created.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

    }

    /**
     * Releases the promo player before building the main one, so two players never decode at the
     * same time. It then swaps visibility back to the main player view.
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
     * Plays the promo on a separate player and view, with the main player view hidden. An error,
     * the end of the promo, or any exception during setup all lead to initializeAfterPromURL, so
     * main content starts in every case.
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

            // With the controller off, the promo cannot be paused or skipped with player controls.
            exoPlayerView.setUseController(false);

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
                            // Playback starts only once the promo is ready. The player is never
                            // set to play before this point.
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
            exoPlayerView.setPlayer(exoPlayer);
            exoPlayer.setMediaItem(videoSource);
            exoPlayer.prepare();
        } catch (Exception e) {
            YuppLog.e("TAG", "Error : " + e.toString());
            initializeAfterPromURL();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        this.container = inflater.inflate(R.layout.us_exoplayer, container, false);
        setHasOptionsMenu(true);

        mPlayerBundle = new Bundle();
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

        // The root view starts invisible. It is not made visible anywhere in onCreateView, so
        // something else has to reveal it.
        this.container.setVisibility(View.INVISIBLE);

        simpleExoPlayerView.setUseArtwork(true);

        return this.container;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mPreferenceUtils = PreferenceUtils.instance(this.mActivity = getActivity());
        audioEventManager = new AudioEventManager(mActivity);

    }

    @Override
    public void onStart() {
        super.onStart();
        YuppLog.e(TAG, "Fragment state onStart");
        if (isAdded()) {
            // On API above 23 the player is built in onStart and released in onStop. On 23 and
            // below onResume and onPause do this instead. Both pairs must use the same SDK split,
            // or the player is built twice or never released.
            if ((Util.SDK_INT > 23) && mFragmentHost.getPlayerCurrentState() > 0) {
                isInitPlayer = true;
                initializePlayer(mPlayerBundle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        YuppLog.e(TAG, "Fragment state onResume");
        registerAudioFocus();
        playIcon.setVisibility(View.INVISIBLE);
        if (isAdded()) {
            // The player == null check also rebuilds on newer APIs when onStart skipped setup or
            // the player was released without a stop.
            if ((Util.SDK_INT <= 23 || player == null) && mFragmentHost.getPlayerCurrentState() > 0) {
                initializePlayer(mPlayerBundle);
            }
        }
        /**
         * Toggling Audio according to audio device changes
         */
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            registerAudioPlugV21(true);
            registerAudioPlugV23(true);
        }


        if (isIndia) {
            // The EPG fragment is added only once. Later resumes only hide it.
            // commitAllowingStateLoss lets the add go through even after state has been saved.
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

    private void registerAudioPlugV23(boolean register) {
        if (Build.VERSION.SDK_INT >= 23) {
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            if (register) {
                mAudioManagerAudioDeviceCallback = new AudioManagerAudioDeviceCallback();
                // A null handler delivers callbacks on the main looper. onAudioDevicesAdded also
                // fires at registration with the devices already connected, so registering here
                // calls togglePlayer(false) once straight away.
                audioManager.registerAudioDeviceCallback(mAudioManagerAudioDeviceCallback, null);
            } else {
                // Unregisters the instance created by the last register call. On FireTV, onResume
                // registers and onPause unregisters, so calls must stay paired.
                audioManager.unregisterAudioDeviceCallback(mAudioManagerAudioDeviceCallback);
            }
        }
    }

    public void registerAudioPlugV21(boolean register) {
        if (register) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.action.HDMI_AUDIO_PLUG");
            // mActivity is set in onViewCreated, which runs before onResume, the only place that
            // registers.
            mActivity.registerReceiver(eventReceiver, intentFilter);
        } else {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so this must follow a matching register.
            mActivity.unregisterReceiver(eventReceiver);
        }
    }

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
            if ((Util.SDK_INT <= 23) && mFragmentHost.getPlayerCurrentState() > 0) {
                if (player != null) {
                    // getContentPosition excludes ad time, so seekPosition is a position within
                    // the main content. skipAd is set only when no ad was playing, so an
                    // interrupted ad can still run after re-initialisation.
                    seekPosition = player.getContentPosition();
                    if (!player.isPlayingAd()) {
                        skipAd = true;
                    }
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                }
                releaseAnalytics(true);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        YuppLog.e(TAG, "Fragment state onStop");
        if (isAdded()) {
            if ((Util.SDK_INT > 23) && mFragmentHost.getPlayerCurrentState() > 0) {
                if (player != null) {
                    // Same save-and-release sequence as onPause, for API above 23. The ads loader
                    // is released only when an ad was playing at stop time.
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

    @Override
    public void onDestroy() {
        YuppLog.e(TAG, "#onDestroy");
        super.onDestroy();
        unRegisterAudioFocus();
        // Removes pending seek runnables so none runs against a released player after destroy.
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
        showProgress(false);

        sendPremiumPlayerStatus((byte) 3);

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
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onTracksChanged(Tracks tracks) {
        updateButtonVisibilities();
        // This compares references, not contents. Any new groups list re-runs the check, even one
        // holding the same tracks.
        if (tracks.getGroups() != lastSeenTrackGroupArray) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    trackSelector.getCurrentMappedTrackInfo();
            // Mapped info is null until a track selection has been made. In that case no toast is
            // shown and the stored info is kept.
            if (mappedTrackInfo != null) {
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
                // Kept for later use by audio track naming.
                newMappedTrackInfo = mappedTrackInfo;
                getPlayerAudioTrackName(mappedTrackInfo);
            }
            lastSeenTrackGroupArray = tracks.getGroups();
        }
    }





    /**
     * Uses the same mapping as the HDMI receiver: a device added passes false to togglePlayer, a
     * device removed passes true.
     */
    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            YuppLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            togglePlayer(false);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            YuppLog.e(TAG, "onAudioDevicesRemoved :: " + Arrays.toString(removedDevices));
            togglePlayer(true);
        }
    }

}
