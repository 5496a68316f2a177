/*
 * Shows a details screen for one movie, identified by the item code in the fragment arguments, on
 * top of a child leanback DetailsFragment. The flow is: fetch the details through the SDK media
 * manager, then build rows in a single ArrayObjectAdapter. The rows are an overview row with
 * action buttons, a cast row, and an asynchronously loaded "you may also like" row. Action clicks
 * lead to sign-in or sign-up, playback, watchlist add or remove, or a subscribe flow. That flow
 * checks mobile verification and card status, then may buy a package and poll the transaction
 * status under a 60-second timer. The reloadingPage flag is shared by all paths: when it is false
 * a details response builds every row, and when it is true only the action buttons are rebuilt.
 * onResume, the payment dialogs and activity results set it before requesting the details again.
 */
package com.evberen.tvapp.ui.fragment.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.tvapp.data.factory.RowAdapterFactory;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.ui.presenter.DetailsListRowPresenter;
import com.evberen.tvapp.ui.presenter.leanback.MovieDetailsDescriptionPresenter;
import com.evberen.tvapp.ui.widget.helper.YuppHeaderItem;
import com.evberen.tvapp.ui.widget.helper.YuppListRow;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.leanback.DetailsFragment;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.TargetPage;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MoviesResponse;
import com.evberen.yupptvsdk.model.YuppFlixMovieDetailsResponse;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.payment.YuppflixPackageResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;
import java.util.List;

/**
 * Relies on onAttach running before onCreateView, because initFragment and every SDK callback read
 * mActivity and mBundle captured there.
 */
public class YuppFlixMovieDetailsFragment extends BaseFragment {

    /**
     * Ids given to the leanback Action objects and matched in the action-click listener. The first
     * button becomes sign-in, watch-now or subscribe depending on the server's play-button status.
     */
    private static final int ACTION_SIGN_IN = 0;//Sign in
    private static final int ACTION_WATCH_NOW = 1; //Watch Now
    private static final int ACTION_SUBSCRIBE = 2; // Subscribe
    private static final int ACTION_WATCH_TRAILER = 3; //Watch Trailer
    private static final int ACTION_START_OVER = 4; //Start Over
    private static final int ACTION_WATCH_List = 5; // Add to Watchlist

    private final String TAG = "YuppFlixMovieDetailsFragment";

    /**
     * Captured in onAttach and used as the context for Glide, preferences, navigation and the
     * casts to MainActivity.
     */
    private FragmentActivity mActivity;
    private Bundle mBundle;
    private View fragmentView;
    /**
     * Latest details response. addDetailsOverviewRowActions reads its play-button info,
     * continue-watch info and favourite flag, so it must be set before any action rebuild.
     */
    private YuppFlixMovieDetailsResponse requestedMovieDetailResponse;
    /**
     * Holds the recommendations result; setupRecommendedListRow reads it and adds no row while it
     * is null or has a zero count.
     */
    private MoviesResponse movieRecommendation;

    /**
     * Child fragment that renders the rows; initFragment either creates it or reuses the one the
     * child fragment manager already holds.
     */
    private DetailsFragment mDetailsFragment;
    private ArrayObjectAdapter mAdapter;
    private ClassPresenterSelector mPresenterSelector;
    private DetailsOverviewRow detailsOverviewRow;
    /**
     * Static, so all instances share these sizes; each initFragment overwrites them from dimension
     * resources before they size the poster's Glide target.
     */
    private static int DETAIL_THUMB_WIDTH;
    private static int DETAIL_THUMB_HEIGHT;
    private DisplayMetrics mMetrics;
    private ImageView backgroundImage;
    private MovieDetailsDescriptionPresenter movieDetailsDescriptionPresenter;

    /**
     * movieCode keys both the details and recommendations requests. backgroundImageURL is the
     * first background shown, replaced once details arrive.
     */
    private String movieCode, backgroundImageURL;
    private MovieDetail requestedMovieDetails;
    /**
     * Local copy of the favourite state. The watchlist action sends "add" when it is false and
     * "delete" when it is true, and it is flipped only in the watchlist API callbacks.
     */
    private boolean isAddToWatchList = false;
    /**
     * Kept as fields so each rebuild can remove the previous Action instances before adding new
     * ones, leaving one of each on the overview row.
     */
    private Action playButtonAction, startOverAction, watchTrailerAction, addWatchListAction;
    private String sourceScreen;

