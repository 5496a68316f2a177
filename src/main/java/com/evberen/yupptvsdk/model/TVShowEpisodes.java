/*
 * Gson-mapped episode of a show, with ids, names, codes, display data, language, partner, pay
 * type, and episode and season numbering. It implements Parcelable so an episode can pass through
 * an Android Parcel. writeToParcel writes all eighteen fields with writeValue, and the Parcel
 * constructor reads them back in the same order, while CREATOR wraps that constructor.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TVShowEpisodes implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * This links the episode to a show only by id, and nothing here checks it or tvShowName
     * against a TVShow instance.
     */
    @SerializedName("tvShowId")
    @Expose
    private Integer tvShowId;

    @SerializedName("tvShowName")
    @Expose
    private String tvShowName;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    @SerializedName("ageRating")
    @Expose
    private String ageRating;

    @SerializedName("genre")
    @Expose
    private String genre;

    /**
     * langCode and language are separate keys, and neither is derived from the other, so each can
     * be null on its own.
     */
    @SerializedName("langCode")
    @Expose
    private String langCode;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("partner")
    @Expose
    private String partner;

    /**
     * A raw string, with no accepted values defined or checked in this class.
     */
    @SerializedName("payType")
    @Expose
    private String payType;

    /**
     * number, seasonId and seasonNumber are Integer, so each is null when its key is absent;
     * sorting episodes by them needs a comparator that handles null.
     */
    @SerializedName("number")
    @Expose
    private Integer number;

    @SerializedName("seasonId")
    @Expose
    private Integer seasonId;

    @SerializedName("seasonNumber")
    @Expose
    private Integer seasonNumber;

    @SerializedName("seasonCode")
    @Expose
    private String seasonCode;

    public TVShowEpisodes() {
    }

    /**
     * Eighteen readValue calls whose order must match the eighteen writes exactly. Swapping name
     * and subtitle in only one method, for example, swaps the two strings silently, and putting an
     * Integer where a String is expected throws ClassCastException on read.
     */
    protected TVShowEpisodes(Parcel in) {
        // The loader is only needed for class-backed values; every field here is a String or an
        // Integer, which Parcel reads without it.
        ClassLoader loader = TVShowEpisodes.class.getClassLoader();
        id = (Integer) in.readValue(loader);
        tvShowId = (Integer) in.readValue(loader);
        tvShowName = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        subtitle = (String) in.readValue(loader);
        code = (String) in.readValue(loader);
        action = (String) in.readValue(loader);
        iconUrl = (String) in.readValue(loader);
        ageRating = (String) in.readValue(loader);
        genre = (String) in.readValue(loader);
        langCode = (String) in.readValue(loader);
        language = (String) in.readValue(loader);
        partner = (String) in.readValue(loader);
        payType = (String) in.readValue(loader);
        number = (Integer) in.readValue(loader);
        seasonId = (Integer) in.readValue(loader);
        seasonNumber = (Integer) in.readValue(loader);
        seasonCode = (String) in.readValue(loader);
    }

    /**
     * Android finds this public static field named CREATOR to rebuild episodes; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<TVShowEpisodes> CREATOR = new Creator<TVShowEpisodes>() {
        @Override
        public TVShowEpisodes createFromParcel(Parcel in) {
            return new TVShowEpisodes(in);
        }

        @Override
        public TVShowEpisodes[] newArray(int size) {
            return new TVShowEpisodes[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTvShowId() {
        return tvShowId;
    }

    public void setTvShowId(Integer tvShowId) {
        this.tvShowId = tvShowId;
    }

    public String getTvShowName() {
        return tvShowName;
    }

    public void setTvShowName(String tvShowName) {
        this.tvShowName = tvShowName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getAgeRating() {
        return ageRating;
    }

    public void setAgeRating(String ageRating) {
        this.ageRating = ageRating;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public Integer getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(Integer seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the flattened object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type and accepts null, so missing fields survive the
        // round trip as null, and the matching readValue casts still succeed.
        dest.writeValue(id);
        dest.writeValue(tvShowId);
        dest.writeValue(tvShowName);
        dest.writeValue(name);
        dest.writeValue(subtitle);
        dest.writeValue(code);
        dest.writeValue(action);
        dest.writeValue(iconUrl);
        dest.writeValue(ageRating);
        dest.writeValue(genre);
        dest.writeValue(langCode);
        dest.writeValue(language);
        dest.writeValue(partner);
        dest.writeValue(payType);
        // number, seasonId and seasonNumber are written as Integers, and the constructor casts the
        // same three positions back to Integer; seasonCode follows as a String.
        dest.writeValue(number);
        dest.writeValue(seasonId);
        dest.writeValue(seasonNumber);
        dest.writeValue(seasonCode);
    }
}
