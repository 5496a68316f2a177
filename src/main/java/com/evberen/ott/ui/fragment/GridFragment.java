/*
 * Shows a paged grid of content cards in a leanback VerticalGridSupportFragment, which is hosted
 * as a child fragment. The arguments read in onAttach choose a screen mode, and requestContent
 * dispatches on it: a page or section passed in, a view-all header item fetched by path, the
 * favourites list, or a tab fetched by target path. Each first-page or next-page response sets
 * contentItems, lastIndex and hasMoreData. loadContent then builds one presenter for the poster
 * type and appends that batch to the shared adapter. Selecting an item in the last three rows asks
 * for the next page, and apiCallInProgress allows only one request at a time. Focus moves are
 * coordinated with the slider menu of the hosting MainActivity.
 */
package com.evberen.ott.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.interfaces.GridListener;
import com.evberen.ott.ui.presenter.ChannelPresenter;
import com.evberen.ott.ui.presenter.ContentPresenter;
import com.evberen.ott.ui.presenter.LiveCardPresenter;
import com.evberen.ott.ui.presenter.MenuPresenter;
import com.evberen.ott.ui.presenter.NetworkPresenter;
import com.evberen.ott.ui.presenter.OverlayPresenter;
import com.evberen.ott.ui.presenter.RollerPresenter;
import com.evberen.ott.ui.presenter.SheetPresenter;
import com.evberen.ott.ui.presenter.SquarePresenter;
import com.evberen.ott.ui.widget.YuppTextView;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridFragment extends BaseFragment {

    /**
     * Tag used for this class's log and crash-report messages.
     */
    private final String TAG = "GridFragment";

    //Screen Title & subtitle
    private String title = "", subTitle = "";
    /**
     * Section passed in as "sectiondata". requestContent(false) uses it only when no ContentPage
     * was passed.
     */
    private Section inputSectionData;
    /**
     * Holds the last favourites response. Only its first entry is read, for cards, paging cursor
     * and the more-data flag.
     */
    public List<Section.SectionData> inputSectionDataList;
    private ContentPage inputContentPage;
    /**
     * Chosen once in requestArguments and read by requestContent, reloadData, onActivityResult and
     * the click listener to pick which request and which extras apply.
     */
    private GridScreenType gridScreenType;
    /**
     * Set by reloadData. Success and failure paths that see it call hideShowFragment(true) and
     * clear it. It also stops setDataFromContentPage from showing the not-found error during a
     * reload.
     */
    private boolean isReload = false;
    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    private VerticalGridView mVerticalGridView;
    /**
     * Column count, reset by setNumberOfColumns from the poster type. It is also the row width for
     * first-row checks, header hiding and the load-more threshold.
     */
    private int COLUMNS = 4;
    /**
     * Page size for loadMoreAPI, set to COLUMNS times five rows when a poster type is known. For
     * example, 4 columns give 20 items. Until then it keeps the int default of zero.
     */
    private int MAX_ITEMS_COUNT;// Five Rows are default
    /**
     * Server paging cursor passed back on each next-page request. Every reload path resets it to
     * -1 before fetching the first page again.
     */
    private int lastIndex = -1;

    //The main fields needed for the UI
    private List contentItems = new ArrayList();
    /**
     * Watchlist cards, kept in the same order as the adapter so gridListener can remove by
     * position. After a first favourites load this is the very list object held in contentItems.
     * contentItems itself only ever holds the latest batch to append, not the whole grid.
     */
    private List watchlistElements = new ArrayList();
    private HeaderItemWithControls mHeaderItem;
    private FragmentActivity mActivity;
    private OttSDK mOttSDK;
    private ArrayObjectAdapter mAdapter;
    private Presenter mPresenter;
    /**
     * Guard shared by every request method. A request is skipped while this is true, and each
     * callback or retry clears it.
     */
    private boolean apiCallInProgress = false;
    /**
     * Server flag from the last response. The selection listener asks for more only while it is
     * true.
     */
    private boolean hasMoreData = true;
    private PosterType mPosterType;
    private String sectionCode, sectionName;
    /**
     * Adapter index of the selected item. It is updated by the selection listener and by the
     * right-key focus handler in onResume, and reset to 0 on reload.
     */
    private int selectedItemIndex;
    /**
     * True after state restoration. giveFocusToSelectedItem consumes it once.
     */
    public boolean isRestored = false;
    /**
     * Grid position saved in onSaveInstanceState and read back on restore. -1 when nothing was
     * restored.
     */
    private int lastSelectedRowIndex = -1;
    /**
     * Blocks a second click until a handler clears it 1000 ms after the first.
     */
    private boolean isItemClicked = false;
    //GridLayout
    private FrameLayout grid_fragment;

    /**
     * targetPath selects the page to fetch and some header behaviour. targetScreenTitle is the
     * text given to the header views.
     */
    private String targetPath = "", targetScreenTitle;

    /**
     * Posts requestFocusRunnable. onDestroy removes that runnable from this handler.
     */
    private final Handler requestHandler = new Handler();
    /**
     * True only when "sectiondata" was passed. It enables the title header and lets
     * updateTopHeaderVisibility toggle it.
     */
    private boolean isHeaderView = false;

    private RelativeLayout header_top_view;
    private FrameLayout top_view;
    private String sourceScreen;
    /**
     * comingFrom and eventName are passed on to item-click navigation. seasonCode comes from
     * "SELECTED_TAB" and changes how the up key leaves the first row.
     */
    private String comingFrom = "", eventName = "", seasonCode = "";


    //Requests focus on the grid and hands focus back from the slider menu when it is open
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // The grid view is known only after the custom presenter has bound it, so a focus
            // request before the first bind does nothing.
            if (mVerticalGridView != null) {
                mVerticalGridView.requestFocus();
            }
            isSliderVisible();
        }
    };
    private View mBottomGradient;
    private String mPageType = null;

    //Type 1: a watchlist item was removed, type 2: the content must be requested again
    public GridListener gridListener = new GridListener() {
        @Override
        public void sendData(int position, int type) {
            // Type 1 means the watchlist item at the given position was removed. Type 2 means the
            // content must be requested again.
            if (type == 1) {
                // The position refers both to watchlistElements and to the adapter, so both are
                // trimmed at the same index to keep them in step.
                if (position >= 0 && watchlistElements.size() > 0) {
                    watchlistElements.remove(position);
                }
                // Removing the last remaining card clears the grid and shows the empty-watchlist
                // screen instead of an empty grid. For example, a size of 1 becomes 0 and takes
                // this branch.
                if (watchlistElements.size() < 1) {
                    if (mAdapter != null) {
                        mAdapter.clear();
                    }
                    showWatchlistEmptyScreen(mActivity.getResources().getString(R.string.fl_watchlist_empty_desc));
                } else {
                    mAdapter.removeItems(position, 1);
                    // The removed slot is notified so the grid rebinds the items that follow it.
                    mAdapter.notifyArrayItemRangeChanged(position, 1);
                }
            } else if (type == 2) {
                // Type 2 goes through requestContent(false), so the first page is requested again
                // in the way the current screen mode fetches it.
                requestContent(false);
            }
        }
    };

    /**
     * Screen modes chosen from the arguments. A section screen uses data passed in; view-all and
     * tab screens fetch by path; the watchlist fetches favourites.
     */
    private enum GridScreenType {
        SECTION_SCREEN,
        SECTION_VIEW_ALL,
        SECTION_TAB,
        SECTION_WATCHLIST
    }

    /**
     * Grid presenter that captures the grid view on each bind into mVerticalGridView, because the
     * rest of the class drives focus, selection and column count through that field.
     */
    private class CustomVerticalGridPresenter extends VerticalGridPresenter {

        /**
         * The leanback constructor takes a focus zoom factor and a focus-dimmer flag, so the value
         * passed goes to the zoom factor and dimming is switched on.
         */
        private CustomVerticalGridPresenter(int gridSpanCount) {
            super(gridSpanCount, true);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            super.onBindViewHolder(viewHolder, item);
            ViewHolder vh = (ViewHolder) viewHolder;
            mVerticalGridView = vh.getGridView();
            mVerticalGridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_30));
            // The grid stays hidden after binding. loadContent makes it visible 300 ms after the
            // first batch is appended, so no empty grid shows.
            mVerticalGridView.setVisibility(View.INVISIBLE);
            float margin = mActivity.getResources().getDimension(R.dimen.fl_margin_default_20);

            int leftMargin;
            // Live posters get a smaller left padding than every other poster type. Top, right and
            // bottom padding are the same for all types.
            if (mPosterType == PosterType.LIVE_POSTER) {
                leftMargin = (int) mActivity.getResources().getDimension(R.dimen.fl_margin_default_15);
            } else {
                leftMargin = (int) mActivity.getResources().getDimension(R.dimen.fl_margin_default_20);
            }

            mVerticalGridView.setPadding(leftMargin,
                    getResources().getDimensionPixelSize(R.dimen.fl_margin_default_20),
                    getResources().getDimensionPixelSize(R.dimen.fl_margin_default_20),
                    getResources().getDimensionPixelSize(R.dimen.fl_margin_default_20));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = this.getActivity();
        if (mActivity != null)
            ((MainActivity) mActivity).setGridFragmentInstance(this);
        requestArguments(getArguments());
        PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
        boolean isReload = preferenceUtils.getBooleanPreference("fl_pref_key_reload_data_catchup");
        if (isReload)
            preferenceUtils.setBooleanPreference("fl_pref_key_reload_data_catchup", false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means a restore. The progress indicator shows and the saved grid position
        // is kept for giveFocusToSelectedItem.
        if (savedInstanceState != null) {
            isRestored = true;
            showProgress(true);
            lastSelectedRowIndex = savedInstanceState.getInt("lastSelectedRowIndex");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initFragment creates the child grid fragment that setupEventListener
        // attaches listeners to, and requestContent comes last so responses find the grid and
        // presenter in place.
        View rootView = inflater.inflate(R.layout.fl_fragment_grid, container, false);
        mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        initBasicViews(rootView);
        // The logo is hidden first, and initFragment shows it again for "ondemand" target paths.
        appLogo.setVisibility(View.GONE);
        showProgress(true);
        initFragment(rootView);
        setupEventListener();
        requestContent(false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is shown and focused only when this fragment is the one in the main browse
        // container.
        Fragment currentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (currentFragment == null)
            currentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (grid_fragment != null && currentFragment instanceof GridFragment) {
            hideShowFragment(true);
            requestHandler.post(requestFocusRunnable);
            isSliderVisible();
        }

        PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
        boolean isReload = preferenceUtils.getBooleanPreference("fl_pref_key_reload_data_catchup");
        // A pending catch-up reload flag triggers one reload and is then cleared, so the next
        // resume does not reload again.
        if (isReload) {
            reloadData();
            preferenceUtils.setBooleanPreference("fl_pref_key_reload_data_catchup", false);
        }

        // Setup errors are caught and ignored, for example when the view or the grid frame is
        // missing, so onResume still reaches the filter reload check.
        try {
            ((BrowseFrameLayout) requireView().findViewById(androidx.leanback.R.id.grid_frame)).setOnFocusSearchListener(
                    (BrowseFrameLayout.OnFocusSearchListener) (focused, direction) -> {
                        // The right key moves selection to the next adapter index even across a
                        // row end. For example, with 4 columns, right from index 3 selects index 4
                        // on the next row. On the last item focus stays where it is.
                        if (direction == View.FOCUS_RIGHT) {
                            if (selectedItemIndex < mAdapter.size() - 1) {
                                mVerticalGridView.setSelectedPositionSmooth(++selectedItemIndex);
                                return mVerticalGridView;
                            }
                            return focused;
                        } else if (direction == View.FOCUS_UP) {
                            // Up from the first row keeps focus in the grid unless a season code
                            // is set. Returning null leaves the default focus search in place, so
                            // focus may leave the grid.
                            if (selectedItemIndex < COLUMNS) {
                                if (seasonCode == null || seasonCode.trim().length() == 0) {
                                    return mVerticalGridView;
                                }
                            }
                        }
                        return null;
                    }
            );
        } catch (Exception e) {

        }

        // Reloads when the navigation helper reports that the content filter changed.
        if (NavigationUtils.isReloadRequired_Filter(mActivity, false)) {
            reloadData();
        }

    }


    public void giveFocusToSelectedItem() {

        // Runs only once per restore, and waits 5000 ms before acting. A saved position above 14
        // or below 2 selects item 0. For example, 10 restores 10, while 20 or 1 go to 0.
        if (isRestored) {
            isRestored = false;
            new Handler().postDelayed(() -> {
                if (lastSelectedRowIndex > 14) {
                    if (mVerticalGridView != null) {
                        mVerticalGridView.setSelectedPositionSmooth(0);
                        mVerticalGridView.requestFocus();
                    }
                } else if (lastSelectedRowIndex > 1) {
                    if (mVerticalGridView != null) {
                        mVerticalGridView.setSelectedPositionSmooth(lastSelectedRowIndex);
                        mVerticalGridView.requestFocus();
                    }
                } else {
                    if (mVerticalGridView != null) {
                        mVerticalGridView.setSelectedPositionSmooth(0);
                        mVerticalGridView.requestFocus();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request code with RESULT_OK, everything is cleared and the first page is
        // fetched again. The favourites call is used for the watchlist and the page-content call
        // for every other mode.
        if (requestCode == 110 || requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                if (contentItems != null)
                    contentItems.clear();
                lastIndex = -1;
                clearLocalData();
                // The guard is cleared so the new request is not skipped by a request still marked
                // as running.
                apiCallInProgress = false;
                if (gridScreenType == GridScreenType.SECTION_WATCHLIST) {
                    getFavouritesAPIRequest();
                } else
                    makeAPIRequest();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        OttCLog.e(TAG, "onSaveInstanceState");
        FirebaseCrashlytics.getInstance().log(TAG + " onSaveInstanceState");
        // This assumes the grid view has been bound. The selected position is what
        // giveFocusToSelectedItem restores.
        outState.putInt("lastSelectedRowIndex", mVerticalGridView.getSelectedPosition());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        OttCLog.e(TAG, "onViewStateRestored");
        // Sets the same restore state as onCreate, so restore is flagged whichever callback
        // receives the bundle.
        if (savedInstanceState != null) {
            isRestored = true;
            showProgress(true);
            lastSelectedRowIndex = savedInstanceState.getInt("lastSelectedRowIndex");
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending focus posts so the runnable does not touch the grid after the fragment
        // is gone.
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void clearLocalData() {
        // Drops the batch list entirely. The next response assigns a new list, and loadContent
        // skips appending while it is null.
        if (contentItems != null) {
            contentItems.clear();
            contentItems = null;
        }
    }

    public void reloadData() {
        // Sets the my-recordings view-all preference before reloading. Its reader is elsewhere.
        PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_my_record_section_view_all", true);
        showProgress(true);
        hideEmptyBasicSreen();
        hideShowFragment(true);
        isReload = true;
        if (mAdapter != null)
            mAdapter.clear();
        if (contentItems != null)
            contentItems.clear();
        lastIndex = -1;
        clearLocalData();
        apiCallInProgress = false;
        selectedItemIndex = 0;
        // The watchlist goes through requestContent(false) to the favourites call. Every other
        // mode, including a section screen built from passed data, is fetched again through
        // makeAPIRequest by path.
        if (gridScreenType == GridScreenType.SECTION_WATCHLIST) {
            requestContent(false);
        } else
            makeAPIRequest();
    }

    private void initFragment(View rootView) {
        grid_fragment = rootView.findViewById(R.id.grid_fragment_container);
        mBottomGradient = rootView.findViewById(R.id.bottom_gradient);
        header_top_view = rootView.findViewById(R.id.header_top_view);

        FragmentManager fragmentManager = getChildFragmentManager();
        // An existing child grid fragment, for example after recreation, is reused instead of
        // adding a second one.
        if (fragmentManager.findFragmentById(R.id.grid_fragment_container) == null) {
            mVerticalGridSupportFragment = new VerticalGridSupportFragment();
            fragmentManager.beginTransaction().replace(R.id.grid_fragment_container, mVerticalGridSupportFragment).commit();
        } else {
            mVerticalGridSupportFragment = (VerticalGridSupportFragment) fragmentManager.findFragmentById(R.id.grid_fragment_container);
        }
        // The poster type must be known before the column count is set, so the first grid gets the
        // right width.
        setPosterType();
        addTopHeader(isHeaderView, rootView);
        setNumberOfColumns();


        if (targetPath.startsWith("ondemand"))
            appLogo.setVisibility(View.VISIBLE);
        // For these target paths the extra header views are set up, and the title comes from the
        // application menu whose target path matches. If several entries match, the last one wins.
        if (targetPath != null && (targetPath.equalsIgnoreCase("section/catch_up_tv") || targetPath.equalsIgnoreCase("favorites")
                || targetPath.equalsIgnoreCase("section/channels") || targetPath.startsWith("movies/by") || targetPath.startsWith("language/")
                || targetPath.startsWith("ondemand"))) {
            initHeaderViews(rootView);
            if (OttSDK.getInstance() != null) {
                for (int index = 0; index < OttSDK.getInstance().getApplicationManager().getMenuList().size(); index++) {
                    if (targetPath.equalsIgnoreCase(OttSDK.getInstance().getApplicationManager().getMenuList().get(index).getTargetPath())) {
                        targetScreenTitle = OttSDK.getInstance().getApplicationManager().getMenuList().get(index).getDisplayText();
                    }
                }
            }

            enableHeaderViews(targetPath, targetScreenTitle, "", -1);
        }

    }

    private void requestArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey(Constants.TITLE)) {
                title = args.getString(Constants.TITLE);
            }
            if (args.containsKey(Constants.SUBTITLE)) {
                subTitle = args.getString(Constants.SUBTITLE);
            }

            if (args.containsKey(Constants.SCREEN_SOURCE)) {
                // Joins the source screen and the current title with an underscore. For example,
                // "Home" and "Movies" give "Home_Movies". It uses whatever title was read just
                // before.
                sourceScreen = args.getString(Constants.SCREEN_SOURCE) + "_" + title;
            }
            if (args.containsKey(Constants.COMING_FROM)) {
                comingFrom = args.getString(Constants.COMING_FROM);
            }

            if (args.containsKey("EVENT_NAME")) {
                eventName = args.getString("EVENT_NAME");
                // A blank event name falls back to "Home_Menu".
                if (eventName.trim().length() < 1)
                    eventName = "Home_Menu";
            }
            if (args.containsKey("SELECTED_TAB")) {
                seasonCode = args.getString("SELECTED_TAB");
            }

            if (args.containsKey(Constants.TARGET_PATH)) {
                targetPath = args.getString(Constants.TARGET_PATH);
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                // The my-recordings preference is set for "my_recordings" and cleared for any
                // other target path present in the arguments.
                if (targetPath != null && targetPath.equalsIgnoreCase("my_recordings")) {
                    preferenceUtils.setBooleanPreference("fl_pref_key_my_record_section", true);
                } else
                    preferenceUtils.setBooleanPreference("fl_pref_key_my_record_section", false);

            }

            if (args.containsKey("sectiondata")) {
                Parcelable parce = args.getParcelable("sectiondata");
                // The type of the parcel decides the mode. A header item means view-all, and its
                // name and code replace the title and section code. A content page or a section
                // means a section screen.
                if (parce instanceof HeaderItemWithControls) {
                    gridScreenType = GridScreenType.SECTION_VIEW_ALL;
                    mHeaderItem = (HeaderItemWithControls) parce;
                    title = mHeaderItem.getName();
                    sectionCode = mHeaderItem.getCode();
                } else if (parce instanceof ContentPage) {
                    gridScreenType = GridScreenType.SECTION_SCREEN;
                    inputContentPage = (ContentPage) parce;
                } else if (parce instanceof Section) {
                    gridScreenType = GridScreenType.SECTION_SCREEN;
                    inputSectionData = (Section) parce;
                }
                isHeaderView = true;
            } else {
                // Without section data, "favorites" selects the watchlist mode and any other path
                // selects a tab with no header. With a null target path the mode stays unset.
                if (targetPath != null) {
                    if (targetPath.equalsIgnoreCase("favorites")) {
                        gridScreenType = GridScreenType.SECTION_WATCHLIST;
                    } else {
                        isHeaderView = false;
                        gridScreenType = GridScreenType.SECTION_TAB;
                    }
                }
            }
            if (args.containsKey(Constants.ITEM_NAME)) {
                targetScreenTitle = args.getString(Constants.ITEM_NAME);
            } else if (targetPath.startsWith("language/") && args.containsKey("Language_Name")) {
                targetScreenTitle = args.getString("Language_Name");
            }
        }
    }

    private void addTopHeader(boolean isNeeded, View rootView) {
        top_view = rootView.findViewById(R.id.header_grid_layout);
        if (isNeeded) {
            YuppTextView header_layout = rootView.findViewById(R.id.screenTitle);
            AppCompatTextView subtitle_layout = rootView.findViewById(R.id.screen_subtitle);
            // An empty title or subtitle leaves the layout text unchanged, and the subtitle view
            // is hidden when there is none.
            if (!title.isEmpty()) {
                header_layout.setText(title);
            }
            if (!subTitle.isEmpty()) {
                subtitle_layout.setText(subTitle);
                subtitle_layout.setVisibility(View.VISIBLE);
            } else
                subtitle_layout.setVisibility(View.GONE);
        } else {
            if (top_view != null)
                top_view.setVisibility(View.GONE);

        }
    }

    private void setPosterType() {
        // View-all takes the poster type from the header item. Other modes use the card type of
        // the first card of the first "section" pane, or of the passed section. The type stays
        // null when there are no cards.
        if (gridScreenType.equals(GridScreenType.SECTION_VIEW_ALL)) {
            mPosterType = PosterType.getPosterType(mHeaderItem.getType());
        } else {
            if (inputContentPage != null) {
                int pagePosition = -1;
                List<PageData> pageList = inputContentPage.getPageData();
                for (int pos = 0, size = pageList.size(); pos < size; pos++) {
                    if (pageList.get(pos).getPaneType().equalsIgnoreCase("section")) {
                        pagePosition = pos;
                        break;
                    }
                }
                if (pagePosition >= 0 && pageList.get(pagePosition).getSection().getSectionData().getCards().size() > 0) {
                    OttCLog.e("recommendationData", pageList.get(pagePosition).getSection().getSectionData().getCards().get(0).getCardType());
                    mPosterType = PosterType.getPosterType(pageList.get(pagePosition).getSection().getSectionData().getCards().get(0).getCardType());
                }
            } else if (inputSectionData != null) {
                if (inputSectionData.getSectionData().getCards().size() > 0) {
                    OttCLog.e("recommendationData", inputSectionData.getSectionData().getCards().get(0).getCardType());
                    mPosterType = PosterType.getPosterType(inputSectionData.getSectionData().getCards().get(0).getCardType());
                }
            }
        }
    }

    private void requestContent(boolean isMoreRequested) {
        switch (gridScreenType) {
            case SECTION_SCREEN:
                // Next pages for a section screen use the code and path set by setSectionData and
                // setDataFromContentPage. Both preference branches make the same call.
                if (isMoreRequested) {
                    boolean isForceReload = PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_reload_data");
                    if (isForceReload) {
                        loadMoreAPI((sectionCode != null ? sectionCode : ""), targetPath != null ? targetPath : "");
                    } else
                        loadMoreAPI((sectionCode != null ? sectionCode : ""), targetPath != null ? targetPath : "");
                } else {
                    // The first load from passed data runs after 400 ms and only while still
                    // attached. It clears the guard and fills the grid from the content page if
                    // given, otherwise from the section.
                    new Handler().postDelayed(() -> {
                        if (isAdded()) {
                            apiCallInProgress = false;
                            if (inputContentPage != null) {
                                if (setDataFromContentPage(inputContentPage))
                                    loadContent();
                            } else if (setDataFromSectionData(inputSectionData)) {
                                loadContent();
                            }
                        }
                    }, 400);


                }
                break;

            case SECTION_VIEW_ALL:
                if (isMoreRequested) {
                    // Without a stored section code the header item's code is used, and next pages
                    // come from its view-all path.
                    loadMoreAPI(sectionCode != null ? sectionCode : mHeaderItem.getCode(), mHeaderItem.getControls().getViewAllTargetPath());
                } else {
                    makeAPIRequest();
                }
                break;
            case SECTION_WATCHLIST:
                if (isMoreRequested) {
                    loadMoreFavouritesAPIRequest();
                } else
                    getFavouritesAPIRequest();
                break;
            case SECTION_TAB:
                if (isMoreRequested) {
                    loadMoreAPI(sectionCode, targetPath);
                } else {
                    makeAPIRequest();
                }
                break;
            default:
                break;
        }
    }

    private void loadMoreFavouritesAPIRequest() {
        OttCLog.e("Watchlist", "loadMoreFavouritesAPIRequest" + lastIndex + " " + MAX_ITEMS_COUNT);
        if (!apiCallInProgress) {
            apiCallInProgress = true;
            // Asks for 15 more favourites starting after lastIndex. An empty response only stops
            // the progress indicator and keeps the grid as it is.
            APIUtils.getUserFavourites(mActivity, lastIndex, 15, new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    inputSectionDataList = (List<Section.SectionData>) object;
                    if (inputSectionDataList == null || inputSectionDataList.size() < 1) {
                        showProgress(false);
                        apiCallInProgress = false;
                    } else {
                        if (inputSectionDataList != null && inputSectionDataList.size() > 0) {
                            // Only the first group's cards are used. When it has none, nothing is
                            // appended, but the guard is still cleared.
                            if (inputSectionDataList.get(0).getCards().size() > 0) {
                                mPosterType = PosterType.getPosterType(inputSectionDataList.get(0).getCards().get(0).getCardType());
                                lastIndex = inputSectionDataList.get(0).getLastIndex();
                                // contentItems becomes just the new batch, which loadContent
                                // appends to the adapter. watchlistElements grows by the same
                                // cards so its positions keep matching the adapter.
                                contentItems = inputSectionDataList.get(0).getCards();
                                watchlistElements.addAll(contentItems);
                                hasMoreData = inputSectionDataList.get(0).getHasMoreData();
                                hideRootView();
                                setNumberOfColumns();
                                loadContent();
                                showProgress(false);
                            }

                        }
                        apiCallInProgress = false;
                    }
                }

                @Override
                public void onFailure(Error error) {
                    showProgress(false);
                    apiCallInProgress = false;
                }
            });
        }
    }

    private void getFavouritesAPIRequest() {
        OttCLog.e("Watchlist", "getFavouritesAPIRequest" + lastIndex + " " + MAX_ITEMS_COUNT);
        if (!apiCallInProgress) {
            apiCallInProgress = true;
            // First page of favourites. An empty or missing result shows the empty-watchlist
            // screen instead of a grid.
            APIUtils.getUserFavourites(mActivity, new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    if (isAdded()) {
                        inputSectionDataList = (List<Section.SectionData>) object;
                        if (inputSectionDataList == null || inputSectionDataList.size() < 1 || inputSectionDataList.get(0).getCards().size() < 1) {
                            showProgress(false);
                            apiCallInProgress = false;
                            showWatchlistEmptyScreen(mActivity.getResources().getString(R.string.fl_watchlist_empty_desc));
                        } else {
                            if (inputSectionDataList != null && inputSectionDataList.size() > 0) {
                                if (inputSectionDataList.get(0).getCards().size() > 0) {
                                    mPosterType = PosterType.getPosterType(inputSectionDataList.get(0).getCards().get(0).getCardType());
                                    lastIndex = inputSectionDataList.get(0).getLastIndex();
                                    // Old cards are removed from the lists and the adapter before
                                    // the new first page is added, so a refresh does not leave
                                    // stale items.
                                    if (contentItems != null) {
                                        contentItems.clear();
                                        watchlistElements.clear();
                                    }
                                    if (mAdapter != null) {
                                        mAdapter.clear();
                                    }
                                    contentItems = inputSectionDataList.get(0).getCards();
                                    // Both fields now point to the same list, so later removals
                                    // through gridListener also change contentItems.
                                    watchlistElements = contentItems;
                                    hasMoreData = inputSectionDataList.get(0).getHasMoreData();
                                    if (contentItems == null || contentItems.size() < 1) {
                                        showProgress(false);
                                        showWatchlistEmptyScreen(mActivity.getResources().getString(R.string.fl_watchlist_empty_desc));
                                        return;
                                    } else {
                                        hideRootView();
                                        setNumberOfColumns();
                                        loadContent();
                                        showProgress(false);
                                    }
                                }

                            }
                            apiCallInProgress = false;
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        showProgress(false);
                        apiCallInProgress = false;
                        if (error != null && error.getCode() != null) {
                            // Error code -1000 shows the sign-in layout with an empty action.
                            // Other coded errors show the message with a retry that fetches
                            // favourites again. An error with no code only hides progress.
                            if (error.getCode().intValue() == -1000) {
                                showBaseSignInErrorLayout(true, () -> {

                                });
                            } else {
                                showBaseErrorLayout(true, "" + error.getMessage(), "", () -> {
                                    apiCallInProgress = false;
                                    showRootView(false);
                                    getFavouritesAPIRequest();
                                });
                            }

                        }

                    }
                }
            });
        }
    }

    private void makeAPIRequest() {
        if (!apiCallInProgress) {
            if (mOttSDK == null)
                mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
            apiCallInProgress = true;
            // Response caching is turned off before this page request.
            RestAdapter.enableCache(false);
            String path;
            // The view-all path of the header item wins over targetPath. With neither, an empty
            // path is requested.
            if (mHeaderItem != null && mHeaderItem.getControls() != null && mHeaderItem.getControls().getViewAllTargetPath() != null)
                path = mHeaderItem.getControls().getViewAllTargetPath();
            else {
                path = targetPath != null ? targetPath : "";
            }
            if (targetPath != null) {
                OttCLog.e("targetPage", targetPath);
                // The filter helper is called for every path that does not contain "catch"; its
                // return value is not used here.
                if (!targetPath.contains("catch")) {
                    NavigationUtils.selectedFilter(mActivity);
                }
            }
            mOttSDK.getMediaManager().getPageContent(path, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage contentPage) {
                    if (isAdded()) {
                        try {
                            // Only list-type pages fill the grid. Any other page type shows the
                            // no-page error with a retry.
                            if (PageType.getType(contentPage.getPageInfo().getPageType()) == PageType.List) {
                                boolean result = setDataFromContentPage(contentPage);
                                if (result) {
                                    hideRootView();
                                    setNumberOfColumns();
                                    loadContent();
                                } else {
                                    showProgress(false);
                                    // A page error shows its detail description when that is
                                    // present and not empty; otherwise the message is used for
                                    // both lines. Focus then goes back to the item that was
                                    // selected before in MainActivity.
                                    if (contentPage.getError() != null) {
                                        if (contentPage.getError().getDetails() != null && contentPage.getError().getDetails().getDescription() != null && !contentPage.getError().getDetails().getDescription().isEmpty())
                                            showEmptyScreen(contentPage.getError().getMessage(), contentPage.getError().getDetails().getDescription());
                                        else
                                            showEmptyScreen(contentPage.getError().getMessage(), contentPage.getError().getMessage());
                                        if (mActivity instanceof MainActivity) {
                                            ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
                                        }
                                    } else {
                                        // With no error given, a reload just shows the grid again.
                                        // Otherwise the no-page error appears with a retry.
                                        if (isReload) {
                                            hideShowFragment(true);
                                            isReload = false;

                                        } else
                                            showBaseErrorLayout(true, getString(R.string.fl_no_page), "", () -> {
                                                apiCallInProgress = false;
                                                makeAPIRequest();
                                            });
                                    }
                                }
                            } else {
                                showProgress(false);
                                if (isReload) {
                                    hideShowFragment(true);
                                    isReload = false;
                                }
                                showBaseErrorLayout(true, getString(R.string.fl_no_page), "", () -> {
                                    apiCallInProgress = false;
                                    makeAPIRequest();
                                });
                            }
                            // Cleared after every branch of a successful callback, so the next
                            // page request can run.
                            apiCallInProgress = false;
                        } catch (Exception e) {
                            apiCallInProgress = false;
                            showProgress(false);
                            showBaseErrorLayout(true, getString(R.string.fl_no_page), "", () -> {
                                apiCallInProgress = false;
                                makeAPIRequest();
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        apiCallInProgress = false;
                        showProgress(false);
                        if (isReload) {
                            hideShowFragment(true);
                            isReload = false;
                        }
                        showBaseErrorLayout(true, "" + error.getMessage(), "", () -> {
                            apiCallInProgress = false;
                            makeAPIRequest();
                        });
                    }
                }
            });
        }
    }


    private boolean setDataFromContentPage(ContentPage contentPage) {
        boolean status = false;
        int pagePosition = -1;
        List<PageData> pageList = contentPage.getPageData();
        // The first pane of type "section" is used. A page with no such pane returns false, and
        // the caller treats that as a page with no data.
        for (int pos = 0, size = pageList.size(); pos < size; pos++) {
            if (pageList.get(pos).getPaneType().equalsIgnoreCase("section")) {
                pagePosition = pos;
                break;
            }
        }
        // Returns false without touching the UI, so the caller in makeAPIRequest shows the page
        // error or no-page error.
        if (pagePosition < 0) {
            return status;
        }
        if (pageList.get(pagePosition).getSection().getSectionData().getCards().size() > 0) {
            status = true;
            hideRootView();
            setSectionData(pageList.get(pagePosition).getSection());
            // The page's own path replaces targetPath. Next-page requests and later header checks
            // use it.
            targetPath = contentPage.getPageInfo().getPath();
        } else {
            showProgress(false);
            // The not-found error is shown only for a first load into an empty grid. A reload, or
            // a grid that already has items, only hides progress. Its retry uses the passed page
            // when there is one, otherwise the API.
            if (!isReload && (mAdapter == null || mAdapter.size() < 1))
                showBaseErrorLayout(true, getString(R.string.fl_content_not_found), "", () -> {
                    if (inputContentPage != null)
                        setDataFromContentPage(inputContentPage);
                    else
                        makeAPIRequest();
                });
            else
                showProgress(false);
        }
        return status;
    }

    private boolean setDataFromSectionData(Section section) {
        boolean status = false;
        if (isAdded()) {
            // A section with no cards shows the not-found error with a retry that reads the passed
            // section again, and returns false so nothing is loaded.
            if (section.getSectionData().getCards().size() > 0) {
                status = true;
                hideRootView();
                setSectionData(section);
            } else {
                showProgress(false);
                showBaseErrorLayout(true, getString(R.string.fl_content_not_found), "", () -> {
                    if (isAdded()) {
                        if (inputSectionData != null)
                            setDataFromSectionData(inputSectionData);
                    }
                });
            }
        }
        return status;
    }


    private void setSectionData(Section section) {
        if (isAdded()) {
            Section.SectionData mSectionData = section.getSectionData();
            // Callers check for at least one card first, since the poster type is read from the
            // first card. The paging cursor, more-data flag and section code and name are taken
            // from the same response.
            mPosterType = PosterType.getPosterType(mSectionData.getCards().get(0).getCardType());
            contentItems = mSectionData.getCards();
            lastIndex = mSectionData.getLastIndex();
            hasMoreData = mSectionData.getHasMoreData();
            sectionCode = section.getSectionInfo().getCode();
            sectionName = section.getSectionInfo().getName();
        }
    }

    private void loadMoreAPI(String code, String targetPath) {
        if (!apiCallInProgress) {
            if (mOttSDK == null)
                mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
            apiCallInProgress = true;
            OttCLog.e("targetPage", targetPath);
            String filterId = null;
            // The parameter named targetPath is the path requested. The filter check here reads
            // the field of the same name.
            if (!this.targetPath.contains("catch")) {
                filterId = NavigationUtils.selectedFilter(mActivity);
            }

            // Asks for MAX_ITEMS_COUNT cards after lastIndex within the section code. For example,
            // 20 items per page with 4 columns.
            mOttSDK.getMediaManager().getPageSectionContent(targetPath, code, lastIndex, MAX_ITEMS_COUNT, null, filterId, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                @Override
                public void onSuccess(List<Section.SectionData> list) {
                    if (isAdded()) {
                        // An empty list leaves paging state as it was. A non-empty one replaces
                        // contentItems with the new batch, which loadContent appends.
                        if (list.size() > 0) {
                            lastIndex = list.get(0).getLastIndex();
                            contentItems = list.get(0).getCards();
                            hasMoreData = list.get(0).getHasMoreData();
                            loadContent();
                        }
                        apiCallInProgress = false;
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // A failure only clears the guard, so the next selection near the end tries
                    // again.
                    if (isAdded())
                        apiCallInProgress = false;
                }
            });
        }
    }

    private void setupEventListener() {
        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private void loadContent() {
        try {
            if (contentItems != null) {
                // The presenter and adapter are created only on the first load and reused for
                // every later batch. A later poster type change does not swap the presenter.
                if (this.mAdapter == null) {
                    if (mPosterType != null)
                        switch (mPosterType) {
                            case LIVE_POSTER:
                            case PINUP_POSTER:
                                LiveCardPresenter liveCardPresenter;
                                liveCardPresenter = new LiveCardPresenter(mActivity);
                                mPresenter = liveCardPresenter;
                                ((LiveCardPresenter) mPresenter).isViewAll(true);
                                break;
                            case SHEET_POSTER:
                                mPresenter = new SheetPresenter(mActivity, "");
                                ((SheetPresenter) mPresenter).isViewAll(true);
                                break;
                            case CHANNEL_POSTER:
                                mPresenter = new ChannelPresenter(mActivity);
                                ((ChannelPresenter) mPresenter).isViewAll(true);
                                break;
                            case ROLLER_POSTER:
                                mPresenter = new RollerPresenter(mActivity, "");
                                ((RollerPresenter) mPresenter).isViewAll(true);
                                break;
                            case OVERLAY_POSTER:
                                mPresenter = new OverlayPresenter(mActivity);
                                ((OverlayPresenter) mPresenter).isViewAll(true);
                                break;
                            case NETWORK_POSTER:
                                mPresenter = new NetworkPresenter(mActivity);
                                ((NetworkPresenter) mPresenter).isViewAll(true);
                                break;
                            case CONTENT_POSTER:
                                mPresenter = new ContentPresenter(mActivity);
                                ((ContentPresenter) mPresenter).isViewAll(true);
                                break;
                            // Movie recommendations reuse the sheet presenter but with view-all
                            // switched off, unlike every other case. An unlisted poster type
                            // leaves mPresenter as it was.
                            case MOVIE_RECOMMENDATIONS_POSTER:
                                mPresenter = new SheetPresenter(mActivity, "");
                                ((SheetPresenter) mPresenter).isViewAll(false);
                                break;
                            case SQUARE_POSTER:
                                mPresenter = new SquarePresenter(getActivity());
                                ((SquarePresenter) mPresenter).isViewAll(true);
                                break;
                            case MENU_POSTER:
                                mPresenter = new MenuPresenter(getActivity());
                                ((MenuPresenter) mPresenter).isViewAll(true);
                                break;
                            default:
                                break;
                        }
                    // runOnUiThread runs the action at once when already on the UI thread, so the
                    // adapter exists before the loop below appends items.
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter = new ArrayObjectAdapter(mPresenter);
                                mVerticalGridSupportFragment.setAdapter(mAdapter);
                            }
                        });
                    }
                }
                // Each batch is appended after what is already in the adapter, so earlier pages
                // remain and positions keep growing.
                for (Object object : contentItems) {
                    if (mAdapter != null)
                        mAdapter.add(object);
                }
            }
            // On the first load the hidden grid is shown after 300 ms and takes focus only when
            // user-visible. Later loads refocus it at once. Both paths hand focus back if the
            // slider menu is open.
            if(mVerticalGridView.getVisibility()!=View.VISIBLE){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVerticalGridView.setVisibility(View.VISIBLE);
                        if (getUserVisibleHint())
                            mVerticalGridView.requestFocus();
                        isSliderVisible();
                    }
                }, 300);
            }else {
            mVerticalGridView.requestFocus();
            isSliderVisible();}
            // The end of a reload makes the grid visible again and clears the reload flag.
            if (isReload) {
                hideShowFragment(true);
                isReload = false;
            }
            showProgress(false);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void isSliderVisible() {
            // When MainActivity's slider menu is open, MainActivity is asked to give focus back to
            // its previously selected item, with false.
            if (mActivity instanceof MainActivity) {
                if(((MainActivity) mActivity).isSliderVisible()) {
                    ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(false);
                }
            }
    }

    private void updateTopHeaderVisibility(int index) {

        // The title header hides once selection leaves the first row and the grid has items. For
        // example, with 4 columns, index 3 keeps it and index 4 hides it. An empty title always
        // hides it.
        if (top_view != null && isHeaderView) {
            int val = View.VISIBLE;
            if (!title.isEmpty() && index >= COLUMNS) {
                if (mAdapter == null || mAdapter.size() == 0)
                    val = View.VISIBLE;
                else
                    val = View.GONE;
            } else if (title.isEmpty())
                val = View.GONE;
            top_view.setVisibility(val);
        }

        // Catch-up and favourites screens opened without a header item apply the same first-row
        // rule to the extra header views.
        if (targetPath != null && (targetPath.equalsIgnoreCase("section/catch_up_tv") || targetPath.equalsIgnoreCase("favorites")) && mHeaderItem == null) {
            int val = View.VISIBLE;
            if (index >= COLUMNS) {
                if (mAdapter == null || mAdapter.size() == 0)
                    val = View.VISIBLE;
                else
                    val = View.GONE;
            }
            header_top_view.setVisibility(val);
        }

    }

    public void hideShowFragment(boolean shouldShowFragment) {
        if (grid_fragment != null) {
            // Showing the grid also re-applies the header rule for the current selection. Hiding
            // it hides the title header too.
            if (shouldShowFragment) {
                grid_fragment.setVisibility(View.VISIBLE);
                updateTopHeaderVisibility(selectedItemIndex);
            } else {
                grid_fragment.setVisibility(View.INVISIBLE);
                if (isHeaderView && top_view != null)
                    top_view.setVisibility(View.GONE);
            }
        }
    }

    private void setNumberOfColumns() {
        // The number of rows is fixed at five, so page size follows the column count.
        int rows = 5; //Default Rows
        // A null poster type keeps the previous column count and page size.
        if (mPosterType != null) {
            OttCLog.e(TAG, "mPosterType: " + mPosterType.getValue());
            switch (mPosterType) {
                case ROLLER_POSTER:
                case SQUARE_POSTER:
                    COLUMNS = 5;
                    break;
                case MENU_POSTER:
                    COLUMNS = 6;
                    break;
                default:
                    COLUMNS = 4;
                    break;
            }
            // For example, square posters give 5 times 5, which is 25 items per page, and menu
            // posters give 6 times 5, which is 30.
            MAX_ITEMS_COUNT = COLUMNS * rows;
            OttCLog.e(TAG, "count: " + MAX_ITEMS_COUNT + "  " + COLUMNS + "  " + rows);
        }

        CustomVerticalGridPresenter gridPresenter = new CustomVerticalGridPresenter(2);
        gridPresenter.setNumberOfColumns(COLUMNS);
        gridPresenter.setShadowEnabled(false);
        gridPresenter.enableChildRoundedCorners(false);
        // A new grid presenter is set on each call, and an existing grid view takes the new
        // column count, so the column count follows the poster type of the latest response.
        mVerticalGridSupportFragment.setGridPresenter(gridPresenter);
        // A grid view that already exists is also set to the new column count directly.
        if (mVerticalGridView != null)
            mVerticalGridView.setNumColumns(COLUMNS);
        mVerticalGridSupportFragment.showTitle(false);
    }

    @Override
    public void requestFocusItems() {
        // With an error layout up, focus goes to the sign-in button first, then the
        // empty-watchlist layout, then the retry button. Only without one does focus go to the
        // grid.
        if (isErrorLayoutVisible()) {
            if (isSignInLayoutVisible())
                setSignInButtonFocus(true);
            else if (isWatchlistEmptyLayoutVisible())
                watchlistEmptyLayoutFocus();
            else
                giveFocusToErrorRetryButton();
        } else {
            hideShowFragment(true);
            requestHandler.post(requestFocusRunnable);
        }
    }

    public boolean isFocusAtFirstColumn() {
        OttCLog.e("GridFragment", "focus is at " + selectedItemIndex);
        OttCLog.e("GridFragment", "colum " + COLUMNS);
        // With 4 columns, index 8 is in the first column and index 9 is not. An index of -1 gives
        // -1 and counts as not first.
        return selectedItemIndex % COLUMNS == 0;
    }

    public boolean isFocusAtFirstRowItemsMenu() {
        // The adapter position of the focused item is checked against the first row of COLUMNS
        // items.
        int position = mVerticalGridView.getFocusedChild() != null ? mVerticalGridView.getChildAdapterPosition(mVerticalGridView.getFocusedChild()) : -1;
        OttCLog.e(TAG, "focus is at index" + position + "  " + mVerticalGridView.getAdapter().getItemCount());
        if (position >= 0 && position < COLUMNS)
            return true;
        else
            return false;
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only one click is handled until the flag is cleared 1000 ms later, so a repeated
            // press does not navigate twice.
            if (!isItemClicked) {
                isItemClicked = true;
                String sectionName = "";
                if (row != null && row.getHeaderItem() != null && row.getHeaderItem().getName() != null)
                    sectionName = row.getHeaderItem().getName();
                // The section name comes from the row header, or else from the loaded section.
                // Watchlist screens reached from view-all use the watchlist label instead.
                if (sectionName.trim().length() == 0)
                    sectionName = GridFragment.this.sectionName;
                if (gridScreenType.equals(GridScreenType.SECTION_WATCHLIST) && comingFrom.contains("View_All")) {
                    sectionName = mActivity.getResources().getString(R.string.fl_watchlist);
                }
                // The position is taken from the adapter, and the analytics extras report it
                // one-based. For example, the first card is 1.
                int pos = mAdapter.indexOf(item);
                HashMap<String, String> extraObjects = new HashMap<>();
                extraObjects.put("Section_Code", sectionCode);
                extraObjects.put("Section_Name", sectionName);
                extraObjects.put("Content_Position", String.valueOf(pos + 1));
                // For a channel card, an empty comingFrom is set once to the section name followed
                // by the catch-up details label. It keeps that value for later clicks.
                if (comingFrom.isEmpty() && item != null && item instanceof Card) {
                    if (((Card) item).getTarget().getPageAttributes() != null && ((Card) item).getTarget().getPageAttributes().getContentType().equalsIgnoreCase("channel"))
                        comingFrom = sectionName + ">" + "Catchup Details" + ">";
                }


                // Navigation runs before analytics, using the grid screen type, source, event name
                // and the section extras.
                NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.GRID, comingFrom, eventName, extraObjects);
                String code = "";
                if (item != null && item instanceof Card) {
                    Card card = (Card) item;
                    // Channel cards also log a catch-up event built by generateCatchUp with the
                    // same position.
                    if (card.getTarget().getPageAttributes() != null && card.getTarget().getPageAttributes().getContentType().equalsIgnoreCase("channel")) {
                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Catch_up, generateCatchUp(card, pos));
                    }

                    // The card title is recorded both as content title and section name, or an
                    // empty string when blank. The carousel title is the section name.
                    AnalyticsManager.getInstance().setContentTitle((card.getDisplay().getTitle() != null && card.getDisplay().getTitle().trim().length() > 0) ? card.getDisplay().getTitle() : "");
                    AnalyticsManager.getInstance().setSectionName((card.getDisplay().getTitle() != null && card.getDisplay().getTitle().trim().length() > 0) ? card.getDisplay().getTitle() : "");
                    AnalyticsManager.getInstance().setCarouselTitle(sectionName);

                    if (card.getTarget() != null) {
                        Target.PageAttributes pageAttributes = card.getTarget().getPageAttributes();
                        // Every missing page attribute is recorded as "-1". With no page
                        // attributes at all, all seven fields are set to "-1".
                        if (pageAttributes != null) {
                            AnalyticsManager.getInstance().setMediaType(
                                    (card.getTarget().getPageAttributes().getMediaContentType() != null) ?
                                            card.getTarget().getPageAttributes().getMediaContentType() : "-1");
                            AnalyticsManager.getInstance().setSeriesName(
                                    (card.getTarget().getPageAttributes().getTvShowName() != null) ?
                                            card.getTarget().getPageAttributes().getTvShowName() : "-1");
                            AnalyticsManager.getInstance().setPayType(
                                    (card.getTarget().getPageAttributes().getPayType() != null) ?
                                            card.getTarget().getPageAttributes().getPayType() : "-1");
                            AnalyticsManager.getInstance().setPartnerName(
                                    (card.getTarget().getPageAttributes().getNetworkName() != null) ?
                                            card.getTarget().getPageAttributes().getNetworkName() : "-1");
                            AnalyticsManager.getInstance().setEpisodeSequenceNo(
                                    (card.getTarget().getPageAttributes().getEpisodeSeqNo() != null) ?
                                            card.getTarget().getPageAttributes().getEpisodeSeqNo() : "-1");
                            AnalyticsManager.getInstance().setSeasonSequenceNo(
                                    (card.getTarget().getPageAttributes().getSeasonSeqNo() != null) ?
                                            card.getTarget().getPageAttributes().getSeasonSeqNo() : "-1");
                            AnalyticsManager.getInstance().setGenre((card.getTarget().getPageAttributes().getGenre() != null) ?
                                    card.getTarget().getPageAttributes().getGenre() : "-1");
                        } else {

                            AnalyticsManager.getInstance().setMediaType("-1");
                            AnalyticsManager.getInstance().setSeriesName("-1");
                            AnalyticsManager.getInstance().setPayType("-1");
                            AnalyticsManager.getInstance().setPartnerName("-1");
                            AnalyticsManager.getInstance().setEpisodeSequenceNo("-1");
                            AnalyticsManager.getInstance().setSeasonSequenceNo("-1");
                            AnalyticsManager.getInstance().setGenre("-1");
                        }
                    }


                    if (mActivity instanceof MainActivity) {
                        code = ((MainActivity) mActivity).menuList.get(((MainActivity) mActivity).selectedMenuPosition).getCode();
                    }

                }


                // Clears the click block after 1000 ms.
                Handler resetItemClick = new Handler();
                resetItemClick.postDelayed(() -> {
                    isItemClicked = false;
                }, 1000);

                // The slider menu closes 500 ms after the click.
                Handler closeSlidingMenu = new Handler();
                closeSlidingMenu.postDelayed(() -> {
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).closeSliderMenu();
                    }
                }, 500);
            }
        }
    }

    public HashMap<String, String> generateCatchUp(Card card, int pos) {
        // Builds the catch-up analytics fields from the card's page attributes and display title.
        HashMap<String, String> map = new HashMap<>();
        map.put("Channel_Id", card.getTarget().getPageAttributes().getChannelId());
        map.put("Channel_Name", card.getDisplay().getTitle());

        // Content_Type is "Live" only when the live attribute reads "true" in any case, and
        // "Catchup" otherwise.
        if (card.getTarget().getPageAttributes() != null && card.getTarget().getPageAttributes().getIsLive() != null
                && card.getTarget().getPageAttributes().getIsLive().equalsIgnoreCase("true")) {

            map.put("Content_Type", "Live");

        } else
            map.put("Content_Type", "Catchup");

        map.put("Channel_Number", card.getTarget().getPageAttributes().getRemoteChannelId());
        // The user's languages are added only for a logged-in user with a non-empty language list.
        if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() != null && APIUtils.getPreferenceManager(getActivity()).getLoggedUser().getLanguages() != null && !APIUtils.getPreferenceManager(getActivity()).getLoggedUser().getLanguages().isEmpty()) {
            map.put("User_Language", "" + APIUtils.getPreferenceManager(getActivity()).getLoggedUser().getLanguages());
        }
        map.put("Content_Genre", card.getTarget().getPageAttributes().getGenre());
        // The channel position is one-based, like Content_Position in the click extras.
        map.put("Channels_Position", String.valueOf(pos + 1));
        map.put("Source_Menu", comingFrom);

        return map;
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            // indexOf gives -1 for an item not in the adapter, which still passes through the
            // header update.
            selectedItemIndex = mAdapter.indexOf(item);
            updateTopHeaderVisibility(selectedItemIndex);
            // Asks for the next page once selection reaches the last three rows. For example, with
            // 20 items and 4 columns the limit is 8, so selecting index 8 requests more. The guard
            // stops repeats while a request runs.
            if (hasMoreData && selectedItemIndex >= mAdapter.size() - COLUMNS * 3) {
                //load more data
                requestContent(true);
            }
            isSliderVisible();
        }
    }

}
