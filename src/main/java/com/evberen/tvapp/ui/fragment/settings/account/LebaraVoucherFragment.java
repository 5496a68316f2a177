/*
 * Lets the user type a voucher code on an on-screen QWERTY keyboard and apply it to their account
 * through the SDK's user manager. Views are set up in onActivityCreated, where a KeyboardHelper
 * builds the keyboard as a RecyclerView and sends each key press to onKeyClick, which appends to
 * or trims the code field. The right action button checks that the code is non-empty, sends one
 * apply request at a time guarded by callAPI, and shows a success or failure dialog from the
 * reply. The host activity must be a FragmentHelperActivity. The left button or the success
 * dialog's button closes it.
 */
package com.evberen.tvapp.ui.fragment.settings.account;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evberen.androidtv.R;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.VoucherResponse;

import java.util.HashMap;

public class LebaraVoucherFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private static final String TAG = "com.evberen.tvapp.ui.fragment.settings.account.LebaraVoucherFragment";
    private FragmentActivity mActivity;
    private View fragmentView;
    private TextView inputFieldHint;
    private TextView voucherCodeField;
    private Button action_left;
    private Button action_right;
    private TextView voucherCodeErrorField;
    /**
     * True while no apply request is pending. It is cleared before the request is sent and set
     * again in both callbacks, so pressing done again while waiting sends nothing.
     */
    private boolean callAPI=true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.us_fragment_voucher_code, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBasicViews(fragmentView);
        setOnKeyClickListener(this);
        inputFieldHint = fragmentView.findViewById(R.id.inputFieldHint);
        inputFieldHint.setText(getString(R.string.enter_voucher_code));
        voucherCodeField = fragmentView.findViewById(R.id.voucherCodeField);
        voucherCodeErrorField = fragmentView.findViewById(R.id.voucherCodeErrorField);
        // The error text starts INVISIBLE rather than GONE, so it keeps its space and showing it
        // later does not shift the layout.
        voucherCodeErrorField.setVisibility(View.INVISIBLE);
        action_left = fragmentView.findViewById(R.id.action_left);
        action_right = fragmentView.findViewById(R.id.action_right);
        action_right.setText(getString(R.string.action_done));
        RelativeLayout keyboardLayout = fragmentView.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));

        LinearLayout keyboardView = fragmentView.findViewById(R.id.keyboardView);
        KeyboardHelper keyboardHelper = new KeyboardHelper(mActivity, this);
        // The keyboard is placed in its container and given focus, so D-pad input starts on its
        // keys rather than on the buttons.
        RecyclerView recyclerView = keyboardHelper.requestKeyboard(KeyboardHelper.KB_QWERTY);
        keyboardView.addView(recyclerView);
        recyclerView.requestFocus();

        setupListener();
        ((FragmentHelperActivity)mActivity).hideProgressBar();
    }

    private void setupListener() {
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
    }

    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The two buttons are told apart by view id. The left one leaves the screen by
            // finishing the activity.
            switch (view.getId()) {
                case R.id.action_left:
                    mActivity.finish();
                    break;

                case R.id.action_right:
                    String voucherCode = voucherCodeField.getText().toString();
                    // An empty field is the only case rejected. A code made only of spaces is sent
                    // as is, since the space key appends a real space.
                    boolean isInValidVoucherCode = voucherCode == null || voucherCode.isEmpty();
                    if (isInValidVoucherCode) {
                        voucherCodeField.setBackgroundResource(R.drawable.text_field_background_error);
                        voucherCodeErrorField.setText(R.string.error_please_enter_valid_voucher_code);
                        voucherCodeErrorField.setVisibility(View.VISIBLE);
                    } else {
                        // A valid code clears any earlier error styling before the request, so an
                        // error from a previous press does not remain.
                        voucherCodeField.setBackgroundResource(R.drawable.text_field_background_focused);
                        voucherCodeErrorField.setVisibility(View.INVISIBLE);
                        if (callAPI){
                            callAPI=false;
                            showProgress(true);
                            YuppTVSDK.getInstance().getUserManager().applyVoucher(voucherCode,new UserManager.UserCallback<VoucherResponse>() {
                                @Override
                                public void onSuccess(VoucherResponse response) {
                                    callAPI=true;
                                    showProgress(false);
                                    HashMap<String, String> dialogData = new HashMap<>();
                                    dialogData.put("dialog_key_message", response.getMessage());
                                    // The success dialog shows the server's message, and its
                                    // button finishes the activity; onDismiss does nothing.
                                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_SUCCESS_POPUP, dialogData, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button button) {
                                            mActivity.finish();

                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                                }

                                @Override
                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                    callAPI=true;
                                    showProgress(false);
                                    HashMap<String, String> dialogData = new HashMap<>();
                                    dialogData.put("dialog_key_message", error.getMessage());
                                    // The failure dialog has no listener, so the user stays on
                                    // this screen with the typed code and can edit it and try
                                    // again.
                                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, dialogData, null);
                                }
                            });
                        }

                    }
                    break;
            }
        }
    };

    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Only the first code of each key decides the action. Example: typing A, then B, then
        // delete leaves A in the field; delete on an empty field changes nothing; shift and the
        // special-character key add nothing.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                // Android delete key pressed
                deleteCharacter(voucherCodeField);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // shift pressed: ignored
                break;
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                // ignored
                break;
            case KeyboardHelper.KEY_CODE_SPACE:
                setText(voucherCodeField," ");
                break;
            default:
                // Any other key appends its label, so the field holds exactly what the pressed
                // keys show.
                setText(voucherCodeField, key.label);
                break;
        }
    }

    private void setText(TextView view, CharSequence text) {
        // Appends by rebuilding the whole text from the current value plus the new characters.
        view.setText(view.getText().toString() + text);
    }

    private void deleteCharacter(TextView view) {
        String text = view.getText().toString();
        // The guard keeps substring from getting a negative end index on an empty field.
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
            view.setText(text);
        }
    }
}
