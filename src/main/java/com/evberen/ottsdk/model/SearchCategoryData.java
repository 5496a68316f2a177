/*
 * Gson-mapped search results for one sourceType, with the matching Card items in data; data stays
 * null when the key is missing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search results of one source type (category).
 */
public class SearchCategoryData {

    @SerializedName("sourceType")
    @Expose
    private String sourceType;
    @SerializedName("data")
    @Expose
    private List<Card> data;

    public String getSourceType() {
        return sourceType;
    }

    public List<Card> getData() {
        return data;
    }
}
