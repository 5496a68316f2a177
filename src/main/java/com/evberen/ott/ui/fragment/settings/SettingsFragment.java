/*
 * Builds a settings screen for D-pad navigation, with a sub-menu list on the left and a
 * child-fragment container on the right whose content is swapped for the chosen ScreenType.
 * onAttach reads the arguments (initial screen type, navigation source, target path), and
 * onCreateView inflates the layout. Every onResume runs updateMainSignInFragment, which rebinds
 * the views in initFragment and then calls updateFragment, which reloads the menu arrays,
 * refreshes the adapter and ends in loadFragment to replace the container child. selectedMenuItem
 * is shared by the adapter's highlighting, its click handling and the public focus helpers.
 * Sign-out and language updates run through dialogs and asynchronous SDK callbacks, and those
 * callbacks check isAdded before touching the UI.
 */
package com.evberen.ott.ui.fragment.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.SettingsInfoFragment;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.ContentPartnerFilterSettingsFragment;
import com.evberen.ott.ui.fragment.LanguageSettingsFragment;
import com.evberen.ott.ui.fragment.OffersPlansFragment;
import com.evberen.ott.ui.fragment.UserProfilesFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.HashMap;
import java.util.List;

public class SettingsFragment extends BaseFragment {

    private final String TAG = "SettingsFragment";
    int layout_2;
    private FragmentActivity mActivity;
    private BrowseFrameLayout fragmentContainer;
    /**
     * Left-hand sub-menu, looked up in initFragment; the focus helpers below treat null as "not
     * built yet".
     */
    public RecyclerView subMenuList;
    private RelativeLayout settingsMainLayout;
    /**
     * Screen shown in the container: set from the arguments in onAttach, replaced by each
     * updateFragment call, and reset to ACCOUNT when updateFragment throws.
     */
    private ScreenType mType;
    private FragmentManager fragmentManager;
    public VerticalDataFragment verticalDataFragment;
    private LoadingScaly progressBar;
    /**
     * Display labels indexed by adapter position; getItemCount uses this array's length.
     */
    private String[] subMenuItems;
    /**
     * Navigation type strings, parallel to subMenuItems: the row at position i maps to entry i
     * here, so this array needs at least as many entries as subMenuItems.
     */
    private String[] navSubMenuTypes;
    private Resources resources;

    /**
     * Set only when the From_Tv_Guide argument is true; trackEvents then reports "Live_TV" as the
     * source instead of navigationFrom.
     */
    private boolean isFromHomePage=false;
    private String navigationFrom="";
    private String targetPath = "";
    private String targetScreenTitle = "";
    /**
     * Adapter position of the chosen row; the default 0 highlights the first row until a row is
     * clicked.
     */
    public int selectedMenuItem = 0;

    private SubMenuListAdapterNew subMenuListAdapter;
    /**
     * Recomputed on every resume from the stored logged user; it picks the ACCOUNT bundle in
     * loadFragment and gates isFirstPosition.
     */
    private boolean loggedUser = false;
    private AppCompatButton actionSignOut;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because onCreateView reads mActivity.getResources(), and onAttach always runs
        // before onCreateView.
        mActivity = getActivity();

