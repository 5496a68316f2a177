/*
 * Builds a scrollable screen of content rows for one target page path on top of a child Leanback
 * RowsSupportFragment. The path and options come from the fragment arguments, and the page content
 * is fetched through APIUtils. Banner, voice search and section panes become ListRowWithControls
 * entries in listRows, and loadRows copies the ones not yet shown into mRowsAdapter. On
 * banner-style pages, rows appear only after loadHomeRows has been called TOTAL_HOME_API_CALLS
 * times; empty sections that report more data are fetched in small batches as the selection nears
 * the end. Selection records the focused item for focus restore, and clicks resolve the section
 * header and hand off to NavigationUtils and the analytics setters. On resume the page reloads
 * when a preference flag or a filter change asks for it, and otherwise re-requests only the
 * configured sections.
 */
package com.evberen.ott.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.data.factory.RowAdapterFactory;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.ui.interfaces.FragmentToFragmentInterface;
import com.evberen.ott.ui.interfaces.SimpleToolTipListener;
import com.evberen.ott.ui.presenter.ContentListRowPresenter;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Tabs;
import com.evberen.ottsdk.model.TabsInfo;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Loads a grid of Section views.
 */
public class SectionFragment extends BaseFragment implements SimpleToolTipListener {

    // STATIC VARS
    private static final int MAX_SECTIONS = 4;
    /**
     * Age limit in milliseconds for home data. refreshRows compares System.currentTimeMillis()
     * minus dataLoadTime against it, so loaded data older than this triggers a full reload of the
     * home page.
     */
    private static final int INTERVAL = 900000; //15 minutes
    /**
     * Number of loadHomeRows calls that must happen before loadRows runs. Being static, it is
     * shared by every instance of this fragment. createListRows sets it to 3 for banner-style
     * pages, where requestBanners, requestMenus and createListRows itself each count once, and to
     * 1 elsewhere. adjustTopPadding and refreshRows also assign it.
     */
    private static int TOTAL_HOME_API_CALLS = 3;// default value banner + menuRow + row data

    // PRIVATE VARS
    private final String TAG = "SectionFragment";
    /**
     * Child fragment that hosts the vertical grid of rows. initFragment either reuses the instance
     * the child FragmentManager already holds or creates and commits a new one.
     */
    public RowsSupportFragment mRowsFragment;
    FragmentToFragmentInterface fragmentToFragmentInterface;
    /**
     * Backing list of the ListRow objects the grid shows. Its current size is the index in
     * listRows from which loadRows starts appending, so it and listRows must be cleared together,
     * as reloadData does.
     */
    public ArrayObjectAdapter mRowsAdapter;
    BrowseFrameLayout search_result_menu_layout;
    private FrameLayout section_rows_fragment;
    private FragmentActivity mActivity;
    /**
     * Rows staged in build order: banner, voice search, then sections in pane order. The first
     * mRowsAdapter.size() entries are treated as already shown, and the click listener looks up
     * headers here by row id.
     */
    private final List<ListRowWithControls> listRows = new ArrayList<>();
    /**
     * Queue of sections whose first response had no cards but reported more data.
     * processLoadMoreSections requests them from the front in batches, and a successful batch
     * removes as many entries as results arrived.
     */
    private final List<Section> loadMoreSections = new ArrayList<>();
    /**
     * Section codes read in initFragment from a comma-separated preference. setSectionMetaDataCode
     * matches them against listRows headers to decide which rows refreshSectionData re-requests.
     */
    private List<String> refeashSectionsList = new ArrayList<>();
    /**
     * Main-thread handler that runs requestFocusRunnable. Callbacks are removed before each post
     * so at most one focus request is pending, and onDestroyView removes them so none runs after
     * the view is gone.
     */
    private final Handler requestHandler = new Handler();
    /**
     * Next row id to hand out. Each banner or section header increments it, and reloadData resets
     * it to 0, so on a fresh load the banner row, when present, gets id 0 and sections follow in
     * creation order.
     */
    private int HEADER_ID = 0;
    private boolean showTopView = false;
    private Bundle mBundle;
    /**
     * Target path read from the arguments. Most branches compare it to fixed page names. It starts
     * as an empty string so those comparisons do not throw when no path argument was given.
     */
    private String targetPage = "", targetName = "", channelName = "";
    private final StringBuilder sourceScreenBuilder = new StringBuilder();
    /**
     * True while loadMoreSections still holds sections to request. While it is false,
     * getPageContentByTarget clears listRows before a new page load.
     */
    private boolean loadMore = false;
    private boolean hasMenuRow = false;
    private boolean hasBannerRow = false;
    /**
     * Gate for load-more batches. It is set true once rows have been built and cleared just before
     * a batch is requested, so a second batch can only start after the previous one answered.
     */
    private boolean processSectionData = false;
    /**
     * Count of loadHomeRows calls since the last reload. It is compared for equality with
     * TOTAL_HOME_API_CALLS, and reloadData resets it to 0.
     */
    private int COUNTER_HOME_API_CALL = 0;
    /**
     * Argument flag that lets createSingleListRow show the "no data" error for an empty section on
     * pages other than "recordings".
     */
    private boolean isRecordingErrorMessageShow = false;
    PreferenceUtils mPreferenceUtils;
    public TextView speechText;
    /**
     * When true, getPageContentByTarget turns off the RestAdapter cache before its next request.
     * setInitialData sets it back to false after a successful page load.
     */
    private boolean disableCashing = false;
    /**
     * Focus position saved by storeFocusPositions and restored once by requestFocusRunnable. A row
     * index of -1 means there is nothing to restore.
     */
    private int lastSelectedRowIndex = -1, lastSelectedRowItemIndex = 1;
    private int ott_page_network_id = -1;
    /**
     * Time in milliseconds of the last page request. It stays 0 until makeAPIRequest first runs,
     * which keeps refreshRows inactive before any data exists.
     */
    private long dataLoadTime = 0;
    /**
     * Set by hideShowFragment. While it is false, the selection listener and requestFocusRunnable
     * do nothing.
     */
    private boolean fragmentVisibility = true;
    /**
     * Maps a section code to its index in listRows for the sections that refreshSectionData
     * re-requests. setSectionMetaDataCode rebuilds it.
     */
    private final HashMap<String, Integer> mContentHeaderCode = new HashMap<>();
    /**
     * Root of the inflated view hierarchy. addHeaderView adds the search header or the details
     * header into it.
     */
    private FrameLayout frameLayout;

    /**
     * Page type first taken from the arguments and then replaced from the page info in
     * setInitialData. It selects the row presenter, the header layout and how createListRows
     * builds rows.
     */
    private PageType pageType;
    private TabsInfo mTabsInfo;
    private List<Banner> mBannerList;
    /**
     * Button cards that requestMenus turns into extra Menu entries appended to the SDK menu list
     * whenever this list is non-empty.
     */
    private List<Card> buttonPosterList;
    private List<PageData> mPageDataList;
    private List<Tabs> mTabsList;
    /**
     * Header view above the rows on home-style and details pages. updateTopHeaderVisibility and
     * hideTopHeader switch it between shown and gone.
     */
    private ViewGroup top_view;
    private ContentPage mContentPage;
    private OttSDK mOttSDK;
    private String code;
    /**
     * Makes the body of requestMenus, including its loadHomeRows count, run once per load.
     * reloadData resets it.
     */
    private boolean isMenuRowAdded = false;

    /**
     * Navigation trail used for analytics and navigation. Each click reassigns it from targetPage
     * or from the arguments before the section name is appended.
     */
    public String comingFrom = "";

    Boolean isToolTipPartner = false;

    /**
     * Becomes true after requestSection removes an empty "user_favourites" row. From then on, a
     * refreshed section returning exactly one card is skipped instead of replacing its row.
     */
    public boolean WATCHLIST_SECTION_REMOVED = false;

