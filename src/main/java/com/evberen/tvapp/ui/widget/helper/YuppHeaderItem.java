package com.evberen.tvapp.ui.widget.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link YuppHeaderItem} represents the header for a particular {@link YuppRow}.
 */
public class YuppHeaderItem implements Parcelable {
    /**
     * Rebuilds header items from a Parcel, for example when a row header is restored from saved
     * state.
     */
    public static final Creator<YuppHeaderItem> CREATOR = new Creator<YuppHeaderItem>() {
        @Override
        public YuppHeaderItem createFromParcel(Parcel in) {
            return new YuppHeaderItem(in);
        }

        @Override
        public YuppHeaderItem[] newArray(int size) {
            return new YuppHeaderItem[size];
        }
    };
    /**
     * All fields are final. The strings may be null, which writeString and readString carry
     * through.
     */
    private final long mId;
    private final String mName;
    private final String mType;
    private final String mCode;

    /**
     * Constructor for a HeaderItem.
     * @param id ID of the shelf/ row
     * @param name name i.e rowheader related
     * @param code  code i.e rowID related
     * @param type type of the row
     */
    public YuppHeaderItem(long id, String name, String code, String type) {
        // Parameter order is id, name, code, type. The parcel order is id, name, code, type as
        // well, but the fields are declared id, name, type, code.
        mId = id;
        mName = name;
        mType = type;
        mCode = code;
    }

    /**
     * Reads must stay in the order writeToParcel writes them: long id, then name, code, type.
     * Changing one side without the other swaps the strings.
     */
    protected YuppHeaderItem(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mCode = in.readString();
        mType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mType);
    }

    /**
     * Returns the ID of the header item.
     */
    public final long getId() {
        return mId;
    }

    /**
     * Returns the name of the header item.
     */
    public final String getName() {
        return mName;
    }

    /**
     * Returns the type of the header item.
     */
    public final String getType() {
        return mType;
    }

    /**
     * Returns the code of the header item.
     */
    public final String getCode() {
        return mCode;
    }
}
