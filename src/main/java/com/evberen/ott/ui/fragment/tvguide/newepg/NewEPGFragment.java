/*
 * Shows a TV program guide: a remote-driven grid of channel rows (EPGGridView) under a row of
 * category buttons built from the first filter of the "tvguide" content page. onCreateView wires
 * the header keys and calls getContentPage, which leads to bindCategoriesUI and then to
 * requestChannelsData, or to the recently-watched path when that category is selected. Channel ids
 * are paged in windows of INITIAL_OFFSET between startIndex and lastIndex. requestEPGProgramsData
 * fetches the programs for the current window into mChannelProgramsMap, and prepareChildEvents
 * turns them into EpgProgram rows with "Program not Available" gap fillers before an adapter is
 * installed over mEpgChannelList. State shared across these steps includes the static
 * Constants.selectedCatPosition, the index window, several focus flags, and
 * isItemClicked/isApiCallIsInProgress, which debounce clicks that open dialogs, deeplinks or the
 * player.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.google.common.collect.Lists;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.common.CategoriesFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.RemoteKeyFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.EpgProgram;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.ui.interfaces.FragmentListener;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.BannersTvguidePage;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.model.user.TvguideFilters;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The host must be a MainActivity, because many paths cast getActivity() or mActivity to it
 * without a check. FilterSelectionListener delivers onSaveFilters, and ErrorCallback delivers
 * onRetryClicked from the base error layout.
 */
