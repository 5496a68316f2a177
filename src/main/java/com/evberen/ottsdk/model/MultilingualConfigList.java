/*
 * Holds one Configs object for each of six language keys ("ENG", "HIN", "MAL", "TEL", "TAM",
 * "BEN"), which Gson fills from a JSON object. A key missing from the JSON leaves its field null,
 * so callers of any getter must handle null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.user.Configs;

/**
 *
 * class for handling data for multiple langauges using various objects
 */

public class MultilingualConfigList {

    /**
     * Gson binds this field only to the JSON key "ENG"; the Java field name plays no part in
     * parsing, so renaming the field keeps the mapping.
     */
    @SerializedName("ENG")
    @Expose
    private Configs english;

    @SerializedName("HIN")
    @Expose
    private Configs hindi;

    @SerializedName("MAL")
    @Expose
    private Configs malayalam;

    @SerializedName("TEL")
    @Expose
    private Configs telugu;

    @SerializedName("TAM")
    @Expose
    private Configs tamil;

    @SerializedName("BEN")
    @Expose
    private Configs bengali;

    public Configs getEnglish() {
        return english;
    }

    public void setEnglish(Configs english) {
        this.english = english;
    }

    public Configs getHindi() {
        return hindi;
    }

    public void setHindi(Configs hindi) {
        this.hindi = hindi;
    }

    public Configs getMalayalam() {
        return malayalam;
    }

    public void setMalayalam(Configs malayalam) {
        this.malayalam = malayalam;
    }

    public Configs getTelugu() {
        return telugu;
    }

    /**
     * Stores into the same field that getTelugu returns; Gson sets fields directly and does not
     * call this setter.
     */
    public void setTel(Configs telugu) {
        this.telugu = telugu;
    }

    public Configs getTamil() {
        return tamil;
    }

    public void setTamil(Configs tamil) {
        this.tamil = tamil;
    }

    public Configs getBengali() {
        return bengali;
    }

    public void setBengali(Configs bengali) {
        this.bengali = bengali;
    }
}
