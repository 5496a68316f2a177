/*
 * Gson model for a named group of content items, each item carrying only an image URL.
 */
package com.evberen.yupptvsdk.model.retail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentGroup {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Null rather than empty when "contentList" is absent, so callers iterating it need a null
     * check.
     */
    @SerializedName("contentList")
    @Expose
    private List<ContentList> contentList = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContentList> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentList> contentList) {
        this.contentList = contentList;
    }
}
