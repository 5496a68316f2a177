/*
 * Mutable holder for many independent strings, most of them in pairs that join a Value with a
 * Target or an ElementCode, plus a public list of strings. Callers fill it through setters and
 * read it back through getters. No method validates a field, derives one from another or links
 * them. Every string field starts as null; buttonList is the only field that is non-null from
 * construction.
 */
package com.evberen.ott.model;

import java.util.ArrayList;

public class TVGuideBean {

    /**
     * The explicit nulls match Java's default; any getter returns null for a value no caller has
     * set, so readers must test before use.
     */
    private String resumeValue = null;
    private String watchNowValue = null;
    private String watchLiveValue = null;
    /**
     * Value and Target are set separately and nothing keeps a pair in step, so one can be non-null
     * while its partner is still null.
     */
    private String upgradeRecordValue = null;
    private String upgradeRecordTarget = null;
    private String showRecordValue = null;
    private String showRecordTarget = null;
    /**
     * startOverLiveValue, startOverPastValue and startOverValue further down are three separate
     * fields; setting one leaves the others as they were.
     */
    private String startOverLiveValue = null;
    private String startOverPastValue = null;
    private String extendExpiryValue = null;
    private String extendExpiryTarget = null;
    private String stopRecordValue = null;
    private String stopRecordTarget = null;
    private String deleteRecordValue = null;
    private String deleteRecordTarget = null;
    private String browseEpisodesValue = null;
    private String watchLatestEpisodeValue = null;
    private String startOverValue = null;
    private String signInValue = null;
    private String expires_todayValue = null;
    private String availableValue = null;
    private String subscribeValue = null;
    private String available_recordValue = null;
    private String streamnotavailableValue = null;
    private String available_soon_label = null;
    private String upgradeValue = null;
    private String cancelValue = null;

    /**
     * The watchnow_ fields follow the same plain get/set pattern and are independent of
     * watchNowValue and watchValue.
     */
    private String watchnow_zee5Value = null;
    private String watchnow_hotstarValue = null;
    private String watchnow_vootValue = null;
    private String watchnow_primevideoValue = null;
    private String watchnow_freeValue = null;
    private String watchnow_mxValue = null;
    private String watchnow_youtubeValue = null;
    private String watchValue = null;


    /**
     * Trailer and favourite values pair with an ElementCode rather than a Target; the pairing
     * exists only in the names.
     */
    private String trailerValue = null;
    private String trailerElementCode = null;

    private String favouriteValue = null;

    /**
     * These accessors come before the showFavourite field they use; Java resolves fields whatever
     * their declaration order.
     */
    public String getShowFavourite() {
        return showFavourite;
    }

    public void setShowFavourite(String showFavourite) {
        this.showFavourite = showFavourite;
    }

    /**
     * Separate from favouriteValue; setting or reading one never touches the other.
     */
    private String showFavourite = null;
    private String favouriteElementCode = null;

    /**
     * Held apart from upgradeValue and subscribeValue; no code ties a description to its value.
     */
    private String description_upgrade = null;
    private String description_subscribe = null;

    public String getWatchValue() {
        return watchValue;
    }

    /**
     * Each setter stores the string as given, null included, and replaces any earlier value.
     */
    public void setWatchValue(String value) {
        this.watchValue = value;
    }

    public void setTrailerValue(String value){
        this.trailerValue = value;
    }

    public String getTrailerValue(){
        return this.trailerValue;
    }

    public String getTrailerElementCode() {
        return trailerElementCode;
    }

    public void setTrailerElementCode(String trailerElementCode) {
        this.trailerElementCode = trailerElementCode;
    }

    public void setFavouriteValue(String value){
        this.favouriteValue = value;
    }

    public String getFavouriteValue(){
        return this.favouriteValue;
    }

    public String getFavouriteElementCode() {
        return favouriteElementCode;
    }

