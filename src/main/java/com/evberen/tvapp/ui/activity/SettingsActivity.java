/*
 * Hosts the TV settings screen: a tab row whose tabs come from the parallel `settings_menu` and
 * `nav_settings_menu` string arrays, and a focus-aware container below it that shows either a
 * fragment or an inflated pre-login panel. `onCreate` runs `initActivity` (SDK session, tabs and
 * the pre-login panel), then `setUpListeners`, then `loadFragment`, and every tab change calls
 * `loadFragment` again. The Devices tab at menu index 3 exists only for a logged-in user, so
 * `selectedMenuItem` is remapped in `loadFragment` and `onFocusSearch` to bridge tab positions and
 * menu indices. Sign-in, sign-up and token login rebuild the tabs, reload the content and set
 * `RESULT_OK` for the caller. Pausing refreshes recommendations unless the back key started the
 * exit.
 */
package com.evberen.tvapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.BrowseFrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.fragment.settings.ContactUsFragment;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.fragment.settings.account.SonyLivUpgradePackagesFragment;
import com.evberen.tvapp.ui.fragment.settings.language.LanguageFragment;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.utils.SessionListner;

import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

public class SettingsActivity extends FragmentActivity implements BrowseFrameLayout.OnFocusSearchListener {
    /*-----Variables-----*/
    private final String TAG = "SettingsActivity";
    /**
     * Cached in `initActivity` and used only to read the two menu string arrays.
     */
    private Resources resources;
    private TabLayout settingsTab;
    private BrowseFrameLayout settingsChildFragmentContainer;
    private FragmentManager mFragmentManager;
    /**
     * `menuItems` holds the tab labels and `navMenuType` the matching tab tags. Both are indexed
     * by menu position, so index 3 is the Devices entry in both.
     */
    private String[] menuItems, navMenuType;
    private Fragment mFragment;
    /**
     * `mBundle` carries the screen type for the content fragment. `mbundle` is rebuilt for each
     * sign-in or sign-up click to carry the analytics source attribute.
     */
    private Bundle mBundle = new Bundle(), mbundle;
    /**
     * Inflated once with no parent, so `loadFragment` can add the same view back to the container
     * each time the logged-out account tab is shown.
     */
    private View preLogInLayout;
    private AppCompatButton actionSignIn, actionSignUp, actionTokenLogin;
    private LoadingScaly mProgressBar;
    /**
     * Set from the launching intent. When true, the back key sends the user to the home screen
     * instead of only closing this screen.
     */
    private boolean isRoadblock = false;
    /**
     * Holds a tab position while a tab is being selected. `loadFragment` may turn it into a menu
     * index by adding one when the Devices tab is absent.
     */
    private int selectedMenuItem = 0;
    /**
     * Cleared by `onBackPressed` so that `onPause` skips the recommendation refresh on that exit
     * path.
     */
    private boolean isUpdateRecommendation = true;

