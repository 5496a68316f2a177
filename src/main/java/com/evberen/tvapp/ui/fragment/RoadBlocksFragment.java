/*
 * Shows a roadblock offer from a RoadBlockResponse passed in the fragment arguments, greets a
 * logged-in user or a guest, and offers a left action (leave or deep-link) and a right action
 * (buy). onAttach reads the arguments, onCreateView binds the views, and setUpUI fills them and
 * wires both buttons. A logged-in user with card status 1 confirms a purchase that calls
 * buyItemWithPayload, then a Handler-posted Runnable polls the transaction status and reposts
 * itself while the status is pending. The click handlers and the polling callbacks share
 * transactionIsInProgress, dialogFragment, transactionPayload and priceInfo.
 */
package com.evberen.tvapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;

/**
 * Roadblock Fragment handles logged in / not logged in user scenarios
 */
public class RoadBlocksFragment extends BaseFragment {

    /**
     * Captured in onAttach and used for navigation, Glide loading and the finish calls in the
     * click and payment callbacks.
     */
    private FragmentActivity mActivity;

    /**
     * Read from the arguments under Constants.INPUT_STRING; when it is null, setUpUI skips filling
     * the views but still wires both buttons.
     */
    private RoadBlockResponse roadBlockResponse;

    private TextView greetingsTextView;

    private ImageView roadblockImage;

    private Button actionLeft, actionRight;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Progress dialog created only after buyItemWithPayload succeeds, so it is null until a
     * purchase is submitted; each final polling outcome dismisses it.
     */
    private CustomDialogFragment dialogFragment;
    private TextView message;