    public void setFavouriteElementCode(String favouriteElementCode) {
        this.favouriteElementCode = favouriteElementCode;
    }

    public String getWatchnow_freeValue() {
        return watchnow_freeValue;
    }

    public void setWatchnow_freeValue(String watchnow_freeValue) {
        this.watchnow_freeValue = watchnow_freeValue;
    }

    public String getWatchnow_mxValue() {
        return watchnow_mxValue;
    }

    public void setWatchnow_mxValue(String watchnow_mxValue) {
        this.watchnow_mxValue = watchnow_mxValue;
    }

    public String getWatchnow_youtubeValue() {
        return watchnow_youtubeValue;
    }

    public void setWatchnow_youtubeValue(String watchnow_youtubeValue) {
        this.watchnow_youtubeValue = watchnow_youtubeValue;
    }
    public String getWatchnow_zee5Value() {
        return watchnow_zee5Value;
    }

    public void setWatchnow_zee5Value(String watchnow_zee5Value) {
        this.watchnow_zee5Value = watchnow_zee5Value;
    }

    public String getWatchnow_hotstarValue() {
        return watchnow_hotstarValue;
    }

    public void setWatchnow_hotstarValue(String watchnow_hotstarValue) {
        this.watchnow_hotstarValue = watchnow_hotstarValue;
    }

    public String getWatchnow_vootValue() {
        return watchnow_vootValue;
    }

    public void setWatchnow_vootValue(String watchnow_vootValue) {
        this.watchnow_vootValue = watchnow_vootValue;
    }

    public String getWatchnow_primevideoValue() {
        return watchnow_primevideoValue;
    }

    public void setWatchnow_primevideoValue(String watchnow_primevideoValue) {
        this.watchnow_primevideoValue = watchnow_primevideoValue;
    }

    public String getResumeValue() {
        return resumeValue;
    }

    public void setResumeValue(String resumeValue) {
        this.resumeValue = resumeValue;
    }

    public String getWatchNowValue() {
        return watchNowValue;
    }

    public void setWatchNowValue(String watchNowValue) {
        this.watchNowValue = watchNowValue;
    }

    public String getWatchLiveValue() {
        return watchLiveValue;
    }

    public void setWatchLiveValue(String watchLiveValue) {
        this.watchLiveValue = watchLiveValue;
    }


    public String getUpgradeRecordValue() {
        return upgradeRecordValue;
    }

    public void setUpgradeRecordValue(String upgradeRecordValue) {
        this.upgradeRecordValue = upgradeRecordValue;
    }

    public String getStartOverLiveValue() {
        return startOverLiveValue;
    }

    public void setStartOverLiveValue(String startOverLiveValue) {
        this.startOverLiveValue = startOverLiveValue;
    }

    public String getStartOverPastValue() {
        return startOverPastValue;
    }

    public void setStartOverPastValue(String startOverPastValue) {
        this.startOverPastValue = startOverPastValue;
    }

    /**
     * Target getters return exactly what was stored, with no fallback to the matching Value.
     */
    public String getUpgradeRecordTarget() {
        return upgradeRecordTarget;
    }

    public void setUpgradeRecordTarget(String upgradeRecordTarget) {
        this.upgradeRecordTarget = upgradeRecordTarget;
    }

    public String getExtendExpiryValue() {
        return extendExpiryValue;
    }

    public void setExtendExpiryValue(String extendExpiryValue) {
        this.extendExpiryValue = extendExpiryValue;
    }

    public String getExtendExpiryTarget() {
        return extendExpiryTarget;
    }

    public void setExtendExpiryTarget(String extendExpiryTarget) {
        this.extendExpiryTarget = extendExpiryTarget;
    }

    public String getStopRecordValue() {
        return stopRecordValue;
    }

    public void setStopRecordValue(String stopRecordValue) {
        this.stopRecordValue = stopRecordValue;
    }

    public String getStopRecordTarget() {
        return stopRecordTarget;
    }

