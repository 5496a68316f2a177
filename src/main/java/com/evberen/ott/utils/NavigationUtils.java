/*
 * Central static dispatcher for screen changes in the TV client: it turns clicked cards, menus,
 * targets, banners, deep links and remote-key presses into fragment transactions on the main
 * browse container, activity launches with extras and request codes, dialog fragments, or launch
 * intents into partner apps. Page navigation resolves a PageType, builds the fragment in
 * getPageTypeFragment, hides the visible fragment and adds the new one to the back stack. Playable
 * items reach PlayerActivity through the navigateToExternalPlayer overloads. Static fields carry
 * deep-link codes, remote-channel state and the current dialog between a call and its asynchronous
 * SDK callbacks, so a later call overwrites what a pending callback reads.
 */
package com.evberen.ott.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.evberen.ott.ErrorFragment;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.apicalls.user.UserApiManager;
import com.evberen.ott.apicalls.user.UserApiManagerImpl;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ott.apicalls.viewmodels.UserToActivatePackage;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.model.BrandNetworks;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.ui.fragment.DetailsFragment;
import com.evberen.ott.ui.fragment.GridFragment;
import com.evberen.ott.ui.fragment.LandingFragment;
import com.evberen.ott.ui.fragment.SearchFragment;
import com.evberen.ott.ui.fragment.SectionFragment;
import com.evberen.ott.ui.fragment.common.ContentPartnerFilterDialogFragment;
import com.evberen.ott.ui.fragment.common.CustomDialogFragment;
import com.evberen.ott.ui.fragment.common.DetailsPageDialogFragment;
import com.evberen.ott.ui.fragment.common.LanguageDialogFragment;
import com.evberen.ott.ui.fragment.common.WebViewFragment;
import com.evberen.ott.ui.fragment.details.SectionDetailsFragment;
import com.evberen.ott.ui.fragment.packages.PackageFragment;
import com.evberen.ott.ui.fragment.packages.PaymentFragment;
import com.evberen.ott.ui.fragment.packages.PaymentSuccessFragment;
import com.evberen.ott.ui.fragment.packages.PaymentSuccessOrFailureFragment;
import com.evberen.ott.ui.fragment.settings.SettingsFragment;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.fragment.signin.OTPVerificationFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ott.ui.fragment.signin.language.FastLanguageFragment;
import com.evberen.ott.ui.fragment.signup.SignUpStepOneFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.NewEPGFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.NewEPGFragmentLeftGenres;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.model.FingerPrint;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActivatePackage;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserAuthSSO;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the static helpers, the static fields below act as shared scratch state: API callbacks
 * started by one method read values that the same method stored just before the request.
 */
public class NavigationUtils {
    /**
     * Holds the dialog most recently created by showSubscriptionDialog; the activate-now callback
     * dismisses through this field, so whichever dialog was assigned last is the one dismissed
     * when the activation response arrives.
     */
    public static CustomDialogFragment mCustomDialogFragment;
    public static TextView activityFingerPrintTextView;
    public static FingerPrint fingerprintData;
    /**
     * Created when the class is first initialised, so it binds to the Looper of the thread that
     * loads NavigationUtils; loading the class on a thread without a Looper makes this constructor
     * throw.
     */
    public static Handler mHandler = new Handler();
    private static final String TAG = "NavigationUtils";
    /**
     * Deep-link values written by fetchDeepLinkInfo, callBottomSheetApi and the bottomTemplate
     * callback and then handed to startNewActivity. fetchDeepLinkInfo resets contentCode,
     * partnerCode and appPackage to empty first; contentType is assigned only in the
     * bottomTemplate callback, so other flows pass whatever it last held, null before any
     * assignment.
     */
    private static String contentCode, contentType, appPackage, partnerCode;
    /**
     * Cached by bottomTemplate so its asynchronous callback can read the remote-channel template
     * without fetching the manager again.
     */
    private static PreferenceManager preferenceManager;
    //remote key
    private static Integer remoteKey;
    /**
     * Remote key number to RemoteChannel map loaded in bottomTemplate. A SparseArray keeps its
     * keys in ascending order, which the search for the first key at or above the pressed one
     * depends on. It is replaced only when the preference read returns a non-null list, so an
     * earlier map survives a later null read.
     */
    private static SparseArray remoteChannels;
    /**
     * Channel path chosen by bottomTemplate; kept static so the template callback can read it. A
     * second key press before the callback returns replaces it.
     */
    private static String targetPath = "";
    /**
     * Last toast shown by showToast, cancelled before the next one is built so rapid calls replace
     * the message instead of queueing behind it.
     */
    private static Toast toast;
    /**
     * Reassigned to a new map on each trackISPClickEvent call, so attributes from one click do not
     * carry over into the next event.
     */
    private static HashMap<String, String> analyticsAttributes = new HashMap<>();
    /**
     * Filled by getNetworksList with one entry per known network id of the logged-in user, each
     * flagged active when subscribed; the list object is shared and cleared in place, so anyone
     * holding the reference sees the refresh.
     */
    public static List<VerticalDataFragment.ActiveNetworks> activePartnersList = new ArrayList<>();

