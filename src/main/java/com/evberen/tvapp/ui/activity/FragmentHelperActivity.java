/*
 * Hosts one full-screen fragment at a time in R.id.fragment_helper_layout for sign-in, sign-up,
 * OTP, mobile-number, language, payment, password and package screens, choosing the first one from
 * the SCREEN_TYPE extra of the launching intent. initActivity prepares the SDK session and reads
 * the intent extras into fields. addFragment then builds the matching fragment, merges those
 * fields into its arguments and commits it. Fragments call back through the public methods to
 * switch screens, change the stored screen type or source, block back, or toggle the progress bar.
 * onBackPressed, onActivityResult and dispatchKeyEvent all route by the class of the fragment
 * currently in the container, combined with the stored screen type.
 */
package com.evberen.tvapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.fastinterface.LandingLangFragment;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.RoadBlocksFragment;
import com.evberen.tvapp.ui.fragment.common.CountrySelectionFragment;
import com.evberen.tvapp.ui.fragment.common.UpdateMobileNumberFragment;
import com.evberen.tvapp.ui.fragment.packages.PackagesFragment;
import com.evberen.tvapp.ui.fragment.packages.RetailPackageDetailsFragment;
import com.evberen.tvapp.ui.fragment.packages.TMPackagesFragment;
import com.evberen.tvapp.ui.fragment.payment.PaymentInfoFragment;
import com.evberen.tvapp.ui.fragment.search.SearchFragment;
import com.evberen.tvapp.ui.fragment.settings.account.ChangePasswordFragment;
import com.evberen.tvapp.ui.fragment.settings.account.LebaraVoucherFragment;
import com.evberen.tvapp.ui.fragment.settings.account.SonyLivUpgradePackagesFragment;
import com.evberen.tvapp.ui.fragment.settings.language.LanguageFragment;
import com.evberen.tvapp.ui.fragment.signin.DeLinkDeviceSignInFragment;
import com.evberen.tvapp.ui.fragment.signin.ForgotPasswordFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithEmailFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithOTPFragment;
import com.evberen.tvapp.ui.fragment.signup.OTPVerificationFragment;
import com.evberen.tvapp.ui.fragment.signup.SignUpFragment;
import com.evberen.tvapp.ui.fragment.signup.TMOTPVerificationFragment;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.user.User;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Uses the support FragmentManager for every transaction; dispatchKeyEvent casts whatever sits in
 * the container to BaseFragment, so each fragment placed there must extend it.
 */
public class FragmentHelperActivity extends FragmentActivity{

    private final String TAG = FragmentHelperActivity.class.getSimpleName();
    /**
     * Shown at the start of every addFragment call; addFragment hides it again only for some
     * screen types, and for the rest the shown fragment is expected to call hideProgressBar.
     */
    private LoadingScaly progressBar;

