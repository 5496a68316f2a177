/*
 * Shows one of three settings panes on a TV screen, picked by the fragment's tag: the account
 * details, the user's active streaming sessions, or the partner networks that can be activated.
 * The arguments read in onAttach choose between a sign-in prompt and the full pane, and record
 * whether the pane was opened from settings or from the player. onCreateView binds the views and
 * calls loadScreenData, which dispatches on ScreenType and fills a VerticalGridAdapter from SDK
 * callbacks. Row buttons call back into onButtonClicked, keyed by an Integer tag, to end a session
 * or activate a partner. The enclosing SettingsFragment, looked up by container id, shows and
 * hides progress and takes focus back; separate public methods build an encoded token URL, shorten
 * it and render it as a QR code.
 */
package com.evberen.ott.ui.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.appsflyer.AppsFlyerLib;
import com.github.sumimakito.awesomeqr.AwesomeQrRenderer;
import com.github.sumimakito.awesomeqr.RenderResult;
import com.github.sumimakito.awesomeqr.option.RenderOption;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.google.gson.Gson;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.apicalls.FirebaseClient;
import com.evberen.ott.apicalls.FirebaseMethods;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.OnButtonClickListener;
import com.evberen.ott.interfaces.RunnableCallback;
import com.evberen.ott.model.FBShortResponse;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ActivatePartner;
import com.evberen.ottsdk.model.ActivatePartnerSuccess;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.utils.OttLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnButtonClickListener so adapter rows report presses here, and RunnableCallback so a
 * NetworksList run can hand control back through callback().
 */
public class VerticalDataFragment extends Fragment implements OnButtonClickListener, RunnableCallback {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    public VerticalGridView verticalGridView;
    private AppCompatTextView noDataTV, noDataTV2, headingDesc,accountInfoTextView;
    private AppCompatTextView headerTitle, headerDesc;
    private AppCompatButton action_try_again;
    RelativeLayout activeSessionHeader, accountQRCodeLayout, titleLayout;
    /**
     * Backs the ACTIVE_SCREENS adapter. performCloseScreen indexes it by adapter position, so it
     * must match the list the adapter was built from.
     */
    private List<UserLinkedDevices> activeStreamSessionsList = new ArrayList<>();
    /**
     * Rows for ACTIVE_PARTNERS. getNetworksList points this field at
     * NavigationUtils.activePartnersList, and NetworksList clears and refills whatever list it
     * holds. onButtonClicked indexes it by adapter position for tag 113.
     */
    private List<ActiveNetworks> activePartnersList = new ArrayList<>();
    private VerticalGridAdapter verticalGridAdapter;
    /**
     * When true, only the non-login layout and its sign-in button are bound, so the grid, text
     * views and layouts below stay null.
     */
    private boolean showSignIN = false;
    private boolean isActiveScreensFromSettings;
    private boolean isActivePartnersFromSettings;
    private ActiveStreamEndListener activeStreamEndListener;
    private String streamPollKey = "";
    private AppCompatImageView qrcodeImg;
    private FragmentActivity mActivity;
    /**
     * Found lazily, first in main_browse_fragment and then in fragment_helper_layout. It can stay
     * null when neither container holds a SettingsFragment, which is why most uses check it first.
     */
    private SettingsFragment parentFragment;

