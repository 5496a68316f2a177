/*
 * Describes one menu entry parsed from JSON, with its display text, target, images, a list of
 * sub-menus and a nested Params object, and moves it between components as a Parcelable.
 * writeToParcel defines the parcel layout. Two methods decode it: the protected Parcel
 * constructor, used by CREATOR, and readFromParcel, which refills an existing instance. All three
 * must list the fifteen fields in the same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Menu implements Parcelable {

    /**
     * networkId is a primitive int, so a missing JSON key leaves it at 0. geoRuleId and
     * isClickable are boxed and stay null instead.
     */
    @Expose
    @SerializedName("networkId")
    private int networkId;
    @Expose
    @SerializedName("menuType")
    private String menuType;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Null until it is set or parsed. After unparcelling it is a fresh ArrayList, which is empty
     * when null was written.
     */
    @Expose
    @SerializedName("subMenus")
    private List<SubMenu> subMenus = null;
    @Expose
    @SerializedName("displayText")
    private String displayText;
    @Expose
    @SerializedName("isClickable")
    private Boolean isClickable;
    @Expose
    @SerializedName("targetPath")
    private String targetPath;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("targetType")
    private String targetType;
    @Expose
    @SerializedName("params")
    private Params params;
    @Expose
    @SerializedName("geoRuleId")
    private Integer geoRuleId;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    @Expose
    @SerializedName("clevertapContentType")
    private String clevertapContentType;
    @Expose
    @SerializedName("iconImagePath")
    private String iconImagePath;

    public String getIconImagePath() {
        return iconImagePath;
    }

    public void setIconImagePath(String iconImagePath) {
        this.iconImagePath = iconImagePath;
    }

    public String getClevertapContentType() {
        return clevertapContentType;
    }

    public void setClevertapContentType(String clevertapContentType) {
        this.clevertapContentType = clevertapContentType;
    }

    public Menu() {
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    /**
     * getClickable/setClickable and getIsClickable/setIsClickable are two accessor pairs over the
     * same isClickable field, so a write through either pair is visible through both.
     */
    public Boolean getClickable() {
        return isClickable;
    }

    public void setClickable(Boolean clickable) {
        isClickable = clickable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SubMenu> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(List<SubMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public Boolean getIsClickable() {
        return isClickable;
    }

    public void setIsClickable(Boolean isClickable) {
        this.isClickable = isClickable;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public Integer getGeoRuleId() {
        return geoRuleId;
    }

    public void setGeoRuleId(Integer geoRuleId) {
        this.geoRuleId = geoRuleId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The field order here is the parcel format: an int, three strings, the sub-menu list, a
     * string, the boxed Boolean, three strings, the Params parcelable, the boxed Integer and three
     * strings. writeValue keeps null for the boxed fields, and writeParcelable passes the caller's
     * flags on to Params.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(networkId);
        dest.writeString(menuType);
        dest.writeString(description);
        dest.writeString(code);
        dest.writeList(subMenus);
        dest.writeString(displayText);
        dest.writeValue(isClickable);
        dest.writeString(targetPath);
        dest.writeString(imageUrl);
        dest.writeString(targetType);
        dest.writeParcelable(params, flags);
        dest.writeValue(geoRuleId);
        dest.writeString(iconUrl);
        dest.writeString(clevertapContentType);
        dest.writeString(iconImagePath);
    }

    /**
     * Overwrites every field of an existing instance with data read in writeToParcel's order. It
     * replaces subMenus with a new list rather than appending to the old one. It repeats the
     * Parcel constructor line for line, so a field added to one must be added to the other as
     * well.
     */
    public void readFromParcel(Parcel in) {
        networkId = in.readInt();
        menuType = in.readString();
        description = in.readString();
        code = in.readString();
        subMenus = new ArrayList<SubMenu>();
        in.readList(subMenus, SubMenu.class.getClassLoader());
        displayText = in.readString();
        isClickable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        targetPath = in.readString();
        imageUrl = in.readString();
        targetType = in.readString();
        // readParcelable uses Params' class loader to find its CREATOR. A null written by
        // writeParcelable reads back as null.
        params = in.readParcelable(Params.class.getClassLoader());
        geoRuleId = (Integer) in.readValue(Integer.class.getClassLoader());
        iconUrl = in.readString();
        clevertapContentType = in.readString();
        iconImagePath = in.readString();
    }

    /**
     * Returns 0 since no field of Menu itself holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same decoding as readFromParcel, but CREATOR uses it to build a new instance. The explicit
     * Params cast is equivalent to the type inferred in readFromParcel.
     */
    protected Menu(Parcel in) {
        networkId = in.readInt();
        menuType = in.readString();
        description = in.readString();
        code = in.readString();
        subMenus = new ArrayList<SubMenu>();
        in.readList(subMenus, SubMenu.class.getClassLoader());
        displayText = in.readString();
        isClickable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        targetPath = in.readString();
        imageUrl = in.readString();
        targetType = in.readString();
        params = (Params) in.readParcelable(Params.class.getClassLoader());
        geoRuleId = (Integer) in.readValue(Integer.class.getClassLoader());
        iconUrl = in.readString();
        clevertapContentType = in.readString();
        iconImagePath = in.readString();
    }

    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }

    };
}
