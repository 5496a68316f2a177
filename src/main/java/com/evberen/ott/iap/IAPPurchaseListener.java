/*
 * Receives Amazon IAP callbacks and forwards the results to an IAPManager. Purchase results are
 * sorted by status: success hands the receipt to handleReceipt, while already-purchased,
 * invalid-SKU and failed statuses become the codes -90, -91 and -92 for handleFailedSubscription.
 * User-data and purchase callbacks refresh the cached user id that goes with those calls.
 * Purchase-update callbacks acknowledge each non-canceled receipt with the purchasing service and
 * ask for more pages until none remain. Product-data callbacks only log.
 */
package com.evberen.ott.iap;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.evberen.ott.utils.OttCLog;

public class IAPPurchaseListener implements PurchasingListener {
    private static final String TAG = "IAPPurchaseListener";
    private final IAPManager mIapManager;
    /**
     * Last user id read from a user-data or purchase response; empty until one arrives, and it
     * keeps its previous value when a read throws.
     */
    private String mUserId = "";

    public IAPPurchaseListener(IAPManager iapManager) {
        mIapManager = iapManager;
    }

    /**
     * Callback for {@link PurchasingService#getUserData()}. Caches the user id and passes the
     * user id and marketplace to the manager, or nulls on failure.
     */
    @Override
    public void onUserDataResponse(final UserDataResponse response) {

        OttCLog.d(TAG, "onGetUserDataResponse: requestId (" + response.getRequestId()
                + ") userIdRequestStatus: "
                + response.getRequestStatus() + ")");

        final com.amazon.device.iap.model.UserDataResponse.RequestStatus status = response.getRequestStatus();

        String amazonUserId;
        // Any exception here, such as absent user data, is swallowed, so a failed lookup leaves
        // mUserId unchanged instead of aborting the callback.
        try {
            amazonUserId = response.getUserData().getUserId();
            mUserId = amazonUserId;
        } catch (Exception ex) {
        }

        // Only the listed statuses act; on failure the manager is handed null for both the user id
        // and the marketplace.
        switch (status) {
            case SUCCESSFUL:
                OttCLog.d(TAG, "onUserDataResponse: get user id (" + response.getUserData().getUserId()
                        + ", marketplace (" + response.getUserData().getMarketplace() + ") ");
                mIapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData()
                        .getMarketplace());
                break;

            case FAILED:
            case NOT_SUPPORTED:
                OttCLog.d(TAG, "onUserDataResponse failed, status code is " + status);
                mIapManager.setAmazonUserId(null, null);
                break;
        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        OttCLog.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

        // Nothing is stored or forwarded for any status; the outcome shows up only in the log.
        switch (status) {
            case SUCCESSFUL:
                OttCLog.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
                OttCLog.d(TAG, "onProductDataResponse: " + response.getUnavailableSkus().size() + " unavailable skus");
                OttCLog.d(TAG, "onProductDataResponse: Product data" + response.getProductData().toString());
                break;

            case FAILED:
            case NOT_SUPPORTED:
                OttCLog.d(TAG, "onProductDataResponse: failed, should retry request");
                break;
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        OttCLog.d(TAG, "onPurchaseResponse: requestId (" + requestId
                + ") userId (" + userId
                + ") purchaseRequestStatus (" + status
                + ")");
        String amazonUserId;
        try {
            amazonUserId = response.getUserData().getUserId();
            mUserId = amazonUserId;
        } catch (Exception ex) {
        }
        // Taken before the switch because every branch, failures included, passes the receipt on
        // to the manager.
        final Receipt receipt = response.getReceipt();
        switch (status) {
            case SUCCESSFUL:
                OttCLog.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
                // Success path; the manager goes on to report success only when the receipt is a
                // subscription and is not canceled.
                mIapManager.handleReceipt(response.getRequestId().toString(), receipt, response.getUserData(), mUserId);
                break;

            case ALREADY_PURCHASED:
                OttCLog.i(TAG, "onPurchaseResponse: already purchased, " +
                        "you should verify the subscription purchase on your side " +
                        "and make sure the purchase was granted to customer");
                // -90 selects the already-purchased message in IAPManager.getErrorMessage; -91 and
                // -92 below select the invalid-SKU and invalid-transaction messages.
                mIapManager.handleFailedSubscription(receipt, -90, mUserId);
                break;

            case INVALID_SKU:
                OttCLog.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have " +
                        "disabled buy button already.");
                mIapManager.handleFailedSubscription(receipt, -91, mUserId);
                break;

            case FAILED:
            case NOT_SUPPORTED:
                OttCLog.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
                mIapManager.handleFailedSubscription(receipt, -92, mUserId);
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        OttCLog.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
                + ") purchaseUpdatesResponseStatus ("
                + response.getRequestStatus()
                + ") userId (" + response.getUserData().getUserId()
                + ")");
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                mIapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData()
                        .getMarketplace());
                // Canceled receipts get no fulfillment call; every other receipt is acknowledged,
                // but none is passed to the manager, so no activity callback comes from this path.
                for (final Receipt receipt : response.getReceipts()) {

                    if (!receipt.isCanceled()) {
                        final String sku = receipt.getSku();

                        // If reporting FULFILLED throws, the same receipt is reported UNAVAILABLE
                        // instead; an exception from that second call is not caught and ends the
                        // loop.
                        try {
                            // Report the receipt as fulfilled
                            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                        } catch (Exception ex) {
                            // Fall back to reporting the receipt as unavailable
                            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
                        }

                    }
                }
                // Pages arrive one at a time: the next response re-enters this method, so requests
                // stop once a page reports no more. Passing false asks only for updates since the
                // last call rather than the full history.
                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;

            // Failure is only logged; no new request is issued from here.
            case FAILED:
            case NOT_SUPPORTED:
                OttCLog.d(TAG, "onProductDataResponse: failed, should retry request");
                break;
        }

    }
}
