/*
 * Shows one TV show's details on a D-pad driven screen: the show code from the arguments is sent
 * to the SDK, and the reply fills a fixed three-row list of description, seasons and an episode
 * grid. Episodes of the selected season arrive in pages, with loadMode, apiRequested and the
 * adapter's last index deciding when to fetch more. Play and episode clicks pass through
 * isUserAllowedToWatch and playTVShow, which opens a player or runs a sign-in, verification or
 * purchase flow that polls the transaction. The outer list stays locked except while focus
 * handlers scroll it by needsToBeScrolled.
 */
package com.evberen.tvapp.ui.fragment.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.IRecyclerView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TVShowSeasonEpResponse;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.payment.YuppflixPackageResponse;
import com.evberen.yupptvsdk.model.showdetail.Info;
import com.evberen.yupptvsdk.model.showdetail.PlayButtonInfo;
import com.evberen.yupptvsdk.model.showdetail.SeasonDetails;
import com.evberen.yupptvsdk.model.showdetail.SeasonsInfo;
import com.evberen.yupptvsdk.model.showdetail.SelectedSeasonEpisodes;
import com.evberen.yupptvsdk.model.showdetail.TVShowDetailResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Receives clicks from the description row's play button, which the row holder forwards here with
 * the button as the source view. Most fields are shared between the SDK callbacks, the three inner
 * adapters and their focus listeners, so a change to one of them usually affects more than one of
 * those paths.
 */
