/*
 * Runs a two-step TV sign-in screen: the user types an email address or mobile number on an
 * on-screen email keyboard, then a password on a QWERTY keyboard, and the fragment sends both to
 * the SDK's regular or retail login. The lifecycle callbacks bind views, may fetch a free-trial
 * offer, and then fetch linked-user details, whose reply builds the UI and attaches the listeners.
 * Which field is being edited is held only in the visibility of the two focus indicators, and the
 * key handler, validation and action buttons all read it. After login the response status decides
 * between mobile verification, free-trial activation, device de-linking, an error dialog or
 * leaving the activity.
 */
package com.evberen.tvapp.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.NextPageType;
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
import com.evberen.tvapp.util.Utils;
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
 * Receives key presses from the KeyboardHelper keyboards through onKeyClick and appends them to
 * whichever field currently shows its focus indicator. The inherited initBasicViews,
 * setOnKeyClickListener and showProgress come from BaseFragment.
 */
public class SignInWithEmailFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private final String TAG = "SignInWithEmailFragment";
    /**
     * Read from the arguments in onAttach and falls back to SIGNIN. Cancel and doNavigation use it
     * to choose between going home, opening the languages screen, or finishing with RESULT_OK.
     */
    private ScreenType mScreenType;
    /**
     * Set only when requestFreeTrial gets a non-empty list. When it is non-null, a status-1 login
     * activates this trial before navigating.
     */
    private FreeTrial mFreeTrial;
    private FragmentActivity mActivity;
    private Resources mResources;
    private Typeface passwordFieldTypeFace;
    private TextView mSubHeading;

    // UI references.
    private String signInWith = "1";
    private RelativeLayout mainLayout;
    private RelativeLayout headerLayout;
    private EditText userNameField;
    private TextView passwordField;
    private TextView userNameErrorField;
    private TextView passwordErrorField;
    private TextView message;
    private RecyclerView emailKeyboard;
    private RecyclerView qwertyKeyboard;
    private AppCompatImageView userNameFocusIndicator;
    private AppCompatImageView passwordFocusIndicator;
    private TextView inputFieldHint;
    private AppCompatTextView linkedUserEmail;
    private TextView countryMobileCode;
    private AppCompatImageView countryFlagIcon;
    private RelativeLayout keyboardLayout;
    private LinearLayout keyboardView;
    private Button action_left;
    private Button action_right;
    private Button action_forget_device;
    private Button action_change_country_code;
    private Button action_forget_password;
    private Button action_sign_up;
    private RelativeLayout nonLinkedUserContainer;
    private RelativeLayout linkedUserContainer;
    private RelativeLayout countryCodeContainer;
    private TextView userNameFieldLabel;
    private TextView passwordFieldLabel;
    private CheckBox show_password_checkbox;
    private LinearLayout show_password_checkbox_container;
    private RelativeLayout.LayoutParams keyboardLayoutLayoutParams;

    /**
     * The email keyboard layout uses the max-height dimension and the QWERTY layout uses the
     * shorter one. The action buttons swap these values into keyboardLayoutLayoutParams whenever
     * the step changes.
     */
    private int keyboardLayoutHeightWithEmailKeyboard;
    private int keyboardLayoutHeightWithoutEmailKeyboard;
    /**
     * The labels of the update and proceed buttons in the mobile-verification dialog.
     * mobileVerificationDialogListener compares the clicked button's tag with updateMobileNumber
     * to decide which screen to open.
     */
    private String updateMobileNumber;
    private String proceedMobileNumber;
    private int COLOR_WHITE;
    private int COLOR_MANATEE;

    /**
     * Shared analytics bundle that several paths reassign. The India getUserInfo callback reads
     * whatever bundle is current when it fires.
     */
    private Bundle bundle;
    private String userName;
    /**
     * Captured when sign-in is pressed on the password step. It is also passed to the de-link
     * screen as ITEM_NAME.
     */
    private String userPassword;
    private String screeSource;
    private PreferenceUtils preferenceUtils;

    /**
     * Guards against duplicate submissions. makeLoginRequest and activateFreeTrial clear it, and
     * the failure, status-2 and error paths set it back to true so the user can retry. A status-1
     * success leaves it false.
     */
    private boolean callSignInAPI = true;
    /**
     * True only on FIRETV when the client's OTP-login country list allows the session country.
     * onActivityCreated then requests a free trial.
     */
    private boolean requestFreeTrialApi = false;

    /**
     * Kept from onCreateView so that onActivityCreated can bind the child views.
     */
    private View view;

    /**
     * Gathers everything that does not need the view: resources, keyboard heights, screen type,
     * analytics source and the free-trial flag. Any exception here falls back to defaults instead
     * of crashing the attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mResources = getResources();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        keyboardLayoutHeightWithEmailKeyboard = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_max_height);
        keyboardLayoutHeightWithoutEmailKeyboard = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);
        // Null arguments or a failed lookup throw inside this try, so the screen then behaves as a
        // plain SIGNIN with source "SIGNIN".
        try {
            mScreenType = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
            screeSource = getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);
            YuppLog.d(TAG, "#onAttach::" + mScreenType);
            YuppLog.e(TAG, "#screeSource::" + screeSource);
        } catch (Exception e) {
            mScreenType = ScreenType.SIGNIN;
            screeSource = "SIGNIN";
        }
        // The country test is a substring check on the raw list string. For example, a list
        // "IN,US" with session code "US" sets the flag, and a list holding "*" sets it for every
        // country. Any exception leaves the flag false.
        try {
            if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
                if (clientInfo != null) {
                    if (clientInfo.getParams() != null) {
                        if (!clientInfo.getParams().getOtpLoginCountries().isEmpty()) {
                            String otpLoginCountries = clientInfo.getParams().getOtpLoginCountries();
                            if (otpLoginCountries.contains("*")) {
                                requestFreeTrialApi = true;
                            } else {
                                String currentCountryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode();
                                if (otpLoginCountries.contains(currentCountryCode)) {
                                    requestFreeTrialApi = true;
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Only inflates the layout. Binding waits for onActivityCreated, which reads the saved view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        view = inflater.inflate(R.layout.us_fragment_signin_with_email, container, false);
        return view;
    }

    /**
     * setupFragment must run first because both async requests update views it binds. setupUI and
     * setupListener run only when the linked-user reply arrives, so the main layout stays as
     * inflated until then.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragment(view);
        if (requestFreeTrialApi) {
            requestFreeTrial();
        }
        requestLinkedUserDetails();
    }

    /**
     * Refreshes the country code and flag each time the fragment resumes, for example after a
     * country is picked. It also restores the visibility that the country, forgot-password and
     * sign-up actions set to INVISIBLE.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCountryList();
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * Both a success and any failure other than session-expired build the UI. A linked user only
     * affects setupUI, which reads it from the preference manager instead of from this callback's
     * argument.
     */
    private void requestLinkedUserDetails() {
        YuppTVSDK.getInstance().getUserManager().getLinkedUserDetails(new UserManager.UserCallback<LinkedUser>() {
            @Override
            public void onSuccess(LinkedUser linkedUser) {
                if (SignInWithEmailFragment.this.isAdded()) {
                    setupUI();
                    setupListener();
                }
            }

            @Override
            public void onFailure(Error error) {
                if (SignInWithEmailFragment.this.isAdded()) {
                    // On session expiry the UI is never built or wired, and the expiry popup takes
                    // over.
                    if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                        NavigationUtils.showSessionExpirePopupForFast(mActivity, getString(R.string.session_error_msg));
                    } else {
                        setupUI();
                        setupListener();
                    }
                }
            }
        });
    }

    /**
     * Binds every view and creates both keyboards, but shows neither; setupUI and the action
     * buttons attach them to keyboardView. The India branch replaces the background, swaps the
     * logos and overrides three labels with fixed English text.
     */
    private void setupFragment(View itemView) {
        initBasicViews(itemView);
        setOnKeyClickListener(this);
        YuppLog.d(TAG, "#setupFragment");
        mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        mSubHeading = (TextView) itemView.findViewById(R.id.sub_heading);
        userNameFocusIndicator = (AppCompatImageView) itemView.findViewById(R.id.userNameFocusIndicator);
        passwordFocusIndicator = (AppCompatImageView) itemView.findViewById(R.id.passwordFocusIndicator);
        inputFieldHint = (TextView) itemView.findViewById(R.id.inputFieldHint);
        nonLinkedUserContainer = itemView.findViewById(R.id.nonLinkedUserContainer);
        linkedUserContainer = itemView.findViewById(R.id.linkedUserContainer);
        linkedUserEmail = itemView.findViewById(R.id.linkedUserEmail);
        countryFlagIcon = itemView.findViewById(R.id.countryFlagIcon);
        countryCodeContainer = itemView.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_bg_country_code, null));
        countryMobileCode = itemView.findViewById(R.id.countryMobileCode);
        userNameFieldLabel = (TextView) itemView.findViewById(R.id.userNameFieldLabel);
        passwordFieldLabel = (TextView) itemView.findViewById(R.id.passwordFieldLabel);
        userNameField = (EditText) itemView.findViewById(R.id.userNameField);
        passwordField = (TextView) itemView.findViewById(R.id.passwordField);
        userNameErrorField = (TextView) itemView.findViewById(R.id.userNameErrorField);
        passwordErrorField = (TextView) itemView.findViewById(R.id.passwordErrorField);
        message = (TextView) itemView.findViewById(R.id.message);
        action_left = (Button) itemView.findViewById(R.id.action_left);
        action_right = (Button) itemView.findViewById(R.id.action_right);
        action_forget_device = (Button) itemView.findViewById(R.id.action_forget_device);
        action_change_country_code = (Button) itemView.findViewById(R.id.action_change_country_code);
        action_forget_password = (Button) itemView.findViewById(R.id.action_forget_password);
        action_sign_up = (Button) itemView.findViewById(R.id.action_sign_up);
        keyboardLayout = itemView.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        keyboardLayoutLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboardView = itemView.findViewById(R.id.keyboardView);
        // Each keyboard gets its own KeyboardHelper with this fragment as the listener, so presses
        // on either keyboard reach onKeyClick.
        emailKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_EMAIL);
        qwertyKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_QWERTY);
        show_password_checkbox_container = itemView.findViewById(R.id.show_password_checkbox_container);
        show_password_checkbox = itemView.findViewById(R.id.show_password_checkbox);
        // Resolved once here. The step changes use white for the label being edited and manatee
        // for the other one.
        COLOR_WHITE = getResources().getColor(R.color.us_white);
        COLOR_MANATEE = getResources().getColor(R.color.us_manatee);
        updateMobileNumber = getString(R.string.action_update);
        proceedMobileNumber = getString(R.string.action_proceed);
        if (Constants.isIndia()) {
            itemView.setBackgroundResource(R.drawable.fast_background_image);
            itemView.findViewById(R.id.yupp_evberen_logo).setVisibility(View.GONE);
            itemView.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
            action_left.setText("Back");
            action_forget_password.setText("Forgot Password");
            userNameFieldLabel.setText("Email ID / Mobile number");
        }
    }

    /**
     * Resets the screen to the username step with the email keyboard focused. It then picks the
     * linked or non-linked layout and hides the progress bar. For a linked user with a non-empty
     * email, the email is prefilled and the username label and sign-up button are hidden.
     */
    private void setupUI() {
        YuppLog.d(TAG, "#setupUI");
        keyboardView.addView(emailKeyboard);
        emailKeyboard.requestFocus();
        countryCodeContainer.setVisibility(View.GONE);
        inputFieldHint.setText(getString(R.string.enter_your_email_or_mobile));
        userNameFieldLabel.setTextColor(COLOR_WHITE);
        passwordFieldLabel.setTextColor(COLOR_MANATEE);
        userNameErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        action_forget_device.setVisibility(View.GONE);
        action_change_country_code.setVisibility(View.GONE);
        show_password_checkbox_container.setVisibility(View.GONE);
        // The email prefilled here makes setupListener move straight to the password step.
        if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null &&
                !YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser().getEmail().isEmpty()) {
            userNameField.setText(YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser().getEmail());
            linkedUserEmail.setText("Hi \"" + YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser().getEmail() + "\"");
            linkedUserContainer.setVisibility(View.VISIBLE);
            nonLinkedUserContainer.setVisibility(View.GONE);
            userNameFieldLabel.setVisibility(View.GONE);
            action_forget_device.setVisibility(View.VISIBLE);
            message.setText(getString(R.string.your_account_is_connected_to_device));
            passwordFieldLabel.setText(getString(R.string.please_enter_your_password_to_sign_in));
            passwordFieldLabel.setTextColor(COLOR_WHITE);
            action_sign_up.setVisibility(View.GONE);
        } else {
            linkedUserContainer.setVisibility(View.GONE);
            nonLinkedUserContainer.setVisibility(View.VISIBLE);
            userNameFieldLabel.setVisibility(View.VISIBLE);
            message.setText(getString(R.string.dont_have_an_account));
            action_sign_up.setVisibility(View.VISIBLE);
        }

        // FIRETV hides the sign-up prompt and button after either branch has set them.
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            message.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
        }

        // Saved before any input type change. The show-password toggle restores this typeface,
        // because setInputType can replace it with a monospace one.
        passwordFieldTypeFace = passwordField.getTypeface();
        mainLayout.setVisibility(View.VISIBLE);
        ((FragmentHelperActivity) mActivity).hideProgressBar();
        // A retail sign-up entry turns off back-press handling in the host activity. For any other
        // screen type it is left as is.
        if (mScreenType != null && mScreenType.equals(ScreenType.SIGNUP_FROM_RETAIL)) {
            ((FragmentHelperActivity) mActivity).toggleBackPress(false);
        }
    }

    /**
     * Wires the text watcher, the six action buttons and the show-password toggle. Because the
     * listeners are attached only after setupUI, a prefilled linked email can be pushed through
     * the normal Next handling straight away.
     */
    private void setupListener() {
        YuppLog.d(TAG, "#setupListener");
        userNameField.addTextChangedListener(userNameTextWatcher);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_forget_device.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_forget_password.setOnClickListener(actionOnClickListener);
        action_sign_up.setOnClickListener(actionOnClickListener);
        show_password_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                        AnalyticsUtils.EVENT_SHOW_PWD, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);

                // The class bits and the variation bits are ORed together. A checked box gives
                // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, and an unchecked one
                // masks the characters.
                int inputType = InputType.TYPE_CLASS_TEXT;
                inputType |= isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
                passwordField.setInputType(inputType);
                passwordField.setTypeface(passwordFieldTypeFace);
            }
        });
        // A non-empty field here means a linked email was prefilled. Simulating Next runs
        // validateFields on it and, if it passes, moves to the password step. The left button then
        // reads Cancel.
        if (userNameField.length() > 0) {
            actionOnClickListener.onClick(action_right);
            action_left.setText(getString(R.string.action_cancel));
        }
    }

    /**
     * Shows the dialing code and flag for the chosen country and stores the code under
     * pref_key_mobile_code, which the login prefixes to mobile numbers. Any exception, such as
     * missing session info or country list, is swallowed and leaves the previous display.
     */
    private void getCountryList() {
        try {
            List<Country> countries = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
            String countryName = "";
            // A saved user choice takes precedence over the session's own country. An empty
            // preference string means no choice has been made.
            if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name").isEmpty()) {
                countryName = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry();
            } else {
                countryName = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name");
            }

            String countryCODE;
            if (PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code").isEmpty()) {
                countryCODE = YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode();
            } else {
                countryCODE = PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code");
            }

            // Only the first country whose code matches, ignoring case, is used. If none matches,
            // the display and the stored mobile code stay unchanged.
            for (int i = 0; i < countries.size(); i++) {
                Country country = countries.get(i);
               YuppLog.e("TAG","CountryCODE::  3 "+country.getCountryCode());
                if (country.getCountryCode().equalsIgnoreCase(countryCODE) ) {
                    countryMobileCode.setText("+" + country.getMobileCode());
                    Glide.with(mActivity)
                            .load(country.getFlagIcon())
                            .into(countryFlagIcon);
                    // Stored with an empty-string prefix, so a mobile code of 91 becomes "91". It
                    // is read back when the mobile-number sign-in is submitted.
                    preferenceUtils.setStringPreference("pref_key_mobile_code", "" + country.getMobileCode());
                    YuppLog.e("userMobileCountryCode","++++++++"+ country.getMobileCode());
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Does the same lookup as getCountryList but always uses the session country code, and it does
     * not store the mobile code preference.
     */
    private void getCountryCode() {
        try {
            List<Country> countries = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
            String countryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode();
            for (int i = 0; i < countries.size(); i++) {
                Country country = countries.get(i);
                if (country.getCountryCode().equalsIgnoreCase(countryCode)) {
                    countryMobileCode.setText("+" + country.getMobileCode());
                    Glide.with(mActivity)
                            .load(country.getFlagIcon())
                            .into(countryFlagIcon);
                    YuppLog.e("userMobileCountryCode","++++++++"+ country.getMobileCode());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each edit of the username sets signInWith, which validation and login read: "1" for email,
     * "2" for mobile. The country-code picker is shown only for mobile input.
     */
    private TextWatcher userNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            userNameField.setBackgroundResource(R.drawable.text_field_background_focused);
            userNameErrorField.setVisibility(View.GONE);
            // The whole text must be one or more digits, slashes or plus signs. "98765" and
            // "+4478" choose mobile, while "a1", "bob@x" and an empty field choose email.
            if (s.toString().matches("[0-9/+]+")) {
                countryCodeContainer.setVisibility(View.VISIBLE);
                signInWith = "2";
                action_change_country_code.setVisibility(View.VISIBLE);
            } else {
                countryCodeContainer.setVisibility(View.GONE);
                signInWith = "1";
                action_change_country_code.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Handles every action button by view id. action_left and action_right move between the
     * username and password steps, and action_right also submits. The other buttons open separate
     * screens through the host activity.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_left:
                    // Goes back to the username step only when no linked user exists and the
                    // password step is active. A linked user, or pressing the left button on the
                    // username step, leaves the screen instead.
                    if ((YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() == null) && !(userNameFocusIndicator.getVisibility() == View.VISIBLE)) {
                        userNameField.setBackgroundResource(R.drawable.text_field_background_focused);
                        passwordField.setBackgroundResource(R.drawable.text_field_background_normal);
                        passwordFocusIndicator.setVisibility(View.INVISIBLE);
                        userNameFocusIndicator.setVisibility(View.VISIBLE);
                        action_left.setText(getString(R.string.action_cancel));
                        keyboardView.removeAllViews();
                        keyboardView.addView(emailKeyboard);
                        // The same params object the layout holds, so changing its height resizes
                        // the keyboard area for the email keyboard.
                        keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithEmailKeyboard;
                        inputFieldHint.setText("Enter your Email ID");
                        action_right.setText(getText(R.string.action_next));
                        show_password_checkbox_container.setVisibility(View.GONE);
                        if (signInWith.equalsIgnoreCase("2")) {
                            action_change_country_code.setVisibility(View.VISIBLE);
                        }
                        userNameFieldLabel.setTextColor(COLOR_WHITE);
                        passwordFieldLabel.setTextColor(COLOR_MANATEE);
                    } else {
                        // After a session-expired sign-in, cancelling goes to home before
                        // finishing. Every other screen type just finishes.
                        if (mScreenType.equals(ScreenType.SIGNIN_SESSION_EXPIRE)) {
                            NavigationUtils.navigateToHome(getActivity());
                            mActivity.finish();
                        } else {
                            mActivity.finish();
                        }
                    }
                    break;
                // validateFields checks only the field of the current step. A failure leaves the
                // step unchanged and shows the error.
                case R.id.action_right:
                    if (validateFields()) {
                        // The password step is active, so this press submits. userName was already
                        // set when leaving the username step, and for mobile input it is rebuilt
                        // here with the stored country code.
                        if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                            userPassword = passwordField.getText().toString();
                            if (signInWith.equalsIgnoreCase("2")) {
                                // the mobile code is prefixed to the number as typed, so a retry does not prefix it twice
                                userName = preferenceUtils.getStringPreference("pref_key_mobile_code") + userNameField.getText().toString();
                            }
                            // Skips the request while a previous login or free-trial activation is
                            // still pending.
                            if (callSignInAPI) {
                                showProgress(true);
                                    makeLoginRequest();

                            }
                        } else {
                            // Moving to the password step records the username as typed. Email
                            // sign-in submits this value unchanged.
                            userName = userNameField.getText().toString();
                            userNameField.setBackgroundResource(R.drawable.text_field_background_normal);
                            passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
                            passwordFocusIndicator.setVisibility(View.VISIBLE);
                            userNameFocusIndicator.setVisibility(View.INVISIBLE);
                            action_left.setText(getString(R.string.action_previous));
                            // removeAllViews comes first so that only one keyboard is attached.
                            // Adding a RecyclerView that already has a parent would throw.
                            keyboardView.removeAllViews();
                            keyboardView.addView(qwertyKeyboard);
                            show_password_checkbox_container.setVisibility(View.VISIBLE);
                            action_change_country_code.setVisibility(View.GONE);
                            // The QWERTY keyboard uses the shorter container height.
                            keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithoutEmailKeyboard;
                            inputFieldHint.setText(getString(R.string.enter_your_password));
                            action_right.setText(getString(R.string.action_sign_in));
                            userNameFieldLabel.setTextColor(COLOR_MANATEE);
                            passwordFieldLabel.setTextColor(COLOR_WHITE);
                        }
                    }
                    break;
                // The dialog's button returns home with pref_key_reload_data set to false and
                // finishes the activity.
                case R.id.action_forget_device:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                            AnalyticsUtils.EVENT_FORGOT_DEVICE, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FORGET_DEVICE_MESSAGE, null, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", false);
                            NavigationUtils.navigateToHome(getActivity());
                            mActivity.finish();
                        }

                        @Override
                        public void onDismiss() {
                        }

                    });
                    break;
                // The country picker is added on top, and this view is hidden until onResume makes
                // it visible again and reloads the chosen country.
                case R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES);
                    getView().setVisibility(View.INVISIBLE);
                    break;
                case R.id.action_forget_password:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                            AnalyticsUtils.EVENT_FORGOT_PWD, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.FORGOT_PASSWORD);
                    getView().setVisibility(View.INVISIBLE);
                    break;
                // Shows progress, sets the activity's screen source to the sign-in footer, and
                // opens sign-up. It then records a sign-up click with the same source.
                case R.id.action_sign_up:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                            AnalyticsUtils.EVENT_SIGNUP, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);
                    showProgress(true);
                    ((FragmentHelperActivity) mActivity).updateScreenSource(Constants.SOURCE_SIGNIN_Footer);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNUP);
                    getView().setVisibility(View.INVISIBLE);
                    bundle = new Bundle();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_SIGNIN_Footer);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, bundle);
                    break;
            }
        }
    };

    /**
     * Routes a key to the field whose focus indicator is visible: the username field on the
     * username step, the password field otherwise. Shift and the special-character key insert
     * nothing, and the domain keys replace anything after the last '@'.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Only the first code of the key decides the action. The text that gets inserted is the
        // key's label.
        int primaryCode = key.codes[0];
        // Typing on the password step clears an earlier password error, whatever key was pressed.
        if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
            passwordErrorField.setVisibility(View.GONE);
            passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
        }
        switch (primaryCode) {
            case KeyboardHelper.KEY_CODE_SPACE:
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(userNameField, " ");
                } else {
                    setText(passwordField, " ");
                }
                break;
            case Keyboard.KEYCODE_DELETE:
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(userNameField);
                } else {
                    deleteCharacter(passwordField);
                }
                break;
            // These keys always edit the username field, even on the password step.
            case KeyboardHelper.KEY_CODE_YAHOO_DOT_COM:
            case KeyboardHelper.KEY_CODE_GMAIL_DOT_COM:
            case KeyboardHelper.KEY_CODE_HOTMAIL_DOT_COM: {
                String temp = userNameField.getText().toString();
                // Text after the last '@' is dropped before the label is appended. For example,
                // "bob@x" becomes "bob" plus the label. An '@' at index 0 or no '@' strips
                // nothing, so the label is appended to the whole text.
                int i = temp.lastIndexOf('@');
                if (i > 0) {
                    temp = temp.substring(0, i);
                    userNameField.setText(temp);
                }
                setText(userNameField, key.label);
                break;
            }
            // these keys insert nothing
            case Keyboard.KEYCODE_SHIFT:
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;
            default:
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(userNameField, key.label);
                } else {
                    setText(passwordField, key.label);
                }
        }
    }

    /**
     * Overload resolution uses the static type. passwordField is declared TextView, so it comes
     * here, while userNameField, an EditText, takes the overload below that also moves the cursor.
     */
    private void setText(TextView textView, CharSequence text) {
        String str = textView.getText().toString() + text;
        textView.setText(str);
    }

    /**
     * Appends the text and puts the cursor at the end, so that later input and the EditText's own
     * display follow the typed text.
     */
    private void setText(EditText textView, CharSequence text) {
        String str = textView.getText().toString() + text;
        textView.setText(str);
        textView.setSelection(textView.getText().length());
    }

    /**
     * Removes the last character of a plain TextView. An empty field is left as is.
     */
    private void deleteCharacter(TextView textView) {
        String str = textView.getText().toString();
        int length = str.length();
        if (length > 0) {
            textView.setText(str.substring(0, length - 1));
        }
    }

    /**
     * Deleting the only character puts back the email-or-mobile hint. The cursor is moved to the
     * end even when nothing was deleted.
     */
    private void deleteCharacter(EditText textView) {
        String str = textView.getText().toString();
        int length = str.length();
        if (length == 1) {
            inputFieldHint.setText(R.string.enter_your_email_or_mobile);
        }
        if (length > 0) {
            textView.setText(str.substring(0, length - 1));
        }
        textView.setSelection(textView.getText().length());
    }


    /**
     * Validates only the field of the current step, using the username or password focus
     * indicator. On failure it marks the field in error and shows its message. On success it hides
     * both error labels, so passing one step clears a stale error on the other.
     */
    private boolean validateFields() {
        if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
            if (signInWith.equalsIgnoreCase("1")) {
                if (!Utils.validateEmail(userNameField.getText().toString())) {
                    userNameField.setBackgroundResource(R.drawable.text_field_background_error);
                    userNameErrorField.setText(getString(R.string.errorWrongEmailField));
                    userNameErrorField.setVisibility(View.VISIBLE);
                    return false;
                }
            } else if (signInWith.equalsIgnoreCase("2")) {
                String userNameString = userNameField.getText().toString();
                // Mobile numbers are counted as typed, before the country code is added. Lengths
                // from the min resource up to but excluding the max resource pass.
                if ((userNameString.length() < mResources.getInteger(R.integer.mobile_number_length_min)) ||
                        (userNameString.length() >= mResources.getInteger(R.integer.mobile_number_length_max))) {
                    userNameField.setBackgroundResource(R.drawable.text_field_background_error);
                    userNameErrorField.setText(getString(R.string.error_valid_mobile_number));
                    userNameErrorField.setVisibility(View.VISIBLE);
                    return false;
                }
            }
        } else {
            // Password length must lie between the min and max resources, both included. No error
            // text is set here, so the label shows whatever its layout holds.
            if ((passwordField.getText().length() < mResources.getInteger(R.integer.password_length_min)) ||
                    (passwordField.getText().length() > mResources.getInteger(R.integer.password_length_max))) {
                passwordField.setBackgroundResource(R.drawable.text_field_background_error);
                passwordErrorField.setVisibility(View.VISIBLE);
                return false;
            }
        }
        userNameErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Locks out further submissions, then chooses the SDK call. Unmigrated LEBARA or LEBARA_COSHIP
     * retail boxes use retailLogin. Everything else uses login with the stored "tm-id" value. Both
     * report to userResponseCallback.
     */
    private void makeLoginRequest() {
        showProgress(true);
        callSignInAPI = false;
        if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_retail_box")
                && !PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_user_migrated")
                && (DeviceConfiguration.DEVICE_ID == Device.LEBARA
                || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP)
        ) {

            // Inside this branch the outer condition has already matched one of these two devices,
            // so this evaluates to true here.
            boolean isOTPLogin = DeviceConfiguration.DEVICE_ID == Device.LEBARA
                    || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP;
            YuppTVSDK.getInstance().getUserManager().retailLogin(userName, userPassword, isOTPLogin, userResponseCallback);
        } else {
            YuppTVSDK.getInstance().getUserManager().login(userName, userPassword,
                    PreferenceUtils.instance(mActivity).getStringPreference("tm-id"), userResponseCallback);
        }
    }

    /**
     * Handles the login reply. A status-1 reply is a completed sign-in: it records analytics and
     * may ask for mobile verification, activate a free trial, or navigate. A status 2 with active
     * devices leads to the de-link screen. Any other status shows the response's error. A
     * transport failure shows the error unless the session expired.
     */
    private UserManager.UserCallback<UserResponse> userResponseCallback = new UserManager.UserCallback<UserResponse>() {
        @Override
        public void onSuccess(UserResponse userResponse) {
            if (isAdded()) {
                // Fetched only for the Crashlytics log and to clear the FirstTime_Clickable flag.
                // The flow below does not wait for it.
                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

                    @Override
                    public void onSuccess(User userState) {
                        if(isAdded()) {
                            FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > getUserInfo > onSuccess");
                            PreferenceUtils.instance(mActivity).setBooleanPreference("FirstTime_Clickable", false);
                        }
                   }

                    @Override
                    public void onFailure(Error error) {
                        if(isAdded()) {
                            FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > getUserInfo > onFailure");
                        }
                    }
                });


                // This runs for a completed sign-in, status 1, and for status 2 with active
                // devices, whose sign-in ends on the de-link screen; an error status skips it.
                // Migration is marked, channel and guide data are deleted, first-run is set and
                // consent is cleared. Because
                // pref_key_user_migrated becomes true, later logins take the regular login path.
                if (userResponse.getStatus() == 1 || userResponse.getStatus() == 2 && userResponse.getUser().getActiveDevices().size() > 0) {
                    PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_user_migrated", true);
                    TvGuideSyncAdapter.deleteChannelData(getActivity());
                    TvGuideSyncAdapter.deleteGuideData(getActivity());
                    PreferencesHelper.getInstance().setFirstRun(getContext().getString(R.string.pref_fist_run_key), true);
                    RecommendationHelper.getInstance().getRecommendedData(mActivity);
                    PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_user_consented", false);
                }

                // Java gives && higher precedence than ||, so this matches status 1, or status 2
                // combined with at least one active device, which is the same test as the block
                // above.
                if (userResponse.getStatus() == 1) {
                    User user = userResponse.getUser();
                    FirebaseCrashlytics.getInstance().setUserId(user.getUserId());
                    CTAnalyticsUtils.getInstance().onUserLogin(userResponse.getUser());
                    FirebaseCrashlytics.getInstance().setUserId(user.getUserId());

                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                            AnalyticsUtils.EVENT_SIGNIN_SUCCESS, 0, user, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);

                    // The source comes from the arguments read in onAttach. In the India branch
                    // the bundle collects more attributes before the event is sent from the
                    // getUserInfo callback.
                    bundle = new Bundle();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screeSource);

                    if (Constants.isIndia()) {
                        // fetches all remote channels
                        NavigationUtils.getRemoteChannelList();
                        // The subscription status is "Active" when the user has at least one
                        // active pack and "Inactive" otherwise.
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SUBSCRIPTION_STATUS, user.getAllActivePacksCount() > 0 ? "Active" : "Inactive");
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, user.getEmail());
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SIGN_IN_STATUS, "Success");

                        // The EVENT_SIGNIN event is sent in both outcomes. On success it also
                        // carries the subscribed status, when present, as the user type.
                        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                            @Override
                            public void onSuccess(User userState) {
                                if(isAdded()) {
                                    FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");
                                    if (userState.getSubscription() != null) {
                                        if (userState.getSubscription().getSubscribedStatus() != null && !userState.getSubscription().getSubscribedStatus().isEmpty()) {
                                            bundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_TYPE, userState.getSubscription().getSubscribedStatus());
                                        }
                                    }
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, bundle);
                                }
                            }

                            @Override
                            public void onFailure(Error error) {
                                if (isAdded()) {
                                    if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                                        NavigationUtils.showSessionExpirePopupForFast(mActivity, getString(R.string.session_error_msg));
                                    }
                                    FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, bundle);
                                }
                            }
                        });

                    } else {
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_SUCCESS, bundle);
                    }

                    YuppLog.e(TAG, "login" + user.toString());
                    YuppLog.e(TAG, "login " + user.getPreferences().getLang());
                    YuppLog.e(TAG, "next page name " + user.getNextPage().getName());
                    // A mobile-verification next page stops the normal exit. The dialog text and
                    // button depend on whether a mobile number is on file: with one the user
                    // proceeds to verify it, without one the user is asked to update it.
                    if (user.getNextPage().getName().equalsIgnoreCase(NextPageType.MOBILE_VERIFICATION.getValue())) {
                        String mainMessage;
                        String buttonLabel;
                        if (user.getMobile() != null && !user.getMobile().isEmpty()) {
                            mainMessage = getString(R.string.before_subscribe_verify_mobile_number);
                            buttonLabel = proceedMobileNumber;
                        } else {
                            mainMessage = getString(R.string.before_subscribe_update_mobile_number);
                            buttonLabel = updateMobileNumber;
                        }
                        HashMap<String, String> keys = new HashMap<>();
                        keys.put("dialog_key_message", mainMessage);
                        keys.put("dialog_key_action_label", buttonLabel);
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_MOBILE_VERIFICATION, keys, mobileVerificationDialogListener);
                    } else {
                        // A trial loaded by requestFreeTrial is activated first, and its dialog
                        // then navigates. Without one the fragment navigates at once.
                        if (mFreeTrial != null) {
                            activateFreeTrial(mFreeTrial.getId());
                        } else {
                            doNavigation();
                        }
                    }
                } else if (userResponse.getStatus() == 2 && userResponse.getUser().getActiveDevices().size() > 0) {
                    // The de-link path hides progress and waits for the user to acknowledge the
                    // server's message.
                    showProgress(false);
                    HashMap<String, String> keys = new HashMap<>();
                    keys.put("dialog_key_message", userResponse.getUser().getMessage());
                    keys.put("dialog_key_action_label", getString(R.string.ok));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, keys, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            showProgress(true);
                            // The response and the typed password go to the de-link screen through
                            // the activity's intent extras. The bundle is the intent's existing
                            // extras, with the response added under INPUT_STRING.
                            Bundle bundle = mActivity.getIntent().getExtras();
                            bundle.putParcelable(Constants.INPUT_STRING, userResponse);
                            mActivity.getIntent().putExtra(Constants.ITEM, bundle);
                            mActivity.getIntent().putExtra(Constants.ITEM_NAME, userPassword);
                            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.DELINK_DEVICE_SIGNIN);
                            getView().setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    // Re-enabled so that the user can sign in again if they return to this screen
                    // instead of de-linking.
                    callSignInAPI = true;
                } else {
                    // Any other status is treated as a failure and shows the response's own error
                    // message.
                    showProgress(false);
                    HashMap<String, String> keys = new HashMap<>();
                    keys.put("dialog_key_message", userResponse.getError().getMessage());
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, keys, null);
                    callSignInAPI = true;
                }
            }
        }

        // A session expiry goes straight to the expiry popup, without analytics or re-enabling
        // sign-in. Other errors are tracked, shown in a failure dialog, and re-enable the sign-in
        // button.
        @Override
        public void onFailure(Error error) {
            if(isAdded()) {
                if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                    NavigationUtils.showSessionExpirePopupForFast(mActivity, getString(R.string.session_error_msg));
                } else {
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                            AnalyticsUtils.EVENT_SIGN_IN_INVALID, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);

                    bundle = new Bundle();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screeSource);
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());

                    // India records the attempted username and a Failure status under the shared
                    // sign-in event. Other regions send a separate failure event.
                    if (Constants.isIndia()) {
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, userName);
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SIGN_IN_STATUS, "Failure");
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, bundle);
                    } else {
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_FAILURE, bundle);
                    }

                    showProgress(false);
                    YuppLog.e(TAG, error.getMessage());
                    HashMap<String, String> keys = new HashMap<>();
                    keys.put("dialog_key_message", error.getMessage());
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, keys, null);
                    callSignInAPI = true;
                }
            }
        }
    };

    /**
     * Only the first trial in the list is used. Its message replaces the sub-heading in sea green.
     * An empty or null list leaves mFreeTrial null, so login navigates without activating a trial.
     */
    private void requestFreeTrial() {
        YuppTVSDK.getInstance().getStatusManager().getFreeTrailList(new StatusManager.StatusCallback<List<FreeTrial>>() {
            @Override
            public void onSuccess(List<FreeTrial> freeTrialList) {
                if (isAdded()) {
                    if (freeTrialList != null && freeTrialList.size() > 0) {
                        mFreeTrial = freeTrialList.get(0);
                        mSubHeading.setText(mFreeTrial.getUserMessage());
                        mSubHeading.setTextColor(getResources().getColor(R.color.us_sea_green));
                        mSubHeading.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                        NavigationUtils.showSessionExpirePopupForFast(mActivity, getString(R.string.session_error_msg));
                    }
                }
            }
        });

    }

    /**
     * Called only after a status-1 login. Success and non-expiry failure both show a dialog whose
     * button continues to doNavigation, so sign-in finishes whether or not the trial is activated.
     */
    private void activateFreeTrial(int freeTrialId) {
        // Keeps the sign-in button blocked while the activation request is pending.
        callSignInAPI = false;
        showProgress(true);
        YuppTVSDK.getInstance().getStatusManager().activateFreeTrial(freeTrialId,
                new StatusManager.StatusCallback<ActivateFreeTrialResponse>() {
                    @Override
                    public void onSuccess(ActivateFreeTrialResponse response) {
                        if (isAdded()) {
                            HashMap<String, String> keys = new HashMap<>();
                            keys.put("dialog_key_heading", response.getMessage());
                            keys.put("dialog_key_message", "Enjoy all the premium content across EvbeRen");
                            keys.put("dialog_key_action_label", getString(R.string.action_start_watching));
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, keys, new DialogListener() {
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
                        // On session expiry only the popup is shown and doNavigation is not
                        // reached from here.
                        if (isAdded()) {
                            if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                                NavigationUtils.showSessionExpirePopupForFast(mActivity, getString(R.string.session_error_msg));
                            } else {
                                HashMap<String, String> keys = new HashMap<>();
                                keys.put("dialog_key_message", error.getMessage());
                                keys.put("dialog_key_action_label", getString(R.string.action_cancel));
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, keys, new DialogListener() {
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
                    }
                }
        );
    }

    /**
     * Leaves the sign-in screen after login. Fusion sessions refresh user info and then call the
     * fusion SDK. Otherwise the screen type decides: intro, session-expired and player-dialog
     * sign-ins go home, retail sign-in opens the languages screen, and anything else returns
     * RESULT_OK to the caller.
     */
    private void doNavigation() {
        // Cleared on every exit path, before the branch below.
        PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);
        // The null check comes first because the preference is read as an object, and unboxing a
        // null would throw.
        if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion")) {
            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User userState) {
                    if(isAdded()) {
                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");
                        NavigationUtils.callFusionSDKApi(getActivity(), "signin", "");
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        callSignInAPI = true;
                        showProgress(false);
                        if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                            NavigationUtils.showSessionExpirePopupForFast(mActivity, getString(R.string.session_error_msg));
                        }
                        FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, bundle);
                    }
                }
          });
         } else {
            // mScreenType is always set by onAttach, from the arguments or the SIGNIN fallback, so
            // these equals calls have a receiver.
            if (mScreenType.equals(ScreenType.SIGNIN_FROM_INTRO) ||
                    mScreenType.equals(ScreenType.SIGNIN_SESSION_EXPIRE) ||
                    mScreenType.equals(ScreenType.SIGNIN_PLAYER_DIALOG)) {
                NavigationUtils.navigateToHome(getActivity());
                mActivity.finish();
            } else if (mScreenType.equals(ScreenType.SIGNIN_FROM_RETAIL)) {
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
            } else {
                // The plain SIGNIN case, including the onAttach fallback, ends here and hands
                // RESULT_OK back to the activity that started this one.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        }
    }

    /**
     * Opens the update-mobile or mobile-verify screen depending on which dialog button was
     * pressed. It records an OTP-verification event and sets RESULT_OK without finishing.
     * Dismissing without a click continues to the normal navigation.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        // Lets onDismiss tell a button press from a plain dismissal. It is never reset, so after
        // one press later dismissals of this listener do not navigate.
        boolean buttonClicked = false;

        @Override
        public void onButtonClicked(Button button) {
            buttonClicked = true;
            // The tag is cast to String. Matching the update label opens the update-mobile screen,
            // and any other button opens mobile verification with the verify-dialog flag set.
            if (((String) button.getTag()).equalsIgnoreCase(updateMobileNumber)) {
                ((FragmentHelperActivity) mActivity).updateScreenType(ScreenType.UPDATE_MOBILE);
                ((FragmentHelperActivity) mActivity).updateScreenSource(screeSource);
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.UPDATE_MOBILE);
            } else {
                ((FragmentHelperActivity) mActivity).setIsComingFromVerifyDialog(true);
                ((FragmentHelperActivity) mActivity).updateScreenType(ScreenType.MOBILE_VERIFY);
                ((FragmentHelperActivity) mActivity).updateScreenSource(screeSource);
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.MOBILE_VERIFY);
            }

            // The event uses the source from the arguments, whichever screen was opened.
            bundle = new Bundle();
            bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screeSource);
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, bundle);
            mActivity.setResult(Activity.RESULT_OK);
        }

        // Dismissing without choosing skips verification and leaves through doNavigation, which
        // also activates no free trial.
        @Override
        public void onDismiss() {
            if (!buttonClicked) {
                doNavigation();
            }
        }
    };
}
