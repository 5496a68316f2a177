/*
 * Gson-mapped page of Movie results. Its count and lastIndex are copied straight from the JSON
 * keys of the same names, and no method here derives or checks them.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoviesResponse {

    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("lastIndex")
    @Expose
    private Integer lastIndex;

    /**
     * This stays null when "movies" is absent, and an empty JSON array yields an empty list.
     */
    @SerializedName("movies")
    @Expose
    private List<Movie> movies = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(Integer lastIndex) {
        this.lastIndex = lastIndex;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }
}
