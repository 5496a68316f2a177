package com.evberen.yupptvsdk.model.retail;

import com.evberen.yupptvsdk.model.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetailPackageLanguage {

    @SerializedName("language")
    @Expose
    private Language language;

    @SerializedName("packageIds")
    @Expose
    private String packageIds;

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public String getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(String packageIds) {
        this.packageIds = packageIds;
    }
}
