/*
 * Model of a movie item with thirteen fields that Gson reads from the keys in @SerializedName,
 * plus plain getters and setters and Parcelable support so an item can be written into a Parcel.
 * writeToParcel writes the thirteen values with writeValue. The Parcel constructor reads them back
 * in the same order, casting each Object to its field's type. CREATOR is the entry point the
 * framework uses to rebuild instances.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Movie implements Parcelable {

    /**
     * Boxed like every field here, so a reply without the key leaves it null, and unboxing it to
     * int would throw NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("ageRating")
    @Expose
    private String ageRating;

    @SerializedName("genre")
    @Expose
    private String genre;

    @SerializedName("langCode")
    @Expose
    private String langCode;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("movieType")
    @Expose
    private String movieType;

    @SerializedName("partner")
    @Expose
    private String partner;

    /**
     * Has three states: true, false, or null when the key is absent. Boolean.TRUE.equals(...)
     * treats null as false without unboxing it.
     */
    @SerializedName("isSubscribed")
    @Expose
    private Boolean isSubscribed;

    public Movie() {
    }

    /**
     * The field order here mirrors writeToParcel exactly. A new field must go in at the same
     * position on both sides; otherwise every later value lands in the wrong field or fails its
     * cast.
     */
    protected Movie(Parcel in) {
        ClassLoader loader = Movie.class.getClassLoader();
        // readValue returns Object; a value of the wrong type here would throw ClassCastException
        // at this cast.
        id = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        code = (String) in.readValue(loader);
        iconUrl = (String) in.readValue(loader);
        backgroundImage = (String) in.readValue(loader);
        action = (String) in.readValue(loader);
        ageRating = (String) in.readValue(loader);
        genre = (String) in.readValue(loader);
        langCode = (String) in.readValue(loader);
        language = (String) in.readValue(loader);
        movieType = (String) in.readValue(loader);
        partner = (String) in.readValue(loader);
        isSubscribed = (Boolean) in.readValue(loader);
    }

    /**
     * The required public static CREATOR. createFromParcel delegates to the protected constructor,
     * and newArray lets the framework allocate typed arrays.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, and a null gets its own tag, which is
        // how null fields come back as null.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(code);
        dest.writeValue(iconUrl);
        dest.writeValue(backgroundImage);
        dest.writeValue(action);
        dest.writeValue(ageRating);
        dest.writeValue(genre);
        dest.writeValue(langCode);
        dest.writeValue(language);
        dest.writeValue(movieType);
        dest.writeValue(partner);
        dest.writeValue(isSubscribed);
    }
}
