/*
 * Static routing hub for the TV app. It turns clicks on catalogue items, menus, banners and
 * config-driven launch modes into activity starts, fragment transactions on main_browse_fragment,
 * dialogs, and entries into the separate free TV (fusion) SDK. Most choices read the SDK's stored
 * configuration and session country: isIndia and the two isFastTvYvsSdkEnabledDevices checks pick
 * between the native MainActivity home, the default-channel player, and callFusionSDKApi, which
 * re-initialises OttSDK and then calls launchFreeTVSDK. The class keeps mutable static state that
 * every caller shares, such as section codes, the last episode, the stream list and the update
 * flags. It also sets flags in Constants, such as LAUNCH_PREMIUMTV and
 * IS_SESSION_EXPIRED_POPUP_CALLED, that later calls read. Session expiry runs as a loop of
 * generateSession, a retry dialog and a relaunch, and most methods cast the passed Context to
 * Activity or FragmentActivity.
 */
package com.evberen.tvapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chibde.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.fastinterface.ContentLanguages;
import com.evberen.fastinterface.FastSearchFragment;
import com.evberen.fastinterface.NavigationActivity;
import com.evberen.ott.OttApplication;
import com.evberen.ott.interfaces.FusionSDKCallback;
import com.evberen.ott.model.SessionData;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.tvapp.YuppApplication;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.NavigationType;
import com.evberen.tvapp.enums.OTPType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.epg.sync.TvGuideSyncAdapter;
import com.evberen.tvapp.epg.util.PreferencesHelper;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.activity.IntroActivity;
import com.evberen.tvapp.ui.activity.LauncherActivity;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.activity.SplashActivity;
import com.evberen.tvapp.ui.activity.WebViewActivity;
import com.evberen.tvapp.ui.fragment.GridFragment;
import com.evberen.tvapp.ui.fragment.SectionFragment;
import com.evberen.tvapp.ui.fragment.ViewPagerFragment;
import com.evberen.tvapp.ui.fragment.appinapp.AppInAppFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.fragment.details.PremiumMovieDetailsFragment;
import com.evberen.tvapp.ui.fragment.details.TvShowDetailsFragment;
import com.evberen.tvapp.ui.fragment.details.YuppFlixMovieDetailsFragment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.BackgroundPlayService;
import com.evberen.tvapp.ui.fragment.player.exoplayer.ExoPlayerFragmentNew;
import com.evberen.tvapp.ui.fragment.search.SearchFragment;
import com.evberen.tvapp.ui.fragment.settings.language.LanguageFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.positionUpdateDialogListner;
import com.evberen.tvapp.ui.widget.helper.YuppHeaderItem;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.TargetPage;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Genre;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.SectionMetaData;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TVShowSeasonEpResponse;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.menu.Menu;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.evberen.yupptvsdk.model.user.RemoteChannels;
import com.evberen.yupptvsdk.model.user.StreamItem;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;
import com.evberen.yupptvsdk.model.user.UserResponse;
import com.evberen.yupptvsdk.rest.network.RestAdapter;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Handles all the fragment navigation and launching an external activity.
 */

public class NavigationUtils {
    private static String TAG = NavigationUtils.class.getName();
    /**
     * ID holds the id of the last item that performItemClickNavigation opened into a details
     * screen; the same method reads it back for the browse-detail analytics event, so a failed id
     * lookup leaves the previous item's id in place. sectionCode is the content section code set
     * through setContentSectionCode and read by getSuggestedChannelRedirectionFrom.
     */
    private static String ID, sectionCode;
    /**
     * Starts as "Premium TV" and keeps whatever setTabCode last stored; because it is static,
     * every screen reads the same value.
     */
    private static String tabCode = "Premium TV";
    /**
     * Sent as the typeDetails (ITEM_CODE) extra when performRecommendationNavigation starts the
     * player; starts as "0" and is public, so other classes can change it first.
     */
    public static String dayCode = "0";
    /**
     * Set to the last TVShowEpisodes passed to performItemClickNavigation, so code that runs after
     * the navigation can read that episode; nothing in this class clears it.
     */
    public static TVShowEpisodes mTvShowEpisodes;
    /**
     * Boxed flags set by checkForAppUpdate: updateApp when the server version is newer,
     * forceUpdate only for update type 1. Nothing here resets them to false.
     */
    public static Boolean updateApp = false;
    public static Boolean forceUpdate = false;
    /**
     * Stream list cached by parseJSON after a successful fetch. pickRandomItem draws from it when
     * a section opens, or when the SDK reports fastMenu, and no stream is playing. It stays null
     * until the first fetch succeeds, and every reader checks for null and empty first.
     */
    public static List<StreamItem> mStreamItems = null;

    /**
     * Name of the page the user last moved to, set by the menu, search and default-channel flows.
     * performItemClickNavigation uses it in place of any screen source containing '>', so
     * analytics report a single page name.
     */
    private static String SectionPage;
    private static String ContentSection_Suggestion;


    /**
     * Callback for userFavAndWatchListApi. It is invoked only when the favourites or watch-list
     * request succeeds; failures are handled inside that method and never reach the listener.
     */
    public interface FavouritesListner {
        void isFavouritesApiCallSuccess();
    }

    public static String getContentSection_Suggestion() {
        return ContentSection_Suggestion;
    }

    public static void setContentSectionCode_Suggestion(String mSectionCode) {
        NavigationUtils.ContentSection_Suggestion = mSectionCode;
    }

    public static String getTabCode() {
        return tabCode;
    }

    public static void setTabCode(String tabCode) {
        NavigationUtils.tabCode = tabCode;
    }

    public static String getContentSectionCode() {
        return sectionCode;
    }

    /**
     * Also overwritten by performViewAllNavigation with a "view more" code, and read by
     * getSuggestedChannelRedirectionFrom to decide whether the current section is a favourites
     * section.
     */
    public static void setContentSectionCode(String mSectionCode) {
        NavigationUtils.sectionCode = mSectionCode;
    }

    public static String getSectionPage() {
        return SectionPage;
    }

    public static void setSectionPage(String mSectionCode) {
        NavigationUtils.SectionPage = mSectionCode;
    }