    /**
     * Runs the status-polling runnable and its delayed reposts; removeCallbacks on it keeps at
     * most one poll queued.
     */
    private Handler transactionStatusHandler = new Handler();
    /**
     * Kept in a field so the runnable's own callbacks can remove and repost it.
     */
    private Runnable transactionStatusRunnable;
    /**
     * Set to true when the purchase is confirmed and reset on each final outcome; while it is
     * true, the right button's purchase branch does nothing, so a second purchase cannot start.
     */
    private boolean transactionIsInProgress = false;
    /**
     * Payload from the purchase info; an empty value means nothing to buy and turns the screen
     * into a single "Ok" button.
     */
    private String transactionPayload;
    private ScreenType mScreenType;
    /**
     * Copy of the purchase message, passed with the payload to the card-entry screen.
     */
    private String priceInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
        // Assumes the fragment was created with arguments; getArguments() returning null would
        // throw here.
        this.roadBlockResponse = getArguments().getParcelable(Constants.INPUT_STRING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result clears the progress state, but only the card-details request sends
        // the user home and closes this activity.
        showProgress(false);
        if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS) {
                NavigationUtils.navigateToHome(getActivity());
                mActivity.finish();
            }
        }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.us_roadblocks, container, false);

        initBasicViews(rootView);


        greetingsTextView = (TextView) rootView.findViewById(R.id.greetings);
        roadblockImage = (ImageView) rootView.findViewById(R.id.roadblock_image);
        message = (TextView) rootView.findViewById(R.id.msg);
        actionLeft = (Button) rootView.findViewById(R.id.action_left);
        actionRight = (Button) rootView.findViewById(R.id.action_right);

        //initial focus always on action left / Ok button of roadblocks screen
        actionLeft.requestFocus();
        // Must run after every view above is bound, because it writes text, visibility and
        // listeners to them.
        setUpUI();

        return rootView;
    }

    /**
     * Configuring views based on user status *
     */
    private void setUpUI() {
        if (roadBlockResponse != null) {
            // Built by concatenation, e.g. a logged-in user gives "Hey <name>,\n\n" followed by
            // the special-offer string, and a guest gives "Hey Guest!".
            String greetings = "";

            User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user != null) {
                greetings = greetings.concat("Hey ").concat(user.getName() + ",\n\n");
                greetings = greetings.concat((getString(R.string.we_have_special_offer_for_you)));
            } else {
                greetings = greetings.concat("Hey ").concat("Guest!");
                // A guest cannot buy, so the left button becomes "continue" and the right button
                // is hidden; INVISIBLE keeps its layout space.
                actionLeft.setText(getString(R.string.action_continue));
                actionLeft.requestFocus();
                actionRight.setVisibility(View.INVISIBLE);
            }
            greetingsTextView.setText(greetings);

            Glide.with(mActivity).load(roadBlockResponse.getImageUrl()).into(roadblockImage);
            message.setText(roadBlockResponse.getPurchaseInfo().getMessage());
            transactionPayload = roadBlockResponse.getPurchaseInfo().getPayLoad();
            priceInfo = roadBlockResponse.getPurchaseInfo().getMessage();

            // Runs after the guest branch, so an empty payload overrides both cases: the left
            // button reads "Ok" and the right button is hidden.
            if (transactionPayload.equalsIgnoreCase("")) {
                actionLeft.setText("Ok");
                actionLeft.requestFocus();
                actionRight.setVisibility(View.INVISIBLE);
            }
        }

        // Logs a no-thanks event for logged-in users, then picks a target: a target type
        // containing "menu" with a code containing "settings" deep-links to settings and closes,
        // one whose code contains "packages" opens packages without closing, and anything else
        // returns home with RESULT_CANCELED. Settings is checked first, so a code containing both
        // words goes to settings.
        actionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (user != null) {
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.ROADBLOCKS, AnalyticsUtils.EVENT_NO_THANKS, 0,
                            user, null, AnalyticsUtils.EVENT_NO_THANKS, AnalyticsUtils.SCREEN_SOURCE_ROADBLOCK);
                }
               if(roadBlockResponse!=null && roadBlockResponse.getTargetType()!=null && roadBlockResponse.getTargetType().contains("menu")
                       && roadBlockResponse.getTargetJson()!=null && roadBlockResponse.getTargetJson().getCode()!=null && roadBlockResponse.getTargetJson().getCode().
                        contains("settings")){
                    NavigationUtils.navigateToSettings_deeplink(mActivity);
                   mActivity.finish();
               }
                else if(roadBlockResponse!=null && roadBlockResponse.getTargetType()!=null && roadBlockResponse.getTargetType().contains("menu")
                        && roadBlockResponse.getTargetJson()!=null && roadBlockResponse.getTargetJson().getCode()!=null && roadBlockResponse.getTargetJson().getCode().
                        contains("packages")){
                    NavigationUtils.navigateToPackages(getActivity(),"sourceScreen");

                }
                else{
                    NavigationUtils.navigateToHome(mActivity);
                    CTAnalyticsUtils.getInstance().trackRoadBloackCancelEvent();
                    mActivity.setResult(Activity.RESULT_CANCELED);
                    mActivity.finish();
                }

            }
        });

        // Either sends the user to the packages screen or runs the in-app purchase flow, depending
        // on the session country and the device.
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A session country of "IN" (any case) or a Fire TV device always goes to the
                // packages screen, whether or not a user is logged in.
                if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN") || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                    NavigationUtils.navigateToPackages(getActivity(),"sourceScreen");

                } else {
                    // Clicks are ignored while a confirmed purchase is still being processed or
                    // polled.
                    if (!transactionIsInProgress) {
                        CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(Constants.SOURCE_ROADBLOCKS, "" + roadBlockResponse.getId(), roadBlockResponse.getTitle(),
                                roadBlockResponse.getPurchaseInfo().getDetails().getCurrency(), roadBlockResponse.getPurchaseInfo().getDetails().getPackgePrice().toString(),
                                Constants.ROADBLOACK_PURCHASE, null);
                        User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                        //check user is logged in or not
                        if (user != null) {
                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.ROADBLOCKS, AnalyticsUtils.EVENT_BUY_NOW, 0,
                                    user, null, AnalyticsUtils.EVENT_BUY_NOW, AnalyticsUtils.SCREEN_SOURCE_ROADBLOCK);
                            //check user entered credit card or not
                            if (user.getCardStatus() == 1) {
                                referenceTransactionPopUp();
                            } else {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("dialog_key_message", getString(R.string.before_subscribe_add_credit_card));
                                params.put("dialog_key_action_label", getString(R.string.action_proceed));
                                NavigationUtils.showDialog(mActivity, DialogType.DIALOG_POPUP_MESSAGE, params, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        NavigationUtils.navigateToBuyItemWithCard(getActivity(), transactionPayload, priceInfo, roadBlockResponse.getTitle(), 0, ScreenType.ROADBLOCKS.getValue(), roadBlockResponse);
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }
                        } else { //Guest User
                            // A guest on the purchase path is returned home with RESULT_CANCELED
                            // instead of being asked to pay.
                            NavigationUtils.navigateToHome(mActivity);
                            mActivity.setResult(Activity.RESULT_CANCELED);
                            mActivity.finish();
                        }
                    }
                }
            }
        });
    }


    /**
     * call reference transaction popup screen
     */
    private void referenceTransactionPopUp() {
        // Builds the confirmation dialog; if reading the purchase message throws, for example
        // because purchase info is absent, the generic "are you sure" string is shown instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("dialog_key_payment_heading", "Purchase confirmation");
        try {
            params.put("dialog_key_message", roadBlockResponse.getPurchaseInfo().getMessage());


        } catch (Exception e) {

            params.put("dialog_key_message", getString(R.string.are_you_sure_you_want_to_buy));
        }
        params.put("dialog_key_action_label", getString(R.string.action_confirm));
        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, params, new DialogListener() {

            @Override
            public void onButtonClicked(Button button) {
                // The clicked button's tag is compared with the confirm label, so only the confirm
                // button starts a payment.
                if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_confirm))) {
                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(Constants.SOURCE_ROADBLOCKS, roadBlockResponse.getId().toString(), roadBlockResponse.getTitle(),
                            roadBlockResponse.getPurchaseInfo().getDetails().getCurrency(), roadBlockResponse.getPurchaseInfo().getDetails().getPackgePrice().toString(),
                            Constants.ROADBLOACK_PURCHASE,Constants.REFERNCE_TRANSACTION);
                    // Set before the SDK call so that repeated right-button clicks are ignored
                    // while the payment is outstanding.
                    transactionIsInProgress = true;
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.ROADBLOCKS, AnalyticsUtils.EVENT_CONFIRM, 0,
                            null, null, null, AnalyticsUtils.SCREEN_SOURCE_ROADBLOCK);
                    YuppTVSDK.getInstance().getPaymentManager().buyItemWithPayload(transactionPayload, new PaymentManager.PaymentCallback<PaymentResponse>() {
                        @Override
                        public void onSuccess(PaymentResponse response) {
                            YuppLog.d(TAG, "#PaymentResponse#onSuccess :: " + response.getTranscationId());
                            HashMap<String, String> success_params = new HashMap<>();
                            success_params.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));

                            // A progress dialog stays up while polling runs and is kept in
                            // dialogFragment so the polling outcome can dismiss it.
                            dialogFragment = NavigationUtils.createDialog(getActivity(),
                                    DialogType.DIALOG_PROGRESS_MESSAGE, success_params, null);
                            getTransactionStatus(response);
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            // Purchase request failed, so the error is shown and the flag is reset
                            // to let the user try again.
                            Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
                            showProgress(false);
                            transactionIsInProgress = false;
                        }
                    });
                }
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * method to track payment event for CT
     * @param failureReason
     */
    private void cleverTapPaymentEvent(String failureReason){
        // A non-empty failure reason reports PAYMENT_FAILED and a null or empty reason reports
        // PAYMENT_SUCCESS, e.g. cleverTapPaymentEvent(null) records a success.
        if(roadBlockResponse != null) {
            String paymentStatus;
            if(failureReason != null && !failureReason.isEmpty())
                paymentStatus = Constants.PAYMENT_FAILED;
            else paymentStatus = Constants.PAYMENT_SUCCESS;

            CTAnalyticsUtils.getInstance().trackPaymentEvent(Constants.SOURCE_ROADBLOCKS, "" + roadBlockResponse.getId(), roadBlockResponse.getTitle(),
                    roadBlockResponse.getPurchaseInfo().getDetails().getCurrency(), roadBlockResponse.getPurchaseInfo().getDetails().getPackgePrice() + "",
                    Constants.ROADBLOACK_PURCHASE, Constants.REFERNCE_TRANSACTION, paymentStatus, failureReason);
        }
    }

    /**
     * Getting transaction Status *
     *
     * @param paymentResponse
     */
    private void getTransactionStatus(final PaymentResponse paymentResponse) {

        // The counter is a field of this runnable instance, so it survives reposts, and each call
        // to getTransactionStatus starts again from zero.
        transactionStatusRunnable = new Runnable() {
            int transactionStatusAPICount = 0;

            @Override
            public void run() {
                // The counter is raised before the check, so runs 1 to 4 query the server and run
                // 5 times out. With a 10 second delay after each pending answer, that is about 40
                // seconds after the first query, plus request latency.
                transactionStatusAPICount++;

                if (transactionStatusAPICount < 5) {
                    // Call transaction API
                    YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(paymentResponse.getTranscationId(), new PaymentManager.PaymentCallback<TransactionResponse>() {
                        @Override
                        public void onSuccess(TransactionResponse response) {
                            // Responses that arrive after the fragment is detached are dropped
                            // without a repost, which ends polling.
                            if (isAdded()) {
                                int paymentStatus = response.getStatus();

                                // still pending: poll again after 10 seconds
                                if (paymentStatus == 2) {
                                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                    transactionStatusHandler.postDelayed(transactionStatusRunnable, 10000);
                                } else if (paymentStatus == 1) { // success
                                    transactionIsInProgress = false;
                                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                    // Status 1 is success: polling is cancelled, the progress
                                    // dialog closed, and a success dialog titled with the server
                                    // message is shown.
                                    dialogFragment.dismiss();
                                    HashMap<String, String> success_params = new HashMap<>();
                                    success_params.put("dialog_key_payment_heading", response.getMessage());


                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PAYMENT_SUCCESS, success_params, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button button) {

                                            // Starting to watch logs the event, then returns home
                                            // and closes the roadblock activity.
                                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.ROADBLOCKS, AnalyticsUtils.EVENT_START_WATCHING, 0,
                                                    null, null, null, AnalyticsUtils.SCREEN_SOURCE_ROADBLOCK);
                                            NavigationUtils.navigateToHome(getActivity());
                                            mActivity.finish();
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    });
                                    cleverTapPaymentEvent(null);

                                } else if (paymentStatus == 0) {
                                    // Status 0 is failure: the server message is recorded as the
                                    // failure reason before the retry prompt is shown.
                                    cleverTapPaymentEvent(response.getMessage());
                                    transactionIsInProgress = false;
                                    // failure
                                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                    dialogFragment.dismiss();

                                    HashMap<String, String> params = new HashMap<>();
                                    // The prompt is cancelable and its button reopens card entry
                                    // with the same payload and price message, so the user can pay
                                    // with another card.
                                    params.put("dialog_key_message", getString(R.string.try_with_another_card));
                                    params.put("dialog_key_action_label", getString(R.string.action_proceed));
                                    params.put("dialog_key_set_cancelable", "true");

                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, params, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button button) {
                                            NavigationUtils.navigateToBuyItemWithCard(getActivity(), transactionPayload, priceInfo, roadBlockResponse.getTitle(), 0, ScreenType.ROADBLOCKS.getValue(), roadBlockResponse);
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }
                                    });

                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            // A failed status request is not reposted, so polling ends here; the
                            // flag is reset and dismiss is wrapped so that an exception from it
                            // does not skip the analytics call.
                            YuppLog.e("transaction API ", "error failure : " + error.getMessage());
                            transactionIsInProgress = false;
                            try {
                                dialogFragment.dismiss();
                            } catch (Exception e) {

                            }
                            cleverTapPaymentEvent(error.getMessage());

                        }
                    });
                } else {
                    // Fifth run: the retries are used up, so the flag is reset, any queued poll is
                    // removed, and a timeout failure popup is shown if the fragment is still
                    // attached.
                    if (isAdded()) {
                        try {
                            transactionIsInProgress = false;
                            transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                            dialogFragment.dismiss();
                        } catch (Exception e) {

                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("dialog_key_message", getString(R.string.error_payment_time_out));
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, params, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                    }
                }
            }
        };

        // post rather than postDelayed, so the first status check runs as soon as the handler's
        // thread is free.
        transactionStatusHandler.post(transactionStatusRunnable);
    }
}
