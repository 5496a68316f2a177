/*
 * Describes one scene of a piece of content as Gson reads it. It holds identifiers, a code, title,
 * description and image, category data, a content id and type, start and end times, and a list of
 * SceneProperty entries. The int fields are primitive, so a missing key leaves 0, while string and
 * list fields read null. No accessor checks that the start precedes the end or converts either
 * value.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Scene {
    @SerializedName("sceneImage")
    @Expose
    private String sceneImage;

    public String getSceneImage() {
        return sceneImage;
    }

    public void setSceneImage(String sceneImage) {
        this.sceneImage = sceneImage;
    }

    /**
     * Reads the field through this, which behaves the same as the bare field name used by the
     * other getters.
     */
    public int getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getSceneDescription() {
        return sceneDescription;
    }

    public void setSceneDescription(String sceneDescription) {
        this.sceneDescription = sceneDescription;
    }

    public int getSceneEndTime() {
        return sceneEndTime;
    }

    public void setSceneEndTime(int sceneEndTime) {
        this.sceneEndTime = sceneEndTime;
    }

    public String getSceneTitle() {
        return sceneTitle;
    }

    public void setSceneTitle(String sceneTitle) {
        this.sceneTitle = sceneTitle;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSceneStartTime() {
        return sceneStartTime;
    }

    public void setSceneStartTime(int sceneStartTime) {
        this.sceneStartTime = sceneStartTime;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<SceneProperty> getProperties() {
        return properties;
    }

    public void setProperties(List<SceneProperty> properties) {
        this.properties = properties;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    @SerializedName("categoryId")
    @Expose
    private int categoryId;

    @SerializedName("sceneDescription")
    @Expose
    private String sceneDescription;

    /**
     * Stored independently of sceneStartTime; setting one never adjusts the other, and both keep
     * whatever unit the JSON uses.
     */
    @SerializedName("sceneEndTime")
    @Expose
    private int sceneEndTime;

    @SerializedName("sceneTitle")
    @Expose
    private String sceneTitle;

    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    @SerializedName("sceneStartTime")
    @Expose
    private int sceneStartTime;

    @SerializedName("contentType")
    @Expose
    private String contentType;


    /**
     * Scene properties in JSON order; an empty array gives an empty list, while an absent key
     * leaves null.
     */
    @SerializedName("properties")
    @Expose
    private List<SceneProperty> properties = null;

    /**
     * Primitive int ids default to 0 when absent, so 0 cannot be told apart from a missing
     * contentId; the same holds for sceneId and categoryId.
     */
    @SerializedName("contentId")
    @Expose
    private int contentId;

    @SerializedName("sceneCode")
    @Expose
    private String sceneCode;

    @SerializedName("sceneId")
    @Expose
    private int sceneId;

    @SerializedName("categoryCode")
    @Expose
    private String categoryCode;


}
