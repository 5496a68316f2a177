/*
 * Holds one banner entry decoded by Gson. Each field is bound to the JSON key in its
 * SerializedName annotation, and Expose keeps it when Gson is set to handle only exposed fields.
 * The getters and setters read and replace values without checking or deriving anything.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannersTvguidePage {

    /**
     * A key missing from the JSON leaves its field null, so any getter here can return null.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("mobileImageUrl")
    @Expose
    private String mobileImageUrl;
    /**
     * Image URL and target path come as separate mobile and tv pairs; nothing here picks a pair
     * for the caller.
     */
    @SerializedName("tvImageUrl")
    @Expose
    private String tvImageUrl;
    @SerializedName("mobileTargetPath")
    @Expose
    private String mobileTargetPath;
    @SerializedName("tvTargetPath")
    @Expose
    private String tvTargetPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobileImageUrl() {
        return mobileImageUrl;
    }

    public void setMobileImageUrl(String mobileImageUrl) {
        this.mobileImageUrl = mobileImageUrl;
    }

    public String getTvImageUrl() {
        return tvImageUrl;
    }

    public void setTvImageUrl(String tvImageUrl) {
        this.tvImageUrl = tvImageUrl;
    }

    public String getMobileTargetPath() {
        return mobileTargetPath;
    }

    public void setMobileTargetPath(String mobileTargetPath) {
        this.mobileTargetPath = mobileTargetPath;
    }

    public String getTvTargetPath() {
        return tvTargetPath;
    }

    public void setTvTargetPath(String tvTargetPath) {
        this.tvTargetPath = tvTargetPath;
    }

}