public class TvShowDetailsFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "TvShowDetailsFragment";
    private FragmentActivity mActivity;
    private CustomDialogFragment dialogFragment;
    private View fragmentView;
    private TVShowDetailsRecyclerViewAdapter mAdapter;
    private String requestedTVShowCode, sourceScreen;
    private String navigationFrom;
    private Info requestedTVShow;
    private ImageView backgroundImage;
    private SeasonInfoAdapter seasonInfoAdapter;
    private EpisodeAdapter episodeAdapter;
    /**
     * Column count of the episode grid; also the boundary the episode selection listener uses to
     * treat positions 0 to 3 as the first grid row.
     */
    private final int COLUMNS = 4;
    private final int ROWS = 5;
    /**
     * Page size for both the first episode page sent with the show details and every later season
     * page; a page whose count differs from it is taken as the last one and switches loadMode off.
     */
    private final int EPISODE_COUNT = 20; // Dont change this
    /**
     * Another page is asked for once the selected position reaches itemCount minus this value.
     * With 20 items loaded any position from 0 qualifies, so the first selection loads page two;
     * with 40 loaded, position 20 or later does.
     */
    private final int PAGINATION_THRESHOLD = 20;
    /**
     * Filled once from the details response and handed by reference to SeasonInfoAdapter, so
     * positions in the season row index straight into this list.
     */
    private List<SeasonsInfo> tvShowSeasonInfoList = new ArrayList<>();
    private TVShowDetailResponse tvShowDetails;
    private TVShowDetailsRecyclerViewAdapter.TVShowEpisodeViewHolder tvShowEpisodeViewHolder;
    private Drawable focusedEpisodeItemDrawable;
    /**
     * Set from the size of the season list; zero makes the details callback show a not-available
     * dialog instead of building the rows, and the value drives the "Season"/"Seasons" label.
     */
    private int totalNumberOfSeasonsInTVShow;
    private SeasonsInfo selectedSeasonInfo;
    private TVShowEpisodes episodeNeedsToBePlayed;
    /**
     * Counted up by the details callback for each season before the one whose id matches the
     * response's selected season id, then replaced by the clicked position on season changes. If
     * no id matches it ends equal to the list size while selectedSeasonInfo stays null.
     */
    private int selectedSeasonIndex = 0;
    /**
     * Starts from the response's favourite flag and is flipped only inside the watchlist API
     * callbacks, so the icon changes after the server call returns rather than on click.
     */
    private boolean isAddToWatchList = false;
    /**
     * View that onResume focuses again: the play button when the description row is created, then
     * the episode card last clicked.
     */
    private View requestFocusView;
    private CustomLinearLayoutManager customLinearLayoutManager;
    /**
     * Pixel distance the outer list moves between showing the description and bringing the episode
     * row to the top. It is the top of row 1 read the first time the selection or click handlers
     * run, and 0 means "not yet read", so a read that returns 0 is simply retried later.
     */
    private int needsToBeScrolled = 0;
    private Bundle mbundle;
    private RecyclerView tvShowDetailsMainRecyclerView;
    /**
     * True while more episode pages may exist for the selected season; cleared when a page comes
     * back short and set again on every season change.
     */
    private boolean loadMode = true;
    /**
     * apiRequested blocks a second page request while one is in flight and is cleared by both page
     * callbacks. requestFocusSeason makes the season adapter focus the selected season on later
     * binds. callAPI keeps repeated play clicks from starting parallel episode lookups until the
     * lookup answers.
     */
    private boolean apiRequested = false, requestFocusSeason = false, callAPI = true;
    /**
     * Read as integer resources and applied as raw pixel margins to every episode card.
     */
    private int MARGIN_17, MARGIN_20;
    private YuppflixPackageResponse yuppFlixPackageContent;
    /**
     * The runnable reposts itself on this handler while a purchase is still processing; the
     * handler is created with the looper of the thread that builds the fragment.
     */
    private Runnable transactionStatusRunnable;
    private Handler transactionStatusHandler = new Handler();
    /**
     * Button labels read from string resources once; the mobile verification dialog listener
     * compares the clicked button's tag against the update label to choose its destination.
     */
    private String proceedMobileNumber, updateMobileNumber;
    private boolean episodeRequestedToPlay = false;

    public TvShowDetailsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        YuppLog.d(TAG, "onAttach");
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        YuppLog.d(TAG, "onCreateView");
        fragmentView = inflater.inflate(R.layout.us_fragment_tv_show_details, container, false);
        initBasicViews(fragmentView);
        initFragment(fragmentView);
        requestTVShowDetails();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the activity reports player state 2 the docked player takes focus instead of the
        // remembered view.
        if(mActivity instanceof MainActivity && ((MainActivity)mActivity).getPlayerCurrentState() == 2)
        {
            ((MainActivity)mActivity).requestFocusDockPlayer();
        }
        else if (requestFocusView != null)
            requestFocusView.requestFocus();
        // Undoes toggleFragmentVisibility(false) when the screen comes back.
        if(fragmentView!=null && fragmentView.getVisibility() == View.GONE)
            toggleFragmentVisibility(true);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (isAdded()) {
                    FirebaseCrashlytics.getInstance().log("TVShowDetailsFragment > onActivityResult > getUserInfo > onSuccess");
                    if ((requestCode == Constants.REQUEST_CODE_SIGN_IN) || (requestCode == Constants.REQUEST_CODE_SIGN_UP)) {
                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", true);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded())
                    FirebaseCrashlytics.getInstance().log("TVShowDetailsFragment > onActivityResult > getUserInfo > onFailure");
            }
        });

    }
    /**
     * Public hook for handing focus back to this screen; a null root view before creation or after
     * destruction throws inside the try and is ignored.
     */
    public void requestFocusFragment() {
            try {
            getView().requestFocus();
        } catch (Exception e) {
        }
    }

    private void initFragment(View view) {
        YuppLog.d(TAG, "initFragment");
        backgroundImage = view.findViewById(R.id.backgroundImage);
        MARGIN_17 = getResources().getInteger(R.integer.int_margin_17);
        MARGIN_20 = getResources().getInteger(R.integer.int_margin_20);
        updateMobileNumber = getString(R.string.action_update);
        proceedMobileNumber = getString(R.string.action_proceed);
        // Clears the shared static episode so a value left by an earlier screen is not reused
        // before playTVShow sets it.
        NavigationUtils.mTvShowEpisodes = null;
        focusedEpisodeItemDrawable = getResources().getDrawable(R.drawable.us_item_app_focused_state);

        try {
            Bundle bundle = getArguments();
            // A "content_id" argument takes precedence over ITEM_CODE, and in that branch
            // sourceScreen is left null, which the search analytics check treats as "not from
            // search".
            if (bundle.containsKey("content_id")) {
                String ctId = bundle.getString("content_id");
                try {
                    // Keeps the text after the third '-'. For "a-b-c-123" the three steps give
                    // "b-c-123", "c-123" and "123". A missing dash gives indexOf -1, so
                    // substring(0) keeps the string unchanged; the catch covers a null id and sets
                    // the code to "-1".
                    String CTRedirectId = ctId.substring(ctId.indexOf('-') + 1);
                    CTRedirectId = CTRedirectId.substring(CTRedirectId.indexOf('-') + 1);
                    CTRedirectId = CTRedirectId.substring(CTRedirectId.indexOf('-') + 1);
                    requestedTVShowCode = CTRedirectId;
                } catch (Exception e) {
                    requestedTVShowCode = "-1";
                }
            }
            else {
                requestedTVShowCode = getArguments().getString(Constants.ITEM_CODE);
                YuppLog.d(TAG, "#initFragment#requestedTVShowCode :: " + requestedTVShowCode);

                // The source label is built from the caller's source, " - ", and this screen's
                // analytics name, and is passed to the analytics and navigation calls throughout
                // the screen.
                if (bundle.containsKey(Constants.SCREEN_SOURCE))
                    sourceScreen = bundle.getString(Constants.SCREEN_SOURCE) + " - "+AnalyticsUtils.SCREEN_SOURCE_TV_SHOW_DETAILS;
            }
        } catch (Exception e) {
            HashMap<String, String> mDialogExtras = new HashMap<>();
            mDialogExtras.put("dialog_key_message", "NO CONTENT TO DISPLAY");
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, mDialogExtras,
                    new DialogListener() {
                        boolean actionClicked = false;

                        @Override
                        public void onButtonClicked(Button button) {
                            actionClicked = true;
                            mActivity.onBackPressed();
                        }

                        @Override
                        public void onDismiss() {
                            if (!actionClicked) {
                                mActivity.onBackPressed();
                            }
                        }
                    });
        }

        tvShowDetailsMainRecyclerView = view.findViewById(R.id.tvShowDetailsMainRecyclerView);
        tvShowDetailsMainRecyclerView.setHasFixedSize(true);
        // Scrolling starts disabled so that D-pad focus moves inside the rows do not scroll the
        // outer list by themselves; the focus handlers enable it just before each programmatic
        // scroll.
        customLinearLayoutManager = new CustomLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        customLinearLayoutManager.setScrollEnabled(false);
        tvShowDetailsMainRecyclerView.setLayoutManager(customLinearLayoutManager);
        tvShowDetailsMainRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a programmatic scroll settles the list is locked again and the episode
                // grid, whose key events episode selection turned off for the scroll, accepts keys
                // again. This relies on the episode row holder already existing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    customLinearLayoutManager.setScrollEnabled(false);
                    tvShowEpisodeViewHolder.getEpisodeRecyclerView().setKeyEventEnabled(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }


    /**
     * Glide scales the image to the full display size with a centre crop and cross-fade, and the
     * target sets the result as the view's background rather than its image drawable. Loading is
     * tied to the activity through Glide.with(mActivity).
     */
    protected void updateBackground(String url) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Glide.with(mActivity)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop().into(new SimpleTarget<Drawable>(displayMetrics.widthPixels, displayMetrics.heightPixels) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                backgroundImage.setBackground(resource);
            }
        });
    }

    private void requestTVShowDetails() {
        // Progress stays on until one of the two details callbacks hides it.
        showProgress(true);
        YuppTVSDK.getInstance().getMediaManager().getTVShowDetails(requestedTVShowCode, EPISODE_COUNT, tvShowDetailsResponseListener);
    }

    /**
     * Fetches the next page of the selected season using the episode adapter's last index as the
     * offset. After a season change that index is -1, set by updateLastIndex, which asks for the
     * season from its start. The episode adapter must already exist, so this only runs after the
     * episode row has been bound.
     */
    private void requestTVShowSeasonEpisodes() {
        YuppLog.d(TAG, "#requestTVShowSeasonEpisodes");
        apiRequested = true;
        YuppTVSDK.getInstance().getMediaManager().getTVShowSeasonEpisodes(requestedTVShow.getId().intValue(), selectedSeasonInfo.getSeasonDetails().getId().intValue(), episodeAdapter.getLastIndex(), EPISODE_COUNT, tvShowSeasonEpisodesResponseListener);
    }

    private MediaCatalogManager.MediaCatalogCallback<TVShowDetailResponse> tvShowDetailsResponseListener = new MediaCatalogManager.MediaCatalogCallback<TVShowDetailResponse>() {
        @Override
        public void onSuccess(TVShowDetailResponse tvShowDetailResponse) {
            try {
                // Everything the rows bind from is stored before the adapter is created further
                // down, so the first bind already sees the show, its seasons and the selected
                // season.
                tvShowDetails = tvShowDetailResponse;
                isAddToWatchList = tvShowDetails.getFavourite();
                YuppLog.e(TAG, "isAddToWatchList :: " + isAddToWatchList);
                requestedTVShow = tvShowDetails.getInfo();

                updateBackground(requestedTVShow.getBackgroundImage());

                tvShowSeasonInfoList.addAll(tvShowDetails.getSeasonsInfo());
                totalNumberOfSeasonsInTVShow = tvShowSeasonInfoList.size();

                // Search click analytics fire only when the source label contains "Search"; a show
                // without partner details sends a null partner code.
                if (sourceScreen != null && sourceScreen.contains("Search"))
                    CTAnalyticsUtils.getInstance().searchResultClickEvent("tvshow", tvShowDetailResponse.getInfo().getName(), tvShowDetailResponse.getInfo().getPartnerDetails() != null ? tvShowDetailResponse.getInfo().getPartnerDetails().getCode() : null, tvShowDetailResponse.getInfo().getLanguage());

                if (totalNumberOfSeasonsInTVShow != 0) {
                    // Finds the season the server marked as selected; for seasons with ids 11, 12
                    // and 13 and a selected id of 12 the loop stops at the second entry with
                    // selectedSeasonIndex 1.
                    for (int i = 0; i < tvShowSeasonInfoList.size(); i++) {
                        SeasonsInfo tempInfo = tvShowSeasonInfoList.get(i);
                        SeasonDetails details = tempInfo.getSeasonDetails();
                        if (tvShowDetails.getSelectedSeasonId().equals(details.getId())) {
                            selectedSeasonInfo = tempInfo;
                            break;
                        }
                        selectedSeasonIndex++;
                    }
                    // The adapter is attached only now, so the three rows are never bound without
                    // data. A first page whose count differs from EPISODE_COUNT, e.g. 7 of 20,
                    // means the season has no more pages.
                    mAdapter = new TVShowDetailsRecyclerViewAdapter();
                    tvShowDetailsMainRecyclerView.setAdapter(mAdapter);
                    if (tvShowDetails.getSelectedSeasonEpisodes().getCount() != EPISODE_COUNT)
                        loadMode = false;
                    tvShowDetailsMainRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // A show with no seasons cannot fill the rows, so the user gets a
                    // not-available dialog whose button or dismiss goes back.
                    HashMap<String, String> mDialogExtras = new HashMap<>();
                    mDialogExtras.put("dialog_key_message", getString(R.string.error_content_not_available));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, mDialogExtras, new DialogListener() {
                        boolean actionClicked = false;

                        @Override
                        public void onButtonClicked(Button button) {
                            actionClicked = true;
                            mActivity.onBackPressed();
                        }

                        @Override
                        public void onDismiss() {
                            if (!actionClicked) {
                                mActivity.onBackPressed();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while filling the screen is only printed; progress is hidden below
                // either way.
                e.printStackTrace();
            }
            showProgress(false);
        }

        @Override
        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
            // An expired session is shown with the inherited session text; any other error opens a
            // failure popup with the server message, whose listener leaves the screen.
            showProgress(false);
            isAddToWatchList = false;
            HashMap<String, String> mDialogExtras = new HashMap<>();
            mDialogExtras.put("dialog_key_message", error.getMessage());
            if ((error.getCode() == Constants.SESSION_EXPIRED)) {
                showSessionExpiredText();
            } else
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, mDialogExtras, onErrorPopUpClickListener);
        }
    };
    /**
     * Shared by the details failure and the episode page failure, so a failed later page also
     * takes the user back. The button goes back and marks actionClicked so the following dismiss
     * does not go back again; the isAdded and null checks skip navigation once the fragment has
     * left.
     */
    private DialogListener onErrorPopUpClickListener = new DialogListener() {
        boolean actionClicked = false;

        @Override
        public void onButtonClicked(Button button) {
            actionClicked = true;
            if (isAdded() && mActivity != null){
                mActivity.onBackPressed();}
        }

        @Override
        public void onDismiss() {
            if (isAdded() && !actionClicked && mActivity != null) {
                mActivity.onBackPressed();
            }
        }
    };

    /**
     * Outer list with exactly three rows: 0 the description, 1 the season row, 2 the episode grid.
     * Creating row 2 stores its holder in the fragment field that the outer scroll listener uses.
     */
    private class TVShowDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int ITEM_TV_SHOW_DETAILS = 0;
        private final int ITEM_SEASON = 1;
        private final int ITEM_EPISODE = 2;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_TV_SHOW_DETAILS) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.us_layout_tv_show_details_description, parent, false);
                return new TVShowDetailsRowViewHolder(view);
            } else if (viewType == ITEM_SEASON) {
                View view1 = LayoutInflater.from(mActivity).inflate(R.layout.us_layout_tv_show_season_row, parent, false);
                return new SeasonViewHolder(view1);
            } else {
                View view3 = LayoutInflater.from(mActivity).inflate(R.layout.us_layout_tv_show_episode, parent, false);
                tvShowEpisodeViewHolder = new TVShowEpisodeViewHolder(view3);
                return tvShowEpisodeViewHolder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TVShowDetailsRowViewHolder) {
                if (requestedTVShow != null) {
                    TVShowDetailsRowViewHolder tvShowDetailsRowViewHolder = (TVShowDetailsRowViewHolder) holder;
                    tvShowDetailsRowViewHolder.setShowTitle(requestedTVShow.getName());
                    tvShowDetailsRowViewHolder.setTvShowGenre(requestedTVShow.getGenre());
                    tvShowDetailsRowViewHolder.setTvShowLanguage(requestedTVShow.getLanguage());
                    // Plural label: 1 gives "1 Season", 3 gives "3 Seasons", and 0 gives "0
                    // Season".
                    if (totalNumberOfSeasonsInTVShow > 1)
                        tvShowDetailsRowViewHolder.setTvShowSeasonCount(totalNumberOfSeasonsInTVShow + " Seasons");
                    else
                        tvShowDetailsRowViewHolder.setTvShowSeasonCount(totalNumberOfSeasonsInTVShow + " Season");

                    List<AppConfig.ContentPartner> contentPartnerList = YuppTVSDK.getInstance().getPreferenceManager().getContentPartnerList();
                    // The partner name is found by substring: a show code "abc-tv" matches a
                    // configured code "abc". Every matching entry writes the text, so the last
                    // match in the configured list is the one shown.
                    if (requestedTVShow.getPartnerDetails() != null && !requestedTVShow.getPartnerDetails().getCode().isEmpty() && contentPartnerList != null && contentPartnerList.size() > 0){
                        for (int i = 0; i <  contentPartnerList.size(); i++) {
                            YuppLog.e("TAG","ContentPartner code :: "+contentPartnerList.get(i).getCode());
                            if (requestedTVShow.getPartnerDetails().getCode().contains(contentPartnerList.get(i).getCode())) {
                                tvShowDetailsRowViewHolder.tv_show_partner_name.setText(contentPartnerList.get(i).getName());
                                tvShowDetailsRowViewHolder.tv_show_partner_name.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // The logo is shown for a show with partner details whenever the config value
                    // contains "1" anywhere.
                    if(requestedTVShow.getPartnerDetails() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEpisode().contains("1")) {
                        NavigationUtils.setPartnerLogo(getActivity(), tvShowDetailsRowViewHolder.partner_logo, requestedTVShow.getPartnerDetails().getCode(), false);
                    }
                    else{
                        tvShowDetailsRowViewHolder.partner_logo.setVisibility(View.GONE);
                    }

                    // The telecast date is epoch milliseconds; only its year is shown.
                    if (requestedTVShow.getTelecastDate() != null)
                        tvShowDetailsRowViewHolder.setTvShowTelecastingYear(requestedTVShow.getTelecastDate());

                    tvShowDetailsRowViewHolder.isHD(requestedTVShow.getHd());
                    tvShowDetailsRowViewHolder.hsSubtitles(requestedTVShow.getSubtitles());
                    tvShowDetailsRowViewHolder.setOnClickListener(TvShowDetailsFragment.this);
                    // Play label, episode count, season title and description follow the selected
                    // season, so rebinding row 0 after a season click refreshes them.
                    if (selectedSeasonInfo != null) {
                        SeasonDetails seasonDetails = selectedSeasonInfo.getSeasonDetails();
                        if (seasonDetails != null) {
                            tvShowDetailsRowViewHolder.setActionButtonText(selectedSeasonInfo.getPlayButtonInfo());
                            tvShowDetailsRowViewHolder.setTvShowEpisodeCount(seasonDetails.getEpisodesCount());
                            tvShowDetailsRowViewHolder.setTvShowSeason(seasonDetails.getTitle());
                            tvShowDetailsRowViewHolder.setTvShowDescription(seasonDetails.getDescription());
                        }
                    }
                }
            } else if (holder instanceof TVShowEpisodeViewHolder) {
                TVShowEpisodeViewHolder tvShowEpisodeViewHolder = (TVShowEpisodeViewHolder) holder;
                // Every bind of the episode row builds a new adapter over the first page from the
                // details response and replaces any adapter set before.
                episodeAdapter = new EpisodeAdapter(tvShowDetails.getSelectedSeasonEpisodes());
                tvShowEpisodeViewHolder.episodeRecyclerView.setAdapter(episodeAdapter);

            } else if (holder instanceof SeasonViewHolder) {
                SeasonViewHolder seasonViewHolder = (SeasonViewHolder) holder;
                // The season adapter gets the fragment's season list itself rather than a copy
                // made here.
                seasonInfoAdapter = new SeasonInfoAdapter(tvShowSeasonInfoList);
                seasonViewHolder.seasonRecyclerView.setAdapter(seasonInfoAdapter);
            }

        }

        @Override
        public int getItemCount() {
            // The count is fixed at three; the adapter is only attached after the details arrive.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_TV_SHOW_DETAILS;
            } else if (position == 1) {
                return ITEM_SEASON;
            } else {
                return ITEM_EPISODE;
            }
        }

        /**
         * Holder for the description row. Its constructor decides watchlist button visibility, may
         * schedule the coach screen, wires the watchlist toggle and the play button's focus
         * scroll, and sets the play button as the view to refocus on resume.
         */
        class TVShowDetailsRowViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_show_title, tv_show_genre, tv_show_language, tv_show_season_count, tv_show_episode_count, tv_show_season, tv_show_telecasting_year, tv_show_description, tv_show_actors, tv_show_directors, tv_show_partner_name;
            private AppCompatImageView icon_hd, icon_cc;
            private LinearLayout action_button;
            private LinearLayout action_watchlist_btn;
            private TextView action_text, action_watchlist_text;
            private FrameLayout frameLayout;
            private View.OnClickListener onClickListener;
            private ImageView watchlist_img,partner_logo;

            TVShowDetailsRowViewHolder(View view) {
                super(view);
                tv_show_title = view.findViewById(R.id.tv_show_title);
                tv_show_genre = view.findViewById(R.id.tv_show_genre);
                tv_show_language = view.findViewById(R.id.tv_show_language);
                tv_show_season_count = view.findViewById(R.id.tv_show_season_count);
                tv_show_episode_count = view.findViewById(R.id.tv_show_episode_count);
                tv_show_season = view.findViewById(R.id.tv_show_season);
                tv_show_telecasting_year = view.findViewById(R.id.tv_show_telecasting_year);
                tv_show_description = view.findViewById(R.id.tv_show_description);
                tv_show_actors = view.findViewById(R.id.tv_show_actors);
                tv_show_directors = view.findViewById(R.id.tv_show_directors);
                icon_hd = view.findViewById(R.id.icon_hd);
                icon_cc = view.findViewById(R.id.icon_cc);
                tv_show_partner_name = view.findViewById(R.id.tv_show_partner_name);
                partner_logo = view.findViewById(R.id.partner_logo);
                action_button = view.findViewById(R.id.action_button);
                action_text = view.findViewById(R.id.action_text);
                action_watchlist_btn = view.findViewById(R.id.watchlist_button);
                action_watchlist_text = view.findViewById(R.id.watchlist_action_text);
                watchlist_img = view.findViewById(R.id.addtowatchlist_image);

                // The click is forwarded, with action_button as the source view, to whatever
                // listener bind stored, which is the fragment; before bind the click does nothing.
                action_button.setOnClickListener(clickedView -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(action_button);
                    }
                });
                // The watchlist button shows when the partner is not in the disabled list, or when
                // that list, the details or their partner are missing. It never shows when
                // NavigationUtils.isIndia() is true. The coach screen waits 500 ms and only shows
                // while its preference is false.
                if ((tvShowDetails == null || YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getWatchlistDisabledPartners() == null
                        || tvShowDetails.getInfo().getPartnerDetails() == null
                        || !(YuppTVSDK
                        .getInstance().
                                getPreferenceManager()
                        .getConfigurationData()
                        .getWatchlistDisabledPartners()
                        .contains(tvShowDetails.getInfo()
                                .getPartnerDetails().
                                        getCode()))) && !NavigationUtils.isIndia()) {
                    action_watchlist_btn.setVisibility(View.VISIBLE);
                    if (!PreferenceUtils.instance(getActivity()).getBooleanPreference("pref_key_coachscreen_tvshow")) {
                        new Handler().postDelayed(() -> {
                            if (getActivity() != null) {
                                Utils.displayCoachScreen(getActivity(), action_watchlist_btn, Gravity.END, R.layout.us_layout_addtowatchlist_coach_screen, "tvshow", null);
                            }
                        }, 500);
                    }
                }
                else {
                    action_watchlist_btn.setVisibility(View.GONE);
                }

                // The holder is built after the details callback set isAddToWatchList, so the
                // first icon already reflects the server's favourite flag.
                addtoWatchList(isAddToWatchList);

                action_watchlist_btn.setOnClickListener(view1 -> {
                    // A signed-out user is sent to sign-in with a click event instead of calling
                    // the API; signed-in users add or delete depending on the current flag, and
                    // the icon changes only in the API callback and only while the fragment is
                    // added.
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                        NavigationUtils.navigateToSignIn(mActivity, ScreenType.SIGNIN.getValue(), sourceScreen);
                    } else {
                        YuppLog.e(TAG, " tvShowDetails : isfav  " + isAddToWatchList);
                        if (!isAddToWatchList) {
                            NavigationUtils.userFavAndWatchListApi(getActivity(), "tvshow", requestedTVShow.getId(), "add", () -> {
                                if (isAdded()) {
                                    isAddToWatchList = true;
                                    addtoWatchList(isAddToWatchList);
                                }
                            });

                        } else {
                            NavigationUtils.userFavAndWatchListApi(getActivity(), "tvshow", requestedTVShow.getId(), "delete", () -> {
                                if (isAdded()) {
                                    isAddToWatchList = false;
                                    addtoWatchList(isAddToWatchList);
                                }
                            });
                        }
                    }

                });


                action_button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View itemView, boolean hasFocus) {
                        // Focusing the play button while row 0 is partly scrolled off (its top not
                        // 0) unlocks scrolling and scrolls back to the start; the idle scroll
                        // listener locks it again.
                        if (hasFocus &&
                                customLinearLayoutManager.findViewByPosition(0) != null &&
                                customLinearLayoutManager.findViewByPosition(0).getTop() != 0) {
                            if (!customLinearLayoutManager.getScrollEnabled())
                                customLinearLayoutManager.setScrollEnabled(true);
                            tvShowDetailsMainRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                });
                requestFocusView = action_button;
            }

            /**
             * false shows the add icon and label, true the remove icon and label.
             */
            private void addtoWatchList(boolean isFav) {
                if (!isFav) {
                    watchlist_img.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.us_ic_addtowatchlist, getActivity().getTheme()));
                    action_watchlist_text.setText(getString(R.string.action_add_watch_list));
                } else {
                    watchlist_img.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.us_ic_remove_watchlist, getActivity().getTheme()));
                    action_watchlist_text.setText(getString(R.string.action_remove_watch_list));
                }
            }

            private void setTvShowActors(CharSequence currentTVShow) {
                tv_show_actors.setText(currentTVShow);
            }

            private void setTvShowDirectors(CharSequence currentTVShow) {
                tv_show_directors.setText(currentTVShow);
            }

            private void setShowTitle(CharSequence currentTVShow) {
                tv_show_title.setText(currentTVShow);
            }

            private void setTvShowGenre(CharSequence currentTVShow) {
                tv_show_genre.setText(currentTVShow);
            }

            private void setTvShowLanguage(CharSequence currentTVShow) {
                tv_show_language.setText(currentTVShow);
            }

            private void setTvShowSeasonCount(CharSequence currentTVShow) {
                tv_show_season_count.setText(currentTVShow);
            }

            /**
             * Plural label: 1 gives "1 Episode", 12 gives "12 Episodes", 0 gives "0 Episode".
             */
            private void setTvShowEpisodeCount(int currentTVShow) {
                if (currentTVShow > 1)
                    tv_show_episode_count.setText(currentTVShow + " Episodes");
                else
                    tv_show_episode_count.setText(currentTVShow + " Episode");
            }

            private void setTvShowSeason(CharSequence currentTVShow) {
                tv_show_season.setText(currentTVShow);
            }

            private void setTvShowTelecastingYear(long currentTVShow) {
                // Calendar uses the device's default time zone, so a timestamp near midnight on
                // the first of January can show a different year on devices in different zones.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTVShow);
                tv_show_telecasting_year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            }

            /**
             * The full text is set first and shortened later by addReadMore once it has been laid
             * out. The click dialog shows the selected season's full description, not the
             * shortened text, and any exception, such as no selected season, is ignored.
             */
            private void setTvShowDescription(CharSequence currentTVShow) {
                tv_show_description.setText(currentTVShow);
                addReadMore(getString(R.string.read_more));
                tv_show_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        promotionalTermTextFocused(tv_show_description);
                    }
                });
                tv_show_description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            HashMap<String, String> mDialogExtras = new HashMap<>();
                            mDialogExtras.put("dialog_key_message", selectedSeasonInfo.getSeasonDetails().getDescription());
                            mDialogExtras.put("dialog_key_action_label", getString(R.string.action_close));
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_READ_MORE, mDialogExtras, null);
                        } catch (Exception e) {
                        }
                    }
                });

            }

            /**
             * Line count and line ends exist only after layout, so the work waits for the next
             * global layout and removes the listener first so it runs once per call. Text of three
             * lines or fewer stays whole and stops being focusable. Longer text is cut at the end
             * of the third line, leaving room for the marker: with a line end of 150 and a
             * 9-character word, 150 - (9 + 1 + 6) = 134 characters are kept before " ", the word
             * and "..." are appended.
             */
            private void addReadMore(String lastWord) {

                tv_show_description.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tv_show_description.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (tv_show_description.getLineCount() <= 3) {
                            tv_show_description.setFocusable(false);
                            return;
                        }
                        int lineEndIndex = tv_show_description.getLayout().getLineEnd(2);
                        String text = tv_show_description.getText().subSequence(0, lineEndIndex - (lastWord.length() + 1 + 6)) + " " + lastWord + "...";
                        tv_show_description.setText(text);
                        tv_show_description.setMovementMethod(LinkMovementMethod.getInstance());
                        promotionalTermTextFocused(tv_show_description);
                    }
                });
            }

            /**
             * Colours and underlines the literal "Read more..." (12 characters) found in the text;
             * if the marker text differs, nothing is styled. It runs on both gaining and losing
             * focus and applies the same styling each time.
             */
            private void promotionalTermTextFocused(View view) {
                TextView textView = (TextView) view;
                SpannableString spannableString = new SpannableString(textView.getText().toString());
                String completeText = textView.getText().toString();
                int startIndex = completeText.indexOf("Read more...");
                if (startIndex != -1) { // if the read more marker is found
                    spannableString.setSpan(new ForegroundColorSpan(view.getContext().getResources().getColor(R.color.us_bloodOrange)), startIndex, startIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), startIndex, startIndex + 12, 0);
                    textView.setText(spannableString, TextView.BufferType.SPANNABLE);
                }

            }

            /**
             * Both icons are only ever made visible here; for any other flag value they keep the
             * visibility given by the layout.
             */
            private void isHD(int hd) {
                if (hd == 1) {
                    icon_hd.setVisibility(View.VISIBLE);
                }
            }

            private void hsSubtitles(int subtitles) {
                if (subtitles == 1) {
                    icon_cc.setVisibility(View.VISIBLE);
                }
            }

            /**
             * With status 1 the play info's episode id is stored as the label's tag. Requesting
             * focus here moves focus to the play button on every bind of row 0, including the
             * rebind after a season click.
             */
            private void setActionButtonText(PlayButtonInfo playButtonInfo) {
                if (playButtonInfo.getStatus() == 1L) action_text.setTag(playButtonInfo.getEpisodeId());
                action_text.setText(playButtonInfo.getText());
                action_button.requestFocus();
            }

            private void setOnClickListener(View.OnClickListener onClickListener) {
                this.onClickListener = onClickListener;
            }

        }

        class SeasonViewHolder extends RecyclerView.ViewHolder {
            private IRecyclerView seasonRecyclerView;

            /**
             * Horizontal season list with neither item scaling nor a scroll strategy, so the
             * selected season is shown by text colour alone.
             */
            SeasonViewHolder(View view) {
                super(view);
                seasonRecyclerView = view.findViewById(R.id.seasonsRowRecyclerView);
                seasonRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                seasonRecyclerView.setHasFixedSize(true);
                seasonRecyclerView.setScaleType(IRecyclerView.SCALE_NONE);
                seasonRecyclerView.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_NONE);
                seasonRecyclerView.setOnItemListener(new IRecyclerView.OnItemListener() {
                    @Override
                    public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {

                    }

                    @Override
                    public void onItemSelected(IRecyclerView parent, View itemView, int position, int itemId) {
                        // Captures the episode row's starting top once, as the other selection and
                        // click handlers also do.
                        try {
                            if (needsToBeScrolled == 0)
                                needsToBeScrolled = customLinearLayoutManager.findViewByPosition(1).getTop(); // Initially episode's top
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        YuppLog.e(TAG, "#season#onItemSelected#needsToBeScrolled::" + needsToBeScrolled);
                        YuppLog.e(TAG, "#season#onItemSelected#customLinearLayoutManager.findViewByPosition(1).getTop()::" + customLinearLayoutManager.findViewByPosition(1).getTop());
                        // if season is focused
                        if (customLinearLayoutManager.findViewByPosition(1).getTop() == 0) {
                            if (!customLinearLayoutManager.getScrollEnabled())
                                customLinearLayoutManager.setScrollEnabled(true);
                            tvShowDetailsMainRecyclerView.smoothScrollBy(0, -needsToBeScrolled);
                        }

                    }

                    @Override
                    public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

                    }

                    @Override
                    public void onItemClick(IRecyclerView parent, View itemView, int position) {
                        // Clicking the current season does nothing. For a new season,
                        // updateLastIndex must run before the request because the request reads
                        // the adapter's last index as its offset, and -1 there starts the new
                        // season from its beginning. Row 0 is rebound for the new season's details
                        // and the season row is recoloured.
                        if (selectedSeasonIndex != position) {
                            selectedSeasonIndex = position;
                            loadMode = true;
                            selectedSeasonInfo = tvShowSeasonInfoList.get(position);
                            TVShowDetailsRecyclerViewAdapter.this.notifyItemChanged(0);
                            seasonInfoAdapter.notifyDataSetChanged();
                            episodeAdapter.updateLastIndex();
                            requestTVShowSeasonEpisodes();
                            requestFocusSeason = true;
                        }
                    }
                });
            }
        }

        class TVShowEpisodeViewHolder extends RecyclerView.ViewHolder {
            private IRecyclerView episodeRecyclerView;

            IRecyclerView getEpisodeRecyclerView() {
                return episodeRecyclerView;
            }

            TVShowEpisodeViewHolder(View view) {
                super(view);
                // The row's layout root is the grid itself, laid out COLUMNS wide with page
                // scrolling and medium item scaling.
                episodeRecyclerView = (IRecyclerView) view;
                episodeRecyclerView.setScaleType(IRecyclerView.SCALE_MEDIUM);
                episodeRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, COLUMNS));
                episodeRecyclerView.setHasFixedSize(true);
                episodeRecyclerView.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_PAGE);
                episodeRecyclerView.setOnItemListener(new IRecyclerView.OnItemListener() {

                    @Override
                    public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {
                        // Removes the focus frame from the card that is losing selection;
                        // onItemSelected draws it on the new one.
                        itemView.findViewById(R.id.focus_overlay).setBackground(null);

                    }

                    @Override
                    public void onItemSelected(IRecyclerView parent, View itemView, int position, int itemId) {
                        YuppLog.e(TAG, "#episode#onItemSelected#needsToBeScrolled::" + needsToBeScrolled);
                        // In both branches the list scrolls up by the captured distance only while
                        // row 1 still sits at that captured top, i.e. before the first scroll:
                        // with 400 px captured and the top at 400, it moves 400 so the grid
                        // reaches the top. Grid key events are turned off until the scroll
                        // listener sees the scroll settle, so D-pad presses during the animation
                        // do not move focus.
                        if (position < COLUMNS) {
                            try {
                                YuppLog.e(TAG, "#episode#onItemSelected#customLinearLayoutManager.findViewByPosition(1).getTop()::" + Objects.requireNonNull(customLinearLayoutManager.findViewByPosition(1)).getTop());
                                if (needsToBeScrolled == 0)
                                    needsToBeScrolled = Objects.requireNonNull(customLinearLayoutManager.findViewByPosition(1)).getTop(); // Initially episode's top
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // if episode is focused
                            if (customLinearLayoutManager.findViewByPosition(1) != null && customLinearLayoutManager.findViewByPosition(1).getTop() == needsToBeScrolled) {
                                if (!customLinearLayoutManager.getScrollEnabled())
                                    customLinearLayoutManager.setScrollEnabled(true);
                                tvShowDetailsMainRecyclerView.smoothScrollBy(0, needsToBeScrolled);
                                episodeRecyclerView.setKeyEventEnabled(false);
                            }
                        } else {

                            if (customLinearLayoutManager.findViewByPosition(1) != null && (customLinearLayoutManager.findViewByPosition(1).getTop() == needsToBeScrolled)) {
                                if (!customLinearLayoutManager.getScrollEnabled())
                                    customLinearLayoutManager.setScrollEnabled(true);
                                tvShowDetailsMainRecyclerView.smoothScrollBy(0, needsToBeScrolled);
                                episodeRecyclerView.setKeyEventEnabled(false);
                            }

                        }

                        itemView.findViewById(R.id.focus_overlay).setBackground(focusedEpisodeItemDrawable);
                        // Example with 20 cards loaded: every position satisfies position >= 0, so
                        // selecting any card asks for page two if the season may have more and no
                        // request is in flight.
                        if (loadMode && !apiRequested && position >= (episodeAdapter.getItemCount() - PAGINATION_THRESHOLD)) {
                            requestTVShowSeasonEpisodes();
                        }

                    }

                    @Override
                    public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

                    }

                    @Override
                    public void onItemClick(IRecyclerView parent, View focusedChild, int position) {
                        YuppLog.d(TAG, "#episodeRecyclerView##onItemClick :: " + position);
                        episodeRequestedToPlay = true;
                        // Reading the data through getSelectedSeasonEpisodeData first writes the
                        // adapter's list back into it, so appended pages are included and position
                        // maps to the clicked card.
                        SelectedSeasonEpisodes selectedSeasonEpisodes = episodeAdapter.getSelectedSeasonEpisodeData();
                        episodeNeedsToBePlayed = selectedSeasonEpisodes.getEpisodes().get(position);
                        requestFocusView = focusedChild;
                        // The permission check may open a dialog and return false; progress is
                        // hidden either way.
                        if (isUserAllowedToWatch(episodeNeedsToBePlayed)) {
                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.TVSHOW_DETAILS, null, 0, episodeNeedsToBePlayed, null, "Season " + episodeNeedsToBePlayed.getSeasonNumber(), sourceScreen);
                            //Launch player
                            playTVShow(episodeNeedsToBePlayed);
                            showProgress(false);
                        } else {
                            showProgress(false);
                            episodeRequestedToPlay = false;
                        }

                    }
                });

            }
        }

    }

    private MediaCatalogManager.MediaCatalogCallback<TVShowSeasonEpResponse> tvShowSeasonEpisodesResponseListener = new MediaCatalogManager.MediaCatalogCallback<TVShowSeasonEpResponse>() {
        @Override
        public void onSuccess(TVShowSeasonEpResponse tvShowSeasonEpResponse) {
            YuppLog.d(TAG, "#tvShowSeasonEpisodesResponseListener#onSuccess");
            apiRequested = false;
            episodeAdapter.updateEpisodeList(tvShowSeasonEpResponse);
        }

        @Override
        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
            apiRequested = false;
            HashMap<String, String> mDialogExtras = new HashMap<>();
            mDialogExtras.put("dialog_key_message", error.getMessage());
            // A failed page shows the shared error popup, whose listener goes back off this
            // screen.
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, mDialogExtras, onErrorPopUpClickListener);
        }
    };

    /**
     * Season titles in a row; the one whose id matches selectedSeasonInfo is drawn in the
     * highlight colour and the rest in the muted colour.
     */
    private class SeasonInfoAdapter extends RecyclerView.Adapter<SeasonInfoAdapter.SeasonItemViewHolder> {
        private final List<SeasonsInfo> seasonInfoList;

        SeasonInfoAdapter(List<SeasonsInfo> seasonList) {
            seasonInfoList = seasonList;
        }

        @NonNull
        @Override
        public SeasonItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View seasonView = LayoutInflater.from(mActivity).inflate(R.layout.us_item_tv_show_season, parent, false);
            seasonView.setFocusable(true);
            seasonView.setFocusableInTouchMode(true);
            return new SeasonItemViewHolder(seasonView);
        }

        @Override
        public void onBindViewHolder(SeasonItemViewHolder holder, int position) {
            SeasonsInfo seasonInfo = seasonInfoList.get(position);
            holder.seasonView.setText(seasonInfo.getSeasonDetails().getTitle());
            if (selectedSeasonInfo != null && seasonInfo.getSeasonDetails().getId().equals(selectedSeasonInfo.getSeasonDetails().getId()))
                holder.seasonView.setTextColor(mActivity.getResources().getColor(R.color.us_safety_orange));
            else
                holder.seasonView.setTextColor(mActivity.getResources().getColor(R.color.us_manatee));
            // After a season click this focuses the newly selected season when its item is bound
            // again.
            if (requestFocusSeason && position == selectedSeasonIndex)
                holder.itemView.requestFocus();

        }

        @Override
        public int getItemCount() {
            return seasonInfoList.size();
        }

        class SeasonItemViewHolder extends RecyclerView.ViewHolder {
            private TextView seasonView;

            SeasonItemViewHolder(View view) {
                super(view);
                seasonView = (TextView) view;
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
            }

        }
    }

    /**
     * Holds the episodes of the selected season and the paging state for it. episodeList is the
     * list obtained from the data at construction and is changed in place by later pages and
     * season resets.
     */
    private class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.TVShowEpisodeViewHolder> {
        private final List<TVShowEpisodes> episodeList;
        private SelectedSeasonEpisodes selectedSeasonEpisodeData;

        EpisodeAdapter(SelectedSeasonEpisodes data) {
            selectedSeasonEpisodeData = data;
            episodeList = data.getEpisodes();
        }

        void updateEpisodeList(TVShowSeasonEpResponse data) {
            // A response with count 0 changes nothing, including the last index and loadMode.
            // While the last index is not -1 the page is appended after the current items; -1
            // marks a list cleared by a season change, which gets a full refresh. The server's
            // last index and count are stored for the next request, and a count other than
            // EPISODE_COUNT, e.g. 13, ends paging.
            if (data.getCount() > 0) {
                if (getLastIndex() != -1) {
                    int lastIndex = episodeList.size();
                    episodeList.addAll(lastIndex, data.getEpisodes());
                    notifyItemRangeChanged(lastIndex, episodeList.size());
                } else {
                    episodeList.addAll(data.getEpisodes());
                    notifyDataSetChanged();
                }

                selectedSeasonEpisodeData.setLastIndex(data.getLastIndex());
                selectedSeasonEpisodeData.setCount(data.getCount());
                if (selectedSeasonEpisodeData.getCount() != EPISODE_COUNT)
                    loadMode = false;
            }

        }

        /**
         * Offset for the next page request, narrowed from the stored Long to int.
         */
        int getLastIndex() {
            return selectedSeasonEpisodeData.getLastIndex().intValue();
        }

        /**
         * Resets for a new season: empties the list and stores -1, the value updateEpisodeList and
         * the page request treat as a fresh start.
         */
        void updateLastIndex() {
            episodeList.clear();
            selectedSeasonEpisodeData.setLastIndex(-1L);
            notifyDataSetChanged();
        }

        /**
         * Writes the live list back into the data before returning it, so the caller sees every
         * page loaded so far.
         */
        SelectedSeasonEpisodes getSelectedSeasonEpisodeData() {
            selectedSeasonEpisodeData.setEpisodes(episodeList);
            return selectedSeasonEpisodeData;
        }

        @NonNull
        @Override
        public TVShowEpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.us_card_tvshow_episode, parent, false);
            return new TVShowEpisodeViewHolder(view);

        }

        @Override
        public void onBindViewHolder(TVShowEpisodeViewHolder holder, int position) {
            TVShowEpisodes content = episodeList.get(position);
            Glide.with(mActivity).load(content.getIconUrl()).error(R.drawable.us_empty_state_image_content).placeholder(R.drawable.us_empty_state_image_content).into(holder.tvshow_episode_image);
            holder.tvshow_episode_title.setText(content.getName());
            holder.tvshow_episode_sub_title.setText(content.getSubtitle());
            holder.tvshow_episode_sub_title.setVisibility(View.VISIBLE);

            // The age rating is set to GONE when empty because holders are reused and could still
            // show the previous episode's rating.
            if (content.getAgeRating()!=null && content.getAgeRating().length()!=0) {
                holder.ageratingTxt.setText(content.getAgeRating());
                holder.ageratingTxt.setVisibility(View.VISIBLE);
            }
            else {
                holder.ageratingTxt.setVisibility(View.GONE);
            }

            // Episodes use the same "contains 1" configuration test as the description row's
            // partner logo.
            if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEpisode().contains("1")) {
                NavigationUtils.setPartnerLogo(getActivity(), holder.partner_logo, content.getPartner(), false);
            }
            else{
                holder.partner_logo.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return episodeList.size();
        }

        class TVShowEpisodeViewHolder extends RecyclerView.ViewHolder {
            private ImageView tvshow_episode_image,partner_logo;
            private TextView tvshow_episode_title, tvshow_episode_sub_title,ageratingTxt;

            TVShowEpisodeViewHolder(View view) {
                super(view);
                tvshow_episode_image = view.findViewById(R.id.tvshow_episode_image);
                tvshow_episode_title = view.findViewById(R.id.tvshow_episode_title);
                tvshow_episode_sub_title = view.findViewById(R.id.tvshow_episode_sub_title);
                partner_logo = view.findViewById(R.id.partner_logo);
                ageratingTxt = view.findViewById(R.id.rating_text);
                // Margins are set on the grid layout params; if the cast fails the stack trace is
                // printed and the card keeps its default margins.
                try {
                    GridLayoutManager.LayoutParams params = ((GridLayoutManager.LayoutParams) view.getLayoutParams());
                    params.setMargins(MARGIN_17, MARGIN_17, 0, MARGIN_20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The play button can be pressed before any season or episode selection, so it also
            // captures the episode row's starting top.
            if (needsToBeScrolled == 0)
                needsToBeScrolled = customLinearLayoutManager.findViewByPosition(1).getTop(); // Initially episode's top
        } catch (Exception e) {
            e.printStackTrace();
        }
        // callAPI is cleared before the episode check and restored by the lookup callbacks when
        // the fragment is still added. A play info without an episode id greater than 0 starts no
        // lookup.
        if (callAPI) {
            callAPI = false;
            if (selectedSeasonInfo != null && selectedSeasonInfo.getPlayButtonInfo() != null && selectedSeasonInfo.getPlayButtonInfo().getEpisodeId() > 0) {
                showProgress(true);
                // The play info holds only an episode id, so the full episode is fetched first;
                // the permission check and playback then run as in an episode click, with "Watch
                // Now" as the analytics label.
                YuppTVSDK.getInstance().getMediaManager().getTvShowEpisodeDetails(selectedSeasonInfo.getPlayButtonInfo().getEpisodeId().toString(), new MediaCatalogManager.MediaCatalogCallback<TVShowEpisodes>() {
                    @Override
                    public void onSuccess(TVShowEpisodes tvshowEpisodes) {
                        if (isAdded()) {
                            episodeNeedsToBePlayed = tvshowEpisodes;
                            if (isUserAllowedToWatch(episodeNeedsToBePlayed)) {
                                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.TVSHOW_DETAILS, null, 0, tvshowEpisodes, null, "Watch Now", sourceScreen);
                                //Launch player
                                playTVShow(episodeNeedsToBePlayed);
                                showProgress(false);
                            } else
                                showProgress(false);
                            callAPI = true;
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            showProgress(false);
                            callAPI = true;
                        }
                    }
                });


            }
        }
    }

    private boolean isUserAllowedToWatch(final TVShowEpisodes episodes) {
        // Pay type "F", in any case, is allowed without further checks. For other types a
        // signed-in user with mobile status 0 gets a dialog to add a number when none is stored or
        // to verify the stored one, and false is returned; any other mobile status returns true
        // whatever the card status is, leaving the rest to the player flow.
        if (!episodes.getPayType().equalsIgnoreCase("F")) {
            if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (user.getMobileStatus() == 0) {
                    String message;
                    String button;
                    if (user.getMobile().isEmpty()) {
                        message = getString(R.string.before_subscribe_update_mobile_number);
                        button = updateMobileNumber;
                    } else {
                        message = getString(R.string.before_subscribe_verify_mobile_number);
                        button = proceedMobileNumber;
                    }
                    HashMap<String, String> mDialogExtras = new HashMap<>();
                    mDialogExtras.put("dialog_key_message", message);
                    mDialogExtras.put("dialog_key_action_label", button);
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_MOBILE_VERIFICATION, mDialogExtras, mobileVerificationDialogListener);
                    return false;
                } else if (user.getCardStatus() == 0) {
                    return true; //Player will take care
                } else {
                    return true;
                }
            } else {
                // A signed-out user gets a cancelable sign-in prompt. A sign-up button is added
                // only when there is no linked user and the device is not FIRETV.
                HashMap<String, String> mDialogExtras = new HashMap<>();
                mDialogExtras.put("dialog_key_message", getString(R.string.please_login));
                mDialogExtras.put("dialog_key_action_label", getString(R.string.sign_in));
                mDialogExtras.put("dialog_key_set_cancelable", "true");
                if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() == null && DeviceConfiguration.DEVICE_ID != Device.FIRETV) {
                    mDialogExtras.put("dialog_key_action_label2", getString(R.string.sign_up));
                }
                NavigationUtils.showDialog(mActivity, DialogType.DIALOG_POPUP_MESSAGE, mDialogExtras, signInSignUpDialogListener);
                return false;
            }
        } else {
            return true;
        }
    }

    private DialogListener signInSignUpDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            // Dialog buttons carry their label as the tag, so routing compares the tag, ignoring
            // case, with the sign-in and sign-up strings; any other tag does nothing.
            String buttonText = (String) button.getTag();
            if (buttonText.equalsIgnoreCase(getString(R.string.sign_in))) {
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                NavigationUtils.navigateToSignIn(mActivity, ScreenType.SIGNIN.getValue(), sourceScreen);
            } else if (buttonText.equalsIgnoreCase(getString(R.string.sign_up))) {
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                NavigationUtils.navigateToSignUp(mActivity, sourceScreen);
            }
        }

        @Override
        public void onDismiss() {

        }
    };
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            String button1 = (String) button.getTag();
            // The update label opens the update-mobile screen and any other label the verification
            // screen; the verification analytics event is sent in both cases.
            if (button1.equalsIgnoreCase(updateMobileNumber)) {
                NavigationUtils.navigateToUpdateMobile(mActivity, ScreenType.UPDATE_MOBILE, sourceScreen);
            } else {
                NavigationUtils.navigateToUpdateMobile(mActivity, ScreenType.MOBILE_VERIFY, sourceScreen);
            }
            mbundle = new Bundle();
            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Shows the stream error's message as the heading of an info dialog; its listener only records
     * the button click.
     */
    private void playerSubscriberDialog(com.evberen.yupptvsdk.model.Error error) {
        showProgress(false);
        HashMap<String, String> mDialogExtras = new HashMap<>();
        mDialogExtras.put("dialog_key_payment_heading", error.getMessage());
        mDialogExtras.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_INFO_MESSAGE, mDialogExtras, new DialogListener() {

            boolean actionClicked = false;
            @Override
            public void onButtonClicked(Button button) {
                actionClicked = true;
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void playTVShow(TVShowEpisodes tvShowEpisodes) {
        // The shared static episode is set before the stream request so the player screens can
        // read it.
        NavigationUtils.mTvShowEpisodes = tvShowEpisodes;
        PlayerUtils.getStreamResponse(tvShowEpisodes, new PlayerUtils.StatusListener() {
            @Override
            public void onResponseReceived(Object responseStatus, Object responseObject) {
                // The stream request answers with an Error object or a result. Code 402 shows the
                // subscriber dialog; code 103 starts the purchase path below; any other error and
                // any non-error result open the player.
                if (responseObject instanceof com.evberen.yupptvsdk.model.Error) {
                    com.evberen.yupptvsdk.model.Error error = (com.evberen.yupptvsdk.model.Error) responseObject;
                    if (error.getCode() == 402) {
                        playerSubscriberDialog(error);
                    } else if (error.getCode() == 103) {
                        showProgress(true);
                        try {
                            // The docked player is closed first when its preference is "true"; a
                            // missing preference or a host that is not MainActivity throws and is
                            // ignored.
                            String exoPlayerEnabledFlag = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled");
                            if (exoPlayerEnabledFlag.equalsIgnoreCase("true")) {
                                ((MainActivity)(mActivity)).exitPlayer();
                            }
                        } catch (Exception e) {

                        }
                        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (isAdded()) {
                                    FirebaseCrashlytics.getInstance().log("TVShowDetailsFragment > playTVShow > getUserInfo > onSuccess");
                                    // Sessions with country code "IN", or FIRETV devices, only get
                                    // a subscription message. Elsewhere a user with card status 0
                                    // is offered the payment info screen, and other users are
                                    // offered the show's package price and can buy it.
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                                        subscriptionForIndia();
                                        showProgress(false);
                                    } else {
                                        if (isAdded()) {
                                            if (user.getCardStatus() == 0) {
                                                showProgress(false);
                                                HashMap<String, String> mDialogExtras = new HashMap<>();
                                                mDialogExtras.put("dialog_key_message", getString(R.string.before_subscribe_add_credit_card));
                                                mDialogExtras.put("dialog_key_action_label", getString(R.string.action_proceed));
                                                mDialogExtras.put("dialog_key_set_cancelable", "true");
                                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, mDialogExtras, new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        try {
                                                            String exoPlayerEnabledFlag = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled");
                                                            if (exoPlayerEnabledFlag.equalsIgnoreCase("true")) {
                                                                ((MainActivity)(mActivity)).exitPlayer();
                                                            }
                                                        } catch (Exception e) {

                                                        }
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                                                        bundle.putString(Constants.KEY_Name, episodeNeedsToBePlayed.getTvShowName());
                                                        bundle.putString(Constants.KEY_ID, String.valueOf(episodeNeedsToBePlayed.getTvShowId()));
                                                        NavigationUtils.navigateToPaymentInfoForYuppFlix(getActivity(), bundle);
                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }
                                                });

                                            } else {
                                                YuppTVSDK.getInstance().getPaymentManager().getYuppFlixPackageDetails(tvShowEpisodes.getTvShowId(), new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {

                                                    @Override
                                                    public void onSuccess(YuppflixPackageResponse yuppflixPackageResponse) {
                                                        if (isAdded()) {
                                                            showProgress(false);
                                                            HashMap<String, String> mDialogExtras = new HashMap<>();
                                                            mDialogExtras.put("dialog_key_message", yuppflixPackageResponse.getPriceInfo());
                                                            mDialogExtras.put("dialog_key_action_label", getString(R.string.action_proceed));
                                                            mDialogExtras.put("dialog_key_set_cancelable", "true");
                                                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, mDialogExtras, new DialogListener() {

                                                                @Override
                                                                public void onButtonClicked(Button button) {
                                                                    // The buy request is sent when the tag matches
                                                                    // either the okay or the proceed label, in any case.
                                                                    if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_okay)) || button.getTag().toString().equalsIgnoreCase(getString(R.string.action_proceed))) {
                                                                        showProgress(true);
                                                                        CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(sourceScreen, tvShowEpisodes.getTvShowId().toString(), yuppflixPackageResponse.getName(), yuppflixPackageResponse.getCurrency(), yuppflixPackageResponse.getProRatedPrice() + "", Constants.MOVIE_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION);
                                                                        YuppTVSDK.getInstance().getPaymentManager().buyYuppFlixPackage(tvShowEpisodes.getTvShowId(), new PaymentManager.PaymentCallback<PaymentResponse>() {
                                                                            @Override
                                                                            public void onSuccess(PaymentResponse paymentResponse) {
                                                                                YuppLog.d(TAG, "#PaymentResponse#onSuccess :: " + paymentResponse.getTranscationId());
                                                                                HashMap<String, String> mDialogExtras = new HashMap<>();
                                                                                mDialogExtras.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                                                // The progress dialog is kept in a field so the
                                                                                // status poll can dismiss it when the transaction
                                                                                // ends or times out.
                                                                                dialogFragment = NavigationUtils.createDialog(getActivity(), DialogType.DIALOG_PROGRESS_MESSAGE, mDialogExtras, null);
                                                                                getTransactionStatus(paymentResponse);
                                                                                showProgress(false);
                                                                            }

                                                                            @Override
                                                                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                                                                showProgress(false);
                                                                            }
                                                                        });
                                                                    }
                                                                }

                                                                @Override
                                                                public void onDismiss() {
                                                                    showProgress(false);
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                        if (isAdded()) {
                                                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                                            showProgress(false);
                                                        }
                                                    }
                                                });
                                            }
                                            episodeRequestedToPlay = false;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                if (isAdded()) {
                                    FirebaseCrashlytics.getInstance().log("TVShowDetailsFragment > playTVShow > getUserInfo > onFailure");
                                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                    showProgress(false);
                                    episodeRequestedToPlay = false;
                                }
                            }
                        });
                    } else {
                        navigateToPlayer(tvShowEpisodes);
                        showProgress(false);

                    }
                } else {
                    navigateToPlayer(tvShowEpisodes);
                    showProgress(false);
                }
            }

            @Override
            public void artUrl(String imgUrl, boolean artUrlNeedsToBeShown) {

            }
        });

    }

    /**
     * The text depends on device type; the single okay button only hides progress.
     */
    private void subscriptionForIndia() {
        HashMap<String, String> mDialogExtras = new HashMap<>();
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV)
            mDialogExtras.put("dialog_key_message", getString(R.string.subscribe_msg));
        else
            mDialogExtras.put("dialog_key_message", getString(R.string.subscription_for_india));
        mDialogExtras.put("dialog_key_action_label", getString(R.string.action_okay));
        mDialogExtras.put("dialog_key_set_cancelable", "true");

        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, mDialogExtras, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {
                showProgress(false);
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * A non-empty message is sent as a failed payment and null or empty as a success; nothing is
     * sent while the package content field is null.
     */
    private void setCleverTapPaymentEvent(String message) {
        if (yuppFlixPackageContent!=null) {
            String status = "";
            if (message != null && !message.isEmpty())
                status = Constants.PAYMENT_FAILED;
            else
                status = Constants.PAYMENT_SUCCESS;
            CTAnalyticsUtils.getInstance().trackPaymentEvent(sourceScreen, episodeNeedsToBePlayed.getId() + "", yuppFlixPackageContent.getName(), yuppFlixPackageContent.getCurrency(), yuppFlixPackageContent.getProRatedPrice() + "", Constants.MOVIE_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION, status, message);
        }
    }

    /**
     * Polls the purchase status until it ends or 60 s pass. The runnable is posted at once; status
     * 2 reposts it 10 s after each reply, so a purchase that stays pending is checked at about 0,
     * 10, 20, 30, 40 and 50 s before the timer stops polling with a time-out dialog. Status values
     * other than 0, 1 and 2 stop polling, and the time-out dialog then appears when the timer
     * ends.
     */
    private void getTransactionStatus(final PaymentResponse paymentResponse) {
        final CountDownTimer timer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (isAdded()) {
                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                    dialogFragment.dismiss();
                    HashMap<String, String> mDialogExtras = new HashMap<>();
                    mDialogExtras.put("dialog_key_message", getString(R.string.error_payment_time_out));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, mDialogExtras, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }
        };
        timer.start();
        transactionStatusRunnable = new Runnable() {
            @Override
            public void run() {
                YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(paymentResponse.getTranscationId(), new PaymentManager.PaymentCallback<TransactionResponse>() {
                    @Override
                    public void onSuccess(TransactionResponse transactionResponse) {

                        if (isAdded()) {
                            episodeRequestedToPlay = false;
                            int transactionStatus = transactionResponse.getStatus();
                            if (transactionStatus == 2) { // still processing
                                // Removing queued copies before reposting keeps only one poll
                                // waiting at a time.
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                transactionStatusHandler.postDelayed(transactionStatusRunnable, 10000); //Runs task after every 10 secs.
                            } else if (transactionStatus == 1) { // completed
                                timer.cancel();
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                setCleverTapPaymentEvent(null);
                                HashMap<String, String> mDialogExtras = new HashMap<>();
                                try {
                                    // Package name and validity dates come from the first package;
                                    // if that data is missing the exception is printed and the
                                    // success dialog opens without those extras.
                                    mDialogExtras.put("dialog_key_payment_heading", transactionResponse.getPackages().get(0).getPackageDetails().getPackageName());
                                    mDialogExtras.put("dialog_key_message", "Validity from " + DateUtils.getFullDate(transactionResponse.getPackages().get(0).getFromDate()) + " to " + DateUtils.getFullDate(transactionResponse.getPackages().get(0).getToDate()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, mDialogExtras, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });

                            } else if (transactionStatus == 0) { // failed
                                timer.cancel();
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                setCleverTapPaymentEvent(transactionResponse.getMessage());
                                HashMap<String, String> mDialogExtras = new HashMap<>();
                                mDialogExtras.put("dialog_key_message", getString(R.string.try_with_another_card));
                                mDialogExtras.put("dialog_key_action_label", getString(R.string.action_proceed));
                                mDialogExtras.put("dialog_key_set_cancelable", "true");
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, mDialogExtras, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        showProgress(true);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                                        bundle.putString(Constants.KEY_Name, episodeNeedsToBePlayed.getTvShowName());
                                        bundle.putString(Constants.KEY_ID, String.valueOf(episodeNeedsToBePlayed.getTvShowId()));
                                        NavigationUtils.navigateToPaymentInfoForYuppFlix(getActivity(), bundle);
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }
                        }
                    }


                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            YuppLog.e("transaction API ", "error failure : " + error.getMessage());
                            // A failed status call runs onFinish directly, which stops polling and
                            // shows the time-out dialog at once, then cancels the timer so it does
                            // not show it again at 60 s.
                            timer.onFinish();
                            timer.cancel();
                            setCleverTapPaymentEvent(error.getMessage());
                        }
                    }
                });
            }
        };

        transactionStatusHandler.post(transactionStatusRunnable);
    }

    /**
     * Content from one specific partner code, compared ignoring case, goes to the external player
     * when the dock preference is "true" and the external player preference is "false", after the
     * docked player is closed. Every other case, and any exception from missing preferences, uses
     * the normal item navigation.
     */
    private void navigateToPlayer(TVShowEpisodes content){
        NavigationUtils.mTvShowEpisodes = content;
        if(content.getPartner()!=null && !content.getPartner().isEmpty() && content.getPartner().equalsIgnoreCase("alt-balaji")){
            try {

                PreferenceUtils preferenceUtils =  PreferenceUtils.instance(mActivity);
                String exoPlayerEnabledFlag = preferenceUtils.getStringPreference("pref_key_is_dock_enabled");
                String externalPlayerEnabledFlag = preferenceUtils.getStringPreference("pref_key_is_exo_player_enabled");
                if (exoPlayerEnabledFlag.equalsIgnoreCase("true") && externalPlayerEnabledFlag.equalsIgnoreCase("false")) {
                    ((MainActivity)(mActivity)).exitPlayer();
                    NavigationUtils.navigateToExternalPlayer(mActivity, null,content, sourceScreen, null);
                }
                else{
                    NavigationUtils.performItemClickNavigation(mActivity, content, sourceScreen,null);
                }
            }
            catch (Exception e){
                NavigationUtils.performItemClickNavigation(mActivity, content, sourceScreen,null);
            }
        }
        else {
            NavigationUtils.performItemClickNavigation(mActivity, content, sourceScreen,null);
        }

        // A "Recommended Episodes" section code is replaced with the suggestion section code after
        // navigating.
        if(NavigationUtils.getContentSectionCode()!=null && NavigationUtils.getContentSectionCode().equalsIgnoreCase("Recommended Episodes")){
            NavigationUtils.setContentSectionCode(NavigationUtils.getContentSection_Suggestion());
        }
        episodeRequestedToPlay = false;
    }

    /**
     * Vertical manager whose scrolling can be switched off. RecyclerView drops vertical scroll
     * requests, including smoothScrollBy and focus-driven scrolling, while canScrollVertically is
     * false, which is why every handler enables it before it scrolls.
     */
    private class CustomLinearLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled  = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            YuppLog.d(TAG, "CustomLinearLayoutManager");
        }

        boolean getScrollEnabled() {
            return isScrollEnabled;
        }

        void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * The root view is null before onCreateView, in which case nothing changes; onResume shows a
     * hidden root again.
     */
    public void toggleFragmentVisibility(boolean isShow) {
        YuppLog.d(TAG, "#toggleFragmentVisibility#isShow::" + isShow);
        if (isShow) {
            if(fragmentView!=null)
                fragmentView.setVisibility(View.VISIBLE);
        } else {
            if(fragmentView!=null)
                fragmentView.setVisibility(View.GONE);
        }
    }
}
