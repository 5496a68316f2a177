/*
 * Holds a partner code string and an integer entity id from JSON. It writes them to a Parcel as a
 * string followed by an int, and the Parcel constructor reads them back in the same order.
 */
package com.evberen.yupptvsdk.model.showdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerDetails implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    /**
     * As a primitive int, this stays 0 when the entityId key is missing rather than becoming null,
     * so a missing id cannot be told apart from a real zero.
     */
    @SerializedName("entityId")
    @Expose
    private int entityId;

    protected PartnerDetails(Parcel in) {
        code = in.readString();
        entityId = in.readInt();
    }

    public static final Creator<PartnerDetails> CREATOR = new Creator<PartnerDetails>() {
        @Override
        public PartnerDetails createFromParcel(Parcel in) {
            return new PartnerDetails(in);
        }

        @Override
        public PartnerDetails[] newArray(int size) {
            return new PartnerDetails[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeInt(entityId);
    }

    public int describeContents() {
        return 0;
    }
}
