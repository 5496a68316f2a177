/*
 * Takes a caller's session and opens the right screen of the OTT client, and also builds shared
 * player helpers. One static Context, set by the Context constructor, backs every static launch,
 * logout and language routine. Because of that, getInstance(Context) must run before them, and the
 * launches do nothing while the context is null. launchFusionSDK initialises the SDK and then
 * opens the splash screen. launchFusionSDKSplashPage instead picks a deep link, splash or main
 * screen from the session data and the saved language preferences. The instance methods build
 * media3 data-source factories with the user agent and either persistent cookies or AES session
 * headers.
 */
package com.evberen.ott;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.evberen.ott.interfaces.FusionSDKCallback;
import com.evberen.ott.model.SessionData;
import com.evberen.ott.ui.activity.DeeplinkNavigationActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class OttApplication {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Shared singleton, built again by getInstance(Context) whenever the static context is null
     * and cleared by clearOttApplicationInstance.
     */
    public static OttApplication mInstance;
    private boolean isAppInRecentTasks = false;
    /**
     * The initializer reads the field through getContext() before anything is assigned, so it
     * starts as null. It is filled only by the Context constructor and reset by
     * clearOttApplicationInstance. Several methods cast it to Activity, so it must be an Activity
     * when they run.
     */
    static Context context = getContext();
    List<Activity> registeredActivities = new ArrayList<>();
    private Activity mCurrentActivity = null;
    /**
     * Built once per instance in the Context constructor; the no-argument constructor leaves it
     * null.
     */
    protected String userAgent;
    /**
     * Set by each launch call and overwritten by the next one.
     */
    public static SessionData sessionData;
    public static FusionSDKCallback mFusionCallback ;

    static {
        // Turns on vector drawable support for resource-backed views once, when the class is first
        // loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public OttApplication() {
    }

    public OttApplication(Context context) {
        // Writes the static field, so every instance and static method uses this context from now
        // on, and a later constructor call replaces it for all of them.
        this.context = context;

        OttCLog.e("launchwatcho","0"+context);

        // The app name string is read through getContext(), which returns the context stored just
        // above.
        userAgent = Util.getUserAgent(
                context,
                OttApplication.getContext().getString(R.string.fl_app_name));
    }

    public static OttApplication getInstance(Context context) {
        // A new instance is built only when there is none or the static context was cleared.
        // Otherwise the argument is ignored and the existing instance is returned with the context
        // already stored.
        if (mInstance == null||OttApplication.context == null) {
            mInstance = new OttApplication(context);

        }
        return mInstance;
    }

    public static OttApplication getInstance() {
        // Can create an instance only when a context was stored earlier, so it returns null after
        // clearOttApplicationInstance until getInstance(Context) runs again.
        if (mInstance == null && context!=null) {
            mInstance = new OttApplication(context);

        }
        return mInstance;
    }

    public static void launchFusionSDKSplashPage(SessionData sessionData, FusionSDKCallback fusionSdkCallback){

        // With no stored context the whole launch is skipped and the callback is never called.
        if(context!=null) {

            // Cached left/right page content is emptied before the new session is applied.
            clearCacheData();

            OttApplication.sessionData = sessionData;
            OttApplication.mFusionCallback = fusionSdkCallback;

            // Success is reported with an empty string before any routing, so the caller hears
            // success even if no screen opens later.
            fusionSdkCallback.onSuccess("");

            // The production and log flags change only when the session sets isProduction;
            // otherwise the previous Constants values stay.
            if(OttApplication.sessionData.isProduction()!=null) {
                Constants.IS_PRODUCTION = OttApplication.sessionData.isProduction();
                Constants.IS_ANALYTICS_PRODUCTION = OttApplication.sessionData.isProduction();
                Constants.PRINT_SDK_LOGS = OttApplication.sessionData.getPrintlogs();
            }

            if(OttApplication.sessionData!=null && OttApplication.sessionData.isFrom()!=null){
                // The cast requires the stored context to be an Activity.
                AnalyticsUtils.getInstance().trackAppLaunch((Activity)context, OttApplication.sessionData.isFrom());
            }
            // A non-empty target path wins over every other rule and opens the deep link screen,
            // with the path under key_deep_link_url.
            if (OttApplication.sessionData.getTargetPath() != null && !OttApplication.sessionData.getTargetPath().isEmpty()) {
                Intent deepLinkIntent = new Intent(context, DeeplinkNavigationActivity.class);
                deepLinkIntent.putExtra("key_deep_link_url", OttApplication.sessionData.getTargetPath());
                context.startActivity(deepLinkIntent);
            }else if(OttApplication.sessionData.isValidateSession()){

               // An open main screen is finished first so it is not left under the screen started
               // below.
               if (MainActivity.getInstance() != null) {
                   MainActivity.getInstance().finish();
               }

                 // With a pending favourite-item path, the configured default languages become the
                 // preferred languages and are sent to the server. On success, requestUserInfo
                 // opens the splash screen.
                 if(Constants.FavContentItemTargetPathForLoginCase != null && !Constants.FavContentItemTargetPathForLoginCase.isEmpty()){
                     OttSDK.getInstance().getPreferenceManager().setPreferedMultiLanguages(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages());
                     performActionRight(OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages());
                 }else if( (OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager() !=null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() !=null && (OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages() ==null ||OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages().isEmpty()))
                || ( OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages() != null && OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages().isEmpty())){

                    // Taken when a logged user has no saved languages or the multi-language
                    // preference is empty, and the config's default language list exists but is
                    // empty. In that case every content language is marked selected and saved.
                    if(OttSDK.getInstance().getPreferenceManager().getConfigurationData()!=null && OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs()!=null &&
                            OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages()!=null && OttSDK.getInstance().getPreferenceManager().getConfigurationData().getClientConfigs().getDefaultlanguages().isEmpty()){

                        // The cast requires an Activity context. A null list leaves langCodes
                        // empty because the loop condition checks it.
                        List<ContentLanguage> contentLanguages = APIUtils.getOTTSdkInstance((Activity) context).getApplicationManager().getContentLanguages();

                        ArrayList<String> langCodes = new ArrayList<>();
                        for(int i=0; contentLanguages != null && i<contentLanguages.size(); i++){
                            contentLanguages.get(i).setIsSelected(true);
                            langCodes.add(contentLanguages.get(i).getCode());
                        }
                        // Joined with a trailing comma that is then cut, e.g. ["en","hi"] gives
                        // "en,hi". A null or empty contentLanguages gives "", because the
                        // endsWith check guards the trim.
                        String savedLanguges = "";
                        for(String langCode : langCodes){
                            savedLanguges = savedLanguges + langCode + ",";
                        }
                        if (savedLanguges.endsWith(",")) {
                            savedLanguges = savedLanguges.substring(0, savedLanguges.length()-1);
                        }

                        // Saved locally first, then sent to the server by performActionRight,
                        // which opens the splash screen only after the user info reloads.
                        OttSDK.getInstance().getPreferenceManager().setPreferedMultiLanguages(savedLanguges);
                        performActionRight(savedLanguges);
                    }else{
                        // Any other case starts the splash screen, flagged as launched from
                        // another app with a successful SDK callback.
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.putExtra("launchingfromOtherApp", true);
                        intent.putExtra("sdkCallback", true);
                        intent.putExtra("VenderCode", "sabot");
                        context.startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("launchingfromOtherApp", true);
                    intent.putExtra("sdkCallback", true);
                    intent.putExtra("VenderCode", "sabot");
                    context.startActivity(intent);
                }

            }else if((OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager() !=null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() !=null && (OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages()==null||OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages().isEmpty()))
                     || ((OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages() != null && OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages().isEmpty()) && OttSDK.getInstance().getPreferenceManager().getLoggedUser() ==null)){
            // Reached when the session is not validated and either a logged user has no saved
            // languages, or no one is logged in and the multi-language preference is empty. The
            // main screen is finished before the next one starts.
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().finish();
            }

            // A pending favourite-item path goes straight to the main screen; otherwise the splash
            // screen opens with the launch extras.
            if(Constants.FavContentItemTargetPathForLoginCase != null && !Constants.FavContentItemTargetPathForLoginCase.isEmpty()){
                    Intent intent = new Intent(OttApplication.getContext(), MainActivity.class);
                    OttApplication.getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("launchingfromOtherApp", true);
                    intent.putExtra("sdkCallback", true);
                    intent.putExtra("VenderCode", "sabot");
                    context.startActivity(intent);
                }
            }else {
                // Every remaining case, such as a logged user with saved languages, opens the main
                // screen directly.
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public static void launchFusionSDK(SessionData sessionData, FusionSDKCallback fusionSdkCallback){
        // Unlike the splash-page launch, this path neither clears cached content nor routes by
        // session data; it only initialises the SDK.
        if(context!=null) {

            OttApplication.sessionData = sessionData;
            OttApplication.mFusionCallback = fusionSdkCallback;

            // Initialisation is asynchronous and the splash screen is started from its callback,
            // so the sdkCallback extra tells the splash screen whether initialisation worked.
            OttSDK.init(context, ClientConfiguration.DEVICE_ID, Utils.getTenantBuildType(), new OttSDK.OttSDKCallback<String>() {
                @Override
                public void onProgressChanged(double progress) {

                }

                @Override
                public void onSuccess(String s) {
                    // The caller is told first, then the splash screen opens with sdkCallback
                    // true.
                    fusionSdkCallback.onSuccess("Success");

                    OttCLog.d("DEVICE_ID", ""+ClientConfiguration.DEVICE_ID);

                    Intent intent = new Intent(OttApplication.getContext(), SplashActivity.class);
                    intent.putExtra("launchingfromOtherApp", true);
                    intent.putExtra("sdkCallback", true);
                    intent.putExtra("VenderCode", "sabot");
                    OttApplication.getContext().startActivity(intent);
                }

                @Override
                public void onFailure(Error error) {

                    // The error is passed on, yet the splash screen still opens, with sdkCallback
                    // false.
                    fusionSdkCallback.onFailure(error);

                    Intent intent = new Intent(OttApplication.getContext(), SplashActivity.class);
                    intent.putExtra("launchingfromOtherApp", true);
                    intent.putExtra("sdkCallback", false);
                    intent.putExtra("VenderCode", "sabot");
                    OttApplication.getContext().startActivity(intent);
                }
            });
        }

    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves file, asset and content URIs itself and hands http(s)
        // URIs to the OkHttp factory built below; the bandwidth meter is given to both.
        return new DefaultDataSourceFactory(context, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter, String aeskey, String aesToken) {
        // Same as above, but the http part sends the AES session id and token as request headers.
        return new DefaultDataSourceFactory(context, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter, aeskey, aesToken));
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Create persistent cookiejar:
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

        // Each call makes a new cookie jar, but its store is SharedPreferences, so cookies set
        // during one stream carry over to later factories and app restarts. The bandwidth meter
        // listens to transfers to estimate throughput.
        return new OkHttpDataSource.Factory(
                new OkHttpClient.Builder()
                        .cookieJar(cookieJar)
                        .build())
                .setUserAgent(userAgent)
                .setTransferListener(bandwidthMeter);
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter, String aeskey, String aestoken) {
        Map<String, String> requestProperties = new HashMap<>();
        OttCLog.e("Stream AES", "aes session and aestoken set");
        // Every request from this factory carries both values as the sessionid and token headers.
        // DefaultHttpDataSource uses the platform HTTP stack rather than OkHttp, so no cookie jar
        // applies here.
        requestProperties.put("sessionid", aeskey);
        requestProperties.put("token", aestoken);
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setDefaultRequestProperties(requestProperties);
    }

    public boolean isAppInRecentTasks() {
        return isAppInRecentTasks;
    }
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
    public static boolean useExtensionRenderers() {
        return false;
    }

    /*----FUSION SDK----*/

    public void checkSDKCallBack(int response , FusionSDKCallback<String> callback){
        // Only a response of 1 counts as success; any other value, such as 0 or 2, produces an
        // error with code 1 and message Failure.
        if(response == 1){
            callback.onSuccess("Success");
        }else{
            Error error = new Error();
            error.setCode(1);
            error.setMessage("Failure");
            callback.onFailure(error);
        }
    }

    public static void clearOttApplicationInstance(){
        // Clears both so the next getInstance(Context) builds a new instance; until then the
        // static launches do nothing because context is null.
        if(mInstance!=null || context!=null){
            mInstance = null;
            context = null;
        }
    }
    public static void logout(Activity activity)
    {
        // Flags that the last user logged out, then clears the stored user.
        PreferenceUtils.instance(activity).setBooleanPreference("fl_pref_key_last_user_id_log_out", true);
        APIUtils.getPreferenceManager(activity).setLoggedInUser("");
        // The multi-language preference is emptied and then reset to every content language, for
        // example en,hi, so a logged-out state keeps all languages selected.
        APIUtils.getPreferenceManager(activity).setPreferedMultiLanguages("");
        APIUtils.getPreferenceManager(activity).setPreferedMultiLanguages(getSavedLanguages(activity));
        PreferenceUtils.instance(activity).setStringPreference("fl_pref_key_default_selected_networks", "");
        // The filter selection and reload flag are reset only for the two brand names checked
        // here, compared case-insensitively.
        if (Constants.BRAND_NAME.equalsIgnoreCase("Xiaomi") || Constants.BRAND_NAME.equalsIgnoreCase("Redmi")) {
            PreferenceUtils.instance(activity).setStringPreference("fl_pref_key_filter_selected_content", null);
            PreferenceUtils.instance(activity).setBooleanPreference("fl_pref_key_filter_reload", false);
        }

        // Sign-out analytics properties are gathered before the SDK instance is recreated, and the
        // event is then sent with them.
        HashMap<String, String> props = AnalyticsManager.getInstance().generateSignInInitiated(activity);
        APIUtils.getOttSDKNewInstance(activity);
        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNOUT_COMPLETED, props);
    }
    public static String getSavedLanguages(Activity activity){
        // Joins the codes with commas and drops the trailing one: [en, ta] gives en,ta, and a null
        // or empty list gives an empty string.
        String prefLanguages = "";
        List<ContentLanguage> contentLanguages = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getContentLanguages();
        if (contentLanguages != null) {
            for (int i = 0; i < contentLanguages.size(); i++) {
                prefLanguages = prefLanguages + contentLanguages.get(i).getCode() + ",";
            }
            if (prefLanguages.endsWith(",")) {
                prefLanguages = prefLanguages.substring(0, prefLanguages.length() - 1);
            }
        }
        OttCLog.e("savedLanguges : ","+++++++++++"+prefLanguages);
        return prefLanguages;
    }

    public static void callConfigData(Activity mActivity) {
        // Fetches configuration for the tenant build type. Values are copied into Constants only
        // on success; failures are ignored.
        APIUtils.getConfigurationData(mActivity,false, Utils.getTenantBuildType(),new APIUtils.APIStatusListener(){

            @Override
            public void onSuccess(Object object) {
                NavigationUtils.setConfigDataToConstants(mActivity);
            }
            @Override
            public void onFailure(@Nullable Error error) {

            }
        });
    }
    public static void clearCacheData(){
        OttCLog.e("clearCacheData", "clearCacheData cleared");
        // Nothing is cleared unless left/right caching is enabled. The weak references may already
        // be cleared, hence the null checks.
        if(ClientConfiguration.IS_LEFT_RIGHT_CACHE) {
            if(Constants.weakleftleftRightPageContent.get() != null){
                Constants.weakleftleftRightPageContent.get().clear();
            }
            if(Constants.weakleftRightStreams.get() != null){
                Constants.weakleftRightStreams.get().clear();
            }
        }
    }

    public static void performActionRight(String favLanguages){
        // Sends the comma-joined language codes as the user's preferences. Only a successful
        // update continues to requestUserInfo; a failure ends the flow with no screen opened.
        OttSDK.getInstance().getUserManager().updateUserPreferences(favLanguages, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String o) {
                requestUserInfo();
            }

            @Override
            public void onFailure(Error error) {

            }
        });
    }

    private static void requestUserInfo(){
        // Once the user info loads, the analytics profile gets the new languages and then the
        // splash screen opens; on failure nothing happens. The cast requires an Activity context.
        APIUtils.getUserInfo((Activity) context, new APIUtils.APIStatusListener(){
            @Override
            public void onSuccess(Object object) {
                updateCleverTapUserLanguagePrefernce();
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("launchingfromOtherApp", true);
                intent.putExtra("sdkCallback", true);
                intent.putExtra("VenderCode", "sabot");
                context.startActivity(intent);
            }
            @Override
            public void onFailure(@Nullable Error error) {

            }
        });
    }

    private static void updateCleverTapUserLanguagePrefernce(){
        // Only a logged user with non-null languages updates the analytics profile, under the key
        // Language_Preferences.
        User user= APIUtils.getPreferenceManager((Activity)context).getLoggedUser();
        if(user!=null ){
            if(user.getLanguages() != null) {
                HashMap<String, Object> clevertapProfile = new HashMap<>();
                clevertapProfile.put("Language_Preferences", user.getLanguages());
                AnalyticsUtils.getInstance().addOrUpdateUserProperty((Activity) context, clevertapProfile);
            }
        }
    }
}
