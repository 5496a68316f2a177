/*
 * Models one titled day of a schedule: a day number and the ProgramEPG entries for that day, read
 * from JSON by Gson. It is Parcelable so it can be passed between components. The Parcel
 * constructor and writeToParcel must keep the order title, day, epgs.
 */
package com.evberen.yupptvsdk.model.channeldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * A boxed Integer, so it is null when absent; its range is not checked here.
     */
    @SerializedName("day")
    @Expose
    private Integer day;

    @SerializedName("epgs")
    @Expose
    private List<ProgramEPG> epgs = null;

    public Program() {
    }

    /**
     * The Integer day is read with readValue, so a null day survives the round trip, which a
     * primitive readInt could not carry.
     */
    protected Program(Parcel in) {
        ClassLoader loader = Program.class.getClassLoader();
        title = (String) in.readValue(loader);
        day = (Integer) in.readValue(loader);
        epgs = (List<ProgramEPG>) in.readValue(loader);
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public List<ProgramEPG> getEpgs() {
        return epgs;
    }

    public void setEpgs(List<ProgramEPG> epgs) {
        this.epgs = epgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(day);
        // Each ProgramEPG in the list is written through its own writeToParcel.
        dest.writeValue(epgs);
    }
}