    // Allows vector drawables to be loaded from resources through AppCompat
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets the Calligraphy font handling apply to
        // views inflated by this activity.
        FirebaseCrashlytics.getInstance().log("SettingsActivity > attachBaseContext");
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log("SettingsActivity > onCreate");
        setContentView(com.evberen.androidtv.R.layout.activity_settings); //Load specific view
        try {
            // A launch without extras makes `getExtras()` return null, which throws; the catch
            // then treats the launch as not a roadblock.
            isRoadblock = this.getIntent().getExtras().getBoolean("isRoadblock");
        }catch (Exception e){
            isRoadblock = false;
        }
        // `initActivity` must run first, because it creates the tabs and finds the buttons that
        // `setUpListeners` attaches to.
        initActivity();
        setUpListeners();
        // The first tab added is already selected, so this `select()` counts as a reselection and
        // does not reach `onTabSelected`. That is why `loadFragment` is called directly after it.
        settingsTab.getTabAt(0).select();
        loadFragment();
    }

    /*Handles results returned by child activities*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FirebaseCrashlytics.getInstance().log("SettingsActivity > onActivityResult");

        YuppLog.e(TAG, "requestcode :: " + requestCode);
        // Returning from sign-in or sign-up can change whether a user is logged in, so the Devices
        // tab and the visible content are rebuilt.
        if ((requestCode == Constants.REQUEST_CODE_SIGN_IN) ||
                (requestCode == Constants.REQUEST_CODE_SIGN_UP)) {
            try {
                /*Make settings tab visible*/
                YuppLog.e(TAG, "settingsTab.getVisibility() :: " + settingsTab.getVisibility());
                if (settingsTab.getVisibility() == View.INVISIBLE)
                    settingsTab.setVisibility(View.VISIBLE);

                /*Add/hide devices settings tab*/
                if (settingsTab.getTabCount() >= 3) {
                    // Position 3 is where the Devices tab sits for a logged-in user. Its label is
                    // compared with "Devices" so the tab is added at most once and removed only if
                    // it is present.
                    if (settingsTab.getTabAt(3) != null && settingsTab.getTabAt(3).getText() != null) {
                        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                            if (!settingsTab.getTabAt(3).getText().toString().equalsIgnoreCase("Devices")) {
                                settingsTab.addTab(settingsTab.newTab().setTag(navMenuType[3]).setText(menuItems[3]), 3);
                            }
                        } else {
                            if (settingsTab.getTabAt(3).getText().toString().equalsIgnoreCase("Devices")) {
                                settingsTab.removeTabAt(3);
                            }
                        }
                    }
                }

                // The pre-login panel may still be attached, so the container is cleared before
                // `loadFragment` picks content for the new login state.
                settingsChildFragmentContainer.removeAllViews();
                loadFragment();
                // Tells the activity that opened settings that a sign-in or sign-up finished here.
                setResult(RESULT_OK);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else
        if (requestCode == Constants.REQUEST_CODE_UPDATE_MOBILE) {
            YuppLog.d(TAG, "#requestCode::" + requestCode);
            // The upgrade-packages fragment is looked up by its transaction tag and given the
            // result directly, because it started the mobile-update flow.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("upgardepackage");
            if (fragment != null) {
                if (fragment instanceof SonyLivUpgradePackagesFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else
        if(requestCode == Constants.REQUEST_CODE_Deeplink) {
            // Coming back from a deep-link flow replaces this screen with the home screen.
            NavigationUtils.navigateToHome(this);
            finish();
        }
    }

    /**
     * One listener serves the three pre-login buttons. It matches sign-in and sign-up by view id
     * and treats any other clicked view as the token-login button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_sign_in) {

                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT,
                        AnalyticsUtils.EVENT_SIGN_IN, 0, null, null, null,
                        AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK,mbundle);


                // The sign-in and sign-up screens are expected to return through
                // `onActivityResult` with the matching request code.
                NavigationUtils.navigateToSignIn(SettingsActivity.this,
                        ScreenType.SIGNIN.getValue(), AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
            } else if (v.getId() == com.evberen.androidtv.R.id.action_sign_up) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT,
                        AnalyticsUtils.EVENT_SIGNUP, 0, null, null, null,
                        AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                NavigationUtils.navigateToSignUp(SettingsActivity.this, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);

                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK,mbundle);
            } else { // Login Using Token
                // The loader stays visible until either callback hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                YuppTVSDK.getInstance().getUserManager().loginWithToken(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        // The login completes asynchronously, so each callback checks
                        // `isFinishing()` before touching views.
                        if(!isFinishing()) {
                            FirebaseCrashlytics.getInstance().log("SettingsActivity > loginWithToken > onSuccess");
                            mProgressBar.setVisibility(View.GONE);
                            if(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null){
                                // After a successful token login the Devices tab is inserted back
                                // at its menu position, 3, so the tab row matches the logged-in
                                // layout that `initActivity` would build.
                                settingsTab.addTab(settingsTab.newTab().setTag(navMenuType[3]).setText(menuItems[3]), 3);
                            }
                            settingsChildFragmentContainer.removeAllViews();

                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT,
                                    AnalyticsUtils.EVENT_ACTIVATE_DEVICE_WITH_TOKEN, 0,
                                    data, null, null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);

                            // With a user now logged in, `loadFragment` replaces the pre-login
                            // panel with the account fragment when the account tab is current.
                            loadFragment();
                            setResult(RESULT_OK);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if(!isFinishing()) {
                            FirebaseCrashlytics.getInstance().log("SettingsActivity > loginWithToken > onFailure");
                            mProgressBar.setVisibility(View.GONE);
                            // The SDK error message is shown as is, and the pre-login panel stays
                            // on screen so the user can retry.
                            Toast.makeText(SettingsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    /*------Initialize activity------*/
    private void initActivity() {
        // If the SDK singleton does not exist yet, it is initialised here. Otherwise a new session
        // is started and a session-expiry listener is registered on the existing instance.
        if (YuppTVSDK.sInstance == null) {
            YuppTVSDK.init(this, DeviceConfiguration.DEVICE_ID, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    FirebaseCrashlytics.getInstance().log("SettingsActivity > init > onSuccess");
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log("SettingsActivity > init > onFailure");
                }
            });
        } else {
            if (YuppTVSDK.getInstance() != null) {
                YuppTVSDK.createNewSession(false);
                YuppTVSDK.getInstance().getUserManager().sessionListener(new SessionListner() {
                    @Override
                    public void onSessionExpired(Error error) {
                        HashMap<String, String> dialogData = new HashMap<>();
                        dialogData.put("dialog_key_message", error.getMessage());
                        dialogData.put("dialog_key_action_label", getString(com.evberen.androidtv.R.string.action_okay));
                        // When the session expires, a popup opens showing the SDK error message
                        // with an okay action label.
                        NavigationUtils.showSessionExpiredPopup(SettingsActivity.this, dialogData, false);
                    }
                });
            }
        }
        resources = this.getResources();
        mFragmentManager = getSupportFragmentManager();
        settingsTab = (TabLayout) findViewById(com.evberen.androidtv.R.id.setting_tabs);
        mProgressBar = (LoadingScaly) findViewById(androidx.media3.cast.R.id.progressBar);
        // The tab row is forced visible here, and `onActivityResult` restores it as well if it is
        // found invisible.
        settingsTab.setVisibility(View.VISIBLE);
        menuItems = resources.getStringArray(com.evberen.androidtv.R.array.settings_menu);
        navMenuType = resources.getStringArray(com.evberen.androidtv.R.array.nav_settings_menu);
        //For removing Devices tab if user is Not Signed In from Settings
        for (int j = 0; j < menuItems.length; j++) {
            // Every menu entry becomes a tab except index 3 (Devices) when no user is logged in.
            // With five entries and no user, the tabs are menu items 0, 1, 2 and 4 at positions 0
            // to 3.
            if(j != 3 || (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null)){
                settingsTab.addTab(settingsTab.newTab().setTag(navMenuType[j]).setText(menuItems[j]));
            }
        }
        // The tabs are created in code after inflation, so the font is applied by walking the tab
        // views.
        changeFontInViewGroup(settingsTab, getString(com.evberen.androidtv.R.string.lato_regular));
        settingsChildFragmentContainer = (BrowseFrameLayout) findViewById(com.evberen.androidtv.R.id.settings_child_fragment_container);

        preLogInLayout = LayoutInflater.from(SettingsActivity.this).inflate(com.evberen.androidtv.R.layout.us_layout_my_account_pre_login, null);

        try {
            String device_type = "";
            // Picks a label prefix for the device-info line. A device id with no matching case
            // leaves the prefix empty.
            switch (DeviceConfiguration.DEVICE_ID) {
                case ANDROIDTV:
                    device_type = "AndroidTV : ";
                    break;
                case FIRETV:
                    device_type = "FireTV : ";
                    break;
                case LEBARA:
                    device_type = "Lebara SDMC : ";
                    break;
                case LEBARA_COSHIP:
                    device_type = "Lebara COSHIP : ";
                    break;
                case LYCATV:
                    device_type = "LYCATV :";
                    break;
                case SCOPE:
                    device_type = "SCOPE : ";
                    break;
                case HUMAX:
                    device_type = "HUMAX : ";
                    break;
                case STBTV:
                    device_type = "STBTV : ";
                    break;
                case JIOTV:
                    device_type = "JIOTV : ";
                    break;
            }
            // For example, an Android TV device with model "M" and session country "IN" shows
            // "AndroidTV : M (IN)".
            String device_name = device_type + Build.MODEL + " (" + YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode() + ")";
            ((TextView) preLogInLayout.findViewById(com.evberen.androidtv.R.id.device_name)).setText(device_name);
            ((TextView) preLogInLayout.findViewById(com.evberen.androidtv.R.id.device_version)).setText("3.8.10");
            ((TextView) preLogInLayout.findViewById(com.evberen.androidtv.R.id.box_id)).setText(YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
        } catch (Exception exp) {
            // If any step of filling the device info throws, all three info fields are hidden
            // instead of being left partly filled.
            preLogInLayout.findViewById(com.evberen.androidtv.R.id.device_name).setVisibility(View.GONE);
            preLogInLayout.findViewById(com.evberen.androidtv.R.id.device_version).setVisibility(View.GONE);
            preLogInLayout.findViewById(com.evberen.androidtv.R.id.box_id).setVisibility(View.GONE);
        }
        try {
            // The activation token arrives asynchronously and is written into the pre-login panel
            // even while the panel is detached, so it is ready whenever the panel is shown.
            YuppTVSDK.getInstance().getStatusManager().getDeviceActivationToken(new StatusManager.StatusCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if(!isFinishing()) {
                        FirebaseCrashlytics.getInstance().log("SettingsActivity > getDeviceActivationToken > onSuccess");
                        ((TextView) preLogInLayout.findViewById(com.evberen.androidtv.R.id.device_activation_token)).setText(response);
                        // The token-login button is hidden when the session country code is "IN"
                        // and shown otherwise.
                        if(YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN")) {
                            ((AppCompatButton) preLogInLayout.findViewById(com.evberen.androidtv.R.id.action_activate_device_with_token)).setVisibility(View.INVISIBLE);
                        }else
                        {
                            ((AppCompatButton) preLogInLayout.findViewById(com.evberen.androidtv.R.id.action_activate_device_with_token)).setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if(!isFinishing()) {
                        FirebaseCrashlytics.getInstance().log("SettingsActivity > getDeviceActivationToken > onFailure");
                        ((TextView) preLogInLayout.findViewById(com.evberen.androidtv.R.id.device_activation_token)).setText("N/A");
                        ((AppCompatButton) preLogInLayout.findViewById(com.evberen.androidtv.R.id.action_activate_device_with_token)).setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        actionSignIn = (AppCompatButton) preLogInLayout.findViewById(R.id.action_sign_in);
        actionSignUp = (AppCompatButton) preLogInLayout.findViewById(com.evberen.androidtv.R.id.action_sign_up);
        actionTokenLogin = (AppCompatButton) preLogInLayout.findViewById(com.evberen.androidtv.R.id.action_activate_device_with_token);
        // The sign-up section is removed when a linked user already exists or when the device is
        // Fire TV.
        if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            preLogInLayout.findViewById(com.evberen.androidtv.R.id.sign_up_container).setVisibility(View.GONE);
        }
        ((BrowseFrameLayout) findViewById(com.evberen.androidtv.R.id.settings_child_fragment_container)).setOnFocusSearchListener(this);
    }

    /*-----Setup event listeners-----*/
    void setUpListeners() {
        // Each tab selection stores the tab's position and reloads the content. Unselect and
        // reselect are ignored, so choosing the current tab again reloads nothing.
        settingsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedMenuItem = tab.getPosition();
                loadFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        actionSignIn.setOnClickListener(onClickListener);
        actionSignUp.setOnClickListener(onClickListener);
        actionTokenLogin.setOnClickListener(onClickListener);
    }

    /*-----Change font of tab item text------*/
    void changeFontInViewGroup(ViewGroup viewGroup, String fontPath) {
        // Walks the view tree depth first. Each TextView found gets the font, and nested
        // ViewGroups are searched recursively, because the tab text views sit inside inner
        // containers.
        int count = viewGroup.getChildCount();
        View v;
        for (int i = 0; i < count; ++i) {
            v = viewGroup.getChildAt(i);
            if (TextView.class.isAssignableFrom(v.getClass())) {
                CalligraphyUtils.applyFontToTextView(v.getContext(), (TextView) v, fontPath);
            } else if (ViewGroup.class.isAssignableFrom(v.getClass()))
                changeFontInViewGroup((ViewGroup) viewGroup.getChildAt(i), fontPath);
        }
    }

    /*-----Manages views and fragments focus movement-----*/
    @Override
    public View onFocusSearch(View focused, int direction) {
        // Always returns null, which lets the default focus search continue after these side
        // effects.
        YuppLog.d(TAG, "#onFocusSearch#direction :: " + direction);
        //If direction is left then request focus from Fragment to Navigation bar
        if (direction == View.FOCUS_LEFT) {
            // Moving left inside the content asks a left-menu fragment to focus its selected
            // entry. Other fragment types get no help here.
            if(mFragment != null && mFragment instanceof ParentLeftMenuFragment){
                ((ParentLeftMenuFragment)mFragment).focusSelectedItem();
            }
        }else if(direction == View.FOCUS_UP) {
            // Posting defers the focus request until after the current focus search has finished,
            // so the tab that is chosen is not overridden by it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View newFocus = null;
                    // Turns a menu index back into a tab position. With no user logged in, menu
                    // index 4 (contact) sits at tab 3, so one is subtracted for indices above 2.
                    if (selectedMenuItem > 2 && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                        // The first child of the TabLayout is the strip holding one view per tab.
                        newFocus = ((LinearLayout)settingsTab.getChildAt(0)).getChildAt(selectedMenuItem - 1);
                    } else {
                        newFocus = ((LinearLayout)settingsTab.getChildAt(0)).getChildAt(selectedMenuItem);
                    }
                    if (newFocus != null) {
                        newFocus.requestFocus();
                    }
                }
            });
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("SettingsActivity > onResume");
        YuppLog.d(TAG, "onResume");
    }

    //load fragment
    private void loadFragment() {
        // This account request runs in the background and does not gate the fragment choice below.
        // On success it only stores the first upgrade package's title and partner code in
        // preferences.
        YuppTVSDK.getInstance().getUserManager().getUserAccountDetails(new UserManager.UserCallback<UserAccountResponse>() {
            @Override
            public void onSuccess(UserAccountResponse accountData) {
                FirebaseCrashlytics.getInstance().log("SettingsActivity > getUserAccountDetails > onSuccess");

                // The title is stored only if it is present and non-empty. An empty package list
                // or missing title leaves the saved value unchanged.
                if (accountData.getUpgradePackageDetails() != null && !accountData.getUpgradePackageDetails().isEmpty() && (accountData.getUpgradePackageDetails().get(0).getTitle() != null && accountData.getUpgradePackageDetails().get(0).getTitle().length() != 0)) {
                    PreferenceUtils.instance(SettingsActivity.this).setStringPreference("partnertittle", accountData.getUpgradePackageDetails().get(0).getTitle());
                }
                if (accountData.getUpgradePackageDetails() != null && !accountData.getUpgradePackageDetails().isEmpty() && accountData.getUpgradePackageDetails().get(0).getPartnerCode() != null){
                    PreferenceUtils.instance(SettingsActivity.this).setStringPreference("partnercode", accountData.getUpgradePackageDetails().get(0).getPartnerCode());
                }
                YuppLog.e(TAG, "upgradepackagedetails :: " + PreferenceUtils.instance(SettingsActivity.this).getStringPreference("partnercode"));
                YuppLog.e(TAG, "upgradepackagedetails :: " + PreferenceUtils.instance(SettingsActivity.this).getStringPreference("partnertittle"));
            }

            @Override
            public void onFailure(Error accountError) {

            }
        });
        // Turns a tab position into a menu index when the Devices tab is absent. For example, tab
        // 3 with no user becomes 4 and loads the contact screen.
        if(selectedMenuItem > 2 && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null){
            selectedMenuItem = selectedMenuItem + 1;
        }
        settingsChildFragmentContainer.removeAllViews();
        switch (selectedMenuItem) {
            case 0:
                // The account tab shows the account fragment for a logged-in user and the
                // pre-login panel otherwise.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                    mFragment = new ParentLeftMenuFragment();
                    mBundle.putString(Constants.SCREEN_TYPE, ScreenType.MYACCOUNT.getValue());
                    mFragment.setArguments(mBundle);
                    // `replace` swaps out any earlier fragment in the container, so only one
                    // settings fragment stays attached.
                    mFragmentManager.beginTransaction().replace(com.evberen.androidtv.R.id.settings_child_fragment_container, mFragment).commit();
                } else {
                    settingsChildFragmentContainer.removeAllViews();
                    settingsChildFragmentContainer.addView(preLogInLayout);
                }
                break;
            case 1:
                // Cases 1 to 3 each build a new argument bundle whose screen type tells the
                // fragment which settings section to show.
                mFragment = new LanguageFragment();
                mBundle = new Bundle();
                mBundle.putString(Constants.SCREEN_TYPE, ScreenType.SETTINGS.getValue());
                mFragment.setArguments(mBundle);
                mFragmentManager.beginTransaction().replace(com.evberen.androidtv.R.id.settings_child_fragment_container, mFragment).commit();
                break;
            case 2:
                mFragment = new ParentLeftMenuFragment();
                mBundle = new Bundle();
                mBundle.putString(Constants.SCREEN_TYPE, ScreenType.APP_PREFERENCES.getValue());
                mFragment.setArguments(mBundle);
                mFragmentManager.beginTransaction().replace(com.evberen.androidtv.R.id.settings_child_fragment_container, mFragment).commit();
                break;
            case 3:
                mFragment = new ParentLeftMenuFragment();
                mBundle = new Bundle();
                mBundle.putString(Constants.SCREEN_TYPE, ScreenType.DEVICES.getValue());
                mFragment.setArguments(mBundle);
                mFragmentManager.beginTransaction().replace(com.evberen.androidtv.R.id.settings_child_fragment_container, mFragment).commit();
                break;
            case 4:
                // The contact screen is created without arguments.
                mFragment = new ContactUsFragment();
                mFragmentManager.beginTransaction().replace(com.evberen.androidtv.R.id.settings_child_fragment_container, mFragment).commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // `super` already starts finishing the activity. The steps below only adjust that exit.
        super.onBackPressed();
        YuppLog.e(TAG, "#APP_REC#onBackPressed");
        isUpdateRecommendation = false;
        YuppLog.e(TAG, "#APP_REC#onBackPressed :: currentFragment" + isRoadblock);
        // A roadblock launch has no useful screen to return to, so the home screen is opened
        // instead.
        if(isRoadblock){
            NavigationUtils.navigateToHome(this);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log("SettingsActivity > onPause");
        YuppLog.d(TAG,"#APP_REC#onPause");
        // Recommendations are refreshed on every pause except when the back key started the exit.
        if (isUpdateRecommendation) {
            RecommendationHelper.getInstance().updateRecommendationsApi(this);
        }
    }
}
