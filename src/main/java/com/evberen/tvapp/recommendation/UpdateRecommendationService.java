/*
 * A started service whose every start command asks RecommendationHelper for recommended data.
 * RecommendationsService calls the helper's stopUpdateRecommendationService once it has finished
 * posting.
 */
package com.evberen.tvapp.recommendation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.util.YuppLog;

public class UpdateRecommendationService extends Service {

    private static final String TAG = "UpdateRecommSvc";

    public UpdateRecommendationService() {
    }

    public void onCreate() {
        YuppLog.d(TAG, "#APP_REC#onCreate");
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        YuppLog.d(TAG, "#APP_REC#onStartCommand");
        // onStartCommand runs on the main thread, so any work getRecommendedData does
        // synchronously blocks that thread.
        RecommendationHelper.getInstance().getRecommendedData(this);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        YuppLog.d(TAG, "#APP_REC#onBind");
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
