/*
 * Shows a TV guide grid of channels and programs with a row of genre categories and a list of day
 * tabs, and drives it from remote-control keys. Loading starts with getContentPage, whose success
 * binds the categories and calls fetchEPGInitialLaunch, so contentPage must be set before any
 * fetch that reads its filters. Each server response goes through prepareEPGData, which builds
 * linked EPGChannels and EPGEvent chains, records channels in channelsMap and hands them to the
 * EPGNew view. Key handling, the day and category adapters and the periodic handlers all share
 * mDates, the selection indexes and the flags menuClicked, categoryFocused and
 * isOtherDayDataLoading. onAttach must run before onCreateView, because it sets mActivity and the
 * arguments that later steps read.
 */
package com.evberen.ott.ui.fragment.tvguide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGChannels;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGDataImplCustom;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGDataListener;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.FragmentListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.IRecyclerView;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class EPGFragment extends BaseFragment<EPGFragment> {

    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000 = 1,800,000). It is the delay for the go-live
     * handler in onStart and onEventSelected, and the repeat interval of
     * RedLineGoLiveTaskRunnable.
     */
    private static final int GO_LIVE_SHIFT_TIMER = 30 * 60 * 1000;
    /**
     * Page size sent with every getEPGForTV call. prepareEPGData turns off paging for the next
     * page when a response holds fewer than 16 channels.
     */
    private static final int INITIAL_OFFSET = 16;
    /**
     * Static, so every instance shares it. It is the index in mDates of the day drawn as selected;
     * DaysRecyclerViewAdapter binding and both red-line runnables read it.
     */
    private static int selectedPosition;
    /**
     * Static page index sent with getEPGForTV. newDataRequested adds one per page, a day, category
     * or live switch resets it to 0, and so does onDestroy.
     */
    private static int INITIAL_PAGGING = 0;
    /**
     * Package-visible so the category adapter and the key handler can reach it. It stays
     * unfocusable until upReached, enableEPGLayout or an empty fetch result gives it focus.
     */
    RecyclerView categoriesRecyclerView;
    private View view;
    private FrameLayout progressLayout;
    private RelativeLayout noEpgLayout;
    private AppCompatTextView mTVNoData;
    private EPGNew epg;
    /**
     * Horizontal list of day tabs. It is hidden after every load and receives focus only through
     * requestFocusToDate and updateTabs.
     */
    private IRecyclerView daysRecyclerView;
    private EPGDataImplCustom epgDataImplObjectCustom;
    private int us_transparent;
    private DaysRecyclerViewAdapter mDaysAdapter;
    private FragmentActivity mActivity;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    private MediaCatalogManager mMediaManager;
    /**
     * Daemon Timer that drives TimeBarIndicator. It is created in onViewCreated and cancelled in
     * onDestroyView.
     */
    private Timer timer;
    /**
     * Index in mDates of the tab titled "Today". It is set by updateTabs and
     * requestFocusToCurrentLive, and prepareEPGData takes the start time of the first day from it.
     */
    private int todayTabSelectedIndex = 0;
    private LoadingScaly loading;
    /**
     * True while a day, category or page fetch is in flight. onKeyUp consumes every key while it
     * is set, and every success or failure path clears it.
     */
    private boolean isOtherDayDataLoading;
    /**
     * The hosting activity, cast in onAttach. onKeyUp passes unconsumed keys to its
     * callSuperOnKeyUp.
     */
    private FragmentHost mFragmentHost;
    private PreferenceUtils preferenceUtils;
    private String menuTargetName = "";
    /**
     * Controls whether category buttons become focusable when they are bound.
     * disableCategoryItemsFocus sets it to false and nothing in this class sets it back.
     */
    private boolean isFocusable = false;
    /**
     * Maps a channel index (page start offset plus position in the response) to the EPGChannels
     * built for it. fetchEPGChannel and parseEvents look channels up by that index.
     */
    private final HashMap<Integer, Object> channelsMap = new HashMap<>();
    /**
     * Day tabs returned with the first load, rebuilt by updateTabs. selectedPosition,
     * itemFocusPosition and todayTabSelectedIndex are all positions in this list.
     */
    private final ArrayList<EPGForTV.EPGTab> mDates = new ArrayList<>();
    private final HashMap<String, Boolean> mDataAlreadyInMap = new HashMap<>();
    /**
     * Guard against handling two clicks on a program at once. It is cleared on a placeholder
     * click, on dialog dismiss, or 300 ms after the click while this fragment is on top.
     */
    private boolean eventAlreadyClicked = false;

    /**
     * Day tab that last received focus. DayViewHolder sets it from the button id, which equals the
     * adapter position, and day and category fetches use that tab's times.
     */
    private int itemFocusPosition = 0;

    /**
     * Category drawn with the selected background in binding and in the focus-loss listener. It is
     * set when the center key confirms a category.
     */
    private int itemCategoryClickedPosition = 0;
    /**
     * Index of the category button that currently holds or should receive focus. The left and
     * right key branches move it and keep it within 0 and the item count minus one.
     */
    public int categoryFocusedPosition = 0;
    public boolean categoryFocused = false;

    /**
     * Set when the focus is in the day list. It changes how ENTER, UP, DOWN and LEFT are routed in
     * onKeyUp.
     */
    public boolean menuClicked = false;

    /**
     * Set when a category is confirmed with the center key. upReached then keeps
     * categoryFocusedPosition instead of resetting it to 0, and clears the flag.
     */
    public boolean categoryClicked = false;

    /**
     * Set when LEFT is pressed on the first category, so the next RIGHT from the slider menu
     * returns to category 0.
     */
    public boolean sliderMenuFocused = false;
    /**
     * Records that the center key started a day switch. The DOWN branch uses it to decide between
     * restoring the previous event and jumping to prime time.
     */
    private boolean isCenterPressed = false;
    private boolean needToCallDateTime = false;
    /**
     * Posts TaskRunnable, which redraws the grid periodically between onStart and onStop.
     */
    private final Handler periodicTaskHandler = new Handler();
    /**
     * Posts RedLineTaskRunnable. onEventSelected restarts it so that it fires only 15 minutes
     * after the last selection.
     */
    private final Handler periodicTaskHandlerRedLine = new Handler();
    /**
     * Posts RedLineGoLiveTaskRunnable, restarted the same way with the 30-minute delay.
     */
    private final Handler periodicTaskHandlerGoLiveRedLine = new Handler();
    private boolean isCatagoriesEmpty = false;
    /**
     * Code of the first filter on the content page, taken when the page loads.
     */
    private String filterCode = "genreCode";
    private ContentPage contentPage;
    /**
     * Whether the last clicked event was current. onStart then schedules the first red-line run
     * after 1 s instead of 15 minutes.
     */
    private boolean isLiveProgram = false;
    private boolean dayOffSet = false;
    private EPGEvent currentSelectedEvent = null;
    /**
     * Local hour of day, 0–23, taken at view creation and on each day or category switch.
     * getPrimeTimeEvent receives it.
     */
    private int selectedTimeinHours = 1;
    private TVGuideBean mTVGuideBean = null;

    /**
     * Template code that selects the dialog layout. It is set from the first program of each
     * channel in prepareEPGData and from the matching map key on the first event click.
     */
    private String templateCode = "";

    /**
     * Snapshot of the last clicked event: channel position, event position, event, data and
     * channel id. onResume uses it to refresh that single channel; -1 means no click yet.
     */
    private int mSelectedChannelPosition = -1;
    private int mSelectedEventPosition = -1;
    private EPGEvent mEpgEvent;
    private EPGDatas mEpgData;
    private String mChannelId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (epg != null) {
            epg.setActivityContext(mActivity);
        }
    }

    /**
     * Runs TimeBarIndicator on a daemon thread, first after 60 s and then every 60 s. The task
     * posts refreshTimeBar to the UI thread because Timer threads cannot touch views.
     */
    private void initTimeIndicatorTimer() {
        TimeBarIndicator timeBarIndicator = new TimeBarIndicator();
        timer = new Timer(true);
        timer.scheduleAtFixedRate(timeBarIndicator, 60000, 60000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation starts a new timer; the previous one is cancelled in onDestroyView.
        initTimeIndicatorTimer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is retained, so an earlier root view may still be attached to an old
        // parent. It is detached first; if inflation then throws InflateException, the detached
        // view is reused.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fl_epg_main_recyler, container, false);
        } catch (InflateException ignored) {
        }


        initHeaderViews(view);

        // Keeps this instance, with mDates, channelsMap and the selection indexes, across
        // configuration changes.
        setRetainInstance(true);

        final Resources resources = getResources();

        // The same SDK instance later supplies the media manager, and it is captured by the click
        // listener for template retries.
        OttSDK ottSDK = APIUtils.getOTTSdkInstance(mActivity);

        if (preferenceUtils == null) {
            preferenceUtils = PreferenceUtils.instance(mActivity);
        }

        // Each view creation resets this flag to false.
        preferenceUtils.setBooleanPreference("fl_pref_key_my_record_section", false);

        fetchTamplate(ottSDK);


        us_transparent = resources.getColor(R.color.fl_transparent);
        mMediaManager = ottSDK.getMediaManager();
        loading = view.findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        progressLayout = view.findViewById(R.id.progressBarLayout);
        noEpgLayout = view.findViewById(R.id.noepglayout);
        mTVNoData = view.findViewById(R.id.noepg);
        // withAlpha takes 0–255, so 80 gives the no-data text about 31% opacity.
        mTVNoData.setTextColor(mTVNoData.getTextColors().withAlpha(80));
        categoriesRecyclerView = view.findViewById(R.id.categoriesRecyclerView);
        categoriesRecyclerView.setFocusable(false);
        categoriesRecyclerView.setFocusableInTouchMode(false);

        mTVNoData.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);

        daysRecyclerView = view.findViewById(R.id.days_recycler_view);
        daysRecyclerView.setVisibility(View.GONE);
        // Day tabs scroll horizontally. CenterItemLayoutManager reports zero left and right
        // padding, so scrollToPosition aligns tabs flush with the edges.
        daysRecyclerView.setLayoutManager(new CenterItemLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL));
        daysRecyclerView.setHasFixedSize(true);
        daysRecyclerView.setScaleType(IRecyclerView.SCALE_NONE);
        daysRecyclerView.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_NONE);
        mDaysAdapter = new DaysRecyclerViewAdapter();
        daysRecyclerView.setAdapter(mDaysAdapter);

        epg = view.findViewById(R.id.epg);

        enableHeaderViews("live-tv", menuTargetName, "", -1);

        // Connects the grid's clicks, selection changes and paging requests back to this
        // fragment's dialog, day-tab and fetch logic.
        epg.setEPGClickListener(new EPGClickListener() {
            @Override
            public void onEventClicked(final int channelPosition, final int mSelectedEventPosition, final String channel_id, final EPGEvent epgEvent, final EPGDatas epgData) {
                final FragmentActivity activity = mActivity;
                // A click is ignored while the loading spinner is visible or another click is
                // still being handled.
                if (loading != null && loading.getVisibility() != View.VISIBLE && !loading.isShown() && !eventAlreadyClicked) {
                    eventAlreadyClicked = true;
                    isLiveProgram = epgEvent.isCurrent();
                    // Gap and placeholder events made by parseChildEvents, prepareEPGData and
                    // createDummyEPGEvent carry this title. They get a toast instead of a dialog,
                    // and the guard is released at once.
                    if (epgEvent.getTitle().startsWith("Program not available")) {
                        Toast.makeText(activity, epgEvent.getTitle(), Toast.LENGTH_SHORT).show();
                        eventAlreadyClicked = false;
                    } else {
                        try {

                            // Only the first click looks the bean up. The event's template is
                            // matched case-insensitively against the shared template map, and the
                            // key and bean are cached for later clicks.
                            if (mTVGuideBean == null) {
                                for (Map.Entry<String, TVGuideBean> map : Constants.mCommonTemplateHashMap.entrySet()) {
                                    String key = map.getKey();
                                    if (key.equalsIgnoreCase(epgEvent.getTemplate())) {
                                        templateCode = key;
                                        mTVGuideBean = map.getValue();
                                        break;
                                    }
                                }
                            }
                            // Without a known template code no dialog is shown; template loading
                            // is retried and a toast is shown.
                            if (templateCode != null && !templateCode.equalsIgnoreCase("")) {
                                HashMap config = new HashMap<>();
                                config.put("dialog_template_code", templateCode);
                                config.put("dialog_key_target_path", epgEvent.getProgramUrl().getPath());
                                config.put("dialog_key_message_title", epgEvent.getTitle());
                                config.put("navigation_fragment","navigation_tv_guide");

                                // These snapshots let onResume refresh the same channel after a
                                // screen opened from the dialog returns.
                                mSelectedChannelPosition = channelPosition;
                                EPGFragment.this.mSelectedEventPosition = mSelectedEventPosition;
                                mEpgEvent = epgEvent;
                                mEpgData = epgData;
                                mChannelId = channel_id;

                                NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_RENDERING, config, mTVGuideBean, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button, Object extra) {
                                        String targetUrl;

                                        // The target comes from the button's tag. When the tag is
                                        // null, empty or not a String, or the button is null, the
                                        // exception is caught and the program's own path is used.
                                        try {
                                            targetUrl = (String) button.getTag();
                                            if (targetUrl == null || targetUrl.equalsIgnoreCase(""))
                                                targetUrl = epgEvent.getProgramUrl().getPath();
                                        } catch (Exception e) {
                                            targetUrl = epgEvent.getProgramUrl().getPath();
                                        }

                                        preferenceUtils.getStringPreference("fl_pref_key_last_channel").equalsIgnoreCase(targetUrl);

                                        // A null extra plays the target directly, with the trailer
                                        // flag set only when the button text is "trailer". A
                                        // String extra picks start-over-live, start-over or
                                        // trailer playback, and any other text opens the details
                                        // page for the target.
                                        if (extra == null) {
                                            Constants.IS_FROM_TRAILER = false;
                                            if (button != null && button.getText().toString().equalsIgnoreCase("trailer")) {
                                                Constants.IS_FROM_TRAILER = true;
                                            }
                                            NavigationUtils.navigateToExternalPlayer(mActivity, null, epgEvent.getImageUrl(), targetUrl, null);

                                        } else if (extra instanceof String) {
                                            Constants.IS_FROM_TRAILER = false;
                                            String extraInfo = (String) extra;
                                            if (extraInfo.equalsIgnoreCase(getString(R.string.fl_start_over_live))) {
                                                Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
                                                NavigationUtils.navigateToExternalPlayer(mActivity, null, epgEvent.getImageUrl(), targetUrl, null);
                                            } else if (extraInfo.equalsIgnoreCase(getString(R.string.fl_start_over))) {
                                                Constants.IS_FROM_START_OVER = true;
                                                NavigationUtils.navigateToExternalPlayer(mActivity, null, epgEvent.getImageUrl(), targetUrl, null);
                                            } else if (extraInfo.equalsIgnoreCase(getString(R.string.fl_trailer))) {
                                                Constants.IS_FROM_TRAILER = true;
                                                NavigationUtils.navigateToExternalPlayer(mActivity, null, epgEvent.getImageUrl(), targetUrl, null);
                                            } else {
                                                NavigationUtils.performPageNavigation(mActivity, "details", targetUrl, ScreenType.GUIDE, "Live_TV", "", "");
                                            }

                                        }

                                    }

                                    @Override
                                    public void onDismiss() {
                                        eventAlreadyClicked = false;
                                        try {
                                            if (!Objects.requireNonNull(mActivity).isFinishing()) {
                                                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_refresh")) {
                                                    preferenceUtils.setStringPreference("fl_pref_key_tv_guide_record", "");
                                                    preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_refresh", false);
                                                    if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_series")) {
                                                        preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_series", false);
                                                    }
                                                    fetchEPGChannel(channelPosition, channel_id, mDates.get(itemFocusPosition).getStartTime(), epgData);
                                                }
                                            }
                                        } catch (Exception ignore) {
                                        }
                                    }
                                });
                            } else {
                                fetchTamplate(ottSDK);
                                Toast.makeText(activity, "Somthing went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ignore) {
                        }
                    }
                    // After 300 ms the click guard is released, but only while this fragment is
                    // still on top, so a guard set under a covering screen stays until dismiss.
                    new Handler().postDelayed(() -> {
                        if (activity instanceof MainActivity && ((MainActivity) activity).isThisTopFragment(EPGFragment.this))
                            eventAlreadyClicked = false;
                    }, 300);
                }
            }

            @Override
            public void onEventSelected(long start, long end) {
                periodicTaskHandlerRedLine.removeCallbacksAndMessages(null);
                periodicTaskHandlerRedLine.postDelayed(new RedLineTaskRunnable(), 15 * 60 * 1000);
                periodicTaskHandlerGoLiveRedLine.removeCallbacksAndMessages(null);
                periodicTaskHandlerGoLiveRedLine.postDelayed(new RedLineGoLiveTaskRunnable(), GO_LIVE_SHIFT_TIMER);

                for (int i = 0, datesSize = mDates.size(); i < datesSize; i++) {
                    final EPGForTV.EPGTab tab = mDates.get(i);
                    long Start = tab.getStartTime();
                    long end1 = tab.getEndTime();
                    // Example: a tab from 00:00 to 24:00 and a start of 10:00 match; the first
                    // matching tab ends the loop whether or not it changes the selection.
                    if (start >= Start && start <= end1) {
                        if (tab.getIsSelected()) {
                            selectedPosition = i;
                            mDaysAdapter.notifyDataSetChanged();
                            Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
                        } else if (end != 555 && !"".equalsIgnoreCase(tab.getTitle())) {
                            selectedPosition = i;
                            mDaysAdapter.notifyDataSetChanged();
                            Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
                        }
                        break;
                    }
                }
            }

            @Override
            public void newDataRequested(final String start, final long startTime, final EPGChannels channel, final boolean isNewData) {
                try {
                    OttCLog.e("EPGFrgament", "date - " + mDates.get(0).getTitle());
                    loading.setVisibility(View.VISIBLE);
                    INITIAL_PAGGING++;
                    isOtherDayDataLoading = true;
                    FetchEPG(String.valueOf(start), channel, channel.getChannelID(), isNewData);
                } catch (Exception ignore) {
                }
            }
        });

        // Loads filters asynchronously; its success binds the categories and starts the first
        // guide fetch.
        getContentPage();

        // Date.getHours gives the local hour of day, 0–23.
        selectedTimeinHours = new Date(System.currentTimeMillis()).getHours();

        return view;
    }


    /**
     * Repeats the first-load fetch. contentPage must already be set, because fetchEPGInitialLaunch
     * reads its filters.
     */
    public void reload() {
        fetchEPGInitialLaunch();
    }

    /**
     * Requests the "tvguide" page with the filter chosen by NavigationUtils. Success binds
     * categories and starts the first guide fetch; failure only takes focus away from category
     * items.
     */
    private void getContentPage() {
        MediaCatalogManager mMediaManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        mMediaManager.getPageContent("tvguide",
                NavigationUtils.selectedFilterEpg(mActivity),
                new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onSuccess(ContentPage contentPageObj) {
                        // A response that arrives after detach, or with a null page, changes
                        // nothing.
                        if (isAdded() && mActivity != null) {
                            if (contentPageObj != null) {
                                contentPage = contentPageObj;
                                // filterCode is replaced only when the page has at least one
                                // filter.
                                if (contentPage.getFilters().size() > 0)
                                    filterCode = contentPage.getFilters().get(0).getCode();

                                bindCategoriesUI();
                                fetchEPGInitialLaunch();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorObj) {
                        if (isAdded() && mActivity != null && !mActivity.isFinishing() && categoriesRecyclerView != null) {
                            disableCategoryItemsFocus();
                        }
                    }
                });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = this.getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        mFragmentHost = (FragmentHost) activity;

        Bundle bundle = this.getArguments();
        if (bundle.containsKey(Constants.ITEM_NAME)) {
            menuTargetName = bundle.getString(Constants.ITEM_NAME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null && mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) {
            hideShowMainView(true);
            hideShowFragment(true);
            try {
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);


                if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_refresh")) {
                    preferenceUtils.setStringPreference("fl_pref_key_tv_guide_record", "");
                    preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_refresh", false);
                    if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_series")) {
                        preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_series", false);
                    }
                    fetchEPGChannel(mSelectedChannelPosition, mChannelId, mDates.get(itemFocusPosition).getStartTime(), mEpgData);
                }

            } catch (Exception e) {
            }

            if (needToCallDateTime) {
                needToCallDateTime = false;
            }
        }
    }

    /**
     * Formats the current time at minute precision and parses it back, which drops seconds and
     * milliseconds. Example: 10:37:25.500 becomes 10:37:00.000 local time. A parse failure is
     * rethrown unchecked.
     */
    public long getStartLocalTime() {
        long start = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String currentTimeString = format.format(new Date());
        Date parsed;
        try {
            parsed = format.parse(currentTimeString);
            Calendar c = Calendar.getInstance();
            c.setTime(parsed);
            start = c.getTime().getTime();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return start;
    }

    /**
     * Same minute-truncated time plus 24 hours, so 10:37:25 today gives 10:37:00 tomorrow. With
     * getStartLocalTime it forms the 24-hour window used for "Today".
     */
    public long getEndLocalTime() {
        long end = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String currentTimeString = format.format(new Date());
        Date parsed;
        try {
            parsed = format.parse(currentTimeString);
            Calendar c = Calendar.getInstance();
            c.setTime(parsed);
            c.add(Calendar.HOUR, 24);
            end = c.getTime().getTime();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return end;
    }

    /**
     * Points todayTabSelectedIndex, selectedPosition and itemFocusPosition at the "Today" tab. If
     * no tab has that title, they keep their earlier values. Tab items are made unfocusable and
     * redrawn.
     */
    private void updateTabs(final List<EPGForTV.EPGTab> epgTabList) {

        mDates.clear();
        for (int i = 0, tabsSize = epgTabList.size(); i < tabsSize; i++) {
            final EPGForTV.EPGTab tab = epgTabList.get(i);
            // Tabs keep the times sent with them, except "Today", which gets the 24-hour window
            // from the current minute. mDates is rebuilt from the given tabs on each call.
            mDates.add(tab);

            if (tab.getTitle().equalsIgnoreCase("Today")) {
                tab.setStartTime(getStartLocalTime());
                tab.setEndTime(getEndLocalTime());
                todayTabSelectedIndex = i;
                selectedPosition = i;
                itemFocusPosition = i;
            }
        }
        daysRecyclerView.setFocusable(false);

        mDaysAdapter.setItemFocusability(false);
        mDaysAdapter.notifyDataSetChanged();

        // The 50 ms delay lets the list lay out after notifyDataSetChanged before it scrolls to
        // the selected day.
        new Handler().postDelayed(() -> {
            daysRecyclerView.requestFocus();
            Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
        }, 50);
    }

    /**
     * Returns false when there is no grid or the grid has no selected event, because the exception
     * is caught.
     */
    public boolean isEpgEvenHasFocus() {
        boolean isSelected = false;
        try {
            if (epg != null) {
                isSelected = epg.getSelectedEvent().isSelected();
            }
        } catch (Exception ignore) {
        }
        return isSelected;
    }

    /**
     * True when the grid reports 0 from isFirstProgram, which the host uses to tell whether the
     * focus is at the first column.
     */
    public boolean isFocusAtFirstColumn() {
        OttCLog.e("EPGFragment", "focus index " + epg.isFirstProgram());
        if (epg != null) {
            return epg.isFirstProgram() == 0;
        } else {
            return false;
        }
    }

    /**
     * Same test based on isFirstProgramNew.
     */
    public boolean isFocusAtFirstColumnNew() {
        OttCLog.e("EPGFragment", "focus index " + epg.isFirstProgram());
        if (epg != null) {
            return epg.isFirstProgramNew() == 0;
        } else {
            return false;
        }
    }

    /**
     * Consumes every key while loading or paging so that no focus moves or second fetch starts
     * mid-load. Otherwise the key is routed by focus state, and any branch that does not return
     * early reaches the host's callSuperOnKeyUp.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (epg.isPagingLoading || isOtherDayDataLoading) {

            return true;
        }


        EPGForTV.EPGTab tab;

        switch (keyCode) {
            // Play/pause, F1 and the red key all jump to the live program of the "Today" tab.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_F1:
            case KeyEvent.KEYCODE_PROG_RED:
                requestFocusToCurrentLive();
                break;


            // Three cases: in the day list the focused day is loaded, in the category row the
            // focused genre is loaded, and otherwise the key goes to the grid.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                isCenterPressed = true;
                // The progress bar belongs to the base class; while it holds focus the key is
                // consumed.
                if (mProgressBar != null && mProgressBar.hasFocus()) {
                    return true;
                }
                if (menuClicked) {
                    try {
                        // The focused day becomes the selected one. The grid is made unfocusable
                        // while the spinner shows, and the page counter is reset before fetching.
                        selectedPosition = itemFocusPosition;
                        epg.setFocusable(true);
                        tab = mDates.get(itemFocusPosition);
                        tab.getTitle();

                        isCenterPressed = true;
                        epg.setFocusable(false);
                        loading.setVisibility(View.VISIBLE);
                        daysRecyclerView.setFocusable(false);

                        mDaysAdapter.setItemFocusability(false);
                        mDaysAdapter.notifyDataSetChanged();
                        Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);

                        isOtherDayDataLoading = true;
                        INITIAL_PAGGING = 0;
                        selectedTimeinHours = new Date(System.currentTimeMillis()).getHours();
                        epg.clearEPGImageCache();

                        FetchEPG(tab.getStartTime() + "", tab.getEndTime() + "", true);

                    } catch (Exception ignore) {
                    }
                    menuClicked = false;
                    // Returning false skips the host's callSuperOnKeyUp for this key.
                    return false;
                } else if (categoryFocused) {
                    categoryClicked = true;
                    categoryFocused = false;
                    sliderMenuFocused = false;
                    epg.setFocusable(true);

                    isCenterPressed = true;
                    epg.setFocusable(false);
                    loading.setVisibility(View.VISIBLE);
                    epg.setVisibility(View.VISIBLE);
                    categoriesRecyclerView.setFocusable(false);

                    // The focused category becomes the drawn selection. The page counter is reset
                    // and the image cache cleared before refetching.
                    itemCategoryClickedPosition = categoryFocusedPosition;
                    categoriesAdapter.notifyDataSetChanged();
                    Objects.requireNonNull(categoriesRecyclerView.getLayoutManager()).scrollToPosition(Constants.selectedCatPosition);

                    isOtherDayDataLoading = true;
                    INITIAL_PAGGING = 0;
                    selectedTimeinHours = new Date(System.currentTimeMillis()).getHours();
                    epg.clearEPGImageCache();
                    // Each level of the first filter is checked for null before the title is used.
                    // The list index itself must be in range, or get throws.
                    if (contentPage != null && contentPage.getFilters() != null && contentPage.getFilters().get(0) != null &&
                            contentPage.getFilters().get(0).getFilterItems() != null && contentPage.getFilters().get(0).getFilterItems().get(categoryFocusedPosition) != null &&
                            contentPage.getFilters().get(0).getFilterItems().get(categoryFocusedPosition).getTitle() != null) {
                        // Loads the focused day with the genre filter "genreCode:<title>", for
                        // example "genreCode:Sports".
                        FetchEPG(mDates.get(itemFocusPosition).getStartTime() + "", mDates.get(itemFocusPosition).getEndTime() + "", true, "genreCode:" + contentPage.getFilters().get(0).getFilterItems().get(categoryFocusedPosition).getTitle());
                    }

                } else {
                    menuClicked = false;
                    epg.setFocusable(true);
                    epg.onKeyUp(event.getKeyCode(), event);
                }
                break;

            // Outside the day list the key goes to the grid. Inside it the host is notified
            // through onFragmentCallBack, and the grid stays unfocusable.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!menuClicked) {
                    menuClicked = false;
                    epg.setFocusable(true);
                    epg.onKeyUp(event.getKeyCode(), event);
                    isCenterPressed = false;
                } else {
                    try {
                        daysRecyclerView.setFocusable(false);
                        epg.setFocusable(false);
                        ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                    } catch (Exception ignore) {
                    }
                    isCenterPressed = false;
                }


                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Without side menus, DOWN always goes to the grid and is consumed; it is dropped
                // entirely while the no-data message shows.
                if (!ClientConfiguration.IS_SIDE_MENUS_ENABLED) {
                    if (mTVNoData.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    categoryFocused = false;

                    menuClicked = false;
                    epg.setFocusable(true);
                    epg.onKeyUp(event.getKeyCode(), event);
                    return true;

                }

                // Before forwarding, the grid learns whether the focus is coming down from the
                // category row.
                if (categoryFocused) {
                    epg.setCategoryFocused(true);
                } else
                    epg.setCategoryFocused(false);

                categoryFocused = false;

                if (!menuClicked) {
                    menuClicked = false;
                    epg.setFocusable(true);
                    epg.onKeyUp(event.getKeyCode(), event);
                } else if (menuClicked && !isCenterPressed) {
                    menuClicked = false;
                    isCenterPressed = false;
                    daysRecyclerView.setFocusable(false);
                    mDaysAdapter.setItemFocusability(false);
                    mDaysAdapter.notifyDataSetChanged();
                    epg.setFocusable(true);

                    if (currentSelectedEvent != null) {
                        epg.recalculateAndRedraw(currentSelectedEvent, false);
                    } else {
                        epg.recalculateAndRedraw(epg.getPrimeTimeEvent(mDates.get(selectedPosition).getStartTime(), selectedTimeinHours), true);
                    }

                } else {
                    epg.setFocusable(true);
                    daysRecyclerView.setFocusable(false);
                    mDaysAdapter.setItemFocusability(false);
                    mDaysAdapter.notifyDataSetChanged();
                    menuClicked = false;
                    epg.recalculateAndRedraw(epg.getPrimeTimeEvent(mDates.get(itemFocusPosition).getStartTime(), selectedTimeinHours), true);
                    isCenterPressed = false;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                OttCLog.e("EPGFragment", "Left");
                if (!menuClicked) {
                    // In the category row, LEFT moves one item left. Focus is requested 100 ms
                    // later so the item view exists after the change; at index 0 focus passes to
                    // the slider menu.
                    if (categoryFocused) {
                        epg.setFocusable(false);

                        if (categoryFocusedPosition > 0) {
                            categoryFocusedPosition = categoryFocusedPosition - 1;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition) != null) {
                                        categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).setFocusable(true);
                                        categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).requestFocus();
                                    }
                                }
                            }, 100);

                        } else if (categoryFocusedPosition == 0) {
                            setSliderFocusable(true);
                            epg.setFocusable(false);

                        } else if (categoryFocusedPosition != 0) {
                            categoryFocusedPosition = categoryFocusedPosition - 1;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).setFocusable(true);
                                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).requestFocus();
                                }
                            }, 100);
                        }

                        // The log reads contentPage, so this branch expects the content page to be
                        // loaded.
                        OttCLog.e("EPGFragment", "left " + categoryFocusedPosition + "  --  --  " + contentPage.getFilters().get(0).getFilterItems().size());

                    } else {
                        // In the grid, LEFT is consumed when an event exists but is not selected,
                        // so focus does not leave the grid.
                        if (epg.getSelectedEvent() != null && !epg.getSelectedEvent().isSelected()) {
                            return true;
                        }
                        epg.setFocusable(true);
                        epg.onKeyUp(event.getKeyCode(), event);
                        break;
                    }
                } else {
                    // In the day list, LEFT reaches the grid only when the grid has a selected
                    // event; otherwise it is consumed.
                    if (epg.getSelectedEvent().isSelected()) {
                        epg.setFocusable(true);
                        epg.onKeyUp(event.getKeyCode(), event);
                        break;
                    } else {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!menuClicked) {
                    if (categoryFocused) {
                        epg.setFocusable(false);
                        // Arriving from the slider menu restarts at category 0; otherwise the
                        // position advances but stops at the last item. Example: with 5 items,
                        // position 4 stays 4.
                        if (sliderMenuFocused) {
                            sliderMenuFocused = false;
                            categoryFocusedPosition = 0;
                        } else if (categoryFocusedPosition != contentPage.getFilters().get(0).getFilterItems().size() - 1) {
                            categoryFocusedPosition = categoryFocusedPosition + 1;
                        }
                        OttCLog.e("EPGFragment", "right " + categoryFocusedPosition + "  --  " + contentPage.getFilters().get(0).getFilterItems().size());
                        // The row scrolls first and focus is requested 100 ms later, because
                        // findViewByPosition returns null for items not yet laid out.
                        if (categoryFocusedPosition < contentPage.getFilters().get(0).getFilterItems().size()) {

                            categoriesRecyclerView.scrollToPosition(categoryFocusedPosition);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).setFocusable(true);
                                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).requestFocus();
                                }
                            }, 100);
                        }

                    } else {
                        epg.setFocusable(true);
                        epg.onKeyUp(event.getKeyCode(), event);
                        break;
                    }
                }
                break;
            default:
                break;

        }

        return mFragmentHost.callSuperOnKeyUp(keyCode, event);
    }

    /**
     * Only MainActivity hosts the slider menu. Enabling it also returns focus to the menu item
     * selected before.
     */
    private void setSliderFocusable(boolean isFocusable) {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setSliderMenuFocusable(isFocusable);
            if (isFocusable) {
                ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
            }

        }
    }

    @Override
    public void onDestroy() {
        if (epg != null) {
            epg.clearEPGImageCache();
        }
        INITIAL_PAGGING = 0;
        mDates.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (epg != null) {
            epg = null;
        }
        if (epgDataImplObjectCustom != null) {
            epgDataImplObjectCustom = null;
        }
        cancelTimeBarTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * First load: today's 24-hour window, page 0 with 16 channels, and the genre item titled "all"
     * (index 0 if none). With data, the tabs and grid are built; without data, or on failure, the
     * no-data view shows and control goes to the host through onFragmentCallBack.
     */
    private void fetchEPGInitialLaunch() {
        updateProgress(true);
        loading.setVisibility(View.VISIBLE);
        mTVNoData.setVisibility(View.GONE);

        noEpgLayout.setVisibility(View.GONE);

        if (mMediaManager == null) {
            mMediaManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        }

        RestAdapter.enableCache(false);
        int pos = 0;
        for (int i = 0; i < contentPage.getFilters().get(0).getFilterItems().size(); i++) {
            if (contentPage.getFilters().get(0).getFilterItems().get(i).getTitle().equalsIgnoreCase("all")) {
                pos = i;
                break;
            }
        }

        // Example: item "All" and languages "en" give "genreCode:All;langCode:en;".
        String genres = "genreCode:" + contentPage.getFilters().get(0).getFilterItems().get(pos).getTitle() + ";" + applyFilter();

        genres = (genres != null && genres.trim().length() < 1) ? null : genres;
        mMediaManager.getEPGForTV("" + getStartLocalTime(),
                "" + getEndLocalTime(), genres, 0, INITIAL_OFFSET, 0, null,
                new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {
                    @Override
                    public void onSuccess(EPGForTV epgForTV) {
                        if (isAdded()) {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                if (epgForTV != null) {

                                    final List<EPGForTV.EPGData> epgDataList = epgForTV.getData();

                                    if (epgDataList != null && !epgDataList.equals("[]")) {
                                        final int size = epgDataList.size();
                                        if (size > 0) {
                                            final List<EPGForTV.EPGTab> epgTabList = epgForTV.getTabs();
                                            if (epgTabList != null) {
                                                // updateTabs must run before prepareEPGData, because
                                                // it sets todayTabSelectedIndex and the "Today"
                                                // times read on the next line.
                                                updateTabs(epgTabList);
                                                String focusedChannelID = "";
                                                // epgTabList holds the same tab objects added to
                                                // mDates, so this reads the minute-truncated start
                                                // that updateTabs just set on "Today".
                                                prepareEPGData(focusedChannelID, epgDataList, size, epgTabList.get(todayTabSelectedIndex).getStartTime(), null, 0, true, false);
                                            }
                                            return;
                                        }
                                    }
                                }
                                noEpgLayout.setVisibility(View.VISIBLE);
                                mTVNoData.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                                updateProgress(false);


                                try {

                                    daysRecyclerView.setFocusable(false);
                                    ((FragmentListener) onFragmentListener()).onFragmentCallBack();

                                } catch (Exception e) {
                                }

                            } else {
                                updateProgress(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorObj) {
                        if (isAdded()) {
                            updateProgress(false);
                            loading.setVisibility(View.GONE);
                            mTVNoData.setVisibility(View.VISIBLE);

                            noEpgLayout.setVisibility(View.VISIBLE);

                            try {

                                daysRecyclerView.setFocusable(false);
                                ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                                epg.setFocusable(false);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }


    /**
     * Loads the day or genre chosen with the keys, at the current page. The language filter is
     * always sent, and a genre filter is prepended when given.
     */
    private void FetchEPG(String startTime, String endTime, boolean refresh, String... genreFilters) {
        updateProgress(true);
        if (mMediaManager == null) {
            mMediaManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        }

        RestAdapter.enableCache(false);

        String languages = applyFilter();
        languages = (languages != null && languages.trim().length() < 1) ? null : languages;
        // Without a genre filter only the language filter is sent
        String genres = genreFilters.length > 0 ? genreFilters[0] + ";" + languages : languages;

        mMediaManager.getEPGForTV(startTime,
                endTime, genres, INITIAL_PAGGING, INITIAL_OFFSET, 1, null,
                new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {
                    @Override
                    public void onSuccess(EPGForTV epgForTV) {
                        if (isAdded()) {
                            updateProgress(false);
                            if (mActivity != null && !mActivity.isFinishing() && epgForTV != null) {

                                final List<EPGForTV.EPGData> epgDataList = epgForTV.getData();

                                if (epgDataList != null) {
                                    final int size = epgDataList.size();
                                    if (size > 0) {
                                        // refresh is true, so prepareEPGData redraws around the
                                        // grid's current selection.
                                        prepareEPGData("", epgDataList, size, 0, null, 0, true, false);
                                        return;
                                    }
                                }
                                // An empty result hides the grid, shows the no-data message and
                                // moves focus to the focused category so another genre can be
                                // picked; the loading flags are cleared so keys work again.
                                noEpgLayout.setVisibility(View.VISIBLE);
                                epg.setVisibility(View.GONE);
                                mTVNoData.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);

                                categoriesRecyclerView.setFocusable(true);
                                categoriesRecyclerView.scrollToPosition(categoryFocusedPosition);
                                if (categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition) != null) {
                                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).setFocusable(true);
                                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).requestFocus();
                                }

                                updateProgress(false);
                                epg.isPagingLoading = false;
                                isOtherDayDataLoading = false;

                                categoryFocused = true;

                                try {
                                    daysRecyclerView.setFocusable(false);
                                    ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                                } catch (Exception e) {
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorObj) {
                        if (isAdded()) {
                            updateProgress(false);
                            loading.setVisibility(View.GONE);
                            isOtherDayDataLoading = false;
                        }
                    }
                });
    }

    /**
     * Next-page fetch. It always asks for the current 24-hour window from this minute with the
     * page in INITIAL_PAGGING; key and the previous channel only steer how prepareEPGData links
     * and redraws the new channels.
     */
    private void FetchEPG(final String key, final EPGChannels channels, final int previousChannelId, final boolean isPaging) {
        updateProgress(true);
        loading.setVisibility(View.VISIBLE);
        mTVNoData.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);
        daysRecyclerView.setVisibility(View.GONE);
        if (mMediaManager == null) {
            mMediaManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        }

        RestAdapter.enableCache(false);
        int pos = 0;
        for (int i = 0; i < contentPage.getFilters().get(0).getFilterItems().size(); i++) {
            if (contentPage.getFilters().get(0).getFilterItems().get(i).getTitle().equalsIgnoreCase("all")) {
                pos = i;
                break;
            }
        }

        String genres = "genreCode:" + contentPage.getFilters().get(0).getFilterItems().get(pos).getTitle() + ";" + applyFilter();

        genres = (genres != null && genres.trim().length() < 1) ? null : genres;
        mMediaManager.getEPGForTV("" + getStartLocalTime(),
                "" + getEndLocalTime(), genres, INITIAL_PAGGING, INITIAL_OFFSET, 1, null,
                new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {
                    @Override
                    public void onSuccess(EPGForTV epgForTV) {
                        if (isAdded()) {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                if (epgForTV != null) {

                                    final List<EPGForTV.EPGData> epgDataList = epgForTV.getData();

                                    // New channels are appended after previousChannelId with
                                    // refresh off. An empty page ends paging and gives focus back
                                    // to the grid.
                                    if (epgDataList != null && epgDataList.size() > 0) {
                                        prepareEPGData(key, epgDataList, epgDataList.size(), mDates.get(todayTabSelectedIndex).getStartTime(), channels, previousChannelId, false, isPaging);
                                    } else {
                                        isOtherDayDataLoading = false;
                                        epg.setIsPagingNext(false);
                                        epg.setIsPagingLoading(false);
                                        epg.setFocusable(true);
                                        loading.setVisibility(View.GONE);
                                    }
                                    updateProgress(false);
                                }
                            } else {
                                updateProgress(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorObj) {
                        if (isAdded()) {
                            updateProgress(false);
                            loading.setVisibility(View.GONE);
                            isOtherDayDataLoading = false;
                            if (epg != null)
                                epg.setIsPagingLoading(false);
                        }
                    }
                });
    }

    /**
     * The progress bar is changed on the UI thread because SDK callbacks may run elsewhere. The
     * layout is made transparent so the grid behind stays visible.
     */
    private void updateProgress(final boolean visible) {
        final FragmentActivity activity = mActivity;
        if (activity != null) {

            if (progressLayout != null)
                progressLayout.setBackgroundColor(us_transparent);

            activity.runOnUiThread(() -> {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            });
        }
        if (progressLayout != null)
            progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * Example: any time on a given day gives 00:00:00.000 local time of that day.
     */
    private static long startOfDay(long time) {
        // Gets calender instance and clear hour, minute, second and millisecond
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        cal.set(Calendar.HOUR_OF_DAY, 0); // set hour to midnight
        cal.set(Calendar.MINUTE, 0); // set minute in hour
        cal.set(Calendar.SECOND, 0); // set second in minute
        cal.set(Calendar.MILLISECOND, 0); // set millis in second
        return cal.getTimeInMillis();
    }

    /**
     * Setting minute 60 on a lenient Calendar rolls 23:60 over to 00:00 of the next day. The
     * result is therefore the midnight that ends the day, exactly 24 hours after startOfDay on
     * days without a clock change.
     */
    private static long getEndOfDay(long time) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 60);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Rebuilds the events of channels 0 to size−1 from channelsMap and passes them to the
     * listener, as a fresh set or as a new page. Channels whose original id has no matching index
     * in the response, or that produce no events, are left out. After 300 ms the grid moves to
     * live for "Today" or to prime time for other days.
     */
    private void parseEvents(final List<EPGForTV.EPGData> epgDataList, final int size, final EPGDataListener listener, final long startTime, final boolean isPaging) {
        List<EPGEvent> epgEventsList;
        HashMap<EPGChannels, List<EPGEvent>> epgEventLists = Maps.newLinkedHashMap();
        EPGChannels epgChannel;

        for (int i = 0; i < size; i++) {
            // channelsMap must hold every key from 0 to size−1; a missing key gives a null channel
            // and a NullPointerException.
            epgChannel = (EPGChannels) channelsMap.get(i);
            epgChannel.clearEvents();
            epgEventsList = new ArrayList<>();

            // The inner search finds the data entry whose index equals the channel's original id.
            // An id of size or above never matches, and that channel keeps an empty list.
            for (int j = 0; j < size; j++) {
                if (epgChannel.getChannelOriginalID() == j) {
                    epgEventsList = parseChildEvents(epgDataList.get(j).getPrograms(), epgChannel, startTime);
                    break;
                }
            }

            if (epgEventsList.size() > 0) {
                epgEventLists.put(epgChannel, epgEventsList);
            }
        }

        EPGDataImplCustom epgDatasNew = new EPGDataImplCustom(epgEventLists);

        // Only the first load uses processData; later pages go to processDataNewPage so existing
        // channels are kept.
        if (!isPaging) {
            // First time data loading
            listener.processData(epgDatasNew);
            try {
                new Handler().postDelayed(() -> {
                    try {
                        loading.setVisibility(View.GONE);
                        if (!mDates.get(itemFocusPosition).getTitle().equalsIgnoreCase("Today")) {
                            epg.recalculateAndRedraw(epg.getPrimeTimeEvent(mDates.get(itemFocusPosition).getStartTime(), selectedTimeinHours), false);
                        } else {
                            epg.goLive(false);
                        }
                    } catch (Exception ignore) {
                    }
                }, 300);
            } catch (Exception e) {
                epg.recalculateAndRedraw(epg.getPrimeTimeEvent(mDates.get(itemFocusPosition).getStartTime(), selectedTimeinHours), true);
                loading.setVisibility(View.GONE);
            }
        } else {
            // next data loading
            listener.processDataNewPage(epgDatasNew);
            try {
                new Handler().postDelayed(() -> {
                    final EPGForTV.EPGTab tab = mDates.get(itemFocusPosition);
                    if (!tab.getTitle().equalsIgnoreCase("Today")) {
                        epg.recalculateAndRedraw(epg.getPrimeTimeEvent(tab.getStartTime(), selectedTimeinHours), false);
                    } else {
                        epg.goLive(false);
                    }
                    loading.setVisibility(View.GONE);
                }, 300);
            } catch (Exception e) {
                loading.setVisibility(View.GONE);
            }
            try {
                selectedPosition = itemFocusPosition;
                loading.setVisibility(View.GONE);
            } catch (Exception ignore) {
            }
        }
        isOtherDayDataLoading = false;
        isCenterPressed = false;

    }

    /**
     * Turns one channel's programs into a chain of events linked both ways. Gaps between programs
     * are filled with placeholder events, and a channel with no programs is given a whole day of
     * placeholders.
     */
    private List<EPGEvent> parseChildEvents(final List<EPGForTV.EPGProgram> programs, final EPGChannels epgChannel, final long startTime) {

        final List<EPGEvent> epgEvents = Lists.newArrayList();
        EPGEvent epgEvent, previousEpgEvent = null;
        for (int i = 0, programsSize = programs.size(); i < programsSize; i++) {

            epgEvent = new EPGEvent();
            EPGForTV.EPGProgram program = programs.get(i);
            EPGForTV.PosterDisplay programDisplay = program.getDisplay();

            try {
                epgEvent.setTemplate(program.getTemplate());
            } catch (Exception ignore) {
            }

            try {
                epgEvent.setTitle(programDisplay.getTitle());
            } catch (Exception ignore) {
            }

            try {
                epgEvent.setChannel(epgChannel);
            } catch (Exception ignore) {

            }

            try {
                epgEvent.setProgramUrl(program.getTarget());
            } catch (Exception ignore) {

            }
            try {
                epgEvent.setImageUrl(programDisplay.getImageUrl());
            } catch (Exception ignore) {

            }


            List<EPGForTV.PosterDisplay.Marker> markers = programDisplay.getMarkers();
            // Stays 0 when a program has no startTime marker, and 0 never counts as a gap, so such
            // a program is linked straight after the previous one.
            long startMillis = 0;

            if (markers != null) {
                for (EPGForTV.PosterDisplay.Marker marker : markers) {
                    try {
                        switch (marker.getMarkerType()) {

                            case "startTime":
                                startMillis = Long.parseLong(marker.getValue());
                                epgEvent.setStart(startMillis);
                                break;

                            case "endTime":
                                epgEvent.setEnd(Long.parseLong(marker.getValue()));
                                break;


                            case "recordingLabel":
                                epgEvent.setRecordingLabel(marker.getValue());
                                break;
                        }

                    } catch (NumberFormatException ignore) {
                    }
                }
            }


            // Real programs get ids from 555 upward in list order; gap events made below get -1.
            epgEvent.setId(555 + i);

            if (previousEpgEvent != null) {
                // Fill the gap up to this program's start and handle the program again
                if (previousEpgEvent.getEnd() < startMillis) {
                    EPGEvent tempEpgEvent = new EPGEvent(epgChannel, previousEpgEvent.getEnd(), startMillis, "Program not available", null, "", "", null);
                    tempEpgEvent.setId(-1L);
                    epgEvent = tempEpgEvent;
                    i--;
                }
                epgEvent.setPreviousEvent(previousEpgEvent);
                previousEpgEvent.setNextEvent(epgEvent);
            }

            previousEpgEvent = epgEvent;
            epgChannel.addEvent(epgEvent);

            epgEvents.add(epgEvent);

        }
        // No events at all means no programs: the day of startTime is filled with half-hour
        // placeholders.
        if ((epgEvents.size()) < 1) {
            final long start = startOfDay(startTime);
            final long end = getEndOfDay(start);
            createDummyEPGEvent(epgEvents, epgChannel, start, end);

        }

        return epgEvents;
    }

    /**
     * Fills start to end with linked placeholder events of up to 30 minutes each. Example: a full
     * day from midnight to midnight gives 48 events; a range of 00:00 to 00:45 gives 00:00–00:30
     * and 00:30–00:45.
     */
    private void createDummyEPGEvent(final List<EPGEvent> epgEvents, final EPGChannels epgChannel, final long start, final long end) {

        long duration = start;

        EPGEvent previousEpgEvent = null, epgEvent;

        // The loop stops once an event ends exactly at end. If end is before start, no event is
        // made; if they are equal, one zero-length event is made.
        while (duration <= end) {
            final long eventEnd = getEventEnd(duration, end);
            epgEvent = new EPGEvent(epgChannel, duration, eventEnd, "Program not available", null, "", "", null);
            epgEvent.setId(-1L);
            if (previousEpgEvent != null) {
                epgEvent.setPreviousEvent(previousEpgEvent);
                previousEpgEvent.setNextEvent(epgEvent);
            }

            previousEpgEvent = epgEvent;
            epgChannel.addEvent(epgEvent);

            epgEvents.add(epgEvent);
            duration = eventEnd;
            if (duration == end) {
                break;
            }
        }
    }

    /**
     * Main builder for every load. It creates one EPGChannels per response entry, numbered from
     * the page start, links channels and events into chains, stores channels in channelsMap,
     * replaces the grid data and chooses which event the grid shows and selects.
     */
    private void prepareEPGData(final String key, final List<EPGForTV.EPGData> epgDataList, final int size, final long startTime, final EPGChannels epgChannels, final int previousId, final boolean refresh, final boolean isPaging) {
        mTVNoData.setVisibility(View.GONE);

        noEpgLayout.setVisibility(View.GONE);

        EPGChannels epgChannel, previousEpgChannel = null, firstEPGChannel = null;
        List<EPGEvent> epgEvents = Lists.newArrayList();

        EPGEvent epgEvent, previousEpgEvent;
        HashMap<EPGChannels, List<EPGEvent>> epgEventLists = Maps.newLinkedHashMap();
        // The start index continues after the channel that asked for the page. Example: previousId
        // 15 makes the new channels 16, 17 and so on; previousId 0 (first load) starts at 0.
        int newStartIndex = previousId;
        if (previousId > 0) {
            newStartIndex = previousId + 1;
        }

        // A page with fewer than 16 channels is the last, so the grid stops asking for more.
        if (size < INITIAL_OFFSET && epg != null)
            epg.setIsPagingNext(false);

        if (mMediaManager == null) {
            mMediaManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        }

        for (int i = 0, dataSize = size; i < dataSize; i++) {
            final EPGForTV.EPGData epgData = epgDataList.get(i);
            final List<EPGForTV.EPGProgram> programs = epgData.getPrograms();
            epgEvents = Lists.newArrayList();

            EPGForTV.EPGChannel channelObj = epgData.getChannel();
            final EPGForTV.PosterDisplayChannel channelDisplay = channelObj.getDisplay();
            final String name = channelDisplay.getTitle();
            String channel_id = "";

            try {
                // A channel without metadata keeps an empty id. fetchEPGChannel then never matches
                // it.
                channel_id = channelObj.getMetadata().getId().getValue();
            } catch (Exception ignore) {
            }

            final String logo = mMediaManager.getImageAbsolutePath(channelDisplay.getImageUrl());
            epgChannel = new EPGChannels(logo, name, i + newStartIndex, i + newStartIndex, channel_id, channelObj.getTarget());
            channelsMap.put(i + newStartIndex, epgChannel);
            // this variable holds first Epgchannel always
            firstEPGChannel = (firstEPGChannel == null) ? epgChannel : firstEPGChannel;

            if (previousEpgChannel != null) {
                epgChannel.setPreviousChannel(previousEpgChannel);
                previousEpgChannel.setNextChannel(epgChannel);
            } else {
                // The first new channel links back to the channel that asked for the page, or to
                // null on a fresh load, so the chains of successive pages join.
                epgChannel.setPreviousChannel(epgChannels);
                if (epgChannels != null)
                    epgChannels.setNextChannel(epgChannel);
            }

            previousEpgEvent = null;
            for (int j = 0, programsSize = programs.size(); j < programsSize; j++) {

                epgEvent = new EPGEvent();
                EPGForTV.EPGProgram program = programs.get(j);
                EPGForTV.PosterDisplay programDisplay = program.getDisplay();

                try {
                    if (j == 0)
                        templateCode = program.getTemplate();
                    epgEvent.setTemplate(program.getTemplate());
                } catch (Exception ignore) {
                }

                try {
                    epgEvent.setTitle(programDisplay.getTitle());
                } catch (Exception ignore) {
                }

                try {
                    epgEvent.setChannel(epgChannel);
                } catch (Exception ignore) {

                }
                try {
                    epgEvent.setProgramUrl(program.getTarget());
                } catch (Exception ignore) {

                }
                try {
                    epgEvent.setImageUrl(programDisplay.getImageUrl());
                } catch (Exception ignore) {

                }

                List<EPGForTV.PosterDisplay.Marker> markers = programDisplay.getMarkers();
                long startMillis = 0;

                if (markers != null) {
                    for (EPGForTV.PosterDisplay.Marker marker : markers) {
                        try {
                            switch (marker.getMarkerType()) {

                                case "startTime":
                                    startMillis = Long.parseLong(marker.getValue());
                                    epgEvent.setStart(startMillis);
                                    break;

                                case "endTime":
                                    epgEvent.setEnd(Long.parseLong(marker.getValue()));
                                    break;


                                case "recordingLabel":
                                    epgEvent.setRecordingLabel(marker.getValue());
                                    break;
                            }

                        } catch (Exception ignore) {
                        }
                    }
                }


                epgEvent.setId(555 + j);

                if (previousEpgEvent != null) {
                    // Fill the gap up to this program's start and handle the program again
                    if (previousEpgEvent.getEnd() < startMillis) {
                        EPGEvent tempEpgEvent = new EPGEvent(epgChannel, previousEpgEvent.getEnd(), startMillis, "Program not available", null, "", "", null);
                        tempEpgEvent.setId(-1L);
                        epgEvent = tempEpgEvent;
                        j--;
                    }
                    epgEvent.setPreviousEvent(previousEpgEvent);
                    previousEpgEvent.setNextEvent(epgEvent);
                }

                previousEpgEvent = epgEvent;
                epgChannel.addEvent(epgEvent);

                epgEvents.add(epgEvent);
            }

            // A channel with no programs gets half-hour placeholders over the day of startTime, so
            // every row has events to draw and select.
            if (programs.size() < 1) {
                final long start = startOfDay(startTime);
                final long end = getEndOfDay(start);
                createDummyEPGEvent(epgEvents, epgChannel, start, end);
            }


            epgEventLists.put(epgChannel, epgEvents);
            previousEpgChannel = epgChannel;

        }

        // The grid data is replaced as a whole and the grid becomes focusable again; the day list
        // stays hidden.
        if (epgEventLists.size() > 0) {
            daysRecyclerView.setVisibility(View.GONE);

            epgDataImplObjectCustom = new EPGDataImplCustom(epgEventLists);
            epg.setEPGData(epgDataImplObjectCustom);
            epg.setEPGCallBack(keyClickStateListener);

            epg.setIsPagingLoading(false);
            mDaysAdapter.setItemFocusability(false);
            mDaysAdapter.notifyDataSetChanged();
            epg.setFocusable(true);

            try {
                // After paging, the first event of the first new channel is shown. On refresh the
                // current selection is kept. Otherwise the event at the same list index as the
                // selection in the previous channel is used. Any failure here falls into the catch
                // branch below.
                if (key != null && !key.equalsIgnoreCase("")) {
                    EPGEvent event = epg.getEpgData().getChannel(newStartIndex).getEvents().get(0);
                    epg.recalculateAndRedraw(event, false);
                } else {
                    if (refresh) {
                        epg.recalculateAndRedraw(epg.getSelectedEvent(), false);
                    } else {
                        epg.recalculateAndRedraw(epg.getEpgData().getChannel(newStartIndex).getEvents().get(epgChannels.getEvents().indexOf(epg.getSelectedEvent())), false);
                    }
                }

                try {
                    // On refresh or paging the grid jumps to the live position, unless
                    // IS_TV_GUIDE_NEED_FOCUS is set.
                    if (refresh && !Constants.IS_TV_GUIDE_NEED_FOCUS) {
                        if (epg != null) {
                            epg.setFocusable(true);
                            epg.goLive(true);
                        }
                    } else if (isPaging && !Constants.IS_TV_GUIDE_NEED_FOCUS) {
                        if (epg != null) {
                            epg.setFocusable(true);
                            epg.goLive(true);
                        }
                    }
                } catch (Exception ignore) {
                }

            } catch (Exception e) {

                // Fallback: keep the current selection. If focus is requested, clear the request
                // and select the prime-time event of the focused day before going live.
                epg.recalculateAndRedraw(epg.getSelectedEvent(), false);
                try {
                    if (Constants.IS_TV_GUIDE_NEED_FOCUS) {
                        Constants.IS_TV_GUIDE_NEED_FOCUS = false;

                        epg.selectEvent(epg.getPrimeTimeEvent(mDates.get(itemFocusPosition).getStartTime(), selectedTimeinHours), true);
                        if (epg != null) {
                            epg.setFocusable(true);
                            epg.goLive(true);
                        }
                    } else if (refresh && !Constants.IS_TV_GUIDE_NEED_FOCUS) {
                        if (epg != null) {
                            epg.setFocusable(true);
                            epg.goLive(true);
                        }
                    } else if (isPaging && !Constants.IS_TV_GUIDE_NEED_FOCUS) {
                        if (epg != null) {
                            epg.setFocusable(true);
                            epg.goLive(true);
                        }
                    }
                } catch (Exception ignore) {
                    Constants.IS_TV_GUIDE_NEED_FOCUS = false;
                }

            }

            loading.setVisibility(View.GONE);
            isOtherDayDataLoading = false;

        } else {
            mTVNoData.setVisibility(View.VISIBLE);
            noEpgLayout.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            epg.setIsPagingLoading(false);
            isOtherDayDataLoading = false;
        }
    }

    /**
     * Next half-hour boundary after start, limited to end. Example: start 23:45 and end 24:00 give
     * 24:00 instead of 00:15.
     */
    private long getEventEnd(final long start, final long end) {

        long duration = start + 30 * 60 * 1000L;
        if (duration < end) {
            return duration;
        }
        return end;
    }

    /**
     * INVISIBLE keeps the layout size, so the screen does not reflow when shown again.
     */
    public void hideShowFragment(boolean show) {
        if (view == null) return;
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        periodicTaskHandler.postDelayed(new TaskRunnable(), 5 * 10000);
        if (isLiveProgram)
            periodicTaskHandlerRedLine.postDelayed(new RedLineTaskRunnable(), 1000);
        else
            periodicTaskHandlerRedLine.postDelayed(new RedLineTaskRunnable(), 15 * 60 * 1000);

        periodicTaskHandlerGoLiveRedLine.postDelayed(new RedLineGoLiveTaskRunnable(), GO_LIVE_SHIFT_TIMER);
    }

    @Override
    public void onStop() {
        super.onStop();
        periodicTaskHandler.removeCallbacksAndMessages(null);
        periodicTaskHandlerRedLine.removeCallbacksAndMessages(null);
        periodicTaskHandlerGoLiveRedLine.removeCallbacksAndMessages(null);
    }


    /**
     * Gives focus to the day list at the selected tab and takes it from the grid. Any failure, for
     * example no child at that index, is swallowed.
     */
    public void requestFocusToDate() {
        try {
            daysRecyclerView.setFocusable(true);
            daysRecyclerView.requestFocus();
            Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);
            epg.setFocusable(false);
            daysRecyclerView.getLayoutManager().getChildAt(selectedPosition).requestFocus();
        } catch (Exception ignore) {
        }
    }


    /**
     * Finds the "Today" tab and reloads it from page 0 so the grid can move to live. Without such
     * a tab, tab stays null, the exception is caught and nothing is fetched.
     */
    public void requestFocusToCurrentLive() {
        try {
            EPGForTV.EPGTab tab = null;
            for (int i = 0; i < mDates.size(); i++) {
                if (mDates.get(i).getTitle().equalsIgnoreCase("Today")) {
                    tab = mDates.get(i);
                    todayTabSelectedIndex = i;
                    selectedPosition = i;
                    itemFocusPosition = i;
                    break;
                }
            }

            tab.getTitle();
            isCenterPressed = true;
            epg.setFocusable(false);
            loading.setVisibility(View.VISIBLE);
            daysRecyclerView.setFocusable(false);

            mDaysAdapter.setItemFocusability(false);
            mDaysAdapter.notifyDataSetChanged();
            Objects.requireNonNull(daysRecyclerView.getLayoutManager()).scrollToPosition(selectedPosition);

            isOtherDayDataLoading = true;
            INITIAL_PAGGING = 0;
            selectedTimeinHours = new Date(System.currentTimeMillis()).getHours();
            epg.clearEPGImageCache();
            // refresh is false here; the 3-argument FetchEPG does not read it.
            FetchEPG(tab.getStartTime() + "", tab.getEndTime() + "", false);
            menuClicked = false;

        } catch (Exception ignore) {
        }
    }

    /**
     * Gives focus to the grid and makes the day list unfocusable.
     */
    public void requestFocusToEPG() {
        try {
            daysRecyclerView.setFocusable(false);
            epg.setFocusable(true);
            epg.requestFocus();
        } catch (Exception ignore) {
        }
    }

    /**
     * Takes focus and selection from both the grid and the category row.
     */
    public void disableEPGLayout() {
        epg.setFocusable(false);
        epg.setSelected(false);
        categoriesRecyclerView.setFocusable(false);
    }


    /**
     * Moves focus to the focused category. getChildAt counts laid-out children, so the item must
     * already be on screen.
     */
    public void enableEPGLayout() {

        categoryFocused = true;
        categoriesRecyclerView.scrollToPosition(categoryFocusedPosition);
        categoriesRecyclerView.getLayoutManager().getChildAt(categoryFocusedPosition).setFocusable(true);
        categoriesRecyclerView.getLayoutManager().getChildAt(categoryFocusedPosition).requestFocus();

    }


    /**
     * Called when focus leaves the slider menu. If the category row was focused, focus goes to its
     * focused item (item 0 after the slider); otherwise the grid gets focus.
     */
    public void sliderToEPG() {
        try {
            if (categoryFocused) {
                epg.setFocusable(false);

                if (sliderMenuFocused) {
                    sliderMenuFocused = false;
                    categoryFocusedPosition = 0;
                }
                if (categoryFocusedPosition < contentPage.getFilters().get(0).getFilterItems().size()) {

                    categoriesRecyclerView.scrollToPosition(categoryFocusedPosition);
                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).setFocusable(true);
                    categoriesRecyclerView.getLayoutManager().findViewByPosition(categoryFocusedPosition).requestFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 100);
                }

            } else {
                setSliderFocusable(false);
                epg.setFocusable(true);
                epg.requestFocus();
                categoriesRecyclerView.setFocusable(false);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * True while any day tab holds focus.
     */
    public boolean isDataHasFocused() {
        return daysRecyclerView.hasFocus();
    }


    /**
     * Refetches one channel for the focused day tab by passing channel_id, and adds the new events
     * to that channel in the given data. The update is kept only when the channel at that position
     * has the same id and more than one event comes back.
     */
    private void fetchEPGChannel(final int channelPosition, final String channel_id, final Long startTime, final EPGDatas epgDatas) {
        updateProgress(true);
        loading.setVisibility(View.VISIBLE);
        if (mMediaManager == null) {
            mMediaManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        }
        RestAdapter.enableCache(false);

        // The request uses the focused tab's times; startTime only sets the day of the
        // placeholders when the channel has no programs.
        final EPGForTV.EPGTab tab = mDates.get(itemFocusPosition);

        mMediaManager.getEPGForTV(tab.getStartTime() + "",
                tab.getEndTime() + "", null, 0, INITIAL_OFFSET, 1, channel_id,
                new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {
                    @Override
                    public void onSuccess(EPGForTV epgForTV) {
                        if (isAdded()) {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                if (epgForTV != null) {
                                    try {
                                        final List<EPGForTV.EPGData> epgDataList = epgForTV.getData();
                                        if (epgDataList != null && epgDataList.size() > 0) {

                                            List<EPGEvent> epgEvents = new ArrayList<>();
                                            EPGChannels epgChannel;
                                            EPGForTV.EPGData epgData = epgDataList.get(0);
                                            epgChannel = (EPGChannels) channelsMap.get(channelPosition);
                                            String channel_id_epg = epgData.getChannel().getMetadata().getId().getValue();
                                            if (epgChannel != null && epgChannel.getChannel_id() != null && epgChannel.getChannel_id().equals(channel_id_epg)) {
                                                epgEvents = parseChildEvents(epgData.getPrograms(), epgChannel, startTime);
                                            }
                                            if (epgEvents.size() > 1) {
                                                if (epg != null && epg != null) {
                                                    epgDatas.getChannel(channelPosition).addToOldEvents(epgEvents);
                                                    epg.setEPGData(epgDatas);
                                                    epg.redraw();
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                                updateProgress(false);
                                loading.setVisibility(View.GONE);
                            } else {
                                updateProgress(false);
                                loading.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorObj) {
                        if (isAdded()) {
                            updateProgress(false);
                            loading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * When the grid reports that UP passed its top row, focus moves to the category row: to the
     * first item, or to the last confirmed category if one was just confirmed.
     */
    private final KeyClickStateListener keyClickStateListener = new KeyClickStateListener() {


        @Override
        public void upReached(EPGEvent selectedEvent) {
            try {
                if (categoriesRecyclerView != null && categoriesAdapter != null) {
                    categoryFocused = true;
                    if (!categoryClicked) {
                        categoryFocusedPosition = 0;
                        epg.setFocusable(false);
                    } else {
                        categoryClicked = false;
                    }

                    categoriesRecyclerView.scrollToPosition(categoryFocusedPosition);
                    categoriesRecyclerView.getLayoutManager().getChildAt(categoryFocusedPosition).setFocusable(true);
                    categoriesRecyclerView.getLayoutManager().getChildAt(categoryFocusedPosition).requestFocus();
                }
            } catch (Exception ignore) {
            }
        }


    };


    /**
     * Looks up mTVGuideBean by templateCode when the shared template map is filled; otherwise
     * starts loading the templates. The callbacks do not set mTVGuideBean, so the event click
     * handler searches the map again while it is still null.
     */
    private void fetchTamplate(OttSDK ottSDK) {

        try {

            if (Constants.mCommonTemplateHashMap.size() > 0) {
                for (Map.Entry<String, TVGuideBean> map : Constants.mCommonTemplateHashMap.entrySet()) {
                    String key = map.getKey();
                    if (key.equalsIgnoreCase(templateCode)) {
                        mTVGuideBean = map.getValue();
                        break;
                    }
                }
            } else {
                APIUtils.fetchTemplate(mActivity, new APIUtils.APIStatusListener() {

                    @Override
                    public void onSuccess(Object object) {
                        EPGFragment.this.isAdded();

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        EPGFragment.this.isAdded();

                    }
                });
            }

        } catch (Exception ignore) {

        }

    }


    /**
     * Reports whether the root view exists and is visible.
     */
    public boolean isEPGVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }


    /**
     * Unlike hideShowFragment, this also sets whether the root view can take focus.
     */
    private void hideShowMainView(boolean show) {
        if (view == null)
            return;

        if (show) {
            view.setFocusable(true);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setFocusable(false);
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void requestFocusItems() {
        view.requestFocus();
    }


    /**
     * Clears isFocusable so rebinding makes category buttons unfocusable. The holder at
     * Constants.selectedCatPosition is changed directly if it is bound, and focus goes back to the
     * grid.
     */
    private void disableCategoryItemsFocus() {
        isFocusable = false;
        if (categoriesRecyclerView != null && categoriesAdapter != null) {
            for (int i = 0, tabsSize = categoriesAdapter.getItemCount(); i < tabsSize; i++) {
                RecyclerView.ViewHolder holder = categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition);
                OttCLog.d("EPGFragment", "selectedCatPosition " + Constants.selectedCatPosition + "  " + categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition));
                if (holder != null) {
                    CategoriesRecyclerViewAdapter.CategoriesViewHolder viewHolder = (CategoriesRecyclerViewAdapter.CategoriesViewHolder) holder;
                    viewHolder.mCategoryButton.setFocusable(false);
                }
                categoriesAdapter.notifyDataSetChanged();
            }
            epg.setFocusable(true);

        }
    }


    /**
     * Horizontal layout manager whose left and right padding is always 0, whatever the view's own
     * padding.
     */
    public class CenterItemLayoutManager extends LinearLayoutManager {

        private final int offset;

        CenterItemLayoutManager(Context context, int orientation) {
            super(context, orientation, false);
            DisplayMetrics metrics = new DisplayMetrics();
            Objects.requireNonNull(mActivity).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            offset = 0;
        }

        @Override
        public int getPaddingLeft() {
            return offset;
        }

        @Override
        public int getPaddingRight() {
            return getPaddingLeft();
        }
    }


    /**
     * Redraws the grid and posts itself again every 30 s (5 × 6000 ms). Any Throwable is caught,
     * for example when the grid was dropped, so the cycle continues until onStop.
     */
    private class TaskRunnable implements Runnable {
        @Override
        public void run() {
            try {
                epg.redraw();
            } catch (Throwable t) {
            }

            periodicTaskHandler.postDelayed(this, 5 * 6000);
        }
    }


    /**
     * Every 15 minutes, if the selected day tab is flagged as selected, the grid jumps back to
     * live. If the index is out of range, dayOffSet keeps its last value.
     */
    private final class RedLineTaskRunnable implements Runnable {

        @Override
        public void run() {
            try {
                try {
                    if (mDates.size() > 0 && mDates.get(selectedPosition) != null) {
                        dayOffSet = mDates.get(selectedPosition).getIsSelected();
                    }
                } catch (Exception ignore) {
                }

                if (dayOffSet && epg != null)
                    epg.goLive(true);

            } catch (Throwable t) {
            }

            periodicTaskHandlerRedLine.postDelayed(this, 15 * 60 * 1000);
        }
    }


    /**
     * Same check every 30 minutes on its own handler. onEventSelected restarts it separately from
     * the 15-minute one.
     */
    private final class RedLineGoLiveTaskRunnable implements Runnable {

        @Override
        public void run() {
            try {
                try {
                    if (mDates.size() > 0 && mDates.get(selectedPosition) != null) {
                        dayOffSet = mDates.get(selectedPosition).getIsSelected();
                    }
                } catch (Exception ignore) {
                }

                if (dayOffSet && epg != null)
                    epg.goLive(true);

            } catch (Throwable t) {
            }

            periodicTaskHandlerGoLiveRedLine.postDelayed(this, GO_LIVE_SHIFT_TIMER);
        }
    }

    /**
     * Draws the day tabs from mDates. The tab at selectedPosition gets the selected colours, and
     * focus changes update itemFocusPosition through each button's id.
     */
    private class DaysRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int tvguide_date_selected_text_color;
        private final int un_day_selected_text_color;
        private final int tvguide_date_focused_text_color;
        private final int tvguide_date_un_selected_text_color;
        private final int day_selected;
        private final int day_normal;
        private final int day_focused;
        private boolean isFocusable = true;

        private DaysRecyclerViewAdapter() {

            final Resources resources = getResources();
            day_selected = resources.getColor(R.color.fl_tvguide_date_focused_bg_color);
            un_day_selected_text_color = resources.getColor(R.color.fl_tvguide_date_color);
            day_focused = resources.getColor(R.color.fl_tv_guide_tab_focus_selection_color);
            day_normal = resources.getColor(R.color.fl_tvguide_date_bg_color);
            tvguide_date_selected_text_color = resources.getColor(R.color.fl_tvguide_date_selected_text_color);
            tvguide_date_focused_text_color = resources.getColor(R.color.fl_tvguide_date_focused_text_color);
            tvguide_date_un_selected_text_color = resources.getColor(R.color.fl_tvguide_date_un_selected_text_color);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DayViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.fl_us_item_epg_day, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof DayViewHolder) {
                DayViewHolder dayViewHolder = (DayViewHolder) holder;
                final EPGForTV.EPGTab tab = mDates.get(position);
                // "Today" shows only its title; other tabs show "title, subtitle".
                if (tab.getTitle().equalsIgnoreCase("Today"))
                    dayViewHolder.mDateButton.setText(tab.getTitle());
                else
                    dayViewHolder.mDateButton.setText(tab.getTitle() + ", " + tab.getSubtitle());
                // The button id is the adapter position, which the focus listener reads back as
                // itemFocusPosition.
                dayViewHolder.mDateButton.setId(position);
                if (selectedPosition == position) {
                    dayViewHolder.mDateButton.setTextColor(tvguide_date_selected_text_color);
                    dayViewHolder.itemView.setBackgroundColor(day_selected);
                } else {
                    dayViewHolder.mDateButton.setTextColor(un_day_selected_text_color);
                    dayViewHolder.itemView.setBackgroundColor(day_normal);
                }
                // While the items are focusable, binding the selected tab also requests focus for
                // it, so notifyDataSetChanged puts focus on the selected day.
                dayViewHolder.itemView.setFocusable(isFocusable);
                if (isFocusable && selectedPosition == position) {
                    dayViewHolder.mDateButton.requestFocus();
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDates.size();
        }

        void setItemFocusability(boolean isFocusable) {
            this.isFocusable = isFocusable;
        }

        class DayViewHolder extends RecyclerView.ViewHolder {

            private AppCompatButton mDateButton;

            DayViewHolder(View view) {
                super(view);
                mDateButton = (AppCompatButton) view;

                // When focus is lost, the tab returns to the selected colours if it is the
                // selected day, and to the normal colours otherwise.
                view.setOnFocusChangeListener((view1, b) -> {

                    if (b) {
                        itemFocusPosition = view1.getId();
                        mDateButton.setTextColor(tvguide_date_focused_text_color);
                        mDateButton.setBackgroundColor(day_focused);
                    } else {
                        if (selectedPosition == view1.getId()) {
                            mDateButton.setBackgroundColor(day_selected);
                            mDateButton.setTextColor(tvguide_date_selected_text_color);
                        } else {
                            mDateButton.setTextColor(tvguide_date_un_selected_text_color);
                            mDateButton.setBackgroundColor(day_normal);
                        }
                    }
                });

            }
        }

    }

    /**
     * Draws one button per genre filter item. The item at itemCategoryClickedPosition gets the
     * selected background. Its key listener limits where D-pad focus can go from the row.
     */
    public class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final List<Filter.FilterItem> mCategoriesList = new ArrayList<>();
        int categoryFocusedPosition = 0;

        public CategoriesRecyclerViewAdapter(List<Filter.FilterItem> list) {
            // The items are copied into the adapter's own list, so later changes to the source
            // list do not affect it.
            mCategoriesList.addAll(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new CategoriesViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.fl_item_epg_category, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CategoriesViewHolder) {
                CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder) holder;
                final Filter.FilterItem filterItem = mCategoriesList.get(position);
                categoriesViewHolder.mCategoryButton.setText(filterItem.getTitle());
                categoriesViewHolder.mCategoryButton.setFocusable(isFocusable);

                OttCLog.i("EPGFragment", "selectedCatPosition+ " + Constants.selectedCatPosition);

                if (itemCategoryClickedPosition == position) {
                    categoriesViewHolder.mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
                    categoriesViewHolder.mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));
                } else {
                    categoriesViewHolder.mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white_50));
                    categoriesViewHolder.mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_channel_border));


                }

                holder.itemView.setOnKeyListener((view1, i, keyEvent) -> {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // UP is consumed so focus never leaves the row upward.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (epg.getVisibility() == View.VISIBLE) {
                                disableCategoryItemsFocus();
                                requestFocusItems();

                            }
                            return true;
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // LEFT on the first item marks that the slider menu takes focus, and
                            // is consumed.
                            if (position == 0) {
                                sliderMenuFocused = true;
                                return true;
                            }

                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && position == 0) {
                            setSliderFocusable(false);
                            sliderMenuFocused = false;
                            return true;
                        }

                    }
                    return false;
                });

                // A click stores the position globally, draws it as selected and saves its code as
                // the genre preference. The grid reloads through onKeyUp's center-key branch, not
                // here.
                holder.itemView.setOnClickListener(view -> {

                    Constants.selectedCatPosition = position;
                    CategoriesViewHolder categoriesViewHolder1 = (CategoriesViewHolder) holder;
                    categoriesViewHolder1.mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
                    categoriesViewHolder1.mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));
                    if (isFocusable) {
                        disableCategoryItemsFocus();
                    }
                    final PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                    preferenceUtils.setStringPreference("fl_key_genres", mCategoriesList.get(position).getCode());

                });
            }
        }

        @Override
        public int getItemCount() {
            return mCategoriesList.size();
        }

        public class CategoriesViewHolder extends RecyclerView.ViewHolder {
            public final AppCompatButton mCategoryButton;

            CategoriesViewHolder(View view) {
                super(view);
                mCategoryButton = (AppCompatButton) view;
                mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_categories_button_bg));
                // When focus is lost, the clicked category keeps the selected look; all others go
                // back to the normal background.
                mCategoryButton.setOnFocusChangeListener((view1, b) -> {

                    if (b) {
                        mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
                        mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_channel_border_has_focus));

                    } else {
                        if (itemCategoryClickedPosition == getAdapterPosition()) {

                            mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
                            mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));
                        } else {
                            mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white_50));
                            mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_normal));
                        }
                    }
                });

            }
        }
    }


    /**
     * Creates the adapter only when the first filter has items; otherwise the row is hidden.
     * Constants.selectedCatPosition must be a valid index, because it is used to read the genre
     * code saved to preferences.
     */
    private void bindCategoriesUI() {

        if (contentPage != null && contentPage.getFilters() != null && contentPage.getFilters().size() > 0
                && contentPage.getFilters().get(0) != null && contentPage.getFilters().get(0).getFilterItems() != null && contentPage.getFilters().get(0).getFilterItems().size() > 0) {

            categoriesAdapter = new CategoriesRecyclerViewAdapter(contentPage.getFilters().get(0).getFilterItems());
            categoriesRecyclerView.setAdapter(categoriesAdapter);
            if (categoriesRecyclerView.getLayoutManager() != null)
                categoriesRecyclerView.getLayoutManager().scrollToPosition(Constants.selectedCatPosition);

            isCatagoriesEmpty = false;
            categoriesRecyclerView.setVisibility(View.VISIBLE);

            final PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
            preferenceUtils.setStringPreference("fl_key_genres", categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode());


        } else {
            isCatagoriesEmpty = true;
            categoriesRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Same as the base class's isProgressShowing.
     */
    public boolean isEPGLoading() {
        return isProgressShowing();
    }

    /**
     * True when the no-data layout exists and is visible.
     */
    public boolean isNoEPGLayoutShown() {
        return noEpgLayout != null && noEpgLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the language part of the filter from the logged-in user's languages, or from the
     * stored preferred languages when nobody is logged in. Example: "en" gives "langCode:en;". It
     * returns "" when the SDK or preference manager is missing.
     */
    private String applyFilter() {
        if (APIUtils.getOTTSdkInstance(mActivity) != null && APIUtils.getPreferenceManager(mActivity) != null) {
            if (APIUtils.getPreferenceManager(mActivity).getLoggedUser() != null) {
                return "langCode:" + APIUtils.getPreferenceManager(mActivity).getLoggedUser().getLanguages() + ";";
            } else {
                return "langCode:" + APIUtils.getPreferenceManager(mActivity).getPreferedeLanguages() + ";";
            }
        } else {
            return "";
        }

    }

    /**
     * True only when the category row has focus, holds items, and the focused category is the
     * first.
     */
    public boolean isFirstCategoryFocused() {
        if (categoriesRecyclerView != null && categoriesRecyclerView.hasFocus() && categoriesRecyclerView.getAdapter() != null && categoriesRecyclerView.getAdapter().getItemCount() > 0) {
            if (categoryFocused && categoryFocusedPosition == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Timer task that hands the redraw to the UI thread, and skips it while there is no activity.
     */
    private final class TimeBarIndicator extends TimerTask {
        @Override
        public void run() {
            final FragmentActivity activity = mActivity;
            if (activity != null)
                activity.runOnUiThread(EPGFragment.this::refreshTimeBar);
        }
    }

    /**
     * Redraws the grid so the current-time bar moves.
     */
    private void refreshTimeBar() {
        if (epg != null) {
            epg.redraw();
        }
    }

    /**
     * The timer is cancelled and cleared, so calling this again is harmless.
     */
    private void cancelTimeBarTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
