/*
 * Models a recommendation feed read from JSON by Gson as a list of TvRecommendation entries. Each
 * entry holds display text, a rating, a release date and a duration as longs, a list of ImageInfo
 * variants keyed by ratio, and a TargetInfo naming the content the entry points to, including a
 * SeekInfo. Nothing here computes values: the nested classes only hold what Gson fills in and what
 * setters replace. Missing JSON keys leave object fields null and primitive fields 0.
 */
package com.evberen.yupptvsdk.model;

import com.evberen.yupptvsdk.model.stream.SeekInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvRecommendationResponse {

    @SerializedName("recommendationList")
    @Expose
    private List<TvRecommendation> recommendationList = null;

    public List<TvRecommendation> getRecommendationList() {
        return recommendationList;
    }

    public void setRecommendationList(List<TvRecommendation> recommendationList) {
        this.recommendationList = recommendationList;
    }

    public static class TvRecommendation {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        /**
         * Kept as the raw JSON string; it is not parsed as a number here.
         */
        @SerializedName("rating")
        @Expose
        private String rating;

        /**
         * A primitive long, so a missing value becomes 0 rather than null, and callers cannot tell
         * an absent date from 0.
         */
        @SerializedName("releaseDate")
        @Expose
        private long releaseDate;

        /**
         * Also primitive, so it defaults to 0 when absent.
         */
        @SerializedName("contentDuration")
        @Expose
        private long contentDuration;

        @SerializedName("targetInfo")
        @Expose
        private TargetInfo targetInfo;

        /**
         * Several images may be present, each with its own ratio; choosing one is left to callers.
         */
        @SerializedName("imageInfo")
        @Expose
        private List<ImageInfo> imageInfo = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public long getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(long releaseDate) {
            this.releaseDate = releaseDate;
        }

        public long getContentDuration() {
            return contentDuration;
        }

        public void setContentDuration(long contentDuration) {
            this.contentDuration = contentDuration;
        }

        public TargetInfo getTargetInfo() {
            return targetInfo;
        }

        public void setTargetInfo(TargetInfo targetInfo) {
            this.targetInfo = targetInfo;
        }

        public List<ImageInfo> getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(List<ImageInfo> imageInfo) {
            this.imageInfo = imageInfo;
        }

        /**
         * Pairs a ratio string with the image URL for that ratio. The ratio stays as text and is
         * not parsed.
         */
        public static class ImageInfo {

            @SerializedName("ratio")
            @Expose
            private String ratio;

            @SerializedName("imageUrl")
            @Expose
            private String imageUrl;

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Describes what a recommendation opens: a content type string, a numeric id, a code, a
         * parent id and optional seek information.
         */
        public static class TargetInfo {

            @SerializedName("contentType")
            @Expose
            private String contentType;

            /**
             * An int, so 0 when the JSON has no contentId.
             */
            @SerializedName("contentId")
            @Expose
            private int contentId;

            @SerializedName("contentCode")
            @Expose
            private String contentCode;

            /**
             * Also an int, and 0 when the JSON has no parentId.
             */
            @SerializedName("parentId")
            @Expose
            private int parentId;

            /**
             * Null when the JSON carries no seekInfo object.
             */
            @SerializedName("seekInfo")
            @Expose
            private SeekInfo seekInfo;

            public String getContentType() {
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            public int getContentId() {
                return contentId;
            }

            public void setContentId(int contentId) {
                this.contentId = contentId;
            }

            public String getContentCode() {
                return contentCode;
            }

            public void setContentCode(String contentCode) {
                this.contentCode = contentCode;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public SeekInfo getSeekInfo() {
                return seekInfo;
            }

            public void setSeekInfo(SeekInfo seekInfo) {
                this.seekInfo = seekInfo;
            }
        }
    }
}
