/*
 * Posts the current recommendations as home-screen notifications. Each run of onHandleIntent
 * clears earlier notifications and reloads the static list through buildMedia. It then builds one
 * ContentRecommendation per program, with a card bitmap loaded synchronously and a launch intent
 * from buildPendingIntent. Notification ids follow list order from 1. The helper's
 * stopUpdateRecommendationService is called when the list is null or after the loop ends.
 */
package com.evberen.tvapp.recommendation;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recommendation.app.ContentRecommendation;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.recommendation.model.RecommendedProgram;
import com.evberen.tvapp.recommendation.model.RecommendedProgramService;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.activity.SplashActivity;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.enums.Device;

import java.util.List;

public class RecommendationsService extends IntentService {

    private static final String TAG = "RecommendationsSvc";

    private NotificationManager mNotificationManager;

    /**
     * Shared across instances and refreshed by buildMedia; onHandleIntent reads it right after
     * that call.
     */
    private static List<RecommendedProgram> list;
    /**
     * Overwritten with the list size on each run, so the loop cap tracks the list rather than
     * staying at 3.
     */
    private static int MAX_RECOMMENDATIONS = 3;

    public RecommendationsService() {
        super("RecommendationService");
    }

    @Override
    public void onCreate() {
        YuppLog.d(TAG, "#APP_REC#onCreate");
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        YuppLog.d(TAG, "#APP_REC#onHandleIntent");
        // Cancelling first removes the previous batch, so a shorter new list leaves no stale cards
        // behind.
        mNotificationManager.cancelAll();
        buildMedia(this);
        if (list != null) {
            MAX_RECOMMENDATIONS = list.size();
        } else {
            RecommendationHelper.getInstance().stopUpdateRecommendationService(this);
            return;
        }

        // One builder is reused for every program, so each field that varies per item must be set
        // on every pass; otherwise a value from an earlier program carries over.
        ContentRecommendation.Builder builder = new ContentRecommendation.Builder()
                .setBadgeIcon(R.drawable.evberen_pushnotification);

        Bitmap mainImageBitmap = null;
        String[] allContentType = new String[1];
        int tempIndex = 0;

        for(RecommendedProgram program : list){

            YuppLog.d(TAG, "#APP_REC#onHandleIntent#for");
            // Incremented before the try, so ids run 1, 2, 3 in list order even when an item fails
            // partway.
            tempIndex++;
            try{
                String cardImageUrl = program.getCardImageUrl();
                String cardImageUrl_16_9 = program.getCardImageUrl_16_9();
                String cardImageUrl_4_3 = program.getCardImageUrl_4_3();
                // Image preference is 16:9, then 4:3, then the plain card URL. For example, an
                // empty 16:9 URL with a non-empty 4:3 URL picks the 4:3 one.
                if (!cardImageUrl_16_9.isEmpty()) {
                    cardImageUrl = cardImageUrl_16_9;
                } else if (!cardImageUrl_4_3.isEmpty()) {
                    cardImageUrl = cardImageUrl_4_3;
                }
                YuppLog.e(TAG, "#APP_REC#onHandleIntent#for#cardImageUrl :: " + cardImageUrl_16_9);
                YuppLog.e(TAG, "#APP_REC#onHandleIntent#for#backgroundImageUrl :: " + cardImageUrl_4_3);

                // Glide's get() blocks until the bitmap is decoded, which runs on the
                // IntentService worker thread. Android TV cards are sized 313x176 and other
                // devices 448x252, and a failed load falls back to the bundled empty-state
                // drawable.
                if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
                    try {
                        mainImageBitmap = Glide.with(getApplicationContext()).asBitmap()
                                .load(cardImageUrl)
                                .into(313, 176).get();
                    } catch (Exception e) {
                        mainImageBitmap = Glide.with(getApplicationContext()).asBitmap()
                                .load(com.evberen.evberen_v2.R.drawable.us_empty_state_image_content)
                                .into(313, 176).get();
                    }
                } else {
                    try {
                        mainImageBitmap = Glide.with(getApplicationContext()).asBitmap()
                                .load(cardImageUrl)
                                .into(448, 252).get();
                    } catch (Exception e) {
                        mainImageBitmap = Glide.with(getApplicationContext()).asBitmap()
                                .load(com.evberen.evberen_v2.R.drawable.us_empty_state_image_content)
                                .into(448, 252).get();
                    }
                }

                YuppLog.d(TAG, "#APP_REC#onHandleIntent#for#if:: " + program.getDuration());

                builder.setText(RecommendationHelper.getInstance().getRecommendationDescription(program))
                        .setTitle(program.getTitle())
                        .setContentIntentData(ContentRecommendation.INTENT_TYPE_ACTIVITY, buildPendingIntent(program), 1, null)
                        .setColor(getResources().getColor(R.color.us_fragment_background_color))
                        .setContentImage(mainImageBitmap);
                // Movie types get the movie content type and the 4:3 image as background. All
                // other types are tagged video, and their background is cleared to null so that a
                // movie's image does not linger on the reused builder. Running time is passed in
                // seconds, so a stored duration of 5400000 becomes 5400.
                if (program.getContentType().equalsIgnoreCase("movie")
                        || program.getContentType().equalsIgnoreCase("premiummovie")) {
                    allContentType[0]= "android.contentType.movie";
                    builder.setRunningTime(program.getDuration()/1000);
                    builder.setBackgroundImageUri(cardImageUrl_4_3); //sets only for Movie
                } else {
                    allContentType[0]= "android.contentType.video";
                    builder.setRunningTime(program.getDuration()/1000);
                    builder.setBackgroundImageUri(null);
                }
                builder.setContentTypes(allContentType);

                // Zero means no progress bar; any other value is read as a percentage of 100 and
                // truncated to int.
                if(program.getProgress() == 0){
                    builder.setProgress(0,0);
                }else{
                    builder.setProgress(100, (int) program.getProgress());
                }

                ContentRecommendation contentObj = builder.build();
                Notification notification = contentObj.getNotificationObject(getApplicationContext());
                // Fire TV reads extra metadata from the notification extras: a display name, the
                // long description, a live flag that is 1 only for the live-channel type, no
                // captions and a fixed rank of 1.
                if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                    notification.extras.putString("com.amazon.extra.DISPLAY_NAME", "EvbeRen");
                    notification.extras.putString("com.amazon.extra.LONG_DESCRIPTION", program.getDescription());
                    if (program.getContentType().equalsIgnoreCase("live-channel")) {
                        notification.extras.putInt("com.amazon.extra.LIVE_CONTENT", 1);
                    }else{
                        notification.extras.putInt("com.amazon.extra.LIVE_CONTENT", 0);
                    }
                    notification.extras.putInt("com.amazon.extra.CONTENT_CAPTION_AVAILABILITY", 0);
                    notification.extras.putInt("com.amazon.extra.RANK", 1);
                }
                mNotificationManager.notify(tempIndex, notification);
            }catch(Exception e){
            }

            if(tempIndex >= MAX_RECOMMENDATIONS){
                break;
            }

        }
        RecommendationHelper.getInstance().stopUpdateRecommendationService(this);
    }

    /**
     * Builds the intent behind each card. Like AppLinkActivity's launch, it opens SplashActivity
     * as the root of a fresh task and carries the program and the source screen.
     */
    private Intent buildPendingIntent(RecommendedProgram video) {
        YuppLog.d(TAG, "#APP_REC#buildPendingIntent");
        Intent detailsIntent = new Intent(this, SplashActivity.class);
        detailsIntent.putExtra(Constants.ITEM_APP_RECOMMENDATION, video);
        detailsIntent.putExtra(Constants.SCREEN_APP_RECOMMENDATION,
                AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION);
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Every card registers its intent with request code 1, and PendingIntent matching ignores
        // extras. Using the program id as the action keeps each card's intent, and its extras,
        // distinct.
        detailsIntent.setAction(Long.toString(video.getId()));
        return detailsIntent;
    }

    /**
     * Replaces the static list with a fresh one from RecommendedProgramService and also returns
     * it.
     */
    public static List<RecommendedProgram> buildMedia(Context context) {
        list = RecommendedProgramService.getFreshList(context);
        return list;
    }

}
