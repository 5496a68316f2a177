/*
 * Builds the left pane of a settings screen: a list of submenu labels on the left, and a container
 * on the right that shows a child fragment for the chosen entry. The screen type comes from the
 * arguments in onAttach. onCreateView then runs initFragment and updateFragment; updateFragment
 * calls updateItems to pick the label and key arrays, and loadFragment to swap in the child. For
 * the devices screen, the child is loaded only when the asynchronous linked-devices request
 * returns, and children can read that result through getUserDevices. A sign-out button logs out
 * through the SDK, resets local preferences and leads to sign-in through dialogs.
 */
package com.evberen.tvapp.ui.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.BrowseFrameLayout;

import com.evberen.androidtv.R;
import com.evberen.ott.OttApplication;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.epg.util.PreferencesHelper;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.fragment.settings.account.ActivePackagesFragment;
import com.evberen.tvapp.ui.fragment.settings.account.SonyLivUpgradePackagesFragment;
import com.evberen.tvapp.ui.fragment.settings.account.VerticalGridViewFragment;
import com.evberen.tvapp.ui.fragment.settings.app_preference.DockSettingsFragment;
import com.evberen.tvapp.ui.fragment.settings.app_preference.LiveTVCardSettingsFragment;
import com.evberen.tvapp.ui.fragment.settings.app_preference.PlayerInteractionSettingFragment;
import com.evberen.tvapp.ui.fragment.settings.app_preference.PlayerSettingsFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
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
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.UserLinkedDevices;

import java.util.HashMap;
import java.util.List;

public class ParentLeftMenuFragment extends Fragment {

    /**
     * Log tag passed to YuppLog for lifecycle tracing.
     */
    final private String TAG = "ParentLeftMenuFragment";
    private Activity mActivity;
    /**
     * Current screen type. It is set from the arguments, overwritten by every updateFragment call
     * and read by updateItems and loadFragment; the devices callbacks compare against it to ignore
     * late responses.
     */
    private ScreenType mType;

    /**
     * Child fragment manager, assigned in initFragment, so loadFragment cannot run before
     * initFragment has bound it.
     */
    private FragmentManager fragmentManager;
    private ListView subMenuList;
    private SubMenuListAdapter subMenuListAdapter;
    private BrowseFrameLayout fragmentContainer;

    private Resources resources;
    /**
     * subMenuItems holds display labels and navSubMenuTypes holds the ScreenType keys at the same
     * indexes; updateItems always loads them as a matched pair, and a click maps its list position
     * through navSubMenuTypes.
     */
    private String[] subMenuItems;
    private String[] navSubMenuTypes;
    /**
     * selectedMenuItem is the highlighted row. prevSelectedMenuItem keeps the row selected before
     * the last click, so onResume can move back after the voucher entry opened another screen.
     */
    private int selectedMenuItem = 0,prevSelectedMenuItem = 0;

    private AppCompatButton actionSignOut;
    private LoadingScaly progressBar;
    /**
     * Filled by the linked-devices success callback or by updateUserDevices; getUserDevices reads
     * it.
     */
    private List<UserLinkedDevices> userDevices;
    /**
     * Set by the linked-devices failure callback; getUserDevices returns it when no device entry
     * can be returned, and it is null if no failure has happened.
     */
    private Error deviceError;

    @Override
    public void onAttach(Context context) {
        YuppLog.d(TAG,"onAttach");
        super.onAttach(context);
        mActivity = getActivity();
        Bundle mBundle = getArguments();
        // If the key is absent, mType stays null until updateFragment is called.
        if (mBundle.containsKey(Constants.SCREEN_TYPE)) {
            mType = ScreenType.getType(mBundle.getString(Constants.SCREEN_TYPE));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The voucher row is found by comparing the label text with the voucher string, not by its
        // ScreenType key.
        if(subMenuListAdapter!=null && subMenuItems[selectedMenuItem].equalsIgnoreCase(getString(R.string.voucher))) {
            selectedMenuItem = prevSelectedMenuItem ;
            subMenuListAdapter.notifyDataSetChanged();
            focusSelectedItem();
        }
        // Runs on every resume, clearing a spinner left over from a load or a sign-out.
        hideProgressBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG,"onCreateView");
        View view = inflater.inflate(R.layout.fragment_left_pane, container, false);

        // Cached before initFragment and updateFragment, because updateItems and the adapter read
        // string arrays and colours from it.
        resources = getResources();
        // Initialize the fragment
        initFragment(view);
        updateFragment(mType);
        return view;
    }

