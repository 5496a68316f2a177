package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * TV guide screen that loads tabs and channels, feeds them to the EPG grid through an adapter over
 * mEpgChannelList, and retries with fallback filters on 404.
 */
public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {

    private ContentPage contentPage;
    private List<EPGTab> tabs;

    private List<Channel> mEpgChannelList;
    public EPGGridView epg;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    private AppCompatTextView noEpg_textView;
    private FragmentActivity mActivity;

    int todaySelectedTabIndex;
    private MediaCatalogManager mMediaManager;
    private EPGUserChannels mEPGUserChannels;
    private PreferenceUtils preferenceUtils;
    private OttSDK instanceOttSDK;

    String[] filterStringList;
    private boolean firstPreFailed, secPreFailed;
    public boolean isRestored;

    public boolean isAPIRequested;

    private List<Integer> channelIDSList;
    private boolean isStaticGuideFetched;
    private boolean isUserPrefDataFetched;

    private String leftStartTime, rightStartTime, ChannelIDs;
    private int selectedDatesPosition;


    private boolean genreClicked;
    private long startDayTime;
    private long endDayTime;
    private boolean todayTab;

    private void updateDataonEPG(boolean setReset) {
        EpgAdapter mEpgAdapter = new EpgAdapter() {
            @Override
            public int getChannelCount() {
                return mEpgChannelList.size();
            }

            @Override
            public Channel getChannel(int channelPosition) {
                return mEpgChannelList.get(channelPosition);
            }

            @Override
            public int getEventCount(int channelPosition) {
                try {
                    // A bad channel index or a missing event list counts as zero events.
                    return mEpgChannelList.get(channelPosition).getEventList().size();
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    return 0;
                }
            }

            @Override
            public EpgEvent getEvent(int channelPosition, int eventPosition) {
                EpgEvent epgEvent = null;
                try {
                    // An event index past the end of the list yields a 'Not Available' placeholder
                    // instead of failing. A channel with no event list yields null.
                    epgEvent = mEpgChannelList.get(channelPosition).getEventList().get(eventPosition);
                } catch (IndexOutOfBoundsException e) {
                    // Create an Event That is 'Not Available'
                    epgEvent = createDummyEPGEvent();
                } catch (NullPointerException e) {
                    epgEvent = null;
                }

                return epgEvent;
            }

            @Override
            public void removeFirstEvent() {
                if (mEpgChannelList == null || mEpgChannelList.isEmpty()) {
                    return;
                }

                // Trims only the first channel, dropping its leading events that end at or before
                // the grid's landing time. Reversing puts the earliest events at the tail, so they
                // are removed from the end and the loop stops at the first event still running;
                // the second reverse restores time order. An empty event list skips the loop.
                int eventCount = mEpgChannelList.get(0).getEventList().size();
                Collections.reverse(mEpgChannelList.get(0).getEventList());
                for (int i = eventCount - 1; i >= 0; i--) {
                    if (mEpgChannelList.get(0).getEventList().get(i).getEndTime() <= epg.getmLandingTimeMillis()) {
                        mEpgChannelList.get(0).getEventList().remove(i);
                    } else {
                        break;
                    }
                }
                Collections.reverse(mEpgChannelList.get(0).getEventList());
            }
        };
        epg.setTodaySelected(selectedDatesPosition == todaySelectedTabIndex);
        epg.setStartTime(startDayTime);
        epg.setCurrentTimeMillis(DateHelper.getInstance().getCurrentLocalTime());
        // A reset installs a new adapter. Otherwise the existing adapter reads mEpgChannelList
        // directly, so changes to that list show after notifyDataChange.
        if (setReset) {
            epg.reset();
            epg.setAdapter(mEpgAdapter);
        } else {
            epg.notifyDataChange();
        }
        epg.setVisibility(View.VISIBLE);
        // Posting defers the focus requests until after the current message, so reset and
        // setAdapter are applied before focus moves.
        new Handler().postDelayed(() -> {
            if (setReset) {
                if (selectedDatesPosition == todaySelectedTabIndex) {
                    requestFocusToCurrentLive();
                } else {
                    epg.setShowSelection(true);
                    epg.setFocusable(true);
                    epg.requestFocus();
                    // For a day other than today, focus lands at the current wall-clock time on
                    // that day. For example, if it is now 20:15, the target is 20:15:00.000 on the
                    // day of startDayTime.
                    int hh = new Date(System.currentTimeMillis()).getHours();
                    int mm = new Date(System.currentTimeMillis()).getMinutes();
                    long newStartTime = primeTimeOfDay(startDayTime, hh, mm);

                    epg.requestNextPreviousDayFocus(newStartTime);
                }
            } else {
                epg.setShowSelection(true);
                epg.setFocusable(true);
                epg.requestFocus();
            }
            if(isRestored) {
                restrictBackgroundActions(true);
                OttCLog.e("fragmentPageLoaded","true NewEpgFragment");
                // After a restore, background actions stay restricted for one second. Focus then
                // moves to the live program unless the category list holds focus.
                new Handler().postDelayed(() -> {
                    if(epg != null) {
                        if(!isCategoryRecyclerViewFocused()) {
                            requestFocusToCurrentLive();
                            if (!epg.isFocused()) {
                                epg.requestFocus();
                            }
                        }
                        restrictBackgroundActions(false);
                        OttCLog.e("fragmentPageLoaded","inside true NewEpgFragment");
                    }
                },1000L);
            }
        }, 10);
        // The progress indicator stays up while an API request is still pending.
        if (!isAPIRequested) {
            showProgress(false);
        }
        requestFocusItems();
        if (mEpgChannelList != null && mEpgChannelList.size() > 0 && noEpg_textView != null) {
            noEpg_textView.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps the calendar date of currentTimemMillis in the default time zone and replaces the time
     * with hourOfDay:minute:00.000.
     */
    private long primeTimeOfDay(long currentTimemMillis, int hourOfDay, int minute){
        Calendar calendar = Calendar.getInstance();
        Date dat = new Date(currentTimemMillis);
        calendar.setTime(dat);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Get Tabs and Channels Data from Server
     */
    public void requestChannelsData(boolean isinit) {
        showProgress(true);
        if(epg != null) {
            epg.setVisibility(View.INVISIBLE);
        }
        if (instanceOttSDK == null)
            instanceOttSDK = OttSDK.getInstance();
        if (mMediaManager == null)
            mMediaManager = instanceOttSDK.getMediaManager();
        // Lists are cleared in place so the adapter still sees the same list instance.
        if (mEpgChannelList != null)
            mEpgChannelList.clear();
        else
            mEpgChannelList = new ArrayList<>();
        if (channelIDSList != null)
            channelIDSList.clear();
        else
            channelIDSList = new ArrayList<>();

        // Disable caching of the API call
        RestAdapter.enableCache(false);
        // Server time is fetched first, so DateHelper's current time is set before the channel
        // data arrives and is laid out.
        mMediaManager
                .getDateTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
                    @Override
                    public void onSuccess(String mDate) {

                        Activity activity = getActivity();
                        // If the activity has gone, the response is dropped and no channel request
                        // follows.
                        if (activity == null || activity.isFinishing())
                            return;
                        String id = TimeZone.getDefault().getID();
                        if (id != null) {
                            DateHelper.getInstance().setCurrentLocalTime(mDate);
                            if (preferenceUtils == null){
                                preferenceUtils = PreferenceUtils.instance(mActivity);
                            }
                            preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", id);
                        }

                        if(getActivity() != null && getActivity() instanceof MainActivity)
                            mEPGUserChannels = ((MainActivity) getActivity()).getSavedEPGChannelsList();

                        String titleLang;
                        // Once the first preferred fetch has failed, the second filter entry is
                        // used. With no filter list, the language is "all". With no match in
                        // filter 0, the position stays 0.
                        if (filterStringList != null) {
                            if (firstPreFailed) {
                                titleLang = filterStringList[1];
                            } else {
                                titleLang = filterStringList[0];
                            }
                        } else {
                            titleLang = "all";
                        }

                        int selectedLangPosition = 0;
                        for (int i = 0; i < contentPage.getFilters().get(0).getFilterItems().size(); i++) {
                            Filter.FilterItem filterItem = contentPage.getFilters().get(0).getFilterItems().get(i);
                            if (filterItem.getCode().equalsIgnoreCase(titleLang)) {
                                selectedLangPosition = i;
                                break;
                            }
                        }

                        // Constants.selectedCatPosition must be a valid index into the items of
                        // filter 0.
                        String enabledCategories = "genreCode:" + contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode();

                        String filter = enabledCategories + ";" + applyFilterLang();
                        if (filter != null && filter.trim().length() < 1) {
                            filter = null;
                        }

                        int finalAllPosition = selectedLangPosition;
                        mMediaManager.getEPGChannels(0, filter, null, new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {

                            @Override
                            public void onSuccess(EPGUserChannels mEPGUserChannelsData) {


                                FragmentActivity activity = getActivity();
                                if (activity == null || activity.isFinishing()) {
                                    showProgress(false);
                                    return;
                                }

                                if (mEPGUserChannelsData != null) {
                                    tabs = mEPGUserChannelsData.getTabs();
                                    if (tabs != null) {
                                        int size = tabs.size();
                                        if (size > 0) {

                                            mEPGUserChannels = mEPGUserChannelsData;
                                            if (getActivity() instanceof MainActivity)
                                                ((MainActivity) getActivity()).saveEpgChannelList(mEPGUserChannelsData);

                                            for (int i = 0; i < size; i++) {

                                                // Only the tab titled "Today" sets the day window.
                                                // If there is none, startDayTime and endDayTime keep
                                                // their earlier values. The first-tab time always
                                                // comes from tab 0.
                                                if (tabs.get(i).getTitle().equalsIgnoreCase("Today")) {
                                                    startDayTime = tabs.get(i).getStartTime();
                                                    endDayTime = tabs.get(i).getEndTime();
                                                    rightStartTime = Long.toString(endDayTime);
                                                    leftStartTime = Long.toString(startDayTime);
                                                    todayTab = true;
                                                    epg.setFirstTabTime(tabs.get(0).getStartTime(), tabs.get(0).getEndTime());
                                                    break;
                                                }
                                            }
                                            isStaticGuideFetched = false;
                                            isUserPrefDataFetched = false;
                                            List<EPGUserChannels.ChannelData> mChannelData = mEPGUserChannelsData.getData();
                                            // Channel ids are rebuilt in the server's order,
                                            // matching the order of mEpgChannelList.
                                            channelIDSList = new ArrayList<>();

                                            if (mChannelData != null) {
                                                for (int j = 0; j < mChannelData.size(); j++) {

                                                    channelIDSList.add(mChannelData.get(j).getId());

                                                }
                                            }
                                            if (mChannelData != null) {
                                                prepareChannelData(mChannelData);
                                                isUserPrefDataFetched = true;
                                                PageNavigation(false, isinit);
                                            } else {
                                                showEmptyPage();
                                            }
                                            return;
                                        }
                                    }
                                    // A missing or empty tab list clears the saved channel data
                                    // before showing the empty page.
                                    mEPGUserChannels = null;
                                    showEmptyPage();
                                }else {
                                    showEmptyPage();
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error mErrorMsg) {
                                if (mErrorMsg.getCode().intValue() == 404) {
                                    if (!genreClicked) {
                                        if (isinit) {
                                            if (!firstPreFailed) {
                                                firstPreFailed = true;
                                                // Retries with the category position set to the
                                                // index of the matched language item. The first 404
                                                // on init sets firstPreFailed, so the retry picks
                                                // filterStringList[1]. The second 404 retries once
                                                // more, and a third shows the empty page.
                                                Constants.selectedCatPosition = finalAllPosition;
                                                bindCategoriesUI(true, false);
                                            } else if (!secPreFailed) {
                                                secPreFailed = true;
                                                Constants.selectedCatPosition = finalAllPosition;
                                                bindCategoriesUI(true, false);
                                            } else {
                                                showEmptyPage();
                                            }
                                        } else {
                                            showEmptyPage();
                                        }

                                    } else {
                                        // A 404 after a genre click is not retried; the flag is
                                        // cleared so the next failure follows the init retry path.
                                        genreClicked = false;
                                        showEmptyPage();
                                    }
                                } else {
                                    showEmptyPage();
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error mErrorMsg) {
                        showEmptyPage();
                    }
                });
    }

    /**
     * Appends one Channel per entry, in order, to mEpgChannelList. Callers clear that list first.
     */
    private void prepareChannelData(List<EPGUserChannels.ChannelData> mChannelData) {

        for (EPGUserChannels.ChannelData mData : mChannelData) {

            Channel mChannel = new Channel();
            mChannel.setName(mData.getDisplay().getTitle());
            if (mData.getMetadata() != null) {
                mChannel.setIsChannelBanner(mData.getMetadata().getIsChannelBanner());
            }
            if (mData.getDisplay().getLoadingImageUrl() != null) {
                mChannel.setLoadingChannelImageUrl(mData.getDisplay().getLoadingImageUrl());
            }
            if (mData.getTarget() != null){
                mChannel.setTarget(mData.getTarget());
            }
            if(mData.getTarget().getPageAttributes().getRemoteChannelId()!= null){
                mChannel.setRemoteChannelId(mData.getTarget().getPageAttributes().getRemoteChannelId());
            }else {
                // A missing remote id becomes an empty string rather than null.
                mChannel.setRemoteChannelId("");
            }
            try {
                // If the id cannot be read, the channel keeps no id and is still added.
                mChannel.setChannelId(mData.getId().toString());

            } catch (Exception e){

            }
            // The subtitle3 image is preferred, then imageUrl. An empty string is set only when
            // imageUrl is null. If both paths resolve empty, the image URL is left unset.
            String displayUrl = mMediaManager.getImageAbsolutePath(mData.getDisplay().getSubtitle3());
            if (displayUrl != null && displayUrl.trim().length() > 0) {
                mChannel.setChannelImageUrl(displayUrl.trim());
            } else if (mData.getDisplay().getImageUrl() != null) {
                displayUrl = mMediaManager.getImageAbsolutePath(mData.getDisplay().getImageUrl());
                if (displayUrl != null && displayUrl.trim().length() > 0) {
                    mChannel.setChannelImageUrl(displayUrl.trim());
                }
            } else {
                mChannel.setChannelImageUrl("");
            }
            mChannel.setArchived(false);
            mChannel.setPlaying(false);
            mEpgChannelList.add(mChannel);
        }
    }

    public long getStartLocalTime() {
        // Formatting without seconds and parsing back truncates the current time to the minute.
        // For example, 10:42:37.512 becomes 10:42:00.000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm");

        String formatedStartTime = format.format(new Date());
        Date date = null;
        try {
            date = format.parse(formatedStartTime);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);
            return calendar1.getTime().getTime();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public long getEndLocalTime() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm");

        String formatedStartTime = format.format(new Date());
        Date date = null;
        try {
            date = format.parse(formatedStartTime);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);
            // The configured programs duration is in hours and is parsed with Integer.parseInt, so
            // a non-numeric value throws. The default is 4. For example, 10:42:37 with "6" gives
            // 16:42:00.
            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideProgramsDuration() != null && !OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideProgramsDuration().isEmpty()){
                calendar1.add(Calendar.HOUR, Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideProgramsDuration()));
            } else {
                calendar1.add(Calendar.HOUR, 4);
            }

            return calendar1.getTime().getTime();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }

    private void changeChannelIDs() {

        // Runs only when the selected category is the recently watched one.
        if (categoriesAdapter != null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
            List mChannels = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
            // With no recently watched entries, ChannelIDs keeps its previous value.
            if (mChannels != null && mChannels.size() > 0) {
                if (instanceOttSDK == null)
                    instanceOttSDK = OttSDK.getInstance();
                if (mMediaManager == null)
                    mMediaManager = instanceOttSDK.getMediaManager();

                int size = mChannels.size();
                ChannelIDs = "";
                for (int i = 0; i < size; i++) {
                    Integer id = ((EPGUserChannels.ChannelData) mChannels.get(i)).getId();
                    if (id != null) {
                        // Builds a comma-separated list in stored order. For example, ids 12, 7
                        // and 30 give "12,7,30". Stored entries are cast to ChannelData.
                        ChannelIDs = ChannelIDs + id;
                        if (i != size - 1) {
                            ChannelIDs = ChannelIDs + ",";
                        }
                    }
                }
            }
        }
    }
}
