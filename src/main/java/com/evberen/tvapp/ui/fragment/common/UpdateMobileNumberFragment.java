/*
 * Collects a mobile number with an on-screen numeric keyboard, asks the SDK user manager for a
 * one-time password and verifies it. The screen type from the arguments picks add, change or
 * verify, or a device-activation variant. Number entry and OTP entry share one layout, and the OTP
 * container's visibility is the stage flag that the right button and every key press test. The
 * dialing code found on each resume is stored in pref_key_mobile_code and put in front of the
 * typed digits. Two countdown timers decide when resend and voice call become reachable. After
 * verification the user is reloaded, a free trial may be activated, and the host activity
 * finishes.
 */
package com.evberen.tvapp.ui.fragment.common;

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
import com.evberen.ott.utils.OttCLog;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.OTPType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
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
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.VerifyOTPResponse;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;

import java.util.HashMap;
import java.util.List;

public class UpdateMobileNumberFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    //region Fields

    private View view;
    /**
     * Instance field rather than static, so it is already set when the constructor body builds the
     * timers that log with it.
     */
    private final String TAG = UpdateMobileNumberFragment.class.getSimpleName();

    /**
     * Host activity captured in onAttach. The timers, the listener and the SDK callbacks use it
     * for resources, toasts and finishing, so they assume the fragment has been attached.
     */
    private Activity mActivity;
    /**
     * Mode read from the SCREEN_TYPE argument, falling back to UPDATE_MOBILE when the arguments
     * can't be read. It is compared with equals throughout, so it must be non-null once onAttach
     * has run.
     */
    private ScreenType mScreenType;


    private RelativeLayout countryCodeContainer, updateMobileNumberContainer;
    private LinearLayout currentMobileContainer;
    private TextView currentMobileField, countryMobileCode;
    private AppCompatImageView countryFlagIcon;
    /**
     * mobileNumberField holds only the digits typed on the keyboard. The dialing code is kept
     * separately in pref_key_mobile_code and joined to the digits when each request is built.
     */
    private TextView mobileNumberField, mobileNumberErrorField;
    private Button action_change_country_code, action_change_mobile_number;

    /**
     * Analytics source attribute taken from the arguments, with the update-mobile source constant
     * as the fallback. It is sent with every verification success and failure event.
     */
    private String screenSource;
    private RelativeLayout otpVerificationContainer;
    private Button action_right, action_left;
    private PreferenceUtils preferenceUtils;
    /**
     * Number the last OTP request went to, starting empty. Empty means the logged user's stored
     * mobile is used instead. The success callbacks set it to the dialing code plus the typed
     * digits, e.g. "91" + "9876543210" gives "919876543210".
     */
    private String updatedMobileNumber = "";
    private TextView pageHeading;
    private TextView otpFieldLabel;
    private TextView otpTimer;
    /**
     * A 30 s timer started after each successful OTP or voice-call request. Its ticks update
     * otpTimer, and its finish makes resend reachable again.
     */
    private CountDownTimer otpCountDownTimer;
    /**
     * Resend presses since the last reset. When the short timer finishes with a value above one,
     * that is after the second resend, the voice-call button is revealed outside the "IN" session
     * country and the count returns to 0.
     */
    private int resendOTPCount=0;
    private Button action_re_send_otp,action_voice_call;
    private TextView otpField, otpErrorField, inputFieldHint,otp_tv1,otp_tv2;
    /**
     * One listener shared by all six buttons, dispatching on the view id. It is built in the
     * constructor and attached in setupListener.
     */
    private View.OnClickListener actionOnClickListener;
    private RelativeLayout keyboardLayout;
    private LinearLayout keyboardView;
    private RecyclerView numericKeyboard;
    /**
     * Set while verification or free-trial calls run, so a second right-button press in the OTP
     * stage does not start another verifyOTP. The failure callbacks of the verify and activate
     * calls clear it, and so do the paths that finish without a trial.
     */
    private boolean apiInProgress = false;
    //endregion
    private Bundle mbundle;
    /**
     * Set in onAttach when the client's OTP login country list allows the session country. It
     * decides whether a successful verification goes on to requestFreeTrial or finishes directly.
     */
    private boolean requestFreeTrialApi = false;
    /**
     * Comes from the IS_VERIFYFROMDIALOGKEY argument. In MOBILE_VERIFY it makes requestAnOTP use
     * the sign-in OTP type. The change-number button clears it, so a newly entered number gets the
     * ordinary type.
     */
    private boolean isComingFromDialog = false;


    //region Constructor
    public UpdateMobileNumberFragment() {

        // The timers and listener are built before any view exists. Their bodies read the view
        // fields only when they run, and by then setupFragment has assigned those fields. This
        // timer runs 30,000 ms in total and ticks every 1,000 ms.
        otpCountDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to the milliseconds before the division, so 29,500 ms gives 29
                // and 7,000 ms gives 7.
                int seconds = (int) millisUntilFinished / 1000;
                YuppLog.d(TAG, "#onTick:: " + seconds);

                // Single digits are padded: 29 shows "00:29" and 7 shows "00:07".
                String timerValue = seconds < 10 ? "00:0" + seconds : "00:" + seconds;
                otpTimer.setText(timerValue);
            }

            @Override
            public void onFinish() {
                // Notify user that time has been elapsed
                resendButtonFocusability(true);
                // Sets the display to zero whatever the last tick showed.
                otpTimer.setText("00:00");

                PreferenceManager preferenceManager = YuppTVSDK.getInstance().getPreferenceManager();
                // Voice call is offered only when a preference manager exists and the session
                // country isn't "IN", and only after more than one resend. For example, a count of
                // 2 after two resends reveals the button, and the count goes back to 0, so two
                // more resends are needed before the next reveal.
                if (preferenceManager != null &&
                        (!preferenceManager.getSessionCountryCode().equalsIgnoreCase("IN")))

                {
                    if (resendOTPCount > 1) {
                        action_voice_call.setVisibility(View.VISIBLE);
                        action_voice_call.setFocusable(true);
                        action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                        resendOTPCount = 0;

                    }
                }
            }
        };
        // Longer timer of 30 * 60 * 1000 = 1,800,000 ms with one-second ticks. Only requestAnOTP's
        // -203 failure branch starts it, and it writes minutes and seconds into the same otpTimer
        // view.
        fifteenMinutesTimer = new CountDownTimer(30 * 60 * 1000, 1000) { // total time in milliseconds, tick count interval

            public void onTick(long millisUntilFinished) {
                int seconds = (int) millisUntilFinished / 1000;
                // From one minute up the value is split into minutes and seconds, e.g. 1,799,000 ms
                // is 1799 s, which is 29 minutes 59 seconds and shows "29:59".
                if (seconds >= 60) {
                    int minutes = seconds / 60;
                    seconds -= minutes * 60;

                    // Another example: 605 s gives minutes 10 and seconds 5, shown as "10:05".
                    String timerValue = (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
                    YuppLog.d(TAG, "#onTick#minutes :: " + minutes + " second :: " + seconds);

                    otpTimer.setText(timerValue);
                } else {
                    YuppLog.d(TAG, "#onTick:: " + seconds);
                    // Below a minute it uses the same "00:ss" form as the short timer.
                    String timerValue = seconds < 10 ? "00:0" + seconds : "00:" + seconds;
                    otpTimer.setText(timerValue);
                }
            }

            public void onFinish() {                     // triggers when count down is finished up
                // Notify user that time has been elapsed
                resendButtonFocusability(true);
                otpTimer.setText("00:00");
                // The count test comes before the country test here. So the count resets whenever
                // it exceeds one, even in the "IN" country, where the voice button stays hidden.
                if (resendOTPCount > 1) {
                    PreferenceManager preferenceManager = YuppTVSDK.getInstance().getPreferenceManager();
                    if (!preferenceManager.getSessionCountryCode().equalsIgnoreCase("IN")) {

                        action_voice_call.setVisibility(View.VISIBLE);
                        action_voice_call.setFocusable(true);
                        action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    }
                    resendOTPCount = 0;
                }

            }
        };
        actionOnClickListener = v -> {

            // The case for the country-code button uses the library R class, matching the id
            // looked up in setupFragment. A case id that differs from the looked-up id would leave
            // that click unhandled.
            switch (v.getId()) {
                case R.id.action_left:
                    // When pref_key_is_retail_box is set, the left button pushes the languages
                    // screen onto the host. Otherwise it finishes the host with RESULT_OK.
                    if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_retail_box")) {
                        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
                    } else {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                    break;

                case R.id.action_re_send_otp:
                    // The count rises before the new request is sent, so the timer that the
                    // request's success restarts sees the new value in onFinish. The running 30 s
                    // timer is cancelled here and only restarted by a success callback.
                    resendOTPCount = resendOTPCount + 1;
                    otpCountDownTimer.cancel();
                    if (mScreenType.equals(ScreenType.GET_OTP_FOR_LEBARA))
                        requestOTPForLebara("false");
                    else
                        requestAnOTP();
                    break;

                case com.evberen.ott.R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES);
                    // Opens the country picker and hides this view. onResume makes the view
                    // visible again and re-reads the chosen country.
                    getView().setVisibility(View.INVISIBLE);
                    break;

                case R.id.action_change_mobile_number:
                    // Cancels both timers and returns the layout to the number-entry stage.
                    // Clearing the OTP text and error means a later return to the OTP stage starts
                    // empty, and making resend unfocusable keeps it unreachable until a timer
                    // finishes again.
                    otpCountDownTimer.cancel();
                    fifteenMinutesTimer.cancel();
                    resendButtonFocusability(false);
                    inputFieldHint.setText(getString(R.string.enter_your_new_mobile_number));
                    action_change_country_code.setVisibility(View.VISIBLE);
                    action_change_mobile_number.setVisibility(View.GONE);
                    isComingFromDialog = false;
                    if (mScreenType.equals(ScreenType.GET_OTP_FOR_LEBARA))
                        pageHeading.setText(getString(R.string.add_mobile_number));
                    else
                        pageHeading.setText(getString(R.string.change_mobile_number));
                    updateMobileNumberContainer.setVisibility(View.VISIBLE);
                    otpVerificationContainer.setVisibility(View.GONE);
                    otpField.setText("");
                    otpErrorField.setVisibility(View.INVISIBLE);
                    action_left.setText(getString(R.string.action_cancel));
                    action_right.setText(getText(R.string.action_get_otp));
                    break;

                case R.id.action_right:
                    // The number is joined with a "-", e.g. "91-9876543210", because the
                    // comparison below expects the logged user's mobile in that code-dash-digits
                    // form. The requests themselves send the code and digits with no separator.
                    String new_number = preferenceUtils.getStringPreference("pref_key_mobile_code") + "-" + mobileNumberField.getText().toString();
                    User loggedUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                    OttCLog.e("Robin","prev "+(loggedUser != null ? loggedUser.getMobile() : null)+"New number"+ new_number);
                    // Stage check: while the OTP container is hidden, the press submits the
                    // number; otherwise it submits the OTP.
                    if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                        // The bounds come from the integer resources mobile_number_length_min and
                        // mobile_number_length_max, and only the typed digits are counted, not the
                        // dialing code.
                        if (mobileNumberField.getText().length() < mActivity.getResources().getInteger(R.integer.mobile_number_length_min) || mobileNumberField.getText().length() > mActivity.getResources().getInteger(R.integer.mobile_number_length_max)) {
                            mobileNumberErrorField.setText(R.string.error_valid_mobile_number);
                            mobileNumberErrorField.setVisibility(View.VISIBLE);
                        }else if (loggedUser != null && new_number.equalsIgnoreCase(loggedUser.getMobile())){
                            mobileNumberErrorField.setText(R.string.error_valid_new_mobile_number);
                            mobileNumberErrorField.setVisibility(View.VISIBLE);
                        }else {
                            mobileNumberErrorField.setVisibility(View.INVISIBLE);
                            if (mScreenType.equals(ScreenType.GET_OTP_FOR_LEBARA))
                                requestOTPForLebara("false");
                            else
                                requestUpdateMobile();
                        }
                    } else {
                        // Presses made while a verification is in flight are dropped.
                        if (!apiInProgress)
                            verifyOTP();
                    }
                    break;

                case R.id.action_voice_call:
                    otpCountDownTimer.cancel();

                    // In the activation mode, the activation OTP method is called with "true"
                    // instead of "false". The other modes call makeVoiceCall directly.
                    if (mScreenType.equals(ScreenType.GET_OTP_FOR_LEBARA)) {
                        requestOTPForLebara("true");
                    } else {
                        showProgress(true);
                        otpErrorField.setVisibility(View.INVISIBLE);
                        resendButtonFocusability(false);

                        // Uses the number of the last OTP request, or the logged user's mobile
                        // when no request has been made, and removes the first "-". For example,
                        // "91-9876543210" becomes "919876543210".
                        StringBuilder mobileNumber = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
                        if (mobileNumber.indexOf("-") > -1) {
                            mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
                        }

                        UserManager userManager = YuppTVSDK.getInstance().getUserManager();
                        userManager.makeVoiceCall(mobileNumber.toString(), OTPType.VERIFY_OTP.getValue(), new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {

                                if (isAdded()) {
                                    showProgress(false);
                                    Toast.makeText(mActivity, data, Toast.LENGTH_SHORT).show();
                                    // On success the 30 s timer restarts, and the voice button is
                                    // made unreachable and dimmed. A later timer finish shows it
                                    // again only after further resends.
                                    otpCountDownTimer.start();
                                    action_voice_call.setFocusable(false);
                                    action_voice_call.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                                }
                            }

                            @Override
                            public void onFailure(Error error) {

                                if (isAdded()) {
                                    showProgress(false);

                                    // Session expiry shows the shared session popup; any other
                                    // error only toasts the server message.
                                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("dialog_key_message", getString(R.string.session_error_msg));
                                        data.put("dialog_key_action_label", getString(R.string.action_okay));
                                        NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                                    } else {
                                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }

                    break;
            }
        };
    }


    //endregion

    //region Activity Overrides
    @Override
    public void onAttach(Context context) {
        // The helper is created here, before onActivityCreated and onResume, so those later steps
        // and the listener can read preferences through it.
        super.onAttach(context);
        this.mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        // If reading the arguments throws, for instance when there are none, the mode falls back
        // to UPDATE_MOBILE with the update-mobile source, and isComingFromDialog stays false.
        try {
            mScreenType = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
            screenSource = getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);
            isComingFromDialog = getArguments().getBoolean("IS_VERIFYFROMDIALOGKEY", false);
            YuppLog.d(TAG, "#onAttach::" + mScreenType);
        } catch (Exception e) {
            mScreenType = ScreenType.UPDATE_MOBILE;
            screenSource = Constants.SOURCE_UPDATE_MOBILENO;
        }

        try {
            // A list containing "*" enables the trial for every country. Otherwise a substring
            // match on the session code decides, e.g. list "US,GB" with session "GB" gives true.
            // Any exception, such as missing params, leaves the flag false.
            ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
            if (clientInfo != null &&
                            clientInfo.getParams() != null &&
                            !clientInfo.getParams().getOtpLoginCountries().isEmpty()) {

                String otpLoginCountries = clientInfo.getParams().getOtpLoginCountries();
                if ((otpLoginCountries).contains("*")) {
                    requestFreeTrialApi = true;
                } else if ((otpLoginCountries).contains(YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode())) {
                    requestFreeTrialApi = true;
                }
            }
        }catch (Exception e){
            requestFreeTrialApi = false;
        }
    }

    /**
     * Re-reads the country on every resume, so a choice made in the country list shows when this
     * fragment returns. Visibility is restored here because the country-code click hid the view.
     */
    @Override
    public void onResume() {
        YuppLog.d(TAG, "#onResume");
        super.onResume();
        getCountryList();
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the country code stored in pref_key_country_code and falls back to the session's
     * code; the country name is only logged. The first case-insensitive match writes "+" plus its
     * mobile code, loads the flag with Glide and stores the code in pref_key_mobile_code for every
     * request. With no match, both views and the stored code stay as they were.
     */
    private void getCountryList() {
        List<Country> countryList = YuppTVSDK.getInstance().getPreferenceManager().getCountries();

        String country_name = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name").isEmpty() ?
                YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry() :
                PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name");

        String countryCodeTemp = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code").isEmpty() ?
                YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode() :
                PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code");

        YuppLog.e("TAG", "CountryCODE :: 1" + country_name);
        YuppLog.e("TAG", "CountryCODE :: 2" + countryCodeTemp);


        for (int count = 0; count < countryList.size(); count++) {
            Country country = countryList.get(count);
            YuppLog.e("TAG", "CountryCODE::  3 " + country.getCountryCode());
            if (country.getCountryCode().equalsIgnoreCase(countryCodeTemp)) {
                countryMobileCode.setText("+" + country.getMobileCode());
                Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);

                preferenceUtils.setStringPreference("pref_key_mobile_code", "" + country.getMobileCode());
                YuppLog.e("userMobileCountryCode", "++++++++" + country.getMobileCode());
                break;
            }
        }
    }

    /**
     * Inflates without attaching to the container. When Constants.isIndia() holds, a background
     * image and a second logo are shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        this.view = inflater.inflate(R.layout.us_fragment_update_mobile_number, container, false);

        if (Constants.isIndia()) {
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The order matters: setupFragment binds the views and creates the keyboard, setupUI uses
        // them and in MOBILE_VERIFY fires the first OTP request, and only then are the click
        // listeners attached. The host must be a FragmentHelperActivity for the cast.
        setupFragment(view);
        setupUI();
        setupListener();
        ((FragmentHelperActivity) mActivity).hideProgressBar();

        if (Constants.isIndia()) {
            // Converts 201 × 40 dp to pixels using the display density, e.g. 201 dp at density 2.0
            // gives 402 px.
            action_change_country_code.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 201, getResources().getDisplayMetrics());
            action_change_country_code.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

            // For update and verify modes, the other explanatory text view is shown and the
            // current-number row is hidden.
            if (mScreenType != null && (mScreenType.equals(ScreenType.UPDATE_MOBILE) || mScreenType.equals(ScreenType.MOBILE_VERIFY))) {
                otp_tv1.setVisibility(View.GONE);
                otp_tv2.setVisibility(View.VISIBLE);
                currentMobileContainer.setVisibility(View.GONE);
            }
            pageHeading.setTextSize(21);
        }
    }

    /**
     * Stops both timers so that no tick reaches the views after destruction. It also clears the
     * stored country name and code, so the next opening falls back to the session country.
     * pref_key_mobile_code is left in place and is rewritten on the next resume only when a
     * country matches.
     */
    @Override
    public void onDestroy() {
        YuppLog.d(TAG, "#onDestroy");
        super.onDestroy();
        otpCountDownTimer.cancel();
        if(mActivity!=null) {
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name","");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code","");
        }
        if(fifteenMinutesTimer!=null)
            fifteenMinutesTimer.cancel();

    }

    @Override
    public void onDestroyView() {
        YuppLog.d(TAG, "#onDestroyView");
        super.onDestroyView();
    }

    //endregion

    //region Custom Methods

    private void setupFragment(View rootView) {

        initBasicViews(rootView);
        // Registers this fragment as the key listener, so every keyboard press arrives in
        // onKeyClick.
        setOnKeyClickListener(this);
        pageHeading = rootView.findViewById(R.id.pageHeading);
        inputFieldHint = rootView.findViewById(R.id.inputFieldHint);

        countryCodeContainer = rootView.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_bg_country_code, null));

        updateMobileNumberContainer = rootView.findViewById(R.id.updateMobileNumberContainer);
        currentMobileContainer = rootView.findViewById(R.id.currentMobileContainer);
        currentMobileField = rootView.findViewById(R.id.currentMobileField);

        countryFlagIcon = rootView.findViewById(R.id.countryFlagIcon);
        countryMobileCode = rootView.findViewById(R.id.countryMobileCode);
        // Some ids are resolved through the library R class. The click listener's cases must use
        // the same classes.
        mobileNumberField = rootView.findViewById(com.evberen.ott.R.id.mobileNumberField);
        mobileNumberErrorField = rootView.findViewById(com.evberen.ott.R.id.mobileNumberErrorField);
        action_change_mobile_number = rootView.findViewById(R.id.action_change_mobile_number);
        otpVerificationContainer = rootView.findViewById(com.evberen.ott.R.id.otpVerificationContainer);

        action_left = rootView.findViewById(R.id.action_left);
        action_right = rootView.findViewById(R.id.action_right);

        action_change_country_code = rootView.findViewById(com.evberen.ott.R.id.action_change_country_code);

        otpFieldLabel = rootView.findViewById(R.id.otpFieldLabel);
        otp_tv1 = rootView.findViewById(R.id.otp_tv1);
        otp_tv2 = rootView.findViewById(R.id.otp_tv2);
        otpField = rootView.findViewById(R.id.otpField);
        otpTimer = rootView.findViewById(R.id.otpTimer);
        otpErrorField = rootView.findViewById(R.id.otpErrorField);
        action_re_send_otp = rootView.findViewById(R.id.action_re_send_otp);
        action_voice_call = rootView.findViewById(R.id.action_voice_call);

        keyboardLayout = rootView.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        // The keyboard container height is forced to the keyboard_background_image_height
        // dimension instead of the value from the layout.
        layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);
        keyboardView = rootView.findViewById(R.id.keyboardView);
        // KeyboardHelper builds the numeric keyboard as a RecyclerView that reports to this
        // fragment. setupUI attaches it to keyboardView.
        KeyboardHelper keyboardHelper = new KeyboardHelper(mActivity, this);
        numericKeyboard = keyboardHelper.requestKeyboard(KeyboardHelper.KB_NUMERIC);

    }

    private void setupUI() {

        keyboardView.addView(numericKeyboard);
        // Focus is requested 300 ms later from a new Handler, which gives the keyboard just added
        // time to be laid out, so D-pad input starts on the keys.
        new Handler().postDelayed(() -> numericKeyboard.requestFocus(), 300);

        // Add and activation modes show only the entry stage, without a current number.
        if (mScreenType.equals(ScreenType.GET_OTP_FOR_LEBARA) || mScreenType.equals(ScreenType.ADD_MOBILE)) {
            inputFieldHint.setText(getString(R.string.enter_your_mobile));
            pageHeading.setText(getString(R.string.add_mobile_number));
            currentMobileContainer.setVisibility(View.GONE);
        } else {
            inputFieldHint.setText(getString(R.string.enter_your_new_mobile_number));

            // The other modes read the logged user's mobile, so they expect a logged user to
            // exist.
            String currentMobile = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile();
            if (currentMobile != null && !currentMobile.isEmpty()) {
                currentMobileField.setText(currentMobile);
            } else {
                currentMobileContainer.setVisibility(View.GONE);
            }
            // MOBILE_VERIFY skips number entry: the OTP stage is shown at once and an OTP is
            // requested for the current number.
            if (mScreenType.equals(ScreenType.MOBILE_VERIFY)) {
                pageHeading.setText(getString(R.string.verify_mobile_number));
                action_right.setText(getText(R.string.action_done));
                action_change_country_code.setVisibility(View.GONE);
                action_change_mobile_number.setVisibility(View.VISIBLE);
                showProgress(false);
                updateMobileNumberContainer.setVisibility(View.GONE);
                otpVerificationContainer.setVisibility(View.VISIBLE);
                inputFieldHint.setText(getString(R.string.otpFieldhint));
                int length = currentMobile.length();
                String mobile = "";
                // The mask keeps the first two and last two characters, e.g. "91-9876543210" gives
                // " 91******10".
                if (length > 0) {
                    if (updatedMobileNumber != null && !updatedMobileNumber.isEmpty()) {
                        mobile = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(length - 2, length);

                    } else {
                        mobile = " " + currentMobile.substring(0, 2) + "******" + currentMobile.substring(length - 2, length);
                    }
                }
                String otpMessage = getString(R.string.otp_has_sent_to_mobile) + mobile + ". " + getString(R.string.please_enter_the_same_here_to_verify);
                otpFieldLabel.setText(otpMessage);
                // updatedMobileNumber is still empty at this point, so requestAnOTP sends the
                // logged user's mobile without its dash.
                requestAnOTP();
            }
        }
        // Every mode starts with resend unreachable and voice call invisible. Only a timer finish
        // changes either one.
        resendButtonFocusability(false);
        action_voice_call.setVisibility(View.INVISIBLE);
    }

    /**
     * Focusability, not the enabled state, controls whether the D-pad can reach the button. The
     * dimmed colour marks it as unavailable.
     */
    private void resendButtonFocusability(boolean enabled) {
        if (enabled) {
            action_re_send_otp.setFocusable(true);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.us_white));
        } else {
            action_re_send_otp.setFocusable(false);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
        }
    }

    private void setupListener() {
        // All six buttons share the one id-switching listener built in the constructor.
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);
        action_change_mobile_number.setOnClickListener(actionOnClickListener);
    }


    private void requestOTPForLebara(String type) {
        // The type string is "false" from the submit and resend buttons and "true" from the
        // voice-call button, and it is passed on unchanged. The number is the dialing code plus
        // the typed digits with no separator. DeviceConfiguration.DEVICE_ID picks which of two SDK
        // generate calls is used, and both successes switch to the OTP stage the same way.
        showProgress(true);
        OttCLog.e("Robin","requestOTPForLebara");
        if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
            YuppTVSDK.getInstance().getUserManager().generateLycaOTP(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(), type, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {

                    if (isAdded()) {

                        pageHeading.setText(getString(R.string.verify_mobile_number));
                        action_right.setText(getText(R.string.action_done));
                        action_change_country_code.setVisibility(View.GONE);
                        updateMobileNumberContainer.setVisibility(View.GONE);
                        otpVerificationContainer.setVisibility(View.VISIBLE);
                        inputFieldHint.setText(getString(R.string.otpFieldhint));

                        action_change_mobile_number.setVisibility(View.VISIBLE);

                        // The label here shows the last four characters, e.g. "919876543210" gives
                        // "3210".
                        updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString();
                        int length = updatedMobileNumber.length();
                        String mobile = "";
                        if (length > 0) {
                            mobile = updatedMobileNumber.substring(length - 4, length);
                        }
                        String otpMessage = getString(R.string.otp_has_sent_to_mobile) + mobile + ". " + getString(R.string.please_enter_the_same_here_to_verify);
                        otpFieldLabel.setText(otpMessage);

                        // The 30 s countdown begins only once the OTP has been sent, which keeps
                        // resend unreachable until it ends.
                        otpCountDownTimer.start();
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(Error error) {

                    if (isAdded()) {

                        // Session expiry shows the shared popup; other errors open a failure
                        // dialog with the server message.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", getString(R.string.session_error_msg));
                            data.put("dialog_key_action_label", getString(R.string.action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                        } else {
                            showProgress(false);
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", error.getMessage());
                            // Passes no listener, so the dialog's button does nothing beyond what
                            // showDialog does itself.
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, null);
                        }
                    }
                }
            });
        } else {
            YuppTVSDK.getInstance().getUserManager().generateLebaraOTP(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(), type, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (isAdded()) {

                        pageHeading.setText(getString(R.string.verify_mobile_number));
                        action_right.setText(getText(R.string.action_done));
                        action_change_country_code.setVisibility(View.GONE);
                        updateMobileNumberContainer.setVisibility(View.GONE);
                        otpVerificationContainer.setVisibility(View.VISIBLE);
                        inputFieldHint.setText(getString(R.string.otpFieldhint));
                        action_change_mobile_number.setVisibility(View.VISIBLE);

                        updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString();
                        int length = updatedMobileNumber.length();
                        String mobile = "";
                        if (length > 0) {
                            mobile = updatedMobileNumber.substring(length - 4, length);
                        }
                        String otpMessage = getString(R.string.otp_has_sent_to_mobile) + mobile + ". " + getString(R.string.please_enter_the_same_here_to_verify);
                        otpFieldLabel.setText(otpMessage);

                        otpCountDownTimer.start();

                        showProgress(false);

                    }
                }

                @Override
                public void onFailure(Error error) {

                    if (isAdded()) {
                        showProgress(false);
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", getString(R.string.session_error_msg));
                            data.put("dialog_key_action_label", getString(R.string.action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                        } else {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", error.getMessage());
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, null);
                        }
                    }
                }
            });
        }
    }

    private void requestUpdateMobile() {
        OTPType.UPDATE_MOBILE.getValue();

        // The update type is used only in UPDATE_MOBILE mode; every other mode uses the verify
        // type.
        String otpType = mScreenType.equals(ScreenType.UPDATE_MOBILE) ?
                OTPType.UPDATE_MOBILE.getValue() : OTPType.VERIFY_OTP.getValue();

        String mobile=null;
        if(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null)
            mobile = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile();


        // The update path runs only in UPDATE_MOBILE mode with a non-blank current mobile. Adding
        // a first number, and every other mode, takes the generate path below.
        if(!otpType.equalsIgnoreCase(OTPType.VERIFY_OTP.getValue()) && mobile != null && !mobile.trim().equalsIgnoreCase("") && !mobile.isEmpty()) {

            showProgress(true);
            OTPType.UPDATE_MOBILE.getValue();

            otpType = mScreenType.equals(ScreenType.UPDATE_MOBILE) ?
                    OTPType.UPDATE_MOBILE.getValue() : OTPType.VERIFY_OTP.getValue();

            UserManager userManager = YuppTVSDK.getInstance().getUserManager();
            // The number is sent as a long: "91" + "9876543210" parses to 919876543210, which is
            // above the int range and so needs a long.
            userManager.updateMobile(Long.parseLong(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString()), otpType, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {

                    if (isAdded()) {
                        pageHeading.setText(getString(R.string.verify_mobile_number));
                        action_right.setText(getText(R.string.action_done));
                        action_change_country_code.setVisibility(View.GONE);
                        updateMobileNumberContainer.setVisibility(View.GONE);
                        otpVerificationContainer.setVisibility(View.VISIBLE);
                        inputFieldHint.setText(getString(R.string.otpFieldhint));

                        action_change_mobile_number.setVisibility(View.VISIBLE);

                        // After success the number becomes code plus digits, and later resend and
                        // voice-call requests send it as it stands.
                        updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString();
                        int length = updatedMobileNumber.length();
                        String mobile = "";
                        if (length > 0) {
                            // Masked label, e.g. "919876543210" gives " 91******10".
                            mobile = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(length - 2, length);
                        }
                        String otpMessage = getString(R.string.otp_has_sent_to_mobile) + mobile + ". " + getString(R.string.please_enter_the_same_here_to_verify);
                        otpFieldLabel.setText(otpMessage);

                        otpCountDownTimer.start();
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(Error error) {

                    if (isAdded()) {
                        showProgress(false);
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", getString(R.string.session_error_msg));
                            data.put("dialog_key_action_label", getString(R.string.action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                        } else {
                            // Non-session failures keep the entry stage, so the user can edit the
                            // number and press again.
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }else {
            // The generate path stores the trimmed typed digits first. The dialing code is put in
            // front in the call, e.g. "91" + "9876543210", and success then replaces
            // updatedMobileNumber with that joined form.
            updatedMobileNumber = mobileNumberField.getText().toString().trim();
            showProgress(true);
            otpErrorField.setVisibility(View.INVISIBLE);
            resendButtonFocusability(false);

            StringBuilder mobileNumber = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
            if (mobileNumber.indexOf("-") > -1) {
                mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
            }

            UserManager userManager = YuppTVSDK.getInstance().getUserManager();
            // Always asks for the verify OTP type, whatever otpType was computed above.
            userManager.generateOTP(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumber.toString(), OTPType.VERIFY_OTP.getValue(), new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {

                    if (isAdded()) {
                        pageHeading.setText(getString(R.string.verify_mobile_number));
                        action_right.setText(getText(R.string.action_done));
                        action_change_country_code.setVisibility(View.GONE);
                        updateMobileNumberContainer.setVisibility(View.GONE);
                        otpVerificationContainer.setVisibility(View.VISIBLE);
                        inputFieldHint.setText(getString(R.string.otpFieldhint));

                        action_change_mobile_number.setVisibility(View.VISIBLE);

                        updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString();
                        int length = updatedMobileNumber.length();
                        String mobile = "";
                        if (length > 0) {
                            mobile = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(length - 2, length);
                        }
                        String otpMessage = getString(R.string.otp_has_sent_to_mobile) + mobile + ". " + getString(R.string.please_enter_the_same_here_to_verify);
                        otpFieldLabel.setText(otpMessage);

                        otpCountDownTimer.start();
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(Error error) {

                    if (isAdded()) {
                        showProgress(false);
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", getString(R.string.session_error_msg));
                            data.put("dialog_key_action_label", getString(R.string.action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                        } else {
                            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void requestAnOTP() {
        // Used for MOBILE_VERIFY's first OTP and for resends outside the activation mode. It sends
        // updatedMobileNumber, or the logged mobile with its first dash removed when that is
        // empty. It adds no dialing code, because updatedMobileNumber already holds one after a
        // successful request.
        String mobile=null;
        if(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null)
            mobile = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile();
        showProgress(true);
        otpErrorField.setVisibility(View.INVISIBLE);
        resendButtonFocusability(false);

        StringBuilder mobileNumber = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
        if (mobileNumber.indexOf("-") > -1) {
            mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
        }

        OTPType otpForVerify = OTPType.VERIFY_OTP;
        String otpType = otpForVerify.getValue();

        // MOBILE_VERIFY opened from the dialog uses the sign-in type, UPDATE_MOBILE with a
        // non-blank current number uses the update type, and everything else uses the verify type.
        if(mScreenType.equals(ScreenType.MOBILE_VERIFY)&&isComingFromDialog)
            otpType = OTPType.SIGIN_WITH_OTP.getValue();
        else if(mScreenType.equals(ScreenType.UPDATE_MOBILE) && mobile != null && !mobile.trim().equalsIgnoreCase(""))
            otpType = OTPType.UPDATE_MOBILE.getValue();

        UserManager userManager = YuppTVSDK.getInstance().getUserManager();
        userManager.generateOTP(mobileNumber.toString(), otpType, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isAdded()) {
                    showProgress(false);
                    Toast.makeText(mActivity, data, Toast.LENGTH_SHORT).show();
                    // On success the server text is toasted and the 30 s countdown restarts.
                    otpCountDownTimer.start();
                }
            }

            @Override
            public void onFailure(Error error) {

                if (isAdded()) {
                    showProgress(false);
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", getString(R.string.session_error_msg));
                        data.put("dialog_key_action_label", getString(R.string.action_okay));
                        NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                    } else if (error.getCode() == -203 && otpVerificationContainer.getVisibility() == View.VISIBLE) {
                        fifteenMinutesTimer.cancel();
                        fifteenMinutesTimer.start();
                    } else {
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void verifyOTP() {
        // Set before validation, so even a rejected attempt briefly blocks re-entry. The
        // invalid-length branch releases the flag at once.
        apiInProgress = true;

        // When nothing has been typed, or more digits than an int holds, the hint is shown as an
        // error and the in-progress guard is released without calling the server.
        if (otpField.length() < 1 || otpField.length() > 9) {

            otpErrorField.setVisibility(View.VISIBLE);

            otpErrorField.setText(mActivity.getResources().getString(R.string.otpFieldhint));
            apiInProgress = false;
        } else {
            otpErrorField.setVisibility(View.INVISIBLE);

            showProgress(true);
            // An empty number field means no number was typed, as when MOBILE_VERIFY opens
            // straight into the OTP stage. In that case the logged user's mobile, with its first
            // dash removed, is verified.
            if (mobileNumberField.length() < 1) {

                StringBuilder mobileNumber = new StringBuilder(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile());
                if (mobileNumber.indexOf("-") > -1) {
                    mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
                }

                UserManager userManager = YuppTVSDK.getInstance().getUserManager();
                userManager.verifyMobileOTP(mobileNumber.toString(), Integer.parseInt(otpField.getText().toString()), new UserManager.UserCallback<VerifyOTPResponse>() {

                    @Override
                    public void onSuccess(VerifyOTPResponse data) {

                        // On success, when Constants.isIndia() holds, the event also gets a status
                        // and a user name made from the shown code without "+" plus the typed
                        // digits, e.g. "+91" and "9876543210" give "919876543210". In this branch
                        // the field is empty, so only the code remains. Otherwise only the source
                        // is sent.
                        mbundle = new Bundle();
                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                        if(Constants.isIndia()) {
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Success");
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, countryMobileCode.getText().toString().replace("+", "") + mobileNumberField.getText().toString());
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_UPDATE_MOBILE_NUMBER_SUCCESS, mbundle);
                        }
                        else
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_SUCCESS, mbundle);

                        // The user is reloaded so the stored profile picks up the verified number.
                        // Its result is not used: both outcomes go on to the free trial when
                        // flagged, or otherwise finish with RESULT_OK.
                        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                            @Override
                            public void onSuccess(User data) {

                                if(isAdded()) {
                                    FirebaseCrashlytics.getInstance().log("UpdateMobileNumberFragment > verifyOTP > if > getUserInfo > onSuccess");

                                    // On the trial path apiInProgress stays true, and
                                    // requestFreeTrial sets it again.
                                    if(requestFreeTrialApi)
                                        requestFreeTrial();
                                    else {
                                        apiInProgress = false;
                                        showProgress(false);

                                        // Close the activity once the successful OTP verification is made
                                        mActivity.setResult(Activity.RESULT_OK);
                                        mActivity.finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Error error) {

                                if(isAdded()) {
                                    FirebaseCrashlytics.getInstance().log("UpdateMobileNumberFragment > verifyOTP > if > getUserInfo > onSuccess");

                                    if(requestFreeTrialApi)
                                        requestFreeTrial();
                                    else {
                                        apiInProgress = false;
                                        showProgress(false);

                                        // Close the activity once the successful OTP verification is made
                                        mActivity.setResult(Activity.RESULT_OK);
                                        mActivity.finish();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Error error) {

                        if (isAdded()) {
                            showProgress(false);
                            apiInProgress = false;
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                HashMap<String, String> data = new HashMap<>();
                                data.put("dialog_key_message", getString(R.string.session_error_msg));
                                data.put("dialog_key_action_label", getString(R.string.action_okay));
                                NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                            } else {
                                // A failed check marks the OTP field with the error background and
                                // shows the server message. Then the failure event is sent, with
                                // the same India-only extra attributes as on success.
                                otpField.setBackground(getResources().getDrawable(R.drawable.text_field_background_error));

                                otpErrorField.setText(error.getMessage());
                                otpErrorField.setVisibility(View.VISIBLE);
                                mbundle = new Bundle();
                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());
                                if(Constants.isIndia()) {
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Failure");
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, countryMobileCode.getText().toString().replace("+", "") + mobileNumberField.getText().toString());
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_UPDATE_MOBILE_NUMBER_FAILURE, mbundle);
                                }
                                else
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_FAILURE, mbundle);
                            }
                        }
                    }
                });
            } else {
                // Resets the OTP field's border from any earlier error before the new attempt.
                otpField.setBackground(getResources().getDrawable(R.drawable.text_field_background_focused));

                // The activation mode activates the device with the code plus the digits, and
                // sends the OTP as text. The device type picks between two SDK calls.
                if (mScreenType.equals(ScreenType.GET_OTP_FOR_LEBARA)) {
                    if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                        YuppTVSDK.getInstance().getUserManager().activateLycaDevice(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(), otpField.getText().toString(), new UserManager.UserCallback<UserResponse>() {
                            @Override
                            public void onSuccess(UserResponse data) {
                                if (isAdded()) {
                                    apiInProgress = false;
                                    showProgress(false);
                                    // Success sets the migration flags, then opens the intro page
                                    // when there is no logged user and the intro is not skipped;
                                    // otherwise it opens home. No result is set on the host here.
                                    preferenceUtils.setBooleanPreference("pref_key_lyca_migartion_success", true);
                                    preferenceUtils.setBooleanPreference("pref_key_user_migrated", true);
                                   if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser()==null&& !PreferenceUtils.instance(getActivity()).getBooleanPreference("pref_key_skip_intro_page"))
                                       NavigationUtils.navigateToIntroPage(getActivity());
                                    else
                                        NavigationUtils.navigateToHomeWithExtras(getActivity(), new Bundle());

                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    apiInProgress = false;
                                    showProgress(false);
                                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("dialog_key_message", getString(R.string.session_error_msg));
                                        data.put("dialog_key_action_label", getString(R.string.action_okay));
                                        NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                                    } else {
                                        otpField.setBackground(getResources().getDrawable(R.drawable.text_field_background_error));
                                        otpErrorField.setText(error.getMessage());
                                        otpErrorField.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    } else {
                        YuppTVSDK.getInstance().getUserManager().activateLebaraDevice(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(), otpField.getText().toString(), new UserManager.UserCallback<UserResponse>() {
                            @Override
                            public void onSuccess(UserResponse data) {
                                if (isAdded()) {
                                    apiInProgress = false;
                                    showProgress(false);
                                    preferenceUtils.setBooleanPreference("pref_key_user_migrated", true);

                                    if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser()==null&& !PreferenceUtils.instance(getActivity()).getBooleanPreference("pref_key_skip_intro_page"))
                                        NavigationUtils.navigateToIntroPage(getActivity());
                                    else
                                        NavigationUtils.navigateToHomeWithExtras(getActivity(), new Bundle());
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    apiInProgress = false;
                                    showProgress(false);
                                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("dialog_key_message", getString(R.string.session_error_msg));
                                        data.put("dialog_key_action_label", getString(R.string.action_okay));
                                        NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                                    } else {
                                        otpField.setBackground(getResources().getDrawable(R.drawable.text_field_background_error));
                                        otpErrorField.setText(error.getMessage());
                                        otpErrorField.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }

                } else {
                    UserManager userManager = YuppTVSDK.getInstance().getUserManager();
                    // The other modes verify the typed number, dialing code first, against the OTP
                    // parsed to an int.
                    userManager.verifyMobileOTP(preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(),
                            Integer.parseInt(otpField.getText().toString()), new UserManager.UserCallback<VerifyOTPResponse>() {
                                @Override
                                public void onSuccess(VerifyOTPResponse data) {

                                    YuppLog.e("verifyOTPResponse", "+++++++" + data.getMessage());

                                    mbundle = new Bundle();
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                    if (Constants.isIndia()) {
                                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Success");
                                        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, countryMobileCode.getText().toString().replace("+", "") + mobileNumberField.getText().toString());
                                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_UPDATE_MOBILE_NUMBER_SUCCESS, mbundle);
                                    } else
                                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_SUCCESS, mbundle);

                                    // Unlike the empty-field branch, a reload failure caused by
                                    // session expiry stops with the popup. Other failures go to
                                    // the free trial or to doNavigation instead of finishing
                                    // directly.
                                    YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                        @Override
                                        public void onSuccess(User data) {

                                            if(isAdded()) {
                                                FirebaseCrashlytics.getInstance().log("UpdateMobileNumberFragment > verifyOTP > else > getUserInfo > onSuccess");

                                                if(requestFreeTrialApi)
                                                    requestFreeTrial();
                                                else {
                                                    apiInProgress = false;
                                                    showProgress(false);
                                                    // Close the activity once the successful OTP verification is made
                                                    mActivity.setResult(Activity.RESULT_OK);
                                                    mActivity.finish();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Error error) {

                                            if(isAdded()) {
                                                FirebaseCrashlytics.getInstance().log("UpdateMobileNumberFragment > verifyOTP > else > getUserInfo > onFailure");

                                                if (error.getCode() == Constants.SESSION_EXPIRED) {
                                                    HashMap<String, String> data = new HashMap<>();
                                                    data.put("dialog_key_message", getString(R.string.session_error_msg));
                                                    data.put("dialog_key_action_label", getString(R.string.action_okay));
                                                    NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                                                } else {
                                                    if(requestFreeTrialApi)
                                                        requestFreeTrial();
                                                    else
                                                        doNavigation();
                                                }
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(Error error) {

                                    if (isAdded()) {
                                        apiInProgress = false;
                                        showProgress(false);
                                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                                            HashMap<String, String> data = new HashMap<>();
                                            data.put("dialog_key_message", getString(R.string.session_error_msg));
                                            data.put("dialog_key_action_label", getString(R.string.action_okay));
                                            NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                                        } else {
                                            // Failure marks the OTP field, shows the server
                                            // message and sends the failure event with the reason
                                            // attached.
                                            otpField.setBackground(getResources().getDrawable(R.drawable.text_field_background_error));

                                            otpErrorField.setText(error.getMessage());
                                            otpErrorField.setVisibility(View.VISIBLE);
                                            mbundle = new Bundle();
                                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());
                                            if (Constants.isIndia()) {
                                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Failure");
                                                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, countryMobileCode.getText().toString().replace("+", "") + mobileNumberField.getText().toString());
                                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_UPDATE_MOBILE_NUMBER_FAILURE, mbundle);
                                            } else
                                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION_FAILURE, mbundle);
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    //endregion

    //region Keyboard
    @Override
    public void onKeyClick(Keyboard.Key key) {

        // Only the first key code is used. Every key press first clears any error styling and
        // message on the OTP field.
        int keyCode = key.codes[0];

        otpField.setBackground(getResources().getDrawable(R.drawable.text_field_background_focused));
        otpErrorField.setVisibility(View.INVISIBLE);

        YuppLog.d(TAG, "#onKeyClick:: - " + keyCode);

        // Although the default case is listed first, the switch still sends KEYCODE_DELETE to its
        // own case, and every other key appends its label. The target field follows the stage,
        // using the same visibility test as the right button.
        switch (keyCode) {

            default:
                if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                    setText(mobileNumberField, key.label);
                } else {
                    setText(otpField, key.label);
                }
                break;

            case Keyboard.KEYCODE_DELETE:

                if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                    deleteCharacter(mobileNumberField);
                } else {
                    deleteCharacter(otpField);
                }
        }
    }


    /**
     * Appends at the end rather than at a cursor position. There is no length limit here; the
     * right button does the validating.
     */
    private void setText(TextView editText, CharSequence text) {
        editText.setText(editText.getText().toString() + text);

    }

    /**
     * Drops the last character and leaves an empty field unchanged.
     */
    private void deleteCharacter(TextView editText) {
        String text = editText.getText().toString();
        if (text.length() > 0) {
            editText.setText(text.substring(0, text.length() - 1));
        }
    }
    //endregion

    private void requestFreeTrial(){
        // Fetches the trial list and activates its first entry. A null or empty list, or any
        // non-session error, goes straight to doNavigation. Session expiry shows the popup and
        // navigates nowhere.
        apiInProgress = true;
        showProgress(true);
        StatusManager statusManager = YuppTVSDK.getInstance().getStatusManager();
        statusManager.getFreeTrailList(new StatusManager.StatusCallback<List<FreeTrial>>() {
            @Override
            public void onSuccess(List<FreeTrial> freeTrialList) {
                if(isAdded()) {
                    if(freeTrialList!=null && freeTrialList.size()>0){
                        FreeTrial freeTrial = freeTrialList.get(0);
                        activateFreeTrial(freeTrial.getId());
                    }
                    else{
                        showProgress(false);
                        doNavigation();
                    }
                }
            }

            @Override
            public void onFailure(Error error) {

                if(isAdded()) {
                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", getString(R.string.session_error_msg));
                        data.put("dialog_key_action_label", getString(R.string.action_okay));
                        NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                    } else {
                        showProgress(false);
                        doNavigation();
                    }
                }
            }
        });
    }

    /**
     * On success, a dialog headed by the server message is shown, and only its button runs
     * doNavigation; dismissing it does not. On failure, session expiry shows the popup; otherwise
     * a failure dialog appears whose button also continues to doNavigation, so a failed trial
     * still completes the flow.
     */
    private void activateFreeTrial(int freeTrialId) {
        apiInProgress = true;
        showProgress(true);
        StatusManager statusManager = YuppTVSDK.getInstance().getStatusManager();
        statusManager.activateFreeTrial(freeTrialId, new StatusManager.StatusCallback<ActivateFreeTrialResponse>() {
            @Override
            public void onSuccess(ActivateFreeTrialResponse data) {
                if(isAdded()) {
                    HashMap<String, String> val = new HashMap<>();
                    val.put("dialog_key_heading", data.getMessage());
                    val.put("dialog_key_message", "Enjoy all the premium content across StreamBox");
                    val.put("dialog_key_action_label", getString(R.string.action_start_watching));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, val, new DialogListener() {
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

                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", getString(R.string.session_error_msg));
                    data.put("dialog_key_action_label", getString(R.string.action_okay));
                    NavigationUtils.showSessionExpiredPopup(getActivity(), data, false);
                }
                else {
                    showProgress(false);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("dialog_key_message", error.getMessage());
                    data.put("dialog_key_action_label", getString(R.string.action_cancel));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, new DialogListener() {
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
        });
    }

    /**
     * Final step after verification or the free trial, and it always clears the free-TV session
     * flag. When pref_key_is_from_fusion is set, the account is reloaded and callFusionSDKApi is
     * called on success; the activity finishes only if that reload fails other than by session
     * expiry. Otherwise the activity finishes with
     * RESULT_OK.
     */
    private void doNavigation(){
        PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);

        // Call Fusion api if source is Fusion
        if(PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion")) {

            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User data) {

                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");
                        // On success the activity is not finished here; what follows is left to
                        // callFusionSDKApi with "signin".
                        NavigationUtils.callFusionSDKApi(getActivity(), "signin", "");
                    }
                }

                @Override
                public void onFailure(Error error) {

                    if (isAdded()) {

                        if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                            NavigationUtils.showSessionExpirePopupForFast((FragmentHelperActivity) mActivity, getString(R.string.session_error_msg));
                        } else {
                            apiInProgress = false;
                            showProgress(false);
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }

                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
                        // The sign-in event carries mbundle from the last verification, and it
                        // fires on every reload failure, including session expiry.
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, mbundle);
                    }
                }
            });
        }
        else {
            apiInProgress = false;
            showProgress(false);

            // Close the activity once the successful OTP verification is made
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * Thirty-minute timer, assigned in the constructor even though it is declared last. It is
     * cancelled by the change-number button and, behind a null check, in onDestroy.
     */
    private CountDownTimer fifteenMinutesTimer;
}
