/*
 * Runs the TV sign-in screen where a user types a mobile number on an on-screen numeric keyboard,
 * receives a one-time password and signs in with it. onAttach reads the arguments and decides
 * whether to fetch free trial packs. onActivityCreated binds the views and timers, and the
 * linked-user request then builds the UI and click listeners whatever its outcome. The same
 * right-hand button first requests an OTP, which swaps the mobile-entry container for the OTP
 * container, and then verifies the entered OTP through the login call. A successful login may
 * activate the fetched free trial pack before doNavigation picks where the host activity goes;
 * apiInProgress, mobileNumber and resendOTPCount are shared by the click handler, the SDK
 * callbacks and the countdown timers.
 */
package com.evberen.tvapp.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.fastinterface.NavigationActivity;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.OTPType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.epg.sync.TvGuideSyncAdapter;
import com.evberen.tvapp.epg.util.PreferencesHelper;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.user.LinkedUser;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;

import java.util.HashMap;
import java.util.List;

/**
 * Hosted by FragmentHelperActivity: several paths cast the activity to it to show or hide the
 * progress bar and to push the next screen. Key presses from the numeric keyboard come back
 * through onKeyClick, which types into whichever of the two input fields is showing.
 */
public class SignInWithOTPFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    private final String TAG = "SignInWithOTPFragment";
    private View view;
    /**
     * Analytics bundle for the sign-in events. It is rebuilt on each login answer and read later
     * by the nested user-info callbacks and by the failure branch in doNavigation.
     */
    private Bundle mbundle;
    private ScreenType mScreenType;
    private Resources mResources;
    private Activity mActivity;
    /**
     * Full number used for the OTP, voice call and login requests: the stored country mobile code
     * followed by the typed digits, e.g. code 91 and digits 9876543210 give 919876543210. It is
     * assigned only when a Get OTP press passes the length check.
     */
    private String mobileNumber;
    private TextView mFragmentHeading, mobileNumberFieldLabel, mobileNumberField, message;
    private TextView otpField, otpFieldLabel, otpFieldLabel1, otpErrorField, otpTimer;
    private LinearLayout currentMobileContainer, resendOtpLayout;
    private RelativeLayout mainLayout, mobileNumberElementContainer, otpVerificationContainer;
    private Button action_sign_up, action_left, action_right, action_change_mobile_number,
            action_change_country_code, action_re_send_otp, action_re_send_otp1, action_voice_call, action_sign_in_with_email;
    private TextView inputFieldHint, currentMobileField, mSubHeading;
    private TextView countryMobileCode, mobileNumberErrorField;
    private AppCompatImageView countryFlagIcon;
    private RelativeLayout countryCodeContainer;
    private RecyclerView numericKeyboard;
    private PreferenceUtils preferenceUtils;
    /**
     * otpCountDownTimer is the 30-second wait between resends. fifteenMinutesTimer runs for 1800
     * seconds and is started only when an OTP request fails with code -203. Both write the same
     * otpTimer label.
     */
    private CountDownTimer otpCountDownTimer, fifteenMinutesTimer;
    private String screenSource;
    private TextView otp_disclaimer;
    private LinearLayout sign_up_container;
    /**
     * resendOTPCount counts resend presses and is reset to 0 only when a timer finishes with the
     * count above 1. keyboardLayoutHeightWithoutEmailKeyboard holds the keyboard panel height read
     * from a dimension resource in onAttach.
     */
    private int resendOTPCount = 0, keyboardLayoutHeightWithoutEmailKeyboard;
    /**
     * True while an OTP, login or free-trial activation request is out. The Get OTP and Verify
     * branches send nothing while it is set, so repeated presses cannot stack requests.
     */
    private boolean apiInProgress = false;
    /**
     * Decided in onAttach from the client configuration. When it is true, onActivityCreated
     * fetches the free trial packs.
     */
    private boolean requestFreeTrialApi = false;
    /**
     * Holds the first pack from the free trial list, or null if no list came back. A non-null
     * value makes a successful login activate that pack before navigation.
     */
    private FreeTrial mFreeTrial;

    /**
     * Reads everything that does not need the view: the screen type and analytics source from the
     * arguments, and whether free trial packs should be fetched. If the arguments are missing or
     * cannot be read, the catch falls back to the plain sign-in type and source.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mResources = getResources();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        keyboardLayoutHeightWithoutEmailKeyboard = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);
        try {
            mScreenType = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
            YuppLog.d(TAG, "#onAttach::" + mScreenType);
            screenSource = getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);
        } catch (Exception exp) {
            mScreenType = ScreenType.SIGNIN;
            screenSource = Constants.SOURCE_SIGNIN;
        }

        // Check if free trial should be called or not
        try {
            // The client configuration holds a string of countries. A "*" entry turns the trial
            // request on for every country; otherwise the session country code must appear in the
            // string. The test is a plain substring match, so a string such as "IN,US" turns it on
            // for session country "US". Any exception, such as a missing config, leaves the flag
            // false.
            ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
            if (null != clientInfo && null != clientInfo.getParams()
                    && !clientInfo.getParams().getOtpLoginCountries().isEmpty()) {
                String otpLoginCountries = clientInfo.getParams().getOtpLoginCountries();
                if (otpLoginCountries.contains("*")) {
                    requestFreeTrialApi = true;
                } else if (otpLoginCountries.contains(YuppTVSDK.getInstance()
                        .getPreferenceManager().getSessionCountryCode())) {
                    requestFreeTrialApi = true;
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * India builds swap in a different background and logo. The view is kept in a field because
     * setupUI and the OTP success path look up needHelpTextView through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_signin_with_otp, container, false);
        if ((Constants.isIndia())) {
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.yupp_evberen_logo).setVisibility(View.GONE);
            view.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * setupFragment must run first, because the free trial and linked-user callbacks write to
     * views it binds. The two requests run in parallel, and the buttons get no listeners until the
     * linked-user answer arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragment(view);

        if (requestFreeTrialApi) {
            // Request for free trial packs in the login with OTP screen
            requestFreeTrial();
        }

        // Request linked user detail and setup views and listeners
        requestLinkedUserDetails();
    }

    /**
     * Runs on first show and again when the user returns from the country picker, so the mobile
     * code and flag match any country chosen there. The view is made visible here because the
     * country-picker and delink-device paths hide it before adding the next screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCountryList();
        getView().setVisibility(View.VISIBLE);
    }


    /**
     * Clears the country picked on this screen, so the next instance starts from the session
     * country in getCountryList. Cancels both timers so that no tick writes to views after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code", "");
        }
        if (otpCountDownTimer != null) otpCountDownTimer.cancel();
        if (fifteenMinutesTimer != null) fifteenMinutesTimer.cancel();
    }

    /**
     * Both outcomes lead to the same UI setup, and the response itself is not read here; setupUI
     * looks up the linked user through the SDK preference manager. The isAdded checks skip the
     * setup if the fragment was removed while the request was out.
     */
    private void requestLinkedUserDetails() {
        // Request for linked user details
        YuppTVSDK.getInstance().getUserManager().getLinkedUserDetails(new UserManager.UserCallback<LinkedUser>() {

            @Override
            public void onSuccess(LinkedUser linkedUser) {
                if (isAdded()) {
                    // Setup UI
                    setupUI();
                    // Setup listeners
                    setupListener();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    // Setup UI
                    setupUI();
                    // Setup listeners
                    setupListener();
                }
            }
        });
    }

    /**
     * Binds every view, attaches the numeric keyboard and builds both countdown timers without
     * starting them. mSubHeading and otpFieldLabel1 are found by the same view id, so the India
     * OTP text written later replaces any free trial message shown there.
     */
    private void setupFragment(View view) {
        initBasicViews(view);
        setOnKeyClickListener(this);
        mFragmentHeading = view.findViewById(R.id.fragment_heading);
        mSubHeading = view.findViewById(com.evberen.ott.R.id.sub_heading);
        mainLayout = view.findViewById(com.galsavik.jioads.R.id.main_layout);
        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        mobileNumberElementContainer = view.findViewById(R.id.mobileNumberElementContainer);
        currentMobileContainer = view.findViewById(R.id.currentMobileContainer);
        countryCodeContainer = view.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_bg_country_code, null));
        currentMobileField = view.findViewById(R.id.currentMobileField);
        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        countryMobileCode = view.findViewById(R.id.countryMobileCode);

        mobileNumberFieldLabel = view.findViewById(com.evberen.ott.R.id.mobileNumberFieldLabel);
        mobileNumberField = view.findViewById(com.evberen.ott.R.id.mobileNumberField);
        mobileNumberErrorField = view.findViewById(com.evberen.ott.R.id.mobileNumberErrorField);
        message = view.findViewById(com.chibde.R.id.message);

        action_sign_up = view.findViewById(R.id.action_sign_up);
        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_voice_call = view.findViewById(R.id.action_voice_call);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        action_change_mobile_number = view.findViewById(R.id.action_change_mobile_number);
        action_change_country_code = view.findViewById(com.evberen.ott.R.id.action_change_country_code);
        action_sign_in_with_email = view.findViewById(R.id.action_sign_in_with_email);
        // Email sign-in is offered only in India builds.
        if (Constants.isIndia()) {
            action_sign_in_with_email.setVisibility(View.VISIBLE);
        } else {
            action_sign_in_with_email.setVisibility(View.GONE);
        }
        otpVerificationContainer = view.findViewById(com.evberen.ott.R.id.otpVerificationContainer);
        otpFieldLabel = view.findViewById(R.id.otpFieldLabel);
        otpField = view.findViewById(R.id.otpField);
        otpTimer = view.findViewById(R.id.otpTimer);
        otpErrorField = view.findViewById(R.id.otpErrorField);
        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_voice_call = view.findViewById(R.id.action_voice_call);
        otp_disclaimer = view.findViewById(com.evberen.ott.R.id.otp_disclaimer);

        action_re_send_otp1 = view.findViewById(R.id.action_re_send_otp1);
        resendOtpLayout = view.findViewById(R.id.resendOtpLayout);
        otpFieldLabel1 = view.findViewById(com.evberen.ott.R.id.sub_heading);

        RelativeLayout keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        ViewGroup.LayoutParams layoutParams = keyboardLayout.getLayoutParams();
        layoutParams.height = keyboardLayoutHeightWithoutEmailKeyboard;

        LinearLayout keyboardContainer = (LinearLayout) view.findViewById(R.id.keyboardView);
        // The helper builds the numeric keyboard view. Its key presses arrive in onKeyClick
        // because this fragment is passed in as the listener.
        KeyboardHelper keyboardHelper = new KeyboardHelper(mActivity, this);
        numericKeyboard = keyboardHelper.requestKeyboard(KeyboardHelper.KB_NUMERIC);
        keyboardContainer.addView(numericKeyboard);

        // 30-second resend wait. onTick shows the remaining seconds with minutes fixed at 00, e.g.
        // 29000 ms gives 00:29 and 5000 ms gives 00:05, and copies that value into the label of
        // the second resend button, as in Resend OTP (00:29).
        otpCountDownTimer = new CountDownTimer(1000 * 30, 1000) {

            public void onTick(long millisUntilFinished) {
                // The (int) cast applies to millisUntilFinished before the division. The largest
                // value here, 30000, fits an int, and 15900 ms gives 15.
                int seconds = (int) millisUntilFinished / 1000;
                YuppLog.d(TAG, "#onTick:: " + seconds);
                otpTimer.setText(seconds < 10 ? "00:0" + seconds : "00:" + seconds);
                action_re_send_otp1.setText("Resend OTP (" + otpTimer.getText().toString() + ")");
            }

            // When the wait ends, the resend buttons become reachable again. If the count has
            // reached 2, sessions outside India also get the voice call button and the count
            // starts over. With one press counted, a timer end changes nothing, and the next
            // resend brings the count to 2.
            public void onFinish() {
                resendButtonFocusability(true);
                otpTimer.setText("00:00");
                action_re_send_otp1.setText("Resend OTP");
                if (resendOTPCount > 1) {
                    if (!YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN")) {
                        action_voice_call.setVisibility(View.VISIBLE);
                        action_voice_call.setFocusable(true);
                        action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    }
                    resendOTPCount = 0;
                }
            }
        };

        // Lockout timer of 1800 seconds, started from the OTP failure path. Unlike the 30-second
        // timer it does not update the resend button label. When it ends, it applies the same
        // unlock and voice call rules.
        fifteenMinutesTimer = new CountDownTimer(1000 * 1800, 1000) {

            public void onTick(long millisUntilFinished) {
                int seconds = (int) millisUntilFinished / 1000;
                // From 60 seconds up the value is split into minutes and seconds. For example, 1799
                // s shows as 29:59 and 605 s as 10:05. Below 60 seconds, the seconds-only
                // format of the 30-second timer is used.
                if (seconds >= 60) {
                    int minutes = seconds / 60;
                    seconds = seconds - minutes * 60;
                    String timeString = (minutes < 10 ? "0" + minutes : minutes) + ":"
                            + (seconds < 10 ? "0" + seconds : seconds);
                    YuppLog.d(TAG, "#onTick#minutes :: " + minutes + " second :: " + seconds);
                    otpTimer.setText(timeString);
                } else {
                    YuppLog.d(TAG, "#onTick:: " + seconds);
                    otpTimer.setText(seconds < 10 ? "00:0" + seconds : "00:" + seconds);
                }
            }

            public void onFinish() {
                resendButtonFocusability(true);
                otpTimer.setText("00:00");
                if (resendOTPCount > 1) {
                    if (!YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN")) {
                        action_voice_call.setVisibility(View.VISIBLE);
                        action_voice_call.setFocusable(true);
                        action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    }
                    resendOTPCount = 0;
                }
            }
        };
    }

    /**
     * Enables or disables both resend buttons together, because either one may be on screen
     * depending on the build. On a TV remote a non-focusable button cannot be reached, and the
     * gray text marks it as unavailable; passing true restores white text and focus.
     */
    private void resendButtonFocusability(boolean boo) {
        if (boo) {
            action_re_send_otp.setFocusable(true);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.us_white));
            action_re_send_otp1.setFocusable(true);
            action_re_send_otp1.setTextColor(mActivity.getResources().getColor(R.color.us_white));
        } else {
            action_re_send_otp.setFocusable(false);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.ash_gray));
            action_re_send_otp1.setFocusable(false);
            action_re_send_otp1.setTextColor(mActivity.getResources().getColor(R.color.ash_gray));
        }
    }

    /**
     * Puts the screen in mobile-entry mode: default labels, India-specific labels and sizes, the
     * OTP parts hidden and resend disabled. If a linked user is stored, the part of its mobile
     * after the first hyphen fills the field and the sign-up prompt is hidden. For example,
     * 91-9876543210 becomes 9876543210, and a number with no hyphen is used whole.
     */
    private void setupUI() {
        YuppLog.d(TAG, "#setupUI");

        // The focus request is posted to run 300 ms later, after this method has finished making
        // the main layout visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                numericKeyboard.requestFocus();
            }
        }, 300);

        inputFieldHint.setText(getString(R.string.enter_your_mobile));
        mobileNumberFieldLabel.setText(getString(R.string.mobile_number));
        action_left.setText(getString(R.string.action_cancel));
        action_right.setText(getString(R.string.action_get_otp));

        if (Constants.isIndia()) {
            action_left.setText(getString(R.string.action_back));
            action_right.setText(getString(R.string.action_next));
            inputFieldHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            inputFieldHint.setText(getString(R.string.enter_your_mobile1));
            otp_disclaimer.setTextColor(getResources().getColor(R.color.dark_gray2));
            message.setTextColor(getResources().getColor(R.color.manatee_1));
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextView needHelpTextView = view.findViewById(R.id.needHelpTextView);
            needHelpTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null) {
            String mMobileWithPrefix = YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser().getMobile();
            if (mMobileWithPrefix != null && !mMobileWithPrefix.isEmpty()) {
                String mMobileWithoutPrefix = mMobileWithPrefix.indexOf("-") > -1 ?
                        mMobileWithPrefix.substring((mMobileWithPrefix.indexOf("-") + 1)) : mMobileWithPrefix;
                mobileNumberField.setText(mMobileWithoutPrefix);
            }
            message.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
        }
        // Fire TV devices never show the sign-up prompt, whatever the linked-user state.
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            message.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
        }

        // Resend stays disabled until an OTP has been sent and a timer ends. The voice call button
        // keeps its space in the layout but is hidden.
        resendButtonFocusability(false);
        currentMobileContainer.setVisibility(View.GONE);
        otpVerificationContainer.setVisibility(View.GONE);
        action_voice_call.setVisibility(View.INVISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        ((FragmentHelperActivity) mActivity).hideProgressBar();
    }

    /**
     * Listeners are attached only after setupUI, so presses made before the linked-user answer
     * have no effect.
     */
    private void setupListener() {
        action_sign_up.setOnClickListener(actionOnClickListener);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_re_send_otp1.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);
        action_change_mobile_number.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_sign_in_with_email.setOnClickListener(actionOnClickListener);
    }

    /**
     * One handler serves every button and switches on the view id. action_right acts as Get OTP
     * while the mobile container shows and as Verify while the OTP container shows.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_sign_up:
                    ((FragmentHelperActivity) mActivity).showProgressBar();
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNUP);
                    break;
                // Returns from OTP mode to mobile entry. It stops the resend timer, keeps resend
                // disabled, shows the previous number in the current-number row, offers the
                // country picker again and sets the right button back to Get OTP.
                case R.id.action_change_mobile_number:
                    otpCountDownTimer.cancel();
                    otpTimer.setText("00:00");
                    action_re_send_otp1.setText("Resend OTP (00:00)");
                    resendButtonFocusability(false);
                    action_right.setText(getString(R.string.action_get_otp));
                    action_left.setFocusable(true);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    action_change_mobile_number.setVisibility(View.GONE);
                    action_change_country_code.setVisibility(View.VISIBLE);
                    currentMobileContainer.setVisibility(View.VISIBLE);
                    currentMobileField.setText(mobileNumber);
                    otpVerificationContainer.setVisibility(View.GONE);
                    mobileNumberElementContainer.setVisibility(View.VISIBLE);
                    inputFieldHint.setText(getString(R.string.enter_your_new_mobile_number));
                    break;
                // Both resend buttons do the same thing: stop the running wait, request a new OTP
                // and count the press. The counter goes up even if the request then fails.
                case R.id.action_re_send_otp1:
                case R.id.action_re_send_otp:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.OTP_VERIFY, AnalyticsUtils.EVENT_RESEND_OTP, 0, null, null, null, null);
                    otpCountDownTimer.cancel();
                    otpTimer.setText("00:00");
                    action_re_send_otp1.setText("Resend OTP (00:00)");
                    requestAnOTP();
                    resendOTPCount++;
                    break;
                // Asks for the OTP by voice call, using the number with its first hyphen removed.
                // On success the 30-second timer restarts and the voice button becomes
                // unreachable. It is shown again only when a later timer end finds two resends
                // counted.
                case R.id.action_voice_call:
                    showProgress(true);
                    resendButtonFocusability(false);
                    StringBuilder builder = new StringBuilder(mobileNumber);
                    if (builder.indexOf("-") > -1) {
                        builder.deleteCharAt(builder.indexOf("-"));
                    }
                    YuppTVSDK.getInstance().getUserManager().makeVoiceCall(builder.toString(), OTPType.VERIFY_OTP.getValue(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            showProgress(false);
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            otpCountDownTimer.start();
                            action_voice_call.setFocusable(false);
                            action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                        }

                        @Override
                        public void onFailure(Error error) {
                            showProgress(false);
                            showErrorPopup(error.getMessage());
                        }
                    });
                    break;
                // Back from mobile entry leaves the screen. In OTP mode only India builds go back;
                // in other builds the OTP success path has made this button unfocusable.
                case R.id.action_left:
                    if (mobileNumberElementContainer.getVisibility() == View.VISIBLE) {
                        mActivity.onBackPressed();
                    } else {
                        if (Constants.isIndia()) {
                            getActivity().onBackPressed();
                        }
                    }
                    break;

                case R.id.action_right:
                    if (otpVerificationContainer.getVisibility() == View.VISIBLE) {
                        // Empty input, input of 1 to 3 digits and input too long for an int each
                        // get their own error. Four to nine digits go to login, unless a request is
                        // already running.
                        if(otpField.length()<1) {
                            otpErrorField.setText(getString(R.string.errorEmptyField));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(View.VISIBLE);
                        } else if(otpField.length()<4) {
                            otpErrorField.setText(getString(R.string.errorEmptyFieldOtp));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(View.VISIBLE);
                        } else if(otpField.length()>9) {
                            otpErrorField.setText(getString(R.string.otpFieldhint));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(View.VISIBLE);
                        } else {
                            otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                            otpErrorField.setVisibility(View.INVISIBLE);
                            if (!apiInProgress) {
                                // Four to nine digits always fit in an int, which makeLoginRequest
                                // parses the OTP into; 999999999 is well below the int limit.
                                makeLoginRequest();
                            }
                        }
                    } else {
                        // The minimum length resource is inclusive and the maximum is exclusive,
                        // so a number exactly as long as the maximum is rejected. On success the
                        // full number is built from the mobile code stored by getCountryList, and
                        // the OTP field is cleared so that digits from an earlier attempt are not
                        // sent.
                        String mobileNumberContent = mobileNumberField.getText().toString();
                        if (mobileNumberContent.length() >= mResources.getInteger(R.integer.mobile_number_length_min)
                                && mobileNumberContent.length() < mResources.getInteger(R.integer.mobile_number_length_max)) {
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
                            mobileNumberErrorField.setVisibility(View.INVISIBLE);
                            mobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberContent;
                            if (!apiInProgress) {
                                otpField.setText("");
                                requestAnOTP();
                            }
                        } else {
                            // A rejected length shows the error and offers the country picker
                            // again.
                            mobileNumberErrorField.setVisibility(View.VISIBLE);
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_error);
                            action_change_country_code.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.action_sign_in_with_email:
                    ((FragmentHelperActivity) mActivity).showProgressBar();
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNIN_WITH_EMAIL);
                    break;
                // Opens the country list on top and hides this view. onResume shows the view again
                // and reads the chosen country.
                case com.evberen.ott.R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES);
                    getView().setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes the country code from the preference set by the country picker and falls back to the
     * session country when that preference is empty. It then finds the code in the SDK country
     * list, ignoring case. The first match sets the +code label and flag and stores the mobile
     * code that a Get OTP press puts in front of the number. If nothing matches or any step
     * throws, the label, flag and stored code keep their previous values.
     */
    private void getCountryList() {
        try {
            List<Country> countryList = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
            String countryName;
            if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name")
                    .isEmpty()) {
                countryName = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry();
            } else {
                countryName = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name");
            }
            String countryCode;
            if (PreferenceUtils.instance(mActivity).getStringPreference(
                    "pref_key_country_code").isEmpty()) {
                countryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode();
            } else {
                countryCode = PreferenceUtils.instance(mActivity).getStringPreference(
                        "pref_key_country_code");
            }
            for (int i = 0; i < countryList.size(); i++) {
                Country country = countryList.get(i);
                YuppLog.e("TAG", "CountryCODE::  3 " + country.getCountryCode());
                if (country.getCountryCode().equalsIgnoreCase(countryCode)) {
                    countryMobileCode.setText("+" + country.getMobileCode());
                    // Glide for flags
                    Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);
                    preferenceUtils.setStringPreference("pref_key_mobile_code", "" + country.getMobileCode());
                    YuppLog.e("userMobileCountryCode", "++++++++" + country.getMobileCode());
                    return;
                }
            }
        } catch (Exception exc) {

        }
    }

    /**
     * A digit key appends its label to the visible field, and the delete key removes that field's
     * last character. The field is chosen only by whether the OTP container is showing. Each press
     * also clears the mobile number error styling, even in OTP mode.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        int pressedKeyValue = key.codes[0];
        mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
        mobileNumberErrorField.setVisibility(View.GONE);
        switch (pressedKeyValue) {
            default:
                if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                    setText(mobileNumberField, key.label);
                } else {
                    setText(otpField, key.label);
                }
                return;
            case Keyboard.KEYCODE_DELETE:
                if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                    deleteCharacter(mobileNumberField);
                } else {
                    deleteCharacter(otpField);
                }
        }
    }

    /**
     * Appends the key label to the current text. No length limit is applied here; the button
     * handlers check length later.
     */
    private void setText(TextView textView, CharSequence value) {
        String stringValue = textView.getText().toString();
        textView.setText(stringValue + value);
    }

    /**
     * Removes the last character and leaves an empty field as it is.
     */
    private void deleteCharacter(TextView textView) {
        String text = textView.getText().toString();
        if (text.length() > 0)
            textView.setText(text.substring(0, text.length() - 1));
    }


    /**
     * Sends an OTP request for mobileNumber with only its first hyphen removed, e.g. 91-98765
     * becomes 9198765. apiInProgress stays true until a callback clears it. The resend buttons
     * stay disabled until a timer ends.
     */
    private void requestAnOTP() {
        showProgress(true);
        resendButtonFocusability(false);
        apiInProgress = true;
        StringBuilder builder = new StringBuilder(mobileNumber);
        if (builder.indexOf("-") > -1) {
            builder.deleteCharAt(builder.indexOf("-"));
        }

        YuppTVSDK.getInstance().getUserManager().generateOTP(builder.toString(), OTPType.SIGIN_WITH_OTP.getValue(), new UserManager.UserCallback<String>() {

            @Override
            public void onSuccess(String message) {
                if (isAdded()) {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    otpCountDownTimer.start();
                    mFragmentHeading.setText(mActivity.getResources().getText(R.string.enter_one_time_password));

                    // The number is masked to its first two and last two characters, so
                    // 919876543210 shows as 91******10. An empty number gives no suffix.
                    int length = mobileNumber.length();
                    String otpSentMessage = "";
                    if (length > 0) {
                        otpSentMessage = " " + mobileNumber.substring(0, 2) + "******" + mobileNumber.substring(length - 2, length);
                    }
                    otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile)
                            + otpSentMessage + ". " + getString(R.string.please_enter_the_same_here_to_verify));
                    inputFieldHint.setText(getString(R.string.otpFieldhint));
                    action_left.setFocusable(false);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    action_right.setText(getString(R.string.action_verify));
                    action_change_country_code.setVisibility(View.GONE);
                    // The change-number button appears only when no linked user is stored.
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null) {
                        action_change_mobile_number.setVisibility(View.GONE);
                    } else {
                        action_change_mobile_number.setVisibility(View.VISIBLE);
                    }
                    action_sign_in_with_email.setVisibility(View.GONE);
                    showProgress(false);
                    mobileNumberElementContainer.setVisibility(View.GONE);
                    otpVerificationContainer.setVisibility(View.VISIBLE);
                    apiInProgress = false;
                    // India builds keep Back usable in OTP mode, use fixed English texts, and show
                    // the single resend button in place of the resend row.
                    if ((Constants.isIndia())) {
                        action_left.setText(getString(R.string.action_back));
                        action_left.setFocusable(true);
                        action_left.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                        inputFieldHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        otpFieldLabel1.setTextColor(getResources().getColor(R.color.manatee_1));
                        inputFieldHint.setText("Enter Your OTP");
                        otpFieldLabel1.setText("One Time Password (OTP) has been sent to your mobile " + otpSentMessage);
                        otpFieldLabel.setText("Enter OTP");
                        resendOtpLayout.setVisibility(View.GONE);
                        action_change_mobile_number.setVisibility(View.GONE);
                        action_re_send_otp1.setVisibility(View.VISIBLE);
                        otpFieldLabel1.setVisibility(View.VISIBLE);
                        TextView needHelpTextView = view.findViewById(R.id.needHelpTextView);
                        needHelpTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    apiInProgress = false;
                    showProgress(false);
                    showErrorPopup(error.getMessage());
                    // The lockout timer restarts only when the failure comes while OTP mode is
                    // showing, as with a resend. A failure on the first request from mobile entry
                    // only shows the error.
                    if (error.getCode() == -203) {
                        // Too many OTP requests: restart the lockout timer
                        if (otpVerificationContainer.getVisibility() == View.VISIBLE) {
                            fifteenMinutesTimer.cancel();
                            fifteenMinutesTimer.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Verifies the OTP for mobileNumber. The field text is parsed as an int, which fits for the 4
     * to 9 digits the Verify branch lets through.
     */
    private void makeLoginRequest() {
        apiInProgress = true;
        showProgress(true);

        YuppTVSDK.getInstance().getUserManager().loginWithOTP(mobileNumber, Integer.parseInt(otpField.getText().toString()), new UserManager.UserCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse userResponse) {
                if (isAdded()) {
                    // These resets run for status 1 and for status 2 with active devices, whose
                    // sign-in ends on the de-link screen; an error status skips them.
                    if (userResponse.getStatus() == 1 || userResponse.getStatus() == 2 && userResponse.getUser().getActiveDevices().size() > 0) {
                        // Marks the user as migrated, deletes the stored channel and guide data,
                        // sets the guide's first-run flag, requests recommendations and resets the
                        // consent flag.
                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_user_migrated", true);
                        TvGuideSyncAdapter.deleteChannelData(getActivity());
                        TvGuideSyncAdapter.deleteGuideData(getActivity());
                        PreferencesHelper.getInstance().setFirstRun(getContext().getString(R.string.pref_fist_run_key), true);
                        RecommendationHelper.getInstance().getRecommendedData(mActivity);
                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_user_consented", false);
                    }
                    // Full success. apiInProgress is not cleared on this path, so further Verify
                    // presses send nothing while the next step runs.
                    if (userResponse.getStatus() == 1) {
                        User user = userResponse.getUser();
                        FirebaseCrashlytics.getInstance().setUserId(user.getUserId());
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS, AnalyticsUtils.EVENT_SIGNIN_SUCCESS, 0, user, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);
                        CTAnalyticsUtils.getInstance().onUserLogin(userResponse.getUser());
                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);

                        // India builds send the sign-in event only after a user-info call answers,
                        // adding the subscription status when one is present. Other builds send
                        // the OTP success event at once. The shared mbundle carries the fields
                        // filled here into those callbacks.
                        if (Constants.isIndia()) {
                            if (user != null) {
                                NavigationUtils.getRemoteChannelList();
                                // The subscription attribute is Active when the user has at least
                                // one active pack, otherwise Inactive.
                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SUBSCRIPTION_STATUS, user.getAllActivePacksCount() > 0 ? "Active" : "Inactive");
                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SIGN_IN_STATUS, "Success");
                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, user.getEmail());
                                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                    @Override
                                    public void onSuccess(User userInfo) {
                                        if (isAdded()) {
                                            FirebaseCrashlytics.getInstance().log("SignInWithOTPFragment > isIndia > getUserInfo > onSuccess");
                                            if (null != userInfo
                                                    && null != userInfo.getSubscription()
                                                    && null != userInfo.getSubscription().getSubscribedStatus()
                                                    && userInfo.getSubscription().getSubscribedStatus().length() != 0) {
                                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_TYPE, userInfo.getSubscription().getSubscribedStatus());
                                            }
                                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, mbundle);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        if (isAdded()) {
                                            FirebaseCrashlytics.getInstance().log("SignInWithOTPFragment > isIndia > getUserInfo > onFailure");
                                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, mbundle);
                                        }
                                    }
                                });
                            }
                        } else {
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_SUCCESS, mbundle);
                        }
                        YuppLog.e(TAG, "login" + user.toString());
                        YuppLog.e(TAG, "login " + user.getPreferences().getLang());
                        YuppLog.e(TAG, "next page name " + user.getNextPage().getName());
                        // A user without a password is sent to set one first, and that path skips
                        // free trial activation and doNavigation here.
                        if (!userResponse.getUser().isPasswordSet()) {
                            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.UPDATE_PASSWORD_IND);
                        } else {
                            // Check if FreeTrialPack is available. If yes then call active trial API
                            if (mFreeTrial != null) {
                                activateFreeTrial(mFreeTrial.getId());
                            } else {
                                doNavigation();
                            }
                        }
                    }
                    // Status 2 with active devices: show the message, then open the delink device screen
                    else if (userResponse.getStatus() == 2 && userResponse.getUser().getActiveDevices().size() > 0) {
                        // The dialog button passes the response, the number, the entered OTP and
                        // this screen type to the delink screen through the host activity's
                        // intent, then hides this view. onResume shows the view again on return.
                        showProgress(false);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("dialog_key_message", userResponse.getUser().getMessage());
                        map.put("dialog_key_action_label", getString(R.string.ok));
                        NavigationUtils.showDialog(getActivity(), com.evberen.tvapp.enums.DialogType.DIALOG_POPUP_MESSAGE, map, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                                showProgress(true);
                                Bundle bundle = mActivity.getIntent().getExtras();
                                bundle.putParcelable(Constants.INPUT_STRING, userResponse);
                                mActivity.getIntent().putExtra(Constants.ITEM, bundle);
                                mActivity.getIntent().putExtra(Constants.ITEM_NAME, mobileNumber);
                                mActivity.getIntent().putExtra(Constants.ITEM_CODE, otpField.getText().toString());
                                mActivity.getIntent().putExtra(Constants.SCREEN_TYPE, ScreenType.SIGNIN_WITH_OTP.getValue());
                                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.DELINK_DEVICE_SIGNIN);
                                getView().setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        apiInProgress = false;
                    }
                    // Any other response status: show dialog with the error message
                    else {
                        // Any other status shows the error carried in the response, and
                        // apiInProgress is cleared so the user can try again.
                        showProgress(false);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("dialog_key_message", userResponse.getError().getMessage());
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null);
                        apiInProgress = false;
                    }
                }
            }

            // Request failure: clears the guard, shows the message and sends a failure event.
            // India builds send it as a sign-in event with the number as the user name.
            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    apiInProgress = false;
                    showProgress(false);
                    showErrorPopup(error.getMessage());

                    mbundle = new Bundle();
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());
                    if (Constants.isIndia()) {
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SIGN_IN_STATUS, "Failure");
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, mobileNumber);
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, mbundle);
                    } else {
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_FAILURE, mbundle);
                    }
                }
            }
        });
    }


    /**
     * Fetches the free trial packs and shows the user message of the first one.
     */
    private void requestFreeTrial() {
        // Only the first pack is kept, and its message goes into the sub-heading in green. A
        // failure or an empty list leaves mFreeTrial null, so a later login goes straight to
        // navigation.
        YuppTVSDK.getInstance().getStatusManager().getFreeTrailList(new StatusManager.StatusCallback<List<FreeTrial>>() {
            @Override
            public void onSuccess(List<FreeTrial> freeTrialList) {
                if (isAdded() && null != freeTrialList && freeTrialList.size() > 0) {
                    mFreeTrial = freeTrialList.get(0);
                    mSubHeading.setText(mFreeTrial.getUserMessage());
                    mSubHeading.setTextColor(getResources().getColor(R.color.us_sea_green));
                    mSubHeading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Error error) {
                // do nothing
            }
        });
    }

    /**
     * Activates the free trial pack with the given id, which comes from the free trial list.
     */
    private void activateFreeTrial(int freeTrialPackId) {
        // Called only after a login with status 1 by a user who has a password set. Navigation
        // goes ahead whichever way the activation ends, because the buttons of both the success
        // dialog and the failure dialog call doNavigation.
        apiInProgress = true;
        showProgress(true);
        YuppTVSDK.getInstance().getStatusManager().activateFreeTrial(freeTrialPackId, new StatusManager.StatusCallback<ActivateFreeTrialResponse>() {
            @Override
            public void onSuccess(ActivateFreeTrialResponse activateFreeTrialResponse) {
                if (isAdded()) {
                    HashMap<String, String> map = new HashMap<>();
                    // The response message becomes the dialog heading, and the body text is fixed.
                    map.put("dialog_key_heading", activateFreeTrialResponse.getMessage());
                    map.put("dialog_key_message", "Enjoy all the premium content across StreamHub");
                    map.put("dialog_key_action_label", getString(R.string.action_start_watching));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, map, new DialogListener() {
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
                showProgress(false);
                HashMap<String, String> map = new HashMap<>();
                map.put("dialog_key_message", error.getMessage());
                map.put("dialog_key_action_label", getString(R.string.action_cancel));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, new DialogListener() {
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
     * Clears the free-TV session flag, then picks the destination. When pref_key_is_from_fusion is
     * set, a user-info call runs first: success calls callFusionSDKApi with "signin", and a
     * session-expired failure shows the session popup. Otherwise the host activity and the screen
     * type read in onAttach decide.
     */
    private void doNavigation() {
        PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);
        if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion")) {
            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User userInfo) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");
                        NavigationUtils.callFusionSDKApi(getActivity(), "signin", "");
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        apiInProgress = false;
                        showProgress(false);
                        if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                            NavigationUtils.showSessionExpirePopupForFast((FragmentHelperActivity) mActivity, getString(R.string.session_error_msg));
                        }
                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, mbundle);
                    }
                }
            });
        } else {
            // A NavigationActivity host just closes. Sign-in from the intro, from session expiry
            // or from a player dialog opens home and then closes. Retail sign-in continues to
            // language choice, and every other screen type returns RESULT_OK to the caller and
            // closes.
            if (mActivity != null && mActivity instanceof NavigationActivity) {
                mActivity.finish();
            } else if (mScreenType.equals(ScreenType.SIGNIN_FROM_INTRO) ||
                    mScreenType.equals(ScreenType.SIGNIN_SESSION_EXPIRE) ||
                    mScreenType.equals(ScreenType.SIGNIN_PLAYER_DIALOG)) {
                NavigationUtils.navigateToHome(getActivity());
                mActivity.finish();
            } else if (mScreenType.equals(ScreenType.SIGNIN_FROM_RETAIL)) {
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
            } else {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        }
    }

    /**
     * Shows the message in a failure popup with the cancel label and no button listener. The voice
     * call, OTP and login failure paths use it.
     */
    private void showErrorPopup(String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_key_message", message);
        map.put("dialog_key_action_label", getString(R.string.action_cancel));
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null);
    }
}
