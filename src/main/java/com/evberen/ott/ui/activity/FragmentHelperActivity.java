/*
 * Hosts a stack of screens in one fragment container and picks the first screen from the
 * ScreenType in the launch extras. addFragment opens a screen both at startup and when other code
 * calls it. It adds the fragment, or replaces the container for two screens, and usually records
 * it on the back stack. A back stack listener keeps childFragment matched to the container.
 * onBackPressed lets the visible fragment claim the press, then pops, finishes with a result, or
 * asks for a second press before leaving. Key-down events reach the visible fragment before normal
 * dispatch.
 */
package com.evberen.ott.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.LandingFragment;
import com.evberen.ott.ui.fragment.OffersPlansFragment;
import com.evberen.ott.ui.fragment.PartnerDetailsFragment;
import com.evberen.ott.ui.fragment.UserProfilesFragment;
import com.evberen.ott.ui.fragment.packages.PackageFragment;
import com.evberen.ott.ui.fragment.packages.PaymentFragment;
import com.evberen.ott.ui.fragment.packages.PaymentSuccessOrFailureFragment;
import com.evberen.ott.ui.fragment.packages.StaticPackageFragment;
import com.evberen.ott.ui.fragment.settings.SettingsFragment;
import com.evberen.ott.ui.fragment.signin.ForgotPasswordFragment;
import com.evberen.ott.ui.fragment.signin.OTPVerificationFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ott.ui.fragment.signin.SignInWithPasscodeFragment;
import com.evberen.ott.ui.fragment.signin.language.FastLanguageFragment;
import com.evberen.ott.ui.fragment.signin.language.LanguageFragment;
import com.evberen.ott.ui.fragment.signup.SignUpStepOneFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.loader.LoadingScaly;

import java.util.ArrayList;

