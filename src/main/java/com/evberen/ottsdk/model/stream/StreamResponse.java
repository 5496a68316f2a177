/*
 * Plain data holder for a stream response that Gson fills from JSON: each field's @SerializedName
 * gives the JSON key it is read from and written to, and @Expose keeps the field in play when Gson
 * is set to skip unannotated fields. The top level carries status, ad, session, analytics,
 * bitrate, stream list and signing strings. Three inner classes describe session polling data,
 * page timing and labels, and a key/value player setting. No method does more than read or assign
 * one field, so there is no required call order and no checking, and any key absent from the JSON
 * leaves its field null.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.ads.AdUrlResponse;

import java.util.List;

/**
 * Only object fields and boxed numbers are used, so a missing JSON key yields null rather than 0
 * or false, and every getter here can return null.
 */
public class StreamResponse {


    @SerializedName("streamStatus")
    @Expose
    private StreamStatus streamStatus;

    @SerializedName("adUrlResponse")
    @Expose
    private AdUrlResponse adUrlResponse;

    /**
     * Kept as a list in JSON order; two entries with the same fieldCode both stay in the list and
     * are not merged.
     */
    @SerializedName("playerSettings")
    @Expose
    private List<PlayerSetting> playerSettings;

    /**
     * Null when the response has no sessionInfo key, so the polling data must be null-checked
     * before its members are read.
     */
    @SerializedName("sessionInfo")
    @Expose
    private SessionInfo sessionInfo;

    /**
     * Boxed Long, so an absent value is null; unboxing it into a long without a null check throws
     * NullPointerException.
     */
    @SerializedName("maxBitrateAllowed")
    @Expose
    private Long maxBitrateAllowed;

    /**
     * Stored as sent and not tied to streams.size(); nothing in this class keeps the two in step.
     */
    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("analyticsInfo")
    @Expose
    private AnalyticsInfo analyticsInfo;

    /**
     * The explicit null is the same as the default; a response without a streams key leaves this
     * null rather than an empty list, so check for null before iterating.
     */
    @SerializedName("streams")
    @Expose
    private List<Stream> streams = null;
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;

    /**
     * keypairId, signedUrl, expiry and policy are kept as raw strings with no parsing or
     * validation; expiry in particular is never converted to a time value here.
     */
    @SerializedName("keypairId")
    @Expose
    private String keypairId;
    @SerializedName("signedUrl")
    @Expose
    private String signedUrl;
    @SerializedName("expiry")
    @Expose
    private String expiry;

    @SerializedName("policy")
    @Expose
    private String policy;

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    public void setPageAttributes(PageAttributes pageAttributes) {
        this.pageAttributes = pageAttributes;
    }

    public AdUrlResponse getAdUrlResponse() {
        return adUrlResponse;
    }

