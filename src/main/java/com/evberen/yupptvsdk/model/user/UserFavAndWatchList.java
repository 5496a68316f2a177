/*
 * Describes one favourite or watch-list entry, as Gson reads it from JSON and as Android passes it
 * between components in a Parcel. The entry holds title, image, partner and description strings
 * plus three nested types. TargetInfo holds content identifiers and a SeekInfo playback position,
 * TargetMap holds channel and icon details, and ImageInfo wraps one image URL. Each Parcelable
 * writes its fields in a fixed sequence that its Parcel constructor reads back in exactly the same
 * sequence. Nested objects go through writeParcelable and readParcelable with a matching class
 * loader, so any change to a writer needs the same change in its reader.
 */
package com.evberen.yupptvsdk.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserFavAndWatchList implements Parcelable {
    /**
     * Android looks up the static field named CREATOR to rebuild this class from a Parcel.
     * newArray only allocates the array.
     */
    public static final Creator<UserFavAndWatchList> CREATOR = new Creator<UserFavAndWatchList>() {
        @Override
        public UserFavAndWatchList createFromParcel(Parcel in) {
            return new UserFavAndWatchList(in);
        }

        @Override
        public UserFavAndWatchList[] newArray(int size) {
            return new UserFavAndWatchList[size];
        }
    };
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * Filled only by Gson. writeToParcel and the Parcel constructor leave it out, so an entry
     * rebuilt from a Parcel has imageInfo null.
     */
    @SerializedName("imageInfo")
    @Expose
    private List<ImageInfo> imageInfo;
    @SerializedName("targetInfo")
    @Expose
    private TargetInfo targetInfo;
    @SerializedName("targetMap")
    @Expose
    private TargetMap targetMap;
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Reads title, imageUrl, targetInfo, targetMap, partner and description in the order
     * writeToParcel wrote them. readParcelable returns null where writeParcelable was given null,
     * so absent nested objects come back null.
     */
    protected UserFavAndWatchList(Parcel in) {
        title = in.readString();
        imageUrl = in.readString();
        targetInfo = in.readParcelable(TargetInfo.class.getClassLoader());
        targetMap = in.readParcelable(TargetMap.class.getClassLoader());
        partner = in.readString();
        description = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TargetMap getTargetMap() {
        return targetMap;
    }

    public void setTargetMap(TargetMap targetMap) {
        this.targetMap = targetMap;
    }

    /**
     * Returns the stored list itself, not a copy, and null when the JSON had no imageInfo key.
     */
    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imageUrl);
        // writeParcelable records the class name ahead of the contents. That is why the
        // constructor passes class loaders that can load TargetInfo and TargetMap.
        dest.writeParcelable(targetInfo, flags);
        dest.writeParcelable(targetMap, flags);
        dest.writeString(partner);
        dest.writeString(description);
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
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

    public TargetInfo getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    /**
     * Identifies the content an entry points to: code and type strings, optional numeric content
     * and parent ids, a seek position and an age rating.
     */
    public static class TargetInfo implements Parcelable {
        public static final Creator<TargetInfo> CREATOR = new Creator<TargetInfo>() {
            @Override
            public TargetInfo createFromParcel(Parcel in) {
                return new TargetInfo(in);
            }

            @Override
            public TargetInfo[] newArray(int size) {
                return new TargetInfo[size];
            }
        };
        @SerializedName("contentCode")
        @Expose
        private String contentCode;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        /**
         * Boxed so a missing contentId stays null; the parcel code encodes that null with a marker
         * byte.
         */
        @SerializedName("contentId")
        @Expose
        private Integer contentId;
        @SerializedName("parentId")
        @Expose
        private Integer parentId;
        @SerializedName("seekInfo")
        @Expose
        private SeekInfo seekInfo;
        @SerializedName("ageRating")
        @Expose
        private String ageRating;

        /**
         * Each nullable Integer is read as a presence byte, then an int only when that byte is
         * nonzero. For example, contentId null and parentId 7 come from bytes 0, then 1 followed
         * by int 7, with no int slot for contentId.
         */
        protected TargetInfo(Parcel in) {
            contentCode = in.readString();
            contentType = in.readString();
            if (in.readByte() == 0) {
                contentId = null;
            } else {
                contentId = in.readInt();
            }
            if (in.readByte() == 0) {
                parentId = null;
            } else {
                parentId = in.readInt();
            }
            seekInfo = in.readParcelable(SeekInfo.class.getClassLoader());
            ageRating = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contentCode);
            dest.writeString(contentType);
            // A null Integer writes only byte 0 and no int, so the reader has to check the byte
            // before reading. Writing an int every time would shift every later field by one slot.
            if (contentId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(contentId);
            }
            if (parentId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(parentId);
            }
            // seekInfo may be null; writeParcelable accepts that, and the constructor then gets
            // null back.
            dest.writeParcelable(seekInfo, flags);
            dest.writeString(ageRating);
        }

        public String getAgeRating() {
            return ageRating;
        }

        public void setAgeRating(String ageRating) {
            this.ageRating = ageRating;
        }

        public String getContentCode() {
            return contentCode;
        }

        public void setContentCode(String contentCode) {
            this.contentCode = contentCode;
        }

        public SeekInfo getSeekInfo() {
            return seekInfo;
        }

        public void setSeekInfo(SeekInfo seekInfo) {
            this.seekInfo = seekInfo;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public Integer getContentId() {
            return contentId;
        }

        public void setContentId(Integer contentId) {
            this.contentId = contentId;
        }

        public Integer getParentId() {
            return parentId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Playback resume point for the target, held as an Integer millisecond offset and a Double
         * progress value, each optional.
         */
        public static class SeekInfo implements Parcelable {
            public static final Creator<SeekInfo> CREATOR = new Creator<SeekInfo>() {
                @Override
                public SeekInfo createFromParcel(Parcel in) {
                    return new SeekInfo(in);
                }

                @Override
                public SeekInfo[] newArray(int size) {
                    return new SeekInfo[size];
                }
            };
            @SerializedName("seekInMilliSec")
            @Expose
            private Integer seekInMilliSec;

            @SerializedName("progress")
            @Expose
            private Double progress;

            /**
             * Uses the same presence-byte scheme as TargetInfo: a byte then an int for
             * seekInMilliSec, and a byte then a double for progress. For example, with only
             * progress set it reads byte 0, then byte 1 and one double.
             */
            protected SeekInfo(Parcel in) {
                if (in.readByte() == 0) {
                    seekInMilliSec = null;
                } else {
                    seekInMilliSec = in.readInt();
                }
                if (in.readByte() == 0) {
                    progress = null;
                } else {
                    progress = in.readDouble();
                }
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The marker byte keeps null apart from 0 and 0.0, which plain writeInt and
                // writeDouble cannot express.
                if (seekInMilliSec == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(seekInMilliSec);
                }
                if (progress == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeDouble(progress);
                }
            }

            public Integer getSeekInMilliSec() {
                return seekInMilliSec;
            }

            public void setSeekInMilliSec(Integer seekInMilliSec) {
                this.seekInMilliSec = seekInMilliSec;
            }

            public Double getProgress() {
                return progress;
            }

            public void setProgress(Double progress) {
                this.progress = progress;
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }


    /**
     * Channel details for an entry: a code and a name, a date tag, an action, three icon URLs and
     * premium and subscription flags.
     */
    public static class TargetMap implements Parcelable {
        public static final Creator<TargetMap> CREATOR = new Creator<TargetMap>() {
            @Override
            public TargetMap createFromParcel(Parcel in) {
                return new TargetMap(in);
            }

            @Override
            public TargetMap[] newArray(int size) {
                return new TargetMap[size];
            }
        };
        @SerializedName("channelCode")
        @Expose
        private String channelCode;
        @SerializedName("dateTag")
        @Expose
        private String dateTag;
        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("channelName")
        @Expose
        private String channelName;
        @SerializedName("whiteIconUrl")
        @Expose
        private String whiteIconUrl;
        @SerializedName("blackIconUrl")
        @Expose
        private String blackIconUrl;
        /**
         * isPremium and isSubscribed are not written to the parcel, so after a Parcel round trip
         * both read back null.
         */
        @SerializedName("isPremium")
        @Expose
        private Boolean isPremium;
        @SerializedName("isSubscribed")
        @Expose private Boolean isSubscribed;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;

        /**
         * The parcel order puts whiteIconUrl before channelName, unlike the field declarations.
         * writeToParcel uses the same order, and the two must stay identical or the strings land
         * in the wrong fields.
         */
        protected TargetMap(Parcel in) {
            channelCode = in.readString();
            dateTag = in.readString();
            action = in.readString();
            whiteIconUrl = in.readString();
            channelName = in.readString();
            blackIconUrl = in.readString();
            iconUrl = in.readString();
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getDateTag() {
            return dateTag;
        }

        public void setDateTag(String dateTag) {
            this.dateTag = dateTag;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getWhiteIconUrl() {
            return whiteIconUrl;
        }

        public void setWhiteIconUrl(String whiteIconUrl) {
            this.whiteIconUrl = whiteIconUrl;
        }

        public String getBlackIconUrl() {
            return blackIconUrl;
        }

        public void setBlackIconUrl(String blackIconUrl) {
            this.blackIconUrl = blackIconUrl;
        }

        /**
         * Returns a nullable Boolean. Using it in an if test or assigning it to a boolean unboxes
         * it and throws when the flag was absent.
         */
        public Boolean isPremium() {
            return isPremium;
        }

        public void setPremium(Boolean premium) {
            isPremium = premium;
        }

        public Boolean getSubscribed() {
            return isSubscribed;
        }

        public void setSubscribed(Boolean subscribed) {
            isSubscribed = subscribed;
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
            dest.writeString(channelCode);
            dest.writeString(dateTag);
            dest.writeString(action);
            dest.writeString(whiteIconUrl);
            dest.writeString(channelName);
            dest.writeString(blackIconUrl);
            dest.writeString(iconUrl);
        }
    }

    /**
     * Wrapper for one image URL in the imageInfo list; its parcel form is that single string.
     */
    public static class ImageInfo implements Parcelable {
        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel in) {
                return new ImageInfo(in);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        protected ImageInfo(Parcel in) {
            imageUrl = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);

        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
