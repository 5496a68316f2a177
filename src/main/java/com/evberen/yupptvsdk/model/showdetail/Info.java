/*
 * Gson-bound show detail record with no logic of its own: boxed fields read as null when their
 * JSON key is absent, while the two int fields read as 0. Unlike the search and road-block models,
 * it has no Parcelable support.
 */
package com.evberen.yupptvsdk.model.showdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("genre")
    @Expose
    private String genre;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;

    /**
     * Both hd and subtitles are primitive ints, so a missing key leaves 0, and callers cannot tell
     * that apart from an explicit 0; no range is enforced.
     */
    @SerializedName("hd")
    @Expose
    private int hd;

    @SerializedName("subtitles")
    @Expose
    private int subtitles;

    /**
     * Boxed Long with no unit or epoch stated here; null when the key is absent.
     */
    @SerializedName("telecastDate")
    @Expose
    private Long telecastDate;

    /**
     * Refers to the PartnerDetails type in this package, since nothing is imported for it; it is
     * not User.PartnerDetails from the user package.
     */
    @SerializedName("partnerDetails")
    @Expose
    private PartnerDetails partnerDetails;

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

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) {
        this.hd = hd;
    }

    public int getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(int subtitles) {
        this.subtitles = subtitles;
    }

    public Long getTelecastDate() {
        return telecastDate;
    }

    public void setTelecastDate(Long telecastDate) {
        this.telecastDate = telecastDate;
    }

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public void setPartnerDetails(PartnerDetails partnerDetails) {
        this.partnerDetails = partnerDetails;
    }
}
