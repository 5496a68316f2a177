package com.evberen.ottsdk.managers.Payment;

import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;

import java.util.List;

import org.json.JSONObject;

/**
 * Packages and orders. Order bodies are the caller's JSON (packages, gateway, transaction and
 * user ids).
 */
public interface PaymentManager {

    void getActivePackages(PaymentCallback<List<ActivePackagesResponse>> callback);

    /**
     * Packages that unlock the content at path; skipContentInfo 1 leaves content details out, 2
     * includes them.
     */
    void getPackagesForContentWithContentInfo(String path, int skipContentInfo, PaymentCallback<List<PackagesV2>> callback);

    /**
     * The partners whose packages the packages page shows in its tabs.
     */
    void getPartnerList(PaymentCallback<List<PartnerList>> callback);

    /**
     * The packages page (texts, durations, features, masters with their packages) of one partner,
     * or of every partner when partnerId is null.
     */
    void getPackages(Integer partnerId, PaymentCallback<PackageGeneric> callback);

    void getOrderId(JSONObject orderDetails, PaymentCallback<OrderIdResponse> callback);

    void getOrderStatus(String orderId, PaymentCallback<OrderStatusResponse> callback);

    void upgradePackage(JSONObject orderDetails, PaymentCallback<OrderIdResponse> callback);

    void changePackage(JSONObject orderDetails, PaymentCallback<OrderIdResponse> callback);

    interface PaymentCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }
}
