/*
 * Menu entry model that Gson fills from six string keys and that Android components pass between
 * them as a Parcelable. The parcel holds values by position, not by name, so writeToParcel and the
 * Parcel constructor must keep the same field order, from title through pageIdentifier. CREATOR is
 * the hook Android uses to rebuild instances.
 */
package com.evberen.yupptvsdk.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menu implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    @SerializedName("backgroundImageUrl")
    @Expose
    private String backgroundImageUrl;

    @SerializedName("pageIdentifier")
    @Expose
    private String pageIdentifier;

    /**
     * No-argument constructor, used by Gson when it is present and by code that builds menus by
     * hand.
     */
    public Menu() {
    }

    /**
     * Rebuilds a Menu by reading the six values in the same order writeToParcel wrote them. Adding
     * a field means appending it at the same position in both methods.
     */
    protected Menu(Parcel in) {
        // Each readValue consumes one tagged value written by writeValue, so a null field reads
        // back as null and the String cast succeeds for what writeToParcel wrote.
        ClassLoader loader = Menu.class.getClassLoader();
        title = (String) in.readValue(loader);
        code = (String) in.readValue(loader);
        description = (String) in.readValue(loader);
        iconUrl = (String) in.readValue(loader);
        backgroundImageUrl = (String) in.readValue(loader);
        pageIdentifier = (String) in.readValue(loader);
    }

    /**
     * Android calls createFromParcel to rebuild a Menu and newArray to allocate typed arrays when
     * it unparcels lists.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getPageIdentifier() {
        return pageIdentifier;
    }

    public void setPageIdentifier(String pageIdentifier) {
        this.pageIdentifier = pageIdentifier;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag ahead of each string, which lets null fields round-trip as
        // null.
        dest.writeValue(title);
        dest.writeValue(code);
        dest.writeValue(description);
        dest.writeValue(iconUrl);
        dest.writeValue(backgroundImageUrl);
        dest.writeValue(pageIdentifier);
    }
}
