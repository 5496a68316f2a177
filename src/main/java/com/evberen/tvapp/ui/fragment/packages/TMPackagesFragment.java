/*
 * Shows the TM subscription packages to a signed-in user and runs the purchase flow, or shows a
 * sign-in/sign-up panel when no user is logged in. The lifecycle callbacks and activity results
 * decide which of the two layouts is visible, and they call requestPackageList, which fills
 * packageList and refreshes the inner PackageAdapter. The adapter adds one footer row after the
 * packages. Clicking a package row places an order and, when the order is accepted, opens the OTP
 * verification screen through the host activity. A payment path fetches transaction details, asks
 * the user to confirm, and pays with the stored card or through a card screen, then polls the
 * transaction status under a sixty-second timer; payload, price text, title and clicked index are
 * kept in fields shared by these asynchronous callbacks.
 */
package com.evberen.tvapp.ui.fragment.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.CustomItemDecoration;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.TMPackage;
import com.evberen.yupptvsdk.model.TMPackageOrderResponse;
import com.evberen.yupptvsdk.model.packages.PackageTransactionDetails;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The order callback casts getActivity() to FragmentHelperActivity, so a package click throws a
 * ClassCastException if this fragment is hosted by any other activity.
 */
public class TMPackagesFragment extends BaseFragment {

    private static final String TAG = "TMPackagesFragment";
    private Context mContext;
    private PackageAdapter mPackageAdapter;
    /**
     * These colours are resolved once in onAttach and read by every view holder's focus listener,
     * so holders depend on onAttach having run first.
     */
    private int itemFocusedColor;
    private int itemDefaultColor;
    private int itemFooterDefaultColor;
    /**
     * The list is cleared and refilled in place and never reassigned, so the adapter always reads
     * the same instance that the callbacks update.
     */
    private final List<TMPackage> packageList = new ArrayList<>();
    /**
     * removeCallbacks matches this exact reference, so assigning a new runnable while an older one
     * is queued would leave the older one pending.
     */
    private Runnable transactionStatusRunnable;
    /**
     * Progress dialog created once a payment call succeeds; each poll outcome except a failed
     * status request dismisses it, and so does the timeout.
     */
    private CustomDialogFragment dialogFragment;
    /**
     * Payload returned by getPackageTransactionDetails, sent to buyItemWithPayload or handed to
     * the card screen together with priceInfo and packageTitle.
     */
    private String transactionPayload;
    private String priceInfo;
    private String packageTitle;
    private long packageEffectiveData;
    /**
     * Adapter position of the last clicked package row; the success dialog reads it later to pick
     * its heading from packageList.
     */
    private int clickedPackageIndex;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so every
     * status poll is posted to that thread.
     */
    private Handler transactionStatusHandler = new Handler();
    private RelativeLayout packagesLayout;
    private FrameLayout preLogInLayout;
    /**
     * Holds the analytics event from the latest sign-in or sign-up result and is attached to the
     * buy event; it stays empty when the user was already signed in.
     */
    private String signInSignUpEvent = "";
    /**
     * Read from the fragment arguments and passed on to the sign-in and mobile-update screens; it
     * stays "" when there are no arguments.
     */
    private String screenSource = "";
    private AppCompatButton actionSignIn;
    private AppCompatButton actionSignUp;
    private RelativeLayout mHeaderLayout;
    private AppCompatTextView mScreenTitle;
    private AppCompatTextView mPackagesHeading;
    private AppCompatTextView mPackagesSubHeading;
    private RecyclerView mPackagesRecyclerView;

    /**
     * Button labels captured in onCreateView; mobileVerificationDialogListener compares a clicked
     * button's tag against updateMobileNumber.
     */
    private String proceedMobileNumber;
    private String updateMobileNumber;