    /**
     * False means the next details response builds the full set of rows; true means it only
     * replaces the overview row's actions and leaves the cast and recommendation rows as they are.
     */
    private boolean reloadingPage = false;
    User mUser;
    /**
     * Labels of the mobile-verification dialog button. mobileVerificationDialogListener compares
     * the clicked button's tag with updateMobileNumber to choose between the update screen and the
     * verify screen.
     */
    private String updateMobileNumber, proceedMobileNumber;
    /**
     * Set while referenceTransactionPopUp waits for package details, so repeated subscribe clicks
     * start only one request. It is cleared only when the callback finds the fragment still added.
     */
    private boolean apiIsInProcess = false;
    /**
     * Progress dialog shown after a purchase call; each end state of the status polling dismisses
     * it, whether success, failure or timeout.
     */
    private CustomDialogFragment dialogFragment;
    /**
     * The no-argument Handler posts to the looper of the thread that constructs this fragment. It
     * carries the initial status check and the 10-second re-checks.
     */
    private Handler transactionStatusHandler = new Handler();
    private Runnable transactionStatusRunnable;
    /**
     * Package response for the subscribe flow. It is used for the packages target-page check and
     * for payment analytics, which are skipped while it is null.
     */
    private YuppflixPackageResponse yuppFlixPackageContent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mBundle = getArguments();

    }

    /**
     * Refocuses the dock player when MainActivity reports player state 2, and shows the view again
     * if it was hidden. Once the overview row exists it re-fetches the details in reload mode, so
     * the buttons are rebuilt from fresh server state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity instanceof MainActivity){
            if(((MainActivity)mActivity).getPlayerCurrentState() == 2){
                ((MainActivity) mActivity).requestFocusDockPlayer();
            }
        }

        YuppLog.e(TAG, " FragmentVisibility "+ fragmentView.getVisibility());
        if (fragmentView != null && fragmentView.getVisibility() == View.INVISIBLE ){
            toggleFragmentVisibility(true);
        }

        // On the first resume after onCreateView, detailsOverviewRow is still null until the
        // details arrive, so this branch does not send a second request alongside the one started
        // in onCreateView.
        if (detailsOverviewRow != null && detailsOverviewRow.getActionsAdapter() != null) {
            reloadingPage = true;
            requestMovieDetails();
        }
    }

    /**
     * requireView throws when there is no view, for example before onCreateView or after the view
     * is destroyed; the empty catch turns the call into a no-op then.
     */
    public void requestFocusFragment(){

        try {
            View view = requireView();
            view.requestFocus();
        }catch (Exception e){}


    }

    /**
     * Order matters here. initFragment sets backgroundImage, mMetrics and mDetailsFragment, which
     * updateBackground and setupAdapter then use. Resetting reloadingPage and detailsOverviewRow
     * makes the coming response rebuild all rows into the fresh empty adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        fragmentView = inflater.inflate(com.evberen.androidtv.R.layout.us_fragment_premium_movie, container, false);
        initFragment(fragmentView);
        updateBackground(backgroundImageURL);
        setupAdapter();
        reloadingPage = false;
        detailsOverviewRow = null;
        requestMovieDetails();
        return fragmentView;
    }

    /**
     * Reads the arguments, sizes the poster, creates or reuses the child DetailsFragment, and
     * caches display metrics and the dialog button labels.
     */
    private void initFragment(View view) {

        initBasicViews(view);
        // The progress indicator stays up until the details callback hides it.
        showProgress(true);

        backgroundImage = (ImageView) view.findViewById(com.evberen.ott.R.id.backgroundImage);
        DETAIL_THUMB_WIDTH = (int) getResources().getDimension(com.evberen.androidtv.R.dimen.movie_poster_width);
        DETAIL_THUMB_HEIGHT = (int) getResources().getDimension(com.evberen.androidtv.R.dimen.movie_poster_height);

        // With no arguments mBundle is null and this block throws; the catch leaves sourceScreen,
        // backgroundImageURL and movieCode null, and the later requests then run with a null code.
        try {
            if (mBundle.containsKey(Constants.SCREEN_SOURCE)) {
                YuppLog.e("TAG","sourceScreen :: "+mBundle.getString(Constants.SCREEN_SOURCE));
                // Appends the movie-details label only once. A source "Home" becomes "Home - "
                // followed by that label, while a source that already contains the label is kept
                // as is, so chained details screens do not stack suffixes.
                if (!mBundle.getString(Constants.SCREEN_SOURCE).contains(AnalyticsUtils.SCREEN_SOURCE_MOVIE_DETAILS)) {
                    sourceScreen = mBundle.getString(Constants.SCREEN_SOURCE) + " - " + AnalyticsUtils.SCREEN_SOURCE_MOVIE_DETAILS;
                } else {
                    sourceScreen = mBundle.getString(Constants.SCREEN_SOURCE);
                }
            }

            backgroundImageURL = mBundle.getString(Constants.KEY_URL);
            movieCode = mBundle.getString(Constants.ITEM_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // After the fragment is recreated the child manager may already hold a DetailsFragment;
        // reusing it avoids putting a second one into the same container.
        if (getChildFragmentManager().findFragmentById(com.evberen.androidtv.R.id.details_fragment) == null) {
            mDetailsFragment = new DetailsFragment();
            getChildFragmentManager().beginTransaction().replace(com.evberen.androidtv.R.id.details_fragment, mDetailsFragment).commit();
        } else {
            mDetailsFragment = (DetailsFragment) getChildFragmentManager().findFragmentById(com.evberen.androidtv.R.id.details_fragment);
        }

        // Full display size is used as the Glide target size for the background image.
        mMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        updateMobileNumber = getString(com.evberen.androidtv.R.string.action_update);
        proceedMobileNumber = getString(com.evberen.androidtv.R.string.action_proceed);
    }

    /**
     * Loads the URI centre-cropped at screen size and sets it as backgroundImage's background. It
     * is first called with the argument URL and again in setupUI with the details' own background
     * image.
     */
    protected void updateBackground(String uri) {

        RequestBuilder<Drawable> r = Glide.with(mActivity).load(uri).centerCrop();

        r.into(new SimpleTarget<Drawable>(mMetrics.widthPixels, mMetrics.heightPixels) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                backgroundImage.setBackground(resource);
            }
        });
    }

    /**
     * The adapter is attached while still empty. ClassPresenterSelector picks a presenter by row
     * class, so setupUI must register presenters for DetailsOverviewRow and ListRow before those
     * rows can render.
     */
    private void setupAdapter() {
        mPresenterSelector = new ClassPresenterSelector();
        mAdapter = new ArrayObjectAdapter(mPresenterSelector);
        mDetailsFragment.setAdapter(mAdapter);
    }

    /**
     * Shared entry point for the first load, onResume, retry and post-payment reloads. Whether the
     * response builds every row or only refreshes the actions depends on reloadingPage at the time
     * the callback runs.
     */
    private void requestMovieDetails() {
        showProgress(true);
        YuppTVSDK.getInstance().getMediaManager().getYuppFlixMovieDetails(
                movieCode,
                new MediaCatalogManager.MediaCatalogCallback<YuppFlixMovieDetailsResponse>() {
                    @Override
                    public void onSuccess(YuppFlixMovieDetailsResponse response) {
                        requestedMovieDetailResponse = response;
                        isAddToWatchList = requestedMovieDetailResponse.getFavourite();
                        requestedMovieDetails = requestedMovieDetailResponse.getMovieDetails();
                        // Records a search-result click only when the source label contains
                        // "Search", for example "Search - " followed by the movie-details label.
                        if (sourceScreen != null && sourceScreen.contains("Search")) {
                            CTAnalyticsUtils.getInstance().searchResultClickEvent("movie", response.getMovieDetails().getName(),
                                    response.getMovieDetails().getPartner(), response.getMovieDetails().getLanguage());
                        }

                        // setupUI uses resources and strings, which need an attached fragment, so
                        // a response that arrives after detaching only updates the fields.
                        if (isAdded())
                            setupUI();

                        showProgress(false);
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error e) {
                        if (isAdded()) {
                            showProgress(false);
                            isAddToWatchList = false;
                            if (e.getCode().intValue() == Constants.SESSION_EXPIRED) {
                                showSessionExpiredText();
                            } else
                                showBaseErrorLayout(true, e.getMessage(), "", new ErrorCallback() {
                                    @Override
                                    public void onRetryClicked() {
                                        requestMovieDetails();
                                    }
                                });
                        }
                    }
                });
    }

    /**
     * Works in two modes, keyed on reloadingPage. Either way it then gives the description
     * presenter focus after 800 ms, once the rows have had time to lay out.
     */
    private void setupUI() {
        //update background image
        updateBackground(requestedMovieDetails.getBackgroundImage());

        // Add Overview Row, Description , CAST row, recommended movies Row
        if (!reloadingPage) {
        // Adding the overview row first puts it at adapter position 0. The cast row follows. The
        // recommendations row is appended later from its own callback, so it lands after the cast
        // row.
        setupDetailsOverviewRow();
         setupDetailsOverviewRowPresenter();

         setupCastingListRow();
            getRecommendations();
             setupListRowPresenter();
            mDetailsFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        } else {
            // Reload mode touches only the existing detailsOverviewRow, whose actions are removed
            // and added again from the new response.
            addDetailsOverviewRowActions();
        }
        // On reloads this is the presenter created during the first build; it is null only if
        // setupUI has never built the rows.
        if (null != movieDetailsDescriptionPresenter) {
            new Handler().postDelayed(new Runnable() {@Override
            public void run() {
                    movieDetailsDescriptionPresenter.setFocus(true);
            }
            }, 800);
        }

    }

    /**
     * A failed recommendations request is ignored, and the screen then shows no recommendations
     * row.
     */
    private void getRecommendations(){
        YuppTVSDK.getInstance().getMediaManager().getMovieRecommendations(movieCode, new MediaCatalogManager.MediaCatalogCallback<MoviesResponse>() {
            @Override
            public void onSuccess(MoviesResponse response) {
                if (isAdded()) {
                    movieRecommendation = response;
                    setupRecommendedListRow();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {

            }
        });
    }

    /**
     * Shows the empty-state drawable straight away. It then replaces it with the poster from the
     * icon URL, loaded at the static thumbnail size, and appends the row to the adapter.
     */
    private void setupDetailsOverviewRow() {

        detailsOverviewRow = new DetailsOverviewRow(requestedMovieDetails);
        detailsOverviewRow.setImageDrawable(mActivity.getResources().getDrawable(com.evberen.evberen_v2.R.drawable.us_empty_state_image_movie));
        // Local copies, so the anonymous Glide target can capture them as effectively final
        // values.
        int width = DETAIL_THUMB_WIDTH;
        int height = DETAIL_THUMB_HEIGHT;
        addDetailsOverviewRowActions();

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                RequestBuilder<Drawable> glideRequest = Glide.with(mActivity).load(requestedMovieDetails.getIconUrl()).centerCrop()
                        .error(com.evberen.evberen_v2.R.drawable.us_empty_state_image_movie).placeholder(com.evberen.evberen_v2.R.drawable.us_empty_state_image_movie);
                glideRequest.into(new SimpleTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Setting the drawable alone does not redraw a bound row, so every adapter
                        // item is reported changed and the presenter rebinds with the new image.
                        detailsOverviewRow.setImageDrawable(resource);
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                    }
                });
            }
        });
        // Each action is removed before it is added, so this second call replaces the actions from
        // the first call rather than adding copies.
        addDetailsOverviewRowActions();
        mAdapter.add(detailsOverviewRow);
    }

    /**
     * Requires detailsOverviewRow and requestedMovieDetailResponse to be set. It rebuilds the play
     * button, the optional start-over button and the watchlist button from the current response.
     */
    private void addDetailsOverviewRowActions(){
        if (playButtonAction != null)
            detailsOverviewRow.removeAction(playButtonAction);
        if (startOverAction != null)
            detailsOverviewRow.removeAction(startOverAction);

        // Status 1 gives a watch-now button with a play icon, and status 2 gives subscribe. Any
        // other value, such as 0, gives sign-in. The label always comes from the server's
        // play-button text.
        int status  = requestedMovieDetailResponse.getPlayButtonInfo().getStatus();
        if (status == 1){
            playButtonAction = new Action(ACTION_WATCH_NOW, null,
                    requestedMovieDetailResponse.getPlayButtonInfo().getText(),
                    ResourcesCompat.getDrawable(getResources(), com.evberen.evberen_v2.R.drawable.us_ic_play, getActivity().getTheme()));
        } else if(status == 2) {
            playButtonAction = new Action(ACTION_SUBSCRIBE, null,
                    requestedMovieDetailResponse.getPlayButtonInfo().getText());
        } else {
            playButtonAction = new Action(ACTION_SIGN_IN, null,
                    requestedMovieDetailResponse.getPlayButtonInfo().getText());
        }
        // Inserted at index 0, so the play or sign-in button stays first whatever else is on the
        // row.
        detailsOverviewRow.addAction(0, playButtonAction);

        try {


            // Start over is offered only when the movie is playable and a positive resume position
            // exists. For example, a seek of 90000 ms adds it, while a seek of 0 or missing
            // continue-watch info does not.
            if (status == 1 && requestedMovieDetailResponse.getContinueWatchInfo() != null
                    && requestedMovieDetailResponse.getContinueWatchInfo().getSeekInfo() != null
                    && requestedMovieDetailResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec().intValue() > 0) {
                startOverAction = new Action(ACTION_START_OVER, null, getString(com.evberen.androidtv.R.string.action_start_over),
                        getResources().getDrawable(com.evberen.evberen_v2.R.drawable.us_ic_play));
                detailsOverviewRow.addAction(startOverAction);
            }
            // Sits inside the try, so any exception from the start-over checks also skips the
            // watchlist button for this rebuild.
            setAddWatchListBtn(requestedMovieDetailResponse.getFavourite());

        } catch (Exception e){}

    }

    /**
     * The parameter shadows Fragment.isAdded() inside this method. The old watchlist action is
     * removed and a new one with add or remove text and icon is appended at the end of the row.
     */
    private void setAddWatchListBtn(boolean isAdded){
        if (addWatchListAction!= null){
            detailsOverviewRow.removeAction(addWatchListAction);
        }
        if (!isAdded)
            addWatchListAction = new Action(ACTION_WATCH_List, null,
                    getString(com.evberen.androidtv.R.string.action_add_watch_list),
                    ResourcesCompat.getDrawable(getResources(), com.evberen.androidtv.R.drawable.us_ic_addtowatchlist,getActivity().getTheme()));
        else
            addWatchListAction = new Action(ACTION_WATCH_List, null,
                    getString(com.evberen.androidtv.R.string.action_remove_watch_list),
                    ResourcesCompat.getDrawable(getResources(), com.evberen.androidtv.R.drawable.us_ic_remove_watchlist, getActivity().getTheme()));

        detailsOverviewRow.addAction(addWatchListAction);

    }

    /**
     * Builds the large-style overview presenter with a transparent background so the full-screen
     * image shows through. It wires the read-more click and routes every action id to its flow.
     */
    private void setupDetailsOverviewRowPresenter() {
        // Set detail background and style.
        if (requestedMovieDetails != null && requestedMovieDetails.getMovieType() != null) {
            movieDetailsDescriptionPresenter = new MovieDetailsDescriptionPresenter(requestedMovieDetails.getMovieType());
        } else {
            movieDetailsDescriptionPresenter = new MovieDetailsDescriptionPresenter();
        }
        // The description presenter is created with the movie type when the details carry one,
        // otherwise with its default constructor.
        DetailsOverviewRowPresenter detailsPresenter =new DetailsOverviewRowPresenter(movieDetailsDescriptionPresenter);

        // Clicking the description opens a read-more popup that shows the full description text
        // with a close button.
        movieDetailsDescriptionPresenter.setMovieDescriptionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap();
                params.put("dialog_key_message", requestedMovieDetailResponse.getMovieDetails().getDescription());
                params.put("dialog_key_action_label", getString(com.evberen.androidtv.R.string.action_close));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_READ_MORE, params, null);
            }
        });


        detailsPresenter.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.us_transparent));
        detailsPresenter.setStyleLarge(true);

        // Hook up click event.
        detailsPresenter.setOnActionClickedListener(action -> {
            // Sign-in and watchlist clicks without a logged user both go to navigationSignIn,
            // which opens sign-in or sign-up depending on the device.
            if (action.getId() == ACTION_SIGN_IN) {
                //Navigate to Signin
                navigationSignIn();
            }
            else  if (action.getId() == ACTION_SUBSCRIBE) {
                //Subscribe
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOVIE_DETAILS,
                        TargetPage.YUPPFLIX_MOVIES.getValue(), 0,
                        requestedMovieDetails, null,
                        AnalyticsUtils.EVENT_SUBSCRIBE, sourceScreen);
                // The logged user is read once per click, and the package callback uses this
                // snapshot for its mobile and card checks.
                mUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                YuppTVSDK.getInstance().getPaymentManager().getYuppFlixPackageDetails(requestedMovieDetails.getId(),
                        new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {
                            @Override
                            public void onSuccess(YuppflixPackageResponse response) {
                                // Decision order is: unverified mobile leads to the verification
                                // dialog. Otherwise a missing card outside "IN" on non-FIRETV
                                // devices leads to packages or a card prompt, and any other
                                // missing-card case gets the partner message. Otherwise a card
                                // exists and the flow goes to packages or a reference purchase, or
                                // again the partner message. With no logged user nothing happens.
                                if (isAdded()) {
                                    yuppFlixPackageContent= response;
                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(sourceScreen, requestedMovieDetails.getId()+"",
                                         response.getName(), response.getCurrency(),response.getProRatedPrice().toString(), Constants.MOVIE_PACK_PURCHASE, null);
                                    if (mUser != null) {
                                        // Mobile status 0 blocks subscribing. An empty or null
                                        // number asks for an update; an existing number asks for
                                        // verification, and the button label tells the shared
                                        // listener which screen to open.
                                        if (mUser.getMobileStatus() == 0) {
                                            String dialogMobileMessage;
                                            String dialogActionLabel;

                                            if (mUser.getMobile() == null || mUser.getMobile().isEmpty()) {
                                                // Add mobile Number And Enter OTP
                                                dialogMobileMessage = getString(com.evberen.androidtv.R.string.before_subscribe_update_mobile_number);
                                                dialogActionLabel = updateMobileNumber;

                                            } else {
                                                // Verification of Mobile Number is required
                                                dialogMobileMessage = getString(com.evberen.androidtv.R.string.before_subscribe_verify_mobile_number);
                                                dialogActionLabel = proceedMobileNumber;

                                            }
                                            HashMap<String, String> params = new HashMap();
                                            params.put("dialog_key_message", dialogMobileMessage);
                                            params.put("dialog_key_action_label", dialogActionLabel);
                                            params.put("dialog_key_set_cancelable", "true");
                                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_MOBILE_VERIFICATION, params, mobileVerificationDialogListener);

                                        }
                                        else if (mUser.getCardStatus() == 0) {
                                            // Both the country check and the device check must
                                            // pass; sessions in "IN", and any FIRETV device, fall
                                            // through to subscriptionForIndia.
                                            if (!YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") && DeviceConfiguration.DEVICE_ID != Device.FIRETV) {

                                                // When NavigationUtils.getTMValidID reports true,
                                                // the packages screen opens without checking the
                                                // response's target page.
                                                if (NavigationUtils.getTMValidID(getActivity())) {
                                                    NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                                }else
                                            if (response != null && response.getTargetPage() != null && !response.getTargetPage().isEmpty() && response.getTargetPage().contains("packages")) {
                                                // Navigate to user to available packages
                                                NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                            } else {
                                                HashMap<String, String> params = new HashMap();
                                                params.put("dialog_key_message", getString(com.evberen.androidtv.R.string.before_subscribe_add_credit_card));
                                                params.put("dialog_key_action_label", getString(com.evberen.androidtv.R.string.action_proceed));
                                                params.put("dialog_key_set_cancelable", "true");
                                                // Proceeding closes the dock player when the
                                                // preference is "true", then opens the payment-info
                                                // screen with the source, movie name and id.
                                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, params, new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        try {
                                                            // Any exception from reading the preference or
                                                            // casting to MainActivity is swallowed, so
                                                            // navigation to the payment screen still happens.
                                                            if(PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")){
                                                                ((MainActivity)mActivity).exitPlayer();
                                                            }
                                                        }catch (Exception e){
                                                        }
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                                                        bundle.putString(Constants.KEY_Name, requestedMovieDetails.getName());
                                                        bundle.putString(Constants.KEY_ID, String.valueOf(requestedMovieDetails.getId()));
                                                        NavigationUtils.navigateToPaymentInfoForYuppFlix(getActivity(), bundle);
                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }
                                                });
                                            }

                                            } else {
                                            subscriptionForIndia();
                                          }
                                        }
                                        else {
                                            if (!YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") && DeviceConfiguration.DEVICE_ID != Device.FIRETV) {
                                                // yuppFlixPackageContent was set to this same
                                                // response a few lines earlier, so this applies the
                                                // same "packages" target-page test as the
                                                // missing-card branch.
                                                if (yuppFlixPackageContent != null && yuppFlixPackageContent.getTargetPage() != null && !yuppFlixPackageContent.getTargetPage().isEmpty() && yuppFlixPackageContent.getTargetPage().contains("packages")) {
                                                    // Navigate to user to available packages
                                                    NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                                }else {
                                                    // referenceTransactionPopUp requests the package
                                                    // details again before showing the price and buying.
                                                    referenceTransactionPopUp();
                                                }
                                            } else {
                                                subscriptionForIndia();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                // Code 1000 navigates to packages only when the error data names a
                                // "packages" target page. Session expiry shows the expiry popup,
                                // and any other code is ignored.
                                if (error.getCode() != null && error.getCode().intValue() == 1000) {
                                    if (error.getData() != null && error.getData().getTargetPage() != null && error.getData().getTargetPage().contains("packages")) {
                                        NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                    }
                                } else if (error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                                    HashMap<String, String> params = new HashMap();
                                    params.put("dialog_key_message", error.getMessage());
                                    params.put("dialog_key_action_label", getString(com.evberen.androidtv.R.string.action_okay));
                                    NavigationUtils.showSessionExpiredPopup(mActivity, params, true);
                                }
                            }
                        });

            } else if (action.getId() == ACTION_WATCH_NOW || action.getId() == ACTION_START_OVER) {
                // With no logged user, watch-now and start-over clicks do nothing; playback also
                // waits until the mobile number is verified.
                User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (user != null) {
                    if (user.getMobileStatus() == 0) {
                        String dialogMobileMessage;
                        String dialogActionLabel;
                        if (user.getMobile() == null || user.getMobile().isEmpty()) {
                            // Add mobile Number And Enter OTP
                            dialogMobileMessage = getString(com.evberen.androidtv.R.string.before_subscribe_update_mobile_number);
                            dialogActionLabel = updateMobileNumber;

                        } else {
                            // Verification of Mobile Number is required
                            dialogMobileMessage = getString(com.evberen.androidtv.R.string.before_subscribe_verify_mobile_number);
                            dialogActionLabel = proceedMobileNumber;

                        }
                        HashMap<String, String> params = new HashMap();
                        params.put("dialog_key_message", dialogMobileMessage);
                        params.put("dialog_key_action_label", dialogActionLabel);
                        params.put("dialog_key_set_cancelable", "true");
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_MOBILE_VERIFICATION, params, mobileVerificationDialogListener);

                    } else {

                        // Reset first and then set only for start over, so a flag left by an
                        // earlier start-over click cannot turn a watch-now into a restart.
                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_start_over", false);
                        if (action.getId() == ACTION_START_OVER) {
                            PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_start_over", true);
                        }
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.DETAILS,
                                "Yuppflix", 0,
                                requestedMovieDetails, null,
                                AnalyticsUtils.EVENT_WATCH_NOW, sourceScreen);

                        // For this one partner code, the player choice depends on two string
                        // preferences. Dock enabled with the exo player disabled closes the dock
                        // player and opens the external player; any other combination, or any
                        // exception, uses the standard item navigation.
                        if (requestedMovieDetails.getPartner() != null && !requestedMovieDetails.getPartner().isEmpty()
                        && requestedMovieDetails.getPartner().equalsIgnoreCase("alt-balaji")) {
                            try {
                                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                String isDockEnabled = preferenceUtils.getStringPreference("pref_key_is_dock_enabled");
                                String isExoPlayerEnabled = preferenceUtils.getStringPreference("pref_key_is_exo_player_enabled");
                                if (isDockEnabled.equalsIgnoreCase("true") && isExoPlayerEnabled.equalsIgnoreCase("false")) {
                                    ((MainActivity)mActivity).exitPlayer();
                                    NavigationUtils.navigateToExternalPlayer(mActivity, null, requestedMovieDetails, sourceScreen, null);
                                } else {
                                    NavigationUtils.performItemClickNavigation(mActivity, requestedMovieDetails, sourceScreen, null);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                NavigationUtils.performItemClickNavigation(mActivity, requestedMovieDetails, sourceScreen, null);
                            }
                        }else {
                            NavigationUtils.performItemClickNavigation(mActivity, requestedMovieDetails, sourceScreen, null);
                        }
                        // After playback starts from the "Recommended Movies" section, the section
                        // code is switched to the suggestion section value.
                        if (NavigationUtils.getContentSectionCode() != null && NavigationUtils.getContentSectionCode()
                                .equalsIgnoreCase("Recommended Movies")) {
                            NavigationUtils.setContentSectionCode(NavigationUtils.getContentSection_Suggestion());
                        }
                    }
                }
            } else if (action.getId() == ACTION_WATCH_List) {
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null)
                    navigationSignIn();
                else {
                    YuppLog.e(TAG, " requestedMovieDetailResponse : isfav  " + requestedMovieDetailResponse.getFavourite());
                    // The request direction comes from isAddToWatchList; the button and flag
                    // change only after the API callback, and only while the fragment is attached.
                    if (!isAddToWatchList) {
                        NavigationUtils.userFavAndWatchListApi(getActivity(), "movie", requestedMovieDetails.getId().intValue(), "add", () -> {
                            if (isAdded()) {
                                isAddToWatchList = true;
                                setAddWatchListBtn(true);
                            }
                        });
                    } else {
                        NavigationUtils.userFavAndWatchListApi(getActivity(), "movie", requestedMovieDetails.getId().intValue(), "delete", () -> {
                            if (isAdded()) {
                                isAddToWatchList = false;
                                setAddWatchListBtn(false);
                            }
                        });
                    }
                }
            }
        });
        // Registering for DetailsOverviewRow lets the adapter render the overview row added in
        // setupDetailsOverviewRow.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
    }

    /**
     * Logs the sign-in analytics event, then opens the sign-in screen on FIRETV devices and the
     * sign-up screen on every other device, tracking the matching click event.
     */
    private void navigationSignIn() {
        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOVIE_DETAILS,
                TargetPage.YUPPFLIX_MOVIES.getValue(), 0,
                requestedMovieDetails, null,
                AnalyticsUtils.EVENT_SIGN_IN, sourceScreen);
        Bundle bundle = new Bundle();
        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, bundle);

        NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN.getValue(), sourceScreen);
        } else {
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, bundle);
            NavigationUtils.navigateToSignUp(getActivity(), ScreenType.SIGNUP.getValue(), sourceScreen);
        }
    }

    /**
     * Starts from the generic subscribe message and scans the configured content partners. Every
     * partner whose code occurs in the movie's partner string overrides it, so the last match
     * wins: partner "ab-cd" with codes "ab" then "cd" uses the message of "cd". Both dialog
     * callbacks only close it.
     */
    private void subscriptionForIndia() {
        String message = getString(com.evberen.androidtv.R.string.subscribe_msg);
        List<AppConfig.ContentPartner> partnerList = YuppTVSDK.getInstance().getPreferenceManager().getContentPartnerList();
        if (requestedMovieDetails.getPartner() != null && partnerList != null && partnerList.size() > 0) {
            for (int i =0; i< partnerList.size(); i++){
                YuppLog.e(TAG,"ContentPartner code :: "+partnerList.get(i).getCode());
                if (requestedMovieDetails.getPartner().contains(partnerList.get(i).getCode()))
                    message = partnerList.get(i).getSubscriptionMessage();
            }
        }
        HashMap<String, String> params = new HashMap();
        params.put("dialog_key_message", message);
        params.put("dialog_key_action_label", getString(com.evberen.androidtv.R.string.action_okay));
        params.put("dialog_key_set_cancelable", "true");
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, params, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {
                onDismiss();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Prefers the new cast list and falls back to the parsed legacy castCrew when the new list is
     * empty. If both are empty no cast row is added, and the recommendations row becomes the
     * second row.
     */
    private void setupCastingListRow() {
        // Header id 0 and the CASTING content type let RowAdapterFactory pick the cast card
        // adapter for this row.
        YuppHeaderItem headerItem = new YuppHeaderItem(0, getString(com.evberen.androidtv.R.string.cast), getString(com.evberen.androidtv.R.string.cast), ContentType.CASTING.getValue());
        HeaderItem header = new HeaderItem(headerItem.getName());
        if (requestedMovieDetails.getNewCastCrew().size() > 0) {
            YuppListRow listRow = new YuppListRow(headerItem, requestedMovieDetails.getNewCastCrew());
            mAdapter.add(new ListRow(header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));
        }
        else{
            if (requestedMovieDetails.getCastCrew().getCast().size() > 0) {
                YuppListRow listRow = new YuppListRow(headerItem, Utils.parseCastCrewDetails(requestedMovieDetails.getCastCrew()));
                mAdapter.add(new ListRow(header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));
            }
        }

    }

    /**
     * Called from the recommendations callback, possibly after a reload; it appends to the end of
     * the adapter only when at least one movie came back and the fragment is still attached.
     */
    private void setupRecommendedListRow() {
        if (movieRecommendation != null && isAdded() && movieRecommendation.getCount() > 0) {
            YuppHeaderItem headerItem = new YuppHeaderItem(1, getString(com.evberen.androidtv.R.string.you_may_also_like), getString(com.evberen.androidtv.R.string.you_may_also_like), ContentType.MOVIE.getValue());
            HeaderItem header = new HeaderItem(getString(com.evberen.androidtv.R.string.you_may_also_like));
            YuppListRow listRow = new YuppListRow(headerItem, movieRecommendation.getMovies());
            mAdapter.add(new ListRow(header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));

        }
    }

    /**
     * One ListRow presenter serves both the cast and recommendations rows, with shadows turned
     * off.
     */
    private void setupListRowPresenter() {
        DetailsListRowPresenter presenter = new DetailsListRowPresenter(mActivity, 1);
        presenter.setShadowEnabled(false);
        mPresenterSelector.addClassPresenter(ListRow.class, presenter);
    }

    /**
     * Only Movie items navigate, which in practice means recommendation cards; clicks on cast
     * cards fall through with no effect.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Movie)
                NavigationUtils.performItemClickNavigation(getActivity(), item, sourceScreen, null);

        }
    }

    /**
     * Shared by the subscribe and watch-now paths. It closes the dock player when that preference
     * is "true", opens the update or verify screen, and records an OTP verification analytics
     * event.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            try {
                if(PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")){
                    ((MainActivity)mActivity).exitPlayer();
                }
            }catch (Exception e){
            }
            // The button tag is compared with the cached update label; any other tag, including
            // the proceed label, opens the verify screen.
            if (((String) button.getTag()).equalsIgnoreCase(updateMobileNumber)) { // Update Number
                NavigationUtils.navigateToUpdateMobile(mActivity, ScreenType.UPDATE_MOBILE, sourceScreen);

            } else { // Verify Number
                NavigationUtils.navigateToUpdateMobile(mActivity, ScreenType.MOBILE_VERIFY, sourceScreen);

            }
            Bundle bundle = new Bundle();
            bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, bundle);
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Guarded by apiIsInProcess. It fetches package details and shows their price info in a
     * payment dialog; confirming buys the package and hands the transaction to
     * getTransactionStatus.
     */
    private void referenceTransactionPopUp() {
        if (!apiIsInProcess) {
            apiIsInProcess = true;
            showProgress(true);
            try {
                // Closes the dock player before the payment dialog appears, when that preference
                // is "true".
                if(PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")){
                    ((MainActivity) mActivity).exitPlayer();
                }
            }catch (Exception e){
            }

            YuppTVSDK.getInstance().getPaymentManager()
                    .getYuppFlixPackageDetails(requestedMovieDetails.getId(),
                            new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {
                                @Override
                                public void onSuccess(YuppflixPackageResponse success) {
                                    if (isAdded()) {
                                        showProgress(false);
                                        yuppFlixPackageContent = success;
                                        YuppLog.e("TAG", "MoviePack Name ::: " + yuppFlixPackageContent.getName());
                                        HashMap<String, String> params = new HashMap();
                                        params.put("dialog_key_message", success.getPriceInfo());
                                        params.put("dialog_key_action_label", getString(com.evberen.androidtv.R.string.action_proceed));
                                        params.put("dialog_key_set_cancelable", "true");
                                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, params, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button) {
                                                // The purchase starts only when the clicked button's
                                                // tag equals the okay label or the proceed label,
                                                // compared case-insensitively.
                                                if (button.getTag().toString().equalsIgnoreCase(getString(com.evberen.androidtv.R.string.action_okay))
                                                        || button.getTag().toString().equalsIgnoreCase(getString(com.evberen.androidtv.R.string.action_proceed))) {
                                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(sourceScreen, requestedMovieDetails.getId().toString(),
                                                            success.getName(), success.getCurrency(),success.getProRatedPrice()+"", Constants.MOVIE_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION);

                                                    showProgress(true);
                                                    YuppTVSDK.getInstance().getPaymentManager().buyYuppFlixPackage(requestedMovieDetails.getId(),
                                                            new PaymentManager.PaymentCallback<PaymentResponse>() {
                                                                @Override
                                                                public void onSuccess(PaymentResponse response) {
                                                                    YuppLog.e(TAG, "#PaymentResponse#onSuccess :: " + response.getTranscationId());
                                                                    HashMap<String, String> params = new HashMap();
                                                                    params.put("dialog_key_message", getString(com.evberen.androidtv.R.string.your_transaction_is_being_processed));
                                                                    // The dialog reference is kept in dialogFragment so
                                                                    // that whichever status path ends the wait can
                                                                    // dismiss it.
                                                                    dialogFragment = NavigationUtils.createDialog(getActivity(), DialogType.DIALOG_PROGRESS_MESSAGE, params, null);
                                                                    getTransactionStatus(response);
                                                                    showProgress(false);

                                                                }

                                                                @Override
                                                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                                    // A failed purchase call only shows the SDK message
                                                                    // as a toast; no polling starts and no progress
                                                                    // dialog is created.
                                                                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    showProgress(false);
                                                                }
                                                            });
                                                }
                                            }

                                            @Override
                                            public void onDismiss() {

                                            }
                                        });
                                        // Cleared once the price dialog is shown, so the guard
                                        // covers only the package request and not the purchase
                                        // started from the dialog.
                                        apiIsInProcess = false;
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                    if (isAdded()) {
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                        showProgress(false);
                                        apiIsInProcess = false;
                                    }
                                }
                            });
        }
    }

    /**
     * Polls the transaction status immediately and then every 10 s while the status is 2. A
     * 60-second timer bounds the wait, so roughly six re-checks happen before the timeout path
     * stops polling and reports a timeout.
     */
    private void getTransactionStatus(final PaymentResponse paymentResponse) {
        final CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    // Removing the pending runnable stops further polls once the timeout fires;
                    // the failure popup's button then reloads only the actions.
                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                    dialogFragment.dismiss();
                    HashMap<String, String> params = new HashMap();
                    params.put("dialog_key_message", getString(com.evberen.androidtv.R.string.error_payment_time_out));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, params, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            reloadingPage = true;
                            requestMovieDetails();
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
                YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(paymentResponse.getTranscationId(),
                        new PaymentManager.PaymentCallback<TransactionResponse>() {
                            @Override
                            public void onSuccess(TransactionResponse response) {
                                if (isAdded()) {
                                    int status = response.getStatus();
                                    // Status 2 means still processing. The pending post is removed
                                    // before posting again, so at most one re-check is queued.
                                    if (status == 2) {
                                        // Wait for 10 sec and again check transaction status
                                        transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                        transactionStatusHandler.postDelayed(transactionStatusRunnable, 10000);
                                    } else if (status == 1) {
                                        // Transaction Success
                                        timer.cancel();
                                        transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                        dialogFragment.dismiss();
                                        HashMap<String, String> params = new HashMap();
                                        params.put("dialog_key_payment_heading", response.getMessage());
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PAYMENT_SUCCESS, params, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button) {
                                                reloadingPage = true;
                                                requestMovieDetails();
                                            }

                                            @Override
                                            public void onDismiss() {
                                                reloadingPage = true;
                                                requestMovieDetails();
                                            }
                                        });
                                        setCleverTapPaymentEvent(null);

                                    } else if (status == 0) {                   // Transaction Failed
                                        // Payment Failed send signal to clever tap
                                        timer.cancel();
                                        setCleverTapPaymentEvent(response.getMessage());
                                        transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                        dialogFragment.dismiss();
                                        HashMap<String, String> params = new HashMap();
                                        params.put("dialog_key_message", getString(com.evberen.androidtv.R.string.try_with_another_card));
                                        params.put("dialog_key_action_label", getString(com.evberen.androidtv.R.string.action_proceed));
                                        params.put("dialog_key_set_cancelable", "true");
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE,
                                                params, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button) {
                                                showProgress(true);
                                                Bundle bundle = new Bundle();
                                                bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                                                bundle.putString(Constants.KEY_Name, requestedMovieDetails.getName());
                                                bundle.putString(Constants.KEY_ID, String.valueOf(requestedMovieDetails.getId()));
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

                                    YuppLog.e("transaction API ",
                                            "error failure : "+error.getMessage());

                                    // Calling onFinish directly shows the timeout popup at once,
                                    // and cancel then stops the real timer from showing it a
                                    // second time.
                                    timer.onFinish();
                                    timer.cancel();
                                    setCleverTapPaymentEvent(error.getMessage());
                                }
                            }
                        });
            }
        };
        // The first status check is posted right away rather than after the 10-second interval.
        transactionStatusHandler.post(transactionStatusRunnable);
    }

    /**
     * The status comes from the message. A null or empty message records PAYMENT_SUCCESS, while a
     * message such as "Card declined" records PAYMENT_FAILED with that text; nothing is sent when
     * no package response is stored.
     */
    private void setCleverTapPaymentEvent(String message){
        if (yuppFlixPackageContent != null) {
            String status;
            if (message == null || message.isEmpty())
                status = Constants.PAYMENT_SUCCESS;
            else
                status = Constants.PAYMENT_FAILED;

            YuppLog.e("TAG", "MoviePack Name ::: payment success " + yuppFlixPackageContent.getName());
            CTAnalyticsUtils.getInstance().trackPaymentEvent(sourceScreen, requestedMovieDetails.getId()+"",
           yuppFlixPackageContent.getName(), yuppFlixPackageContent.getCurrency(), yuppFlixPackageContent.getProRatedPrice()+"",
                    Constants.MOVIE_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION, status, message);
        }
    }

    /**
     * Shows or hides the root view without removing the fragment; onResume makes a view hidden
     * this way visible again.
     */
    public void toggleFragmentVisibility(boolean isShow) {
        YuppLog.d(TAG, "#toggleFragmentVisibility#isShow::" +isShow);
        if (isShow) {
            if (fragmentView != null)
                fragmentView.setVisibility(View.VISIBLE);
        } else {
            if (fragmentView != null)
                fragmentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An OK result from the player request with a Movie extra opens that item. Every other result
     * refreshes the user info and then reloads the actions for card-details, sign-in and sign-up
     * results. For sign-in and sign-up it also sets the reload-data preference.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_PLAYER_ACTIVITY && resultCode == Activity.RESULT_OK) {
            try {
                // A missing intent or an extra of another type throws, and the empty catch ignores
                // it, so the screen stays as it is.
                Movie selectedContentItem = (Movie) data.getParcelableExtra(Constants.ITEM);
                if (selectedContentItem != null) {
                    NavigationUtils.performItemClickNavigation(getActivity(), selectedContentItem, sourceScreen, null);
                }
            }catch (Exception e){}
        } else {
            YuppTVSDK.getInstance().getUserManager().getUserInfo(
                    new UserManager.UserCallback<User>() {
                        @Override
                        public void onSuccess(User data) {
                            if (isAdded()) {
                                FirebaseCrashlytics.getInstance().log("YuppFlixMovieDetailsFragment > getUserInfo > onSuccess");
                                // Any other request code, including a non-OK player result, still
                                // refreshes the user info but triggers no reload.
                                if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS) {
                                    reloadingPage = true;
                                    requestMovieDetails();
                                } else if (requestCode == Constants.REQUEST_CODE_SIGN_IN ||
                                        requestCode == Constants.REQUEST_CODE_SIGN_UP) {
                                    PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", true);
                                    reloadingPage = true;
                                    requestMovieDetails();
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            if (isAdded()) {
                                FirebaseCrashlytics.getInstance().log("YuppFlixMovieDetailsFragment > getUserInfo > onFailure");
                            }
                        }
                    });
        }

    }
}
