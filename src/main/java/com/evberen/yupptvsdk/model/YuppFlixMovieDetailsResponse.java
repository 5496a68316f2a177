/*
 * Holds a movie-details payload that Gson maps from JSON: a favourite flag, continue-watching
 * info, SEO metadata, play-button state, the movie's detail record and a geo-availability message.
 * Each field is bound to its JSON key by @SerializedName and marked @Expose, so it is read and
 * written even when Gson is set to skip fields without that annotation. Nothing is computed here:
 * getters and setters only pass values through, and any key missing from the JSON leaves its field
 * null.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.yupptvsdk.model.stream.ContinueWatchInfo;

public class YuppFlixMovieDetailsResponse {

    /**
     * Boxed Boolean, so a missing key stays null rather than false; unboxing it into a plain
     * boolean at that point throws NullPointerException.
     */
    @Expose
    @SerializedName("isFavourite")
    private Boolean isFavourite;
    @Expose
    @SerializedName("continueWatchInfo")
    private ContinueWatchInfo continueWatchInfo;
    /**
     * Typed with the inner SeoData class below, so the nested JSON object under this key is filled
     * into it.
     */
    @Expose
    @SerializedName("seoData")
    private SeoData seoData;
    /**
     * Filled from the nested JSON object under this key, using the inner PlayButtonInfo class
     * below.
     */
    @Expose
    @SerializedName("playButtonInfo")
    private PlayButtonInfo playButtonInfo;
    @Expose
    @SerializedName("movieDetails")
    private MovieDetail movieDetails;
    /**
     * Kept as received text; nothing in this class derives it from, or checks it against, the
     * other fields.
     */
    @Expose
    @SerializedName("geoAvailabilityText")
    private String geoAvailabilityText;

    /**
     * No args constructor for use in serialization
     */
    public YuppFlixMovieDetailsResponse() {
    }

    /**
     * The accessors drop the "is" prefix that the field and the JSON key keep. Only the annotation
     * ties the key to the field, so renaming these accessors leaves parsing unchanged.
     */
    public Boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(Boolean favourite) {
        isFavourite = favourite;
    }
    public ContinueWatchInfo getContinueWatchInfo() {
        return continueWatchInfo;
    }

    public void setContinueWatchInfo(ContinueWatchInfo continueWatchInfo) {
        this.continueWatchInfo = continueWatchInfo;
    }

    public SeoData getSeoData() {
        return seoData;
    }

    public void setSeoData(SeoData seoData) {
        this.seoData = seoData;
    }

    public PlayButtonInfo getPlayButtonInfo() {
        return playButtonInfo;
    }

    public void setPlayButtonInfo(PlayButtonInfo playButtonInfo) {
        this.playButtonInfo = playButtonInfo;
    }

    public MovieDetail getMovieDetails() {
        return movieDetails;
    }

    public void setMovieDetails(MovieDetail movieDetails) {
        this.movieDetails = movieDetails;
    }

    public String getGeoAvailabilityText() {
        return geoAvailabilityText;
    }

    public void setGeoAvailabilityText(String geoAvailabilityText) {
        this.geoAvailabilityText = geoAvailabilityText;
    }

    /**
     * Non-static inner class, so code that builds one by hand needs an enclosing response, as in
     * outer.new PlayButtonInfo(). It carries the play button's label and a numeric status.
     */
    public class PlayButtonInfo {

        @Expose
        @SerializedName("text")
        private String text;
        /**
         * Boxed Integer, so an absent key shows as null. No status values are defined or checked
         * in this class.
         */
        @Expose
        @SerializedName("status")
        private Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * No args constructor for use in serialization
         */
        public PlayButtonInfo() {
        }

        /**
         * Returns the label exactly as it was set or parsed, or null if the key was missing.
         */
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

    /**
     * Non-static inner class like PlayButtonInfo. Every field is a String copied verbatim from the
     * JSON object under "seoData".
     */
    public class SeoData {

        @Expose
        @SerializedName("title")
        private String title;
        /**
         * Stored as one raw string; no markup or length handling is applied here.
         */
        @Expose
        @SerializedName("pageContent")
        private String pageContent;
        @Expose
        @SerializedName("description")
        private String description;
        /**
         * URLs such as this one and redirectUrl are kept as plain strings and are never parsed or
         * validated.
         */
        @Expose
        @SerializedName("canonicalUrl")
        private String canonicalUrl;
        @Expose
        @SerializedName("keywords")
        private String keywords;
        /**
         * Passed through unchanged; this class gives the value no meaning.
         */
        @Expose
        @SerializedName("robotText")
        private String robotText;
        @Expose
        @SerializedName("ogTag")
        private String ogTag;
        @Expose
        @SerializedName("ogDescription")
        private String ogDescription;
        @Expose
        @SerializedName("ogTitle")
        private String ogTitle;
        @Expose
        @SerializedName("redirectUrl")
        private String redirectUrl;

        /**
         * No args constructor for use in serialization
         */
        public SeoData() {
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getOgTag() {
            return ogTag;
        }

        public void setOgTag(String ogTag) {
            this.ogTag = ogTag;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOgDescription() {
            return ogDescription;
        }

        public void setOgDescription(String ogDescription) {
            this.ogDescription = ogDescription;
        }

        public String getCanonicalUrl() {
            return canonicalUrl;
        }

        public void setCanonicalUrl(String canonicalUrl) {
            this.canonicalUrl = canonicalUrl;
        }

        public String getOgTitle() {
            return ogTitle;
        }

        public void setOgTitle(String ogTitle) {
            this.ogTitle = ogTitle;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRobotText() {
            return robotText;
        }

        public void setRobotText(String robotText) {
            this.robotText = robotText;
        }

        public String getPageContent() {
            return pageContent;
        }

        public void setPageContent(String pageContent) {
            this.pageContent = pageContent;
        }

    }
}
