/*
 * Maps one filter from JSON: its code, whether several choices may be picked together, and its
 * choices. Each choice carries a code, a name and three nullable flags. Only isSelected has a
 * setter, so a choice's selection can change locally after parsing while its other values stay as
 * received.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A content filter (e.g. partners or pay type) with its choices.
 */
public class ContentFilter {

    @SerializedName("filterCode")
    @Expose
    private String filterCode;
    /**
     * A primitive, so a missing key reads as false, meaning single selection.
     */
    @SerializedName("isMultiSelectionSupported")
    @Expose
    private boolean isMultiSelectionSupported;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public String getFilterCode() {
        return filterCode;
    }

    /**
     * The doubled "Is" comes from the field name; callers use this exact getter name.
     */
    public boolean isIsMultiSelectionSupported() {
        return isMultiSelectionSupported;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Boxed, so a missing key stays null rather than false; callers must handle null.
         */
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;
        @SerializedName("isDefaultSelection")
        @Expose
        private Boolean isDefaultSelection;
        @SerializedName("isDisplay")
        @Expose
        private Boolean isDisplay;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Boolean getIsSelected() {
            return isSelected;
        }

        /**
         * The only mutable value, used to record the user's choice on the parsed object.
         */
        public void setIsSelected(Boolean isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Also nullable; it is kept apart from isSelected, so the default choice stays readable
         * after the selection changes.
         */
        public Boolean getIsDefaultSelection() {
            return isDefaultSelection;
        }

        public Boolean getIsDisplay() {
            return isDisplay;
        }
    }
}
