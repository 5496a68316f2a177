/*
 * Holds the display fields of one search result card, filled by Gson from the JSON keys named in
 * each @SerializedName and carried between Android components as a Parcelable. writeToParcel
 * writes the ten strings and the marker list in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. A Parcel stores values by position,
 * not by name, so the two sequences must stay aligned whenever a field is added, removed or moved.
 */
package com.evberen.yupptvsdk.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Display implements Parcelable {

    @SerializedName("subtitle5")
    @Expose
    private String subtitle5;
    @SerializedName("subtitle3")
    @Expose
    private String subtitle3;
    @SerializedName("parentIcon")
    @Expose
    private String parentIcon;
    @SerializedName("subtitle2")
    @Expose
    private String subtitle2;
    /**
     * Stays null when the JSON has no markers key, and it also comes back as null from a Parcel
     * when null was written.
     */
    @SerializedName("markers")
    @Expose
    private List<Marker> markers = null;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("subtitle1")
    @Expose
    private String subtitle1;
    @SerializedName("subtitle4")
    @Expose
    private String subtitle4;
    @SerializedName("layout")
    @Expose
    private String layout;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    /**
     * Reads strictly by position: swapping two readString calls, say subtitle5 and subtitle3,
     * would silently give each field the other's text, and a misplaced list read would throw off
     * every field after it.
     */
    protected Display(Parcel in) {
        subtitle5 = in.readString();
        subtitle3 = in.readString();
        parentIcon = in.readString();
        subtitle2 = in.readString();
        // Rebuilds each element with Marker.CREATOR into a new ArrayList, so after a round trip
        // the list type need not match the list that was set.
        markers = in.createTypedArrayList(Marker.CREATOR);
        parentName = in.readString();
        subtitle1 = in.readString();
        subtitle4 = in.readString();
        layout = in.readString();
        title = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Display objects from a Parcel, and
     * uses newArray when it needs an array of them.
     */
    public static final Creator<Display> CREATOR = new Creator<Display>() {
        @Override
        public Display createFromParcel(Parcel in) {
            return new Display(in);
        }

        @Override
        public Display[] newArray(int size) {
            return new Display[size];
        }
    };

    public String getSubtitle5() {
        return subtitle5;
    }

    public void setSubtitle5(String subtitle5) {
        this.subtitle5 = subtitle5;
    }

    public String getSubtitle3() {
        return subtitle3;
    }

    public void setSubtitle3(String subtitle3) {
        this.subtitle3 = subtitle3;
    }

    public String getParentIcon() {
        return parentIcon;
    }

    public void setParentIcon(String parentIcon) {
        this.parentIcon = parentIcon;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getSubtitle1() {
        return subtitle1;
    }

    public void setSubtitle1(String subtitle1) {
        this.subtitle1 = subtitle1;
    }

    public String getSubtitle4() {
        return subtitle4;
    }

    public void setSubtitle4(String subtitle4) {
        this.subtitle4 = subtitle4;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Zero declares that the written content holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subtitle5);
        parcel.writeString(subtitle3);
        parcel.writeString(parentIcon);
        parcel.writeString(subtitle2);
        // Writes a length prefix and then each Marker, which createTypedArrayList consumes at the
        // matching position in the constructor.
        parcel.writeTypedList(markers);
        parcel.writeString(parentName);
        parcel.writeString(subtitle1);
        parcel.writeString(subtitle4);
        parcel.writeString(layout);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
    }

}
