/*
 * Holds one menu entry that Gson fills from JSON under the names in the annotations, and passes it
 * between Android components as a Parcelable. Entries nest through subMenus, so writeToParcel
 * writes a whole tree recursively. The Parcel constructor, reached through CREATOR, or
 * readFromParcel rebuilds it, and both must read the fields in exactly the order they were
 * written.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubMenu implements Parcelable {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Stays null when the JSON has no subMenus key; after a parcel round trip a null list comes
     * back as an empty ArrayList, because readList adds nothing for a negative count.
     */
    @SerializedName("subMenus")
    @Expose
    private List<SubMenu> subMenus = null;
    @SerializedName("displayText")
    @Expose
    private String displayText;
    /**
     * Boxed so that an absent JSON value stays null; writeValue and readValue carry that null
     * through a parcel, which a primitive write could not.
     */
    @SerializedName("isClickable")
    @Expose
    private Boolean isClickable;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    @SerializedName("params")
    @Expose
    private Params params;
    @SerializedName("geoRuleId")
    @Expose
    private Integer geoRuleId;
    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    /**
     * Android finds this static field by name to rebuild SubMenu objects and arrays of them from a
     * parcel, including the children inside subMenus.
     */
    public final static Parcelable.Creator<SubMenu> CREATOR = new Creator<SubMenu>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SubMenu createFromParcel(Parcel in) {
            return new SubMenu(in);
        }

        public SubMenu[] newArray(int size) {
            return (new SubMenu[size]);
        }

    };

    /**
     * Reads the fields in the same order that writeToParcel writes them; any change to one method
     * must be made to the other, or every later field is read from the wrong position.
     */
    protected SubMenu(Parcel in) {
        this.description = in.readString();
        this.code = in.readString();
        // Each child is rebuilt with SubMenu's class loader, which lets the nested entries be
        // resolved through CREATOR.
        in.readList(this.subMenus = new ArrayList<SubMenu>(), (SubMenu.class.getClassLoader()));
        this.displayText = in.readString();
        this.isClickable = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.targetPath = in.readString();
        this.params = ((Params) in.readParcelable((Params.class.getClassLoader())));
        this.geoRuleId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.targetType = in.readString();
        this.iconUrl = in.readString();
    }

    public SubMenu() {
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(code);
        // writeList writes each child with its class name and then calls that child's
        // writeToParcel, so this recursion goes down to the leaves of the tree.
        dest.writeList(subMenus);
        dest.writeString(displayText);
        dest.writeValue(isClickable);
        dest.writeString(targetPath);
        dest.writeParcelable(params, flags);
        dest.writeValue(geoRuleId);
        dest.writeString(targetType);
        dest.writeString(iconUrl);
    }

    /**
     * Overwrites this existing instance in place, in the same field order as the constructor, and
     * replaces any earlier subMenus list.
     */
    public void readFromParcel(Parcel in){
        this.description = in.readString();
        this.code = in.readString();
        in.readList(this.subMenus = new ArrayList<SubMenu>(), (SubMenu.class.getClassLoader()));
        this.displayText = in.readString();
        this.isClickable = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.targetPath = in.readString();
        this.params = ((Params) in.readParcelable((Params.class.getClassLoader())));
        this.geoRuleId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.targetType = in.readString();
        this.iconUrl = in.readString();
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

}
