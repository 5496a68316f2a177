/*
 * Gson maps the passcode screen's JSON into a button text plus three nested objects, one for each
 * way of entering the code: browser, mobile and QR code. Browser and Mobile carry the same title,
 * sub-title lines and image URL keys, while QrCode carries only a title. All four types are
 * read-only, and a key missing from the JSON leaves its getter returning null.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Texts of the sign-in-with-passcode screen for each way of entering the code.
 */
public class PasscodeDetails {

    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("browser")
    @Expose
    private Browser browser;
    @SerializedName("mobile")
    @Expose
    private Mobile mobile;
    @SerializedName("qrCode")
    @Expose
    private QrCode qrCode;

    public String getButtonText() {
        return buttonText;
    }

    public Browser getBrowser() {
        return browser;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public QrCode getQrCode() {
        return qrCode;
    }

    public static class Browser {

        @SerializedName("title")
        @Expose
        private String title;
        /**
         * The sub-title arrives as a JSON array of strings; a single string in that place instead
         * of an array makes Gson fail to parse.
         */
        @SerializedName("subTitle")
        @Expose
        private List<String> subTitle;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public List<String> getSubTitle() {
            return subTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class Mobile {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subTitle")
        @Expose
        private List<String> subTitle;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public List<String> getSubTitle() {
            return subTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class QrCode {

        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
