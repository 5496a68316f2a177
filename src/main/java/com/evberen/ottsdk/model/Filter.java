/*
 * Models a filter or sort group parsed from JSON: its code, its title, its flags and a list of
 * FilterItem choices, with both levels Parcelable. Filter writes its items with writeList, which
 * parcels each FilterItem through its own writeToParcel. It reads them back into a fresh ArrayList
 * using FilterItem's class loader. FilterItem adds three selection flags that have no JSON key but
 * still travel through the parcel.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Filter implements Parcelable {

    /**
     * The Boolean fields are boxed, so a key missing from JSON leaves them null rather than false.
     * Callers that unbox them must check for null first.
     */
    @Expose
    @SerializedName("selectableSortDirection")
    private Boolean selectableSortDirection;
    /**
     * Starts null. After a parcel round trip it is always a list, because the Parcel constructor
     * creates an ArrayList before reading; a null written by writeList therefore comes back as an
     * empty list.
     */
    @Expose
    @SerializedName("items")
    private List<FilterItem> filterItems = null;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("multiSelectable")
    private Boolean multiSelectable;
    @Expose
    @SerializedName("isSort")
    private Boolean isSort;
    @Expose
    @SerializedName("title")
    private String title;

    public Filter() {
    }

    public Boolean getSelectableSortDirection() {
        return selectableSortDirection;
    }

    public void setSelectableSortDirection(Boolean selectableSortDirection) {
        this.selectableSortDirection = selectableSortDirection;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getMultiSelectable() {
        return multiSelectable;
    }

    public void setMultiSelectable(Boolean multiSelectable) {
        this.multiSelectable = multiSelectable;
    }

    public Boolean getIsSort() {
        return isSort;
    }

    public void setIsSort(Boolean isSort) {
        this.isSort = isSort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * writeValue is used for the three Boolean fields because it records a type tag and can store
     * null. The read side casts readValue back to Boolean in the same slot order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(selectableSortDirection);
        dest.writeList(filterItems);
        dest.writeString(code);
        dest.writeValue(multiSelectable);
        dest.writeValue(isSort);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field. readList appends to the list it is given, which
     * is why a new ArrayList is created first.
     */
    protected Filter(Parcel in) {
        selectableSortDirection = (Boolean) in.readValue(Boolean.class.getClassLoader());
        filterItems = new ArrayList<FilterItem>();
        in.readList(filterItems, FilterItem.class.getClassLoader());
        code = in.readString();
        multiSelectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSort = (Boolean) in.readValue(Boolean.class.getClassLoader());
        title = in.readString();
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }

    };

    /**
     * Unlike Filter, this class declares its flags as primitive booleans that default to false, so
     * they are never null.
     */
    public static class FilterItem implements Parcelable {

        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("image")
        private String image;

        private boolean isSelected = false;
        private boolean isMultiSelected = false;
        private boolean isSort = false;

        public FilterItem() {
        }

        protected FilterItem(Parcel in) {
            title = in.readString();
            code = in.readString();
            image = in.readString();
            isSelected = in.readByte() != 0;
            isMultiSelected = in.readByte() != 0;
            isSort = in.readByte() != 0;
        }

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean getIsMultiSelected() {
            return isMultiSelected;
        }

        public void setIsMultiSelected(boolean isMultiSelected) {
            this.isMultiSelected = isMultiSelected;
        }

        public boolean getIsSort() {
            return isSort;
        }

        public void setIsSort(boolean isSort) {
            this.isSort = isSort;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(code);
            dest.writeString(image);
            // Each boolean is stored as one byte, 1 for true and 0 for false. The constructor
            // treats any non-zero byte as true. Reads and writes must keep the same order, after
            // title, code and image.
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeByte((byte) (isMultiSelected ? 1 : 0));
            dest.writeByte((byte) (isSort ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
            @Override
            public FilterItem createFromParcel(Parcel in) {
                return new FilterItem(in);
            }

            @Override
            public FilterItem[] newArray(int size) {
                return new FilterItem[size];
            }

        };
    }
}
