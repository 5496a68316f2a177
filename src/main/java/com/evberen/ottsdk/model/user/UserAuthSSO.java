package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Single sign-on hand-off: the content to open once signed in.
 */
public class UserAuthSSO implements Serializable {

    @SerializedName("contentInfo")
    @Expose
    private ContentInfo contentInfo;

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public static class ContentInfo implements Serializable {

        @SerializedName("path")
        @Expose
        private String path;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("networkInfo")
        @Expose
        private NetworkInfo networkInfo;

        public String getPath() {
            return path;
        }

        public String getPayType() {
            return payType;
        }

        public NetworkInfo getNetworkInfo() {
            return networkInfo;
        }

        public static class NetworkInfo implements Serializable {
        }
    }
}
