/*
 * Declares asynchronous service calls for sessions, client, configuration and location lookups,
 * consent, free trials, feedback, stream status, migration checks, device linking and verification
 * links. Every method returns void and takes a StatusCallback as its last parameter. Callers
 * receive results in onSuccess or onFailure, typed to the expected model or to String, rather than
 * from return values.
 */
package com.evberen.yupptvsdk.managers.Status;

import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.ClientInfo;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.LocationInfo;
import com.evberen.yupptvsdk.model.PackageExpiryResponse;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.TMResponse;
import com.evberen.yupptvsdk.model.lycaresponce;
import com.evberen.yupptvsdk.model.payment.StatusResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageResponse;
import com.evberen.yupptvsdk.model.stream.StreamKeyResponse;
import com.evberen.yupptvsdk.model.user.UserConsent;

import java.util.List;

public interface StatusManager {

    /**
     * This mirrors the preference callback's shape. Its failure side carries the fully qualified
     * model Error so that it is not taken as java.lang.Error.
     */
    interface StatusCallback<T> {
        void onSuccess(T result);
        void onFailure(com.evberen.yupptvsdk.model.Error error);
    }

    void generateSession(StatusCallback<Session> callback);
    void getClientInfo(StatusCallback<ClientInfo> callback);
    void getAppConfigurations(StatusCallback<AppConfig> callback);
    void getLocationInfo(StatusCallback<LocationInfo> callback);
    /**
     * This overload of the no-argument getClientInfo differs only by the appName parameter. Both
     * deliver a ClientInfo.
     */
    void getClientInfo(String appName, StatusCallback<ClientInfo> callback);
    void getUserConsentStatus(StatusCallback<UserConsent> callback);
    void validateZIPCode(int countryId, String zipCode, StatusCallback<String> callback);
    void getPackageExpiryDetails(StatusCallback<PackageExpiryResponse> callback);
    void getFreeTrailList(StatusCallback<List<FreeTrial>> callback);
    void activateFreeTrial(int freeProdId, StatusCallback<ActivateFreeTrialResponse> callback);
    void acceptMovieTerms(String termsType, boolean accept, StatusCallback<String> callback);
    void sendFeedback(String message, Double rating, String osVersion, String appVersion, StatusCallback<String> callback);
    void sendStreamStatus(String streamType, String streamStatus, StatusCallback<StatusResponse> callback);
    void getTMUserID(String msisdn, StatusCallback<TMResponse> callback);
    void getLycaMigrationStatus(StatusCallback<lycaresponce> callback);
    void getLebaraMigrationStatus(StatusCallback<String> callback);
    void activateDevice(StatusCallback<String> callback);
    void delinkDevice(String boxId, int deviceType, StatusCallback<String> callback);
    void getDeviceActivationToken(StatusCallback<String> callback);
    void getRetailMigrationStatus (StatusCallback<RetailPackageResponse> callback);
    /**
     * Both verification calls answer with a StreamKeyResponse. The resend form identifies the user
     * by country id and phone number instead of userId. The phone number is a long because
     * ten-digit numbers exceed the int range.
     */
    void sendverificationLink(int userId, boolean smsOrEmail, StatusCallback<StreamKeyResponse> callback);
    void resendverificationLink(int countryId, long phoneNo, StatusCallback<StreamKeyResponse> callback);



}