        Bundle arguments = getArguments();
        if(arguments!=null){
            if(arguments.containsKey("From_Tv_Guide")){
                if(arguments.getBoolean("From_Tv_Guide")){
                    isFromHomePage=true;
                }
            }
            // A missing NAV_FROM_PATH leaves the empty default, and the next check turns an empty
            // value into "Home_Menu"; with no arguments at all, navigationFrom stays empty.
            if(arguments.getString(Constants.NAV_FROM_PATH)!=null){
                navigationFrom =arguments.getString(Constants.NAV_FROM_PATH);
            }
            if(navigationFrom!=null && navigationFrom.isEmpty()){
                navigationFrom="Home_Menu";
            }
            // initFragment matches this path against the application menu list to find the header
            // title.
            if (arguments.containsKey(Constants.TARGET_PATH)) {
                targetPath = arguments.getString(Constants.TARGET_PATH);
            }
        }
        // Without arguments or without a SCREEN_TYPE key, the screen opens on ACCOUNT.
        if(arguments != null && arguments.containsKey(Constants.SCREEN_TYPE)) {
            mType = ScreenType.getType(arguments.getString(Constants.SCREEN_TYPE));
        }
        else {
            //default
            mType= ScreenType.ACCOUNT;
        }

    }
    @Override
    public void onResume() {
        // hideShowFragment acts on the layout bound by the previous pass and does nothing on the
        // first resume. updateMainSignInFragment then rebuilds everything, so each return to this
        // screen reloads the child for mType.
        super.onResume();
        OttCLog.e(TAG,"#onResume");
        hideShowFragment(true);
        updateMainSignInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        OttCLog.d(TAG,"#onCreateView");
        view =  inflater.inflate(R.layout.fl_fragment_settings, container, false);
        // Cached for updateItems and for the adapter constructor, which both run later from
        // onResume.
        resources = mActivity.getResources();

        return view;
    }


    /**
     * Refreshes loggedUser and then rebuilds the screen. The login layout is made visible whether
     * or not a user is stored.
     */
    private void updateMainSignInFragment() {

        if(APIUtils.getPreferenceManager(mActivity).getLoggedUser()!=null){
            loggedUser = true;
        }else{
            loggedUser=false;
        }
            view.findViewById(R.id.user_login_layout)
                    .setVisibility(View.VISIBLE);
            initFragment(view);
            // Runs after initFragment because updateFragment needs fragmentContainer, subMenuList
            // and fragmentManager bound.
            updateFragment(mType);
    }

    /**
     * Sets up a sign-in prompt: header, version label, and a sign-in button that takes initial
     * focus.
     */
    private void initializeFragments(View view) {
        initHeaderViews(view);
        enableHeaderViews("settings", "", "", -1);
        Button button = (Button) view.findViewById(R.id.new_sign_in);
        AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.app_version_textView);
        textView.setTextColor(getResources().getColor(R.color.fl_white_50));
        // The version label gets a (B) suffix for the beta build type and a (U) suffix for the UAT
        // build type; any other build type gets no suffix.
        textView.setText(Utils.getTenantBuildType().equals(TenantBuildType.DISH_BETA)?"Version : 3.8.10_V115(B)":Utils.getTenantBuildType().equals(TenantBuildType.DISH_UAT)?"Version : 3.8.10_V115(U)":"Version : 3.8.10_V115");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the India region the click opens the sign-in screen directly; elsewhere it
                // goes to the application-wide callback with "account", and nothing happens if
                // that callback is null.
                if (NavigationUtils.isIndia()) {
                    NavigationUtils.navigateToSignIn(mActivity, "");
                } else {
                    if (OttApplication.mFusionCallback != null) {
                        OttApplication.mFusionCallback.onLoginClicked("account");
                    }
                }
            }
        });

        button.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up and down presses are consumed so focus stays on the button; all other keys
                // return false and keep their default handling.
                return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
            }
        });

        button.requestFocus();

    }

    /**
     * Does nothing until initFragment has bound settingsMainLayout. fragmentManager is bound in
     * the same call, so it is non-null inside this branch.
     */
    public void hideShowFragment(boolean isShow) {
            if(settingsMainLayout!=null){
                if(isShow) {
                    settingsMainLayout.setVisibility(View.VISIBLE);
                    // The layout is made non-focusable in both branches, so focus always lands on
                    // its children rather than on the container itself.
                    settingsMainLayout.setFocusable(false);


                    // When the screen is shown again, the current VerticalDataFragment child gets
                    // a manual onResume so it can refresh; other child types are left as they are.
                    Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
                    if (fragment instanceof VerticalDataFragment) {
                        fragment.onResume();
                    }

                }else {
                    settingsMainLayout.setVisibility(View.INVISIBLE);
                    settingsMainLayout.setFocusable(false);
                }
            }
    }
    /**
     * Rebinds every view and listener on each call, since onResume reaches this method each time
     * the screen comes back.
     */
    private void initFragment(View view) {
        initHeaderViews(view);
        if (OttSDK.getInstance()!=null){
            // Compares the menu entries case-insensitively against targetPath. The loop does not
            // break, so the last matching entry's display text wins; with no match the title keeps
            // its previous value.
            for (int i = 0; i < OttSDK.getInstance().getApplicationManager().getMenuList().size(); i++) {
                if (targetPath.equalsIgnoreCase(OttSDK.getInstance().getApplicationManager().getMenuList().get(i).getTargetPath())) {
                    targetScreenTitle = OttSDK.getInstance().getApplicationManager().getMenuList().get(i).getDisplayText();
                }
            }
        }
        enableHeaderViews("settings",targetScreenTitle,"",-1);


        settingsMainLayout=(RelativeLayout) view.findViewById(R.id.settingsMainLayout);
        fragmentContainer= (BrowseFrameLayout) view.findViewById(R.id.fragmentContainer);
        subMenuList= (RecyclerView) view.findViewById(R.id.submenu_list_view);
        // A vertical LinearLayoutManager, which the focus helpers rely on through getChildAt and
        // findViewByPosition.
        subMenuList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        actionSignOut = (AppCompatButton) view.findViewById(R.id.action_sign_out);
        // Sign-out is offered only while a logged user is stored.
        if(APIUtils.getPreferenceManager(mActivity).getLoggedUser()!=null) {
            actionSignOut.setVisibility(View.VISIBLE);
        } else {
            actionSignOut.setVisibility(View.GONE);
        }

        AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.app_version_text_view);
        textView.setTextColor(getResources().getColor(R.color.fl_white));
        // Shows a fixed version string plus the location country code from the SDK preferences.
        textView.setText("Version : 3.8.10_V115"+"\n"+"Country : "+OttSDK.getInstance().getPreferenceManager().getLocationCountryCode() );

        actionSignOut.setOnClickListener(v -> {
            // The sign-out event is sent when the confirmation dialog opens, before the user
            // answers; a cancel is tracked separately in onDismiss.
            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNOUT, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));

            HashMap<String,String> data= new HashMap<>();
            data.put("dialog_key_message",mActivity.getResources().getString(R.string.fl_do_you_want_logout));
            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_LOGOUT_POPUP,data,null,new DialogListener(){
                @Override
                public void onButtonClicked(Button button, Object object) {
                    // Confirming shows the spinner and hands the logout itself to the application
                    // callback with "settings".
                    showProgressBar();
                    if (OttApplication.mFusionCallback != null){
                        OttApplication.mFusionCallback.onLogoutClicked("settings");
                    }
                }

                @Override
                public void onDismiss() {
                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNOUT_CANCEL, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                }
            });
        });
        actionSignOut.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Down and right are consumed so focus cannot leave the button those ways. Left
                // moves focus back to the slider menu when the host is MainActivity. Up and all
                // other keys return false.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                    return true;
                }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                    if(mActivity instanceof MainActivity){
                        OttCLog.d("Fl_Lang_Frag"," First Col");
                        ((MainActivity)mActivity).setSliderMenuFocusable(true);
                        ((MainActivity)mActivity).giveFocusToPreviousSelectedItem(true);
                        return true;
                    }
                }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                return false;
            }
        });
        progressBar = (LoadingScaly)view.findViewById(R.id.progressBar);
        // Uses the child manager so the replaced fragments are nested in this fragment's
        // lifecycle.
        fragmentManager = getChildFragmentManager();
    }
    /**
     * Fetches user info and, whether that succeeds or fails, goes on to getLanguagesAPI with the
     * same codes; the result is only logged.
     */
    private void requestUserInfo(String preferedLanguages){
        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object moc) {
                if(isAdded()) {
                    User userInfo = (User) moc;
                    OttCLog.e(TAG, "onSuccess " + userInfo.getLanguages());
                    getLanguagesAPI(preferedLanguages);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(isAdded()) {
                    OttCLog.e(TAG, "onFailure " + error.getMessage());
                    getLanguagesAPI(preferedLanguages);
                }
            }
        });
    }
    /**
     * Sends the comma-separated codes (the format getSavedLanguages builds, for example "en,hi")
     * through a fresh SDK instance.
     */
    private void getLanguagesAPI(String preferedLanguages){
        String selectedLanguageCodes = preferedLanguages;
        OttSDK ottSDK = APIUtils.getOttSDKNewInstance(mActivity);
        ottSDK.getUserManager().updateUserPreferences(selectedLanguageCodes, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String moc) {
                if(isAdded()) {
                    // The local preference is written only after the server has accepted the
                    // update, and then the app navigates home.
                    APIUtils.getPreferenceManager(mActivity).setPreferedMultiLanguages(selectedLanguageCodes);
                    NavigationUtils.navigateToHome(mActivity, null, false);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(isAdded()) {
                    // On failure the spinner is hidden, and the error dialog appears only while
                    // internet is available; an offline failure just hides the spinner.
                    progressBar.setVisibility(View.GONE);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", error.getMessage());
                    if (Utils.checkForInternet(mActivity)) {
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, data, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object object) {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * progressBar is bound only in initFragment, so both helpers ignore calls that come before it.
     */
    void hideProgressBar(){
        if(progressBar!=null)
        progressBar.setVisibility(View.GONE);
    }

    void showProgressBar(){
        if(progressBar!=null)
        progressBar.setVisibility(View.VISIBLE);
    }
    /**
     * A visible error layout takes focus priority over the sub-menu.
     */
    @Override
    public void requestFocusItems() {
        if (isErrorLayoutVisible())
            giveFocusToErrorRetryButton();
        else{
            requestFocusSubMenu();
        }
    }


    /**
     * Any exception in the steps below resets mType to ACCOUNT, but execution still reaches
     * showProgressBar and loadFragment. For example, a call made before initFragment throws on the
     * null fragmentContainer and then loads the ACCOUNT child.
     */
    public void updateFragment(ScreenType type) {
        try {
            fragmentContainer.setFocusable(false);

            mType = type;
            updateItems();
            if(subMenuItems !=null){
                // The adapter is created once and attached. Later calls only notify it, because
                // updateItems has already swapped in the fresh arrays it reads.
                if(subMenuListAdapter == null){
                    subMenuListAdapter = new SubMenuListAdapterNew();
                    subMenuList.setAdapter(subMenuListAdapter);
                }else {
                    subMenuListAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            mType = ScreenType.ACCOUNT;
        }
        // The spinner goes up before every load. In loadFragment, USERPROFILES, NAV_FILTERS,
        // LANGUAGES, OFFERS_PLANS and the guest ACCOUNT case hide it again at once; the other
        // cases leave it visible here.
        showProgressBar();
        loadFragment();
    }

    /**
     * Returns a new array of length sz+1 holding a[0..sz-1] followed by x. For example, sz=2,
     * a={"A","B"} and x="C" give {"A","B","C"}. An sz larger than a.length throws
     * ArrayIndexOutOfBoundsException, and a is not changed.
     */
    public String[] add_element(int sz, String[] a, String x){

        // create a  new array b[] of size sz+1
        String[] b = new String[sz+1];
        // insert all elements of array a[] into b[]

        for (int i = 0; i < sz; i++)
            b[i] = a[i];
        // insert x into the final position
        b[sz] = x;

        return b;
    }
    private void updateItems() {
        // Both arrays are reloaded from resources on each call and must stay index-aligned; see
        // the adapter click handler.
        subMenuItems = resources.getStringArray(R.array.fl_settings_items);
        navSubMenuTypes= resources.getStringArray(R.array.fl_nav_settings_items);
        APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs().getSettingMenuOptionTv();
        APIUtils.getPreferenceManager(mActivity).getLoggedUser();
    }

    /**
     * Does nothing unless the fragment is attached to an activity. Each case replaces the
     * container child under a tag, and a type with no case leaves the current child in place.
     */
    public void loadFragment() {
        if (mActivity != null && isAdded()) {
            switch (mType) {
                case ACCOUNT:
                    verticalDataFragment=new VerticalDataFragment();
                    Bundle bundle=new Bundle();
                    // A logged-in user gets the same active-screens flag as ACTIVE_SCREENS. A
                    // guest gets the sign-in flag and the spinner is hidden at once.
                    if(loggedUser){
                        bundle.putBoolean("active_screens_settings",true);
                    }else{
                        bundle.putBoolean("is_from_sign_in",true);
                        hideProgressBar();
                    }
                    verticalDataFragment.setArguments(bundle);
                    // Re-fetches the child manager if it is not bound yet, so the transaction
                    // always has a manager.
                    if(fragmentManager==null)  fragmentManager = getChildFragmentManager();
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).replace(R.id.fragmentContainer, verticalDataFragment, ScreenType.ACCOUNT.getValue()).commit();
                    trackEvents("Account");
                    break;
                // DEVICES falls through to ACTIVE_SCREENS: both are tagged with the ACTIVE_SCREENS
                // value and tracked as "Active Screens".
                case DEVICES:
                case ACTIVE_SCREENS:
                    verticalDataFragment=new VerticalDataFragment();
                    Bundle bundle1=new Bundle();
                    bundle1.putBoolean("active_screens_settings",true);
                    verticalDataFragment.setArguments(bundle1);
                    if(fragmentManager==null)  fragmentManager = getChildFragmentManager();
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).replace(R.id.fragmentContainer, verticalDataFragment, ScreenType.ACTIVE_SCREENS.getValue()).commit();
                    trackEvents("Active Screens");
                    break;
                case ACTIVE_PARTNERS:
                    verticalDataFragment=new VerticalDataFragment();
                    Bundle bundle2=new Bundle();
                    bundle2.putBoolean("active_partners_settings",true);
                    verticalDataFragment.setArguments(bundle2);
                    if(fragmentManager==null)  fragmentManager = getChildFragmentManager();
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).replace(R.id.fragmentContainer, verticalDataFragment, ScreenType.ACTIVE_PARTNERS.getValue()).commit();
                    trackEvents("Content Partners");
                    break;
                case CLOSE_CAPTIONS:
                    if (fragmentManager == null)  fragmentManager = getChildFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, new CloseCaptionsFragment(),
                                    ScreenType.CLOSE_CAPTIONS.getValue()).setTransition(FragmentTransaction.
                            TRANSIT_FRAGMENT_FADE).setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).commit();
                    trackEvents("Closed_Captions");
                    break;
                case USERPROFILES:
                    hideProgressBar();
                    if (fragmentManager == null)  fragmentManager = getChildFragmentManager();
                    UserProfilesFragment profilesFragment=new UserProfilesFragment();
                    Bundle bundleProfile = new Bundle();
                    bundleProfile.putString(Constants.COMING_FROM,"settings");
                    profilesFragment.setArguments(bundleProfile);
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, profilesFragment,
                                    ScreenType.USERPROFILES.getValue()).setTransition(FragmentTransaction.
                            TRANSIT_FRAGMENT_FADE).setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).commit();
                    trackEvents("Switch_Profiles");
                    break;
                // Tagged with the FILTERS value. Unlike most other cases, this one sends no
                // analytics event.
                case NAV_FILTERS:
                    hideProgressBar();
                    if (fragmentManager == null)  fragmentManager = getChildFragmentManager();
                    ContentPartnerFilterSettingsFragment filterFragment=new ContentPartnerFilterSettingsFragment();
                    Bundle bundle7 = new Bundle();
                    bundle7.putString(Constants.COMING_FROM,"settings");
                    filterFragment.setArguments(bundle7);
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, filterFragment,
                                    ScreenType.FILTERS.getValue()).setTransition(FragmentTransaction.
                            TRANSIT_FRAGMENT_FADE).setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).commit();
                    break;
                case LANGUAGES:
                    hideProgressBar();
                    if (fragmentManager == null)  fragmentManager = getChildFragmentManager();
                    LanguageSettingsFragment languageProfilesFragment=new LanguageSettingsFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString(Constants.COMING_FROM,"settings");
                    languageProfilesFragment.setArguments(bundle3);
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, languageProfilesFragment,
                                    ScreenType.LANGUAGES.getValue()).setTransition(FragmentTransaction.
                            TRANSIT_FRAGMENT_FADE).setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).commit();
                    break;
                case OFFERS_PLANS:
                    hideProgressBar();
                    if (fragmentManager == null)  fragmentManager = getChildFragmentManager();
                    OffersPlansFragment offersPlansFragment=new OffersPlansFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString(Constants.COMING_FROM,"settings");
                    offersPlansFragment.setArguments(bundle4);
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, offersPlansFragment,
                                    ScreenType.USERPROFILES.getValue()).setTransition(FragmentTransaction.
                            TRANSIT_FRAGMENT_FADE).setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out).commit();
                    // After 1000 ms focus goes back to the selected sub-menu row, so the newly
                    // loaded child does not keep it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestFocusSubMenu();
                        }
                    }, 1000);
                    break;
            }

        }
    }

    /**
     * getChildAt takes an index among the rows currently attached, not an adapter position. The
     * two match only while the list shows its rows from the top; a negative selection or a missing
     * child is skipped.
     */
    public void requestFocusSubMenu(){
        OttCLog.e("SelectedMenuItem",selectedMenuItem+"");
        if(subMenuList!=null&&(selectedMenuItem>=0)){
            if(subMenuList.getLayoutManager().getChildAt(selectedMenuItem)!=null)
            subMenuList.getLayoutManager().getChildAt(selectedMenuItem).requestFocus();
        }
    }
    /**
     * fragmentManager is not null-checked here, so initFragment must have run first. A
     * VerticalDataFragment child gets a manual onResume once the container has focus.
     */
    public void requestFocusFragContainer(){

        if(fragmentContainer!=null){
            fragmentContainer.requestFocus();
        }
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof VerticalDataFragment) {
            fragment.onResume();
        }
    }

    /**
     * True when the first or the last attached row has focus. subMenuListAdapter must exist
     * whenever subMenuList does, since its count picks the last child.
     */
    public boolean isSubListHasFocus(){
        if(subMenuList!=null){

            if(subMenuList.getChildAt(subMenuListAdapter.getItemCount()-1).isFocused()
                    || subMenuList.getChildAt(0).isFocused()){
                return  true;
            }
        }
        return false;
    }


    /**
     * Reads the enclosing fragment's subMenuItems, navSubMenuTypes and selectedMenuItem directly,
     * so rebinding reflects their current values.
     */
    private final class SubMenuListAdapterNew extends RecyclerView.Adapter {

        private final int text_size_16;
        private final int white;
        private final int text_size_13;

        private final int unselected_text_color;


        /**
         * Sizes and colours are read once from the cached resources, which onCreateView must
         * already have set.
         */
        SubMenuListAdapterNew() {
            text_size_16 = (int) resources.getDimension(R.dimen.fl_text_size_16);
            white = resources.getColor(R.color.fl_white);
            text_size_13 = (int) resources.getDimension(R.dimen.fl_text_size_13);
            unselected_text_color = resources.getColor(R.color.fl_unselected_text_color);

        }

        private final class SubItemViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView submenu_text;

            private SubItemViewHolder(final View view) {
                super(view);
                submenu_text = (AppCompatTextView) view.findViewById(R.id.submenu_text);
                view.setOnClickListener(v->{
                    // Records the clicked position before switching, so onBindViewHolder and the
                    // focus listener highlight this row.
                    selectedMenuItem = getAdapterPosition();
                    ScreenType type = ScreenType.getType(navSubMenuTypes[getAdapterPosition()]);
                    // A known type reloads through updateFragment. A type string that
                    // ScreenType.getType cannot map opens a SettingsInfoFragment whose title and
                    // tag are that raw string.
                    if(type!=null){
                        updateFragment(type);
                    }else {
                        SettingsInfoFragment fragment = new SettingsInfoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("active_screens_settings", true);
                        bundle.putString(Constants.TITLE, navSubMenuTypes[getAdapterPosition()]);
                        trackEvents(navSubMenuTypes[getAdapterPosition()]);
                        fragment.setArguments(bundle);
                        if (fragmentManager == null)
                            fragmentManager = getChildFragmentManager();
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in,
                                        android.R.anim.fade_out).replace(R.id.fragmentContainer, fragment, navSubMenuTypes[getAdapterPosition()]).commit();
                        // After 100 ms focus returns to the selected row, and the rebind moves the
                        // enlarged, highlighted style onto it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                subMenuList.getLayoutManager().findViewByPosition(selectedMenuItem).requestFocus();
                                notifyDataSetChanged();
                            }
                        },100);
                    }


                });

                // A focused row scales to 1.1 on the theme colour. On losing focus, the selected
                // row keeps white text and the selected background, while other rows revert to the
                // muted colour on a transparent background.
                view.setOnFocusChangeListener((v,hasFocus)->{
                    if(hasFocus) {
                        submenu_text.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
                        submenu_text.setTextColor(getResources().getColor(R.color.fl_white));
                        view.setBackgroundColor(getResources().getColor(R.color.fl_theme_color));

                    }else {
                        if(selectedMenuItem != getAbsoluteAdapterPosition()){
                            submenu_text.setTextColor(getResources().getColor(R.color.fl_manatee));
                            submenu_text.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                            view.setBackgroundColor(getResources().getColor(R.color.fl_us_transparent));
                        }
                        else { submenu_text.setTextColor(getResources().getColor(R.color.fl_white));
                            submenu_text.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                            view.setBackgroundColor(getResources().getColor(R.color.fl_settings_menu_focused_color));}

                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {

            // Every row is inflated at the smaller size; onBindViewHolder enlarges only the
            // selected row.
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fl_subitem_left_menu, parent, false);
            ((TextView)view.findViewById(R.id.submenu_text)).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, text_size_13);
            return new SubItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {
            SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
            viewHolder.submenu_text.setText(subMenuItems[position]);

            viewHolder.itemView.setFocusable(true);
            // The row at selectedMenuItem gets the larger text size and the selected background;
            // every other row is reset, because recycled holders may carry the previous style.
            if (position == selectedMenuItem) {
                viewHolder.submenu_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        text_size_16);
                viewHolder.submenu_text.setTextColor(getResources().getColor(R.color.fl_white));
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.fl_settings_menu_focused_color));
            } else {
                viewHolder.submenu_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        text_size_13);
                viewHolder.submenu_text.setTextColor(getResources().getColor(R.color.fl_manatee));
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.fl_us_transparent));

            }

        }


        @Override
        public int getItemCount() {
            // subMenuItems is always loaded by updateItems before the adapter is created, so it is
            // non-null here.
            return subMenuItems.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * A null or blank itemClicked leaves out Menu_Name. For example, "Account" opened from the
     * home menu sends Menu_Name=Account, Source=Home_Menu, plus Platform. Catching
     * NullPointerException keeps an analytics failure from breaking navigation.
     */
    private void trackEvents(String itemClicked) {
        try {
            HashMap<String, String> analyticsData = new HashMap<>();
            if (itemClicked != null && itemClicked.trim().length() > 0) {
                analyticsData.put("Menu_Name", itemClicked);
            }
            analyticsData.put("Source", isFromHomePage?"Live_TV":navigationFrom);
            analyticsData.put("Platform", AnalyticsUtils.getPlatform());

            AnalyticsUtils.getInstance().trackEvent(AnalyticsUtils.EVENT_MENU_SETTINGS, analyticsData);

        } catch (NullPointerException npe) {
        }
    }

    /**
     * Returns true if any attached row has focus. The loop runs over the adapter count, but
     * getChildAt indexes attached children.
     */
    public boolean isFocusAtLeftMostItems( ){
        boolean hasFocus = false;
        if(subMenuList!=null){
            if(subMenuList.getAdapter()!=null&&subMenuList.getAdapter().getItemCount()>0){
                for (int i = 0; i < subMenuList.getAdapter().getItemCount(); i++) {
                    if(subMenuList.getChildAt(i).isFocused()){
                        hasFocus = true;
                    }
                }
            }
        }

        return hasFocus;
    }
    /**
     * Focuses the selected row by adapter position; findViewByPosition returns null for a row that
     * is not laid out, and that case is skipped.
     */
    public void setVerticalFocus(boolean flag){
        if(subMenuList!=null) {
            if(subMenuList.getLayoutManager().findViewByPosition(selectedMenuItem)!=null)
            subMenuList.getLayoutManager().findViewByPosition(selectedMenuItem).requestFocus();
        }
    }
    /**
     * Always false for guests. For logged users, true only when the first attached row holds
     * focus.
     */
    public boolean isFirstPosition(){
        if(loggedUser){

            if(subMenuList!=null){
                if(subMenuList.getAdapter()!=null&&subMenuList.getAdapter().getItemCount()>0){
                    if (subMenuList.getChildAt(0).isFocused()){
                        return  true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Joins the content language codes with commas and strips the trailing comma. For example,
     * codes "en" and "hi" build "en,hi," and then "en,hi". A null or empty list gives "".
     */
    public String getSavedLanguages() {
        String saveCodes="";
        List<ContentLanguage> contentLanguages= APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages();

        if (contentLanguages!=null) {
            for (int i = 0; i < contentLanguages.size(); i++) {
                saveCodes += contentLanguages.get(i).getCode() + ",";
            }
            if (saveCodes.endsWith(",")) {
                saveCodes = saveCodes.substring(0, saveCodes.length() - 1);
            }
        }
        OttCLog.e("savedLanguges : ","+++++++++++"+saveCodes);
        return saveCodes;
    }

}
