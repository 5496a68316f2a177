/*
 * Gson-bound reply carrying a message and a background image string, each null when its JSON key
 * is absent, with no logic beyond getters and setters.
 */
package com.evberen.yupptvsdk.model.retail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetailPackageResponse {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}
