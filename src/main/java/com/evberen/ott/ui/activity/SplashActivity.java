/*
 * Startup screen that checks connectivity, optionally loads the user's activated packages, and
 * reads launch intent extras to choose between a normal start and a deep-link route. It then loads
 * user info, syncs the time zone and copies server configuration and system features into static
 * Constants and ClientConfiguration fields. After that it checks the country against an allow
 * list, fetches the countries list and navigates to landing, languages, profiles, home or a
 * deep-linked target. Fields such as deeplink_data, deeplinkSrc, isLiveTv, mActivatePackages,
 * preferenceManager and mOttSdk are filled early in this async callback chain and read by later
 * steps. Navigation waits until apiResponseCount reaches TOTAL_API_CALLS.
 */
package com.evberen.ott.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.evberen.ott.R;
import com.evberen.ott.apicalls.user.UserApiManager;
import com.evberen.ott.apicalls.user.UserApiManagerImpl;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.common.DetailsPageDialogFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.UserAuthSSO;
import com.evberen.ottsdk.model.user.UserAuthSSORequestBody;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher activity that drives the start-up chain checkingInterNet, then checkingIntentData, then
 * initSDK, CallUserInfo, afterInitSDK, settingConfigDataToConstants, location and geo check,
 * makeRequests and navigation. It also handles results returned from the screens it opens.
 */
public class SplashActivity extends FragmentActivity {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Holds this activity so that anonymous callbacks and NavigationUtils calls get a
     * FragmentActivity context without qualifying SplashActivity.this.
     */
    private FragmentActivity mActivity;
    private AppCompatButton action_try_again;
    private AppCompatTextView mTvInternet;
    private LoadingScaly mProgressBar;
    private RelativeLayout appLogo;
    private View gioView;
    /**
     * Counts finished start-up requests. incrementAPIResponseCount bumps it and activityNavigation
     * compares it with TOTAL_API_CALLS. With TOTAL_API_CALLS at 1, the first countries-list
     * response that is counted lets navigation run.
     */
    private int apiResponseCount = 0;
    private int TOTAL_API_CALLS = 1;
    /**
     * Assigned from the SDK in settingConfigDataToConstants. It stays null until that step, so
     * getLocationInfo, putGeoRestriction, getClientType and navigation must run after it.
     */
    private PreferenceManager preferenceManager;
    /**
     * Set in afterInitSDK and re-read in settingConfigDataToConstants when null.
     * activityNavigation does not navigate while it is null.
     */
    private OttSDK mOttSdk;
    private String imageUrl = "";
    private String path = "";
    String venderCode = "";
    String token = "";
    /**
     * Parts of the key_deep_link_url extra split on commas. Index 0 is the target code, such as
     * "livetv" or a content code, and is read again by navigation for the act and Xiaomi/Redmi
     * routes.
     */
    String[] deeplink_data;
    private String navigationTempString = "";
    boolean isFromPartnerApp = false;
    boolean isUserTagMissing = false;
    boolean isLiveTv = false;
    String contentCode = "";
    /**
     * Source tag of the deep link: the third part when there are three or more parts, otherwise
     * the second. For example "livetv,home,act" gives "act" and "abc,Redmi" gives "Redmi". A
     * single-part link leaves it as "", which matches no special route.
     */
    String deeplinkSrc = "";
    /**
     * Boxed flag set from the sdkCallback extra, defaulting to false. initSDK unboxes it to choose
     * between loading user info and showing the error state.
     */
    Boolean sdkCallback;

    String Token = "Lzdx/0f1jY6ioUuxSK0vwM677D6ev+URgBiFyfrfmUO1/ywud4vHV0nZRi+kgI2GKYA8UbCZmP1+7b1AyGP0OcZSnDIn1CGiLryMahCEqgaSBJoJ0IjQ77vZjxNNIMnk";

