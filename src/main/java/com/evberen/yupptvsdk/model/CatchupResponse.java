package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged list of suggested channels. lastIndex is the index to ask for with the next page.
 */
public class CatchupResponse {

    @SerializedName("lastIndex")
    @Expose
    private Integer lastIndex;

    @SerializedName("data")
    @Expose
    private List<Channel> data = null;

    public Integer getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(Integer lastIndex) {
        this.lastIndex = lastIndex;
    }

    public List<Channel> getData() {
        return data;
    }

    public void setData(List<Channel> data) {
        this.data = data;
    }
}
