/*
 * Runs the search screen: keys pressed on an on-screen keyboard build a query in a text view, and
 * each change posts runnables on a main-thread handler that fetch suggestions and paged results
 * through the SDK media manager once the query has three or more characters. Results are held per
 * menu code in a map of adapters, so switching between result tabs either restores that tab's
 * cached items or starts a new request. A leanback vertical grid child fragment shows the current
 * tab's adapter, and selecting an item within the last three rows asks for the next page. Focus
 * moves between keyboard, suggestion row, tab row and grid, and the keyboard and suggestion row
 * heights are animated as focus crosses them.
 */
package com.evberen.tvapp.ui.fragment.search;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.FocusHighlight;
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

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.presenter.SearchPresenter;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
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
import java.util.List;
import java.util.Map;

/**
 * Search fragment
 */

public class SearchFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private String TAG = "SearchFragment";

    /**
     * Set in initFragment to 1 for the three listed device ids and to 3 for every other device.
     */
    private int API_VERSION = 3;

    private View view;
    private RelativeLayout searchView;
    private TextView search_bar_view;
    FrameLayout.LayoutParams gridLayoutParams;
    private IRecyclerView search_suggestion_view;
    private BrowseFrameLayout search_result_menu_layout;
    private RecyclerView search_result_menu;
    private VerticalGridView mVerticalGridView;
    private LoadingScaly mProgressBar;
    private FrameLayout search_results_frame;
    private LinearLayout keyboardView;
    private RecyclerView searchKeyboard;

    /**
     * Keyed by menu code, starting with "all". Each value holds one tab's result adapter, next
     * page and more-results flag. updateAdapterMap copies the active entry into mAdapter, pageNo
     * and hasMoreResults.
     */
    private HashMap<String, CurrentAdapter> gridAdapterMap = new HashMap<>();

    /**
     * With COLUMNS at 4, initFragment sets COUNT to 4 * 5 = 20. COLUMNS also sets the grid's
     * column count, the one-row test in toggleKeyboardVisibility and the paging threshold in
     * ItemViewSelectedListener.
     */
    private static final int ROWS = 5;
    private int COLUMNS = 4;
    private int COUNT;
    /**
     * Backs SearchSuggestionAdapter. It is replaced on each successful suggestion response and
     * emptied when the query is cleared.
     */
    private List<String> searchSuggestionsList = new ArrayList<>();

    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    /**
     * Points at the adapter of the tab named by contentType and is reassigned whenever
     * updateAdapterMap runs, so code must read the field at use time rather than keep a reference.
     */
    private ArrayObjectAdapter mAdapter;
    private SearchSuggestionAdapter suggestionAdapter;
    private SearchResultMenuAdapter searchResultMenuAdapter;
    /**
     * Next page to request. It is reset to 0 on every key press and suggestion click, and moves up
     * by one after a response that reports more results.
     */
    private int pageNo = 0;
    private boolean hasMoreResults = false;
    private boolean searchMenuRequestFocus = false;
    private boolean isSearchMenuFocused = false;
    private String contentType = "all";
    /**
     * Stays -1 until a grid item is selected. It drives left/right moves in the grid focus
     * listener, whether the keyboard collapses, and where the grid re-selects after its adapter is
     * swapped.
     */
    private int selectedItemIndex = -1;
    /**
     * Code of the tab being left, set just before a tab switch so updateAdapterMap can save that
     * tab's state under it.
     */
    private String preSelectedSearchResultMenuCode;
    private int selectedSearchResultMenuIndex = 0;
    private boolean isKeyBoardViewVisible = true;
    private boolean isSearchSuggestionVisible = false;
    /**
     * Full keyboard height, read once from the measured view while it is still expanded. The
     * expand animation can then restore it after a collapse to 0.
     */
    private int keyBoardViewHeight;

    /**
     * Blocks further page requests from ItemViewSelectedListener until the current response or
     * failure arrives.
     */
    private boolean apiCallInProgress = false;
    /**
     * Each result request takes the next number. A response is applied only if its number is still
     * the latest, so a slower earlier response cannot overwrite newer results.
     */
    private int searchRequestSeq = 0;

    private Activity mActivity;
    /**
     * Both runnables run on this handler. Callers call removeCallbacks before post, so a burst of
     * key presses leaves at most one pending result request.
     */
    private Handler mHandler = new Handler();

    /**
     * Requests suggestions only for queries of three or more characters. For "ab" it just hides
     * the progress indicator.
     */
    private Runnable searchSuggestionRunnable = new Runnable() {
        @Override
        public void run() {
            if (search_bar_view.getText().length() > 2) {
                getSearchSuggestions();
            } else {
                showProgress(false);
            }
        }
    };

    /**
     * Chooses among three cases by query length: three or more characters requests results; one or
     * two characters shows an empty result state; an empty query hides suggestions and results.
     */
    private Runnable searchResultRunnable = new Runnable() {
        @Override
        public void run() {

            if (search_bar_view.getText().toString().length() > 2) {
                getSearchResult();
                apiCallInProgress = true;
            } else if(search_bar_view.length() > 0) {
                // mAdapter is emptied here, so setSearchResultGridAdapter shows the no-match
                // message and updateMenuCount labels the selected tab with " - 0".
                mAdapter.clear();
                mHandler.removeCallbacks(searchResultRunnable);
                hasMoreResults = false;
                search_results_frame.setVisibility(View.VISIBLE);
                setSearchResultGridAdapter();
                apiCallInProgress = false;
                searchResultMenuAdapter.updateMenuCount();
                showProgress(false);
            }  else {
                mAdapter.clear();
                mHandler.removeCallbacks(searchSuggestionRunnable);
                showSearchSuggestionRow(false);
                searchSuggestionsList.clear();
                suggestionAdapter.notifyDataSetChanged();
                search_results_frame.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Separate handler used only to post keyboard focus requests from requestFocusItems.
     */
    private Handler requestHandler = new Handler();
    private Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchKeyboard != null) {
                searchKeyboard.requestFocus();
            }
        }
    };

    /**
     * Keeps the activity for inflating rows, loading resources and the top-fragment check in
     * onResume.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Drops pending work so no runnable touches views from a view hierarchy that has been
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestHandler.removeCallbacks(requestFocusRunnable);
        mHandler.removeCallbacks(searchSuggestionRunnable);
        mHandler.removeCallbacks(searchResultRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        BrowseFrameLayout rootLay = getView().findViewById(R.id.grid_frame);
        // Left and right move the grid selection by one item instead of letting focus leave the
        // grid. At index 0 or the last item they return the focused view, so focus stays put.
        // Returning null for other directions keeps leanback's default focus search.
        rootLay.setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction) {
                YuppLog.d(TAG, "#onFocusSearch#direction :: " + direction);
                if (direction == View.FOCUS_LEFT) {
                    YuppLog.d(TAG, "#onFocusSearch#selectedItemIndex :: " + selectedItemIndex);
                    if(selectedItemIndex > 0) {
                        mVerticalGridView.setSelectedPositionSmooth(--selectedItemIndex);
                        return mVerticalGridView;
                    }
                    return focused;
                } else if (direction == View.FOCUS_RIGHT) {
                    if(selectedItemIndex < mAdapter.size() - 1) {
                        mVerticalGridView.setSelectedPositionSmooth(++selectedItemIndex);
                        return mVerticalGridView;
                    }
                    return focused;
                } else if (direction == View.FOCUS_UP) {
                    // Posted so the tab row takes focus after the current focus search finishes.
                    // Focus then re-expands the keyboard and the suggestion row.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            search_result_menu.getChildAt(selectedSearchResultMenuIndex).requestFocus();

                            toggleKeyboardVisibility(true);
                            showSearchSuggestionRow(true);
                        }
                    });
                }

                return null;
            }
        });

        // Only when MainActivity reports this fragment as topmost, the containers are re-shown and
        // focus goes back to the grid if an item was selected before, otherwise to the keyboard.
        if(((MainActivity) mActivity).isThisTopFragment(this)) {
            if(searchView.getVisibility() != View.VISIBLE) {
                hideShowFragment(true);
            }
            if(mVerticalGridView != null && selectedItemIndex > -1) {
                mVerticalGridView.requestFocus();
            } else {
                searchKeyboard.requestFocus();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because onActivityCreated wires up its children.
        view = inflater.inflate(com.evberen.androidtv.R.layout.us_fragment_search, container ,false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initFragment creates or finds mVerticalGridSupportFragment, which
        // setupEventListener then uses. Swapping the two calls would dereference null.
        initBasicViews(view);
        setOnKeyClickListener(this);
        initFragment(view);
        setupEventListener();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void requestFocusItems(){
        // Removing first means several calls close together produce a single focus request.
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    private void initFragment(View view) {

        if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP
                || DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
            API_VERSION = 1;
        } else {
            API_VERSION = 3;
        }

        searchView = (RelativeLayout) view.findViewById(com.evberen.androidtv.R.id.yupp_searchView);

        mProgressBar = (LoadingScaly) view.findViewById(androidx.media3.cast.R.id.progressBar);

        search_bar_view = (TextView) view.findViewById(com.evberen.androidtv.R.id.yupp_search_bar_view);
        // Bounds 10 to 50 give a 40 by 40 pixel icon. setCompoundDrawables draws it with these
        // bounds at the right end of the search bar.
        VectorDrawableCompat search_icon_drawable = VectorDrawableCompat.create(mActivity.getResources(), com.evberen.androidtv.R.drawable.ic_search, null);
        search_icon_drawable.setBounds(10, 10, 50, 50);
        search_bar_view.setCompoundDrawables(null, null, search_icon_drawable, null);

        search_suggestion_view = (IRecyclerView) view.findViewById(com.evberen.androidtv.R.id.yupp_search_suggestion_view);
        LinearLayoutManager search_suggestion_view_layoutmanager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        search_suggestion_view.setLayoutManager(search_suggestion_view_layoutmanager);
        search_suggestion_view.setHasFixedSize(true);
        search_suggestion_view.setScaleType(IRecyclerView.SCALE_NONE);
        search_suggestion_view.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_CENTER);

        // A click puts the full suggestion, stored as the item's tag, into the search bar and
        // marks searchSuggestionClicked. It then clears every cached tab and reposts both
        // runnables. Any exception here is swallowed.
        search_suggestion_view.setOnItemListener(new IRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(IRecyclerView parent, View itemView, int position) {
                try {
                    pageNo = 0;
                    search_bar_view.setText((String) itemView.getTag());
                    searchSuggestionClicked = true;
                    if (search_bar_view.length() > 0) {

                        clearAdapter();

                        mHandler.removeCallbacks(searchSuggestionRunnable);
                        mHandler.post(searchSuggestionRunnable);

                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, null, 0, null, AnalyticsUtils.EVENT_SEARCH_SUGGESTION, (String) itemView.getTag(), AnalyticsUtils.SCREEN_SOURCE_SEARCH);
                        mHandler.removeCallbacks(searchResultRunnable);
                        mHandler.post(searchResultRunnable);
                        mProgressBar.setVisibility(View.VISIBLE);
                        CTAnalyticsUtils.getInstance().searchSuggestionsClickEvent(search_bar_view.getText().toString());

                    }
                } catch (Exception ignore) {

                }
            }

            @Override
            public void onItemSelected(IRecyclerView parent, View itemView, int position, int expectCount) {

            }

            @Override
            public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {

            }
        });

        suggestionAdapter = new SearchSuggestionAdapter();
        search_suggestion_view.setAdapter(suggestionAdapter);
        // The suggestion row starts hidden. showSearchSuggestionRow reveals it once there are
        // suggestions to show.
        search_suggestion_view.setVisibility(View.INVISIBLE);

        search_result_menu_layout = (BrowseFrameLayout) view.findViewById(com.evberen.androidtv.R.id.yupp_search_result_menu_layout);
        search_result_menu = (RecyclerView) view.findViewById(com.evberen.androidtv.R.id.yupp_search_result_menu);
        LinearLayoutManager search_result_menu_layoutmanager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        search_result_menu.setLayoutManager(search_result_menu_layoutmanager);
        search_result_menu.setHasFixedSize(true);

        searchResultMenuAdapter = new SearchResultMenuAdapter();
        search_result_menu.setAdapter(searchResultMenuAdapter);
        search_result_menu.setVisibility(View.INVISIBLE);
        search_result_menu_layout.setVisibility(View.INVISIBLE);

        // Moving down from the tab row toward the grid collapses the keyboard and the suggestion
        // row. Returning null leaves the focus target to the default search.
        search_result_menu_layout.setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction) {
                if (direction == View.FOCUS_DOWN) {
                    toggleKeyboardVisibility(false);
                    showSearchSuggestionRow(false);
                }
                return null;
            }
        });

        keyboardView = view.findViewById(com.evberen.androidtv.R.id.keyboardView);
        // KeyboardHelper gets this fragment as listener, so each key press arrives in onKeyClick.
        searchKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS);
        keyboardView.addView(searchKeyboard);
        searchKeyboard.requestFocus();

        search_results_frame = (FrameLayout) view.findViewById(com.evberen.androidtv.R.id.search_results_frame);
        search_results_frame.setVisibility(View.INVISIBLE);

        // If the child fragment manager already holds a grid in the frame, that one is reused, so
        // a second grid fragment is never added on top of it.
        if (getChildFragmentManager().findFragmentById(com.evberen.androidtv.R.id.search_results_frame) == null) {
            mVerticalGridSupportFragment = new VerticalGridSupportFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(com.evberen.androidtv.R.id.search_results_frame, mVerticalGridSupportFragment)
                    .commit();
        } else {
            mVerticalGridSupportFragment = (VerticalGridSupportFragment) getChildFragmentManager().findFragmentById(com.evberen.androidtv.R.id.search_results_frame);
        }
        COUNT = COLUMNS * ROWS;
        CustomVerticalGridPresenter customVerticalGridPresenter = new CustomVerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE);
        customVerticalGridPresenter.setNumberOfColumns(COLUMNS);
        customVerticalGridPresenter.setShadowEnabled(false);
        mVerticalGridSupportFragment.setGridPresenter(customVerticalGridPresenter);

        mVerticalGridSupportFragment.showTitle(false);
        // On first run preSelectedSearchResultMenuCode is null, so nothing is saved. "all" is not
        // yet in the map, so a fresh SearchPresenter adapter is created for it and becomes
        // mAdapter.
        updateAdapterMap();

        mProgressBar.setVisibility(View.GONE);
    }

    private void setupEventListener() {

        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());

    }

    private void getSearchSuggestions() {

        // The query is URL-encoded before the call. Results are applied only while the fragment is
        // still added, and the row opens only for a non-empty list. A failure just hides the
        // progress indicator.
        YuppTVSDK.getInstance().getMediaManager().getSearchSuggestions(URLEncoder.encode(search_bar_view.getText().toString()), new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> suggestionsList) {
                if (isAdded()) {
                    searchSuggestionsList.clear();
                    searchSuggestionsList.addAll(suggestionsList);

                    YuppLog.d(TAG, "#getSearchSuggestions#onSuccess:: " + suggestionsList.size());

                    if (suggestionsList.size() > 0) {
                        showSearchSuggestionRow(true);
                        YuppLog.d(TAG, "#getSearchSuggestions#onSuccess#suggestionsList.get(0):: " + suggestionsList.get(0));
                    } else {
                        showSearchSuggestionRow(false);
                    }

                    suggestionAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Expands when flag is true, the keyboard is collapsed, and the selection is in the first grid
     * row (index below COLUMNS) or the grid has at most one item. The collapse branch does not
     * read flag. It runs whenever the expand branch is not taken, the keyboard is shown and some
     * item has been selected.
     */
    void toggleKeyboardVisibility(boolean flag) {

        // Read only while the stored height is still 0. After a collapse the measured height would
        // be 0, so the first non-zero reading is kept.
        if (keyBoardViewHeight < 1) {
            keyBoardViewHeight = keyboardView.getMeasuredHeight();
        }

        if (flag && !isKeyBoardViewVisible && (selectedItemIndex < COLUMNS || mAdapter == null || mAdapter.size() <= 1)) {
            ValueAnimator anim = ValueAnimator.ofInt(keyboardView.getMeasuredHeight(), keyBoardViewHeight);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    layoutParams.height = val;
                    // The bottom margin is restored on expand and set to 0 on collapse, so a
                    // collapsed keyboard leaves no gap.
                    layoutParams.bottomMargin = (int) mActivity.getResources().getDimension(com.evberen.androidtv.R.dimen.margin_default_13);
                    keyboardView.setLayoutParams(layoutParams);
                }
            });
            anim.setDuration(250);
            anim.start();

            isKeyBoardViewVisible = true;

        } else if (isKeyBoardViewVisible && selectedItemIndex >= 0) {
            ValueAnimator anim = ValueAnimator.ofInt(keyboardView.getMeasuredHeight(), 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                    layoutParams.height = val;
                    layoutParams.bottomMargin = 0;
                    keyboardView.setLayoutParams(layoutParams);
                }
            });
            anim.setDuration(250);
            anim.start();

            isKeyBoardViewVisible = false;

        }
    }

    @Override
    public void onKeyClick(Keyboard.Key key) {

        pageNo = 0;
        switch (key.codes[0]) {

            // Removes the last character. On empty text nothing changes, and the empty-query
            // branch below runs.
            case Keyboard.KEYCODE_DELETE: {
                String text = search_bar_view.getText().toString();

                if (text.length() > 0) {
                    search_bar_view.setText(text.substring(0, text.length() - 1));
                }
                break;
            }
            // After this case sets the text to "", the length check below also takes the
            // empty-query branch.
            case KeyboardHelper.KEY_CODE_CLEAR: {
                clearAdapter();
                search_result_menu.setVisibility(View.INVISIBLE);
                search_result_menu_layout.setVisibility(View.INVISIBLE);
                mHandler.removeCallbacks(searchSuggestionRunnable);

                showSearchSuggestionRow(false);
                searchSuggestionsList.clear();
                suggestionAdapter.notifyDataSetChanged();
                search_results_frame.setVisibility(View.INVISIBLE);
                search_bar_view.setText("");
                break;
            }
            case KeyboardHelper.KEY_CODE_SPACE: {
                String text = search_bar_view.getText().toString();
                search_bar_view.setText(text + " ");
                break;
            }
            default: {
                String text = search_bar_view.getText().toString();
                // Any other key appends its label. For example, "bat" plus key "m" becomes "batm".
                search_bar_view.setText(text + key.label);
            }

        }

        if (search_bar_view.length() > 0) {
            mHandler.post(searchSuggestionRunnable);

            // Clearing every tab's cache makes each tab fetch page 0 for the new query when it is
            // next shown.
            clearAdapter();

            // Analytics events fire only from three characters, the same length at which requests
            // are made.
            if(search_bar_view.length() > 2) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SEARCH, null, 0, null, null, search_bar_view.getText().toString(), AnalyticsUtils.SCREEN_SOURCE_SEARCH);

                CTAnalyticsUtils.getInstance().contentSearched(search_bar_view.getText().toString());
            }

            mHandler.removeCallbacks(searchResultRunnable);
            mHandler.post(searchResultRunnable);
            mProgressBar.setVisibility(View.VISIBLE);
            search_result_menu.setVisibility(View.VISIBLE);
            search_result_menu_layout.setVisibility(View.VISIBLE);

            // Makes the selected tab take focus the next time the tab row is bound.
            searchMenuRequestFocus = true;
        } else {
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
     * Set when a suggestion is picked and cleared by the next result response or failure.
     */
    private boolean searchSuggestionClicked = false;

    /**
     * Animates the row height over 250 ms between its current measured height and either the
     * search_suggestions dimension or 0. Visibility changes at the start of the animation. Opening
     * needs at least one suggestion, and closing happens only if the row was marked visible.
     */
    private void showSearchSuggestionRow(boolean flag) {

                if(flag && searchSuggestionsList.size() > 0) {
                    ValueAnimator anim = ValueAnimator.ofInt(search_suggestion_view.getMeasuredHeight(), (int) mActivity.getResources().getDimension(com.evberen.androidtv.R.dimen.search_suggestions));
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_suggestion_view.getLayoutParams();
                            layoutParams.height = val;
                            search_suggestion_view.setLayoutParams(layoutParams);
                        }
                    });
                    anim.setDuration(250);
                    anim.start();
                    search_suggestion_view.setVisibility(View.VISIBLE);

                    isSearchSuggestionVisible = true;

                } else if(isSearchSuggestionVisible) {
                    ValueAnimator anim = ValueAnimator.ofInt(search_suggestion_view.getMeasuredHeight(), 0);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_suggestion_view.getLayoutParams();
                            layoutParams.height = val;
                            search_suggestion_view.setLayoutParams(layoutParams);
                        }
                    });
                    anim.setDuration(250);
                    anim.start();

                    search_suggestion_view.setVisibility(View.INVISIBLE);

                    isSearchSuggestionVisible = false;
                }
    }

    /**
     * Runs in two phases. It first saves the state of the tab being left under
     * preSelectedSearchResultMenuCode, overwriting only when the current adapter has items. It
     * then loads the entry for contentType or creates an empty one. For example, leaving "all"
     * with 30 items and page 2 for a new "movies" tab stores those values under "all", gives
     * "movies" an empty adapter with page 0, and keeps the current hasMoreResults.
     */
    private void updateAdapterMap() {
        // Search result adapter update in map
        if (gridAdapterMap.containsKey(preSelectedSearchResultMenuCode)) {
            CurrentAdapter mAdapter1 = gridAdapterMap.get(preSelectedSearchResultMenuCode);
            if(mAdapter.size() != 0) {
                mAdapter1.mAdapter = mAdapter;
                mAdapter1.pageNo = pageNo;
                mAdapter1.hasMoreResults = hasMoreResults;
            }
            gridAdapterMap.put(preSelectedSearchResultMenuCode, mAdapter1);
        } else {
            if (preSelectedSearchResultMenuCode != null) {
                CurrentAdapter mAdapter1 = new CurrentAdapter(mAdapter, pageNo, hasMoreResults);
                gridAdapterMap.put(preSelectedSearchResultMenuCode, mAdapter1);
            }
        }

        if (gridAdapterMap.containsKey(contentType)) {
            CurrentAdapter mAdapter1 = gridAdapterMap.get(contentType);
            mAdapter = mAdapter1.mAdapter;
            pageNo = mAdapter1.pageNo;
            hasMoreResults = mAdapter1.hasMoreResults;
        } else {
            mAdapter = new ArrayObjectAdapter(new SearchPresenter());
            pageNo = 0;
            CurrentAdapter mAdapter1 = new CurrentAdapter(mAdapter, pageNo, hasMoreResults);
            gridAdapterMap.put(contentType, mAdapter1);
        }
    }

    /**
     * An empty mAdapter is replaced on screen by a one-item adapter that shows the no-match
     * message, and the tab labels are rebuilt without counts. The progress indicator is hidden in
     * either case.
     */
    private void setSearchResultGridAdapter() {
        if (mAdapter.size() == 0) {

            NoResultPresenter noResultPresenter = new NoResultPresenter();
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(noResultPresenter);
            arrayObjectAdapter.add("Your search ' " + search_bar_view.getText() + " ' did not match.\n\nTry different keywords.");
            if (mVerticalGridSupportFragment != null) {
                mVerticalGridSupportFragment.setAdapter(arrayObjectAdapter);
            }

            if (searchResultMenuAdapter != null)
                searchResultMenuAdapter.clearMenuCount();
        } else {
            // The equality check avoids re-setting the grid on every appended page, which would
            // reset its position. The re-selection is posted so it runs after the grid rebinds.
            if (mVerticalGridSupportFragment != null && !mVerticalGridSupportFragment.getAdapter().equals(mAdapter)) {
                mVerticalGridSupportFragment.setAdapter(mAdapter);
                if(selectedItemIndex > 0) {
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

    private void getSearchResult() {
        // Sequence number, query and type are captured so the callback can tell whether this
        // response still matches what is on screen.
        final int requestSeq = ++searchRequestSeq;
        final String requestQuery = search_bar_view.getText().toString();
        final String requestType = contentType;

        YuppTVSDK.getInstance().getMediaManager().getSearchResults(URLEncoder.encode(search_bar_view.getText().toString()), contentType, pageNo, Product.EVBEREN, new MediaCatalogManager.MediaCatalogCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse resultsResponse) {
                // A response is dropped if the fragment is detached, a newer request was issued,
                // or the query or tab changed meanwhile. In the last case the in-progress flag is
                // still released.
                if (isAdded() && requestSeq == searchRequestSeq) {
                    if (!requestQuery.equals(search_bar_view.getText().toString()) || !requestType.equals(contentType)) {
                        apiCallInProgress = false;
                        return;
                    }
                    YuppLog.d(TAG, "#getSearchResult#onSuccess :: " + resultsResponse.getResults().size());
                    hasMoreResults = resultsResponse.getHasMoreResults();
                    // When a suggestion was just picked and the response has no further pages, old
                    // items are cleared and the grid refreshed before this page's items are
                    // appended.
                    if (!hasMoreResults && searchSuggestionClicked) {
                        if (mAdapter != null)
                            mAdapter.clear();
                        searchSuggestionClicked = false;
                        setSearchResultGridAdapter();
                    }
                    for (Object mediaItem : resultsResponse.getResults()) {
                        mAdapter.add(mediaItem);
                    }
                    search_results_frame.setVisibility(View.VISIBLE);
                    // Only the first page installs the adapter in the grid. Later pages are
                    // appended to the adapter already shown.
                    if (pageNo == 0) {
                        setSearchResultGridAdapter();
                    }
                    if (hasMoreResults) {
                        // Moves pageNo up by exactly one. For example, a first response with more
                        // results sets it from 0 to 1, so the next request asks for page 1.
                        pageNo = ++pageNo;
                    }

                    apiCallInProgress = false;

                    searchResultMenuAdapter.updateMenuCount();
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                // A failure leaves any loaded items in place and re-enables paging.
                if (isAdded()) {
                    showProgress(false);
                    searchSuggestionClicked = false;
                    YuppLog.d(TAG, "#getSearchResult#onFailure :: " + error.getMessage());
                    apiCallInProgress = false;
                }
            }
        });

    }

    /**
     * Empties every tab's adapter and sets each to page 0 with hasMoreResults true. A tab opened
     * later then finds no items and requests fresh results.
     */
    private void clearAdapter() {
        for (Map.Entry<String, CurrentAdapter> entry : gridAdapterMap.entrySet()) {
            CurrentAdapter cm = entry.getValue();
            if (cm.mAdapter != null)
                cm.mAdapter.clear();
            cm.pageNo = 0;
            cm.hasMoreResults = true;
        }
    }

    /**
     * Shows or hides the search panel, tab row and results frame together.
     */
    public void hideShowFragment(boolean flag) {
        YuppLog.e(TAG, "#hideShowFragment#targetPage");
        if (flag) {
            searchView.setVisibility(View.VISIBLE);
            search_result_menu_layout.setVisibility(View.VISIBLE);
            search_results_frame.setVisibility(View.VISIBLE);
        } else {
            searchView.setVisibility(View.INVISIBLE);
            search_result_menu_layout.setVisibility(View.INVISIBLE);
            search_results_frame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lists searchSuggestionsList. Each row's tag holds the raw suggestion, which the click
     * handler copies into the search bar.
     */
    private class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter
            .SuggestionViewHolder> {
        @Override
        public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mActivity)
                    .inflate(com.evberen.androidtv.R.layout.us_item_search_suggestion, parent, false);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            return new SuggestionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SuggestionViewHolder holder, int
                position) {
            String suggestion = searchSuggestionsList.get(position);
            holder.suggestionTextView.setText(getHighlightedText(suggestion));
            holder.suggestionTextView.setTag(suggestion);
        }

        @Override
        public int getItemCount() {
            return searchSuggestionsList.size();
        }

        /**
         * Colours the first match of the query in the lowercased suggestion white. For example,
         * "Batman Begins" with query "bat" gives start 0 and colours 0 to 3. With query "Bat"
         * indexOf returns -1, setSpan throws, and the plain suggestion is returned.
         */
        private CharSequence getHighlightedText(String suggestion) {
            SpannableString spannableString = new SpannableString(suggestion);

            String def = search_bar_view.getText().toString();
            try {
                int start = suggestion.toLowerCase().indexOf(def);
                int end = def.length();

                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(fcs, start, end + start, 0);
            } catch (Exception e) {
                return suggestion;
            }

            return spannableString;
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
     * Refers to the same list object as the tab adapter's menuList and is read by
     * ItemViewClickedListener to get the selected tab's code.
     */
    List<Menu> menuListCTP;
    private class SearchResultMenuAdapter extends RecyclerView.Adapter<SearchResultMenuAdapter
            .SearchResultMenuViewHolder> {

        private SearchResultMenuViewHolder selectedResultMenuHolder;
        private List<Menu> menuList = new ArrayList<>();

        /**
         * Builds tabs as a local "All" entry with code "all", followed by the SDK search menu when
         * present. The loop removes only the second entry titled "All", ignoring case. For
         * example, [All, All, Movies] becomes [All, Movies].
         */
        SearchResultMenuAdapter() {
            Menu menu = new Menu();
            menu.setTitle("All");
            menu.setCode("all");
            menuList.add(menu);

            if(YuppTVSDK.getInstance() != null
                    && YuppTVSDK.getInstance().getPreferenceManager() != null
                    && YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu() != null) {
                this.menuList.addAll(YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu());
            }

            menuListCTP = menuList;

            int allFlag = 0;
            for(int i = 0; i < menuList.size(); i++) {
                if(menuList.get(i).getTitle().equalsIgnoreCase("All"))
                    allFlag++;
                if(allFlag > 1) {
                    menuList.remove(i);
                    break;
                }
            }
        }

        @Override
        public SearchResultMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mActivity)
                    .inflate(com.evberen.androidtv.R.layout.us_item_search_menu, parent, false);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            return new SearchResultMenuViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SearchResultMenuAdapter.SearchResultMenuViewHolder holder, int
                position) {

            Menu menu = menuList.get(position);
            // A tab with code "home" titled "Home" is renamed "All" in the model itself, so the
            // change persists across rebinds.
            if(menu.getCode().equalsIgnoreCase("home")) {
                if(menu.getTitle().equalsIgnoreCase("Home"))
                    menu.setTitle("All");
                holder.menuTextView.setText(menu.getTitle());
            }
            else
                holder.menuTextView.setText(menu.getTitle());


            // The holder of the selected tab is remembered so updateMenuCount can rewrite its
            // label without a rebind.
            if (position == selectedSearchResultMenuIndex) {
                selectedResultMenuHolder = holder;
                holder.menuTextView.setTextColor(getResources().getColor(com.evberen.androidtv.R.color.us_safety_orange));
                YuppLog.e(TAG, "#onBindViewHolder#searchMenuRequestFocus :: " + searchMenuRequestFocus);
                if (searchMenuRequestFocus) {
                    holder.menuTextView.requestFocus();
                    selectedResultMenuHolder = holder;
                }
            } else {
                holder.menuTextView.setTextColor(getResources().getColor(com.evberen.androidtv.R.color.us_manatee1));
            }
        }

        @Override
        public int getItemCount() {
            return menuList != null ? menuList.size() : 0;
        }

        /**
         * Appends " - N" to the selected tab's label, first stripping any earlier count. For
         * example, "Movies - 20" has its last '-' at 7, keeps substring(0, 6) "Movies", and
         * becomes "Movies - 40". With zero items only the view text changes. Otherwise the model
         * title changes too, so later binds keep the count. Any exception, such as no holder bound
         * yet, is swallowed.
         */
        void updateMenuCount() {
            try {
                if(menuList != null && menuList.size() > 0) {
                    Menu menu = menuList.get(selectedSearchResultMenuIndex);
                    String menuTitle = selectedResultMenuHolder.menuTextView.getText().toString();

                    if (mAdapter.size() == 0) {
                        if (menuTitle.contains(" - ")) {
                            int i = menuTitle.lastIndexOf('-') - 1;
                            menuTitle = menuTitle.substring(0, i);
                            selectedResultMenuHolder.menuTextView.setText(menuTitle + " - " + mAdapter.size());
                        } else {
                            selectedResultMenuHolder.menuTextView.setText(menuTitle + " - " + mAdapter.size());
                        }
                    } else {
                        if (menuTitle.contains(" - ")) {
                            int i = menuTitle.lastIndexOf('-') - 1;
                            menuTitle = menuTitle.substring(0, i);
                            menu.setTitle(menuTitle + " - " + mAdapter.size());
                        } else {
                            menu.setTitle(menuTitle + " - " + mAdapter.size());
                        }
                        menuList.set(selectedSearchResultMenuIndex, menu);
                        selectedResultMenuHolder.menuTextView.setText(menu.getTitle());
                    }
                }
            } catch (Exception ignore) {}
        }

        /**
         * Rebuilds the tab list as the constructor does, which drops every count suffix. It then
         * clears the focus flag and rebinds all tabs.
         */
        void clearMenuCount() {
            try {
                menuList.clear();

                Menu menu = new Menu();
                menu.setTitle("All");
                menu.setCode("all");
                menuList.add(menu);

                if (YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu() != null)
                    this.menuList.addAll(YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu());

                int allFlag = 0;
                for(int i = 0; i < menuList.size(); i++) {
                    if(menuList.get(i).getTitle().equalsIgnoreCase("All"))
                        allFlag++;
                    if(allFlag > 1) {
                        menuList.remove(i);
                        break;
                    }
                }

                searchMenuRequestFocus = false;

                notifyDataSetChanged();
            } catch (Exception ignore) {}
        }

        class SearchResultMenuViewHolder extends RecyclerView.ViewHolder {
            private TextView menuTextView;

            SearchResultMenuViewHolder(View itemView) {
                super(itemView);
                menuTextView = (TextView) itemView;
                // The current tab's code is saved as preSelected before the index changes.
                // updateAdapterMap then stores the old tab and loads the newly clicked one.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showProgress(true);
                        preSelectedSearchResultMenuCode = menuList.get(selectedSearchResultMenuIndex).getCode();
                        selectedSearchResultMenuIndex = getAdapterPosition();
                        contentType = menuList.get(selectedSearchResultMenuIndex).getCode();
                        searchMenuRequestFocus = true;
                        notifyDataSetChanged();

                        updateAdapterMap();

                        // load new results if none are cached for this menu, else show the cached ones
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

    /**
     * Draws the divider to the right of each child, spanning the parent's height inside its top
     * and bottom padding.
     */
    private class VerticalItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        VerticalItemDecoration(int dividerResId) {
            mDivider = ContextCompat.getDrawable(mActivity, dividerResId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int parentTop;
            int childDecoratedRight;
            int childCount;
            int parentBottom = parent.getHeight() - parent.getPaddingBottom();
            parentTop = parent.getPaddingTop();
            childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                childDecoratedRight = child.getRight() + ((ViewGroup.MarginLayoutParams) ((RecyclerView
                        .LayoutParams) child.getLayoutParams())).rightMargin;
                mDivider.setBounds(childDecoratedRight, parentTop, childDecoratedRight + mDivider
                        .getIntrinsicWidth(), parentBottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Opens the clicked item and tags the navigation with the code of the selected tab, taken from
     * menuListCTP.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder
                rowViewHolder, Row row) {
            YuppLog.e("TAG", "Search item :: " + menuListCTP.get(selectedSearchResultMenuIndex).getCode());
            NavigationUtils.setContentSectionCode(menuListCTP.get(selectedSearchResultMenuIndex).getCode());
            NavigationUtils.performItemClickNavigation(getActivity(), item, "Search - " + menuListCTP.get(selectedSearchResultMenuIndex).getCode(), null);
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder
                rowViewHolder, Row row) {
            // Requests the next page once the selection is within three rows of the end. With
            // COLUMNS 4 and 20 items, selecting index 8 meets 8 >= 20 - 12.
            selectedItemIndex = mAdapter.indexOf(item);
            if(hasMoreResults && !apiCallInProgress) {
                if(selectedItemIndex >= mAdapter.size() - (COLUMNS*3)) {
                    mHandler.removeCallbacks(searchResultRunnable);
                    mHandler.post(searchResultRunnable);
                }
            }
        }
    }

    /**
     * Shows the no-match message as a single non-focusable centred text card.
     */
    private class NoResultPresenter extends Presenter {

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            AppCompatTextView tvSearchNoResult = new AppCompatTextView(parent.getContext(), null, com.evberen.androidtv.R.style.style_details_description_title);
            tvSearchNoResult.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(com.evberen.androidtv.R.dimen.search_no_result_card_width), (int) getResources().getDimension(com.evberen.androidtv.R.dimen.search_no_result_card_height)));
            tvSearchNoResult.setFocusable(false);
            tvSearchNoResult.setFocusableInTouchMode(false);
            tvSearchNoResult.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            tvSearchNoResult.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.us_transparent));
            return new Presenter.ViewHolder(tvSearchNoResult);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            YuppLog.e(TAG, "onBindViewHolder" + item);
            ((AppCompatTextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }
    }

    /**
     * Saved state for one result tab: its adapter, the next page to request and whether more
     * results remain.
     */
    private class CurrentAdapter {
        ArrayObjectAdapter mAdapter;
        int pageNo;
        boolean hasMoreResults;
        boolean isEmptyResults = false;

        CurrentAdapter(ArrayObjectAdapter mAdapter, int pageNo, boolean hasMoreResults) {
            this.mAdapter = mAdapter;
            this.pageNo = pageNo;
            this.hasMoreResults = hasMoreResults;
        }
    }

    /**
     * Each bind stores the presenter's grid view in mVerticalGridView, which the focus listener
     * and re-selection code use. It also pins items to a fixed offset from the top of the grid
     * window.
     */
    private class CustomVerticalGridPresenter extends VerticalGridPresenter {

        public CustomVerticalGridPresenter(int focusZoomFactor) {
            // The second argument turns on leanback's focus dimmer for the grid items.
            super(focusZoomFactor, true);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            super.onBindViewHolder(viewHolder, item);
            ViewHolder vh = (ViewHolder) viewHolder;
            mVerticalGridView = vh.getGridView();
            mVerticalGridView.setItemAlignmentOffset(0);
            mVerticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
            mVerticalGridView.setWindowAlignmentOffset(getResources().getDimensionPixelSize((com.evberen.androidtv.R.dimen.search_result_vertical_grid_margin_top)));
            mVerticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
            mVerticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
        }
    }

}
