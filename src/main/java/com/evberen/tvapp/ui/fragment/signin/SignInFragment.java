/*
 * Shows the first sign-in screen, with choices to sign in by email, sign in by OTP or sign up.
 * onCreateView binds the views through setupFragment and sets their first visibility.
 * onActivityCreated then asks the server for linked-user details. Either result runs setupUI and
 * setupListener, so the buttons respond only after that call returns. A click opens the matching
 * screen through the host FragmentHelperActivity and records an analytics event.
 */
package com.evberen.tvapp.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.user.LinkedUser;

public class SignInFragment extends BaseFragment {

    private final String TAG = SignInFragment.class.getSimpleName();
    private Button action_sign_in_with_email, action_sign_up, action_sign_in_with_otp;
    private TextView message;
    private Activity mActivity;
    /**
     * A new bundle is created on each click, so attributes from one event do not carry into the
     * next.
     */
    private Bundle mbundle;
    private ScreenType mScreenType;

    /**
     * As in the other sign-in screens, a missing or unknown screen type falls back to SIGNIN.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();

        try {
            mScreenType = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
            YuppLog.d(TAG, "#onAttach::" + mScreenType);
        } catch (Exception ex) {
            mScreenType = ScreenType.SIGNIN;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        setupFragment(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views that setupUI and setupListener touch are already
        // bound.
        super.onActivityCreated(savedInstanceState);
        // Performs user linked account related operations such as displaying relevant messages, options
        requestLinkedUserDetails();
    }

    /**
     * Calls API to check user is linked account
     */
    private void requestLinkedUserDetails() {
        // Both outcomes finish setting up the screen; the failure path also shows the
        // session-expired popup when the error code is SESSION_EXPIRED.
        YuppTVSDK.getInstance().getUserManager().getLinkedUserDetails(new UserManager.UserCallback<LinkedUser>() {
            @Override
            public void onSuccess(LinkedUser response) {
                // Skips UI work if the fragment was detached before the reply arrived.
                if (isAdded()) {
                    setupUI();
                    setupListener();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    setupUI();
                    setupListener();
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                    }
                }
            }
        });
    }

    private void setupFragment(View view) {
        action_sign_in_with_email = view.findViewById(R.id.action_sign_in_with_email);
        action_sign_in_with_otp = view.findViewById(R.id.action_sign_in_with_otp);
        message = view.findViewById(R.id.message);
        action_sign_up = view.findViewById(R.id.action_sign_up);

        // Sign-up and its message start hidden when a linked user is already stored or the device
        // is Fire TV; setupUI repeats this check after the server replies.
        if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            message.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
        }

        // In the India configuration the background and logo are swapped and the OTP button is
        // relabelled for mobile sign-in.
        if (Constants.isIndia()) {
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.yupp_evberen_logo).setVisibility(View.GONE);
            view.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
            action_sign_in_with_otp.setText("Sign in with Mobile");
        }
    }

    /**
     * setup UI as per linked account availability
     */
    private void setupUI() {
        // Visibility is set again because the linked-user call may have changed the stored linked
        // user; it also hides the host's progress bar shown while loading.
        YuppLog.d(TAG, "#setupUI");
        if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null) {
            message.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
        } else {
            if (DeviceConfiguration.DEVICE_ID != Device.FIRETV) {
                action_sign_up.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
            } else {
                action_sign_up.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
            }
        }
        ((FragmentHelperActivity) mActivity).hideProgressBar();
    }

    /**
     * All three buttons share one listener that branches on the view id.
     */
    private void setupListener() {
        action_sign_in_with_email.setOnClickListener(actionOnClickListener);
        action_sign_in_with_otp.setOnClickListener(actionOnClickListener);
        action_sign_up.setOnClickListener(actionOnClickListener);
    }

    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The email and sign-up choices show the host progress bar before switching screens;
            // the OTP choice does not.
            switch (v.getId()) {
                case R.id.action_sign_in_with_email:
                    ((FragmentHelperActivity) mActivity).showProgressBar();
                    ((FragmentHelperActivity) mActivity).updateScreenSource(Constants.SOURCE_SIGNIN_WITHEMAIL);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNIN_WITH_EMAIL);
                    // The analytics source matches the screen source given to the host, so the
                    // event and the next screen report the same origin.
                    mbundle = new Bundle();
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_SIGNIN_WITHEMAIL);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                    break;
                case R.id.action_sign_up:
                    ((FragmentHelperActivity) mActivity).showProgressBar();
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNUP);
                    mbundle = new Bundle();
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_SIGNUP);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                    ((FragmentHelperActivity) mActivity).updateScreenSource(Constants.SOURCE_SIGNUP);
                    break;
                case R.id.action_sign_in_with_otp:
                    mbundle = new Bundle();
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_SIGNIN_WITHOTP);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
                    ((FragmentHelperActivity) mActivity).updateScreenSource(Constants.SOURCE_SIGNIN_WITHOTP);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNIN_WITH_OTP);
                    break;
            }
        }
    };
}