    public void setAdUrlResponse(AdUrlResponse adUrlResponse) {
        this.adUrlResponse = adUrlResponse;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Returns the very list instance held by this object, so adding or removing through the result
     * changes this response.
     */
    public List<Stream> getStreams() {
        return streams;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here.
     */
    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    public void setAnalyticsInfo(AnalyticsInfo analyticsInfo) {
        this.analyticsInfo = analyticsInfo;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public void setStreamStatus(StreamStatus streamStatus) {
        this.streamStatus = streamStatus;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public Long getMaxBitrateAllowed() {
        return maxBitrateAllowed;
    }

    public void setMaxBitrateAllowed(Long maxBitrateAllowed) {
        this.maxBitrateAllowed = maxBitrateAllowed;
    }

    public List<PlayerSetting> getPlayerSettings() {
        return playerSettings;
    }

    public void setPlayerSettings(List<PlayerSetting> playerSettings) {
        this.playerSettings = playerSettings;
    }

    public String getKeypairId() {
        return keypairId;
    }

    public void setKeypairId(String keypairId) {
        this.keypairId = keypairId;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    /**
     * Non-static inner class, so each instance carries a reference to an enclosing StreamResponse;
     * built by hand it needs an outer instance, as in response.new SessionInfo().
     */
    public class SessionInfo {

        @SerializedName("streamPollKey")
        @Expose
        private String streamPollKey;

        /**
         * Boxed Integer that is null when the key is absent; unboxing it directly into a delay
         * throws NullPointerException in that case.
         */
        @SerializedName("pollIntervalInMillis")
        @Expose
        private Integer pollIntervalInMillis;

        public String getStreamPollKey() {
            return streamPollKey;
        }

        public void setStreamPollKey(String streamPollKey) {
            this.streamPollKey = streamPollKey;
        }

        public Integer getPollIntervalInMillis() {
            return pollIntervalInMillis;
        }

        public void setPollIntervalInMillis(Integer pollIntervalInMillis) {
            this.pollIntervalInMillis = pollIntervalInMillis;
        }
    }

    /**
     * All timing and flag values arrive as strings, so start, end and duration values have to be
     * parsed by whoever reads them, and no format is enforced here.
     */
    public class PageAttributes {

        @SerializedName("assetId")
        @Expose
        private String assetId;
        @SerializedName("introLabel")
        @Expose
        private String introLabel;
        @SerializedName("creditsDuration")
        @Expose
        private String creditsDuration;
        @SerializedName("creditsLabel")
        @Expose
        private String creditsLabel;
        @SerializedName("creditsStartTime")
        @Expose
        private String creditsStartTime;
        @SerializedName("pgRatingSubtitle")
        @Expose
        private String pgRatingSubtitle;
        @SerializedName("pgRatingTitle")
        @Expose
        private String pgRatingTitle;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("introEndTime")
        @Expose
        private String introEndTime;
        @SerializedName("introStartTime")
        @Expose
        private String introStartTime;

        @SerializedName("contentType")
        @Expose
        private String contentType;

        @SerializedName("nextButtonTitle")
        @Expose
        private String nextButtonTitle;

        /**
         * A String rather than a boolean, so a reader has to compare its text instead of testing
         * it as a flag.
         */
        @SerializedName("showNextButton")
        @Expose
        private String showNextButton;

        @SerializedName("recommendationText")
        @Expose
        private String recommendationText;

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getIntroLabel() {
            return introLabel;
        }

        public void setIntroLabel(String introLabel) {
            this.introLabel = introLabel;
        }

        public String getCreditsDuration() {
            return creditsDuration;
        }

        public void setCreditsDuration(String creditsDuration) {
            this.creditsDuration = creditsDuration;
        }

        public String getCreditsLabel() {
            return creditsLabel;
        }

        public void setCreditsLabel(String creditsLabel) {
            this.creditsLabel = creditsLabel;
        }

        public String getCreditsStartTime() {
            return creditsStartTime;
        }

        public void setCreditsStartTime(String creditsStartTime) {
            this.creditsStartTime = creditsStartTime;
        }

        public String getPgRatingSubtitle() {
            return pgRatingSubtitle;
        }

        public void setPgRatingSubtitle(String pgRatingSubtitle) {
            this.pgRatingSubtitle = pgRatingSubtitle;
        }

        public String getPgRatingTitle() {
            return pgRatingTitle;
        }

        public void setPgRatingTitle(String pgRatingTitle) {
            this.pgRatingTitle = pgRatingTitle;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getIntroEndTime() {
            return introEndTime;
        }

        public void setIntroEndTime(String introEndTime) {
            this.introEndTime = introEndTime;
        }

        public String getIntroStartTime() {
            return introStartTime;
        }

        public void setIntroStartTime(String introStartTime) {
            this.introStartTime = introStartTime;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getNextButtonTitle() {
            return nextButtonTitle;
        }

        public void setNextButtonTitle(String nextButtonTitle) {
            this.nextButtonTitle = nextButtonTitle;
        }

        public String getShowNextButton() {
            return showNextButton;
        }

        public void setShowNextButton(String showNextButton) {
            this.showNextButton = showNextButton;
        }

        public String getRecommendationText() {
            return recommendationText;
        }

        public void setRecommendationText(String recommendationText) {
            this.recommendationText = recommendationText;
        }
    }

    /**
     * One setting as a fieldCode/value pair, both strings; any numeric or boolean meaning of value
     * is left to the code that reads it.
     */
    public class PlayerSetting {

        @SerializedName("fieldCode")
        @Expose
        private String fieldCode;
        @SerializedName("value")
        @Expose
        private String value;

        public String getFieldCode() {
            return fieldCode;
        }

        public void setFieldCode(String fieldCode) {
            this.fieldCode = fieldCode;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
