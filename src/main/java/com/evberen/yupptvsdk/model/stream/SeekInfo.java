/*
 * Holds a resume position as Gson reads it: seconds, milliseconds, a progress value and a vod
 * number, all boxed and null when absent. Seconds and milliseconds are stored in separate fields.
 * No method derives one from the other, so each setter changes only its own field and the two can
 * disagree.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeekInfo {
    @SerializedName("seekInSec")
    @Expose
    private Integer seekInSec;

    public Integer getSeekInSec() {
        return seekInSec;
    }

    public void setSeekInSec(Integer seekInSec) {
        this.seekInSec = seekInSec;
    }

    public Integer getSeekInMilliSec() {
        return seekInMilliSec;
    }

    public void setSeekInMilliSec(Integer seekInMilliSec) {
        this.seekInMilliSec = seekInMilliSec;
    }

    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public Integer getVodNumber() {
        return vodNumber;
    }

    public void setVodNumber(Integer vodNumber) {
        this.vodNumber = vodNumber;
    }

    @SerializedName("seekInMilliSec")
    @Expose
    private Integer seekInMilliSec;

    @SerializedName("progress")
    @Expose
    private Double progress;

    @SerializedName("vodNumber")
    @Expose
    private Integer vodNumber;
}
