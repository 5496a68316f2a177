/*
 * Runs the screen where a user confirms a mobile number with a one-time password (OTP), driven by
 * an on-screen numeric keyboard instead of a soft keyboard. Once the activity is created it
 * requests an OTP for the logged-in user's mobile and starts a 30-second countdown that keeps the
 * resend buttons disabled until it ends. Two panels share the one keyboard: the user either types
 * the code and verifies it, or opens a panel to enter a new mobile number, which sends a fresh OTP
 * to that number. Whether otpVerificationContainer is visible decides which field gets each key
 * press and what the left and right buttons do. A successful verification sends analytics events,
 * activates a free trial if one was fetched at startup, and then moves on to the next screen.
 */
package com.evberen.tvapp.ui.fragment.signup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.OTPType;
import com.evberen.tvapp.enums.ScreenType;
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
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.VerifyOTPResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the keyboard helper's key listener, so the numeric keyboard built in setupFragment
 * delivers every key press to onKeyClick.
 */
public class OTPVerificationFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private View view;
    private TextView inputFieldHint;
    private RelativeLayout otpVerificationContainer;
    private RelativeLayout updateMobileNumberContainer;
    private RelativeLayout countryCodeContainer;
    private RelativeLayout keyboardLayout;
    private LinearLayout keyboardView;

    private TextView otpFieldLabel, otpFieldLabel1;
    private TextView currentMobileField, otpField, otpErrorField,otpTimer, countryMobileCode, mobileNumberField, mobileNumberErrorField;
    private AppCompatImageView countryFlagIcon;
    private Button action_re_send_otp, action_re_send_otp1, action_voice_call, action_left, action_right, action_change_mobile_number, action_change_country_code;
    private RecyclerView numericKeyboard;
    private LinearLayout resendOtpLayout;
    private Bundle mbundle;
    private CountDownTimer otpCountDownTimer;
    private final String TAG = OTPVerificationFragment.class.getSimpleName();
    private Activity mActivity;
    private FreeTrial mFreeTrial;
    /**
     * Stays empty until a mobile update or regeneration succeeds in requestUpdateMobile. It then
     * holds the stored mobile code joined to the typed digits, and requestAnOTP, the voice call
     * and verifyOTP all use it instead of the logged-in user's mobile.
     */
    private String updatedMobileNumber = "";
    private PreferenceUtils preferenceUtils;
    /**
     * Counts resend clicks. When the countdown ends while the count is above 1 and the session
     * country is not "IN", the voice call button appears and the count goes back to 0. For
     * example, the first OTP plus two resends gives a count of 2, so the voice option shows when
     * that timer finishes.
     */
    private int resendOTPCount = 0;
    /**
     * Read from the fragment arguments in onAttach. It picks between generateOTP and updateMobile
     * in requestUpdateMobile and stays false if the arguments are missing.
     */
    boolean isVerifyFromSignup;
    private String screenSource;

    /**
     * One listener serves all seven buttons registered in setupListener and branches on the
     * clicked view's id. Several branches depend on which panel is visible at the moment of the
     * click.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // getCountryList runs on every onResume and reads pref_key_country_name and
                // pref_key_country_code, so a country stored there while the country list is
                // showing is picked up when this fragment resumes.
                case com.evberen.ott.R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES);
                    break;
                case R.id.action_re_send_otp:
                case R.id.action_re_send_otp1:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.OTP_VERIFY,AnalyticsUtils.EVENT_RESEND_OTP, 0, null, null, null, null);
                    // The running countdown is cancelled and both timer labels are reset to 00:00
                    // at once. requestAnOTP restarts the timer only after the new OTP has been
                    // generated.
                    otpCountDownTimer.cancel();
                    otpTimer.setText("00:00");
                    action_re_send_otp1.setText("Resend OTP ("+"00:00"+")");
                    requestAnOTP();
                    // The counter goes up as soon as the request is sent, whether or not it later
                    // succeeds.
                    resendOTPCount++;
                    break;
                case R.id.action_voice_call:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.OTP_VERIFY, AnalyticsUtils.EVENT_VOICE_CALL, 0, null, null, null, null);
                    showProgress(true);
                    resendButtonFocusability(false);
                    // The target number is updatedMobileNumber when set, otherwise the stored
                    // mobile, with only its first hyphen removed. For example, "91-12345" becomes
                    // "9112345". requestAnOTP and verifyOTP build the number the same way.
                    StringBuilder mobileNumber = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
                    if (mobileNumber.indexOf("-") > -1) {
                        mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
                    }
                    // On success the countdown restarts and the voice call button is made
                    // unfocusable and dimmed. Only the timer's onFinish can enable it again, and
                    // only under the country and resend-count condition.
                    YuppTVSDK.getInstance().getUserManager().makeVoiceCall(mobileNumber.toString(), OTPType.VERIFY_OTP.getValue(),new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            showProgress(false);
                            Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
                            otpCountDownTimer.start();
                            action_voice_call.setFocusable(false);
                            action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            showProgress(false);
                            if (error.getCode()==Constants.SESSION_EXPIRED){
                                NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                            }else {
                                showErrorPopup(error.getMessage());
                            }
                        }
                    });
                    break;
                // The left button has two roles. On the OTP panel it goes back through the
                // activity. On the update-number panel it cancels the edit and returns to the OTP
                // panel.
                case R.id.action_left:
                    if (otpVerificationContainer.getVisibility() == View.VISIBLE){
                        mActivity.onBackPressed();
                    }else {
                        // The timer is restarted here because action_change_mobile_number
                        // cancelled it when the update panel was opened.
                        otpCountDownTimer.start();
                        resendButtonFocusability(false);
                        action_change_country_code.setVisibility(View.GONE);
                        action_change_mobile_number.setVisibility(View.VISIBLE);
                        inputFieldHint.setText(getString(R.string.otpFieldhint));
                        updateMobileNumberContainer.setVisibility(View.GONE);
                        otpVerificationContainer.setVisibility(View.VISIBLE);
                        action_right.setText(getText(R.string.action_next));
                        action_left.setFocusable(false);
                        action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    }
                    break;
                case R.id.action_right:
                    // OTP checks by length only. An empty field shows errorEmptyField, one to
                    // three digits show errorEmptyFieldOtp, and four or more digits go to
                    // verifyOTP. For example, "123" is rejected and "1234" is sent. There is no
                    // upper limit here.
                    if (otpVerificationContainer.getVisibility() == View.VISIBLE) {
                        if (otpField.length() < 1) {
                            otpErrorField.setText(getString(R.string.errorEmptyField));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(View.VISIBLE);
                        } else if (otpField.length() < 4) {
                            otpErrorField.setText(getString(R.string.errorEmptyFieldOtp));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(View.VISIBLE);
                        } else {
                            otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                            otpErrorField.setVisibility(View.INVISIBLE);
                            verifyOTP();
                        }
                    }else {

                        // The typed mobile length must lie within the integer resources
                        // mobile_number_length_min and mobile_number_length_max, both inclusive.
                        // When it falls outside, the error is shown and the country code button
                        // stays visible so the country can be changed.
                        if (mobileNumberField.getText().length()<mActivity.getResources().getInteger(R.integer.mobile_number_length_min) || mobileNumberField.getText().length()>mActivity.getResources().getInteger(R.integer.mobile_number_length_max)){
                            mobileNumberErrorField.setVisibility(View.VISIBLE);
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_error);
                            action_change_country_code.setVisibility(View.VISIBLE);
                        }else {
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
                            mobileNumberErrorField.setVisibility(View.INVISIBLE);
                            requestUpdateMobile();
                        }
                    }
                    break;
                // Switches to the update-number panel. The countdown stops, resend is disabled,
                // and the left button becomes a focusable, white cancel action that leads back
                // through the action_left branch.
                case R.id.action_change_mobile_number:
                    otpCountDownTimer.cancel();
                    otpTimer.setText("00:00");
                    action_re_send_otp1.setText("Resend OTP ("+"00:00"+")");
                    resendButtonFocusability(false);
                    action_left.setFocusable(true);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    action_change_mobile_number.setVisibility(View.GONE);
                    action_change_country_code.setVisibility(View.VISIBLE);
                    otpVerificationContainer.setVisibility(View.GONE);
                    updateMobileNumberContainer.setVisibility(View.VISIBLE);
                    inputFieldHint.setText(getString(R.string.enter_your_new_mobile_number));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fragments are created through this no-argument constructor, so every new instance starts
     * with a resend count of 0.
     */
    public OTPVerificationFragment() {
        resendOTPCount = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is cached here because the SDK callbacks below use mActivity for
        // resources, toasts and casts to FragmentHelperActivity.
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);

        // If getArguments() returns null, the exception is caught. screenSource then falls back to
        // SOURCE_SIGNUP and isVerifyFromSignup keeps its default of false.
        try {
            screenSource = getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);
            isVerifyFromSignup = getArguments().getBoolean("IS_VERIFYFROMSiGNUP");
            YuppLog.d(TAG, "#onAttach::" + screenSource);
        } catch (Exception e) {
            screenSource = Constants.SOURCE_SIGNUP;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the country code and flag on every resume, so a country picked on the country
        // list screen shows when the user returns.
        getCountryList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.us_fragment_otp_verification, container, false);
        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOBILE_VERIFY, null, 0, null, null, AnalyticsUtils.EVENT_OTP_VERIFICATION, null);
        // India builds use a different background and swap which of the two logo views is visible.
        if(Constants.isIndia()){
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.yupp_evberen_logo).setVisibility(View.GONE);
            view.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. setupFragment binds the views and creates otpCountDownTimer, which
        // setupUI, setupListener and requestAnOTP's success callback then use. requestFreeTrial
        // runs asynchronously, so mFreeTrial stays null until its list arrives.
        setupFragment(view);
        requestFreeTrial();
        setupUI();
        setupListener();
        requestAnOTP();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mActivity) {
            // Clears the chosen country, so the next instance's getCountryList falls back to the
            // session country.
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code", "");
        }

        if (null != otpCountDownTimer) {
            // Stops the countdown so no more ticks or onFinish calls reach this fragment's views
            // after it is destroyed.
            otpCountDownTimer.cancel();
        }
    }

    /**
     * @description Get FreeTrial if available
     */
    private void requestFreeTrial() {
        try {
            // The free-trial fetch is enabled when the device id equals Device.CLOUDWALKER, or
            // when the client-info otpLoginCountries string contains "*" or contains the session
            // country code. This is a plain substring check: with "IN,US" and session country
            // "US", the fetch is enabled.
            boolean isFastFtlEnabled = DeviceConfiguration.DEVICE_ID == Device.CLOUDWALKER;
            ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
            // Any exception thrown while reading these values, or while starting the request, is
            // swallowed by the outer catch, and mFreeTrial stays null.
            if (clientInfo != null && clientInfo.getParams() != null && !clientInfo.getParams().getOtpLoginCountries().isEmpty()){
                String otpLoginCountries = clientInfo.getParams().getOtpLoginCountries();
                if (otpLoginCountries.contains("*") || otpLoginCountries.contains(YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode())){
                    isFastFtlEnabled = true;
                }
            }
            if (isFastFtlEnabled){
                YuppTVSDK.getInstance().getStatusManager().getFreeTrailList(new StatusManager.StatusCallback<List<FreeTrial>>() {
                    @Override
                    public void onSuccess(List<FreeTrial> freeTrials) {
                        // Only the first trial in the list is kept. A result that arrives after
                        // the fragment has been detached is ignored.
                        if (isAdded()) {
                            if (freeTrials != null && freeTrials.size() > 0) {
                                mFreeTrial = freeTrials.get(0);
                            } else {
                                mFreeTrial = null;
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        // A failure clears any trial, so verifyOTP takes the getUserInfo path.
                        // Only a session-expired code shows a popup.
                        mFreeTrial = null;
                        if (error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                            data.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // no need to do anything
        }
    }

    private void setupFragment(View view) {

        initBasicViews(view);
        ((FragmentHelperActivity) mActivity).hideProgressBar();
        // The progress indicator shown here is turned off at the end of setupUI, which
        // onActivityCreated calls next. requestAnOTP then shows it again while the OTP request is
        // pending.
        showProgress(true);
        setOnKeyClickListener(OTPVerificationFragment.this);

        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        otpVerificationContainer = view.findViewById(com.evberen.ott.R.id.otpVerificationContainer);

        otpFieldLabel = view.findViewById(R.id.otpFieldLabel);
        otpField = view.findViewById(R.id.otpField);
        otpTimer = view.findViewById(R.id.otpTimer);
        otpErrorField = view.findViewById(R.id.otpErrorField);
        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_re_send_otp1 = view.findViewById(R.id.action_re_send_otp1);
        action_voice_call = view.findViewById(R.id.action_voice_call);
        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        action_change_mobile_number = view.findViewById(R.id.action_change_mobile_number);
        action_change_country_code = view.findViewById(com.evberen.ott.R.id.action_change_country_code);
        updateMobileNumberContainer = view.findViewById(R.id.updateMobileNumberContainer);
        currentMobileField = view.findViewById(R.id.currentMobileField);
        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        countryMobileCode = view.findViewById(R.id.countryMobileCode);
        mobileNumberField = view.findViewById(com.evberen.ott.R.id.mobileNumberField);
        mobileNumberErrorField = view.findViewById(com.evberen.ott.R.id.mobileNumberErrorField);
        resendOtpLayout = view.findViewById(R.id.resendOtpLayout);
        countryCodeContainer = view.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_bg_country_code, null));
        keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        RelativeLayout.LayoutParams keyboardLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboardLayoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);
        keyboardView = view.findViewById(R.id.keyboardView);

        KeyboardHelper keyboardHelper = new KeyboardHelper(mActivity, this);
        // The helper builds the numeric keyboard as a RecyclerView, which is placed inside
        // keyboardView. Its key presses reach onKeyClick because this fragment is the registered
        // listener.
        numericKeyboard = keyboardHelper.requestKeyboard(KeyboardHelper.KB_NUMERIC);
        keyboardView.addView(numericKeyboard);

        // Runs 30 seconds with one tick per second. Each tick shows the remaining whole seconds as
        // "00:ss", so 29400 ms gives "00:29" and 7800 ms gives "00:07" through the "00:0" prefix.
        // The same value is copied into the resend button label.
        otpCountDownTimer =new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                int progress = (int) (millisUntilFinished/1000);
                YuppLog.d(TAG, "#onTick:: "+progress);
                String text = (progress < 10 ? "00:0" : "00:") + progress;
                otpTimer.setText(text);
                action_re_send_otp1.setText("Resend OTP ("+otpTimer.getText().toString()+")");
            }

            // When the countdown ends, resend is re-enabled. The voice call button is shown only
            // when the preference manager exists, the session country is not "IN", and more than
            // one resend has been clicked. Showing it resets the count, so two more resends are
            // needed before it shows again.
            public void onFinish() {
                resendButtonFocusability(true);
                otpTimer.setText("00:00");
                action_re_send_otp1.setText("Resend OTP ("+"00:00"+")");
                PreferenceManager preferenceManager = YuppTVSDK.getInstance().getPreferenceManager();
                if(preferenceManager!=null && (!preferenceManager.getSessionCountryCode().equalsIgnoreCase("IN") && resendOTPCount>1)){
                    action_voice_call.setVisibility(View.VISIBLE);
                    action_voice_call.setFocusable(true);
                    action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    resendOTPCount = 0;
                }
            }
        };
        otpFieldLabel1 = view.findViewById(R.id.otpFieldLabel1);
    }

    /**
     * Enables or disables both resend buttons together. Unfocusable buttons cannot be reached by
     * focus navigation, and the dimmed us_black_35 colour marks them as unavailable, while
     * us_white marks them as active.
     */
    private void resendButtonFocusability(boolean status){
        if (status){
            action_re_send_otp.setFocusable(true);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.us_white));

            action_re_send_otp1.setFocusable(true);
            action_re_send_otp1.setTextColor(mActivity.getResources().getColor(R.color.us_white));
        }else {
            action_re_send_otp.setFocusable(false);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));

            action_re_send_otp1.setFocusable(false);
            action_re_send_otp1.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
        }
    }

    @SuppressLint("SetTextI18n")
    private void getCountryList() {
        List<Country> countryList = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
        String sessionCountryName = "", sessionCountryCode = "";
        if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name").isEmpty()) {
            sessionCountryName = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry();
        } else {
            sessionCountryName = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name");
        }
        if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code").isEmpty()) {
            sessionCountryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode();
        } else {
            sessionCountryCode = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code");
        }

        for (int i = 0; i < countryList.size(); i++) {
            Country country = countryList.get(i);
            YuppLog.e("TAG", "CountryCODE::  3 " + country.getCountryCode());
            if (country.getCountryCode().equalsIgnoreCase(sessionCountryCode)) {
                countryMobileCode.setText("+" + country.getMobileCode());
                Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);
                preferenceUtils.setStringPreference("pref_key_mobile_code", country.getMobileCode() + "");
                YuppLog.e("userMobileCountryCode", "++++++++" + country.getMobileCode());
                break;
            }
        }
    }

    private void getCountryCode() {
        try {
            List<Country> countryList = YuppTVSDK.getInstance().getPreferenceManager().getCountries();

            String sessionCountryCode = "";

            sessionCountryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode();


            for (int i = 0; i < countryList.size(); i++) {
                Country country = countryList.get(i);

                if (country.getCountryCode().equalsIgnoreCase(sessionCountryCode)) {
                    countryMobileCode.setText("+" + country.getMobileCode());
                    Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);
                    YuppLog.e("userMobileCountryCode", "++++++++" + country.getMobileCode());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupUI() {
        // A Handler created on the main thread sets focus on the numeric keyboard 300 ms later,
        // after the listeners have been set and the OTP request has started.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                numericKeyboard.requestFocus();
            }
        };

        handler.postDelayed(r, 300);

        String userMobile = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile();

        int length = 0;
        if (Constants.isIndia()){
            action_left.setText(getString(R.string.action_back));
            action_left.setFocusable(false);
            action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
            inputFieldHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            otpFieldLabel1.setTextColor(getResources().getColor(R.color.manatee_1));
            inputFieldHint.setText("Enter Your OTP");
            // Masks the number by keeping the first three and last two characters. For example,
            // "91-12345678" (length 11) becomes " 91-******78", and the replace below turns it
            // into " 91******78" on this India path.
            length = userMobile.length();
            if (length > 0) {
                userMobile = (updatedMobileNumber == null || updatedMobileNumber.isEmpty()) ? " " + userMobile.substring(0, 3) + "******" + userMobile.substring(length - 2, length) : " " + updatedMobileNumber.substring(0, 3) + "******" + updatedMobileNumber.substring(length - 2, length);
            }
            otpFieldLabel1.setText("One Time Password (OTP) has been sent to your mobile "+userMobile.replace("-", ""));
            otpFieldLabel.setText("Enter OTP");
            resendOtpLayout.setVisibility(View.GONE);
            action_change_mobile_number.setVisibility(View.GONE);
            action_re_send_otp1.setVisibility(View.VISIBLE);
            otpFieldLabel1.setVisibility(View.VISIBLE);
            TextView needHelpTextView = view.findViewById(R.id.needHelpTextView);
            needHelpTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }else {
            inputFieldHint.setText(getString(R.string.otpFieldhint));
            length = userMobile.length();
            if (length > 0) {
                // Same masking as on the India path, but the hyphen is kept in this label, so
                // "91-12345678" reads " 91-******78".
                userMobile = (updatedMobileNumber == null || updatedMobileNumber.isEmpty()) ? " " + userMobile.substring(0, 3) + "******" + userMobile.substring(length - 2, length) : " " + updatedMobileNumber.substring(0, 3) + "******" + updatedMobileNumber.substring(length - 2, length);
            }
            otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile) + userMobile + ". " + getString(R.string.please_enter_the_same_here_to_verify));
            action_left.setText(getString(R.string.action_previous));
            action_left.setFocusable(false);
            action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
        }
        resendButtonFocusability(false);
        // The voice call option starts hidden. Only the countdown's onFinish can make it visible.
        action_voice_call.setVisibility(View.INVISIBLE);

        showProgress(false);
        // The update panel shows the stored mobile in full, unmasked, as the current number.
        currentMobileField.setText(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile());
    }

    private void setupListener() {
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_re_send_otp1.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_change_mobile_number.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);

    }

    /**
     * Sends an OTP to the number built from pref_key_mobile_code plus the typed digits. For
     * example, code "91" and "12345" give "9112345". The signup path calls generateOTP with the
     * VERIFY_OTP type, and the other path calls updateMobile with UPDATE_MOBILE. Both success
     * handlers store the number, switch back to the OTP panel and restart the countdown.
     */
    private void requestUpdateMobile() {
        showProgress(true);
        if (isVerifyFromSignup) {
            String otpType = OTPType.VERIFY_OTP.getValue();
            YuppTVSDK.getInstance().getUserManager().generateOTP(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(), otpType, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString();
                    int length = updatedMobileNumber.length();
                    String userMobile = "";
                    if (length > 0) {
                        // This mask keeps the first two and last two characters. For example,
                        // "9112345" (length 7) becomes " 91******45".
                        userMobile = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(length - 2, length);
                    }
                    otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile) + userMobile + ". " + getString(R.string.please_enter_the_same_here_to_verify));

                    action_left.setFocusable(false);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    action_change_country_code.setVisibility(View.GONE);
                    action_change_mobile_number.setVisibility(View.VISIBLE);
                    showProgress(false);
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    updateMobileNumberContainer.setVisibility(View.GONE);
                    otpVerificationContainer.setVisibility(View.VISIBLE);
                    otpCountDownTimer.start();

                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    showProgress(false);
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                    }else {
                        showErrorPopup(error.getMessage());
                    }
                }
            });
        } else {
            String otpType = OTPType.UPDATE_MOBILE.getValue();
            // Long.parseLong needs the joined string to be all digits. Its NumberFormatException
            // is not caught in this method.
            YuppTVSDK.getInstance().getUserManager().updateMobile(Long.parseLong(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString()), otpType, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString();

                    int length = updatedMobileNumber.length();
                    String userMobile = "";
                    if (length > 0) {
                        userMobile = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(length - 2, length);
                    }
                    otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile) + userMobile + ". " + getString(R.string.please_enter_the_same_here_to_verify));

                    action_left.setFocusable(false);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    action_change_country_code.setVisibility(View.GONE);
                    action_change_mobile_number.setVisibility(View.VISIBLE);
                    showProgress(false);
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    updateMobileNumberContainer.setVisibility(View.GONE);
                    otpVerificationContainer.setVisibility(View.VISIBLE);
                    otpCountDownTimer.start();

                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    showProgress(false);
                    if (error.getCode()==Constants.SESSION_EXPIRED){
                        NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                    }else {
                        showErrorPopup(error.getMessage());
                    }
                }
            });
        }


    }

    /**
     * Resend stays disabled while the request is pending. On success the server message is shown
     * as a toast and the countdown starts, so resend becomes available only after the 30 seconds
     * end. On failure the countdown does not start.
     */
    private void requestAnOTP() {
        showProgress(true);
        resendButtonFocusability(false);
        StringBuilder mobileNumber = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile(): updatedMobileNumber);
        if (mobileNumber.indexOf("-") > -1) {
            mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
        }
        YuppTVSDK.getInstance().getUserManager().generateOTP(mobileNumber.toString(), OTPType.VERIFY_OTP.getValue(),new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String s) {
                showProgress(false);
                Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
                otpCountDownTimer.start();
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                showProgress(false);
                if (error.getCode()==Constants.SESSION_EXPIRED){
                    NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                }else {
                    showErrorPopup(error.getMessage());
                }
            }
        });
    }

    private void verifyOTP() {
        final int otp;
        try {
            // The typed digits are sent as an int, so leading zeros are dropped: "0042" is sent as
            // 42. More digits than an int can hold, for example "12345678901", throw
            // NumberFormatException, and the otpFieldhint text is shown as the error instead of a
            // request being made.
            otp = Integer.parseInt(otpField.getText().toString());
        } catch (NumberFormatException e) {
            otpErrorField.setText(getString(R.string.otpFieldhint));
            otpField.setBackgroundResource(R.drawable.text_field_background_error);
            otpErrorField.setVisibility(View.VISIBLE);
            return;
        }
        showProgress(true);
        StringBuilder mobileNumber = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
        if (mobileNumber.indexOf("-") > -1) {
            mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
        }
        // On success the handler sends analytics, then either activates the fetched free trial or
        // reloads the user and navigates to the next screen.
        YuppTVSDK.getInstance().getUserManager().verifyMobileOTP(mobileNumber.toString(), otp, new UserManager.UserCallback<VerifyOTPResponse>() {
            @Override
            public void onSuccess(VerifyOTPResponse verifyOTPResponse) {
                YuppLog.d("verifyOTPResponse", "+++++++" + verifyOTPResponse.getMessage());
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOBILE_VERIFY, null, 0, null, null, AnalyticsUtils.EVENT_OTP_SUCCESS, null);
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                if(Constants.isIndia()){
                    // Only on India builds, when the host activity's signup flag is set: account
                    // details are fetched so the signup event can carry mobile and email
                    // verification results. If that fetch fails, the event is sent without them.
                    // The flag is cleared right after the request starts, so the signup event is
                    // queued at most once for each signup.
                    if(((FragmentHelperActivity) mActivity).isComingFromSignupForCTEvent){
                        YuppTVSDK.getInstance().getUserManager().getUserAccountDetails(new UserManager.UserCallback<UserAccountResponse>() {
                            @Override
                            public void onSuccess(UserAccountResponse data) {
                                ((FragmentHelperActivity) mActivity).mBundleForSignup.putString(CTAnalyticsUtils.ATTRIBUTE_MOBILE_NUMBER_VERIFIED, (data.getIsMobileVerified() ? "Success":"Failure"));
                                ((FragmentHelperActivity) mActivity).mBundleForSignup.putString(CTAnalyticsUtils.ATTRIBUTE_EMAIL_VERIFIED, (data.getIsEmailVerified() ? "Success":"Failure"));
                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP, ((FragmentHelperActivity) mActivity).mBundleForSignup);
                            }
                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP, ((FragmentHelperActivity) mActivity).mBundleForSignup);
                            }
                        });
                        ((FragmentHelperActivity) mActivity).isComingFromSignupForCTEvent = false;
                    }

                    // India builds record EVENT_OTPVERIFICATION for both success and failure, with
                    // the failure reason added on failure. Other builds use separate success and
                    // failure events.
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
                }else{
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_SUCCESS, mbundle);
                }

                // When a trial was fetched at startup, activating it replaces the user-info path.
                // The progress indicator stays visible, since activateFreeTrial shows it again.
                if (mFreeTrial != null) {
                    activateFreeTrial(mFreeTrial.getId());
                } else {
                    YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (isAdded()) {
                                FirebaseCrashlytics.getInstance().log("OTPVerificationFragment >verifyOTP > getUserInfo > onSuccess");
                                showProgress(false);
                                // getBooleanPreference can return null, so it is checked before
                                // unboxing. The fusion path resets pref_session_created_free_tv
                                // and signs in through the fusion API. Otherwise India builds play
                                // the configured default channel and other builds open the
                                // languages screen.
                                if (PreferenceUtils.instance(getActivity()).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(getActivity()).getBooleanPreference("pref_key_is_from_fusion")) {
                                    PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);
                                    NavigationUtils.callFusionSDKApi(getActivity(), "signin", "");
                                }else {
                                    if(Constants.isIndia()){
                                        NavigationUtils.getDefaultChannelApiCall(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId(),requireActivity(),true);
                                    }else {
                                        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            if (isAdded()) {
                                FirebaseCrashlytics.getInstance().log("OTPVerificationFragment >verifyOTP > getUserInfo > onFailure");
                                showProgress(false);
                                if (error.getCode()==Constants.SESSION_EXPIRED){
                                    NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                                }else {
                                    showErrorPopup(error.getMessage());
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                // After the error popup, a failure analytics event is sent with the source screen
                // and the server's reason message.
                showProgress(false);
                if (error.getCode()==Constants.SESSION_EXPIRED){
                    NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                }else {
                    showErrorPopup(error.getMessage());
                }
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());
                if(Constants.isIndia()){
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
                }else {
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_FAILURE, mbundle);
                }
            }
        });
    }


    /**
     * Activates the chosen trial. On success a dialog is shown with the server's message as its
     * heading, and pressing its button reloads the user before opening the languages screen. On
     * failure, only a session-expired code gets a popup.
     */
    private void activateFreeTrial(int freeTrailId) {
        showProgress(true);
        YuppTVSDK.getInstance().getStatusManager().activateFreeTrial(freeTrailId, new StatusManager.StatusCallback<ActivateFreeTrialResponse>() {
            @Override
            public void onSuccess(ActivateFreeTrialResponse activateFreeTrailResponse) {
                if (isAdded()) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("dialog_key_heading", activateFreeTrailResponse.getMessage());
                    data.put("dialog_key_message", "Enjoy all the premium content across EvbeRen");
                    data.put("dialog_key_action_label", getString(R.string.action_start_watching));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, data, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    if (isAdded()) {
                                        FirebaseCrashlytics.getInstance().log("OTPVerificationFragment >activateFreeTrial > getUserInfo > onSuccess");
                                        showProgress(false);
                                        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                    // The progress indicator is hidden before the isAdded check,
                                    // unlike the success branch, where it is hidden inside it.
                                    showProgress(false);
                                    FirebaseCrashlytics.getInstance().log("OTPVerificationFragment >activateFreeTrial > getUserInfo > onFailure");
                                    if (isAdded()) {
                                        if (error.getCode()==Constants.SESSION_EXPIRED){
                                            NavigationUtils.showSessionExpirePopupForFast(getActivity(), getString(R.string.session_error_msg));
                                        }else {
                                            showErrorPopup(error.getMessage());
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                    data.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                    NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                }
            }
        });
    }


    @Override
    public void onKeyClick(Keyboard.Key key) {
        // The first key code decides the action. KEYCODE_DELETE removes the last character, and
        // any other key appends its label. The target is the OTP field when that panel is visible,
        // otherwise the mobile number field.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                if (otpVerificationContainer.getVisibility() == View.VISIBLE) {
                    deleteCharacter(otpField);
                } else {
                    deleteCharacter(mobileNumberField);
                }
                break;
            default:
                if (otpVerificationContainer.getVisibility() == View.VISIBLE) {
                    setText(otpField, key.label);
                    // On India builds, an earlier OTP error is cleared as soon as the field holds
                    // at least one character.
                    if (Constants.isIndia() && otpField.length() > 0){
                        otpErrorField.setVisibility(View.INVISIBLE);
                        otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                    }
                } else {
                    setText(mobileNumberField, key.label);
                }
        }
    }


    /**
     * @param textView    TextView to append character to
     * @param inputedText Character inserted by the user
     */
    private void setText(TextView textView, CharSequence inputedText) {
        // Appends the key label to the current text. No maximum length is enforced here, so length
        // limits are only checked when the right button is pressed.
        textView.setText(textView.getText().toString() + inputedText);
    }

    /**
     * @description function to delete the last character from a text field
     */
    private void deleteCharacter(TextView editText) {
        String value = editText.getText().toString();
        // Does nothing on an empty field, so pressing delete repeatedly cannot go below zero
        // characters.
        if (value.length() > 0) {
            editText.setText(value.substring(0, value.length() - 1));
        }
    }

    /**
     * To show error popups
     *
     * @param error message to show
     */
    private void showErrorPopup(String error) {
        // Shows a failure dialog with the given message and a cancel label. No listener is passed,
        // so closing it triggers nothing in this fragment.
        HashMap<String, String> data = new HashMap<>();
        data.put("dialog_key_message", error);
        data.put("dialog_key_action_label", getString(R.string.action_cancel));
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, null);
    }
}
