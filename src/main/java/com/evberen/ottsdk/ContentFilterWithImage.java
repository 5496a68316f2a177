/*
 * Gson fills these public fields from the filter JSON by their serialized names, and @Expose keeps
 * every field when a Gson builder excludes unmarked fields. A list the JSON leaves out stays null,
 * and a missing boolean stays false. The three nested choice classes have the same fields, but
 * they are separate types, so code that reads choices must handle each list's type on its own.
 */
package com.evberen.ottsdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A content filter whose choices carry images (Gson model with public fields). For the partner
 * filter ("partnerCode") the choices are split into subscribedPartners and otherPartners; other
 * filters list them in data. isSelected is the user's current choice, defaultSelection the
 * server's.
 */
public class ContentFilterWithImage {

    @SerializedName("filterCode")
    @Expose
    public String filterCode;
    @SerializedName("isMultiSelectionSupported")
    @Expose
    public boolean isMultiSelectionSupported;
    /**
     * Holds the choices of non-partner filters. It can be null, for example for the partner
     * filter, whose choices come in the two partner lists.
     */
    @SerializedName("data")
    @Expose
    public List<Data> data;
    @SerializedName("subscribedPartners")
    @Expose
    public List<SubscribedPartner> subscribedPartners;
    @SerializedName("otherPartners")
    @Expose
    public List<OtherPartner> otherPartners;

    /**
     * One choice of a non-partner filter.
     */
    public static class Data {
        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("imageUrl")
        @Expose
        public String imageUrl;
        @SerializedName("isSelected")
        @Expose
        public boolean isSelected;
        @SerializedName("defaultSelection")
        @Expose
        public boolean defaultSelection;
        @SerializedName("display")
        @Expose
        public boolean display;
    }

    /**
     * A partner choice listed under subscribedPartners.
     */
    public static class SubscribedPartner {
        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("imageUrl")
        @Expose
        public String imageUrl;
        @SerializedName("isSelected")
        @Expose
        public boolean isSelected;
        @SerializedName("defaultSelection")
        @Expose
        public boolean defaultSelection;
        @SerializedName("display")
        @Expose
        public boolean display;
    }

    /**
     * A partner choice listed under otherPartners.
     */
    public static class OtherPartner {
        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("imageUrl")
        @Expose
        public String imageUrl;
        @SerializedName("isSelected")
        @Expose
        public boolean isSelected;
        @SerializedName("defaultSelection")
        @Expose
        public boolean defaultSelection;
        @SerializedName("display")
        @Expose
        public boolean display;
    }
}
