/*
 * Shows a paged Leanback grid of catalog items (movies, channels, shows, episodes, EPG,
 * continue-watching or favourites) fetched from the SDK media manager. onCreate reads the
 * arguments to pick the screen type, content type and query values. onCreateView builds the child
 * VerticalGridSupportFragment and its column count. onActivityCreated calls requestContent, which
 * sends one of four API calls by screen type. Each successful response stores a paging cursor and
 * its items, then calls loadContent: the first page picks the card presenter and title and creates
 * the adapter, and every page appends its items. The selection listener asks for the next page
 * near the end of the grid, guarded by loadMoreData and apiCallInProgress.
 */
package com.evberen.tvapp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.ui.presenter.ChannelPresenter;
import com.evberen.tvapp.ui.presenter.ContinueWatchingPresenter;
import com.evberen.tvapp.ui.presenter.EPGPresenter;
import com.evberen.tvapp.ui.presenter.FavouritesPresenter;
import com.evberen.tvapp.ui.presenter.MoviePresenter;
import com.evberen.tvapp.ui.presenter.TVShowEpisodePresenter;
import com.evberen.tvapp.ui.presenter.TVShowPresenter;
import com.evberen.tvapp.ui.widget.YuppTextView;
import com.evberen.tvapp.ui.widget.helper.YuppHeaderItem;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.enums.TargetPage;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.CatchupResponse;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.MoviesResponse;
import com.evberen.yupptvsdk.model.SectionData;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends BaseFragment {
    private final String TAG = GridFragment.class.getSimpleName();
    /**
     * title is chosen in loadContent from the content type and also goes to analytics and search;
     * subTitle comes from the arguments and is shown under the title except on the section screen,
     * where it becomes the title.
     */
    private String title = "", subTitle = "";
    private YuppTextView screenTitle;
    private TextView screenSubTitle;
    /**
     * grid_fragment hosts the child grid fragment and top_view is the title header; both are
     * hidden when search opens and shown again in onResume.
     */
    private FrameLayout grid_fragment, top_view;
    /**
     * Either created in initFragment or reused from the child fragment manager if one is already
     * attached to the container.
     */
    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    /**
     * Assigned only in CustomVerticalGridPresenter.onBindViewHolder, so it stays null until the
     * grid has been bound.
     */
    private VerticalGridView mVerticalGridView;
    private ScreenType mScreenType;
    private Presenter mPresenter;
    private ArrayObjectAdapter mAdapter;
    private ContentType mContentType;
    /**
     * COUNT, the page size, is COLUMNS * ROWS: 4 * 5 = 20 by default, or 6 * 5 = 30 for movies.
     */
    private final int ROWS = 5;
    private int COLUMNS = 4, COUNT, tvShowSeasonId;
    private YuppHeaderItem mHeaderItem;
    /**
     * Paging cursor: -1 is sent with the first request, and each response's last index is sent
     * with the next one.
     */
    private int lastIndex = -1;
    /**
     * True when the last page held at least COUNT items, so another page may exist.
     */
    private boolean loadMoreData = false;
    /**
     * Holds the latest page: the movie and section calls replace it, while the suggested-channels
     * call appends to it.
     */
    private List contentItems = new ArrayList<>();
    /**
     * sourceScreen is built in requestArguments as "source - code - view more" and is passed to
     * analytics and to click navigation.
     */
    private String sort, mCode, mGenre, sourceScreen, navigationFrom;
    private int playerType = 0;
    private String targetPage = null;
    /**
     * Set after a request is sent and cleared by its callback, so the selection listener does not
     * start a second page request while one is pending.
     */
    private boolean apiCallInProgress = false;
    /**
     * Set when the search icon is clicked and cleared in the next onResume.
     */
    private boolean isSearchIconClicked = false;
    /**
     * Set from the first item of a section response; it selects the favourites presenter for
     * USER_FAV_WATCHLIST grids.
     */
    private boolean isFav = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the deferred grid
     * focus requests.
     */
    private Handler requestHandler = new Handler();
    /**
     * Adapter position of the selected card, kept by the selection listener and by the left/right
     * focus handling in onResume.
     */
    private int selectedItemIndex;
    /**
     * Read from the INPUT_STRING argument; a non-empty channel provider on it makes
     * getSuggestedChannels ask for the "freetv" provider.
     */
    private Channel mChannelObject;

    @Override
    public void onResume() {
        super.onResume();
        Fragment mainFragment = null;
        // requireActivity throws if the fragment is detached; the catch leaves mainFragment null,
        // which skips the re-show below.
        try {
            mainFragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        } catch (Exception ignored) {}

        // grid_fragment is null until onCreateView has run, so the re-show is skipped before the
        // view exists.
        if (grid_fragment != null && mainFragment instanceof GridFragment){
            hideShowFragment(true);
            // Posting defers the focus request until the current main-thread message has finished.
            requestHandler.post(requestFocusRunnable);
        }
        if (isSearchIconClicked) {
            isSearchIconClicked = false;
        }

        ((BrowseFrameLayout) requireView().findViewById(com.evberen.ott.R.id.grid_frame)).setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction) {
                // Left at index 0 returns the focused view, so focus stays where it is.
                if (direction == View.FOCUS_LEFT) {
                    if (selectedItemIndex > 0) {
                        selectedItemIndex = selectedItemIndex - 1;
                        mVerticalGridView.setSelectedPositionSmooth(selectedItemIndex);
                        return mVerticalGridView;
                    }
                    return focused;
                } else if (direction == View.FOCUS_RIGHT) {
                    // Right stops at the last adapter position (size - 1) in the same way.
                    if (selectedItemIndex < mAdapter.size() - 1) {
                        selectedItemIndex = selectedItemIndex + 1;
                        mVerticalGridView.setSelectedPositionSmooth(selectedItemIndex);
                        return mVerticalGridView;
                    }
                    return focused;
                }
                // Returning null for up and down lets BrowseFrameLayout fall back to its default
                // focus search.
                return null;
            }
        });
    }

    @Override
    public void onDestroy() {
        YuppLog.d(TAG, "#onDestroy");
        // Drops any pending focus request so it cannot run after the fragment is destroyed.
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroy();
    }

    private Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // The grid view exists only after the presenter has bound it, so an early run does
            // nothing.
            if (mVerticalGridView != null) {
                mVerticalGridView.requestFocus();
            }
        }
    };

    public void requestFocusItems() {
        // Removing before posting keeps at most one focus request pending.
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so that mScreenType and mContentType are set when initFragment
        // reads them.
        requestArguments(getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so COUNT and the child grid fragment exist when the first
        // request is built.
        requestContent();
        try {
            // requireArguments throws when there are no arguments; this catch, or an absent
            // INPUT_STRING key, leaves the channel null.
            mChannelObject = requireArguments().getParcelable(Constants.INPUT_STRING);
        } catch (Exception ex){
            mChannelObject = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        YuppLog.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.us_fragment_grid, container, false);
        initBasicViews(rootView);
        // The progress view stays until loadContent or a failure callback hides it.
        showProgress(true);
        // initFragment must run before setupEventListener, because it creates the grid fragment
        // that the listeners are attached to.
        initFragment(rootView);
        setupEventListener();
        return rootView;
    }

    private void initFragment(View rootView) {
        top_view = rootView.findViewById(com.evberen.ott.R.id.screen_title_view);
        grid_fragment = rootView.findViewById(R.id.grid_fragment_container);
        screenTitle = rootView.findViewById(R.id.screenTitle);
        screenSubTitle = rootView.findViewById(R.id.screen_subtitle);
        setSearchIcon(rootView);
        // On the section screen the subtitle becomes the title in loadContent, so it is not shown
        // here as well.
        if (!mScreenType.equals(ScreenType.SECTION_SCREEN)) {
            screenSubTitle.setText(subTitle);
        }
        // Reusing an existing child fragment after the view is recreated avoids stacking a second
        // grid in the container.
        if (getChildFragmentManager().findFragmentById(R.id.grid_fragment_container) == null) {
            mVerticalGridSupportFragment = new VerticalGridSupportFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.grid_fragment_container, mVerticalGridSupportFragment).commit();
        } else {
            mVerticalGridSupportFragment = (VerticalGridSupportFragment) getChildFragmentManager().findFragmentById(R.id.grid_fragment_container);
        }

        // Only MOVIE changes the column count; every other content type keeps 4.
        if (mContentType != null) {
            switch (mContentType) {
                case MOVIE:
                    COLUMNS = 6;
                    break;
                default:
                    break;
            }
            COUNT = COLUMNS * ROWS;
        } else {
            // With no content type, COUNT stays 0 and the error view is shown instead.
            showErrorView(true);
        }
        CustomVerticalGridPresenter presenter =
                new  CustomVerticalGridPresenter(1);
        presenter.setNumberOfColumns(COLUMNS);
        presenter.setShadowEnabled(false);
        mVerticalGridSupportFragment.setGridPresenter(presenter);
        // The grid's own title is hidden because this layout draws its own header.
        mVerticalGridSupportFragment.showTitle(false);
    }

    private void requestArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey(Constants.SCREEN_TYPE)) {
                // The arguments must carry SCREEN_TYPE, since the switch below dereferences
                // mScreenType.
                mScreenType = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
            }
            subTitle = arguments.getString(Constants.SUBTITLE);
            if (arguments.containsKey(Constants.SCREEN_SOURCE)) {
                // For example, source "Home" and code "12" give "Home - 12 - view more".
                sourceScreen = arguments.getString(Constants.SCREEN_SOURCE) + " - " + arguments.getString(Constants.CODE) + " - view more";
            }
            if (arguments.containsKey(Constants.KEY_PLAYER_TYPE)) {
                playerType = arguments.getInt(Constants.KEY_PLAYER_TYPE);
            }
            switch (mScreenType) {
                case SECTION_SCREEN:
                    // On the section screen only the MINI_THEATRE target page sets a content type
                    // (MOVIE) and records it as the section page.
                    if (arguments.containsKey(Constants.TARGET_PAGE) && arguments.getString(Constants.TARGET_PAGE).equals(TargetPage.MINI_THEATRE.getValue())) {
                        mContentType = ContentType.MOVIE;
                        targetPage = TargetPage.MINI_THEATRE.getValue();
                        NavigationUtils.setSectionPage(mContentType.getValue());
                    }
                    break;
                case YuppFLIX:
                    sort = arguments.getString(Constants.KEY_SORT);
                    mCode = arguments.getString(Constants.ITEM_CODE);
                    mGenre = arguments.getString(Constants.KEY_GENRE);
                    mContentType = ContentType.MOVIE;
                    // The assignment inside the condition keeps the raw target page, and a value
                    // containing the YUPPFLIX_MOVIES value is reduced to exactly that value.
                    if (arguments.containsKey(Constants.TARGET_PAGE)
                            && (targetPage = arguments.getString(Constants.TARGET_PAGE)).contains(TargetPage.YUPPFLIX_MOVIES.getValue())) {
                        targetPage = TargetPage.YUPPFLIX_MOVIES.getValue();
                    }
                    break;
                case SECTION_VIEWALL:
                    // The header item's type decides the content type, and its code is later used
                    // as the section to load.
                    mHeaderItem = arguments.getParcelable(Constants.SECTIONDATA);
                    mContentType = ContentType.getContentType(mHeaderItem.getType());
                    break;
                case SUGGESTED_LIVE:
                    // mCode is later parsed as a decimal integer channel code, so it must be
                    // numeric.
                    mCode = arguments.getString(Constants.ITEM_CODE);
                    mContentType = ContentType.CHANNEL;
                    break;
            }
        }
    }

    private void requestContent() {
        // Used for the first page and for every later page; lastIndex tells the API where to
        // continue.
        switch (mScreenType) {
            case SECTION_SCREEN:
                if (mContentType.equals(ContentType.MOVIE)) {
                    requestPremiumMovies();
                }
                break;
            case YuppFLIX:
                requestYuppFlixMovies();
                break;
            case SECTION_VIEWALL:
                requestSectionViewAll();
                break;
            case SUGGESTED_LIVE:
                // Suggested channels return here once loadMoreData is true, so this screen
                // requests further pages only while the last page was shorter than COUNT.
                if (loadMoreData) return;
                getSuggestedChannels(mCode, loadMoreData);
                break;
        }
        // Set after the request is sent; each callback clears it when the fragment is still added.
        apiCallInProgress = true;
    }

    // getPremiumMoviesList API Call
    private void requestPremiumMovies() {
        // Asks for COUNT premium movies after lastIndex.
        YuppTVSDK.getInstance().getMediaManager().getPremiumMoviesList(
                COUNT, lastIndex, new MediaCatalogManager.MediaCatalogCallback<MoviesResponse>() {
                    @Override
                    public void onSuccess(MoviesResponse response) {
                        YuppLog.d(TAG, "#requestPremiumMovies#onSuccess");
                        // A response may arrive after the fragment has been detached, when
                        // getString and the views can no longer be used.
                        if (isAdded()) {
                            // An empty page shows the not-found layout with a retry that repeats
                            // this same call.
                            if (response.getMovies().size() > 0) {
                                lastIndex = response.getLastIndex();
                                contentItems = response.getMovies();
                                loadContent();
                            } else {
                                showProgress(false);
                                showBaseErrorLayout(true, getString(R.string.content_not_found), "", new ErrorCallback() {
                                    @Override
                                    public void onRetryClicked() {
                                        requestPremiumMovies();
                                    }
                                });
                            }
                            apiCallInProgress = false;
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            apiCallInProgress = false;
                            showProgress(false);
                            // An expired session shows its own message and offers no retry.
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                showSessionExpiredText();
                            } else {
                                showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                    @Override
                                    public void onRetryClicked() {
                                        requestPremiumMovies();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    // getYuppflixMovies API Call
    private void requestYuppFlixMovies() {
        // Sends the sort, item code, genre and the user's preferred languages along with the page
        // size and cursor.
        YuppTVSDK.getInstance().getMediaManager().getYuppflixMovies(sort, mCode, mGenre, YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages(),
                COUNT, lastIndex, new MediaCatalogManager.MediaCatalogCallback<MoviesResponse>() {
                    @Override
                    public void onSuccess(MoviesResponse response) {
                        if (isAdded()) {
                            YuppLog.d(TAG, "#requestYuppFlixMovies#onSuccess");
                            // An empty page still reaches loadContent, where its size of 0 sets
                            // loadMoreData to false and ends paging.
                            lastIndex = response.getLastIndex();
                            contentItems = response.getMovies();
                            loadContent();
                            apiCallInProgress = false;
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            // The error layout appears only while nothing is displayed; a failed
                            // later page keeps the loaded cards visible.
                            if (mAdapter == null || mAdapter.size() == 0) {
                                showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                    @Override
                                    public void onRetryClicked() {
                                        // The retry goes through requestContent, which continues
                                        // from the current lastIndex.
                                        requestContent();
                                    }
                                });
                            }
                            apiCallInProgress = false;
                            showProgress(false);
                        }
                    }
                });
    }

    // getSectionsData API Call
    private void requestSectionViewAll() {
        // Requests the header's section sorted by "latest"; only the first SectionData of the
        // result is used, so the list must not be empty.
        YuppTVSDK.getInstance().getMediaManager().getSectionsData(mHeaderItem.getCode(), "latest",
                COUNT, lastIndex, new MediaCatalogManager.MediaCatalogCallback<List<SectionData>>() {
                    @Override
                    public void onSuccess(List<SectionData> listSectionData) {
                        if (isAdded()) {
                            YuppLog.d(TAG, "#requestSectionViewAll#onSuccess");
                            lastIndex = listSectionData.get(0).getLastIndex();
                            SectionData sectionData = listSectionData.get(0);
                            contentItems = sectionData.getData();
                            if (contentItems.size() > 0) {
                                // isFav is true when the first item's target map exists and its
                                // premium flag is non-null; it is recomputed on every page, but
                                // the presenter is chosen only on the first.
                                if (contentItems.get(0) instanceof UserFavAndWatchList) {
                                    if ((UserFavAndWatchList) contentItems.get(0) != null) {
                                        isFav = ((UserFavAndWatchList) contentItems.get(0)).getTargetMap() != null && ((UserFavAndWatchList) contentItems.get(0)).getTargetMap().isPremium() != null;
                                        YuppLog.e(TAG, "isfav : " + isFav);
                                        YuppLog.e(TAG, "mContentType : " + mContentType);
                                    }
                                }
                            }
                            loadContent();
                            apiCallInProgress = false;
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                showSessionExpiredText();
                            } else if (mAdapter == null || mAdapter.size() == 0) {
                                showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                    @Override
                                    public void onRetryClicked() {
                                        requestContent();
                                    }
                                });
                            }
                            apiCallInProgress = false;
                        }
                    }
                });
    }

    private void getSuggestedChannels(String code,boolean isLoadmore) {
        // The provider stays null unless the channel has a non-empty provider and free TV is
        // enabled for the device; NavigationUtils maps it to the redirection source.
        String provider = null;
        if (mChannelObject != null && mChannelObject.getChannelProvider() != null && !mChannelObject.getChannelProvider().isEmpty() && NavigationUtils.getFreeTVEnabledDevices()) {
            provider = "freetv";
        }
        YuppTVSDK.getInstance().getMediaManager().getSuggestedChannels(Integer.parseInt(code), COUNT, NavigationUtils.getSuggestedChannelRedirectionFrom(provider),
                YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages(), new MediaCatalogManager.MediaCatalogCallback<CatchupResponse>() {
                    @Override
                    public void onSuccess(CatchupResponse response) {
                        if (isAdded()) {
                            FirebaseCrashlytics.getInstance().log(TAG+" > getSuggestedChannels > onSuccess");
                            // The cursor is updated only when the response carries one.
                            if(response!=null && response.getLastIndex()!=null){
                                lastIndex = response.getLastIndex();
                            }
                            if (response != null && response.getData() != null && response.getData().size() > 0) {
                                // Appends to contentItems, which starts as an empty list, instead
                                // of replacing it.
                                contentItems.addAll(response.getData());
                                loadContent();
                            }
                            apiCallInProgress = false;
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            FirebaseCrashlytics.getInstance().log(TAG+" > getSuggestedChannels > onFailure");
                            // A failure hides the progress view and shows no error layout.
                            showProgress(false);
                            apiCallInProgress = false;
                        }
                    }
                });
    }

    private void setupEventListener() {
        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /* The adapter is created and attached on the UI thread */
    private void loadContent() {
        if (isAdded()) {
            if (contentItems != null) {
                // Only the first page builds the presenter, title and adapter; later pages go
                // straight to appending.
                if (mAdapter == null) {
                    if (mContentType != null) {
                        switch (mContentType) {
                            case MOVIE:
                                // Outside the section screen the title is the generic movies
                                // string; on the section screen the subtitle is used as both title
                                // and analytics source.
                                if (!mScreenType.equals(ScreenType.SECTION_SCREEN)) {
                                    title = getString(R.string.movies);
                                } else {
                                    sourceScreen = title = subTitle;
                                }
                                mPresenter = new MoviePresenter();
                                break;
                            case CHANNEL:
                                try {
                                    // The live card variant is used when the preference string is
                                    // "true" and the first channel streams "live". Any exception
                                    // here, such as an empty list or a non-Channel first item,
                                    // falls back to the plain presenter with the catch-up title.
                                    if (PreferenceUtils.instance(getContext()).getStringPreference("pref_key_is_live_tv_card_with_program_being_used").equalsIgnoreCase("true") && ((Channel) contentItems.get(0)).getStreamType().equalsIgnoreCase("live")) {
                                        mPresenter = new ChannelPresenter("live");
                                        // This constant chooses the free live TV title over the
                                        // plain live TV title.
                                        if(Constants.Disable_Fav_FreeChannels) {
                                            title = getString(R.string.freelivetv);
                                        } else {
                                            title = getString(R.string.livetv);
                                        }
                                        // Marks the grid as live so that resetRefreshPageHandler
                                        // will schedule its refresh runnable.
                                        isLiveContext = true;
                                    } else {
                                        if (((Channel) contentItems.get(0)).getStreamType().equalsIgnoreCase("live")) {
                                            if(Constants.Disable_Fav_FreeChannels) {
                                                title = getString(R.string.freelivetv);
                                            } else {
                                                title = getString(R.string.livetv);
                                            }
                                            isLiveContext = true;
                                        } else {
                                            title = getString(R.string.catchuptv);
                                        }
                                        mPresenter = new ChannelPresenter();
                                    }
                                } catch (Exception ex) {
                                    mPresenter = new ChannelPresenter();
                                    title = getString(R.string.catchuptv);
                                }
                                ((ChannelPresenter) mPresenter).isViewAll(true);
                                break;
                            case TVSHOW:
                                title = getString(R.string.tvshow);
                                mPresenter = new TVShowPresenter();
                                ((TVShowPresenter) mPresenter).isViewAll(true);
                                break;
                            // Episode, EPG and continue-watching grids set no title, so the header
                            // keeps the empty initial title.
                            case TVSHOW_EPISODE:
                                mPresenter = new TVShowEpisodePresenter();
                                ((TVShowEpisodePresenter) mPresenter).isViewAll(true);
                                break;
                            case EPG:
                                mPresenter = new EPGPresenter();
                                ((EPGPresenter) mPresenter).isViewAll(true);
                                break;
                            case CONTINUE_WATCHING:
                                mPresenter = new ContinueWatchingPresenter();
                                ((ContinueWatchingPresenter) mPresenter).isViewAll(true);
                                break;
                            case USER_FAV_WATCHLIST:
                                // Favourites use their own presenter, with the live variant under
                                // the same preference; other watch-list items use
                                // continue-watching cards.
                                if (isFav) {
                                    if(PreferenceUtils.instance(getActivity()).getStringPreference("pref_key_is_live_tv_card_with_program_being_used").equalsIgnoreCase("true")){
                                        mPresenter = new FavouritesPresenter("live");
                                    } else {
                                        mPresenter = new FavouritesPresenter();
                                    }
                                    ((FavouritesPresenter) mPresenter).isViewAll(true);
                                } else {
                                    mPresenter = new ContinueWatchingPresenter();
                                    ((ContinueWatchingPresenter) mPresenter).isViewAll(true);
                                }
                                break;
                        }
                        // Reached only when a content type is set; without one the title and
                        // presenter stay unset.
                        screenTitle.setText(title);
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter = new ArrayObjectAdapter(mPresenter);
                                mVerticalGridSupportFragment.setAdapter(mAdapter);
                            }
                        });
                    }
                }
                // With a COUNT of 30, a page of 30 items keeps paging on, while a page of 12 stops
                // it.
                loadMoreData = contentItems.size() >= COUNT;
                for (Object item : contentItems)
                mAdapter.add(item);
                        }
            // The presenter hides the grid on every bind; on the first reveal it is shown after
            // 300 ms and then focused, and on later pages it is only focused.
            if (mVerticalGridView.getVisibility() != View.VISIBLE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVerticalGridView.setVisibility(View.VISIBLE);
                        mVerticalGridView.requestFocus();
                    }
                },300);
            } else {
                mVerticalGridView.requestFocus();
            }
            showProgress(false);
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // indexOf gives the adapter position, or -1 if the item is not in the adapter.
            selectedItemIndex = mAdapter.indexOf(item);
            updateTopHeaderVisibility(selectedItemIndex);
            // The next page is requested once selection is within three rows of the end. With 6
            // columns and 30 items, the threshold is 30 - 18 = 12, so selecting index 12 or later
            // starts a request.
            if (loadMoreData && !apiCallInProgress && (selectedItemIndex >= mAdapter.size() - COLUMNS * 3)) {
                requestContent();
            }
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            YuppLog.analyticsLog(TAG, "#onItemClicked");
            YuppLog.analyticsLog(TAG, "#Localytics##mScreenType ::" + mScreenType.toString());
            YuppLog.analyticsLog(TAG, "#Localytics##item ::" + item);
            YuppLog.analyticsLog(TAG, "#Localytics##mHeaderItem ::" + mHeaderItem);
            YuppLog.analyticsLog(TAG, "#Localytics##title ::" + title.toString());
            YuppLog.analyticsLog(TAG, "#Localytics##playerType ::" + playerType);

            // EPG programmes use the header's name as the section code and other items use its
            // code; with no header, such as on the mini theatre screen, a fixed mini theatre code
            // is used.
            if (mHeaderItem != null && mHeaderItem.getName() != null) {
                if (item instanceof ProgramEPG) {
                    NavigationUtils.setContentSectionCode(mHeaderItem.getName());
                } else {
                    NavigationUtils.setContentSectionCode(mHeaderItem.getCode());
                }
            } else {
                NavigationUtils.setContentSectionCode(Constants.SCREEN_SOURCE_MINI_THEATER);
            }
            /* tracking analytics event for selected item*/
            AnalyticsUtils.getInstance().trackLocalyticsEvent(mScreenType, targetPage, playerType, item, mHeaderItem, title, sourceScreen);
            // Navigation receives the same sourceScreen that was sent to analytics.
            NavigationUtils.performItemClickNavigation(getActivity(), item, sourceScreen, null);
        }
    }

    /**
     * Hides the header once selection leaves the first row. With 4 columns, positions 0 to 3 keep
     * it visible and position 4 hides it; an empty or missing adapter always keeps it visible.
     */
    void updateTopHeaderVisibility(int position) {
        if (top_view != null) {
            top_view.setVisibility(position >= COLUMNS && mAdapter != null && mAdapter.size() != 0 ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * The boolean passed to the superclass enables the focus dimmer on the cards.
     */
    private class CustomVerticalGridPresenter extends  VerticalGridPresenter {
        CustomVerticalGridPresenter(int focusZoomFactor) {
            super(focusZoomFactor, true);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
            super.onBindViewHolder(holder, item);
            // Captures the grid view on each bind and hides it until loadContent reveals it.
            mVerticalGridView = ((ViewHolder) holder).getGridView();
            mVerticalGridView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Clicking logs a search-screen analytics event, using the title as source when sourceScreen
     * is null, opens search and hides the grid until onResume shows it again.
     */
    public void setSearchIcon(View rootView)
    {
        ImageView searchIcon = rootView.findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuppLog.e(TAG,"#sourceScreen : "+ sourceScreen+"#targetPage : "+ targetPage +
                        "#title : "+ title + "#screenTitle : "+ screenTitle);
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, AnalyticsUtils.SCREEN_SOURCE_SEARCH, 0, null, null,
                        title, sourceScreen != null ? sourceScreen : title);
                NavigationUtils.navigateToSearch(getActivity());
                hideShowFragment(false);
                isSearchIconClicked = true;
            }
        });
    }
    /**
     * Needs the views found in initFragment. Showing restores the header according to the current
     * selection, while hiding blanks both the grid and the header.
     */
    public void hideShowFragment(boolean isShow) {
        if (isShow) {
            grid_fragment.setVisibility(View.VISIBLE);
            updateTopHeaderVisibility(selectedItemIndex);
        } else {
            grid_fragment.setVisibility(View.INVISIBLE);
            top_view.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Set in loadContent when the channel grid holds live content.
     */
    private boolean isLiveContext = false;
    /**
     * 1000 * 60 * 15 = 900,000 ms.
     */
    private final int interval = (1000 * 60) * 15;//15 minutes


    private Handler refreshPage = new Handler();
    /**
     * Each run of this runnable only writes a log line.
     */
    private Runnable refreshPageRunnable= new Runnable() {
        @Override
        public void run() {
            YuppLog.d(TAG, "#refreshPageRunnable");
        }
    };

    /**
     * For live grids it clears any pending run and schedules a new one after the interval, so at
     * most one run is queued.
     */
    private void resetRefreshPageHandler() {
        if (isLiveContext) {
            YuppLog.d(TAG, "#resetRefreshPageHandler");

            refreshPage.removeCallbacks(refreshPageRunnable);
            refreshPage.postDelayed(refreshPageRunnable, interval);
        }
    }


}
