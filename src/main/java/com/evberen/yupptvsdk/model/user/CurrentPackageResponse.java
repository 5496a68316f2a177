/*
 * Wraps a status code and the list of CurrentPackage entries found under the JSON key response,
 * and carries both through a Parcel. writeToParcel and the Parcel constructor must keep the same
 * order: status first, then the list.
 */
package com.evberen.yupptvsdk.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentPackageResponse implements Parcelable {
    public static final Creator<CurrentPackageResponse> CREATOR = new Creator<CurrentPackageResponse>() {
        @Override
        public CurrentPackageResponse createFromParcel(Parcel in) {
            return new CurrentPackageResponse(in);
        }

        @Override
        public CurrentPackageResponse[] newArray(int size) {
            return new CurrentPackageResponse[size];
        }
    };
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Null until Gson fills it or a setter runs, so callers must null-check before iterating. The
     * getter returns this list itself, not a copy.
     */
    @SerializedName("response")
    @Expose
    private List<CurrentPackage> mCurrentPackages = null;

    protected CurrentPackageResponse(Parcel in) {
        status = in.readInt();
        // readArrayList needs CurrentPackage's class loader to rebuild each element that writeList
        // stored. A null list written by writeList reads back as null.
        mCurrentPackages = in.readArrayList(CurrentPackage.class.getClassLoader());
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CurrentPackage> getCurrentPackages() {
        return mCurrentPackages;
    }

    public void setCurrentPackages(List<CurrentPackage> mCurrentPackages) {
        this.mCurrentPackages = mCurrentPackages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeList(mCurrentPackages);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
