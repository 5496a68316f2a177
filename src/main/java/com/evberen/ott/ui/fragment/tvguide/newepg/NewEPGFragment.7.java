package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.os.Handler;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.EpgProgram;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.EPGForTV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewEPGFragment  extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {

    private int INITIAL_OFFSET;

    public RecyclerView datesRecyclerView, categoriesRecyclerView;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    public EPGGridView epg;
    public boolean isAPIRequested, loadMore;
    private boolean isCatagoriesEmpty, isUserPrefDataFetched;
    private List<Channel> mEpgChannelList;


    private int pagePosition;
    String[] filterStringList;
    private final HashMap<String, String> mChannelBannersMap;


    private FragmentActivity mActivity;
    private boolean firstPreFailed;

    private ContentPage contentPage;
    private MediaCatalogManager mMediaManager;

    private OttSDK instanceOttSDK;
    private int direction;
    private String templateCode;
    private AppCompatTextView noEpg_textView;
    private boolean isForwardClicked, isRewindClicked, isFocusable;
    private long startDayTime, endDayTime;
    private boolean apiCalled;
    private boolean isLoaderNeedNotShow;
    private boolean isNeedLeftAddNoInfo;
    private boolean isNeedRightAddNoInfo;
    private String filterCode;

    /**
     * Pairs data entry i with channel i, so mEpgChannelList must hold at least data.size()
     * channels. The left and right no-info flags are cleared only after the grid is redrawn.
     */
    private void updateEPGData2(List<EPGProgramsData.ProgramData> data){
        int size = data.size();
        for (int i = 0; i < size; i++) {

            Channel _channel = mEpgChannelList.get(i);

            addChildEventsToChannel(data.get(i).getPrograms(), _channel,  i, direction);
        }

        epg.notifyDataChange();
        isNeedLeftAddNoInfo=false;
        isNeedRightAddNoInfo=false;

    }

    private void requestEPGPreviosorNextData(String startTime, String endTime,String channelId){

        // Only a call with all three arguments null is served here. Any non-null argument goes to
        // requestEPGPreviosorNextData2.
        if(startTime==null && endTime==null && channelId==null) {
            showProgress(true);
            mMediaManager.getEPGForTV(startTime, endTime, null, 0, INITIAL_OFFSET, 1, channelId, new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {
                @Override
                public void onSuccess(EPGForTV epgForTV) {
                    try {
                        if (epgForTV != null) {
                            List<EPGForTV.EPGData> epgData = epgForTV.getData();
                            if (epgData != null && !epgData.equals("[]") && epgData.size() > 0) {
                                if (channelId != null && !channelId.equalsIgnoreCase("")) {
                                    updateChannelData(epgData);
                                } else {
                                    updateEPGData(epgData);

                                }


                            }
                        }
                        // isAPIRequested and the progress indicator are cleared on success, on
                        // exception and on failure alike. The day-scroll finish runs only when the
                        // success path completes without throwing.
                        showProgress(false);
                        isAPIRequested = false;
                        FinishDayScroll();
                    }catch (Exception e){
                        isAPIRequested = false;
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    showProgress(false);
                    isAPIRequested = false;
                }
            });

        }else {
            requestEPGPreviosorNextData2(startTime, endTime, channelId);
        }

    }

    private void enableFilterFocus() {
        langButton.setFocusable(true);
        langButton.requestFocus();
    }

    private void bindCategoriesUI(boolean keyPressRequest, boolean isUIcreated2) {
        // Categories come only from the first filter. A missing or empty first filter hides the
        // category row and marks categories empty.
        if (contentPage != null && contentPage.getFilters() != null &&
                contentPage.getFilters().size() > 0 && contentPage.getFilters().get(0) != null &&
                contentPage.getFilters().get(0).getFilterItems() != null &&
                contentPage.getFilters().get(0).getFilterItems().size() > 0) {
            categoriesAdapter = new CategoriesRecyclerViewAdapter(contentPage.getFilters().get(0).getFilterItems());
            categoriesRecyclerView.setAdapter(categoriesAdapter);
            isCatagoriesEmpty = false;
            categoriesRecyclerView.setVisibility(View.VISIBLE);
            if (isUIcreated2) {

                categoriesAdapter.notifyDataSetChanged();
                if (categoriesRecyclerView.getLayoutManager() != null) {
                    categoriesRecyclerView.getLayoutManager().scrollToPosition(Constants.selectedCatPosition);
                }
            }
            try{

                // The recently-watched path is taken only when the selected category has that code
                // and the feature flag for the current login state is enabled. Every other case
                // loads channels normally.
                if( categoriesAdapter!=null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode) ){
                    if(Constants.enableRecentlyWatched){
                        if( APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null){
                            if(Constants.enableRecentlyWatchedForNONLoginUser){

                                callRecentlyWatedWhenItIsFirstPosition(keyPressRequest);

                            }else{
                                requestChannelsData(keyPressRequest);
                            }

                        }else{
                            if(Constants.enableRecentlyWatchedForLoginUser){

                                callRecentlyWatedWhenItIsFirstPosition(keyPressRequest);
                            }
                            else{
                                requestChannelsData(keyPressRequest);
                            }
                        }

                    }else{
                        requestChannelsData(keyPressRequest);
                    }

                }else{
                    requestChannelsData(keyPressRequest);
                }

            }catch( Exception e ){
                requestChannelsData(keyPressRequest);

            }

        } else {
            isCatagoriesEmpty = true;
            categoriesRecyclerView.setVisibility(View.GONE);
        }
        // Background actions are re-enabled whether or not categories were found.
        restrictBackgroundActions(false);
    }

    private void callRecentlyWatedWhenItIsFirstPosition(boolean keyPressRequest) {

        // filterCode must be non-null when keyPressRequest is true. Otherwise recently watched
        // falls back to the normal channel request.
        if( keyPressRequest && filterCode.equalsIgnoreCase( Constants.recentlyWatchedCode ) ) {


            List temp = new ArrayList<>();
            // A missing preference list is replaced by an empty one, so the size check cannot hit
            // null.
            List channelsList = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null ?
                    PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") : temp;

            if(channelsList.size() != 0){

                showProgress(true);
                if( epg != null )
                    epg.setVisibility(View.INVISIBLE);
                if (instanceOttSDK == null) {
                    instanceOttSDK = OttSDK.getInstance();
                }

                if(mMediaManager == null) {
                    mMediaManager = instanceOttSDK.getMediaManager();
                }
                // Cleared before preparing, so the recently watched channels replace the previous
                // channel set.
                if (mEpgChannelList != null) {
                    mEpgChannelList.clear();
                } else {
                    mEpgChannelList = new ArrayList<>();
                }
                restrictBackgroundActions(false);
                prepareChannelData( PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") );
                // Marked as fetched before the program request starts.
                isUserPrefDataFetched = true;
                requestEPGProgramsData(true);


            }else{
                epg.setVisibility(View.GONE);
                showEmptyPage();
            }
        } else {
            requestChannelsData(keyPressRequest);
        }
    }

    @Override
    public void onSaveFilters(String typeOfMode) {
        // Filters changed, so paging restarts from the first page.
        pagePosition=0;
        getContentPage(false, false);
    }

    public void resetEpg(){
        requestFocusItems();
    }

    /**
     * Clears grid focus and selection, redraws, and hands focus to the slider.
     */
    public void removeFoucsToEPG() {
        epg.setFocusable(false);
        epg.setSelected(false);
        epg.setShowSelection(false);
        epg.notifyDataChange();
        setSliderFocusable(true);
    }

    private void requestEPGforDate(boolean isPreLoad, int dayOffset, String startDate, String endDate){

        if(!isLoaderNeedNotShow)
            isLoaderNeedNotShow=false;

        // apiCalled blocks overlapping requests. It is cleared only inside the isAdded() branches
        // of the callbacks.
        if(!apiCalled) {
            apiCalled = true;

            String langCode=null;
            if(filterStringList !=null) {

                // Index 1 is read when firstPreFailed is set, so the list then needs at least two
                // entries. With no list, "all" is matched.
                if (firstPreFailed) {
                    langCode = filterStringList[1];
                } else {
                    langCode = filterStringList[0];
                }
            }else{
                langCode="all";
            }

            int selectedGenrePos =0;

            // Picks the first filter item whose code matches langCode, ignoring case. Falls back
            // to index 0 when none matches.
            for(int i=0; i< contentPage.getFilters().get(0).getFilterItems().size(); i++){
                if(contentPage.getFilters().get(0).getFilterItems().get(i).getCode().equalsIgnoreCase(langCode)){
                    selectedGenrePos =i;
                    break;
                }
            }

            // A non-zero saved category position overrides the language match.
            if(Constants.selectedCatPosition!=0){
                selectedGenrePos=Constants.selectedCatPosition;
            }

            // Example: item code "news" gives "genreCode:news;" followed by the applyFilterLang()
            // string.
            String genreQueryVal = "genreCode:" + contentPage.getFilters().get(0).getFilterItems().get(selectedGenrePos).getCode();
            String apiSortKey = genreQueryVal + ";" + applyFilterLang();

            APIUtils.getGenericEPGAPI(mActivity, startDate, endDate, apiSortKey, pagePosition, INITIAL_OFFSET, 1, null, new APIUtils.APIStatusListener() {

                @Override
                public void onSuccess(Object object) {
                    if(isAdded()) {
                        EPGForTV epgForTV = (EPGForTV) object;
                        apiCalled = false;
                        restrictBackgroundActions(false);
                        settingsButton.setFocusable(false);
                        categoriesButton.setFocusable(false);
                        langButton.setFocusable(false);
                        setSliderFocusable(false);
                        isFocusable=false;


                        // Each success advances the page, so the next call asks for the following
                        // page. onSaveFilters resets it to 0.
                        pagePosition++;
                        if (isPreLoad) {
                            if (epg != null)
                                epg.setVisibility(View.INVISIBLE);
                            if (instanceOttSDK == null) {
                                instanceOttSDK = APIUtils.getOTTSdkInstance(mActivity);
                            }

                            if (mMediaManager == null) {
                                mMediaManager = instanceOttSDK.getMediaManager();
                            }
                            // On a preload the channel list is emptied, so the new results replace
                            // the grid instead of extending it.
                            if (mEpgChannelList != null) {
                                mEpgChannelList.clear();
                            } else {
                                mEpgChannelList = new ArrayList<>();
                            }
                        }
                        List<EPGForTV.EPGData> epgData;
                        if (epg != null && (epgData = epgForTV.getData()) != null && !epgData.equals("[]") && epgData.size() > 0) {
                            loadMore = true;
                            prepareEPGData(isPreLoad, epgData);
                            checkCoachScreenConditions();
                        } else if (isPreLoad) {
                            noEpg_textView.setText("No program information found");
                            noEpg_textView.setVisibility(View.VISIBLE);

                            enableFilterFocus();
                            enableFocusCategoryItem();
                        }
                        showProgress(false);
                    }
                }

                // Focus is removed from every EPG control before the error layout is shown, with
                // this fragment as its callback.
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if(isAdded()) {
                        apiCalled = false;
                        showProgress(false);
                        isAPIRequested = false;
                        restrictBackgroundActions(false);
                        settingsButton.setFocusable(false);
                        categoriesButton.setFocusable(false);
                        langButton.setFocusable(false);
                        setSliderFocusable(false);
                        epg.setVisibility(View.INVISIBLE);
                        if (datesRecyclerView != null)
                            datesRecyclerView.setFocusable(false);
                        if (categoriesRecyclerView != null)
                            disableCategoryItemsFocus();
                        if (epg != null)
                            epg.setFocusable(false);
                        showBaseErrorLayout(true, error.getMessage(), null,NewEPGFragment.this);
                    }
                }
            });
        }
    }

    private void FinishDayScroll() {
        // new Handler() binds to the calling thread's Looper. The grid is touched 500 ms later.
        new Handler().postDelayed(() -> {
            if (isForwardClicked && epg.fastScrollIndex > -1) {

                epg.fastScrollIndex = epg.getProgramScrollPosition(epg.fastScrollDuration, 90);
                epg.setShowSelection(true);
                epg.setFocusable(true);
                epg.requestFocus();
                epg.setColumnSelection(epg.fastScrollIndex);
                epg.notifyDataChange();
            }
            if (isRewindClicked && epg.fastScrollIndex > -1) {

                epg.fastScrollIndex = epg.getProgramScrollPosition(epg.fastScrollDuration, 89);
                epg.setShowSelection(true);
                epg.setFocusable(true);
                epg.requestFocus();
                epg.setColumnSelection(epg.fastScrollIndex);
                epg.notifyDataChange();
            }
            // The index is always reset, so a pending forward or rewind jump is applied at most
            // once.
            epg.fastScrollIndex = -1;
        }, 500);
    }

    /**
     * Same index pairing as updateEPGData2: channel i receives data entry i.
     */
    private void updateEPGData(List<EPGForTV.EPGData> data) {
        for(int i =0; i<data.size(); i++){
            Channel _channel = mEpgChannelList.get(i);
            addChildEventsToChannel(data.get(i), _channel, 20);
        }
        epg.notifyDataChange();
    }


    private void addChildEventsToChannel(List<EPGProgramsData.Program> listProgramData, Channel channel, int position, int direction){
        List<EpgEvent> listEvent = new ArrayList<>();
        int totalSize=listProgramData.size();

        EpgProgram oldEvent=null;

        if(totalSize>0) {


            for (int i = 0; i < totalSize; i++) {
                EPGProgramsData.Program program = listProgramData.get(i);
                EpgProgram eventData = new EpgProgram();

                EPGProgramsData.ProgramDisplay display = program.getDisplay();

                // The banner is applied only when the program carries the metadata flag and the
                // channel has an entry in mChannelBannersMap. Otherwise the flag is "false".
                if(listProgramData!=null && listProgramData.get(i)!=null && listProgramData.get(i).getMetadata()!=null &&
                        mChannelBannersMap.get(channel.getChannelId())!=null &&
                        listProgramData.get(i).getMetadata().getIsChannelBanner()!=null){

                    eventData.setIsChannelBanner(listProgramData.get(i).getMetadata().getIsChannelBanner());
                    eventData.setBannerImage(mChannelBannersMap.get(channel.getChannelId()));

                }else{

                    eventData.setIsChannelBanner("false");
                }


                // display and target must be non-null. They are dereferenced without checks.
                eventData.setmName(display.getTitle());
                eventData.setImageUrl(display.getImageUrl());

                EPGProgramsData.ProgramTarget target = program.getTarget();
                eventData.setTargetPath(target.getPath());


                EPGProgramsData.ProgramPageAttributes programPageAttributes = target.getPageAttributes();

                if (programPageAttributes != null && programPageAttributes.getContentType() != null) {
                    eventData.setContentType(programPageAttributes.getContentType());
                }

                try {
                    // templateCode keeps the template of the first program in the list.
                    if (i == 0) templateCode = program.getTemplate();
                    eventData.setTemplate(program.getTemplate());
                } catch (Exception e) {
                }
                try {
                    eventData.setProgramId("" + program.getId());
                } catch (Exception e) {
                }

                EPGProgramsData.ProgramMarkers programMarkers = display.getMarkers();
                // start time of the current program, compared with the previous program's end time
                long endTime=0;
                if(programMarkers != null) {

                    EPGProgramsData.StartTime programStartTime = programMarkers.getStartTime();
                    EPGProgramsData.EndTime programEndTime = programMarkers.getEndTime();

                    if(programStartTime != null && programStartTime.getValue() != null){
                        // Long.parseLong throws NumberFormatException on a non-numeric marker.
                        // Nothing in this method catches it.
                        endTime = Long.parseLong(programStartTime.getValue());
                        eventData.setmStartTime(endTime);
                    }
                    if(programEndTime != null && programEndTime.getValue() != null) {
                        eventData.setmEndTime(Long.parseLong(programEndTime.getValue()));
                    }
                }




                // Recording state comes from epg.mUserPreferencesMap, keyed by the program id as a
                // string.
                if(epg.mUserPreferencesMap.containsKey(""+program.getId())){

                    eventData.setRecording(true);
                }


                // fill a gap between programs with a placeholder, then handle the current program again
                if(oldEvent!=null && oldEvent.getEndTime()!=endTime){
                    EpgProgram newevent =new EpgProgram();
                    newevent.setmName("Program not Available");
                    newevent.setmStartTime(oldEvent.getEndTime());
                    newevent.setmEndTime(endTime);
                    oldEvent=newevent;
                    listEvent.add(newevent);

                    // Stepping i back reprocesses the same program. oldEvent now ends at this
                    // program's start, so the next pass adds it, and each gap gets at most one
                    // placeholder.
                    i--;

                }else{
                    listEvent.add(eventData);
                    oldEvent=eventData;

                }
            }
        }else{
            // A channel with no programs gets dummy events spanning startDayTime to endDayTime. If
            // that throws, the channel gets no new events.
            try {
                createDummyEPGEvent(listEvent, startDayTime, endDayTime);
            }catch (Exception e){

            }
        }


        // Direction 21 prepends the block. If its last event starts at the same time as the
        // current first event, that event is dropped so the boundary program is not listed twice.
        if(direction == 21){
            if(channel.getEventList() != null){
               if(channel.getEventList().size()>0 && listEvent.size()>0 &&
                       channel.getEventList().get(0).getStartTime() == listEvent.get(listEvent.size()-1).getStartTime() ){
                   listEvent.remove(listEvent.size()-1);
               }
                channel.getEventList().addAll(0, listEvent);
            }else{
                channel.addEventAtIndex(0, listEvent);
            }

        }else{
            // Every other direction appends. A first event that starts at the same time as the
            // current last event is dropped. Example: existing last starts at 5000 and the new
            // first starts at 5000, so the new one is removed.
            if(channel.getEventList() != null){
                if(channel.getEventList().size()>0 && listEvent.size()>0 &&
                        channel.getEventList().get(channel.getEventList().size()-1).getStartTime() == listEvent.get(0).getStartTime() ){
                    listEvent.remove(0);
                }
                channel.getEventList().addAll(listEvent);
            }else{
                channel.addEvent(listEvent);
            }

        }

        // Replaces the channel in place. A position at or past the list size leaves
        // mEpgChannelList unchanged.
        if( mEpgChannelList != null && mEpgChannelList.size()>position){
            mEpgChannelList.remove(position);
            mEpgChannelList.add(position, channel);
        }
    }





}
