/*
 * Holds a sign-in reply's status, user and error, which Gson fills from the JSON keys status,
 * response and error. A Parcel carries the whole object as one Gson JSON string, written by
 * writeToParcel and parsed back by CREATOR, so both sides must keep the same Gson mapping.
 */
package com.evberen.yupptvsdk.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.yupptvsdk.model.Error;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The whole sign-in envelope: status, the user and the error. It crosses a Parcel as its JSON text.
 */
public class UserResponse implements Parcelable {

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * The reply carries the user under "response", so renaming this key breaks both parsing the
     * reply and the Parcel round trip.
     */
    @SerializedName("response")
    @Expose
    private User user;

    @SerializedName("error")
    @Expose
    private Error error;

    public static final Creator<UserResponse> CREATOR = new Creator<UserResponse>() {
        @Override
        public UserResponse createFromParcel(Parcel in) {
            // Reads the one string that writeToParcel wrote. Gson leaves null fields out of that
            // string, so they come back null.
            return new Gson().fromJson(in.readString(), UserResponse.class);
        }

        @Override
        public UserResponse[] newArray(int size) {
            return new UserResponse[size];
        }
    };

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A default Gson writes each non-static, non-transient field whether or not it carries
        // @Expose, so a new field is parcelled without further code.
        dest.writeString(new Gson().toJson(this));
    }
}
