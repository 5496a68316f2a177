/*
 * Builds a catch-up details panel: a header with title, metadata, description and action buttons
 * taken from a ContentPage passed in the arguments, and below it a leanback rows list of section
 * cards. onCreate copies the argument bundle into fields, onCreateView inflates the layout and
 * sets up the child RowsSupportFragment, and a short delayed post then runs setupUI. setupUI walks
 * the page data: it fills the header through setupDetailsOverviewRow, turns section panes into
 * ListRowWithControls entries, and has loadRows append them to the adapter. Sections with no cards
 * but more data are queued and fetched, up to eight codes per request, when selection nears the
 * bottom of the list. All action buttons share one click listener that dispatches on the button
 * tag, and requestDetails refetches the page and rebuilds only the buttons through updateButtons.
 */
package com.evberen.ott.ui.fragment.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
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
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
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
import com.evberen.ottsdk.model.PageButtons;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CatchUpOnPlayerFragment extends BaseFragment {

    /**
     * Caps how many queued section codes go into one load-more request. With 11 queued sections
     * the first request sends 8 codes, and the next sends the remaining 3, because rowCount stops
     * advancing at loadMoreSections.size().
     */
    private static final int MAX_SECTIONS = 8;

    /**
     * Set in onAttach so it exists before onCreate, where requestArguments already needs it for
     * PreferenceUtils. Later code casts it to MainActivity or PlayerActivity depending on which
     * host the check finds.
     */
    private FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so IS_FROM_PLAYER and contentPage are set
        // by the time initFragment and the delayed setupUI run.
        requestArguments(getArguments());
    }

    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setupDetailsOverviewRow, createSingleListRow, updateButtons and
        // the focus helpers look views up in it, and test its visibility, long after this method
        // returns.
        fragmentView = inflater.inflate(R.layout.fl_fragment_catchup_on_player_details, container, false);
        // Other methods that call the SDK test mOttSDK for null and fetch the instance again,
        // because they can run through callbacks where this assignment may not have happened.
        mOttSDK = OttSDK.getInstance();
        initFragment(fragmentView);

            // setupUI runs on a later message instead of now. commit() in initFragment only
            // schedules the child transaction, and setupUI reaches
            // mRowsFragment.getVerticalGridView() through adjustTopPadding, so the delay lets that
            // transaction run first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestMovieDetails();
                }
            }, 100);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets up the header views and the child rows fragment, then attaches an empty rows adapter
     * that loadRows fills later. The progress indicator shown here stays up until setupUI hides
     * it, and setupUI skips that when the page is missing or carries an error.
     */
    private void initFragment(View fragmentView) {

        initBasicViews(fragmentView);
        showProgress(true);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager may already hold the rows fragment. Reusing it keeps
        // a second fragment from being placed in the same container.
        if (fm.findFragmentById(R.id.details_section_rows_fragment) == null) {
            mRowsFragment = new RowsSupportFragment();
            fm.beginTransaction().replace(R.id.details_section_rows_fragment, mRowsFragment).commit();
        } else {
            mRowsFragment =
                    (RowsSupportFragment) fm.findFragmentById(R.id.details_section_rows_fragment);

        }
        llMainLayout = fragmentView.findViewById(R.id.llMainLayout);
        header_screen_title = (androidx.appcompat.widget.AppCompatTextView) fragmentView.findViewById(R.id.header_screen_title);
        // IS_FROM_PLAYER has already been read by requestArguments in onCreate. Inside the player
        // the screen title is hidden and a lighter overlay colour is used.
        if (IS_FROM_PLAYER) {
            header_screen_title.setVisibility(View.GONE);
            llMainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.fl_transparent_20));
        } else {
            header_screen_title.setVisibility(View.VISIBLE);
            llMainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.fl_transparent_40));
        }

        // The listeners and the adapter are in place before any row exists. loadRows only appends
        // to mRowsAdapter, so this adapter must stay the one the fragment shows.
        mRowsFragment.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        mRowsFragment.setOnItemViewClickedListener(getDefaultItemClickedListener());
        mRowsFragment.setExpand(true);
        // The presenter built here is shared by every ListRow that loadRows adds, and its shadow
        // is turned off.
        ListRowPresenter rowPresenter = new ListRowPresenter(4);
        rowPresenter.setShadowEnabled(false);
        mRowsAdapter = new ArrayObjectAdapter(rowPresenter);
        mRowsFragment.setAdapter(mRowsAdapter);
        DisplayMetrics metrics = new DisplayMetrics();
        android.view.Display display = mActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

    }
    /***** from request arguments ****/
    private String targetPage;
    private PageInfo mPageInfo;
    private List<PageData> pageDataList;
    private Content content;
    private PageButtons mPageButtons;
    private String mContentType = "";
    /**
     * Chooses the header style in initFragment: title hidden and a lighter background when true.
     */
    boolean IS_FROM_PLAYER = false;
    private RowsSupportFragment mRowsFragment;
    private String movieTargetPath;
    /**
     * Watched position scaled to a percentage, for example "0.37" gives 37. It is applied to the
     * resume button's progress bar only when it is non-zero.
     */
    private int resumeProgress;
    public LinearLayout llMainLayout;
    private AppCompatTextView header_screen_title;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    /**
     * The page handed over in the arguments. setupUI returns without building anything when it is
     * null or carries an error.
     */
    ContentPage contentPage;

    /**
     * Copies the optional bundle keys into fields. Everything sits in a single try, so one
     * exception, such as a null bundle or a page info with no attributes, stops the reading and
     * leaves the remaining keys unread.
     */
    private void requestArguments(Bundle arguments) {
        Bundle bundle = arguments;
        try {
            if (bundle.containsKey(Constants.SCREEN_SOURCE)) {
                sourceScreen = bundle.getString(Constants.SCREEN_SOURCE);
            }
            if (bundle.containsKey(Constants.PAGE_TYPE)) {
                targetPage = bundle.getString(Constants.PAGE_TYPE);
            }
            if (bundle.containsKey(Constants.IS_FROM_PLAYER)) {
                IS_FROM_PLAYER = bundle.getBoolean(Constants.IS_FROM_PLAYER);

            }

            if (bundle.containsKey(Constants.TARGET_PATH)) {
                targetPage = bundle.getString(Constants.TARGET_PATH);
                // Stores in a preference whether the target path is my_recordings or on_demand, or
                // contains "favourite". Any other path resets the flag to false, so the flag
                // always follows the most recently opened page.
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                if (targetPage != null && (targetPage.equalsIgnoreCase("my_recordings") || targetPage.equalsIgnoreCase("on_demand") || targetPage.contains("favourite"))) {
                    preferenceUtils.setBooleanPreference("fl_pref_key_my_record_section", true);
                } else {
                    preferenceUtils.setBooleanPreference("fl_pref_key_my_record_section", false);
                }
            }

            if (bundle.containsKey(Constants.SOURCE_COMING)) {
                sourceComing = bundle.getString(Constants.SOURCE_COMING);
            }
            if (bundle.containsKey(Constants.MENU_ITEM_CODE)) {
                mCode = bundle.getString(Constants.MENU_ITEM_CODE);
            }
            if (arguments.containsKey(Constants.PAGE_CONTENT)) {
                contentPage = arguments.getParcelable(Constants.PAGE_CONTENT);
            }
            if (arguments.containsKey(Constants.PAGE_DATA)) {
                pageDataList = arguments.getParcelableArrayList(Constants.PAGE_DATA);
            }
            if (arguments.containsKey(Constants.ITEM_PAGE_BUTTONS)) {
                mPageButtons = arguments.getParcelable(Constants.ITEM_PAGE_BUTTONS);
            }
            if (bundle.containsKey(Constants.MOVIE_TARGET_PATH)) {
                movieTargetPath = bundle.getString(Constants.MOVIE_TARGET_PATH);
            }
            // Also derives the content type and the transactional flag, which setupUI recomputes
            // from contentPage. Here a null transactional attribute throws and ends up in the
            // catch below.
            if (bundle.containsKey("item_page_info")) {
                mPageInfo = bundle.getParcelable("item_page_info");
                mContentType = mPageInfo.getAttributes().getContentType();
                if (mPageInfo.getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                    isTransactional = true;
                } else {
                    isTransactional = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overwritten by every button element that carries the deeplinking property, so the last such
     * element decides. When true, playback clicks resolve the target through fetchDeepLinkInfo.
     */
    private boolean isDeeplinking;
    private final String TAG = "CatchUpOnPlayerFragment";
    /**
     * When true, setupUI does nothing at all, including hiding the progress indicator.
     * onActivityResult sets it before refetching, and reloadData clears it before calling setupUI.
     */
    private boolean reloadingPage = false;
    /**
     * Resets all paging and row state, empties the adapter and rebuilds through setupUI. HEADER_ID
     * must go back to 0 together with listRows, because row ids are used as indexes into listRows.
     * isRefreshData makes setupDetailsOverviewRow skip rebuilding the content row's metadata views
     * on this pass.
     */
    public void reloadData() {
        processSectionData = false;
        loadMoreSections.clear();
        rowCount = 0;
        pageDataList = null;
        HEADER_ID = 0;
        listRows.clear();
        isAllButtonAdded = false;
        loadMore = false;
        mRowsAdapter.clear();
        reloadingPage = false;
        isRefreshData = true;
        listRows.clear();
        setupUI();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Works only when hosted by MainActivity and this fragment is on top. Any host that is not
        // a PlayerActivity is cast to MainActivity, so a third activity type would throw here.
        if (mActivity != null && !(mActivity instanceof PlayerActivity) && ((MainActivity) mActivity).isThisTopFragment(this)) {
            Fragment currentFragment = null;
            try {
                currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            } catch (Exception e) {
            }
            // Focus and visibility are restored only when the main container currently holds a
            // fragment of this class.
            if (fragmentView != null && currentFragment != null && currentFragment instanceof CatchUpOnPlayerFragment) {
                requestFocusItems();
                hideShowFragment(true);
            }
            // This flag is set by onActivityResult for request code -1. It is consumed once: the
            // buttons are refetched and the flag cleared, so the next resume does not refetch
            // again.
            if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_reload_data")) {
                requestDetails();
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", false);
            }
        }
    }

    /**
     * Resolves a deeplink URL to content and partner codes, then opens the content. The three
     * fields are cleared before the asynchronous call so codes from an earlier lookup are never
     * reused. A null or blank value in the response leaves the field empty, and navigation still
     * happens with those empty values.
     */
    public void fetchDeepLinkInfo(String deeplinkUrl, final String targetpathData, final String contentType) {
        appPackage = "";
        contentCode = "";
        partnerCode = "";
        OttSDK.getInstance().getMediaManager().getDeeplinkInfo(deeplinkUrl, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {

            @Override
            public void onSuccess(DeeplinkInfo data) {
                if (data != null && data.getContentCode() != null && data.getContentCode().trim().length() > 0) {
                    contentCode = data.getContentCode();
                }
                if (data != null && data.getPartnerCode() != null && data.getPartnerCode().trim().length() > 0) {
                    partnerCode = data.getPartnerCode();
                }
                NavigationUtils.startNewActivity(mActivity, contentCode, contentType, targetpathData, partnerCode);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A failure with a null error produces neither a log entry nor a toast, and no
                // navigation happens.
                if (error != null) {
                    OttCLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Filled by fetchDeepLinkInfo's success callback. This field is distinct from the local
     * contentCode computed in the favourite handlers.
     */
    private String contentCode = "";
    private String appPackage = "";
    private String partnerCode = "";

    /**
     * Loads the image into a custom target and sets it as the view's background. The gradient that
     * setupDetailsOverviewRow sets as the image resource therefore stays drawn on top of the
     * loaded picture.
     */
    protected void updateBackground(String url) {
        Glide.with(mActivity).load(url).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                backgroundImage.setBackground(resource);
            }
        });
    }
    /**
     * Uses the default card drawable both while loading and when loading fails, so the view never
     * stays blank.
     */
    protected void updateDescriptionImage(String url) {
        Drawable defaultDrawable = getActivity().getResources().getDrawable(R.drawable.fl_live_default_card);
        Glide.with(mActivity).load(url).placeholder(defaultDrawable).error(defaultDrawable).into(descriptionImage);
    }
    /**
     * Builds the screen only if the fragment is still added when the delayed post fires. 800 ms
     * later it marks the description as focusable, which setBodyFocusable records only after a
     * read-more suffix exists.
     */
    private void requestMovieDetails() {
        if (isAdded()) {
            setupUI();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBodyFocusable(true);
            }
        }, 800);
    }
    /**
     * sourceScreen starts as null and sourceComing as an empty string. Both are passed unchanged
     * to the navigation helpers.
     */
    private String sourceScreen, sourceComing = "";
    private String mCode;
    private String pageType;
    private ContentPage mContentPage;

    /**
     * Fills everything from contentPage in a fixed order. First the content pane is found and
     * section panes are turned into rows; then the header is built from that content; then loading
     * more is enabled and the rows are appended. setupDetailsOverviewRow needs content to be
     * non-null, so a page without a content pane fails there.
     */
    private void setupUI() {

        if (!reloadingPage) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (contentPage == null) {
                    return;
                }
                if (contentPage.getError() != null) {
                    return;
                }

                // From here on the page fields mirror contentPage. requestDetails later replaces
                // mContentPage, mPageButtons and pageDataList with freshly fetched data.
                mContentPage = contentPage;
                pageDataList = contentPage.getPageData();
                mPageButtons = mContentPage.getPageButtons();
                mCode = contentPage.getPageInfo().getCode();
                mPageButtons = mContentPage.getPageButtons();
                mPageInfo = mContentPage.getPageInfo();
                mContentType = mPageInfo.getAttributes().getContentType();
                pageType = mContentPage.getPageInfo().getPageType();
                // The suffix is appended even when getTitle finds no title element, which leaves
                // only " Catch-up".
                String Title = getTitle(mContentPage);
                header_screen_title.setText(Title + " Catch-up");


                // Null-safe, unlike the same check in requestArguments. A missing value counts as
                // non-transactional.
                if (mPageInfo.getAttributes().getIsTransactional() != null && mPageInfo.getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                    isTransactional = true;
                } else {
                    isTransactional = false;
                }
                int size = pageDataList.size();
                // If several content panes exist, the last one wins for content. Section panes are
                // passed by index because createSingleListRow reads pageDataList.get(i) itself.
                for (int i = 0; i < size; i++) {
                    PageData pageData = pageDataList.get(i);
                    if (PageType.getType(pageData.getPaneType()) == PageType.Content) {
                        content = pageData.getContent();
                    } else if (pageData.getPaneType().equalsIgnoreCase("section")) {
                        createSingleListRow(i);
                    }
                }
                // Runs after the loop so that content is already set and the Cast & Crew section
                // has filled the director and cast labels.
                setupDetailsOverviewRow();
                // Enables the load-more trigger in the selection listener. It only matters if
                // createSingleListRow queued sections and set loadMore.
                processSectionData = true;
                loadRows();
            }

            // Outside the activity check, so the progress is hidden even when the activity is
            // finishing. The early returns above skip it, though.
            showProgress(false);
        }
    }

    /**
     * Scans every element of every content pane and returns the data of the last text element
     * whose subtype is "title". Returns an empty string when there is none.
     */
    private String getTitle(ContentPage mContentPage) {
        List<PageData> pageDataList = mContentPage.getPageData();
        int size = pageDataList.size();
        String title = "";
        for (int i = 0; i < size; i++) {
            PageData pageData = pageDataList.get(i);
            if (pageData.getPaneType().equalsIgnoreCase("content")) {
                List<Content.DataRow> datarow = pageData.getContent().getDataRows();
                int Size = datarow.size();
                for (int j = 0; j < Size; j++) {
                    Content.DataRow row = datarow.get(j);
                    List<Content.Elements> elementsList = row.getElements();
                    int elementListSize = elementsList.size();
                    for (int k = 0; k < elementListSize; k++) {
                        Content.Elements elements = elementsList.get(k);
                        String elementType = elements.getElementType();
                        String contentCode = elements.getContentCode();
                        if (elementType.equalsIgnoreCase("text") && elements.getElementSubtype().equalsIgnoreCase("title")) {
                            title = elements.getData();
                        }
                    }

                }
            }
        }
        return title;
    }

    private TextView mBody;
    /**
     * Read from resources in setupDetailsOverviewRow. addReadMore takes its line limit as a
     * parameter.
     */
    private int mBodyMaxLines;
    /**
     * Container for the button rows. updateButtons finds it again by id and empties it before
     * rebuilding.
     */
    public LinearLayoutCompat mDetailInfoR2;
    private ImageView backgroundImage;
    private ImageView descriptionImage;

    /**
     * Builds the header from content. Each data row gets a fresh detailInfoSubLayout, so the field
     * ends up referring to the last row's layout. Content rows add metadata labels, expiry and
     * subscribe text, the background and the description. A button row adds every button found in
     * the data rows and marks isAllButtonAdded. The current sub-layout is attached to
     * mDetailInfoR2 only at the last row, and only when no button was created before then.
     */
    private void setupDetailsOverviewRow() {

        backgroundImage = fragmentView.findViewById(R.id.bg_details_description);
        descriptionImage = fragmentView.findViewById(R.id.iv_details_description);
        backgroundImage.setImageResource(R.drawable.fl_bottom_top_gradient_new);
        TextView detailsTextView = fragmentView.findViewById(R.id.details_title);
        mBody = fragmentView.findViewById(R.id.movie_description);
        LinearLayoutCompat detailInfoR1 = fragmentView.findViewById(R.id.detail_info_rl);
        mDetailInfoR2 = fragmentView.findViewById(R.id.detail_info_r2);
        TextView mExpiresText = (TextView) fragmentView.findViewById(R.id.expires_text);
        LinearLayout mSubscribeInfoLayout = (LinearLayout) fragmentView.findViewById(R.id.subscribe_info_layout);
        TextView mSubscribeInfoText = (TextView) fragmentView.findViewById(R.id.subscribe_info_text);
        // Despite the name, this sum is subtracted from the width. On a 1920 px wide screen with
        // the two dimensions adding up to 120 px, the body may be at most 960 - 120 = 840 px wide.
        int bottomMargin = getActivity().getResources()
                .getDimensionPixelSize(R.dimen.fl_lb_details_overview_margin_image_start) + getActivity().getResources()
                .getDimensionPixelSize(R.dimen.fl_margin_default_15);
        int width = (getActivity().getResources().getDisplayMetrics().widthPixels / 2) - bottomMargin;
        mBody.setMaxWidth(width);
        mBodyMaxLines = getResources().getInteger(R.integer.fl_details_description_body_max_lines);
        // Any page other than movie_detail hides the description image and shows the content's
        // background image. A null mCode skips this step.
        if (mCode != null && !mCode.equalsIgnoreCase("movie_detail")) {
            descriptionImage.setVisibility(View.GONE);
            updateBackground(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(content.getBackgroundImage()));
        }
        // The watched position is parsed as a fraction: "0.25" becomes 25. A value that is not a
        // number makes Float.valueOf throw.
        if (mContentPage != null && mContentPage.getPageInfo() != null && mContentPage.getPageInfo().getAttributes() != null && mContentPage.getPageInfo().getAttributes().getWatchedPosition() != null) {
            float progress = Float.valueOf(mContentPage.getPageInfo().getAttributes().getWatchedPosition()) * 100;
            resumeProgress = (int) progress;
        }

        // Hidden by default and shown again only if a subscribeInfo element is found.
        mSubscribeInfoLayout.setVisibility(View.GONE);
        int size = content.getDataRows().size();
        Context context = getContext();
        for (int i = 0; i < size; i++) {
            Content.DataRow row = content.getDataRows().get(i);
            // movie detail code

            if (mCode.equalsIgnoreCase("movie_detail")) {
                detailsTextView.setTextAppearance(context, R.style.fl_style_movie_details_description_title);
                mBody.setTextAppearance(context, R.style.fl_style_movie_details_description_body);
            }
            detailsTextView.setText(content.getTitle());
            detailsTextView.setFocusable(false);
            detailInfoSubLayout = new LinearLayout(context);
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.fl_relative_layout_detail_info);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrapper, null);
            detailInfoSubLayout.setLayoutParams(lp);
            // Content rows are processed only on the first build. reloadData sets isRefreshData so
            // that a rebuild leaves these labels alone.
            if (row.getRowDataType().equalsIgnoreCase("content") && !isRefreshData) {
                int elementSize = row.getElements().size();
                // Insertion index so the views keep the order of the elements. A text label at
                // index 0 gets no divider, and later labels get the circle drawable on their left.
                int row_1_childIndex = 0;
                for (int k = 0; k < elementSize; k++) {
                    Content.Elements element = row.getElements().get(k);
                    boolean isTextType = element.getElementType().equalsIgnoreCase("text");
                    // Every text element except title, rentalinfo, expiryInfo, cast and
                    // subscribeInfo becomes a plain metadata label. Those excluded subtypes are
                    // handled by the branches below or by getTitle.
                    if (isTextType && !element.getElementSubtype().equalsIgnoreCase("title") && !element.getElementSubtype().equalsIgnoreCase("rentalinfo") && !element.getElementSubtype().equalsIgnoreCase("expiryInfo") && !element.getElementSubtype().equalsIgnoreCase("cast") && !element.getElementSubtype().equalsIgnoreCase("subscribeInfo")) {

                        TextView textView;
                        if (element.getContentCode().equalsIgnoreCase("movie_details")) {
                            textView = new TextView(new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title));
                        } else {
                            textView = new TextView(new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title));
                        }
                        textView.setText(element.getData());
                        if (row_1_childIndex != 0) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fl_movie_deatile_divider_cirlce, 0, 0, 0);
                            textView.setPadding(10, 0, 0, 0);
                            textView.setCompoundDrawablePadding(10);
                        }
                        textView.setFocusable(false);
                        detailInfoSubLayout.addView(textView, row_1_childIndex);
                        row_1_childIndex++;

                    } else if (element.getElementType().equalsIgnoreCase("text") && element.getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                        mExpiresText.setVisibility(View.VISIBLE);
                        String[] expiryText = element.getData().split("@");
                        if (expiryText.length == 2) {
                            mExpiresText.setText(Html.fromHtml("<font color=red>" + expiryText[0] + "</font> <font color=white>" + expiryText[1] + "</font>"));
                        } else {
                            mExpiresText.setText(element.getData());
                            mExpiresText.setTextColor(ContextCompat.getColor(context, R.color.fl_red));
                        }
                        mExpiresText.setFocusable(false);
                    } else if (element.getElementType().equalsIgnoreCase("text") && element.getElementSubtype().equalsIgnoreCase("subscribeInfo")) {
                        mSubscribeInfoLayout.setVisibility(View.VISIBLE);
                        mSubscribeInfoText.setText(element.getData());
                    } else if (element.getElementType().equalsIgnoreCase("marker")) {
                        if (element.getElementSubtype().equalsIgnoreCase("rating")) {
                            TextView textView = new TextView(new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title));
                            textView.setText(element.getData());
                            textView.setFocusable(false);
                            detailInfoSubLayout.addView(textView, row_1_childIndex);
                            row_1_childIndex++;
                        } else if (element.getElementSubtype().equalsIgnoreCase("duration")) {
                            TextView textView = new TextView(new ContextThemeWrapper(context, R.style.fl_style_movie_details_description_sub_title));
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fl_movie_deatile_divider_cirlce, 0, 0, 0);
                            textView.setText(element.getData());
                            textView.setPadding(10, 0, 0, 0);
                            textView.setCompoundDrawablePadding(10);
                            textView.setFocusable(false);
                            detailInfoSubLayout.addView(textView, row_1_childIndex);
                            row_1_childIndex++;
                        }
                    } else if (element.getElementType().equalsIgnoreCase("button") && (
                            !element.getElementSubtype().equalsIgnoreCase("signin") && !element.getElementSubtype().equalsIgnoreCase("signup"))) {
                        Button button = (Button) LayoutInflater.from(getContext()).inflate(R.layout.fl_sample_button, null);
                        button.setText(element.getData());
                        detailInfoSubLayout.addView(button, row_1_childIndex);
                        isButtonAvailable = true;
                        row_1_childIndex++;

                    } else if (element.getContentCode().equalsIgnoreCase("movie_details") || element.getElementType().equalsIgnoreCase("image")) {
                        descriptionImage.setVisibility(View.GONE);
                        backgroundImage.setVisibility(View.VISIBLE);
                        updateBackground(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(content.getBackgroundImage()));
                    } else if (element.getElementType().equalsIgnoreCase("description")) {
                        mBody.setVisibility(View.VISIBLE);
                        mBody.setTextColor(getResources().getColor(R.color.fl_movie_detail_description_text_color));
                        mBody.setText(element.getData());
                        mBody.setContentDescription(element.getData());
                        mBody.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                readMoreTextFocused(mBody, hasFocus);
                            }
                        });
                        mBody.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {

                                return event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
                            }
                        });
                        // Only records the flag, and only once a read-more suffix has been added.
                        setBodyFocusable(false);
                    }
                }

            } else if (row.getRowDataType().equalsIgnoreCase("button")) {
                // adding buttons
                isAllButtonAdded = false;
                int buttonSize = content.getDataRows().size();
                for (int l = buttonSize - 1; l > 0; l--) {
                    row = content.getDataRows().get(l);
                    int rowSize = row.getElements().size();
                    // Restarts at 0 for each row, so each row's buttons go in front of the rows
                    // walked before it. Rows 1 and 2 holding A and B are walked as B then A; A is
                    // inserted at 0, giving A, B.
                    int row_2_childIndex = 0;
                    for (int j = 0; j < rowSize; j++) {
                        Content.Elements element = row.getElements().get(j);
                        String type = element.getElementType();
                        String elementSubType = element.getElementSubtype();
                        // Overwritten for every element that carries the property, so the last one
                        // walked decides the deeplink mode used by the click listener.
                        if (element.getProperties() != null && element.getProperties().getIsDeeplinking() != null) {
                            isDeeplinking = element.getProperties().getIsDeeplinking().equalsIgnoreCase("true");
                        }
                        OttCLog.e("catchupDebug", "element subtype" + element.getElementSubtype());
                        if (type.equalsIgnoreCase("button")) {
                            // Buttons other than purchase buttons are tagged with their subtype,
                            // which the click listener matches. When the data text is empty, the
                            // subtype is capitalised as the label: "start over" becomes "Start
                            // Over".
                            if (!(elementSubType.equalsIgnoreCase("rental") || elementSubType.equalsIgnoreCase("subscribe") || elementSubType.equalsIgnoreCase("subscription"))) {

                                RelativeLayout parent = new RelativeLayout(context);
                                LayoutInflater inflater = LayoutInflater.from(context);
                                View resumeButtonWithProgress = inflater.inflate(R.layout.fl_sample_button, parent);

                                Button button = resumeButtonWithProgress.findViewById(R.id.sample_bt);
                                ProgressBar resumeProgressBar = resumeButtonWithProgress.findViewById(R.id.details_resume_btn_progress);

                                button.requestFocus();
                                button.setText(!"".equals(element.getData()) ? element.getData() : capitalize(elementSubType));
                                button.setTag(elementSubType);
                                if (element.getData() != "" && element.getData().equalsIgnoreCase("trailer")) {
                                }

                                // Only buttons labelled resume or resume now show the progress
                                // bar. The progress value is set only when resumeProgress is
                                // non-zero.
                                if (element.getData() != "" && (element.getData().equalsIgnoreCase("resume") || element.getData().equalsIgnoreCase("resume now"))) {

                                    resumeProgressBar.setVisibility(View.VISIBLE);
                                    if (resumeProgress != 0) {
                                        resumeProgressBar.setProgress(resumeProgress);
                                    }
                                }
                                // Buttons for the latest episode get a wider fixed width, larger
                                // on Android TV. The cast requires the button's parent in the
                                // inflated layout to use FrameLayout parameters.
                                if (element.getData().equalsIgnoreCase("watch latest episode") || element.getData().equalsIgnoreCase("watch latest episodes")) {
                                    int width_200 = (int) mActivity.getResources().getDimension(R.dimen.fl_margin_default_200);
                                    if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV) {
                                        width_200 = (int) mActivity.getResources().getDimension(R.dimen.fl_margin_default_220);
                                    }
                                    FrameLayout.LayoutParams buttonLayoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
                                    buttonLayoutParams.width = width_200;
                                    button.setLayoutParams(buttonLayoutParams);
                                }
                                // The element target is kept in the content description.
                                // buttonClickListener passes it to performItemClickNavigation as
                                // the navigation target.
                                button.setContentDescription(element.getTarget());
                                button.setClickable(element.getIsClickable());
                                button.setOnClickListener(buttonClickListener);
                                detailInfoSubLayout.addView(resumeButtonWithProgress, row_2_childIndex);
                                isButtonAvailable = true;
                                row_2_childIndex++;
                            } else {
                                RelativeLayout parent = new RelativeLayout(context);
                                LayoutInflater inflater = LayoutInflater.from(context);
                                View resumeButtonWithProgress = inflater.inflate(R.layout.fl_sample_button, parent);

                                Button button = resumeButtonWithProgress.findViewById(R.id.sample_bt);
                                button.requestFocus();
                                button.setText(element.getData());
                                button.setTag(element.getData());
                                button.setContentDescription(element.getTarget());
                                button.setClickable(element.getIsClickable());
                                button.setOnClickListener(buttonClickListener);
                                detailInfoSubLayout.addView(resumeButtonWithProgress, row_2_childIndex);
                                isButtonAvailable = true;
                                row_2_childIndex++;
                            }
                        }
                    }
                }
                // Tells updateButtons that buttons already exist. requestDetails clears the flag
                // before it calls updateButtons.
                isAllButtonAdded = true;

                // adding favourite button
                if (mPageButtons != null && mPageButtons.getShowFavouriteButton()) {
                    Button btn = new Button(context);
                    if (!isButtonAvailable) {
                        // focus is not given to any of the button;
                        btn.requestFocus();
                    }
                    isButtonAvailable = true;
                    if (mPageButtons.getIsFavourite()) {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                        btn.setTag(getString(R.string.fl_action_remove_to_favorites));
                    } else {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                        btn.setTag(getString(R.string.fl_action_add_to_favorites));
                    }
                    btn.setOnClickListener(buttonClickListener);
                    RelativeLayout.LayoutParams fl_action_button_lang_height = new RelativeLayout.LayoutParams
                            ((int) getResources().getDimension(R.dimen.fl_action_button_lang_height),
                                    (int) getResources().getDimension(R.dimen.fl_action_button_lang_height));
                    fl_action_button_lang_height.setMarginStart((int) getResources().getDimension(R.dimen.fl_margin_default_10));
                    btn.setLayoutParams(fl_action_button_lang_height);
                    btn.setVisibility(View.GONE);
                    detailInfoSubLayout.addView(btn);
                }
            }

            // A fallback for the last data row when no button was made: a visible favourite button
            // takes focus. The current sub-layout is attached only when it has children, and row_2
            // advances so later rows go after it.
            if (i == size - 1 && !isButtonAvailable) {
                if (mPageButtons != null && mPageButtons.getShowFavouriteButton()) {
                    Button btn = new Button(context);
                    btn.requestFocus();
                    isButtonAvailable = true;
                    if (mPageButtons.getIsFavourite()) {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                        btn.setTag(getString(R.string.fl_action_remove_to_favorites));
                    } else {
                        btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                        btn.setTag(getString(R.string.fl_action_add_to_favorites));
                    }
                    btn.setOnClickListener(buttonClickListener);
                    RelativeLayout.LayoutParams fl_action_button_lang_height = new RelativeLayout.LayoutParams
                            ((int) getResources().getDimension(R.dimen.fl_action_button_lang_height),
                                    (int) getResources().getDimension(R.dimen.fl_action_button_lang_height));
                    fl_action_button_lang_height.setMarginStart((int) getResources().getDimension(R.dimen.fl_margin_default_10));
                    btn.setLayoutParams(fl_action_button_lang_height);
                    detailInfoSubLayout.addView(btn);
                }
                if (detailInfoSubLayout.getChildCount() != 0) {
                    mDetailInfoR2.addView(detailInfoSubLayout, row_2++);
                }
            }
            // The first child of the current sub-layout consumes key-down presses of up, so focus
            // stays in the header instead of moving upward.
            if (detailInfoSubLayout.getChildAt(0) != null) {
                detailInfoSubLayout.getChildAt(0).setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP;
                    }
                });
            }
        }

    }
    /**
     * Does the same work as requestFocusRunnable, but at once instead of on a posted message. A
     * stored row index is restored once and then reset to -1.
     */
    public void giveFocusToYouMayLikeSection() {
        if(mRowsFragment != null && (mRowsFragment.getVerticalGridView()) != null && fragmentView.getVisibility() == View.VISIBLE) {
            mRowsFragment.getVerticalGridView().requestFocus();
            if(lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                lastSelectedRowIndex = -1;
            }
        }
    }

    /**
     * True only while the rows grid holds focus and the first item of the selected row is
     * selected.
     */
    public boolean firstTimeFocused() {
        return mRowsFragment != null && mRowsFragment.getVerticalGridView().hasFocus() && selectedRowItemIndex == 0;
    }

    /**
     * Tracks the selected item and triggers loading more. indexOf returns -1 for an item that is
     * not in the row's adapter; in MainActivity with the slider showing, focus then goes back to
     * the previously selected item.
     */
    private final OnItemViewSelectedListener mOnItemViewSelectedListener =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                           RowPresenter.ViewHolder rowViewHolder,
                                           Row row) {
                    if (row instanceof ListRow) {
                        ListRow listRow = (ListRow) row;
                        if (listRow.getAdapter() instanceof ArrayObjectAdapter) {
                            selectedRowItemIndex = ((ArrayObjectAdapter) listRow.getAdapter()).indexOf(item);
                            OttCLog.d(TAG, "onItemSelected = " + selectedRowItemIndex);

                            if (selectedRowItemIndex == -1 && (mActivity instanceof MainActivity) && ((MainActivity) mActivity).isSliderVisible()) {
                                ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(false);
                            }
                        }
                    }

                    if (mActivity != null && !(mActivity instanceof PlayerActivity) && ((MainActivity) mActivity).isThisTopFragment(CatchUpOnPlayerFragment.this)) {
                        // Loading more starts when the selected row id is within the last three
                        // rows: with 10 rows (ids 0 to 9), ids 7, 8 and 9 qualify.
                        // processSectionData is cleared at once, so no second request starts until
                        // the response sets it again.
                        if (processSectionData && loadMore && (row.getId() > mRowsAdapter.size() - 4)) {
                            // Load the page data from server for the next set of sections
                            processLoadMoreSections();
                            processSectionData = false;
                        }
                    }
                }
            };

    /**
     * True while queued sections remain that have not been requested. The load-more response
     * recomputes it.
     */
    private boolean loadMore = false;
    /**
     * Sections that came with no cards but with more data, in page order. They are requested by
     * code in batches.
     */
    private List<Section> loadMoreSections = new ArrayList<Section>();
    /**
     * Index of the next queued section to request, not a count of adapter rows. reloadData resets
     * it.
     */
    private int rowCount = 0;

    /**
     * Joins up to MAX_SECTIONS queued codes, each followed by a comma, for example "a,b,c,". When
     * nothing remains, the string stays empty and no request is made.
     */
    private void processLoadMoreSections() {
        String sectionCodes = "";
        int sectionCount = (loadMoreSections.size() < MAX_SECTIONS) ?
                loadMoreSections.size() : MAX_SECTIONS;
        for (int i = 0; i < sectionCount; i++) {
            if (rowCount < loadMoreSections.size()) {
                sectionCodes = sectionCodes.concat(loadMoreSections.get(rowCount++).getSectionInfo().getCode() + ",");
            }
        }
        if (!sectionCodes.isEmpty()) {
            requestLoadMoreSectionData(sectionCodes);
        }
    }

    /**
     * getPageSectionContent
     */
    private void requestLoadMoreSectionData(String sectionCode) {
        showProgress(true);
        if (mOttSDK == null) {
            mOttSDK = OttSDK.getInstance();
        }
        int size = -1;
        int offset = 10;

        mOttSDK.getMediaManager().getPageSectionContent(targetPage, sectionCode, size, offset, null, null,
                new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onSuccess(List<Section.SectionData> sections) {
                        // Each returned section must match an entry in loadMoreSections by its
                        // section value, because the matched index is used directly to read the
                        // queued name and controls.
                        if (sections.size() > 0) {
                            Section mSection = new Section();
                            for (int i = 0; i < sections.size(); i++) {
                                mSection.setSectionData(sections.get(i));
                                int index = -1;
                                if (loadMoreSections.size() > 0) {
                                    for (int k = 0; k < loadMoreSections.size(); k++) {
                                        if (loadMoreSections.get(k).getSectionData().getSection().equals(mSection.getSectionData().getSection())) {
                                            index = k;
                                            break;
                                        }
                                    }
                                    if ((sections.get(i).getCards().size() > 0)) {
                                        // HEADER_ID rises together with the listRows.add below,
                                        // which keeps header ids equal to listRows indexes for
                                        // loadRows and the click listener.
                                        HeaderItemWithControls header = new HeaderItemWithControls(HEADER_ID++, loadMoreSections.get(index).getSectionInfo().getName(), targetPage, sections.get(i).getCards().get(0).getCardType(), loadMoreSections.get(index).getSectionControls());
                                        ListRowWithControls singleListRow = new ListRowWithControls("section", header, sections.get(i).getCards());

                                        listRows.add(singleListRow);
                                        // Becomes false once rowCount reaches the end of the
                                        // queue, which stops further load-more triggers.
                                        loadMore = rowCount < loadMoreSections.size();
                                    }
                                }
                            }
                            // Re-enables the trigger and appends only the new rows, because
                            // loadRows starts after the last row already in the adapter.
                            processSectionData = true;
                            loadRows();
                        }
                        showProgress(false);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Re-enables the trigger so a later selection can retry. The error layout
                        // appears only when no row is showing at all.
                        processSectionData = true;
                        showProgress(false);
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

    /**
     * Set by addReadMore once the description has been cut and given the suffix. It gates
     * setBodyFocusable and the body click handler.
     */
    private boolean isReadMoreAdded = false;
    private boolean focusabilityOfDescription = false;
    /**
     * Set by reloadData so the next setupDetailsOverviewRow skips the content row's labels.
     */
    private boolean isRefreshData = false;

    /**
     * Only records the flag, and only after the read-more suffix exists. Calls made before that,
     * such as the delayed one in requestMovieDetails, are dropped.
     */
    public void setBodyFocusable(boolean focusable) {
        if (isReadMoreAdded) {
            focusabilityOfDescription = focusable;
        }
    }

    /**
     * Set whenever an action button is created. It decides whether the favourite button asks for
     * focus and whether the fallback favourite button is built.
     */
    private boolean isButtonAvailable = false;
    /**
     * Guards updateButtons against adding the buttons a second time.
     */
    private boolean isAllButtonAdded = false;

    /**
     * Dispatches on the tag of the clicked view, checking the conditions in order; the first match
     * wins. actionToBeFocused is cleared first and set again only by branches that record the
     * clicked view.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every button built in this class sets a tag, so toString has a value to work on.
            String resumeString = view.getTag().toString();
            actionToBeFocused = null;
            // The playback test is broad: any tag containing "watch", "resume" or "start" (matched
            // case-sensitively) counts. For example, a "watch_latest_episode" subtype opens
            // playback.
            if (resumeString != null && (resumeString.equalsIgnoreCase("watchnow") || resumeString.equalsIgnoreCase("Watch Now") || resumeString.equalsIgnoreCase("resume") || resumeString.equalsIgnoreCase("resume now") || resumeString.equalsIgnoreCase("start over") || resumeString.equalsIgnoreCase("startover") || resumeString.equalsIgnoreCase("trailer") || resumeString.contains("watch") || resumeString.contains("resume") || resumeString.contains("start"))) {
                if (isDeeplinking) {
                    // In deeplink mode the page path is used both as the deeplink URL and as the
                    // target path.
                    fetchDeepLinkInfo(targetPage, targetPage, mContentType);
                } else {
                    NavigationUtils.performItemClickNavigation(mActivity, view.getContentDescription(), resumeString, null);
                }
                actionToBeFocused = view;
            } else if (resumeString.equalsIgnoreCase("rental") || resumeString.equalsIgnoreCase("subscribe") || resumeString.equalsIgnoreCase("subscribe now") || resumeString.equalsIgnoreCase("subscription")) {
                subscribeOnClick(view);
            } else if (resumeString.equalsIgnoreCase("signin")) {
                // Opens the landing screen with request code 110, which onActivityResult also
                // answers by refetching the buttons.
                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.LANDING, ScreenType.DETAILS, 110, Constants.DETAILS_PAGE, "");
            } else if (resumeString.equalsIgnoreCase("Please subscribe to continue")) {
                String message = getResources().getString(R.string.fl_please_subscribe_to_continue);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else if (resumeString.equalsIgnoreCase(getString(R.string.fl_action_add_to_favorites))) {
                // isAPIInProgress blocks a second call while one is running. It is reset only in
                // callbacks that run while the fragment is added, so after a detach it stays set.
                if (!isAPIInProgress) {
                    isAPIInProgress = true;
                    User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        showProgress(true);
                        // && binds tighter than ||, so this reads (mCode != null and movie_detail)
                        // or grouplist_details or tvshow_detail_page. Any of those three codes
                        // sends movieTargetPath; every other code sends mCode.
                        String contentCode = mCode != null && mCode.equalsIgnoreCase("movie_detail") || mCode.equalsIgnoreCase("grouplist_details") || mCode.equalsIgnoreCase("tvshow_detail_page") ? movieTargetPath : mCode;
                        OttSDK.getInstance().getUserManager().addUserFavourite(contentCode, new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (isAdded()) {
                                    // On success the button's tag and drawable switch to remove,
                                    // so the next click takes the remove branch.
                                    disPlayToastMsg("Added to Favourites");
                                    ((Button) view).setTag(getString(R.string.fl_action_remove_to_favorites));
                                    ((Button) view).setBackground(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                                    isAPIInProgress = false;
                                }
                                showProgress(false);
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    isAPIInProgress = false;
                                    disPlayToastMsg(error.getMessage());
                                }
                            }
                        });

                    } else {
                        isAPIInProgress = false;
                        NavigationUtils.showToast(mActivity,
                                "" + NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity), true);
                    }
                }
            } else if (resumeString.equalsIgnoreCase(getString(R.string.fl_action_remove_to_favorites))) {
                if (!isAPIInProgress) {
                    isAPIInProgress = true;
                    User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null) {
                        showProgress(true);
                        String contentCode = mCode != null && mCode.equalsIgnoreCase("movie_detail") || mCode.equalsIgnoreCase("grouplist_details") || mCode.equalsIgnoreCase("tvshow_detail_page") ? movieTargetPath : mCode;
                        OttSDK.getInstance().getUserManager().removeUserFavourite(contentCode, new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (isAdded()) {
                                    disPlayToastMsg("Removed from Favourites");
                                    ((Button) view).setTag(getString(R.string.fl_action_add_to_favorites));
                                    ((Button) view).setBackground(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                                    isAPIInProgress = false;
                                    // After a successful removal a preference flag is also set for
                                    // a grid reload.
                                    PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_grid_data", true);
                                }
                                showProgress(false);
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    isAPIInProgress = false;
                                    disPlayToastMsg(error.getMessage());
                                }
                            }
                        });
                    } else {
                        isAPIInProgress = false;
                        NavigationUtils.showToast(mActivity,
                                "" + NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity), true);
                    }
                }
            } else if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                if (mPageInfo != null && mPageInfo.getAttributes() != null && mPageInfo.getAttributes().getIsTransactional() != null && mPageInfo.getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                    getPackageListFromServer();
                } else {
                    actionToBeFocused = view;
                }
            } else {
                actionToBeFocused = view;
                if (mContentType != null && mContentType.equalsIgnoreCase("movie") && isTransactional) {
                    getPackageListFromServer();
                }
            }
        }
    };

    /**
     * Builds the row item click listener and keeps it in a field. Card clicks always close the
     * hosting activity, including icon_poster cards, which get no navigation.
     */
    private OnItemViewClickedListener getDefaultItemClickedListener() {
        mOnItemViewClickedListener = new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof String && ((String) item).equalsIgnoreCase(Constants.VIEW_ALL)) {
                    // Row ids equal listRows indexes because headers take their ids from HEADER_ID
                    // in the same order as listRows grows. That is why the id can index listRows
                    // directly.
                    int rowPosition = (int) row.getId();
                    int SIZE = listRows.size();
                    if(SIZE > 0 ) {
                        ListRowWithControls listRow = listRows.get(rowPosition);
                        isButtonAvailable = false;
                        NavigationUtils.performViewAllNavigation(mActivity, listRow.getHeaderItem(), null, sourceScreen, sourceComing, "");
                    }
                } else if (item instanceof Card) {
                    Card card = (Card) item;
                    String type = card.getCardType();
                    // Stores global positions for the next screen: the channel is the header id of
                    // the clicked row, and the program is the index last recorded by the selection
                    // listener.
                    Constants.IS_FROM_TRAILER = false;
                    int channelPosition = (int) row.getId();
                    Constants.CHANNEL_POSITION = (int) listRows.get(channelPosition).getHeaderItem().getId();
                    Constants.PROGRAM_POSITION = selectedRowItemIndex;
                    // Both the content title and the section name are set to the card title, or to
                    // an empty string when the title is blank.
                    AnalyticsManager.getInstance().setContentTitle(card.getDisplay().getTitle() != null && card.getDisplay().getTitle().trim().length() > 0 ? card.getDisplay().getTitle() : "");
                    AnalyticsManager.getInstance().setSectionName(card.getDisplay().getTitle() != null && card.getDisplay().getTitle().trim().length() > 0 ? card.getDisplay().getTitle() : "");
                    AnalyticsManager.getInstance().setCarouselTitle("Section_Name");

                    if (card.getTarget() != null) {
                        // Every missing page attribute is sent to analytics as "-1", as is the
                        // whole set when the target has no page attributes.
                        if (card.getTarget().getPageAttributes() != null){
                            AnalyticsManager.getInstance().setMediaType((card.getTarget().getPageAttributes().getMediaContentType() != null) ? card.getTarget().getPageAttributes().getMediaContentType() : "-1");
                            AnalyticsManager.getInstance().setSeriesName((card.getTarget().getPageAttributes().getTvShowName() != null) ? card.getTarget().getPageAttributes().getTvShowName() : "-1");
                            AnalyticsManager.getInstance().setPayType((card.getTarget().getPageAttributes().getPayType() != null) ? card.getTarget().getPageAttributes().getPayType() : "-1");
                            AnalyticsManager.getInstance().setPartnerName((card.getTarget().getPageAttributes().getNetworkName() != null) ? card.getTarget().getPageAttributes().getNetworkName() : "-1");
                            AnalyticsManager.getInstance().setEpisodeSequenceNo((card.getTarget().getPageAttributes().getEpisodeSeqNo() != null) ? card.getTarget().getPageAttributes().getEpisodeSeqNo() : "-1");
                            AnalyticsManager.getInstance().setSeasonSequenceNo((card.getTarget().getPageAttributes().getSeasonSeqNo() != null) ? card.getTarget().getPageAttributes().getSeasonSeqNo() : "-1");
                            AnalyticsManager.getInstance().setGenre((card.getTarget().getPageAttributes().getGenre() != null) ? card.getTarget().getPageAttributes().getGenre() : "-1");
                        }
                        else {
                            AnalyticsManager.getInstance().setMediaType("-1");
                            AnalyticsManager.getInstance().setSeriesName("-1");
                            AnalyticsManager.getInstance().setPayType("-1");
                            AnalyticsManager.getInstance().setPartnerName("-1");
                            AnalyticsManager.getInstance().setEpisodeSequenceNo("-1");
                            AnalyticsManager.getInstance().setSeasonSequenceNo("-1");
                            AnalyticsManager.getInstance().setGenre("-1");
                        }
                    }
                    String card_title = (card != null && card.getDisplay() != null && card.getDisplay().getTitle() != null) ? card.getDisplay().getTitle() : "-1";
                    AnalyticsManager.getInstance().setAssetTitle(card_title);
                    if (type != null && !type.equalsIgnoreCase("icon_poster")) {
                        // Casts the host to PlayerActivity, so card clicks on anything other than
                        // icon posters require that host. The source label depends on whether the
                        // player is playing live.
                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Stop,((PlayerActivity) mActivity).generatePlayerStart(true));
                        NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.DETAILS, (((PlayerActivity) getActivity()).isLive())?  "Live Player > Catchup": "Catchup Player > Catchup", sourceComing,null);

                    }
                    getActivity().finish();
                } else {
                    // Items that are neither the view-all marker nor cards are navigated without a
                    // source label and also close the activity.
                    NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.DETAILS, null, sourceComing,null);
                    getActivity().finish();
                }
            }
        };

        return mOnItemViewClickedListener;
    }

    /**
     * Adds a one-time layout listener that cuts the text to maxLine lines and appends " ..." plus
     * the suffix. The first call saves the full text in the view's tag.
     */
    private void addReadMore(final Context context, final TextView textView, final int maxLine, final String spanableText) {
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = textView.getViewTreeObserver();
                // Removed before anything else, so the setText calls below cannot trigger this
                // listener again.
                obs.removeGlobalOnLayoutListener(this); // ensure this is called once only for each TextView in case we edit the text below in this event

                if (textView.getLineCount() <= maxLine) {
                    return;
                }

                // With a limit of zero the cut is made at the end of the first line.
                if (maxLine == 0) {
                    int lineEndIndex = textView.getLayout().getLineEnd(0);

                    // The cut point is the line end minus the suffix length plus 7. If the first
                    // line ends at 60 and the suffix is "Read more", 60 - (9 + 7) = 44 characters
                    // are kept before " ...Read more".
                    String text = textView.getText().subSequence(0, lineEndIndex - (spanableText.length() + 1 + 6)) + " ..." + spanableText;

                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    readMoreTextFocused(textView, false);
                    isReadMoreAdded = true;
                } else if (maxLine > 0 && textView.getLineCount() >= maxLine) {
                    int lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);

                    String text = textView.getText().subSequence(0, lineEndIndex - (spanableText.length() + 1 + 6)) + " ..." + spanableText;

                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    readMoreTextFocused(textView, false);
                    isReadMoreAdded = true;

                } else {
                    // Reached only when maxLine is negative, since any positive limit below the
                    // line count satisfies the branch above. Then the whole text is kept and the
                    // suffix appended.
                    int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);

                    String text = textView.getText().subSequence(0, lineEndIndex) + " ..." + spanableText;

                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    readMoreTextFocused(textView, false);
                    isReadMoreAdded = true;

                }

            }
        });
    }

    /**
     * Colours the first case-sensitive occurrence of "Read more" and resets the text as a
     * spannable. Text without that phrase is left untouched.
     */
    private void readMoreTextFocused(View view, boolean focusable) {
        TextView textView = (TextView) view;
        String text = textView.getText().toString();
        Spannable redSpannable = new SpannableString(text);
        String srText = "Read more";
        int loc = text.indexOf(srText);
        if (loc != -1) {
            redSpannable.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.fl_details_description_readmore)), loc, loc + srText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(redSpannable, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Uses the full description kept in the body's content description, set together with its text
     * in setupDetailsOverviewRow, and acts only once the read-more suffix exists.
     */
    private final View.OnClickListener bodyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isReadMoreAdded) {
                HashMap<String, String> extraParams = new HashMap();
                extraParams.put("dialog_key_message", mBody.getContentDescription().toString());
                extraParams.put("dialog_key_action_label", getString(R.string.fl_action_close));
            }
        }
    };
    /**
     * True only when the page attribute reads "true", ignoring case. Together with the content
     * type, it decides whether a guest is sent to fetch packages.
     */
    private boolean isTransactional;
    /**
     * A logged-in user goes to a package screen; the configuration flag chooses between the static
     * package page and the offers page, with request code 118. A guest fetches package options
     * only for a transactional movie.
     */
    private void subscribeOnClick(View view) {
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            actionToBeFocused = view;
            if (!ClientConfiguration.IS_SUBSCRIBED_OFFERS_PLANS_PAGE) {
                NavigationUtils.navigateToPackageFragment(mActivity, ScreenType.STATIC_PACKAGE_PAGE, ScreenType.SECTION_SCREEN, PlanActionType.SUBSCRIBE_PLAN, 118, new PartnerList(), Constants.DETAILS_PAGE);
            } else {
                NavigationUtils.navigateToPackageFragment(mActivity, ScreenType.OFFERS_PLANS, ScreenType.SECTION_SCREEN, PlanActionType.SUBSCRIBE_PLAN, 118, new PartnerList(), Constants.DETAILS_PAGE);
            }
        } else {
            actionToBeFocused = view;
            if (mContentType != null && mContentType.equalsIgnoreCase("movie") && isTransactional) {
                getPackageListFromServer();
            }
        }


    }

    /**
     * Shared by the add and remove favourite branches, so only one favourite call can run at a
     * time.
     */
    private boolean isAPIInProgress;

    /**
     * Requests the package options for the page path, passing 2 to the SDK unchanged. On success
     * the data is checked down to the first package's id before that package is read.
     */
    private void getPackageListFromServer() {
        showProgress(true);
        OttSDK.getInstance().getPaymentManager().getPackagesForContentWithContentInfo(mPageInfo.getPath(), 2, new PaymentManager.PaymentCallback<List<PackagesV2>>() {

            @Override
            public void onSuccess(List<PackagesV2> data) {
                if (isAdded()) {
                    if (data != null && data.size() > 0 && data.get(0).getPackageInfo() != null && data.get(0).getPackageInfo().getPackages() != null && data.get(0).getPackageInfo().getPackages().size() > 0 && data.get(0).getPackageInfo().getPackages().get(0).getId() != null) {
                        PackageInfo.Package mPackage = data.get(0).getPackageInfo().getPackages().get(0);
                    }
                }
                showProgress(false);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    showProgress(true);
                    showErrorPopUp(error.getMessage());
                }
            }
        });
    }

    /**
     * Maps a period code to its label: "hy" gives the half-yearly string, and an unknown code such
     * as "Q" is returned unchanged. A null code throws, because a switch on a String calls
     * hashCode.
     */
    private String getPackDurationText(String type) {
        String durationType = "";
        switch (type) {
            case "D":
            case "d":
                durationType = getString(R.string.fl_daily);
                break;
            case "W":
            case "w":
                durationType = getString(R.string.fl_weekly);
                break;
            case "M":
            case "m":
                durationType = getString(R.string.fl_monthly);
                break;
            case "Y":
            case "y":
                durationType = getString(R.string.fl_yearly);
                break;
            case "HY":
            case "Hy":
            case "hy":
                durationType = getString(R.string.fl_half_yearly);
                break;

        }
        if (durationType != null && !durationType.isEmpty()) {
            return durationType;
        } else return type;
    }

    /**
     * A two-step purchase: it requests an order id, then that order's status. On success it shows
     * the status message and refetches the page through requestDetails, so the buttons reflect the
     * purchase. Each nested callback checks isAdded again, because the fragment can be detached
     * between the two requests.
     */
    private void proceedPurchase(JSONObject jsonObject) {


        OttSDK.getInstance().getPaymentManager().getOrderId(jsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {

            @Override
            public void onSuccess(OrderIdResponse data1) {
                if (isAdded()) {
                    OttSDK.getInstance().getPaymentManager().getOrderStatus(data1.getOrderId(), new PaymentManager.PaymentCallback<OrderStatusResponse>() {
                        @Override
                        public void onSuccess(OrderStatusResponse data) {
                            if (isAdded()) {
                                Toast.makeText(mActivity, data.getMessage(), Toast.LENGTH_SHORT).show();
                                requestDetails();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (isAdded()) {
                                showProgress(true);
                                showErrorPopUp(error.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    showProgress(true);
                    showErrorPopUp(error.getMessage());
                }
            }
        });

    }

    /**
     * Builds the dialog parameters only while the fragment is added.
     */
    private void showErrorPopUp(String message) {

        if (isAdded()) {
            HashMap<String, String> extraParams = new HashMap();
            extraParams.put("dialog_key_message", message);
        }
    }

    /**
     * Refetches the page with the REST cache turned off, then rebuilds only the buttons. Unlike
     * setupUI, it stops at the first content pane, and it leaves the rows and the metadata labels
     * as they are.
     */
    public void requestDetails() {
        RestAdapter.enableCache(false);
        OttSDK.getInstance().getMediaManager().getPageContent(targetPage, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage data) {
                if (isAdded()) {
                    mContentPage = data;
                    mPageButtons = data.getPageButtons();
                    pageDataList = data.getPageData();
                    pageType = data.getPageInfo().getPageType();
                    int size = pageDataList.size();
                    for (int i = 0; i < size; i++) {
                        PageData pageData = pageDataList.get(i);
                        if (PageType.getType(pageData.getPaneType()) == PageType.Content) {
                            content = pageData.getContent();
                            break;
                        }
                    }
                    setAnalyticsData(mContentPage.getPageInfo());
                    // Cleared so that updateButtons rebuilds the buttons. Without this, the guard
                    // set by the first build would skip them.
                    isAllButtonAdded = false;
                    updateButtons();
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    showProgress(false);
                }
            }
        });
    }

    private DialogListener mobileVerificationDialogListener = new DialogListener() {

        boolean buttonClicked = false;

        @Override
        public void onButtonClicked(Button action, Object data) {
            buttonClicked = true;
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            // A phone number takes precedence over an email when both are present.
            if (!user.getPhoneNumber().isEmpty()) {
                ScreenType screenType = ScreenType.MOBILE_VERIFY;
            } else if (!user.getEmail().isEmpty()) {
                ScreenType screenType = ScreenType.EMAIL_VERIFY;
            }
        }

        @Override
        public void onDismiss() {
        }
    };
    /**
     * Holds one ListRow per entry of listRows that loadRows could present, in listRows order. Each
     * row's id is its header id.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Next header id. It always equals listRows.size(), because every add to listRows takes
     * HEADER_ID++ and reloadData resets both together.
     */
    private int HEADER_ID = 0;
    private List<ListRowWithControls> listRows = new ArrayList<>();

    /**
     * -1 means there is no row position to restore when focus returns to the grid.
     */
    private int lastSelectedRowIndex = -1;

    /**
     * Gate for the load-more trigger. It is cleared while a request is running and set again when
     * the response arrives.
     */
    private boolean processSectionData = false;
    /**
     * Turns one section pane into either the cast and director labels or a row. The Cast & Crew
     * section fills labels instead of a row. A non-empty section becomes a ListRowWithControls
     * typed by its first card. An empty section with more data is queued, and an empty one without
     * more data is dropped.
     */
    private void createSingleListRow(int index) {
        if (pageDataList.get(index).getSection().getSectionInfo().getName().equalsIgnoreCase("Cast & Crew")) {
            Context context = getContext();
            Section mSection = pageDataList.get(index).getSection();
            int size = mSection.getSectionData().getCards().size();
            String cast = "Cast : ";
            for (int i = 0; i < size; i++) {
                Card card = mSection.getSectionData().getCards().get(i);
                // Cards whose first subtitle is "Director" fill the director label; the others are
                // joined into the cast text. Cards [B, A as Director, C] give "Director : A" and
                // "Cast : B, C".
                if (card.getDisplay().getSubtitle1().equalsIgnoreCase("Director")) {
                    TextView mDirectorText = fragmentView.findViewById(R.id.movie_director);
                    mDirectorText.setText("Director : " + card.getDisplay().getTitle());
                    mDirectorText.setVisibility(View.VISIBLE);
                    mDirectorText.setFocusable(false);
                } else {
                    if (i == 0) {
                        cast = cast + card.getDisplay().getTitle();
                    } else {
                        cast = cast + ", " + card.getDisplay().getTitle();
                    }
                }
            }
            TextView mCastText = fragmentView.findViewById(R.id.movie_cast);
            mCastText.setText(cast);
            mCastText.setVisibility(View.VISIBLE);
            mCastText.setFocusable(false);
        } else {
            if (pageDataList.get(index).getSection().getSectionData().getCards().size() > 0) {
                // Runs for every non-empty section. It needs the rows fragment's grid view to
                // exist already.
                adjustTopPadding();
                Section.SectionInfo info = pageDataList.get(index).getSection().getSectionInfo();
                Section.SectionControls controls = pageDataList.get(index).getSection().getSectionControls();
                List<Card> cards = pageDataList.get(index).getSection().getSectionData().getCards();
                HeaderItemWithControls header = new HeaderItemWithControls(HEADER_ID++, info.getName(), targetPage, cards.get(0).getCardType(), controls);
                ListRowWithControls singleListRow = new ListRowWithControls(pageDataList.get(index).getPaneType(), header, pageDataList.get(index).getSection().getSectionData().getCards());
                listRows.add(singleListRow);
            } else if (pageDataList.get(index).getSection().getSectionData().getHasMoreData()) {
                loadMore = true;
                loadMoreSections.add(pageDataList.get(index).getSection());
            }
        }
    }

    /**
     * Pins the rows grid so the focused row is aligned at a fixed distance from the top instead of
     * to the screen edges. The grid itself is made non-focusable.
     */
    private void adjustTopPadding() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Resources resources = getResources();
            VerticalGridView verticalRecyclerView = mRowsFragment.getVerticalGridView();
            int windowAlignOffsetTop = resources.getDimensionPixelSize(
                    R.dimen.fl_details_recomendations_align_top);
            verticalRecyclerView.setItemAlignmentOffset(0);
            verticalRecyclerView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
            verticalRecyclerView.setWindowAlignmentOffset(windowAlignOffsetTop);
            verticalRecyclerView.setWindowAlignmentOffsetPercent(
                    VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
            verticalRecyclerView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
            verticalRecyclerView.setFocusable(false);
            verticalRecyclerView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Upper-cases the first letter of each run of letters and lower-cases the rest, keeping other
     * characters. "start over" becomes "Start Over", and "watch_now" becomes "Watch_Now".
     */
    private String capitalize(final String line) {
        StringBuffer res = new StringBuffer();
        Pattern ptn = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = ptn.matcher(line);
        while (m.find()) {
            m.appendReplacement(res, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(res).toString();
    }

    /**
     * Appends only the listRows entries that have no adapter row yet, starting after the last
     * adapter row's id, which is its index in listRows. A
     * load-more response therefore adds only its new rows instead of rebuilding the list.
     */
    private void loadRows() {
        // A row whose poster type is not in the list below gets no adapter row, so later calls
        // begin at it again. An exception while building one row skips only that row.
        for (int i = mRowsAdapter.size() == 0 ? 0 : (int) ((Row) mRowsAdapter.get(mRowsAdapter.size() - 1)).getId() + 1; i < listRows.size(); i++) {
            try {
                ListRowWithControls singleListRow = listRows.get(i);
                HeaderItem header = new HeaderItem(singleListRow.getHeaderItem().getName());
                switch (PosterType.getPosterType(singleListRow.getHeaderItem().getType())) {
                    case BAND_POSTER:
                    case LIVE_POSTER:
                    case ICON_POSTER:
                    case ROLLER_POSTER:
                    case BOX_POSTER:
                    case CONTENT_POSTER:
                    case MENU_POSTER:
                    case COMMON_POSTER:
                    case OVERLAY_POSTER:
                    case INFO_POSTER:
                    case PINUP_POSTER:
                    case SHEET_POSTER:
                        // A new RowAdapterFactory builds each row's item adapter. The row id is
                        // the header id, which matches the row's index in listRows.
                        mRowsAdapter.add(new ListRow(singleListRow.getHeaderItem().getId(), header, new RowAdapterFactory(this.mActivity).getRowAdapter(singleListRow).createListRowAdapter(false, singleListRow.getHeaderItem().getName())));
                        break;

                }

            } catch (Exception e) {

            }
        }
        // Focus goes to the grid after rows are added, both for the top fragment in MainActivity
        // and always inside PlayerActivity.
        if (mActivity != null && !(mActivity instanceof PlayerActivity) && ((MainActivity) mActivity).isThisTopFragment(this)) {
            requestFocusItems();
        }
        if (mActivity != null && mActivity instanceof PlayerActivity) {
            requestFocusItems();
        }

        try {
            if (mActivity != null && (mActivity instanceof MainActivity)) {

                if (((MainActivity) mActivity).isThisTopFragment(this)) {
                    if (fragmentView.getVisibility() != View.VISIBLE) {
                        fragmentView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Request code 116 with an OK result reads the returned item. Any other result refreshes the
     * user info and, for the card-details code, 110 or 111, refetches the buttons.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            try {
                Movie selectedItem = data.getParcelableExtra(Constants.ITEM);
            } catch (Exception e) {
            }

        } else {
            OttCLog.e(TAG, "#onActivityResult#requestCode " + requestCode);
            if (mOttSDK == null) {
                mOttSDK = OttSDK.getInstance();
            }

            // Code -1 marks the page for a refetch on the next onResume instead of refetching now.
            if (requestCode == -1) {
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", true);
            }


            mOttSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

                @Override
                public void onSuccess(User data) {
                    if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS || requestCode == 110 || requestCode == 111) {
                        // reflect the list row button changes on activity result
                        reloadingPage = true;
                        requestDetails();
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                }
            });

        }
    }

    /**
     * The view whose action was last started. It is cleared at the start of every button click.
     */
    private View actionToBeFocused;
    private OttSDK mOttSDK;
    /**
     * Holds a single toast that is cancelled before the next one is shown, so rapid messages
     * replace each other instead of queueing.
     */
    private Toast toast_message;
    /**
     * Index of the selected item within its row, set by the selection listener. Card clicks read
     * it as the program position.
     */
    private int selectedRowItemIndex;

    private void disPlayToastMsg(String message) {

        if (toast_message != null) {
            toast_message.cancel();
            toast_message = null;
        }
        toast_message = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
        toast_message.show();
    }

    private void showLoginPopUp() {
    }
    /**
     * Focuses the rows grid only while the fragment view is visible. A stored row position is
     * restored once and then reset to -1.
     */
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null && fragmentView.getVisibility() == View.VISIBLE) {
                mRowsFragment.getVerticalGridView().requestFocus();
                if(lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                    lastSelectedRowIndex = -1;
                }
            }
        }
    };
    private final Handler requestHandler = new Handler();

    /**
     * Removing any pending run before posting merges repeated calls made before the message runs
     * into a single focus request.
     */
    @Override
    public void requestFocusItems() {
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    /**
     * Shows the view only for the top fragment in MainActivity. Any other case, including a show
     * request inside PlayerActivity, makes it INVISIBLE and non-focusable, so its layout space is
     * kept.
     */
    public void hideShowFragment(boolean show) {
        if (show && mActivity != null && (mActivity instanceof MainActivity) && ((MainActivity) mActivity).isThisTopFragment(this)) {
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

    /**
     * Checks only the most recently built sub-layout. The separate layout that updateButtons
     * builds is not checked.
     */
    public boolean detailInfoSubLayoutFocused() {
        if (detailInfoSubLayout != null && detailInfoSubLayout.getChildCount() > 0) {
            for (int i = 0; i < detailInfoSubLayout.getChildCount(); i++) {
                if (detailInfoSubLayout.getChildAt(i).hasFocus()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaced for every data row in setupDetailsOverviewRow. updateButtons builds its own local
     * layout and leaves this field unchanged.
     */
    public LinearLayout detailInfoSubLayout;

    /**
     * Empties the button container, resets row_2 and rebuilds from the first button row it finds,
     * then stops. On Fire TV, purchase buttons use their label as text and tag. Everywhere else
     * every button goes through the general branch with its subtype as tag. Here the favourite
     * button stays visible.
     */
    private void updateButtons() {
        /*** first remove existing buttons **/
        LinearLayoutCompat detailInfoR2 = (LinearLayoutCompat) fragmentView.findViewById(R.id.detail_info_r2);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(mActivity, R.style.fl_relative_layout_detail_info);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrapper, null);
        linearLayout.setLayoutParams(lp);
        detailInfoR2.removeAllViews();
        row_2 = 0;
        if (mContentPage != null && mContentPage.getPageInfo() != null && mContentPage.getPageInfo().getAttributes() != null && mContentPage.getPageInfo().getAttributes().getWatchedPosition() != null) {
            // Recomputed from the refetched page, so a resume bar rebuilt after playback shows the
            // newer position.
            float progress = Float.valueOf(mContentPage.getPageInfo().getAttributes().getWatchedPosition()) * 100;
            resumeProgress = (int) progress;
        }

        //** then add button again
        int size = content.getDataRows().size();
        Context context = getContext();
        for (int i = 0; i < size; i++) {
            Content.DataRow row = content.getDataRows().get(i);
            if (row.getRowDataType().equalsIgnoreCase("button")) {
                if (!isAllButtonAdded) {
                    int buttonSize = content.getDataRows().size();
                    for (int j = buttonSize - 1; j > 0; j--) {
                        row = content.getDataRows().get(j);
                        int rowSize = row.getElements().size();
                        int row_1_2_childIndex = 0;

                        for (int k = 0; k < rowSize; k++) {
                            Content.Elements element = row.getElements().get(k);
                            String type = element.getElementType();
                            String elementType = element.getElementSubtype();
                            if (type.equalsIgnoreCase("button") && (
                                    !elementType.equalsIgnoreCase("signin") && !elementType.equalsIgnoreCase("signup"))) {

                                // On other devices, rental and subscription buttons are tagged
                                // with their subtypes, which the click listener also routes to
                                // subscribeOnClick.
                                if (ClientConfiguration.DEVICE_ID == Device.FIRETV && (elementType.equalsIgnoreCase("rental") ||
                                        elementType.equalsIgnoreCase("subscribe") || elementType.equalsIgnoreCase("subscription"))) {
                                    RelativeLayout parent = new RelativeLayout(context);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View resumeButtonWithProgress = inflater.inflate(R.layout.fl_sample_button, parent);

                                    Button button = (Button) resumeButtonWithProgress.findViewById(R.id.sample_bt);
                                    button.requestFocus();
                                    button.setText(element.getData());
                                    button.setTag(element.getData());
                                    button.setContentDescription(element.getTarget());
                                    button.setClickable(element.getIsClickable());
                                    button.setOnClickListener(buttonClickListener);
                                    linearLayout.addView(resumeButtonWithProgress, row_1_2_childIndex);
                                    isButtonAvailable = true;
                                    row_1_2_childIndex++;
                                } else {
                                    RelativeLayout parent = new RelativeLayout(context);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View resumeButtonWithProgress = inflater.inflate(R.layout.fl_sample_button, parent);

                                    Button button = (Button) resumeButtonWithProgress.findViewById(R.id.sample_bt);
                                    ProgressBar resumeProgressBar = (ProgressBar) resumeButtonWithProgress.findViewById(R.id.details_resume_btn_progress);

                                    button.requestFocus();
                                    button.setText(!"".equals(element.getData()) ? element.getData() : capitalize(elementType));
                                    button.setTag(elementType);
                                    if (element.getData() != "" && element.getData().equalsIgnoreCase("trailer")) {
                                    }

                                    if (element.getData() != "" && (element.getData().equalsIgnoreCase("resume") || element.getData().equalsIgnoreCase("resume now"))) {

                                        resumeProgressBar.setVisibility(View.VISIBLE);
                                        if (resumeProgress != 0) {
                                            resumeProgressBar.setProgress(resumeProgress);
                                        }
                                    }
                                    if (element.getData().equalsIgnoreCase("watch latest episode") || element.getData().equalsIgnoreCase("watch latest episodes")) {
                                        // This rebuild uses a single wider size for the
                                        // latest-episode button, with no Android TV variant.
                                        int width_200 = (int) mActivity.getResources().getDimension(R.dimen.fl_margin_default_180);
                                        FrameLayout.LayoutParams buttonLayoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
                                        buttonLayoutParams.width = width_200;
                                        button.setLayoutParams(buttonLayoutParams);
                                    }
                                    button.setContentDescription(element.getTarget());
                                    button.setClickable(element.getIsClickable());
                                    button.setOnClickListener(buttonClickListener);
                                    linearLayout.addView(resumeButtonWithProgress, row_1_2_childIndex);
                                    isButtonAvailable = true;
                                    row_1_2_childIndex++;
                                }
                            }
                        }
                    }

                    isAllButtonAdded = true;
                    if (mPageButtons != null && mPageButtons.getShowFavouriteButton()) {
                        Button btn = new Button(context);
                        if (!isButtonAvailable) {
                            // focus is not given to any of the button;
                            btn.requestFocus();
                        }
                        isButtonAvailable = true;
                        if (mPageButtons.getIsFavourite()) {
                            btn.setTag(getString(R.string.fl_action_remove_to_favorites));
                            btn.setBackground(getResources().getDrawable(R.drawable.fl_remove_watch_list_selector));
                        } else {
                            btn.setTag(getString(R.string.fl_action_add_to_favorites));
                            btn.setBackground(getResources().getDrawable(R.drawable.fl_add_to_watch_list_selector));
                        }
                        btn.setOnClickListener(buttonClickListener);
                        RelativeLayout.LayoutParams fl_action_button_lang_height = new RelativeLayout.LayoutParams
                                ((int) getResources().getDimension(R.dimen.fl_action_button_lang_height),
                                        (int) getResources().getDimension(R.dimen.fl_action_button_lang_height));
                        fl_action_button_lang_height.setMarginStart((int) getResources().getDimension(R.dimen.fl_margin_default_10));
                        btn.setLayoutParams(fl_action_button_lang_height);
                        linearLayout.addView(btn);
                    }
                    // Attached only when at least one button or the favourite button was added.
                    // Otherwise the container stays empty.
                    if (linearLayout.getChildCount() != 0) {
                        detailInfoR2.addView(linearLayout, row_2++);
                    }
                }
                break;
            }
        }
    }

    /**
     * Next insertion index in the button container. updateButtons resets it after clearing the
     * container.
     */
    private int row_2 = 0;
    /**
     * Sends the page attributes to analytics, using "-1" for each missing value. The section name
     * comes from the recommendation carousel title rather than from the page.
     */
    private void setAnalyticsData(PageInfo pageInfo){
        if (pageInfo != null && pageInfo.getAttributes() != null){
            AnalyticsManager.getInstance().setSectionName((MyRecoManager.getInstance().getCarouselTitle() != null)? MyRecoManager.getInstance().getCarouselTitle() : "-1" );
            AnalyticsManager.getInstance().setPayType((pageInfo.getAttributes().getPayType() != null)? pageInfo.getAttributes().getPayType() : "-1");
            AnalyticsManager.getInstance().setMediaType((pageInfo.getAttributes().getMediaContentType() != null)? pageInfo.getAttributes().getMediaContentType() : "-1");
            AnalyticsManager.getInstance().setPartnerName((pageInfo.getAttributes().getNetworkName() != null)? pageInfo.getAttributes().getNetworkName() : "-1");
            AnalyticsManager.getInstance().setGenre((pageInfo.getAttributes().getGenre() != null)? pageInfo.getAttributes().getGenre() : "-1");
            AnalyticsManager.getInstance().setSeriesName((pageInfo.getAttributes().getTvShowName() != null)? pageInfo.getAttributes().getTvShowName() : "-1");
            AnalyticsManager.getInstance().setEpisodeSequenceNo((pageInfo.getAttributes().getEpisodeSeqNo() != null)? pageInfo.getAttributes().getEpisodeSeqNo() : "-1");
            AnalyticsManager.getInstance().setSeasonSequenceNo((pageInfo.getAttributes().getSeasonSeqNo() != null)? pageInfo.getAttributes().getSeasonSeqNo() : "-1");
        }
    }
}
