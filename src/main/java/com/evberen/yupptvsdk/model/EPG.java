/*
 * Holds one program-guide entry, with program and channel names, codes, ids, icon URLs, two long
 * times and several flags, filled from JSON by Gson through the @SerializedName keys and passed
 * across Android Parcels. writeToParcel and the protected Parcel constructor form one fixed
 * sequence: strings are written directly, longs raw, each nullable Integer as a presence byte plus
 * an optional int, each nullable Boolean as a single byte where 0 is null, 1 true and 2 false, and
 * the primitive playable as 0 or 1. The parcel order is not the declaration order (dayoffset
 * follows programId, partner comes last), so both methods must change together.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPG implements Parcelable{
    /**
     * Android looks up this field by name; createFromParcel delegates to the Parcel constructor
     * and newArray returns an array of nulls.
     */
    public final static Parcelable.Creator<EPG> CREATOR = new Creator<EPG>() {
        @SuppressWarnings({"unchecked"})
        public EPG createFromParcel(Parcel in) {
            return new EPG(in);
        }

        public EPG[] newArray(int size) {
            return (new EPG[size]);
        }

    };
    @SerializedName("programImageUrl")
    @Expose
    private String programImageUrl;
    @SerializedName("programGenre")
    @Expose
    private String programGenre;
    @SerializedName("streamType")
    @Expose
    private String streamType;
    @SerializedName("channelDescription")
    @Expose
    private String channelDescription;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("blackIconUrl")
    @Expose
    private String blackIconUrl;
    /**
     * A primitive long, so it can never be null and is written raw; when Gson finds no such key it
     * stays 0.
     */
    @SerializedName("programStartTime")
    @Expose
    private long programStartTime;
    @SerializedName("channelName")
    @Expose
    private String channelName;
    @SerializedName("whiteIconUrl")
    @Expose
    private String whiteIconUrl;
    @SerializedName("programCode")
    @Expose
    private String programCode;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("langCode")
    @Expose
    private String langCode;
    @SerializedName("channelCode")
    @Expose
    private String channelCode;
    @SerializedName("programEndTime")
    @Expose
    private long programEndTime;
    @SerializedName("programId")
    @Expose
    private Integer programId;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("programSubgenre")
    @Expose
    private String programSubgenre;
    /**
     * Three states, null, true and false, each kept distinct through the parcel by the byte coding
     * in writeToParcel.
     */
    @SerializedName("isPremium")
    @Expose
    private Boolean isPremium;
    @SerializedName("lang")
    @Expose
    private String lang;
    @SerializedName("channelId")
    @Expose
    private Integer channelId;
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("programGenreCode")
    @Expose
    private String programGenreCode;
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("channelTimeZone")
    @Expose
    private String channelTimeZone;
    @SerializedName("dayOffset")
    @Expose
    private Integer dayoffset;
    @SerializedName("isSubscribed")
    @Expose
    private Boolean isSubscribed;
    @SerializedName("displayZone")
    @Expose
    private String displayZone;
    /**
     * A primitive, so it is false when the JSON omits the key and needs only a 0 or 1 byte in the
     * parcel.
     */
    @SerializedName("playable")
    @Expose
    private boolean playable;

    /**
     * Reads and writes the dayoffset field, which Gson maps from the JSON key dayOffset.
     */
    public Integer getDayoffser() {
        return dayoffset;
    }

    public void setDayoffser(Integer dayoffser) {
        this.dayoffset = dayoffser;
    }

    /**
     * Each read must match the write at the same position in writeToParcel; one missing or extra
     * read shifts every later field, for example turning the views int into the programSubgenre
     * string.
     */
    protected EPG(Parcel in) {
        this.programImageUrl = in.readString();
        this.programGenre = in.readString();
        this.streamType = in.readString();
        this.channelDescription = in.readString();
        this.description = in.readString();
        this.blackIconUrl = in.readString();
        this.programStartTime = in.readLong();
        this.channelName = in.readString();
        this.whiteIconUrl = in.readString();
        this.programCode = in.readString();
        this.programName = in.readString();
        this.langCode = in.readString();
        this.channelCode = in.readString();
        this.programEndTime = in.readLong();
        // A 0 byte means null with no int following; any other byte means an int follows.
        if (in.readByte() == 0) {
            this.programId = null;
        } else {
            this.programId = in.readInt();
        }
        // Read here, between programId and views, because writeToParcel writes it here, not where
        // the field is declared.
        if (in.readByte() == 0) {
            this.dayoffset = null;
        } else {
            this.dayoffset = in.readInt();
        }
        if (in.readByte() == 0) {
            this.views = null;
        } else {
            this.views = in.readInt();
        }
        this.programSubgenre = in.readString();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, which the
        // writer sets to 2, gives false.
        byte isPremiumVal = in.readByte();
        isPremium = isPremiumVal == 0 ? null : isPremiumVal == 1;
        this.lang = in.readString();
        if (in.readByte() == 0) {
            this.channelId = null;
        } else {
            this.channelId = in.readInt();
        }
        this.action = in.readString();
        this.iconUrl = in.readString();
        this.programGenreCode = in.readString();
        this.channelTimeZone = in.readString();
        this.displayZone = in.readString();
        byte isSubscribedVal = in.readByte();
        isSubscribed = isSubscribedVal == 0 ? null : isSubscribedVal == 1;
        // Any nonzero byte reads as true, matching the 1 or 0 written for this primitive.
        playable = in.readByte() != 0 ? true : false;
        this.partner = in.readString();
    }

    /**
     * Writes fields in the exact sequence the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programImageUrl);
        dest.writeString(programGenre);
        dest.writeString(streamType);
        dest.writeString(channelDescription);
        dest.writeString(description);
        dest.writeString(blackIconUrl);
        // Longs go out raw with no presence byte because a primitive has no null case.
        dest.writeLong(programStartTime);
        dest.writeString(channelName);
        dest.writeString(whiteIconUrl);
        dest.writeString(programCode);
        dest.writeString(programName);
        dest.writeString(langCode);
        dest.writeString(channelCode);
        dest.writeLong(programEndTime);
        if (programId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(programId);
        }
        if (dayoffset == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dayoffset);
        }
        if (views == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(views);
        }
        dest.writeString(programSubgenre);
        // Codes null as 0, true as 1 and false as 2; writing only 0 or 1 would make false and null
        // indistinguishable when read back.
        dest.writeByte((byte) (isPremium == null ? 0 : isPremium ? 1 : 2));
        dest.writeString(lang);
        if (channelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelId);
        }
        dest.writeString(action);
        dest.writeString(iconUrl);
        dest.writeString(programGenreCode);
        dest.writeString(channelTimeZone);
        dest.writeString(displayZone);
        // Same three-way coding as isPremium: a null isSubscribed is written as 0 and comes back
        // null.
        dest.writeByte((byte) (isSubscribed == null ? 0 : isSubscribed ? 1 : 2));
        dest.writeByte((byte) (playable ? 1 : 0));
        // Written last, so the constructor must read it last.
        dest.writeString(partner);
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getChannelTimeZone() {
        return channelTimeZone;
    }

    public void setChannelTimeZone(String channelTimeZone) {
        this.channelTimeZone = channelTimeZone;
    }

    public String getDisplayZone() {
        return displayZone;
    }

    public void setDisplayZone(String displayZone) {
        this.displayZone = displayZone;
    }

    /**
     * Covers only part of the state, leaving out streamType, channelDescription, the black and
     * white icon URLs, partner, channelTimeZone, displayZone, dayoffset, isSubscribed and
     * playable, so entries differing only in those print the same.
     */
    @Override
    public String toString() {
        return "EPG{" +
                "programImageUrl='" + programImageUrl + '\'' +
                ", programGenre='" + programGenre + '\'' +
                ", description='" + description + '\'' +
                ", programStartTime=" + programStartTime +
                ", channelName='" + channelName + '\'' +
                ", programCode='" + programCode + '\'' +
                ", programName='" + programName + '\'' +
                ", langCode='" + langCode + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", programEndTime=" + programEndTime +
                ", programId=" + programId +
                ", views=" + views +
                ", programSubgenre='" + programSubgenre + '\'' +
                ", isPremium=" + isPremium +
                ", lang='" + lang + '\'' +
                ", channelId=" + channelId +
                ", iconUrl='" + iconUrl + '\'' +
                ", programGenreCode='" + programGenreCode + '\'' +
                ", action='" + action + '\'' +
                '}';
    }


    public String getProgramImageUrl() {
        return programImageUrl;
    }

    public void setProgramImageUrl(String programImageUrl) {
        this.programImageUrl = programImageUrl;
    }

    public String getProgramGenre() {
        return programGenre;
    }

    public void setProgramGenre(String programGenre) {
        this.programGenre = programGenre;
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

    public long getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(long programStartTime) {
        this.programStartTime = programStartTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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

    public long getProgramEndTime() {
        return programEndTime;
    }

    public void setProgramEndTime(long programEndTime) {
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

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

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

    public String getProgramGenreCode() {
        return programGenreCode;
    }

    public void setProgramGenreCode(String programGenreCode) {
        this.programGenreCode = programGenreCode;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

}
