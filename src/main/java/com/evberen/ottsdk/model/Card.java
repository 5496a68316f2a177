/*
 * Models a content card that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. Card holds display strings in PosterDisplay, identifiers and flags in Metadata
 * (each a KeyValue wrapping one string), plus a network list, a target and an untyped ad object.
 * Writing to a Parcel walks down the same tree: Card writes its own strings and asks each nested
 * Parcelable to write itself, and reading rebuilds each level through the nested CREATORs or class
 * loaders. A Parcel holds no field names, so every reader must take fields in exactly the order
 * its writer produced them.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card implements Parcelable {

    /**
     * Declared first but written to the Parcel sixth, after metadata; its place in the stream
     * comes from writeToParcel, not from this declaration.
     */
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("cardType")
    @Expose
    private String cardType;
    /**
     * Written with writeParcelable, so the Parcel stores the PosterDisplay class name ahead of its
     * fields, and a null display comes back as null.
     */
    @SerializedName("display")
    @Expose
    private PosterDisplay display;
    /**
     * Parcelled with writeTypedList and rebuilt with NetworkInfo.CREATOR, so NetworkInfo has to
     * stay a Parcelable with a CREATOR; a null list is written as a -1 length and read back as
     * null, not as an empty list.
     */
    @SerializedName("networkInfo")
    @Expose
    private List<NetworkInfo> mNetworkInfo;
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    private Object adObject;

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public PosterDisplay getDisplay() {
        return display;
    }

    public void setDisplay(PosterDisplay display) {
        this.display = display;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this card.
     */
    public List<NetworkInfo> getmNetworkInfo() {
        return mNetworkInfo;
    }

    public void setmNetworkInfo(List<NetworkInfo> mNetworkInfo) {
        this.mNetworkInfo = mNetworkInfo;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Used by Gson and by callers building a card by hand; every field starts null.
     */
    public Card() {
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested types return 0 for the same
     * reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven entries in the order cardType, display, mNetworkInfo, target, metadata,
     * template, adObject, and both readFromParcel and Card(Parcel) take the same seven in the same
     * order. The flags value is passed on unchanged to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        dest.writeParcelable(this.display, flags);
        dest.writeTypedList(this.mNetworkInfo);
        dest.writeParcelable(this.target, flags);
        dest.writeParcelable(this.metadata, flags);
        dest.writeString(this.template);
        // The cast lets null through, but any non-null adObject that is not a Parcelable makes it
        // throw ClassCastException, so only null or Parcelable objects may be stored for a card
        // that will be parcelled.
        dest.writeParcelable((Parcelable) this.adObject, flags);
    }

    /**
     * Refills this existing instance instead of creating a new one and repeats Card(Parcel) step
     * for step, so a layout change has to be made in writeToParcel, here and in the constructor
     * together.
     */
    public void readFromParcel(Parcel source) {
        this.cardType = source.readString();
        // readParcelable needs a class loader that can resolve the class name stored in the
        // parcel. Each nested object is read with the loader of its declared type, and adObject
        // with the loader of Card.
        this.display = source.readParcelable(PosterDisplay.class.getClassLoader());
        // Must come right after display and before target; reading the list out of place would
        // make every later read start at the wrong offset.
        this.mNetworkInfo = source.createTypedArrayList(NetworkInfo.CREATOR);
        this.target = source.readParcelable(Target.class.getClassLoader());
        this.metadata = source.readParcelable(Metadata.class.getClassLoader());
        this.template = source.readString();
        // Read last because it was written last; a null written by writeToParcel comes back as
        // null.
        this.adObject = source.readParcelable(Card.class.getClassLoader());
    }

    /**
     * Called by CREATOR.createFromParcel; protected, so subclasses can chain to it.
     */
    protected Card(Parcel in) {
        this.cardType = in.readString();
        this.display = in.readParcelable(PosterDisplay.class.getClassLoader());
        this.mNetworkInfo = in.createTypedArrayList(NetworkInfo.CREATOR);
        this.target = in.readParcelable(Target.class.getClassLoader());
        this.metadata = in.readParcelable(Metadata.class.getClassLoader());
        this.template = in.readString();
        this.adObject = in.readParcelable(Card.class.getClassLoader());
    }

    /**
     * Android looks this field up by name when readParcelable or createTypedArrayList meets a
     * Card, so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    /**
     * A non-static inner class, so creating one in code needs an enclosing Card, written card.new
     * Hover(). Neither it nor HoverElement implements Parcelable, so they cannot be written to a
     * Parcel.
     */
    public class Hover {

        @SerializedName("elements")
        @Expose
        private List<HoverElement> elements = null;

        public List<HoverElement> getElements() {
            return elements;
        }

        public void setElements(List<HoverElement> elements) {
            this.elements = elements;
        }

    }

    /**
     * One key and value pair with an element type and an icon string, kept exactly as the JSON
     * gave them; like Hover it is an inner class tied to a Card instance.
     */
    public class HoverElement {

        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("elementType")
        @Expose
        private String elementType;
        @SerializedName("icon")
        @Expose
        private String icon;


        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getElementType() {
            return elementType;
        }

        public void setElementType(String elementType) {
            this.elementType = elementType;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

    }

    /**
     * Static nested, so it can be built without a Card; it holds the strings shown on a poster and
     * a list of Marker badges, and its Parcel layout is set by writeToParcel and mirrored by
     * readFromParcel and the Parcel constructor.
     */
    public static class PosterDisplay implements Parcelable {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("loadingImageUrl")
        @Expose
        private String loadingImageUrl;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        @SerializedName("subtitle4")
        @Expose
        private String subtitle4;
        @SerializedName("subtitle5")
        @Expose
        private String subtitle5;
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("parentName")
        @Expose
        private String parentName;
        @SerializedName("parentIcon")
        @Expose
        private String parentIcon;
        @SerializedName("partnerIcon")
        @Expose
        private String partnerIcon;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("layout")
        @Expose
        private String layout;
        @SerializedName("payType")
        @Expose
        private String payType;
        /**
         * Starts null; writeTypedList then writes a -1 length and the readers turn it back into
         * null, so code using getMarkers has to handle null as well as an empty list.
         */
        @SerializedName("markers")
        @Expose
        private List<Marker> markers = null;

        public String getLoadingImageUrl() {
            return loadingImageUrl;
        }

        public void setLoadingImageUrl(String loadingImageUrl) {
            this.loadingImageUrl = loadingImageUrl;
        }

        public String getPartnerIcon() {
            return partnerIcon;
        }

        public void setPartnerIcon(String partnerIcon) {
            this.partnerIcon = partnerIcon;
        }

        public String getSubtitle5() {
            return subtitle5;
        }

        public void setSubtitle5(String subtitle5) {
            this.subtitle5 = subtitle5;
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        public void setSubtitle3(String subtitle3) {
            this.subtitle3 = subtitle3;
        }

        public String getParentIcon() {
            return parentIcon;
        }

        public void setParentIcon(String parentIcon) {
            this.parentIcon = parentIcon;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public void setSubtitle2(String subtitle2) {
            this.subtitle2 = subtitle2;
        }

        public List<Marker> getMarkers() {
            return markers;
        }

        public void setMarkers(List<Marker> markers) {
            this.markers = markers;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public void setSubtitle1(String subtitle1) {
            this.subtitle1 = subtitle1;
        }

        public String getSubtitle4() {
            return subtitle4;
        }

        public void setSubtitle4(String subtitle4) {
            this.subtitle4 = subtitle4;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fourteen strings and one list go out in this exact order, which is not the order the
         * fields are declared in. Both PosterDisplay(Parcel) and readFromParcel read them back by
         * position, so any change here must be repeated in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.subtitle5);
            dest.writeString(this.subtitle3);
            dest.writeString(this.parentIcon);
            dest.writeString(this.subtitle2);
            // A typed list stores its size and then each element's fields behind a presence flag,
            // with no class name, unlike writeParcelable; that is why the readers must rebuild it
            // with Marker.CREATOR.
            dest.writeTypedList(this.markers);
            dest.writeString(this.parentName);
            dest.writeString(this.subtitle1);
            dest.writeString(this.subtitle4);
            dest.writeString(this.layout);
            dest.writeString(this.title);
            dest.writeString(this.imageUrl);
            dest.writeString(this.language);
            dest.writeString(this.payType);
            dest.writeString(this.partnerIcon);
            dest.writeString(this.loadingImageUrl);
        }

        /**
         * Reads the fifteen entries back into this instance, using the same sequence as the Parcel
         * constructor.
         */
        public void readFromParcel(Parcel source) {
            this.subtitle5 = source.readString();
            this.subtitle3 = source.readString();
            this.parentIcon = source.readString();
            this.subtitle2 = source.readString();
            // Markers is the fifth entry, so moving or dropping this call would shift every later
            // string by one slot and put, for example, parentName into subtitle5's successor
            // fields.
            this.markers = source.createTypedArrayList(Marker.CREATOR);
            this.parentName = source.readString();
            this.subtitle1 = source.readString();
            this.subtitle4 = source.readString();
            this.layout = source.readString();
            this.title = source.readString();
            this.imageUrl = source.readString();
            this.language = source.readString();
            this.payType = source.readString();
            this.partnerIcon = source.readString();
            this.loadingImageUrl = source.readString();
        }

        /**
         * Used by Gson; all fields start null, markers included.
         */
        public PosterDisplay() {
        }

        /**
         * Same fifteen reads as readFromParcel, used by CREATOR to build a fresh instance.
         */
        protected PosterDisplay(Parcel in) {
            this.subtitle5 = in.readString();
            this.subtitle3 = in.readString();
            this.parentIcon = in.readString();
            this.subtitle2 = in.readString();
            this.markers = in.createTypedArrayList(Marker.CREATOR);
            this.parentName = in.readString();
            this.subtitle1 = in.readString();
            this.subtitle4 = in.readString();
            this.layout = in.readString();
            this.title = in.readString();
            this.imageUrl = in.readString();
            this.language = in.readString();
            this.payType = in.readString();
            this.partnerIcon = in.readString();
            this.loadingImageUrl = in.readString();
        }

        /**
         * Reached when Card reads display with readParcelable and the stored class name resolves
         * to PosterDisplay.
         */
        public static final Creator<PosterDisplay> CREATOR = new Creator<PosterDisplay>() {
            @Override
            public PosterDisplay createFromParcel(Parcel source) {
                return new PosterDisplay(source);
            }

            @Override
            public PosterDisplay[] newArray(int size) {
                return new PosterDisplay[size];
            }
        };

        /**
         * A badge on a poster: a type, a value and two color strings kept as the JSON gave them,
         * with no parsing of the colors here. It has no readFromParcel, so it can only be rebuilt
         * through CREATOR.
         */
        public static class Marker implements Parcelable {

            @SerializedName("bgColor")
            @Expose
            private String bgColor;
            @SerializedName("value")
            @Expose
            private String value;
            @SerializedName("markerType")
            @Expose
            private String markerType;
            @SerializedName("textColor")
            @Expose
            private String textColor;


            public String getMarkerType() {
                return markerType;
            }

            public void setMarkerType(String markerType) {
                this.markerType = markerType;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes markerType, value, bgColor, textColor, which is not their declaration order;
             * Marker(Parcel) reads in this same order, so both must change together.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.markerType);
                dest.writeString(this.value);
                dest.writeString(this.bgColor);
                dest.writeString(this.textColor);
            }

            public Marker() {
            }

            protected Marker(Parcel in) {
                this.markerType = in.readString();
                this.value = in.readString();
                this.bgColor = in.readString();
                this.textColor = in.readString();
            }

            /**
             * Passed to createTypedArrayList by PosterDisplay, so this is what turns each
             * parcelled marker back into an object.
             */
            public static final Creator<Marker> CREATOR = new Creator<Marker>() {
                @Override
                public Marker createFromParcel(Parcel source) {
                    return new Marker(source);
                }

                @Override
                public Marker[] newArray(int size) {
                    return new Marker[size];
                }
            };
        }
    }

    /**
     * Every field is a KeyValue, matching JSON where each item is an object with a value key; for
     * example "title": {"value": "X"} gives getTitle().getValue() equal to X, and a missing key
     * leaves its field null.
     */
    public static class Metadata implements Parcelable {
        @SerializedName("partnerName")
        @Expose
        private KeyValue partnerName;
        @SerializedName("code")
        @Expose
        private KeyValue code;
        @SerializedName("id")
        @Expose
        private KeyValue id;
        @SerializedName("contentType")
        @Expose
        private KeyValue contentType;
        @SerializedName("payType")
        @Expose
        private KeyValue payType;
        @SerializedName("partnerCode")
        @Expose
        private KeyValue partnerCode;
        @SerializedName("channelId")
        @Expose
        private KeyValue channelID;

        @SerializedName("showDrawer")
        @Expose
        private KeyValue showDrawer;
        @SerializedName("unifyProgramId")
        @Expose
        private KeyValue unifyProgramId;
        @SerializedName("monochromeImage")
        @Expose
        private KeyValue monochromeImage;
        @SerializedName("contentCount")
        @Expose
        private KeyValue contentCount;
        @SerializedName("title")
        @Expose
        private KeyValue title;

        @SerializedName("comingSoon")
        @Expose
        private KeyValue comingSoon;
        @SerializedName("isLinear")
        @Expose
        private KeyValue isLinear;
        @SerializedName("gameszop")
        @Expose
        private KeyValue gameszop;
        @SerializedName("previewUrl")
        @Expose
        private KeyValue previewUrl;

        /**
         * Returns the wrapper, not its string; callers reach the text through getValue and must
         * handle a null wrapper when the JSON left previewUrl out.
         */
        public KeyValue getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(KeyValue previewUrl) {
            this.previewUrl = previewUrl;
        }

        public KeyValue getGameszop() {
            return gameszop;
        }

        public void setGameszop(KeyValue gameszop) {
            this.gameszop = gameszop;
        }

        public KeyValue getComingSoon() {
            return comingSoon;
        }

        public void setComingSoon(KeyValue comingSoon) {
            this.comingSoon = comingSoon;
        }

        public KeyValue getIsLinear() {
            return isLinear;
        }

        public void setIsLinear(KeyValue isLinear) {
            this.isLinear = isLinear;
        }

        public KeyValue getContentCount() {
            return contentCount;
        }

        public void setContentCount(KeyValue contentCount) {
            this.contentCount = contentCount;
        }

        public KeyValue getTitle() {
            return title;
        }

        public void setTitle(KeyValue title) {
            this.title = title;
        }

        public KeyValue getMonochromeImage() {
            return monochromeImage;
        }

        public void setMonochromeImage(KeyValue monochromeImage) {
            this.monochromeImage = monochromeImage;
        }


        public KeyValue getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(KeyValue partnerName) {
            this.partnerName = partnerName;
        }

        public KeyValue getCode() {
            return code;
        }

        public void setCode(KeyValue code) {
            this.code = code;
        }

        public KeyValue getId() {
            return id;
        }

        public void setId(KeyValue id) {
            this.id = id;
        }

        public KeyValue getContentType() {
            return contentType;
        }

        public void setContentType(KeyValue contenType) {
            this.contentType = contenType;
        }

        public KeyValue getPayType() {
            return payType;
        }

        public void setPayType(KeyValue payType) {
            this.payType = payType;
        }


        public KeyValue getPartnerCode() {
            return partnerCode;
        }

        public void setPartnerCode(KeyValue partnerCode) {
            this.partnerCode = partnerCode;
        }

        public KeyValue getChannelID() {
            return channelID;
        }

        public void setChannelID(KeyValue channelID) {
            this.channelID = channelID;
        }

        public KeyValue getShowDrawer() {
            return showDrawer;
        }

        public void setShowDrawer(KeyValue showDrawer) {
            this.showDrawer = showDrawer;
        }

        public KeyValue getUnifyProgramId() {
            return unifyProgramId;
        }

        public void setUnifyProgramId(KeyValue unifyProgramId) {
            this.unifyProgramId = unifyProgramId;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes sixteen KeyValue entries in an order that departs from the declarations
         * (monochromeImage sixth, partnerCode ninth), and readFromParcel and Metadata(Parcel) use
         * the same order. Each entry carries its class name, so a null field costs one null string
         * and comes back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.partnerName, flags);
            dest.writeParcelable(this.code, flags);
            dest.writeParcelable(this.id, flags);
            dest.writeParcelable(this.contentType, flags);
            dest.writeParcelable(this.payType, flags);
            dest.writeParcelable(this.monochromeImage, flags);

            dest.writeParcelable(this.contentCount, flags);
            dest.writeParcelable(this.title, flags);
            dest.writeParcelable(this.partnerCode, flags);
            dest.writeParcelable(this.channelID, flags);
            dest.writeParcelable(this.showDrawer, flags);
            dest.writeParcelable(this.unifyProgramId, flags);
            dest.writeParcelable(this.comingSoon, flags);
            dest.writeParcelable(this.isLinear, flags);
            dest.writeParcelable(this.gameszop, flags);
            dest.writeParcelable(this.previewUrl, flags);
        }

        /**
         * Refills this instance; each read uses the KeyValue class loader to resolve the class
         * name stored by writeParcelable.
         */
        public void readFromParcel(Parcel source) {
            this.partnerName = source.readParcelable(KeyValue.class.getClassLoader());
            this.code = source.readParcelable(KeyValue.class.getClassLoader());
            this.id = source.readParcelable(KeyValue.class.getClassLoader());
            this.contentType = source.readParcelable(KeyValue.class.getClassLoader());
            this.payType = source.readParcelable(KeyValue.class.getClassLoader());
            this.monochromeImage = source.readParcelable(KeyValue.class.getClassLoader());

            this.contentCount = source.readParcelable(KeyValue.class.getClassLoader());
            this.title = source.readParcelable(KeyValue.class.getClassLoader());
            this.partnerCode = source.readParcelable(KeyValue.class.getClassLoader());
            this.channelID = source.readParcelable(KeyValue.class.getClassLoader());
            this.showDrawer = source.readParcelable(KeyValue.class.getClassLoader());
            this.unifyProgramId = source.readParcelable(KeyValue.class.getClassLoader());
            this.comingSoon = source.readParcelable(KeyValue.class.getClassLoader());
            this.isLinear = source.readParcelable(KeyValue.class.getClassLoader());
            this.gameszop = source.readParcelable(KeyValue.class.getClassLoader());
            this.previewUrl = source.readParcelable(KeyValue.class.getClassLoader());
        }

        public Metadata() {
        }

        /**
         * The same sixteen reads as readFromParcel; CREATOR uses it when Card reads metadata.
         */
        protected Metadata(Parcel in) {
            this.partnerName = in.readParcelable(KeyValue.class.getClassLoader());
            this.code = in.readParcelable(KeyValue.class.getClassLoader());
            this.id = in.readParcelable(KeyValue.class.getClassLoader());
            this.contentType = in.readParcelable(KeyValue.class.getClassLoader());
            this.payType = in.readParcelable(KeyValue.class.getClassLoader());
            this.monochromeImage = in.readParcelable(KeyValue.class.getClassLoader());

            this.contentCount = in.readParcelable(KeyValue.class.getClassLoader());
            this.title = in.readParcelable(KeyValue.class.getClassLoader());
            this.partnerCode = in.readParcelable(KeyValue.class.getClassLoader());
            this.channelID = in.readParcelable(KeyValue.class.getClassLoader());
            this.showDrawer = in.readParcelable(KeyValue.class.getClassLoader());
            this.unifyProgramId = in.readParcelable(KeyValue.class.getClassLoader());
            this.comingSoon = in.readParcelable(KeyValue.class.getClassLoader());
            this.isLinear = in.readParcelable(KeyValue.class.getClassLoader());
            this.gameszop = in.readParcelable(KeyValue.class.getClassLoader());
            this.previewUrl = in.readParcelable(KeyValue.class.getClassLoader());
        }

        public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(Parcel source) {
                return new Metadata(source);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };

    }

    /**
     * Wraps one string so that JSON objects of the form {"value": ...} map onto it; it parcels as
     * a single writeString, and a null value is written and read back as null.
     */
    public static class KeyValue implements Parcelable {
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
        }

        /**
         * Used by Gson before it sets value from the JSON object.
         */
        public KeyValue() {
        }

        protected KeyValue(Parcel in) {
            this.value = in.readString();
        }

        /**
         * Reached by readParcelable once the class name written by Metadata resolves to KeyValue.
         */
        public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
            @Override
            public KeyValue createFromParcel(Parcel source) {
                return new KeyValue(source);
            }

            @Override
            public KeyValue[] newArray(int size) {
                return new KeyValue[size];
            }
        };
    }
}
