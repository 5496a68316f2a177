package com.evberen.ott.ui.fragment.player.exoplayer;
import android.net.Uri;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ExoPlayerFragment extends Fragment implements
        Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
        BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private final String TAG;
    private FragmentActivity mActivity;

    private PlayerView simpleExoPlayerView;

    public String mDataKeyAnalytics;
    public ExoPlayer player;
    private EventLogger eventLogger;
    private USAnalytics mUsAnalytics;
    private Object itemObject;
    private Object playerResponse;
    private String sourceScreen;
    private String mUrl;
    private Handler epgCheckHandler;
    private boolean initAnalytics;


    private ImaAdsLoader imaAdsLoader;

    private AdsLoader adsLoader;

    private Uri loadedAdTagUri;

    private long[] adGroupTimesMs;
    private boolean[] playedAdGroups;

    AdPosition adType;

    // Periodic EPG check, re-posted from initAnalytics every second
    private final Runnable epgCheckRunnable;

    private List<AdUrlType> adUrlTypesList;
    private AdUrlResponse adUrlResponse;


    /**
     * Builds one VMAP mid-roll break by filling placeholders in a template. A blank URL or an
     * offset that is not an integer leaves its placeholder text in the output. An index of -1 or
     * less keeps the ids "midroll-1" and "midroll-ad-1".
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
     * Converts whole seconds to "HH:MM:SS", e.g. 3725 gives "01:02:05". The seconds are multiplied
     * by 1000 in int arithmetic, so inputs must stay below 2,147,483 for the product to fit.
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
     * Requires adUrlResponse to be set. Returns null when there are no ad URL types. Otherwise it
     * returns a complete VMAP document with the entries in list order.
     */
    private String getVmapXml() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            String outVmapStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n";
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                // URL types are matched case-insensitively. A null type throws, and types outside
                // these six names add nothing.
                if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("preurl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("prerollurl")) {
                    outVmapStr = outVmapStr + (getVmapPreXml(adUrlTypesList.get(i).getUrl().trim()));
                } else if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("posturl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("postrollurl")) {
                    outVmapStr = outVmapStr + (getVmapPostXml(adUrlTypesList.get(i).getUrl().trim()));
                } else if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midurl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midrollurl")) {
                    String interval = adUrlTypesList.get(i).getPosition().getInterval();
                    String startOffset = adUrlTypesList.get(i).getPosition().getOffset();
                    String maxCount = adUrlTypesList.get(i).getPosition().getMaxCount();
                    long duration = player.getDuration();
                    boolean isLive = false;
                    if (playerResponse != null) {
                        isLive = ((StreamResponse) playerResponse).getAnalyticsInfo().getContentType().equalsIgnoreCase("live");
                    }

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
                    // A positive start offset adds its own break with index 0 at that offset. Zero
                    // or an unparsable value skips it.
                    if (startOffsetCount > 0) {
                        outVmapStr = outVmapStr + (getVmapMidXml(adUrlTypesList.get(i).getUrl().trim(), startOffset, 0));
                    }

                    if (intervalCount > 0) {

                        ContentPage object = (ContentPage) itemObject;
                        // falls back to one hour when the content duration is unknown
                        duration = 3600;
                        // The stream's total duration is used only when it exceeds one second, and
                        // it is converted to seconds.
                        if (object != null
                                && object.getStreamStatus() != null
                                && object.getStreamStatus().getTotalDurationInMillis() != null
                                && object.getStreamStatus().getTotalDurationInMillis() > 1000)
                            duration = object.getStreamStatus().getTotalDurationInMillis() / 1000;
                        // Example: 3600 s with a 600 s interval gives 6 cue points. A positive
                        // maxCount caps that number.
                        long cuePoints = duration / intervalCount;
                        if (maxCountCount > 0 && cuePoints > maxCountCount)
                            cuePoints = maxCountCount;

                        // These arrays are replaced for every mid-roll entry, so the last such
                        // entry decides their contents.
                        adGroupTimesMs = new long[(int) cuePoints];
                        playedAdGroups = new boolean[(int) cuePoints];

                        int offset = startOffsetCount;
                        // The loop starts at 1, so it adds cuePoints - 1 breaks at startOffset + j
                        // * interval. With offset 0 and the example above, that is 600 s to 3000
                        // s, and the last array slot stays 0.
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
        if (adType != null) {
            // Analytics codes are "0" for pre-roll, "1" for mid-roll and "3" for post-roll.
            // Unknown status strings and a null adType report nothing.
            switch (status) {
                case "onAdStarted": {
                    OttCLog.d("DEBUG " + TAG, "setAdStatus " + status + "  ==  New  = " + adType);
                    YuppAnalytics.getInstance(getActivity()).handleAdStart(adType);
                    break;
                }
                case "onAdCompleted": {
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

                // Pause is reported only through mUsAnalytics, and nothing is reported when it is
                // null.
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
     * Clearing each loader after release makes repeated calls do nothing.
     */
    private void releaseAdsLoader() {
        if (imaAdsLoader != null) {
            imaAdsLoader.release();

            imaAdsLoader = null;
            loadedAdTagUri = null;
            // When imaAdsLoader is set, the player view and its overlay frame must both exist, or
            // this throws.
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
     * Only source errors qualify. The whole cause chain is walked because the live-window
     * exception may be wrapped.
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
        if (mUsAnalytics != null && mUrl != null && player != null) {
            OttCLog.e(TAG, "ExoPlayerFragment#initAnalytics");
            // Clears the previous interface state before metadata and the state machine are
            // rebound to this player.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).cleanup();
            YuppAnalytics.getInstance(getActivity()).initInternalAnalyticsMetaData
                    (mUsAnalytics.setContentInfoMetadata(mUrl, sourceScreen, itemObject, Constants.AUTO_PLAY, true, mDataKeyAnalytics),
                            OttSDK.getInstance().getPreferenceManager().getSessionId(), Constants.IS_ANALYTICS_PRODUCTION);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).intiExoAnalyticsInterface(YuppAnalytics.getInstance(getActivity()).getPlayStateMachine(), player);
            if (eventLogger != null)
                eventLogger.setmYuppExoAnalyticsInterface(YuppPlayerExoAnalyticsInterface.getInstance(mActivity));
            YuppAnalytics.getInstance(mActivity).getPlayStateMachine().setPlayerVersion("1.3.1");
            // The session is created after metadata and the state machine are set, and before the
            // player is attached.
            YuppAnalytics.getInstance(mActivity).createSession();
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).attachPlayer(player);
            initAnalytics = true;
            if (player != null && player.getVideoFormat() != null) {
                // Converts bits per second with a factor of 1024 per million, e.g. 2,000,000 gives
                // 2048.
                int bitrateKbpsInt = Math.round(player.getVideoFormat().bitrate
                        / 1000000f * 1024);
                YuppAnalytics.getInstance(mActivity).setBitrate(bitrateKbpsInt);
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(bitrateKbpsInt);
            }
            if (epgCheckHandler == null)
                epgCheckHandler = new Handler();
            // Removing pending posts first keeps a repeated init from starting a second EPG check
            // chain.
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
            epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            // Auto-play is reported only for the first content initialised. Later inits send
            // false.
            Constants.AUTO_PLAY = false;
        }
    }

}
