/*
 * Holds one content section, parsed from JSON by Gson and passed between Android components as a
 * Parcelable. A Section has three parts: SectionInfo, SectionControls and SectionData. Each part
 * is mapped from the JSON key of the same name and written into a Parcel by its own writeToParcel.
 * SectionInfo and SectionData each hold a nested Params, which is parceled the same way. Every
 * Parcel reader here reads its fields in exactly the order the matching writeToParcel writes them,
 * because a Parcel stores no field names and one misplaced read shifts every later value. Boxed
 * fields stay null when a JSON key is missing, and that null survives the parcel round trip.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level section model. Any of its three parts may be null when the JSON lacks that key;
 * writeParcelable then stores a null marker, and readParcelable turns it back into null.
 */
public class Section implements Parcelable {

    @SerializedName("sectionInfo")
    @Expose
    private SectionInfo sectionInfo;
    @SerializedName("sectionControls")
    @Expose
    private SectionControls sectionControls;
    @SerializedName("sectionData")
    @Expose
    private SectionData sectionData;

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public void setSectionInfo(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public SectionData getSectionData() {
        return sectionData;
    }

    public void setSectionData(SectionData sectionData) {
        this.sectionData = sectionData;
    }

    public SectionControls getSectionControls() {
        return sectionControls;
    }

    public void setSectionControls(SectionControls sectionControls) {
        this.sectionControls = sectionControls;
    }


    /**
     * Gson uses this no-argument constructor, when one is present, before it sets fields from
     * JSON. Code can also use it to build an empty Section and fill it through the setters.
     */
    public Section() {
    }

    /**
     * Rebuilds a Section from a Parcel written by writeToParcel. The three parts are read in the
     * order info, controls, data. Each read passes the class loader of its own type so
     * readParcelable can find that type's CREATOR.
     */
    protected Section(Parcel in) {
        sectionInfo = in.readParcelable(SectionInfo.class.getClassLoader());
        sectionControls = in.readParcelable(SectionControls.class.getClassLoader());
        sectionData = in.readParcelable(SectionData.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: the Android runtime looks up this static field to
     * rebuild single Section objects and arrays of them.
     */
    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    /**
     * Returns 0 because no part holds a file descriptor; the nested classes return 0 for the same
     * reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records each part's class name before its content, so a null part is
        // stored as a null marker. The flags are passed on unchanged to the nested parts.
        parcel.writeParcelable(sectionInfo, i);
        parcel.writeParcelable(sectionControls, i);
        parcel.writeParcelable(sectionData, i);
    }

    /**
     * Refills this existing instance from a Parcel instead of creating a new one. It must keep the
     * same read order as the constructor and writeToParcel, or later parts would be read from the
     * wrong bytes.
     */
    public void readFromParcel(Parcel parcel) {
        sectionInfo = parcel.readParcelable(SectionInfo.class.getClassLoader());
        sectionControls = parcel.readParcelable(SectionControls.class.getClassLoader());
        sectionData = parcel.readParcelable(SectionData.class.getClassLoader());
    }

    /**
     * Descriptive values for a section: text, image addresses, filter switches, counts and a
     * nested Params. The Boolean and Integer fields are boxed, so a missing JSON key leaves null
     * rather than false or 0, and callers must check for null before unboxing.
     */
    public static class SectionInfo implements Parcelable {
        @SerializedName("clevertapContentType")
        @Expose
        private String clevertapContentType;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("dataSubType")
        @Expose
        private String dataSubType;
        @SerializedName("bannerImage")
        @Expose
        private String bannerImage;
        @SerializedName("showLanguageFilter")
        @Expose
        private Boolean showLanguageFilter;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("showGenreFilter")
        @Expose
        private Boolean showGenreFilter;
        @SerializedName("dataType")
        @Expose
        private String dataType;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;
        @SerializedName("cardsCount")
        @Expose
        private Integer cardsCount;
        @SerializedName("seasonType")
        @Expose
        private Integer seasonType;

        /**
         * The same Params type that SectionData holds. It is parceled with writeParcelable, so it
         * may be null, and it is restored through Params.CREATOR.
         */
        @SerializedName("params")
        @Expose
        private Params params;

        public String getClevertapContentType() {
            return clevertapContentType;
        }

        public void setClevertapContentType(String clevertapContentType) {
            this.clevertapContentType = clevertapContentType;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDataSubType() {
            return dataSubType;
        }

        public void setDataSubType(String dataSubType) {
            this.dataSubType = dataSubType;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        public Boolean getShowLanguageFilter() {
            return showLanguageFilter;
        }

        public void setShowLanguageFilter(Boolean showLanguageFilter) {
            this.showLanguageFilter = showLanguageFilter;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getShowGenreFilter() {
            return showGenreFilter;
        }

        public void setShowGenreFilter(Boolean showGenreFilter) {
            this.showGenreFilter = showGenreFilter;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getCardsCount() {
            return cardsCount;
        }

        public void setCardsCount(Integer cardsCount) {
            this.cardsCount = cardsCount;
        }

        public Integer getSeasonType() {
            return seasonType;
        }

        public void setSeasonType(Integer seasonType) {
            this.seasonType = seasonType;
        }

        public SectionInfo() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them, not in declaration order.
         * String fields use readString. Boxed fields use readValue, which gives back the boxed
         * value or null, whichever was written.
         */
        protected SectionInfo(Parcel in) {
            name = in.readString();
            description = in.readString();
            dataSubType = in.readString();
            bannerImage = in.readString();
            // readValue is used instead of a primitive reader because the field is a boxed Boolean
            // that may be null. The cast matches the Boolean that writeValue stored.
            showLanguageFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
            code = in.readString();
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            showGenreFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
            dataType = in.readString();
            iconUrl = in.readString();
            clevertapContentType = in.readString();
            cardsCount = (Integer) in.readValue(Integer.class.getClassLoader());
            seasonType = (Integer) in.readValue(Integer.class.getClassLoader());
            params = in.readParcelable(Params.class.getClassLoader());
        }

        public static final Creator<SectionInfo> CREATOR = new Creator<SectionInfo>() {
            @Override
            public SectionInfo createFromParcel(Parcel in) {
                return new SectionInfo(in);
            }

            @Override
            public SectionInfo[] newArray(int size) {
                return new SectionInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order defines the Parcel layout: adding, removing or moving a field here
            // requires the same change in the Parcel constructor and in readFromParcel. The field
            // declared first is written eleventh, right after iconUrl.
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(dataSubType);
            dest.writeString(bannerImage);
            dest.writeValue(showLanguageFilter);
            dest.writeString(code);
            dest.writeValue(id);
            dest.writeValue(showGenreFilter);
            dest.writeString(dataType);
            dest.writeString(iconUrl);
            dest.writeString(clevertapContentType);
            dest.writeValue(cardsCount);
            dest.writeValue(seasonType);
            // Params goes last. It is written with writeParcelable so the reader can recover both
            // its type and a null value.
            dest.writeParcelable(params, flags);
        }

        /**
         * Same read sequence as the Parcel constructor, applied in place to this instance. Keep it
         * in step with writeToParcel.
         */
        public void readFromParcel(Parcel parcel) {
            name = parcel.readString();
            description = parcel.readString();
            dataSubType = parcel.readString();
            bannerImage = parcel.readString();
            showLanguageFilter = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            code = parcel.readString();
            id = (Integer) parcel.readValue(Integer.class.getClassLoader());
            showGenreFilter = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            dataType = parcel.readString();
            iconUrl = parcel.readString();
            clevertapContentType = parcel.readString();
            cardsCount = (Integer) parcel.readValue(Integer.class.getClassLoader());
            seasonType = (Integer) parcel.readValue(Integer.class.getClassLoader());
            params = parcel.readParcelable(Params.class.getClassLoader());
        }


    }

    /**
     * Layout parameters kept exactly as the JSON gives them. All four are Strings, even where a
     * name suggests a flag or a number, and nothing here parses them. For example, a firstRowCount
     * of "4" stays the string "4", and callers must convert it themselves.
     */
    public static class Params implements Parcelable {
        @SerializedName("hasDynamicName")
        @Expose
        private String hasDynamicName;
        @SerializedName("isMultiRow")
        @Expose
        private String isMultiRow;
        @SerializedName("firstRowCount")
        @Expose
        private String firstRowCount;
        @SerializedName("showSectionTitle")
        @Expose
        private String showSectionTitle;

        public String getHasDynamicName() {
            return hasDynamicName;
        }

        public void setHasDynamicName(String hasDynamicName) {
            this.hasDynamicName = hasDynamicName;
        }

        public String getShowSectionTitle() {
            return showSectionTitle;
        }

        public void setShowSectionTitle(String showSectionTitle) {
            this.showSectionTitle = showSectionTitle;
        }

        public String getIsMultiRow() {
            return isMultiRow;
        }

        public void setIsMultiRow(String isMultiRow) {
            this.isMultiRow = isMultiRow;
        }

        public String getFirstRowCount() {
            return firstRowCount;
        }

        public void setFirstRowCount(String firstRowCount) {
            this.firstRowCount = firstRowCount;
        }

        public Params() {
        }

        /**
         * Reads isMultiRow, firstRowCount, showSectionTitle and hasDynamicName in that order,
         * matching writeToParcel.
         */
        protected Params(Parcel in) {
            isMultiRow = in.readString();
            firstRowCount = in.readString();
            showSectionTitle = in.readString();
            hasDynamicName = in.readString();
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // All four values are Strings, so writeString handles null directly. The write order
            // differs from the declaration order: hasDynamicName is declared first but written
            // last.
            parcel.writeString(isMultiRow);
            parcel.writeString(firstRowCount);
            parcel.writeString(showSectionTitle);
            parcel.writeString(hasDynamicName);
        }

        /**
         * In-place counterpart of the Parcel constructor. It must read the same four strings in
         * the same order.
         */
        public void readFromParcel(Parcel parcel) {
            isMultiRow = parcel.readString();
            firstRowCount = parcel.readString();
            showSectionTitle = parcel.readString();
            hasDynamicName = parcel.readString();
        }


    }


    /**
     * Holds the showViewAll and infiniteScroll switches and the viewAllTargetPath string. The
     * switches are boxed, so an absent JSON key stays null.
     */
    public static class SectionControls implements Parcelable {

        @SerializedName("showViewAll")
        @Expose
        private Boolean showViewAll;
        @SerializedName("viewAllTargetPath")
        @Expose
        private String viewAllTargetPath;
        @SerializedName("infiniteScroll")
        @Expose
        private Boolean infiniteScroll;

        public Boolean getShowViewAll() {
            return showViewAll;
        }

        public void setShowViewAll(Boolean showViewAll) {
            this.showViewAll = showViewAll;
        }

        public String getViewAllTargetPath() {
            return viewAllTargetPath;
        }

        public void setViewAllTargetPath(String viewAllTargetPath) {
            this.viewAllTargetPath = viewAllTargetPath;
        }

        public Boolean getInfiniteScroll() {
            return infiniteScroll;
        }

        public void setInfiniteScroll(Boolean infiniteScroll) {
            this.infiniteScroll = infiniteScroll;
        }

        public SectionControls() {
        }

        /**
         * Reads showViewAll, viewAllTargetPath and infiniteScroll in the order writeToParcel
         * writes them. The two Booleans go through readValue so that null is kept.
         */
        protected SectionControls(Parcel in) {
            showViewAll = (Boolean) in.readValue(Boolean.class.getClassLoader());
            viewAllTargetPath = in.readString();
            infiniteScroll = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Creator<SectionControls> CREATOR = new Creator<SectionControls>() {
            @Override
            public SectionControls createFromParcel(Parcel in) {
                return new SectionControls(in);
            }

            @Override
            public SectionControls[] newArray(int size) {
                return new SectionControls[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(showViewAll);
            dest.writeString(viewAllTargetPath);
            dest.writeValue(infiniteScroll);
        }
    }

    /**
     * Content payload of a section: the list of cards, together with lastIndex, hasMoreData, a
     * delay value, a section string, a tracking id and a nested Params. Every field may be null
     * after parsing.
     */
    public static class SectionData implements Parcelable {

        @SerializedName("myRecoTrackingId")
        @Expose
        private String myRecoTrackingId;
        @SerializedName("params")
        @Expose
        private Params params;
        @SerializedName("dataRequestDelay")
        @Expose
        private Long dataRequestDelay;
        @SerializedName("section")
        @Expose
        private String section;
        /**
         * Filled from the JSON key data, not cards. It starts null and stays null when the key is
         * absent, so callers must check it before iterating.
         */
        @SerializedName("data")
        @Expose
        private List<Card> cards = null;
        @SerializedName("lastIndex")
        @Expose
        private Integer lastIndex;
        @SerializedName("hasMoreData")
        @Expose
        private Boolean hasMoreData;

        /**
         * Reads in the order writeToParcel writes: delay, section, cards, lastIndex, hasMoreData,
         * params, tracking id.
         */
        protected SectionData(Parcel in) {
            dataRequestDelay = (Long) in.readValue(Long.class.getClassLoader());
            section = in.readString();
            // createTypedArrayList rebuilds each Card through Card.CREATOR. It returns null when
            // writeTypedList wrote a null list.
            cards = in.createTypedArrayList(Card.CREATOR);
            lastIndex = (Integer) in.readValue(Integer.class.getClassLoader());
            hasMoreData = (Boolean) in.readValue(Boolean.class.getClassLoader());
            params = in.readParcelable(Params.class.getClassLoader());
            myRecoTrackingId = in.readString();
        }

        public String getMyRecoTrackingId() {
            return myRecoTrackingId;
        }

        public void setMyRecoTrackingId(String myRecoTrackingId) {
            this.myRecoTrackingId = myRecoTrackingId;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        public Long getDataRequestDelay() {
            return dataRequestDelay;
        }

        public void setDataRequestDelay(Long dataRequestDelay) {
            this.dataRequestDelay = dataRequestDelay;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public List<Card> getCards() {
            return cards;
        }

        public void setCards(List<Card> cards) {
            this.cards = cards;
        }

        public Integer getLastIndex() {
            return lastIndex;
        }

        public void setLastIndex(Integer lastIndex) {
            this.lastIndex = lastIndex;
        }

        public Boolean getHasMoreData() {
            return hasMoreData;
        }

        public void setHasMoreData(Boolean hasMoreData) {
            this.hasMoreData = hasMoreData;
        }

        /**
         * No-argument constructor used by Gson, and by code that builds a SectionData before
         * calling its setters.
         */
        public SectionData() {
        }

        public static final Creator<SectionData> CREATOR = new Creator<SectionData>() {
            @Override
            public SectionData createFromParcel(Parcel in) {
                return new SectionData(in);
            }

            @Override
            public SectionData[] newArray(int size) {
                return new SectionData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the list length and then each Card through the Card's own
            // writeToParcel. A null list is stored as a marker that createTypedArrayList reads
            // back as null.
            dest.writeValue(dataRequestDelay);
            dest.writeString(section);
            dest.writeTypedList(cards);
            dest.writeValue(lastIndex);
            dest.writeValue(hasMoreData);
            dest.writeParcelable(params, flags);
            dest.writeString(myRecoTrackingId);
        }

        /**
         * In-place counterpart of the Parcel constructor. It repeats the same seven reads in the
         * same order.
         */
        public void readFromParcel(Parcel parcel) {
            dataRequestDelay = (Long) parcel.readValue(Long.class.getClassLoader());
            section = parcel.readString();
            cards = parcel.createTypedArrayList(Card.CREATOR);
            lastIndex = (Integer) parcel.readValue(Integer.class.getClassLoader());
            hasMoreData = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            params = parcel.readParcelable(Params.class.getClassLoader());
            myRecoTrackingId = parcel.readString();
        }
    }
}
