package com.braveto;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;

import com.evberen.tvapp.recommendation.model.MockDatabase;
import com.evberen.tvapp.recommendation.model.RecommendedChannel;
import com.evberen.tvapp.recommendation.model.RecommendedProgramService;
import com.evberen.tvapp.util.YuppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The job that {@link RecommendedUtil#scheduleSyncingChannel} schedules: it makes sure the app's
 * preview channel is in the TV provider, keeps it in {@link MockDatabase} as a subscription with
 * its provider id, and schedules the program sync of that channel.
 */
public class SyncChannelJobService extends JobService {

    private static final String TAG = "SyncChannelJobService";

    private SyncChannelTask mSyncChannelTask;

    @Override
    public boolean onStartJob(final JobParameters params) {
        YuppLog.d(TAG, "#APP_REC#onStartJob(): " + params);
        mSyncChannelTask = new SyncChannelTask(getApplicationContext()) {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                mSyncChannelTask = null;
                // A channel the provider did not take is tried again later.
                jobFinished(params, !result);
            }
        };
        mSyncChannelTask.execute();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (mSyncChannelTask != null) {
            mSyncChannelTask.cancel(true);
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    private static class SyncChannelTask extends AsyncTask<Void, Void, Boolean> {
        private final Context mContext;

        private SyncChannelTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            List<RecommendedChannel> subscriptions = new ArrayList<>();
            for (RecommendedChannel channel : RecommendedProgramService.createUniversalRecommendedChannels(mContext)) {
                // createChannel returns the existing channel of that name, so a second run adds none.
                long channelId = RecommendedUtil.createChannel(mContext, channel);
                if (channelId == 0) {
                    return false;
                }
                channel.setChannelId(channelId);
                subscriptions.add(channel);
            }
            // Saved before the program jobs are queued: they sync only channels found here.
            MockDatabase.saveSubscriptions(mContext, subscriptions);
            for (RecommendedChannel subscription : subscriptions) {
                RecommendedUtil.scheduleSyncingProgram(mContext, subscription.getChannelId());
            }
            return true;
        }
    }
}
