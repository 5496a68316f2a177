/*
 * Gson model holding a start and an end epoch value read from the "startEpoch" and "endEpoch"
 * keys.
 */
package com.evberen.yupptvsdk.model.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPGDay {

    /**
     * Both fields are primitive longs, so a missing key leaves 0 rather than null, and callers
     * cannot tell an absent value from zero.
     */
    @SerializedName("startEpoch")
    @Expose
    private long startEpoch;

    @SerializedName("endEpoch")
    @Expose
    private long endEpoch;

    public long getStartEpoch() {
        return startEpoch;
    }

    public void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }

    public long getEndEpoch() {
        return endEpoch;
    }

    public void setEndEpoch(long endEpoch) {
        this.endEpoch = endEpoch;
    }
}