    @Override
    public void onAttach(@NonNull Context context) {
        YuppLog.d(TAG, "#onAttach");
        super.onAttach(context);
        mContext = context;
        itemFocusedColor = getResources().getColor(R.color.us_medium_jungle_green7);
        itemDefaultColor = getResources().getColor(R.color.us_transparent);
        itemFooterDefaultColor = getResources().getColor(R.color.us_dark_jungle_green5);
        // getArguments() returns null when the fragment was created without a Bundle; the
        // resulting exception is swallowed and screenSource keeps its "" default.
        try {
            screenSource = getArguments().getString(Constants.KEY_SOURCE);
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        View rootView = inflater.inflate(R.layout.us_fragment_packages, container, false);
        initBasicViews(rootView);
        preLogInLayout = rootView.findViewById(R.id.pre_login_layout);
        packagesLayout = rootView.findViewById(R.id.packages_layout);
        mScreenTitle = rootView.findViewById(R.id.screenTitle);
        mHeaderLayout = rootView.findViewById(R.id.header_layout);
        // The header starts hidden and only becomes visible through updateHeadingVisibility.
        mHeaderLayout.setVisibility(View.GONE);
        mPackagesHeading = rootView.findViewById(R.id.packages_heading);
        mPackagesSubHeading = rootView.findViewById(R.id.packages_sub_heading);
        mPackagesRecyclerView = rootView.findViewById(R.id.packages_recycler_view);
        // The RecyclerView itself is made unfocusable so that D-pad focus lands on the row views,
        // which make themselves focusable in their holders.
        mPackagesRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mPackagesRecyclerView.setHasFixedSize(true);
        mPackagesRecyclerView.setFocusable(false);
        mPackagesRecyclerView.setFocusableInTouchMode(false);
        mPackagesRecyclerView.addItemDecoration(new CustomItemDecoration(mContext, R.drawable.us_package_list_divider));
        // The adapter is attached before any data arrives, so at first it shows only the footer
        // row (item count 0 + 1 = 1).
        mPackageAdapter = new PackageAdapter();
        mPackagesRecyclerView.setAdapter(mPackageAdapter);


        // For show/hide pre-login and subscription page layout
        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            packagesLayout.setVisibility(View.VISIBLE);
            preLogInLayout.setVisibility(View.GONE);
        } else {
            preLogInLayout.setVisibility(View.VISIBLE);
            packagesLayout.setVisibility(View.GONE);

            // This id comes from com.evberen.ott.R, not the app's R. The click listener compares
            // against the same id, so both must change together.
            actionSignIn = preLogInLayout.findViewById(com.evberen.ott.R.id.action_sign_in);
            actionSignUp = preLogInLayout.findViewById(R.id.action_sign_up);
            // A linked but not logged-in user gets no sign-up container and a different message;
            // the sign-up button still receives the listener even though its container is hidden.
            if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null) {
                preLogInLayout.findViewById(R.id.sign_up_container).setVisibility(View.GONE);
                ((TextView) preLogInLayout.findViewById(R.id.pre_login_message)).setText(getString(R.string.pre_log_in_message_linked_user));
            } else {
                ((TextView) preLogInLayout.findViewById(R.id.pre_login_message)).setText(getString(R.string.pre_log_in_message));
            }
            // Focus starts on the sign-in button so that remote navigation begins there.
            actionSignIn.requestFocus();
            actionSignIn.setOnClickListener(onClickListener);
            actionSignUp.setOnClickListener(onClickListener);
        }

        // Read here because the mobile verification listener compares button tags against these
        // exact strings.
        updateMobileNumber = getString(R.string.action_update);
        proceedMobileNumber = getString(R.string.action_proceed);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        super.onActivityCreated(savedInstanceState);
        // Repeats the login check from onCreateView and, for a logged-in user, starts the first
        // package load.
        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            requestPackageList();

