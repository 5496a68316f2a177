/*
 * Model of a language entry with a code, a name and an isSelected flag, filled by Gson from the
 * @SerializedName keys and passable through a Parcel. The two strings travel as tagged values and
 * the flag as a single byte. writeToParcel and the Parcel constructor handle them in the same
 * order.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * A primitive boolean, so a reply without this key leaves it false; it is never null.
     */
    @SerializedName("isSelected")
    @Expose
    private boolean isSelected;

    public Language() {
    }

    protected Language(Parcel in) {
        ClassLoader loader = Language.class.getClassLoader();
        // The order must match writeToParcel: code, name, then the flag byte.
        code = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
