/*
 * Pairs a package's details with its order details, read from JSON by Gson and passed between
 * Android components as a Parcelable. The parcel form is narrower than the JSON form.
 * writeToParcel sends only the package name and the order's effective-to value, each behind a
 * presence byte. The Parcel constructor then builds new PackageDetails and OrderDetails objects
 * that hold just those values.
 */
package com.evberen.yupptvsdk.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentPackage implements Parcelable {
    @SerializedName("packageDetails")
    @Expose
    private PackageDetails packageDetails;
    @SerializedName("orderDetails")
    @Expose
    private OrderDetails orderDetails;

    /**
     * Reads the layout writeToParcel writes: for each part a byte, where 0 means absent and any
     * other value means present and is followed by one value. For example, bytes 0, then 1 and a
     * long, give a null packageDetails and an OrderDetails with only that long set.
     */
    protected CurrentPackage(Parcel in) {
        if (in.readByte() != 0) {
            packageDetails = new PackageDetails();
            packageDetails.setName(in.readString());
        }
        if (in.readByte() != 0) {
            orderDetails = new OrderDetails();
            orderDetails.setOrderEffectiveTo(in.readLong());
        }
    }



    public static final Creator<CurrentPackage> CREATOR = new Creator<CurrentPackage>() {
        @Override
        public CurrentPackage createFromParcel(Parcel in) {
            return new CurrentPackage(in);
        }

        @Override
        public CurrentPackage[] newArray(int size) {
            return new CurrentPackage[size];
        }
    };

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public PackageDetails getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(PackageDetails packageDetails) {
        this.packageDetails = packageDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (packageDetails != null ? 1 : 0));
        if (packageDetails != null) dest.writeString(packageDetails.getName());
        dest.writeByte((byte) (orderDetails != null ? 1 : 0));
        if (orderDetails != null) dest.writeLong(orderDetails.getOrderEffectiveTo());
    }
}
