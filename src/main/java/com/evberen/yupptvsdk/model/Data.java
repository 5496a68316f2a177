/*
 * Gson model that groups three lists read from the "movies", "genres" and "customTags" keys. Each
 * list starts as null, so a reply without one of these keys leaves that list null rather than
 * empty. Callers must check for null before iterating.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Rows of the movie landing section: custom tag, genre and movie lists.
 */
public class Data {

    @SerializedName("movies")
    @Expose
    private List<Movie> movies = null;

    @SerializedName("genres")
    @Expose
    private List<Genre> genres = null;

    @SerializedName("customTags")
    @Expose
    private List<SectionMetaData> customTags = null;

    public List<Movie> getMovies() {
        return movies;
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public List<SectionMetaData> getCustomTags() {
        return customTags;
    }

    public void setCustomTags(List<SectionMetaData> customTags) {
        this.customTags = customTags;
    }
}
