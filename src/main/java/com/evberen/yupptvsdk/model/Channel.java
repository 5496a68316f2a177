/*
 * Holds channel fields alongside program fields (name, code, genre, start and end time, id). Gson
 * fills them from JSON through the @SerializedName keys, and the class can pass between Android
 * components as a Parcelable. writeToParcel and the protected Channel(Parcel) constructor are a
 * matched pair: they write and read the same fields in the same order, and CREATOR hands incoming
 * parcels to that constructor. Nullable Integer and Boolean fields get a leading marker byte so
 * null survives the round trip, while Strings rely on Parcel's own null handling. The getters and
 * setters are plain field access with no validation.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel implements Parcelable {
    /**
     * Android requires a public static CREATOR on every Parcelable. createFromParcel delegates to
     * the protected constructor, and newArray lets the framework allocate typed arrays.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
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
     * A primitive long, unlike the boxed fields, so a missing "programStartTime" key leaves 0
     * rather than null. It is parceled with a plain writeLong/readLong and no marker byte;
     * programEndTime works the same way.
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
    @SerializedName("channelProvider")
    @Expose
    private String channelProvider;
    /**
     * programId, vodDays, views and channelId are Integers, so a missing key stays null. The
     * parcel code guards each one with a marker byte because passing a null Integer to writeInt
     * would unbox it and throw.
     */
    @SerializedName("programId")
    @Expose
    private Integer programId;

    public Integer getVodDays() {
        return vodDays;
    }

    public void setVodDays(Integer vodDays) {
        this.vodDays = vodDays;
    }

    /**
     * vodDays is declared after its accessors, which does not matter to Gson. Its slot in the
     * parcel does matter: it is the second marker-guarded Integer, written and read between
     * programId and views.
     */
    @SerializedName("vodDays")


    @Expose
    private Integer vodDays;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("programSubgenre")
    @Expose
    private String programSubgenre;
    /**
     * isPremium and isSubscribed are boxed Booleans with three states (null, true, false). The
     * parcel code packs each into a single byte.
     */
    @SerializedName("isPremium")
    @Expose
    private Boolean isPremium;
    @SerializedName("isSubscribed")
    @Expose
    private Boolean isSubscribed;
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
    @SerializedName("channelTimeZone")
    @Expose
    private String channelTimeZone;
    @SerializedName("displayZone")
    @Expose
    private String displayZone;
    @SerializedName("partner")
    @Expose
    private String partner;

    public String getChannelProvider() {
        return channelProvider;
    }

    public void setChannelProvider(String channelProvider) {
        this.channelProvider = channelProvider;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one
     * keeps new Channel() working. Gson also uses a no-arg constructor when one exists, so fields
     * start at their defaults.
     */
    public Channel() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Parcel carries no field
     * names, so adding, removing or moving a line here without the same change there shifts every
     * later read onto the wrong bytes.
     */
    protected Channel(Parcel in) {
        programImageUrl = in.readString();
        programGenre = in.readString();
        streamType = in.readString();
        channelDescription = in.readString();
        description = in.readString();
        blackIconUrl = in.readString();
        programStartTime = in.readLong();
        channelName = in.readString();
        whiteIconUrl = in.readString();
        programCode = in.readString();
        programName = in.readString();
        langCode = in.readString();
        channelCode = in.readString();
        programEndTime = in.readLong();
        channelProvider = in.readString();
        // Marker byte 0 means the Integer was null and no int follows; any other value means an
        // int follows. For example, programId=42 was written as byte 1 then int 42, so this reads
        // 1 and then 42.
        if (in.readByte() == 0) {
            programId = null;
        } else {
            programId = in.readInt();
        }
        if (in.readByte() == 0) {
            vodDays = null;
        } else {
            vodDays = in.readInt();
        }

        if (in.readByte() == 0) {
            views = null;
        } else {
            views = in.readInt();
        }
        programSubgenre = in.readString();
        byte tmpIsPremium = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, anything else gives false. A
        // false is written as 2, which is neither 0 nor 1, so it reads back as false.
        isPremium = tmpIsPremium == 0 ? null : tmpIsPremium == 1;
        byte tmpIsSubscribed = in.readByte();
        isSubscribed = tmpIsSubscribed == 0 ? null : tmpIsSubscribed == 1;
        lang = in.readString();
        if (in.readByte() == 0) {
            channelId = null;
        } else {
            channelId = in.readInt();
        }
        action = in.readString();
        iconUrl = in.readString();
        programGenreCode = in.readString();
        channelTimeZone = in.readString();
        displayZone = in.readString();
        partner = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programImageUrl);
        dest.writeString(programGenre);
        dest.writeString(streamType);
        dest.writeString(channelDescription);
        dest.writeString(description);
        dest.writeString(blackIconUrl);
        dest.writeLong(programStartTime);
        dest.writeString(channelName);
        dest.writeString(whiteIconUrl);
        dest.writeString(programCode);
        dest.writeString(programName);
        dest.writeString(langCode);
        dest.writeString(channelCode);
        dest.writeLong(programEndTime);
        dest.writeString(channelProvider);
        // A null Integer becomes a single 0 byte with no int after it; a non-null one becomes 1
        // followed by the value. programId=null writes just 0, so the reader skips the int and
        // moves straight to vodDays's marker.
        if (programId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(programId);
        }
        if (vodDays == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(vodDays);
        }
        if (views == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(views);
        }
        dest.writeString(programSubgenre);
        // The nested ternary packs the Boolean as null→0, true→1, false→2. Using 0 for false would
        // make it impossible to tell false from null when reading it back.
        dest.writeByte((byte) (isPremium == null ? 0 : isPremium ? 1 : 2));
        dest.writeByte((byte) (isSubscribed == null ? 0 : isSubscribed ? 1 : 2));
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
        dest.writeString(partner);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors, so the CONTENTS_FILE_DESCRIPTOR bit
     * is not set.
     */
    @Override
    public int describeContents() {
        return 0;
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
     * Prints only some fields. streamType, channelDescription, blackIconUrl, whiteIconUrl,
     * channelProvider, vodDays, isSubscribed, channelTimeZone, displayZone and partner are not
     * included, so they won't appear in logs built from this string.
     */
    @Override
    public String toString() {
        return "Channel{" +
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

    /**
     * Returns the raw value as received. This class applies no time zone or unit conversion, and
     * channelTimeZone and displayZone are kept separately as plain strings.
     */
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

    /**
     * Returns the boxed value. Assigning it to a boolean or testing it in an if unboxes it and
     * throws NullPointerException when the key was absent; getIsSubscribed behaves the same way.
     */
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

}