    /*Fragment State*/
    private ScreenType mScreenType;
    /**
     * Analytics source attribute copied into the arguments of the sign-in, sign-up, OTP, mobile
     * and payment fragments; updateScreenSource can replace it before a later addFragment call.
     */
    private String source = null;
    /**
     * While true, onBackPressed ignores the key entirely, so whoever sets it through
     * toggleBackPress(true) must pass false again to restore back handling.
     */
    private boolean disableBackPress = false;
    /**
     * Set on the first allowed back press and never cleared, so from then on every back stack
     * change calls onResume on the fragment in the container.
     */
    private boolean callOnResume = false;
    /**
     * Assigned in initActivity before the first addFragment call; every transaction in this class
     * goes through it, so addFragment cannot run before initActivity.
     */
    private FragmentManager fragmentManager;
    /**
     * Arguments most recently built by addFragment from the intent extras plus source and screen
     * type; onBackPressed also sends it as the sign-in analytics payload when a user-info lookup
     * fails.
     */
    private Bundle mbundle;
    /**
     * Payload of the EVENT_SIGNUP analytics event sent from onBackPressed; the mobile and email
     * verification attributes are added only when the account lookup succeeds.
     */
    public Bundle mBundleForSignup = new Bundle();
    /**
     * One-shot flag: onBackPressed clears it right after starting the account lookup, so each time
     * it is set the sign-up event is sent at most once.
     */
    public boolean isComingFromSignupForCTEvent = false;
    /**
     * Read from the KEY_ID extra in initActivity and written back into the payment fragment's
     * arguments; stays null when the intent has no extras.
     */
    private String movieID;
    /**
     * Read from the KEY_CODE extra and passed to the payment fragment the same way as movieID.
     */
    private String moveCode;
    @Override
    protected void onDestroy() {
        // Crashlytics breadcrumb so crash reports show the activity lifecycle; the other lifecycle
        // and callback methods leave similar log lines.
        FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreate");
        FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.us_actvity_fragment_helper);
        // Must follow setContentView, because initActivity finds the progress bar and commits
        // fragments into R.id.fragment_helper_layout, both of which live in the inflated layout.
        initActivity();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > attachBaseContext");
        // Wraps the base context with ViewPump so layout inflation passes through its
        // interceptors; this has to happen here, before any view is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YuppLog.d(TAG, "#onActivityResult");
        YuppLog.d(TAG, "#mScreenType::" + mScreenType);
        YuppLog.e(TAG,"#requestCode::" + requestCode);
        FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Card-details results are forwarded only to a road-block or package fragment in the
        // container; with any other fragment there, or an empty container, the result is dropped.
        if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS) {

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
            if (fragment != null) {
                if (fragment instanceof RoadBlocksFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }  else if (fragment instanceof PackagesFragment || fragment instanceof TMPackagesFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == Constants.REQUEST_CODE_UPDATE_MOBILE) {

                YuppLog.d(TAG, "#requestCode::" + requestCode);
                // Looked up by the literal tag "upgardepackage" rather than by container id; the
                // instanceof test also rejects a null lookup, so nothing is forwarded when no
                // fragment carries that tag.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("upgardepackage");
                if (fragment instanceof SonyLivUpgradePackagesFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }

        } else {
            // Any other request code is forwarded only while the stored screen type is Packages,
            // only for sign-up or sign-in codes, and only to one of the two package fragments.
            if (mScreenType!= null && mScreenType.equals(ScreenType.Packages)) {

                if (requestCode == Constants.REQUEST_CODE_SIGN_UP
                        || requestCode == Constants.REQUEST_CODE_SIGN_IN) {

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
                    if (fragment instanceof PackagesFragment || fragment instanceof TMPackagesFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Order matters: SDK session first, then the intent fields, then the first fragment, then the
     * back stack listener; addFragment reads fragmentManager, source, movieID and moveCode, so
     * they must be set before it runs.
     */
    private void initActivity() {
        /**
         * Initialize YuppTVSDK if not already initialized
         */
        if (YuppTVSDK.sInstance == null) {
            // On first launch the SDK is initialized with the device id and API server; both
            // callbacks only log, and nothing below waits for them.
            YuppTVSDK.init(this, DeviceConfiguration.DEVICE_ID, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > init > onSuccess");
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > init > onFailure");
                }
            });
        } else {
            // When an SDK instance already exists, a new session is requested instead of
            // initializing again.
            if (YuppTVSDK.getInstance() != null) {
                YuppTVSDK.createNewSession(false);
            }
        }

        progressBar = findViewById(R.id.progressBar);
        // Stays visible until addFragment or the shown fragment hides it.
        progressBar.setVisibility(View.VISIBLE);

        fragmentManager = getSupportFragmentManager();

        try {
            // If the intent has no extras, getExtras() returns null, the lookup throws, and the
            // screen falls back to SIGNIN; if extras exist, whatever ScreenType.getType returns is
            // used as is.
            mScreenType = ScreenType.getType(getIntent().getExtras().getString(Constants.SCREEN_TYPE));
            YuppLog.d(TAG, "response=" + getIntent().getExtras().getParcelable(Constants.INPUT_STRING));
        } catch (Exception e) {
            e.printStackTrace();
            mScreenType = ScreenType.SIGNIN;
        }
        try {
            // Example: an intent with no extras leaves source as ScreenType.SIGNIN.getValue(),
            // while an intent with extras but no source key leaves it null.
            source = getIntent().getExtras().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);

            YuppLog.e(TAG, "Source screen : " + source);
        } catch (Exception e) {
            e.printStackTrace();
            source = ScreenType.SIGNIN.getValue();
        }

        try {
            // No fallback: movieID stays null when the extras are missing and is later put into
            // the payment arguments as null.
            movieID = getIntent().getExtras().getString(Constants.KEY_ID);

            YuppLog.e(TAG, "Source movieID : "+movieID);
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            moveCode = getIntent().getExtras().getString(Constants.KEY_CODE);

            YuppLog.e(TAG, "Source movieID : "+moveCode);
        } catch (Exception e) {
            e.printStackTrace();

        }


        YuppLog.d(TAG, "#mScreenType::" + mScreenType);

        // The initial screen depends only on mScreenType, so an intent without extras opens a
        // sign-in screen through the SIGNIN fallback above.
        addFragment(mScreenType);

        // After the first back press, each back stack change calls onResume directly. This lets a
        // screen uncovered by popping an added fragment, such as forgot password, country
        // selection or retail package details, refresh itself even though it was never removed.
        fragmentManager.addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        int count = getSupportFragmentManager().getBackStackEntryCount();
                        YuppLog.d(TAG, "#onBackStackChanged::" + count);
                        if (callOnResume) {
                            YuppLog.d(TAG, "#onBackStackChanged#onResume");
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
                            fragment.onResume();
                        }
                    }
                });

    }

    /**
     * Called by fragments when their content is ready; addFragment(ScreenType) hides the bar
     * itself only for delink, road blocks, countries, languages and packages.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Passing true makes onBackPressed do nothing until false is passed again.
     */
    public void toggleBackPress(boolean disable){
        disableBackPress = disable;
    }

    /**
     * Decides what back means from the class of the fragment in the container. Some branches
     * switch screens or finish and then return; others finish but still fall through to the back
     * stack step at the end.
     */
    @Override
    public void onBackPressed() {
        if (!disableBackPress) {

            // Arms the back stack listener from the first allowed back press on; see callOnResume.
            callOnResume = true;

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
            if (fragment != null) {
                if (fragment instanceof OTPVerificationFragment) {
                    // Outside India, back from OTP verification moves on to the language screen
                    // instead of going back.
                    if (!Constants.isIndia()) {
                        addFragment(ScreenType.LANGUAGES);
                        return;
                    } else {
                        // The account lookup is asynchronous and the flag is cleared as soon as it
                        // starts, so exactly one sign-up event goes out from whichever callback
                        // fires, and it carries verification results only on success.
                        if(isComingFromSignupForCTEvent) {
                            YuppTVSDK.getInstance().getUserManager().getUserAccountDetails(new UserManager.UserCallback<UserAccountResponse>() {
                                @Override
                                public void onSuccess(UserAccountResponse data) {
                                    FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > getUserAccountDetails > onSuccess");
                                    // Example: a verified mobile with an unverified email records
                                    // "Success" and "Failure" under the two attributes.
                                    mBundleForSignup.putString(CTAnalyticsUtils.ATTRIBUTE_MOBILE_NUMBER_VERIFIED, data.getIsMobileVerified() ? "Success" : "Failure");
                                    mBundleForSignup.putString(CTAnalyticsUtils.ATTRIBUTE_EMAIL_VERIFIED, data.getIsEmailVerified() ? "Success" : "Failure");

                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP, mBundleForSignup);
                                }
                                @Override
                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                    FirebaseCrashlytics.getInstance().log("FragmentHelperActivity > getUserAccountDetails > onFailure");
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP, mBundleForSignup);
                                }
                            });
                            isComingFromSignupForCTEvent = false;
                        }

                            // In India the free-TV session flag is cleared on every back from OTP.
                            // When the fusion flag is not true, the activity stays open and
                            // control falls through to the back stack step.
                            PreferenceUtils.instance(this).setBooleanPreference("pref_session_created_free_tv", false);
                            // The null check keeps the stored Boolean from being unboxed when
                            // absent; only a stored true takes the fusion path.
                            if (PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_from_fusion") != null
                                    && PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_from_fusion")) {

                                // Fetches the user and, on success, calls the fusion SDK sign-in.
                                // finish() is called right after the request starts, without
                                // waiting for either callback, which use
                                // FragmentHelperActivity.this as their context.
                                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                    @Override
                                    public void onSuccess(User data) {
                                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");
                                        NavigationUtils.callFusionSDKApi(FragmentHelperActivity.this, "signin", "");
                                    }

                                    @Override
                                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {

                                        // A session-expired error code shows the session popup;
                                        // every failure also sends the sign-in event with mbundle,
                                        // the arguments last built by addFragment.
                                        if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                                            NavigationUtils.showSessionExpirePopupForFast(FragmentHelperActivity.this,getString(R.string.session_error_msg));
                                        }
                                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
                                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, mbundle);
                                    }
                                });
                                finish();
                            }

                    }
                } else if (fragment instanceof LanguageFragment) {
                    // From settings, the language screen returns RESULT_OK to the caller.
                    // Otherwise a retail box on the SCOPE device returns RESULT_CANCELED, and any
                    // other case goes home. All three paths return before the back stack step.
                    if (mScreenType.equals(ScreenType.SETTINGS)) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        if (DeviceConfiguration.DEVICE_ID == Device.SCOPE && PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_retail_box")) {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        } else {
                            NavigationUtils.navigateToHome(this);
                            finish();
                        }
                    }
                    return;
                } else if (fragment instanceof UpdateMobileNumberFragment) {

                    // Checked in priority order: a true fusion flag calls the fusion sign-in
                    // without finishing, a SCOPE retail box moves to languages, and the
                    // OTP-for-voucher screen type finishes. Any other case falls through to the
                    // back stack step.
                    if (PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_from_fusion") != null
                            && PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_from_fusion")) {

                        PreferenceUtils.instance(this).setBooleanPreference("pref_session_created_free_tv", false);

                        NavigationUtils.callFusionSDKApi(FragmentHelperActivity.this, "signin", "");

                        return;
                    } else if (DeviceConfiguration.DEVICE_ID == Device.SCOPE && PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_retail_box")) {
                        addFragment(ScreenType.LANGUAGES);
                        return;
                    } else if (mScreenType != null && mScreenType.equals(ScreenType.GET_OTP_FOR_LEBARA)) {
                        finish();
                        return;
                    }

                } else if (fragment instanceof SignInWithEmailFragment) {
                    // Only a session-expired sign-in sends the user home on back; email sign-in
                    // opened any other way falls through to the back stack step.
                    if (mScreenType != null && mScreenType.equals(ScreenType.SIGNIN_SESSION_EXPIRE)) {
                        NavigationUtils.navigateToHome(FragmentHelperActivity.this);
                        finish();
                        return;
                    }
                } else if (fragment instanceof RoadBlocksFragment) {
                    // Road blocks, payment, both package fragments and the landing language
                    // fragment call finish() without returning, so the back stack step below still
                    // runs on the finishing activity.
                    NavigationUtils.navigateToHome(this);
                    finish();
                } else if (fragment instanceof PaymentInfoFragment) {
                    // Reports RESULT_CANCELED to the caller before finishing, so leaving payment
                    // by back reads as a cancellation.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else if (fragment instanceof PackagesFragment) {
                    finish();
                } else if (fragment instanceof TMPackagesFragment) {
                    NavigationUtils.navigateToHome(this);
                    finish();
                    // Runs after finish(), which only schedules the close, so the reload flag is
                    // still cleared.
                    PreferenceUtils.instance(this).setBooleanPreference("pref_key_reload_data", false);

                } else if (fragment instanceof LandingLangFragment) {
                    finish();
                }
            }
            // With nothing to pop, the default back handling runs; otherwise the top entry of this
            // fragment manager's back stack is popped.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Changes only the stored type read by onBackPressed and onActivityResult; it neither replaces
     * the shown fragment nor re-reads the intent.
     */
    public void updateScreenType(ScreenType screenType) {
        mScreenType = screenType;
    }

    /**
     * Replaces the source attribute that later addFragment calls put into fragment arguments.
     */
    public void updateScreenSource(String screenSource) {
        source = screenSource;
    }


    /**
     * This overload handles only TM_OTP_VERIFY; for any other screen type it shows the progress
     * bar and commits nothing.
     */
    public void addFragment(ScreenType screenType, Bundle bundle) {
        YuppLog.e(TAG, "#addFragment : screenType" + screenType);
        YuppLog.e(TAG, "#addFragment : mBundle" + bundle);

        // runOnUiThread runs the runnable immediately when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        switch (screenType) {

            case TM_OTP_VERIFY: {
                // When getTMValidID holds, the TM OTP fragment receives the caller's bundle and is
                // pushed on the back stack as "TMOTPSCREEN". Otherwise the plain OTP fragment
                // replaces the screen with no arguments and no back stack entry.
                if (NavigationUtils.getTMValidID(this)) {
                    Fragment tMOTPVerificationFragment = new TMOTPVerificationFragment();
                    tMOTPVerificationFragment.setArguments(bundle);
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_helper_layout, tMOTPVerificationFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack("TMOTPSCREEN")
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_helper_layout, new OTPVerificationFragment())
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }
            }
            break;
        }
    }

    public void setIsComingFromVerifyDialog(boolean b) {
        // One-shot: the next mobile-number branch of addFragment copies this into the arguments as
        // "IS_VERIFYFROMDIALOGKEY" and then resets it to false.
        this.isComingFromVerifyDialog = b;
    }

    public void setIsComingFromSignup(boolean b) {
        // One-shot: the next OTP_VERIFY branch copies this into the arguments as
        // "IS_VERIFYFROMSiGNUP" and then resets it to false.
        this.isComingFromSignup = b;
    }

    boolean isComingFromVerifyDialog = false;
    boolean isComingFromSignup = false;

    /**
     * Maps a screen type to one fragment, fills its arguments and commits it into the container.
     * Most branches replace without a back stack entry, so back from them goes through the class
     * checks in onBackPressed. Forgot password and country selection are added on top with an
     * entry instead. Types without a case only show the progress bar.
     */
    public void addFragment(ScreenType screenType) {
        YuppLog.e(TAG, "#addFragment");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });


        switch (screenType) {
            case SIGNIN:
            case SIGNIN_FROM_INTRO:
            case SIGNIN_SESSION_EXPIRE:
            case SIGNIN_PLAYER_DIALOG:
            case SIGNIN_FROM_RETAIL:
            case SIGNIN_FROM_PACKAGES:
            case SIGNIN_FROM_FREE_TV: {
                Fragment signInFragment;
                // Chooses the login style from the client's OTP country list. "*" or a list
                // containing the session country code gives mobile-number sign-in; any other list,
                // or no list, gives email sign-in. contains is a substring test on the raw string.
                // Example: list "IN,US" with session code "US" gives SignInFragment, and with "GB"
                // gives SignInWithEmailFragment.
                ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
                if (clientInfo != null && clientInfo.getParams() != null &&
                        clientInfo.getParams().getOtpLoginCountries() != null && !clientInfo.getParams().getOtpLoginCountries().isEmpty()) {
                    String otpCountryCode = clientInfo.getParams().getOtpLoginCountries();
                    if (otpCountryCode.contains("*")) {
                        signInFragment = new SignInFragment();
                    } else {
                        if (otpCountryCode.contains(YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode())) {
                            signInFragment = new SignInFragment();  // Show mobile number based login screen
                        } else {

                            signInFragment = new SignInWithEmailFragment(); // Show email based login screen
                        }
                    }
                } else {
                    signInFragment = new SignInWithEmailFragment();
                }
                // Falls back to an empty Bundle when the intent has no extras, then adds source
                // and the concrete sign-in type so the fragment knows which of the seven entry
                // types opened it.
                mbundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                mbundle.putString(Constants.SCREEN_TYPE,screenType.getValue());
                signInFragment.setArguments(mbundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, signInFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
            break;

            // Explicit email and OTP sign-in skip the client-info check and open their fragment
            // directly, with the same source and screen-type arguments.
            case SIGNIN_WITH_EMAIL: {
                SignInWithEmailFragment signInWithEmailFragment = new SignInWithEmailFragment();
                mbundle = getIntent().getExtras();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                mbundle.putString(Constants.SCREEN_TYPE,screenType.getValue());
                signInWithEmailFragment.setArguments(mbundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, signInWithEmailFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                break;
            }
            case SIGNIN_WITH_OTP:
                mbundle = getIntent().getExtras();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                mbundle.putString(Constants.SCREEN_TYPE,screenType.getValue());
                SignInWithOTPFragment signInWithOTPFragment = new SignInWithOTPFragment();
                signInWithOTPFragment.setArguments(mbundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, signInWithOTPFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                break;

            // Added over the current fragment and pushed on the back stack, so the sign-in screen
            // underneath stays alive and a pop reveals it again; the back stack listener then
            // calls its onResume.
            case FORGOT_PASSWORD:
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .add(R.id.fragment_helper_layout, new ForgotPasswordFragment())
                        .addToBackStack(ScreenType.FORGOT_PASSWORD.getValue())
                        .commit();
                break;


            case DELINK_DEVICE_SIGNIN:
                Fragment deLinkDeviceSignInFragment = new DeLinkDeviceSignInFragment();
                // Delink and road blocks pass the intent extras unchanged, tag the fragment with
                // its screen value, and hide the progress bar themselves.
                Bundle inputBundle = getIntent().getExtras();
                deLinkDeviceSignInFragment.setArguments(inputBundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, deLinkDeviceSignInFragment, ScreenType.DELINK_DEVICE_SIGNIN.getValue())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                hideProgressBar();
                break;

            case ROADBLOCKS:
                Fragment roadBlocksFragment = new RoadBlocksFragment();
                inputBundle = getIntent().getExtras();
                roadBlocksFragment.setArguments(inputBundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, roadBlocksFragment, ScreenType.ROADBLOCKS.getValue())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                hideProgressBar();
                break;

            case SIGNUP:
            case SIGNUP_FROM_RETAIL:
            case SIGNUP_FROM_PACKAGES: {
                // All three sign-up types share SignUpFragment; the specific type travels in
                // SCREEN_TYPE.
                Fragment signUpFragment = new SignUpFragment();
                mbundle = getIntent().getExtras();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                mbundle.putString(Constants.SCREEN_TYPE,screenType.getValue());
                signUpFragment.setArguments(mbundle);
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.fragment_helper_layout, signUpFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
            break;

            case SHOW_COUNTRIES:
                // Added over the current screen with a back stack entry like forgot password, so
                // popping it returns to the screen that asked for a country.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .add(R.id.fragment_helper_layout, new CountrySelectionFragment())
                        .addToBackStack(ScreenType.SHOW_COUNTRIES.getValue())
                        .commit();
                hideProgressBar();
                break;

            case OTP_VERIFY:
                Fragment oTPVerificationFragment = new OTPVerificationFragment();
                mbundle = getIntent().getExtras();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                mbundle.putString(Constants.SCREEN_TYPE,screenType.getValue());
                mbundle.putBoolean("IS_VERIFYFROMSiGNUP", isComingFromSignup);
                oTPVerificationFragment.setArguments(mbundle);
                // Reset right after being copied, so it affects only this OTP screen.
                isComingFromSignup = false;

                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, oTPVerificationFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                break;



            case MOBILE_VERIFY:
            case ADD_MOBILE:
            case UPDATE_MOBILE:
            case GET_OTP_FOR_LEBARA:
            {
                // All four mobile-number types share UpdateMobileNumberFragment and differ only in
                // the SCREEN_TYPE argument; onBackPressed also reads mScreenType to decide how
                // back leaves this screen.
                UpdateMobileNumberFragment updateMobileNumberFragment = new UpdateMobileNumberFragment();
                mbundle = getIntent().getExtras();
                mbundle.putBoolean("IS_VERIFYFROMDIALOGKEY", isComingFromVerifyDialog);
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                mbundle.putString(Constants.SCREEN_TYPE,screenType.getValue());
                updateMobileNumberFragment.setArguments(mbundle);
                isComingFromVerifyDialog = false;

                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, updateMobileNumberFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                break;
            }
            case LANGUAGES:
                // India shows LandingLangFragment with no arguments. Elsewhere LanguageFragment
                // receives the intent extras with SCREEN_TYPE forced to SIGNUP, whatever type led
                // here.
                if (Constants.isIndia()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_helper_layout, new LandingLangFragment())
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                } else {
                    Fragment languageFragment = new LanguageFragment();
                    inputBundle = getIntent().getExtras();
                    inputBundle.putString(Constants.SCREEN_TYPE, ScreenType.SIGNUP.getValue());
                    languageFragment.setArguments(inputBundle);
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_helper_layout, languageFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }
                hideProgressBar();
                break;

            case VOUCHER: {
                // Tagged with the voucher screen value so it can be found by tag; it gets no
                // arguments.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, new LebaraVoucherFragment(), ScreenType.VOUCHER.getValue())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
            break;

            case SONYLIV_UPGRADE: {
                // Tagged with its screen value and given no arguments; onActivityResult forwards
                // update-mobile results to it by tag.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, new SonyLivUpgradePackagesFragment(), ScreenType.SONYLIV_UPGRADE.getValue())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
            break;

            case UPDATE_CARD_DETAILS:
            case BUY_MOVIE_WITH_CARD:
            case BUY_WITH_PAYLOAD_CARD:
            case SUBSCRIBE_YUPPFLIX_WITH_CARD: {
                // All four card types share PaymentInfoFragment. movieID and moveCode from
                // initActivity are written back under KEY_ID and KEY_CODE exactly as read, null
                // included.
                Fragment paymentInfoFragment = new PaymentInfoFragment();
                inputBundle = getIntent().getExtras();
                inputBundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                inputBundle.putString(Constants.SCREEN_TYPE,screenType.getValue());
                inputBundle.putString(Constants.KEY_ID, movieID);
                inputBundle.putString(Constants.KEY_CODE, moveCode);
                paymentInfoFragment.setArguments(inputBundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, paymentInfoFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();

            }
            break;

            case UPDATE_PASSWORD: {
                // Unlike UPDATE_PASSWORD_IND below, this passes no arguments to
                // ChangePasswordFragment.
                fragmentManager.beginTransaction()

                        .replace(R.id.fragment_helper_layout, new ChangePasswordFragment())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
            break;

            case UPDATE_PASSWORD_IND: {
                Fragment changePasswordFragment = new ChangePasswordFragment();
                // A fresh bundle holding only the UPDATE_PASSWORD_IND marker, not the intent
                // extras, is what distinguishes this variant for ChangePasswordFragment.
                Bundle b = new Bundle();
                b.putString(Constants.UPDATE_PASSWORD_IND, ScreenType.UPDATE_PASSWORD_IND.getValue());
                changePasswordFragment.setArguments(b);
                fragmentManager.beginTransaction()

                        .replace(R.id.fragment_helper_layout, changePasswordFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
            break;

            case SEARCH:
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_helper_layout, new SearchFragment())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                break;

            case  Packages: {
                    mbundle = getIntent().getExtras();
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
                    mbundle.putString(Constants.SCREEN_TYPE,screenType.getValue());

                    YuppLog.e("CountryCode", "+++ MY +++" + YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode());
                    YuppLog.e("CountryCode", "+++ MY +++" + NavigationUtils.getTMValidID(this));
                    // getTMValidID chooses between the two package fragments. Both receive the
                    // same arguments and the Packages tag, and onActivityResult and onBackPressed
                    // treat either as the package screen.
                    if (NavigationUtils.getTMValidID(this)) {

                        Fragment tMPackagesFragment = new TMPackagesFragment();
                        tMPackagesFragment.setArguments(mbundle);

                        fragmentManager.beginTransaction()
                                .replace(R.id.fragment_helper_layout, tMPackagesFragment, ScreenType.Packages.getValue())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commit();
                    } else {
                        Fragment packagesFragment = new PackagesFragment();
                        packagesFragment.setArguments(mbundle);
                        fragmentManager.beginTransaction()
                                .replace(R.id.fragment_helper_layout, packagesFragment, ScreenType.Packages.getValue())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commit();
                    }
                hideProgressBar();
            }
            break;
        }
    }
    /**
     * Adds the details fragment over the current screen with a back stack entry and only the item
     * code as an argument, so back pops it and leaves the screen underneath in place.
     */
    public void loadRetailPackageDetailsFragment(String itemCode) {
        Fragment retailPackageDetailsFragment = new RetailPackageDetailsFragment();
        Bundle bunndle = new Bundle();
        bunndle.putString(Constants.ITEM_CODE, itemCode);
        retailPackageDetailsFragment.setArguments(bunndle);

        fragmentManager.beginTransaction()
                .add(R.id.fragment_helper_layout, retailPackageDetailsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(ScreenType.RETAIL_PACKAGE_DETAILS.getValue())
                .commit();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Each key-down is offered first to the container's fragment, cast to BaseFragment, and
        // then to normal dispatch; key-up events go only to normal dispatch. Whether the event
        // counts as consumed depends only on the result of super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
            if (fragment != null){
                ((BaseFragment)fragment).onKeyDown(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
