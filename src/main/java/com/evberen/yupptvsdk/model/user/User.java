/*
 * Signed-in user profile read by Gson, with nested records for the next page, partner details and
 * subscription. writeToParcel serializes the whole object graph with a fresh Gson instance and
 * CREATOR parses it back, so there is no Parcel constructor and no field order to keep in step.
 * The parcel uses the same JSON keys as the server reply, because both come from @SerializedName.
 * A default Gson ignores @Expose, so every non-static, non-transient field goes into the parcel,
 * including any field added to the class. The nested classes, UserPreferences and ActiveDevice
 * need no Parcelable support; Gson only has to be able to map them.
 */
package com.evberen.yupptvsdk.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.yupptvsdk.model.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user. It crosses a Parcel as its JSON text, since ActiveDevice is not Parcelable.
 */
public class User implements Parcelable {

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Primitive boolean, so a missing key reads as false; Gson maps by field, so the accessor
     * names isPasswordSet() and setPasswordSet() have no effect on the "isPasswordSet" key.
     */
    @SerializedName("isPasswordSet")
    @Expose
    private boolean isPasswordSet;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * mobileStatus and cardStatus are boxed Integers that read null when absent; this class does
     * not interpret their values.
     */
    @SerializedName("mobileStatus")
    @Expose
    private Integer mobileStatus;

    @SerializedName("cardStatus")
    @Expose
    private Integer cardStatus;

    /**
     * Primitive int, so a missing key reads as 0, the same as an explicit zero count.
     */
    @SerializedName("allActivePacksCount")
    @Expose
    private int allActivePacksCount;

    /**
     * Kept as a raw string; no date parsing happens here, so its format is whatever the reply
     * sends.
     */
    @SerializedName("registrationDate")
    @Expose
    private String registrationDate;

    @SerializedName("promotionalStatus")
    @Expose
    private String promotionalStatus;

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("isAdsEnabled")
    @Expose
    private boolean isAdsEnabled;

    @SerializedName("preferences")
    @Expose
    private UserPreferences preferences;

    @SerializedName("nextPage")
    @Expose
    private NextPage nextPage;

    @SerializedName("partnerDetails")
    @Expose
    private PartnerDetails partnerDetails;

    @SerializedName("subscription")
    @Expose
    private Subscription subscription;

    /**
     * Starts null, so a reply without the key leaves null rather than an empty list; the parcel
     * round trip keeps that null because Gson omits null fields when writing by default.
     */
    @SerializedName("activeDevices")
    @Expose
    private List<ActiveDevice> activeDevices = null;

    /**
     * Reads the one JSON string written by writeToParcel and builds a new User through Gson,
     * consuming exactly one string so any data that follows in the parcel stays aligned; Android
     * finds this field by the name CREATOR.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), User.class);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isPasswordSet() {
        return isPasswordSet;
    }

    public void setPasswordSet(boolean isPasswordSet) {
        this.isPasswordSet = isPasswordSet;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(Integer mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public Integer getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(Integer cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getAllActivePacksCount() {
        return allActivePacksCount;
    }

    public void setAllActivePacksCount(int allActivePacksCount) {
        this.allActivePacksCount = allActivePacksCount;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getPromotionalStatus() {
        return promotionalStatus;
    }

    public void setPromotionalStatus(String promotionalStatus) {
        this.promotionalStatus = promotionalStatus;
    }

    public boolean isAdsEnabled() {
        return isAdsEnabled;
    }

    public void setAdsEnabled(boolean isAdsEnabled) {
        this.isAdsEnabled = isAdsEnabled;
    }

    public UserPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(UserPreferences preferences) {
        this.preferences = preferences;
    }

    public NextPage getNextPage() {
        return nextPage;
    }

    public void setNextPage(NextPage nextPage) {
        this.nextPage = nextPage;
    }

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public List<ActiveDevice> getActiveDevices() {
        return activeDevices;
    }

    public void setActiveDevices(List<ActiveDevice> activeDevices) {
        this.activeDevices = activeDevices;
    }

    /**
     * Returns 0, since the parcel holds only a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a single string and ignores flags; null fields are left out of the JSON and come back
     * null, and the static CREATOR is not serialized because Gson excludes static fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Plain nested Gson record, carried through the parcel inside the user's JSON rather than
     * parcelled on its own.
     */
    public static class NextPage {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Nested in User and separate from the showdetail package's PartnerDetails that Info uses;
     * inside User the bare name refers to this class.
     */
    public static class PartnerDetails {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("code")
        @Expose
        private String code;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * All four values are strings, including the two dates and the packs field, so nothing is
     * parsed or counted here; each is null when absent.
     */
    public static class Subscription {

        @SerializedName("subscribedStatus")
        @Expose
        private String subscribedStatus;

        @SerializedName("subscribedPacks")
        @Expose
        private String subscribedPacks;

        @SerializedName("purchaseDate")
        @Expose
        private String purchaseDate;

        @SerializedName("cancelledDate")
        @Expose
        private String cancelledDate;

        public String getSubscribedStatus() {
            return subscribedStatus;
        }

        public void setSubscribedStatus(String subscribedStatus) {
            this.subscribedStatus = subscribedStatus;
        }

        public String getSubscribedPacks() {
            return subscribedPacks;
        }

        public void setSubscribedPacks(String subscribedPacks) {
            this.subscribedPacks = subscribedPacks;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public void setPurchaseDate(String purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

        public String getCancelledDate() {
            return cancelledDate;
        }

        public void setCancelledDate(String cancelledDate) {
            this.cancelledDate = cancelledDate;
        }
    }
}
