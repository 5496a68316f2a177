/*
 * Runs a TV search screen: an on-screen keyboard edits the text in search_bar_view, and once the
 * trimmed text exceeds two characters the fragment posts delayed runnables on mHandler that fetch
 * suggestions and one page of results from MediaCatalogManager. Results come in pages of 12 and
 * are cursor-paged by lastdoc and lastSearchOrder. They fill ArrayObjectAdapters kept per source
 * type in gridAdapterMap and are shown in a child VerticalGridSupportFragment, while a horizontal
 * tab row built from the static search menus switches sourceType and refetches. onAttach reads the
 * arguments, onCreateView builds the views and the child grid, and onActivityCreated loads the
 * menus and picks the first tab's code. Many public focus-query methods let the host activity
 * steer D-pad navigation between keyboard, suggestions, tabs and grid.
 */
package com.evberen.ott.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;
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
import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.presenter.ChannelPresenter;
import com.evberen.ott.ui.presenter.NetworkPresenter;
import com.evberen.ott.ui.presenter.OverlayPresenter;
import com.evberen.ott.ui.presenter.SheetPresenter;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.IRecyclerView;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.SearchSortingData;
import com.evberen.ottsdk.model.StaticContent.SearchStaticMenus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    private String TAG ="SearchFragment";
    /**
     * Holds a term that getSearchResult reads once and then empties, so later pages of the same
     * search fall back to the text in the search bar.
     */
    String searchString = "";
    String targetPath = "";
    String targetScreenTitle = "";
    /**
     * Set in onAttach when the SCREEN_TYPE argument equals "Voice Search", ignoring case.
     */
    public boolean isFromVoiceSearch = false;
    private Activity mActivity;
    private View view;
    private VerticalGridView mVerticalGridView;
    private MediaCatalogManager mMediaManager;
    private LoadingScaly mProgressBar;

    /**
     * Adapter of the tab currently shown in the grid; getSearchResult replaces it on each first
     * page and appends to it on later pages of the same source.
     */
    private ArrayObjectAdapter mAdapter = new ArrayObjectAdapter();
    /**
     * Maps a source type code to the holder of its result adapter, so pages that arrive for a
     * source other than the shown one still land in that source's adapter.
     */
    private HashMap<String, CurrentAdapter> gridAdapterMap = new HashMap<>();
    /**
     * Grid width in cards; used by the grid presenter, by the paging threshold and by
     * setFocusForFirstCard.
     */
    public int COLUMNS = 3;

    private AppCompatTextView search_bar_view;
    public IRecyclerView search_suggestion_view;
    public RecyclerView searchKeyboard;
    private RelativeLayout searchView;
    private FrameLayout search_results_frame;
    private LinearLayout keyboardView;
    private SearchSuggestionAdapter suggestionAdapter;
    private SearchResultMenuAdapter searchResultMenuAdapter;
    private KeyboardHelper keyboardHelper;
    private int keyBoardViewHeight;
    private List<String> searchSuggestionsList = new ArrayList<>();
    private BrowseFrameLayout browseFrameLayout;
    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    /**
     * Counts received pages and is reset with the cursor; the request itself is positioned by
     * lastdoc and lastSearchOrder, not by this value.
     */
    private int pageNo = 0;
    /**
     * Raised while a result request is outstanding; suggestion taps and the paging trigger check
     * it to avoid stacking requests.
     */
    private boolean apiCallInProgress;
    /**
     * Turns false once a page brings fewer than 12 items or a request fails, which stops the
     * selection listener from asking for more; clearAdapter turns it back on.
     */
    private boolean hasMoreResults = true;
    /**
     * One-shot flag: the tab adapter consumes it when it binds the selected tab, moving focus
     * there and clearing it.
     */
    private boolean searchMenuRequestFocus = false;
    /**
     * Code of the tab whose results are requested; replaced by the first static menu's code in
     * onActivityCreated and by the source type a first page reports.
     */
    private String sourceType = "all";
    /**
     * Position of the last selected card in mAdapter, restored 50 ms after results are attached;
     * reset to 0 on every new search.
     */
    private int selectedItemIndex = -1;
    /**
     * Index of the highlighted tab; -1 until a search starts, and 0 after each new term.
     */
    private int selectedSearchResultMenuIndex = -1;
    private String searchedText = "";
    private boolean isKeyBoardViewVisible = true, isSearchSuggestionVisible = false, isContentLoading = false;
    public RecyclerView search_result_menu;
    private BrowseFrameLayout search_result_menu_layout;
    private String mComingFrom = null;
    /**
     * Main-thread handler used to debounce suggestion and result requests: callers remove the
     * pending runnable before posting it again.
     */
    private final Handler mHandler = new Handler();
    private final Runnable searchSuggestionRunnable = this::getSearchSuggestions;
    /**
     * Last term sent to analytics; trackEvents compares against it so the same query is not logged
     * twice in a row, and delete or clear keys reset it to null.
     */
    private String lastQuery = null;
    /**
     * The in-flight flag is raised before the request is dispatched. The success and failure
     * callbacks clear it again, and the tap and paging checks read it to skip new requests.
     */
    private final Runnable searchResultRunnable = () -> {
        apiCallInProgress=true;
        getSearchResult();
    };

    /**
     * Separate handler for focus moves, so removing focus callbacks never cancels a pending
     * search.
     */
    private final Handler requestHandler = new Handler();
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchKeyboard != null) {
                searchKeyboard.requestFocus();
            }
        }
    };

    private AppCompatTextView toggleKeyboardShortCut;

    /**
     * Posted through requestHandler after a suggestion tap so focus moves to the tabs after the
     * current event finishes.
     */
    private final Runnable requestFocusSearchMenusRunnable = new Runnable() {
        @Override
        public void run() {
            requestFocusForSearchMenus();
        }
    };

    /**
     * Static tabs from the preference manager; index 0 is the default tab whenever a new term
     * starts, so code indexing it assumes the list is not empty.
     */
    private List<SearchStaticMenus> searchMenuList = new ArrayList<>();

    /**
     * True until the first response after clearAdapter arrives; that response builds a fresh
     * adapter, later ones append to existing adapters.
     */
    private boolean initialRequest = true;
    /**
     * Paging cursor returned by the server and sent back with the next request; empty means start
     * from the first page, and the paging trigger stops once it is blank.
     */
    private String lastdoc ="";
    private String lastSearchOrder="";

    /**
     * Remembered by isFocusAtLeftMostItems when focus leaves the keyboard or suggestions, and used
     * by requestKeyboardFocus to return to the same row.
     */
    private int selectedKeyboardRow=0;
    private boolean focusFromKeyboard=false;

    /**
     * Blocks repeated card clicks; cleared by a delayed runnable two seconds after a click.
     */
    private boolean isItemClicked = false;

    /**
     * Moves focus to the suggestion list only while it is shown, returning true when it did so and
     * false so the caller can handle the key itself.
     */
    public boolean getFocusForSearchSuggession() {
        if (isSearchSuggestionVisible &&
                search_suggestion_view != null &&
                search_suggestion_view.getVisibility() == View.VISIBLE) {
            search_suggestion_view.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Reports whether the first or the last attached tab view holds focus, chosen by
     * isFirstFocusable; only meaningful while the tab row itself has focus.
     */
    public boolean searchMenusHasFocus(boolean isFirstFocusable) {
        if (search_result_menu != null &&
                search_result_menu.hasFocus() && search_result_menu.getLayoutManager() != null) {
            int itemCount = search_result_menu.getLayoutManager().getChildCount();

            if (itemCount > 0) {
                // With isFirstFocusable false and four attached tabs, itemCount becomes 3 and the
                // view at position 3 is checked; with true, position 0 is checked.
                return search_result_menu.getLayoutManager().findViewByPosition(((!isFirstFocusable) ? (--itemCount) : 0)).hasFocus();
            }

        }
        return false;
    }

    /**
     * Returns focus to the previously highlighted tab when its view is attached, otherwise lets
     * the tab list choose a child, then re-expands the keyboard and the suggestion row.
     */
    public void requestFocusForSearchMenus() {
        if (selectedSearchResultMenuIndex > -1 && search_result_menu != null &&
                search_result_menu.getLayoutManager() != null &&
                search_result_menu.getLayoutManager().findViewByPosition(selectedSearchResultMenuIndex) != null) {
            search_result_menu.getLayoutManager().findViewByPosition(selectedSearchResultMenuIndex).requestFocus();
        } else {
            search_result_menu.requestFocus();
        }
        // Animates the keyboard container back to its cached height and marks it visible.
        toggleKeyboardVisibility(true);
        showSearchSuggestionRow(true);
    }

    /**
     * True only when the first keyboard row holds focus, which callers use to detect the top edge
     * of the keyboard.
     */
    public boolean getKeyBoardFocus() {
        if (searchKeyboard != null &&
                searchKeyboard.getLayoutManager() != null &&
                searchKeyboard.getLayoutManager().getChildCount()>0) {
            return searchKeyboard.getLayoutManager().findViewByPosition(0).hasFocus();

        }
        return false;
    }

    /**
     * Returns -1 whenever the grid is absent or unfocused, so a valid position here also means the
     * grid holds focus.
     */
    public int getSelectedPosition() {
        if (mVerticalGridView != null &&
                mVerticalGridView.hasFocus())
            return mVerticalGridView.getSelectedPosition();
        else
            return -1;
    }

    /**
     * Returns true when there is no grid or it already sits at position 0, telling the caller to
     * handle the key; otherwise it moves selection toward the first card and returns false.
     */
    public boolean setFocusForFirstCard() {
        if (mVerticalGridView != null &&
                mVerticalGridView.getSelectedPosition() > 0) {
            int itemCount = mVerticalGridView.getChildCount();

            int currentSelectedPosition = mVerticalGridView.getSelectedPosition();

            // With 3 columns, positions 6 and up are two or more rows down; the loop then steps
            // selection through each attached child index from the highest down to 0 before
            // resting on 0.
            if (currentSelectedPosition >= (COLUMNS * 2)) {
                for (int i = itemCount-1; i >= 0; i--) {
                    mVerticalGridView.setSelectedPosition(i);
                    mVerticalGridView.requestFocus();
                }
            } else {
                mVerticalGridView.setSelectedPosition(0);
                mVerticalGridView.requestFocus();
            }
            // False signals that this call consumed the key by moving selection.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts a search from recognized speech: it resets paging and tab selection, asks for
     * suggestions at once and requests results after a short debounce.
     */
    public void searchFromVoice(String data) {
        OttCLog.e(TAG,data);
        pageNo = 0;
        lastdoc ="";
        lastSearchOrder="";
        // Resetting both indices means the first card and first tab are highlighted when the new
        // results arrive.
        selectedItemIndex = 0;
        selectedSearchResultMenuIndex = 0;
        if (search_result_menu != null && search_result_menu.getVisibility() == View.VISIBLE)
            searchResultMenuAdapter.notifyDataSetChanged();

        searchString=data;
        // Posted without delay, but the runnable reads the search bar, so it sees the text set
        // just below because the post runs after this method returns.
        mHandler.post(searchSuggestionRunnable);
        if (!data.isEmpty()) {
            search_bar_view.setText("");
            search_bar_view.setText(data);
        }

        search_results_frame.setVisibility(View.GONE);
        // clearAdapter also sets initialRequest, so the coming response builds a new adapter
        // instead of appending to the old search.
        clearAdapter();
        // Analytics fire only for terms of two or more characters, one fewer than the keyboard
        // path requires.
        if (search_bar_view.length() > 1) {
            HashMap<String, String> analyticsmap = new HashMap<>();
            analyticsmap.put(AnalyticsUtils.PARAM_SEARCH_TERM, search_bar_view.getText().toString());
            AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.SEARCH, analyticsmap);
        }
        // A 150 ms debounce; a second voice result within that window cancels the first request.
        mHandler.removeCallbacks(searchResultRunnable);
        mHandler.postDelayed(searchResultRunnable, 150);
        search_result_menu.setVisibility(View.VISIBLE);
        search_result_menu_layout.setVisibility(View.VISIBLE);
        // searchString still holds data here because the result runnable consumes it only after
        // its delay.
        search_bar_view.setText(searchString);

    }

    /**
     * Reads launch arguments: the screen type decides isFromVoiceSearch, TARGET_PATH picks the
     * header title later in onCreateView, and SEARCH_STRING preloads a term.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (OttSDK.getInstance() != null)
            mMediaManager = OttSDK.getInstance().getMediaManager();

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(Constants.SCREEN_TYPE))
            mComingFrom = bundle.getString(Constants.SCREEN_TYPE);
        // Any other or missing screen type leaves the fragment in keyboard mode.
        if (mComingFrom!=null && mComingFrom.equalsIgnoreCase("Voice Search")) {
            isFromVoiceSearch = true;
        }
        else
            isFromVoiceSearch = false;

        //Search via menu - > Navigating

        if (bundle != null && bundle.containsKey(Constants.TARGET_PATH)) {
            targetPath = bundle.getString(Constants.TARGET_PATH);
        }

        OttCLog.e(TAG,"navigationFrom===   "+mComingFrom);
        if (bundle != null && bundle.containsKey(Constants.SEARCH_STRING)) {
            searchString = bundle.getString(Constants.SEARCH_STRING);
        }
    }

    /**
     * Removes pending runnables so none fires against views that are being released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        requestHandler.removeCallbacks(requestFocusRunnable);
        mHandler.removeCallbacks(searchSuggestionRunnable);
        mHandler.removeCallbacks(searchResultRunnable);
    }

    /**
     * Reinstalls keyboard and focus handling, but only when the host activity reports this
     * fragment as the top one, so a covered search screen does not take focus.
     */
    @Override
    public void onResume() {
        super.onResume();

        FirebaseCrashlytics.getInstance().log(TAG + " onResume");
        if (((MainActivity) mActivity).isThisTopFragment(this)) {

            OttCLog.d(TAG, UiUtils.getKeyBoardType() + "  keyboardType");
            // For keyboard type 1 a new keyboard view from a separate helper replaces the
            // container's contents and becomes searchKeyboard; keyboardHelper keeps the earlier
            // helper.
            if (UiUtils.getKeyBoardType() == 1) {
                LinearLayout keyLay = (LinearLayout) view.findViewById(R.id.fl_keyboardView);
                searchKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(KeyboardHelper.KB_SEARCH_VERTICAL);
                keyLay.removeAllViews();
                keyLay.addView(searchKeyboard);
            }

            // Restores visibility if hideShowFragment(false) hid the screen before it was covered.
            if (searchView.getVisibility() != View.VISIBLE)
                hideShowFragment(true);

            // Focus goes back to the result grid when it has a selection, otherwise to the
            // keyboard.
            if (mVerticalGridView != null && mVerticalGridView.getSelectedPosition() > -1) {
                mVerticalGridView.requestFocus();
            } else {
                searchKeyboard.requestFocus();
            }

            browseFrameLayout = (BrowseFrameLayout) requireView().findViewById(androidx.leanback.R.id.grid_frame);

            // On an upward move out of the grid, focus is posted to the highlighted tab, and only
            // while this fragment is the one in the main container and visible; any exception from
            // that move, such as no child at the index, is swallowed.
            browseFrameLayout.setOnFocusSearchListener((focused, direction) -> {
                if (direction == View.FOCUS_UP) {
                    new Handler().post(() -> {
                        try {
                            if (mActivity != null && ((FragmentActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment) instanceof SearchFragment && isAdded() && isVisible()&&getUserVisibleHint()) {
                                search_result_menu.getChildAt(selectedSearchResultMenuIndex).requestFocus();
                            }
                        } catch (Exception e) {

                        }
                    });
                }
                // Returning null lets the frame run its normal focus search for every direction.
                return null;
            });
        }
    }

    /**
     * True when the tab view at the highlighted index holds focus; requires the tab row to be
     * visible and to have attached children.
     */
    public boolean searchMenusHasFocus() {
        if (search_result_menu != null && search_result_menu.getVisibility() == View.VISIBLE && search_result_menu.getLayoutManager() != null &&
                search_result_menu.getLayoutManager().getChildCount() > 0) {
            return search_result_menu.getLayoutManager().findViewByPosition(selectedSearchResultMenuIndex).hasFocus();
        }

        return false;
    }

    /**
     * Combines list focus with the helper's own column tracking to detect the keyboard's right
     * edge.
     */
    public boolean keyBoardLastColumnHasFocus() {
        return searchKeyboard.hasFocus() && keyboardHelper.isLastColumnFocused();
    }

    /**
     * Uses selectedItemIndex as a child index of the grid; when no child exists there, the grid
     * picks its own focus target.
     */
    public void requestFocusGridItems() {
        if (selectedItemIndex > -1 &&
                mVerticalGridView.getChildAt(selectedItemIndex) != null) {
            mVerticalGridView.getChildAt(selectedItemIndex).requestFocus();
        } else {
            mVerticalGridView.requestFocus();
        }
    }

    /**
     * Inflates the layout, wires views in a fixed order, and looks up the header title from the
     * application menu whose target path matches the argument.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fast_search_fragment, container, false);
        initBasicViews(view);
        initFragment(view);
        initHeaderViews(view);
        if(OttSDK.getInstance()!=null) {
            // Every menu is compared, so when several share the target path the last match sets
            // the title.
            for (int k = 0; k < OttSDK.getInstance().getApplicationManager().getMenuList().size(); k++) {
                if (targetPath.equalsIgnoreCase(OttSDK.getInstance().getApplicationManager().getMenuList().get(k).getTargetPath())) {
                    targetScreenTitle = OttSDK.getInstance().getApplicationManager().getMenuList().get(k).getDisplayText();
                }
            }
        }
        enableHeaderViews("search", targetScreenTitle, "", -1);

        return view;
    }

    /**
     * Runs after the views exist: registers the key listener, loads the tabs and defaults
     * sourceType to the first tab, and only then attaches grid listeners.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnKeyClickListener(this);
        searchMenuList.clear();
        searchMenuList.addAll(OttSDK.getInstance().getPreferenceManager().getSearchStaticMenus());
        // Assumes at least one static search menu; an empty list makes get(0) throw.
        sourceType = searchMenuList.get(0).getCode();
        setupEventListener();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removing before posting collapses several requests in one frame into a single focus move.
     */
    @Override
    public void requestFocusItems() {
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    /**
     * Creates the helper on demand and passes the flag to isFocusNextRow; callers pass true while
     * results or tabs are shown and false when there is nothing below the keyboard.
     */
    private void restrictFocusOfKeyBoard(boolean isRestrict) {
        if (keyboardHelper == null) {
            keyboardHelper = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this);
        }
        keyboardHelper.isFocusNextRow(isRestrict);
    }

    /**
     * Wires the search bar, suggestion list, tab row, keyboard and child grid fragment; the grid
     * view itself becomes available only after the presenter binds it.
     */
    private void initFragment(View view) {
        searchView = (view.findViewById(R.id.fl_searchView));
        mProgressBar = (LoadingScaly) view.findViewById(R.id.progressBar);
        search_bar_view = (AppCompatTextView) view.findViewById(R.id.fl_search_bar_view);
        Drawable left = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.fl_ic_search, null);
        // Bounds from 10 to 50 make the icon a 40 by 40 pixel square, without which
        // setCompoundDrawables would draw nothing.
        if (left != null) left.setBounds(10, 10, 50, 50);

        // The search icon goes in the right-hand slot of the text view.
        search_bar_view.setCompoundDrawables(null, null, left, null);

        search_suggestion_view = (IRecyclerView) view.findViewById(R.id.fl_search_suggestion_view);
        search_suggestion_view.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        search_suggestion_view.setHasFixedSize(true);
        search_suggestion_view.setScaleType(IRecyclerView.SCALE_NONE);
        search_suggestion_view.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_CENTER);
        // Only taps do work here; selection and pre-selection callbacks are left empty.
        search_suggestion_view.setOnItemListener(new IRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(IRecyclerView parent, View itemView, int position, int subPosition) {
            }
            @Override
            public void onItemClick(IRecyclerView parent, View itemView, int position) {
                // A tap while a result request is outstanding is ignored so two searches cannot
                // race to fill the adapters.
                if (apiCallInProgress) {
                    return;
                }
                try {
                    selectedSearchResultMenuIndex = 0;
                    lastdoc = "";
                    lastSearchOrder = "";
                    sourceType = searchMenuList.get(0).getCode();
                    if (search_result_menu != null && search_result_menu.getVisibility() == View.VISIBLE)
                        searchResultMenuAdapter.notifyDataSetChanged();

                    // The suggestion text comes from the view tag set in onBindViewHolder, not
                    // from the displayed text.
                    String itemTitle = (String) itemView.getTag();
                    search_bar_view.setText(itemTitle);
                    searchString=itemTitle;

                    if (itemTitle.length() > 0) {
                        clearAdapter();
                        mAdapter.clear();
                        mHandler.removeCallbacks(searchResultRunnable);
                        // Posted without delay, unlike typing, because a tapped suggestion is a
                        // final term.
                        mHandler.post(searchResultRunnable);
                        mProgressBar.setVisibility(View.VISIBLE);
                        requestHandler.removeCallbacks(requestFocusSearchMenusRunnable);
                        requestHandler.post(requestFocusSearchMenusRunnable);
                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SEARCH_RESULT_CLICKED,
                                AnalyticsManager.getInstance().generateSearchMap(mActivity, itemTitle, sourceType));


                        trackEvents("Search_Query", itemTitle, searchSuggestionsList.toString());
                    }
                } catch (Exception e) {
                }

            }
        });

        suggestionAdapter = new SearchSuggestionAdapter();
        search_suggestion_view.setAdapter(suggestionAdapter);
        // Starts hidden; showSearchSuggestionRow reveals it only when suggestions exist.
        search_suggestion_view.setVisibility(View.INVISIBLE);

        search_result_menu_layout = (BrowseFrameLayout) view.findViewById(R.id.fl_search_result_menu_layout);
        search_result_menu = (RecyclerView) view.findViewById(R.id.fl_search_result_menu);
        search_result_menu.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        search_result_menu.setHasFixedSize(true);
        searchResultMenuAdapter = new SearchResultMenuAdapter();
        search_result_menu.setAdapter(searchResultMenuAdapter);
        search_result_menu.setVisibility(View.INVISIBLE);
        search_result_menu_layout.setVisibility(View.INVISIBLE);
        // Returning null keeps the tab frame's default focus search in every direction.
        search_result_menu_layout.setOnFocusSearchListener((focused, direction) -> null);

        keyboardView = (LinearLayout) view.findViewById(R.id.fl_keyboardView);
        keyboardHelper = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this);

        // The keyboard starts unrestricted because there are no results yet to move to.
        searchKeyboard = keyboardHelper.requestKeyboard(KeyboardHelper.KB_SEARCH_VERTICAL);
        restrictFocusOfKeyBoard(false);
        keyboardView.addView(searchKeyboard);

        searchKeyboard.requestFocus();
        search_results_frame = (FrameLayout) view.findViewById(R.id.fl_search_results_frame);
        search_results_frame.setVisibility(View.INVISIBLE);

        // Reuses a grid fragment already registered in the child manager, as after recreation,
        // instead of stacking a second one.
        if (getChildFragmentManager().findFragmentById(R.id.fl_search_results_frame) == null) {
            mVerticalGridSupportFragment = new VerticalGridSupportFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.fl_search_results_frame, mVerticalGridSupportFragment).commit();
        } else {
            mVerticalGridSupportFragment = (VerticalGridSupportFragment) getChildFragmentManager().findFragmentById(R.id.fl_search_results_frame);
        }

        // No zoom on focus, three columns and no shadow; the custom presenter also captures the
        // grid view when bound.
        VerticalGridPresenter presenter = new CustomVerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE);
        presenter.setNumberOfColumns(COLUMNS);
        presenter.setShadowEnabled(false);
        mVerticalGridSupportFragment.setGridPresenter(presenter);
        mVerticalGridSupportFragment.showTitle(false);

        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Requires initFragment to have created the grid fragment, which onActivityCreated ensures by
     * running after onCreateView.
     */
    private void setupEventListener() {

        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Fetches suggestions for the trimmed bar text, URL-encoded; blank text sends nothing and
     * leaves the current list untouched.
     */
    private void getSearchSuggestions() {
        if (search_bar_view.getText().toString().trim().length() > 0) {

            mProgressBar.setVisibility(View.VISIBLE);
            OttSDK.getInstance().getMediaManager().getSearchSuggestions(URLEncoder.encode(search_bar_view.getText().toString().trim()), false, new MediaCatalogManager.MediaCatalogCallback<List<String>>() {

                @Override
                public void onSuccess(List<String> menu) {
                    // A response after the fragment is detached is dropped, since the list and
                    // views may be gone.
                    if (isAdded()) {
                        searchSuggestionsList.clear();
                        searchSuggestionsList.addAll(menu);

                        if (menu.size() > 0) {
                            showSearchSuggestionRow(true);
                        } else {
                            showSearchSuggestionRow(false);
                        }

                        suggestionAdapter.notifyDataSetChanged();

                        mProgressBar.setVisibility(View.GONE);

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.setLength(0);

                        for (String suggestion : searchSuggestionsList) {
                            stringBuilder.append(suggestion);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (!isAdded()) return;
                    // A session-expired code opens the session popup through the host activity;
                    // any other error only hides the spinner.
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        HashMap param = new HashMap<String, String>();
                        String error_message = getActivity().getString(R.string.fl_session_error_msg);
                        param.put("dialog_key_message", error_message);
                        param.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(getActivity(), param);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Caches the first non-zero measured height, then animates the keyboard container from its
     * current height back to that height over 250 ms.
     */
    private void toggleKeyboardVisibility(boolean isVisible) {
        if (keyBoardViewHeight < 1)
            keyBoardViewHeight = keyboardView.getMeasuredHeight();

        // Example: a cached 600 px with the container at 400 px makes each frame set heights from
        // 400 up to 600 and reapply the bottom margin.
        ValueAnimator anim = ValueAnimator.ofInt(keyboardView.getMeasuredHeight(), keyBoardViewHeight);
        anim.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
            layoutParams.height = val;
            layoutParams.bottomMargin = (int) mActivity.getResources().getDimension(R.dimen.fl_margin_default_13);
            keyboardView.setLayoutParams(layoutParams);
        });

        anim.setDuration(250);
        anim.start();
        isKeyBoardViewVisible = true;
    }

    /**
     * Handles each virtual key: every key restarts paging and returns to the first tab, then the
     * edited text decides whether to search or clear.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        pageNo = 0;
        lastdoc ="";
        lastSearchOrder="";
        selectedItemIndex = 0;
        selectedSearchResultMenuIndex=0;
        sourceType = searchMenuList.get(0).getCode();
        String value = "";

        // Only the first code of a key is used; the label is appended for ordinary keys.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                // Clearing lastQuery lets the shortened term be logged even if it matches a
                // previous one.
                lastQuery = null;
                value = search_bar_view.getText().toString();
                if (value.length() > 0) {
                    search_bar_view.setText(value.substring(0, value.length() - 1));
                }
                break;
            case KeyboardHelper.KEY_CODE_SPACE:
                value = search_bar_view.getText().toString();
                search_bar_view.setText(value + " ");
                break;
            case KeyboardHelper.KEY_CODE_CLEAR:
                lastQuery = null;
                clearAdapter();
                mHandler.removeCallbacks(searchSuggestionRunnable);
                showSearchSuggestionRow(false);
                searchSuggestionsList.clear();
                suggestionAdapter.notifyDataSetChanged();
                search_bar_view.setText("");
                searchString="";
                search_result_menu_layout.setVisibility(View.GONE);
                break;
            default:
                // After a key whose label starts with an uppercase letter, the helper's uppercase
                // view is set to false.
                if (Character.isUpperCase(key.label.charAt(0))) {
                    if (keyboardHelper != null)
                        keyboardHelper.setUpperCaseKeyBoardView(false);
                }
                value = search_bar_view.getText().toString();
                search_bar_view.setText(value + key.label);
        }

        // Searching starts at three trimmed characters: "abc" triggers requests, while "ab" or "
        // a " takes the else branch and clears results.
        if (search_bar_view != null &&
                search_bar_view.getText().toString().trim().length() > 2) {
            mHandler.postDelayed(searchSuggestionRunnable, 400);

            clearAdapter();

            if (search_bar_view.length() > 2) {
                HashMap<String, String> analyticsmap = new HashMap<>();
                analyticsmap.put(AnalyticsUtils.PARAM_SEARCH_TERM, search_bar_view.getText().toString());
                AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.SEARCH, analyticsmap);
            }
            // Each key cancels the pending result request and schedules a new one 500 ms later, so
            // only the term present after a pause is searched.
            mHandler.removeCallbacks(searchResultRunnable);
            searchString =search_bar_view.getText().toString();
            mHandler.postDelayed(searchResultRunnable, 500);

            // With results coming, the keyboard is told it has somewhere to move focus next.
            restrictFocusOfKeyBoard(true);

            search_result_menu.setVisibility(View.VISIBLE);
            search_result_menu_layout.setVisibility(View.VISIBLE);

            if (search_result_menu != null && search_result_menu.getVisibility() == View.VISIBLE)
                searchResultMenuAdapter.notifyDataSetChanged();

        } else {
            // Below the threshold the suggestions, results and tabs are all hidden and the
            // keyboard unrestricted.
            if (mAdapter != null) mAdapter.clear();
            restrictFocusOfKeyBoard(false);
            mHandler.removeCallbacks(searchSuggestionRunnable);
            showSearchSuggestionRow(false);
            searchSuggestionsList.clear();
            suggestionAdapter.notifyDataSetChanged();
            search_results_frame.setVisibility(View.INVISIBLE);
            search_result_menu.setVisibility(View.GONE);
            search_result_menu_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the suggestion list only when it has entries and hides it only when it was shown,
     * keeping isSearchSuggestionVisible in step with the view.
     */
    private void showSearchSuggestionRow(boolean isVisible) {
        // Visibility changes at once; the 250 ms animators run alongside without altering the
        // layout params.
        if (isVisible && searchSuggestionsList.size() > 0) {
            ValueAnimator anim = ValueAnimator.ofInt(search_suggestion_view.getMeasuredHeight(), (int) mActivity.getResources().getDimension(R.dimen.fl_search_suggestions));
            anim.addUpdateListener(valueAnimator -> {
                int val = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_suggestion_view.getLayoutParams();
            });

            anim.setDuration(250);
            anim.start();
            search_suggestion_view.setVisibility(View.VISIBLE);
            isSearchSuggestionVisible = true;
        } else if (isSearchSuggestionVisible) {
            ValueAnimator anim = ValueAnimator.ofInt(search_suggestion_view.getMeasuredHeight(), 0);
            anim.addUpdateListener(valueAnimator -> {
                int val = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_suggestion_view.getLayoutParams();
            });

            anim.setDuration(250);
            anim.start();

            search_suggestion_view.setVisibility(View.INVISIBLE);
            isSearchSuggestionVisible = false;
        }
    }

    /**
     * Stores the given adapter for an existing source key only; unknown keys are ignored and an
     * empty adapter never replaces the stored one.
     */
    private void updateAdapterMap(ArrayObjectAdapter adapter, String sourceType) {

        if (gridAdapterMap.containsKey(sourceType)) {
            CurrentAdapter currentAdapter = gridAdapterMap.get(sourceType);
            if (adapter.size() != 0 && currentAdapter != null) {
                currentAdapter.mAdapter = adapter;
            }
            gridAdapterMap.put(sourceType, currentAdapter);
        }
    }

    /**
     * Points mAdapter at the stored adapter of the current tab, or at null when the map holds a
     * null entry; a missing key leaves mAdapter unchanged.
     */
    private void setCurrentAdapter() {
        if (gridAdapterMap.containsKey(this.sourceType)) {
            CurrentAdapter currentAdapter = gridAdapterMap.get(this.sourceType);
            if (currentAdapter != null) mAdapter = currentAdapter.mAdapter;
            else mAdapter = null;
        }
    }

    /**
     * Returns the holder for a source, creating one with a presenter picked from the card type on
     * first use, so pages for a hidden tab have somewhere to go.
     */
    private CurrentAdapter getAdapter(String sourceType, String seeAllType) {

        if (gridAdapterMap.containsKey(sourceType)) {
            return gridAdapterMap.get(sourceType);
        } else {
            ArrayObjectAdapter adapter = getPresenter(seeAllType);
            CurrentAdapter currentAdapter = new CurrentAdapter(adapter);
            gridAdapterMap.put(sourceType, currentAdapter);
            return currentAdapter;
        }
    }

    /**
     * Always replaces any entry for the source with a fresh holder.
     */
    private void createAdapterMap(ArrayObjectAdapter adapter, String sourceType) {
        gridAdapterMap.put(sourceType, new CurrentAdapter(adapter));
    }

    /**
     * Shows either the results or a single non-focusable message card, then hides the spinner.
     */
    private void setSearchResultGridAdapter(Error error) {
        // An empty adapter means no results: the keyboard is unrestricted and focus cannot enter
        // the grid.
        if (mAdapter.size() == 0) {
            restrictFocusOfKeyBoard(false);
            hideShowFragment(true);

            NoResultPresenter mPresenter = new NoResultPresenter();
            ArrayObjectAdapter mResultAdapter = new ArrayObjectAdapter(mPresenter);

            if (error != null && error.getMessage() != null) {
                mResultAdapter.add(error.getMessage());
            } else {
                // Example: a bar holding "xyz" shows "Your search ' xyz ' did not match." followed
                // by the hint line.
                mResultAdapter.add("Your search ' " + search_bar_view.getText() + " ' did not match.\n\nTry different keywords.");
            }
            if (mVerticalGridSupportFragment != null) {
                mVerticalGridSupportFragment.setAdapter(mResultAdapter);
            }
            if (browseFrameLayout != null)
                browseFrameLayout.setFocusable(false);

            if (mVerticalGridView != null)
                mVerticalGridView.setFocusable(false);

        } else {
            if (mVerticalGridSupportFragment != null) {
                mVerticalGridSupportFragment.setAdapter(mAdapter);
                search_results_frame.setVisibility(View.VISIBLE);
                if (browseFrameLayout != null)
                    browseFrameLayout.setFocusable(true);

                // A restored selection is applied 50 ms later, giving the grid time to lay out the
                // new adapter before focus moves.
                if (selectedItemIndex > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVerticalGridView.setSelectedPosition(selectedItemIndex);
                            mVerticalGridView.requestFocus();
                        }
                    }, 50);
                }
            }
        }
        showProgress(false);
    }

    /**
     * Requests one page of 12 results for the current term, tab and cursor; the callback either
     * starts a new adapter or appends to an existing one.
     */
    private synchronized void getSearchResult() {
        if (mMediaManager == null && OttSDK.getInstance() != null)
            mMediaManager = OttSDK.getInstance().getMediaManager();
        showProgress(true);
        isContentLoading=false;
        String searchTerm = "";
        // Example: voice or keys set searchString "news", this call uses and empties it, and the
        // next page reads "news" from the bar.
        if(searchString != null && !searchString.isEmpty()){
            searchTerm=searchString;
            searchString="";
        }else {
            searchTerm = search_bar_view.getText().toString().trim();
        }
        if (searchTerm.length() > 0 && mMediaManager != null) {

            trackEvents("Search_Query", searchTerm, searchSuggestionsList.toString());


            // Each ampersand is swapped for a configured replacement before the term is sent.
            searchTerm = searchTerm.replace("&",OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getSearchReplaceString());
            // Empty lastdoc and lastSearchOrder ask for the first page; later calls pass back what
            // the previous response returned.
            mMediaManager.getSearchResultsBySorting(searchTerm, 12, lastdoc, lastSearchOrder, sourceType, new MediaCatalogManager.MediaCatalogCallback<SearchSortingData>() {
                @Override
                public void onSuccess(SearchSortingData searchCatalogData) {
                    SearchCategoryData searchData = searchCatalogData.getSearchResults();
                    // The first page after clearAdapter creates the adapter with a presenter
                    // chosen from the first card's type and attaches it to the grid.
                    if (initialRequest) {
                        lastdoc = searchCatalogData.getLastDoc();
                        lastSearchOrder=searchCatalogData.getLastSearchOrder();
                        if (searchData.getData() != null && searchData.getData().size() > 0) {
                            String thisSource = searchData.getSourceType();
                            ArrayObjectAdapter adapter;

                            if (searchData.getData().get(0) != null && searchData.getData().get(0).getCardType() != null) {
                                adapter = getPresenter(searchData.getData().get(0).getCardType());
                            } else {
                                adapter = new ArrayObjectAdapter(new OverlayPresenter(mActivity));
                            }


                            for (Object object : searchData.getData()) {
                                adapter.add(object);
                            }

                            // The source type comes from the response, so a search under the
                            // default tab may switch sourceType to the source the server answered
                            // with.
                            createAdapterMap(adapter, thisSource);
                            search_results_frame.setVisibility(View.VISIBLE);
                            sourceType = thisSource;
                            mAdapter = adapter;
                            setSearchResultGridAdapter(null);
                            // Example: a first page of 12 items sets pageNo to 1 and leaves
                            // hasMoreResults true, so the selection listener can ask for page two.
                            pageNo++;
                            apiCallInProgress = false;
                            showProgress(false);
                        } else {
                            apiCallInProgress = false;
                            setSearchResultGridAdapter(null);
                        }
                        initialRequest = false;

                        if (searchMenuList != null && searchMenuList.size() > 0) {
                            restrictFocusOfKeyBoard(true);
                            search_result_menu.setVisibility(View.VISIBLE);
                            search_result_menu_layout.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // Later pages update the cursor and append to the shown adapter when the
                        // source matches, or to that source's own adapter otherwise.
                        lastdoc = searchCatalogData.getLastDoc();
                        lastSearchOrder = searchCatalogData.getLastSearchOrder();
                        if (searchData.getData() != null && searchData.getData().size() > 0) {
                            String thisSource = searchData.getSourceType();
                            String cardType = (searchData.getData().get(0) != null && searchData.getData().get(0).getCardType() != null) ? searchData.getData().get(0).getCardType() : "";

                            // pageNo moves only while more results were expected.
                            if (hasMoreResults) {
                                pageNo++;
                            }

                            if (sourceType.equalsIgnoreCase(thisSource)) {
                                for (Object object : searchData.getData()) {
                                    mAdapter.add(object);
                                }
                                updateAdapterMap(mAdapter, thisSource);
                            } else {
                                // A page for another source goes to its stored adapter, or a new
                                // one, without touching what is shown.
                                CurrentAdapter currentAdapter = getAdapter(thisSource, cardType);
                                for (Object object : searchData.getData()) {
                                    currentAdapter.mAdapter.add(object);
                                }
                            }
                        }
                        search_results_frame.setVisibility(View.VISIBLE);
                        apiCallInProgress = false;
                        showProgress(false);
                    }

                    // A short page ends paging: 12 items keep it open, 7 items close it.
                    if (searchData.getData() != null) {
                        if (searchData.getData().size() < 12) {
                            hasMoreResults = false;
                        }
                    }
                }

                // Failures are ignored once detached; session expiry shows the popup, and any
                // other error ends paging and shows the error message as the no-result card.
                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        showProgress(false);

                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap param = new HashMap<String, String>();
                            String error_message = getActivity().getString(R.string.fl_session_error_msg);
                            param.put("dialog_key_message", error_message);
                            param.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), param);
                        } else {
                            apiCallInProgress = false;
                            hasMoreResults = false;
                            setSearchResultGridAdapter(error);
                            search_results_frame.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            // A blank term sends nothing and hides the tabs, leaving the keyboard unrestricted.
            apiCallInProgress = false;
            showProgress(false);
            restrictFocusOfKeyBoard(false);
            search_result_menu_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Empties every stored adapter before dropping the map, so a grid still bound to one shows
     * nothing, then resets the cursor and paging flags for a new first page.
     */
    private synchronized void clearAdapter() {
        for (Map.Entry<String, CurrentAdapter> entry : gridAdapterMap.entrySet()) {
            CurrentAdapter currentAdapter = entry.getValue();
            if (currentAdapter.mAdapter != null) {
                currentAdapter.mAdapter.clear();
            }
        }
        gridAdapterMap.clear();
        // initialRequest makes the next response build a new adapter rather than append.
        initialRequest = true;
        hasMoreResults = true;
        pageNo = 0;
        lastdoc = "";
        lastSearchOrder="";
        selectedItemIndex = 0;

        // Scrolls the grid back to the top when it had moved; the completion task does nothing.
        if (mVerticalGridView != null) {
            if (mVerticalGridView.getSelectedPosition() > 0) {
                mVerticalGridView.setSelectedPositionSmooth(0, new ViewHolderTask() {
                    @Override
                    public void run(RecyclerView.ViewHolder vh) {

                    }
                });
            }
        }
    }

    /**
     * Picks a card presenter by poster type: channel, network and sheet types get their own
     * presenters; overlay, unknown types and lookup exceptions use the overlay presenter.
     */
    private ArrayObjectAdapter getPresenter(String type) {
        ArrayObjectAdapter adapter;
        try {
            switch (PosterType.getPosterType(type)) {
                case OVERLAY_POSTER:
                    adapter = new ArrayObjectAdapter(new OverlayPresenter(mActivity));
                    break;

                case CHANNEL_POSTER:
                    return new ArrayObjectAdapter(new ChannelPresenter(mActivity));

                case NETWORK_POSTER:
                    return new ArrayObjectAdapter(new NetworkPresenter(mActivity));

                case SHEET_POSTER:
                    return new ArrayObjectAdapter(new SheetPresenter(mActivity, ""));

                default:
                    adapter = new ArrayObjectAdapter(new OverlayPresenter(mActivity));


            }
        } catch (Exception e) {
            adapter = new ArrayObjectAdapter(new OverlayPresenter(mActivity));
        }
        return adapter;
    }

    /**
     * Shows or hides the whole search area and its tabs and results together, and tells the
     * keyboard whether focus may leave it.
     */
    public void hideShowFragment(boolean isShow) {
        if (searchView != null) {
            restrictFocusOfKeyBoard(isShow);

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
    }

    /**
     * Logs a search event with the query, the suggestion list and the source menu, skipping the
     * event when the trimmed query equals the last one, ignoring case.
     */
    private void trackEvents(String label, String searchKey, String suggestions) {
        try {
            boolean eventNotFired = true;
            HashMap<String, String> map = new HashMap<>();
            if (searchKey != null && searchKey.trim().length() > 0) {
                try {
                    // Example: "Batman" is logged and stored; a following "batman " matches and is
                    // skipped; "Batgirl" replaces it and is logged.
                    if (lastQuery == null) {
                        lastQuery = searchKey.trim();
                    } else if (lastQuery.equalsIgnoreCase(searchKey.trim())) {
                        eventNotFired = false;
                    } else {
                        lastQuery = searchKey.trim();
                    }
                } catch (Exception e) {

                }

                map.put("Query", searchKey);
            }

            if (suggestions != null && suggestions.trim().length() > 0) {
                // "[]" is the text of an empty list, so empty suggestion lists are not attached.
                if (!suggestions.equalsIgnoreCase("[]")) {
                    map.put("Suggestions", suggestions);
                }
            }

            if (mComingFrom != null && !mComingFrom.equalsIgnoreCase(""))
                map.put("Source_Menu", mComingFrom);

            // A NullPointerException anywhere in building or sending the event is swallowed, so
            // analytics never interrupt the search.
            if (eventNotFired)
                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SEARCH, null, null, null, label, null, map);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Logs a result click, only for Card objects.
     */
    private void trackEvents(Object object) {
        if (object == null)
            return;

        if (object instanceof Card) {
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SEARCH, null, object, null, "Search_Results", "Search_Page", null);
        }
    }

    /**
     * Reports whether focus is on the left edge of the keyboard or anywhere in the suggestions,
     * and records the focused row and its source for requestKeyboardFocus.
     */
    public boolean isFocusAtLeftMostItems() {

        boolean result = false;

        if (searchKeyboard.hasFocus()) {
            result = UiUtils.isFocusAtFirstColumn();
            selectedKeyboardRow = searchKeyboard.indexOfChild(searchKeyboard.getFocusedChild());
            focusFromKeyboard=true;
        } else if (search_suggestion_view.hasFocus()) {
            focusFromKeyboard=false;
            selectedKeyboardRow = search_suggestion_view.indexOfChild(search_suggestion_view.getFocusedChild());
            result = true;
        }
        return result;
    }

    /**
     * Restores focus to the recorded keyboard row after 100 ms, or to the recorded suggestion row,
     * falling back to the first suggestion when that row no longer exists.
     */
    public void requestKeyboardFocus(){

        if(focusFromKeyboard && searchKeyboard!=null && searchKeyboard.getChildCount()>selectedKeyboardRow){

            searchKeyboard.setSelected(true);
            if (searchKeyboard.getChildAt(selectedKeyboardRow) != null)
                new Handler().postDelayed(() -> searchKeyboard.getChildAt(selectedKeyboardRow).requestFocus(), 100);
        }else{
            search_suggestion_view.setSelected(true);

            if(search_suggestion_view.getChildCount()>0) {

                // Example: with row 5 recorded but only 3 suggestions attached, focus goes to
                // suggestion 0.
                if(selectedKeyboardRow >= search_suggestion_view.getChildCount())
                    selectedKeyboardRow = 0;

                search_suggestion_view.getChildAt(selectedKeyboardRow).requestFocus();
            }
        }
    }

    /**
     * indexOfChild gives -1 when nothing in the keyboard has focus, so only a focused first row
     * returns true.
     */
    public boolean isFocusAtFirstRowItems() {

        boolean result = false;

        int rowIndex = searchKeyboard.indexOfChild(searchKeyboard.getFocusedChild());
        OttCLog.e("SearchFocus", "focus is at index" + rowIndex);
        if (rowIndex == 0)
            result = true;
        return result;
    }

    /**
     * True when the focused keyboard row is the adapter's last item.
     */
    public boolean isFocusAtLastRowItems() {

        boolean result = false;

        int rowIndex = searchKeyboard.indexOfChild(searchKeyboard.getFocusedChild());
        OttCLog.e("SearchFocus", "focus is at index" + rowIndex + "  " + searchKeyboard.getAdapter().getItemCount());
        if (rowIndex == (searchKeyboard.getAdapter().getItemCount() - 1))
            result = true;
        return result;
    }

    /**
     * Treats the adapter's last position as a child index, which assumes every keyboard row is
     * attached.
     */
    public void focusAtLastRowKeyBoard() {
        searchKeyboard.getChildAt(searchKeyboard.getAdapter().getItemCount() - 1).requestFocus();
    }

    /**
     * True when the first attached tab view holds focus.
     */
    public boolean isFocusAtFirstRowItemsMenu() {
        boolean result = false;

        int rowIndex = search_result_menu.indexOfChild(search_result_menu.getFocusedChild());
        OttCLog.e("SearchFocus", "focus is at index" + rowIndex + "  " + search_result_menu.getAdapter().getItemCount());
        if (rowIndex == 0)
            result = true;
        return result;
    }

    /**
     * The extra -1 check keeps an empty tab list, whose last index is -1, from matching when
     * nothing is focused.
     */
    public boolean isFocusAtLastRowItemsMenu() {
        boolean result = false;

        int rowIndex = search_result_menu.indexOfChild(search_result_menu.getFocusedChild());
        OttCLog.e("SearchFocus", "focus is at index" + rowIndex + "  " + search_result_menu.getAdapter().getItemCount());
        if (rowIndex == (search_result_menu.getAdapter().getItemCount() - 1) && rowIndex != -1)
            result = true;
        return result;
    }

    /**
     * True whenever any attached tab view holds focus.
     */
    public boolean isMenuFocused() {
        boolean result = false;

        int rowIndex = search_result_menu.indexOfChild(search_result_menu.getFocusedChild());
        OttCLog.e("SearchFocusMenu", "focus is at index   " + rowIndex + "  " + search_result_menu.getAdapter().getItemCount());
        if (rowIndex != -1)
            result = true;

        return result;
    }

    /**
     * True whenever any attached suggestion view holds focus.
     */
    public boolean isSuggestionsFocused() {
        boolean result = false;

        int rowIndex = search_suggestion_view.indexOfChild(search_suggestion_view.getFocusedChild());
        OttCLog.e("SearchFocusMenu", "focus is at index   " + rowIndex + "  " + search_suggestion_view.getAdapter().getItemCount());
        if (rowIndex != -1)
            result = true;

        return result;
    }

    /**
     * True when the focused suggestion is the adapter's last item.
     */
    public boolean isFocusAtLastRowItemsSuggestion() {
        boolean result = false;

        int rowIndex = search_suggestion_view.indexOfChild(search_suggestion_view.getFocusedChild());
        OttCLog.e("SearchFocus", "focus is at index" + rowIndex + "  " + search_suggestion_view.getAdapter().getItemCount());
        if (rowIndex == (search_suggestion_view.getAdapter().getItemCount() - 1))
            result = true;
        return result;
    }

    /**
     * True when the first attached suggestion holds focus.
     */
    public boolean isFocusAtFirstRowItemsSuggestion() {
        boolean result = false;

        int rowIndex = search_suggestion_view.indexOfChild(search_suggestion_view.getFocusedChild());
        OttCLog.e("SearchFocus", "focus is at index Sugges" + rowIndex + "  " + search_suggestion_view.getAdapter().getItemCount());
        if (rowIndex == 0)
            result = true;
        return result;
    }

    /**
     * True on the keyboard's last row unless focus is in its first column, per UiUtils.
     */
    public boolean isFocusAtLastRowItemLastItem() {

        boolean result = false;

        int rowIndex = searchKeyboard.indexOfChild(searchKeyboard.getFocusedChild());
        OttCLog.e("SearchFocus", "focus is at index" + rowIndex + "  " + searchKeyboard.getAdapter().getItemCount());
        boolean focusAtFirstColumn = UiUtils.isFocusAtFirstColumn();
        if (rowIndex == (searchKeyboard.getAdapter().getItemCount() - 1) && focusAtFirstColumn == false)
            result = true;
        return result;
    }

    /**
     * True when the grid's selected position is its adapter's last item; false when no grid has
     * been bound yet.
     */
    public boolean isFocusAtLastRowItemLastItemResults() {
        boolean result = false;
        OttCLog.e("isFocusAtLastRowItemLastItemResults-def", result+"");

        if (mVerticalGridView != null) {
            int current = mVerticalGridView.getSelectedPosition();
            OttCLog.e("SearchFocus", "isFocusAtLastRowItemLastItemResults rowIndex" + current + " focusedchild " + mVerticalGridView.getSelectedPosition() + " Size" + mVerticalGridView.getAdapter().getItemCount());

            if (current == (mVerticalGridView.getAdapter().getItemCount() - 1)) {
                result = true;
            }
            OttCLog.e("SearchFocus", "isFocusAtLastRowItemLastItemResults" + result);
        }
        return result;
    }

    /**
     * Checks the right edge of the grid with a literal 3: positions 2, 5 and 8 return true, since
     * (5 + 1) % 3 is 0, while 4 gives 5 % 3 and returns false.
     */
    public boolean isFocusAtLastSearchResultsColumn() {
        boolean result = false;
        OttCLog.e("isFocusAtLastSearchResultsColumn-def", result+"");
        if (mVerticalGridView != null) {
            int current = mVerticalGridView.getSelectedPosition();
            OttCLog.e("SearchFocus", "isFocusAtLastSearchResultsColumn rowIndex" + current + " focusedchild " + mVerticalGridView.getSelectedPosition() + " Size" + mVerticalGridView.getAdapter().getItemCount());
            result = true;
            if (((current + 1) % 3) != 0) {
                result = false;
            }
        }
        OttCLog.e("SearchFocus", "isFocusAtLastSearchResultsColumn" + result);
        return result;
    }

    /**
     * True when the grid exists and focus is inside it.
     */
    public boolean isVerticalGridFocused(){
        if(mVerticalGridView!=null && mVerticalGridView.hasFocus()){
            OttCLog.e("isVerticalGridFocused", "true");
            return true;
        }
        OttCLog.e("isVerticalGridFocused", "false");
        return false;
    }

    /**
     * Closes the host's slider menu if it has focus, so it is not left open behind the next
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log(TAG + " onPause");
        if(((MainActivity) mActivity).sliderHasFocus){
            ((MainActivity) mActivity).closeSliderMenu();
        }
    }


    /**
     * Opens the clicked item once, disables focus in the host for two seconds, then logs the click
     * with the current term and tab.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object object, RowPresenter.ViewHolder rowViewHolder, Row row) {
           // Further clicks during the two-second window are dropped.
           if (!isItemClicked) {
                isItemClicked = true;

                if (getActivity() != null
                        && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).disableFocusAllItem();
                }
                NavigationUtils.performItemClickNavigation((FragmentActivity) mActivity, object, ScreenType.SEARCH, "Search_Page", "", null);

                new Handler().postDelayed(() -> {
                    isItemClicked = false;

                    if (getActivity() != null && getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).enableFocusAllItem();
                }, 2000);

                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SEARCH_RESULT_CLICKED,
                        AnalyticsManager.getInstance().generateSearchMap(mActivity, searchString, sourceType));
                trackEvents(object);
            }
        }
    }

    /**
     * Moves focus into the grid if it has been bound.
     */
    public void focusToResults() {
        if (mVerticalGridView != null) {
            mVerticalGridView.requestFocus();
        }
    }

    /**
     * True when the keyboard list or any of its rows holds focus.
     */
    public boolean isKeyboardHasFocus() {
        if (searchKeyboard.hasFocus()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only with a bound grid, at least one tab, a visible tab row and isContentLoading set.
     */
    public boolean isSearchResltsAvailale() {
        if(mVerticalGridView!=null && searchMenuList.size() > 0 && search_result_menu.getVisibility() == View.VISIBLE && isContentLoading){
            OttCLog.e("isSearchResltsAvailale","true");
            return true;
        }
        OttCLog.e("isSearchResltsAvailale","false");
        return false;

    }

    /**
     * Tracks the selected card and loads the next page when selection nears the end.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // indexOf gives -1 for an item not in mAdapter. Example: with 24 cards and 3 columns,
            // selecting index 21 or later posts the next request if more results exist, the cursor
            // is set and nothing is in flight.
            selectedItemIndex = mAdapter.indexOf(item);
            // Load the next page once the last row of results is reached
            if (hasMoreResults &&
                    lastdoc!=null && !lastdoc.trim().isEmpty() &&
                    !apiCallInProgress &&
                    selectedItemIndex >= (mAdapter.size() - (COLUMNS * 1))) {
                showProgress(true);
                mHandler.removeCallbacks(searchResultRunnable);
                mHandler.post(searchResultRunnable);
            }
        }

    }

    /**
     * Renders the source tabs from searchMenuList, coloring the highlighted one and refetching
     * results when a tab is clicked.
     */
    private class SearchResultMenuAdapter extends RecyclerView.Adapter<SearchResultMenuAdapter.SearchResultMenuViewHolder> {

        @NonNull
        @Override
        public SearchResultMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SearchResultMenuViewHolder viewHolder = new SearchResultMenuViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.fl_item_search_menu, parent, false));
            viewHolder.itemView.setFocusable(true);
            viewHolder.itemView.setFocusableInTouchMode(true);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull SearchResultMenuViewHolder holder, int position) {
            SearchStaticMenus menu = searchMenuList.get(position);

            holder.menuTextView.setText(menu.getDisplayName());
            // The highlighted tab gets the theme color and, when the one-shot flag is set, focus.
            if(position==selectedSearchResultMenuIndex) {
                holder.menuTextView.setTextColor(getResources().getColor(R.color.fl_theme_color));

                if (searchMenuRequestFocus) {
                    holder.menuTextView.requestFocus();
                    searchMenuRequestFocus = false;
                }
            }else{
                holder.menuTextView.setTextColor(getResources().getColor(R.color.fl_us_manatee1));
            }
        }

        /**
         * Counts the shared searchMenuList, 0 when it is null.
         */
        @Override
        public int getItemCount() {
            if (searchMenuList != null) {
                return searchMenuList.size();
            }

            return 0;
        }


        void updateMenuCount(String code, int count) {
            try {
                if (searchMenuList.size() > 0) {
                    for (int i = 0, size = searchMenuList.size(); i < size; i++) {
                        if (searchMenuList.get(i).getCode().equalsIgnoreCase(code)) {

                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        /**
         * Clears the shared tab list itself, so the row renders no tabs until it is filled again.
         */
        void clearMenuCount() {
            try {
                searchMenuList.clear();
                searchMenuRequestFocus = false;
                notifyDataSetChanged();
            } catch (Exception ignored) {

            }
        }

        /**
         * Each tab view is the text view itself; the click listener lives on the holder.
         */
        class SearchResultMenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView menuTextView;

            SearchResultMenuViewHolder(@NonNull View itemView) {
                super(itemView);
                menuTextView = (AppCompatTextView) itemView;

                // The range check runs on the previous index; the new index then comes from this
                // holder's adapter position.
                this.itemView.setOnClickListener(view -> {
                    if (selectedSearchResultMenuIndex >= 0 &&
                            selectedSearchResultMenuIndex < searchMenuList.size()) {
                        showProgress(true);
                        selectedSearchResultMenuIndex = getAdapterPosition();
                        sourceType = searchMenuList.get(selectedSearchResultMenuIndex).getCode();

                        searchMenuRequestFocus = true;
                        mAdapter.clear();
                        // clearAdapter resets the cursor and sets initialRequest, so
                        // getSearchResult, called directly here, fetches the first page for the
                        // new tab.
                        clearAdapter();
                        getSearchResult();
                        notifyDataSetChanged();
                    }
                });
            }
        }

    }

    /**
     * Lists the fetched suggestions; each view carries its text as a tag for the click handler.
     */
    private class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionViewHolder> {

        @NonNull
        @Override
        public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SuggestionViewHolder suggestionHolder = new SuggestionViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.fl_item_search_suggestion, parent, false));
            suggestionHolder.itemView.setFocusable(true);
            suggestionHolder.itemView.setFocusableInTouchMode(true);
            return suggestionHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
            String suggestion = searchSuggestionsList.get(position);
            holder.suggestionTextView.setText(suggestion);
            // The click handler reads this tag, so the tag must stay the plain suggestion string.
            holder.suggestionTextView.setTag(suggestion);
        }

        @Override
        public int getItemCount() {
            return searchSuggestionsList.size();
        }

        /**
         * Colors the first occurrence of the typed text white; the text is lowercased but the
         * typed value is not, so any case mismatch finds nothing.
         */
        private CharSequence getHighlightedText(String text) {
            Spannable word = new SpannableString(text);

            String value = search_bar_view.getText().toString();
            try {
                // When the value is absent, indexOf returns -1 and setSpan throws, so the catch
                // returns the plain text.
                int startIndex = text.toLowerCase().indexOf(value);
                int endIndex = value.length();
                word.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, startIndex + endIndex, 0);
                return word;
            } catch (Exception e) {
                return text;
            }
        }

        class SuggestionViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView suggestionTextView;

            SuggestionViewHolder(@NonNull View itemView) {
                super(itemView);
                suggestionTextView = (AppCompatTextView) itemView;
            }
        }

    }

    /**
     * Presents the no-result message as a fixed-size, centered, non-focusable text card.
     */
    private class NoResultPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            AppCompatTextView tv = new AppCompatTextView(parent.getContext());
            TextViewCompat.setTextAppearance(tv, R.style.fl_style_details_description_title);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.fl_search_no_result_card_width), (int) getResources().getDimension(R.dimen.fl_search_no_result_card_height));
            tv.setLayoutParams(layoutParams);
            // Keeping the card unfocusable stops D-pad focus from entering a grid that only holds
            // the message.
            tv.setFocusable(false);
            tv.setFocusableInTouchMode(false);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(getResources().getColor(R.color.fl_us_transparent));
            return new ViewHolder(tv);
        }

        /**
         * The bound item is the message string set by setSearchResultGridAdapter.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((AppCompatTextView) viewHolder.view).setText((String) item);
            ((AppCompatTextView) viewHolder.view).setTypeface(ResourcesCompat.getFont(mActivity,R.font.fl_nunito_regular));
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * Pairs a code with a title; the label starts equal to the title.
     */
    private class Menu {
        String code;
        String title;
        String label;

        private Menu(String title, String code) {
            this.code = code;
            this.title = title;
            label = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String getLabel() {
            return label;
        }

        private void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Mutable holder, so a map entry can switch to another adapter without being replaced.
     */
    private class CurrentAdapter {
        ArrayObjectAdapter mAdapter;

        CurrentAdapter(ArrayObjectAdapter adapter) {
            mAdapter = adapter;
        }

    }

    /**
     * Grid presenter that grabs the grid view on bind, which is when mVerticalGridView first
     * becomes non-null, and lays it out full width with a fixed top offset.
     */
    private class CustomVerticalGridPresenter extends VerticalGridPresenter {
        CustomVerticalGridPresenter(int focusZoomFactor) {
            super(focusZoomFactor, true);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
            super.onBindViewHolder(holder, item);
            // Every bind overwrites the field, so it always points at the grid bound most
            // recently.
            mVerticalGridView = ((VerticalGridPresenter.ViewHolder) holder).getGridView();
            mVerticalGridView.setGravity(Gravity.START);
            ViewGroup.LayoutParams p = mVerticalGridView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVerticalGridView.setLayoutParams(p);
            mVerticalGridView.setItemAlignmentOffset(0);
            mVerticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
            // The window alignment uses a fixed pixel offset from the top with no edge alignment,
            // so the selected row stays at that offset while scrolling.
            mVerticalGridView.setWindowAlignmentOffset(getResources().getDimensionPixelSize(R.dimen.fl_margin_default_10));
            mVerticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
            mVerticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
            mVerticalGridView.setPadding(0, 0, 0, 0);
        }
    }
}
