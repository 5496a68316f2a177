/*
 * Runs a three-step sign-up form on a D-pad screen: email, then mobile number, then password,
 * typed on swappable on-screen keyboards instead of the system input method. Which step is active
 * is never stored in a field: it is read from which of the three focus-indicator images is
 * VISIBLE, and moveFocusTo is the only place that makes one visible. The right action button
 * validates the current field and moves forward, or submits on the password step through one of
 * two SDK calls whose callbacks share one success and one failure path. Lifecycle order matters:
 * views are bound in setupFragment before setupUI and setupListener run, and onResume refreshes
 * the country dial code.
 */
package com.evberen.tvapp.ui.fragment.signup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.NextPageType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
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
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserConsent;

import java.util.HashMap;
import java.util.List;

/**
 * Receives key presses from the on-screen keyboards built in setupFragment, because this fragment
 * registers itself both with the base class and with each KeyboardHelper.
 */
public class SignUpFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private final String TAG = "SignUpFragment";

    /**
     * Step codes accepted by moveFocusTo; any other value matches no case and changes nothing.
     */
    private final int REQUEST_FOCUS_TO_EMAIL = 1;
    private final int REQUEST_FOCUS_TO_MOBILE_NUMBER = 2;
    private final int REQUEST_FOCUS_TO_PASSWORD = 3;

    private Activity mActivity;
    private Resources mResources;
    private PreferenceUtils preferenceUtils;
    /**
     * Resolved colours for the field labels: white marks the active step's label and manatee the
     * two inactive ones.
     */
    private int COLOR_MANATEE, COLOR_WHITE;
    private LinearLayout promotional_term_layout, show_password_checkbox_container, keyboardView;
    private RelativeLayout keyboardLayout, countryCodeContainer;
    /**
     * The keyboard container's live layout params; moveFocusTo changes their height directly when
     * it swaps keyboards.
     */
    private RelativeLayout.LayoutParams keyboardLayoutLayoutParams;
    /**
     * Pixel heights from dimension resources: the taller one is used while the email keyboard is
     * attached, the other for the numeric and qwerty steps.
     */
    private int keyboardLayoutHeightWithEmailKeyboard, keyboardLayoutHeightWithoutEmailKeyboard;
    private TextView emailFieldLabel, mobileNumberFieldLabel, passwordFieldLabel, emailErrorField, mobileNumberErrorField, passwordErrorField, promotional_term;
    private EditText emailField;
    private TextView mobileNumberField, passwordField, inputFieldHint, countryMobileCode;
    private AppCompatImageView emailFocusIndicator, mobileNumberFocusIndicator, passwordFocusIndicator, countryFlagIcon;
    private CheckBox promotional_term_checkbox, show_password_checkbox;
    private Button action_left, action_right, action_change_country_code, action_sign_in;
    private TextView terms_condition_hyper_link, privacy_policy_hyper_link, cookie_policy_hyper_link;
    private RecyclerView emailKeyboard, qwertyKeyboard, numericKeyboard;
    private TextView mSubHeading;

    private View view;
    /**
     * Analytics bundle that is replaced with a new Bundle before each use, so no event inherits
     * attributes from an earlier one.
     */
    private Bundle mbundle;
    private long mLastClickTime = 0;
    /**
     * Holds the promotions checkbox state chosen by the consent lookup, so setupUI can apply it
     * whether the async reply arrives before or after the checkbox is set up; it starts true.
     */
    private boolean promotionsCheckBoxDefaultSelection = true;
    /**
     * Sent as the source attribute of the sign-up success and failure analytics events.
     */
    private String screenSource;
    /**
     * Stays null when the arguments have no screen type; the retail sign-up type changes
     * back-press and cancel handling.
     */
    private ScreenType mScreenType;

    @Override
    public void onAttach(@NonNull Context context) {
        // The host activity and resources are cached here for later use by click handlers and SDK
        // callbacks.
        super.onAttach(context);
        mActivity = getActivity();
        mResources = getResources();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        keyboardLayoutHeightWithEmailKeyboard = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_max_height);
        keyboardLayoutHeightWithoutEmailKeyboard = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);

        // If the fragment has no arguments, getArguments() returns null, and the resulting
        // exception lands in the catch, which sets both defaults. A bundle that exists but lacks a
        // key does not throw, so the fields can stay null.
        try {
            if (getArguments().containsKey(Constants.SCREEN_TYPE)) {
                mScreenType = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
            }

            screenSource = getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);
        } catch (Exception ex) {
            screenSource = Constants.SOURCE_SIGNUP;
            mScreenType = ScreenType.SIGNUP;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        // Only the view is inflated here; binding and setup wait until onActivityCreated.
        view = inflater.inflate(R.layout.us_fragment_signup, container, false);


        // For the India region the background and the visible logo are switched.
        if(Constants.isIndia()){
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.yupp_evberen_logo).setVisibility(View.GONE);
            view.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        YuppLog.d(TAG, "#onResume");
        super.onResume();
        // Re-reads the dial code each time the fragment resumes, so a country chosen on the
        // country list is picked up and stored for submission.
        getCountryList();
        // Make visible again; it is hidden while the country list is shown.
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onActivityCreated");
        // Order matters: setupFragment binds every view that the consent callback, setupUI and
        // setupListener then use.
        super.onActivityCreated(savedInstanceState);

        // setup views here
        setupFragment(view);
        // Both requests are asynchronous. Their callbacks touch the promotions checkbox and the
        // sub-heading, which setupFragment has already bound.
        getUserConsentStatus();
        requestFreeTrial();
        setupUI();
        setupListener();
    }

    /**
     * Shows a free-trial message in the sub-heading, but only for one device id or when the
     * session country can use OTP login.
     */
    private void requestFreeTrial() {
        boolean isLuckyChannels = DeviceConfiguration.DEVICE_ID == Device.CLOUDWALKER ? true : false;
        boolean isOtpSupportedInCountry = false;
        ClientInfo clientInfo = YuppTVSDK.getInstance().getPreferenceManager().getClientInfo();
        // The OTP country list is a single string from the stored client info; if it is empty, OTP
        // support stays false.
        if (clientInfo != null && clientInfo.getParams() != null && !clientInfo.getParams().getOtpLoginCountries().isEmpty()) {
            String otpLoginCountries = clientInfo.getParams().getOtpLoginCountries();
            // This is a plain substring test on the whole string, not a split into entries. "*"
            // allows every country; a list of "IN,GB" with session code "GB" passes.
            if (otpLoginCountries.contains("*")|| otpLoginCountries.contains(YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode()))
                isOtpSupportedInCountry = true;
        }
        // If neither condition holds, no request is made and the sub-heading is left as the layout
        // sets it.
        if (isOtpSupportedInCountry || isLuckyChannels) {
            YuppTVSDK.getInstance().getStatusManager().getFreeTrailList(new StatusManager.StatusCallback<List<FreeTrial>>() {
                @Override
                public void onSuccess(List<FreeTrial> freeTrials) {
                    // The reply can arrive after the fragment is detached, and getResources()
                    // needs an attached context, so the view is only touched while the fragment is
                    // added.
                    if (isAdded()) {
                        // Only the first trial in the list is shown; a null or empty list changes
                        // nothing.
                        if (null != freeTrials && freeTrials.size()>0) {
                            FreeTrial trial=freeTrials.get(0);
                            mSubHeading.setText(trial.getUserMessage());
                            mSubHeading.setTextColor(getResources().getColor(R.color.us_sea_green));
                            mSubHeading.setVisibility(View.VISIBLE);

                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                    // A session-expired error opens the session popup; any other error changes
                    // nothing.
                    if (error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                        HashMap<String, String> dialogData = new HashMap<String, String>();
                        dialogData.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                        dialogData.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(getActivity(), dialogData, false);
                        return;
                    }

                }
            });
        }
    }

    /**
     * Sets the default state of the promotions checkbox from the server's consent status:
     * unchecked on success or on error code 106, checked on any other error except session expiry.
     */
    private void getUserConsentStatus() {
        YuppTVSDK.getInstance().getStatusManager().getUserConsentStatus(new StatusManager.StatusCallback<UserConsent>() {
            @Override
            public void onSuccess(UserConsent userConsent) {
                if (isAdded()) {
                    // Both the stored default and the live checkbox are updated, so setupUI cannot
                    // undo this result if it runs later.
                    promotionsCheckBoxDefaultSelection = false;

                    if (promotional_term_checkbox != null)
                        promotional_term_checkbox.setChecked(false);
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    if (null != error) {
                        if (error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                            HashMap<String, String> dialogData = new HashMap<>();
                            dialogData.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                            dialogData.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), dialogData, false);
                            return;
                        }
                        // Error code 106 is handled like a successful consent lookup: the checkbox
                        // is left unchecked.
                        if (error.getCode().intValue() == 106){
                            promotionsCheckBoxDefaultSelection = false;

                            if (promotional_term_checkbox != null)
                                promotional_term_checkbox.setChecked(false);
                        }else{

                            // Any other error except session expiry checks the box by default.
                            promotionsCheckBoxDefaultSelection = true;
                            if (promotional_term_checkbox != null)
                                promotional_term_checkbox.setChecked(true);

                        }
                    }

                }
            }
        });
    }

    /**
     * Binds every view, builds the three keyboards and leaves the email keyboard attached, which
     * matches the email step that setupUI starts on.
     */
    private void setupFragment(View view) {
        YuppLog.d(TAG, "#setupFragment");

        initBasicViews(view);

        // Registers this fragment as the key listener on the base class; the three KeyboardHelper
        // instances below also receive it.
        setOnKeyClickListener(this);

        mSubHeading = view.findViewById(R.id.sub_heading);
        promotional_term_layout = view.findViewById(R.id.promotional_term_layout);
        emailFocusIndicator = view.findViewById(R.id.emailFocusIndicator);
        mobileNumberFocusIndicator = view.findViewById(R.id.mobileNumberFocusIndicator);
        passwordFocusIndicator = view.findViewById(R.id.passwordFocusIndicator);
        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        countryCodeContainer = view.findViewById(R.id.countryCodeContainer);
        // Vector backgrounds are built with VectorDrawableCompat and set in code rather than taken
        // from the layout.
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_bg_country_code, null));
        countryMobileCode = view.findViewById(R.id.countryMobileCode);
        emailFieldLabel = view.findViewById(R.id.emailFieldLabel);
        emailField = view.findViewById(R.id.emailField);
        mobileNumberFieldLabel = view.findViewById(R.id.mobileNumberFieldLabel);
        mobileNumberField = view.findViewById(R.id.mobileNumberField);
        passwordFieldLabel = view.findViewById(R.id.passwordFieldLabel);
        passwordField = view.findViewById(R.id.passwordField);
        emailErrorField = view.findViewById(R.id.emailErrorField);
        mobileNumberErrorField = view.findViewById(R.id.mobileNumberErrorField);
        passwordErrorField = view.findViewById(R.id.passwordErrorField);
        promotional_term = view.findViewById(R.id.promotional_term);
        promotional_term_checkbox = view.findViewById(R.id.promotional_term_checkbox);
        show_password_checkbox_container = view.findViewById(R.id.show_password_checkbox_container);
        show_password_checkbox = view.findViewById(R.id.show_password_checkbox);
        privacy_policy_hyper_link = view.findViewById(R.id.privacy_policy_hyper_link);
        cookie_policy_hyper_link = view.findViewById(R.id.cookie_policy_hyper_link);
        terms_condition_hyper_link = view.findViewById(R.id.terms_condition_hyper_link);
        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        action_change_country_code = view.findViewById(R.id.action_change_country_code);
        action_sign_in = view.findViewById(R.id.action_sign_in);
        keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        // These layout params are kept so moveFocusTo can resize the keyboard container without
        // calling findViewById again.
        keyboardLayoutLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboardView = view.findViewById(R.id.keyboardView);

        // Each keyboard is a separate RecyclerView from its own KeyboardHelper. Only one is
        // attached to keyboardView at a time; the others stay in these fields for swapping.
        emailKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_EMAIL);
        qwertyKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_QWERTY);
        numericKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_NUMERIC);

        // The email keyboard is the first one shown, matching the first step.
        keyboardView.addView(emailKeyboard);
        action_right.setEnabled(true);
        COLOR_WHITE = getResources().getColor(R.color.us_white);
        COLOR_MANATEE = getResources().getColor(R.color.us_manatee);
    }

    /**
     * Puts the form in its email-step state. This relies on setupFragment having run, because
     * every view reference used here is set there.
     */
    private void setupUI() {
        YuppLog.d(TAG, "#setupUI");

        // Gives the email keyboard focus so the D-pad starts on the keys.
        emailKeyboard.requestFocus();
        inputFieldHint.setText(getString(R.string.enter_your_email));
        action_change_country_code.setVisibility(View.INVISIBLE);
        show_password_checkbox_container.setVisibility(View.INVISIBLE);
        emailFieldLabel.setTextColor(COLOR_WHITE);
        mobileNumberFieldLabel.setTextColor(COLOR_MANATEE);
        passwordFieldLabel.setTextColor(COLOR_MANATEE);
        // Draws the four link texts in their unfocused style: coloured, with no underline.
        promotionalTermTextFocused(false);
        privacyPolicyURLFocused(false);
        cookiePolicyURLFocused(false);
        termsConditionURLFocused(false);

        // Applies the consent default, which may already have been changed by an early
        // getUserConsentStatus reply.
        if(!promotionsCheckBoxDefaultSelection)
            promotional_term_checkbox.setChecked(false);
        else
            promotional_term_checkbox.setChecked(true);


        ((FragmentHelperActivity) mActivity).hideProgressBar();

        // For the retail sign-up entry, back press is turned off on the host activity, so leaving
        // is possible only through the cancel button.
        if (mScreenType != null && mScreenType.equals(ScreenType.SIGNUP_FROM_RETAIL)){
            ((FragmentHelperActivity) mActivity).toggleBackPress(false);
        }

        // The India build replaces the hint, the label and the left button text with different
        // wording.
        if(Constants.isIndia()){
            inputFieldHint.setText("Enter your email address");
            emailFieldLabel.setText("Enter your Email ID");
            action_left.setText(getString(R.string.action_back));

        }
    }

    /**
     * Colours the word "terms." in the promotional-terms string and attaches a clickable span from
     * there to the end. The focused variant keeps ClickableSpan's default link drawing, which
     * underlines; the unfocused variant removes the underline.
     */
    private void promotionalTermTextFocused(boolean isFocused) {
        String mobilePromotionalTerm = getResources().getString(R.string.accept_promotional_term);
        SpannableString spannableString = new SpannableString(mobilePromotionalTerm);

        // The onClick bodies are empty: clicks are handled by the TextView's own click listener in
        // setupListener, and these spans only control how the text is drawn.
        ClickableSpan unFocused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);
            }
        };

        // This span keeps the default ClickableSpan drawing, which applies the link colour and an
        // underline.
        ClickableSpan focused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        // Despite its name, this is the start index of "terms." in the string. For a 30-character
        // text that ends in "terms." it is 24, so both spans cover 24 to 30; if the word ends
        // earlier, only the clickable span runs on to the end.
        int textLength = mobilePromotionalTerm.indexOf("terms.");
        if (isFocused) {
            // Both branches colour the same range; they differ only in which ClickableSpan is
            // attached.
            spannableString.setSpan(focused, textLength, mobilePromotionalTerm.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), textLength, textLength + "terms.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(unFocused, textLength, mobilePromotionalTerm.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), textLength, textLength + "terms.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        promotional_term.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Builds ", Privacy Policy and " and styles only the part that matches the privacy_policy
     * string resource, leaving the comma and "and" plain.
     */
    private void privacyPolicyURLFocused(boolean isFocused) {
        String privacyPolicyTerm = ", Privacy Policy and ";
        SpannableString spannableString = new SpannableString(privacyPolicyTerm);
        ClickableSpan unFocused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);
            }
        };

        ClickableSpan focused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        // The styled range is located by finding the resource text inside the literal. If the
        // resource reads "Privacy Policy", index is 2 and the length is 14, so the spans cover 2
        // to 16.
        String str = getResources().getString(R.string.privacy_policy);
        int textLength = str.length();
        int index = privacyPolicyTerm.indexOf(str);

        if (isFocused) {
            // Flag 0 on the clickable span uses the default span behaviour; the colour span is
            // exclusive at both ends.
            spannableString.setSpan(focused, index, index + textLength, 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), index, index + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(unFocused, index, index + textLength, 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), index, index + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        privacy_policy_hyper_link.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Styles the whole cookie-policy string from index 0 to its length. Only the underline differs
     * between the focused and unfocused styles.
     */
    private void cookiePolicyURLFocused(boolean isFocused) {
        String cookiePolicyTerm = getResources().getString(R.string.cookie_policy);
        SpannableString spannableString = new SpannableString(cookiePolicyTerm);
        ClickableSpan unFocused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);
            }
        };

        ClickableSpan focused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        // Both branches colour the full text; the focus flag only chooses whether the underline is
        // drawn.
        if (isFocused) {
            spannableString.setSpan(focused, 0, 0 + cookiePolicyTerm.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), 0, 0 + cookiePolicyTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(unFocused, 0, 0 + cookiePolicyTerm.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), 0, 0 + cookiePolicyTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        cookie_policy_hyper_link.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Styles the whole terms-and-conditions string in the same way as the cookie link.
     */
    private void termsConditionURLFocused(boolean isFocused) {
        String termsConditionsTerm = getResources().getString(R.string.terms_and_conditions);
        SpannableString spannableString = new SpannableString(termsConditionsTerm);
        ClickableSpan unFocused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);
            }
        };

        ClickableSpan focused = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        // The span range is always the full string, so an empty resource gives a zero-length span.
        if (isFocused) {
            spannableString.setSpan(focused, 0, 0 + termsConditionsTerm.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), 0, 0 + termsConditionsTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(unFocused, 0, 0 + termsConditionsTerm.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), 0, 0 + termsConditionsTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        terms_condition_hyper_link.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Wires the four buttons to one shared listener. Each link text gets a focus listener that
     * redraws its spans, so the underline follows D-pad focus, and a click listener that opens a
     * popup dialog showing the URL string resource.
     */
    private void setupListener() {
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_sign_in.setOnClickListener(actionOnClickListener);
        // Focus changes rebuild the whole SpannableString and do not edit the existing spans.
        privacy_policy_hyper_link.setOnFocusChangeListener((v, hasFocus) -> privacyPolicyURLFocused(hasFocus));

        // Each link click opens a message popup with a close action; no URL is opened here.
        privacy_policy_hyper_link.setOnClickListener(v -> {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("dialog_key_message", getString(R.string.privacy_url));
            dialogData.put("dialog_key_action_label", getString(R.string.action_close));
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogData, null);
        });


        cookie_policy_hyper_link.setOnFocusChangeListener((v, hasFocus) -> cookiePolicyURLFocused(hasFocus));

        cookie_policy_hyper_link.setOnClickListener(v -> {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("dialog_key_message", getString(R.string.cookie_url));
            dialogData.put("dialog_key_action_label", getString(R.string.action_close));
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogData, null);
        });

        terms_condition_hyper_link.setOnFocusChangeListener((v, hasFocus) -> termsConditionURLFocused(hasFocus));

        terms_condition_hyper_link.setOnClickListener(v -> {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("dialog_key_message", getString(R.string.term_condition_url));
            dialogData.put("dialog_key_action_label", getString(R.string.action_close));
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogData, null);
        });

        promotional_term.setOnFocusChangeListener((v, hasFocus) -> promotionalTermTextFocused(hasFocus));

        promotional_term.setOnClickListener(v -> {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("dialog_key_message", getString(R.string.promotional_term));
            dialogData.put("dialog_key_action_label", getString(R.string.action_close));
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogData, null);
        });

        // Toggling the checkbox logs an analytics event and then switches the password field
        // between visible and masked text.
        show_password_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP_SUCCESS, AnalyticsUtils.EVENT_SHOW_PWD, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_UP);
            // Both input types keep the text class; only the password variation changes.
            int inputType = isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            passwordField.setInputType(inputType);
            // Changing the input type resets the typeface, so reapply the one used by the other fields.
            passwordField.setTypeface(mobileNumberField.getTypeface());
        });
    }

    // [START][Action Listener]
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button in setupListener routes here, and the case is chosen by view id.
            switch (v.getId()) {           // Action left - cancel/previous
                case R.id.action_left:
                    // The email indicator being visible means the first step is active, so the
                    // left button cancels the whole flow instead of going back.
                    if (emailFocusIndicator.getVisibility() == View.VISIBLE) { // Cancels the sign up when the email field is focused.
                        // The retail entry reports RESULT_CANCELED to its caller before finishing;
                        // other entries finish without setting a result.
                        if(mScreenType!=null && mScreenType.equals(ScreenType.SIGNUP_FROM_RETAIL)){
                            mActivity.setResult(Activity.RESULT_CANCELED);
                        }
                        mActivity.finish();
                        return;
                    }
                    // Reached only on the mobile or password step; performClickOnActionLeft works
                    // out which step to go back to.
                    performClickOnActionLeft();
                    break;
                case R.id.action_right:
                    // validateFields checks only the current step's field. On failure it shows
                    // that field's error, and nothing moves forward.
                    if (validateFields()) {
                        // On the password step the form is submitted; on the email or mobile step,
                        // performClickOnActionRight moves forward one step.
                        if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {

                            // The button is disabled for the length of the request so a second
                            // press cannot submit twice; signUpSuccess and signUpFailure enable it
                            // again.
                            action_right.setEnabled(false);
                            action_right.setClickable(false);

                            showProgress(true);

                            // Retail boxes that are not migrated yet register through the retail user api.
                            if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_retail_box")
                                    && !PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_user_migrated")
                                    && (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP)) {
                                // Retail boxes that are not yet marked migrated, on the two listed
                                // device ids, register here. The mobile number is sent as the
                                // stored dial code followed by the typed digits: code "44" and
                                // digits "12345" give "4412345".
                                YuppTVSDK.getInstance().getUserManager().registerRetailUser(emailField.getText().toString(), preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(),
                                        passwordField.getText().toString(), DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP, promotional_term_checkbox.isChecked(), userResponseCallback);
                            } else {
                          // The app's version name is sent with the sign-up. If the package lookup
                          // fails, it stays null and is still passed on.
                          String   versionName =null;
                                try{
                                    PackageInfo pInfo = null;
                                    // This looks up the app's own package; requireActivity()
                                    // throws if the fragment has already been detached.
                                    pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
                                    versionName  = pInfo.versionName;
                                }catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // The default path: email, dial code plus number, password, the
                                // stored "tm-id" preference, the version name, and the consent
                                // flag as the string "true" or "false".
                                YuppTVSDK.getInstance().getMediaManager().getSignupEncryptApi(emailField.getText().toString(), preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString(),
                                                passwordField.getText().toString(),PreferenceUtils.instance(mActivity).getStringPreference("tm-id"),versionName ,String.valueOf(promotional_term_checkbox.isChecked()),mediaCatalogCallback);
                            }
                        } else performClickOnActionRight();
                    }
                    break;
                // Opens the country list on top of this fragment and hides this view until
                // onResume shows it again.
                case R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES);
                    getView().setVisibility(View.INVISIBLE);
                    break;
                // Switches to sign-in. The click is logged with the footer source, and the host
                // activity gets the same source before the sign-in screen is added.
                case R.id.action_sign_in:
                    mbundle = new Bundle();
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_SIGNUP_Footer);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);

                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP_SUCCESS, AnalyticsUtils.EVENT_SIGN_IN, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_UP);
                    // Only the progress indicator is shown here; this fragment does not hide it
                    // again on this path.
                    showProgress(true);
                    ((FragmentHelperActivity) mActivity).updateScreenSource(Constants.SOURCE_SIGNUP_Footer);

                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNIN);
                    break;
            }
        }
    };

    /**
     * Handles the result of the default sign-up call. Success goes straight to signUpSuccess.
     * Failure is ignored once the fragment is detached, shows the session popup for an expired
     * session, and otherwise goes to signUpFailure.
     */
    private MediaCatalogManager.MediaCatalogCallback<User> mediaCatalogCallback = new MediaCatalogManager.MediaCatalogCallback<User>() {
        @Override
        public void onSuccess(User user) {
            signUpSuccess(user);
        }

        @Override
        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
            // After detach, getActivity() would be null and the dialog strings could not be
            // loaded, so the failure is dropped.
            if (!isAdded()) return;
            if (error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                HashMap<String, String> dialogData = new HashMap<>();
                dialogData.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                dialogData.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                NavigationUtils.showSessionExpiredPopup(getActivity(), dialogData, false);
                return;
            }

            // The session-expired return above means signUpFailure handles only the other error
            // codes from this path.
            signUpFailure(error);
        }
    };

    /**
     * Handles the result of the retail registration call exactly like mediaCatalogCallback, so
     * both submit paths end in the same success and failure handling.
     */
    private UserManager.UserCallback<User> userResponseCallback = new UserManager.UserCallback<User>() {
        @Override
        public void onSuccess(User user) {
            signUpSuccess(user);
        }

        @Override
        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
            if (!isAdded()) return;
            if (error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                HashMap<String, String> dialogData = new HashMap<>();
                dialogData.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                dialogData.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                NavigationUtils.showSessionExpiredPopup(getActivity(), dialogData, false);
                return;
            }

            signUpFailure(error);
        }
    };
    // [END]

    private void getCountryList() {
        // Finds the user's country in the SDK's country list, shows its dial code and flag, and
        // stores the dial code that submission prefixes to the mobile number. Any exception is
        // swallowed, so the label keeps its previous contents.
        try {

            List<Country> countryList = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
            // A stored preference wins when it is non-empty; otherwise the value comes from the
            // SDK session info.
            String userCountryName= PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name").isEmpty()?YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountry():PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_name");
            String userCountryCode= PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code").isEmpty()?YuppTVSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode():PreferenceUtils.instance(mActivity).getStringPreference("pref_key_country_code");
            for (int i = 0; i < countryList.size(); i++) {
                Country country = countryList.get(i);
                YuppLog.e("TAG", "CountryCODE::  3 " + country.getCountryCode());
                // The match ignores case, and the first match stops the loop. If nothing matches,
                // no label, flag or preference is written.
                if (country.getCountryCode().equalsIgnoreCase(userCountryCode)) {
                    countryMobileCode.setText("+" + country.getMobileCode());
                    Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);
                    // The mobile code is stored as a string preference; both submit calls read it
                    // back under "pref_key_mobile_code".
                    preferenceUtils.setStringPreference("pref_key_mobile_code",""+country.getMobileCode());
                    YuppLog.e("userMobileCountryCode","++++++++"+country.getMobileCode());
                    return;
                }
            }
        }catch (Exception ex){

        }

    }
    /**
     * Like getCountryList, but it always uses the session country code and does not store the dial
     * code as a preference.
     */
    private void getCountryCode() {
        try {

            List<Country> countryList = YuppTVSDK.getInstance().getPreferenceManager().getCountries();
            // The session country code is the only source here; stored country preferences are not
            // consulted.
            String userCountryCode= YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode();
            for (int i = 0; i < countryList.size(); i++) {
                Country country = countryList.get(i);
                if (country.getCountryCode().equalsIgnoreCase(userCountryCode)) {
                    countryMobileCode.setText("+" + country.getMobileCode());
                    Glide.with(mActivity).load(country.getFlagIcon()).into(countryFlagIcon);
                    YuppLog.e("userMobileCountryCode","++++++++"+country.getMobileCode());
                    return;
                }
            }
        }
       catch (Exception ex){
            ex.printStackTrace();
       }

    }

    /**
     * Ends a failed submission: it enables the button again, logs analytics, hides progress and
     * shows the server message in a failure popup. A session-expired error takes a different popup
     * and leaves the button and progress as they are.
     */
    private void signUpFailure(com.evberen.yupptvsdk.model.Error error) {
        if (isAdded()) {
            // getCode() is compared with equals here, and with intValue() in the callbacks.
            if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                NavigationUtils.showSessionExpirePopupForFast((FragmentActivity) mActivity, getString(R.string.session_error_msg));
            } else {
                YuppLog.e(TAG, "signUpFailure :: " + error.getMessage());

                // This undoes the disabling done when the form was submitted, so the user can try
                // again.
                action_right.setEnabled(true);
                action_right.setClickable(true);

                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE,screenSource);
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());
                // The India build logs one sign-up event with the email and a "Failure" status;
                // other builds log a separate failure event.
                if(Constants.isIndia()){
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME,emailField.getText().toString());
                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SIGNUP_STATUS,"Failure");
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP, mbundle);
                }else{
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_FAILURE, mbundle);
                }

                // Progress is hidden before the dialog opens, so the popup is not drawn under the
                // loading indicator.
                showProgress(false);

                // The dialog shows the server's error message as it is, with no action label
                // supplied.
                HashMap<String, String> dialogData = new HashMap<>();
                dialogData.put("dialog_key_message", error.getMessage());
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogData, null);
            }
        }   
    }

    /**
     * Ends a successful submission. It records flags and analytics, asks for recommendations and
     * enables the button again, then chooses the next screen from the user's next page: OTP
     * verification, a fusion hand-off after fetching user info, or language selection.
     */
    private void signUpSuccess(User user) {
        YuppLog.e(TAG, "signUpSuccess :: " + user.toString());

        // The migrated flag set here makes later retail-box submissions skip registerRetailUser
        // and take the default sign-up path.
        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_user_migrated", true);
        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_user_consented", false);
        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_user_consented_for_cookie", true);


        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP_SUCCESS, AnalyticsUtils.EVENT_SIGNUP_SUCCESS, 0, user, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_UP);

        // Fetches recommended content right away, before the next screen is chosen.
        RecommendationHelper.getInstance().getRecommendedData(mActivity);

        showProgress(false);

        // This mirrors the disabling at submit time; it runs even though the flow then leaves this
        // screen.
        action_right.setEnabled(true);
        action_right.setClickable(true);


        CTAnalyticsUtils.getInstance().onUserLogin(user);
        mbundle = new Bundle();
        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
        mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, user.getEmail());

        PreferenceUtils.instance(mActivity).setBooleanPreference("FirstTime_Clickable", false);

         // In the India build, the event bundle is handed to the host activity along with a flag
         // instead of being tracked now; other builds track the success event straight away.
         if(Constants.isIndia()) {
             mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SIGNUP_STATUS,"Success");
             ((FragmentHelperActivity)mActivity).mBundleForSignup = mbundle;
             ((FragmentHelperActivity)mActivity).isComingFromSignupForCTEvent = true;
         }else{
             CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_SUCCESS, mbundle);
         }

        YuppLog.d(TAG, user.toString());

        YuppLog.d("user next page", "+++++++"+user.getNextPage().getName());
        // The server's next-page name is compared without case to the mobile-verification value; a
        // match opens the OTP screen and marks the host as coming from sign-up.
        if (user.getNextPage().getName().equalsIgnoreCase(NextPageType.MOBILE_VERIFICATION.getValue())) {
            mbundle = new Bundle();
            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_SIGN_UP);
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
            ((FragmentHelperActivity)mActivity).setIsComingFromSignup(true);
            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.OTP_VERIFY);
        } else {
            PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);
            // getBooleanPreference is checked for null before it is unboxed, so a missing value
            // takes the languages branch.
            if(PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion") != null &&
                    PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion")){
                // On the fusion path the user info is fetched first. Only a successful reply calls
                // the fusion SDK API with "signin"; a failure logs a sign-in event with the
                // current bundle and does not navigate.
                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (isAdded()) {
                            FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onSuccess");

                            NavigationUtils.callFusionSDKApi(getActivity(), "signin", "");

                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            if (error.getCode().equals(Constants.SESSION_EXPIRED)) {
                                NavigationUtils.showSessionExpirePopupForFast(((FragmentActivity) mActivity), getString(R.string.session_error_msg));
                            }
                            FirebaseCrashlytics.getInstance().log("SignInWithEmailFragment > isIndia > getUserInfo > onFailure");
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN, mbundle);

                        }
                    }
                });

            }else{
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.LANGUAGES);
            }
        }
    }

    /**
     * Steps back one field. It is reached only when the email step is not active, so the choice is
     * between mobile to email and password to mobile.
     */
    private void performClickOnActionLeft() {
        // Going back to email restores the email keyboard and its height through moveFocusTo, and
        // shows the promotional-terms row again.
        if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
            moveFocusTo(REQUEST_FOCUS_TO_EMAIL);
            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_normal);
            mobileNumberFocusIndicator.setVisibility(View.INVISIBLE);
            promotional_term_layout.setVisibility(View.VISIBLE);
            emailFieldLabel.setTextColor(COLOR_WHITE);
            mobileNumberFieldLabel.setTextColor(COLOR_MANATEE);
            passwordFieldLabel.setTextColor(COLOR_MANATEE);
        } else {
            // Going back from password to mobile: moveFocusTo puts the numeric keyboard back and
            // hides the show-password option.
            moveFocusTo(REQUEST_FOCUS_TO_MOBILE_NUMBER);
            passwordField.setBackgroundResource(R.drawable.text_field_background_normal);
            passwordFocusIndicator.setVisibility(View.INVISIBLE);
            inputFieldHint.setText(getString(R.string.enter_your_mobile));
            emailFieldLabel.setTextColor(COLOR_MANATEE);
            mobileNumberFieldLabel.setTextColor(COLOR_WHITE);
            passwordFieldLabel.setTextColor(COLOR_MANATEE);
        }
        // Any backward step leaves the password step, so the right button goes back to reading
        // Next.
        action_right.setText(getText(R.string.action_next));

        // All three error labels are hidden, so an error from a later step does not stay on
        // screen.
        emailErrorField.setVisibility(View.INVISIBLE);
        mobileNumberErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
    }

    /**
     * Steps forward one field after validation has passed. It is never called on the password
     * step, because action_right submits there instead.
     */
    private void performClickOnActionRight() {
        // Leaving email hides the promotional-terms row and turns the left button into Previous.
        if (emailFocusIndicator.getVisibility() == View.VISIBLE) {

            emailFocusIndicator.setVisibility(View.INVISIBLE);
            emailField.setBackgroundResource(R.drawable.text_field_background_normal);
            action_left.setText(getString(R.string.action_previous));

            moveFocusTo(REQUEST_FOCUS_TO_MOBILE_NUMBER);
            inputFieldHint.setText(getString(R.string.enter_your_mobile));
            promotional_term_layout.setVisibility(View.GONE);
            emailFieldLabel.setTextColor(COLOR_MANATEE);
            mobileNumberFieldLabel.setTextColor(COLOR_WHITE);
            passwordFieldLabel.setTextColor(COLOR_MANATEE);

            if(Constants.isIndia()){
                inputFieldHint.setText(getString(R.string.enter_your_mobile1));
                // Sets the country-code button width to 417.5 dp in pixels; at a display density
                // of 2.0 that is 835 px, with the cast dropping any fraction.
                action_change_country_code.getLayoutParams().width=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,417.5f,getResources().getDisplayMetrics());

            }

        } else if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
            // Moving from mobile to password: moveFocusTo shows the password indicator and the
            // Sign Up label, and this method swaps the keyboard.
            moveFocusTo(REQUEST_FOCUS_TO_PASSWORD);
            inputFieldHint.setText(getString(R.string.enter_your_password));
            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_normal);
            mobileNumberFocusIndicator.setVisibility(View.INVISIBLE);
            // The qwerty keyboard is swapped in here and not in moveFocusTo, whose password case
            // does not change keyboards.
            keyboardView.removeAllViews();
            keyboardView.addView(qwertyKeyboard);

            emailFieldLabel.setTextColor(COLOR_MANATEE);
            mobileNumberFieldLabel.setTextColor(COLOR_MANATEE);
            passwordFieldLabel.setTextColor(COLOR_WHITE);
        }
    }

    /**
     * Makes one field the active step: it applies the focused background, shows that field's
     * indicator and adjusts the buttons. Other methods read the indicators to find the current
     * step, so the visibility set here is the flow's state.
     */
    private void moveFocusTo(int reqFocusCode) {
        switch (reqFocusCode) {
            // The email case also restores the email keyboard and the taller container height, and
            // turns the left button back into Cancel.
            case REQUEST_FOCUS_TO_EMAIL:
                emailField.setBackgroundResource(R.drawable.text_field_background_focused);
                inputFieldHint.setText(getString(R.string.enter_your_email));
                keyboardView.removeAllViews();
                keyboardView.addView(emailKeyboard);
                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithEmailKeyboard;
                action_left.setText(getString(R.string.action_cancel));
                emailFocusIndicator.setVisibility(View.VISIBLE);
                action_change_country_code.setVisibility(View.INVISIBLE);

                break;
            // The mobile case attaches the numeric keyboard with the shorter height, and shows the
            // country-code button only while on this step.
            case REQUEST_FOCUS_TO_MOBILE_NUMBER:
                mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
                mobileNumberFocusIndicator.setVisibility(View.VISIBLE);
                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);
                // The height is set on the stored layout params object and not passed through
                // setLayoutParams.
                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithoutEmailKeyboard;
                action_change_country_code.setVisibility(View.VISIBLE);
                show_password_checkbox_container.setVisibility(View.INVISIBLE);
                break;
            // The password case hides the mobile indicator itself and relabels the right button as
            // Sign Up; the caller is left to swap the keyboard.
            case REQUEST_FOCUS_TO_PASSWORD:
                passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
                passwordFocusIndicator.setVisibility(View.VISIBLE);
                mobileNumberFocusIndicator.setVisibility(View.INVISIBLE);
                action_right.setText(getString(R.string.action_sign_up));
                action_change_country_code.setVisibility(View.INVISIBLE);
                show_password_checkbox_container.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Validates only the field whose indicator is visible; the other two are not checked. On
     * failure it marks that field red and returns false; on success it hides every error label.
     */
    private boolean validateFields() {
        // An invalid email shows the email error, judged by Utils.validateEmail.
        if (emailFocusIndicator.getVisibility() == View.VISIBLE && !Utils.validateEmail(emailField.getText().toString())) {
            emailErrorField.setVisibility(View.VISIBLE);
            emailField.setBackgroundResource(R.drawable.text_field_background_error);
            return false;
        } else if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE && (mobileNumberField.length() == 0 || mobileNumberField.length() < mResources.getInteger(R.integer.mobile_number_length_min))) {
            mobileNumberErrorField.setVisibility(View.VISIBLE);
            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_error);
            return false;
        } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE && (passwordField.getText().length() < mResources.getInteger(R.integer.password_length_min) || passwordField.getText().length() > mResources.getInteger(R.integer.password_length_max) || passwordField.getText().toString().contains(" "))) {
            passwordErrorField.setVisibility(View.VISIBLE);
            passwordField.setBackgroundResource(R.drawable.text_field_background_error);
            return false;
        }
        // Reached only when the active field passed, so all error labels are cleared together.
        emailErrorField.setVisibility(View.INVISIBLE);
        mobileNumberErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Sends each key press to the field whose focus indicator is visible; if no indicator is
     * visible, most keys do nothing.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Only the first code of the key is read. Space reaches only the email and password fields
        // and is ignored on the mobile step. Shift and the special-character key do nothing.
        switch (key.codes[0]) {
            // Delete removes the last character of the active field; an empty field stays empty.
            case Keyboard.KEYCODE_DELETE: // delete
                if (emailFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(emailField);
                } else if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(mobileNumberField);
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(passwordField);
                }
                break;
            // The domain-suffix keys replace anything after the last '@' with the key's label.
            // "abc@x" becomes "abc" before the label is added; text with no '@', or with '@' only
            // at index 0, keeps everything and gets the label added. These keys are on the email
            // keyboard, which is attached only on the email step.
            case KeyboardHelper.KEY_CODE_YAHOO_DOT_COM:
            case KeyboardHelper.KEY_CODE_GMAIL_DOT_COM:
            case KeyboardHelper.KEY_CODE_HOTMAIL_DOT_COM:
                String email = emailField.getText().toString();
                // Requiring an index above 0 means an address that is only "@..." keeps its text.
                if (email.lastIndexOf('@') > 0)
                    emailField.setText(email.substring(0, email.lastIndexOf('@')));
                setText(emailField, key.label);
                break;
            case KeyboardHelper.KEY_CODE_SPACE: // space
                if (emailFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(emailField, " ");
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(passwordField, " ");
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;
            // A character key restores the focused background and hides the error for the active
            // field before adding the key's label, clearing any red state left by validation.
            default:
                if (emailFocusIndicator.getVisibility() == View.VISIBLE) {
                    emailField.setBackgroundResource(R.drawable.text_field_background_focused);
                    emailErrorField.setVisibility(View.GONE);
                    setText(emailField, key.label);
                } else if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
                    mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
                    mobileNumberErrorField.setVisibility(View.GONE);
                    setText(mobileNumberField, key.label);
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
                    passwordErrorField.setVisibility(View.GONE);
                    setText(passwordField, key.label);
                }
        }
    }

    /**
     * Adds text to the end of the field. The mobile and password fields are declared as TextView,
     * so they use this overload and no cursor moves.
     */
    private void setText(TextView view, CharSequence text) {
        view.setText(view.getText().toString() + text);
    }

    /**
     * The EditText overload is chosen for emailField by its declared type; it also moves the
     * cursor to the end so the caret follows the typed text.
     */
    private void setText(EditText view, CharSequence text) {
        view.setText(view.getText().toString() + text);
        view.setSelection(view.getText().length());
    }

    /**
     * Removes the last character; an empty string is left as it is.
     */
    private void deleteCharacter(TextView view) {
        String text = view.getText().toString();
        if (text.length() > 0)
            view.setText(text.substring(0, text.length() - 1));
    }

    /**
     * The EditText form of the delete. The cursor is moved to the end even when nothing was
     * removed, which is position 0 for an empty field.
     */
    private void deleteCharacter(EditText view) {
        String text = view.getText().toString();
        if (text.length() > 0)
            view.setText(text.substring(0, text.length() - 1));

        // setText resets the selection, so the cursor is placed again after each edit.
        view.setSelection(view.getText().length());
    }
}
