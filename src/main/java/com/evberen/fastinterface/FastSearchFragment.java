/*
 * Drives a TV search screen. An on-screen keyboard builds a query in the search bar, and each key
 * press posts suggestion and result lookups to one shared Handler. Result pages come from the
 * media catalog manager and are appended to a Leanback ArrayObjectAdapter, which a child
 * VerticalGridSupportFragment displays. gridAdapterMap caches one adapter, page number and
 * has-more flag for each content-type tab. A horizontal tab row changes contentType, and
 * updateAdapterMap swaps the cached state in before any fetch. Selecting an item near the end of
 * the grid requests the next page, and a request sequence counter discards responses from
 * superseded requests.
 */
package com.evberen.fastinterface;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evberen.androidtv.R;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.presenter.SearchPresenter;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.IRecyclerView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.Product;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.SearchResponse;
import com.evberen.yupptvsdk.model.menu.Menu;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives key presses through OnKeyClickListener, so onKeyClick is the entry point for typed
 * queries; voice queries enter through searchFromVoice instead.
 */
public class FastSearchFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener
{
    private final String TAG = "FastSearchFragment";
    private int API_VERSION = 3;
    private Activity mActivity;
    private View view;
    /**
     * selectedItemIndex is the grid position last reported by the selection listener, and -1 means
     * nothing has been selected yet. selectedSearchResultMenuIndex indexes the tab list and starts
     * at 0, the "All" tab.
     */
    private int selectedItemIndex = -1, selectedSearchResultMenuIndex = 0;
    //ImageView view for voice search
    public ImageView iVVoiceSearch;

    //determine the keyboard view and searchView
    private LinearLayout keyboardView;
    private RelativeLayout searchView;

