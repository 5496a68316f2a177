/*
 * Wraps one SearchCategoryData result together with two string values, lastDoc and
 * lastSearchOrder, that Gson reads from the same JSON object. Neither string is parsed here, and
 * each field is null when its key is missing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSortingData {

    /**
     * The explicit null matches what Gson leaves when "searchResults" is absent, so callers must
     * check it before use.
     */
    @SerializedName("searchResults")
    @Expose
    private SearchCategoryData searchResults = null;
    @SerializedName("lastDoc")
    @Expose
    private String lastDoc;
    @SerializedName("lastSearchOrder")
    @Expose
    private String lastSearchOrder;

    public SearchCategoryData getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(SearchCategoryData searchResults) {
        this.searchResults = searchResults;
    }

    public String getLastDoc() {
        return lastDoc;
    }

    public void setLastDoc(String lastDoc) {
        this.lastDoc = lastDoc;
    }

    public String getLastSearchOrder() {
        return lastSearchOrder;
    }

    public void setLastSearchOrder(String lastSearchOrder) {
        this.lastSearchOrder = lastSearchOrder;
    }

}
