/*
 * Bundles one Channel with its Menu entries and a list of Program days, read from JSON by Gson. It
 * is Parcelable, so the whole channel detail can be handed between Android components. Menu,
 * Program and ProgramEPG in this package are Parcelable too, so each element of the nested lists
 * is written through its own writeToParcel. The Channel goes through writeValue as well, so it
 * must be of a type Parcel accepts.
 */
package com.evberen.yupptvsdk.model.channeldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.yupptvsdk.model.Channel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelDetailsResponse implements Parcelable {

    @SerializedName("channel")
    @Expose
    private Channel channel;

    @SerializedName("menus")
    @Expose
    private List<Menu> menus = null;

    @SerializedName("programs")
    @Expose
    private List<Program> programs = null;

    public ChannelDetailsResponse() {
    }

    /**
     * Reads channel, menus and programs in the order writeToParcel writes them. The class loader
     * resolves the element classes for the lists.
     */
    protected ChannelDetailsResponse(Parcel in) {
        ClassLoader loader = ChannelDetailsResponse.class.getClassLoader();
        channel = (Channel) in.readValue(loader);
        menus = (List<Menu>) in.readValue(loader);
        programs = (List<Program>) in.readValue(loader);
    }

    public static final Creator<ChannelDetailsResponse> CREATOR = new Creator<ChannelDetailsResponse>() {
        @Override
        public ChannelDetailsResponse createFromParcel(Parcel in) {
            return new ChannelDetailsResponse(in);
        }

        @Override
        public ChannelDetailsResponse[] newArray(int size) {
            return new ChannelDetailsResponse[size];
        }
    };

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null value and comes back as null.
        dest.writeValue(channel);
        dest.writeValue(menus);
        dest.writeValue(programs);
    }
}
