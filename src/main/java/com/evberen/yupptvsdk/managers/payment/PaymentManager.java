package com.evberen.yupptvsdk.managers.payment;

import com.evberen.yupptvsdk.model.packages.PackageTransactionDetails;
import com.evberen.yupptvsdk.model.payment.CardFieldsResponse;
import com.evberen.yupptvsdk.model.payment.IapPackagesList;
import com.evberen.yupptvsdk.model.payment.IapPackchannellist;
import com.evberen.yupptvsdk.model.payment.Iappackdurationslist;
import com.evberen.yupptvsdk.model.payment.PackageContent;
import com.evberen.yupptvsdk.model.payment.PackageResponse;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.SonylivUpgradePackTransaction;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.payment.YuppflixPackageResponse;
import com.evberen.yupptvsdk.model.payment.sonylivUpgardePaymentStatus;
import com.evberen.yupptvsdk.model.payment.sonylivUpgradePackDetails;
import com.evberen.yupptvsdk.model.retail.RetailPackageActivationResponse;

/**
 * Payment Manager is used for subscription related functionality
 * This provides all payment related API's
 */
public interface PaymentManager {
    /**
     * used to get list of Packages or subscription plans available
     *
     * @param paymentCallback called after packageList is retrieved
     */
    void getPackagesList(PaymentCallback<PackageResponse> paymentCallback);

    /**
     * Used to buy the package specified using packageId.
     *
     * @param packageId packageId of specific package
     * @param token     token got after converting card details to token
     * @param callback  called after package is bought
     */
    void buyChannelPackage(int packageId, String token, PaymentCallback<PaymentResponse> callback);

    /**
     * Unlike buyChannelPackage, this takes no token, only the packageId.
     */
    void buyYuppFlixPackage(int packageId, PaymentCallback<PaymentResponse> callback);

    void buyPremierMovie(String itemId, PaymentCallback<PaymentResponse> callback);

    /**
     * Used to activate the device with charges.
     *
     * @param callback  called after the device is activated
     */
    void activateDeviceWithCharges(PaymentCallback<PaymentResponse> callback);

    void buyItemWithPayload(String payload, PaymentCallback<PaymentResponse> callback);

    /**
     * Sends the card number, month, year and cvv alongside the payload. buyItemWithPayload sends
     * only the payload.
     */
    void buyItemWithCardPayload(String payload, String number, String month, String year, String cvv, PaymentCallback<PaymentResponse> callback);

    // Payment Plans Stripe
    // Payment Package Plan
    void buyPackageWithStripe(String planID,String token,boolean isOTP, PaymentCallback<PaymentResponse> callback);

    // Payment Channel Plan
    void buyChannelPackageWithStripe(String planID,String token,boolean isOTP, PaymentCallback<PaymentResponse> callback);

    // Payment movie/event Plan
    void buyPremierMovieWithStripe(String planID,String token,boolean isOTP, PaymentCallback<PaymentResponse> callback);

    // Payment Plans EvbeRen
    // Payment Package Plan
    void buyChannelPackageWithCard(String packageId, String number, String month, String year, String expiry, String email, String cvv, PaymentCallback<PaymentResponse> callback);
    // Payment YUPPFLIX Plan
    void buyYuppFlixPackageWithCard(String packageId, String number, String month, String year, String email, String cvv, PaymentCallback<PaymentResponse> callback);
    // Payment Movie/Event Plan
    void buyPremierMovieWithCard(String packageId, String number, String month, String year, String email, String cvv, PaymentCallback<PaymentResponse> callback);

    //Sony Upgrade methods
    void buySonyLivUpgardePackage(String planID,String type,String packageType,String qty,String subscriptionId,
                                  String token,String amounttext,String description,String isthiscurrentPlan,String purchaseId,String extURL, PaymentCallback<sonylivUpgardePaymentStatus> callback);

    /**
     * packageId is a long here, while buyYuppFlixPackage and getYuppFlixPackageDetails take an
     * int.
     */
    void activateRetailPackage(String coupon,long packageId, PaymentCallback<RetailPackageActivationResponse> callback);

    void getYuppFlixPackageDetails(int packageId, PaymentCallback<YuppflixPackageResponse> callback);
    void getYuppFlixPackageContent(PaymentCallback<PackageContent> callback);

    void sonyLiveUpgardePackageDetails(String packageId, PaymentCallback<sonylivUpgradePackDetails> callback);

    void getTransactionStatus(String packageId, PaymentCallback<TransactionResponse> callback);

    void getTransactionStatus_upgradePack(String subuserName,PaymentCallback<SonylivUpgradePackTransaction> callback);

    /**
     * Takes a complete status URL, while getTransactionStatus takes a packageId and
     * getTransactionStatus_upgradePack takes subuserName.
     */
    void getPaymentTransactionStatus(String transactionStatusURL, PaymentCallback<TransactionResponse> callback);

    /**
     * Every filter argument is a String, including platformID, so values are not type-checked.
     */
    void getAllInAPPPackagesList(String channelId,String language,String region,String languageParam,String platForm,String platformID, PaymentCallback<IapPackagesList> callback);

    void getAllInAppPackDurationsList(String packageId,String language,String region,String languageParam,String platFormID, PaymentCallback<Iappackdurationslist> callback);

    void getCardDetailsFields(PaymentCallback<CardFieldsResponse> callback);

    void getIapPackChannelList(String packageId,PaymentCallback<IapPackchannellist> callback);

    void getPackageTransactionDetails(String transcationId ,PaymentCallback<PackageTransactionDetails> callback);

    /**
     * The receipt status comes back as a raw String, not as a model class.
     */
    void getAmazonReceiptIDStatus(String receiptId,String userId, PaymentCallback<String> callback);


    // Callback Object
    interface PaymentCallback<T> {
        /**
         * PaymentCallback has the same shape as UserManager.UserCallback, but it is a separate
         * interface. An instance of one cannot be passed where the other is expected.
         */
        void onSuccess(T response);
        /**
         * Written fully qualified, because the bare name Error would resolve to java.lang.Error.
         */
        void onFailure(com.evberen.yupptvsdk.model.Error error);
    }
}
