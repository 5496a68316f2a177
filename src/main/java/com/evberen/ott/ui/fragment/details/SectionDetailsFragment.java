/*
 * Shows a content details page on a leanback TV screen: a header with title, metadata, description
 * and action buttons, above a column of card rows. The page path and any preloaded page data come
 * from the fragment arguments; onCreateView calls initFragment, then setupUI fetches the page. The
 * content pane goes to setupDetailsOverviewRow, each section pane to createSingleListRow, and
 * loadRows pushes the built rows into the RowsSupportFragment adapter. Sections that arrive
 * without cards but report more data are deferred and fetched in batches as selection nears the
 * bottom rows. After sign-in or purchase flows, requestDetails refetches the page and
 * updateButtons rebuilds only the button row, with shared counters and flags carrying state
 * between all these steps.
 */
package com.evberen.ott.ui.fragment.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.R;
import com.evberen.ott.data.factory.RowAdapterFactory;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.MyRecoManager;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageButtons;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/*
 * Details fragment showing details of the video
 * */
public class SectionDetailsFragment extends BaseFragment {
    private final String TAG = SectionDetailsFragment.class.getSimpleName();
    private FragmentActivity mActivity;
    private OttSDK mOttSDK;
    private RowsSupportFragment mRowsFragment;
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Set from PAGE_TYPE and then overwritten by TARGET_PATH when both are present; this single
     * path feeds the page fetch, the load-more section fetch, the deep link lookup and every row
     * header.
     */
    private String targetPage;  // page-url
    private String sourceScreen; // source of the request
    /**
     * Starts as an empty string rather than null, so navigation calls that forward it get a value
     * even when the arguments carry no SOURCE_COMING key.
     */
    private String sourceComing = "";
    private String mCode;
    /**
     * Watched position scaled to a percentage for the resume button's progress bar, e.g. a watched
     * position of "0.35" becomes 35; it stays 0 when the attribute is missing, and then
     * setProgress is skipped.
     */
    private int resumeProgress;
    private String movieTargetPath;
    private PageInfo mPageInfo;
    private View fragmentView;
    private int selectedRowItemIndex; // index position from left
    private ImageView descriptionImage;
    private ImageView backgroundImage;
    /**
     * While true, setupUI returns at once without fetching; onActivityResult sets it before
     * calling requestDetails so only the buttons refresh, and reloadData clears it so a full
     * rebuild can run again.
     */
    private boolean reloadingPage = false;

    private ContentPage mContentPage;
    public LinearLayoutCompat mDetailInfoR2;
    /**
     * Button that requestFocusItems gives focus back to when the screen returns; it is cleared at
     * the start of every click and set again only for actions that leave the screen.
     */
    private View actionToBeFocused;
    /**
     * Set only inside addReadMore's layout listener once the description was actually truncated;
     * the description click handler and setBodyFocusable do nothing until it is true.
     */
    private boolean isReadMoreAdded = false;
    /**
     * Guard read by updateButtons: requestDetails clears it before calling updateButtons, which
     * sets it after building the button row, so each refetch rebuilds the buttons exactly once.
     */
    private boolean isAllButtonAdded = false;
    /**
     * Created on the thread that constructs the fragment and bound to that thread's looper; it is
     * used only to post requestFocusRunnable, and requestFocusItems removes any pending copy first
     * so at most one is queued.
     */
    private final Handler requestHandler = new Handler();

    /**
     * Upper bound on how many deferred section codes go into one load-more request.
     */
    private final static int MAX_SECTIONS = 8;
    private String partnerCode = "";
    /**
     * Blocks a second favourite add or remove while one is pending; it is reset in both callbacks
     * of the request and right away when no user is logged in.
     */
    private boolean isAPIInProgress = false;
    private TextView mBody;
    private Content content;
    /**
     * Id given to the next built row. It is incremented exactly where a row is appended to
     * listRows, so every row id equals that row's index in listRows, which the view-all click and
     * loadRows rely on.
     */
    private int HEADER_ID = 0;
    /**
     * Index into loadMoreSections of the next deferred section not yet requested;
     * processLoadMoreSections advances it, and reloadData resets it to 0.
     */
    private int rowCount = 0;
    private List<PageData> pageDataList;
    private PageButtons mPageButtons;
    /**
     * Rows built so far, in page order, each identified by its header id; loadRows turns new
     * entries into adapter rows.
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();
    /**
     * True while deferred sections are waiting to be fetched; together with processSectionData it
     * decides whether selecting a row near the bottom starts a load-more request.
     */
    private boolean loadMore = false;
    private List<Section> loadMoreSections = new ArrayList<>();
    /**
     * Acts as a one-at-a-time gate for load-more: the selection listener clears it when it starts
     * a request, and the request callbacks or a fresh setupUI set it again.
     */
    private boolean processSectionData = false;
    public LinearLayout detailInfoSubLayout;
    private String pageType;
    private boolean isDeeplinking;
    private String mContentType = "";
    /**
     * True only when the page's isTransactional attribute equals "true", ignoring case; together
     * with the content type it decides whether a click fetches purchasable packages.
     */
    private boolean isTransactional;
    private String contentCode = "";
    private String appPackage = "";
    /**
     * Set by reloadData; it makes setupDetailsOverviewRow clear the button row and skip rebuilding
     * the metadata rows, and it turns a 404 from the page fetch into leaving this screen.
     */
    private boolean isRefreshData;

