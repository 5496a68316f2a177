/*
 * Models the list of devices linked to a user, read from JSON by Gson. Each Device has a boxId, a
 * numeric deviceType, a title, an image URL and a ButtonInfo that holds button text. The classes
 * only store values and do no checks.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserLinkedDevices {

    /**
     * Null when the response has no devices key.
     */
    @SerializedName("devices")
    @Expose
    private List<Device> devices = null;

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public static class Device {

        @SerializedName("boxId")
        @Expose
        private String boxId;

        /**
         * A boxed Integer, so it can be null; nothing here maps the numbers to kinds of device.
         */
        @SerializedName("deviceType")
        @Expose
        private Integer deviceType;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        /**
         * Null when the JSON has no buttonInfo object. ButtonInfo is a sibling nested class, not
         * one declared inside Device.
         */
        @SerializedName("buttonInfo")
        @Expose
        private ButtonInfo buttonInfo;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public ButtonInfo getButtonInfo() {
            return buttonInfo;
        }

        public void setButtonInfo(ButtonInfo buttonInfo) {
            this.buttonInfo = buttonInfo;
        }
    }

    /**
     * Holds only the label text. It is static, so Gson can create it without a UserLinkedDevices
     * instance.
     */
    public static class ButtonInfo {

        @SerializedName("text")
        @Expose
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