    /**
     * Moves focus into the grid only when this fragment is visible, the grid exists, the rows
     * container is shown, the host is MainActivity and its slider is hidden. If a saved row index
     * falls within the adapter, that row and item are selected without smooth scrolling. Example:
     * saved row 3, item 5 with 8 rows shown selects row 3, item 5 and resets the row index to -1.
     * With only 2 rows shown nothing is selected and the saved index is kept for a later try.
     */
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (fragmentVisibility && mRowsFragment != null && mRowsFragment.getVerticalGridView() != null && section_rows_fragment.getVisibility() == View.VISIBLE && mActivity instanceof MainActivity && !((MainActivity) mActivity).isSliderVisible()) {
                mRowsFragment.getVerticalGridView().requestFocus();
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).sliderHasFocus = false;
                }
                OttCLog.d(TAG, "lastSelectedRowIndex= " + lastSelectedRowIndex + " lastSelectedRowItemIndex= " + lastSelectedRowItemIndex);
                OttCLog.d(TAG, "mRowsAdapter.size()= " + mRowsAdapter.size());
                OttCLog.d(TAG, "listRows.size()= " + listRows.size());
                if (lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                    // The select task is run on the row's view holder once the row at
                    // lastSelectedRowIndex is selected, so the item inside the row is focused as
                    // well.
                    ListRowPresenter.SelectItemViewHolderTask task = new ListRowPresenter.SelectItemViewHolderTask(lastSelectedRowItemIndex);
                    task.setSmoothScroll(false);
                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex, false, task);

                    OttCLog.d(TAG, "selected lastSelectedRowItemIndex = " + lastSelectedRowItemIndex);
                    //reset all values as they have been used
                    lastSelectedRowIndex = -1;
                }
            }
        }
    };
    /**
     * True once this load has put the voice search row into listRows. That row takes no HEADER_ID,
     * and the click listener relies on this flag to shift row ids when it looks up listRows.
     */
    boolean onlyOneTimeVoiceSearchAdd = false;
    /**
     * Runs on every focus change inside the grid. It updates header visibility, records the
     * selected item's position within its row, tracks whether a non-first row is focused, and
     * starts a load-more batch when the selection nears the last rows.
     */
    private final OnItemViewSelectedListener mOnItemViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (fragmentVisibility && mActivity != null) {
                updateTopHeaderVisibility();
                if (row instanceof ListRow) {
                    ListRow listRow = ((ListRow) row);
                    if (listRow.getAdapter() instanceof ArrayObjectAdapter) {
                        ArrayObjectAdapter adapter = ((ArrayObjectAdapter) listRow.getAdapter());
                        // indexOf gives the item's position within its row's adapter, or -1 when
                        // the item is not in it. The -1 case sends focus back to the previously
                        // selected slider item while the slider is visible.
                        selectedRowItemIndex = adapter.indexOf(item);

                        if (selectedRowItemIndex == -1) {
                            if (mActivity instanceof MainActivity) {
                                if (((MainActivity) mActivity).isSliderVisible()) {
                                    ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(false);
                                }
                            }
                        }
                    }

                }

                // On these page names, isCardSelectedState becomes true for any row whose id is
                // above 0, meaning any row other than the first one created.
                if (targetPage.equalsIgnoreCase("home") || targetPage.equalsIgnoreCase("kids") || targetPage.equalsIgnoreCase("movies") || targetPage.equalsIgnoreCase("sports") || targetPage.equalsIgnoreCase("devotional") || targetPage.equalsIgnoreCase("shows") || targetPage.equalsIgnoreCase("infotainment") || targetPage.equalsIgnoreCase("live-tv")) {
                    if (row.getId() > 0) {
                        isCardSelectedState = true;
                    } else {
                        isCardSelectedState = false;
                    }
                }

                // Starts the next batch when the selected row id is within the last few rows.
                // Example: with 10 rows shown, 10 - 4 = 6, so ids 7, 8 and 9 trigger it. The gate
                // is cleared first so further selections cannot start another batch until this one
                // answers.
                if (processSectionData && loadMore && row.getId() > (mRowsAdapter.size() - 4)) {
                    processSectionData = false;
                    processLoadMoreSections();
                }
            }
        }
    };

    private boolean isItemClicked = false;
    private boolean isCardSelectedState = false;
    /**
     * Handles a click on a card or on a "view all" item. It resolves the row's header, works out
     * the analytics screen name and the navigation trail, then either opens the view-all or
     * watchlist screen or, at most once per second, navigates to the item and fills the analytics
     * fields from the card.
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            String screenName = "";
            int selectedRowId = (int) row.getId();
            if (selectedRowId == 211) {//voice search for click not allowed
                return;
            }
            // When the voice search row has been added it sits in listRows without taking a row
            // id. Row ids from its position on are therefore shifted by one against listRows
            // indices: row id 1 maps to index 2.
            HeaderItemWithControls headerItem = listRows.get(onlyOneTimeVoiceSearchAdd && selectedRowId >= (hasBannerRow ? 1 : 0) ? selectedRowId + 1 : selectedRowId).getHeaderItem();
            String sectionCode = headerItem.getCode();
            String sectionName = headerItem.getName();
            // Section position is one-based: a header id of 0 is reported as "1".
            String sectionPosition = Long.toString(headerItem.getId() + 1);

            if (targetPage != null) {
                // Maps the page name to an analytics screen name. For most pages comingFrom
                // becomes that same name; for "home" and unknown pages it comes from the
                // COMING_FROM argument, so the arguments must be present here.
                switch (targetPage) {
                    case "home":
                        screenName = "Home_Menu";
                        comingFrom = getArguments().getString(Constants.COMING_FROM);
                        break;
                    case "live-tv":
                        screenName = "Live_TV";
                        comingFrom = screenName;
                        break;
                    case "sports":
                        screenName = "Sports_Menu";
                        comingFrom = screenName;
                        break;
                    case "kids":
                        screenName = "Kids_Menu";
                        comingFrom = screenName;
                        break;
                    case "movies":
                        screenName = "Movies_Menu";
                        comingFrom = screenName;
                        break;
                    case "shows":
                        screenName = "Shows_Menu";
                        comingFrom = screenName;
                        break;
                    case "infotainment":
                        screenName = "Infotainment_Menu";
                        comingFrom = screenName;
                        break;
                    case "devotional":
                        screenName = "Devotional_Menu";
                        comingFrom = screenName;
                        break;
                    case "favorites":
                        screenName = "Favourites_Menu";
                        comingFrom = screenName;
                        break;
                    case "my-actions":
                        screenName = "FS_myaction_menu";
                        comingFrom = screenName;
                        break;
                    case "ondemand":
                        screenName = "FS_ondemand_menu";
                        comingFrom = screenName;
                        break;
                    default:
                        screenName = "Home_Menu";
                        comingFrom = getArguments().getString(Constants.COMING_FROM);
                        break;
                }
            } else {
                screenName = "Home_Menu";

            }
            // Event data passed to item navigation. Channel_Name is added only when it has more
            // than one character.
            HashMap<String, String> data = new HashMap<>();
            data.put("Section_Name", sectionName);
            data.put("Section_Code", sectionCode);
            data.put("Section_Position", sectionPosition);
            if (channelName != null && channelName.length() > 1)
                data.put("Channel_Name", channelName);
            // One-based content position. It comes from selectedRowItemIndex, which the selection
            // listener set for the focused item.
            data.put("Content_Position", String.valueOf(selectedRowItemIndex + 1));
            // Static positions shared with other code; generateCatchUp below reports
            // CHANNEL_POSITION + 1.
            Constants.CHANNEL_POSITION = (int) headerItem.getId();
            Constants.PROGRAM_POSITION = selectedRowItemIndex;

            // For cards and "view all" strings, the section name is appended to the trail with
            // ">". Example: comingFrom "Home_Menu" and section "Trending" give
            // "Home_Menu>Trending"; an empty or null comingFrom gives just "Trending".
            String navComingFrom = comingFrom;
            if (item instanceof Card || item instanceof String) {
                if (comingFrom != null && !comingFrom.isEmpty()) {
                    navComingFrom = comingFrom + ">" + sectionName;
                } else {
                    navComingFrom = sectionName;
                }
            }
            // A non-blank EVENT_NAME argument overrides the screen name chosen above.
            if (getArguments().getString("EVENT_NAME") != null && getArguments().getString("EVENT_NAME").trim().length() > 0) {
                screenName = getArguments().getString("EVENT_NAME");
            }

            // "View all" items route "user_favourites" to the watchlist menu entry and move
            // MainActivity's menu position; every other section opens its view-all screen. Both
            // paths then send view-all analytics tagged with the code of MainActivity's currently
            // selected menu.
            if (item instanceof String && ((String) item).equalsIgnoreCase(Constants.VIEW_ALL) && listRows.size() > 0 && selectedRowId < listRows.size()) {
                if (listRows.size() > 0) {
                    if (sectionCode.equalsIgnoreCase("user_favourites")) {
                        NavigationUtils.performMenuNavigation(mActivity, "list", ((MainActivity) mActivity).getWatchlistPosition(), ScreenType.WATCHLIST, navComingFrom + ">View_All", "Watchlist_Menu", navComingFrom, "");
                        ((MainActivity) mActivity).changeMenuPosition();
                        screenName = "Watchlist_Menu";
                    } else
                        NavigationUtils.performViewAllNavigation(mActivity, headerItem, null, sourceScreenBuilder.toString(), navComingFrom, screenName);
                    AnalyticsUtils.getInstance().trackViewAllNavigation(sectionName, headerItem.getDataSubType(), navComingFrom, screenName);
                    String menuCode = "";
                    if (mActivity instanceof MainActivity) {
                        menuCode = ((MainActivity) mActivity).menuList.get(((MainActivity) mActivity).selectedMenuPosition).getCode();

                    }
                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_RAIL_VIEW_ALL, AnalyticsManager.getInstance().generateRailViewAllClicked(mActivity, menuCode, sectionName));
                }
            } else if (!isItemClicked) {
                isItemClicked = true;

                // The extra true flag is passed to item navigation only for the "user_favourites"
                // section.
                if (sectionCode.equalsIgnoreCase("user_favourites")) {
                    NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.SECTION_SCREEN, true, navComingFrom, screenName, data, true);
                } else {
                    NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.SECTION_SCREEN, false, navComingFrom, screenName, data, true);
                }
                if (item != null) {
                    // For cards, each page attribute falls back to "-1" when missing. When page
                    // attributes are absent, every field is set to "-1". When the card has no
                    // target, none of these setters are called.
                    if (item instanceof Card) {
                        Card rowCard = (Card) item;
                        String mediaType = "", tvShowName = "", episodeSequenceNo = "", seasonSequenceNo = "",
                                payType = "", partnerName = "", assetTitle = "", genre = "";
                        AnalyticsManager.getInstance().setContentTitle(rowCard.getDisplay().getTitle() != null && rowCard.getDisplay().getTitle().trim().length() > 0 ? rowCard.getDisplay().getTitle() : "");
                        AnalyticsManager.getInstance().setSectionName(rowCard.getDisplay().getTitle() != null && rowCard.getDisplay().getTitle().trim().length() > 0 ? rowCard.getDisplay().getTitle() : "");
                        AnalyticsManager.getInstance().setCarouselTitle(sectionName);

                        if (rowCard.getTarget() != null) {
                            if (rowCard.getTarget().getPageAttributes() != null) {
                                mediaType = (rowCard.getTarget().getPageAttributes().getMediaContentType() != null) ? rowCard.getTarget().getPageAttributes().getMediaContentType() : "-1";
                                tvShowName = (rowCard.getTarget().getPageAttributes().getTvShowName() != null) ? rowCard.getTarget().getPageAttributes().getTvShowName() : "-1";
                                payType = (rowCard.getTarget().getPageAttributes().getPayType() != null) ? rowCard.getTarget().getPageAttributes().getPayType() : "-1";
                                partnerName = (rowCard.getTarget().getPageAttributes().getNetworkName() != null) ? rowCard.getTarget().getPageAttributes().getNetworkName() : "-1";
                                episodeSequenceNo = (rowCard.getTarget().getPageAttributes().getEpisodeSeqNo() != null) ? rowCard.getTarget().getPageAttributes().getEpisodeSeqNo() : "-1";
                                seasonSequenceNo = (rowCard.getTarget().getPageAttributes().getSeasonSeqNo() != null) ? rowCard.getTarget().getPageAttributes().getSeasonSeqNo() : "-1";
                                genre = (rowCard.getTarget().getPageAttributes().getGenre() != null) ? rowCard.getTarget().getPageAttributes().getGenre() : "-1";
                                AnalyticsManager.getInstance().setMediaType(mediaType);
                                AnalyticsManager.getInstance().setSeriesName(tvShowName);
                                AnalyticsManager.getInstance().setPayType(payType);
                                AnalyticsManager.getInstance().setPartnerName(partnerName);
                                AnalyticsManager.getInstance().setEpisodeSequenceNo(episodeSequenceNo);
                                AnalyticsManager.getInstance().setSeasonSequenceNo(seasonSequenceNo);
                                AnalyticsManager.getInstance().setGenre(genre);
                            } else {
                                mediaType = "-1";
                                tvShowName = "-1";
                                payType = "-1";
                                partnerName = "-1";
                                episodeSequenceNo = "-1";
                                seasonSequenceNo = "-1";
                                genre = "-1";
                                AnalyticsManager.getInstance().setMediaType(mediaType);
                                AnalyticsManager.getInstance().setSeriesName(tvShowName);
                                AnalyticsManager.getInstance().setPayType(payType);
                                AnalyticsManager.getInstance().setPartnerName(partnerName);
                                AnalyticsManager.getInstance().setEpisodeSequenceNo(episodeSequenceNo);
                                AnalyticsManager.getInstance().setSeasonSequenceNo(seasonSequenceNo);
                                AnalyticsManager.getInstance().setGenre(genre);
                            }

                        }
                        // The asset title falls back to "-1" when the card has no display or no
                        // title.
                        assetTitle = ((rowCard != null) && (rowCard.getDisplay() != null) && (rowCard.getDisplay().getTitle() != null)) ? rowCard.getDisplay().getTitle() : "-1";
                        AnalyticsManager.getInstance().setAssetTitle(assetTitle);

                        String menuCode = "";
                        if (mActivity instanceof MainActivity) {
                            menuCode = ((MainActivity) mActivity).menuList.get(((MainActivity) mActivity).selectedMenuPosition).getCode();
                        }
                    }
                }

                // Re-enables clicks 1000 ms after the first one was handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isItemClicked = false;
                    }
                }, 1000);
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public SectionFragment() {
    }

    /**
     * Caches the host activity and reads the arguments here, so targetPage, pageType and the other
     * argument fields are set before onCreateView builds the views. getBundleData assumes the
     * arguments bundle exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FirebaseCrashlytics.getInstance().log("SectionFragment > onAttach");
        OttCLog.e(TAG, "#onAttach");
        mActivity = getActivity();

        mBundle = getArguments();
        getBundleData();
    }

    /**
     * The framework also invokes this older overload while attaching. The activity is kept as the
     * fragment-to-fragment callback only when it is MainActivity, which matches the guard in
     * setSectionMetaDataCode.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            this.fragmentToFragmentInterface = (FragmentToFragmentInterface) activity;
        }
    }

    /**
     * Restores the item request count into the shared Constants field and the saved focus
     * position, so the first requestFocusRunnable after recreation returns to the same row and
     * item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OttCLog.e(TAG, "onCreate");
        if (savedInstanceState != null) {
            int REQUEST_COUNT = savedInstanceState.getInt("ITEM_REQUEST_COUNT");
            lastSelectedRowIndex = savedInstanceState.getInt("lastSelectedRowIndex");
            lastSelectedRowItemIndex = savedInstanceState.getInt("lastSelectedRowItemIndex");
            Constants.ITEM_REQUEST_COUNT = REQUEST_COUNT;
            OttCLog.e("onCreate", REQUEST_COUNT + "");
            OttCLog.e(TAG, "lastSelectedRowItemIndex= " + lastSelectedRowItemIndex + " lastSelectedRowIndex = " + lastSelectedRowIndex);
            FirebaseCrashlytics.getInstance().log("SectionFragment onViewStateRestored > ITEM_REQUEST_COUNT_RESTORED: " + REQUEST_COUNT + "  lastSelectedRowIndex : " + lastSelectedRowIndex + " lastSelectedRowItemIndex : " + lastSelectedRowItemIndex);
        }
    }

    /**
     * Inflates the layout and builds the child rows fragment and headers through initFragment.
     * When hosted by MainActivity, it also registers this fragment as the tooltip listener and
     * lets the activity check its coach screen conditions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        OttCLog.e(TAG, "#onCreateView");
        // Inflate an instance of layout to custom view group.
        View view = inflater.inflate(R.layout.fl_fragment_section, container, false);
        FirebaseCrashlytics.getInstance().log("SectionFragment > onCreateView");
        mPreferenceUtils = PreferenceUtils.instance(mActivity);
        initFragment(view);
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setTooltipClickListener(SectionFragment.this);
            ((MainActivity) mActivity).checkCoachScreenConditions();
        }

        speechText = view.findViewById(R.id.speechText);
        return view;
    }

    /**
     * Requests data after a 100 ms delay. If this fragment occupies the main browse container,
     * reload is no longer pending and the "reload called" flag is set, the flag is consumed and no
     * request is made: onResume sets that pair after its own home reload, which prevents a second
     * request. In every other case makeAPIRequest runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OttCLog.e(TAG, "#onActivityCreated");
        FirebaseCrashlytics.getInstance().log("SectionFragment > onActivityCreated");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment f = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                PreferenceUtils instance = PreferenceUtils.instance(mActivity);
                if (section_rows_fragment != null && f != null && f instanceof SectionFragment && !instance.getBooleanPreference("fl_pref_key_reload_data") && instance.getBooleanPreference("fl_pref_key_reload_data_called")) {
                    instance.setBooleanPreference("fl_pref_key_reload_data_called", false);
                } else {
                    makeAPIRequest();
                }
            }
        }, 100);
    }

    /**
     * Reapplies the grid alignment each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        OttCLog.e(TAG, "#onStart");
        adjustTopPadding();
    }

    /**
     * Adds a single voice search row for the home page, at most once per load. It holds one Banner
     * built from string resources and uses the fixed header id 211 without consuming HEADER_ID.
     * loadRows places it directly after the banner row.
     */
    private void addVoiceSearchDataIntoList() {
        if (!onlyOneTimeVoiceSearchAdd && targetPage.equalsIgnoreCase("home")) {
            onlyOneTimeVoiceSearchAdd = true;
            Banner voiceSearchBanner = new Banner();
            voiceSearchBanner.setTitle(getResources().getString(R.string.fl_voice_search_title));
            voiceSearchBanner.setSubtitle(getResources().getString(R.string.fl_voice_search_desc1));
            List<Object> dataList = new ArrayList<>();
            dataList.add(voiceSearchBanner);
            HeaderItemWithControls voiceSearchHeaderItem = new HeaderItemWithControls(211, PosterType.VOICE_SEARCH.getValue(), "222",
                    PosterType.VOICE_SEARCH.getValue(), null, PosterType.VOICE_SEARCH.getValue(),
                    PosterType.VOICE_SEARCH.getValue());
            ListRowWithControls listRowCard = new ListRowWithControls(voiceSearchHeaderItem, dataList);
            listRows.add(listRowCard);
        }
    }

    /**
     * Only acts while this fragment is MainActivity's top fragment. When it also occupies the main
     * browse container, it restores focus, shows the rows unless the error layout is up, and
     * reloads if the reload preference is set. On home the preference is then cleared and the
     * "reload called" flag set for onActivityCreated. Filters and refresh sections are checked
     * afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        OttCLog.e(TAG, "#onResume" + "#Outside");
        if (mActivity != null && mActivity instanceof MainActivity) {
            if (((MainActivity) mActivity).isThisTopFragment(this)) {
                FirebaseCrashlytics.getInstance().log("SectionFragment > onResume");

                Fragment f = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                if (section_rows_fragment != null && f != null && f instanceof SectionFragment) {
                    requestFocusItems();
                    if (!isErrorLayoutVisible())
                        hideShowFragment(true);

                    PreferenceUtils instance = PreferenceUtils.instance(mActivity);
                    if (instance.getBooleanPreference("fl_pref_key_reload_data")) {
                        OttCLog.e(TAG, "#onResume" + "#Reload");
                        reloadData();
                        if (targetPage.equalsIgnoreCase("home")) {
                            instance.setBooleanPreference("fl_pref_key_reload_data", false);
                            instance.setBooleanPreference("fl_pref_key_reload_data_called", true);
                        }
                    }
                    adjustTopPadding();
                }
                checkFilterTime();
            }
        }
    }

    /**
     * Reloads the whole page when NavigationUtils reports that the filters require it; otherwise
     * it only re-requests the sections listed in mContentHeaderCode. Any exception is swallowed.
     */
    private void checkFilterTime() {
        try {
            if (mActivity != null) {
                if (mActivity instanceof MainActivity) {
                    if (((MainActivity) mActivity).isThisTopFragment(this)) {
                        if (NavigationUtils.isReloadRequired_Filter(mActivity, true)) {
                            reloadData();
                        } else {
                            refreshSectionData();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when rows are shown, a load time exists and no reload is already pending. Once the
     * data is at least INTERVAL old, the focus position is stored for requestFocusRunnable, and on
     * the home page the data is reloaded. Example: loaded at time t and checked at t + 900000 ms,
     * so the home page reloads.
     */
    private void refreshRows() {
        if (mRowsFragment != null && mRowsAdapter != null && mRowsAdapter.size() > 0 && dataLoadTime > 0 && !PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_reload_data")) {
            OttCLog.e(TAG, "#refreshRows targetPage " + targetPage);
            OttCLog.e(TAG, "#refreshRows dataLoadTime " + (System.currentTimeMillis() - dataLoadTime));
            if ((System.currentTimeMillis() - dataLoadTime) >= INTERVAL) {
                storeFocusPositions();
                if (targetPage.equalsIgnoreCase("home")) {
                    OttCLog.e(TAG, "#refreshRows " + (System.currentTimeMillis() - dataLoadTime));
                    reloadData();
                    TOTAL_HOME_API_CALLS = 3;
                }
            }
        }
    }

    /**
     * Removes the pending focus runnable before the view is destroyed so it cannot touch the
     * released grid.
     */
    @Override
    public void onDestroyView() {
        OttCLog.e(TAG, "#onDestroyView");
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroyView();
        FirebaseCrashlytics.getInstance().log("SectionFragment > onDestroyView");
    }

    @Override
    public void onDestroy() {
        OttCLog.e(TAG, "#onDestroy");
        super.onDestroy();
        FirebaseCrashlytics.getInstance().log("SectionFragment > onDestroy");
    }

    /**
     * Reloads the page when one of these three request codes returns RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 110 || requestCode == 111 || requestCode == 115) && resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    /**
     * adjust top and align offsets
     */
    private void adjustTopPadding() {
        // Sets how the grid aligns rows to the window, using fixed pixel offsets from dimensions
        // and high-edge alignment. The first branch catches most page names, so the second applies
        // in effect to "tvshows", paths containing "partners/", and "favorites"; the third is for
        // details pages. Each applied branch also sets TOTAL_HOME_API_CALLS.
        if (mActivity != null && !mActivity.isFinishing()) {
            OttCLog.d(TAG, "#adjustTopPadding > reached " + targetPage);
            Resources resources = getResources();
            VerticalGridView verticalGridView = mRowsFragment.getVerticalGridView();
            int top;

            if (targetPage.contains("partner/") || targetPage.equalsIgnoreCase("home") || targetPage.equalsIgnoreCase("movies") || targetPage.equalsIgnoreCase("kids") || targetPage.equalsIgnoreCase("sports") || targetPage.equalsIgnoreCase("devotional") || targetPage.equalsIgnoreCase("infotainment")
                    || targetPage.equalsIgnoreCase("live-tv") || targetPage.equalsIgnoreCase("shows") || targetPage.equalsIgnoreCase("ondemand") || targetPage.equalsIgnoreCase("my-actions") || targetPage.equalsIgnoreCase("catchuptv") || targetPage.contains("watcho-exclusives")) {
                OttCLog.d(TAG, "#adjustTopPadding 1");
                // Within the first group, only these paths change the grid. Pages with banners use
                // the home alignment dimension and the others use the 120 margin. The remaining
                // first-group pages, such as "home", keep their alignment and only reset the call
                // total.
                if (targetPage.contains("partner/") || targetPage.contains("watcho-exclusives") || targetPage.contains("demand") || targetPage.equalsIgnoreCase("catchuptv") || targetPage.equalsIgnoreCase("my-actions")) {
                    if (mBannerList != null && !mBannerList.isEmpty()) {
                        OttCLog.d(TAG, "#adjustTopPadding 2");
                        OttCLog.d(TAG, "banners empty");
                        top = resources.getDimensionPixelSize(R.dimen.fl_home_section_rows_fragment_align_top);
                        verticalGridView.setItemAlignmentOffset(0);
                        verticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
                        verticalGridView.setWindowAlignmentOffset(top);
                        verticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
                        verticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_HIGH_EDGE);
                        verticalGridView.setFocusable(false);
                        verticalGridView.setFocusableInTouchMode(false);
                    } else {
                        OttCLog.d(TAG, "#adjustTopPadding 3");
                        OttCLog.d(TAG, "banners not empty");
                        top = resources.getDimensionPixelSize(R.dimen.fl_margin_default_120);
                        verticalGridView.setItemAlignmentOffset(0);
                        verticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
                        verticalGridView.setWindowAlignmentOffset(top);
                        verticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
                        verticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_HIGH_EDGE);
                        verticalGridView.setFocusable(false);
                        verticalGridView.setFocusableInTouchMode(false);
                    }
                }
                TOTAL_HOME_API_CALLS = 3;
            } else if (targetPage.equalsIgnoreCase("ondemand") || targetPage.equalsIgnoreCase("my-actions") || targetPage.equalsIgnoreCase("kids") || targetPage.equalsIgnoreCase("shows") || targetPage.equalsIgnoreCase("devotional") || targetPage.equalsIgnoreCase("infotainment")
                    || targetPage.equalsIgnoreCase("sports") || targetPage.equalsIgnoreCase("tvshows") || targetPage.contains("partners/") || targetPage.contains("partner/") || targetPage.equalsIgnoreCase("movies")
                    || targetPage.equalsIgnoreCase("live-tv") || targetPage.contains("favorites")) {
                // Pages in this group use the 140 margin offset and need a single loadHomeRows
                // call.
                top = resources.getDimensionPixelSize(R.dimen.fl_margin_default_140);
                OttCLog.d(TAG, "#adjustTopPadding 4");
                TOTAL_HOME_API_CALLS = 1;
                verticalGridView.setItemAlignmentOffset(0);
                verticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
                verticalGridView.setWindowAlignmentOffset(top);
                verticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
                verticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_HIGH_EDGE);
                verticalGridView.setFocusable(false);
                verticalGridView.setFocusableInTouchMode(false);
            } else if (pageType != null && pageType.equals(PageType.Details)) {
                //details page
                top = resources.getDimensionPixelSize(R.dimen.fl_detail_section_rows_fragment_align_top);
                // Details pages use their own top offset so rows start below the details header.
                OttCLog.d(TAG, "#adjustTopPadding 5");
                TOTAL_HOME_API_CALLS = 1;
                verticalGridView.setItemAlignmentOffset(0);
                verticalGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
                verticalGridView.setWindowAlignmentOffset(top);
                verticalGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
                verticalGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_HIGH_EDGE);
                verticalGridView.setFocusable(false);
                verticalGridView.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Selects the row directly below the banner when a banner row exists, and row 0 otherwise.
     * Nothing happens unless a menu row has been recorded.
     */
    public void requestFocusMenuRow() {
        if (hasMenuRow) {
            if (mBannerList != null && hasBannerRow) {
                mRowsFragment.setSelectedPosition(1, false);
            } else {
                mRowsFragment.setSelectedPosition(0, false);
            }
        }
    }

    /**
     * When the error layout is showing, its retry button takes focus. Otherwise the focus runnable
     * is re-posted, replacing any pending one.
     */
    @Override
    public void requestFocusItems() {
        OttCLog.e(TAG, "requestFocusItems");
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        } else {
            // Removing the runnable before posting it keeps only the newest focus request.
            requestHandler.removeCallbacks(requestFocusRunnable);
            requestHandler.post(requestFocusRunnable);
        }
    }

    /**
     * Lets callers cancel a pending focus restore, for example when another view should keep
     * focus.
     */
    public void removeFocusCallbacks() {
        OttCLog.e(TAG, "removeFocusCallbacks");
        requestHandler.removeCallbacks(requestFocusRunnable);
    }

    /**
     * clears all data and builds the screen UI again.
     */
    public void reloadData() {
        // Every flag, counter and list is reset before makeAPIRequest because loadRows appends
        // from mRowsAdapter.size(); stale rows would shift every index. Setting mPageDataList to
        // null makes makeAPIRequest fetch the page again instead of rebuilding rows from the old
        // data.
        onlyOneTimeVoiceSearchAdd = false;
        // If an empty-page screen is showing, it is hidden and the rows container restored before
        // loading starts.
        if (Constants.IS_SECTION_EMPTY) {
            hideEmptyBasicSreen();
            hideShowFragment(true);
        }
        showProgress(true);
        isMenuRowAdded = false;
        hasBannerRow = false;
        hasMenuRow = false;
        processSectionData = false;
        loadMoreSections.clear();
        if (mBannerList != null) mBannerList.clear();
        HEADER_ID = 0;
        listRows.clear();
        loadMore = false;
        COUNTER_HOME_API_CALL = 0;
        mRowsAdapter.clear();
        mPageDataList = null;
        makeAPIRequest();
        // The load time is stamped again here, restarting the interval that refreshRows measures.
        dataLoadTime = System.currentTimeMillis();
        Constants.IS_SECTION_EMPTY = false;
    }

    /**
     * get data from mBundle
     */
    private void getBundleData() {
        // Reads the page options from the arguments. The recording-section preference becomes true
        // only for the "my_recordings" path.
        if (mBundle.containsKey(Constants.TARGET_PATH)) {
            targetPage = mBundle.getString(Constants.TARGET_PATH);
            PreferenceUtils instance = PreferenceUtils.instance(mActivity);
            instance.setBooleanPreference("fl_pref_key_my_record_section", targetPage != null && targetPage.equalsIgnoreCase("my_recordings"));
        }
        if (mBundle.containsKey(Constants.PAGE_TYPE)) {
            // The serialized page type is turned into a PageType through its string form.
            pageType = PageType.getType(mBundle.getSerializable(Constants.PAGE_TYPE).toString());
        }
        if (mBundle.containsKey(Constants.ITEM_CODE)) {
            code = mBundle.getString(Constants.ITEM_CODE);
        }
        if (mBundle.containsKey(Constants.MY_RECORDING_ERROR_SHOW)) {
            isRecordingErrorMessageShow = mBundle.getBoolean(Constants.MY_RECORDING_ERROR_SHOW, false);
        }

        // targetName becomes the display text of the SDK menu whose target path matches
        // targetPage, ignoring case; if several match, the last one wins.
        if (OttSDK.getInstance() != null) {
            for (int p = 0; p < OttSDK.getInstance().getApplicationManager().getMenuList().size(); p++) {
                if (targetPage.equalsIgnoreCase(OttSDK.getInstance().getApplicationManager().getMenuList().get(p).getTargetPath())) {
                    targetName = OttSDK.getInstance().getApplicationManager().getMenuList().get(p).getDisplayText();
                }
            }
        }

        // Optional values: each keeps its default when its key is absent.
        if (mBundle.containsKey("ott_page_network_id"))
            ott_page_network_id = mBundle.getInt("ott_page_network_id");
        if (mBundle.containsKey(Constants.COMING_FROM)) {
            comingFrom = mBundle.getString(Constants.COMING_FROM);
        }
        if (mBundle.containsKey("Channel_Name")) {
            channelName = mBundle.getString("Channel_Name");
        }
    }

    /**
     * Prepares the header data from the content pane of the page.
     */
    private void setExtraData() {
        // For details pages, the first pane of type "content" gets the details header, and the
        // method returns after adding it. Partner paths build the partner header from the content
        // pane and the path. Other pages scan the content pane and then reapply the alignment.
        if (pageType.equals(PageType.Details)) {
            for (int index = 0; index < mPageDataList.size(); index++) {
                if (mPageDataList.get(index).getPaneType().equalsIgnoreCase("content")) {
                    showTopView = true;
                    adjustTopPadding();
                    addHeaderView(getView(), index);
                    return;
                }
            }


        } else if (targetPage.contains("partners/") || targetPage.contains("partner/")) {
            // The title and icon come from the first "content" pane. Each image element overwrites
            // the icon, and a "title" text element ends the scan of only its own data row, so a
            // later row can still replace the title.
            String contentTitle = "", contentIcon = "";
            Content content = null;
            for (int index = 0; index < mPageDataList.size(); index++) {
                if (mPageDataList.get(index).getPaneType().equalsIgnoreCase("content")) {
                    content = mPageDataList.get(index).getContent();
                    break;
                }
            }


            if (content != null) {

                List<Content.DataRow> dataRowList = content.getDataRows();

                for (int dataRowIndex = 0, dataRowSize = dataRowList.size(); dataRowIndex < dataRowSize; dataRowIndex++) {

                    Content.DataRow dataRow = dataRowList.get(dataRowIndex);

                    for (int elementIndex = 0, elementSize = dataRow.getElements().size(); elementIndex < elementSize; elementIndex++) {

                        Content.Elements element = dataRow.getElements().get(elementIndex);

                        String elementType = element.getElementType();
                        if (elementType.equalsIgnoreCase("image")) {
                            Drawable empty = getResources().getDrawable(R.drawable.fl_ic_empty_icon_bottom_rendering);
                            String imageUrl = element.getData();
                            // Empty image paths are skipped. Non-empty ones are turned into
                            // absolute URLs by the SDK media manager.
                            if (!imageUrl.isEmpty()) {
                                imageUrl = APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(imageUrl);
                                contentIcon = imageUrl;


                            }
                        } else if (elementType.equalsIgnoreCase("text")) {
                            if (element.getElementSubtype().equalsIgnoreCase("title")) {
                                contentTitle = element.getData();
                                break;
                            }
                        }

                    }

                }
            }

            String partnerName = "";
            String partnerIcon = "";
            // The partner code is the second path segment. Example: "partner/abc" gives "abc",
            // which is looked up as a network id, whose icon path becomes an absolute URL.
            String[] parts = targetPage.split("/");
            if (parts != null && parts.length > 1) {
                partnerName = parts[1];
                int networkId = NavigationUtils.getNetworkIdByCode(mActivity, partnerName);
                partnerIcon = NavigationUtils.getNetworkIconUrlFromId(mActivity, networkId);
                partnerIcon = APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(partnerIcon);
            }
            // Alignment is reapplied before the partner header is filled, now that the banner list
            // for this page is known.
            adjustTopPadding();
            setPartnersHeaderData(contentTitle, contentIcon, partnerIcon);

        } else {

            // Other pages scan the content pane in the same way as the partner branch before
            // reapplying the alignment.
            Content content = null;
            for (int index = 0; index < mPageDataList.size(); index++) {
                if (mPageDataList.get(index).getPaneType().equalsIgnoreCase("content")) {
                    content = mPageDataList.get(index).getContent();
                    break;
                }
            }

            if (content != null) {

                List<Content.DataRow> dataRowList = content.getDataRows();

                for (int dataRowIndex = 0, dataRowSize = dataRowList.size(); dataRowIndex < dataRowSize; dataRowIndex++) {

                    Content.DataRow dataRow = dataRowList.get(dataRowIndex);

                    for (int elementIndex = 0, elementSize = dataRow.getElements().size(); elementIndex < elementSize; elementIndex++) {

                        Content.Elements element = dataRow.getElements().get(elementIndex);

                        String elementType = element.getElementType();
                        if (elementType.equalsIgnoreCase("image")) {
                            Drawable empty = getResources().getDrawable(R.drawable.fl_ic_empty_icon_bottom_rendering);
                            String imageUrl = element.getData();
                            if (!imageUrl.isEmpty()) {
                                imageUrl = APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(imageUrl);

                            }
                        } else if (elementType.equalsIgnoreCase("text")) {
                            if (element.getElementSubtype().equalsIgnoreCase("title")) {
                                String name = element.getData();
                                break;
                            }
                        }

                    }

                }

            }


            // network id and icon are derived from the target path
            String[] parts = targetPage.split("-");
            if (parts != null && parts.length > 1) {
                String networkName = parts[0];
                String capitalizedStr = networkName.substring(0, 1).toUpperCase() + networkName.substring(1);
                int networkId = NavigationUtils.getNetworkIdByCode(mActivity, capitalizedStr);
                String partnerIcon = NavigationUtils.getNetworkIconUrlFromId(mActivity, networkId);
                partnerIcon = APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(partnerIcon);
            }

            adjustTopPadding();

        }
    }

    /**
     * initiate fragment specific views
     */
    private void initFragment(View view) {

        // Order matters here. The header views are set up and the top header hidden before the
        // rows fragment exists, and the adapter must be attached before any row is added.
        initBasicViews(view);
        initHeaderViews(view);
        hideTopHeader();

        // The root view is used as the container for the header views added later.
        frameLayout = (FrameLayout) view.getRootView();
        section_rows_fragment = view.findViewById(R.id.section_rows_fragment);
        search_result_menu_layout = view.findViewById(R.id.fl_search_result_menu_layout);
        FragmentManager fm = getChildFragmentManager();
        // After recreation, the child FragmentManager already holds the rows fragment, so it is
        // reused instead of stacking a second one on top.
        final Fragment rowFragment = fm.findFragmentById(R.id.section_rows_fragment);
        if (rowFragment == null) {
            mRowsFragment = new RowsSupportFragment();
            fm.beginTransaction().replace(R.id.section_rows_fragment, mRowsFragment).commit();
        } else {
            mRowsFragment = (RowsSupportFragment) rowFragment;
        }
        // Both listeners and expanded rows are set on the rows fragment, whether it was just
        // created or reused.
        mRowsFragment.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);
        // Details pages use ContentListRowPresenter. All other pages use a zoom-on-focus
        // ListRowPresenter without shadows or rounded child corners.
        if (pageType != null && pageType.equals(PageType.Details)) {
            mRowsAdapter = new ArrayObjectAdapter(new ContentListRowPresenter());
        } else {
            ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM);
            listRowPresenter.setShadowEnabled(false);
            listRowPresenter.enableChildRoundedCorners(false);
            mRowsAdapter = new ArrayObjectAdapter(listRowPresenter);
        }
        mRowsFragment.setAdapter(mRowsAdapter);

        // non tab screen top header
        if (targetPage.equalsIgnoreCase("home")
                || targetPage.equalsIgnoreCase("movies")
                || targetPage.equalsIgnoreCase("kids")
                || targetPage.equalsIgnoreCase("sports")
                || targetPage.equalsIgnoreCase("infotainment")
                || targetPage.equalsIgnoreCase("live-tv")
                || targetPage.equalsIgnoreCase("shows")
                || targetPage.equalsIgnoreCase("devotional")) {
            // Home-style pages get the search header above the rows.
            showTopView = true;
            addHeaderView(view, -1);
        } else if (targetPage.equalsIgnoreCase("ondemand")
                || targetPage.equalsIgnoreCase("my-actions")
                || targetPage.equalsIgnoreCase("movies")
                || targetPage.equalsIgnoreCase("catchuptv")
                || targetPage.equalsIgnoreCase("tvshows")
                || targetPage.contains("partners/")
                || targetPage.contains("partner/")
                || targetPage.equalsIgnoreCase("live-tv")
        ) {
            // The other page families use the header views from the base class, titled with the
            // menu display text.
            enableHeaderViews(targetPage, targetName, "", -1);
        }

        // The empty-page flag is reset and a progress indicator shown until the first rows are
        // loaded.
        Constants.IS_SECTION_EMPTY = false;
        showProgress(true);
        String sectionTobeRefesed = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_sections_to_be_refreshed");
        if (sectionTobeRefesed != null && !sectionTobeRefesed.isEmpty()) {
            OttCLog.e("sectionToBeRefeshed", "" + sectionTobeRefesed);
            refeashSectionsList = new ArrayList<>();
            // The regex splits on commas and trims the spaces around them. Example: "a , b,c"
            // becomes ["a", "b", "c"].
            List<String> myList = Arrays.asList(sectionTobeRefesed.split("\\s*,\\s*"));
            refeashSectionsList.addAll(myList);
        }
    }

    /**
     * Adds a header above the rows when showTopView is set. Home-style pages get a search bar; any
     * other caller gets a details header filled from the content of mPageDataList at dataIndex.
     * Home-style pages pass -1, which is never used to index the list.
     */
    private void addHeaderView(View view, int dataIndex) {
        if (mActivity != null && showTopView) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            if (targetPage.equalsIgnoreCase("home")
                    || targetPage.equalsIgnoreCase("movies")
                    || targetPage.equalsIgnoreCase("kids")
                    || targetPage.equalsIgnoreCase("sports")
                    || targetPage.equalsIgnoreCase("devotional")
                    || targetPage.equalsIgnoreCase("shows")
                    || targetPage.equalsIgnoreCase("infotainment")
                    || targetPage.equalsIgnoreCase("live-tv")) {
                // The search layout is added into the root frame, and its views are then looked up
                // through the fragment's view.
                View search_view = inflater.inflate(R.layout.fl_header_layout_home_search, frameLayout, false);
                frameLayout.addView(search_view);
                top_view = view.findViewById(R.id.top_search_view);
                TextView search_hint = view.findViewById(R.id.search_hint);
                ImageView search_icon = view.findViewById(R.id.search_icon);
                Resources resources = getResources();
                int search_hover_text_color = resources.getColor(R.color.fl_search_hover_text_color);
                int search_text_color = resources.getColor(R.color.fl_search_text_color);

                int search_icon_hover = R.drawable.fl_ic_search_banner_hover;
                int search_icon_static = R.drawable.fl_ic_search_banner;
                search_icon.setBackgroundResource(search_icon_static);
                // While focused, the search icon switches to its hover drawable and the hint takes
                // the hover color; losing focus restores both.
                search_icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean has_focus) {
                        if (has_focus) {
                            search_icon.setBackgroundResource(search_icon_hover);
                            search_hint.setTextColor(search_hover_text_color);
                        } else {
                            search_icon.setBackgroundResource(search_icon_static);
                            search_hint.setTextColor(search_text_color);
                        }
                    }
                });
                search_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without an internet connection only a toast is shown. Otherwise the rows
                        // are hidden and the search screen opens with the current page type.
                        if (Utils.checkForInternet(mActivity)) {
                            hideShowFragment(false);
                            Bundle b = new Bundle();
                            b.putString(Constants.SCREEN_TYPE, pageType.getValue());
                            NavigationUtils.navigateToSearch(mActivity, targetPage, b);
                        } else {
                            Toast.makeText(mActivity, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                // The details header starts with the content title. A "title" text element
                // replaces it; a "subtitle" text element or a "description" element sets the
                // subtitle and makes it visible.
                View details_top_view = inflater.inflate(R.layout.fl_header_section_details, frameLayout, false);
                top_view = details_top_view.findViewById(R.id.header_details_top_view);
                frameLayout.addView(details_top_view);
                AppCompatTextView title = details_top_view.findViewById(R.id.header_details_title);
                AppCompatTextView subtitle = details_top_view.findViewById(R.id.header_details_subtitle);
                ImageView icon = details_top_view.findViewById(R.id.header_details_item_icon);

                // dataIndex comes from setExtraData and points at the first pane of type
                // "content".
                Content content = mPageDataList.get(dataIndex).getContent();

                title.setText(content.getTitle());

                if (content != null) {

                    List<Content.DataRow> dataRowList = content.getDataRows();

                    // Each break stops only the element loop of the current data row, so every
                    // data row can still set the icon, title or subtitle.
                    for (int dataRowIndex = 0, dataRowSize = dataRowList.size(); dataRowIndex < dataRowSize; dataRowIndex++) {

                        Content.DataRow dataRow = dataRowList.get(dataRowIndex);

                        for (int elementIndex = 0, elementSize = dataRow.getElements().size(); elementIndex < elementSize; elementIndex++) {

                            Content.Elements element = dataRow.getElements().get(elementIndex);

                            String elementType = element.getElementType();
                            if (elementType.equalsIgnoreCase("image")) {
                                Drawable empty = getResources().getDrawable(R.drawable.fl_ic_empty_icon_bottom_rendering);
                                String imageUrl = element.getData();
                                if (!imageUrl.isEmpty()) {
                                    // Glide shows the empty icon while loading and when loading
                                    // fails.
                                    Glide.with(mActivity).load(APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(imageUrl)).error(empty).placeholder(empty).into(icon);
                                }
                            } else if (elementType.equalsIgnoreCase("text")) {
                                if (element.getElementSubtype().equalsIgnoreCase("title")) {
                                    String name = element.getData();
                                    title.setText(name);
                                    break;
                                } else if (element.getElementSubtype().equalsIgnoreCase("subtitle")) {
                                    subtitle.setText(element.getData());
                                    subtitle.setVisibility(View.VISIBLE);
                                    break;
                                }
                            } else if (elementType.equalsIgnoreCase("description")) {
                                subtitle.setText(element.getData());
                                subtitle.setVisibility(View.VISIBLE);
                                break;
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Make an api request and handles the success or failure events.
     */
    private void makeAPIRequest() {
        // If the SDK has not been initialized, it is initialized first and the load continues in
        // the callback, provided the fragment is still attached. On failure only a toast is shown.
        if (OttSDK.sInstance == null) {
            APIUtils.initSDK(mActivity, new APIUtils.SDKInitStatusListener() {
                @Override
                public void onProgressChanged(double value) {

                }

                @Override
                public void onSuccess(String message) {
                    // With no page data yet, the page is fetched; otherwise rows are rebuilt from
                    // the page data already held.
                    if (isAdded()) {
                        if (mPageDataList == null)
                            getPageContentByTarget();
                        else
                            createListRows(mPageDataList);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.fl_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Same choice as in the init callback, once the SDK instance has been cached in
            // mOttSDK.
            mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
            if (mPageDataList == null)
                getPageContentByTarget();
            else
                createListRows(mPageDataList);
        }
        // The request time, not the completion time, is what refreshRows measures against.
        dataLoadTime = System.currentTimeMillis();

    }

    /**
     * Stages the banner row only while attached, visible and holding banners. The row wraps
     * mBannerList and consumes a HEADER_ID, so on a fresh load the banner has id 0. The voice
     * search row is staged next, and the call counts once towards TOTAL_HOME_API_CALLS.
     */
    private void requestBanners(List<Banner> banners) {
        if (isAdded() && isVisible() && banners != null && banners.size() > 0) {
            HeaderItemWithControls bannerItem = new HeaderItemWithControls(HEADER_ID++, "banner", Constants.BANNER_HEADER_CODE, PosterType.BANNER.getValue(), null, "Banners", "Banners");
            ListRowWithControls bannersRow = new ListRowWithControls(bannerItem, mBannerList);
            listRows.add(bannersRow);
        }

        // The voice search row depends on the client configuration and is only added for the home
        // page.
        if (ClientConfiguration.SHOW_VOICE_SEARCH) {
            addVoiceSearchDataIntoList();
        }
        loadHomeRows();
    }

    /**
     * Counts once per load towards TOTAL_HOME_API_CALLS. The flag is set before the attachment
     * check, so when the fragment is not attached this call returns without counting. Button
     * posters become Menu entries appended to the SDK's menu list, and any exception while
     * building them is swallowed.
     */
    private void requestMenus() {
        if (!isMenuRowAdded) {
            isMenuRowAdded = true;
            if (!isAdded())
                return;
            if (mActivity != null) {
                try {
                    List<Menu> menuList = mOttSDK.getApplicationManager().getMenuList();
                    if (buttonPosterList != null && buttonPosterList.size() > 0) {
                        List<Menu> buttonMenuList = new ArrayList<>();
                        for (Card buttonCard : buttonPosterList) {
                            Menu buttonMenu = new Menu();
                            buttonMenu.setCode(buttonCard.getDisplay().getTitle());
                            buttonMenu.setDisplayText(buttonCard.getDisplay().getTitle());
                            buttonMenu.setTargetPath(buttonCard.getTarget().getPath());
                            buttonMenu.setIconImagePath(buttonCard.getDisplay().getImageUrl());

                            buttonMenuList.add(buttonMenu);
                        }
                        // Each Menu takes its code and display text from the card title, its
                        // target path from the card target, and its icon from the card image URL.
                        menuList.addAll(menuList.size(), buttonMenuList);
                    }
                } catch (Exception e) {
                }
            }
            loadHomeRows();
        }
    }

    /**
     * here we will get the data to populate the rows by target path
     */
    private void getPageContentByTarget() {
        // Outside a load-more pass, staged rows are discarded before a page load so the new page
        // starts from an empty list.
        if (!loadMore)
            listRows.clear();
        // Nothing is requested until makeAPIRequest has cached the SDK instance.
        if (mOttSDK == null) {
            return;
        }
        if (disableCashing) {
            RestAdapter.enableCache(false);
        }
        String filters = null;

        if (targetPage != null) {
            OttCLog.e("targetPage", targetPage);
            // Filters are sent for every page except partner paths and exclusive-content paths.
            if (!targetPage.contains("partners/") && !targetPage.contains("partner/") && !targetPage.contains("watcho-exclusives")) {
                filters = NavigationUtils.selectedFilter(mActivity);
            }
        }

        OttCLog.e(TAG, "getPageContentApi");
        OttCLog.e(TAG, "targetPage " + targetPage);
        FirebaseCrashlytics.getInstance().log("SectionFragment > getPageContentByTarget > getPageContent");
        // Success is handled only while the fragment is attached and its activity is not
        // finishing; failure is handled only while attached.
        APIUtils.getPageContent(mActivity, targetPage, filters, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object o) {
                FirebaseCrashlytics.getInstance().log("SectionFragment > getPageContentByTarget > getPageContent > onSuccess");
                if (isAdded() && mActivity != null && !mActivity.isFinishing()) {
                    setInitialData(o);
                }
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SectionFragment > getPageContentByTarget > getPageContent > onFailure");
                if (isAdded()) {
                    setFailureData(error);
                }
            }
        });
    }

    /**
     * A page error with no banners shows the empty screen instead of rows. Otherwise the page, its
     * pane list and its tabs are stored. Rows are built only while the fragment is visible.
     */
    private void setInitialData(Object o) {
        ContentPage contentPage = (ContentPage) o;
        if (contentPage.getError() != null && contentPage.getBanners().size() == 0) {
            handleEmptyScreen(contentPage.getError());
        } else {
            mContentPage = contentPage;
            mPageDataList = mContentPage.getPageData();
            mTabsInfo = mContentPage.getTabsInfo();
            mTabsList = mTabsInfo.getTabs();
            // Partner paths, matched with either letter case, are always treated as Content pages.
            // Other pages take their type from the page info.
            if (mContentPage.getPageInfo().getPath().contains("partner/") || mContentPage.getPageInfo().getPath().contains("Partner/")) {
                pageType = PageType.Content;
            } else {
                pageType = PageType.getType(contentPage.getPageInfo().getPageType());
            }
            // Banners are kept only for these page families, and only when the page returned at
            // least one.
            if (targetPage.equalsIgnoreCase("home") || targetPage.equalsIgnoreCase("movies")
                    || targetPage.equalsIgnoreCase("kids") || targetPage.equalsIgnoreCase("sports")
                    || targetPage.equalsIgnoreCase("infotainment") || targetPage.equalsIgnoreCase("live-tv")
                    || targetPage.equalsIgnoreCase("shows")
                    || targetPage.contains("partner/") || targetPage.equalsIgnoreCase("devotional") || targetPage.equalsIgnoreCase("tvshows") || targetPage.equalsIgnoreCase("banners")) {
                if (contentPage.getBanners().size() != 0)
                    mBannerList = contentPage.getBanners();
            }
            if (isAdded() && isVisible()) {
                setExtraData();
                createListRows(contentPage.getPageData());
            }

            // After a successful load, caching is enabled again for the next request.
            disableCashing = false;
        }
    }

    /**
     * this method should be called in the failuer action
     *
     * @param error Error model
     */
    private void setFailureData(Error error) {
        // Clears staged rows, hides the progress indicator and the rows, and shows the error
        // message. Retry restores the rows container and reloads, but only while the fragment is
        // still attached and visible.
        listRows.clear();
        showProgress(false);
        hideShowFragment(false);
        showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
            @Override
            public void onRetryClicked() {
                hideShowFragment(true);
                showRootView(false);
                if (isAdded() && isVisible())
                    reloadData();
            }
        });
    }

    private void createListRows(List<PageData> pageDataList) {
        // Stores the pane list so makeAPIRequest can rebuild rows later without fetching again.
        mPageDataList = pageDataList;
        //fl_banners/menu row are here
        if (targetPage.equalsIgnoreCase("home")
                || targetPage.equalsIgnoreCase("kids")
                || targetPage.equalsIgnoreCase("movies")
                || targetPage.equalsIgnoreCase("sports")
                || targetPage.equalsIgnoreCase("devotional")
                || targetPage.equalsIgnoreCase("infotainment")
                || targetPage.equalsIgnoreCase("shows")
                || targetPage.equalsIgnoreCase("live-tv")
                || targetPage.contains("partner/")
                || targetPage.contains("banners")) {
            // Banner-style pages expect three counts: requestBanners, requestMenus, and the
            // loadHomeRows call at the end of this method.
            TOTAL_HOME_API_CALLS = 3;
            requestBanners(mBannerList);
            requestMenus();
        } else {
            // Other pages need only the final loadHomeRows call to show their rows.
            TOTAL_HOME_API_CALLS = 1;
        }
        // For details pages, every branch stages a row for each pane of type "section" and rows
        // are shown only through the final loadHomeRows. Content pages stage their rows and call
        // loadRows directly, so the later loadHomeRows call finds no new rows to add.
        if (pageType != null) {
            switch (pageType) {
                case Details:

                    // add condition for Live_TV
                    if (mTabsInfo != null && mTabsInfo.getShowTabs()) {
                        //coming from LiveTV
                        List<String> sectionCoedsFromLiveTvSource = new ArrayList<>();
                        // When no item code was passed, the tab info's selected tab is used as the
                        // code.
                        if (code == null && mTabsInfo.getSelectedTab() != null) {
                            code = mTabsInfo.getSelectedTab();
                        }
                        if (code != null && !code.isEmpty()) {
                            List<Tabs> supercategories = mTabsInfo.getTabs();
                            for (int s = 0, j = supercategories.size(); s < j; s++) {
                                if (code.equalsIgnoreCase(supercategories.get(s).getCode())) {
                                    sectionCoedsFromLiveTvSource = supercategories.get(s).getSectionCodes();
                                    break;
                                }
                            }
                            for (int i = 0, mPageDatalistSize = mPageDataList.size(); i < mPageDatalistSize; i++) {
                                if (mPageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                                    createSingleListRow(i);
                                }
                            }
                        } else {
                            for (int i = 0, mPageDatalistSize = mPageDataList.size(); i < mPageDatalistSize; i++) {
                                if (mPageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                                    createSingleListRow(i);
                                }
                            }
                        }
                    } else {
                        for (int i = 0, mPageDatalistSize = mPageDataList.size(); i < mPageDatalistSize; i++) {
                            if (mPageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                                createSingleListRow(i);
                            }

                        }
                        processSectionData = true;
                    }
                    processSectionData = true;
                    break;
                case Content:
                    for (int i = 0, mPageDatalistSize = mPageDataList.size(); i < mPageDatalistSize; i++) {
                        if (mPageDataList.get(i).getPaneType().equalsIgnoreCase("section")) {
                            createSingleListRow(i);
                        }

                    }
                    processSectionData = true;

                    loadRows();
                    break;
                default:
                    break;
            }
        }

        // Counts this build. Example: on a details page the total is 1, so this first call shows
        // the rows.
        loadHomeRows();
    }

    /**
     * A section with cards becomes a staged row whose poster type is the first card's type. An
     * empty section that reports more data is queued for load-more. An empty section on a
     * recordings page, or with the argument flag set, shows the "no data" error while nothing has
     * been staged or shown.
     */
    private void createSingleListRow(int position) {
        Section section = mPageDataList.get(position).getSection();

        List<Card> cardList = section.getSectionData().getCards();
        // hideRootView is called once a section with cards is found, before its row is staged.
        if (cardList.size() > 0) {
            OttCLog.e(TAG, "#createdSingleListRow#position :: " + position);
            hideRootView();
            Section.SectionInfo sectionInfo = section.getSectionInfo();
            Section.SectionControls controls = section.getSectionControls();
            // The header keeps the section name, code, first card type, controls, data type and
            // content type; loadRows reads the poster type and view-all control from it.
            HeaderItemWithControls headerItem = new HeaderItemWithControls(HEADER_ID++, sectionInfo.getName(), sectionInfo.getCode(),
                    cardList.get(0).getCardType(), controls, sectionInfo.getDataType(), sectionInfo.getClevertapContentType());
            ListRowWithControls listRowCard = new ListRowWithControls(mPageDataList.get(position).getPaneType(), headerItem, cardList);
            listRows.add(listRowCard);
        } else if (section.getSectionData().getHasMoreData()) {//loading more sections
            // The queued section keeps its info and controls so its header can be built when its
            // cards arrive.
            loadMore = true;
            loadMoreSections.add(mPageDataList.get(position).getSection());
        } else if (cardList != null && cardList.size() == 0 && targetPage != null && listRows.size() == 0 && mRowsAdapter.size() < 1 && ((targetPage.equalsIgnoreCase("recordings") || isRecordingErrorMessageShow))) {
            // The message depends on the page: "recordings" gets the no-recordings text and other
            // pages the general no-data text. Retry reloads the whole page.
            showBaseErrorLayout(true, targetPage.equalsIgnoreCase("recordings") ? getString(R.string.fl_no_recording_data_found) : getString(R.string.fl_no_data_found), "", new ErrorCallback() {
                @Override
                public void onRetryClicked() {
                    showRootView(false);
                    reloadData();
                }
            });
        }
    }

    /**
     * Requests up to MAX_SECTIONS queued sections, joining their codes with trailing commas.
     * Example: with 6 queued, the first 4 codes go out as "a,b,c,d," and loadMore stays true;
     * after success 2 remain, and the next trigger sends those and sets loadMore false. With an
     * empty queue no request is made.
     */
    private void processLoadMoreSections() {
        int totals;
        if (loadMoreSections.size() < MAX_SECTIONS) {
            totals = loadMoreSections.size();
            loadMore = false;
        } else {
            totals = MAX_SECTIONS;
            loadMore = true;
        }

        String sections = "";
        for (int i = 0; i < totals; i++) {
            sections = sections.concat(loadMoreSections.get(i).getSectionInfo().getCode() + ",");
        }
        if (!sections.isEmpty()) {
            requestLoadMoreSectionData(sections);
        }
    }

    /**
     * Fetches cards for a batch of section codes. Results are matched by position to the front of
     * loadMoreSections, so result i takes the name, code and controls of queued section i.
     * Sections with cards are staged and appended by loadRows, and the answered entries are
     * removed from the queue.
     */
    private void requestLoadMoreSectionData(String sections) {
        OttCLog.e(TAG, "#requestLoadMoreSectionData= " + sections);
        String filters = null;
        OttCLog.e(TAG, "targetPage " + targetPage);
        if (targetPage != null) {
            OttCLog.e("targetPage", targetPage);
            if (!targetPage.contains("partners/") && !targetPage.contains("partner/")) {
                // Filters are the applied filter parameter string followed directly by the
                // selected filter string. Partner paths send none.
                filters = getFiltersParameter() + NavigationUtils.selectedFilter(mActivity);
            }
        }
        // Passes -1 and the shared item request count restored in onCreate.
        mOttSDK.getMediaManager().getPageSectionContent(targetPage, sections, -1, Constants.ITEM_REQUEST_COUNT, null, filters, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
            @Override
            public void onSuccess(List<Section.SectionData> sectionList) {
                // Results are ignored when the fragment is no longer attached or visible. In that
                // case the gate is not reopened.
                if (isAdded() && isVisible()) {
                    int CURRENT_SIZE = sectionList.size();
                    if (CURRENT_SIZE > 0) {
                        Section section = new Section();
                        for (int i = 0; i < CURRENT_SIZE; i++) {
                            Section.SectionData sectionData = sectionList.get(i);
                            section.setSectionData(sectionData);
                            if (loadMoreSections.size() > 0) {
                                List<Card> cardList = sectionData.getCards();
                                // Empty results are not staged, but they still count as answered
                                // when the queue is trimmed below.
                                if (cardList.size() > 0) {
                                    HeaderItemWithControls headerItem = new HeaderItemWithControls(HEADER_ID++, loadMoreSections.get(i).getSectionInfo().getName(), loadMoreSections.get(i).getSectionInfo().getCode(),
                                            cardList.get(0).getCardType(), loadMoreSections.get(i).getSectionControls(), loadMoreSections.get(i).getSectionInfo().getDataType(), loadMoreSections.get(i).getSectionInfo().getClevertapContentType());
                                    ListRowWithControls listRowCard = new ListRowWithControls("section", headerItem, cardList);
                                    listRows.add(listRowCard);
                                }
                            }
                        }
                        try {
                            // Removes as many queued sections as results arrived, and only when
                            // the queue holds at least that many. Example: 4 results with 6 queued
                            // leaves the last 2.
                            if (sectionList.size() <= loadMoreSections.size())
                                loadMoreSections.subList(0, sectionList.size()).clear();
                        } catch (Exception ignored) {
                        }
                        // The gate is reopened so the selection listener can request the next
                        // batch, and loadRows appends the new rows.
                        processSectionData = true;
                        loadRows();
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                // On failure the gate is reopened and progress hidden. The error layout is shown
                // only when no row is displayed yet.
                if (isAdded() && isVisible()) {
                    processSectionData = true;
                    showProgress(false);
                    if (mRowsAdapter.size() < 1)
                        showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                            @Override
                            public void onRetryClicked() {
                                showRootView(false);
                                reloadData();
                            }
                        });
                }
            }
        });
    }

    /**
     * Synchronized, so two completion paths cannot both see the final count. Rows are pushed only
     * when the count equals the total exactly. Example on home: banners make 1, menus 2 and
     * createListRows 3, and then loadRows runs; any later call is above the total and pushes
     * nothing.
     */
    private synchronized void loadHomeRows() {
        ++COUNTER_HOME_API_CALL;
        if (COUNTER_HOME_API_CALL == TOTAL_HOME_API_CALLS) {
            loadRows();
        }
    }

    /**
     * Appends staged rows from listRows, starting at the current adapter size. The banner is
     * inserted once at position 0 and voice search at position 1 or 0; every listed poster type is
     * appended with a header and its view-all setting. Example: with an empty adapter and [banner,
     * voice, s1, s2], the rows end up at positions 0, 1, 2 and 3.
     */
    private void loadRows() {
        int size = mRowsAdapter.size();
        for (int i = size; i < listRows.size(); i++) {
            try {
                ListRowWithControls listRowCard = listRows.get(i);
                HeaderItemWithControls headerItem = listRowCard.getHeaderItem();
                HeaderItem header = new HeaderItem(headerItem.getName());
                switch (PosterType.getPosterType(headerItem.getType())) {
                    case BANNER:
                        // hasBannerRow makes sure only one banner row is inserted per load;
                        // reloadData resets it.
                        if (!hasBannerRow) {
                            mRowsAdapter.add(0, new ListRow(listRows.get(i).getHeaderItem().getId(), null, new RowAdapterFactory(mActivity).getRowAdapter(listRows.get(i)).createListRowAdapter(false, "")));
                            hasBannerRow = true;
                        }

                        break;
                    case VOICE_SEARCH:
                        // Voice search sits directly after the banner when one exists, otherwise
                        // at the top.
                        int voiceSearchPosition = hasBannerRow ? 1 : 0;
                        mRowsAdapter.add(voiceSearchPosition, new ListRow(listRows.get(i).getHeaderItem().getId(), null, new RowAdapterFactory(mActivity).getRowAdapter(listRows.get(i)).createListRowAdapter(false, "")));
                        break;
                    case LIVE_POSTER:
                    case PINUP_POSTER:
                    case SHEET_POSTER:
                    case NETWORK_POSTER:
                    case OVERLAY_POSTER:
                    case ROLLER_POSTER:
                    case SQUARE_POSTER:
                    case MENU_POSTER:
                    case CHANNEL_POSTER:
                    case CONTENT_POSTER:
                    case PARTNER_POSTER:
                    case MOVIE_RECOMMENDATIONS_POSTER:
                        // The header's controls decide whether the row ends with a "view all"
                        // item.
                        mRowsAdapter.add(new ListRow(headerItem.getId(), header, new RowAdapterFactory(mActivity).getRowAdapter(listRows.get(i)).createListRowAdapter(headerItem.getControls().getShowViewAll(), headerItem.getCode())));
                        break;
                    // Unsupported poster types are removed from listRows, and the index is stepped
                    // back so the entry that shifts into this slot is processed next.
                    default:
                        listRows.remove(i);
                        i--;
                }
            } catch (Exception ex) {
                // do nothing
            }
            // Runs after each row so mContentHeaderCode always reflects the current listRows. An
            // exception in one row skips that row but not this call.
            setSectionMetaDataCode();
        }

        OttCLog.e(TAG, "+++++++++loadRows");

        // After the rows are added, focus is restored, the rows container is shown while this is
        // the top fragment, and the progress indicator is hidden.
        requestFocusItems();
        try {
            if (mActivity != null && mActivity instanceof MainActivity) {
                if (((MainActivity) mActivity).isThisTopFragment(this)) {
                    if (section_rows_fragment.getVisibility() != View.VISIBLE)
                        section_rows_fragment.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
        showProgress(false);
    }

    /**
     * Showing takes effect immediately, and only when MainActivity reports this fragment as
     * current; the header is updated unless the empty-page screen is up. Every other case,
     * including a show request when this fragment is not current, hides the rows after 100 ms and
     * hides the top header.
     */
    public void hideShowFragment(boolean isVisible) {
        fragmentVisibility = isVisible;
        if (fragmentVisibility && mActivity != null && mActivity instanceof MainActivity) {
            if (((MainActivity) mActivity).getCurrentFragment(this)) {
                if (section_rows_fragment != null) {
                    section_rows_fragment.setVisibility(View.VISIBLE);
                    section_rows_fragment.setFocusable(true);
                }
                if (!Constants.IS_SECTION_EMPTY)
                    updateTopHeaderVisibility();
                return;
            }
        }
        if (section_rows_fragment != null) {
            new Handler().postDelayed(() -> {
                section_rows_fragment.setVisibility(View.GONE);
                section_rows_fragment.setFocusable(false);
            }, 100);
        }
        hideTopHeader();
    }

    /**
     * get all applied filter and its values with comma separator
     *
     * @return filter parameter string value
     */
    private String getFiltersParameter() {
        // Joins the applied filters as name:code,code and separates filters with ";". Example:
        // {genre: [drama, comedy], lang: [en]} gives "genre:drama,comedy;lang:en", with the filter
        // order following HashMap iteration. A filter with no items gives "genre:".
        String filterParam = "";
        if (APIUtils.getOTTSdkInstance(mActivity) != null) {
            HashMap<String, List<Filter.FilterItem>> selectedFilterList = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getFiltersList();

            if (selectedFilterList != null && selectedFilterList.size() > 0) {
                for (Map.Entry<String, List<Filter.FilterItem>> entry : selectedFilterList.entrySet()) {
                    String filterName = entry.getKey() + ":";
                    StringBuilder options = new StringBuilder();
                    for (int j = 0; j < entry.getValue().size(); j++) {
                        options.append(entry.getValue().get(j).getCode());
                        options.append(",");
                    }
                    if (options.toString().endsWith(","))
                        options = new StringBuilder(options.substring(0, options.length() - 1));

                    filterParam = filterParam + filterName + options + ";";
                }
            }
        }
        // The final ";" is dropped; an empty result stays empty.
        if (filterParam.endsWith(";")) filterParam = filterParam.substring(0, filterParam.length() - 1);
        return filterParam;

    }

    /**
     * Clear Cached/Local Data
     */
    private void clearLocalData() {
        try {
            Objects.requireNonNull(mActivity).runOnUiThread(() -> Glide.get(mActivity).clearDiskCache());
        } catch (Exception e) {
        }


        if (mPageDataList != null) {
            mPageDataList.clear();
            mPageDataList = null;
        }

        if (mTabsInfo != null) {
            mTabsInfo = null;
        }
        if (mTabsList != null) {
            mTabsList = null;
        }
        if (mBannerList != null) {
            mBannerList.clear();
            mBannerList = null;
        }

    }

    /**
     * explicit call through listener whenever focus changes happen
     */
    private void updateTopHeaderVisibility() {
        // On home-style and details pages, a non-empty banner list shows the top view only while
        // row 0 is selected or no rows exist. An empty banner list hides it, and a null list shows
        // it. Other pages use the base class header with the same position rule. Example: row 2
        // selected with rows present hides the header.
        int currentPosition = -1;
        if (mRowsFragment != null) {
            currentPosition = mRowsFragment.getSelectedPosition();
        }

        if (targetPage.equalsIgnoreCase("home") || targetPage.equalsIgnoreCase("movies") || targetPage.equalsIgnoreCase("kids") || targetPage.equalsIgnoreCase("sports") || targetPage.equalsIgnoreCase("infotainment") || targetPage.equalsIgnoreCase("live-tv") || targetPage.equalsIgnoreCase("shows") || targetPage.equalsIgnoreCase("devotional")
                || (pageType != null && pageType.equals(PageType.Details))) {
            if (mBannerList != null && !mBannerList.isEmpty()) {
                if (top_view != null) {
                    if (currentPosition > 0 && mRowsAdapter != null && mRowsAdapter.size() != 0) {
                        top_view.setVisibility(View.GONE);
                    } else {
                        top_view.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mBannerList != null) {
                    if (top_view != null) {
                        top_view.setVisibility(View.GONE);
                    }
                } else {
                    if (top_view != null) {
                        top_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (currentPosition > 0 && mRowsAdapter != null && mRowsAdapter.size() != 0) {
                updateHeaderVisibility(View.GONE);
            } else {
                updateHeaderVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Home-style and details pages hide their own top view; all other pages hide the base class
     * header views.
     */
    private void hideTopHeader() {
        if (targetPage.equalsIgnoreCase("home") || targetPage.equalsIgnoreCase("movies") || targetPage.equalsIgnoreCase("kids") || targetPage.equalsIgnoreCase("sports") || targetPage.equalsIgnoreCase("shows") || targetPage.equalsIgnoreCase("devotional") || targetPage.equalsIgnoreCase("infotainment") || targetPage.equalsIgnoreCase("live-tv")) {
            if (top_view != null) {
                top_view.setVisibility(View.GONE);
            }
        } else if (pageType != null && pageType.equals(PageType.Details)) {
            if (top_view != null) {
                top_view.setVisibility(View.GONE);
            }

        } else {
            updateHeaderVisibility(View.GONE);
        }
    }

    /**
     * While the empty-page screen is shown, this reports true. Otherwise it requires the grid
     * itself, not one of its children, to hold focus while the rows container is visible.
     */
    public boolean isRowsFragmentFocus() {
        if (mRowsFragment != null) {
            if (Constants.IS_SECTION_EMPTY) {
                return true;
            }
            return (mRowsFragment.getVerticalGridView()).isFocused() && section_rows_fragment.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Unlike isRowsFragmentFocus, focus on any descendant of the grid counts here.
     */
    public boolean isRowsFragmentHasFocus() {
        if (mRowsFragment != null) {
            return (mRowsFragment.getVerticalGridView()).hasFocus() && section_rows_fragment.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Marks the page as empty, hides the rows and shows the header together with the error
     * message. The error detail description is preferred when it is non-empty; otherwise the
     * message is used for both texts. Focus goes back to MainActivity's previously selected item.
     */
    private void handleEmptyScreen(Error error) {
        Constants.IS_SECTION_EMPTY = true;
        hideShowFragment(false);
        if (Constants.IS_SECTION_EMPTY)
            updateHeaderVisibility(View.VISIBLE);
        if (error.getDetails().getDescription() != null && !error.getDetails().getDescription().isEmpty()) {
            showEmptyScreen(error.getMessage(), error.getDetails().getDescription());
        } else {
            showEmptyScreen(error.getMessage(), error.getMessage());
        }
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
        }
        showProgress(false);
    }

    private void requestFocusToLanguageButton() {
        if (targetPage.equalsIgnoreCase("home")) {
            mRowsFragment.getVerticalGridView().setFocusable(false);
        } else if (targetPage.equalsIgnoreCase("ondemand") || targetPage.equalsIgnoreCase("movies") || targetPage.equalsIgnoreCase("tvshows")) {
            requestFocusLangButton();

        }
    }

    /**
     * Saves the selected row and the item index recorded by the selection listener, so
     * requestFocusRunnable can restore them later.
     */
    public void storeFocusPositions() {
        lastSelectedRowIndex = mRowsFragment.getSelectedPosition();
        lastSelectedRowItemIndex = selectedRowItemIndex;
    }

    /**
     * True only when the first row is selected while the grid holds focus and the rows container
     * is visible.
     */
    public boolean focusAtFirstItem() {
        if (mRowsFragment != null && (mRowsFragment.getVerticalGridView()).hasFocus() && section_rows_fragment.getVisibility() == View.VISIBLE) {
            int selectedPosition = mRowsFragment.getSelectedPosition();
            return selectedPosition == 0;
        } else {
            return false;
        }
    }

    /**
     * Position of the focused item within its row, updated on every selection; -1 when the item is
     * not found in its row's adapter.
     */
    private int selectedRowItemIndex;

    /**
     * Reports whether the focused item is the first one in its row. It relies only on the last
     * recorded selection.
     */
    public boolean focusAtFirstColumn() {
        if (mRowsFragment != null) {
            return selectedRowItemIndex == 0;
        } else {
            return false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OttCLog.e(TAG, "onSaveInstanceState");
        // Stores the current focus first, so the values saved below match what is on screen;
        // onCreate and onViewStateRestored read them back.
        storeFocusPositions();
        FirebaseCrashlytics.getInstance().log("SectionFragment onSaveInstanceState");
        outState.putInt("ITEM_REQUEST_COUNT", Constants.ITEM_REQUEST_COUNT);
        outState.putInt("lastSelectedRowIndex", lastSelectedRowIndex);
        outState.putInt("lastSelectedRowItemIndex", lastSelectedRowItemIndex);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        OttCLog.e(TAG, "onViewStateRestored");

        // Restores the same three values as onCreate, because the view can be restored without the
        // fragment being recreated.
        if (savedInstanceState != null) {
            int REQUEST_COUNT = savedInstanceState.getInt("ITEM_REQUEST_COUNT");
            lastSelectedRowIndex = savedInstanceState.getInt("lastSelectedRowIndex");
            lastSelectedRowItemIndex = savedInstanceState.getInt("lastSelectedRowItemIndex");
            Constants.ITEM_REQUEST_COUNT = REQUEST_COUNT;
            OttCLog.e("onRestoreInstanceState", REQUEST_COUNT + "");
            OttCLog.e(TAG, "lastSelectedRowItemIndex= " + lastSelectedRowItemIndex + " lastSelectedRowIndex = " + lastSelectedRowIndex);
            FirebaseCrashlytics.getInstance().log("SectionFragment onViewStateRestored > ITEM_REQUEST_COUNT_RESTORED: " + REQUEST_COUNT + "  lastSelectedRowIndex : " + lastSelectedRowIndex + " lastSelectedRowItemIndex : " + lastSelectedRowItemIndex);
        }
    }

    /**
     * Tells MainActivity that the page has loaded, then rebuilds the map from scratch. Each staged
     * row whose header code matches a refresh code, ignoring case, is mapped to its listRows
     * index. If two rows share a code, the later index wins.
     */
    private void setSectionMetaDataCode() {
        if (getActivity() instanceof MainActivity) fragmentToFragmentInterface.fragmentPageLoaded(1);
        mContentHeaderCode.clear();
        for (int i = 0; i < listRows.size(); i++) {
            try {
                for (int j = 0; j < refeashSectionsList.size(); j++) {
                    if (listRows.get(i).getHeader().getCode().equalsIgnoreCase(refeashSectionsList.get(j))) {
                        mContentHeaderCode.put(listRows.get(i).getHeader().getCode(), i);
                        OttCLog.e(TAG, "sectionsList= " + listRows.get(i).getHeader().getCode());
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Joins the codes of the rows to refresh with commas, in the map's iteration order, and
     * requests them. Nothing is requested when the map is empty. Example: {"a": 2, "b": 5} sends
     * "a,b" or "b,a".
     */
    public void refreshSectionData() {
        StringBuilder name = new StringBuilder();
        StringBuilder pos = new StringBuilder();
        for (Map.Entry<String, Integer> entry : mContentHeaderCode.entrySet()) {
            String resultName = entry.getKey();
            Integer resultPos = entry.getValue();
            if (name.length() == 0)
                name = new StringBuilder(resultName);
            else
                name.append(",").append(resultName);
            if (pos.length() == 0)
                pos = new StringBuilder("" + resultPos);
            else
                pos.append(",").append(resultPos);
        }
        if (!name.toString().isEmpty())
            requestSection(name.toString());
    }

    /**
     * Re-requests up to 10 cards for each listed section with the selected filters. The results
     * are consumed in order while iterating the same map that built the code string, so result i
     * belongs to the i-th map entry. A non-empty result replaces the row at that index. An empty
     * "user_favourites" result removes that row once from both lists.
     */
    private void requestSection(String sections) {
        showProgress(true);
        OttCLog.e("targetPage", targetPage);
        APIUtils.getPageSectionContent(mActivity, targetPage, sections, -1, 10, NavigationUtils.selectedFilter(mActivity), new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object o) {
                int i = 0;
                List<Section.SectionData> sectionDataList = (List<Section.SectionData>) o;
                showProgress(false);
                if (sectionDataList != null && sectionDataList.size() >= 1) {
                    for (HashMap.Entry<String, Integer> entry : mContentHeaderCode.entrySet()) {
                        int xyz = entry.getValue();
                        OttCLog.e("mContentHeaderCode", entry.getKey());
                        // Indices beyond listRows are skipped, and so are entries whose code no
                        // longer matches the row at that index; in both cases the result counter
                        // does not advance.
                        if (xyz < listRows.size()) {
                            HeaderItemWithControls headerItem = listRows.get(xyz).getHeaderItem();
                            HeaderItem header = new HeaderItem(headerItem.getName());
                            if (entry.getKey().equals(listRows.get(xyz).getHeader().getCode()) && sectionDataList.get(i) != null) {
                                OttCLog.e("mContentHeaderCode", listRows.get(xyz).getHeader().getCode() + "  code");
                                ListRowWithControls listRowCard = new ListRowWithControls("section", headerItem, sectionDataList.get(i).getCards());
                                if (sectionDataList.get(i).getCards().size() > 0) {
                                    // Once the favourites row has been removed, a one-card result
                                    // is skipped but still advances the result counter.
                                    if (sectionDataList.get(i).getCards().size() == 1 && WATCHLIST_SECTION_REMOVED) {
                                        i = i + 1;
                                        continue;
                                    }
                                    mRowsAdapter.remove(xyz);
                                    mRowsAdapter.replace(xyz, new ListRow(headerItem.getId(), header, new RowAdapterFactory(mActivity).getRowAdapter(listRowCard).createListRowAdapter(true, headerItem.getCode())));
                                } else {
                                    // Only "user_favourites" is removed when empty, and only once;
                                    // other empty sections keep their current row.
                                    if (entry.getKey().equalsIgnoreCase("user_favourites") && !WATCHLIST_SECTION_REMOVED) {
                                        mRowsAdapter.removeItems(xyz, 1);
                                        listRows.remove(xyz);
                                        WATCHLIST_SECTION_REMOVED = true;
                                    }
                                }
                                i = i + 1;
                            }
                        }
                    }
                }
            }

            // A failed refresh only hides the progress indicator; the existing rows stay as they
            // were.
            @Override
            public void onFailure(Error error) {
                showProgress(false);
                OttCLog.e(TAG, "on failure");
            }
        });
    }

    /**
     * Leaves a breadcrumb in the crash log; no state changes.
     */
    @Override
    public void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log("SectionFragment > onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log("SectionFragment > onStop");
    }

    /**
     * Shows the highlight image of MainActivity's slider fragment.
     */
    public void showToolTipSliderMenu() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        ((MainActivity) mActivity).getSlideFragmentInstance().iVSliderHighlight.setVisibility(View.VISIBLE);
    }

    /**
     * With voice search enabled, row 1 is selected first and the partner tooltip follows 1000 ms
     * later; otherwise it is shown immediately.
     */
    @Override
    public void onToolTipClicked() {
        if (ClientConfiguration.SHOW_VOICE_SEARCH) {

            mRowsFragment.setSelectedPosition(1, false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToolTipPartnerIcon();
                }
            }, 1000);
        } else {

            showToolTipPartnerIcon();

        }
    }

    /**
     * Walks from the grid child at index 2, or 1 without voice search, through its bridge view
     * holder to the row view holder, then to the item view holder at position 1. Child indices
     * count attached views, not adapter positions, and any failure along the way is swallowed.
     */
    public void showToolTipPartnerIcon() {
        int dp;
        dp = (int) getResources().getDimension(R.dimen.fl_margin_default_8);
        try {
            View rowShadowView;
            int rowIndexToFindView;
            if (ClientConfiguration.SHOW_VOICE_SEARCH) {
                rowIndexToFindView = 2;
            } else {
                rowIndexToFindView = 1;
            }
            rowShadowView = mRowsFragment.getVerticalGridView().getChildAt(rowIndexToFindView);
            ItemBridgeAdapter.ViewHolder bridgeHolder = (ItemBridgeAdapter.ViewHolder) mRowsFragment.getVerticalGridView().getChildViewHolder(rowShadowView);
            Presenter childPresenter = bridgeHolder.getPresenter();
            Presenter.ViewHolder innerListRowViewHolder = bridgeHolder.getViewHolder();
            RowPresenter.ViewHolder rowViewHolder = ((RowPresenter) childPresenter).getRowViewHolder(innerListRowViewHolder);
            if (rowViewHolder instanceof ListRowPresenter.ViewHolder) {
                ListRowPresenter.ViewHolder innerListRowViewHolder2 = (ListRowPresenter.ViewHolder) rowViewHolder;
                Presenter.ViewHolder itemViewHolder = innerListRowViewHolder2.getItemViewHolder(1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds an event map for a channel card: channel id, title and remote number from the card,
     * genre, and the one-based CHANNEL_POSITION stored at click time. Example: a click on the row
     * with header id 2 reports "3". The user's languages are added only when a logged-in user with
     * a non-empty language list exists, and Source_Menu is always empty.
     */
    public HashMap<String, String> generateCatchUp(Card rowCard) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Channel_Id", rowCard.getTarget().getPageAttributes().getChannelId());
        data.put("Channel_Name", rowCard.getDisplay().getTitle());
        data.put("Channel_Number", rowCard.getTarget().getPageAttributes().getRemoteChannelId());
        if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() != null && APIUtils.getPreferenceManager(getActivity()).getLoggedUser().getLanguages() != null && !APIUtils.getPreferenceManager(getActivity()).getLoggedUser().getLanguages().isEmpty()) {
            data.put("User_Language", String.valueOf(APIUtils.getPreferenceManager(getActivity()).getLoggedUser().getLanguages()));
        }
        data.put("Content_Genre", rowCard.getTarget().getPageAttributes().getGenre());
        data.put("Channels_Position", String.valueOf(Constants.CHANNEL_POSITION + 1));
        data.put("Source_Menu", "");
        return data;
    }
}
