/*
 * Models one guide entry, read from JSON by Gson and carried through Android Parcels. It holds ids
 * and names for the program and its channel, image and icon URLs, language and time zone strings,
 * start and end times as longs, and the isLive and isPlayable flags. The Parcel constructor and
 * writeToParcel list all twenty fields in one fixed order. A field added, removed or moved must
 * change in both places together, or every later field reads the wrong bytes. Boxed and String
 * fields go through readValue and writeValue and keep null, while the longs and booleans are
 * written raw.
 */
package com.evberen.yupptvsdk.model.channeldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramEPG implements Parcelable {

    /**
     * A boxed Integer, so it is null when absent from the JSON.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Kept as a raw string; nothing here interprets it.
     */
    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("genre")
    @Expose
    private String genre;

    @SerializedName("lang")
    @Expose
    private String lang;

    @SerializedName("langCode")
    @Expose
    private String langCode;

    @SerializedName("partner")
    @Expose
    private String partner;

    /**
     * Boxed like id, so a missing channelId stays null.
     */
    @SerializedName("channelId")
    @Expose
    private Integer channelId;

    @SerializedName("channelCode")
    @Expose
    private String channelCode;

    @SerializedName("channelName")
    @Expose
    private String channelName;

    @SerializedName("channelIcon")
    @Expose
    private String channelIcon;

    @SerializedName("blackIconUrl")
    @Expose
    private String blackIconUrl;

    @SerializedName("whiteIconUrl")
    @Expose
    private String whiteIconUrl;

    /**
     * channelTimeZone and displayZone are plain strings; this class does no time zone conversion
     * of startTime or endTime.
     */
    @SerializedName("channelTimeZone")
    @Expose
    private String channelTimeZone;

    @SerializedName("displayZone")
    @Expose
    private String displayZone;

    /**
     * A primitive long that is 0 when the key is missing; the value is stored as received, with no
     * conversion.
     */
    @SerializedName("startTime")
    @Expose
    private long startTime;

    @SerializedName("endTime")
    @Expose
    private long endTime;

    /**
     * A primitive boolean, so an absent key reads as false.
     */
    @SerializedName("isLive")
    @Expose
    private boolean isLive;

    @SerializedName("isPlayable")
    @Expose
    private boolean isPlayable;

    /**
     * Gson and callers use this empty constructor, and fields keep their defaults until they are
     * set.
     */
    public ProgramEPG() {
    }

    /**
     * Reads the sixteen object fields with readValue first, then the two longs, then the two flags
     * as bytes, exactly as writeToParcel lays them out.
     */
    protected ProgramEPG(Parcel in) {
        ClassLoader loader = ProgramEPG.class.getClassLoader();
        id = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        action = (String) in.readValue(loader);
        imageUrl = (String) in.readValue(loader);
        genre = (String) in.readValue(loader);
        lang = (String) in.readValue(loader);
        langCode = (String) in.readValue(loader);
        partner = (String) in.readValue(loader);
        channelId = (Integer) in.readValue(loader);
        channelCode = (String) in.readValue(loader);
        channelName = (String) in.readValue(loader);
        channelIcon = (String) in.readValue(loader);
        blackIconUrl = (String) in.readValue(loader);
        whiteIconUrl = (String) in.readValue(loader);
        channelTimeZone = (String) in.readValue(loader);
        displayZone = (String) in.readValue(loader);
        // Uses readLong, not readValue, because startTime was written with writeLong and has no
        // type tag.
        startTime = in.readLong();
        endTime = in.readLong();
        // Any nonzero byte means true, and writeToParcel writes only 1 or 0; for example, a
        // written 1 reads back as isLive true.
        isLive = in.readByte() != 0;
        isPlayable = in.readByte() != 0;
    }

    /**
     * Android looks up this field to rebuild single entries and arrays. Program's readValue on its
     * epgs list reaches it through the class loader.
     */
    public static final Creator<ProgramEPG> CREATOR = new Creator<ProgramEPG>() {
        @Override
        public ProgramEPG createFromParcel(Parcel in) {
            return new ProgramEPG(in);
        }

        @Override
        public ProgramEPG[] newArray(int size) {
            return new ProgramEPG[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getBlackIconUrl() {
        return blackIconUrl;
    }

    public void setBlackIconUrl(String blackIconUrl) {
        this.blackIconUrl = blackIconUrl;
    }

    public String getWhiteIconUrl() {
        return whiteIconUrl;
    }

    public void setWhiteIconUrl(String whiteIconUrl) {
        this.whiteIconUrl = whiteIconUrl;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Gson reads and writes the isLive field directly, so the names of these accessors do not
     * affect the JSON key.
     */
    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isPlayable() {
        return isPlayable;
    }

    public void setPlayable(boolean isPlayable) {
        this.isPlayable = isPlayable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Object fields go first, through writeValue, which prefixes a type tag and allows null.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(action);
        dest.writeValue(imageUrl);
        dest.writeValue(genre);
        dest.writeValue(lang);
        dest.writeValue(langCode);
        dest.writeValue(partner);
        dest.writeValue(channelId);
        dest.writeValue(channelCode);
        dest.writeValue(channelName);
        dest.writeValue(channelIcon);
        dest.writeValue(blackIconUrl);
        dest.writeValue(whiteIconUrl);
        dest.writeValue(channelTimeZone);
        dest.writeValue(displayZone);
        // The longs are written raw with no tag, so they cannot be null and must be read back with
        // readLong in the same order.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // Each flag is stored as one byte, 1 for true and 0 for false, matching the readByte() !=
        // 0 test in the Parcel constructor.
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeByte((byte) (isPlayable ? 1 : 0));
    }
}
