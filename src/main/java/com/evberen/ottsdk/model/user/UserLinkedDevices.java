/*
 * Gson model of one session on the user's account: the session id, the device subtype, whether it
 * is the current device, and a nested device type whose only mapped field is its name.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device or stream session of the user's account.
 */
public class UserLinkedDevices {

    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("deviceSubtype")
    @Expose
    private String deviceSubtype;
    /**
     * A primitive, so the session counts as not current when the JSON omits the key.
     */
    @SerializedName("currentDevice")
    @Expose
    private boolean currentDevice;
    @SerializedName("deviceTypeDetails")
    @Expose
    private DeviceTypeDetails deviceTypeDetails;

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceSubtype() {
        return deviceSubtype;
    }

    public boolean getCurrentDevice() {
        return currentDevice;
    }

    public DeviceTypeDetails getDeviceTypeDetails() {
        return deviceTypeDetails;
    }

    public static class DeviceTypeDetails {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
