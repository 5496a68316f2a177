/*
 * Gson model for an upgrade pack query: a status string, a status message, and a list of packages,
 * each with a name and start and expiry dates. The nested Package holds its dates as plain
 * strings, so no date parsing or comparison happens here.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SonylivUpgradePackTransaction {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("statusMessage")
    @Expose
    private String statusMessage;

    /**
     * Null when "packages" is absent; List<Package> here means the nested
     * SonylivUpgradePackTransaction.Package.
     */
    @SerializedName("packages")
    @Expose
    private List<Package> packages = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    /**
     * Nested type whose name shadows any other Package type inside this class.
     */
    public static class Package {

        @SerializedName("packageName")
        @Expose
        private String packageName;

        /**
         * Date text is kept exactly as sent, with no format enforced.
         */
        @SerializedName("startDate")
        @Expose
        private String startDate;

        @SerializedName("expiryDate")
        @Expose
        private String expiryDate;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }
    }
}
