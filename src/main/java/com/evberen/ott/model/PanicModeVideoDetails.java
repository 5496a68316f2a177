/*
 * Parcelable value object carrying one video URL with its title, description, label and a panic
 * flag, built either from the constructor or from a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. A private helper can pick the URL by a
 * weighted random draw.
 */
package com.evberen.ott.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Random;

public class PanicModeVideoDetails implements Parcelable {


    private String videoURL;

    private String title;
    private String description;
    private String label;
    private boolean isPanic;

    public PanicModeVideoDetails(String videoURL, boolean isPanic, String label, String title, String description) {
        this.videoURL = videoURL;
        this.title = title;
        this.description = description;
        this.label = label;
        this.isPanic = isPanic;
    }

    // Picks a URL at random, weighted by the matching percentage in percentList
    private String setVideoURL(List<Integer> percentList, List<String> videoURLs) {
        long currentTime = System.currentTimeMillis();
        Random rand = new Random(currentTime);
        int randomVal = rand.nextInt(100);
        int previousVal = 0;
        for (int i = 0; i < percentList.size(); i++) {
            if (previousVal <= randomVal && randomVal <= percentList.get(i) + previousVal) {
                return videoURL = videoURLs.get(i);

            } else {
                previousVal = previousVal + percentList.get(i);
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public boolean isPanic() {
        return isPanic;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoURL);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.label);
        // The boolean goes out as one byte, 1 or 0, and the Parcel constructor reads it back as
        // true only for 1.
        dest.writeByte(this.isPanic ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
     * every later field.
     */
    protected PanicModeVideoDetails(Parcel in) {
        this.videoURL = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.label = in.readString();
        this.isPanic = in.readByte() == 1;
    }

    /**
     * Android calls this to rebuild single instances and arrays of this type when they are read
     * back from a Parcel.
     */
    public static final Parcelable.Creator<PanicModeVideoDetails> CREATOR = new Parcelable.Creator<PanicModeVideoDetails>() {
        @Override
        public PanicModeVideoDetails createFromParcel(Parcel source) {
            return new PanicModeVideoDetails(source);
        }

        @Override
        public PanicModeVideoDetails[] newArray(int size) {
            return new PanicModeVideoDetails[size];
        }
    };
}
