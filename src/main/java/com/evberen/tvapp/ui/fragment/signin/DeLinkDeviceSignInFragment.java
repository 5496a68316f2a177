/*
 * Lets a user who was refused sign-in for having too many linked devices remove one device and
 * then repeats the refused login. onAttach reads the earlier login response, the password or the
 * mobile number and OTP, and the screen type from the arguments. onCreateView places a device list
 * fragment in the layout. performDeviceDelink delinks the chosen device, then repeats either the
 * OTP login or the username and password login, and passes the response to handleUserLogin.
 * handleUserLogin leads to mobile verification, a free-trial request, another delink round or a
 * failure dialog, and doNavigation picks the exit from mScreenType.
 */
package com.evberen.tvapp.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.NextPageType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.settings.account.VerticalGridViewFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;

import java.util.HashMap;
import java.util.List;

public class DeLinkDeviceSignInFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();
    private FragmentActivity mActivity;
    /**
     * Response from the refused login; performDeviceDelink indexes its user's active device list,
     * and a new status 2 response replaces it in the extras for the next round.
     */
    private UserResponse userResponse;
    private PreferenceUtils preferenceUtils;
    private ProgressBar progressBar;
    private ScreenType mScreenType;
    /**
     * Button labels loaded in onCreateView; updateMobileNumber is also compared with the pressed
     * button's tag in mobileVerificationDialogListener.
     */
    private String updateMobileNumber, proceedMobileNumber;
    private String userName;
    /**
     * Sent again on password login and passed on under ITEM_NAME if another delink round is
     * needed.
     */
    private String userPassword;
    /**
     * userMobile and mobileOTP are only set when the screen type is SIGNIN_WITH_OTP.
     */
    private String userMobile;
    private String mobileOTP;

    /**
     * The arguments must hold a bundle under ITEM with the earlier UserResponse under
     * INPUT_STRING, plus an ITEM_NAME value, or these reads throw a NullPointerException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        userResponse = getArguments().getBundle(Constants.ITEM).getParcelable(Constants.INPUT_STRING);
        userPassword = getArguments().get(Constants.ITEM_NAME).toString();
        // Any exception while reading or resolving the screen type falls back to SIGNIN.
        try {
            mScreenType = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
            YuppLog.d(TAG, "#onAttach::" + mScreenType);
        } catch (Exception ex) {
            mScreenType = ScreenType.SIGNIN;
        }

        // In OTP mode ITEM_NAME carries the mobile number rather than a password, and ITEM_CODE
        // carries the OTP; userPassword still receives the same ITEM_NAME string.
        if (mScreenType.equals(ScreenType.SIGNIN_WITH_OTP)) {
            userMobile = getArguments().get(Constants.ITEM_NAME).toString();
            mobileOTP = getArguments().get(Constants.ITEM_CODE).toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.us_fragment_delink_device, container, false);
        initBasicViews(view);
        // Read here rather than in the listener so the dialog's button tag can be compared with
        // the same localized text.
        updateMobileNumber = getString(R.string.action_update);
        proceedMobileNumber = getString(R.string.action_proceed);
        //Load link device list
        VerticalGridViewFragment devicesFragment = new VerticalGridViewFragment();
        // The list fragment receives the activity's intent extras, the same extras handleUserLogin
        // rewrites before opening a further delink screen.
        devicesFragment.setArguments(mActivity.getIntent().getExtras());
        // replace swaps out any fragment already in the container, and the tag lets the list be
        // found by the DELINK_DEVICE_SIGNIN value.
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.devices_list_fragment, devicesFragment, ScreenType.DELINK_DEVICE_SIGNIN.getValue())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        return view;
    }

    /**
     * deviceId is a position in the user's active device list, not a box id; both the box id and
     * the device type come from that entry, and a position outside the list throws from List.get.
     */
    public void performDeviceDelink(int deviceId) {
        showProgress(true);
        YuppTVSDK.getInstance().getStatusManager().delinkDevice(userResponse.getUser().getActiveDevices().get(deviceId).getBoxId(), userResponse.getUser().getActiveDevices().get(deviceId).getDeviceType(), new StatusManager.StatusCallback<String>() {
            @Override
            public void onSuccess(String status) {
                // The device is delinked, so the login that was refused is tried again in the same
                // mode as before.
                YuppLog.e("delink status : ", "++++" + status);
                //type is required to identify through which mode user trying to log-in
                if (mScreenType.equals(ScreenType.SIGNIN_WITH_OTP)) {
                    //Sign in with mobile number and OTP
                    YuppTVSDK.getInstance().getUserManager().loginWithOTP(userMobile, Integer.parseInt(mobileOTP), new UserManager.UserCallback<UserResponse>() {
                        @Override
                        public void onSuccess(UserResponse response) {
                            handleUserLogin(response);
                        }

                        @Override
                        public void onFailure(Error error) {
                            // A failed OTP login sends the user back to the OTP sign-in screen and
                            // hides this view.
                            showProgress(false);
                            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNIN_WITH_OTP);
                            getView().setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    //Sign in with mobile number or email id and password
                    User user = userResponse.getUser();
                    // The mobile number wins over the email when it is non-empty, with dashes
                    // removed; for example "98-765-43210" is sent as "9876543210".
                    if (user.getMobile().length() > 0) {
                        userName = user.getMobile().replace("-", "");
                    } else
                        userName = user.getEmail();

                    //Initiate UserID and Password login
                    YuppTVSDK.getInstance()
                            .getUserManager()
                            .login(userName,
                                    userPassword, PreferenceUtils.instance(mActivity).getStringPreference("tm-id"), new UserManager.UserCallback<UserResponse>() {
                                        @Override
                                        public void onSuccess(UserResponse response) {
                                            handleUserLogin(response);
                                        }

                                        @Override
                                        public void onFailure(Error e) {
                                            // A failed password login shows the error, returns to
                                            // the plain SIGNIN screen and hides this view.
                                            showProgress(false);
                                            YuppLog.e("login", "+++++++" + e.toString());
                                            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNIN);
                                            getView().setVisibility(View.INVISIBLE);
                                        }
                                    });
                }
            }

            @Override
            public void onFailure(Error error) {
                // A failed delink leaves the user on this screen with a toast, so another device
                // can be picked.
                showProgress(false);
                YuppLog.e(TAG, "delink error : " + error.getMessage());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * verify the response of login api and take action according to that
     */

    private void handleUserLogin(UserResponse response) {
        // Status 1 is a completed login; status 2 with at least one active device means the device
        // limit is still reached; anything else is shown as a failure.
        mProgressBar.setVisibility(View.GONE);
        if (response.getStatus() == 1) {
            User user = response.getUser();
            CTAnalyticsUtils.getInstance().onUserLogin(response.getUser());
            YuppLog.e(TAG, "login" + user.toString());
            YuppLog.e(TAG, "login" + user.getPreferences().getLang());
            YuppLog.e(TAG, "next page name" + user.getNextPage().getName());
            // The server's next-page name, compared ignoring case, decides whether the mobile
            // number must be handled before continuing.
            if (user.getNextPage().getName().equalsIgnoreCase(NextPageType.MOBILE_VERIFICATION.getValue())) {
                String message, buttonMessage;
                // A null or empty mobile number leads to the update screen label; otherwise the
                // user is asked to verify the existing number.
                if (user.getMobile() == null || user.getMobile().isEmpty()) {
                    message = "Please update your mobile number.";
                    buttonMessage = updateMobileNumber;
                } else {
                    message = "Please verify your mobile number.";
                    buttonMessage = proceedMobileNumber;
                }
                HashMap<String, String> values = new HashMap<>();
                values.put("dialog_key_message", message);
                values.put("dialog_key_action_label", buttonMessage);
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_MOBILE_VERIFICATION, values, mobileVerificationDialogListener);
            } else {

                // A free trial is requested for every OTP login and for password logins whose
                // stored location country code is "IN"; all other logins navigate straight away.
                if (mScreenType.equals(ScreenType.SIGNIN_WITH_OTP) || YuppTVSDK.getInstance().getPreferenceManager().getLocationInfo().getCountryCode().equalsIgnoreCase("IN")) {
                    requestFreeTrial();
                } else {
                    doNavigation();
                }
            }

        } else if (response.getStatus() == 2 && response.getUser().getActiveDevices().size() > 0) {
            // The limit is still reached, so the user is told why and a new delink round is
            // started with this newer response.
            showProgress(false);
            HashMap<String, String> values = new HashMap<>();
            values.put("dialog_key_message", response.getUser().getMessage());
            values.put("dialog_key_action_label", getString(R.string.ok));
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, values, new DialogListener() {
                @Override
                public void onButtonClicked(Button button) {
                    showProgress(true);
                    // The extras are rebuilt in the nested layout onAttach reads: the response
                    // under INPUT_STRING and ITEM_NAME inside a bundle stored under ITEM.
                    Bundle bundle = mActivity.getIntent().getExtras();
                    bundle.putParcelable(Constants.INPUT_STRING, response);
                    bundle.putString(Constants.ITEM_NAME, userPassword);
                    if (mScreenType.equals(ScreenType.SIGNIN_WITH_OTP)) {
                        // In OTP mode ITEM_NAME is overwritten with the mobile number, and the OTP
                        // and screen type are added so the next round logs in with OTP again.
                        bundle.putString(Constants.ITEM_NAME, userMobile);
                        bundle.putString(Constants.ITEM_CODE, mobileOTP);
                        bundle.putString(Constants.SCREEN_TYPE, ScreenType.SIGNIN_WITH_OTP.getValue());
                    }
                    mActivity.getIntent().putExtra(Constants.ITEM, bundle);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.DELINK_DEVICE_SIGNIN);
                    getView().setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            // Also reached for status 2 when the active device list is empty; the dialog shows the
            // response's error message and has no listener.
            showProgress(false);
            HashMap<String, String> values = new HashMap<>();
            values.put("dialog_key_message", response.getError().getMessage());
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, values, null);
        }
    }


    /**
     * request the list of free trials and activate the first one
     */
    private void requestFreeTrial() {
        // The callbacks check isAdded because they can arrive after the fragment is detached, when
        // getActivity and getString are no longer usable.
        showProgress(true);
        YuppTVSDK.getInstance()
                .getStatusManager()
                .getFreeTrailList(
                        new StatusManager.StatusCallback<List<FreeTrial>>() {
                            @Override
                            public void onSuccess(List<FreeTrial> response) {
                                if (isAdded()) {
                                    if (response != null && response.size() > 0) {
                                        // Only the first offered trial is activated; a null or
                                        // empty list skips activation and navigates on.
                                        FreeTrial freeTrial = response.get(0);
                                        activateFreeTrial(freeTrial.getId());
                                    } else {
                                        showProgress(false);
                                        doNavigation();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    // A failure to fetch trials does not block sign-in; the user
                                    // is navigated as if no trial existed.
                                    doNavigation();
                                }
                            }
                        });
    }

    /**
     * On success a dialog shows the server's message as its heading, and its button leads to
     * doNavigation; dismissing it does nothing.
     */
    private void activateFreeTrial(int planId) {
        showProgress(true);
        YuppTVSDK.getInstance()
                .getStatusManager()
                .activateFreeTrial(
                        planId,
                        new StatusManager.StatusCallback<ActivateFreeTrialResponse>() {
                            @Override
                            public void onSuccess(ActivateFreeTrialResponse response) {
                                if (isAdded()) {
                                    HashMap<String, String> values = new HashMap<>();
                                    values.put("dialog_key_heading", response.getMessage());
                                    values.put("dialog_key_message", "Enjoy all the premium content across EvbeRen");
                                    values.put(
                                            "dialog_key_action_label",
                                            getString(R.string.action_start_watching));
                                    NavigationUtils.showDialog(
                                            getActivity(),
                                            DialogType.DIALOG_SUCCESS_POPUP,
                                            values,
                                            new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button button) {
                                                    doNavigation();
                                                }

                                                @Override
                                                public void onDismiss() {
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                // The failure dialog's button also calls doNavigation, so a failed
                                // activation still completes sign-in.
                                HashMap<String, String> values = new HashMap<>();
                                values.put("dialog_key_message", error.getMessage());
                                values.put("dialog_key_action_label", getString(R.string.action_cancel));
                                NavigationUtils.showDialog(
                                        getActivity(),
                                        DialogType.DIALOG_FAILURE_POPUP,
                                        values,
                                        new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button) {
                                                doNavigation();
                                            }

                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                            }
                        });
    }

    /**
     * perform navigation according to sign in screen callee
     */
    private void doNavigation() {
        // Intro and session-expiry sign-ins go to home and close this activity; retail sign-ins
        // continue to language selection; any other caller either hands off through the fusion
        // path or gets RESULT_OK.
        YuppLog.e(TAG, "doNavigation");
        if (mScreenType.equals(ScreenType.SIGNIN_FROM_INTRO) || mScreenType.equals(ScreenType.SIGNIN_SESSION_EXPIRE)) {
            YuppLog.e(TAG, "doNavigation == 1");
            NavigationUtils.navigateToHome(getActivity());
            mActivity.finish();
        } else if (mScreenType.equals(ScreenType.SIGNIN_FROM_RETAIL)) {
            YuppLog.e(TAG, "doNavigation == 2");
            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
        } else {
            // The preference can return null, so it is checked before the Boolean is unboxed in
            // the condition.
            if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion")) {
                // The free TV session flag is cleared before the fusion call is made with the
                // "isFromDelink" marker.
                PreferenceUtils.instance(mActivity).setBooleanPreference("pref_session_created_free_tv", false);
                NavigationUtils.callFusionSDKApi(mActivity, "isFromDelink", "");
            } else {
                // RESULT_OK tells the activity that started this sign-in that it succeeded.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
            YuppLog.e(TAG, "doNavigation == 3");
        }
    }

    /**
     * Chooses the update screen when the pressed button's tag matches the update label, and the
     * verify screen for any other tag.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            if (((String) button.getTag()).equalsIgnoreCase(updateMobileNumber)) {
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.UPDATE_MOBILE);
            } else {
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.MOBILE_VERIFY);
            }
        }

        @Override
        public void onDismiss() {
        }
    };
}
