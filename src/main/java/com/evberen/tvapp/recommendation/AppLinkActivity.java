/*
 * Handles deep-link URIs opened from home-screen recommendations and turns them into app launches
 * without showing a screen of its own. onCreate parses the intent's URI with AppLinkHelper and
 * sends a browse action to browse and a playback action to play. Each launch starts SplashActivity
 * in a fresh task, and play passes the chosen program along. Every path through onCreate, browse
 * and play ends with finish().
 */
package com.evberen.tvapp.recommendation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evberen.tvapp.recommendation.model.MockDatabase;
import com.evberen.tvapp.recommendation.model.RecommendedProgram;
import com.evberen.tvapp.recommendation.util.AppLinkHelper;
import com.evberen.tvapp.ui.activity.SplashActivity;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.YuppLog;

public class AppLinkActivity extends FragmentActivity {
    private static final String TAG = "AppLinkActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        YuppLog.v(TAG,"#APP_REC " + uri.toString());

        // A URI with no path segments carries no action to extract, so it is rejected before
        // AppLinkHelper sees it.
        if (uri.getPathSegments().isEmpty()) {
            YuppLog.e(TAG,"#APP_REC#Invalid uri " + uri);
            finish();
            return;
        }
        AppLinkHelper.AppLinkAction action = AppLinkHelper.extractAction(uri);
        // The casts below rely on the helper returning a BrowseAction for "browse" and a
        // PlaybackAction for "playback".
        switch (action.getAction()) {
            case "browse":
                browse((AppLinkHelper.BrowseAction) action);
                break;
            case "playback":
                play((AppLinkHelper.PlaybackAction) action);
                break;
            default:
                // Any action other than "browse" or "playback" is logged and the activity
                // finishes quietly.
                YuppLog.e(TAG,"#APP_REC#Invalid Action " + action);
                finish();
                break;
        }
    }

    /**
     * A known subscription name opens the app at its normal entry, and an unknown one is only
     * logged. Either way the activity closes.
     */
    private void browse(AppLinkHelper.BrowseAction action) {
        if (MockDatabase.findSubscriptionByName(this, action.getSubscriptionName()) == null) {
            YuppLog.e(TAG,"#APP_REC#Invalid subscription " + action.getSubscriptionName());
        } else {
            openApp();
        }
        finish();
    }

    /**
     * A position of -1 marks a fresh start and any other value marks a resume, but here it only
     * changes the log text. A program found by channel and movie id goes to SplashActivity; if
     * none is found, the app opens normally instead.
     */
    private void play(AppLinkHelper.PlaybackAction action) {
        if (action.getPosition() == -1) {
            YuppLog.d(TAG,"#APP_REC#Playing program " + action.getMovieId() + " from channel " + action.getChannelId());
        } else {
            YuppLog.d(TAG,"#APP_REC#Continuing program " + action.getMovieId() + " from channel " + action.getChannelId()
                    + " at time " + action.getPosition());
        }
        RecommendedProgram program = MockDatabase.findMovieById(this,action.getChannelId(), action.getMovieId());
        if (program == null) {
            YuppLog.e(TAG,"#APP_REC#Invalid program " + action.getMovieId());
            openApp();
        } else {
            YuppLog.e(TAG,"#APP_REC##ContentCode#ContentId#ContentType :: "+program.getContentCode()+" , "+program.getContentId()+" , "+program.getContentType());
            startPlaying(program);
        }
        finish();
    }

    private void startPlaying(RecommendedProgram program) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra(Constants.ITEM_APP_RECOMMENDATION, program);
        intent.putExtra(Constants.SCREEN_APP_RECOMMENDATION, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION);
        // NEW_TASK with CLEAR_TASK makes SplashActivity the root of a new task and discards
        // whatever activities that task held.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void openApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
