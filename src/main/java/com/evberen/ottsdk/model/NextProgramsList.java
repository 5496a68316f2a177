/*
 * Holds the list of upcoming programmes parsed from the JSON "data" array. Each entry pairs a
 * start and end time with the ContentPage to show. Only the entry type is Parcelable, not the
 * wrapper list. An entry writes its start time, end time and page in that order, and its Parcel
 * constructor reads them back in the same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * this object contains next programs which are to be aired by some TV channels
 */


public class NextProgramsList {
    @SerializedName("data")
    @Expose
    private List<NextProgramContentPage> data = null;

    public List<NextProgramContentPage> getData() {
        return data;
    }

    public void setData(List<NextProgramContentPage> data) {
        this.data = data;
    }

    /**
     * One scheduled programme: its time window and the page content to display for it.
     */
    public static class NextProgramContentPage implements Parcelable{
        @SerializedName("startTime")
        @Expose
        private Long startTime;

        @SerializedName("endTime")
        @Expose
        private Long endTime;

        @SerializedName("pageContent")
        @Expose
        private ContentPage pageContent;

        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public ContentPage getPageContent() {
            return pageContent;
        }

        public void setPageContent(ContentPage pageContent) {
            this.pageContent = pageContent;
        }

        protected NextProgramContentPage(Parcel in) {
            // readLong returns a primitive that is then boxed, so a rebuilt entry never has a null
            // start or end time, even though the JSON form can.
            this.startTime = (Long) in.readLong();
            this.endTime = (Long) in.readLong();
            this.pageContent = (ContentPage) in.readParcelable(ContentPage.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeLong unboxes the Long, so writing an entry whose startTime or endTime is null
            // throws NullPointerException here, before the page is written.
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeParcelable(pageContent,flags);
        }

        /**
         * Android uses this factory to rebuild entries, for example when a list of them is read
         * from a Parcel.
         */
        public static final Creator<NextProgramContentPage> CREATOR = new Creator<NextProgramContentPage>() {
            @Override
            public NextProgramContentPage createFromParcel(Parcel source) {
                return new NextProgramContentPage(source);
            }

            @Override
            public NextProgramContentPage[] newArray(int size) {
                return new NextProgramContentPage[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }
    }
}
