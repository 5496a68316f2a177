/*
 * Gson model for a transaction reply holding a numeric status, a message, a start time and a list
 * of packages. Each nested Package holds a PackageDetails with the package name, plus fromDate and
 * toDate as longs. The two levels of objects mirror the nesting of the JSON.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionResponse {

    /**
     * Boxed Integer, so a missing status is null; comparing it with == against an int unboxes it
     * and can throw NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Primitive long, so a missing key leaves 0.
     */
    @SerializedName("startTime")
    @Expose
    private long startTime;

    /**
     * List<Package> refers to the nested TransactionResponse.Package, and the list is null when
     * the key is absent.
     */
    @SerializedName("packages")
    @Expose
    private List<Package> packages = null;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    public static class Package {

        @SerializedName("packageDetails")
        @Expose
        private PackageDetails packageDetails;

        /**
         * fromDate and toDate default to 0 when absent, and nothing checks that fromDate comes
         * before toDate.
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
