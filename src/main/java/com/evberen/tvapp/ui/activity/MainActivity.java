/*
 * Hosts the app's main screen: a browse area holding the current content fragment, plus a docked
 * video player that can be hidden, maximized to full screen or minimized to a small frame beside
 * an info panel. Startup waits on the SDK init callback, which adds the home section fragment,
 * registers session-expiry listeners and runs the consent, package-expiry, recommendation and
 * account requests. goToDetail is the hub for playback: it resizes the player, fetches a stream
 * response and then either starts the ExoPlayer or MediaPlayer fragment or turns an error code
 * into a dialog flow. Those flows include sign-in, device activation, purchase and transaction
 * polling, and they end by calling goToDetail again or exitPlayer. playerCurrentState and
 * itemObject are read by nearly every method: back handling, key dispatch, the idle-interaction
 * timer and banner autoplay all branch on them. Key events are throttled, routed to the player
 * while it is maximized, and restart the idle timer.
 */
package com.evberen.tvapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.evberen.androidtv.R;
import com.evberen.fastinterface.FastSearchFragment;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.fragment.GridFragment;
import com.evberen.tvapp.ui.fragment.InfoFragment;
import com.evberen.tvapp.ui.fragment.SectionFragment;
import com.evberen.tvapp.ui.fragment.ViewPagerFragment;
import com.evberen.tvapp.ui.fragment.appinapp.AppInAppFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.fragment.details.PremiumMovieDetailsFragment;
import com.evberen.tvapp.ui.fragment.details.TvShowDetailsFragment;
import com.evberen.tvapp.ui.fragment.details.YuppFlixMovieDetailsFragment;
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.ExoPlayerFragmentNew;
import com.evberen.tvapp.ui.fragment.player.mediaplayer.AdPlayFragment;
import com.evberen.tvapp.ui.fragment.player.mediaplayer.MediaPlayerFragment;
import com.evberen.tvapp.ui.fragment.search.SearchFragment;
import com.evberen.tvapp.ui.fragment.settings.language.LanguageFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.TargetPage;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.PackageExpiryResponse;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TrailerInfo;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.payment.YuppflixPackageResponse;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.evberen.yupptvsdk.model.stream.AdDetails;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.Stream;
import com.evberen.yupptvsdk.model.user.PolicyURL;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserConsent;
import com.evberen.yupptvsdk.utils.SessionListner;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the FragmentHost that fragments call to open, resize and close the player, as the speech
 * RecognitionListener for voice search, and as the ad-player Communicator that forwards ad state
 * to a MediaPlayer fragment.
 */
public class MainActivity extends BaseActivity implements  FragmentHost, RecognitionListener, AdPlayFragment.Communicator {
    /**
     * Log tag built from the class's simple name and passed to every YuppLog call in this class.
     */
    private String TAG = MainActivity.class.getSimpleName();
    private LoadingScaly progressBar;
    /**
     * Time of the last accepted key-down, used by dispatchKeyEvent to drop repeats. A key at 1000
     * ms is accepted; one at 1100 ms is swallowed because 100 is not over 150; one at 1200 ms is
     * accepted because the stored time is still 1000.
     */
    private long currentTimeInMilliSeconds = 0;
    /**
     * Set by onBackPressed and consumed once by the back-stack listener, which then calls onResume
     * on the new top browse fragment and clears the flag.
     */
    private boolean callOnResume = false;
    //Player variables
    public final static int PLAYER_STATE_HIDED = 0;
    /**
     * The three player states are 0 (hidden), 1 (maximized) and 2 (minimized, the docked frame);
     * playerCurrentState always holds one of them.
     */
    public final static int PLAYER_STATE_MAXIMIZED = 1;
    public final static int PLAYER_STATE_MINIMIZED = 2;

    /**
     * Either an ExoPlayerFragmentNew or a MediaPlayerFragment, chosen in setUpPlayerFragments; it
     * stays null while the dock preference is not "true", and goToDetail returns at once in that
     * case.
     */
    private Fragment mPlayerFragment;
    /**
     * Begun once in onCreate and committed in the SDK init callback after the home fragment
     * replace; the exit methods later pass their remove calls to this same object.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Container around the video frame; shown whenever the player is maximized or minimized and
     * set to GONE when it exits.
     */
    private RelativeLayout playerTopFrame;
    /**
     * Resized between full display size when maximized and the minimised dimension resources when
     * docked; its click and focus listeners are set in setUpPlayerFragments.
     */
    public FrameLayout videoFrame;
    /**
     * Sits over the docked frame with the same width and carries the focused-state background
     * while the player is minimized.
     */
    public FrameLayout videoFrameFocusOverlay;
    /**
     * The state that back handling, key dispatch, openPlayer and the idle timer all branch on;
     * only the maximize, minimize and exit methods change it.
     */
    public int playerCurrentState = PLAYER_STATE_HIDED;
    public FrameLayout sectionFrame;
    public FrameLayout infoFrame;
    private ViewPagerFragment viewPagerFragment;
    /**
     * Display size in pixels from setUpPlayerUIElements; used as the maximized frame size, and
     * minimizePlayer compares the frame's measured height with height to tell whether it is
     * currently full screen.
     */
    int width, height;
    DisplayMetrics displayMetrics;
    //Player Margin
    private int videoFrameMarginLeft;
    /**
     * The docked-frame margins (left, top, bottom) are reset to 0 in setUpPlayerFragments and
     * applied in both minimize methods.
     */
    private int videoFrameMarginTop;
    private int videoFrameMarginBottom;


    /**
     * Panel shown next to the docked player; every stream response and EPG refresh ends by passing
     * the current itemObject to its updateInfo.
     */
    private InfoFragment infoFragment;
    /**
     * The item the player is showing. goToDetail compares a new request with it to decide between
     * maximizing and refetching, the stream callbacks may swap in the resolved item, and both exit
     * methods set it to null.
     */
    Object itemObject;
    /**
     * dayCode and screenSource keep the date and source of the last goToDetail call, so
     * activation, purchase, package and screen-off flows can replay the same request.
     */
    private String dayCode;
    private String screenSource;
    public AppCompatButton actionWaysToRenew;
    private LinearLayout subscriptionNotificationLayout;
    private AppCompatTextView packageExpiryMessage;
    private ImageView package_expire_close;
    /**
     * Toll-free numbers for the ways-to-renew dialog. Each successful expiry response appends its
     * numbers with "/" separators; nothing in this class clears the value.
     */
    private String mCustomerCareNumbers;
    private Bundle mbundle;
    private Activity activity;
    /**
     * Progress dialog created just before transaction polling starts; every outcome of the poll
     * calls dismiss on it.
     */
    private CustomDialogFragment dialogFragment;
   private PreferenceUtils mPreferenceUtils;
    /**
     * Speech intent built in initVoiceSearch and handed to startListening once the record
     * permission is granted.
     */
    public Intent recognizerIntent;
    /**
     * Created only when recognition is available, destroyed and set to null in onDestroy.
     */
    public SpeechRecognizer speech = null;
    /**
     * Request code compared in onRequestPermissionsResult to recognise the record-audio permission
     * answer.
     */
    public final int REQUEST_RECORD_PERMISSION = 700;

    /**
     * Set true only for the duration of a goToDetail call made after activation or purchase, so
     * the same-item check is skipped and the stream is fetched again.
     */
    private boolean retryPlayer = false;
    /**
     * Also blocks the same-item check in goToDetail; goToDetail sets it back to false before
     * loading a new item.
     */
    private boolean error101 = false;
    /**
     * Main-thread handler that runs the transaction-status runnable now and again after each 10
     * second wait.
     */
    private Handler transactionStatusHandler = new Handler();
    private Runnable transactionStatusRunnable;
    /**
     * Counts back presses on an empty back stack; the first shows a toast and the second leaves.
     * onResume and every back-stack change reset it to 0.
     */
    private int backPressCount = 0;
    /**
     * Fragments in the main browse container, rebuilt on each back-stack change; isThisTopFragment
     * treats the last entry as the top.
     */
    private ArrayList<Fragment> childFragment = new ArrayList<>();
    /**
     * One-shot guard for the search key: cleared when search opens, set again on back press, so
     * repeated key presses open one search screen.
     */
    private boolean navigateToSearchFragment = true;
    /**
     * Same one-shot guard for the TV guide key; back press and onResume set it back to true.
     */
    private boolean navigateToTVGuideFragment = true;
    /**
     * Set when the user closes the docked player; banner autoplay checks it before each step and
     * does nothing while it is true. onResume clears it.
     */
    private boolean userExitedPlayer = false;
    /**
     * Screen state captured in onPause. When onResume finds it false and an item is loaded, it
     * reloads that item before saving the new screen state.
     */
    private boolean isScreenON = true;
    /**
     * While true, onPause pushes a recommendations update; onBackPressed clears it after popping
     * the platform back stack.
     */
    private boolean isUpdateRecommendation = true;
    private boolean freeTrialPopUPAlreadyBeenDisplayed = false;
    /**
     * Set by either session-expiry listener; exitMaxPlayer then skips refocusing the browse
     * fragment once and clears it.
     */
    private boolean isSessionExpired = false;
    /**
     * Time of the last key event or player start; the interaction runnable measures idle time from
     * it, and values of 0 or less make it simply reschedule.
     */
    private long lastInteractedTime;
    /**
     * Idle limit read from preferences; it is compared against millisecond differences, so it is
     * treated as milliseconds.
     */
    private long userPreferredStandByTime;
    /**
     * Set true in the init callback when the client's OTP country list holds "*" or the session
     * country code.
     */
    private boolean requestFreeTrialApi = false;

