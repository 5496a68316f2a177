/*
 * Shows a premium movie's details on a leanback details screen and drives sign-in, purchase and
 * playback from it. onAttach keeps the host activity and arguments. onCreateView builds the child
 * DetailsFragment and its row adapter, then requestMovieDetails fetches the movie by code. That
 * callback stores the response in fields that every later handler reads, and calls setupUI to
 * build the overview row, an optional cast row and the term rows. The overview row's buttons
 * follow the play, trailer and resume data of the latest response, and onResume, activity results,
 * the expiry countdown and payment outcomes can each refetch with reloadingPage set, so only those
 * buttons are rebuilt. Buying goes through mobile and card checks to a purchase call whose
 * transaction status is then polled on mHandler until it settles, fails or runs out of attempts.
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

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnActionClickedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.data.factory.RowAdapterFactory;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.ui.presenter.DetailsListRowPresenter;
import com.evberen.tvapp.ui.presenter.TermPresenter;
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
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.Term;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.stream.StreamKeyResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;

public class PremiumMovieDetailsFragment extends BaseFragment {
    /**
     * Action ids carried by the overview row's buttons and matched in onActionClicked. Whether
     * sign in, subscribe or watch now becomes the first button depends on the play status in the
     * response.
     */
    private static final int ACTION_SIGN_IN = 0;
    private static final int ACTION_WATCH_NOW = 1;
    private static final int ACTION_SUBSCRIBE = 2;
    private static final int ACTION_WATCH_TRAILER = 3;
    private static final int ACTION_START_OVER = 4;

    /**
     * Poster size in pixels, read from the dimension resources in initFragment and used as the
     * Glide target size for the overview image. Being static, the values are shared by every
     * instance and overwritten by each new view.
     */
    private static int DETAIL_THUMB_WIDTH;
    private static int DETAIL_THUMB_HEIGHT;

    private FragmentActivity mActivity;
    /**
     * Child fragment that renders the rows. It is reused from the child fragment manager when one
     * already sits in the container, so a recreated view does not stack a second one.
     */
    private DetailsFragment mDetailsFragment;
    /**
     * Row list shown by mDetailsFragment: the overview row first, then an optional cast row, then
     * one row per term. The presenter for each row is picked by row class through
     * mPresenterSelector.
     */
    private ArrayObjectAdapter mAdapter;
    /**
     * Presenter for the text part of the overview row; it also shows the purchase expiry label and
     * takes focus after a build. It is created only on a full build and kept across reloads.
     */
    private MovieDetailsDescriptionPresenter movieDetailsDescriptionPresenter;

    /**
     * Set to null in onCreateView so the first response after a new view triggers a full build.
     * Once set, its actions adapter is what onResume checks before refreshing.
     */
    private DetailsOverviewRow detailsOverviewRow;
    private ClassPresenterSelector mPresenterSelector;
    /**
     * Arguments captured in onAttach; initFragment reads the source screen from it.
     */
    private Bundle mBundle;
    /**
     * Holds the analytics attributes for the OTP verification event; replaced on each button click
     * of the mobile verification dialog.
     */
    private Bundle mbundle;

    private ImageView backgroundImage;
    private String backgroundImageURL;
    private String movieCode;
    /**
     * Latest details response. Every click handler, dialog and payment step reads play, trailer,
     * purchase and terms data from it, so it is set before setupUI runs; requestedMovieDetails
     * below is its getMovieDetails() part.
     */
    private MovieDetailResponse requestedMovieDetailResponse;
    private MovieDetail requestedMovieDetails;
    private YuppTVSDK mYuppTVSDK;
    private final String TAG = "PremiumMovieDetailsFragment";
    private DisplayMetrics mMetrics;

    /**
     * False only until the first row set is built. When it is false, setupUI creates every row and
     * presenter. Once it is true, setupUI only rebuilds the play, start over and trailer actions
     * on the existing overview row, unless a new view has no overview row yet. Nothing in this class sets it back to false, so a retry after
     * a failed first load still builds the rows.
     */
    private boolean reloadingPage = false;
    /**
     * Set by initFragment and cleared by the next onResume.
     */
    private boolean isLaunch = false;
    /**
     * Source label for analytics and navigation: the caller's source, a hyphen, then the movie
     * details label. It stays null when the arguments carry no source.
     */
    private String sourceScreen;
    private final String PAY_PER_VIEW = "Y";
    /**
     * Movie type compared case-insensitively with getMovieType() in the subscribe flow; only this
     * type can need the zip code step.
     */
    private final String FDFS = "P";
    /**
     * Counts down to the purchase expiry. It is replaced on each setupUI with purchase status 1
     * and cancelled in onDestroy so it cannot refetch after the fragment is gone.
     */
    private CountDownTimer expiryCountDownTimer;
    /**
     * Runs the transaction status polling; onDestroy removes its pending callbacks, and so does
     * each re-post.
     */
    private Handler mHandler = new Handler();
    /**
     * Button labels for the mobile verification dialog. The chosen label is both shown on the
     * button and later compared with the button tag in mobileVerificationDialogListener to choose
     * the update or verify screen.
     */
    private String proceedMobileNumber, updateMobileNumber;
    /**
     * Current polling task; null until a purchase succeeds, and replaced by each new purchase.
     */
    private Runnable transactionStatusRunnable;
    /**
     * Last built action buttons, reassigned each time addDetailsOverviewRowActions runs.
     */
    private Action playButtonAction;
    private Action watchTrailerAction;
    private Action startOverAction;
    /**
     * Progress dialog shown while a purchase is processed. It is created on purchase success and
     * dismissed by whichever polling outcome ends the wait.
     */
    private CustomDialogFragment dialogFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before onCreateView, so initFragment can use mBundle.
        mActivity = getActivity();
        mBundle = getArguments();
    }

    /**
     * Moves focus to this fragment's root view. Before onCreateView or after the view is destroyed
     * getView() returns null, and the resulting exception is swallowed, so callers need no check.
     */
    public void requestFocusFragment() {
        try {
            getView().requestFocus();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A player result with RESULT_OK may carry a Movie under Constants.ITEM, which is then
        // opened through the normal item click navigation. Any exception while reading the extra,
        // including a null data intent, is ignored.
        if (requestCode == Constants.REQUEST_CODE_PLAYER_ACTIVITY && resultCode == Activity.RESULT_OK) {
            try {
                Movie movieItem = data.getParcelableExtra(Constants.ITEM);
                if (movieItem != null) {
                    NavigationUtils.performItemClickNavigation(getActivity(), movieItem, sourceScreen, null);
                }
            } catch (Exception e) {

            }
        } else {
            // Every other result, including a player result that is not RESULT_OK, refreshes the
            // user info first. Only returns from card details, sign in or sign up then refetch the
            // details with reloadingPage set, so the buttons reflect the new account state while
            // the rows stay.
            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (isAdded() && ((requestCode == Constants.REQUEST_CODE_CARD_DETAILS) || (requestCode == Constants.REQUEST_CODE_SIGN_IN) || (requestCode == Constants.REQUEST_CODE_SIGN_UP))) {
                        FirebaseCrashlytics.getInstance().log("PremiumMovieDetailsFragment > requestUserInfo > getUserInfo > onSuccess");
                        reloadingPage = true;
                        requestMovieDetails();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // A failure only leaves a log line; the page keeps its current buttons.
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("PremiumMovieDetailsFragment > requestUserInfo > getUserInfo > onFailure");
                    }
                }

            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLaunch is true only on the first resume after initFragment, while the initial request
        // is still running, so the spinner stays up. Any later resume hides it before a possible
        // refetch shows it again.
        if (isLaunch)
            showProgress(true);
        else
            showProgress(false);
        isLaunch = false;


        // Gives the details rows key focus again on every resume so D-pad input lands on them.
        if (mDetailsFragment != null && mDetailsFragment.getView() != null)
            mDetailsFragment.getView().requestFocus();

        // Refetches only once the overview row has been built. On the first resume after
        // onCreateView the row is still null, so no second request starts beside the one from
        // onCreateView. Later resumes pick up play and purchase state that changed while another
        // screen was shown.
        if (detailsOverviewRow != null && detailsOverviewRow.getActionsAdapter() != null) {
            reloadingPage = true;
            requestMovieDetails();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the expiry timer and any queued status poll; both call back into the fragment and
        // would otherwise run after destruction.
        if (expiryCountDownTimer != null)
            expiryCountDownTimer.cancel();
        if (transactionStatusRunnable != null)
            mHandler.removeCallbacks(transactionStatusRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        View fragmentRootView = inflater.inflate(R.layout.us_fragment_premium_movie, container, false);
        initFragment(fragmentRootView);
        // Shows the background passed in the arguments right away; setupUI later replaces it with
        // the background from the response.
        updateBackground(backgroundImageURL);
        setupAdapter();
        // Forgets any row from a previous view so setupUI builds every row into the new adapter
        // instead of only refreshing buttons on a row that belongs to the old one.
        detailsOverviewRow = null;
        // Order matters: the adapter and child fragment must exist before the response arrives,
        // since setupUI adds rows to mAdapter.
        requestMovieDetails();
        return fragmentRootView;
    }

    private void initFragment(View view) {
        initBasicViews(view);
        // Shows the spinner and marks the launch so onResume keeps it visible until the first
        // response.
        showProgress(true);
        isLaunch = true;
        backgroundImage = view.findViewById(com.evberen.ott.R.id.backgroundImage);
        DETAIL_THUMB_WIDTH = (int) getResources().getDimension(R.dimen.movie_poster_width);
        DETAIL_THUMB_HEIGHT = (int) getResources().getDimension(R.dimen.movie_poster_height);
        try {
            // A missing argument bundle throws here; the exception is only printed, leaving
            // movieCode, the URL and sourceScreen null.
            backgroundImageURL = getArguments().getString(Constants.KEY_URL);
            movieCode = getArguments().getString(Constants.ITEM_CODE);
            if (mBundle.containsKey(Constants.SCREEN_SOURCE)) {
                sourceScreen = mBundle.getString(Constants.SCREEN_SOURCE) + " - " + AnalyticsUtils.SCREEN_SOURCE_MOVIE_DETAILS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reuses a child fragment already in the container, for example one restored by the child
        // fragment manager, so only one details fragment fills it.
        if (getChildFragmentManager().findFragmentById(R.id.details_fragment) == null) {
            mDetailsFragment = new DetailsFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.details_fragment, mDetailsFragment).commit();
        } else {
            mDetailsFragment = (DetailsFragment) getChildFragmentManager().findFragmentById(R.id.details_fragment);
        }
        // Screen size in pixels, used as the target size for the full-screen background image.
        mMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        // Read once here so the dialog labels and the comparison in
        // mobileVerificationDialogListener use the same strings.
        updateMobileNumber = getString(R.string.action_update);
        proceedMobileNumber = getString(R.string.action_proceed);
    }

    /**
     * Loads the image at uri, center-cropped to the screen size from mMetrics, and sets it as the
     * background of backgroundImage. Going through runOnUiThread lets it be called from SDK
     * callbacks as well as from lifecycle methods.
     */
    protected void updateBackground(String uri) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(mActivity).load(uri).centerCrop().into(new SimpleTarget<Drawable>(mMetrics.widthPixels, mMetrics.heightPixels) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        backgroundImage.setBackground(resource);
                    }
                });

            }
        });
    }

    private void setupAdapter() {
        // Presenters are registered on this selector later, in setupDetailsOverviewRowPresenter
        // and setupListRowPresenter, once the first response is known.
        mPresenterSelector = new ClassPresenterSelector();
        mAdapter = new ArrayObjectAdapter(mPresenterSelector);
        mDetailsFragment.setAdapter(mAdapter);
    }

    private void requestMovieDetails() {
        // Shows the spinner for the first load and for every reload; the callback hides it again.
        showProgress(true);

        YuppTVSDK.getInstance().getMediaManager().getPremiumMovieDetails(movieCode,
                new MediaCatalogManager.MediaCatalogCallback<MovieDetailResponse>() {
                    @Override
                    public void onSuccess(MovieDetailResponse movieDetailResponse) {
                        // Stored before anything else so later click handlers read the newest
                        // play, purchase and trailer data, even when the view is no longer
                        // attached.
                        requestedMovieDetailResponse = movieDetailResponse;
                        requestedMovieDetails = requestedMovieDetailResponse.getMovieDetails();
                        // The search-result analytics event fires only on the first load, when the
                        // source label contains "Search".
                        if (!reloadingPage && sourceScreen != null && sourceScreen.contains("Search")) {
                            CTAnalyticsUtils.getInstance().searchResultClickEvent("movie", movieDetailResponse.getMovieDetails().getName(), movieDetailResponse.getMovieDetails().getPartner(), movieDetailResponse.getMovieDetails().getLanguage());
                        }

                        // The UI is only built while attached, because setupUI needs resources and
                        // the activity; a response arriving after detach is still kept in the
                        // fields.
                        if (isAdded()) {
                            setupUI();
                        }
                        showProgress(false);
                    }

                    @Override
                    public void onFailure(Error error) {
                        showProgress(false);
                        // An expired session shows its dedicated text instead of the retry layout.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            showSessionExpiredText();
                        } else {
                            // Retry calls requestMovieDetails again with the same movie code.
                            showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                    requestMovieDetails();
                                }
                            });
                        }
                    }
                });
    }

    private void setupUI() {
        // The background from the response replaces the one given in the arguments on every load.
        updateBackground(requestedMovieDetails.getBackgroundImage());
        // Full build on the first load and whenever no overview row exists; otherwise only the
        // buttons are rebuilt, so cast and term rows are never added twice to mAdapter.
        if (!reloadingPage || detailsOverviewRow == null) {
            setupDetailsOverviewRow();
            setupDetailsOverviewRowPresenter();
            setupCastingListRow();
            setupTermsRow();

            setupListRowPresenter();
        } else {
            addDetailsOverviewRowActions();
        }
        if (movieDetailsDescriptionPresenter != null) {
            // An expiry is shown only with purchase status 1: the text from the response appears
            // first, then a countdown rewrites it once a second.
            if (requestedMovieDetailResponse.getPurchaseInfo().getPurchaseStatus() == 1) {
                movieDetailsDescriptionPresenter.setMovieExpiryTime(requestedMovieDetailResponse.getPurchaseInfo().getExpiryText());

                try {
                    // Remaining time is the expiry timestamp in milliseconds minus the current
                    // time. Example: an expiry 90,000 ms ahead gives a 90-second timer that ticks
                    // once a second and then reloads the page. A value that does not parse as a
                    // long lands in the catch below.
                    expiryTimeInMilliSeconds = Long.parseLong(requestedMovieDetailResponse.getPurchaseInfo().getExpiryTime())
                            - System.currentTimeMillis();

                    // Each load with a paid purchase starts a new timer, so the previous one is
                    // cancelled first to keep a single countdown updating the label.
                    if (expiryCountDownTimer != null)
                        expiryCountDownTimer.cancel();
                    expiryCountDownTimer = new CountDownTimer(expiryTimeInMilliSeconds, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Ticks after detach cancel the timer instead of touching the
                            // presenter.
                            if (isAdded()) {
                                YuppLog.d(TAG, "#initFragment#onTick:: " + l);
                                if (movieDetailsDescriptionPresenter != null && requestedMovieDetailResponse.getPurchaseInfo().getPurchaseStatus() == 1) {
                                    // The label is rewritten from the remaining millis l,
                                    // formatted by Utils.formatMillis, only while purchase status
                                    // is still 1.
                                    movieDetailsDescriptionPresenter.setMovieExpiryTime("*Expires in " + Utils.formatMillis(l));
                                }
                            } else {
                                expiryCountDownTimer.cancel();
                            }

                        }

                        @Override
                        public void onFinish() {
                            YuppLog.d(TAG, "#initFragment#onFinish" + "#expiryTimeInSeconds:: " + expiryTimeInMilliSeconds);
                            // At expiry the details are refetched as a reload, so the buttons
                            // switch to whatever the server now reports for the purchase.
                            reloadingPage = true;
                            requestMovieDetails();
                        }
                    }.start();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // With a bad expiry value no countdown runs, and any timer left from an
                    // earlier load is stopped.
                    expiryTimeInMilliSeconds = 0;
                    if (expiryCountDownTimer != null)
                        expiryCountDownTimer.cancel();
                }
            }
            try {
                // Focus moves to the description presenter 800 ms after the build, giving the rows
                // time to bind; an exception from posting is ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        movieDetailsDescriptionPresenter.setFocus(true);
                    }
                },800);
            } catch (Exception e) {
            }
        }
    }

    private void setupDetailsOverviewRow() {
        // The response's MovieDetail is the row item that the description presenter binds.
        detailsOverviewRow = new DetailsOverviewRow(requestedMovieDetails);
        // The empty-state movie image is shown until the poster loads.
        detailsOverviewRow.setImageDrawable(mActivity.getResources().getDrawable(com.evberen.evberen_v2.R.drawable.us_empty_state_image_movie));
        addDetailsOverviewRowActions();

        int width = DETAIL_THUMB_WIDTH;
        int height = DETAIL_THUMB_HEIGHT;
        // The poster loads asynchronously at the poster size; the same empty-state image serves as
        // placeholder and as the error image.
        Glide.with(mActivity)
                .load(requestedMovieDetails.getIconUrl())
                .centerCrop()
                .error(com.evberen.evberen_v2.R.drawable.us_empty_state_image_movie)
                .placeholder(com.evberen.evberen_v2.R.drawable.us_empty_state_image_movie)
                .into(new SimpleTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        detailsOverviewRow.setImageDrawable(resource);
                        // Marks every row in mAdapter as changed so the bound views refresh with
                        // the loaded poster.
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                    }
                });
        // Added first, so the overview row sits at position 0 ahead of the cast and term rows that
        // setupUI adds next.
        mAdapter.add(detailsOverviewRow);
    }

    private void addDetailsOverviewRowActions() {
        // Reuses the row's existing actions adapter, so the same method serves the first build and
        // every reload.
        ArrayObjectAdapter actionAdapter = (ArrayObjectAdapter) detailsOverviewRow.getActionsAdapter();
        // Old buttons are dropped before the new set is added, so a reload never duplicates them.
        if (actionAdapter.size() > 0) {
            actionAdapter.clear();
        }
        // Play status picks the first button: 1 gives watch now with a play icon, 2 gives
        // subscribe, and any other value, 0 included, gives sign in. The label always comes from
        // the response.
        int playStatus = requestedMovieDetailResponse.getPlayButtonInfo().getStatus();
        if (playStatus == 1) {
            playButtonAction = new Action(ACTION_WATCH_NOW, null, requestedMovieDetailResponse.getPlayButtonInfo().getText(),
                    getResources().getDrawable(com.evberen.evberen_v2.R.drawable.us_ic_play));
        } else if (playStatus == 2) {
            playButtonAction = new Action(ACTION_SUBSCRIBE, null, requestedMovieDetailResponse.getPlayButtonInfo().getText());
        } else {
            playButtonAction = new Action(ACTION_SIGN_IN, null, requestedMovieDetailResponse.getPlayButtonInfo().getText());
        }

        actionAdapter.add(0, playButtonAction);

        // The trailer button is appended only when the response allows trailers.
        if (requestedMovieDetailResponse.getTrailerInfo().getShowTrailer() == 1) {
            watchTrailerAction = new Action(ACTION_WATCH_TRAILER, null, getString(R.string.watch_trailer),
                    getResources().getDrawable(com.evberen.evberen_v2.R.drawable.us_ic_play));
            actionAdapter.add(watchTrailerAction);
        }
        try {
            // Start over appears only for a playable title with a saved position above zero; any
            // exception while reading the resume data just leaves it out.
            if (playStatus == 1 && (requestedMovieDetailResponse.getContinueWatchInfo() != null &&
                    requestedMovieDetailResponse.getContinueWatchInfo().getSeekInfo() != null &&
                    requestedMovieDetailResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() > 0)) {
                startOverAction = new Action(ACTION_START_OVER, null, getString(R.string.action_start_over),
                        getResources().getDrawable(com.evberen.evberen_v2.R.drawable.us_ic_play));
                // Inserted at index 1, between play and trailer. Example: play status 1, trailer
                // allowed and a seek of 120000 ms give watch now, start over, watch trailer.
                actionAdapter.add(1, startOverAction);

            }
        } catch (Exception e) {

        }


        detailsOverviewRow.setActionsAdapter(actionAdapter);
    }

    /**
     * Handles the terms and mobile link dialogs opened before playback. Button tags are compared
     * with string resources, ignoring case: continue goes straight to the player, yes first
     * accepts the movie terms for this id and plays only if that call succeeds, and any other tag
     * does nothing.
     */
    DialogListener theaterDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            if (button.getTag().toString().equalsIgnoreCase(getString(R.string.continue_text))) {
                navigateToPlayer();
            } else if (button.getTag().toString().equalsIgnoreCase(getString(R.string.yes_confirm))) {
                YuppTVSDK.getInstance().getStatusManager().
                        acceptMovieTerms(requestedMovieDetails.getId() + "", true,
                                new StatusManager.StatusCallback<String>() {
                                    @Override
                                    public void onSuccess(String message) {
                                        navigateToPlayer();
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        // A failed terms acceptance shows the SDK message in a
                                        // toast and does not play.
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
            }

        }

        @Override
        public void onDismiss() {
        }
    };

    private void setupDetailsOverviewRowPresenter() {
        // The description presenter is built with the movie type when the response has one,
        // otherwise with its default constructor.
        if (requestedMovieDetails != null && requestedMovieDetails.getMovieType() != null)
            movieDetailsDescriptionPresenter = new MovieDetailsDescriptionPresenter(requestedMovieDetails.getMovieType());
        else
            movieDetailsDescriptionPresenter = new MovieDetailsDescriptionPresenter();
        DetailsOverviewRowPresenter detailsPresenter = new DetailsOverviewRowPresenter(movieDetailsDescriptionPresenter);
        // Clicking the description opens a read-more popup with the full text and a close label.
        movieDetailsDescriptionPresenter.setMovieDescriptionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> dialogValuesList = new HashMap<>();
                dialogValuesList.put("dialog_key_message", requestedMovieDetailResponse.getMovieDetails().getDescription());
                dialogValuesList.put("dialog_key_action_label", getString(R.string.action_close));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_READ_MORE, dialogValuesList, null);
            }
        });
        // A transparent row background lets the full-screen backgroundImage show through.
        detailsPresenter.setBackgroundColor(getResources().getColor(R.color.us_transparent));
        detailsPresenter.setStyleLarge(true);
        // Handle clicks on the action buttons of the details view.
        detailsPresenter.setOnActionClickedListener(new OnActionClickedListener() {


            @Override
            public void onActionClicked(Action action) {
                // One listener serves all five action ids; which branch runs depends on the id
                // given in addDetailsOverviewRowActions.
                if (action.getId() == ACTION_SIGN_IN) {
                    // Sign in logs two analytics events, then opens the sign-in screen with the
                    // source label.
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOVIE_DETAILS, null, 0, requestedMovieDetails, null, AnalyticsUtils.EVENT_SIGN_IN, sourceScreen);
                    Bundle bundle = new Bundle();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, bundle);
                    NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN.getValue(), sourceScreen);
                } else if (action.getId() == ACTION_SUBSCRIBE) {
                    // Subscribe always logs the proceed event first. When getTMValidID is true the
                    // packages screen opens and no other check runs.
                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(sourceScreen, requestedMovieDetails.getId() + "",
                            requestedMovieDetailResponse.getMovieDetails().getName(), requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),
                            requestedMovieDetailResponse.getPurchaseInfo().getPrice() + "", Constants.PREMIER_PURCHASE, null);
                    if (NavigationUtils.getTMValidID(getActivity())) {
                        NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                    } else {
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOVIE_DETAILS, null, 0, requestedMovieDetails, null, AnalyticsUtils.EVENT_BUY, sourceScreen);

                        // Otherwise the logged user's mobile status decides: 0 requires a mobile
                        // step first, 1 continues to payment, and any other value does nothing.
                        User mUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                        if (mUser.getMobileStatus() == 0) {

                            String message = "";
                            String actionLabel = "";
                            // A user with a stored mobile number is asked to verify it and gets
                            // the proceed label; a user without one is asked to add one and gets
                            // the update label, which mobileVerificationDialogListener matches to
                            // pick the screen.
                            if (mUser.getMobile() != null && !mUser.getMobile().isEmpty()) {
                                message = getString(R.string.before_subscribe_verify_mobile_number);
                                actionLabel = proceedMobileNumber;
                            } else {
                                message = getString(R.string.before_subscribe_update_mobile_number);
                                actionLabel = updateMobileNumber;
                            }
                            HashMap<String, String> dialogValuesList = new HashMap<>();
                            dialogValuesList.put("dialog_key_message", message);
                            dialogValuesList.put("dialog_key_action_label", actionLabel);
                            dialogValuesList.put("dialog_key_set_cancelable", "true");
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_MOBILE_VERIFICATION, dialogValuesList,
                                    mobileVerificationDialogListener);
                        }
                        else if (mUser.getMobileStatus() == 1) {
                            // Payment routing, repeated in each branch below: a session country of
                            // "IN" or a FIRETV device always goes to packages; elsewhere a card
                            // status of 0 leads to buying with a card and any other card status to
                            // the one-step popup in referenceTransactionPopUp.
                            if (FDFS.equalsIgnoreCase(requestedMovieDetails.getMovieType())) {
                                // if true  zip code needed
                                if (requestedMovieDetailResponse.getIsZipCodeNeeded()) {
                                    // For this movie type with a zip code required, a zip code
                                    // dialog with the geo description comes first; payment routing
                                    // runs only after its okay or done button.
                                    HashMap<String, String> dialogValuesList = new HashMap<>();
                                    dialogValuesList.put("dialog_key_movie_id", String.valueOf(requestedMovieDetails.getId()));
                                    dialogValuesList.put("dialog_key_message", requestedMovieDetailResponse.getGeoInfo().getDescription());
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FDFS_ZIP_CODE_VERIFICATION, dialogValuesList, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button button) {
                                            String buttonTag = button.getTag().toString();
                                            // Only the okay and done labels continue; the tag is
                                            // compared ignoring case.
                                            if ((buttonTag != null && !buttonTag.isEmpty()) && (buttonTag.equalsIgnoreCase(getString(R.string.action_okay)) || buttonTag.equalsIgnoreCase(getString(R.string.action_done)))) {
                                                // Here, unlike the branches below, a card status of
                                                // 0 goes straight to the buy-with-card screen
                                                // without the add-card popup.
                                                if (mUser.getCardStatus() == 0) {
                                                    if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                                                        NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                                    } else {
                                                        NavigationUtils.navigateToBuyMovieWithCard(getActivity(), requestedMovieDetails.getId()+ "", requestedMovieDetails.getCode()+"", sourceScreen);
                                                    }
                                                } else {
                                                    if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                                                        NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                                    } else {
                                                        referenceTransactionPopUp();
                                                    }
                                                }


                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    });

                                } else {
                                    // No zip code needed: the same routing, but a missing card
                                    // first shows a popup asking to add one.
                                    if (mUser.getCardStatus() == 0) {
                                        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                                            NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                        } else {
                                            HashMap<String, String> dialogValuesList = new HashMap<>();
                                            dialogValuesList.put("dialog_key_message", getString(R.string.please_add_credit_card));
                                            dialogValuesList.put("dialog_key_action_label", getString(R.string.action_proceed));
                                            dialogValuesList.put("dialog_key_set_cancelable", "true");
                                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogValuesList, new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button button) {
                                                    try {
                                                        // The docked player is closed first when dock mode
                                                        // is on; an exception from the preference read or
                                                        // the cast is swallowed so navigation still happens.
                                                        if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                                                            ((MainActivity) mActivity).exitPlayer();
                                                        }
                                                    } catch (Exception ex) {
                                                    }
                                                    NavigationUtils.navigateToBuyMovieWithCard(getActivity(), requestedMovieDetails.getId() + "", requestedMovieDetails.getCode() + "", sourceScreen);
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });
                                        }
                                    } else {
                                        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN")|| DeviceConfiguration.DEVICE_ID == Device.FIRETV)
                                            NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                        else {
                                            referenceTransactionPopUp();
                                        }
                                    }
                                }
                            } else {
                                // Any other movie type skips the zip code step and follows the
                                // same card routing.
                                if (mUser.getCardStatus() == 0) {
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || DeviceConfiguration.DEVICE_ID == Device.FIRETV)
                                        NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                    else {
                                        HashMap<String, String> dialogValuesList = new HashMap<>();
                                        dialogValuesList.put("dialog_key_message", getString(R.string.please_add_credit_card));
                                        dialogValuesList.put("dialog_key_action_label", getString(R.string.action_proceed));
                                        dialogValuesList.put("dialog_key_set_cancelable", "true");
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogValuesList, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button) {
                                                try {
                                                    if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                                                        ((MainActivity) mActivity).exitPlayer();
                                                    }
                                                } catch (Exception ex) {
                                                }
                                                NavigationUtils.navigateToBuyMovieWithCard(getActivity(), requestedMovieDetails.getId() + "", requestedMovieDetails.getCode() + "", sourceScreen);
                                            }

                                            @Override
                                            public void onDismiss() {

                                            }
                                        });
                                    }
                                } else {
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || DeviceConfiguration.DEVICE_ID == Device.FIRETV)
                                        NavigationUtils.navigateToPackages(getActivity(), sourceScreen);
                                    else
                                        referenceTransactionPopUp();
                                }
                            }
                        }
                    }
                } else if (action.getId() == ACTION_WATCH_NOW || action.getId() == ACTION_START_OVER) {
                    // The start-over preference is reset for watch now and set only for start
                    // over, so a flag from an earlier start over never carries into a normal play.
                    PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_start_over", false);
                    if (action.getId() == ACTION_START_OVER) {
                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_start_over", true);
                    }
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.DETAILS, "Mini-Theatre", 0, requestedMovieDetails, null, AnalyticsUtils.EVENT_WATCH_NOW, sourceScreen);
                    // Marks the next playback as the feature, not the trailer.
                    Utils.setIsTrailer(false);
                    // First verification call, made with false. Status 1 allows playback, showing
                    // the piracy terms first when the response asks for them; status 2 needs the
                    // mobile link step. Both dialogs report to theaterDialogListener; any other
                    // status does nothing.
                    YuppTVSDK.getInstance().getStatusManager().sendverificationLink(requestedMovieDetails.getId(), false, new StatusManager.StatusCallback<StreamKeyResponse>() {
                        @Override
                        public void onSuccess(StreamKeyResponse streamKeyResponse) {
                            HashMap<String, Object> dialogValuesList = new HashMap<>();
                            if (streamKeyResponse.getStatus() == 1) {
                                dialogValuesList.put("dialog_key_movie_id", requestedMovieDetails.getId());
                                dialogValuesList.put("dialog_key_stream_key_response", streamKeyResponse);
                                if (streamKeyResponse.getShowTerms()) {
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_THEATRE_PIRACY_POLICY_MESSAGE, dialogValuesList, theaterDialogListener);
                                } else {
                                    navigateToPlayer();
                                }
                            } else if (streamKeyResponse.getStatus() == 2) {
                                dialogValuesList.put("dialog_key_movie_id", requestedMovieDetails.getId());
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_THEATRE_MOBILE_LINK_VERIFICATION, dialogValuesList, theaterDialogListener);
                            }
                        }

                        // A failed verification shows the SDK message in a failure popup.
                        @Override
                        public void onFailure(Error error) {
                            HashMap<String, String> dialogValuesList = new HashMap<>();
                            dialogValuesList.put("dialog_key_message", error.getMessage());
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogValuesList, null);
                        }
                    });

                } else if (action.getId() == ACTION_WATCH_TRAILER) {
                    // Trailer availability is checked against the current response; when it is 0 a
                    // not-available popup appears instead of playback.
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.DETAILS, "Mini-Theatre", 0, requestedMovieDetails, null, AnalyticsUtils.EVENT_WATCH_TRAILER, sourceScreen);
                    if (requestedMovieDetailResponse.getTrailerInfo().getShowTrailer() == 0) {

                        HashMap<String, String> dialogValuesList = new HashMap<>();
                        dialogValuesList.put("dialog_key_message", getString(R.string.trailer_not_available));
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogValuesList, mobileVerificationDialogListener);
                    } else {
                        // Player choice follows the same preference order as navigateToPlayer but
                        // passes the whole response. When the exo player preference is "false" the
                        // source is the trailer player label instead of sourceScreen, and in dock
                        // mode the trailer opens through item click navigation.
                        Utils.setIsTrailer(true);
                        if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_exo_player_enabled").equalsIgnoreCase("false")) {
                            ((MainActivity) mActivity).exitPlayer();
                            NavigationUtils.navigateToExternalPlayer(mActivity, null, requestedMovieDetailResponse,
                                    AnalyticsUtils.SCREEN_SOURCE_MINI_THEATER_TRAILER_PLAYER, null);
                        } else if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                            NavigationUtils.performItemClickNavigation(mActivity, requestedMovieDetailResponse, sourceScreen, null);
                        } else {
                            NavigationUtils.navigateToExternalPlayer(mActivity, null, requestedMovieDetailResponse,
                                    sourceScreen, null);
                        }
                    }

                }
            }
        });

        // Registers the presenter for the overview row class, with the action listener above
        // already attached.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
    }

    /**
     * Used by the mobile verification dialog before a purchase and also by the
     * trailer-not-available popup. A tag equal to the update label opens the update mobile screen,
     * anything else the verify screen, and the OTP verification event is logged on every click.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {

            try {
                if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                    ((MainActivity) mActivity).exitPlayer();
                }
            } catch (Exception ex) {
            }
            if (((String) button.getTag()).equalsIgnoreCase(updateMobileNumber)) {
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
     * Second verification call, made with true, after any terms or mobile checks. A failure shows
     * the error in a popup. Player choice: when the preference for the ExoPlayer-based player is "false", an
     * external player opens after the docked player exits. In dock mode the stream data goes to
     * MainActivity. Otherwise an external player opens.
     */
    private void navigateToPlayer() {
        YuppTVSDK.getInstance().getStatusManager().sendverificationLink(requestedMovieDetails.getId(), true,
                new StatusManager.StatusCallback<StreamKeyResponse>() {
                    @Override
                    public void onSuccess(StreamKeyResponse streamKeyResponse) {
                        if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_exo_player_enabled").equalsIgnoreCase("false")) {
                            ((MainActivity) mActivity).exitPlayer();
                            NavigationUtils.navigateToExternalPlayer(mActivity, null, requestedMovieDetails,
                                    sourceScreen, null);
                        } else if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                            ((MainActivity) mActivity).goToDetail(requestedMovieDetails, sourceScreen, streamKeyResponse.getData());
                        } else {
                            NavigationUtils.navigateToExternalPlayer(mActivity, null, requestedMovieDetails,
                                    sourceScreen, null);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        HashMap<String, String> dialogValuesList = new HashMap<>();
                        dialogValuesList.put("dialog_key_message", error.getMessage());
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogValuesList, null);
                    }
                });
    }

    private void setupCastingListRow() {
        // Two headers are built: the plain HeaderItem labels the shown ListRow, while
        // YuppHeaderItem with the casting content type goes into the YuppListRow that
        // RowAdapterFactory uses to pick the row adapter.
        HeaderItem header = new HeaderItem(getString(R.string.cast));
        YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(0, getString(R.string.cast), getString(R.string.cast), ContentType.CASTING.getValue());
        YuppListRow listRow;
        // The newer cast list wins when it has entries; otherwise the older cast and crew data is
        // parsed, and with neither no cast row is added.
        if (requestedMovieDetails.getNewCastCrew().size() > 0) {
            listRow = new YuppListRow(yuppHeaderItem, requestedMovieDetails.getNewCastCrew());
            mAdapter.add(new ListRow(header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));
        } else if (requestedMovieDetails.getCastCrew().getCast().size() > 0) {
            listRow = new YuppListRow(yuppHeaderItem, Utils.parseCastCrewDetails(requestedMovieDetails.getCastCrew()));
            mAdapter.add(new ListRow(header, new RowAdapterFactory(mActivity).getRowAdapter(listRow).createListRowAdapter(false)));
        }
    }

    private void setupTermsRow() {
        // Each term becomes its own headerless row holding one item shown by TermPresenter, placed
        // after the cast row. An empty term list adds no rows.
        for (int i = 0; i < requestedMovieDetailResponse.getTerms().size(); i++) {
            Term chapter = requestedMovieDetailResponse.getTerms().get(i);
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new TermPresenter());
            listRowAdapter.add(chapter);
            mAdapter.add(new ListRow(null, listRowAdapter));
        }
    }

    private void setupListRowPresenter() {
        // One list row presenter, with shadows off, serves every ListRow, cast and terms alike.
        DetailsListRowPresenter mListRowPresenter = new DetailsListRowPresenter(mActivity, 0);
        mListRowPresenter.setShadowEnabled(false);
        mPresenterSelector.addClassPresenter(ListRow.class, mListRowPresenter);
    }

    /**
     * Milliseconds left on the current countdown when it was created; reset to 0 when the expiry
     * value cannot be read, and logged when the timer finishes.
     */
    private long expiryTimeInMilliSeconds = 0;

    /**
     * One-step purchase with the card on file. After closing the docked player when dock mode is
     * on, a payment popup shows the movie name, poster, background and the purchase short text as
     * its button label.
     */
    private void referenceTransactionPopUp() {
        try {
            if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                ((MainActivity) mActivity).exitPlayer();
            }
        } catch (Exception ex) {
        }
        HashMap<String, String> dialogValuesList = new HashMap<>();
        dialogValuesList.put("dialog_key_movie_name", requestedMovieDetails.getName());
        dialogValuesList.put("dialog_key_image_url", requestedMovieDetails.getIconUrl());
        dialogValuesList.put("dialog_key_movie_background_image_url", requestedMovieDetails.getBackgroundImage());
        dialogValuesList.put("dialog_key_action_label", requestedMovieDetailResponse.getPurchaseInfo().getPurchaseShortText());
        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_THEATRE_PAYMENT_MESSAGE, dialogValuesList, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {
                // Any button starts the purchase: spinner, proceed analytics tagged as a reference
                // transaction, then buyPremierMovie for this movie id.
                showProgress(true);
                CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(sourceScreen, requestedMovieDetails.getId().toString(),
                        requestedMovieDetailResponse.getMovieDetails().getName(), requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),
                        requestedMovieDetailResponse.getPurchaseInfo().getPrice() + "", Constants.PREMIER_PURCHASE, Constants.REFERNCE_TRANSACTION);

                YuppTVSDK.getInstance().getPaymentManager().
                        buyPremierMovie(requestedMovieDetails.getId() + "", new PaymentManager.PaymentCallback<PaymentResponse>() {
                            @Override
                            public void onSuccess(PaymentResponse paymentResponse) {
                                // A result arriving after detach is dropped, and no poll starts.
                                if (isAdded()) {
                                    HashMap<String, String> dialogValuesList = new HashMap<>();
                                    dialogValuesList.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                    // The progress dialog is kept in dialogFragment so the polling
                                    // outcome can dismiss it; polling then starts at once.
                                    dialogFragment = NavigationUtils.createDialog(getActivity(), DialogType.DIALOG_PROGRESS_MESSAGE, dialogValuesList, null) ;

                                    YuppLog.d(TAG, "#PaymentResponse#onSuccess :: " + paymentResponse.getTranscationId());
                                    getTransactionStatus(paymentResponse);
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    HashMap<String, String> dialogValuesList = new HashMap<>();
                                    dialogValuesList.put("dialog_key_message", error.getMessage());
                                    // A session expired error opens the session popup; any other
                                    // error opens a failure popup with the SDK message.
                                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                                        NavigationUtils.showSessionExpiredPopup(mActivity,dialogValuesList, true);
                                    } else {
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogValuesList, null);
                                    }
                                }
                            }
                        });

            }

            @Override
            public void onDismiss() {

            }
        });

    }

    private void setCleverTapPaymentEvent(String failureMessage) {
        if (requestedMovieDetailResponse != null) {
            // A non-empty failure message marks the event as failed and carries the message; null
            // or empty marks it as a success. Nothing is sent before details have loaded.
            String eventStatus = (failureMessage != null && !failureMessage.isEmpty()) ? Constants.PAYMENT_FAILED : Constants.PAYMENT_SUCCESS;
            CTAnalyticsUtils.getInstance().trackPaymentEvent(sourceScreen, requestedMovieDetails.getId() + "",
                    requestedMovieDetailResponse.getMovieDetails().getName(), requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),
                    requestedMovieDetailResponse.getPurchaseInfo().getPrice() + "", Constants.PREMIER_PURCHASE, Constants.REFERNCE_TRANSACTION, eventStatus, failureMessage);
        }
    }


    // Polls the transaction status; a pending status (2) is checked again after 10 seconds, up to the attempt limit.
    private void getTransactionStatus(PaymentResponse paymentResponse) {
        // A fresh runnable per purchase, so its attempt counter starts at 0 each time.
        transactionStatusRunnable = new Runnable() {
            int transactionStatusAPICount = 0;

            @Override
            public void run() {
                // The counter is raised before the check, so only runs 1 to 4 call the API. If
                // every answer is pending, calls go out about 10 seconds apart after each reply,
                // and the fifth run shows the timeout instead.
                transactionStatusAPICount++;
                if (transactionStatusAPICount < 5) {
                    YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(paymentResponse.getTranscationId(), new PaymentManager.PaymentCallback<TransactionResponse>() {
                        @Override
                        public void onSuccess(TransactionResponse transactionResponse) {
                            if (isAdded()) {
                                int status = transactionResponse.getStatus();
                                // Status 2 means still pending; only 0, 1 and 2 are acted on, and
                                // any other status schedules no further poll.
                                if (status == 2) {
                                    // Removing before re-posting keeps at most one poll queued.
                                    mHandler.removeCallbacks(transactionStatusRunnable);
                                    mHandler.postDelayed(transactionStatusRunnable, 10000);
                                } else if (status == 1) {
                                    // Status 1: polling stops, the progress dialog closes, success
                                    // is recorded and a success dialog with the server message
                                    // appears.
                                    showProgress(false);
                                    mHandler.removeCallbacks(transactionStatusRunnable);
                                    dialogFragment.dismiss();
                                    setCleverTapPaymentEvent(null);
                                    HashMap<String, String> dialogValuesList = new HashMap<>();
                                    dialogValuesList.put("dialog_key_payment_heading", transactionResponse.getMessage());
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PAYMENT_SUCCESS, dialogValuesList, new DialogListener() {
                                        // Reloads the page once: a button click reloads and sets
                                        // the flag, so a later dismiss skips it, while a dismiss
                                        // without any click reloads by itself.
                                        boolean actionClicked = false;

                                        @Override
                                        public void onButtonClicked(Button button) {
                                            actionClicked = true;
                                            reloadingPage = true;
                                            requestMovieDetails();
                                        }

                                        @Override
                                        public void onDismiss() {
                                            if (!actionClicked) {
                                                reloadingPage = true;
                                                requestMovieDetails();
                                            }
                                        }
                                    });
                                } else if (status == 0) {
                                    // Status 0: polling stops, the failure is recorded with the
                                    // server message, and a popup offers to pay with another card.
                                    showProgress(false);
                                    mHandler.removeCallbacks(transactionStatusRunnable);
                                    dialogFragment.dismiss();
                                    setCleverTapPaymentEvent(transactionResponse.getMessage());
                                    HashMap<String, String> dialogValuesList = new HashMap<>();
                                    dialogValuesList.put("dialog_key_message", getString(R.string.try_with_another_card));
                                    dialogValuesList.put("dialog_key_action_label", getString(R.string.action_proceed));
                                    dialogValuesList.put("dialog_key_set_cancelable", "true");
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogValuesList, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button button) {
                                            showProgress(true);
                                            NavigationUtils.navigateToBuyMovieWithCard(getActivity(), requestedMovieDetails.getId() + "", requestedMovieDetails.getCode() + "", sourceScreen);
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            // A failed status call records the failure event, schedules no
                            // further poll and shows the error.
                            YuppLog.e("transaction API ", "error failure : " + error.getMessage());
                            setCleverTapPaymentEvent(error.getMessage());
                            if (isAdded()) {
                                showProgress(false);
                                mHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                HashMap<String, String> dialogValuesList = new HashMap<>();
                                dialogValuesList.put("dialog_key_message", error.getMessage());
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogValuesList, null);
                            }

                        }
                    });
                } else {
                    // Attempt limit reached: the progress dialog closes and a timeout popup
                    // appears; its button reloads the page to show whatever state the server now
                    // reports.
                    mHandler.removeCallbacks(transactionStatusRunnable);
                    dialogFragment.dismiss();
                    HashMap<String, String> dialogValuesList = new HashMap<>();
                    dialogValuesList.put("dialog_key_message", getString(R.string.error_payment_time_out));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogValuesList, new DialogListener() {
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
        // The first status check runs on the handler's next turn, without the 10-second delay.
        mHandler.post(transactionStatusRunnable);
    }
}
