package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAccountResponse {

    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;

    @SerializedName("isMobileVerified")
    @Expose
    private Boolean isMobileVerified;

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

    public static class ActivePackage {

        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class UpgradePackageDetail {

        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
