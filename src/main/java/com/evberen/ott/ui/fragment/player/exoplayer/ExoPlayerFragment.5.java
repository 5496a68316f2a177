package com.evberen.ott.ui.fragment.player.exoplayer;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.common.collect.ImmutableList;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.ott.OttApplication;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExoPlayerFragment extends Fragment implements Player.Listener
        , PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener
        , PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private final String TAG;
    public int CCListSize;
    public PlaybackOverlayFragment overlayFragment;
    public ExoPlayer player;
    boolean isAdNotLoaded;
    AdEvent.AdEventListener imaAdEventListener;
    int podIndex;
    AdPosition adType;
    String defaultLanguage;
    List<MediaItem> mediaItems;
    private boolean isSubtitleOnOff;
    private Uri loadedAdTagUri;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private FragmentActivity mActivity;
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private boolean isNeedToRestrictMaxBitrate;
    private long maxBitRateAllowed;
    private boolean playerNeedsSource;
    private long seekPosition;
    private Object playerResponse;
    private AdUrlResponse adUrlResponse;
    private AdsLoader adsLoader;
    private final boolean isAdPlaying;

    private boolean initAnalytics,isAdStarted;
    private PlayerView simpleExoPlayerView;
    private USAnalytics mUsAnalytics;
    private String selectedLanguage;
    private EventLogger eventLogger;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private View container;
    private boolean isJioAdFailed;

    /**
     * Enables text renderer 2 with an explicit track override, or disables it and clears its
     * overrides, and stores the choice in preferences.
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
                        // Each pass replaces the override on renderer 2, so the last track of the
                        // last group ends up selected. With no text groups, the parameters and the
                        // preference stay unchanged.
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
            // Without a track selector or mapped track info, captions cannot be switched, so the
            // button is unchecked to match.
            Toast.makeText(mActivity, "CC Caption is not available !!", Toast.LENGTH_SHORT).show();
            if (overlayFragment != null) {
                overlayFragment.cCButtonUnChecked();
            }
        }
    }

    public void showCCLanguages(CompoundButton cCButton, boolean checkedForText, boolean enableCC) {
        // With more than one caption track, the language dialog is shown. With one or none, the
        // checkbox state toggles captions directly.
        if (CCListSize > 1) {
            try {
                if (trackSelector.getCurrentMappedTrackInfo() != null) {
                    // The stored caption preference decides whether the dialog opens with the
                    // default language or with captions disabled.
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

    public void unCheckCCButton() {
        if (overlayFragment != null) {
            overlayFragment.cCButtonUnChecked();
        }
        // isSubtitleOnOff mirrors the overlay button state set here and in checkCCButton.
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
     * Builds the player, selector and analytics only once, and then loads the bundle's URL as a
     * single media item when a source is needed. A null bundle does nothing.
     */
    private void initializePlayer(Bundle intent) {
        if (intent == null) {
            return;
        }
        if (player == null) {
            // Without a usable activity, no player is built and the source step is skipped because
            // player stays null.
            if (getValidActivity() == null) return;

            OttCLog.e(TAG, "#initializePlayer");

            @SuppressLint("UnsafeOptInUsageError")
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(getActivity(), adaptiveTrackSelectionFactory);

            if (isNeedToRestrictMaxBitrate) {
                DefaultTrackSelector.Parameters.Builder trackSelectionParameters = trackSelector.buildUponParameters();
                trackSelectionParameters.clearSelectionOverrides();
                // The cast applies to maxBitRateAllowed before the multiply, so the product is
                // computed as an int. For example, 2000 becomes 2,048,000 bits per second as the
                // video bitrate cap.
                trackSelector.setParameters(trackSelectionParameters.setMaxVideoBitrate((int) maxBitRateAllowed * 1024).build());
            }


            trackSelectionHelper = new TrackSelectionHelper(getActivity(), trackSelector, adaptiveTrackSelectionFactory);

            // Cleared so that track groups seen by a previous player do not carry over to this
            // one.
            lastSeenTrackGroupArray = null;

            eventLogger = new EventLogger(trackSelector, this);
            // These values feed setBufferDurationsMs: min and max are both 50 s, playback starts
            // after 1.5 s is buffered, and it restarts after 5 s following a rebuffer.
            int bufferForPlaybackMs = 1500;
            int bufferForPlaybackAfterRebufferMs = 5000;
            int minBufferMs = 50000;
            int maxBufferMs = 50000;

            DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(buildDataSourceFactory(true));
            DefaultDrmSessionManagerProvider defaultDrmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            defaultDrmSessionManagerProvider.setDrmHttpDataSourceFactory(buildHttpDataSourceFactory(false));
            defaultMediaSourceFactory.setDrmSessionManagerProvider(defaultDrmSessionManagerProvider);
            defaultMediaSourceFactory.setLocalAdInsertionComponents(this::getAdsLoader, simpleExoPlayerView);
            boolean preferExtensionDecoders = intent.getBoolean("prefer_extension_decoders", false);
            // Extension decoders are used only when the application enables them. The bundle flag
            // then chooses between preferring them and merely allowing them.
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

            if (getActivity() != null) {
                // The analytics client is initialised with the session id before initAnalytics
                // binds analytics to the new player.
                YuppAnalytics.getInstance(getActivity()).initClient(getActivity(), OttSDK.getInstance().getPreferenceManager().getSessionId(), Constants.IS_ANALYTICS_PRODUCTION);
            }
            if (mUsAnalytics == null) {
                mUsAnalytics = USAnalytics.getInstance(mActivity);
            }
            initAnalytics(player);
            player.addListener(this);
            player.addListener(eventLogger);
            if (Constants.PRINT_SDK_LOGS) {
                player.addAnalyticsListener(new androidx.media3.exoplayer.util.EventLogger(trackSelector));
            }

            if (simpleExoPlayerView == null) {
                if (container != null) {
                    setPlayerView(container);
                }
            }
            // simpleExoPlayerView must already be set, or container must be non-null so
            // setPlayerView can create it, before the player is attached.
            simpleExoPlayerView.setPlayer(player);
            simpleExoPlayerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
            // Content waits while an ad has started, so the ad and the main stream do not play
            // together.
            player.setPlayWhenReady(!isAdStarted);
            // A freshly built player always gets its source loaded below. On later calls, the
            // source is loaded only if the flag was set again.
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            String media = intent.getString("playerurl");
            // A missing URL also skips the content rating, skip intro and end credits setup below.
            if (media == null) return;

            Uri[] uris = new Uri[]{Uri.parse(media)};


            // The list is reused and cleared, so it always holds exactly the one item built below.
            if (mediaItems == null) {
                mediaItems = new ArrayList<>();
            } else {
                mediaItems.clear();
            }
            MediaItem mediaItem = createMediaItem(intent, uris[0]);
            mediaItems.add(mediaItem);

            // Seeking before setMediaItems with resetPosition false keeps this position as the
            // start point, so playback resumes there instead of at zero. A position of zero or
            // less leaves the start point alone.
            if (seekPosition > 0 && player != null) {
                player.seekTo(seekPosition);
            }
            player.setMediaItems(mediaItems, /* resetPosition= */ false);
            player.prepare();
            playerNeedsSource = false;
        }
        startShowingContentRating();
        setSkipIntroDetails();
        setEndCreditsDetails();
    }


    /**
     * The listener and loader are created once and reused. The current player is attached on every
     * call so the loader follows a rebuilt player.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        // The ads loader is reused for multiple playbacks, so that ad playback can resume.
        if (imaAdEventListener == null) {
            imaAdEventListener = new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent adEvent) {
                    AdEvent.AdEventType type = adEvent.getType();
                    Ad ad = adEvent.getAd();
                    switch (type) {
                        case LOADED:
                            // isAdNotLoaded becomes false on load and true again on completion, on
                            // all ads completed, or on a fetch error.
                            isAdNotLoaded = false;
                            AdPodInfo podInfo = ad.getAdPodInfo();
                            podIndex = podInfo.getPodIndex();
                            OttCLog.d("DEBUG " + TAG, "Ad Loaded index:" + podIndex);
                            hidePlayerOverlay();
                            setAdStatus("onAdPrepared");
                            break;
                        case STARTED:
                            OttCLog.d("DEBUG " + TAG, "Ad Started");
                            // IMA reports a pod index of -1 for a postroll and 0 for a preroll,
                            // and any other index is treated as a midroll.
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
                            // Once every ad break is done, the content overlay and its progress
                            // automation are restored.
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

    private Uri getAdTagUri() {
        if (adUrlResponse != null) {
            String adTagUriString = getVideoAdUrl();
            if(adTagUriString != null) {
                Uri adTagUri = Uri.parse(adTagUriString);
                // A new ad tag releases the loader so that getAdsLoader builds a fresh one. The
                // same tag keeps the loader, so ad playback can resume.
                if (!adTagUri.equals(loadedAdTagUri)) {
                    releaseAdsLoader();
                    loadedAdTagUri = adTagUri;
                }

                String vmapUri = getVmapVideoAdUrl();

                // A VMAP URL takes priority and leads to the updated ad tag. Without one, inline
                // VMAP XML is passed as a text/xml data URI. If neither is present, the updated ad
                // tag is used.
                if (vmapUri != null && vmapUri.trim().length() > 0) {
                    return Uri.parse(getUpdatedAdTag(adTagUriString));

                } else {
                    String vmapString = getVmapXml();
                    if (vmapString != null && vmapString.trim().length() > 0) {
                        OttCLog.d("DEBUG", "vmap " + vmapString);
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

    /**
     * Builds the content item from the bundle with optional DRM, an optional IMA ad tag and the
     * first stream's caption files. The CC button visibility is updated as a side effect.
     */
    private MediaItem createMediaItem(Bundle intent, Uri uri) {
        OttCLog.d(TAG, "JioAd createMediaItem ");
        String drmLicenseUrl = intent.getString("drm_license_url");

        String[] drmKeyRequestProperties = intent.getStringArray("drm_key_request_properties");
        createMediaDrmCallback(drmLicenseUrl, drmKeyRequestProperties);
        UUID drmSchemeUuid =
                intent.containsKey("drm_scheme_uuid")
                        ? UUID.fromString(intent.getString("drm_scheme_uuid"))
                        : null;

        @C.ContentType int type = Util.inferContentType(uri);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);

        MediaItem media;
        if (drmSchemeUuid != null) {
            Map<String, String> headers = new HashMap<>();
            if (drmKeyRequestProperties != null) {
                // The key request properties are read as alternating name and value entries, so
                // the array must have an even length. For example, {"a","1","b","2"} becomes two
                // headers, and an odd count reads past the end.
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
            // The ad configuration is attached only when isJioAdFailed is set. Otherwise the IMA
            // loader is released so that a loader from an earlier item cannot play ads for this
            // one.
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
        if (playerResponse != null && playerResponse instanceof StreamResponse) {
            StreamResponse playerResponse = (StreamResponse) this.playerResponse;
            // The CC button stays hidden unless at least one subtitle configuration is added
            // below.
            showHideCCButton(false);
            if (playerResponse != null && playerResponse.getStreams() != null && playerResponse.getStreams().size() > 0) {
                // Only the first stream's captions are used, even when the response has several
                // streams.
                if (playerResponse.getStreams().get(0).getCloseCaptions() != null &&
                        playerResponse.getStreams().get(0).getCloseCaptions().getCcList() != null) {

                    if (playerResponse.getStreams().get(0).getCloseCaptions().getDefaultLang() != null) {
                        defaultLanguage = playerResponse.getStreams().get(0).getCloseCaptions().getDefaultLang();
                    }

                    // A blank or missing default caption language falls back to "English" so that
                    // the helper always has a language to preselect.
                    if (defaultLanguage == null || defaultLanguage.trim().length() < 1) {
                        defaultLanguage = "English";
                    }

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
        // Subtitles are added by rebuilding the item, which keeps the URI, MIME type, DRM and ads
        // settings already set.
        if (subtitles.size() > 0) {
            media = media.buildUpon().setSubtitleConfigurations(subtitles).build();
            showHideCCButton(true);
        }

        return media;
    }
}
