package com.evberen.tvapp.epg.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the system binds to run a sync of the TV guide: it hands out the binder of the one
 * {@link TvGuideSyncAdapter}.
 */
public class TvGuideSyncService extends Service {

    private TvGuideSyncAdapter mTvGuideSyncAdapter;

    @Override
    public void onCreate() {
        mTvGuideSyncAdapter = new TvGuideSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mTvGuideSyncAdapter.getSyncAdapterBinder();
    }
}
