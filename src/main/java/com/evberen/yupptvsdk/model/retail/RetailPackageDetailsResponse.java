/*
 * Gson model that splits retail packages into two lists of RetailPackageDetail, one read from
 * "packageDetails" and one from "addOnPackageDetails".
 */
package com.evberen.yupptvsdk.model.retail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailPackageDetailsResponse {

    /**
     * Either list is null when its key is absent. The split follows the JSON keys, and nothing
     * here checks an entry's isAddOnPack flag against the list it sits in.
     */
    @SerializedName("packageDetails")
    @Expose
    private List<RetailPackageDetail> packageDetails = null;

    @SerializedName("addOnPackageDetails")
    @Expose
    private List<RetailPackageDetail> addOnPackageDetails = null;

    public List<RetailPackageDetail> getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(List<RetailPackageDetail> packageDetails) {
        this.packageDetails = packageDetails;
    }

    public List<RetailPackageDetail> getAddOnPackageDetails() {
        return addOnPackageDetails;
    }

    public void setAddOnPackageDetails(List<RetailPackageDetail> addOnPackageDetails) {
        this.addOnPackageDetails = addOnPackageDetails;
    }
}
