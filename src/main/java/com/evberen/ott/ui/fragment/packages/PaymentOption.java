/*
 * Holds one payment choice, a QR-code flag plus a title and subtitle, that can travel as a
 * Serializable or as an Android Parcelable. The Parcel order must match both ways: writeToParcel
 * writes the flag as a byte, then the title, then the subtitle, and the Parcel constructor reads
 * them back in that order, so the two must change together.
 */
package com.evberen.ott.ui.fragment.packages;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PaymentOption implements Serializable, Parcelable {
    public boolean isQRCode;
    public String title;
    public String subtitle;

    public PaymentOption(boolean isQRCode, String title, String subtitle) {
        this.isQRCode = isQRCode;
        this.title = title;
        this.subtitle = subtitle;
    }

    protected PaymentOption(Parcel in) {
        isQRCode = in.readByte() != 0;
        title = in.readString();
        subtitle = in.readString();
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isQRCode ? 1 : 0));
        dest.writeString(title);
        dest.writeString(subtitle);
    }
}
