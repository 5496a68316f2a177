/*
 * Shows the result screen after an in-app purchase, built from fragment arguments that
 * onCreateView reads once. The iap_payment_status flag picks the layout. Success shows a success
 * layout and logs a payments analytics event with whichever plan name, currency and value were
 * supplied. Failure shows a retry label and an error text. One button handles leaving the screen:
 * after success it returns RESULT_OK and finishes a FragmentHelperActivity host, or navigates home
 * from any other host; after failure it goes back. onResume, bringFocusToButton and
 * requestFocusItems all put D-pad focus back on that button.
 */
package com.evberen.ott.ui.fragment.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;

import java.util.HashMap;

public class PaymentSuccessFragment extends BaseFragment {

    private String TAG = "PaymentSuccessFragment";
    private FragmentActivity mActivity;
    private AppCompatButton action_start_watching;
    /**
     * Boxed so that null means the arguments held no status key; then neither layout branch runs
     * and the views keep their inflated defaults.
     */
    private Boolean mPaymentStatus = null;
    private ScreenType screenType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached host used for resources, results and navigation, set here so it is ready before
        // onCreateView runs.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fl_us_fragment_package_payment_success, container, false);

        AppCompatTextView title = (AppCompatTextView) rootView.findViewById(R.id.title);
        action_start_watching = (AppCompatButton) rootView.findViewById(R.id.action_start_watching);
        AppCompatTextView general_package = (AppCompatTextView) rootView.findViewById(R.id.general_package);
        AppCompatTextView free_trail = (AppCompatTextView) rootView.findViewById(R.id.free_trail);
        AppCompatTextView subtitle = (AppCompatTextView) rootView.findViewById(R.id.subtitle);
        ImageView background_image = (ImageView) rootView.findViewById(R.id.background_image);
        ImageView ellipse_image = (ImageView) rootView.findViewById(R.id.ellipse_image);
        // The free-trial label is hidden and never shown again; any free-trial text goes into the
        // subtitle on the success path instead.
        free_trail.setVisibility(View.GONE);
        ellipse_image.setImageResource(R.drawable.fl_ic_payment_success_ellipse);

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("iap_payment_status")) {
                mPaymentStatus = arguments.getBoolean("iap_payment_status");
            }

            // Missing message keys fall back to empty strings, so the success branch writes empty
            // text rather than leaving the layout's defaults.
            String freeTrialStatusMessage = "";


            if (arguments.containsKey("iap_payment_freetrial_message")) {
                freeTrialStatusMessage = arguments.getString("iap_payment_freetrial_message");
            }

            String mPaymentMessage = "";
            String mPaymentSubscribedMessage = "";

            if (arguments.containsKey("iap_payment_message")) {
                mPaymentMessage = arguments.getString("iap_payment_message");
            }

            if (arguments.containsKey("iap_payment_subscription_message")) {
                mPaymentSubscribedMessage = arguments.getString("iap_payment_subscription_message");
            }


            if (arguments.containsKey(Constants.SCREEN_TYPE_SOURCE)) {
                screenType = (ScreenType) arguments.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            }

            // The three purchase details stay null when absent and are then left out of the
            // analytics map, so the event carries only the parameters that were provided.
            String iap_package_name = null;
            if (arguments.containsKey("iap_package_name")) {
                iap_package_name = arguments.getString("iap_package_name");
            }
            String iap_package_currency = null;
            if (arguments.containsKey("iap_package_currency")) {
                iap_package_currency = arguments.getString("iap_package_currency");
            }
            String iap_package_currency_value = null;
            if (arguments.containsKey("iap_package_currency_value")) {
                iap_package_currency_value = arguments.getString("iap_package_currency_value");
            }

            // Example: iap_payment_status=true with only iap_package_name set gives an analytics
            // map with just the plan-name entry, the success image and the start-watching label.
            if (mPaymentStatus != null) {
                if (mPaymentStatus) {
                    background_image.setImageResource(R.drawable.fl_ic_subscription_payment_succes_icon);
                    action_start_watching.setText(mActivity.getResources().getString(R.string.fl_start_watching));
                    HashMap<String, String> mapAnalytics = new HashMap<>();
                    if(iap_package_name != null){
                        mapAnalytics.put(AnalyticsUtils.PARAM_PLAN_NAME, iap_package_name);
                    }
                    if(iap_package_currency != null){
                        mapAnalytics.put(AnalyticsUtils.PARAM_CURRENCY, iap_package_currency);
                    }
                    if(iap_package_currency_value != null){
                        mapAnalytics.put(AnalyticsUtils.PARAM_VALUE, iap_package_currency_value);
                    }
                    AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.PAYMENTS, mapAnalytics);

                    // The null check covers a key present with a null value; a whitespace-only
                    // message counts as empty and hides the subtitle.
                    if (freeTrialStatusMessage != null && freeTrialStatusMessage.trim().length() > 0) {
                        subtitle.setText(freeTrialStatusMessage);
                        subtitle.setVisibility(View.VISIBLE);
                    } else {
                        subtitle.setVisibility(View.GONE);
                    }
                    title.setText(mPaymentMessage);
                    general_package.setText(mPaymentSubscribedMessage);
                    action_start_watching.requestFocus();

                } else {
                    // Default error text, used when the caller supplies no failure reason; the
                    // title always shows the generic transaction-failed string.
                    String iap_payment_failed_error = "Something went wrong";
                    if (arguments.containsKey("iap_payment_failed_error")) {
                        iap_payment_failed_error = arguments.getString("iap_payment_failed_error");
                    }

                    background_image.setImageResource(R.drawable.fl_ic_subscription_payment_failed_icon);
                    action_start_watching.setText(mActivity.getResources().getString(R.string.fl_retry));
                    title.setText(mActivity.getResources().getString(R.string.fl_errortransactionfailed));
                    subtitle.setText(iap_payment_failed_error);
                    subtitle.setVisibility(View.VISIBLE);
                    action_start_watching.requestFocus();
                }
            }
        }
        // Requested again after the branches so focus lands on the button even when no status
        // argument was passed.
        action_start_watching.requestFocus();
        // On success, a FragmentHelperActivity host is finished with RESULT_OK so its caller
        // learns of the purchase, and any other host navigates straight home. On failure both
        // screenType branches call onBackPressed.
        action_start_watching.setOnClickListener(view -> {
            if (mPaymentStatus) {
                if (mActivity instanceof FragmentHelperActivity) {
                    Intent intent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                } else {
                    NavigationUtils.navigateToHome(mActivity, null, false);
                }
            } else {
                if (screenType == ScreenType.HOME || screenType == ScreenType.PLAYER) {
                    mActivity.onBackPressed();
                } else {
                    mActivity.onBackPressed();
                }
            }
        });

        // Arrow keys are answered with true, so D-pad focus cannot move off the button. Returning
        // false for back after a failed payment lets the activity handle it as a normal back
        // press. Key-up events and all other keys fall through as unhandled.
        action_start_watching.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BACK) {
                    // keep focus on the button; back is consumed only after a successful payment
                    action_start_watching.requestFocus();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mPaymentStatus) {
                            return true;
                        }
                        return false;
                    }
                    return true;
                }
            }
            return false;
        });

        return rootView;
    }

    public void bringFocusToButton() {
        // Guards against calls while detached or before the view exists, since
        // action_start_watching is only assigned in onCreateView.
        if (mActivity != null && isAdded()) {
            if (action_start_watching != null) {
                action_start_watching.requestFocus();
                action_start_watching.setFocusable(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies focus each time the fragment resumes, with the same attachment and null
        // guards as bringFocusToButton.
        if (mActivity != null && isAdded()) {
            if (action_start_watching != null) {
                action_start_watching.requestFocus();
                action_start_watching.setFocusable(true);
            }
        }
    }

    @Override
    public void requestFocusItems() {
        // Unlike the two methods above this has no guard, so it relies on onCreateView having
        // already assigned the button.
        action_start_watching.requestFocus();
    }
}
