/*
 * Gson model for one package activation: a details object plus fromDate and toDate as longs. Each
 * entry of RetailPackageActivationResponse's activationDetails list maps to this type, and the
 * nested PackageDetails carries only the package name.
 */
package com.evberen.yupptvsdk.model.retail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetailPackageActivationDetail {

    /**
     * Null when "packageDetails" is missing, so getPackageDetails().getPackageName() can throw
     * NullPointerException.
     */
    @SerializedName("packageDetails")
    @Expose
    private PackageDetails packageDetails;

    /**
     * Both dates default to 0 if absent and are not checked against each other.
     */
    @SerializedName("fromDate")
    @Expose
    private long fromDate;

    @SerializedName("toDate")
    @Expose
    private long toDate;

    public PackageDetails getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(PackageDetails packageDetails) {
        this.packageDetails = packageDetails;
    }

    public long getFromDate() {
        return fromDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public long getToDate() {
        return toDate;
    }

    public void setToDate(long toDate) {
        this.toDate = toDate;
    }

    public static class PackageDetails {

        @SerializedName("packageName")
        @Expose
        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
