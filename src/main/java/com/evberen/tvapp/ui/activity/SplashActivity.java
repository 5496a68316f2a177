/*
 * Runs the TV app's startup. It plays an optional bundled welcome video, initializes the SDK and a
 * session, loads app configuration and client info, then picks a launch mode and a per-device
 * migration path. Counted requests call incrementAPIResponseCount, and activityNavigation leaves
 * the splash only once apiResponseCount reaches TOTAL_API_CALLS, choosing among dialogs, deep
 * links and home. The shared state is those counters, the retail and migration fields, homeBundle,
 * the intent URI and static Constants flags. The chain must run initSDK, then
 * getAppConfigurations, then ClientInfoApiCall, because the request methods use mYuppTVSDK, which
 * is set only when SDK init succeeds.
 */
package com.evberen.tvapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.evberen.androidtv.R;
import com.evberen.ott.OttApplication;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.OttCLog;
import com.evberen.scope.launcher.utils.MyMovie;
import com.evberen.tvapp.YuppApplication;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.epg.sync.TvGuideSyncAdapter;
import com.evberen.tvapp.recommendation.model.RecommendedProgram;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.BannerNavigationHelper;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.util.MyPreferences;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.LocationInfo;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.lycaresponce;
import com.evberen.yupptvsdk.model.menu.MenuResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageResponse;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;
import com.evberen.yupptvsdk.model.user.LinkedUser;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;
import com.evberen.yupptvsdk.utils.DeviceUtils;
import com.evberen.yupptvsdk.utils.SessionListner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Keeps all startup progress in instance fields, so a recreated activity starts its counters and
 * flags afresh. Flags on the static Constants class and values in preferences outlive the
 * instance.
 */
public class SplashActivity extends FragmentActivity {

    private static final Map<String, String> articleParams = new HashMap<>();
    private final String TAG = "SplashActivity";
    private static final int SPLASH_TIME_OUT = 1000;
    /**
     * Assigned only in the SDK init success callback. Every request method below dereferences it,
     * so none of them may run before that callback has fired.
     */
    private YuppTVSDK mYuppTVSDK;
    private MyPreferences _myPreferences;
    /**
     * Set to this in onCreate before initSDK reads it. The session-expiry and navigation code also
     * passes it on or casts it back to this activity.
     */
    private Context mContext;
    private String deviceid, StbID, androidid;
    private String value;
    private String response = "";
    private String adType = "";
    private String addonType = "";
    /**
     * Created in onCreate before any network call starts, because the player, dock and location
     * code all write preferences through it.
     */
    private PreferenceUtils mPreferenceUtils;
    private ImageView appLogo;
    /**
     * Hidden in onCreate and shown together with the logo only when the welcome video delay
     * elapses or the video reports an error.
     */
    public LoadingScaly mProgressBar;
    /**
     * The one place where startup failures show their text, either the no-internet string or the
     * SDK error message.
     */
    private TextView mTvInternet;
    /**
     * Set by a successful retail migration status call. The dialogs read its message and
     * background image only when it is non-null, and otherwise show no server text.
     */
    private RetailPackageResponse retailBoxPackageResponse;
    private RoadBlockResponse roadBlockResponse;
    /**
     * Extras forwarded to the home screen. It can still be null when passed, because it is built
     * only on session expiry or from a launch intent item or recommendation.
     */
    private Bundle homeBundle, mbundle;

    private boolean isRoadBlocks = false;
    /**
     * Menu API version handed to getBaseMenuVersion in CallBaseMenuVersion.
     */
    private int API_VERSION = 3;

    /**
     * Intent data read in onCreate. It is null for a plain launch, and a non-null path sends
     * activityNavigation into the deep-link branch unless an earlier branch matches first.
     */
    private Uri mUri = null;
    private String action = null;
    private boolean enableIndiaMigration = false;

    private boolean playCompleted, servicesCompleted;
    private boolean showError = false;
    VideoView videoViewSplash;
    private boolean gotolanding = false;
    private boolean home_from = false;

    /**
     * Handles screens started from the splash. A road-block result retries activityNavigation with
     * a null URI, so the deep-link branch is skipped. Sign-in or sign-up returns go home with
     * homeBundle unless a retail box came back cancelled. A cancelled language pick or any player
     * result finishes the splash, and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YuppLog.d(TAG, "#onActivityResult#requestCode :: " + requestCode + " #resultCode :: " + resultCode);
        FirebaseCrashlytics.getInstance().log("SplashActivity > onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_ROAD_BLOCK) {
            // The counters are not reset, so if the threshold was already met this call navigates
            // again straight away.
            activityNavigation(null);
        } else if (requestCode == Constants.REQUEST_CODE_SIGN_UP || requestCode == Constants.REQUEST_CODE_SIGN_IN) {
            // Only a retail box returning RESULT_CANCELED closes the splash. Any other result,
            // including a cancelled sign-in on a non-retail device, proceeds home.
            if (PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_retail_box") && resultCode == RESULT_CANCELED) {
                SplashActivity.this.finish();
            } else {
                NavigationUtils.navigateToHomeWithExtras(this, homeBundle);
            }
        } else if (requestCode == Constants.REQUEST_CODE_LANGUAGE) {
            if (resultCode == RESULT_CANCELED) {
                SplashActivity.this.finish();
            }
        } else {
            if (requestCode == Constants.REQUEST_CODE_PLAYER_ACTIVITY) {
                SplashActivity.this.finish();
            }
        }
    }

    /**
     * Number of counted responses activityNavigation waits for. It starts at 4, and launch sets
     * it to 4 again on every path that calls afterClientInfo. That matches the four counted calls in
     * makeRequests: countries, user info, linked user and location. Devices that never reach
     * launch keep 4. The SCOPE retail path raises it for its extra requests.
     */
    private int TOTAL_API_CALLS = 4;
    /**
     * Responses counted so far. It is raised by incrementAPIResponseCount and by the retail lump
     * sums, and compared with TOTAL_API_CALLS in activityNavigation.
     */
    private int apiResponseCount = 0;
    /**
     * Set on the LYCATV and LEBARA migration paths. activityNavigation honors it only on LEBARA
     * and LEBARA_COSHIP devices, where it routes to lebaraMigrationFlow.
     */
    private boolean doesLebaraBoxEligibleForMigration = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here. The layout must be set before any findViewById, the welcome video starts
     * before network work, and mContext and mPreferenceUtils must be assigned before
     * executeRestOfTheWorldCode starts the SDK chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        YuppLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // DEVICE_ID.toString() throws when DEVICE_ID is null. The catch lets startup continue
        // without the crash-report key.
        try{
            FirebaseCrashlytics.getInstance().setCustomKey("DEVICES", DeviceConfiguration.DEVICE_ID.toString());
        }catch(Exception e){
            e.printStackTrace();
        }


        setContentView(R.layout.us_activity_splash);

        // The video view must be found before showWelcomeLogoOrVideo, which plays into it.
        videoViewSplash = (VideoView) findViewById(R.id.videoView_splash);
        showWelcomeLogoOrVideo();

        // The ads SDK gets its log level and is initialized with this activity on every create,
        // before the startup network chain begins.
        JioAds.Companion.getInstance().setLogLevel(JioAds.LogLevel.DEBUG);
        JioAds.Companion.getInstance().init(this);

        // Counting starts from zero for this instance. Every counted response and retail lump sum
        // adds to this value.
        apiResponseCount = 0;
        mContext = this;

        mPreferenceUtils = PreferenceUtils.instance(SplashActivity.this);
        // These flags are reset on every create, so values stored by an earlier run don't carry
        // over. The partner deep-link flag is set true again only by the deep-link branches of
        // activityNavigation.
        mPreferenceUtils.setBooleanPreference("pref_key_reload_data", false);
        mPreferenceUtils.setBooleanPreference("pref_key_deeplink_patner_id", false);

        // The log line below reads tm-id back right after it has been emptied here.
        mPreferenceUtils.setStringPreference("tm-id", "");

        appLogo = (ImageView) findViewById(R.id.appLogo);
        mProgressBar = (LoadingScaly) findViewById(R.id.progressBar);
        // These lines run after showWelcomeLogoOrVideo, so both views stay hidden until the
        // video's delayed runnable or error listener shows them. When there is no video resource,
        // nothing in this class shows them.
        mProgressBar.setVisibility(View.GONE);
        appLogo.setVisibility(View.GONE);
        mTvInternet = (TextView) findViewById(R.id.error_text_view);
        PreferenceUtils.instance(this).setBooleanPreference("pref_key_pack_expiry_close_button", false);

        // Legacy preference store. Its collector API value is emptied on each create.
        _myPreferences = new MyPreferences(this);

        _myPreferences.setCollectorApi("");

