/*
 * Holds four button texts that Gson fills and that are passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same four strings in the same
 * order: recurring text, recurring subtitle, one-time text, one-time subtitle.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the recurring and one-time purchase buttons.
 */
public class DisplayButtons implements Parcelable {

    @SerializedName("btnRecurText")
    @Expose
    private String btnRecurText;
    @SerializedName("btnRecurSubtitle")
    @Expose
    private String btnRecurSubtitle;
    @SerializedName("btnNonRecurText")
    @Expose
    private String btnNonRecurText;
    @SerializedName("btnNonRecurSubtitle")
    @Expose
    private String btnNonRecurSubtitle;

    public DisplayButtons() {
    }

    public String getBtnRecurText() {
        return btnRecurText;
    }

    public String getBtnRecurSubtitle() {
        return btnRecurSubtitle;
    }

    public String getBtnNonRecurText() {
        return btnNonRecurText;
    }

    public String getBtnNonRecurSubtitle() {
        return btnNonRecurSubtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional and all four values are strings. A change of order here or in
        // the constructor would not fail; it would swap texts on the receiving side.
        dest.writeString(this.btnRecurText);
        dest.writeString(this.btnRecurSubtitle);
        dest.writeString(this.btnNonRecurText);
        dest.writeString(this.btnNonRecurSubtitle);
    }

    /**
     * writeString and readString carry null, so a text that was missing in the JSON stays null
     * after the round trip.
     */
    protected DisplayButtons(Parcel in) {
        this.btnRecurText = in.readString();
        this.btnRecurSubtitle = in.readString();
        this.btnNonRecurText = in.readString();
        this.btnNonRecurSubtitle = in.readString();
    }

    public static final Creator<DisplayButtons> CREATOR = new Creator<DisplayButtons>() {
        @Override
        public DisplayButtons createFromParcel(Parcel source) {
            return new DisplayButtons(source);
        }

        @Override
        public DisplayButtons[] newArray(int size) {
            return new DisplayButtons[size];
        }
    };
}
