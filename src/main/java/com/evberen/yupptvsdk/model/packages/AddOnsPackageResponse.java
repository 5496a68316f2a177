/*
 * Gson wrapper that turns the "packageList" array into Package objects from this same package.
 */
package com.evberen.yupptvsdk.model.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddOnsPackageResponse {

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("packageList")
    @Expose
    private List<Package> packageList = null;

    public List<Package> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<Package> packageList) {
        this.packageList = packageList;
    }
}
