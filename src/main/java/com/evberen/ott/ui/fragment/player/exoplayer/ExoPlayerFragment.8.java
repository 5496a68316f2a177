package com.evberen.ott.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.ParserException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.player.CatchUpOnPlayerFragment;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import java.util.List;

public class ExoPlayerFragment extends Fragment
        implements
        Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener,
        PlayerInterface,
        BitrateUpdateListener,
        JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private final String TAG;
    public  ExoPlayer player;
    public  int mPlayerType;
    public  CatchUpOnPlayerFragment catchUpOnPlayerFragment;
    public  ContentPage contentPageCatchUp;
    public  String catchUpTargetPath;
    private FragmentHost mFragmentHost;
    private FragmentActivity mActivity;
    public  boolean isPlayerError;
    private boolean isDrm;
    private String certificate;
    private String contentType;
    private String dataType;
    private String targetPath;
    public PlaybackOverlayFragment overlayFragment;
    public  String mDataKeyAnalytics;
    private Bundle mPlayerBundle;
    private  Object itemObject;
    private ImageView playIcon;
    private boolean isAutoPlay;
    private AppCompatTextView browseText;
    private long seekPosition;
    private  List mStreamList;
    private  String mUrl;
    private long lastRewindPosition;
    private int errorCount;
    private  boolean isStartPlayerCalled;
    private boolean isJioAdFailed;
    private boolean isNeedToRestrictMaxBitrate;
    private long maxBitRateAllowed;
    private boolean programRequested;
    private Configs configs;
    private StreamResponse.SessionInfo sessionInfo;
    private final Handler mHandler;
    private long programEndTime;
    private LeanbackPlaybackState mPlaybackState;
    private USAnalytics mUsAnalytics;
    private AnalyticsInfo mAnalyticsInfo;
    public  boolean isKlikVideoViewSent;
    public  boolean isKlikVideoImpressionSent;
    private Object playerResponse;
    private AdUrlResponse adUrlResponse;

    private AppCompatTextView errorTextView;
    private FrameLayout adFrameLayout;

    private View container;
    private ImageView channelIcon;
    private ImageView channelIconGradient;

    JioAdsManager jioAdsManager;
    private boolean playerNeedsSource;

    public FrameLayout overlayFrame;
    private boolean initAnalytics;

    public enum LeanbackPlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }

    public void showPlayerOverlay() {
        OttCLog.e(TAG, "showPlayerOverlay");
        // Acts only while the host reports state 1. The overlay opens when no error text is
        // showing. With an error showing, it opens only in the live left/right layout (player type
        // 1). Then controls are shown and the seek bar takes focus if the overlay fragment exists.
        if (mFragmentHost != null && mFragmentHost.getPlayerCurrentState() == 1) {
            if (errorTextView != null && (errorTextView.getVisibility() != View.VISIBLE)) {
                if (overlayFrame != null) {
                    // Browse text is skipped in the live left/right layout.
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

    /**
     * Reports false before overlayFrame exists.
     */
    public boolean isPlayerOverlayVisible() {
        if (overlayFrame != null) {
            return overlayFrame.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * The host activity must be a PlayerActivity, or the casts throw. The intro and credit button
     * layouts are updated with show whether or not browseText exists.
     */
    public void showHideBrowseText(boolean show) {
        if (browseText != null && (mPlayerType != 3)) {
            if (show && ((PlayerActivity) mActivity).isRecomendationsAvailable()) {
                browseText.setVisibility(View.GONE);
            } else {
                browseText.setVisibility(View.GONE);
            }
        }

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

    /**
     * Only stored here, unlike the start time, which is forwarded to the overlay.
     */
    public void setProgramEndTime(long mProgramEndTime) {
        this.programEndTime = mProgramEndTime;
    }

    /**
     * Stops playback and marks the state IDLE with playerNeedsSource set, so the next play needs a
     * new source. runOnUiThread runs immediately on the UI thread and posts otherwise. Nothing is
     * shown when no valid activity is attached.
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

    private void setArtWorkImage(String posterImageUrl) {
        // Glide is tied to this fragment's lifecycle. The logo serves as both placeholder and
        // error image, and SIZE_ORIGINAL loads the poster at full size.
        Glide.with(this).load(posterImageUrl).error(R.drawable.fl_watcho_logo)
                .override(Target.SIZE_ORIGINAL).placeholder(R.drawable.fl_watcho_logo).into(channelIcon);
        channelIcon.setVisibility(View.VISIBLE);
        channelIconGradient.setVisibility(View.VISIBLE);
    }
    public void setJioAdObject(JioAdsManager jioAdsObject) {
        jioAdsManager = jioAdsObject;
    }



    /**
     * When ads are enabled, the location country code is "IN" and the response carries an ad URL,
     * the ad plays first and the player starts from the ad callbacks. Otherwise the player starts
     * at once. A non-null playerResponse must be a StreamResponse, and the country code must be
     * non-null, or this throws.
     */
    public void startPlayer(final Object item, int seekPosition, final Object playerResponse, boolean drm, final String certificate, final String targetPath, AnalyticsInfo mAnalyticsInfo, final boolean initPlayer) {
        this.isPlayerError = false;
        getAdTagUri();
        OttCLog.d(TAG, "JioAd #startPlayerVideoUrl " + getAdTagUri() + "Location " + OttSDK.getInstance().getPreferenceManager().getLocationCountryCode());
        if (Constants.IS_JIO_ADS_ENABLED) {
            this.playerResponse = playerResponse;
            if (playerResponse != null) {
                adUrlResponse = ((StreamResponse) playerResponse).getAdUrlResponse();
            }
            if (OttSDK.getInstance().getPreferenceManager().getLocationCountryCode().equalsIgnoreCase("IN") && adUrlResponse != null) {
                // The overlay is hidden and the channel artwork shown so the ad frame has a
                // backdrop. cacheAd must run before loadJioAds uses the same frame.
                hidePlayerOverlay();
                channelIcon.setVisibility(View.VISIBLE);
                channelIconGradient.setVisibility(View.VISIBLE);
                showProgress(false);
                adFrameLayout.setVisibility(View.VISIBLE);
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
     * The player is started on completion, on failure, or when loadJioAds throws. Each of these
     * paths then replaces jioAdsManager with a fresh instance bound to this fragment, so the next
     * startPlayer never reuses a finished manager. Render only hides the progress and overlay;
     * playback waits for one of the other outcomes.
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
     * Resets the per-stream state (view/impression flags, error count, rewind position) before
     * anything else, so a retry starts clean. The rest of the setup is posted to mHandler and runs
     * after the current message. It is skipped entirely when overlayFrame is null, but the fields
     * above are still overwritten.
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
            // shouldSeekForward runs only when new analytics info is passed in. Otherwise the
            // previous analytics fields stay in place.
            shouldSeekForward();
        }

        programRequested = false;
        this.seekPosition = seekPosition;


        if (getValidActivity() != null) {
            this.browseText.setVisibility(View.GONE);
        }

        if (this.overlayFrame != null) {
            // Without initPlayer the existing player view is reused.
            if (initPlayer)
                setPlayerView(container);

            mHandler.post(() -> {
                this.playerResponse = playerResponse;
                if (playerResponse != null) {
                    StreamResponse streamResponse = (StreamResponse) playerResponse;
                    adUrlResponse = streamResponse.getAdUrlResponse();
                    sessionInfo = streamResponse.getSessionInfo();
                    // A cap sent with the stream response takes precedence over the configured
                    // one. The configured value is a string parsed with Long.parseLong, so a
                    // non-numeric value throws inside this runnable before the try below.
                    if (((StreamResponse) playerResponse).getMaxBitrateAllowed() != null) {
                        isNeedToRestrictMaxBitrate = true;
                        maxBitRateAllowed = streamResponse.getMaxBitrateAllowed();
                    }else {
                        if (configs.getAllowedMaxStreamBitrate() != null) {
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
                // mUrl changes only when item is a String. Any other item leaves the previous URL
                // in the bundle.
                if (item instanceof String) {
                    mUrl = (String) item;
                }

                mPlayerBundle = new Bundle();
                mPlayerBundle.putString("playerurl", mUrl);

                // For DRM the bundle carries the Widevine scheme UUID, an empty key-request
                // property array and the license URL taken from certificate. If getDrmUuid throws
                // ParserException, the scheme key is simply absent.
                if (isDrm) {
                    try {
                        mPlayerBundle.putString("drm_scheme_uuid", Utils.getDrmUuid("widevine").toString());
                    } catch (ParserException e) {
                    }
                    mPlayerBundle.putStringArray("drm_key_request_properties", new String[]{});
                    mPlayerBundle.putString("drm_license_url", certificate);
                }

                // Player type is recomputed from the item stored by initOverlay or
                // initAnalyticsForLive, and is left unchanged when none is stored.
                if (this.itemObject != null) {
                    mPlayerType = PlayerUtils.getPlayerType(this.itemObject);
                }
                initializePlayer(mPlayerBundle);
                try {
                    Configs config = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations();
                    if (config != null) {
                        try {
                            // A null or empty duration keeps the previous global value, and a
                            // non-numeric one is ignored. For example, "300" gives 300000 ms. The
                            // value is a static shared by every player instance.
                            String timerDuration = config.getAllowedStreamInactiveDuration();

                            // configured in seconds, timer runs in milliseconds
                            if (timerDuration != null && !timerDuration.equalsIgnoreCase("")) {
                                Constants.PLAYER_INTERACTION_TIMER = Long.parseLong(timerDuration) * 1000;
                            }
                        } catch (Exception e) {
                        }
                        // Runs whenever config is non-null, even if the duration could not be
                        // parsed.
                        startPlayerInteraction();
                    }
                } catch (Exception e) {
                }
            });
        }
    }
    /**
     * Acts only for live content. A null item keeps the previously stored one. mUsAnalytics is
     * created once and reused, and exceptions are swallowed.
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
     * The catch-up fragment is created once, with catchUpTargetPath and contentPageCatchUp as they
     * are at that moment. Later calls reuse it without refreshing its arguments. overlayFragment
     * must be non-null. commitAllowingStateLoss lets the transaction run after state is saved, at
     * the cost of losing it on restore.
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
     * The first call creates the overlay fragment and attaches it into overlayFrame. Later calls
     * only update its item. The listener ignores isEnable and reruns shouldSeekForward. Its
     * Parcelable methods write no data. An exception here is swallowed, but the player and click
     * listener below are still wired.
     */
    public void initOverlay(Object itemObject, boolean isCPEnable) {
        OttCLog.e(TAG, "#initOverlay: " + isCPEnable);

        try {
            this.itemObject = itemObject;
            if (overlayFragment == null) {
                overlayFragment = new PlaybackOverlayFragment();
                // With no fragment manager, the overlay is created but never attached, and setData
                // still runs on it.
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction()
                            .replace(overlayFrame.getId(), overlayFragment, "player_overlay_fragment")
                            .commitAllowingStateLoss();
                }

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
        // Recommendation texts come from configs for player types 1 to 4. Any other type, or any
        // exception (for example null configs), falls back to the string resources.
        mPlayerType = PlayerUtils.getPlayerType(this.itemObject);

        try {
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


}