    public void setStopRecordTarget(String stopRecordTarget) {
        this.stopRecordTarget = stopRecordTarget;
    }

    public String getDeleteRecordValue() {
        return deleteRecordValue;
    }

    public void setDeleteRecordValue(String deleteRecordValue) {
        this.deleteRecordValue = deleteRecordValue;
    }

    public String getDeleteRecordTarget() {
        return deleteRecordTarget;
    }

    public void setDeleteRecordTarget(String deleteRecordTarget) {
        this.deleteRecordTarget = deleteRecordTarget;
    }

    public String getShowRecordValue() {
        return showRecordValue;
    }

    public void setShowRecordValue(String showRecordValue) {
        this.showRecordValue = showRecordValue;
    }

    public String getShowRecordTarget() {
        return showRecordTarget;
    }

    public void setShowRecordTarget(String showRecordTarget) {
        this.showRecordTarget = showRecordTarget;
    }

    /**
     * Public, created empty with each instance and never replaced, since there is no setter;
     * callers add and remove entries directly, and no other member of this class reads or writes
     * it.
     */
    public ArrayList<String> buttonList = new ArrayList<String>();

    public String getBrowseEpisodesValue() {
        return browseEpisodesValue;
    }

    public void setBrowseEpisodesValue(String browseEpisodesValue) {
        this.browseEpisodesValue = browseEpisodesValue;
    }

    public String getWatchLatestEpisodeValue() {
        return watchLatestEpisodeValue;
    }

    public void setWatchLatestEpisodeValue(String watchLatestEpisodeValue) {
        this.watchLatestEpisodeValue = watchLatestEpisodeValue;
    }

    public String getStartOverValue() {
        return startOverValue;
    }

    public void setStartOverValue(String startOverValue) {
        this.startOverValue = startOverValue;
    }

    public String getSignInValue() {
        return signInValue;
    }

    public void setSignInValue(String signInValue) {
        this.signInValue = signInValue;
    }

    public String getExpires_todayValue() {
        return expires_todayValue;
    }

    public void setExpires_todayValue(String expires_todayValue) {
        this.expires_todayValue = expires_todayValue;
    }

    public String getAvailableValue() {
        return availableValue;
    }

    public void setAvailableValue(String availableValue) {
        this.availableValue = availableValue;
    }

    public String getSubscribeValue() {
        return subscribeValue;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }

    public String getAvailable_recordValue() {
        return available_recordValue;
    }

    public void setAvailable_recordValue(String available_recordValue) {
        this.available_recordValue = available_recordValue;
    }

    public String getStreamnotavailableValue() {
        return streamnotavailableValue;
    }

    public void setStreamnotavailableValue(String streamnotavailableValue) {
        this.streamnotavailableValue = streamnotavailableValue;
    }


    /**
     * Named with a _label suffix instead of Value, but stored and returned the same way as the
     * other fields.
     */
    public String getAvailable_soon_label() {
        return available_soon_label;
    }

    public void setAvailable_soon_label(String available_soon_label) {
        this.available_soon_label = available_soon_label;
    }

    public String getUpgradeValue() {
        return upgradeValue;
    }

    public void setUpgradeValue(String upgradeValue) {
        this.upgradeValue = upgradeValue;
    }

    /**
     * Like upgradeValue before it, cancelValue has no Target partner.
     */
    public String getCancelValue() {
        return cancelValue;
    }

    public void setCancelValue(String cancelValue) {
        this.cancelValue = cancelValue;
    }

    public String getDescription_upgrade() {
        return description_upgrade;
    }

    public void setDescription_upgrade(String description_upgrade) {
        this.description_upgrade = description_upgrade;
    }

    /**
     * As with every accessor here, the string is returned untrimmed and without a default.
     */
    public String getDescription_subscribe() {
        return description_subscribe;
    }

    public void setDescription_subscribe(String description_subscribe) {
        this.description_subscribe = description_subscribe;
    }
}
