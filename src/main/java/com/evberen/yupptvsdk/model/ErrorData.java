/*
 * Holds four optional strings from an error response, two naming a target URL and page and two
 * carrying a cookie message and URL. Gson fills each field from the JSON key given in its
 * @SerializedName; a key missing from the JSON leaves its field null. The class is not Parcelable
 * and offers only plain getters and setters.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorData {

    /**
     * Every field starts null and stays null until Gson or a setter assigns it, so each getter may
     * return null.
     */
    @SerializedName("targetUrl")
    @Expose
    private String targetUrl;
    @SerializedName("targetPage")
    @Expose
    private String targetPage;
    @SerializedName("cookieMessage")
    @Expose
    private String cookieMessage;
    @SerializedName("cookieUrl")
    @Expose
    private String cookieUrl;

    /**
     *
     * @return
     * The targetUrl
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     *
     * @param targetUrl
     * The targetUrl
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     *
     * @return
     * The targetPage
     */
    public String getTargetPage() {
        return targetPage;
    }

    /**
     *
     * @param targetPage
     * The targetPage
     */
    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    /**
     *
     * @return
     * The cookieMessage
     */
    public String getCookieMessage() {
        return cookieMessage;
    }

    /**
     *
     * @param cookieMessage
     * The cookieMessage
     */
    public void setCookieMessage(String cookieMessage) {
        this.cookieMessage = cookieMessage;
    }

    /**
     *
     * @return
     * The cookieUrl
     */
    public String getCookieUrl() {
        return cookieUrl;
    }

    /**
     *
     * @param cookieUrl
     * The cookieUrl
     */
    public void setCookieUrl(String cookieUrl) {
        this.cookieUrl = cookieUrl;
    }

}
