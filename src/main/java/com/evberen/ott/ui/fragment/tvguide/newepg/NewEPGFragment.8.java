package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.EpgProgram;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.ui.interfaces.FragmentListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.user.EPGForTV;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {

    public RecyclerView categoriesRecyclerView;
    public EPGGridView epg;
    /**
     * Channels are appended by prepareEPGData; nothing in this class removes them.
     */
    private List<Channel> mEpgChannelList;

    private int pagePosition = 0;
    /**
     * Both flags are cleared together by showEmptyPage.
     */
    private boolean firstPreFailed = false;
    private boolean secPreFailed = false;
    public boolean isRestored = false;
    private String leftStartTime, rightStartTime;
    /**
     * 0 means the window end has not been computed yet.
     */
    private long endDayTime = 0;
    public boolean isAPIRequested = false;

    private TVGuideBean mTVGuideBean;
    private String mChannelImagePath;
    private FragmentActivity mActivity;
    private String templateCode;
    private boolean epgHasData = false;
    private MediaCatalogManager mMediaManager;
    private long startDayTime = 0;
    private String eventName;
    private EPGUserChannels mEPGUserChannels;
    private AppCompatTextView noEpg_textView;
    private final String TAG;

    private View view;

    private void addChildEventsToChannel(EPGForTV.EPGData channel, Channel mChannel, int position) {
        List<EpgEvent> eventList = new ArrayList<>();
        final List<EPGForTV.EPGProgram> programList = channel.getPrograms();
        EpgProgram previousProgram;
        long newEventStartTime;
        int len = programList.size();
        if (len > 0) {
            previousProgram = null;
            for (int i = 0; i < len; i++) {
                EPGForTV.EPGProgram newEvent = (EPGForTV.EPGProgram) programList.get(i);
                EpgProgram newEvent1 = new EpgProgram();
                EPGForTV.PosterDisplay mPosterDisplay = newEvent.getDisplay();

                if (mPosterDisplay.getMarkers() != null) {
                    // The start time is reset for each program, so a program with no parsable
                    // startTime marker is compared as 0 in the gap check, not with the previous
                    // program's start.
                    newEventStartTime = 0;
                    for (EPGForTV.PosterDisplay.Marker marker : mPosterDisplay.getMarkers()) {
                        // A marker whose value is not a number is skipped on its own; the
                        // program's other markers are still read.
                        try {
                            switch (marker.getMarkerType()) {
                                case "startTime":
                                    newEventStartTime = Long.parseLong(marker.getValue());
                                    newEvent1.setmStartTime(newEventStartTime);
                                    break;
                                case "endTime":
                                    newEvent1.setmEndTime(Long.parseLong(marker.getValue()));
                                    break;
                                case "recordingLabel":
                                    newEvent1.setRecording(true);
                                    break;
                                case "special":
                                    if (marker.getValue().equalsIgnoreCase("Subscribe") || marker.getValue().equalsIgnoreCase("SignIn")) {
                                        newEvent1.setShowOverlay(true);
                                    }
                                    break;
                            }
                        } catch (NumberFormatException ex) {
                        }
                    }
                } else {
                    newEventStartTime = 0;
                }

                if (mPosterDisplay.getSubtitle5() != null)
                    newEvent1.setDisplaySubtitle5(mPosterDisplay.getSubtitle5());

                newEvent1.setmName(mPosterDisplay.getTitle());
                newEvent1.setImageUrl(mPosterDisplay.getImageUrl());
                newEvent1.setLanguage(mPosterDisplay.getLanguage());
                newEvent1.setPayType(mPosterDisplay.getPayType());
                if (newEvent.getmNetworkInfo() != null && newEvent.getmNetworkInfo().size() > 0)
                    newEvent1.setNetworkInfo((NetworkInfo) newEvent.getmNetworkInfo().get(0));
                newEvent1.setTargetPath(newEvent.getTarget().getPath());
                Target epgTarget = newEvent.getTarget();

                if (epgTarget!=null) {
                    Target.PageAttributes targetAttributes = epgTarget.getPageAttributes();
                    if (targetAttributes!=null){
                        if (targetAttributes.getClevertapContentType()!=null)
                            newEvent1.setContentType(targetAttributes.getClevertapContentType());
                        if (targetAttributes.getIsLive()!=null)
                            newEvent1.setisLive(targetAttributes.getIsLive());
                    }
                }
                try {
                    // templateCode comes only from the first program of each call, so the last
                    // channel with programs decides the value fetchTamplate matches on.
                    if (i == 0)
                        templateCode = newEvent.getTemplate();
                    newEvent1.setTemplate(newEvent.getTemplate());
                } catch (Exception ignored) {

                }

                // A gap between two programs is filled with a placeholder, then the current program is taken again
                if (previousProgram!=null&&previousProgram.getEndTime() != newEventStartTime) {
                    EpgProgram newEvent2 = new EpgProgram();
                    newEvent2.setmName("Program not available");
                    newEvent2.setDummy(true);
                    newEvent2.setmStartTime(previousProgram.getEndTime());
                    newEvent2.setmEndTime(newEventStartTime);
                    newEvent1 = newEvent2;
                    // On the repeated pass previousProgram is the placeholder, and it ends at
                    // newEventStartTime, so the gap check passes and the program itself is added
                    // next. For example, a previous program ending at 1,000 and a next one
                    // starting at 1,800 give a placeholder from 1,000 to 1,800, then the program.
                    i--;
                }
                previousProgram = newEvent1;
                eventList.add(previousProgram);
            }
        } else {
            // A channel with no programs is filled with placeholders across the day window, so its
            // event list is never empty.
            try {
                // A startDayTime of 0 means unset. It is computed once here and reused for every
                // later channel.
                if (startDayTime == 0) {
                    long currentTime = System.currentTimeMillis();
                    long diffMins = (currentTime / 1000) / 60;
                    long mins = diffMins % 60;
                    long currentSeconds = (currentTime - (diffMins * 60 * 1000) - (mins * 60 * 1000)) / 1000 / 60;
                    long secs = currentSeconds % 60;
                    if (mins < 0) mins = mins * -1;
                    if (secs < 0) secs = secs * -1;
                    // This moves the start back by the minutes past the hour, or by the minutes
                    // past the half hour when over 30. For example, about 10:12 becomes about
                    // 10:00 and about 10:47 becomes about 10:30. The minutes come from epoch
                    // milliseconds.
                    if (mins <= 30) {
                        startDayTime = currentTime - (mins * 60 * 1000) - (secs * 1000);
                    } else {
                        startDayTime = currentTime - (mins * 60 * 1000) + (30 * 60 * 1000) - (secs * 1000);
                    }
                }
                if (endDayTime == 0) {
                    // The window is 24 hours: 24*60*60*1000 = 86,400,000 ms, which still fits in
                    // int arithmetic.
                    endDayTime = startDayTime + (24 * 60 * 60 * 1000);
                }
                createDummyEPGEvent(eventList, startDayTime, endDayTime);
            } catch (Exception e) {
            }
        }
        // Position 21 puts the new events before the channel's existing ones; any other value
        // appends them. prepareEPGData always passes 21.
        if (position == 21) {
            if (mChannel.getEventList() != null) {
                // When prepending, the last new event is dropped if it starts at the same time as
                // the channel's current first event, so the boundary program is not listed twice.
                // For example, an existing first event at 5,000 and a new list ending at 5,000
                // lose the new copy.
                if (mChannel.getEventList().size() > 0 && eventList.size() > 0) {
                    long eventStartTime = ((EpgEvent) mChannel.getEventList().get(0)).getStartTime();
                    long childStartTime = eventList.get(eventList.size() - 1).getStartTime();
                    if (eventStartTime == childStartTime)
                        eventList.remove(eventList.size() - 1);
                }
                mChannel.getEventList().addAll(0, eventList);
            } else {
                mChannel.addEventAtIndex(0, eventList);
            }
        } else {
            if (mChannel.getEventList() != null) {
                // Appending mirrors this: the first new event is dropped when it starts at the
                // same time as the channel's current last event.
                if (mChannel.getEventList().size() > 0 && eventList.size() > 0) {
                    long eventStartTime = ((EpgEvent) mChannel.getEventList().get(mChannel.getEventList().size() - 1)).getStartTime();

                    long childStartTime = eventList.get(0).getStartTime();
                    if (eventStartTime == childStartTime)
                        eventList.remove(0);
                }
                mChannel.getEventList().addAll(eventList);
            } else {
                mChannel.addEvent(eventList);
            }
        }
    }


    /**
     * This appends one Channel per entry to mEpgChannelList without clearing the list, then calls
     * updateDataonEPG once, after the loop.
     */
    private void prepareEPGData(boolean allChlError, List<EPGForTV.EPGData> mChannels) {
        for (EPGForTV.EPGData epgData : mChannels) {
            final EPGForTV.EPGChannel epgChannel = epgData.getChannel();
            final EPGForTV.PosterDisplayChannel posterDisplayChannel = epgChannel.getDisplay();
            Channel mChannel = new Channel();
            // Failures here are swallowed, so a channel can be added with no id or name.
            // subtitle3, when present, replaces the metadata id.
            try {
                mChannel.setChannelId(epgChannel.getMetadata().getId().getValue());
                if (posterDisplayChannel != null) {
                    if (posterDisplayChannel.getSubtitle3() != null)
                        mChannel.setChannelId(posterDisplayChannel.getSubtitle3());
                    mChannel.setName(posterDisplayChannel.getTitle());
                }
            } catch (Exception ex) {
            }

            // Without an image base path, the media manager resolves the URL. Otherwise the base
            // path is joined with the second comma-separated part, or the whole name when there is
            // no comma: "a.png,b.png" gives base + "b.png". An empty image name leaves the URL
            // unset.
            if (mChannelImagePath == null || mChannelImagePath.equalsIgnoreCase("")) {
                String channelImage = mMediaManager.getImageAbsolutePath(posterDisplayChannel.getImageUrl());
                mChannel.setChannelImageUrl(channelImage.trim());
            } else {
                String channelImg = posterDisplayChannel.getImageUrl().trim();
                if (!channelImg.equalsIgnoreCase("")) {
                    try {
                        String[] imgName = channelImg.split(",");
                        if (imgName.length > 1)
                            channelImg = mChannelImagePath + imgName[1];
                        else
                            channelImg = mChannelImagePath + imgName[0];

                        mChannel.setChannelImageUrl(channelImg);
                    } catch (Exception e) {
                        String channelImage = mMediaManager.getImageAbsolutePath(posterDisplayChannel.getImageUrl());
                        mChannel.setChannelImageUrl(channelImage.trim());
                    }
                }
            }

            mChannel.setArchived(false);
            mChannel.setPlaying(false);
            addChildEventsToChannel(epgData, mChannel, 21);
            mEpgChannelList.add(mChannel);
        }
        updateDataonEPG(allChlError);
    }

    /**
     * This builds events the same way as addChildEventsToChannel but only returns them; no channel
     * or templateCode is touched. Each field is read in its own try, so one failing getter leaves
     * just that field unset. An empty input gives an empty list.
     */
    private List<EpgEvent> parseChildEvents(List<EPGForTV.EPGProgram> array) {

        List<EpgEvent> eventList = Lists.newArrayList();
        EpgEvent previousProgram;
        EpgProgram newEvent1;
        EPGForTV.PosterDisplay mPosterDisplay;

        long newEventStartTime;
        int len = array.size();
        if (len > 0) {
            previousProgram = null;
            for (int i = 0; i < len; i++) {
                EPGForTV.EPGProgram newEvent = array.get(i);
                newEvent1 = new EpgProgram();
                mPosterDisplay = newEvent.getDisplay();

                try {
                    newEvent1.setTemplate(newEvent.getTemplate());
                } catch (Exception ignored) {
                }

                try {
                    newEvent1.setmName(mPosterDisplay.getTitle());
                } catch (Exception ignored) {
                }

                try {
                    newEvent1.setTargetPath(newEvent.getTarget().getPath());
                } catch (Exception ignored) {
                }

                try {
                    newEvent1.setContentType(newEvent.getTarget().getPageAttributes().getClevertapContentType());
                } catch (Exception ignored) {
                }
                try {
                    newEvent1.setImageUrl(mPosterDisplay.getImageUrl());
                } catch (Exception ignored) {
                }

                newEventStartTime = 0;
                if (mPosterDisplay.getMarkers() != null) {
                    for (EPGForTV.PosterDisplay.Marker marker : mPosterDisplay.getMarkers()) {
                        try {
                            switch (marker.getMarkerType()) {
                                case "startTime":
                                    newEventStartTime = Long.parseLong(marker.getValue());
                                    newEvent1.setmStartTime(newEventStartTime);
                                    break;
                                case "endTime":
                                    newEvent1.setmEndTime(Long.parseLong(marker.getValue()));
                                    break;
                                case "recordingLabel":
                                    newEvent1.setRecording(true);
                                    break;
                                case "special":
                                    if (marker.getValue().equalsIgnoreCase("Subscribe") || marker.getValue().equalsIgnoreCase("SignIn")) {
                                        newEvent1.setShowOverlay(true);
                                    }
                                    break;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                // A gap between two programs is filled with a placeholder, then the current program is taken again
                if (previousProgram!=null&&previousProgram.getEndTime() != newEventStartTime) {
                    EpgProgram newEvent2 = new EpgProgram();
                    newEvent2.setmName("Program not Available");
                    newEvent2.setmStartTime(previousProgram.getEndTime());
                    newEvent2.setmEndTime(newEventStartTime);
                    newEvent1 = newEvent2;
                    // This works the same way as in addChildEventsToChannel, but placeholders here
                    // are not flagged as dummy and are named with a capital "A".
                    i--;
                }
                previousProgram = newEvent1;
                eventList.add(previousProgram);
            }
        }
        return eventList;
    }


    @Override
    public void requestFocusItems() {
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        } else {
            epg.setFocusable(true);
            epg.setShowSelection(true);
            epg.requestFocus();

            if (epg != null && epgHasData) {
                settingsButton.setFocusable(false);
                categoriesButton.setFocusable(false);
                langButton.setFocusable(false);
                setSliderFocusable(false);
                epg.setFocusable(true);
                epg.setShowSelection(true);
                epg.requestFocus();
                if (epg.getVisibility() == View.VISIBLE) {
                    disableCategoryItemsFocus();
                } else {
                    restrictBackgroundActions(true);
                    categoriesRecyclerView.setFocusable(true);
                    categoriesRecyclerView.setFocusableInTouchMode(true);
                    categoriesRecyclerView.requestFocus();
                    enableFocusCategoryItem();
                }
            }
        }
    }

    public boolean hasFocus() {
        return epg != null && epg.hasFocus();
    }

    public boolean isEPGVisible() {
        return epg != null && epg.getVisibility() == View.VISIBLE;
    }

    public void reload() {
        requestChannelsData(true);
    }

    public void requestFocusToCurrentLive() {
        if (epg == null) return;
        // This does nothing while isGoliveVisible reports true.
        if (epg.isGoliveVisible()) return;
        epg.setShowSelection(true);
        epg.setFocusable(true);
        epg.requestFocus();
        epg.goLive();
        epg.notifyDataChange();
    }

    public void requestFocusToFirstPosition() {
        if (epg == null) return;
        epg.setSelection(0, 0);
        epg.setShowSelection(true);
        epg.setFocusable(true);
        epg.requestFocus();
        epg.notifyDataChange();
    }

    public void hideShowFragment(boolean isVisible) {
        if (view == null) {
            return;
        }
        if (isVisible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.INVISIBLE);
    }

    private void fetchTamplate(final OttSDK ottSDK) {
        try {
            // Keys are compared with templateCode ignoring case. The first match is kept, and
            // mTVGuideBean stays unchanged when nothing matches.
            if (Constants.mCommonTemplateHashMap.size() >= 0) {
                for (Map.Entry<String, TVGuideBean> stringObjectEntry : Constants.mCommonTemplateHashMap.entrySet()) {
                    if (stringObjectEntry.getKey().equalsIgnoreCase(templateCode)) {
                        final TVGuideBean tvGuideBean = stringObjectEntry.getValue();
                        mTVGuideBean = tvGuideBean;
                        break;
                    }
                }
            } else {

                APIUtils.fetchTemplate(mActivity, new APIUtils.APIStatusListener() {
                    @Override
                    public void onSuccess(Object apiObject) {
                        //noinspection RedundantIfStatement
                        if (!isAdded()) {
                            return;
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (!isAdded()) {
                            return;
                        }
                        restrictBackgroundActions(false);
                    }
                });
            }


        } catch (Exception ex) {
        }

    }

    /**
     * The returned event reads startDayTime and endDayTime whenever it is asked, so it follows
     * later changes. Its times are 0 while leftStartTime or rightStartTime, respectively, is null.
     * Its setters ignore their arguments, and showOverlay returns null rather than false, so
     * callers must not unbox it directly.
     */
    private EpgEvent createDummyEPGEvent() {
        return new EpgEvent() {
            @Override
            public Boolean isDummy() {
                return false;
            }

            @Override
            public String getImageURl() {
                return null;
            }

            @Override
            public String getName() {
                return "Program not Available";
            }


            @Override
            public String getProgramId() {
                return null;
            }

            @Override
            public long getStartTime() {
                return leftStartTime != null ? startDayTime : 0;
            }

            @Override
            public long getEndTime() {
                return rightStartTime != null ? endDayTime : 0;
            }

            @Override
            public void setStartTime(long time) {

            }

            @Override
            public boolean isRecording() {
                return false;
            }

            @Override
            public void setRecording(boolean isRecording) {

            }

            @Override
            public Boolean showOverlay() {
                return null;
            }

            @Override
            public String getLanguage() {
                return null;
            }

            @Override
            public String getPayType() {
                return null;
            }

            @Override
            public NetworkInfo getNetworkInfo() {
                return null;
            }

            @Override
            public String getTargetPath() {
                return null;
            }

            @Override
            public String getContentType() {
                return null;
            }

            @Override
            public String getTemplate() {
                return null;
            }

            @Override
            public String getDisplaySubtitle5() {
                return null;
            }

            @Override
            public String getIsChannelBanner() {
                return null;
            }

            @Override
            public String getBannerImage() {
                return null;
            }

            @Override
            public String getIsLive() {
                return "false";
            }
        };
    }

    /**
     * This splits [startTime, endTime] into consecutive placeholders, each starting where the
     * previous one ended, and stops when a piece ends exactly at endTime. getEventEnd must move
     * past newStartTime on every step, or the loop never ends. If startTime is after endTime,
     * nothing is added.
     */
    private void createDummyEPGEvent(List<EpgEvent> eventList, long startTime, long endTime) {
        long newStartTime = startTime;
        long newEndTime;
        EpgProgram newEvent1 = null;
        while (newStartTime <= endTime) {
            newEndTime = getEventEnd(newStartTime, endTime);
            EpgProgram newEvent2 = new EpgProgram();
            newEvent2.setmName("Program not Available");
            newEvent2.setDummy(true);
            if (newEvent1 != null)
                newEvent2.setmStartTime(newEvent1.getEndTime());
            else
                newEvent2.setmStartTime(newStartTime);
            newEvent2.setmEndTime(newEndTime);
            newEvent1 = newEvent2;
            eventList.add(newEvent1);
            if (newEndTime == endTime) {
                break;
            }
            newStartTime = newEndTime;
        }
    }

    public boolean isEPGLoading() {
        return isProgressShowing();
    }

    public boolean isEPGAPICalled() {
        return isAPIRequested;
    }

    public boolean isEmptyTextViewShowing() {
        return noEpg_textView != null && noEpg_textView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onRetryClicked() {
        // pagePosition goes back to 0 before the reload, so the retry starts from position 0.
        pagePosition = 0;
        requestChannelsData(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Crashlytics keeps log lines as breadcrumbs and sends them with the next crash report.
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRestored = false;
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onDestroy");


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onPause");


    }

    @Override
    public void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onStop");


    }

    /**
     * true disables both the category list and the grid; false enables them again.
     */
    public void restrictBackgroundActions(boolean blocktouch) {
        if (blocktouch) {
            categoriesRecyclerView.setEnabled(false);
            epg.setEnabled(false);
        } else {
            categoriesRecyclerView.setEnabled(true);
            epg.setEnabled(true);
        }
    }

    /**
     * This is the same as restrictBackgroundActions, but it also moves focus to the grid in both
     * cases.
     */
    public void restrictBackgroundActionsRequestFocus(boolean blocktouch) {
        if (blocktouch) {
            categoriesRecyclerView.setEnabled(false);
            epg.setEnabled(false);
            epg.requestFocus();
        } else {
            categoriesRecyclerView.setEnabled(true);
            epg.setEnabled(true);
            epg.requestFocus();
        }
    }


    private String getSource() {
        String sourWithScreen;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so a
        // selected category that is off screen gives an empty source. Otherwise the result is
        // eventName + "-" + the category label.
        if (categoriesRecyclerView != null && categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition) != null && ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition)).mCategoryButton.getText() != null) {
            sourWithScreen = eventName + "-" + ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition)).mCategoryButton.getText().toString();
        } else {
            sourWithScreen = "";
        }
        return sourWithScreen;
    }

    public boolean isCategoryRecyclerViewFocused() {
        // indexOfChild returns -1, equal to AdapterView.INVALID_POSITION, when no direct child of
        // the list holds focus. The adapter must be set, or the log line below fails.
        int v = categoriesRecyclerView.indexOfChild(categoriesRecyclerView
                .getFocusedChild());
        OttCLog.e(TAG, "focus is at index   " + v + "  "
                + categoriesRecyclerView.getAdapter().getItemCount());
        return v != AdapterView.INVALID_POSITION;
    }

    public int getSelectedRow() {
        return epg.getSelectRow();
    }

    public boolean isMenuFocused() {
        int v = categoriesRecyclerView.indexOfChild(categoriesRecyclerView
                .getFocusedChild());
        return v != AdapterView.INVALID_POSITION;
    }

    private void showEmptyPage() {
        // The retry flags and user channels are cleared before the empty text is shown, so a later
        // load starts fresh.
        firstPreFailed = false;
        secPreFailed = false;
        setSliderFocusable(false);
        mEPGUserChannels = null;
        if (noEpg_textView != null) {
            noEpg_textView.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. Category focus comes back 100 ms later, not at once.
            new Handler()
                    .postDelayed(
                            () -> {
                                enableFocusCategoryItem();
                            },
                            100);
        }
        showProgress(false);
        // A listener that is not a FragmentListener throws ClassCastException here; it is
        // swallowed along with any failure in the callback.
        try {
            epg.setFocusable(false);
            ((FragmentListener) onFragmentListener()).onFragmentCallBack();
        } catch (Exception e) {
        }
    }


}