    /**
     * Posted by requestFocusItems when there is no action button. It moves focus into the card
     * grid, restores the saved row selection once, and resets lastSelectedRowIndex to -1 so the
     * restore happens only once.
     */
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRowsFragment != null &&
                    mRowsFragment.getVerticalGridView() != null
                    && fragmentView.getVisibility() == View.VISIBLE) {
                mRowsFragment.getVerticalGridView().requestFocus();
                if (lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                    lastSelectedRowIndex = -1;
                }
            }
        }
    };
    /**
     * Written only by setBodyFocusable, and only after the description has been truncated with a
     * read-more link.
     */
    private boolean focusabilityOfDescription = false;

    private AppCompatTextView errorTitle, errorSubTitle, emptyTitle, emptySubTitle, emptyBasicTitle, emptyBasicSubtitle;
    private ImageView emptyImageView;


    /**
     * Caches the host activity; later code casts it to MainActivity whenever it is not a
     * PlayerActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be read here, before onCreateView, because setupUI uses targetPage and
        // the preloaded page fields as soon as the view is created.
        requestArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initFragment must run before requestMovieDetails, since it creates mRowsAdapter, which
        // the fetch callbacks fill through loadRows.
        fragmentView = inflater.inflate(R.layout.fl_fragment_section_details, container, false);
        mOttSDK = OttSDK.getInstance();
        initFragment(fragmentView);

        requestMovieDetails();

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resets the paging state, the row list, the counters and the adapter, then fetches the page
     * again. reloadingPage is cleared so setupUI does not skip the fetch, and isRefreshData makes
     * the rebuild clear the button row instead of appending metadata rows twice.
     */
    public void reloadData() {
        processSectionData = false;
        loadMoreSections.clear();
        if (pageDataList != null)
            pageDataList.clear();
        HEADER_ID = 0;
        rowCount = 0;
        listRows.clear();
        isAllButtonAdded = false;
        loadMore = false;
        mRowsAdapter.clear();
        reloadingPage = false;
        isRefreshData = true;
        listRows.clear();
        setupUI();
    }

    /**
     * Runs only when the host is a MainActivity showing this fragment on top. Focus and visibility
     * are restored only if the main_browse_fragment container holds a SectionDetailsFragment, and
     * a pending reload flag is consumed so the refetch happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null &&
                !(mActivity instanceof PlayerActivity) &&
                ((MainActivity) mActivity).isThisTopFragment(this)) {
            Fragment currentFrag = null;
            // Any exception, for example when the fragment is no longer attached to an activity,
            // leaves currentFrag null, and the focus step is then skipped.
            try {
                currentFrag = getActivity().getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            }catch (Exception e){}
            if(fragmentView != null && currentFrag != null
                    && currentFrag instanceof SectionDetailsFragment) {
                requestFocusItems();
                hideShowFragment(true);
            }

            // This flag is set by onActivityResult for request code -1; clearing it right after
            // requestDetails keeps later resumes from refetching again.
            if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_reload_data")){
                requestDetails();
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", false);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            try {
                Movie selectedMovie = data.getParcelableExtra(Constants.ITEM);
            }catch (Exception e){}

        }else {
            // Every other request code is logged and then confirmed with a fresh user-info fetch
            // before anything refreshes; a failed user fetch leaves the page as it is.
            OttCLog.e(TAG, "#onActivityResult#requestCode "+requestCode);
            if(mOttSDK == null)
                mOttSDK = OttSDK.getInstance();

                // Request code -1 does not refresh right away; it sets a preference so the next
                // onResume calls requestDetails.
                if (requestCode == -1) {
                    PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", true);

                }
                mOttSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // The card-details code and the code 110 that this class passes when it
                        // sends the user to the landing screen lead to a button-only refresh;
                        // reloadingPage is set first so a concurrent setupUI will not refetch the
                        // whole page.
                        if ((requestCode == Constants.REQUEST_CODE_CARD_DETAILS) ||
                                (requestCode == 110) ||
                                (requestCode == 111)) {
                            reloadingPage = true;
                            requestDetails();
                        }
                    }
                    @Override
                    public void onFailure(Error error) {

                    }
                });
        }
    }

    /*
     * Get values from the arguments
     * SCREEN_SOURCE -  to identify the source of request
     * */
    private void requestArguments(Bundle arguments) {
        try {
            if (arguments.containsKey(Constants.SCREEN_SOURCE)) {
                sourceScreen = arguments.getString(Constants.SCREEN_SOURCE);
            }
            if (arguments.containsKey(Constants.PAGE_TYPE)) {
                targetPage = arguments.getString(Constants.PAGE_TYPE);
            }
            if (arguments.containsKey(Constants.TARGET_PATH)) {
                targetPage = arguments.getString(Constants.TARGET_PATH);

                PreferenceUtils instance = PreferenceUtils.instance(mActivity);
                // The my-record-section preference is true for the "my_recordings" and "on_demand"
                // paths, ignoring case, and for any path containing "favourite", where the match
                // is case-sensitive; every other TARGET_PATH sets it false.
                if (targetPage != null && (targetPage.equalsIgnoreCase("my_recordings")
                        || targetPage.equalsIgnoreCase("on_demand") || targetPage.contains("favourite"))) {
                    instance.setBooleanPreference("fl_pref_key_my_record_section", true);
                } else {
                    instance.setBooleanPreference("fl_pref_key_my_record_section", false);
                }
            }
            if (arguments.containsKey(Constants.SOURCE_COMING)) {
                sourceComing = arguments.getString(Constants.SOURCE_COMING);
            }
            if (arguments.containsKey(Constants.MENU_ITEM_CODE)) {
                mCode = arguments.getString(Constants.MENU_ITEM_CODE);
            }
            if (arguments.containsKey(Constants.PAGE_DATA)) {
                pageDataList = arguments.getParcelableArrayList(Constants.PAGE_DATA);
            }
            if (arguments.containsKey(Constants.ITEM_PAGE_BUTTONS)) {
                mPageButtons = arguments.getParcelable(Constants.ITEM_PAGE_BUTTONS);
            }
            if (arguments.containsKey(Constants.MOVIE_TARGET_PATH)) {
                movieTargetPath = arguments.getString(Constants.MOVIE_TARGET_PATH);
            }
            if (arguments.containsKey("item_page_info")) {
                mPageInfo = arguments.getParcelable("item_page_info");
                mContentType = mPageInfo.getAttributes().getContentType();
                if (mPageInfo.getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                    isTransactional = true;
                } else {
                    isTransactional = false;
                }
            }
        } catch (Exception e){}
    }

    /**
     * Builds the rows area. An existing child RowsSupportFragment is reused, for example one the
     * child fragment manager restored, and otherwise a new one is committed. Listeners, expand
     * mode and the adapter are set on the instance either way, so both paths end with the same
     * configuration.
     */
    private void initFragment(View view) {

        initBasicViews(view);
        showProgress(true);

        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentById(R.id.details_section_rows_fragment) == null) {
            mRowsFragment = new RowsSupportFragment();

            fm.beginTransaction()
                    .replace(R.id.details_section_rows_fragment, mRowsFragment).commit();
        } else {
            mRowsFragment = (RowsSupportFragment) fm.findFragmentById(R.id.details_section_rows_fragment);
        }
        mRowsFragment.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);

        // Extra-small zoom on focus and no shadow; this presenter renders every ListRow added to
        // mRowsAdapter.
        ListRowPresenter mListRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL);
        mListRowPresenter.setShadowEnabled(false);
        mRowsAdapter = new ArrayObjectAdapter(mListRowPresenter);

        mRowsFragment.setAdapter(mRowsAdapter);

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    }

    /*
     * OnClick listener for events
     * */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String action = view.getTag().toString();
            actionToBeFocused = null;
            if (action != null && (action.equalsIgnoreCase("watchnow") || action.equalsIgnoreCase("Watch Now")
                    || action.equalsIgnoreCase("resume") || action.equalsIgnoreCase("resume now")
                    || action.equalsIgnoreCase("start over") || action.equalsIgnoreCase("startover")
                    || action.equalsIgnoreCase("trailer")
                    || action.contains("watch") || action.contains("resume")
                    || action.contains("start"))) {
                // Deep-linked content first resolves the partner and content codes through
                // fetchDeepLinkInfo, passing targetPage as both the lookup path and the data path;
                // otherwise navigation uses the element target stored in the button's content
                // description.
                if(isDeeplinking){
                    fetchDeepLinkInfo(targetPage, targetPage, mContentType);
                }else{
                    NavigationUtils.performItemClickNavigation(mActivity, view.getContentDescription(), action, null);
                }
                actionToBeFocused = view;
            } else if (action.equalsIgnoreCase("rental") ||
                    action.equalsIgnoreCase("subscribe") ||
                    action.equalsIgnoreCase("subscribe now")
                    || action.equalsIgnoreCase("subscription")) {
                subscribeOnClick(view);
            } else if (action.equalsIgnoreCase("signin")) {
                // Request code 110 comes back through onActivityResult, which then refreshes the
                // buttons after a confirmed sign-in.
                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.LANDING, ScreenType.DETAILS, 110, Constants.DETAILS_PAGE, "");

            } else if (action.equalsIgnoreCase("Please subscribe to continue")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.fl_please_subscribe_to_continue), Toast.LENGTH_SHORT).show();
            } else if (action.equalsIgnoreCase(getString(R.string.fl_action_add_to_favorites))) {
                if (!isAPIInProgress) {
                    isAPIInProgress = true;

                    if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                        showProgress(true);
                        String code = "";
                        // Movie, group list and TV show detail pages identify the favourite by
                        // movieTargetPath; every other page uses its page code, which may be null
                        // if no page info has loaded.
                        if (mCode != null && (mCode.equalsIgnoreCase("movie_detail") ||
                                mCode.equalsIgnoreCase("grouplist_details")
                                || mCode.equalsIgnoreCase("tvshow_detail_page"))) {
                            code = movieTargetPath;
                        }else{
                            code = mCode;
                        }

                        OttSDK.getInstance().getUserManager().addUserFavourite(code,
                                new UserManager.UserCallback<String>() {
                                    @Override
                                    public void onSuccess(String responseMSG) {
                                        if (isAdded()) {
                                            disPlayToastMsg("Added to Favourites");
                                            // Swapping the tag and background to the remove state
                                            // makes the next click on this same button take the
                                            // remove branch, so one button toggles back and forth.
                                            Button btnView = (Button) view;
                                            btnView.setTag(getString(R.string.fl_action_remove_to_favorites));
                                            btnView.setBackground(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                                            isAPIInProgress = false;
                                        }

                                        showProgress(false);
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        if (isAdded()) {
                                            showProgress(false);
                                            isAPIInProgress = false;
                                            disPlayToastMsg(error.getMessage());
                                        }
                                    }
                                });
                    } else {
                        isAPIInProgress = false;
                        NavigationUtils.showToast(mActivity, "" + NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity),true);

                    }

                }
            } else if (action.equalsIgnoreCase(getString(R.string.fl_action_remove_to_favorites))) {
                if (!isAPIInProgress) {
                    isAPIInProgress = true;
                    if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                        showProgress(true);
                        String code = "";
                        if(mCode != null && (mCode.equalsIgnoreCase("movie_detail") ||
                                mCode.equalsIgnoreCase("grouplist_details")
                                || mCode.equalsIgnoreCase("tvshow_detail_page"))){
                            code = movieTargetPath;
                        }else {
                            code = mCode;
                        }

                        OttSDK.getInstance().getUserManager().removeUserFavourite(
                                code, new UserManager.UserCallback<String>() {
                                    @Override
                                    public void onSuccess(String responseMSG) {
                                        if (isAdded()) {
                                            disPlayToastMsg("Removed from Favourites");

                                            Button btnView = (Button) view;
                                            btnView.setTag(getString(R.string.fl_action_add_to_favorites));
                                            btnView.setBackground(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                                            // Favorite changed so enable the reload
                                            isAPIInProgress = false;
                                            // Removing a favourite sets the reload-grid preference
                                            // so another screen that reads it can refresh its
                                            // favourites grid.
                                            PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_grid_data", true);
                                        }
                                        showProgress(false);
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        if (isAdded()) {
                                            showProgress(false);
                                            isAPIInProgress = false;
                                            disPlayToastMsg(error.getMessage());
                                        }
                                    }
                                });
                    } else {
                        isAPIInProgress = false;
                        NavigationUtils.showToast(mActivity, "" + NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity),true);

                    }

                }
            } else if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {

                // Any other tag from a logged-in user fetches packages when the page is
                // transactional; otherwise it only remembers the button for refocusing.
                if (mPageInfo != null && mPageInfo.getAttributes() != null && mPageInfo.getAttributes().getIsTransactional() != null && mPageInfo.getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                    getPackageListFromServer();
                } else {
                    actionToBeFocused = view;
                }
            } else {
                actionToBeFocused = view;

                // For a user who is not logged in, an unmatched tag fetches packages only for a
                // transactional movie.
                if (mContentType != null && mContentType.equalsIgnoreCase("movie") && isTransactional) {
                    getPackageListFromServer();
                }
            }
        }
    };

    /**
     * Clears the three cached codes first so values from an earlier lookup cannot leak into this
     * launch. Only non-blank codes from the response are kept, so startNewActivity runs even when
     * both codes stay empty; on failure the error message is logged and toasted when an error
     * object is given.
     */
    public void fetchDeepLinkInfo(String targetFetchPath, String targetpathData, String contentType) {
        appPackage = "";
        contentCode = "";
        partnerCode = "";
        OttSDK.getInstance().getMediaManager().getDeeplinkInfo(targetFetchPath,
                new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
                    @Override
                    public void onSuccess(DeeplinkInfo deeplinkInfo) {

                        if (deeplinkInfo != null && deeplinkInfo.getContentCode() != null && deeplinkInfo.getContentCode().trim().length() > 0) {
                            contentCode = deeplinkInfo.getContentCode();
                        }
                        if (deeplinkInfo != null && deeplinkInfo.getPartnerCode() != null && deeplinkInfo.getPartnerCode().trim().length() > 0) {
                            partnerCode = deeplinkInfo.getPartnerCode();
                        }
                        NavigationUtils.startNewActivity(mActivity, contentCode, contentType, targetpathData, partnerCode);
                    }

                    @Override
                    public void onFailure(Error error) {
                        if(error != null) {
                            OttCLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /*
     * OnClick listener for the Description body
     * */
    private final View.OnClickListener bodyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isReadMoreAdded) {
                Map<String, String> params = new HashMap<>();
                params.put("dialog_key_message",mBody.getContentDescription().toString());
                params.put("dialog_key_action_label",getString(R.string.fl_action_close));
            }
        }
    };

    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        boolean buttonClicked = false;

        @Override
        public void onButtonClicked(Button button, Object data) {
            buttonClicked = true;
            User loggedUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (!loggedUser.getPhoneNumber().isEmpty()) {
                ScreenType screenType = ScreenType.MOBILE_VERIFY;
            } else if (!loggedUser.getEmail().isEmpty()) {
                ScreenType screenType = ScreenType.EMAIL_VERIFY;
            }
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * The loaded drawable goes into the view's background, while its image source is the gradient
     * set in setupDetailsOverviewRow, so the gradient is drawn on top of the artwork.
     */
    protected void updateBackground(String imageUrl) {
        Glide.with(mActivity).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                backgroundImage.setBackground(resource);
            }
        });
    }

    /**
     * The default card drawable is used both while loading and when the load fails, so the view
     * always shows an image.
     */
    protected void updateDescriptionImage(String imageUrl) {
        Drawable defaultDrawable = getActivity().getResources().getDrawable(R.drawable.fl_live_default_card);
        Glide.with(mActivity)
                .load(imageUrl)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .into(descriptionImage);
    }

    /**
     * Guests are always sent to the landing screen with request code 110 and nothing else happens.
     * Logged-in users get view-all navigation, card analytics plus navigation, or plain navigation
     * for any other item type.
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.LANDING, ScreenType.DETAILS, 110, Constants.DETAILS_PAGE, "");
                return;
            }
            if (item instanceof String && ((String) item).equalsIgnoreCase(Constants.VIEW_ALL)) {
                // The row id can be used as an index into listRows because each id equals the
                // row's position there; clearing isButtonAvailable makes requestFocusItems focus
                // the grid when the user comes back.
                int rowIndex = (int) row.getId();
                if (listRows.size() > 0) {
                    ListRowWithControls listRowWithControls = listRows.get(rowIndex);
                    isButtonAvailable = false;
                    NavigationUtils.performViewAllNavigation(mActivity, listRowWithControls.getHeaderItem(), null,
                            sourceScreen, sourceComing, "");
                }
            } else if (item instanceof Card) {
                Card card = (Card) item;
                // Card type decides whether the click navigates: icon_poster cards and cards with
                // a null type record analytics only.
                String cardType = card.getCardType();
                Constants.IS_FROM_TRAILER = false;
                // Analytics fields missing from the card's target are recorded as "-1" rather than
                // left over from a previous card; when the card has no target at all, those fields
                // keep their earlier values.
                AnalyticsManager.getInstance().setContentTitle(card.getDisplay().getTitle() != null
                        && card.getDisplay().getTitle().trim().length() > 0 ? card.getDisplay().getTitle() : "");
                AnalyticsManager.getInstance().setSectionName(card.getDisplay().getTitle() != null
                        && card.getDisplay().getTitle().trim().length() > 0 ? card.getDisplay().getTitle() : "");
                AnalyticsManager.getInstance().setCarouselTitle("Section_Name");
                Target target = card.getTarget();
                if (target != null) {
                    if (card.getTarget().getPageAttributes() != null) {
                        AnalyticsManager.getInstance().setMediaType(card.getTarget().getPageAttributes().getMediaContentType() != null
                                ? card.getTarget().getPageAttributes().getMediaContentType() : "-1");
                        AnalyticsManager.getInstance().setSeriesName(card.getTarget().getPageAttributes().getTvShowName() != null
                                ? card.getTarget().getPageAttributes().getTvShowName() : "-1");
                        AnalyticsManager.getInstance().setPayType(card.getTarget().getPageAttributes().getPayType() != null
                                ? card.getTarget().getPageAttributes().getPayType() : "-1");
                        AnalyticsManager.getInstance().setPartnerName(card.getTarget().getPageAttributes().getNetworkName() != null
                                ? card.getTarget().getPageAttributes().getNetworkName() : "-1");
                        AnalyticsManager.getInstance().setEpisodeSequenceNo(card.getTarget().getPageAttributes().getEpisodeSeqNo() != null
                                ? card.getTarget().getPageAttributes().getEpisodeSeqNo() : "-1");
                        AnalyticsManager.getInstance().setSeasonSequenceNo(card.getTarget().getPageAttributes().getSeasonSeqNo() != null
                                ? card.getTarget().getPageAttributes().getSeasonSeqNo() : "-1");
                        AnalyticsManager.getInstance().setGenre(card.getTarget().getPageAttributes().getGenre() != null
                                ? card.getTarget().getPageAttributes().getGenre() : "-1");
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
                AnalyticsManager.getInstance().setAssetTitle(card != null && card.getDisplay() != null
                        && card.getDisplay().getTitle() != null ? card.getDisplay().getTitle() : "-1");
                if (cardType != null && !cardType.equalsIgnoreCase("icon_poster")) {
                    NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.DETAILS, null, sourceComing, null);
                }
            } else {
                NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.DETAILS, null, sourceComing, null);
            }
        }
    };

    /**
     * Tracks the selected item's column and starts load-more paging. An index of -1 means the item
     * is not in the row adapter; if the host's slider is showing, focus is handed back to its
     * previously selected item.
     */
    private final OnItemViewSelectedListener mOnItemViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (row instanceof ListRow) {
                ListRow listRow = (ListRow) row;
                if (listRow.getAdapter() instanceof ArrayObjectAdapter) {
                    selectedRowItemIndex = ((ArrayObjectAdapter) listRow.getAdapter()).indexOf(item);
                    OttCLog.d(TAG, "onItemSelected = " + selectedRowItemIndex);
                    if (selectedRowItemIndex == -1) {
                        if (((MainActivity) mActivity).isSliderVisible()) {
                            ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(false);
                        }
                    }
                }
            }
            if (mActivity != null &&
                    !(mActivity instanceof PlayerActivity) &&
                    ((MainActivity) mActivity).isThisTopFragment(SectionDetailsFragment.this)) {
                // Paging starts when the selected row id is past the fourth row from the end: with
                // 10 rows (ids 0 to 9) the threshold is 6, so selecting row 7 triggers it;
                // clearing processSectionData blocks repeat triggers until the response arrives.
                if (processSectionData && loadMore && row.getId() > (mRowsAdapter.size() - 4)) {
                    processLoadMoreSections();
                    processSectionData = false;
                }
            }
        }
    };

    /**
     * Starts the page fetch only while the fragment is attached. After 800 ms it asks for the
     * description to become focusable, which takes effect only if a read-more link was added by
     * then.
     */
    private void requestMovieDetails() {
        if (isAdded()) {
            setupUI();
        }
       new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              setBodyFocusable(true);
            }
        }, 800);
    }

    /**
     * Fetches the whole page unless reloadingPage is set. A page that carries an error, or any
     * non-404 failure, shows the base error layout whose retry hides it and calls setupUI again.
     * Once built, processSectionData is enabled and loadRows fills the adapter; the progress is
     * hidden even when the activity is already finishing.
     */
    private void setupUI() {

        if (!reloadingPage) {
            APIUtils.getPageContent(mActivity, targetPage, NavigationUtils.selectedFilter(mActivity), new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object responseObject) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ContentPage contentPage = (ContentPage) responseObject;
                        if (contentPage.getError() != null) {
                            showProgress(false);
                            showBaseErrorLayout(true, contentPage.getError().getMessage(), "", () -> {
                                showErrorView(false);
                                setupUI();
                            });
                            return;
                        }
                        mContentPage = contentPage;
                        // Fields from the response replace any preloaded argument values, so later
                        // clicks and refreshes use the server's page info.
                        pageDataList = contentPage.getPageData();
                        mPageButtons = contentPage.getPageButtons();
                        mCode = contentPage.getPageInfo().getCode();
                        mPageButtons = contentPage.getPageButtons();
                        mPageInfo = contentPage.getPageInfo();
                        mContentType = mPageInfo.getAttributes().getContentType();
                        pageType = contentPage.getPageInfo().getPageType();
                        if (mPageInfo.getAttributes().getIsTransactional() != null && mPageInfo.getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                            isTransactional = true;
                        } else {
                            isTransactional = false;
                        }

                        // Panes are handled in page order: the content pane builds the header, and
                        // each "section" pane is passed by its index to createSingleListRow, which
                        // reads it back from pageDataList.
                        int pagedatasize = pageDataList.size();
                        for (int i = 0; i < pagedatasize; i++) {
                            PageData pagedata = pageDataList.get(i);
                            if (PageType.getType(pagedata.getPaneType()) == PageType.Content) {
                                content = pagedata.getContent();
                                setupDetailsOverviewRow();
                            } else if (pagedata.getPaneType().equalsIgnoreCase("section")) {
                                createSingleListRow(i);

                            }
                        }

                        processSectionData = true;
                        loadRows();
                    }
                    showProgress(false);

                }

                @Override
                public void onFailure(Error error) {
                    showProgress(false);
                    // A 404 on a refresh leaves this screen through the host activity; in every
                    // 404 case the empty screen uses the error message as both title and subtitle.
                    if(error.getCode() == 404){
                        if(isRefreshData){
                            ((MainActivity) mActivity).onBackPressed();
                            ((MainActivity) mActivity).launchTargetFragment(null);
                        }
                        showEmptyScreen(error.getMessage(),error.getMessage());
                    }else
                    showBaseErrorLayout(true,error.getMessage(),"", () -> {
                        showErrorView(false);
                        setupUI();
                    });
                }
            });
        }
    }

    /**
     * Builds the header from the content pane's data rows. Text, marker and description elements
     * go into detail_info_rl, and button rows go into detail_info_r2, with a new sub-layout for
     * every data row. On a refresh, only the button row is cleared and rebuilt while the metadata
     * rows stay as they were.
     */
    private void setupDetailsOverviewRow() {
        backgroundImage = (ImageView) fragmentView.findViewById(R.id.bg_details_description);
        descriptionImage = fragmentView.findViewById(R.id.iv_details_description);
        backgroundImage.setImageResource(R.drawable.fl_bottom_top_gradient_new);

        TextView mTitle = (TextView) fragmentView.findViewById(R.id.details_title);
        mBody = (TextView) fragmentView.findViewById(R.id.movie_description);
        LinearLayoutCompat mDetailInfoR1 = (LinearLayoutCompat) fragmentView.findViewById(R.id.detail_info_rl);
        mDetailInfoR2 = (LinearLayoutCompat) fragmentView.findViewById(R.id.detail_info_r2);
        // Clearing detail_info_r2 and resetting row_2 together keeps the insertion index in step
        // with the number of children.
        if (isRefreshData) {
            mDetailInfoR2.removeAllViews();
            row_2 = 0;
        }
        TextView tvAlert = fragmentView.findViewById(R.id.expires_text);
        LinearLayout subscribeInfoLayout = fragmentView.findViewById(R.id.subscribe_info_layout);
        TextView subscribeInfo = fragmentView.findViewById(R.id.subscribe_info_text);
        int detailsViewMarginSet = getActivity().getResources().getDimensionPixelSize(R.dimen.fl_lb_details_overview_margin_image_start) + getActivity().getResources().getDimensionPixelSize(R.dimen.fl_margin_default_15);
        // Limits the description to half the screen width minus the poster margin and a 15 px
        // default margin; for example, if those two dimensions add up to 115 px on a 1920 px wide
        // screen, the limit is 845 px.
        mBody.setMaxWidth(getActivity().getResources().getDisplayMetrics().widthPixels / 2 - detailsViewMarginSet);

        // Maximum number of lines to show
        mBodyMaxLines = getResources().getInteger(R.integer.fl_details_description_body_max_lines);
        // Pages other than movie details hide the poster image and show the content's background
        // image; a null page code skips this step.
        if ( mCode != null && !mCode.equalsIgnoreCase("movie_detail")) {
            descriptionImage.setVisibility(View.GONE);
            updateBackground(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(content.getBackgroundImage()));
        }

        if(mContentPage != null && mContentPage.getPageInfo() != null
                && mContentPage.getPageInfo().getAttributes() != null
                && mContentPage.getPageInfo().getAttributes().getWatchedPosition() != null) {
            resumeProgress = (int) (Float.valueOf(mContentPage.getPageInfo().getAttributes().getWatchedPosition()) * 100);
        }

        subscribeInfoLayout.setVisibility(View.GONE);
        int dataRowSize = content.getDataRows().size();

            Context context = getContext();
            // This local rowCount shadows the field of the same name and only walks the content's
            // data rows here.
            for (int rowCount = 0; rowCount < dataRowSize; rowCount++) {

                Content.DataRow dataRow = content.getDataRows().get(rowCount);

                if (mCode.equalsIgnoreCase("movie_detail")) {
                    mTitle.setTextAppearance(context, R.style.fl_style_movie_details_description_title);
                    mBody.setTextAppearance(context, R.style.fl_style_movie_details_description_body);
                }
                mTitle.setText(content.getTitle());
                mTitle.setFocusable(false);
                detailInfoSubLayout = new LinearLayout(context);
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.fl_relative_layout_detail_info);
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(contextThemeWrapper, null);
                detailInfoSubLayout.setLayoutParams(layoutParam);

                // Content rows are turned into views only on the first build, since a refresh
                // keeps the existing metadata rows. textRow counts the views added so far, and
                // every text item after the first gets a circular divider drawable before it.
                if (dataRow.getRowDataType().equalsIgnoreCase("content") && !isRefreshData) {
                    int textRow = 0;
                    int elementsSize = dataRow.getElements().size();
                    for (int element = 0; element < elementsSize; element++) {

                        Content.Elements elements = dataRow.getElements().get(element);

                        if (elements.getElementType().equalsIgnoreCase("text")
                                && !(elements.getElementSubtype().equalsIgnoreCase("title")
                                || elements.getElementSubtype().equalsIgnoreCase("rentalinfo")
                                || elements.getElementSubtype().equalsIgnoreCase("expiryInfo")
                                || elements.getElementSubtype().equalsIgnoreCase("cast")
                                || elements.getElementSubtype().equalsIgnoreCase("subscribeInfo"))) {

                            TextView tvSubTitle = null;
                            if (elements.getContentCode().equalsIgnoreCase("movie_details")) {
                                ContextThemeWrapper tvSubTitleWrapper = new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title);
                                tvSubTitle = new TextView(tvSubTitleWrapper);
                            } else {
                                ContextThemeWrapper tvSubTitleWrapper = new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title);
                                tvSubTitle = new TextView(tvSubTitleWrapper);
                            }

                            tvSubTitle.setText(elements.getData());
                            if (textRow != 0) {
                                tvSubTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fl_movie_deatile_divider_cirlce, 0, 0, 0);
                                tvSubTitle.setPadding(10, 0, 0, 0);
                                tvSubTitle.setCompoundDrawablePadding(10);
                            }

                            tvSubTitle.setFocusable(false);
                            detailInfoSubLayout.addView(tvSubTitle, textRow++);
                        } else if (elements.getElementType().equalsIgnoreCase("text") && elements.getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                            tvAlert.setVisibility(View.VISIBLE);
                            // Expiry text is split on "@": "Expires@in 2 days" shows the first
                            // part in red and the second in white, while text without exactly one
                            // "@" is shown whole in red.
                            String[] content = elements.getData().split("@");
                            if (content.length == 2) {
                                tvAlert.setText(Html.fromHtml("<font color=red>" + content[0] + "</font> <font color=white>" + content[1] + "</font>"));
                            } else {
                                tvAlert.setText(elements.getData());
                                tvAlert.setTextColor(ContextCompat.getColor(context, R.color.fl_red));
                            }
                            tvAlert.setFocusable(false);
                        } else if (elements.getElementType().equalsIgnoreCase("text") && elements.getElementSubtype().equalsIgnoreCase("subscribeInfo")) {
                            subscribeInfoLayout.setVisibility(View.VISIBLE);
                            subscribeInfo.setText(elements.getData());

                        } else if (elements.getElementType().equalsIgnoreCase("marker")) {
                            if (elements.getElementSubtype().equalsIgnoreCase("rating")) {
                                ContextThemeWrapper tvSubTitleWrapper = new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title);
                                TextView tvSubTitle = new TextView(tvSubTitleWrapper);
                                tvSubTitle.setText(elements.getData());
                                tvSubTitle.setFocusable(false);
                                detailInfoSubLayout.addView(tvSubTitle, textRow++);
                            } else if (elements.getElementSubtype().equalsIgnoreCase("duration")) {
                                ContextThemeWrapper tvSubTitleWrapper = new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title);
                                TextView tvSubTitle = new TextView(tvSubTitleWrapper);
                                tvSubTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fl_movie_deatile_divider_cirlce, 0, 0, 0);
                                tvSubTitle.setText(elements.getData());
                                tvSubTitle.setPadding(10, 0, 0, 0);
                                tvSubTitle.setCompoundDrawablePadding(10);
                                tvSubTitle.setFocusable(false);
                                detailInfoSubLayout.addView(tvSubTitle, textRow++);
                            }
                        } else if (elements.getElementType().equalsIgnoreCase("button")
                                && !(elements.getElementSubtype().equalsIgnoreCase("signin") || elements.getElementSubtype().equalsIgnoreCase("signup"))) {

                            Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.fl_sample_button, null);
                            button.setText(elements.getData());
                            detailInfoSubLayout.addView(button, textRow++);
                            isButtonAvailable = true;
                        } else if (!elements.getContentCode().equalsIgnoreCase("movie_details") && !elements.getElementType().equalsIgnoreCase("image")) {

                            if (elements.getElementType().equalsIgnoreCase("description")) {
                                mBody.setVisibility(View.VISIBLE);
                                int color = getResources().getColor(R.color.fl_movie_detail_description_text_color);
                                mBody.setTextColor(color);
                                mBody.setText(elements.getData());
                                mBody.setContentDescription(elements.getData());
                                // Each focus change re-applies the read-more color span, so it
                                // stays colored after the text is replaced.
                                mBody.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        readMoreTextFocused(mBody, hasFocus);
                                    }

                                });

                                // Consuming DPAD up and left key-down events keeps focus on the
                                // description instead of letting it leave in those directions.
                                mBody.setOnKeyListener((v, keyCode, event) -> {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                                        return true;
                                    }
                                    return false;
                                });


                                setBodyFocusable(false);
                            }
                        } else {
                            // Image elements and movie-details elements switch the header to the
                            // full background image and hide the poster.
                            descriptionImage.setVisibility(View.GONE);
                            backgroundImage.setVisibility(View.VISIBLE);
                            updateBackground(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(content.getBackgroundImage()));
                        }
                    }
                    // Empty sub-layouts are never attached, so row counts only the rows that were
                    // actually added.
                    if (detailInfoSubLayout.getChildCount() != 0) {
                        mDetailInfoR1.addView(detailInfoSubLayout, row++);
                    }
                } else if (dataRow.getRowDataType().equalsIgnoreCase("button")) {
                    isAllButtonAdded = false;
                    for (int i = content.getDataRows().size() - 1; i > 0; i--) {

                        Content.DataRow dataRow1 = content.getDataRows().get(i);
                        int j = 0;
                        int elementsSize = dataRow1.getElements().size();
                        for (int k = 0; k < elementsSize; k++) {
                            Content.Elements elements = dataRow1.getElements().get(k);
                            String elementType = elements.getElementType();
                            String elementSubtype = elements.getElementSubtype();
                            if (elements.getProperties() != null && elements.getProperties().getIsDeeplinking()!=null){
                                isDeeplinking = elements.getProperties().getIsDeeplinking().equalsIgnoreCase("true") ? true:false;
                            }
                            OttCLog.e("devlog","element subtype"+elements.getElementSubtype());
                            if (elementType.equalsIgnoreCase("button")
                                    && !(elementSubtype.equalsIgnoreCase("rental") ||
                                    elementSubtype.equalsIgnoreCase("subscribe") ||
                                    elementSubtype.equalsIgnoreCase("subscription"))) {
                                RelativeLayout subscribeLayout = new RelativeLayout(context);
                                RelativeLayout sampleButton = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fl_sample_button, subscribeLayout);
                                Button button = (Button) sampleButton.findViewById(R.id.sample_bt);
                                ProgressBar progressBar = sampleButton.findViewById(R.id.details_resume_btn_progress);
                                button.requestFocus();
                                // An empty label falls back to the capitalized subtype, e.g.
                                // "watch now" becomes "Watch Now". The tag is the subtype, so the
                                // click handler routes on the subtype and not on the label.
                                button.setText(!"".equals(elements.getData()) ? elements.getData() : capitalize(elementSubtype));
                                button.setTag(elementSubtype);

                                if (elements.getData() != "" && elements.getData().equalsIgnoreCase("trailer")) {

                                } else if (elements.getData() != "" && (elements.getData().equalsIgnoreCase("resume") || elements.getData().equalsIgnoreCase("resume now"))) {
                                    // Resume buttons show a progress bar filled to resumeProgress;
                                    // the trailer branch leaves the button unchanged.
                                    progressBar.setVisibility(View.VISIBLE);
                                    if(resumeProgress != 0) {
                                        progressBar.setProgress(resumeProgress);
                                    }
                                }


                                // Latest-episode buttons get a wider fixed width from the
                                // dimension resources, with a larger value on Android TV.
                                if (elements.getData().equalsIgnoreCase("watch latest episode") || elements.getData().equalsIgnoreCase("watch latest episodes")) {
                                    float width = mActivity.getResources().getDimension(R.dimen.fl_margin_default_200);
                                    if(ClientConfiguration.DEVICE_ID == Device.ANDROIDTV){
                                        width = mActivity.getResources().getDimension(R.dimen.fl_margin_default_220);
                                    }
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
                                    params.width =(int) width;
                                    button.setLayoutParams(params);
                                }

                                // The element's target travels in the content description and
                                // becomes the navigation target when the button is clicked.
                                button.setContentDescription(elements.getTarget());
                                button.setClickable(elements.getIsClickable());
                                button.setOnClickListener(buttonClickListener);
                                detailInfoSubLayout.addView(sampleButton, j++);
                                isButtonAvailable = true;

                            } else if (elementType.equalsIgnoreCase("button")
                                    && (elementSubtype.equalsIgnoreCase("rental") ||
                                    elementSubtype.equalsIgnoreCase("subscribe") ||
                                    elementSubtype.equalsIgnoreCase("subscription"))) {
                                RelativeLayout subscribeLayout = new RelativeLayout(context);
                                RelativeLayout sampleButton = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fl_sample_button, subscribeLayout);
                                Button button = (Button) sampleButton.findViewById(R.id.sample_bt);
                                button.requestFocus();
                                // Subscription buttons are tagged with their display text, which
                                // the click handler matches against "rental", "subscribe",
                                // "subscribe now" and "subscription", ignoring case.
                                button.setText(elements.getData());
                                button.setTag(elements.getData());

                                button.setContentDescription(elements.getTarget());
                                button.setClickable(elements.getIsClickable());
                                button.setOnClickListener(buttonClickListener);
                                detailInfoSubLayout.addView(sampleButton, j++);
                                isButtonAvailable = true;

                            }

                        }
                    }
                    isAllButtonAdded = true;
                    // The favourite button made here is added with visibility GONE; its tag and
                    // drawable follow the current favourite state from the page buttons.
                    if (mPageButtons != null && mPageButtons.getShowFavouriteButton()) {
                        Button button = new Button(context);
                        if (!isButtonAvailable) {
                            button.requestFocus();
                        }
                        isButtonAvailable = true;
                        if (mPageButtons.getIsFavourite()) {
                            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                            button.setTag(getString(R.string.fl_action_remove_to_favorites));
                        } else {
                            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                            button.setTag(getString(R.string.fl_action_add_to_favorites));
                        }
                        button.setOnClickListener(buttonClickListener);
                        RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.fl_action_button_lang_height),
                                (int) getResources().getDimension(R.dimen.fl_action_button_lang_height));
                        marginLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.fl_margin_default_10));
                        button.setLayoutParams(marginLayoutParams);
                        button.setVisibility(View.GONE);
                        detailInfoSubLayout.addView(button);
                    }
                    if (detailInfoSubLayout.getChildCount() != 0) {
                        mDetailInfoR2.addView(detailInfoSubLayout, row_2++);
                    }
                }
                // On the last data row, when no button has been built, a visible favourite button
                // is added if the page allows one. The parent check stops a sub-layout that is
                // already attached from being added a second time, which Android rejects.
                if (rowCount == dataRowSize - 1 && !isButtonAvailable) {

                    if (mPageButtons != null && mPageButtons.getShowFavouriteButton()) {
                        Button button2 = new Button(context);
                        button2.requestFocus();
                        isButtonAvailable = true;
                        if (mPageButtons.getIsFavourite()) {
                            button2.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                            button2.setTag(getString(R.string.fl_action_remove_to_favorites));
                        } else {
                            button2.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                            button2.setTag(getString(R.string.fl_action_add_to_favorites));
                        }
                        button2.setOnClickListener(buttonClickListener);
                        RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.fl_action_button_lang_height),
                                (int) getResources().getDimension(R.dimen.fl_action_button_lang_height));
                        marginLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.fl_margin_default_10));
                        button2.setLayoutParams(marginLayoutParams);
                        detailInfoSubLayout.addView(button2);
                    }
                    if (detailInfoSubLayout.getChildCount() != 0 && detailInfoSubLayout.getParent() == null) {
                        mDetailInfoR2.addView(detailInfoSubLayout, row_2++);
                    }

                }

                // The first child of each row consumes DPAD up key-down events so focus cannot
                // leave the header upward.
                if (detailInfoSubLayout.getChildAt(0) != null) {
                    detailInfoSubLayout.getChildAt(0).setOnKeyListener((v, keyCode, event) -> {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                            return true;
                        }
                        return false;
                    });
                }
            }
    }

    /**
     * Has an effect only after the description has been truncated with a read-more link.
     */
    public void setBodyFocusable(boolean isFocusable) {
        if (isReadMoreAdded) {
            focusabilityOfDescription = isFocusable;
        }
    }

    /**
     * Does the same work as requestFocusRunnable, but synchronously and not through the handler.
     */
    public void giveFocusToYouMayLikeSection() {
        if (mRowsFragment != null &&
                mRowsFragment.getVerticalGridView() != null
                && fragmentView.getVisibility() == View.VISIBLE) {
            mRowsFragment.getVerticalGridView().requestFocus();
            if (lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                lastSelectedRowIndex = -1;
            }
        }
    }

    /**
     * True only when the card grid holds focus and the first item of the selected row is selected;
     * a null fragment gives false.
     */
    public boolean firstTimeFocused() {
        return mRowsFragment != null && mRowsFragment.getVerticalGridView().hasFocus() && selectedRowItemIndex == 0;
    }

    /**
     * Pins the selected card row at a fixed offset from the top taken from a dimension, with no
     * edge alignment, so rows scroll under the header. The grid itself is made non-focusable, so
     * focus lands on its children.
     */
    private void adjustTopPadding() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Resources resources = getResources();
            VerticalGridView mGridView = mRowsFragment.getVerticalGridView();
            final int cardGridHeightBy2 = resources.getDimensionPixelSize(R.dimen.fl_details_recomendations_align_top);
            mGridView.setItemAlignmentOffset(0);
            mGridView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
            mGridView.setWindowAlignmentOffset(cardGridHeightBy2);
            mGridView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
            mGridView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
            mGridView.setFocusable(false);
            mGridView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Each run of letters gets an uppercase first letter and lowercase rest, and other characters
     * pass through unchanged: "START over" becomes "Start Over" and "watch_now" becomes
     * "Watch_Now".
     */
    private String capitalize(String line) {
        StringBuffer stringBuffer = new StringBuffer();
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(line);
        while (matcher.find())
            matcher.appendReplacement(stringBuffer, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        return matcher.appendTail(stringBuffer).toString();
    }

    /**
     * Set when any action or favourite button is built and cleared by a view-all click;
     * requestFocusItems uses it to choose between the card grid and the last clicked button.
     */
    private boolean isButtonAvailable = false;

    /**
     * Handles one section pane in one of three ways. "Cast & Crew" becomes director and cast text
     * lines in the header. A section with cards becomes a row whose presenter is chosen by the
     * first card's type. An empty section that reports more data is deferred for paging, and any
     * other empty section is dropped.
     */
    private void createSingleListRow(int i) {
        if (pageDataList
                .get(i).getSection().getSectionInfo().getName().equalsIgnoreCase("Cast & Crew")) {
            Context context = getContext();
            Section section = pageDataList
                    .get(i).getSection();
            int cardSize = section.getSectionData().getCards().size();
            String strCast = "Cast : ";
            for (int cardCount = 0; cardCount < cardSize; cardCount++) {
                Card card = section.getSectionData().getCards().get(cardCount);

                // Cards whose first subtitle is "Director" set the director line, the last one
                // winning; every other card's title is appended to the cast line.
                if (card.getDisplay().getSubtitle1().equalsIgnoreCase("Director")) {
                    TextView tvDirector = (TextView) fragmentView.findViewById(R.id.movie_director);
                    tvDirector.setText("Director : " + card.getDisplay().getTitle());
                    tvDirector.setVisibility(View.VISIBLE);
                    tvDirector.setFocusable(false);
                } else {
                    if(cardCount == 0) {
                        strCast = strCast + card.getDisplay().getTitle();
                    }else {
                        strCast = strCast + ", " + card.getDisplay().getTitle();
                    }
                }
            }
            TextView tvMovieCast = (TextView) fragmentView.findViewById(R.id.movie_cast);
            tvMovieCast.setText(strCast);
            tvMovieCast.setVisibility(View.VISIBLE);
            tvMovieCast.setFocusable(false);
        } else if (pageDataList
                .get(i).getSection().getSectionData().getCards().size() > 0) {
            adjustTopPadding();
            Section.SectionInfo sectionInfo = pageDataList
                    .get(i).getSection().getSectionInfo();
            Section.SectionControls sectionControls = pageDataList
                    .get(i).getSection().getSectionControls();
            List<Card> cards = pageDataList
                    .get(i).getSection().getSectionData().getCards();

            // HEADER_ID++ and listRows.add happen together, keeping each row id equal to its index
            // in listRows.
            HeaderItemWithControls mHeaderItemWithControls = new HeaderItemWithControls(HEADER_ID++, sectionInfo.getName(), targetPage, cards.get(0).getCardType(), sectionControls);
            ListRowWithControls mListrowWithControls = new ListRowWithControls(pageDataList
                    .get(i).getPaneType(), mHeaderItemWithControls, cards);
            listRows.add(mListrowWithControls);
        } else if (pageDataList.get(i).getSection().getSectionData().getHasMoreData()) {
            loadMore = true;
            loadMoreSections.add(pageDataList
                    .get(i).getSection());
        }
    }

    private void loadRows() {
        HeaderItem header;
        // Starts after the id of the last row in the adapter, which is its index in listRows, so a
        // call after a load-more response adds only the rows appended to listRows since the last
        // call. Exceptions are swallowed per row, so one bad row does not stop the rest.
        for (int j = mRowsAdapter.size() > 0 ? (int) ((Row) mRowsAdapter.get(mRowsAdapter.size() - 1)).getId() + 1 : 0; j < listRows.size(); j++) {
            try {
                ListRowWithControls sectionItem = listRows.get(j);
                header = new HeaderItem(sectionItem.getHeaderItem().getName());
                // Only the listed poster types become adapter rows; a row of any other type stays
                // in listRows without an adapter row, and since the next call starts after the
                // last row's id, it is not retried.
                switch (PosterType.getPosterType(sectionItem.getHeaderItem().getType())) {
                    case ROLLER_POSTER:
                    case COMMON_POSTER:
                    case ICON_POSTER:
                    case INFO_POSTER:
                    case MENU_POSTER:
                    case BOX_POSTER:
                    case BAND_POSTER:
                    case CONTENT_POSTER:
                    case LIVE_POSTER:
                    case SHEET_POSTER:
                    case OVERLAY_POSTER:
                    case PINUP_POSTER:
                        // The adapter row keeps the header id, which the view-all click and the
                        // load-more threshold both read.
                        mRowsAdapter.add(new ListRow(sectionItem.getHeaderItem().getId(), header,
                                new RowAdapterFactory(mActivity).getRowAdapter(sectionItem).createListRowAdapter(sectionItem.getHeaderItem().getControls().getShowViewAll(), sectionItem.getHeaderItem().getName())));


                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
            }
        }

        // Focus is requested only when this fragment is on top, so a page that loads in the
        // background does not take focus.
        if (mActivity != null &&
                !(mActivity instanceof PlayerActivity) &&
                ((MainActivity) mActivity).isThisTopFragment(this)) {
            requestFocusItems();
        }

        // To display the fragment when it is top and not visible.
        try {
            if (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(this) && fragmentView.getVisibility() != View.VISIBLE) {
                fragmentView.setVisibility(View.VISIBLE);
           }
        }catch (Exception e){}
    }

    /**
     * Joins the codes of the next deferred sections, up to MAX_SECTIONS, each followed by a comma.
     * With 11 deferred sections, the first call sends codes 0 to 7 and leaves rowCount at 8, and
     * the second sends the last 3. When nothing is left no request is made, and processSectionData
     * stays false, so paging stops.
     */
    private void processLoadMoreSections() {
        String data = "";
        for (int i = 0; i < (loadMoreSections.size() >= MAX_SECTIONS ? MAX_SECTIONS : loadMoreSections.size()); i++) {
            if (rowCount < loadMoreSections.size()) {
                data = data.concat(loadMoreSections.get(rowCount++).getSectionInfo().getCode() + ",");
            }
        }
        if (!data.isEmpty()) {
            requestLoadMoreSectionData(data);
        }
    }

    private void requestLoadMoreSectionData(String data) {
        showProgress(true);
        if(mOttSDK == null)
            mOttSDK = OttSDK.getInstance();

        // Requests the comma-separated codes for targetPage, with page index -1 and 10 cards per
        // section as arguments.
        mOttSDK.getMediaManager().getPageSectionContent(targetPage,data,-1, 10,
                null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onSuccess(List<Section.SectionData> sectionData) {
                        if (sectionData.size() > 0) {
                            Section section = new Section();
                            for (int i = 0; i < sectionData.size(); i++) {
                                section.setSectionData(sectionData.get(i));
                                int pos = -1;
                                if (loadMoreSections.size() > 0) {
                                    for (int j = 0; j < loadMoreSections.size(); j++) {
                                        // Returned data is matched to its deferred section by
                                        // section identifier to recover the section name and
                                        // controls, since the response carries only section data.
                                        if(loadMoreSections.get(j).getSectionData().getSection().equals(section.getSectionData().getSection())){
                                            pos = j;
                                            break;
                                        }
                                    }
                                    if (sectionData.get(i).getCards().size() > 0) {
                                        HeaderItemWithControls mHeaderItemWithControls = new HeaderItemWithControls(HEADER_ID++, loadMoreSections.get(pos).getSectionInfo().getName(),
                                                targetPage, sectionData.get(i).getCards().get(0).getCardType(), loadMoreSections.get(pos).getSectionControls());
                                        ListRowWithControls mListrowWithControls = new ListRowWithControls("section", mHeaderItemWithControls, sectionData.get(i).getCards());
                                        listRows.add(mListrowWithControls);
                                        // Once a returned section has cards, loadMore stays set
                                        // only while deferred sections remain to be requested.
                                        loadMore = rowCount < loadMoreSections.size();
                                    }

                                }

                            }
                            // Re-enables paging and appends the new rows; a response with no
                            // sections leaves processSectionData false, so the selection listener
                            // starts no further requests.
                            processSectionData = true;
                            loadRows();
                        }
                        showProgress(false);
                    }

                    @Override
                    public void onFailure(Error error) {
                        processSectionData = true;
                        showProgress(false);
                        // The error layout appears only when no row was shown at all; a failed
                        // page after existing rows just re-enables paging for the next trigger.
                        if (mRowsAdapter.size() < 1) {
                            showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                }
                            });
                        }
                    }
                });
    }
    private int mBodyMaxLines;
    private void addReadMore(final Context context, @NonNull final TextView textView, final int maxLine, final String expandText) {

        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }

        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = textView.getViewTreeObserver();
                // The listener removes itself at once, so the truncation runs on the first layout
                // only and setting the shorter text cannot trigger it again.
                obs.removeGlobalOnLayoutListener(this);
                if (textView.getLineCount() <= maxLine) {
                    return;
                }
                if (maxLine == 0) {
                    int lineEndIndex = textView.getLayout().getLineEnd(0);
                    String text = textView.getText().subSequence(0, lineEndIndex - (expandText.length() + 1 + 6)) + " ..." + expandText;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    readMoreTextFocused(textView, false);
                    isReadMoreAdded = true;

                } else if (maxLine > 0 && textView.getLineCount() >= maxLine) {
                    int lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);
                    String text = textView.getText().subSequence(0, lineEndIndex - (expandText.length() + 1 + 6)) + " ..." + expandText;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    readMoreTextFocused(textView, false);
                    isReadMoreAdded = true;

                } else {
                    int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                    String text = textView.getText().subSequence(0, lineEndIndex) + " ..." + expandText;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    readMoreTextFocused(textView, false);
                    isReadMoreAdded = true;

                }
            }
        });

    }
    /**
     * Colors the first "Read more" in the text, matching case exactly; text without it is left
     * unchanged.
     */
    private void readMoreTextFocused(View view, boolean hasFocus) {
        TextView mTextView = (TextView) view;

        String text = mTextView.getText().toString();
        SpannableString ss = new SpannableString(text);
        String readMoreString = "Read more";
        int pos = text.indexOf(readMoreString);
        if (pos != -1) {
            int length = readMoreString.length();
            int color;
            color = view.getContext().getResources().getColor(R.color.fl_details_description_readmore);
            ss.setSpan(new ForegroundColorSpan(color), pos, pos + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(ss, TextView.BufferType.SPANNABLE);
        }
    }

    /*
     * Navigate to subscribe package fragment
     * */
    private void subscribeOnClick(View view) {
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            actionToBeFocused = view;
            if (!ClientConfiguration.IS_SUBSCRIBED_OFFERS_PLANS_PAGE) {
                PartnerList partnerList = new PartnerList();
                NavigationUtils.navigateToPackageFragment(mActivity, ScreenType.STATIC_PACKAGE_PAGE,
                        ScreenType.SECTION_SCREEN, PlanActionType.SUBSCRIBE_PLAN, 118,
                        partnerList, Constants.DETAILS_PAGE);
            } else {
                PartnerList partnerList = new PartnerList();
                NavigationUtils.navigateToPackageFragment(mActivity, ScreenType.OFFERS_PLANS, ScreenType.SECTION_SCREEN, PlanActionType.SUBSCRIBE_PLAN, 118, partnerList, Constants.DETAILS_PAGE);
            }

            try {
                Context context = getActivity();
            } catch (Exception e) {
            }

        } else {
            actionToBeFocused = view;
            if (mContentType != null && mContentType.equalsIgnoreCase("movie") && isTransactional) {
                getPackageListFromServer();
            }
        }
    }

    /*
     * get package values depends on content asset type
     * */
    private void getPackageListFromServer() {
        // Asks the payment manager for the packages of the current page path, passing 2 as the
        // second argument; a response counts only when its first entry has a package list whose
        // first package has an id.
        showProgress(true);
        OttSDK.getInstance().getPaymentManager().getPackagesForContentWithContentInfo(mPageInfo.getPath(),
                2, new PaymentManager.PaymentCallback<List<PackagesV2>>() {
                    @Override
                    public void onSuccess(List<PackagesV2> packagesV2) {
                        if (isAdded()) {
                            if (packagesV2 != null
                                    && packagesV2.size() > 0
                                    && packagesV2.get(0).getPackageInfo() != null
                                    && packagesV2.get(0).getPackageInfo().getPackages() != null
                                    && packagesV2.get(0).getPackageInfo().getPackages().size() > 0
                                    && packagesV2.get(0).getPackageInfo().getPackages().get(0).getId() != null) {
                                final PackageInfo.Package mPackage = packagesV2.get(0).getPackageInfo().getPackages().get(0);
                            }
                        }
                        showProgress(false);
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (isAdded()) {
                            showProgress(true);
                            showErrorPopUp(error.getMessage());
                        }
                    }
                });

    }

    private void showLoginPopUp() {
    }



    /**
     * Maps a pack period code to a localized label: "D", "W", "M", "HY" and "Y" in upper or lower
     * case (plus "Hy"), e.g. "m" gives the monthly string. Any other code is returned unchanged,
     * such as "Q" giving "Q", and a null code throws, because a switch on a null String does.
     */
    private String getPackDurationText(String d) {
        String Duration = "";
        switch (d) {
            case "D":
            case "d":
                Duration = getString(R.string.fl_daily);
                break;
            case "W":
            case "w":
                Duration = getString(R.string.fl_weekly);
                break;
            case "M":
            case "m":
                Duration = getString(R.string.fl_monthly);
                break;
            case "HY":
            case "Hy":
            case "hy":
                Duration = getString(R.string.fl_half_yearly);
                break;
            case "Y":
            case "y":
                Duration = getString(R.string.fl_yearly);
                break;
            default:
                Duration = d;
                break;
        }
        return Duration;
    }

    /**
     * Purchases in two steps: it gets an order id, then checks that order's status, and on success
     * toasts the status message and calls requestDetails so the buttons reflect the purchase.
     */
    private void proceedPurchase(JSONObject params) {

        OttSDK.getInstance().getPaymentManager().getOrderId(params, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse orderIdResponse) {
                if (isAdded()) {
                    OttSDK.getInstance().getPaymentManager().getOrderStatus(orderIdResponse.getOrderId(), new PaymentManager.PaymentCallback<OrderStatusResponse>() {
                        @Override
                        public void onSuccess(OrderStatusResponse orderStatusResponse) {
                            if (isAdded()) {

                                Toast.makeText(mActivity, orderStatusResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                requestDetails();
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            if (isAdded()) {
                                showProgress(true);
                                showErrorPopUp(error.getMessage());
                            }
                        }
                    });

                }

            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    showProgress(true);
                    showErrorPopUp(error.getMessage());
                }
            }
        });

    }

    private void showErrorPopUp(String message) {
        if (isAdded()) {
            Map<String, String> params = new HashMap<>();
            params.put("dialog_key_message", message);
        }
    }

    /**
     * Insertion indexes for detail_info_rl and detail_info_r2; row_2 is set back to 0 whenever
     * detail_info_r2 is cleared.
     */
    private int row = 0;
    private int row_2 = 0;
    /**
     * -1 means no row selection is waiting to be restored.
     */
    private int lastSelectedRowIndex = -1;

    /**
     * Refetches the page after sign-in, purchase or a reload flag and refreshes only the button
     * row. It takes the first content pane, updates the analytics fields, and clears
     * isAllButtonAdded so updateButtons rebuilds. The card rows, the metadata rows and the page
     * info are left as they were.
     */
    public void requestDetails() {
        RestAdapter.enableCache(false);
        if(mCode != null ) {
            mCode.equalsIgnoreCase("movie_detail");
        }

        OttSDK.getInstance().getMediaManager().getPageContent(targetPage, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                if (isAdded()) {
                    mContentPage = contentPage;
                    mPageButtons = contentPage.getPageButtons();
                    pageDataList = contentPage.getPageData();
                    pageType = contentPage.getPageInfo().getPageType();
                    int pageDataSize = pageDataList.size();
                    for (int i = 0; i < pageDataSize; i++) {
                        PageData pageData = pageDataList.get(i);
                        if (PageType.getType(pageData.getPaneType()) == PageType.Content) {
                            content = pageData.getContent();
                            break;
                        }
                    }

                    setAnalyticsData(mContentPage.getPageInfo());

                    isAllButtonAdded = false;
                    updateButtons();


                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded())
                    showProgress(false);
            }
        });
    }

    /**
     * Every missing attribute is recorded as "-1"; the section name comes from the carousel title
     * held by MyRecoManager, not from this page.
     */
    private void setAnalyticsData(PageInfo pageInfo) {
        if (pageInfo != null && pageInfo.getAttributes() != null) {
            AnalyticsManager.getInstance().setSectionName(MyRecoManager.getInstance().getCarouselTitle() != null
                    ? MyRecoManager.getInstance().getCarouselTitle() : "-1");

            AnalyticsManager.getInstance().setPayType(pageInfo.getAttributes().getPayType() != null
                    ? pageInfo.getAttributes().getPayType() : "-1");
            AnalyticsManager.getInstance().setMediaType(pageInfo.getAttributes().getMediaContentType() != null
                    ? pageInfo.getAttributes().getMediaContentType() : "-1");
            AnalyticsManager.getInstance().setPartnerName(pageInfo.getAttributes().getNetworkName() != null
                    ? pageInfo.getAttributes().getNetworkName() : "-1");
            AnalyticsManager.getInstance().setGenre(pageInfo.getAttributes().getGenre() != null
                    ? pageInfo.getAttributes().getGenre() : "-1");
            AnalyticsManager.getInstance().setSeriesName(pageInfo.getAttributes().getTvShowName() != null
                    ? pageInfo.getAttributes().getTvShowName() : "-1");
            AnalyticsManager.getInstance().setEpisodeSequenceNo(pageInfo.getAttributes().getEpisodeSeqNo() != null
                    ? pageInfo.getAttributes().getEpisodeSeqNo() : "-1");
            AnalyticsManager.getInstance().setSeasonSequenceNo(pageInfo.getAttributes().getSeasonSeqNo() != null
                    ? pageInfo.getAttributes().getSeasonSeqNo() : "-1");
        }
    }


    /**
     * Checks only the sub-layout held in the field, which setupDetailsOverviewRow sets to the
     * layout of its last data row; updateButtons builds its row in a local variable and never
     * changes this field.
     */
    public boolean detailInfoSubLayoutFocused() {
        boolean hasFocus = false;
        if (detailInfoSubLayout != null && detailInfoSubLayout.getChildCount() > 0) {
            for (int position = 0; position < detailInfoSubLayout.getChildCount(); position++) {
                if (detailInfoSubLayout.getChildAt(position).hasFocus()) {
                    hasFocus = true;
                    break;
                }
            }

        }
        return hasFocus;
    }

    /**
     * This method is called After the WebService call again
     */
    private void updateButtons() {
        LinearLayoutCompat mDetailInfoR2 = (LinearLayoutCompat) fragmentView.findViewById(R.id.detail_info_r2);

        Context context = getContext();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mActivity, R.style.fl_relative_layout_detail_info);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(contextThemeWrapper, null);
        LinearLayout detailInfoSubLayout = new LinearLayout(mActivity);
        detailInfoSubLayout.setLayoutParams(layoutParam);

        // The button row is rebuilt from scratch, so clearing detail_info_r2 and resetting row_2
        // come before anything is added.
        mDetailInfoR2.removeAllViews();
        row_2 = 0;
        if(mContentPage != null && mContentPage.getPageInfo() != null
                && mContentPage.getPageInfo().getAttributes() != null
                && mContentPage.getPageInfo().getAttributes().getWatchedPosition() != null) {
        resumeProgress = (int) (Float.valueOf(mContentPage.getPageInfo().getAttributes().getWatchedPosition()) * 100);
}
        int dataRowSize = content.getDataRows().size();
            Context context1 = getContext();
            for (int rowCount = 0; rowCount < dataRowSize; rowCount++) {
                Content.DataRow dataRow = content.getDataRows().get(rowCount);
                // Only the first button data row triggers the rebuild; the break after it stops
                // the outer loop, and as in setupDetailsOverviewRow the scan runs from the last
                // data row down to index 1.
                if (dataRow.getRowDataType().equalsIgnoreCase("button")) {

                    if (!isAllButtonAdded) {
                        for (int i = content.getDataRows().size() - 1; i > 0; i--) {
                            Content.DataRow dataRow1 = content.getDataRows().get(i);
                            int j = 0;
                            int elementsSize = dataRow1.getElements().size();
                            for (int k = 0; k < elementsSize; k++) {
                                Content.Elements elements = dataRow1.getElements().get(k);
                                String elementType = elements.getElementType();
                                String elementSubtype = elements.getElementSubtype();
                                if (elementType.equalsIgnoreCase("button")
                                        && !(elementSubtype.equalsIgnoreCase("signin") || elementSubtype.equalsIgnoreCase("signup"))) {
                                    // On Fire TV, subscription buttons are tagged with their text.
                                    // Elsewhere they are tagged with their subtype ("rental",
                                    // "subscribe" or "subscription"), which the click handler also
                                    // routes to subscribeOnClick, so both paths reach the same
                                    // flow.
                                    if (ClientConfiguration.DEVICE_ID == Device.FIRETV && (elementSubtype.equalsIgnoreCase("rental") ||
                                            elementSubtype.equalsIgnoreCase("subscribe") ||
                                            elementSubtype.equalsIgnoreCase("subscription"))) {
                                        RelativeLayout subscribeLayout = new RelativeLayout(context1);
                                        RelativeLayout sampleButton = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.fl_sample_button, subscribeLayout);
                                        Button button = (Button) sampleButton.findViewById(R.id.sample_bt);
                                        button.requestFocus();
                                        button.setText(elements.getData());
                                        button.setTag(elements.getData());
                                        button.setContentDescription(elements.getTarget());
                                        button.setClickable(elements.getIsClickable());
                                        button.setOnClickListener(buttonClickListener);
                                        detailInfoSubLayout.addView(sampleButton, j++);
                                        isButtonAvailable = true;

                                    }else {
                                        RelativeLayout subscribeLayout = new RelativeLayout(context1);
                                        RelativeLayout sampleButton = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.fl_sample_button, subscribeLayout);
                                        Button button = (Button) sampleButton.findViewById(R.id.sample_bt);
                                        ProgressBar progressBar = sampleButton.findViewById(R.id.details_resume_btn_progress);
                                        button.requestFocus();
                                        button.setText(!"".equals(elements.getData()) ? elements.getData() : capitalize(elementSubtype));
                                        button.setTag(elementSubtype);
                                        if (elements.getData() != "" && elements.getData().equalsIgnoreCase("trailer")) {

                                        } else if (elements.getData() != "" && (elements.getData().equalsIgnoreCase("resume") || elements.getData().equalsIgnoreCase("resume now"))) {

                                            progressBar.setVisibility(View.VISIBLE);
                                            if(resumeProgress != 0) {
                                                progressBar.setProgress(resumeProgress);
                                            }

                                        }
                                        // Here latest-episode buttons get a single 180 dimension
                                        // width with no device-specific value.
                                        if (elements.getData().equalsIgnoreCase("watch latest episode") || elements.getData().equalsIgnoreCase("watch latest episodes")) {
                                            float width = mActivity.getResources().getDimension(R.dimen.fl_margin_default_180);
                                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
                                            params.width =(int) width;
                                            button.setLayoutParams(params);
                                        }
                                        button.setContentDescription(elements.getTarget());
                                        button.setClickable(elements.getIsClickable());


                                        button.setOnClickListener(buttonClickListener);
                                        detailInfoSubLayout.addView(sampleButton, j++);
                                        isButtonAvailable = true;
                                    }
                                }
                            }
                        }
                        isAllButtonAdded = true;
                        // The favourite button stays visible in this rebuild and takes focus only
                        // when no other button was built.
                        if (mPageButtons != null && mPageButtons.getShowFavouriteButton()) {
                            Button button2 = new Button(context);
                            if (!isButtonAvailable) {
                                button2.requestFocus();
                            }
                            isButtonAvailable = true;
                            if (mPageButtons.getIsFavourite()) {
                                button2.setTag(getString(R.string.fl_action_remove_to_favorites));
                                button2.setBackground(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                            } else {
                                button2.setTag(getString(R.string.fl_action_add_to_favorites));
                                button2.setBackground(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                            }
                            button2.setOnClickListener(buttonClickListener);
                            RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(
                                    (int) getResources().getDimension(R.dimen.fl_action_button_lang_height),
                                    (int) getResources().getDimension(R.dimen.fl_action_button_lang_height));
                            marginLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.fl_margin_default_10));
                            button2.setLayoutParams(marginLayoutParams);
                            detailInfoSubLayout.addView(button2);
                        }

                        if (detailInfoSubLayout.getChildCount() != 0) {
                            mDetailInfoR2.addView(detailInfoSubLayout, row_2++);
                        }
                    }
                    break;
                }

            }

    }

    @Override
    public void requestFocusItems() {
        if (!isButtonAvailable) {
            requestHandler.removeCallbacks(requestFocusRunnable);
            requestHandler.post(requestFocusRunnable);
        } else {
            if (actionToBeFocused != null) {
                actionToBeFocused.requestFocus();
            }
        }
    }

    /* *
     * Method used to hide/display fragment
     * */
    public void hideShowFragment(boolean visible) {
        if (visible && mActivity != null && ((MainActivity) mActivity).isThisTopFragment(this)) {
            if (fragmentView != null) {
                fragmentView.setVisibility(View.VISIBLE);
                fragmentView.setFocusable(true);
            }
        } else {
            if (fragmentView != null) {
                fragmentView.setVisibility(View.INVISIBLE);
                fragmentView.setFocusable(false);
            }
        }
    }
    private Toast toastMessage;
    /**
     * Cancels the previous toast so quick favourite toggles replace the message instead of queuing
     * several.
     */
    private void disPlayToastMsg(String toastMessageStr) {
        if (toastMessage != null) {
            toastMessage.cancel();
            toastMessage = null;
        }
        toastMessage = Toast.makeText(mActivity, toastMessageStr, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

}
