/*
 * Fetches TV home-screen recommendations through the media SDK, stores them, and publishes them
 * either through a channel-sync job or through a background service. It also turns a chosen
 * recommendation back into app navigation. getRecommendedData initializes the SDK, requests the
 * list and, when the list is non-empty, saves it before picking a publish path by API level and
 * device. The two navigate methods map a content type either to an entity lookup in
 * getEntityForNavigation or to direct TV show navigation. They store the caller's listener in a
 * shared field that the asynchronous callbacks read later. getImageUrl,
 * getRecommendationDescription and formatMillis build card images and text from stored programs.
 */
package com.evberen.tvapp.recommendation.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.braveto.RecommendedUtil;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.NavigationType;
import com.evberen.tvapp.recommendation.RecommendationsService;
import com.evberen.tvapp.recommendation.UpdateRecommendationService;
import com.evberen.tvapp.recommendation.model.MockDatabase;
import com.evberen.tvapp.recommendation.model.RecommendedProgram;
import com.evberen.tvapp.ui.activity.SplashActivity;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TvRecommendationResponse;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;

import java.util.HashMap;
import java.util.List;

public class RecommendationHelper {
    private static String TAG = RecommendationHelper.class.getSimpleName();
    private static RecommendationHelper mInstance;
    /**
     * Content type values: navigateRecommendation compares them case-insensitively, while the
     * switch in getRecommendationDescription matches them exactly.
     */
    public final static String CONTENT_TYPE_YUPPFLIX = "movie";
    public final static String CONTENT_TYPE_PREMIUM_MOVIE = "premiummovie";
    public final static String CONTENT_TYPE_TVSHOW = "yupptvshow";
    public final static String CONTENT_TYPE_LIVE = "live-channel";
    public final static String CONTENT_TYPE_CATCHUP_CHANNEL = "catchup-channel";
    public final static String CONTENT_TYPE_TVSHOW_EPPISODE = "tvshow";
    public final static String CONTENT_TYPE_VOD = "epg";
    /**
     * Each navigate call replaces this field, and pending SDK callbacks read it only when they
     * complete. A newer navigate call therefore swaps the listener that an earlier, still-running
     * lookup will notify.
     */
    private RecommendationListener recommendationListener;

    /**
     * Called when a recommendation cannot be resolved to content. Where the navigate methods find
     * no listener, they fall back to NavigationUtils.navigateToHome instead.
     */
    public interface RecommendationListener {
        public void onFailure();
    }

    /**
     * Lazily creates one shared instance on the first call; every later call returns that same
     * object, so all callers share recommendationListener.
     */
    public static RecommendationHelper getInstance() {
        if (null == mInstance) {
            mInstance = new RecommendationHelper();
        }
        return mInstance;
    }

