/*
 * Gson wrapper holding one SeekInfo under the "seekInfo" key; the field is null when that key is
 * absent.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContinueWatchInfo {

    @SerializedName("seekInfo")
    @Expose
    private SeekInfo seekInfo;

    public SeekInfo getSeekInfo() {
        return seekInfo;
    }

    public void setSeekInfo(SeekInfo seekInfo) {
        this.seekInfo = seekInfo;
    }
}
