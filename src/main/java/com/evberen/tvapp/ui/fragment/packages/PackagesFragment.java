/*
 * Shows the add-on packages a signed-in user can buy on a TV screen, or a sign-in/sign-up prompt
 * when no user is logged in, and runs the purchase flow for a chosen package. A click on a package
 * row stores that package in fields, fetches its transaction details and shows a confirmation
 * dialog. Confirming checks the user's card status and either routes to card entry or buys with
 * the stored payload. After a buy it polls the transaction status every ten seconds under a
 * sixty-second timeout. The click, confirmation, buy and polling steps read the package and
 * payload fields that the earlier steps write, so they run in that order.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.CustomItemDecoration;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.packages.AddOnsPackageResponse;
import com.evberen.yupptvsdk.model.packages.Package;
import com.evberen.yupptvsdk.model.packages.PackageTransactionDetails;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackagesFragment extends BaseFragment {

    private static final String TAG = PackagesFragment.class.getSimpleName();

    private Context mContext;
    /**
     * Package rows backing the adapter, which always adds one footer row after them. Network
     * callbacks append to it with addAll, so any reload clears it first.
     */
    private final List<Package> packageList = new ArrayList<>();
    private PackageAdapter mPackageAdapter;
    private AppCompatTextView mScreenTitle;
    private AppCompatTextView mPackagesHeading;
    private AppCompatTextView mPackagesSubHeading;
    private RecyclerView mPackagesRecyclerView;
    private RelativeLayout mHeaderLayout;
    /**
     * Latest response from getPackageTransactionDetails; null means the details call returned
     * nothing usable and an error popup was shown.
     */
    private PackageTransactionDetails mPackageTransactionDetails;
    /**
     * Package chosen by the last row click; the buy analytics, the payment event and card-entry
     * navigation read it later, so it has to be set before any of them run.
     */
    private Package mPackage;
    private String packageTitle;
    /**
     * Order end time of the chosen package, taken on row click and passed to card-entry navigation
     * along with the title and price text.
     */
    private long packageEffectiveData;
    /**
     * Message text from the transaction details, stored on confirm and forwarded to card entry as
     * the price description.
     */
    private String priceInfo;
    /**
     * Payload returned by the transaction details call; buyItemWithPayload and card entry both use
     * it, so it stays stale until the next confirmation replaces it.
     */
    private String transactionPayload;
    private int itemFocusedColor;
    private int itemDefaultColor;
    private int btnFocusedColor;
    private int itemFooterDefaultColor;
    /**
     * Index into packageList of the clicked row, reused when the success dialog is built; if the
     * list was reloaded in the meantime the lookup may fail and is caught there.
     */
    private int clickedPackageIndex;
    /**
     * Fragment-level button backgrounds loaded in onAttach; the row holders load and use their own
     * copies instead.
     */
    private Drawable actionFocusedBG;
    private Drawable actionDefaultBG;

    private FrameLayout preLogInLayout;
    private RelativeLayout packagesLayout;
    private AppCompatButton header_btn_clcick;
    /**
     * Overwritten with each new package row view as holders are created, so it refers to the last
     * row built.
     */
    private View mPackgesListView;
    /**
     * Progress dialog shown while the transaction is being processed; the polling code and the
     * timeout dismiss it once a final status or the time limit is reached.
     */
    private CustomDialogFragment dialogFragment;
    /**
     * Polling task created per purchase in getTransactionStatus; removeCallbacks uses this
     * reference, so it has to be the same object that was posted.
     */
    private Runnable transactionStatusRunnable;
    /**
     * Handler built with the no-argument constructor, so it runs posted polls on the looper of the
     * thread that constructed the fragment.
     */
    private Handler transactionStatusHandler = new Handler();
    private Bundle mbundle;
    private AppCompatButton actionSignIn;
    private AppCompatButton actionSignUp;
    /**
     * Set in onActivityResult to the sign-in or sign-up event when the user just logged in here,
     * and passed with the buy analytics so that purchase is tied to the login; every result resets
     * it to empty.
     */
    private String signInSignUpEvent = "";
    /**
     * Source screen taken from the fragment arguments; used as the source attribute in payment and
     * verification analytics.
     */
    private String screenSource = "";
    /**
     * Localized button labels compared with dialog button tags to tell which mobile-number action
     * was chosen.
     */
    private String updateMobileNumber;
    private String proceedMobileNumber;


    @Override
    public void onAttach(@NonNull Context context) {
        YuppLog.d(TAG, "#onAttach");

        // Colors and drawables are read here because the row holders and focus handlers rely on
        // them before any row is bound.
        super.onAttach(context);
        this.mContext = context;

        itemFocusedColor = getResources().getColor(R.color.us_medium_jungle_green7);
        itemDefaultColor = getResources().getColor(R.color.us_transparent);
        btnFocusedColor = getResources().getColor(R.color.us_safety_orange);
        itemFooterDefaultColor = getResources().getColor(R.color.us_dark_jungle_green5);
        actionFocusedBG = getResources().getDrawable(R.drawable.us_bg_tv_action_button_focused);
        actionDefaultBG = getResources().getDrawable(R.drawable.us_bg_default_action_package);

        // With no arguments the call throws, the exception is swallowed and screenSource keeps its
        // empty default; arguments without the key leave it null instead.
        try {
            screenSource = getArguments().getString(Constants.KEY_SOURCE);
        } catch (Exception e) {  }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        YuppLog.d(TAG, "#onCreateView");

        View mContentView = inflater.inflate(R.layout.us_fragment_packages, container, false);

        initBasicViews(mContentView);


        // Focus is requested on the root first and then moved to the header button, so the D-pad
        // starts at the top of the screen.
        mContentView.requestFocus();
        preLogInLayout = mContentView.findViewById(R.id.pre_login_layout);
        packagesLayout = mContentView.findViewById(R.id.packages_layout);
        mScreenTitle = mContentView.findViewById(R.id.screenTitle);
        mHeaderLayout = mContentView.findViewById(R.id.header_layout);
        mPackagesHeading = mContentView.findViewById(R.id.packages_heading);
        mPackagesSubHeading = mContentView.findViewById(R.id.packages_sub_heading);
        mPackagesRecyclerView = mContentView.findViewById(R.id.packages_recycler_view);
        // Vertical list that is not itself focusable, so D-pad focus moves straight to the
        // focusable row views inside it.
        mPackagesRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mPackagesRecyclerView.setHasFixedSize(true);
        mPackagesRecyclerView.setFocusable(false);
        mPackagesRecyclerView.setFocusableInTouchMode(false);
        mPackagesRecyclerView.addItemDecoration(new CustomItemDecoration(mContext, R.drawable.us_package_list_divider));
        mHeaderLayout.setVisibility(View.VISIBLE);
        // Adapter starts empty; rows appear only after requestPackageList succeeds and notifies
        // it.
        mPackageAdapter = new PackageAdapter();
        mPackagesRecyclerView.setAdapter(mPackageAdapter);

        header_btn_clcick = mContentView.findViewById(R.id.header_btn_clcick);
        header_btn_clcick.setFocusable(true);
        header_btn_clcick.setFocusableInTouchMode(true);
        header_btn_clcick.requestFocus();

        // The logged user decides which layout shows; onActivityCreated repeats this check and
        // only then starts loading packages.
        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            packagesLayout.setVisibility(View.VISIBLE);
            preLogInLayout.setVisibility(View.GONE);
        } else {
            preLogInLayout.setVisibility(View.VISIBLE);
            packagesLayout.setVisibility(View.GONE);
            // The sign-in button id comes from com.evberen.ott.R. The click listener compares
            // against the same id, so both must change together.
            actionSignIn = preLogInLayout.findViewById(com.evberen.ott.R.id.action_sign_in);
            actionSignUp = preLogInLayout.findViewById(R.id.action_sign_up);

            // A linked user, with no logged user, sees a different message and no sign-up option,
            // only sign-in.
            if(YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null) {
                preLogInLayout.findViewById(R.id.sign_up_container).setVisibility(View.GONE);
                ((TextView)preLogInLayout.findViewById(R.id.pre_login_message)).setText(getString(R.string.pre_log_in_message_linked_user));
            } else {
                ((TextView)preLogInLayout.findViewById(R.id.pre_login_message)).setText(getString(R.string.pre_log_in_message));
            }
            // Sign-in gets focus after the header button so the remote lands on the main action of
            // the prompt.
            actionSignIn.requestFocus();
            actionSignIn.setOnClickListener(onClickListener);
            actionSignUp.setOnClickListener(onClickListener);
        }
        // Cached for mobileVerificationDialogListener, which compares the clicked button's tag
        // against the update label.
        updateMobileNumber = getString(R.string.action_update);
        proceedMobileNumber = getString(R.string.action_proceed);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        YuppLog.d(TAG, "#onCreateView");
        super.onActivityCreated(savedInstanceState);
        // Packages are requested only for a logged user; otherwise the prompt stays and loading
        // waits for a sign-in result.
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

        YuppLog.d(TAG, "#onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result so a stale login event is never attached to a later purchase.
        signInSignUpEvent = "";
        // Check which request we're responding to
        if (requestCode == Constants.REQUEST_CODE_SIGN_IN || requestCode == Constants.REQUEST_CODE_SIGN_UP) {
            try {
                // Login is confirmed by reading the logged user again rather than by resultCode,
                // so a cancelled sign-in leaves the prompt showing.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                    if (requestCode == Constants.REQUEST_CODE_SIGN_IN) {
                        signInSignUpEvent = AnalyticsUtils.EVENT_SIGN_IN;
                    } else {
                        signInSignUpEvent = AnalyticsUtils.EVENT_SIGNUP;
                    }
                    // The reload flag is stored before loading the list; reloadPage, confirmed
                    // purchases and the card-entry path also set it.
                    PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
                    requestPackageList();
                    packagesLayout.setVisibility(View.VISIBLE);
                    preLogInLayout.setVisibility(View.GONE);
                } else {
                    packagesLayout.setVisibility(View.GONE);
                    preLogInLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception e){
                e.printStackTrace();
                // Any exception while switching layouts after login shows the error view instead
                // of either layout.
                showErrorView(true);
            }

        } else if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS) {
            // The flag is set whatever the card screen returned. RESULT_OK passes success to the
            // hosting activity and closes it; any other result clears and reloads the list.
            PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                reloadPage();
            }
        }
    }

    @Override
    public void onResume() {
        YuppLog.d(TAG, "#onResume");
        super.onResume();
    }

    /**
     * Shows the title and header only when focus is at the top. Example: position 0 or -1 leaves
     * both visible, while position 3 with packages loaded hides both, giving the list more room.
     */
    private void updateHeadingVisibility(int position) {
        YuppLog.e(TAG, "#updateHeadingVisibility#position :: " + position);

        if (mScreenTitle != null) {
            mScreenTitle.setVisibility(position <= 0 || mPackageAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(position > 0 && mPackageAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The list is cleared and the adapter notified before requesting, because requestPackageList
     * appends; without the clear every reload would duplicate the rows.
     */
    private void reloadPage() {
        YuppLog.d(TAG, "#reloadPage");
        PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
        packageList.clear();
        mPackageAdapter.notifyDataSetChanged();
        requestPackageList();
    }

    private void requestPackageList() {
        showProgress(true);
        // Loads purchasable packages under a progress indicator; the callbacks return early once
        // the fragment is detached, so no views are touched after it leaves its activity.
        YuppTVSDK.getInstance().getMediaManager().getPackageAddonsList(new MediaCatalogManager.MediaCatalogCallback<AddOnsPackageResponse>() {
            @Override
            public void onSuccess(AddOnsPackageResponse addOnsPackageResponse) {
                if (!isAdded()) {
                    return;
                }
                // A null or empty response only hides the progress, so the screen keeps the footer
                // row alone.
                if (addOnsPackageResponse != null && addOnsPackageResponse.getPackageList() != null && addOnsPackageResponse.getPackageList().size() > 0) {
                    packageList.addAll(addOnsPackageResponse.getPackageList());
                    mPackageAdapter.notifyDataSetChanged();
                    // Focus goes back to the header button on a later message, after the
                    // RecyclerView has processed the data change.
                    new android.os.Handler().post(new Runnable() {
                        public void run() {
                            header_btn_clcick.requestFocus();
                        }
                    });
                    showProgress(false);
                } else {
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) {
                    return;
                }

                // A session-expired code shows the expiry popup with flag false; every failure
                // then hides the progress indicator.
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap map = new HashMap<>();
                    map.put("dialog_key_message", error.getMessage());
                    map.put("dialog_key_action_label", getString(R.string.action_okay));

                    NavigationUtils.showSessionExpiredPopup(((FragmentActivity) mContext), map, false);

                }

                showProgress(false);
            }
        });
    }

    /**
     * Fetches the price and confirmation message for a package payload, then asks the user to
     * confirm before anything is charged.
     */
    private void getPackageTransactionDetails(String payload) {
        showProgress(true);
        YuppTVSDK.getInstance().getPaymentManager().getPackageTransactionDetails(payload, new PaymentManager.PaymentCallback<PackageTransactionDetails>() {
            @Override
            public void onSuccess(PackageTransactionDetails transactionDetails) {
                if (!isAdded()) {
                    return;
                }

                mPackageTransactionDetails = transactionDetails;
                showProgress(false);
                if (mPackageTransactionDetails != null) {
                    HashMap map = new HashMap<>();
                    map.put("dialog_key_payment_heading", "Purchase confirmation");
                    map.put("dialog_key_message", transactionDetails.getMessage());
                    map.put("dialog_key_action_label", getString(R.string.action_confirm));
                    map.put("dialog_key_set_cancelable", "true");

                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, map, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            // Only a button whose tag equals the confirm label continues; storing
                            // payload and message before proceedPackagePurchase matters because
                            // that method and card entry read them.
                            if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_confirm))) {
                                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.Packages, AnalyticsUtils.EVENT_CONFIRM, 0, null, null, packageTitle, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                                transactionPayload = transactionDetails.getPayLoad();
                                priceInfo = transactionDetails.getMessage();
                                proceedPackagePurchase();
                            }
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });

                } else {
                    // A null details object is treated as a failure and shown with the generic
                    // error text; paymentFailed false means closing it does not reload.
                    String mErrorMessage = getString(R.string.error_fragment_message);
                    errorPopUp(mErrorMessage, false);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) {
                    return;
                }

                // On session expiry the popup is shown with flag true; other errors show the
                // server message and hide progress.
                if (error.getCode() == Constants.SESSION_EXPIRED) {
                    HashMap map = new HashMap<>();
                    map.put("dialog_key_message", error.getMessage());
                    map.put("dialog_key_action_label", getString(R.string.action_okay));

                    NavigationUtils.showSessionExpiredPopup(((FragmentActivity) mContext), map, true);

                } else {
                    String mErrorMessage = error.getMessage();
                    errorPopUp(mErrorMessage, false);
                    showProgress(false);
                }
            }
        });
    }

    /**
     * Loads the user to decide how to pay. Card status 0 asks the user to add a card, any other
     * value buys directly with the stored payload. A null user or a failed user request does
     * nothing.
     */
    private void proceedPackagePurchase() {
        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    if (user.getCardStatus() == 0) {
                        HashMap map = new HashMap<>();
                        map.put("dialog_key_message", getString(R.string.before_subscribe_add_credit_card));
                        map.put("dialog_key_action_label", getString(R.string.action_proceed));
                        map.put("dialog_key_set_cancelable", "true");

                        // Any button click in this popup goes to card entry with the stored
                        // payload, price text, title, end time and package.
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, map, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button) {
                                // Navigate to addCard
                                NavigationUtils.navigateToBuyItemWithCard(getActivity(), transactionPayload,
                                        priceInfo, packageTitle, packageEffectiveData, ScreenType.Packages.getValue(), mPackage);

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                    } else {


                        if(mPackage != null) {
                            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(screenSource, "" + mPackage.getId(),
                                    mPackage.getTitle(), mPackage.getCurrency(), "" + mPackage.getPrice(), Constants.CHANNEL_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION);
                        }
                        // A successful buy starts the processing dialog and polling; a failed buy
                        // shows a toast and hides progress without starting polling.
                        YuppTVSDK.getInstance().getPaymentManager().buyItemWithPayload(transactionPayload, new PaymentManager.PaymentCallback<PaymentResponse>() {
                            @Override
                            public void onSuccess(PaymentResponse paymentResponse) {
                                YuppLog.d(TAG, "#PaymentResponse#onSuccess :: " + paymentResponse.getTranscationId());
                                showProgress(true);
                                HashMap map = new HashMap<>();
                                map.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));

                                dialogFragment = NavigationUtils.createDialog(getActivity(), DialogType.DIALOG_PROGRESS_MESSAGE, map, null);
                                getTransactionStatus(paymentResponse);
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

            @Override
            public void onFailure(Error error) {

            }
        });
    }

    /**
     * Sends the payment result event. A null or empty cause counts as success and any other text
     * as a failure with that cause; nothing is sent when no package was chosen.
     */
    private void setCleverTapPaymentEvent(String failureCause){
        if(mPackage != null) {
            String paymentStatus = (failureCause != null && !failureCause.isEmpty()) ? Constants.PAYMENT_FAILED : Constants.PAYMENT_SUCCESS;
            CTAnalyticsUtils.getInstance().trackPaymentEvent(screenSource, "" + mPackage.getId(),
                    mPackage.getTitle(), mPackage.getCurrency(), "" + mPackage.getPrice(), Constants.CHANNEL_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION, paymentStatus, failureCause);
        }
    }

    /**
     * Polls the transaction until it finishes or sixty seconds pass. Status 2 means still pending
     * and polls again ten seconds after each reply, 1 is success and 0 is failure. Example: a
     * payment pending throughout gets polls at roughly 0, 10, 20, 30, 40 and 50 seconds plus
     * network time, then the timer fires.
     */
    private void getTransactionStatus(PaymentResponse paymentResponse) {
        showProgress(false);

        // The ticks do nothing; only onFinish matters, and it is reached only if no final status
        // cancels the timer first.
        final CountDownTimer transactionTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (!isAdded()) {
                    return;
                }
                // Pending polls are removed before the timeout popup so no later reply can open a
                // second dialog; paymentFailed true makes its button reload the list.
                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                dialogFragment.dismiss();
                errorPopUp(getString(R.string.error_payment_time_out), true);
            }
        }.start();

        transactionStatusRunnable = new Runnable() {
            @Override
            public void run() {
                YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(paymentResponse.getTranscationId(), new PaymentManager.PaymentCallback<TransactionResponse>() {
                    @Override
                    public void onSuccess(TransactionResponse transactionResponse) {

                        if (!isAdded()) {
                            return;
                        }

                        // Removing before posting keeps at most one pending poll, even if a reply
                        // arrives after another poll was already queued.
                        if (transactionResponse.getStatus() == 2) {
                            transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                            transactionStatusHandler.postDelayed(transactionStatusRunnable, 10000);
                        } else if (transactionResponse.getStatus() == 1) {
                            transactionTimer.cancel();
                            transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                            dialogFragment.dismiss();
                            HashMap map = new HashMap<>();
                            // If building the title or dates throws, the trace is printed and the
                            // dialog still shows with whatever entries were already added.
                            try {
                                map.put("dialog_key_payment_heading", packageList.get(clickedPackageIndex).getTitle());
                                map.put("dialog_key_message", "Validity from " + DateUtils.getFullDate(transactionResponse.getStartTime()) + " to " + DateUtils.getFullDate(packageList.get(clickedPackageIndex).getOrderEffectiveTo()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, map, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    // Starting to watch sets the reload flag and returns RESULT_OK
                                    // to the hosting activity before closing it.
                                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.Packages, AnalyticsUtils.EVENT_START_WATCHING, 0, null, null, packageTitle, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                                    PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                            setCleverTapPaymentEvent(null);
                        } else if (transactionResponse.getStatus() == 0) {

                            transactionTimer.cancel();
                            transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                            dialogFragment.dismiss();
                            setCleverTapPaymentEvent(transactionResponse.getMessage());
                            HashMap map = new HashMap<>();
                            map.put("dialog_key_message", transactionResponse.getMessage());
                            map.put("dialog_key_action_label", getString(R.string.action_proceed));
                            map.put("dialog_key_set_cancelable", "true");

                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, map, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_reload_data", true);
                                    NavigationUtils.navigateToBuyItemWithCard(getActivity(), transactionPayload,
                                            priceInfo, packageTitle, packageEffectiveData, ScreenType.Packages.getValue(), mPackage);
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (!isAdded()) {
                            return;
                        }
                        YuppLog.e("transaction API ", "error failure : " + error.getMessage());
                        transactionTimer.cancel();
                        errorPopUp(error.getMessage(), true);
                        setCleverTapPaymentEvent(error.getMessage());
                    }


                });
            }
        };
        transactionStatusHandler.post(transactionStatusRunnable);
    }

    /**
     * Hides progress and shows a failure popup. With paymentFailed true its button reloads the
     * package list; otherwise the button only closes it.
     */
    private void errorPopUp(String errorMessage, boolean paymentFailed) {
        showProgress(false);
        HashMap map = new HashMap<>();
        map.put("dialog_key_message", errorMessage);
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {
                if (paymentFailed) {
                    reloadPage();
                }
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Lists one row per package plus a footer at the end. Example: with three packages the count
     * is 4, positions 0 to 2 are packages and position 3 is the footer.
     */
    private class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type values returned by getItemViewType and checked in onCreateViewHolder; any type
         * other than ITEM_PACKAGE inflates a footer.
         */
        private final int ITEM_PACKAGE = 0;
        private final int ITEM_FOOTER = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            YuppLog.e(TAG, "#onCreateViewHolder#viewType :: " + viewType);

            if (viewType == ITEM_PACKAGE) {
                return new PackageItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.us_item_package_info, parent, false));
            } else {
                return new FooterItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.us_item_package_footer, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof PackageItemViewHolder) {

                PackageItemViewHolder viewHolder = (PackageItemViewHolder) holder;
                YuppLog.e(TAG, "#onBindViewHolder#PackageItemViewHolder");
                Package packageInfo = packageList.get(position);
                viewHolder.mPackageTitle.setText(packageInfo.getTitle());
                viewHolder.mPackageSubTitle.setText(packageInfo.getDescription());
                viewHolder.mPackagePrice.setText(packageInfo.getPriceMessage());
                viewHolder.mPackagePriceSubTitle.setText(packageInfo.getVatMessage());

                Glide.with(mContext).load(packageInfo.getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.mPackageImage);
                // The buy button's tag carries the bound position, which the row click handler
                // reads to find the package in packageList.
                viewHolder.mActionBuy.setTag(position);
            } else {
                FooterItemViewHolder viewHolder = (FooterItemViewHolder) holder;
                viewHolder.mFooterLayout.setVisibility(View.VISIBLE);
                YuppLog.e(TAG, "#onBindViewHolder#FooterItemViewHolder");
            }
        }

        @Override
        public int getItemCount() {
            YuppLog.e(TAG, "#getItemCount :: " + packageList.size());
            // The extra item is the footer, so the count is never below 1, even before any package
            // loads.
            return packageList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {

            YuppLog.e(TAG, "#getItemViewType#position :: " + position + " #packageList.size() :: " + packageList.size());

            // The footer sits exactly at index packageList.size(), one past the last package.
            if (position == packageList.size()) {
                return ITEM_FOOTER;
            } else {
                return ITEM_PACKAGE;
            }
        }


        class PackageItemViewHolder extends RecyclerView.ViewHolder {

            /**
             * Each holder loads its own copies of the button drawables and text colors, used when
             * focus enters or leaves the row.
             */
            private Drawable actionFocusedBG = mContext.getResources().getDrawable(R.drawable.us_bg_tv_action_button_focused);
            private Drawable actionDefaultBG = mContext.getResources().getDrawable(R.drawable.us_bg_default_action_package);
            private int actionTextFocus = mContext.getResources().getColor(R.color.us_white);
            private int actionTextDefault = mContext.getResources().getColor(R.color.us_safety_orange);


            private AppCompatImageView mPackageImage;
            private AppCompatTextView mPackageTitle;
            private AppCompatTextView mPackageSubTitle;
            private AppCompatTextView mPackagePrice;
            private AppCompatTextView mPackagePriceSubTitle;
            private AppCompatButton mActionBuy;

            PackageItemViewHolder(@NonNull View itemView) {
                super(itemView);
                mPackageImage = itemView.findViewById(R.id.package_image);
                mPackageTitle = itemView.findViewById(R.id.packages_title);
                mPackageSubTitle = itemView.findViewById(R.id.packages_sub_title);
                mPackagePrice = itemView.findViewById(R.id.packages_price);
                mPackagePriceSubTitle = itemView.findViewById(R.id.packages_price_sub_title);
                mActionBuy = itemView.findViewById(R.id.action_buy);
                mPackgesListView = itemView;
                // The whole row, not the buy button, takes D-pad focus and clicks; the button only
                // changes color to show which row has focus.
                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(true);
                itemView.setBackgroundColor(itemDefaultColor);
                mActionBuy.setTextColor(actionTextDefault);

                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        YuppLog.e(TAG, "#getLayoutPosition() :: " + getLayoutPosition());
                        // Every focus change, gained or lost, updates the heading using the
                        // adapter position, which is -1 when the holder is not bound to any
                        // position.
                        updateHeadingVisibility(getAbsoluteAdapterPosition());
                        if (hasFocus) {
                            itemView.setBackgroundColor(itemFocusedColor);
                            mActionBuy.setBackground(actionFocusedBG);
                            mActionBuy.setTextColor(actionTextFocus);

                        } else {
                            itemView.setBackgroundColor(itemDefaultColor);
                            mActionBuy.setBackground(actionDefaultBG);
                            mActionBuy.setTextColor(actionTextDefault);
                        }
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YuppLog.e(TAG, "#onClick :: " + mActionBuy.getTag());
                        // A row bound in onBindViewHolder always carries a tag; the bounds check
                        // guards against a position left over from a list that has since been
                        // cleared or shortened.
                        if(mActionBuy.getTag() != null) {
                            try {
                                clickedPackageIndex = (int) mActionBuy.getTag();
                                if (clickedPackageIndex >= 0 && clickedPackageIndex < packageList.size()) {
                                    // The chosen package, title and end time are stored before the
                                    // details request, since the confirmation, buy and polling
                                    // steps read them.
                                    mPackage = packageList.get(clickedPackageIndex);
                                    packageTitle = mPackage.getTitle();
                                    packageEffectiveData = mPackage.getOrderEffectiveTo();
                                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.Packages, AnalyticsUtils.EVENT_BUY, 0, null, signInSignUpEvent, packageTitle, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                                    getPackageTransactionDetails(packageList.get(clickedPackageIndex).getPayload());
                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(screenSource, "" + packageList.get(clickedPackageIndex).getId(),
                                            packageTitle, mPackage.getCurrency(), "" + mPackage.getPrice(), Constants.CHANNEL_PACK_PURCHASE, null);
                                }
                            } catch (Exception e) {
                                // A failed cast or lookup is printed and the click is ignored, so
                                // no request starts.
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        }

        class FooterItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mFooterLayout;

            FooterItemViewHolder(@NonNull View itemView) {
                super(itemView);

                // The footer is focusable so the D-pad can move past the last package; its
                // unfocused color differs from package rows.
                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(true);
                mFooterLayout = itemView.findViewById(R.id.footer_item_layout);

                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            itemView.setBackgroundColor(itemFocusedColor);
                        } else {
                            itemView.setBackgroundColor(itemFooterDefaultColor);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shared by the sign-in and sign-up buttons; each sends click analytics with the packages
     * source before opening its screen, and onActivityResult handles the sign-in and sign-up
     * request codes.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == com.evberen.ott.R.id.action_sign_in) {
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, AnalyticsUtils.SCREEN_SOURCE_PACKAGES, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_FROM_PACKAGES.getValue(), AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
            } else if (v.getId() == R.id.action_sign_up) {
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, AnalyticsUtils.SCREEN_SOURCE_PACKAGES, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
                NavigationUtils.navigateToSignUp(getActivity(), ScreenType.SIGNUP_FROM_PACKAGES.getValue(), AnalyticsUtils.SCREEN_SOURCE_PACKAGES);
            }
        }
    };

    /**
     * Sends the user to update the number when the clicked button's tag equals the update label,
     * otherwise to verify it. The tag is cast to String, then the verification event is tracked
     * with screenSource.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            if(((String)button.getTag()).equalsIgnoreCase(updateMobileNumber)) {
                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, screenSource);
            } else {
                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, screenSource);
            }
            mbundle = new Bundle();
            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
        }

        @Override
        public void onDismiss() {

        }
    };

}
