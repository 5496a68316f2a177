/*
 * Holds one content screen: a title, a description, two image strings and a list of rows, with
 * each row holding elements that may carry a nested set of properties. Gson fills the four classes
 * from JSON by the keys in @SerializedName, and all four implement Parcelable so the whole tree
 * can travel in an Intent or Bundle. Each class writes its fields in a fixed order in
 * writeToParcel and reads them back in that same order. Content writes its rows with writeList,
 * DataRow writes its elements with writeList, and Elements writes its Properties with
 * writeParcelable, so unparcelling a Content rebuilds the full tree.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Content implements Parcelable {

    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * This stays null after Gson parsing when the key is absent. After a parcel round trip it is
     * an empty list instead, because of how the parcel constructor builds it.
     */
    @SerializedName("dataRows")
    @Expose
    private List<DataRow> dataRows = null;
    @SerializedName("posterImage")
    @Expose
    private String posterImage;
    @SerializedName("title")
    @Expose
    private String title;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DataRow> getDataRows() {
        return dataRows;
    }

    public void setDataRows(List<DataRow> dataRows) {
        this.dataRows = dataRows;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of the writes here is the parcel format. The parcel constructor must read the same
     * fields in the same order, or values land in the wrong fields or the read fails. Null strings
     * are written as null markers and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundImage);
        dest.writeString(this.description);
        // writeList passes each DataRow to writeValue, which stores the class name before the
        // row's own writeToParcel output, so every element must be Parcelable.
        dest.writeList(this.dataRows);
        dest.writeString(this.posterImage);
        dest.writeString(this.title);
    }

    /**
     * Gson can use this no-argument constructor when it builds instances from JSON.
     */
    public Content() {
    }

    protected Content(Parcel in) {
        this.backgroundImage = in.readString();
        this.description = in.readString();
        // The list is created before readList fills it, so dataRows is never null after
        // unparcelling. A null list written by writeList reads back as an empty list.
        this.dataRows = new ArrayList<DataRow>();
        // DataRow's class loader is passed so that the class names stored by writeList can be
        // resolved when each row is rebuilt.
        in.readList(this.dataRows, DataRow.class.getClassLoader());
        this.posterImage = in.readString();
        this.title = in.readString();
    }

    /**
     * Parcel looks up this static field by name to rebuild Content. newArray supports typed arrays
     * of Content.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    /**
     * One row of the screen: a type string, a boxed row number and an ordered list of Elements. It
     * is parcelled the same way as Content.
     */
    public static class DataRow  implements Parcelable {

        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;
        @SerializedName("elements")
        @Expose
        private List<Elements> elements = null;
        /**
         * The field is boxed so that a missing JSON key leaves it null. For the same reason it is
         * parcelled with writeValue and readValue, which carry null, where writeInt could not.
         */
        @SerializedName("rowNumber")
        @Expose
        private Integer rowNumber;

        public List<Elements> getElements() {
            return elements;
        }

        public void setElements(List<Elements> elements) {
            this.elements = elements;
        }

        public String getRowDataType() {
            return rowDataType;
        }

        public void setRowDataType(String rowDataType) {
            this.rowDataType = rowDataType;
        }

        public Integer getRowNumber() {
            return rowNumber;
        }

        public void setRowNumber(Integer rowNumber) {
            this.rowNumber = rowNumber;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes rowDataType, then elements, then rowNumber. The parcel constructor reads them in
         * this exact order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rowDataType);
            dest.writeList(this.elements);
            // writeValue stores a type tag before the value, so a null rowNumber survives the
            // round trip and readValue returns an Integer or null.
            dest.writeValue(this.rowNumber);
        }

        public DataRow() {
        }

        protected DataRow(Parcel in) {
            this.rowDataType = in.readString();
            // As in Content, the list always exists after unparcelling: a null elements list comes
            // back empty.
            this.elements = new ArrayList<Elements>();
            in.readList(this.elements, Elements.class.getClassLoader());
            this.rowNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * Parcel uses this CREATOR when it rebuilds rows inside Content's readList.
         */
        public static final Creator<DataRow> CREATOR = new Creator<DataRow>() {
            @Override
            public DataRow createFromParcel(Parcel source) {
                return new DataRow(source);
            }

            @Override
            public DataRow[] newArray(int size) {
                return new DataRow[size];
            }
        };
    }

    /**
     * One item in a row: several strings, a boxed id and isClickable flag, and an optional nested
     * Properties.
     */
    public static class Elements implements Parcelable {

        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        @SerializedName("contentCode")
        @Expose
        private String contentCode;
        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("color")
        @Expose
        private String color;
        @SerializedName("bgColor")
        @Expose
        private String bgColor;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("target")
        @Expose
        private String target;
        @SerializedName("isClickable")
        @Expose
        private Boolean isClickable;
        @SerializedName("elementType")
        @Expose
        private String elementType;
        /**
         * This is a nested JSON object. It is parcelled with writeParcelable, so a null value is
         * kept as null.
         */
        @SerializedName("properties")
        @Expose
        private Properties properties;

        public Properties getProperties() {
            return properties;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public void setElementSubtype(String elementSubtype) {
            this.elementSubtype = elementSubtype;
        }

        public String getContentCode() {
            return contentCode;
        }

        public void setContentCode(String contentCode) {
            this.contentCode = contentCode;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public Boolean getIsClickable() {
            return isClickable;
        }

        public void setIsClickable(Boolean isClickable) {
            this.isClickable = isClickable;
        }

        public String getElementType() {
            return elementType;
        }

        public void setElementType(String elementType) {
            this.elementType = elementType;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Ten fields are written in this order. Both readFromParcel and the protected constructor
         * rely on it, so a field added here must be added at the same place in both readers.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.elementSubtype);
            dest.writeString(this.contentCode);
            dest.writeString(this.data);
            dest.writeString(this.color);
            dest.writeString(this.bgColor);
            // id and isClickable go through writeValue so that null values are kept, which
            // writeInt or writeByte would not allow.
            dest.writeValue(this.id);
            dest.writeString(this.target);
            dest.writeValue(this.isClickable);
            dest.writeString(this.elementType);
            // writeParcelable stores the Properties class name and then its data, or a null marker
            // when properties is null. readParcelable turns that marker back into null.
            dest.writeParcelable(this.properties, flags);
        }

        /**
         * Overwrites every field of an existing instance from the parcel, using the same read
         * order as the protected constructor. The parcel position must be at the start of this
         * object's data.
         */
        public void readFromParcel(Parcel source) {
            this.elementSubtype = source.readString();
            this.contentCode = source.readString();
            this.data = source.readString();
            this.color = source.readString();
            this.bgColor = source.readString();
            // readValue returns the boxed Integer written by writeValue, or null, so the cast
            // never sees a primitive.
            this.id = (Integer) source.readValue(Integer.class.getClassLoader());
            this.target = source.readString();
            this.isClickable = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.elementType = source.readString();
            this.properties = source.readParcelable(Properties.class.getClassLoader());
        }

        public Elements() {
        }

        /**
         * Performs the same sequence of reads as readFromParcel, but on a new instance.
         */
        protected Elements(Parcel in) {
            this.elementSubtype = in.readString();
            this.contentCode = in.readString();
            this.data = in.readString();
            this.color = in.readString();
            this.bgColor = in.readString();
            this.id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.target = in.readString();
            this.isClickable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.elementType = in.readString();
            this.properties = in.readParcelable(Properties.class.getClassLoader());
        }

        public static final Creator<Elements> CREATOR = new Creator<Elements>() {
            @Override
            public Elements createFromParcel(Parcel source) {
                return new Elements(source);
            }

            @Override
            public Elements[] newArray(int size) {
                return new Elements[size];
            }
        };
    }

    /**
     * A flat set of nine values attached to an element. Eight are strings and showDrawer is the
     * only Boolean.
     */
    public static class Properties implements Parcelable {

        @SerializedName("deeplink_info")
        @Expose
        private String deeplink_info;
        @SerializedName("show_popup_addonsubscribe")
        @Expose
        private String show_popup_addonsubscribe;
        @SerializedName("showDrawer")
        @Expose
        private Boolean showDrawer;
        @SerializedName("message_addonsubscribe")
        @Expose
        private String message_addonsubscribe;
        @SerializedName("hintText")
        @Expose
        private String hintText;
        @SerializedName("isDeeplinking")
        @Expose
        private String isDeeplinking;
        @SerializedName("unifyProgramId")
        @Expose
        private String unifyProgramId;
        @SerializedName("continueWatchRemainingDuration")
        @Expose
        private String continueWatchRemainingDuration;
        @SerializedName("continueWatchWathedPosition")
        @Expose
        private String continueWatchWathedPosition;

        public String getIsDeeplinking() {
            return isDeeplinking;
        }

        public void setIsDeeplinking(String isDeeplinking) {
            this.isDeeplinking = isDeeplinking;
        }

        public String getDeeplink_info() {
            return deeplink_info;
        }

        public void setDeeplink_info(String deeplink_info) {
            this.deeplink_info = deeplink_info;
        }

        public String getShow_popup_addonsubscribe() {
            return show_popup_addonsubscribe;
        }

        public void setShow_popup_addonsubscribe(String show_popup_addonsubscribe) {
            this.show_popup_addonsubscribe = show_popup_addonsubscribe;
        }

        public String getMessage_addonsubscribe() {
            return message_addonsubscribe;
        }

        public void setMessage_addonsubscribe(String message_addonsubscribe) {
            this.message_addonsubscribe = message_addonsubscribe;
        }

        public String getHintText() {
            return hintText;
        }

        public void setHintText(String hintText) {
            this.hintText = hintText;
        }

        public Boolean getShowDrawer() {
            return showDrawer;
        }

        public void setShowDrawer(Boolean showDrawer) {
            this.showDrawer = showDrawer;
        }

        public String getUnifyProgramId() {
            return unifyProgramId;
        }

        public void setUnifyProgramId(String unifyProgramId) {
            this.unifyProgramId = unifyProgramId;
        }

        public String getContinueWatchRemainingDuration() {
            return continueWatchRemainingDuration;
        }

        public void setContinueWatchRemainingDuration(String continueWatchRemainingDuration) {
            this.continueWatchRemainingDuration = continueWatchRemainingDuration;
        }

        public String getContinueWatchWathedPosition() {
            return continueWatchWathedPosition;
        }

        public void setContinueWatchWathedPosition(String continueWatchWathedPosition) {
            this.continueWatchWathedPosition = continueWatchWathedPosition;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order does not follow the declaration order: it starts with
         * show_popup_addonsubscribe and then message_addonsubscribe. Both readers follow this
         * write order, so any reordering must change all three methods together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.show_popup_addonsubscribe);
            dest.writeString(this.message_addonsubscribe);
            dest.writeString(this.deeplink_info);
            dest.writeString(this.isDeeplinking);
            dest.writeString(this.hintText);
            // showDrawer is written with writeValue so that a null flag survives the round trip.
            dest.writeValue(this.showDrawer);
            dest.writeString(this.unifyProgramId);
            dest.writeString(this.continueWatchRemainingDuration);
            dest.writeString(this.continueWatchWathedPosition);
        }

        /**
         * Refills an existing instance in the same order as writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.show_popup_addonsubscribe = source.readString();
            this.message_addonsubscribe = source.readString();
            this.deeplink_info = source.readString();
            this.isDeeplinking = source.readString();
            this.hintText = source.readString();
            this.showDrawer = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.unifyProgramId = source.readString();
            this.continueWatchRemainingDuration = source.readString();
            this.continueWatchWathedPosition = source.readString();
        }

        public Properties() {
        }

        /**
         * Reads the nine values in write order for a new instance.
         */
        protected Properties(Parcel in) {
            this.show_popup_addonsubscribe = in.readString();
            this.message_addonsubscribe = in.readString();
            this.deeplink_info = in.readString();
            this.isDeeplinking = in.readString();
            this.hintText = in.readString();
            this.showDrawer = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.unifyProgramId = in.readString();
            this.continueWatchRemainingDuration = in.readString();
            this.continueWatchWathedPosition = in.readString();
        }

        /**
         * Elements uses this CREATOR when readParcelable rebuilds its properties field.
         */
        public static final Creator<Properties> CREATOR = new Creator<Properties>() {
            @Override
            public Properties createFromParcel(Parcel source) {
                return new Properties(source);
            }

            @Override
            public Properties[] newArray(int size) {
                return new Properties[size];
            }
        };
    }

}
