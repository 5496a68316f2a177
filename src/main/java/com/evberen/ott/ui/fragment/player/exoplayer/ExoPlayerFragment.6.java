package com.evberen.ott.ui.fragment.player.exoplayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import java.util.List;
import java.util.Map;

public class ExoPlayerFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue
{

    private final String TAG;
    public int mPlayerType;
    public String mDataKeyAnalytics;
    public PlaybackOverlayFragment overlayFragment;
    AdPosition adType;
    public ExoPlayer player;

    private DefaultTrackSelector trackSelector;
    private final Handler streamPollHandler;
    private int streamPosition;
    private String mUrl;
    private EventLogger eventLogger;
    private Object itemObject;
    private FragmentActivity mActivity;
    private String mBitrate;
    private Handler epgCheckHandler;
    private boolean programRequested;
    private long programEndTime;
    private PlayerView simpleExoPlayerView;
    private FragmentHost mFragmentHost;
    private USAnalytics mUsAnalytics;
    private int playBackState;
    private StreamResponse.SessionInfo sessionInfo;
    private FrameworkMediaDrm mediaDrm;

    private AdsLoader adsLoader;

    private boolean isReInitPlayer;
    private final boolean isAdPlaying;
    boolean isAdNotLoaded;

    private boolean isStartPlayerCalled;

    private final Runnable streamPollRunnable;

    private String localPollKey;
    private String targetPath;
    private int errorCount;
    private boolean isSubtitleOnOff;

    private Bundle mPlayerBundle;
    private String sourceScreen;
    private boolean initAnalytics;
    private final Map<String, String> analyticsAttributes;

    private AdUrlResponse adUrlResponse;

    /**
     * Builds the license callback. The key request properties are a flat array of name/value
     * pairs. The loop stops at length - 1, so an odd trailing name is ignored: {"a","1","b"} sets
     * only a=1.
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
     * The attribute map is shared and cleared on every call, so no value carries over from the
     * previous event. The subtitle state is always included, but the event is only sent when
     * controlAction is non-empty.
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
     * Fills the macros in an ad tag. A null or blank url is returned unchanged. String.replace
     * swaps every occurrence of a macro, not just the first.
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
                // IFA_TYPE is filled with the stored advertising id preference.
                url = url.replace("{{IFA_TYPE}}", PreferenceUtils.instance(getActivity()).getStringPreference("fl_pref_key_advertising_id"));
            }
            if (url.contains("{{DNT}}")) {
                url = url.replace("{{DNT}}", "0");
            }

            if (url.contains("{{CACHEBUSTER}}")) {
                // Uses the current time in ms, so two requests never share the same tag.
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
                // Requires the host activity to be a PlayerActivity; any other host throws
                // ClassCastException here.
                url = url.replace("{{CONTENT_TITLE}}", ((PlayerActivity) getActivity()).mContentTitle != null ? UiUtils.encode(((PlayerActivity) getActivity()).mContentTitle) : "");
            }
            if (url.contains("{{CONTENT_ID}}")) {
                url = url.replace("{{CONTENT_ID}}", mDataKeyAnalytics);
            }
            // If IP info is missing or a value is null, the exception is swallowed and the macro
            // stays in the tag unfilled. The same applies to LAT and LON below.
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
            if (url.contains("[placeholder]")) {
                url = url.replace("[placeholder]", getFullContentUrl());
            }
            // Inserts the time right after the key, e.g. "correlator=&x" becomes
            // "correlator=1234&x".
            if (url.contains("correlator=")) {
                url = url.replace("correlator=", "correlator=" + System.currentTimeMillis());
            }
            // Only the macro that follows appVersion= is checked for; a lone
            // [HARDCODED_OR_INSERT_MACRO] elsewhere is left as is.
            if (url.contains("appVersion=[HARDCODED_OR_INSERT_MACRO]")) {
                url = url.replace("[HARDCODED_OR_INSERT_MACRO]", "3.8.10");
            }

            OttCLog.e(TAG, "updated AdTag :: " + url);
        }
        return url;
    }

    private String getStoreUrl() {
        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
            return "http://www.amazon.com/gp/mas/dl/android?p=" + getActivity().getPackageName();
        }
        return "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
    }

    /**
     * Returns "" when there is no config or site URL. A slash is added only if the site URL lacks
     * one: "site" + "movies/a" gives "site/movies/a", and "site/" gives the same.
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

    private List<AdUrlType> adUrlTypesList;

    /**
     * Only the first "vmapurl" entry counts. If its URL is blank the loop breaks and null is
     * returned without checking later entries. adUrlResponse must be non-null here.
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
     * A "vmapurl" entry ends the scan: its URL is returned with macros filled, or null if that URL
     * is blank, even when a preroll tag was already seen. Otherwise the last "preurl"/"prerollurl"
     * entry wins.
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
     * Matching is exact and case-sensitive; any format other than "vtt", such as "VTT", is treated
     * as SubRip. A null format throws from the string switch.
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
     * Ad end is reported before play end. A user exit uses the "EndedByUser" callbacks, a natural
     * end the plain ones. Positions are sent as "0", "1" or "3"; any other adType reports no ad
     * end. adType must be set whenever the activity reports an ad playing, since a null enum
     * switch throws.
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
        // Resetting these flags makes the next start initialise analytics again.
        playBackState = 1;
        initAnalytics = false;
        mUsAnalytics = null;
    }

    /**
     * Skipped during ads so ad time is never reported as content position. A position of 0 is
     * reported as -1.
     */
    private void updatePosition() {
        if (player != null && !player.isPlayingAd()) {
            YuppAnalytics.getInstance(mActivity).setPlayerPosition(player.getCurrentPosition() > 0 ? player.getCurrentPosition() : -1);
        }
    }

