/*
 * Syncs the TV guide into the local content provider: one category, then channels, then programs
 * fetched through the YuppTV SDK. onPerformSync writes the category synchronously and then starts
 * the SDK chain. The chain runs init, getEPGChannels, getEPGDates and getChannelsGuideEPG, and
 * each step is launched from the previous step's success callback. onPerformSync blocks on the
 * syncEnded latch until a callback ends the sync. The start and end of a sync are broadcast to the
 * app, and the last server status is stored in preferences. Static helpers create the sync
 * account, schedule periodic syncs and request an immediate one.
 */
package com.evberen.tvapp.epg.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.evberen.androidtv.R;
import com.evberen.tvapp.epg.local.TvContract;
import com.evberen.tvapp.epg.util.PreferencesHelper;
import com.evberen.tvapp.epg.util.TvCategory;
import com.evberen.tvapp.epg.util.Utility;
import com.evberen.tvapp.util.Constants;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.guide.EPGChannel;
import com.evberen.yupptvsdk.model.guide.EPGChannelResponse;
import com.evberen.yupptvsdk.model.guide.EPGDay;
import com.evberen.yupptvsdk.model.guide.EPGEvent;
import com.evberen.yupptvsdk.model.guide.EPGGuideResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TvGuideSyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Extra key of the status broadcast; its value is START_SYNC or END_SYNC.
     */
    public static final String EXTRA_KEY_SYNC = "com.epg.sync.EXTRA_KEY_SYNC";
    /**
     * Server status codes that setTvServerStatus writes to preferences.
     */
    public static final int SERVER_STATUS_OK = 0;
    public static final int SERVER_STATUS_DOWN = 1;
    public static final int SERVER_STATUS_NOT_FOUND = 2;
    public static final int SERVER_STATUS_BAD_REQ = 3;
    public static final int SERVER_STATUS_UNKNOWN = 4;
    public static final int SERVER_STATUS_ERROR = 5;
    public static final int RUN_NEXT_SYNC_DELAY = 30;
    private static final String LOG_TAG = "TvGuideSyncAdapter";
    private static final int END_SYNC = 1;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
    private static final int TV_GUIDE_NOTIFICATION_ID = 3004;
    private static final int START_SYNC = 0;
    /**
     * The periodic sync flex window is the interval divided by this value, so a 3600 s interval
     * gets 360 s of flex.
     */
    public static final long FLEX_DIVIDER = 10;
    /**
     * Successful program requests in the current sync. It is reset to 0 when the EPG dates arrive
     * and compared with dayCount in getChannelEPGGuide.
     */
    int requestCount;
    /**
     * Comma-separated channel ids from the last channel response, each followed by a comma; ids 7
     * and 9 give "7,9,".
     */
    String channelsids = "";
    /**
     * delayedLoadEPG sets this true when it reaches the last day, and syncPrograms resets it.
     */
    boolean islastItem = false;
    /**
     * Counted down when the SDK callbacks end a sync (END_SYNC sent, or a request failed);
     * onPerformSync waits for it.
     */
    private CountDownLatch syncEnded;


    private PreferencesHelper prefHelper;

    /**
     * Marker for server status parameters. It has source retention only, so it serves tools and is
     * dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TvServerStatus {
    }

    /**
     * Takes the shared PreferencesHelper instance that setTvServerStatus and onPerformSync use.
     */
    public TvGuideSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        prefHelper = PreferencesHelper.getInstance();
    }

    public TvGuideSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    /**
     * Schedules a periodic sync of the content authority for the app's account. Both values are in
     * seconds, as SyncRequest.Builder.syncPeriodic takes them.
     */
    public static void configurePeriodicSync(Context context, long syncInterval, long flexTime) {
        Account account = getSyncAccount(context);
        String authority = context.getString(R.string.content_authority);
        ContentResolver.requestSync(new SyncRequest.Builder()
                .syncPeriodic(syncInterval, flexTime)
                .setSyncAdapter(account, authority)
                .setExtras(new Bundle()).build());
    }

    /**
     * The sync is requested only after SDK init succeeds; if init fails, nothing is requested.
     */
    public static void syncImmediately(Context context) {
        YuppTVSDK.init(context, Utility.device, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                ContentResolver.requestSync(getSyncAccount(context), context.getString(R.string.content_authority), bundle);
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error e) {
            }
        });
    }

    /**
     * Builds the account from the app name and sync account type, and adds it when the account
     * manager has no password for it. A new account gets periodic and immediate sync through
     * onAccountCreated, while an existing one only sets the account preference. Returns null when
     * the account cannot be added.
     */
    public static Account getSyncAccount(Context context) {
        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        // Create the account type and default account
        Account newAccount = new Account(
                context.getString(com.chibde.R.string.app_name), context.getString(R.string.sync_account_type));

        // If the password doesn't exist, the account doesn't exist
        if (accountManager.getPassword(newAccount) == null) {
            // Save the account to the account manager
            if (!accountManager.addAccountExplicitly(newAccount, "", null)) {
                return null;
            }
            onAccountCreated(newAccount, context);
        } else {
            PreferencesHelper.getInstance().setAccount("account", true);
        }
        return newAccount;
    }

    /**
     * Configures periodic sync for the newly created account and
     * requests an immediate sync.
     */

    private static void onAccountCreated(Account newAccount, Context context) {
        // Get the interval from the preferences;
        PreferencesHelper prefHelper = PreferencesHelper.getInstance();
        // For example, an interval of 3600 gives a flex of 3600 / 10 = 360.
        long updateInterval = prefHelper.getSyncInterval(context.getString(R.string.pref_auto_sync_interval_key));
        configurePeriodicSync(context, updateInterval, updateInterval / FLEX_DIVIDER);
        ContentResolver.setSyncAutomatically(newAccount, context.getString(R.string.content_authority), true);
        // This initializes the SDK again before requesting the sync.
        syncImmediately(context);
    }

    /**
     * Helper to simply initialize the account.
     *
     * @param context The context used to access the account service
     */

    public static void initializeSyncAdapter(Context context) {
        // The returned account is dropped; the call matters for creating and scheduling the
        // account the first time.
        getSyncAccount(context);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        // Skips the whole sync when Utility reports a duplicate. The last sync time and first-run
        // flag are recorded before any data is fetched.
        if (Utility.isNotDuplicateSync(getContext())) {
            prefHelper.setLastSyncTime(getContext().getString(R.string.pref_last_sync_time_key), System.currentTimeMillis());
            prefHelper.setFirstRun(getContext().getString(R.string.pref_fist_run_key), false);
            sendSyncStatus(START_SYNC);
            // Categories are inserted synchronously. Channels, and then programs, are written
            // later inside SDK callbacks; the provider and syncResult are valid only until this
            // method returns, so it waits until those callbacks end the sync.
            syncEnded = new CountDownLatch(1);
            syncCategories(provider, syncResult);
            syncChannels(provider, syncResult);
            try {
                // An interrupt only logs the exception, and the method then returns without
                // waiting any further.
                syncEnded.await();
            } catch (InterruptedException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }
    }

    /**
     * Syncs the Categories
     *
     * @param provider
     * @param syncResult
     */
    private void syncCategories(ContentProviderClient provider, SyncResult syncResult) {
        // Inserts one fixed category with id 123, which channelToContentValues uses as every
        // channel's category_id. A RemoteException records SERVER_STATUS_ERROR, any other
        // exception records SERVER_STATUS_DOWN, and both count an I/O exception. The latch is not
        // touched here, so the channel chain runs either way.
        try {
            List<TvCategory> result = new ArrayList<>();

            TvCategory tvCategory = new TvCategory();
            tvCategory.setId(123L);
            tvCategory.setTitle("Telugu");
            tvCategory.setPicture("url");
            result.add(tvCategory);

            ContentValues[] downloadedValues = new ContentValues[result.size()];
            for (int i = 0; i < result.size(); i++) {
                downloadedValues[i] = categoryToContentValues(result.get(i));
            }

            // numInserts is assigned rather than added to, so each later bulk insert overwrites
            // this count.
            syncResult.stats.numInserts = provider.bulkInsert(TvContract.CategoryEntry.CONTENT_URI, downloadedValues);
            setTvServerStatus(SERVER_STATUS_OK);
        }
        catch (RemoteException e) {
            setTvServerStatus(SERVER_STATUS_ERROR);
            Log.e(LOG_TAG, e.toString());
            syncResult.stats.numIoExceptions++;
        } catch (Exception e) {
            setTvServerStatus(SERVER_STATUS_DOWN);
            syncResult.stats.numIoExceptions++;
            Log.e(LOG_TAG, e.toString());
        }
    }

    /**
     * Helper method to convert the {@link TvCategory} objects to {@link ContentValues}
     * for bulk insert.
     *
     * @param category
     * @return
     */
    private ContentValues categoryToContentValues(TvCategory category) {
        ContentValues values = new ContentValues();
        values.put("category_id", category.getId());
        values.put("title", category.getTitle());
        values.put("picture", category.getPicture());
        return values;
    }

    /**
     * Syncs the TV channels
     *
     * @param provider
     * @param syncResult
     */
    private void syncChannels(final ContentProviderClient provider, final SyncResult syncResult) {
        // Each sync initializes the SDK again before fetching channels. A failure at init or at
        // the channel request counts down the latch so that onPerformSync returns.
        YuppTVSDK.init(getContext(), Utility.device, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
            @Override
            public void onSuccess(String result) {

                YuppTVSDK.getInstance().getMediaManager().getEPGChannels(YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages(),  400, -1, new MediaCatalogManager.MediaCatalogCallback<EPGChannelResponse>() {
                    @Override
                    public void onSuccess(EPGChannelResponse response) {


                        try {

                            // Existing channels are deleted before the new ones are inserted, so
                            // the table holds only this response's channels. The delete goes
                            // through the Context's ContentResolver, not through provider.
                            deleteChannelData(getContext());
                            List<EPGChannel> epgChannels = response.getData();
                            channelsids = "";


                            // Builds channelsids for the program request; a null list leaves the
                            // string empty.
                            for (int i = 0; epgChannels != null && i < epgChannels.size(); i++) {

                                EPGChannel epgChannel = epgChannels.get(i);

                                channelsids = channelsids.concat(epgChannel.getId() + ",");

                            }


                            // A null channel list counts as an I/O exception but does not stop the
                            // chain.
                            if (epgChannels != null) {
                                ContentValues[] downloadedValues = new ContentValues[epgChannels.size()];
                                for (int i = 0; i < epgChannels.size(); i++) {
                                    downloadedValues[i] = channelToContentValues(epgChannels.get(i));
                                }
                                syncResult.stats.numInserts = provider.bulkInsert(TvContract.ChannelEntry.CONTENT_URI, downloadedValues);
                                setTvServerStatus(SERVER_STATUS_OK);
                            } else {
                                Log.e(LOG_TAG, "Error:empty channel response body");
                                syncResult.stats.numIoExceptions++;
                            }

                            // Programs are requested even when the channel list was null, in which
                            // case the id string is empty.
                            syncPrograms(provider, syncResult, channelsids);
                        } catch (Exception IOE) {
                            Log.e(LOG_TAG, IOE.toString());
                            setTvServerStatus(SERVER_STATUS_ERROR);
                            syncResult.stats.numIoExceptions++;
                            sendSyncStatus(END_SYNC);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error e) {
                        syncEnded.countDown();
                    }
                });
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error e) {
                syncEnded.countDown();
            }
        });


    }

    /**
     * Helper method to convert the {@link EPGChannel} objects to {@link ContentValues}
     * for bulk insert.
     *
     * @param channel
     * @return
     */
    private ContentValues channelToContentValues(EPGChannel channel) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.getId());
        values.put("name", channel.getName());
        values.put("picture", channel.getBlackIconUrl());
        // Matches the fixed category id that syncCategories inserts; picture and url both take the
        // black icon URL.
        values.put("category_id", "123");
        values.put("url", channel.getBlackIconUrl());
        return values;
    }

    /**
     * Formats the time as day/month/four-digit year, with each part zero-padded, in the default
     * time zone.
     */
    public String getFullDate(long currentTime) {

        Date startDate = new Date(currentTime);
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String fullDate = formatter.format(startDate);

        return fullDate;
    }


    /**
     * Converts the time in milliseconds to HH:mm format.
     *
     * @param milliseconds
     * @return formatted date string.
     */
    public final String millisecondsTo24HourFormat(long milliseconds) {


        // For example, a time at five past one in the afternoon, local time, gives "13:05".
        Date startDate = new Date(milliseconds);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);


        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(startDate);
    }


    /**
     * Syncs the TV programs for the given channels
     *
     * @param provider
     * @param syncResult
     */

    private void syncPrograms(final ContentProviderClient provider, final SyncResult syncResult, String channelsids) {

        try {
            islastItem = false;

            // Requests the guide days for the default time zone's raw offset in milliseconds,
            // which excludes daylight saving, and then loads programs for the first day only.
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            YuppTVSDK.getInstance().getMediaManager().getEPGDates(now.getTimeZone().getRawOffset(), new MediaCatalogManager.MediaCatalogCallback<List<EPGDay>>() {
                @Override
                public void onSuccess(List<EPGDay> epgDay) {

                    requestCount = 0;
                    // Programs are deleted only once the dates arrive, so a failed date request
                    // leaves the old guide in place.
                    deleteGuideData(getContext());
                    long startTime = epgDay.get(0).getStartEpoch();
                    long endTime = epgDay.get(0).getEndEpoch();
                    // With dayCount 2, the first successful response ends the sync: requestCount
                    // goes from 0 to 1, and 1 == 2 − 1.
                    getChannelEPGGuide(2, startTime, endTime, channelsids, syncResult, provider);

                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    // A failed date request releases onPerformSync without sending an END_SYNC
                    // broadcast.
                    syncEnded.countDown();
                }
            });
        } catch (Exception e) {
            // An exception while starting the date request ends the sync here.
            Log.e(LOG_TAG, e.toString());
            setTvServerStatus(SERVER_STATUS_ERROR);
            syncResult.stats.numIoExceptions++;
            syncEnded.countDown();
        }
    }


    private void delayedLoadEPG(final List<EPGDay> epgDay, String channelsids, SyncResult syncResult, ContentProviderClient provider) {

        // Requests programs for every day after the first, one call per day, each with dayCount 1.
        // islastItem is set just before the request for the final day.
        for (int i = 1; i < epgDay.size(); i++) {

            if (i == epgDay.size() - 1)
                islastItem = true;
            getChannelEPGGuide(1, epgDay.get(i).getStartEpoch(), epgDay.get(i).getEndEpoch(), channelsids, syncResult, provider);


        }

    }

    /**
     * Handles the web service request to pull out the TV programs.
     *
     * @param dayCount
     * @param startTime
     * @param endTime
     * @param ids
     * @param syncResult
     * @param provider
     */

    private void getChannelEPGGuide(final int dayCount, long startTime, long endTime, String ids, final SyncResult
            syncResult, final ContentProviderClient provider) {

        // Fetches the programs of all ids in one request, copies them into flat EPGEvents tagged
        // with their channel id, and bulk inserts them. The sync ends after a success once
        // requestCount reaches dayCount − 1, on any exception in this callback, or when the
        // request fails.
        YuppTVSDK.getInstance().getMediaManager().getChannelsGuideEPG(ids, startTime, endTime, 0, new MediaCatalogManager.MediaCatalogCallback<List<EPGGuideResponse>>() {
            @Override
            public void onSuccess(List<EPGGuideResponse> epgGuideResponses) {

                try {


                    // The request is counted before parsing, so a response that then fails still
                    // counts.
                    requestCount++;

                    List<EPGEvent> epgEvent = new ArrayList<EPGEvent>();


                    for (int i = 0; i < epgGuideResponses.size(); i++) {
                        EPGGuideResponse epgGuideResponse = epgGuideResponses.get(i);
                        int tvchannelId = epgGuideResponse.getChannelId();

                        for (int j = 0; j < epgGuideResponse.getEpgs().size(); j++) {

                            EPGEvent epgEvent1 = epgGuideResponse.getEpgs().get(j);

                            // Copies only the fields that programToContentValues stores, plus the
                            // start time formatted as HH:mm.
                            EPGEvent epgEvent2 = new EPGEvent();
                            epgEvent2.setChannelId(tvchannelId);
                            epgEvent2.setId(epgEvent1.getId());
                            epgEvent2.setName(epgEvent1.getName());
                            epgEvent2.setImageUrl(epgEvent1.getImageUrl());
                            epgEvent2.setStartTime(epgEvent1.getStartTime());
                            epgEvent2.setEndTime(epgEvent1.getEndTime());
                            epgEvent2.setTimeFormated(millisecondsTo24HourFormat(epgEvent1.getStartTime()));
                            epgEvent.add(epgEvent2);
                        }

                    }

                    ContentValues[] programsValues = new ContentValues[epgEvent.size()];
                    for (int i = 0; i < epgEvent.size(); i++) {
                        programsValues[i] = programToContentValues(epgEvent.get(i));
                    }
                    // An empty response inserts an empty array and still reports SERVER_STATUS_OK.
                    syncResult.stats.numInserts = provider.bulkInsert(TvContract.ProgramEntry.CONTENT_URI, programsValues);
                    setTvServerStatus(SERVER_STATUS_OK);
                    if (requestCount == dayCount - 1) sendSyncStatus(END_SYNC);
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.toString());
                    setTvServerStatus(SERVER_STATUS_ERROR);
                    syncResult.stats.numIoExceptions++;
                    sendSyncStatus(END_SYNC);
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                setTvServerStatus(SERVER_STATUS_ERROR);
                // A failure stores the error status but sends no END_SYNC broadcast; only the
                // latch is released.
                syncEnded.countDown();
            }
        });


    }

    /**
     * To delete the data tables in DB.
     *
     * @param context
     */
    public static void deleteGuideData(Context context) {
        // A null selection and null arguments delete every program row.
        context.getContentResolver().delete(TvContract.ProgramEntry.CONTENT_URI, null, null);
    }

    public static void deleteChannelData(Context context) {
        // Deletes every channel row in the same way.
        context.getContentResolver().delete(TvContract.ChannelEntry.CONTENT_URI, null, null);
    }

    /**
     * Helper method to convert the {@link EPGEvent} objects to {@link ContentValues}
     * for bulk insert.
     *
     * @param _event
     * @return ContentValues
     */
    private ContentValues programToContentValues(EPGEvent _event) {
        ContentValues values = new ContentValues();
        // The server event id becomes the row _id. The image URL goes into the description column,
        // which MockDataService reads back as the event description.
        values.put("_id", _event.getId());
        values.put("channel_id", _event.getChannelId());
        values.put("date", getFullDate(_event.getStartTime()));
        values.put("time", _event.getTimeFormated());
        values.put("starttime", _event.getStartTime());
        values.put("endtime", _event.getEndTime());
        values.put("title", _event.getName());
        values.put("description", _event.getImageUrl());
        return values;
    }

    /**
     * Generic error while accessing the rest endpoints
     *
     * @param errorResponse
     */

    private void genericError(int errorResponse) {

        // 404 and 400 get their own status codes; any other code, such as 500, becomes
        // SERVER_STATUS_ERROR.
        switch (errorResponse) {

            case 404:
                setTvServerStatus(SERVER_STATUS_NOT_FOUND);
                Log.e(LOG_TAG, "Error 404, Not Found");
                break;
            case 400:
                setTvServerStatus(SERVER_STATUS_BAD_REQ);
                Log.e(LOG_TAG, "Error 400, Bad Request");
                break;
            default:
                setTvServerStatus(SERVER_STATUS_ERROR);
                Log.e(LOG_TAG, "Error " + errorResponse + ", Generic Error");
        }
    }

    private void setTvServerStatus(@TvServerStatus int tvServerStatus) {
        // Stores the status under the server status preference key, replacing the previous value.
        prefHelper.setTvServerStatus(getContext().getString(R.string.pref_server_status_key), tvServerStatus);
    }

    /**
     * Send sync status
     *
     * @param status
     */
    private void sendSyncStatus(int status) {
        Intent localIntent = new Intent();
        // Receivers must match this exact action and the default category.
        localIntent.setAction("com.evberen.com.evberen.tvapp.intent.action.SYNC_RESPONSE_STATUS");
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.putExtra(EXTRA_KEY_SYNC, status);
        getContext().sendBroadcast(localIntent);
        // Only END_SYNC releases onPerformSync. Extra countDown calls on a latch already at zero
        // have no effect, so several end paths may fire in one sync.
        if (status == END_SYNC) syncEnded.countDown();
    }

    /**
     * Runs delayedLoadEPG on a background thread with the arguments captured at construction.
     */
    private class Asyc extends AsyncTask<Void, Void, Void> {
        List<EPGDay> epgDays;
        String channelsids;
        SyncResult syncResult;
        ContentProviderClient provider;

        public Asyc(List<EPGDay> epgDays, String channelsids, SyncResult syncResult, ContentProviderClient provider) {
            this.epgDays = epgDays;
            this.channelsids = channelsids;
            this.syncResult = syncResult;
            this.provider = provider;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            delayedLoadEPG(epgDays, channelsids, syncResult, provider);
            return null;
        }
    }
}
