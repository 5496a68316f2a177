/*
 * Holds the subscription and preview state that Gson reads from the "mediaDetails" object of
 * ChannelStreamResponse. It covers subscribed and preview flags, a preview duration, an
 * operator-billing flag, a message and a language code. Every field is boxed, so any key the JSON
 * omits reads as null, and no accessor changes or checks a value.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaDetails {

    @SerializedName("isSubscribed")
    @Expose
    private Boolean isSubscribed;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("operatorBilling")
    @Expose
    private Boolean operatorBilling;

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public Boolean getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(Boolean isPreview) {
        this.isPreview = isPreview;
    }

    public Integer getPreviewDuration() {
        return previewDuration;
    }

    public void setPreviewDuration(Integer previewDuration) {
        this.previewDuration = previewDuration;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("isPreview")
    @Expose
    private Boolean isPreview;
    /**
     * Integer duration passed through unchanged; this class sets no unit for it, and it is null
     * when the key is absent.
     */
    @SerializedName("previewDuration")
    @Expose
    private Integer previewDuration;

    @SerializedName("langCode")
    @Expose
    private String langCode;



    public Boolean getOperatorBilling() {
        return operatorBilling;
    }

    public void setOperatorBilling(Boolean operatorBilling) {
        this.operatorBilling = operatorBilling;
    }



}
