/*
 * Gson-mapped page of SearchItem results plus the "hasMoreResults" flag, and nothing in this class
 * fetches a further page.
 */
package com.evberen.yupptvsdk.model;

import com.evberen.yupptvsdk.model.search.SearchItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    /**
     * Boolean, not boolean: a missing key leaves null, so a plain "if (getHasMoreResults())"
     * throws NullPointerException, while Boolean.TRUE.equals(...) treats that case as false.
     */
    @SerializedName("hasMoreResults")
    @Expose
    private Boolean hasMoreResults;

    @SerializedName("results")
    @Expose
    private List<SearchItem> results = null;

    public Boolean getHasMoreResults() {
        return hasMoreResults;
    }

    public void setHasMoreResults(Boolean hasMoreResults) {
        this.hasMoreResults = hasMoreResults;
    }

    public List<SearchItem> getResults() {
        return results;
    }

    public void setResults(List<SearchItem> results) {
        this.results = results;
    }
}
