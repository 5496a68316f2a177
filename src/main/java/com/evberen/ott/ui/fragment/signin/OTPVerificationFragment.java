/*
 * Collects a one-time code typed on an on-screen numeric keyboard and submits it through one of
 * several sign-up, login or verification requests, chosen by values passed in the fragment
 * arguments. onAttach copies those arguments into fields. onActivityCreated then binds the views,
 * builds the keyboard and starts the resend countdown (setupFragment), applies the configured code
 * length and the masked number (setupUI), and only then attaches the shared click listener
 * (setupListener). Submit goes to verifyOTP once validateSignUp has filled mReferenceKey, and
 * otherwise to the application-level callback in verifyOTPSDK; resend cancels the countdown and
 * goes through resendOTPSDK, which restarts it on success. The verification, resend and
 * code-request callbacks all check isAdded before touching views.
 */
package com.evberen.ott.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserResponse;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnKeyClickListener lets the numeric keyboard built in setupFragment deliver each
 * key press to onKeyClick, which is the only shown path that changes the text of otpField.
 */
public class OTPVerificationFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    /**
     * Log tag; in the shown code only verifyOTP2 logs with it.
     */
    private final String TAG = OTPVerificationFragment.class.getSimpleName();
    /**
     * Host activity cached in onAttach; the asynchronous callbacks use it for toasts, dialogs,
     * preferences and finishing, so it must be set before any request starts.
     */
    private Activity mActivity;
    /**
     * Built once in the constructor and shared by the back, submit and resend buttons. It
     * dispatches on the clicked view's id, so a new button needs both an id branch here and a
     * setOnClickListener call in setupListener.
     */
    private View.OnClickListener actionOnClickListener;
    private View view;

    private ScreenType mScreenType;
    private Button action_re_send_otp, action_left, action_right;
    private RecyclerView numericKeyboard;
    private TextView otpField;
    private TextView otpErrorField;
    private TextView inputFieldHint;
    public TextView otpDetailsTextView;
    private RelativeLayout mainRelativeLayout;
    private RelativeLayout headerLayout;
    /**
     * Code length read from the app configuration in setupUI. It stays 0 until then and drives
     * both the input LengthFilter and the submit-time length check, so the two limits always
     * agree.
     */
    private int otpMaxLength;

    private Bundle bundle;
    /**
     * Starts as the "phone_number" argument. requestAnOTP overwrites it with the dash-stripped
     * number, and the login and verify requests send it as the mobile or email value.
     */
    private String userPhoneorEmail;
    ImageView ivBackground;

    private PreferenceUtils preferenceUtils;
    /**
     * Defaults to an empty string so the isEmpty checks in requestAnOTP, verifyOTP and verifyOTP2
     * fall back to the logged user's phone number when the argument is absent.
     */
    private String updatedMobileNumber="";
    /**
     * Created once in setupFragment and cancelled on a resend tap and in onDestroy. It is
     * restarted from the full otpTimerTime after each successful resend or code request.
     */
    private CountDownTimer otpCountDownTimer;
    /**
     * Incremented by the click listener on each resend tap.
     */
    private int resendOTPCount =0;
    /**
     * Comes from the REFERENCE_ID argument. The value "login" (any case) sends verifyOTP to the
     * login branches and selects the LOGIN context, and validateSignUp replaces it with the
     * returned reference key.
     */
    private String signUpReferenceID= null;
    /**
     * Null when the OTP_REFERENCE_ID argument is absent, and -1 when it is present but null or not
     * numeric; resendOTP treats both null and -1 as missing.
     */
    private Long OTPReferenceID;
    /**
     * Null until a validateSignUp call succeeds. Once it is set, submit routes to verifyOTP
     * instead of verifyOTPSDK, and the sign-up completion request sends it as reference_key.
     */
    public String mReferenceKey= null;
    /**
     * OTP reference returned by validateSignUp; resendOTP uses it as a fallback when
     * OTPReferenceID is missing.
     */
    public String mOTPReferenceKey= null;
    /**
     * Countdown length in milliseconds. setupFragment replaces it with the configured seconds
     * times 1000 when the config value is present and numeric.
     */
    private int otpTimerTime = 60*1000;// 1 min;
    private boolean isTransactional =false;
    /**
     * Defaults to empty so the equalsIgnoreCase call in verifyOTP2 has a value when the argument
     * is absent; it is also passed to analytics and to the profile navigation.
     */
    private String comingFrom = "";
    /**
     * Debounce flag for submit: it is set on an accepted tap and cleared one second later by a
     * posted runnable.
     */
    private boolean itemClicked= false;
    /**
     * Stays -1 when the ACTION_CODE argument is absent, and -1 is one of the values verifyOTP
     * sends to loginWithOTP. Other values pick between the verifyOTP and loginWithOTP requests and
     * decide whether the value is sent as mobile or email.
     */
    private int actionCode = -1;
    /**
     * When true, setupFragment hides the background image.
     */
    boolean isFromPlayer = false;
    LinearLayout help_layout;
    private TextView trouble_Signing_in;

    /**
     * The listener is created here so it already exists when setupListener attaches it. It reads
     * the fields at click time, so it sees values set later in onAttach and setupUI.
     */
    public OTPVerificationFragment() {
        actionOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Back simply delegates to the host activity's back handling.
                if (id == R.id.action_left) {
                    mActivity.onBackPressed();

                } else if (id == R.id.action_right) {
                    // Empty input and short input get different messages. The empty message is
                    // formatted with otpMaxLength. Together with the length filter, the check
                    // below means only exactly otpMaxLength digits reach verification.
                    if (otpField.length() < 1) {
                        otpErrorField.setText(getString(R.string.fl_errorEmptyField, otpMaxLength));
                        otpField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                        otpErrorField.setVisibility(View.VISIBLE);
                    }else if (otpField.length() < otpMaxLength) {
                        otpErrorField.setText(getString(R.string.fl_errorEmptyFieldOtp));
                        otpField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                        otpErrorField.setVisibility(View.VISIBLE);
                    }
                    else {
                        otpField.setBackgroundResource(R.drawable.fl_text_field_background_focused);
                        otpErrorField.setVisibility(View.INVISIBLE);
                        // Taps within one second of an accepted submit are ignored. The flag is
                        // cleared by the delayed runnable whether or not the request has returned.
                        if (!itemClicked) {
                            itemClicked = true;
                            // Only the success handlers of validateSignUp fill mReferenceKey.
                            // Before that, the code goes to the application callback; after it,
                            // the code goes to the SDK sign-up and login requests.
                            if (mReferenceKey != null) {
                                verifyOTP();
                            } else {
                                verifyOTPSDK();
                            }
                            // The no-argument Handler posts to the current thread's looper, which
                            // here is the main thread running onClick, so the reset also runs on
                            // the UI thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    itemClicked = false;
                                }
                            }, 1000);

                        }
                    }
                } else if (id == R.id.action_re_send_otp) {
                    // Cancelling first stops onTick from rewriting the button label while the new
                    // request is out. resendOTPSDK disables the button, and its success handler
                    // restarts the countdown from the full duration.
                    otpCountDownTimer.cancel();
                    resendOTPSDK();
                    resendOTPCount++;
                }
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        bundle = getArguments();
        try {
            if (bundle.containsKey(Constants.REFERENCE_ID)) {
                signUpReferenceID = bundle.getString(Constants.REFERENCE_ID);
            }
            // The reference is passed as a string and parsed here: "42" becomes 42, while a null
            // value or "abc" becomes -1.
            if (bundle.containsKey(Constants.OTP_REFERENCE_ID)) {
                try {
                     String referenceID = bundle.getString(Constants.OTP_REFERENCE_ID);
                     if (referenceID != null) {
                         OTPReferenceID = Long.parseLong(referenceID);
                     }else {
                         OTPReferenceID = -1L;
                     }
                } catch (NumberFormatException e) {
                    OTPReferenceID = -1L;
                }
            }
            // The phone number seeds both fields. updatedMobileNumber is what the application
            // callbacks receive, and userPhoneorEmail is what the masked text and the JSON
            // requests use.
            if (bundle.containsKey("phone_number")) {
                updatedMobileNumber = bundle.getString("phone_number");
                userPhoneorEmail = updatedMobileNumber;
            }
            if (bundle.containsKey(Constants.COMING_FROM)) {
                comingFrom = bundle.getString(Constants.COMING_FROM);
            }
            if (bundle.containsKey(Constants.ACTION_CODE)) {
                actionCode = bundle.getInt(Constants.ACTION_CODE);
            }
            if (bundle.containsKey(Constants.IS_FROM_PLAYER)) {
                isFromPlayer = bundle.getBoolean(Constants.IS_FROM_PLAYER);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fragment_otp_verification, container, false);
        mScreenType = ScreenType.OTP_VERIFY;

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragment(view);
        setupUI();
        setupListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_country_code", "");
        }
        if (otpCountDownTimer != null){
            otpCountDownTimer.cancel();
        }
    }

    /**
     * Binds the views and hides the host's progress bar in favour of this fragment's own. It then
     * builds the numeric keyboard, reads the configured resend delay, builds and starts the
     * countdown, and shows the help row only when a help URL is stored.
     */
    private void setupFragment(View view) {
        initBasicViews(view);
        if (mActivity instanceof FragmentHelperActivity) {
            ((FragmentHelperActivity) mActivity).hideProgressBar(); }
        showProgress(true);
        headerLayout = view.findViewById(R.id.header_layout);
        mainRelativeLayout = view.findViewById(R.id.main_rl_layout);
        // Registers this fragment as the key listener through BaseFragment so key presses reach
        // onKeyClick.
        setOnKeyClickListener((KeyboardHelper.OnKeyClickListener) this);
        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        otpField = view.findViewById(R.id.otpField);
        otpErrorField = view.findViewById(R.id.otpErrorField);
        ivBackground = view.findViewById(R.id.ivBackground);
        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        otpDetailsTextView = view.findViewById(R.id.otp_sent_details);
        trouble_Signing_in = view.findViewById(R.id.trouble_Signing_in);
        help_layout = view.findViewById(R.id.help_layout);

        action_right.setText(getString(R.string.fl_submit_otp));


        RelativeLayout keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.fl_background_keyboard_container, null));
        RelativeLayout.LayoutParams keyboardLayout_layoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboardLayout_layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.fl_keyboard_background_image_height);

        LinearLayout llKeyboardView = (LinearLayout) view.findViewById(R.id.fl_keyboardView);
        // The keyboard helper returns a RecyclerView of numeric keys with this fragment as its
        // listener; setupUI later gives it focus.
        numericKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors (mActivity, this).requestKeyboard(KeyboardHelper.KB_NUMERIC);
        llKeyboardView.addView(numericKeyboard);
        // seconds until the resend button is enabled
        try {
            // The config holds the delay in seconds as a string, so "30" gives 30000 ms. A missing
            // or non-numeric value, or any exception along the getter chain, is caught and the
            // 60-second default stays.
            String optExpireTime = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations().getEnableOtpResendBtnIn();
            if (optExpireTime != null && !optExpireTime.isEmpty()){
                otpTimerTime = Integer.parseInt(optExpireTime)*1000;
            }
        }catch (Exception e){

        }
        // countdown shown on the resend button
        otpCountDownTimer = new CountDownTimer(otpTimerTime, 1000) {
            @Override
            public void onTick(long l) {
                // The remaining milliseconds are cast, then divided, which truncates to whole
                // seconds, and the result is padded to two digits: 45300 ms gives "00:45" and 7900
                // ms gives "00:07".
                int timerSec = (int) l / 1000;
                String timeFormat = "00:";
                timeFormat += timerSec < 10 ? ("0" + timerSec) : ("" + timerSec);
                action_re_send_otp.setText(String.format("%s %s", getString(R.string.fl_resendOTP), timeFormat));
            }

            @Override
            public void onFinish() {
                // enable the resend btn
                resendButtonFocusability(true);
                action_re_send_otp.setText(getString(R.string.fl_resendOTP));
            }
        };

        // The help URL comes from stored preferences; an absent or empty value hides the whole
        // help row.
        String url = PreferenceUtils.instance(mActivity).getStringPreference("help_web_page_url");
        if (url !=null && !url.isEmpty()) {
            help_layout.setVisibility(View.VISIBLE);
            OttCLog.e("help_web_apge",url);
        }else {
            help_layout.setVisibility(View.GONE);
        }
        // The countdown starts as soon as the views exist. setupUI disables the resend button only
        // when signUpReferenceID is set, and onFinish re-enables it.
        otpCountDownTimer.start();
        if (isFromPlayer) {
            ivBackground.setVisibility(View.GONE);
        } else {
            ivBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focusability, enabled state and text colour are switched together, so a disabled button is
     * skipped by D-pad focus and shown in the dimmer colour. Callers disable it while a request or
     * the countdown runs, and enable it on finish or failure.
     */
    private void resendButtonFocusability(boolean status){
        if (status) { // enable
            action_re_send_otp.setFocusable(true);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.fl_white));
            action_re_send_otp.setEnabled(true);
        } else { // disable
            action_re_send_otp.setFocusable(false);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.fl_us_day_normal));
            action_re_send_otp.setEnabled(false);
        }
    }
    /**
     * Reads the code length from the SDK app configuration and caps otpField with a LengthFilter,
     * then focuses the keyboard. When a sign-up reference is present, it also shows where the code
     * was sent, with everything but the last four characters masked.
     */
    private void setupUI() {
        otpMaxLength = Integer.valueOf(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxOTPLength());    // Number of Digits
        otpField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(otpMaxLength)});
        // Gives the numeric keyboard focus 300 ms later through a main-thread Handler, after
        // setupFragment has added it to its container.
        new Handler().postDelayed(() -> {
            numericKeyboard.requestFocus();
        }, 300);
        inputFieldHint.setText(getString(R.string.fl_otpFieldhint));
        // Worked example: a userPhoneorEmail of "9876543210" has length 10, and substring(6, 10)
        // is "3210", so the text ends with " ******3210". Both branches cut by the length of
        // userPhoneorEmail, which onAttach set to the same string as updatedMobileNumber.
        if (signUpReferenceID != null){
            String phoneNumber = userPhoneorEmail;
            int lengthOfContentField = phoneNumber.length();
            String replacedValue = "";
            // if user updated the mobile number
            if (lengthOfContentField > 0) {
                if (updatedMobileNumber != null && !updatedMobileNumber.isEmpty()) {
                    replacedValue = " ******" + this.updatedMobileNumber.substring(lengthOfContentField - 4, lengthOfContentField);
                }else {
                    replacedValue = " ******" + phoneNumber.substring(lengthOfContentField - 4, lengthOfContentField);
                }
            }
            // An empty number leaves replacedValue empty, so only the "sent to" prefix is shown.
            otpDetailsTextView.setText((getResources().getString(R.string.fl_otp_has_sent_to)) + replacedValue);
            resendButtonFocusability(false);
            // The progress shown in setupFragment is hidden only in this branch.
            showProgress(false);
        }
    }

    /**
     * All three buttons share the one listener built in the constructor.
     */
    private void setupListener() {
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
    }

    /**
     * Requests a new code for the current number. The number is updatedMobileNumber, or the logged
     * user's phone when that is empty, with only the first dash removed: "91-98765" becomes
     * "9198765", while "1-2-3" becomes "12-3". The context is LOGIN for a "login" reference,
     * SIGNUP_OTP for any other non-blank reference, and the screen type's value otherwise.
     */
    private void requestAnOTP() {
        showProgress(true);
        resendButtonFocusability(false);
        StringBuilder pn = new StringBuilder(updatedMobileNumber.isEmpty() ? OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber() : updatedMobileNumber);
        if (pn.indexOf("-") > -1) {
            pn.deleteCharAt(pn.indexOf("-"));
        }
        userPhoneorEmail = pn.toString();
        String context;
        try {
            if (signUpReferenceID != null && signUpReferenceID.trim().length() > 0) {
                if (signUpReferenceID.equalsIgnoreCase("login")) {
                    context = OTPType.LOGIN.getValue();
                } else {
                    context = OTPType.SIGNUP_OTP.getValue();
                }
            } else {
                context = mScreenType.getValue();
            }
        } catch (Exception e) {
            context = OTPType.SIGNUP_OTP.getValue();
        }
        // call the request API for the OTP generate
        OttSDK.getInstance().getUserManager().generateOTP(pn.toString(), context, new UserManager.UserCallback<OTP>() {
            @Override
            public void onSuccess(OTP otp) {
                // On success the countdown restarts from the full duration, and the new reference
                // id replaces OTPReferenceID, so a later resendOTP call uses it.
                if(isAdded()) {
                    showProgress(false);
                    NavigationUtils.showToast(mActivity, otp.getMessage(),true);
                    otpDetailsTextView.setVisibility(View.VISIBLE);
                    otpCountDownTimer.start();
                    OTPReferenceID = (long)otp.getReferenceId();
                }
            }

            @Override
            public void onFailure(Error error) {
                // Failure re-enables resend. Codes -4 and -1000 trigger validateSignUp, which
                // fills mReferenceKey so the next submit uses verifyOTP. The message is shown as a
                // toast unless the code is -4.
                if(isAdded()) {
                    showProgress(false);
                    resendButtonFocusability(true);
                    if (error != null && error.getMessage() != null) {
                        if (error.getCode() != -4) {
                            NavigationUtils.showToast(mActivity,error.getMessage(),true);
                        }
                    }
                    if (getActivity() != null && mActivity != null) {
                        if (error != null && error.getCode() != null && (error.getCode() == -4 || error.getCode() == -1000)) {
                            validateSignUp();
                        }else if (error != null && error.getMessage() != null ){
                            if (error.getCode() != -4) {
                                NavigationUtils.showToast(mActivity,error.getMessage(),true);
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * Builds a sign-up validation request with a random six-digit password, the number when it is
     * known, and empty referral and cookie fields. It sends the request through the encrypted or
     * the plain SDK call, depending on a system-feature flag. Both success handlers store the
     * returned reference key in mReferenceKey and signUpReferenceID and the OTP reference in
     * mOTPReferenceKey, which switches the next submit to the sign-up completion branch of
     * verifyOTP. Any exception while the request is built is swallowed.
     */
    private void validateSignUp(){
        try {
            JSONObject jsonObjectAddtionalParams = new JSONObject();
            JSONObject jsonObjectPassword = new JSONObject();
            JSONObject jsonObjectUserDetailsNew = new JSONObject();
            // nextInt(1000000) yields 0 to 999999, and %06d left-pads with zeros, so 4213 becomes
            // "004213" and the value always has exactly six digits.
            String defaultPassword = String.format(java.util.Locale.US, "%06d", new SecureRandom().nextInt(1000000));
            jsonObjectUserDetailsNew.put("password", defaultPassword);
            if (userPhoneorEmail!= null && userPhoneorEmail.length() > 0) {
                jsonObjectUserDetailsNew.put("mobile", userPhoneorEmail);
            }
            jsonObjectUserDetailsNew.put("referral_type", "");
            jsonObjectUserDetailsNew.put("referral_id", "");
            jsonObjectUserDetailsNew.put("cookie", "");

            OttSDK sdkInstance = OttSDK.getInstance();
            if (sdkInstance != null && sdkInstance.getUserManager() != null) {
                // The encrypted call is chosen only when every object on the chain exists and the
                // signup field equals "true" ignoring case; any null along the way selects the
                // plain call.
                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                        OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null &&
                        OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                        OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null &&
                        OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null &&
                        OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup() != null &&
                        OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {

                    // The encrypted request sends additional_params as the string form of an empty
                    // object and is_header_enrichment as the string "false"; the plain request in
                    // the else branch sends a JSON object and a boolean.
                    jsonObjectUserDetailsNew.put("additional_params", jsonObjectAddtionalParams.toString());
                    jsonObjectUserDetailsNew.put("is_header_enrichment", "false");

                    OttCLog.v("signup request", jsonObjectUserDetailsNew.toString());
                    sdkInstance.getUserManager().signupValidateEnc(jsonObjectUserDetailsNew, new UserManager.UserCallback<UserResponse>() {
                        public void onSuccess(UserResponse userResponse) {
                            OttCLog.e("validateSignUpResponse", "response " + userResponse.toString());
                            // signUpReferenceID now holds the reference key rather than "login",
                            // so verifyOTP takes the sign-up completion path instead of a login
                            // path.
                            mReferenceKey = userResponse.getValidateUserDetails().getReferenceKey();
                            signUpReferenceID = userResponse.getValidateUserDetails().getReferenceKey();
                            mOTPReferenceKey = userResponse.getValidateUserDetails().getOtpReferenceId();
                        }

                        public void onFailure(Error apiError) {
                            OttCLog.e("validateSignUpResponse", "response " + apiError.toString());
                            if (apiError != null && apiError.getMessage() != null) {
                                NavigationUtils.showToast(mActivity, "" + apiError.getMessage(), true);
                            }
                        }
                    });
                } else {

                    jsonObjectUserDetailsNew.put("additional_params", jsonObjectAddtionalParams);
                    jsonObjectUserDetailsNew.put("is_header_enrichment", false);
                    sdkInstance.getUserManager().signupValidate(jsonObjectUserDetailsNew, new UserManager.UserCallback<UserResponse>() {
                        public void onSuccess(UserResponse userResponse) {
                            OttCLog.e("validateSignUpResponse", "response " + userResponse.toString());
                            mReferenceKey = userResponse.getValidateUserDetails().getReferenceKey();
                            signUpReferenceID = userResponse.getValidateUserDetails().getReferenceKey();
                            mOTPReferenceKey = userResponse.getValidateUserDetails().getOtpReferenceId();
                        }

                        public void onFailure(Error apiError) {
                            OttCLog.e("validateSignUpResponse", "response " + apiError.toString());
                            if (apiError != null && apiError.getMessage() != null) {
                                NavigationUtils.showToast(mActivity,""+apiError.getMessage(),true);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hands the mobile number and the typed code to the application-wide callback instead of
     * calling the SDK, and does so only when that callback is set. Both outcomes re-enable submit
     * and hide progress, and a string success response is shown as a toast when it is non-empty.
     */
    private void verifyOTPSDK() {
        showProgress(true);
        if (OttApplication.mFusionCallback != null) {
            OttApplication.mFusionCallback.onVerifyOTP(updatedMobileNumber, otpField.getText().toString(), new UserManager.UserCallback() {
                @Override
                public void onSuccess(Object response) {
                    if(isAdded()) {
                        String res = "";
                        if (response instanceof String){
                            res = (String)response;
                        }
                        if (action_right != null)
                            action_right.setEnabled(true);
                        showProgress(false);
                        if (!res.isEmpty()){
                            NavigationUtils.showToast(mActivity, res, true);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if(isAdded()) {
                        if (action_right != null)
                            action_right.setEnabled(true);
                        showProgress(false);
                        // The message toast and the code checks are separate statements, so the
                        // message shows first. Then -203 disables resend, -1000 runs
                        // validateSignUp, and a session-expiry code adds its own toast and the
                        // session popup.
                        if (!error.getMessage().isEmpty()) {
                            NavigationUtils.showToast(mActivity, error.getMessage(), true);
                        }if (error.getCode() == -203) {
                            resendButtonFocusability(false);
                        }else if (error.getCode() == -1000) {
                            validateSignUp();
                        }else if (error.getCode() == Constants.SESSION_EXPIRED){
                            HashMap map = new HashMap<>();
                            NavigationUtils.showToast(mActivity,mActivity.getString(R.string.fl_session_error_msg),true);

                            map.put("dialog_key_message",mActivity.getString(R.string.fl_session_error_msg));
                            map.put("dialog_key_action_label",getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(),map);
                        }
                    }
                }
            });
        }
    }

    /**
     * Trimmed text of the code field; only the sign-up completion requests in verifyOTP use it.
     */
    private String getOtpString() {
        return otpField.getText().toString().trim();
    }

    /**
     * Registers the user with the typed code on the OTP_VERIFY screen when a sign-up reference
     * exists. The reference is parsed as an int and stays -1 if it is not numeric, for example
     * "login". Focus leaves submit while the request is out and returns to it in both callbacks.
     * On success it resets the content filter preferences and stores the user's languages and the
     * user. Users without languages go to the language screen, or back to the details page;
     * everyone else finishes the host with RESULT_OK.
     */
    private void verifyOTP2() {
        showProgress(true);
        action_right.setFocusable(false);
        action_left.requestFocus();
        if (mScreenType.equals(ScreenType.OTP_VERIFY)) {
            StringBuilder pn = new StringBuilder(updatedMobileNumber.isEmpty() ? APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getLoggedUser().getPhoneNumber() : updatedMobileNumber);
            if (pn.indexOf("-") > -1) {
                pn.deleteCharAt(pn.indexOf("-"));
            }
            if(signUpReferenceID != null) {
                int referenceID = -1;
                try{
                    referenceID = Integer.parseInt(signUpReferenceID);
                }catch(NumberFormatException ex){
                }
                APIUtils.getOTTSdkInstance(mActivity).getUserManager().registerUserWithOtp(updatedMobileNumber, referenceID, Integer.parseInt(otpField.getText().toString()), new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (isAdded()) {
                            PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_filter_selected_content" , null);
                            PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_filter_reload" , false);
                            if (user.getLanguages() != null && !user.getLanguages().isEmpty()) {
                                APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().setPreferedMultiLanguages(user.getLanguages());
                            }
                            // The user is serialized with Gson and stored as the logged-in user.
                            APIUtils.getPreferenceManager(mActivity).setLoggedInUser(new Gson().toJson(user));
                            // Numbers longer than ten characters lose their first three, so a
                            // 13-character value made of "+91" and ten digits stores only the ten
                            // digits.
                            if(updatedMobileNumber.length() > 10) {
                                PreferenceUtils.instance(mActivity).setStringPreference("user_mobile_number", updatedMobileNumber.substring(3));
                            }
                            //To track the success OTP Verification
                            AnalyticsUtils.getInstance().trackAnalyticsSignInEvent(mActivity, null, comingFrom, user.getMessage());
                            OttCLog.d(TAG, user.getMessage() + "");
                            action_right.setFocusable(true);
                            action_right.requestFocus();
                            if (user.getMessage() != null) {
                                NavigationUtils.showToast(mActivity, user.getMessage(), true);
                            }
                            // users without languages are sent to pick them, others finish here
                            if (user.getLanguages() == null || user.getLanguages().trim().isEmpty()) {
                                // Coming from the details page returns RESULT_OK to the caller.
                                // Otherwise the language picker is added with OTP_VERIFY as its
                                // source.
                                if (comingFrom.equalsIgnoreCase(Constants.DETAILS_PAGE)) {//return to the details page
                                    mActivity.setResult(Activity.RESULT_OK);
                                    mActivity.finish();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(Constants.SCREEN_TYPE_TARGET, ScreenType.LANGUAGES.getValue());
                                    bundle.putString(Constants.SCREEN_TYPE_SOURCE, ScreenType.OTP_VERIFY.getValue());
                                    if (mActivity instanceof FragmentHelperActivity) {
                                        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES, ScreenType.OTP_VERIFY, bundle);
                                    }
                                }
                            } else {
                                mActivity.setResult(Activity.RESULT_OK);
                                mActivity.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (isAdded()) {
                            showProgress(false);
                            action_right.setFocusable(true);
                            action_right.requestFocus();
                            HashMap map = new HashMap<>();
                            map.put("dialog_key_message", error.getMessage());
                            NavigationUtils.showDialog((FragmentActivity) mActivity, DialogType.DIALOG_FAILURE_POPUP, map, null, null);
                            OttCLog.d(TAG, error.getMessage() + "");
                            AnalyticsUtils.getInstance().trackAnalyticsSignInEvent(mActivity, error, comingFrom, error.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Chooses the verification request. On MOBILE_VERIFY or OTP_VERIFY with a reference other than
     * "login", it completes sign-up with reference_key and the code. With "login", it branches on
     * actionCode to verifyOTP (2, 4, -14, -15) or loginWithOTP (-1, 1, 3, -6); with no reference,
     * it uses the same split for 2, 4 and for -1, 1, 3, -6. EMAIL_VERIFY verifies an email code
     * instead.
     */
    private void verifyOTP() {
        showProgress(true);
       if (mScreenType.equals(ScreenType.MOBILE_VERIFY) || mScreenType.equals(ScreenType.OTP_VERIFY)) {
            StringBuilder pn = new StringBuilder(updatedMobileNumber.isEmpty() ? OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber() : updatedMobileNumber);
            if (pn.indexOf("-") > -1) {
                pn.deleteCharAt(pn.indexOf("-"));
            }
            if (signUpReferenceID != null) {

                if (!signUpReferenceID.equalsIgnoreCase("login")) {
                    try {
                        int refID = Integer.parseInt(signUpReferenceID);
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        JSONObject optParams = new JSONObject();
                        optParams.put("reference_key", mReferenceKey);
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getSignup().equalsIgnoreCase("true")) {
                            // The encrypted call gets the code as the trimmed string, while the
                            // plain call below parses it to a Long, so "012345" is sent as
                            // "012345" here and as 12345 there.
                            optParams.put("otp", this.getOtpString());
                            OttSDK.getInstance().getUserManager().signupCompleteEnc(optParams, new UserManager.UserCallback<UserResponse>(){
                                public void onSuccess(UserResponse userResponse) {
                                    if(isAdded()) {
                                        PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data" ,true);
                                        showProgress(false);
                                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED , AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                                        // finishThisActivity goes to the profile screen or to
                                        // home, depending on the client configuration.
                                        finishThisActivity();
                                    }
                                }

                                public void onFailure(Error apiError) {
                                    if(isAdded()) {
                                        showProgress(false);
                                        if(apiError.getMessage() != null && !apiError.getMessage().isEmpty()) {
                                            NavigationUtils.showToast(mActivity, apiError.getMessage(), true);
                                        }
                                    }
                                }
                            });
                        } else {
                            optParams.put("otp", Long.parseLong(this.getOtpString()));
                            OttCLog.e("isMobileCheck", userPhoneorEmail +" / "+ mReferenceKey);
                            OttSDK.getInstance().getUserManager().signupComplete(optParams, new UserManager.UserCallback<UserResponse>(){
                                public void onSuccess(UserResponse userResponse) {
                                    if(isAdded()) {
                                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED , AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                                        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                                        PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data" ,true);
                                        showProgress(false);
                                        finishThisActivity();
                                    }
                                }

                                public void onFailure(Error apiError) {
                                    if(isAdded()) {
                                        showProgress(false);
                                        if(apiError.getMessage() != null && !apiError.getMessage().isEmpty()) {
                                            NavigationUtils.showToast(mActivity, apiError.getMessage(), true);
                                        }
                                    }
                                }
                            });
                        }

                    } catch (JSONException e) {
                    }
                } else {
                    // In this branch signUpReferenceID is non-null and equals "login", so the
                    // context block resolves to the LOGIN value.
                    if (actionCode == 2 || actionCode == 4) {//login verification using the OTP
                        String context;
                        try {
                            if (signUpReferenceID != null && signUpReferenceID.trim().length() > 0) {
                                if (signUpReferenceID.equalsIgnoreCase("login")) {
                                    context = OTPType.LOGIN.getValue();
                                } else {
                                    context = OTPType.SIGNUP_OTP.getValue();
                                }
                            } else {
                                context = mScreenType.getValue();
                            }
                        } catch (Exception e) {
                            context = OTPType.SIGNUP_OTP.getValue();
                        }
                        JSONObject optParams = new JSONObject();
                        try {

                            // Only actionCode 2 and 4 reach here, so 2 sends the value as mobile
                            // and 4 sends it as email.
                            if (actionCode == 1 || actionCode == 2) {
                                optParams.put("mobile", userPhoneorEmail);
                            } else if (actionCode == 3 || actionCode == 4) {
                                optParams.put("email", userPhoneorEmail);
                            }
                            // The typed digits are parsed as an int, so leading zeros are dropped:
                            // "000123" is sent as 123.
                            optParams.put("otp", Integer.parseInt(otpField.getText().toString()));
                            optParams.put("context", context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OttSDK.getInstance().getUserManager().verifyOTP(optParams, new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                if (isAdded()) {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                                    AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                                    PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", true);
                                    finishThisActivity();
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    HashMap map = new HashMap<>();
                                    map.put("dialog_key_message", error.getMessage());
                                    // The listener's handlers are empty, so nothing here reacts
                                    // when the dialog closes; the field keeps its text for another
                                    // try.
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null,
                                            new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button clickedButton, Object object) {

                                                }

                                                @Override
                                                public void onDismiss() {
                                                }

                                            });
                                }
                            }
                        });
                    } else if (actionCode == -1 || actionCode == 1 || actionCode == 3 || actionCode == -6) {//loginWithOTP
                        // This call passes an extra true argument that the loginWithOTP call in
                        // the no-reference branch omits.
                        OttSDK.getInstance().getUserManager().loginWithOTP(userPhoneorEmail, Integer.parseInt(otpField.getText().toString()), true, new UserManager.UserCallback<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (isAdded()) {
                                    PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", true);
                                    // statuses 1 and 3 complete the sign-in, others show the message
                                    if (user.getStatus() == 1 || user.getStatus() == 3) {
                                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                                        AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                                        finishThisActivity();
                                    } else {
                                        showProgress(false);
                                        HashMap map = new HashMap<>();
                                        map.put("dialog_key_message", user.getMessage());
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null,
                                                new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button clickedButton, Object object) {
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                    }

                                                });
                                    }
                                    // Progress is hidden after either outcome, including after
                                    // finishThisActivity has been called.
                                    showProgress(false);
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    HashMap map = new HashMap<>();
                                    map.put("dialog_key_message", error.getMessage());
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null,
                                            new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button clickedButton, Object object) {

                                                }

                                                @Override
                                                public void onDismiss() {
                                                }

                                            });
                                }
                            }
                        });
                    }  else if (actionCode == -14 || actionCode == -15) {//verifyOTP
                        // As in the 2 and 4 branch, a "login" reference makes the context LOGIN.
                        String context;
                        try {
                            if (signUpReferenceID != null && signUpReferenceID.trim().length() > 0) {
                                if (signUpReferenceID.equalsIgnoreCase("login")) {
                                    context = OTPType.LOGIN.getValue();
                                } else {
                                    context = OTPType.SIGNUP_OTP.getValue();
                                }
                            } else {
                                context = mScreenType.getValue();
                            }
                        } catch (Exception e) {
                            context = OTPType.SIGNUP_OTP.getValue();
                        }
                        JSONObject optParams = new JSONObject();
                        try {

                            // -14 sends the value as mobile and -15 sends it as email.
                            if (actionCode == -14) {
                                optParams.put("mobile", userPhoneorEmail);
                            } else if (actionCode == -15) {
                                optParams.put("email", userPhoneorEmail);
                            }
                            optParams.put("otp", Integer.parseInt(otpField.getText().toString()));
                            optParams.put("context", context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OttSDK.getInstance().getUserManager().verifyOTP(optParams, new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                if (isAdded()) {
                                    PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", true);
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                                    AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                                    // Inside FragmentHelperActivity the host simply finishes with
                                    // RESULT_OK, instead of navigating to the profile screen or
                                    // home.
                                    if(mActivity instanceof FragmentHelperActivity) {
                                        mActivity.setResult(Activity.RESULT_OK);
                                        mActivity.finish();
                                    } else {
                                        finishThisActivity();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    HashMap map = new HashMap<>();
                                    map.put("dialog_key_message", error.getMessage());
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null,
                                            new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button clickedButton, Object object) {

                                                }

                                                @Override
                                                public void onDismiss() {
                                                }

                                            });
                                }
                            }
                        });
                    }
                }
            } else {
                // With no reference, the context block takes its else branch and uses the value of
                // mScreenType, which onCreateView set to OTP_VERIFY.
                if (actionCode == 2 || actionCode == 4) {//login verification using the OTP
                    String context;
                    try {
                        if (signUpReferenceID != null && signUpReferenceID.trim().length() > 0) {
                            if (signUpReferenceID.equalsIgnoreCase("login")) {
                                context = OTPType.LOGIN.getValue();
                            } else {
                                context = OTPType.SIGNUP_OTP.getValue();
                            }
                        } else {
                            context = mScreenType.getValue();
                        }
                    } catch (Exception e) {
                        context = OTPType.SIGNUP_OTP.getValue();
                    }
                    JSONObject optParams = new JSONObject();
                    try {

                        // Again only 2 and 4 arrive here, giving mobile for 2 and email for 4.
                        if (actionCode == 1 || actionCode == 2) {
                            optParams.put("mobile", userPhoneorEmail);
                        } else if (actionCode == 3 || actionCode == 4) {
                            optParams.put("email", userPhoneorEmail);
                        }
                        optParams.put("otp", Integer.parseInt(otpField.getText().toString()));
                        optParams.put("context", context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OttSDK.getInstance().getUserManager().verifyOTP(optParams, new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (isAdded()) {
                                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", true);
                                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                                finishThisActivity();
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            if (isAdded()) {
                                showProgress(false);
                                HashMap map = new HashMap<>();
                                map.put("dialog_key_message", error.getMessage());
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null,
                                        new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button clickedButton, Object object) {

                                            }

                                            @Override
                                            public void onDismiss() {
                                            }

                                        });
                            }
                        }
                    });
                } else if (actionCode == -1 || actionCode == 1 || actionCode == 3 || actionCode == -6) {//loginWithOTP
                    // This overload takes no boolean argument, unlike the loginWithOTP call in the
                    // login-reference branch.
                    OttSDK.getInstance().getUserManager().loginWithOTP(userPhoneorEmail, Integer.parseInt(otpField.getText().toString()), new UserManager.UserCallback<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (isAdded()) {
                                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data", true);
                                // statuses 1 and 3 complete the sign-in, others show the message
                                if (user.getStatus() == 1 || user.getStatus() == 3) {
                                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                                    finishThisActivity();
                                } else {
                                    showProgress(false);
                                    HashMap map = new HashMap<>();
                                    map.put("dialog_key_message", user.getMessage());
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null,
                                            new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button clickedButton, Object object) {
                                                }

                                                @Override
                                                public void onDismiss() {
                                                }

                                            });
                                }
                                showProgress(false);
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            if (isAdded()) {
                                showProgress(false);
                                HashMap map = new HashMap<>();
                                map.put("dialog_key_message", error.getMessage());
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null,
                                        new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button clickedButton, Object object) {

                                            }

                                            @Override
                                            public void onDismiss() {
                                            }

                                        });
                            }
                        }
                    });
                }
            }
        } else if (mScreenType.equals(ScreenType.EMAIL_VERIFY)) {
            // Email verification sends userPhoneorEmail with the code parsed as an int, shows the
            // returned message and finishes on success; on failure it shows the error message, if
            // there is one.
            OttSDK.getInstance().getUserManager().verifyEmailOTP(userPhoneorEmail, Integer.parseInt(otpField.getText().toString()), new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if(isAdded()) {
                        showProgress(false);
                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_COMPLETED, AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                        NavigationUtils.showToast(mActivity, s, true);
                        finishThisActivity();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if(isAdded()) {
                        showProgress(false);
                        if(!error.getMessage().isEmpty()) {
                            NavigationUtils.showToast(mActivity, error.getMessage(), true);
                        }
                    }
                }
            });
        }
    }

    /**
     * With user profiles enabled, it navigates to the profile screen with SPLASH as the source and
     * passes comingFrom; this method does not finish the host in that case. Otherwise it opens
     * home and finishes the host.
     */
    private void finishThisActivity() {
        if (ClientConfiguration.IS_USER_PROFILES_SUPPORTED) {
            NavigationUtils.navigateToTargetFragment(getActivity(), ScreenType.USER_PROFILES, ScreenType.SPLASH, 110, this.comingFrom, null);
        } else {
            NavigationUtils.navigateToHome(getActivity(), null, false);
            mActivity.finish();
        }
    }
    /**
     * Asks for a new code through the application-wide callback using updatedMobileNumber, and
     * only when that callback is set. Success clears the error state, shows a non-empty string
     * response and restarts the countdown. Failure re-enables resend and submit and shows the
     * message, and a session-expiry code adds a toast and the session popup.
     */
    private void resendOTPSDK(){
        showProgress(true);
        resendButtonFocusability(false);
        if (OttApplication.mFusionCallback != null) {
            OttApplication.mFusionCallback.onSignInWithMobile(updatedMobileNumber, new UserManager.UserCallback() {
                @Override
                public void onSuccess(Object response) {
                    if(isAdded()) {
                        String res = "";
                        if (response instanceof String){
                            res = (String)response;
                        }
                        if (action_right != null)
                            action_right.setEnabled(true);
                        showProgress(false);
                        otpErrorField.setText("");
                        otpErrorField.setVisibility(View.INVISIBLE);
                        otpField.setBackgroundResource(R.drawable.fl_text_field_background_focused);
                        if (!res.isEmpty()){
                            NavigationUtils.showToast(mActivity, res, true);
                        }
                        // start() after the cancel in the click listener runs the full
                        // otpTimerTime again, so the resend button stays disabled until onFinish.
                        otpCountDownTimer.start();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if(isAdded()) {
                        if (action_right != null)
                            action_right.setEnabled(true);
                        resendButtonFocusability(true);
                        showProgress(false);
                        if (!error.getMessage().isEmpty()) {
                            NavigationUtils.showToast(mActivity, error.getMessage(), true);
                        }
                        if (error.getCode() == Constants.SESSION_EXPIRED){
                            HashMap map = new HashMap<>();
                            NavigationUtils.showToast(mActivity,mActivity.getString(R.string.fl_session_error_msg),true);

                            map.put("dialog_key_message",mActivity.getString(R.string.fl_session_error_msg));
                            map.put("dialog_key_action_label",mActivity.getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(mActivity,map);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resends through the SDK, keyed by OTPReferenceID rather than by the number. It logs a resend
     * analytics event, then handles success and failure the same way resendOTPSDK does.
     */
    private void resendOTP() {
        showProgress(true);
        resendButtonFocusability(false);
        // to track the android event
        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_RESEND_OTP , AnalyticsManager.getInstance().generateSigninResendOTP(mActivity));
        // Null is checked before the -1 comparison, so unboxing the Long cannot fail. With
        // OTPReferenceID at -1 and mOTPReferenceKey "5821", the reference becomes 5821; a
        // non-numeric key makes Long.valueOf throw NumberFormatException.
        if (OTPReferenceID == null || OTPReferenceID == -1) {
            if (mOTPReferenceKey != null && !mOTPReferenceKey.isEmpty()){
                OTPReferenceID =  Long.valueOf(mOTPReferenceKey);

            }
        }
        // call the API for the resend OTP
        APIUtils.getOTTSdkInstance(mActivity).getUserManager().resendOTP(OTPReferenceID, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String optMessage) {
                if(isAdded()) {
                    showProgress(false);
                    otpErrorField.setText("");
                    otpErrorField.setVisibility(View.INVISIBLE);
                    otpField.setBackgroundResource(R.drawable.fl_text_field_background_focused);
                    NavigationUtils.showToast(mActivity, optMessage,true);
                    otpCountDownTimer.start();
                }
            }

            @Override
            public void onFailure(Error error) {
                if(isAdded()) {
                    showProgress(false);
                    resendButtonFocusability(true);
                    if (!error.getMessage().isEmpty()) {
                        NavigationUtils.showToast(mActivity, error.getMessage(), true);
                    }
                }
            }
        });
    }

    //for number key board we have to replace the text
    @Override
    public void onKeyClick(Keyboard.Key key) {
        if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
            deleteCharacter(otpField);
        } else {
            setText(otpField, key.label);
        }
    }
    /**
     * Appends one key label to the current text. Because setupUI put a LengthFilter on otpField
     * and TextView.setText runs its filters, a digit beyond otpMaxLength is cut off and the field never holds
     * more than otpMaxLength characters. Pressing a key also clears any error state shown by the
     * submit check.
     */
    private void setText(TextView view, CharSequence cs) {
        String currentString = view.getText().toString();
        view.setBackgroundResource(R.drawable.fl_text_field_background_focused);
        otpErrorField.setVisibility(View.INVISIBLE);
        view.setText(currentString + cs);
    }
    /**
     * Removes the last character, so "1234" becomes "123", and leaves an empty field as it is.
     * Unlike setText, it does not clear the error state.
     */
    private void deleteCharacter(TextView view) {
        String currentString = view.getText().toString();
        if (currentString.length() > 0) {
            CharSequence c = currentString.substring(0, currentString.length() - 1);
            view.setText(c);
        }
    }
    /**
     * Lets the host show or hide this screen. Hiding makes the root INVISIBLE, so it keeps its
     * layout space, and turns off focus on back and submit so D-pad navigation cannot land on
     * hidden buttons. The null checks allow calls before the views are bound.
     */
    public void hideShowFragment(boolean visible) {
        if (visible) {
            if(view != null ) {
                view.setVisibility(View.VISIBLE);
            }
            if(action_left != null) {
                action_left.setFocusable(true);
            }
            if(action_right != null) {
                action_right.setFocusable(true);
            }
        } else {
            if(view != null ) {
                view.setVisibility(View.INVISIBLE);
            }
            if(action_left != null) {
                action_left.setFocusable(false);
            }
            if(action_right != null) {
                action_right.setFocusable(false);
            }
        }
    }

    @Override
    public void requestFocusItems() {
        action_right.requestFocus();
    }
}
