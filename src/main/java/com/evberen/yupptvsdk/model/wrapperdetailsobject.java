/*
 * Carries one flat record that mixes channel fields and programme fields as Gson maps them from
 * JSON. The channel side has identifiers, names, genres with their codes, time zone, description
 * and icon URLs; the programme side has identifiers, names, genres, image URL, start and end times
 * and offsets. It also holds flags for subscription, premium and playability, plus language and
 * stream type. Every field is marked @Expose and bound to its key by @SerializedName, so it is
 * kept when Gson filters on that annotation. With no constructor declared, Java supplies the
 * public no-argument one, and the accessors only store and return values.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class wrapperdetailsobject {

    /**
     * Boxed numeric fields like this one stay null when their key is missing, so callers that
     * unbox them must check for null first.
     */
    @Expose
    @SerializedName("views")
    private Integer views;
    @Expose
    @SerializedName("programSubgenre")
    private String programSubgenre;
    @Expose
    @SerializedName("offsetInMins")
    private Integer offsetInMins;
    /**
     * The numeric id and the string programCode are stored separately; nothing here maps one to
     * the other.
     */
    @Expose
    @SerializedName("programId")
    private Integer programId;
    /**
     * Each genre or language name sits beside its own code field, and both are kept as received.
     * Changing one never updates the other.
     */
    @Expose
    @SerializedName("channelGenre")
    private String channelGenre;
    @Expose
    @SerializedName("programCode")
    private String programCode;
    @Expose
    @SerializedName("programGenre")
    private String programGenre;
    @Expose
    @SerializedName("channelDescription")
    private String channelDescription;
    /**
     * Boxed Boolean flags such as this one, isPremium and playable have three states: true, false,
     * or null when the key is absent.
     */
    @Expose
    @SerializedName("isSubscribed")
    private Boolean isSubscribed;
    @Expose
    @SerializedName("langCode")
    private String langCode;
    @Expose
    @SerializedName("isPremium")
    private Boolean isPremium;
    @Expose
    @SerializedName("channelTimeZone")
    private String channelTimeZone;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    @Expose
    @SerializedName("playable")
    private Boolean playable;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("displayZone")
    private String displayZone;
    @Expose
    @SerializedName("lang")
    private String lang;
    /**
     * Typed Integer, so Gson rejects a JSON number outside int range instead of storing a wrapped
     * value. No unit or time base is applied in this class.
     */
    @Expose
    @SerializedName("programEndTime")
    private Integer programEndTime;
    @Expose
    @SerializedName("channelCode")
    private String channelCode;
    @Expose
    @SerializedName("programGenreCode")
    private String programGenreCode;
    @Expose
    @SerializedName("channelGenreCode")
    private String channelGenreCode;
    /**
     * Stored as a raw integer alongside offsetInMins; neither value changes the start or end time
     * fields.
     */
    @Expose
    @SerializedName("dayOffset")
    private Integer dayOffset;
    @Expose
    @SerializedName("programImageUrl")
    private String programImageUrl;
    /**
     * Nothing checks that this value comes before programEndTime, so a reversed or equal pair is
     * kept as given.
     */
    @Expose
    @SerializedName("programStartTime")
    private Integer programStartTime;
    @Expose
    @SerializedName("action")
    private String action;
    /**
     * The white, black and plain icon URLs are three independent strings, and one is never chosen
     * as a fallback for another.
     */
    @Expose
    @SerializedName("whiteIconUrl")
    private String whiteIconUrl;
    @Expose
    @SerializedName("blackIconUrl")
    private String blackIconUrl;
    @Expose
    @SerializedName("channelName")
    private String channelName;
    @Expose
    @SerializedName("programName")
    private String programName;
    @Expose
    @SerializedName("channelId")
    private Integer channelId;
    @Expose
    @SerializedName("streamType")
    private String streamType;

    public String getProgramImageUrl() {
        return programImageUrl;
    }

    /**
     * The parameter name starts with a capital letter, but the explicit this prefix still assigns
     * the field correctly.
     */
    public void setProgramImageUrl(String ProgramImageUrl) {
        this.programImageUrl = ProgramImageUrl;
    }

    public String getProgramGenre() {
        return programGenre;
    }

    public void setProgramGenre(String programGenre) {
        this.programGenre = programGenre;
    }

    /**
     * The accessor keeps the "is" prefix in its name, so bean-style tools see the property as
     * "isSubscribed" rather than "subscribed".
     */
    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    /**
     * Returns the boxed flag unchanged, so the result can be null.
     */
    public Boolean getPlayable() {
        return playable;
    }

    public void setPlayable(Boolean playable) {
        this.playable = playable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBlackIconUrl() {
        return blackIconUrl;
    }

    public void setBlackIconUrl(String blackIconUrl) {
        this.blackIconUrl = blackIconUrl;
    }

    public Integer getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(Integer programStartTime) {
        this.programStartTime = programStartTime;
    }

    public String getChannelTimeZone() {
        return channelTimeZone;
    }

    public void setChannelTimeZone(String channelTimeZone) {
        this.channelTimeZone = channelTimeZone;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelGenreCode() {
        return channelGenreCode;
    }

    public void setChannelGenreCode(String channelGenreCode) {
        this.channelGenreCode = channelGenreCode;
    }

    public String getWhiteIconUrl() {
        return whiteIconUrl;
    }

    public void setWhiteIconUrl(String whiteIconUrl) {
        this.whiteIconUrl = whiteIconUrl;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * May be null when absent, and no range is enforced on it.
     */
    public Integer getDayOffset() {
        return dayOffset;
    }

    public void setDayOffset(Integer dayOffset) {
        this.dayOffset = dayOffset;
    }

    public Integer getProgramEndTime() {
        return programEndTime;
    }

    public void setProgramEndTime(Integer programEndTime) {
        this.programEndTime = programEndTime;
    }

    public Integer getProgramId() {
        return programId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public String getProgramSubgenre() {
        return programSubgenre;
    }

    public void setProgramSubgenre(String programSubgenre) {
        this.programSubgenre = programSubgenre;
    }

    public Integer getOffsetInMins() {
        return offsetInMins;
    }

    public void setOffsetInMins(Integer offsetInMins) {
        this.offsetInMins = offsetInMins;
    }

    public Boolean getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(Boolean isPremium) {
        this.isPremium = isPremium;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDisplayZone() {
        return displayZone;
    }

    public void setDisplayZone(String displayZone) {
        this.displayZone = displayZone;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    /**
     * The action string is stored and returned as is, and nothing in this class interprets it.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannelGenre() {
        return channelGenre;
    }

    public void setChannelGenre(String channelGenre) {
        this.channelGenre = channelGenre;
    }

    public String getProgramGenreCode() {
        return programGenreCode;
    }

    /**
     * This setter, like every setter in this class, assigns its value directly with no validation
     * or normalisation.
     */
    public void setProgramGenreCode(String programGenreCode) {
        this.programGenreCode = programGenreCode;
    }

}