    private AppCompatTextView search_bar_view;
    private AppCompatTextView tvJustSay;
    public IRecyclerView search_suggestion_view;
    private RecyclerView search_result_menu;
    private BrowseFrameLayout search_result_menu_layout;
    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    private ArrayObjectAdapter mAdapter;
    private VerticalGridView mVerticalGridView;
    private SearchSuggestionAdapter suggestionAdapter;
    private SearchResultMenuAdapter searchResultMenuAdapter;
    /**
     * Keyed by tab code. Each entry keeps that tab's results and paging state, so switching back
     * to a tab can reuse results without a new request.
     */
    private HashMap<String, CurrentAdapter> gridAdapterMap = new HashMap<>();
    /**
     * Starts as "all", which matches the code given to the first tab built in
     * SearchResultMenuAdapter.
     */
    private String contentType = "all";
    /**
     * Next page to request for the current content type. It is reset to 0 on every query change
     * and advanced only when a response reports more results.
     */
    private int pageNo = 0;
    /**
     * Code of the tab that was active before the last tab click. updateAdapterMap uses it to save
     * that tab's state before loading the new one.
     */
    private String preSelectedSearchResultMenuCode;
    /**
     * When true, binding the selected tab pulls focus onto it. A non-empty query sets it, and
     * clearMenuCount resets it.
     */
    private boolean searchMenuRequestFocus = false;
    private boolean hasMoreResults = false;
    /**
     * Marks an outstanding result fetch, so that selection-driven paging in
     * ItemViewSelectedListener does not post another request meanwhile.
     */
    private boolean apiCallInProgress = false;
    /**
     * Incremented for every result request. A response is applied only if its captured value still
     * equals this field.
     */
    private int searchRequestSeq = 0;
    private List<String> searchSuggestionsList = new ArrayList<>();
    private RecyclerView searchKeyboard;
    private boolean isSearchSuggestionVisible = false;
    /**
     * Bound to the Looper of the thread that constructs the fragment. Every runnable below is
     * posted here, so they run one after another on that thread.
     */
    private Handler mHandler = new Handler();
    private String searchString;
    private boolean isKeyBoardViewVisible = true;
    /**
     * Full keyboard height, captured lazily the first time toggleKeyboardVisibility runs. Later
     * open animations grow back to this value.
     */
    private int keyBoardViewHeight;
    private final int ROWS = 5;
    /**
     * Column count used both by the grid presenter and by the paging threshold (COLUMNS * 3 items
     * from the end).
     */
    private int COLUMNS = 3;
    /**
     * Set in initFragment to COLUMNS * 5, which is 15 with three columns.
     */
    private int COUNT;
    public boolean isFromVoiceSearch = false;
    private FrameLayout search_results_frame;
    /**
     * Points at the same list instance as the tab adapter's menuList, so the click listener reads
     * the current tab codes, including the " - N" counts written into titles.
     */
    List<Menu> menuListCTP;
    /**
     * Screen source taken from the arguments. It is left empty when no source is given, then
     * defaulted after the voice-search check.
     */
    private String navigationFrom = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached Activity used for inflation, resources and voice-search navigation throughout the
        // fragment.
        mActivity = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(Constants.SCREEN_SOURCE)) {
            navigationFrom = arguments.getString(Constants.SCREEN_SOURCE);
        }

        // The case-insensitive value "Voice Search" marks a launch from voice search, so
        // onViewCreated runs the passed query immediately.
        if (navigationFrom.equalsIgnoreCase("Voice Search")) {
            isFromVoiceSearch = true;
        } else {
            isFromVoiceSearch = false;
        }

        YuppLog.e(TAG, "navigationFrom===   " + navigationFrom);
        if (arguments != null && arguments.containsKey(Constants.SEARCH_STRING))
            searchString = arguments.getString(Constants.SEARCH_STRING);
        // Defaulting happens after the voice check, so a missing source can never be treated as
        // voice search.
        if (navigationFrom.equalsIgnoreCase("")) {
            navigationFrom = "Home_Menu";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The keyboard container and search bar found here are looked up again in initFragment,
        // which runs from onViewCreated.
        view = inflater.inflate(R.layout.fast_search_fragment, container, false);
        keyboardView = view.findViewById(R.id.yupp_fast_search_keyboard);
        search_bar_view = view.findViewById(R.id.yupp_search_bar_view);
        iVVoiceSearch = view.findViewById(R.id.yupp_fast_voice_search);
        return view;
    }

    @Override
    public void onDestroy() {
        view.setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment as the key listener before initFragment builds the keyboard that
        // will deliver the clicks.
        setOnKeyClickListener(this);
        // initFragment must run before setupEventListener, because it creates or finds the grid
        // fragment that the listeners are attached to.
        initFragment(view);
        setupEventListener();
        // A voice launch with a non-empty query searches straight away instead of waiting for key
        // presses.
        if (isFromVoiceSearch) {
            if (searchString != null && !searchString.isEmpty()) {
                searchFromVoice(searchString);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // grid_frame is the BrowseFrameLayout inside the child grid fragment. Its focus-search
        // hook decides where LEFT and RIGHT move from the grid.
        BrowseFrameLayout frameLayout = getView().findViewById(com.evberen.ott.R.id.grid_frame);
        // If the listener returns null, BrowseFrameLayout falls back to the default focus search.
        // Returning a view sends focus there.
        frameLayout.setOnFocusSearchListener((focused, direction) -> {
            YuppLog.d(TAG, "#onFocusSearch#direction :: " + direction);

            if (direction == View.FOCUS_LEFT)
            {
                YuppLog.d(TAG, "#onFocusSearch#selectedItemIndex :: " + selectedItemIndex);

                // Derives the visible column count from the grid width divided by the first card's
                // width. For example, 900 / 300 gives 3. It stays 0 when there are no children or
                // the card width is 0.
                int x = mVerticalGridView.getChildCount();
                int col = 0;
                if (x > 0) {
                    int cardWidth = mVerticalGridView.getChildAt(0).getMeasuredWidth();
                    if (cardWidth > 0)
                        col = mVerticalGridView.getWidth() / cardWidth;
                }

                // With two columns, any odd index (right column) sends LEFT to the keyboard. For
                // other column counts, an index that is not at a row start moves one step left:
                // with 3 columns, index 4 moves to 3, while index 3 goes to the keyboard.
                if (selectedItemIndex > 0 && col == 2 && selectedItemIndex % col == 1) {
                    return keyboardView;
                } else if (selectedItemIndex > 0 && col > 0 && selectedItemIndex % col != 0) {
                    mVerticalGridView.setSelectedPositionSmooth(--selectedItemIndex);
                    return mVerticalGridView;
                } else if (selectedItemIndex == 0 || (selectedItemIndex > 0 && (col == 0 || selectedItemIndex % col == 0))) {
                    return keyboardView;
                }
                return focused;
            }
            else if (direction == View.FOCUS_RIGHT)
            {
                // RIGHT advances the selection by one across row ends and stops at the last
                // adapter item, where focus stays put.
                if (selectedItemIndex < mAdapter.size() - 1) {
                    mVerticalGridView.setSelectedPositionSmooth(++selectedItemIndex);
                    return mVerticalGridView;
                }
                return focused;
            }
            return null;
        });
    }

    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Any edit restarts paging from the first page for the new query.
        pageNo = 0;
        String query;
        // Uses the key's primary code; any key that is not delete, space or clear appends its
        // label.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                query = search_bar_view.getText().toString();
                // Delete removes only the last character and does nothing on an empty query.
                if (query.length() > 0)
                    search_bar_view.setText(query.substring(0, query.length() - 1));
                break;
            case KeyboardHelper.KEY_CODE_SPACE:
                query = search_bar_view.getText().toString();
                search_bar_view.setText(query + " ");
                break;
            case KeyboardHelper.KEY_CODE_CLEAR:
                // clear key: resets the query and all result views
                if (searchResultMenuAdapter != null)
                    searchResultMenuAdapter.clearMenuCount();
                // Empties every cached tab adapter. The setText("") at the end of this case then
                // leads into the empty-query branch below.
                clearAdapter();
                search_result_menu.setVisibility(View.INVISIBLE);
                search_result_menu_layout.setVisibility(View.INVISIBLE);
                // Drops a pending suggestion lookup, so a late run cannot show suggestions for the
                // cleared text.
                mHandler.removeCallbacks(searchSuggestionRunnable);
                showSearchSuggestionRow(false);
                searchSuggestionsList.clear();
                suggestionAdapter.notifyDataSetChanged();
                search_results_frame.setVisibility(View.INVISIBLE);
                search_bar_view.setText("");
                break;
            default:
                query = search_bar_view.getText().toString();
                search_bar_view.setText(query + key.label);
                break;
        }

        // A non-empty query schedules fresh suggestions and results. The runnables themselves
        // decide whether the query is long enough (more than two characters) to call the server.
        if (search_bar_view.length() > 0) {
            mHandler.post(searchSuggestionRunnable);
            clearAdapter();
            // Analytics are sent only for queries of three or more characters, the same threshold
            // at which the runnables call the server.
            if (search_bar_view.length() > 2) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, null, 0, null, null, search_bar_view.getText().toString(), AnalyticsUtils.SCREEN_SOURCE_SEARCH);
                CTAnalyticsUtils.getInstance().fastSearchQuery(search_bar_view.getText().toString(), "EPG");
            }
            // Removing before posting collapses rapid key presses into at most one pending result
            // run.
            mHandler.removeCallbacks(searchResultRunnable);
            mHandler.post(searchResultRunnable);
            mProgressBar.setVisibility(View.VISIBLE);
            search_result_menu.setVisibility(View.VISIBLE);
            search_result_menu_layout.setVisibility(View.VISIBLE);
            // Makes the selected tab take focus the next time it is bound.
            searchMenuRequestFocus = true;
        } else {
            // An empty query clears the visible grid and hides every result view.
            mAdapter.clear();
            mHandler.removeCallbacks(searchSuggestionRunnable);
            showSearchSuggestionRow(false);
            searchSuggestionsList.clear();
            suggestionAdapter.notifyDataSetChanged();
            search_results_frame.setVisibility(View.INVISIBLE);
            search_result_menu.setVisibility(View.INVISIBLE);
            search_result_menu_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets every cached tab: the adapter is emptied, paging returns to page 0, and
     * hasMoreResults is set to true. The current mAdapter is the same object as its map entry, so
     * the visible grid empties too.
     */
    private void clearAdapter() {
        Iterator iterator = gridAdapterMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CurrentAdapter> entry = (Map.Entry) iterator.next();
            CurrentAdapter currentAdapter = entry.getValue();
            if (currentAdapter.mAdapter != null) currentAdapter.mAdapter.clear();
            currentAdapter.pageNo = 0;
            currentAdapter.hasMoreResults = true;
        }
    }


    private void initFragment(View view)
    {
        // Three specific device IDs select API version 1; every other device uses 3.
        if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP || DeviceConfiguration.DEVICE_ID == Device.LYCATV)
            API_VERSION = 1;
        else
            API_VERSION = 3;

        searchView = view.findViewById(R.id.yupp_searchView);
        search_bar_view = view.findViewById(R.id.yupp_search_bar_view);
        Drawable searchIcon = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.ic_search, null);
        // setCompoundDrawables draws nothing without bounds, so the icon is given a 40x40 pixel
        // box offset by 10.
        searchIcon.setBounds(10, 10, 50, 50);
        search_bar_view.setCompoundDrawables(null, null, searchIcon, null);

        search_suggestion_view = view.findViewById(R.id.yupp_search_suggestion_view);
        search_suggestion_view.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        search_suggestion_view.setScaleType(IRecyclerView.SCALE_NONE);
        search_suggestion_view.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_CENTER);
        // Clicking a suggestion replaces the query with it and reruns suggestions and results,
        // just as typing would.
        search_suggestion_view.setOnItemListener(new IRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(IRecyclerView parent, View itemView, int position) {
                try {
                    // The tag holds the raw suggestion string set in onBindViewHolder, not the
                    // highlighted span.
                    search_bar_view.setText((String) itemView.getTag());
                    if (search_bar_view.length() > 0) {
                        pageNo = 0;
                        clearAdapter();
                        mHandler.removeCallbacks(searchSuggestionRunnable);
                        mHandler.post(searchSuggestionRunnable);
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, null, 0, null, AnalyticsUtils.EVENT_SEARCH_SUGGESTION, (String) itemView.getTag(), AnalyticsUtils.SCREEN_SOURCE_SEARCH);
                        mHandler.removeCallbacks(searchResultRunnable);
                        mHandler.post(searchResultRunnable);
                        CTAnalyticsUtils.getInstance().fastSearchSuggestionsClickEvent(search_bar_view.getText().toString());
                    }
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(IRecyclerView parent, View itemView, int position, int previousPosition) {

            }
        });

        // The shared progress bar is found by an id from the media3 cast library's resources.
        mProgressBar = view.findViewById(androidx.media3.cast.R.id.progressBar);
        suggestionAdapter = new SearchSuggestionAdapter();
        search_suggestion_view.setAdapter(suggestionAdapter);
        // Hidden until a suggestion response returns at least one entry.
        search_suggestion_view.setVisibility(View.INVISIBLE);

        search_result_menu_layout = view.findViewById(R.id.yupp_search_result_menu_layout);
        search_result_menu = view.findViewById(R.id.yupp_search_result_menu);
        search_result_menu.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        search_result_menu.setHasFixedSize(true);
        searchResultMenuAdapter = new SearchResultMenuAdapter();
        search_result_menu.setAdapter(searchResultMenuAdapter);
        search_result_menu.setVisibility(View.INVISIBLE);
        search_result_menu_layout.setVisibility(View.INVISIBLE);

        keyboardView = view.findViewById(R.id.yupp_fast_search_keyboard);
        KeyboardHelper keyboardHelper = new KeyboardHelper(mActivity, this);
        // requestKeyboard returns the keyboard as a RecyclerView, which is then added to the
        // keyboard container.
        searchKeyboard = keyboardHelper.requestKeyboard(KeyboardHelper.KB_SEARCH_VERTICAL);

        //Initialize result frame for hiding and displaying view
        search_results_frame = view.findViewById(R.id.search_results_frame);
        search_results_frame.setVisibility(View.INVISIBLE);

        // Add keyboard view to Layout
        keyboardView.addView(searchKeyboard);
        // The keyboard takes initial focus so typing can start immediately.
        searchKeyboard.requestFocus();

        tvJustSay = view.findViewById(R.id.yupp_tvJustSay);
        if (iVVoiceSearch != null) {
            iVVoiceSearch.setFocusable(true);
            iVVoiceSearch.setFocusableInTouchMode(true);
        }

        // Set up the result grid fragment
        if (getChildFragmentManager().findFragmentById(R.id.search_results_frame) == null) {
            mVerticalGridSupportFragment = new VerticalGridSupportFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.search_results_frame, mVerticalGridSupportFragment).commit();
        } else {
            mVerticalGridSupportFragment = ((VerticalGridSupportFragment) getChildFragmentManager().findFragmentById(R.id.search_results_frame));
        }

        COUNT = COLUMNS * 5;

        // Passes a focus zoom factor of 0 to the custom presenter. Shadows are turned off below.
        final CustomVerticalGridPresenter customVerticalGridPresenter = new CustomVerticalGridPresenter(0);
        customVerticalGridPresenter.setNumberOfColumns(COLUMNS);
        customVerticalGridPresenter.setShadowEnabled(false);
        mVerticalGridSupportFragment.setGridPresenter(customVerticalGridPresenter);
        mVerticalGridSupportFragment.showTitle(false);

        // On this first call the map is empty and preSelectedSearchResultMenuCode is null, so only
        // the "all" adapter is created and assigned to mAdapter. Nothing may use mAdapter before
        // this point.
        updateAdapterMap();

        mProgressBar.setVisibility(View.GONE);

        // tv Just say focuser
        iVVoiceSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvJustSay.setVisibility(View.VISIBLE);
            } else {
                tvJustSay.setVisibility(View.GONE);
            }
        });

        // voice search clicklistener
        iVVoiceSearch.setOnClickListener(view1 -> {
            NavigationUtils.openVoiceSearchDialog(mActivity);
        });
    }

    //This method is used for hide and display of search_suggestion_view
    private void showSearchSuggestionRow(boolean toShow) {
        // The suggestion list is shown only when asked for and when it holds at least one
        // suggestion.
        if (toShow && searchSuggestionsList.size() > 0) {
            search_suggestion_view.setVisibility(View.VISIBLE);
        } else {
            search_suggestion_view.setVisibility(View.INVISIBLE);
        }
    }

    //fetches suggestions once the query is longer than two characters
    private Runnable searchSuggestionRunnable = new Runnable() {
        @Override
        public void run() {
            // Queries of one or two characters hide suggestions instead of calling the server.
            if (search_bar_view.getText().length() > 2) {
                getSearchSuggestions();
            } else {
                showSearchSuggestionRow(false);
                showProgress(false);
            }
        }
    };

    private void getSearchSuggestions() {
        // The query is URL-encoded before being passed as the suggestion term.
        YuppTVSDK.getInstance().getMediaManager().getSearchSuggestions(URLEncoder.encode(search_bar_view.getText().toString()), new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> suggestionsList) {
                // Responses that arrive after the fragment is detached are ignored, since the
                // views may be gone.
                if (isAdded()) {
                    searchSuggestionsList.clear();
                    // Replaces the contents in place, keeping the list instance that the adapter
                    // reads from.
                    searchSuggestionsList.addAll(suggestionsList);
                    YuppLog.d(TAG, "#getSearchSuggestions#onSuccess:: " + suggestionsList.size());
                    if (suggestionsList.size() > 0) {
                        showSearchSuggestionRow(true);
                        YuppLog.d(TAG, "#getSearchSuggestions#onSuccess#suggestionsList.get(0):: " + suggestionsList.get(0));
                    } else {
                        showSearchSuggestionRow(false);
                    }
                    suggestionAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error failure) {

            }
        });
    }

    /**
     * Handles three cases. Three or more characters fetches a page. One or two characters shows
     * the no-match message with an empty grid, so "ab" shows no results. An empty query hides
     * everything.
     */
    private Runnable searchResultRunnable = new Runnable() {
        @Override
        public void run() {
            if (search_bar_view.getText().toString().length() > 2) {
                getSearchResult();
                // Set after starting the request so that selection-driven paging waits for this
                // page.
                apiCallInProgress = true;
            } else if (search_bar_view.length() > 0) {
                mAdapter.clear();
                mHandler.removeCallbacks(searchResultRunnable);
                hasMoreResults = false;
                search_results_frame.setVisibility(View.VISIBLE);
                // mAdapter was just cleared, so this shows the no-match message instead of
                // results.
                setSearchResultGridAdapter();
                apiCallInProgress = false;
                // Writes " - 0" into the selected tab's title.
                searchResultMenuAdapter.updateMenuCount();
                showProgress(false);
            } else {
                mAdapter.clear();
                mHandler.removeCallbacks(searchSuggestionRunnable);
                showSearchSuggestionRow(false);
                searchSuggestionsList.clear();
                suggestionAdapter.notifyDataSetChanged();
                search_results_frame.setVisibility(View.INVISIBLE);
            }
        }
    };

    //Private class for store the details of current adapter
    private class CurrentAdapter {
        ArrayObjectAdapter mAdapter;
        int pageNo;
        boolean hasMoreResults = false;
        boolean isEmptyResults = false;

        CurrentAdapter(ArrayObjectAdapter mAdapter, int pageNo, boolean hasMoreResults) {
            this.mAdapter = mAdapter;
            this.pageNo = pageNo;
            this.hasMoreResults = hasMoreResults;
        }
    }

    /**
     * Saves the previously active tab's state, then loads or creates the state for contentType.
     * For example, moving from "all" to a new "movies" tab saves the "all" state and creates an
     * empty adapter for "movies" at page 0.
     */
    private void updateAdapterMap() {
        if (gridAdapterMap.containsKey(preSelectedSearchResultMenuCode)) {
            CurrentAdapter currentAdapter = gridAdapterMap.get(preSelectedSearchResultMenuCode);
            // An existing entry is overwritten only when the grid has items, so an empty adapter
            // never replaces saved state.
            if (mAdapter.size() != 0) {
                currentAdapter.mAdapter = mAdapter;
                currentAdapter.pageNo = pageNo;
                currentAdapter.hasMoreResults = hasMoreResults;
            }
            gridAdapterMap.put(preSelectedSearchResultMenuCode, currentAdapter);
        } else {
            if (preSelectedSearchResultMenuCode != null)
                gridAdapterMap.put(preSelectedSearchResultMenuCode, new CurrentAdapter(mAdapter, pageNo, hasMoreResults));
        }

        if (gridAdapterMap.containsKey(contentType)) {
            CurrentAdapter currentAdapter = gridAdapterMap.get(contentType);
            mAdapter = currentAdapter.mAdapter;
            pageNo = currentAdapter.pageNo;
            hasMoreResults = currentAdapter.hasMoreResults;
        } else {
            // A new tab gets its own adapter backed by the result card presenter.
            mAdapter = new ArrayObjectAdapter(new com.evberen.tvapp.ui.presenter.SearchPresenter());
            pageNo = 0;
            // The new entry takes hasMoreResults from whatever value the previous tab left in the
            // field.
            gridAdapterMap.put(contentType, new CurrentAdapter(mAdapter, pageNo, hasMoreResults));
        }
    }

    private void getSearchResult() {
        // Captures the sequence number, query and content type at request time so the callback can
        // tell whether this response is still current.
        final int requestSeq = ++searchRequestSeq;
        final String requestQuery = search_bar_view.getText().toString();
        final String requestType = contentType;

        MediaCatalogManager.MediaCatalogCallback mediaCatalogCallback = new MediaCatalogManager.MediaCatalogCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                // Only the newest request is applied. If requests 4 and 5 are both outstanding, a
                // late response to 4 is dropped because the counter is already 5.
                if (isAdded() && requestSeq == searchRequestSeq) {
                    // The query or tab may have changed after the latest request started; in that
                    // case the response is dropped and only the in-progress flag is cleared.
                    if (!requestQuery.equals(search_bar_view.getText().toString()) || !requestType.equals(contentType)) {
                        apiCallInProgress = false;
                        return;
                    }
                    YuppLog.d(TAG, "#getSearchResult#onSuccess :: " + response.getResults().size());
                    hasMoreResults = response.getHasMoreResults();

                    // Results are appended to the adapter, so later pages extend the grid already
                    // shown.
                    for (Object media : response.getResults())
                        mAdapter.add(media);

                    search_results_frame.setVisibility(View.VISIBLE);

                    // Only the first page binds the adapter to the grid. Later pages update it
                    // through the appends above.
                    if (pageNo == 0) setSearchResultGridAdapter();
                    // pageNo advances only while the server reports more results, so the last page
                    // is never requested past.
                    if (hasMoreResults)
                        pageNo = pageNo + 1;

                    apiCallInProgress = false;
                    searchResultMenuAdapter.updateMenuCount();
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error failure) {
                if (isAdded()) {
                    showProgress(false);
                    YuppLog.d(TAG, "#getSearchResult#onFailure :: " + failure.getMessage());
                    apiCallInProgress = false;
                }
            }
        };

        // Sends the current pageNo and contentType. The query is read from the search bar again at
        // this point.
        YuppTVSDK.getInstance().getMediaManager().getSearchResults(URLEncoder.encode(search_bar_view.getText().toString()), contentType, pageNo, Product.EVBEREN, mediaCatalogCallback);
    }

    //Private class for handle the search result menu data
    private class SearchResultMenuAdapter extends RecyclerView.Adapter<SearchResultMenuAdapter.SearchResultMenuViewHolder> {
        private List<Menu> menuList = new ArrayList<>();
        private SearchResultMenuViewHolder selectedResultMenuHolder;

        SearchResultMenuAdapter() {
            Menu firstMenu = new Menu();
            firstMenu.setTitle("All");
            firstMenu.setCode("all");
            // "All" with code "all" always comes first, followed by any search menu stored in the
            // preference manager.
            menuList.add(firstMenu);
            if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu() != null) {
                menuList.addAll(YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu());
            }

            menuListCTP = menuList;

            // Counts titles equal to "All" (ignoring case) and removes the second one, so a stored
            // menu that also has "All" does not duplicate the built-in tab. Only the first
            // duplicate is removed before the loop stops.
            int count = 0;
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).getTitle().equalsIgnoreCase("All"))
                    count++;
                if (count > 1) {
                    menuList.remove(i);
                    break;
                }
            }
        }

        @Override
        public SearchResultMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fast_item_search_menu, parent, false);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return new SearchResultMenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchResultMenuViewHolder holder, int position) {
            Menu menu = menuList.get(position);
            // A tab whose code is "home" and whose title is "Home" is renamed "All" in the list
            // itself.
            if (menu.getCode().equalsIgnoreCase("home")) {
                String title = menu.getTitle();
                if (title.equalsIgnoreCase("Home")) {
                    title = "All";
                    menu.setTitle(title);
                }
                holder.menuTextView.setText(menu.getTitle());
            } else holder.menuTextView.setText(menu.getTitle());
            // Keeps the holder of the selected tab, which updateMenuCount writes to directly.
            if (position == selectedSearchResultMenuIndex) {
                selectedResultMenuHolder = holder;
                YuppLog.e(TAG, "#onBindViewHolder#searchMenuRequestFocus :: " + searchMenuRequestFocus);
                if (searchMenuRequestFocus) {
                    holder.menuTextView.requestFocus();
                    selectedResultMenuHolder = holder;
                }
            }
        }

        @Override
        public int getItemCount() {
            return menuList != null ? menuList.size() : 0;
        }

        //updates the selected menu title with the result count
        void updateMenuCount() {
            try {
                if (menuList != null && menuList.size() > 0) {
                    Menu menu = menuList.get(selectedSearchResultMenuIndex);
                    String menuText = selectedResultMenuHolder.menuTextView.getText().toString();
                    // The empty and non-empty cases produce the same title and differ only in
                    // whether the view or the list is updated first.
                    if (mAdapter.size() == 0) {
                        if (menuText.contains(" - ")) {
                            String menuText1 = menuText.substring(0, (menuText.lastIndexOf('-') - 1));
                            menu.setTitle(menuText1 + " - " + mAdapter.size());
                            selectedResultMenuHolder.menuTextView.setText(menuText1 + " - " + mAdapter.size());
                        } else {
                            menu.setTitle(menuText + " - " + mAdapter.size());
                            selectedResultMenuHolder.menuTextView.setText(menuText + " - " + mAdapter.size());
                        }
                        menuList.set(selectedSearchResultMenuIndex, menu);
                    } else {
                        if (menuText.contains(" - ")) {
                            String menuText1 = menuText.substring(0, (menuText.lastIndexOf('-') - 1));
                            menu.setTitle(menuText1 + " - " + mAdapter.size());
                        } else {
                            menu.setTitle(menuText + " - " + mAdapter.size());
                        }
                        menuList.set(selectedSearchResultMenuIndex, menu);
                        selectedResultMenuHolder.menuTextView.setText(menu.getTitle());
                    }

                    // Strips the count from every other visible tab. For "All - 30", indexOf(" -")
                    // is 3, which leaves "All". A title without " -" makes substring throw, and
                    // the inner catch leaves that tab unchanged.
                    for (int i = 0; i < menuList.size(); i++) {
                        if (selectedSearchResultMenuIndex != i) {
                            try {
                                if (search_result_menu.findViewHolderForAdapterPosition(i) != null)
                                    ((SearchResultMenuViewHolder) search_result_menu.findViewHolderForAdapterPosition(i)).menuTextView.setText(menuList.get(i).getTitle().substring(0, menuList.get(i).getTitle().indexOf(" -")));
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }

        /**
         * Rebuilds the tab list in place from the built-in "All" tab and the stored menu, dropping
         * every count. menuListCTP still sees the same list.
         */
        void clearMenuCount() {
            try {
                menuList.clear();
                Menu firstMenu = new Menu();
                firstMenu.setTitle("All");
                firstMenu.setCode("all");
                menuList.add(firstMenu);
                if (YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu() != null)
                    menuList.addAll(YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu());
                int count = 0;
                for (int i = 0; i < menuList.size(); i++) {
                    if (menuList.get(i).getTitle().equalsIgnoreCase("All"))
                        count++;
                    if (count > 1) {
                        menuList.remove(i);
                        break;
                    }
                }
                // Tabs stop grabbing focus until a new query sets the flag again.
                searchMenuRequestFocus = false;

                notifyDataSetChanged();
            } catch (Exception ignore) {
            }
        }

        class SearchResultMenuViewHolder extends RecyclerView.ViewHolder {
            private TextView menuTextView;

            SearchResultMenuViewHolder(View view) {
                super(view);
                // The inflated item view is itself the TextView.
                menuTextView = (TextView) view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProgress(true);
                        // The old tab's code must be read before the index changes, because
                        // updateAdapterMap saves state under it.
                        preSelectedSearchResultMenuCode = menuList.get(selectedSearchResultMenuIndex).getCode();
                        selectedSearchResultMenuIndex = getAdapterPosition();
                        contentType = menuList.get(selectedSearchResultMenuIndex).getCode();
                        searchMenuRequestFocus = true;
                        notifyDataSetChanged();
                        // Runs after contentType is updated, so it saves the old tab and loads the
                        // new tab's cached adapter.
                        updateAdapterMap();
                        // A tab with no cached results triggers a fetch; otherwise the cached
                        // results are shown without a request.
                        if (mAdapter.size() == 0) {
                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, null, 0, null, AnalyticsUtils.EVENT_SEARCH_RESULT_MENU, contentType, AnalyticsUtils.SCREEN_SOURCE_SEARCH);
                            mHandler.removeCallbacks(searchResultRunnable);
                            mHandler.post(searchResultRunnable);
                        } else {
                            setSearchResultGridAdapter();
                        }
                    }
                });
            }
        }
    }

    //This method is used for performing the search result grid adapter
    private void setSearchResultGridAdapter() {
        // No results swaps in a one-item adapter holding the no-match message, and mAdapter itself
        // is left untouched.
        if (mAdapter.size() == 0) {
            NoResultPresenter noResultPresenter = new NoResultPresenter();
            ArrayObjectAdapter me = new ArrayObjectAdapter(noResultPresenter);
            me.add("Your search ' " + search_bar_view.getText() + " ' did not match.Try different keywords.");
            if (mVerticalGridSupportFragment != null) {
                mVerticalGridSupportFragment.setAdapter(me);
            }
        } else {
            if (mVerticalGridSupportFragment != null) {
                mVerticalGridSupportFragment.setAdapter(mAdapter);
                // Restoring a previous selection is posted so that it runs after the new adapter
                // has been handed to the grid.
                if (selectedItemIndex > 0) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mVerticalGridView.setSelectedPosition(selectedItemIndex);
                        }
                    });
                }

            }
        }
        showProgress(false);
    }

    //Grid presenter that configures the alignment of the result grid
    private class CustomVerticalGridPresenter extends VerticalGridPresenter {

        CustomVerticalGridPresenter(int focusZoomFactor) {
            // Passes the zoom factor through and turns on the focus dimmer.
            super(focusZoomFactor, true);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            super.onBindViewHolder(viewHolder, item);
            // Stores the grid view on every bind. The focus-search hook and selection restore use
            // this field, so they depend on the grid having been bound.
            mVerticalGridView = ((VerticalGridPresenter.ViewHolder) viewHolder).getGridView();
            mVerticalGridView.setItemAlignmentOffset(0);

            // -1 turns off percentage alignment, so only the fixed pixel offsets apply. A window
            // alignment of 0 is WINDOW_ALIGN_NO_EDGE.
            mVerticalGridView.setItemAlignmentOffsetPercent(-1);
            mVerticalGridView.setWindowAlignmentOffset(getResources().getDimensionPixelSize(R.dimen.margin_default_15));

            mVerticalGridView.setWindowAlignmentOffsetPercent(-1);
            mVerticalGridView.setWindowAlignment(0);
            mVerticalGridView.setFocusable(true);
            mVerticalGridView.setFocusableInTouchMode(true);
        }
    }

    //Used to handle the selected item
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(final Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // indexOf gives -1 for an item that is not in mAdapter.
            selectedItemIndex = mAdapter.indexOf(item);
            // Prefetches when the selection is within three rows of the end. With 30 items and 3
            // columns, selecting index 21 or later requests the next page, but only if more pages
            // exist and no fetch is in flight.
            if (hasMoreResults && !apiCallInProgress && selectedItemIndex >= (mAdapter.size() - (COLUMNS * 3))) {
                mHandler.removeCallbacks(searchResultRunnable);
                mHandler.post(searchResultRunnable);
            }
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            // The selected tab's code feeds both the content section code and the "Search - code"
            // source label used for navigation.
            YuppLog.e("TAG","Search item :: " +menuListCTP.get(selectedSearchResultMenuIndex).getCode());
            NavigationUtils.setContentSectionCode(menuListCTP.get(selectedSearchResultMenuIndex).getCode());
            NavigationUtils.performItemClickNavigation(
                    getActivity(),
                    item,
                    "Search - "+menuListCTP.get(selectedSearchResultMenuIndex).getCode(),
                    null
            );
        }
    }

    /**
     * Shows or hides the search area, tab row and result grid together. The keyboard container is
     * not affected.
     */
    public void hideShowFragment(boolean isShow) {
        YuppLog.e(TAG, "#hideShowFragment#targetPage");
        if (isShow) {
            searchView.setVisibility(View.VISIBLE);
            search_result_menu_layout.setVisibility(View.VISIBLE);
            search_results_frame.setVisibility(View.VISIBLE);

        } else {
            searchView.setVisibility(View.INVISIBLE);
            search_result_menu_layout.setVisibility(View.INVISIBLE);
            search_results_frame.setVisibility(View.INVISIBLE);
        }
    }

    //no result presenter for performing the search result
    private class NoResultPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The message card cannot take focus, so D-pad navigation passes over the no-results
            // text.
            AppCompatTextView cardView = new AppCompatTextView(parent.getContext(), null, R.style.style_details_description_title);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.search_no_result_card_width), (int) getResources().getDimension(R.dimen.search_no_result_card_height));

            cardView.setLayoutParams(params);
            cardView.setFocusable(false);
            cardView.setFocusableInTouchMode(false);
            cardView.setGravity(Gravity.START);
            cardView.setBackgroundColor(getResources().getColor(R.color.us_transparent));
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            YuppLog.e(TAG, "onBindViewHolder" + item);
            AppCompatTextView cardView = (AppCompatTextView) viewHolder.view;
            String tag = (String) item;
            cardView.setText(tag);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            // Nothing to do here
        }
    }

    //used to perform the toggle of keyboard in view
    void toggleKeyboardVisibility(boolean visibility) {
        // Captures the full height once, while the keyboard is still expanded; later opens animate
        // back to it.
        if (keyBoardViewHeight < 1)
            keyBoardViewHeight = keyboardView.getMeasuredHeight();


        // The keyboard reopens only when the selection is in the first row (index below COLUMNS),
        // or when there are one or no results. It collapses whenever it is open and any grid item
        // has been selected.
        if (visibility && !isKeyBoardViewVisible && (selectedItemIndex < COLUMNS || mAdapter == null || mAdapter.size() <= 1)) {
            ValueAnimator keyboardOpen = ValueAnimator.ofInt(keyboardView.getMeasuredHeight(), keyBoardViewHeight);
            keyboardOpen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    layoutParams.height = val;
                    // Open restores the bottom margin, while close sets it to zero so that no gap
                    // remains.
                    layoutParams.bottomMargin = (int) mActivity.getResources().getDimension(R.dimen.margin_default_13);
                    keyboardView.setLayoutParams(layoutParams);
                }
            });
            keyboardOpen.setDuration(250);
            keyboardOpen.start();
            // The flag flips when the animation starts, so a second call during the 250 ms
            // animation takes the other branch.
            isKeyBoardViewVisible = true;
        } else if (isKeyBoardViewVisible && selectedItemIndex >= 0) {

            ValueAnimator keyboardClose = ValueAnimator.ofInt(keyboardView.getMeasuredHeight(), 0);
            keyboardClose.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    layoutParams.height = val;
                    layoutParams.bottomMargin = 0;
                    keyboardView.setLayoutParams(layoutParams);
                }
            });
            keyboardClose.setDuration(250);
            keyboardClose.start();
            isKeyBoardViewVisible = false;
        }
    }

    /**
     * Must run after initFragment has created or found the grid fragment.
     */
    private void setupEventListener() {
        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    //private class for performing the suggestion adapter
    private class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionViewHolder> {
        @Override
        public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.us_item_search_suggestion, parent, false);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return new SuggestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SuggestionViewHolder holder, int position) {
            // The raw string is kept as the tag so that a click uses it rather than the styled
            // text.
            String suggestion = searchSuggestionsList.get(position);
            holder.suggestionTextView.setText(getHighlightedText(suggestion));
            holder.suggestionTextView.setTag(suggestion);
        }

        @Override
        public int getItemCount() {
            return searchSuggestionsList.size();
        }

        /**
         * Colors the first match of the query white. Only the suggestion is lowercased: for
         * "Evening News" with the query "news", the match starts at 8 and ends at 12. When there
         * is no match, indexOf returns -1, setSpan throws, and the plain text is returned.
         */
        private CharSequence getHighlightedText(String text) {
            SpannableString highlightedText = new SpannableString(text);

            String searchText = search_bar_view.getText().toString();
            try {
                int searchStartPos = text.toLowerCase().indexOf(searchText);
                int searchEndPos = searchText.length();
                highlightedText.setSpan(new ForegroundColorSpan(Color.WHITE), searchStartPos, searchStartPos + searchEndPos, 0);
                return highlightedText;
            } catch (Exception ignore) {
            }
            return text;
        }

        class SuggestionViewHolder extends RecyclerView.ViewHolder {
            private TextView suggestionTextView;

            SuggestionViewHolder(View itemView) {
                super(itemView);
                suggestionTextView = (TextView) itemView;
            }
        }
    }

    /**
     * Runs a spoken query. It fills the search bar, posts a suggestion lookup and posts a result
     * lookup delayed by 150 ms, then shows the tab row.
     */
    public void searchFromVoice(String query)
    {
        searchString = query;
        // Posted before the text is set, but it runs later on the Handler, by which time the
        // search bar holds the query.
        mHandler.post(searchSuggestionRunnable);

        if (!query.isEmpty()) {
            search_bar_view.setText("");
            search_bar_view.setText(query);
            CTAnalyticsUtils.getInstance().fastSearchQuery(search_bar_view.getText().toString(), "VoiceSearch");
        }
        search_results_frame.setVisibility(View.GONE);
        pageNo = 0;
        clearAdapter();
        if (search_bar_view.length() > 1) {
            HashMap<String, String> hm = new HashMap<>();
        }
        mHandler.removeCallbacks(searchResultRunnable);
        // The 150 ms delay gives the text and view updates above time to apply before the result
        // lookup runs.
        mHandler.postDelayed(searchResultRunnable, 150);
        search_result_menu.setVisibility(View.VISIBLE);
        search_result_menu_layout.setVisibility(View.VISIBLE);

        // Sets the search bar back to the stored query as the last step.
        search_bar_view.setText(searchString);
    }

}
