/*
 * Gson model for one retail package: a numeric id, a name, an add-on flag, image URLs and content
 * groups. Each group lists items that carry image URLs.
 */
package com.evberen.yupptvsdk.model.retail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailPackageDetail {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("packageName")
    @Expose
    private String packageName;

    /**
     * Boxed Boolean, null when the key is missing. The getter is getIsAddOnPack, so if
     * (detail.getIsAddOnPack()) throws NullPointerException on null.
     */
    @SerializedName("isAddOnPack")
    @Expose
    private Boolean isAddOnPack;

    /**
     * Both lists stay null when their keys are absent.
     */
    @SerializedName("packageImageUrls")
    @Expose
    private List<String> packageImageUrls = null;

    @SerializedName("contentGroups")
    @Expose
    private List<ContentGroup> contentGroups = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Boolean getIsAddOnPack() {
        return isAddOnPack;
    }

    public void setIsAddOnPack(Boolean isAddOnPack) {
        this.isAddOnPack = isAddOnPack;
    }

    public List<String> getPackageImageUrls() {
        return packageImageUrls;
    }

    public void setPackageImageUrls(List<String> packageImageUrls) {
        this.packageImageUrls = packageImageUrls;
    }

    public List<ContentGroup> getContentGroups() {
        return contentGroups;
    }

    public void setContentGroups(List<ContentGroup> contentGroups) {
        this.contentGroups = contentGroups;
    }
}
