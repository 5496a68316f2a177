/*
 * Holds one day of EPG data, mapped from JSON by Gson, with plain getters and setters and no
 * checks.
 */
package com.evberen.yupptvsdk.managers.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPGDay {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key "startTime" fills startEpoch, and "endTime" below fills endEpoch. These are
     * primitive longs, so a missing key leaves 0, not null.
     */
    @SerializedName("startTime")
    @Expose
    private long startEpoch;
    @SerializedName("endTime")
    @Expose
    private long endEpoch;
    /**
     * dayOffset is a boxed Integer, so an absent key stays null. Unboxing getDayOffset() into an
     * int would then throw.
     */
    @SerializedName("dayOffset")
    @Expose
    private Integer dayOffset;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public Integer getDayOffset() {
        return dayOffset;
    }

    public void setDayOffset(Integer dayOffset) {
        this.dayOffset = dayOffset;
    }

}
