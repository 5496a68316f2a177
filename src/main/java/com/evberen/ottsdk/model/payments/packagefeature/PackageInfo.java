/*
 * Holds a Gson-mapped "master" object with its "packages" list and carries both across Android
 * Parcels. writeToParcel and the Parcel constructor must keep the same order, master first and
 * then the typed list, so a new field has to be added at the same position on both sides.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plan (master) with its package variants.
 */
public class PackageInfo implements Parcelable {

    @SerializedName("master")
    @Expose
    private Master master;
    @SerializedName("packages")
    @Expose
    private List<Package> packages;

    public PackageInfo() {
    }

    public Master getMaster() {
        return master;
    }

    public List<Package> getPackages() {
        return packages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.master, flags);
        dest.writeTypedList(this.packages);
    }

    protected PackageInfo(Parcel in) {
        this.master = in.readParcelable(Master.class.getClassLoader());
        // Each element is rebuilt through Package.CREATOR, so Package must expose that creator; a
        // list that was written as null reads back as null.
        this.packages = in.createTypedArrayList(Package.CREATOR);
    }

    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel source) {
            return new PackageInfo(source);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };
}
