/*
 * Holds one guide channel bound by Gson from JSON and lets it pass between Android components as a
 * Parcelable. Gson fills the fields from the keys in each @SerializedName, and writeToParcel and
 * the Parcel constructor copy the same fields to and from a Parcel. Both methods share one parcel
 * order: name, blackIconUrl, whiteIconUrl, code, vodDays, timezone, utcOffset, id. That order is
 * not the field declaration order.
 */
package com.evberen.yupptvsdk.model.guide;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPGChannel implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Bound from the JSON key "iconUrl", so the key and the field name differ here.
     */
    @Expose
    @SerializedName("iconUrl")
    private String blackIconUrl;
    @Expose
    @SerializedName("whiteIconUrl")
    private String whiteIconUrl;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Boxed, so a missing "id" key leaves it null instead of 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Primitive, so a missing "utcOffset" key leaves it 0, and the same holds for vodDays.
     */
    @Expose
    @SerializedName("utcOffset")
    private int utcOffset;
    public String getTimezone() {
        return timezone;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    @Expose
    @SerializedName("timezone")
    private String timezone;

    public int getVodDays() {
        return vodDays;
    }

    public void setVodDays(int vodDays) {
        this.vodDays = vodDays;
    }

    @Expose
    @SerializedName("vodDays")
    private int vodDays;

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel stores no names, so
     * swapping two reads of the same kind, such as the two ints, silently exchanges their values.
     */
    protected EPGChannel(Parcel in) {
        name = in.readString();
        blackIconUrl = in.readString();
        whiteIconUrl = in.readString();
        code = in.readString();
        vodDays = in.readInt();
        timezone = in.readString();
        utcOffset = in.readInt();
        // readValue pairs with writeValue, which records a type marker, so a null id comes back as
        // null.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<EPGChannel> CREATOR = new Creator<EPGChannel>() {
        @Override
        public EPGChannel createFromParcel(Parcel in) {
            return new EPGChannel(in);
        }

        @Override
        public EPGChannel[] newArray(int size) {
            return new EPGChannel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlackIconUrl() {
        return blackIconUrl;
    }

    public void setBlackIconUrl(String blackIconUrl) {
        this.blackIconUrl = blackIconUrl;
    }

    public String getWhiteIconUrl() {
        return whiteIconUrl;
    }

    public void setWhiteIconUrl(String whiteIconUrl) {
        this.whiteIconUrl = whiteIconUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(blackIconUrl);
        parcel.writeString(whiteIconUrl);
        parcel.writeString(code);
        parcel.writeInt(vodDays);
        parcel.writeString(timezone);
        parcel.writeInt(utcOffset);
        parcel.writeValue(id);
    }
}
