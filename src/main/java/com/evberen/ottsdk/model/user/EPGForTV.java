/*
 * Models a TV guide response decoded by Gson. The top-level object holds a list of tabs and a list
 * of data rows, and each row pairs one channel with its list of programs. Channels and programs
 * each carry a target, a display block and network info. The display blocks, PosterDisplayChannel
 * for channels and PosterDisplay for programs, are Parcelable, and each has its own Parcelable
 * Marker list. Every Parcel constructor reads fields in exactly the order its writeToParcel writes
 * them, so each pair must change together.
 */
package com.evberen.ottsdk.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Target;

import java.util.List;

public class EPGForTV {

    /**
     * Both lists start null and stay null when their key is absent, so check before iterating. An
     * empty JSON array gives an empty list instead.
     */
    @SerializedName("tabs")
    @Expose
    private List<EPGTab> tabs = null;
    /**
     * Nothing in this class ties a data row to a tab, so any matching between the two lists
     * happens in the caller.
     */
    @SerializedName("data")
    @Expose
    private List<EPGData> data = null;

    public List<EPGTab> getTabs() {
        return tabs;
    }

    public void setTabs(List<EPGTab> tabs) {
        this.tabs = tabs;
    }

    public List<EPGData> getData() {
        return data;
    }

    public void setData(List<EPGData> data) {
        this.data = data;
    }

    /**
     * This is an inner, non-static class, so each instance holds an implicit reference to an
     * enclosing EPGForTV. Code outside needs outer.new EPGChannel() to build one, and the same
     * holds for EPGData, EPGMetadata, EPGProgram and EPGTab.
     */
    public class EPGChannel {

        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("display")
        @Expose
        private PosterDisplayChannel display;
        @SerializedName("metadata")
        @Expose
        private EPGMetadata metadata;
        /**
         * Bound to the JSON key networkInfo despite the m prefix. The accessors keep the prefix as
         * getmNetworkInfo and setmNetworkInfo.
         */
        @SerializedName("networkInfo")
        @Expose
        private List<NetworkInfo> mNetworkInfo;

        public List<NetworkInfo> getmNetworkInfo() {
            return mNetworkInfo;
        }

        public void setmNetworkInfo(List<NetworkInfo> mNetworkInfo) {
            this.mNetworkInfo = mNetworkInfo;
        }

        public EPGMetadata getMetadata() {
            return metadata;
        }

        public void setMetadata(EPGMetadata metadata) {
            this.metadata = metadata;
        }

        public PosterDisplayChannel getDisplay() {
            return display;
        }

        public void setDisplay(PosterDisplayChannel display) {
            this.display = display;
        }

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

    }

    /**
     * One guide row: a channel plus its programs. The channel display and each program display are
     * separate types and are set independently.
     */
    public class EPGData {

        @SerializedName("channel")
        @Expose
        private EPGChannel channel;
        /**
         * Null when the key is missing. The list keeps the order the response gave, and nothing
         * here sorts it.
         */
        @SerializedName("programs")
        @Expose
        private List<EPGProgram> programs = null;

        public EPGChannel getChannel() {
            return channel;
        }

        public void setChannel(EPGChannel channel) {
            this.channel = channel;
        }

        public List<EPGProgram> getPrograms() {
            return programs;
        }

        public void setPrograms(List<EPGProgram> programs) {
            this.programs = programs;
        }

    }

    /**
     * Wraps the channel id as a Card.KeyValue rather than a String, so comparing ids goes through
     * that type.
     */
    public class EPGMetadata {
        @SerializedName("id")
        @Expose
        private Card.KeyValue id;

        public Card.KeyValue getId() {
            return id;
        }

        public void setId(Card.KeyValue id) {
            this.id = id;
        }

    }

    /**
     * Static nested, unlike the inner classes, so it can be built without an EPGForTV instance.
     * The CREATOR needs that to construct it when unmarshalling.
     */
    public static class PosterDisplay implements Parcelable {

        /**
         * Android looks this field up by the exact name CREATOR. createFromParcel delegates to the
         * Parcel constructor, and newArray returns an array of nulls of the given size.
         */
        public static final Creator<PosterDisplay> CREATOR = new Creator<PosterDisplay>() {
            @Override
            public PosterDisplay createFromParcel(Parcel in) {
                return new PosterDisplay(in);
            }

            @Override
            public PosterDisplay[] newArray(int size) {
                return new PosterDisplay[size];
            }
        };
        /**
         * Null when the key is absent; the parcel round trip keeps a null list as null.
         */
        @SerializedName("markers")
        @Expose
        private List<Marker> markers = null;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("subtitle5")
        @Expose
        private String subtitle5;
        @SerializedName("language")
        @Expose
        private String language;

        /**
         * Reads in the order writeToParcel writes: the marker list through Marker.CREATOR, then
         * title, then imageUrl. Swapping title and imageUrl would put each string in the other's
         * field.
         */
        protected PosterDisplay(Parcel in) {
            markers = in.createTypedArrayList(Marker.CREATOR);
            title = in.readString();
            imageUrl = in.readString();

        }

