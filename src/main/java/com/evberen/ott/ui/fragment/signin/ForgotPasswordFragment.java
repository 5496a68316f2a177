/*
 * Runs a four-step forgot-password flow on a TV-style screen with an on-screen keyboard: enter an
 * email, enter the OTP sent to it, enter a new password, then re-enter it. No step field is kept;
 * the active step is read back from which container or focus indicator is visible, and switchFocus
 * is the one place that sets those visibilities along with the heading, keyboard and button
 * labels. The left and right action buttons and onKeyClick all branch on that same visibility
 * check. The right button chains requestOTP, then generateOTP, which verifies the OTP, then
 * updatePassword and doLogin. A shared CountDownTimer gates the resend button between OTP
 * requests.
 */
package com.evberen.ott.ui.fragment.signin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.Objects;

/**
 * Implements the keyboard helper's key listener so that every key pressed on the in-layout
 * keyboards arrives in onKeyClick instead of a system input method.
 */
public class ForgotPasswordFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private View view;
    /**
     * Heights in pixels for the keyboard background: the larger one is used while the email
     * keyboard is shown, the smaller one for the numeric keyboard.
     */
    private int keyboardLayoutHeightWithEmailKeyboard;
    private int keyboardLayoutHeightWithoutEmailKeyboard;
    /**
     * Label text colours: the focused colour marks the field that currently receives keyboard
     * input, and the normal colour marks the others.
     */
    private int COLOR_FOCUSED;
    private int COLOR_NORMAL;

    // views
    private TextView fragment_heading;
    private TextView fragment_sub_heading;
    private TextView inputFieldHint;
    private Button action_left, action_right, action_re_send_otp, action_voice_call;
    /**
     * Only one of the three step containers is visible at a time. The third container holds both
     * password fields, so those two steps are told apart by their focus indicators.
     */
    private LinearLayout firstStepContainer, secondStepContainer, thirdStepContainer, show_password_checkbox_container, keyboardView;
    private RecyclerView qwertyKeyboard, numericKeyboard, emailKeyboard;
    private RelativeLayout.LayoutParams keyboardLayoutLayoutParams;

    private TextView firstInputField, firstInputErrorField, otpField, otpErrorField, passwordField, passwordErrorField, reEnterPasswordField, reEnterPasswordErrorField;
    private AppCompatImageView otpFocusIndicator, passwordFocusIndicator, reEnterPasswordFocusIndicator;
    private TextView otpFieldLabel, passwordFieldLabel, reEnterPasswordFieldLabel;
    private CheckBox show_password_checkbox;
    private Typeface passwordFieldTypeFace, reEnterPasswordFieldTypeFace;

    private FragmentActivity mActivity;
    private Resources mResources;
    /**
     * The email is kept after step one because verifyOTP, updatePassword and login all send it
     * again. The password is stored in updatePassword so that doLogin can read it after the update
     * succeeds.
     */
    private String enteredEmailOrMobile, password;
    /**
     * Set when the user submits the OTP and passed again to updatePassword along with the new
     * password.
     */
    private int enteredOTP;
    /**
     * Reference id returned by a successful generateOTP call. It stays null until then, and
     * resendOTP needs it.
     */
    private Integer referenceID;

    /**
     * Step identifiers accepted by switchFocus; any other value falls into its default branch and
     * changes nothing.
     */
    private final int REQUEST_FOCUS_ENTER_EMAIL = 1;
    private final int REQUEST_FOCUS_ENTER_OTP = 2;
    private final int REQUEST_FOCUS_ENTER_PASSWORD = 3;
    private final int REQUEST_FOCUS_RE_ENTER_PASSWORD = 4;
    /**
     * resendOTPCount counts resend clicks, resendOTPIncrement counts finished countdowns, and
     * resendOTPLimit is the configured cap read in onCreateView. It stays 0 when no value is
     * configured.
     */
    private int resendOTPCount = 0,  resendOTPIncrement = 0,  resendOTPLimit = 0;
    /**
     * Runs for about 31 seconds, ticking once a second. While it runs the resend button shows the
     * remaining time instead of its label, and onFinish decides whether the button comes back.
     */
    private CountDownTimer otpCountDownTimer = new CountDownTimer(31000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String strSeconds = "00:";
            // Whole seconds left, padded to two digits. For example, 8400 ms gives 8 and shows
            // "00:08", and 25000 ms shows "00:25". The total of 31000 ms keeps the value within
            // two digits.
            int seconds = (int) (millisUntilFinished / 1000);
            if (seconds < 10) {
                strSeconds += "0";
            }
            strSeconds += seconds;
            action_re_send_otp.setText(strSeconds);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and makes it focusable again after requestOTP or resendOTP
            // turned focus off. This also runs synchronously when the OTP is submitted on the
            // right button.
            action_re_send_otp.setText(getString(R.string.fl_resendOTP));
            action_re_send_otp.setFocusable(true);
            // More than one resend click since the last reset hides the voice-call button and sets
            // the click count back to zero.
            if(resendOTPCount > 1) {
                action_voice_call.setVisibility(View.GONE);
                action_voice_call.setFocusable(true);
                resendOTPCount = 0;
            }
            // Each finished countdown uses up one resend. With a limit of 2, the first two
            // finishes leave the button visible and raise the counter to 1 and then 2; the third
            // finish hides it. With a limit of 0, it is hidden after the first finish.
            if(resendOTPIncrement < resendOTPLimit) {
                action_re_send_otp.setVisibility(View.VISIBLE);
                resendOTPIncrement++;
            } else {
                action_re_send_otp.setVisibility(View.INVISIBLE);
            }

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the activity, resources, keyboard heights and colours here because onCreateView
        // already uses mActivity to reach the SDK.
        mActivity = getActivity();
        mResources = getResources();
        keyboardLayoutHeightWithEmailKeyboard = (int) mResources.getDimension(R.dimen.fl_keyboard_background_image_max_height);
        keyboardLayoutHeightWithoutEmailKeyboard = (int) mResources.getDimension(R.dimen.fl_keyboard_background_image_height);
        COLOR_FOCUSED = mResources.getColor(R.color.fl_header_edit_text_color_focused);
        COLOR_NORMAL = mResources.getColor(R.color.fl_header_edit_text_color_normal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the root view visible on every resume, whatever visibility it was left with.
        Objects.requireNonNull(getView()).setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fragment_forgot_password, container, false);
        // A non-empty configured value replaces the limit. A value that cannot be parsed as an
        // integer falls back to 5, and a null or empty value leaves the limit at 0.
        String resendOtpLimit=APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations().getResendOtpLimit();
        if(resendOtpLimit!=null && !resendOtpLimit.equalsIgnoreCase("")){
            try {
                resendOTPLimit = Integer.valueOf(resendOtpLimit);
            }catch(Exception e){
                resendOTPLimit=5;
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: setupFragment binds every view field, setupUI then reads those fields
        // to put the screen into the email step, and the listeners are attached only after that.
        setupFragment(view);
        setupUI();
        setupListener();
    }

    private void setupFragment(View view) {
        initBasicViews(view);
        // Registers this fragment with the base class as the key listener before the keyboards are
        // requested below.
        setOnKeyClickListener(this);

        fragment_heading = view.findViewById(R.id.fragment_heading);
        fragment_sub_heading = view.findViewById(R.id.fragment_sub_heading);
        inputFieldHint = view.findViewById(R.id.inputFieldHint);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);

        RelativeLayout keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.fl_background_keyboard_container, null));
        // The params object is held by reference, so switchFocus later changes the keyboard height
        // by assigning to its height field.
        keyboardLayoutLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboardView = view.findViewById(R.id.fl_keyboardView);
        // 3 = email, 2 = qwerty, 1 = numeric keyboard
        emailKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(KeyboardHelper.KB_EMAIL);
        qwertyKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(KeyboardHelper.KB_QWERTY);
        numericKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(KeyboardHelper.KB_NUMERIC);
        // All three keyboards are built once here and later swapped in and out of keyboardView;
        // the email keyboard is the one shown first.
        keyboardView.addView(emailKeyboard);

        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_voice_call = view.findViewById(R.id.action_voice_call);

        firstStepContainer = view.findViewById(R.id.firstStepContainer);
        secondStepContainer = view.findViewById(R.id.secondStepContainer);
        thirdStepContainer = view.findViewById(R.id.thirdStepContainer);

        firstInputField = view.findViewById(R.id.firstInputField);
        firstInputErrorField = view.findViewById(R.id.firstInputErrorField);

        otpFocusIndicator = view.findViewById(R.id.otpFocusIndicator);
        otpFieldLabel = view.findViewById(R.id.otpFieldLabel);
        otpField = view.findViewById(R.id.otpField);
        otpErrorField = view.findViewById(R.id.otpErrorField);

        passwordFocusIndicator = view.findViewById(R.id.passwordFocusIndicator);
        passwordFieldLabel = view.findViewById(R.id.passwordFieldLabel);
        passwordField = view.findViewById(R.id.passwordField);
        passwordErrorField = view.findViewById(R.id.passwordErrorField);
        reEnterPasswordFocusIndicator = view.findViewById(R.id.reEnterPasswordFocusIndicator);
        reEnterPasswordFieldLabel = view.findViewById(R.id.reEnterPasswordFieldLabel);
        reEnterPasswordField = view.findViewById(R.id.reEnterPasswordField);
        reEnterPasswordErrorField = view.findViewById(R.id.reEnterPasswordErrorField);

        show_password_checkbox_container = view.findViewById(R.id.show_password_checkbox_container);
        show_password_checkbox = view.findViewById(R.id.show_password_checkbox);
        // Captures the original typefaces so that the show-password toggle can put them back after
        // it changes the input type.
        passwordFieldTypeFace = passwordField.getTypeface();
        reEnterPasswordFieldTypeFace = reEnterPasswordField.getTypeface();
    }

    private void setupUI() {
        // Caps how many characters the OTP field accepts, using the maximum OTP length from the
        // SDK's app configuration, parsed as an integer.
        otpField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxOTPLength()))});
        emailKeyboard.requestFocus(); // request keyboard focus to stop auto focus on error field
        inputFieldHint.setText(getString(R.string.fl_enter_your_email));
        firstInputErrorField.setVisibility(View.INVISIBLE);
        secondStepContainer.setVisibility(View.GONE);
        thirdStepContainer.setVisibility(View.GONE);
        otpErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        reEnterPasswordErrorField.setVisibility(View.INVISIBLE);
        action_re_send_otp.setVisibility(View.GONE);
        action_voice_call.setVisibility(View.GONE);

        // Runs the email step setup, which also clears any OTP, password or re-enter focus state
        // left over.
        switchFocus(REQUEST_FOCUS_ENTER_EMAIL);

        ((FragmentHelperActivity) mActivity).hideProgressBar();
    }

    private void setupListener() {
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        show_password_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Both password fields switch together between visible and masked text, based on the
            // checkbox state.
            int format = isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.setInputType(format);
            // The typeface is restored after each input type change because changing the input
            // type can replace the field's typeface.
            passwordField.setTypeface(passwordFieldTypeFace);
            reEnterPasswordField.setInputType(format);
            reEnterPasswordField.setTypeface(reEnterPasswordFieldTypeFace);
        });
    }

    /**
     * A single listener serves all four action buttons. The right and left branches use the same
     * visibility checks as onKeyClick to find the current step.
     */
    private final View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_left:
                    // Steps back through the flow in reverse order: re-enter goes to password,
                    // password goes to OTP, OTP goes to email, and the email step leaves the
                    // screen. The re-enter check comes first because that step also sits in the
                    // third container.
                    if (reEnterPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_PASSWORD);
                        show_password_checkbox_container.setVisibility(View.VISIBLE);
                    } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_OTP);
                    } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_EMAIL);
                        action_re_send_otp.setVisibility(View.INVISIBLE);
                        // Leaving the OTP step stops the countdown, so its ticks no longer rewrite
                        // the hidden resend button.
                        otpCountDownTimer.cancel();
                    } else {
                        otpCountDownTimer.cancel();
                        // From the email step, Cancel stops the timer and hands control to the
                        // activity's back handling.
                        mActivity.onBackPressed();
                    }
                    break;

                case R.id.action_right:
                    // validateFields checks only the current step. When it fails it has already
                    // shown that step's error, so nothing below runs.
                    if (validateFields()) {
                        if (firstStepContainer.getVisibility() == View.VISIBLE) {
                            firstInputField.setBackgroundResource(R.drawable.fl_text_field_background_normal);
                            enteredEmailOrMobile = firstInputField.getText().toString();
                            // A second check for an empty email after validateFields has passed.
                            // In that case it shows the same error styling.
                            if (enteredEmailOrMobile.length() < 1) {
                                firstInputErrorField.setVisibility(View.VISIBLE);
                                firstInputField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                            } else {
                                requestOTP(enteredEmailOrMobile);
                                firstInputErrorField.setVisibility(View.INVISIBLE);
                                // Clears the later fields before a new OTP request so that values
                                // from an earlier pass through the flow are not reused.
                                otpField.setText("");
                                passwordField.setText("");
                                reEnterPasswordField.setText("");
                            }
                        } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                            if (!otpField.getText().toString().equalsIgnoreCase("")) {
                                // The OTP is kept as an int both for verifyOTP and for the later
                                // updatePassword call.
                                enteredOTP = Integer.parseInt(otpField.getText().toString());
                                generateOTP(enteredOTP);
                                otpCountDownTimer.cancel();
                                // Cancelling and then calling onFinish directly ends the countdown
                                // at once: the resend label comes back and the resend counters
                                // move on, just as they would at a natural finish.
                                otpCountDownTimer.onFinish();
                            } else {
                                otpErrorField.setVisibility(View.VISIBLE);
                                otpField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                            }
                        } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                            // The password step only checks length locally and then moves to the
                            // re-enter step; nothing is sent until the final step.
                            switchFocus(REQUEST_FOCUS_RE_ENTER_PASSWORD);
                        } else {
                            // Final step: the passwords have matched in validateFields, so the
                            // timer stops, the progress bar shows, and the new password is
                            // submitted.
                            otpCountDownTimer.cancel();
                            reEnterPasswordField.setBackgroundResource(R.drawable.fl_text_field_background_focused);
                            mProgressBar.setVisibility(View.VISIBLE);
                            updatePassword(passwordField.getText().toString());
                        }
                    }
                    break;
                case R.id.action_re_send_otp:
                    // The click count feeds the voice-call rule in onFinish.
                    resendOTPCount++;
                    resendOTP();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies one step's full visual state. The visibilities set here are the only state that the
     * listeners and onKeyClick later read to decide which step is active.
     */
    private void switchFocus(int focusID) {
        switch (focusID) {
            case REQUEST_FOCUS_ENTER_EMAIL:
                fragment_heading.setText(getString(R.string.fl_forget_password_title1));
                fragment_sub_heading.setText(getString(R.string.fl_forget_password_subtitle1));
                fragment_sub_heading.setVisibility(View.VISIBLE);

                firstInputField.setText(enteredEmailOrMobile);
                // Removing the old keyboard first is needed because a view can have only one
                // parent, and addView would fail if the keyboard were still attached elsewhere.
                keyboardView.removeAllViews();
                keyboardView.addView(emailKeyboard);
                // The email keyboard gets the taller background. The OTP step switches to the
                // shorter one, and the password steps keep whatever height is already set.
                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithEmailKeyboard;
                inputFieldHint.setText(getString(R.string.fl_enter_your_email));
                firstStepContainer.setVisibility(View.VISIBLE);
                secondStepContainer.setVisibility(View.GONE);
                thirdStepContainer.setVisibility(View.GONE);
                otpFocusIndicator.setVisibility(View.INVISIBLE);
                action_re_send_otp.setVisibility(View.INVISIBLE);
                action_voice_call.setVisibility(View.INVISIBLE);
                action_left.setText(getString(R.string.fl_action_cancel));
                action_right.setText(R.string.fl_action_submit);
                show_password_checkbox_container.setVisibility(View.GONE);
                break;

            case REQUEST_FOCUS_ENTER_OTP:
                fragment_heading.setText(getString(R.string.fl_forget_password_title2));
                fragment_sub_heading.setVisibility(View.INVISIBLE);
                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);
                // The numeric keyboard uses the shorter background height; the password steps
                // reached from here keep that height.
                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithoutEmailKeyboard;
                inputFieldHint.setText(getString(R.string.fl_enter_otp));
                otpField.setBackgroundResource(R.drawable.fl_text_field_background_focused);
                passwordField.setBackgroundResource(R.drawable.fl_text_field_background_normal);
                reEnterPasswordField.setBackgroundResource(R.drawable.fl_text_field_background_normal);
                otpFieldLabel.setTextColor(COLOR_FOCUSED);
                passwordFieldLabel.setTextColor(COLOR_NORMAL);
                reEnterPasswordFieldLabel.setTextColor(COLOR_NORMAL);
                firstStepContainer.setVisibility(View.GONE);
                secondStepContainer.setVisibility(View.VISIBLE);
                thirdStepContainer.setVisibility(View.GONE);
                otpFocusIndicator.setVisibility(View.VISIBLE);
                passwordFocusIndicator.setVisibility(View.INVISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                show_password_checkbox_container.setVisibility(View.GONE);
                action_re_send_otp.setVisibility(View.VISIBLE);
                action_left.setText(getString(R.string.fl_action_previous));
                action_right.setText(R.string.fl_action_submit);
                break;

            case REQUEST_FOCUS_ENTER_PASSWORD:
                fragment_heading.setText(getString(R.string.fl_forget_password_title3));
                fragment_sub_heading.setText(getString(R.string.fl_forget_password_subtitle3));
                fragment_sub_heading.setVisibility(View.VISIBLE);
                keyboardView.removeAllViews();
                // Swaps in the QWERTY keyboard without touching the height, so the layout keeps
                // the height set by the OTP step.
                keyboardView.addView(qwertyKeyboard);
                inputFieldHint.setText(getString(R.string.fl_enter_new_password));
                otpField.setBackgroundResource(R.drawable.fl_text_field_background_normal);
                passwordField.setBackgroundResource(R.drawable.fl_text_field_background_focused);
                reEnterPasswordField.setBackgroundResource(R.drawable.fl_text_field_background_normal);
                otpFieldLabel.setTextColor(COLOR_NORMAL);
                passwordFieldLabel.setTextColor(COLOR_FOCUSED);
                reEnterPasswordFieldLabel.setTextColor(COLOR_NORMAL);
                reEnterPasswordErrorField.setVisibility(View.INVISIBLE);
                firstStepContainer.setVisibility(View.GONE);
                secondStepContainer.setVisibility(View.GONE);
                thirdStepContainer.setVisibility(View.VISIBLE);
                otpFocusIndicator.setVisibility(View.INVISIBLE);
                passwordFocusIndicator.setVisibility(View.VISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                show_password_checkbox_container.setVisibility(View.VISIBLE);
                action_re_send_otp.setVisibility(View.GONE);
                action_right.setText(R.string.fl_action_next);
                break;

            // Only the focus state moves to the second password field here; the third container
            // stays visible from the previous step.
            case REQUEST_FOCUS_RE_ENTER_PASSWORD:
                inputFieldHint.setText(getString(R.string.fl_re_enter_password));
                otpField.setBackgroundResource(R.drawable.fl_text_field_background_normal);
                passwordField.setBackgroundResource(R.drawable.fl_text_field_background_normal);
                reEnterPasswordField.setBackgroundResource(R.drawable.fl_text_field_background_focused);
                otpFieldLabel.setTextColor(COLOR_NORMAL);
                passwordFieldLabel.setTextColor(COLOR_NORMAL);
                reEnterPasswordFieldLabel.setTextColor(COLOR_FOCUSED);
                otpFocusIndicator.setVisibility(View.INVISIBLE);
                passwordFocusIndicator.setVisibility(View.INVISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.VISIBLE);
                show_password_checkbox_container.setVisibility(View.VISIBLE);
                action_re_send_otp.setVisibility(View.GONE);
                action_right.setText(R.string.fl_action_done);
                break;

            default:
                break;
        }
    }

    /**
     * Requests an OTP for the entered email or mobile.
     */
    private void requestOTP(String emailOrMobile) {
        // Requests an OTP for the forgot-password purpose. Success moves the flow to the OTP step
        // and starts the resend countdown; failure shows the server message under the email field.
        mProgressBar.setVisibility(View.VISIBLE);
        // The resend button cannot take focus until the countdown's onFinish makes it focusable
        // again.
        action_re_send_otp.setFocusable(false);
        APIUtils.getOTTSdkInstance(mActivity).getUserManager().generateOTP(emailOrMobile, OTPType.FORGOT_PWD.getValue(), new UserManager.UserCallback<OTP>() {
            @Override
            public void onSuccess(OTP otp) {
                // The callback can arrive after the fragment has been detached. In that case every
                // UI update is skipped.
                if (isAdded()) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    otpCountDownTimer.start();
                    Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();
                    // Moves to the OTP step only if the email step is still showing. A
                    // resend-driven success while on a later step leaves the screen as it is.
                    if (firstStepContainer.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_OTP);
                    }
                    // Stores the reference id for later resend calls.
                    referenceID = otp.getReferenceId();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    // The error is placed under the email field only if that step is still on
                    // screen.
                    if (firstStepContainer.getVisibility() == View.VISIBLE) {
                        firstInputErrorField.setText(error.getMessage());
                        firstInputErrorField.setVisibility(View.VISIBLE);
                        firstInputField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                    }
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // Verify OTP
    private void generateOTP(int otp) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Verifies the entered OTP against the stored email. A success moves to the new-password
        // step.
        APIUtils.getOTTSdkInstance(mActivity).getUserManager().verifyOTP(enteredEmailOrMobile, otp, true, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isAdded()) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // Only advances if the user is still on the OTP step and has not gone back in
                    // the meantime.
                    if (secondStepContainer.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_PASSWORD);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    if (secondStepContainer.getVisibility() == View.VISIBLE) {
                        otpErrorField.setText(error.getMessage());
                        otpErrorField.setVisibility(View.VISIBLE);
                        otpField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                        // A failed verification shows the server message and makes the resend
                        // button visible again so that a new code can be requested.
                        action_re_send_otp.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // Update Password
    private void updatePassword(String password1) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Stored in a field because doLogin runs later from the success callback and needs it.
        password = password1;
        APIUtils.getOTTSdkInstance(mActivity).getUserManager().updatePassword(enteredEmailOrMobile, enteredOTP, password1, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isAdded()) {
                    Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // After a successful reset the user is logged in right away with the stored
                    // email and the new password.
                    doLogin();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    // The failure dialog takes its message and button label from this map, under
                    // these two keys.
                    HashMap map = new HashMap<>();
                    map.put("dialog_key_message", error.getMessage());
                    map.put("dialog_key_action_label", getString(R.string.fl_action_close));
                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, map, null, null);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //Resend OTP action
    private void resendOTP() {
        showProgress(true);
        action_re_send_otp.setFocusable(false);
        // Asks the server to resend using the reference id from the first OTP request. Success
        // restarts the countdown; failure shows a popup and lets the button take focus again.
        APIUtils.getOTTSdkInstance(mActivity).getUserManager().resendOTP((long) referenceID, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isAdded()) {
                    showProgress(false);
                    Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                    // Restarting the timer hides the resend label behind the countdown again, and
                    // onFinish later applies the resend limit.
                    otpCountDownTimer.start();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    showProgress(false);
                    showErrorPopup(error.getMessage());
                    // Focus comes back here because no countdown will run to restore it.
                    action_re_send_otp.setFocusable(true);
                }
            }
        });
    }

    private void doLogin() {
        showProgress(true);
        // Logs in with the email from step one and the password saved by updatePassword.
        APIUtils.getOTTSdkInstance(mActivity).getUserManager().login(enteredEmailOrMobile, password, new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User result) {
                if (isAdded()) {
                    showProgress(false);
                    // The build flag decides the next screen: the profile picker when profiles are
                    // supported, otherwise home, in which case this fragment is also removed.
                    if (ClientConfiguration.IS_USER_PROFILES_SUPPORTED) {
                        NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.USER_PROFILES,
                                ScreenType.SPLASH, 110, null, "");
                    } else {
                        NavigationUtils.navigateToHome(mActivity, null, false);
                        // Removing the fragment runs onDestroy, which clears the stored country
                        // preferences.
                        removeThisFrag();
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    showProgress(false);
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void removeThisFrag() {
        // commitAllowingStateLoss lets the removal go through even if the activity has already
        // saved its state.
        mActivity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Validation of fields in forgot password flow.
     */
    private boolean validateFields() {
        // Checks only the active step, found with the same visibility order used elsewhere. A
        // failure shows that step's error and background and returns early; a pass hides all four
        // error labels.
        if (firstStepContainer.getVisibility() == View.VISIBLE) {
            if (!Utils.validateEmail(firstInputField.getText().toString())) {
                // set error message
                firstInputErrorField.setVisibility(View.VISIBLE);
                firstInputField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                return false;
            }
        } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
            // These defaults apply when the configuration has no minimum length. With them,
            // "1234567" fails because 7 is greater than 6, and "" fails.
            int maxOTPLength = 6;
            int minOTPLength = 1;
            Configs configs = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations();
            if (configs.getOtpMinLength() != null) {
                maxOTPLength = Integer.valueOf(configs.getOtpMaxLength());
                minOTPLength = Integer.valueOf(configs.getOtpMinLength());
            }
            // Both bounds are inclusive, so an OTP of exactly the minimum or maximum length
            // passes.
            if (otpField.getText().toString().equalsIgnoreCase("") || otpField.length() < minOTPLength || otpField.length() > maxOTPLength) {
                // set error message
                otpErrorField.setVisibility(View.VISIBLE);
                otpField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                return false;
            }
        } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
            // The password length must fall within the integer resources for minimum and maximum
            // length, both bounds inclusive.
            if (passwordField.getText().length() < mResources.getInteger(R.integer.fl_password_length_min)
                    || passwordField.getText().length() > mResources.getInteger(R.integer.fl_password_length_max)) {
                passwordErrorField.setVisibility(View.VISIBLE);
                passwordField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                return false;
            }
        } else if (reEnterPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
            // An exact, case-sensitive match with the first password field is required.
            if (!reEnterPasswordField.getText().toString().equals(passwordField.getText().toString())) {
                reEnterPasswordErrorField.setVisibility(View.VISIBLE);
                reEnterPasswordField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                return false;
            }
        }
        // no error, so hide all error messages
        firstInputErrorField.setVisibility(View.INVISIBLE);
        otpErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        reEnterPasswordErrorField.setVisibility(View.INVISIBLE);

        return true;
    }

    // KeyboardHelper Override methods
    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Routes each key to the active step's field. The final else branch covers the re-enter
        // field, so keys go there whenever none of the earlier checks match.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                if (firstStepContainer.getVisibility() == View.VISIBLE) {
                    deleteCharacter(firstInputField);
                } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(otpField);
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(passwordField);
                } else {
                    // Delete removes one trailing character from the active field.
                    deleteCharacter(reEnterPasswordField);
                }
                break;

            case Keyboard.KEYCODE_SHIFT:
                break;

            // space key
            case KeyboardHelper.KEY_CODE_SPACE:
                // Space is appended as a literal space, even in the OTP and password fields.
                if (firstStepContainer.getVisibility() == View.VISIBLE) {
                    setText(firstInputField, " ");
                } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(otpField, " ");
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(passwordField, " ");
                } else {
                    setText(reEnterPasswordField, " ");
                }
                break;

            // key code that is ignored
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;

            default:
                // Any other key appends its label to the active field.
                if (firstStepContainer.getVisibility() == View.VISIBLE) {
                    setText(firstInputField, key.label);
                } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(otpField, key.label);
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(passwordField, key.label);
                } else {
                    setText(reEnterPasswordField, key.label);
                }
                break;
        }
    }

    /**
     * Appends rather than inserts, so there is no cursor: text is always added at the end.
     */
    private void setText(TextView editText, CharSequence text) {
        final String string = editText.getText().toString();
        editText.setText(string + text);
        hideVisibility();
    }

    /**
     * On an empty field this does nothing, so repeated deletes are harmless.
     */
    private void deleteCharacter(TextView editText) {
        final String string = editText.getText().toString();
        if (string.length() > 0) {
            editText.setText(string.substring(0, string.length() - 1));
        }
        hideVisibility();
    }

    private void hideVisibility() {

    }

    @Override
    public void requestFocusItems() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops further ticks from writing to the resend button once its view is
        // gone.
        if(otpCountDownTimer!=null){
            otpCountDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            // Clears the two country preferences on destroy by writing empty strings, so the next
            // screen that reads them does not see values from this flow.
            PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_country_code", "");
        }
    }

    private void showErrorPopup(String message) {
        // Builds the same failure dialog as updatePassword uses, but with a Cancel label.
        HashMap map = new HashMap<>();
        map.put("dialog_key_message", message);
        map.put("dialog_key_action_label", getString(R.string.fl_action_cancel));

        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, map, null, null);
    }
}
