/*
 * Builds program guide data from the local content provider on a background task and hands it to a
 * listener. getMockData starts a Loaddata task. Its doInBackground reads every channel row in _id
 * order and turns each row into an EPGChannel with its programs through createEvents.
 * onPostExecute then passes the ordered map to the listener and tells the Loader whether anything
 * was found. Channels read this way stay in channelsMap by channel id, and parsePageEvents later
 * uses that map to re-query programs for one page of channels. The Context field is static, so the
 * most recently constructed instance's Context serves every instance.
 */
package com.evberen.tvapp.epg.misc;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evberen.tvapp.epg.EPG;
import com.evberen.tvapp.epg.Loader;
import com.evberen.tvapp.epg.domain.EPGChannel;
import com.evberen.tvapp.epg.domain.EPGEvent;
import com.evberen.tvapp.epg.local.TvContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MockDataService {

    private static String category;
    private static String sortBy;
    static Context mContext;
    /**
     * Projection for channel queries. The COL_ constants below are indexes into this array, so
     * reordering it means renumbering them; for example COL_CAT 3 reads category.title.
     */
    public static final String[] CHANNEL_COLUMNS = {
            "chanel._id",
            "chanel.channel_id",
            "chanel.name",
            "category.title",
            "chanel.picture",
            "chanel.favorite",
            "chanel.url"
    };
    public static final byte COL_ID = 0;
    public static final byte COL_NAME = 2;
    public static final byte COL_CH_ID = 1;
    public static final int COL_IMAGE = 4;
    public static final int COL_CAT = 3;
    public static final int COL_FAV = 5;
    public static final int COL_URL = 6;


    /**
     * Projection for program queries. createEvents reads it by literal index (0 _id, 1 title, 2
     * description, 3 date, 4 time, 5 channel_id, 6 starttime, 7 endtime), so its order matters.
     */
    public String[] PROGRAM_COLUMNS = {
            "program._id",
            "program.title",
            "program.description",
            "program.date",
            "program.time",
            "program.channel_id",
            "program.starttime",
            "program.endtime"
    };

    /**
     * Channels from the last local load, keyed by the channel_id column value. Only
     * getDataFromLocalDB fills it.
     */
    private HashMap<Integer, Object> channelsMap;
    Loader mLoader;

    public MockDataService(Context mContext, Loader mLoader) {
        this.mContext = mContext;
        channelsMap = new HashMap<Integer, Object>();
        this.mLoader = mLoader;
    }

    /**
     * Returns at once, and the results arrive on the main thread through processData. The
     * LinkedHashMap keeps channels in the cursor's _id order.
     */
    public void getMockData(final EPGDataListener processData, final long endEpoch) {

        LinkedHashMap<EPGChannel, List<EPGEvent>> result = Maps.newLinkedHashMap();
        Loaddata task = new Loaddata(endEpoch, result, processData);
        task.execute();
    }


    private void getDataFromLocalDB(long endEpoch, HashMap<EPGChannel, List<EPGEvent>> result) {

        Cursor cursor = mContext.getContentResolver().query(TvContract.ChannelEntry.CONTENT_URI,
                CHANNEL_COLUMNS, null, null, "chanel._id");

        // Each channel row becomes an EPGChannel, linked to its neighbours, with its programs.
        EPGChannel previousChannel = null;
        // Zero-based display index given to each channel: the first row gets 0 and the third gets
        // 2.
        int position = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            EPGChannel channel = new EPGChannel(cursor.getString(COL_IMAGE), cursor.getString(COL_NAME), position,
                    cursor.getInt(COL_CH_ID), 0, cursor.getString(COL_CAT), cursor.getInt(COL_FAV));
            channelsMap.put(cursor.getInt(COL_CH_ID), channel);
            if (previousChannel != null) {
                channel.setPreviousChannel(previousChannel);
                previousChannel.setNextChannel(channel);
            }
            // endEpoch is passed both as a number and as the text bound used in the program query.
            result.put(channel, createEvents(channel, endEpoch, String.valueOf(endEpoch)));
            previousChannel = channel;
            position++;
            cursor.moveToNext();
        }
        cursor.close();
    }


    /**
     * Queries one channel's programs whose endtime is at or before timeText, ordered by starttime.
     * It builds EPGEvents, chains them, and adds each one to the channel as well as to the
     * returned list. On an empty cursor moveToFirst leaves it after the last row, so the result is
     * an empty list.
     */
    private List<EPGEvent> createEvents(EPGChannel channel, long endEpoch, String timeText) {

        List<EPGEvent> events = Lists.newArrayList();

        Cursor cursor = mContext.getContentResolver().query(TvContract.ProgramEntry.CONTENT_URI,
                PROGRAM_COLUMNS,
                "program.endtime <= ? AND program.channel_id = ? ",
                new String[]{timeText, String.valueOf(channel.getChannelOriginalID())}, "program.starttime");


        List<EPGEvent> Dummyevents = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            EPGEvent event = new EPGEvent(channel, cursor.getLong(6), cursor.getLong(7), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5));

            // The row id is narrowed from long to int.
            event.setId((int) cursor.getLong(0));
            Dummyevents.add(event);

            cursor.moveToNext();
        }
        cursor.close();

        // Link each event to its neighbours in start time order
        EPGEvent event = null;
        for (int k = 0; k < Dummyevents.size(); k++) {
            EPGEvent progEvent = Dummyevents.get(k);
            if (event != null) {
                progEvent.setPreviousEvent(event);
                event.setNextEvent(progEvent);
            }
            events.add(progEvent);
            channel.addEvent(progEvent);
            event = progEvent;
        }

        return events;

    }

    public class Loaddata extends AsyncTask<Void, Void, Void> {

        HashMap<EPGChannel, List<EPGEvent>> result;
        EPGDataListener mEpgDataListener;
        long endEpoch;

        public Loaddata(final long endEpoch, HashMap<EPGChannel, List<EPGEvent>> result, EPGDataListener epgDataListener) {
            this.result = result;
            this.endEpoch = endEpoch;
            this.mEpgDataListener = epgDataListener;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and fills the same map that onPostExecute hands on.
            getDataFromLocalDB(endEpoch, result);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The listener is called even when no channels were read, so the map may be empty.
            mEpgDataListener.processData(new EPGDataImpl(result));
            // An empty result asks the loader to sync the guide; any channel read reports the load
            // as done.
            if (mLoader != null)
                if (result.size() > 0) {

                    mLoader.loaded();
                } else
                    mLoader.syncEPG();
            Log.d("MockData", "EPG loaded");
        }
    }

    /**
     * Rebuilds guide data for the given channel ids, keeping the array's order, with programs
     * ending at or before startEpoch, and sets it on the EPG. Each id must parse as an int and be
     * present in channelsMap, so the local load must have run first.
     */
    public void parsePageEvents(String[] chnlIdArra, EPG mEpg, long startEpoch) {
        HashMap<EPGChannel, List<EPGEvent>> result = Maps.newLinkedHashMap();
        Log.e("Channels", "map" + channelsMap.toString());

        for (int i = 0; i < chnlIdArra.length; i++) {

            EPGChannel channel = (EPGChannel) channelsMap.get((Integer.parseInt(chnlIdArra[i])));
            result.put(channel, createEvents(channel, startEpoch, startEpoch + ""));
        }
        mEpg.setEPGData(new EPGDataImpl(result));
    }


}
