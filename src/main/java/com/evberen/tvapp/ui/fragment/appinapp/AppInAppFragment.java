/*
 * Shows leanback content rows under a tab strip built from a string-array resource, with one
 * cached CurrentAdapter per tab so that returning to a tab restores its rows and paging. onAttach
 * reads the screen type, title and starting target page from the arguments. onCreateView builds
 * the tabs and a child RowsSupportFragment, and makeAPIRequest runs from onActivityCreated and on
 * each tab change. For an empty tab it fetches movie sections in one call, or the homepage banner
 * plus section metadata requested in pages of LOAD_ROWS codes. Responses fill the requesting tab's
 * listRows, and loadRows turns new entries into displayed ListRows.
 */
package com.evberen.tvapp.ui.fragment.appinapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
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

import com.google.android.material.tabs.TabLayout;
import com.evberen.androidtv.R;
import com.evberen.tvapp.data.factory.RowAdapterFactory;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.ui.widget.helper.YuppHeaderItem;
import com.evberen.tvapp.ui.widget.helper.YuppListRow;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.enums.TargetPage;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.Data;
import com.evberen.yupptvsdk.model.MovieSections;
import com.evberen.yupptvsdk.model.SectionData;
import com.evberen.yupptvsdk.model.SectionMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppInAppFragment extends BaseFragment implements BrowseFrameLayout.OnFocusSearchListener {

    /**
     * Log tag for every YuppLog call in this fragment.
     */
    private final String TAG = AppInAppFragment.class.getCanonicalName();
    /**
     * Number of section codes requested per page in processSectionData, so a tab with 20 sections
     * loads in three requests of 8, 8 and 4 codes.
     */
    private int LOAD_ROWS = 8;
    /**
     * Set from the arguments in getBundleData; makeAPIRequest issues content requests only when
     * this is YuppFLIX.
     */
    private ScreenType mScreenType;
    private FragmentActivity mActivity;
    private Bundle mBundle;
    private RowsSupportFragment mRowsFragment;
    private YuppTVSDK mYuppTVSDK;
    /**
     * Target page sent to the SDK and used in click labels; starts from the arguments and is
     * replaced whenever a tab is selected.
     */
    private String targetPage = "";
    private int playerType = 0;
    /**
     * State of the tab now shown; every row operation that does not capture its own adapter works
     * on this object.
     */
    private CurrentAdapter mCurrentAdapter;
    /**
     * Set for the YuppFLIX screen type in getBundleData.
     */
    private boolean showTopView = false;
    private String sourceScreen;
    private TabLayout app_in_app_menu_tab;
    /**
     * Tab labels from R.array.yuppflix_menu, indexed by selectedMenuItem for analytics labels and
     * target page selection.
     */
    private String[]                yuppFlixMenuItems;
    /**
     * Position of the selected tab; also picks which tab view gets focus when the user moves up
     * from the rows.
     */
    private int selectedMenuItem =0 , prevSelectedMenuItem=0;
    private RelativeLayout app_in_app_header_view;
    private BrowseFrameLayout app_in_app_rows_fragment;
    /**
     * Set when the search icon hides the rows, and cleared in onResume once the rows are shown
     * again.
     */
    private boolean isSearchIconClicked = false;
    /**
     * Fragment-wide, so the banner request runs at most once per fragment instance, for the first
     * homepage load.
     */
    private boolean isBannerAdded = false;


    /**
     * Main-thread handler used to post focus requests after the current layout pass.
     */
    private Handler requestHandler = new Handler();
    private Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Focuses the rows grid only when the rows fragment exists and its container is
            // visible, so focus is not moved into rows hidden behind search.
            if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null && app_in_app_rows_fragment.getVisibility()==View.VISIBLE) {
                YuppLog.d(TAG, "requestingFocus");
                mRowsFragment.getVerticalGridView().requestFocus();
            }
        }
    };

    /**
     * Tab label to that tab's row state; entries are created on first selection and kept for the
     * fragment's lifetime.
     */
    private HashMap<String , CurrentAdapter> rowAdapterMap = new HashMap<String, CurrentAdapter>();

    /**
     * All loading state for one tab, so requests started by one tab still fill that tab's rows
     * after the user switches away.
     */
    private class CurrentAdapter{
        /**
         * Rows actually displayed by the RowsSupportFragment while this tab is current.
         */
        private ArrayObjectAdapter mRowsAdapter;
        /**
         * Every row received so far, in arrival order; an entry's header id equals its index here,
         * which the click listener relies on.
         */
        private List<YuppListRow> listRows;
        /**
         * Next row id to hand out; incremented together with each listRows.add so ids and list
         * positions stay equal.
         */
        private int HEADER_ID;
        /**
         * True while more section metadata remains to be requested; checked when a row is selected
         * to fetch the next page.
         */
        private boolean loadMore = false;
        /**
         * All section metadata for this tab, paged through by SECTION_METADATA_LIST_INDEX.
         */
        private List<SectionMetaData> mSectionsMetaDataList;
        /**
         * Index of the next metadata entry to request; it only moves forward.
         */
        private int SECTION_METADATA_LIST_INDEX;
        /**
         * Section code to its personalized flag; loadRows omits the view all item for codes marked
         * true.
         */
        private HashMap<String, Boolean> sectionViewAllMap;
        /**
         * How many listRows entries loadRows has already handled; starts at the int default of 0.
         */
        private int loadedRowsCount;

        CurrentAdapter() {
            // Small zoom on focused cards, and no row shadows.
            ListRowPresenter mRowsPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);
            mRowsPresenter.setShadowEnabled(false);
            this.mRowsAdapter = new ArrayObjectAdapter(mRowsPresenter);
            this.listRows = new ArrayList<>();
            this.HEADER_ID = 0;
            this.loadMore = false;
            this.mSectionsMetaDataList = new ArrayList<>();
            this.SECTION_METADATA_LIST_INDEX = 0;
            this.sectionViewAllMap = new HashMap<>();

        }

    }

    /**
     * Routes clicks using the row id as an index into the current tab's listRows, which works
     * because header ids match list positions.
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // The analytics source label is the screen title joined to the selected tab label,
                // for example a title "Flix" and a tab "Movies" giving "Flix_Movies".
                YuppLog.analyticsLog(TAG,"#onItemClick#sourceScreen::" +sourceScreen+"_"+yuppFlixMenuItems[selectedMenuItem]);
            int index = (int) row.getId();
                YuppListRow listRow = mCurrentAdapter.listRows.get(index);

                // A "viewAll" string item is the trailing card that opens the whole section; any
                // other item is content to open directly.
                if (item instanceof String && ((String) item).equalsIgnoreCase("viewAll")) {
                    if (mCurrentAdapter.listRows.size() > 0) {
                        listRow.getHeaderItem().getName();
                        YuppLog.analyticsLog(TAG,"#onItemClick#header::" +listRow.getHeaderItem().getName());
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(mScreenType, targetPage, 0, null, listRow.getHeaderItem(), null,sourceScreen+"_"+yuppFlixMenuItems[selectedMenuItem]);
                        NavigationUtils.performViewAllNavigation(item, mActivity, "", listRow.getHeaderItem(), mScreenType,sourceScreen+"_"+yuppFlixMenuItems[selectedMenuItem]);
                    }
                } else {
                    // Content clicks are tracked with the item and opened with a label made of the
                    // target page, " - ", and the row's header name.
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(mScreenType, targetPage, 0, item, listRow.getHeaderItem(), null,sourceScreen+"_"+yuppFlixMenuItems[selectedMenuItem]);
                    YuppLog.e(TAG, "#mOnItemViewClickedListener#targetPage ::" + targetPage);
                    YuppLog.e(TAG, "#mOnItemViewClickedListener#sourceScreen+\"_\"+yuppFlixMenuItems[selectedMenuItem] ::" + sourceScreen+"_"+yuppFlixMenuItems[selectedMenuItem]);
                    NavigationUtils.performItemClickNavigation(mActivity, item, targetPage+" - "+listRow.getHeaderItem().getName(), null);
                }
        }
    };

    /**
     * On each selection refreshes the top header and, while pages remain, asks for the next page
     * once the selected row is among the last three: with 8 rows shown, selecting row id 5, 6 or 7
     * requests more.
     */
    private OnItemViewSelectedListener mOnItemViewSelectedListener = new OnItemViewSelectedListener() {

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Hides the tab header once focus leaves the first row.
            updateTopHeaderVisibility();

            //Loading rows logic
            if (mCurrentAdapter.loadMore && row.getId() > (mCurrentAdapter.mRowsAdapter.size() - 4))
                processSectionData(mCurrentAdapter);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before onCreateView, so the screen type and target page are set
        // before the first request in onActivityCreated.
        this.mActivity = getActivity();
        this.mBundle= getArguments();
        getBundleData();
    }

    /**
     * Without arguments every field keeps its default, and mScreenType stays null.
     */
    private void getBundleData() {
        if (mBundle != null) {
            if (mBundle.containsKey(Constants.SCREEN_TYPE))
                mScreenType = ScreenType.getType(mBundle.getString(Constants.SCREEN_TYPE));

            sourceScreen = mBundle.getString(Constants.TITLE);

            // The target page argument is read only for YuppFLIX; other screen types keep the
            // empty default.
            if (mScreenType == ScreenType.YuppFLIX) {
                showTopView = true;

                if (mBundle.containsKey(Constants.TARGET_PAGE))
                    targetPage = mBundle.getString(Constants.TARGET_PAGE);
                    }
            // Player type is read whenever present, regardless of screen type.
            if (mBundle.containsKey(Constants.KEY_PLAYER_TYPE))
                playerType = mBundle.getInt(Constants.KEY_PLAYER_TYPE);

           }
    }
    /**
     * Runs after onCreateView has assigned mRowsFragment, and relies on its vertical grid being
     * available by now.
     */
    @Override
    public void onStart() {
        super.onStart();

        VerticalGridView verticalGridView = mRowsFragment.getVerticalGridView();
        // Pixel distance from the top of the window at which the selected row is held.
        int verticalSpacing = getResources()
                .getDimensionPixelSize(R.dimen.app_in_app_section_rows_fragment_align_top);
        // Each row aligns on its own top edge rather than on a point inside it.
        verticalGridView.setItemAlignmentOffset(0);
        // With the percent-based offsets disabled, only the pixel offsets apply.
        verticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
        verticalGridView.setWindowAlignmentOffset(verticalSpacing);
        verticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
        // No edge alignment: the selected row stays at the fixed offset from the top, even
        // at the first and last rows.
        verticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
        // The grid itself does not take focus; focus is requested on it through
        // requestFocusRunnable.
        verticalGridView.setFocusable(false);
        verticalGridView.setFocusableInTouchMode(false);
    }

    /**
     * Inflates the layout, then sets up the search icon, tabs and rows fragment before the view is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.us_fragment_app_in_app, container, false);
        initBasicViews(contentView);
        initFragment(contentView);
        return contentView;
    }

    /**
     * On return to this screen, shows the rows again and refocuses them, but only when this
     * fragment is the top fragment of MainActivity and the main browse container still holds an
     * AppInAppFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity!=null && ((MainActivity) mActivity).isThisTopFragment(this)) {
            Fragment recentFragment = null;
            // A failed lookup leaves recentFragment null, which skips the restore below.
            try {
                recentFragment = getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.main_browse_fragment);
            }catch (Exception e){}

            if (app_in_app_rows_fragment != null && recentFragment!=null && recentFragment instanceof AppInAppFragment) {
                hideShowFragment(true);
                YuppLog.d(TAG, "section_rows_fragment.setVisibility(" + (isVisible() ? View.VISIBLE : View.INVISIBLE) + ")");
                // Posted so the focus request runs after the visibility change has been laid out.
                requestHandler.post(requestFocusRunnable);

                if (isSearchIconClicked)
                    isSearchIconClicked=false;
            }
        }
    }

    /**
     * First content request, made after the views and the initial tab adapter exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        makeAPIRequest();
    }

    /**
     * Order matters here: tabs are built before the adapter lookup, which reads the selected tab's
     * text, and the rows fragment must exist before setArrayObjectAdapter hands it an adapter.
     */
    private void initFragment(View v) {
        app_in_app_rows_fragment = v.findViewById(R.id.app_in_app_rows_fragment);
        app_in_app_rows_fragment.setOnFocusSearchListener(this);

        setSearchIcon(v);

        app_in_app_header_view = v.findViewById(R.id.app_in_app_header_view);
        app_in_app_menu_tab = v.findViewById(R.id.app_in_app_menu_tab);

        // Tabs are added before the selection listener is registered, so the first tab's automatic
        // selection triggers no request; the first load comes from onActivityCreated.
        yuppFlixMenuItems = getResources().getStringArray(R.array.yuppflix_menu);
        for (String data : yuppFlixMenuItems) {
            app_in_app_menu_tab.addTab(app_in_app_menu_tab.newTab().setTag(data).setText(data));

        }
        // Switching tabs first swaps in the tab's cached adapter, then sets the target page from
        // the tab label, then requests; a tab that already has rows gets no new fetch.
        app_in_app_menu_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                prevSelectedMenuItem = selectedMenuItem;
                selectedMenuItem = tab.getPosition();
                setArrayObjectAdapter();
                // Labels are matched against string resources: the home label maps to the
                // homepage, the movies label to movies, and any other label to TV shows.
                if(yuppFlixMenuItems[selectedMenuItem].equalsIgnoreCase(getResources().getString(R.string.nav_yuppflix_home))){
                    targetPage = TargetPage.YUPPFLIX_HOMEPAGE.getValue();
                }else if(yuppFlixMenuItems[selectedMenuItem].equalsIgnoreCase(getResources().getString(R.string.nav_yuppflix_movies))){
                    targetPage= TargetPage.YUPPFLIX_MOVIES.getValue();
                }else {
                    targetPage= TargetPage.TVSHOWS.getValue();
                }
                makeAPIRequest();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Reuses a rows fragment that the child fragment manager already holds in the container,
        // so recreating the view does not stack a second one.
        if (getChildFragmentManager().findFragmentById(R.id.app_in_app_rows_fragment) == null) {
            mRowsFragment = new RowsSupportFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.app_in_app_rows_fragment, mRowsFragment).commit();

        }else{
            mRowsFragment = (RowsSupportFragment) getChildFragmentManager().findFragmentById(R.id.app_in_app_rows_fragment);

        }
        // Listeners and expand mode are set on the rows fragment before the adapter is attached.
        mRowsFragment.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);
        setArrayObjectAdapter();

        // Progress is shown until the first load finishes or fails.
        showProgress(true);
    }
    
     /**
      * Looks up the selected tab's state by its label, creating and storing an empty one on first
      * visit, and shows its rows adapter; a revisited tab therefore comes back with its rows and
      * paging position.
      */
     private void setArrayObjectAdapter(){
         if(rowAdapterMap.containsKey(app_in_app_menu_tab.getTabAt(selectedMenuItem).getText())){
             mCurrentAdapter = rowAdapterMap.get(app_in_app_menu_tab.getTabAt(selectedMenuItem).getText());
             YuppLog.e(TAG,"setArrayObjectAdapter#mRowsAdapter::"+mCurrentAdapter.mRowsAdapter.size());

             YuppLog.e(TAG,"setArrayObjectAdapter#listRows::"+mCurrentAdapter.listRows.size());
             YuppLog.e(TAG,"setArrayObjectAdapter#HEADER_ID::"+mCurrentAdapter.HEADER_ID);
             YuppLog.e(TAG,"setArrayObjectAdapter#loadMore::"+mCurrentAdapter.loadMore);
             YuppLog.e(TAG,"setArrayObjectAdapter#mSectionsMetaDataList::"+mCurrentAdapter.mSectionsMetaDataList.size());
             YuppLog.e(TAG,"setArrayObjectAdapter#SECTION_METADATA_LIST_INDEX::"+mCurrentAdapter.SECTION_METADATA_LIST_INDEX);
             YuppLog.e(TAG,"-----------------------------------");
         }else{
             mCurrentAdapter = new CurrentAdapter();
             rowAdapterMap.put((String) app_in_app_menu_tab.getTabAt(selectedMenuItem).getText(), mCurrentAdapter);
         }
         mRowsFragment.setAdapter(mCurrentAdapter.mRowsAdapter);
     }

    /**
     * Shows progress, then either loads content for an empty tab, adds rows that arrived while the
     * tab was hidden, or just hides progress.
     */
    private void makeAPIRequest() {
        showProgress(true);
        // The SDK is a shared instance: the first use initializes it asynchronously and continues
        // in the callback, while later calls run the same branching immediately.
        if (YuppTVSDK.sInstance == null) {
            YuppTVSDK.init(mActivity,
                    DeviceConfiguration.DEVICE_ID,
                    Constants.APISERVER,
                    new YuppTVSDK.YuppTVSDKCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (isAdded()) {
                                mYuppTVSDK = YuppTVSDK.getInstance();
                                // Requests only for a tab whose adapter has no rows yet. A
                                // revisited tab adds any rows that arrived while it was not
                                // shown, or else just hides the progress indicator. Only the
                                // YuppFLIX screen type issues requests.
                                if (mCurrentAdapter != null && mCurrentAdapter.listRows.size() == 0) {
                                    switch (mScreenType) {

                                        case YuppFLIX:
                                            if(targetPage.equalsIgnoreCase(TargetPage.YUPPFLIX_MOVIES.getValue())){
                                                requestYuppFlixMoviesSection();
                                            }else {
                                                if (!isBannerAdded && targetPage.equalsIgnoreCase(TargetPage.YUPPFLIX_HOMEPAGE.getValue())) {
                                                    requestBanners();
                                                    isBannerAdded = true;
                                                }
                                                requestSectionMetaData();
                                            }
                                            break;
                                    }
                                } else if (mCurrentAdapter != null && mCurrentAdapter.loadedRowsCount < mCurrentAdapter.listRows.size()) {
                                    loadRows();
                                } else {
                                    showProgress(false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            if (isAdded()) {
                                YuppLog.e("init sdk on failure", "init sdk on failure");
                                showProgress(false);
                            }
                        }
                    });
            // Runs right after init is started, before its callback fires.
            YuppTVSDK.setLogEnabled(true);
        } else {
            // Same decision as the init callback, without waiting for it.
            mYuppTVSDK = YuppTVSDK.getInstance();
            if (mCurrentAdapter != null && mCurrentAdapter.listRows.size() == 0) {
                switch (mScreenType) {

                    case YuppFLIX:
                        if(targetPage.equalsIgnoreCase(TargetPage.YUPPFLIX_MOVIES.getValue())){
                            requestYuppFlixMoviesSection();
                        }else {

                            if (!isBannerAdded && targetPage.equalsIgnoreCase(TargetPage.YUPPFLIX_HOMEPAGE.getValue())) {
                                requestBanners();
                                isBannerAdded = true;
                            }
                            requestSectionMetaData();
                        }
                        break;
                }
            } else if (mCurrentAdapter != null && mCurrentAdapter.loadedRowsCount < mCurrentAdapter.listRows.size()) {
                loadRows();
            } else {
                showProgress(false);
            }
            YuppTVSDK.setLogEnabled(true);
        }

    }

    /**
     * Requests the banner list once for the tab that started it and stores a banner row at the
     * next header id.
     */
    private void requestBanners() {
        // Captures the requesting tab so a late response still lands in that tab's state.
        final CurrentAdapter adapter = mCurrentAdapter;
        mYuppTVSDK.getMediaManager().getYuppFlixBanners(new MediaCatalogManager.MediaCatalogCallback<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> banner) {
                if (isAdded()) {
                    if (banner != null && banner.size() > 0) {
                        List<Banner> bannersList = new ArrayList<>();
                        for (Banner bannerItem : banner) {
                            // Keeps only banners whose source type is "yuppflixhome"; the row is
                            // still added if none match, with an empty list.
                            if (bannerItem.getSourceType().equalsIgnoreCase("yuppflixhome")) {
                                bannersList.add(bannerItem);
                            }
                        }

                        // The banner row takes the next header id in arrival order, so it may not
                        // be id 0 even though loadRows places it first.
                        YuppHeaderItem headerItemBanner = new YuppHeaderItem(adapter.HEADER_ID++,
                                        "banner",
                                        Constants.BANNER_HEADER_CODE,
                                        ContentType.BANNER.getValue());

                        YuppListRow banners = new YuppListRow(headerItemBanner, bannersList);

                        adapter.listRows.add(banners);
                        // If no rows are shown yet, or another tab is shown, the banner waits in
                        // listRows. The next loadRows for its tab will add it.
                        if (adapter == mCurrentAdapter && mCurrentAdapter.mRowsAdapter.size() > 0)
                            loadRows();
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error mError) {
            }
        });
    }

    /**
     * Fetches all section metadata for the current target page, then starts paging through it for
     * the tab that asked.
     */
    private void requestSectionMetaData() {
        if (mYuppTVSDK != null) {
            // Does nothing when the SDK instance has not been obtained yet.
            final CurrentAdapter adapter = mCurrentAdapter;
            mYuppTVSDK.getMediaManager().getSectionsMetadata(targetPage,
                    new MediaCatalogManager.MediaCatalogCallback<List<SectionMetaData>>() {
                        @Override
                        public void onSuccess(List<SectionMetaData> sections) {
                            // The sections belong to the tab that asked for them, even if another
                            // tab is shown now.
                            adapter.mSectionsMetaDataList.addAll(sections);
                            processSectionData(adapter);
                        }

                        @Override
                        public void onFailure(final com.evberen.yupptvsdk.model.Error mError) {
                            // Clearing rows and resetting the id counter together keeps header ids
                            // equal to listRows positions.
                            adapter.listRows.clear();
                            adapter.HEADER_ID = 0;
                            // A failure for a tab that is no longer shown gets no error screen.
                            if (adapter != mCurrentAdapter)
                                return;
                            showProgress(false);
                            // Retry re-runs the metadata request, capturing whichever tab is
                            // current at that moment.
                            showBaseErrorLayout(true, mError.getMessage(), "",
                                    new ErrorCallback() {
                                        @Override
                                        public void onRetryClicked() {
                                            requestSectionMetaData();
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Takes up to LOAD_ROWS unrequested metadata entries from the tab, records their personalized
     * flags, and requests their data as one comma-separated list of codes.
     */
    private void processSectionData(CurrentAdapter adapter) {
        YuppLog.e(TAG, "#processSectionData#mSectionsMetaDataList.size()::" + adapter.mSectionsMetaDataList.size());
        // Assumed true until the loop runs out of metadata.
        adapter.loadMore = true;
        String requestingSection = "";
        // Example: 20 entries with the index at 16 takes entries 16 to 19, then index 20 reaches
        // the size, so loadMore becomes false and four codes are requested.
        for (int i = 0; i < LOAD_ROWS; i++) {
            if (adapter.SECTION_METADATA_LIST_INDEX >= adapter.mSectionsMetaDataList.size()) {
                adapter.loadMore = false;
                break;
            }
            // Post-increment moves the tab's position forward, so the next page starts after these
            // entries.
            SectionMetaData sectionMetaData = adapter.mSectionsMetaDataList.get(adapter.SECTION_METADATA_LIST_INDEX++);

            // Each code is followed by a comma, so "a" and "b" give "a,b,".
            requestingSection = requestingSection.concat(sectionMetaData.getCode() + ",");

            adapter.sectionViewAllMap.put(sectionMetaData.getCode(), sectionMetaData.getPersonalized());
        }
        requestSectionData(adapter, requestingSection);
    }

    /**
     * Requests data for the given section codes, appends each non-empty section as a row of the
     * requesting tab, and displays new rows if that tab is still shown.
     */
    private void requestSectionData(final CurrentAdapter adapter, final String requestingSection) {
        mYuppTVSDK.getMediaManager().getSectionsData(requestingSection, "latest", 10,
                -1, new MediaCatalogManager.MediaCatalogCallback<List<SectionData>>() {
                    @Override
                    public void onSuccess(List<SectionData> sectionData) {
                        YuppLog.d(TAG, "#requestSectionData");
                        // Sections with null or empty data are skipped and use no header id,
                        // keeping ids equal to listRows positions.
                        for (int i = 0; i < sectionData.size(); i++) {
                            if (sectionData.get(i).getData() != null && sectionData.get(i).getData().size() > 0) {
                                SectionData sectionItem = sectionData.get(i);
                                YuppHeaderItem headerItemBanner = new YuppHeaderItem(adapter.HEADER_ID++,
                                        sectionItem.getName(),
                                        sectionItem.getCode(),
                                        sectionItem.getDataType());

                                YuppListRow sectionsList = new YuppListRow(headerItemBanner,
                                        sectionItem.getData());

                                adapter.listRows.add(sectionsList);
                            }
                        }
                        // A tab that is no longer shown keeps its rows for loadRows on its
                        // next visit.
                        if (adapter != mCurrentAdapter || !isAdded())
                            return;
                        // An empty tab after this page shows a not-found error whose retry repeats
                        // the same request for the same codes.
                        if (mCurrentAdapter.listRows.size() > 0) {
                            loadRows();
                        } else {
                            showBaseErrorLayout(true, getString(R.string.content_not_found), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                    requestSectionData(adapter, requestingSection);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(final com.evberen.yupptvsdk.model.Error mError) {
                        YuppLog.d(TAG, "#requestSectionData#onFailure::" + mError.getMessage());
                        // Failures for a tab that is not shown are dropped without changing
                        // progress or errors.
                        if (adapter != mCurrentAdapter)
                            return;
                        showProgress(false);
                        // The error screen appears only when the tab has nothing displayed; a
                        // failed later page leaves the shown rows in place.
                        if (mCurrentAdapter.mRowsAdapter.size() < 1) {
                            showBaseErrorLayout(true, mError.getMessage(), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                    requestSectionData(adapter, requestingSection);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Loads every movies-tab row in one call and displays it; a tab that already has rows just
     * hides progress.
     */
    private void requestYuppFlixMoviesSection() {
        if (mCurrentAdapter.listRows.size() == 0) {
            // Captures the requesting tab so rows from a late response stay with it.
            final CurrentAdapter adapter = mCurrentAdapter;
            mYuppTVSDK.getMediaManager().getYuppFlixMovieSectionsForTV(
                    mYuppTVSDK.getPreferenceManager().getPreferredLanguages(), 20,
                    new MediaCatalogManager.MediaCatalogCallback<MovieSections>() {
                        @Override
                        public void onSuccess(final MovieSections moviesSection) {
                            // A null response or zero sections counts as no content, and the error
                            // appears only if the fragment is attached and the tab is still shown.
                            if (null != moviesSection && moviesSection.getSectionCount() > 0) {
                                for (MovieSections.Section section : moviesSection.getSections()) {
                                    SectionMetaData sectionData = section.getSection();
                                    Data data = section.getData();
                                    // Type "section" is shown as a custom category; other types
                                    // pass through unchanged.
                                    YuppHeaderItem headerItem = new YuppHeaderItem(adapter.HEADER_ID++,
                                                sectionData.getTitle(),
                                                sectionData.getCode(),
                                                sectionData.getType().equalsIgnoreCase("section") ?
                                                    ContentType.CUSTOM_CATEGORY.getValue() :
                                                    sectionData.getType());

                                    // Stays null for types other than movie, section or genre; the
                                    // null entry is still added and takes an id.
                                    YuppListRow row = null;
                                    if (sectionData.getType().equalsIgnoreCase(ContentType.MOVIE.getValue())) {
                                        row = new YuppListRow(headerItem, data.getMovies());
                                    } else if (sectionData.getType().equalsIgnoreCase("section")) {
                                        row = new YuppListRow(headerItem, data.getCustomTags());
                                    } else if (sectionData.getType().equalsIgnoreCase("genre")) {
                                        row = new YuppListRow(headerItem, data.getGenres());
                                    }
                                    // Records the personalized flag so loadRows can omit the view
                                    // all item for that section.
                                    adapter.sectionViewAllMap.put(sectionData.getCode(),
                                            sectionData.getPersonalized());
                                    adapter.listRows.add(row);
                                }
                                // The movies tab arrives as a single response, so no paging
                                // follows. Another tab shown now gets no rows from it.
                                adapter.loadMore = false;
                                if (adapter == mCurrentAdapter)
                                    loadRows();
                            } else if (isAdded() && adapter == mCurrentAdapter) {
                                showProgress(false);
                                showBaseErrorLayout(true, getString(R.string.content_not_found), "", new ErrorCallback() {
                                    @Override
                                    public void onRetryClicked() {
                                        requestYuppFlixMoviesSection();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error mError) {
                            // Hides progress whichever tab is shown, and shows no error.
                            showProgress(false);
                        }
                    });
        } else {
            showProgress(false);
        }
    }

    /**
     * Turns the current tab's unhandled listRows entries into displayed rows, then hides progress,
     * refocuses the grid and makes the rows container visible.
     */
    private void loadRows() {
        YuppLog.d(TAG, "#loadRows");
        // Adds only the listRows entries not handled by an earlier load. Entries that produce no
        // adapter row are still counted, so later pages start after them.
        if (mCurrentAdapter.loadedRowsCount < mCurrentAdapter.listRows.size()) {
            for (int i = mCurrentAdapter.loadedRowsCount; i < mCurrentAdapter.listRows.size(); i++) {
                try {
                    YuppListRow row = mCurrentAdapter.listRows.get(i);
                    YuppHeaderItem headerItem = row.getHeaderItem();
                    HeaderItem header = new HeaderItem(headerItem.getName());
                    ContentType contentType = ContentType.getContentType(headerItem.getType());

                    // Content types without a case below add no displayed row.
                    switch (contentType) {
                        // Banners go to the top of the displayed rows, without a header and
                        // without a view all item.
                        case BANNER:
                            mCurrentAdapter.mRowsAdapter.add(0,
                                    new ListRow(row.getHeaderItem().getId(), null,
                                            new RowAdapterFactory(mActivity).getRowAdapter(row).createListRowAdapter(false)));
                            break;

                        // Content rows keep their header title and get a view all item unless
                        // their section is personalized.
                        case TVSHOW:
                        case MOVIE:
                        case TVSHOW_EPISODE:
                            // personalized sections get no "view all" item
                            boolean shouldViewAll = false;
                            // A code missing from the map counts as not personalized, so its row
                            // gets a view all item.
                            if (!(mCurrentAdapter.sectionViewAllMap.containsKey(headerItem.getCode())
                                    && mCurrentAdapter.sectionViewAllMap.get(headerItem.getCode()))) {
                                shouldViewAll = true;
                            }
                            mCurrentAdapter.mRowsAdapter.add(
                                    new ListRow(row.getHeaderItem().getId(), header,
                                            new RowAdapterFactory(mActivity).getRowAdapter(row).createListRowAdapter(shouldViewAll)));
                            break;

                        // Category and genre rows have no header and always get a view all item.
                        case CUSTOM_CATEGORY:
                        case GENRE:
                                mCurrentAdapter.mRowsAdapter.add(
                                        new ListRow(row.getHeaderItem().getId(), null,
                                                new RowAdapterFactory(mActivity).getRowAdapter(row).createListRowAdapter(true)));
                                break;
                    }
                } catch (Exception e) {
                }
            }
            // Marks every entry as handled, including ones skipped by the catch above.
            mCurrentAdapter.loadedRowsCount = mCurrentAdapter.listRows.size();

        }

        // Runs even when nothing new was added, so a revisited tab still loses its progress
        // indicator and gets focus.
        showProgress(false);
        requestHandler.post(requestFocusRunnable);
        if(app_in_app_rows_fragment.getVisibility()!=View.VISIBLE)
            app_in_app_rows_fragment.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tab header while the first displayed row is selected or no rows exist, and hides
     * it once a later row is selected or the rows are hidden.
     */
    private void updateTopHeaderVisibility(){
        int selectedItemPosition = -1;
        if (mRowsFragment != null) {
            selectedItemPosition = mRowsFragment.getSelectedPosition();
        }

        // Example: selected position 2 with rows present gives GONE; position 0 with the rows
        // visible gives VISIBLE.
        if(app_in_app_header_view!=null)
            app_in_app_header_view.setVisibility((selectedItemPosition > 0 &&
                                             mCurrentAdapter.mRowsAdapter != null &&
                                            mCurrentAdapter.mRowsAdapter.size() != 0) ||
                                        (app_in_app_rows_fragment.getVisibility()!=View.VISIBLE) ?
            RelativeLayout.GONE : RelativeLayout.VISIBLE);
    }

    /**
     * Called by the rows container while focus moves inside it; pressing up also posts a request
     * to focus the selected tab.
     */
    @Override
    public View onFocusSearch(View view, int i) {
        // Posted so the tab request runs after the current focus search has finished.
        if (i == View.FOCUS_UP) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout)app_in_app_menu_tab.getChildAt(0)).getChildAt(selectedMenuItem)
                            .requestFocus();
                }
            });
        }
        // Returning null leaves the usual focus search in place.
        return null;
    }

    /**
     * Search opens the search screen and hides the rows, which onResume shows again on return.
     */
    public void setSearchIcon(View view) {
        ImageView searchIcon = view.findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.navigateToSearch(getActivity());
                hideShowFragment(false);
                isSearchIconClicked = true;
            }
        });
    }

    /**
     * Shows or hides the rows container; showing also recomputes the tab header, while hiding
     * hides the header outright.
     */
    public void hideShowFragment(boolean show) {
        if (show) {
            app_in_app_rows_fragment.setVisibility(View.VISIBLE);
            updateTopHeaderVisibility();
        } else {
            app_in_app_rows_fragment.setVisibility(View.INVISIBLE);
            app_in_app_header_view.setVisibility(View.INVISIBLE);
        }
    }

}
