/*
 * Wraps one schedule response read by Gson. It holds a title and a day number, the ProgramEPG list
 * under the JSON key "data", and the channel details under "chanelInfo" as a Channel.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

import java.util.List;

public class ChannelEPGResponse {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("day")
    @Expose
    private Integer day;
    @SerializedName("data")
    @Expose
    private List<ProgramEPG> epgs = null;
    @SerializedName("chanelInfo")
    @Expose
    private Channel channel;

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProgramEPG> getEpgs() {
        return epgs;
    }

    public void setEpgs(List<ProgramEPG> epgs) {
        this.epgs = epgs;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
