/*
 * Mutable data holder implementing EpgEvent, whose getters return the stored values unchanged.
 * Values come from the eight-argument constructor or from individual setters after the empty
 * constructor. Fields no setter has touched keep their defaults: the banner flag is the string
 * "false", the banner image is empty, the overlay flag is false and dummy is false. Other
 * reference fields start as null. The start time has two setters, setmStartTime and setStartTime,
 * which write the same field.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg.data;

import com.evberen.ott.ui.fragment.tvguide.newepg.EpgChannel;
import com.evberen.ott.ui.fragment.tvguide.newepg.EpgEvent;
import com.evberen.ottsdk.model.NetworkInfo;

public class EpgProgram implements EpgEvent {
    private String mProgramId;
    private long mStartTime;
    private long mEndTime;
    private String mName;
    private String mTargetPath;
    /**
     * Kept as text rather than a boolean, so callers reading getIsChannelBanner must compare
     * strings.
     */
    private String isChannelBanner = "false";
    private String bannerImage = "";
    private String mImageUrl;
    private String mTemplate;
    private String mContentType;
    private String isLive;
    /**
     * A primitive, so isDummy's boxed result can never be null, unlike showOverlay.
     */
    private boolean dummy;
    /**
     * Boxed to match the EpgEvent return type, and setShowOverlay can replace the default false
     * with null.
     */
    private Boolean showOverlay = false;
    private NetworkInfo networkInfo;
    private String language;
    private String payType;
    private String displaySubtitle5;

    private EpgChannel mEpgChannel;
    private boolean isReminded;
    private boolean isRecording;

    public EpgProgram(){

    }

    /**
     * Leaves program id, content type, live flag, banner data, network info, language, pay type
     * and subtitle at their defaults, so these need their own setters afterwards. Times are stored
     * exactly as given, and nothing checks that endTime comes after startTime.
     */
    public EpgProgram(long startTime, long endTime, String programName, boolean reminded, boolean recording,
                      String mTargetPath, String mImageUrl, String mTemplate) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mName = programName;
        this.isReminded = reminded;
        this.isRecording = recording;
        this.mTargetPath = mTargetPath;
        this.mImageUrl = mImageUrl;
        this.mTemplate = mTemplate;
        this.dummy = false;
    }

    /**
     * Writes the same field as the overriding setStartTime further down, so either call changes
     * what getStartTime returns.
     */
    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setRecording(boolean recording) {
        this.isRecording = recording;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setTargetPath(String mTargetPath) {
        this.mTargetPath = mTargetPath;
    }

    public void setTemplate(String mTemplate) {
        this.mTemplate = mTemplate;
    }

    public void setContentType(String mContentType) {
        this.mContentType = mContentType;
    }

    public void setisLive(String isLive) {
        this.isLive = isLive;
    }

    public void setProgramId(String mProgramId) {
        this.mProgramId = mProgramId;
    }

    public void setShowOverlay(Boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns "false" until setIsChannelBanner is called, and returns whatever string is stored
     * after that.
     */
    public String getIsChannelBanner() {
        return isChannelBanner;
    }

    public void setIsChannelBanner(String isChannelBanner) {
        this.isChannelBanner = isChannelBanner;
    }
    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    /**
     * Reads the same field as showOverlay(), so the two always agree.
     */
    public Boolean getShowOverlay() {
        return showOverlay;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public void setDummy(boolean dummy) {
        this.dummy = dummy;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    @Override
    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    public EpgChannel getChannel() {
        return mEpgChannel;
    }

    @Override
    public String getTargetPath() {
        return mTargetPath;
    }

    @Override
    public String getTemplate() {
        return mTemplate;
    }

    @Override
    public String getImageURl() {
        return mImageUrl;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public String getIsLive() {
        return isLive;
    }

    /**
     * Autoboxes the primitive flag, so this never returns null.
     */
    @Override
    public Boolean isDummy() {
        return dummy;
    }

    /**
     * Returns null if setShowOverlay was given null.
     */
    @Override
    public Boolean showOverlay() {
        return showOverlay;
    }

    @Override
    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getPayType() {
        return payType;
    }

    @Override
    public String getDisplaySubtitle5() {
        return displaySubtitle5;
    }

    public void setDisplaySubtitle5(String displaySubtitle5) {
        this.displaySubtitle5 = displaySubtitle5;
    }

}
