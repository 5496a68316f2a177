package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player fragment that wires IMA preroll ads and analytics around an ExoPlayer. It reacts to ad
 * events by toggling the overlay frame and partner logo, and builds the content tag map the
 * analytics session is started with.
 */
public class ExoPlayerFragmentNew extends Fragment implements
        Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener,
        PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * These metadata fields are static, so every instance shares them. updateValues() resets all
     * of them before filling them from the current item.
     */
    public static String channelId;
    public static String channelName;

    public static String programId;
    public static String programName;
    public static String seasonNumber;
    public static String episodeNumber;

    public static String category;
    public static String subCategory;
    public static String genre;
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

    public static String contentType;
    public static String productName;

    private int bitratekbps;

    public ExoPlayer player;
    public PlayerView simpleExoPlayerView;

    private FrameLayout overlayFrame;

    public PlaybackOverlayFragment overlayFragment;

    private ImaAdsLoader imaAdsLoader;
    private AdEvent.AdEventListener imaAdEventListener;
    public Object itemObject;
    private TextView playerPreviewTextView;
    private PremierStreamResponse premierResponse;
    private boolean initAnalytics = false;
    public int mPlayerType;
    private FragmentHost mFragmentHost;
    private Context mActivity;
    Handler epgChechHandler = new Handler();

    public ImageView partner_logo;

    String mUrl = null;
    private String sourceScreen = "";
    private String partnercode = null;
    private int streamPosition = 0;
    private long seekPosition = 0L;
    private boolean analyticsAutoPlay = false;

    private long startTimeInMillsec = 0;
    private boolean isAdPlaying = false;

    /**
     * Returning false leaves every key event to the view's default handling; this listener only
     * logs.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            YuppLog.e(ExoPlayerFragmentNew.this.TAG, "#onKeyListener#onKey");
            return false;
        }
    };

    /**
     * Builds the ad event listener and creates the IMA loader. The loader is created only once and
     * reused on later calls. getValidActivity() must not return null here, or requireNonNull
     * throws.
     */
    public void initAds() {
        playerPreviewTextView.setVisibility(View.GONE);


        imaAdEventListener = adEvent -> {
            final com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType type = adEvent.getType();
            adEvent.getAd();
            switch (type) {
                case LOADED:
                    // The partner logo stays hidden from LOADED until the ad completes, is skipped
                    // or the ad flow ends.
                    showProgress(true);
                    partner_logo.setVisibility(View.GONE);
                    YuppLog.e("AdEvent ::", "LOADED : ");
                    break;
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
                    // The player's overlay frame is shown during an ad only while the host reports
                    // current state 1. In every other state it is hidden.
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
                case COMPLETED:

                    YuppLog.e("AdEvent ::", "COMPLETED : ");
                    partner_logo.setVisibility(View.VISIBLE);
                    if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                        simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                    }
                    // Failures here are swallowed, so a missing overlay frame cannot stop the rest
                    // of the ad-completion handling.
                    try {
                        simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
                    } catch (Exception e) {
                    }

                    // Focus is dropped from the overlay frame so key focus can return to the
                    // playback controls after the ad.
                    try {
                        simpleExoPlayerView.getOverlayFrameLayout().setFocusable(false);
                        simpleExoPlayerView.getOverlayFrameLayout().setFocusableInTouchMode(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mFragmentHost.getPlayerState() == 1) {
                        showPlayerOverlay();
                    }
                    isAdPlaying = false;
                    YuppAnalytics.getInstance(getActivity()).handleAdEnd(String.valueOf("0"));
                    togglePlayer(true);

                    // This resumes content at the stored position. A position of 0 keeps the
                    // player's own position.
                    if (seekPosition > 0 && player != null) {
                        player.seekTo(seekPosition);
                    }
                    // The overlay fragment is created lazily on the first completed ad and kept
                    // afterwards. itemObject must implement Parcelable, or the cast throws
                    // ClassCastException.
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
                    // Records when content playback begins after the ad.
                    startTimeInMillsec = System.currentTimeMillis();
                    break;

                case SKIPPED:
                    partner_logo.setVisibility(View.VISIBLE);
                    YuppAnalytics.getInstance(getActivity()).handleAdSkipped(String.valueOf("0"));
                    YuppLog.e("AdEvent ::", "SKIPPED : ");
                    break;
                // TAPPED and ALL_ADS_COMPLETED fall through to the fetch-error handling. All three
                // restore the logo, clear the ad overlay and resume content, and all log as
                // AD_BREAK_FETCH_ERROR.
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
                    try {
                        // The overlay fragment is re-attached only while the activity is alive and
                        // this fragment is added. Without an attached fragment manager the
                        // transaction would throw.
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
        if (imaAdsLoader == null) {
            imaAdsLoader = new ImaAdsLoader.Builder(Objects.requireNonNull(getValidActivity()))
                    .setAdEventListener(imaAdEventListener)
                    .setFocusSkipButtonWhenAvailable(true)
                    .build();
        }
    }

    /**
     * Refreshes the static analytics fields from itemObject. Every field first gets the "-1"
     * default, so nothing from a previous item leaks through. With a null item, only the defaults
     * and productName are set.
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
        // productName is set before the item branches because the partner check below may override
        // it.
        if (Constants.ANALYTICS_PRODUCTION) {
            productName = "evberen";
        } else {
            productName = "test-evberen";
        }

        if (itemObject == null) {
            return;
        }
        if (itemObject instanceof EPG) {
            EPG item = (EPG) itemObject;
            // Concatenating with "" turns a null value into the text "null", so these fields are
            // never null afterwards.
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

            MovieDetail movieDetail = ((MovieDetailResponse) itemObject).getMovieDetails();
            programId = "" + movieDetail.getId();
            programName = "" + movieDetail.getName();
            subCategory = "" + movieDetail.getGenre();
            genre = "" + movieDetail.getGenre();
            glang = "" + movieDetail.getLanguage();
            contentType = "yuppflix";


        }

        // Player type 2 reports a one-based position. For example, streamPosition 0 gives "1". Any
        // other type reports "-2".
        if (mPlayerType == 2) {
            vodStreamPosition = "" + (streamPosition + 1) + "";
        } else {
            vodStreamPosition = "-2";
        }
        // An item opened from a source screen containing "Home-AutoPlay" is flagged as promotional
        // ("1"). Everything else is flagged "0".
        if (sourceScreen != null && !sourceScreen.isEmpty() && sourceScreen.contains("Home-AutoPlay")) {
            isPromotional = "1";
        } else {
            isPromotional = "0";
        }
    }

    /**
     * Classifies a URL by the first matching extension, checked in the order f4m, m3u8, mp4, mpd.
     * A URL containing both ".m3u8" and ".mp4" is therefore "HLS". A null URL or one with no match
     * gives "others".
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
     * Builds the content tags for the analytics session. updateValues() runs first so the static
     * fields describe the current item.
     */
    private Map<String, String> createTags() {
        Map<String, String> contentTags = new HashMap<>();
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
        contentTags.put("autoPlay",
                "" + PreferenceUtils.instance(getActivity()).getBooleanPreference("analyticsAutoPlay"));

        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            contentTags.put("userID", YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
        } else {
            contentTags.put("userID", "-1");
        }
        contentTags.put("isSubscribed", (YuppTVSDK.getInstance().getPreferenceManager().isUserSubscribed() ? "1" : "0"));
        contentTags.put("playerVersion", "1.3.1");
        contentTags.put("streamUrl", mUrl);
        // glang is never null after updateValues(), so toLowerCase() is safe to call. For example,
        // genre "Drama" with glang "Telugu" gives "Drama|Drama|telugu".
        contentTags.put("pDetails", genre + "|" + genre + "|" + glang.toLowerCase());
        contentTags.put("boxID", YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
        // state and country are added only when location info is available. Otherwise the keys are
        // absent rather than "-1".
        if (YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo() != null)
            contentTags.put("state", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getRegion());
        if (YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo() != null)
            contentTags.put("country", YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getCountryName());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content_partner", partnercode);
            jsonObject.put("network_provider_carrier", com.evberen.analytics.plugin.utils.Utils.getNetworkClass(requireContext()));
            jsonObject.put("srvctp", "premiumtv");

            // The a2 tag carries a JSON string. It becomes "-1" if building the object throws.
            contentTags.put("a2", jsonObject.toString());


        } catch (JSONException e) {
            e.printStackTrace();
            contentTags.put("a2", "-1");
        }

        return contentTags;
    }

    private EventLogger eventLogger;


    /**
     * Starts an analytics session for the given player. It does nothing unless both a stream URL
     * and a player exist. The previous interface state is cleaned up first so a repeated call does
     * not stack sessions.
     */
    public void initAnalytics(ExoPlayer yuppPlayer, boolean isDAIStream) {
        if (mUrl != null && yuppPlayer != null) {
            YuppLog.e("ExoPlayerFragment", " #initAnalytics");
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).cleanup();

            YuppLog.e("Before Conviva analyticsAutoPlay:", ":::" + analyticsAutoPlay);
            // The metadata, built from createTags(), must be registered before the session is
            // created and the player attached.
            YuppAnalytics.getInstance(getActivity()).initInternalAnalyticsMetaData(createTags(), YuppTVSDK.getInstance().getPreferenceManager().getSessionId(), Constants.ANALYTICS_PRODUCTION);
            YuppPlayerExoAnalyticsInterface.getInstance(getActivity()).intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), yuppPlayer);
            if (eventLogger != null)
                eventLogger.setmYuppExoAnalyticsInterface(YuppPlayerExoAnalyticsInterface.getInstance(mActivity));
            YuppAnalytics.getInstance(mActivity).getPlayStateMachine().setPlayerVersion("1.3.1");

            YuppAnalytics.getInstance(mActivity).createSession();
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).attachPlayer(yuppPlayer);
            initAnalytics = true;
// this for handling bitrate value.
            if (yuppPlayer != null) {
                if (yuppPlayer.getVideoFormat() != null) {
                    // Converts bits per second into the value reported to analytics: divide by
                    // 1,000,000, then multiply by 1024. For example, 2,000,000 bps gives 2048. A
                    // bitrate of -1 rounds to 0.
                    bitratekbps = Math.round((float) (yuppPlayer.getVideoFormat().bitrate / 1000000f) * 1024);
                    YuppAnalytics.getInstance(mActivity).setBitrate(bitratekbps);
                    YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateBitrate(bitratekbps);
                }
            }

            if (epgChechHandler == null) {
                epgChechHandler = new Handler();
            }
            // Removing the pending runnable first means repeated initialisation leaves only one
            // EPG check queued. That check runs one second later.
            epgChechHandler.removeCallbacks(epgChekRunnable);
            epgChechHandler.postDelayed(epgChekRunnable, 1000);

        }
    }

    /**
     * Only stores the response; nothing else happens in this method.
     */
    public void sendPremiumStreamStatus(PremierStreamResponse premierResponse) {
        this.premierResponse = premierResponse;
    }


}
