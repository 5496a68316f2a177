package com.evberen.ott.ui.fragment.tvguide.newepg;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.google.common.collect.Lists;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.EpgProgram;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.ui.interfaces.FragmentListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.user.EPGForTV;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the TV guide grid. It fetches programs per channel, turns them into events on each
 * Channel, and binds them to the EPGGridView through an EpgAdapter.
 */
public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {

    private CategoriesRecyclerViewAdapter categoriesAdapter;
    public EPGGridView epg;
    private FragmentActivity mActivity;
    private AppCompatTextView noEpg_textView;
    /**
     * Position of the channel whose events are replaced by a single-channel refresh.
     */
    private int selectedChannelPosition;
    private List<Integer> channelIDSList;
    private List<Channel> mEpgChannelList;
    public boolean isAPIRequested = false;
    private String ChannelIDs;
    /**
     * Stores the programs list for all the channels,
     * where the key string is the channel id and value is the programs list for that channel id
     */
    private final HashMap<String, List<EPGProgramsData.Program>> mChannelProgramsMap = new HashMap<>();

    private void requestEPGProgramsData(final boolean giveFocusAtDefault) {
        OttCLog.d("DEBUG", "requestEPGProgramsData");
        // Channel ids are rebuilt only when recently watched is enabled for the current login
        // state. Otherwise the request reuses the existing ChannelIDs.
        if (Constants.enableRecentlyWatched) {
            if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                if (Constants.enableRecentlyWatchedForNONLoginUser) {
                    changeChannelIDs();
                }
            } else {
                if (Constants.enableRecentlyWatchedForLoginUser) {
                    changeChannelIDs();
                }
            }
        }

        mMediaManager.getEPGPrograms(ChannelIDs, "" + getStartLocalTime(), "" + getEndLocalTime(), null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {

            @Override
            public void onSuccess(EPGProgramsData EPGPrograms) {
                showProgress(false);
                OttCLog.d("DEBUG", "requestEPGProgramsData getEPGPrograms onSuccess");
                if (EPGPrograms != null) {
                    List<EPGProgramsData.ProgramData> programsData = EPGPrograms.getData();
                    if(programsData!=null) {
                        int size = programsData.size();
                        for (int index = 0; index < size; index++) {
                            EPGProgramsData.ProgramData epgProgramData = programsData.get(index);
                            if(epgProgramData!=null) {
                                // the first program must not start before the grid's landing time
                                if (Long.parseLong(epgProgramData.getPrograms().get(0).getTarget().getPageAttributes().getStartTime()) < epg.getLandingTimeMillis()) {
                                    epgProgramData.getPrograms().get(0).getTarget().getPageAttributes().setStartTime(String.valueOf(epg.getLandingTimeMillis()));
                                }
                                // Keys are the channel id turned into a string. A later fetch for
                                // the same channel replaces its program list.
                                mChannelProgramsMap.put("" + epgProgramData.getChannelId(), epgProgramData.getPrograms());
                                if(epgProgramData.getBanners()!=null && epgProgramData.getBanners().size()>0) {
                                    for (int bannerIndex = 0; bannerIndex < epgProgramData.getBanners().size(); bannerIndex++) {
                                        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
                                            if (epgProgramData.getBanners().get(bannerIndex).getId().equalsIgnoreCase("fire_tv")) {
                                                // Only the banner whose id matches the device type
                                                // is kept; ids are compared without case. If several
                                                // banners match, the last one wins for that channel.
                                                mChannelBannersMap.put("" + epgProgramData.getChannelId(), epgProgramData.getBanners().get(bannerIndex).getImagePath());
                                            }
                                        } else {
                                            if (epgProgramData.getBanners().get(bannerIndex).getId().equalsIgnoreCase("android_Tv")) {
                                                mChannelBannersMap.put("" + epgProgramData.getChannelId(), epgProgramData.getBanners().get(bannerIndex).getImagePath());
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        isStaticGuideFetched = true;
                        isUserPrefDataFetched = true;
                        OttCLog.d("DEBUG","requestEPGProgramsData isUserPrefDataFetched : "+isUserPrefDataFetched);
                        if (isUserPrefDataFetched) {
                            // Both flags are cleared before the grid is built, so the next round
                            // of fetches has to set them again.
                            isStaticGuideFetched = false;
                            isUserPrefDataFetched = false;
                            prepareChildEvents(giveFocusAtDefault);
                        } else {
                            OttCLog.d("DEBUG", "requestEPGProgramsData done but userdata in progress");
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(noEpg_textView!=null){
                    noEpg_textView.setVisibility(View.VISIBLE);
                }
                showProgress(false);
                // Exceptions from disabling focus or from the listener call are ignored, so the
                // failure toast below is still shown.
                try {
                    epg.setFocusable(false);
                    ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                } catch (Exception ignored) {
                }
                OttCLog.d("DEBUG", "requestEPGProgramsData program fetch failed");
                Toast.makeText(getActivity(),"program fetch failed "+error.getCode()+" "+error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The channel list only gates the request, which must be non-empty. The channels actually
     * requested come from ChannelIDs, over startDayTime to endDayTime.
     */
    private void requestEPGProgramsDataold(List<EPGUserChannels.ChannelData> epgUserChannels){
        OttCLog.d("DEBUG", "requestEPGProgramsData");
        if (epgUserChannels != null && epgUserChannels.size() > 0) {
            // The SDK instance and media manager are created lazily on first use.
            if (instanceOttSDK == null)
                instanceOttSDK = OttSDK.getInstance();
            if (mMediaManager == null)
                mMediaManager = instanceOttSDK.getMediaManager();
            mMediaManager.getEPGPrograms(ChannelIDs, "" + startDayTime, "" + endDayTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {

                @Override
                public void onSuccess(EPGProgramsData EPGPrograms) {
                    OttCLog.d("DEBUG", "requestEPGProgramsData getEPGPrograms onSuccess");
                    if (EPGPrograms != null) {
                        List<EPGProgramsData.ProgramData> programsData = EPGPrograms.getData();
                        if(programsData!=null){
                            int size = programsData.size();
                            for (int index = 0; index < size; index++) {
                                EPGProgramsData.ProgramData epgProgramData = programsData.get(index);
                                if(epgProgramData!=null) {
                                    mChannelProgramsMap.put("" + epgProgramData.getChannelId(), epgProgramData.getPrograms());
                                }
                            }
                            isStaticGuideFetched = true;

                            OttCLog.d("DEBUG","requestEPGProgramsData isUserPrefDataFetched : "+isUserPrefDataFetched);
                            // Child events are built only once user preference data is marked
                            // fetched. Otherwise only isStaticGuideFetched stays set.
                            if (isUserPrefDataFetched) {
                                isStaticGuideFetched = false;
                                isUserPrefDataFetched = false;
                                prepareChildEvents(false);
                            } else {
                                OttCLog.d("DEBUG", "requestEPGProgramsData done but userdata in progress");
                            }
                        }

                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if(noEpg_textView!=null){
                        noEpg_textView.setVisibility(View.VISIBLE);
                    }
                    showProgress(false);
                    try {
                        epg.setFocusable(false);
                        ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                    } catch (Exception ignored) {
                    }
                    OttCLog.d("DEBUG", "requestEPGProgramsData program fetch failed");
                    Toast.makeText(getActivity(),"program fetch failed "+error.getCode()+" "+error.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private boolean isStaticGuideFetched;
    private boolean isUserPrefDataFetched;
    private boolean isNextPrevDataFetched;

    private void prepareChildEvents(boolean giveFocusAtDefault) {
        // When the selected category is recently watched, the full-list or the windowed fill is
        // chosen by the login state and its recently-watched flag. Any other category always uses
        // the windowed fill.
        if(categoriesAdapter!=null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)){
            if(Constants.enableRecentlyWatched){
                if(APIUtils.getPreferenceManager(getActivity()).getLoggedUser()==null){
                    if(Constants.enableRecentlyWatchedForNONLoginUser){
                        updateData(0,giveFocusAtDefault);
                    }else{
                        updateDataNonRec(0, giveFocusAtDefault);
                    }
                }else{
                    if(Constants.enableRecentlyWatchedForLoginUser){
                        updateData(0,giveFocusAtDefault);
                    }else{
                        updateDataNonRec(0, giveFocusAtDefault);
                    }
                }
            }else{
                updateDataNonRec(0, giveFocusAtDefault);
            }
        }else {
            if (mEpgChannelList != null && mEpgChannelList.size() > 0) {
                // With more channel ids than INITIAL_OFFSET, only the window from startIndex up to
                // lastIndex is filled. Otherwise every channel from startIndex to the end is
                // filled. channelIDSList gives the bound while mEpgChannelList is indexed, so both
                // lists are expected to be the same length and order.
                int lastChannel = channelIDSList.size() > INITIAL_OFFSET ? lastIndex : channelIDSList.size();
                for (int channelPosition = startIndex; channelPosition < lastChannel; channelPosition++) {
                    Channel channel = mEpgChannelList.get(channelPosition);
                    if (channel != null && mChannelProgramsMap.containsKey(channel.getChannelId())) {
                        addChildEventsToChannel(mChannelProgramsMap.get(channel.getChannelId()), channel, channelPosition, 21
                        );
                    }
                }
            }
            updateDataonEPGGrid(giveFocusAtDefault);
        }
    }

    private int INITIAL_OFFSET;
    private int startIndex;
    private int lastIndex;

    private void updateDataNonRec(int position, boolean giveFocusAtDefault) {
            if (mEpgChannelList != null && mEpgChannelList.size() > 0) {
                // Same windowing rule as prepareChildEvents: the window is startIndex to lastIndex
                // only when there are more channel ids than INITIAL_OFFSET.
                int lastChannel = channelIDSList.size() > INITIAL_OFFSET ? lastIndex : channelIDSList.size();
                for (int channelPosition = startIndex; channelPosition < lastChannel; channelPosition++) {
                    Channel channel = mEpgChannelList.get(channelPosition);
                    if (channel != null && mChannelProgramsMap.containsKey(channel.getChannelId())) {
                        addChildEventsToChannel(mChannelProgramsMap.get(channel.getChannelId()), channel, channelPosition, 21
                        );
                    }
                }
            }
        updateDataonEPGGrid(giveFocusAtDefault);
    }

    private void updateData(int position, boolean giveFocusAtDefault){
        PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
        if(mEpgChannelList!=null) {
            int size = mEpgChannelList.size();
            if (size > 0) {
                int lastChannel = size;
                // Unlike the windowed path, every channel in mEpgChannelList gets its events here,
                // starting from 0.
                for (int channelPosition = 0; channelPosition < lastChannel; channelPosition++) {
                    Channel channel = mEpgChannelList.get(channelPosition);
                    if (channel != null && mChannelProgramsMap.containsKey(channel.getChannelId())) {
                        addChildEventsToChannel(mChannelProgramsMap.get(channel.getChannelId()), channel, channelPosition, 21);
                    }
                }
            }
        }
        updateDataonEPGGrid(giveFocusAtDefault);
    }

        public void requestFocus() {
            if (epg != null) {
                epg.setFocusable(true);
                epg.setShowSelection(true);
                epg.requestFocus();
            }
        }

    /**
     * A new adapter is built on each call. It reads mEpgChannelList live, so later changes to the
     * list show up on the next redraw.
     */
    private void updateDataonEPGGrid(final boolean giveFocusAtDefault){
        EpgAdapter adapter = new EpgAdapter() {
            @Override
            public int getChannelCount() {
                return mEpgChannelList.size();
            }

            @Override
            public Channel getChannel(int position) {
                return mEpgChannelList.get(position);
            }

            @Override
            public int getEventCount(int channelIndex) {
                // A missing channel or a null event list counts as 0 events rather than throwing.
                try {
                    return mEpgChannelList.get(channelIndex).getEventList().size();
                } catch (IndexOutOfBoundsException e) {
                } catch (NullPointerException e) {
                }

                return 0;
            }

            @Override
            public EpgEvent getEvent(int channelIndex, int eventIndex) {
                // An index outside the list gives a dummy event, while a null channel or list
                // gives null.
                try {
                    return mEpgChannelList.get(channelIndex).getEventList().get(eventIndex);
                } catch (IndexOutOfBoundsException e) {
                    return createDummyEPGEvent();
                } catch (NullPointerException e) {
                }
                return null;
            }

            @Override
            public void removeFirstEvent() {
                int index = mEpgChannelList.get(0).getEventList().size();

                // The list is reversed so that the oldest events sit at the tail. Removing from
                // the tail keeps the descending index i valid.
                Collections.reverse(mEpgChannelList.get(0).getEventList());

                // Only leading events of the first channel that end at or before the landing time
                // are dropped. The loop stops at the first event that ends later, so events
                // further on are kept even if they are older.
                for (int i = index - 1; ((i >= 0) && (mEpgChannelList.get(0).getEventList().get(i).getEndTime() <= epg.getmLandingTimeMillis())); i--) {
                    mEpgChannelList.get(0).getEventList().remove(i);
                }

                Collections.reverse(mEpgChannelList.get(0).getEventList());
            }

        };

        epg.setCurrentTimeMillis(DateHelper.getInstance().getCurrentLocalTime());
        epg.setAdapter(adapter);

        epg.setVisibility(View.VISIBLE);
        if (!isAPIRequested) {
            showProgress(false);
        }
        showProgress(false);
        if(giveFocusAtDefault) {
            requestFocus();
            giveFocusSelectedItem();
        }

        // Background actions are released after the grid is set up. The no-EPG text is hidden only
        // when there are channels, and an empty but non-null list shows the empty page.
        restrictBackgroundActionsRequestFocus(false);
        if(mEpgChannelList!=null && mEpgChannelList.size()>0){
            if(noEpg_textView!=null){
                noEpg_textView.setVisibility(View.GONE);
            }
        }else if(mEpgChannelList!=null && mEpgChannelList.size()==0){
            showEmptyPage();
        }
        if(getActivity()!=null && !getActivity().isFinishing()) {
            ((MainActivity) getActivity()).disableFocusAllItem();
        }
    }

    private OttSDK instanceOttSDK;
    private MediaCatalogManager mMediaManager;
    private EPGUserChannels mEPGUserChannels;
    /**
     * Maps a channel id string to the image path of the banner chosen for this device type.
     */
    private final HashMap<String, String> mChannelBannersMap = new HashMap<>();

    /**
     * Only the first entry of channelsData is used. The selected channel's events are replaced
     * only when parsing yields at least one event, and any exception leaves the current events
     * untouched.
     */
    private void updateChannelData(List<EPGForTV.EPGData> channelsData) {
        if (channelsData != null) {
            try {
                List<EpgEvent> eventList = parseChildEvents(channelsData.get(0).getPrograms());
                if (eventList != null && eventList.size() > 0) {
                    mEpgChannelList.get(selectedChannelPosition).getEventList().clear();
                    mEpgChannelList.get(selectedChannelPosition).getEventList().addAll(eventList);
                    epg.notifyDataChange();
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Same replacement rule as updateChannelData, but for the program data of the newer request.
     */
    private void updateChannelData2(List<EPGProgramsData.ProgramData> channelsData) {
        if (channelsData != null) {
            try {
                List<EpgEvent> eventList = parseChildEvents2(channelsData.get(0).getPrograms());
                if (eventList != null && eventList.size() > 0) {
                    mEpgChannelList.get(selectedChannelPosition).getEventList().clear();
                    mEpgChannelList.get(selectedChannelPosition).getEventList().addAll(eventList);
                    epg.notifyDataChange();
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Fields are copied one by one, each behind its own try, so one missing field does not drop
     * the program.
     */
    private List<EpgEvent> parseChildEvents2(List<EPGProgramsData.Program> _targetEpgData) {
        List<EpgEvent> eventList = Lists.newArrayList();
        final int childCount = _targetEpgData.size();
        if (childCount > 0) {
            EpgEvent event = null;
            for (int index = 0; index < childCount; index++) {
                EpgProgram program = new EpgProgram();
                EPGProgramsData.Program child = _targetEpgData.get(index);
                EPGProgramsData.ProgramDisplay display = child.getDisplay();

                try {
                    program.setTemplate(child.getTemplate());
                } catch (Exception ex) {
                }

                try{
                    program.setmName(display.getTitle());
                }catch (Exception ex){}

                try{
                    program.setTargetPath(child.getTarget().getPath());
                }catch (Exception ex){}
                try{
                    program.setContentType(child.getTarget().getPageAttributes().getContentType());
                }catch (Exception ex){}

                try{
                    program.setImageUrl(display.getImageUrl());
                }catch (Exception ex){}

                try{
                    program.setProgramId(""+child.getId());
                }catch (Exception ex){}

                EPGProgramsData.ProgramMarkers markers = display.getMarkers();
                // Stays 0 when the markers or their start value are missing, so such a program is
                // compared against the previous end as if it started at 0.
                long programStartTime = 0;
                if(markers!=null) {
                    EPGProgramsData.ProgramMarkers markers1 = display.getMarkers();
                    EPGProgramsData.StartTime startTime = markers1.getStartTime();
                    EPGProgramsData.EndTime endTime = markers1.getEndTime();
                    if(startTime!=null && startTime.getValue()!=null) {
                        programStartTime = Long.parseLong(startTime.getValue());
                        program.setmStartTime(programStartTime);
                    }
                    if(endTime!=null && endTime.getValue()!=null) {
                        program.setmEndTime(Long.parseLong(endTime.getValue()));
                    }
                }

                // A program is marked for recording when its id, as a string, is a key in the
                // grid's user preferences map.
                if(child.getId()!=null && epg.mUserPreferencesMap.containsKey(""+child.getId())){
                    program.setRecording(true);
                }

                // fill a gap after the previous event with a placeholder and handle this program again
                if (event != null && event.getEndTime() != programStartTime) {
                    program = new EpgProgram();
                    program.setmName("Program not Available");
                    program.setmStartTime(event.getEndTime());
                    program.setmEndTime(programStartTime);
                    index--;
                }
                event = program;
                eventList.add(event);
            }
        }
        return eventList;
    }

    private void requestEPGPreviosorNextData2(String startTime, String endTime, final String channelId) {
        showProgress(true);
        List<EPGUserChannels.ChannelData> userChannels = mEPGUserChannels.getData();
        if (userChannels != null && userChannels.size() > 0) {
            if (instanceOttSDK == null)
                instanceOttSDK = OttSDK.getInstance();
            if (mMediaManager == null)
                mMediaManager = instanceOttSDK.getMediaManager();
            // The next/previous flag is cleared before the request and set again on the success
            // path, including when an exception is caught.
            isNextPrevDataFetched = false;
            isUserPrefDataFetched = true;
            // A null channelId requests every id in ChannelIDs over the given window.
            mMediaManager.getEPGPrograms(channelId == null ? ChannelIDs : channelId, "" + startTime, "" + endTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {

                @Override
                public void onSuccess(EPGProgramsData EPGPrograms) {
                    if (EPGPrograms != null && EPGPrograms.getData() != null) {
                        List<EPGProgramsData.ProgramData> programsData = EPGPrograms.getData();
                        if (!programsData.equals("[]") && programsData.size() > 0) {
                            try {
                                // A non-empty channelId refreshes only the selected channel.
                                // Otherwise the whole grid data is updated.
                                if (channelId != null && !channelId.equalsIgnoreCase("")) {
                                    updateChannelData2(programsData);
                                } else {
                                    updateEPGData2(programsData);
                                }
                                if (isUserPrefDataFetched) {
                                    showProgress(false);
                                }
                                isAPIRequested = false;
                                FinishDayScroll();
                                isNextPrevDataFetched = true;
                            } catch (Exception ex) {
                                isAPIRequested = false;
                                showProgress(false);
                                isNextPrevDataFetched = true;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Toast.makeText(getActivity(),"program fetch failed "+error.getCode()+" "+error.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Window used by requestEPGProgramsDataold, sent as strings.
     */
    private long startDayTime,endDayTime;
}
