/*
 * Runs a two-step password reset screen driven by a TV remote. Step one takes an email or mobile
 * number and asks the SDK's UserManager to generate an OTP; step two takes the OTP, a new password
 * and its confirmation, then calls forgotPassword. Text reaches the fields through onKeyClick, fed
 * by on-screen keyboards from KeyboardHelper, and is appended to whichever field is active. The
 * active field is not stored anywhere: it is read back from the visibility of firstStepContainer
 * and the three focus indicators, which switchFocus sets. A CountDownTimer gates the resend
 * button, and a text watcher on the first field picks email or mobile mode, which decides whether
 * the stored mobile code is prefixed to the identifier.
 */
package com.evberen.tvapp.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.OTPType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.Error;

import java.util.HashMap;
import java.util.List;

/**
 * <h>ForgotPasswordFragment</h>
 * <p>
 * This fragment represents the two-step process flow to reset the password. The process starts with the
 * user entering their email or phone number. Once a valid email or phone number is entered, an OTP is
 * generated and sent to it.
 * </p>
 * <p>
 * After sending OTP, it asks user to enter OTP, create new password, re-enter password.
 * </p>
 *
 **/

public class ForgotPasswordFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    final private String TAG = "ForgotPasswordFragment";
    /**
     * Step codes passed to switchFocus; each one picks the keyboard, hint, field highlight and
     * focus indicator shown for that step.
     */
    final private int REQUEST_FOCUS_ENTER_EMAIL_OR_MOBILE = 1;
    final private int REQUEST_FOCUS_ENTER_OTP = 2;
    final private int REQUEST_FOCUS_ENTER_PASSWORD = 3;
    final private int REQUEST_FOCUS_RE_ENTER_PASSWORD = 4;
    /**
     * Values of otp_request_type. The text watcher picks mobile mode when the first field holds
     * only digits, '/' or '+', and email mode otherwise.
     */
    final private int GENERATE_OTP_FOR_MOBILE_NUMBER = 11;
    final private int GENERATE_OTP_FOR_EMAIL = 12;
    /**
     * Views used in this fragment
     **/
    private View view;
    /**
     * Set in onAttach and cast to FragmentHelperActivity in several places, so the host activity
     * must be one.
     */
    private Activity mActivity;
    private Resources mResources;
    /**
     * enteredEmailOrMobile is saved when step one passes validation, put back into the first field
     * by switchFocus, and reused for resend, voice call and the final reset. screenSource is only
     * set in India builds and feeds the analytics source attribute.
     */
    private String enteredEmailOrMobile, screenSource;
    private PreferenceUtils preferenceUtils;
    /**
     * resendOTPCount counts resend presses and is read by the timer's onFinish; the two heights
     * are pixel values written into keyboardLayoutLayoutParams by switchFocus.
     */
    private int otp_request_type = GENERATE_OTP_FOR_EMAIL, resendOTPCount = 0, keyboardLayoutHeightWithoutEmailKeyboard, keyboardLayoutHeightWithEmailKeyboard;
    private int COLOR_WHITE, COLOR_MANATEE;
    private RelativeLayout keyboardLayout, countryCodeContainer;
    /**
     * The keyboard container's own layout params object; switchFocus changes its height field in
     * place rather than setting new params.
     */
    private RelativeLayout.LayoutParams keyboardLayoutLayoutParams;
    private Button action_left, action_right, action_voice_call, action_sign_up, action_re_send_otp, action_change_country_code;
    private TextView fragment_heading, fragment_sub_heading, inputFieldHint, firstInputField, firstInputErrorField, otpFieldLabel,
            otpField, otpErrorField, passwordFieldLabel, passwordField, passwordErrorField, reEnterPasswordFieldLabel,
            reEnterPasswordField, reEnterPasswordErrorField, message, countryMobileCode;
    /**
     * Captured in setupUI before any input type change, then put back after each show-password
     * toggle, because changing the input type can also change the typeface.
     */
    private Typeface passwordFieldTypeFace;
    private AppCompatImageView firstFieldFocusIndicator, otpFocusIndicator, passwordFocusIndicator, reEnterPasswordFocusIndicator, countryFlagIcon;
    private CheckBox show_password_checkbox1, show_password_checkbox2;
    private LinearLayout show_password_checkbox_container1, show_password_checkbox_container2;
    private LinearLayout keyboardView, firstStepContainer, secondStepContainer;
    /**
     * Each keyboard is built once in setupFragment; switchFocus swaps which one is the only child
     * of keyboardView.
     */
    private RecyclerView emailKeyboard, qwertyKeyboard, numericKeyboard;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activity, resources and preferences are cached here because the listeners and SDK
        // callbacks below use them outside any lifecycle call.
        mActivity = getActivity();
        mResources = getResources();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        // getDimension returns pixels as a float and the cast truncates. The larger height is used
        // while the email keyboard is shown, the smaller one with the numeric keyboard.
        keyboardLayoutHeightWithEmailKeyboard = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_max_height);
        keyboardLayoutHeightWithoutEmailKeyboard = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);
        COLOR_WHITE = mResources.getColor(R.color.us_white);
        COLOR_MANATEE = mResources.getColor(R.color.us_manatee);
        // Only India builds read the source; elsewhere screenSource stays null, and
        // callTrackForgotPasswordEvent is only called under the same check.
        if(Constants.isIndia()){
        try {
            // With no arguments getArguments returns null, so getString throws and the catch falls
            // back to the default source. With arguments but no such key, getString returns null
            // and no fallback happens.
            screenSource = getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);
            YuppLog.d(TAG, "#onAttach::" + screenSource);
        } catch (Exception e) {
            screenSource = Constants.SOURCE_FORGOT_PASSWORD;
        }
    }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the country preferences on every resume and refreshes the displayed mobile
        // code, flag and stored pref_key_mobile_code.
        getCountryList();
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * Sets layout XML for the fragment
     **/
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        // Inflated without attaching to the container; the result is kept in the view field
        // because setupFragment and setupUI look up children through it.
        view = inflater.inflate(R.layout.us_fragment_forget_password, container, false);
        // India builds swap in a different background and logo.
        if(Constants.isIndia()){
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.yupp_evberen_logo).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Initiates various view classes used in this fragment and starts invoking the appropriate functions to launch
     * and enters data in these views
     **/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupFragment assigns every view field that setupUI and setupListener
        // then use, and setupUI ends by calling switchFocus for step one.
        setupFragment(view);
        setupUI();
        setupListener();
    }

    /**
     * Initition of ids of the view classes and setting these views to their default states
     **/
    private void setupFragment(View view) {
        initBasicViews(view);
        setOnKeyClickListener(this);
        fragment_sub_heading = (TextView) view.findViewById(R.id.fragment_sub_heading);
        inputFieldHint = (TextView) view.findViewById(R.id.inputFieldHint);
        action_left = (Button) view.findViewById(R.id.action_left);
        action_right = (Button) view.findViewById(R.id.action_right);
        keyboardLayout = (RelativeLayout) view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        // Kept so switchFocus can change the keyboard area's height per step.
        keyboardLayoutLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboardView = (LinearLayout) view.findViewById(R.id.keyboardView);
        // Each keyboard comes from its own KeyboardHelper, but all of them report key presses to
        // this fragment's onKeyClick.
        emailKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_EMAIL);
        qwertyKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_QWERTY);
        numericKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_NUMERIC);
        // The email keyboard is the first child; switchFocus for step one clears keyboardView and
        // adds it again.
        keyboardView.addView(emailKeyboard);

        action_change_country_code = (Button) view.findViewById(R.id.action_change_country_code);
        action_re_send_otp = (Button) view.findViewById(R.id.action_re_send_otp);
        action_voice_call = (Button) view.findViewById(R.id.action_voice_call);
        firstStepContainer = (LinearLayout) view.findViewById(R.id.firstStepContainer);
        secondStepContainer = (LinearLayout) view.findViewById(R.id.secondStepContainer);
        countryFlagIcon = (AppCompatImageView) view.findViewById(R.id.countryFlagIcon);
        countryCodeContainer = (RelativeLayout) view.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_bg_country_code, null));
        countryMobileCode = (TextView) view.findViewById(R.id.countryMobileCode);
        firstFieldFocusIndicator = (AppCompatImageView) view.findViewById(R.id.firstFieldFocusIndicator);
        firstInputField = (TextView) view.findViewById(R.id.firstInputField);
        firstInputErrorField = (TextView) view.findViewById(R.id.firstInputErrorField);
        otpFocusIndicator = (AppCompatImageView) view.findViewById(R.id.otpFocusIndicator);
        otpFieldLabel = (TextView) view.findViewById(R.id.otpFieldLabel);
        otpField = (TextView) view.findViewById(R.id.otpField);
        otpErrorField = (TextView) view.findViewById(R.id.otpErrorField);
        passwordFocusIndicator = (AppCompatImageView) view.findViewById(R.id.passwordFocusIndicator);
        passwordFieldLabel = (TextView) view.findViewById(R.id.passwordFieldLabel);
        passwordField = (TextView) view.findViewById(R.id.passwordField);
        passwordErrorField = (TextView) view.findViewById(R.id.passwordErrorField);
        reEnterPasswordFocusIndicator = (AppCompatImageView) view.findViewById(R.id.reEnterPasswordFocusIndicator);
        reEnterPasswordFieldLabel = (TextView) view.findViewById(R.id.reEnterPasswordFieldLabel);
        reEnterPasswordField = (TextView) view.findViewById(R.id.reEnterPasswordField);
        reEnterPasswordErrorField = (TextView) view.findViewById(R.id.reEnterPasswordErrorField);
        message = (TextView) view.findViewById(R.id.message);
        action_sign_up = (Button) view.findViewById(R.id.action_sign_up);

        fragment_heading = (TextView) view.findViewById(R.id.fragment_heading);

        show_password_checkbox_container1 = (LinearLayout) view.findViewById(R.id.show_password_checkbox_container1);
        show_password_checkbox1 = (CheckBox) view.findViewById(R.id.show_password_checkbox1);
        show_password_checkbox_container2 = (LinearLayout) view.findViewById(R.id.show_password_checkbox_container2);
        show_password_checkbox2 = (CheckBox) view.findViewById(R.id.show_password_checkbox2);
    }

    private void getCountryList() {
        // Finds the country whose code matches the selected one, shows its mobile code and flag,
        // and stores the mobile code under pref_key_mobile_code, which later becomes the prefix of
        // the mobile number sent to the SDK.
        List<Country> countries = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
        String selectedCountry;
        // A non-empty preference wins over the session country; onDestroy clears both preferences,
        // so a new screen starts from session info.
        if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name").isEmpty())
            selectedCountry = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry();
        else
            selectedCountry = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name");
        String selectedCountryCode;
        if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code").isEmpty())
            selectedCountryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode();
        else
            selectedCountryCode = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code");

        // Linear scan, stopping at the first match. If no code matches, the label, flag and stored
        // mobile code keep their previous values.
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            YuppLog.e("TAG", "CountryCODE::  3 " + country.getCountryCode());

            // Case is ignored, so a selected code "us" matches a country code "US"; a country with
            // mobile code 1 then shows "+1" and stores "1".
            if (country.getCountryCode().equalsIgnoreCase(selectedCountryCode)) {

                countryMobileCode.setText("+" + country.getMobileCode());
                Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);
                preferenceUtils.setStringPreference("pref_key_mobile_code", country.getMobileCode() + "");
                YuppLog.e("userMobileCountryCode", "++++++++" + country.getMobileCode());

                break;
            }
        }
    }

    private void getCountryCode() {
        // Same lookup as getCountryList, but it uses only the session country code, ignores the
        // stored preferences and prints any exception, leaving the display unchanged.
        try {
            List<Country> countries = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
            String selectedCountryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode();

            for (int i = 0; i < countries.size(); i++) {
                Country country = countries.get(i);

                if (country.getCountryCode().equalsIgnoreCase(selectedCountryCode)) {

                    countryMobileCode.setText("+" + country.getMobileCode());
                    Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);
                    preferenceUtils.setStringPreference("pref_key_mobile_code", country.getMobileCode() + "");
                    YuppLog.e("userMobileCountryCode", "++++++++" + country.getMobileCode());


                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sets functionality of the fragment
     **/
    private void setupUI() {
        YuppLog.d(TAG, "#setupUI");
        // The email keyboard takes focus first, so the remote's D-pad starts on its keys.
        emailKeyboard.requestFocus();
        // The country code controls stay hidden until the text watcher sees a numeric entry.
        countryCodeContainer.setVisibility(View.GONE);
        inputFieldHint.setText(getString(R.string.enter_your_email_or_mobile));
        firstInputErrorField.setVisibility(View.INVISIBLE);
        secondStepContainer.setVisibility(View.GONE);
        otpErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        reEnterPasswordErrorField.setVisibility(View.INVISIBLE);
        action_re_send_otp.setVisibility(View.GONE);
        action_voice_call.setVisibility(View.GONE);
        action_change_country_code.setVisibility(View.GONE);
        show_password_checkbox_container1.setVisibility(View.GONE);
        show_password_checkbox_container2.setVisibility(View.GONE);

        // Read before any show-password toggle has changed the input type.
        passwordFieldTypeFace = passwordField.getTypeface();
        // India builds replace resource strings with fixed text and resize the change-country
        // button. applyDimension multiplies dp by display density, so at density 2.0 the button
        // becomes 835 by 68 pixels after the int cast.
        if(Constants.isIndia()) {
            TextView indianHeadingText;
            indianHeadingText = (TextView) view.findViewById(R.id.fragment_heading);
            indianHeadingText.setText("Sign in using your Streamly account");
            fragment_sub_heading.setVisibility(View.INVISIBLE);
            inputFieldHint.setText("Enter your Email ID/Mobile Number");
            otpErrorField.setText("Enter valid OTP");
            message.setTextColor(getResources().getColor(R.color.manatee_1));
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.findViewById(R.id.forgotPasswordTextView).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pleaseEnterEmailTextView).setVisibility(View.VISIBLE);
            action_change_country_code.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 417.5f, getResources().getDisplayMetrics());
            action_change_country_code.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics());
        }

        // When a linked user exists, the sign-up prompt and button are hidden.
        if(YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null)
        {
            message.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
        }
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) { // sign up for FireTV is not allowed.
            message.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
        }

        // Puts the screen into step one; the host's progress bar is then hidden.
        switchFocus(REQUEST_FOCUS_ENTER_EMAIL_OR_MOBILE);
        ((FragmentHelperActivity) mActivity).hideProgressBar();
    }

    /**
     * Set Listeners for the action buttons
     **/
    private void setupListener() {
        // The watcher switches between email and mobile mode while the first field changes.
        firstInputField.addTextChangedListener(firstInputFieldTextWatcher);
        // One shared listener handles all six buttons and tells them apart by view id.
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_sign_up.setOnClickListener(actionOnClickListener);
        // Both checkboxes log the same analytics event; the first toggles the new password field,
        // the second the confirmation field.
        show_password_checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isVisible) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS, AnalyticsUtils.EVENT_SHOW_PWD, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);
                // The text class is OR'd in because a variation flag alone is not a full input
                // type.
                passwordField.setInputType((isVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT);
                passwordField.setTypeface(passwordFieldTypeFace);
            }
        });
        show_password_checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isVisible) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS, AnalyticsUtils.EVENT_SHOW_PWD, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);
                reEnterPasswordField.setInputType((isVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT);
                reEnterPasswordField.setTypeface(passwordFieldTypeFace);
            }
        });
    }

    /**
     * Builds the event bundle from the stored source, the current first field text as user name,
     * and the status.
     */
    private void callTrackForgotPasswordEvent(String eventName, String msg, String status) {
        Bundle properties = new Bundle();
        properties.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
        properties.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, firstInputField.getText().toString());
        properties.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, status);
        // A reason is attached for every change-password failure, but for forgot-password failures
        // only when msg is non-null and non-empty. The success call passes "", so it carries no
        // reason.
        if (eventName.equals(CTAnalyticsUtils.EVENT_CHANGE_PASSWORD_FAILURE) || (eventName.equals(CTAnalyticsUtils.EVENT_FORGOT_PASSWORD_FAILURE) && msg != null && !msg.equals("")))
            properties.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, msg);
        CTAnalyticsUtils.getInstance().trackEvent(eventName, properties);
    }

    /**
     * Switch between different states of views based on current user action
     **/
    private void switchFocus(int requestFor) {
        // Each case sets the keyboard, hint, highlight and indicator for one step. action_left,
        // action_right, validateFields and onKeyClick all infer the active field from these
        // visibilities, so a new step must set them the same way.
        switch (requestFor) {
            case REQUEST_FOCUS_ENTER_EMAIL_OR_MOBILE:
                fragment_sub_heading.setText(getString(R.string.otp_will_be_sent_to_id_phone));
                // Setting the text fires the watcher, which recomputes the mode. On the first call
                // from setupUI the value is null, the field shows empty text, the regex fails on
                // "", and email mode is selected.
                firstInputField.setText(enteredEmailOrMobile);
                keyboardView.removeAllViews();
                keyboardView.addView(emailKeyboard);
                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithEmailKeyboard;
                inputFieldHint.setText(getString(R.string.enter_your_email_or_mobile));
                if(Constants.isIndia()) {
                    inputFieldHint.setText("Enter your Email ID/Mobile Number");
                    TextView indianHeadingText;
                    indianHeadingText = (TextView) view.findViewById(R.id.fragment_heading);
                    indianHeadingText.setText("Sign in using your Streamly account");
                }
                secondStepContainer.setVisibility(View.GONE);
                firstStepContainer.setVisibility(View.VISIBLE);
                otpFocusIndicator.setVisibility(View.INVISIBLE);
                action_re_send_otp.setVisibility(View.INVISIBLE);
                action_voice_call.setVisibility(View.INVISIBLE);
                action_left.setText(getString(R.string.action_cancel));
                // The mode here already reflects the restored text, so a saved mobile number
                // brings its country controls back.
                if (otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER){
                    countryCodeContainer.setVisibility(View.VISIBLE);
                    action_change_country_code.setVisibility(View.VISIBLE);
                }
                return;
            // The OTP step uses the numeric keyboard and the shorter keyboard area and hides step
            // one.
            case REQUEST_FOCUS_ENTER_OTP:
                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);
                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithoutEmailKeyboard;
                inputFieldHint.setText(getString(R.string.enter_otp));
                otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                passwordField.setBackgroundResource(R.drawable.text_field_background_normal);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);
                otpFieldLabel.setTextColor(COLOR_WHITE);
                passwordFieldLabel.setTextColor(COLOR_MANATEE);
                reEnterPasswordFieldLabel.setTextColor(COLOR_MANATEE);
                firstStepContainer.setVisibility(View.GONE);
                secondStepContainer.setVisibility(View.VISIBLE);
                otpFocusIndicator.setVisibility(View.VISIBLE);
                passwordFocusIndicator.setVisibility(View.INVISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                action_change_country_code.setVisibility(View.GONE);
                action_re_send_otp.setVisibility(View.VISIBLE);
                action_left.setText(getString(R.string.action_previous));
                // India builds hide both show-password options while the OTP is entered.
                if(Constants.isIndia()) {
                    show_password_checkbox_container1.setVisibility(View.GONE);
                    show_password_checkbox_container2.setVisibility(View.GONE);
                }
                return;
            // No height is set here, so the keyboard area keeps the shorter height left by the OTP
            // step.
            case REQUEST_FOCUS_ENTER_PASSWORD:
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(getString(R.string.enter_new_password));
                otpField.setBackgroundResource(R.drawable.text_field_background_normal);
                passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);
                otpFieldLabel.setTextColor(COLOR_MANATEE);
                passwordFieldLabel.setTextColor(COLOR_WHITE);
                reEnterPasswordFieldLabel.setTextColor(COLOR_MANATEE);
                otpFocusIndicator.setVisibility(View.INVISIBLE);
                passwordFocusIndicator.setVisibility(View.VISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                // The right button reads Next here and Done on the confirmation step.
                action_right.setText(R.string.action_next);
                if(Constants.isIndia()) {
                    show_password_checkbox_container1.setVisibility(View.VISIBLE);
                    show_password_checkbox_container2.setVisibility(View.GONE);
                }
                return;
            // Only reached from the password step, so the qwerty keyboard is already attached and
            // is not swapped.
            case REQUEST_FOCUS_RE_ENTER_PASSWORD:
                inputFieldHint.setText(getString(R.string.re_enter_password));
                otpField.setBackgroundResource(R.drawable.text_field_background_normal);
                passwordField.setBackgroundResource(R.drawable.text_field_background_normal);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);
                otpFieldLabel.setTextColor(COLOR_MANATEE);
                passwordFieldLabel.setTextColor(COLOR_MANATEE);
                reEnterPasswordFieldLabel.setTextColor(COLOR_WHITE);
                otpFocusIndicator.setVisibility(View.INVISIBLE);
                passwordFocusIndicator.setVisibility(View.INVISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.VISIBLE);
                action_right.setText(R.string.action_done);
                if(Constants.isIndia()) {
                    show_password_checkbox_container1.setVisibility(View.GONE);
                    show_password_checkbox_container2.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * Request for new OTP on the entered email/mobile number
     */
    private void requestOTP(String emailOrMobile) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The resend button stays unfocusable until the countdown's onFinish, or a failed
        // request, makes it focusable again.
        action_re_send_otp.setFocusable(false);

        // Requests an OTP of the forgot-password type for the given email, or for the mobile code
        // plus number; the result arrives asynchronously in the callback.
        YuppTVSDK.getInstance().getUserManager().generateOTP(emailOrMobile, OTPType.FORGOT_PWD.getValue(), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The callback can arrive after the view is destroyed; it returns early then, so
                // no views are touched.
                if (getView() == null) return;
                // While the country container is visible the heading includes the code: "+1" and
                // "5551234" give the sent-to text followed by "+1-5551234".
                if (countryCodeContainer.getVisibility() == View.VISIBLE) {
                    fragment_sub_heading.setText(getString(R.string.otp_has_sent_to) + " " + countryMobileCode.getText().toString() + "-" + enteredEmailOrMobile);

                } else {
                    fragment_sub_heading.setText(getString(R.string.otp_has_sent_to) + " " + enteredEmailOrMobile);
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                // Starting the timer begins the 31-second lockout of the resend button.
                otpCountDownTimer.start();
                Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
                // Only the first request moves the screen to the OTP step; resends sent from step
                // two leave the step unchanged.
                if (firstStepContainer.getVisibility() == View.VISIBLE)
                    switchFocus(REQUEST_FOCUS_ENTER_OTP);
            }

            @Override
            public void onFailure(Error e) {
                YuppLog.e(TAG, "#onFailure" + e.getMessage());
                // The error text is shown only on step one. In later steps a failed request only
                // logs, hides the progress bar and makes resend focusable again.
                if (firstStepContainer.getVisibility() == View.VISIBLE) {
                    firstInputErrorField.setText(e.getMessage());
                    firstInputErrorField.setVisibility(View.VISIBLE);
                    firstInputField.setBackgroundResource(R.drawable.text_field_background_error);
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                action_re_send_otp.setFocusable(true);
            }
        });
    }

    /**
     * This is a countdown timer based object that counts down the number of seconds left before
     * we allow user to re-generate OTP. The OTP timer runs for about 30 seconds and after
     * consuming the time, it re-enables the "Resend OTP" button.
     */
    private CountDownTimer otpCountDownTimer = new CountDownTimer(31000, 1000) {
        @Override
        public void onTick(long millisRemaining) {
            String timeRemaining = "0", prefix = "00:0", suffix = "00:";
            // Integer division drops the fraction, so 9,800 ms left shows as 9.
            int secondsRemaining = ((int) (millisRemaining / 1000));
            YuppLog.d(TAG, "#onTick:: " + secondsRemaining);
            // Single-digit values get an extra zero: 9 becomes "00:09" and 25 becomes "00:25".
            timeRemaining = (secondsRemaining < 10 ? prefix : suffix) + secondsRemaining;
            action_re_send_otp.setText("Resend OTP (" + timeRemaining + ")");
        }

        @Override
        public void onFinish() {
            action_re_send_otp.setText(getString(R.string.resendOTP));
            action_re_send_otp.setFocusable(true);
            // The voice call button appears only after at least two resend presses and the counter
            // then resets. onFinish is also called directly when leaving the OTP step, so that
            // path applies this check too.
            if (resendOTPCount > 1) {
                action_voice_call.setVisibility(View.VISIBLE);
                action_voice_call.setFocusable(true);
                resendOTPCount =0;
            }
        }
    };

    /**
     * Validates length of the fileds with the given text and then
     * looks for any differences in the password fields
     */
    private boolean validateFields() {
        // Checks only the active field, found with the same visibility tests used elsewhere. A
        // failure shows that field's error and returns false; a pass hides all four error fields.
        if (firstStepContainer.getVisibility() == View.VISIBLE) {
            if (otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER) {
                // The maximum is exclusive and the minimum inclusive: with resource values 7 and
                // 11, lengths 7 to 10 pass. Only the typed text is counted; the country code lives
                // in a separate view.
                if (firstInputField.length() >= mResources.getInteger(R.integer.mobile_number_length_max) || firstInputField.length() < mResources.getInteger(R.integer.mobile_number_length_min)) {
                    firstInputErrorField.setVisibility(View.VISIBLE);
                    firstInputField.setBackgroundResource(R.drawable.text_field_background_error);
                    return false;
                }
            } else if (!Utils.validateEmail(firstInputField.getText().toString())) {
                firstInputErrorField.setVisibility(View.VISIBLE);
                firstInputField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            }
        } else {
            // The OTP must have 1 to 8 characters, both bounds inclusive.
            if (otpFocusIndicator.getVisibility() == View.VISIBLE && (otpField.length() < 1 || otpField.length() > 8)) {
                otpErrorField.setVisibility(View.VISIBLE);
                otpField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE && (passwordField.getText().length() < mResources.getInteger(R.integer.password_length_min) || passwordField.getText().length() > mResources.getInteger(R.integer.password_length_max))) {
                if(Constants.isIndia()) {
                    if(passwordField.getText().length() == 0) {
                        passwordErrorField.setText(R.string.enter_pwd);
                    }
                    else {
                        passwordErrorField.setText(R.string.errorPasswordLengthField);
                    }
                }
                passwordErrorField.setVisibility(View.VISIBLE);
                passwordField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            } else if (reEnterPasswordFocusIndicator.getVisibility() == View.VISIBLE && !reEnterPasswordField.getText().toString().equals(passwordField.getText().toString())) {
                if(Constants.isIndia()) {
                    if(reEnterPasswordField.getText().length() == 0) {
                        reEnterPasswordErrorField.setText(R.string.enter_pwd);
                    }
                    else {
                        reEnterPasswordErrorField.setText(R.string.errorConfirmPasswordDidNotMatch);
                    }
                }
                reEnterPasswordErrorField.setVisibility(View.VISIBLE);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            }
        }
        // Reached only when the active check passed, so stale errors from earlier steps are
        // cleared too.
        firstInputErrorField.setVisibility(View.INVISIBLE);
        otpErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        reEnterPasswordErrorField.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Switches between mobile number and email OTP mode as the first input field changes
     */
    private TextWatcher firstInputFieldTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence searchString, int start, int before, int count) {

            // The whole text must be one or more digits, '/' or '+'. "98765" and "+44" give mobile
            // mode; "a1" and an empty field give email mode, so deleting everything falls back to
            // email.
            if (searchString.toString().matches("[0-9/+]+")) {
                otp_request_type = GENERATE_OTP_FOR_MOBILE_NUMBER;
                countryCodeContainer.setVisibility(View.VISIBLE);
                action_change_country_code.setVisibility(View.VISIBLE);

            } else {
                otp_request_type = GENERATE_OTP_FOR_EMAIL;
                countryCodeContainer.setVisibility(View.GONE);
                action_change_country_code.setVisibility(View.GONE);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * This is an action listener that processes the tap/click event on the buttons and button-like views
     * in the fragment
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens the country list screen on top of this one.
                case R.id.action_change_country_code:
                   ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES);
                   break;
                // Steps back one stage, checking the later steps first. The countdown is cancelled
                // on leaving the OTP step; when no indicator is visible, the fragment is closed
                // with onBackPressed.
                case R.id.action_left:
                    if (reEnterPasswordFocusIndicator.getVisibility() == View.VISIBLE)
                        switchFocus(REQUEST_FOCUS_ENTER_PASSWORD);
                    else if (passwordFocusIndicator.getVisibility() == View.VISIBLE)
                        switchFocus(REQUEST_FOCUS_ENTER_OTP);
                    else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_EMAIL_OR_MOBILE);
                        otpCountDownTimer.cancel();
                    } else {
                        otpCountDownTimer.cancel();
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.action_right:
                    // Nothing happens when validation fails; validateFields has already shown the
                    // error.
                    if (validateFields()) {
                        if (firstStepContainer.getVisibility() == View.VISIBLE) {
                            firstInputField.setBackgroundResource(R.drawable.text_field_background_normal);
                            // Saved for the later steps and for restoring the field when the user
                            // goes back.
                            enteredEmailOrMobile = firstInputField.getText().toString();
                            if (enteredEmailOrMobile.length() < 1) {
                                firstInputErrorField.setVisibility(View.VISIBLE);
                                firstInputField.setBackgroundResource(R.drawable.text_field_background_error);
                                return;
                            }
                            String requestOTPFor;
                            // The stored mobile code is prefixed without "+": code "1" and number
                            // "5551234" become "15551234". Email mode sends the text as typed.
                            if (otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER)
                                requestOTPFor = preferenceUtils.getStringPreference("pref_key_mobile_code") + enteredEmailOrMobile;
                            else
                                requestOTPFor = enteredEmailOrMobile;

                            // The request is asynchronous; the step only changes in its onSuccess,
                            // while the step two fields are cleared right away so they start
                            // blank.
                            requestOTP(requestOTPFor);
                            firstInputErrorField.setVisibility(View.INVISIBLE);
                            otpField.setText("");
                            passwordField.setText("");
                            reEnterPasswordField.setText("");

                            // India builds relabel the heading and password fields and resize the
                            // resend button.
                            if(Constants.isIndia()){
                                fragment_heading.setText(getString(R.string.forget_password));
                                action_re_send_otp.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 417.5f, getResources().getDisplayMetrics());
                                action_re_send_otp.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics());
                                passwordFieldLabel.setText("Create your password (6-15 characters)");
                                reEnterPasswordFieldLabel.setText("Confirm password *");
                            }
                        } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                            switchFocus(REQUEST_FOCUS_ENTER_PASSWORD);
                            // The countdown stops on leaving the OTP step, and onFinish is called
                            // directly to restore the resend label and focus and to apply the
                            // voice call check.
                            otpCountDownTimer.cancel();
                            otpCountDownTimer.onFinish();
                        } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                            switchFocus(REQUEST_FOCUS_RE_ENTER_PASSWORD);
                        } else {
                            // Final step: the countdown stops and the same identifier used to
                            // request the OTP is rebuilt.
                            otpCountDownTimer.cancel();
                            reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);
                            String requestOTPFor;
                            if (otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER)
                                requestOTPFor = preferenceUtils.getStringPreference("pref_key_mobile_code") + enteredEmailOrMobile;
                            else
                                requestOTPFor = enteredEmailOrMobile;

                            mProgressBar.setVisibility(View.VISIBLE);
                            // The OTP text is parsed to an int; eight digits always fit, since the
                            // largest int has ten digits.
                            YuppTVSDK.getInstance().getUserManager().forgotPassword(requestOTPFor,
                                    Integer.parseInt(otpField.getText().toString()),
                                    passwordField.getText().toString(),
                                    new UserManager.UserCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            // On success, India builds log the event, then the
                                            // screen closes with onBackPressed.
                                            if (Constants.isIndia())
                                                callTrackForgotPasswordEvent(CTAnalyticsUtils.EVENT_FORGOT_PASSWORD_SUCCESS, "", CTAnalyticsUtils.SUCCESS);
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                            mActivity.onBackPressed();
                                        }

                                        @Override
                                        public void onFailure(Error e) {
                                            // On failure the SDK message is shown in a failure
                                            // dialog with a close label, and the screen stays on
                                            // the confirmation step.
                                            if (Constants.isIndia())
                                                callTrackForgotPasswordEvent(CTAnalyticsUtils.EVENT_FORGOT_PASSWORD_FAILURE, e.getMessage(), CTAnalyticsUtils.FAILURE);
                                            HashMap<String, String> notificationSettings = new HashMap<>();
                                            notificationSettings.put("dialog_key_message", e.getMessage());
                                            notificationSettings.put("dialog_key_action_label", getString(R.string.action_close));
                                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, notificationSettings, null);
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                        }
                                    });
                        }
                    }
                    break;

                case R.id.action_re_send_otp:
                    // Each press is counted for the voice call check and asks for a new OTP for
                    // the same identifier; requestOTP makes the button unfocusable again until the
                    // countdown finishes.
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.OTP_VERIFY, AnalyticsUtils.EVENT_RESEND_OTP, 0, null, null, null, null);
                    resendOTPCount++;
                    if (otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER)
                        requestOTP(preferenceUtils.getStringPreference("pref_key_mobile_code") + enteredEmailOrMobile);
                    else
                        requestOTP(enteredEmailOrMobile);
                    break;

                case R.id.action_voice_call:
                    // The voice call button is hidden and both OTP buttons are made unfocusable
                    // while the call request is running.
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.OTP_VERIFY, AnalyticsUtils.EVENT_VOICE_CALL, 0, null, null, null, null);
                    showProgress(true);
                    action_re_send_otp.setFocusable(false);
                    action_voice_call.setFocusable(false);
                    action_voice_call.setVisibility(View.GONE);
                    String requestOTPby;
                    if (otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER)
                        requestOTPby = preferenceUtils.getStringPreference("pref_key_mobile_code") + enteredEmailOrMobile;
                    else
                        requestOTPby = enteredEmailOrMobile;

                    action_re_send_otp.setFocusable(false);
                    // Requests the OTP by phone call with the forgot-password type. Success
                    // restarts the countdown; failure restores both buttons and shows the SDK
                    // message.
                    YuppTVSDK.getInstance().getUserManager().makeVoiceCall(requestOTPby, OTPType.FORGOT_PWD.getValue(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (getView() == null) return;
                            otpCountDownTimer.start();
                            fragment_sub_heading.setText(getString(R.string.otp_has_sent_to) + " " + enteredEmailOrMobile);
                            mProgressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Error e) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                            action_re_send_otp.setFocusable(true);
                            action_voice_call.setVisibility(View.VISIBLE);
                            action_voice_call.setFocusable(true);
                            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;

                case R.id.action_sign_up:
                    ((FragmentHelperActivity)mActivity).showProgressBar();
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNUP);
                    break;
            }
        }
    };

    /**
     * This is an event listener that listens the tap/click events on the virtual soft keyboards in
     * this fragment
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {

        // Dispatches on the key's first code. Shift and special-character keys do nothing here;
        // any other key appends its label to the active field.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_SHIFT:
                break;
            case Keyboard.KEYCODE_DELETE:
                // Delete removes the last character of the active field, chosen in the same order
                // as validateFields.
                if (firstStepContainer.getVisibility() == View.VISIBLE) {
                    deleteCharacter(firstInputField);
                } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(otpField);
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(passwordField);
                } else {
                    deleteCharacter(reEnterPasswordField);
                }
                break;
            case KeyboardHelper.KEY_CODE_SPACE://SPACE
                // A space is only appended to the first field; the other fields get an empty
                // string added, so their text does not change.
                if (firstStepContainer.getVisibility() == View.VISIBLE) {
                    setText(firstInputField, " ");
                } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(otpField, "");
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(passwordField, "");
                } else {
                    setText(reEnterPasswordField, "");
                }
                break;
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;
            default:
                if (firstStepContainer.getVisibility() == View.VISIBLE) {
                    setText(firstInputField, key.label);
                } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                    // OTP labels are trimmed before appending. India builds clear the OTP error as
                    // soon as its length is between 1 and 8.
                    setText(otpField, key.label.toString().trim());
                    if(Constants.isIndia() && otpField.length() > 0 && otpField.length() <= 8) {
                        otpErrorField.setVisibility(View.INVISIBLE);
                        otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                    }
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(passwordField, key.label);
                    // The error clears once the field is non-empty, even if it is still below the
                    // minimum length; validateFields checks again when Next is pressed.
                    if(Constants.isIndia() && passwordField.length() > 0) {
                        passwordErrorField.setVisibility(View.INVISIBLE);
                        passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
                    }
                } else {
                    setText(reEnterPasswordField, key.label);
                    if(Constants.isIndia() && reEnterPasswordField.length() > 0) {
                        reEnterPasswordErrorField.setVisibility(View.INVISIBLE);
                        reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);
                    }
                }
                break;
        }
    }

    private void setText(TextView field, CharSequence label){
        // Appends the label to the current text. A null label would append the text "null", as
        // Java string concatenation does.
        field.setText(field.getText().toString()+label);
    }

    private void deleteCharacter(TextView field){
        String input = field.getText().toString();
        // Empty input is left unchanged.
        if(input.length()>0)
        field.setText(input.substring(0, input.length()-1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks, so the timer does not write to views that belong to a
        // destroyed view hierarchy.
        if (otpCountDownTimer != null)
            otpCountDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the chosen country preferences, so the next getCountryList falls back to the
        // session country.
        if (mActivity != null) {
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code", "");
        }
    }
}
