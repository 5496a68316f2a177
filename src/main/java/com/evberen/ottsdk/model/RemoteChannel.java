/*
 * Maps one JSON channel entry onto Java fields through Gson, using the keys named in
 * SerializedName. The keyword list and the text fields are references that stay null when their
 * keys are missing, while remoteChannelId is a primitive int and falls back to 0 instead. The
 * getters and setters pass the stored objects through with no copying or checking.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteChannel {

    /**
     * The Java name differs from the JSON key "keywords", so the field can be renamed without
     * breaking parsing as long as the SerializedName value stays the same.
     */
    @SerializedName("keywords")
    @Expose
    private List<String> mKeywords = null;
    @SerializedName("channelName")
    @Expose
    private String channelName;
    @SerializedName("networkId")
    @Expose
    private String networkId;
    @SerializedName("networkCode")
    @Expose
    private String networkCode;
    /**
     * Being a primitive int, a missing or null key reads as 0 rather than null, so 0 cannot be
     * told apart from an absent id.
     */
    @SerializedName("remoteChannelId")
    @Expose
    private int remoteChannelId;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    @SerializedName("loadingImageUrl")
    @Expose
    private String loadingImageUrl;

    /**
     * @return The mKeywords
     */
    public List<String> getKeywords() {
        // Returns the stored list itself, so any change a caller makes to it also changes this
        // object, and the result may be null.
        return mKeywords;
    }

    /**
     * @param mKeywords The mKeywords
     */
    public void setKeywords(List<String> mKeywords) {
        // Stores the caller's list reference directly, so later changes to that list show through
        // getKeywords.
        this.mKeywords = mKeywords;
    }

    /**
     * @return The channelName
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * @param channelName The channelName
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * @return The networkId
     */
    public String getNetworkId() {
        return networkId;
    }

    /**
     * @param networkId The networkId
     */
    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    /**
     * @return The networkCode
     */
    public String getNetworkCode() {
        return networkCode;
    }

    /**
     * @param networkCode The networkCode
     */
    public void setNetworkCode(String networkCode) {
        this.networkCode = networkCode;
    }

    /**
     * @return The remoteChannelId
     */
    public int getRemoteChannelId() {
        return remoteChannelId;
    }

    /**
     * @param remoteChannelId The remoteChannelId
     */
    public void setRemoteChannelId(int remoteChannelId) {
        this.remoteChannelId = remoteChannelId;
    }

    /**
     * @return The targetPath
     */
    public String getTargetPath() {
        return targetPath;
    }

    /**
     * @param targetPath The targetPath
     */
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * @return The loadingImageUrl
     */
    public String getLoadingImageUrl() {
        return loadingImageUrl;
    }

    /**
     * @param loadingImageUrl The loadingImageUrl
     */
    public void setLoadingImageUrl(String loadingImageUrl) {
        this.loadingImageUrl = loadingImageUrl;
    }

}