public class FragmentHelperActivity extends BaseActivity {
    private String TAG = "FragmentHelperActivity";
    /**
     * Target and source screens read from the launch extras; only initActivity and
     * updateScreenType assign them.
     */
    private ScreenType mScreenTypeTarget, mScreenTypeSource;
    /**
     * The fragment most recently created by addFragment; onBackPressed works from its own lookup
     * of the container instead.
     */
    private Fragment currentFragment;
    /**
     * comingFrom can become null when the extra is absent, because getString returns null for a
     * missing key, which is why onBackPressed null-checks it.
     */
    private String comingFrom = "", defaultLanguages = "";
    /**
     * While true, onBackPressed ignores every press; addFragment resets it to false each time a
     * screen opens.
     */
    private boolean disableBackPress = false;
    private FragmentManager fragmentManager;
    /**
     * Set by a back press so the next back stack change calls onResume on the fragment it reveals,
     * then cleared by the listener.
     */
    private boolean callOnResume = Boolean.FALSE;
    /**
     * Fragments currently in the container, in the order the fragment manager lists them;
     * isThisTopFragment treats the last entry as the visible one.
     */
    private final ArrayList<Fragment> childFragment = new ArrayList<>();
    private LoadingScaly progressBar;
    /**
     * True for 3000 ms after the first back press on an empty back stack; a second press in that
     * window leaves.
     */
    private boolean backToExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OttCLog.d(TAG, "#onCreate");
        setContentView(R.layout.fl_actvity_fragment_helper);
        initActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OttCLog.d(TAG, "#Helper onActivityResult Result code= " + resultCode + " requestCode= " + requestCode);
        if (resultCode == RESULT_OK) {
            // Request 111 with data opens the payment result screen using the returned extras;
            // without data nothing happens.
            if (requestCode == 111 && null != data) {
                NavigationUtils.navigateToPaymentSuccessFragment(FragmentHelperActivity.this, data.getExtras());
            }
            if (requestCode == 110) {
                setResult(RESULT_OK);
                // finish is posted 10 ms later rather than called inline, so it runs after this
                // callback has returned.
                new Handler().postDelayed(FragmentHelperActivity.this::finish, 10);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OttCLog.d(TAG, "#onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        OttCLog.d(TAG, "#onPause");
    }

    @Override
    public void onBackPressed() {
        OttCLog.e("onBackPressed", "true " + comingFrom);
        if (!disableBackPress) {
            callOnResume = Boolean.TRUE;
            // This local hides the field of the same name, so every later use in this method,
            // including the removal near the exit toast, refers to the fragment found in the
            // container.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
            if (currentFragment != null) {
                // Leaving profiles closes the whole task unless the user came from settings; the
                // method still runs on afterwards.
                if (currentFragment instanceof UserProfilesFragment && comingFrom != null && !comingFrom.equalsIgnoreCase("settings")) {
                    this.finishAffinity();
                }
                if (currentFragment instanceof OffersPlansFragment) {
                    ((OffersPlansFragment) currentFragment).backPressHandled();
                }
                // From the details page, the package screen hands RESULT_OK back and closes; as
                // the only entry, it closes with RESULT_CANCELED.
                if (currentFragment instanceof PackageFragment) {
                    if (comingFrom != null && comingFrom.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (fragmentManager.getBackStackEntryCount() == 1) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                } else if (currentFragment instanceof StaticPackageFragment) {
                    if (comingFrom != null && comingFrom.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (currentFragment instanceof PaymentSuccessOrFailureFragment) {
                    if (comingFrom != null && comingFrom.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (currentFragment instanceof LanguageFragment) {
                    // Both language screens may consume the press, for example to close an inner
                    // view, in which case no pop happens.
                    if (((LanguageFragment) currentFragment).backPressHandled()) {
                        return;
                    }
                } else if (currentFragment instanceof FastLanguageFragment) {
                    if (((FastLanguageFragment) currentFragment).backPressHandled()) {
                        return;
                    }
                } else if (currentFragment instanceof PaymentFragment) {
                    // During a QR code payment the press only switches the visible panel, using
                    // isOptions, and the back stack is left untouched.
                    if (PaymentFragment.getInstance().isQRCodePayment) {
                        PaymentFragment.getInstance().setViewVisible(PaymentFragment.getInstance().isOptions);
                        return;
                    }
                }

                // The OTP screen is removed explicitly before the default back handling, and the
                // generic logic below is skipped.
                if (currentFragment instanceof OTPVerificationFragment) {
                    if (currentFragment != null) {
                        try {
                            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                        } catch (Exception e) {
                        }
                    }
                    super.onBackPressed();
                    return;
                }
            }

            // A single entry means popping would leave an empty container, so the activity closes
            // with RESULT_CANCELED instead.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                OttCLog.e(TAG, "helpersignin22...");
                setResult(RESULT_CANCELED);
                finish();
            } else {
                OttCLog.e(TAG, "helpersignin33...");
                fragmentManager.popBackStack();
            }
            // popBackStack is asynchronous, so the count here still reflects the stack before the
            // pop. It reads 0 only when nothing was on the back stack, as after USER_PROFILES,
            // which replaces without adding an entry. With 2 entries, the else branch runs and
            // executePendingTransactions applies the pop immediately.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                OttCLog.e(TAG, "helpersignin44...");
                if (!backToExit) {
                    OttCLog.e(TAG, "helpersignin66...");
                    backToExit = true;
                    Toast.makeText(FragmentHelperActivity.this,
                            getResources().getString(R.string.fl_press_back),
                            Toast.LENGTH_SHORT).show();
                    // Clears the flag after 3 seconds, so a later press shows the toast again
                    // instead of exiting.
                    new Handler().postDelayed(() -> backToExit = false, 3000);
                    return;
                }
                OttCLog.e(TAG, "helpersignin55...");
                if (currentFragment != null) {
                    try {
                        getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                    } catch (Exception e) {
                    }
                }
                super.onBackPressed();
            } else {
                OttCLog.e(TAG, "helpersignin77...");
                // Running the pop now fires the back stack listener, which rebuilds childFragment
                // and calls onResume on the revealed fragment.
                fragmentManager.executePendingTransactions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttCLog.e(TAG, "#onDestroy");
    }

    /**
     * The progress bar is shown here and hidden by addFragment once the first screen is committed.
     */
    private void initActivity() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        // Rebuilds childFragment from scratch on every back stack change, keeping only fragments
        // whose id is the container, so fragments hosted elsewhere are excluded.
        fragmentManager.addOnBackStackChangedListener(() -> {
            childFragment.clear();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getId() == R.id.fragment_helper_layout) {
                    childFragment.add(fragment);
                }
            }
            if (callOnResume) {
                callCurrentFragmentsOnResume();
                callOnResume = Boolean.FALSE;
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                mScreenTypeTarget = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_TARGET);
                mScreenTypeSource = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_SOURCE);
                comingFrom = bundle.getString(Constants.COMING_FROM);
                defaultLanguages = bundle.getString(Constants.DEFAULT_LANGUAGES);
            } catch (Exception exception) {
                mScreenTypeTarget = ScreenType.SIGNIN;
            }
        }
        addFragment(mScreenTypeTarget, mScreenTypeSource, bundle);
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the pair; it triggers no navigation.
     */
    public void updateScreenType(ScreenType target, ScreenType source) {
        this.mScreenTypeTarget = target;
        this.mScreenTypeSource = source;
    }

    /**
     * Most cases add on top of the current fragment and push a back stack entry, so earlier
     * screens stay in the container beneath the new one. A sourceType is read only by LANGUAGES.
     */
    public void addFragment(ScreenType targetType, ScreenType sourceType, Bundle bundle) {
        disableBackPress = false;
        NavigationUtils.hideFHPrevsFragment(FragmentHelperActivity.this);
        switch (targetType) {
            case LANDING:
                currentFragment = new LandingFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("navigation_landing")
                        .commit();
                break;

            case SIGNUP: // a guest's plan: the sign-in page (mobile and OTP, SIGNIN_SIGNUP_WITH_OTP) comes first
            case SIGNIN:
                currentFragment = new SignInFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("navigation_sing_in")
                        .commit();
                break;

            // The package, static package and offers screens share the tag and back stack name
            // navigation_package.
            case PACKAGE:
                currentFragment = new PackageFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_package")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("navigation_package")
                        .commit();
                break;

            case STATIC_PACKAGE_PAGE:
                currentFragment = new StaticPackageFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_package")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("navigation_package")
                        .commit();
                break;
            case OFFERS_PLANS:
                currentFragment = new OffersPlansFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_package")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("navigation_package")
                        .commit();
                break;

            // The sign-up and forgot-password screens are created without the bundle, so they
            // receive no arguments.
            case SIGN_UP_FIRST_STEP:
                currentFragment = new SignUpStepOneFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_sign_up_step_one")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("navigation_sign_up_step_one")
                        .commit();
                break;

            case FORGOT_PASSWORD:
                currentFragment = new ForgotPasswordFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(ScreenType.FORGOT_PASSWORD.getValue())
                        .commit();
                break;

            case OTP_VERIFY:
                currentFragment = new OTPVerificationFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(ScreenType.FORGOT_PASSWORD.getValue())
                        .commit();
                break;

            case LANGUAGES:
                currentFragment = new FastLanguageFragment();
                // LANGUAGES writes the source screen's value into the shared bundle, which the
                // language fragment then receives as an argument.
                bundle.putString(Constants.SCREEN_TYPE_SOURCE, sourceType.getValue());
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(ScreenType.LANGUAGES.getValue())
                        .commit();
                break;

            case SETTINGS:
                // The settings fragment is held only in a local, so currentFragment is not
                // updated. commitAllowingStateLoss lets this commit go through even after the
                // activity has saved its state.
                Fragment fragment = new SettingsFragment();
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, fragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(ScreenType.SETTINGS.getValue())
                        .commitAllowingStateLoss();
                break;

            case PAYMENTS:
                currentFragment = new PaymentFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(ScreenType.PAYMENTS.getValue())
                        .commit();
                break;

            case PAYMENT_SUCCESS_FAILURE:
                currentFragment = new PaymentSuccessOrFailureFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(ScreenType.PAYMENT_SUCCESS_FAILURE.getValue())
                        .commit();
                break;

            case PARTNERS_DETAILS:
                currentFragment = new PartnerDetailsFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(ScreenType.PARTNERS_DETAILS.getValue())
                        .commit();
                break;

            case USER_PROFILES:
                currentFragment = new UserProfilesFragment();
                currentFragment.setArguments(bundle);
                // Profiles replaces everything in the container without a back stack entry, and
                // childFragment is reset by hand because no back stack change fires.
                fragmentManager.beginTransaction().replace(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                childFragment.clear();
                childFragment.add(currentFragment);
                break;

            case SIGNIN_PASSCODE:
                currentFragment = new SignInWithPasscodeFragment();
                currentFragment.setArguments(bundle);
                // The passcode screen also replaces the container, but it pushes an entry named
                // navigation_landing.
                fragmentManager.beginTransaction().replace(R.id.fragment_helper_layout, currentFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("navigation_landing")
                        .commit();
                break;

        }
        hideProgressBar();
    }

    /**
     * With an empty list every fragment counts as top; with [A, B] only B does.
     */
    public boolean isThisTopFragment(Fragment fragment) {
        if (childFragment.size() < 1) {
            return true;
        } else {
            return fragment.equals(childFragment.get(childFragment.size() - 1));
        }
    }

    /**
     * Calls onResume directly on the fragment now in the container, outside the normal lifecycle,
     * so a screen revealed by a pop can refresh itself.
     */
    private void callCurrentFragmentsOnResume() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_helper_layout);
        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every fragment placed in the container must extend BaseFragment, because the cast
            // below is unchecked. The event then continues to normal dispatch whatever the
            // fragment does with it.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
            if (event != null && currentFragment != null) {
                ((BaseFragment) currentFragment).onKeyDown(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