    private void initFragment(View view) {
        fragmentContainer = (BrowseFrameLayout) view.findViewById(R.id.fragmentContainer);
        subMenuList = (ListView) view.findViewById(R.id.submenu_list_view);
        actionSignOut = (AppCompatButton) view.findViewById(R.id.action_sign_out);
        // Tracks the sign-out event, shows the spinner and calls the SDK logout. Both callbacks
        // check isAdded, since the fragment may be detached by the time the response arrives.
        actionSignOut.setOnClickListener(view1 -> {
            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_SIGN_OUT,0,null,null, null,AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
            showProgressBar();
            YuppTVSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // On success: clears the stored audio track language, hides this pane and the
                    // activity's tabs, marks first run, clears the free-TV session and consent
                    // flags, refreshes recommendations, runs the application logout and then shows
                    // the forget-device dialog.
                    if (isAdded()) {
                        PreferenceUtils.instance(getActivity()).setStringPreference("audiotracklanguage", null);
                        getView().setVisibility(View.INVISIBLE);
                        if (mActivity != null && mActivity instanceof SettingsActivity) {
                            mActivity.findViewById(R.id.setting_tabs).setVisibility(View.INVISIBLE);
                        }
                        // set the first run pref to True
                        PreferencesHelper.getInstance().setFirstRun(getContext().getString(R.string.pref_fist_run_key), true);

                        PreferenceUtils.instance(getContext()).setBooleanPreference("pref_session_created_free_tv", false);
                        RecommendationHelper.getInstance().getRecommendedData(mActivity);

                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_user_consented", false);

                        hideProgressBar();
                        OttApplication.getInstance(mActivity);
                        OttApplication.logout(mActivity);
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FORGET_DEVICE_SIGNOUT, null, new DialogListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onButtonClicked(Button button) {
                                // Dialog buttons are told apart by comparing their tag with string
                                // resources. The "okay" button goes to sign-in, reports RESULT_OK
                                // and finishes the activity. The delink button opens a second
                                // dialog. A tag matching neither does nothing.
                                if (button.getTag().equals(mActivity.getResources().getString(R.string.action_okay_got_it))) {
                                    Bundle params = new Bundle();
                                    params.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, params);
                                    NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN.getValue(),AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                    mActivity.setResult(Activity.RESULT_OK);
                                    mActivity.finish();
                                } else if (button.getTag().equals(mActivity.getResources().getString(R.string.action_delink_your_account_from_this_device))) {
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FORGET_DEVICE_MESSAGE, null, new DialogListener() {
                                        @Override
                                        public void onDismiss() {

                                        }

                                        @Override
                                        public void onButtonClicked(Button button) {
                                            Bundle params = new Bundle();
                                            params.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, params);
                                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_DELINK_DEVICE,0,null,null, null,AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                            NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN.getValue(),AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        hideProgressBar();
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        // D-pad up on the sign-out button sends focus back to the submenu list and consumes the
        // event; other keys return false, so default focus handling applies.
        actionSignOut.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    subMenuList.requestFocus();
                    return true;
                }
                return false;
            }
        });
        progressBar = view.findViewById(R.id.progressBar);

        fragmentManager = ParentLeftMenuFragment.this.getChildFragmentManager();
        // Clicking the row that is already highlighted does nothing; otherwise the old row is
        // saved in prevSelectedMenuItem before anything changes.
        subMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {
                if (selectedMenuItem != position) {
                    prevSelectedMenuItem = selectedMenuItem;
                    ScreenType mScreenType = ScreenType.getType(navSubMenuTypes[position]);
                    // The billing row is highlighted only when the logged user's card status is
                    // nonzero. With status 0 the highlight stays on the old row, yet
                    // updateFragment still runs, and loadFragment then shows a "not available"
                    // popup instead of a child.
                    if(!mScreenType.equals(ScreenType.BILLING_INFORMATION) || (mScreenType.equals(ScreenType.BILLING_INFORMATION) && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getCardStatus() != 0 )) {
                        selectedMenuItem = position;
                        subMenuListAdapter.notifyDataSetChanged();
                    }
                    // For sub-screen keys such as ACTIVE_PACKAGES, no case in updateItems matches,
                    // so the current label arrays are kept and only the right-hand container
                    // changes.
                    updateFragment(ScreenType.getType(navSubMenuTypes[position]));
                }
            }
        });
    }

    /**
     * Null-checked because progressBar is bound partway through initFragment, and these methods
     * are also called from callbacks and onResume.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the list to the highlighted row and gives the list focus; onResume uses it after
     * restoring the selection.
     */
    public void focusSelectedItem() {
        subMenuList.setSelection(selectedMenuItem);
        subMenuList.requestFocus();
    }

    /**
     * Replaces the cached list that getUserDevices reads, without reloading the child fragment.
     */
    public void updateUserDevices(List<UserLinkedDevices> devices) {
        this.userDevices = devices;
    }

    /**
     * ACTIVE_DEVICES returns element 0 and ACCESSED_DEVICES returns element 1, as an Object the
     * caller must cast. For an empty or null list, a one-element list (where get(1) throws and is
     * swallowed), or any other type, it returns deviceError instead.
     */
    public Object getUserDevices(ScreenType screenType) {
        try {
            switch (screenType) {
                case ACTIVE_DEVICES:
                    if (userDevices != null && userDevices.size() > 0) {
                        return userDevices.get(0);
                    }
                    break;
                case ACCESSED_DEVICES:
                    if (userDevices != null && userDevices.size() > 0) {
                        return userDevices.get(1);
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return deviceError;
    }

    /**
     * Sets the new screen type, rebuilds the menu data, then creates the adapter or refreshes the
     * existing one, restores focus to the highlighted row, shows the spinner and loads the child
     * fragment.
     */
    public void updateFragment(ScreenType type) {
        try {
            mType = type;

            updateItems();

            // subMenuItems is null when updateItems found no logged user, or when no menu arrays
            // have been loaded yet; in that case the list setup is skipped entirely.
            if (subMenuItems != null) {
                if (subMenuListAdapter == null) {
                    subMenuListAdapter = new SubMenuListAdapter();
                    subMenuList.setAdapter(subMenuListAdapter);
                } else {
                    subMenuListAdapter.notifyDataSetChanged();
                }

                // Focus is moved to the list except for billing with card status 0, where
                // loadFragment shows a popup instead.
                if(!type.equals(ScreenType.BILLING_INFORMATION) || (type.equals(ScreenType.BILLING_INFORMATION) && YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getCardStatus() != 0) ) {
                    subMenuList.setSelection(selectedMenuItem);
                    subMenuList.requestFocus();
                }
            }

        } catch (Exception e) {
            // Any exception while rebuilding the menu sets mType to MYACCOUNT, so loadFragment
            // shows the profile grid. The DEVICES check below still uses the original type
            // argument.
            e.printStackTrace();
            mType = ScreenType.MYACCOUNT;
        }
        // The spinner is shown before loading. It is hidden by the devices callbacks, the billing
        // popup path or the next onResume.
        showProgressBar();
        // DEVICES skips the load here because the linked-devices callback in updateItems calls
        // loadFragment once data or an error is available.
        if (!type.equals(ScreenType.DEVICES))
            loadFragment();
    }

    /**
     * Picks the label and key arrays for the top-level screen types, based on login state, device
     * ID, a partner preference and region. Other types leave both arrays and all visibilities
     * unchanged.
     */
    private void updateItems() {
        switch (mType) {
            case MYACCOUNT:

                // With no logged user, the list and the container are hidden and the labels are
                // nulled, so updateFragment creates no adapter.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                    subMenuList.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.GONE);
                    subMenuItems = null;
                } else {
                    subMenuList.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    // Specific device IDs get dedicated account arrays. Otherwise a nonempty
                    // "partnertittle" preference selects the partner arrays; for example, a null
                    // or empty value falls through to the default account arrays.
                    if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP || DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                        subMenuItems = resources.getStringArray(R.array.lebara_account_menu);
                        navSubMenuTypes = resources.getStringArray(R.array.lebara_nav_account_menu);
                    } else if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                        subMenuItems = resources.getStringArray(R.array.firetv_account_menu);
                        navSubMenuTypes = resources.getStringArray(R.array.firetv_nav_account_menu);
                    } else {
                        String operator = PreferenceUtils.instance(mActivity).getStringPreference("partnertittle");
                        if (operator != null && operator.length() != 0) {
                            subMenuItems = resources.getStringArray(R.array.account_menu_partner);
                            navSubMenuTypes = resources.getStringArray(R.array.nav_account_menu_partner);
                        } else {
                            subMenuItems = resources.getStringArray(R.array.account_menu);
                            navSubMenuTypes = resources.getStringArray(R.array.nav_account_menu);
                        }
                    }
                    // The sign-out button is made visible only on this logged-in account path; no
                    // other path in this class changes its visibility.
                    actionSignOut.setVisibility(View.VISIBLE);
                }
                break;

            case DEVICES:
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                    subMenuList.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.GONE);
                    subMenuItems = null;
                } else {
                    showProgressBar();
                    subMenuList.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    subMenuItems = resources.getStringArray(R.array.devices_menu);
                    navSubMenuTypes = resources.getStringArray(R.array.nav_devices_menu);

                    // Both callbacks hide the spinner and act only if mType is still DEVICES, so a
                    // response that arrives after the user has moved elsewhere does not replace
                    // the pane. Both then load the active devices grid, which reads the result
                    // through getUserDevices.
                    YuppTVSDK.getInstance().getUserManager().getUserLinkedDevices(new UserManager.UserCallback<List<UserLinkedDevices>>() {
                        @Override
                        public void onSuccess(List<UserLinkedDevices> response) {
                            hideProgressBar();
                            if (mType.equals(ScreenType.DEVICES)) {
                                userDevices = response;
                                loadFragment();
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            hideProgressBar();
                            if (mType.equals(ScreenType.DEVICES)) {
                                // On failure userDevices is left unchanged, so getUserDevices
                                // still prefers an earlier non-empty list over this error.
                                deviceError = error;
                                loadFragment();
                            }
                        }
                    });
                }
                break;
            case APP_PREFERENCES:
                subMenuList.setVisibility(View.VISIBLE);
                fragmentContainer.setVisibility(View.VISIBLE);
                // Fire-type devices, and Android TV outside India, get the arrays without player
                // settings; Android TV in India gets the arrays without dock; every other device
                // gets the full arrays.
                if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                    subMenuItems = resources.getStringArray(R.array.app_preference_menu_without_player_settings);
                    navSubMenuTypes = resources.getStringArray(R.array.nav_app_preferences_menu_without_player_settings);

                } else if ((DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) && !NavigationUtils.isIndia()) {
                    subMenuItems = resources.getStringArray(R.array.app_preference_menu_without_player_settings);
                    navSubMenuTypes = resources.getStringArray(R.array.nav_app_preferences_menu_without_player_settings);

                } else if ((DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) && NavigationUtils.isIndia()) {
                    subMenuItems = resources.getStringArray(R.array.app_preference_menu_without_dock);
                    navSubMenuTypes = resources.getStringArray(R.array.nav_app_preferences_menu_without_dock);

                } else {
                    subMenuItems = resources.getStringArray(R.array.app_preference_menu);
                    navSubMenuTypes = resources.getStringArray(R.array.nav_app_preferences_menu);
                }
                break;
        }
    }

    private void loadFragment() {
        // Returns early when the fragment is detached or has no activity, because the SDK
        // callbacks can call this late.
        if (getActivity() == null || !isAdded())
            return;

        switch (mType) {
            // Top-level types open their first sub-screen: MYACCOUNT shows the same grid as
            // PROFILE, and DEVICES the same grid as ACTIVE_DEVICES. The same grid fragment class
            // is added under different tags, and the tag is the only thing that differs between
            // these cases.
            case MYACCOUNT:
            case PROFILE:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new VerticalGridViewFragment(), ScreenType.PROFILE.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            break;

            case ACTIVE_PACKAGES:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new ActivePackagesFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;

            case DEVICES:
            case ACTIVE_DEVICES:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new VerticalGridViewFragment(), ScreenType.ACTIVE_DEVICES.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case ACCESSED_DEVICES:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new VerticalGridViewFragment(), ScreenType.ACCESSED_DEVICES.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case BALANCE_REFUND:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new VerticalGridViewFragment(), ScreenType.BALANCE_REFUND.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case VOUCHER:
                // The voucher entry navigates away instead of replacing the container; onResume
                // later moves the highlight back.
                NavigationUtils.navigateToVoucherCode(getActivity());
                break;
            case SONYLIV_UPGRADE:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new SonyLivUpgradePackagesFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case BILLING_INFORMATION:
                // With card status 0, no child is added, so the spinner shown by updateFragment is
                // hidden here, and a cancelable message dialog is built from the content map.
                if(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getCardStatus() == 0){
                    hideProgressBar();
                    HashMap<String, String> content = new HashMap<>();
                    content.put("dialog_key_message", getString(R.string.billing_information_is_not_available));
                    content.put("dialog_key_action_label", getString(R.string.action_cancel));
                    content.put("dialog_key_set_cancelable", String.valueOf(true));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, content, null);
                }else {
                    fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new VerticalGridViewFragment(), ScreenType.BILLING_INFORMATION.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                }
                break;
            case APP_PREFERENCES:
            case DOCK_SETTINGS:
                // APP_PREFERENCES and DOCK_SETTINGS both open live TV card settings when isIndia
                // is true, and dock settings otherwise.
                if (NavigationUtils.isIndia()) {
                    fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new LiveTVCardSettingsFragment(), ScreenType.LIVE_TV_CARD_SETTINGS.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                    break;
                }
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new DockSettingsFragment(), ScreenType.DOCK_SETTINGS.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case LIVE_TV_CARD_SETTINGS:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new LiveTVCardSettingsFragment(), ScreenType.LIVE_TV_CARD_SETTINGS.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case PLAYER_SETTINGS:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new PlayerSettingsFragment(), ScreenType.PLAYER_SETTINGS.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case PLAYER_INTERACTION_SETTINGS:
                fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new PlayerInteractionSettingFragment(), ScreenType.PLAYER_INTERACTION_SETTINGS.getValue()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
        }
    }

    /**
     * Reads subMenuItems and selectedMenuItem from the outer fragment directly, so any change to
     * either needs notifyDataSetChanged before the list shows it.
     */
    private class SubMenuListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subMenuItems.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the label; the click handler works from the
            // position only.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycles row views with a ViewHolder kept in the view's tag, and gives new rows a
            // fixed height from a dimension resource.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.us_subitem_left_menu, viewGroup, false);

                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.margin_default_37)
                ));

                viewHolder = new ViewHolder();
                viewHolder.subMenuText = (TextView) view.findViewById(R.id.submenu_text);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.subMenuText.setText(subMenuItems[i]);
            // The highlighted row is drawn in orange and the others in gray; text colour is the
            // only marker of the selection.
            if (i == selectedMenuItem) {
                viewHolder.subMenuText.setTextColor(resources.getColor(R.color.us_safety_orange));
            } else {
                viewHolder.subMenuText.setTextColor(resources.getColor(R.color.us_dim_gray4));
            }
            return view;
        }

        class ViewHolder {
            private TextView subMenuText;
        }
    }
}
