package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.ParserException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.fastinterface.NewEpgFragment;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.Stream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that hosts ExoPlayer playback, its control overlay and an optional Jio pre-roll ad. It
 * also acts as the player, control-visibility, play/pause and ad-failure listener.
 */
public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    public String TAG = getClass().getSimpleName();
    private FragmentTransaction fragmentTransaction;
    View container;
    public NewEpgFragment epgFragment;
    public PlaybackOverlayFragment overlayFragment;
    PlayerView exoPlayerView;
    public PlayerView simpleExoPlayerView;
    public int mPlayerType;
    public FrameLayout mFrameLayout;
    public ExoPlayer player;
    public Object itemObject;
    public Object playerResponse;
    private String dayCode;
    public Object playerobject;
    private List mStreamList;
    private LoadingScaly progressBar;
    private ImageView channelIcon, playIcon;
    private FrameLayout adFrameLayout;

    /**
     * Bound to the looper of the thread that constructs the fragment. Playback setup and the seek
     * debounce are posted here.
     */
    private final Handler mHandler = new Handler();

    private Context mActivity;
    private boolean hasPreview = false;
    JioAdsManager jioAdsManager;
    String mUrl = null;
    private FrameLayout overlayFrame;
    private String sourceScreen = "";
    private String partnercode = null;
    private int streamPosition = 0;
    private Bundle mPlayerBundle;
    private long seekPosition = 0;
    private boolean isSeekStart = false;
    private Handler forwardSeekHandler = new Handler();
    private Handler backwardSeekHandler = new Handler();
    private boolean isOverlayPlayerReadyCalled = false;
    private long startTimeInMillsec = 0;
    private boolean isDrm = false;
    private String certificate = "";
    private String adTagUriString = null;
    private long seekStartPosition = 0;
    private boolean skipAd = false;
    private boolean isIndia = false;
    String promoUrl = null;
    public boolean isAudioTrackChanged = false;
    public boolean isAudioBitrateChanged = false;
    /**
     * Starts as true, so no ad counts as a failed ad until a render or completion clears it.
     */
    private boolean isJioAdFailed = true;

    public void resetPreviewFlag(){
        hasPreview = false;
    }
    public ArrayList<String> audiotrackList = new ArrayList<>();
    boolean programRequested = false;

    public void setJioAdObject(JioAdsManager jioAdsManager) {
        this.jioAdsManager = jioAdsManager;
    }


    /***
     * Starts playback. In India, when an ad url is given, a Jio ad is shown first and
     * playback starts once the ad completes or fails.
     */
    public void startPlayer(Object streams, String adurl, Object object, int streamPos, Object playerResponse, String dayCode, boolean isDrm, String certificate) {
        YuppLog.e(TAG, "#startPlayer" + sourceScreen);

        this.playerResponse = playerResponse;
        // The pre-roll ad runs only when the session country matches "IN" (case-insensitive) and
        // adurl is non-empty. Otherwise playback starts at once.
        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") && adurl != null && !adurl.isEmpty()) {
            channelIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            adFrameLayout.setVisibility(View.VISIBLE);
            // The ad is cached into the same frame before loadJioAds renders into it.
            jioAdsManager.cacheAd(adFrameLayout);
            callJioAdBeforePlayerStart(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
        } else {
            callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
        }


    }

    /**
     * Completion, failure and a thrown exception all start playback. Each then swaps in a fresh
     * JioAdsManager, so the next startPlayer call never reuses the spent one.
     */
    private void callJioAdBeforePlayerStart(Object streams, String adurl, Object object, int streamPos, Object playerResponse, String dayCode, boolean isDrm, String certificate) {
        try {
            jioAdsManager.loadJioAds(adFrameLayout, new JioAdsManager.JIOAdsListener() {
                @Override
                public void jioAdRender() {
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
                    callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, object, streamPos, playerResponse, dayCode, isDrm, certificate);
                    isJioAdFailed = false;
                    jioAdsManager = new JioAdsManager(getActivity(), ExoPlayerFragmentNew.this);
                    setJioAdObject(jioAdsManager);
                }

                @Override
                public void jioAdFailed() {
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
     * Resets per-item state (skip flag, promo url, audio tracks, start time) so nothing carries
     * over from the previous item. streamPos becomes the seek position, not the stream list index.
     */
    private void callStartPlayerAfterJioAdCompletedOrFailed(Object streams, String adurl, Object object, int streamPos, Object playerResponse, String dayCode, boolean isDrm, String certificate) {
        playIcon.setVisibility(View.GONE);
        this.isDrm = isDrm;
        skipAd = false;
        this.certificate = certificate;
        programRequested = false;
        this.seekPosition = streamPos;
        this.dayCode = dayCode;
        this.startTimeInMillsec = 0;
        this.playerobject = object;
        this.promoUrl = null;
        audiotrackList.clear();
        isAudioBitrateChanged = false;
        isAudioTrackChanged = false;

        // Partner code comes from whichever of the three response types was passed. Any other type
        // leaves it null.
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
            // The first partner whose code is a substring of partnercode wins. For example,
            // partnercode "ABC_HD" matches a partner coded "ABC". A null partnercode leaves
            // promoUrl null.
            for (int index = 0; index < size; index++) {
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
        if (epgFragment != null && isIndia)
            epgFragment.setChannelObject(playerobject);

        // Reports the item being replaced, at its current position, before the new one starts.
        // Skipped when nothing has played past 1 ms.
        if (player != null && player.getCurrentPosition() > 1) {

            YuppLog.e(TAG,"ContentSction"+NavigationUtils.getContentSectionCode());
            CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(),NavigationUtils.getContentSectionCode(),itemObject,sourceScreen,NavigationUtils.getSectionPage(),player.getCurrentPosition());
        }
        // Only picks the analytics source label. Failures are swallowed so they never block
        // playback.
        try {
            YuppLog.e(TAG,"Contentsction  ::: "+NavigationUtils.getContentSectionCode());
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

        // IS_AUTO_PLAY is one-shot and is cleared here. Outside autoplay, the start event is sent
        // only when RETRY_COUNT is 0, so retries do not repeat it.
        if (Constants.IS_AUTO_PLAY) {
            Constants.IS_AUTO_PLAY = false;
            PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", true);
            sourceScreen = AnalyticsUtils.SCREEN_SOURCE_CATCH_UP_PLAYER + " -  AutoPlay  - "+NavigationUtils.getContentSectionCode();
            CTAnalyticsUtils.getInstance().mediaplayerEvents(mActivity,NavigationUtils.getContentSectionCode(),object,sourceScreen,NavigationUtils.getSectionPage(),0L);

        }  else {
            if (Constants.RETRY_COUNT == 0) {
                CTAnalyticsUtils.getInstance().mediaplayerEvents(mActivity,NavigationUtils.getContentSectionCode(),object,sourceScreen,NavigationUtils.getSectionPage(),0L);
            }
        }
        // Cleared so the played event can fire once for the new item.
        Constants.IS_PLAYED_EVENT_SENT = false;
        // Without a valid activity, no overlay or player is set up at all.
        if (getValidActivity() != null) {
            getValidActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    overlayFrame.setVisibility(View.GONE);
                }
            });

            setPlayerView(container);
            // The overlay is created once. Later calls reuse it through updatePlayItem and reset
            // isOverlayPlayerReadyCalled. commitAllowingStateLoss lets this run after state is
            // saved, at the cost of the transaction not surviving a restore.
            if (overlayFragment == null) {
                overlayFragment = new PlaybackOverlayFragment();
                fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(overlayFrame.getId(), overlayFragment).commitAllowingStateLoss();
                overlayFragment.setData(playerResponse, object);
                overlayFragment.setStreamPosition(streamPosition);
                overlayFragment.setScreenSource_Player(sourceScreen);
                overlayFragment.setPlayer(ExoPlayerFragmentNew.this);
            } else {
                isOverlayPlayerReadyCalled = false;
                overlayFragment.updatePlayItem(playerResponse, object);
                overlayFragment.setStreamPosition(streamPosition);
                overlayFragment.setScreenSource_Player(sourceScreen);
                overlayFragment.setPlayer(ExoPlayerFragmentNew.this);
            }
            this.overlayFragment.setOnPlayPauseClickedListener(ExoPlayerFragmentNew.this);
            // Setup is deferred to a later message on mHandler's looper.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    YuppLog.e(TAG, "#Adurl : " + adurl);
                    // For a stream list, this ad tag is replaced below by the selected stream's
                    // own ad details. The IFA substitution applies in both cases.
                    adTagUriString = PlayerUtils.replaceTimeStampInAd(object, adurl);
                    YuppLog.e(TAG, "#adTagUriString : " + adTagUriString);
                    itemObject = object;
                    ExoPlayerFragmentNew.this.playerResponse = playerResponse;
                    mStreamList = null;
                    mPlayerType = PlayerUtils.getPlayerType(object);
                    if (mPlayerType == 1)
                        PlayerUtils.saveResentChannel(mActivity, object);

                    AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAYER, sourceScreen);
                    // If streams is neither a String nor a List, mUrl keeps the value from the
                    // previous call.
                    if (streams instanceof String) {
                        mUrl = (String) streams;
                    } else if (streams instanceof List) {
                        mStreamList = (List) streams;
                        // streamPosition indexes the list, so it must be below the list size, and
                        // the elements must be Stream.
                        Stream stream = (Stream) mStreamList.get(streamPosition);
                        mUrl = stream.getStreamUrl();
                        adTagUriString = PlayerUtils.replaceTimeStampInAd(object, PlayerUtils.getAdUrl(stream.getAdDetails()));
                    }
                    adTagUriString = PlayerUtils.replaceIFA(mActivity, adTagUriString);
                    YuppLog.e(TAG, "#adTagUriString#IFA_REPLACED :: " + adTagUriString);
                    YuppLog.e(TAG, "Stream url" + mUrl);

                    // A null or empty url shows the error instead of starting the player.
                    if (mUrl == null || mUrl.isEmpty()) {
                        showHideError(true, getString(com.evberen.androidtv.R.string.video_error_unknown_error));
                    } else {
                        mPlayerBundle = new Bundle();

                        mPlayerBundle.putString("playerurl", mUrl);

                        // If the Widevine UUID cannot be parsed, the scheme key is left out while
                        // the license url, taken from the certificate argument, is still set.
                        if (ExoPlayerFragmentNew.this.isDrm) {
                            try {
                                mPlayerBundle.putString("drm_scheme_uuid", Utils.getDrmUuid("widevine").toString());
                            } catch (ParserException e) {
                                e.printStackTrace();
                            }
                            mPlayerBundle.putStringArray("drm_key_request_properties", new String[]{});
                            mPlayerBundle.putString("drm_license_url", certificate);
                        }

                        // A partner promo url takes precedence. The bundle is built but
                        // initializePlayer is not called on this path.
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
     * Checks 350 ms later whether an ad is playing. Each call posts on a new Handler and nothing
     * cancels it.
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


    private void sendOnSeekStartEvent() {
        YuppLog.d(TAG, "#sendOnSeekStartEvent");
        if (player != null) {
            // Position is narrowed to int milliseconds. It stays exact up to Integer.MAX_VALUE ms
            // (about 24.8 days).
            YuppAnalytics.getInstance(mActivity).handleSeekStart((int) player.getCurrentPosition());
            seekStartPosition = player.getCurrentPosition();
            isSeekStart = true;
        }
    }

    private void sendOnSeekEndEvent() {
        YuppLog.d(TAG, "#sendOnSeekEndEvent");
        if (player != null) {
            // Removing before posting debounces seek ends. Repeated calls within 600 ms restart
            // the delay, so only the last post runs.
            mHandler.removeCallbacks(runnableSeekBar);
            mHandler.postDelayed(runnableSeekBar, 600);
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_SEEK, sourceScreen);
            isSeekStart = false;
        }
    }

    /**
     * Cancels any pending forward or backward repeat-seek callbacks. The null checks allow calls
     * before those runnables exist.
     */
    private void stopSeekBar() {
        if (forwardSeekHandler != null && forwardSeekBar != null)
            forwardSeekHandler.removeCallbacks(forwardSeekBar);
        if (backwardSeekHandler != null && backwardSeekBar != null)
            backwardSeekHandler.removeCallbacks(backwardSeekBar);
    }


}
