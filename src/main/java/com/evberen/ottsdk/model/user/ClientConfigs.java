/*
 * Carries a tenant's client configuration as Gson decodes it. Every field, including counts,
 * limits and on/off switches, is kept as a String exactly as it arrived under the JSON key in its
 * SerializedName annotation. No member converts, checks or defaults a value, so a key missing from
 * the response leaves its field null. Callers that need numbers or booleans parse the text
 * themselves. Each getter and setter pair touches only its own field, with no shared state.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientConfigs {

    /**
     * Limits such as this one are text, not int. Integer.parseInt("20") gives 20, but null from a
     * missing key or non-numeric text such as "" throws NumberFormatException, so parsing needs a
     * guard.
     */
    @SerializedName("packagesMaxLimit")
    @Expose
    private String packagesMaxLimit;
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    /**
     * The support switches are Strings as well. Boolean.parseBoolean reads any text other than a
     * case-insensitive "true" as false, and that includes null.
     */
    @SerializedName("supportSocialMediaSharing")
    @Expose
    private String supportSocialMediaSharing;
    @SerializedName("supportMovies")
    @Expose
    private String supportMovies;
    @SerializedName("bannersPerPageMaxLimit")
    @Expose
    private String bannersPerPageMaxLimit;
    @SerializedName("supportPackages")
    @Expose
    private String supportPackages;
    @SerializedName("tvshowsTotalEpisodesMaxLimit")
    @Expose
    private String tvshowsTotalEpisodesMaxLimit;
    /**
     * Held as text like the limits; it has to be parsed before it can be compared with the
     * length() of an entered code.
     */
    @SerializedName("otpMaxLength")
    @Expose
    private String otpMaxLength;
    @SerializedName("livetvChannelsMaxLimit")
    @Expose
    private String livetvChannelsMaxLimit;
    @SerializedName("supportTvshows")
    @Expose
    private String supportTvshows;
    @SerializedName("displayLanguagesMaxLimit")
    @Expose
    private String displayLanguagesMaxLimit;
    @SerializedName("supportMultipleDisplayLanguages")
    @Expose
    private String supportMultipleDisplayLanguages;
    /**
     * The zone and primaryTimeZoneOffset arrive as separate strings. Nothing here keeps them
     * consistent or turns either into a TimeZone or java.time value.
     */
    @SerializedName("primaryTimeZone")
    @Expose
    private String primaryTimeZone;
    @SerializedName("payPerViewMoviesMaxLimit")
    @Expose
    private String payPerViewMoviesMaxLimit;
    @SerializedName("moviesMaxLimit")
    @Expose
    private String moviesMaxLimit;
    @SerializedName("supportPayPerViewMovies")
    @Expose
    private String supportPayPerViewMovies;
    /**
     * A day count held as text. Parsing "7" gives 7, and a missing key gives null rather than 0,
     * so date arithmetic must handle both cases.
     */
    @SerializedName("catchupTvMaxDays")
    @Expose
    private String catchupTvMaxDays;
    /**
     * URL fields such as this one, tenantLogo and siteUrl are stored unparsed. No syntax check
     * happens here, so a malformed address fails only where it is opened.
     */
    @SerializedName("welcomeVideoUrl")
    @Expose
    private String welcomeVideoUrl;
    @SerializedName("supportLivetvEpg")
    @Expose
    private String supportLivetvEpg;
    @SerializedName("supportLivetv")
    @Expose
    private String supportLivetv;
    @SerializedName("primaryTimeZoneOffset")
    @Expose
    private String primaryTimeZoneOffset;
    @SerializedName("supportCatchupTv")
    @Expose
    private String supportCatchupTv;
    @SerializedName("supportFacebookLogin")
    @Expose
    private String supportFacebookLogin;
    @SerializedName("contentLanguagesMaxLimit")
    @Expose
    private String contentLanguagesMaxLimit;
    @SerializedName("supportVideos")
    @Expose
    private String supportVideos;
    @SerializedName("tenantLogo")
    @Expose
    private String tenantLogo;
    @SerializedName("tenantSchema")
    @Expose
    private String tenantSchema;
    /**
     * Kept as raw pattern text. Pattern.compile throws PatternSyntaxException on malformed text
     * and NullPointerException when the key was absent. No compiled Pattern is cached here, so
     * each check recompiles unless the caller keeps the result.
     */
    @SerializedName("passwordRegex")
    @Expose
    private String passwordRegex;
    @SerializedName("siteUrl")
    @Expose
    private String siteUrl;
    @SerializedName("supportOtp")
    @Expose
    private String supportOtp;
    @SerializedName("videosMaxLimit")
    @Expose
    private String videosMaxLimit;
    @SerializedName("tenantName")
    @Expose
    private String tenantName;
    /**
     * Bound to the exact key "defaultlanguages". Gson matches keys case-sensitively, so a
     * differently cased key from the server would leave this null. It is held as a single String,
     * not a List.
     */
    @SerializedName("defaultlanguages")
    @Expose
    private String defaultlanguages;

    /**
     * Returns the stored reference unchanged: null when the key was missing, with no default such
     * as 0 put in its place.
     */
    public String getPackagesMaxLimit() {
        return packagesMaxLimit;
    }

    /**
     * Setters accept any String, null included, and check neither range nor format. The matching
     * getter returns that value unchanged, and Gson writes it back out unchanged if the object is
     * serialized.
     */
    public void setPackagesMaxLimit(String packagesMaxLimit) {
        this.packagesMaxLimit = packagesMaxLimit;
    }

    public String getSupportSocialMediaSharing() {
        return supportSocialMediaSharing;
    }

    public void setSupportSocialMediaSharing(String supportSocialMediaSharing) {
        this.supportSocialMediaSharing = supportSocialMediaSharing;
    }

    public String getSupportMovies() {
        return supportMovies;
    }

    public void setSupportMovies(String supportMovies) {
        this.supportMovies = supportMovies;
    }

    public String getBannersPerPageMaxLimit() {
        return bannersPerPageMaxLimit;
    }

    public void setBannersPerPageMaxLimit(String bannersPerPageMaxLimit) {
        this.bannersPerPageMaxLimit = bannersPerPageMaxLimit;
    }

    public String getSupportPackages() {
        return supportPackages;
    }

    public void setSupportPackages(String supportPackages) {
        this.supportPackages = supportPackages;
    }

    public String getTvshowsTotalEpisodesMaxLimit() {
        return tvshowsTotalEpisodesMaxLimit;
    }

    public void setTvshowsTotalEpisodesMaxLimit(String tvshowsTotalEpisodesMaxLimit) {
        this.tvshowsTotalEpisodesMaxLimit = tvshowsTotalEpisodesMaxLimit;
    }

    public String getOtpMaxLength() {
        return otpMaxLength;
    }

    public void setOtpMaxLength(String otpMaxLength) {
        this.otpMaxLength = otpMaxLength;
    }

    public String getLivetvChannelsMaxLimit() {
        return livetvChannelsMaxLimit;
    }

    public void setLivetvChannelsMaxLimit(String livetvChannelsMaxLimit) {
        this.livetvChannelsMaxLimit = livetvChannelsMaxLimit;
    }

    public String getSupportTvshows() {
        return supportTvshows;
    }

    public void setSupportTvshows(String supportTvshows) {
        this.supportTvshows = supportTvshows;
    }

    public String getDisplayLanguagesMaxLimit() {
        return displayLanguagesMaxLimit;
    }

    public void setDisplayLanguagesMaxLimit(String displayLanguagesMaxLimit) {
        this.displayLanguagesMaxLimit = displayLanguagesMaxLimit;
    }

    public String getSupportMultipleDisplayLanguages() {
        return supportMultipleDisplayLanguages;
    }

    public void setSupportMultipleDisplayLanguages(String supportMultipleDisplayLanguages) {
        this.supportMultipleDisplayLanguages = supportMultipleDisplayLanguages;
    }

    /**
     * The tenantCode accessors sit here, although the field is declared second. Position has no
     * effect, because Gson binds by field and annotation.
     */
    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getPayPerViewMoviesMaxLimit() {
        return payPerViewMoviesMaxLimit;
    }

    public void setPayPerViewMoviesMaxLimit(String payPerViewMoviesMaxLimit) {
        this.payPerViewMoviesMaxLimit = payPerViewMoviesMaxLimit;
    }

    public String getMoviesMaxLimit() {
        return moviesMaxLimit;
    }

    public void setMoviesMaxLimit(String moviesMaxLimit) {
        this.moviesMaxLimit = moviesMaxLimit;
    }

    public String getSupportPayPerViewMovies() {
        return supportPayPerViewMovies;
    }

    public void setSupportPayPerViewMovies(String supportPayPerViewMovies) {
        this.supportPayPerViewMovies = supportPayPerViewMovies;
    }

    public String getCatchupTvMaxDays() {
        return catchupTvMaxDays;
    }

    public void setCatchupTvMaxDays(String catchupTvMaxDays) {
        this.catchupTvMaxDays = catchupTvMaxDays;
    }

    public String getWelcomeVideoUrl() {
        return welcomeVideoUrl;
    }

    public void setWelcomeVideoUrl(String welcomeVideoUrl) {
        this.welcomeVideoUrl = welcomeVideoUrl;
    }

    public String getSupportLivetvEpg() {
        return supportLivetvEpg;
    }

    public void setSupportLivetvEpg(String supportLivetvEpg) {
        this.supportLivetvEpg = supportLivetvEpg;
    }

    public String getPrimaryTimeZone() {
        return primaryTimeZone;
    }

    public void setPrimaryTimeZone(String primaryTimeZone) {
        this.primaryTimeZone = primaryTimeZone;
    }

    public String getSupportFacebookLogin() {
        return supportFacebookLogin;
    }

    public void setSupportFacebookLogin(String supportFacebookLogin) {
        this.supportFacebookLogin = supportFacebookLogin;
    }

    public String getSupportLivetv() {
        return supportLivetv;
    }

    public void setSupportLivetv(String supportLivetv) {
        this.supportLivetv = supportLivetv;
    }

    public String getSupportCatchupTv() {
        return supportCatchupTv;
    }

    public void setSupportCatchupTv(String supportCatchupTv) {
        this.supportCatchupTv = supportCatchupTv;
    }

    public String getContentLanguagesMaxLimit() {
        return contentLanguagesMaxLimit;
    }

    public void setContentLanguagesMaxLimit(String contentLanguagesMaxLimit) {
        this.contentLanguagesMaxLimit = contentLanguagesMaxLimit;
    }

    public String getSupportVideos() {
        return supportVideos;
    }

    public void setSupportVideos(String supportVideos) {
        this.supportVideos = supportVideos;
    }

    public String getTenantLogo() {
        return tenantLogo;
    }

    public void setTenantLogo(String tenantLogo) {
        this.tenantLogo = tenantLogo;
    }

    public String getTenantSchema() {
        return tenantSchema;
    }

    public void setTenantSchema(String tenantSchema) {
        this.tenantSchema = tenantSchema;
    }

    public String getPasswordRegex() {
        return passwordRegex;
    }

    public void setPasswordRegex(String passwordRegex) {
        this.passwordRegex = passwordRegex;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSupportOtp() {
        return supportOtp;
    }

    public void setSupportOtp(String supportOtp) {
        this.supportOtp = supportOtp;
    }

    /**
     * Returns the offset as raw text. This class fixes neither its unit nor its sign format, so
     * any conversion has to match what the server sends.
     */
    public String getPrimaryTimeZoneOffset() {
        return primaryTimeZoneOffset;
    }

    public void setPrimaryTimeZoneOffset(String primaryTimeZoneOffset) {
        this.primaryTimeZoneOffset = primaryTimeZoneOffset;
    }

    public String getVideosMaxLimit() {
        return videosMaxLimit;
    }

    public void setVideosMaxLimit(String videosMaxLimit) {
        this.videosMaxLimit = videosMaxLimit;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    /**
     * Accessor names follow the field spelling, so the method is getDefaultlanguages.
     */
    public String getDefaultlanguages() {
        return defaultlanguages;
    }

    public void setDefaultlanguages(String defaultlanguages) {
        this.defaultlanguages = defaultlanguages;
    }

}
