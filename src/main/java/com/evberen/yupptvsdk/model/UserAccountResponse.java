/*
 * Models a user account summary read from JSON by Gson: email and mobile verification flags, the
 * packages now active, and the packages offered as upgrades. Every field uses a boxed or object
 * type, so each one, flags and amount included, is null when the JSON omits it. Callers should
 * test for null before unboxing. The classes only hold data and do no checks.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAccountResponse {

    /**
     * A Boolean, not a boolean, so unboxing it in a condition throws NullPointerException when the
     * key was absent.
     */
    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;

    @SerializedName("isMobileVerified")
    @Expose
    private Boolean isMobileVerified;

    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("activePackages")
    @Expose
    private List<ActivePackage> activePackages = null;

    @SerializedName("upgradePackageDetails")
    @Expose
    private List<UpgradePackageDetail> upgradePackageDetails = null;

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public Boolean getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(Boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public List<ActivePackage> getActivePackages() {
        return activePackages;
    }

    public void setActivePackages(List<ActivePackage> activePackages) {
        this.activePackages = activePackages;
    }

    public List<UpgradePackageDetail> getUpgradePackageDetails() {
        return upgradePackageDetails;
    }

    public void setUpgradePackageDetails(List<UpgradePackageDetail> upgradePackageDetails) {
        this.upgradePackageDetails = upgradePackageDetails;
    }

    /**
     * One purchased package as the server describes it. Dates and status stay as raw strings, with
     * no parsing or format check here.
     */
    public static class ActivePackage {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("packageType")
        @Expose
        private String packageType;

        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("purchaseDate")
        @Expose
        private String purchaseDate;

        @SerializedName("nextRenewDate")
        @Expose
        private String nextRenewDate;

        /**
         * A Double, so it is null when absent; no currency is stored with it.
         */
        @SerializedName("amount")
        @Expose
        private Double amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public void setPurchaseDate(String purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

        public String getNextRenewDate() {
            return nextRenewDate;
        }

        public void setNextRenewDate(String nextRenewDate) {
            this.nextRenewDate = nextRenewDate;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }

    /**
     * A package the user may upgrade to, with its title and a partner code string.
     */
    public static class UpgradePackageDetail {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPartnerCode() {
            return partnerCode;
        }

        public void setPartnerCode(String partnerCode) {
            this.partnerCode = partnerCode;
        }
    }
}