    private final Runnable epgCheckRunnable;

    /**
     * Fires only when the current second is exactly 60 s past the program end second. With an end
     * at 1000 s, that is at 1060 s. The check must therefore run at least once a second, and
     * programRequested stops it from repeating. It applies to player type 1 only.
     */
    private void checkRequestEPG() {
        if (itemObject != null && !programRequested && mPlayerType == 1 && ((System.currentTimeMillis() / 1000) - 60) == (programEndTime / 1000)) {
            programRequested = true;
            if (getValidActivity() != null && mActivity instanceof PlayerActivity) {
                Constants.AUTO_PLAY = true;
                ((PlayerActivity) getValidActivity()).requestChangeEPG();
            }
        }
    }

    /**
     * Inflates a new view only when there is none or its video surface is not a SurfaceView;
     * otherwise the existing view is kept. Old children are removed so only one player view is
     * attached.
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
            // The built-in controller is off; controls are driven through overlayFragment instead.
            simpleExoPlayerView.setUseController(false);

            simpleExoPlayerView.setKeepScreenOn(true);
            playerView.addView(simpleExoPlayerView);
        }


    }

    /**
     * Nulled after release so repeated calls do nothing.
     */
    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    /**
     * Order matters: analytics are reported as user-ended, then releasePlayer sends the stream
     * end, then pending polls are cancelled and the global poll key is cleared.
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

    public void releasePlayer() {
        if (player != null) {
            // The stream end is sent before release. The session's poll key is preferred over the
            // local one.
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
        // Reset before makeOverlayNull drops the reference.
        if (overlayFragment != null) {
            overlayFragment.resetSeekBar();
            overlayFragment.stopProgress();
        }
        makeOverlayNull();
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (getFragmentManager().findFragmentByTag("player_overlay_fragment") != null)
                transaction.remove(requireFragmentManager().findFragmentByTag("player_overlay_fragment")).commitAllowingStateLoss();
            ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
        }
        releaseMediaDrm();
    }

    /**
     * A natural end is reported first, and only when a player exists. The player is always exited,
     * even when none was created.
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
     * Only frees the player. Stream end, analytics and overlay teardown are skipped so the session
     * carries on into the next item.
     */
    private void releasePlayerForAutoPlay() {
        if (player != null) {

            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }


    public void showControls() {
        // Nothing is shown while the sign-in fragment is up.
        if (((PlayerActivity) mActivity).signInFragment != null)
            return;

        if (!((PlayerActivity) mActivity).isAdPlaying) {
            if (isAdNotLoaded && overlayFragment != null)
                overlayFragment.showAutoHideControls(true);
        }


        // new Handler() binds to the calling thread's looper, so this must run on a looper thread.
        // The 200 ms delay lets the overlay show before focus moves; the overlay may be gone by
        // then, hence the null check.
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

    /**
     * The message is dropped silently when no valid activity is attached.
     */
    private void showToast(String message) {
        if (getValidActivity() != null)
            Toast.makeText(getValidActivity(), message, Toast.LENGTH_LONG).show();
    }


}
