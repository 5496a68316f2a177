/*
 * Runs a TV-remote password screen where the user types with an on-screen QWERTY keyboard into up
 * to three fields (current, new, confirm) and moves between them with two action buttons. Which
 * field is active is held only by which focus indicator is visible: key presses, validation and
 * button handling all check the indicators in the order current, new, confirm and act on the first
 * visible one. When the arguments carry the update-password key, the current-password field is
 * hidden and the flow starts at the new password, and saving calls the SDK's set-password method
 * instead of change-password. The response listeners report analytics, show the server message or
 * an error dialog, and close the host activity on success. onActivityCreated must bind views in
 * setupFragment before setupUI and setupListener use them.
 */
package com.evberen.tvapp.ui.fragment.settings.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the keyboard helper's key-click callback, so every on-screen key press arrives at
 * onKeyClick.
 */
public class ChangePasswordFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private final String TAG = "ChangePasswordFragment";
    private Activity mActivity;
    private View view;

    /**
     * Arguments for requestFocus that choose which field becomes active; the values only need to
     * differ from each other.
     */
    private final int REQUEST_FOCUS_TO_CURRENT_PASSWORD = 1;
    private final int REQUEST_FOCUS_TO_NEW_PASSWORD = 2;
    private final int REQUEST_FOCUS_TO_CONFIRM_PASSWORD = 3;

    /**
     * True when the arguments contain the update-password key at all, whatever its value; this
     * selects the flow without a current-password field.
     */
    private boolean updatePassword = false;

    private LinearLayout currentPasswordContainer;

    private AppCompatImageView currentPasswordFocusIndicator;
    private AppCompatImageView newPasswordFocusIndicator;
    private AppCompatImageView confirmPasswordFocusIndicator;

    private TextView inputFieldHint;

    private TextView currentPasswordFieldLabel;
    private TextView currentPasswordField;
    private TextView currentPasswordErrorField;

    private TextView newPasswordFieldLabel;
    private TextView newPasswordField;
    private TextView newPasswordErrorField;

    private TextView confirmPasswordFieldLabel;
    private TextView confirmPasswordField;
    private TextView confirmPasswordErrorField;

    private AppCompatButton action_left;
    private AppCompatButton action_right;

    private RelativeLayout keyboardLayout;
    private LinearLayout keyboardView;
    private RecyclerView qwertyKeyboard;

    /**
     * Font the new-password field had after setup, reapplied after each input-type change so both
     * toggled fields keep this font after setInputType.
     */
    private Typeface passwordFieldTypeFace;
    /**
     * Label colours: white marks the active field's label, manatee the inactive ones.
     */
    private int COLOR_WHITE;
    private int COLOR_MANATEE;

    /**
     * Three show-password toggles: the unsuffixed one is only bound, suffix 1 belongs to the
     * new-password field and suffix 2 to the confirm field, and requestFocus shows at most one of
     * the last two containers.
     */
    private CheckBox show_password_checkbox;
    private LinearLayout show_password_checkbox_container;

    private CheckBox show_password_checkbox1;
    private LinearLayout show_password_checkbox_container1;

    private CheckBox show_password_checkbox2;
    private LinearLayout show_password_checkbox_container2;

    /**
     * Set only in hideCurrentPasswordField; in the normal change flow it stays null, so every test
     * against UPDATE_PASSWORD_IND in that flow takes the not-equal branch.
     */
    private ScreenType mScreenType;
    /**
     * Filled asynchronously by getUserInfo in onAttach, so it can still be null when a response
     * listener reads it.
     */
    private User mUser;
    /**
     * Analytics source attribute sent with change-password success and failure events.
     */
    private String screenSource;

    @Override
    public void onAttach(Context context) {
        FirebaseCrashlytics.getInstance().log(TAG + " > onAttach");
        super.onAttach(context);
        mActivity = getActivity();
        // containsKey decides the flow, not the stored value; hideCurrentPasswordField later reads
        // the value to pick the screen type.
        if (getArguments() != null)
            updatePassword = getArguments().containsKey(Constants.UPDATE_PASSWORD_IND);

        if (Constants.isIndia()) {
            // Bundle.getString returns null for a missing key without throwing, so the fallback
            // source is used only when getArguments itself is null and the call throws.
            try {
                screenSource = getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE);
                YuppLog.d(TAG, "#onAttach::" + screenSource);
            } catch (Exception e) {
                screenSource = Constants.SOURCE_CHANGE_PASSWORD;
            }
            // Fetches the user only to build analytics user names; isAdded guards against a result
            // that arrives after the fragment is detached.
            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User data) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log(TAG + " > getUserInfo > onSuccess");
                        mUser = data;
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log(TAG + " > getUserInfo > onFailure");
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        FirebaseCrashlytics.getInstance().log(TAG + " > onResume");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().log(TAG + " > onCreateView");
        // India builds get a different background and show an extra logo on top of the shared
        // layout.
        view = inflater.inflate(R.layout.us_fragment_change_password, container, false);
        if (Constants.isIndia()) {
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.evberen_logo1).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().log(TAG + " > onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Order matters: setupFragment binds every field and reads the colours that setupUI and
        // setupListener use, and setupUI adds the keyboard that setupFragment built.
        initBasicViews(view);
        setOnKeyClickListener(this);
        setupFragment(view);
        setupUI();
        setupListener();

        ((FragmentHelperActivity) mActivity).hideProgressBar();
    }

    /**
     * Binds all views, sizes the keyboard area, builds the keyboard and, in the update flow,
     * switches to the new-password field straight away.
     */
    private void setupFragment(View view) {
        currentPasswordFocusIndicator = view.findViewById(R.id.currentPasswordFocusIndicator);
        newPasswordFocusIndicator = view.findViewById(R.id.newPasswordFocusIndicator);
        confirmPasswordFocusIndicator = view.findViewById(R.id.confirmPasswordFocusIndicator);

        inputFieldHint = view.findViewById(R.id.inputFieldHint);

        currentPasswordFieldLabel = view.findViewById(R.id.currentPasswordFieldLabel);
        currentPasswordField = view.findViewById(R.id.currentPasswordField);
        currentPasswordErrorField = view.findViewById(R.id.currentPasswordErrorField);
        currentPasswordContainer = view.findViewById(R.id.currentPasswordContainer);

        newPasswordFieldLabel = view.findViewById(R.id.newPasswordFieldLabel);
        newPasswordField = view.findViewById(R.id.newPasswordField);
        newPasswordErrorField = view.findViewById(R.id.newPasswordErrorField);

        confirmPasswordFieldLabel = view.findViewById(R.id.confirmPasswordFieldLabel);
        confirmPasswordField = view.findViewById(R.id.confirmPasswordField);
        confirmPasswordErrorField = view.findViewById(R.id.confirmPasswordErrorField);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);

        keyboardLayout = view.findViewById(R.id.keyboardLayout);
        // The keyboard container gets a vector background and a height taken from a dimension
        // resource.
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        RelativeLayout.LayoutParams keyboard_params = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboard_params.height = (int)mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);

        keyboardView = view.findViewById(R.id.keyboardView);
        // Builds the QWERTY keyboard as a RecyclerView whose key presses call back onKeyClick
        // here; it is attached to keyboardView in setupUI.
        qwertyKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_QWERTY);

        // Colours are read before hideCurrentPasswordField runs below, which uses COLOR_MANATEE.
        COLOR_WHITE = getResources().getColor(R.color.us_white);
        COLOR_MANATEE = getResources().getColor(R.color.us_manatee);

        show_password_checkbox_container = view.findViewById(R.id.show_password_checkbox_container);
        show_password_checkbox = view.findViewById(R.id.show_password_checkbox);
        // This runs before containers 1 and 2 are bound a few lines down, so the requestFocus call
        // inside it sees them as null; that is why requestFocus null-checks them.
        if(updatePassword) {
            hideCurrentPasswordField();
        }

        show_password_checkbox_container1 = view.findViewById(R.id.show_password_checkbox_container1);
        show_password_checkbox1 = view.findViewById(R.id.show_password_checkbox1);

        show_password_checkbox_container2 = view.findViewById(R.id.show_password_checkbox_container2);
        show_password_checkbox2 = view.findViewById(R.id.show_password_checkbox2);
    }

    /**
     * Switches the layout to the flow that sets a new password without asking for the current one.
     */
    private void hideCurrentPasswordField() {
        Bundle bundle = getArguments();
        // The argument's string value is mapped to a ScreenType; the save step uses set-password
        // only if it maps to UPDATE_PASSWORD_IND.
        String passwordType = bundle.getString(Constants.UPDATE_PASSWORD_IND);
        mScreenType = ScreenType.getType(passwordType);

        // requestFocus for the new field does not hide the current indicator, so it is hidden here
        // by hand after the call; otherwise keys would still go to the current field.
        currentPasswordContainer.setVisibility(View.GONE);
        inputFieldHint.setText(getString(R.string.enter_new_password));
        currentPasswordFieldLabel.setTextColor(COLOR_MANATEE);

        requestFocus(REQUEST_FOCUS_TO_NEW_PASSWORD);

        currentPasswordFocusIndicator.setVisibility(View.INVISIBLE);
        currentPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);

    }

    /**
     * Attaches the keyboard, sets the default hint and label colours, and hides both show-password
     * containers.
     */
    private void setupUI() {
        keyboardView.addView(qwertyKeyboard);
        // Keyboard focus is requested 300 ms later rather than at once, after the view has been
        // added to keyboardView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qwertyKeyboard.requestFocus();
            }
        }, 300);

        // These defaults assume the current-password field is active; in the update flow they
        // overwrite what hideCurrentPasswordField set, so requestFocus is called again below to
        // restore the new-password hint and label colours.
        inputFieldHint.setText(getString(R.string.enter_current_password));
        currentPasswordFieldLabel.setTextColor(COLOR_WHITE);
        newPasswordFieldLabel.setTextColor(COLOR_MANATEE);
        confirmPasswordFieldLabel.setTextColor(COLOR_MANATEE);

        // Both containers start hidden; on India builds requestFocus shows the one for the active
        // field.
        show_password_checkbox_container1.setVisibility(View.GONE);
        show_password_checkbox_container2.setVisibility(View.GONE);
        if (updatePassword) {
            requestFocus(REQUEST_FOCUS_TO_NEW_PASSWORD);
        }

        // Captured after setup so the toggles can restore this font after changing the input type.
        passwordFieldTypeFace = newPasswordField.getTypeface();
    }

    /**
     * Wires both action buttons to one click listener and the two show-password toggles to their
     * fields.
     */
    private void setupListener() {
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);

        // Toggling switches the new-password field between hidden and visible text; for example,
        // checked gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and unchecked gives
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        show_password_checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                        AnalyticsUtils.EVENT_SHOW_PWD, 0, null, null, null,
                        AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);

                int inputStyle = InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordField.setInputType(inputStyle);

                newPasswordField.setTypeface(passwordFieldTypeFace);
            }
        });

        // Same toggle for the confirm field, driven by the second checkbox.
        show_password_checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_SUCCESS,
                        AnalyticsUtils.EVENT_SHOW_PWD, 0, null, null, null,
                        AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);

                int inputStyle = InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirmPasswordField.setInputType(inputStyle);

                confirmPasswordField.setTypeface(passwordFieldTypeFace);
            }
        });
    }

    /**
     * Left button steps back one field or closes the screen; right button validates the active
     * field, then advances, or saves when the confirm field is active.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.action_left:
                    // On the current-password field, left closes the activity.
                    if (currentPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                        mActivity.finish();
                    } else if(mScreenType != ScreenType.UPDATE_PASSWORD_IND && newPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                        // Normal flow: from new password back to current password; requestFocus
                        // hides the new indicator itself in that case.
                        requestFocus(REQUEST_FOCUS_TO_CURRENT_PASSWORD);
                    } else if(mScreenType == ScreenType.UPDATE_PASSWORD_IND && newPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                        // The update flow has no current field, so left on the new password closes
                        // the screen.
                        mActivity.finish();
                    } else if(mScreenType != ScreenType.UPDATE_PASSWORD_IND) {
                        // The remaining case is the confirm field: go back to new password, hide
                        // the confirm indicator by hand because requestFocus for the new field
                        // leaves it visible, and turn the right button from save back to next.
                        requestFocus(REQUEST_FOCUS_TO_NEW_PASSWORD);

                        confirmPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);
                        confirmPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                        action_right.setText(getString(R.string.action_next));
                    } else {
                        // Same step in the update flow, where the left button also becomes cancel,
                        // since new password is now the first field.
                        requestFocus(REQUEST_FOCUS_TO_NEW_PASSWORD);

                        confirmPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);
                        confirmPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                        action_right.setText(getString(R.string.action_next));
                        action_left.setText(getString(R.string.cancel_button));
                    }
                    break;
                case R.id.action_right:
                    // isAnyFieldEmpty checks only the active field and shows its error; nothing
                    // else happens when it fails.
                    if (!isAnyFieldEmpty()) {
                        if (confirmPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                            String newPassword = newPasswordField.getText().toString();
                            String confirmPassword = confirmPasswordField.getText().toString();

                            // Example: new "secret12" and confirm "secret12" match, so the
                            // progress indicator shows and the request is sent; "secret12" against
                            // "secret13" only shows the confirm error and keeps the screen.
                            if (newPassword.equals(confirmPassword)) {
                                confirmPasswordErrorField.setVisibility(View.INVISIBLE);
                                showProgress(true);
                                // The update flow sends just the new password; the normal flow
                                // sends the typed current password with it, and each call reports
                                // to its own listener below.
                                if (mScreenType == ScreenType.UPDATE_PASSWORD_IND)
                                    YuppTVSDK.getInstance().getUserManager().userSetPassword(newPassword, changePasswordResponseListener);
                                else
                                    YuppTVSDK.getInstance().getUserManager().updatePassword(currentPasswordField.getText().toString(), newPassword, updatePasswordResponseListener);

                            } else {
                                confirmPasswordErrorField.setVisibility(View.VISIBLE);
                            }
                        } else if (currentPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                            // From current to new password; the current indicator is hidden by
                            // hand, and left now reads previous because going back is possible.
                            requestFocus(REQUEST_FOCUS_TO_NEW_PASSWORD);

                            currentPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                            currentPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);
                            action_left.setText(getString(R.string.action_previous));
                        } else {
                            // From new to confirm; in the update flow left becomes previous only
                            // here, since on the new field it read cancel.
                            if(mScreenType == ScreenType.UPDATE_PASSWORD_IND)
                                action_left.setText(getString(R.string.action_previous));
                            requestFocus(REQUEST_FOCUS_TO_CONFIRM_PASSWORD);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Validates only the active field: current and new need 6 to 15 characters, new must differ
     * from the current text, confirm must be non-empty. Example: a new password "abc12" has length
     * 5, so the valid-password error shows and true is returned. On success all three errors are
     * cleared and false is returned.
     */
    private boolean isAnyFieldEmpty() {
        // The current-password length rule is skipped in the update flow.
        if ( currentPasswordFocusIndicator.getVisibility() == View.VISIBLE
                && (currentPasswordField.getText().length() < 6 || currentPasswordField.getText().length() > 15)
                && mScreenType != ScreenType.UPDATE_PASSWORD_IND ) {
            currentPasswordErrorField.setVisibility(View.VISIBLE);
            return true;
        }

        if (newPasswordFocusIndicator.getVisibility() == View.VISIBLE) {

            if (newPasswordField.getText().length() < 6 || newPasswordField.getText().length() > 15) {
                newPasswordErrorField.setText(getString(R.string.error_valid_password));
                newPasswordErrorField.setVisibility(View.VISIBLE);
                return true;
            } else if (newPasswordField.getText().toString().equals(currentPasswordField.getText().toString())){
                newPasswordErrorField.setText(getString(R.string.errorNewPasswordShouldNotSame));
                newPasswordErrorField.setVisibility(View.VISIBLE);
                return true;
            }

        } else if (confirmPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
            // Only non-emptiness here; whether it matches the new password is checked in the click
            // handler.
            if (confirmPasswordField.getText().length() < 1) {
                confirmPasswordErrorField.setVisibility(View.VISIBLE);
                return true;
            }
        }

        currentPasswordErrorField.setVisibility(View.INVISIBLE);
        newPasswordErrorField.setVisibility(View.INVISIBLE);
        confirmPasswordErrorField.setVisibility(View.INVISIBLE);

        return false;
    }

    /**
     * Makes one field active by setting indicators, backgrounds, hint, label colours and, on India
     * builds, the show-password containers. Each case hides only some of the other indicators, so
     * callers hide the rest themselves.
     */
    private void requestFocus(int value) {

        switch (value) {

            case REQUEST_FOCUS_TO_CURRENT_PASSWORD:
                inputFieldHint.setText(getString(R.string.enter_current_password));
                currentPasswordFocusIndicator.setVisibility(View.VISIBLE);
                currentPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);

                newPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                newPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);

                action_left.setText(getString(R.string.action_cancel));

                currentPasswordFieldLabel.setTextColor(COLOR_WHITE);
                newPasswordFieldLabel.setTextColor(COLOR_MANATEE);
                confirmPasswordFieldLabel.setTextColor(COLOR_MANATEE);

                // The containers can be null when this runs from hideCurrentPasswordField during
                // setupFragment, before they are bound.
                if(Constants.isIndia()) {
                    if(show_password_checkbox_container1 != null && show_password_checkbox_container2 != null) {
                        show_password_checkbox_container1.setVisibility(View.GONE);
                        show_password_checkbox_container2.setVisibility(View.GONE);
                    }
                }

                break;

            case REQUEST_FOCUS_TO_NEW_PASSWORD:
                inputFieldHint.setText(getString(R.string.enter_new_password));
                newPasswordFocusIndicator.setVisibility(View.VISIBLE);
                newPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);

                currentPasswordFieldLabel.setTextColor(COLOR_MANATEE);
                newPasswordFieldLabel.setTextColor(COLOR_WHITE);
                confirmPasswordFieldLabel.setTextColor(COLOR_MANATEE);

                if(Constants.isIndia()) {
                    if(show_password_checkbox_container1 != null && show_password_checkbox_container2 != null) {
                        show_password_checkbox_container1.setVisibility(View.VISIBLE);
                        show_password_checkbox_container2.setVisibility(View.GONE);
                    }
                }

                break;

            case REQUEST_FOCUS_TO_CONFIRM_PASSWORD:
                // Refuses to advance while the new password has fewer than 6 characters and shows
                // a toast instead; the new indicator stays visible, so that field remains active.
                if (newPasswordField.length() < 6) {
                    Toast.makeText(mActivity, getString(R.string.errorPasswordLengthField), Toast.LENGTH_SHORT).show();
                } else {
                    inputFieldHint.setText(getString(R.string.enter_your_re_password));
                    confirmPasswordFocusIndicator.setVisibility(View.VISIBLE);
                    confirmPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);

                    newPasswordFocusIndicator.setVisibility(View.INVISIBLE);
                    newPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);
                    action_right.setText(getString(R.string.action_save));
                }

                currentPasswordFieldLabel.setTextColor(COLOR_MANATEE);
                newPasswordFieldLabel.setTextColor(COLOR_MANATEE);
                confirmPasswordFieldLabel.setTextColor(COLOR_WHITE);
                if(Constants.isIndia()) {
                    if(show_password_checkbox_container1 != null && show_password_checkbox_container2 != null) {
                        show_password_checkbox_container1.setVisibility(View.GONE);
                        show_password_checkbox_container2.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }

    /**
     * Appends to the field's current text rather than replacing it, so each key press adds its
     * label at the end.
     */
    private void setText(TextView textView, CharSequence charSequence) {
        textView.setText(textView.getText().toString() + charSequence);
    }

    /**
     * Drops the last character; empty text is left unchanged.
     */
    private void deleteCharacter(TextView textView) {
        String editTextString = textView.getText().toString();
        if (editTextString.length() > 0)
            textView.setText(editTextString.substring(0, editTextString.length() - 1));
    }

    /**
     * Routes a key to the active field, checked in the order current, new, confirm; when no
     * indicator is visible the key is ignored.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Only the key's first code is used to pick the action.
        int keyCode = key.codes[0];
        YuppLog.d(TAG, "#onKeyClick:: - " + keyCode);
        switch (keyCode) {
            case Keyboard.KEYCODE_DELETE:
                if (currentPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(currentPasswordField);
                } else if (newPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(newPasswordField);
                } else if (confirmPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(confirmPasswordField);
                }
                break;

            // this key code types nothing
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;

            // space key
            case KeyboardHelper.KEY_CODE_SPACE:
                if (currentPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(currentPasswordField, " ");
                } else if (newPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(newPasswordField, "");
                } else if (confirmPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(confirmPasswordField, "");
                }
                break;

            // Any other key appends its label to the active field.
            default:
                if (currentPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(currentPasswordField, key.label);
                } else if (newPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(newPasswordField, key.label);
                } else if (confirmPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(confirmPasswordField, key.label);
                }
                break;
        }
    }

    /**
     * Handles the change-password call that sent the current and new passwords; on success it
     * shows the returned text as a toast and closes the activity.
     */
    private UserManager.UserCallback updatePasswordResponseListener = new UserManager.UserCallback<String>() {
        @Override
        public void onSuccess(String data) {

            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_SUCCESS, 0,
                    null, null, null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);

            showProgress(false);

            // The user name sent to analytics is mobile and email joined by a slash; string
            // concatenation prints a null part as the word null.
            if (Constants.isIndia()) {
                Bundle bundle = new Bundle();
                bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                if (mUser != null) {
                    String userName = mUser.getMobile() + "/" + mUser.getEmail();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, userName);
                }
                bundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Success");
                CTAnalyticsUtils.getInstance().trackChangePasswordEvent(CTAnalyticsUtils.EVENT_CHANGE_PASSWORD_SUCCESS, bundle);
            }

            Toast.makeText(mActivity, data, Toast.LENGTH_SHORT).show();
            mActivity.finish();
        }

        @Override
        public void onFailure(Error error) {
            showProgress(false);

            if (Constants.isIndia()) {
                Bundle bundle = new Bundle();
                bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                if (mUser != null) {
                    String userName = mUser.getMobile() + "/" + mUser.getEmail();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, userName);
                }
                bundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Failure");
                bundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());
                CTAnalyticsUtils.getInstance().trackChangePasswordEvent(CTAnalyticsUtils.EVENT_CHANGE_PASSWORD_FAILURE, bundle);
            }

            // A session-expired code opens the session popup; any other code shows the failure
            // dialog with the server message under dialog_key_message.
            if(error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                NavigationUtils.showSessionExpirePopupForFast(getActivity(), ChangePasswordFragment.this.getString(R.string.session_error_msg));
            } else {
                HashMap arguments = new HashMap<>();
                arguments.put("dialog_key_message", error.getMessage());
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, arguments, null);
            }
        }
    };

    /**
     * Handles the set-password call from the update flow; its JSON response carries the text shown
     * to the user in a message field.
     */
    UserManager.UserCallback changePasswordResponseListener = new UserManager.UserCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject data) {
            if (isAdded()) {

                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_SUCCESS, 0,
                        null, null, null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);

                if (Constants.isIndia()) {
                    // Reads the user through NavigationUtils here; this local hides the mUser
                    // field filled in onAttach.
                    User mUser = NavigationUtils.requestUserInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                    if (mUser != null) {
                        String userName = mUser.getMobile() + "/" + mUser.getEmail();
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, userName);
                    }
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Success");
                    CTAnalyticsUtils.getInstance().trackChangePasswordEvent(CTAnalyticsUtils.EVENT_CHANGE_PASSWORD_SUCCESS, bundle);
                }

                showProgress(false);

                // A missing message key throws JSONException, which is caught, so the toast is
                // skipped but the screen still closes.
                try {
                    Toast.makeText(mActivity, data.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // RESULT_OK tells the launching activity that the password was set before this one
                // finishes.
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        }

        @Override
        public void onFailure(Error error) {
            // Progress is hidden before the isAdded check, so it is cleared even when the rest of
            // the handling is skipped.
            showProgress(false);

            if (isAdded()) {

                HashMap arguments = new HashMap<>();
                arguments.put("dialog_key_message", error.getMessage());
                if (Constants.isIndia()) {
                    User mUser = NavigationUtils.requestUserInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                    if (mUser != null) {
                        String userName = mUser.getMobile() + "/" + mUser.getEmail();
                        bundle.putString(CTAnalyticsUtils.ATTRIBUTE_USER_NAME, userName);
                    }
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_STATUS, "Failure");
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_REASON, error.getMessage());
                    CTAnalyticsUtils.getInstance().trackChangePasswordEvent(CTAnalyticsUtils.EVENT_CHANGE_PASSWORD_FAILURE, bundle);
                }
                if(error.getCode().intValue() == Constants.SESSION_EXPIRED) {
                    NavigationUtils.showSessionExpirePopupForFast(getActivity(), ChangePasswordFragment.this.getString(R.string.session_error_msg));
                } else {
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, arguments, null);
                }
            }
        }
    };
}
