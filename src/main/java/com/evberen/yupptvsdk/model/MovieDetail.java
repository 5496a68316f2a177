/*
 * Model of a movie's full details: twenty top-level fields that Gson reads from the keys in
 * @SerializedName. Two of them describe the cast in different shapes. castCrew is one object
 * holding a director, a producer and a list of cast names. newCastCrew is a list of entries, each
 * with a name, a role and an icon URL. The outer class and both nested classes are Parcelable;
 * each writes its fields with writeValue and reads them back in the same order in its Parcel
 * constructor. The nested objects travel inside the outer parcel as tagged Parcelable and list
 * values.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieDetail implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;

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
     * duration, hd and subtitles are stored as received. This class applies no units or
     * conversion, and each is null when its key is absent.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;

    @SerializedName("hd")
    @Expose
    private Integer hd;

    @SerializedName("subtitles")
    @Expose
    private Integer subtitles;

    /**
     * rating and showRating are separate fields: the value and the flag each come from their own
     * key, and either may be null.
     */
    @SerializedName("rating")
    @Expose
    private Double rating;

    @SerializedName("showRating")
    @Expose
    private Boolean showRating;

    /**
     * Kept as the Long received, with no conversion here; null when the key is absent.
     */
    @SerializedName("releaseDate")
    @Expose
    private Long releaseDate;

    @SerializedName("showReleaseDate")
    @Expose
    private Boolean showReleaseDate;

    @SerializedName("castCrew")
    @Expose
    private CastCrew castCrew;

    /**
     * Starts as null, so a reply without this key leaves the list null rather than empty.
     */
    @SerializedName("newCastCrew")
    @Expose
    private List<NewCastCrew> newCastCrew = null;

    public MovieDetail() {
    }

    /**
     * Reads in exactly the order of writeToParcel. The twenty values carry no names in the parcel,
     * so their position alone matches them to fields.
     */
    protected MovieDetail(Parcel in) {
        // This class's loader lets readValue find and load CastCrew and NewCastCrew when it
        // rebuilds them.
        ClassLoader loader = MovieDetail.class.getClassLoader();
        id = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        code = (String) in.readValue(loader);
        description = (String) in.readValue(loader);
        iconUrl = (String) in.readValue(loader);
        backgroundImage = (String) in.readValue(loader);
        genre = (String) in.readValue(loader);
        langCode = (String) in.readValue(loader);
        language = (String) in.readValue(loader);
        movieType = (String) in.readValue(loader);
        partner = (String) in.readValue(loader);
        duration = (Integer) in.readValue(loader);
        hd = (Integer) in.readValue(loader);
        subtitles = (Integer) in.readValue(loader);
        rating = (Double) in.readValue(loader);
        showRating = (Boolean) in.readValue(loader);
        releaseDate = (Long) in.readValue(loader);
        showReleaseDate = (Boolean) in.readValue(loader);
        // readValue rebuilds the nested Parcelable from the class name that writeValue stored,
        // going through CastCrew.CREATOR.
        castCrew = (CastCrew) in.readValue(loader);
        // readValue returns a plain list. Because generics are erased, this unchecked cast does
        // not check the elements, each of which was rebuilt through NewCastCrew.CREATOR.
        newCastCrew = (List<NewCastCrew>) in.readValue(loader);
    }

    /**
     * The required public static CREATOR, which rebuilds a MovieDetail through the protected
     * constructor and allocates typed arrays.
     */
    public static final Creator<MovieDetail> CREATOR = new Creator<MovieDetail>() {
        @Override
        public MovieDetail createFromParcel(Parcel in) {
            return new MovieDetail(in);
        }

        @Override
        public MovieDetail[] newArray(int size) {
            return new MovieDetail[size];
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getHd() {
        return hd;
    }

    public void setHd(Integer hd) {
        this.hd = hd;
    }

    public Integer getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(Integer subtitles) {
        this.subtitles = subtitles;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    /**
     * Boxed, like the other flags here: null when absent, so unboxing it directly can throw
     * NullPointerException.
     */
    public Boolean getShowRating() {
        return showRating;
    }

    public void setShowRating(Boolean showRating) {
        this.showRating = showRating;
    }

    public Long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Boolean getShowReleaseDate() {
        return showReleaseDate;
    }

    public void setShowReleaseDate(Boolean showReleaseDate) {
        this.showReleaseDate = showReleaseDate;
    }

    public CastCrew getCastCrew() {
        return castCrew;
    }

    public void setCastCrew(CastCrew castCrew) {
        this.castCrew = castCrew;
    }

    public List<NewCastCrew> getNewCastCrew() {
        return newCastCrew;
    }

    public void setNewCastCrew(List<NewCastCrew> newCastCrew) {
        this.newCastCrew = newCastCrew;
    }

    @Override
    public int describeContents() {
        // Returns 0, as every class here does, because none of them writes file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(code);
        dest.writeValue(description);
        dest.writeValue(iconUrl);
        dest.writeValue(backgroundImage);
        dest.writeValue(genre);
        dest.writeValue(langCode);
        dest.writeValue(language);
        dest.writeValue(movieType);
        dest.writeValue(partner);
        dest.writeValue(duration);
        dest.writeValue(hd);
        dest.writeValue(subtitles);
        dest.writeValue(rating);
        dest.writeValue(showRating);
        dest.writeValue(releaseDate);
        dest.writeValue(showReleaseDate);
        // For a Parcelable, writeValue stores its class name and then calls its writeToParcel, so
        // CastCrew's own field order applies inside this parcel.
        dest.writeValue(castCrew);
        // A List is written as its size followed by each element through writeValue, so every
        // NewCastCrew is written as a tagged Parcelable.
        dest.writeValue(newCastCrew);
    }

    /**
     * Cast block kept as a single object: director and producer as strings plus a list of cast
     * names. It is static so Gson and the parcel code can create it without an enclosing
     * MovieDetail.
     */
    public static class CastCrew implements Parcelable {

        @SerializedName("director")
        @Expose
        private String director;

        @SerializedName("producer")
        @Expose
        private String producer;

        /**
         * Starts as null, so a missing key leaves it null rather than empty.
         */
        @SerializedName("cast")
        @Expose
        private List<String> cast = null;

        public CastCrew() {
        }

        /**
         * Reads director, producer, then the cast list, matching the order of writeToParcel.
         */
        protected CastCrew(Parcel in) {
            ClassLoader loader = CastCrew.class.getClassLoader();
            director = (String) in.readValue(loader);
            producer = (String) in.readValue(loader);
            // The list comes back untyped; each name inside it was written as a tagged String.
            cast = (List<String>) in.readValue(loader);
        }

        /**
         * Lets readValue rebuild this object when it appears inside a MovieDetail parcel.
         */
        public static final Creator<CastCrew> CREATOR = new Creator<CastCrew>() {
            @Override
            public CastCrew createFromParcel(Parcel in) {
                return new CastCrew(in);
            }

            @Override
            public CastCrew[] newArray(int size) {
                return new CastCrew[size];
            }
        };

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getProducer() {
            return producer;
        }

        public void setProducer(String producer) {
            this.producer = producer;
        }

        public List<String> getCast() {
            return cast;
        }

        public void setCast(List<String> cast) {
            this.cast = cast;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(director);
            dest.writeValue(producer);
            dest.writeValue(cast);
        }
    }

    /**
     * One entry of the newCastCrew list, with a name, a role and an icon URL. It is static for the
     * same reason as CastCrew.
     */
    public static class NewCastCrew implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("role")
        @Expose
        private String role;

        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;

        public NewCastCrew() {
        }

        /**
         * Reads name, role and iconUrl in the order writeToParcel writes them.
         */
        protected NewCastCrew(Parcel in) {
            ClassLoader loader = NewCastCrew.class.getClassLoader();
            name = (String) in.readValue(loader);
            role = (String) in.readValue(loader);
            iconUrl = (String) in.readValue(loader);
        }

        /**
         * Lets readValue rebuild each list element through the protected constructor.
         */
        public static final Creator<NewCastCrew> CREATOR = new Creator<NewCastCrew>() {
            @Override
            public NewCastCrew createFromParcel(Parcel in) {
                return new NewCastCrew(in);
            }

            @Override
            public NewCastCrew[] newArray(int size) {
                return new NewCastCrew[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(name);
            dest.writeValue(role);
            dest.writeValue(iconUrl);
        }
    }
}
