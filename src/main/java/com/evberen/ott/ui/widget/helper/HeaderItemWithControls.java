/*
 * Describes a row header that can travel between Android components as a Parcelable. It carries an
 * id, name, code, a mutable type, section controls, and an optional content type and data subtype.
 * writeToParcel and the parcel constructor form a pair that writes and reads the seven fields in
 * one fixed order. CREATOR routes parcel reads to that constructor.
 */
package com.evberen.ott.ui.widget.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.Section;

/**
 * Parcelable section header carrying its id, name, code, type and section controls.
 */
public class HeaderItemWithControls implements Parcelable {

    private final long mId;
    private final String mName;
    /**
     * Not final, so setType can change it after construction.
     */
    private String mType;
    private final String mCode;
    private final Section.SectionControls mControls;
    /**
     * Both stay null when built through the five-argument constructor, yet are still written to
     * and read from the parcel.
     */
    private String contentType = null;
    private String dataSubType = null;



    public HeaderItemWithControls(long id, String name, String code, String type, Section.SectionControls controls) {
        mId = id;
        mName = name;
        mType = type;
        mCode = code;
        mControls = controls;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, code, type, controls,
     * content type, data subtype. Reordering either side shifts every later value.
     */
    protected HeaderItemWithControls(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mCode = in.readString();
        mType = in.readString();
        // Uses the controls class's own loader so the nested parcelable can be rebuilt even when
        // the default loader cannot find it.
        mControls = in.readParcelable(Section.SectionControls.class.getClassLoader());
        contentType = in.readString();
        dataSubType = in.readString();
    }

    public HeaderItemWithControls(long id, String name, String code, String type, Section.SectionControls controls, String contentType, String dataSubType) {
        mId = id;
        mName = name;
        mCode = code;
        mType = type;
        mControls = controls;
        this.contentType = contentType;
        this.dataSubType = dataSubType;
    }

    public final long getId() {
        return mId;
    }

    public final String getName() {
        return mName;
    }

    public final String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public final String getCode() {
        return mCode;
    }

    public Section.SectionControls getControls() {
        return mControls;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDataSubType() {
        return dataSubType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mType);
        // The caller's flags are passed on to the nested controls.
        dest.writeParcelable(mControls, flags);
        dest.writeString(contentType);
        dest.writeString(dataSubType);
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<HeaderItemWithControls> CREATOR = new Parcelable.Creator<HeaderItemWithControls>() {
        @Override
        public HeaderItemWithControls createFromParcel(Parcel in) {
            return new HeaderItemWithControls(in);
        }

        @Override
        public HeaderItemWithControls[] newArray(int size) {
            return new HeaderItemWithControls[size];
        }
    };
}
