/*
 * Hosts the TV app's main screen, with a slider menu in slider_frame and one content page at a
 * time in main_browse_fragment. onCreate reads the launch intent and picks a details dialog, a
 * page fetch, an SDK re-init, a partner app or launchHomePage, which wires listeners and opens the
 * start page through launchTargetFragment. dispatchKeyEvent throttles D-pad keys and moves focus
 * between slider and page according to the page's fragment type, while onBackPressed and
 * handleBackStack pop pages and need a second press to leave. selectedMenuPosition,
 * previouslySelectedMenu and homeMenuPosition index into menuList, which
 * initializeSideMenuRecyclerView must build before any of them is used. Speech recognizer
 * callbacks are passed on to the voice search dialog when it is open.
 */
package com.evberen.ott.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.evberen.ott.ErrorFragment;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.OnHomePressedListener;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.DetailsFragment;
import com.evberen.ott.ui.fragment.GridFragment;
import com.evberen.ott.ui.fragment.SearchFragment;
import com.evberen.ott.ui.fragment.SectionFragment;
import com.evberen.ott.ui.fragment.common.CustomDialogFragment;
import com.evberen.ott.ui.fragment.common.DetailsPageDialogFragment;
import com.evberen.ott.ui.fragment.details.SectionDetailsFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.settings.SettingsFragment;
import com.evberen.ott.ui.fragment.signin.language.FastLanguageFragment;
import com.evberen.ott.ui.fragment.signin.language.LanguageFragment;
import com.evberen.ott.ui.fragment.sliderMenu.SliderFragment;
import com.evberen.ott.ui.fragment.tvguide.EPGFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.NewEPGFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.NewEPGFragmentLeftGenres;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.FragmentListener;
import com.evberen.ott.ui.interfaces.FragmentToFragmentInterface;
import com.evberen.ott.ui.interfaces.GridListener;
import com.evberen.ott.ui.interfaces.SimpleToolTipListener;
import com.evberen.ott.ui.interfaces.SliderListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.HomeWatcher;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserAuthSSO;
import com.evberen.ottsdk.model.user.UserAuthSSORequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Serves as host for the slider and page fragments and as the speech RecognitionListener. Several
 * public fields, such as sliderHasFocus, selectedMenuPosition and the layout views, hold state
 * shared with the hosted pages.
 */
public class MainActivity extends BaseActivity implements FragmentHost, FragmentToFragmentInterface, FragmentListener, RecognitionListener, GridListener {
    /**
     * Player states read by onKeyUp and handleBackStack. When maximized, key-ups go to an
     * ExoPlayerFragment held in mFragment. When minimized, back only pops the stack. When hidden,
     * back does normal page navigation.
     */
    public final static int PLAYER_STATE_HIDDEN = 0;
    public final static int PLAYER_STATE_MAXIMIZED = 1;
    public final static int PLAYER_STATE_MINIMIZED = 2;

    /**
     * Set in onCreate to the newest instance and returned by getInstance; it stays null until the
     * first onCreate.
     */
    private static MainActivity instance;
    private final String TAG = "MainActivity";
    /**
     * Starts hidden; getPlayerCurrentState returns it and handleBackStack switches on it.
     */
    public int playerCurrentState = PLAYER_STATE_HIDDEN;
    /**
     * Target path of the entry the menu last opened. checkForTargetPath compares the shown page's
     * TARGET_PATH argument with it to choose between refocusing and navigating again.
     */
    public String currentMenuPath;
    public LinearLayout back_press_layout;
    public View backgroundGradient;
    public FrameLayout highLightBackground;
    public FrameLayout slider_frame;
    public View mBottomGradient;
    /**
     * Menu entries from the SDK. When the sign-in button config is "true", a profile entry and a
     * divider are inserted at indexes 0 and 1, so every position field below is an index into this
     * list after that shift.
     */
    public List<Menu> menuList;
    /**
     * Built by initVoiceSearch and reused by every startListening call once the record permission
     * is granted.
     */
    public Intent recognizerIntent;
    SimpleToolTipListener simpleToolTipListener;
    /**
     * Current slider fragment, replaced each time the menu is rebuilt; some helpers check it for
     * null and some dereference it directly.
     */
    SliderFragment sliderFragment;
    /**
     * Comma-split parts of key_deep_link_url. Index 0 is the target page, and the source is index
     * 2 when present, else index 1.
     */
    String[] deeplink_data;
    boolean isLivePlayer = false;
    private FragmentActivity mActivity;
    private EPGUserChannels mEPGUserChannels;
    /**
     * Time of the last key-down that passed the 250 ms throttle in dispatchKeyEvent; the starting
     * 0 lets the first key through.
     */
    private long currentTimeInMilliSeconds = 0;
    /**
     * Start page created by launchTargetFragment. The EPG checks compare it with the shown page,
     * onSaveInstanceState stores it, and a final back press removes it.
     */
    private Fragment mFragment;
    /**
     * Fragments in the page container, rebuilt on every back-stack change; the last one counts as
     * the top page for isThisTopFragment.
     */
    private final ArrayList<Fragment> childFragment = new ArrayList<>();
    /**
     * Counts back presses for the press-again-to-exit flow. It returns to 0 on every back-stack
     * change and on any non-back key that passes the throttle.
     */
    private int backPressCount = 0;
    private int width;
    /**
     * Set by onBackPressed so the next back-stack change calls onResume on the page then shown;
     * cleared after that call.
     */
    private boolean callOnResume = false;
    Boolean isToolTipNext = false;
    Boolean isToolTipSearch = false;
    public boolean isEPGBannerClick = false;
    public boolean isEPGHeaderBannerClick = false;
    Boolean isToolTipFilter = false;
    Boolean isToolTipWatclList = false;
    /**
     * Taken from getSupportFragmentManager in onCreate; the menu builders and the back handlers
     * expect it to be non-null.
     */
    private FragmentManager fragmentManager;
    private OttSDK mOttSDK;

    private GridFragment gridFragment;
    private HomeWatcher mHomeWatcher;
    String searchComingFrom = "";
    /**
     * Null until initFragment stores a string resource. The EPG key, home and date checks need it
     * to equal the empty string, which a null never does.
     */
    private String guide;
    /**
     * Declared without type parameters, so any keys or values can be stored in it.
     */
    private HashMap remoteKeyWordsList;

    private PreferenceUtils mPreferenceUtils;
    private final String currentFragmentSelected = "";
    public Boolean mIsFromDetails = false;
    public Boolean mIsFromOverlay = false;
    /**
     * Raised by the home watcher and the date receiver while an EPG page is the stored and shown
     * page; cleared in onResume or by updateTimeZoneAPI.
     */
    private boolean isHomeButtonPressed = false;
    /**
     * Raised by the timezone broadcast; the next onResume then calls updateTimeZoneAPI instead of
     * clearing the home flag.
     */
    private boolean isTimeZoneChange = false;
    /**
     * Whether the slider menu holds D-pad focus. Most dispatchKeyEvent branches choose their
     * direction handling from it, and onBackPressed closes the slider first when it is true.
     */
    public boolean sliderHasFocus = false;
    /**
     * Static, so the value set through setStreamPollKey outlives this activity and is shared by
     * every instance.
     */
    private static String mStreamPollKey = "";

    /**
     * Index of the highlighted menu entry. giveFocusToFragment(true) and updateSectionData move
     * the highlight back to previouslySelectedMenu, and homeMenuPosition is the first tvguide
     * entry that initializeSideMenuRecyclerView finds.
     */
    public int selectedMenuPosition = 0;
    public int previouslySelectedMenu = 0;
    public int homeMenuPosition = 0;
    /**
     * Starting indexes that showCoachScreens replaces with the real positions of the languages,
     * filter and favorites entries. settingsMenuPosition is the index a left key from the Settings
     * page selects.
     */
    public int languagePosition = 5;
    public int filterPosition = 8;
    public int watchListPosition = 6;
    public int settingsMenuPosition = 5;
    /**
     * Set from IS_FROM_DETAILS_PAGE. It makes launchTargetFragment open targetPage's details, and
     * a menu click or back press clears it.
     */
    private boolean isDetailsTvShows = false;
    /**
     * Set from IS_DETAILS_PAGE_DIALOG. errorUI and openSectionFragment use it to decide whether to
     * reset the details dialog flow to the home entry.
     */
    private boolean isDetailsDialog = false;
    /**
     * Content path used for details dialogs and deep-link page fetches; saved and restored under
     * DETAILS_TARGET_PATH.
     */
    private String targetPage = "";
    private String payType = "";
    /**
     * Read by launchTargetFragment into currentMenuPath; it stays empty unless assigned elsewhere.
     */
    String targetPath = "";
    private ContentPage mContentPage = null;
    /**
     * Source token of the launching deep link, such as act. Back handling uses it to decide
     * whether to rebuild the start page, and then clears it.
     */
    public String deeplinkSrc = "";
    boolean isSubscribed = false;
    public boolean isLiveTv = false;
    public boolean isDetailsPage = false;
    public boolean isFromSignIn = false;
    public boolean isFromSignInOrOTPPageBackClick = false;
    public boolean isUserTagMissing = false;
    /**
     * Registered in launchHomePage and unregistered in onDestroy; it stays null when the launch
     * stopped at the update dialog.
     */
    private DateChangedBroadcastReceiver DateChangeReceiver;
    /**
     * Created by initVoiceSearch only when recognition is available; destroyed and cleared in
     * onDestroy.
     */
    public SpeechRecognizer speech = null;
    /**
     * Request code matched in onRequestPermissionsResult; a granted result starts listening with
     * recognizerIntent.
     */
    public final int REQUEST_RECORD_PERMISSION = 700;
    /**
     * Extra values passed to every details-page dialog. onActivityResult adds a COMING_FROM entry
     * before reopening one, and setSectionData replaces the whole map.
     */
    public HashMap<String, String> sectionData = new HashMap<>();
    private boolean isMenuInvokedFromPlayer = false;

