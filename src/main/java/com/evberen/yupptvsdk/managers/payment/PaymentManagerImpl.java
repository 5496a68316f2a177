/*
 * Runs the SDK's payment requests: purchases, package and in-app pack listings, transaction status
 * lookups and voucher activation. Each public method builds a Retrofit call from a no-cache client
 * of the shared RestAdapter, sometimes with a JSON body assembled from its arguments. It hands the
 * call to requestAPI together with a ResponseType tag. requestAPI enqueues the call; on HTTP 200
 * it passes the body and tag to DataHelper, which answers the PaymentCallback, and every other
 * outcome goes straight to onFailure. A second, OkHttp-based callback path renews the session
 * through generateSession after a 401 and re-sends the same request.
 */
package com.evberen.yupptvsdk.managers.payment;

import android.content.Context;

import com.google.gson.Gson;
import com.evberen.yupptvsdk.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.constants.Constants;
import com.evberen.yupptvsdk.enums.ResponseType;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Session;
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
import com.evberen.yupptvsdk.rest.DataHelper;
import com.evberen.yupptvsdk.rest.api.PaymentAPI;
import com.evberen.yupptvsdk.rest.api.StatusClientAPI;
import com.evberen.yupptvsdk.rest.network.RestAdapter;
import com.evberen.yupptvsdk.utils.YuppLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentManagerImpl implements PaymentManager {

    /**
     * Obtained once from RestAdapter.getInstance, it supplies every client used here, and its
     * client is reset whenever a response comes back 401.
     */
    private RestAdapter mRestAdapter;
    private PreferenceManager preferenceManager;
    private Context context;
    /**
     * May be null; generateSession then requests a session itself instead of delegating.
     */
    private StatusManager statusManager;
    String TAG = PaymentManagerImpl.class.getSimpleName();

    public PaymentManagerImpl(Context context, PreferenceManager manager, StatusManager statusManager) {
        this.context = context;
        this.preferenceManager = manager;
        // The adapter is fetched with the same context later passed to DataHelper and used for
        // error message strings.
        mRestAdapter = RestAdapter.getInstance(context);
        this.statusManager = statusManager;
    }



    @Override
    public void buyPremierMovie(String movieId, PaymentCallback<PaymentResponse> paymentCallback) {
        // With literal keys and String values, put does not throw here; a null movieId removes the
        // key, so the body becomes "{}".
        JSONObject json = new JSONObject();
        try {
            json.put("movieId", movieId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The charset in the media type makes OkHttp encode the JSON text as UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        // The tag travels with the response body into DataHelper.getPaymentManagerResponseData, so
        // callers of the buyPremierMovie endpoint rely on the tag chosen here.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyPremierMovie(body), ResponseType.BuyPremierMoive, paymentCallback);
    }

    @Override
    public void buyPremierMovieWithCard(String name, String cardnumber, String expirydate, String cvv, String zipcode, String movieId, PaymentCallback<PaymentResponse> paymentCallback) {
        // Same endpoint and tag as buyPremierMovie; the card fields and zipcode are sent beside
        // movieId in one flat object.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("cardnumber", cardnumber);
            json.put("expirydate", expirydate);
            json.put("cvv", cvv);
            json.put("zipcode", zipcode);
            json.put("movieId", movieId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyPremierMovie(body), ResponseType.BuyPremierMoive, paymentCallback);

    }

    @Override
    public void buyItemWithPayload(String payload, PaymentCallback<PaymentResponse> paymentCallback) {
        // Posts to the buyItem endpoint but reuses the BuyPremierMoive tag, so its response goes
        // through the same DataHelper path as movie purchases.
        JSONObject json = new JSONObject();
        try {
            json.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyItem(body), ResponseType.BuyPremierMoive, paymentCallback);
    }

    @Override
    public void buyItemWithCardPayload(String name, String cardnumber, String expirydate, String cvv, String payload, PaymentCallback<PaymentResponse> paymentCallback) {
        // Unlike the movie card purchase, no zipcode key is sent; the payload string stands in for
        // movieId.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("cardnumber", cardnumber);
            json.put("expirydate", expirydate);
            json.put("cvv", cvv);
            json.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyItem(body), ResponseType.BuyPremierMoive, paymentCallback);

    }




    @Override
    public void getTransactionStatus(String transactionId, PaymentCallback<TransactionResponse> paymentCallback) {
        // Looks up the status through the getTransactionStatus endpoint with the tranactionStatus
        // tag; getPaymentTransactionStatus returns the same TransactionResponse type from a
        // different endpoint and tag.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getTransactionStatus(transactionId), ResponseType.tranactionStatus, paymentCallback);
    }

    @Override
    public void getTransactionStatus_upgradePack(String transactionId , PaymentCallback<SonylivUpgradePackTransaction> paymentCallback) {
        // The transaction id is passed as a call argument, so no JSON body is built.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getTransactionStatus_upgradepack(transactionId), ResponseType.upgardePackTransactionResp, paymentCallback);

    }

    @Override
    public void getCardDetailsFields(PaymentCallback<CardFieldsResponse> paymentCallback) {
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getCardDetailsFields(), ResponseType.cardFieldsResponse, paymentCallback);
    }

    @Override
    public void getPackagesList(PaymentCallback<PackageResponse> paymentCallback) {
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getPackagesList(), ResponseType.packagesListResponse, paymentCallback);
    }

    @Override
    public void activateDeviceWithCharges(PaymentCallback<PaymentResponse> paymentCallback) {
        // No body or arguments; the request carries only what the client adds, and the
        // BuyPremierMoive tag is reused.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).activateDeviceWithCharges(), ResponseType.BuyPremierMoive, paymentCallback);
    }

    @Override
    public void getYuppFlixPackageContent(PaymentCallback<PackageContent> paymentCallback) {
        // The country code is read from preferences at call time, so a changed session country
        // applies to the next call; the second argument is always the literal "payment".
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getYuppFlixPackageContent(preferenceManager.getSessionCountryCode(),"payment"), ResponseType.GetYuppFlixPackageContent, paymentCallback);
    }

    @Override
    public void getYuppFlixPackageDetails(int id, PaymentCallback<YuppflixPackageResponse> paymentCallback) {
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getYuppFlixPackageDetails(id), ResponseType.GetYuppFlixPackageResponse, paymentCallback);
    }

    @Override
    public void buyYuppFlixPackage(int id, PaymentCallback<PaymentResponse> paymentCallback) {
        // The package id goes into the call arguments rather than a JSON body, unlike
        // buyYuppFlixPackageWithCard.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyYuppFlixPackage(id), ResponseType.BuyYuppFlixPackage, paymentCallback);
    }

    @Override
    public void getPaymentTransactionStatus(String transactionID, PaymentCallback<TransactionResponse> paymentCallback) {
        // Same response type as getTransactionStatus, but a separate endpoint and the
        // paymentTransactionStatus tag.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getPaymentTransactionStatus(transactionID), ResponseType.paymentTransactionStatus, paymentCallback);
    }

    @Override
    public void buyYuppFlixPackageWithCard(String name, String cardnumber, String expirydate, String cvv, String zipcode, String entityId, PaymentCallback<PaymentResponse> paymentCallback) {
        // The package is named by the entityId key here, while channel purchases use package_id
        // with entity_type set to "channel".
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("cardnumber", cardnumber);
            json.put("expirydate", expirydate);
            json.put("cvv", cvv);
            json.put("zipcode", zipcode);
            json.put("entityId", entityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyYuppFlixPackageWithCard(body), ResponseType.BuyYuppFlixPackageWithCard, paymentCallback);
    }

    @Override
    public void buyChannelPackage(int id, String packageID, PaymentCallback<PaymentResponse> paymentCallback) {
        // Channel purchases use snake_case keys, e.g. packageID "42" gives
        // {"package_id":"42","entity_type":"channel"}.
        JSONObject json = new JSONObject();
        try {
            json.put("package_id", packageID);
            json.put("entity_type", "channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyChannelPackage(body), ResponseType.BuyYuppFlixPackage, paymentCallback);
    }

    @Override
    public void buyChannelPackageWithCard(String name, String cardnumber, String expirydate, String cvv, String zipcode, String entityId, String packageID, PaymentCallback<PaymentResponse> paymentCallback) {
        // Card fields are posted alongside the fixed entity_type "channel" and the package_id, and
        // the package card purchase tag is reused.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("cardnumber", cardnumber);
            json.put("expirydate", expirydate);
            json.put("cvv", cvv);
            json.put("zipcode", zipcode);
            json.put("entity_type", "channel");
            json.put("package_id", packageID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyChannelPackageWithCard(body), ResponseType.BuyYuppFlixPackageWithCard, paymentCallback);
    }

    @Override
    public void buyChannelPackageWithStripe(String nonce, String packageID, boolean isSource, PaymentCallback<PaymentResponse> paymentCallback) {
        // Shares the channel card endpoint; the "gateway":"stripe" and nonce fields take the place
        // of card number, expiry and cvv.
        JSONObject json = new JSONObject();
        try {
            json.put("gateway", "stripe");
            json.put("nonce", nonce);
            json.put("entity_type", "channel");
            json.put("package_id", packageID);
            // The boolean travels as a string flag: true gives "is_source":"Y", false gives
            // "is_source":"N".
            if (isSource) {
                json.put("is_source", "Y");
            } else {
                json.put("is_source", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyChannelPackageWithCard(body), ResponseType.BuyYuppFlixPackageWithCard, paymentCallback);
    }

    @Override
    public void buyPackageWithStripe(String nonce, String packageID, boolean isSource, PaymentCallback<PaymentResponse> paymentCallback) {
        // Posts to the package card endpoint with entityId as the key, matching
        // buyYuppFlixPackageWithCard rather than the channel variant.
        JSONObject json = new JSONObject();
        try {
            json.put("gateway", "stripe");
            json.put("nonce", nonce);
            json.put("entityId", packageID);
            if (isSource) {
                json.put("is_source", "Y");
            } else {
                json.put("is_source", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyYuppFlixPackageWithCard(body), ResponseType.BuyYuppFlixPackageWithCard, paymentCallback);
    }

    @Override
    public void buyPremierMovieWithStripe(String nonce, String movieID, boolean isSource, PaymentCallback<PaymentResponse> paymentCallback) {
        // Goes to the buyPremierMovie endpoint like the other movie purchases, but is tagged
        // BuyYuppFlixPackageWithCard, the same tag as the other nonce and card package purchases.
        JSONObject json = new JSONObject();
        try {
            json.put("gateway", "stripe");
            json.put("nonce", nonce);
            json.put("movieId", movieID);
            if (isSource) {
                json.put("is_source", "Y");
            } else {
                json.put("is_source", "N");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).buyPremierMovie(body), ResponseType.BuyYuppFlixPackageWithCard, paymentCallback);
    }

    @Override
    public void activateRetailPackage(String voucherCode, long deviceID, PaymentCallback<RetailPackageActivationResponse> paymentCallback) {
        // The voucher code and device id go in as call arguments; no JSON body is built.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).activateRetailPackage(voucherCode, deviceID), ResponseType.retailPackageActivationResponse, paymentCallback);

    }

    @Override
    public void getPackageTransactionDetails(String entityId,PaymentCallback<PackageTransactionDetails> paymentCallback)
    {
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getPackageTransactionDetails(entityId), ResponseType.PackageTransactionDetailsResponse, paymentCallback);
    }

    @Override
    public void getIapPackChannelList(String packid, PaymentCallback<IapPackchannellist> paymentCallback) {
        // The in-app pack queries go to the Yuppslate service client, not the EvbeRen client the
        // other calls use.
        requestAPI(mRestAdapter.getYuppslateServiceClientNoCache().create(PaymentAPI.class).getIapPackChannelList(packid), ResponseType.iappackchannellist_response, paymentCallback);
    }

    @Override
    public void getAllInAPPPackagesList(String appId,String packtype,String countryCode,String currecnycoe,String languageCode,String deviceType, PaymentCallback<IapPackagesList> paymentCallback) {
        // Like the other in-app pack queries, this uses the Yuppslate service client; all six
        // strings are forwarded in order as call arguments.
        requestAPI(mRestAdapter.getYuppslateServiceClientNoCache().create(PaymentAPI.class).getAllInAPPPackagesList(appId,packtype,countryCode,currecnycoe,languageCode,deviceType), ResponseType.iappacklist_response, paymentCallback);
    }

    @Override
    public void getAllInAppPackDurationsList(String appId,String country,String currency,String partnerCode,String locale, PaymentCallback<Iappackdurationslist> paymentCallback) {
        requestAPI(mRestAdapter.getYuppslateServiceClientNoCache().create(PaymentAPI.class).getAllInAppPackDurationsList(appId,country,currency,partnerCode,locale), ResponseType.iappackdurationlist_response, paymentCallback);
    }

    @Override
    public void getAmazonReceiptIDStatus(String paymentID,String receiptID, PaymentCallback<String> paymentCallback) {
        // The callback is typed String, so whatever DataHelper produces for this tag is delivered
        // as a String.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getAmazonReceiptIDStatus(paymentID,receiptID), ResponseType.iappaymentreceiptid_response, paymentCallback);
    }


    @Override
    public void buySonyLivUpgardePackage(String discount,String partnerCode,String cardIdchannellist,String country,
                                         String depositAmmount,String durationType, String mobileConsent,String currency,
                                         String currentPackId, String desiredPackId,String refundAmmount, PaymentCallback<sonylivUpgardePaymentStatus> sonylivUpgardePaymentStatusCallback) {
        // Argument names differ from the JSON keys: cardIdchannellist becomes cardId,
        // depositAmmount becomes price, currentPackId becomes currentPackageId, desiredPackId
        // becomes packageId and durationType becomes duration.
        JSONObject json = new JSONObject();
        try {
            json.put("discount", discount);
            json.put("partnerCode", partnerCode);
            json.put("cardId", cardIdchannellist);
            json.put("country", country);
            json.put("price", depositAmmount);
            json.put("mobileConsent", mobileConsent);
            json.put("currency", currency);
            json.put("currentPackageId", currentPackId);
            json.put("packageId", desiredPackId);
            json.put("refundAmount", refundAmmount);
            json.put("duration", durationType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getSonyLivUpgardePackage(body), ResponseType.BuySonyPackageUpgrade, sonylivUpgardePaymentStatusCallback);
    }

    @Override
    public void sonyLiveUpgardePackageDetails(String transactionID,PaymentCallback<sonylivUpgradePackDetails> sonylivUpgradePackDetailsCallback)
    {

        // Looks up the upgrade transaction by its id, with no body, and uses a tag separate from
        // getTransactionStatus_upgradePack.
        requestAPI(mRestAdapter.getEvberenClientNoCache().create(PaymentAPI.class).getSonyLivUpgardePackageDetails(transactionID), ResponseType.SonyLivUpgardePackageDetails, sonylivUpgradePackDetailsCallback);
    }



    /**
     * T is the Retrofit body type and U the type the callback expects; the compiler does not tie
     * them together, so each caller must pair an endpoint with the matching callback type and tag.
     */
    private <T, U> void requestAPI(Call<T> call, ResponseType responseType, PaymentCallback<U> playlistCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Every status code is logged at error level, successful ones included.
                YuppLog.error(TAG, "code:"+response.code());
                // Only an exact 200 counts as success; a 201 or 204, for example, falls to the
                // last branch and reaches onFailure with the HTTP reason phrase. The body is
                // passed on as its toString() form, not as raw bytes.
                if (response.code() == 200)
                    DataHelper.getInstance(context).getPaymentManagerResponseData(response.body().toString(),  responseType, playlistCallback);
                else if (response.code() == 401) {
                    YuppLog.debug(TAG, "#getCallback#YuppTVSDK.createNewSession :: " + YuppTVSDK.createNewSession);
                    // Cache is switched off and the client reset before the failure is reported,
                    // so any request the callback issues next is built on a fresh client.
                    RestAdapter.enableCache(false);
                    mRestAdapter.resetClient();
                    playlistCallback.onFailure(new Error(response.code(), context.getString(R.string.session_error_msg)));

                } else {
                    // Any other status is passed through with its numeric code and the HTTP
                    // message.
                    playlistCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
               // A transport failure has no HTTP status, so Constants.API_REQUEST_FAILED stands in
               // as the error code.
               YuppLog.error(TAG, "on failure : "+t.getMessage());
                playlistCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, t.getMessage()));
            }
        });
    }


    /**
     * Delegates to StatusManager when one was supplied; otherwise it asks the Retrofit client for
     * a session using the device unique id, the Yupp device id as a decimal string, and
     * Constants.PRODUCT.
     */
    private void generateSession(final StatusManager.StatusCallback<Session> statusCallback) {
        if (statusManager != null)
            statusManager.generateSession(statusCallback);
        else {
            mRestAdapter.getRetrofit().create(StatusClientAPI.class).
                    getSession(preferenceManager.getDeviceUniqueId(), Integer.toString(preferenceManager.getYuppDeviceId()), Constants.PRODUCT).enqueue(new Callback<Session>() {
                @Override
                public void onResponse(Call<Session> call, Response<Session> response) {
                    // The session is saved to preferences, serialised with Gson, before onSuccess
                    // fires, so code running inside the callback already sees the stored session.
                    preferenceManager.setSessionInfo(new Gson().toJson(response.body()));
                    statusCallback.onSuccess(response.body());

                }

                @Override
                public void onFailure(Call<Session> call, Throwable t) {
                    // Network failures map to API_REQUEST_FAILED, the same code requestAPI uses.
                    statusCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, t.getMessage()));
                }
            });
        }
    }

    /**
     * Raw OkHttp counterpart of requestAPI: it handles 200 and other codes the same way, but on
     * 401 it renews the session and re-sends the request instead of failing.
     */
    private <T, U> okhttp3.Callback getOkHttpCallback(ResponseType responseType, PaymentCallback<U> paymentCallback) {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                YuppLog.error(TAG, "on failure : "+e.getMessage());
                paymentCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getMessage()));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // The body is read into a string before branching because an OkHttp response body
                // can be consumed only once.
                String responseBody = response.body().string();
                if (response.code() == 200) {
                    DataHelper.getInstance(context).getPaymentManagerResponseData(responseBody,  responseType, paymentCallback);
                } else if (response.code() == 401) {
                    // Cache is disabled and the client reset before the session is renewed, so the
                    // retry goes out on a rebuilt client.
                    RestAdapter.enableCache(false);
                    mRestAdapter.resetClient();
                    // Renew the session, then retry the original request
                    generateSession(new StatusManager.StatusCallback<Session>() {
                        @Override
                        public void onSuccess(Session data) {
                            // The retry copies the original request and is handled by a new
                            // callback built the same way, so a repeated 401 goes through the same
                            // renew-and-retry path.
                            mRestAdapter.getHttpClient().newCall(call.request()).enqueue(getOkHttpCallback(responseType, paymentCallback));
                        }

                        @Override
                        public void onFailure(Error error) {
                            // If session renewal fails, its error reaches the caller in place of
                            // the original 401.
                            paymentCallback.onFailure(error);
                        }
                    });
                } else {
                    // Codes other than 200 and 401 are reported with their status and reason
                    // phrase, without retry.
                    paymentCallback.onFailure(new Error(response.code(), response.message()));
                }
            }
        };
    }
}