            packagesLayout.setVisibility(View.VISIBLE);
            preLogInLayout.setVisibility(View.GONE);
        } else {
            packagesLayout.setVisibility(View.GONE);
            preLogInLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YuppLog.e(TAG, "#onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result so that an earlier sign-in is not credited to a later purchase;
        // it is set again only when a sign-in or sign-up actually produced a logged user.
        signInSignUpEvent = "";
        if (requestCode == Constants.REQUEST_CODE_SIGN_IN || requestCode == Constants.REQUEST_CODE_SIGN_UP) {
            try {
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                    if (requestCode == Constants.REQUEST_CODE_SIGN_IN) {
                        signInSignUpEvent = AnalyticsUtils.EVENT_SIGN_IN;
                    } else {
                        signInSignUpEvent = AnalyticsUtils.EVENT_SIGNUP;
                    }
                    // Raises the shared reload preference before the packages are reloaded for the
                    // newly signed-in user.
                    PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
                    requestPackageList();

                    packagesLayout.setVisibility(View.VISIBLE);
                    preLogInLayout.setVisibility(View.GONE);


                } else {
                    packagesLayout.setVisibility(View.GONE);
                    preLogInLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorView(true);
            }
        } else if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS) {
            PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                reloadPage();
            }
        }
    }

    /**
     * Runs every time the fragment returns to the foreground, including after the sign-in and card
     * screens, so a logged-in user gets a fresh package request each time.
     */
    @Override
    public void onResume() {
        YuppLog.e(TAG, "#onResume");
        super.onResume();
        try {
            if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
                requestPackageList();

                packagesLayout.setVisibility(View.VISIBLE);
                preLogInLayout.setVisibility(View.GONE);
            } else {
                packagesLayout.setVisibility(View.GONE);
                preLogInLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorView(true);
        }
    }

    /**
     * getItemCount includes the footer and is never zero, so the result depends on position alone:
     * position 0 shows the title and header, and position 2 hides both.
     */
    private void updateHeadingVisibility(int position) {
        YuppLog.e(TAG, "#updateHeadingVisibility#position :: " + position);
        if (mScreenTitle != null) {
            mScreenTitle.setVisibility(position > 0 && mPackageAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
        }
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(position > 0 && mPackageAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The list is emptied and the adapter notified before the new request, so old rows disappear
     * at once and only the footer shows until the response arrives.
     */
    private void reloadPage() {
        YuppLog.d(TAG, "#reloadPage");
        PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
        packageList.clear();
        mPackageAdapter.notifyDataSetChanged();
        requestPackageList();
    }

    /**
     * Shared by both pre-login buttons; it tells them apart by view id, and the sign-in id comes
     * from the other R class, as noted in onCreateView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == com.evberen.ott.R.id.action_sign_in) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, AnalyticsUtils.SCREEN_SOURCE_PACKAGES, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_FROM_PACKAGES.getValue(), screenSource);
            } else if (v.getId() == R.id.action_sign_up) {
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, AnalyticsUtils.SCREEN_SOURCE_PACKAGES, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                NavigationUtils.navigateToSignUp(getActivity(), ScreenType.SIGNUP_FROM_PACKAGES.getValue());
            }
        }
    };

    private void requestPackageList() {
        // The spinner stays up until one of the callback branches below hides it.
        showProgress(true);

        YuppTVSDK.getInstance().getMediaManager().getTMPackages( new MediaCatalogManager.MediaCatalogCallback<List<TMPackage>>() {
            @Override
            public void onSuccess(List<TMPackage> packages) {
                // The callback can arrive after the fragment is detached, and then the views and
                // getString would no longer be usable, so the result is dropped.
                if (isAdded()) {
                    // A null or empty list counts as an error, so the screen never shows just the
                    // footer after a successful call.
                    if (packages != null && packages.size() > 0) {
                                packageList.clear();
                                packageList.addAll(packages);
                                mPackageAdapter.notifyDataSetChanged();
                                // The focus request is posted rather than called directly, so it
                                // runs after this callback has returned and the adapter change has
                                // been handed to the RecyclerView.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPackagesRecyclerView.requestFocus();
                                    }
                                });
                                showProgress(false);
                    } else {
                                showProgress(false);
                                showErrorView(true);
                                }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    showProgress(false);
                    showErrorView(true);
                }
            }
        });
    }

    private void getPackageTransactionDetails(String packageId) {
        showProgress(true);
        YuppTVSDK.getInstance().getPaymentManager().getPackageTransactionDetails(packageId, new PaymentManager.PaymentCallback<PackageTransactionDetails>() {
            @Override
            public void onSuccess(PackageTransactionDetails packageDetails) {
                // The progress spinner is hidden whatever the outcome; a null body leads to a
                // generic error popup that does not reload.
                if (isAdded()) {
                    showProgress(false);
                    if (packageDetails != null) {
                        HashMap<String, String> dialogProps = new HashMap<>();
                        // The heading is a fixed English literal, while the message text comes
                        // from the server response.
                        dialogProps.put("dialog_key_payment_heading", "Purchase confirmation");
                        dialogProps.put("dialog_key_message", packageDetails.getMessage());
                        dialogProps.put("dialog_key_action_label", getString(R.string.action_confirm));
                        dialogProps.put("dialog_key_set_cancelable", "true");
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, dialogProps, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                                // The dialog reports the clicked button through its tag; only a
                                // tag equal to the confirm label, ignoring case, continues the
                                // purchase.
                                String actionLabel = button.getTag().toString();
                                if (actionLabel.equalsIgnoreCase(getString(R.string.action_confirm))) {
                                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.Packages, AnalyticsUtils.EVENT_CONFIRM, 0, null, null, packageTitle, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                                    // Payload and message are stored in fields because
                                    // proceedPackagePurchase and the later card-screen navigation
                                    // read them from there rather than from parameters.
                                    transactionPayload = packageDetails.getPayLoad();
                                    priceInfo = packageDetails.getMessage();
                                    proceedPackagePurchase();
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                    } else {
                        errorPopUp(getString(R.string.error_fragment_message), false);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    errorPopUp(error.getMessage(), false);
                    showProgress(false);
                }
            }
        });
    }

    /**
     * Depends on transactionPayload, priceInfo and packageTitle having been set earlier; it does
     * nothing when no user is logged in.
     */
    private void proceedPackagePurchase() {
        User currentUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
        if (currentUser != null) {
                // A card status of 0 routes the user to the card screen; any other value pays at
                // once with the stored payload.
                if (currentUser.getCardStatus() == 0) {
                HashMap<String, String> dialogProps = new HashMap<String, String>();
                dialogProps.put("dialog_key_message", getString(R.string.before_subscribe_add_credit_card));
                dialogProps.put("dialog_key_action_label", getString(R.string.action_proceed));
                dialogProps.put("dialog_key_set_cancelable", "true");
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogProps, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        // Any button in this dialog opens the card screen, because the tag is not
                        // checked here.
                        NavigationUtils.navigateToBuyItemWithCard(getActivity(), transactionPayload, priceInfo, packageTitle, packageEffectiveData, ScreenType.Packages.getValue(), null);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            } else {
                YuppTVSDK.getInstance().getPaymentManager().buyItemWithPayload(transactionPayload, new PaymentManager.PaymentCallback<PaymentResponse>() {
                    @Override
                    public void onSuccess(PaymentResponse transaction) {
                        YuppLog.d(TAG, "#PaymentResponse#onSuccess :: " + transaction.getTranscationId());
                        // The spinner and the progress-message dialog are raised before polling
                        // starts, and getTransactionStatus hides the spinner again straight away.
                        showProgress(true);
                        HashMap<String, String> dialogProps = new HashMap<>();
                        dialogProps.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                        // The dialog is kept in dialogFragment so that each poll outcome can close
                        // it later.
                        dialogFragment = NavigationUtils.createDialog(getActivity(), DialogType.DIALOG_PROGRESS_MESSAGE, dialogProps, null);
                        getTransactionStatus(transaction);
                    }

                    @Override
                    public void onFailure(Error error) {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        showProgress(false);
                    }
                });
            }
        }
    }

    /**
     * A sixty-second CountDownTimer limits the polling: the first status request is posted at
     * once, and each reply that still has status 2 schedules the next one ten seconds later.
     * Because each gap starts only after a reply, roughly six requests fit into the window before
     * onFinish stops everything. A reply with status 1 or 0 cancels the timer and shows its own
     * dialog.
     */
    private void getTransactionStatus(PaymentResponse transaction) {
        // The spinner is hidden because the progress-message dialog created by the caller now
        // shows the wait.
        showProgress(false);
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    // Removing the queued poll stops any further requests, but a request already
                    // in flight can still call back after the timeout dialog appears.
                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                    dialogFragment.dismiss();
                    errorPopUp(getString(R.string.error_payment_time_out), true);
                }
            }

        }.start();

        transactionStatusRunnable = new Runnable() {
            @Override
            public void run() {
                YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(transaction.getTranscationId(), new PaymentManager.PaymentCallback<TransactionResponse>() {
                    @Override
                    public void onSuccess(TransactionResponse transactionStatus) {
                        if (isAdded()) {
                            int status = transactionStatus.getStatus();
                            // Removing before posting keeps at most one poll queued, even if two
                            // replies arrive close together.
                            if (status == 2) {
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                transactionStatusHandler.postDelayed(transactionStatusRunnable, 10000);
                            } else if (status == 1) {
                                countDownTimer.cancel();
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                HashMap<String, String> dialogProps = new HashMap<>();
                                // packageList may have been cleared or replaced since the click,
                                // so the lookup can throw; the dialog is then shown without a
                                // heading or message.
                                try {
                                    dialogProps.put("dialog_key_payment_heading", packageList.get(clickedPackageIndex).getPackageName());
                                    String message = "Validity from " + DateUtils.getFullDate(transactionStatus.getStartTime());
                                    dialogProps.put("dialog_key_message", message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, dialogProps, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.Packages, AnalyticsUtils.EVENT_START_WATCHING, 0, null, null, packageTitle, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                                        // The success button raises the reload flag and closes the
                                        // host activity with RESULT_OK.
                                        PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            } else if (status == 0) {
                                // Any status other than 0, 1 or 2 matches no branch, so no new
                                // poll is scheduled and the timer runs on until onFinish shows the
                                // timeout error.
                                countDownTimer.cancel();
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                HashMap<String, String> dialogProps = new HashMap<String, String>();
                                dialogProps.put("dialog_key_message", getString(R.string.try_with_another_card));
                                dialogProps.put("dialog_key_action_label", getString(R.string.action_proceed));
                                dialogProps.put("dialog_key_set_cancelable", "true");
                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogProps, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
                                        NavigationUtils.navigateToBuyItemWithCard(getActivity(), transactionPayload, priceInfo, packageTitle, packageEffectiveData, ScreenType.Packages.getValue(), null);
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        // A failed status request cancels the timer and shows an error that
                        // reloads the page; polling stops because no new poll is posted.
                        if (isAdded()) {
                            YuppLog.e("transaction API ", "error failure : " + error.getMessage());
                            countDownTimer.cancel();
                            errorPopUp(error.getMessage(), true);
                        }
                    }
                });
            }
        };
        // The first status check runs at once rather than after the ten-second interval.
        transactionStatusHandler.post(transactionStatusRunnable);
    }

    /**
     * Hides the spinner and shows a failure dialog; with isReload true, the dialog's button also
     * reloads the package list. The detail-fetch errors pass false, and the payment-status errors
     * and timeout pass true.
     */
    private void errorPopUp(String error, boolean isReload) {
        showProgress(false);
        HashMap<String, String> dialogProps = new HashMap<>();
        dialogProps.put("dialog_key_message", error);
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogProps, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {
                if (isReload) {
                    reloadPage();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }
    /**
     * A button tag equal to the update label, ignoring case, opens the mobile update screen; any
     * other tag opens mobile verification. Both pass on screenSource.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            if (((String) button.getTag()).equalsIgnoreCase(updateMobileNumber)) {
                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, screenSource);
            } else {
                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, screenSource);
            }
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Lays out every package first and then exactly one footer row, so adapter positions 0 to
     * size-1 map directly to packageList indices.
     */
    private class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int ITEM_PACKAGE = 0, ITEM_FOOTER = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            YuppLog.e(TAG, "#onCreateViewHolder#viewType :: " + viewType);
            // Any view type other than ITEM_PACKAGE gets the footer layout.
            if (viewType == ITEM_PACKAGE) {
                return new PackageItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.us_item_package_info, parent, false));
            } else {
                return new FooterItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.us_item_package_footer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer has no data to bind, so only package holders are filled in.
            if (holder instanceof PackageItemViewHolder) {
                PackageItemViewHolder pHolder = (PackageItemViewHolder) holder;
                TMPackage packageInfo = packageList.get(position);
                YuppLog.e(TAG, "#onBindViewHolder#PackageItemViewHolder" + packageInfo.getIsSubscribed());
                // Only the value "1", ignoring case, counts as subscribed; any other value shows
                // the buy label.
                if (packageInfo.getIsSubscribed().equalsIgnoreCase("1")){
                    pHolder.mActionBuy.setText("Subscribed");
                }else {
                    pHolder.mActionBuy.setText("BUY");
                }
                pHolder.mPackageTitle.setText(packageInfo.getPackageName());
                // The sub-title and price sub-title also get the package name, but the holder
                // hides both views when it is created.
                pHolder.mPackageSubTitle.setText(packageInfo.getPackageName());
                pHolder.mPackagePrice.setText(packageInfo.getSubscriptionCost()+" "+packageInfo.getCurrency());
                pHolder.mPackagePriceSubTitle.setText(packageInfo.getPackageName());

                // The tag carries this row's position to the click listener; it is rewritten on
                // every bind, so a recycled holder always points at the package it currently
                // shows.
                pHolder.mActionBuy.setTag(position);
            } else {
                YuppLog.e(TAG, "#onBindViewHolder#FooterItemViewHolder");
            }
        }

        @Override
        public int getItemCount() {
            YuppLog.e(TAG, "#getItemCount :: " + packageList.size());
            // The extra item is the footer: 3 packages give 4 items, and an empty list gives 1.
            return packageList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            YuppLog.e(TAG, "#getItemViewType#position :: " + position + " #packageList.size() :: " + packageList.size());
            // Only the position equal to the list size is the footer: with 3 packages, positions 0
            // to 2 are packages and position 3 is the footer.
            return position == packageList.size() ? ITEM_FOOTER : ITEM_PACKAGE;
        }

        /**
         * Failure dialog with a cancel label and no listener, so closing it has no further effect;
         * the order-failure callback uses it.
         */
        private void showErrorPopup(String errorMsg) {
            HashMap<String, String> dialogProps = new HashMap<>();
            dialogProps.put("dialog_key_message", errorMsg);
            dialogProps.put("dialog_key_action_label", getString(R.string.action_cancel));
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dialogProps, null);
        }

        /**
         * Each holder loads its own copies of the focus drawables and text colours and swaps them
         * as the row gains or loses focus.
         */
        class PackageItemViewHolder extends RecyclerView.ViewHolder {
            private Drawable actionFocusedBG = mContext.getResources().getDrawable(R.drawable.us_bg_tv_action_button_focused);
            private Drawable actionDefaultBG = mContext.getResources().getDrawable(R.drawable.us_bg_default_action_package);
            private int actionTextFocus = mContext.getResources().getColor(R.color.us_white);
            private int actionTextDefault = mContext.getResources().getColor(R.color.us_safety_orange);

            private AppCompatImageView mPackageImage;
            private AppCompatTextView mPackageTitle,mPackageSubTitle;
            private AppCompatTextView mPackagePrice,mPackagePriceSubTitle;
            private AppCompatButton mActionBuy;

            PackageItemViewHolder(View view) {
                super(view);
                mPackageImage = view.findViewById(R.id.package_image);
                // The image and both sub-title views are hidden here once and never shown by
                // onBindViewHolder.
                mPackageImage.setVisibility(View.GONE);
                mPackageTitle = view.findViewById(R.id.packages_title);
                mPackageSubTitle = view.findViewById(R.id.packages_sub_title);
                mPackageSubTitle.setVisibility(View.GONE);
                mPackagePrice = view.findViewById(R.id.packages_price);
                mPackagePriceSubTitle = view.findViewById(R.id.packages_price_sub_title);
                mPackagePriceSubTitle.setVisibility(View.GONE);
                mActionBuy = view.findViewById(R.id.action_buy);
                // Rows are focusable so that D-pad focus can land on them, since the RecyclerView
                // itself is not focusable.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.setBackgroundColor(itemDefaultColor);
                mActionBuy.setTextColor(actionTextDefault);
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        YuppLog.e(TAG, "#getLayoutPosition() :: " + getLayoutPosition());
                        if (hasFocus) {
                            view.setBackgroundColor(itemFocusedColor);
                            mActionBuy.setBackground(actionFocusedBG);
                            mActionBuy.setTextColor(actionTextFocus);
                        } else {
                            view.setBackgroundColor(itemDefaultColor);
                            mActionBuy.setBackground(actionDefaultBG);
                            mActionBuy.setTextColor(actionTextDefault);
                        }
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YuppLog.e(TAG, "#onClick :: "+mActionBuy.getTag());
                        // The spinner is shown before any checks; the subscribed branch and both
                        // order callbacks hide it again.
                        showProgress(true);
                        // Reads the position stored by onBindViewHolder; the range check below
                        // protects against a position from before the list was cleared or
                        // shortened.
                        clickedPackageIndex = (int) mActionBuy.getTag();
                        if (clickedPackageIndex >= 0 && clickedPackageIndex < packageList.size()) {
                            final TMPackage packageInfo = packageList.get(clickedPackageIndex);

                                // An already-subscribed package only shows a toast and places no
                                // order.
                                if (packageInfo.getIsSubscribed().equalsIgnoreCase("1")){
                                    Toast toast = Toast.makeText(mContext,"you have already subsribed this package",Toast.LENGTH_SHORT);
                                    toast.show();
                                    showProgress(false);
                                }else {

                                    // Places the order with the fixed "VerificationCode" value,
                                    // the "tm-id" string preference, the package id and the logged
                                    // user's email.
                                    YuppTVSDK.getInstance().getMediaManager().getTMPackagesOrder( "VerificationCode", "",
                                            PreferenceUtils.instance(getActivity()).getStringPreference("tm-id"),packageInfo.getPackageId().toString(),"", YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail(), new MediaCatalogManager.MediaCatalogCallback<TMPackageOrderResponse>() {

                                        @Override
                                        public void onSuccess(TMPackageOrderResponse response) {
                                                YuppLog.e("OtpResponce", "success"+response.getID() );
                                                // A reply that arrives after the fragment is
                                                // detached is ignored, so nothing touches the UI.
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                showProgress(false);

                                                // An ID of "1" opens the OTP screen; any other
                                                // value, null included, shows the response
                                                // description as a toast.
                                                if (response.getID() != null && response.getID().equalsIgnoreCase("1") ){
                                                    try {
                                                        // packageTitle is set only here, and the analytics
                                                        // events and the card-screen navigation read it
                                                        // later.
                                                        packageTitle = packageInfo.getPackageName();
                                                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.Packages, AnalyticsUtils.EVENT_BUY, 0, null, signInSignUpEvent, packageTitle, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                                                        if (getActivity() != null) {
                                                            // Product id, transaction id, package id and
                                                            // security code are passed under these literal keys,
                                                            // so renaming a key here changes what the OTP screen
                                                            // is given.
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("getProductID",response.getProductID());
                                                            bundle.putString("getOTTTXNID",response.getOTTTXNID());
                                                            bundle.putString("packageId",packageInfo.getPackageId().toString());
                                                            bundle.putString("securitycode", response.getSecurityCode());
                                                            ((FragmentHelperActivity) getActivity()).addFragment(ScreenType.TM_OTP_VERIFY, bundle);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }else {
                                                    Toast toast = Toast.makeText(getActivity(),response.getDescription(),Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                        }

                                        @Override
                                        public void onFailure(Error error) {
                                            YuppLog.e("OtpResponce", "failure"+error.getMessage() );
                                            if (isAdded()) {
                                                showProgress(false);
                                                showErrorPopup(error.getMessage());
                                            }
                                        }
                                    });


                        }
                            }

                        }

                });
            }
        }

        /**
         * The footer is focusable so the D-pad can reach the end of the list; it switches between
         * the focused colour and the footer default colour as focus changes.
         */
        class FooterItemViewHolder extends RecyclerView.ViewHolder {
            FooterItemViewHolder(View view) {
                super(view);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            view.setBackgroundColor(itemFocusedColor);
                        } else {
                            view.setBackgroundColor(itemFooterDefaultColor);
                        }
                    }
                });
            }
        }
    }
}
