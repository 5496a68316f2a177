/*
 * Runs the OTP step of an order flow on a TV screen. It shows a four-minute countdown, takes
 * digits from an on-screen numeric keyboard, and sends the entered code with the order IDs from
 * the fragment arguments to the SDK's media manager. onActivityCreated sets things up in a fixed
 * order: setupFragment binds views and builds the timer, then setupUI and setupListener run, the
 * arguments are read and the timer starts. The timer must exist before any start call. One click
 * listener handles every action button and switches between an OTP panel and a mobile-number
 * panel. resendOTPCount limits resend clicks and controls the timer's finish handling.
 */
package com.evberen.tvapp.ui.fragment.signup;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.OTPType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.TMPackageOrderResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;
import java.util.List;

/**
 * Implements OnKeyClickListener so that the numeric keyboard built in setupFragment sends its key
 * presses to onKeyClick.
 */
public class TMOTPVerificationFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    /**
     * Used as the log tag and as the prefix of the Crashlytics breadcrumbs in activateFreeTrial.
     */
    private final String TAG = "TMOTPVerificationFragment";

    /**
     * Root layout inflated in onCreateView and kept, so that onActivityCreated can pass it to
     * setupFragment for view binding.
     */
    private View view;

    /**
     * Set in onAttach and used by many callbacks for resources, toasts and the cast to
     * FragmentHelperActivity, so they all expect the fragment to have been attached first.
     */
    private Activity mActivity;
    /**
     * Holds the dialing code under "pref_key_mobile_code". getCountryList writes it, and
     * requestUpdateMobile reads it to build the new full number.
     */
    private PreferenceUtils preferenceUtils;

    /**
     * otpField and mobileNumberField are plain TextViews. Their text changes only through
     * onKeyClick, which calls setText and deleteCharacter.
     */
    private TextView inputFieldHint, otpFieldLabel, otpField, otpErrorField, otpTimer, currentMobileField,
            countryMobileCode, mobileNumberField, mobileNumberErrorField, securitycodetxt;
    private Button action_re_send_otp, action_voice_call, action_left, action_right,
            action_change_country_code, action_change_mobile_number;
    private AppCompatImageView countryFlagIcon;
    /**
     * The visibility of otpVerificationContainer acts as the mode flag. onKeyClick and the
     * action_left and action_right cases test whether it is VISIBLE to decide which panel is
     * active.
     */
    private RelativeLayout otpVerificationContainer, updateMobileNumberContainer, countryCodeContainer, keyboardLayout;
    /**
     * Created in setupFragment. It is started in onActivityCreated, requestAnOTP and the
     * number-panel branch of action_left, and cancelled on a resend click and in onDestroy.
     */
    private CountDownTimer otpCountDownTimer;
    /**
     * updatedMobileNumber stays empty until an update succeeds. While it is empty, requestAnOTP,
     * verifyOTP and the voice call fall back to the logged user's mobile.
     */
    private String updatedMobileNumber = "",otp_alue;
    /**
     * Incremented on every resend click and never reset in this class. Below 4 the click requests
     * a new OTP, and the timer's onFinish leaves resend disabled once the count is above 4.
     */
    private int resendOTPCount = 0;
    /**
     * Set by the requestFreeTrial callback to the first trial in the list, or to null when the
     * list is empty or the request fails.
     */
    private FreeTrial mFreeTrial;

    private LinearLayout keyboardView;
    /**
     * RecyclerView returned by KeyboardHelper, added into keyboardView and given focus 300 ms
     * after setupUI runs.
     */
    private RecyclerView numericKeyboard;
    private LinearLayout securitycodeLayout;
    /**
     * Package ID from the arguments, sent with each resend request in requestAnOTP.
     */
    private String packageID;
    /**
     * Product ID from the arguments, sent with the order request in verifyOTP.
     */
    private String productID;
    /**
     * Transaction ID from the arguments, sent with the order request in verifyOTP.
     */
    private String transactionID;
    /**
     * Starts as the "securitycode" argument and is replaced by each resend response. While it is
     * non-null it is shown in the security code row.
     */
    private String securityCODE;


    /**
     * Caches the host activity and the preference helper before any view work, because
     * setupFragment and getCountryList read both fields.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
    }


    /**
     * Refreshes the flag and dialing code on every resume, so country values stored in preferences
     * while another screen was on top appear when this fragment returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        //set country info
        getCountryList();
    }

    /**
     * Inflates the layout and logs the OTP verification analytics event for the MOBILE_VERIFY
     * screen once per view creation.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.us_fragment_otp_verification, container, false);

        AnalyticsUtils.getInstance().trackLocalyticsEvent(
                ScreenType.MOBILE_VERIFY, null, 0, null,
                null, AnalyticsUtils.EVENT_OTP_VERIFICATION, null);
        return view;
    }

    /**
     * requestFreeTrial runs before the UI is built, but its result arrives asynchronously, so
     * nothing in this method waits for mFreeTrial.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come first, because setupUI, setupListener and the final timer start all
        // dereference views and the timer created there.
        setupFragment(view);

        // To get the initial free trial data
        requestFreeTrial();

        //setup UI
        setupUI();

        //setup listener
        setupListener();
        //Read the order details passed in the arguments
        try {
            // If getArguments() returns null, the catch below swallows the exception. All four IDs
            // then stay null and the later order requests are made with those null fields.
            productID = getArguments().getString("getProductID");
            transactionID = getArguments().getString("getOTTTXNID");
            packageID = getArguments().getString("packageId");
            securityCODE = getArguments().getString("securitycode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The security code row keeps its layout default unless a code was passed. requestAnOTP
        // can reveal it later from a resend response.
        if (securityCODE != null) {
            securitycodeLayout.setVisibility(View.VISIBLE);
            securitycodetxt.setText("SecurityCode :  " + securityCODE);
        }
        // Begins the first four-minute window. Resend stays unfocusable from setupUI until
        // onFinish re-enables it.
        otpCountDownTimer.start();
    }

    /**
     * Clears the stored country name and code so the next getCountryList falls back to the session
     * country. It also cancels the timer so no tick or finish callback touches views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // mActivity is null only if onAttach never ran, in which case there is nothing to clear.
        if(mActivity!=null){
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code", "");
        }


        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
    }


    /**
     * Request Free trial data
     */
    private void requestFreeTrial() {
        try {

            boolean call = false;
            ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
            // getOtpLoginCountries() is dereferenced directly, so a null value throws and is
            // caught below.
            if (clientInfo != null && clientInfo.getParams() != null &&
                    !clientInfo.getParams().getOtpLoginCountries().isEmpty()) {


                String countryCodes = clientInfo.getParams().getOtpLoginCountries();
                // The test is a plain contains() on the raw list string. For example, the list
                // "IN,US" with session code "US" sets call to true.
                if (countryCodes.contains("*") ||
                        countryCodes.contains(YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode())) {
                    call = true;
                }

            }

            if (call) {
                YuppTVSDK.getInstance().getStatusManager().getFreeTrailList(new StatusManager.StatusCallback<List<FreeTrial>>() {
                    @Override
                    public void onSuccess(List<FreeTrial> freeTrails) {
                        // isAdded() stops the success path from writing state after the fragment
                        // is detached. The failure path resets mFreeTrial without that check.
                        if (isAdded()) {
                            if (freeTrails != null && freeTrails.size() > 0) {
                                mFreeTrial = freeTrails.get(0);
                            } else {
                                mFreeTrial = null;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        mFreeTrial = null;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds every view and builds the keyboard and the countdown timer. setupUI and setupListener
     * rely on these fields being set here first.
     */
    private void setupFragment(View view){
        //Initialise views here
        initBasicViews(view);
        ((FragmentHelperActivity) mActivity).hideProgressBar();
        showProgress(true);
        setOnKeyClickListener(this);

        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        otpVerificationContainer = view.findViewById(R.id.otpVerificationContainer);
        otpFieldLabel = view.findViewById(R.id.otpFieldLabel);

        otpField = view.findViewById(R.id.otpField);
        otpTimer = view.findViewById(R.id.otpTimer);
        otpTimer.setVisibility(TextView.VISIBLE);
        otpErrorField = view.findViewById(R.id.otpErrorField);

        securitycodeLayout = view.findViewById(R.id.securitycode_layout);
        securitycodetxt = view.findViewById(R.id.securitycode_txt);


        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_re_send_otp.setVisibility(Button.VISIBLE);
        action_voice_call = view.findViewById(R.id.action_voice_call);
        action_voice_call.setVisibility(Button.GONE);
        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        action_change_mobile_number = view.findViewById(R.id.action_change_mobile_number);
        action_change_mobile_number.setVisibility(Button.GONE);
        action_change_country_code = view.findViewById(R.id.action_change_country_code);

        updateMobileNumberContainer = view.findViewById(R.id.updateMobileNumberContainer);
        currentMobileField = view.findViewById(R.id.currentMobileField);
        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        countryMobileCode = view.findViewById(R.id.countryMobileCode);
        mobileNumberField = view.findViewById(R.id.mobileNumberField);
        mobileNumberErrorField = view.findViewById(R.id.mobileNumberErrorField);

        countryCodeContainer = view.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_bg_country_code, null));

        keyboardLayout = (RelativeLayout) view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));

        // The height is changed on the layout's existing params object, so it takes effect when
        // the view is laid out. The value comes from the keyboard_background_image_height
        // dimension.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);

        keyboardView = view.findViewById(R.id.keyboardView);
        // KeyboardHelper builds a numeric keyboard as a RecyclerView and reports each press to
        // this fragment's onKeyClick.
        KeyboardHelper keyboardHelper = new KeyboardHelper(mActivity, this);
        numericKeyboard = keyboardHelper.requestKeyboard(KeyboardHelper.KB_NUMERIC);
        keyboardView.addView(numericKeyboard);


        // Counts down 240000 ms in 1000 ms steps, which is four minutes. onTick only redraws the
        // label, and the resend logic is in onFinish.
        otpCountDownTimer = new CountDownTimer(240000, 1000) {
            public void onTick(long millisUntilFinished) {

                // The cast applies before the division: the long is narrowed to int, which fits
                // for values up to 240000, then divided. For example, 185400 ms gives 185 seconds.
                int progress = (int) millisUntilFinished / 1000;
                YuppLog.d(TAG, "#onTick:: " + progress);
                String text;
                // Splits the remaining time into minutes and seconds: 185400 ms gives 185 s, so
                // min is 3 and sec is 5, and the text below becomes "03:05".
                int sec = ((int) (millisUntilFinished / 1000) % 60);
                int min = ((int) ((millisUntilFinished / (1000 * 60)) % 60));
                YuppLog.e("*******", "******" + min + ":" + sec);
                // Under 10 seconds the text is "00:0" plus the seconds, so 7 s gives "00:07".
                // Otherwise it is "0", the minutes, ":" and the seconds padded to two digits:
                // 185 s gives "03:05" and 45 s gives "00:45".
                if (progress < 10) {
                    text = "00:0";
                } else {
                    text = "0";
                    text += min + ":" + (sec < 10 ? "0" : "");
                }
                YuppLog.e("&&&&&&&&&&", "&&&&&&&&" + min + ":" + sec);
                text += "" + sec;
                otpTimer.setVisibility(TextView.VISIBLE);
                otpTimer.setText(text);

            }

            // When the window ends, resend is re-enabled unless resendOTPCount is above 4. The
            // label is then hidden until the next start makes onTick show it again.
            public void onFinish() {
                if(resendOTPCount > 4){
                    resendButtonFocusability(false);

                }else {
                    resendButtonFocusability(true);
                }


                otpTimer.setVisibility(TextView.GONE);
                YuppTVSDK.getInstance().getPreferenceManager();
                YuppLog.e("resendotp click", "count :: " + resendOTPCount);
            }

        };
    }

    /**
     * Function to make the resend button clickable or non clickable
     */
    private void resendButtonFocusability(boolean enable) {
        if (enable) {
            action_re_send_otp.setFocusable(true);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.us_white));
        } else {
            action_re_send_otp.setFocusable(false);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
        }
    }

    /**
     * Get country info data
     */
    private void getCountryList() {
        List<Country> countryList = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
        String country = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name");
        // onDestroy stores empty strings, which send this lookup back to the session info on the
        // next screen.
        if(country.isEmpty()){
            country = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry();
        }


        String countryCode = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code");
        if(countryCode.isEmpty()){
            countryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode();
        }


        Country country1 = countryList.get(
                Utils.getCountryObjectIndex(countryList
                        , country
                        , countryCode));
        // Stored as a string so requestUpdateMobile can put it before the typed digits. For
        // example, code 44 and digits 7700900123 become 447700900123 before parsing.
        preferenceUtils.setStringPreference("pref_key_mobile_code", "" + country1.getMobileCode());
        countryMobileCode.setText("+" + country1.getMobileCode());
        // Glide loads the flag image asynchronously into countryFlagIcon, tied to the activity's
        // lifecycle.
        Glide.with(mActivity).load(country1.getFlagIcon())
                .into(countryFlagIcon);


    }


    /**
     * Set up UI screen
     */
    private void setupUI() {
        // Posted on the current thread's looper with a 300 ms delay, so the focus request runs
        // after onActivityCreated has finished instead of during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                numericKeyboard.requestFocus();
            }
        }, 300);
        inputFieldHint.setText(getString(R.string.otpFieldhint));
        // getLoggedUser() and its mobile must be non-null here. An empty mobile skips the length
        // block below.
        String currentMobileNumber = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile();
        int mobLength = currentMobileNumber.length();
        if (mobLength > 0) {
            if (updatedMobileNumber == null || updatedMobileNumber.isEmpty()) {
                currentMobileNumber.substring(0, 3);
                currentMobileNumber.substring(mobLength - 2, mobLength);
            } else {
                updatedMobileNumber.substring(0, 3);
                updatedMobileNumber.substring(mobLength - 2, mobLength);
            }
        }
        {
            otpFieldLabel.setText(getString(R.string.otp_has_sent_to_email_tm));
            action_left.setText(getString(R.string.action_cancel));
            action_right.setText(getString(R.string.action_done));
        }
        // Resend starts disabled, and the timer's onFinish is the first place that enables it.
        resendButtonFocusability(false);

        // INVISIBLE replaces the GONE set in setupFragment, so the button stays hidden but now
        // takes its layout space.
        action_voice_call.setVisibility(Button.INVISIBLE);

        showProgress(false);

        // The stored number is shown in full, without masking.
        currentMobileField.setText(currentMobileNumber);
    }

    /**
     * Set up on click listener on widgets
     */
    private void setupListener() {
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_change_mobile_number.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
    }

    /**
     * Request update mobile number
     */
    private void requestUpdateMobile() {
        showProgress(true);
        YuppTVSDK.getInstance().getUserManager().updateMobile(
                Long.parseLong(preferenceUtils.getStringPreference("pref_key_mobile_code")
                        + mobileNumberField.getText().toString()), OTPType.UPDATE_MOBILE.getValue(),
                new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String updateMobileData) {
                        // Kept as a string. Once it is non-empty, requestAnOTP, verifyOTP and the
                        // voice call use it instead of the logged user's number.
                        updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code")
                                + mobileNumberField.getText().toString();
                        String number = "";
                        int mobLength = updatedMobileNumber.length();
                        if (mobLength > 0) {
                            // Keeps the first two and last two characters around six asterisks.
                            // For example, 447700900123 becomes " 44******23".
                            number = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(mobLength - 2, mobLength);
                        }
                        otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile)
                                + number + ". "
                                + getString(R.string.please_enter_the_same_here_to_verify));
                        // Cancel is greyed and made unfocusable once the new number is accepted.
                        // The change-number click is the only place that re-enables it.
                        action_left.setFocusable(false);
                        action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                        action_change_country_code.setVisibility(Button.GONE);
                        action_change_mobile_number.setVisibility(Button.GONE);
                        showProgress(false);
                        Toast.makeText(mActivity, updateMobileData, Toast.LENGTH_SHORT).show();
                        updateMobileNumberContainer.setVisibility(RelativeLayout.GONE);
                        otpVerificationContainer.setVisibility(RelativeLayout.VISIBLE);
                    }

                    @Override
                    public void onFailure(Error error) {
                        showProgress(false);
                        showErrorPopup(error.getMessage());
                    }
                });
    }

    /**
     * Request a new OTP on resend
     */
    private void requestAnOTP() {

        showProgress(true);
        resendButtonFocusability(false);
        StringBuilder mobileNumber1 = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
        if (mobileNumber1.indexOf("-") > -1) {
            mobileNumber1.deleteCharAt(mobileNumber1.indexOf("-"));
        }
        // The timer restarts before the request returns, so resend stays disabled until this new
        // window ends, whether the request succeeds or fails.
        otpCountDownTimer.start();
        YuppTVSDK.getInstance().getMediaManager().getTMPackagesOrderResendOtp(
                "VerificationCode", "",PreferenceUtils.instance(getActivity()).getStringPreference("tm-id"),
                packageID,
                "", YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail(),
                new MediaCatalogManager.MediaCatalogCallback<TMPackageOrderResponse>() {
                    @Override
                    public void onSuccess(TMPackageOrderResponse tmPackageOrderResponse) {
                        // The callback may arrive after the fragment is detached. Returning early
                        // avoids touching views and getActivity() at that point.
                        if (!isAdded()) return;

                        YuppLog.e("OtpResponce", "success"+tmPackageOrderResponse);
                        showProgress(false);


                        // Overwrites the field even with null. In that case the row keeps whatever
                        // it showed before.
                        securityCODE = tmPackageOrderResponse.getSecurityCode();
                        if (securityCODE != null) {
                            securitycodeLayout.setVisibility(View.VISIBLE);
                            securitycodetxt.setText("SecurityCode :  " + securityCODE);
                        }
                        // A response ID of "-1" is shown as a toast with its description. Any
                        // other ID adds nothing beyond the security code update.
                        if (tmPackageOrderResponse.getID() != null && tmPackageOrderResponse.getID().equalsIgnoreCase("-1")) {
                            Toast.makeText(getActivity(), tmPackageOrderResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(Error error) {
                        YuppLog.e("OtpResponce", "failure");
                        if (!isAdded()) return;
                        showProgress(false);
                        showErrorPopup(error.getMessage());
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the entered OTP with transactionID and productID as an "OTTNewOrder" request. An ID
     * equal to "1", ignoring case, shows a success dialog. Any other ID shows the response
     * description in an error popup.
     */
    private void verifyOTP() {
        showProgress(true);
        StringBuilder mobileNumber1 = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
        if (mobileNumber1.indexOf("-") > -1) {
            mobileNumber1.deleteCharAt(mobileNumber1.indexOf("-"));
        }

        YuppTVSDK.getInstance().getMediaManager().getTMPackagesOrder(
                "OTTNewOrder", transactionID,PreferenceUtils.instance(getActivity()).getStringPreference("tm-id"),
                productID,
                otpField.getText().toString(), YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail(),
                new MediaCatalogManager.MediaCatalogCallback<TMPackageOrderResponse>() {
                    @Override
                    public void onSuccess(TMPackageOrderResponse tmVerifyOTPResponce) {
                        if (!isAdded()) return;
                        YuppLog.e("OtpResponce", "success"+tmVerifyOTPResponce.getID());
                        YuppLog.e("OtpResponce", "success msg"+tmVerifyOTPResponce.getDescription());
                        showProgress(false);
                        if (tmVerifyOTPResponce.getID() != null && tmVerifyOTPResponce.getID().equalsIgnoreCase("1")){
                            HashMap<String, String> params = new HashMap<>();
                            params.put("dialog_key_message", tmVerifyOTPResponce.getDescription());
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, params, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    // Opens the home screen, then finish() removes this order
                                    // flow's activity from the back stack.
                                    NavigationUtils.navigateToHome(getActivity());
                                    getActivity().finish();
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        }else {
                            showErrorPopup(tmVerifyOTPResponce.getDescription());
                        }

                    }

                    @Override
                    public void onFailure(Error error) {
                        YuppLog.e("OtpResponce", "failure");
                        if (!isAdded()) return;
                        showProgress(false);
                        showErrorPopup(error.getMessage());
                    }
                });
    }

    /*Activates the given free trial and shows a success dialog*/
    private void activateFreeTrial(int freeTrialID) {
        showProgress(true);
        YuppTVSDK.getInstance().getStatusManager().activateFreeTrial(freeTrialID, new StatusManager.StatusCallback<ActivateFreeTrialResponse>() {
            @Override
            public void onSuccess(ActivateFreeTrialResponse activateFreeTrailResponse) {
                if (isAdded()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("dialog_key_heading", activateFreeTrailResponse.getMessage());
                    params.put("dialog_key_message", "Enjoy all the premium content across EvbeRen");
                    params.put("dialog_key_action_label", getString(R.string.action_start_watching));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, params, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button clickedButton) {
                            // Fetches fresh user info before moving on, so the languages screen
                            // opens only after that request succeeds. A failure shows an error
                            // popup instead.
                            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    if (isAdded()) {
                                        // The Crashlytics breadcrumbs record which branch of
                                        // getUserInfo ran, prefixed with TAG.
                                        FirebaseCrashlytics.getInstance().log(TAG + " > getUserInfo > onSuccess");

                                        showProgress(false);
                                        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    if (isAdded()) {
                                        FirebaseCrashlytics.getInstance().log(TAG + " > getUserInfo > onFailure");

                                        showProgress(false);
                                        showErrorPopup(error.getMessage());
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
            public void onFailure(Error error) {
            }
        });
    }

    /**
     * OnClick listener for action buttons
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES);
                    break;
                // Switches to the mobile-number panel. It re-enables Cancel so that action_left
                // can return to the OTP panel, and shows the country button.
                case R.id.action_change_mobile_number:
                    otpTimer.setText("00:00");
                    resendButtonFocusability(false);
                    action_left.setFocusable(true);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    action_change_mobile_number.setVisibility(Button.GONE);
                    action_change_country_code.setVisibility(Button.VISIBLE);
                    otpVerificationContainer.setVisibility(RelativeLayout.GONE);
                    updateMobileNumberContainer.setVisibility(RelativeLayout.VISIBLE);
                    inputFieldHint.setText(getString(R.string.enter_your_new_mobile_number));
                    break;

                case R.id.action_re_send_otp:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(
                            ScreenType.OTP_VERIFY,
                            AnalyticsUtils.EVENT_RESEND_OTP, 0,
                            null, null, null, null);
                    // The running window is cancelled and the typed OTP cleared before counting.
                    // Clicks 1, 2 and 3 request a new OTP. The fourth and later clicks only
                    // disable resend and show the limit message.
                    otpCountDownTimer.cancel();
                    otpField.setText("");
                    resendOTPCount++;
                    YuppLog.e("resendotp click", "count :: " + resendOTPCount);

                    if (resendOTPCount < 4) {
                        requestAnOTP();
                    } else {
                        resendButtonFocusability(false);
                        showErrorPopup("Your are already reached maximum otps");
                        Toast.makeText(getActivity(), "Your are already reached maximum otps", Toast.LENGTH_LONG).show();
                    }
                    break;

                // Uses the updated number if one was set, otherwise the logged user's mobile, with
                // only the first hyphen removed: "44-7700900123" becomes "447700900123". On
                // success the button is greyed and unfocusable.
                case R.id.action_voice_call:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(
                            ScreenType.OTP_VERIFY,
                            AnalyticsUtils.EVENT_VOICE_CALL, 0,
                            null, null, null, null);
                    showProgress(true);
                    resendButtonFocusability(false);
                    StringBuilder mobileNumber = new StringBuilder(updatedMobileNumber.isEmpty() ? YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile() : updatedMobileNumber);
                    if (mobileNumber.indexOf("-") > -1) {
                        mobileNumber.deleteCharAt(mobileNumber.indexOf("-"));
                    }
                    YuppTVSDK.getInstance().getUserManager().makeVoiceCall(mobileNumber.toString(), OTPType.VERIFY_OTP.getValue(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String resendOTPData) {
                            showProgress(false);

                            Toast.makeText(mActivity, resendOTPData, Toast.LENGTH_SHORT).show();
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

                case R.id.action_left:
                    // On the OTP panel, Cancel leaves through the activity's back handling. On the
                    // number panel it returns to the OTP panel, restarts the timer, and greys both
                    // resend and itself.
                    if (otpVerificationContainer.getVisibility() == RelativeLayout.VISIBLE) {
                        mActivity.onBackPressed();
                    } else {
                        otpCountDownTimer.start();
                        resendButtonFocusability(false);
                        action_change_country_code.setVisibility(Button.GONE);
                        action_change_mobile_number.setVisibility(Button.GONE);
                        inputFieldHint.setText(getString(R.string.otpFieldhint));
                        updateMobileNumberContainer.setVisibility(RelativeLayout.GONE);
                        otpVerificationContainer.setVisibility(RelativeLayout.VISIBLE);
                        // action_right is relabelled "next" here, after setupUI had labelled it
                        // done.
                        action_right.setText(getText(R.string.action_next));
                        action_left.setFocusable(false);
                        action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    }
                    break;

                case R.id.action_right:
                    if (otpVerificationContainer.getVisibility() == RelativeLayout.VISIBLE) {
                        // Empty input and input shorter than 4 characters get different messages.
                        // Input of 4 or more characters is sent, and no upper bound is checked
                        // here.
                        if (otpField.length() < 1) {
                            otpErrorField.setText(getString(R.string.errorEmptyField));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(TextView.VISIBLE);
                        } else if (otpField.length() < 4) {
                            otpErrorField.setText(getString(R.string.errorEmptyFieldOtp));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(TextView.VISIBLE);
                        } else {
                            otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                            otpErrorField.setVisibility(TextView.INVISIBLE);
                            verifyOTP();
                        }
                    } else {
                        // The length must lie between the min and max integer resources,
                        // inclusive. Outside that range the error shows and the country button is
                        // made visible.
                        if (mobileNumberField.getText().length() < mActivity.getResources().getInteger(R.integer.mobile_number_length_min) || mobileNumberField.getText().length() > mActivity.getResources().getInteger(R.integer.mobile_number_length_max)) {
                            mobileNumberErrorField.setVisibility(TextView.VISIBLE);
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_error);
                            action_change_country_code.setVisibility(Button.VISIBLE);
                        } else {
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
                            mobileNumberErrorField.setVisibility(TextView.INVISIBLE);
                            requestUpdateMobile();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Routes each key to the field of the visible panel: the OTP field when the OTP panel shows,
     * otherwise the mobile-number field. The delete code removes one character, and every other
     * key appends its label.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        switch (key.codes[0]) {
            // delete key
            case Keyboard.KEYCODE_DELETE:
                if (otpVerificationContainer.getVisibility() != RelativeLayout.VISIBLE) {
                    deleteCharacter(mobileNumberField);
                } else {
                    deleteCharacter(otpField);
                }
                break;
            default:
                if (otpVerificationContainer.getVisibility() != RelativeLayout.VISIBLE) {
                    // The label is appended as-is, so no length limit applies while typing. Limits
                    // are checked only when action_right is clicked.
                    setText(mobileNumberField, key.label);
                } else {
                    setText(otpField, key.label);
                }
                break;
        }
    }

    /**
     * Set text for specific TextView
     */
    private void setText(TextView textView, CharSequence newKey) {
        StringBuilder sb = new StringBuilder(textView.getText().toString());
        sb.append(newKey);
        String currentData = sb.toString();
        textView.setText(currentData);
    }

    /**
     * Delete last character
     */
    private void deleteCharacter(TextView textView) {
        String currentText = textView.getText().toString();
        if (currentText.length() > 0)
            textView.setText(currentText.substring(0, currentText.length() - 1));
    }


    /**
     * Shows a failure dialog with the message and a cancel label. It passes no listener, so
     * dismissing the dialog triggers nothing further here.
     */
    private void showErrorPopup(String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dialog_key_message", msg);
        params.put("dialog_key_action_label", getString(R.string.action_cancel));
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, params, null);
    }
}
