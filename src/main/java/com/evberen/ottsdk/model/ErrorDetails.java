/*
 * Holds an error payload that Gson fills from JSON and lets it move between Android components as
 * a Parcelable. Gson fills the fourteen string fields by their serialized names. writeToParcel
 * flattens them into a Parcel, and CREATOR rebuilds an instance through the protected Parcel
 * constructor. Those two methods form one wire format, so they must write and read the same fields
 * in the same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorDetails implements Parcelable {

    @Expose
    @SerializedName("referenceId")
    private String referenceId;

    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("errorTargetPath")
    private String errorTargetPath;

    @Expose
    @SerializedName("identifier")
    private String identifier;

    @Expose
    @SerializedName("referenceKey")
    private String referenceKey;

    @Expose
    @SerializedName("channelName")
    private String channelName;

    @Expose
    @SerializedName("subscriptionMessage")
    private String subscriptionMessage;

    @Expose
    @SerializedName("subscriptionUrl")
    private String subscriptionUrl;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subTitle1")
    private String subTitle1;

    @Expose
    @SerializedName("subTitle2")
    private String subTitle2;

    @Expose
    @SerializedName("subTitle3")
    private String subTitle3;

    @Expose
    @SerializedName("buttonText")
    private String buttonText;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSubscriptionMessage() {
        return subscriptionMessage;
    }

    public void setSubscriptionMessage(String subscriptionMessage) {
        this.subscriptionMessage = subscriptionMessage;
    }

    public String getSubscriptionUrl() {
        return subscriptionUrl;
    }

    public void setSubscriptionUrl(String subscriptionUrl) {
        this.subscriptionUrl = subscriptionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getSubTitle3() {
        return subTitle3;
    }

    public void setSubTitle3(String subTitle3) {
        this.subTitle3 = subTitle3;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorTargetPath() {
        return errorTargetPath;
    }

    public void setErrorTargetPath(String errorTargetPath) {
        this.errorTargetPath = errorTargetPath;
    }

    public String getReferenceKey() {
        return referenceKey;
    }

    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }

    /**
     * Gson can use this no-arg constructor when it builds an instance from JSON. Every field
     * starts null and stays null for any key that is absent from the payload.
     */
    public ErrorDetails() {
    }

    /**
     * Sets only the description. The other thirteen fields stay null, and writeString/readString
     * carry those nulls through the parcel unchanged.
     */
    public ErrorDetails(String description) {
        this.description = description;
    }

    /**
     * Android finds this static field by the exact name CREATOR when unparcelling.
     * createFromParcel delegates to the Parcel constructor, and newArray supplies typed arrays for
     * parcelled arrays of this class.
     */
    public static final Creator<ErrorDetails> CREATOR = new Creator<ErrorDetails>() {
        @Override
        public ErrorDetails createFromParcel(Parcel in) {
            return new ErrorDetails(in);
        }

        @Override
        public ErrorDetails[] newArray(int size) {
            return new ErrorDetails[size];
        }
    };

    /**
     * Writes the fields in declaration order, not getter order. writeString stores null as a
     * marker, so absent JSON keys stay null on the other side. A new field needs a write appended
     * here and a read at the same position in the Parcel constructor; otherwise every later field
     * shifts by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceId);
        dest.writeString(phoneNumber);
        dest.writeString(description);
        dest.writeString(errorTargetPath);
        dest.writeString(identifier);
        dest.writeString(referenceKey);
        dest.writeString(channelName);
        dest.writeString(subscriptionMessage);
        dest.writeString(subscriptionUrl);
        dest.writeString(title);
        dest.writeString(subTitle1);
        dest.writeString(subTitle2);
        dest.writeString(subTitle3);
        dest.writeString(buttonText);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in the exact order writeToParcel wrote, from referenceId first to buttonText
     * fourteenth. A mismatch would not throw; the strings would silently land in the wrong fields.
     */
    protected ErrorDetails(Parcel in) {
        referenceId = in.readString();
        phoneNumber = in.readString();
        description = in.readString();
        errorTargetPath = in.readString();
        identifier = in.readString();
        referenceKey = in.readString();
        channelName = in.readString();
        subscriptionMessage = in.readString();
        subscriptionUrl = in.readString();
        title = in.readString();
        subTitle1 = in.readString();
        subTitle2 = in.readString();
        subTitle3 = in.readString();
        buttonText = in.readString();

    }
}
