/*
 * Wraps a JSON list of key/value entries, each of which can carry a MonthParams with year and
 * isDefault strings, and makes all three levels Parcelable. Parcelling nests: MonthsInfo writes
 * its list with writeList, and each Keys writes its MonthParams with writeParcelable. Reading
 * walks the same path using each class's loader. Each class offers a protected Parcel constructor
 * for CREATOR and a readFromParcel that refills an existing object in the same order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MonthsInfo implements Parcelable {

    /**
     * Null until it is parsed or set. After unparcelling it is always a new ArrayList, which is
     * empty if null was written.
     */
    @Expose
    @SerializedName("data")
    private List<Keys> data = null;

    public MonthsInfo() {
    }

    public List<Keys> getData() {
        return data;
    }

    public void setData(List<Keys> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(data);
    }

    /**
     * Replaces data with a new list instead of appending to the current one, so calling it twice
     * does not duplicate entries.
     */
    public void readFromParcel(Parcel in) {
        data = new ArrayList<Keys>();
        in.readList(data, Keys.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors readFromParcel. CREATOR calls it so that a MonthsInfo can be rebuilt from a parcel
     * without an existing instance.
     */
    protected MonthsInfo(Parcel in) {
        data = new ArrayList<Keys>();
        in.readList(data, Keys.class.getClassLoader());
    }

    public static final Parcelable.Creator<MonthsInfo> CREATOR = new Parcelable.Creator<MonthsInfo>() {
        @Override
        public MonthsInfo createFromParcel(Parcel in) {
            return new MonthsInfo(in);
        }

        @Override
        public MonthsInfo[] newArray(int size) {
            return new MonthsInfo[size];
        }

    };

    public static class MonthParams implements Parcelable {

        @Expose
        @SerializedName("year")
        private String year;
        /**
         * isDefault is kept as the string that arrives in JSON; this class does not convert or
         * interpret it.
         */
        @Expose
        @SerializedName("isDefault")
        private String isDefault;

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }


        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public MonthParams() {
        }

        /**
         * Writes year, then isDefault. Both readFromParcel and the Parcel constructor read them
         * back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(year);
            dest.writeString(isDefault);
        }

        public void readFromParcel(Parcel in) {
            year = in.readString();
            isDefault = in.readString();
        }

        protected MonthParams(Parcel in) {
            year = in.readString();
            isDefault = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<MonthParams> CREATOR = new Parcelable.Creator<MonthParams>() {
            @Override
            public MonthParams createFromParcel(Parcel in) {
                return new MonthParams(in);
            }

            @Override
            public MonthParams[] newArray(int size) {
                return new MonthParams[size];
            }

        };
    }

    public static class Keys implements Parcelable {

        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("value")
        private String value;
        /**
         * params may be null when the JSON entry has none. writeParcelable stores a null marker
         * for it, and readParcelable returns null.
         */
        @Expose
        @SerializedName("params")
        private MonthParams params;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public MonthParams getParams() {
            return params;
        }

        public void setParams(MonthParams params) {
            this.params = params;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
            dest.writeParcelable(params, flags);
        }

        /**
         * readParcelable needs MonthParams' class loader to resolve its CREATOR. readFromParcel
         * and the Parcel constructor must both follow writeToParcel's key, value, params order.
         */
        public void readFromParcel(Parcel in) {
            key = in.readString();
            value = in.readString();
            params = in.readParcelable(MonthParams.class.getClassLoader());
        }

        public Keys() {
        }

        protected Keys(Parcel in) {
            key = in.readString();
            value = in.readString();
            params = (MonthParams) in.readParcelable(MonthParams.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Keys> CREATOR = new Parcelable.Creator<Keys>() {
            @Override
            public Keys createFromParcel(Parcel in) {
                return new Keys(in);
            }

            @Override
            public Keys[] newArray(int size) {
                return new Keys[size];
            }

        };
    }

}
