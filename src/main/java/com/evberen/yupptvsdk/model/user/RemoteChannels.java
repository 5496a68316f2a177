/*
 * Gson-bound reply whose "response" array becomes a list of RemoteChannelList entries, each
 * carrying a channel id, name, code and keyword list. Both lists start null, so an absent key
 * leaves null rather than an empty list, and callers need a null check before iterating.
 */
package com.evberen.yupptvsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteChannels {

    @SerializedName("response")
    @Expose
    private List<RemoteChannelList> response = null;

    public List<RemoteChannelList> getResponse() {
        return response;
    }

    public void setResponse(List<RemoteChannelList> response) {
        this.response = response;
    }

    /**
     * One element of the reply's array; channelId is a boxed Long that reads null when missing.
     */
    public static class RemoteChannelList {

        @SerializedName("channelId")
        @Expose
        private Long channelId;

        @SerializedName("channelName")
        @Expose
        private String channelName;

        @SerializedName("channelCode")
        @Expose
        private String channelCode;

        @SerializedName("keywords")
        @Expose
        private List<String> keywords = null;

        public Long getChannelId() {
            return channelId;
        }

        public void setChannelId(Long channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<String> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }
    }
}
