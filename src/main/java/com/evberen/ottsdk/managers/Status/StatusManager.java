/*
 * Declares three asynchronous session operations, each reporting its SessionInfo result or an
 * Error through StatusCallback.
 */
package com.evberen.ottsdk.managers.Status;

import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SessionInfo;

public interface StatusManager {
    void generateSession(StatusCallback<SessionInfo> statusCallblack);
    void generateLiteSdkSession(String boxId, String tenantCode,StatusCallback<SessionInfo> statusCallblack);
    void getValidateSession(String deviceUniqueId, String boxid, String tenantCode, String deviceSubType, String productCode, String displayLanguage, StatusCallback<SessionInfo> statusCallback);
    /**
     * Exactly one of these methods is called per request, with either a result or an Error.
     */
    interface StatusCallback<T> {
        void onSuccess(T result);
        void onFailure(Error error);
    }
}