    /**
     * The context is cast to Activity, so callers must pass an activity. The roadblock extras are
     * added only when ClientConfiguration.ENABLE_ROADBLOCK is set; the boolean extra is put only
     * when true, so MainActivity sees an absent key for the false case and has to default it, and
     * a null ActivatePackages is simply left out.
     */
    public static void navigateToHome(Context context, ActivatePackages activatePackages, boolean isSplashNavigation) {
        Activity activity = (Activity) context;
        OttCLog.e(TAG, "navigateToHome" + " \n"
                + APIUtils.getPreferenceManager(activity).getDeviceUniqueId());
        Intent intent = new Intent(context, MainActivity.class);
        if (ClientConfiguration.ENABLE_ROADBLOCK){
            if (isSplashNavigation){
                intent.putExtra("activate_partner_details",isSplashNavigation);
            }
            if (activatePackages != null){
                intent.putExtra("activate_partner_from_splash",activatePackages);
            }
        }
        // Only a SplashActivity caller finishes itself after the launch, so back from MainActivity
        // does not return to the splash; any other caller stays underneath MainActivity in the
        // task.
        context.startActivity(intent);
        if (context instanceof SplashActivity)
            ((SplashActivity) context).finish();
        // The fade pair is applied right after startActivity, the order the platform expects for
        // overridePendingTransition to affect this transition.
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Starts MainActivity as the root of a fresh task with the live-TV deep-link flag set to the
     * given value; the activity is cast only to apply the fade transition.
     */
    public static void navigateToHomeLiveTv(Context context, boolean isLiveTvDeeplink) {
        Activity activity = (Activity) context;
        OttCLog.e(TAG, " \n"
                + APIUtils.getPreferenceManager(activity).getDeviceUniqueId());
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_live_tv_deeplink",isLiveTvDeeplink);
        // NEW_TASK together with CLEAR_TASK removes every activity in the existing task before
        // MainActivity starts, so back from the new MainActivity leaves the app instead of
        // returning to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Returns to MainActivity carrying the SSO data under USER_AUTH_SSO and isDialog under
     * IS_DETAILS_PAGE_DIALOG; IS_FROM_DETAILS_PAGE is put as true on every call.
     */
    public static void navigateToHomeFromPartnerPage(Context context, UserAuthSSO userAuthSSO, boolean isDialog, boolean isPackageFlow) {
        Intent intent = new Intent(context, MainActivity.class);
        // In the package flow the task is kept; only the other flow clears it.
        if (!isPackageFlow)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Constants.IS_DETAILS_PAGE_DIALOG, isDialog);
        intent.putExtra(Constants.IS_FROM_DETAILS_PAGE, true);
        intent.putExtra(Constants.USER_AUTH_SSO, userAuthSSO);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Restarts MainActivity in a cleared task and hands it the target path, the content page under
     * key_content_page and the dialog flag under IS_DETAILS_DAILOG, which is a different key from
     * the IS_DETAILS_PAGE_DIALOG used by the partner-page helpers.
     */
    public static void navigateToHomeDetailsPage(Context context, boolean isDetailsDialog,
                                                 String targetPath, ContentPage contentPage) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Constants.IS_DETAILS_DAILOG, isDetailsDialog);
        intent.putExtra("key_content_page",contentPage);
        intent.putExtra(Constants.TARGET_PATH, targetPath);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * The task is cleared unless the call comes from an overlay, in which case MainActivity is
     * started on top of the current stack. The SSO data travels as a HashMap, which is
     * Serializable, under USER_AUTH_SSO, next to the subscription state and pay type.
     */
    public static void navigateToPartnerPageFromPartnerPage(Context context, String targetPath,
                                                            boolean isDialog, boolean isSubscribed,
                                                            boolean isFromOverlay, HashMap ssoData,
                                                            String payType) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!isFromOverlay)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Constants.TARGET_PATH, targetPath);
        intent.putExtra(Constants.IS_SUBSCRIBED, isSubscribed);
        intent.putExtra(Constants.PAY_TYPE, payType);
        intent.putExtra(Constants.IS_DETAILS_PAGE_DIALOG, isDialog);
        intent.putExtra(Constants.IS_FROM_DETAILS_PAGE, true);
        intent.putExtra(Constants.IS_FROM_OVERLAY, isFromOverlay);
        intent.putExtra(Constants.USER_AUTH_SSO, ssoData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Passes the deep-link path and the user-tag flag to MainActivity in a cleared task; the
     * live-TV extra is added only when true, so its absence means false, and the launch uses
     * request code 123.
     */
    public static void navigateToMainActivityFromDeeplink(Context context, String deepLinkUrlPath,
                                                          boolean isUserTagMissing, boolean isLiveTvDeeplink) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_deep_link_url", deepLinkUrlPath);
        intent.putExtra("key_is_user_tag_missing", isUserTagMissing);
        if (isLiveTvDeeplink)
            intent.putExtra("key_live_tv_deeplink", isLiveTvDeeplink);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ((Activity) context).startActivityForResult(intent, 123);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Copies server configuration into the static Constants and preferences. Each numeric parse is
     * wrapped on its own, so a malformed value or a null configuration leaves that constant at its
     * previous value without stopping the remaining steps, which check configData for null
     * themselves.
     */
    public static void setConfigDataToConstants(Activity activity) {
        Configs configData = APIUtils.getNewSDKInstance(activity).getApplicationManager().getAppConfigurations();

        // A non-numeric row count such as "ten" throws NumberFormatException, and a null
        // configData throws NullPointerException; both are swallowed here and ITEM_REQUEST_COUNT
        // keeps its previous value.
        try {
            if (configData.getPageRowCount() != null)
                Constants.ITEM_REQUEST_COUNT = Integer.parseInt(configData.getPageRowCount());
        } catch (Exception e) {
        }

        try {
            // The payment timeout arrives in seconds and is stored in milliseconds: "45" becomes
            // 45 * 1000 = 45000. A parse failure leaves TIME_OUT_DURATION unchanged.
            if (configData.getPaymentTimeout() != null)
                Constants.TIME_OUT_DURATION = Long.parseLong(configData.getPaymentTimeout()) * 1000;
        } catch (Exception e) {
        }

        // store the help page web-view url from the app configuration
        if (configData != null && configData.getHelpPageUrl() != null
                && !configData.getHelpPageUrl().isEmpty()) {
            // Only a non-empty URL is written, so an empty value from the server keeps whatever
            // URL was stored before under help_web_page_url.
            PreferenceUtils.instance(activity).setStringPreference("help_web_page_url", configData.getHelpPageUrl());
        }

        // store comma separated section codes of the sections to be refreshed
        if (configData != null){
            // The refresh list is stored whenever it is non-null, even if empty, while the popular
            // section codes replace the constant only when non-empty.
            if (configData.getSectionsToBeRefreshed() != null)
                PreferenceUtils.instance(activity).setStringPreference("pref_key_sections_to_be_refreshed", configData.getSectionsToBeRefreshed());
            if (configData.getPopularSectionCodes() != null &&
                    !configData.getPopularSectionCodes().isEmpty())
                Constants.POPULAR_SECTION_CODES = configData.getPopularSectionCodes();
        }
    }

    /**
     * Restarts the app from SplashActivity as the only activity in a fresh task; makeUserLogOut
     * uses this after clearing the user.
     */
    public static void navigateToSplashActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Adds a SearchFragment on top of the current browse fragment rather than replacing it; the
     * current one is hidden first so only search is visible, and back pops the "SearchFragment"
     * entry to bring it back.
     */
    public static void navigateToSearch(FragmentActivity fragmentActivity, String screenSource, Bundle bSourceBundle) {

        hidePrevsFragment(fragmentActivity, false);
        Fragment searchFragment = new SearchFragment();
        Bundle bSearchBundle = new Bundle();
        // A null or empty source is left out of the bundle, and only SCREEN_TYPE is copied from
        // the caller's bundle; its other keys are ignored.
        if ((screenSource != null) && !screenSource.equalsIgnoreCase("")){
            bSearchBundle.putString(Constants.SCREEN_SOURCE, screenSource);
        }
        if (bSourceBundle != null) {
            if (bSourceBundle.containsKey(Constants.SCREEN_TYPE)) {
                bSearchBundle.putString(Constants.SCREEN_TYPE, bSourceBundle.getString(Constants.SCREEN_TYPE));
            }
        }
        searchFragment.setArguments(bSearchBundle);
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_browse_fragment, searchFragment).addToBackStack("SearchFragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Opens the View All grid for a section; headerItemWithControls must be non-null because its
     * name is read unconditionally, and it travels as a Parcelable under sectiondata.
     */
    public static void performViewAllNavigation(FragmentActivity fragmentActivity, HeaderItemWithControls headerItemWithControls, String title, String screenSource,
                                                 String comingFrom, String eventName) {
        Fragment gridFragment = new GridFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sectiondata", headerItemWithControls);
        // With an explicit title the section name becomes the subtitle; without one the section
        // name is the title. For example title "Top Picks" and section "Movies" give TITLE "Top
        // Picks" and SUBTITLE "Movies".
        if (title != null) {
            bundle.putString(Constants.TITLE, title);
            bundle.putString(Constants.SUBTITLE, headerItemWithControls.getName());
        } else {
            bundle.putString(Constants.TITLE, headerItemWithControls.getName());
        }

        bundle.putString(Constants.SCREEN_SOURCE, screenSource);
        // String concatenation appends the marker to the analytics trail, so "Home" becomes
        // "Home>View_All" and a null comingFrom becomes "null>View_All".
        bundle.putString(Constants.COMING_FROM, comingFrom+">View_All");
        bundle.putString("EVENT_NAME", eventName);
        // TARGET_PATH is set only when the section carries controls with a view-all path;
        // otherwise GridFragment gets the section data alone.
        if (headerItemWithControls.getControls() != null && headerItemWithControls.getControls().getViewAllTargetPath() != null) {
            bundle.putString(Constants.TARGET_PATH, headerItemWithControls.getControls().getViewAllTargetPath());
        }
        // Hiding before the add keeps the previous fragment in the container but invisible, so
        // popping the back-stack entry named after SECTION_VIEWALL shows it again; the
        // "gridFragmentTag" tag lets other code look this grid up.
        hidePrevsFragment(fragmentActivity, true);
        gridFragment.setArguments(bundle);
        fragmentActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out)
                .add(R.id.main_browse_fragment, gridFragment, "gridFragmentTag")
                .addToBackStack(ScreenType.SECTION_VIEWALL.getValue()).commit();
    }

    /**
     * Builds a GridFragment with its arguments but commits nothing; the caller decides where to
     * attach it. EVENT_NAME is set to the episodes event and SELECTED_TAB to fromTabChange, while
     * a null or empty comingFrom is left out.
     */
    public static Fragment getGridFragment(FragmentActivity fragmentActivity, String targetPath, boolean isChangePartnerPath, String comingFrom, String eventName, String fromTabChange) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.TARGET_PATH, targetPath);
        if ((comingFrom != null) && !comingFrom.equalsIgnoreCase("")) {
            bundle.putString(Constants.COMING_FROM, comingFrom);
        }
        bundle.putString("EVENT_NAME", AnalyticsUtils.EVENT_EPISODES);
        bundle.putString("SELECTED_TAB", fromTabChange);
        Fragment gridFragment = new GridFragment();
        gridFragment.setArguments(bundle);
        return gridFragment;
    }

    /**
     * Convenience overload that launches the player with isFav false.
     */
    public static void navigateToExternalPlayer(FragmentActivity mActivity, String sourceComingPath,
                                                String paneType, String targetPath, HashMap<String, String> sectionData) {
        navigateToExternalPlayer(mActivity, sourceComingPath, paneType, targetPath, false, sectionData);
    }

    /**
     * sourcePath must be non-null. For favourite and recently-watched sources it adds Source_Path
     * to sectionData, creating the map when null; a non-null map from the caller is modified in
     * place and keeps the new key afterwards.
     */
    public static void navigateToExternalPlayerWithSource(FragmentActivity mActivity, String sourceComingPath,
                                                          String paneType, String targetPath, String sourcePath,
                                                          HashMap<String, String> sectionData) {
        if (sourcePath.equalsIgnoreCase(Constants.favouriteCode) || sourcePath.equalsIgnoreCase(Constants.recentlyWatchedCode)) {
            if (sectionData == null)
                sectionData = new HashMap<>();
            sectionData.put("Source_Path", sourcePath);
        }
        navigateToExternalPlayer(mActivity, sourceComingPath, paneType, targetPath, false, sectionData);
    }

    /**
     * Player launch that also carries the live channel's data; isFav is passed as false.
     */
    public static void navigateToExternalPlayerChannelData(FragmentActivity mActivity, String sourceComingPath, String paneType, String targetPath, HashMap<String, String> sectionData, EPGUserChannels.ChannelData channelData) {
        navigateToExternalPlayerChannelDataStart(mActivity, sourceComingPath, paneType, targetPath, false, sectionData, channelData);
    }

    /**
     * Keeps the recently watched channel list in preferences, most recent first, matching entries
     * by display title ignoring case. Example: saved [A, B, C] and B played gives [B, A, C]; a new
     * D gives [D, A, B, C]. Each call adds at most one entry, and the list is trimmed when it
     * reaches recentlyWatchedCount + 1.
     */
    public static void storeChannelData(Activity mActivity, EPGUserChannels.ChannelData channelData) {
        List<EPGUserChannels.ChannelData> channelList = new ArrayList<>();
        if (PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null) {
            List<EPGUserChannels.ChannelData> channelListTemp = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
            OttCLog.e("PREF_KEY_RECENTLY_WATCHED", "" + channelListTemp.size());
            boolean isContain = false;
            for (int i = 0; i < channelListTemp.size(); i++) {
                // A title match moves the existing entry to the front and saves at once;
                // getDisplay and getTitle must be non-null on both the stored and the new channel.
                if (channelListTemp.get(i).getDisplay().getTitle().equalsIgnoreCase(channelData.getDisplay().getTitle())) {
                    channelListTemp.remove(i);
                    channelListTemp.add(0, channelData);
                    PreferenceUtils.instance(mActivity).saveArrayList(channelListTemp, "fl_pref_key_recently_watched");
                    OttCLog.e("PREF_KEY_RECENTLY_WATCHED", "Contain");
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {
                // With no title match the channel is added at the front unless an object equal to
                // it by equals is already present.
                if (!channelListTemp.contains(channelData)) {
                    channelListTemp.add(0, channelData);
                    PreferenceUtils.instance(mActivity).saveArrayList(channelListTemp, "fl_pref_key_recently_watched");
                    OttCLog.e("PREF_KEY_RECENTLY_WATCHED", " Not Contain");
                }
            }

            // The size check is exact: since at most one entry was added, a list that was at the
            // limit reaches limit + 1 and loses its oldest entry. It re-reads the list just saved
            // and drops the last element, so with a limit of 5 and six stored entries the five
            // most recent remain.
            if (channelListTemp.size() == Constants.recentlyWatchedCount + 1) {
                List<EPGUserChannels.ChannelData> channelListTempRecent = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
                channelListTempRecent.remove(channelListTempRecent.size() - 1);
                PreferenceUtils.instance(mActivity).saveArrayList(channelListTempRecent, "fl_pref_key_recently_watched");
            }
        } else {
            // With no saved list the new channel starts a one-item list.
            channelList.add(0, channelData);
            PreferenceUtils.instance(mActivity).saveArrayList(channelList, "fl_pref_key_recently_watched");
        }
    }

    /**
     * Main player launch. The request code tells the caller's onActivityResult where the player
     * came from: 121 from SplashActivity, 124 when the source is the details page, 116 otherwise.
     * sectionData is a HashMap, so it travels as a Serializable extra.
     */
    public static void navigateToExternalPlayer(FragmentActivity mActivity, String sourceComingPath,
                                                String paneType, String targetPath, boolean isFav,
                                                HashMap<String, String> sectionData) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        intent.putExtra(Constants.SCREEN_SOURCE, sourceComingPath);
        intent.putExtra("Is_Section", true);
        intent.putExtra("sectiondata", sectionData);
        intent.putExtra(Constants.PANE_TYPE, paneType);
        intent.putExtra(Constants.TARGET_PATH, targetPath);
        intent.putExtra(Constants.IS_FAV, isFav);
        if (mActivity instanceof SplashActivity) {
            mActivity.startActivityForResult(intent, 121);
        } else if (sourceComingPath != null && sourceComingPath.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
            mActivity.startActivityForResult(intent, 124);
        } else {
            mActivity.startActivityForResult(intent, 116);
        }
        mActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Same launch and request-code choice as navigateToExternalPlayer, plus the channel data under
     * Channel_Data; the cast selects the Parcelable putExtra overload, so ChannelData has to
     * implement Parcelable or the cast throws ClassCastException.
     */
    public static void navigateToExternalPlayerChannelDataStart(FragmentActivity mActivity, String sourceComingPath, String paneType, String targetPath, boolean isFav, HashMap<String, String> sectionData, EPGUserChannels.ChannelData channelData) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        intent.putExtra(Constants.SCREEN_SOURCE, sourceComingPath);
        intent.putExtra("Is_Section", true);
        intent.putExtra("sectiondata", sectionData);
        intent.putExtra(Constants.PANE_TYPE, paneType);
        intent.putExtra(Constants.TARGET_PATH, targetPath);
        intent.putExtra(Constants.IS_FAV, isFav);
        intent.putExtra(Constants.Channel_Data, (Parcelable) channelData);
        if (mActivity instanceof SplashActivity) {
            mActivity.startActivityForResult(intent, 121);
        } else if (sourceComingPath != null && sourceComingPath.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
            mActivity.startActivityForResult(intent, 124);
        } else {
            mActivity.startActivityForResult(intent, 116);
        }
        mActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Deep-link player launch: request code 125 marks a live-TV deep link and 123 any other,
     * letting the caller tell them apart in onActivityResult.
     */
    public static void navigateToExternalPlayerDeeplink(FragmentActivity mActivity, String sourceComingPath,
                                                        String paneType, String targetPath, boolean isFav,
                                                        HashMap<String, String> sectionData, boolean isLiveTvDeeplink) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        intent.putExtra(Constants.SCREEN_SOURCE, sourceComingPath);
        intent.putExtra("Is_Section", true);
        intent.putExtra("sectiondata", sectionData);
        intent.putExtra(Constants.PANE_TYPE, paneType);
        intent.putExtra(Constants.TARGET_PATH, targetPath);
        intent.putExtra(Constants.IS_FAV, isFav);

        if (isLiveTvDeeplink){
            mActivity.startActivityForResult(intent, 125);
        }else
           mActivity.startActivityForResult(intent, 123);

        mActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Adds PackageFragment into whichever container the host activity has: fragment_helper_layout
     * in FragmentHelperActivity, main_browse_fragment in MainActivity. The tag and back-stack name
     * are both "navigation_package", so the entry can be found by tag or popped by name.
     */
    public static void navigateToPackagesFragment(FragmentActivity mContext, PlanActionType planActionType,
                                                  PartnerList partnerItem, String comingFrom) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("plan_action_type", planActionType);
        bundle.putParcelable(Constants.PARTNER_ITEM, partnerItem);
        bundle.putString(Constants.COMING_FROM,comingFrom);
        int mainBrowseFragmentId = 0;
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        if (mContext instanceof FragmentHelperActivity)
            mainBrowseFragmentId = R.id.fragment_helper_layout;
        else if (mContext instanceof MainActivity)
            mainBrowseFragmentId = R.id.main_browse_fragment;

        fragmentManager.beginTransaction().add(mainBrowseFragmentId, PackageFragment.newInstance(bundle),
                "navigation_package")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("navigation_package").commit();
    }

    /**
     * Adds the payment success fragment into the host's container; PlayerActivity and MainActivity
     * both use main_browse_fragment. The bundle is applied only when non-null, leaving the
     * fragment without arguments otherwise.
     */
    public static void navigateToPaymentSuccessFragment(FragmentActivity mContext, Bundle bundle) {
        int mainBrowseFragmentId = 0;
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        Fragment paymentSubscriptionFragment = new PaymentSuccessFragment();

        if (bundle != null) {
            paymentSubscriptionFragment.setArguments(bundle);
        }
        if (mContext instanceof FragmentHelperActivity) {
            mainBrowseFragmentId = R.id.fragment_helper_layout;
        } else if (mContext instanceof PlayerActivity) {
            mainBrowseFragmentId = R.id.main_browse_fragment;
        } else if (mContext instanceof MainActivity) {
            mainBrowseFragmentId = R.id.main_browse_fragment;
        }

        fragmentManager.beginTransaction().add(mainBrowseFragmentId, paymentSubscriptionFragment,
                "package_payment_subscription_success_fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("package_payment_subscription_success_fragment").commit();
    }

    /**
     * Adds the first sign-up step into fragment_helper_layout, so the host must be an activity
     * with that container, such as FragmentHelperActivity.
     */
    public static void navigateToSignUpPhaseOneFragment(FragmentActivity mContext) {
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        Fragment signUpStepOneFragment = new SignUpStepOneFragment();
        fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, signUpStepOneFragment, "navigation_sign_up_step_one")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("navigation_sign_up_step_one").commit();
    }

    /**
     * Handles a selection made while the player is showing. Cards are checked in order: a
     * deep-link target closes the current screen and resolves the deep link; a special
     * targetPlayerPage marker or a player page type restarts playback in place. A String is
     * treated as a target path. The card branches that restart playback cast to PlayerActivity, so
     * they need that host.
     */
    public static void performClickFromPlayer(FragmentActivity mActivity, Object item, String sourceComingPath, String paneType) {
        // Cleared first so a previous start-over-live selection does not carry into this playback.
        Constants.IS_FROM_START_OVER_LIVE = false;
        if (item instanceof Card) {
            Card card = (Card) item;
            Card.PosterDisplay posterDisplay = card.getDisplay();

            // isDeeplinking is a string, so only the text "true" in any case, together with a
            // non-empty path, counts as a deep link.
            if (card.getTarget() != null && card.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(card.getTarget().getPageAttributes().getIsDeeplinking()) && card.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(card.getTarget().getPath())) {
                mActivity.onBackPressed();
                fetchDeepLinkInfo(mActivity, card.getTarget().getPath());
                return;
            }

            if (posterDisplay != null) {
                List<Card.PosterDisplay.Marker> markerList = posterDisplay.getMarkers();
                if (markerList != null) {
                    for (Card.PosterDisplay.Marker marker : markerList) {
                        // A marker of type special with value targetPlayerPage forces playback
                        // even when the page type is not player; getMarkerType and getValue must
                        // be non-null for every marker in the list.
                        if (marker.getMarkerType().equalsIgnoreCase("special") && marker.getValue().equalsIgnoreCase("targetPlayerPage")) {
                            String targetPath = card.getTarget().getPath();
                            ((PlayerActivity) mActivity).startPlayer(sourceComingPath, posterDisplay.getLoadingImageUrl(), targetPath, false, null, false);
                            return;
                        }
                    }
                }
            }

            // getTarget and its page type must be non-null here; cards with any other page type do
            // nothing from the player.
            if (card.getTarget().getPageType().equalsIgnoreCase("player")) {
                String targetPath = card.getTarget().getPath();
                ((PlayerActivity) mActivity).startPlayer(sourceComingPath, posterDisplay.getLoadingImageUrl(), targetPath, false, null, false);
            }
        } else if (item instanceof String) {
            if (mActivity instanceof PlayerActivity) {
                // REMOTE_KEY_NAVIGATION is raised and the live overlay hidden before the new
                // stream starts; paneType lands in startPlayer's second argument, which carries
                // the loading image URL when the call comes from navigateToChannel.
                Constants.REMOTE_KEY_NAVIGATION = true;
                ((PlayerActivity) mActivity).showHideLiveOverlay(false, false);
                ((PlayerActivity) mActivity).startPlayer(sourceComingPath, paneType, (String) item, false, null, false);
            } else {
                // Outside the player the path opens a new PlayerActivity instead, with no section
                // data.
                navigateToExternalPlayer(mActivity, sourceComingPath, paneType, (String) item, null);
            }
        }
    }

    /**
     * Common overload: not from favourites, and the card title is appended to the analytics trail.
     */
    public static void performItemClickNavigation(FragmentActivity mActivity, Object item,
                                                  ScreenType screenType, String screenSource,
                                                  String eventName, HashMap<String, String> sectionData) {
        performItemClickNavigation(mActivity, item, screenType, false, screenSource,
                eventName, sectionData, false);
    }

    /**
     * Main click dispatcher for browse rows and menus. For cards, plan and package paths open the
     * packages screen, partner posters open a content page, and other cards log analytics and then
     * go through the bottom-sheet template flow when the card has a template, or straight to a
     * deep link, the player or a page. For menus, external ones launch the partner app, the iptv
     * code launches the IPTV app and anything else becomes page navigation.
     */
    public static void performItemClickNavigation(FragmentActivity mActivity, Object item,
                                                  ScreenType screenType, boolean isFromFavourites,
                                                  String screenSource, String eventName,
                                                  HashMap<String, String> sectionData,
                                                  boolean skipTitleCheckInComingFromNavigation) {
        Bundle bundle = new Bundle();
        if (item instanceof Card) {
            Card cardItem = (Card) item;
            // Matching is partly substring and partly exact, ignoring case: "offers/plans/list"
            // matches through contains, while "plans/basic" matches none of the four tests.
            if (cardItem.getTarget() != null && cardItem.getTarget().getPath() != null
                    && (cardItem.getTarget().getPath().contains("plans/list")
                    || cardItem.getTarget().getPath().equalsIgnoreCase("package")
                    || cardItem.getTarget().getPath().equalsIgnoreCase("subscribe")
                    || cardItem.getTarget().getPath().equalsIgnoreCase("plans"))) {
                // Opens the packages screen in FragmentHelperActivity with request code 118 and an
                // empty PartnerList, so the subscribe flow starts with no preselected partner.
                NavigationUtils.navigateToPackageFragment(mActivity, ScreenType.OFFERS_PLANS,
                        ScreenType.SECTION_SCREEN, PlanActionType.SUBSCRIBE_PLAN,
                        118, new PartnerList(),"SEARCH_PAGE");
            } else {
                // check if the card item type is a partner poster then perform partner page navigation
                if (cardItem.getCardType() != null &&
                        cardItem.getCardType().equalsIgnoreCase(PosterType.PARTNER_POSTER.toString())) {
                    // Partner posters use "content" as page type with the card itself as the item;
                    // eventName is passed both as the event name and as altTxt.
                    NavigationUtils.performPageNavigation(mActivity, "content", cardItem,
                            ScreenType.SECTION_SCREEN, screenSource, eventName, eventName);
                    return;
                }

                // get the network object by cardItem object
                Networks mNetworkObject = null;
                // Only the first network info entry decides which partner is recorded as last
                // clicked; a card with no network info, or an id the SDK does not know, skips the
                // user-property update.
                if (cardItem != null && cardItem.getmNetworkInfo() != null && cardItem.getmNetworkInfo().size() > 0) {
                    mNetworkObject = getNetworkById(mActivity, cardItem.getmNetworkInfo().get(0).getNetworkId());
                }
                if (mNetworkObject != null)
                    AnalyticsUtils.getInstance().updateUserProperty(mActivity, "Last_Clicked_Partner", mNetworkObject.getCode());

                String targetPath = cardItem.getTarget().getPath();

                // The content name feeds both the Last_Clicked_Content user property and the
                // analytics event; an untitled card sends only the content type, if it has one.
                String contentName = null;
                if (cardItem.getDisplay() != null && cardItem.getDisplay().getTitle() != null) {
                    contentName = cardItem.getDisplay().getTitle();
                    AnalyticsUtils.getInstance().updateUserProperty(mActivity, "Last_Clicked_Content", contentName);
                }
                HashMap<String, String> userMap = new HashMap<>();
                if (cardItem.getTarget().getPageAttributes() != null && cardItem.getTarget().getPageAttributes().getContentType() != null) {
                    userMap.put(AnalyticsUtils.PARAM_CONTENT_TYPE, cardItem.getTarget().getPageAttributes().getContentType());
                }

                if (contentName != null) {
                    userMap.put(AnalyticsUtils.PARAM_CONTENT_NAME, contentName);
                }

                // The event is logged before any navigation, so it is recorded even when the later
                // step does nothing.
                AnalyticsUtils.getInstance().logAnalyticsEvents(screenType, userMap);

                // A non-empty template means the card's action is decided by a bottom-sheet
                // template rather than by its page type.
                if (cardItem.getTemplate() != null && !cardItem.getTemplate().equalsIgnoreCase("")) {
                    String loadingImageUrl = null;
                    if (cardItem.getDisplay() != null && cardItem.getDisplay().getLoadingImageUrl() != null) {
                        loadingImageUrl = cardItem.getDisplay().getLoadingImageUrl();
                    }
                    HashMap<String, String> mFreeContentMap = null;
                    if (cardItem.getmNetworkInfo() != null && cardItem.getmNetworkInfo().size() > 0) {
                        if (cardItem.getmNetworkInfo().get(0).getNetworkId() != null) {
                            // isFreeContentNetwork returns the free network's app package name; a
                            // non-empty result sends the card through callBottomSheetApi, which
                            // may open that app, while every other case shows the bottom sheet
                            // directly.
                            String isFreeContent = isFreeContentNetwork(mActivity, cardItem.getmNetworkInfo().get(0).getNetworkId());
                            if (isFreeContent != null && !isFreeContent.isEmpty()) {
                                mFreeContentMap = new HashMap<>();
                                mFreeContentMap.put("dialog_template_code", cardItem.getTemplate());
                                mFreeContentMap.put("dialog_key_target_path", cardItem.getTarget().getPath());
                                mFreeContentMap.put("navigation_fragment", screenSource);

                                // true marks the content as free and isFreeContent carries the
                                // package name to open; the return skips the rest of the method.
                                callBottomSheetApi(mActivity, mFreeContentMap, sectionData, loadingImageUrl, isFromFavourites, true, isFreeContent, cardItem.getTemplate(), targetPath, contentName, screenType, screenSource, eventName);
                                return;
                            } else {
                                showBottomRendering(mActivity, cardItem.getTemplate(), targetPath, contentName, loadingImageUrl, screenType, screenSource, eventName, sectionData);
                            }
                        } else {
                            showBottomRendering(mActivity, cardItem.getTemplate(), targetPath, contentName, loadingImageUrl, screenType, screenSource, eventName, sectionData);
                        }
                    } else {
                        showBottomRendering(mActivity, cardItem.getTemplate(), targetPath, contentName, loadingImageUrl, screenType, screenSource, eventName, sectionData);
                    }
                } else {
                    // Without a template, a deep-link target is resolved through the SDK and
                    // opened in the partner app before any page or player check.
                    if (cardItem.getTarget() != null && cardItem.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(cardItem.getTarget().getPageAttributes().getIsDeeplinking()) && cardItem.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(cardItem.getTarget().getPath())) {
                        fetchDeepLinkInfo(mActivity, cardItem.getTarget().getPath());
                        return;
                    }

                    String pageType = "";
                    if (cardItem != null && cardItem.getTarget() != null && cardItem.getTarget().getPageType() != null)
                        pageType = cardItem.getTarget().getPageType();

                    String screenDisplayTitle = "";
                    // Unless skipped, the card title extends the analytics trail: source "Home"
                    // and title "News" give "Home>News"; screenDisplayTitle keeps the bare title
                    // for the next screen.
                    if (cardItem.getDisplay() != null && cardItem.getDisplay().getTitle() != null) {
                        if (!skipTitleCheckInComingFromNavigation)
                            screenSource = screenSource + ">" + cardItem.getDisplay().getTitle();
                        screenDisplayTitle = cardItem.getDisplay().getTitle();
                    }

                    // Page navigation from a card is tagged with the catch-up details event.
                    String currentEventName = AnalyticsUtils.EVENT_CATCH_UP_DETAILS;

                    Card.PosterDisplay posterDisplay = cardItem.getDisplay();
                    // The special targetPlayerPage marker wins over the page type, sending the
                    // card straight to the player.
                    if (posterDisplay != null) {
                        List<Card.PosterDisplay.Marker> markerList = posterDisplay.getMarkers();
                        if (markerList != null && posterDisplay.getMarkers().size() > 0) {
                            for (Card.PosterDisplay.Marker marker : posterDisplay.getMarkers()) {
                                if (marker.getMarkerType().equalsIgnoreCase("special") && marker.getValue().equalsIgnoreCase("targetPlayerPage")) {
                                    navigateToExternalPlayer(mActivity, screenSource, posterDisplay.getLoadingImageUrl(), targetPath, null);
                                    return;
                                }
                            }
                        }
                    }

                    // Two tests route to the player: a page type that PageType maps to Player, or
                    // a path containing "/play/" after lower-casing, so "Movies/Play/42" matches.
                    // The loading image is the card's, or empty when the card has no display.
                    if (cardItem != null && cardItem.getTarget() != null && cardItem.getTarget().getPageType() != null
                            && !cardItem.getTarget().getPageType().equalsIgnoreCase("")
                            && PageType.getType(cardItem.getTarget().getPageType()).equals(PageType.Player)) {
                        navigateToExternalPlayer(mActivity, screenSource, cardItem.getDisplay() != null ? cardItem.getDisplay().getLoadingImageUrl() : "",
                                targetPath, null);
                    } else if (cardItem != null && cardItem.getTarget() != null && cardItem.getTarget().getPath() != null && cardItem.getTarget().getPath().toLowerCase().contains("/play/")) {
                        navigateToExternalPlayer(mActivity, screenSource, cardItem.getDisplay() != null ? cardItem.getDisplay().getLoadingImageUrl() : "",
                                targetPath, null);
                    } else {
                        // Everything else becomes page navigation with the Target object, which
                        // getPageTypeFragment reads for its path and content type; an empty page
                        // type ends in the error fragment.
                        performPageNavigation(mActivity, cardItem != null && cardItem.getTarget() != null && cardItem.getTarget().getPageType() != null ? cardItem.getTarget().getPageType() : "", cardItem.getTarget(), screenType, screenSource, currentEventName, screenDisplayTitle);
                    }
                }
            }
        } else if (item instanceof Menu) {
            Menu menuItem = (Menu) item;
            // External menus are opened by network id through openPartnerApp; for the rest getCode
            // must be non-null because the iptv check reads it.
            if (menuItem.getMenuType() != null && menuItem.getMenuType().equalsIgnoreCase("external")) {
                openPartnerApp(mActivity, menuItem.getNetworkId());
            } else if (menuItem.getCode().equalsIgnoreCase("iptv")) {
                // The IPTV click is tracked before the launch attempt.
                HashMap<String, String> userMap = new HashMap<>();
                userMap.put("IPTV_CLICKED","true");
                AnalyticsUtils.getInstance().trackEvent("IPTV_Menu",userMap);
                startIPTVApp(mActivity);
            } else {
                // The analytics path defaults to the menu's display text and is replaced by its
                // clevertap content type when present; it is passed as both navFromPath and
                // eventName, with an empty altTxt.
                String navFromPath = menuItem.getDisplayText();
                if (menuItem.getClevertapContentType() != null)
                    navFromPath = menuItem.getClevertapContentType();
                performPageNavigation(mActivity, menuItem.getTargetType(), menuItem, screenType, navFromPath, navFromPath, "");
            }
        }
    }

    /**
     * Resolves a deep-link target through the SDK and opens the partner app via startNewActivity.
     * The static codes are reset first so values from an earlier lookup do not leak into this one.
     */
    public static void fetchDeepLinkInfo(FragmentActivity mContext, String targetPath) {
        appPackage = "";
        contentCode = "";
        partnerCode = "";

        OttSDK.getInstance().getMediaManager().getDeeplinkInfo(targetPath, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
            @Override
            public void onSuccess(DeeplinkInfo deeplinkInfo) {
                // Blank or whitespace-only codes are ignored, leaving the empty values set above;
                // startNewActivity does nothing when the content code is blank.
                if (deeplinkInfo != null && deeplinkInfo.getContentCode() != null && deeplinkInfo.getContentCode().trim().length() > 0) {
                    contentCode = deeplinkInfo.getContentCode();
                }
                if (deeplinkInfo != null && deeplinkInfo.getPartnerCode() != null && deeplinkInfo.getPartnerCode().trim().length() > 0) {
                    partnerCode = deeplinkInfo.getPartnerCode();
                }
                // targetPath goes in as commingFrom, which startNewActivity sends as click data;
                // contentType is whatever the static field last held.
                NavigationUtils.startNewActivity(mContext, contentCode, contentType, targetPath, partnerCode);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A null error is ignored. Session expiry opens the shared popup; any other
                // failure shows the server message as a short toast.
                if (error != null) {
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        HashMap<String, String> mHashMap = new HashMap<>();
                        mHashMap.put("dialog_key_message", mContext.getString(R.string.fl_session_error_msg));
                        mHashMap.put("dialog_key_action_label", mContext.getString(R.string.fl_action_okay));
                        showSessionExpiredPopup(mContext, mHashMap);
                    } else {
                        OttCLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Asks the template API what the card's bottom sheet offers, then acts on the answer: show the
     * sheet when sign-in or subscribe is required, open the partner app for deep-link targets,
     * open the free app when the content is free, or play in the app. The dialog map supplies
     * template code, target path and source; a null map sends null values to the API.
     */
    public static void callBottomSheetApi(Context context, HashMap dailog_map, HashMap sectionData, String loadingImageUrl, boolean isFromFavourites, boolean isFreeContent, String isFreeContentNetwork, String template_code, String targetPath, String contentName, ScreenType screenType, String screenSource, String eventName) {
        String dialog_target_path = null;
        String dialog_template_code = null;
        String navigation_fragment = null;

        // Each key defaults to empty when the map is present but lacks it.
        if (dailog_map != null) {
            dialog_target_path = "";
            dialog_template_code = "";
            navigation_fragment = "";
            if (dailog_map.containsKey("dialog_key_target_path")) {
                dialog_target_path = (String) dailog_map.get("dialog_key_target_path");
            }

            if (dailog_map.containsKey("dialog_template_code")) {
                dialog_template_code = (String) dailog_map.get("dialog_template_code");
            }
            if (dailog_map.containsKey("navigation_fragment")) {
                navigation_fragment = (String) dailog_map.get("navigation_fragment");
            }
        }

        // Effectively-final copies so the anonymous listener can capture them.
        String finalDialog_target_path = dialog_target_path;
        String finalNavigation_fragment = navigation_fragment;
        APIUtils.getBottomTemplateInfo((Activity) context, dialog_template_code, dialog_target_path, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object response) {
                BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) response;

                // getData must be non-null; deeplink_info is a JSON string whose contentCode and
                // partnerCode overwrite the static fields when present.
                String deeplink_info = bottomTemplateInfo.getData().getDeeplink_info();
                if (deeplink_info != null) {

                    // Malformed JSON is printed and skipped, leaving the static codes from any
                    // earlier lookup in place.
                    try {
                        if (deeplink_info.trim().length() > 0) {
                            JSONObject jsonObject = new JSONObject(deeplink_info);
                            if (jsonObject.has("contentCode")) {
                                contentCode = (String) jsonObject.get("contentCode");
                            }
                            if (jsonObject.has("partnerCode")) {
                                partnerCode = (String) jsonObject.get("partnerCode");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Both flags are strings compared to "true"; getShow_signin must be non-null
                // because it is tested first.
                if (bottomTemplateInfo.getData().getShow_signin().equalsIgnoreCase("true") || bottomTemplateInfo.getData().getShow_subscribe().equalsIgnoreCase("true")) {
                    showBottomRendering((FragmentActivity) context, template_code, targetPath, contentName, loadingImageUrl, screenType, screenSource, eventName, sectionData);
                } else {
                    // && binds tighter than ||, so this reads as (watch-now target is deeplink) or
                    // (watch-live target is deeplink), each with its own null check.
                    if (bottomTemplateInfo.getData().getTargetWatchnow() != null && bottomTemplateInfo.getData().getTargetWatchnow().equalsIgnoreCase("deeplink") || bottomTemplateInfo.getData().getTargetWatchlive() != null && bottomTemplateInfo.getData().getTargetWatchlive().equalsIgnoreCase("deeplink")) {
                        startNewActivity(context, contentCode, contentType, finalDialog_target_path, partnerCode);
                    } else if (isFreeContent) {
                        validateNewAppIntent(context, isFreeContentNetwork, contentCode);
                    } else {
                        // isFav mirrors whether the click came from favourites.
                        if (isFromFavourites) {
                            navigateToExternalPlayer((FragmentActivity) context, finalNavigation_fragment, loadingImageUrl, finalDialog_target_path, true, sectionData);
                        } else {
                            navigateToExternalPlayer((FragmentActivity) context, finalNavigation_fragment, loadingImageUrl, finalDialog_target_path, false, sectionData);
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Only session expiry is handled; other failures leave the screen unchanged. error
                // must be non-null here.
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap<String, String> mHashMap = new HashMap<>();
                    mHashMap.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                    mHashMap.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                    showSessionExpiredPopup((Activity) context, mHashMap);
                }
            }
        });
    }

    /**
     * Shows the bottom sheet for a card and routes its buttons. The dialog map starts with
     * template code, target path and source; sectionData is merged after them, so its entries
     * override those three keys when they share a name, and contentName is added last under the
     * title key.
     */
    public static void showBottomRendering(FragmentActivity mContext, String template_code, String targetPath, String contentName, String loadingImageUrl, ScreenType screenType, String screenSource, String eventName, HashMap<String, String> sectionData) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("dialog_template_code", template_code);
        mHashMap.put("dialog_key_target_path", targetPath);
        mHashMap.put("navigation_fragment", screenSource);
        if (sectionData != null)
            mHashMap.putAll(sectionData);
        if (contentName != null)
            mHashMap.put("dialog_key_message_title", contentName);

        // The banner template gets its own dialog type with listener methods that do nothing.
        if (template_code != null && template_code.equalsIgnoreCase("banner_popup_template")) {
            showDialog(mContext, DialogType.DIALOG_BOTTOM_RENDERING_BANNERS, mHashMap, null, new DialogListener() {
                @Override
                public void onButtonClicked(Button buttonView, Object mDetailsContentGlobal) {
                }

                @Override
                public void onDismiss() {
                }
            });
        } else {
            showDialog(mContext, DialogType.DIALOG_BOTTOM_RENDERING, mHashMap, null, new DialogListener() {
                @Override
                public void onButtonClicked(Button buttonView, Object mDetailsContentGlobal) {
                    // IS_FROM_TRAILER is reset before each button so a previous trailer choice
                    // does not carry over.
                    Constants.IS_FROM_TRAILER = false;
                    String local_path = "";
                    try {
                        // The button tag holds a target path; a null or empty tag falls back to
                        // the card's path, and a non-String tag throws ClassCastException, which
                        // lands on the same fallback.
                        local_path = (String) buttonView.getTag();
                        if (local_path == null || local_path.equalsIgnoreCase(""))
                            local_path = targetPath;
                    } catch (Exception e) {
                        local_path = targetPath;
                    }
                    OttCLog.e(TAG, " local path.." + local_path);
                    // A null payload means plain play; a String payload is the button label,
                    // compared to localized strings to set the player flags before launch.
                    if (mDetailsContentGlobal == null) {
                        navigateToExternalPlayer(mContext, screenSource, "", local_path, sectionData);
                    } else {
                        OttCLog.e(TAG, " data is not null");
                        if (mDetailsContentGlobal instanceof String) {
                            Constants.IS_FROM_TRAILER = false;
                            String label = (String) mDetailsContentGlobal;
                            // Each label sets the constants the player reads: start over live sets
                            // IS_FROM_START_OVER_LIVE_TEMP, start over sets IS_FROM_START_OVER,
                            // trailer clears start over and sets IS_FROM_TRAILER. These launches
                            // pass loadingImageUrl where the plain-play call passes an empty
                            // string.
                            if (label.equalsIgnoreCase(mContext.getString(R.string.fl_start_over_live))) {
                                Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
                                navigateToExternalPlayer(mContext, screenSource, loadingImageUrl, local_path, sectionData);
                            } else if (label.equalsIgnoreCase(mContext.getString(R.string.fl_start_over))) {
                                Constants.IS_FROM_START_OVER = true;
                                navigateToExternalPlayer(mContext, screenSource, loadingImageUrl, local_path, sectionData);
                            } else if (label.equalsIgnoreCase(mContext.getString(R.string.fl_trailer))) {
                                Constants.IS_FROM_START_OVER = false;
                                Constants.IS_FROM_TRAILER = true;
                                OttCLog.e(TAG, " targetPath.." + local_path);
                                navigateToExternalPlayer(mContext, screenSource, loadingImageUrl, local_path, sectionData);
                            } else {
                                OttCLog.e(TAG, " else part" + label);
                                // Any other label is handed on as a details target path string,
                                // which getPageTypeFragment turns into a DetailsFragment.
                                performPageNavigation(mContext, "details", label, screenType, screenSource, eventName, contentName);
                            }
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    // On dismiss, a pending recordings reload is consumed: the flag is cleared
                    // before updateSectionData so the reload runs once, and any exception is
                    // swallowed so dismissal cannot crash.
                    try {
                        if (mContext != null && !mContext.isFinishing()) {
                            PreferenceUtils mPreferenceUtils = PreferenceUtils.instance(mContext);
                            if (mPreferenceUtils.getBooleanPreference("fl_pref_key_my_record_section_reload")) {
                                mPreferenceUtils.setBooleanPreference("fl_pref_key_my_record_section_reload", false);
                                if (mContext instanceof MainActivity) {
                                    ((MainActivity) mContext).updateSectionData();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    /**
     * Builds the fragment for a page type and item. The target path comes from the item's type:
     * Target, Menu, String or Banner; any other item, such as a Card, leaves it empty. Returns
     * null for Player, after launching the player for banners, and for Details items it cannot
     * handle, so callers must check for null; other page types give an ErrorFragment.
     */
    private static Fragment getPageTypeFragment(FragmentActivity mActivity, String pageType, Object itemClicked, ScreenType screenType, String navFromPath, String altTxt) {
        Fragment mFragmentToBeAdded;
        Bundle bundle = new Bundle();
        OttCLog.e("TAG", "screenType: " + screenType + " " + navFromPath + " pageType: " + pageType);
        OttCLog.e("TAG", "channelName: "+altTxt);
        String pageTypeTargetPath = "";
        Target target = new Target();
        boolean isTargetNavigation = false;

        if (itemClicked instanceof Target) {
            isTargetNavigation = true;
            target = (Target) itemClicked;
            pageTypeTargetPath = target.getPath();
        } else if (itemClicked instanceof Menu) {
            pageTypeTargetPath = ((Menu) itemClicked).getTargetPath();
        } else if (itemClicked instanceof String) {
            pageTypeTargetPath = (String) itemClicked;
        } else if (itemClicked instanceof Banner) {
            Banner bannerobject = (Banner) itemClicked;
            if (bannerobject.getTarget() != null)
                pageTypeTargetPath = bannerobject.getTarget().getPath();
        }
        // Any value not mapped to Content, List, Details or Player reaches the default branch and
        // yields the error fragment carrying the screen type.
        switch (PageType.getType(pageType)) {
            case Content:
                mFragmentToBeAdded = new SectionFragment();
                bundle.putString(Constants.TARGET_PATH, pageTypeTargetPath);
                bundle.putString(Constants.SOURCE_COMING, navFromPath);
                break;
            case List:
                mFragmentToBeAdded = new GridFragment();
                bundle.putString(Constants.TARGET_PATH, pageTypeTargetPath);
                bundle.putString(Constants.SOURCE_COMING, navFromPath);
                bundle.putString(Constants.ITEM_NAME, altTxt);
                // Language list paths also pass the name under Language_Name: a path such as
                // "language/xyz" with altTxt "Xyz" sets both ITEM_NAME and Language_Name.
                if (pageTypeTargetPath.startsWith("language/")){
                    bundle.putString("Language_Name", altTxt);
                }
                break;
            case Details:
                // Target-based details use the target's content type; every branch here yields a
                // SectionFragment, and the bundle then gets PAGE_TYPE, MOVIE_TARGET_PATH,
                // TARGET_PATH and SOURCE_COMING whichever branch ran.
                if (isTargetNavigation) {
                    OttCLog.e("TAG","getPageTypeFragment: "+(target.getPageAttributes() != null ? target.getPageAttributes().getContentType() : null));
                    String contentType = "";
                    if (target.getPageAttributes() != null && target.getPageAttributes().getContentType() != null)
                        contentType = target.getPageAttributes().getContentType();
                    if (contentType != null && contentType.equalsIgnoreCase("tvshowdetails")) {
                        mFragmentToBeAdded = new SectionFragment();
                        bundle.putString(Constants.PAGE_TYPE, pageType);
                    } else {
                        if (contentType != null && contentType.equalsIgnoreCase("channel")){
                            mFragmentToBeAdded = new SectionFragment();
                        } else if (contentType != null && contentType.equalsIgnoreCase("artist")){
                            bundle.putString(Constants.TARGET_PATH, pageTypeTargetPath);
                            mFragmentToBeAdded = new SectionFragment();
                        } else {
                            mFragmentToBeAdded = new SectionFragment();
                        }
                    }
                    bundle.putString(Constants.PAGE_TYPE, pageType);

                    bundle.putString(Constants.MOVIE_TARGET_PATH, pageTypeTargetPath);
                    bundle.putString(Constants.TARGET_PATH, pageTypeTargetPath);
                    bundle.putString(Constants.SOURCE_COMING, navFromPath);
                } else {
                    // Without a Target: a String becomes a DetailsFragment, a Banner a
                    // SectionDetailsFragment, a Menu a SectionFragment, and anything else returns
                    // null so the caller adds nothing.
                    if (itemClicked instanceof String) {
                        mFragmentToBeAdded = new DetailsFragment();
                        bundle.putString(Constants.SOURCE_COMING, navFromPath);
                        bundle.putString(Constants.PAGE_TYPE, pageType);
                        bundle.putString(Constants.TARGET_PATH, (String) itemClicked);
                    } else if (itemClicked instanceof Banner) {
                        Banner bannerobject = (Banner) itemClicked;
                        // The banner's target and its page type must be non-null here.
                        if (bannerobject.getTarget().getPageType().equalsIgnoreCase("tvshowdetails")) {
                            mFragmentToBeAdded = new SectionDetailsFragment();
                        } else {
                            mFragmentToBeAdded = new SectionDetailsFragment();
                        }

                        bundle.putString(Constants.MOVIE_TARGET_PATH, pageTypeTargetPath);
                        bundle.putString(Constants.SOURCE_COMING, navFromPath);
                        bundle.putString(Constants.TARGET_PATH, bannerobject.getTarget().getPath());
                    } else if (itemClicked instanceof Menu) {
                        Menu menuObject = (Menu) itemClicked;
                        mFragmentToBeAdded = new SectionFragment();
                        bundle.putString(Constants.SOURCE_COMING, navFromPath);
                        bundle.putString(Constants.TARGET_PATH, menuObject.getTargetPath());
                    } else {
                        return null;
                    }
                }
                break;
            // Player pages are not fragments: banners start PlayerActivity directly with their
            // image URL, other items do nothing, and null tells the caller to stop.
            case Player:
                if (itemClicked instanceof Banner) {
                    navigateToExternalPlayer(mActivity, navFromPath, ((Banner) itemClicked).getImageUrl(), pageTypeTargetPath, null);
                }
                return null;
            default:
                mFragmentToBeAdded = new ErrorFragment();
                bundle.putString(Constants.INPUT_STRING, "Something went wrong");
                bundle.putSerializable(Constants.SCREEN_TYPE, screenType);
                break;
        }
        // Arguments are set once at the end, after every branch has filled the bundle.
        mFragmentToBeAdded.setArguments(bundle);
        return mFragmentToBeAdded;
    }

    /**
     * Variant of getPageTypeFragment that also records the event name, channel name and analytics
     * trail. Partner-poster cards in a Content page are redirected to a partners path built from
     * their first network's code, and PAGE_TYPE is stored as the serialized PageType enum rather
     * than the raw string.
     */
    private static Fragment getPageTypeFragmentScope(FragmentActivity mActivity,
                                                     String pageType, Object itemClicked,
                                                     ScreenType screenType, String comingFrom,
                                                     String eventName, String altTxt) {
        Fragment mFragmentToBeAdded;
        Bundle bundle = new Bundle();
        String pageTypeTargetPath = "";
        String displayText = "";
        Target target = new Target();
        boolean isTargetNavigation = false;

        bundle.putString("EVENT_NAME", eventName);

        bundle.putString("Channel_Name", altTxt);

        if (itemClicked instanceof Target) {
            isTargetNavigation = true;
            target = (Target) itemClicked;
            pageTypeTargetPath = target.getPath();
        } else if (itemClicked instanceof Menu) {
            pageTypeTargetPath = ((Menu) itemClicked).getTargetPath();
            displayText = ((Menu) itemClicked).getDisplayText();
            bundle.putString(Constants.COMING_FROM, comingFrom);
        } else if (itemClicked instanceof String) {
            pageTypeTargetPath = (String) itemClicked;
        }

        switch (PageType.getType(pageType)) {
            case Content:
                mFragmentToBeAdded = new SectionFragment();
                if (itemClicked instanceof Card) {
                    Card card = ((Card) itemClicked);
                    // getCardType must be non-null here. The first network id becomes
                    // ott_page_network_id and the path "partners/<code>", so a network with code
                    // "abc" gives "partners/abc"; getNetworkById must find that id.
                    if (card != null && card.getCardType().equalsIgnoreCase(PosterType.PARTNER_POSTER.toString())) {
                        if (card.getDisplay() != null) {
                            displayText = card.getDisplay().getTitle();
                        }
                        int networkId = 0;
                        if (card.getmNetworkInfo() != null) {
                            networkId = card.getmNetworkInfo().get(0).getNetworkId();
                            bundle.putInt("ott_page_network_id", networkId);
                            pageTypeTargetPath = "partners/" + getNetworkById(mActivity, networkId).getCode();
                        }
                        bundle.putString(Constants.COMING_FROM, comingFrom);
                    }
                }
                bundle.putString(Constants.TARGET_PATH, pageTypeTargetPath);
                bundle.putString(Constants.ITEM_NAME, displayText);
                break;
            case List:
                if (itemClicked instanceof Menu){
                    bundle.putString(Constants.TITLE, ((Menu) itemClicked).getDisplayText());
                }
                mFragmentToBeAdded = new GridFragment();
                bundle.putString(Constants.TARGET_PATH, pageTypeTargetPath);
                bundle.putString(Constants.COMING_FROM, comingFrom);
                bundle.putString(Constants.ITEM_NAME, displayText);
                break;
            case Details:
                if (isTargetNavigation) {
                    // Here a tvshowdetails content type gives DetailsFragment and any other a
                    // SectionFragment; getPageAttributes must be non-null.
                    mFragmentToBeAdded = (target.getPageAttributes().getContentType() != null &&
                            target.getPageAttributes().getContentType().equalsIgnoreCase("tvshowdetails")) ?
                            new DetailsFragment() : new SectionFragment();
                    bundle.putString(Constants.TARGET_PATH, pageTypeTargetPath);
                } else if (itemClicked instanceof String) {
                    mFragmentToBeAdded = new DetailsFragment();
                    bundle.putString(Constants.TARGET_PATH, (String) itemClicked);
                } else {
                    // Any item that is neither a Target nor a String is treated as a Menu; another
                    // type throws ClassCastException.
                    mFragmentToBeAdded = new SectionFragment();
                    bundle.putString(Constants.TARGET_PATH, ((Menu) itemClicked).getTargetPath());
                    bundle.putString(Constants.ITEM_NAME, displayText);
                }
                bundle.putString(Constants.COMING_FROM, comingFrom);
                break;
            default:
                mFragmentToBeAdded = new ErrorFragment();
                bundle.putString(Constants.INPUT_STRING, "Something went wrong");
                bundle.putSerializable(Constants.SCREEN_TYPE, screenType);
                bundle.putString(Constants.COMING_FROM, comingFrom);
                break;
        }
        // PAGE_TYPE is stored once here as the PageType enum, whichever branch ran.
        bundle.putSerializable(Constants.PAGE_TYPE, PageType.getType(pageType));
        mFragmentToBeAdded.setArguments(bundle);
        return mFragmentToBeAdded;
    }

    /**
     * Adds the fragment for the given page type to the main browse container,
     * or an error fragment when the page type is empty.
     */
    public static void performPageNavigation(FragmentActivity mActivity, String pageType,
                                             Object itemClicked, ScreenType screenType,
                                             String navFromPath, String eventName, String altTxt) {
        // Path keywords override the given page type: a path containing "partner" or "Partner"
        // loads as content and one containing "language" or "Language" as a list, so
        // "partners/abc" opens a content page. contains is case-sensitive, so "PARTNER" does not
        // match.
        if (itemClicked instanceof Target) {
            Target target = (Target) itemClicked;
            if (target != null && target.getPath() != null) {
                // if the path contains any partner related words then replace
                // the page type to get the content
                if (target.getPath().contains("Partner") || target.getPath().contains("partner")) {
                    pageType = "content";
                } else if (target.getPath().contains("Language") || target.getPath().contains("language")) {
                    pageType = PageType.List.getValue();
                }
            }
        }

        // A null or empty page type skips fragment building and shows the error fragment.
        if ((pageType != null) && !pageType.equalsIgnoreCase("")) {
            Fragment fragmentToBeCalled = NavigationUtils.getPageTypeFragment(mActivity, pageType, itemClicked,
                    screenType, navFromPath, altTxt);
            // null means the player was started or the item could not be handled; nothing is added
            // and the current fragment stays visible.
            if (fragmentToBeCalled == null) {
                return;
            }
            // The current fragment is hidden before the add so the new one is the only visible
            // page; popping the back stack shows it again.
            hidePrevsFragment(mActivity, false);
            // Menu clicks: details pages are added as built, live-tv builds the EPG fragment
            // instead of the one from getPageTypeFragment, settings adds a fresh SettingsFragment,
            // and the rest add the built fragment. Back-stack entries are named by page type.
            if (itemClicked instanceof Menu) {
                Menu menu_clicked = (Menu) itemClicked;
                if (pageType.equalsIgnoreCase("details")) {
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commit();
                } else if (menu_clicked.getCode().equalsIgnoreCase("live-tv")) {
                    createNewEPGFragment(mActivity, menu_clicked.getDisplayText(), eventName, pageType, "", false);
                } else if (menu_clicked.getCode().equalsIgnoreCase("settings")) {
                    Fragment mSettingFragment = new SettingsFragment();
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, mSettingFragment).addToBackStack(pageType)
                            .commitAllowingStateLoss();
                } else {
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commit();
                }
            } else {
                hidePrevsFragment(mActivity, true);
                if (pageType.equalsIgnoreCase("details")) {
                    // Both branches commit allowing state loss, so the transaction still runs
                    // after the activity state was saved, at the cost of being lost if that state
                    // is later restored.
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commitAllowingStateLoss();
                } else {
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commitAllowingStateLoss();
                }

                //if this is from PromotionalBanners, update the slider with the target path.
                if (navFromPath.equalsIgnoreCase("PromotionalBanners")) {
                    // navFromPath must be non-null for the promotional-banner check; for Target
                    // items in MainActivity the slider is moved to the clicked path.
                    if (mActivity instanceof MainActivity) {
                        if (itemClicked != null && itemClicked instanceof Target && ((Target) itemClicked) != null && ((Target) itemClicked).getPath() != null)
                            ((MainActivity) mActivity).updateSlider((((Target) itemClicked).getPath()));
                    }
                }
            }
        } else {
            // The error fragment's back-stack entry is unnamed, unlike the page entries named by
            // page type.
            Fragment errorFragment;
            Bundle bundle = new Bundle();
            errorFragment = new ErrorFragment();
            bundle.putString(Constants.INPUT_STRING, "Something went wrong !!");
            bundle.putSerializable(Constants.SCREEN_TYPE, screenType);
            if (itemClicked instanceof String) {
                bundle.putSerializable(Constants.NAV_FROM_PATH, (String) itemClicked);
            }
            errorFragment.setArguments(bundle);
            hidePrevsFragment(mActivity, true);
            mActivity.getSupportFragmentManager().beginTransaction().add
                    (R.id.main_browse_fragment, errorFragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Simpler page navigation for a Target: Content and List get a fragment with no arguments,
     * Details gets the target path, Player replaces the playback, and anything else or any
     * exception while choosing shows the error fragment.
     */
    public static void performPageNavigation2(FragmentActivity mActivity, String pageType, Target itemclicked,
                                              boolean removePrevFromBackStack) {
        Fragment fragmentToBeCalled;
        Bundle bundle = new Bundle();
        FragmentManager mFragmentManager = mActivity.getSupportFragmentManager();
        try {
            switch (PageType.getType(pageType)) {
                case Content:
                    fragmentToBeCalled = new SectionFragment();
                    break;
                case List:
                    fragmentToBeCalled = new GridFragment();
                    break;
                case Details:
                    // getPageAttributes and getContentType must be non-null; a
                    // NullPointerException here is caught below and turns into the error fragment.
                    fragmentToBeCalled = itemclicked.getPageAttributes().getContentType().equalsIgnoreCase
                            ("tvshowdetails") ? new DetailsFragment() : new SectionFragment();
                    bundle.putString(Constants.TARGET_PATH, itemclicked.getPath());
                    break;
                case Player:
                    Long mEpochTime = 0L;
                    // From the player the current PlayerActivity is finished before a new one is
                    // launched with the target path, so playback is replaced rather than stacked.
                    if (mActivity instanceof PlayerActivity)
                        mActivity.finish();
                    hidePrevsFragment(mActivity, false);
                    navigateToExternalPlayer(mActivity, null, null, itemclicked.getPath(), null);
                    return;
                case Error:
                    fragmentToBeCalled = new ErrorFragment();
                    bundle.putString(Constants.INPUT_STRING, "Something went wrong");
                    break;
                default:
                    fragmentToBeCalled = new ErrorFragment();
                    bundle.putString(Constants.INPUT_STRING, "Something went wrong");
                    break;
            }
        } catch (Exception E) {
            // Any exception above falls back to the error fragment, which is then added like any
            // other page.
            fragmentToBeCalled = new ErrorFragment();
            bundle.putString(Constants.INPUT_STRING, "Something went wrong");
        }
        fragmentToBeCalled.setArguments(bundle);
        // Hidden just before the add so only the new page shows; the back-stack entry takes the
        // page type as its name.
        hidePrevsFragment(mActivity, false);
        mFragmentManager.beginTransaction().add (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commit();
    }

    /**
     * Shows a CustomDialogFragment, or a WebViewFragment, chosen by dialog type, each under its
     * own tag; a null activity does nothing, and types not listed are ignored. The hashMap carries
     * text and options and must be non-null for the types that read cancelability or a URL.
     */
    public static void showDialog(FragmentActivity mActivity, DialogType dialogType, HashMap<String, String> hashMap,
                                  Object object, DialogListener dialogListener) {
        if (mActivity == null)
            return;

        FragmentManager fm = mActivity.getSupportFragmentManager();
        switch (dialogType) {
            case DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE:
                CustomDialogFragment resumeFailureDialogFragment = CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener);
                resumeFailureDialogFragment.show(fm, "dialog_in_app_resume_failure_interaction_message");
                // Cancelable only when dialog_key_set_cancelable is "true" ignoring case; any
                // other value or a missing key makes the dialog non-cancelable.
                if (hashMap.containsKey("dialog_key_set_cancelable")) {
                    String value = hashMap.get("dialog_key_set_cancelable");
                    if (value.equalsIgnoreCase("true")) {
                        resumeFailureDialogFragment.setCancelable(true);
                    } else
                        resumeFailureDialogFragment.setCancelable(false);
                } else {
                    resumeFailureDialogFragment.setCancelable(false);
                }
                break;
            case DIALOG_POPUP_MESSAGE:
            // These three types share one tag and the same cancelability rule.
            case DIALOG_CONCURRENT_POPUP:
            case DIALOG_PLAYER_INTERACTION_MESSAGE:
                CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener);
                customDialogFragment.show(fm, "dialog_pop_up_message");
                if (hashMap.containsKey("dialog_key_set_cancelable")) {
                    String value = hashMap.get("dialog_key_set_cancelable");
                    if (value.equalsIgnoreCase("true")) {
                        customDialogFragment.setCancelable(true);
                    } else
                        customDialogFragment.setCancelable(false);
                } else {
                    customDialogFragment.setCancelable(false);
                }
                break;
            case DIALOG_PERMISSION_DENIED_POPUP:
                // Permission, failure and sign-in failure popups keep the dialog fragment's
                // default cancelability, since setCancelable is not called for them.
                CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener).show(fm, "dialog_permission_denied_popup");
                break;
            case DIALOG_FAILURE_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener).show(fm, "dialog_failure_popup");
                break;
            case DIALOG_SIGNIN_FAILURE_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener).show(fm, "dialog_signin_failure_popup");
                break;
            // Bottom-sheet types take the extra payload object, passed through to the dialog; both
            // bottom-rendering variants share one tag.
            case DIALOG_BOTTOM_RENDERING:
                CustomDialogFragment.newInstance(dialogType, hashMap, object, dialogListener).show(fm, "dialog_bottom_rendering");
                break;
            case DIALOG_BOTTOM_RENDERING_BANNERS:
                CustomDialogFragment.newInstance(dialogType, hashMap, object, dialogListener).show(fm, "dialog_bottom_rendering");
                break;
            case DIALOG_ACTIVESCREEN:
                CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener).show(fm, "dialog_active_screen_close_popup");
                break;

            // The player bottom sheet, info and upgrade dialogs also receive the payload object,
            // each under its own tag.
            case DIALOG_BOTTOM_PLAYER_RENDERING:
                CustomDialogFragment.newInstance(dialogType, hashMap, object, dialogListener).show(fm, "dialog_bottom_player_rendering");
                break;
            case DIALOG_INFO_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, object, dialogListener).show(fm, "dialog_info_popup");
                break;
            case DIALOG_UPGRADE_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, object, dialogListener).show(fm, "dialog_upgrade_popup");
                break;
            case DIALOG_WEBVIEW_POPUP:
                // The URL argument is set only when present and non-null; otherwise
                // WebViewFragment is shown without arguments.
                WebViewFragment webViewFragment = new WebViewFragment();
                if (hashMap.containsKey(Constants.KEY_URL) && hashMap.get(Constants.KEY_URL) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_URL, hashMap.get(Constants.KEY_URL));
                    webViewFragment.setArguments(bundle);
                }
                webViewFragment.show(fm, "dialog_webview_popup");
                break;
            case DIALOG_LOGOUT_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener).show(fm, "dialog_logout_popup");
                break;
            case DIALOG_APP_UPDATE_POPUP:
                CustomDialogFragment customUpdateDialogFragment = CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener);
                customUpdateDialogFragment.show(fm, "dialog_app_update_popup");
                if (hashMap.containsKey("dialog_key_set_cancelable")) {
                    String value = hashMap.get("dialog_key_set_cancelable");
                    if (value.equalsIgnoreCase("true")) {
                        customUpdateDialogFragment.setCancelable(true);
                    } else
                        customUpdateDialogFragment.setCancelable(false);
                } else {
                    customUpdateDialogFragment.setCancelable(false);
                }
                break;
            case DIALOG_PARTNER_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener).show(fm, "dialog_partner_popup");
                break;
            case DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, object, dialogListener).show(fm, "dialog_player_recommendation_startover");
                break;
            case DIALOG_VOICE_SEARCH_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap, dialogListener).show(fm, "dialog_voice_search_popup");
                break;
            default:
                break;
        }
    }

    /**
     * Overload for language, filter and details-page dialogs. The details dialog is added by a
     * manual transaction with commitAllowingStateLoss, and only while the activity is not
     * finishing and the manager not destroyed, which avoids the IllegalStateException that show
     * would raise after state is saved.
     */
    public static void showDialog(FragmentActivity mContext, DialogType detailsPageDialog,
                                  String targetPath, ContentPage contentPageData, boolean isCatchupProgram,
                                  int playerPosition, HashMap<String, String> analyticsAttributes) {
        if (mContext == null)
            return;

        DialogFragment dialogFragment = null;
        FragmentManager fm = mContext.getSupportFragmentManager();
        switch (detailsPageDialog) {
            case DIALOG_LANGUAGE_POPUP:
                dialogFragment = LanguageDialogFragment.newInstance();
                dialogFragment.show(fm, "dialog_languages_popup");
                break;
            case DIALOG_FILTER_POPUP:
                dialogFragment = ContentPartnerFilterDialogFragment.newInstance();
                dialogFragment.show(fm, "dialog_filter_popup");
                break;
            case DIALOG_DETAILS_PAGE_POPUP:
                // The content-page overload is used when page data is already at hand; otherwise
                // the dialog gets only the path.
                dialogFragment = contentPageData != null ?
                        DetailsPageDialogFragment.newInstance(detailsPageDialog, targetPath, contentPageData, isCatchupProgram, playerPosition, analyticsAttributes)
                        : DetailsPageDialogFragment.newInstance(detailsPageDialog, targetPath, isCatchupProgram, playerPosition, analyticsAttributes);
                if (!mContext.isFinishing() && fm != null && !fm.isDestroyed()) {
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.add(dialogFragment, "dialog_details_page_dialog");
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles only DIALOG_PARTNER_POPUP, shown without a listener; other types do nothing.
     */
    public static void showDialogPartner(FragmentActivity mActivity, DialogType dialogType, HashMap<String, String> hashMap) {
        if (mActivity == null)
            return;
        FragmentManager fm = mActivity.getSupportFragmentManager();
        switch (dialogType) {
            case DIALOG_PARTNER_POPUP:
                CustomDialogFragment.newInstance(dialogType, hashMap).show(fm, "dialog_partner_popup");
                break;
            default:
                break;
        }
    }

    /**
     * Hide previous Fragment
     */
    public static void hidePrevsFragment(FragmentActivity mActivity, boolean showGrid) {
        // findFragmentById returns the most recently added fragment in the container, which is the
        // page on top. Only the listed types are hidden; any other fragment stays visible under
        // the new one.
        Fragment currentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (currentFragment instanceof GridFragment) {
            ((GridFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof SectionFragment) {
            ((SectionFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof DetailsFragment) {
            ((DetailsFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof SearchFragment) {
            ((SearchFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof NewEPGFragment) {
            ((NewEPGFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof SettingsFragment) {
            ((SettingsFragment) currentFragment).hideShowFragment(false);
        }
    }

    /**
     * Same as hidePrevsFragment for fragment_helper_layout, covering the landing, sign-in, package
     * and payment screens; PackageFragment takes two flags, passed as true and false.
     */
    public static void hideFHPrevsFragment(FragmentActivity mActivity) {
        Fragment currentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
        if (currentFragment instanceof LandingFragment) {
            ((LandingFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof SignInFragment) {
            ((SignInFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof OTPVerificationFragment) {
            ((OTPVerificationFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof DetailsFragment) {
            ((DetailsFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof SearchFragment) {
            ((SearchFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof NewEPGFragment) {
            ((NewEPGFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof SettingsFragment) {
            ((SettingsFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof PackageFragment) {
            ((PackageFragment) currentFragment).hideShowFragment(true, false);
        } else if (currentFragment instanceof PaymentFragment) {
            ((PaymentFragment) currentFragment).hideShowFragment(false);
        } else if (currentFragment instanceof PaymentSuccessOrFailureFragment) {
            ((PaymentSuccessOrFailureFragment) currentFragment).hideShowFragment(false);
        }
    }

    public static void navigateToTargetFragment(FragmentActivity mContext, ScreenType screenTypeTarget,
                                                ScreenType screenTypeSource, int requestCode,
                                                String screenSource, String clickedItemName) {
        // Overload with no plan action, so no plan_action_type extra is added.
        navigateToTargetFragment(mContext, screenTypeTarget, screenTypeSource, null,
                requestCode,screenSource,clickedItemName);
    }
    /**
     * Opens FragmentHelperActivity on the target screen for a result. For the PACKAGE target only
     * the four known plan actions are copied as plan_action_type; a null or other value leaves the
     * extra out.
     */
    public static void navigateToTargetFragment(FragmentActivity mContext, ScreenType screenTypeTarget,
                                                ScreenType screenTypeSource, PlanActionType planActionType,
                                                int requestCode, String screenSource, String clickedItemName) {

        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, screenTypeTarget);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, screenTypeSource);
        // clickedItemName travels under DEFAULT_LANGUAGES.
        intent.putExtra(Constants.DEFAULT_LANGUAGES, clickedItemName);
        intent.putExtra(Constants.COMING_FROM,screenSource);
        if (screenTypeTarget == ScreenType.PACKAGE) {
            if (planActionType == PlanActionType.REGISTER_WITH_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.REGISTER_WITH_PLAN);
            } else if (planActionType == PlanActionType.CHANGE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.CHANGE_PLAN);
            } else if (planActionType == PlanActionType.SUBSCRIBE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.SUBSCRIBE_PLAN);
            } else if (planActionType == PlanActionType.UPGRADE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.UPGRADE_PLAN);
            }
            intent.putExtra(Constants.COMING_FROM,screenSource);
        }
        mContext.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as navigateToTargetFragment but carries the PartnerList item, and COMING_FROM is put
     * once whatever the target.
     */
    public static void navigateToPackageFragment(FragmentActivity mContext, ScreenType screenTypeTarget,
                                                 ScreenType screenTypeSource, PlanActionType planActionType,
                                                 int requestCode, PartnerList partnerItem, String screenSource) {
        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, screenTypeTarget);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, screenTypeSource);
        intent.putExtra(Constants.PARTNER_ITEM, partnerItem);
        intent.putExtra(Constants.COMING_FROM,screenSource);
        if (screenTypeTarget == ScreenType.PACKAGE) {
            if (planActionType == PlanActionType.REGISTER_WITH_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.REGISTER_WITH_PLAN);
            } else if (planActionType == PlanActionType.CHANGE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.CHANGE_PLAN);
            } else if (planActionType == PlanActionType.SUBSCRIBE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.SUBSCRIBE_PLAN);
            } else if (planActionType == PlanActionType.UPGRADE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.UPGRADE_PLAN);
            }
        }
        mContext.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Open Languages Fragment
     */
    public static void navigateToLanguages(FragmentActivity mContext) {
        // Request code 110 is also used by settings, partner details and sign-in from settings or
        // favourites, so results from all of these arrive under the same code.
        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, ScreenType.LANGUAGES);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, ScreenType.SECTION_SCREEN);
        mContext.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        mContext.startActivityForResult(intent, 110);
    }

    /**
     * The current browse fragment is hidden before settings opens in FragmentHelperActivity; a
     * source of Live_TV adds From_Tv_Guide, compared case-sensitively.
     */
    public static void navigateSettings(FragmentActivity mContext, String navFromPath) {

        hidePrevsFragment(mContext, false);

        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, ScreenType.SETTINGS);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, ScreenType.SECTION_SCREEN);
        intent.putExtra(Constants.NAV_FROM_PATH, navFromPath);
        if (navFromPath != null && navFromPath.equals("Live_TV")) {
            intent.putExtra("From_Tv_Guide", true);
        }
        mContext.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        mContext.startActivityForResult(intent, 110);
    }

    public static void navigateToSignIn(FragmentActivity mContext, String navFromPath) {
        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, ScreenType.SIGNIN);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, ScreenType.HOME);
        intent.putExtra(Constants.COMING_FROM, navFromPath);

        mContext.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // The request code encodes where sign-in came from: "Settings_Page" or "favorites" give
        // 110, the details page 123, the MI details page 125, anything else 122. navFromPath must
        // be non-null.
        if (navFromPath.equalsIgnoreCase("Settings_Page") ||
                navFromPath.equalsIgnoreCase("favorites")) {
            mContext.startActivityForResult(intent, 110);
        } else if (navFromPath.equalsIgnoreCase(Constants.DETAILS_PAGE)) {
            mContext.startActivityForResult(intent, 123);
        } else if (navFromPath.equalsIgnoreCase(Constants.MI_DETAILS_PAGE)) {
            mContext.startActivityForResult(intent, 125);
        } else
            mContext.startActivityForResult(intent, 122);
    }

    public static void navigateToPartnerDetailsPage(FragmentActivity mContext, String screenSource) {

        // Partner details use request code 110 with HOME as source screen.
        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, ScreenType.PARTNERS_DETAILS);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, ScreenType.HOME);
        intent.putExtra(Constants.COMING_FROM, screenSource);

        mContext.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        mContext.startActivityForResult(intent, 110);
    }

    /**
     * Flattens template rows into a TVGuideBean: button rows fill buttonList and the button
     * values, content rows fill text values. Rows are read from last to first while elements
     * within a row keep their order, so rows [watchnow] then [trailer] give buttonList [trailer,
     * watchnow]. An element can add two entries, one by element code and one by subtype.
     * Synchronized on the class, so concurrent calls run one at a time.
     */
    public static synchronized TVGuideBean bindGenericTemplate(List<BottomTemplate.Row> rowsList) {
        TVGuideBean mDetailsContent = new TVGuideBean();
        BottomTemplate.TemplateElement items;
        for (int i = rowsList.size() - 1; i >= 0; i--) {
            BottomTemplate.Row rows = rowsList.get(i);
            OttCLog.d(TAG, "buttontype : " + rows.getRowDataType());

            if (rows.getRowDataType().equalsIgnoreCase("button")) {
                List<BottomTemplate.TemplateElement> list = rows.getTemplateElements();
                for (int j = 0, size = list.size(); j < size; j++) {
                    OttCLog.d(TAG, "buttontype items: " + rows.getRowDataType());
                    items = list.get(j);

                    String buttonType = items.getElementCode();
                    String buttonSubType = items.getElementSubtype();
                    if (buttonType != null) {
                        // Start-over buttons are recognised by element code rather than subtype.
                        if (buttonType.equalsIgnoreCase("startover_live")) {
                            mDetailsContent.buttonList.add(buttonType);
                            mDetailsContent.setStartOverLiveValue(items.getData());
                        } else if (buttonType.equalsIgnoreCase("startover_past")) {
                            mDetailsContent.buttonList.add(buttonType);
                            mDetailsContent.setStartOverPastValue(items.getData());
                        }
                    }

                    // Form-field elements map their element code to a record action, storing both
                    // the label data and the target for the action.
                    if (buttonSubType.equalsIgnoreCase("form-field")) {
                        String key = items.getElementCode();
                        if (key.equalsIgnoreCase("record_upgrade")) {
                            mDetailsContent.buttonList.add(key);
                            mDetailsContent.setUpgradeRecordValue(items.getData());
                            mDetailsContent.setUpgradeRecordTarget(items.getTarget());
                        } else if (key.equalsIgnoreCase("expiry")) {
                            mDetailsContent.buttonList.add(key);
                            mDetailsContent.setExtendExpiryValue(items.getData());
                            mDetailsContent.setExtendExpiryTarget(items.getTarget());
                        } else if (key.equalsIgnoreCase("stop_record")) {
                            mDetailsContent.buttonList.add(key);
                            mDetailsContent.setStopRecordValue(items.getData());
                            mDetailsContent.setStopRecordTarget(items.getTarget());
                        } else if (key.equalsIgnoreCase("delete_record")) {
                            mDetailsContent.buttonList.add(key);
                            mDetailsContent.setDeleteRecordValue(items.getData());
                            mDetailsContent.setDeleteRecordTarget(items.getTarget());
                        } else if (key.equalsIgnoreCase("record")) {
                            mDetailsContent.buttonList.add(key);
                            mDetailsContent.setShowRecordValue(items.getData());
                            mDetailsContent.setShowRecordTarget(items.getTarget());
                        }
                    }
                    // Subtype mapping; the else-if chain picks at most one entry per element, and
                    // unlisted subtypes add nothing here.
                    if (buttonSubType.equalsIgnoreCase("resume")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setResumeValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchNowValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("subscribe")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setSubscribeValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("upgrade")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setUpgradeValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchlive")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchLiveValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("browse_episodes")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setBrowseEpisodesValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watch_latest_episode")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchLatestEpisodeValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("startover")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setStartOverValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("signin")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setSignInValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow_zee5")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchnow_zee5Value(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow_hotstar")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchnow_hotstarValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow_voot")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchnow_vootValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow_primevideo")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchnow_primevideoValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow_free")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchnow_freeValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow_mx")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchnow_mxValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watchnow_youtube")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchnow_youtubeValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("watch")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setWatchValue(items.getData());
                    } else if (buttonSubType.equalsIgnoreCase("trailer")) {
                        mDetailsContent.buttonList.add(buttonSubType);
                        mDetailsContent.setTrailerValue(items.getData());
                        mDetailsContent.setTrailerElementCode(items.getElementCode());
                    } else if (buttonSubType.equalsIgnoreCase("favourite")) {
                        OttCLog.d(TAG, "favourite items: " + buttonSubType);
                        // Favourite is added once; because rows are read in reverse, the favourite
                        // from the last row wins.
                        if (!mDetailsContent.buttonList.contains(buttonSubType)) {
                            mDetailsContent.buttonList.add(buttonSubType);
                            mDetailsContent.setFavouriteValue(items.getData());
                            mDetailsContent.setFavouriteElementCode(items.getElementCode());
                        }
                    }
                }
            } else if (rows.getRowDataType().equalsIgnoreCase("content")) {
                // Content rows only set display text and add nothing to buttonList; when several
                // rows carry the same subtype, the first row's value wins because it is read last.
                List<BottomTemplate.TemplateElement> list = rows.getTemplateElements();
                for (int j = 0, size = list.size(); j < size; j++) {
                    items = list.get(j);
                    String key = items.getElementSubtype();
                    if (key.equalsIgnoreCase("expires_today")) {
                        mDetailsContent.setExpires_todayValue(items.getData());
                    } else if (key.equalsIgnoreCase("available")) {
                        mDetailsContent.setAvailableValue(items.getData());
                    } else if (key.equalsIgnoreCase("available_record")) {
                        mDetailsContent.setAvailable_recordValue(items.getData());
                    } else if (key.equalsIgnoreCase("streamnotavailable")) {
                        mDetailsContent.setStreamnotavailableValue(items.getData());
                    } else if (key.equalsIgnoreCase("available_soon_label")) {
                        mDetailsContent.setAvailable_soon_label(items.getData());
                    } else if (key.equalsIgnoreCase("description_upgrade")) {
                        mDetailsContent.setDescription_upgrade(items.getData());
                    } else if (key.equalsIgnoreCase("description_subscribe")) {
                        mDetailsContent.setDescription_subscribe(items.getData());
                    }
                }
            }
        }
        return mDetailsContent;
    }

    /**
     * Logs the user out locally: the stored user is cleared and fl_pref_key_last_user_id_log_out
     * set before a new SDK instance is requested, then the splash restarts in a cleared task.
     */
    public static void makeUserLogOut(Context mContext) {
        //Clear the logged in user

        APIUtils.getPreferenceManager((Activity) mContext).setLoggedInUser("");
        PreferenceUtils.instance(mContext).setBooleanPreference("fl_pref_key_last_user_id_log_out", true);

        APIUtils.getOttSDKNewInstance(mContext);

        //load Splash..
        navigateToSplashActivity(mContext);
    }

    /**
     * Sends click data for the partner code, then opens contentId as a VIEW URI when the package
     * has a leanback launch intent, or the store details page for the package when it does not. An
     * empty or null contentId stops after the click data.
     */
    public static void startNewActivityDeeplink(Context context, String contentId, String contentType, String packageName, String partnerCode) {
        Activity activity1 = (Activity) context;
        sendClickData(activity1, partnerCode);
        Intent intent = null;

        OttCLog.e("TAG DeepLink ", " Content Code :: " + contentId);
        OttCLog.e("TAG DeepLink ", " Content Type :: " + contentType);
        OttCLog.e("TAG DeepLink ", " Package Name :: " + packageName);

        if (contentId != null && !contentId.equalsIgnoreCase("")) {
            // A missing leanback launch intent serves as the install test, so an app with only a
            // phone launcher activity counts as missing.
            if (context.getPackageManager().getLeanbackLaunchIntentForPackage(packageName) == null) {
                // if result is null, then the app is not installed, direct to play store
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id="+packageName));
            } else {
                // the app is installed, go with it
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(contentId));
            }
            // A missing handler for the URI shows the store-not-available toast instead of
            // crashing.
            try {
                activity1.startActivityForResult(intent, 123);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(context, R.string.fl_playstore_app_not_available, Toast.LENGTH_LONG).show();
                anfe.printStackTrace();
            }
        }
    }

    /**
     * Opens partner content by partner code. The package comes from the network whose partner code
     * matches, ignoring case; when several match, the last one wins. A blank content id does
     * nothing at all, a missing package shows a generic error toast, an app without a leanback
     * launcher leads to its store page, and an installed app receives a VIEW intent for the
     * content id restricted to its package.
     */
    public static void startNewActivity(Context mContext, String contentID, String contentType, String commingFrom, String partnerCode) {
        Intent intent = null;

        if (contentID != null && !contentID.trim().isEmpty()) {
            Activity activity = (Activity) mContext;
            sendClickData(activity, commingFrom);
            List<Networks> mNetworksList = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getNetworkList();
            String appPackage = "";
            if (mNetworksList != null) {
                for (int i = 0; i < mNetworksList.size(); i++) {
                    OttCLog.e("TAG DeepLink ", " mNetworksList getPartnerCode :: " + mNetworksList.get(i).getCustomAttributes().getPartnerCode());
                    OttCLog.e("TAG DeepLink ", " mNetworksList getDeeplinkInfo :: " + mNetworksList.get(i).getDeeplinkInfo());
                    // Every network needs custom attributes with a partner code. The package name
                    // is taken from getDeeplinkInfo here, while the network-id overload uses
                    // getAppPackage.
                    if (mNetworksList.get(i).getCustomAttributes().getPartnerCode().equalsIgnoreCase(partnerCode))
                        appPackage = mNetworksList.get(i).getDeeplinkInfo();
                }
            }

            OttCLog.e("TAG DeepLink ", " Content Code :: " + contentID);
            OttCLog.e("TAG DeepLink ", " partnerCode :: " + partnerCode);
            OttCLog.e("TAG DeepLink ", " Package Name :: " + appPackage);

            if (appPackage != null && !appPackage.isEmpty()) {
                OttCLog.e("TAG", "App Installed :: " + isPackageInstalled(appPackage, mContext.getPackageManager()));
                if (mContext.getPackageManager().getLeanbackLaunchIntentForPackage(appPackage) == null) {
                    // if result is null, then the app is not installed, direct to the store
                    intent = new Intent(Intent.ACTION_VIEW);
                    if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
                        // this is for FireTV
                        intent.setData(Uri.parse("amzn://apps/android?p=" + appPackage));
                    } else {
                        intent.setData(Uri.parse("market://details?id=" + appPackage));
                    }
                } else if (appPackage.equalsIgnoreCase("com.netflix.ninja") || appPackage.contains("lionsgateplay")) {// netflix
                    // the app is installed, go with it
                    intent = mContext.getPackageManager().getLeanbackLaunchIntentForPackage(appPackage);
                    // For the two package names checked above, the app's own leanback launch
                    // intent is reused as a VIEW with the content id as data and a "source" extra
                    // of "30".
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(contentID));
                    if (appPackage != null && !appPackage.isEmpty())
                        intent.setPackage(appPackage);
                    intent.putExtra("source", "30");
                } else {
                    // the app is installed, go with it
                    intent = new Intent(Intent.ACTION_VIEW);
                    if (appPackage != null && !appPackage.isEmpty())
                        intent.setPackage(appPackage);
                    intent.setData(Uri.parse(contentID));
                }
                try {
                    ((Activity) mContext).startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // The toast names the store that matches the device.
                    if (ClientConfiguration.DEVICE_ID == Device.FIRETV)
                        Toast.makeText(mContext, R.string.fl_store_app_not_available, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(mContext, R.string.fl_playstore_app_not_available, Toast.LENGTH_LONG).show();
                    anfe.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, R.string.fl_something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void startNewActivity(Context mContext, String contentID,
                                        String contentType, String packageName, int networkId,
                                        String commingFrom) {
        Intent intent = null;

        if (contentType != null && contentID != null && !contentID.trim().isEmpty()) {
            Activity activity = (Activity) mContext;
            sendClickData(activity, commingFrom);
            List<Networks> mNetworksList = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getNetworkList();
            for (int i = 0; i < mNetworksList.size(); i++) {
                if (mNetworksList.get(i).getId() == networkId) {
                    packageName = mNetworksList.get(i).getAppPackage();
                }
            }

            OttCLog.e("TAG DeepLink ", " Content Code :: " + contentID);
            OttCLog.e("TAG DeepLink ", " Content Type :: " + contentType);
            OttCLog.e("TAG DeepLink ", " Package Name :: " + packageName);

            if (packageName != null && !packageName.isEmpty()) {
                OttCLog.e("TAG", "App Installed :: " + isPackageInstalled(packageName, mContext.getPackageManager()));
                if (mContext.getPackageManager().getLeanbackLaunchIntentForPackage(packageName) == null) {
                    // if result is null, then the app is not installed, direct to play store
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                } else if (packageName.equalsIgnoreCase("com.netflix.ninja")) {
                    // the app is installed, go with it
                    intent = mContext.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
                    // The one package named above gets its leanback launch intent turned into a
                    // VIEW of the content id with the "source" extra "30".
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(contentID));
                    if (packageName != null && !packageName.isEmpty())
                        intent.setPackage(packageName);
                    intent.putExtra("source", "30");
                } else {
                    // the app is installed, go with it
                    intent = new Intent(Intent.ACTION_VIEW);
                    if (packageName != null && !packageName.isEmpty())
                        intent.setPackage(packageName);
                    intent.setData(Uri.parse(contentID));
                }
                try {
                    ((Activity) mContext).startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(mContext, R.string.fl_playstore_app_not_available, Toast.LENGTH_LONG).show();
                    anfe.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, R.string.fl_playstore_app_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Launches a partner app by network id, or its store page when it has no leanback launcher.
     * The last network with the id decides the package; no package shows the not-available toast.
     */
    public static void openPartnerApp(Context mContext, int networkId) {

        String packageName = null;
        List<Networks> mNetworksList = APIUtils.getOTTSdkInstance((Activity) mContext).getApplicationManager().getNetworkList();
        for (int i = 0; i < mNetworksList.size(); i++) {
            if (mNetworksList.get(i).getId() == networkId) {
                packageName = mNetworksList.get(i).getAppPackage();
            }
        }

        if (packageName != null && !packageName.isEmpty()) {
            OttCLog.e("TAG", "App Installed :: " + isPackageInstalled(packageName, mContext.getPackageManager()));
            Intent intent1 = null;
            if (mContext.getPackageManager().getLeanbackLaunchIntentForPackage(packageName) == null) {
                // if result is null, then the app is not installed, direct to play store
                intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("market://details?id=" + packageName));
            } else {
                intent1 = mContext.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
            }
            // NEW_TASK lets the launch work from any context, and CLEAR_TASK with it starts the
            // partner app's task afresh.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                mContext.startActivity(intent1);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(mContext, R.string.fl_playstore_app_not_available, Toast.LENGTH_LONG).show();
                anfe.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, R.string.fl_playstore_app_not_available, Toast.LENGTH_LONG).show();
        }
    }

    public static void startIPTVApp(Context mContext) {

        String packageName = "com.scope.iptv";
        Intent intent;
        if (mContext.getPackageManager().getLeanbackLaunchIntentForPackage(packageName) == null) {
            // if result is null, then the app is not installed
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            return;
        } else {
            intent = mContext.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
        }
        // The IPTV app is started in a cleared task of its own; a missing handler shows the
        // not-available toast.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(mContext, R.string.fl_playstore_app_not_available, Toast.LENGTH_LONG).show();
            anfe.printStackTrace();
        }
    }

    /**
     * The first network whose code matches ignoring case gives its id; -1 means no match. Every
     * network must have a non-null code.
     */
    public static int getNetworkIdByCode(Activity activity, String code) {
        List<Networks> mNetworksList = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getNetworkList();
        for (int i = 0; i < mNetworksList.size(); i++) {
            if (mNetworksList.get(i).getCode().equalsIgnoreCase(code)) {
                return mNetworksList.get(i).getId();
            }
        }
        return -1;
    }

    /**
     * Linear search over the SDK's network list on each call; callers that look up the same id
     * twice, as getNetworksList does, walk it twice. Returns null when the id is unknown.
     */
    public static Networks getNetworkById(Activity activity, int networkId) {
        List<Networks> mNetworksList = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getNetworkList();
        for (int i = 0; i < mNetworksList.size(); i++) {
            if (mNetworksList.get(i).getId() == networkId) {
                return mNetworksList.get(i);
            }
        }
        return null;
    }

    /**
     * Banner image URL of the first network with this id, or null when the id is unknown.
     */
    public static String getNetworkBannerUrlFromId(Activity activity, int networkId) {
        List<Networks> mNetworksList = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getNetworkList();
        for (int i = 0; i < mNetworksList.size(); i++) {
            if (mNetworksList.get(i).getId() == networkId) {
                return mNetworksList.get(i).getBannerImageUrl();
            }
        }
        return null;
    }

    /**
     * Icon URL of the first network with this id, or null when the id is unknown.
     */
    public static String getNetworkIconUrlFromId(Activity activity, int networkId) {
        List<Networks> mNetworksList = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getNetworkList();
        for (int i = 0; i < mNetworksList.size(); i++) {
            if (mNetworksList.get(i).getId() == networkId) {
                return mNetworksList.get(i).getIconUrl();
            }
        }
        return null;
    }

    public static String getNetworkImageUrlFromId(Activity activity, int networkId) {
        List<Networks> mNetworksList = APIUtils.getOTTSdkInstance(activity).getApplicationManager().getNetworkList();
        for (int i = 0; i < mNetworksList.size(); i++) {
            if (mNetworksList.get(i).getId() == networkId) {
                return mNetworksList.get(i).getIconUrl();
            }
        }
        return null;
    }

    /**
     * getPackageGids throws NameNotFoundException for a package that is not installed, which turns
     * into false; the callers shown use the result only for logging.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageGids(packagename);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * isFreeContentNetwork holds a package name. The app's leanback launch intent is given the
     * content code as data and pinned to the package; no launch intent shows the app-not-found
     * toast.
     */
    private static void validateNewAppIntent(Context context, String isFreeContentNetwork, String contentCode) {
        try {
            OttCLog.e(TAG, "#validateNewAppIntent");
            Intent newAppIntent = context.getPackageManager().getLeanbackLaunchIntentForPackage(isFreeContentNetwork);
            if (newAppIntent != null) {
                if (contentCode != null) {
                    newAppIntent.setData(Uri.parse(contentCode));
                }
                if (isFreeContentNetwork != null && !isFreeContentNetwork.isEmpty())
                    newAppIntent.setPackage(isFreeContentNetwork);
                context.startActivity(newAppIntent);
            } else
                Toast.makeText(context, R.string.fl_app_not_found, Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException anfe) {
            OttCLog.e("TAG", "#validateNewAppIntent " + anfe.getMessage());
            Intent newAppIntent = context.getPackageManager().getLeanbackLaunchIntentForPackage(isFreeContentNetwork);

            newAppIntent.setData(Uri.parse("https://www.youtube.com/watch?v=Gl1txs5oGj0"));

            if (isFreeContentNetwork != null && !isFreeContentNetwork.isEmpty())
                newAppIntent.setPackage(isFreeContentNetwork);

            context.startActivity(newAppIntent);
        }
    }

    /**
     * Parses a JSON object whose "data" array holds NetworkInfo objects, each mapped by Gson. An
     * empty array yields an empty list; null input, malformed JSON or a missing "data" array,
     * where optJSONArray returns null and length then throws, yield null.
     */
    public static List<NetworkInfo> getNetWorkInfoListFromString(String deepLinkInfo) {
        try {
            OttCLog.e(TAG, "deeplink info " + deepLinkInfo);
            JSONObject jsonObject = new JSONObject(deepLinkInfo);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            List<NetworkInfo> list = new ArrayList<>();
            Gson gson = new Gson();

            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                list.add(gson.fromJson(String.valueOf(jsonArray.getJSONObject(i)), NetworkInfo.class));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Parses a top-level JSON array of objects with string fields brand and networks:
     * [{"brand":"b","networks":"1,2"}] gives one BrandNetworks. Any error, including a missing
     * field, discards the partial list and returns null.
     */
    public static List<BrandNetworks> getNetworkFromBrandString(String deepLinkInfo) {
        List<BrandNetworks> list;

        try {
            list = new ArrayList<>();

            JSONArray jsonarray = new JSONArray(deepLinkInfo);

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                BrandNetworks brandNetworks = new BrandNetworks();

                brandNetworks.setBrand(jsonobject.getString("brand"));
                brandNetworks.setNetworks(jsonobject.getString("networks"));
                list.add(brandNetworks);
            }
        } catch (Exception e) {
            return null;
        }
        return list;
    }

    /**
     * Returns the app package of the network with this id when it is flagged as free content,
     * otherwise null; callers treat a non-empty result as free.
     */
    private static String isFreeContentNetwork(Context mContext, int networkId) {
        List<Networks> mNetworksList = APIUtils.getOTTSdkInstance((Activity) mContext).getApplicationManager().getNetworkList();
        for (int i = 0; i < mNetworksList.size(); i++) {
            if (mNetworksList.get(i).getId() == networkId && mNetworksList.get(i).getIsFreeContentNetwork()) {
                return mNetworksList.get(i).getAppPackage();
            }
        }
        return null;
    }

    /**
     * Get Networks List from SDK and from user info we will get subscribed and inactive networks
     *
     * @param mContext
     */
    public static void getNetworksList(Activity mContext) {
        try {
            // clear the old active partners list
            activePartnersList.clear();
            String one, two;
            User user = APIUtils.getPreferenceManager(mContext).getLoggedUser();
            // Requires a logged-in user with a non-empty all-networks string and a
            // subscribed-networks string; otherwise the list stays empty after the clear above.
            if (user != null && !user.toString().isEmpty() && user.getAllNetworks() != null &&
                    user.getSubscribedNetworks() != null && user.getAllNetworks().trim().length() > 0) {
                one = user.getAllNetworks();
                two = user.getSubscribedNetworks();

                // Both strings are comma-separated ids. Example: all "1,2,5" and subscribed "2,x"
                // give subscribed [2], since "x" fails to parse and is skipped, and entries 1
                // inactive, 2 active, 5 inactive for networks the SDK knows.
                String[] aray1 = one.split(",");
                String[] aray2 = two.split(",");

                Integer[] subscribedIntegerAarry = new Integer[aray2.length];
                int count = 0;
                for (int i = 0; i < aray2.length; i++) {
                    try {
                        subscribedIntegerAarry[count] = Integer.parseInt(aray2[i]);
                        count++;
                    } catch (NumberFormatException e) {
                    }
                }
                // copyOf trims the unfilled slots left by skipped values: "3,,4" splits into three
                // parts but parses to [3, 4] with count 2.
                List<Integer> subscribedList = Arrays.asList(Arrays.copyOf(subscribedIntegerAarry, count));
                if (aray1.length > 0) {
                    activePartnersList.clear();
                    for (int i = 0; i < aray1.length; i++) {
                        // Ids the SDK does not know are skipped. A non-numeric entry in the
                        // all-networks string throws here; the outer catch swallows it and keeps
                        // the entries added so far.
                        if (getNetworkById(mContext, Integer.parseInt(aray1[i])) != null) {
                            VerticalDataFragment.ActiveNetworks activeNetworks = new VerticalDataFragment.ActiveNetworks();
                            if (subscribedList.contains(Integer.parseInt(aray1[i])))
                                activeNetworks.setActive(true);
                            else
                                activeNetworks.setActive(false);
                            activeNetworks.setNetworks(getNetworkById(mContext, Integer.parseInt(aray1[i])));
                            activePartnersList.add(activeNetworks);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Menu-bar navigation inside MainActivity; the activity is cast, so other hosts throw
     * ClassCastException. The bottom gradient and back layout are shown first, even when no
     * fragment follows. With a page type, menu codes pick live TV, settings, languages, search or
     * watchlist handling; without one, settings, language and filter dialogs and search are
     * handled, and other menus show the error fragment.
     */
    public static void performMenuNavigation(FragmentActivity mActivity, String pageType, Object itemClicked, ScreenType screenType, String navFromPath, String eventName, String screenDisplayTitle, String eventName_New) {
        if ((pageType != null) && !pageType.equalsIgnoreCase("")) {
            Fragment fragmentToBeCalled = NavigationUtils.getPageTypeFragment(mActivity, pageType, itemClicked, screenType, navFromPath, screenDisplayTitle);
            MainActivity activity = (MainActivity) mActivity;
            activity.mBottomGradient.setVisibility(View.VISIBLE);
            activity.back_press_layout.setVisibility(View.VISIBLE);
            if (fragmentToBeCalled == null) {
                return;
            }
            hidePrevsFragment(mActivity, false);
            if (itemClicked instanceof Menu) {
                Menu menu_clicked = (Menu) itemClicked;
                if (pageType.equalsIgnoreCase("details")) {
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commit();
                } else if (menu_clicked.getCode().equalsIgnoreCase("live-tv")) {
                    // Live TV hides the bottom gradient and back layout again before adding the
                    // EPG fragment.
                    activity.mBottomGradient.setVisibility(View.GONE);
                    activity.back_press_layout.setVisibility(View.GONE);
                    createNewEPGFragment(mActivity, menu_clicked.getDisplayText(), eventName, pageType, eventName_New, false);
                } else if (menu_clicked.getCode().equalsIgnoreCase("settings")) {
                    Fragment mSettingFragment = new SettingsFragment();
                    Bundle settingsBundle = new Bundle();
                    // Settings receives navFromPath under NAV_FROM_PATH.
                    settingsBundle.putString(Constants.NAV_FROM_PATH, navFromPath);
                    mSettingFragment.setArguments(settingsBundle);
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, mSettingFragment).addToBackStack(pageType)
                            .commitAllowingStateLoss();
                } else if (menu_clicked.getCode().equalsIgnoreCase("languages")) {
                    Fragment languageFragment = new FastLanguageFragment();
                    mActivity.getSupportFragmentManager().beginTransaction().add(R.id.main_browse_fragment, languageFragment).addToBackStack(pageType).commitAllowingStateLoss();

                    // The language page view is tracked with the source "language_menu".
                    AnalyticsUtils.getInstance().trackLanguagePageAppearedEvent(mActivity, "language_menu");
                } else if (menu_clicked.getCode().equalsIgnoreCase("search")) {
                    Fragment searchFragment = new SearchFragment();
                    Bundle searchbundle = new Bundle();
                    // Search receives the menu path and the display title as screen source.
                    searchbundle.putString(Constants.TARGET_PATH, menu_clicked.getTargetPath());
                    searchbundle.putString(Constants.SCREEN_SOURCE, screenDisplayTitle);
                    searchFragment.setArguments(searchbundle);
                    mActivity.getSupportFragmentManager().beginTransaction().add(R.id.main_browse_fragment, searchFragment).addToBackStack(pageType).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
                } else if (screenType.equals(ScreenType.WATCHLIST)) {
                    // For the watchlist, the built fragment's arguments are replaced outright by
                    // item name and path, dropping what getPageTypeFragment set; the "favorites"
                    // tag makes it findable.
                    Bundle favBundle = new Bundle();
                    favBundle.putString(Constants.ITEM_NAME, menu_clicked.getDisplayText());
                    favBundle.putString(Constants.TARGET_PATH, menu_clicked.getTargetPath());
                    fragmentToBeCalled.setArguments(favBundle);
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_browse_fragment, fragmentToBeCalled, "favorites")
                            .addToBackStack(pageType).commit();
                } else {
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commit();
                }
            } else {
                hidePrevsFragment(mActivity, true);
                if (pageType.equalsIgnoreCase("details")) {
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commitAllowingStateLoss();
                } else {
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, fragmentToBeCalled).addToBackStack(pageType).commitAllowingStateLoss();
                }
            }
        } else {
            if (itemClicked instanceof Menu) {
                Menu menu_clicked = (Menu) itemClicked;
                // Without a page type, menu codes map directly: settings adds SettingsFragment
                // with path and source, languages and filter open dialogs with no back-stack
                // entry, and search adds SearchFragment with the page type as SCREEN_TYPE.
                if (menu_clicked.getCode().equalsIgnoreCase("settings")) {
                    hidePrevsFragment(mActivity, false);
                    Fragment settingFragment = new SettingsFragment();
                    Bundle settingsBundle = new Bundle();
                    settingsBundle.putString(Constants.TARGET_PATH, menu_clicked.getTargetPath());
                    settingsBundle.putString(Constants.NAV_FROM_PATH, navFromPath);

                    settingFragment.setArguments(settingsBundle);
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, settingFragment)
                            .addToBackStack(pageType).commitAllowingStateLoss();
                } else if (menu_clicked.getCode().equalsIgnoreCase("languages")) {
                    // This showDialog overload takes null target and page data and -1 as player
                    // position for these dialogs.
                    showDialog(mActivity, DialogType.DIALOG_LANGUAGE_POPUP, null, null, false, -1, null);
                } else if (menu_clicked.getCode().equalsIgnoreCase("filter")) {
                    showDialog(mActivity, DialogType.DIALOG_FILTER_POPUP, null, null, false, -1, null);
                } else if (menu_clicked.getCode().equalsIgnoreCase("search")) {
                    Fragment searchFragment = new SearchFragment();
                    Bundle searchbundle = new Bundle();
                    searchbundle.putString(Constants.TARGET_PATH, menu_clicked.getTargetPath());
                    searchbundle.putString(Constants.SCREEN_SOURCE, screenDisplayTitle);
                    searchbundle.putString(Constants.SCREEN_TYPE, pageType);

                    searchFragment.setArguments(searchbundle);
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, searchFragment).addToBackStack(pageType)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commitAllowingStateLoss();
                } else {
                    // Unknown menus show the error fragment with an unnamed back-stack entry,
                    // after which MainActivity.giveFocusToPreviousSelectedItem(false) is called.
                    Fragment errorFragment;
                    Bundle bundle = new Bundle();
                    errorFragment = new ErrorFragment();
                    bundle.putString(Constants.INPUT_STRING, "Something went wrong !!");
                    bundle.putSerializable(Constants.SCREEN_TYPE, screenType);
                    if (itemClicked instanceof String) {
                        bundle.putSerializable(Constants.NAV_FROM_PATH, (String) itemClicked);
                    }

                    errorFragment.setArguments(bundle);
                    hidePrevsFragment(mActivity, true);
                    mActivity.getSupportFragmentManager().beginTransaction().add
                            (R.id.main_browse_fragment, errorFragment).addToBackStack(null).commitAllowingStateLoss();
                    ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(false);
                }
            } else {
                Fragment errorFragment;
                Bundle bundle = new Bundle();
                errorFragment = new ErrorFragment();
                bundle.putString(Constants.INPUT_STRING, "Something went wrong !!");
                bundle.putSerializable(Constants.SCREEN_TYPE, screenType);
                if (itemClicked instanceof String) {
                    bundle.putSerializable(Constants.NAV_FROM_PATH, (String) itemClicked);
                }

                errorFragment.setArguments(bundle);
                hidePrevsFragment(mActivity, true);
                mActivity.getSupportFragmentManager().beginTransaction().add
                        (R.id.main_browse_fragment, errorFragment).addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Reports a content path to the SDK without waiting for the answer; null or empty paths send
     * nothing. Failures other than session expiry are only logged.
     */
    public static void sendClickData(Activity mContext, String contentPath) {
        if (contentPath != null && !contentPath.isEmpty()) {
            OttCLog.e("contentPath", contentPath);
            APIUtils.getOTTSdkInstance(mContext).getUserManager().sendClickData(contentPath, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    OttCLog.e("contentPath", "send");
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("dialog_key_message", mContext.getString(R.string.fl_session_error_msg));
                        map.put("dialog_key_action_label", mContext.getString(R.string.fl_action_okay));
                        showSessionExpiredPopup(mContext, map);
                    } else {
                        OttCLog.e("contentPath", error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Stored filter selection, or null when nothing or an empty string is stored.
     */
    public static String selectedFilter(Context mContext) {
        String selectedContent = PreferenceUtils.instance(mContext).getStringPreference("fl_pref_key_filter_selected_content");
        if (selectedContent != null && !selectedContent.isEmpty()) {
            return PreferenceUtils.instance(mContext).getStringPreference("fl_pref_key_filter_selected_content");
        }
        return null;
    }

    /**
     * Logged-out users share the general filter; logged-in users have a separate EPG filter key.
     */
    public static String selectedFilterEpg(Context mContext) {
        if (APIUtils.getPreferenceManager((Activity) mContext).getLoggedUser() == null) {
            return selectedFilter(mContext);
        } else {
            String selectedContent = PreferenceUtils.instance(mContext).getStringPreference("fl_pref_key_filter_selected_content_epg");
            if (selectedContent != null && !selectedContent.isEmpty()) {
                return PreferenceUtils.instance(mContext).getStringPreference("fl_pref_key_filter_selected_content_epg");
            }
            return null;
        }
    }

    /**
     * True only when a filter selection time is stored, more than filter_time_interval
     * milliseconds have passed and the reload flag is set. Once expired, the stored selection is
     * cleared even when the flag is unset and false is returned; filterReload true consumes the
     * flag. Example: stored time T and now T + interval + 1 clear the selection and return the
     * flag's value.
     */
    public static boolean isReloadRequired_Filter(Context mContext, boolean filterReload) {
        boolean isTime;
        long prev = PreferenceUtils.instance(mContext).getLongPreference("fl_pref_key_filter_selected_time");
        if (prev != 0) {
            isTime = ((System.currentTimeMillis() - prev) > Constants.filter_time_interval);
            if (isTime) {
                PreferenceUtils.instance(mContext).setStringPreference("fl_pref_key_filter_selected_content", null);
                if (PreferenceUtils.instance(mContext).getBooleanPreference("fl_pref_key_filter_reload")) {
                    OttCLog.e(TAG, "isSelectedTime true");
                    if (filterReload)
                        PreferenceUtils.instance(mContext).setBooleanPreference("fl_pref_key_filter_reload", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the content-click analytics event from the given attributes. NETWORK_ID must parse as
     * an integer, since Integer.parseInt on a missing or empty value throws before anything is
     * tracked. Pay type "f" maps to Free and anything else to Paid; subscription "false" maps to
     * Inactive and anything else, including absent, to Active.
     */
    public static void trackISPClickEvent(FragmentActivity activity, HashMap<String, String> mAnalyticsAttributes) {
        String networkName = "";
        analyticsAttributes = new HashMap<>();

        String mlangName = "";
        if (mAnalyticsAttributes.containsKey("Language")) {
            mlangName = mAnalyticsAttributes.get("Language");
        }

        String contentName = "";
        if (mAnalyticsAttributes.containsKey("Content_Name")) {
            contentName = mAnalyticsAttributes.get("Content_Name");
        }
        String subscriptionStatus = "";
        if (mAnalyticsAttributes.containsKey("Subscription_Status")) {
            subscriptionStatus = mAnalyticsAttributes.get("Subscription_Status");
        }

        String network_id = "";
        if (mAnalyticsAttributes.containsKey(Constants.NETWORK_ID)) {
            network_id = mAnalyticsAttributes.get(Constants.NETWORK_ID);
        }

        String contentType = "";
        if (mAnalyticsAttributes.containsKey("Content_Type")) {
            contentType = mAnalyticsAttributes.get("Content_Type");
        }

        String payType = "";
        if (mAnalyticsAttributes.containsKey("Pay_Type")) {
            payType = mAnalyticsAttributes.get("Pay_Type");
        }

        // getting network object to get the partner name
        Networks networkObj = NavigationUtils.getNetworkById(activity, Integer.parseInt(network_id));

        if (networkObj != null)
            networkName = networkObj.getName();
        OttCLog.d("partner", networkName);

        // Partners is empty when the network id is unknown; Source is a fixed value.
        analyticsAttributes.put("Partners", networkName);

        analyticsAttributes.put("Source", "Sample Home");

        if (!mlangName.isEmpty()) {
            analyticsAttributes.put("Language", mlangName);
        }
        if (payType.equalsIgnoreCase("f"))
            analyticsAttributes.put("Pay_Type", "Free");
        else
            analyticsAttributes.put("Pay_Type", "Paid");
        if (subscriptionStatus.equalsIgnoreCase("false"))
            analyticsAttributes.put("Subscription_Status", "Inactive");
        else
            analyticsAttributes.put("Subscription_Status", "Active");

        if (mAnalyticsAttributes != null && mAnalyticsAttributes.containsKey("controls")) {
            String controlValue = mAnalyticsAttributes.get("controls");
            // A single trailing comma is dropped: "a,b," becomes "a,b", while a lone "," is kept
            // since its length is 1.
            if (controlValue != null && controlValue.length() > 1 && controlValue.endsWith(",")) {
                controlValue = controlValue.substring(0, controlValue.length() - 1);
            }
            analyticsAttributes.put("Controls", controlValue);
        }

        analyticsAttributes.put("Content_Type", contentType);
        // Episode types store the name under Episode_Name; any other type uses the type string
        // itself as the key, so "Movies" puts the name under "Movies".
        if (contentType.contains("Episodes")) {
            analyticsAttributes.put("Episode_Name", contentName);
        } else {
            analyticsAttributes.put(contentType, contentName);
        }

        AnalyticsUtils.getInstance().trackISPContentClick(analyticsAttributes);
    }

    /**
     * Fetches content filters and stores the partners selected by default as
     * "partnerCode:<codes>". Other partners come first, then subscribed partners, comma-separated:
     * others a (default) and b, subscribed c (default) give "partnerCode:a,c". Only the first
     * filter is inspected, and the list must be non-empty.
     */
    public static void callContentFilter(Activity activity) {
        APIUtils.getContentFiltersWithImage(activity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
                List<ContentFilterWithImage> contentFilter = (List<ContentFilterWithImage>) object;

                StringBuilder filterCode = new StringBuilder();

                if (contentFilter.get(0).filterCode.equalsIgnoreCase("partnerCode")) {
                    List<ContentFilterWithImage.OtherPartner> otherPartnerList = contentFilter.get(0).otherPartners;
                    for (int i = 0; i < otherPartnerList.size(); i++) {
                        if (otherPartnerList.get(i).defaultSelection) {
                            // The first code starts the builder and later codes are appended after
                            // a comma, so there is no leading or trailing separator.
                            if (filterCode.length() == 0) {
                                filterCode = new StringBuilder(otherPartnerList.get(i).code);
                            } else {
                                filterCode.append(',');
                                filterCode.append(otherPartnerList.get(i).code);
                            }
                        }
                    }
                    if (contentFilter.get(0).subscribedPartners != null && contentFilter.get(0).subscribedPartners.size() > 0) {
                        List<ContentFilterWithImage.SubscribedPartner> subscribedNetworksList = contentFilter.get(0).subscribedPartners;
                        for (int i = 0; i < subscribedNetworksList.size(); i++) {
                            if (subscribedNetworksList.get(i).defaultSelection) {
                                if (filterCode.length() == 0) {
                                    filterCode = new StringBuilder(subscribedNetworksList.get(i).code);
                                } else {
                                    filterCode.append(',');
                                    filterCode.append(subscribedNetworksList.get(i).code);
                                }
                            }
                        }
                    }
                }
                OttCLog.e("filterCode", "" + filterCode);

                // filterCode cannot be null here; an empty builder means no default selection, and
                // the previously stored value stays.
                if (filterCode != null && !filterCode.toString().isEmpty())
                    PreferenceUtils.instance(activity).setStringPreference("fl_pref_key_default_selected_networks", "partnerCode" + ":" + filterCode);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("dialog_key_message", activity.getString(R.string.fl_session_error_msg));
                    map.put("dialog_key_action_label", activity.getString(R.string.fl_action_okay));
                    showSessionExpiredPopup(activity, map);
                }
            }
        });
    }

    public static String getBrandNameFromConfig(Activity mActivity) {
        if (PreferenceUtils.instance(mActivity).getStringPreference("fl_pref_key_brand_names") != null &&
                !PreferenceUtils.instance(mActivity).getStringPreference("fl_pref_key_brand_names").isEmpty() &&
                PreferenceUtils.instance(mActivity).getStringPreference("fl_pref_key_brand_names").length() == 1) {
            return PreferenceUtils.instance(mActivity).getStringPreference("fl_pref_key_brand_names");
        } else
            return "";
    }

    /**
     * Adds the EPG fragment, choosing the left-genre layout when
     * ClientConfiguration.EPG_WITH_LEFT_GENRE is set. Null or empty name, event and source are
     * left out of the arguments. Both paths add to the back stack under screenType with tag
     * "newEPGFragmentTag"; replaceBackStack selects commit, which throws once state is saved, over
     * commitAllowingStateLoss.
     */
    public static Fragment createNewEPGFragment(FragmentActivity mActivity, String channelName, String eventName, String screenType, String comingFrom, boolean replaceBackStack) {
        Fragment fragmentNeEpgToBeAdded;
        fragmentNeEpgToBeAdded = new NewEPGFragment();
        if (ClientConfiguration.EPG_WITH_LEFT_GENRE){
            fragmentNeEpgToBeAdded = new NewEPGFragmentLeftGenres();
        }
        Bundle epgBundle = new Bundle();
        if (channelName != null && !channelName.isEmpty()) {
            epgBundle.putString(Constants.ITEM_NAME, channelName);
        }

        if (eventName != null && !eventName.isEmpty()) {
            epgBundle.putString("EVENT_NAME", eventName);
        }

        if (comingFrom != null && !comingFrom.isEmpty()) {
            epgBundle.putString("deeplink_src", comingFrom);
        }

        fragmentNeEpgToBeAdded.setArguments(epgBundle);
        if (replaceBackStack) {
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.main_browse_fragment, fragmentNeEpgToBeAdded, "newEPGFragmentTag").addToBackStack(screenType).commit();
        } else {
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.main_browse_fragment, fragmentNeEpgToBeAdded, "newEPGFragmentTag").addToBackStack(screenType).commitAllowingStateLoss();
        }
        return fragmentNeEpgToBeAdded;
    }

    /**
     * Handles a numeric remote key: finds the channel for the key, asks the template API about it,
     * then shows the sign-in or subscribe sheet, opens a deep-linking partner app, or plays the
     * channel in the app through getChannelTargetPath.
     */
    public static void bottomTemplate(FragmentActivity context, int remoteKey) {
        NavigationUtils.remoteKey = remoteKey;
        preferenceManager = APIUtils.getPreferenceManager(context);

        if (preferenceManager != null && preferenceManager.getRemoteChannelList() != null) {
            remoteChannels = preferenceManager.getRemoteChannelList();
        }
        // Without a stored channel map there is nothing to resolve, so the call ends before any
        // request.
        if (remoteChannels == null) {
            return;
        }
        // if no channel is mapped to the pressed key, take the first channel whose key is greater than the pressed key

        if (remoteChannels.get(remoteKey) == null) {
            // Keys {1, 3, 7} with key 4 give channel 7. When every key is lower, the loop finds
            // nothing and targetPath keeps the value from the previous press.
            for (int i = 0; i < remoteChannels.size(); i++) {
                if (remoteChannels.keyAt(i) >= remoteKey) {
                    targetPath = ((RemoteChannel) remoteChannels.valueAt(i)).getTargetPath();
                    break;
                }
            }
            OttCLog.d(TAG, "channelFound= " + true + "  " + targetPath);
        } else {
            // Exact match: indexOfKey then valueAt reads the entry for the pressed key.
            targetPath = ((RemoteChannel) remoteChannels.valueAt(remoteChannels.indexOfKey(remoteKey))).getTargetPath();
        }

        OttCLog.e(TAG, "RemoteChannels TEMPLATE :: " + preferenceManager.getRemoteChannelTemplate());
        OttCLog.e(TAG, "RemoteID :: " + remoteKey + " Target Path :: " + targetPath);

        // The template code is the remote-channel template stored in preferences; targetPath is
        // read again inside the callback, after any later press may have changed it.
        APIUtils.getBottomTemplateInfo(context, preferenceManager.getRemoteChannelTemplate(), targetPath, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object o) {
                BottomTemplateInfo mBottomTamplateObject = (BottomTemplateInfo) o;
                if (mBottomTamplateObject != null) {
                    // getData and both flag strings must be non-null; either flag "true" shows the
                    // bottom sheet with source Bottom_Rendering.
                    if (mBottomTamplateObject.getData().getShow_signin().equalsIgnoreCase("true") || mBottomTamplateObject.getData().getShow_subscribe().equalsIgnoreCase("true")) {
                        showBottomRendering(context, preferenceManager.getRemoteChannelTemplate(), targetPath, "", "", ScreenType.SECTION_SCREEN, "Bottom_Rendering", "", null);
                    } else {
                        // The first network entry decides the route; a null or empty list does
                        // nothing.
                        List<NetworkInfo> networkInfo = getNetWorkInfoListFromString(mBottomTamplateObject.getData().getDeeplink_info());
                        if (networkInfo != null && networkInfo.size() > 0 && networkInfo.get(0) != null){
                            contentCode = networkInfo.get(0).getDeeplinkInfo().getContentCode();
                            contentType = networkInfo.get(0).getDeeplinkInfo().getContentType();
                            Networks mNetworksList = NavigationUtils.getNetworkById(context, networkInfo.get(0).getNetworkId());
                            // A deep-linking network opens its app through the network-id
                            // overload, passing the watch-now target as the click-data path,
                            // tracks a player event, and closes the player when pressed inside it;
                            // other networks play the channel in the app.
                            if (mNetworksList != null && mNetworksList.getIsDeepLinking()) {
                                startNewActivity(context, contentCode, contentType, "", networkInfo.get(0).getNetworkId(), mBottomTamplateObject.getData().getTargetWatchnow());
                                String titleTxt = "";
                                String payTypeTxt = "";
                                String langType = "";
                                if (mBottomTamplateObject.getData() != null) {
                                    if (mBottomTamplateObject.getData().getProgramName() != null) {
                                        titleTxt = mBottomTamplateObject.getData().getProgramName();
                                    }
                                    if (mBottomTamplateObject.getData().getPayType() != null) {
                                        payTypeTxt = mBottomTamplateObject.getData().getPayType();
                                    }
                                    if (mBottomTamplateObject.getData().getLanguage() != null) {
                                        langType = mBottomTamplateObject.getData().getLanguage();
                                    }
                                }

                                AnalyticsUtils.getInstance().trackPlayerPageEvent(context, "Player>RemoteKeyNavigation", contentType, titleTxt, payTypeTxt, langType, null, null);

                                // Inside the player, playback is stopped with exitPlayer and the
                                // activity finished after the partner app was started.
                                if (context != null) {
                                    if (context instanceof PlayerActivity) {
                                        OttCLog.e("TAG", " mActivity :: " + context);
                                        ((PlayerActivity) context).exitPlayer();

                                        Objects.requireNonNull(context).finish();
                                    }
                                }
                            } else {
                                getChannelTargetPath(context);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // error must be non-null; non-session failures are only logged.
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("dialog_key_message", context.getString(R.string.fl_session_error_msg));
                    map.put("dialog_key_action_label", context.getString(R.string.fl_action_okay));
                    showSessionExpiredPopup(context, map);
                } else {
                    OttCLog.e(TAG, "" + error.getMessage());
                }
            }
        });
    }

    /**
     * Resolves the channel again from the static remoteKey and remoteChannels set by
     * bottomTemplate: exact key, else the first higher key, else the first channel. Keys {1, 3, 7}
     * with key 9 find nothing at or above and fall back to channel 1, the lowest key.
     */
    private static void getChannelTargetPath(FragmentActivity mActivity) {
        boolean channelFound = false;
        String targetPath = null;
        String loadingImageUrl;
        if (remoteChannels.get(remoteKey) != null) {
            loadingImageUrl = ((RemoteChannel) remoteChannels.valueAt(remoteChannels.indexOfKey(remoteKey))).getLoadingImageUrl();
            targetPath = ((RemoteChannel) remoteChannels.valueAt(remoteChannels.indexOfKey(remoteKey))).getTargetPath();
            channelFound = true;
            navigateToChannel(targetPath, mActivity, loadingImageUrl);
        } else {
            for (int i = 0; i < remoteChannels.size(); i++) {
                if (remoteChannels.keyAt(i) >= remoteKey) {
                    channelFound = true;
                    // the value at position i of the remote channels holds the target path
                    loadingImageUrl = ((RemoteChannel) remoteChannels.valueAt(i)).getLoadingImageUrl();
                    targetPath = ((RemoteChannel) remoteChannels.valueAt(i)).getTargetPath();
                    navigateToChannel(targetPath, mActivity, loadingImageUrl);
                    break;
                }
            }
        }

        OttCLog.d(TAG, "channelFound= " + channelFound);
        if (!channelFound) {
            // valueAt(0) needs a non-empty map.
            loadingImageUrl = ((RemoteChannel) remoteChannels.valueAt(0)).getLoadingImageUrl();

            targetPath = ((RemoteChannel) remoteChannels.valueAt(0)).getTargetPath();

            navigateToChannel(targetPath, mActivity, loadingImageUrl);
        }
    }

    /**
     * A null path is ignored. The path goes to performClickFromPlayer as a String item, which
     * restarts the player in place inside PlayerActivity or launches it elsewhere; the loading
     * image travels in the paneType slot.
     */
    private static void navigateToChannel(String targetPath, FragmentActivity mActivity, String loadingImageUrl) {
        OttCLog.d(TAG, "targetPath= " + targetPath);
        if (targetPath != null) {
            performClickFromPlayer(mActivity, targetPath, "Player>RemoteKeyNavigation", loadingImageUrl);
        }
    }

    /**
     * Voice search works from MainActivity only; elsewhere the call is logged and does nothing.
     * Without RECORD_AUDIO it requests the permission with request code 700, leaving the result to
     * the activity's onRequestPermissionsResult; with it, MainActivity's recogniser starts
     * listening with the activity as listener, when a recogniser exists.
     */
    public static void openVoiceSearchDailog(FragmentActivity mActivity) {
        if (mActivity instanceof MainActivity) {
            OttCLog.d(TAG, "openVoiceSearchDailog > MainActivity");
            FirebaseCrashlytics.getInstance().log("openVoiceSearchDailog > MainActivity");

            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                OttCLog.d(TAG, "openVoiceSearchDailog > Permission");
                FirebaseCrashlytics.getInstance().log("openVoiceSearchDailog > Permission");

                String[] permissionRequest = {Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(mActivity, permissionRequest, 700);
            } else {
                OttCLog.d(TAG, "openVoiceSearchDailog > else");
                FirebaseCrashlytics.getInstance().log("openVoiceSearchDailog > else");
                MainActivity mainActivity = (MainActivity) mActivity;
                if (mainActivity.speech != null) {
                    mainActivity.speech.setRecognitionListener(mainActivity);
                    mainActivity.speech.startListening(mainActivity.recognizerIntent);
                }
            }
        } else {
            OttCLog.d(TAG, "openVoiceSearchDailog - Activity-" + mActivity);
            FirebaseCrashlytics.getInstance().log("openVoiceSearchDailog - Activity-" + mActivity);
        }
    }

    /**
     * Reads the stored remote channels and logs each id with its path; nothing else changes.
     */
    public static void getRemoteChannelFromDB(Activity activity) {

        List<RemoteChannel> mRemoteChannelsList = new DatabaseHandler(activity).viewRemoteChannel();
        for (int i = 0; i < mRemoteChannelsList.size(); i++) {
            OttCLog.e(TAG, "" + mRemoteChannelsList.get(i).getRemoteChannelId() + " -- " + mRemoteChannelsList.get(i).getTargetPath());
        }
    }

    public void storeRemoteChannelToSP(){

    }

    /**
     * Fetches the remote-channel list and replaces the stored channels with it on success; a null
     * result is ignored and failures are only logged.
     */
    public static void getRemoteChannelList(Context context)
    {
        OttCLog.e(TAG, "getRemoteChannelList");
        APIUtils.getRemoteChannelsList(context, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    OttCLog.e(TAG, "onSuccess");
                    List<RemoteChannel> remoteChannels = (List<RemoteChannel>) o;
                    // store all the remote channels to the DB
                    insertRemoteChannelToDB(context, remoteChannels);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                OttCLog.e(TAG, "onFailure");
            }
        });
    }

    /**
     * Copies the remote-channel map from preferences into the database: all rows are deleted, then
     * each key and path inserted. An empty or missing map leaves the existing rows. The preference
     * list is fetched again for every read.
     */
    public static void insertRemoteChannelToDB(Context mContext) {
        Activity activity = (Activity) mContext;
        if(APIUtils.getPreferenceManager(activity).getRemoteChannelList() != null && APIUtils.getPreferenceManager(activity).getRemoteChannelList().size() > 0){
            DatabaseHandler db = new DatabaseHandler(mContext);
            db.deleteAllRecords();
            for (int i = 0; i < APIUtils.getPreferenceManager(activity).getRemoteChannelList().size(); i++) {
                String targetPath = ((RemoteChannel) APIUtils.getPreferenceManager(activity).getRemoteChannelList().valueAt(i)).getTargetPath();
                int remoteChannelId = APIUtils.getPreferenceManager(activity).getRemoteChannelList().keyAt(i);
                OttCLog.e(TAG, targetPath + "  --  " + remoteChannelId);
                // Inserting into database
                RemoteChannel remoteChannel = new RemoteChannel();
                remoteChannel.setRemoteChannelId(remoteChannelId);
                remoteChannel.setTargetPath(targetPath);
                db.insertRemoteChannel(remoteChannel);
            }
        }
    }

    /**
     * Replaces stored remote channels with the given list, keeping id, path and channel name; a
     * null or empty list leaves the database untouched. The setters write back each channel's own
     * values.
     */
    public static void insertRemoteChannelToDB(Context mContext, List<RemoteChannel> remoteChannels) {
        OttCLog.e(TAG, "insertRemoteChannelToDB");
        if(remoteChannels != null && remoteChannels.size() > 0){
            DatabaseHandler db = new DatabaseHandler(mContext);
            db.deleteAllRecords();
            for (int i = 0; i < remoteChannels.size(); i++) {
                RemoteChannel remoteChannel = remoteChannels.get(i);
                remoteChannel.setRemoteChannelId(remoteChannels.get(i).getRemoteChannelId());
                remoteChannel.setTargetPath(remoteChannels.get(i).getTargetPath());
                remoteChannel.setChannelName(remoteChannels.get(i).getChannelName());

                db.insertRemoteChannel(remoteChannel);
                OttCLog.e(TAG, remoteChannel.getTargetPath() + " -- "+remoteChannel.getChannelName() +
                 " -- "+ remoteChannel.getRemoteChannelId());
                OttCLog.e(TAG, "finish");
            }
        }
    }

    /**
     * Only a logged-in user with an id triggers the activation check; a non-null response opens
     * the activation dialog.
     */
    public static void checkActivation(FragmentActivity mActivity){
        User user = APIUtils.getPreferenceManager(mActivity).getLoggedUser();
        if (user!=null && user.getUserId()!=null) {
            UserApiManagerImpl.getInstance(mActivity).getActivatePackage(new UserApiManager.UserCallback<ActivatePackages>() {
                @Override
                public void onSuccess(ActivatePackages activatePackages) {
                    if (activatePackages!=null){
                        setActivatePackages(mActivity, activatePackages);
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                        map.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));
                        showSessionExpiredPopup(mActivity, map);
                    } else {
                        OttCLog.e(TAG, "getActivatePackages > onFailure");
                    }
                }
            });
        }
    }

    /**
     * Builds the activation dialog from the response and shows it whether or not any field was
     * present. Package ids are joined with commas, so 11 and 12 give "11,12", and stored under
     * dialog_partners_ids for the activate call. Network ids from all packages are merged into one
     * list.
     */
    public static void setActivatePackages(FragmentActivity mActivity, ActivatePackages activatePackages){
        String title1, title2, subTitle1, buttonText, packageIds = "";
        HashMap<String, String> customMessageMap = new HashMap<>();
        List<Integer> activeNetworks = new ArrayList<>();
        if (activatePackages.getTitle1()!=null){
            title1 = activatePackages.getTitle1();
            title2 = activatePackages.getTitle2();
            customMessageMap.put("dialog_key_message_title", title1+" "+title2);
        }
        if (activatePackages.getSubTitle()!=null){
            subTitle1 = activatePackages.getSubTitle();
            customMessageMap.put("dialog_key_message_sub_title", subTitle1);
        }
        if (activatePackages.getButtonText()!=null){
            buttonText = activatePackages.getButtonText();
            customMessageMap.put("dialog_key_action_label", buttonText);
        }

        if (activatePackages.getUserToActivatePackages()!=null) {
            List<UserToActivatePackage> packages = activatePackages.getUserToActivatePackages();
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    if (i==0)
                        packageIds = packages.get(0).getPackageId().toString();
                    else
                        packageIds = packageIds + "," + packages.get(i).getPackageId().toString();

                    UserToActivatePackage temp = packages.get(i);
                    if (temp.getNetworks()!=null) {
                        activeNetworks.addAll(temp.getNetworks());
                    }
                }
                // LinkedHashSet removes repeats while keeping first-seen order: [3, 5, 3, 7]
                // becomes [3, 5, 7].
                if (activeNetworks.size()>1) {
                    Set<Integer> uniqueElements = new LinkedHashSet<>();
                    uniqueElements.addAll(activeNetworks);
                    activeNetworks.clear();
                    activeNetworks.addAll(uniqueElements);
                }
                OttCLog.e("ActiveNetworks",packageIds);
                OttCLog.e("ActiveNetworks",activeNetworks+"");
            }
            customMessageMap.put("dialog_partners_ids",packageIds);
        }
        showSubscriptionDialog(mActivity,DialogType.DIALOG_SUBSCRIPTION_ACTIVATE_DIALOG,customMessageMap,activeNetworks);
    }

    /**
     * Shows the activation, activation-finished or error dialog and stores it in
     * mCustomDialogFragment. Activate-now calls the activation API with the stored package ids;
     * success dismisses the dialog and shows the finish dialog built from the response; failure
     * shows the session popup, a check-internet toast for code 1, or dismisses the dialog and
     * shows an error dialog built from the error details when present.
     */
    private static void showSubscriptionDialog(final FragmentActivity mContext, DialogType dialogType, final HashMap<String, String> hashMap, List<Integer> listForRoadBlock) {
        FragmentManager fm = mContext.getSupportFragmentManager();
        OttCLog.e("roadBlock",listForRoadBlock+"");
        switch (dialogType) {
            case DIALOG_SUBSCRIPTION_ACTIVATE_DIALOG:
                OttCLog.e("roadblock", "2nd api before" + hashMap.get("dialog_partners_ids"));
                mCustomDialogFragment = CustomDialogFragment.newInstance(dialogType, hashMap, listForRoadBlock, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button buttonView, Object mDownloadItem) {
                        // The button's tag must be a String; only the localized activate-now label
                        // triggers the call.
                        if (((String) buttonView.getTag()).equalsIgnoreCase(mContext.getString(R.string.fl_action_activate_now))) {

                            APIUtils.activatePackages(mContext, hashMap.get("dialog_partners_ids"), new APIUtils.APIStatusListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    // Dismissed through the static field, which still points at
                                    // this activate dialog until the finish dialog below replaces
                                    // it.
                                    mCustomDialogFragment.dismiss();
                                    if (response != null) {
                                        ActivatePackage activationObject = (ActivatePackage) response;
                                        OttCLog.e(TAG, activationObject.component1());
                                        setActivatePackage(mContext, activationObject);
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    OttCLog.e("internet issue", error.getCode() + "error");
                                    if (error != null) {
                                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("dialog_key_message", mContext.getString(R.string.fl_session_error_msg));
                                            map.put("dialog_key_action_label", mContext.getString(R.string.fl_action_okay));
                                            showSessionExpiredPopup(mContext, map);
                                        } else if (error.getCode() == 1) {
                                            // Code 1 shows the check-internet toast and leaves the
                                            // activate dialog open.
                                            Toast.makeText(mContext, R.string.fl_error_checkinternet, Toast.LENGTH_SHORT).show();
                                        } else {
                                            mCustomDialogFragment.dismiss();
                                            // Without details the dialog is just dismissed; with
                                            // them each non-empty field fills the matching
                                            // error-dialog key.
                                            if (error.getDetails() != null) {
                                                HashMap<String, String> map = new HashMap<>();
                                                ErrorDetails details = error.getDetails();
                                                if (details.getTitle() != null && !details.getTitle().isEmpty()) {
                                                    map.put("dialog_key_message_title", details.getTitle());
                                                }
                                                if (details.getSubTitle1() != null && !details.getSubTitle1().isEmpty()) {
                                                    map.put("dialog_key_message_sub_title", details.getSubTitle1());
                                                }
                                                if (details.getSubTitle2() != null && !details.getSubTitle2().isEmpty()) {
                                                    map.put("dialog_key_message_sub_title_2", details.getSubTitle2());
                                                }
                                                if (details.getSubTitle3() != null && !details.getSubTitle3().isEmpty()) {
                                                    map.put("dialog_key_message_sub_title_3", details.getSubTitle3());
                                                }
                                                if (details.getButtonText() != null && !details.getButtonText().isEmpty()){
                                                    map.put("dialog_key_action_label", details.getButtonText());
                                                }
                                                showSubscriptionDialog(mContext, DialogType.DIALOG_ERROR_SUBSCRIPTION_DIALOG, map, null);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                mCustomDialogFragment.show(fm, "dialog_subscription_activate_popup");
                break;
            case DIALOG_ACTIVATION_FINISH_DIALOG:
                mCustomDialogFragment = CustomDialogFragment.newInstance(dialogType, hashMap, listForRoadBlock, null);
                mCustomDialogFragment.show(fm, "dialog_activation_finish_popup");
                break;
            case DIALOG_ERROR_SUBSCRIPTION_DIALOG:
                mCustomDialogFragment = CustomDialogFragment.newInstance(dialogType, hashMap);
                mCustomDialogFragment.show(fm,"dialog_error_subscription_activation_popup");
                break;
            default:
                break;

        }
    }

    /**
     * Cancels the previous toast so rapid calls replace rather than queue. Below API 30 the
     * default toast view is styled with the app font; from API 30 text toasts have no custom view
     * and getView returns null, which is why the styling is limited to older versions.
     */
    public static void showToast(Activity mActivity, String message, boolean isShortDuration) {
        if (mActivity!=null) {
            if (toast!=null) {
                toast.cancel();
            }
            if (isShortDuration) {
                toast = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
            }
            if (toast!=null) {
                if (Build.VERSION.SDK_INT < 30) {
                    TextView v = toast.getView().findViewById(android.R.id.message);
                    v.setTypeface(ResourcesCompat.getFont(mActivity, R.font.fl_poppins_medium));
                }
                toast.show();
            }
        }
    }

    /**
     * Falls back to built-in English text when the configuration has no message;
     * getConfigurationData must be non-null.
     */
    public static String getMessageForNonLoggedinUserAddtofavourites(Activity mActivity) {
        if ((APIUtils.getPreferenceManager(mActivity).getConfigurationData().getConfigs()!=null)
                && APIUtils.getPreferenceManager(mActivity).getConfigurationData().getConfigs().getMessageForNonLoggedinUserAddtofavourites()!=null) {
            return APIUtils.getPreferenceManager(mActivity).getConfigurationData().getConfigs().getMessageForNonLoggedinUserAddtofavourites();
        } else {
            return "To add this content to favourites, Please Sign-in";
        }
    }

    /**
     * Fills the activation-finished dialog from the response's numbered components: component7 as
     * title, component3 and component4 as the first subtitles, component1 as button label and
     * component2 as the network ids passed to the dialog.
     */
    private static void setActivatePackage(final FragmentActivity mContext, ActivatePackage activatePackage) {
        final HashMap<String, String> map = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        String buttonText;
        if (activatePackage.component7() != null) {
            map.put("dialog_key_message_title", activatePackage.component7());
        }
        if (activatePackage.component3() != null) {
            map.put("dialog_key_message_sub_title", activatePackage.component3());
        }
        if (activatePackage.component4() != null) {
            map.put("dialog_key_message_sub_title_2", activatePackage.component4());
        }
        if (activatePackage.component5() != null) {
            map.put("dialog_key_message_sub_title_3", activatePackage.component6());
        }
        if (activatePackage.component6() != null) {
            map.put("dialog_key_message_sub_title_4", activatePackage.component5());
        }
        if (activatePackage.component1() != null) {
            buttonText = activatePackage.component1();
            map.put("dialog_key_action_label", buttonText);
        }
        if (activatePackage.component2() != null) {
            list.addAll(activatePackage.component2());
        }
        showSubscriptionDialog(mContext, DialogType.DIALOG_ACTIVATION_FINISH_DIALOG, map, list);
    }

    /**
     * Maps a details button label to player flags and launches playback with the path in several
     * argument slots. Checks run in order: start over live first, then a broad list of play labels
     * including anything containing "start" or "Watch Live", then trailer, then resume. A label
     * that matches none does nothing; o must be non-null.
     */
    public static void performItemClickNavigation(FragmentActivity mActivity, Object o, String label, String screenSource) {
        String path = o.toString();
        if (label.equalsIgnoreCase(mActivity.getString(R.string.fl_start_over_live))) {
            Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
            navigateToExternalPlayer(mActivity, screenSource, "", path, path, "", path);
        } else if (label.equalsIgnoreCase(mActivity.getString(R.string.fl_start_over)) ||
                label.equalsIgnoreCase("startover") ||
                label.equalsIgnoreCase("watchnow") || label.equalsIgnoreCase("Watch Now") ||
                label.equalsIgnoreCase("watch_latest_episode") || label.contains("Watch Live") ||
                label.contains("start") || label.contains("start")) {
            // Start-over style labels set IS_FROM_START_OVER and clear IS_FROM_TRAILER before
            // launching with a null source.
            Constants.IS_FROM_START_OVER = true;
            Constants.IS_FROM_TRAILER = false;
            navigateToExternalPlayer(mActivity, null, "", path, path, "", path);
        } else if (label.equalsIgnoreCase("trailer")) {
            Constants.IS_FROM_START_OVER = true;
            Constants.IS_FROM_TRAILER = true;
            // Trailer uses the overload with a stream type, passing the label as stream type.
            navigateToExternalPlayer(mActivity, null, "", path, path, "", path,label);
        } else if (label.equalsIgnoreCase(mActivity.getString(R.string.fl_resume)) ||
                label.equalsIgnoreCase("resume now") ||
                label.contains("resume")) {
            // Resume clears both flags before launching.
            Constants.IS_FROM_START_OVER = false;
            Constants.IS_FROM_TRAILER = false;
            navigateToExternalPlayer(mActivity, null, "", path, path, "", path);
        }
    }

    /**
     * Extras are filled by position, not by parameter name: the third argument goes under
     * ITEM_CODE, the fourth INFO_PATH, the fifth INFO_CODE, the sixth PANE_TYPE, the seventh
     * TARGET_PATH and the eighth STREAM_TYPE. Request code 116.
     */
    public static void navigateToExternalPlayer(FragmentActivity mActivity, String sourceComingPath,
                                                String itemPosterImageUrl, String targetPath, String itemCode,
                                                String infoCode, String paneType, String streamtype) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        intent.putExtra(Constants.SCREEN_SOURCE, sourceComingPath);
        intent.putExtra(Constants.ITEM_CODE, itemPosterImageUrl);
        intent.putExtra(Constants.INFO_PATH, targetPath);
        intent.putExtra(Constants.INFO_CODE, itemCode);
        intent.putExtra(Constants.PANE_TYPE, infoCode);
        intent.putExtra(Constants.TARGET_PATH, paneType);
        intent.putExtra(Constants.STREAM_TYPE, streamtype);

        mActivity.startActivityForResult(intent, 116);
        mActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Same positional mapping as the stream-type overload, without STREAM_TYPE.
     */
    public static void navigateToExternalPlayer(FragmentActivity mActivity, String sourceComingPath,
                                                String itemPosterImageUrl, String targetPath, String itemCode,
                                                String infoCode, String paneType) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        intent.putExtra(Constants.SCREEN_SOURCE, sourceComingPath);
        intent.putExtra(Constants.ITEM_CODE, itemPosterImageUrl);
        intent.putExtra(Constants.INFO_PATH, targetPath);
        intent.putExtra(Constants.INFO_CODE, itemCode);
        intent.putExtra(Constants.PANE_TYPE, infoCode);
        intent.putExtra(Constants.TARGET_PATH, paneType);

        mActivity.startActivityForResult(intent, 116);
        mActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * True only when the SDK instance exists and its stored location has an IP country code equal
     * to "IN" ignoring case; any missing link in that chain gives false.
     */
    public static boolean isIndia() {
        if (OttSDK.sInstance == null) {
            OttCLog.e("sessionExpiry", "OttSDK.sInstance null");
            return false;
        }
        OttCLog.e("sessionExpiry", "OttSDK.sInstance ");
        return (OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager() != null &&
                OttSDK.getInstance().getPreferenceManager().getLocationInfo() != null &&
                OttSDK.getInstance().getPreferenceManager().getLocationInfo().getIpInfo() != null &&
                OttSDK.getInstance().getPreferenceManager().getLocationInfo().getIpInfo().getCountryCode() != null &&
                OttSDK.getInstance().getPreferenceManager().getLocationInfo().getIpInfo().getCountryCode().equalsIgnoreCase("IN"));
    }

    /**
     * Handles session expiry one at a time: the static flag blocks repeats until the current one
     * finishes. The caller's map is modified with the expiry key and must accept puts. Where
     * isIndia is true the client is reset and home relaunched at once; elsewhere a popup waits for
     * its button, and dismissing it clears the flag.
     */
    public static void showSessionExpiredPopup(Activity activity, Map mHashMap) {
        if (activity == null)
            return;

        if (!Constants.IS_SESSION_EXPIRED_POPUP_CALLED) {
            // Set before any work so failures arriving at the same moment do not stack popups.
            Constants.IS_SESSION_EXPIRED_POPUP_CALLED = true;
            mHashMap.put(Constants.sessionExpiryKey, "sessionExpiry");
            if (isIndia()) {
                OttCLog.e("sessionExpiry", "isIndia");
                // reset the client to get a new session
                resettingRestAdapter(activity);
                // Cleared right after the reset so the next expiry is handled again.
                Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
                if (OttApplication.mFusionCallback != null){
                    OttApplication.mFusionCallback.onLaunchPage("Home", "sessionExpiry");
                }
            } else {
                OttCLog.e("sessionExpiry", "isIndia false");
                showDialog((FragmentActivity) activity, DialogType.DIALOG_POPUP_MESSAGE, (HashMap) mHashMap, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button buttonView, Object mDownloadItem) {
                        // reset the client to get a new session
                        resettingRestAdapter(activity);
                        Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
                        if (OttApplication.mFusionCallback != null){
                            OttApplication.mFusionCallback.onLaunchPage("Home", "sessionExpiry");
                        }
                    }

                    @Override
                    public void onDismiss() {
                        Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
                    }
                });
            }
        }
    }

    /**
     * Resets the REST client, then re-attaches the SDK preference manager to the adapter instance;
     * OttSDK.sInstance must be non-null.
     */
    public static void resettingRestAdapter(Activity activity) {
        RestAdapter.getInstance(activity).resetClient();
        RestAdapter restAdapter = RestAdapter.getInstance(activity);
        restAdapter.setPreferenceManager(OttSDK.sInstance.getPreferenceManager());
    }

    public static void navigateToSingUpFragment(FragmentActivity activity, Bundle bundle) {
    }

}
