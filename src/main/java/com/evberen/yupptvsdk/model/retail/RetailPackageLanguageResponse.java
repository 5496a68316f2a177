/*
 * Gson-bound reply holding a multi-language flag and a list of RetailPackageLanguage entries;
 * absent keys leave either field null.
 */
package com.evberen.yupptvsdk.model.retail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailPackageLanguageResponse {

    /**
     * Kept as a boxed Integer, not a boolean, so a missing key reads as null rather than 0; its
     * values are not interpreted here.
     */
    @SerializedName("isMultiLanguage")
    @Expose
    private Integer isMultiLanguage;

    @SerializedName("retailPackageLanguages")
    @Expose
    private List<RetailPackageLanguage> retailPackageLanguages = null;

    public Integer getIsMultiLanguage() {
        return isMultiLanguage;
    }

    public void setIsMultiLanguage(Integer isMultiLanguage) {
        this.isMultiLanguage = isMultiLanguage;
    }

    public List<RetailPackageLanguage> getRetailPackageLanguages() {
        return retailPackageLanguages;
    }

    public void setRetailPackageLanguages(List<RetailPackageLanguage> retailPackageLanguages) {
        this.retailPackageLanguages = retailPackageLanguages;
    }
}