public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {

    /**
     * A 15-minute threshold is also written literally in onResume, where it decides whether the
     * grid is reset after playback.
     */
    private static final int PAGE_REFRESH_DURATION = 15;
    private static final boolean showToasts = false;
    private BannersTvguidePage bannersTvguidePage;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    public RecyclerView categoriesRecyclerView;
    private ContentPage contentPage;
    public RecyclerView datesRecyclerView;
    public EPGGridView epg;
    /**
     * Holds the configured default genre codes, split on commas. Index 0 is used first, and index
     * 1 once firstPreFailed is set after a 404 from the channel request.
     */
    String[] filterStringList;
    private FragmentTransaction fragmentTransaction;
    private ImageView iVHighlight;
    private OttSDK instanceOttSDK;
    private FragmentActivity mActivity;
    private String mChannelImagePath;
    private EPGUserChannels mEPGUserChannels;
    private MediaCatalogManager mMediaManager;
    private AppCompatTextView noEpg_textView;
    private PreferenceUtils preferenceUtils;
    private RemoteKeyFragment remoteKeyFragment;
    /**
     * Row of the last clicked grid item. onResume, onDismiss and updateChannelData use it to
     * update that row after a recording or series change.
     */
    private int selectedChannelPosition;
    /**
     * Column of the last clicked item inside the selected row. onResume toggles its recording flag
     * when the guide-refresh preference is set.
     */
    private int selectedProgramPosition;
    /**
     * Compared with selectedDatesPosition in updateDataonEPG to decide whether the grid treats the
     * shown day as today and jumps to the live program.
     */
    int todaySelectedTabIndex;
    private View view;
    private final String TAG = "NewEPGFragment";
    /**
     * Page size of the channel window and of the EPG API calls. It starts at 10 and is replaced by
     * the tvguide content-load config in onCreate and onCreateView when that value parses as an
     * int.
     */
    private int INITIAL_OFFSET = 10;
    /**
     * Page number for getGenericEPGAPI. A category click, a filter save or a retry resets it to 0,
     * and each successful requestEPGforDate response advances it by one.
     */
    private int pagePosition = 0;
    /**
     * Grid row saved in onSaveInstanceState and restored in onCreate and onViewStateRestored.
     * giveFocusToSelectedItem selects it again when it is still within the row count.
     */
    private int lastSelectedRowPosition = 0;
    /**
     * Set when the content page has no filter items. The key handlers then re-enable grid
     * selection on each key down, because no category row exists to take focus.
     */
    private boolean isCatagoriesEmpty = false;
    /**
     * Set by the first 404 from getEPGChannels on an initial load. The next request then uses
     * filterStringList[1] for the language position. showEmptyPage clears it.
     */
    private boolean firstPreFailed = false;
    /**
     * Set by the second 404 on an initial load. A third 404 goes straight to the empty page.
     */
    private boolean secPreFailed = false;
    public boolean isRestored = false;
    /**
     * Start of the half-open window [startIndex, lastIndex) into channelIDSList that the next
     * program request covers. With INITIAL_OFFSET 10, the windows run [0,10), then [10,20), and so
     * on.
     */
    private int startIndex = 0;
    /**
     * End of the window, exclusive. When the window reaches the end of the list, load-more sets it
     * to channelIDSList.size() and clears loadMore.
     */
    private int lastIndex = 10;
    /**
     * Ids of every channel returned by getEPGChannels, in server order. The paging window slices
     * this list to build ChannelIDs.
     */
    private List<Integer> channelIDSList = new ArrayList<>();
    /**
     * Maps a channel id to the banner image path chosen for this device type.
     * addChildEventsToChannel reads it to mark banner programs.
     */
    private final HashMap<String, String> mChannelBannersMap = new HashMap<>();
    /**
     * Rows shown by the grid. The adapters read this list directly, so adding events here and
     * calling notifyDataChange is enough to refresh the rows.
     */
    private List<Channel> mEpgChannelList = new ArrayList<>();
    private List<EPGTab> tabs = null;
    /**
     * While true, the grid key listener consumes every key and onKeyUp returns at once, so no
     * navigation or load-more starts during a redirection or a next/previous program request.
     */
    public boolean isAPIRequested = false;
    /**
     * Cleared once the paging window has reached the end of channelIDSList, which stops further
     * load-more requests. It is set again by a reload or a successful requestEPGforDate.
     */
    public boolean loadMore = true;
    private boolean isStaticGuideFetched = false;
    private boolean isUserPrefDataFetched = false;
    private boolean isNextPrevDataFetched = false;
    /**
     * Last key code seen by the grid. updateEPGData2 passes it as the merge direction: 21, which
     * is the value of KeyEvent.KEYCODE_DPAD_LEFT, prepends events, and any other value appends
     * them.
     */
    private int direction = KeyEvent.KEYCODE_DPAD_LEFT;
    /**
     * Row reported by the grid's selection listener, -1 until the first report. A value of 0 makes
     * DPAD_UP leave the grid for the category row.
     */
    private int currentChannelPosition = -1;
    /**
     * Column reported by the selection listener, -1 until the first report. A value of 0 makes
     * DPAD_LEFT hand focus to the side slider.
     */
    private int currentProgramPosition = -1;
    /**
     * Template bean looked up by code in Constants.mCommonTemplateHashMap. The dialog for future
     * programs receives it.
     */
    private TVGuideBean mTVGuideBean = null;
    private String templateCode = "";

    /**
     * String form of the Today tab's start time. onResume and onDismiss pass it to
     * requestEPGPreviosorNextData when a series recording changes.
     */
    private String leftStartTime = "";
    /**
     * String form of the Today tab's end time, paired with leftStartTime for the same requests.
     */
    private String rightStartTime = "";
    /**
     * Comma-separated channel ids for the next getEPGPrograms call, such as "5,7,9". setChannelIDs
     * or changeChannelIDs rebuilds it before each request.
     */
    private String ChannelIDs = "";
    private boolean isToolTipEPG = false;
    private boolean isPreFav = false;
    private boolean isFav = false;
    /**
     * Together with isRewindClicked, this lets FinishDayScroll move the grid column after a
     * next/previous fetch. Every key event resets both flags to false.
     */
    private boolean isForwardClicked = false;
    private boolean isRewindClicked = false;
    private int selectedDatesPosition = 0;
    /**
     * Focusability given to category buttons when they are bound. enableFocusCategoryItem sets it
     * to true and disableCategoryItemsFocus sets it to false, so later rebinds keep the same
     * state.
     */
    private boolean isFocusable = false;
    /**
     * Set when a category is clicked. A 404 that follows clears it and shows the empty page
     * instead of retrying with the fallback language position.
     */
    private boolean genreClicked = false;
    private String deeplink_src = "";

    /**
     * Start of the Today tab in milliseconds. Placeholder events and updateDataonEPG use it. When
     * no channel response has set it yet, it can be derived from the clock inside
     * addChildEventsToChannel.
     */
    private long startDayTime = 0L;
    /**
     * End of the Today tab in milliseconds. When it is still 0, it defaults to startDayTime plus
     * 24 hours in the EPGForTV merge path.
     */
    private long endDayTime = 0L;
    /**
     * Guards against overlapping requests. requestEPGforDate sets it before its API call and
     * clears it in both callbacks, and load-more does nothing while it is true.
     */
    private boolean apiCalled = false;
    private boolean isLoaderNeedNotShow = false;
    /**
     * True when a header banner with an image exists. DPAD_UP from a category button then moves
     * focus to the banner.
     */
    private boolean isGetHeaderBanner = false;
    /**
     * Set by the grid's DPAD_UP handling so that the UP which moved focus into the category row
     * does not also jump to the banner. A category UP clears it 100 ms later.
     */
    public boolean isEventUp = false;
    private boolean epgHasData = false;
    private String menuTargetName = "";
    private String eventName = "";
    private boolean isNeedLeftAddNoInfo = false;
    private boolean isNeedRightAddNoInfo = false;
    private boolean todayTab = false;
    /**
     * Stores the programs list for all the channels,
     * where the key string is the channel id and value is the programs list for that channel id
     */
    private final HashMap<String, List<EPGProgramsData.Program>> mChannelProgramsMap = new HashMap<>();
    private final SimpleDateFormat mFullDateTimeFormat = new SimpleDateFormat("EE, MMM dd, hh:mm a", Locale.getDefault());
    /**
     * Code of the first category item after the content page loads.
     * callRecentlyWatedWhenItIsFirstPosition checks it to see whether recently watched sits in the
     * first position.
     */
    private String filterCode = "genreCode";
    /**
     * Debounce for grid clicks. It is set on entry and released by the API callbacks or by a
     * one-second delayed runnable, so a quick second press is ignored.
     */
    private boolean isItemClicked = false;
    /**
     * True while a bottom-template request from a click is in flight. The delayed release of
     * isItemClicked waits until it is false.
     */
    boolean isApiCallIsInProgress = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onAttach");
        Bundle mBundle = getArguments();
        if (mBundle.containsKey(Constants.ITEM_NAME))
            menuTargetName = mBundle.getString(Constants.ITEM_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a state saved without a row restores row
        // 0.
        if (savedInstanceState != null) {
            Constants.selectedCatPosition = savedInstanceState.getInt("selectedCatPosition");
            lastSelectedRowPosition = savedInstanceState.getInt("lastSelectedRowPosition");
        }
        // A missing config value or one that does not parse leaves INITIAL_OFFSET at 10. The
        // exception is swallowed.
        try {
            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices() != null) {
                INITIAL_OFFSET = Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices());
                lastIndex = INITIAL_OFFSET;
            }
        } catch (Exception e) {
        }
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before a new one is
        // inflated into the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.fl_fragment_new_epg, container, false);
        } catch (InflateException e) {
        }
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onCreateView");

        // The page size is read again, and the first tvguide filter decides whether a local
        // "recently watched" category is offered and to which user states.
        try {
            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices() != null) {
                INITIAL_OFFSET = Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices());
                lastIndex = INITIAL_OFFSET;
            }
            List<TvguideFilters> filterList = OttSDK.getInstance().getPreferenceManager().getTvguideFiltersList();
            if (filterList == null) {
                Constants.enableRecentlyWatched = false;
                Constants.enableRecentlyWatchedForLoginUser = false;
                Constants.enableRecentlyWatchedForNONLoginUser = false;
            } else {
                if (filterList.size() > 0) {
                    // A user_state of "all" enables the category for everyone, "guest" only for
                    // users who are not logged in, and "login" only for logged-in users. A missing
                    // or other value disables it.
                    String strState=((filterList.get(0).getUser_state()!=null && !filterList.get(0).getUser_state().isEmpty()) ? filterList.get(0).getUser_state() : "");
                    if (strState.equalsIgnoreCase("all")) {
                        Constants.enableRecentlyWatched = true;
                        Constants.enableRecentlyWatchedForLoginUser = true;
                        Constants.enableRecentlyWatchedForNONLoginUser = true;
                    } else if (strState.equalsIgnoreCase("guest")) {
                        Constants.enableRecentlyWatched = true;
                        Constants.enableRecentlyWatchedForLoginUser = false;
                        Constants.enableRecentlyWatchedForNONLoginUser = true;
                    } else if (strState.equalsIgnoreCase("login")) {
                        Constants.enableRecentlyWatched = true;
                        Constants.enableRecentlyWatchedForLoginUser = true;
                        Constants.enableRecentlyWatchedForNONLoginUser = false;
                    } else {
                        Constants.enableRecentlyWatched = false;
                        Constants.enableRecentlyWatchedForLoginUser = false;
                        Constants.enableRecentlyWatchedForNONLoginUser = false;
                    }

                    if (filterList.get(0).getCode() != null && !filterList.get(0).getCode().isEmpty())
                        Constants.recentlyWatchedCode = filterList.get(0).getCode();
                    if (filterList.get(0).getTitle() != null && !filterList.get(0).getTitle().isEmpty())
                        Constants.recentlyWatchedTitle = filterList.get(0).getTitle();
                    // The configured position is 1-based and is stored 0-based, so a position of 2
                    // inserts the category at index 1.
                    Constants.recentlyWatchedPosition = (filterList.get(0).getPosition() - 1);
                    Constants.recentlyWatchedCount = filterList.get(0).getMax_count();

                } else {
                    Constants.enableRecentlyWatched = false;
                    Constants.enableRecentlyWatchedForLoginUser = false;
                    Constants.enableRecentlyWatchedForNONLoginUser = false;
                }
            }
        }catch (Exception e){
            Constants.enableRecentlyWatched = false;
            Constants.enableRecentlyWatchedForLoginUser = false;
            Constants.enableRecentlyWatchedForNONLoginUser = false;
        }
        // These base-class setup calls create the header views that the listeners below reference,
        // so they must run first.
        initBasicViews(view);
        initHeaderViews(view);
        requestUserInfo();

        // The header banner is set up only when a stored banner has a TV image URL. Otherwise
        // isGetHeaderBanner stays false and DPAD_UP never targets it.
        if(OttSDK.getInstance().getPreferenceManager().getBannerTvGuidePage()!= null){
            bannersTvguidePage = OttSDK.getInstance().getPreferenceManager().getBannerTvGuidePage();

            if(bannersTvguidePage.getTvImageUrl()!= null && !bannersTvguidePage.getTvImageUrl().isEmpty()){
                OttCLog.e("contentPage", " : "+bannersTvguidePage.getTitle()+" \n"+bannersTvguidePage.getTvImageUrl());
                isGetHeaderBanner = true;
                setHeaderBanner(bannersTvguidePage.getTvImageUrl());

                // A click opens the banner's target path through the page-content redirection.
                iVHeaderBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(bannersTvguidePage.getTvTargetPath()!= null && !bannersTvguidePage.getTvTargetPath().isEmpty()) {
                            mHandleRedirection(bannersTvguidePage.getTvTargetPath(), 0, bannersTvguidePage.getTvImageUrl());
                        }
                    }
                });
                // The banner starts out unfocusable. A category button's DPAD_UP makes it
                // focusable on demand.
                iVHeaderBanner.setFocusable(false);
                iVHeaderBanner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            iVHeaderBanner.setBackgroundResource(R.drawable.fl_card_bg_focused_state);
                        } else {
                            iVHeaderBanner.setBackgroundResource(R.drawable.fl_card_bg_default_state);
                        }
                    }
                });

                // Consumes UP, LEFT and RIGHT so focus stays on the banner. DOWN clears the
                // focusability of the banner, dates and categories, then hands focus to the
                // category row when the grid is on its first row. DOWN returns false so the
                // default search can still run.
                iVHeaderBanner.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            setSliderFocusable(false);
                            iVHeaderBanner.setFocusable(false);
                            datesRecyclerView.setFocusable(false);
                            categoriesRecyclerView.setFocusable(false);
                            if (currentChannelPosition == 0) {
                                epg.setFocusable(false);
                                epg.setSelected(false);
                                epg.setShowSelection(false);
                                epg.notifyDataChange();
                                enableFocusCategoryItem();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        }
                    }
                    return false;
                });
            }

        }else{
            isGetHeaderBanner = false;
        }

        // The comma-separated default genre list becomes filterStringList. With no config,
        // requestChannelsData and requestEPGforDate use "all" as the language.
        if (APIUtils.getPreferenceManager(getActivity()).getConfigurationData().getConfigs().getUserDefaultSelectedGenresList() != null)
        {
            String mCodes = APIUtils.getPreferenceManager(getActivity()).getConfigurationData().getConfigs().getUserDefaultSelectedGenresList();
            filterStringList = mCodes.split(",");
        }

        ((MainActivity) mActivity).isLiveTv = false;
        epg = view.findViewById(R.id.epg_new);
        // The grid stays invisible until an adapter is installed, so a half-loaded state is never
        // shown.
        epg.setVisibility(View.INVISIBLE);

        noEpg_textView = view.findViewById(R.id.noEpg_textView);
        iVHighlight = view.findViewById(R.id.iVHighlight);
        iVHighlight.setVisibility(View.GONE);
        datesRecyclerView = view.findViewById(R.id.datesRecyclerView);
        categoriesRecyclerView = view.findViewById(R.id.categoriesRecyclerView);
        // The category row stays unfocusable until enableFocusCategoryItem, so focus starts on the
        // grid.
        categoriesRecyclerView.setFocusable(false);
        categoriesRecyclerView.setFocusableInTouchMode(false);
        // Alpha 80 out of 255 dims the empty-guide message color.
        noEpg_textView.setTextColor(noEpg_textView.getTextColors().withAlpha(80));

        // Resets the selected category to the first item on every view creation, replacing the
        // value restored in onCreate.
        Constants.selectedCatPosition = 0;
        // Settings button keys: RIGHT and UP are consumed, DOWN moves to the category row, and
        // digits go to the remote-key handler.
        settingsButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        enableFocusCategoryItem();
                        return true;
                    } else if (isKeyCodeANumber(event.getKeyCode())) {
                        handleRemoteKey(event);
                        return true;
                    }
                }
                return false;
            }
        });
        // The categories button is hidden. A click would open CategoriesFragment for the first
        // filter with this fragment as listener.
        categoriesButton.setVisibility(View.GONE);
        categoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentPage != null) {
                    FragmentManager fm = mActivity.getSupportFragmentManager();
                    CategoriesFragment alertDialog = CategoriesFragment.newInstance(contentPage.getFilters().get(0).getCode(), contentPage.getFilters().get(0), contentPage.getFilters().get(0).getMultiSelectable(), NewEPGFragment.this);
                    alertDialog.show(fm, "fragment_alert");
                }
            }
        });
        categoriesButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        langButton.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        enableFocusCategoryItem();
                        return true;
                    } else if (isKeyCodeANumber(event.getKeyCode())) {
                        handleRemoteKey(event);
                        return true;
                    }
                }
                return false;
            }
        });

        // Language button keys: RIGHT moves to settings, LEFT and UP are consumed, and DOWN goes
        // to the category row when an adapter exists, otherwise to the grid.
        langButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        settingsButton.setFocusable(true);
                        settingsButton.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (categoriesAdapter != null)
                            enableFocusCategoryItem();
                        else
                            requestFocusItems();
                        return true;
                    } else if (isKeyCodeANumber(event.getKeyCode())) {
                        handleRemoteKey(event);
                        return true;
                    }
                }
                return false;
            }
        });

        // All header controls start unfocusable so the first focus lands in the grid.
        settingsButton.setFocusable(false);
        categoriesButton.setFocusable(false);
        langButton.setFocusable(false);
        setSliderFocusable(false);

        OttSDK ottSDK = APIUtils.getOTTSdkInstance(mActivity);

        if (preferenceUtils == null)
            preferenceUtils = PreferenceUtils.instance(mActivity);

        // Clears the record-section flag each time the guide view is built.
        preferenceUtils.setBooleanPreference("fl_pref_key_my_record_section", false);

        if (ottSDK != null) {
            // This prefix makes prepareEPGData build channel image URLs from the comma-separated
            // image name instead of an absolute path.
            mChannelImagePath = ottSDK.getApplicationManager().getAppConfigurations().getRokuGuideChannelImagePath();
        }

        fetchTamplate(ottSDK);

        // Starts the loading chain: content page, then bindCategoriesUI, then the channel list and
        // the programs.
        getContentPage(true, false);

        epg.setShowChannelImage(true);
        epg.setHourSystem(true);
        epg.setDate12FormatForcefully(true);
        epg.setShowDotedLineBar(false);
        if (mChannelImagePath != null && !mChannelImagePath.equalsIgnoreCase(""))
            epg.setChannelImageAspectRatio(true);

        epg.setTypeface(ResourcesCompat.getFont(mActivity, R.font.fl_lato_regular));

        // Header state for the live-TV menu. The -1 is passed as the last argument unchanged.
        enableHeaderViews("live-tv", menuTargetName, deeplink_src, -1);

        // Child fragment that receives numeric remote keys
        if (remoteKeyFragment == null) {
            // The transaction saved in fragmentTransaction is used in onDestroyView to remove the
            // remote-key child. The child itself is added by the separate transaction committed
            // just below.
            FragmentManager fragmentMagner = getChildFragmentManager();
            fragmentTransaction = fragmentMagner.beginTransaction();
            remoteKeyFragment = new RemoteKeyFragment();
            fragmentMagner.beginTransaction().replace(R.id.remote_key_fragment, remoteKeyFragment).commitAllowingStateLoss();
        }

        return view;
    }





    /**
     * Loads the "tvguide" page with the current filter, inserts the local recently-watched
     * category when allowed, records the first category code, and hands off to bindCategoriesUI
     * with both flags. On SESSION_EXPIRED, the failure path shows the session popup.
     */
    private void getContentPage(boolean isFilter, boolean filterClick) {
        // The progress indicator is hidden later by the channel or program callbacks, or by
        // showEmptyPage.
        showProgress(true);
        APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getPageContent("tvguide", 1,
                NavigationUtils.selectedFilterEpg(mActivity), new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onSuccess(ContentPage data) {
                        // Callbacks can arrive after the fragment is detached. Stopping here
                        // avoids touching views that no longer exist.
                        if (!isAdded()) {
                            return;
                        }
                        if (mActivity == null || data == null) return;
                        contentPage = data;
                        try {
                            // If the server already lists an item with the recently-watched code,
                            // the local category is turned off so it does not appear twice.
                            if(contentPage!=null&&contentPage.getFilters()!=null&&
                                    contentPage.getFilters().get(0).getFilterItems()!=null) {
                                List<Filter.FilterItem> filterItemList = contentPage.getFilters().get(0).getFilterItems();
                                for (int filterItemCount = 0; filterItemCount < filterItemList.size(); filterItemCount++) {
                                    if (filterItemList.get(filterItemCount).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                        Constants.enableRecentlyWatched = false;
                                        break;
                                    }
                                }
                            }

                            // The local category is inserted only when stored history exists and
                            // the user's login state is enabled. An insert position beyond the
                            // list size throws, and the catch leaves the list unchanged.
                            if (Constants.enableRecentlyWatched) {
                                List<EPGUserChannels.ChannelData> list = new ArrayList<>();
                                list = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null ?
                                        PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") : list;
                                if (list.size() != 0) {
                                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                                        if (Constants.enableRecentlyWatchedForNONLoginUser) {
                                            Filter.FilterItem filterItem = new Filter.FilterItem();
                                            filterItem.setCode(Constants.recentlyWatchedCode);
                                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                                        }
                                    } else {
                                        if (Constants.enableRecentlyWatchedForLoginUser) {
                                            Filter.FilterItem filterItem = new Filter.FilterItem();
                                            filterItem.setCode(Constants.recentlyWatchedCode);
                                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                        // filterCode takes the code of item 0 after any insertion, so it equals
                        // the recently-watched code when that category was inserted at position 0.
                        if (contentPage.getFilters() != null && contentPage.getFilters().size() > 0
                                && contentPage.getFilters().get(0).getFilterItems() != null
                                && contentPage.getFilters().get(0).getFilterItems().size() > 0) {
                            filterCode = contentPage.getFilters().get(0).getFilterItems().get(0).getCode();
                        }
                        bindCategoriesUI(isFilter, filterClick);

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (!isAdded()) {
                            return;
                        }
                        restrictBackgroundActions(false);
                        if (mActivity == null) {
                            return;
                        }
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        // Only a session-expired error gets a popup. Other errors leave the page
                        // as it is.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                            paramsMap.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), paramsMap);
                        }
                    }
                });
    }

    /**
     * indexOfChild returns -1 when no child of the category list has focus.
     */
    public boolean isCategoryMenuFocused() {
        return categoriesRecyclerView.indexOfChild(categoriesRecyclerView.getFocusedChild()) != -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(activity);

        if (getArguments() != null && getArguments().getString("EVENT_NAME") != null &&
                getArguments().getString("EVENT_NAME").trim().length() > 0) {
            eventName = getArguments().getString("EVENT_NAME");
        }
        if (getArguments() != null){
            // getString returns null when the key is missing, so deeplink_src can become null
            // here.
            deeplink_src = getArguments().getString("deeplink_src");
        }


        if (eventName.isEmpty())
            eventName = "FS_liveTV_menu";

    }


    @Override
    public void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onResume");
        hideShowFragment(true);
        ((MainActivity) getActivity()).isEPGBannerClick = false;

        try {
            // After playback started from the guide, the grid is reset to today when at least 15
            // minutes have passed since the stored launch time.
            if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_tv_guide_last_play_refresh")) {
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", false);
                String data = PreferenceUtils.instance(mActivity).getStringPreference("fl_pref_key_tv_guide_last_time_stamp");
                PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "");
                if (data != null && !data.equalsIgnoreCase("")) {
                    int pgPos = pagePosition;
                    try {
                        // Example: a stamp 900000 ms old gives 900 seconds, then 15 minutes, which
                        // meets the threshold and resets the adapter.
                        long diff = System.currentTimeMillis() - Long.parseLong(data);
                        long diffMinutes = ((diff / 1000) / 60);
                        if (diffMinutes >= 15) {
                            epg.setTodaySelected(true);
                            epg.resetAdapter();
                        }
                    } catch (Exception e) {
                        // A stamp that fails to parse restores pagePosition and skips the reset.
                        pagePosition = pgPos;
                    }

                }
            } else if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_tv_guide_refresh")) {
                PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_tv_guide_record", "");
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_tv_guide_refresh", false);
                // A series recording change reloads the selected channel's programs for the Today
                // range. A single recording change only flips the selected event's recording flag.
                if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_tv_guide_series")) {
                    PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_tv_guide_series", false);
                    showProgress(false);
                    requestEPGPreviosorNextData(leftStartTime, rightStartTime, mEpgChannelList.get(selectedChannelPosition).getChannelId());
                } else {
                    mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).setRecording(!mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).isRecording());
                    epg.notifyDataChange();
                }
            }

            // The slider highlight follows this menu, and focus returns to the grid rather than
            // the banner or the categories.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateSliderPosition(menuTargetName);

                if (epg != null && categoriesRecyclerView != null) {
                    iVHeaderBanner.setFocusable(false);
                    categoriesRecyclerView.setFocusable(false);
                    epg.setShowSelection(true);
                    epg.setFocusable(true);
                    epg.requestFocus();
                }
            }
        } catch (Exception e) {
        }

        // The reload flag re-fetches the content page through onSaveFilters. refreshData returns
        // false, so the else branch does not reload.
        if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_reload_data")) {
            onSaveFilters("");
            loadMore = true;
        } else {
            // Update data when EPG channel data refresh
            if (refreshData()) {
                onSaveFilters("");
                epg.notifyDataChange();
            }
        }
    }

    /**
     * Called when the first channel is stored in an empty history. It inserts the recently-watched
     * category, rebuilds the adapter, and keeps the highlighted category index aligned with the
     * shifted list.
     */
    private void addRecentlyWatchedTab() {
        if (contentPage != null) {
            OttCLog.e("addRecentlyWatchedTab", "11  == " + Constants.recentlyWatchedPosition);
            try{
                if (Constants.enableRecentlyWatched) {
                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                        if (Constants.enableRecentlyWatchedForNONLoginUser) {
                            Filter.FilterItem filterItem = new Filter.FilterItem();
                            filterItem.setCode(Constants.recentlyWatchedCode);
                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                            OttCLog.e("addRecentlyWatchedTab", "33");
                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                        }
                    } else {
                        if (Constants.enableRecentlyWatchedForLoginUser) {
                            Filter.FilterItem filterItem = new Filter.FilterItem();
                            filterItem.setCode(Constants.recentlyWatchedCode);
                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                        }
                    }
                }
            }catch (Exception e){

            }

            OttCLog.e("addRecentlyWatchedTab", "22");

            // Together with the increment below, the net change is +1 when the tab goes in at or
            // before the selected index, and 0 otherwise. Example: selected 3, tab at 1 gives 4.
            // Selected 1, tab at 2 stays 1.
            if (Constants.recentlyWatchedPosition > Constants.selectedCatPosition && Constants.recentlyWatchedPosition != 0)
                Constants.selectedCatPosition--;

            // The adapter copies the item list into its own list, so it is rebuilt after every
            // insertion.
            categoriesAdapter = new CategoriesRecyclerViewAdapter(contentPage.getFilters().get(0).getFilterItems());
            categoriesRecyclerView.setAdapter(categoriesAdapter);

            Constants.selectedCatPosition++;
        }
    }

    public void checkCoachScreenConditions() {
        if (!PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_coach_screen_viewed_epg")) {
            new Handler().postDelayed(() -> {
            }, 500);
        }
    }

    private void showCoachScreens() {
        boolean showHelpScreens = ClientConfiguration.ShowHelpScreens;
    }

    /**
     * Selects the first program of the first row.
     */
    private void giveFocusSelectedItem() {
        epg.setSelection(0, 0, false);
    }

    /**
     * After a state restore, blocks input and, four seconds later, selects the saved row, or row 0
     * when the saved row is past the end. Focus goes to the grid unless the category row or the
     * grid already holds it.
     */
    public void giveFocusToSelectedItem() {
        if (isRestored) {
            OttCLog.e("fragmentPageLoaded", "true NewEpgFragment");
            restrictBackgroundActions(true);
            // Restore focus for last opened item in EPG
            new Handler().postDelayed(
                    () ->
                    {
                        if (epg != null) {
                            // Example: a saved row of 12 with 10 loaded rows selects row 0.
                            if (lastSelectedRowPosition < mEpgChannelList.size())
                                epg.setSelection(lastSelectedRowPosition, 0, false);
                            else
                                epg.setSelection(0, 0, false);

                            OttCLog.e("fragmentPageLoaded", categoriesRecyclerView.isFocused() + "");
                            if (!isCategoryRecyclerViewFocused() && !epg.isFocused()) {
                                disableCategoryItemsFocus();
                                epg.setShowSelection(true);
                                epg.setFocusable(true);
                                epg.requestFocus();
                            }
                            restrictBackgroundActions(false);
                            OttCLog.e("fragmentPageLoaded", "inside true NewEpgFragment");
                        }
                    }
                    , 4000);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        OttCLog.e(TAG, "onSaveInstanceState");
        FirebaseCrashlytics.getInstance().log(TAG + " onSaveInstanceState");

        if (epg.getSelectRow() != -1) {
            OttCLog.e(TAG, "epg.getSelectRow()  " + epg.getSelectRow());
            outState.putInt("lastSelectedRowPosition", epg.getSelectRow());
        }

        if (Constants.selectedCatPosition != -1)
            outState.putInt("selectedCatPosition", Constants.selectedCatPosition);

        OttCLog.e(TAG, epg.getSelectRow() + "");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        OttCLog.e(TAG, "onViewStateRestored");

        if (savedInstanceState != null) {
            isRestored = true;

            Constants.selectedCatPosition = savedInstanceState.getInt("selectedCatPosition");
            lastSelectedRowPosition = savedInstanceState.getInt("lastSelectedRowPosition");

            OttCLog.e(TAG, lastSelectedRowPosition + " -- lastSelectedRowPosition onViewStateRestored");
        }

    }

    /**
     * Moves or inserts the channel at position to the front of the stored recently-watched list,
     * matching entries by display title, and trims the list to Constants.recentlyWatchedCount.
     * Position indexes mEPGUserChannels.getData(), which has the same order as the rows built from
     * it.
     */
    private void storeChannelData(int position) {
        List<EPGUserChannels.ChannelData> list = new ArrayList<>();
        if (PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null) {
            List<EPGUserChannels.ChannelData> recentlyWatchedData = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
            OttCLog.e("PREF_KEY_RECENTLY_WATCHED", recentlyWatchedData.size() + "");
            boolean isfound = false;
            for (int i = 0; i < recentlyWatchedData.size(); i++) {


                // A title match removes the old entry and re-inserts the current channel data at
                // index 0, so the newest entry comes first.
                if (recentlyWatchedData.get(i).getDisplay().getTitle().equalsIgnoreCase(mEPGUserChannels.getData().get(position).getDisplay().getTitle())) {
                    isfound = true;
                    recentlyWatchedData.remove(i);
                    recentlyWatchedData.add(0, mEPGUserChannels.getData().get(position));
                    PreferenceUtils.instance(mActivity).saveArrayList(recentlyWatchedData, "fl_pref_key_recently_watched");
                    OttCLog.e("PREF_KEY_RECENTLY_WATCHED", "Contain");
                    break;
                }
            }
            if (!isfound) {
                if (!recentlyWatchedData.contains(mEPGUserChannels.getData().get(position))) {
                    recentlyWatchedData.add(0, mEPGUserChannels.getData().get(position));
                    PreferenceUtils.instance(mActivity).saveArrayList(recentlyWatchedData, "fl_pref_key_recently_watched");
                    OttCLog.e("PREF_KEY_RECENTLY_WATCHED", " Not Contain");
                }
            }
            // Trimming happens only when the size is exactly one over the limit. Example: a count
            // of 5 with a list that grows to 6 drops its last entry.
            if (recentlyWatchedData.size() == Constants.recentlyWatchedCount + 1) {
                List<EPGUserChannels.ChannelData> list1 = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
                list1.remove(list1.size() - 1);
                PreferenceUtils.instance(mActivity).saveArrayList(list1, "fl_pref_key_recently_watched");
            }
        } else {
            // With no stored list, a one-entry list is saved and the category is added to the row.
            list.add(0, mEPGUserChannels.getData().get(position));
            PreferenceUtils.instance(mActivity).saveArrayList(list, "fl_pref_key_recently_watched");
            addRecentlyWatchedTab();
        }
    }

    /**
     * Forwards a digit key to the remote-key child with a new player instance attached, so the
     * child can handle the typed channel number.
     */
    private void handleRemoteKey(KeyEvent keyEvent) {
        final ExoPlayerFragment exoPlayerFragment = new ExoPlayerFragment();
        remoteKeyFragment.setPlayer((PlayerInterface) exoPlayerFragment, false);
        remoteKeyFragment.onKeyDown(keyEvent.getKeyCode(), keyEvent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On click, uses the template of the selected event to choose a route: banner redirection,
        // a placeholder toast, a bottom-template dialog, or direct playback. isItemClicked blocks
        // repeat clicks until a callback or the delayed release clears it.
        epg.setOnItemClickListener((channelPosition, programPosition) -> {
            if (!isItemClicked) {
                isApiCallIsInProgress = false;
                isItemClicked = true;
                selectedChannelPosition = channelPosition;
                selectedProgramPosition = programPosition;
                OttCLog.e("epgPositions", channelPosition+"  --  "+programPosition+"  ==  "+mEpgChannelList.toString());
                    // Rows without events release the click lock at once and do nothing.
                    if (mEpgChannelList.get(channelPosition).getEventList() != null&&mEpgChannelList.get(channelPosition).getEventList().size() > 0) {
                        final EpgEvent finalEpgEvent = mEpgChannelList.get(channelPosition).getEventList().get(programPosition);
                        HashMap<String, String> dataSet = new HashMap<>();
                        if (finalEpgEvent.getContentType() != null) {
                            dataSet.put(AnalyticsUtils.PARAM_CONTENT_TYPE, finalEpgEvent.getContentType());
                        }
                        dataSet.put(AnalyticsUtils.PARAM_CONTENT_NAME, finalEpgEvent.getName());
                        AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.GUIDE, dataSet);
                        // A program or its channel flagged "true" as a channel banner redirects
                        // through the first event whose target path is in-app.
                        if (finalEpgEvent != null && finalEpgEvent.getIsChannelBanner() != null
                                && (mEpgChannelList.get(channelPosition) != null && mEpgChannelList.get(channelPosition) != null
                                && mEpgChannelList.get(channelPosition).getIsChannelBanner() != null
                                && (finalEpgEvent.getIsChannelBanner().equalsIgnoreCase("true") || mEpgChannelList.get(channelPosition).getIsChannelBanner().equalsIgnoreCase("true")))) {
                            // Banner channels redirect through the first event that has an in-app target path
                            for (int pos = 0; pos < mEpgChannelList.get(channelPosition).getEventList().size(); pos++) {
                                String startsWith = mEpgChannelList.get(channelPosition).getEventList().get(pos).getTargetPath();
                                String imageURl = finalEpgEvent.getImageURl();
                                if (startsWith != null) {
                                    if (startsWith.isEmpty() == false) {
                                        // Target paths starting with "http" are skipped, and the
                                        // loop continues with the next event.
                                        if (startsWith.startsWith("http")) {

                                        } else {
                                            OttCLog.e("startsWith", startsWith + "");
                                            mHandleRedirection(startsWith, channelPosition, imageURl);
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            // Gap fillers named "Program not Available" only show their name in a
                            // toast.
                            if (finalEpgEvent.getName().startsWith("Program not Available")) {
                                Toast.makeText(mActivity, finalEpgEvent.getName(), Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // mTVGuideBean is looked up only once. templateCode is then
                                    // replaced by the clicked event's own template on the next
                                    // statement.
                                    if (mTVGuideBean == null) {
                                        for (Map.Entry<String, TVGuideBean> templateList : Constants.mCommonTemplateHashMap.entrySet()) {
                                            String tempCode = templateList.getKey();
                                            if (tempCode.equalsIgnoreCase(finalEpgEvent.getTemplate())) {
                                                this.templateCode = tempCode;
                                                this.mTVGuideBean = templateList.getValue();
                                                break;
                                            }
                                        }
                                    }
                                    this.templateCode = finalEpgEvent.getTemplate();
                                    // With a template, four routes follow. A live, unfinished
                                    // event checks sign-in or subscription first. A live event
                                    // shows the bottom sheet. A finished event uses subtitle 5 as
                                    // its path. Any other event opens the template dialog. Without
                                    // a template, the channel plays directly.
                                    if (templateCode != null && !templateCode.equalsIgnoreCase("")) {
                                        HashMap<String, String> dataSetDetails = new HashMap<>();
                                        dataSetDetails.put("dialog_template_code", templateCode);
                                        dataSetDetails.put("dialog_key_target_path", finalEpgEvent.getTargetPath());
                                        dataSetDetails.put("dialog_key_message_title", finalEpgEvent.getName());
                                        dataSetDetails.put("navigation_fragment", eventName);
                                        dataSetDetails.put("Channel_ICON", mEpgChannelList.get(channelPosition).getChannelImageUrl());
                                        // isApiCallIsInProgress prevents a second bottom-template
                                        // request while one is pending.
                                        if (finalEpgEvent.getContentType() != null && finalEpgEvent.getContentType().equalsIgnoreCase("live") && !epg.isEventFinished(finalEpgEvent) &&!isApiCallIsInProgress) {
                                            isApiCallIsInProgress = true;
                                            isItemClicked = true;
                                            APIUtils.getBottomTemplateInfo(mActivity, templateCode, finalEpgEvent.getTargetPath(), new APIUtils.APIStatusListener() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    if (isAdded()) {
                                                        BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) object;
                                                        // Server flags arrive as strings. Either "true"
                                                        // value shows the bottom sheet instead of starting
                                                        // playback.
                                                        if (bottomTemplateInfo.getData().getShow_signin().equalsIgnoreCase("true")
                                                                || bottomTemplateInfo.getData().getShow_subscribe().equalsIgnoreCase("true")) {
                                                            // The favourite and recently-watched categories add
                                                            // their code as Source_Path so the dialog can tell
                                                            // where playback came from.
                                                            String filter = "" + contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode();
                                                            if (filter.equalsIgnoreCase(Constants.favouriteCode) || filter.equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                                                dataSetDetails.put("Source_Path", filter);
                                                            }
                                                            showBottomRendering(mActivity, templateCode, finalEpgEvent.getTargetPath(),
                                                                    "", "", ScreenType.SECTION_SCREEN, eventName, "", dataSetDetails);
                                                        }
                                                        else {
                                                            int networkId = 0;
                                                            DeeplinkInfo deeplinkInfo = null;
                                                            // Only the first network entry decides whether a
                                                            // deeplink is available.
                                                            List<NetworkInfo> finalNetworkList = NavigationUtils.getNetWorkInfoListFromString(bottomTemplateInfo.getData().getDeeplink_info());
                                                            if (finalNetworkList != null && finalNetworkList.size() > 0) {
                                                                if (finalNetworkList.get(0) != null) {
                                                                    networkId = finalNetworkList.get(0).getNetworkId();
                                                                    deeplinkInfo = finalNetworkList.get(0).getDeeplinkInfo();

                                                                }
                                                            }
                                                            Networks network = NavigationUtils.getNetworkById(mActivity, networkId);
                                                            String contentCode = deeplinkInfo != null ? deeplinkInfo.getContentCode() : null;
                                                            String contentType = deeplinkInfo != null ? deeplinkInfo.getContentType() : null;
                                                            // A deeplinking network launches its own app.
                                                            // Otherwise the in-app player opens, and the refresh
                                                            // flag and time stamp that onResume checks are
                                                            // stored.
                                                            if (network != null && network.getIsDeepLinking()) {
                                                                NavigationUtils.startNewActivity(getContext(), contentCode, contentType, network.getAppPackage(), network.getId(), bottomTemplateInfo.getData().getTargetWatchlive());
                                                            } else {
                                                                preferenceUtils.getStringPreference("fl_pref_key_last_channel").equalsIgnoreCase(finalEpgEvent.getTargetPath());
                                                                NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(),
                                                                        finalEpgEvent.getTargetPath(), contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                                preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                                preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                            }
                                                        }
                                                    }
                                                    // Both locks are released after success, even when
                                                    // the fragment is no longer added.
                                                    isItemClicked = false;
                                                    isApiCallIsInProgress = false;
                                                }

                                                @Override
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    if (isAdded()) {
                                                        restrictBackgroundActions(false);
                                                        showBottomRendering(mActivity, templateCode, finalEpgEvent.getDisplaySubtitle5(), "",
                                                                "", ScreenType.SECTION_SCREEN, eventName, "", null);
                                                    }
                                                    isItemClicked = false;
                                                    isApiCallIsInProgress = false;
                                                }
                                            });

                                        } else if (epg.isEventLive(finalEpgEvent)) {
                                            isItemClicked = true;
                                            isApiCallIsInProgress = true;
                                            APIUtils.getBottomTemplateInfo(mActivity, templateCode, finalEpgEvent.getTargetPath(), new APIUtils.APIStatusListener() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    if (isAdded()) {
                                                        BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) object;
                                                        String filter = "" + contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode();
                                                        if (filter.equalsIgnoreCase(Constants.favouriteCode) || filter.equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                                            dataSetDetails.put("Source_Path", filter);
                                                        }
                                                        showBottomRendering(mActivity, templateCode, finalEpgEvent.getTargetPath(), "",
                                                                "", ScreenType.SECTION_SCREEN, eventName, "", dataSetDetails);
                                                    }
                                                    // In this route, the click lock is released one
                                                    // second after the response.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            isItemClicked = false;
                                                        }
                                                    }, 1000);
                                                    isApiCallIsInProgress = false;
                                                }
                                                @Override
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    if (isAdded()) {
                                                        restrictBackgroundActions(false);
                                                        showBottomRendering(mActivity, templateCode, finalEpgEvent.getDisplaySubtitle5(), "",
                                                                "", ScreenType.SECTION_SCREEN, eventName, "", null);
                                                    }
                                                    isItemClicked = false;
                                                    isApiCallIsInProgress = false;
                                                }
                                            });

                                        } else if (epg.isEventFinished(finalEpgEvent)) {
                                            // Finished events open the bottom sheet with subtitle
                                            // 5 as the target path.
                                            String filter = "" + contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode();
                                            if (filter.equalsIgnoreCase(Constants.favouriteCode) || filter.equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                                dataSetDetails.put("Source_Path", filter);
                                            }
                                            showBottomRendering(mActivity, templateCode, finalEpgEvent.getDisplaySubtitle5(), "",
                                                    "", ScreenType.SECTION_SCREEN, eventName, "", dataSetDetails);
                                        } else {
                                            // Upcoming events open the template dialog. A button
                                            // tag, when present, replaces the event's target path.
                                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_RENDERING, dataSetDetails, mTVGuideBean, new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button obj, Object event) {
                                                    String s = null;
                                                    try {
                                                        s = (String) obj.getTag();
                                                        if (s == null || s.equalsIgnoreCase("")) {
                                                            s = finalEpgEvent.getTargetPath();
                                                        }
                                                    } catch (Exception e) {
                                                        s = finalEpgEvent.getTargetPath();
                                                    }

                                                    preferenceUtils.getStringPreference("fl_pref_key_last_channel").equalsIgnoreCase(s);
                                                    // A null event means play. String events select
                                                    // start-over-live or start-over playback, and any
                                                    // other string is treated as a details path.
                                                    if (event == null) {
                                                        NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(), s,
                                                                contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                        PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                        preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                        preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                    } else if (event instanceof String) {
                                                        String action = (String) event;
                                                        if (action.equalsIgnoreCase(getString(R.string.fl_start_over_live))) {
                                                            Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
                                                            NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(), s,
                                                                    contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                            preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                            preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                        } else if (action.equalsIgnoreCase(getString(R.string.fl_start_over))) {
                                                            Constants.IS_FROM_START_OVER = true;
                                                            NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), finalEpgEvent.getImageURl(), s,
                                                                    contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                            preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", true);
                                                            preferenceUtils.setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "" + System.currentTimeMillis());
                                                        } else {
                                                            NavigationUtils.performPageNavigation(mActivity, "details", action, ScreenType.GUIDE, eventName, "", "");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onDismiss() {
                                                    // On dismiss, applies the same recording refresh as
                                                    // onResume: a series change reloads the row, and a
                                                    // single change sets the recording flag from the
                                                    // stored action, "stop" or any other value, or flips
                                                    // it when no action was stored.
                                                    try {
                                                        if (!Objects.requireNonNull(mActivity).isFinishing()) {

                                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                            if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_refresh")) {
                                                                preferenceUtils.setStringPreference("fl_pref_key_tv_guide_record", "");
                                                                preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_refresh", false);
                                                                if (preferenceUtils.getBooleanPreference("fl_pref_key_tv_guide_series")) {
                                                                    preferenceUtils.setBooleanPreference("fl_pref_key_tv_guide_series", false);
                                                                    showProgress(true);
                                                                    requestEPGPreviosorNextData(leftStartTime, rightStartTime, mEpgChannelList.get(channelPosition).getChannelId());
                                                                } else {
                                                                    // Update the recording flag locally from the last record action
                                                                    String recordAction = preferenceUtils.getStringPreference("fl_pref_key_tv_guide_record_action");
                                                                    if (recordAction != null && !recordAction.equalsIgnoreCase("")) {
                                                                        if (recordAction.equalsIgnoreCase("stop")) {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(false);
                                                                        } else {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(true);
                                                                        }
                                                                    } else {
                                                                        if (finalEpgEvent.isRecording()) {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(false);
                                                                        } else {
                                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(true);
                                                                        }
                                                                    }
                                                                    epg.notifyDataChange();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Direct playback stores the channel in history unless the
                                        // current category is recently watched, so replaying from
                                        // that list does not reorder it.
                                        if (categoriesAdapter == null || !categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                            try {
                                                if (Constants.enableRecentlyWatched) {
                                                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                                                        if (Constants.enableRecentlyWatchedForNONLoginUser)
                                                            storeChannelData(channelPosition);
                                                    } else {
                                                        if (Constants.enableRecentlyWatchedForLoginUser)
                                                            storeChannelData(channelPosition);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        NavigationUtils.navigateToExternalPlayerWithSource(mActivity, getSource(), epg.getSelectChannel().getChannelImageUrl(), finalEpgEvent.getTargetPath(),
                                                contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
                                    }

                                } catch (Exception e) {
                                    OttCLog.e("NewEpgFragment", "exception " + e.getMessage());
                                }
                            }

                        }
                        // Releases the click lock after one second, unless a bottom-template
                        // request is still running.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isApiCallIsInProgress)
                                    isItemClicked = false;
                            }
                        }, 1000);
                    } else {
                        isItemClicked = false;
                    }
            }

            return null;
        });

        // Handles raw keys on the grid before the grid's own handling: it blocks input during
        // requests, moves focus upward or leftward out of the grid, routes digits, and starts
        // load-more near the end of the loaded window.
        epg.setOnKeyListener((v, i, event) -> {

            if (isAPIRequested) {
                return true;
            }
            isForwardClicked = false;
            isRewindClicked = false;
            epg.fastScrollIndex = -1;
            int keyCode = event.getKeyCode();
            direction = keyCode;
            int epgSelectRow = epg.getSelectRow();
            epg.getSelectColumn();
            // A row of -1 before any selection is clamped to 0 so the row lookup below has an
            // index.
            if (epgSelectRow < 0) epgSelectRow = 0;
            // UP is handled for both the down and the up event of the key, because the action is
            // not checked here.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                setSliderFocusable(false);

                OttCLog.e("isGetHeaderBanner", isEventUp + "  -- epg");
                isEventUp = true;
                datesRecyclerView.setFocusable(false);
                iVHeaderBanner.setFocusable(false);
                categoriesRecyclerView.setFocusable(false);
                if (currentChannelPosition == 0) {
                    OttCLog.e("isGetHeaderBanner", isEventUp + "  -- epg  == 1");
                    epg.setFocusable(false);
                    epg.setSelected(false);
                    epg.setShowSelection(false);
                    epg.notifyDataChange();
                    enableFocusCategoryItem();
                }
                if (isCatagoriesEmpty) {
                    if (epg.getSelectRow() == 1) {
                        epg.setFocusable(false);
                        epg.setSelected(false);
                        epg.setShowSelection(false);
                        epg.notifyDataChange();
                    }

                }
                if (iVVoiceSearch != null) {
                    iVVoiceSearch.setFocusable(false);
                    iVVoiceSearch.setFocusableInTouchMode(false);
                }
                iVHeaderBanner.setFocusable(false);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // A row with an empty event list consumes the key so the grid does not move inside
                // it.
                if (mEpgChannelList.get(epgSelectRow).getEventList() != null
                        && mEpgChannelList.get(epgSelectRow).getEventList().size() == 0) {
                    OttCLog.e(TAG, "epg.getSelectRow()  ==== true");
                    return true;
                }
                OttCLog.e(TAG, "epg.getSelectRow()  " + epg.getSelectRow());

                if (isKeyCodeANumber(event.getKeyCode())) {
                    handleRemoteKey(event);
                    return true;
                }

                if (isCatagoriesEmpty) {
                    epg.setFocusable(true);
                    epg.setSelected(true);
                    epg.setShowSelection(true);
                    epg.notifyDataChange();
                }

                // LEFT on the first program takes selection off the grid and gives focus to the
                // side slider.
                if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Leaving the first program moves focus out of the grid to the slider
                    if (currentProgramPosition == 0) {
                        epg.setFocusable(false);
                        epg.setSelected(false);
                        epg.setShowSelection(false);
                        epg.notifyDataChange();
                        setSliderFocusable(true);

                    } else {
                        setSliderFocusable(false);
                    }

                }
                // While loadMore is true, the next window is fetched once the selected row reaches
                // lastIndex minus 6. Example: lastIndex 20 triggers at row 14. After the last
                // window, the threshold is lastIndex minus 1, and loadMoreEPG does nothing because
                // loadMore is false.
                int calcLastIndex = 0;
                if (!loadMore) {
                    calcLastIndex = lastIndex - 1;
                    OttCLog.e("rowCount", (epg.getAdapter().getChannelCount() - 1) + "  " + calcLastIndex + "  " + epgSelectRow + "  else");
                } else {
                    calcLastIndex = lastIndex - 6;
                    OttCLog.e("rowCount", (epg.getAdapter().getChannelCount() - 1) + "  " + calcLastIndex + "  " + epgSelectRow + "  first elase");
                }
                if (epgSelectRow >= calcLastIndex) {
                    OttCLog.e("rowCount", " else");
                    loadMoreEPG(false);
                }
            }

            // Returning false lets the grid process the key itself after these side effects.
            return false;
        });


        epg.setOnItemSelectedListener(new EPGGridView.OnEpgItemSelectedListener() {

            @Override
            public Void onEpgItemSelected(int currentChannelPosition, int currentProgramPosition) {

                // Stores the grid's current row and column. Up, left and the first-row checks read
                // them.
                executeOnItemSelected(currentChannelPosition, currentProgramPosition);

                return null;
            }

            // The grid asks for more rows. This applies the same window advance as loadMoreEPG.
            @Override
            public Void loadMore(boolean isLoaderNotVisible) {

                isLoaderNeedNotShow = isLoaderNotVisible;
                isLoaderNeedNotShow = isLoaderNotVisible;
                if (loadMore && !apiCalled) {

                    // Example with 25 ids and an offset of 10: window [0,10) becomes [10,20)
                    // because 20 < 25. The next call fails the test, clears loadMore, and sets the
                    // window to [20,25).
                    if (lastIndex + INITIAL_OFFSET < channelIDSList.size()) {
                        OttCLog.e("loadMore", (lastIndex + INITIAL_OFFSET) + " == " + channelIDSList.size());
                        startIndex = startIndex + INITIAL_OFFSET;
                        lastIndex = lastIndex + INITIAL_OFFSET;
                        OttCLog.e("loadMore1", "Start - " + startIndex + " lastIndex " + lastIndex);

                        PageNavigation(true, false);

                    } else {
                        OttCLog.e("loadMore", channelIDSList.size() + " == " + channelIDSList.size());
                        loadMore = false;
                        startIndex = startIndex + INITIAL_OFFSET;
                        lastIndex = channelIDSList.size();
                        OttCLog.e("loadMore2", "Start - " + startIndex + " lastIndex " + lastIndex);

                        PageNavigation(true, false);
                    }
                }

                return null;
            }

            @Override
            public Void refreshHolePage() {
                requestChannelsData(true);
                return null;
            }
        });

    }


    /**
     * Builds ChannelIDs for the current window and requests its programs. top=true is the
     * load-more path, which skips the request in an enabled recently-watched category. top=false
     * is the initial path, which sets loadMore from the list size. bottom is passed on as the flag
     * for default focus.
     */
    private void PageNavigation(boolean top, boolean bottom) {
        // In an enabled recently-watched category the window ids are not built here, because
        // changeChannelIDs replaces ChannelIDs with the stored history inside
        // requestEPGProgramsData.
        if (categoriesAdapter != null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
            if (Constants.enableRecentlyWatched) {
                if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                    if (!Constants.enableRecentlyWatchedForNONLoginUser) {
                        setChannelIDs("", top);
                    }
                } else {
                    if (!Constants.enableRecentlyWatchedForLoginUser) {
                        setChannelIDs("", top);
                    }
                }
            } else {
                setChannelIDs("", top);
            }
        } else {
            setChannelIDs("", top);
        }

        OttCLog.e("PageNavigation",""+ChannelIDs);

        if (top) {
            if (categoriesAdapter != null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {

                if (Constants.enableRecentlyWatched) {
                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                        if (!Constants.enableRecentlyWatchedForNONLoginUser) {
                            requestEPGProgramsData(bottom);
                        }
                    } else {
                        if (!Constants.enableRecentlyWatchedForLoginUser) {
                            requestEPGProgramsData(bottom);
                        }
                    }
                } else {
                    requestEPGProgramsData(bottom);
                }
            } else {
                requestEPGProgramsData(bottom);
            }
        } else {
            // The initial load enables load-more only when more ids exist than fit in one window.
            // Example: 10 ids with an offset of 10 leaves loadMore false.
            if (channelIDSList.size() > INITIAL_OFFSET){
                loadMore = true;
            }else {
                loadMore = false;
            }
            requestEPGProgramsData(bottom);
        }
    }

    /**
     * Converts the current window of ids into a comma-separated string by trimming the brackets
     * and spaces from List.toString. Example: [5, 7, 9] becomes "5,7,9", and an empty list becomes
     * "". Lists no larger than one window use the whole tail from startIndex.
     */
    private void setChannelIDs(String ids, boolean isItNext){
        String temp;
        if (channelIDSList.size() > INITIAL_OFFSET){
            temp = channelIDSList.subList(startIndex, lastIndex).toString();
        }else {
            temp = channelIDSList.subList(startIndex, channelIDSList.size()).toString();
        }

        temp = temp.substring(1, temp.length() - 1);
        temp = temp.replace(", ", ",");

        ChannelIDs = temp;
    }

    /**
     * Advances the paging window by INITIAL_OFFSET and requests it. When the next window would
     * reach or pass the list end, it takes the remainder and clears loadMore. apiCalled blocks the
     * request while requestEPGforDate is in flight.
     */
    private void loadMoreEPG(boolean isLoaderNeedNotShow){
        this.isLoaderNeedNotShow = isLoaderNeedNotShow;
        if (loadMore && !apiCalled) {
            if (lastIndex + INITIAL_OFFSET < channelIDSList.size()){
                OttCLog.e("loadMore",(lastIndex+INITIAL_OFFSET)+" == "+channelIDSList.size());

                startIndex = startIndex + INITIAL_OFFSET;
                lastIndex = lastIndex + INITIAL_OFFSET;
                OttCLog.e("loadMore1","Start - "+startIndex+" lastIndex "+lastIndex);
                PageNavigation(true, false);
            }else {
                OttCLog.e("loadMore",(channelIDSList.size())+" == "+channelIDSList.size());
                loadMore = false;

                startIndex = startIndex + INITIAL_OFFSET;
                lastIndex = channelIDSList.size();
                OttCLog.e("loadMore2","Start - "+startIndex+" lastIndex "+lastIndex);
                PageNavigation(true, false);
            }
        }
    }

    /**
     * When a genre preference exists but filterCode is empty, sets filterCode to "genreCode" and
     * reloads the content page. It returns an empty filter string in every case.
     */
    private String applyFilter() {
        if (PreferenceUtils.instance(mActivity).getStringPreference("fl_key_genres").length() > 0 && (filterCode == null || filterCode.isEmpty())) {
            filterCode = "genreCode";
            getContentPage(false, false);
        }
        return "";
    }

    /**
     * Builds the language part of the filter, such as "langCode:en,hi;". The source is, in order:
     * the logged user's languages, the stored preferred languages, or every content language
     * joined with a trailing comma. It returns "" when the SDK or the preference manager is
     * missing.
     */
    private String applyFilterLang() {
        String languageString = "";
        OttCLog.e("EPGFilterIss","applyFilterLang");
        OttSDK sdk = APIUtils.getOTTSdkInstance(mActivity);
        if (sdk != null && APIUtils.getPreferenceManager(mActivity) != null) {
            if (APIUtils.getPreferenceManager(mActivity).getLoggedUser() != null) {
                languageString = "langCode:" + APIUtils.getPreferenceManager(mActivity).getLoggedUser().getLanguages() + ";";
                OttCLog.e("EPGFilterIss"," > if "+languageString);
            } else {
                if (APIUtils.getPreferenceManager(mActivity).getPreferedMultiLanguages() != null && !APIUtils.getPreferenceManager(mActivity).getPreferedMultiLanguages().isEmpty()) {
                    languageString = "langCode:" + APIUtils.getPreferenceManager(mActivity).getPreferedMultiLanguages() + ";";
                } else {
                    String preferedLanguages = "";
                    if (APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages() != null && !APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages().isEmpty()) {
                        for (ContentLanguage language : APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages()) {
                            preferedLanguages += language.getCode() + ",";
                        }
                    }
                    // Example: content languages en and hi give "langCode:en,hi,;", and no
                    // languages give "langCode:;".
                    languageString = "langCode:" + preferedLanguages + ";";
                }
                OttCLog.e("EPGFilterIss"," > else "+languageString);
            }
        }
        return languageString;
    }

    /**
     * True only when the grid has focus and its column is the first one.
     */
    public boolean isFocusAtFirstColumn() {
        return epg != null && epg.getSelectColumnNew() == 0 && epg.hasFocus();
    }

    /**
     * Makes every laid-out category button focusable and moves focus to the selected one. If the
     * selected button is not laid out, focus goes to the first button. With no adapter, focus goes
     * to the language button. isFocusable is set so later rebinds keep the buttons focusable.
     */
    public void enableFocusCategoryItem() {
        iVHeaderBanner.setFocusable(false);
        iVHeaderBanner.setFocusableInTouchMode(false);
        isFocusable = true;
        try {
            if (categoriesRecyclerView != null) {
                if (categoriesAdapter == null) {
                    langButton.setFocusable(true);
                    langButton.requestFocus();
                } else {
                    // findViewHolderForAdapterPosition returns null for items that are off screen.
                    // Those items get their focusability from isFocusable when they are bound.
                    int itemCount = categoriesAdapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        RecyclerView.ViewHolder viewHolder = categoriesRecyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                        }
                        if (Constants.selectedCatPosition == i) {
                            if (viewHolder != null) {
                                iVHeaderBanner.setFocusable(false);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.requestFocus();
                            } else {
                                // the selected item is not laid out, fall back to the first one
                                iVHeaderBanner.setFocusable(false);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) Objects.requireNonNull(categoriesRecyclerView.findViewHolderForAdapterPosition(0))).mCategoryButton.requestFocus();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // focus changes are best effort; missing view holders are ignored
        }
    }

    /**
     * Same as enableFocusCategoryItem but leaves the banner's focusability untouched. Its fallback
     * looks up the selected position again, and when no holder exists, the exception from
     * requireNonNull is absorbed by the catch.
     */
    public void enableFocusCategoryItemDown() {
        isFocusable = true;
        try {
            if (categoriesRecyclerView != null) {
                if (categoriesAdapter == null) {
                    langButton.setFocusable(true);
                    langButton.requestFocus();
                } else {
                    int itemCount = categoriesAdapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        RecyclerView.ViewHolder viewHolder = categoriesRecyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                        }
                        if (Constants.selectedCatPosition == i) {
                            if (viewHolder != null) {
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.requestFocus();
                            } else {
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) Objects.requireNonNull(categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition))).mCategoryButton.requestFocus();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // focus changes are best effort; missing view holders are ignored
        }
    }

    /**
     * The parameters arrive as the grid's channel row and program column and are stored under
     * those names.
     */
    private void executeOnItemSelected(int dir, int row) {
        this.currentChannelPosition = dir;
        this.currentProgramPosition = row;
    }

    /**
     * Enables or disables focus on the MainActivity side menu. Enabling it also moves focus back
     * to its previously selected item.
     */
    private void setSliderFocusable(boolean focusable) {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setSliderMenuFocusable(focusable);
            if (focusable) ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
        }
    }

    /**
     * Gathers the category title (blank becomes "All"), the channel id and name, the network name
     * and the event fields, then sends one guide click analytics event.
     */
    private void trackTvGuideClickEvent(EpgEvent event) {
        String categoryTitle = "";
        if ((categoriesAdapter != null) && (categoriesAdapter.mCategoriesList != null) && (categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition) != null)) {
            categoryTitle = categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getTitle();
            if (categoryTitle.trim().length() == 0) categoryTitle = "All";
        }

        String channelId = "";
        Channel epgData = epg.checkEpgChannel(epg.getSelectRow());
        if (epgData != null) {
            if (epgData.getChannelId() != null)
                channelId = epgData.getChannelId();
        }

        String programType = event.getContentType();
        String channelName = "";
        if (epg.getSelectChannel() != null) {
            channelName = epg.getSelectChannel().getName();
        }

        String network = "";
        if (event.getNetworkInfo() != null && event.getNetworkInfo().getNetworkId() != null) {
            Networks selectedNetwork = NavigationUtils.getNetworkById(mActivity, event.getNetworkInfo().getNetworkId());
            if (selectedNetwork != null) {
                network = selectedNetwork.getName();
            }
        }

        AnalyticsUtils.getInstance().trackTvGuideClickEvents(mActivity, network, event.getLanguage(), eventName, categoryTitle, programType, channelName, event.getName(), event.getPayType(), channelId);
    }

    /**
     * Clears isFocusable and notifies the adapter, so every bound category button is rebound as
     * unfocusable. Each pass of the loop looks up the holder at the selected position only.
     */
    public void disableCategoryItemsFocus() {

        isFocusable = false;

        if (categoriesRecyclerView != null && categoriesAdapter != null) {
            for (int i = 0; i < categoriesAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition);
                OttCLog.d(TAG, "selectedCatPosition " + Constants.selectedCatPosition + "  " + categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition));
                if (viewHolder != null) {
                    ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(false);
                }
                categoriesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Key entry point called from outside the grid. It mirrors the grid listener's UP, digit and
     * LEFT handling, and on DOWN it passes loadMore to the grid so the grid knows whether more
     * rows can come.
     */
    public void onKeyUp(KeyEvent event) {

        if (isAPIRequested) return;

        this.isForwardClicked = false;
        this.isRewindClicked = false;
        epg.fastScrollIndex = -1;

        this.direction = event.getKeyCode();
        if (direction == KeyEvent.KEYCODE_DPAD_UP) {
            datesRecyclerView.setFocusable(false);
            categoriesRecyclerView.setFocusable(false);

            if (currentChannelPosition == 0) {
                epg.setFocusable(false);
                epg.setSelected(false);
                epg.setShowSelection(false);
                epg.notifyDataChange();

                enableFocusCategoryItem();
            }

            if (isCatagoriesEmpty && epg.getSelectRow() == 1) {
                epg.setFocusable(false);
                epg.setSelected(false);
                epg.setShowSelection(false);
                epg.notifyDataChange();
            }
            if (iVVoiceSearch != null) {
                iVVoiceSearch.setFocusable(false);
                iVVoiceSearch.setFocusableInTouchMode(false);
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            OttCLog.e(TAG, "epg.getSelectRow()  " + epg.getSelectRow());
            if (isKeyCodeANumber(event.getKeyCode())) {
                handleRemoteKey(event);
                return;
            }

            if (isCatagoriesEmpty) {
                epg.setFocusable(true);
                epg.setSelected(true);
                epg.setShowSelection(true);
                epg.notifyDataChange();
            }

            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (currentProgramPosition == 0) {
                    epg.setFocusable(false);
                    epg.setSelected(false);
                    epg.setShowSelection(false);
                    epg.notifyDataChange();
                    setSliderFocusable(true);
                } else {
                    setSliderFocusable(false);
                }
            }

            if (direction == KeyEvent.KEYCODE_DPAD_DOWN) {
                epg.setLoadMore(loadMore);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentTransaction.remove(remoteKeyFragment);
        FirebaseCrashlytics.getInstance().log("SliderFragment > onDestroyView");
    }

    /**
     * Caches the logged user as JSON and their languages, which applyFilterLang reads when it
     * builds the channel filter. Failures leave the cached values unchanged.
     */
    private void requestUserInfo() {
        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object o) {
                if (isAdded()) {
                    User user = (User) o;
                    APIUtils.getPreferenceManager(mActivity).setLoggedInUser(new Gson().toJson(user));
                    APIUtils.getPreferenceManager(mActivity).setPreferedMultiLanguages(user.getLanguages());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                isAdded();
            }
        });
    }

    /**
     * Installs an adapter over mEpgChannelList for the EPGForTV path, or only notifies the grid
     * when setReset is false, then restores focus after a short delay. Out-of-range events come
     * back as a placeholder, and events of rows with null lists come back as null.
     */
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
                    return mEpgChannelList.get(channelPosition).getEventList().size();
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    return 0;
                }
            }

            @Override
            public EpgEvent getEvent(int channelPosition, int eventPosition) {
                EpgEvent epgEvent = null;
                try {
                    epgEvent = mEpgChannelList.get(channelPosition).getEventList().get(eventPosition);
                } catch (IndexOutOfBoundsException e) {
                    // Create an Event That is 'Not Available'
                    epgEvent = createDummyEPGEvent();
                } catch (NullPointerException e) {
                    epgEvent = null;
                }

                return epgEvent;
            }

            // Drops events of the first row that end at or before the grid's landing time.
            // Example: events ending at 10:00, 10:30 and 11:00 with landing at 10:30 leave only
            // the 11:00 event. The list is reversed so the loop from the end visits the earliest
            // events first, then reversed back.
            @Override
            public void removeFirstEvent() {
                if (mEpgChannelList == null || mEpgChannelList.isEmpty()) {
                    return;
                }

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
        // setReset re-creates the grid state with the new adapter. Otherwise existing rows are
        // redrawn in place, keeping the selection.
        epg.setTodaySelected(selectedDatesPosition == todaySelectedTabIndex);
        epg.setStartTime(startDayTime);
        epg.setCurrentTimeMillis(DateHelper.getInstance().getCurrentLocalTime());
        if (setReset) {
            epg.reset();
            epg.setAdapter(mEpgAdapter);
        } else {
            epg.notifyDataChange();
        }
        epg.setVisibility(View.VISIBLE);
        // The 10 ms delay lets the grid lay out before focus moves. On today, focus goes to the
        // live program. On another day, it goes to the current clock time of that day.
        new Handler().postDelayed(() -> {
            if (setReset) {
                if (selectedDatesPosition == todaySelectedTabIndex) {
                    requestFocusToCurrentLive();
                } else {
                    epg.setShowSelection(true);
                    epg.setFocusable(true);
                    epg.requestFocus();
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
            // After a restore, input stays blocked for one second while focus returns to the live
            // program, unless the category row holds focus.
            if(isRestored) {
                restrictBackgroundActions(true);
                OttCLog.e("fragmentPageLoaded","true NewEpgFragment");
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
        if (!isAPIRequested) {
            showProgress(false);
        }
        requestFocusItems();
        if (mEpgChannelList != null && mEpgChannelList.size() > 0 && noEpg_textView != null) {
            noEpg_textView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the given day with its time set to hour:minute:00.000 in the default time zone.
     * Example: a start at midnight tomorrow with 14:05 gives tomorrow at 14:05.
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
        // Resets paging and rows, reads server time, then requests the channel list for the
        // selected category and languages. Success hands the first window to PageNavigation. A 404
        // on an initial load retries with fallback category positions, up to two times.
        showProgress(true);
        if(epg != null) {
            epg.setVisibility(View.INVISIBLE);
        }
        if (instanceOttSDK == null)
            instanceOttSDK = OttSDK.getInstance();
        if (mMediaManager == null)
            mMediaManager = instanceOttSDK.getMediaManager();
        startIndex = 0;
        lastIndex = INITIAL_OFFSET;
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
        mMediaManager
                .getDateTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
                    @Override
                    public void onSuccess(String mDate) {

                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing())
                            return;
                        // Server time is stored only when the default zone has an id. DateHelper
                        // then serves it as the grid's current time.
                        String id = TimeZone.getDefault().getID();
                        if (id != null) {
                            DateHelper.getInstance().setCurrentLocalTime(mDate);
                            if (preferenceUtils == null){
                                preferenceUtils = PreferenceUtils.instance(mActivity);
                            }
                            preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", id);
                        }

                        // The channel list cached on the activity serves as mEPGUserChannels until
                        // this response replaces it.
                        if(getActivity() != null && getActivity() instanceof MainActivity)
                            mEPGUserChannels = ((MainActivity) getActivity()).getSavedEPGChannelsList();

                        String titleLang;
                        // Once the first preferred fetch has failed, the second filter entry, if
                        // any, is used. With no filter list, the language is "all". With no match in
                        // filter 0, the position stays 0.
                        if (filterStringList != null) {
                            if (firstPreFailed && filterStringList.length > 1) {
                                titleLang = filterStringList[1];
                            } else {
                                titleLang = filterStringList[0];
                            }
                        } else {
                            titleLang = "all";
                        }

                        // Index of titleLang among the category codes, 0 when none matches.
                        // Example: items [all, news, sports] with titleLang "news" give 1. It is
                        // used only when a 404 retries.
                        int selectedLangPosition = 0;
                        for (int i = 0; i < contentPage.getFilters().get(0).getFilterItems().size(); i++) {
                            Filter.FilterItem filterItem = contentPage.getFilters().get(0).getFilterItems().get(i);
                            if (filterItem.getCode().equalsIgnoreCase(titleLang)) {
                                selectedLangPosition = i;
                                break;
                            }
                        }

                        // Example filter: "genreCode:news;langCode:en;". It is never blank because
                        // of the prefix, so the null conversion below does not trigger.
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

                                                // The Today tab supplies the day bounds and the
                                                // string times used for later requests. The grid
                                                // also receives the first tab's bounds.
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
                                            // The ids are rebuilt from this response, so the
                                            // paging window always slices the latest list.
                                            channelIDSList = new ArrayList<>();

                                            if (mChannelData != null) {
                                                for (int j = 0; j < mChannelData.size(); j++) {

                                                    channelIDSList.add(mChannelData.get(j).getId());

                                                }
                                            }
                                            if (mChannelData != null) {
                                                // The answer replaces the channels, as it does their ids above: a reload asked
                                                // while the first load is in flight (a resume after sign-up) would append twice.
                                                mEpgChannelList.clear();
                                                prepareChannelData(mChannelData);
                                                isUserPrefDataFetched = true;
                                                // isinit becomes the default-focus flag for the
                                                // first window's programs.
                                                PageNavigation(false, isinit);
                                            } else {
                                                showEmptyPage();
                                            }
                                            return;
                                        }
                                    }
                                    mEPGUserChannels = null;
                                    showEmptyPage();
                                }else {
                                    showEmptyPage();
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error mErrorMsg) {
                                // Example on an initial load: the first 404 selects the position
                                // of filterStringList[0] and rebinds, which now reads index 1. The
                                // second 404 selects that position and rebinds. The third shows
                                // the empty page, which also clears both flags.
                                if (mErrorMsg.getCode().intValue() == 404) {
                                    if (!genreClicked) {
                                        if (isinit) {
                                            if (!firstPreFailed) {
                                                firstPreFailed = true;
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
     * Appends one Channel per channel data entry to mEpgChannelList, in order. The image comes
     * from subtitle 3 as an absolute path, then from the image URL. When subtitle 3 is blank and
     * no image URL exists, "" is set.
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
            // When a target is present, its page attributes are read without a null check for the
            // remote channel id.
            if(mData.getTarget() != null && mData.getTarget().getPageAttributes().getRemoteChannelId()!= null){
                mChannel.setRemoteChannelId(mData.getTarget().getPageAttributes().getRemoteChannelId());
            }else {
                mChannel.setRemoteChannelId("");
            }
            try {
                // A null id throws inside toString, and the catch leaves the channel id unset.
                mChannel.setChannelId(mData.getId().toString());

            } catch (Exception e){

            }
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

    /**
     * Returns the current time truncated to the minute by formatting and parsing it. Example:
     * 14:05:37.250 becomes 14:05:00.000.
     */
    public long getStartLocalTime() {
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

    /**
     * Returns the truncated current time plus the configured program duration in hours, or plus 4
     * hours. Example: 14:05 with no config gives 18:05.
     */
    public long getEndLocalTime() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm");

        String formatedStartTime = format.format(new Date());
        Date date = null;
        try {
            date = format.parse(formatedStartTime);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);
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

    /**
     * In the recently-watched category, replaces ChannelIDs with every stored channel id in
     * history order. Null ids are skipped: 12, null, 7 gives "12,7". A null in the last position
     * leaves a trailing comma, as in "12,7,".
     */
    private void changeChannelIDs() {

        if (categoriesAdapter != null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
            List mChannels = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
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
                        ChannelIDs = ChannelIDs + id;
                        if (i != size - 1) {
                            ChannelIDs = ChannelIDs + ",";
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests programs for ChannelIDs from the current minute to the configured end, stores them
     * per channel, picks device banners, then builds the rows. The flags are set and checked
     * together, so prepareChildEvents runs on every response with a data list. A failure shows the
     * empty message and a toast with the error code.
     */
    private void requestEPGProgramsData(final boolean giveFocusAtDefault) {
        OttCLog.d("DEBUG", "requestEPGProgramsData");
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
                    // A null data list skips the build, and the grid keeps its previous state.
                    if(programsData!=null) {
                        int size = programsData.size();
                        for (int index = 0; index < size; index++) {
                            EPGProgramsData.ProgramData epgProgramData = programsData.get(index);
                            if(epgProgramData!=null) {
                                // the first program must not start before the grid's landing time
                                if (epgProgramData.getPrograms() != null && !epgProgramData.getPrograms().isEmpty()
                                        && Long.parseLong(epgProgramData.getPrograms().get(0).getTarget().getPageAttributes().getStartTime()) < epg.getLandingTimeMillis()) {
                                    epgProgramData.getPrograms().get(0).getTarget().getPageAttributes().setStartTime(String.valueOf(epg.getLandingTimeMillis()));
                                }
                                mChannelProgramsMap.put("" + epgProgramData.getChannelId(), epgProgramData.getPrograms());
                                if(epgProgramData.getBanners()!=null && epgProgramData.getBanners().size()>0) {
                                    for (int bannerIndex = 0; bannerIndex < epgProgramData.getBanners().size(); bannerIndex++) {
                                        // Fire TV devices take the banner with id "fire_tv", and
                                        // other devices take "android_Tv". A later matching banner
                                        // replaces an earlier one for the same channel.
                                        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
                                            if (epgProgramData.getBanners().get(bannerIndex).getId().equalsIgnoreCase("fire_tv")) {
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
     * Older program request over the Today range. It builds rows only when isUserPrefDataFetched
     * is already true, without clamping start times or reading banners.
     */
    private void requestEPGProgramsDataold(List<EPGUserChannels.ChannelData> epgUserChannels){
        OttCLog.d("DEBUG", "requestEPGProgramsData");
        if (epgUserChannels != null && epgUserChannels.size() > 0) {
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

    /**
     * In an enabled recently-watched category, merges programs into every row. Otherwise it merges
     * only the rows of the current window. Both paths then install a fresh grid adapter.
     */
    private void prepareChildEvents(boolean giveFocusAtDefault) {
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
                // Example: 25 ids with window [10,20) processes rows 10 to 19. With 8 ids it
                // processes rows startIndex to 7.
                int lastChannel = channelIDSList.size() > INITIAL_OFFSET ? lastIndex : channelIDSList.size();
                for (int channelPosition = startIndex; channelPosition < lastChannel; channelPosition++) {
                    Channel channel = mEpgChannelList.get(channelPosition);
                    if (channel != null && mChannelProgramsMap.containsKey(channel.getChannelId())) {
                        // 21 matches KeyEvent.KEYCODE_DPAD_LEFT, which makes
                        // addChildEventsToChannel put the new events before any existing ones.
                        addChildEventsToChannel(mChannelProgramsMap.get(channel.getChannelId()), channel, channelPosition, 21
                        );
                    }
                }
            }
            updateDataonEPGGrid(giveFocusAtDefault);
        }
    }

    /**
     * Merges programs into the rows of the current window, then installs a new grid adapter.
     */
    private void updateDataNonRec(int position, boolean giveFocusAtDefault) {
            if (mEpgChannelList != null && mEpgChannelList.size() > 0) {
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

    /**
     * Merges programs into every row, then installs a new grid adapter.
     */
    private void updateData(int position, boolean giveFocusAtDefault){
        PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
        if(mEpgChannelList!=null) {
            int size = mEpgChannelList.size();
            if (size > 0) {
                int lastChannel = size;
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

        /**
         * Makes the grid focusable with a visible selection and gives it focus.
         */
        public void requestFocus() {
            if (epg != null) {
                epg.setFocusable(true);
                epg.setShowSelection(true);
                epg.requestFocus();
            }
        }

    /**
     * Installs a new adapter over mEpgChannelList, also after load-more, so the grid re-reads
     * every row. It selects row 0 when asked, shows the empty page when there are no rows, and
     * clears focus from the activity's other items.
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
                try {
                    return mEpgChannelList.get(channelIndex).getEventList().size();
                } catch (IndexOutOfBoundsException e) {
                } catch (NullPointerException e) {
                }

                return 0;
            }

            @Override
            public EpgEvent getEvent(int channelIndex, int eventIndex) {
                try {
                    return mEpgChannelList.get(channelIndex).getEventList().get(eventIndex);
                } catch (IndexOutOfBoundsException e) {
                    return createDummyEPGEvent();
                } catch (NullPointerException e) {
                }
                return null;
            }

            // Same result as the removeFirstEvent in updateDataonEPG, with the stop condition
            // written into the loop header.
            @Override
            public void removeFirstEvent() {
                int index = mEpgChannelList.get(0).getEventList().size();

                Collections.reverse(mEpgChannelList.get(0).getEventList());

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
        // The progress indicator is hidden whether or not a request is pending.
        showProgress(false);
        if(giveFocusAtDefault) {
            requestFocus();
            giveFocusSelectedItem();
        }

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

    /**
     * Replaces the selected row's events with the first channel entry's programs. An empty parse
     * leaves the row unchanged, and any exception is swallowed.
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
     * Same as updateChannelData for the programs-data model.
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
     * Converts programs into events, inserting a "Program not Available" filler wherever a program
     * starts after the previous one ends. Each field is read in its own try, so a missing field
     * drops only that field.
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

                // Programs whose id is in the grid's user preference map are marked as recording.
                if(child.getId()!=null && epg.mUserPreferencesMap.containsKey(""+child.getId())){
                    program.setRecording(true);
                }

                // fill a gap after the previous event with a placeholder and handle this program again
                if (event != null && event.getEndTime() < programStartTime) {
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

    /**
     * Fetches programs for one channel, or for every id in ChannelIDs, over the given range. One
     * channel replaces that row. All channels merge by index through updateEPGData2.
     * mEPGUserChannels must be set before this is called.
     */
    private void requestEPGPreviosorNextData2(String startTime, String endTime, final String channelId) {
        showProgress(true);
        List<EPGUserChannels.ChannelData> userChannels = mEPGUserChannels.getData();
        if (userChannels != null && userChannels.size() > 0) {
            if (instanceOttSDK == null)
                instanceOttSDK = OttSDK.getInstance();
            if (mMediaManager == null)
                mMediaManager = instanceOttSDK.getMediaManager();
            isNextPrevDataFetched = false;
            // Setting this first means the success path hides the progress indicator.
            isUserPrefDataFetched = true;
            mMediaManager.getEPGPrograms(channelId == null ? ChannelIDs : channelId, "" + startTime, "" + endTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {

                @Override
                public void onSuccess(EPGProgramsData EPGPrograms) {
                    if (EPGPrograms != null && EPGPrograms.getData() != null) {
                        List<EPGProgramsData.ProgramData> programsData = EPGPrograms.getData();
                        if (!programsData.equals("[]") && programsData.size() > 0) {
                            try {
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
                        } else {
                            showProgress(false);
                        }
                    } else {
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    showProgress(false);
                    Toast.makeText(getActivity(),"program fetch failed "+error.getCode()+" "+error.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Merges the entry at index i into row i, in the direction of the last key: 21 prepends,
     * anything else appends. More entries than rows would index past mEpgChannelList.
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

    /**
     * When start, end and channel are all null, loads the first page of the EPGForTV listing and
     * merges it by index. Any other call goes to requestEPGPreviosorNextData2.
     */
    private void requestEPGPreviosorNextData(String startTime, String endTime,String channelId){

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

    /**
     * Gives focus to the language button, for example when the selected day has no programs.
     */
    private void enableFilterFocus() {
        langButton.setFocusable(true);
        langButton.requestFocus();
    }

    /**
     * Rebuilds the category adapter from the first filter and chooses the data path for the
     * selected category. An enabled recently-watched category uses stored history, and every other
     * case requests the channel list. With no filter items, the row is hidden and nothing is
     * requested. Input is re-enabled at the end.
     */
    private void bindCategoriesUI(boolean keyPressRequest, boolean isUIcreated2) {
        if (contentPage != null && contentPage.getFilters() != null &&
                contentPage.getFilters().size() > 0 && contentPage.getFilters().get(0) != null &&
                contentPage.getFilters().get(0).getFilterItems() != null &&
                contentPage.getFilters().get(0).getFilterItems().size() > 0) {
            categoriesAdapter = new CategoriesRecyclerViewAdapter(contentPage.getFilters().get(0).getFilterItems());
            categoriesRecyclerView.setAdapter(categoriesAdapter);
            isCatagoriesEmpty = false;
            categoriesRecyclerView.setVisibility(View.VISIBLE);
            // On a category click, the list is redrawn and scrolled to the selected item so the
            // highlight stays visible.
            if (isUIcreated2) {

                categoriesAdapter.notifyDataSetChanged();
                if (categoriesRecyclerView.getLayoutManager() != null) {
                    categoriesRecyclerView.getLayoutManager().scrollToPosition(Constants.selectedCatPosition);
                }
            }
            try{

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
        restrictBackgroundActions(false);
    }

    /**
     * When the request is key-driven and the first category is recently watched, builds rows from
     * the stored history and fetches their programs with default focus. An empty history shows the
     * empty page. Any other case requests the full channel list.
     */
    private void callRecentlyWatedWhenItIsFirstPosition(boolean keyPressRequest) {

        if( keyPressRequest && filterCode.equalsIgnoreCase( Constants.recentlyWatchedCode ) ) {


            List temp = new ArrayList<>();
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
                if (mEpgChannelList != null) {
                    mEpgChannelList.clear();
                } else {
                    mEpgChannelList = new ArrayList<>();
                }
                restrictBackgroundActions(false);
                prepareChannelData( PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") );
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
        pagePosition=0;
        getContentPage(false, false);
    }

    /**
     * Returns focus to the grid, or to the retry button while the error layout is showing.
     */
    public void resetEpg(){
        requestFocusItems();
    }

    /**
     * Takes focus and selection off the grid and hands them to the side slider.
     */
    public void removeFoucsToEPG() {
        epg.setFocusable(false);
        epg.setSelected(false);
        epg.setShowSelection(false);
        epg.notifyDataChange();
        setSliderFocusable(true);
    }

    /**
     * Requests one page of the EPGForTV listing for the selected genre and languages. apiCalled
     * prevents overlap. On success it advances pagePosition, clears rows when isPreLoad, and
     * builds rows. On failure it shows the error layout, whose retry reaches onRetryClicked.
     */
    private void requestEPGforDate(boolean isPreLoad, int dayOffset, String startDate, String endDate){

        if(!isLoaderNeedNotShow)
            isLoaderNeedNotShow=false;

        if(!apiCalled) {
            apiCalled = true;

            String langCode=null;
            if(filterStringList !=null) {

                if (firstPreFailed) {
                    langCode = filterStringList[1];
                } else {
                    langCode = filterStringList[0];
                }
            }else{
                langCode="all";
            }

            // The genre position comes from langCode's match, unless a category other than the
            // first is selected. Example: selectedCatPosition 3 always uses item 3.
            int selectedGenrePos =0;

            for(int i=0; i< contentPage.getFilters().get(0).getFilterItems().size(); i++){
                if(contentPage.getFilters().get(0).getFilterItems().get(i).getCode().equalsIgnoreCase(langCode)){
                    selectedGenrePos =i;
                    break;
                }
            }

            if(Constants.selectedCatPosition!=0){
                selectedGenrePos=Constants.selectedCatPosition;
            }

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
                            if (mEpgChannelList != null) {
                                mEpgChannelList.clear();
                            } else {
                                mEpgChannelList = new ArrayList<>();
                            }
                        }
                        List<EPGForTV.EPGData> epgData;
                        // A preload with no data shows the no-information message and moves focus
                        // to the filters and categories.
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

    /**
     * Half a second after a next/previous fetch, moves the grid column to the scroll position
     * computed for the held forward or rewind action, then clears fastScrollIndex. 90 is passed
     * for forward and 89 for rewind.
     */
    private void FinishDayScroll() {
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
            epg.fastScrollIndex = -1;
        }, 500);
    }

    /**
     * Merges the EPGForTV entry at index i into row i. The value 20 is not 21, so events are
     * appended after the row's existing ones.
     */
    private void updateEPGData(List<EPGForTV.EPGData> data) {
        for(int i =0; i<data.size(); i++){
            Channel _channel = mEpgChannelList.get(i);
            addChildEventsToChannel(data.get(i), _channel, 20);
        }
        epg.notifyDataChange();
    }


    /**
     * Converts programs into events for one channel: banner flags, a template, recording state and
     * gap fillers. It then merges them into the channel, prepending when direction is 21 and
     * appending otherwise. An empty list merges 30-minute placeholders covering the Today range.
     */
    private void addChildEventsToChannel(List<EPGProgramsData.Program> listProgramData, Channel channel, int position, int direction){
        List<EpgEvent> listEvent = new ArrayList<>();
        int totalSize=listProgramData.size();

        EpgProgram oldEvent=null;

        if(totalSize>0) {


            for (int i = 0; i < totalSize; i++) {
                EPGProgramsData.Program program = listProgramData.get(i);
                EpgProgram eventData = new EpgProgram();

                EPGProgramsData.ProgramDisplay display = program.getDisplay();

                // A program is a banner only when its channel has a banner image for this device
                // and the program metadata carries the flag. Otherwise the flag is the string
                // "false".
                if(listProgramData!=null && listProgramData.get(i)!=null && listProgramData.get(i).getMetadata()!=null &&
                        mChannelBannersMap.get(channel.getChannelId())!=null &&
                        listProgramData.get(i).getMetadata().getIsChannelBanner()!=null){

                    eventData.setIsChannelBanner(listProgramData.get(i).getMetadata().getIsChannelBanner());
                    eventData.setBannerImage(mChannelBannersMap.get(channel.getChannelId()));

                }else{

                    eventData.setIsChannelBanner("false");
                }


                eventData.setmName(display.getTitle());
                eventData.setImageUrl(display.getImageUrl());

                EPGProgramsData.ProgramTarget target = program.getTarget();
                eventData.setTargetPath(target.getPath());


                EPGProgramsData.ProgramPageAttributes programPageAttributes = target.getPageAttributes();

                if (programPageAttributes != null && programPageAttributes.getContentType() != null) {
                    eventData.setContentType(programPageAttributes.getContentType());
                }

                try {
                    // The first program's template also becomes the fragment's templateCode, which
                    // the click handler reads.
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
                        endTime = Long.parseLong(programStartTime.getValue());
                        eventData.setmStartTime(endTime);
                    }
                    if(programEndTime != null && programEndTime.getValue() != null) {
                        eventData.setmEndTime(Long.parseLong(programEndTime.getValue()));
                    }
                }




                if(epg.mUserPreferencesMap.containsKey(""+program.getId())){

                    eventData.setRecording(true);
                }


                // fill a gap between programs with a placeholder, then handle the current program again
                if(oldEvent!=null && oldEvent.getEndTime()<endTime){
                    // Example: the previous event ends at 9:00 and this one starts at 9:30. The
                    // 9:00 to 9:30 filler becomes oldEvent, and i-- repeats this program, which
                    // then starts at the filler's end and is added.
                    EpgProgram newevent =new EpgProgram();
                    newevent.setmName("Program not Available");
                    newevent.setmStartTime(oldEvent.getEndTime());
                    newevent.setmEndTime(endTime);
                    oldEvent=newevent;
                    listEvent.add(newevent);

                    i--;

                }else{
                    listEvent.add(eventData);
                    oldEvent=eventData;

                }
            }
        }else{
            try {
                // With Today bounds of 0 and 0, a single zero-length placeholder is produced.
                createDummyEPGEvent(listEvent, startDayTime, endDayTime);
            }catch (Exception e){

            }
        }


        // When prepending, the new list's last event is dropped if it starts at the same time as
        // the row's current first event, so the boundary program is not shown twice.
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
            if(channel.getEventList() != null){
                // When appending, the new list's first event is dropped if it starts at the same
                // time as the row's current last event.
                if(channel.getEventList().size()>0 && listEvent.size()>0 &&
                        channel.getEventList().get(channel.getEventList().size()-1).getStartTime() == listEvent.get(0).getStartTime() ){
                    listEvent.remove(0);
                }
                channel.getEventList().addAll(listEvent);
            }else{
                channel.addEvent(listEvent);
            }

        }

        // The same channel object is put back at its index, so the row count stays the same.
        if( mEpgChannelList != null && mEpgChannelList.size()>position){
            mEpgChannelList.remove(position);
            mEpgChannelList.add(position, channel);
        }
    }

    /**
     * Converts EPGForTV programs into events for one channel, reading start, end, recording and
     * overlay markers, network, content type and live flag. The position argument acts as the
     * merge direction: 21 prepends and other values append.
     */
    private void addChildEventsToChannel(EPGForTV.EPGData channel, Channel mChannel, int position) {
        List<EpgEvent> eventList = new ArrayList<>();
        final List<EPGForTV.EPGProgram> programList = channel.getPrograms();
        EpgProgram previousProgram;
        long newEventStartTime;
        int len = programList.size();
        if (len > 0) {
            previousProgram = null;
            for (int i = 0; i < len; i++) {
                EPGForTV.EPGProgram newEvent = programList.get(i);
                EpgProgram newEvent1 = new EpgProgram();
                EPGForTV.PosterDisplay mPosterDisplay = newEvent.getDisplay();

                if (mPosterDisplay.getMarkers() != null) {
                    newEventStartTime = 0;
                    for (EPGForTV.PosterDisplay.Marker marker : mPosterDisplay.getMarkers()) {
                        try {
                            // A marker value that is not a number leaves that time at its default,
                            // and the other markers are still read.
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
                                    // The "Subscribe" and "SignIn" special markers turn on the
                                    // overlay.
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
                    newEvent1.setNetworkInfo(newEvent.getmNetworkInfo().get(0));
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
                    if (i == 0)
                        templateCode = newEvent.getTemplate();
                    newEvent1.setTemplate(newEvent.getTemplate());
                } catch (Exception ignored) {

                }

                // A gap between two programs is filled with a placeholder, then the current program is taken again
                if (previousProgram!=null&&previousProgram.getEndTime() < newEventStartTime) {
                    EpgProgram newEvent2 = new EpgProgram();
                    newEvent2.setmName("Program not available");
                    newEvent2.setDummy(true);
                    newEvent2.setmStartTime(previousProgram.getEndTime());
                    newEvent2.setmEndTime(newEventStartTime);
                    newEvent1 = newEvent2;
                    i--;
                }
                previousProgram = newEvent1;
                eventList.add(previousProgram);
            }
        } else {
            // With no programs and no Today start, mins is taken as the minute within the hour
            // counted from the epoch. Up to 30 moves startDayTime back to about the hour, and
            // above 30 to about the half hour, less the secs term. The end defaults to 24 hours
            // later.
            try {
                if (startDayTime == 0) {
                    long currentTime = System.currentTimeMillis();
                    long diffMins = (currentTime / 1000) / 60;
                    long mins = diffMins % 60;
                    long currentSeconds = (currentTime - (diffMins * 60 * 1000) - (mins * 60 * 1000)) / 1000 / 60;
                    long secs = currentSeconds % 60;
                    if (mins < 0) mins = mins * -1;
                    if (secs < 0) secs = secs * -1;
                    if (mins <= 30) {
                        startDayTime = currentTime - (mins * 60 * 1000) - (secs * 1000);
                    } else {
                        startDayTime = currentTime - (mins * 60 * 1000) + (30 * 60 * 1000) - (secs * 1000);
                    }
                }
                if (endDayTime == 0) {
                    endDayTime = startDayTime + (24 * 60 * 60 * 1000);
                }
                createDummyEPGEvent(eventList, startDayTime, endDayTime);
            } catch (Exception e) {
            }
        }
        // Same duplicate-boundary rule as in the other overload: 21 prepends and drops a repeated
        // last event, anything else appends and drops a repeated first event.
        if (position == 21) {
            if (mChannel.getEventList() != null) {
                if (mChannel.getEventList().size() > 0 && eventList.size() > 0) {
                    long eventStartTime = mChannel.getEventList().get(0).getStartTime();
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
                if (mChannel.getEventList().size() > 0 && eventList.size() > 0) {
                    long eventStartTime = mChannel.getEventList().get(mChannel.getEventList().size() - 1).getStartTime();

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
     * Builds one Channel per EPGForTV entry, with its events prepended, appends the channels to
     * mEpgChannelList, then updates the grid. allChlError becomes updateDataonEPG's reset flag.
     */
    private void prepareEPGData(boolean allChlError, List<EPGForTV.EPGData> mChannels) {
        for (EPGForTV.EPGData epgData : mChannels) {
            final EPGForTV.EPGChannel epgChannel = epgData.getChannel();
            final EPGForTV.PosterDisplayChannel posterDisplayChannel = epgChannel.getDisplay();
            Channel mChannel = new Channel();
            try {
                // The metadata id is used first and is replaced by subtitle 3 when that is
                // present. Errors leave the values set so far.
                mChannel.setChannelId(epgChannel.getMetadata().getId().getValue());
                if (posterDisplayChannel != null) {
                    if (posterDisplayChannel.getSubtitle3() != null)
                        mChannel.setChannelId(posterDisplayChannel.getSubtitle3());
                    mChannel.setName(posterDisplayChannel.getTitle());
                }
            } catch (Exception ex) {
            }

            if (mChannelImagePath == null || mChannelImagePath.equalsIgnoreCase("")) {
                String channelImage = mMediaManager.getImageAbsolutePath(posterDisplayChannel.getImageUrl());
                mChannel.setChannelImageUrl(channelImage.trim());
            } else {
                // With an image path prefix, the second comma-separated part of the image name is
                // appended to it, or the only part when there is just one. Example: "a.png,b.png"
                // with prefix P gives "Pb.png". An empty image name sets no image.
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
     * Parses EPGForTV programs into events with the same gap-filler rule as the overloads above.
     * Each field is guarded separately so a malformed program still yields an event.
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
                if (previousProgram!=null&&previousProgram.getEndTime() < newEventStartTime) {
                    EpgProgram newEvent2 = new EpgProgram();
                    newEvent2.setmName("Program not Available");
                    newEvent2.setmStartTime(previousProgram.getEndTime());
                    newEvent2.setmEndTime(newEventStartTime);
                    newEvent1 = newEvent2;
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

    /**
     * Reloads the channel list from the first window with default focus.
     */
    public void reload() {
        requestChannelsData(true);
    }

    /**
     * Jumps the selection to the live program, unless the grid's go-live control is showing.
     */
    public void requestFocusToCurrentLive() {
        if (epg == null) return;
        if (epg.isGoliveVisible()) return;
        epg.setShowSelection(true);
        epg.setFocusable(true);
        epg.requestFocus();
        epg.goLive();
        epg.notifyDataChange();
    }

    /**
     * Selects the first program of the first row and gives the grid focus.
     */
    public void requestFocusToFirstPosition() {
        if (epg == null) return;
        epg.setSelection(0, 0);
        epg.setShowSelection(true);
        epg.setFocusable(true);
        epg.requestFocus();
        epg.notifyDataChange();
    }

    /**
     * Shows or hides the root view. It does nothing before the view exists.
     */
    public void hideShowFragment(boolean isVisible) {
        if (view == null) {
            return;
        }
        if (isVisible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up the template bean for templateCode, ignoring case, in the shared template map.
     * Exceptions are swallowed.
     */
    private void fetchTamplate(final OttSDK ottSDK) {
        try {
            if (Constants.mCommonTemplateHashMap.size() >= 0) {
                for (Map.Entry<String, TVGuideBean> stringObjectEntry : Constants.mCommonTemplateHashMap.entrySet()) {
                    if (stringObjectEntry.getKey().equalsIgnoreCase(templateCode)) {
                        mTVGuideBean = stringObjectEntry.getValue();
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
     * Placeholder returned when the adapter is asked for an event index past a row's list. It
     * covers the Today range, because both time fields start as "" and are assigned only from
     * Long.toString, so they are never null.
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
     * Fills eventList with 30-minute placeholders from start to end, shortening the last one.
     * Example: 10:00 to 11:10 gives 10:00 to 10:30, 10:30 to 11:00 and 11:00 to 11:10. A start
     * after the end adds nothing.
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

    /**
     * True while the base progress indicator is showing.
     */
    public boolean isEPGLoading() {
        return isProgressShowing();
    }

    public boolean isEPGAPICalled() {
        return isAPIRequested;
    }

    public boolean isEmptyTextViewShowing() {
        return noEpg_textView != null && noEpg_textView.getVisibility() == View.VISIBLE;
    }

    /**
     * The retry from the error layout restarts paging and reloads the channel list.
     */
    @Override
    public void onRetryClicked() {
        pagePosition = 0;
        requestChannelsData(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops restore-focus logic from running in a later instance's
        // lifecycle.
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
     * Disables or re-enables the category row and the grid as a pair, to block input while work is
     * pending. Callers that pass true are expected to pass false when the work finishes.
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
     * Same as restrictBackgroundActions, and also gives the grid focus in both cases.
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


    /**
     * Returns the event name plus the selected category button's text, such as
     * "FS_liveTV_menu-News". It returns "" when that button is not laid out.
     */
    private String getSource() {
        String sourWithScreen;
        if (categoriesRecyclerView != null && categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition) != null && ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition)).mCategoryButton.getText() != null) {
            sourWithScreen = eventName + "-" + ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition)).mCategoryButton.getText().toString();
        } else {
            sourWithScreen = "";
        }
        return sourWithScreen;
    }

    /**
     * True when any child of the category list holds focus. The list must have an adapter, because
     * its item count is read for the log line.
     */
    public boolean isCategoryRecyclerViewFocused() {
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

    /**
     * Shows the empty message, resets the 404 retry flags, clears the cached channel list, and
     * hands focus to the categories 100 ms later so the message is laid out first. The
     * FragmentListener host is then notified.
     */
    private void showEmptyPage() {
        firstPreFailed = false;
        secPreFailed = false;
        setSliderFocusable(false);
        mEPGUserChannels = null;
        if (noEpg_textView != null) {
            noEpg_textView.setVisibility(View.VISIBLE);
            new Handler()
                    .postDelayed(
                            () -> {
                                enableFocusCategoryItem();
                            },
                            100);
        }
        showProgress(false);
        try {
            epg.setFocusable(false);
            ((FragmentListener) onFragmentListener()).onFragmentCallBack();
        } catch (Exception e) {
        }
    }

	/**
	 * Returns 0 when the grid reports 0, and -1 for any other value.
	 */
	public int isFirstProgram() {
		return epg.isFirstProgram() ==0 ?0:-1;
	}
	/**
	 * Returns false, so onResume reloads only through the reload preference.
	 */
	private boolean refreshData() {
		return false;
	}

	/**
	 * True when the selection is on the first program of the first row.
	 */
	public boolean isZeroChannelProgram() {
		return currentProgramPosition ==0 && currentChannelPosition ==0;
	}


	/**
	 * One button per category item, styled as selected, focused or normal. Key handling routes
	 * focus to the banner, the grid or the slider. A click resets paging and reloads data for that
	 * category.
	 */
	public class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final List<Filter.FilterItem> mCategoriesList = new ArrayList();

		CategoriesRecyclerViewAdapter(List<Filter.FilterItem> filterItems) {
			mCategoriesList.addAll(filterItems);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new CategoriesViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.fl_item_epg_category, parent, false));
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

			if (holder instanceof CategoriesViewHolder) {
				CategoriesViewHolder vh = (CategoriesViewHolder) holder;
				final Filter.FilterItem item = mCategoriesList.get(position);
				vh.mCategoryButton.setText(item.getTitle());
				// Bound buttons follow the shared isFocusable flag, so a notifyDataSetChanged
				// applies the current focus mode to every visible button.
				vh.mCategoryButton.setFocusable(isFocusable);

				OttCLog.i(TAG, "selectedCatPosition+ " + Constants.selectedCatPosition);

				if (Constants.selectedCatPosition == position){
					vh.mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
					vh.mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));
				}
				else {
					vh.mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white_50));
					vh.mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_channel_border));
				}


				holder.itemView.setOnKeyListener((view, keyCode, keyEvent) -> {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
						if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
							OttCLog.e("isGetHeaderBanner",isGetHeaderBanner+"  --  "+isEventUp);
							if (isGetHeaderBanner) {
								// While isEventUp is set by the grid's UP, an UP arriving here
								// stays in the row. The posted reset clears the flag 100 ms later,
								// and a following UP moves to the banner.
								if (!isEventUp){
									iVHeaderBanner.setFocusable(true);
									iVHeaderBanner.requestFocus();
									return true;
								}
							}
							new Handler().postDelayed(() -> {
								if (isEventUp){
									isEventUp = false;
									OttCLog.e("isGetHeaderBanner",isGetHeaderBanner+"  -Handler -  "+isEventUp);
								}
							}, 100);
							return true;
						} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
							if (epg.getVisibility() == View.VISIBLE) {
								disableCategoryItemsFocus();
								requestFocusItems();
								return true;
							}
							else {
								enableFocusCategoryItemDown();
								return true;
							}
						}else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position == 0){
							setSliderFocusable(true);
							return true;
						}else if (isKeyCodeANumber(keyEvent.getKeyCode())) {

							handleRemoteKey(keyEvent);
							return true;

						}
					}
					return false;
				});

				// A click resets the paging window to the first INITIAL_OFFSET ids, selects this
				// category and blocks input. Enabled recently watched loads from stored history,
				// and any other category re-fetches the content page, which rebinds and reloads
				// the rows.
				holder.itemView.setOnClickListener(v -> {
					genreClicked = true;
					pagePosition = 0;
					startIndex = 0;
					lastIndex = INITIAL_OFFSET;
					setSliderFocusable(false);
					Constants.selectedCatPosition = position;
					restrictBackgroundActions(true);

					((CategoriesViewHolder) holder).mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white ));
					((CategoriesViewHolder)holder).mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));

					if (isFocusable) {
						disableCategoryItemsFocus();
					}
					try{
						if(item.getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)){
							if(Constants.enableRecentlyWatched){
								if(APIUtils.getPreferenceManager(getActivity()).getLoggedUser()==null){
									if(Constants.enableRecentlyWatchedForNONLoginUser){
										recentlyWatchedCategoriesClicked(item);
									}else{
										getContentPage(true,true);
									}
								}else {
									if(Constants.enableRecentlyWatchedForLoginUser){
										recentlyWatchedCategoriesClicked(item);
									}else{
										getContentPage(true,true);
									}
								}
							}else{
								getContentPage(true,true);
							}
						}else{
							getContentPage(true,true);
						}
					}catch (Exception e){
						getContentPage(true,true);
					}


				});


			}
		}

		@Override
		public int getItemCount() {
			return mCategoriesList.size();
		}

		/**
		 * The item view itself is the button. Its focus listener restores the selected or normal
		 * style from Constants.selectedCatPosition when focus leaves.
		 */
		public class CategoriesViewHolder extends RecyclerView.ViewHolder {
			public final AppCompatButton mCategoryButton;

			CategoriesViewHolder(View itemView) {
				super(itemView);
				mCategoryButton = (AppCompatButton) itemView;
				mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_categories_button_bg));
				mCategoryButton.setOnFocusChangeListener((view, hasFocus) -> {

					if (hasFocus) {
						mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
						mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_channel_border_has_focus));
					} else {

						if (Constants.selectedCatPosition == getAdapterPosition()){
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
	 * Opens a bottom sheet for a target path. banner_popup_template uses the banners dialog, which
	 * has no actions. Other templates handle playback, start-over, trailer and details buttons. At
	 * the call sites, comingFrom receives the fragment's eventName and the eventName parameter
	 * receives "".
	 */
	private void showBottomRendering(final FragmentActivity mContext,
									 final String templateCode,
									 final String targetPath,
									 String title,
									 final String imageURL,
									 final ScreenType screenType,
									 final String comingFrom,
									 final String eventName,
									 final HashMap<String, String> sectionData) {
		final HashMap<String, String> dialogData = new HashMap<>();
		dialogData.put("dialog_template_code", templateCode);
		dialogData.put("dialog_key_target_path", targetPath);
		dialogData.put("navigation_fragment", comingFrom);
		if(sectionData!=null){
			dialogData.putAll(sectionData);
		}


		// The title is put after sectionData, so a caller's title of "" replaces the
		// dialog_key_message_title copied from sectionData.
		if (title != null) {
			dialogData.put("dialog_key_message_title", title);
		}

		if (templateCode != null && templateCode.equalsIgnoreCase("banner_popup_template")){
			NavigationUtils.showDialog(mContext, DialogType.DIALOG_BOTTOM_RENDERING_BANNERS, dialogData, null, new DialogListener() {
				@Override
				public void onDismiss() {

				}

				@Override
				public void onButtonClicked(Button button, final Object data) {

				}
			});
		} else {
			NavigationUtils.showDialog(mContext, DialogType.DIALOG_BOTTOM_RENDERING, dialogData, null, new DialogListener() {
				@Override
				public void onDismiss() {
					try {
						if (mContext != null && !mContext.isFinishing()) {
							PreferenceUtils instance = PreferenceUtils.instance(mContext);
							// A record action in the dialog can set this flag, and the activity's
							// section data is then reloaded once on dismiss.
							final boolean isSectionReload = instance.getBooleanPreference("fl_pref_key_my_record_section_reload");
							if (isSectionReload) {
								instance.setBooleanPreference("fl_pref_key_my_record_section_reload", false);
								if (mContext instanceof MainActivity) {
									((MainActivity) mContext).updateSectionData();
								}
							}
						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onButtonClicked(Button button, final Object data) {

					Constants.IS_FROM_TRAILER = false;
					String localTargetPath = targetPath;
					try {
						localTargetPath = (String) button.getTag();
						if (localTargetPath == null || localTargetPath.equalsIgnoreCase("")) {
							localTargetPath = targetPath;
						}

					} catch (Exception e) {

					}

					OttCLog.e(TAG, " local path.." + localTargetPath);

					// A null data value means plain playback. The channel at
					// selectedChannelPosition is stored in history first, unless the current
					// category is recently watched.
					if (data == null) {

						//Storing item in recently watch array in prefernce, unless it is played from the recently watched section.
						if (categoriesAdapter == null || !categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
							try {
								if(Constants.enableRecentlyWatched){
									if(APIUtils.getPreferenceManager(getActivity()).getLoggedUser()==null){//non-loggin user
										if(Constants.enableRecentlyWatchedForNONLoginUser){
											storeChannelData(selectedChannelPosition);
										}
									}else if(Constants.enableRecentlyWatchedForLoginUser){
										storeChannelData(selectedChannelPosition);
									}
								}
							}catch (Exception e){

							}
						}


						NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, "", localTargetPath, sectionData);
					} else {
						OttCLog.e(TAG, " data is not null");
						// String data selects start-over-live, start-over or trailer playback with
						// the matching global flag. Any other string is opened as a details path.
						if (data instanceof String) {
							Constants.IS_FROM_TRAILER = false;
							final String LOCAL_DATA = (String) data;
							if (LOCAL_DATA.equalsIgnoreCase(mContext.getString(R.string.fl_start_over_live))) {
								Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
								NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, imageURL, localTargetPath, sectionData);
							} else if (LOCAL_DATA.equalsIgnoreCase(mContext.getString(R.string.fl_start_over))) {
								Constants.IS_FROM_START_OVER = true;
								NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, imageURL, localTargetPath, sectionData);
							} else if (LOCAL_DATA.equalsIgnoreCase(mContext.getString(R.string.fl_trailer))) {
								Constants.IS_FROM_START_OVER = false;
								Constants.IS_FROM_TRAILER = true;
								OttCLog.e(TAG, " targetPath.." + localTargetPath);
								NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, imageURL, localTargetPath, sectionData);
							} else {
								OttCLog.e(TAG, " else part" + LOCAL_DATA);
								NavigationUtils.performPageNavigation(mContext, "details", LOCAL_DATA, screenType, comingFrom, eventName, title);
							}
						}
					}

				}


			});
		}

	}


	/**
	 * Sets isAPIRequested so grid keys are ignored, and shows progress until the redirection's
	 * page request returns.
	 */
	private void mHandleRedirection(final String navigateToPath, int catPosition, final String imageURL) {
		isAPIRequested = true;
		showProgress(true);
		getPagecontentandHandleRedirection(navigateToPath, catPosition, imageURL);
	}

	/**
	 * With stored history, builds rows from it and fetches their programs with default focus. An
	 * empty history hides the grid and shows the empty page. A different code reloads the content
	 * page instead.
	 */
	private void recentlyWatchedCategoriesClicked(Filter.FilterItem filterItem) {
		if (filterItem.getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
			List localObjects = new ArrayList<>();

			List prflocalObjects = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null ? PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") : localObjects;

			if (prflocalObjects.size()!=0) {

				showProgress(true);
				if(epg != null){
					epg.setVisibility(View.INVISIBLE);
				}
				if (instanceOttSDK == null)
					instanceOttSDK = OttSDK.getInstance();
				if (mMediaManager == null)
					mMediaManager = instanceOttSDK.getMediaManager();

				if (mEpgChannelList != null)
					mEpgChannelList.clear();
				else mEpgChannelList = new ArrayList<>();
				restrictBackgroundActions(false);
				List epgUserChannelsList = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
				prepareChannelData(epgUserChannelsList);

				isUserPrefDataFetched = true;
				requestEPGProgramsData(true);

			} else {
				epg.setVisibility(View.GONE);

				showEmptyPage();
			}
		}else{
			getContentPage(false, true);
		}
	}

	/**
	 * Fetches the target page and maps its page type to a screen type. Player pages start the
	 * player with the current category code, and other known types navigate as promotional
	 * banners. Both callbacks clear isAPIRequested and hide progress.
	 */
	private void getPagecontentandHandleRedirection(final String targetPath, int transorPlayer, final String imageURL) {

		if (targetPath == null || targetPath.isEmpty())
			return;
		if (getActivity() != null && !getActivity().isFinishing())
			((MainActivity)getActivity()).disableFocusAllItem();

		APIUtils.getPageContent(getActivity(), targetPath, NavigationUtils.selectedFilter(mActivity), new APIUtils.APIStatusListener() {
			@Override
			public void onSuccess(Object successObject) {
				isAPIRequested = false;
				showProgress(false);
				try {
					final ContentPage contentPage = (ContentPage) successObject;
					final PageInfo pageInfo = contentPage.getPageInfo();
					Target mTarget = new Target();
					Target.PageAttributes pageAttributes = new Target.PageAttributes();
					pageAttributes.setContentType(pageInfo.getAttributes().getContentType());
					mTarget.setPageAttributes(pageAttributes);
					mTarget.setPath(pageInfo.getPath());
					mTarget.setPageType(pageInfo.getPageType());
					if (pageInfo.getPageType() != null) {
						ScreenType screenType = null;
						if (pageInfo.getPageType().equalsIgnoreCase(PageType.Details.getValue())) {
							screenType = ScreenType.DETAILS;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.Player.getValue())) {
							screenType = ScreenType.PLAYER;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.Section.getValue())) {
							screenType = ScreenType.SECTION_SCREEN;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.Content.getValue())) {
							screenType = ScreenType.DETAILS;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.List.getValue())) {
							screenType = ScreenType.GRID;
						}

						((MainActivity)getActivity()).isEPGBannerClick = true;

						if (screenType != null && screenType.equals(ScreenType.PLAYER)){
							NavigationUtils.navigateToExternalPlayerWithSource(mActivity,getSource(),imageURL,pageInfo.getPath(),NewEPGFragment.this.contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
						}
                        else if (screenType != null)
							NavigationUtils.performPageNavigation(getActivity(), pageInfo.getPageType(), mTarget, screenType, "PromotionalBanners", "", "");
					}
				} catch (Exception e) {
					FragmentActivity activity = getActivity();
					if (activity != null)
						Toast.makeText(activity, getResources().getString(R.string.fl_something_went_wrong), Toast.LENGTH_SHORT).show();
				}


			}

			@Override
			public void onFailure(com.evberen.ottsdk.model.Error mError) {
				isAPIRequested = false;
				showProgress(false);
				Toast.makeText(getActivity(), getResources().getString(R.string.fl_something_went_wrong), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns the earlier of the start plus 30 minutes and the end. Example: start 10:00 with end
	 * 10:20 returns 10:20, and with end 11:00 returns 10:30.
	 */
	private long getEventEnd(long eventStart, long eventEnd) {
		final long NORMAL_EVENT_SIZE = TimeUnit.MINUTES.toMillis(30);
		final long NORMAL_EVENT_END = eventStart + NORMAL_EVENT_SIZE;
		return NORMAL_EVENT_END < eventEnd ? NORMAL_EVENT_END : eventEnd;
	}


	/**
	 * Only the top-row digit keys 0 to 9 count. Number-pad key codes are not in this list.
	 */
	private boolean isKeyCodeANumber(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
				return true;
		}
		return false;
	}
}
