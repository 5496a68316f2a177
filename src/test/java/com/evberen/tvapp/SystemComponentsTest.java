package com.evberen.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.braveto.SyncChannelJobService;
import com.braveto.SyncProgramsJobService;
import com.evberen.androidtv.R;
import com.evberen.testsupport.ServerReplacement;
import com.evberen.testsupport.TvProviderStandIn;
import com.evberen.tvapp.epg.sync.TvGuideSyncService;
import com.evberen.tvapp.recommendation.AppLinkActivity;
import com.evberen.tvapp.recommendation.UpdateRecommendationService;
import com.evberen.tvapp.recommendation.model.RecommendedProgram;
import com.evberen.tvapp.ui.activity.SplashActivity;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowJobService;

/** What Android starts (broadcasts, jobs, a sync, app links) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SystemComponentsTest {

    private Application app;

    @BeforeClass
    public static void server() {
        ServerReplacement.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY);
    }

    @After
    public void launchAsFound() {
        // the start path marks the first launch done in the app's preferences, which its singleton keeps for the next suites
        PreferenceUtils.instance(app).setBooleanPreference("pref_key_launch_mode_first_time", false);
    }

    @Test
    public void recommendationsBecomeThePreviewChannelWhoseProgramsOpenTheApp() {
        // Starting the service is what schedules the channel job; it is then awaited as pending
        // job 1.
        Robolectric.buildService(UpdateRecommendationService.class).create().startCommand(0, 1);
        await(() -> pendingJob(1) != null);
        runJob(SyncChannelJobService.class, pendingJob(1));
        // rows gives one row's values in column order, so index 0 is the first channel's _id and
        // index 1 is its display name.
        List<String> channel = rows(TvContract.Channels.CONTENT_URI, "_id", "display_name");
        assertEquals(app.getString(R.string.recommendation), channel.get(1));
        long channelId = Long.parseLong(channel.get(0));
        // The programs job's id is 1000 plus the channel id, so a channel with _id 5 would be
        // synced by job 1005.
        runJob(SyncProgramsJobService.class, pendingJob(1000 + (int) channelId));

        // the server's 6 channels and 4 movies, a movie described by its year and running time
        List<String> programs = rows(TvContract.PreviewPrograms.CONTENT_URI, "title", "short_description", "intent_uri");
        // Three columns per row, so 30 values mean 10 preview programs.
        assertEquals(30, programs.size());
        // indexOf finds the title's position in the flat list, so +1 is that row's
        // short_description and +2 its intent_uri.
        int movie = programs.indexOf("Monsoon Express");
        assertEquals("2019 | 2 hr ", programs.get(movie + 1));
        assertEquals("LIVE | News One", programs.get(programs.indexOf("News One") + 1));

        // the launcher opens a program's link: AppLinkActivity hands that item to the splash screen
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(programs.get(movie + 2)));
        // The manifest must route a VIEW intent for the stored intent_uri to AppLinkActivity, or
        // the launcher link would open nothing.
        assertEquals(AppLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The activity is built with the link as its intent; the next started activity shows where
        // it sent the viewer.
        Intent started = shadowOf(Robolectric.buildActivity(AppLinkActivity.class, link).create().get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("monsoon-express",
                ((RecommendedProgram) started.getSerializableExtra(Constants.ITEM_APP_RECOMMENDATION)).getContentCode());

        // once the user hides the channel, its next sync takes its programs away
        ContentValues hidden = new ContentValues();
        hidden.put("browsable", 0);
        // Clears the channel's browsable flag through its own channel URI, as the launcher does
        // when the channel is hidden.
        app.getContentResolver().update(TvContract.buildChannelUri(channelId), hidden, null, null);
        runJob(SyncProgramsJobService.class, pendingJob(1000 + (int) channelId));
        // With a single column, the list size equals the number of preview programs left.
        assertEquals(0, rows(TvContract.PreviewPrograms.CONTENT_URI, "title").size());
    }

    @Test
    public void systemBroadcasts() {
        // boot schedules the old recommendations only below API 26
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must be idled before anything the
        // receiver did can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty alarm list shows that the boot receiver scheduled nothing here.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // INITIALIZE_PROGRAMS queues the channel job, which makes the one channel however often it runs
        app.sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS));
        shadowOf(Looper.getMainLooper()).idle();
        runJob(SyncChannelJobService.class, pendingJob(1));
        runJob(SyncChannelJobService.class, pendingJob(1));
        // A single-column query counts rows, so 1 shows the second run added no duplicate channel.
        assertEquals(1, rows(TvContract.Channels.CONTENT_URI, "_id").size());
    }

    @Test
    public void appLinksTheAppCannotServe() {
        // an unknown program still opens the app, without an item; an unknown channel or action opens nothing
        Intent started = open("evberenapplink://com.evberen.androidtv/playback/7/99");
        // open returns null when AppLinkActivity starts nothing, which is what the later
        // assertNull calls rely on.
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getSerializableExtra(Constants.ITEM_APP_RECOMMENDATION));
        assertNull(open("evberenapplink://com.evberen.androidtv/browse/Other"));
        assertNull(open("evberenapplink://com.evberen.androidtv"));
        assertNull(open("evberenapplink://com.evberen.androidtv/record/7"));
    }

    @Test
    public void syncFillsTheTvGuideFromTheServer() throws Exception {
        // the app's start makes the sync account once the configuration arrives, asking for a daily and an
        // immediate sync; the system then binds the sync service and starts a sync
        LaunchScreen.start(null);
        Account account = new Account(app.getString(com.chibde.R.string.app_name), app.getString(R.string.sync_account_type));
        String authority = app.getString(R.string.content_authority);
        // syncRequests rising above zero shows that the app requested a sync for this account and
        // authority.
        await(() -> ShadowContentResolver.getStatus(account, authority).syncRequests > 0);
        assertEquals(account, AccountManager.get(app).getAccountsByType(account.type)[0]);
        // The period is in seconds: 60 × 60 × 24 = 86400, one day.
        assertEquals(60 * 60 * 24, ContentResolver.getPeriodicSyncs(account, authority).get(0).period);
        // This is the action the system binds a sync adapter with; restricting it to this package
        // checks the app's own manifest entry.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        assertEquals(TvGuideSyncService.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        // The service is bound directly, and its binder is what sync drives below.
        IBinder binder = Robolectric.buildService(TvGuideSyncService.class, bind).create().get().onBind(bind);
        sync(binder, authority, account);

        // the guide is stored by the time onPerformSync returns, while its provider client is still held
        assertTrue(rows(com.evberen.tvapp.epg.local.TvContract.ProgramEntry.CONTENT_URI, "title").size() > 0);
        assertEquals(6, rows(com.evberen.tvapp.epg.local.TvContract.ChannelEntry.CONTENT_URI, "name").size());
        assertTrue(rows(com.evberen.tvapp.epg.local.TvContract.ChannelEntry.CONTENT_URI, "name").contains("News One"));

        // a second sync within RUN_NEXT_SYNC_DELAY seconds does nothing
        app.getContentResolver().delete(com.evberen.tvapp.epg.local.TvContract.CategoryEntry.CONTENT_URI, null, null);
        // If this sync had run, it would have stored categories again; an empty table therefore
        // shows it was skipped.
        sync(binder, authority, account);
        assertEquals(0, rows(com.evberen.tvapp.epg.local.TvContract.CategoryEntry.CONTENT_URI, "title").size());
    }

    /** Starts a sync as the system does and waits until onPerformSync has returned. */
    private static void sync(IBinder binder, String authority, Account account) throws Exception {
        // A one-element array lets the anonymous stub set a flag the enclosing method can read.
        boolean[] finished = {false};
        ISyncContext context = new ISyncContext.Stub() {
            // Heartbeats are ignored; only completion matters here.
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = true;
            }
        };
        // Makes the binder call appear to come from the system uid, as a real sync request would.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(context, authority, account, new Bundle());
        // Returns only once onFinished has been called, so callers may query the stored guide
        // right away.
        await(() -> finished[0]);
    }

    private Intent open(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The activity is created with the link as its intent; null means it started no activity.
        return shadowOf(Robolectric.buildActivity(AppLinkActivity.class, link).create().get()).getNextStartedActivity();
    }

    private JobInfo pendingJob(int id) {
        // Returns null when no job with that id is pending.
        return app.getSystemService(JobScheduler.class).getPendingJob(id);
    }

    /** Runs a scheduled job the way JobScheduler does, until the service reports it finished. */
    private static void runJob(Class<? extends JobService> type, JobInfo job) {
        // Fails early if the pending job names a different service than the one about to run.
        assertEquals(type.getName(), job.getService().getClassName());
        JobService service = Robolectric.buildService(type).create().get();
        // Only the job id and extras are filled in; the other parameters are left null, false or
        // 0.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        service.onStartJob(params);
        ShadowJobService shadow = (ShadowJobService) shadowOf(service);
        // A service that never calls jobFinished makes this wait fail with "timed out".
        await(shadow::getIsJobFinished);
    }

    /** Each row's columns in turn. */
    private List<String> rows(Uri uri, String... columns) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(uri, columns, null, null, null)) {
            // Values are appended row by row, each row's columns in the order they were asked for,
            // so callers index by row × column count.
            while (cursor.moveToNext()) {
                for (int i = 0; i < columns.length; i++) {
                    values.add(cursor.getString(i));
                }
            }
        }
        return values;
    }

    private static void await(BooleanSupplier condition) {
        // The deadline is 15000 ms from the first call; a condition that already holds returns
        // without idling the looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs posted main-thread work such as callbacks and broadcasts; the 10 ms
            // sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked failure, since callers do not declare
                // InterruptedException.
                throw new IllegalStateException(e);
            }
        }
    }
}