    /**
     * Starts IntroActivity as the root of a new task, with every existing activity cleared, so
     * back cannot return to the caller. The fade transition casts mContext to Activity, so callers
     * must pass an activity, not an application context.
     */
    public static void navigateToIntroPage(@NonNull Context mContext) {
        Intent mIntent = new Intent(mContext, IntroActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(mIntent);
        ((Activity) mContext).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * India home without the SDK route plays the configured default channel. If the stored
     * configuration already carries a default channel id, that id is used at once; otherwise the
     * app configuration is fetched first and its id is used. The caller must be a
     * FragmentActivity, because getDefaultChannelApiCall finishes it after playback starts.
     */
    private static void navigateToHomeIndia(Context mContext) {
        // Each link is checked because the SDK, its preferences or its configuration may not be
        // loaded yet. Any missing link, or a null id, falls to the network fetch below.
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId() != null)
            getDefaultChannelApiCall(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId(), (FragmentActivity) mContext, true);
        else
            YuppTVSDK.getInstance().getStatusManager().getAppConfigurations(new StatusManager.StatusCallback<AppConfig>() {
                @Override
                public void onSuccess(AppConfig appConfig) {
                    YuppLog.e(TAG, "Appconfig onSuccess :: " + appConfig.getClientConfigs());
                    getDefaultChannelApiCall(appConfig.getClientConfigs().getDefaultPlayerChannelId(), (FragmentActivity) mContext, true);
                }

                @Override
                public void onFailure(Error error) {
                    // A failed configuration fetch is only logged, no screen opens, so the user
                    // stays on the calling screen.
                    YuppLog.e(TAG, "Appconfig onFailure :: " + error.getMessage());
                }
            });
    }

    /**
     * Chooses the home route by country and config. In India, when the device is in the India SDK
     * list and fasttv_version_india equals YVS_SDK (case ignored), launch() runs; every other
     * India case plays the default channel through navigateToHomeIndia. Outside India the same
     * YVS_SDK test calls launch(); otherwise MainActivity starts as a fresh task. Example: country
     * "IN", device listed, version EVBEREN_SO_FAST gives navigateToHomeIndia; country "US" with
     * the device not listed gives MainActivity.
     */
    public static void navigateToHome(@NonNull Context mContext) {
        if (isIndia()) {
            if (isFastTvYvsSdkEnabledDevicesIndia()) {
                // EVBEREN_SO_FAST, a null version and any unmatched version all end in
                // navigateToHomeIndia; only YVS_SDK switches to launch().
                if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                    navigateToHomeIndia(mContext);
                } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                    // Debug log that puts the SDK-stored device id next to the OTT client's device
                    // id.
                    YuppLog.d("FusionSDK", YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId() + " = " + ClientConfiguration.DEVICE_ID);
                    // No extras are passed, so launch() has no notification bundle to hand on to
                    // the activity it opens.
                    launch(mContext, null);
                } else {
                    navigateToHomeIndia(mContext);
                }
            } else {
                navigateToHomeIndia(mContext);
            }
        } else {
            if (isFastTvYvsSdkEnabledDevicesInternational()) {
                if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                    // Clearing the task makes MainActivity the only activity, so back from home
                    // leaves the app instead of returning to the splash or player.
                    Intent mIntent = new Intent(mContext, MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(mIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.YVS_SDK)) {
                    YuppLog.d("FusionSDK", YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId() + " = " + ClientConfiguration.DEVICE_ID);
                    launch(mContext, null);
                } else {
                    Intent mIntent = new Intent(mContext, MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(mIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            } else {
                // Devices outside the international SDK list always get the native home, whatever
                // version is configured.
                Intent mIntent = new Intent(mContext, MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(mIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        }
    }

    /**
     * Rebuilds the shared REST client and then gives it the SDK preference manager again, so later
     * requests carry the session just generated. It is called after generateSession succeeds and
     * before the free TV SDK is re-entered.
     */
    public static void resettingRestAdapter(FragmentActivity activity) {
        RestAdapter.getInstance(activity).resetClient();
        // Must follow resetClient, because the reset client needs the preference manager to read
        // the current session and device values.
        RestAdapter.getInstance(activity).setPreferenceManager(YuppTVSDK.sInstance.getPreferenceManager());
    }

    /**
     * Package-private inputs to launchFreeTVSDKSplash. deeplinkPathSplash must be non-null by the
     * time that method runs, because launchFreeTVSDK calls isEmpty on the path and, for callers
     * other than splash and launcher, equalsIgnoreCase as well.
     */
    static String deeplinkPathSplash;
    static boolean isValidateSessionSplash;

    /**
     * Same entry as launchFreeTVSDK, but the path and validation flag come from the two static
     * fields above.
     */
    public static void launchFreeTVSDKSplash(Activity mContext) {
        launchFreeTVSDK(mContext, deeplinkPathSplash, isValidateSessionSplash);
    }

    /**
     * Builds a SessionData that describes the caller and user, opens the free TV SDK splash page,
     * and then handles the SDK's callbacks. Logout fetches user info and then signs out; login
     * opens a sign-in screen; mobile sign-in and OTP checks are passed to the main SDK;
     * onLaunchPage moves control between the SDK and the native app. The SDK page needs the caller
     * to be a FragmentActivity for the logout and session paths, and deeplinkPath must not be
     * null.
     */
    public static void launchFreeTVSDK(Activity mContext, String deeplinkPath, boolean isValidateSession) {
        SessionData sessionData = new SessionData();

        // Cleared on every entry; the login callbacks below set it to true again, so only a
        // sign-in started inside the SDK leaves the mark that doNavigation and getNewToken check.
        PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_from_fusion", false);


        // The caller type is tested before the path. Splash reports App_Launch and
        // LauncherActivity reports Landing_Page; otherwise the paths "signin" and "signout" also
        // report App_Launch, and every other path reports Free_Live_TV_Tab.
        if (mContext instanceof SplashActivity)
            sessionData.setFrom("App_Launch");
        else if (mContext instanceof LauncherActivity)
            sessionData.setFrom("Landing_Page");
        else if (deeplinkPath.equalsIgnoreCase("signout"))
            sessionData.setFrom("App_Launch");
        else if (deeplinkPath.equalsIgnoreCase("signin"))
            sessionData.setFrom("App_Launch");
        else
            sessionData.setFrom("Free_Live_TV_Tab");
        // The version code sent is the literal 115, the same value given to OttSDK.initFusionSDK
        // and compared against in checkForAppUpdate.
        sessionData.setVersionCode(String.valueOf(115));
        // Guests have no user id; only the session and box id identify them to the SDK.
        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            sessionData.setUserID(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
        }
        sessionData.setSessionID(YuppTVSDK.getInstance().getPreferenceManager().getSessionId());
        sessionData.setProduction(Constants.IS_FUSION_PRODUCTION);
        sessionData.setBoxID(YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
        // True only when callFusionSDKApi has just created the SDK session; reopening an existing
        // session passes false.
        sessionData.setValidateSession(isValidateSession);

        // An empty path leaves the target unset, so the SDK opens its default page.
        if (!deeplinkPath.isEmpty()) {
            sessionData.setTargetPath(deeplinkPath);
        }

        OttApplication.getInstance(mContext).launchFusionSDKSplashPage(sessionData, new FusionSDKCallback() {
            // Success and failure of opening the SDK page need no handling here; the callbacks
            // below carry the user's actions out of the SDK.
            @Override
            public void onSuccess(Object ottServeCallback) {

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

            }

            @Override
            public void onLogoutClicked(String status) {
                // The SDK's sign-out button. Fresh user info is fetched first because logout needs
                // the User object for its analytics events; the context must be a FragmentActivity
                // for the dialogs that follow.
                callUserInfo((FragmentActivity) mContext);
            }

            @Override
            public void onLoginClicked(String status) {
                // Marks that sign-in began inside the SDK, so doNavigation after an OTP login and
                // getNewToken after expiry route back into the SDK.
                PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_from_fusion", true);
                // India signs in with OTP; other countries get the free-TV sign-in screen. The
                // analytics source is left empty.
                if (isIndia()) {
                    navigateToSignIn(mContext, ScreenType.SIGNIN_WITH_OTP.getValue(), "");
                } else {
                    navigateToSignIn(mContext, ScreenType.SIGNIN_FROM_FREE_TV.getValue(), "");
                }
            }

            @Override
            public void onSignInWithMobile(String mobile, UserManager.UserCallback userCallback) {
                // Dashes are stripped before use; for example "12-345-6789" becomes "123456789".
                // The cleaned number goes to OTP generation.
                YuppLog.e("MobileNumber", mobile.replace("-", ""));
                PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_from_fusion", true);
                signInFromSDK(mobile.replace("-", ""), userCallback);
            }

            @Override
            public void onVerifyOTP(String mobileNumber, String otp, UserManager.UserCallback userCallback) {
                // Same dash stripping as sign-in. verifyOTPForSDK passes otp through
                // Integer.parseInt, so the SDK must deliver digits only.
                verifyOTPForSDK(mContext, mobileNumber.replace("-", ""), otp, userCallback);
            }

            @Override
            public void onLaunchPage(String value, String pageType) {
                // Control returns to the native app, so the from-fusion mark is cleared before any
                // routing.
                PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_from_fusion", false);
                // pageType is checked first; value is looked at only when pageType is null or none
                // of the three names, and then only "Home" leads anywhere.
                if (pageType != null && pageType.equalsIgnoreCase("fastMenu")) {
                    // fastMenu starts a random background stream, but only when nothing is already
                    // playing and a stream list has been cached.
                    if (!Constants.isStreamPlaying && mStreamItems != null && !mStreamItems.isEmpty()) {
                        pickRandomItem(mContext, mStreamItems);
                    }
                } else if (pageType != null && pageType.equalsIgnoreCase("fastPlayer")) {
                    // fastPlayer stops the background stream service; the URL argument is ignored
                    // on stop.
                    playerRunningService(mContext, true, null);
                } else if (pageType != null && pageType.equalsIgnoreCase("sessionExpiry")) {
                    // The SDK session is forgotten so the next callFusionSDKApi re-initialises
                    // OttSDK. A signed-in user goes straight back into the SDK in sessionExpiry
                    // mode, while a guest first regenerates the session through
                    // showSessionExpired.
                    PreferenceUtils.instance(mContext).setBooleanPreference("pref_session_created_free_tv", false);
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                        callFusionSDKApi(mContext, "sessionExpiry", "");
                    } else {
                        showSessionExpired((FragmentActivity) mContext);
                    }
                    YuppLog.e(TAG, "showSessionExpired @1");
                } else {
                    // Leaving the SDK for the native home counts as having passed the intro, so
                    // later launches skip IntroActivity.
                    PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_skip_intro_page", true);
                    if (value.equalsIgnoreCase("Home")) {
                        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                            // With isFromSplash false, requestRoadBlocks only starts MainActivity
                            // as a fresh task, so the signed-in and guest branches end on the same
                            // screen; only the signed-in one goes through that helper.
                            requestRoadBlocks(mContext, false, null, false);
                        } else {
                            Intent mIntent = new Intent(mContext, MainActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(mIntent);
                            mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the current user and hands it to logout. On failure only the session-expired code
     * opens the expiry popup; any other error is just logged to Crashlytics and the user stays
     * signed in.
     */
    private static void callUserInfo(FragmentActivity activity) {
        YuppTVSDK.getInstance().getUserManager().getUserInfo(new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");
                logout(activity, user);
            }

            @Override
            public void onFailure(Error error) {
                if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                    showSessionExpirePopupForFast(activity, activity.getResources().getString(com.evberen.androidtv.R.string.session_error_msg));
                }
                FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
            }
        });
    }

    /**
     * Signs out of the main SDK. On success it resets local user state, re-enters the free TV SDK
     * in signout mode and then shows the forget-device dialog. pref_session_created_free_tv is
     * cleared before callFusionSDKApi so that the OttSDK is re-initialised without the old user
     * rather than reopened with it. mUser is kept only for the sign-out analytics events.
     */
    private static void logout(FragmentActivity activity, User mUser) {
        User mUserInfo = mUser;
        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_SIGN_OUT, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
        YuppTVSDK.getInstance().getUserManager().logout(new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // The flag is set for other screens to read, and the remote channel list is
                // fetched again for the signed-out state.
                Constants.USER_LOGGED_OUT = true;
                getRemoteChannelList();
                // Clears the remembered audio language and marks EPG and recommendations as a
                // first run, so they are rebuilt without the old user's data.
                PreferenceUtils.instance(activity).setStringPreference("audiotracklanguage", null);
                PreferencesHelper.getInstance().setFirstRun(activity.getResources().getString(com.evberen.androidtv.R.string.pref_fist_run_key), true);
                RecommendationHelper.getInstance().getRecommendedData(activity);
                PreferenceUtils.instance(activity).setBooleanPreference("pref_key_is_user_consented", false);
                OttApplication.getInstance(activity);
                OttApplication.logout(activity);
                // Must happen before callFusionSDKApi, which otherwise would reopen the existing
                // SDK session instead of initialising a new one.
                PreferenceUtils.instance(activity).setBooleanPreference("pref_session_created_free_tv", false);
                // In signout mode, callFusionSDKApi opens the SDK on its sign-out target once
                // OttSDK has been re-initialised; the caller is not finished.
                callFusionSDKApi(activity, "signout", "");
                CTAnalyticsUtils.getInstance().trackSignOutEvent(mUserInfo, CTAnalyticsUtils.EVENT_SIGNOUT_SUCCESS);
                // Shown after the SDK call starts, so the dialog appears over whichever activity
                // is in front.
                showDialog(activity, DialogType.DIALOG_FORGET_DEVICE_SIGNOUT, null,
                        new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                                // The two buttons are told apart by comparing the button tag with
                                // the localized label strings: "okay, got it" goes to sign-in, and
                                // delink shows a second message dialog whose button also ends in
                                // sign-in.
                                if (button.getTag()
                                        == activity.getResources().getString(com.evberen.androidtv.R.string.action_okay_got_it)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, bundle);
                                    navigateToSignIn(activity, ScreenType.SIGNIN.getValue(), AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                } else if (button.getTag() == activity.getResources()
                                        .getString(com.evberen.androidtv.R.string.action_delink_your_account_from_this_device)) {
                                    // The delink message has one action; any button press logs the
                                    // delink analytics events and opens sign-in from My Account.
                                    showDialog(activity, DialogType.DIALOG_FORGET_DEVICE_MESSAGE, null,
                                            new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button button) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, bundle);
                                                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_DELINK_DEVICE, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                                    navigateToSignIn(activity, ScreenType.SIGNIN.getValue(), AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });

            }

            @Override
            public void onFailure(Error error) {
                // The failed sign-out is recorded first; an expired session then opens the expiry
                // flow, and any other error is shown as a short toast.
                CTAnalyticsUtils.getInstance().trackSignOutEvent(mUserInfo, CTAnalyticsUtils.EVENT_SIGNOUT_FAILURE);
                if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                    showSessionExpirePopupForFast(activity, activity.getResources().getString(com.evberen.androidtv.R.string.session_error_msg));
                } else {
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the roadblock screen only when a cached Constants.mRoadBlockResponse exists, its text
     * form is not empty, and pref_key_is_roadblock_diaplyed is still false. When shown, the flag
     * is set, FragmentHelperActivity starts on the ROADBLOCKS screen, and the calling activity is
     * finished.
     */
    public static void apiCallForRoadBlock(Activity mContext) {
        // Any one of the three conditions skips the roadblock and only logs, so a response already
        // shown once stays hidden until the preference is reset elsewhere.
        if (Constants.mRoadBlockResponse == null || Constants.mRoadBlockResponse.toString().isEmpty() || PreferenceUtils.instance(mContext).getBooleanPreference("pref_key_is_roadblock_diaplyed")) {

            YuppLog.e(TAG, "Raodblocks Else");

        } else {
            FirebaseCrashlytics.getInstance().log("Mainactivity > getRoadBlocks > onSuccess");
            YuppLog.e(TAG, "Raodblocks successData");
            // Set before launching, so a second call, for example when the activity is created
            // again, does nothing.
            PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_roadblock_diaplyed", true);
            roadblock(mContext, Constants.mRoadBlockResponse);
            // The caller is finished right after the roadblock activity is started.
            mContext.finish();
        }
    }

    /**
     * Starts an activity as a fresh task. From splash it opens LauncherActivity when
     * isFromLandingPage is true, or MainActivity otherwise, passes the notification bundle under
     * KEY_ID and finishes the splash. From anywhere else it opens MainActivity without extras and
     * leaves the caller to be cleared by the task flags.
     */
    private static void requestRoadBlocks(Context context, boolean isFromSplash, Bundle mnotificationExtras, Boolean isFromLandingPage) {
        if (isFromSplash) {
            if (isFromLandingPage) {
                // launch() never resets LAUNCH_LANDING, so it is cleared here before the landing
                // page opens; otherwise every later launch would take the landing route.
                Constants.LAUNCH_LANDING = false;
                Intent mIntent = new Intent(context, LauncherActivity.class);
                // The bundle may be null; putExtra then stores a null Bundle under KEY_ID.
                mIntent.putExtra(Constants.KEY_ID, mnotificationExtras);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtra(Constants.KEY_ID, mnotificationExtras);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mIntent);
            }
            ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            ((Activity) context).finish();
        } else {
            // Non-splash callers get a plain MainActivity start; mnotificationExtras and
            // isFromLandingPage are ignored on this path.
            Intent mIntent = new Intent(context, MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(mIntent);
            ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    /**
     * Like navigateToHome, but every route forwards extras: the native routes put the bundle under
     * KEY_ID on MainActivity and finish the caller, and the YVS_SDK route hands it to launch().
     * Unlike navigateToHome, India devices outside the SDK list open MainActivity rather than the
     * default channel. The caller must be an Activity because it is cast for the transition and
     * for finish.
     */
    public static void navigateToHomeWithExtras(@NonNull Context context, Bundle extras) {
        if (isIndia()) {
            if (isFastTvYvsSdkEnabledDevicesIndia()) {
                // EVBEREN_SO_FAST, a null version and unmatched versions all take the same
                // MainActivity route; only YVS_SDK goes to launch().
                if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtra(Constants.KEY_ID, extras);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    ((Activity) context).finish();
                } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                    YuppLog.d("FusionSDK", YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId() + " = " + ClientConfiguration.DEVICE_ID);
                    launch(context, extras);
                } else {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtra(Constants.KEY_ID, extras);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    ((Activity) context).finish();
                }
            } else {
                // India devices outside the SDK list get MainActivity with extras, not the default
                // channel player.
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtra(Constants.KEY_ID, extras);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mIntent);
                ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                ((Activity) context).finish();
            }
        } else {
            if (isFastTvYvsSdkEnabledDevicesInternational()) {
                if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtra(Constants.KEY_ID, extras);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    ((Activity) context).finish();
                } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.YVS_SDK)) {
                    YuppLog.d("FusionSDK", YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId() + " = " + ClientConfiguration.DEVICE_ID);
                    launch(context, extras);
                } else {
                    Intent mIntent = new Intent(context, MainActivity.class);
                    mIntent.putExtra(Constants.KEY_ID, extras);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    ((Activity) context).finish();
                }
            } else {
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtra(Constants.KEY_ID, extras);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mIntent);
                ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Decides the first screen after splash from a configured launch mode. For SplashActivity the
     * mode is the first-time config value until pref_key_launch_mode_first_time is set, and the
     * subsequent value afterwards. Any other caller starts MainActivity at once and then still
     * runs the flag checks below, using whatever flags are already set. The matching Constants
     * flag then picks premium home (with the intro on the first run unless skipped), the free TV
     * SDK, or the landing launcher.
     */
    public static void launch(Context context, Bundle extras) {
        boolean showOptions = false;
        String launchModeForFirstTime = null;
        if (context instanceof SplashActivity) {


            // false on the very first launch, so the first-time mode is used; this method sets it
            // to true at its end.
            showOptions = PreferenceUtils.instance(context).getBooleanPreference("pref_key_launch_mode_first_time");
            if (!showOptions) {
                if (isIndia()) {
                    launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_firsttime();
                } else {
                    launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_firsttime();
                }
            } else {
                if (isIndia()) {
                    launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_subsequent();
                } else {
                    launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_subsequent();
                }
            }
            // "last_browsed" points to the page stored under the same preference key. For example,
            // config "last_browsed" with a stored value of "evberen_free" opens free TV.
            if (launchModeForFirstTime.equalsIgnoreCase("last_browsed")) {
                launchModeForFirstTime = PreferenceUtils.instance(context).getStringPreference("last_browsed");
            }
            // "Evberen_premium" is matched case-sensitively; the other two modes ignore case. An
            // unrecognised mode sets no flag and falls to the default branch below.
            if (launchModeForFirstTime.equals("Evberen_premium")) {
                Constants.LAUNCH_PREMIUMTV = true;
            } else if (launchModeForFirstTime.equalsIgnoreCase("evberen_free")) {
                Constants.LAUNCH_FREETV = true;
            } else if (launchModeForFirstTime.equalsIgnoreCase("show_options")) {
                Constants.LAUNCH_LANDING = true;
            }
        } else {
            // Callers other than the splash, such as navigateRoadBlocks, open MainActivity
            // directly before the flag checks.
            Intent mIntent = new Intent(context, MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(mIntent);
            ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }

        // Each flag is cleared as soon as it is consumed, so a later call does not repeat the
        // route; LAUNCH_LANDING is cleared by requestRoadBlocks instead.
        if (Constants.LAUNCH_PREMIUMTV) {
            Constants.LAUNCH_PREMIUMTV = false;
            // The intro appears only on the first launch and only while pref_key_skip_intro_page
            // is false. Example: first launch with skip false opens IntroActivity and finishes the
            // splash; first launch with skip true goes home through requestRoadBlocks.
            if (!PreferenceUtils.instance(context).getBooleanPreference("pref_key_launch_mode_first_time")) {
                if (PreferenceUtils.instance(context).getBooleanPreference("pref_key_skip_intro_page")) {
                    requestRoadBlocks(context, true, extras, false);
                } else {
                    navigateToIntroPage(context);
                    ((Activity) context).finish();
                }
            } else {
                requestRoadBlocks(context, true, extras, false);
            }
        } else if (Constants.LAUNCH_FREETV) {
            // FastTVLaunched records that free TV was entered; launcher mode then finishes the
            // splash once the SDK page is opened.
            Constants.LAUNCH_FREETV = false;
            Constants.FastTVLaunched = true;
            // Casts to Activity because callFusionSDKApi may finish the caller.
            callFusionSDKApi((Activity) context, "launcher", "");
        } else if (Constants.LAUNCH_LANDING) {
            // Landing goes to LauncherActivity with the extras; the flag is cleared inside
            // requestRoadBlocks.
            requestRoadBlocks(context, true, extras, true);
        } else {
            // No flag set, either because the mode was unmatched or because the caller is not the
            // splash; the same intro rule as premium applies.
            if (!PreferenceUtils.instance(context).getBooleanPreference("pref_key_launch_mode_first_time")) {
                if (PreferenceUtils.instance(context).getBooleanPreference("pref_key_skip_intro_page")) {
                    requestRoadBlocks(context, true, extras, false);
                } else {
                    navigateToIntroPage(context);
                    ((Activity) context).finish();
                }
            } else {
                requestRoadBlocks(context, true, extras, false);
            }
        }
        // Written after routing, so the first-run checks above still saw the old false value.
        PreferenceUtils.instance(context).setBooleanPreference("pref_key_launch_mode_first_time", true);
    }

    /**
     * Opens settings for a result under REQUEST_CODE_SIGN_OUT, so the result comes back to the
     * caller's onActivityResult with that code; isRoadblock false marks a normal entry.
     */
    public static void navigateToSettings(FragmentActivity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("isRoadblock", false);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_SIGN_OUT);
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Same settings screen entered from a deep link: isRoadblock true and a separate request code
     * let the caller tell the two entries apart.
     */
    public static void navigateToSettings_deeplink(FragmentActivity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("isRoadblock", true);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_Deeplink);
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Opens LauncherActivity on top of the caller without clearing the task, so back returns to
     * the current screen.
     */
    public static void navigateToTVGuide(FragmentActivity activity) {
        Intent intent = new Intent(activity, LauncherActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

    }

    /**
     * Starts PlayerActivity for a result. The ITEM extra is either the Parcelable item or, when
     * playerObject is null, the URL string under the same key, so the player must check the
     * extra's type. Any exception, including a ClassCastException for an object that is not
     * Parcelable, is printed and the player does not open.
     */
    public static void navigateToExternalPlayer(FragmentActivity activity, String url, Object playerObject, String screenSource, String typeDetails) {
        try {
            Intent intent = new Intent(activity, PlayerActivity.class);
            if (playerObject != null)
                intent.putExtra(Constants.ITEM, (Parcelable) playerObject);
            else
                intent.putExtra(Constants.ITEM, (url));
            intent.putExtra(Constants.SCREEN_SOURCE, screenSource);
            intent.putExtra(Constants.ITEM_CODE, typeDetails);
            activity.startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER_ACTIVITY);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entry point for player starts. performItemClickNavigation routes the object by its own
     * action, so it only plays when that action resolves to PLAY.
     */
    public static void playerNavigation(FragmentActivity activity, Object playerObject, String screenSource) {
        performItemClickNavigation(activity, playerObject, screenSource, null);
    }

    /**
     * Labels where a suggested channel came from. It returns "favourites" when the current content
     * section code appears in the config's favourites-section text, otherwise "freetv" for any
     * non-empty section and "" for null or empty. Example: section code "fav-1" with the config
     * text "fav-1,fav-2" returns "favourites". It also returns "" while the configuration is not
     * loaded.
     */
    public static String getSuggestedChannelRedirectionFrom(String section) {
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {
            String user_favourites_sections = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getUserFavouritesSections();
            // Substring test on the configured text, so a code that is part of a longer listed
            // code also matches.
            if (getContentSectionCode() != null && user_favourites_sections.contains(getContentSectionCode()))
                return "favourites";
            if (section == null || section.isEmpty())
                return "";
            else
                return "freetv";
        }
        return "";
    }

    /**
     * Central click router. It first reads an action, code, display name and content id from
     * whichever model type the item is; Banner, Menu, SectionMetaData and Genre are handled
     * completely in their own branches and return early. Then a PLAY action goes to the docked
     * player or PlayerActivity, and a DETAILS action builds a details fragment and adds it on
     * main_browse_fragment over the hidden current fragment. Any other action, or an unlisted item
     * type, ends without navigating. The static ID and mTvShowEpisodes are updated along the way.
     */
    public static void performItemClickNavigation(FragmentActivity activity, Object item, String screenSource, String typeDetails) {
        String action = "";
        String code = "";
        String channelName = "";
        // Defaults for items that carry no content id or VOD window; these are what the catch-up
        // fragments receive for such items.
        String Contentid = "0";
        int voddays = 0;
        if (item instanceof Channel) {
            action = ((Channel) item).getAction();
            code = ((Channel) item).getChannelCode();
            channelName = ((Channel) item).getChannelName();
            Contentid = "" + ((Channel) item).getChannelId();
            // A Channel with no VOD days gets 15; no other item type sets voddays, so it stays 0
            // for them.
            voddays = ((Channel) item).getVodDays() == null ? 15 : ((Channel) item).getVodDays();
        } else if (item instanceof EPG) {
            action = ((EPG) item).getAction();
            code = ((EPG) item).getChannelCode();
            channelName = ((EPG) item).getChannelName();
            Contentid = "" + ((EPG) item).getChannelId();
        } else if (item instanceof Movie) {
            // A Movie with an empty type always opens details; otherwise its own action decides.
            if (((Movie) item).getMovieType().isEmpty()) {
                action = NavigationType.DETAILS.getValue();
            } else {
                action = ((Movie) item).getAction();
            }

            code = ((Movie) item).getCode();
            channelName = ((Movie) item).getName();
        } else if (item instanceof MovieDetail) {
            // Detail objects are already resolved content, so they always play.
            action = NavigationType.PLAY.getValue();
            code = ((MovieDetail) item).getCode();
            channelName = ((MovieDetail) item).getName();
        } else if (item instanceof MovieDetailResponse) {
            // A MovieDetailResponse only sets PLAY; code and name stay empty and only the player
            // uses the object itself.
            action = NavigationType.PLAY.getValue();
        } else if (item instanceof ProgramEPG) {
            action = ((ProgramEPG) item).getAction();
            code = ((ProgramEPG) item).getChannelCode();
            channelName = ((ProgramEPG) item).getName();
            Contentid = "" + ((ProgramEPG) item).getChannelId();
        } else if (item instanceof TVShow) {
            action = ((TVShow) item).getAction();
            code = ((TVShow) item).getCode();
            channelName = ((TVShow) item).getName();
        } else if (item instanceof TVShowEpisodes) {
            action = ((TVShowEpisodes) item).getAction();
            code = ((TVShowEpisodes) item).getCode();
            Contentid = "" + ((TVShowEpisodes) item).getTvShowId();
            channelName = ((TVShowEpisodes) item).getTvShowName();
            // Kept statically so code running after this navigation can reach the episode.
            mTvShowEpisodes = (TVShowEpisodes) item;
        } else if (item instanceof Banner) {
            try {
                // Banners are handled completely by BannerNavigationHelper from their URL; a
                // malformed URL is printed and nothing opens.
                BannerNavigationHelper.getInstance().processUrl(activity, (Banner) item, false);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return;
        } else if (item instanceof SearchItem) {
            // Search results for movies open details whatever action type the result carries;
            // every other source type uses the result's own action type.
            if (((SearchItem) item).getTarget().getSourceType().equalsIgnoreCase(ContentType.MOVIE.getValue()))
                action = NavigationType.DETAILS.getValue();
            else
                action = ((SearchItem) item).getTarget().getData().getActionType();
            // The search result's id and code are used as the content id and code for the catch-up
            // branch below.
            Contentid = ((SearchItem) item).getTarget().getData().getId();
            code = ((SearchItem) item).getTarget().getData().getCode();
            channelName = ((SearchItem) item).getDisplay().getTitle();
            ((SearchItem) item).getTarget().getSourceType();
            // Marks search as the current page so later screen-source substitution reports Search.
            setSectionPage(ScreenType.SEARCH.getValue());
        } else if (item instanceof Menu) {
            // Menu items open a screen by menu code. Settings, TV Guide, packages and
            // go_premium_without_ads leave early to their own screens. movies and mini-theatre use
            // a GridFragment, yuppflix an AppInAppFragment, and everything else a SectionFragment
            // with a target page.
            String menuCode = ((Menu) item).getCode();
            Fragment fragment = new SectionFragment();
            Bundle bundle = new Bundle();
            if (menuCode.equalsIgnoreCase("yuppflix-tvshows"))
                menuCode = ((Menu) item).getCode();
            else
                menuCode = ((Menu) item).getCode();

            // Favourites are disabled on free channel menus. Example: code "freetv-in" contains
            // "freetv", so the flag becomes true; "movies" sets it back to false.
            Constants.Disable_Fav_FreeChannels = menuCode.contains("freetv") || menuCode.contains("online-tv");

            bundle.putString(Constants.TITLE, menuCode);
            bundle.putString(Constants.HEDER_TITLE, ((Menu) item).getTitle());
            YuppLog.e("TAG", "mBundle" + bundle.toString());
            CTAnalyticsUtils.getInstance().trackBrowseEvents(activity, menuCode);
            // Default screen type; only the yuppflix branch replaces it.
            String screenType = ScreenType.SECTION_SCREEN.getValue();
            // Matches ignore case, so "settings" and "SETTINGS" both open settings.
            if (menuCode.equalsIgnoreCase("Settings")) {
                navigateToSettings(activity);
                return;
            } else if (menuCode.equalsIgnoreCase("TV Guide")) {
                navigateToTVGuide(activity);
                setSectionPage("TV Guide");
                return;
            } else if (menuCode.equalsIgnoreCase("Live") || menuCode.contains("livetv")) {
                // "Live" must match exactly apart from case, but any code containing "livetv" also
                // counts as live.
                bundle.putString(Constants.TARGET_PAGE, TargetPage.EVBEREN_LIVE.getValue());
            } else if (menuCode.equalsIgnoreCase("CatchUp")) {
                bundle.putString(Constants.TARGET_PAGE, TargetPage.EVBEREN_CATCHUP.getValue());
            } else if (menuCode.equalsIgnoreCase("movies") || menuCode.equalsIgnoreCase("mini-theatre")) {
                // The grid gets an empty title and the menu code as both subtitle and code, and
                // its own target page.
                fragment = new GridFragment();
                bundle.putString(Constants.TITLE, "");
                bundle.putString(Constants.SUBTITLE, ((Menu) item).getCode());
                bundle.putString(Constants.CODE, ((Menu) item).getCode());
                bundle.putString(Constants.TARGET_PAGE, TargetPage.MINI_THEATRE.getValue());

            } else if (menuCode.equalsIgnoreCase("tvshows")) {
                bundle.putString(Constants.TARGET_PAGE, TargetPage.TVSHOWS.getValue());
            } else if (menuCode.equalsIgnoreCase("yuppflix")) {
                // Only yuppflix changes the screen type, so its analytics and back-stack handling
                // treat it as the app-in-app screen.
                fragment = new AppInAppFragment();
                screenType = ScreenType.YuppFLIX.getValue();
                bundle.putString(Constants.TARGET_PAGE, TargetPage.YUPPFLIX_HOMEPAGE.getValue());
            } else if (menuCode.equalsIgnoreCase("yuppflix-movies")) {
                bundle.putString(Constants.TARGET_PAGE, TargetPage.YUPPFLIX_MOVIES.getValue());
            } else if (menuCode.equalsIgnoreCase("yuppflix-tvshows")) {
                bundle.putString(Constants.TARGET_PAGE, TargetPage.TVSHOWS.getValue());
            } else if (menuCode.equalsIgnoreCase("packages")) {
                // Packages open from a menu count as coming from Home, which skips the Packages
                // browse event.
                navigateToPackages(activity, "Home");
                return;
            } else if (menuCode.equalsIgnoreCase("go_premium_without_ads")) {
                navigateToPackages(activity, "go_premium_without_ads");
                return;
            } else {
                // Unrecognised codes pass the server's page identifier through as the target page.
                bundle.putString(Constants.TARGET_PAGE, ((Menu) item).getPageIdentifier());
            }


            // Every section also gets the page identifier and screen type, whichever branch set
            // the fragment.
            bundle.putString(Constants.KEY_PAGE_IDENTIFIER, ((Menu) item).getPageIdentifier());
            bundle.putString(Constants.SCREEN_TYPE, screenType);
            fragment.setArguments(bundle);
            // The current top fragment is hidden first, because add keeps it in the container
            // under the new one.
            hidePrevsFragment(activity);
            try {
                // A LanguageFragment still in the container is removed and destroyed so the new
                // section is not stacked on it; any error here is ignored.
                FragmentManager fm = activity.getSupportFragmentManager();
                Fragment mFragment = fm.findFragmentById(com.evberen.androidtv.R.id.main_browse_fragment);
                if (mFragment != null && mFragment instanceof LanguageFragment) {
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.remove(mFragment).commit();
                    mFragment.onDestroy();
                }
            } catch (Exception e) {

            }
            YuppLog.e(TAG, "FirstTime_Clickable" + PreferenceUtils.instance(activity).getBooleanPreference("FirstTime_Clickable"));
            // Free TV menus take the SDK route when the device list and version allow it.
            // Otherwise a first visit, with FirstTime_Clickable false, shows LanguageFragment
            // carrying the menu item, and later visits start a random background stream and add
            // the section.
            if (menuCode.contains("freetv")) {
                Constants.FastTVLaunched = true;
                if (isIndia()) {
                    if (isFastTvYvsSdkEnabledDevicesIndia()) {
                        // Only YVS_SDK switches to the SDK here; any other version, including
                        // null, uses the native free TV section.
                        if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                            callFusionSDKApi(activity, "", "");
                        } else {
                            // The first visit stops at the language picker; LanguageFragment gets
                            // the screen type and the Menu, cast to Parcelable.
                            if (!(PreferenceUtils.instance(activity).getBooleanPreference("FirstTime_Clickable"))) {
                                LanguageFragment mLanguageFragment = new LanguageFragment();
                                bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_SCREEN.getValue());
                                bundle.putParcelable(Constants.ITEM, (Parcelable) item);
                                mLanguageFragment.setArguments(bundle);
                                // Added with a fade but no back stack entry, unlike the section
                                // added in the later-visit branch.
                                activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, mLanguageFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                            } else {
                                // A background stream starts only when nothing plays and a stream
                                // list is cached from parseJSON.
                                if (!Constants.isStreamPlaying && mStreamItems != null && !mStreamItems.isEmpty()) {
                                    pickRandomItem(activity, mStreamItems);
                                }
                                // Back-stacked under the section screen name so back removes it
                                // and reveals the hidden fragment.
                                activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, fragment).addToBackStack(ScreenType.SECTION_SCREEN.getValue()).commit();

                            }
                        }
                    } else {
                        if (!(PreferenceUtils.instance(activity).getBooleanPreference("FirstTime_Clickable"))) {
                            LanguageFragment mLanguageFragment = new LanguageFragment();
                            bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_SCREEN.getValue());
                            bundle.putParcelable(Constants.ITEM, (Parcelable) item);
                            mLanguageFragment.setArguments(bundle);
                            activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, mLanguageFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                        } else {
                            if (!Constants.isStreamPlaying && mStreamItems != null && !mStreamItems.isEmpty()) {
                                pickRandomItem(activity, mStreamItems);
                            }
                            activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, fragment).addToBackStack(ScreenType.SECTION_SCREEN.getValue()).commit();

                        }
                    }
                } else {
                    // International devices follow the same rules, with their own device list and
                    // version field.
                    if (isFastTvYvsSdkEnabledDevicesInternational()) {
                        if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.YVS_SDK)) {
                            callFusionSDKApi(activity, "", "");
                        } else {
                            if (!(PreferenceUtils.instance(activity).getBooleanPreference("FirstTime_Clickable"))) {
                                LanguageFragment mLanguageFragment = new LanguageFragment();
                                bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_SCREEN.getValue());
                                bundle.putParcelable(Constants.ITEM, (Parcelable) item);
                                mLanguageFragment.setArguments(bundle);
                                activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, mLanguageFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                            } else {
                                if (!Constants.isStreamPlaying && mStreamItems != null && !mStreamItems.isEmpty()) {
                                    pickRandomItem(activity, mStreamItems);
                                }
                                activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, fragment).addToBackStack(ScreenType.SECTION_SCREEN.getValue()).commit();

                            }
                        }
                    } else {
                        if (!(PreferenceUtils.instance(activity).getBooleanPreference("FirstTime_Clickable"))) {
                            LanguageFragment mLanguageFragment = new LanguageFragment();
                            bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_SCREEN.getValue());
                            bundle.putParcelable(Constants.ITEM, (Parcelable) item);
                            mLanguageFragment.setArguments(bundle);
                            activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, mLanguageFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                        } else {
                            if (!Constants.isStreamPlaying && mStreamItems != null && !mStreamItems.isEmpty()) {
                                pickRandomItem(activity, mStreamItems);
                            }
                            activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, fragment).addToBackStack(ScreenType.SECTION_SCREEN.getValue()).commit();
                        }
                    }
                }
            } else {
                // Non free-TV menus also start a background stream when none is playing and a list
                // is cached.
                if (!Constants.isStreamPlaying && mStreamItems != null && !mStreamItems.isEmpty()) {
                    pickRandomItem(activity, mStreamItems);
                }
                activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, fragment).addToBackStack(ScreenType.SECTION_SCREEN.getValue()).commit();
            }

            // Menus never reach the shared PLAY and DETAILS handling below.
            return;
        } else if (item instanceof SectionMetaData) {
            // A new SDK session is created before each browse, play and details navigation,
            // guarded by the singleton's existence.
            if (YuppTVSDK.getInstance() != null)
                YuppTVSDK.createNewSession(false);

            hidePrevsFragment(activity);
            // View-all grid for a section: all genres, the section's own sort, and screenSource
            // used as both source and target page.
            SectionMetaData sectionMetaData = (SectionMetaData) item;
            Fragment fragment = new GridFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.TITLE, sectionMetaData.getTitle());
            bundle.putString(Constants.ITEM_CODE, sectionMetaData.getCode());
            bundle.putString(Constants.KEY_GENRE, "all");
            bundle.putString(Constants.KEY_SORT, sectionMetaData.getSort());
            bundle.putString(Constants.SCREEN_SOURCE, screenSource);
            bundle.putString(Constants.SCREEN_TYPE, ScreenType.YuppFLIX.getValue());
            bundle.putString(Constants.TARGET_PAGE, screenSource);
            fragment.setArguments(bundle);
            // Tagged and back-stacked as YuppFLIX, so back removes the grid and reveals the hidden
            // fragment.
            activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, fragment,
                    ScreenType.YuppFLIX.getValue()).addToBackStack(ScreenType.YuppFLIX.getValue()).commit();

            return;
        } else if (item instanceof Genre) {
            if (YuppTVSDK.getInstance() != null)
                YuppTVSDK.createNewSession(false);

            hidePrevsFragment(activity);
            // Same grid as SectionMetaData, but across all sections ("ALL"), filtered by the genre
            // code and sorted by genre.
            Genre genre = (Genre) item;
            Fragment fragment = new GridFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.TITLE, genre.getName());
            bundle.putString(Constants.ITEM_CODE, "ALL");
            bundle.putString(Constants.KEY_GENRE, genre.getCode());
            bundle.putString(Constants.KEY_SORT, "genre");
            bundle.putString(Constants.SCREEN_SOURCE, screenSource);
            bundle.putString(Constants.SCREEN_TYPE, ScreenType.YuppFLIX.getValue());
            bundle.putString(Constants.TARGET_PAGE, screenSource);
            fragment.setArguments(bundle);
            activity.getSupportFragmentManager().beginTransaction().add(com.evberen.androidtv.R.id.main_browse_fragment, fragment,
                    ScreenType.YuppFLIX.getValue()).addToBackStack(ScreenType.YuppFLIX.getValue()).commit();

