/*
 * Holds a page descriptor that Gson decodes from JSON, where each field's @SerializedName gives
 * its JSON key, and lets that descriptor pass between Android components as a Parcelable. PageInfo
 * carries three strings and a nested Attributes object that holds the page's many optional
 * settings, nearly all kept as raw strings. Parceling runs from outer to inner:
 * PageInfo.writeToParcel writes its strings, then hands Attributes to writeParcelable, and each
 * Parcel constructor reads back in exactly the same order. A field added to either class must be
 * written and read at the same position, or every later value shifts.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A plain data holder with no validation. Every getter returns whatever Gson or a setter stored,
 * so any field may be null when its JSON key is missing.
 */
public class PageInfo implements Parcelable {

    @Expose
    @SerializedName("pageType")
    private String pageType;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("path")
    private String path;
    /**
     * Stays null when the JSON has no attributes key. That null survives parceling because
     * writeParcelable and readParcelable both handle a null value.
     */
    @Expose
    @SerializedName("attributes")
    private Attributes attributes;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }


    /**
     * No-argument constructor, which Gson can use to create the instance before it fills the
     * fields by reflection.
     */
    public PageInfo() {
    }

    /**
     * Returns 0 because nothing written to the parcel by this class or Attributes is a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing string round-trips as null rather than as empty
        // text.
        dest.writeString(this.pageType);
        dest.writeString(this.code);
        dest.writeString(this.path);
        // writeParcelable records the Attributes class name before its contents, which lets
        // readParcelable find Attributes.CREATOR; a null attributes is written as a null marker.
        // The flags pass through, but Attributes.writeToParcel does not use them.
        dest.writeParcelable(this.attributes, flags);
    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel, reading the same four values in
     * the same order. CREATOR.createFromParcel calls it.
     */
    protected PageInfo(Parcel in) {
        this.pageType = in.readString();
        this.code = in.readString();
        this.path = in.readString();
        // Supplies the Attributes class loader so the class name stored by writeParcelable can be
        // resolved. The result is null when null was written.
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling PageInfo, so it must keep
     * that name and stay public static final.
     */
    public static final Parcelable.Creator<PageInfo> CREATOR = new Parcelable.Creator<PageInfo>() {

        public PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }

        // Allocates an array of the requested size with every slot null; the caller fills it.
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };


    /**
     * Optional per-page settings. Most values stay strings even where the key suggests a flag,
     * number or time, such as isRecorded, catchupDays or startTime, so callers must parse them;
     * only isLive and isSubscribed are Boolean. Being static, it holds no reference to a PageInfo
     * and can be parceled on its own.
     */
    public static class Attributes implements Parcelable {

        /**
         * Shares the JSON key name code with PageInfo.code, but it is a separate value decoded
         * from inside the attributes object.
         */
        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("contentType")
        private String contentType;

        @Expose
        @SerializedName("sectionView")
        private String sectionView;

        /**
         * Gson's String adapter also accepts a JSON boolean or number for a String field and
         * stores its text, so a literal true arrives here as the text true.
         */
        @Expose
        @SerializedName("isTransactional")
        private String isTransactional;
        @Expose
        @SerializedName("startTime")
        private String startTime;
        @Expose
        @SerializedName("endTime")
        private String endTime;
        /**
         * remoteChannelId and channelId are separate keys. They are parceled as adjacent strings,
         * remoteChannelId first.
         */
        @Expose
        @SerializedName("remoteChannelId")
        private String remoteChannelId;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        /**
         * Declared below its accessors. Where a field sits among the declarations has no effect on
         * Gson or on parceling, where only the order in writeToParcel counts.
         */
        @Expose
        @SerializedName("channelId")
        private String channelId;



        /**
         * Boxed Boolean, so a missing isLive key stays null and is distinct from false. The parcel
         * code keeps this three-way state in a single byte.
         */
        @Expose
        @SerializedName("isLive")
        private Boolean isLive;

        @Expose
        @SerializedName("catchupDays")
        private String catchupDays;

        @Expose
        @SerializedName("targetPath")
        private String targetPath;

        @Expose
        @SerializedName("recordingForm")
        private String recordingForm;

        @Expose
        @SerializedName("isRecorded")
        private String isRecorded;

        @Expose
        @SerializedName("isRecordingAllowed")
        private String isRecordingAllowed;

        public String getCatchupDays() {
            return catchupDays;
        }

        public void setCatchupDays(String catchupDays) {
            this.catchupDays = catchupDays;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }



        @Expose
        @SerializedName("takeaTestURL")
        private String takeaTestURL;

        @Expose
        @SerializedName("takeaTestStartTime")
        private String takeaTestStartTime;

        /**
         * Held as a string despite the millisecond unit in its key. A caller that needs a delay
         * must parse it and handle null or non-numeric text.
         */
        @Expose
        @SerializedName("programRefreshDelayInMillis")
        private String programRefreshDelayInMillis;

        @Expose
        @SerializedName("partnerCode")
        private String partnerCode;

        /**
         * The position is stored as unparsed text; this class enforces no unit or format.
         */
        @Expose
        @SerializedName("watchedPosition")
        private String watchedPosition;

        @Expose
        @SerializedName("epgViewAllinfo")
        private String epgViewAllinfo;

        @Expose
        @SerializedName("playerType")
        private String playerType;


        @Expose
        @SerializedName("nextButtonTitle")
        private String nextButtonTitle;


        @Expose
        @SerializedName("showNextButton")
        private String showNextButton;

        @Expose
        @SerializedName("recommendationText")
        private String recommendationText;

        @Expose
        @SerializedName("isRecordingDisabled")
        private String isRecordingDisabled;

        @Expose
        @SerializedName("ContentAccessErrorMessage")
        private String ContentAccessErrorMessage;

        @Expose
        @SerializedName("SignAndSignupErrorMessage")
        private String SignAndSignupErrorMessage;

        @Expose
        @SerializedName("RentErrorMessage")
        private String RentErrorMessage;

        /**
         * The name RentAndSubscribeErrorMessag must match the JSON key exactly; with any other
         * spelling, Gson leaves this field null.
         */
        @Expose
        @SerializedName("RentAndSubscribeErrorMessag")
        private String RentAndSubscribeErrorMessag;

        @Expose
        @SerializedName("SubscribeErrorMessage")
        private String SubscribeErrorMessage;

        @Expose
        @SerializedName("pageSubtype")
        private String pageSubtype;

        @Expose
        @SerializedName("showAsGrid")
        private String showAsGrid;

        /**
         * previewTargetpath is a separate key from targetPath and is spelled with a lowercase p,
         * which Gson requires to match exactly.
         */
        @Expose
        @SerializedName("previewTargetpath")
        private String previewTargetpath;

        @Expose
        @SerializedName("targetMenuCode")
        private String targetMenuCode;

        /**
         * Duration kept as text. The unit in the key is never checked or converted in this class.
         */
        @Expose
        @SerializedName("previewDurationInMin")
        private String previewDurationInMin;


        @Expose
        @SerializedName("chatChannel")
        private String chatChannel;

        /**
         * Boxed like isLive, so an absent key means null. It is parceled as a byte with the same
         * 0/1/2 scheme.
         */
        @Expose
        @SerializedName("isSubscribed")
        private Boolean isSubscribed;


        @Expose
        @SerializedName("language")
        private String language;

        @Expose
        @SerializedName("payType")
        private String payType;

        @Expose
        @SerializedName("ClevertapContentType")
        private String ClevertapContentType;

        @Expose
        @SerializedName("deeplinkInfo")
        private String deeplinkInfo;

        @Expose
        @SerializedName("networkid")
        private String networkid;

        @Expose
        @SerializedName("detailPagePath")
        private String detailPagePath;

        public String getRemoteChannelId() {
            return remoteChannelId;
        }

        public void setRemoteChannelId(String remoteChannelId) {
            this.remoteChannelId = remoteChannelId;
        }


        @Expose
        @SerializedName("genre")
        private String genre;

        @Expose
        @SerializedName("mediaContentType")
        private String mediaContentType;

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public String getMediaContentType() {
            return mediaContentType;
        }

        public void setMediaContentType(String mediaContentType) {
            this.mediaContentType = mediaContentType;
        }

        public String getNetworkName() {
            return networkName;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }

        public String getTvShowName() {
            return tvShowName;
        }

        public void setTvShowName(String tvShowName) {
            this.tvShowName = tvShowName;
        }

        /**
         * networkName and tvShowName are declared after their accessors. In the parcel they come
         * right after mediaContentType, networkName first.
         */
        @Expose
        @SerializedName("networkName")
        private String networkName;

        @Expose
        @SerializedName("tvShowName")
        private String tvShowName;

        public String getDetailPagePath() {
            return detailPagePath;
        }

        public void setDetailPagePath(String detailPagePath) {
            this.detailPagePath = detailPagePath;
        }

        /**
         * Season and episode sequence numbers are stored as strings and are not parsed or
         * range-checked here.
         */
        @Expose
        @SerializedName("seasonSeqNo")
        private String seasonSeqNo;

        @Expose
        @SerializedName("episodeSeqNo")
        private String episodeSeqNo;

        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public void setSeasonSeqNo(String seasonSeqNo) {
            this.seasonSeqNo = seasonSeqNo;
        }

        public String getEpisodeSeqNo() {
            return episodeSeqNo;
        }

        public void setEpisodeSeqNo(String episodeSeqNo) {
            this.episodeSeqNo = episodeSeqNo;
        }

        @Expose
        @SerializedName("artistCode")
        private String artistCode;

        public String getArtistCode() {
            return artistCode;
        }

        public void setArtistCode(String artistCode) {
            this.artistCode = artistCode;
        }


        @Expose
        @SerializedName("favouriteForm")
        private String favouriteForm;

        public String getFavouriteForm() {
            return favouriteForm;
        }

        public void setFavouriteForm(String favouriteForm) {
            this.favouriteForm = favouriteForm;
        }

        public String getNetworkid() {
            return networkid;
        }

        public void setNetworkid(String networkid) {
            this.networkid = networkid;
        }

        public String getSubscribeErrorMessage() {
            return SubscribeErrorMessage;
        }

        public void setSubscribeErrorMessage(String subscribeErrorMessage) {
            SubscribeErrorMessage = subscribeErrorMessage;
        }

        public String getRentAndSubscribeErrorMessag() {
            return RentAndSubscribeErrorMessag;
        }

        public void setRentAndSubscribeErrorMessag(String rentAndSubscribeErrorMessag) {
            RentAndSubscribeErrorMessag = rentAndSubscribeErrorMessag;
        }

        public String getRentErrorMessage() {
            return RentErrorMessage;
        }

        public void setRentErrorMessage(String rentErrorMessage) {
            RentErrorMessage = rentErrorMessage;
        }

        public String getSignAndSignupErrorMessage() {
            return SignAndSignupErrorMessage;
        }

        public void setSignAndSignupErrorMessage(String signAndSignupErrorMessage) {
            SignAndSignupErrorMessage = signAndSignupErrorMessage;
        }

        public String getContentAccessErrorMessage() {
            return ContentAccessErrorMessage;
        }

        public void setContentAccessErrorMessage(String contentAccessErrorMessage) {
            ContentAccessErrorMessage = contentAccessErrorMessage;
        }

        public String getIsRecordingDisabled() {
            return isRecordingDisabled;
        }

        public void setIsRecordingDisabled(String isRecordingDisabled) {
            this.isRecordingDisabled = isRecordingDisabled;
        }
    public String getWatchedPosition() {
        return watchedPosition;
    }

    public void setWatchedPosition(String watchedPosition) {
        this.watchedPosition = watchedPosition;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

        public void setPartnerCode(String partnerCode) {
            this.partnerCode= partnerCode;
        }

    public String getProgramRefreshDelayInMillis() {
        return programRefreshDelayInMillis;
    }

    public void setProgramRefreshDelayInMillis(String programRefreshDelayInMillis) {
        this.programRefreshDelayInMillis = programRefreshDelayInMillis;
    }

    public String getTakeaTestStartTime() {
        return takeaTestStartTime;
    }

    public void setTakeaTestStartTime(String takeaTestStartTime) {
        this.takeaTestStartTime = takeaTestStartTime;
    }

    public String getTakeaTestURL() {
        return takeaTestURL;
    }

    public void setTakeaTestURL(String takeaTestURL) {
        this.takeaTestURL = takeaTestURL;
    }

    /**
     * getLive/setLive and getIsLive/setIsLive read and write the same isLive field, so both pairs
     * always see the same value. Unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getLive() {
            return isLive;
        }

        public void setLive(Boolean live) {
            isLive = live;
        }

        public String getIsRecordingAllowed() {
            return isRecordingAllowed;
        }

        public void setIsRecordingAllowed(String isRecordingAllowed) {
            this.isRecordingAllowed = isRecordingAllowed;
        }


        public String getIsRecorded() {
            return isRecorded;
        }

        public void setIsRecorded(String isRecorded) {
            this.isRecorded = isRecorded;
        }

        public String getRecordingForm() {
            return recordingForm;
        }

        public void setRecordingForm(String recordingForm) {
            this.recordingForm = recordingForm;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

    public String getSectionView() {
        return sectionView;
    }

    public void setSectionView(String sectionView) {
        this.sectionView = sectionView;
    }

    public String getIsTransactional() {
            return isTransactional;
        }

        public void setIsTransactional(String isTransactional) {
            this.isTransactional = isTransactional;
        }


        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }


        public Boolean getIsLive() {
            return isLive;
        }

    /**
     * Same effect as setLive: both assign isLive directly.
     */
    public void setIsLive(Boolean live) {
        isLive = live;
    }


        public String getEpgViewAllinfo() {
            return epgViewAllinfo;
        }

        public void setEpgViewAllinfo(String epgViewAllinfo) {
            this.epgViewAllinfo = epgViewAllinfo;
        }

        public String getPlayerType() {
            return playerType;
        }

        public void setPlayerType(String playerType) {
            this.playerType = playerType;
        }

        public String getRecommendationText() {
            return recommendationText;
        }

        public void setRecommendationText(String recommendationText) {
            this.recommendationText = recommendationText;
        }

        public String getShowNextButton() {
            return showNextButton;
        }

        public void setShowNextButton(String showNextButton) {
            this.showNextButton = showNextButton;
        }

        public String getNextButtonTitle() {
            return nextButtonTitle;
        }

        public void setNextButtonTitle(String nextButtonTitle) {
            this.nextButtonTitle = nextButtonTitle;
        }

        public String getPageSubtype() {
            return pageSubtype;
        }

        public void setPageSubtype(String pageSubtype) {
            this.pageSubtype = pageSubtype;
        }

        public String getShowAsGrid() {
            return showAsGrid;
        }

        public void setShowAsGrid(String showAsGrid) {
            this.showAsGrid = showAsGrid;
        }

        public String getPreviewTargetpath() {
            return previewTargetpath;
        }

        public void setPreviewTargetpath(String previewTargetpath) {
            this.previewTargetpath = previewTargetpath;
        }

        public String getTargetMenuCode() {
            return targetMenuCode;
        }

        public void setTargetMenuCode(String targetMenuCode) {
            this.targetMenuCode = targetMenuCode;
        }

        public String getPreviewDurationInMin() {
            return previewDurationInMin;
        }

        public void setPreviewDurationInMin(String previewDurationInMin) {
            this.previewDurationInMin = previewDurationInMin;
        }

        public String getChatChannel() {
            return chatChannel;
        }

        public void setChatChannel(String chatChannel) {
            this.chatChannel = chatChannel;
        }

        /**
         * Returns null when the isSubscribed key was absent, so unboxing the result into a boolean
         * without a null check throws NullPointerException.
         */
        public Boolean getSubscribed() {
            return isSubscribed;
        }

        public void setSubscribed(Boolean subscribed) {
            isSubscribed = subscribed;
        }




        /**
         * No-argument constructor for Gson when it creates the nested object; all fields start
         * null.
         */
        public Attributes(){
    }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getDeeplinkInfo() {
            return deeplinkInfo;
        }

        public void setDeeplinkInfo(String deeplinkInfo) {
            this.deeplinkInfo = deeplinkInfo;
        }

        public String getClevertapContentType() {
            return ClevertapContentType;
        }

        public void setClevertapContentType(String clevertapContentType) {
            ClevertapContentType = clevertapContentType;
        }

        /**
         * Returns 0 because no file descriptor is written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The int argument is ignored. Every field is written exactly once, as 49 strings and two
         * bytes, in an order that differs from declaration order; the Parcel constructor must read
         * them in this exact sequence.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(code);
            parcel.writeString(contentType);
            parcel.writeString(sectionView);
            parcel.writeString(isTransactional);
            parcel.writeString(startTime);
            parcel.writeString(endTime);
            parcel.writeString(remoteChannelId);
            parcel.writeString(channelId);
            // Encodes the nullable Boolean in one byte, because writeByte cannot hold null: null
            // writes 0, TRUE writes 1 and FALSE writes 2.
            parcel.writeByte((byte) (isLive == null ? 0 : isLive ? 1 : 2));
            parcel.writeString(catchupDays);
            parcel.writeString(targetPath);
            parcel.writeString(recordingForm);
            parcel.writeString(isRecorded);
            parcel.writeString(isRecordingAllowed);
            parcel.writeString(takeaTestURL);
            parcel.writeString(takeaTestStartTime);
            parcel.writeString(programRefreshDelayInMillis);
            parcel.writeString(partnerCode);
            parcel.writeString(watchedPosition);
            parcel.writeString(epgViewAllinfo);
            parcel.writeString(playerType);
            parcel.writeString(nextButtonTitle);
            parcel.writeString(showNextButton);
            parcel.writeString(recommendationText);
            parcel.writeString(isRecordingDisabled);
            parcel.writeString(ContentAccessErrorMessage);
            parcel.writeString(SignAndSignupErrorMessage);
            parcel.writeString(RentErrorMessage);
            parcel.writeString(RentAndSubscribeErrorMessag);
            parcel.writeString(SubscribeErrorMessage);
            parcel.writeString(pageSubtype);
            parcel.writeString(showAsGrid);
            parcel.writeString(previewTargetpath);
            parcel.writeString(targetMenuCode);
            parcel.writeString(previewDurationInMin);
            parcel.writeString(chatChannel);
            // The same three-state byte for isSubscribed. It sits between chatChannel and
            // language, so the reader must expect a byte, not a string, at this point.
            parcel.writeByte((byte) (isSubscribed == null ? 0 : isSubscribed ? 1 : 2));
            parcel.writeString(language);
            parcel.writeString(payType);
            parcel.writeString(ClevertapContentType);
            parcel.writeString(deeplinkInfo);
            parcel.writeString(networkid);
            parcel.writeString(detailPagePath);
            parcel.writeString(genre);
            parcel.writeString(mediaContentType);
            parcel.writeString(networkName);
            parcel.writeString(tvShowName);
            parcel.writeString(seasonSeqNo);
            parcel.writeString(episodeSeqNo);
            parcel.writeString(artistCode);
            // favouriteForm is the last value written. A field appended after it must also be read
            // after favouriteForm in the constructor.
            parcel.writeString(favouriteForm);
        }

        /**
         * Reads values in exactly the order writeToParcel wrote them. Reading one out of place
         * shifts every later field, for example by reading a string where the isLive byte sits.
         */
        protected Attributes(Parcel in) {
            code = in.readString();
            contentType = in.readString();
            sectionView = in.readString();
            isTransactional = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            remoteChannelId = in.readString();
            channelId = in.readString();
            byte tmpIsLive = in.readByte();
            // Decodes the byte: 0 gives null, 1 gives true, and any other value gives false. For
            // example, a FALSE written as 2 reads back as 2 == 1, which is false.
            isLive = tmpIsLive == 0 ? null : tmpIsLive == 1;
            catchupDays = in.readString();
            targetPath = in.readString();
            recordingForm = in.readString();
            isRecorded = in.readString();
            isRecordingAllowed = in.readString();
            takeaTestURL = in.readString();
            takeaTestStartTime = in.readString();
            programRefreshDelayInMillis = in.readString();
            partnerCode = in.readString();
            watchedPosition = in.readString();
            epgViewAllinfo = in.readString();
            playerType = in.readString();
            nextButtonTitle = in.readString();
            showNextButton = in.readString();
            recommendationText = in.readString();
            isRecordingDisabled = in.readString();
            ContentAccessErrorMessage = in.readString();
            SignAndSignupErrorMessage = in.readString();
            RentErrorMessage = in.readString();
            RentAndSubscribeErrorMessag = in.readString();
            SubscribeErrorMessage = in.readString();
            pageSubtype = in.readString();
            showAsGrid = in.readString();
            previewTargetpath = in.readString();
            targetMenuCode = in.readString();
            previewDurationInMin = in.readString();
            chatChannel = in.readString();
            byte tmpIsSubscribed = in.readByte();
            // Same decoding for isSubscribed: 0 becomes null, 1 becomes true, and anything else
            // becomes false.
            isSubscribed = tmpIsSubscribed == 0 ? null : tmpIsSubscribed == 1;
            language = in.readString();
            payType = in.readString();
            ClevertapContentType = in.readString();
            deeplinkInfo = in.readString();
            networkid = in.readString();
            detailPagePath = in.readString();
            genre = in.readString();
            mediaContentType = in.readString();
            networkName = in.readString();
            tvShowName = in.readString();
            seasonSeqNo = in.readString();
            episodeSeqNo = in.readString();
            artistCode = in.readString();
            favouriteForm = in.readString();
        }

        /**
         * Found by name when readParcelable in PageInfo's Parcel constructor rebuilds the
         * attributes. Like PageInfo.CREATOR, it must stay public static final.
         */
        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel in) {
                return new Attributes(in);
            }

            @Override
            public Attributes[] newArray(int size) {
                // Every slot starts null until the caller fills it.
                return new Attributes[size];
            }
        };
    }
}
