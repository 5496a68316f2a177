/*
 * Pairs one Language with the integer ids of the packages offered in it, filled by Gson; both
 * fields stay null when their JSON keys are absent.
 */
package com.evberen.yupptvsdk.model.retail;

import com.evberen.yupptvsdk.model.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailPackageLanguage {

    @SerializedName("language")
    @Expose
    private Language language;

    @SerializedName("packageIds")
    @Expose
    private List<Integer> packageIds = null;

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<Integer> getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(List<Integer> packageIds) {
        this.packageIds = packageIds;
    }
}
