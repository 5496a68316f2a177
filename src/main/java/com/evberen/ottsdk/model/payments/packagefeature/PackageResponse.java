/*
 * Pairs one package's info with the gateways that can sell it and the content it unlocks. Gson
 * decodes it from JSON, and it is passed between components as a Parcelable. The Parcel
 * constructor, readFromParcel and writeToParcel all handle the same three fields in the same
 * order: packageInfo, supportedGateway, availableContent. Changing that order in one place means
 * changing it in all three.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.payments.AvailableContent;

import java.util.List;

public class PackageResponse implements Parcelable {

    @SerializedName("packageInfo")
    @Expose
    private PackageInfo packageInfo;

    @SerializedName("supportedGateway")
    @Expose
    private List<SupportedGateway> supportedGateway = null;
    @SerializedName("availableContent")
    @Expose
    private AvailableContent availableContent;


    public final static Parcelable.Creator<PackageResponse> CREATOR = new Creator<PackageResponse>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PackageResponse createFromParcel(Parcel in) {
            return new PackageResponse(in);
        }

        public PackageResponse[] newArray(int size) {
            return (new PackageResponse[size]);
        }

    }
            ;

    /**
     * Reads in the same order that writeToParcel writes, and does the same work as readFromParcel.
     */
    protected PackageResponse(Parcel in) {
        this.packageInfo = ((PackageInfo) in.readParcelable((PackageInfo.class.getClassLoader())));
        this.supportedGateway = in.createTypedArrayList(SupportedGateway.CREATOR);
        this.availableContent = ((AvailableContent) in.readParcelable((AvailableContent.class.getClassLoader())));
    }

    public PackageResponse() {
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public List<SupportedGateway> getSupportedGateway() {
        return supportedGateway;
    }

    public void setSupportedGateway(List<SupportedGateway> supportedGateway) {
        this.supportedGateway = supportedGateway;
    }

    public AvailableContent getAvailableContent() {
        return availableContent;
    }

    public void setAvailableContent(AvailableContent availableContent) {
        this.availableContent = availableContent;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable also records each nested object's class name so that readParcelable can
     * recreate it. Null nested objects come back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(packageInfo, flags);
        dest.writeTypedList(supportedGateway);
        dest.writeParcelable(availableContent, flags);
    }

    /**
     * Refills an existing instance from a parcel laid out by writeToParcel and overwrites all
     * three fields. The parcel's read position must sit at the start of such a record, or the
     * typed reads pick up the wrong bytes.
     */
    public void readFromParcel(Parcel in) {
        packageInfo = (PackageInfo) in.readParcelable(PackageInfo.class.getClassLoader());
        supportedGateway = in.createTypedArrayList(SupportedGateway.CREATOR);
        availableContent = in.readParcelable(AvailableContent.class.getClassLoader());
    }

}