        // Intent action and data are read once here. mUri is what activityNavigation later uses
        // for deep links, and the catch keeps startup going if reading fails.
        try {
            Intent intent = getIntent();
            action = intent.getAction();
            mUri = intent.getData();
            YuppLog.e(TAG, "Data  :: " + mUri);
            YuppLog.e(TAG, "intent  :: " + intent.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        YuppLog.e(TAG, "TMLoginID" + mPreferenceUtils.getStringPreference("tm-id"));

        // Without connectivity the SDK is never initialized, so only the no-internet text appears.
        // Nothing in this class starts the chain again afterwards.
        if (Utils.checkForInternet(this)) {
            executeRestOfTheWorldCode();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
        }

        PreferenceUtils.instance(this).setBooleanPreference("pref_key_pack_expiry_close_button", false);

        YuppLog.e(TAG, "TargetSDKversion :: " + this.getApplicationContext().getApplicationInfo().packageName);
        YuppLog.e(TAG, "TargetSDKversion :: " + this.getApplicationContext().getApplicationInfo().targetSdkVersion);
    }

    /**
     * The lifecycle callbacks here only leave crash-report breadcrumbs before calling the
     * superclass. They neither start nor stop any of the startup work.
     */
    @Override
    protected void onDestroy() {
        YuppLog.e(TAG, "ondestroy :::");
        FirebaseCrashlytics.getInstance().log("SplashActivity > onDestroy");

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        YuppLog.e(TAG, "onPause :::");
        FirebaseCrashlytics.getInstance().log("SplashActivity > onPause");

        super.onPause();
    }

    @Override
    protected void onResume() {
        YuppLog.e(TAG, "onResume :::");
        FirebaseCrashlytics.getInstance().log("SplashActivity > onResume");

        super.onResume();
    }

    @Override
    protected void onStop() {
        YuppLog.e(TAG, "onStop :::");
        FirebaseCrashlytics.getInstance().log("SplashActivity > onStop");

        super.onStop();
    }

    /**
     * Initial App Configuration - Init SDK, Session, APP Config API, Migration API etc.,
     */

    private void executeRestOfTheWorldCode() {
        // Sets the store-build flag before initSDK starts the SDK.
        YuppTVSDK.setIsPlayStoreBuild(true, this);
        initSDK();
        // This runs as soon as initSDK returns, not in its callback, so the OTT config request
        // starts without waiting for SDK init to succeed.
        callOTTSDKConfigData();
    }

    /**
     * Obtains the OTT application instance with this context before requesting its config data.
     * The returned instance is not kept.
     */
    private void callOTTSDKConfigData() {
        OttApplication.getInstance(this);
        OttApplication.callConfigData(this);
    }

    /**
     * Normalizes pref_key_is_exo_player_enabled to the string true or false. A null or empty value
     * gets the device default: false on SCOPE, the client info isExoEnabled flag on LEBARA_COSHIP,
     * true elsewhere. A stored value stays true only if it equals true ignoring case, so TRUE
     * becomes true and yes becomes false.
     */
    private void initializePlayerSetting() {
        String isExoPlayerEnabled_pref = mPreferenceUtils.getStringPreference("pref_key_is_exo_player_enabled");
        if (null == isExoPlayerEnabled_pref) {
            if (DeviceConfiguration.DEVICE_ID == Device.SCOPE) {
                mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
            } else if (DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
                // Client info comes from the SDK preference manager. On the LEBARA_COSHIP route,
                // this method runs through checkAndMigrateUser after the co-ship client info call
                // succeeded. A missing params object or flag falls back to false, and only the
                // value 1 enables the player.
                ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
                if (clientInfo != null && clientInfo.getParams() != null && clientInfo.getParams().getIsExoEnabled() != null) {
                    if (clientInfo.getParams().getIsExoEnabled().equalsIgnoreCase("1")) {
                        mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "true");
                    } else {
                        mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
                    }
                } else {
                    mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
                }
            } else {
                //For all other devices default value will true
                mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "true");
            }
        } else if (isExoPlayerEnabled_pref.isEmpty()) {
            if (DeviceConfiguration.DEVICE_ID == Device.SCOPE) {
                mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
            } else if (DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
                ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
                if (clientInfo != null && clientInfo.getParams() != null && clientInfo.getParams().getIsExoEnabled() != null) {
                    if (clientInfo.getParams().getIsExoEnabled().equalsIgnoreCase("1")) {
                        mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "true");
                    } else {
                        mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
                    }
                } else {
                    mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
                }
            } else {
                //For all other devices default value will true
                mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "true");
            }
        } else if (isExoPlayerEnabled_pref.equalsIgnoreCase("true")) {
            mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "true");
        } else {
            mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
        }
        // A stored -1 is replaced by 10800000 milliseconds, which is three hours. Any other stored
        // value is kept.
        long player_interactionTime = mPreferenceUtils.getLongPreference("pref_key_player_interaction_time");
        if (player_interactionTime == -1) {
            mPreferenceUtils.setLongPreference("pref_key_player_interaction_time", 10800000L);
        }
    }

    /**
     * Disables SDK logging, then initializes the SDK for this device and API server. Success
     * caches the instance, creates a fresh session and then requests app configuration. Failure
     * shows the SDK message, and the chain stops there.
     */
    private void initSDK() {
        YuppTVSDK.setLogEnabled(false);
        YuppTVSDK.init(mContext, DeviceConfiguration.DEVICE_ID, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
            @Override
            public void onSuccess(String response) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > init > onSuccess");
                mYuppTVSDK = YuppTVSDK.getInstance();
                YuppLog.e(TAG, "BOXID :: SDK " + YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
                YuppTVSDK.createNewSession(false);
                getAppConfigurations();
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > init > onFailure");

                mProgressBar.setVisibility(View.GONE);
                mTvInternet.setText(error.getMessage());
            }
        });
    }

    /**
     * Calls the client info API, or the migration flow for devices that need it
     */

    private void ClientInfoApiCall() {
      
        // Device routing. LEBARA_COSHIP migrates its device id and then fetches client info,
        // LEBARA fetches client info for the co-ship client, and CLOUDWALKER and LYCATV go
        // straight to migration. None of these routes reach checkForceUpdate or launch, so
        // TOTAL_API_CALLS keeps its initial value of 4 for them.
        if (DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
            // Migrates the co-ship device id at most once, then fetches co-ship client info. That
            // call starts migration and, for users already migrated, the counted requests.
            requestMigrateLebaraCoshipUser();
        } else if (DeviceConfiguration.DEVICE_ID == Device.LEBARA) {
            requestClientInfoForLebara();
        } else if (DeviceConfiguration.DEVICE_ID == Device.CLOUDWALKER || DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
            // CLOUDWALKER migration and an already migrated LYCATV user issue no counted requests.
            boolean needsCountedRequests = DeviceConfiguration.DEVICE_ID == Device.CLOUDWALKER
                    || PreferenceUtils.instance(this).getBooleanPreference("pref_key_user_migrated");
            // needsCountedRequests is read before this call, because its callbacks may set
            // pref_key_user_migrated.
            checkAndMigrateUser(false);
            if (needsCountedRequests) {
                makeRequests();
            }
        } else {
            // Default devices: a successful client info call leads to checkForceUpdate and then
            // launch. A failure shows the SDK message and ends the chain.
            mYuppTVSDK.getStatusManager().getClientInfo(new StatusManager.StatusCallback<ClientInfo>() {
                @Override
                public void onSuccess(ClientInfo response) {
                    FirebaseCrashlytics.getInstance().log("SplashActivity > getClientInfo > onSuccess");
                    YuppLog.d(TAG, "client Info success");
                    checkForceUpdate();
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log("SplashActivity > getClientInfo > onFailure");

                    mProgressBar.setVisibility(View.GONE);
                    mTvInternet.setText(error.getMessage());
                }
            });
        }
    }

    /**
     * Checks for an app update first. When NavigationUtils.updateApp is set, the method returns,
     * launch never runs, and the splash makes no further startup calls. Passing this as context
     * selects the launch-mode branch of launch.
     */
    private void checkForceUpdate() {
        NavigationUtils.checkForAppUpdate(this);
        if (NavigationUtils.updateApp)
            return;
        launch(this,null);
    }

    /**
     * Free TV path only. It requests the remote channel list, then roadblocks, countries, location
     * and box-id migration as background calls. The country and location responses are not
     * counted, and these calls' own failure callbacks show no error text.
     */
    private void callApisBackground() {
        NavigationUtils.getRemoteChannelList();
        requestCountryCodes(true);
        requestLocationInfo(true);
        requestRoadBlocks(true);
        androidTVBoxIDMigartion(true);
    }

    /**
     * Shared continuation for every launch mode except free TV. ANDROIDTV runs box-id migration
     * first, which calls checkAndMigrateUser only on success; other devices call it directly. The
     * counted requests in makeRequests start at once without waiting for migration, so on an
     * ANDROIDTV migration failure they still run while initializePlayerSetting does not.
     */
    private void afterClientInfo() {
       
        if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
            androidTVBoxIDMigartion(false);
        } else {
            checkAndMigrateUser(false);
        }

        requestRoadBlocks(false);
        NavigationUtils.getRemoteChannelList();
        makeRequests();
    }

    /**
     * Requests app configuration after SDK init. On success it sets up the TV guide sync adapter,
     * starts ClientInfoApiCall and then calls parseJSON. parseJSON runs as soon as
     * ClientInfoApiCall returns, before any of the async work it started has finished.
     */
    public void getAppConfigurations() {
        YuppTVSDK.getInstance().getStatusManager().getAppConfigurations(new StatusManager.StatusCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                YuppLog.e(TAG, "Appconfig onSuccess :: " + data.getClientConfigs());
                YuppLog.e(TAG, YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() + " -- " + YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india());
                FirebaseCrashlytics.getInstance().log("SplashActivity > getAppConfigurations > onSuccess");
                TvGuideSyncAdapter.initializeSyncAdapter(getApplicationContext());
                ClientInfoApiCall(); // Get client info api called after appconfig
                NavigationUtils.parseJSON(SplashActivity.this);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getAppConfigurations > onFailure");
                YuppLog.e(TAG, "Appconfig onFailure :: " + error.getMessage());
                mProgressBar.setVisibility(View.GONE);
                mTvInternet.setText(error.getMessage());
                // A session-expired failure also shows the session popup. mContext holds this
                // activity, so the cast holds.
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    NavigationUtils.showSessionExpirePopupForFast(((SplashActivity) mContext), getString(R.string.session_error_msg));
                }
            }
        });
    }


    /**
     * Chooses the launch mode from configuration data. Until pref_key_launch_mode_first_time is
     * set, the region's first-time value is used; after that, its subsequent value. Example: a
     * first launch in India with first-time value evberen_free sets firsttime to 1, takes the free
     * TV path and saves last_browsed. The same launch outside India leaves firsttime at 0, so
     * last_browsed is not saved.
     */
    public void launch(Context context, Bundle bundle) {
        int firsttime = 0;
        // A SplashActivity context reads the launch mode. Any other context starts MainActivity in
        // a cleared task with a fade transition.
        if (context instanceof SplashActivity) {
            String RandomActivity;
            if (!PreferenceUtils.instance(context).getBooleanPreference("pref_key_launch_mode_first_time")) {
                if (NavigationUtils.isIndia()) {
                    OttCLog.e("launchPage","india  first-- "+ YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_firsttime());
                    RandomActivity = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_firsttime();
                    firsttime = 1;
                } else {
                    OttCLog.e("launchPage","international first  -- "+YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_firsttime());
                    RandomActivity = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_firsttime();
                    firsttime = 0;
                }
            } else {
                if (NavigationUtils.isIndia()) {
                    OttCLog.e("launchPage","india  -- "+YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_subsequent());
                    RandomActivity = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_subsequent();

                } else {
                    OttCLog.e("launchPage","international  -- "+YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_subsequent());
                    RandomActivity = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_subsequent();
                }
                firsttime = 0;
            }
            // A value of last_browsed means reuse the mode stored in preferences. With nothing
            // stored, the mode stays unmatched and the default path runs. Each configuration value
            // read above must be non-null, since equals and equalsIgnoreCase are called on it.
            if (RandomActivity.equalsIgnoreCase("last_browsed")) {
                OttCLog.e("launchPage",RandomActivity+"  === last_browsed");
                RandomActivity = Objects.toString(PreferenceUtils.instance(context).getStringPreference("last_browsed"), RandomActivity);
            }

            // Each match only sets a static Constants flag, which the branches below read. The
            // premium match is case-sensitive, while the other two ignore case.
            if (RandomActivity.equals("Evberen_premium")) {
                Constants.LAUNCH_PREMIUMTV = true;
            } else if (RandomActivity.equalsIgnoreCase("evberen_free")) {
                Constants.LAUNCH_FREETV = true;
            } else if (RandomActivity.equalsIgnoreCase("show_options")) {
                Constants.LAUNCH_LANDING = true;
            }
            OttCLog.e("launchPage",RandomActivity);
        } else {
            OttCLog.e("launchPage","not SplashPage");
            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }

        if (Constants.LAUNCH_PREMIUMTV) {
            // Cleared before use. Constants flags are static, so the value would otherwise still
            // be true on the next launch call.
            Constants.LAUNCH_PREMIUMTV = false;
            TOTAL_API_CALLS = 4;
            afterClientInfo();
        } else if (Constants.LAUNCH_FREETV) {
            // Free TV starts the fusion SDK with launcher as its source, followed only by
            // background calls. None of the calls triggered here is counted, so this path never
            // leads to activityNavigation through the counter.
            Constants.LAUNCH_FREETV = false;
            Constants.FastTVLaunched = true;
            NavigationUtils.callFusionSDKApi((Activity) context,"launcher","");
            callApisBackground();
            if(firsttime!=0) {
                PreferenceUtils.instance(SplashActivity.this).setStringPreference("last_browsed", "evberen_free");
            }
            // Only this branch sets the first-time preference. Other modes keep reading the
            // first-time configuration values on later launches.
            PreferenceUtils.instance(context).setBooleanPreference("pref_key_launch_mode_first_time", true);
        } else if(Constants.LAUNCH_LANDING){
            TOTAL_API_CALLS = 4;
            afterClientInfo();
        } else {
            TOTAL_API_CALLS = 4;
            afterClientInfo();
        }
    }

    /**
     * Migrates the box id through the user manager. Success always continues with
     * checkAndMigrateUser, passing the same background flag. A foreground failure shows the
     * no-internet text or the SDK message, while a background failure is only logged.
     */
    public void androidTVBoxIDMigartion(boolean isBackground) {
        YuppTVSDK.getInstance().getUserManager().androidTVBoxIDMigartion(DeviceConfiguration.DEVICE_ID, this, new UserManager.UserCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > androidTVBoxIDMigartion > onSuccess");
                YuppLog.e(TAG, "success :: " + response);
                checkAndMigrateUser(isBackground);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > androidTVBoxIDMigartion > onFailure");
                YuppLog.e(TAG, "error :: " + error.getMessage());
                YuppLog.e(TAG, "error resp :: " + error.getCode());
                if (!isBackground) {
                    if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                        mProgressBar.setVisibility(View.GONE);
                        mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mTvInternet.setText(error.getMessage());
                    }
                }
            }
        });
    }

    private void updateAndroidIdToBuildSerial() {
        YuppTVSDK.getInstance().getUserManager().updateAndroidIdToBuildSerial(new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > updateAndroidIdToBuildSerial > onSuccess");
                PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_android_id_changed_to_build_serial", true);
                checkAndMigrateUser(false);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > updateAndroidIdToBuildSerial > onFailure");
                if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                    mProgressBar.setVisibility(View.GONE);
                    mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                } else {
                    checkAndMigrateUser(false);
                }
            }
        });
    }

    /**
     * Registers a session-expired listener, starts device-specific migration when
     * pref_key_user_migrated is false, and then calls initializePlayerSetting straight away
     * without waiting for any migration result.
     */
    private void checkAndMigrateUser(boolean isBackground) {
        YuppTVSDK.getInstance().getMediaManager().sessionListener(new SessionListner() {
            @Override
            public void onSessionExpired(Error error) {
                YuppLog.e(TAG, "getMediaManager onSessionExpired :: " + error.getMessage());
                // In the foreground, an expired session stores a flag and the message in a new
                // homeBundle and regenerates the session. Unless the region's fast TV version is
                // the YVS SDK on an enabled device, it then resets the REST adapter and retries
                // activityNavigation, which still needs the threshold to be met. On the YVS SDK
                // route, the OTT side is logged out instead and pref_session_created_free_tv is
                // cleared.
                if (!isBackground){
                    homeBundle = new Bundle();
                    homeBundle.putBoolean(Constants.KEY_IS_SESSION_EXPIRED, true);
                    homeBundle.putString(Constants.KEY_SESSION_EXPIRED_MESSAGE, error.getMessage());
                    YuppTVSDK.getInstance().getStatusManager().generateSession(new StatusManager.StatusCallback<Session>() {
                        @Override
                        public void onSuccess(Session data) {
                            if(NavigationUtils.isIndia()){
                                if (NavigationUtils.isFastTvYvsSdkEnabledDevicesIndia()) {
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                                        OttApplication.getInstance(mContext);
                                        OttApplication.logout(SplashActivity.this);
                                        PreferenceUtils.instance(mContext).setBooleanPreference("pref_session_created_free_tv", false);
                                    } else {
                                        FirebaseCrashlytics.getInstance().log("SplashActivity > generateSession > onSuccess");
                                        NavigationUtils.resettingRestAdapter(SplashActivity.this);
                                        YuppLog.e(TAG, "generateSession" + mUri);
                                        activityNavigation(mUri);                                    }
                                } else {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > generateSession > onSuccess");
                                    NavigationUtils.resettingRestAdapter(SplashActivity.this);
                                    YuppLog.e(TAG, "generateSession" + mUri);
                                    activityNavigation(mUri);
                                }
                            } else{
                                if (NavigationUtils.isFastTvYvsSdkEnabledDevicesInternational()) {
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.YVS_SDK)) {
                                        OttApplication.getInstance(mContext);
                                        OttApplication.logout(SplashActivity.this);
                                        PreferenceUtils.instance(mContext).setBooleanPreference("pref_session_created_free_tv", false);
                                    } else {
                                        FirebaseCrashlytics.getInstance().log("SplashActivity > generateSession > onSuccess");
                                        NavigationUtils.resettingRestAdapter(SplashActivity.this);
                                        YuppLog.e(TAG, "generateSession" + mUri);
                                        activityNavigation(mUri);                                    }
                                } else {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > generateSession > onSuccess");
                                    NavigationUtils.resettingRestAdapter(SplashActivity.this);
                                    YuppLog.e(TAG, "generateSession" + mUri);
                                    activityNavigation(mUri);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Error error) {
                            // A failed session regeneration is only logged, and the splash does
                            // not move on from here.
                            FirebaseCrashlytics.getInstance().log("SplashActivity > generateSession > onFailure");

                        }
                    });
                }
            }
        });

        // Legacy preferences hold the API key that the generic migration branch below uses.
        MyPreferences pref=new MyPreferences(this);
        YuppLog.e(TAG, "old pref languages :: "+ pref.getLanguagepreference());
        YuppLog.e(TAG, "old pref languages :: "+ PreferenceUtils.instance(this).getBooleanPreference("pref_key_user_migrated"));

        // Migrated users skip every migration call, so only the listener and the player settings
        // apply.
        if (!PreferenceUtils.instance(SplashActivity.this).getBooleanPreference("pref_key_user_migrated")) {
            if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                // LYCATV: the migration status decides between auto login and eligibility. A
                // non-internet failure falls back to the retail migration status, and an internet
                // failure stops with the no-internet text.
                YuppTVSDK.getInstance().getStatusManager().getLycaMigrationStatus(new StatusManager.StatusCallback<lycaresponce>() {
                    @Override
                    public void onSuccess(lycaresponce data) {
                        FirebaseCrashlytics.getInstance().log("SplashActivity > getLycaMigrationStatus > onSuccess");
                        YuppLog.e("TAG", "LycaResponce :: ID " + data.getId());
                        YuppLog.e("TAG", "userLoggedin " + YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser());
                        YuppLog.e("TAG", "LycaResponce :: Message " + data.getMessage());

                        // getId must hold a decimal integer, or parseInt throws. Id 2 with no
                        // logged user triggers auto login. Id 2 with a logged user marks
                        // migration done. Any other id marks the box eligible for the migration
                        // dialogs. Apart from a successful auto login, each outcome then issues
                        // the counted requests.
                        if ((Integer.parseInt(data.getId()) == 2) && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                            YuppTVSDK.getInstance().getUserManager().autoLoginForLycaDevice(new UserManager.UserCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse response) {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > autoLoginForLycaDevice > onSuccess");
                                    YuppLog.e("TAG", "UserResponse :: Message " + response.toString());
                                    // Navigates home directly and finishes, bypassing
                                    // activityNavigation and the counter.
                                    NavigationUtils.navigateToHome(SplashActivity.this);
                                    SplashActivity.this.finish();
                                }

                                @Override
                                public void onFailure(Error error) {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > autoLoginForLycaDevice > onFailure");
                                    YuppLog.e("TAG", "UserResponse :: Error");
                                    // A failed auto login still marks the user migrated, so the
                                    // next launch skips this status call.
                                    PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_user_migrated", true);
                                    makeRequests();
                                }
                            });
                        } else if ((Integer.parseInt(data.getId()) == 2) && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                            PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_user_migrated", true);
                            makeRequests();
                        } else {
                            doesLebaraBoxEligibleForMigration = true;
                            makeRequests();
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        FirebaseCrashlytics.getInstance().log("SplashActivity > getLycaMigrationStatus > onFailure");

                        if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                            mProgressBar.setVisibility(View.GONE);
                            mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                        } else {
                            YuppTVSDK.getInstance().getStatusManager().getRetailMigrationStatus(new StatusManager.StatusCallback<RetailPackageResponse>() {
                                @Override
                                public void onSuccess(RetailPackageResponse responseData) {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > LYCATV > getRetailMigrationStatus > onSuccess");
                                    retailBoxPackageResponse = responseData;
                                    PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_is_retail_box", true);
                                    doesLebaraBoxEligibleForMigration = true;
                                    // Adds TOTAL_API_CALLS - 2 before two counted requests, so the
                                    // second country or location response brings the count to
                                    // TOTAL_API_CALLS. Navigation is only attempted when one of
                                    // those responses calls incrementAPIResponseCount.
                                    apiResponseCount = apiResponseCount + TOTAL_API_CALLS - 2;
                                    // With the threshold at 4 and nothing counted yet, the sum
                                    // above takes apiResponseCount from 0 to 2, and the two
                                    // responses below take it to 3 and then 4. At 4,
                                    // activityNavigation picks retailFlow, because this is a
                                    // LYCATV device with the retail preference now set.
                                    requestCountryCodes(false);
                                    requestLocationInfo(false);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > LYCATV > getRetailMigrationStatus > onFailure");

                                    if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                                        mProgressBar.setVisibility(View.GONE);
                                        mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                                    } else {
                                        // When both status calls fail without an internet error,
                                        // the user is marked migrated and the normal counted
                                        // requests run.
                                        PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_user_migrated", true);
                                        makeRequests();
                                    }
                                }
                            });
                        }
                    }

                });
            } else if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
                // LEBARA and LEBARA_COSHIP query their migration status, with the same retail
                // fallback as LYCATV.
                YuppTVSDK.getInstance().getStatusManager().getLebaraMigrationStatus(new StatusManager.StatusCallback<String>() {
                    @Override
                    public void onSuccess(String responseData) {
                        FirebaseCrashlytics.getInstance().log("SplashActivity > getLebaraMigrationStatus > onSuccess");
                        // Marks eligibility, then issues the counted requests navigation waits for.
                        doesLebaraBoxEligibleForMigration = true;
                        makeRequests();
                    }

                    @Override
                    public void onFailure(Error error) {
                        FirebaseCrashlytics.getInstance().log("SplashActivity > getLebaraMigrationStatus > onFailure");

                        if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                            mProgressBar.setVisibility(View.GONE);
                            mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                        } else {
                            YuppTVSDK.getInstance().getStatusManager().getRetailMigrationStatus(new StatusManager.StatusCallback<RetailPackageResponse>() {
                                @Override
                                public void onSuccess(RetailPackageResponse responseData) {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > LEBARA > getRetailMigrationStatus > onSuccess");
                                    retailBoxPackageResponse = responseData;
                                    PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_is_retail_box", true);
                                    doesLebaraBoxEligibleForMigration = true;
                                    // Same lump sum as the LYCATV branch: TOTAL_API_CALLS - 2 now,
                                    // plus up to 2 from the requests below.
                                    apiResponseCount = apiResponseCount + TOTAL_API_CALLS - 2;
                                    // Because eligibility and the retail preference are now both
                                    // set, reaching the threshold leads to lebaraMigrationFlow and
                                    // its retail package dialog.
                                    requestCountryCodes(false);
                                    requestLocationInfo(false);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    FirebaseCrashlytics.getInstance().log("SplashActivity > LEBARA > getRetailMigrationStatus > onFailure");

                                    if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                                        mProgressBar.setVisibility(View.GONE);
                                        mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                                    } else {
                                        PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_user_migrated", true);
                                        makeRequests();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Other devices migrate a legacy user only when a legacy API key is stored, and an
                // empty key starts nothing here. Counted requests for these devices come from the
                // caller, not from this branch.
                if (pref.getApi_key().length() > 0 && !PreferenceUtils.instance(SplashActivity.this).getBooleanPreference("pref_key_user_migrated")) {
                    YuppTVSDK.getInstance().getMediaManager().migrateExistingUser(pref.getApi_key(), new MediaCatalogManager.MediaCatalogCallback<User>() {
                        @Override
                        public void onSuccess(User response) {
                            // Success marks migration as done and turns the intro page back on for
                            // the migrated user.
                            FirebaseCrashlytics.getInstance().log("SplashActivity > migrateExistingUser > onSuccess");
                            PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_skip_intro_page", false);
                            PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_user_migrated", true);
                        }

                        @Override
                        public void onFailure(Error error) {
                            FirebaseCrashlytics.getInstance().log("SplashActivity > migrateExistingUser > onFailure");
                            // Only foreground failures react. A background failure leaves the
                            // preference unset, so migration is attempted again on a later call.
                            if (!isBackground) {
                                if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                                    mProgressBar.setVisibility(View.GONE);
                                    mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                                } else if (DeviceConfiguration.DEVICE_ID == Device.SCOPE) {
                                    YuppTVSDK.getInstance().getStatusManager().getRetailMigrationStatus(new StatusManager.StatusCallback<RetailPackageResponse>() {
                                        @Override
                                        public void onSuccess(RetailPackageResponse responseData) {
                                            FirebaseCrashlytics.getInstance().log("SplashActivity > SCOPE > getRetailMigrationStatus > onSuccess");
                                            retailBoxPackageResponse = responseData;
                                            PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_is_retail_box", true);
                                            // Raises the threshold by the three counted requests
                                            // below (linked user, countries, location), which run
                                            // alongside the four from makeRequests.
                                            TOTAL_API_CALLS = TOTAL_API_CALLS + 3;
                                            requestLinkedUserDetails();
                                            requestCountryCodes(false);
                                            requestLocationInfo(false);
                                        }

                                        @Override
                                        public void onFailure(Error error) {
                                            FirebaseCrashlytics.getInstance().log("SplashActivity > SCOPE > getRetailMigrationStatus > onFailure");

                                            if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                                                mProgressBar.setVisibility(View.GONE);
                                                mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                                            } else {
                                                // A non-internet failure on SCOPE marks the user
                                                // migrated without issuing extra requests, and the
                                                // threshold keeps the value launch set.
                                                PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_user_migrated", true);
                                            }
                                        }
                                    });
                                } else {
                                    // Other devices treat any non-internet failure as a finished
                                    // migration, so it is not retried.
                                    PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_user_migrated", true);
                                }
                            }
                        }
                    });
                }
            }
        }
        // Runs synchronously once the migration calls have only been started. It therefore sees
        // client info and preferences as they are now, not as migration leaves them.
        initializePlayerSetting();

    }

    /**
     * Starts the four counted requests together. They may finish in any order, and each success or
     * non-internet failure adds one. A no-internet failure adds nothing, so that response never
     * helps reach the threshold.
     */
    private void makeRequests() {
        requestCountryCodes(false);
        requestUserInfo();
        requestLinkedUserDetails();
        requestLocationInfo(false);
    }

    /**
     * Foreground: success and non-internet failure both count, while an internet failure shows its
     * text instead. Background: nothing is counted and failures stay silent.
     */
    private void requestCountryCodes(boolean isBackground) {
        mYuppTVSDK.getMediaManager().getCountries(new MediaCatalogManager.MediaCatalogCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> response) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getCountries > onSuccess");
                YuppLog.d(TAG, "country codes success");
                if (!isBackground)
                    incrementAPIResponseCount();
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getCountries > onFailure");
                YuppLog.d(TAG, "country  failure");
                if (!isBackground) {
                    if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                        mProgressBar.setVisibility(View.GONE);
                        mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                    } else {
                        incrementAPIResponseCount();
                    }
                }
            }
        });
    }

    /**
     * Always counted. The count rises before the crash-report user id is set and the profile is
     * pushed, and since incrementAPIResponseCount may navigate at once, those two steps can run
     * after navigation has started.
     */
    private void requestUserInfo() {
        mYuppTVSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User response) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getUserInfo > onSuccess");
                YuppLog.d(TAG, "getUserInfo success");
                incrementAPIResponseCount();
                FirebaseCrashlytics.getInstance().setUserId(response.getUserId());
                CTAnalyticsUtils.getInstance().pushProfile(response);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getUserInfo > onFailure");
                YuppLog.d(TAG, "getUserInfo failure");
                // Without a user, crash reports are tagged Non-Login and carry the session country
                // code.
                FirebaseCrashlytics.getInstance().setUserId("Non-Login");
                FirebaseCrashlytics.getInstance().setCustomKey("Country", YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode());

                if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                    mProgressBar.setVisibility(View.GONE);
                    mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                } else {
                    incrementAPIResponseCount();
                }
            }
        });
    }

    /**
     * Outside India, a null or empty dock preference gets false on FIRETV and SCOPE and true
     * elsewhere, while a stored value is kept. In India the dock is always turned off. A null or
     * empty live TV card preference becomes true.
     */
    private void dockPreferenceSetting() {
        YuppLog.e(TAG, "isIndia :: " + NavigationUtils.isIndia());

        if (!NavigationUtils.isIndia()) {
            String dockPreference = mPreferenceUtils.getStringPreference("pref_key_is_dock_enabled");
            if (null == dockPreference) {
                if (DeviceConfiguration.DEVICE_ID == Device.FIRETV || DeviceConfiguration.DEVICE_ID == Device.SCOPE) {
                    mPreferenceUtils.setStringPreference("pref_key_is_dock_enabled", "false");
                } else {
                    mPreferenceUtils.setStringPreference("pref_key_is_dock_enabled", "true");
                }
            } else if (dockPreference.isEmpty()) {
                if (DeviceConfiguration.DEVICE_ID == Device.FIRETV || DeviceConfiguration.DEVICE_ID == Device.SCOPE) {
                    mPreferenceUtils.setStringPreference("pref_key_is_dock_enabled", "false");
                } else {
                    mPreferenceUtils.setStringPreference("pref_key_is_dock_enabled", "true");
                }
            }
        } else {
            mPreferenceUtils.setStringPreference("pref_key_is_dock_enabled", "false");
        }
        String liveTVPlayerBackgroundPreference = mPreferenceUtils.getStringPreference("pref_key_is_live_tv_card_with_program_being_used");
        if (null == liveTVPlayerBackgroundPreference) {
            mPreferenceUtils.setStringPreference("pref_key_is_live_tv_card_with_program_being_used", "true");
        } else if (liveTVPlayerBackgroundPreference.isEmpty()) {
            mPreferenceUtils.setStringPreference("pref_key_is_live_tv_card_with_program_being_used", "true");
        }
    }

    /**
     * Stores vendor id, country, city, region and true client IP in preferences, logging the old
     * IP before it is overwritten, then applies the dock defaults. Background calls still write
     * all of this and only skip counting and error text.
     */
    private void requestLocationInfo(boolean isBackground) {
        mYuppTVSDK.getStatusManager().getLocationInfo(new StatusManager.StatusCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo response) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getLocationInfo > onSuccess");
                YuppLog.e(TAG, "new trueclientIP :: " + response.getTrueIp());
                YuppLog.e(TAG, "old trueclientIP :: " + mPreferenceUtils.getStringPreference("clientIp"));
                mPreferenceUtils.setStringPreference("vendor_id", response.getVendorId());
                mPreferenceUtils.setStringPreference("country", response.getCountryName());
                mPreferenceUtils.setStringPreference("city", response.getCity());
                mPreferenceUtils.setStringPreference("region", response.getRegion());
                mPreferenceUtils.setStringPreference("clientIp", response.getTrueIp());
                dockPreferenceSetting();
                if (!isBackground) {
                    incrementAPIResponseCount();
                }
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getLocationInfo > onFailure");
                YuppLog.d(TAG, "LocationInfo failure");
                if (!isBackground) {
                    if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                        mProgressBar.setVisibility(View.GONE);
                        mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                    } else {
                        incrementAPIResponseCount();
                    }
                }
            }
        });
    }

    /**
     * Not counted in either case. Success stores the response in the static
     * Constants.mRoadBlockResponse and marks it not yet displayed. Failure clears that field, and
     * only a foreground internet failure shows text.
     */
    private void requestRoadBlocks(boolean isBackground) {
        mYuppTVSDK.getMediaManager().getRoadBlocks(new MediaCatalogManager.MediaCatalogCallback<RoadBlockResponse>() {
            @Override
            public void onSuccess(RoadBlockResponse responseData) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getRoadBlocks > onSuccess");
                YuppLog.e(TAG, "Raodblocks success");
                Constants.mRoadBlockResponse = responseData;
                PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_roadblock_diaplyed", false);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getRoadBlocks > onFailure");
                YuppLog.e(TAG, "Raodblocks failure");
                Constants.mRoadBlockResponse = null;

                if (!isBackground) {
                    if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                        mProgressBar.setVisibility(View.GONE);
                        mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                    }
                }
            }
        });
    }

    /**
     * Always counted unless the failure is a lack of internet. On the SCOPE retail path it runs
     * twice, once from makeRequests and once from the retail branch, and both responses count.
     */
    private void requestLinkedUserDetails() {
        mYuppTVSDK.getUserManager().getLinkedUserDetails(new UserManager.UserCallback<LinkedUser>() {
            @Override
            public void onSuccess(LinkedUser responseData) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getLinkedUserDetails > onSuccess");
                YuppLog.d(TAG, "requestLinkedUserDetails success");
                incrementAPIResponseCount();
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity > getLinkedUserDetails > onFailure");
                YuppLog.d(TAG, "requestLinkedUserDetails onFailure");

                if (error.getCode() == com.evberen.yupptvsdk.constants.Constants.API_ERROR_INTERNET) {
                    mProgressBar.setVisibility(View.GONE);
                    mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                } else {
                    incrementAPIResponseCount();
                }
            }
        });
    }

    /**
     * Migrates the co-ship device id once. The flag is set only on success, so a failure is tried
     * again on the next launch, and every outcome continues to the co-ship client info call.
     */
    private void requestMigrateLebaraCoshipUser() {
        if (!PreferenceUtils.instance(this).getBooleanPreference("pref_key_device_id_migrated")) {
            mYuppTVSDK.getUserManager().migrateLebaraCoshipUser(new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String responseData) {
                    FirebaseCrashlytics.getInstance().log("SplashActivity >requestMigrateLebaraCoshipUser migrateLebaraCoshipUser > onSuccess");
                    YuppLog.e(TAG, "requestMigrateLebaraCoshipUser success");
                    PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_device_id_migrated", true);
                    requestClientInfoForLebara();
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log("SplashActivity >requestMigrateLebaraCoshipUser migrateLebaraCoshipUser > onFailure");
                    YuppLog.e(TAG, "requestMigrateLebaraCoshipUser onFailure");
                    requestClientInfoForLebara();
                }
            });
        } else {
            requestClientInfoForLebara();
        }
    }

    /**
     * Fetches client info for the co-ship client on both LEBARA devices. Success starts migration
     * and, for users already migrated, the counted requests. On failure, only error code 1 shows
     * the no-internet text; any other failure shows nothing and makes no further call.
     */
    private void requestClientInfoForLebara() {
        mYuppTVSDK.getStatusManager().getClientInfo(DeviceUtils.CLIENT_LEBARA_COSHIP, new StatusManager.StatusCallback<ClientInfo>() {
            @Override
            public void onSuccess(ClientInfo response) {
                FirebaseCrashlytics.getInstance().log("SplashActivity >requestClientInfoForLebara getClientInfo > onSuccess");
                YuppLog.d(TAG, "client Info success");
                // An already migrated user makes no migration calls, so the counted requests start here.
                boolean alreadyMigrated = PreferenceUtils.instance(SplashActivity.this).getBooleanPreference("pref_key_user_migrated");
                checkAndMigrateUser(false);
                if (alreadyMigrated) {
                    makeRequests();
                }
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("SplashActivity >requestClientInfoForLebara getClientInfo > onFailure");

                if (error.getCode() == 1) {
                    mProgressBar.setVisibility(View.GONE);
                    mTvInternet.setText(getResources().getString(com.evberen.ott.R.string.error_checkinternet));
                }
            }
        });
    }


    /**
     * Counts a finished startup API call and tries to move on to the next screen
     */
    private synchronized void incrementAPIResponseCount() {
        // synchronized stops increments from separate callbacks from overwriting each other.
        // Example: with a threshold of 4, the first three calls find the count below it, and the
        // fourth lets activityNavigation move on.
        apiResponseCount++;
        YuppLog.d(TAG, "incrementAPIResponseCount:: apiResponseCount - " + apiResponseCount);
        activityNavigation(mUri);
    }

    /**
     * Proceed only after check if all the required parameters are read from server and
     * session is initialized properly.
     */
    private void activityNavigation(Uri data) {
        YuppLog.d(TAG, "#activityNavigation:: apiResponseCount >= TOTAL_API_CALLS - " + (apiResponseCount >= TOTAL_API_CALLS));
        PreferenceManager preferenceManager = YuppTVSDK.getInstance().getPreferenceManager();
        // Runs on every call, even below the threshold. An IN session country sets
        // pref_key_skip_intro_page, which later rules out the intro-page branch.
        // getSessionCountryCode must return non-null here.
        if (preferenceManager != null && preferenceManager.getSessionCountryCode().equalsIgnoreCase("IN")) {
            mPreferenceUtils.setBooleanPreference("pref_key_skip_intro_page", true);
        }
        // Branches are tried in order and the first match wins. Device-specific launches and the
        // retail or migration dialogs take precedence over login, deep-link and region handling.
        if (apiResponseCount >= TOTAL_API_CALLS) {
            // Repeats the update check. LEBARA, LEBARA_COSHIP, LYCATV and CLOUDWALKER reach this
            // point without passing checkForceUpdate, and a set updateApp stops navigation here.
            NavigationUtils.checkForAppUpdate(SplashActivity.this);
            if (NavigationUtils.updateApp)
                return;

            if (doesLebaraBoxEligibleForMigration && (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP)) {
                // Reached when a LEBARA device's status call or retail call marked it eligible.
                // The retail preference then decides which dialog flow runs.
                lebaraMigrationFlow();
            } else if (((DeviceConfiguration.DEVICE_ID == Device.LYCATV) || (DeviceConfiguration.DEVICE_ID == Device.SCOPE))
                    && PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_retail_box")) {
                // LYCATV or SCOPE boxes that a retail migration status success flagged as retail
                // show the retail package dialog.
                retailFlow();
            } else if (((DeviceConfiguration.DEVICE_ID == Device.LEBARA) || (DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP)
                    || (DeviceConfiguration.DEVICE_ID == Device.LYCATV) || (DeviceConfiguration.DEVICE_ID == Device.SCOPE))
                    && (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("bundle") != null)) {
                // LEBARA, LYCATV or SCOPE launched with a serializable bundle extra: it is cast to
                // MyMovie and passed home as the item. A value of another type throws in the cast,
                // which is caught and logged, and then no navigation happens.
                try {
                    MyMovie myMovie = (MyMovie) getIntent().getExtras().getSerializable("bundle");
                    if (myMovie != null) {
                        homeBundle = new Bundle();
                        homeBundle.putSerializable(Constants.ITEM, myMovie);
                    }
                    NavigationUtils.navigateToHomeWithExtras(SplashActivity.this, homeBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (((DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) || (DeviceConfiguration.DEVICE_ID == Device.FIRETV))
                    && (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Constants.SCREEN_APP_RECOMMENDATION)
                    && Objects.requireNonNull(getIntent().getExtras().getString(Constants.SCREEN_APP_RECOMMENDATION)).equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION))) {//direct launch from recommended program on android
                // ANDROIDTV or FIRETV opened from a recommended program, where the extra must
                // match the recommendation source ignoring case. The program goes to
                // RecommendationHelper with its content id passed twice, plus its progress. A
                // helper failure or any exception goes home, while a null program does nothing.
                try {
                    RecommendedProgram appRecommendedProgram = (RecommendedProgram) getIntent().getExtras().getSerializable(Constants.ITEM_APP_RECOMMENDATION);
                    if (appRecommendedProgram != null) {
                        homeBundle = new Bundle();
                        homeBundle.putSerializable(Constants.ITEM_APP_RECOMMENDATION, appRecommendedProgram);
                        homeBundle.putString(Constants.SCREEN_APP_RECOMMENDATION, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION);
                        RecommendationHelper.getInstance().navigateRecommendation(SplashActivity.this, appRecommendedProgram.getContentCode(), appRecommendedProgram.getContentType(), appRecommendedProgram.getContentId(), appRecommendedProgram.getContentId(), appRecommendedProgram.getProgress(), new RecommendationHelper.RecommendationListener() {
                            @Override
                            public void onFailure() {
                                NavigationUtils.navigateToHome(SplashActivity.this);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NavigationUtils.navigateToHome(SplashActivity.this);
                }
            }else if (((DeviceConfiguration.DEVICE_ID == Device.APFIBER) || (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV))
                    && (getIntent().getExtras() != null && getIntent().getExtras().containsKey("contentCode") && getIntent().getExtras().containsKey("contentType"))) {// run app from link
                // APFIBER or ANDROIDTV started with contentCode and contentType extras navigates
                // with zero id and progress. ANDROIDTV recommendation launches were already taken
                // by the branch above.
                RecommendationHelper.getInstance().navigateRecommendation(SplashActivity.this, getIntent().getExtras().getString("contentCode"), getIntent().getExtras().getString("contentType"), 0, 0, 0, new RecommendationHelper.RecommendationListener() {
                    @Override
                    public void onFailure() {
                        NavigationUtils.navigateToHome(SplashActivity.this);
                    }
                });
            } else if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null
                    && !PreferenceUtils.instance(this).getBooleanPreference("pref_key_skip_intro_page")
                    && (data == null || data.getPath() == null)) {
                // A logged-out user who has not skipped the intro and has no deep-link path sees
                // the intro page. Devices enabled for the YVS SDK fast TV version in the current
                // region go to NavigationUtils.launch with homeBundle instead.
                if (NavigationUtils.isIndia()) {
                    if (NavigationUtils.isFastTvYvsSdkEnabledDevicesIndia()) {
                        if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                            NavigationUtils.launch(mContext, homeBundle);
                        } else {
                            NavigationUtils.navigateToIntroPage(SplashActivity.this);
                        }
                    } else {
                        NavigationUtils.navigateToIntroPage(SplashActivity.this);
                    }
                } else if (NavigationUtils.isFastTvYvsSdkEnabledDevicesInternational()) {
                    if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.YVS_SDK)) {
                        NavigationUtils.launch(mContext, homeBundle);
                    } else {
                        NavigationUtils.navigateToIntroPage(SplashActivity.this);
                    }
                } else {
                    NavigationUtils.navigateToIntroPage(SplashActivity.this);
                }
            } else if (DeviceConfiguration.DEVICE_ID != Device.LEBARA
                    && !PreferenceUtils.instance(this).getBooleanPreference("pref_key_skip_welcome_screen")
                    && !PreferenceUtils.instance(this).getBooleanPreference("pref_key_skip_intro_page")
                    && PreferenceUtils.instance(this).getBooleanPreference("pref_key_user_migrated")
                    && (data == null || data.getPath() == null)) {
                //it will show only on 1st launch of app
                mProgressBar.setVisibility(View.GONE);
                // Shown to migrated users on devices other than LEBARA when neither the welcome
                // screen nor the intro was skipped and no deep-link path exists. Its button sets
                // pref_key_skip_welcome_screen, so later launches skip this dialog.
                appLogo.setVisibility(View.GONE);
                NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_WELCOME_SCREEN_FOR_MIGRATED_USER, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        PreferenceUtils.instance(SplashActivity.this).setBooleanPreference("pref_key_skip_welcome_screen", true);
                        if (isRoadBlocks) {
                            NavigationUtils.navigateRoadBlocks(SplashActivity.this, roadBlockResponse);
                            SplashActivity.this.finish();
                        } else
                            NavigationUtils.navigateToHomeWithExtras(SplashActivity.this, homeBundle);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            } else if (data != null && data.getPath() != null) {

                // Deep link: partner_id and code come from the query, and id must parse as an
                // integer or it stays 0. For a path containing episode/play, the id parameter
                // replaces code. Example: /episode/play?id=42 with no code gives code 42 and id
                // 42, so the partner deep-link route is taken.
                YuppLog.e("TAG", "url :: args " + data.getPath());
                int id = 0;
                String channel_id = data.getQueryParameter("partner_id");
                String code = data.getQueryParameter("code");
                try {
                    id = Integer.parseInt(Objects.requireNonNull(data.getQueryParameter("id")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(data.getPath().contains("episode/play")){
                    code = data.getQueryParameter("id");
                }
                YuppLog.e("TAG", "url :: channel_id " + code);
                YuppLog.e("TAG", "url :: partner_id "+channel_id);
                YuppLog.e("TAG", "url :: id "+id);

                if ((code == null || code.length() == 0) && id == 0) {
                    // With no code and an id of 0, the path goes to the banner deep-link helper
                    // with the partner flag set. The exception is the YVS SDK fast TV version on
                    // enabled devices, which calls NavigationUtils.launch instead.
                    if (NavigationUtils.isIndia()) {
                        if (NavigationUtils.isFastTvYvsSdkEnabledDevicesIndia()) {
                            if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                                PreferenceUtils.instance(this).setBooleanPreference("pref_key_deeplink_patner_id", true);
                                BannerNavigationHelper.getInstance().Deeplink(this, data.getPath(), "", null);
                            } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                                YuppLog.d("FusionSDK",YuppTVSDK.getInstance().getPreferenceManager().getSessionId() + " = " +
                                        YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId()+" = "+
                                        ClientConfiguration.DEVICE_ID);
                                NavigationUtils.launch(mContext, null);
                            } else {
                                PreferenceUtils.instance(this).setBooleanPreference("pref_key_deeplink_patner_id", true);
                                BannerNavigationHelper.getInstance().Deeplink(this, data.getPath(), "", null);
                            }
                        } else {
                            PreferenceUtils.instance(this).setBooleanPreference("pref_key_deeplink_patner_id", true);
                            BannerNavigationHelper.getInstance().Deeplink(this, data.getPath(), "", null);
                        }
                    } else {
                        if (NavigationUtils.isFastTvYvsSdkEnabledDevicesInternational()) {
                            if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                                PreferenceUtils.instance(this).setBooleanPreference("pref_key_deeplink_patner_id", true);
                                BannerNavigationHelper.getInstance().Deeplink(this, data.getPath(), "", null);
                            } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.YVS_SDK)) {
                                YuppLog.d("FusionSDK",YuppTVSDK.getInstance().getPreferenceManager().getSessionId() + " = " +
                                        YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId()+" = "+
                                        ClientConfiguration.DEVICE_ID);
                                NavigationUtils.launch(mContext, null);
                            } else {
                                PreferenceUtils.instance(this).setBooleanPreference("pref_key_deeplink_patner_id", true);
                                BannerNavigationHelper.getInstance().Deeplink(this, data.getPath(), "", null);
                            }
                        } else {
                            PreferenceUtils.instance(this).setBooleanPreference("pref_key_deeplink_patner_id", true);
                            BannerNavigationHelper.getInstance().Deeplink(this, data.getPath(), "", null);
                        }
                    }
                } else {
                    // The partner flag is set only when partner_id is non-empty. The
                    // recommendation helper falls back to home on failure.
                    if ((channel_id != null) && (channel_id.length() != 0)) {
                        PreferenceUtils.instance(this).setBooleanPreference("pref_key_deeplink_patner_id", true);
                    }
                    RecommendationHelper.getInstance().navigateRecommendation_PartnerDeepLink(SplashActivity.this, code, data.getPath(), id, 0, 0, new RecommendationHelper.RecommendationListener() {
                        @Override
                        public void onFailure() {
                            NavigationUtils.navigateToHome(SplashActivity.this);
                        }
                    });
                }
            } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("contentID") && getIntent().getExtras().containsKey("contentCode") && getIntent().getExtras().containsKey("contentType")) {// run app from link
                // All three content extras must be present, and contentID must hold a decimal
                // integer or parseInt throws.
                RecommendationHelper.getInstance().navigateRecommendation(SplashActivity.this, getIntent().getExtras().getString("contentCode"), getIntent().getExtras().getString("contentType"), Integer.parseInt(Objects.requireNonNull(getIntent().getExtras().getString("contentID"))), 0, 0, new RecommendationHelper.RecommendationListener() {
                    @Override
                    public void onFailure() {
                        NavigationUtils.navigateToHome(SplashActivity.this);
                    }
                });
            } else if (isRoadBlocks) {
                NavigationUtils.navigateRoadBlocks(SplashActivity.this, roadBlockResponse);
                finish();
            } else if (Constants.isIndia()) {
                // Constants.isIndia, not NavigationUtils.isIndia, decides this branch. Users here
                // reach the last played channel or language selection through CallBaseMenuVersion,
                // and the splash finishes at once. The exception is the YVS SDK fast TV version,
                // which uses NavigationUtils.launch and does not finish here.
                if (NavigationUtils.isFastTvYvsSdkEnabledDevicesIndia()) {
                    if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                        CallBaseMenuVersion();
                        finish();
                    } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                        YuppLog.d("FusionSDK",YuppTVSDK.getInstance().getPreferenceManager().getSessionId() + " = " +
                                YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId()+" = "+
                                ClientConfiguration.DEVICE_ID);
                        NavigationUtils.launch(mContext, null);
                    } else {
                        CallBaseMenuVersion();
                        finish();
                    }
                } else {
                    CallBaseMenuVersion();
                    finish();
                }
            } else {
                // Everything else goes home with homeBundle, which may still be null.
                NavigationUtils.navigateToHomeWithExtras(SplashActivity.this, homeBundle);
            }
        }
    }

    private void CallBaseMenuVersion() {
        // Requests the base menu only when no search menu is stored. Its callbacks only log, and
        // the caller finishes the activity right after without waiting. A stored last channel then
        // opens the live player; otherwise language selection opens.
        if (YuppTVSDK.getInstance().getPreferenceManager().getSearchMenu() == null) {
            YuppTVSDK.getInstance().getMediaManager().getBaseMenuVersion(API_VERSION, new MediaCatalogManager.MediaCatalogCallback<MenuResponse>() {
                @Override
                public void onSuccess(MenuResponse response) {
                    FirebaseCrashlytics.getInstance().log("SplashActivity > getBaseMenuVersion > onSuccess");
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log("SplashActivity > getBaseMenuVersion > onFailure");
                }
            });
        }

        if (PreferenceUtils.instance(this).getChannelObject() != null) {
            FirebaseCrashlytics.getInstance().log("SplashActivity > getChannelObject");

            NavigationUtils.setSectionPage("LivePlayer");
            NavigationUtils.playerNavigation(this, PreferenceUtils.instance(this).getChannelObject(), "Last_Played_Channel");
        } else {
            NavigationUtils.navigateToLanguages(SplashActivity.this);
        }
    }

    private void lebaraMigrationFlow() {

        // On a retail box, shows the cancelable package dialog, with the server message when there
        // is one. A sign-in tag opens sign-in and any other non-null tag opens sign-up, each after
        // analytics events. Otherwise a thank-you dialog leads to the welcome dialog, whose
        // continue button opens the mobile number screen while any other button finishes.
        // Dismissing either first dialog without a button press finishes the splash.
        if (PreferenceUtils.instance(this).getBooleanPreference("pref_key_is_retail_box")) {
            HashMap<String, String> dialogData = new HashMap<String, String>();
            if (retailBoxPackageResponse != null) {
                dialogData.put("dialog_key_message", retailBoxPackageResponse.getMessage());
            }
            dialogData.put("dialog_key_set_cancelable", "true");

            NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_RETAIL_PACKAGE_DETAILS, dialogData, new DialogListener() {
                // Lets onDismiss tell a button press, which has already navigated, apart from a
                // plain dismissal, which finishes the splash.
                boolean actionClicked = false;

                @Override
                public void onButtonClicked(Button button) {
                    actionClicked = true;
                    String label = (String) button.getTag();

                    if (null != label) {
                        if (label.equalsIgnoreCase(getString(R.string.action_sign_in))) {
                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, AnalyticsUtils.SOURCE_SPLASH_SCREEN, 0, null, null, null, AnalyticsUtils.SOURCE_SPLASH_SCREEN);

                            mbundle = new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SOURCE_SPLASH_SCREEN);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                            NavigationUtils.navigateToSignIn(SplashActivity.this, ScreenType.SIGNIN.getValue(), AnalyticsUtils.SOURCE_SPLASH_SCREEN);
                        } else {
                            mbundle = new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SOURCE_SPLASH_SCREEN);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, AnalyticsUtils.SOURCE_SPLASH_SCREEN, 0, null, null, null, AnalyticsUtils.SOURCE_SPLASH_SCREEN);
                            NavigationUtils.navigateToSignUp(SplashActivity.this, AnalyticsUtils.SOURCE_SPLASH_SCREEN);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    if (!actionClicked) {
                        SplashActivity.this.finish();
                    }
                }
            });
        } else {

            NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_LEBARA_THANK_YOU, null, new DialogListener() {
                boolean actionClicked = false;

                @Override
                public void onButtonClicked(Button button) {
                    actionClicked = true;
                    NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_LEBARA_WELCOME, null, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            String label = (String) button.getTag();

                            if (label.equalsIgnoreCase(getResources().getString(R.string.action_continue))) {
                                NavigationUtils.navigateToAddMobileForLebara(SplashActivity.this);
                            } else {
                                YuppLog.d(TAG, "#activityNavigation#finish()");
                                SplashActivity.this.finish();
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }

                @Override
                public void onDismiss() {
                    if (!actionClicked) {
                        SplashActivity.this.finish();
                    }
                }
            });
        }
    }

    private void retailFlow() {
        // Marks the intro as skipped, then builds the retail dialog for SCOPE or LYCATV. A
        // logged-in user gets the halfway message and a continue label. Otherwise the user gets
        // the device-specific message, with a sign-in label only when a linked user exists. The
        // response's background image is added when present.
        PreferenceUtils.instance(this).setBooleanPreference("pref_key_skip_intro_page", true);
        HashMap<String, String> dialogData = new HashMap<String, String>();

        if ((DeviceConfiguration.DEVICE_ID == Device.SCOPE) || (DeviceConfiguration.DEVICE_ID == Device.LYCATV)) {
            if (mYuppTVSDK.getPreferenceManager().getLoggedUser() != null) {
                dialogData.put("dialog_key_message", getString(R.string.halfway_retail_flow_message));
                dialogData.put("dialog_key_action_label", getString(R.string.action_continue_package_selection));
            } else {
                if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                    dialogData.put("dialog_key_message", getString(R.string.scope_retail_message_lyca));
                } else {
                    dialogData.put("dialog_key_message", getString(R.string.scope_retail_message));
                }
                if(mYuppTVSDK.getPreferenceManager().getLinkedUser()!=null){
                    dialogData.put("dialog_key_action_label", getString(R.string.action_sign_in));
                }
            }
            if(retailBoxPackageResponse !=null){
                dialogData.put("dialog_key_image_url", retailBoxPackageResponse.getBackgroundImage());

            }
        } else {
            if (retailBoxPackageResponse != null) {
                dialogData.put("dialog_key_message", retailBoxPackageResponse.getMessage());
            }
        }
        dialogData.put("dialog_key_set_cancelable", "true");
        NavigationUtils.showDialog(SplashActivity.this, DialogType.DIALOG_RETAIL_PACKAGE_DETAILS, dialogData, new DialogListener() {
            boolean actionClicked = false;

            @Override
            public void onButtonClicked(Button button) {
                actionClicked = true;
                String label = (String) button.getTag();

                // A null tag does nothing. Because actionClicked is already true, a later
                // dismissal does not finish the splash either.
                if (null != label) {
                    if (label.equalsIgnoreCase(getString(R.string.action_sign_in))) {

                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_RETAIL);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, AnalyticsUtils.SCREEN_SOURCE_RETAIL, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_RETAIL);
                        NavigationUtils.navigateToSignIn(SplashActivity.this, ScreenType.SIGNIN_FROM_RETAIL.getValue(), AnalyticsUtils.SCREEN_SOURCE_RETAIL);
                    } else if (label.equalsIgnoreCase(getString(R.string.action_sign_up))) {
                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_RETAIL);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, AnalyticsUtils.SCREEN_SOURCE_RETAIL, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_RETAIL);
                        NavigationUtils.navigateToSignUp(SplashActivity.this, ScreenType.SIGNUP_FROM_RETAIL.getValue(), AnalyticsUtils.SCREEN_SOURCE_RETAIL);
                    } else {
                        // Any other tag counts as continuing package selection and opens
                        // languages. Every tagged button then finishes the splash.
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.CONTINUE_PACKAGE_SELECTION, AnalyticsUtils.SCREEN_SOURCE_RETAIL, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_RETAIL);
                        NavigationUtils.navigateToLanguages(SplashActivity.this);
                    }
                    SplashActivity.this.finish();
                }
            }

            @Override
            public void onDismiss() {
                if (!actionClicked) {
                    SplashActivity.this.finish();
                }
            }
        });
    }

    private void showWelcomeLogoOrVideo() {
        int videoId = 0;
        videoId = getResources().getIdentifier("welcome_video", "raw", getPackageName());
        String mDisplayVideoPlayPath = null;
        int resource = getResources().getIdentifier("welcome_video", "raw", getPackageName());
        if (resource != 0) {
            mDisplayVideoPlayPath = "android.resource://" + getPackageName() + "/" + resource;
        }
        if (null != mDisplayVideoPlayPath)
            playWelcomeVideoOnStart(mDisplayVideoPlayPath);
        else
            playCompleted = true;
    }

    void playWelcomeVideoOnStart(String mDisplayVideoPlayPath) {
        videoViewSplash.setVisibility(View.VISIBLE);
        videoViewSplash.setKeepScreenOn(true);
        videoViewSplash.setVideoURI(Uri.parse(mDisplayVideoPlayPath));
        // After 4100 ms the video is hidden and the logo and progress bar are shown, whether or
        // not playback has ended.
        videoViewSplash.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoViewSplash.setVisibility(View.GONE);
                appLogo.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }, 4100);

        videoViewSplash.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // An error switches to the logo at once. An unknown error also deletes
                // welcome_video_.mp4 from the app files directory.
                playCompleted = true;
                videoViewSplash.setVisibility(View.GONE);
                appLogo.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);

                if (i == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    File file = new File(YuppApplication.mInstance.getFilesDir().getAbsolutePath() + "/");
                    File video = new File(file, "welcome_video" + "_" + ".mp4");
                    video.delete();
                }
                // Returning true marks the error as handled, so the player does not go on to call
                // a completion listener.
                return true;
            }
        });

        // Keeps the video surface beneath the window rather than above it before playback starts.
        videoViewSplash.setZOrderOnTop(false);
        videoViewSplash.start();
    }


}
