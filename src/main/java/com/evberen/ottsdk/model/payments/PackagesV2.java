/*
 * Wraps one PackageInfo under the "packageInfo" key; it is null when that key is absent.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackagesV2 {

    @SerializedName("packageInfo")
    @Expose
    private PackageInfo packageInfo;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
