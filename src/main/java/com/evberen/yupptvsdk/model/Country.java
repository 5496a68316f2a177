/*
 * Model of one country entry made of four strings that Gson fills from the keys named in
 * @SerializedName. It is Parcelable: writeToParcel and the Parcel constructor move the four
 * strings in one fixed order, and CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    @SerializedName("mobileCode")
    @Expose
    private String mobileCode;

    @SerializedName("flagIcon")
    @Expose
    private String flagIcon;

    public Country() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later value into the wrong field.
     */
    protected Country(Parcel in) {
        ClassLoader loader = Country.class.getClassLoader();
        // readValue returns Object, so each value is cast back to String. A null written by
        // writeValue comes back as null.
        country = (String) in.readValue(loader);
        countryCode = (String) in.readValue(loader);
        mobileCode = (String) in.readValue(loader);
        flagIcon = (String) in.readValue(loader);
    }

    /**
     * Parcelable requires this public static CREATOR field; the framework uses it to rebuild
     * single objects and arrays.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getFlagIcon() {
        return flagIcon;
    }

    public void setFlagIcon(String flagIcon) {
        this.flagIcon = flagIcon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(country);
        dest.writeValue(countryCode);
        dest.writeValue(mobileCode);
        dest.writeValue(flagIcon);
    }
}
