/*
 * Gson-mapped section header (title, code, type, sort order, image URL and a personalized flag)
 * that can also travel through an Android Parcel. writeToParcel flattens the six fields with
 * writeValue, and the Parcel constructor reads them back in the same order. CREATOR is the entry
 * point Parcel uses to rebuild an instance.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionMetaData implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("sort")
    @Expose
    private String sort;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("personalized")
    @Expose
    private Boolean personalized;

    public SectionMetaData() {
    }

    /**
     * Each readValue call returns the next value that writeToParcel wrote. Adding, removing or
     * reordering a field therefore needs the same change in both methods; otherwise strings swap
     * silently, or the Boolean cast throws ClassCastException.
     */
    protected SectionMetaData(Parcel in) {
        // The loader only matters for class-backed values, and Strings and Booleans are read
        // without it.
        ClassLoader loader = SectionMetaData.class.getClassLoader();
        title = (String) in.readValue(loader);
        code = (String) in.readValue(loader);
        type = (String) in.readValue(loader);
        sort = (String) in.readValue(loader);
        imageUrl = (String) in.readValue(loader);
        personalized = (Boolean) in.readValue(loader);
    }

    /**
     * Android finds this public static field named CREATOR to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<SectionMetaData> CREATOR = new Creator<SectionMetaData>() {
        @Override
        public SectionMetaData createFromParcel(Parcel in) {
            return new SectionMetaData(in);
        }

        @Override
        public SectionMetaData[] newArray(int size) {
            return new SectionMetaData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getPersonalized() {
        return personalized;
    }

    public void setPersonalized(Boolean personalized) {
        this.personalized = personalized;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so an unset title or
        // personalized flag comes back as null.
        dest.writeValue(title);
        dest.writeValue(code);
        dest.writeValue(type);
        dest.writeValue(sort);
        dest.writeValue(imageUrl);
        dest.writeValue(personalized);
    }
}
