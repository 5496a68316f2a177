/*
 * Holds the advertisement block that Gson fills from a stream's "adDetails" JSON object. It
 * carries a flag for whether ads are shown, a list of Ad entries that each pair a type string with
 * a URL, and a MidRollMeta with two integer mid-roll values. Every field is a boxed type or a
 * list, so a key missing from the JSON leaves it null rather than false or zero. Stream.adDetails
 * is the field that carries an instance.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Advertisement details
 *
 */
public class AdDetails {

    /**
     * Boxed Boolean has three states: true, false, or null when the key is absent, so a caller
     * that unboxes it directly must check for null first.
     */
    @SerializedName("showAds")
    @Expose
    private Boolean showAds;
    @SerializedName("ads")
    @Expose
    private List<Ad> ads = null;
    @SerializedName("midRollMeta")
    @Expose
    private MidRollMeta midRollMeta;

    @Override
    public String toString() {
        // Builds the text from each field's own toString. Ad prints its type and URL, while
        // MidRollMeta has no toString of its own and prints in Object's class-and-hash form.
        return "AdDetails{" +
                "showAds=" + showAds +
                ", ads=" + ads +
                ", midRollMeta=" + midRollMeta +
                '}';
    }

    /**
     *
     * @return
     * The showAds
     */
    public Boolean getShowAds() {
        return showAds;
    }

    /**
     *
     * @param showAds
     * The showAds
     */
    public void setShowAds(Boolean showAds) {
        this.showAds = showAds;
    }

    /**
     *
     * @return
     * The ads
     */
    public List<Ad> getAds() {
        return ads;
    }

    /**
     *
     * @param ads
     * The ads
     */
    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }



    /**
     *
     * @return
     * The midRollMeta
     */
    public MidRollMeta getMidRollMeta() {
        return midRollMeta;
    }

    /**
     *
     * @param midRollMeta
     * The MidRollMeta
     */
    public void setMidRollMeta(MidRollMeta midRollMeta) {
        this.midRollMeta = midRollMeta;
    }

    /**
     * Non-static inner class, so creating one outside AdDetails needs an enclosing instance, as in
     * adDetails.new Ad().
     */
    public class Ad {

        @SerializedName("adType")
        @Expose
        private String adType;
        @SerializedName("adUrl")
        @Expose
        private String adUrl;

        @Override
        public String toString() {
            return "Ad{" +
                    "adType='" + adType + '\'' +
                    ", adUrl='" + adUrl + '\'' +
                    '}';
        }

        /**
         *
         * @return
         * The adType
         */
        public String getAdType() {
            return adType;
        }

        /**
         *
         * @param adType
         * The adType
         */
        public void setAdType(String adType) {
            this.adType = adType;
        }

        /**
         *
         * @return
         * The adUrl
         */
        public String getAdUrl() {
            return adUrl;
        }

        /**
         *
         * @param adUrl
         * The adUrl
         */
        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

    }

    /**
     * Both values are boxed Integer, so an absent key reads as null; nothing here converts or
     * validates them, and they are stored exactly as received.
     */
    public class MidRollMeta {

        @SerializedName("midRollStart")
        @Expose
        private Integer midRollStart;

        @SerializedName("midRollRepeat")
        @Expose
        private Integer midRollRepeat;

        public Integer getMidRollStart() {
            return midRollStart;
        }

        /**
         *
         * @param midRollStart
         * The midRollStart
         */
        public void setMidRollStart(Integer midRollStart) {
            this.midRollStart = midRollStart;
        }

        public Integer getMidRollRepeat() {
            return midRollRepeat;
        }

        /**
         *
         * @param midRollRepeat
         * The midRollRepeat
         */
        public void setMidRollRepeat(Integer midRollRepeat) {
            this.midRollRepeat = midRollRepeat;
        }


    }

}
