/*
 * Gson target for one package with its price options: package details, a list of PriceDetail
 * entries and a status. PriceDetail holds one price option plus a field that is not bound from
 * JSON, and ResStatus is this class's own nested type. Both nested types are non-static inner
 * classes.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Iappackdurationslist {

    @Expose
    @SerializedName("PackageId")
    private String packageId;
    @Expose
    @SerializedName("PackageName")
    private String packageName;
    @Expose
    @SerializedName("ChannelCount")
    private String channelCount;
    /**
     * Null when "PriceDetails" is absent; each element is one price option.
     */
    @Expose
    @SerializedName("PriceDetails")
    private List<PriceDetail> priceDetails = null;
    /**
     * This is Iappackdurationslist.ResStatus, not the one nested in IapPackagesList.PackageItem,
     * so the two cannot be assigned to each other.
     */
    @Expose
    @SerializedName("ResStatus")
    private ResStatus resStatus;
    @Expose
    @SerializedName("LanguageId")
    private String languageId;
    @Expose
    @SerializedName("PackageFilePath")
    private String packageFilePath;
    @Expose
    @SerializedName("ImageURL")
    private String imageURL;
    @Expose
    @SerializedName("Subscribed")
    private String subscribed;

    public String getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(String channelCount) {
        this.channelCount = channelCount;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getPackageFilePath() {
        return packageFilePath;
    }

    public void setPackageFilePath(String packageFilePath) {
        this.packageFilePath = packageFilePath;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<PriceDetail> getPriceDetails() {
        return priceDetails;
    }

    public void setPriceDetails(List<PriceDetail> priceDetails) {
        this.priceDetails = priceDetails;
    }

    public ResStatus getResStatus() {
        return resStatus;
    }

    public void setResStatus(ResStatus resStatus) {
        this.resStatus = resStatus;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Every JSON-bound value is a String, so IsRecurring must be compared as text, not as a
     * boolean.
     */
    public class PriceDetail {

        private Boolean isRadioChecked;
        @Expose
        @SerializedName("ProductId")
        private String ProductId;
        @Expose
        @SerializedName("Currency")
        private String currency;
        @Expose
        @SerializedName("Duration")
        private String duration;
        @Expose
        @SerializedName("IsRecurring")
        private String isRecurring;
        @Expose
        @SerializedName("Price")
        private String price;

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public Boolean getRadioChecked() {
            return isRadioChecked;
        }

        public void setRadioChecked(Boolean radioChecked) {
            isRadioChecked = radioChecked;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getIsRecurring() {
            return isRecurring;
        }

        public void setIsRecurring(String isRecurring) {
            this.isRecurring = isRecurring;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

    }

    /**
     * Uses the same "ID" and "Description" keys as the status in IapPackagesList; getID and setID
     * use the field iD.
     */
    public class ResStatus {

        @Expose
        @SerializedName("Description")
        private String description;
        @Expose
        @SerializedName("ID")
        private String iD;

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

}