    /**
     * Packages returned by the activate-package call when the road block is enabled. It stays null
     * otherwise and is handed to navigateToHome.
     */
    private ActivatePackages mActivatePackages;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled child screen closes the splash, whatever the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            // The road block returned, so navigation is retried with no default languages. This
            // only passes the apiResponseCount gate when a countries-list response has already
            // been counted.
            if (requestCode == Constants.REQUEST_CODE_ROAD_BLOCK) {
                // Results from the landing, language or related screens opened with codes 110, 111
                // or 121 continue to profiles or home, unless an update dialog takes over.
                activityNavigation("");
            } else if (requestCode == 111
                    || requestCode == 110
                    || requestCode == 121) {
                if (!checkForAppUpdate()) {
                    // When profiles are supported and a user is logged in, the profile picker
                    // opens and the splash stays. Otherwise home opens and the splash is closed.
                    if(ClientConfiguration.IS_USER_PROFILES_SUPPORTED && preferenceManager.getLoggedUser() != null) {
                        NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.USER_PROFILES, ScreenType.SPLASH, 110, null, "");
                    }else {
                        NavigationUtils.navigateToHome(this, mActivatePackages, false);
                        finish();
                    }
                }
            } else if (requestCode == 125) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > onActivityResult > REQUEST_CODE_DEEPLINK");
                    // On Xiaomi or Redmi devices, returning from the deep-link screen ends the app
                    // flow. Other brands reload configuration and go home.
                    if (Constants.BRAND_NAME.equalsIgnoreCase("Xiaomi") || Constants.BRAND_NAME.equalsIgnoreCase("Redmi")) {
                        FirebaseCrashlytics.getInstance().log("SplashActivity > onActivityResult > REQUEST_CODE_DEEPLINK > MI > finish ");
                        finish();
                    } else {
                        FirebaseCrashlytics.getInstance().log("SplashActivity > onActivityResult > REQUEST_CODE_DEEPLINK > fetchConfigurationDataDeeplink ");
                        fetchConfigurationDataDeeplink(Utils.getTenantBuildType());
                    }
            }
        }
    }

    //to Start activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setting the custom key
        if (Constants.ENABLE_CRASHLYTICS) {
            // Tags crash reports with the configured device type.
            FirebaseCrashlytics.getInstance().setCustomKey("DEVICES", ClientConfiguration.DEVICE_ID.toString());
        }

        OttCLog.d(TAG, Build.BRAND.toLowerCase(Locale.ROOT));
        setContentView(R.layout.fl_activity_splash);
        // The ad SDK is initialised with this activity as context before any content screen can
        // request ads.
        JioAds.Companion.getInstance().setLogLevel(JioAds.LogLevel.DEBUG);
        JioAds.Companion.getInstance().init(this); //this should be activity context/activity name.

        mActivity = this;


        //clearing the genres filter as its used for the content requests
        PreferenceUtils.instance(this).setStringPreference("fl_key_genres", "");
        //Find the view by Id
        appLogo = (RelativeLayout) findViewById(R.id.appLogo);
        mProgressBar = (LoadingScaly) findViewById(R.id.progressBar);
        mTvInternet = (AppCompatTextView) findViewById(R.id.error_text_view);
        gioView = findViewById(R.id.gio_layout);
        action_try_again = (AppCompatButton) findViewById(R.id.action_try_again);

        // Starts the chain. The retry button below re-runs the same check, so a failed start can
        // be repeated without restarting the activity.
        checkingInterNet();

        action_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkingInterNet();
            }
        });
    }

    private void checkingInterNet() {

        // With a connection, the progress is shown and the chain continues. The road-block flag
        // adds the activated-packages lookup before intent parsing.
        if (Utils.checkForInternet(this)) {
            //Call SDK initialize
            mProgressBar.setVisibility(View.VISIBLE);
            action_try_again.setVisibility(View.GONE);
            if(ClientConfiguration.ENABLE_ROADBLOCK){
                checkingSubscription();
            }else {
                checkingIntentData();
            }
        } else {
            // Without a connection, the chain stops here and only the retry button can restart it.
            mProgressBar.setVisibility(View.GONE);
            mTvInternet.setText(getResources().getString(R.string.fl_error_checkinternet));
            action_try_again.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches activated packages for a logged user and then continues to intent parsing from both
     * callbacks. A null success result keeps the previous mActivatePackages. The continuation
     * happens only inside these callbacks, so it needs a logged user with a non-null id.
     */
    public void checkingSubscription() {
        PreferenceManager preference = APIUtils.getPreferenceManager(mActivity);
        User loggedUser = preference.getLoggedUser();
        if (loggedUser != null) {
            if (loggedUser.getUserId() != null) {
                UserApiManagerImpl.getInstance(this).getActivatePackage(new UserApiManager.UserCallback<ActivatePackages>() {
                    @Override
                    public void onSuccess(ActivatePackages activatePackages) {
                        // A failed lookup still moves on, so the road block never blocks start-up
                        // by itself.
                        if (activatePackages != null) {
                            mActivatePackages = activatePackages;
                        }
                        checkingIntentData();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        OttCLog.e(TAG,"getActivatePackages > onFailure");
                        checkingIntentData();
                    }
                });
            }
        }
    }

    /**
     * Reads partner and deep-link extras and picks the start route. "act" leads to the SSO route,
     * Xiaomi/Redmi and fast-tv links resolve a page path, and everything else takes the normal
     * initSDK route.
     */
    private void checkingIntentData() {
        Intent intent = getIntent();

        if ((intent != null)) {

            intent.getAction();
            intent.getData();

            //token for partner apps

            token = intent.getStringExtra("token");
            venderCode = intent.getStringExtra("VenderCode");
            // getBooleanExtra returns false when the extra is missing, so only launchers that pass
            // sdkCallback=true reach the user-info path in initSDK.
            sdkCallback = intent.getBooleanExtra("sdkCallback", false);

            //deeplink url
            contentCode = intent.getStringExtra("key_deep_link_url");
            isUserTagMissing = intent.getBooleanExtra("key_is_user_tag_missing", false);
            isLiveTv = intent.getBooleanExtra("key_live_tv_deeplink", false);

            // An empty or absent link skips all deep-link handling. For example "abc,Xiaomi"
            // splits into two parts and takes the Xiaomi branch with "abc,Xiaomi" as the path.
            if (contentCode != null && !contentCode.isEmpty()) {
                deeplink_data = contentCode.split(",");
                OttCLog.e("deeplink_data", deeplink_data.toString() + " " + deeplink_data[0]);

                if (deeplink_data.length >= 3) {
                    deeplinkSrc = deeplink_data[2];
                } else if (deeplink_data.length >= 2) {
                    deeplinkSrc = deeplink_data[1];
                }

                if (deeplinkSrc.equalsIgnoreCase("act")) {
                    initSDKWithDeeplinkSSO(contentCode);
                } else if (deeplinkSrc.equalsIgnoreCase("Xiaomi") || deeplinkSrc.equalsIgnoreCase("Redmi")) {
                    initSDKWithDeeplink(contentCode);
                } else if (contentCode.contains("fast-tv")){
                    String[] temp;
                    String delimiter = "/";
                    temp = getPathMap(contentCode);
                    String str="";
                    for(int i =0;i<temp.length;i++){
                        if(i != 0){
                            if(i == temp.length - 1){
                                str = str + temp[i];
                            }else {
                                if(i != 1) {
                                    if(i == 2){
                                        str = temp[i]+delimiter ;
                                    }else {
                                        str = str + temp[i] + delimiter;
                                    }
                                }
                            }
                        }
                    }
                    OttCLog.e("TargetPath", temp + "  =  "+str);
                    initSDKWithDeeplink(str);
                }else {
                    initSDK();

                }
            } else {
                initSDK();
            }
        } else {
            initSDK();
        }
    }

    /**
     * Splits on "/". String.split drops trailing empty strings, so a link ending in "/" gives no
     * empty last segment.
     */
    private static String[] getPathMap(String link) {
        String delimiter = "/";
        return link.split(delimiter);
    }

    /**
     * Resets the start-up state first, then sets the SDK up (a process the ott part has not run in
     * has none) and resolves the page behind the path. An empty or null path falls back to a
     * normal start.
     */
    private void initSDKWithDeeplink(String stringExtra) {
        beforeInitSDK();
        if (stringExtra != null && !stringExtra.isEmpty()) {
            APIUtils.initSDK(mActivity, new APIUtils.SDKInitStatusListener() {
                @Override
                public void onSuccess(String result) {
                    // Runs only after the SDK reports ready, because the page lookup needs the
                    // SDK's configured endpoints.
                    getTargetPathFromDeeplinkAndNavigation(stringExtra);
                }

                @Override
                public void onProgressChanged(double percentage) {
                }

                @Override
                public void onFailure(Error error) {
                    // An SDK setup failure leaves the user on the retry state.
                    errorUI(error);
                }
            });

        } else {
            initSDK();
        }
    }


    /**
     * Re-splits the link to get the target path (part 1) and source (part 2), and flags live TV
     * when part 0 is "livetv". Both branches then take the normal initSDK route, and navigation
     * later reads deeplinkSrc, deeplink_data and isLiveTv to pick the target.
     */
    private void initSDKWithDeeplinkSSO(String stringExtra) {
        beforeInitSDK();
        deeplink_data = stringExtra.split(",");
        String deeplink_target_path = "";

        if (deeplink_data.length >= 2) {
            deeplink_target_path = deeplink_data[1];
        }
        if (deeplink_data.length >= 3) {
            deeplinkSrc = deeplink_data[2];
        }

        if (deeplink_data[0] != null && !deeplink_data[0].isEmpty()) {
            if (deeplink_data[0].equalsIgnoreCase("livetv")) {
                isLiveTv = true;
            }
        }

        if (deeplink_data[0] != null && !deeplink_data[0].isEmpty() && !deeplink_target_path.isEmpty()) {
            new UserAuthSSORequestBody(APIUtils.getPreferenceManager(this).getDeviceUniqueId(),deeplink_data[0],deeplink_target_path);

            OttSDK.sInstance = null;
            initSDK();
        } else {
            initSDK();
        }
    }

    /**
     * Loads the user, stores it as JSON along with its languages and updates the analytics
     * profile, then opens live TV or the SSO target. A failed lookup opens the same target without
     * storing anything.
     */
    private void updateUserInfo(UserAuthSSO userAuthSSO, String[] deeplink_data) {
        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    User mUser = (User) responseObj;
                    APIUtils.getPreferenceManager(mActivity).setLoggedInUser(new Gson().toJson(mUser));
                    APIUtils.getPreferenceManager(mActivity).setPreferedMultiLanguages(mUser.getLanguages());
                    AnalyticsUtils.getInstance().updateProfileToCleverTap(mActivity);

                    if (isLiveTv) {
                        NavigationUtils.navigateToHomeLiveTv(SplashActivity.this, isLiveTv);
                    } else {
                        navigationFromDeeplink(userAuthSSO);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isLiveTv) {
                    NavigationUtils.navigateToHomeLiveTv(SplashActivity.this, isLiveTv);
                } else {
                    navigationFromDeeplink(userAuthSSO);
                }
            }
        });
    }

    /**
     * Loads the user before configuration is applied. A success stores the user's languages and
     * continues to afterInitSDK; a null success response stops here. An expired session shows the
     * session popup, and any other failure still continues so that start-up does not hang.
     */
    private void CallUserInfo() {
        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj != null) {
                    User mUser = (User) responseObj;
                    AnalyticsUtils.getInstance().updateProfileToCleverTap(SplashActivity.this);
                    APIUtils.getPreferenceManager(mActivity).setPreferedMultiLanguages(mUser.getLanguages());
                    afterInitSDK();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("dialog_key_message", getResources().getString(R.string.fl_session_error_msg));
                    params.put("dialog_key_action_label", getResources().getString(R.string.fl_action_okay));

                    NavigationUtils.showSessionExpiredPopup(SplashActivity.this, params);
                } else {
                    afterInitSDK();
                }
            }
        });
    }

    /**
     * Shared failure state: hides progress and gives the retry button focus, so a remote or D-pad
     * can press it straight away. Messages other than -1001 come from the error itself, for
     * example "Error" for the code 1 error built in initSDK.
     */
    private void errorUI(Error responseObj) {
        mProgressBar.setVisibility(View.GONE);
        action_try_again.setVisibility(View.VISIBLE);
        mTvInternet.setVisibility(View.VISIBLE);
        action_try_again.setFocusable(true);
        action_try_again.requestFocus();

        // -1001: no network connection
        if (responseObj.getCode() == -1001) {
            mTvInternet.setText(getResources().getString(R.string.fl_error_msg_home));
        } else {
            mTvInternet.setText(responseObj.getMessage());
        }
    }

    /**
     * Routes an SSO result. A user who is not logged in always gets the partner details page. A
     * logged-in user is routed by target page type: details, deeplink (with a content code,
     * otherwise a normal start), player with the content path, or a normal start for any other
     * type.
     */
    private void navigationFromDeeplink(UserAuthSSO userAuthSSO) {

        if (!userAuthSSO.getContentInfo().isLoggedIn()) {
            NavigationUtils.setConfigDataToConstants(mActivity);
            openPartnerDetailsPage(userAuthSSO);

        } else {
            if (userAuthSSO.getContentInfo().getTargetPageType().equalsIgnoreCase("details")) {
                NavigationUtils.setConfigDataToConstants(mActivity);
                openPartnerDetailsPage(userAuthSSO);
            } else if (userAuthSSO.getContentInfo().getTargetPageType().equalsIgnoreCase("deeplink")) {
                // Without a content code the partner page has nothing to open, so start-up falls
                // back to the normal route.
                if (!(userAuthSSO.getContentInfo().getNetworkInfo().getDeeplinkInfo().getContentCode() == null)) {
                    NavigationUtils.navigateToHomeFromPartnerPage(mActivity, userAuthSSO, false, false);
                } else {
                    initSDK();
                }
            } else if (userAuthSSO.getContentInfo().getTargetPageType().equalsIgnoreCase("player")) {
                NavigationUtils.setConfigDataToConstants(mActivity);
                NavigationUtils.navigateToExternalPlayerDeeplink(this, null, "", userAuthSSO.getContentInfo().getPath(), false, null, false);
            } else {
                initSDK();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the content filter chosen elsewhere is reset each time the
        // splash comes back to the front.
        OttCLog.e(TAG, "onResume");
        //clearing the selected content filter as its used for the content requests
        PreferenceUtils.instance(this).setStringPreference("fl_pref_key_filter_selected_content", null);
        // The filter reload flag is only reset when no user is stored.
        if (APIUtils.getPreferenceManager(this).getLoggedUser() == null) {
            PreferenceUtils.instance(this).setBooleanPreference("fl_pref_key_filter_reload", false);
        }
    }

    /**
     * Resets the visible state before each start attempt. INVISIBLE keeps the message's layout
     * space, and OttSDK.sInstance is cleared so the next start does not reuse the earlier SDK
     * instance.
     */
    private void beforeInitSDK() {
        action_try_again.setVisibility(View.GONE);
        mTvInternet.setVisibility(View.INVISIBLE);
        setPlayStoreBuildValues();
        OttSDK.sInstance = null;
    }

    /**
     * When launched with sdkCallback true, the chain moves to loading user info. Otherwise a code
     * 1 error is shown with the retry state, and retrying re-enters through checkingInterNet.
     */
    private void initSDK() {
            beforeInitSDK();

        OttSDK.setLogEnabled(Constants.PRINT_SDK_LOGS, mActivity);

        if (sdkCallback) {
            CallUserInfo();
            OttCLog.d("DEVICE_ID", ""+ClientConfiguration.DEVICE_ID);
        }else {
            com.evberen.ottsdk.model.Error error = new com.evberen.ottsdk.model.Error();
            error.setCode(1);
            error.setMessage("Error");
            errorUI(error);
        }
    }

    /**
     * Keeps the server time zone in step with the device before applying configuration. When a
     * stored zone exists and differs (for example stored "Asia/Kolkata" on a device set to
     * "Europe/London"), the new id is stored at once and sent to the server. An empty or missing
     * stored id skips the update, so nothing is stored on that path.
     */
    private void afterInitSDK() {

        mOttSdk = APIUtils.getOTTSdkInstance(this);
        String defaultTimeZoneId = TimeZone.getDefault().getID();
        PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);

        if (defaultTimeZoneId != null && !defaultTimeZoneId.equalsIgnoreCase("") && preferenceUtils != null) {
            String timeZoneId = preferenceUtils.getStringPreference("fl_pref_key_time_zone_id");
            if (timeZoneId != null && !timeZoneId.equalsIgnoreCase("")) {
                if (!defaultTimeZoneId.equalsIgnoreCase(timeZoneId)) {
                    // Stored before the request, so the same mismatch is not sent again on the
                    // next launch even when the update fails.
                    preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", defaultTimeZoneId);
                    APIUtils.updateUserPreference(this, "timezone", defaultTimeZoneId, new APIUtils.APIStatusListener() {
                        @Override
                        public void onSuccess(Object object) {
                            preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", defaultTimeZoneId);
                            settingConfigDataToConstants();
                        }

                        @Override
                        public void onFailure(Error error) {
                            // An expired session stops the chain at the session popup. Any other
                            // failure still applies configuration.
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("dialog_key_message", getString(R.string.fl_session_error_msg));
                                params.put("dialog_key_action_label", getString(R.string.fl_action_okay));
                                NavigationUtils.showSessionExpiredPopup(SplashActivity.this, params);
                            } else {
                                settingConfigDataToConstants();
                            }
                        }
                    });
                } else {
                    settingConfigDataToConstants();
                }

            } else {
                settingConfigDataToConstants();
            }
        } else {
            settingConfigDataToConstants();
        }
    }

    /**
     * Marks the build as a non Play Store build and applies the SDK log setting
     */
    private void setPlayStoreBuildValues() {
        OttSDK.setIsPlayStoreBuild(false, mActivity);
        OttSDK.setLogEnabled(Constants.PRINT_SDK_LOGS, mActivity);
    }

    // method to store latest API configuration in Constants class
    private void settingConfigDataToConstants() {
        OttCLog.e(TAG, "settingConfigDataToConstants");
        if (mOttSdk == null) {
            mOttSdk = APIUtils.getOTTSdkInstance(this);
        }

        AppManager mAppManager = mOttSdk.getApplicationManager();
        Configs mAppConfigurations = null;
        Features features = null;


        //setting request item count
        if (mAppManager != null) {
            mAppConfigurations = mAppManager.getAppConfigurations();

            if (mAppConfigurations != null) {
                //setting item request count
                try {
                    if (mAppConfigurations.getPageRowCount() != null) {
                        // A value such as "20" sets 20 items per page request. A non-numeric value
                        // throws inside the try and is ignored.
                        Constants.ITEM_REQUEST_COUNT = Integer.parseInt(mAppConfigurations.getPageRowCount());
                    }
                } catch (Exception e) {
                }

                //setting time out duration
                try {
                    if (mAppConfigurations.getPaymentTimeout() != null) {
                        // The server gives seconds and the constant holds milliseconds, so "30"
                        // becomes 30000.
                        Constants.TIME_OUT_DURATION = Long.parseLong(mAppConfigurations.getPaymentTimeout()) * 1000;
                    }
                } catch (Exception e) {
                }

                //setting JioAds value
                try {
                    // These flags are only ever set to true here. A "false" from the server leaves
                    // whatever value they already had.
                    if (mAppConfigurations.getIsjioadsenabledforandroidtv() != null) {
                        if (mAppConfigurations.getIsjioadsenabledforandroidtv().equalsIgnoreCase("true")) {
                            Constants.IS_JIO_ADS_ENABLED = true;
                        }
                    }
                } catch (Exception e) {
                }

                //setting voice search value
                try {
                    if (mAppConfigurations.getIsvoicesearchenabled() != null) {
                        if (mAppConfigurations.getIsvoicesearchenabled().equalsIgnoreCase("true")) {
                            ClientConfiguration.SHOW_VOICE_SEARCH = true;
                        }
                    }
                } catch (Exception e) {
                }
            }

        }

        try {
            // Starts an async template fetch. The chain does not wait for it, and its failure
            // callback shows the retry state on its own.
            fetchTemplateData();
        } catch (Exception e) {
        }
        // Must be assigned before getLocationInfo, putGeoRestriction and navigation, all of which
        // read this field.
        preferenceManager = mOttSdk.getPreferenceManager();
        //setting initial launch for setting preference language during fresh login
        if (preferenceManager.getLoggedUser() == null) {
            preferenceManager.setInitialLaunch(true);
        }

        //save webWiew url in SharredPrefs
        if (mAppConfigurations != null) {
            // Only a non-empty help page URL replaces the stored one.
            if (mAppConfigurations.getHelpPageUrl() != null && !mAppConfigurations.getHelpPageUrl().isEmpty()) {
                PreferenceUtils.instance(this).setStringPreference("help_web_page_url", mAppConfigurations.getHelpPageUrl());
            }
        }

        //setting sections to be refreshed
        if (mAppConfigurations != null) {
            if (mAppConfigurations.getSectionsToBeRefreshed() != null) {
                PreferenceUtils.instance(this).setStringPreference("pref_key_sections_to_be_refreshed", mAppConfigurations.getSectionsToBeRefreshed());
                OttCLog.e(TAG, mAppConfigurations.getSectionsToBeRefreshed());
            }

            if (mAppConfigurations.getPopularSectionCodes() != null && !mAppConfigurations.getPopularSectionCodes().isEmpty()) {
                Constants.POPULAR_SECTION_CODES = mAppConfigurations.getPopularSectionCodes();
            }

        }

        // reading the system features
        if (mOttSdk.getPreferenceManager() != null) {
            // Features are read only when every level of the stored system-feature data exists.
            if (mOttSdk.getPreferenceManager().getSystemFeaturesData() != null) {
                if (mOttSdk.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null) {
                    features = mOttSdk.getPreferenceManager().getSystemFeaturesData().getSystemFeatures();
                }
            }
        }
        if (features != null) {

            // Setting the AfterDark PIN expiry limit
            if (features.getParentalcontrol() != null && features.getParentalcontrol().getFields() != null) {
                if (features.getParentalcontrol().getFields().getPin_expiry_duration_in_sec_client() != null) {
                    try {
                        // A value such as "300" sets a 300-second expiry. A non-numeric value
                        // keeps the previous limit.
                        Constants.AFTERDARK_PIN_EXPIRY_LIMIT_INSECS = Long.parseLong(features.getParentalcontrol().getFields().getPin_expiry_duration_in_sec_client());
                    } catch (NumberFormatException e) {
                        /*ignoring exception*/
                    }
                }
            }

            //setting mobile number & email id as mandatory
            if (features.getGlobalsettings() != null && features.getGlobalsettings().getFields() != null) {
                // Mobile and email requirements are only switched on here, never off.
                if (features.getGlobalsettings().getFields().getIsMobileSupported() != null && features.getGlobalsettings().getFields().getIsMobileSupported().equalsIgnoreCase("true")) {
                    ClientConfiguration.IS_MOBILE_REQUIRED = true;
                }
                if (features.getGlobalsettings().getFields().getIsEmailSupported() != null && features.getGlobalsettings().getFields().getIsEmailSupported().equalsIgnoreCase("true")) {
                    ClientConfiguration.IS_EMAIL_REQUIRED = true;

                }
            }

            //setting user profiles isSupported
            if (features.getUserprofiles() != null && features.getUserprofiles().getFields() != null) {
                // Profiles are turned on only for a trimmed, case-insensitive "true". The maximum
                // profile count is read only when a non-blank value is present.
                if (features.getUserprofiles().getFields().getIsUserprofilesSupported() != null && features.getUserprofiles().getFields().getIsUserprofilesSupported().trim().equalsIgnoreCase("true")) {
                    //getting max profile limit
                    if (features.getUserprofiles().getFields().getMaxProfileLimit() != null && !features.getUserprofiles().getFields().getMaxProfileLimit().trim().isEmpty()) {
                        Constants.MAX_PROFILES_LIMIT = Integer.parseInt(features.getUserprofiles().getFields().getMaxProfileLimit().trim());
                    }

                    //setting user profile flag
                    ClientConfiguration.IS_USER_PROFILES_SUPPORTED = true;
                }
            }

            //setting passcode authentication
            if (features.getPasscode() != null && features.getPasscode().getFields() != null) {
                // getIs_enabled is unboxed only after its null check, so a missing value leaves
                // passcode sign-in unchanged.
                if (features.getPasscode().getFields().getIs_enabled() != null && features.getPasscode().getFields().getIs_enabled()) {
                    ClientConfiguration.IS_SIGNIN_WITH_PASSCODE_SUPPORTED = true;
                }
            }
        }

        // A location cached by the SDK skips the network lookup.
        if (preferenceManager.getLocationInfo() != null) {
            putGeoRestriction(preferenceManager.getLocationInfo(), mAppConfigurations);
        } else {
            getLocationInfo(mAppConfigurations);
        }
    }

    //fetch location info
    private void getLocationInfo(Configs mAppConfigurations) {
        // Requests location with the stored tenant and product codes and the device's client type.
        final String tenantCode = preferenceManager.getTenantCode();
        final String productCode = preferenceManager.getProductCode();
        String clientType = getClientType();

        APIUtils.getOTTSdkInstance(this).getApplicationManager().getLocationInfo(tenantCode,
                productCode, clientType, new AppManager.AppManagerCallback<LocationInfo>() {
                    @Override
                    public void onSuccess(LocationInfo locationInfo) {
                        // A fresh location is checked against the allowed countries from
                        // configuration.
                        putGeoRestriction(locationInfo, mAppConfigurations);
                    }

                    @Override
                    public void onFailure(Error error) {
                        //falling back to the stored location info without configurations
                        putGeoRestriction(preferenceManager.getLocationInfo(), null);
                    }
                });
    }

    //calling UI for $$geoEnabled region$$
    private void putGeoRestriction(LocationInfo locationInfo, Configs mAppConfigurations) {
        // Applies the country allow list, then continues to makeRequests with the default content
        // languages from client configuration ("" when any level is missing). The check runs only
        // when configs, a non-empty country list and an IP country code are all present; in every
        // other case the flow proceeds without it.
        String defaultContentLanguages = "";
        if (mAppConfigurations != null) {
            String geolocationCountries = mAppConfigurations.getAllowedCountriesList();
            if (geolocationCountries != null && geolocationCountries != null && !geolocationCountries.isEmpty()) {
                if (locationInfo != null && locationInfo.getIpInfo() != null) {
                    // The list is split on commas without trimming. "IN,US" matches "us"
                    // case-insensitively, but in "IN, US" the second entry is " US" and does not
                    // match.
                    String[] countries = geolocationCountries.split(",");
                    String country_code = locationInfo.getIpInfo().getCountryCode();
                    boolean isCountrySupported = false;

                    for (String countryCode : countries) {
                        if (countryCode.equalsIgnoreCase(country_code)) {
                            isCountrySupported = true;
                            break;
                        }
                    }

                    if (OttSDK.getInstance() != null) {
                        if (OttSDK.getInstance().getPreferenceManager() != null) {
                            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {
                                if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs() != null) {
                                    if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages() != null) {
                                        defaultContentLanguages = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages();
                                    }
                                }
                            }
                        }
                    }

                    // Both arms below make the same call, so the initial-launch flag does not
                    // change the result here.
                    if (isCountrySupported) {
                        //code to perform other operations
                        if (!preferenceManager.getInitialLaunch()) {
                            makeRequests(defaultContentLanguages);
                        } else {
                            makeRequests(defaultContentLanguages);
                        }
                    } else {
                        // An unlisted country ends the flow on the blocked screen.
                        showCountryNotAllowedUI();
                    }
                } else {
                    //proceed on normal flow
                    if (OttSDK.getInstance() != null) {
                        if (OttSDK.getInstance().getPreferenceManager() != null) {
                            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {
                                if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs() != null) {
                                    if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages() != null) {
                                        defaultContentLanguages = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages();
                                    }
                                }
                            }
                        }
                    }

                    if (!preferenceManager.getInitialLaunch()) {
                        makeRequests(defaultContentLanguages);
                    } else {
                        makeRequests(defaultContentLanguages);
                    }
                }
            } else {
                //proceed on normal flow
                if (OttSDK.getInstance() != null) {
                    if (OttSDK.getInstance().getPreferenceManager() != null) {
                        if (OttSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {
                            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs() != null) {
                                if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages() != null) {
                                    defaultContentLanguages = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages();
                                }
                            }
                        }
                    }
                }

                if (!preferenceManager.getInitialLaunch()) {
                    makeRequests(defaultContentLanguages);
                } else {
                    makeRequests(defaultContentLanguages);
                }
            }
        } else {
            //proceed on normal flow
            if (OttSDK.getInstance() != null) {
                if (OttSDK.getInstance().getPreferenceManager() != null) {
                    if (OttSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {
                        if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs() != null) {
                            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages() != null) {
                                defaultContentLanguages = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages();
                            }
                        }
                    }
                }
            }

            if (!preferenceManager.getInitialLaunch()) {
                makeRequests(defaultContentLanguages);
            } else {
                makeRequests(defaultContentLanguages);
            }
        }
    }

    /**
     * Shows the region-blocked layout and hides everything else. No retry control is offered from
     * this state.
     */
    private void showCountryNotAllowedUI() {
        //show popup
        gioView.setVisibility(View.VISIBLE);
        appLogo.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTvInternet.setVisibility(View.GONE);
    }

    /**
     * Maps the SDK's device id to the location API client name. Any other id, or a missing
     * preferenceManager, gives "android".
     */
    private String getClientType() {
        String clientType = "android";
        if(preferenceManager != null) {
            // yupp device ids: 40 FireTV, 43 AndroidTV, 47 STB box
            int deviceType = preferenceManager.getYuppDeviceId();
            if (deviceType == 40) {
                clientType = "FireTV";
            } else if (deviceType == 43) {
                clientType = "AndroidTV";
            } else if (deviceType == 47) {
                clientType = "stbbox";
            }
        }

        return clientType;
    }

    /**
     * Starts the remote channel list load without waiting for it, then fetches countries, and that
     * response drives navigation. A channel list failure shows the retry state while the countries
     * request carries on.
     */
    private void makeRequests(String defaultContentLanguages) {
        comeBackFromPartnerDailog();

        getCountriesList(defaultContentLanguages);
    }

    //utility method to fetch the countries list
    private void getCountriesList(String defaultContentLanguages) {
        APIUtils.getCountriesList(SplashActivity.this, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object responseObj) {
                incrementAPIResponseCount(defaultContentLanguages);
            }

            @Override
            public void onFailure(Error responseObj) {
                // An expired session ends the chain at the popup. Error code 1 shows the
                // connection message and hides progress without counting a response, so navigation
                // does not run. Other failures are counted, so start-up still goes on.
                if (responseObj.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("dialog_key_message", getString(R.string.fl_session_error_msg));
                    params.put("dialog_key_action_label", getString(R.string.fl_action_okay));

                    NavigationUtils.showSessionExpiredPopup(SplashActivity.this, params);
                } else {
                    if (responseObj.getCode() == 1) {
                        mProgressBar.setVisibility(View.GONE);
                        mTvInternet.setText(getResources().getString(R.string.fl_error_checkinternet));
                    } else {
                        incrementAPIResponseCount(defaultContentLanguages);
                    }
                }
            }
        });
    }

    //increment counter for handling response
    private synchronized void incrementAPIResponseCount(String defaultContentLanguages) {
        apiResponseCount++;
        activityNavigation(defaultContentLanguages);
    }


    //handling acttivity navigation based on whether user was logged in previously or not
    private void activityNavigation(String defaultContentLanguages) {
        // Navigation runs only after enough responses have been counted and once the SDK instance
        // is held.
        if (apiResponseCount >= TOTAL_API_CALLS) {
            if (mOttSdk != null) {
                PreferenceUtils.instance(this);
                navigation(defaultContentLanguages);
            }
        }
    }

    /**
     * Chooses the first screen. The outer test asks whether content languages still need choosing:
     * no stored user and no multi-language selection, or a stored user with no preferred
     * languages. Both branches first let a pending app-update dialog take over, then handle the
     * act and Xiaomi/Redmi deep-link routes before the normal targets.
     */
    private void navigation(String defaultContentLanguages) {
        // On these brands a guest also gets the content filter screen opened.
        if (Constants.BRAND_NAME.toLowerCase(Locale.ROOT).equalsIgnoreCase("Xiaomi") || Constants.BRAND_NAME.toLowerCase(Locale.ROOT).equalsIgnoreCase("Redmi")) {
            if (APIUtils.getPreferenceManager(mActivity).getLoggedUser() == null) {
                NavigationUtils.callContentFilter(mActivity);
            }
        }
        // Resets the selected category so that home opens on its first category.
        Constants.selectedCatPosition = 0;

        if (((mOttSdk.getPreferenceManager().getPreferedMultiLanguages().isEmpty()) && preferenceManager.getLoggedUser() == null) ||
                (preferenceManager.getLoggedUser() != null) && (preferenceManager.getPreferedeLanguages() == null || preferenceManager.getPreferedeLanguages().isEmpty())) {

            OttCLog.d(TAG, "preferences empty");
            // checkForAppUpdate returns true when it showed a dialog, and that dialog then decides
            // where to go.
            if (!checkForAppUpdate()) {
                //handling navigation in case of showing popups
                if (deeplinkSrc.equalsIgnoreCase("act")) {
                    // When the user tag was missing, a "livetv" link opens live TV and any other
                    // code opens its details page. Otherwise live TV opens with the isLiveTv flag.
                    if (isUserTagMissing) {
                        if (deeplink_data[0].equalsIgnoreCase("livetv")) {
                            NavigationUtils.navigateToHomeLiveTv(SplashActivity.this, isLiveTv);
                        } else {
                            NavigationUtils.navigateToHomeDetailsPage(mActivity, true, deeplink_data[0], null);
                        }
                    } else {
                        NavigationUtils.navigateToHomeLiveTv(SplashActivity.this, isLiveTv);
                    }
                } else if (deeplinkSrc.equalsIgnoreCase("Xiaomi") || deeplinkSrc.equalsIgnoreCase("Redmi")) {
                    // Resolves the stored target code through a page-content lookup before playing
                    // it.
                    getTargetPathFromDeeplinkAndNavigation(deeplink_data[0]);
                } else {
                    //going directly to the landing screen when sign in is mandatory
                    if(Constants.MANDATORY_SIGNIN){
                        NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.LANDING, ScreenType.SPLASH, 110, null, (defaultContentLanguages != null) ? defaultContentLanguages : "");
                    }else {
                        if(ClientConfiguration.IS_USER_PROFILES_SUPPORTED && preferenceManager.getLoggedUser() != null) {
                            //adding navigation to user profiles UI
                            OttCLog.d(TAG, "Go to Language > if");
                            NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.USER_PROFILES, ScreenType.SPLASH, 110, null, "");
                        }else if ((preferenceManager.getLoggedUser() != null) && (preferenceManager.getPreferedeLanguages() == null || preferenceManager.getPreferedeLanguages().isEmpty())
                                || (mOttSdk.getPreferenceManager().getPreferedMultiLanguages().isEmpty()) && preferenceManager.getLoggedUser() == null) {

                            OttCLog.d(TAG, "Go to Language > else");
                                //Send Event When Show FirstTime
                            if (preferenceManager.getLoggedUser() != null){
                                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_FIRST_TIME_REGISTER, AnalyticsManager.getInstance().generateNewUserDetails(mActivity));
                            }
                            //send event when lanugauge screen appears
                            AnalyticsUtils.getInstance().trackLanguagePageAppearedEvent(mActivity, ScreenType.SPLASH.toString());
                            //logged in user without languages: select all content languages and save them
                            if (preferenceManager.getLoggedUser() != null && preferenceManager.getLoggedUser().getLanguages().isEmpty()) {

                                // Marks every content language selected and joins the codes with
                                // commas. For example codes "hin" and "eng" build "hin,eng," and
                                // the substring cuts the last comma, giving "hin,eng".
                                List<ContentLanguage> mContentLanguageList = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages();
                                ArrayList<String> selectedLanguages = new ArrayList<>();
                                for (int i = 0; i < mContentLanguageList.size(); i++) {
                                    mContentLanguageList.get(i).setIsSelected(true);
                                    selectedLanguages.add(mContentLanguageList.get(i).getCode());
                                }
                                String languageData = "";
                                Iterator it = selectedLanguages.iterator();
                                while (it.hasNext()) {
                                    languageData = languageData + it.next() + ",";
                                }
                                languageData = languageData.substring(0, languageData.length() - 1);

                                // Stored locally before the server save, so the SDK holds the
                                // selection even if the save fails.
                                mOttSdk.getPreferenceManager().setPreferedMultiLanguages(languageData);
                                // Saves the choice on the server, then refreshes the user and
                                // opens the language screen. If the save fails, the retry state
                                // is shown.
                                performActionRight(languageData);

                            } else {

                                // initial & after logout
                                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.LANGUAGES, ScreenType.SPLASH, 110, null, (defaultContentLanguages != null) ? defaultContentLanguages : "");

                            }

                        } else {
                            // Reached when the language test no longer holds, so home opens
                            // without the activated packages.
                            NavigationUtils.navigateToHome(this, null, false);
                        }
                    }
                }
            }
        } else {
            // Languages are already set here, so the same deep-link routes apply, then profiles
            // for a logged user or home with the activated packages.
            if (!checkForAppUpdate()) {
                //handling navigation in case of showing popups
                if (deeplinkSrc.equalsIgnoreCase("act")) {
                    if (isUserTagMissing) {
                        if (deeplink_data[0].equalsIgnoreCase("livetv")) {
                            NavigationUtils.navigateToHomeLiveTv(SplashActivity.this, isLiveTv);
                        } else {
                            NavigationUtils.navigateToHomeDetailsPage(mActivity, true, deeplink_data[0], null);
                        }
                    } else {
                        NavigationUtils.navigateToHomeLiveTv(SplashActivity.this, isLiveTv);
                    }
                } else if (deeplinkSrc.equalsIgnoreCase("Xiaomi") || deeplinkSrc.equalsIgnoreCase("Redmi")) {
                    getTargetPathFromDeeplinkAndNavigation(deeplink_data[0]);
                } else {
                    if(ClientConfiguration.IS_USER_PROFILES_SUPPORTED && preferenceManager.getLoggedUser() != null) {
                        NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.USER_PROFILES, ScreenType.SPLASH, 110, null, "");
                    }else {
                        NavigationUtils.navigateToHome(this, mActivatePackages, false);
                    }

                }
            }
        }
    }

    /**
     * Resolves a deep-link code to a page. The first row whose pane type is "content" opens the
     * external player with the page path; if no such row exists, nothing is opened. A failure on
     * Xiaomi/Redmi shows an error dialog, or a toast and finish when there is no message. Other
     * brands show a toast and then go home via a configuration reload.
     */
    private void getTargetPathFromDeeplinkAndNavigation(String contentCode) {
        FirebaseCrashlytics.getInstance().log("SplashActivity > getTargetPathFromDeeplink > getPageContent");
        APIUtils.getPageContent(mActivity, contentCode, NavigationUtils.selectedFilter(mActivity), new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object responseObj) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getTargetPathFromDeeplink > getPageContent > success");
                ContentPage mContentPage = (ContentPage) responseObj;
                List<PageData> gridRows = mContentPage.getPageData();
                for (int j = 0, n = gridRows.size(); j < n; j++) {
                    PageData mPageData = gridRows.get(j);
                    mPageData.getContent();
                    if (mPageData.getPaneType().equalsIgnoreCase("content")) {
                        NavigationUtils.navigateToExternalPlayerDeeplink(SplashActivity.this, null, "", mContentPage.getPageInfo().getPath(), false, null, true);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getTargetPathFromDeeplink > getPageContent > failure");
                if (Constants.BRAND_NAME.equalsIgnoreCase("Xiaomi") || Constants.BRAND_NAME.equalsIgnoreCase("Redmi")) {
                    if (error != null && error.getMessage() != null) {
                        appLogo.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);

                        FragmentManager fm = getSupportFragmentManager();
                        // The dialog is added with commitAllowingStateLoss and only while the
                        // activity and fragment manager are alive, because the callback may arrive
                        // after the state has been saved.
                        DetailsPageDialogFragment detailsPageDialogFragment = DetailsPageDialogFragment.newInstance(DialogType.DIALOG_ERROR_DETAILS_PAGE_POPUP, error.getMessage(), true, false);
                        if (!isFinishing() && fm != null && !fm.isDestroyed()) {
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.add(detailsPageDialogFragment, "dialog_error_details_page_dialog");
                            ft.commitAllowingStateLoss();
                        }
                    } else {
                        Toast.makeText(mActivity, R.string.fl_content_not_found_msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } else {
                    if (error != null && error.getMessage() != null) {
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.fl_content_not_found_msg, Toast.LENGTH_SHORT).show();
                    }

                    fetchConfigurationDataDeeplink(Utils.getTenantBuildType());
                }
            }
        });
    }

    /**
     * Reads the first network entry of the page's deeplink info. When that network supports deep
     * linking, its partner app is started with the content code and type. Otherwise the content
     * plays in the external player, loading the remote channel list first when it is not stored
     * yet.
     */
    private void checkingDeeplinkInfo(ContentPage mPageInfo) {
        String content_code = "";
        String content_type = "";
        int mNetworkId = 0;
        DeeplinkInfo mDeeplinkInfo = null;

        List<NetworkInfo> mNetworkInfoList = NavigationUtils.getNetWorkInfoListFromString(mPageInfo.getPageInfo().getAttributes().getDeeplinkInfo());
        if (mNetworkInfoList != null && mNetworkInfoList.size() > 0 && mNetworkInfoList.get(0) != null) {
            mNetworkId = mNetworkInfoList.get(0).getNetworkId();
            mDeeplinkInfo = mNetworkInfoList.get(0).getDeeplinkInfo();
        }
        content_code = mDeeplinkInfo.getContentCode();
        content_type = mDeeplinkInfo.getContentType();

        Networks mNetwork = NavigationUtils.getNetworkById(mActivity, mNetworkId);
        if (mNetwork != null && mNetwork.getIsDeepLinking()) {
            NavigationUtils.startNewActivity(mActivity, content_code, content_type, mNetwork.getAppPackage(), mNetwork.getId(), mPageInfo.getPageInfo().getPath());
        } else {
            if (preferenceManager == null) {
                preferenceManager = APIUtils.getPreferenceManager(mActivity);
            }
            if (preferenceManager.checkRemoteChannelList()) {

                NavigationUtils.navigateToExternalPlayerDeeplink(this, null, "", mPageInfo.getPageInfo().getPath(), false, null, true);
            } else {
                APIUtils.getRemoteChannelsList(this, new APIUtils.APIStatusListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        NavigationUtils.navigateToExternalPlayerDeeplink(SplashActivity.this, null, "", mPageInfo.getPageInfo().getPath(), false, null, true);
                    }

                    @Override
                    public void onFailure(Error responseObj) {
                        errorUI(responseObj);
                    }
                });
            }
        }
    }

    //Clearing the EventsPreference from Activity
    private void clearPreference() {
        try {
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(SplashActivity.this);
            preferenceUtils.setStringPreference("fl_pref_key_user_sign_up_ref_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_user_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_user_email_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_user_password_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_transaction_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_user_action_type", "");
            preferenceUtils.setStringPreference("fl_pref_key_packages_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_packages_name", "");
            preferenceUtils.setStringPreference("fl_pref_key_sign_up_pwd_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_sign_up_email_id", "");
            preferenceUtils.setStringPreference("fl_pref_key_in_app_failure_retry_duration", "");

        } catch (Exception e) { }
    }

    // Create JSON request for Transaction API

    private JSONObject buildJson(String packages, String transaction, String user) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("packages", packages);
            obj.put("gateway", "amazoninapp");
            obj.put("transactionId", transaction);
            obj.put("userId", user);
        } catch (JSONException e) { }
        return obj;
    }

    //Clearing Preference data with respect of In-APP auto retry API called to check the duration
    private void clearPreferenceWithRespectOfExpire(String ExpireDuration) {
        try {
            if (ExpireDuration != null && !ExpireDuration.equalsIgnoreCase("")) {
                PreferenceUtils mPreferenceUtils = PreferenceUtils.instance(SplashActivity.this);
                String duration = mPreferenceUtils.getStringPreference("fl_pref_key_in_app_failure_retry_duration");
                if (duration != null && !duration.equalsIgnoreCase("")) {
                    long startTime = Long.valueOf(duration);
                    long expire = Long.valueOf(ExpireDuration);
                    long getDuration = System.currentTimeMillis() - startTime;
                    long getExpie = 1000L * expire;
                    if (getDuration > getExpie) {
                        clearPreference();
                    }

                }
            }
        } catch (Exception e) { }
    }


    /**
     * Utility method to check for latest App Version from server
     * returns true if state of activity is changed
     * else returns false
     */
    private boolean checkForAppUpdate() {
        // The built-in version number is compared with the server's version number. For example a
        // server value of "116" is greater than 115 and shows an update dialog, while "115" shows
        // none.
        int buildVersionCode = 115;
        if (APIUtils.getOTTSdkInstance(this) != null && APIUtils.getPreferenceManager(this) != null) {
            LocationInfo.ClientInfo clientInfo = APIUtils.getPreferenceManager(this).getClientInfo();
            if (clientInfo != null) {
                OttLog.debug("buildVersionCode", "buildVersionCode is " + buildVersionCode);
                int clientInfoVersionNum = Integer.parseInt(clientInfo.getVersionNumber());
                OttLog.debug("buildVersionCode", "clientInfoVersionNum is " + clientInfoVersionNum);

                if (clientInfoVersionNum > buildVersionCode) {
                    //Forced Update
                    if (clientInfo.getUpdateType() == 1) {
                        HashMap<String, String> dialogParams = new HashMap<>();
                        dialogParams.put("dialog_key_message_title", getResources().getString(R.string.fl_f_update_title));
                        String descriptionString = getResources().getString(R.string.fl_f_update_desc);
                        // A non-empty server description replaces the default dialog text.
                        if (!clientInfo.getDescription().isEmpty()) {
                            descriptionString = clientInfo.getDescription();
                        }
                        dialogParams.put("dialog_key_message", descriptionString);
                        dialogParams.put("dialog_key_action_label", getString(R.string.fl_action_proceed));

                        NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_APP_UPDATE_POPUP, dialogParams, null, new DialogListener() {

                            @Override
                            public void onButtonClicked(Button button, Object object) {
                                //Update Clicked
                                String buttonPressedLabel = (String) button.getTag();
                                // Buttons are told apart by their tag, which holds the label
                                // string.
                                if (buttonPressedLabel.equalsIgnoreCase(getString(R.string.fl_action_proceed))) {
                                    if (Utils.checkForInternet(SplashActivity.this)) {
                                        // Fire TV opens its app store's page for this package and
                                        // falls back to a web page when no store app handles the
                                        // intent. Android TV and set-top boxes open the Play Store
                                        // page.
                                        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName)));
                                            }
                                        } else if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV || ClientConfiguration.DEVICE_ID == Device.STBBOX) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                Toast.makeText(SplashActivity.this, "app is not available in playstore", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(SplashActivity.this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                                    }
                                    // The activity finishes whether or not a store page opened.
                                    finish();
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }

                        });

                    } else {
                        //Optional Update
                        HashMap<String, String> dialogParams = new HashMap<>();
                        dialogParams.put("dialog_key_message_title", getResources().getString(R.string.fl_update_title));
                        String descriptionString = getResources().getString(R.string.fl_update_desc);
                        if (!clientInfo.getDescription().isEmpty()) {
                            descriptionString = clientInfo.getDescription();
                        }
                        dialogParams.put("dialog_key_message", descriptionString);
                        dialogParams.put("dialog_key_action_label", getString(R.string.fl_action_cancel));
                        dialogParams.put("dialog_key_action_label2", getString(R.string.fl_action_proceed));
                        dialogParams.put("dialog_key_set_cancelable", "true");

                        NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_APP_UPDATE_POPUP, dialogParams, null, new DialogListener() {
                            // Records a button press so that a dismiss which follows the click
                            // does not navigate home a second time.
                            private boolean isButtonClicked = false;

                            @Override
                            public void onButtonClicked(Button button, Object object) {
                                isButtonClicked = true;
                                //Update Clicked
                                String buttonPressedLabel = (String) button.getTag();
                                if (buttonPressedLabel.equalsIgnoreCase(getString(R.string.fl_action_proceed))) {
                                    if (Utils.checkForInternet(SplashActivity.this)) {
                                        if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName)));
                                            }
                                        } else if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV || ClientConfiguration.DEVICE_ID == Device.STBBOX) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                Toast.makeText(SplashActivity.this, "app is not available in playstore", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(SplashActivity.this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                                    }
                                    finish();
                                } else {
                                    // cancel clicked -- proceed with current version
                                    NavigationUtils.navigateToHome(SplashActivity.this, mActivatePackages, false);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                // Dismissing the dialog without any button (it is cancelable) also
                                // continues to home.
                                if (!isButtonClicked)
                                    NavigationUtils.navigateToHome(SplashActivity.this, mActivatePackages, false);
                            }

                        });
                    }

                    // Returning true tells callers that the dialog now owns navigation, so they
                    // skip their own.
                    mProgressBar.setVisibility(View.GONE);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks the user to install the replacement TV app. description1 and name1 from the server
     * override the message and title when non-empty, and the button opens the store page for the
     * package name held in resources, then finishes.
     */
    private void showDownloadAppDialog(LocationInfo.ClientParams params) {
        HashMap<String, String> dialogParams = new HashMap<>();
        String message = "We have updated our app. Please download and install \"Watcho app for Android TV\" from Play Store to access latest features and content updates. You will no longer be able to access this version of the app.";
        if (!params.getDescription1().isEmpty()) {
            message = params.getDescription1();
        }

        dialogParams.put("dialog_key_message", message);
        dialogParams.put("dialog_key_action_label", getString(R.string.fl_download_app));
        String title = !params.getName1().isEmpty() ? params.getName1() : getString(R.string.fl_download_app_title);
        dialogParams.put("dialog_key_message_title", title);
        NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_APP_UPDATE_POPUP, dialogParams, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object object) {
                String buttonPressedLabel = (String) button.getTag();
                if (buttonPressedLabel.equalsIgnoreCase(getString(R.string.fl_download_app))) {
                    if (Utils.checkForInternet(SplashActivity.this)) {
                        String appPackageName = getString(R.string.fl_new_tvapp_package_name);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(SplashActivity.this, "app is not available in playstore", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SplashActivity.this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Asks the user to remove this app. description2 and name2 override the message and button
     * label when non-empty. The click acts only when the button tag equals the fl_uninstall_app
     * string, and it then finishes.
     */
    private void showUnistallThisOldAppDialog(LocationInfo.ClientParams params) {
        HashMap<String, String> dialogParams = new HashMap<>();
        String message = "We noticed that you already have installed new Watcho app in your Android TV. Please uninstall this version of app as we no longer support it.";
        if (!params.getDescription2().isEmpty()) {
            message = params.getDescription2();
        }

        dialogParams.put("dialog_key_message", message);
        String actionLabel = !params.getName2().isEmpty() ? params.getName2() : getString(R.string.fl_uninstall_app_title);
        dialogParams.put("dialog_key_action_label", actionLabel);
        NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_APP_UPDATE_POPUP, dialogParams, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object object) {
                String buttonPressedLabel = (String) button.getTag();
                if (buttonPressedLabel.equalsIgnoreCase(getString(R.string.fl_uninstall_app))) {
                    if (Utils.checkForInternet(SplashActivity.this)) {
                        try {
                            Uri packageUri = Uri.parse(getPackageName());
                            Intent uninstallIntent =
                                    new Intent(Intent.ACTION_DELETE, packageUri);
                            startActivity(uninstallIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(SplashActivity.this, "app is not available ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SplashActivity.this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void openPartnerDetailsPage(UserAuthSSO userAuthSSO) {
        // Opens home from the partner page with the flag that shows the details page.
        NavigationUtils.navigateToHomeFromPartnerPage(mActivity, userAuthSSO, true, false);
    }

    private void fetchConfigurationDataDeeplink(TenantBuildType deviceType) {
        // Forces a configuration reload for this build type, copies it into constants and opens
        // home. A failure shows the retry state.
        APIUtils.getConfigurationData(SplashActivity.this, true, deviceType, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object responseObj) {
                NavigationUtils.setConfigDataToConstants(mActivity);
                NavigationUtils.navigateToHome(SplashActivity.this, mActivatePackages, false);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                errorUI(error);
            }
        });
    }

    /**
     * Only a failure has an effect: it shows the retry state even though the start-up chain keeps
     * running.
     */
    private void fetchTemplateData() {
        APIUtils.fetchTemplate(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object response) {
                OttCLog.d("onSuccess","onSuccess;");
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                OttCLog.d("onSuccess","onFailure;");
                errorUI(error);
            }
        });

    }

    /**
     * Loads the remote channel list and ignores the result. A failure shows the retry state.
     */
    public void comeBackFromPartnerDailog() {
        APIUtils.getRemoteChannelsList(this, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object competitorAppUrl) {
            }

            @Override
            public void onFailure(Error responseObj) {
                errorUI(responseObj);
            }
        });
    }

    /**
     * Saves the given comma-separated language codes as the user's preference. Success continues
     * to requestUserInfo; failure shows the retry state.
     */
    public void performActionRight(String preferedLanguage) {
        UserManager.UserCallback<String> mUserCallback = new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String responseObj) {
                requestUserInfo();
            }

            @Override
            public void onFailure(Error responseObj) {
                errorUI(responseObj);
            }
        };
        // Uses the SDK singleton directly rather than mOttSdk.
        final UserManager mUserManager = OttSDK.getInstance().getUserManager();
        mUserManager.updateUserPreferences(preferedLanguage, mUserCallback);
    }

    //requesting user info
    private void requestUserInfo() {
        APIUtils.getUserInfo(this, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object responseObj) {
                updateCleverTapUserLanguagePrefernce();
                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.LANGUAGES, ScreenType.SPLASH, 110, "Splash", "");

            }

            @Override
            public void onFailure(Error responseObj) {
                errorUI(responseObj);
            }
        });

    }

    /**
     * Sends the stored user's languages as the Language_Preferences analytics property. Nothing is
     * sent when there is no user or the languages are null.
     */
    private void updateCleverTapUserLanguagePrefernce() {
        User mCurrentUserInfo = APIUtils.getPreferenceManager(this).getLoggedUser();
        if(mCurrentUserInfo != null){
            if(mCurrentUserInfo.getLanguages() != null ){
                HashMap<String, Object> profileParamters = new HashMap<>();
                profileParamters.put("Language_Preferences", mCurrentUserInfo.getLanguages());
                AnalyticsUtils.getInstance().addOrUpdateUserProperty(this, profileParamters);
            }
        }
    }
}
