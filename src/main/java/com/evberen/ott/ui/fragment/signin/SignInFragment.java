/*
 * Runs a sign-in screen where the user types a mobile number on an on-screen numeric keyboard
 * driven by the D-pad; the number is validated and passed to OttApplication.mFusionCallback to
 * start OTP verification. onAttach reads the arguments and resources. onCreateView binds the views
 * and builds the keyboard. onActivityCreated logs out any stored user, finishes the layout and
 * attaches the button listeners. onResume reveals the screen and resets the in-flight guard. Key
 * presses reach the single input field through onKeyClick, setText and deleteCharacter; the right
 * button runs validateFields before sending anything. Under PlayerActivity, onResume blocks focus
 * on the player's views and onStop gives it back.
 */
package com.evberen.ott.ui.fragment.signin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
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
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements KeyboardHelper.OnKeyClickListener so presses on the numeric keyboard arrive in
 * onKeyClick; setupFragment registers this instance through setOnKeyClickListener before the
 * keyboard is built.
 */
public class SignInFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    private final String TAG = "SignInFragment";

    private FragmentActivity mActivity;
    private Resources mResources;
    private PreferenceUtils preferenceUtils;

    /**
     * SDK handles cached in onAttach and fetched again through APIUtils wherever they are found
     * null before use.
     */
    private OttSDK oTtSDKInstance;
    private PreferenceManager preferenceManager;

    /**
     * Both come from the arguments in onAttach. The target decides what back and doNavigation do;
     * the source is passed to the host whenever a next screen is added.
     */
    private ScreenType mScreenTypeSource;
    private ScreenType mScreenTypeTarget;

    /**
     * Pixel height from a dimension resource, truncated to int, that setupUI writes into the
     * keyboard container's layout params.
     */
    private int keyboardLayoutHeightWithNumericKeyboard;
    /**
     * The keyboard container's own params object, captured in setupFragment; setupUI changes its
     * height in place.
     */
    private RelativeLayout.LayoutParams keyboardLayoutLayoutParams;

    // Subviews
    Toast cusToast = null;
    /**
     * RecyclerView returned by KeyboardHelper in setupFragment and added into keyboardView only in
     * setupUI.
     */
    private RecyclerView numericKeyboard;
    private RelativeLayout mainLayout, countryCodeContainer, linkedUserContainer, nonLinkedUserContainer;
    private AppCompatTextView countryMobileCode, trouble_Signing_in;
    private EditText userNameField;
    private AppCompatTextView inputFieldHint, userNameErrorField;
    /**
     * The visibility of userNameFocusIndicator gates typing, deleting, back and validation
     * throughout the class.
     */
    private AppCompatImageView userNameFocusIndicator, countryFlagIcon;
    private LinearLayout keyboardView;
    /**
     * action_left works as back and action_right as sign-in; both share actionOnClickListener.
     */
    private AppCompatButton action_left, action_right;

    /**
     * Chooses the path in validateFields: "1" checks an email and "2" checks a mobile number.
     * Every assignment in this class sets "2".
     */
    private String signInWith = "2";
    /**
     * Set true once the sent value passes ValidatorUtils.isNumber and never reset; the dialog
     * listener uses it to choose OTP_VERIFY or EMAIL_VERIFY.
     */
    private boolean isMobile;
    private String userName, userEmail, userPhoneNumber;
    /**
     * userNameEmailOrMobile is the exact value sent to sign-in. The other two hold button labels
     * that are compared with a dialog button's tag.
     */
    private String userNameEmailOrMobile, updateMobileNumber, proceedMobileNumber;
    private AppCompatImageView ivBackground;
    private View view;

    private String action_back, action_next, action_sing_in;
    private int text_field_background_normal, text_field_background_focused, COLOR_FOCUSED, COLOR_NORMAL;

    /**
     * In-flight guard for the sign-in request: true means a new request may start.
     */
    private boolean callSignInAPI = true;
    boolean isFromPlayer = false;
    /**
     * Passed on in every bundle built for the next screen; it becomes null when the argument is
     * absent.
     */
    private String comingFrom = "";
    /**
     * When false, onDestroy clears the stored country name and code preferences.
     */
    private boolean saveLogin;
    private String mobileRegex = "";
    /**
     * setupUI hides this layout only when it is non-null and the configuration's show-signup value
     * is "false".
     */
    private LinearLayout signup_layout;
    LinearLayout help_layout;

    /**
     * Shows or hides the root view and switches the focusability of both action buttons with it,
     * so a hidden screen cannot take D-pad focus. INVISIBLE keeps the layout's space, unlike GONE.
     * Each view is null-checked, so a call made before the views are bound leaves them alone.
     */
    public void hideShowFragment(boolean isShow) {
        if (isShow) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            if (action_left != null) {
                action_left.setFocusable(true);
            }
            if (action_right != null) {
                action_right.setFocusable(true);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            if (action_left != null) {
                action_left.setFocusable(false);
            }
            if (action_right != null) {
                action_right.setFocusable(false);
            }
        }
    }

    /**
     * Caches the host activity, resources, preferences and SDK handles, and reads the navigation
     * arguments before any view exists. Nothing is read from the arguments when there are none, so
     * both screen types stay null.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = getActivity();
        mResources = getResources();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        oTtSDKInstance = APIUtils.getOTTSdkInstance(mActivity);
        preferenceManager = APIUtils.getPreferenceManager(mActivity);

        keyboardLayoutHeightWithNumericKeyboard = (int) mResources.getDimension(R.dimen.fl_keyboard_background_image_height);

        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                // The try only catches a value of the wrong type, which falls back to SIGNIN. A
                // missing key returns null without an exception, so the field stays null.
                mScreenTypeTarget = (ScreenType) arguments.getSerializable(Constants.SCREEN_TYPE_TARGET);
            } catch (Exception e) {
                mScreenTypeTarget = ScreenType.SIGNIN;
            }
            try {
                mScreenTypeSource = (ScreenType) arguments.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception e) {
                mScreenTypeSource = ScreenType.SIGNIN;
            }
            // When the key is absent, isFromPlayer keeps its default of false.
            if (arguments.containsKey(Constants.IS_FROM_PLAYER))
                isFromPlayer = arguments.getBoolean(Constants.IS_FROM_PLAYER);

            comingFrom = arguments.getString(Constants.COMING_FROM);


        }
        action_back = getString(R.string.fl_action_back);
        action_next = getString(R.string.fl_action_next);
        action_sing_in = getString(R.string.fl_action_sing_in);


        // These are resource ids, not loaded drawables.
        text_field_background_normal = R.drawable.fl_text_field_background_normal;
        text_field_background_focused = R.drawable.fl_text_field_background_focused;

        COLOR_FOCUSED = mResources.getColor(R.color.fl_header_edit_text_color_focused);
        COLOR_NORMAL = mResources.getColor(R.color.fl_header_edit_text_color_normal);
    }

    /**
     * Inflates without attaching to the container, as fragments require. The root is kept in view
     * so hideShowFragment can toggle it later.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OttCLog.d(TAG, "#onCreateView");
        view = inflater.inflate(R.layout.fl_fragment_sign_in, container, false);
        setupFragment(view);
        return view;
    }

    /**
     * Builds the UI here rather than in onCreateView, so every view bound by setupFragment already
     * exists when setupUI and setupListener use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestLinkedUserDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole block is skipped when onAttach cached no activity.
        if (mActivity != null) {
            // Inside MainActivity or FragmentHelperActivity, the fragment is revealed only when it
            // is the top fragment. Inside PlayerActivity, every view under the player fragment is
            // disabled and kept from taking focus, so D-pad input reaches this screen. onStop
            // restores the player's focusability and re-enables its views.
            if (mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            } else if (mActivity instanceof PlayerActivity && ((PlayerActivity) mActivity).mPlayerFragment != null) {
                ((ViewGroup) ((ExoPlayerFragment) ((PlayerActivity) mActivity).mPlayerFragment).getView()).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                setAllViewsEnabled(((ViewGroup) ((ExoPlayerFragment) ((PlayerActivity) mActivity).mPlayerFragment).getView()), false);
            } else if (mActivity instanceof FragmentHelperActivity && ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            }
            // Posting the request runs it after the current UI work, once the keyboard container
            // can accept focus.
            keyboardView.post(() -> keyboardView.requestFocus());
            // Resetting progress, the button and the guard lets the user try again when this
            // screen resumes after a later screen.
            showProgress(false);
            action_right.setEnabled(true);
            callSignInAPI = true;
        }

    }

    /**
     * Enables or disables every descendant recursively but not the root passed in. Recursion depth
     * equals the depth of the view tree.
     */
    public void setAllViewsEnabled(ViewGroup layout, boolean enabled) {
        for (int i = 0; i < layout.getChildCount(); i++) {

            View child = layout.getChildAt(i);
            child.setEnabled(enabled);

            if (child instanceof ViewGroup) {
                setAllViewsEnabled((ViewGroup) child, enabled);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        OttCLog.e(TAG, "#onPause");
    }

    /**
     * Runs setupUI, which may log out a stored user, and then attaches the button listeners in
     * that order.
     */
    private void requestLinkedUserDetails() {
        setupUI();
        setupListener();
    }

    /**
     * Binds the views and builds the keyboard right after inflation. The showProgress(true) set
     * here is cleared at the end of setupUI.
     */
    private void setupFragment(View view) {
        initBasicViews(view);
        showProgress(true);
        setOnKeyClickListener(this);

        // Subviews
        mainLayout = view.findViewById(R.id.main_layout);
        userNameFocusIndicator = view.findViewById(R.id.userNameFocusIndicator);
        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        nonLinkedUserContainer = view.findViewById(R.id.nonLinkedUserContainer);
        linkedUserContainer = view.findViewById(R.id.linkedUserContainer);
        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        ivBackground = view.findViewById(R.id.ivBackground);

        countryCodeContainer = view.findViewById(R.id.countryCodeContainer);
        countryMobileCode = view.findViewById(R.id.countryMobileCode);

        // Trouble signing in help
        trouble_Signing_in = view.findViewById(R.id.trouble_Signing_in);
        help_layout = view.findViewById(R.id.help_layout);

        userNameField = view.findViewById(R.id.userNameField);
        userNameErrorField = view.findViewById(R.id.userNameErrorField);
        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        RelativeLayout keyboardLayout = view.findViewById(R.id.keyboardLayout);
        // VectorDrawableCompat loads the vector background from resources on every API level the
        // support library covers.
        keyboardLayout.setBackground(VectorDrawableCompat.create(mResources, R.drawable.fl_background_keyboard_container, null));

        // The live params object is held rather than a copy, so setupUI can edit its height
        // directly.
        keyboardLayoutLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();


        keyboardView = view.findViewById(R.id.fl_keyboardView);
        // The helper applies the app's keyboard colors and reports presses to this fragment.
        // requestKeyboard(KB_NUMERIC) returns the keyboard view without placing it on screen.
        KeyboardHelper keyboardHelper = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this);
        numericKeyboard = keyboardHelper.requestKeyboard(KeyboardHelper.KB_NUMERIC);

        if (preferenceUtils == null) {
            preferenceUtils = PreferenceUtils.instance(mActivity);
        }
        updateMobileNumber = getString(R.string.fl_action_update);
        proceedMobileNumber = getString(R.string.fl_action_proceed);

        action_left.setText(action_back);
        // Prefills a stored mobile number when one is saved. Text set this way does not pass
        // through setText, so the first-digit rule does not apply to it.
        String suggestedMobileNumber = PreferenceUtils.instance(mActivity).getStringPreference("user_mobile_number");
        if (suggestedMobileNumber != null && suggestedMobileNumber.length() > 0)
            userNameField.setText(suggestedMobileNumber);

        // Show the help link only when a help page URL is configured
        String helpPageURL = PreferenceUtils.instance(mActivity)
                .getStringPreference("help_web_page_url");

        // The help link is shown only when a non-empty help page URL is stored; null or empty
        // hides it.
        if (helpPageURL != null && !helpPageURL.isEmpty()){
            help_layout.setVisibility(View.VISIBLE);
            OttCLog.e("help_web_apge", helpPageURL);
        }else{
            help_layout.setVisibility(View.GONE);
        }

        // The background image is hidden when the IS_FROM_PLAYER argument was true.
        if (isFromPlayer) {
            ivBackground.setVisibility(View.GONE);
        } else {
            ivBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the screen into mobile-number mode: numeric keyboard, its container height, the mobile
     * hint and a hidden error line. It then logs out any stored user, sets the country display,
     * applies the sign-up setting and reveals the main layout.
     */
    private void setupUI() {
        signInWith = "2";
        // addView needs numericKeyboard to have no parent. setupFragment creates it new each time
        // the view is built, and this method runs once per view.
        keyboardView.addView(numericKeyboard);
        numericKeyboard.requestFocus();
        keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithNumericKeyboard;
        inputFieldHint.setText(getString(R.string.fl_enter_your_mobile));
        userNameErrorField.setVisibility(View.INVISIBLE);


        if (oTtSDKInstance == null)
            oTtSDKInstance = APIUtils.getOTTSdkInstance(mActivity);
        if (preferenceManager == null) {
            preferenceManager = oTtSDKInstance.getPreferenceManager();
        }

        // Log out any user that is still signed in
        if (preferenceManager.getLoggedUser() != null) {
            // Logout finishes asynchronously. The stored user and preferred languages are cleared
            // only on success and only while the fragment is still added. On this path the linked
            // and non-linked containers keep their layout state.
            oTtSDKInstance.getUserManager().logout(new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if (isAdded()) {
                        if (preferenceManager != null) {
                            preferenceManager.setLoggedInUser("");
                            preferenceManager.setPreferedLanguages("");
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    isAdded();
                }
            });

        } else {
            // With nobody signed in, the non-linked layout replaces the linked-user one.
            linkedUserContainer.setVisibility(View.GONE);
            nonLinkedUserContainer.setVisibility(View.VISIBLE);
        }

        setCountry();
        String showSignup = oTtSDKInstance.getApplicationManager().getAppConfigurations().getShowSignup();
        // Only the string "false", in any case, hides the sign-up layout; null or any other value
        // leaves it as laid out.
        if (signup_layout != null && showSignup != null && showSignup.equalsIgnoreCase("false")) {
            signup_layout.setVisibility(View.GONE);
        }
        mainLayout.setVisibility(View.VISIBLE);
        // FragmentHelperActivity has its own progress bar, which is hidden here as well as the
        // fragment's.
        if (mActivity instanceof FragmentHelperActivity) {
            ((FragmentHelperActivity) mActivity).hideProgressBar();
        }
        showProgress(false);
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private void setupListener() {
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
    }

    /**
     * A listener for the back and sign-in buttons
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.action_left:
                    /*
                     * Back only acts when a user is logged in or the input field is active.
                     * */
                    if (preferenceManager == null) {
                        if (oTtSDKInstance == null)
                            oTtSDKInstance = APIUtils.getOTTSdkInstance(mActivity);
                        preferenceManager = oTtSDKInstance.getPreferenceManager();
                    }

                    // When no user is stored and the focus indicator is hidden, pressing back does
                    // nothing.
                    if (preferenceManager.getLoggedUser() != null || userNameFocusIndicator.getVisibility() == View.VISIBLE) {
                        // A sign-in opened for session expiry goes to home and finishes this
                        // activity. Every other target uses the activity's normal back handling.
                        if (mScreenTypeTarget == ScreenType.SIGNIN_SESSION_EXPIRE) {
                            NavigationUtils.navigateToHome(mActivity, null, false);
                            mActivity.finish();
                        } else {
                            mActivity.onBackPressed();
                        }
                    }

                    break;
                case R.id.action_right:
                    if (validateFields()) {
                        // The value sent is the country code string resource, a hyphen and the
                        // typed digits. For example, typing 9876543210 gives that code followed by
                        // "-9876543210".
                        userName = getString(R.string.fl_india_country_code) + "-" + userNameField.getText().toString();
                        userNameEmailOrMobile = userName;

                        // Guards against a second request while one is in flight. The flag is
                        // cleared here and set back to true in onResume or when the request fails.
                        if (!callSignInAPI) {
                            return;
                        } else {
                            showProgress(true);
                            callSignInAPI = false;
                            AnalyticsUtils.getInstance()
                                    .trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_INITIATED,
                                            AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
                            // The check runs on the full value, including the country prefix and
                            // hyphen.
                            if (ValidatorUtils.isNumber(userNameEmailOrMobile)) {
                                isMobile = true;
                            }
                            // With no mFusionCallback registered, nothing is sent; the progress
                            // stays shown and callSignInAPI stays false until onResume resets
                            // them.
                            if (OttApplication.mFusionCallback != null) {
                                OttApplication.mFusionCallback.onSignInWithMobile(userNameEmailOrMobile, new UserManager.UserCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        // A result that arrives after the fragment is detached is
                                        // ignored, so no view or resource of a detached fragment
                                        // is touched.
                                        if (isAdded()) {

                                            if (action_right != null)
                                                action_right.setEnabled(true);
                                            showProgress(false);

                                            // With OTP sign-in off, success only clears the
                                            // progress and enables the button, and callSignInAPI
                                            // stays false until onResume.
                                            if (Constants.SIGNIN_SIGNUP_WITH_OTP) {
                                                // The host decides how OTP entry appears:
                                                // FragmentHelperActivity records MOBILE_VERIFY and
                                                // adds an OTP_VERIFY fragment, while PlayerActivity
                                                // shows its own overlay through showHideOTPVerify.
                                                if (mActivity instanceof FragmentHelperActivity) {
                                                    ((FragmentHelperActivity) mActivity).updateScreenType(ScreenType.MOBILE_VERIFY,
                                                            mScreenTypeSource);
                                                }
                                                // KEY_ID and REFERENCE_ID are both "login". The
                                                // phone number is the full value that was sent,
                                                // country prefix included.
                                                Bundle bundle = new Bundle();
                                                bundle.putString(Constants.KEY_ID, "login");
                                                bundle.putString(Constants.REFERENCE_ID, "login");
                                                bundle.putString("COMING_FROM", ScreenType.SIGNIN.toString());
                                                bundle.putString("phone_number", userNameEmailOrMobile);
                                                bundle.putString(Constants.COMING_FROM, comingFrom);
                                                if (mActivity instanceof FragmentHelperActivity) {
                                                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.OTP_VERIFY, mScreenTypeSource, bundle);
                                                }
                                                if (mActivity instanceof PlayerActivity) {
                                                    ((PlayerActivity) mActivity).showHideOTPVerify(true, true, true, bundle);
                                                }
                                                // Marks the host activity's result as OK for its
                                                // caller as soon as OTP entry opens, before
                                                // verification finishes.
                                                mActivity.setResult(Activity.RESULT_OK);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                                        if (isAdded()) {
                                            if (action_right != null) {
                                                action_right.setEnabled(true);
                                            }
                                            showProgress(false);
                                            // Clearing the guard lets the user press sign-in again
                                            // right away.
                                            callSignInAPI = true;
                                            // A blank message shows no toast.
                                            if (!error.getMessage().isEmpty()) {
                                                NavigationUtils.showToast(mActivity, error.getMessage(), true);
                                            }

                                            // A session-expired code also shows the session error
                                            // toast and the session-expired popup with an okay
                                            // label, after any server-message toast above.
                                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                                HashMap<String, String> map = new HashMap<>();
                                                NavigationUtils.showToast(mActivity, mActivity.getString(R.string.fl_session_error_msg), true);
                                                map.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                                                map.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));
                                                NavigationUtils.showSessionExpiredPopup(mActivity, map);
                                            }

                                        }
                                    }
                                });
                            }
                        }

                    }
                    break;
            }
        }
    };

    /**
     * The country display is fixed: the code text and flag both come from resources, and this
     * screen offers no other country.
     */
    private void setCountry() {

        countryMobileCode.setText(getString(R.string.fl_india_country_code2));
        countryFlagIcon.setImageResource(R.drawable.fl_india_flag);
    }

    @Override
    public void onKeyClick(Keyboard.Key key) {

        // codes[0] is the primary code of the pressed key. Delete and space only edit the field
        // while its focus indicator is visible; the special-character key and shift are ignored.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {

                    deleteCharacter(userNameField);
                }
                break;
            case KeyboardHelper.KEY_CODE_SPACE:
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(userNameField, " ");
                }
                break;
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;

            case Keyboard.KEYCODE_SHIFT:
                break;

            default:
                // These keys append their label as a domain suffix, and they do so whether or not
                // the focus indicator is visible. Text from the last '@' onward is removed first,
                // so pressing one after another replaces the domain instead of adding a second
                // one. For example, "ab@x" becomes "ab" before the label is added. An '@' at index
                // 0 stays, because lastIndexOf must be greater than 0.
                if (key.codes[0] == KeyboardHelper.KEY_CODE_YAHOO_DOT_COM || key.codes[0] == KeyboardHelper.KEY_CODE_GMAIL_DOT_COM || key.codes[0] == KeyboardHelper.KEY_CODE_HOTMAIL_DOT_COM) {
                    String str = userNameField.getText().toString();
                    if (str.lastIndexOf('@') > 0) {
                        userNameField.setText(str.substring(0, str.lastIndexOf('@')));
                    }
                    setText(userNameField, key.label);
                } else {
                    // Every other key follows the same focus-indicator rule as delete and space.
                    if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
                        setText(userNameField, key.label);
                    }

                }
                break;

        }
    }

    /**
     * Appends text to a plain text view, with none of the checks or cursor handling of the
     * EditText overload.
     */
    private void setText(AppCompatTextView inputTextView, CharSequence text) {
        String currentInput = inputTextView.getText().toString();
        inputTextView.setText(currentInput + text);
    }

    /**
     * Appends one key's text to the EditText. Typing into the username field also hides any error
     * and puts back the focused background, undoing what validateFields showed.
     */
    private void setText(EditText inputTextView, CharSequence text) {
        if (inputTextView == userNameField) {
            userNameErrorField.setVisibility(View.INVISIBLE);
            userNameField.setBackground(getResources().getDrawable(R.drawable.fl_text_field_background_focused));
        }
        String currentInput = inputTextView.getText().toString();
        // The first digit of the mobile number must be greater than 5
        if (inputTextView.getText().toString().length() == 0) {
            // The key label is read as a number. On an empty field "3" is rejected with the
            // invalid-number toast and "7" is accepted. Only the first character is checked, so
            // later digits may be anything.
            if (Integer.parseInt(text.toString()) > 5)
            {
                inputTextView.setText(currentInput + text);
                // On an EditText, setText puts the cursor back at the start, so it is moved to the
                // end to keep later appends in view.
                inputTextView.setSelection(inputTextView.getText().length());
            } else {
                cusToast(mActivity);
            }
        }
        else {
            inputTextView.setText(currentInput + text);
            inputTextView.setSelection(inputTextView.getText().length());
        }

    }

    /**
     * Drops the last character; an empty view stays as it is.
     */
    private void deleteCharacter(AppCompatTextView inputTextView) {
        String currentInput = inputTextView.getText().toString();
        if (currentInput.length() > 0) {
            inputTextView.setText(currentInput.substring(0, currentInput.length() - 1));
        }
    }

    /**
     * Drops the last character when there is one, then puts the cursor at the end, which is
     * position 0 for an empty field.
     */
    private void deleteCharacter(EditText inputTextView) {
        String currentInput = inputTextView.getText().toString();
        if (currentInput.length() > 0) {
            inputTextView.setText(currentInput.substring(0, currentInput.length() - 1));
        }
        inputTextView.setSelection(inputTextView.getText().length());
    }

    /**
     * Checks the field only while its focus indicator is visible; otherwise it hides the error and
     * returns true without checking. Each failure paints the error background, sets the message
     * and returns false. The error line then stays visible until the next appended key hides it in
     * setText.
     */
    private boolean validateFields() {
        if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
            if (signInWith.equalsIgnoreCase("1") && !Utils.validateEmail(userNameField.getText().toString())) {
                userNameField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                userNameErrorField.setText(getString(R.string.fl_errorWrongEmailField));
                userNameErrorField.setVisibility(View.VISIBLE);
                return false;
            } else if (signInWith.equalsIgnoreCase("2")) {

                String mobileNo = userNameField.getText().toString();
                // The regex read from the configuration is used when present. When it is null, the
                // min and max length integer resources apply, both inclusive: with both set to 10,
                // nine digits fail and ten pass.
                String mobileRegex = oTtSDKInstance.getApplicationManager().
                        getAppConfigurations().getValidMobileRegex();


                if (mobileRegex != null) {
                    // A blank regex, or one that fails to compile, passes here, because
                    // validateFieldsWithRegx returns true in both cases.
                    if (!validateFieldsWithRegx(mobileNo, mobileRegex)) {
                        userNameField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                        userNameErrorField.setText(getString(R.string.fl_error_valid_mobile_number));
                        userNameErrorField.setVisibility(View.VISIBLE);
                        return false;
                    }
                } else {
                    if (mobileNo.length() < mResources.getInteger(R.integer.fl_mobile_number_length_min)
                            || mobileNo.length() > mResources.getInteger(R.integer.fl_mobile_number_length_max)){
                        userNameField.setBackgroundResource(R.drawable.fl_text_field_background_error);
                        userNameErrorField.setText(getString(R.string.fl_error_valid_mobile_number));
                        userNameErrorField.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }
        }
        userNameErrorField.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Shows the invalid mobile number message.
     */
    public void cusToast(Context activity) {
        NavigationUtils.showToast(mActivity, mActivity.getString(R.string.fl_error_valid_mobile_number), true);
    }

    /**
     * A second sign-in path, for a userNameEmailOrMobile that must already be set. It disables the
     * right button, marks a request in flight and records the initiated event. It then either
     * opens OTP entry at once or calls the SDK login.
     */
    private void makeLoginRequest() {

        if (action_right != null) {
            action_right.setEnabled(false);
        }
        showProgress(true);
        callSignInAPI = false;
        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_INITIATED,
                AnalyticsManager.getInstance().generateSignInInitiated(mActivity));
        if (oTtSDKInstance == null) {
            oTtSDKInstance = APIUtils.getOTTSdkInstance(mActivity);
        }
        if (preferenceManager == null) {
            OttSDK oTtSDKInstance = APIUtils.getOTTSdkInstance(mActivity);
            preferenceManager = oTtSDKInstance.getPreferenceManager();
        }

        if (ValidatorUtils.isNumber(userNameEmailOrMobile)) {
            isMobile = true;
        }


        // With OTP sign-in on, OTP entry opens without any server call and the method returns. The
        // button stays disabled and callSignInAPI stays false until onResume resets them.
        if (Constants.SIGNIN_SIGNUP_WITH_OTP) {
            if (mActivity instanceof FragmentHelperActivity) {
                ((FragmentHelperActivity) mActivity).updateScreenType(ScreenType.MOBILE_VERIFY,
                        mScreenTypeSource);
            }
            Bundle bundle = new Bundle();
            bundle.putString(Constants.KEY_ID, "login");
            bundle.putString(Constants.REFERENCE_ID, "login");
            bundle.putString("COMING_FROM", ScreenType.SIGNIN.toString());
            bundle.putString("phone_number", userNameEmailOrMobile);
            bundle.putString(Constants.COMING_FROM, comingFrom);
            if (mActivity instanceof FragmentHelperActivity) {
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.OTP_VERIFY, mScreenTypeSource, bundle);
            }
            if (mActivity instanceof PlayerActivity) {
                ((PlayerActivity) mActivity).showHideOTPVerify(true, true, true, bundle);
            }
            mActivity.setResult(Activity.RESULT_OK);
            return;
        }

        // Otherwise the SDK login is called with the identifier and an empty second argument.
        oTtSDKInstance.getUserManager().login(userNameEmailOrMobile, "",
                new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User response) {
                        if (isAdded()) {
                            if (action_right != null)
                                action_right.setEnabled(true);
                            OttCLog.d("signIn", " login success");
                            if (mActivity != null) {
                                HashMap<String, String> args = new HashMap<>();
                                args.put("dialog_key_message", getString(R.string.fl_signin_error));
                                NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, args, null, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button, Object extras) {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (isAdded()) {
                            if (action_right != null) {
                                action_right.setEnabled(true);
                            }
                            showProgress(false);
                            OttCLog.d("signIn", " error success");
                            // -40: sign-in not complete
                            if (error.getCode() == -40) {
                                OttCLog.d("signIn", " ERROR_CODE_SIGN_IN_NOT_COMPLETE");
                                Bundle bundle = new Bundle();
                                if (error.getDetails() != null) {
                                    bundle.putString(Constants.REFERENCE_ID, error.getDetails().getReferenceId());
                                }
                                bundle.putString(Constants.COMING_FROM, comingFrom);
                                bundle.putString("phone_number", userNameEmailOrMobile);


                                if (mActivity instanceof FragmentHelperActivity)
                                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.OTP_VERIFY,
                                            mScreenTypeSource, bundle);

                            } else {
                                OttCLog.d("signIn", " error ERROR_CODE_SIGN_IN_NOT_COMPLETE");
                                if (mActivity != null) {
                                    try {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        if (error != null)
                                            hashMap.put("Reason", error.getMessage());
                                        else
                                            hashMap.put("Reason", "Failure");
                                    } catch (Exception e) {
                                    }
                                    HashMap<String, String> args = new HashMap<>();
                                    args.put("dialog_key_message", error.getMessage());
                                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, args, null, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button button, Object extras) {

                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                }
                            }
                            // The guard is cleared on every failure, whichever branch ran, so a
                            // new attempt is allowed.
                            callSignInAPI = true;

                        }

                    }

                });
    }


    /**
     * Picks where to go after sign-in from mScreenTypeTarget. The four sign-in entry types go to
     * user profiles when profiles are supported, and otherwise to home with this activity
     * finished. Any other target, null included, returns RESULT_OK to the caller and finishes.
     */
    private void doNavigation() {
        OttCLog.d("signIn", " doNavigation");

        if (mScreenTypeTarget == ScreenType.SIGNIN_FROM_INTRO || mScreenTypeTarget == ScreenType.SIGNIN_SESSION_EXPIRE
                || mScreenTypeTarget == ScreenType.SIGNIN_PLAYER_DIALOG || mScreenTypeTarget == ScreenType.SIGNIN) {
            OttCLog.d("signIn", " mScreenTypeTarget");
            if (ClientConfiguration.IS_USER_PROFILES_SUPPORTED)
                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.USER_PROFILES, ScreenType.SPLASH,
                        110, comingFrom, "");
            else {
                NavigationUtils.navigateToHome(mActivity, null, false);
                mActivity.finish();
            }
        } else {
            OttCLog.d("signIn", " mScreenTypeTarget false");
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * Handles the mobile verification dialog: update the mobile number or
     * continue with verification, and navigate on when dismissed without a choice.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {

        // Whether any of the dialog buttons was clicked
        boolean isButtonCliked = false;

        // A dismissal after a button press does nothing more, since the button handler has already
        // moved on.
        @Override
        public void onDismiss() {
            if (!isButtonCliked) {
                doNavigation();
            }
        }

        @Override
        public void onButtonClicked(Button button, @Nullable Object extras) {
            // Set before navigating, so a dismissal that follows does not also call doNavigation.
            // It is never cleared, so it holds for every later use of this same listener.
            isButtonCliked = true;
            // The tag, read as a String, is compared with the update label loaded in
            // setupFragment; any other tag, the proceed label included, takes the verify branch.
            if (((String) button.getTag()).equalsIgnoreCase(updateMobileNumber)) {
                Bundle bundle = new Bundle();
                bundle.putString("COMING_FROM", ScreenType.SIGNIN.toString());
                bundle.putString(Constants.COMING_FROM, comingFrom);
                if (mActivity instanceof FragmentHelperActivity) {
                    ((FragmentHelperActivity) mActivity).updateScreenType(ScreenType.UPDATE_MOBILE, mScreenTypeSource);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.UPDATE_MOBILE, mScreenTypeSource, bundle);
                }
                if (mActivity instanceof PlayerActivity) {
                    ((PlayerActivity) mActivity).showHideOTPVerify(true, true, true, bundle);
                }
            } else {
                ScreenType screenType;
                // isMobile chooses OTP_VERIFY, otherwise EMAIL_VERIFY. Under PlayerActivity both
                // choices open the same overlay through showHideOTPVerify.
                if (isMobile) {
                    screenType = ScreenType.OTP_VERIFY;
                } else {
                    screenType = ScreenType.EMAIL_VERIFY;
                }
                Bundle bundle = new Bundle();
                bundle.putString("COMING_FROM", ScreenType.SIGNIN.toString());
                bundle.putString(Constants.COMING_FROM, comingFrom);
                if (mActivity instanceof FragmentHelperActivity) {
                    ((FragmentHelperActivity) mActivity).updateScreenType(screenType, mScreenTypeSource);
                    ((FragmentHelperActivity) mActivity).addFragment(screenType, mScreenTypeSource, bundle);
                }
                if (mActivity instanceof PlayerActivity) {
                    ((PlayerActivity) mActivity).showHideOTPVerify(true, true, true, bundle);
                }
            }
            mActivity.setResult(Activity.RESULT_OK);
        }
    };


    /**
     * Restores the focusability of the Exo Player Fragment's view.
     */
    @Override
    public void onStop() {
        // Reverses the focus blocking and view disabling that onResume applies under
        // PlayerActivity.
        super.onStop();
        if (mActivity instanceof PlayerActivity && ((PlayerActivity) mActivity).mPlayerFragment != null) {
            ((ViewGroup) ((ExoPlayerFragment) ((PlayerActivity) mActivity).mPlayerFragment).getView()).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            ((ViewGroup) ((ExoPlayerFragment) ((PlayerActivity) mActivity).mPlayerFragment).getView()).setEnabled(true);
            setAllViewsEnabled((ViewGroup) ((ExoPlayerFragment) ((PlayerActivity) mActivity).mPlayerFragment).getView(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity check skips clearing when onAttach cached none. Both country preferences
        // are set to empty strings rather than removed.
        if (mActivity != null) {
            if (!saveLogin) {
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                preferenceUtils.setStringPreference("fl_pref_key_country_name", "");
                preferenceUtils.setStringPreference("fl_pref_key_country_code", "");
            }
        }
    }

    /**
     * Matches the whole text, not a part of it, against the trimmed pattern. A blank pattern, a
     * pattern that fails to compile, or any other exception counts as a match. For example,
     * "[6-9][0-9]{9}" accepts "9876543210" and rejects "98765".
     */
    private boolean validateFieldsWithRegx(String text, String regx) {
        try {
            regx = regx.trim();
            if (regx.isEmpty())
                return true;
            Pattern mobilePattern = Pattern.compile(regx);
            Matcher matcher = mobilePattern.matcher(text);
            return matcher.matches();
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Moves D-pad focus to the right-hand action button when its parent class asks this fragment
     * to focus its items.
     */
    @Override
    public void requestFocusItems(){
        action_right.requestFocus();
    }

}
