/*
 * Sends package and order requests through the RestAdapter's payment client and turns the answers
 * into payment models. Each public method passes the Retrofit call, the model class and whether
 * the server answers with a list to one generic requestAPI. requestAPI checks connectivity,
 * enqueues the call, checks the status, lets DataHelper separate error payloads, and maps the rest
 * to the model. Order bodies are serialized by json() before the call is built.
 */
package com.evberen.ottsdk.managers.Payment;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.PaymentAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment calls on the payment client, with the same failure codes as the other managers: 1
 * offline, Constants.API_REQUEST_FAILED for transport failures, the HTTP status otherwise, or the
 * server's own error.
 */
public class PaymentManagerImpl implements PaymentManager {
    private static final String TAG = "PaymentManagerImpl";
    private Context mContext;
    private PreferenceManager preferenceManager;
    private RestAdapter mRestAdapter;

    public PaymentManagerImpl(Context mContext, PreferenceManager preferenceManager) {
        this.mContext = mContext;
        this.preferenceManager = preferenceManager;
        this.mRestAdapter = RestAdapter.getInstance(mContext);
    }

    /**
     * A new PaymentAPI is created from the adapter's current payment client on every request
     * instead of being kept in a field.
     */
    private PaymentAPI api() {
        return mRestAdapter.getPaymentClient().create(PaymentAPI.class);
    }

    /**
     * The request body must not be null, because toString on it would throw NullPointerException
     * before any request exists. The JSON text is sent as application/json with a UTF-8 charset.
     */
    private static RequestBody json(JSONObject body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    @Override
    public void getActivePackages(PaymentCallback<List<ActivePackagesResponse>> callback) {
        // isArray true: the callback receives a List<ActivePackagesResponse>.
        requestAPI(api().getActivePackages(), ActivePackagesResponse.class, true, callback);
    }

    @Override
    public void getPackagesForContentWithContentInfo(String path, int skipContentInfo, PaymentCallback<List<PackagesV2>> callback) {
        requestAPI(api().getPackagesForContent(path, skipContentInfo), PackagesV2.class, true, callback);
    }

    @Override
    public void getPartnerList(PaymentCallback<List<PartnerList>> callback) {
        requestAPI(api().getPartnerList(), PartnerList.class, true, callback);
    }

    @Override
    public void getPackages(Integer partnerId, PaymentCallback<PackageGeneric> callback) {
        // isArray false: the callback receives a single PackageGeneric. partnerId is boxed, so
        // null can be passed.
        requestAPI(api().getPackages(partnerId), PackageGeneric.class, false, callback);
    }

    @Override
    public void getOrderId(JSONObject orderDetails, PaymentCallback<OrderIdResponse> callback) {
        requestAPI(api().getOrderId(json(orderDetails)), OrderIdResponse.class, false, callback);
    }

    @Override
    public void getOrderStatus(String orderId, PaymentCallback<OrderStatusResponse> callback) {
        requestAPI(api().getOrderStatus(orderId), OrderStatusResponse.class, false, callback);
    }

    @Override
    public void upgradePackage(JSONObject orderDetails, PaymentCallback<OrderIdResponse> callback) {
        requestAPI(api().upgradePackage(json(orderDetails)), OrderIdResponse.class, false, callback);
    }

    @Override
    public void changePackage(JSONObject orderDetails, PaymentCallback<OrderIdResponse> callback) {
        requestAPI(api().changePackage(json(orderDetails)), OrderIdResponse.class, false, callback);
    }

    @SuppressWarnings("unchecked")
    private <U> void requestAPI(Call<JsonObject> call, final Class<?> target, final boolean isArray, final PaymentCallback<U> callback) {
        // Offline fails synchronously with code 1, and the call is never enqueued or executed.
        if (!ValidatorUtils.hasInternet(mContext)) {
            callback.onFailure(new Error(1, mContext.getResources().getString(R.string.error_checkinternet)));
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any status other than 200, or a null body, fails with the HTTP code and message,
                // without parsing.
                if (response.code() != 200 || response.body() == null) {
                    callback.onFailure(new Error(response.code(), response.message()));
                    return;
                }
                DataHelper helper = DataHelper.getInstance(mContext);
                String body = response.body().toString();
                // The flag picks the parser, and the JSONArray or JSONObject casts below rely on
                // it: true goes through getResponseArrayObject and then getDataFromArray, false
                // through getResponseObject and then getDataFromJSONObject.
                Object object = isArray ? helper.getResponseArrayObject(body) : helper.getResponseObject(body);
                if (object instanceof Error) {
                    callback.onFailure((Error) object);
                } else if (isArray) {
                    callback.onSuccess((U) helper.getDataFromArray((JSONArray) object, target));
                } else {
                    callback.onSuccess((U) helper.getDataFromJSONObject((JSONObject) object, target));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                OttLog.error(TAG, "on failure : " + t.getMessage());
                // Whatever the cause, the caller gets the same code and the generic timeout text;
                // the cause itself goes only to the log.
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }
}
