/*
 * Shows a leanback screen of content rows from the media SDK, for a section page, a channel's
 * catch-up schedule, suggested catch-up or a best-of-catch-up page. getBundleData reads the screen
 * type and target page at attach, initFragment builds the rows fragment, and makeAPIRequest picks
 * the requests for that screen. Responses append row models to listRows, and loadRows turns models
 * not yet shown into ListRows whose id is the model's listRows index, which the click and refresh
 * code use to find it again. On the home page, banners, menus and section metadata must all answer
 * before loadRows shows anything; later section batches load as selection nears the last rows.
 */
package com.evberen.tvapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.scope.launcher.utils.MyMovie;
import com.evberen.tvapp.data.db_helper.DatabaseHandler;
import com.evberen.tvapp.data.factory.RowAdapterFactory;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.ui.presenter.leanback.ChannelDetailsListRowPresenter;
import com.evberen.tvapp.ui.widget.helper.YuppHeaderItem;
import com.evberen.tvapp.ui.widget.helper.YuppListRow;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.BannerNavigationHelper;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.TargetPage;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.SectionData;
import com.evberen.yupptvsdk.model.SectionMetaData;
import com.evberen.yupptvsdk.model.channeldetails.ChannelDetailsResponse;
import com.evberen.yupptvsdk.model.channeldetails.Program;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.menu.Menu;
import com.evberen.yupptvsdk.model.menu.MenuResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionFragment extends BaseFragment {

    public static final String TAG = "SectionFragment";

    /**
     * Section metadata entries requested per batch; processSectionData sets it to 12 or 8 by
     * region before each batch, so this starting value is overwritten.
     */
    private int LOAD_ROWS = 8;
    /**
     * Next header id. Each row added to listRows by the banner, menu, section or best-of-catch-up
     * paths takes HEADER_ID++, so a row's id equals its index in listRows as long as reloadData
     * resets this together with clearing listRows.
     */
    private int HEADER_ID = 0;
    /**
     * Version sent with the base menu request; requestMenus sets it to 8 for the production server
     * and 7 for any other before each call.
     */
    private int API_VERSION = 7;

    private String title;
    private String headertittle;
    private String sourceScreen;
    /**
     * Stays empty unless a section screen's bundle carries a target page; the checks below compare
     * it case-insensitively with TargetPage values to choose requests, refresh rules and the
     * header layout.
     */
    private String targetPage = "";
    /**
     * Analytics source path built once in getBundleData, for example source "Home" and title
     * "Movies" give "Home - Movies"; the click handlers append the row's code or name to it.
     */
    private StringBuilder sourceScreenBuilder = new StringBuilder();
    /**
     * Read from the bundle and passed to analytics on view-all clicks.
     */
    private int playerType = 0;
    private String navigationFrom;
    /**
     * Set by getBundleData for section and catch-up screen types; addHeaderView adds a header only
     * when it is true.
     */
    private boolean showTopView = false;

    private ScreenType mScreenType;

    private YuppTVSDK mYuppTVSDK;

    /**
     * Row models in the order their responses arrive. loadRows shows the entries from index
     * mRowsAdapter.size() onward, so it relies on one adapter row for each model already shown.
     */
    private List<YuppListRow> listRows = new ArrayList<>();
    private RowsSupportFragment mRowsFragment;
    /**
     * Backs the rows fragment. Banner and menu rows are inserted at the front while other rows are
     * appended, so adapter positions can differ from listRows indexes; code maps between the two
     * through each ListRow's id.
     */
    private ArrayObjectAdapter mRowsAdapter;

    // SECTION PARAMS
    private List<SectionMetaData> mSectionsMetaDataList = new ArrayList<>();

    private Button action_sign_in;

    private FrameLayout section_rows_fragment;
    private FrameLayout top_view, frameLayout;

    private Bundle mBundle;
    private FragmentActivity mActivity;

    /**
     * Section code to its personalized flag, filled as codes are batched. loadRows and
     * updateRowAdapter pass false to createListRowAdapter for a code mapped to true, and true for
     * any other code, including one missing from the map.
     */
    private HashMap<String, Boolean> sectionViewAllMap = new HashMap<>();
    /**
     * Position of the next metadata entry to batch; processSectionData advances it and reloadData
     * resets it to 0.
     */
    private int SECTION_METADATA_LIST_INDEX = 0;
    /**
     * Passed with the channel code to getChannelDetails when the catch-up schedule is fetched from
     * the network.
     */
    private final int NO_OF_DAYS_CATCHUP = 15;
    /**
     * Load-state flags shared by the request callbacks: isMenuAPISuccess gates loadRows,
     * hasBannerRow and hasMenuRow stop duplicate front rows and shift positions in getRowIndex,
     * processSectionData and loadMore gate the next section batch, and
     * isContinueWatchingRowCreated keeps continue-watching out of later batches. reloadData resets
     * most of them.
     */
    private boolean loadMore = false, isSearchIconClicked = false, isMenuAPISuccess = false, hasMenuRow = false, hasBannerRow = false,
            processSectionData = false, isDataRefreshed = false, fromAppRecommendation = false, isMenuAPICalled = false, fragmentVisibility = true, isPerformedRecommendationNavigation = false, isContinueWatchingRowCreated = false;
    /**
     * On the home page loadHomeRows is called once each by the banner, menu and section-metadata
     * responses, and the third call runs loadRows.
     */
    private final int TOTAL_HOME_API_CALLS = 3;
    /**
     * Reset to 0 by reloadData so a reload again waits for all three home responses.
     */
    private int COUNTER_HOME_API_CALL = 0;

    public SectionFragment() {
        super();
    }

    /**
     * Holds the user's ads flag, or true when user info fails; requestMenus reads it to decide on
     * the go-premium entry, which is why requestUserInfo sets it before calling requestMenus.
     */
    boolean isGoPremiumBtnVisible = false;

    /**
     * Created on the thread that builds the fragment and bound to its looper; the focus runnable
     * is posted here so it runs after the work already queued, such as adapter changes.
     */
    private Handler requestHandler = new Handler();
    private Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while the rows container is visible, so rows hidden for search or a
            // recommendation launch do not take focus.
            if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null && section_rows_fragment.getVisibility() == View.VISIBLE) {
                YuppLog.d(TAG, "requestingFocus");
                mRowsFragment.getVerticalGridView().requestFocus();
                // A pending row index inside the adapter's range is applied once and then cleared
                // to -1, so later focus requests keep the current selection.
                if (lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                    lastSelectedRowIndex = -1;
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity and bundle fields are read here, before onCreateView, because initFragment
        // and addHeaderView depend on mScreenType, targetPage and the titles.
        mActivity = getActivity();

        mBundle = getArguments();
        getBundleData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        View view = inflater.inflate(R.layout.us_fragment_section, container, false);
        // Builds the header, the child rows fragment and its adapter; mScreenType must already be
        // set by getBundleData or the presenter choice fails.
        initFragment(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Starts the first load; the reload preference is cleared right after so the onResume that
        // follows does not reload the data just requested.
        makeAPIRequest();
        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", false);
    }

    @Override
    public void onStart() {
        YuppLog.d(TAG, "#onStart");
        super.onStart();
        VerticalGridView vgv = mRowsFragment.getVerticalGridView();
        int alignTop = getResources().getDimensionPixelSize(R.dimen.section_rows_fragment_align_top);

        // Only the home section page uses the home alignment dimension; every other screen keeps
        // section_rows_fragment_align_top.
        if (mScreenType.equals(ScreenType.SECTION_SCREEN)) {
            if (targetPage != null) {
                if (targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                    alignTop = getResources().getDimensionPixelSize(R.dimen.home_section_rows_fragment_align_top);
                }
            }
        }

        // Leanback grid values. With the percentages disabled only the pixel offsets count. No-edge
        // window alignment holds the selected row alignTop pixels from the top, even at the first
        // and last rows. The home page uses its own top offset.
        vgv.setItemAlignmentOffset(0);
        vgv.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
        vgv.setWindowAlignmentOffset(alignTop);
        vgv.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
        vgv.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
        vgv.setFocusable(false);
        vgv.setFocusableInTouchMode(false);
    }

    @Override
    public void onResume() {
        YuppLog.e(TAG, "#onResume :: " + PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_reload_data"));
        YuppLog.e(TAG, "#onResume#targetPage :: " + (targetPage == null ? "null" : targetPage));
        YuppLog.e(TAG, "#onResume#mScreenType :: " + (mScreenType == null ? "null" : mScreenType.getValue()));
        super.onResume();
        // && binds tighter than ||, so this runs when the activity has this as its top fragment,
        // or for a catch-up detail screen whatever the activity state.
        if (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this) || mScreenType != null && mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL)) {
            fragmentVisibility = true;
            Fragment currentTabFragment = null;
            // A failed lookup leaves currentTabFragment null, which skips the focus and show steps
            // below.
            try {
                currentTabFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            } catch (Exception e) {
            }

            if (section_rows_fragment != null && null != currentTabFragment) {
                // Focus and visibility are restored only when the main browse slot holds a section
                // or pager fragment.
                if (currentTabFragment instanceof SectionFragment || currentTabFragment instanceof ViewPagerFragment) {
                    requestFocusItems();

                    if (isSearchIconClicked) {
                        isSearchIconClicked = false;
                    }
                    // Shows rows again after a return from search; hideShowFragment still keeps
                    // them hidden unless this is the top fragment or a catch-up detail. The
                    // app-recommendation item, if any, is then opened once, guarded by
                    // isPerformedRecommendationNavigation.
                    hideShowFragment(true);
                    // perform auto navigation
                    if (isPerformedRecommendationNavigation == false && fromAppRecommendation) {
                        //item clicked from app recommendation
                        performRecommendationNavigation();
                    }
                }
            }

            // Partial or full refresh depending on how long ago dataLoadTime was set.
            refreshRows();

            // A reload requested elsewhere through the preference triggers a full reload, except
            // on the movies and TV shows pages; the flag is cleared so it fires once.
            if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_reload_data") && targetPage != null && !targetPage.equalsIgnoreCase(TargetPage.YUPPFLIX_MOVIES.getValue()) && !targetPage.equalsIgnoreCase(TargetPage.TVSHOWS.getValue())) {
                reloadData();
                PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", false);
            }

            // A pending player switch is handed to MainActivity once and the flag cleared.
            if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_switch_player")) {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).switchPlayer();
                }

                PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_switch_player", false);
            }

            if (mScreenType.equals(ScreenType.SECTION_SCREEN)) {
                if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                        getRecentlyWatchedData();
                    }
                }
            }
        }

        // Runs on every resume, whatever the branch above: refreshes isGoPremiumBtnVisible for the
        // next menu build and treats a failed lookup as true; results arriving after detach are
        // dropped through isAdded.
        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (isAdded()) {
                    FirebaseCrashlytics.getInstance().log("SectionFragment > onResume > getUserInfo > onSuccess");
                    if (user != null) {
                        user.isAdsEnabled();
                        YuppLog.e("isAdsEnabled", "=" + user.isAdsEnabled());
                        isGoPremiumBtnVisible = user.isAdsEnabled();
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    FirebaseCrashlytics.getInstance().log("SectionFragment > onResume > getUserInfo > onFailure");
                    isGoPremiumBtnVisible = true;
                }
            }
        });
    }

    /**
     * Home-page step before the menus: stores the user's ads flag and then calls requestMenus, so
     * the go-premium decision there sees this value. A failure counts as ads enabled and still
     * requests the menus.
     */
    private void requestUserInfo() {
        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                FirebaseCrashlytics.getInstance().log("SectionFragment > requestUserInfo > getUserInfo > onFailure");
                if (user != null) {
                    isGoPremiumBtnVisible = user.isAdsEnabled();
                    requestMenus();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    FirebaseCrashlytics.getInstance().log("SectionFragment > requestUserInfo > getUserInfo > onFailure");
                    isGoPremiumBtnVisible = true;
                    requestMenus();
                }
            }
        });
    }

    /**
     * Age of loaded data in milliseconds, 15 × 60 × 1000, after which refreshRows reloads catch-up
     * detail, free TV, home and live pages in full.
     */
    private final int INTERVAL = 900000;//15 minute

    /**
     * Runs only when rows are shown, a load time exists and no reload is pending. For example on
     * home with a signed-in user, 5 minutes after loading: 300000 ≥ 2000 but below 900000, so only
     * the watched rows are refreshed; after 20 minutes reloadData runs instead and returns before
     * any partial refresh.
     */
    private void refreshRows() {
        if (mRowsFragment != null && mRowsAdapter != null && mRowsAdapter.size() > 0 && dataLoadTime > 0 && !PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_reload_data")) {
            // The catch-up page refreshes its watched rows once data is at least 2 seconds old and
            // a user is logged in.
            if (System.currentTimeMillis() - dataLoadTime >= 2000 && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && mScreenType.equals(ScreenType.SECTION_SCREEN) && targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_CATCHUP.getValue())) {
                processSectionCode();
            } else if (System.currentTimeMillis() - dataLoadTime >= INTERVAL) {
                if (mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL)) {
                    reloadData();
                    isDataRefreshed = true;
                    return;
                } else if (mScreenType.equals(ScreenType.SECTION_SCREEN) && (targetPage != null && targetPage.equalsIgnoreCase("freetv") || targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue()) || targetPage.equalsIgnoreCase(TargetPage.EVBEREN_LIVE.getValue()))) {
                    reloadData();
                    isDataRefreshed = true;
                    return;
                }
            }
            // For free TV, home and live pages that were not reloaded above, watched rows are
            // refreshed in place when data is at least 2 seconds old and a user is logged in.
            if (System.currentTimeMillis() - dataLoadTime >= 2000 && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null && mScreenType.equals(ScreenType.SECTION_SCREEN) && (targetPage != null && targetPage.equalsIgnoreCase("freetv") || targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue()) || targetPage.equalsIgnoreCase(TargetPage.EVBEREN_LIVE.getValue()))) {
                processSectionCode();
            }
        }
    }

    /**
     * Selects the menu row without animation: position 1 under a banner row, else 0, matching
     * where loadRows inserts it. Does nothing until the menu row exists.
     */
    public void requestFocusMenuRow() {
        if (hasMenuRow) {
            if (banners != null && hasBannerRow) {
                mRowsFragment.setSelectedPosition(1, false);
            } else {
                mRowsFragment.setSelectedPosition(0, false);
            }
        }
    }

    private void getRecentlyWatchedData() {
        try {
            DatabaseHandler dbHandler = new DatabaseHandler(mActivity);
            dbHandler.close();
        } catch (Exception e) {
        }
    }

    public void requestFocusItems() {
        // Removing before posting collapses several calls made in one pass into a single focus
        // request.
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YuppLog.d(TAG, "#onActivityResult :: requestCode " + requestCode + "   resultCode - " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in, sign-up and sign-out results reload rows only on RESULT_OK, since the user's
        // rows change; the sign-in button is updated in every case.
        if (requestCode == Constants.REQUEST_CODE_SIGN_IN || requestCode == Constants.REQUEST_CODE_SIGN_UP || requestCode == Constants.REQUEST_CODE_SIGN_OUT) {
            if (resultCode == Activity.RESULT_OK) {
                reloadData();
            }

            signInBtnVisibility();
        }
    }

    /**
     * Throws away every loaded row and load flag, then starts the same requests as the first load;
     * onResume, onActivityResult, refreshRows and every retry button come through here.
     */
    private void reloadData() {
        YuppLog.d(TAG, "#reloadData");
        if (mScreenType != null && mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL)) {
            // Clearing the parcelled schedule makes requestChannelDetailsData fetch a fresh one
            // from the network instead of rebuilding the old one.
            mBundle.putSerializable(Constants.ITEM, null);
        }
        showProgress(true);
        // Cleared so a reloaded banner row can open the mini player and onResume does not reopen
        // the recommendation item.
        fromAppRecommendation = false;
        isContinueWatchingRowCreated = false;
        isMenuAPICalled = false;
        isMenuAPISuccess = false;
        hasMenuRow = hasBannerRow = false;
        processSectionData = false;
        // Lists and counters are reset before makeAPIRequest because each response appends to
        // listRows, takes HEADER_ID and counts in COUNTER_HOME_API_CALL; stale values would
        // misnumber rows or run loadRows too early or never.
        banners.clear();
        HEADER_ID = 0;
        listRows.clear();
        mSectionsMetaDataList.clear();
        loadMore = false;
        SECTION_METADATA_LIST_INDEX = 0;
        COUNTER_HOME_API_CALL = 0;
        mRowsAdapter.clear();
        makeAPIRequest();
        dataLoadTime = System.currentTimeMillis();

        signInBtnVisibility();
    }

    /**
     * Hides the sign-in button, keeping its space, when a user is logged in; no effect on screens
     * without the home header, where action_sign_in stays null.
     */
    private void signInBtnVisibility() {
        if (action_sign_in != null) {
            if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                action_sign_in.setVisibility(View.INVISIBLE);
            } else {
                action_sign_in.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        YuppLog.d(TAG, "#onDestroyView");
        // Drops a pending focus request so it cannot run against the views being destroyed.
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        YuppLog.d(TAG, "#onDestroy");
        super.onDestroy();
    }

    /**
     * Called from onAttach before any view exists, so the hideShowFragment(false) call for a
     * recommendation launch only records fragmentVisibility = false.
     */
    private void getBundleData() {
        YuppLog.e(TAG, "#getBundleData");
        if (mBundle != null) {
            if (mBundle.containsKey(Constants.ITEM_APP_RECOMMENDATION)) {
                fromAppRecommendation = true;
                hideShowFragment(false);
            }
            // The ITEM key also carries a parcelled channel schedule on catch-up screens; any
            // failure reading or casting it as a MyMovie is ignored, so only a launcher item leads
            // to deep-link navigation.
            if (mBundle.containsKey(Constants.ITEM)) {
                try {
                    MyMovie myMovie = (MyMovie) mBundle.getSerializable(Constants.ITEM);
                    YuppLog.e(TAG, "#getBundleData#tag :: " + myMovie.getTags());
                    if (myMovie != null) {
                        BannerNavigationHelper.getInstance().scopeLauncherDeepLinkNavigation(mActivity, myMovie.getTags());
                    }
                } catch (Exception e) {

                }
            }
            if (mBundle.containsKey(Constants.SCREEN_TYPE)) {
                mScreenType = ScreenType.getType(mBundle.getString(Constants.SCREEN_TYPE));
            }
            if (mBundle.containsKey(Constants.TITLE)) {
                title = mBundle.getString(Constants.TITLE);
            }
            if (mBundle.containsKey(Constants.SCREEN_SOURCE)) {
                sourceScreen = mBundle.getString(Constants.SCREEN_SOURCE);
                YuppLog.analyticsLog(TAG, "#getBundleData#sourceScreen::" + sourceScreen);
            }

            // Section screens get a header; the target page, browse tracking and analytics path
            // are set only when the bundle names a target page.
            if (mScreenType == ScreenType.SECTION_SCREEN) {
                showTopView = true;
                if (mBundle.containsKey(Constants.TARGET_PAGE)) {
                    targetPage = mBundle.getString(Constants.TARGET_PAGE);
                    YuppLog.e("TAG", "Section frag" + targetPage);
                    if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                        CTAnalyticsUtils.getInstance().trackBrowseEvents(getActivity(), title);

                    }
                    NavigationUtils.setSectionPage(title);

                    // An empty or missing source leaves the path as just the title.
                    if (sourceScreen != null && !sourceScreen.isEmpty()) {
                        sourceScreenBuilder.append(sourceScreen).append(" - ").append(title);
                    } else {
                        sourceScreenBuilder.append(title);
                    }
                }
            } else if (mScreenType == ScreenType.SECTION_CATCHUP_DETAIL || mScreenType == ScreenType.SUGGESTED_CATCHUP || mScreenType == ScreenType.BESTOFCATCHUP) {

                showTopView = true;
                // Catch-up screens read their channel code here for requestChannelDetailsData; the
                // best-of-catch-up page gets the channel id for requestBestOfCatchupData.
                if (mBundle.containsKey(Constants.ITEM_CODE)) {
                    code = mBundle.getString(Constants.ITEM_CODE);
                }
                // Catch-up detail ends the path with " - " because the click handler appends the
                // row name directly; suggested catch-up adds the title, and best-of-catch-up
                // reached from a catch-up or live player names the best-of-catch-up screen.
                switch (mScreenType) {
                    case SECTION_CATCHUP_DETAIL:
                        sourceScreenBuilder.append(sourceScreen).append(" - ");
                        break;
                    case SUGGESTED_CATCHUP:
                        sourceScreenBuilder.append(sourceScreen).append(" - ").append(title);
                        break;
                    case BESTOFCATCHUP:
                        if (sourceScreen != null && (sourceScreen.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_CATCH_UP_PLAYER) || sourceScreen.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_LIVE_TV_PLAYER))) {
                            sourceScreenBuilder.append(sourceScreen).append(" - ").append(AnalyticsUtils.SCREEN_SOURCE_BEST_OF_CATCH_UP);
                        } else {
                            sourceScreenBuilder.append(sourceScreen).append(" - ");
                        }
                        break;
                }
            }

            if (mBundle.containsKey(Constants.HEDER_TITLE)) {
                // Title shown by the plain title header that addHeaderView uses for screens other
                // than home and catch-up detail.
                headertittle = mBundle.getString(Constants.HEDER_TITLE);
            }

            if (mBundle.containsKey(Constants.KEY_PLAYER_TYPE)) {
                playerType = mBundle.getInt(Constants.KEY_PLAYER_TYPE);
            }
        }
    }

    /**
     * The flag is set before navigating so onResume never repeats the launch, even if it throws;
     * on failure the rows are shown again instead of staying hidden since attach.
     */
    private void performRecommendationNavigation() {
        YuppLog.e(TAG, "#performRecommendationNavigation");
        isPerformedRecommendationNavigation = true;
        try {
            Parcelable item = mBundle.getParcelable(Constants.ITEM_APP_RECOMMENDATION);
            NavigationUtils.performItemClickNavigation(mActivity, item, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, "0");
        } catch (Exception e) {
            e.printStackTrace();
            fragmentVisibility = false;
            hideShowFragment(true);
        }
    }

    private void initFragment(View view) {
        initBasicViews(view);
        // The inflated view has no parent yet, so getRootView returns the view itself and the
        // header is added on top of this fragment's own layout.
        frameLayout = (FrameLayout) view.getRootView();
        section_rows_fragment = (FrameLayout) view.findViewById(R.id.section_rows_fragment);

        addHeaderView(view);

        // After recreation the child manager already holds a rows fragment, which is reused so no
        // second one is added.
        if (getChildFragmentManager().findFragmentById(R.id.section_rows_fragment) == null) {
            mRowsFragment = new RowsSupportFragment();

            getChildFragmentManager().beginTransaction().replace(R.id.section_rows_fragment, mRowsFragment).commit();
        } else {
            mRowsFragment = (RowsSupportFragment) getChildFragmentManager().findFragmentById(R.id.section_rows_fragment);
        }

        mRowsFragment.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);

        // Catch-up detail rows use the channel-details presenter; all other screens use a plain
        // ListRowPresenter, both with shadows off.
        if (mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL)) {
            ChannelDetailsListRowPresenter basePresenter = new ChannelDetailsListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);
            basePresenter.setShadowEnabled(false);
            mRowsAdapter = new ArrayObjectAdapter(basePresenter);
        } else {
            ListRowPresenter basePresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);
            basePresenter.setShadowEnabled(false);
            mRowsAdapter = new ArrayObjectAdapter(basePresenter);
        }

        mRowsFragment.setAdapter(mRowsAdapter);

        // Progress stays until loadRows or an error path hides it.
        showProgress(true);
    }

    /**
     * Picks one of three headers: the home search header with sign-in button, a catch-up-of title
     * for catch-up detail, or the bundle's header title elsewhere. top_view becomes the header
     * container that updateTopHeaderVisibility and hideShowFragment toggle.
     */
    private void addHeaderView(View view) {
        if (null != mActivity && showTopView) {
            YuppLog.d(TAG, "#addHeaderView#showTopView :: " + showTopView);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                frameLayout.addView(inflater.inflate(R.layout.us_header_layout_home_search, frameLayout, false));
                top_view = (FrameLayout) view.findViewById(R.id.top_search_view);

                TextView search_hint = (TextView) view.findViewById(R.id.search_hint);
                ImageView search_icon = (ImageView) view.findViewById(R.id.search_icon);

                search_icon.setBackgroundResource(R.drawable.us_ic_search_static);

                // Swaps the icon drawable and hint colour as focus enters and leaves the search
                // icon.
                search_icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            search_icon.setBackgroundResource(R.drawable.us_ic_search_hover);
                            search_hint.setTextColor(getResources().getColor(R.color.us_isabelline));
                        } else {
                            search_icon.setBackgroundResource(R.drawable.us_ic_search_static);
                            search_hint.setTextColor(getResources().getColor(R.color.us_manatee));
                        }
                    }
                });

                search_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows are hidden before search opens; isSearchIconClicked is cleared by
                        // onResume, which shows them again.
                        hideShowFragment(false);
                        isSearchIconClicked = true;
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, targetPage, 0, null, null, title, sourceScreen != null ? sourceScreen : AnalyticsUtils.SOURCE_HOME_PAGE);
                        NavigationUtils.navigateToSearch(getActivity());
                    }
                });

                action_sign_in = (Button) view.findViewById(com.evberen.ott.R.id.action_sign_in);
                // INVISIBLE rather than GONE, so the header keeps its layout whether or not a user
                // is logged in.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                    action_sign_in.setVisibility(View.INVISIBLE);
                } else {
                    action_sign_in.setVisibility(View.VISIBLE);
                }
                action_sign_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the sign-in click with its source before opening sign-in.
                        Bundle bundle = new Bundle();
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_SECTION_SIGNIN);
                        bundle.putSerializable(ScreenType.SIGNIN.getValue(), ScreenType.SIGNIN_FROM_INTRO);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, bundle);

                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, AnalyticsUtils.SOURCE_HOME_PAGE, 0, null, null, null, sourceScreenBuilder.toString());

                        NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN.getValue(), Constants.SOURCE_SECTION_SIGNIN);
                    }
                });
                YuppLog.d(TAG, "#initFragment#top_search_view");
            } else if (mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL)) {
                frameLayout.addView(inflater.inflate(R.layout.us_header_catchup_details_layout, frameLayout, false));
                ((TextView) view.findViewById(R.id.screenTitle)).setText(getString(R.string.catchup_of) + title);
                top_view = (FrameLayout) view.findViewById(com.evberen.ott.R.id.screen_title_view);
                YuppLog.d(TAG, "#initFragment#screen_title_view :: " + title);

                setSearchIcon(view);
            } else {
                frameLayout.addView(inflater.inflate(R.layout.us_header_layout_screen_title, frameLayout, false));
                ((TextView) view.findViewById(R.id.screenTitle)).setText(headertittle);
                top_view = (FrameLayout) view.findViewById(com.evberen.ott.R.id.screen_title_view);
                YuppLog.d(TAG, "#initFragment#screen_title_view :: headertittle " + headertittle);

                setSearchIcon(view);
            }
            top_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the SDK is not yet initialised, init runs first and the same dispatch runs in its
     * success callback; otherwise it runs at once. Home requests banners and user info and leaves
     * isMenuAPISuccess false so loadRows waits for menus; movies and TV shows also fetch banners;
     * catch-up screens go to the schedule or best-of-catch-up request.
     */
    private void makeAPIRequest() {
        YuppLog.e(TAG, "#makeAPIRequest");
        if (YuppTVSDK.sInstance == null) {
            YuppTVSDK.init(mActivity, DeviceConfiguration.DEVICE_ID, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
                @Override
                public void onSuccess(String string) {
                    if (isAdded()) {
                        mYuppTVSDK = YuppTVSDK.getInstance();

                        switch (mScreenType) {
                            case SECTION_SCREEN:
                                if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                                    requestBanners();
                                    requestUserInfo();
                                } else {
                                    if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.YUPPFLIX_MOVIES.getValue()) || targetPage != null && targetPage.equalsIgnoreCase(TargetPage.TVSHOWS.getValue())) {
                                        isMenuAPISuccess = true;
                                        requestBanners();
                                    } else {
                                        isMenuAPISuccess = true;
                                    }
                                }
                                requestSectionMetaData();
                                break;
                            case SECTION_CATCHUP_DETAIL:
                            case SUGGESTED_CATCHUP:
                                isMenuAPISuccess = true;
                                requestChannelDetailsData(code);
                                break;
                            case BESTOFCATCHUP:
                                isMenuAPISuccess = true;
                                requestBestOfCatchupData(code);
                                break;

                        }

                    }

                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    if (isAdded()) {
                        showProgress(false);
                        // An init failure shows the error layout, whose retry runs a full reload.
                        showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                            @Override
                            public void onRetryClicked() {
                                showErrorView(false);
                                reloadData();
                            }
                        });
                    }
                }
            });
            YuppTVSDK.setLogEnabled(true);
        } else {
            mYuppTVSDK = YuppTVSDK.getInstance();

            switch (mScreenType) {
                case SECTION_SCREEN:
                    if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                        requestBanners();
                        requestUserInfo();
                    }else if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.YUPPFLIX_MOVIES.getValue()) || targetPage != null && targetPage.equalsIgnoreCase(TargetPage.TVSHOWS.getValue())) {
                        isMenuAPISuccess = true;
                        requestBanners();
                    } else {
                        isMenuAPISuccess = true;
                    }
                    requestSectionMetaData();
                    break;
                case SECTION_CATCHUP_DETAIL:
                case SUGGESTED_CATCHUP:
                    isMenuAPISuccess = true;
                    requestChannelDetailsData(code);
                    break;
                case BESTOFCATCHUP:
                    isMenuAPISuccess = true;
                    requestBestOfCatchupData(code);
                    break;
            }
        }

        // Set at request time, not when responses arrive; refreshRows measures its 2-second and
        // 15-minute thresholds from here.
        dataLoadTime = System.currentTimeMillis();
    }

    /**
     * Channel code for catch-up screens, or the numeric channel id for best-of-catch-up; not read
     * on section screens.
     */
    private String code;
    /**
     * Set once a channel schedule is built; the click handler then opens only playable EPG items.
     */
    private boolean catchUpDetail = false;
    /**
     * Full banner response, including streaming banners, handed to the mini player when the banner
     * row is first shown.
     */
    private List<Banner> banners = new ArrayList<>();
    /**
     * Row to select on the next focus request; -1 means none.
     */
    private int lastSelectedRowIndex = -1;


    /**
     * Builds one row per program day that has EPG entries, from the schedule parcelled in the
     * bundle when present, else from a network request. Either way loadRows runs afterwards, and
     * listRows is cleared first so the rows start at index 0.
     */
    private void requestChannelDetailsData(String code) {
        listRows.clear();
        ChannelDetailsResponse item = null;
        try {
            item = mBundle.getParcelable(Constants.ITEM);
        } catch (Exception e) {

        }
        // Bundle path: every program row goes through getUpdatedEPGList with the channel.
        if (item != null && item.getPrograms() != null) {
            catchUpDetail = true;
            List<Program> programs = item.getPrograms();
            int index = 0;
            for (int i = 0; i < programs.size(); i++) {
                Program program = programs.get(i);
                // The header id is the row's position in listRows; programs without EPG entries
                // take no id.
                YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(index, program.getTitle(), program.getDay().toString(), ContentType.EPG.getValue());

                List<ProgramEPG> epgs = program.getEpgs();
                if (epgs != null && epgs.size() > 0) {
                    // getEPGIndex gets the channel's program id and whether this program's day
                    // value is 0; its result becomes the row's first selected item.
                    int selectedEpgIndex = Utils.getEPGIndex(epgs, item.getChannel().getProgramId(), (program.getDay().intValue() == 0));
                    YuppListRow row = new YuppListRow(yuppHeaderItem, Utils.getUpdatedEPGList(epgs, item.getChannel()));
                    row.setSelectedIndex(selectedEpgIndex);
                    listRows.add(row);
                    index++;
                }
            }
            loadRows();
        } else {
            // Network path; failures show the error layout with a reload retry.
            mYuppTVSDK.getMediaManager().getChannelDetails(code, NO_OF_DAYS_CATCHUP, new MediaCatalogManager.MediaCatalogCallback<ChannelDetailsResponse>() {
                @Override
                public void onSuccess(ChannelDetailsResponse item) {
                    if (isAdded()) {
                        catchUpDetail = true;
                        listRows.clear();
                        List<Program> programs = item.getPrograms();
                        int index = 0;
                        for (int i = 0; i < programs.size(); i++) {
                            Program program = programs.get(i);
                            YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(index, program.getTitle(), program.getDay().toString(), ContentType.EPG.getValue());

                            List<ProgramEPG> epgs = program.getEpgs();
                            if (epgs != null && epgs.size() > 0) {
                                int selectedEpgIndex = Utils.getEPGIndex(epgs, item.getChannel().getProgramId(), (program.getDay().intValue() == 0));
                                YuppListRow row = null;
                                // Here only the first program goes through getUpdatedEPGList;
                                // later programs keep their EPG list as returned.
                                if (i == 0) {
                                    row = new YuppListRow(yuppHeaderItem, Utils.getUpdatedEPGList(epgs, item.getChannel()));
                                } else {
                                    row = new YuppListRow(yuppHeaderItem, epgs);
                                }
                                row.setSelectedIndex(selectedEpgIndex);
                                listRows.add(row);
                                // The header index grows only for added rows, so ids stay equal to
                                // listRows positions when empty days are skipped.
                                index++;
                            }
                        }
                        loadRows();
                    }
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    if (isAdded()) {
                        showProgress(false);
                        showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                            @Override
                            public void onRetryClicked() {
                                showErrorView(false);
                                reloadData();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The best-of-catch-up page: code holds the channel id, and each of the channel's program
     * sections that has items becomes a row, as in requestSectionData.
     */
    private void requestBestOfCatchupData(String code) {
        // code must hold a decimal integer, or Integer.parseInt throws NumberFormatException
        // before any request is made. Sections with no items are dropped and leave HEADER_ID
        // unchanged.
        mYuppTVSDK.getMediaManager().getChannelsMenu(Integer.parseInt(code), 10, new MediaCatalogManager.MediaCatalogCallback<List<SectionData>>() {
            @Override
            public void onSuccess(List<SectionData> sectionDataList) {
                if (isAdded()) {
                    for (SectionData data : sectionDataList) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            listRows.add(new YuppListRow(new YuppHeaderItem(HEADER_ID++, data.getName(), data.getCode(), data.getDataType()), data.getData()));
                        }
                    }
                    loadRows();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    showProgress(false);
                    showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                        @Override
                        public void onRetryClicked() {
                            showErrorView(false);
                            reloadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * banners keeps the full response, including streaming banners, for the mini player. The row
     * shows only banners whose hasStream is null or "false". A lone banner with a stream adds no
     * row, though loadHomeRows still counts that response.
     */
    private void requestBanners() {

        // Banners are requested for the current target page.
        mYuppTVSDK.getMediaManager().getBanners(targetPage, "", "", 10, new MediaCatalogManager.MediaCatalogCallback<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> bannerList) {
                if (isAdded()) {
                    YuppLog.d(TAG, "#requestBanners#onSuccess");

                    // A null or empty list adds no row but still counts toward the home loaders.
                    if (bannerList != null && bannerList.size() > 0) {
                        YuppLog.d(TAG, "#requestBanners#BannerAdded");
                        banners = bannerList;
                        //filter banner then add to listRows
                        if (bannerList.size() == 1 && bannerList.get(0).getTargetParams().getHasStream() != null && bannerList.get(0).getTargetParams().getHasStream().equalsIgnoreCase("true")) {
                            loadHomeRows();
                            return;
                        }
                        List<Banner> listBanner = new ArrayList<>();
                        for (Banner banner : bannerList) {
                            if (banner.getTargetParams().getHasStream() == null || banner.getTargetParams().getHasStream().equalsIgnoreCase("false")) {
                                listBanner.add(banner);
                            }
                        }
                        // The banner row takes the next header id, so its id is its listRows index
                        // even though loadRows shows it at position 0.
                        YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(HEADER_ID++, "banner",Constants.BANNER_HEADER_CODE, ContentType.BANNER.getValue());
                        YuppListRow row = new YuppListRow(yuppHeaderItem, listBanner);
                        listRows.add(row);
                    }
                    loadHomeRows();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    // Failure still counts, so the home page loads without a banner row.
                    loadHomeRows();
                }
            }
        });
    }

    /**
     * isMenuAPICalled makes this run once per load; reloadData clears it.
     */
    private void requestMenus() {
        if (!isMenuAPICalled) {
            isMenuAPICalled = true;
            if (Constants.APISERVER.getValue().equalsIgnoreCase("production")) {
                API_VERSION = 8;
            } else {
                API_VERSION = 7;
            }

            mYuppTVSDK.getMediaManager().getBaseMenuVersion(API_VERSION, new MediaCatalogManager.MediaCatalogCallback<MenuResponse>() {
                @Override
                public void onSuccess(MenuResponse menuResponse) {
                    isMenuAPISuccess = true;
                    YuppLog.d(TAG, "#requestMenu#onSuccess");
                    // isMenuAPISuccess is set before the isAdded check, so it stays true even when
                    // the fragment detached while waiting.
                    if (!isAdded()) return;
                    if (mActivity != null) {
                        try {
                            List<Menu> menuList = new ArrayList<>();
                            menuList.addAll(mYuppTVSDK.getPreferenceManager().getHomeMenu());
                            List<Menu> appsMenu = mYuppTVSDK.getPreferenceManager().getAppsMenu();
                            // Under the region check, a go-premium entry is added to the apps menu
                            // unless a logged-in user has ads disabled and isGoPremiumBtnVisible
                            // is false; logged-out users get it too. Outside the region the apps
                            // menu is used as is.
                            if (Constants.isIndia()) {
                                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                                    if (!YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().isAdsEnabled() && !isGoPremiumBtnVisible) {
                                        menuList.addAll(appsMenu);
                                    } else {
                                        Menu menuPremium = new Menu();
                                        menuPremium.setTitle(Constants.GO_PREMIUM_WITHOUTADS_TITLE);
                                        menuPremium.setCode("go_premium_without_ads");
                                        menuPremium.setDescription("go_premium_without_ads");
                                        menuPremium.setBackgroundImageUrl("go_premium_without_ads");
                                        appsMenu.add(menuPremium);
                                        menuList.addAll(appsMenu);
                                    }
                                } else {
                                    Menu menuPremium = new Menu();
                                    menuPremium.setTitle(Constants.GO_PREMIUM_WITHOUTADS_TITLE);
                                    menuPremium.setCode("go_premium_without_ads");
                                    menuPremium.setDescription("go_premium_without_ads");
                                    menuPremium.setBackgroundImageUrl("go_premium_without_ads");
                                    appsMenu.add(menuPremium);
                                    menuList.addAll(appsMenu);
                                }
                            } else {
                                menuList.addAll(appsMenu);
                            }
                            // For four listed device ids a TV Guide entry is added: with more than
                            // 3 entries it becomes the third, for example 5 entries become 6 with
                            // it at index 2; with 3 or fewer it goes last.
                            if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP || DeviceConfiguration.DEVICE_ID == Device.SCOPE || DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                                Menu menuEPG = new Menu();
                                menuEPG.setTitle("TV Guide");
                                menuEPG.setCode("TV Guide");
                                if (menuList.size() > 3) {
                                    menuList.add(2, menuEPG);
                                } else {
                                    menuList.add(menuEPG);
                                }
                            }

                            // Settings is appended after every other entry.
                            Menu menuEPG = new Menu();
                            menuEPG.setTitle("Settings");
                            menuEPG.setCode("Settings");
                            menuList.add(menuEPG);

                            if (menuList.size() > 0) {
                                YuppLog.d(TAG, "#requestMenu#MenuAdded");
                                // The menu row uses the app-item code as both name and code; the
                                // click handler matches this name to tell menu clicks apart.
                                YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(HEADER_ID++, Constants.APP_ITEM_HEADER_CODE,Constants.APP_ITEM_HEADER_CODE,ContentType.APP_ITEM.getValue());
                                YuppListRow row = new YuppListRow(yuppHeaderItem, menuList);
                                listRows.add(row);
                            }
                        } catch (Exception e) {
                            // A failure while building menus is logged, and loadHomeRows below
                            // still counts the response.
                            e.printStackTrace();
                        }
                        loadHomeRows();
                    }

                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    if (isAdded()) {
                        YuppLog.d(TAG, "#requestMenus#onFailure::" + error.getMessage());
                        // A menu failure clears every row gathered so far and keeps loadRows gated
                        // by isMenuAPISuccess = false, so the page shows only the session message
                        // or the retry error.
                        isMenuAPISuccess = false;
                        listRows.clear();
                        mSectionsMetaDataList.clear();
                        mRowsAdapter.clear();
                        YuppLog.d(TAG, "#requestSectionMetaData#onFailure:: code" + error.getCode());
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            showSessionExpiredText();
                        } else {
                            showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                    showErrorView(false);
                                    reloadData();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the SDK instance is not set; on pages other than home this request alone
     * leads to rows, through requestSectionData.
     */
    private void requestSectionMetaData() {
        YuppLog.e(TAG, "#requestSectionMetaData");
        if (mYuppTVSDK != null) {
            mYuppTVSDK.getMediaManager().getSectionsMetadata(targetPage, new MediaCatalogManager.MediaCatalogCallback<List<SectionMetaData>>() {
                @Override
                public void onSuccess(List<SectionMetaData> sectionMetaDataList) {
                    if (isAdded()) {
                        if (sectionMetaDataList != null && sectionMetaDataList.size() > 0) {
                            mSectionsMetaDataList.clear();
                            mSectionsMetaDataList.addAll(sectionMetaDataList);
                            // The first batch is requested before loadHomeRows counts this
                            // response.
                            processSectionData();
                            loadHomeRows();
                        } else {
                            // An empty metadata list is treated as an error with a reload retry.
                            listRows.clear();
                            showProgress(false);
                            YuppLog.d(TAG, "#requestSectionMetaData#EMPTY SECTION META DATA");
                            showBaseErrorLayout(true, getString(R.string.error_fragment_message), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                    showErrorView(false);
                                    reloadData();
                                }
                            });
                        }

                    }

                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    if (isAdded()) {
                        listRows.clear();
                        showProgress(false);
                        YuppLog.d(TAG, "#requestSectionMetaData#onFailure::" + error.getMessage());
                        YuppLog.d(TAG, "#requestSectionMetaData#onFailure:: code" + error.getCode());
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            showSessionExpiredText();
                        } else {
                            showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                    showErrorView(false);
                                    reloadData();
                                }
                            });
                        }

                    }
                }
            });
        }
    }

    /**
     * Takes up to LOAD_ROWS entries from SECTION_METADATA_LIST_INDEX and requests them as one
     * comma-separated code string. With 3 entries a, b, c the string is "a,b,c,", the index
     * reaches 3 and loadMore turns false; with exactly 8 entries and LOAD_ROWS 8, loadMore stays
     * true until the next call finds nothing left.
     */
    private void processSectionData() {
        YuppLog.d(TAG, "#processSectionData#mSectionsMetaDataList.size()::" + mSectionsMetaDataList.size());
        loadMore = true;
        String codes = "";

        if (NavigationUtils.isIndia()) {
            LOAD_ROWS = 12;
        } else {
            LOAD_ROWS = 8;
        }

        for (int i = 0; i < LOAD_ROWS; i++) {
            if (SECTION_METADATA_LIST_INDEX >= mSectionsMetaDataList.size()) {
                loadMore = false;
                break;
            }

            SectionMetaData metaData = mSectionsMetaDataList.get(SECTION_METADATA_LIST_INDEX++);
            // Continue-watching is skipped once its row exists, so later batches do not add it
            // again.
            if (!isContinueWatchingRowCreated || !metaData.getCode().equalsIgnoreCase("continue-watching")) {
                codes += metaData.getCode() + ",";
                sectionViewAllMap.put(metaData.getCode(), metaData.getPersonalized());
            }
        }

        // With nothing to request and nothing shown, the content-not-available error appears; its
        // retry also resets the batch state.
        if (!codes.isEmpty()) {
            requestSectionData(codes);
        } else if (!loadMore) {
            showProgress(false);
            if (mRowsAdapter.size() < 1) {
                showBaseErrorLayout(true, getString(R.string.error_content_not_available), "", new ErrorCallback() {
                    @Override
                    public void onRetryClicked() {
                        SECTION_METADATA_LIST_INDEX = 0;
                        listRows.clear();
                        mSectionsMetaDataList.clear();
                        showErrorView(false);
                        reloadData();
                    }
                });
            }
        }
    }

    /**
     * Builds the code list for an in-place refresh of watched rows: each watched section the page
     * listed, plus any configured favourites sections. Recently watched catch-up is refreshed only
     * on the catch-up page.
     */
    private void processSectionCode() {
        YuppLog.e(TAG, "#processSectionCode");
        String codes = "";

        // mcontentHeaderCode holds only codes from the loaded metadata, so a watched section is
        // refreshed only when the page lists it.
        if (mcontentHeaderCode.containsKey("recently-watched-live")) {
            codes += "recently-watched-live,";
        }

        if (mcontentHeaderCode.containsKey("recently-watched-freetv")) {
            codes += "recently-watched-freetv,";
        }

        if (mcontentHeaderCode.containsKey("recently-watched-catchup")) {
            if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_CATCHUP.getValue())) {
                codes += "recently-watched-catchup,";
            }
        }

        if (mcontentHeaderCode.containsKey("continue-watching")) {
            codes += "continue-watching,";
        }

        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null &&
                YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null &&
                YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getUserFavouritesSections() != null) {
            // The configured favourites string is appended as it is, followed by a comma.
            codes += YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getUserFavouritesSections() + ",";
        }

        if (!codes.isEmpty()) {
            YuppLog.e(TAG, "#processSectionCode :: " + codes);
            requestSectionDataToUpdate(codes);
        }

    }


    private void requestSectionData(String codes) {
        // Sections with items become rows; on pages other than home loadRows shows them at once,
        // while on home it waits for menus.
        mYuppTVSDK.getMediaManager().getSectionsData(codes, "latest", 10, -1, new MediaCatalogManager.MediaCatalogCallback<List<SectionData>>() {
            @Override
            public void onSuccess(List<SectionData> sectionDataList) {
                if (isAdded()) {
                    YuppLog.d(TAG, "#requestSectionData");

                    for (int i = 0; i < sectionDataList.size(); i++) {
                        if (sectionDataList.get(i).getData() != null && sectionDataList.get(i).getData().size() > 0) {
                            if (sectionDataList.get(i).getData() != null && sectionDataList.get(i).getData().size() > 0) {
                                SectionData data = sectionDataList.get(i);
                                YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(HEADER_ID++, data.getName(), data.getCode(), data.getDataType());
                                YuppListRow yuppListRow = new YuppListRow(yuppHeaderItem, data.getData());
                                listRows.add(yuppListRow);
                            }
                        }
                    }

                    // On the free TV page, no rows at all shows a message asking to update
                    // languages.
                    if ((listRows == null || listRows.isEmpty()) && targetPage.equalsIgnoreCase("freetv")) {
                        showBaseErrorLayout(true, "Content Not Found. Please update the languages", "", new ErrorCallback() {
                            @Override
                            public void onRetryClicked() {
                                showErrorView(false);
                                reloadData();
                            }
                        });
                    }
                    // Opens the gate so the selection listener may request the next batch.
                    processSectionData = true;
                    loadRows();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    // Also set on failure, so a later selection near the end requests the
                    // following batch; the index has already moved past the failed codes.
                    processSectionData = true;
                    YuppLog.d(TAG, "#requestSectionData#onFailure::" + error.getMessage());
                    YuppLog.d(TAG, "#requestSectionMetaData#onFailure:: code" + error.getCode());
                    showProgress(false);
                    // The error layout appears only when nothing is shown, and a session-expired
                    // failure shows none here.
                    if (error.getCode() != Constants.SESSION_EXPIRED && mRowsAdapter.size() < 1) {
                        showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                            @Override
                            public void onRetryClicked() {
                                showErrorView(false);
                                reloadData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 0 means nothing has loaded yet, which refreshRows treats as no refresh.
     */
    private long dataLoadTime = 0;

    /**
     * Synchronized counter over the home responses: banner, menu and metadata each call once, and
     * only the third call runs loadRows. Movies and TV shows pages make two calls and get their
     * rows from requestSectionData instead.
     */
    private synchronized void loadHomeRows() {
        COUNTER_HOME_API_CALL++;
        if (COUNTER_HOME_API_CALL == TOTAL_HOME_API_CALLS) {
            loadRows();
        }
    }

    /**
     * Adds to the adapter the models it does not yet hold, then hides progress and restores focus
     * and visibility; it does nothing until the fragment is added and menus are done or not
     * needed.
     */
    private void loadRows() {
        if (isAdded() && isMenuAPISuccess) {
            // Starting at the adapter size lets each section batch append only its new rows.
            int index = mRowsAdapter.size();

            for (int i = index; i < listRows.size(); i++) {
                try {
                    YuppListRow listRow = listRows.get(i);

                    YuppHeaderItem yuppHeaderItem = listRow.getHeaderItem();
                    HeaderItem header = new HeaderItem(yuppHeaderItem.getName());

                    switch (ContentType.getContentType(yuppHeaderItem.getType())) {
                        case BANNER:
                            // The banner row goes to the top once; later banner models are
                            // ignored.
                            if (hasBannerRow == false) {
                                mRowsAdapter.add(0, new ListRow(listRow.getHeaderItem().getId(), null, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));
                                hasBannerRow = true;
                                // The mini player opens with the full banner list 300 ms after the
                                // row appears, but not after a timed refresh or a recommendation
                                // launch.
                                if (!isDataRefreshed && !fromAppRecommendation) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MainActivity) mActivity).openMiniPlayerForBanner(banners);
                                        }
                                    }, 300);
                                }
                            }
                            break;
                        case APP_ITEM:
                            if (hasMenuRow == false) {
                                // The menu row goes under the banner row when there is one, else
                                // to the top.
                                if (hasBannerRow) {
                                    mRowsAdapter.add(1, new ListRow(listRow.getHeaderItem().getId(), null, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));
                                } else {
                                    mRowsAdapter.add(0, new ListRow(listRow.getHeaderItem().getId(), null, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));
                                }
                                hasMenuRow = true;
                            }
                            break;
                        case CHANNEL:
                        case EPG:
                        case TVSHOW:
                        case MOVIE:
                        case TVSHOW_EPISODE:
                            // Content rows are appended in response order, using the section's
                            // personalized flag for the adapter.
                            mRowsAdapter.add(new ListRow(listRow.getHeaderItem().getId(), header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(!(sectionViewAllMap.containsKey(yuppHeaderItem.getCode()) && sectionViewAllMap.get(yuppHeaderItem.getCode())))));
                            break;
                        case CONTINUE_WATCHING:
                            // Marks continue-watching as shown so processSectionData skips that
                            // code in later batches.
                            isContinueWatchingRowCreated = true;
                            mRowsAdapter.add(new ListRow(listRow.getHeaderItem().getId(), header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(!(sectionViewAllMap.containsKey(yuppHeaderItem.getCode()) && sectionViewAllMap.get(yuppHeaderItem.getCode())))));
                            break;
                        case USER_FAV_WATCHLIST:
                            mRowsAdapter.add(new ListRow(listRow.getHeaderItem().getId(), header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(!(sectionViewAllMap.containsKey(yuppHeaderItem.getCode()) && sectionViewAllMap.get(yuppHeaderItem.getCode())))));
                            break;
                        // Other content types add no adapter row.
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }

            // Progress is hidden even when no new rows were added.
            showProgress(false);

            if (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this)) {
                YuppLog.e(TAG, "#loadRows#isThisTopFragment :: " + true);
            } else {
                YuppLog.e(TAG, "#loadRows#isThisTopFragment :: " + false);
            }

            // Focus is requested only when this fragment is visible and on top, or for catch-up
            // detail.
            if (fragmentVisibility && (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this) || mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL))) {
                requestFocusItems();
            }

            try {
                YuppLog.d(TAG, "#loadRows#fragmentVisibility :: " + fragmentVisibility);
                if (fragmentVisibility && (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this))) {
                    if (section_rows_fragment.getVisibility() != View.VISIBLE) {
                        section_rows_fragment.setVisibility(View.VISIBLE);
                        YuppLog.d(TAG, "#loadRows#fragmentVisibility#section_rows_fragment.setVisibility(View.VISIBLE)");
                    }
                }
                YuppLog.d(TAG, "#loadRows#section_rows_fragment.getVisibility() :: " + section_rows_fragment.getVisibility());
                YuppLog.d(TAG, "#loadRows#top_view.getVisibility() :: " + top_view.getVisibility());
            } catch (Exception e) {

            }
        }

        // Runs even when the gate above skipped, rebuilding the code map from the current
        // metadata.
        setSectionMetaDataCode();
    }


    /**
     * Click handling relies on each ListRow's id being its model's index in listRows.
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            int rowIndex = (int) row.getId();

            if (targetPage != null && !targetPage.isEmpty()) {
                NavigationUtils.setSectionPage(title);
            }
            YuppLog.e(TAG, "SctionPage" + NavigationUtils.getSectionPage());
            // On the home page, free TV menu items set their title as the tab code; every other
            // item sets "Premium TV".
            if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                if (item instanceof Menu) {
                    Menu menu = (Menu) item;

                    if (menu.getCode().equalsIgnoreCase("freetv")) {
                        CTAnalyticsUtils.getInstance().freeTVHeaderClicked(menu.getTitle());
                        NavigationUtils.setTabCode(menu.getTitle());
                    } else {
                        NavigationUtils.setTabCode("Premium TV");
                    }

                } else {
                    NavigationUtils.setTabCode("Premium TV");
                }
            }
            // A view-all card opens the full list for its row, with analytics on the row's header.
            if (item instanceof String && ((String) item).equalsIgnoreCase("viewAll") && listRows.size() > 0 && rowIndex < listRows.size()) { // viewAll Card
                YuppListRow selectedRow = listRows.get(rowIndex);
                AnalyticsUtils.getInstance().trackLocalyticsEvent(mScreenType, targetPage, playerType, null, selectedRow.getHeaderItem(), title, sourceScreenBuilder.toString());

                NavigationUtils.performViewAllNavigation(item, mActivity, "", selectedRow.getHeaderItem(), mScreenType, sourceScreenBuilder.toString());
            } else if (listRows.size() > 0 && rowIndex < listRows.size()) {
                // Menu rows record the content-section constant; EPG items record the row name for
                // both codes, other items the name and then the code for suggestions.
                YuppListRow selectedRow = listRows.get(rowIndex);
                // row item click
                if (selectedRow.getHeaderItem().getName().contains(Constants.APP_ITEM_HEADER_CODE)) {
                    NavigationUtils.setContentSectionCode(Constants.CONTENT_SECTION);
                }else {
                    if (item instanceof ProgramEPG) {
                        NavigationUtils.setContentSectionCode(selectedRow.getHeaderItem().getName());
                        NavigationUtils.setContentSectionCode_Suggestion(selectedRow.getHeaderItem().getName());

                    } else {
                        NavigationUtils.setContentSectionCode(selectedRow.getHeaderItem().getName());
                        NavigationUtils.setContentSectionCode_Suggestion(selectedRow.getHeaderItem().getCode());

                    }

                }

                // Catch-up detail already ends with " - ", so the name is appended directly;
                // elsewhere " - " and the code are added, giving for example "Home - Movies -
                // trending".
                if (mScreenType == ScreenType.SECTION_CATCHUP_DETAIL) {
                    navigationFrom = sourceScreenBuilder.toString() + selectedRow.getHeaderItem().getName();
                } else {
                    navigationFrom = sourceScreenBuilder.toString() + " - " + selectedRow.getHeaderItem().getCode();
                }

                // In a catch-up schedule only playable EPG items navigate, carrying the row code;
                // other item types navigate without one.
                if (catchUpDetail) {
                    if (item instanceof ProgramEPG) {
                        if (((ProgramEPG) item).isPlayable()) {
                            NavigationUtils.performItemClickNavigation(mActivity, item, navigationFrom, selectedRow.getHeaderItem().getCode());
                        }
                    } else {
                        NavigationUtils.performItemClickNavigation(mActivity, item, navigationFrom, null);
                    }
                } else {
                    if (item instanceof Banner) {
                        // A second banner click is ignored until the first banner's parsing
                        // finishes and clears the flag.
                        if (!bannerDeepLinkIsInProgress) {
                            bannerDeepLinkIsInProgress = true;
                            NavigationUtils.performBannerClick(mActivity, (Banner) item, new BannerNavigationHelper.BannerNavigationListener() {
                                @Override
                                public void onBannerParsingCompleted() {
                                    bannerDeepLinkIsInProgress = false;
                                    Bundle bundle = new Bundle();
                                    Banner banner = (Banner) item;
                                    bundle.putInt(CTAnalyticsUtils.ATTRIBUTE_BANNER_ID, banner.getId());
                                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_BANNER_NAME, banner.getTitle());
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_BANNER_CLICK, bundle);
                                }
                            });
                        }

                    } else {
                        NavigationUtils.performItemClickNavigation(mActivity, item, navigationFrom.toString(), null);
                    }
                }
            }

        }
    };

    private boolean bannerDeepLinkIsInProgress = false;
    /**
     * Keeps the header in step with selection and loads the next section batch near the end of the
     * rows.
     */
    private OnItemViewSelectedListener mOnItemViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            YuppLog.d(TAG, "#onItemSelected");

            // Precedence groups this as visible and on top, or catch-up detail.
            if (fragmentVisibility && (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this)) || mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL)) {
                updateTopHeaderVisibility();

                YuppLog.d(TAG, "#onItemSelected#processSectionData :: " + processSectionData);
                if (processSectionData && loadMore) {
                    // load the next batch of sections when nearing the end of the loaded rows
                    if (row.getId() > (mRowsAdapter.size() - 4)) {
                        // With 10 rows, ids 0 to 9, selecting id 7 passes 7 > 6; the flag is then
                        // cleared so later selections wait for requestSectionData to reopen it.
                        processSectionData();
                        processSectionData = false;
                    }
                }
            }
        }
    };

    /**
     * The header is shown only while the first row is selected or the adapter is empty; selecting
     * position 2 of 5 rows hides it.
     */
    private void updateTopHeaderVisibility() {
        YuppLog.d(TAG, "#updateTopHeaderVisibility");
        int selectedPostion = -1;
        if (mRowsFragment != null) {
            selectedPostion = mRowsFragment.getSelectedPosition();
        }

        if (top_view != null) {
            top_view.setVisibility((selectedPostion > 0 && mRowsAdapter != null && mRowsAdapter.size() != 0) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Wires the search icon of the title headers: analytics, hide rows, flag for onResume, then
     * open search.
     */
    public void setSearchIcon(View view) {
        ImageView searchButton = (ImageView) view.findViewById(R.id.search_icon);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuppLog.e(TAG, "#sourceScreen : " + sourceScreen + "#targetPage : " + targetPage + "#title : " + title);
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, targetPage, 0, null, null, title,
                        sourceScreen != null ? sourceScreen : AnalyticsUtils.SOURCE_HOME_PAGE);
                hideShowFragment(false);
                isSearchIconClicked = true;
                NavigationUtils.navigateToSearch(getActivity());
            }
        });
    }


    /**
     * fragmentVisibility takes the requested value, but rows are shown only for the top fragment
     * or catch-up detail; otherwise both the rows and the header are hidden even when isShow is
     * true.
     */
    public void hideShowFragment(boolean isShow) {
        fragmentVisibility = isShow;
        YuppLog.e(TAG, "#hideShowFragment#isShow :: " + isShow);
        if (isShow && (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this) || mScreenType != null && mScreenType.equals(ScreenType.SECTION_CATCHUP_DETAIL))) {
            if (section_rows_fragment != null) {
                section_rows_fragment.setVisibility(View.VISIBLE);
            }

            updateTopHeaderVisibility();
            return;
        }

        if (section_rows_fragment != null) {
            section_rows_fragment.setVisibility(View.GONE);
            YuppLog.e(TAG, "#hideShowFragment# section_rows_fragment.setVisibility(View.INVISIBLE)");
        }

        if (top_view != null) {
            top_view.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches fresh data for the given codes and replaces matching rows in place, keeping their
     * positions; the error layout shows only when no row is shown.
     */
    private synchronized void requestSectionDataToUpdate(String codes) {
        YuppLog.e(TAG, "#requestSectionDataToUpdate#sectionCodes :: " + codes);
        mYuppTVSDK.getMediaManager().getSectionsData(codes, "latest", 10, -1, new MediaCatalogManager.MediaCatalogCallback<List<SectionData>>() {
            @Override
            public void onSuccess(List<SectionData> sectionDataList) {
                if (isAdded()) {
                    YuppLog.d(TAG, "#requestSectionDataToUpdate#onSuccess#sectionDataList.size() :: " + sectionDataList.size());
                    updateRowAdapter(sectionDataList);
                }

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    YuppLog.d(TAG, "#requestSectionDataToUpdate#onFailure::" + error.getMessage());
                    showProgress(false);
                    YuppLog.d(TAG, "#requestSectionMetaData#onFailure:: code" + error.getCode());
                    if (mRowsAdapter.size() < 1) {
                        showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                            @Override
                            public void onRetryClicked() {
                                showErrorView(false);
                                reloadData();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Section code to its index in mSectionsMetaDataList, rebuilt after each loadRows;
     * processSectionCode and getRowIndex read it.
     */
    private final HashMap<String, Integer> mcontentHeaderCode = new HashMap<String, Integer>();

    /**
     * Each code is mapped to its metadata index; the four watched codes are always mapped, others
     * only when the favourites check does not throw.
     */
    private void setSectionMetaDataCode() {
        mcontentHeaderCode.clear();
        for (int i = 0; i < mSectionsMetaDataList.size(); i++) {
            try {
                SectionMetaData sectionMetaData = mSectionsMetaDataList.get(i);
                if (!sectionMetaData.getCode().equalsIgnoreCase("recently-watched-live") && !sectionMetaData.getCode().equalsIgnoreCase("recently-watched-freetv") && !sectionMetaData.getCode().equalsIgnoreCase("recently-watched-catchup") && !sectionMetaData.getCode().equalsIgnoreCase("continue-watching")) {
                    // throws when no favourites section is configured, which skips this entry
                    sectionMetaData.getCode().contains(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getUserFavouritesSections());
                }
                mcontentHeaderCode.put(sectionMetaData.getCode(), i);
            } catch (Exception e) {
            }
        }
    }

    private int index = 0;

    /**
     * Turns a metadata index into an adapter position. On home the menu row adds 1 and a banner
     * row 1 more, so index 3 with both becomes 5; without a menu row it returns -1. Free TV, live
     * and catch-up pages use the index unchanged; any other page returns -1.
     */
    private int getRowIndex(String code) {
        int position = mcontentHeaderCode.get(code);
        YuppLog.e(TAG, "#getRowIndex#position :: " + position);

        YuppLog.e(TAG, "#getRowIndex#hasBannerRow :: " + hasBannerRow);
        YuppLog.e(TAG, "#getRowIndex#hasMenuRow :: " + hasMenuRow);

        int rowIndex = -1;
        if (position > -1) {
            if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_HOME.getValue())) {
                if (!hasBannerRow && hasMenuRow) {
                    rowIndex = position + 1;
                } else if (hasBannerRow && hasMenuRow) {
                    rowIndex = position + 2;
                } else {
                    return -1;
                }
            } else if (targetPage != null && targetPage.equalsIgnoreCase("freetv") || targetPage.equalsIgnoreCase(TargetPage.EVBEREN_LIVE.getValue())) {
                rowIndex = position;
            } else if (targetPage != null && targetPage.equalsIgnoreCase(TargetPage.EVBEREN_CATCHUP.getValue())) {
                rowIndex = position;
            } else {
                return -1;
            }

            YuppLog.e(TAG, "#updateRowAdapter#mSectionsMetaDataList.get(position).getCode() :: " + mSectionsMetaDataList.get(position).getCode());
            YuppLog.e(TAG, "#updateRowAdapter#mSectionsMetaDataList.get(position).getTitle() :: " + mSectionsMetaDataList.get(position).getTitle());

            if (rowIndex < mRowsAdapter.size()) {
                YuppLog.e(TAG, "#updateRowAdapter#mListRow.getHeaderItem().getName() :: " + ((ListRow) mRowsAdapter.get(rowIndex)).getHeaderItem().getName());
            }
        }

        return rowIndex;
    }


    /**
     * For each returned section with items, finds the shown row whose model has the same code and
     * swaps in a new ListRow built from the new items.
     */
    private void updateRowAdapter(List<SectionData> sectionDataList) {
        YuppLog.e(TAG, "#updateRowAdapter#sectionDataList :: " + sectionDataList.size());
        YuppLog.e(TAG, "#updateRowAdapter#mRowsAdapter :: " + mRowsAdapter.size());
        YuppLog.e(TAG, "#updateRowAdapter#listRows :: " + listRows.size());
        try {
            for (int sectionIndex = 0; sectionIndex < sectionDataList.size(); sectionIndex++) {
                SectionData data = sectionDataList.get(sectionIndex);
                // The computed position only gates the update; the row is found by code in the
                // loop below.
                int index = getRowIndex(data.getCode());

                YuppLog.e(TAG, "#updateRowAdapter#index :: " + index);
                if (data.getData() != null && data.getData().size() > 0 && index != -1) {
                    for (int adapterIndex = 0; adapterIndex < mRowsAdapter.size(); adapterIndex++) {
                        ListRow mListRow = (ListRow) mRowsAdapter.get(adapterIndex);
                        int rowId = (int) mListRow.getId();
                        YuppLog.e(TAG, "#updateRowAdapter#rowId :: " + rowId);

                        try {
                            YuppLog.e(TAG, "#updateRowAdapter#mListRow.getHeaderItem().getName() :: " + mListRow.getHeaderItem().getName());
                        } catch (Exception e) {

                        }

                        // The row id indexes listRows, giving the model whose code is compared.
                        YuppListRow temp = listRows.get(rowId);

                        YuppLog.e(TAG, "#updateRowAdapter#temp.getHeaderItem().getName() :: " + temp.getHeaderItem().getName());
                        if (data.getCode().equalsIgnoreCase(temp.getHeaderItem().getCode())) {

                            // The old header item is kept, so the row's id, title and code stay
                            // the same.
                            YuppListRow yuppListRow = new YuppListRow(temp.getHeaderItem(), data.getData());
                            YuppHeaderItem yuppHeaderItem = yuppListRow.getHeaderItem();
                            HeaderItem header = new HeaderItem(yuppHeaderItem.getName());
                            mRowsAdapter.replace(adapterIndex, new ListRow(yuppListRow.getHeaderItem().getId(), header, new RowAdapterFactory(mActivity).getRowAdapter(yuppListRow).createListRowAdapter(!(sectionViewAllMap.containsKey(yuppHeaderItem.getCode()) && sectionViewAllMap.get(yuppHeaderItem.getCode())))));
                            YuppLog.e(TAG, "#updateRowAdapter#ROW INDEX :: " + adapterIndex + " #ITEM :: " + temp.getHeaderItem().getName());
                            // Stops after the first match, so each section replaces one row.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
