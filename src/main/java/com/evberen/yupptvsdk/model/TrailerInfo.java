/*
 * Carries a list of trailer stream URLs and a showTrailer flag read from JSON by Gson, and is
 * Parcelable so it can travel between Android components. Trailer is a nested Parcelable that
 * holds one stream URL. Writes and reads of the Parcel must keep the order trailers, then
 * showTrailer.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrailerInfo implements Parcelable {

    @SerializedName("trailers")
    @Expose
    private List<Trailer> trailers = null;

    public TrailerInfo() {
    }

    /**
     * Reads trailers before showTrailer because writeToParcel writes them in that order; swapping
     * one side alone would make the int be read from the list's data.
     */
    protected TrailerInfo(Parcel in) {
        ClassLoader loader = TrailerInfo.class.getClassLoader();
        trailers = (List<Trailer>) in.readValue(loader);
        showTrailer = in.readInt();
    }

    public static final Creator<TrailerInfo> CREATOR = new Creator<TrailerInfo>() {
        @Override
        public TrailerInfo createFromParcel(Parcel in) {
            return new TrailerInfo(in);
        }

        @Override
        public TrailerInfo[] newArray(int size) {
            return new TrailerInfo[size];
        }
    };

    public List<Trailer> getTrailers() {
        return trailers;
    }

    public void setTrailers(List<Trailer> trailers) {
        this.trailers = trailers;
    }

    /** 1 when the movie has a trailer to watch. */
    @SerializedName("showTrailer")
    @Expose
    private int showTrailer;

    /**
     * There is no setter, so the value is whatever Gson or the Parcel constructor stored, and 0
     * when the JSON key is absent.
     */
    public int getShowTrailer() {
        return showTrailer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null trailers list is written as a null value and read back as null. Each Trailer
        // element is written through its own writeToParcel.
        dest.writeValue(trailers);
        dest.writeInt(showTrailer);
    }

    public static class Trailer implements Parcelable {

        @SerializedName("streamUrl")
        @Expose
        private String streamUrl;

        public Trailer() {
        }

        /**
         * Reads the single stream URL that writeToParcel writes; a null URL round-trips as null.
         */
        protected Trailer(Parcel in) {
            ClassLoader loader = Trailer.class.getClassLoader();
            streamUrl = (String) in.readValue(loader);
        }

        /**
         * Parcel.readValue uses this, through the class loader passed to it, to rebuild Trailer
         * elements of the outer list.
         */
        public static final Creator<Trailer> CREATOR = new Creator<Trailer>() {
            @Override
            public Trailer createFromParcel(Parcel in) {
                return new Trailer(in);
            }

            @Override
            public Trailer[] newArray(int size) {
                return new Trailer[size];
            }
        };

        public String getStreamUrl() {
            return streamUrl;
        }

        public void setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(streamUrl);
        }
    }
}
