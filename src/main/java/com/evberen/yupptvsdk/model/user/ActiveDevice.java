/*
 * Gson-mapped record of one device: a box id, a numeric device type, a name and an icon URL, each
 * reachable only through its own getter and setter pair.
 */
package com.evberen.yupptvsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveDevice {
    @SerializedName("boxId")
    @Expose
    private String boxId;
    /**
     * Boxed Integer, not int, so a response without deviceType leaves it null instead of 0.
     * Unboxing the getter result into an int then throws.
     */
    @SerializedName("deviceType")
    @Expose
    private Integer deviceType;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
