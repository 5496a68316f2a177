/*
 * Holds a movie detail response as Gson binds it from JSON: the movie itself, a zip-code flag, geo
 * data in two forms, and play-button, device-availability, purchase, terms, trailer and
 * continue-watch info. It also implements Parcelable so it can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor handle movieDetails, isZipCodeNeeded and trailerInfo in
 * that same order. The nested DeviceAvailabilityInfo pairs a message with a list of DevInfo
 * entries.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.yupptvsdk.model.stream.ContinueWatchInfo;

import java.util.List;

public class MovieDetailResponse implements Parcelable {

    @SerializedName("movieDetails")
    @Expose
    private MovieDetail movieDetails;
    /**
     * A Boolean rather than a boolean, so a missing key stays null; the parcel code keeps null
     * distinct from false.
     */
    @SerializedName("isZipCodeNeeded")
    @Expose
    private Boolean isZipCodeNeeded;
    @SerializedName("geoInfo")
    @Expose
    private GeoInfo geoInfo;

    public NewGeoInfo getNewGeoInfo() {
        return newGeoInfo;
    }

    public void setNewGeoInfo(NewGeoInfo newGeoInfo) {
        this.newGeoInfo = newGeoInfo;
    }

    @SerializedName("newGeoInfo")
    @Expose
    private NewGeoInfo newGeoInfo;

    public PlayButtonInfo getPlayButtonInfo() {
        return playButtonInfo;
    }

    public void setPlayButtonInfo(PlayButtonInfo playButtonInfo) {
        this.playButtonInfo = playButtonInfo;
    }

    public DeviceAvailabilityInfo getDeviceAvailabilityInfo() {
        return deviceAvailabilityInfo;
    }

    public void setDeviceAvailabilityInfo(DeviceAvailabilityInfo deviceAvailabilityInfo) {
        this.deviceAvailabilityInfo = deviceAvailabilityInfo;
    }

    @SerializedName("playButtonInfo")
    @Expose
    private PlayButtonInfo playButtonInfo;

    @SerializedName("deviceAvailabilityInfo")
    @Expose
    private DeviceAvailabilityInfo deviceAvailabilityInfo;

    @SerializedName("purchaseInfo")
    @Expose
    private PurchaseInfo purchaseInfo;

    /**
     * Null unless the JSON carries terms, so check before iterating.
     */
    @SerializedName("terms")
    @Expose
    private List<Term> terms = null;

    @SerializedName("trailerInfo")
    @Expose
    private TrailerInfo trailerInfo;

    public ContinueWatchInfo getContinueWatchInfo() {
        return continueWatchInfo;
    }

    public void setContinueWatchInfo(ContinueWatchInfo continueWatchInfo) {
        this.continueWatchInfo = continueWatchInfo;
    }

    @SerializedName("continueWatchInfo")
    @Expose
    private ContinueWatchInfo continueWatchInfo;

    public MovieDetail getMovieDetails() {
        return movieDetails;
    }

    public void setMovieDetails(MovieDetail movieDetails) {
        this.movieDetails = movieDetails;
    }

    public Boolean getIsZipCodeNeeded() {
        return isZipCodeNeeded;
    }

    public void setIsZipCodeNeeded(Boolean isZipCodeNeeded) {
        this.isZipCodeNeeded = isZipCodeNeeded;
    }


    /**
     * Reads in the order writeToParcel writes: movieDetails, one byte for isZipCodeNeeded, then
     * trailerInfo. Each class loader passed in is what readParcelable uses to find that class's
     * CREATOR.
     */
    protected MovieDetailResponse(Parcel in) {
        movieDetails = in.readParcelable(MovieDetail.class.getClassLoader());
        byte tmpIsZipCodeNeeded = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true and any other value gives
        // false. For example, a stored 2 evaluates 2 == 1, which is false.
        isZipCodeNeeded = tmpIsZipCodeNeeded == 0 ? null : tmpIsZipCodeNeeded == 1;
        trailerInfo = in.readParcelable(TrailerInfo.class.getClassLoader());
    }

    /**
     * Android finds this static field by the name CREATOR. createFromParcel defers to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<MovieDetailResponse> CREATOR = new Creator<MovieDetailResponse>() {
        @Override
        public MovieDetailResponse createFromParcel(Parcel in) {
            return new MovieDetailResponse(in);
        }

        @Override
        public MovieDetailResponse[] newArray(int size) {
            return new MovieDetailResponse[size];
        }
    };

    public GeoInfo getGeoInfo() {
        return geoInfo;
    }

    public void setGeoInfo(GeoInfo geoInfo) {
        this.geoInfo = geoInfo;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public List<Term> getTerms() {
        return terms;
    }

    public void setTerms(List<Term> terms) {
        this.terms = terms;
    }

    public TrailerInfo getTrailerInfo() {
        return trailerInfo;
    }

    public void setTrailerInfo(TrailerInfo trailerInfo) {
        this.trailerInfo = trailerInfo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name ahead of its data, so the read side can
        // rebuild it. It writes a null marker when movieDetails is null.
        dest.writeParcelable(movieDetails, flags);
        // Encodes the Boolean as one byte so that null survives: null writes 0, true writes 1 and
        // false writes 2. The null test comes first, so the Boolean is never unboxed while null.
        dest.writeByte((byte) (isZipCodeNeeded == null ? 0 : isZipCodeNeeded ? 1 : 2));
        dest.writeParcelable(trailerInfo, flags);
    }

    /**
     * Non-static inner class bound from each entry of devInfo. deviceType is an Integer, so it is
     * null when the key is absent.
     */
    public class DevInfo {

        @SerializedName("boxId")
        @Expose
        private String boxId;

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public Integer getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(Integer deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        @SerializedName("deviceType")
        @Expose
        private Integer deviceType;
        @SerializedName("deviceName")
        @Expose
        private String deviceName;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;

    }

    /**
     * Groups a message with a list of DevInfo. devInfo is null when the JSON lacks that key.
     */
    public class DeviceAvailabilityInfo {

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @SerializedName("message")
        @Expose
        private String message;

        public List<DevInfo> getDevInfo() {
            return devInfo;
        }

        public void setDevInfo(List<DevInfo> devInfo) {
            this.devInfo = devInfo;
        }

        @SerializedName("devInfo")
        @Expose
        private List<DevInfo> devInfo = null;

    }
}