        /**
         * No-arg constructor for the JSON decoder and for building one by hand; all fields start
         * null.
         */
        public PosterDisplay() {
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

        public List<Marker> getMarkers() {
            return markers;
        }

        public void setMarkers(List<Marker> markers) {
            this.markers = markers;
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

        public String getSubtitle5() {
            return subtitle5;
        }

        public void setSubtitle5(String subtitle5) {
            this.subtitle5 = subtitle5;
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel holds markers, title and imageUrl in that order. writeTypedList stores
            // the count and then each Marker through its own writeToParcel, and a null list comes
            // back as null from createTypedArrayList.
            dest.writeTypedList(markers);
            dest.writeString(title);
            dest.writeString(imageUrl);

        }

        /**
         * A value paired with its type string. This is a different class from
         * PosterDisplayChannel.Marker, so a list of one cannot be assigned to the other, even
         * though both have the same two fields.
         */
        public static class Marker implements Parcelable {

            public static final Creator<Marker> CREATOR = new Creator<Marker>() {
                @Override
                public Marker createFromParcel(Parcel in) {
                    return new Marker(in);
                }

                @Override
                public Marker[] newArray(int size) {
                    return new Marker[size];
                }
            };
            @SerializedName("value")
            @Expose
            private String value;
            @SerializedName("markerType")
            @Expose
            private String markerType;

            public Marker() {
            }

            /**
             * Reads markerType and then value, matching writeToParcel; reversing either side swaps
             * the two strings.
             */
            protected Marker(Parcel in) {
                markerType = in.readString();
                value = in.readString();
            }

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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(markerType);
                dest.writeString(value);

            }

        }
    }

    /**
     * Channel-side display block. It has the same Parcelable pattern as PosterDisplay but carries
     * subtitle3, and its parcel holds only markers and imageUrl.
     */
    public static class PosterDisplayChannel implements Parcelable {
        public static final Creator<PosterDisplayChannel> CREATOR = new Creator<PosterDisplayChannel>() {
            @Override
            public PosterDisplayChannel createFromParcel(Parcel in) {
                return new PosterDisplayChannel(in);
            }

            @Override
            public PosterDisplayChannel[] newArray(int size) {
                return new PosterDisplayChannel[size];
            }
        };
        @SerializedName("markers")
        @Expose
        private List<Marker> markers = null;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        @SerializedName("title")
        @Expose
        private String title;

        protected PosterDisplayChannel(Parcel in) {
            // Marker here resolves to PosterDisplayChannel.Marker, the nested class in scope, so
            // the list type matches the field. Reads follow writeToParcel: the list first, then
            // imageUrl.
            markers = in.createTypedArrayList(Marker.CREATOR);
            imageUrl = in.readString();
        }

        public PosterDisplayChannel() {
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        public void setSubtitle3(String subtitle3) {
            this.subtitle3 = subtitle3;
        }

        public List<Marker> getMarkers() {
            return markers;
        }

        public void setMarkers(List<Marker> markers) {
            this.markers = markers;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the list before imageUrl; the Parcel constructor depends on this order.
            dest.writeTypedList(markers);
            dest.writeString(imageUrl);
        }

        public static class Marker implements Parcelable {

            public static final Creator<Marker> CREATOR = new Creator<Marker>() {
                @Override
                public Marker createFromParcel(Parcel in) {
                    return new Marker(in);
                }

                @Override
                public Marker[] newArray(int size) {
                    return new Marker[size];
                }
            };
            @SerializedName("value")
            @Expose
            private String value;
            @SerializedName("markerType")
            @Expose
            private String markerType;

            /**
             * Same order as writeToParcel below: markerType, then value.
             */
            protected Marker(Parcel in) {
                markerType = in.readString();
                value = in.readString();
            }

            public Marker() {
            }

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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(markerType);
                dest.writeString(value);

            }

        }
    }

    /**
     * One program entry. Like EPGChannel it has target, display and networkInfo, but its display
     * is PosterDisplay, it has no metadata, and it adds a template string.
     */
    public class EPGProgram {

        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("display")
        @Expose
        private PosterDisplay display;
        @SerializedName("networkInfo")
        @Expose
        private List<NetworkInfo> mNetworkInfo;
        /**
         * Kept as raw text; nothing here maps it to anything, so any branching on its value
         * happens in the caller.
         */
        @SerializedName("template")
        @Expose
        private String template;

        public List<NetworkInfo> getmNetworkInfo() {
            return mNetworkInfo;
        }

        public void setmNetworkInfo(List<NetworkInfo> mNetworkInfo) {
            this.mNetworkInfo = mNetworkInfo;
        }

        public PosterDisplay getDisplay() {
            return display;
        }

        public void setDisplay(PosterDisplay display) {
            this.display = display;
        }

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

    }

    public class EPGTab {

        /**
         * Boolean, not boolean, so a missing key leaves null. if (tab.getIsSelected()) then throws
         * NullPointerException on unboxing, while Boolean.TRUE.equals(tab.getIsSelected()) treats
         * null as false.
         */
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        /**
         * startTime and endTime are boxed Long for the same reason, and unboxing a null throws.
         * Their unit is not fixed here: 5000L - 2000L gives 3000L in whatever unit the server
         * uses.
         */
        @SerializedName("startTime")
        @Expose
        private Long startTime;
        @SerializedName("endTime")
        @Expose
        private Long endTime;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public Boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
