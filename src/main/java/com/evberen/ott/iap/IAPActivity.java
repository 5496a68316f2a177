/*
 * Runs one Amazon in-app purchase for a chosen package and reports the outcome to the launching
 * activity through setResult. onCreate reads the package, sign-up and credential extras, falling
 * back to saved sign-up preferences, then registers an IAPPurchaseListener backed by an IAPManager
 * and starts the purchase at once. The public doActionAfterPurchaseSuccess and
 * doActionAfterPurchaseFailed methods take the purchase result. On success a JSON body goes to a
 * sign-up, change-package or upgrade-package server call, chosen by the plan action type. Each
 * server callback notifies fulfillment, fills the result intent and finishes. Server failures
 * store the transaction under retry preference keys through savePreference, and server successes
 * wipe those keys through clearPreference.
 */
package com.evberen.ott.iap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPActivity extends FragmentActivity {
    private static final String TAG = "IAPActivity";
    /**
     * SKU sent to getProductData and purchase. It stays empty when the launching intent has no
     * iap_package_id extra.
     */
    private String mSelectedPackageSKU = "";
    private IAPManager mIAPManager;
    /**
     * Copied unchanged into every result intent so the caller knows whether the package was a free
     * trial.
     */
    private boolean mIsFreeTrialPack = false;
    private String mSelectedPackageId = "";
    /**
     * Sign-up reference id as a string. It is parsed to an int for the sign-up call and also saved
     * to preferences on both success and failure.
     */
    private String mReferenceId = "";
    private String mPackageName;
    private LoadingScaly mProgressBar;
    /**
     * Email and password come from the extras or, when those are empty, from the saved sign-up
     * preferences. On a server failure savePreference writes them to the retry keys.
     */
    private String mUserEmailId;
    private String mUserPwd;
    private PreferenceUtils mPreferenceUtils;
    private String mPackageCurrency;
    private String mPackageValue;
    /**
     * Decides which server call follows a successful purchase. When it is null, the sign-up call
     * is made only if no user is logged in.
     */
    private PlanActionType mPlanPaymentActionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_activity_iap);

        mProgressBar = findViewById(R.id.progressBar);

        Bundle bundle = getIntent().getExtras();
        // Every extra is optional. A missing key leaves the field at its default: an empty string
        // for the SKU, package id and reference id, false for the trial flag, and null for the
        // rest.
        if (bundle.containsKey("iap_package_id")) {
            mSelectedPackageSKU = bundle.getString("iap_package_id");
        }
        if (bundle.containsKey("package_id")) {
            mSelectedPackageId = bundle.getString("package_id");
        }
        if (bundle.containsKey("iap_is_free_trial")) {
            mIsFreeTrialPack = bundle.getBoolean("iap_is_free_trial");
        }

        if (bundle.containsKey("signup_reference_id")) {
            mReferenceId = bundle.getString("signup_reference_id");
        }

        if (bundle.containsKey("iap_package_name")) {
            mPackageName = bundle.getString("iap_package_name");
        }
        if (bundle.containsKey("iap_package_currency")) {
            mPackageCurrency = bundle.getString("iap_package_currency");
        }
        if (bundle.containsKey("iap_package_currency_value")) {
            mPackageValue = bundle.getString("iap_package_currency_value");
        }
        if (bundle.containsKey("iap_payment_context")) {
            mPlanPaymentActionType = (PlanActionType) bundle.getSerializable("iap_payment_context");
        }

        if (bundle.containsKey("fl_pref_key_user_email_id")) {
            mUserEmailId = bundle.getString("fl_pref_key_user_email_id");
        }

        if (bundle.containsKey("fl_pref_key_user_password_id")) {
            mUserPwd = bundle.getString("fl_pref_key_user_password_id");
        }
        if (mPreferenceUtils == null) {
            mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
        }

        try {
            // Fills the email from the sign-up preference only when no extra supplied one. Any
            // exception is swallowed, so a failed read leaves the field as it was.
            if (mUserEmailId == null || mUserEmailId.equalsIgnoreCase("")) {
                String email = mPreferenceUtils.getStringPreference("fl_pref_key_sign_up_email_id");
                mUserEmailId = email;
            }
        } catch (Exception e) {

        }
        try {
            // Same fallback for the password, read from the sign-up password preference.
            if (mUserPwd == null || mUserPwd.equalsIgnoreCase("")) {
                String pwd = mPreferenceUtils.getStringPreference("fl_pref_key_sign_up_pwd_id");
                mUserPwd = pwd;
            }
        } catch (Exception e) {

        }

        /** 1. Call this API on Activity onCreate() for Amazon IAP Implementation */
        setupIAPOnCreate();

        //amazon inapp payments buy package
        buyPackage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so user data and pending purchase updates reach the registered
        // listener even after the app returns from the purchase screen. Passing false asks the
        // service only for updates since the previous call, not the full history.
        PurchasingService.getUserData();
        PurchasingService.getPurchaseUpdates(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Must run before buyPackage, so the listener is registered before any purchase response can
     * arrive. The manager receives this activity and the package id, and the listener forwards
     * responses to it.
     */
    private void setupIAPOnCreate() {
        //register the purchase listener backed by the IAP manager
        mIAPManager = new IAPManager(this, mSelectedPackageId);

        // The listener is registered with the application context rather than the activity.
        IAPPurchaseListener IAPPurchaseListener = new IAPPurchaseListener(mIAPManager);
        PurchasingService.registerListener(this.getApplicationContext(), IAPPurchaseListener);
    }

    private void buyPackage() {
        // The set holds the single selected SKU. An empty SKU is still added and requested.
        Set<String> productSkus = new HashSet<>();
        productSkus.add(mSelectedPackageSKU);
        /** 2. Call the getProductData to retrieve the item data from the Amazon Appstore */
        PurchasingService.getProductData(productSkus);

        /** 4. User selects to buy a package, call purchase() API to start the purchase*/
        RequestId requestId = null;
        if (mSelectedPackageSKU != null) {
            // Product data and purchase are requested back to back without waiting for the product
            // data response. requestId stays null only when the SKU is null, and it is used just
            // for the log line.
            requestId = PurchasingService.purchase(mSelectedPackageSKU);
        }
        OttCLog.d(TAG, "Buypackage: requestId (" + requestId + ")" +
                "selected package sku " + mSelectedPackageSKU);
    }

    /**
     * Used to perform the action after payment is failed
     *
     * @param receipt              payment receipt
     * @param isAmazonInAppPayment payment status returned to the caller
     * @param errorMessage         error message
     */
    public void doActionAfterPurchaseFailed(final Receipt receipt, boolean isAmazonInAppPayment,
                                            String errorMessage) {

        // The result intent carries the caller-supplied status flag together with the trial flag
        // and reference id.
        Intent intent = new Intent();
        intent.putExtra("iap_payment_status", isAmazonInAppPayment);
        intent.putExtra("iap_is_free_trial", mIsFreeTrialPack);
        intent.putExtra("signup_reference_id", mReferenceId);

        if (mPreferenceUtils == null) {
            mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
        }

        // Keeps the reference id for a later attempt but blanks the saved sign-up email and
        // password.
        mPreferenceUtils.setStringPreference("fl_pref_key_signup_reference_id", mReferenceId);
        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_email_id", "");
        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_pwd_id", "");

        // The error text returned is the manager's mErrorMessage field.
        intent.putExtra("iap_payment_failed_error", mIAPManager.mErrorMessage);
        // RESULT_OK is used even for a failure, so the caller has to read iap_payment_status to
        // tell the outcomes apart.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Used to perform the action when payment is success
     *
     * @param paymentSuccess payment success
     * @param transactionId  transaction id
     * @param userData       user data
     * @param planActionType value sent as the user id when the user data has none
     */
    public void doActionAfterPurchaseSuccess(final boolean paymentSuccess,
                                             final String transactionId,
                                             final UserData userData,
                                             String planActionType) {

        Intent intent = new Intent();
        intent.putExtra("iap_is_free_trial", mIsFreeTrialPack);
        intent.putExtra("signup_reference_id", mReferenceId);

        // Package name, currency and value are echoed back so the caller can show or record what
        // was bought.
        intent.putExtra("iap_package_name", mPackageName);
        intent.putExtra("iap_package_currency", mPackageCurrency);
        intent.putExtra("iap_package_currency_value", mPackageValue);

        if (mPreferenceUtils == null) {
            mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
        }

        mPreferenceUtils.setStringPreference("fl_pref_key_signup_reference_id", mReferenceId);
        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_email_id", "");
        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_pwd_id", "");

        // A null or blank transaction id is handled like a failure. For example, "  " trims to
        // length 0 and goes to the else branch, which returns the manager's error without a status
        // extra.
        if (transactionId != null && transactionId.trim().length() > 0) {
            // The reference id stays -1 when mReferenceId is null or not numeric. For example,
            // "42" becomes 42, while "abc" throws, the exception is swallowed, and -1 is kept.
            int referenceId = -1;
            try {
                if (mReferenceId != null) {
                    referenceId = Integer.parseInt(mReferenceId);
                }
            } catch (NumberFormatException e) {

            }

            // The request body holds packages, gateway "amazoninapp", transactionId and userId.
            // sentUserId mirrors whatever userId ends up in the body so that savePreference stores
            // the same value.
            JSONObject data = new JSONObject();
            // user id actually sent, kept for the retry preferences
            String sentUserId = "";
            try {
                data.put("packages", mSelectedPackageId);
                data.put("gateway", "amazoninapp");
                data.put("transactionId", transactionId);

                // Uses the Amazon user id when it is non-empty and otherwise falls back to the
                // planActionType argument. If a JSONException occurs, the body may be only partly
                // filled, and the call still goes ahead.
                String userId = userData.getUserId();
                if (userId != null && userId.equalsIgnoreCase("") == false) {
                    sentUserId = userId;
                    data.put("userId", userId);
                } else {
                    sentUserId = planActionType;
                    data.put("userId", planActionType);
                }
            } catch (JSONException e) {

            }

            // The spinner stays visible until one of the server callbacks hides it.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            if (mPlanPaymentActionType != null) {

                // REGISTER_WITH_PLAN runs the sign-up call, SUBSCRIBE_PLAN and CHANGE_PLAN share
                // the change-package call, and UPGRADE_PLAN runs the upgrade call. A value not
                // listed here makes no call and sets no result.
                switch (mPlanPaymentActionType) {
                    case REGISTER_WITH_PLAN:
                        doSignupWithPaymentComplete(intent, referenceId, data, transactionId, paymentSuccess
                                , mPlanPaymentActionType.getValue(), sentUserId);
                        break;
                    case SUBSCRIBE_PLAN:
                    case CHANGE_PLAN:
                        doChangePlan(intent, data, transactionId, paymentSuccess
                                , mPlanPaymentActionType.getValue(), sentUserId);
                        break;
                    case UPGRADE_PLAN:
                        doPlanUpgrade(intent, data, transactionId, paymentSuccess
                                , mPlanPaymentActionType.getValue(), sentUserId);
                        break;
                }
            } else {
                // With no action type, only a logged-out user triggers the sign-up call, tagged as
                // REGISTER_WITH_PLAN. A logged-in user gets no server call and no result here.
                if (APIUtils.getPreferenceManager(IAPActivity.this).getLoggedUser() == null) {
                    doSignupWithPaymentComplete(intent, referenceId, data, transactionId, paymentSuccess
                            , PlanActionType.REGISTER_WITH_PLAN.getValue(), sentUserId);
                }
            }
        } else {
            intent.putExtra("iap_payment_failed_error", mIAPManager.mErrorMessage);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Used to perform the upgrade plan after payment completed
     *
     * @param intent         intent
     * @param data           data
     * @param transactionId  transaction id
     * @param paymentSuccess payment success
     * @param actionType     action type
     * @param userId         user id
     */
    private void doPlanUpgrade(final Intent intent, JSONObject data, final String transactionId,
                               final boolean paymentSuccess, final String actionType, final String userId) {
        //call upgrade package method
        APIUtils.getOTTSdkInstance(IAPActivity.this).getPaymentManager().upgradePackage(data,
                new PaymentManager.PaymentCallback<OrderIdResponse>() {
                    // On server success the Amazon receipt is marked fulfilled first. The saved
                    // sign-up keys and all retry keys are then cleared before the activity
                    // finishes.
                    @Override
                    public void onSuccess(OrderIdResponse response) {
                        PurchasingService.notifyFulfillment(transactionId, FulfillmentResult.FULFILLED);

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        if (mPreferenceUtils == null) {
                            mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
                        }

                        mPreferenceUtils.setStringPreference("fl_pref_key_signup_reference_id", "");
                        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_email_id", "");
                        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_pwd_id", "");

                        intent.putExtra("iap_payment_status", paymentSuccess);
                        // The three messages come from the target params msg1, msg2 and msg3. The
                        // main message defaults to "Success" and the other two default to an empty
                        // string, both when a single msg is null and when the params are missing
                        // entirely.
                        if (response != null && response.getTargetParams() != null) {
                            OrderIdResponse.TargetParams params = response.getTargetParams();
                            intent.putExtra("iap_payment_freetrial_message"
                                    , (params.getMsg2() != null) ? params.getMsg2() : "");
                            intent.putExtra("iap_payment_message"
                                    , (params.getMsg1() != null) ? params.getMsg1() : "Success");
                            intent.putExtra("iap_payment_subscription_message"
                                    , (params.getMsg3() != null) ? params.getMsg3() : "");
                        } else {
                            intent.putExtra("iap_payment_freetrial_message"
                                    , "");
                            intent.putExtra("iap_payment_message"
                                    , "Success");
                            intent.putExtra("iap_payment_subscription_message"
                                    , "");
                        }

                        // The server has recorded the purchase, so any retry data stored by an
                        // earlier failure is wiped.
                        clearPreference();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    // Server failure: the receipt is still reported to Amazon as FULFILLED, and
                    // the transaction details are kept locally through savePreference instead.
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        String errorMessage;
                        PurchasingService.notifyFulfillment(transactionId,
                                FulfillmentResult.FULFILLED);
                        if (error != null) {
                            // The raw server message is always toasted, even when a different
                            // message is chosen for the result.
                            Toast.makeText(IAPActivity.this, error.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            int errorCode = error.getCode();
                            // For code 503 the configured pending-retry message is used. If any
                            // step of the configuration chain throws, for example because it
                            // returns null, the server's own message is used instead. A null error
                            // gets the fixed temporary-error text.
                            if (errorCode == 503) {
                                try {
                                    errorMessage =
                                            APIUtils.getPreferenceManager(IAPActivity.this).
                                                    getConfigurationData().getConfigs().
                                                    getPendingInAppReTryFailureMessage1();
                                } catch (Exception e) {
                                    errorMessage = error.getMessage();
                                }
                            } else {
                                errorMessage = error.getMessage();
                            }
                        } else {
                            errorMessage = "Temporary system error. Please return to try again shortly";
                        }

                        intent.putExtra("iap_payment_failed_error", errorMessage);
                        intent.putExtra("iap_payment_status", false);

                        // Stores the action type, transaction and user id before finishing, so the
                        // failed server step can be identified later from preferences.
                        savePreference(actionType, transactionId, userId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Used to perform Change plan after payment completed
     *
     * @param intent         intent
     * @param data           data
     * @param transactionId  transaction id
     * @param paymentSuccess payment success
     * @param actionType     action type
     * @param userId         user id
     */
    private void doChangePlan(final Intent intent, JSONObject data, final String transactionId,
                              final boolean paymentSuccess, final String actionType, final String userId) {
        //call change package method
        APIUtils.getOTTSdkInstance(IAPActivity.this).getPaymentManager().changePackage(data,
                new PaymentManager.PaymentCallback<OrderIdResponse>() {
                    // Follows the same flow as the upgrade callback, differing only in that
                    // changePackage receives the body. It serves both SUBSCRIBE_PLAN and
                    // CHANGE_PLAN.
                    @Override
                    public void onSuccess(OrderIdResponse response) {
                        PurchasingService.notifyFulfillment(transactionId, FulfillmentResult.FULFILLED);

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        if (mPreferenceUtils == null) {
                            mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
                        }

                        mPreferenceUtils.setStringPreference("fl_pref_key_signup_reference_id", "");
                        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_email_id", "");
                        mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_pwd_id", "");

                        intent.putExtra("iap_payment_status", paymentSuccess);
                        // Missing target params or null message parts fall back to "Success" for
                        // the main message and to empty text for the others.
                        if (response != null && response.getTargetParams() != null) {
                            OrderIdResponse.TargetParams params = response.getTargetParams();
                            intent.putExtra("iap_payment_freetrial_message"
                                    , (params.getMsg2() != null) ? params.getMsg2() : "");
                            intent.putExtra("iap_payment_message"
                                    , (params.getMsg1() != null) ? params.getMsg1() : "Success");
                            intent.putExtra("iap_payment_subscription_message"
                                    , (params.getMsg3() != null) ? params.getMsg3() : "");
                        } else {
                            intent.putExtra("iap_payment_freetrial_message"
                                    , "");
                            intent.putExtra("iap_payment_message"
                                    , "Success");
                            intent.putExtra("iap_payment_subscription_message"
                                    , "");
                        }

                        clearPreference();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    // The Amazon receipt is marked fulfilled here as well. Recovery relies on the
                    // retry keys written by savePreference.
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        String errorMessage;
                        PurchasingService.notifyFulfillment(transactionId,
                                FulfillmentResult.FULFILLED);
                        if (error != null) {
                            Toast.makeText(IAPActivity.this, error.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            int errorCode = error.getCode();
                            // Code 503 selects the configured pending-retry text, and any
                            // exception while reading it falls back to the server's message.
                            if (errorCode == 503) {
                                try {
                                    errorMessage =
                                            APIUtils.getPreferenceManager(IAPActivity.this).
                                                    getConfigurationData().getConfigs().
                                                    getPendingInAppReTryFailureMessage1();
                                } catch (Exception e) {
                                    errorMessage = error.getMessage();
                                }
                            } else {
                                errorMessage = error.getMessage();
                            }
                        } else {
                            errorMessage = "Temporary system error. Please return to try again shortly";
                        }

                        intent.putExtra("iap_payment_failed_error", errorMessage);
                        intent.putExtra("iap_payment_status", false);

                        // The action type saved here is CHANGE_PLAN or SUBSCRIBE_PLAN, as passed
                        // down from the switch.
                        savePreference(actionType, transactionId, userId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Used to perform the signup with payment when payment is completed
     *
     * @param intent         intent
     * @param referenceId    reference id
     * @param data           data
     * @param transactionId  transaction id
     * @param paymentSuccess payment success
     * @param actionType     action type
     * @param userId         user id
     */
    private void doSignupWithPaymentComplete(final Intent intent, final int referenceId, JSONObject data
            , final String transactionId, final boolean paymentSuccess
            , final String actionType, final String userId) {
        //call sign up method
        APIUtils.getOTTSdkInstance(IAPActivity.this).getUserManager().signupWithPaymentComplete(
                referenceId, null, data, new UserManager.UserCallback<SignUPWithPaymentResponse>() {
                    // The int reference id goes to the sign-up call, with -1 when none could be
                    // parsed, and the second argument is passed as null.
                    @Override
                    public void onSuccess(SignUPWithPaymentResponse response) {
                        PurchasingService.notifyFulfillment(transactionId, FulfillmentResult.FULFILLED);

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        if (mPreferenceUtils == null) {
                            mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
                        }

                        // Only the reference key is blanked here. The clearPreference call below
                        // also clears the sign-up email and password.
                        mPreferenceUtils.setStringPreference("fl_pref_key_signup_reference_id", "");

                        intent.putExtra("iap_payment_status", paymentSuccess);
                        // The messages are copied straight from the response. Unlike the plan
                        // calls, no defaults are applied.
                        intent.putExtra("iap_payment_freetrial_message"
                                , response.getFreeTrailMessage());
                        intent.putExtra("iap_payment_message"
                                , response.getMessage());
                        intent.putExtra("iap_payment_subscription_message"
                                , response.getSubscriptionMessage());

                        clearPreference();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    // Sign-up failure: the receipt is fulfilled, and the credentials and
                    // transaction are stored so the sign-up can be completed later.
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        String errorMessage;
                        PurchasingService.notifyFulfillment(transactionId,
                                FulfillmentResult.FULFILLED);
                        if (error != null) {
                            Toast.makeText(IAPActivity.this, error.getMessage(),
                                    Toast.LENGTH_LONG).show();
                            int errorCode = error.getCode();
                            // Chooses the message the same way as the plan calls. The configured
                            // pending-retry text is used for code 503, with the server message as
                            // the fallback.
                            if (errorCode == 503) {
                                try {
                                    errorMessage =
                                            APIUtils.getPreferenceManager(IAPActivity.this).
                                                    getConfigurationData().getConfigs().
                                                    getPendingInAppReTryFailureMessage1();
                                } catch (Exception e) {
                                    errorMessage = error.getMessage();
                                }
                            } else {
                                errorMessage = error.getMessage();
                            }
                        } else {
                            errorMessage = "Temporary system error. Please return to try again shortly";
                        }

                        intent.putExtra("iap_payment_failed_error", errorMessage);
                        intent.putExtra("iap_payment_status", false);

                        // The action type here is REGISTER_WITH_PLAN's value. This holds both when
                        // it came from the enum and when it was defaulted because no action type
                        // was given.
                        savePreference(actionType, transactionId, userId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Used to clear all the preferences values
     */
    private void clearPreference() {
        // Sets every retry key to an empty string rather than removing it, including the stored
        // failure timestamp. Any exception is swallowed, so a partial clear is possible.
        try {
            if (mPreferenceUtils == null) {
                mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
            }
            mPreferenceUtils.setStringPreference("fl_pref_key_user_sign_up_ref_id", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_user_id", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_user_email_id", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_user_password_id", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_transaction_id", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_user_action_type", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_packages_id", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_packages_name", "");

            mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_pwd_id", "");
            mPreferenceUtils.setStringPreference("fl_pref_key_sign_up_email_id", "");

            mPreferenceUtils.setStringPreference("fl_pref_key_in_app_failure_retry_duration", "");
        } catch (Exception e) {

        }
    }

    /**
     * Used to save the all the preference values
     *
     * @param actionType    plan action type(Subscribe, Change, Upgrade, ...)
     * @param transactionId transaction id
     * @param userId        user id
     */
    private void savePreference(final String actionType, final String transactionId, final String userId) {
        // Writes the counterparts of the keys cleared by clearPreference. Any exception is
        // swallowed, so the activity still finishes with its result.
        try {
            if (mPreferenceUtils == null) {
                mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);
            }
            // The reference id and the user id actually sent to the server are stored first.
            mPreferenceUtils.setStringPreference("fl_pref_key_user_sign_up_ref_id", mReferenceId);
            mPreferenceUtils.setStringPreference("fl_pref_key_user_id", userId);

            // Uses the email from the extras or sign-up preferences when present. Otherwise it
            // uses the logged-in user's email, but only if that user has a non-null user id, and
            // if not, the email key is left unchanged.
            if (mUserEmailId != null && mUserEmailId.equalsIgnoreCase("") == false) {
                mPreferenceUtils.setStringPreference("fl_pref_key_user_email_id", mUserEmailId);
            } else {
                try {
                    User user = APIUtils.getPreferenceManager(IAPActivity.this).getLoggedUser();
                    if (user != null && user.getUserId() != null) {
                        mPreferenceUtils.setStringPreference("fl_pref_key_user_email_id", user.getEmail());
                    }
                } catch (Exception ex) {

                }
            }

            // The password, transaction id, action type and package id and name are stored, so the
            // same server request can be rebuilt.
            mPreferenceUtils.setStringPreference("fl_pref_key_user_password_id", mUserPwd);
            mPreferenceUtils.setStringPreference("fl_pref_key_transaction_id", transactionId);
            mPreferenceUtils.setStringPreference("fl_pref_key_user_action_type", actionType);
            mPreferenceUtils.setStringPreference("fl_pref_key_packages_id", mSelectedPackageId);
            mPreferenceUtils.setStringPreference("fl_pref_key_packages_name", mPackageName);
            // The failure time is stored as a millisecond count in string form, for example "" +
            // 1234 gives "1234".
            mPreferenceUtils.setStringPreference("fl_pref_key_in_app_failure_retry_duration",
                    "" + System.currentTimeMillis());
        } catch (Exception ex) {

        }
    }
}
