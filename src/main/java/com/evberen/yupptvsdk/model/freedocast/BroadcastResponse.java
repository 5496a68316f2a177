/*
 * Gson response model that wraps a parsed Broadcast together with an account and an element
 * string, and can also be parceled. The parcel holds element first and then the Broadcast, written
 * by its own writeToParcel. The Parcel constructor reads them back in that order.
 */
package com.evberen.yupptvsdk.model.freedocast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BroadcastResponse implements Parcelable {
    @SerializedName("broadcast")
    @Expose
    private Broadcast broadcast;
    @SerializedName("account")
    @Expose
    private Account account;
    @SerializedName("element")
    @Expose
    private String element;


    public final static Parcelable.Creator<BroadcastResponse> CREATOR = new Creator<BroadcastResponse>() {


        @SuppressWarnings({
                "unchecked"
        })
        public BroadcastResponse createFromParcel(Parcel in) {
            return new BroadcastResponse(in);
        }

        public BroadcastResponse[] newArray(int size) {
            return (new BroadcastResponse[size]);
        }

    };

    protected BroadcastResponse(Parcel in) {
        this.element = in.readString();
        // Passing Broadcast's class loader lets readParcelable resolve the Broadcast class and its
        // CREATOR, which rebuilds the object through the Broadcast Parcel constructor.
        this.broadcast = in.readParcelable(Broadcast.class.getClassLoader());
    }


    public Broadcast getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(element);
        // This is written after element because the constructor reads the string first.
        // writeParcelable records the class name and then calls Broadcast.writeToParcel with the
        // same flags.
        dest.writeParcelable(broadcast, flags);
    }
}
