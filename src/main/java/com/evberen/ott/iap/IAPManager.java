/*
 * Turns Amazon IAP purchase outcomes, forwarded by IAPPurchaseListener, into calls on the owning
 * IAPActivity. Successful subscription receipts go through handleReceipt to
 * handleSubscriptionPurchase, which reports success unless the receipt is canceled. Failures go
 * through handleFailedSubscription, which turns a status code into a localized message and stores
 * it in mErrorMessage before reporting failure. Every activity call runs only while the activity
 * is non-null and not finishing.
 */
package com.evberen.ott.iap;

import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.evberen.ott.R;
import com.evberen.ott.utils.OttCLog;

public class IAPManager {

    private static final String TAG = "IAPManager";
    // set up default in-app billing error message
    public String mErrorMessage = "Something went wrong";
    /**
     * Receives the success and failure callbacks and supplies resources for error strings; may be
     * null, and each use checks for that first.
     */
    private IAPActivity mIAPActivity;

    public IAPManager(IAPActivity iapActivity, String amazonUserId) {
        this.mIAPActivity = iapActivity;
    }

    /**
     * Responds to successful receipts; only subscription receipts are handled.
     */
    public void handleReceipt(final String requestId, final Receipt receipt, UserData userData, String amazonUserId) {
            // Only SUBSCRIPTION receipts are acted on; any other product type falls through the
            // switch with no callback and no fulfillment notice.
            switch (receipt.getProductType()) {
                case SUBSCRIPTION:
                    handleSubscriptionPurchase(receipt, userData, amazonUserId);
                    break;
            }
    }

    /**
     * Handle a successful subscription purchase and grant access to content.
     *
     * @param receipt          the purchase receipt containing entitlement details
     * @param amazonUserId the Amazon-issued user ID for the current user
     */
    public void handleSubscriptionPurchase(final Receipt receipt, UserData userData, final String amazonUserId) {
        // One-pass loop, so the break on a canceled receipt jumps past the grant step straight to
        // the end of the method.
        do {
            // check to see if subscription was canceled
            try {
                if (receipt.isCanceled()) {
                    break;
                }

                // grant entitlement purchase (app specific step)
                if (mIAPActivity != null) {
                    if (!mIAPActivity.isFinishing()) {
                        if (mIAPActivity instanceof IAPActivity && mIAPActivity != null && !mIAPActivity.isFinishing()) {
                            // Passes the receipt id as the second argument with success flag true;
                            // this path sends no fulfillment notice to the purchasing service.
                            mIAPActivity.doActionAfterPurchaseSuccess(true, receipt.getReceiptId(), userData, amazonUserId);
                        }
                    }
                }
            } catch (final Throwable e) {
                // Any Throwable, including one from the activity's own success handler, is caught
                // here, logged and shown as a retry toast instead of propagating into the
                // purchasing callback.
                OttCLog.e("TAG", "handleSubscriptionPurchase#error: " + e.getMessage());
                if (mIAPActivity != null) {
                    if (!mIAPActivity.isFinishing()) {
                        if (mIAPActivity instanceof IAPActivity && mIAPActivity != null && !mIAPActivity.isFinishing()) {
                            Toast.makeText(mIAPActivity, "Purchase cannot be completed, please retry", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } while (false);
    }

    /**
     * Reports FULFILLED to the purchasing service before telling the activity, so the store
     * records delivery even when no live activity remains; a failure in either step is only
     * logged.
     */
    private void grantSubscriptionPurchase(final String receiptId, UserData userData, final String productId, final String amazonUserId) {
        try {
            // Notify Amazon that the purchase has been fulfilled
            OttCLog.e(TAG, "Notifying fullfillment");
            PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);
            if (mIAPActivity != null) {
                if (!mIAPActivity.isFinishing()) {
                    if (mIAPActivity instanceof IAPActivity && mIAPActivity != null && !mIAPActivity.isFinishing()) {
                        mIAPActivity.doActionAfterPurchaseSuccess(true, productId, userData, amazonUserId);
                    }
                }
            }
        } catch (Throwable e) {
            OttCLog.e(TAG, "Failed to grant entitlement purchase, with error " + e.getMessage());
        }
    }

    //Handles failed subscriptions: stores the error message and notifies the activity.
    public void handleFailedSubscription(final Receipt receipt, int reqStatus, String amazonUserId) {
        // Resolved before the activity is called, so the activity's failure handler can already
        // read the new mErrorMessage.
        mErrorMessage = getErrorMessage(reqStatus);
        if (mIAPActivity != null) {
            if (!mIAPActivity.isFinishing()) {
                if (mIAPActivity instanceof IAPActivity && mIAPActivity != null && !mIAPActivity.isFinishing()) {
                    mIAPActivity.doActionAfterPurchaseFailed(receipt, false, amazonUserId);
                }
            }
        }
    }

    private String getErrorMessage(int reqStatus) {
        if (mIAPActivity != null) {
            if (!mIAPActivity.isFinishing()) {
                switch (reqStatus) {
                    // Codes come from IAPPurchaseListener.onPurchaseResponse: -90 for
                    // ALREADY_PURCHASED, -91 for INVALID_SKU, -92 for FAILED or NOT_SUPPORTED; any
                    // other value gets the transaction-failed string.
                    case -92:
                        return mIAPActivity.getResources().getString(R.string.fl_errorinvalidtransaction);
                    case -91:
                        return mIAPActivity.getResources().getString(R.string.fl_errorinvalidsku);
                    case -90:
                        return mIAPActivity.getResources().getString(R.string.fl_erroralreadypurchased);
                    default:
                        return mIAPActivity.getResources().getString(R.string.fl_errortransactionfailed);
                }
            }
        }
        // Resources are read only from a live activity, so a null or finishing activity yields
        // this fixed text whatever the code.
        return "Something went wrong";
    }


    public void setAmazonUserId(String amazonUserId, String marketplace) {
    }
}