    /**
     * Returns the activity that last ran onCreate, or null if none has.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Order matters here. The voice config is read first, saved menu positions are restored, and
     * layout views are bound. Then the update check may end creation. Only without a forced update
     * does the launch intent get routed and the menu get built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OttCLog.e(TAG,"#onCreate");
        setContentView(R.layout.fl_sdk_activity_main);
        FirebaseCrashlytics.getInstance().log("MainActivity > onCreate");
        mActivity = this;
        instance = this;
        // Reads the voice search switch from stored configuration. Any exception in that chain is
        // swallowed, leaving SHOW_VOICE_SEARCH unchanged.
        try {
            if (APIUtils.getPreferenceManager(this).getConfigurationData().getConfigs().getIsvoicesearchenabled() != null){
                if (APIUtils.getPreferenceManager(MainActivity.this).getConfigurationData().getConfigs().getIsvoicesearchenabled().equalsIgnoreCase("true")){
                    ClientConfiguration.SHOW_VOICE_SEARCH = true;
                }
            }
        } catch (Exception e) {
        }
        // Voice search stays on only for device ids other than the one excluded here. For that
        // device the flag is turned back off, so no recognizer is created.
        if (ClientConfiguration.SHOW_VOICE_SEARCH){
            if (ClientConfiguration.DEVICE_ID != Device.FIRETV){
                initVoiceSearch();
            }else {
                ClientConfiguration.SHOW_VOICE_SEARCH = false;
            }
        }
        fragmentManager = getSupportFragmentManager();

        // Restores positions and the details target path, before checkingIntentData runs, from the
        // keys onSaveInstanceState writes.
        if (savedInstanceState != null) {
            Constants.ITEM_REQUEST_COUNT = savedInstanceState.getInt("ITEM_REQUEST_COUNT");
            OttCLog.e("onRestoreInstanceState", Constants.ITEM_REQUEST_COUNT + "");
            selectedMenuPosition = savedInstanceState.getInt("LAST_SELECTED_MENU");
            previouslySelectedMenu = savedInstanceState.getInt("LAST_PREVIOUSLY_SELECTED_MENU");
            targetPage = savedInstanceState.getString("DETAILS_TARGET_PATH");
            mIsFromOverlay = savedInstanceState.getBoolean("From_Overlay_To_Details");
        }

        backgroundGradient = findViewById(R.id.background_Gradient);
        highLightBackground = findViewById(R.id.highlighbackground);
        slider_frame = findViewById(R.id.slider_frame);
        mBottomGradient = findViewById(R.id.bottom_gradient);
        back_press_layout = findViewById(R.id.back_press_layout);
        mBottomGradient.setVisibility(View.VISIBLE);
        // Only created when still null, so an instance set earlier in the lifecycle is kept.
        if (mPreferenceUtils == null) {
            mPreferenceUtils = PreferenceUtils.instance(this);
        }
        // A forced update dialog ends onCreate here. The intent is not routed, no menu is built
        // and no receiver or watcher is registered, which is why onDestroy null-checks them.
        if (checkForAppUpdate()) {
            return;
        }
        // Routes the launch before the slider is built below; most routes end in launchHomePage,
        // which builds the menu too.
        checkingIntentData(savedInstanceState);
        // Builds the slider from the SDK menu, setting homeMenuPosition and selecting that entry.
        initializeSideMenuRecyclerView();


    }

    /**
     * Creates the recognizer only when the platform reports recognition as available, and
     * otherwise hides voice search. The intent is built either way and asks for free-form US
     * English with partial results, which arrive in onPartialResults.
     */
    private void initVoiceSearch() {
            if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                ClientConfiguration.SHOW_VOICE_SEARCH = false;
            }else {
                speech = SpeechRecognizer.createSpeechRecognizer(mActivity);
            }
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.watcho_tv");
            // Both checks are needed because speech stays null when recognition is unavailable,
            // and the listener is this activity's RecognitionListener implementation.
            if (SpeechRecognizer.isRecognitionAvailable(this) && speech != null) {
                speech.setRecognitionListener(this);
            }
    }

    /**
     * Picks the first screen from the launch intent in this order: roadblock extras, then a
     * comma-separated deep link string, then the details-dialog flag, the live TV flag, an SSO
     * payload, and finally a plain home launch. With no intent the home launch runs directly.
     */
    private void checkingIntentData(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // With roadblock enabled, partner packages passed from the splash are stored before
            // any navigation, and the details flag starts the activation check.
            if (ClientConfiguration.ENABLE_ROADBLOCK) {
                if (mIntent.hasExtra("activate_partner_from_splash") && mIntent.getSerializableExtra("activate_partner_from_splash") != null) {
                    ActivatePackages mActivatePackages = (ActivatePackages) mIntent.getSerializableExtra("activate_partner_from_splash");
                    NavigationUtils.setActivatePackages(mActivity, mActivatePackages);
                }
                if (mIntent.getBooleanExtra("activate_partner_details", false)) {
                    NavigationUtils.checkActivation(mActivity);
                }
            }

            if (mIntent.getStringExtra("key_deep_link_url") != null) {
                String deeplinkUri = mIntent.getStringExtra("key_deep_link_url");
                isUserTagMissing = mIntent.getBooleanExtra("key_is_user_tag_missing", false);
                // Example: "movies/x,code,act" gives targetPage "movies/x" and deeplinkSrc "act";
                // "movies/x,act" takes "act" from index 1; a string with no comma gives an empty
                // source.
                deeplink_data = deeplinkUri.split(",");
                targetPage = deeplink_data[0];
                if (deeplink_data.length >= 3) {
                    deeplinkSrc = deeplink_data[2];
                } else if (deeplink_data.length >= 2) {
                    deeplinkSrc = deeplink_data[1];
                } else {
                    deeplinkSrc = "";
                }

                // For the act source, a livetv target opens the home page in live TV mode. Other
                // targets open a details dialog when the user tag is missing, and otherwise
                // re-initialise the SDK with the whole deep link string.
                if (deeplinkSrc.equalsIgnoreCase("act")) {
                    if (isUserTagMissing) {
                        if (deeplink_data[0].equalsIgnoreCase("livetv")) {
                            isLiveTv = true;
                            launchHomePage(savedInstanceState);
                        } else {
                            openDetailsDialogPage(targetPage, null, false);
                        }
                    } else {
                        if (deeplink_data[0].equalsIgnoreCase("livetv")) {
                            isLiveTv = true;
                            launchHomePage(savedInstanceState);
                        } else {
                            initSDKWithDeeplink(deeplinkUri);
                        }
                    }
                } else if (deeplinkSrc.equalsIgnoreCase("Xiaomi") || deeplinkSrc.equalsIgnoreCase("Redmi")) {
                    getTargetPathFromDeeplinkAndNavigation(deeplink_data[0], false);
                } else {
                    initSDKWithDeeplink(deeplinkUri);
                }
            } else {
                // Without a deep link string, the boolean extras decide: a details dialog comes
                // first, then live TV, then the SSO payload.
                isDetailsPage = mIntent.getBooleanExtra(Constants.IS_DETAILS_DAILOG, false);
                isLiveTv = mIntent.getBooleanExtra("key_live_tv_deeplink", false);

                if (isDetailsPage) {
                    mContentPage = mIntent.getParcelableExtra("key_content_page");
                    targetPage = mIntent.getStringExtra(Constants.TARGET_PATH);
                    openDetailsDialogPage(targetPage, mContentPage, false);

                } else if (isLiveTv) {
                    // A live TV launch without a deep link is marked act, so later back presses
                    // rebuild the start page the way they do for act deep links.
                    deeplinkSrc = "act";
                    launchHomePage(savedInstanceState);
                } else {
                    // An SSO payload supplies the target path, pay type and subscription flag.
                    // With the details-dialog flag it opens the dialog; otherwise it starts the
                    // partner app from the payload's network deep-link info.
                    UserAuthSSO mUserAuthSSO = mIntent.getParcelableExtra(Constants.USER_AUTH_SSO);
                    isDetailsTvShows = mIntent.getBooleanExtra(Constants.IS_FROM_DETAILS_PAGE, false);
                    if (mUserAuthSSO != null && mUserAuthSSO.getContentInfo().getPath() != null) {
                        targetPage = mUserAuthSSO.getContentInfo().getPath();
                    }
                    if (mUserAuthSSO != null && mUserAuthSSO.getContentInfo().getPayType() != null) {
                        payType = mUserAuthSSO.getContentInfo().getPayType();
                    }
                    if (mUserAuthSSO != null && mUserAuthSSO.getContentInfo() != null) {
                        isSubscribed = mUserAuthSSO.getContentInfo().isSubscribed();
                    }

                    isDetailsDialog = mIntent.getBooleanExtra(Constants.IS_DETAILS_PAGE_DIALOG, false);
                    if (isDetailsDialog && targetPage != null && mUserAuthSSO != null) {
                        openDetailsDialogPage(mUserAuthSSO.getContentInfo().getPath(), null, false);
                    } else if (mUserAuthSSO != null) {
                        UserAuthSSO.ContentInfo.NetworkInfo mNetworkInfo = mUserAuthSSO.getContentInfo().getNetworkInfo();
                        NavigationUtils.startNewActivityDeeplink(MainActivity.this, mNetworkInfo.getDeeplinkInfo().getContentCode(),
                                mNetworkInfo.getDeeplinkInfo().getContentType(), mNetworkInfo.getAppPackage(), targetPage);
                    } else {
                        // Without an SSO payload, an empty targetPage is refilled from the
                        // TARGET_PATH extra before the home launch.
                        if (targetPage != null) {
                            if (targetPage.isEmpty()) {
                                targetPage = mIntent.getStringExtra(Constants.TARGET_PATH);
                            }
                        }
                        launchHomePage(savedInstanceState);
                    }
                }
            }
        } else {
            launchHomePage(savedInstanceState);
        }
    }

    /**
     * Splits the deep link as deviceId,accessCode[,source]. When the first two parts are non-empty
     * it starts a fresh SDK: success opens the home page, a session-expired code shows the expiry
     * popup, and other errors go to errorUI. Example: "dev1" alone skips straight to
     * launchHomePage(null).
     */
    private void initSDKWithDeeplink(String deeplinkUri) {
        String[] deep_data = deeplinkUri.split(",");
        String accessCode = "";
        if (deep_data.length >= 2) {
            accessCode = deep_data[1];
        }
        // A third part overrides the deeplinkSrc that checkingIntentData set; with two parts the
        // earlier value stays.
        if (deep_data.length >= 3) {
            deeplinkSrc = deep_data[2];
        }
        String mDeviceId = deep_data[0];
        if (mDeviceId != null && !mDeviceId.isEmpty() && !accessCode.isEmpty()) {
            new UserAuthSSORequestBody(APIUtils.getPreferenceManager(mActivity).getDeviceUniqueId(), deep_data[0], accessCode);
            // Cleared so that init does not find the previous instance through this static field.
            OttSDK.sInstance = null;
            OttSDK.init(mActivity,
                    ClientConfiguration.DEVICE_ID,
                    Utils.getTenantBuildType(),
                    new OttSDK.OttSDKCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            launchHomePage(null);
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                HashMap<String, String> dataMap = new HashMap<>();
                                dataMap.put("dialog_key_message", getString(R.string.fl_session_error_msg));
                                dataMap.put("dialog_key_action_label", getString(R.string.fl_action_okay));
                                NavigationUtils.showSessionExpiredPopup(MainActivity.this, dataMap);
                            } else {
                                errorUI(error.getMessage());
                            }
                        }

                        @Override
                        public void onProgressChanged(double progress) {
                        }
                    });
        } else {
            launchHomePage(null);
        }
    }

    /**
     * Fetches the user profile, stores it as JSON together with its preferred languages, and
     * refreshes the analytics profile. It then opens live TV or follows the SSO target. A failed
     * fetch still follows the SSO target, while a null success result does nothing more.
     */
    private void updateUserInfo(UserAuthSSO userAuthSSO, String[] deep_data) {

        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    User user = (User) object;
                    Gson gson = new Gson();
                    String userJson = gson.toJson(user);
                    APIUtils.getPreferenceManager(mActivity).setLoggedInUser(userJson);
                    APIUtils.getPreferenceManager(mActivity).setPreferedMultiLanguages(user.getLanguages());
                    AnalyticsUtils.getInstance().updateProfileToCleverTap(MainActivity.this);
                    if (isLiveTv) {
                        launchHomePage(null);
                    } else {
                        navigationFromDeeplink(userAuthSSO);
                    }
                }


            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                navigationFromDeeplink(userAuthSSO);
            }
        });
    }

    /**
     * Routes on the SSO content's target page type, ignoring case. details opens the details
     * dialog, deeplink starts the partner app only when a content code exists, and player opens
     * the external player; any other type does nothing. Config values are copied into constants
     * before the details and player paths.
     */
    private void navigationFromDeeplink(UserAuthSSO userAuthSSO) {
        if (userAuthSSO.getContentInfo().getTargetPageType().equalsIgnoreCase("details")) {
            NavigationUtils.setConfigDataToConstants(mActivity);
            openDetailsDialogPage(userAuthSSO.getContentInfo().getPath(), null, false);

        } else if (userAuthSSO.getContentInfo().getTargetPageType().equalsIgnoreCase("deeplink")) {
            if (userAuthSSO.getContentInfo().getNetworkInfo().getDeeplinkInfo().getContentCode() != null) {
                UserAuthSSO.ContentInfo mContentInfo = userAuthSSO.getContentInfo();
                UserAuthSSO.ContentInfo.NetworkInfo mNetworkInfo = mContentInfo.getNetworkInfo();
                NavigationUtils.startNewActivityDeeplink(MainActivity.this, mNetworkInfo.getDeeplinkInfo().getContentCode(),
                        mNetworkInfo.getDeeplinkInfo().getContentType(), mNetworkInfo.getAppPackage(), userAuthSSO.getContentInfo().getPath());
            }
        } else if (userAuthSSO.getContentInfo().getTargetPageType().equalsIgnoreCase("player")) {
            NavigationUtils.setConfigDataToConstants(mActivity);
            NavigationUtils.navigateToExternalPlayerDeeplink(mActivity, null, "", userAuthSSO.getContentInfo().getPath(), false, null, false);
        }
    }

    /**
     * Loads the start page, then wires listeners that stay for the activity's life: a back-stack
     * listener, a home-key watcher and a receiver for time, date, timezone and dream broadcasts.
     * onDestroy stops the watcher and unregisters the receiver.
     */
    private void launchHomePage(Bundle savedInstanceState) {

        doLaunchActions(savedInstanceState);

        // On every back-stack change, childFragment is rebuilt from the page container's fragments
        // and the double-back counter is reset. After a back press, onResume is called on the
        // newly shown page by hand.
        fragmentManager.addOnBackStackChangedListener(() -> {
            childFragment.clear();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment.getId() == R.id.main_browse_fragment) {
                    childFragment.add(fragment);
                }
            }
            OttCLog.e("MyBackStackListener", childFragment + " ");
            backPressCount = 0;

            if (callOnResume) {
                callCurrentFragmentsOnResume();
                callOnResume = false;
            }
        });


        mHomeWatcher = new HomeWatcher(this);
        // Short and long home presses behave the same. They only raise isHomeButtonPressed, and
        // only while guide is empty and the stored mFragment is the same EPG type as the shown
        // page. Exceptions are ignored.
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

            public void onHomePressed() {
                try {
                    if (fragmentManager != null) {
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
                        if ("".equalsIgnoreCase(guide)
                                && mFragment != null
                                && mFragment instanceof NewEPGFragment
                                && currentFragment instanceof NewEPGFragment) {
                            isHomeButtonPressed = true;
                        } else if ("".equalsIgnoreCase(guide)
                                && mFragment != null
                                && mFragment instanceof NewEPGFragmentLeftGenres
                                && currentFragment instanceof NewEPGFragmentLeftGenres) {
                            isHomeButtonPressed = true;
                        }
                    }
                } catch (Exception e) {
                }
            }

            public void onHomeLongPressed() {
                try {
                    if (fragmentManager != null) {
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
                        if ("".equalsIgnoreCase(guide)
                                && mFragment != null
                                && mFragment instanceof NewEPGFragment
                                && currentFragment instanceof NewEPGFragment) {
                            isHomeButtonPressed = true;
                        } else if ("".equalsIgnoreCase(guide)
                                && mFragment != null
                                && mFragment instanceof NewEPGFragmentLeftGenres
                                && currentFragment instanceof NewEPGFragmentLeftGenres) {
                            isHomeButtonPressed = true;
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        mHomeWatcher.startWatch();

        // Date, timezone and dream broadcasts only set flags that the next onResume acts on.
        DateChangeReceiver = new DateChangedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DREAMING_STARTED);
        registerReceiver(DateChangeReceiver, intentFilter);
        checkCoachScreenConditions();
    }

    public void checkCoachScreenConditions() {
        if (!PreferenceUtils.instance(this).getBooleanPreference("fl_pref_key_coach_screen_viewed")) {
            new Handler().postDelayed(() -> {
            }, 1000);

        }
    }

    /**
     * Handles pending work each time the activity returns. A recorded timezone change goes to
     * updateTimeZoneAPI; otherwise a leftover home flag is cleared. The template cache is fetched
     * when empty, and a favourite saved before sign-in is added and played.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OttCLog.e(TAG, "isFromSignIn  " + isFromSignIn);
        FirebaseCrashlytics.getInstance().log("MainActivity > onResume");
        OttCLog.e(TAG,"#onResume");
        if (!isFinishing()) {
            if (isTimeZoneChange) {
                updateTimeZoneAPI();
            } else if (isHomeButtonPressed) {
                isHomeButtonPressed = false;
            }
        }
        // A size of 0 means no template is cached yet; the fetch callbacks do nothing further
        // here.
        if (Constants.mCommonTemplateHashMap.size() == 0) {
            APIUtils.fetchTemplate(mActivity, new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        }


        // Runs only when a favourite path was saved for the login case and the session's target
        // path is signin.
        if (Constants.FavContentItemTargetPathForLoginCase != null && !Constants.FavContentItemTargetPathForLoginCase.isEmpty()
                && OttApplication.sessionData != null && OttApplication.sessionData.getTargetPath() != null
                && OttApplication.sessionData.getTargetPath().equalsIgnoreCase("signin")) {
            OttSDK.getInstance().getUserManager().addUserFavourite(Constants.FavContentItemTargetPathForLoginCase, new UserManager.UserCallback<String>() {

                @Override
                public void onSuccess(String object) {
                    // The path is cleared after a successful add and play, so this happens once. A
                    // failed add leaves the path set, and the next onResume tries again.
                    if (Constants.FavContentItemTargetPathForLoginCase != null && !Constants.FavContentItemTargetPathForLoginCase.isEmpty()) {
                        NavigationUtils.navigateToExternalPlayer(MainActivity.this, "", "", Constants.FavContentItemTargetPathForLoginCase, false, null);
                        Constants.FavContentItemTargetPathForLoginCase = "";
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log("MainActivity > onStop");
        OttCLog.e(TAG,"#onStop");
    }

    /**
     * Listeners are torn down before super. The null checks cover launches that stopped at the
     * update dialog, before launchHomePage ran.
     */
    @Override
    protected void onDestroy() {
        OttCLog.e(TAG,"#onDestroy");
        FirebaseCrashlytics.getInstance().log("MainActivity > onDestroy");
        if (mHomeWatcher != null)
            mHomeWatcher.stopWatch();
        if (DateChangeReceiver != null) {
            unregisterReceiver(DateChangeReceiver);
            DateChangeReceiver = null;
        }

        cancelFingerPrintCountDownTimer();
        mhandler.removeCallbacks(mRunnable);
        // The recognizer is destroyed and its reference cleared, so initVoiceSearch in a new
        // instance starts from a fresh one.
        if (speech != null) {
            speech.destroy();
            speech = null;
        }
        super.onDestroy();
    }

    /**
     * Gets an SDK instance before building the start page: the cached one, otherwise a new one.
     * Only if both are null does it run an async initSDK, whose success refreshes fields and then
     * launches. When initSDK fails, no start page is launched.
     */
    private void doLaunchActions(Bundle savedInstanceState) {
        if ((mOttSDK = APIUtils.getOTTSdkInstance(mActivity)) != null) {
            OttCLog.e(TAG,"#doLaunchActions#mOttSDK "+mOttSDK);
            launchTargetFragment(savedInstanceState);
        } else {
            OttCLog.e(TAG,"#doLaunchActions1#mOttSDK null");
            mOttSDK = APIUtils.getNewSDKInstance(mActivity);
            if (mOttSDK != null)
                OttCLog.d(TAG, "Config Values= " + mOttSDK.getPreferenceManager().getConfigurationData());
            OttCLog.e(TAG,"#doLaunchActions2#mOttSDK "+mOttSDK);
            if (mOttSDK == null) {
                APIUtils.initSDK(getApplicationContext(), new APIUtils.SDKInitStatusListener() {
                    @Override
                    public void onSuccess(String message) {
                        initVariables();
                        launchTargetFragment(savedInstanceState);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                    }

                    @Override
                    public void onProgressChanged(double progress) {

                    }
                });
            } else {
                launchTargetFragment(savedInstanceState);
            }
        }
    }

    /**
     * Fills mOttSDK and mPreferenceUtils only when they are still null; called after async SDK
     * init, before the first fragment is launched.
     */
    private void initVariables() {
        if (mOttSDK == null) {
            mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        }
        if (mPreferenceUtils == null)
            mPreferenceUtils = PreferenceUtils.instance(this);
    }

    /**
     * First pops every back-stack entry synchronously. Then it removes the remaining fragments
     * except the SliderFragment: a fragment with no tag is always removed, while a tagged one is
     * kept when its tag is homeMenuFragment or it is the image library's request-manager fragment.
     */
    public void clearStack() {
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount > 0) {
            for (int i = 0; i < stackCount; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }

        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment fragment = getSupportFragmentManager().getFragments().get(i);
                // commitAllowingStateLoss only schedules each removal, so the list read by the
                // loop keeps its size while the loop runs.
                if (fragment != null && !(fragment instanceof SliderFragment) && (fragment.getTag() == null || !fragment.getTag().equalsIgnoreCase("homeMenuFragment") && !(fragment instanceof SupportRequestManagerFragment)))
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }

    }

    /**
     * Moves the menu highlight back to previouslySelectedMenu, sets the catch-up reload
     * preference, and refreshes the shown page by type. Grid and section pages reload, both EPG
     * types reapply their filters with an empty value, and search takes keyboard focus. Any
     * exception is swallowed.
     */
    public void updateSectionData() {
        Fragment currentFragment = null;
        try {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        } catch (Exception e) {
        }
        try {
            if (currentFragment == null)
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);

            PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data_catchup", true);
            selectedMenuPosition = previouslySelectedMenu;
            if (sliderFragment != null)
                sliderFragment.updateSelection();
            OttCLog.e("currentFragment", currentFragment + " " + previouslySelectedMenu + " " + selectedMenuPosition);
            if (currentFragment instanceof GridFragment) {
                ((GridFragment) currentFragment).reloadData();
            } else if (currentFragment instanceof SectionFragment) {
                ((SectionFragment) currentFragment).reloadData();
            } else if (currentFragment instanceof NewEPGFragment) {
                ((NewEPGFragment) currentFragment).onSaveFilters("");
            } else if (currentFragment instanceof NewEPGFragmentLeftGenres) {
                ((NewEPGFragmentLeftGenres) currentFragment).onSaveFilters("");
            } else if (currentFragment instanceof SearchFragment) {
                ((SearchFragment) currentFragment).requestKeyboardFocus();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Passes the whole event to the base dispatchKeyEvent, skipping the throttle and focus routing
     * in this class.
     */
    @Override
    public boolean callSuperOnKeyDown(int keyCode, KeyEvent event) {
        OttCLog.e("onKeyUp", false + "");
        return super.dispatchKeyEvent(event);
    }

    /**
     * Calls the base onKeyUp, skipping the player forwarding in this class's onKeyUp.
     */
    @Override
    public boolean callSuperOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public int getPlayerCurrentState() {
        return playerCurrentState;
    }

    /**
     * Compares with the last fragment recorded by the back-stack listener. Example: with
     * childFragment [A, B], only B is the top; with an empty list, any fragment counts as the top.
     */
    public boolean isThisTopFragment(Fragment fragment) {
        if (childFragment.size() < 1)
            return true;
        return fragment.equals(childFragment.get(childFragment.size() - 1));
    }

    /**
     * Only key-down events are routed. For each one, the shown page gets onKeyDown first and
     * gamepad action buttons skip further handling. The rest must pass the throttle before back
     * handling or per-page focus routing. Returning true consumes the key; paths that do not
     * return reach the base dispatch at the end.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int action = event.getKeyCode();

            Fragment mFragments;
            // Every page except the old EPGFragment sees the key first, even keys the throttle
            // later swallows. The cast needs the page to extend BaseFragment.
            if (fragmentManager != null && !(fragmentManager.findFragmentById(R.id.main_browse_fragment) instanceof EPGFragment)) {
                mFragments = fragmentManager.findFragmentById(R.id.main_browse_fragment);
                if (mFragments != null && event != null) {
                    ((BaseFragment) mFragments).onKeyDown(event);
                }
            }

            // Gamepad A, B and thumb buttons go straight to the base dispatch, without throttling,
            // focus routing or the back-counter reset.
            if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    && (action == KeyEvent.KEYCODE_BUTTON_A || action == KeyEvent.KEYCODE_BUTTON_THUMBR ||
                    action == KeyEvent.KEYCODE_BUTTON_THUMBL || action == KeyEvent.KEYCODE_BUTTON_B
            )) {
                return super.dispatchKeyEvent(event);
            }
            // Keys arriving within 250 ms of the previous one are swallowed, except BACK
            if (System.currentTimeMillis() - currentTimeInMilliSeconds > 250) {
                // The window restarts only from keys that pass. Example: after a key at 1000 ms, a
                // key at 1200 ms is 200 ms later and is swallowed unless it is BACK, and a key at
                // 1260 ms passes because 260 is over 250.
                currentTimeInMilliSeconds = System.currentTimeMillis();

                // Back on an EPG page while the slider is not focused first returns focus to the
                // first grid position and consumes the key, unless the EPG has no channel
                // programs. Only a later back reaches the normal back handling.
                if (action == KeyEvent.KEYCODE_BACK || action == KeyEvent.KEYCODE_ESCAPE) {
                    OttCLog.e("SliderFoucs", "222");
                    if (fragmentManager != null) {
                        Fragment fragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
                        if (fragment instanceof NewEPGFragment) {
                            OttCLog.e("EPGFragment", "888");
                            NewEPGFragment mNewEPGFragments = (NewEPGFragment) fragment;
                            if (!sliderHasFocus && ((action == KeyEvent.KEYCODE_BACK || action == KeyEvent.KEYCODE_ESCAPE))) {
                                if (!mNewEPGFragments.isZeroChannelProgram()) {
                                    mNewEPGFragments.requestFocusToFirstPosition();
                                    return true;
                                }
                            }
                        } else if (fragment instanceof NewEPGFragmentLeftGenres) {
                            OttCLog.e("EPGFragment", "888");
                            NewEPGFragmentLeftGenres mNewEPGFragmentLeftGenres = (NewEPGFragmentLeftGenres) fragment;
                            if (!sliderHasFocus && ((action == KeyEvent.KEYCODE_BACK || action == KeyEvent.KEYCODE_ESCAPE))) {
                                if (!mNewEPGFragmentLeftGenres.isZeroChannelProgram()) {
                                    // With the empty-result view showing there is no first
                                    // position to focus, so back calls onBackPressed directly and
                                    // consumes the key.
                                    if (!mNewEPGFragmentLeftGenres.isEmptyTextViewShowing()) {
                                        mNewEPGFragmentLeftGenres.requestFocusToFirstPosition();
                                        return true;
                                    } else {
                                        onBackPressed();
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return super.dispatchKeyEvent(event);
                } else {
                    // Any other accepted key cancels a pending double back press, so leaving takes
                    // two back presses with no other key between them.
                    backPressCount = 0;
                    if (fragmentManager != null) {
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
                        // This branch and the next run only when guide is empty and the stored
                        // mFragment is the same EPG type as the shown page. While loading every
                        // key is swallowed, and while the EPG API call runs D-pad keys are
                        // swallowed. Play/pause jumps to the live program, and down focuses the
                        // grid when it lacks focus.
                        if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragment && currentFragment instanceof NewEPGFragment) {
                            NewEPGFragment mNewEPGFragments = (NewEPGFragment) currentFragment;
                            if (mNewEPGFragments.isEPGLoading()) {
                                return true;
                            }

                            if (action == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                                mNewEPGFragments.requestFocusToCurrentLive();
                                return true;
                            } else if (action == KeyEvent.KEYCODE_DPAD_DOWN && mNewEPGFragments.isEmptyTextViewShowing()) {
                                return true;
                            } else if ((action == KeyEvent.KEYCODE_DPAD_DOWN) && !mNewEPGFragments.hasFocus()) {
                                mNewEPGFragments.requestFocusItems();
                                return true;
                            } else if ((action == KeyEvent.KEYCODE_DPAD_UP || action == KeyEvent.KEYCODE_DPAD_LEFT || action == KeyEvent.KEYCODE_DPAD_DOWN || action == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                                if (mNewEPGFragments.isEPGAPICalled()) {
                                    return true;
                                }
                            }
                        } else if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragmentLeftGenres && currentFragment instanceof NewEPGFragmentLeftGenres) {
                            NewEPGFragmentLeftGenres mNewEPGFragmentLeftGenres = (NewEPGFragmentLeftGenres) currentFragment;
                            if (mNewEPGFragmentLeftGenres.isEPGLoading()) {
                                return true;
                            }

                            if (action == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                                mNewEPGFragmentLeftGenres.requestFocusToCurrentLive();
                                return true;
                            } else if (action == KeyEvent.KEYCODE_DPAD_DOWN && mNewEPGFragmentLeftGenres.isEmptyTextViewShowing()) {
                                return true;
                            } else if ((action == KeyEvent.KEYCODE_DPAD_DOWN) && !mNewEPGFragmentLeftGenres.hasFocus()) {
                                mNewEPGFragmentLeftGenres.requestFocusItems();
                                return true;
                            } else if ((action == KeyEvent.KEYCODE_DPAD_UP || action == KeyEvent.KEYCODE_DPAD_LEFT || action == KeyEvent.KEYCODE_DPAD_DOWN || action == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                                if (mNewEPGFragmentLeftGenres.isEPGAPICalled()) {
                                    return true;
                                }
                            }
                        } else if (currentFragment instanceof SectionFragment) {
                            SectionFragment mSectionFragment = (SectionFragment) currentFragment;

                            if (action == KeyEvent.KEYCODE_DPAD_UP && mSectionFragment.focusAtFirstItem()) {
                                if (ClientConfiguration.SHOW_VOICE_SEARCH && mSectionFragment.iVVoiceSearch != null) {
                                    mSectionFragment.iVVoiceSearch.requestFocus();
                                }
                                return true;
                            } else if (action == KeyEvent.KEYCODE_DPAD_DOWN) {
                                mSectionFragment.isRowsFragmentFocus();
                            }
                            if (sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                setSliderMenuFocusable(false);
                                mSectionFragment.requestFocusItems();
                                return true;
                            } else if (action == KeyEvent.KEYCODE_DPAD_LEFT && !sliderHasFocus && mSectionFragment.focusAtFirstColumn()) {
                                mSectionFragment.removeFocusCallbacks();
                                giveFocusToPreviousSelectedItem(true);

                                new Handler().postDelayed(() -> {
                                    if (CustomDialogFragment.getInstance() != null)
                                        CustomDialogFragment.getInstance().dismiss();
                                }, 300);
                                return true;
                            } else {

                                return super.dispatchKeyEvent(event);
                            }
                        } else if (currentFragment instanceof NewEPGFragment) {
                            OttCLog.e("EPGFragment", "888");
                            NewEPGFragment mNewEPGFragments = (NewEPGFragment) currentFragment;

                            if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mNewEPGFragments.isFocusAtFirstColumn() && !mNewEPGFragments.isCategoryMenuFocused()) {
                                setSliderMenuFocusable(true);
                                giveFocusToPreviousSelectedItem(true);
                                return true;
                            } else if (sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                setSliderMenuFocusable(false);
                                mNewEPGFragments.requestFocusItems();
                                return true;
                            } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_UP && mNewEPGFragments.getSelectedRow() == 0) {

                                OttCLog.e("isGetHeaderBanner",mNewEPGFragments.isEventUp + "  -- Mainac");
                                if (mNewEPGFragments.epg.isFocused()) {
                                    mNewEPGFragments.isEventUp = true;
                                }
                                mNewEPGFragments.iVHeaderBanner.setFocusable(false);
                                mNewEPGFragments.epg.setFocusable(false);
                                mNewEPGFragments.epg.setShowSelection(false);
                                mNewEPGFragments.enableFocusCategoryItem();

                            } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_DOWN && mNewEPGFragments.isCategoryMenuFocused()) {
                                mNewEPGFragments.epg.setFocusable(true);
                                mNewEPGFragments.epg.setShowSelection(true);
                                mNewEPGFragments.disableCategoryItemsFocus();
                            }
                        } else if (currentFragment instanceof NewEPGFragmentLeftGenres) {
                            OttCLog.d("FocusIssue","NewEPGFragmentLeftGenres" +  getCurrentFocus());
                            NewEPGFragmentLeftGenres mNewEPGFragments = (NewEPGFragmentLeftGenres) currentFragment;

                       if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mNewEPGFragments.isCategoryMenuFocused()) {
                           mNewEPGFragments.disableFocusCategoryItem();
                           mNewEPGFragments.removeFoucsToEPG();
                           setSliderMenuFocusable(true);
                           giveFocusToPreviousSelectedItem(true);
                           OttCLog.d("FocusIssue","dispatchKeyCategoryItem: KEYCODE_DPAD_LEFT");
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mNewEPGFragments.isCategoryMenuFocused()) {
                           setSliderMenuFocusable(false);
                           if (mNewEPGFragments.isEPGVisible()) {
                               mNewEPGFragments.disableFocusCategoryItem();
                               mNewEPGFragments.requestFocusItems();
                           }

                           OttCLog.d("FocusIssue", "dispatchKeyCategoryItem: KEYCODE_DPAD_RIGHT" +  getCurrentFocus());
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mNewEPGFragments.isFocusAtFirstColumn() && !mNewEPGFragments.isCategoryMenuFocused()) {
                           setSliderMenuFocusable(false);
                           mNewEPGFragments.removeFoucsToEPG();
                           mNewEPGFragments.enableFocusCategoryItem();
                           OttCLog.d("FocusIssue","dispatchKey: KEYCODE_DPAD_LEFT" + Constants.selectedCatPosition +   getCurrentFocus());
                           return true;
                       } else if (sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                           setSliderMenuFocusable(false);
                           mNewEPGFragments.removeFoucsToEPG();
                           mNewEPGFragments.enableFocusCategoryItem();
                           OttCLog.d("FocusIssue","dispatchKeySliderMenu: KEYCODE_DPAD_RIGHT" + Constants.selectedCatPosition +   getCurrentFocus());
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_UP && mNewEPGFragments.getSelectedRow() == 0 && !mNewEPGFragments.isCategoryMenuFocused()) {
                           OttCLog.d("FocusIssue", "dispatchKeyFirstRow: KEYCODE_DPAD_UP");
                           mNewEPGFragments.removeFoucsToEPG();
                           mNewEPGFragments.enableBannerItemsFocus();
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_UP && mNewEPGFragments.isBannersFocused()) {
                           OttCLog.d("FocusIssue", "dispatchKeyBannerIter: KEYCODE_DPAD_UP");
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_UP && mNewEPGFragments.isCategoryMenuFocused() && mNewEPGFragments.isCategoryFocusAtFirstItems()) {
                           OttCLog.d("FocusIssue", "dispatchKeyFirstRow: KEYCODE_DPAD_UP");
                           mNewEPGFragments.disableFocusCategoryItem();
                           mNewEPGFragments.enableBannerItemsFocus();
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_UP && !mNewEPGFragments.isCategoryMenuFocused() && mNewEPGFragments.getSelectedRow() != 0) {
                           mNewEPGFragments.requestFocusItems();
                           mNewEPGFragments.disableFocusCategoryItem();
                           mNewEPGFragments.disableBannerItemsFocus();
                           OttCLog.d("FocusIssue", "dispatchKeyFirstRow: KEYCODE_DPAD_UP");
                       }
                   } else if (currentFragment instanceof EPGFragment) {
                       EPGFragment mEpgFragments = (EPGFragment) currentFragment;
                       if (!sliderHasFocus) {
                           if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                               if (mEpgFragments.isFocusAtFirstColumnNew()) {
                                   setSliderMenuFocusable(true);
                                   giveFocusToPreviousSelectedItem(true);
                                   return true;
                               } else {
                                   setSliderMenuFocusable(false);
                                   mEpgFragments.onKeyUp(event.getKeyCode(), event);
                               }
                           } else {
                               setSliderMenuFocusable(false);
                               mEpgFragments.onKeyUp(event.getKeyCode(), event);
                           }
                       } else {
                           if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                               mEpgFragments.categoryFocusedPosition = 0;
                               mEpgFragments.sliderToEPG();
                           }
                       }
                   } else if (currentFragment instanceof GridFragment) {
                       GridFragment mGridFragment = (GridFragment) currentFragment;
                       if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mGridFragment.isFocusAtFirstColumn()) {
                           setSliderMenuFocusable(true);
                           giveFocusToPreviousSelectedItem(true);
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mGridFragment.isFocusAtFirstRowItemsMenu()) {
                           if (ClientConfiguration.SHOW_VOICE_SEARCH && mGridFragment.iVVoiceSearch != null) {
                               mGridFragment.iVVoiceSearch.requestFocus();
                           }
                           return true;
                       }

                   } else if (currentFragment instanceof DetailsFragment) {
                       DetailsFragment mDetailsFragment = (DetailsFragment) currentFragment;

                       if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mDetailsFragment.focusAtFirstColumn()) {
                           setSliderMenuFocusable(true);
                           mDetailsFragment.setTabsFocus(false);
                           giveFocusToPreviousSelectedItem(true);
                           return true;
                       } else if (sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT) {
                           setSliderMenuFocusable(false);
                           mDetailsFragment.setTabsFocus(true);
                           mDetailsFragment.requestFocusItems();
                           return true;
                       }
                   } else if (currentFragment instanceof SettingsFragment) {
                       SettingsFragment mSettingsFragment = (SettingsFragment) currentFragment;

                       if (sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                           setSliderMenuFocusable(false);
                           mSettingsFragment.setVerticalFocus(true);
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mSettingsFragment.isFocusAtLeftMostItems()) {
                           mSettingsFragment.setVerticalFocus(false);
                           selectedMenuPosition = settingsMenuPosition;
                           setSliderMenuFocusable(true);
                           giveFocusToPreviousSelectedItem(true);
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mSettingsFragment.isFirstPosition()) {
                           return true;
                       } else if (sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                           OttCLog.e(TAG, "KeyEvent.KEYCODE_DPAD_LEFT");
                           setSliderMenuFocusable(true);
                           giveFocusToPreviousSelectedItem(true);
                       }
                       OttCLog.e("searchFoucs", "Default focus in Settings - no handling ");
                   } else if (currentFragment instanceof SearchFragment) {
                       SearchFragment mSearchFragment = (SearchFragment) currentFragment;
                       if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mSearchFragment.isFocusAtLeftMostItems()) {
                           setSliderMenuFocusable(true);
                           giveFocusToPreviousSelectedItem(true);
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mSearchFragment.isFocusAtFirstRowItems()) {
                           if (ClientConfiguration.SHOW_VOICE_SEARCH && mSearchFragment.iVVoiceSearch != null) {
                               mSearchFragment.iVVoiceSearch.requestFocus();
                           }
                           return true;
                       } else if (action == KeyEvent.KEYCODE_DPAD_RIGHT && (mSearchFragment.keyBoardLastColumnHasFocus() || mSearchFragment.search_suggestion_view.hasFocus())) {
                           if (mSearchFragment.search_result_menu.getVisibility() == View.VISIBLE)
                               mSearchFragment.requestFocusForSearchMenus();
                           return true;
                       } else if (sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mSearchFragment.isFocusAtFirstRowItems()) {
                           setSliderMenuFocusable(false);
                           mSearchFragment.requestKeyboardFocus();
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mSearchFragment.isFocusAtLastRowItems() && mSearchFragment.search_suggestion_view.getAdapter().getItemCount() == 0) {
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mSearchFragment.search_suggestion_view.getAdapter().getItemCount() != 0 && mSearchFragment.isFocusAtLastRowItemsSuggestion()) {
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT && mSearchFragment.isVerticalGridFocused() && mSearchFragment.isFocusAtLastRowItemLastItemResults()) {
                           OttCLog.e(TAG, "Last Item Reached");
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT && mSearchFragment.isVerticalGridFocused() && mSearchFragment.isFocusAtLastSearchResultsColumn()) {
                           OttCLog.e(TAG, "Last Search Result column Reached");
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT && mSearchFragment.isFocusAtLastRowItems() && mSearchFragment.isFocusAtLastRowItemLastItem() && mSearchFragment.search_result_menu.getAdapter().getItemCount() == 0) {
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_UP && mSearchFragment.isMenuFocused()) {
                           if (ClientConfiguration.SHOW_VOICE_SEARCH && mSearchFragment.iVVoiceSearch != null) {
                               mSearchFragment.iVVoiceSearch.requestFocus();
                           }
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_LEFT && mSearchFragment.isMenuFocused() && mSearchFragment.isFocusAtFirstRowItemsMenu()) {
                           mSearchFragment.requestKeyboardFocus();
                           return true;
                       } else if (sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT) {
                           setSliderMenuFocusable(false);
                           mSearchFragment.requestKeyboardFocus();
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT && mSearchFragment.isMenuFocused() && mSearchFragment.isFocusAtLastRowItemsMenu()) {
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT && mSearchFragment.search_suggestion_view.getAdapter().getItemCount() != 0 && mSearchFragment.isSuggestionsFocused()) {
                           mSearchFragment.focusToResults();
                           return true;
                       } else if (!sliderHasFocus && action == KeyEvent.KEYCODE_DPAD_RIGHT && UiUtils.isFocusAtLastColumn() && mSearchFragment.isKeyboardHasFocus()) {
                           OttCLog.e("searchFoucs", "Right > Focus To Results");
                           if (mSearchFragment.isSearchResltsAvailale()) {
                               mSearchFragment.focusToResults();
                           }
                           return true;
                       }
                       OttCLog.e("searchFoucs", "Default focus in Search - no handling");
                   } else if (currentFragment instanceof SectionDetailsFragment) {
                       SectionDetailsFragment mSectionDetailsFragment = (SectionDetailsFragment) currentFragment;

                       if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mSectionDetailsFragment.mDetailInfoR2.getChildAt(0) != null && mSectionDetailsFragment.mDetailInfoR2.getChildAt(0).findViewById(R.id.sample_bt) != null && mSectionDetailsFragment.mDetailInfoR2.getChildAt(0).findViewById(R.id.sample_bt).hasFocus()) {
                           setSliderMenuFocusable(true);
                           giveFocusToPreviousSelectedItem(true);
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mSectionDetailsFragment.detailInfoSubLayoutFocused()) {
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mSectionDetailsFragment.detailInfoSubLayoutFocused()) {
                           mSectionDetailsFragment.giveFocusToYouMayLikeSection();
                           return true;
                       } else if (!sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mSectionDetailsFragment.firstTimeFocused()) {
                           setSliderMenuFocusable(true);
                           giveFocusToPreviousSelectedItem(true);
                           return true;
                       } else if (sliderHasFocus && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                           setSliderMenuFocusable(false);
                           mSectionDetailsFragment.mDetailInfoR2.getChildAt(0).requestFocus();
                           return true;
                       }
                   }
                    }
                }
            } else {
                // A throttled ESCAPE is swallowed too; only KEYCODE_BACK is exempt from the
                // window.
                if (action != KeyEvent.KEYCODE_BACK) return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Does nothing until a slider fragment exists; the same holds for
     * giveFocusToPreviousSelectedItem below.
     */
    public void setSliderMenuFocusable(boolean f) {
        if (sliderFragment != null) sliderFragment.setSliderMenuFocusable(f);
    }

    public void giveFocusToPreviousSelectedItem(boolean f) {
        if (sliderFragment != null) sliderFragment.giveFocusToPreviousSelectedItem(f);
    }

    /**
     * Selects the first entry whose display text equals code, ignoring case. With no match it
     * falls back to index 2 when the first entry's code is watch-premium, else to index 1.
     * Example: entries [watch-premium, divider, Home] with code "Movies" select index 2. menuList
     * must be non-empty.
     */
    public void updateSliderPosition(String code) {

        int tmpSelectedMenu = menuList.get(0).getCode().equalsIgnoreCase("watch-premium") ? 2 : 1;


        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getDisplayText().equalsIgnoreCase(code)) {
                tmpSelectedMenu = i;
                break;
            }

        }

        selectedMenuPosition = tmpSelectedMenu;
        if (sliderFragment != null)
            sliderFragment.updateSelection();
    }

    /**
     * Same fallback as updateSliderPosition, but matches code against each entry's target path
     * instead of its display text.
     */
    public void updateSlider(String code) {
        int tmpSelectedMenu = menuList.get(0).getCode().equalsIgnoreCase("watch-premium") ? 2 : 1;
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getTargetPath().equalsIgnoreCase(code)) {
                tmpSelectedMenu = i;
                break;
            }
        }

        selectedMenuPosition = tmpSelectedMenu;
        if (sliderFragment != null)
            sliderFragment.updateSelection();
    }

    public void setISPLogo(boolean f) {
        if (sliderFragment != null) {
            sliderFragment.setISPLogo();
            sliderFragment.giveFocusToPreviousSelectedItem(f);
        }
    }

    /**
     * Dereferences sliderFragment without a null check, so the slider must already be built.
     */
    public void closeSliderMenu() {
        setSliderMenuFocusable(false);
        sliderFragment.setSliderMenuTextVisible(false, true);
    }

    /**
     * While the player is maximized, key-ups go only to an ExoPlayerFragment in mFragment. If
     * mFragment is not one, the key is reported unhandled and the base handling is skipped.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (playerCurrentState == PLAYER_STATE_MAXIMIZED) {
            if (mFragment instanceof ExoPlayerFragment) {
                return ((ExoPlayerFragment) mFragment).onKeyUp(keyCode, event);
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Receives clicks and key events from the slider's list; it is attached to every new slider in
     * the menu builders.
     */
    SliderListener sliderListener = new SliderListener() {
        @Override
        public void onMenuClicked(int selectedPosition) {
            try {
                // Tracks the move from the current entry to the clicked one; tracking failures are
                // ignored.
                AnalyticsUtils.getInstance().trackSliderMenuClickeEvent(mActivity, menuList.get(selectedMenuPosition).getDisplayText(), menuList.get(selectedPosition).getDisplayText());
            } catch (Exception e) {
            }
            if (OttApplication.mFusionCallback != null)
                OttApplication.mFusionCallback.onLaunchPage("Home", "fastMenu");
            // The watch-premium entry only sends analytics and the fusion callback, leaving
            // selection and page unchanged. User_Type is paid when the stored user has at least
            // one package, otherwise free.
            if (menuList.get(selectedPosition).getCode().equalsIgnoreCase("watch-premium")) {
                final String K_PLATFORM = "Platform";
                String K_OS = "os";
                String K_USER_TYPE = "User_Type";

                HashMap<String, String> clevertapDefaultPropertyMap = new HashMap<>();
                clevertapDefaultPropertyMap.put(K_PLATFORM, AnalyticsManager.getPlatform());
                clevertapDefaultPropertyMap.put(K_OS, AnalyticsManager.getInstance().OS);

                User user = APIUtils.getPreferenceManager(mActivity).getLoggedUser();
                clevertapDefaultPropertyMap.put(K_USER_TYPE, ((user != null && user.getPackages() != null && user.getPackages().size() > 0) ? "paid" : "free"));
                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FREE_STREAMING_TV_FLOW_TO_PREMIUM_TV_FLOW, clevertapDefaultPropertyMap);
                if (OttApplication.mFusionCallback != null)
                    OttApplication.mFusionCallback.onLaunchPage("Home", "watchPremiumCLick");
            } else {
                // A click after a details-TV-shows launch first resets the selection to index 0,
                // so previouslySelectedMenu becomes 0.
                if (isDetailsTvShows) {
                    isDetailsTvShows = false;
                    selectedMenuPosition = 0;
                }
                String eventName = "";
                // Example: "Live TV" gives "Live_TV_Menu". A text with a hyphen has only its
                // hyphens replaced, so "A-B C" gives "A_B C_Menu". Index 0 leaves the previous
                // value.
                if (selectedPosition != 0) {
                    if (menuList.get(selectedPosition).getDisplayText().contains("-"))
                        searchComingFrom = menuList.get(selectedPosition).getDisplayText().replace("-", "_") + "_Menu";
                    else
                        searchComingFrom = menuList.get(selectedPosition).getDisplayText().replace(" ", "_") + "_Menu";
                }
                previouslySelectedMenu = selectedMenuPosition;
                selectedMenuPosition = selectedPosition;
                setSliderMenuFocusable(false);

                if (sliderFragment != null)
                    sliderFragment.setISPLogo();

                // Clicking the entry already selected only refocuses the page when it still shows
                // that entry's path; otherwise it navigates again.
                if (previouslySelectedMenu == selectedMenuPosition) {
                    if (checkForTargetPath()) {
                        giveFocusToFragment(true);
                        return;
                    }
                }
                // Everything except the slider and the home fragment is removed before the new
                // page opens. The language and filter pop-ups (these codes with no target type, as
                // NavigationUtils.performMenuNavigation tells them) open over the page, which stays
                // for their Apply to reload (updateSectionData) and their close to focus.
                Menu selected = menuList.get(selectedPosition);
                boolean popUp = (selected.getTargetType() == null || selected.getTargetType().isEmpty())
                        && (selected.getCode().equalsIgnoreCase("languages") || selected.getCode().equalsIgnoreCase("filter"));
                if (!popUp)
                    clearStack();
                if (menuList.get(selectedPosition).getClevertapContentType() != null)
                    eventName = menuList.get(selectedPosition).getClevertapContentType();

                // Recorded before navigating, so a later click on the same entry can be matched by
                // checkForTargetPath.
                currentMenuPath = menuList.get(selectedPosition).getTargetPath();

                sliderFragment.setSliderMenuTextVisible(false, true);
                if (selectedMenuPosition == homeMenuPosition) {
                    launchTargetFragment(null);
                } else {
                    // The watchlist entry is matched by a localised string resource, not a fixed
                    // code, and opens as a list screen.
                    if (menuList.get(selectedPosition).getCode().equalsIgnoreCase(getString(R.string.fl_watchlist_title))) {
                        NavigationUtils.performMenuNavigation(MainActivity.this, "list", menuList.get(selectedPosition), ScreenType.WATCHLIST, eventName, eventName, searchComingFrom, "");
                    } else if (menuList.get(selectedPosition).getCode().equalsIgnoreCase("profile")) {
                        if (APIUtils.getPreferenceManager(MainActivity.this).getLoggedUser() != null) {
                            if (menuList != null && menuList.size() > 0) {
                                for (int i = 0; i < menuList.size(); i++) {
                                    OttCLog.e("menuList", menuList.get(i).getCode() + " " + menuList.get(i).getTargetPath());
                                    if (menuList.get(i).getTargetPath().equalsIgnoreCase("settings")) {
                                        NavigationUtils.performMenuNavigation(MainActivity.this, menuList.get(i).getTargetType(), menuList.get(i), ScreenType.SECTION_SCREEN, eventName, eventName, searchComingFrom, "");
                                        break;
                                    }
                                }
                            }
                        } else {
                            String finalEventName = eventName;
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (menuList != null && menuList.size() > 0) {
                                        for (int i = 0; i < menuList.size(); i++) {
                                            OttCLog.e("menuList", menuList.get(i).getCode() + " " + menuList.get(i).getTargetPath());
                                            if (menuList.get(i).getTargetPath().equalsIgnoreCase("tvguide")) {

                                                NavigationUtils.performMenuNavigation(MainActivity.this, menuList.get(i).getTargetType(), menuList.get(i), ScreenType.SECTION_SCREEN, finalEventName, finalEventName, searchComingFrom, "");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }, 200);
                            if (NavigationUtils.isIndia()) {

                                Constants.FavContentItemTargetPathForLoginCase = null;
                                NavigationUtils.navigateToSignIn(MainActivity.this, "");
                            } else if (OttApplication.mFusionCallback != null) {
                                OttApplication.mFusionCallback.onLoginClicked("account");
                            }
                        }
                    } else {
                        NavigationUtils.performMenuNavigation(MainActivity.this, menuList.get(selectedPosition).getTargetType(), menuList.get(selectedPosition), ScreenType.SECTION_SCREEN, eventName, eventName, searchComingFrom, "");
                    }
                }
            }


        }

        @Override
        public boolean onKeyListener(View view, int keyCode, KeyEvent keyEvent, int position) {


            int action = keyEvent.getKeyCode();
            boolean flag = false;
            if (action == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (fragmentManager.findFragmentById(R.id.main_browse_fragment) instanceof ErrorFragment)
                    return true;

                sliderFragment.setSliderMenuTextVisible(false, true);
                giveFocusToFragment(false);
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                OttCLog.e(TAG, position + "  " + (menuList.size() - 1));
                if (position == menuList.size() - 1) {
                    flag = true;
                }
            }
            return flag;
        }
    };

    public boolean isSliderVisible() {
        if (sliderFragment != null)
            return sliderFragment.isSliderVisible();
        return false;
    }

    /**
     * True when a page is shown and there is nothing to compare (no arguments, or no TARGET_PATH)
     * or the shown TARGET_PATH equals currentMenuPath. Callers then only refocus instead of
     * navigating. With no page shown (a pop-up menu entry cleared it) the entry opens again.
     */
    private boolean checkForTargetPath() {
        Fragment tmpFragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
        if (tmpFragment != null && (tmpFragment.getArguments() == null || tmpFragment.getArguments().getString(Constants.TARGET_PATH) == null || Objects.equals(tmpFragment.getArguments().getString(Constants.TARGET_PATH), currentMenuPath))) {
            return true;
        }
        return false;
    }

    /**
     * Static accessor pair for the shared poll key; both are safe to call before any activity
     * exists.
     */
    public static String getStreamPollKey() {
        return mStreamPollKey;
    }

    public static void setStreamPollKey(String pollKey) {
        mStreamPollKey = pollKey;
    }

    /**
     * Caches the user's EPG channel list across page changes; updateTimeZoneAPI clears it after a
     * timezone update attempt.
     */
    public void saveEpgChannelList(EPGUserChannels epg) {
        mEPGUserChannels = epg;
    }

    public EPGUserChannels getSavedEPGChannelsList() {
        return mEPGUserChannels;
    }

    /**
     * With main true, the highlight first returns to previouslySelectedMenu. The shown page then
     * gets focus through BaseFragment.requestFocusItems. Exceptions, including a page that is not
     * a BaseFragment, are swallowed.
     */
    public void giveFocusToFragment(boolean main) {
        Fragment currentFragment = null;
        try {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        } catch (Exception e) {
        }
        try {
            if (currentFragment == null)
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (main) {
                selectedMenuPosition = previouslySelectedMenu;
                if (sliderFragment != null)
                    sliderFragment.updateSelection();
            }
            if (currentFragment != null) {
                ((BaseFragment) currentFragment).requestFocusItems();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Chooses between the home fragment and the last watched channel. No stored channel opens
     * home. After a logout, the channel resumes only for the same email as the last login, and the
     * logout flag is then cleared. Otherwise a stored channel starts playing. Nothing runs while a
     * forced update is due.
     */
    private void redirectHomeFragment() {
        if (checkForAppUpdate())
            return;
        if (mPreferenceUtils.getStringPreference("fl_pref_key_last_channel").isEmpty()) {
            launchHomeFragment();
        } else if (mPreferenceUtils.getBooleanPreference("fl_pref_key_last_user_id_log_out")) {
            String currentUserId = null;
            try {
                currentUserId = String.valueOf(APIUtils.getPreferenceManager(this).getLoggedUser().getEmail());
            } catch (Exception exception) {
            }
            boolean isLaunchHomePage = true;
            if (!mPreferenceUtils.getStringPreference("fl_pref_key_last_channel").isEmpty() && currentUserId != null) {
                String lastUserLoginId = mPreferenceUtils.getStringPreference("fl_pref_key_last_user_id_login");
                if (lastUserLoginId != null && !lastUserLoginId.equalsIgnoreCase("")) {
                    if (currentUserId.equalsIgnoreCase(lastUserLoginId)) {
                        Constants.IS_FROM_LAST_CHANNEL = true;
                        String lastEventID = mPreferenceUtils.getStringPreference("fl_pref_key_last_channel");
                        mPreferenceUtils.setStringPreference("fl_pref_key_current_channel", lastEventID);
                        NavigationUtils.navigateToExternalPlayer(this, null, "", lastEventID, null);
                        isLaunchHomePage = false;
                    }
                }
                if (isLaunchHomePage) {
                    launchHomeFragment();
                }
            } else {
                launchHomeFragment();
            }

            mPreferenceUtils.setBooleanPreference("fl_pref_key_last_user_id_log_out", false);
        } else if (!mPreferenceUtils.getStringPreference("fl_pref_key_last_channel").isEmpty()) {
            Constants.IS_FROM_LAST_CHANNEL = true;
            String lastEventID = mPreferenceUtils.getStringPreference("fl_pref_key_last_channel");
            mPreferenceUtils.setStringPreference("fl_pref_key_current_channel", lastEventID);
            NavigationUtils.navigateToExternalPlayer(this, null, "", lastEventID, null);
        } else {
            launchHomeFragment();
        }

    }

    /**
     * Plays the stored last channel when there is one, also marking it current; with none it opens
     * the new EPG.
     */
    private void redirectLastChannelOrEPGFragment() {
        if (mPreferenceUtils.getStringPreference("fl_pref_key_last_channel").isEmpty()) {
            launchEPGFragment();
        } else {
            Constants.IS_FROM_LAST_CHANNEL = true;
            String lastEventID = mPreferenceUtils.getStringPreference("fl_pref_key_last_channel");
            mPreferenceUtils.setStringPreference("fl_pref_key_current_channel", lastEventID);
            NavigationUtils.navigateToExternalPlayer(this, null, "", lastEventID, null);
        }
    }

    /**
     * Opens the details page for targetPage inside the page container.
     */
    private void launchDetailsPage() {
        NavigationUtils.performPageNavigation(mActivity, "details", targetPage, ScreenType.SECTION_SCREEN, "", "", "");
    }

    /**
     * Rebuilds the slider, then opens the start page. After a details-TV-shows launch it opens
     * targetPage's details and highlights the tvguide entry. Because isLiveTv is set true on
     * entry, every other call selects the first live-tv entry, or keeps the current index when
     * there is none, resets previouslySelectedMenu to 0 and navigates there with deeplinkSrc.
     */
    public void launchTargetFragment(Bundle savedInstanceState) {
        initializeSideMenuRecyclerView();
        isLiveTv = true;
        String eventName = "";
        OttCLog.d("targetPath", "" + targetPath);
        currentMenuPath = targetPath;
        if (isDetailsTvShows) {
            launchDetailsPage();
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).getTargetPath().equalsIgnoreCase("tvguide")) {
                    selectedMenuPosition = i;
                    break;
                }
                OttCLog.d("targetPath", "in for loop" + menuList.get(i).getTargetPath());
            }
            giveFocusToPreviousSelectedItem(true);
            return;
        }
        if (isLiveTv) {
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).getTargetPath().equalsIgnoreCase("live-tv")) {
                    selectedMenuPosition = i;
                    break;
                }
            }
            previouslySelectedMenu = 0;
            // The entry's analytics content type is used as both event names; it stays empty when
            // the entry has none.
            if (menuList.get(selectedMenuPosition).getClevertapContentType() != null)
                eventName = menuList.get(selectedMenuPosition).getClevertapContentType();
            setSliderMenuFocusable(false);
            giveFocusToPreviousSelectedItem(true);
            NavigationUtils.performMenuNavigation(this, menuList.get(selectedMenuPosition).getTargetType(), menuList.get(selectedMenuPosition), ScreenType.SECTION_SCREEN, eventName, eventName, searchComingFrom, deeplinkSrc);
            return;
        }
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            mFragment = new SectionFragment();
            arguments.putString(Constants.TARGET_PATH, "tvguide");
            arguments.putString(Constants.TITLE, "tvguide");
            arguments.putString(Constants.SCREEN_TYPE, ScreenType.SECTION_SCREEN.getValue());
            try {
                Bundle extras = getIntent().getExtras();
                if (Objects.requireNonNull(extras).containsKey(Constants.KEY_ID) && Objects.requireNonNull(extras.getBundle(Constants.KEY_ID)).containsKey(Constants.ITEM)) {
                    arguments.putSerializable(Constants.ITEM, Objects.requireNonNull(extras.getBundle(Constants.KEY_ID)).getSerializable(Constants.ITEM));
                }
            } catch (Exception ignored) {
            }
            mFragment.setArguments(arguments);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.main_browse_fragment, mFragment, "homeMenuFragment");
            transaction.commit();
        }
    }

    /**
     * Refocuses the old EPG's items when it is shown and visible; any other page is left alone.
     */
    @Override
    public void onFragmentCallBack() {
        try {
            Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (curFragment != null) {
                if (curFragment instanceof EPGFragment) {
                    if (((EPGFragment) curFragment).isEPGVisible()) {
                        ((EPGFragment) curFragment).requestFocusItems();
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks the TV guide as available before creating the new EPG with empty arguments.
     */
    private void launchEPGFragment() {
        Constants.IS_TV_GUIDE_AVAILABLE = true;
        NavigationUtils.createNewEPGFragment(this, "", "", "", "", true);
    }

    private void launchHomeFragment() {
        initFragment();
    }

    /**
     * Stores the guide string that the EPG key, home and date checks compare with the empty
     * string.
     */
    private void initFragment() {
        guide = getString(R.string.fl_guide);
    }

    /**
     * Status 1 means a page finished loading. Each restored page found by tag then gets focus back
     * on its previously selected item. The genres check reuses the newEPGFragmentTag lookup, so
     * whichever EPG variant holds that tag is refocused.
     */
    @Override
    public void fragmentPageLoaded(int status) {
        if (status == 1) {
            OttCLog.e("fragmentPageLoaded", "true");
            Fragment gridFragmentByTag = getSupportFragmentManager().findFragmentByTag("gridFragmentTag");
            if (gridFragmentByTag instanceof GridFragment) {
                GridFragment mGridFragment = (GridFragment) gridFragmentByTag;
                if (mGridFragment.isRestored) {
                    mGridFragment.giveFocusToSelectedItem();
                }
            }
            Fragment epgFragmentByTag = getSupportFragmentManager().findFragmentByTag("newEPGFragmentTag");
            if (epgFragmentByTag instanceof NewEPGFragment) {
                NewEPGFragment mNewEPGFragment = (NewEPGFragment) epgFragmentByTag;
                if (mNewEPGFragment.isRestored) {
                    mNewEPGFragment.giveFocusToSelectedItem();
                }
            }
            Fragment genresFragmentByTag = getSupportFragmentManager().findFragmentByTag("newEPGFragmentTag");
            if (genresFragmentByTag instanceof NewEPGFragmentLeftGenres) {
                NewEPGFragmentLeftGenres mNewEPGFragmentLeftGenres = (NewEPGFragmentLeftGenres) genresFragmentByTag;
                if (mNewEPGFragmentLeftGenres.isRestored) {
                    mNewEPGFragmentLeftGenres.giveFocusToSelectedItem();
                }
            }
        }
    }

    /**
     * A grantResults value of 0 is PackageManager.PERMISSION_GRANTED. An empty array, as on a
     * cancelled request, counts as denied and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                if (speech != null) {
                    speech.setRecognitionListener(this);
                    speech.startListening(recognizerIntent);
                }
            } else {
                Toast.makeText(mActivity, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When the voice search dialog is open it gets the ready callback. Otherwise this callback
     * opens that dialog with empty data and listeners that do nothing.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
        OttCLog.e(TAG, "onReadyForSpeech");
        FirebaseCrashlytics.getInstance().log("MainActivity > onReadyForSpeech");
        if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().dialogType == DialogType.DIALOG_VOICE_SEARCH_POPUP) {
            OttCLog.e(TAG, "MA>onReadyForSpeech > else");
            FirebaseCrashlytics.getInstance().log("MainActivity > onReadyForSpeech > else");
            if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().dialogType.equals(DialogType.DIALOG_VOICE_SEARCH_POPUP)) {
                CustomDialogFragment.getInstance().onReadyForSpeech(params);
            }
        } else {
            OttCLog.e(TAG, "MA>onReadyForSpeech > if");
            FirebaseCrashlytics.getInstance().log("MainActivity > onReadyForSpeech > if");
            HashMap<String, String> dataMap = new HashMap<>();
            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_VOICE_SEARCH_POPUP, dataMap, null, new DialogListener() {
                @Override
                public void onButtonClicked(Button button, Object object) {
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Shows or hides the progress view of the shown page when it is a section, grid, EPG or search
     * page; other pages are untouched.
     */
    private void showHideProgressForVoiceSearch(boolean show) {
        Fragment topFragment = getTopFragment();
        if (topFragment instanceof SectionFragment) {
            ((SectionFragment) topFragment).showProgress(show);
        } else if (topFragment instanceof GridFragment) {
            ((GridFragment) topFragment).showProgress(show);
        } else if (topFragment instanceof NewEPGFragment) {
            ((NewEPGFragment) topFragment).showProgress(show);
        } else if (topFragment instanceof NewEPGFragmentLeftGenres) {
            ((NewEPGFragmentLeftGenres) topFragment).showProgress(show);
        } else if (topFragment instanceof SearchFragment) {
            ((SearchFragment) topFragment).showProgress(show);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        OttCLog.e(TAG, "onBeginningOfSpeech");
        FirebaseCrashlytics.getInstance().log("MainActivity > onBeginningOfSpeech");
    }

    /**
     * Passes the recognizer's error code unchanged to an open voice dialog; with no such dialog
     * the error is only logged.
     */
    @Override
    public void onError(int error) {
        OttCLog.e(TAG, "onError " + error);
        FirebaseCrashlytics.getInstance().log("MainActivity > onError - " + error);
        if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().dialogType.equals(DialogType.DIALOG_VOICE_SEARCH_POPUP)) {
            CustomDialogFragment.getInstance().onError(error);
        }
    }

    /**
     * Final results go only to an open voice search dialog; without one they are logged and
     * dropped, as are partial results below.
     */
    @Override
    public void onResults(Bundle results) {
        OttCLog.e(TAG, "onResults");
        FirebaseCrashlytics.getInstance().log("MainActivity > onResults");
        getTopFragment();
        if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().dialogType.equals(DialogType.DIALOG_VOICE_SEARCH_POPUP)) {
            CustomDialogFragment.getInstance().onResults(results);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        OttCLog.e(TAG, "onPartialResults");
        FirebaseCrashlytics.getInstance().log("MainActivity > onPartialResults");
        if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().dialogType.equals(DialogType.DIALOG_VOICE_SEARCH_POPUP)) {
            CustomDialogFragment.getInstance().onPartialResults(partialResults);
        }
    }

    /**
     * Forwards only when the shown grid's tag is favorites; a GridFragment shown here must carry a
     * non-null tag.
     */
    @Override
    public void sendData(int position, int value) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (fragment instanceof GridFragment && fragment.getTag().equalsIgnoreCase("favorites")) {
            ((GridFragment) fragment).gridListener.sendData(position, value);
        }
    }

    /**
     * Returns true and shows the update dialog when an SDK instance exists and the stored client
     * info has a version number above 115 with update type 1; callers stop launching on true.
     * getVersionNumber must be a decimal integer string, since parseInt throws otherwise.
     */
    private boolean checkForAppUpdate() {
        if (APIUtils.getOTTSdkInstance(mActivity) != null && APIUtils.getPreferenceManager(this) != null) {
            LocationInfo.ClientInfo clientInfo = APIUtils.getPreferenceManager(this).getClientInfo();
            if (clientInfo != null && Integer.parseInt(clientInfo.getVersionNumber()) > 115 && clientInfo.getUpdateType() == 1) {
                HashMap<String, String> dataMap = new HashMap<>();
                // An empty description falls back to a built-in message.
                dataMap.put("dialog_key_message", clientInfo.getDescription().isEmpty() ? "A new version of the app is available." : clientInfo.getDescription());
                dataMap.put("dialog_key_action_label", getString(R.string.fl_action_proceed));
                NavigationUtils.showDialog(this, DialogType.DIALOG_APP_UPDATE_POPUP, dataMap, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button, Object object) {
                        // The button's tag holds its label. Only the proceed button acts, and
                        // after it the activity finishes whether or not a store was opened.
                        if (((String) button.getTag()).equalsIgnoreCase(getString(R.string.fl_action_proceed))) {
                            if (Utils.checkForInternet(MainActivity.this)) {
                                // One device id opens its store's app scheme and falls back to a
                                // web page. Android TV and set-top boxes open the market scheme
                                // and show a toast when nothing handles it. Other device ids open
                                // nothing before finishing.
                                if (ClientConfiguration.DEVICE_ID == Device.FIRETV) {
                                    String packageName = getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + packageName)));
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName)));
                                    }
                                } else if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV || ClientConfiguration.DEVICE_ID == Device.STBBOX) {
                                    String packageName = getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainActivity.this, "app is not available in playStore", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to install a separate TV app whose package name comes from a string resource;
     * empty config text falls back to built-in messages. The download button opens the store entry
     * when online, and the activity finishes after it either way.
     */
    private void showDownloadAppDialog(LocationInfo.ClientParams clientParams) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("dialog_key_message", clientParams.getDescription1().isEmpty() ? "We have updated our app. Please download and install \"Watcho app for Android TV\" from Play Store to access latest features and content updates. You will no longer be able to access this version of the app." : clientParams.getDescription1());
        dataMap.put("dialog_key_action_label", getString(R.string.fl_download_app));
        dataMap.put("dialog_key_message_title", clientParams.getName1().isEmpty() ? getString(R.string.fl_download_app_title) : clientParams.getName1());
        NavigationUtils.showDialog(this, DialogType.DIALOG_APP_UPDATE_POPUP, dataMap, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object object) {
                if (((String) button.getTag()).equalsIgnoreCase(getString(R.string.fl_download_app))) {
                    if (Utils.checkForInternet(MainActivity.this)) {
                        String packageName = getString(R.string.fl_new_tvapp_package_name);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "app is not available in playstore", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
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
     * Offers to uninstall this package through ACTION_DELETE, with built-in text for empty config
     * fields. The delete intent starts only when online, and the activity finishes after a
     * matching click either way.
     */
    private void showUninstallThisOldAppDialog(LocationInfo.ClientParams clientParams) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("dialog_key_message", clientParams.getDescription2().isEmpty() ? "We noticed that you already have installed new Watcho app in your Android TV. Please uninstall this version of app as we no longer support it." : clientParams.getDescription2());
        dataMap.put("dialog_key_action_label", clientParams.getName2().isEmpty() ? getString(R.string.fl_uninstall_app_title) : clientParams.getName2());
        NavigationUtils.showDialog(this, DialogType.DIALOG_APP_UPDATE_POPUP, dataMap, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object object) {
                if (((String) button.getTag()).equalsIgnoreCase(getString(R.string.fl_uninstall_app_title))) {
                    if (Utils.checkForInternet(MainActivity.this)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "app is not available ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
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
     * At every trim level VIEW_ALL is set back to viewAll; the UI-hidden level only adds logs.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Constants.VIEW_ALL = "viewAll";
        OttCLog.d(TAG, "#onTrimMemory");
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            OttCLog.d(TAG, "#onTrimMemory " + level);
            if (fragmentManager != null) {
                OttCLog.d(TAG, "#onTrimMemory fragmentManager " + mFragment);
            }
        }
    }

    /**
     * Runs only when help screens are enabled. It closes the slider and records the indexes of the
     * languages, filter and favorites entries, where the last match of each wins. It shows the
     * highlight background, hides the slider's own highlight and stores the screen width in
     * pixels. Exceptions are only logged.
     */
    private void showCoachScreens() {
        if (!ClientConfiguration.ShowHelpScreens)
            return;

        if (isSliderVisible()) {
            closeSliderMenu();
        }

        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getTargetPath().equalsIgnoreCase("languages")) {
                languagePosition = i;
            } else if (menuList.get(i).getTargetPath().equalsIgnoreCase("filter")) {
                filterPosition = i;
            } else if (menuList.get(i).getTargetPath().equalsIgnoreCase("favorites")) {
                watchListPosition = i;
            }
        }

        try {
            highLightBackground.setVisibility(View.VISIBLE);
            getSlideFragmentInstance().iVSliderHighlight.setVisibility(View.GONE);
            getSlideFragmentInstance().isTrue = true;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            giveFocusToPreviousSelectedItem(true);
        } catch (Exception e) {
            OttCLog.e(TAG, e.getMessage() + " Coach screen Exception");
        }
    }

    private void coachFilter() {
        FirebaseCrashlytics.getInstance().log("Menu_List-size " + menuList.size());
    }

    /**
     * setTooltipClickListener must have been called first; the listener runs only while a
     * SectionFragment is shown.
     */
    private void openCoachScreenFromSectionFragment() {
        closeSliderMenu();
        if (getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment) instanceof SectionFragment) {
            simpleToolTipListener.onToolTipClicked();
        }
    }

    /**
     * True when the given fragment is the one currently in the page container.
     */
    public boolean getCurrentFragment(Fragment fragment) {
        if (fragment.equals(getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment))) {
            OttCLog.e("getCurrentFragment", true + "");
            return true;
        }
        return false;
    }

    public void setTooltipClickListener(SimpleToolTipListener simpleToolTipListener) {
        this.simpleToolTipListener = simpleToolTipListener;
    }

    /**
     * Prefers the field, then whatever is in slider_frame. The cast needs that container to hold a
     * SliderFragment or nothing.
     */
    public SliderFragment getSlideFragmentInstance() {
        SliderFragment sliderFragment = this.sliderFragment;
        if (sliderFragment != null) return sliderFragment;
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        return (SliderFragment) fragmentManager.findFragmentById(R.id.slider_frame);
    }

    /**
     * Every details dialog from this class goes through here with position -1 and the shared
     * sectionData map.
     */
    private void openDetailsDialogPage(String targetPage, ContentPage contentPage, boolean isBtnCancel) {

        FirebaseCrashlytics.getInstance().log("MainActivity > openDetailsDialogPage > DIALOG_DETAILS_PAGE_POPUP");
        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_DETAILS_PAGE_POPUP, targetPage, contentPage, isBtnCancel,-1, sectionData);
    }

    /**
     * After the template fetch, a details-dialog flow continues to the content's deep link or
     * player; any other flow resets to the home entry. A failed fetch goes to errorUI.
     */
    private void fetchTemplateData(boolean isDetailsDialog, ContentPage mContentPage, boolean isISDTagAvailable) {
        APIUtils.fetchTemplate(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
                if (isDetailsDialog) {
                    checkingDeeplinkInfo(mContentPage, isISDTagAvailable);
                } else {
                    openSectionFragment();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                errorUI(error.getMessage());
            }
        })
        ;

    }

    /**
     * Takes the first network from the page's deeplink attribute. If that network has deep linking
     * on, the partner app starts; otherwise the internal player opens. Example: an empty list
     * leaves networkId 0 with null code and type. isISDTagAvailable is passed inverted to the
     * player call.
     */
    private void checkingDeeplinkInfo(ContentPage mContentPage, boolean isISDTagAvailable) {
        DeeplinkInfo deeplinkInfo = null;
        int networkId = 0;
        List<NetworkInfo> lstDeeplinkInfo = NavigationUtils.getNetWorkInfoListFromString(mContentPage.getPageInfo().getAttributes().getDeeplinkInfo());
        if (lstDeeplinkInfo != null && lstDeeplinkInfo.size() > 0 && lstDeeplinkInfo.get(0) != null) {
            networkId = lstDeeplinkInfo.get(0).getNetworkId();
            deeplinkInfo = lstDeeplinkInfo.get(0).getDeeplinkInfo();
        }
        String objContentCode = deeplinkInfo != null ? deeplinkInfo.getContentCode() : null;
        String objContentType = deeplinkInfo != null ? deeplinkInfo.getContentType() : null;
        Networks networks = NavigationUtils.getNetworkById(mActivity, networkId);
        if (networks != null && networks.getIsDeepLinking()) {
            NavigationUtils.startNewActivity(mActivity, objContentCode, objContentType, networks.getAppPackage(), networks.getId(), mContentPage.getPageInfo().getPath());
        } else {
            NavigationUtils.navigateToExternalPlayerDeeplink(this, Constants.DETAILS_PAGE, "", mContentPage.getPageInfo().getPath(), false, null, !isISDTagAvailable);

        }

    }

    /**
     * Both branches reset to the home entry and relaunch the start page; the details-dialog branch
     * also clears isDetailsDialog. sliderFragment must exist by then.
     */
    private void openSectionFragment() {
        if (isDetailsDialog) {
            isDetailsTvShows = false;
            isDetailsDialog = false;
            launchHomePage(null);
            selectedMenuPosition = homeMenuPosition;
            currentMenuPath = "home";
            sliderFragment.updateSelection();
            launchTargetFragment(null);
        } else {
            isDetailsTvShows = false;
            launchHomePage(null);
            selectedMenuPosition = homeMenuPosition;
            currentMenuPath = "home";
            sliderFragment.updateSelection();
            launchTargetFragment(null);
        }
    }

    /**
     * Refreshes the remote channel list, then the template, before continuing through
     * fetchTemplateData; either failure goes to errorUI.
     */
    public void comeBackFromDetailsPageDialog(boolean isDetailsDialog, ContentPage mContentPage, boolean isISDTagAvailable) {

        APIUtils.getRemoteChannelsList(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
                fetchTemplateData(isDetailsDialog, mContentPage, isISDTagAvailable);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                errorUI(error.getMessage());
            }
        });
    }

    /**
     * Reloads configuration for the given build type, copies it into constants, then resets to the
     * home entry; failure goes to errorUI.
     */
    private void fetchConfigurationDataDeeplink(TenantBuildType tenantBuildType) {
        APIUtils.getConfigurationData(mActivity, true, tenantBuildType, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
                NavigationUtils.setConfigDataToConstants(mActivity);
                openSectionFragment();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                errorUI(error.getMessage());
            }
        });

    }

    /**
     * Resets to the home entry only when a details-dialog flow was in progress; otherwise nothing
     * changes.
     */
    private void errorUI(String message) {
        if (isDetailsDialog) {
            isDetailsTvShows = false;
            isDetailsDialog = false;
            launchHomePage(null);
            selectedMenuPosition = homeMenuPosition;
            currentMenuPath = "home";
            sliderFragment.updateSelection();
        }
    }


    /**
     * Fetches the target page and walks content panes, their rows and the elements of each row.
     * The first button in a row decides the action: sign-in and browse-episodes open the details
     * dialog, subscribe depends on pay type, and any other button skips the dialog. The break only
     * leaves that row's element loop, so each row with a button acts once.
     */
    public void getTargetPathFromDeeplinkAndNavigation(String targetUrl, boolean isISDTagAvailable) {
        targetPage = targetUrl;
        FirebaseCrashlytics.getInstance().log("MainActivity > getTargetPathFromDeeplink > getPageContent");
        APIUtils.getPageContent(mActivity, targetUrl, NavigationUtils.selectedFilter(mActivity), new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
                ContentPage mContentPage = (ContentPage) object;
                List<PageData> panesList = mContentPage.getPageData();
                int panesListSize = panesList.size();
                for (int i1 = 0; i1 < panesListSize; i1++) {
                    PageData mPageData = panesList.get(i1);
                    Content mPageDataContent = mPageData.getContent();
                    String paneType = mPageData.getPaneType();

                    // Only panes of type content are searched; other pane types are skipped.
                    if (paneType.equalsIgnoreCase("content")) {
                        List<Content.DataRow> dataRowsList = mPageDataContent.getDataRows();
                        int dataRowsListSize = dataRowsList.size();
                        for (int i2 = 0; i2 < dataRowsListSize; i2++) {
                            Content.DataRow mDataRows = dataRowsList.get(i2);
                            int mRowNum = mDataRows.getRowNumber();
                            List<Content.Elements> mContentElementList = mDataRows.getElements();
                            int elementListSize = mContentElementList.size();
                            for (int i = 0; i < elementListSize; i++) {
                                Content.Elements mContentElements = mContentElementList.get(i);
                                if (mContentElements.getElementType().equalsIgnoreCase("button")) {
                                    if (mContentElements.getElementSubtype().equalsIgnoreCase("signin")) {
                                        FirebaseCrashlytics.getInstance().log("MainActivity > getTargetPathFromDeeplink > signin > openDetailsDialogPage");
                                        openDetailsDialogPage(targetUrl, mContentPage, isISDTagAvailable);
                                    } else if (mContentElements.getElementSubtype().equalsIgnoreCase("subscribe")) {
                                        String paytype = mContentPage.getPageInfo().getAttributes().getPayType();

                                        // Pay type F goes straight to the channel, template and
                                        // player chain; any other pay type shows the details
                                        // dialog.
                                        if (paytype.equalsIgnoreCase("F")) {
                                            FirebaseCrashlytics.getInstance().log("MainActivity > getTargetPathFromDeeplink > subscribe > comeBackFromDetailsPageDialog");
                                            comeBackFromDetailsPageDialog(true, mContentPage, isISDTagAvailable);
                                        } else {
                                            FirebaseCrashlytics.getInstance().log("MainActivity > getTargetPathFromDeeplink > subscribe > openDetailsDialogPage");
                                            openDetailsDialogPage(targetUrl, mContentPage, isISDTagAvailable);
                                        }
                                    } else if (mContentElements.getElementSubtype().equalsIgnoreCase("browse_episodes")) {
                                        openDetailsDialogPage(targetUrl, mContentPage, isISDTagAvailable);
                                    } else {
                                        FirebaseCrashlytics.getInstance().log("MainActivity > getTargetPathFromDeeplink > getPageContent > player > comeBackFromDetailsPageDialog");
                                        comeBackFromDetailsPageDialog(true, mContentPage, isISDTagAvailable);
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // For the two brand names also matched in checkingIntentData, a failure with a message
            // shows the error details dialog; without a message a not-found toast appears and the
            // activity finishes. Other brands always get the toast and finish.
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (Constants.BRAND_NAME.equalsIgnoreCase("Xiaomi") || Constants.BRAND_NAME.equalsIgnoreCase("Redmi")) {
                    FirebaseCrashlytics.getInstance().log("MainActivity > getTargetPathFromDeeplink > onFailure");
                    if (error != null && error.getMessage() != null) {
                        FragmentManager fm = getSupportFragmentManager();
                        DetailsPageDialogFragment dialogFragment = DetailsPageDialogFragment.newInstance(DialogType.DIALOG_ERROR_DETAILS_PAGE_POPUP, error.getMessage(), true,false);
                        // The dialog is not added when the activity is finishing or its manager is
                        // destroyed, since a transaction there would throw.
                        // commitAllowingStateLoss lets it commit after state has been saved.
                        if (isFinishing()) {
                            return;
                        }
                        if (fm == null) {
                            return;
                        }

                        if (fm.isDestroyed())
                            return;
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(dialogFragment, "dialog_details_page_dialog");
                        ft.commitAllowingStateLoss();
                    } else {
                        Toast.makeText(mActivity, R.string.fl_content_not_found_msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(mActivity, R.string.fl_content_not_found_msg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    public void setGridFragmentInstance(GridFragment gridFragment) {
        this.gridFragment = gridFragment;
    }

    /**
     * Opens the language screen only when online; otherwise shows the no-internet toast.
     */
    public void langButtonOnClick(View view) {
        if (Utils.checkForInternet(this)) {
            NavigationUtils.navigateToLanguages(this);
        } else {
            Toast.makeText(this, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Both settings handlers open the same settings screen and differ only in the source name they
     * pass.
     */
    public void bannerSettingsButtonOnClick(View view) {
        NavigationUtils.navigateSettings(this, "Home_Menu");
    }

    public void settingsButtonOnClick(View view) {
        NavigationUtils.navigateSettings(this, "Live_TV");
    }

    /**
     * Maps a page path to its analytics page name; null, empty and unknown paths give
     * Not_Available. Matching is case-sensitive except where two spellings are listed, so "SEARCH"
     * gives Not_Available.
     */
    public String getPageEventName(String path) {
        OttCLog.e(TAG, "code: " + path);
        if (path == null || path.equalsIgnoreCase("")) {
            return "Not_Available";
        } else {
            switch (path) {
                case "Search":
                case "search":
                    return "Search_Page";
                case "player":
                    return "Player_Page";
                case "package":
                case "pricing":
                    return "Packages_Page";
                case "home":
                    return "Home_Menu";
                case "guide":
                    return "Live_TV";
                case "favourites":
                    return "Favourites_Page";
                case "on_demand":
                    return "FS_ondemand_menu";
                case "settings":
                case "Settings":
                    return "Settings_Page";
                case "details":
                    return "Detail_Page";
                default:
                    return "Not_Available";
            }
        }
    }

    /**
     * Showing the gradient also resets its color to the overlay color; hiding it uses GONE, so it
     * takes no layout space.
     */
    public void setGradientVisible(boolean visible) {
        if (visible) {
            backgroundGradient.setVisibility(View.VISIBLE);
            backgroundGradient.setBackgroundColor(getResources().getColor(R.color.fl_gradient_overlay));
        } else {
            backgroundGradient.setVisibility(View.GONE);
        }
    }


    /**
     * Selects the last menu entry and opens it the way a menu click does, or only refocuses when
     * it is already selected and shown. previouslySelectedMenu is not updated here, so the
     * same-entry check uses the value from the last click.
     */
    public void refSetting() {

        selectedMenuPosition = menuList.size() - 1;

        setSliderMenuFocusable(false);


        if (previouslySelectedMenu == selectedMenuPosition) {
            if (checkForTargetPath()) {
                giveFocusToFragment(true);
                return;
            }
        }
        String eventName = "";


        if (menuList.get(selectedMenuPosition).getClevertapContentType() != null)
            eventName = menuList.get(selectedMenuPosition).getClevertapContentType();

        currentMenuPath = menuList.get(selectedMenuPosition).getTargetPath();

        sliderFragment.setSliderMenuTextVisible(false, true);
        if (selectedMenuPosition == homeMenuPosition) {
            launchTargetFragment(null);
        } else {
            NavigationUtils.performMenuNavigation(MainActivity.this, menuList.get(selectedMenuPosition).getTargetType(), menuList.get(selectedMenuPosition), ScreenType.SECTION_SCREEN, eventName, eventName, "", "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log("MainActivity > onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FirebaseCrashlytics.getInstance().log("MainActivity > onRestart");
    }

    /**
     * Saves the keys that onCreate and onRestoreInstanceState read back. targetPage and the
     * overlay flag are saved only when targetPage is non-null, so a restore without them gets null
     * and false.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FirebaseCrashlytics.getInstance().log(TAG + " onSaveInstanceState");
        OttCLog.e(TAG,"onSaveInstanceState");
        OttCLog.e("saved","saving");
        outState.putInt("ITEM_REQUEST_COUNT", Constants.ITEM_REQUEST_COUNT);
        if (targetPage != null) {
            outState.putString("DETAILS_TARGET_PATH", targetPage);
            outState.putBoolean("From_Overlay_To_Details", mIsFromOverlay);
        }
        OttCLog.e(TAG,"Target path- "+targetPage);
        if (mFragment != null) {
            // Stores mFragment by reference through the fragment manager, which needs mFragment to
            // be added to it at save time.
            getSupportFragmentManager().putFragment(outState, "mFragment", mFragment);
        }
        outState.putInt("LAST_SELECTED_MENU", selectedMenuPosition);
        outState.putInt("LAST_PREVIOUSLY_SELECTED_MENU", previouslySelectedMenu);
    }

    /**
     * Runs after onStart, so the saved menu positions and target path replace any values that
     * onCreate's launch routing set.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FirebaseCrashlytics.getInstance().log(TAG + " onRestoreInstanceState");
        OttCLog.e(TAG,"onRestoreInstanceState");
        // Restore state members from saved instance
        if (savedInstanceState != null) {
            Constants.ITEM_REQUEST_COUNT = savedInstanceState.getInt("ITEM_REQUEST_COUNT");
            OttCLog.e("onRestoreInstanceState", Constants.ITEM_REQUEST_COUNT + "");
            selectedMenuPosition = savedInstanceState.getInt("LAST_SELECTED_MENU");
            previouslySelectedMenu = savedInstanceState.getInt("LAST_PREVIOUSLY_SELECTED_MENU");
            targetPage = savedInstanceState.getString("DETAILS_TARGET_PATH");
            mIsFromOverlay = savedInstanceState.getBoolean("From_Overlay_To_Details");
        }
    }

    /**
     * Back first closes the slider when it holds focus. On the home entry, outside an EPG banner
     * click, it finishes at once for Free_Live_TV_Tab sessions and otherwise needs a second press;
     * with no session source nothing happens. Elsewhere handleBackStack goes first, then an empty
     * stack returns to the home entry before a later press leaves.
     */
    @Override
    public void onBackPressed() {
        OttCLog.e("onBackPressed", true + "");
        // Set before any pop, so the back-stack listener resumes the newly shown page.
        callOnResume = true;
        if (deeplinkSrc.equalsIgnoreCase("act")) {
            sliderFragment.setISPLogo();
        }

        Fragment mFragments = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (mFragments instanceof SectionFragment) {
            String comingFrom = ((SectionFragment) mFragments).comingFrom;
        }

        // Leaving a language page while the signed-in user has no languages rebuilds the slider
        // without moving the selection. For the fast variant, backPressHandledNewUser is also
        // called.
        if (mFragments instanceof LanguageFragment) {
            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages().isEmpty()) {
                initializeSideMenuRecyclerViewLang();
            }
        }
        if (mFragments instanceof FastLanguageFragment) {
            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages().isEmpty()) {
                initializeSideMenuRecyclerViewLang();
                ((FastLanguageFragment) mFragments).backPressHandledNewUser();
            }
        }
        if (sliderHasFocus) {
            setSliderMenuFocusable(false);
            giveFocusToFragment(false);
        } else {
            if (selectedMenuPosition == homeMenuPosition && !isEPGBannerClick) {
                if (OttApplication.sessionData != null && OttApplication.sessionData.isFrom() != null) {
                    if (OttApplication.sessionData.isFrom().equalsIgnoreCase("Free_Live_TV_Tab")) {
                        mActivity.finish();
                    } else if (backPressCount >= 1) {
                        // A second press from these two session sources saves the last-browsed
                        // preference and closes the task; other sources only finish this activity.
                        if (OttApplication.sessionData.isFrom().equalsIgnoreCase("Landing_Page") || OttApplication.sessionData.isFrom().equalsIgnoreCase("App_Launch")) {
                            // "Landing_Page" and "App_Launch" sessions record "evberen_free" as
                            // last browsed and close the whole task with finishAffinity. Other
                            // sources only finish this activity.
                            PreferenceUtils.instance(this).setStringPreference("last_browsed", "evberen_free");
                            finishAffinity();
                        } else {
                            mActivity.finish();
                        }
                    } else {
                        backPressCount++;
                        Toast.makeText(this, getString(R.string.fl_press_back), Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // handleBackStack returns true when it popped a page or the player is minimized;
                // only otherwise does the fallback below run.
                if (!handleBackStack()) {
                    if (fragmentManager != null) {
                        if (fragmentManager.getBackStackEntryCount() == 0) {
                            // With nothing on the stack and a press already counted, the stored
                            // page is removed and the default back runs, which finishes the
                            // activity.
                            if (backPressCount > 0) {
                                try {
                                    if (mFragment != null) {
                                        fragmentManager.beginTransaction().remove(mFragment).commit();
                                        mFragment.onDestroy();
                                    }
                                } catch (Exception e) {
                                }
                                super.onBackPressed();
                            } else if (selectedMenuPosition != homeMenuPosition) {
                                if (isDetailsTvShows) {
                                    isDetailsTvShows = false;
                                    sliderFragment.updateSelection();
                                    launchTargetFragment(null);
                                } else {
                                    selectedMenuPosition = homeMenuPosition;
                                    backPressCount++;
                                    currentMenuPath = "home";
                                    sliderFragment.updateSelection();
                                    if (isFromSignIn || deeplinkSrc.equalsIgnoreCase("act") || deeplinkSrc.equalsIgnoreCase("Xiaomi") || deeplinkSrc.equalsIgnoreCase("Redmi")) {
                                        launchTargetFragment(null);
                                        isFromSignIn = false;
                                        deeplinkSrc = "";
                                    }

                                }
                            } else {
                                backPressCount++;
                                Toast.makeText(this, getString(R.string.fl_press_back), Toast.LENGTH_SHORT).show();
                            }
                        } else if (OttApplication.sessionData.isFrom().equalsIgnoreCase("landingPage_")) {
                            if (backPressCount > 0) {
                                super.onBackPressed();
                                mActivity.finish();
                            } else {
                                backPressCount++;
                                Toast.makeText(this, getString(R.string.fl_press_back), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            super.onBackPressed();
                            mActivity.finish();
                        }
                    } else {
                        // Without a fragment manager, the activity finishes with RESULT_OK.
                        super.onBackPressed();
                        mActivity.setResult(RESULT_OK);
                        mActivity.finish();
                    }
                }

            }
        }
    }

    /**
     * Pops for back presses and reports whether back was consumed. When hidden with one or more
     * entries it pops, reopens the details dialog after a details return, and on the last entry
     * resets to the home entry. Example: count 1 at selection 3 with home 0 pops, selects 0, sets
     * currentMenuPath to tvguide and relaunches. Maximized returns false; minimized always returns
     * true.
     */
    private boolean handleBackStack() {
        if (fragmentManager != null) {
            int count = fragmentManager.getBackStackEntryCount();
            switch (playerCurrentState) {
                case PLAYER_STATE_HIDDEN:
                    if (count >= (1)) {
                        // popBackStack is asynchronous, so count still holds the size from before
                        // the pop; count == 1 therefore means this pop empties the stack.
                        fragmentManager.popBackStack();
                        if (mIsFromDetails) {
                            mIsFromDetails = false;
                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_DETAILS_PAGE_POPUP, targetPage, null, true,-1, sectionData);
                            return true;
                        } else if (count == 1) {
                            if (selectedMenuPosition != homeMenuPosition) {
                                if (isDetailsTvShows) {
                                    isDetailsTvShows = false;
                                    sliderFragment.updateSelection();
                                    launchTargetFragment(null);
                                } else {
                                    selectedMenuPosition = homeMenuPosition;
                                    backPressCount++;
                                    currentMenuPath = "tvguide";
                                    sliderFragment.updateSelection();
                                    launchTargetFragment(null);
                                    isFromSignIn = false;
                                    deeplinkSrc = "";
                                }
                            }
                        }
                        return true;
                    }
                    break;
                case PLAYER_STATE_MAXIMIZED:
                    break;
                case PLAYER_STATE_MINIMIZED:
                    if (count >= (1)) {
                        fragmentManager.popBackStack();
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are acted on. An OK result with a request code not listed
     * below finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OttCLog.e(TAG, "MainActivity#onActivityResult : " + requestCode + " resultCode= " + resultCode);
        FirebaseCrashlytics.getInstance().log("MainActivity > onActivityResult " + requestCode + " " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Refreshes the slider and runs the post-sign-in checks. With
                // isFromSignInOrOTPPageBackClick it relaunches the start page. Otherwise it
                // reloads the shown page in place: Settings by detach and attach, which rebuilds
                // its view, and grid or section details by reloadData.
                case 110:
                    OttCLog.e("comingFrom", "110  ");
                    if (sliderFragment != null)
                        sliderFragment.notifyDataSetChanged();
                    afterSignIn();
                    if (isFromSignInOrOTPPageBackClick) {
                        launchTargetFragment(null);
                    } else {
                        Fragment tmpFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                        if (tmpFragment instanceof SettingsFragment) {
                            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.detach(tmpFragment);
                            ft.attach(tmpFragment);
                            ft.commit();
                        } else if (tmpFragment instanceof GridFragment) {
                            ((GridFragment) tmpFragment).reloadData();
                            afterSignIn();
                            isFromSignIn = true;
                        } else if (tmpFragment instanceof SectionDetailsFragment) {
                            ((SectionDetailsFragment) tmpFragment).reloadData();
                            afterSignIn();
                            isFromSignIn = true;
                        }
                    }
                    break;
                case 111:
                    if (data != null) {
                        NavigationUtils.navigateToPaymentSuccessFragment(this, data.getExtras());
                    }
                    break;
                case 115:
                    break;
                // A result whose SOURCE_COMING is player_menu replays a menu click for the entry
                // named in ITEM, so a choice made in the player opens here. A sign-in marker from
                // the player refreshes the slider.
                case 116:
                    if (data != null) {
                        try {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                String source = bundle.getString(Constants.SOURCE_COMING);
                                if (source != null && source.equalsIgnoreCase("player_menu")) {
                                    isMenuInvokedFromPlayer = true;
                                    onClickPlayerMenuNavigation(data);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (data != null && data.getBooleanExtra("is_from_signin_to_player", false)) {
                        sliderFragment.notifyDataSetChanged();
                    }
                    break;
                // Refreshes an empty section page through updateSectionData, or reloads the
                // settings page.
                case 118:
                    Fragment mContentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                    if (mContentFragment instanceof SectionFragment && Constants.IS_SECTION_EMPTY) {
                        updateSectionData();
                    } else if (mContentFragment instanceof SettingsFragment) {
                        ((SettingsFragment) mContentFragment).loadFragment();
                    }
                    break;
                // The first recognizer result is shown in a toast, and when it parses as an int it
                // is passed to bottomTemplate. The results extra must hold at least one entry.
                case 10001:
                    if (data != null) {
                        ArrayList<String> result = data.getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS);
                        String speechResult = result.get(0);
                        Toast.makeText(getApplicationContext(), "" + speechResult, Toast.LENGTH_SHORT).show();
                        if (isNumber(speechResult))
                            NavigationUtils.bottomTemplate(this, Integer.parseInt(speechResult));
                    }
                    break;
                case 122:
                    OttCLog.e("comingFrom", "122  navigateToSignIn");
                    afterSignIn();
                    isFromSignIn = true;
                    break;
                // A return from details to player needs nothing here. Coming back from the MI
                // details page fetches targetPage again; anything else reopens its details dialog
                // marked as coming from the overlay.
                case 123:
                    if (data != null && data.getExtras().getBoolean("is_from_details_to_player")) {
                        OttCLog.e("DTS", "activtyResult > REQUEST_CODE_DEEPLINK > Constants.IS_FROM_DETAILS_TO_PLAYER");
                    } else {
                        FirebaseCrashlytics.getInstance().log("MainActivity > onActivityResult > after signin > REQUEST_CODE_DEEPLINK > Player page > getTargetPathFromDeeplink");
                        if (data != null && data.getStringExtra(Constants.COMING_FROM) != null && data.getStringExtra(Constants.COMING_FROM).equalsIgnoreCase(Constants.MI_DETAILS_PAGE)) {
                            getTargetPathFromDeeplinkAndNavigation(targetPage, false);
                        } else {
                            OttCLog.e("DTS", "activtyResult > REQUEST_CODE_DEEPLINK > else " + targetPage);
                            sectionData.put(Constants.COMING_FROM, Constants.OVERLAY_PAGE);
                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_DETAILS_PAGE_POPUP, targetPage, null, true,-1, sectionData);
                        }
                    }

                    break;
                case 124:
                    break;
                // Reapplies the content filter first. A return from details to player finishes the
                // activity; anything else fetches targetPage again, which a cancelled result with
                // this code also does.
                case 125:
                    NavigationUtils.callContentFilter(mActivity);
                    if (data != null && data.getExtras().getBoolean("is_from_details_to_player")) {
                        OttCLog.e("DTS", "activtyResult > REQUEST_CODE_MI_DEEPLINK > Constants.IS_FROM_DETAILS_TO_PLAYER");
                        FirebaseCrashlytics.getInstance().log("MainActivity > onActivityResult > REQUEST_CODE_DEEPLINK > IS_FROM_DETAILS_TO_PLAYER > backpress > MI");
                        finish();
                    } else {
                        OttCLog.e("DTS", "activtyResult > REQUEST_CODE_MI_DEEPLINK > else " + targetPage);
                        FirebaseCrashlytics.getInstance().log("MainActivity > onActivityResult > after signin > REQUEST_CODE_DEEPLINK > Player page > getTargetPathFromDeeplink");
                        getTargetPathFromDeeplinkAndNavigation(targetPage, false);
                    }
                    break;

                default:
                    finish();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {

            OttCLog.e("DTS", "activtyResult > result cancelled ");
            if (requestCode == 125) {
                OttCLog.e("DTS", "activtyResult > result cancelled > requestcode_mi");
                getTargetPathFromDeeplinkAndNavigation(targetPage, false);
            }
        }

    }

    /**
     * Clicks the entry whose code equals the ITEM extra, ignoring case, through sliderListener;
     * with no match, or a null code, it clicks index 1. Example: ITEM "search" with search at
     * index 4 clicks 4.
     */
    private void onClickPlayerMenuNavigation(Intent intent) {
        OttCLog.e(TAG, "onClickPlayerMenuNavigation");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    String source = bundle.getString(Constants.SOURCE_COMING);
                    if (source != null && !source.equalsIgnoreCase("")) {
                        if (source.equalsIgnoreCase("player_menu")) {
                            PreferenceUtils.instance(mActivity);
                        }
                    }
                } catch (Exception ignored) {
                }
                String code = bundle.getString(Constants.ITEM);
                int position = 1;
                for (int index = 0; index < menuList.size(); index++) {
                    if (menuList.get(index).getCode().equalsIgnoreCase(code)) {
                        position = index;
                        break;
                    }
                }
                sliderListener.onMenuClicked(position);
            }
        }
    }

    /**
     * Strips one leading plus, removes every hyphen, then trims the ends. Example: "+1-23 "
     * becomes "1-23 ", then "123 ", then "123". Null gives "".
     */
    public static String checkNumber(String phone_number) {
        if (phone_number == null)
            return "";
        if (phone_number.startsWith("+"))
            phone_number = phone_number.substring(1, phone_number.length());
        if (phone_number.contains("-"))
            phone_number = phone_number.replace("-", "");
        phone_number = phone_number.trim();
        return phone_number;
    }

    /**
     * True only for strings Integer.parseInt accepts, meaning an optional sign and decimal digits
     * within int range. "12" passes; "twelve" and "3000000000" do not.
     */
    private boolean isNumber(String value) {

        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }

    }

    /**
     * Runs after sign-in results: refreshes the slider logo, reapplies the content filter and,
     * when roadblock is enabled, checks partner activation.
     */
    private void afterSignIn() {
        if (sliderFragment != null)
            sliderFragment.setISPLogo();

        NavigationUtils.callContentFilter(mActivity);
        OttCLog.e("roadblock", "reached afterSignIN");
        if (ClientConfiguration.ENABLE_ROADBLOCK) {
            NavigationUtils.checkActivation(mActivity);
        }
    }

    /**
     * Calls the page's onResume method directly after a back pop; this is a plain method call, not
     * a lifecycle change.
     */
    private void callCurrentFragmentsOnResume() {
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
        if (currentFragment == null)
            currentFragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    @Override
    public void goToDetail(Object mChannel, String targetPath, String ppvAvail, String logoUrl, String videoURLLocal, boolean isTab, String contentServer, boolean isSearch) {

    }

    @Override
    public void exitPlayer() {

    }

    @Override
    public int getPlayerState() {
        return 0;
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void reloadTvGuide() {

    }

    public void disableFocusAllItem() {

    }

    public void enableFocusAllItem() {

    }

    /**
     * Sends the device timezone to the server when it differs from the stored one. Example: stored
     * "UTC" with device "Europe/Paris" stores the new id, calls updateUserPreference, and on
     * either result clears both flags and the cached EPG channels. An equal or empty stored id
     * only clears the flags, and exceptions are swallowed.
     */
    private void updateTimeZoneAPI() {

        try {
            String timeZoneID = TimeZone.getDefault().getID();
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
            if (timeZoneID != null && !timeZoneID.equalsIgnoreCase("")) {
                if (preferenceUtils != null) {
                    String prefTimeZoneID = preferenceUtils.getStringPreference("fl_pref_key_time_zone_id");
                    if (prefTimeZoneID != null && !prefTimeZoneID.equalsIgnoreCase("")) {
                        if (timeZoneID.equalsIgnoreCase(prefTimeZoneID)) {
                            isTimeZoneChange = false;
                            isHomeButtonPressed = false;
                            return;
                        } else {
                            String finalTimeZoneID = timeZoneID;
                            preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", finalTimeZoneID);
                            APIUtils.getOTTSdkInstance(this).getUserManager().updateUserPreference("timezone", timeZoneID, new UserManager.UserCallback<String>() {

                                @Override
                                public void onSuccess(String object) {
                                    isTimeZoneChange = false;
                                    preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", finalTimeZoneID);
                                    isHomeButtonPressed = false;
                                    mEPGUserChannels = null;
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    isTimeZoneChange = false;
                                    isHomeButtonPressed = false;
                                    mEPGUserChannels = null;
                                }
                            });
                            return;
                        }
                    }
                }

            }
            isTimeZoneChange = false;
            isHomeButtonPressed = false;

        } catch (Exception e) {
        }
    }

    /**
     * Replaces the details target path and always returns true.
     */
    public boolean setTargetPath(String targetPage) {
        OttCLog.e(TAG,"set target path "+targetPage);
        this.targetPage = targetPage;
        return true;
    }

    /**
     * Never returns null; an unset or empty path gives "".
     */
    public String getDetailsPageTargetPath() {
        if (targetPage != null && !targetPage.isEmpty())
            return targetPage;
        return "";
    }

    public void setmIsFromDetails(boolean status) {
        mIsFromDetails = status;
    }

    /**
     * Returns the fragment in the page container, or null when there is none or the lookup throws.
     */
    public Fragment getTopFragment() {
        Fragment currentFragment = null;
        try {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        } catch (Exception e) {
        }
        return currentFragment;
    }

    /**
     * Refreshes section data only when the shown page is a SectionFragment.
     */
    public void watchListSectionRefresh() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (fragment instanceof SectionFragment) {
                ((SectionFragment) fragment).refreshSectionData();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the selection to the last favorites entry, or index 0 when there is none, and
     * refocuses the page when it was already selected and shown. It does not navigate; otherwise
     * only the highlight fields change.
     */
    public void changeMenuPosition() {
        int watchListPosition = 0;
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getTargetPath().equalsIgnoreCase("favorites")) {
                watchListPosition = i;
            }
        }
        previouslySelectedMenu = selectedMenuPosition;
        selectedMenuPosition = watchListPosition;
        setSliderMenuFocusable(false);
        if (sliderFragment != null)
            sliderFragment.setISPLogo();
        if (previouslySelectedMenu == selectedMenuPosition) {
            if (checkForTargetPath()) {
                giveFocusToFragment(true);
                return;
            }
        }
    }

    /**
     * Returns the last favorites Menu entry, or the Integer 0 when none exists, so callers must
     * check the type before casting.
     */
    public Object getWatchlistPosition() {
        Object watchListItem = 0;
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getTargetPath().equalsIgnoreCase("favorites")) {
                watchListItem = menuList.get(i);
            }
        }
        return watchListItem;
    }

    /**
     * Replaces the map reference, so later details dialogs get the caller's map, not a copy.
     */
    public void setSectionData(HashMap<String, String> sectioninfo) {
        sectionData = sectioninfo;
    }

    private void checkingKeyWordsList() {
    }

    private void coachSearch() {
    }

    public GridFragment getGridFragmentInstance() {
        return this.gridFragment;
    }

    /**
     * Selects the first search entry, keeping the current index when there is none, and resets
     * previouslySelectedMenu to 0. It then focuses that slider item and closes the menu text
     * without opening the search page.
     */
    public void setSearchMenuClick() {
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getTargetPath().equalsIgnoreCase("search")) {
                selectedMenuPosition = i;
                break;
            }
        }
        previouslySelectedMenu = 0;
        String clevertapContentType = "";
        if (menuList.get(selectedMenuPosition).getClevertapContentType() != null) {
            clevertapContentType = menuList.get(selectedMenuPosition).getClevertapContentType();
        }
        sliderFragment.giveFocusToPreviousSelectedItem(true);
        closeSliderMenu();
    }

    /**
     * Builds the same menu as initializeSideMenuRecyclerView but leaves homeMenuPosition and
     * selectedMenuPosition unchanged.
     */
    public void initializeSideMenuRecyclerViewLang() {
        // fragmentManager must already be set here, since isDestroyed is called on it before any
        // reassignment.
        if (!fragmentManager.isDestroyed())
            fragmentManager = getSupportFragmentManager();

        if (mOttSDK == null) {
            mOttSDK = APIUtils.getNewSDKInstance(mActivity);
        }

        menuList = mOttSDK.getApplicationManager().getMenuList();

        try {
            // Inserts the profile entry and divider at indexes 0 and 1 when the config flag is
            // "true", as the main builder does.
            if (APIUtils.getPreferenceManager(this).getConfigurationData().getConfigs().getShowSigninButtonInSideMenu() != null && APIUtils.getPreferenceManager(this).getConfigurationData().getConfigs().getShowSigninButtonInSideMenu().equalsIgnoreCase("true")) {
                Menu menu = new Menu();
                menu.setCode("profile");
                menu.setTargetPath(Constants.MENU_SIGNIN_TARGET_PATH);
                if (APIUtils.getPreferenceManager(this).getLoggedUser() != null) {
                    User tmpUser = APIUtils.getPreferenceManager(this).getLoggedUser();
                    OttCLog.e("User", tmpUser.getPhoneNumber() + "  --  " + tmpUser.toString());
                    if (tmpUser.getPhoneNumber() != null)
                        menu.setDisplayText(tmpUser.getPhoneNumber() + "");
                } else
                    menu.setDisplayText("Sign in");
                menuList.add(0, menu);

                Menu dividerMenu = new Menu();
                dividerMenu.setCode("divider");
                dividerMenu.setTargetPath(Constants.MENU_SIGNIN_TARGET_PATH);
                dividerMenu.setDisplayText("");
                menuList.add(1, dividerMenu);
            }
        } catch (Exception e) {
        }

        // The listener is set right after commit; commit is asynchronous, so it is in place before
        // the new slider attaches.
        sliderFragment = SliderFragment.newInstance(menuList);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.slider_frame, sliderFragment);
        transaction.commit();
        sliderFragment.setSliderListener(sliderListener);


    }

    /**
     * Builds menuList from the SDK, optionally inserts the sign-in entries, finds the home entry,
     * selects it and replaces the slider fragment. The SDK instance is created here when
     * doLaunchActions has not set one.
     */
    public void initializeSideMenuRecyclerView() {
        if (!fragmentManager.isDestroyed())
            fragmentManager = getSupportFragmentManager();

        if (mOttSDK == null) {
            mOttSDK = APIUtils.getNewSDKInstance(mActivity);
        }

        menuList = mOttSDK.getApplicationManager().getMenuList();

        try {
            // When the flag is "true", a profile entry and a divider are inserted at indexes 0 and
            // 1, shifting every SDK entry by two. The profile entry shows the user's phone number,
            // or Sign in when signed out. Config read failures skip the insert.
            if (APIUtils.getPreferenceManager(this).getConfigurationData().getConfigs().getShowSigninButtonInSideMenu() != null && APIUtils.getPreferenceManager(this).getConfigurationData().getConfigs().getShowSigninButtonInSideMenu().equalsIgnoreCase("true")) {
                Menu menu = new Menu();
                menu.setCode("profile");
                menu.setTargetPath(Constants.MENU_SIGNIN_TARGET_PATH);
                if (APIUtils.getPreferenceManager(this).getLoggedUser() != null) {
                    User tmpUser = APIUtils.getPreferenceManager(this).getLoggedUser();

                    OttCLog.e("User", tmpUser.getPhoneNumber() + "  --  " + tmpUser.toString());
                    if (tmpUser.getPhoneNumber() != null)
                        menu.setDisplayText(tmpUser.getPhoneNumber() + "");
                } else
                    menu.setDisplayText("Sign in");
                menuList.add(0, menu);

                Menu dividerMenu = new Menu();
                dividerMenu.setCode("divider");
                dividerMenu.setTargetPath(Constants.MENU_SIGNIN_TARGET_PATH);
                dividerMenu.setDisplayText("");
                menuList.add(1, dividerMenu);

            }
        } catch (Exception e) {
        }
        // homeMenuPosition becomes the first tvguide entry after any insertion; with none it keeps
        // its previous value.
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                OttCLog.e("menuList", menuList.get(i).getCode() + " " + menuList.get(i).getTargetPath());
                if (menuList.get(i).getTargetPath().equalsIgnoreCase("tvguide")) {
                    homeMenuPosition = i;
                    break;
                }
            }
        }
        selectedMenuPosition = homeMenuPosition;

        sliderFragment = SliderFragment.newInstance(menuList);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.slider_frame, sliderFragment);
        transaction.commit();
        sliderFragment.setSliderListener(sliderListener);


    }

    /**
     * Pops one back-stack entry and opens the entry whose display text equals code, or index 1
     * when none does. It then moves the highlight through updateSliderPosition.
     */
    public void launchLanguageMenu(String code) {
        int position = 1;
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getDisplayText().equalsIgnoreCase(code)) {
                position = i;
                break;
            }

        }
        fragmentManager.popBackStack();
        NavigationUtils.performMenuNavigation(MainActivity.this, menuList.get(position).getTargetType(), menuList.get(position), ScreenType.SECTION_SCREEN, "", "", searchComingFrom, "");
        updateSliderPosition(code);
    }

    /**
     * Sends the sign-in click event with the property map built by AnalyticsManager.
     */
    public void trackAnalyticsSignInEventWatcho() {
        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_WATCHO, AnalyticsManager.getInstance().generateSignInClick());
    }

    /**
     * Inserts Sign in, a divider and Search at the front of the given list and appends Settings at
     * the end; a null list is left alone.
     */
    private void addStaticMenuListItems(List<Menu> menuListData) {
        if (menuListData == null) {
            return;
        }
        Menu menu1_signIn = new Menu();
        menu1_signIn.setCode("profile");
        menu1_signIn.setTargetPath("settings");
        menu1_signIn.setDisplayText("Sign in");
        menuListData.add(0, menu1_signIn);

        Menu menu2_divider = new Menu();
        menu2_divider.setCode("divider");
        menu2_divider.setTargetPath("divider");
        menu2_divider.setDisplayText("");
        menuListData.add(1, menu2_divider);

        Menu menu2_search = new Menu();
        menu2_search.setCode("search");
        menu2_search.setTargetPath("search");
        menu2_search.setDisplayText("Search");
        menuListData.add(2, menu2_search);

        Menu menu3 = new Menu();
        menu3.setCode("settings");
        menu3.setTargetPath("settings");
        menu3.setDisplayText("Settings");
        menuListData.add(menu3);


    }

    /**
     * Only records flags for onResume. A date change sets isHomeButtonPressed to whether the EPG
     * page is hidden. Dream start and timezone change set it true, and timezone change also sets
     * isTimeZoneChange. All EPG checks need guide to be empty, and exceptions are swallowed.
     */
    public class DateChangedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();

                if (action != null) {
                    if (action.equals(Intent.ACTION_DATE_CHANGED)) {

                        if (fragmentManager != null) {
                            if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragment) {
                                // Example: a date change while the EPG page is visible sets the
                                // flag to false, and while it is hidden sets it to true.
                                isHomeButtonPressed = mFragment.isVisible() ? false : true;
                            } else if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragmentLeftGenres) {
                                isHomeButtonPressed = mFragment.isVisible() ? false : true;
                            }
                        }
                    } else if (action.equals(Intent.ACTION_DREAMING_STARTED)) {

                        if (fragmentManager != null) {
                            if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragment) {
                                isHomeButtonPressed = true;
                            } else if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragmentLeftGenres) {
                                isHomeButtonPressed = true;
                            }
                        }

                    } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                        isTimeZoneChange = true;
                        if (fragmentManager != null) {
                            if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragment) {
                                isHomeButtonPressed = true;
                            } else if ("".equalsIgnoreCase(guide) && mFragment != null && mFragment instanceof NewEPGFragmentLeftGenres) {
                                isHomeButtonPressed = true;
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
