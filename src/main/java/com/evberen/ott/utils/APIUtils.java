/*
 * Wraps the OTT SDK for the app's screens: each request helper gets the shared SDK through
 * getOTTSdkInstance, calls one of its managers (media catalog, payment, user or application), and
 * forwards the asynchronous answer to an APIStatusListener as a plain Object. Each request first
 * leaves a Crashlytics breadcrumb, so the log shows which SDK call ran and how it ended. On
 * failure, an error whose code equals Constants.SESSION_EXPIRED usually opens the session-expired
 * popup instead of reaching the listener, while other errors go to onFailure. SDK instances
 * created on demand copy server configuration into static Constants fields that the rest of the
 * app reads, and initSDK starts initialisation with progress reporting.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentFilter;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.RemoteChannelTargetPath;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActivatePackage;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helper class for wrapping up all API calls.
 * SDK Initialization and content APIs
 */
public class APIUtils {

    /**
     * Prefix for the OttCLog tags and Crashlytics breadcrumbs written by this class, so these
     * lines can be found together in a log.
     */
    private static final String TAG = "APIUtils";

    /**
     * Builds a fresh SDK instance, sets its logging and store-build flags, then copies values from
     * the app configurations into Constants. Each value is applied on its own: a null or
     * unparsable page row count or payment timeout leaves the current Constants value in place,
     * and the popular section codes are replaced only by a non-null, non-empty value. The same
     * instance is returned whether or not the application manager and its configurations exist, so
     * callers get an SDK object in both cases.
     */
    public static OttSDK getNewSDKInstance(Activity activity) {
        OttSDK ottSDK = getOttSDKNewInstance(activity);
        // Logging follows the app-wide PRINT_SDK_LOGS flag. initSDK sets both flags again in its
        // success callback, so an SDK made by either path carries the same settings.
        OttSDK.setLogEnabled(Constants.PRINT_SDK_LOGS,activity);
        OttSDK.setIsPlayStoreBuild(false,activity);
        AppManager applicationManager = ottSDK.getApplicationManager();
        // Without an application manager or stored configurations, none of the Constants fields
        // change and execution falls through to the final log and return.
        if (applicationManager != null) {
            Configs appConfigurations = applicationManager.getAppConfigurations();
            if (appConfigurations != null){
                OttCLog.d(TAG,"applicationManager not null");
                OttCLog.d(TAG, "applicationManager= " + applicationManager);
                OttCLog.d(TAG,"appConfigurations= " + appConfigurations);
                // Parsing sits in its own try so that a bad row count only logs the exception and
                // does not stop the timeout and section codes from being applied. For example "20"
                // sets ITEM_REQUEST_COUNT to 20, while "abc" throws NumberFormatException and
                // leaves the old value.
                try{
                    if (appConfigurations.getPageRowCount()!=null){
                        // ITEM_REQUEST_COUNT is a static field, so the new value is shared by
                        // everything in the process that reads it after this point.
                        Constants.ITEM_REQUEST_COUNT = Integer.parseInt(appConfigurations.getPageRowCount());
                    }else{
                        // A null row count is only logged, and ITEM_REQUEST_COUNT keeps its
                        // current value.
                        OttCLog.d(TAG,"appConfigurations.getPageRowCount()= "+appConfigurations.getPageRowCount());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    OttCLog.d(TAG,"applicationManager exception "+e.getMessage());
                }
                // The timeout has a separate try, so a failure here does not undo a row count that
                // was already applied.
                try{
                    if (appConfigurations.getPaymentTimeout()!=null){
                        // The configured value is multiplied by 1000 before it is stored, so "30"
                        // becomes 30000. The long literal keeps the product in long arithmetic,
                        // and a parse error leaves TIME_OUT_DURATION as it was.
                        Constants.TIME_OUT_DURATION = Long.parseLong(appConfigurations.getPaymentTimeout()) * 1000L;
                    }

                }catch (Exception e){}
                // Only a non-null, non-empty value overwrites the static default, so an empty list
                // from the server does not clear the codes already held in Constants.
                if(appConfigurations.getPopularSectionCodes()!=null && !appConfigurations.getPopularSectionCodes().isEmpty()){
                    Constants.POPULAR_SECTION_CODES = appConfigurations.getPopularSectionCodes();
                }
                // Returning here skips the "applicationManager is null" log below. That log is
                // also reached when the manager exists but its configurations are null.
                return ottSDK;
            }
        }
        OttCLog.d(TAG,"applicationManager is null");
        return ottSDK;
    }


    /**
     * Get the page content.
     *
     */
    public static void getPageContent(final Activity activity, String targetPath, String filters,
                                      final APIStatusListener apiStatusListener) {
        // Passes -1 as the section count. getPageContentAPI treats -1 as "no count" and uses the
        // SDK overload that takes a boolean flag instead of a row count.
        getPageContentAPI(activity, targetPath,-1, filters, apiStatusListener);
    }

    /**
     * Same request with an explicit section count. Passing -1 here behaves exactly like the
     * overload above.
     */
    public static void getPageContent(final Activity activity, String targetPath, int sectionCount,String filters,
                                      final APIStatusListener apiStatusListener) {
        getPageContentAPI(activity, targetPath,sectionCount , filters,apiStatusListener);
    }

    /**
     * Shared body for both getPageContent overloads, where -1 is the sentinel that chooses the SDK
     * call. Both branches answer the listener the same way: the ContentPage on success, the popup
     * for an expired session, and onFailure for other errors. Callers therefore see no difference
     * between the branches except in which SDK request is made.
     */
    private static void getPageContentAPI(
            final Activity activity,
            String targetPath,
            int sectionCount,
            String filters,
            final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getPageContentAPI");
        // getOTTSdkInstance builds and configures a new SDK through getNewSDKInstance if OttSDK
        // has no instance yet.
        MediaCatalogManager mediaManager = getOTTSdkInstance(activity).getMediaManager();
        // Caching is turned off on the static RestAdapter before each page request, and nothing in
        // this class turns it back on.
        RestAdapter.enableCache(false);
        // Any value other than -1, including 0 or a negative number, takes the row-count branch.
        if(sectionCount!=-1){
            // filters goes as the source path and sectionCount as the row count, sent as a string.
            // For example, a sectionCount of 5 is sent as "5".
            mediaManager.getPageContent(targetPath, filters, sectionCount + "",
                    new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                        @Override
                        public void onSuccess(ContentPage result) {
                            // The breadcrumb names the SDK call signature, which tells the two
                            // branches apart in a crash log.
                            FirebaseCrashlytics.getInstance().log(TAG+" getPageContent(targetPath,sectionCount,contentCount) > onSuccess");
                            // The ContentPage is passed through unchanged as an Object, so the
                            // listener has to cast it back.
                            apiStatusListener.onSuccess(result);
                        }

                        @Override
                        public void onFailure(Error error) {
                            FirebaseCrashlytics.getInstance().log(TAG+" getPageContent(targetPath,sectionCount,contentCount) > onFailure");
                            // On an expired session only the popup is shown and the listener is
                            // not told. A caller waiting for onFailure, for example to hide a
                            // loader, gets no callback in that case.
                            if (error.getCode()==Constants.SESSION_EXPIRED){
                                // The popup reads its text from a map with the keys
                                // dialog_key_message and dialog_key_action_label. Both values come
                                // from the activity's string resources when the failure happens.
                                Map<String, String> data = new HashMap<>();
                                data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                                data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                                NavigationUtils.showSessionExpiredPopup(activity, data);
                            }else{
                                apiStatusListener.onFailure(error);
                            }
                        }
                    });
        }else{
            // The count-less branch passes true as the SDK flag and sends no row count. filters is
            // the third argument here but the second in the branch above.
            mediaManager.getPageContent(targetPath, true, filters,
                    new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                        @Override
                        public void onSuccess(ContentPage result) {
                            FirebaseCrashlytics.getInstance().log(TAG+" getPageContent(targetPath,withCount,filters) > onSuccess");
                            apiStatusListener.onSuccess(result);
                        }

                        @Override
                        public void onFailure(Error error) {
                            FirebaseCrashlytics.getInstance().log(TAG+" getPageContent(targetPath,withCount,filters) > onFailure");
                            // Same split as the row-count branch: the popup for SESSION_EXPIRED,
                            // the listener for every other code.
                            if (error.getCode()==Constants.SESSION_EXPIRED){
                                Map<String, String> data = new HashMap<>();
                                data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                                data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                                NavigationUtils.showSessionExpiredPopup(activity, data);
                            }else{
                                apiStatusListener.onFailure(error);
                            }
                        }
                    });
        }
    }
    /**
     * Fetches the items of one section of a page, chosen by section code. offset, limit and
     * filters are passed to the SDK without any checks. The result list of SectionData reaches the
     * listener as is, and errors follow the same session-expired split as the page requests.
     */
    public static void getPageSectionContent(
            final Activity activity,
            String targetPath,
            String sectionCode,
            int offset,
            int limit,
            String filters,
            final APIStatusListener apiStatusListener
    ) {
        FirebaseCrashlytics.getInstance().log(TAG+" getPageSectionContent");
        MediaCatalogManager mediaManager = getOTTSdkInstance(activity).getMediaManager();
        // null goes in the SDK parameter between limit and filters.
        mediaManager.getPageSectionContent(targetPath,sectionCode,offset,limit,null,filters,
                new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onSuccess(List<Section.SectionData> result) {
                        FirebaseCrashlytics.getInstance().log(TAG+" getPageSectionContent > onSuccess");
                        apiStatusListener.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Error error) {
                        FirebaseCrashlytics.getInstance().log(TAG+" getPageSectionContent > onFailure");
                        // Only errors other than SESSION_EXPIRED reach onFailure here as well.
                        if (error.getCode()==Constants.SESSION_EXPIRED){
                            Map<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                            data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(activity, data);
                        }else{
                            apiStatusListener.onFailure(error);
                        }
                    }
                });
    }

    /**
     * Looks up the RemoteChannelTargetPath for a channel id in the media catalog and forwards it
     * unchanged.
     */
    public static void getTargetPathByChannelID(
            final Activity activity,
            String channelId,
            final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getTargetPathByChannelID");
        MediaCatalogManager mediaManager = getOTTSdkInstance(activity).getMediaManager();
        mediaManager.getTargetPathByChannelID(channelId, new MediaCatalogManager.MediaCatalogCallback<RemoteChannelTargetPath>() {
            @Override
            public void onSuccess(RemoteChannelTargetPath result) {
                FirebaseCrashlytics.getInstance().log(TAG+" getTargetPathByChannelID > onSuccess");
                apiStatusListener.onSuccess(result);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log(TAG+" getTargetPathByChannelID > onFailure");
                // An expired session ends in the popup. Other errors, such as an unknown channel
                // id reported by the SDK, go to the caller.
                if (error.getCode()==Constants.SESSION_EXPIRED){
                    Map<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                    data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                    NavigationUtils.showSessionExpiredPopup(activity, data);
                }else{
                    apiStatusListener.onFailure(error);
                }
            }
        });
    }

    public static void getGenericEPGAPI(
            final Activity activity,
            String channelIds,
            String startDate,
            String endDate,
            int offset,
            int count,
            int pageIndex,
            String filters,
            final APIStatusListener apiStatusListener) {

        FirebaseCrashlytics.getInstance().log(TAG+" getGenericEPGAPI");
        getOTTSdkInstance(activity).getMediaManager();
    }


    /**
     * Decides where to send the user when a plan action is requested, based on the active
     * packages. With at least one package, the first package's gateway is checked. A DEMO gateway
     * shows an info popup with the configured demo message and reports the tag of the clicked
     * button instead of navigating. Otherwise the listener gets onSuccess(null) and the PACKAGE
     * screen opens with planActionsType. With no packages, the same navigation happens only for a
     * logged-in user, as SUBSCRIBE_PLAN. With no packages and no logged-in user, no callback fires
     * at all.
     */
    public static void getMyPaymentGateway(final Activity activity, final PlanActionType planActionsType, final String comingFrom,final APIStatusListener apiStatusListener){
        FirebaseCrashlytics.getInstance().log(TAG+" getMyPaymentGateway");
        PaymentManager paymentManager = getOTTSdkInstance(activity).getPaymentManager();
        paymentManager.getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> result) {
                FirebaseCrashlytics.getInstance().log(TAG+" getMyPaymentGateway > onSuccess");
                // HOME is the default screen to return to; only the PlayerActivity branches switch
                // it to PLAYER.
                ScreenType nextScreenType = ScreenType.HOME;
                // 116: back on player, 118: back on other screens
                int currentScreenId = 116;
                // Only the first package's gateway is checked, so later packages do not affect the
                // DEMO popup.
                if (result.size()>0){
                    String gatewayCode = result.get(0).getGateway();
                    // The match ignores case, so "demo" also counts. A package with a null gateway
                    // skips the popup and goes on to navigation.
                    if (gatewayCode!=null && gatewayCode.equalsIgnoreCase("DEMO")){
                        HashMap<String, String> data = new HashMap<>();
                        // The popup message comes from the SDK's app configurations, while the
                        // button label is a local string resource.
                        data.put("dialog_key_message",APIUtils.getOTTSdkInstance(activity).getApplicationManager().getAppConfigurations().getDEMO_GATEWAY_ERROR_MESSAGE());
                        data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));

                        // The activity is cast to FragmentActivity here and in the navigation
                        // calls below, so callers must pass a FragmentActivity.
                        NavigationUtils.showDialog((FragmentActivity) activity, DialogType.DIALOG_INFO_POPUP, data, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object extra) {
                                // The tag of the clicked button becomes the result, which lets the
                                // caller tell which button closed the popup.
                                apiStatusListener.onSuccess(button.getTag());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        // Returning here skips the PACKAGE navigation, so a DEMO gateway never
                        // opens the plans screen from this method.
                        return;
                    }
                    PreferenceUtils preferenceUtils = PreferenceUtils.instance(activity);
                    // On the player, a pause flag is stored in preferences before leaving, and
                    // PLAYER becomes the return screen. Other activities keep HOME and use screen
                    // id 118.
                    if(activity instanceof PlayerActivity){
                        preferenceUtils.setBooleanPreference("fl_pref_key_player_need_pause" ,true);
                        nextScreenType = ScreenType.PLAYER;
                        currentScreenId = 116;
                    }else{
                        currentScreenId = 118;
                    }
                    // A null listener is allowed in this branch. The no-package branch and
                    // onFailure call the listener without a check.
                    if (apiStatusListener!=null){
                        apiStatusListener.onSuccess(null);
                    }
                    // Earlier fragments are hidden first. The PACKAGE screen then opens with the
                    // chosen return screen, screen id, plan action and comingFrom.
                    NavigationUtils.hidePrevsFragment((FragmentActivity) activity,true);
                    NavigationUtils.navigateToTargetFragment((FragmentActivity) activity, ScreenType.PACKAGE,nextScreenType,planActionsType,currentScreenId,comingFrom,"");
                    return;
                }else{
                    // With no packages, navigation happens only when the preference manager holds
                    // a logged-in user.
                    if (APIUtils.getOTTSdkInstance(activity).getPreferenceManager().getLoggedUser()!=null){
                        PreferenceUtils preferenceUtils = PreferenceUtils.instance(activity);
                        if(activity instanceof PlayerActivity){
                            preferenceUtils.setBooleanPreference("fl_pref_key_player_need_pause" ,true);
                            nextScreenType = ScreenType.PLAYER;
                        }else{
                            currentScreenId = 118;
                        }
                        // MainActivity overrides the choice above and forces HOME with id 118. On
                        // PlayerActivity, nextScreenType stays PLAYER and the id stays at its
                        // default of 116.
                        if (activity instanceof MainActivity){
                            nextScreenType = ScreenType.HOME;
                            currentScreenId = 118;
                        }
                        apiStatusListener.onSuccess(null);
                        NavigationUtils.hidePrevsFragment((FragmentActivity) activity,true);
                        // planActionsType is not used in this branch; the PACKAGE screen always
                        // opens with SUBSCRIBE_PLAN.
                        NavigationUtils.navigateToTargetFragment((FragmentActivity) activity, ScreenType.PACKAGE,nextScreenType,PlanActionType.SUBSCRIBE_PLAN,currentScreenId,comingFrom,"");
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log(TAG+" getMyPaymentGateway > onFailure");
                // Failing to load packages never navigates: it shows either the session popup or
                // the error reported to the listener.
                if (error.getCode()==Constants.SESSION_EXPIRED){
                    Map<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                    data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                    NavigationUtils.showSessionExpiredPopup(activity, data);
                }else{
                    apiStatusListener.onFailure(error);
                }
            }});
    }

    /**
     * Initialize the OTT SDK.
     *
     */
    public static void initSDK(Context context, final SDKInitStatusListener sdkInitStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" initSDK");
        // Starts asynchronous SDK initialisation with the device id from ClientConfiguration and
        // the tenant build type from Utils. getOttSDKNewInstance uses the same pair.
        OttSDK.init(context, ClientConfiguration.DEVICE_ID, Utils.getTenantBuildType(), new OttSDK.OttSDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FirebaseCrashlytics.getInstance().log(TAG+" initSDK > onSuccess");
                // The log and Play Store flags are set only after init succeeds, in the same way
                // getNewSDKInstance sets them for SDKs created on demand.
                OttSDK.setLogEnabled(Constants.PRINT_SDK_LOGS,context);
                OttSDK.setIsPlayStoreBuild(false,context);
                // Every listener call in this callback is null-checked, so passing null starts
                // initialisation without any callbacks.
                if (sdkInitStatusListener != null) {
                    sdkInitStatusListener.onSuccess(result);
                }
            }

            @Override
            public void onProgressChanged(double percentage) {
                // Progress is forwarded as the SDK reports it, so a splash screen can show it
                // before success or failure arrives.
                if (sdkInitStatusListener != null) {
                    sdkInitStatusListener.onProgressChanged(percentage);
                }
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log(TAG+" initSDK > onFailure");
                if (sdkInitStatusListener != null) {
                    sdkInitStatusListener.onFailure(error);
                }
            }
        });
    }


    /**
     * Asks the media catalog for the BottomTemplateInfo of a template code and tab, forwards it
     * unchanged, and handles an expired session with the shared popup.
     */
    public static void getBottomTemplateInfo(final Activity activity, String code, String tab, final APIStatusListener apiStatusListener){
        FirebaseCrashlytics.getInstance().log(TAG+" getBottomTemplateInfo");
        getOTTSdkInstance(activity).getMediaManager().getBottomTemplateInfo(code, tab, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {

            @Override
            public void onSuccess(BottomTemplateInfo result) {
                FirebaseCrashlytics.getInstance().log(TAG+" getBottomTemplateInfo > onSuccess");
                apiStatusListener.onSuccess(result);
            }
            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log(TAG+" getBottomTemplateInfo > onFailure");
                // Other errors go to the listener, which has to handle a missing template itself.
                if (error.getCode()==Constants.SESSION_EXPIRED){
                    Map<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                    data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                    NavigationUtils.showSessionExpiredPopup(activity, data);
                }else{
                    apiStatusListener.onFailure(error);
                }
            }
        });
    }

    /**
     * Loads the current User. Before handing it over, it attaches the user id and phone number to
     * later Crashlytics reports.
     */
    public static void getUserInfo(final Activity activity, final APIStatusListener apiStatusListener){
        FirebaseCrashlytics.getInstance().log(TAG+" getUserInfo");
        UserManager userManager = getOTTSdkInstance(activity).getUserManager();

        userManager.getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User result) {
                FirebaseCrashlytics.getInstance().log(TAG+" getUserInfo > onSuccess");
                // Any exception from the Crashlytics calls, including one from a null result, is
                // caught and logged as a breadcrumb. The listener is then still called with the
                // same result.
                try {
                    // Concatenating with an empty string turns the user id into the String that
                    // setUserId requires.
                    FirebaseCrashlytics.getInstance().setUserId(result.getUserId() + "");
                    FirebaseCrashlytics.getInstance().setCustomKey("PhoneNumber", result.getPhoneNumber());
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().log("user id not saved");
                }
                apiStatusListener.onSuccess(result);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log(TAG+" getUserInfo > onFailure");
                // An expired session during the user lookup also ends in the popup and not in
                // onFailure.
                if (error.getCode()==Constants.SESSION_EXPIRED){
                    Map<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                    data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                    NavigationUtils.showSessionExpiredPopup(activity, data);
                }else{
                    apiStatusListener.onFailure(error);
                }
            }
        });

    }

    /**
     * Reduces the active package list to a local Package model that describes the user's plan
     * tier. An empty list marks it as having no plan and uses the no-plan texts from the app
     * configurations. Otherwise the model starts as basic with the basic-plan texts. It becomes
     * non-basic as soon as one package code matches one of eight classic or premium codes or, if
     * none does, one package name equals Classic or Premium, ignoring case. The texts are set
     * before these checks, so a non-basic model still carries the basic-plan texts.
     */
    public static void getActivePackages(final Activity activity, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getActivePackages");
        OttSDK instance = getOTTSdkInstance(activity);
        PaymentManager paymentManager = instance.getPaymentManager();
        paymentManager.getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> allPackagesResponses) {
                FirebaseCrashlytics.getInstance().log(TAG+" getActivePackages > onSuccess");
                // The name is fully qualified because a plain Package would resolve to
                // java.lang.Package.
                com.evberen.ott.model.Package packageInfo = new com.evberen.ott.model.Package();

                if (allPackagesResponses.size() > 0) {
                    packageInfo.setBasic(true);
                    // The three texts come from the app configurations, which are read again for
                    // each setter.
                    packageInfo.setTitleText(APIUtils.getOTTSdkInstance(activity).getApplicationManager().getAppConfigurations().getBasicPlanMessageText());
                    packageInfo.setSubTitleText(APIUtils.getOTTSdkInstance(activity).getApplicationManager().getAppConfigurations().getBasicPlanMessageDescription());
                    packageInfo.setButtonText(APIUtils.getOTTSdkInstance(activity).getApplicationManager().getAppConfigurations().getBasicPlanButtonText());


                    for (ActivePackagesResponse allPack : allPackagesResponses) {
                        // For example, with the codes "gold" and "Premium_Pack", the second
                        // matches premium_pack ignoring case, so the model becomes non-basic and
                        // the loop stops. A null code simply fails the match.
                        if (allPack.getCode() != null && (allPack.getCode().equalsIgnoreCase("classic") || allPack.getCode().equalsIgnoreCase("classic_pack") || allPack.getCode().equalsIgnoreCase("classic_plan") || allPack.getCode().equalsIgnoreCase("classic_1") || allPack.getCode().equalsIgnoreCase("premium") || allPack.getCode().equalsIgnoreCase("premium_pack") || allPack.getCode().equalsIgnoreCase("premium_plan") || allPack.getCode().equalsIgnoreCase("premium_1"))) {
                            packageInfo.setBasic(false);
                            break;
                        }

                    }
                    // The name check runs only if no code matched. A package with code "x1" and
                    // name "premium" still makes the model non-basic.
                    if (packageInfo.isBasic()) {
                        for (ActivePackagesResponse allPack : allPackagesResponses) {
                            if (allPack.getName().equalsIgnoreCase("Classic") || allPack.getName().equalsIgnoreCase("Premium")) {
                                packageInfo.setBasic(false);
                                break;
                            }
                        }

                    }

                } else {
//      No plan case if user has no packages
                    packageInfo.setNoPlan(true);
                    // In this branch the no-plan texts take the place of the basic-plan texts.
                    packageInfo.setTitleText(APIUtils.getOTTSdkInstance(activity).getApplicationManager().getAppConfigurations().getNoPlanMessageText());
                    packageInfo.setSubTitleText(APIUtils.getOTTSdkInstance(activity).getApplicationManager().getAppConfigurations().getNoPlanMessageDescription());
                    packageInfo.setButtonText(APIUtils.getOTTSdkInstance(activity).getApplicationManager().getAppConfigurations().getNoPlanButtonText());


                }
                // On success the listener receives the built Package, not the SDK's list.
                apiStatusListener.onSuccess(packageInfo);
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log(TAG+" getActivePackages > onFailure");
                if (error.getCode()==Constants.SESSION_EXPIRED){
                    Map<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                    data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                    NavigationUtils.showSessionExpiredPopup(activity, data);
                }else{
                    apiStatusListener.onFailure(error);
                }
            }
        });

    }

    /**
     * Loads all bottom templates and caches each template's bound rows in
     * Constants.mCommonTemplateHashMap under its code, then passes the raw list to the listener.
     * Because the method is static synchronized, callers lock on the APIUtils class while the
     * request is being started.
     */
    public static synchronized void fetchTemplate(final Activity activity, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" fetchTemplate");
        try {
            MediaCatalogManager mediaManager = getOTTSdkInstance(activity).getMediaManager();
            mediaManager.getAllBottomTemplates(new MediaCatalogManager.MediaCatalogCallback<List<BottomTemplate>>() {
                @Override
                public void onSuccess(List<BottomTemplate> result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getAllBottomTemplates > onSuccess");
                    // A null list skips the caching and is still passed to the listener as null.
                    if (result != null) {
                        int bottomTemplatesCount = result.size();
                        if (bottomTemplatesCount > 0) {
                            for (int bottomTemplateIndex = 0; bottomTemplateIndex < bottomTemplatesCount; bottomTemplateIndex++) {
                                BottomTemplate bottomTemplate = result.get(bottomTemplateIndex);
                                // A code that appears twice keeps the rows of its last template.
                                // Entries for codes missing from this response stay in the map
                                // because it is never cleared here.
                                Constants.mCommonTemplateHashMap.put(bottomTemplate.getCode(), NavigationUtils.bindGenericTemplate(bottomTemplate.getRows()));
                            }
                        }
                    }
                    // The listener is called after the map is filled, so it can read the cached
                    // templates straight away.
                    apiStatusListener.onSuccess(result);

                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getAllBottomTemplates > onFailure");
                    // A failure leaves whatever the map held from an earlier fetch.
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(activity, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }
            });
        }catch(Exception e){
        }
    }

    /**
     * Adds an item to the user's favourites. The activity provides the SDK and the session popup,
     * and the separate context is used only for the toast shown if starting the request throws. In
     * that case the listener is not called.
     */
    public static void addToFavourites(final Activity activity, String itemId, final Context context, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" addToFavourites");
        OttCLog.e("FavouritesConcept","add to favourites is called");
        try {

            getOTTSdkInstance(activity).getUserManager().addUserFavourite(itemId, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" addUserFavourite > onSuccess");
                    // The SDK's result string is forwarded as is.
                    apiStatusListener.onSuccess(result);

                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" addUserFavourite > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(activity, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }
            });
        } catch (Exception e) {
            // The toast uses a fixed English text, not a string resource.
            Toast.makeText(context, "Something went wrong!! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes an item from favourites, splitting the work between activity and toast context in
     * the same way as addToFavourites.
     */
    public static void removeFromFavourites(final Activity activity, String itemId, final Context context, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" removeFromFavourites");
        OttCLog.e("FavouritesConcept","remove from favourites is called");
        try {
            getOTTSdkInstance(activity).getUserManager().removeUserFavourite(itemId, new UserManager.UserCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" removeUserFavourite > onSuccess");
                    apiStatusListener.onSuccess(result);

                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" removeUserFavourite > onFailure");
                    // An expired session opens the popup, and the caller's onFailure is not
                    // called.
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(activity, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong!! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the content filters for a genre. context is cast to Activity to obtain the SDK and
     * again for the popup. A non-Activity context therefore throws ClassCastException inside the
     * try, and the user sees the toast instead.
     */
    public static void getContentFilters(final Context context, String genre, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getContentFilters");
        try {
            getOTTSdkInstance((Activity)context).getMediaManager().getContentFilters(genre, new MediaCatalogManager.MediaCatalogCallback<List<ContentFilter>>() {
                @Override
                public void onSuccess(List<ContentFilter> result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getContentFilters > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getContentFilters > onFailure");
                    // The cast to Activity for the popup already worked when the request started,
                    // because that step used the same context.
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong!! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same pattern as getContentFilters, with no genre argument. It returns the SDK's
     * ContentFilterWithImage list.
     */
    public static void getContentFiltersWithImage(final Context context, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getContentFiltersWithImage");
        try {
            getOTTSdkInstance((Activity)context).getMediaManager().getContentFiltersWithImage(new MediaCatalogManager.MediaCatalogCallback<List<ContentFilterWithImage>>() {
                @Override
                public void onSuccess(List<ContentFilterWithImage> result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getContentFiltersWithImage > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getContentFiltersWithImage > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong!! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gets the RemoteChannel list from the application manager instead of the media catalog. The
     * Activity cast and the toast fallback work as in getContentFilters.
     */
    public static void getRemoteChannelsList(final Context context, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getRemoteChannelsList");
        try {
            getOTTSdkInstance((Activity)context).getApplicationManager().getRemoteChannelsList(new AppManager.AppManagerCallback<List<RemoteChannel>>() {
                @Override
                public void onSuccess(List<RemoteChannel> result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getRemoteChannelsList > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getRemoteChannelsList > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong!! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the raw configuration JSON for a tenant build type. Unlike the other helpers, an
     * expired session opens the popup only when isSessionMandatory is true. Otherwise every
     * failure, including SESSION_EXPIRED, goes to onFailure.
     */
    public static void getConfigurationData(final Context context, boolean isSessionMandatory, final TenantBuildType tenantBuildType,final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getConfigurationData");
        try {
            getOTTSdkInstance((Activity)context).getApplicationManager().getConfigurationData(tenantBuildType,new AppManager.AppManagerCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getConfigurationData > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getConfigurationData > onFailure");
                    // With isSessionMandatory false, the SESSION_EXPIRED code gets no special
                    // handling.
                    if (isSessionMandatory){
                        if (error.getCode()==Constants.SESSION_EXPIRED){
                            Map<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                            data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                        }else{
                            apiStatusListener.onFailure(error);
                        }
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
        }
    }

    /**
     * Loads the Country list from the application manager. Errors and a non-Activity context are
     * handled as in the other application-manager helpers.
     */
    public static void getCountriesList(final Context context, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getCountriesList");
        try {
            getOTTSdkInstance((Activity)context).getApplicationManager().getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
                @Override
                public void onSuccess(List<Country> result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getCountriesList > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getCountriesList > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong!! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves one preference value under a key chosen by the caller, using the user manager's
     * single-value updateUserPreference.
     */
    public static void updateUserPreference(final Context context,String prefKey, String value, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" updateUserPreference");
        try {
            getOTTSdkInstance((Activity)context).getUserManager().updateUserPreference(prefKey,value,new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserPreference > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserPreference > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong!! Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes filterString under the fixed preference key "networks" through the single-value
     * updateUserPreference call.
     */
    public static void updateUserFilterPreferencesNew(final Context context, String filterString, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences");
        try {
            getOTTSdkInstance((Activity)context).getUserManager().updateUserPreference("networks",filterString, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
        }
    }
    /**
     * Uses the SDK's plural updateUserPreferences with a key from the caller, unlike
     * updateUserPreference and updateUserFilterPreferencesNew, which use the single-value call.
     */
    public static void updateUserFilterPreferences(final Context context, String prefKey,String filterString, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences");
        try {
            getOTTSdkInstance((Activity)context).getUserManager().updateUserPreferences(prefKey,filterString, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
        }
    }
    /**
     * Activates the plan with the given id through the user manager and forwards the SDK's
     * ActivatePackage result.
     */
    public static void activatePackages(final Context context, String planId, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences");
        try {
            getOTTSdkInstance((Activity)context).getUserManager().activatePackages(planId, new UserManager.UserCallback<ActivatePackage>() {
                @Override
                public void onSuccess(ActivatePackage result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateUserFilterPreferences > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends a rating for an item. Both the id and the rating are strings, so the caller formats
     * the rating.
     */
    public static void updateContentRating(final Context context, String itemId, String rating, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" updateContentRating");
        try {
            getOTTSdkInstance((Activity)context).getUserManager().updateContentRating(itemId,rating, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateContentRating > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" updateContentRating > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
        }
    }

    /**
     * Fetches all of the user's favourites as SectionData items. The overload below pages them
     * with offset and limit.
     */
    public static void getUserFavourites(final Context context, final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getUserFavourites");
        UserManager userManager = null;
        try {
            userManager = getOTTSdkInstance((Activity)context).getUserManager();
            userManager.getUserFavourites(new UserManager.UserCallback<List<Section.SectionData>>() {
                @Override
                public void onSuccess(List<Section.SectionData> result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getUserFavourites > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getUserFavourites > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
        }

    }

    /**
     * Paged variant: offset and limit are passed to the SDK unchanged, and its breadcrumbs are
     * marked with (offset,count) to tell the two apart.
     */
    public static void getUserFavourites(final Context context, int offset,int limit,final APIStatusListener apiStatusListener) {
        FirebaseCrashlytics.getInstance().log(TAG+" getUserFavourites(offset,count)");
        UserManager userManager = null;
        try {
            userManager = getOTTSdkInstance((Activity)context).getUserManager();
            userManager.getUserFavourites(offset,limit,new UserManager.UserCallback<List<Section.SectionData>>() {
                @Override
                public void onSuccess(List<Section.SectionData> result) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getUserFavourites(offset,count) > onSuccess");
                    apiStatusListener.onSuccess(result);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log(TAG+" getUserFavourites(offset,count) > onFailure");
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        Map<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                        data.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup((Activity) context, data);
                    }else{
                        apiStatusListener.onFailure(error);
                    }
                }


            });
        } catch (Exception e) {
        }

    }

    /** * Returns the instance of ottSDK. */
    public static OttSDK getOTTSdkInstance(Activity activity) {
        // Returns the SDK singleton, or builds and configures one through getNewSDKInstance when
        // OttSDK.getInstance() is null. Most helpers above obtain the SDK here, so the first of
        // them to run may create it from its activity.
        if (OttSDK.getInstance() == null) {
            return getNewSDKInstance(activity);
        } else {
            return OttSDK.getInstance();
        }
    }
    /**
     * Creates an SDK instance with the same device id and tenant build type as initSDK, without
     * the flags and configuration that getNewSDKInstance applies.
     */
    public static OttSDK getOttSDKNewInstance(Context context){
        return OttSDK.getNewInstance(context, ClientConfiguration.DEVICE_ID,Utils.getTenantBuildType());
    }
    /**
     * Shortcut to the SDK's PreferenceManager that creates the SDK first if needed. It is the same
     * manager getMyPaymentGateway asks for the logged-in user.
     */
    public static PreferenceManager getPreferenceManager(Activity activity) {
        return getOTTSdkInstance(activity).getPreferenceManager();
    }

    /**
     * The listener interface for receiving API status callbacks.
     */
    public interface APIStatusListener {

        /**
         * On success.
         *
         */
        void onSuccess(Object result);

        /**
         * On failure.
         *
         * @param error the error
         */
        void onFailure(Error error);
    }

    /**
     * The listener interface for receiving SDKInitStatus callbacks.
     */
    public interface SDKInitStatusListener {

        /**
         * On success.
         *
         */
        void onSuccess(String result);

        /**
         * Receives the init progress as a double percentage, forwarded unchanged from initSDK when
         * a listener was given.
         */
        void onProgressChanged(double progress);

        /**
         * On failure.
         *
         * @param error the error
         */
        void onFailure(Error error);
    }
}