    /**
     * Set on every loadScreenData call through APIUtils. oTtSDKInstance below comes from
     * OttSDK.getInstance and is only read while binding the views.
     */
    private OttSDK ottSDK;
    private OttSDK oTtSDKInstance;
    /**
     * Read only in loadAccountAdapter to pick the payment-cancel text. With
     * allPackagesUnSubscribed at its default of true, no text is set.
     */
    private ActivePackagesResponse activePackagesResponse;
    private boolean allPackagesUnSubscribed = true;
    /**
     * Blocks a second partner activation while a request is in flight. It is cleared 500 ms after
     * the response arrives, whether the call succeeded or failed.
     */
    boolean isItemClicked = false;
    LinearLayout ll_header_title;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached here and used for fragment lookups, dialogs and toasts. Async callbacks test
        // isAdded before they touch it.
        mActivity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if (bundle.containsKey("is_from_sign_in")) {
                    showSignIN = bundle.getBoolean("is_from_sign_in");
                }
                if (bundle.containsKey("active_screens_settings")) {
                    isActiveScreensFromSettings = bundle.getBoolean("active_screens_settings");
                }
                if (bundle.containsKey(Constants.ITEM)) {
                    // The listener arrives as a Parcelable under Constants.ITEM. It is used only
                    // by the player flow after a session is closed.
                    activeStreamEndListener = bundle.getParcelable(Constants.ITEM);
                }
                if (bundle.containsKey(Constants.STREAM_POLL_KEY)) {
                    streamPollKey = bundle.getString(Constants.STREAM_POLL_KEY);
                }
                if (bundle.containsKey("active_partners_settings")) {
                    isActivePartnersFromSettings = bundle.getBoolean("active_partners_settings");
                }
            } catch (Exception e) {

            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_fragment_vertical_grid, container, false);
        intFragment(view);
        return view;
    }

    @Override
    public void onResume() {
        // For the session and partner panes, a null adapter means the list was empty, failed or
        // has not loaded yet. In that case the parent is found again and focus goes back to its
        // sub menu, so focus does not land on a hidden grid.
        super.onResume();
       // The account branch only looks up the row at position 1 when the adapter has at least one
       // item; nothing is moved or focused here.
       if (ScreenType.getType(getTag()) == ScreenType.ACCOUNT && !showSignIN) {
            if (verticalGridView.getAdapter() != null && verticalGridView.getAdapter().getItemCount() >= 1) {
                verticalGridView.findViewHolderForAdapterPosition(1);
            }
        } else if (ScreenType.getType(getTag()) == ScreenType.ACTIVE_SCREENS || ScreenType.getType(getTag()) == ScreenType.ACTIVE_PARTNERS) {
            OttLog.debug("activepartner","333");
            if (verticalGridAdapter == null) {
                Fragment f = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                if (f instanceof SettingsFragment) {
                    parentFragment = ((SettingsFragment) f);
                } else {
                    Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
                    if (fragment instanceof SettingsFragment) {
                        parentFragment = ((SettingsFragment) fragment);
                    }
                }
                if (parentFragment != null) {
                    parentFragment.requestFocusSubMenu();
                }
            }
        }
    }

    /**
     * Binds one of two layouts. In sign-in mode it binds only the sign-in button. Otherwise it
     * sets up the grid and header, hides the account info text and wires the retry button. The
     * parent lookup then happens only for settings or sign-in entry, and loadScreenData runs in
     * every case.
     */
    private void intFragment(View view) {
        if (showSignIN) {
            initializeFragments(view);
            view.findViewById(R.id.non_login_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.non_login_layout).setVisibility(View.GONE);
            verticalGridView = view.findViewById(R.id.account_details_grid_view);
            noDataTV = view.findViewById(R.id.no_data_tv);
            noDataTV2 = view.findViewById(R.id.no_data_tv2);
            action_try_again = view.findViewById(R.id.action_try_again);
            accountInfoTextView=view.findViewById(R.id.accountInfoTextView);
            accountInfoTextView.setVisibility(View.GONE);
            headingDesc = view.findViewById(R.id.headingDesc);
            titleLayout = view.findViewById(R.id.titleLayout);
            headerTitle = view.findViewById(R.id.header_title);
            ll_header_title = view.findViewById(R.id.ll_header_title);
            headerDesc = view.findViewById(R.id.header_desc);
            qrcodeImg = view.findViewById(R.id.qrcode_img);
            accountQRCodeLayout = view.findViewById(R.id.account_qr_layout);
            activeSessionHeader = view.findViewById(R.id.active_session_header);

            // A vertical LinearLayoutManager replaces the grid's own layout manager. Fixed size
            // tells the view that item changes do not resize it.
            LinearLayoutManager verticalLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            verticalGridView.setLayoutManager(verticalLinearLayoutManager);
            verticalGridView.setHasFixedSize(true);
            if (oTtSDKInstance == null) {
                oTtSDKInstance = OttSDK.getInstance();
            }
            Configs configs;
            // Default text used when the app configuration carries no tvAccountPlans value.
            String tvAccountPlans="{\"account\":{\"title\":\"Manage Account\",\"description\":\"Scan the QR code on the right to access and manage your account and subscriptions from the web\"},\"plans\":{\"title\":\"Scan the QR code to explore all the plans\",\"qrcodeDescription\":\"Scan the QR code, select the plan of your choice and complete the payment\",\"cpImageUrl\":\"https://cdn.example/optimized/content/common/video/images/plans-offer.png\"}}";
            // The assignment inside the condition keeps configs, so the configuration getter is
            // not called a third time.
            if (oTtSDKInstance.getApplicationManager() != null
                    && oTtSDKInstance.getApplicationManager().getAppConfigurations() != null
                    && (configs = oTtSDKInstance.getApplicationManager().getAppConfigurations()).getTvAccountPlans() != null) {
                tvAccountPlans = configs.getTvAccountPlans();
            }

            try {
                // Only the presence of the "account" key is checked, together with a logged-in
                // user. None of the JSON's values are read here, and a malformed string only
                // prints a stack trace.
                JSONObject jsonObject = new JSONObject(tvAccountPlans);
                if (jsonObject.has("account") && OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                    // The email header is shown only for a non-empty email. The phone line is set
                    // even when it is null or empty. A guest (active screens) gets no header.
                    if(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail() != null && !OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail().isEmpty()) {
                        headerTitle.setText(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
                        ll_header_title.setVisibility(View.VISIBLE);
                    } else {
                        ll_header_title.setVisibility(View.GONE);
                    }
                    headerDesc.setText(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Retry shows the parent's progress bar, if a parent is known, and reruns the same
            // dispatch for the current tag.
            action_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentFragment != null) {
                        parentFragment.showProgressBar();
                    }
                    loadScreenData();
                }
            });
        }

        // When the pane is not opened from settings or sign-in, parentFragment can stay null here
        // until loadAccountAdapter or onResume looks it up.
        if (isActiveScreensFromSettings || isActivePartnersFromSettings || showSignIN) {
            Fragment f = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (f instanceof SettingsFragment) {
                parentFragment = ((SettingsFragment) f);
            } else {
                Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
                if (fragment instanceof SettingsFragment) {
                    parentFragment = ((SettingsFragment) fragment);
                }
            }
        }
        loadScreenData();
    }

    /**
     * Wires the sign-in prompt. The click path depends on a region check, and D-pad keys are
     * handled so focus can only leave leftward.
     */
    private void initializeFragments(@NonNull View v) {
        Button signIN = v.findViewById(R.id.new_sign_in);
        signIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the India case it opens the app's sign-in screen with an empty argument.
                // Otherwise it hands off to the global fusion callback when one is set, and does
                // nothing if it is not.
                if (NavigationUtils.isIndia()) {
                    NavigationUtils.navigateToSignIn(requireActivity(), "");
                } else if (OttApplication.mFusionCallback != null) {
                    OttApplication.mFusionCallback.onLoginClicked("account");
                }
            }
        });
        signIN.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up/down are swallowed; left moves focus back to the settings sub menu
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    OttCLog.e("parentFragment ", " " + parentFragment);
                    if (parentFragment != null) {
                        parentFragment.requestFocusSubMenu();
                        return true;
                    }

                }
                // Left without a parent, and every other key, fall through to the default
                // handling.
                return false;
            }
        });
        signIN.requestFocus();
    }

    /**
     * Dispatches on the tag's ScreenType. The account pane is built synchronously. Sessions and
     * partners are fetched asynchronously, and their callbacks decide between the list view, the
     * empty view, the error view and the offline view.
     */
    private void loadScreenData() {
        ottSDK = APIUtils.getOTTSdkInstance(mActivity);
        switch (ScreenType.getType(getTag())) {
            case ACCOUNT:
                if (!showSignIN) {
                    // The QR layout is shown only when the client flag is on; generateQrCode fills
                    // the image inside it.
                    if (ClientConfiguration.IS_SUBSCRIBED_OFFERS_PLANS_PAGE) {
                        accountQRCodeLayout.setVisibility(View.VISIBLE);
                    }
                    if (headingDesc != null) {
                        headingDesc.setVisibility(View.GONE);
                    }
                    if (titleLayout != null) {
                        titleLayout.setVisibility(View.GONE);
                    }
                    if (parentFragment != null) {
                        parentFragment.hideProgressBar();
                    }
                    // Focus moves to the parent's items 500 ms later. The runnable is posted on
                    // the looper of the calling thread, and the parent is checked again when it
                    // runs.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (parentFragment != null) {
                                parentFragment.requestFocusItems();
                            }
                        }
                    }, 500);
                }
                break;
            case ACTIVE_SCREENS:
                if (titleLayout != null) {
                    titleLayout.setVisibility(View.GONE);
                }

                ottSDK.getUserManager().getUserActiveSessions(new UserManager.UserCallback<List<UserLinkedDevices>>() {
                    @Override
                    public void onSuccess(List<UserLinkedDevices> activeStreamSessions) {
                        // The fragment may have been detached or the activity may be finishing by
                        // the time the SDK answers. Touching the views or calling getString then
                        // could fail, so the result is dropped.
                        if (isAdded()) {
                            if (mActivity == null) {
                                return;
                            }
                            if (mActivity.isFinishing()) {
                                return;
                            }    
                            // The progress bar is hidden only for the settings entry points, which
                            // are the ones that found a parent.
                            if ((isActiveScreensFromSettings || isActivePartnersFromSettings) && parentFragment != null) {
                                parentFragment.hideProgressBar();
                            }
                            action_try_again.setVisibility(View.GONE);
                            if (activeStreamSessions != null && activeStreamSessions.size() > 0) {
                                activeSessionHeader.setVisibility(View.VISIBLE);
                                headingDesc.setVisibility(View.INVISIBLE);
                                verticalGridView.setVisibility(View.VISIBLE);
                                // The same list instance is cleared and refilled, and a new
                                // adapter is built over it on each load.
                                activeStreamSessionsList.clear();
                                activeStreamSessionsList.addAll(activeStreamSessions);
                                verticalGridAdapter = new VerticalGridAdapter(mActivity, ScreenType.ACTIVE_SCREENS, activeStreamSessionsList);
                                verticalGridAdapter.setOnButtonClickListener(VerticalDataFragment.this);
                                verticalGridView.setAdapter(verticalGridAdapter);
                                // The heading text comes from configuration and differs by entry
                                // point. Only the player entry pulls focus into the grid.
                                if (isActiveScreensFromSettings) {
                                    headingDesc.setText(ottSDK.getApplicationManager().getAppConfigurations().getActiveScreensTitleFromSettings());
                                } else {
                                    headingDesc.setText(ottSDK.getApplicationManager().getAppConfigurations().getActiveScreensTitleFromPlayer());
                                    verticalGridView.requestFocus();
                                }
                                noDataTV.setVisibility(View.GONE);
                            } else {
                                // A null adapter marks the empty state, which onResume later reads
                                // to send focus back to the sub menu.
                                verticalGridAdapter = null;
                                verticalGridView.setVisibility(View.GONE);
                                headingDesc.setVisibility(View.GONE);
                                noDataTV.setText(getString(R.string.fl_no_activeScreens));
                                noDataTV.setVisibility(View.VISIBLE);
                                if (parentFragment != null) {
                                    parentFragment.requestFocusSubMenu();
                                }


                                if (parentFragment != null && parentFragment.subMenuList != null && ScreenType.getType(getTag()) == ScreenType.ACTIVE_PARTNERS) {
                                    parentFragment.subMenuList.requestFocus();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (isAdded()) {
                            if (Utils.checkForInternet(mActivity)) {
                                showErrorUIActiviteScreens(error.getMessage());
                            } else {
                                noInterNetUI();
                            }
                        }
                    }
                });
                break;
            case ACTIVE_PARTNERS:
            {
                OttLog.debug("activepartner", "444");
                // The partner pane is filled through the user fetch in getNetworksList, not
                // directly from the SDK.
                getNetworksList();
            }
            break;

        }
    }

    /**
     * Hides the list and shows the given message in its place. Clearing the adapter lets onResume
     * treat the pane as empty.
     */
    private void showErrorUIActiviteScreens(String message) {
        if (isActiveScreensFromSettings) {
            parentFragment.hideProgressBar();
        }
        verticalGridAdapter = null;
        verticalGridView.setVisibility(View.GONE);
        headingDesc.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        noDataTV.setText(message);
        noDataTV.setVisibility(View.VISIBLE);
        if (parentFragment != null) {
            parentFragment.requestFocusSubMenu();
        }
    }

    /**
     * Assumes verticalGridAdapter is already set, since it is used without a check. Finds the
     * parent first if needed, then shows the grid. The grid itself is not focusable.
     */
    private void loadAccountAdapter() {
        if (parentFragment != null) {
            parentFragment.hideProgressBar();
        } else {
            Fragment f = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (f instanceof SettingsFragment) {
                parentFragment = ((SettingsFragment) f);
            } else {
                Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
                if (fragment instanceof SettingsFragment) {
                    parentFragment = ((SettingsFragment) fragment);
                }
            }
            if (parentFragment != null) {
                parentFragment.hideProgressBar();
            }
        }
        verticalGridAdapter.setOnButtonClickListener(this);
        verticalGridView.setFocusable(false);
        verticalGridView.setAdapter(verticalGridAdapter);
        verticalGridView.setVisibility(View.VISIBLE);
        // The cancel hint depends on the active package's gateway, matched without regard to case.
        // For example, "PayPal" selects the web-payment message. An unknown gateway leaves the
        // text unchanged.
        if(activePackagesResponse != null && activePackagesResponse.getGateway() != null && !allPackagesUnSubscribed){
            if(activePackagesResponse.getGateway().equalsIgnoreCase("braintree") || activePackagesResponse.getGateway().equalsIgnoreCase("paypal")){
                accountInfoTextView.setText(ottSDK.getApplicationManager().getAppConfigurations().getWebPaymentCancelInfoMessage());
            }else if(activePackagesResponse.getGateway().equalsIgnoreCase("amazoninapp")){
                accountInfoTextView.setText(ottSDK.getApplicationManager().getAppConfigurations().getAmazonPaymentCancelInfoMessage());
            }else if(activePackagesResponse.getGateway().equalsIgnoreCase("rokuinapp")){
                accountInfoTextView.setText(ottSDK.getApplicationManager().getAppConfigurations().getRokuPaymentCancelInfoMessage());
            }
        }
        noDataTV.setVisibility(View.GONE);

        // Focus goes to the parent's sub menu rather than the grid, but only for the account tag.
        if (parentFragment != null && parentFragment.subMenuList != null && ScreenType.getType(getTag()) == ScreenType.ACCOUNT) {
            parentFragment.subMenuList.requestFocus();
        }
    }

    @Override
    public void onButtonClicked(Button button, final int position) {
        if (button != null && button.getTag() != null) {
            if ((Integer) button.getTag() == 111) {
                performCloseScreen(position);
            } else if ((Integer) button.getTag() == 112) {
                APIUtils.getMyPaymentGateway(mActivity, PlanActionType.CHANGE_PLAN, "Settings_Page", new APIUtils.APIStatusListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if (isAdded()) {

                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (isAdded()) {

                        }
                    }
                });
            } else if ((Integer) button.getTag() == 113) {
                // A double press is dropped until the flag is cleared 500 ms after the request
                // completes.
                if (!isItemClicked) {
                    isItemClicked = true;
                    User loggedInUser = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getLoggedUser();
                    // Builds the request from the logged-in user's id and the id of the network at
                    // the pressed position, with the action "activate".
                    ActivatePartner activatePartner = new ActivatePartner(loggedInUser.getUserId(), activePartnersList.get(position).networks.getId(), "activate");
                    APIUtils.getOTTSdkInstance(mActivity).getUserManager().activatePartner(activatePartner, new UserManager.UserCallback<ActivatePartnerSuccess>() {
                        @Override
                        public void onSuccess(ActivatePartnerSuccess message) {
                            if (isAdded()) {
                                if (parentFragment != null) {
                                    parentFragment.hideProgressBar();
                                }
                                OttCLog.d(TAG, "onSuccess");
                                // The success popup passes true, so pressing its button reloads
                                // the partner pane through the parent.
                                showPopup(message.getMessage(), message.getDescription(), true);
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isItemClicked = false;
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (isAdded()) {
                                if (parentFragment != null) {
                                    parentFragment.hideProgressBar();
                                }
                                OttCLog.d(TAG, "onFailure");
                                // The error details may be missing, so the description is passed
                                // as null and showPopup then leaves that key out of the map.
                                showPopup(error.getMessage(), (error.getDetails() != null ? error.getDetails().getDescription() : null), false);
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isItemClicked = false;
                                    }
                                }, 500);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Shows a single-button result dialog through NavigationUtils. The "dialog_key_type" value is
     * "Success" or "Failed". Pressing the button after a success asks the parent to rebuild the
     * ACTIVE_PARTNERS pane; a failure only closes the dialog.
     */
    public void showPopup(String title, String description, final boolean isSuccess) {
        OttCLog.d(TAG, "#showPopup");
        final HashMap<String, String> messageMap = new HashMap<>();
        messageMap.put("dialog_key_message_title", title);
        if (description != null) messageMap.put("dialog_key_message", description);
        messageMap.put("dialog_key_action_label", getString(R.string.fl_dailog_okay));
        messageMap.put("dialog_key_type", isSuccess ? "Success" : "Failed");
        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, messageMap, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object data) {
                if (isSuccess) {
                    parentFragment.updateFragment(ScreenType.ACTIVE_PARTNERS);
                }
            }

            @Override
            public void onDismiss() {
                OttCLog.d(TAG, "#onDismiss");
            }
        });
    }

    /**
     * Asks for confirmation first, and only then logs out the session at this position. The result
     * dialog differs by entry point: settings reloads the list, while the player notifies
     * activeStreamEndListener.
     */
    private void performCloseScreen(final int position) {
        HashMap<String, String> message = new HashMap<>();
        message.put("dialog_key_message", mActivity.getResources().getString(R.string.fl_do_you_want_remove));
        message.put("dialog_key_action_label", "true");
        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_LOGOUT_POPUP, message, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object data) {
                // The progress bar is tied to the settings entry point, which is also the case
                // where parentFragment was looked up.
                if (isActiveScreensFromSettings) {
                    parentFragment.showProgressBar();
                }
                APIUtils.getOTTSdkInstance(mActivity).getUserManager().logoutSession(activeStreamSessionsList.get(position).getSessionId(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        if (isAdded()) {
                            if (mActivity == null) {
                                return;
                            }
                            if (mActivity.isFinishing()) {
                                return;
                            }
                            if (isActiveScreensFromSettings)
                                parentFragment.hideProgressBar();
                            final HashMap<String, String> messageMap = new HashMap<>();
                            // From settings the server's message is shown. From the player the
                            // text is built from the device type name plus a fixed success string.
                            if (isActiveScreensFromSettings)
                                messageMap.put("dialog_key_message", message);
                            else {
                                messageMap.put("dialog_key_message", activeStreamSessionsList.get(position).getDeviceTypeDetails().getName() + getString(R.string.fl_active_stream_success_msg));
                            }
                            messageMap.put("dialog_key_action_label2", getString(R.string.fl_action_continue));
                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_POPUP_MESSAGE, messageMap, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button, Object data) {
                                    // The player flow hands the server message to its listener so
                                    // the caller can proceed. The settings flow refetches the
                                    // sessions instead.
                                    if (!isActiveScreensFromSettings) {
                                        if (activeStreamEndListener != null) {
                                            activeStreamEndListener.onSuccess(message);
                                        }
                                    } else loadScreenData();
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (isAdded()) {
                            if (isActiveScreensFromSettings)
                                parentFragment.hideProgressBar();
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    @Override
    public void callback() {
        setupDataToFragment();
    }

    /**
     * Refreshes the user before showing partners. The fetched user is stored as the logged-in
     * user, and NavigationUtils then rebuilds its partner list. On failure with internet, or on an
     * exception thrown while starting the call, whatever list is already held is shown, which may
     * be the empty state.
     */
    private void getNetworksList() {
        OttCLog.e("VerticalDataFragment", "called getNetworkdlist");
        try {
            APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    if (isAdded()) {
                        noDataTV.setVisibility(View.GONE);
                        action_try_again.setVisibility(View.GONE);
                        User user = (User) object;
                        // The user is stored as JSON so that later reads of the logged user see
                        // the refreshed networks.
                        APIUtils.getPreferenceManager(mActivity).setLoggedInUser(new Gson().toJson(user));
                        NavigationUtils.getNetworksList(mActivity);
                        // This field now refers to the same list object as NavigationUtils, not a
                        // copy.
                        activePartnersList = NavigationUtils.activePartnersList;
                        setupDataToFragment();

                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (isAdded()) {
                        if (Utils.checkForInternet(mActivity)) {
                            setupDataToFragment();
                        } else {
                            noInterNetUI();
                        }
                    }
                }
            });
        } catch (Exception e) {
            OttCLog.e(TAG, "exception " + e.getMessage());
            setupDataToFragment();
        }
    }

    private void setupDataToFragment() {
        // A non-empty list shows the title row and a new adapter; only the settings entry sets the
        // heading and focuses the grid. An empty list shows two no-partner messages and returns
        // focus to the sub menu.
        if (activePartnersList.size() > 0) {


            headingDesc.setVisibility(View.INVISIBLE);
            verticalGridView.setVisibility(View.VISIBLE);
            verticalGridView.setScrollbarFadingEnabled(true);

            titleLayout.setVisibility(View.VISIBLE);
            if (parentFragment != null) {
                parentFragment.hideProgressBar();
            }
            verticalGridAdapter = new VerticalGridAdapter(mActivity, ScreenType.ACTIVE_PARTNERS, activePartnersList);
            verticalGridAdapter.setOnButtonClickListener(VerticalDataFragment.this);
            verticalGridView.setAdapter(verticalGridAdapter);
            if (isActivePartnersFromSettings) {
                headingDesc.setText(getString(R.string.fl_active_partners_title));
                verticalGridView.requestFocus();
            }
            noDataTV.setVisibility(View.GONE);
        } else {

            if (parentFragment != null) {
                parentFragment.hideProgressBar();
            }
            verticalGridAdapter = null;
            verticalGridView.setVisibility(View.GONE);
            headingDesc.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            noDataTV.setText(getString(R.string.fl_no_partners));
            noDataTV.setVisibility(View.VISIBLE);
            noDataTV2.setVisibility(View.VISIBLE);
            noDataTV2.setText(getString(R.string.fl_no_partners2));
            if (parentFragment != null) {
                parentFragment.requestFocusSubMenu();
            }


        }
    }


    /**
     * Offline view: the list is hidden, a message is shown, and the retry button is revealed. The
     * button is made focusable and focused 200 ms later, after it has become visible.
     */
    private void noInterNetUI() {

        if (parentFragment != null) {
            parentFragment.hideProgressBar();
        }

        verticalGridView.setVisibility(View.GONE);
        headingDesc.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        noDataTV.setText(R.string.fl_error_checkinternet);
        noDataTV.setVisibility(View.VISIBLE);
        action_try_again.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                action_try_again.setFocusable(true);
                action_try_again.requestFocus();
            }
        }, 200);
    }

    /**
     * Turns the user's comma-separated network id strings into ActiveNetworks rows, then always
     * calls callback.callback(), even when nothing was rebuilt.
     */
    class NetworksList implements Runnable {
        User user;
        RunnableCallback callback;

        public NetworksList(User user, RunnableCallback callback) {
            this.user = user;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A null user, or a null network field, skips straight to the callback with the list
            // unchanged.
            if (user != null && !user.toString().isEmpty() && user.getAllNetworks() != null && user.getSubscribedNetworks() != null) {
                OttCLog.e(TAG, user.getSubscribedNetworks().trim().length() + "  " + user.getAllNetworks().trim().length());
                if(user.getAllNetworks().trim().length() > 0) {
                    // For example, all = "3,5,7" and subscribed = "5,abc,7". The non-numeric "abc"
                    // is skipped, so ids become [5, 7]. The rows are then 3 inactive, 5 active and
                    // 7 active, provided each id is found by getNetworkById.
                    String[] allNetworks = user.getAllNetworks().split(",");
                    String[] subscribedNetworks = user.getSubscribedNetworks().split(",");
                    Integer[] subscribedNetworkIds = new Integer[subscribedNetworks.length];
                    int val = 0;
                    for (String networkID : subscribedNetworks) {
                        try {
                            OttCLog.e(TAG, "exc " + Integer.parseInt("" + networkID));
                            subscribedNetworkIds[val] = Integer.parseInt(networkID);
                            val++;
                        } catch (NumberFormatException nfe) {
                        }
                    }
                    // Cuts the array down to the ids that parsed. Without this, the slots left by
                    // skipped entries would be nulls inside the list.
                    subscribedNetworkIds = Arrays.copyOf(subscribedNetworkIds, val);
                    OttCLog.e(TAG, "exc " + Arrays.toString(subscribedNetworkIds));

                    List<Integer> active = Arrays.asList(subscribedNetworkIds);
                    // The list is rebuilt only for the settings entry point; otherwise the
                    // existing rows are kept.
                    if (isActivePartnersFromSettings && allNetworks.length > 0) {
                        activePartnersList.clear();
                        for (String networkId : allNetworks) {
                            // Ids with no matching network are left out of the list.
                            Networks networks = NavigationUtils.getNetworkById(mActivity, Integer.parseInt(networkId));
                            if (networks != null) {
                                ActiveNetworks activeNetworks = new ActiveNetworks();
                                if (active.contains(Integer.parseInt(networkId))) {
                                    activeNetworks.setActive(true);
                                } else {
                                    activeNetworks.setActive(false);
                                }
                                activeNetworks.setNetworks(NavigationUtils.getNetworkById(mActivity, Integer.parseInt(networkId)));
                                activePartnersList.add(activeNetworks);
                            }
                        }
                    }
                }
            }
            this.callback.callback();
        }
    }

    /**
     * Builds the plans token as "key===value" pairs joined by "&&&". It covers device, session and
     * client ids, an optional expiry, user fields or -1 placeholders, the AppsFlyer id, the
     * advertising id and the IP. The token is Base64 encoded, URL-encoded and appended as ut. The
     * URL is then shortened, and the short link is rendered into the QR image.
     */
    public void launchWebviewFlexiPlansPage(Configs configs) {
        String siteURL = configs.getFlexiPlanUrl();
        // If no flexi URL is set, the general site URL is used as the base.
        if (siteURL == null) {
            siteURL = configs.getSiteURL();
        }


        if (mActivity != null) {

            OttSDK ottSdkInstance = OttSDK.getInstance();
            if (ottSdkInstance != null && ottSdkInstance.getPreferenceManager() != null) {
                    PreferenceManager preferenceManager = ottSdkInstance.getPreferenceManager();
                    String sessionId = preferenceManager.getSessionId() != null ? preferenceManager.getSessionId() : "";
                    String boxId = preferenceManager.getDeviceUniqueId() != null ? preferenceManager.getDeviceUniqueId() : "";
                    int yuppDeviceId = preferenceManager.getYuppDeviceId();

                    String siteurlString = "bi===" + boxId + "&&&si===" + sessionId + "&&&ci===" + yuppDeviceId + "&&&utm_source===App&&&redirect===/";
                    if (configs.getExternalBrowserValidityTimeInSec() != null) {
                        try {
                            // For example, a validity of 600 gives now plus 600000 ms as an
                            // absolute time. A zero, negative or unparsable value leaves the
                            // validity field out.
                            int durationInSec = Integer.parseInt(configs.getExternalBrowserValidityTimeInSec());
                            if (durationInSec > 0) {
                                long futureTime = System.currentTimeMillis() + durationInSec * 1000;
                                siteurlString += "&&&validity===" + futureTime;
                            }
                        } catch (NumberFormatException nfe) {
                        }
                    }

                    if (preferenceManager.getLoggedUser() != null) {
                        User loggedUser = preferenceManager.getLoggedUser();
                        if (loggedUser != null) {
                            if (loggedUser.getExternalUserId() != null) {
                                siteurlString += "&&&OTTSMSID===" + loggedUser.getExternalUserId();
                            }
                            if (loggedUser.getPhoneNumber() != null) {
                                String phoneNumber = loggedUser.getPhoneNumber();
                                if (phoneNumber != null) {
                                    // checkNumber drops a leading "+" and all dashes, and then
                                    // only the last 10 characters are kept. For example,
                                    // "+1-555-123-4567" becomes "15551234567" (11 characters) and
                                    // then "5551234567".
                                    phoneNumber = checkNumber(phoneNumber);
                                    if (phoneNumber.trim().length() > 10) {
                                        phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                                    }
                                }

                                siteurlString += "&&&mobile===" + phoneNumber;
                            }
                            if (loggedUser.getAuthToken() != null) {
                                siteurlString += "&&&auth_id===" + loggedUser.getAuthToken();
                            }
                        }
                    } else {
                        // Without a logged user, all three user fields are still sent, each with
                        // -1.
                        siteurlString += "&&&OTTSMSID===-1&&&mobile===-1&&&auth_id===-1";
                    }

                    // Appsflyer
                    siteurlString += "&&&appsflyerId===" + AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity);

                    // Advertising Id
                    siteurlString += "&&&advertisingId===" + PreferenceUtils.instance(getActivity()).getStringPreference("fl_pref_key_advertising_id");

                    if ((preferenceManager.getIpInfo() != null) && (preferenceManager.getIpInfo().getTrueIP() != null) && (preferenceManager.getIpInfo().getTrueIP().trim().length() > 0)) {
                        siteurlString += "&&&ip===" + preferenceManager.getIpInfo().getTrueIP();
                    }

                    OttCLog.d("DEBUG", "siteurl string to encode");
                    // This token is unpadded, while launchWebviewPlansPage keeps the padding. In
                    // both, NO_WRAP keeps the output on one line.
                    siteurlString = Base64.encodeToString(siteurlString.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING);
                    try {
                        siteurlString = URLEncoder.encode(siteurlString, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A base that already ends in "?" gets only "ut=" added, so the separator is
                    // not doubled.
                    if (siteURL.endsWith("?")) {
                        siteURL = siteURL + "ut=" + siteurlString;
                    } else {
                        siteURL = siteURL + "?ut=" + siteurlString;
                    }
                    OttCLog.d("DEBUG", "flexi siteurl");
                    final String fSiteURL = siteURL;

                    // The request body wraps the long URL and a domain prefix under
                    // dynamicLinkInfo. If building it throws, the error is swallowed and the body
                    // sent is whatever was put in before the failure.
                    JSONObject link = new JSONObject();
                    try {
                        JSONObject dynamicLinkInfo = new JSONObject();
                        dynamicLinkInfo.put("domainUriPrefix", "https://shortlinks.example");
                        dynamicLinkInfo.put("link", fSiteURL);
                        link.put("dynamicLinkInfo", dynamicLinkInfo);
                    } catch (Exception e) {
                    }

                    FirebaseMethods apiService =
                            FirebaseClient.getRetrofitInstance().create(FirebaseMethods.class);
                    OttCLog.d("DEBUG", "link");
                    Call<FBShortResponse> call = apiService.getShortURL(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), link.toString()));
                    // The call runs asynchronously. A response with no body, such as an error
                    // status, leaves the QR image unchanged; a transport failure only shows a
                    // toast.
                    call.enqueue(new Callback<FBShortResponse>() {
                        @Override
                        public void onResponse(Call<FBShortResponse> call, Response<FBShortResponse> response) {
                            FBShortResponse fbResponse = response.body();
                            if (fbResponse != null) {
                                generateQrCode(fbResponse.getShortLink());
                            }
                        }

                        @Override
                        public void onFailure(Call<FBShortResponse> call, Throwable t) {
                            Toast.makeText(mActivity, "Error Occurred", Toast.LENGTH_SHORT).show();
                        }
                    });

            } else {
                Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Renders the given text as an 800 px black-on-white QR code with a 20 px border. Rendering is
     * posted to a Handler on the calling thread's looper. Any render error is printed, and the
     * image is left as it was.
     */
    public void generateQrCode(String SiteUrl) {
        Color tempColor = new Color();
        tempColor.setLight(0xFFFFFFFF);
        tempColor.setDark(0xFF000000);
        tempColor.setBackground(0xFFFFFFFF);
        tempColor.setAuto(false);

        final RenderOption renderOption = new RenderOption();
        renderOption.setContent(SiteUrl);
        renderOption.setSize(800);
        renderOption.setBorderWidth(20);
        renderOption.setPatternScale(1f);
        renderOption.setClearBorder(true);
        renderOption.setColor(tempColor);

        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final RenderResult render = AwesomeQrRenderer.render(renderOption);
                    if (render.getBitmap() != null) {
                        qrcodeImg.setImageBitmap(render.getBitmap());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-blank flexi URL hands everything to launchWebviewFlexiPlansPage. Otherwise the site
     * URL is used as the base of an sso/manage address, whose token carries the device and session
     * ids, theme w and a redirect path that defaults to plans/list.
     */
    public void launchWebviewPlansPage(String plansPagePath) {
        String siteURL = "";
        OttSDK ottSdkInstance = OttSDK.getInstance();
        if (ottSdkInstance != null) {

            Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();

            // The flexi URL must be non-blank here, while launchWebviewFlexiPlansPage itself only
            // falls back when it is null.
            if (configs != null && configs.getFlexiPlanUrl() != null && configs.getFlexiPlanUrl().trim().length() > 0) {
                launchWebviewFlexiPlansPage(configs);
                return;
            } else if (configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }
        if (mActivity != null) {
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                String sessionId = preferenceManager.getSessionId() != null ? preferenceManager.getSessionId() : "";
                String boxId = preferenceManager.getDeviceUniqueId() != null ? preferenceManager.getDeviceUniqueId() : "";
                int yuppDeviceId = preferenceManager.getYuppDeviceId();
                OttCLog.d("DEBUG", "sessionId");
                OttCLog.d("DEBUG", "boxId " + boxId);
                OttCLog.d("DEBUG", "clientId " + yuppDeviceId);
                String siteurlString = "bi===" + boxId + "&&&si===" + sessionId + "&&&ci===" + yuppDeviceId + "&&&theme===w";
                if (plansPagePath != null && plansPagePath.trim().length() > 0) {
                    siteurlString += "&&&redirect===" + plansPagePath;
                } else {
                    siteurlString += "&&&redirect===plans/list";
                }
                OttCLog.d("DEBUG", "siteurl string to encode");
                siteurlString = Base64.encodeToString(siteurlString.getBytes(), Base64.NO_WRAP);
                try {
                    siteurlString = URLEncoder.encode(siteurlString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A base ending in "/" gets "sso/manage?ut=" appended; any other base gets
                // "/sso/manage?ut=", so exactly one slash separates them.
                if (siteURL.endsWith("/")) {
                    siteURL = siteURL + "sso/manage?ut=" + siteurlString;
                } else {
                    siteURL = siteURL + "/sso/manage?ut=" + siteurlString;
                }
                OttCLog.d("DEBUG", "siteurl");
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Normalises a phone string: null gives "", a leading "+" and every dash are removed, and the
     * result is trimmed. For example, "+44-20-7946" becomes "44207946".
     */
    public static String checkNumber(String msg) {

        String ret = msg;
        if (msg == null) {
            return "";
        }

        if (msg.startsWith("+")) {
            ret = msg.substring(1, msg.length());
        }

        if (ret.contains("-")) {
            ret = ret.replace("-", "");
        }
        return ret.trim();
    }

    /**
     * One partner row, pairing a network with whether the user is subscribed to it. NetworksList
     * fills it, and the adapter reads it.
     */
    public static class ActiveNetworks {
        private Networks networks;
        private boolean isActive;

        public ActiveNetworks(Networks networks, boolean isActive) {
            this.networks = networks;
            this.isActive = isActive;
        }

        public ActiveNetworks() {
        }

        public Networks getNetworks() {
            return networks;
        }

        public void setNetworks(Networks networks) {
            this.networks = networks;
        }

        boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }
    }
}
