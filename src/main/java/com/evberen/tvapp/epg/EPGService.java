/*
 * Loads TV guide data through the SDK media manager and turns it into the EPG model for the
 * listener. getAPiData has to run first: it picks the day tab, builds the comma-separated channel
 * id list and registers channel objects in channelsMap, which requestEPG and requestNewEPG later
 * reuse to fetch other days. Each response goes through parseEvents, which looks channels up in
 * channelsMap, chains each channel's programmes, fills holes with "No Info Available"
 * placeholders, hands the result to the listener and releases the loader after a short delay. The
 * service holds shared state (channel ids, channel map, day bounds, dayEpoch, loader and EPG view)
 * that later calls rely on.
 */
package com.evberen.tvapp.epg;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evberen.tvapp.epg.domain.EPGChannel;
import com.evberen.tvapp.epg.domain.EPGEvent;
import com.evberen.tvapp.epg.misc.EPGDataImpl;
import com.evberen.tvapp.epg.misc.EPGDataListener;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.EPGDay;
import com.evberen.yupptvsdk.model.TVGuideResponse;
import com.evberen.yupptvsdk.model.guide.EPGGuideResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public class EPGService {

    private static final String TAG = "EPGService";
    /**
     * Copy of the day tabs from the most recent getAPiData response, replaced on each call.
     */
    List<EPGDay> mEpgDays = new ArrayList<>();
    long epoch = 0;
    /**
     * Start epoch of the tab after the selected one; left unchanged when the selected tab is the
     * last.
     */
    long getEpoch1 = 0;
    /**
     * Comma-joined channel ids with a trailing comma, for example ids 5 and 9 give "5,9,";
     * requestEPG and requestNewEPG send this value, so it stays empty until getAPiData has run.
     */
    String channelsids = "";
    List<EPGGuideResponse> epgGuideResponseCache = new ArrayList<>();

    EPG mEpg;
    private Context context;
    private Loader loader;
    public List<EPGGuideResponse> mEpgGuideResponses;
    TVGuideResponse.Response tvguideapiresp;
    /**
     * Bounds of the day being requested; parseChildEvents also rewrites them when a channel comes
     * back with no programmes.
     */
    private long startDayInMillis;
    private long endDayInMillis;
    private boolean isFromDates = false;
    /**
     * Day used for placeholder events of empty channels and for prime time selection after a date
     * change.
     */
    private long dayEpoch = 0;
    /**
     * Channels keyed by their response channel id, filled by parseChannels and read by
     * parseEvents; it is never cleared, so entries from earlier responses stay unless the same id
     * overwrites them.
     */
    private HashMap<Integer, Object> channelsMap;

    public EPGService(Context context) {
        this.context = context;
        channelsMap= new HashMap<>();
    }



    /**
     * Sets up a full load for the tab whose day offset equals tabposition: stores the EPG view and
     * loader, builds the channel id list, clears the listener and fetches that day's guide for all
     * channels.
     */
    public void getAPiData(TVGuideResponse.Response data, final EPGDataListener listener, int tabposition, EPG epg, Loader loader) {
        this.mEpg = epg;
        this.loader = loader;
        this.tvguideapiresp = data;
        mEpgDays.clear();
        mEpgDays.addAll(Objects.requireNonNull(this.tvguideapiresp.getTabs()));
        // If no tab matches, the day bounds keep their previous values, which are 0 on a new
        // instance.
        for (int i = 0; i < tvguideapiresp.getTabs().size(); i++) {
            if (tvguideapiresp.getTabs().get(i).getDayOffset() == tabposition) {
                epoch = tvguideapiresp.getTabs().get(i).getStartEpoch();
                // the selected day may be the last tab, which has no following day
                if (i + 1 < tvguideapiresp.getTabs().size()) {
                    getEpoch1 = tvguideapiresp.getTabs().get(i + 1).getStartEpoch();
                }
                startDayInMillis =  tvguideapiresp.getTabs().get(i).getStartEpoch();
                endDayInMillis = tvguideapiresp.getTabs().get(i).getEndEpoch();
                break;
            }
        }

        channelsids = "";
        for (int i = 0; i < Objects.requireNonNull(tvguideapiresp.getChannels()).size(); i++) {
            channelsids += tvguideapiresp.getChannels().get(i).getId() + ",";
        }
        YuppLog.e("getTVGuideChannelsEpgData", ":::channelsids::" + channelsids);
        dayEpoch = startDayInMillis;
        listener.removeOldData();
        YuppTVSDK.getInstance().getMediaManager().getTVGuideChannelsEpgData(channelsids, startDayInMillis, endDayInMillis, new MediaCatalogManager.MediaCatalogCallback<List<EPGGuideResponse>>() {
            @Override
            public void onSuccess(List<EPGGuideResponse> data) {
                mEpgGuideResponses = data;
                // Channels must be registered before parseEvents runs, because parseEvents finds
                // each channel through channelsMap.
                EPGData channels= parseChannels(data);
                listener.removeOldData();
                listener.processData(channels);
                YuppLog.e("getTVGuideChannelsEpgData", ":::getTVGuideChannelsEpgData::" + data);
                parseEvents( data,listener,false);
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                // Failure only releases the loader; the listener was already cleared before the
                // request, so it is left without data.
                loader.loaded();
            }
        });
    }


    /**
     * Only stores the EPG view and loader for later callbacks; no request is made here.
     */
    public void getData(final EPGDataListener listener, int tabposition, EPG epg, Loader loader) {
        this.mEpg = epg;
        this.loader = loader;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
    }


    /**
     * Fetches the whole local day containing day for the channel ids from the last getAPiData; the
     * failure path uses the loader field, so getAPiData or getData must have set it earlier.
     */
    public void requestEPG(String channelIds, long epoch, final EPGDataListener listener, long day, EPG epg, boolean isFromDates) {
        this.mEpg = epg;
        this.isFromDates = isFromDates;
        this.dayEpoch = day;
        this.startDayInMillis = startOfDay(day,null);
        // Example: a day value at 14:00 gives a start at 00:00 of that day and an end at 00:00 of
        // the next day.
        this.endDayInMillis = getEndOfDay(startDayInMillis,null);

        YuppTVSDK.getInstance().getMediaManager().getTVGuideChannelsEpgData(channelsids, startDayInMillis, endDayInMillis, new MediaCatalogManager.MediaCatalogCallback<List<EPGGuideResponse>>() {
            @Override
            public void onSuccess(List<EPGGuideResponse> data) {
                YuppLog.e("getTVGuideChannelsEpgData", "requestEPG" + data.toString());
                parseEvents(data,listener,true);
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                loader.loaded();
            }
        });
    }

    /**
     * Same as requestEPG, but the caller's start and end are sent unchanged; day still sets
     * dayEpoch for placeholders and prime time selection.
     */
    public void requestNewEPG(long start,long end,final EPGDataListener listener, long day, EPG epg, boolean isFromDates) {
        this.mEpg = epg;
        this.isFromDates = isFromDates;
        this.dayEpoch = day;
        YuppTVSDK.getInstance().getMediaManager().getTVGuideChannelsEpgData(channelsids, start, end, new MediaCatalogManager.MediaCatalogCallback<List<EPGGuideResponse>>() {
            @Override
            public void onSuccess(List<EPGGuideResponse> data) {
                YuppLog.e("getTVGuideChannelsEpgData", "requestEPG" + data.toString());
                parseEvents(data,listener,true);
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                loader.loaded();
            }
        });
    }


    /**
     * Builds one EPGChannel per response entry, in response order, with its position as index,
     * links each channel to its neighbours both ways and returns them with empty event lists.
     */
    private EPGData parseChannels(List<EPGGuideResponse> it) {
        
        try {
            Map<EPGChannel, List<EPGEvent>> map = Maps.newLinkedHashMap();
            EPGChannel previousChannel = null, firstChannel = null;
            for(int i=0; i<it.size();i++){

                String channelName = it.get(i).getChannelName();
                EPGChannel currentChannel = new EPGChannel(it.get(i).getIconUrl(), channelName, i, it.get(i).getChannelId(), it.get(i).getVodDays(), "",0);

                // A repeated channel id overwrites the earlier entry, so later lookups return the
                // last channel built for that id.
                channelsMap.put(it.get(i).getChannelId(), currentChannel);
                if (firstChannel == null) {
                    firstChannel = currentChannel;
                }
                if (previousChannel != null) {
                    currentChannel.setPreviousChannel(previousChannel);
                    previousChannel.setNextChannel(currentChannel);
                }
                map.put(currentChannel, new ArrayList<>());
                previousChannel = currentChannel;
            }
            return new EPGDataImpl(map);
        } catch (Throwable e) {
            // Any failure while building channels is rethrown unchecked with the original cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }



    /**
     * Turns a guide response into per-channel event lists, passes them to processData on a first
     * load or to processDataNewPage for a later day, then releases the loader.
     */
    private void parseEvents(List<EPGGuideResponse> it,final EPGDataListener listener, boolean isNextPage) {

            Map<EPGChannel, List<EPGEvent>> map = Maps.newLinkedHashMap();
            for(int i=0;i<it.size();i++){
                // Null when the id was never registered by parseChannels; such entries get no
                // events and are left out.
                EPGChannel mEpgChannel= (EPGChannel)channelsMap.get(it.get(i).getChannelId());
                List<EPGEvent> events = new ArrayList<>();
                // Scans for the first entry with this channel id, so repeated ids all use the
                // first entry's programmes and end up under one map key.
                for(int j=0;j<it.size();j++) {
                    if (mEpgChannel!=null && mEpgChannel.getChannelOriginalID() == it.get(j).getChannelId()) {
                        YuppLog.e(TAG,"#parseEvents#mEpgChannel.getName() :: "+mEpgChannel.getName());
                        events.addAll(
                                parseChildEvents(it.get(j).getEpgs(),
                                        mEpgChannel,
                                        it.get(j).getIconUrl(),
                                        it.get(j).getLanguageCode()));
                        break;
                    }
                }
                // An empty programme list still yields placeholders in parseChildEvents, so this
                // mostly drops channels that were not found.
                if(events.size()>0) {
                    map.put(mEpgChannel, events);
                }
            }
            EPGDataImpl epgData = new EPGDataImpl(map);
            if(!isNextPage){
                listener.processData(epgData);
                  try {
                      // Handler binds to the calling thread's Looper and its constructor throws on
                      // a thread without one, in which case the catch releases the loader at once
                      // instead of after 300 ms.
                      new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              loader.loaded();
                          }
                      }, 300);
                  }catch (Exception ignored){
                      loader.loaded();
                  }

            }else {
                listener.processDataNewPage(epgData);
                  try {
                      new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              loader.loaded();
                          }
                      }, 300);
                  }catch (Exception ignored){
                      loader.loaded();
                  }
                // After a date change, the player positions are reset and the prime time event of
                // dayEpoch is selected.
                if(isFromDates) {
                    mEpg.currentPlayerItemChannelPosition = 0;
                    mEpg.currentPlayerItemProgramPosition = 0;
                    mEpg.selectEvent(mEpg.getPrimeTimeEvent(dayEpoch), true, true);
                }
            }
    }

    /**
     * Midnight of the timestamp's day, for example 14:35 on a day becomes 00:00:00.000 of that day
     * in the default or given zone.
     */
    static long startOfDay(long timestamp, String timezone) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(timestamp));
        if (timezone != null && timezone.length() > 0) {
            // Setting the zone after setTime keeps the instant, so the day fields are read in the
            // given zone.
            instance.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    private static long getEndOfDay(long timestamp, String timezone) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(timestamp));
        if (timezone != null && timezone.length() > 0) {
            instance.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        instance.set(Calendar.HOUR_OF_DAY, 23);
        // Calendar is lenient by default, so minute 60 rolls over to 00:00 of the next day, which
        // makes the result equal the next day's start.
        instance.set(Calendar.MINUTE, 60);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Converts one channel's SDK programmes into chained EPGEvents, adds each to the channel and
     * returns them; an empty programme list yields a day of hourly placeholders instead.
     */
    private List<EPGEvent> parseChildEvents(List<com.evberen.yupptvsdk.model.guide.EPGEvent> events, final EPGChannel mEpgChannel,String channelImageUri, String languageCode) {
        List<EPGEvent> epgEventList = Lists.newArrayList();
        YuppLog.e("Event","previous mEpgEvents"+mEpgChannel.getName()+" -"+events.size());
        EPGEvent previous = null;
        if(events.size()>0) {
            YuppLog.d("Event","onEventSelected: Day Epoch" + mEpgChannel.getName()+" - "+events.get(0).getStartTime()+" vod - "+mEpgChannel.getVodDays());
            YuppLog.d("Event","onEventSelected: Day Epoch start time" + startOfDay(events.get(0).getStartTime(),null));
            long dayEpoch=startOfDay(events.get(0).getStartTime(),null);
            // For channels with vodDays equal to 1 whose first programme starts after midnight,
            // hourly placeholders cover midnight up to that start and the last one becomes the
            // chain's previous event.
            if(mEpgChannel.getVodDays()==1 && dayEpoch != events.get(0).getStartTime()  ){
                createDummyEPGEvent(epgEventList,mEpgChannel,dayEpoch,events.get(0).getStartTime());
                previous = epgEventList.get(epgEventList.size() - 1);
            }
            for (int i = 0; i < events.size(); i++) {
                com.evberen.yupptvsdk.model.guide.EPGEvent epgEvent = events.get(i);
                EPGEvent event = new EPGEvent(mEpgChannel,
                        epgEvent.getStartTime(),
                        epgEvent.getEndTime(),
                        epgEvent.getName(),
                        epgEvent.getImageUrl(),
                        epgEvent.getDescription(),
                        channelImageUri, languageCode);
                event.setId(epgEvent.getId());
                if(mEpgChannel.getName().equalsIgnoreCase("tbo")) {
                    YuppLog.e("Event", "Event Name" + event.getTitle());
                }
                // Overlapping programmes, where the previous end is after this start, are linked
                // as they are.
                if (previous != null) {
                    // fill the gap before this event with a placeholder and process the event again
                    if(previous.getEnd()<epgEvent.getStartTime()) {
                        event = new EPGEvent(mEpgChannel,
                                previous.getEnd(),
                                epgEvent.getStartTime(),
                                "No Info Available",
                                "",
                                epgEvent.getDescription(),
                                channelImageUri,
                                languageCode);
                        event.setId(-1L);
                        // Stepping i back makes the same programme run again on the next pass,
                        // where the gap is closed; for example a previous end of 10:00 and a start
                        // of 10:30 give one placeholder from 10:00 to 10:30 followed by the real
                        // event.
                        i--;
                    }
                    event.setPreviousEvent(previous);
                    previous.setNextEvent(event);
                }
                previous = event;
                mEpgChannel.addEvent(previous);
                epgEventList.add(event);
            }
        }else {
            // Uses the dayEpoch field, not the first programme, and overwrites the shared day
            // bounds as a side effect.
            YuppLog.e(TAG,"onEventSelected #dayEpoch :: "+dayEpoch);
            startDayInMillis = startOfDay(dayEpoch,null);
            endDayInMillis = getEndOfDay(startDayInMillis,null);
            createDummyEPGEvent(epgEventList,mEpgChannel,
                    startDayInMillis,
                    endDayInMillis);
        }
        return epgEventList;
    }

    /**
     * Appends placeholders of at most one hour from startTime to endTime, each linked to the one
     * before it, for example 00:00 to 02:30 gives 00:00-01:00, 01:00-02:00 and 02:00-02:30.
     */
    private void createDummyEPGEvent(List<EPGEvent> epgEventList, EPGChannel mEpgChannel, long startTime, long endTime) {
        EPGEvent event;
        EPGEvent previous = null;
        // Equal start and end produce a single zero-length placeholder, and a start after the end
        // adds nothing.
        while (startTime <= endTime) {
            long end = getEventEnd(startTime, endTime);
            event = new EPGEvent(mEpgChannel,
                    startTime,
                    end,
                    "No Info Available",
                    "",
                    "",
                    "", "");
            event.setId(-1L);
            if (previous != null) {
                event.setPreviousEvent(previous);
                previous.setNextEvent(event);
            }
            mEpgChannel.addEvent(event);
            epgEventList.add(event);
            if(end == endTime)
                break;
            else
                previous = event;
            startTime = end;

        }
        YuppLog.e(TAG,"#createDummyEPGEvent#result.size() :: "+epgEventList.size());

    }

        /**
         * Caps a placeholder at one hour: the end is startTime plus an hour unless that reaches
         * endTime, in which case endTime is returned.
         */
        private long getEventEnd(long startTime, long endTime) {
        long interval = 3600000L; //  1hour
        if (startTime + interval < endTime) {
            return startTime + interval;
        } else {
            return endTime;
        }
    }
}
