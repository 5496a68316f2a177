/*
 * Gson target that wraps the JSON "data" array into a list of EPGChannel entries.
 */
package com.evberen.yupptvsdk.model.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPGChannelResponse {

    /**
     * Stays null, not empty, when the response omits "data".
     */
    @SerializedName("data")
    @Expose
    private List<EPGChannel> data = null;

    public List<EPGChannel> getData() {
        return data;
    }

    public void setData(List<EPGChannel> data) {
        this.data = data;
    }
}