    static {
        // Runs once at class load, before any instance exists, so vector drawables can be
        // referenced from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //Firebase CrashLytics Log
        FirebaseCrashlytics.getInstance().log("MainActivity > attachBaseContext");
        // Wraps the base context with ViewPump so every view this activity inflates passes through
        // the registered inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen and starts the SDK init, whose callback creates the home fragment and
        // starts the account, consent and expiry requests; the remaining listeners and the idle
        // baseline are set up right away.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main);
        // Keeps the display on while this activity is in front, so playback is not cut by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar = findViewById(R.id.progressBar);
        subscriptionNotificationLayout = findViewById(R.id.subscription_notification_layout);
        packageExpiryMessage = findViewById(R.id.package_expiry_message);
        package_expire_close = findViewById(R.id.package_expire_close);
        // Swaps the close icon between its hover and normal images as the button gains or loses
        // focus.
        package_expire_close.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    package_expire_close.setImageResource(R.drawable.us_ic_close_hover);
                else
                    package_expire_close.setImageResource(R.drawable.us_ic_close);
            }
        });
        actionWaysToRenew = findViewById(R.id.action_ways_to_renew);
        mPreferenceUtils = PreferenceUtils.instance(this);
        // Must run before setUpPlayerFragments, which reads videoFrame and infoFrame to get
        // container ids and set listeners.
        setUpPlayerUIElements();
        // The transaction is opened now but committed only inside the SDK init success callback,
        // once the home fragment has been placed in it.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setUpPlayerFragments();

        // Initialization is asynchronous, so everything that needs the SDK instance, including the
        // home fragment, is done inside onSuccess.
        YuppTVSDK.init(getApplicationContext(), DeviceConfiguration.DEVICE_ID, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
            @Override
            public void onSuccess(String success) {
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > init > onSuccess");
                YuppTVSDK.setLogEnabled(false);
                // Setting up Callback to get the SessionExpired Error Globally
                YuppTVSDK.getInstance().getMediaManager().sessionListener(new SessionListner() {
                    @Override
                    public void onSessionExpired(com.evberen.yupptvsdk.model.Error error) {
                        YuppLog.e(TAG,"getMediaManager");
                          isSessionExpired = true ;
                          showSessionExpiredDialog(error.getMessage());
                    }
                });
                YuppTVSDK.getInstance().getUserManager().sessionListener(new SessionListner() {
                    @Override
                    public void onSessionExpired(com.evberen.yupptvsdk.model.Error error) {
                        YuppLog.e(TAG,"getUserManager");
                        isSessionExpired = true ;
                        showSessionExpiredDialog(error.getMessage());
                    }
                });
                try {
                    // Enables requestFreeTrialApi when the OTP-login country list is "*" or
                    // contains the session country code; contains is a plain substring test, so
                    // "IN,US" with code "US" matches.
                    ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
                    if (clientInfo != null && clientInfo.getParams() != null) {
                        if (!clientInfo.getParams().getOtpLoginCountries().isEmpty()) {
                            String countryList = clientInfo.getParams().getOtpLoginCountries();
                            if (countryList.contains("*")) {
                                requestFreeTrialApi = true;
                            } else if (countryList.contains(YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode())) {
                                requestFreeTrialApi = true;
                            }
                        }
                    }
                }catch (Exception e){}
                YuppTVSDK.getInstance().getPreferenceManager().setLocalyticsEventSource("");
                Bundle section_bundle = new Bundle();
                SectionFragment sectionFragment = new SectionFragment();
                // Copies an app-recommendation parcelable from the nested KEY_ID bundle into the
                // home arguments; with no extras requireNonNull throws, which the catch turns into
                // the same "not added" log.
                try {
                    if (Objects.requireNonNull(getIntent().getExtras()).containsKey(Constants.KEY_ID)) {
                        if (Objects.requireNonNull(getIntent().getExtras().getBundle(Constants.KEY_ID)).containsKey(Constants.ITEM_APP_RECOMMENDATION)) {
                            section_bundle.putParcelable(Constants.ITEM_APP_RECOMMENDATION, Objects.requireNonNull(getIntent().getExtras().getBundle(Constants.KEY_ID)).getParcelable(Constants.ITEM_APP_RECOMMENDATION));
                            YuppLog.e(TAG,"ITEM ADDED");
                        } else {
                            YuppLog.e(TAG,"ITEM NOT ADDED");
                        }
                    } else {
                        YuppLog.e(TAG,"ITEM NOT ADDED");
                    }
                } catch (Exception e) {
                    YuppLog.e(TAG,"ITEM NOT ADDED");
                }
                // Home arguments: section screen type, "Home" title and the home target page.
                section_bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_SCREEN.getValue());
                section_bundle.putString(Constants.TITLE, "Home");
                section_bundle.putString(Constants.TARGET_PAGE, TargetPage.EVBEREN_HOME.getValue());

                // Same lookup as above, but for a serializable ITEM passed by the launching
                // intent.
                try {
                    if (Objects.requireNonNull(getIntent().getExtras()).containsKey(Constants.KEY_ID)){
                        if (Objects.requireNonNull(getIntent().getExtras().getBundle(Constants.KEY_ID)).containsKey(Constants.ITEM)) {
                            section_bundle.putSerializable(Constants.ITEM,Objects.requireNonNull(getIntent().getExtras().getBundle(Constants.KEY_ID)).getSerializable(Constants.ITEM));
                            YuppLog.e(TAG,"ITEM ADDED");
                        } else {
                            YuppLog.e(TAG,"ITEM NOT ADDED");
                        }
                    }else {
                        YuppLog.e(TAG,"ITEM NOT ADDED");
                    }
                }catch (Exception e){
                    YuppLog.e(TAG,"ITEM NOT ADDED");
                }
                // Commits the transaction begun in onCreate, placing the home section fragment in
                // the browse container; if init fails this never runs and the browse area stays
                // empty.
                sectionFragment.setArguments(section_bundle);
                fragmentTransaction.replace(R.id.main_browse_fragment, sectionFragment);
                fragmentTransaction.commit();
                // The road-block call is made only when a user is logged in.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() !=null){
                    NavigationUtils.apiCallForRoadBlock(MainActivity.this);
                }

                // Before consent is stored the consent status is fetched, and that flow calls
                // requestFreeTrialList itself when done; once consent is stored it is called
                // directly.
                if (!PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_user_consented"))
                    getUserConsentStatus();
                else
                    requestFreeTrialList();
                // The expiry bar is requested only until the user has closed it once; the close
                // click below stores that choice.
                if (!PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_pack_expiry_close_button")) {
                    getPackageExpiryDetails();
                }

                // Closing hides the button and the whole bar and saves the preference, so later
                // expiry checks are skipped for good.
                package_expire_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        package_expire_close.setVisibility(View.GONE);
                        toggleSubscriptionNotificationBar(false);
                        PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_pack_expiry_close_button", true);
                    }
                });

                YuppLog.e(TAG,"Build.VERSION ::" + Build.VERSION.SDK_INT);
                // The first-launch marker is set to 1 before recommendations are requested, so the
                // request runs only on the first launch.
                if (mPreferenceUtils.getFirstLaunch() != 1) {
                    mPreferenceUtils.setFirstLaunch(1);
                    RecommendationHelper.getInstance().getRecommendedData(MainActivity.this);
                }
                // App configurations are requested on every start; this callback only logs the
                // result.
                getAppConfigurations();
                // Account details are fetched only for a logged-in user; they store partner title
                // and code.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() !=null) {
                    getACountApiCall();
                }
            }
            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > init > onFailure");
            }
        });
        // The nested KEY_ID bundle, or null when the intent has no extras; requireNonNull throws
        // on null extras and the catch leaves bundle null.
        Bundle bundle = null;
        try{
            bundle = Objects.requireNonNull(getIntent().getExtras()).getBundle(Constants.KEY_ID);
        }catch(NullPointerException npe){
        }

        // When the app was relaunched with the session-expired flag set true, the dialog is shown
        // with the message passed along; any exception here is ignored.
        try {
            if(null != bundle) {
                if (getIntent().getExtras().containsKey(Constants.KEY_ID)){
                    if (bundle.containsKey(Constants.KEY_IS_SESSION_EXPIRED)) {
                        if (bundle.getBoolean(Constants.KEY_IS_SESSION_EXPIRED)) {
                            YuppLog.e(TAG, "KEY_IS_SESSION_EXPIRED :: "+bundle.getBoolean(Constants.KEY_IS_SESSION_EXPIRED));
                            showSessionExpiredDialog(bundle.getString(Constants.KEY_SESSION_EXPIRED_MESSAGE));
                        }
                    }
                }
            }
        }catch (Exception e){
        }

        // Voice search is set up only when Constants.isIndia() is true.
        if (Constants.isIndia()) {
            initVoiceSearch();
        }

        // Rebuilds childFragment from every fragment whose container is the browse frame, in the
        // manager's order, so the last one is taken as the top. It also resets the back counter
        // and, once per back press, calls onResume on the new top fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            childFragment.clear();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if(fragment.getId() == R.id.main_browse_fragment){
                    childFragment.add(fragment);
                }
            }
            backPressCount = 0;
            if (callOnResume) {
                callCurrentFragmentsOnResume();
                callOnResume = false;
            }
        });

        // Text colour tracks focus: orange when focused, white otherwise.
        actionWaysToRenew.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                actionWaysToRenew.setTextColor(getResources().getColor(R.color.us_safety_orange));
            else
                actionWaysToRenew.setTextColor(getResources().getColor(R.color.us_white));
        });

        // On ANDROIDTV the button opens the packages screen with source "Home"; on every other
        // device it shows the ways-to-renew dialog with the collected customer-care numbers.
        actionWaysToRenew.setOnClickListener(v -> {
            if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
                NavigationUtils.navigateToPackages(MainActivity.this, "Home");
            } else {
                HashMap<String, String> bundle12 = new HashMap<>();
                bundle12.put("dialog_key_customer_care_numbers", mCustomerCareNumbers);
                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_WAYS_TO_RENEW_SUBSCRIPTION, bundle12, null);
            }
        });

        // Starting idle baseline for the player-interaction check.
        lastInteractedTime = System.currentTimeMillis();
        userPreferredStandByTime = mPreferenceUtils.getLongPreference("pref_key_player_interaction_time");
        YuppLog.e(TAG, "#APP_REC#onResume");
        // Fetches the advertising id and the remote channel list when the activity is created.
        new PlayerUtils().getAdvertisingId(getApplicationContext());
        NavigationUtils.getRemoteChannelList();
        //Firebase CrashLytics Log
        FirebaseCrashlytics.getInstance().log("MainActivity > onCreate");
    }

    public void getACountApiCall() {
        try {
            // Saves the first upgrade package's title (only when non-empty) and partner code to
            // preferences; an empty list or null fields leave the stored values as they were, and
            // exceptions from the call are printed and ignored.
            YuppTVSDK.getInstance().getUserManager().getUserAccountDetails(new UserManager.UserCallback<UserAccountResponse>() {
                @Override
                public void onSuccess(UserAccountResponse success) {
                    //Firebase CrashLytics Log
                    FirebaseCrashlytics.getInstance().log("MainActivity > getUserAccountDetails > onSuccess");
                    if (success.getUpgradePackageDetails() != null && !success.getUpgradePackageDetails().isEmpty()) {
                        if (success.getUpgradePackageDetails().get(0).getTitle() != null && success.getUpgradePackageDetails().get(0).getTitle().length() != 0) {
                            PreferenceUtils.instance(MainActivity.this).setStringPreference("partnertittle",success.getUpgradePackageDetails().get(0).getTitle());
                        }
                    }
                    if (success.getUpgradePackageDetails() != null && !success.getUpgradePackageDetails().isEmpty()) {
                        if (success.getUpgradePackageDetails().get(0).getPartnerCode() != null) {
                            PreferenceUtils.instance(MainActivity.this).setStringPreference("partnercode",success.getUpgradePackageDetails().get(0).getPartnerCode());
                        }
                    }
                    YuppLog.e(TAG,"upgradepackagedetails :: "+PreferenceUtils.instance(MainActivity.this).getStringPreference("partnercode"));
                    YuppLog.e(TAG,"upgradepackagedetails :: "+PreferenceUtils.instance(MainActivity.this).getStringPreference("partnertittle"));
                }
                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    //Firebase CrashLytics Log
                    FirebaseCrashlytics.getInstance().log("MainActivity > getUserAccountDetails > onFailure");
                }
            });
        }catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Function to get AppConfig
     */
    public void getAppConfigurations() {

        // Requests app configuration from the status manager; both callbacks only log, and nothing
        // here stores the result.
        YuppTVSDK.getInstance().getStatusManager().getAppConfigurations(new StatusManager.StatusCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig) {
                YuppLog.e(TAG, "Appconfig onSuccess :: "+appConfig.getClientConfigs());
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > getAppConfigurations > onSuccess");
            }
            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                YuppLog.e(TAG, "Appconfig onFailure :: "+error.getMessage());
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > getAppConfigurations > onFailure");
            }
        });
    }

    /**
     * Only logs; it is called after a successful sign-in, sign-up or sign-out on FIRETV.
     */
    public void getEpgData() {
        YuppLog.e(TAG, "#InitializationReceiver#onReceive");
    }

    @Override
    protected void onResume() {
        // Resets back, exit and TV-guide flags, reloads the item if the screen was off at pause,
        // restarts the idle timer for a docked player, opens a new SDK session and may start a
        // random stream.
        super.onResume();
        //Firebase CrashLytics Log
        FirebaseCrashlytics.getInstance().log("MainActivity > onResume");
        backPressCount = 0;
        userExitedPlayer = false;
        navigateToTVGuideFragment = true;
        // Reads the value saved in onPause before it is overwritten below, so a return from a
        // screen-off pause replays itemObject through goToDetail.
        if (isScreenON == false && itemObject != null){
            goToDetail(itemObject, screenSource, dayCode);
        }
        isScreenON = Utils.isScreenOn(this);
        // The idle timer runs only for a docked player; onPause removes it.
        if (playerCurrentState == PLAYER_STATE_MINIMIZED && mPlayerFragment !=null) {
            startPlayerInteractionHandler();
        }
        if(YuppTVSDK.getInstance() != null){
            YuppLog.e(TAG, "onresume");
            // Called on every resume when the SDK instance exists.
            YuppTVSDK.createNewSession(false);
        }
        // Constants.isStreamStrated is set before pickRandomItem, so a random stream from
        // mStreamItems starts at most once while the flag stays set.
        if (!Constants.isStreamStrated) {
            if (NavigationUtils.mStreamItems != null && !NavigationUtils.mStreamItems.isEmpty()) {
                Constants.isStreamStrated = true;
                NavigationUtils.pickRandomItem(MainActivity.this, NavigationUtils.mStreamItems);
            }
        }
    }

    @Override
    protected void onPause() {
        // Pushes recommendation updates unless a back-stack pop turned them off, stores whether
        // the screen is on for onResume, and removes any pending idle-dialog check for a docked
        // player.
        super.onPause();

        //Firebase CrashLytics Log
        FirebaseCrashlytics.getInstance().log("MainActivity > onPause");
        if (isUpdateRecommendation)
            RecommendationHelper.getInstance().updateRecommendationsApi(MainActivity.this);

        isScreenON = Utils.isScreenOn(MainActivity.this);

        // Removing Player Interaction Dialog Handler if app goes in background
        if (playerCurrentState == PLAYER_STATE_MINIMIZED && mPlayerFragment != null &&
        playerInteractionHandler !=null && playerInteractionRunnable != null) {
            playerInteractionHandler.removeCallbacks(playerInteractionRunnable);
        }
    }


    @Override
    public void onBackPressed() {
        // Checks run in order: first-time language screen, package expiry refresh, deep-link exit,
        // player/back-stack handling, then the double-press exit on an empty stack.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        YuppLog.e(TAG, "#onBackPressed"+fragment);

        // On a language screen before its first-time preference is set, and without
        // Constants.Languages_Backpress, back goes to home instead of popping.
        if(fragment !=null && fragment instanceof LanguageFragment && !PreferenceUtils.instance(this).getBooleanPreference("FirstTime_Clickable") && !Constants.Languages_Backpress){
            NavigationUtils.navigateToHome(MainActivity.this);
            return;
        }
        if (!PreferenceUtils.instance(this).getBooleanPreference("pref_key_pack_expiry_close_button")) {
            getPackageExpiryDetails();
        }
        // These three are set before handling so the back-stack listener calls onResume on the
        // revealed fragment and the search and guide keys work again.
        callOnResume = true;
        navigateToSearchFragment = true;
        navigateToTVGuideFragment = true;

        // For a deep-link launch, back saves the ExoPlayer position and duration (-1 when a value
        // is 0 or less, e.g. position 0 gives -1), may record history on OnePlus TV, and finishes
        // the activity.
        if (mPreferenceUtils.getBooleanPreference("pref_key_deeplink_patner_id")) {
            if (mPlayerFragment instanceof ExoPlayerFragmentNew && ((ExoPlayerFragmentNew) mPlayerFragment).player != null) {
                ((ExoPlayerFragmentNew) mPlayerFragment).playercurrentposition = ((ExoPlayerFragmentNew) mPlayerFragment).player.getCurrentPosition() > 0 ? ((ExoPlayerFragmentNew)mPlayerFragment).player.getCurrentPosition() : -1;
                ((ExoPlayerFragmentNew) mPlayerFragment).playerduration = ((ExoPlayerFragmentNew) mPlayerFragment).player.getDuration() > 0 ? ((ExoPlayerFragmentNew)mPlayerFragment).player.getDuration() : -1;
            }
            if(NavigationUtils.isOneplusTV()){
                NavigationUtils.addHistory(MainActivity.this, mPlayerFragment);
            }
            finish();
            return;
        }
        // handleBackStack consumes the press for any visible player and for a support back stack
        // with entries; only when it returns false does the exit logic run.
        if (handleBackStack())
            return;

        // This count comes from the platform fragment manager, not the support manager used
        // elsewhere in this class.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            // First press on an empty stack shows the toast and counts; the second removes and
            // destroys the player fragment, records last_browsed and lets the activity go back.
            if (backPressCount > 0) {
                try{
                    if (mPlayerFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(mPlayerFragment).commit();
                        mPlayerFragment.onDestroy();
                    }

                } catch (Exception e) {
                }

                mPreferenceUtils.setStringPreference("last_browsed", "Evberen_premium");
                super.onBackPressed();
            } else {
                backPressCount++;
                Toast.makeText(this, R.string.press_back, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Pops the platform back stack after pushing recommendations, and stops onPause from
            // sending them again.
            RecommendationHelper.getInstance().updateRecommendationsApi(MainActivity.this);
            isUpdateRecommendation = false;
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YuppLog.d(TAG, "#onActivityResult :: requestCode " +  requestCode + "   resultCode - " + resultCode);

        //Firebase CrashLytics Log
        FirebaseCrashlytics.getInstance().log("MainActivity > onActivityResult");
        // Every result is passed on to the browse fragment; sign-in, sign-up and sign-out
        // successes also refresh EPG on FIRETV, refresh the expiry bar and clear the reload flag.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
            if ((requestCode == Constants.REQUEST_CODE_SIGN_IN || requestCode == Constants.REQUEST_CODE_SIGN_UP || requestCode == Constants.REQUEST_CODE_SIGN_OUT)  && resultCode == RESULT_OK) {
                if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                    getEpgData();
                }
                if (!PreferenceUtils.instance(this).getBooleanPreference("pref_key_pack_expiry_close_button")) {
                    getPackageExpiryDetails();
                }
                mPreferenceUtils.setBooleanPreference("pref_key_reload_data", false);
            }
        }

        // A successful sign-in, sign-up, sign-out or player-activity result closes any open
        // player.
        if ((requestCode == Constants.REQUEST_CODE_SIGN_IN || requestCode == Constants.REQUEST_CODE_SIGN_UP
                || requestCode == Constants.REQUEST_CODE_SIGN_OUT || requestCode == Constants.REQUEST_CODE_PLAYER_ACTIVITY)
                && resultCode == RESULT_OK) {
            exitPlayer();
        }

        // Back from the packages screen with an item loaded sets the reload flag and replays that
        // item, so a new purchase is picked up.
        if(requestCode == Constants.REQUEST_CODE_PACKAGES && itemObject !=null) {
            mPreferenceUtils.setBooleanPreference("pref_key_reload_data", true);
            goToDetail(itemObject, screenSource, dayCode);
        }

        // A successful card-details result also closes the player.
        if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS && resultCode == RESULT_OK) {
            exitPlayer();
        }


        // After sign-out, a dock-enabled setup with no player fragment builds one, so the dock
        // works again.
        if (requestCode == Constants.REQUEST_CODE_SIGN_OUT && PreferenceUtils.instance(this).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true") && mPlayerFragment == null) {
            setUpPlayerFragments();
        }

        // Consent status is checked after every result, whatever the request code.
        getUserConsentStatus();
    }

    private void activateFreeTrial(int packageId) {
        // Shows the progress bar, asks the server to start a free trial for packageId, then hides
        // it and shows a success popup with the server message or a failure popup.
        YuppLog.e(TAG, "#activateFreeTrial");
        progressBar.setVisibility(View.VISIBLE);
        YuppTVSDK.getInstance().getStatusManager().activateFreeTrial(packageId, new StatusManager.StatusCallback<ActivateFreeTrialResponse>() {
            @Override
            public void onSuccess(ActivateFreeTrialResponse success) {
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > activateFreeTrial > onSuccess");
                HashMap<String, String> bundle = new HashMap<>();
                bundle.put("dialog_key_heading", success.getMessage());
                bundle.put("dialog_key_message","Enjoy all the premium content across EvbeRen");
                bundle.put("dialog_key_action_label",getString(R.string.action_start_watching));

                NavigationUtils.showDialog(MainActivity.this,DialogType.DIALOG_SUCCESS_POPUP,bundle,null);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > activateFreeTrial > onFailure");
                progressBar.setVisibility(View.GONE);
                HashMap<String, String> bundle = new HashMap<>();
                bundle.put("dialog_key_message", error.getMessage());
                bundle.put("dialog_key_action_label",  getString(R.string.action_cancel));
                NavigationUtils.showDialog(MainActivity.this,DialogType.DIALOG_FAILURE_POPUP,bundle,null);
            }
        });
    }

    /**
     * Handler and runnable behind the idle check: every 60 seconds the runnable compares idle time
     * with userPreferredStandByTime.
     */
    private Handler playerInteractionHandler = new Handler();
    private Runnable playerInteractionRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the activity is finishing, so no dialog is shown on a closing
            // screen.
            if(!isFinishing()) {
                YuppLog.e(TAG, "#playerInteractionRunnable#lastInteractedTime :: " + lastInteractedTime);
                YuppLog.e(TAG, "#playerInteractionRunnable#userPreferredStandByTime :: " + userPreferredStandByTime);
                YuppLog.e(TAG, "#playerInteractionRunnable#(System.currentTimeMillis() - lastInteractedTime) :: " + (System.currentTimeMillis() - lastInteractedTime));

                if (lastInteractedTime > 0) {
                    // With a limit of 600000 ms and the last key 300000 ms ago it reschedules; at
                    // 600000 ms or more it shows the player's interaction dialog and stops
                    // rescheduling.
                    if (System.currentTimeMillis() - lastInteractedTime >= userPreferredStandByTime) {
                        if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                            ((ExoPlayerFragmentNew) mPlayerFragment).showPlayerInteractionDialog();
                        } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                            ((MediaPlayerFragment) mPlayerFragment).showPlayerInteractionDialog();
                        }
                    } else {
                        playerInteractionHandler.postDelayed(playerInteractionRunnable, 60 * 1000);
                    }
                } else {
                    // A baseline of 0 or less cannot be measured, so the check just runs again a
                    // minute later.
                    playerInteractionHandler.postDelayed(playerInteractionRunnable, 60 * 1000);
                }
            }
        }
    };

    public void startPlayerInteractionHandler(){
        // Called on every key event and player start: resets the baseline, removes any pending
        // check, and queues a new one only while the player is not hidden.
        lastInteractedTime = System.currentTimeMillis();
        playerInteractionHandler.removeCallbacks(playerInteractionRunnable);
        if(playerCurrentState != PLAYER_STATE_HIDED)
            playerInteractionHandler.postDelayed(playerInteractionRunnable, 60 * 1000);
    }

    private void getPackageExpiryDetails() {
        // With no logged-in user the bar is hidden and no request is made.
        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() ==null) {
            toggleSubscriptionNotificationBar(false);
            return;
        }
        // Only the LEBARA and LEBARA_COSHIP device ids query expiry; every other device hides the
        // bar.
        if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
            YuppTVSDK.getInstance().getStatusManager().getPackageExpiryDetails(new StatusManager.StatusCallback<PackageExpiryResponse>() {
                @Override
                public void onSuccess(PackageExpiryResponse success) {
                    //Firebase CrashLytics Log
                    FirebaseCrashlytics.getInstance().log("MainActivity > getPackageExpiryDetails > onSuccess");
                    if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
                        // More than 15 days left shows the close button (20 shows it, 5 leaves it
                        // as it was); exactly 0 days changes the action label to subscribe.
                        if (success.getExpiresInDays() != null && success.getExpiresInDays() > 15) {
                            package_expire_close.setVisibility(View.VISIBLE);
                        }

                        if (success.getExpiresInDays() != null && success.getExpiresInDays() == 0) {
                            actionWaysToRenew.setText(getString(R.string.subscribe));
                        } else {
                            actionWaysToRenew.setText(getString(R.string.action_ways_to_renew));
                        }
                    }

                    // Appends each toll-free number, joined with "/": an empty value plus
                    // ["A","B"] gives "A/B".
                    for (String node : success.getTollFreeNumbers()) {
                        if (mCustomerCareNumbers != null && !mCustomerCareNumbers.isEmpty()) {
                            mCustomerCareNumbers = mCustomerCareNumbers + "/" + node;
                        } else {
                            mCustomerCareNumbers = node;
                        }
                    }

                    packageExpiryMessage.setText(success.getMessage());
                    // The bar is shown only after the message text is set; a failed request hides
                    // it.
                    toggleSubscriptionNotificationBar(true);
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    //Firebase CrashLytics Log
                    FirebaseCrashlytics.getInstance().log("MainActivity > getPackageExpiryDetails > onFailure");
                    toggleSubscriptionNotificationBar(false);
                }
            });
        } else {
            toggleSubscriptionNotificationBar(false);
        }
    }

    public void toggleSubscriptionNotificationBar(boolean visibility) {
        // Null-safe, since the view lookup may not have happened yet when this is called from
        // outside.
        if (subscriptionNotificationLayout != null)
            subscriptionNotificationLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void lycaBoxActaivatedPopup() {
        // Tells the user the migration succeeded; both the button and dismissal clear the
        // migration preference, so the popup is shown once.
        HashMap<String, String> bundle = new HashMap<>();
        bundle.put("dialog_key_message", "Successfully Migrated");
        bundle.put("dialog_key_action_label", "OK");
        NavigationUtils.showDialog(this,DialogType.DIALOG_POPUP_MESSAGE,bundle, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {
                YuppLog.e("TAG", "onButtonClicked");
                PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_lyca_migartion_success", false);

            }
            @Override
            public void onDismiss() {
                YuppLog.e("TAG", "onDismiss");
                PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_lyca_migartion_success", false);
            }
        });
    }

    /*
     * Get If User Consent Status
     * */
    private void getUserConsentStatus() {
        // A session country of "IN" skips every consent step; elsewhere the server status is
        // fetched unless consent is stored, and with consent stored only the migration popup may
        // appear.
        YuppLog.e("UserConesent", "@@@@@@@@@@@@" + YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode());
        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode() != null && YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN")) {
            YuppLog.e("UserConesent", "********" + YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode());
        } else {
            if (!PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_user_consented")) {
                YuppTVSDK.getInstance().getStatusManager().getUserConsentStatus(new StatusManager.StatusCallback<UserConsent>() {
                    @Override
                    public void onSuccess(UserConsent success) {
                        //Firebase CrashLytics Log
                        FirebaseCrashlytics.getInstance().log("MainActivity > updateUserConsentStatus > onSuccess");
                        // Server consent 1 with cookie consent already stored means nothing is
                        // shown: both preferences are saved and the free-trial step runs.
                        if (success.getConsented() == 1 && PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_user_consented_for_cookie")) {
                            PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented", true);
                            PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented_for_cookie", true);
                            requestFreeTrialList();
                            return;
                        }  else {

                            // Otherwise a consent dialog is coming, so a docked player is closed
                            // first; a failure reading the dock preference is ignored.
                            try {
                                if (PreferenceUtils.instance(MainActivity.this).getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                                    exitPlayer();
                                }
                            } catch (Exception e) {}
                            // The server's consent value goes to the dialog as its customer
                            // consent id.
                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_customer_consent_id",""+success.getConsented());
                            // Consent 1 without cookie consent gets the cookie-only message with
                            // the first "Cookie Policy" link; general consent is stored right away
                            // and the button stores cookie consent.
                            if(success.getConsented() == 1 && !PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_user_consented_for_cookie") ){
                                bundle.put("dialog_key_message",success.getPoliciesInfo().getCookieMessage());
                                if(success.getPoliciesInfo().getPolicyURLs() !=null) {
                                    for (PolicyURL url : success.getPoliciesInfo().getPolicyURLs()) {
                                        if (url.getTitle().contains("Cookie Policy") && !PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_user_consented_for_cookie")) {
                                            bundle.put("dialog_key_cookie_policy_url",url.getUrl());
                                            break;
                                        }
                                    }
                                }

                                // Clicking stores cookie consent and may show the migration popup;
                                // dismissing runs the free-trial step.
                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_TERMS_AND_CONDITION_CONSENT,bundle, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented_for_cookie", true);
                                        if(PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_lyca_migartion_success")){
                                            lycaBoxActaivatedPopup();
                                        }
                                    }
                                    @Override
                                    public void onDismiss() {
                                        requestFreeTrialList();
                                    }
                                });
                                PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented", true);
                            }  else {
                                // Every other case gets a privacy message, plus cookie text and
                                // link when cookie consent is missing, with links picked by
                                // matching "Privacy Policy" and "Cookie Policy" in each title.
                                List<PolicyURL> policyURLList = success.getPoliciesInfo().getPolicyURLs();
                                if (!PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_user_consented_for_cookie")) {
                                    bundle.put("dialog_key_message", success.getPoliciesInfo().getPrivacyAndCookieMessage());
                                    if(policyURLList !=null) {
                                        for (PolicyURL url : policyURLList) {
                                            if (url.getTitle().contains("Privacy Policy")) {
                                                bundle.put("dialog_key_privacy_policy_url", url.getUrl());
                                            } else if (url.getTitle().contains("Cookie Policy") && !PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_user_consented_for_cookie")) {
                                                bundle.put("dialog_key_cookie_policy_url", url.getUrl());
                                            }
                                        }
                                    }
                                }else{
                                    // With cookie consent already stored only the privacy message
                                    // and privacy link are sent.
                                    bundle.put("dialog_key_message", success.getPoliciesInfo().getPrivacyMessage());
                                    if(policyURLList !=null) {
                                        for (PolicyURL url : policyURLList) {
                                            if (url.getTitle().contains("Privacy Policy")) {
                                                bundle.put("dialog_key_privacy_policy_url", url.getUrl());
                                            }
                                        }
                                    }
                                }
                                // Clicking sends the consent update to the server; both
                                // preferences are stored only when it succeeds, and dismissing
                                // runs the free-trial step.
                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_TERMS_AND_CONDITION_CONSENT,bundle, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        YuppTVSDK.getInstance().getUserManager().updateUserConsent(new UserManager.UserCallback<String>() {
                                            @Override
                                            public void onSuccess(String success) {
                                                //Firebase CrashLytics Log
                                                FirebaseCrashlytics.getInstance().log("MainActivity > updateUserConsent > onSuccess");
                                                progressBar.setVisibility(View.GONE);
                                                PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented", true);
                                                PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented_for_cookie", true);
                                                if(PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_lyca_migartion_success")){
                                                    lycaBoxActaivatedPopup();
                                                }
                                            }
                                            @Override
                                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                //Firebase CrashLytics Log
                                                FirebaseCrashlytics.getInstance().log("MainActivity > updateUserConsent > onFailure");
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                    @Override
                                    public void onDismiss() {
                                        requestFreeTrialList();
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        //Firebase CrashLytics Log
                        FirebaseCrashlytics.getInstance().log("MainActivity > updateUserConsentStatus > onFailure");
                        // A null error does nothing; a cookie-consent-required code shows the
                        // cookie dialog from the error data, codes 105 and SESSION_EXPIRED mark
                        // both consents stored, and any other code just goes on to free trials.
                        if(error != null) {
                            if (error.getCode() == Constants.COOKIE_CONSENT_IS_REQUIRED && !PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_user_consented_for_cookie")) {
                                HashMap<String, String> bundle = new HashMap<>();
                                bundle.put("dialog_key_customer_consent_id",""+error.getCode());
                                if(error.getData() !=null) {
                                    bundle.put("dialog_key_message", error.getData().getCookieMessage());
                                    bundle.put("dialog_key_cookie_policy_url", error.getData().getCookieUrl());
                                }

                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_TERMS_AND_CONDITION_CONSENT,bundle, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented_for_cookie", true);
                                        if(PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_lyca_migartion_success")){
                                            lycaBoxActaivatedPopup();
                                        }
                                    }

                                    @Override
                                    public void onDismiss() {
                                        requestFreeTrialList();
                                    }
                                });
                            } else if (error.getCode() == 105 || error.getCode() == Constants.SESSION_EXPIRED) {
                                // Both consents are stored as given, so this check is not repeated
                                // on those codes.
                                PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented_for_cookie", true);
                                PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_user_consented", true);
                                requestFreeTrialList();
                            }else {
                                requestFreeTrialList();
                            }
                        }
                    }
                });
            } else {
                // Reached when consent is already stored: only the pending migration popup may be
                // shown.
                if (PreferenceUtils.instance(this).getBooleanPreference("pref_key_lyca_migartion_success")) {
                    lycaBoxActaivatedPopup();
                }
            }
        }
    }

    private void requestFreeTrialList() {

    }

    /**
     * Returns true if the given fragment is the top fragment of the main browse frame.
     */
    public boolean isThisTopFragment(Fragment currentFragment) {
        // An empty list (no back-stack change seen yet) counts any fragment as top; otherwise the
        // last-added browse fragment is compared with equals.
        if (childFragment.size() < 1)
            return true;
        return currentFragment.equals(childFragment.get(childFragment.size() - 1));
    }

    @Override
    protected void onDestroy() {
        // Releases the ad SDK singleton and destroys the speech recognizer, nulling it so later
        // callbacks do not use it.
        super.onDestroy();

        YuppLog.e(TAG, "onDestroy :: ");
        //Firebase CrashLytics Log
        FirebaseCrashlytics.getInstance().log("MainActivity > onDestroy");
        JioAds.Companion.getInstance().release();
        if (speech != null) {
            speech.destroy();
            speech = null;
        }
    }

    private void callCurrentFragmentsOnResume() {
        YuppLog.e(TAG, "#callCurrentFragmentsOnResume#onResume");
        // Calls onResume directly on the current browse fragment to refresh it after a back press;
        // this is a plain method call, not a lifecycle change.
        getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment).onResume();
    }

    private void setUpPlayerUIElements() {

        // Caches the player containers and the display size, and hides the player frame until
        // something plays.
        playerTopFrame = (RelativeLayout) findViewById(R.id.player_top_frame);
        videoFrame = (FrameLayout) findViewById(R.id.player_frame);
        videoFrameFocusOverlay = (FrameLayout) findViewById(R.id.player_focus_overlay);
        sectionFrame = (FrameLayout) findViewById(R.id.main_browse_fragment);
        infoFrame = (FrameLayout) findViewById(R.id.info_fragment);

        displayMetrics = new DisplayMetrics();
        // The display metrics give width and height for the full-screen player layout and for
        // minimizePlayer's full-screen check.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        playerTopFrame.setVisibility(View.GONE);


    }

    /*
     *  Used to Set Up Media Player while App Initializing
     * */
    private void setUpPlayerFragments() {
        // Nothing is built unless the dock preference is "true"; the ExoPlayer fragment is used
        // unless the ExoPlayer preference is set and not "true", so "false" gives MediaPlayer and
        // an empty value gives ExoPlayer.
        if (mPreferenceUtils.getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
            String isExoPlayerEnabled = PreferenceUtils.instance(MainActivity.this).getStringPreference("pref_key_is_exo_player_enabled");
            if (isExoPlayerEnabled != null && !isExoPlayerEnabled.isEmpty()) {
                if (isExoPlayerEnabled.equalsIgnoreCase("true")) {
                    mPlayerFragment = new ExoPlayerFragmentNew();
                } else {
                    mPlayerFragment = new MediaPlayerFragment();
                }
            }  else {
                mPlayerFragment = new ExoPlayerFragmentNew();
            }

            // Ads are wired to the new fragment before it is added.
            initLoadJioAd();
            // commitAllowingStateLoss lets this run from result callbacks or delayed autoplay
            // after state has been saved.
            getSupportFragmentManager().beginTransaction().replace(videoFrame.getId(), mPlayerFragment).commitAllowingStateLoss();
            // Clicking the docked frame maximizes the player and hides the expiry bar; a click
            // while already maximized does nothing.
            videoFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerCurrentState != PLAYER_STATE_MAXIMIZED) {
                        toggleSubscriptionNotificationBar(false);
                        maximisePlayer();
                    }

                }
            });

            //Show background when focused
            videoFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (playerCurrentState == PLAYER_STATE_MINIMIZED) {
                        findViewById(R.id.player_focus_overlay).setBackground(hasFocus ? getResources().getDrawable(R.drawable.us_item_app_focused_state) : null);
                    } else {
                        findViewById(R.id.player_focus_overlay).setBackground(null);
                    }

                }
            });

            // The info panel is created with the player and both use the same commit style.
            infoFragment = new InfoFragment();
            getSupportFragmentManager().beginTransaction().replace(infoFrame.getId(), infoFragment).commitAllowingStateLoss();

            // Docked-frame margins start at 0 for the minimized layouts.
            videoFrameMarginLeft = 0;
            videoFrameMarginTop = 0;
            videoFrameMarginBottom = 0;
        }
    }

    private void initLoadJioAd() {
        // Ads are set up only in India and only for the ExoPlayer fragment, which gets a
        // JioAdsManager bound to itself.
        if (NavigationUtils.isIndia()) {
            if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                JioAdsManager jioAdsManager = new JioAdsManager(this, (ExoPlayerFragmentNew) mPlayerFragment);
                ((ExoPlayerFragmentNew) mPlayerFragment).setJioAdObject(jioAdsManager);
            }
        }

    }


    public void switchPlayer() {
        // Runs the player setup again, replacing the docked fragment per the current preferences.
        setUpPlayerFragments();
    }





    @Override
    public void goToDetail(Object object, String source, String date) {
        // Plays object in the player: maximizes or restarts, hides the browse fragment, then
        // fetches a stream response and routes it by type to the active player fragment or an
        // error dialog.
        toggleSubscriptionNotificationBar(false);
        YuppLog.e(TAG, "#goToDetail");

        // With the dock off there is no player fragment and the call does nothing.
        if (mPlayerFragment == null)
            return;

        // When another stream is already playing, the player-running service is notified first.
        if(Constants.isStreamPlaying) {
            NavigationUtils.playerRunningService(MainActivity.this,true,null);
        }

        startPlayerInteractionHandler();


        // Asking again for the item already loaded just maximizes the player, with no new fetch,
        // unless a retry or error flag forces one.
        if (itemObject != null
                && itemObject.equals(object)
                && retryPlayer == false
                && error101 == false) {
            maximisePlayer();
            return;
        }

        // Stores the request so activation, purchase and screen-off flows can replay it with the
        // same source and date.
        error101 = false;
        itemObject = object;
        screenSource = source;
        dayCode = date;

        // openPlayer hides the progress bar again at its end, so the bar is visible only while the
        // layout changes; the player's own progress covers the fetch.
        toggleProgress(true);

        openPlayer();

        try {
            // Hides whichever browse fragment is current so only the player shows; exceptions are
            // printed and ignored.
            Fragment mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (mCurrentFragment instanceof GridFragment) {
                ((GridFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof SectionFragment) {
                ((SectionFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof AppInAppFragment) {
                ((AppInAppFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof YuppFlixMovieDetailsFragment) {
                ((YuppFlixMovieDetailsFragment) mCurrentFragment).toggleFragmentVisibility(false);
            } else if (mCurrentFragment instanceof SearchFragment) {
                ((SearchFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof ViewPagerFragment) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before fetching, the ExoPlayer fragment shows progress, takes the source, resets its
        // preview state and clears the previous item's audio tracks.
        if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
            ((ExoPlayerFragmentNew) mPlayerFragment).showProgress(true);
            ((ExoPlayerFragmentNew) mPlayerFragment).setSourceScreen(source);
            ((ExoPlayerFragmentNew) mPlayerFragment).resetPreviewFlag(); // Reset the values for preview
            ((ExoPlayerFragmentNew) mPlayerFragment).audiotrackList.clear();
            PlayerUtils.getStreamResponse(object, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object _itemObject, Object streamData) {
                    // A continue-watching entry is replaced by the item the stream lookup
                    // resolved.
                    if (itemObject instanceof ContinueWatching) {
                        itemObject = _itemObject;
                    }

                    // A search result is replaced by the resolved item, and its search title and
                    // source type are logged with the resolved item's language (getLanguage for
                    // Movie, getLang for the others).
                    if (itemObject instanceof SearchItem) {
                        SearchItem mSearchItem = (SearchItem) itemObject;
                        itemObject = _itemObject;
                        String lang = "";
                        if (itemObject instanceof Channel) {
                            lang = ((Channel) itemObject).getLang();
                        } else if (itemObject instanceof EPG) {
                            lang = ((EPG) itemObject).getLang();
                        } else if (itemObject instanceof ProgramEPG) {
                            lang = ((ProgramEPG) itemObject).getLang();
                        } else if (itemObject instanceof Movie) {
                            lang = ((Movie) itemObject).getLanguage();
                        }
                        CTAnalyticsUtils.getInstance().searchResultClickEvent(mSearchItem.getTarget().getSourceType(), mSearchItem.getDisplay().getTitle(), "EvbeRen", lang);
                    }

                    // Channel streams: initPlayer true starts playback, false shows the server's
                    // player message as an error popup.
                    if (streamData instanceof ChannelStreamResponse) {
                        ChannelStreamResponse channelStreamResponse = (ChannelStreamResponse) streamData;
                        List<Stream> streams = channelStreamResponse.getStreams();
                        if (channelStreamResponse.getInitPlayer()) {
                            YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(channelStreamResponse.getMediaDetails().getIsSubscribed());
                            // For a preview channel the id comes from the Channel, EPG or
                            // ProgramEPG item (0 for other types); getChannelPreview(channelId, 2)
                            // false shows the limit popup and stops here.
                            if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getMediaDetails().getIsPreview()) {
                                int channelId = 0;
                                if (itemObject instanceof Channel) {
                                    channelId = ((Channel) itemObject).getChannelId();
                                } else if (itemObject instanceof EPG) {
                                    channelId = ((EPG) itemObject).getChannelId();
                                } else if (itemObject instanceof ProgramEPG) {
                                    channelId = ((ProgramEPG) itemObject).getChannelId();
                                }
                                if (!YuppTVSDK.getInstance().getPreferenceManager().getChannelPreview(channelId, 2)) {
                                    PlayerUtils.showPreviewLimitExceededPopUp(itemObject, channelStreamResponse.getMediaDetails().getMessage(),
                                            channelStreamResponse.getMobileVerified(), MainActivity.this, source);
                                    ((ExoPlayerFragmentNew) mPlayerFragment).showHidePlayerLoading4Preview();
                                    return;
                                }
                            }
                            if (channelStreamResponse != null) {
                                // Only the first stream decides the path: "mp4" passes the whole
                                // list to the player, anything else loops over every stream.
                                if (streams != null && streams.get(0) != null) {
                                    String adUrl = PlayerUtils.getAdUrl(streams.get(0).getAdDetails());
                                    // Start position prefers the continue-watching seek in
                                    // milliseconds when above 0, otherwise getSeek() times 1000,
                                    // so a seek of 90 becomes 90000; any exception while reading
                                    // falls back to the same.
                                    int seekPosition = 0;

                                    try {
                                        if (channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec()  > 0) {
                                            seekPosition = channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() ;
                                        } else {
                                            seekPosition = channelStreamResponse.getSeek() * 1000;
                                        }
                                    } catch (Exception e) {
                                        seekPosition = channelStreamResponse.getSeek() * 1000;
                                    }

                                    if (streams.get(0).getSType().equalsIgnoreCase("mp4")) {
                                        ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams,
                                                adUrl, _itemObject, seekPosition, streamData, date, false, "");
                                    } else {
                                        // Every Widevine DRM stream starts with its license and
                                        // every "hls" stream without one; each match calls
                                        // startPlayer, in list order.
                                        for (int i = 0; i < streams.size(); i++) {
                                            if (streams.get(i).isDrm() && streams.get(i).getSType() != null
                                                    && streams.get(i).getSType().trim().equalsIgnoreCase("widevine")) {
                                                ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(),
                                                        PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), _itemObject, seekPosition, streamData, date, true,
                                                        streams.get(i).getLicenseKeys().getLicense());
                                            } else {
                                                if (streams.get(i).getSType() != null
                                                        && streams.get(i).getSType().trim().equalsIgnoreCase("hls")) {
                                                    ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(),
                                                            PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), _itemObject, seekPosition, streamData, date, false, "");
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // The info panel is refreshed only when playback was started.
                            infoFragment.updateInfo(itemObject);
                        } else {
                            ((ExoPlayerFragmentNew) mPlayerFragment).showErrorPopUP(itemObject, channelStreamResponse.getPlayerMessage(),
                                    channelStreamResponse.getMobileVerified(), source);
                        }

                        // Partner logo
                        if (PreferenceUtils.instance(MainActivity.this).getStringPreference("player").contains("1")) {
                            String partnercode1 = channelStreamResponse.getPartnerCode();
                            NavigationUtils.setPartnerLogo(getApplicationContext(), ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo, partnercode1, true);
                        }else{
                            ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                        }

                    } else if (streamData instanceof PremierStreamResponse) {

                        // Premier streams resume from continue-watching milliseconds unless
                        // start-over is set, which forces 0; the start-over flag is cleared after
                        // it is read.
                        PremierStreamResponse premierstreamResponse = (PremierStreamResponse) streamData;
                        PremierStreamResponse.Streams streams = premierstreamResponse.getStreams();

                        int seekPosition = 0;
                        if (streams.getContinueWatchInfo() !=null && streams.getContinueWatchInfo().getSeekInfo() != null && streams.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() != null) {
                            seekPosition = PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_start_over") ? 0 : streams.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                        }

                        PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_start_over", false);

                        if (streams != null) {
                            if (streams.getStreams() != null && streams.getStreams().get(0) != null){
                                boolean isDrm = false;
                                // An "mpd" first stream is started as DRM with the first stream's
                                // certificate.
                                if (streams.getStreams().get(0).getSType().trim().equalsIgnoreCase("mpd")) {
                                    isDrm = true;
                                }
                                ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams.getStreams().get(0).getUrl().trim(), null,
                                        _itemObject, seekPosition, streamData, date, isDrm, premierstreamResponse.getStreams().getStreams().get(0).getLicenseKeys().getCertificate());

                            }
                        }

                        // When the response asks for pings, the player is told to send premium
                        // stream status.
                        if (premierstreamResponse.isSendPing()) {
                            ((ExoPlayerFragmentNew) mPlayerFragment).sendPremiumStreamStatus(premierstreamResponse);
                        }

                        infoFragment.updateInfo(itemObject);

                        // Partner logo
                        if (PreferenceUtils.instance(MainActivity.this).getStringPreference("player").contains("1")) {
                            String partnercode1 = premierstreamResponse.getStreams().getPartnerCode();
                            NavigationUtils.setPartnerLogo(getApplicationContext(), ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo, partnercode1, true);
                        } else {
                            ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                        }

                    } else if (streamData instanceof StreamResponse) {

                        // Plain streams store the subscription flag, then start the first "hls"
                        // stream or the first "mpd" stream with a Widevine sub type, leaving the
                        // loop after the first start.
                        StreamResponse streamResponse = (StreamResponse) streamData;
                        YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(streamResponse.getHasYuppflixSubscription());
                        int seekPosition = 0;
                        if (streamResponse != null) {
                            if (null != streamResponse.getStreams()) {
                                for (StreamResponse.Stream streams : streamResponse.getStreams()) {
                                    // Start-over forces position 0; otherwise
                                    // PlayerUtils.getSeekPosition decides.
                                    seekPosition = PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_start_over") ? 0 : PlayerUtils.getSeekPosition(streamResponse);
                                    if (streams.getSType().trim().equalsIgnoreCase("hls")) {
                                        ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams.getUrl().trim(), PlayerUtils.getAdUrl(streams.getAdDetails()),
                                                _itemObject, seekPosition, streamData, date, false, "");
                                        break;
                                    } else if (streams.getSType().trim().equalsIgnoreCase("mpd")) {
                                        if (streams.getDrmSubType().trim().equalsIgnoreCase("widevine")) {
                                            ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams.getUrl().trim(), PlayerUtils.getAdUrl(streams.getAdDetails()),
                                                    _itemObject, seekPosition, streamData, date, true, streams.getLicenseKeys().getLicense());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_start_over", false);

                        infoFragment.updateInfo(itemObject);

                        // Partner logo
                        if (PreferenceUtils.instance(MainActivity.this).getStringPreference("player").contains("1")) {
                            String partnercode1 = streamResponse.getPartnerCode();
                            NavigationUtils.setPartnerLogo(getApplicationContext(), ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo, partnercode1, true);
                        }else{
                            ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                        }

                    } else if (streamData instanceof TrailerInfo) {

                        // Trailers always play the first trailer URL from position 0 with no ad.
                        TrailerInfo trailerInfo = (TrailerInfo) streamData;
                        ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(trailerInfo.getTrailers().get(0).getStreamUrl().trim(), null, _itemObject, 0, streamData, date, false, "");

                    } else if (streamData instanceof com.evberen.yupptvsdk.model.Error) {
                        // Error responses are turned into dialogs by code; any code not matched
                        // here is shown as an inline player error.
                        com.evberen.yupptvsdk.model.Error error = (com.evberen.yupptvsdk.model.Error) streamData;

                        // Session expiry offers sign in, plus sign up only when no linked user
                        // exists; clicks go to the shared sign-in listener.
                        if(error.getCode() == Constants.SESSION_EXPIRED){
                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_message", error.getMessage());
                            bundle.put("dialog_key_action_label", getString(R.string.sign_in));
                            try {
                                if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() == null) {
                                    bundle.put("dialog_key_action_label2", getString(R.string.sign_up));
                                }
                            } catch (Exception e) {
                            }
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_POPUP_MESSAGE, bundle, signInSignUpDialogListener);
                        } else if (error.getCode() == 402) {
                            // Code 402 shows the subscribe info; the flag makes sure the player is
                            // closed once, by the click or by the dismiss.
                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_payment_heading", error.getMessage());
                            bundle.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_INFO_MESSAGE, bundle, new DialogListener() {
                                boolean isActionClicked = false;
                                @Override
                                public void onButtonClicked(Button button) {
                                    isActionClicked = true;
                                    exitPlayer();
                                }
                                @Override
                                public void onDismiss() {
                                    if (!isActionClicked) {
                                        exitPlayer();
                                    }
                                }
                            });
                        } else if (error.getCode() == 103) {
                            {
                                // Code 103 loads the user first: India goes to the India
                                // subscription flow, other countries go through the package flow
                                // for the stored TV show episodes.
                                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                    @Override
                                    public void onSuccess(User user) {
                                        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN"))
                                                NavigationUtils.subscriptionForIndia(MainActivity.this);
                                        else {
                                            // The episodes come from a static field in
                                            // NavigationUtils; when it is null the subscribe info
                                            // dialog is shown instead.
                                            TVShowEpisodes mTVShowEpisodesDetails = NavigationUtils.mTvShowEpisodes;
                                            if (mTVShowEpisodesDetails != null) {
                                                YuppTVSDK.getInstance().getPaymentManager().getYuppFlixPackageDetails(mTVShowEpisodesDetails.getTvShowId(), new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {
                                                    @Override
                                                    public void onSuccess(YuppflixPackageResponse success) {
                                                        // The proceed event is recorded with the package
                                                        // name, currency and pro-rated price as soon as
                                                        // package details arrive.
                                                        CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,
                                                                String.valueOf(mTVShowEpisodesDetails.getTvShowId()),
                                                                success.getName(),
                                                                success.getCurrency(),
                                                                success.getProRatedPrice().toString(),
                                                                Constants.MOVIE_PACK_PURCHASE, null);
                                                        // A card status of 0 asks the user to add a card
                                                        // first (proceed opens payment info); otherwise the
                                                        // price is shown and proceed buys the package.
                                                        if (user.getCardStatus() == 0) {
                                                            HashMap<String, String> bundle = new HashMap<>();
                                                            bundle.put("dialog_key_message", getString(R.string.before_subscribe_add_credit_card));
                                                            bundle.put("dialog_key_action_label", getString(R.string.action_proceed));
                                                            bundle.put("dialog_key_set_cancelable", "true");
                                                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_POPUP_MESSAGE, bundle, new DialogListener() {
                                                                @Override
                                                                public void onButtonClicked(Button button) {
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                                                                    bundle.putString(Constants.KEY_Name, mTVShowEpisodesDetails.getTvShowName());
                                                                    bundle.putString(Constants.KEY_ID, String.valueOf(mTVShowEpisodesDetails.getTvShowId()));
                                                                    NavigationUtils.navigateToPaymentInfoForYuppFlix(MainActivity.this, bundle);
                                                                }

                                                                @Override
                                                                public void onDismiss() {
                                                                    YuppLog.e(TAG, "onDismiss");
                                                                    exitPlayer();
                                                                }
                                                            });
                                                        } else {
                                                            YuppTVSDK.getInstance().getPaymentManager().getYuppFlixPackageDetails(mTVShowEpisodesDetails.getTvShowId(), new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {
                                                                @Override
                                                                public void onSuccess(YuppflixPackageResponse success) {
                                                                    HashMap<String, String> bundle = new HashMap<>();
                                                                    bundle.put("dialog_key_message", success.getPriceInfo());
                                                                    bundle.put("dialog_key_action_label", getString(R.string.action_proceed));
                                                                    bundle.put("dialog_key_set_cancelable", "true");
                                                                    NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, bundle, new DialogListener() {
                                                                        @Override
                                                                        public void onButtonClicked(Button button) {
                                                                            // Okay and proceed tags start the purchase; any
                                                                            // other button closes the player.
                                                                            if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_okay)) || button.getTag().toString().equalsIgnoreCase(getString(R.string.action_proceed))) {

                                                                                CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,
                                                                                        String.valueOf(mTVShowEpisodesDetails.getTvShowId()),
                                                                                        success.getName(),
                                                                                        success.getCurrency(),
                                                                                        "" + success.getProRatedPrice(),
                                                                                        Constants.MOVIE_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION);
                                                                                // A successful buy opens the progress dialog and
                                                                                // starts polling its transaction id; a failure shows
                                                                                // a toast.
                                                                                YuppTVSDK.getInstance().getPaymentManager().buyYuppFlixPackage(mTVShowEpisodesDetails.getTvShowId(), new PaymentManager.PaymentCallback<PaymentResponse>() {
                                                                                    @Override
                                                                                    public void onSuccess(PaymentResponse success) {
                                                                                        YuppLog.d(TAG, "#PaymentResponse#onSuccess :: " + success.getTranscationId());
                                                                                        HashMap<String, String> bundle = new HashMap<>();
                                                                                        bundle.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                                                        dialogFragment = NavigationUtils.createDialog(MainActivity.this, DialogType.DIALOG_PROGRESS_MESSAGE, bundle, null);
                                                                                        getTransactionStatus(success);
                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                                                        Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                exitPlayer();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onDismiss() {
                                                                        }
                                                                    });

                                                                }

                                                                @Override
                                                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                        // Package failure with code 1000 opens the packages
                                                        // screen when the target page contains "packages",
                                                        // otherwise shows a toast; other codes show nothing.
                                                        if(error.getCode() !=null){
                                                            if(error.getCode() ==1000){
                                                                if(error.getData() !=null  && error.getData().getTargetPage() != null  && error.getData().getTargetPage().contains("packages")){
                                                                    NavigationUtils.navigateToPackages(MainActivity.this,source);
                                                                }else {
                                                                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                HashMap<String, String> bundle = new HashMap<>();
                                                bundle.put("dialog_key_payment_heading", error.getMessage());
                                                bundle.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
                                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_INFO_MESSAGE, bundle, new DialogListener() {
                                                    boolean isActionClicked = false;
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        isActionClicked = true;
                                                        exitPlayer();
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        if (!isActionClicked) {
                                                            exitPlayer();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                        Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else if (error.getCode() == 101) {
                            // Code 101 sets itemObject back to the original request, so activation
                            // via the OK button can replay it through goToDetail; Cancel closes
                            // the player.
                            itemObject = object;

                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_message", error.getMessage());
                            bundle.put("dialog_key_action_label", getString(R.string.ok));
                            bundle.put("dialog_key_action_label2", getString(R.string.action_cancel));
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_POPUP_MESSAGE, bundle, signInSignUpDialogListener);
                        } else if (error.getCode() == 102) {
                            // Code 102 offers paid device activation: cancel closes the player,
                            // any other button charges and then polls the transaction.
                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_message", error.getMessage());
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, bundle, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(Constants.SOURCE_PLAYER, "", "", "", "", Constants.DEVICE_ACTIVATION, Constants.REFERNCE_TRANSACTION);
                                    String action = button.getTag().toString();
                                    if (action.equalsIgnoreCase(getString(R.string.action_cancel))) {
                                        exitPlayer();
                                    } else {
                                        YuppTVSDK.getInstance().getPaymentManager().activateDeviceWithCharges(new PaymentManager.PaymentCallback<PaymentResponse>() {
                                            @Override
                                            public void onSuccess(PaymentResponse success) {
                                                //Firebase CrashLytics Log
                                                FirebaseCrashlytics.getInstance().log("MainActivity > ExoplayerFragmentNew > activateDeviceWithCharges > onSuccess");
                                                HashMap<String, String> bundle = new HashMap<>();
                                                bundle.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                dialogFragment = NavigationUtils.createDialog(MainActivity.this, DialogType.DIALOG_PROGRESS_MESSAGE, bundle, null);
                                                getTransactionStatus(success);
                                            }

                                            @Override
                                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                //Firebase CrashLytics Log
                                                FirebaseCrashlytics.getInstance().log("MainActivity > ExoplayerFragmentNew > activateDeviceWithCharges > onFailure");
                                                // A failed paid activation records a payment-failed
                                                // event with the server message before the failure
                                                // dialog.
                                                setCleverTapPaymentEvent(error.getMessage());
                                                HashMap<String, String> bundle = new HashMap<>();
                                                bundle.put("dialog_key_message", error.getMessage());
                                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_FAILURE_POPUP, bundle, new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        exitPlayer();
                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        } else if (error.getCode() == 407) {
                            /*Used to Show if the mobile number is not verified */
                            HashMap<String, String> bundle12 = new HashMap<>();
                            // Code 407 asks for mobile verification; proceed opens the
                            // update-mobile screen and records an OTP verification event with the
                            // source.
                            bundle12.put("dialog_key_message", error.getMessage());
                            bundle12.put("dialog_key_action_label", getString(R.string.action_proceed));
                            bundle12.put("dialog_key_set_cancelable", "true");
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_MOBILE_VERIFICATION, bundle12, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    NavigationUtils.navigateToUpdateMobile(MainActivity.this, ScreenType.MOBILE_VERIFY, source);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, bundle1);
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            ((ExoPlayerFragmentNew) mPlayerFragment).showHideError(true, error.getMessage());
                        }
                    }
                    // Every path that does not return early sets program times and refreshes the
                    // info panel with the current itemObject.
                    setProgramStartEndTime(_itemObject);
                    infoFragment.updateInfo(itemObject);
                }

                // Forwards artwork URL and full-screen flag from the lookup to the ExoPlayer
                // fragment.
                @Override
                public void artUrl(String imageUrl, boolean isFullScreen) {
                    ((ExoPlayerFragmentNew) mPlayerFragment).showArtwork(imageUrl, isFullScreen);
                }
            });
        } else if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).setSourceScreen(source);
            ((MediaPlayerFragment) mPlayerFragment).showProgress(true);
            ((MediaPlayerFragment) mPlayerFragment).resetPreviewFlag(); // Reset the values for preview
            // MediaPlayer path: same lookup, with preview timers instead of preview loading and a
            // hand-off to an external player for some partners.
            PlayerUtils.getStreamResponse(object, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object _itemObject, Object streamData) {
                    // Both continue-watching and search entries are replaced by the resolved item;
                    // no search analytics are sent here.
                    if (itemObject instanceof ContinueWatching || itemObject instanceof SearchItem) {
                        itemObject = _itemObject;
                    }
                    try {
                        // With ExoPlayer off, movies whose partner matches a fixed string or whose
                        // type is "P", and episodes with that partner, go to the external player
                        // and this player closes; any exception (a null field) skips the check.
                        if (PreferenceUtils.instance(MainActivity.this).getStringPreference("pref_key_is_exo_player_enabled").equalsIgnoreCase("false")) {

                            boolean externalPlayer = false;

                            if (itemObject instanceof Movie) {
                                Movie movie = (Movie) itemObject;
                                externalPlayer = movie.getPartner().equalsIgnoreCase("alt-balaji") || movie.getMovieType().equalsIgnoreCase("P") ? true : false;
                            } else if (itemObject instanceof MovieDetail) {
                                MovieDetail movieDetails = (MovieDetail) itemObject;
                                externalPlayer = movieDetails.getPartner().equalsIgnoreCase("alt-balaji") || movieDetails.getMovieType().equalsIgnoreCase("P") ? true : false;
                            } else if (itemObject instanceof MovieDetailResponse) {
                                MovieDetailResponse movieDetails = (MovieDetailResponse) itemObject;
                                externalPlayer = movieDetails.getMovieDetails().getPartner().equalsIgnoreCase("alt-balaji") || movieDetails.getMovieDetails().getMovieType().equalsIgnoreCase("P")? true : false;
                            }else if (itemObject instanceof TVShowEpisodes){
                                TVShowEpisodes tvShowEpisodes = (TVShowEpisodes) itemObject;
                                externalPlayer = tvShowEpisodes.getPartner().equalsIgnoreCase("alt-balaji") ? true : false;
                            }

                            if (externalPlayer) {
                                exitPlayer();
                                NavigationUtils.navigateToExternalPlayer(MainActivity.this, null, _itemObject, source, null);
                                return;
                            }
                        }
                    } catch (Exception e) {

                    }

                    if (streamData instanceof ChannelStreamResponse) {
                        ChannelStreamResponse channelStreamResponse = (ChannelStreamResponse) streamData;
                        List<Stream> streams = channelStreamResponse.getStreams();
                        // playSubType "L" starts a preview timer when playSpan is above 0; "O"
                        // does the same only for a logged-in user; other preview channels use the
                        // preview-limit check and the preview duration.
                        if (channelStreamResponse.getInitPlayer()) {
                            YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(channelStreamResponse.getMediaDetails().getIsSubscribed());
                            if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getPlaySubType().equalsIgnoreCase("L")) {
                                if (channelStreamResponse.getPlaySpan() > 0) {
                                    ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified());
                                }
                            } else if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getPlaySubType().equalsIgnoreCase("O")) {
                                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                                    if (channelStreamResponse.getPlaySpan() > 0) {
                                        ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified());
                                    } else if (channelStreamResponse.getPlaySpan() > 0) {
                                        ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified());
                                    }
                                }
                            } else if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getMediaDetails().getIsPreview()) {
                                int channelId = 0;
                                if (itemObject instanceof Channel) {
                                    channelId = ((Channel) itemObject).getChannelId();
                                } else if (itemObject instanceof EPG) {
                                    channelId = ((EPG) itemObject).getChannelId();
                                } else if (itemObject instanceof ProgramEPG) {
                                    channelId = ((ProgramEPG) itemObject).getChannelId();
                                }
                                if (!YuppTVSDK.getInstance().getPreferenceManager().getChannelPreview(channelId, 2)) {
                                    PlayerUtils.showPreviewLimitExceededPopUp(itemObject, channelStreamResponse.getMediaDetails().getMessage(),
                                            channelStreamResponse.getMobileVerified(), MainActivity.this, source);
                                    return;
                                }

                                ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getMediaDetails().getPreviewDuration(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified());
                            }

                            if (channelStreamResponse != null) {
                                if (streams != null && streams.get(0) != null) {
                                    // The ad URL is the first ad's URL when ads are on and the
                                    // list has a non-null first entry, otherwise null.
                                    AdDetails adDetails = streams.get(0).getAdDetails();
                                    String adUrl = adDetails != null && adDetails.getShowAds() && adDetails.getAds() != null
                                            && adDetails.getAds().size() > 0 && adDetails.getAds().get(0) != null
                                            ? adDetails.getAds().get(0).getAdUrl() : null;
                                    int seekPosition = 0;

                                    try {
                                        // Same position rule as the ExoPlayer path:
                                        // continue-watching milliseconds above 0, else getSeek()
                                        // seconds times 1000.
                                        if (channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec()  > 0) {
                                            seekPosition = channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() ;
                                        } else {
                                            seekPosition = channelStreamResponse.getSeek() * 1000;
                                        }
                                    } catch (Exception e) {
                                        seekPosition = channelStreamResponse.getSeek() * 1000;
                                    }
                                    if (streams.get(0).getSType().equalsIgnoreCase("mp4")) {
                                        ((MediaPlayerFragment) mPlayerFragment).startPlayer(streams,
                                                adUrl, _itemObject, seekPosition, streamData, date, false, "");
                                    } else {
                                        for (int i = 0; i < streams.size(); i++) {
                                            if (streams.get(i).isDrm() && streams.get(i).getSType() != null
                                                    && streams.get(i).getSType().trim().equalsIgnoreCase("widevine")) {
                                                ((MediaPlayerFragment) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(),
                                                        PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), _itemObject, seekPosition, streamData, date, true,
                                                        streams.get(i).getLicenseKeys().getLicense());
                                            } else {
                                                if (streams.get(i).getSType() != null
                                                        && streams.get(i).getSType().trim().equalsIgnoreCase("hls")) {
                                                    ((MediaPlayerFragment) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(),
                                                            PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), _itemObject, seekPosition, streamData, date, false, "");
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // Info refresh and partner logo follow the same rules as the ExoPlayer
                            // path.
                            infoFragment.updateInfo(itemObject);
                        } else {
                            ((MediaPlayerFragment) mPlayerFragment).showErrorPopUP(itemObject, channelStreamResponse.getPlayerMessage(),
                                    channelStreamResponse.getMobileVerified());
                        }

                        // Partner logo
                        if (PreferenceUtils.instance(MainActivity.this).getStringPreference("player").contains("1")) {
                            String partnercode1 = channelStreamResponse.getPartnerCode();
                            NavigationUtils.setPartnerLogo(getApplicationContext(), ((MediaPlayerFragment) mPlayerFragment).partner_logo, partnercode1, true);
                        } else {
                            ((MediaPlayerFragment) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                        }
                    } else if (streamData instanceof PremierStreamResponse) {

                        // Premier streams read and clear start-over, mark "mpd" as DRM, and pass
                        // the first stream's certificate.
                        PremierStreamResponse premierstreamResponse = (PremierStreamResponse) streamData;
                        PremierStreamResponse.Streams streams = premierstreamResponse.getStreams();

                        int seekPosition = 0;
                        if (streams.getContinueWatchInfo() != null && streams.getContinueWatchInfo().getSeekInfo() != null && streams.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() != null) {
                            seekPosition = PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_start_over") ? 0 : streams.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                        }
                        PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_start_over", false);

                        if (streams != null) {
                            if (streams.getStreams() != null && streams.getStreams().get(0) != null){
                                boolean isDrm = false;
                                if (streams.getStreams().get(0).getSType().equalsIgnoreCase("mpd")) {
                                    isDrm = true;
                                }

                                ((MediaPlayerFragment) mPlayerFragment).startPlayer(streams.getStreams().get(0).getUrl().trim(), null,
                                        _itemObject, 0, streamData, date, isDrm, premierstreamResponse.getStreams().getStreams().get(0).getLicenseKeys().getCertificate());
                            }
                        }

                        if (premierstreamResponse.isSendPing()) {
                            ((MediaPlayerFragment) mPlayerFragment).sendPremiumStreamStatus(premierstreamResponse);
                        }

                        infoFragment.updateInfo(itemObject);

                        // Partner logo
                        if (PreferenceUtils.instance(MainActivity.this).getStringPreference("player").contains("1")) {
                            String partnercode1 = premierstreamResponse.getStreams().getPartnerCode();
                            NavigationUtils.setPartnerLogo(getApplicationContext(), ((MediaPlayerFragment) mPlayerFragment).partner_logo, partnercode1, true);
                        } else {
                            ((MediaPlayerFragment) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                        }

                    } else if (streamData instanceof StreamResponse) {

                        // Plain streams play only the first stream, with no ad, from the
                        // start-over or saved position.
                        StreamResponse streamResponse = (StreamResponse) streamData;
                        int seekPosition = 0;

                        seekPosition = PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_is_start_over") ? 0 : PlayerUtils.getSeekPosition(streamResponse);
                        PreferenceUtils.instance(MainActivity.this).setBooleanPreference("pref_key_is_start_over", false);
                        if (streamResponse != null && streamResponse.getStreams() != null && streamResponse.getStreams().get(0) != null)
                            ((MediaPlayerFragment) mPlayerFragment).startPlayer(streamResponse.getStreams().get(0).getUrl().trim(), null, _itemObject, seekPosition, streamData, date, false, "");

                        infoFragment.updateInfo(itemObject);

                        // Partner logo
                        if (PreferenceUtils.instance(MainActivity.this).getStringPreference("player").contains("1")) {
                            String partnercode1 = streamResponse.getPartnerCode();
                            NavigationUtils.setPartnerLogo(getApplicationContext(), ((MediaPlayerFragment) mPlayerFragment).partner_logo, partnercode1, true);
                        } else {
                            ((MediaPlayerFragment) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                        }

                    } else if (streamData instanceof TrailerInfo) {

                        // Trailers play the first trailer URL from position 0.
                        TrailerInfo trailerInfo = (TrailerInfo) streamData;
                        ((MediaPlayerFragment) mPlayerFragment).startPlayer(trailerInfo.getTrailers().get(0).getStreamUrl().trim(), null, _itemObject, 0, streamData, date, false, "");

                    } else if (streamData instanceof com.evberen.yupptvsdk.model.Error) {
                        // Error codes here cover session expiry, 402, 101 and 102; 103, 407 and
                        // other codes all show an inline player error.
                        com.evberen.yupptvsdk.model.Error error = (com.evberen.yupptvsdk.model.Error) streamData;

                        if(error.getCode() == Constants.SESSION_EXPIRED){
                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_message", error.getMessage());
                            bundle.put("dialog_key_action_label", getString(R.string.sign_in));
                            try {
                                if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() == null) {
                                    bundle.put("dialog_key_action_label2", getString(R.string.sign_up));
                                }
                            } catch (Exception e) {
                            }
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_POPUP_MESSAGE, bundle, signInSignUpDialogListener);
                        } else if (error.getCode() == 402) {
                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_payment_heading", error.getMessage());
                            bundle.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_INFO_MESSAGE, bundle, new DialogListener() {
                                boolean isActionClicked = false;
                                @Override
                                public void onButtonClicked(Button button) {
                                    isActionClicked = true;
                                    exitPlayer();
                                }

                                @Override
                                public void onDismiss() {
                                    if (!isActionClicked) {
                                        exitPlayer();
                                    }
                                }
                            });
                        } else if (error.getCode() == 101) {
                            itemObject = object;

                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_message", error.getMessage());
                            bundle.put("dialog_key_action_label", getString(R.string.ok));
                            bundle.put("dialog_key_action_label2", getString(R.string.action_cancel));
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_POPUP_MESSAGE, bundle, signInSignUpDialogListener);
                        } else if (error.getCode() == 102) {
                            HashMap<String, String> bundle = new HashMap<>();
                            bundle.put("dialog_key_message", error.getMessage());
                            NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, bundle, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    // This proceed event uses the card transaction type.
                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(Constants.SOURCE_PLAYER, "", "", "", "", Constants.DEVICE_ACTIVATION, Constants.CARD_TRANSACTION);
                                    String action = button.getTag().toString();
                                    if (action.equalsIgnoreCase(getString(R.string.action_cancel))) {
                                        exitPlayer();
                                    } else {
                                        YuppTVSDK.getInstance().getPaymentManager().activateDeviceWithCharges(new PaymentManager.PaymentCallback<PaymentResponse>() {
                                            @Override
                                            public void onSuccess(PaymentResponse success) {
                                                FirebaseCrashlytics.getInstance().log("MainActivity > MediaPlayerFragment > activateDeviceWithCharges > onSuccess");
                                                HashMap<String, String> bundle = new HashMap<>();
                                                bundle.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                dialogFragment = NavigationUtils.createDialog(MainActivity.this, DialogType.DIALOG_PROGRESS_MESSAGE, bundle, null);
                                                getTransactionStatus(success);
                                            }

                                            @Override
                                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                                FirebaseCrashlytics.getInstance().log("MainActivity > MediaPlayerFragment > activateDeviceWithCharges > onFailure");
                                                HashMap<String, String> bundle = new HashMap<>();
                                                bundle.put("dialog_key_message", error.getMessage());
                                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_FAILURE_POPUP, bundle, new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        exitPlayer();
                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        }else {
                            ((MediaPlayerFragment) mPlayerFragment).showHideError(true, error.getMessage());
                        }
                    }
                    // Program times and the info panel are refreshed last, as in the ExoPlayer
                    // path.
                    setProgramStartEndTime(_itemObject);

                    infoFragment.updateInfo(itemObject);
                }

                @Override
                public void artUrl(String imageUrl, boolean isFullScreen) {
                    ((MediaPlayerFragment) mPlayerFragment).showArtwork(imageUrl);
                }
            });
        }
    }





    private void openPlayer() {
        // A docked player is maximized with the full transition unless the autoplay preference is
        // set, in which case it stays docked; a hidden player jumps straight to full size.
        if (playerCurrentState != PLAYER_STATE_MAXIMIZED) {
            if (playerCurrentState == PLAYER_STATE_MINIMIZED && !PreferenceUtils.instance(this).getBooleanPreference("analyticsAutoPlay")) {
                maximisePlayer();
            } else if (playerCurrentState == PLAYER_STATE_HIDED) {
                maximizePlayerWithoutAnimation();
            }

        }
        // Always hides the progress bar goToDetail showed, whatever layout path was taken.
        toggleProgress(false);
    }





    @Override
    public void maximisePlayer() {

        // Sets state first, then makes the frame full display size with no margins or padding,
        // hides the info panel and browse fragment, and tells the player it is maximized.
        playerTopFrame.setVisibility(View.VISIBLE);

        findViewById(R.id.player_focus_overlay).setBackground(null);
        playerCurrentState = PLAYER_STATE_MAXIMIZED;
        infoFrame.setVisibility(View.GONE);

        videoFrame.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, 0);
        videoFrame.setLayoutParams(layoutParams);
        playerTopFrame.setVisibility(View.VISIBLE);
        // Each browse fragment type has its own hide call; exceptions are printed and ignored.
        try {
            Fragment mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (mCurrentFragment instanceof GridFragment) {
                ((GridFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof SectionFragment) {
                ((SectionFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof AppInAppFragment) {
                ((AppInAppFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof YuppFlixMovieDetailsFragment) {
                ((YuppFlixMovieDetailsFragment) mCurrentFragment).toggleFragmentVisibility(false);
            } else if (mCurrentFragment instanceof SearchFragment) {
                ((SearchFragment) mCurrentFragment).hideShowFragment(false);
            } else if (mCurrentFragment instanceof ViewPagerFragment) {
                ((ViewPagerFragment) mCurrentFragment).hideShowFragment(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPlayerFragment instanceof ExoPlayerFragmentNew)
            ((ExoPlayerFragmentNew) mPlayerFragment).playerMaximised();
        else if (mPlayerFragment instanceof MediaPlayerFragment)
            ((MediaPlayerFragment) mPlayerFragment).playerMaximised();
    }

    @Override
    public void minimizePlayer() {

        // Only acts when the frame is measured at full height, so a call before layout or while
        // already docked changes nothing.
        if (videoFrame.getMeasuredHeight() == height) {

            playerCurrentState = PLAYER_STATE_MINIMIZED;

            // The player is told first so it can switch to its docked controls, and its partner
            // logo is hidden.
            if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                ((ExoPlayerFragmentNew) mPlayerFragment).playerMinimised();
                ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo.setVisibility(View.GONE);
            } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                ((MediaPlayerFragment) mPlayerFragment).playerMinimised();
                ((MediaPlayerFragment) mPlayerFragment).partner_logo.setVisibility(View.GONE);
            }
            // MediaPlayer gets 1 pixel of padding and its own width dimension; ExoPlayer gets no
            // padding.
            if (mPlayerFragment instanceof MediaPlayerFragment) {
                videoFrame.setPadding(1,
                        1,
                        1,
                        1);
            } else {
                videoFrame.setPadding(0, 0, 0, 0);
            }

            // The focus overlay takes the same width as the frame so the highlight lines up.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoFrameFocusOverlay.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
            if (mPlayerFragment instanceof MediaPlayerFragment) {
                float w = getResources().getDimension(R.dimen.player_minimised_width_media_player);
                layoutParams1.width = (int) w;
                layoutParams.width = (int) w;
            } else {
                float w = getResources().getDimension(R.dimen.player_minimised_width);
                layoutParams1.width = (int) w;
                layoutParams.width = (int) w;
            }

            float h = getResources().getDimension(R.dimen.player_minimised_height);
            layoutParams1.height = (int) h;

            // Docked margins use the stored values with a right margin of 0.
            layoutParams1.setMargins(videoFrameMarginLeft, videoFrameMarginTop, 0, videoFrameMarginBottom);
            videoFrame.setLayoutParams(layoutParams1);
            videoFrameFocusOverlay.setLayoutParams(layoutParams);
            playerTopFrame.setVisibility(View.VISIBLE);
            infoFrame.setVisibility(View.VISIBLE);
            // The browse fragment's onResume is called directly so it refreshes next to the docked
            // player.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            fragment.onResume();

        }


    }

    private void exitMiniPlayer() {
        // Closes the docked player: logs a dock-exit event, stops playback, marks the user exit
        // (which blocks banner autoplay), hides the player and refocuses the browse fragment.
        YuppLog.e(TAG, "#exitMiniPlayer");
        if (mPlayerFragment != null) {
            AnalyticsUtils.getInstance().trackPlayerEvents(0, itemObject, AnalyticsUtils.EVENT_DOCK_EXIT, null);
            playerTopFrame.setVisibility(View.GONE);

            if (mPlayerFragment instanceof ExoPlayerFragmentNew)
                ((ExoPlayerFragmentNew) mPlayerFragment).stopPlayer();
            else if (mPlayerFragment instanceof MediaPlayerFragment)
                ((MediaPlayerFragment) mPlayerFragment).stopPlayer();
            userExitedPlayer = true;
            fragmentTransaction.remove(mPlayerFragment);
            fragmentTransaction.remove(infoFragment);
            // The synthetic pause key goes through dispatchKeyEvent while the state is still
            // docked, which queues an idle check; the removal at the end clears it, and the 150 ms
            // key throttle can drop this key.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
            // State and item are cleared after the pause key so later calls see no player.
            playerCurrentState = PLAYER_STATE_HIDED;
            itemObject = null;
            setRequestFocus();

            // Removing Player Interaction Dialog handler when the player dock is not visible
            if (playerInteractionHandler !=null && playerInteractionRunnable !=null)
            playerInteractionHandler.removeCallbacks(playerInteractionRunnable);
        }
    }

    public void setRequestFocus() {
        try {
            // Gives focus back to the current browse fragment; each type has its own focus method
            // and other types are left alone.
            Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (fragment1 != null && fragment1 instanceof SectionFragment) {
                ((SectionFragment) fragment1).requestFocusItems();
            } else if (fragment1 != null && fragment1 instanceof GridFragment) {
                ((GridFragment) fragment1).requestFocusItems();
            }  else if (fragment1 != null && fragment1 instanceof ViewPagerFragment) {
                ((ViewPagerFragment) fragment1).requestFocusItems();
            }  else if (fragment1 != null && fragment1 instanceof SearchFragment) {
                ((SearchFragment) fragment1).requestFocusItems();
            }  else if (fragment1 != null && fragment1 instanceof YuppFlixMovieDetailsFragment) {
                ((YuppFlixMovieDetailsFragment) fragment1).requestFocusFragment();
            }  else if (fragment1 != null && fragment1 instanceof TvShowDetailsFragment) {
                ((TvShowDetailsFragment) fragment1).requestFocusFragment();
            } else if (fragment1 != null && fragment1 instanceof PremiumMovieDetailsFragment) {
                ((PremiumMovieDetailsFragment) fragment1).requestFocusFragment();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void exitPlayer() {
        YuppLog.e(TAG, "#exitPlayer");

        // Every exit refreshes the expiry bar unless the user closed it; a hidden player is left
        // as it is.
        if (!PreferenceUtils.instance(this).getBooleanPreference("pref_key_pack_expiry_close_button")) {
            getPackageExpiryDetails();
        }

        if (playerCurrentState == PLAYER_STATE_MINIMIZED) {
            exitMiniPlayer();
        } else if (playerCurrentState == PLAYER_STATE_MAXIMIZED) {
            exitMaxPlayer();
        }
    }


    private void exitMaxPlayer() {
        // Same teardown as the docked exit but without setting userExitedPlayer, so banner
        // autoplay can start again.
        if (mPlayerFragment != null) {
            playerTopFrame.setVisibility(View.GONE);

            if (mPlayerFragment instanceof ExoPlayerFragmentNew)
                ((ExoPlayerFragmentNew) mPlayerFragment).stopPlayer();
            else if (mPlayerFragment instanceof MediaPlayerFragment)
                ((MediaPlayerFragment) mPlayerFragment).stopPlayer();
            fragmentTransaction.remove(mPlayerFragment);
            fragmentTransaction.remove(infoFragment);
            playerCurrentState = PLAYER_STATE_HIDED;
            itemObject = null;
            try {
                Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                // After a session expiry the browse fragment is not refreshed or focused, and the
                // flag is cleared so only this one exit is skipped.
                if (fragment1 != null && !isSessionExpired) {
                    fragment1.onResume();
                    if (fragment1 instanceof SectionFragment) {
                        ((SectionFragment) fragment1).requestFocusItems();
                    } else if (fragment1 instanceof GridFragment) {
                        ((GridFragment) fragment1).requestFocusItems();
                    }  else if (fragment1 instanceof ViewPagerFragment) {
                        ((ViewPagerFragment) fragment1).requestFocusItems();
                    }  else if (fragment1 instanceof SearchFragment) {
                        ((SearchFragment) fragment1).requestFocusItems();
                    }  else if (fragment1 instanceof YuppFlixMovieDetailsFragment) {
                        ((YuppFlixMovieDetailsFragment) fragment1).requestFocusFragment();
                    }  else if (fragment1 instanceof TvShowDetailsFragment) {
                        ((TvShowDetailsFragment) fragment1).requestFocusFragment();
                    } else if (fragment1 instanceof PremiumMovieDetailsFragment) {
                        ((PremiumMovieDetailsFragment) fragment1).requestFocusFragment();
                    }
                }else {
                    isSessionExpired = false ;
                }
            } catch (Exception e) {
            }
            // Removing Player Interaction Dialog handler when the player dock is not visible
            if (playerInteractionHandler !=null && playerInteractionRunnable !=null)
            playerInteractionHandler.removeCallbacks(playerInteractionRunnable);
        }
    }

    /*
     * Handle Banner Autoplay here
     * */
    public void openMiniPlayerForBanner(List<Banner> bannerList) {
        // Autoplay runs only with the dock on and both consents stored; the first banner with a
        // stream decides, and the method returns after it whatever happens.
        YuppLog.e(TAG, "#openMiniPlayerForBanner");

        // Check If If User Not Consented Do Not Initialize Player
        if (mPreferenceUtils.getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true") &&
                PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_user_consented") && PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_user_consented_for_cookie")) {
            for (Banner banner : bannerList) {
                if (banner.getTargetParams().getHasStream() !=null && banner.getTargetParams().getHasStream().equalsIgnoreCase("true")) {
                    if (!userExitedPlayer) {
                        // With no player yet the fragment is created, and the entity request waits
                        // 300 ms so the queued fragment commit can run first.
                        if (mPlayerFragment == null) {
                            setUpPlayerFragments();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestEntityDetails(banner);
                                }
                            }, 300);
                        } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                            // An existing ExoPlayer is reused only when it has no player instance;
                            // a MediaPlayer or a playing ExoPlayer is left alone.
                            if (((ExoPlayerFragmentNew) mPlayerFragment).player == null)
                                requestEntityDetails(banner);
                        }
                        return;
                    }
                    return;
                }
            }
        } else {
            return;
        }
    }
    /*
     *  Used to call Entity Api for Banner Autoplay
     * */
    private void requestEntityDetails(Banner banner) {
        // userExitedPlayer is checked before the request and again in its callback, since the user
        // may close the dock while it is in flight.
        if (!userExitedPlayer) {
            YuppLog.e(TAG, "#requestEntityDetails");
            YuppTVSDK.getInstance().getMediaManager().getEntityDetail(banner.getTargetType(), banner.getTargetParams().getCode(), "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                @Override
                public void onSuccess(WrapperDetailResponse success) {
                    //Firebase CrashLytics Log
                    FirebaseCrashlytics.getInstance().log("MainActivity > requestEntityDetails > getEntityDetail > onSuccess");
                    if (!userExitedPlayer) {
                        // The player is docked without animation, and the item, program times and
                        // info panel are set before the stream lookup.
                        minimizePlayerWithoutAnimation();
                        itemObject = success.getDetails();
                        setProgramStartEndTime(itemObject);
                        infoFragment.updateInfo(itemObject);
                        PlayerUtils.getStreamResponse(itemObject, new PlayerUtils.StatusListener() {
                            @Override
                            public void onResponseReceived(Object _itemObject, Object streamData) {

                                // Playback uses the banner's own stream URL from position 0; the
                                // MediaPlayer path passes no stream data.
                                if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                                    ((ExoPlayerFragmentNew) mPlayerFragment).setSourceScreen("Home-AutoPlay");
                                    ((ExoPlayerFragmentNew) mPlayerFragment).showArtwork("", true);
                                    ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(banner.getTargetParams().getStreamUrl(), null, _itemObject, 0, streamData, null, false, "");
                                } else {
                                    ((MediaPlayerFragment) mPlayerFragment).setSourceScreen("Home-AutoPlay");
                                    ((MediaPlayerFragment) mPlayerFragment).showArtwork("");
                                    ((MediaPlayerFragment) mPlayerFragment).startPlayer(banner.getTargetParams().getStreamUrl(), null, _itemObject, 0, null, null, false, "");
                                }

                                // One second after starting, the player is told it is docked, so
                                // its controls settle into the docked state.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                                            ((ExoPlayerFragmentNew) mPlayerFragment).playerMinimised();
                                        } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                                            ((MediaPlayerFragment) mPlayerFragment).playerMinimised();
                                        }
                                    }
                                }, 1000);
                                // Focus goes back to the home section so autoplay does not take
                                // it.
                                try {
                                    Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                                    if (fragment1 != null && fragment1 instanceof SectionFragment)
                                        ((SectionFragment) fragment1).requestFocusItems();
                                } catch (Exception e) {
                                }
                                // The dock coach screen is shown under the frame until the skip
                                // preference is set.
                                if (!PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_skip_coach_screen")) {
                                    Utils.displayCoachScreen(MainActivity.this, videoFrame, Gravity.BOTTOM, R.layout.us_layout_coach_screen_dock_first, "dock_1", null);
                                }
                            }

                            @Override
                            public void artUrl(String imageUrl, boolean isFullScreen) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    //Firebase CrashLytics Log
                    FirebaseCrashlytics.getInstance().log("MainActivity > requestEntityDetails > getEntityDetail > onFailure");
                }
            });
        }
    }

    private void maximizePlayerWithoutAnimation() {
        // Jumps straight to full size; the info panel becomes INVISIBLE and keeps its space, and
        // the player fragment is not notified here.
        playerCurrentState = PLAYER_STATE_MAXIMIZED;
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.setMargins(0, 0, 0, 0);
        videoFrame.setLayoutParams(layoutParams1);
        videoFrame.setPadding(0, 0, 0, 0);
        playerTopFrame.setVisibility(View.VISIBLE);
        infoFrame.setVisibility(View.INVISIBLE);

    }

    private void minimizePlayerWithoutAnimation() {
        // Docks the frame straight away without checking its height and without notifying the
        // player; sizes and padding follow minimizePlayer.
        playerCurrentState = PLAYER_STATE_MINIMIZED;
        infoFrame.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoFrameFocusOverlay.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            float w = getResources().getDimension(R.dimen.player_minimised_width_media_player);
            layoutParams1.width = (int) w;
            layoutParams.width = (int) w;
        } else {
            float w = getResources().getDimension(R.dimen.player_minimised_width);
            layoutParams1.width = (int) w;
            layoutParams.width = (int) w;
        }

        float h = getResources().getDimension(R.dimen.player_minimised_height);
        layoutParams1.height = (int) h;
        layoutParams1.setMargins(videoFrameMarginLeft, videoFrameMarginTop, 0, videoFrameMarginBottom);
        videoFrame.setLayoutParams(layoutParams1);
        videoFrameFocusOverlay.setLayoutParams(layoutParams);
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            videoFrame.setPadding(1,
                    1,
                    1,
                    1);
        } else {
            videoFrame.setPadding(0, 0, 0, 0);
        }
        playerTopFrame.setVisibility(View.VISIBLE);
    }

    public void requestFocusDockPlayer() {
        try {
            // Focuses the docked frame only while minimized; exceptions are ignored.
            if (videoFrame != null && getPlayerCurrentState() == PLAYER_STATE_MINIMIZED)
                videoFrame.requestFocus();
        } catch (Exception e) {
        }
    }





    private boolean handleBackStack() {
        // Decides whether a back press is consumed, using the support back stack size and player
        // state.
        int childFragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        switch (playerCurrentState) {
            case PLAYER_STATE_HIDED:
                // Hidden player with a back stack: a deep link removes the player and goes back
                // but returns false, so the caller continues; an open voice search consumes the
                // press; otherwise history is added and one entry popped.
                if (childFragmentCount >= 1) {
                    if (PreferenceUtils.instance(MainActivity.this).getBooleanPreference("pref_key_deeplink_patner_id")) {
                        try{
                            if (mPlayerFragment != null) {
                                getSupportFragmentManager().beginTransaction().remove(mPlayerFragment).commit();
                                mPlayerFragment.onDestroy();
                            }
                        } catch (Exception e) {
                        }
                        super.onBackPressed();
                    } else if (Constants.IS_VOICE_SEARCH_SHOWING) {
                        FastSearchFragment fragment = new FastSearchFragment();
                        fragment.onResume();
                        return true;
                    } else {

                        NavigationUtils.addHistory(MainActivity.this, mPlayerFragment);
                        getSupportFragmentManager().popBackStack();
                        return true;
                    }
                }
                break;
            case PLAYER_STATE_MAXIMIZED:
                // A maximized player docks when the dock is on or closes when it is off; either
                // way the press is consumed.
                if (mPreferenceUtils.getStringPreference("pref_key_is_dock_enabled").equalsIgnoreCase("true")) {
                    minimizePlayer();
                } else {
                    exitMaxPlayer();
                }
                return true;
            case PLAYER_STATE_MINIMIZED:
                // A docked player with entries pops one (so 2 entries become 1) and stays docked;
                // with none it closes, so the app is never left from here.
                if (childFragmentCount >= 1) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                } else {
                    exitMiniPlayer();
                    return true;
                }
        }
        return false;
    }

    void toggleProgress(boolean toggle) {
        // INVISIBLE keeps the bar's layout space when hidden.
        if (toggle)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.INVISIBLE);
    }


    @Override
    public int getPlayerCurrentState() {
        // Same value as getPlayerState; both interface methods return the current state.
        return playerCurrentState;
    }

    public void focusMiniPlayer(boolean request) {
        // Focuses the video frame only when asked, whatever the state.
        if (request)
            videoFrame.requestFocus();
    }


    public void requestChangeEPG() {
        // Only live items (Channel, EPG, ProgramEPG) are refreshed by channel code; other types
        // return without a request.
        String code = null;
        if (itemObject instanceof Channel) {
            code = ((Channel) itemObject).getChannelCode();
        } else if (itemObject instanceof EPG) {
            code = ((EPG) itemObject).getChannelCode();
        } else if (itemObject instanceof ProgramEPG) {
            code = ((ProgramEPG) itemObject).getChannelCode();
        } else
            return;


        // Fetches fresh channel details, replaces itemObject, updates program times, sends
        // change-program analytics and refreshes the info panel.
        YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", code, "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
            @Override
            public void onSuccess(WrapperDetailResponse success) {
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > requestChangeEPG > getEntityDetail > onSuccess");
                itemObject = success.getDetails();
                setProgramStartEndTime(itemObject);
                if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                    ((ExoPlayerFragmentNew) mPlayerFragment).triggerChangeProgramAnalytics(itemObject);
                } else {
                    ((MediaPlayerFragment) mPlayerFragment).triggerChangeProgramAnalytics(itemObject);
                }
                infoFragment.updateInfo(itemObject);
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {

                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > getEntityDetail > onFailure");
            }
        });
    }




    public boolean keyEventForDialog(int keyCode, KeyEvent event) {
        // In India, digit key-downs go to remoteKeyFragment and are consumed; key-ups and other
        // keys return false.
        if(NavigationUtils.isIndia()) {
            if (isKeyCodeANumber(event.getKeyCode())) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    remoteKeyFragment.onKeyDown(event);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        // Digit key-downs in India go to remoteKeyFragment before any other handling.
        if (NavigationUtils.isIndia()) {
            if (isKeyCodeANumber(event.getKeyCode())) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    remoteKeyFragment.onKeyDown(event);
                    return true;
                }
            }
        }


        // Every event, key-ups included, resets the idle timer before routing.
        startPlayerInteractionHandler();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            YuppLog.d(TAG, "#dispatchKeyEvent:: keyCode - " + keyCode);
            // Gamepad buttons are passed straight through
            if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD &&
                    (keyCode == KeyEvent.KEYCODE_BUTTON_A ||
                            keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR ||
                            keyCode == KeyEvent.KEYCODE_BUTTON_THUMBL ||
                            keyCode == KeyEvent.KEYCODE_BUTTON_B)) {
                return super.dispatchKeyEvent(event);
            }

            // Prevent multiple/rapid key events

            if (System.currentTimeMillis() - currentTimeInMilliSeconds > 150) {

                currentTimeInMilliSeconds = System.currentTimeMillis();

                // When maximized, up and down go to an open up-next list and every other key goes
                // to the player's onKeyDown, whose result decides whether the key is consumed.
                if (playerCurrentState == PLAYER_STATE_MAXIMIZED) {
                    Fragment playerItemFragment = getSupportFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
                    if (playerItemFragment instanceof UpNextPlayItemFragment && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                        ((UpNextPlayItemFragment) playerItemFragment).requestFocusItems(event.getKeyCode());
                        return true;
                    } else {
                        if (mPlayerFragment instanceof MediaPlayerFragment) {
                            return ((MediaPlayerFragment) mPlayerFragment).onKeyDown(keyCode, event);
                        } else {
                            return ((ExoPlayerFragmentNew) mPlayerFragment).onKeyDown(keyCode, event);
                        }
                    }
                } else {
                    try {
                        // When not maximized, MENU focuses the section's menu row; on the LEBARA,
                        // LEBARA_COSHIP and LYCATV device ids F9 opens search and F8 opens the TV
                        // guide once each, hiding the browse fragment; everything else reaches the
                        // default dispatch.
                        if (keyCode == KeyEvent.KEYCODE_MENU) {
                            Fragment mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                            if (mCurrentFragment instanceof SectionFragment) {
                                ((SectionFragment) mCurrentFragment).requestFocusMenuRow();
                            }
                        } else if (navigateToSearchFragment && (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP || DeviceConfiguration.DEVICE_ID == Device.LYCATV)
                                && keyCode == KeyEvent.KEYCODE_F9) {
                            navigateToSearchFragment = false;
                            NavigationUtils.navigateToSearch(MainActivity.this);
                            Fragment mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                            if (mCurrentFragment instanceof GridFragment) {
                                ((GridFragment) mCurrentFragment).hideShowFragment(false);
                            } else if (mCurrentFragment instanceof SectionFragment) {
                                ((SectionFragment) mCurrentFragment).hideShowFragment(false);
                            } else if (mCurrentFragment instanceof AppInAppFragment) {
                                ((AppInAppFragment) mCurrentFragment).hideShowFragment(false);
                            } else if (mCurrentFragment instanceof YuppFlixMovieDetailsFragment) {
                                ((YuppFlixMovieDetailsFragment) mCurrentFragment).toggleFragmentVisibility(false);
                            } else if (mCurrentFragment instanceof ViewPagerFragment) {
                                ((ViewPagerFragment) mCurrentFragment).hideShowFragment(false);
                            }
                        } else if (navigateToTVGuideFragment && (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP || DeviceConfiguration.DEVICE_ID == Device.LYCATV)
                                && keyCode == KeyEvent.KEYCODE_F8) {
                            navigateToTVGuideFragment = false;
                            NavigationUtils.navigateToTVGuide(MainActivity.this);
                            Fragment mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                            if (mCurrentFragment instanceof GridFragment) {
                                ((GridFragment) mCurrentFragment).hideShowFragment(false);
                            } else if (mCurrentFragment instanceof SectionFragment) {
                                ((SectionFragment) mCurrentFragment).hideShowFragment(false);
                            } else if (mCurrentFragment instanceof AppInAppFragment) {
                                ((AppInAppFragment) mCurrentFragment).hideShowFragment(false);
                            } else if (mCurrentFragment instanceof YuppFlixMovieDetailsFragment) {
                                ((YuppFlixMovieDetailsFragment) mCurrentFragment).toggleFragmentVisibility(false);
                            } else if (mCurrentFragment instanceof ViewPagerFragment) {
                                ((ViewPagerFragment) mCurrentFragment).hideShowFragment(false);
                            }
                        }



                    } catch (Exception e) {
                    }
                    return super.dispatchKeyEvent(event);
                }
            } else {
                return true;
            }
        } else {
            // Key-ups and other actions go straight to default dispatch.
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean callSuperOnKeyDown(int keyCode, KeyEvent event) {
        // Default dispatch without this class's throttle and routing, for callers that need it.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        YuppLog.d(TAG, "#onKeyUp :: keyCode - " + keyCode);

        startPlayerInteractionHandler();

        if (playerCurrentState == PLAYER_STATE_MAXIMIZED) {
            Fragment playerItemFragment = getSupportFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
            if (playerItemFragment instanceof UpNextPlayItemFragment && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                ((UpNextPlayItemFragment) playerItemFragment).requestFocusItems(event.getKeyCode());
                return true;
            } else {
                if (mPlayerFragment instanceof MediaPlayerFragment) {
                    return ((MediaPlayerFragment) mPlayerFragment).onKeyUp(keyCode, event);
                } else {
                    return ((ExoPlayerFragmentNew) mPlayerFragment).onKeyUp(keyCode, event);
                }
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public int getPlayerState() {
        return playerCurrentState;
    }

    private void handleDeviceActivation() {
        // On success, any button other than cancel replays the stored request with retryPlayer
        // set; goToDetail returns as soon as the fetch starts, so the flag only affects its
        // same-item check.
        YuppTVSDK.getInstance().getStatusManager().activateDevice(new StatusManager.StatusCallback<String>() {
            @Override
            public void onSuccess(String success) {
                HashMap<String, String> bundle = new HashMap<>();
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > activateDevice > onSuccess");
                bundle.put("dialog_key_message", success);
                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_SUCCESS_POPUP, bundle, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        String action = button.getTag().toString();
                        if (action.equalsIgnoreCase(getString(R.string.action_cancel))) {
                            exitPlayer();
                        } else {
                            retryPlayer = true;
                            goToDetail(itemObject, screenSource, dayCode);
                            retryPlayer = false;
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                HashMap<String, String> bundle = new HashMap<>();
                //Firebase CrashLytics Log
                FirebaseCrashlytics.getInstance().log("MainActivity > activateDevice > onFailure");
                bundle.put("dialog_key_message", error.getMessage());
                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_FAILURE_POPUP, bundle, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        exitPlayer();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    /**
     * Used to set the Payment/Device activation event
     */
    private void setCleverTapPaymentEvent(String message) {
        // A null or empty message records success, any other text records failure with that
        // message.
        String status = message != null && !message.isEmpty() ? Constants.PAYMENT_FAILED : Constants.PAYMENT_SUCCESS;
        CTAnalyticsUtils.getInstance().trackPaymentEvent(Constants.SOURCE_PLAYER, "", "", "", "",
                Constants.DEVICE_ACTIVATION, Constants.REFERNCE_TRANSACTION, status, message);
    }

    private void getTransactionStatus(PaymentResponse paymentResponse) {
        // Each call builds a new runnable with its own counter and posts it now; runs 1 to 4 query
        // the status and the 5th shows the time-out dialog.
        transactionStatusRunnable = new Runnable() {
            int transactionStatusAPICount = 0;

            @Override
            public void run() {

                transactionStatusAPICount++;

                if (transactionStatusAPICount < 5) {
                    YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(paymentResponse.getTranscationId(), new PaymentManager.PaymentCallback<TransactionResponse>() {
                        @Override
                        public void onSuccess(TransactionResponse response) {
                            //Firebase CrashLytics Log
                            FirebaseCrashlytics.getInstance().log("MainActivity > getTransactionStatus > onSuccess");
                            // 2 = still processing, 1 = success, 0 = failure
                            if (response.getStatus() == 2) {
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                transactionStatusHandler.postDelayed(transactionStatusRunnable, 10000);
                            } else if (response.getStatus() == 1) {
                                // Success records a payment event and shows the package name and
                                // validity dates, then replays the request with retryPlayer set.
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);

                                dialogFragment.dismiss();
                                setCleverTapPaymentEvent(null);
                                HashMap<String, String> bundle = new HashMap<>();
                                // If the package data is missing the exception is printed and the
                                // dialog shows whatever was put in.
                                try {
                                    bundle.put("dialog_key_payment_heading", response.getPackages().get(0).getPackageDetails().getPackageName());
                                    bundle.put("dialog_key_message", "Validity from " + DateUtils.getFullDate(response.getPackages().get(0).getFromDate()) + " to " + DateUtils.getFullDate(response.getPackages().get(0).getToDate()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, bundle, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        retryPlayer = true;
                                        goToDetail(itemObject, screenSource, dayCode);
                                        retryPlayer = false;
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            } else if (response.getStatus() == 0) {
                                // Status 0 records the failure with the server message and closes
                                // the player on click or dismiss.
                                setCleverTapPaymentEvent(response.getMessage());
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                HashMap<String, String> bundle = new HashMap<>();
                                bundle.put("dialog_key_message", response.getMessage());

                                NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_FAILURE_POPUP, bundle, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        exitPlayer();
                                    }

                                    @Override
                                    public void onDismiss() {
                                        exitPlayer();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            // A failed status call dismisses the progress dialog, records a failed
                            // payment event and logs it. It does not schedule another poll.
                            dialogFragment.dismiss();
                            setCleverTapPaymentEvent(error.getMessage());
                            //Firebase CrashLytics Log
                            FirebaseCrashlytics.getInstance().log("MainActivity > getTransactionStatus > onFailure");
                            YuppLog.d("transaction API ", "error failure : " + error.getMessage());
                        }
                    });

                } else {
                    // After four status requests the poll stops with a time-out dialog.
                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                    dialogFragment.dismiss();
                    HashMap<String, String> bundle = new HashMap<>();
                    bundle.put("dialog_key_message", getString(R.string.error_payment_time_out));

                    NavigationUtils.showDialog(MainActivity.this, DialogType.DIALOG_FAILURE_POPUP, bundle, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            exitPlayer();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }
        };
        transactionStatusHandler.post(transactionStatusRunnable);
    }

    @Override
    public boolean callSuperOnKeyUp(int keyCode, KeyEvent event) {
        // Default key-up handling, as with callSuperOnKeyDown.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setPlayerState(Boolean isPlaying) {
        // Ad playback state from the ad fragment is forwarded only to a MediaPlayer fragment.
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).setPlayerState(isPlaying);
        }
    }

    @Override
    public void setAdStatus(String status) {
        // The ad status text is forwarded the same way.
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).setAdStatus(status);
        }
    }

    @Override
    public void showPlayerController(Boolean isAdRequest) {

    }

    @Override
    public void onVideoCollapse() {

    }

    @Override
    public void callPlayerOnResume() {
        // Calls onResume directly on whichever player fragment is active.
        YuppLog.e(TAG, "callPlayerOnResume");
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).onResume();
        } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
            ((ExoPlayerFragmentNew) mPlayerFragment).onResume();
        }
    }

    @Override
    public void showPlayerLoading(boolean toggle) {
        YuppLog.e(TAG, "showplayerdilaog" + toggle);
        // Shows or hides the active player's loading view.
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).showHidePlayerLoading(toggle);
        } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
            ((ExoPlayerFragmentNew) mPlayerFragment).showHidePlayerLoading(toggle);
        }
    }


    /**
     * Cleared during the popup call and restored before the method returns, so it only blocks a
     * nested call made while the popup is being shown.
     */
    private boolean showPopup = true;
    private void showSessionExpiredDialog(String message) {
        if (showPopup){
            showPopup = false ;
            HashMap<String, String> bundle = new HashMap<>();
            bundle.put("dialog_key_message", message);
            bundle.put("dialog_key_action_label", getString(R.string.action_okay));
            NavigationUtils.showSessionExpiredPopup(MainActivity.this, bundle,false);
             showPopup = true ;
        }
    }

    /**
     * One listener shared by the sign-in, session-expiry and activation dialogs; buttons are told
     * apart by their tag text, and a dismissal with no click closes the player.
     */
    private DialogListener signInSignUpDialogListener = new DialogListener() {
        // Belongs to the single shared instance and is never reset, so after any click later
        // dismissals no longer call exitPlayer.
        boolean isActionClicked = false;

        @Override
        public void onButtonClicked(Button button) {
            isActionClicked = true;
            String action = (String) button.getTag();
            if (action.equalsIgnoreCase(getString(R.string.sign_in))) {

                // Sign in and sign up record an event only for a known player type, then record a
                // click event with the source and open their screen.
                if (PlayerUtils.getPlayerType(itemObject) != PlayerUtils.UNIDENTIFIED_PLAYER) {
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, null,
                            PlayerUtils.getPlayerType(itemObject), null, null, null, null);
                }
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                NavigationUtils.navigateToSignIn(MainActivity.this, ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), screenSource);
            }else if (action.equalsIgnoreCase(getString(R.string.sign_up))) {

                if (PlayerUtils.getPlayerType(itemObject) != PlayerUtils.UNIDENTIFIED_PLAYER) {
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, null,
                            PlayerUtils.getPlayerType(itemObject), null, null, null, null);
                }
                NavigationUtils.navigateToSignUp(MainActivity.this,screenSource);
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
            } else if (action.equalsIgnoreCase(getString(R.string.ok))) {
                // OK starts device activation for the stored request; Cancel closes the player.
                handleDeviceActivation();
            } else if (action.equalsIgnoreCase(getString(R.string.action_cancel))) {
                exitPlayer();
            }
        }

        @Override
        public void onDismiss() {
            if (!isActionClicked) {
                exitPlayer();
            }
        }
    };

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        // Both branches show the same voice-search dialog; the first is taken when the current
        // dialog instance is already of that type.
        if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().dialogType == DialogType.DIALOG_VOICE_SEARCH_POPUP) {
            if (CustomDialogFragment.getInstance() != null) {
                HashMap<String, String> bundle1 = new HashMap<>();
                NavigationUtils.showDialog((FragmentActivity) activity, DialogType.DIALOG_VOICE_SEARCH_POPUP, bundle1, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        } else {
            HashMap<String, String> bundle1 = new HashMap<>();
            NavigationUtils.showDialog((FragmentActivity) activity, DialogType.DIALOG_VOICE_SEARCH_POPUP, bundle1, new DialogListener() {
                @Override
                public void onButtonClicked(Button button) {

                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @Override
    public void onError(int i) {
        // A recognition error shows the dialog's error layout and hides the listening layout.
        if (CustomDialogFragment.getInstance() != null) {
            CustomDialogFragment.getInstance().voiceSearchErrorLayout.setVisibility(View.VISIBLE);
            CustomDialogFragment.getInstance().voiceSearchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Final and partial results are forwarded to the current dialog instance when there is
        // one.
        if (CustomDialogFragment.getInstance() != null) {
            CustomDialogFragment.getInstance().onResults(results);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (CustomDialogFragment.getInstance() != null) {
            CustomDialogFragment.getInstance().onPartialResults(partialResults);
        }

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    public Fragment getTopFragment() {
        Fragment mCurrentFragment = null;
        try {
            // Returns the current browse fragment, or null if the lookup fails.
            mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        } catch (Exception e) {

        }
        return mCurrentFragment;
    }




    private void initVoiceSearch() {
        // Without speech recognition the user is told and the activity finishes; otherwise a
        // recognizer is created.
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            Toast.makeText(this, "SpeechToText is unavailable.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            speech = SpeechRecognizer.createSpeechRecognizer(activity);
        }
        // The intent asks for free-form recognition in "en-US" with partial results.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.evberen.androidtv");
        // The listener is attached only when recognition is available, the same case in which
        // speech was created.
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            speech.setRecognitionListener((RecognitionListener) activity);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the record permission is granted for request 700, listening starts with the
        // prepared intent; a denial shows a toast.
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                speech.setRecognitionListener(this);
                speech.startListening(recognizerIntent);
            } else {
                Toast.makeText(activity, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        YuppLog.e(TAG, "onStop :: ");
    }

    private void setProgramStartEndTime(Object itemObject) {
        // Passes program start and end times to the active player: EPG and Channel use their
        // program times, ProgramEPG its start and end, other types nothing.
        if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
            if (itemObject instanceof EPG) {
                EPG epg = (EPG) itemObject;
                ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
            } else if (itemObject instanceof ProgramEPG) {
                ProgramEPG epg = (ProgramEPG) itemObject;
                ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(epg.getStartTime());
                ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(epg.getEndTime());
            } else if (itemObject instanceof Channel) {
                Channel epg = (Channel) itemObject;
                // A Channel item is also marked with stream type "live" on the object itself.
                epg.setStreamType("live");
                ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
            }
        } else if (mPlayerFragment instanceof MediaPlayerFragment) {
            if (itemObject instanceof EPG) {
                EPG epg = (EPG) itemObject;
                ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
            } else if (itemObject instanceof ProgramEPG) {
                ProgramEPG epg = (ProgramEPG) itemObject;
                ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(epg.getStartTime());
                ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(epg.getEndTime());
            } else if (itemObject instanceof Channel) {
                Channel epg = (Channel) itemObject;
                epg.setStreamType("live");
                ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
            }
        }
    }
}
