/*
 * Gson target with the same fields and JSON keys as EPGGuideResponse: channel details and the
 * "epgs" event list for one channel. The two types are unrelated, so a value of one cannot be
 * passed where the other is expected.
 */
package com.evberen.yupptvsdk.model.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewEPGGuideResponse {

    public int getVodDays() {
        return vodDays;
    }

    public void setVodDays(int vodDays) {
        this.vodDays = vodDays;
    }

    /**
     * An absent "vodDays" leaves 0 and an absent "isPremium" leaves false, since both are
     * primitives.
     */
    @Expose
    @SerializedName("vodDays")
    private int vodDays;

    @Expose
    @SerializedName("channelName")
    private String channelName;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    /**
     * Boxed, so null when "channelId" is missing; check before unboxing.
     */
    @Expose
    @SerializedName("channelId")
    private Integer channelId;

    @Expose
    @SerializedName("languageCode")
    private String languageCode;
    @Expose
    @SerializedName("isPremium")
    private boolean isPremium;
    @Expose
    @SerializedName("genreCode")
    private String genreCode;

    /**
     * Null unless the JSON carries "epgs"; guard before iterating.
     */
    @Expose
    @SerializedName("epgs")
    private List<EPGEvent> epgs = null;

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getGenreCode() {
        return genreCode;
    }

    public void setGenreCode(String genreCode) {
        this.genreCode = genreCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public List<EPGEvent> getEpgs() {
        return epgs;
    }

    public void setEpgs(List<EPGEvent> epgs) {
        this.epgs = epgs;
    }

}
