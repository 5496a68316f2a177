package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.google.common.collect.ImmutableList;
import com.evberen.androidtv.R;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import com.evberen.tvapp.YuppApplication;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.stream.SubtittleInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// Builds and prepares the ExoPlayer instance, creates media items with DRM, ads and subtitles,
// releases analytics, handles program changes and sets up the player view.
public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    public String TAG = getClass().getSimpleName();
    private EventLogger eventLogger;

    boolean programRequested = false;

    private void initializePlayer(Bundle playerBundle) {
        // With no bundle, neither the player nor the source is touched.
        if (playerBundle == null) return;
        // The player is built once and reused. Later calls only replace the media source.
        if (player == null) {
            showHideError(false, "");
            partner_logo.setVisibility(View.VISIBLE);
            if (getValidActivity() == null) {
                return;
            }

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelectorParameters = new DefaultTrackSelector.Parameters.Builder(getValidActivity()).build();
            trackSelector = new DefaultTrackSelector(getValidActivity(), trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            lastSeenTrackGroupArray = null;
            eventLogger = new EventLogger(trackSelector);
            UUID drmSchemeUuid = playerBundle.containsKey("drm_scheme_uuid")
                    ? UUID.fromString(playerBundle.getString("drm_scheme_uuid")) : null;
            if (drmSchemeUuid != null) {
                String drmLicenseUrl = playerBundle.getString("drm_license_url");
                String[] keyRequestPropertiesArray = playerBundle.getStringArray("drm_key_request_properties");
                try {
                    drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                            keyRequestPropertiesArray);
                } catch (UnsupportedDrmException e) {
                    // A DRM setup failure shows a message and returns before the player is built,
                    // so player stays null and no source is set.
                    int errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                    showToast(errorStringId);
                    return;
                }
            }

            boolean preferExtensionDecoders = playerBundle.getBoolean("prefer_extension_decoders", false);

            // Extension renderers are off unless the application enables them. When enabled,
            // prefer_extension_decoders decides whether they come before or after the platform
            // decoders.
            @DefaultRenderersFactory.ExtensionRendererMode
            int extensionRendererMode =
                    ((YuppApplication) getValidActivity().getApplication()).useExtensionRenderers()
                            ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getValidActivity())
                            .setExtensionRendererMode(extensionRendererMode);

            initAds();

            // The lambda ignores the tag URI and always hands back imaAdsLoader, so initAds() must
            // run first. The view is passed as the ads view provider.
            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(buildDataSourceFactory(true))
                            .setLocalAdInsertionComponents(unusedAdTagUri -> imaAdsLoader, simpleExoPlayerView);

            player = new ExoPlayer.Builder(requireActivity(), renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(new DefaultLoadControl())
                    .build();
            if (getActivity() != null) {
                YuppAnalytics.getInstance(getActivity()).initClient(getActivity(), YuppTVSDK.getInstance().getPreferenceManager().getSessionId(), Constants.ANALYTICS_PRODUCTION);
            }
            // After a behind-live-window restart, the analytics session already running is kept
            // instead of starting a new one. The flag is cleared at the end of this method.
            if (!mBehindLiveWindow) {
                initAnalytics(player, false);
            }
            player.addListener(this);

            // Passing true lets the player manage audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            simpleExoPlayerView.setPlayer(player);
            // Subtitles stay hidden until createMediaItem attaches a subtitle track.
            simpleExoPlayerView.getSubtitleView().setVisibility(View.GONE);
            imaAdsLoader.setPlayer(player);
            if (shouldRestorePosition) {
                // C.TIME_UNSET means no saved offset, so playback starts at the window's default
                // position, which is the live edge for live streams.
                if (playerPosition == C.TIME_UNSET) {
                    player.seekToDefaultPosition(playerWindow);
                } else {
                    player.seekTo(playerWindow, playerPosition);
                }
            }
            if (player != null) {
                player.setPlayWhenReady(true);
            }

            // A newly built player always needs a source. An existing one gets a new source only
            // when playerNeedsSource was set elsewhere.
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            Uri[] uris;
            Uri contentUri = Uri.parse(playerBundle.containsKey("playerurl") ? playerBundle.getString("playerurl") : "");
            String contentExtension = playerBundle.containsKey("extension")
                    ? playerBundle.getString("extension") : "";

            uris = new Uri[]{contentUri};

            List<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(createMediaItem(playerBundle, uris[0]));

            try {
                // Empties the ad overlay from the previous source. A failure here is only printed
                // so playback setup continues.
                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.INVISIBLE);
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mFragmentHost.getPlayerState() == 2) {
                ((MainActivity) mActivity).setRequestFocus();
            }
            YuppLog.e(TAG, "seekPosition **** " + seekPosition);
            if (seekPosition > 0L) {
                if (player != null) player.seekTo(seekPosition);
            }

            for (MediaItem mediaItem : mediaItems) {
                player.addMediaItem(mediaItem);
            }
            YuppLog.e(TAG, "SelectedAudioTrackLang**** " + PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage"));
            // A saved audio language also caps video at SD resolution. Both go into one parameter
            // update.
            if(PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage")!=null ){
                trackSelector.setParameters(
                        trackSelector.buildUponParameters()
                                .setMaxVideoSizeSd()
                                .setPreferredAudioLanguage(PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage")));
            }


            // Cleared only after prepare(), so a failure above leaves the source request pending
            // for the next call.
            player.prepare();
            playerNeedsSource = false;

            YuppLog.e("Player", "isLive" + player.isCurrentMediaItemDynamic());
        }

        mBehindLiveWindow = false;
    }

    private Uri getAdTagUri() {
        return adTagUriString != null ? Uri.parse(adTagUriString) : null;
    }

    private MediaItem createMediaItem(Bundle playerBundle, Uri uri) {

        String drmLicenseUrl = playerBundle.getString("drm_license_url");
        String[] drmKeyRequestPropertiesArray = playerBundle.getStringArray("drm_key_request_properties");
        UUID drmSchemeUuid = playerBundle.containsKey("drm_scheme_uuid")
                ? UUID.fromString(playerBundle.getString("drm_scheme_uuid")) : null;
        MediaItem item;
        if (drmSchemeUuid != null) {
            Map<String, String> headers = new HashMap<>();
            if (drmKeyRequestPropertiesArray != null) {
                // The array holds alternating name and value entries: {"a","1","b","2"} becomes
                // two headers, a=1 and b=2.
                for (int i = 0; i < drmKeyRequestPropertiesArray.length; i += 2) {
                    headers.put(drmKeyRequestPropertiesArray[i], drmKeyRequestPropertiesArray[i + 1]);
                }
            }
            Uri adsUri = getAdTagUri();
            // The IMA ad tag is attached only while isJioAdFailed is set. It starts true, so IMA
            // ads apply until that flag is cleared.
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

        // Any exception in the subtitle setup is logged and the item built so far is returned, so
        // subtitle failures do not stop playback.
        try {
            DefaultTrackSelector.Parameters.Builder params = trackSelector.buildUponParameters();
            // Re-enables renderer index 2 for every new item, in case an earlier selection
            // disabled it.
            params.setRendererDisabled(2, false);
            trackSelector.setParameters(params);

            subtitleList.clear();
            subtittleLanguage = null;
            if (playerResponse != null && playerResponse instanceof StreamResponse) {
                if (((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo() != null) {
                    int lang_count = ((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo().size();

                    // Each pass replaces the item's subtitle list, so the item ends up with the
                    // last entry's subtitle only, and subtittleLanguage ends as that entry's
                    // language.
                    for (int i = 0; i < lang_count; i++) {
                        String subtitleUrl = ((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo().get(i).getPath();
                        subtittleLanguage = ((StreamResponse) playerResponse).getStreams().get(0).getSubtittleInfo().get(i).getLanguage();
                        Uri subtitleUri = Uri.parse(subtitleUrl);
                        ImmutableList<MediaItem.SubtitleConfiguration> subtitles = ImmutableList.<MediaItem.SubtitleConfiguration>of(
                                new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                                        .setMimeType(MimeTypes.TEXT_VTT)
                                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                        .setLanguage(subtittleLanguage)
                                        .build());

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
            YuppLog.e(TAG, "Subtittle exception --- " + e.getMessage());
        }
        return item;
    }

    /**
     * Anything other than "vtt" or "x-ssa" is treated as SubRip. A null argument throws
     * NullPointerException from the string switch.
     */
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
     * true resumes playback and hides the play icon, and false pauses and shows it. Ignored when
     * there is no player, the fragment is detached, or the host reports STATE_NONE.
     */
    @Override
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
     * isEnded picks the "ended by user" events, and false picks the natural-end events. A running
     * ad is closed before the play session in both cases. Resetting playBackState and
     * initAnalytics lets the next initAnalytics start a fresh session.
     */
    private void releaseAnalytics(boolean isEnded) {
        // Stops pending EPG checks so none fire against the closed session.
        if (epgChechHandler != null)
            epgChechHandler.removeCallbacks(epgChekRunnable);
        YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).cleanup();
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
        playBackState = Player.STATE_IDLE;
        initAnalytics = false;
    }


    /**
     * Milliseconds. Compared at whole-second precision in checkRequestEPG.
     */
    long programEndTime = 0;

    public void checkRequestEPG() {
        if ((itemObject != null && !programRequested && mPlayerType == 1)
                && (System.currentTimeMillis() / 1000) - 60 == (programEndTime / 1000)) {
            YuppLog.e("Player change", "Program change request");
            programRequested = true;
            if (getValidActivity() != null && getValidActivity() instanceof MainActivity)
                ((MainActivity) getValidActivity()).requestChangeEPG();
            else if (getValidActivity() != null && getActivity() instanceof PlayerActivity)
                ((PlayerActivity) getValidActivity()).requestChangeEPG();
        }
    }

    @Override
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
        initAnalytics(player, false);
        if(player!=null)
            YuppLog.e(TAG, "Program change"+player.getPlayWhenReady());

        // Sets the new session's state machine to the current play/pause state, since the player
        // itself did not change state.
        if(player!=null && !player.getPlayWhenReady()){
            YuppLog.e(TAG, "Program change Paused"+player.getPlayWhenReady());
            YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED);
        }else if(player!=null){
            YuppLog.e(TAG, "Program change playing"+player.getPlayWhenReady());
            YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PLAYING);
        }
    }

    private void setPlayerView(View v) {
        if (getValidActivity() != null) {
            mFrameLayout = v.findViewById(R.id.player_view);
            exoPlayerView = v.findViewById(R.id.promo_ExoPlayerVIew);
            // A new view is inflated only when none exists or its video surface is not a
            // SurfaceView. Otherwise the existing view and its player binding are kept.
            if (simpleExoPlayerView==null ||(simpleExoPlayerView!=null && !(simpleExoPlayerView.getVideoSurfaceView() instanceof SurfaceView))) {
                simpleExoPlayerView = (PlayerView) LayoutInflater.from(getValidActivity()).inflate(R.layout.us_exo_surface, (ViewGroup) v, false);
                // Clears the container first so only one player view is ever attached.
                if (mFrameLayout.getChildCount() > 0) mFrameLayout.removeAllViews();
                // Fixed-width scaling with no built-in controller, because playback controls come
                // from the overlay fragment.
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                simpleExoPlayerView.setUseController(false);
                simpleExoPlayerView.setKeepScreenOn(true);
                mFrameLayout.addView(simpleExoPlayerView);
            }

        }
    }


    private Context mActivity;


    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;

    private ImaAdsLoader imaAdsLoader;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private boolean shouldRestorePosition;
    private int playerWindow;
    private long playerPosition;

    private boolean playerNeedsSource;
    /**
     * Applied only when greater than zero, and in milliseconds.
     */
    private long seekPosition = 0l;
    PlayerView exoPlayerView;
    public PlayerView simpleExoPlayerView;
    private ImageView playIcon;
    public FrameLayout mFrameLayout;
    private int playBackState;
    private FragmentHost mFragmentHost;
    public PlaybackOverlayFragment overlayFragment;
    private boolean initAnalytics = false;
    private boolean isAutoPlay = false;
    private boolean analyticsAutoPlay = false;
    private String adTagUriString = null;
    public ImageView partner_logo;
    private boolean mBehindLiveWindow = false;
    DrmSessionManager drmSessionManager = null;
    /**
     * Defaults to true, so IMA ads are enabled until the listener reports otherwise.
     */
    private boolean isJioAdFailed = true;
    List<MediaItem.Subtitle> subtitleList = new ArrayList<>();
    Handler epgChechHandler = new Handler();
    public Object playerResponse;
    public int mPlayerType;
    public Object itemObject;
    String subtittleLanguage;
    private DefaultTrackSelector.Parameters trackSelectorParameters;

}
