package com.evberen.yupptvsdk.model;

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

        @SerializedName("imageInfo")
        @Expose
        private List<ImageInfo> imageInfo = null;

        public List<ImageInfo> getImageInfo() {
            return imageInfo;
        }

        public void setImageInfo(List<ImageInfo> imageInfo) {
            this.imageInfo = imageInfo;
        }

        public static class ImageInfo {

            @SerializedName("ratio")
            @Expose
            private String ratio;

            @SerializedName("url")
            @Expose
            private String url;

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
