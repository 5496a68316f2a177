package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
    }

    public static class Mobile {
    }

    public static class QrCode {
    }
}