            return;
        } else if (item instanceof ContinueWatching) {
            // Continue watching: premium movies open details; everything else resumes playback.
            action = (((ContinueWatching) item).getTargetInfo().getContentType().equalsIgnoreCase(ContentType.PREMIUM_MOVIE.getValue())) ? NavigationType.DETAILS.getValue() : NavigationType.PLAY.getValue();
        } else if (item instanceof UserFavAndWatchList) {
            // Favourites and watch list: premium movies and TV shows open details; all other
            // content plays.
            action = (((UserFavAndWatchList) item).getTargetInfo().getContentType().equalsIgnoreCase(ContentType.PREMIUM_MOVIE.getValue()) || ((UserFavAndWatchList) item).getTargetInfo().getContentType().equalsIgnoreCase(ContentType.TVSHOW.getValue())) ? NavigationType.DETAILS.getValue() : NavigationType.PLAY.getValue();
        }
        YuppLog.e(TAG, "#performItemClickNavigation#item ::" + item.getClass());
        YuppLog.e(TAG, "#performItemClickNavigation#action ::" + action);
        YuppLog.e(TAG, "#performItemClickNavigation#code ::" + code);
        // PLAY: the autoplay analytics flag is cleared, then the dock preference decides between
        // playing inside the current activity and starting PlayerActivity.
        if (NavigationType.PLAY == NavigationType.getType(action)) {
            if (YuppTVSDK.getInstance() != null)
                YuppTVSDK.createNewSession(false);

            PreferenceUtils.instance(activity).setBooleanPreference("analyticsAutoPlay", false);
            if (activity != null) {
                // The dock preference is stored as text and compared with "true" ignoring case.
                if ((PreferenceUtils.instance(activity).getStringPreference("pref_key_is_dock_enabled")).equalsIgnoreCase("true")) {
                    // Docked play goes to the host activity's goToDetail. MainActivity also hides
                    // the current fragment unless its playerCurrentState is 2; other activity
                    // types do nothing on this path.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).goToDetail(item, screenSource, typeDetails);
                        if (((MainActivity) activity).playerCurrentState != 2) {
                            hidePrevsFragment(activity);
                        }
                    } else if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).goToDetail(item, screenSource, typeDetails);
                    }

                } else {
                    // An open PlayerActivity is finished before the new one starts, unless
                    // pref_key_deeplink_patner_id is set, in which case it stays beneath the new
                    // player.
                    if (activity instanceof PlayerActivity) {
                        if (!PreferenceUtils.instance(activity).getBooleanPreference("pref_key_deeplink_patner_id")) {
                            ((PlayerActivity) activity).finish();
                        }
                    }
                    // The item travels as a Parcelable; the URL argument is null on this path.
                    navigateToExternalPlayer(activity, null, item, screenSource, typeDetails);
                }
            }
            return;
        } else {
            // Composite sources such as "Home > Row" are replaced by the current section page name
            // before building details.
            if (screenSource.contains(">")) {
                screenSource = getSectionPage();
            }
            // DETAILS picks a fragment by item type, fills its arguments, hides the current
            // fragment and adds the new one.
            if (NavigationType.DETAILS == NavigationType.getType(action)) {
                if (YuppTVSDK.getInstance() != null)
                    YuppTVSDK.createNewSession(false);


                Fragment fragment = null;
                String sourceType = "";
                // For a Movie, an empty or "M" type opens YuppFlixMovieDetailsFragment and any
                // other type PremiumMovieDetailsFragment. Inside PlayerActivity the YuppFlix cases
                // go to its goToDetail and return instead.
                if (item instanceof Movie) {
                    YuppLog.e(TAG, "#performItemClickNavigation#Movie#screenSource ::" + screenSource);
                    if (((Movie) item).getMovieType().isEmpty()) {
                        if (activity != null) {
                            if (activity instanceof PlayerActivity) {
                                ((PlayerActivity) activity).goToDetail(item, screenSource, typeDetails);
                                return;
                            }
                        }
                        fragment = new YuppFlixMovieDetailsFragment();
                    } else {
                        // "M" is compared ignoring case, so "m" also opens the YuppFlix details.
                        if (((Movie) item).getMovieType().equalsIgnoreCase("M")) {
                            if (activity != null) {
                                if (activity instanceof PlayerActivity) {
                                    ((PlayerActivity) activity).goToDetail(item, screenSource, typeDetails);
                                    return;
                                }
                            }
                            fragment = new YuppFlixMovieDetailsFragment();
                        } else {
                            fragment = new PremiumMovieDetailsFragment();
                        }
                    }
                    // Movie details get the background image URL and the movie code.
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                    bundle.putString(Constants.KEY_URL, ((Movie) item).getBackgroundImage());
                    bundle.putString(Constants.ITEM_CODE, ((Movie) item).getCode());
                    fragment.setArguments(bundle);
                    try {
                        // getId may be null; the exception is printed and ID keeps the previous
                        // item's id.
                        ID = ((Movie) item).getId().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item instanceof TVShow) {

                    // TV shows always open TvShowDetailsFragment; failures reading id or name are
                    // ignored.
                    fragment = new TvShowDetailsFragment();


                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                    bundle.putString(Constants.ITEM_CODE, ((TVShow) item).getCode());
                    fragment.setArguments(bundle);
                    try {
                        ID = ((TVShow) item).getId().toString();
                    } catch (Exception e) {

                    }
                    try {
                        channelName = ((TVShow) item).getName();

                    } catch (Exception e) {

                    }
                } else if (item instanceof SearchItem) {
                    // Search results choose the details fragment by source type: premium movie,
                    // movie and TV show each get their details fragment, and channels and catch-up
                    // channels get a ViewPagerFragment.
                    sourceType = ((SearchItem) item).getTarget().getSourceType();
                    YuppLog.e(TAG, "#performItemClickNavigation#sourceType ::" + sourceType);
                    if (sourceType.equalsIgnoreCase(ContentType.PREMIUM_MOVIE.getValue())) {
                        fragment = new PremiumMovieDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                        bundle.putString(Constants.KEY_URL, "");
                        bundle.putString(Constants.ITEM_CODE, ((SearchItem) item).getTarget().getData().getCode());
                        fragment.setArguments(bundle);
                    } else if (sourceType.equalsIgnoreCase(ContentType.MOVIE.getValue())) {
                        fragment = new YuppFlixMovieDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                        bundle.putString(Constants.KEY_URL, "");
                        bundle.putString(Constants.ITEM_CODE, ((SearchItem) item).getTarget().getData().getCode());
                        fragment.setArguments(bundle);
                    } else if (sourceType.equalsIgnoreCase(ContentType.TVSHOW.getValue())) {
                        fragment = new TvShowDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                        bundle.putString(Constants.ITEM_CODE, ((SearchItem) item).getTarget().getData().getCode());
                        fragment.setArguments(bundle);
                    } else if (sourceType.equalsIgnoreCase(ContentType.CHANNEL.getValue())) {
                        // A plain channel result gets the pager with no arguments.
                        fragment = new ViewPagerFragment();

                    } else if (sourceType.equalsIgnoreCase("catchupchannel")) {

                        // Catch-up channels open the catch-up detail pager with the result's code,
                        // id and title.
                        fragment = new ViewPagerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_CATCHUP_DETAIL.getValue());
                        bundle.putString(Constants.ITEM_CODE, code);
                        bundle.putString(Constants.TARGET_PAGE, ScreenType.SECTION_CATCHUP_DETAIL.getValue());
                        bundle.putString(Constants.ITEM, Contentid);
                        bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                        // voddays is still 0 here, because only Channel items set it.
                        bundle.putInt(Constants.voddays, voddays);
                        bundle.putString(Constants.ITEM_NAME, channelName);

                        fragment.setArguments(bundle);
                        ID = Contentid;

                    }
                } else if (item instanceof ContinueWatching) {
                    // Continue-watching details: premium movies get the premium fragment and
                    // everything else the YuppFlix movie fragment, keyed by the target's content
                    // code.
                    if (YuppTVSDK.getInstance() != null) {
                        YuppTVSDK.createNewSession(false);
                    }

                    if (((ContinueWatching) item).getTargetInfo().getContentType().equalsIgnoreCase(ContentType.PREMIUM_MOVIE.getValue())) {
                        fragment = new PremiumMovieDetailsFragment();
                    } else {
                        fragment = new YuppFlixMovieDetailsFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                    bundle.putString(Constants.KEY_URL, "");
                    bundle.putString(Constants.ITEM_CODE, ((ContinueWatching) item).getTargetInfo().getContentCode());
                    fragment.setArguments(bundle);

                } else if (item instanceof UserFavAndWatchList) {
                    // Favourites and watch-list details: premium movie, TV show, or YuppFlix movie
                    // fragment, keyed by the content code.
                    if (YuppTVSDK.getInstance() != null) {
                        YuppTVSDK.createNewSession(false);
                    }

                    if (((UserFavAndWatchList) item).getTargetInfo().getContentType().equalsIgnoreCase(ContentType.PREMIUM_MOVIE.getValue())) {
                        fragment = new PremiumMovieDetailsFragment();
                    } else if (((UserFavAndWatchList) item).getTargetInfo().getContentType().equalsIgnoreCase(ContentType.TVSHOW.getValue())) {
                        fragment = new TvShowDetailsFragment();
                    } else {
                        fragment = new YuppFlixMovieDetailsFragment();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                    bundle.putString(Constants.KEY_URL, "");
                    bundle.putString(Constants.ITEM_CODE, ((UserFavAndWatchList) item).getTargetInfo().getContentCode());
                    fragment.setArguments(bundle);

                } else {
                    // Any other item with a DETAILS action opens the catch-up detail pager for its
                    // channel code, content id and name.
                    if (YuppTVSDK.getInstance() != null) {
                        YuppTVSDK.createNewSession(false);
                    }

                    fragment = new ViewPagerFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_CATCHUP_DETAIL.getValue());
                    bundle.putString(Constants.ITEM_CODE, code);

                    bundle.putString(Constants.TARGET_PAGE, ScreenType.SECTION_CATCHUP_DETAIL.getValue());
                    bundle.putString(Constants.ITEM, Contentid);
                    bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                    bundle.putString(Constants.ITEM_NAME, channelName);

                    fragment.setArguments(bundle);
                    ID = Contentid;
                }

                // Every details fragment is tagged and back-stacked as the catch-up detail screen,
                // whatever its type.
                hidePrevsFragment(activity);
                // Analytics and the transaction share one try block, so an exception in either
                // leaves the screen unchanged without any message.
                try {
                    CTAnalyticsUtils.getInstance().trackBrowseDetailEvent(activity, screenSource, ID, channelName);

                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.add(com.evberen.androidtv.R.id.main_browse_fragment, fragment, ScreenType.SECTION_CATCHUP_DETAIL.getValue());
                    transaction.addToBackStack(ScreenType.SECTION_CATCHUP_DETAIL.getValue());
                    transaction.commit();
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Android N and later use the compact HTML mode; older versions use the single-argument form.
     */
    public static void setHTMLText(TextView textView, String rawContent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(rawContent, Html.FROM_HTML_MODE_COMPACT));
        } else
            textView.setText(Html.fromHtml(rawContent));
    }


    /**
     * Null banners are ignored; the listener is passed on to BannerNavigationHelper along with the
     * banner.
     */
    public static void performBannerClick(FragmentActivity activity, Banner banner, BannerNavigationHelper.BannerNavigationListener bannerNavigationListener) {
        if (banner != null) {
            try {
                BannerNavigationHelper.getInstance().processUrl(activity, banner, false, bannerNavigationListener);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows a cancelable one-button popup with the India subscription message; its button handler
     * is empty.
     */
    public static void subscriptionForIndia(Context mContext) {
        HashMap<String, String> balanceBundle = new HashMap<>();
        balanceBundle.put("dialog_key_message", mContext.getString(com.evberen.androidtv.R.string.subscription_for_india));
        balanceBundle.put("dialog_key_action_label", mContext.getString(com.evberen.androidtv.R.string.action_okay));
        balanceBundle.put("dialog_key_set_cancelable", "true");
        showDialog((FragmentActivity) mContext, DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {

                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * Routes an item opened from a recommendation. PLAY finishes any PlayerActivity and starts a
     * new player with dayCode as the item code. DETAILS relaunches home with the item under
     * ITEM_APP_RECOMMENDATION. Any other action reports failure to the listener, or goes home when
     * there is no listener.
     */
    public static void performRecommendationNavigation(FragmentActivity activity,
                                                       Object item, String type, RecommendationHelper.RecommendationListener mResponseListener) {


        String action = "";
        String code = "";

        if (item instanceof Channel) {
            action = ((Channel) item).getAction();
            code = ((Channel) item).getChannelCode();
        } else if (item instanceof EPG) {
            action = ((EPG) item).getAction();
            code = ((EPG) item).getChannelCode();
        } else if (item instanceof Movie) {
            // Unlike click navigation, a typeless Movie from an app recommendation keeps its own
            // action instead of being forced to DETAILS.
            if (((Movie) item).getMovieType().isEmpty() && !(type.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION))) {
                action = NavigationType.DETAILS.getValue();
            } else {
                action = ((Movie) item).getAction();
            }

            code = ((Movie) item).getCode();
        } else if (item instanceof MovieDetail) {
            action = NavigationType.PLAY.getValue();
            code = ((MovieDetail) item).getCode();
        } else if (item instanceof MovieDetailResponse) {
            action = NavigationType.PLAY.getValue();
        } else if (item instanceof ProgramEPG) {
            action = ((ProgramEPG) item).getAction();
            code = ((ProgramEPG) item).getChannelCode();
        } else if (item instanceof TVShow) {
            action = ((TVShow) item).getAction();
            code = ((TVShow) item).getCode();
        } else if (item instanceof TVShowEpisodes) {
            action = ((TVShowEpisodes) item).getAction();
            code = ((TVShowEpisodes) item).getCode();
        } else if (item instanceof TVShowSeasonEpResponse) {
            // Season responses are routed by their first episode's action and code.
            action = ((TVShowSeasonEpResponse) item).getEpisodes().get(0).getAction();
            code = ((TVShowSeasonEpResponse) item).getEpisodes().get(0).getCode();
        }


        YuppLog.e(TAG, "#performRecommendationNavigation#item ::" + item.getClass());
        YuppLog.e(TAG, "#performRecommendationNavigation#action ::" + action);
        YuppLog.e(TAG, "#performRecommendationNavigation#code ::" + code);


        if (NavigationType.PLAY == NavigationType.getType(action)) {
            if (YuppTVSDK.getInstance() != null)
                YuppTVSDK.createNewSession(false);

            if (activity != null) {
                // An open PlayerActivity is finished so only the new player remains.
                if (activity instanceof PlayerActivity)
                    ((PlayerActivity) activity).finish();
                // type becomes the screen source and dayCode the item code on the player intent.
                navigateToExternalPlayer(activity, null, item, type, dayCode);
            }
        } else if (NavigationType.DETAILS == NavigationType.getType(action)) {

            // The item must be Parcelable; it travels with a recommendation source marker through
            // navigateToHomeWithExtras, which finishes the caller on its native routes.
            Bundle extras = new Bundle();
            extras.putParcelable(Constants.ITEM_APP_RECOMMENDATION, (Parcelable) item);
            extras.putString(Constants.SCREEN_APP_RECOMMENDATION, AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION);
            navigateToHomeWithExtras(activity, extras);
        } else {
            // A null listener makes the fallback go home instead of reporting failure.
            if (mResponseListener != null) {
                mResponseListener.onFailure();
            } else {
                navigateToHome(activity);
            }
        }
    }

    /**
     * Opens a "view more" grid for a home row. The content section code becomes CONTENT_SECTION
     * for app rows, or the row code plus " view more" otherwise. Arguments are attached only for
     * YuppFLIX and SECTION_SCREEN; any other screen type adds a GridFragment with no arguments.
     */
    public static void performViewAllNavigation(Object item, FragmentActivity activity, String code, YuppHeaderItem moduleTitle, ScreenType screenType, String screenSource) {

        if (YuppTVSDK.getInstance() != null)
            YuppTVSDK.createNewSession(false);


        // App rows are recognised by APP_ITEM_HEADER_CODE in the row name. Example: an ordinary
        // row with code "trending" gives "trending view more".
        if (moduleTitle.getName().contains(Constants.APP_ITEM_HEADER_CODE)) {
            setContentSectionCode(Constants.CONTENT_SECTION);
        } else {
            setContentSectionCode(moduleTitle.getCode() + " view more");
        }


        Fragment fragment;
        Channel channel = null;
        // A Channel item is passed to the grid under INPUT_STRING; any other item passes null.
        if (item != null && item instanceof Channel) {
            channel = (Channel) item;
        }

        // Hidden before the grid is added over it.
        hidePrevsFragment(activity);

        fragment = new GridFragment();

        Bundle bundle = new Bundle();
        // The row header itself travels as a Parcelable, with its code and name as code and
        // subtitle.
        bundle.putParcelable(Constants.SECTIONDATA, moduleTitle);
        bundle.putString(Constants.CODE, moduleTitle.getCode());
        bundle.putString(Constants.SUBTITLE, moduleTitle.getName());
        bundle.putString(Constants.SCREEN_SOURCE, screenSource);
        bundle.putString(Constants.SCREEN_SOURCE, screenSource);
        bundle.putParcelable(Constants.INPUT_STRING, channel);
        // Only YuppFLIX grids also get the item code.
        switch (screenType) {
            case YuppFLIX:
                bundle.putString(Constants.ITEM_CODE, code);
                bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_VIEWALL.getValue());
                fragment.setArguments(bundle);
                break;
            case SECTION_SCREEN:
                bundle.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_VIEWALL.getValue());
                fragment.setArguments(bundle);
                break;
            default:
                break;
        }

        // Analytics label example: page "Home" and row "trending" give "Home - trending - view
        // more".
        CTAnalyticsUtils.getInstance().trackBrowseEvents(activity, getSectionPage() + " - " + moduleTitle.getCode() + " - view more");
        // Added with a fade and back-stacked under SECTION_VIEWALL.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(com.evberen.androidtv.R.id.main_browse_fragment, fragment).addToBackStack(ScreenType.SECTION_VIEWALL.getValue()).commit();
    }

    /**
     * Builds a SectionFragment for the two catch-up screen types: the catch-up detail screen also
     * carries the item, which must be Parcelable, and best-of-catch-up leaves it out. Any other
     * screen type returns null, so callers must check the result.
     */
    public static Fragment getSectionScreenFragment(ScreenType mScreenType, TargetPage targetPage, String code, String title, String screenSource, Object item) {
        Fragment fragment;

        Bundle bundle = new Bundle();

        switch (mScreenType) {
            case SECTION_CATCHUP_DETAIL:
                fragment = new SectionFragment();
                bundle.putString(Constants.ITEM_CODE, code);
                bundle.putString(Constants.TITLE, title);
                bundle.putParcelable(Constants.ITEM, (Parcelable) item);
                bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                bundle.putString(Constants.SCREEN_TYPE, mScreenType.getValue());
                fragment.setArguments(bundle);
                return fragment;
            case BESTOFCATCHUP:
                fragment = new SectionFragment();
                bundle.putString(Constants.ITEM_CODE, code);
                bundle.putString(Constants.TITLE, title);
                bundle.putString(Constants.SCREEN_SOURCE, screenSource);
                bundle.putString(Constants.SCREEN_TYPE, mScreenType.getValue());
                fragment.setArguments(bundle);
                return fragment;
            default:
                break;
        }
        // Reached only for screen types without a case above.
        return null;
    }

    /**
     * Shows a roadblock response. Only a device in the international SDK list with version YVS_SDK
     * goes through launch(), with the response packed into the extras; every other case opens the
     * roadblock screen directly. Country is not checked here.
     */
    public static void navigateRoadBlocks(Activity mContext, RoadBlockResponse successData) {
        Bundle mNotificationExtras = new Bundle();
        mNotificationExtras.putBoolean(Constants.IS_ROADBLOCKS, true);
        mNotificationExtras.putParcelable(Constants.ROADBLOCKS_RESPONSE, successData);
        // launch() forwards this bundle under KEY_ID once it reaches requestRoadBlocks.
        if (isFastTvYvsSdkEnabledDevicesInternational()) {
            if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.EVBEREN_SO_FAST)) {
                roadblock(mContext, successData);
            } else if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_international().equalsIgnoreCase(Constants.YVS_SDK)) {
                YuppLog.d("FusionSDK", YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId() + " = " + ClientConfiguration.DEVICE_ID);
                launch(mContext, mNotificationExtras);
            } else {
                roadblock(mContext, successData);
            }
        } else {
            roadblock(mContext, successData);
        }
    }

    /**
     * Opens FragmentHelperActivity on the ROADBLOCKS screen with the response under INPUT_STRING,
     * for a result under REQUEST_CODE_ROAD_BLOCK.
     */
    public static void roadblock(Activity mContext, RoadBlockResponse successData) {
        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        YuppLog.d(TAG, "#navigateToRoadBlocks#screenType::" + ScreenType.ROADBLOCKS.getValue());
        intent.putExtra(Constants.INPUT_STRING, successData);
        intent.putExtra(Constants.SCREEN_TYPE, ScreenType.ROADBLOCKS.getValue());


        // The transition is set before the start here, as in the other FragmentHelperActivity
        // helpers.
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(intent, Constants.REQUEST_CODE_ROAD_BLOCK);
    }

    /**
     * Subscription entry point. For India sessions and the device type tested on the next line, no
     * package screen opens; a message popup appears instead, and its button in India plays the
     * default channel unless the India SDK version is YVS_SDK. Guests arriving from
     * go_premium_without_ads are sent to the sign-in screen first. Everyone else gets the Packages
     * screen in FragmentHelperActivity for a result, with keySource forwarded.
     */
    public static void navigateToPackages(FragmentActivity mContext, String keySource) {
        // The country code must be exactly "IN", ignoring case, unlike isIndia, which accepts any
        // code containing "IN".
        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || (DeviceConfiguration.DEVICE_ID == Device.FIRETV)) {
            HashMap<String, String> balanceBundle = new HashMap<>();
            if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                balanceBundle.put("dialog_key_message", mContext.getString(com.evberen.androidtv.R.string.subscribe_msg));
            } else {
                // Only the go_premium_without_ads source needs a signed-in user; other sources
                // show the message straight away.
                if (keySource.equalsIgnoreCase("go_premium_without_ads")) {
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                        navigateToSignUp(mContext, ScreenType.SIGNIN.getValue(), AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                        return;
                    }
                    balanceBundle.put("dialog_key_message", mContext.getString(com.evberen.androidtv.R.string.subscribe_msg));
                } else {
                    balanceBundle.put("dialog_key_message", mContext.getString(com.evberen.androidtv.R.string.subscribe_msg));
                }
            }
            balanceBundle.put("dialog_key_action_label", mContext.getString(com.evberen.androidtv.R.string.action_okay));
            balanceBundle.put("dialog_key_set_cancelable", "true");
            showDialog(mContext, DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                    new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            // The empty onDismiss is called first; outside India the button then
                            // does nothing more.
                            onDismiss();
                            if (isIndia()) {
                                if (isFastTvYvsSdkEnabledDevicesIndia()) {
                                    // Default-channel playback is skipped only when the India
                                    // version is YVS_SDK; a null version still plays it.
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() == null || !YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                                        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null)
                                            getDefaultChannelApiCall(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId(), mContext, true);
                                    }
                                } else {
                                    if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null)
                                        getDefaultChannelApiCall(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId(), mContext, true);
                                }

                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            return;
        }

        try {
            // Opens from Home are not tracked as a Packages browse event.
            if (!keySource.contains("Home"))
                CTAnalyticsUtils.getInstance().trackBrowseEvents(mContext, "Packages");
            // Failures while starting the screen are printed and the caller stays as it is.
            Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
            YuppLog.d(TAG, "#navigateToPackages#screenType::" + ScreenType.Packages.getValue());
            mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.Packages.getValue());
            mIntent.putExtra(Constants.KEY_SOURCE, keySource);
            mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cancelable subscribe popup as navigateToPackages, but with no follow-up action.
     */
    public static void showSubscribeDialog(FragmentActivity mContext) {
        HashMap<String, String> balanceBundle = new HashMap<>();
        balanceBundle.put("dialog_key_message", mContext.getString(com.evberen.androidtv.R.string.subscribe_msg));
        balanceBundle.put("dialog_key_action_label", mContext.getString(com.evberen.androidtv.R.string.action_okay));
        balanceBundle.put("dialog_key_set_cancelable", "true");
        showDialog(mContext, DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        onDismiss();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * Opens the session-expired sign-in screen without waiting for a result.
     */
    public static void navigateToSignInForSessionExpired(Activity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.SIGNIN_SESSION_EXPIRE.getValue());
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivity(mIntent);
    }

    /**
     * The account screens below all run in FragmentHelperActivity: SCREEN_TYPE picks the screen
     * and the request code tells the caller which flow finished.
     */
    public static void navigateToSignIn(Activity mContext, String screenType,
                                        String source) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        YuppLog.d(TAG, "#navigateToSignIn#screenType::" + screenType);
        mIntent.putExtra(Constants.SCREEN_TYPE, screenType);
        mIntent.putExtra(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_SIGN_IN);
    }

    /**
     * Two overloads: this one fixes the SIGNUP screen and the next lets the caller choose the
     * screen, both reporting under REQUEST_CODE_SIGN_UP.
     */
    public static void navigateToSignUp(Activity mContext, String source) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.SIGNUP.getValue());
        mIntent.putExtra(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_SIGN_UP);
    }

    /**
     * navigateToPackages uses this overload to open the sign-in screen while reporting under the
     * sign-up request code.
     */
    public static void navigateToSignUp(Activity mContext, String screenType,
                                        String source) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, screenType);
        mIntent.putExtra(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_SIGN_UP);
    }

    /**
     * The screen type is given as an enum here and sent as its string value.
     */
    public static void navigateToUpdateMobile(Activity mContext,
                                              ScreenType screenType, String source) {


        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        YuppLog.e(TAG, "#navigateToUpdateMobile#screenType :: " + screenType.getValue());
        mIntent.putExtra(Constants.SCREEN_TYPE, screenType.getValue());
        mIntent.putExtra(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_UPDATE_MOBILE);
    }

    /**
     * Clears the whole task, so the OTP screen becomes the only activity and no result returns.
     */
    public static void navigateToAddMobileForLebara(Activity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.GET_OTP_FOR_LEBARA.getValue());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivity(mIntent);
    }

    /**
     * Password changes report under the update-mobile request code, so the caller handles both the
     * same way.
     */
    public static void navigateToChangePassword(Activity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.UPDATE_PASSWORD.getValue());
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_UPDATE_MOBILE);
    }

    /**
     * Card updates report under REQUEST_CODE_CARD_DETAILS, like the purchase helpers below.
     */
    public static void navigateToUpdateCardDetails(FragmentActivity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.UPDATE_CARD_DETAILS.getValue());
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_CARD_DETAILS);
    }

    /**
     * Two overloads: this one takes the payment gateway directly as KEY_ID, and the next copies
     * KEY_ID, KEY_Name and the analytics source from a bundle.
     */
    public static void navigateToPaymentInfoForYuppFlix(FragmentActivity mContext, String paymentGateway) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.SUBSCRIBE_YUPPFLIX_WITH_CARD.getValue());
        mIntent.putExtra(Constants.KEY_ID, paymentGateway);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_CARD_DETAILS);
    }

    public static void navigateToPaymentInfoForYuppFlix(FragmentActivity mContext, Bundle setPlayerData) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.SUBSCRIBE_YUPPFLIX_WITH_CARD.getValue());
        mIntent.putExtra(Constants.KEY_ID, setPlayerData.getString(Constants.KEY_ID));
        mIntent.putExtra(Constants.KEY_Name, setPlayerData.getString(Constants.KEY_Name));
        mIntent.putExtra(CTAnalyticsUtils.ATTRIBUTE_SOURCE, setPlayerData.getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE));
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_CARD_DETAILS);
    }

    /**
     * Movie purchase by card: id, code and source travel as extras.
     */
    public static void navigateToBuyMovieWithCard(FragmentActivity mContext, String movieID,
                                                  String movieCode, String source) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.BUY_MOVIE_WITH_CARD.getValue());
        mIntent.putExtra(Constants.KEY_ID, movieID);
        mIntent.putExtra(Constants.KEY_CODE, movieCode);
        mIntent.putExtra(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_CARD_DETAILS);
    }

    /**
     * The object travels as a Parcelable in a separate bundle merged into the intent, so it must
     * implement Parcelable; source is sent under both KEY_SOURCE and the analytics key.
     */
    public static void navigateToBuyItemWithCard(FragmentActivity mContext, String payload,
                                                 String itemName, String packageTitle, long packageEffectiveDate, String source, Object object) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.BUY_WITH_PAYLOAD_CARD.getValue());
        mIntent.putExtra(Constants.PAYLOAD, payload);
        mIntent.putExtra(Constants.ITEM_NAME, itemName);
        mIntent.putExtra(Constants.KEY_PACKAGE_TITLE, packageTitle);
        mIntent.putExtra(Constants.KEY_PACKAGE_EFFECTIVE_DATE, packageEffectiveDate);
        mIntent.putExtra(Constants.KEY_SOURCE, source);
        mIntent.putExtra(CTAnalyticsUtils.ATTRIBUTE_SOURCE, source);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.KEY_OBJECT, (Parcelable) object);
        mIntent.putExtras(bundle);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_CARD_DETAILS);


    }


    /**
     * Uses replace, not add: the current fragment is removed rather than hidden, and back restores
     * it from the back stack.
     */
    public static void navigateToContentLanguages(FragmentActivity mContext) {
        ContentLanguages fragment = new ContentLanguages();
        mContext.getSupportFragmentManager().beginTransaction()
                .replace(com.evberen.androidtv.R.id.main_browse_fragment, fragment)
                .addToBackStack("ContentLanguages")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Fetches a channel and plays it as the default channel. On success the caller is finished
     * unless pref_key_deeplink_patner_id is set. On error -514 the request is repeated with the id
     * from the stored configuration, not the one passed in, only when that id differs from the
     * one that failed. Error 401 opens the session-expired flow; other errors do nothing.
     */
    public static void getDefaultChannelApiCall(String
                                                        defaultPlayerChannelId, FragmentActivity mContext, boolean loader) {
        // loader is passed through unchanged; the retry below always asks for it.
        YuppTVSDK.getInstance().getMediaManager().getDefaultChannel(defaultPlayerChannelId, loader, new MediaCatalogManager.MediaCatalogCallback<Channel>() {
            @Override
            public void onSuccess(Channel channel) {
                // The page is marked before playing, so screen-source substitution reports
                // LivePlayer.
                setSectionPage("LivePlayer");
                // playerNavigation routes by the channel's own action, so that action decides
                // between playing and opening its catch-up pager.
                NavigationUtils.playerNavigation(mContext, channel, "Default_Channel");
                if (!PreferenceUtils.instance(mContext).getBooleanPreference("pref_key_deeplink_patner_id"))
                    mContext.finish();
            }

            @Override
            public void onFailure(Error error) {
                if (error.getCode() == -514) {
                    if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null
                            && !TextUtils.equals(defaultPlayerChannelId, YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId()))
                        getDefaultChannelApiCall(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId(), mContext, true);
                } else if (error.getCode() == Constants.SESSION_EXPIRED) {
                    showSessionExpirePopupForFast(mContext, mContext.getString(com.evberen.androidtv.R.string.session_error_msg));
                }
            }
        });
    }

    /**
     * Languages report under REQUEST_CODE_LANGUAGE so the caller can refresh content after a
     * change.
     */
    public static void navigateToLanguages(Activity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.LANGUAGES.getValue());
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(mIntent, Constants.REQUEST_CODE_LANGUAGE);
    }

    /**
     * Voucher, upgrade and OTP screens start without a result.
     */
    public static void navigateToVoucherCode(FragmentActivity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.VOUCHER.getValue());
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivity(mIntent);
    }

    public static void navigatetosonyupgradepackages(FragmentActivity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.SONYLIV_UPGRADE.getValue());
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivity(mIntent);
    }

    public static void navigatetoMobileOTPVerify(FragmentActivity mContext) {
        Intent mIntent = new Intent(mContext, FragmentHelperActivity.class);
        mIntent.putExtra(Constants.SCREEN_TYPE, ScreenType.OTP_VERIFY.getValue());
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivity(mIntent);
    }

    /**
     * Only DIALOG_PLAYER_SETTING_INFO_DIALOG is handled, with the position-update listener; other
     * types show nothing. A null activity is ignored.
     */
    public static void showNewDialog(FragmentActivity mContext,
                                     DialogType dialogType, HashMap<String, String> dialogDataHashMap,
                                     positionUpdateDialogListner mNewDialogListener) {
        if (mContext == null) {
            return;
        }
        FragmentManager fm = mContext.getSupportFragmentManager();
        switch (dialogType) {
            case DIALOG_PLAYER_SETTING_INFO_DIALOG:
                CustomDialogFragment settingsDialogFragment = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                settingsDialogFragment.setnewDialogListener(mNewDialogListener);
                settingsDialogFragment.show(fm, "dialog_player_setting_dialog");
                break;
        }
    }

    /**
     * Creates a CustomDialogFragment for the type with the data map and listener and shows it
     * under a tag for that type. Types without a case, such as DIALOG_PROGRESS_MESSAGE, show
     * nothing, and a null activity is ignored.
     */
    public static void showDialog(FragmentActivity mContext, DialogType dialogType,
                                  HashMap<String, ?> dialogDataHashMap, DialogListener dialogListener) {
        if (mContext == null) {
            return;
        }
        FragmentManager fm = mContext.getSupportFragmentManager();
        // Each case differs only in its fragment tag; the tag is what FragmentManager uses to find
        // that dialog later.
        switch (dialogType) {

            case DIALOG_PLAYER_SETTING_INFO_DIALOG:
                CustomDialogFragment settingsDialogFragment = CustomDialogFragment.newInstance(dialogType,
                        dialogDataHashMap);
                settingsDialogFragment.setDialogListener(dialogListener);
                settingsDialogFragment.show(fm, "dialog_player_setting_dialog");
                break;
            case DIALOG_ALERT_MESSAGE:
                CustomDialogFragment dialogFragment = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                dialogFragment.setDialogListener(dialogListener);
                dialogFragment.show(fm, "dialog_alert_message");
                break;
            case DIALOG_PAYMENT_SUCCESS:
                CustomDialogFragment dialogFragment1 = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                dialogFragment1.setDialogListener(dialogListener);
                dialogFragment1.show(fm, "dialog_payment_success");
                break;
            case DIALOG_SUCCESS_POPUP:
                CustomDialogFragment dialogFragment2 = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                dialogFragment2.setDialogListener(dialogListener);
                dialogFragment2.show(fm, "dialog_success_popup");
                break;
            case DIALOG_FAILURE_POPUP:
                CustomDialogFragment dialogFragment3 = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                dialogFragment3.setDialogListener(dialogListener);
                dialogFragment3.show(fm, "dialog_failure_popup");
                break;
            case DIALOG_CANCEL_SUBSCRIPTION:
                CustomDialogFragment dialogFragment4 = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                dialogFragment4.setDialogListener(dialogListener);
                dialogFragment4.show(fm, "dialog_cancel_subscription");
                break;
            case DIALOG_MOBILE_VERIFICATION:
                CustomDialogFragment dialogFragment5 = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                dialogFragment5.setDialogListener(dialogListener);
                dialogFragment5.show(fm, "dialog_mobile_verification");
                break;
            case DIALOG_POPUP_MESSAGE:
                CustomDialogFragment DialogPopupMessage = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                DialogPopupMessage.setDialogListener(dialogListener);
                DialogPopupMessage.show(fm, "dialog_pop_up_message");
                break;
            case DIALOG_INFO_MESSAGE:
                CustomDialogFragment DialogInfoMessage = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                DialogInfoMessage.setDialogListener(dialogListener);
                DialogInfoMessage.show(fm, "dialog_info_message");
                break;
            case DIALOG_PLAYER_INTERACTION_MESSAGE:
                CustomDialogFragment mPlayerInteractionDialog = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                mPlayerInteractionDialog.setDialogListener(dialogListener);
                mPlayerInteractionDialog.show(fm, "dialog_player_interaction_message");
                break;
            case DIALOG_ITEM_PAYMENT_MESSAGE:
                CustomDialogFragment mItemPaymentMessage = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                mItemPaymentMessage.setDialogListener(dialogListener);
                mItemPaymentMessage.show(fm, "dialog_item_payment_message");
                break;
            case DIALOG_FORGET_DEVICE_SIGNOUT:
                CustomDialogFragment signoutDialog = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                signoutDialog.setDialogListener(dialogListener);
                signoutDialog.show(fm, "dialog_forget_device_signout");
                break;
            case DIALOG_FORGET_DEVICE_MESSAGE:
                CustomDialogFragment mForgetDeviceDialog = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                mForgetDeviceDialog.setDialogListener(dialogListener);
                mForgetDeviceDialog.show(fm, "dialog_forget_device_message");
                break;
            case DIALOG_FDFS_ZIP_CODE_VERIFICATION:
                CustomDialogFragment mFdfsVerificationDialog = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mFdfsVerificationDialog.setDialogListener(dialogListener);
                mFdfsVerificationDialog.show(fm, "dialog_fdfs_zip_code_verification");
                break;
            case DIALOG_STREAM_MESSAGE:
                CustomDialogFragment streamDialog = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                streamDialog.setDialogListener(dialogListener);
                streamDialog.show(fm, "dialog_stream_message");
                break;
            case DIALOG_THEATRE_PIRACY_POLICY_MESSAGE:

                CustomDialogFragment piracyStreamDialog = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                piracyStreamDialog.setDialogListener(dialogListener);
                piracyStreamDialog.show(fm, "dialog_theatre_piracy_policy_message");
                break;
            case DIALOG_THEATRE_MOBILE_LINK_VERIFICATION:

                CustomDialogFragment mMobileLinkingFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mMobileLinkingFragment.setDialogListener(dialogListener);
                mMobileLinkingFragment.show(fm, "dialog_theatre_mobile_link_verification");
                break;
            case DIALOG_THEATRE_PAYMENT_MESSAGE:
                CustomDialogFragment mTheatrePaymentFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mTheatrePaymentFragment.setDialogListener(dialogListener);
                mTheatrePaymentFragment.show(fm, "dialog_theatre_payment_message");
                break;
            case DIALOG_LEBARA_THANK_YOU:
                CustomDialogFragment mLebaraClickThankYouFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mLebaraClickThankYouFragment.setDialogListener(dialogListener);
                mLebaraClickThankYouFragment.show(fm, "dialog_lebara_thank_you");
                break;
            case DIALOG_LEBARA_WELCOME:
                CustomDialogFragment mLebaraWelcomeFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mLebaraWelcomeFragment.setDialogListener(dialogListener);
                mLebaraWelcomeFragment.show(fm, "dialog_lebara_welcome");
                break;
            case DIALOG_LEBARA_TOLL_FREE_NO:
                CustomDialogFragment mLebaraTollFreeNo = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mLebaraTollFreeNo.setDialogListener(dialogListener);
                mLebaraTollFreeNo.show(fm, "dialog_lebara_toll_free_numbers");
                break;
            case DIALOG_LYCA_WEBVIEW_Dialog:
                CustomDialogFragment mTermsAndConditionFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mTermsAndConditionFragment.setDialogListener(dialogListener);
                mTermsAndConditionFragment.show(fm, "dialog_lyca_webview_dialog");
                break;
            case DIALOG_TV_GUIDE_UPCOMING_PROGRAM:
                CustomDialogFragment mTvGuideFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mTvGuideFragment.setDialogListener(dialogListener);
                mTvGuideFragment.show(fm, "dialog_tv_guide_upcoming_program");
                break;
            case DIALOG_WELCOME_SCREEN_FOR_MIGRATED_USER:
                CustomDialogFragment mWelcomeFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mWelcomeFragment.setDialogListener(dialogListener);
                mWelcomeFragment.show(fm, "dialog_welcome_screen_for_migrated_user");
                break;
            case DIALOG_RETAIL_PACKAGE_DETAILS:
                CustomDialogFragment mRetailPackageDetailsFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mRetailPackageDetailsFragment.setDialogListener(dialogListener);
                mRetailPackageDetailsFragment.show(fm, "dialog_retail_package_details");
                break;
            case DIALOG_POPUP_READ_MORE:
                CustomDialogFragment mReadMoreFragment = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mReadMoreFragment.setDialogListener(dialogListener);
                mReadMoreFragment.show(fm, "dialog_read_more");
                break;
            case DIALOG_WAYS_TO_RENEW_SUBSCRIPTION:
                CustomDialogFragment mWaysToRenew = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mWaysToRenew.setDialogListener(dialogListener);
                mWaysToRenew.show(fm, "dialog_ways_to_renew_subscription");
                break;
            case DIALOG_TERMS_AND_CONDITION_CONSENT:
                CustomDialogFragment mTermsAndConditionConsent = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mTermsAndConditionConsent.setDialogListener(dialogListener);
                mTermsAndConditionConsent.show(fm, "dialog_terms_and_condition_consent");
                break;
            case DIALOG_PACKAGE_CONFIRMATION:
                CustomDialogFragment mPackageConfirmation = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mPackageConfirmation.setDialogListener(dialogListener);
                mPackageConfirmation.show(fm, "dialog_package_confirmation");
                break;
            case DIALOG_PACKAGE_ACTIVATION_SUCCESS:
                CustomDialogFragment mPackageActivationSuccess = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mPackageActivationSuccess.setDialogListener(dialogListener);
                mPackageActivationSuccess.show(fm, "dialog_package_activation_success");
                break;
            case DIALOG_FREE_TRIAL_INFO:
                CustomDialogFragment mFreeTrialInfo = CustomDialogFragment.newInstance(dialogType, dialogDataHashMap);
                mFreeTrialInfo.setDialogListener(dialogListener);
                mFreeTrialInfo.show(fm, "dialog_free_trial_info");
                break;
            // The voice search popup is shown without a listener, so its buttons report nothing
            // back.
            case DIALOG_VOICE_SEARCH_POPUP:
                CustomDialogFragment DialogVoiceSearch = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                DialogVoiceSearch.show(fm, "dialog_voice_search_popup");
                break;
            // The sign-out popup uses the same tag as the player setting dialog.
            case DIALOG_POPUP_SIGN_OUT:
                CustomDialogFragment ProfileDialogPopupSignOut = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                ProfileDialogPopupSignOut.setDialogListener(dialogListener);
                ProfileDialogPopupSignOut.show(fm, "dialog_player_setting_dialog");
                break;
            case DIALOG_POPUP_SIGN_IN:
                CustomDialogFragment favourites = CustomDialogFragment
                        .newInstance(dialogType, dialogDataHashMap);
                favourites.setDialogListener(dialogListener);
                favourites.show(fm, "dialog_favourite_sign_in_dialog");
                break;
        }
    }

    /**
     * Regenerates the session. On success it resets the REST client and re-enters the free TV SDK
     * in sessionExpiry mode. If regeneration itself fails with the session-expired code, a popup
     * offers a retry; other errors show nothing.
     */
    public static void showSessionExpired(FragmentActivity mContext) {
        if (mContext == null) {
            return;
        }
        // A null activity returns above, because every callback here needs it for strings and
        // dialogs.
        YuppTVSDK.getInstance().getStatusManager().generateSession(new StatusManager.StatusCallback<Session>() {
            @Override
            public void onSuccess(Session successData) {
                // The client must be reset before the SDK call, so its requests use the new
                // session.
                resettingRestAdapter(mContext);
                callFusionSDKApi(mContext, "sessionExpiry", "");
            }

            @Override
            public void onFailure(Error error) {
                HashMap<String, String> balanceBundle;
                // Only the session-expired code gets a popup; any other failure leaves the user
                // where they are.
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    balanceBundle = new HashMap<>();
                    balanceBundle.put("dialog_key_message", mContext.getString(com.evberen.androidtv.R.string.session_error_msg));
                    balanceBundle.put("dialog_key_action_label", mContext.getString(com.evberen.androidtv.R.string.action_okay));
                    showDialog(mContext, DialogType.DIALOG_POPUP_MESSAGE, balanceBundle, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            YuppLog.e(TAG, "showSessionExpired @2");

                            // Pressing the button runs this method again, so the popup returns for
                            // as long as regeneration keeps failing.
                            showSessionExpired(mContext);
                        }

                        @Override
                        public void onDismiss() {
                            // Dismissal releases the guard that showSessionExpiredPopup checks.
                            Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
                        }
                    });
                }
            }
        });

    }

    /**
     * Guarded by Constants.IS_SESSION_EXPIRED_POPUP_CALLED, so overlapping expiry reports lead to
     * one recovery. India skips the popup and asks for a new token at once; elsewhere the popup is
     * shown and its button asks for the token. isIndiaLive controls whether recovery clears the
     * stored user.
     */
    public static void showSessionExpiredPopup(FragmentActivity activity,
                                               HashMap<String, String> balanceBundle, boolean isIndiaLive) {
        if (activity == null) {
            return;
        }
        // While the guard is set, further calls return without doing anything.
        if (!(Constants.IS_SESSION_EXPIRED_POPUP_CALLED)) {
            Constants.IS_SESSION_EXPIRED_POPUP_CALLED = true;
            if (isIndia()) {
                getNewToken(activity, isIndiaLive, balanceBundle);
                // India releases the guard as soon as the token request is sent, not when it
                // finishes.
                Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
            } else {
                showDialog(activity, DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                        new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                                // Elsewhere the guard stays set until the popup is dismissed or
                                // recovery clears it.
                                getNewToken(activity, isIndiaLive, balanceBundle);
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
     * Generates a new session, then makes sure the app configuration is loaded, fetching it when
     * missing, before recovering. If the last flow was in the free TV SDK it re-enters the SDK in
     * sessionExpiry mode; otherwise afterSessionExpiry picks the native route. A repeated
     * session-expired failure shows the retry popup again, and a failed configuration fetch does
     * nothing.
     */
    private static void getNewToken(FragmentActivity mContext, boolean isIndiaLive, HashMap<String, String> balanceBundle) {
        YuppTVSDK.getInstance().getStatusManager().generateSession(new StatusManager.StatusCallback<Session>() {
            @Override
            public void onSuccess(Session successData) {
                // Configuration is needed because afterSessionExpiry reads launch modes from it.
                if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() == null) {
                    YuppTVSDK.getInstance().getStatusManager().getAppConfigurations(new StatusManager.StatusCallback<AppConfig>() {
                        @Override
                        public void onSuccess(AppConfig appConfig) {
                            // The Boolean preference is checked for null before it is unboxed.
                            if (PreferenceUtils.instance(mContext).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mContext).getBooleanPreference("pref_key_is_from_fusion")) {
                                resettingRestAdapter(mContext);
                                callFusionSDKApi(mContext, "sessionExpiry", "");
                            } else
                                afterSessionExpiry(mContext, isIndiaLive);
                        }

                        @Override
                        public void onFailure(Error error) {

                        }
                    });
                } else {
                    if (PreferenceUtils.instance(mContext).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mContext).getBooleanPreference("pref_key_is_from_fusion")) {
                        resettingRestAdapter(mContext);
                        callFusionSDKApi(mContext, "sessionExpiry", "");
                    } else {
                        afterSessionExpiry(mContext, isIndiaLive);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                // The same popup data is reused, so the retry dialog repeats the original message.
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    showDialog(mContext, DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                            new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    getNewToken(mContext, isIndiaLive, balanceBundle);
                                }

                                @Override
                                public void onDismiss() {
                                    Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
                                }
                            });
                }
            }
        });
    }

    /**
     * Works out the launch mode the same way launch() does, but null and empty modes are skipped.
     * Free TV mode logs out of the OTT application and re-enters the SDK; every other mode,
     * including none, goes home through afterNewTokenGet.
     */
    private static void afterSessionExpiry(FragmentActivity activity, boolean isIndiaLive) {
        // The client is reset first, so every route below uses the new session.
        resettingRestAdapter(activity);

        String launchModeForFirstTime = null;
        // The first-time preference selects which config value applies, exactly as in launch().
        if (!PreferenceUtils.instance(activity).getBooleanPreference("pref_key_launch_mode_first_time")) {
            if (isIndia()) {
                launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_firsttime();
            } else {
                launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_firsttime();
            }
        } else {
            if (isIndia()) {
                launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_india_subsequent();
            } else {
                launchModeForFirstTime = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLaunch_mode_international_subsequent();
            }
        }

        // Example: mode "show_options" sets LAUNCH_LANDING, which nothing here clears, and the
        // result is afterNewTokenGet like the default.
        if (launchModeForFirstTime != null && !launchModeForFirstTime.isEmpty()) {
            if (launchModeForFirstTime.equalsIgnoreCase("last_browsed")) {
                launchModeForFirstTime = PreferenceUtils.instance(activity).getStringPreference("last_browsed");
            }
            if (launchModeForFirstTime.equals("Evberen_premium")) {
                Constants.LAUNCH_PREMIUMTV = true;
            } else if (launchModeForFirstTime.equalsIgnoreCase("evberen_free")) {
                Constants.LAUNCH_FREETV = true;
            } else if (launchModeForFirstTime.equalsIgnoreCase("show_options")) {
                Constants.LAUNCH_LANDING = true;
            }
        }

        // The premium flag is cleared as it is consumed, as in launch().
        if (Constants.LAUNCH_PREMIUMTV) {
            Constants.LAUNCH_PREMIUMTV = false;
            afterNewTokenGet(activity, isIndiaLive);
        } else if (Constants.LAUNCH_FREETV) {
            Constants.LAUNCH_FREETV = false;
            Constants.FastTVLaunched = true;
            // In the India live flow the stored user is replaced with an empty value before the
            // SDK is re-entered.
            if (isIndiaLive) {
                YuppTVSDK.getInstance().getPreferenceManager().setLoggedInUser("");
            }
            // The guard is released before the SDK call, so a new expiry inside the SDK can be
            // reported again.
            Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
            OttApplication.getInstance(activity);
            OttApplication.logout(activity);
            PreferenceUtils.instance(activity).setBooleanPreference("pref_session_created_free_tv", false);
            callFusionSDKApi(activity, "sessionExpiry", "");

        } else if (Constants.LAUNCH_LANDING) {
            // Landing and unmatched modes behave like premium here.
            afterNewTokenGet(activity, isIndiaLive);
        } else {
            afterNewTokenGet(activity, isIndiaLive);
        }
    }

    /**
     * Starts home first, then closes any player in MainActivity, clears the stored user in the
     * India live flow, releases the popup guard, and signs the OTT application out with its free
     * TV session forgotten.
     */
    private static void afterNewTokenGet(Activity activity, boolean isIndiaLive) {
        // navigateToHome may itself play the default channel or call launch(), depending on
        // country and config.
        navigateToHome(activity);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).exitPlayer();
        }

        // Only the India live flow clears the stored user.
        if (isIndiaLive) {
            YuppTVSDK.getInstance().getPreferenceManager().setLoggedInUser("");
        }
        Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
        OttApplication.getInstance(activity);
        OttApplication.logout(activity);
        PreferenceUtils.instance(activity).setBooleanPreference("pref_session_created_free_tv", false);

    }

    /**
     * Popup for SDK session expiry whose button always goes home through navigateToHome; dismissal
     * releases the popup guard.
     */
    public static void showSessionExpiredPopupFusionSDK(Activity mContext, HashMap<String, String> balanceBundle) {
        if (mContext == null) {
            return;
        }
        showDialog((FragmentActivity) mContext, DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        navigateToHome(mContext);
                    }

                    @Override
                    public void onDismiss() {
                        Constants.IS_SESSION_EXPIRED_POPUP_CALLED = false;
                    }
                });

    }


    /**
     * Unlike showDialog, returns the shown fragment so the caller can dismiss it later. Only
     * DIALOG_PROGRESS_MESSAGE is built; any other type, or a null activity, returns null.
     */
    public static CustomDialogFragment createDialog(
            FragmentActivity mContext, DialogType dialogType,
            HashMap<String, String> dialogDataHashMap, DialogListener dialogListener) {
        CustomDialogFragment progressDialog = null;
        if (mContext == null) {
            return progressDialog;
        }
        FragmentManager fm = mContext.getSupportFragmentManager();

        switch (dialogType) {
            case DIALOG_PROGRESS_MESSAGE:
                progressDialog = CustomDialogFragment.newInstance(dialogType,
                        dialogDataHashMap);
                progressDialog.setDialogListener(dialogListener);
                progressDialog.show(fm, "dialog_progress_message");
                break;
        }
        return progressDialog;
    }

    /**
     * Chooses the search screen by country and config. India devices in the SDK list open
     * SearchFragment when the version is YVS_SDK; other India devices get FastSearchFragment,
     * which replaces the current fragment; other countries add SearchFragment over it.
     */
    public static void navigateToSearch(@NonNull FragmentActivity mContext) {
        Fragment fragment;
        if (Constants.isIndia()) {
            if (isFastTvYvsSdkEnabledDevicesIndia()) {
                if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) {
                    fragment = new SearchFragment();
                    mContext.getSupportFragmentManager().beginTransaction()
                            .add(com.evberen.androidtv.R.id.main_browse_fragment, fragment)
                            .addToBackStack("SearchFragment")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }
            } else {
                // replace removes the current fragment; back restores it from the
                // FastSearchFragment back-stack entry.
                fragment = new FastSearchFragment();
                mContext.getSupportFragmentManager().beginTransaction()
                        .replace(com.evberen.androidtv.R.id.main_browse_fragment, fragment)
                        .addToBackStack("FastSearchFragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
        } else {
            // add keeps the current fragment under the search screen.
            fragment = new SearchFragment();
            mContext.getSupportFragmentManager().beginTransaction()
                    .add(com.evberen.androidtv.R.id.main_browse_fragment, fragment)
                    .addToBackStack("SearchFragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    /**
     * Opens WebViewActivity with the URL under KEY_URL on top of the caller, so back returns here.
     */
    public static void navigateToWebView(String webURL, FragmentActivity mContext) {

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(Constants.KEY_URL, webURL);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }


    /**
     * Hides whichever fragment is shown in main_browse_fragment before another is added over it.
     * Each fragment type has its own hide method, and types not listed stay visible.
     */
    public static void hidePrevsFragment(FragmentActivity activity) {

        Fragment fragment = activity.getSupportFragmentManager().
                findFragmentById(com.evberen.androidtv.R.id.main_browse_fragment);
        if (fragment instanceof GridFragment)
            ((GridFragment) fragment).hideShowFragment(false);
        else if (fragment instanceof SectionFragment)
            ((SectionFragment) fragment).hideShowFragment(false);
        else if (fragment instanceof AppInAppFragment)
            ((AppInAppFragment) fragment).hideShowFragment(false);
        else if (fragment instanceof YuppFlixMovieDetailsFragment)
            ((YuppFlixMovieDetailsFragment) fragment).toggleFragmentVisibility(false);
        else if (fragment instanceof TvShowDetailsFragment)
            ((TvShowDetailsFragment) fragment).toggleFragmentVisibility(false);
        else if (fragment instanceof SearchFragment)
            ((SearchFragment) fragment).hideShowFragment(false);
        else if (fragment instanceof ViewPagerFragment)
            ((ViewPagerFragment) fragment).hideShowFragment(false);

    }

    public void trackCleverTapEvent(ScreenType screenType) {
        switch (screenType) {

            case YuppFLIX:
                break;
            case SECTION_SCREEN:
                break;
            case SECTION_CATCHUP_DETAIL:
                break;
        }
    }

    /**
     * True when the session country code contains "IN". It is false whenever the SDK, its
     * preferences or the code is missing. Example: "IN" gives true and "US" gives false.
     */
    public static boolean isIndia() {
        if (YuppTVSDK.sInstance == null)
            return false;
        YuppLog.e("CountryCode", "" + YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode());
        // Substring test, so any code containing "IN" counts.
        return (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode() != null
                && YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().contains("IN"));
    }

    /**
     * If packageName has no leanback launch intent, its store page opens; otherwise defaultUrl
     * opens with ACTION_VIEW. A missing handler for either shows a long toast. The installed-check
     * is used only for logging.
     */
    public static void startNewActivity(Context context, String packageName, String defaultUrl) {
        YuppLog.e("TAG", "App Installed :: " + isPackageInstalled(packageName, context.getPackageManager()));

        Intent intent;
        // A null leanback intent is taken to mean the app is not launchable on the TV launcher.
        if (null == context.getPackageManager().getLeanbackLaunchIntentForPackage(packageName)) {
            // No leanback launcher entry: open the store listing instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        } else {

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(defaultUrl));
        }

        // NEW_TASK lets a non-activity context start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, com.evberen.androidtv.R.string.playstore_app_not_available, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * getPackageGids throws NameNotFoundException for a package that is not installed, so the
     * lookup works as an existence test.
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
     * Exact, case-sensitive comparison of Build.BRAND with the literal.
     */
    public static boolean isOneplusTV() {
        return "Oneplus".equals(Build.BRAND);
    }

    /**
     * Scratch fields for addHistory, static and reused between calls; intentUri is reset to null
     * for each call that has a category.
     */
    private static String categoryType, contentCode, intentUri, packageName;


    /**
     * Sends a history broadcast to a launcher package describing the current ExoPlayerFragmentNew
     * item: id, title, duration, position, category, a deep link built from category and content
     * code, and a poster. Other fragment types, or a player with no item, send nothing.
     */
    public static void addHistory(Context context, Fragment fragment) {
        Intent historyBroadcast = new Intent();
        historyBroadcast.setPackage("com.oneplus.tv.launcher");
        historyBroadcast.setAction("com.oneplus.tv.action.USER_DATA_INTERACTION");
        historyBroadcast.putExtra("launch_mode", 0);
        historyBroadcast.putExtra("package_name", "com.evberen.androidtv");
        historyBroadcast.putExtra("sub_action", "add_history");

//Content provider
        historyBroadcast.putExtra("cp", "EvbeRen");


        // Only the player fragment carries the fields read below.
        if (fragment instanceof ExoPlayerFragmentNew) {
            ExoPlayerFragmentNew exoPlayerFragmentNew = (ExoPlayerFragmentNew) fragment;
            if (exoPlayerFragmentNew.playerobject == null)
                return;

            // The play item id is sent as text under media_id but as a number under episode.
            historyBroadcast.putExtra("media_id", Integer.toString(PlayerUtils.getPlayItemId(exoPlayerFragmentNew.playerobject)));
            historyBroadcast.putExtra("media_title", PlayerUtils.getPlayerShowName(exoPlayerFragmentNew.playerobject));

//Progress status
            long mins = exoPlayerFragmentNew.playercurrentposition / 1000 / 60;
            long secs = (exoPlayerFragmentNew.playercurrentposition / 1000) % 60;

            long duration = exoPlayerFragmentNew.playerduration;
            long position = exoPlayerFragmentNew.playercurrentposition;

            // Duration and position are sent as the player's raw long values.
            historyBroadcast.putExtra("duration", duration);
            historyBroadcast.putExtra("position", position);
//Video type for search purpose (e.g. movies, tv_shows, live_tv_channels)
            categoryType = CTAnalyticsUtils.getDeepLinkContentType(exoPlayerFragmentNew.playerobject);
            // The category drives both the deep-link pattern and which poster slot gets the image.
            historyBroadcast.putExtra("category", categoryType);
//Video deeplink uri so that the user can launch from the history view
            contentCode = PlayerUtils.getPlayerContentCode(exoPlayerFragmentNew.playerobject);
            // A null category leaves intentUri null, and the broadcast still goes out without a
            // link.
            if (categoryType != null) {
                intentUri = null;
                packageName = "http://com.evberen.androidtv";
                // The first matching substring wins. Example: "live_tv_channels" contains "live",
                // so the link uses /live/play with the content code; a category containing both
                // "tvshows" and "episodes" gets the TV show link.
                if (categoryType.contains("live")) {
                    intentUri = packageName + "/live/play?partner_id=20&code=" + contentCode;
                } else if (categoryType.contains("catchup")) {
                    intentUri = packageName + "/catchup/play?partner_id=20&id=" + contentCode;
                } else if (categoryType.contains("tvshows")) {
                    intentUri = packageName + "/tvshow/details?partner_id=20&code=" + contentCode;
                } else if (categoryType.contains("movie")) {
                    intentUri = packageName + "/movie/details?partner_id=20&code=" + contentCode;
                } else if (categoryType.contains("episodes")) {
                    intentUri = packageName + "/episode/play?partner_id=20&id=" + contentCode;
                }
                // Shows and episodes always send season 1, with the play item id as the episode.
                if (categoryType.contains("tvshows") || categoryType.contains("episodes")) {
                    historyBroadcast.putExtra("episode", PlayerUtils.getPlayItemId(exoPlayerFragmentNew.playerobject));
                    historyBroadcast.putExtra("season", 1);
                }
            }
//intent uri of the video for deeplinking using Partner ID
            historyBroadcast.putExtra("intent_uri", intentUri);
            // Movies get a vertical poster and everything else a horizontal one; the unused slot
            // is sent as empty text.
            if (categoryType != null && categoryType.contains("movie")) {
                historyBroadcast.putExtra("poster_ver", PlayerUtils.getContentImageURL(exoPlayerFragmentNew.playerobject));
                historyBroadcast.putExtra("poster_hor", "");
            } else {
                historyBroadcast.putExtra("poster_ver", "");
                historyBroadcast.putExtra("poster_hor", PlayerUtils.getContentImageURL(exoPlayerFragmentNew.playerobject));
            }
            YuppLog.e(TAG, "#APP_REC#onBackPressed : intent + " + historyBroadcast.getExtras().toString());
            // Sent only after all extras are set; the extras are logged first.
            context.sendBroadcast(historyBroadcast);
        }
    }

    /**
     * Shows the first partner whose code appears inside ContentPartnerCode and whose display flag
     * is 1, loading its transparent image without caching, and then stops. A matching partner with
     * any other flag hides the icon, but the search goes on. No match leaves the icon as it was.
     */
    public static void displayPartnerLogoInPlayer(String ContentPartnerCode,
                                                  List<AppConfig.ContentPartner> ContentPartnerList, Context mContext, ImageView mIcon) {
        if (ContentPartnerList != null && ContentPartnerList.size() > 0)
            for (int i = 0; i < ContentPartnerList.size(); i++) {
                // Example: content partner code "p1,p2" contains the partner code "p2", so that
                // partner matches.
                if (ContentPartnerCode.contains(ContentPartnerList.get(i).getCode())) {
                    // Only flag value 1 shows the logo.
                    if (ContentPartnerList.get(i).getDisplayPlayerLogo() == 1) {
                        Glide.with(mContext).load(ContentPartnerList.get(i).getTransparentImageUrl()).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mIcon);
                        mIcon.setVisibility(View.VISIBLE);
                        return;
                    } else
                        mIcon.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Note the opposite direction: here the partner's code must contain code. The first match is
     * loaded, using the transparent image when isChecked and the plain image otherwise, and shown.
     * Each non-match before it hides the icon. With no list or no match the icon stays hidden. The
     * same ImageView is returned in every case.
     */
    public static ImageView setPartnerLogo(Context mContext, ImageView mIcon, String code, boolean isChecked) {

        List<AppConfig.ContentPartner> ContentPartnerList = YuppTVSDK.getInstance().getPreferenceManager().getContentPartnerList();
        if (ContentPartnerList != null && ContentPartnerList.size() > 0) {
            int size = ContentPartnerList.size();
            for (int i = 0; i < size; i++) {
                // Null entries are skipped, but a partner with a null code would stop the loop
                // with an exception.
                if (code != null && (ContentPartnerList.get(i) != null && ContentPartnerList.get(i).getCode().contains(code))) {
                    if (isChecked) {
                        Glide.with(mContext).load(ContentPartnerList.get(i).getTransparentImageUrl()).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mIcon);
                    } else {
                        Glide.with(mContext).load(ContentPartnerList.get(i).getImageUrl()).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mIcon);
                    }
                    mIcon.setVisibility(View.VISIBLE);
                    return mIcon;
                } else
                    mIcon.setVisibility(View.GONE);
            }
            return mIcon;
        } else {
            mIcon.setVisibility(View.GONE);
            return mIcon;
        }

    }

    /**
     * Sends the favourites or watch-list request for user_code, Type_id and listType through the
     * SDK. Success calls the listener, which must not be null. A session-expired error runs the
     * expiry flow without the India live clearing; other errors show as a toast.
     */
    public static void userFavAndWatchListApi(Context mContext, String user_code, long Type_id, String listType, FavouritesListner mFavouritesListner) {

        YuppTVSDK.getInstance().getUserManager().userFavouritesandWatchList(user_code, Type_id, listType, new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                YuppLog.e(TAG, "user Fav onSuccess :: " + object.toString());
                // The response body is logged but not passed on.
                mFavouritesListner.isFavouritesApiCallSuccess();

            }

            @Override
            public void onFailure(Error error) {
                HashMap<String, String> balanceBundle = new HashMap<>();
                balanceBundle.put("dialog_key_message", mContext.getString(com.evberen.androidtv.R.string.session_error_msg));
                balanceBundle.put("dialog_key_action_label", mContext.getString(com.evberen.androidtv.R.string.action_okay));
                // The expiry flow casts the context, so callers must pass a FragmentActivity.
                if (error.getCode() == Constants.SESSION_EXPIRED)
                    showSessionExpiredPopup((FragmentActivity) mContext, balanceBundle, false);
                else
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
                YuppLog.e(TAG, "user Fav onFailure :: " + error.getMessage());
            }
        });
    }

    /**
     * Refreshes the remote channel list stored in SDK preferences. Failures and exceptions are
     * ignored, so the stored list stays as it was.
     */
    public static void getRemoteChannelList() {
        try {
            YuppTVSDK.getInstance().getUserManager().remoteChannels(new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<RemoteChannels>() {


                @Override
                public void onSuccess(RemoteChannels remoteChannels) {
                    // Replaces the stored list with the response.
                    YuppTVSDK.getInstance().getPreferenceManager().setRemoteChannelList(remoteChannels.getResponse());

                }

                @Override
                public void onFailure(Error error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the configured free-TV device text contains this platform's device value; false
     * when anything in the chain is missing.
     */
    public static boolean getFreeTVEnabledDevices() {
        if (YuppTVSDK.getInstance() == null || YuppTVSDK.getInstance().getPreferenceManager() == null || YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() == null) {
            return false;
        }
        String device = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFreeTVEnabledDevices();
        return device != null && device.contains(Device.ANDROIDTV.getValue());
    }

    /**
     * For the three activity types that own a speech recognizer, it asks for RECORD_AUDIO when
     * missing, with request code 700, and otherwise starts listening with the activity as the
     * listener. When a request is made, listening does not start in the same call; the activity
     * handles the permission result. Other activity types do nothing.
     */
    public static void openVoiceSearchDialog(Activity activity) {
        if (activity instanceof MainActivity) {
            // The permission is checked on every call, because the user can revoke it at any time.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(((MainActivity) activity),
                        permissions, 700);
            } else {
                ((MainActivity) activity).speech.setRecognitionListener(((MainActivity) activity));
                ((MainActivity) activity).speech.startListening(((MainActivity) activity).recognizerIntent);
            }
        } else if (activity instanceof PlayerActivity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(((PlayerActivity) activity),
                        permissions, 700);
            } else {
                ((PlayerActivity) activity).speech.setRecognitionListener(((PlayerActivity) activity));
                ((PlayerActivity) activity).speech.startListening(((PlayerActivity) activity).recognizerIntent);
            }
        } else if (activity instanceof NavigationActivity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(((NavigationActivity) activity),
                        permissions, 700);
            } else {
                ((NavigationActivity) activity).speech.setRecognitionListener(((NavigationActivity) activity));
                ((NavigationActivity) activity).speech.startListening(((NavigationActivity) activity).recognizerIntent);
            }
        }


    }

    /**
     * Runs on the splash. When the server version number is greater than the literal 115 it sets
     * updateApp and shows an update popup. Update type 1 also sets forceUpdate and offers only
     * Proceed; other types offer Cancel, which goes home, and Proceed. Proceed opens a
     * device-specific installer or store page when online. mContext must be a SplashActivity.
     */
    public static void checkForAppUpdate(final Context mContext) {

        // Two device types skip the check, leaving updateApp false.
        if (DeviceConfiguration.DEVICE_ID == Device.CLOUDWALKER) return;
        if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) return;

        ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
        // The version must be numeric text. Example: "116" leads to the popup, while "115" or
        // lower returns without doing anything.
        int versionNumberFromSdk = Integer.parseInt(clientInfo.getVersionNumber());

        // The progress bar is hidden while the popup waits for a choice.
        if (versionNumberFromSdk > 115) {
            updateApp = true;
            ((SplashActivity) mContext).mProgressBar.setVisibility(View.GONE);
            int updateType = clientInfo.getUpdateType();

            // Type 1 is the forced update: one Proceed button and no way into the app from the
            // dialog.
            if (updateType == 1) {
                forceUpdate = true;
                HashMap<String, String> balanceBundle = new HashMap<>();
                // An empty server description falls back to a generic message.
                balanceBundle.put("dialog_key_message", !clientInfo.getDescription().isEmpty() ? clientInfo.getDescription() : "A new version of the app is available.");
                balanceBundle.put("dialog_key_action_label", mContext.getString(com.evberen.androidtv.R.string.action_proceed));
                showDialog(((SplashActivity) mContext), DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                        new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                                ((SplashActivity) mContext).mProgressBar.setVisibility(View.VISIBLE);
                                // The button is identified by its tag text matching the localized
                                // Proceed label.
                                if (((String) button.getTag()).equalsIgnoreCase(mContext.getString(com.evberen.androidtv.R.string.action_proceed))) {
                                    if (Utils.checkForInternet(mContext)) {
                                        // The store route depends on the device: a launcher-side
                                        // installer given the APK URL, the Play Store app, or a
                                        // device app store page. Only the first two finish the
                                        // splash.
                                        if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
                                            Intent scope = new Intent();
                                            scope.setComponent(new ComponentName("com.lebara.launcher", "com.scope.evberen.launcher.DownloadInstallApkActivity"));
                                            scope.putExtra("urlpath", clientInfo.getParams().getApkDownloadURL());
                                            mContext.startActivity(scope);
                                            ((SplashActivity) mContext).finish();
                                        } else if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
                                            // The app's own package name selects its store
                                            // listing.
                                            final String appPackageName = mContext.getPackageName();
                                            try {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                // Without an app for the market scheme, the web
                                                // store page opens instead.
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            ((SplashActivity) mContext).finish();
                                        } else if (DeviceConfiguration.DEVICE_ID == Device.SCOPE) {
                                            // This route opens the store page but leaves the
                                            // splash running.
                                            Intent scope = new Intent();
                                            scope.setComponent(new ComponentName("com.changhong.gdappstore", "com.changhong.gdappstore.activity.DetailActivity"));
                                            scope.putExtra("appid", 28);
                                            mContext.startActivity(scope);
                                        }
                                    } else
                                        Toast.makeText(mContext, mContext.getString(com.evberen.ott.R.string.error_checkinternet), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                ((SplashActivity) mContext).mProgressBar.setVisibility(View.VISIBLE);
                            }
                        });
            } else {

                HashMap<String, String> balanceBundle = new HashMap<>();
                balanceBundle.put("dialog_key_message", !clientInfo.getDescription().isEmpty() ? clientInfo.getDescription() : "A new version of the app is available.");
                // Optional updates put Cancel as the first action and Proceed as the second.
                balanceBundle.put("dialog_key_action_label", mContext.getString(com.evberen.androidtv.R.string.action_cancel));

                // The second label key adds a second button to the popup.
                balanceBundle.put("dialog_key_action_label2", mContext.getString(com.evberen.androidtv.R.string.action_proceed));
                showDialog(((SplashActivity) mContext), DialogType.DIALOG_POPUP_MESSAGE, balanceBundle,
                        new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                                ((SplashActivity) mContext).mProgressBar.setVisibility(View.VISIBLE);
                                // Proceed behaves as in the forced update; Cancel continues into
                                // the app.
                                if (((String) button.getTag()).equalsIgnoreCase(mContext.getString(com.evberen.androidtv.R.string.action_proceed))) {
                                    if (Utils.checkForInternet(mContext)) {
                                        if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP) {
                                            Intent scope = new Intent();
                                            scope.setComponent(new ComponentName("com.lebara.launcher", "com.scope.evberen.launcher.DownloadInstallApkActivity"));
                                            scope.putExtra("urlpath", clientInfo.getParams().getApkDownloadURL());
                                            mContext.startActivity(scope);
                                            ((SplashActivity) mContext).finish();
                                        } else if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
                                            final String appPackageName = mContext.getPackageName();
                                            try {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            ((SplashActivity) mContext).finish();
                                        } else if (DeviceConfiguration.DEVICE_ID == Device.SCOPE) {
                                            Intent scope = new Intent();
                                            scope.setComponent(new ComponentName("com.changhong.gdappstore", "com.changhong.gdappstore.activity.DetailActivity"));
                                            scope.putExtra("appid", 28);
                                            mContext.startActivity(scope);
                                        }
                                    } else
                                        Toast.makeText(mContext, mContext.getString(com.evberen.ott.R.string.error_checkinternet), Toast.LENGTH_SHORT).show();

                                } else if (((String) button.getTag()).equalsIgnoreCase(mContext.getString(com.evberen.androidtv.R.string.action_cancel))) {
                                    // Cancelling an optional update continues to home by the
                                    // normal navigateToHome rules.
                                    navigateToHome(mContext);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                ((SplashActivity) mContext).mProgressBar.setVisibility(View.VISIBLE);
                                ((SplashActivity) mContext).androidTVBoxIDMigartion(false);
                            }
                        });

            }
        }
    }

    /**
     * Puts the error message into the popup data and takes the India live variant of
     * showSessionExpiredPopup, which clears the stored user when recovery takes the native route.
     */
    public static void showSessionExpirePopupForFast(FragmentActivity activity, String errorMessage) {
        HashMap<String, String> balanceBundle = new HashMap<>();
        balanceBundle.put("dialog_key_message", errorMessage);
        balanceBundle.put("dialog_key_action_label", activity.getString(com.evberen.androidtv.R.string.action_okay));
        showSessionExpiredPopup(activity, balanceBundle, true);
    }

    /**
     * Returns the stored user at once; the request only refreshes the stored copy, as its answer
     * comes after this returns.
     */
    public static User requestUserInfo() {
        // The single-element array lets the anonymous callback assign the refreshed user.
        final User[] mUser = {YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser()};
        YuppTVSDK.getInstance().getUserManager().getUserInfo(new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                FirebaseCrashlytics.getInstance().log("NavigationUtils > getUserInfo > onSuccess");
                mUser[0] = user;
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("NavigationUtils > getUserInfo > onFailure");
            }
        });
        return mUser[0];
    }

    /**
     * Enters the free TV SDK. When pref_session_created_free_tv is true an SDK session already
     * exists, so the SDK page opens at once with isValidateSession false. Otherwise the SDK is
     * initialised again first and then opened with isValidateSession true. launchMode is a mode
     * string, not a flag, and is compared without case. Its values are "launcher", "deeplink",
     * "signin", "signout", "sessionExpiry" and "isFromDelink"; anything else counts as a plain
     * open.
     */
    public static void callFusionSDKApi(Activity context, String launchMode, String deeplinkPath) {
        // An existing SDK session is reopened without validation; otherwise OttSDK is initialised
        // first.
        if (PreferenceUtils.instance(context).getBooleanPreference("pref_session_created_free_tv")) {
            // launcher mode finishes the caller; deeplink passes the path; every other mode,
            // including sessionExpiry and signout, opens the SDK with an empty path.
            if (launchMode.equalsIgnoreCase("launcher")) {
                launchFreeTVSDK(context, "", false);
                context.finish();
            } else if (launchMode.equalsIgnoreCase("deeplink")) {
                launchFreeTVSDK((context), deeplinkPath, false);
            } else
                launchFreeTVSDK((context), "", false);
        } else {
            YuppLog.e(TAG, "doNavigation == 4");
            YuppLog.e(TAG, YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
            // The previous OttSDK instance is released, so initialisation uses the current session
            // id, device id and user.
            OttSDK.getInstance().releaseInstance();
            com.evberen.ott.utils.Utils.setIsProdction(Constants.IS_FUSION_PRODUCTION);
            // Guest defaults: user id "-1" and logged-in flag "0".
            String userId = "-1";
            String isUserLoggedIn = "0";
            if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                userId = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId();
                isUserLoggedIn = "1";
            }
            // The version code passed is the same literal 115 used in launchFreeTVSDK.
            OttSDK.initFusionSDK(
                    context,
                    YuppTVSDK.getInstance().getPreferenceManager().getSessionId(),
                    YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId(),
                    ClientConfiguration.DEVICE_ID,
                    userId,
                    isUserLoggedIn,
                    String.valueOf(115),
                    com.evberen.ott.utils.Utils.getTenantBuildType(), new OttSDK.OttSDKCallback<String>() {
                        @Override
                        public void onSuccess(String message) {

                            // Recorded before opening, so later calls reopen the session instead
                            // of initialising again.
                            PreferenceUtils.instance(context).setBooleanPreference("pref_session_created_free_tv", true);
                            YuppLog.e(TAG, "doNavigation == 5");
                            // Example: launchMode "sessionExpiry" opens the SDK on its signout
                            // target without finishing the caller, while "signin" opens the signin
                            // target and finishes it.
                            if (launchMode.equalsIgnoreCase("isFromDelink") || launchMode.equalsIgnoreCase("launcher")) {
                                launchFreeTVSDK((context), "", true);
                                context.finish();
                            } else if (launchMode.equalsIgnoreCase("signin")) {
                                launchFreeTVSDK((context), "signin", true);
                                context.finish();
                            } else if (launchMode.equalsIgnoreCase("deeplink")) {
                                launchFreeTVSDK((context), deeplinkPath, true);
                            } else if (launchMode.equalsIgnoreCase("signout") || launchMode.equalsIgnoreCase("sessionExpiry")) {
                                launchFreeTVSDK((context), "signout", true);
                            } else if (context instanceof LauncherActivity) {
                                launchFreeTVSDK((context), "", true);
                                context.finish();
                            } else
                                launchFreeTVSDK((context), "", true);
                        }

                        @Override
                        public void onProgressChanged(double percentage) {
                            YuppLog.e(TAG, "doNavigation == 7");
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            YuppLog.e(TAG, "doNavigation == 6");
                            // A session-expired init failure regenerates the session through
                            // showSessionExpired; any other failure opens the SDK anyway with
                            // validation on.
                            if (error.getCode() == com.evberen.ott.utils.Constants.SESSION_EXPIRED) {
                                YuppLog.e(TAG, "showSessionExpired @3");
                                showSessionExpired((FragmentActivity) context);
                            } else
                                launchFreeTVSDK((context), "", true);
                        }
                    });
        }
    }

    /**
     * True only when the international device list in the config contains the Android TV device
     * value; false while the SDK or config is missing.
     */
    public static boolean isFastTvYvsSdkEnabledDevicesInternational() {
        if (YuppTVSDK.sInstance == null)
            return false;
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_yvs_sdk_enabled_devices_international() != null)
            return YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_yvs_sdk_enabled_devices_international().contains(Device.ANDROIDTV.getValue());
        else
            return false;
    }

    /**
     * Same test as the international check, against the India device list.
     */
    public static boolean isFastTvYvsSdkEnabledDevicesIndia() {
        if (YuppTVSDK.sInstance == null)
            return false;
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_yvs_sdk_enabled_devices_india() != null)
            return YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_yvs_sdk_enabled_devices_india().contains(Device.ANDROIDTV.getValue());
        else
            return false;
    }


    /**
     * Picks one stream at random and starts BackgroundPlayService with its chsurl. Placeholders
     * are filled first. A null or empty list only logs.
     */
    public static void pickRandomItem(Context context, List<StreamItem> list) {
        if (list != null && !list.isEmpty()) {
            Random random = new Random();
            // nextInt with the list size gives an index from 0 to size minus one; a list of 3
            // gives 0, 1 or 2.
            int randomIndex = random.nextInt(list.size());
            String chsurl = list.get(randomIndex).getChsurl();
            // When the URL contains the marker text, the brace placeholder for the bundle is
            // replaced with the package name; the store URL placeholder is handled the same way
            // with the encoded store page address.
            if (chsurl.contains("ads.app_bundle")) {
                chsurl = chsurl.replace("{app_bundle}", "com.evberen.androidtv");
            }
            if (chsurl.contains("ads.app_store_url")) {
                chsurl = chsurl.replace("{app_store_url}", Uri.encode("https://play.google.com/store/apps/details?id=com.evberen.androidtv"));
            }
            // The service is started before the log lines; a failure to start is printed inside
            // playerRunningService.
            NavigationUtils.playerRunningService(context, false, chsurl);
            YuppLog.e("RandomPickerActivity", "ArrayList is empty" + randomIndex);
            YuppLog.d("RandomPickerActivity", "Random item: " + list.get(randomIndex).getChsurl());
        } else {
            YuppLog.e("RandomPickerActivity", "ArrayList is empty");
        }
    }

    /**
     * Starts or stops the background stream service; when isStop is true, chsURL is ignored.
     * Exceptions from starting or stopping are printed and ignored.
     */
    public static void playerRunningService(Context context, boolean isStop, String chsURL) {
        try {
            YuppLog.e("Background Player", "isYuppContentPlayerError ::  " + Constants.isStreamPlaying);
            Intent intent = new Intent(context, BackgroundPlayService.class);
            // Stopping uses an intent without extras, which is enough to name the service.
            if (isStop) {
                context.stopService(intent);
            } else {
                intent.putExtra("streamUrl", chsURL);
                // Start the service
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the background stream list when the config's HPlayer flag contains "1". It builds a
     * query URL from the configured base plus device, box, country, app and build fields, and on
     * success starts a random stream and caches the list in mStreamItems for later sections.
     * isStreamStrated is set even when the flag is off.
     */
    public static void parseJSON(Context context) {
        Constants.isStreamStrated = true;
        // Every link of the config chain is checked, and the flag is a substring test on text.
        if (YuppTVSDK.sInstance != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getIsHPlayerEnabled() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getIsHPlayerEnabled().contains("1")) {
            YuppTVSDK.getInstance().getUserManager().getDyanamicPlayerStreamUrl(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDevicesHStreamJsonURL() + "?device_id=" + Device.ANDROIDTV.getValue() + "&box_id=" + YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId() + "&country_code=" + YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode() + "&app_name=EvbeRen AndroidTV&app_version=3.8.10&app_bundle_id=com.evberen.androidtv&os_version=" + Build.VERSION.RELEASE + "&device_make=" + Build.MANUFACTURER + "&app_store_url=" + Uri.encode("https://play.google.com/store/apps/details?id=com.evberen.androidtv") + "&os_name=Android&device_model=" + Build.MODEL + "&device_version=" + Build.BRAND, new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<List<StreamItem>>() {
                @Override
                public void onSuccess(List<StreamItem> mStreamItems) {
                    YuppLog.e("parseJson", "ParseJson ::: " + mStreamItems.size());
                    // The list is played from before it is cached; both use the same list object.
                    pickRandomItem(context, mStreamItems);
                    NavigationUtils.mStreamItems = mStreamItems;
                }

                @Override
                public void onFailure(Error error) {
                    YuppLog.e("parseJson", "ParseJson ::: " + error.toString());
                }
            });
        }
    }


    /**
     * Passes the SDK's mobile sign-in on to the main SDK's OTP generation, converting its Error
     * into the OTT SDK Error type with the same code and message.
     */
    private static void signInFromSDK(String userName, UserManager.UserCallback userCallback) {
        YuppTVSDK.getInstance().getUserManager()
                .generateOTP(userName, OTPType.SIGIN_WITH_OTP.getValue(),
                        new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                userCallback.onSuccess(s);
                            }

                            @Override
                            public void onFailure(Error error) {
                                // The two SDKs use different Error classes, so code and message
                                // are copied field by field.
                                com.evberen.ottsdk.model.Error error1 = new com.evberen.ottsdk.model.Error();
                                error1.setCode(error.getCode());
                                error1.setMessage(error.getMessage());
                                userCallback.onFailure(error1);
                            }
                        });
    }

    private static void verifyOTPForSDK(Activity activity, String userName, String otp, UserManager.UserCallback userCallback) {
        // The OTP is parsed to an int, so leading zeros are lost and non-digits throw before any
        // request is made.
        YuppTVSDK.getInstance().getUserManager()
                .loginWithOTP(userName, Integer.parseInt(otp),
                        new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<UserResponse>() {
                            @Override
                            public void onSuccess(UserResponse userResponse) {
                                // On success, user-dependent data is reset in order: analytics
                                // login, migrated flag, EPG data, recommendations, consent, and
                                // then doNavigation. userCallback is called only on failure.
                                CTAnalyticsUtils.getInstance().onUserLogin(userResponse.getUser());
                                // The application context is used so the preferences outlive the
                                // activity that started the sign-in.
                                PreferenceUtils.instance(YuppApplication.mInstance.getApplicationContext()).setBooleanPreference("pref_key_user_migrated", true);
                                //Clearing EPG data
                                TvGuideSyncAdapter.deleteChannelData(YuppApplication.mInstance.getApplicationContext());
                                // Guide data is deleted along with channel data so the next sync
                                // rebuilds both for the new user.
                                TvGuideSyncAdapter.deleteGuideData(YuppApplication.mInstance.getApplicationContext());

                                //Refresh recommendations for the signed-in user
                                PreferencesHelper.getInstance().setFirstRun(YuppApplication.mInstance.getApplicationContext().getString(com.evberen.androidtv.R.string.pref_fist_run_key), true);
                                RecommendationHelper.getInstance().getRecommendedData(YuppApplication.mInstance.getApplicationContext());

                                PreferenceUtils.instance(YuppApplication.mInstance.getApplicationContext()).setBooleanPreference("pref_key_is_user_consented", false);
                                // Routing happens only after the user-dependent data above has
                                // been cleared.
                                doNavigation(activity);
                            }

                            @Override
                            public void onFailure(Error error) {
                                com.evberen.ottsdk.model.Error error1 = new com.evberen.ottsdk.model.Error();
                                error1.setCode(error.getCode());
                                error1.setMessage(error.getMessage());
                                userCallback.onFailure(error1);
                            }
                        });
    }

    /**
     * Forces the next callFusionSDKApi to initialise OttSDK again with the new user. Only when the
     * sign-in came from the free TV SDK does it confirm the user and re-enter the SDK on its
     * signin target; otherwise nothing else happens here.
     */
    private static void doNavigation(Activity activity) {
        // Cleared first, so even the non-fusion path initialises the SDK again next time.
        PreferenceUtils.instance(YuppApplication.mInstance.getApplicationContext()).setBooleanPreference("pref_session_created_free_tv", false);
        // The Boolean preference is checked for null before it is unboxed.
        if (PreferenceUtils.instance(YuppApplication.mInstance.getApplicationContext()).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(YuppApplication.mInstance.getApplicationContext()).getBooleanPreference("pref_key_is_from_fusion")) {
            YuppTVSDK.getInstance().getUserManager().getUserInfo(new com.evberen.yupptvsdk.managers.User.UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");
                    callFusionSDKApi(activity, "signin", "");
                }

                @Override
                public void onFailure(Error error) {
                    if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                        try {
                            showSessionExpirePopupForFast((FragmentActivity) activity, activity.getString(com.evberen.androidtv.R.string.session_error_msg));
                        } catch (Exception e) {

                        }
                    }
                    FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
                }
            });
        }
    }


    public static void episodesReferenceTransaction(Context context) {

    }

    public static boolean getTMValidID(Context context) {
        return false;
    }


}