    /**
     * Does nothing unless the device ID is Fire TV or Android TV. The work runs in nested
     * callbacks (SDK init, then the recommendation fetch), and nothing is reported back to the
     * caller: errors are only logged, printed or ignored.
     */
    public void getRecommendedData(Context context) {
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV || DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV){
            YuppLog.d(TAG, "#APP_REC#getRecommendedData");
            YuppTVSDK.init(context, DeviceConfiguration.DEVICE_ID, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The fetch runs only inside init's success callback, so it never uses the SDK
                    // instance before init has reported success.
                    YuppTVSDK.getInstance().getMediaManager().getRecommendationForTV(new MediaCatalogManager.MediaCatalogCallback<TvRecommendationResponse>() {
                        @Override
                        public void onSuccess(TvRecommendationResponse tvRecommendationResponse) {
                            try {
                                YuppLog.d(TAG, "#APP_REC#getRecommendedData#tvRecommendationResponse :: " + tvRecommendationResponse.getRecommendationList().size());
                                // An empty list saves nothing and starts no sync job or service.
                                if (tvRecommendationResponse.getRecommendationList().size() > 0) {
                                    // The list is saved before either publish path below is
                                    // started, so it is already stored when the sync job or
                                    // service begins.
                                    MockDatabase.saveTvRecommendationResponse(context, 0, tvRecommendationResponse.getRecommendationList());
                                    // SDK_INT > 25 means API 26 or newer. For example, an Android
                                    // TV device on API 28 schedules channel syncing, while a Fire
                                    // TV device on API 28, or any device on API 25, starts
                                    // RecommendationsService instead.
                                    if (Build.VERSION.SDK_INT > 25 && DeviceConfiguration.DEVICE_ID != Device.FIRETV) {
                                        RecommendedUtil.scheduleSyncingChannel(context);
                                    } else {
                                        updateRecommendations(context);
                                    }
                                }

                            } catch (Exception ex) {
                                // Any exception while handling the response, including a null
                                // recommendation list, ends here and only prints a stack trace.
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            YuppLog.d(TAG, "#APP_REC#getRecommendedData#onFailure" + error.getMessage());
                        }
                    });
                }

                // An SDK init failure is silently ignored, so no recommendations are fetched on
                // this call.
                @Override
                public void onFailure(Error error) {

                }
            });
        }

    }

    /**
     * Starts RecommendationsService. An exception from startService, such as the platform refusing
     * a service start from the background, is printed and swallowed.
     */
    private void updateRecommendations(Context context) {
        YuppLog.d(TAG, "#APP_REC#updateRecommendations");
        try {
            Intent recommendationIntent = new Intent(context, RecommendationsService.class);
            context.startService(recommendationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Starts UpdateRecommendationService. stopUpdateRecommendationService stops the same service
     * class with an equivalent intent.
     */
    public void updateRecommendationsApi(Context context) {
        YuppLog.d(TAG, "#APP_REC#updateRecommendationsApi");
        try {
            Intent recommendationIntent = new Intent(context, UpdateRecommendationService.class);
            context.startService(recommendationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
public void stopUpdateRecommendationService(Context context) {
        try {
            Intent recommendationIntent = new Intent(context, UpdateRecommendationService.class);
            context.stopService(recommendationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void scheduleRecommendationUpdate(Context context) {
        YuppLog.d(TAG, "#APP_REC#updateRecommendations");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent recommendationIntent = new Intent(context, RecommendationsService.class);
        PendingIntent alarmIntent = PendingIntent.getService(context, 0, recommendationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                5000,
                0,
                alarmIntent);
    }

    /**
     * Asks the SDK for the details of entityType, keyed by identifier, where identifierType is
     * "code" or "id". progress is the caller's double truncated to int, so a progress of 0.7
     * arrives here as 0.
     */
    private void getEntityForNavigation(FragmentActivity mContext, String entityType, String identifier, String identifierType, int progress) {
        YuppLog.d(TAG, "#APP_REC#getEntityForNavigation :: " + "#entityType : " + entityType + " #identifier :" + identifier + " #identifierType :" + identifierType + "#progress :" + progress);
        YuppTVSDK.getInstance().getMediaManager().getEntityDetail(entityType, identifier, identifierType, new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
            @Override
            public void onSuccess(WrapperDetailResponse wrapperDetailResponse) {
                YuppLog.d(TAG, "#APP_REC#getEntityForNavigation#onSuccess");
                if (wrapperDetailResponse != null && wrapperDetailResponse.getDetails() != null) {
                    YuppLog.e(TAG, "#APP_REC#getEntityForNavigation#onSuccess" + wrapperDetailResponse.getDetails());
                    EPG epg;
                    // Only a Movie with non-zero progress takes this branch. A Movie with progress
                    // 0 falls to the else branch, where the EPG cast fails and dayCode becomes
                    // "0".
                    if (wrapperDetailResponse.getDetails() instanceof Movie && progress != 0) {
                        Movie vodDetails = ((Movie) wrapperDetailResponse.getDetails());
                        // A subscribed user goes straight to playback; anyone else gets the
                        // details screen.
                        boolean isSubscribed = vodDetails.getIsSubscribed();
                        if (isSubscribed) {
                            vodDetails.setAction(NavigationType.PLAY.getValue());
                        } else {
                            vodDetails.setAction(NavigationType.DETAILS.getValue());
                        }
                        NavigationUtils.performRecommendationNavigation(mContext, vodDetails, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, recommendationListener);
                    } else {
                        // The cast succeeds only for EPG details. Channel, movie or episode
                        // details throw ClassCastException, and the catch sets the default day
                        // code "0". Either way, the static NavigationUtils.dayCode is set before
                        // the navigation call below.
                        try {
                            epg = ((EPG) wrapperDetailResponse.getDetails());
                            YuppLog.e("dayoffset :: ", "+++" + epg.getDayoffser());
                            NavigationUtils.dayCode = String.valueOf(epg.getDayoffser());
                        } catch (Exception ex) {
                            NavigationUtils.dayCode = "0";// default play case
                        }
                        NavigationUtils.performRecommendationNavigation(mContext, wrapperDetailResponse.getDetails(), AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, recommendationListener);
                    }
                    // A splash screen that launched the recommendation is finished once navigation
                    // has been started.
                    if (mContext instanceof SplashActivity)
                        mContext.finish();
                }else{
                    // When the response or its details are null, the listener is notified but no
                    // dialog is shown, unlike onFailure. Without a listener, nothing happens.
                    if (recommendationListener != null)
                        recommendationListener.onFailure();
                }
            }

            @Override
            public void onFailure(Error error) {
                // An SDK failure notifies the listener if present, and always shows the
                // expired-content failure dialog on mContext.
                YuppLog.d(TAG, "#APP_REC#getEntityForNavigation#onFailure" + error.getMessage());
                if (recommendationListener != null)
                    recommendationListener.onFailure();
                HashMap<String, String> map = new HashMap<>();
                map.put("dialog_key_message", "Content you are looking for has expired.");
                NavigationUtils.showDialog(mContext, DialogType.DIALOG_FAILURE_POPUP, map, null);
            }
        });

    }

/**
 * Deep-link variant: matches substrings of a path-like content type, and the first matching branch
 * in order wins. For example, "catchup/play" looks up an epg by mContentId passed as an "id".
 * mParrentId is only logged. A null mContentType throws inside the try and reaches the
 * listener-or-home fallback.
 */
public void navigateRecommendation_PartnerDeepLink(FragmentActivity mContext, String mCode, String mContentType, int mContentId, int mParrentId, double mProgress, RecommendationListener recommendationListener) {
        YuppLog.d(TAG, "#APP_REC#navigateRecommendation :: " + "#mCode : " + mCode + "#mContentType :" + mContentType + "#mContentId :" + mContentId + "#mParrentId :" + mParrentId + "#mProgress :" + mProgress);
        try {
            this.recommendationListener = recommendationListener;
            // Movie deep links are looked up by code; how progress is used is described in
            // getEntityForNavigation.
            if (mContentType.contains("movie/details")) {
                getEntityForNavigation(mContext, "movie", mCode, "code", (int) mProgress);
            } else if (mContentType.contains("live/play")) {
                getEntityForNavigation(mContext, "channel", mCode, "code", (int) mProgress);
            } else if (mContentType.contains("catchup/play")) {
                getEntityForNavigation(mContext, "epg", mContentId + "", "id", (int) mProgress);
            } else if (mContentType.contains("movie/details")) {
                getEntityForNavigation(mContext, "fdfs", mCode, "code", (int) mProgress);
            } else if (mContentType.contains("tvshow/details")) {
                // TV show details need no SDK lookup: a minimal TVShow carrying only the code, an
                // empty name and the DETAILS action is navigated to directly.
                TVShow tvShow = new TVShow();
                tvShow.setCode(mCode);
                tvShow.setName("");
                tvShow.setAction(NavigationType.DETAILS.getValue());
                NavigationUtils.performRecommendationNavigation(mContext, tvShow, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, recommendationListener);
            } else if (mContentType.contains("seasons")) {
                TVShow tvShow = new TVShow();
                tvShow.setCode(mCode);
                tvShow.setName("");
                tvShow.setAction(NavigationType.DETAILS.getValue());
                NavigationUtils.performRecommendationNavigation(mContext, tvShow, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, recommendationListener);

            }else if (mContentType.contains("episode/play")) {
                // Episode deep links fetch episode details by code and navigate with them. On
                // failure, the listener is notified, or the app navigates home if there is none.
                YuppTVSDK.getInstance().getMediaManager().getTvShowEpisodeDetails(mCode, new MediaCatalogManager.MediaCatalogCallback<TVShowEpisodes>() {
                    @Override
                    public void onSuccess(TVShowEpisodes details) {
                        NavigationUtils.performRecommendationNavigation(mContext, details, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, recommendationListener);

                    }
                    @Override
                    public void onFailure(Error error) {
                        if (recommendationListener != null)
                            recommendationListener.onFailure();
                        else
                            NavigationUtils.navigateToHome(mContext);
                    }
                });
            } else if (mContentType.contains("catchup/play")) {
                getEntityForNavigation(mContext, "channel", mCode, "code", (int) mProgress);
            } else {
                // An unrecognised content type takes the same fallback as an exception: notify the
                // listener, or navigate home.
                if (recommendationListener != null)
                    recommendationListener.onFailure();
                else
                    NavigationUtils.navigateToHome(mContext);
            }
        } catch (Exception ex) {
            if (recommendationListener != null)
                recommendationListener.onFailure();
            else
                NavigationUtils.navigateToHome(mContext);
        }
        // Runs after any branch, even while an asynchronous lookup is still pending. It removes
        // the recommendation extra so a later read of this activity's intent no longer finds it.
        if (mContext.getIntent().hasExtra(Constants.SCREEN_APP_RECOMMENDATION)) {
            mContext.getIntent().removeExtra(Constants.SCREEN_APP_RECOMMENDATION);
        }
    }

    /**
     * Matches the content type against the CONTENT_TYPE constants, ignoring case. For example,
     * "LIVE-CHANNEL" leads to a channel lookup by mCode. The epg and episode types send mContentId
     * as a string with identifierType "id"; the other types use mCode.
     */
    public void navigateRecommendation(FragmentActivity mContext, String mCode, String mContentType, int mContentId, int mParrentId, double mProgress, RecommendationListener recommendationListener) {
        YuppLog.d(TAG, "#APP_REC#navigateRecommendation :: " + "#mCode : " + mCode + "#mContentType :" + mContentType + "#mContentId :" + mContentId + "#mParrentId :" + mParrentId + "#mProgress :" + mProgress);
        try {
            this.recommendationListener = recommendationListener;
            if (mContentType.equalsIgnoreCase(CONTENT_TYPE_YUPPFLIX)) {
                getEntityForNavigation(mContext, "movie", mCode, "code", (int) mProgress);
            } else if (mContentType.equalsIgnoreCase(CONTENT_TYPE_LIVE)) {
                getEntityForNavigation(mContext, "channel", mCode, "code", (int) mProgress);
            } else if (mContentType.equalsIgnoreCase(CONTENT_TYPE_VOD)) {
                getEntityForNavigation(mContext, "epg", mContentId + "", "id", (int) mProgress);
            } else if (mContentType.equalsIgnoreCase(CONTENT_TYPE_PREMIUM_MOVIE)) {
                getEntityForNavigation(mContext, "fdfs", mCode, "code", (int) mProgress);
            } else if (mContentType.equalsIgnoreCase(CONTENT_TYPE_TVSHOW)) {
                TVShow tvShow = new TVShow();
                tvShow.setCode(mCode);
                tvShow.setName("");
                tvShow.setAction(NavigationType.DETAILS.getValue());
                NavigationUtils.performRecommendationNavigation(mContext, tvShow, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, recommendationListener);
            } else if (mContentType.equalsIgnoreCase(CONTENT_TYPE_TVSHOW_EPPISODE)) {
                // Episodes are looked up as an entity by numeric id here, while the deep-link
                // variant fetches episode details by code.
                getEntityForNavigation(mContext, "episode", mContentId + "", "id", (int) mProgress);
            } else if (mContentType.equalsIgnoreCase(CONTENT_TYPE_CATCHUP_CHANNEL)) {
                // Catchup channels use the same channel-by-code lookup as live channels.
                getEntityForNavigation(mContext, "channel", mCode, "code", (int) mProgress);
            } else {
                if (recommendationListener != null)
                    recommendationListener.onFailure();
                else
                    NavigationUtils.navigateToHome(mContext);
            }
        } catch (Exception ex) {
            if (recommendationListener != null)
                recommendationListener.onFailure();
            else
                NavigationUtils.navigateToHome(mContext);
        }
        if (mContext.getIntent().hasExtra(Constants.SCREEN_APP_RECOMMENDATION)) {
            mContext.getIntent().removeExtra(Constants.SCREEN_APP_RECOMMENDATION);
        }
    }

    /**
     * Returns the URL of the first image whose ratio matches, ignoring case, or "" when none
     * matches or the list is empty. A null list, or an entry with a null ratio reached before a
     * match, throws.
     */
    public String getImageUrl(String ratio, List<TvRecommendationResponse.TvRecommendation.ImageInfo> imageInfoList) {
        YuppLog.d(TAG, "#APP_REC#getImageUrl#ratio :" + ratio);
        String imageUrl = "";
        for (TvRecommendationResponse.TvRecommendation.ImageInfo imageInfo : imageInfoList) {
            if (imageInfo.getRatio().equalsIgnoreCase(ratio)) {
                imageUrl = imageInfo.getImageUrl();
                YuppLog.d(TAG, "#APP_REC#getImageUrl#for#if" + imageUrl);
                break;
            }
        }
        return imageUrl;
    }

    /**
     * The String switch uses exact, case-sensitive matching, so "Movie" falls to default and
     * returns the raw content type. A null content type throws NullPointerException. Movies get
     * "release date | duration": for example, a duration of 5,400,000 ms gives "... | 1 hr 30 min
     * ".
     */
    public String getRecommendationDescription(RecommendedProgram recommendedProgram) {
        String description = "";
        switch (recommendedProgram.getContentType()) {
            case CONTENT_TYPE_YUPPFLIX:
            case CONTENT_TYPE_PREMIUM_MOVIE:
                description = recommendedProgram.getReleaseDate() + " | " + formatMillis(recommendedProgram.getDuration());
                break;
            case CONTENT_TYPE_TVSHOW_EPPISODE:
                description = formatMillis(recommendedProgram.getDuration());
                break;
                case CONTENT_TYPE_CATCHUP_CHANNEL:
                case CONTENT_TYPE_VOD:
                description = recommendedProgram.getDescription();
                break;
            case CONTENT_TYPE_TVSHOW:
                description = "TV Show";
                break;
            case CONTENT_TYPE_LIVE:
                description = "LIVE | " + recommendedProgram.getDescription();
                break;
            default:
                description = recommendedProgram.getContentType();
                break;
        }

        return description;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 1 hour,
     * a remainder of 125,000 ms giving 2 minutes, and 5 seconds, so the result is "1 hr 2 min 5
     * sec ". The result always ends with the divider when it is non-empty.
     */
    private String formatMillis(long millis) {
        String divider = " ";
        String result = "";
        long milliseconds = millis;
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // Each unit is added only when it is positive. 3,600,000 ms gives "1 hr ", and values
        // under 1000 ms, zero or negative values give "".
        if (hours > 0) {
            result += hours + " hr" + divider;
        }
        if (minutes > 0) {
            result += minutes + " min" + divider;
        }
        if (seconds > 0) {
            result += seconds + " sec" + divider;
        }

        return result;
    }
}
