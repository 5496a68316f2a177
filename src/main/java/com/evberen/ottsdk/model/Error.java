/*
 * Parcelable error model that Gson fills from the server's error JSON, or that code builds through
 * the two constructors. writeToParcel and the Parcel constructor handle code, message and details
 * in the same order. A change to one must be mirrored in the other, or the values would be read
 * into the wrong fields.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Failure reported to a callback: the server's {"code", "message", "details"} error, an HTTP
 * status with its reason, or an SDK code (1 offline or missing argument,
 * Constants.API_REQUEST_FAILED no usable answer).
 */
public class Error implements Parcelable {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Written with writeParcelable, so ErrorDetails must be Parcelable; a null value round-trips
     * as null.
     */
    @SerializedName("details")
    @Expose
    private ErrorDetails details;

    public Error() {
    }

    public Error(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Error(Integer code, String message, ErrorDetails details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorDetails getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Integer, so a null code survives the round trip instead
        // of failing as an unboxed int would.
        dest.writeValue(this.code);
        dest.writeString(this.message);
        dest.writeParcelable(this.details, flags);
    }

    protected Error(Parcel in) {
        // readValue returns Object, and the cast matches the boxed Integer written by writeValue,
        // null included.
        this.code = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.details = in.readParcelable(ErrorDetails.class.getClassLoader());
    }

    /**
     * Android finds the CREATOR by this exact field name; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel source) {
            return new Error(source);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };
}
