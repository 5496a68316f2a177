/*
 * Holds one entry's partner, title and image URL plus two nested objects, TargetInfo (which nests
 * SeekInfo) and TargetMap, filled from JSON by Gson through the @SerializedName keys. All four
 * classes implement Parcelable, so an instance can be flattened into an Android Parcel and rebuilt
 * from it. The outer writeToParcel writes its own strings and hands each nested object to
 * writeParcelable, which runs that class's own writeToParcel inline. Each protected Parcel
 * constructor must read values in exactly the order its writeToParcel wrote them, because a Parcel
 * carries no field names. Nullable Integer and Double values are framed by a presence byte so that
 * null survives the round trip.
 */
package com.evberen.yupptvsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContinueWatching implements Parcelable {
    /**
     * Android finds this public static field by name when unparceling; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls of the requested
     * size.
     */
    public final static Parcelable.Creator<ContinueWatching> CREATOR = new Creator<ContinueWatching>() {
        public ContinueWatching createFromParcel(Parcel in) {
            return new ContinueWatching(in);
        }

        public ContinueWatching[] newArray(int size) {
            return new ContinueWatching[size];
        }
    };
    @SerializedName("partner")
    @Expose
    private String partner;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    /**
     * May be null: writeParcelable then writes a null marker and readParcelable returns null, so
     * no presence byte is needed here.
     */
    @SerializedName("targetInfo")
    @Expose
    private TargetInfo targetInfo;
    @SerializedName("targetMap")
    @Expose
    private TargetMap targetMap;

    public TargetMap getTargetMap() {
        return targetMap;
    }

    public void setTargetMap(TargetMap targetMap) {
        this.targetMap = targetMap;
    }

    /**
     * Reads title, imageUrl, targetInfo, targetMap, partner, the same order writeToParcel uses and
     * not the declaration order; changing one side without the other shifts every later value into
     * the wrong field.
     */
    protected ContinueWatching(Parcel in) {
        title = in.readString();
        imageUrl = in.readString();
        // The nested class's loader lets readParcelable resolve the class name that
        // writeParcelable stored ahead of the nested data and find its CREATOR.
        targetInfo = ((TargetInfo) in.readParcelable((TargetInfo.class.getClassLoader())));
        targetMap = ((TargetMap) in.readParcelable((TargetMap.class.getClassLoader())));
        partner = in.readString();
    }


    /**
     * Partner goes last here, matching the constructor's last read; a new field must be added at
     * the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imageUrl);
        // The nested object's bytes sit inline between imageUrl and the TargetMap, so the outer
        // stream stays aligned only if the nested writer and reader also match.
        dest.writeParcelable(targetInfo, flags);
        dest.writeParcelable(targetMap, flags);
        dest.writeString(partner);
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
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Identifies the content to resume: code, type, two nullable integer ids, an age rating and a
     * nested SeekInfo, parceled in declaration order.
     */
    public static class TargetInfo implements Parcelable {

        public final static Parcelable.Creator<TargetInfo> CREATOR = new Creator<TargetInfo>() {
            @SuppressWarnings({
                    "unchecked"
            })
            public TargetInfo createFromParcel(Parcel in) {
                return new TargetInfo(in);
            }

            public TargetInfo[] newArray(int size) {
                return (new TargetInfo[size]);
            }

        };
        @SerializedName("contentCode")
        @Expose
        private String contentCode;
        @SerializedName("contentType")
        @Expose
        private String contentType;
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
         * Mirrors writeToParcel: two strings, then a presence byte and optional int for contentId
         * and for parentId, then SeekInfo and ageRating.
         */
        protected TargetInfo(Parcel in) {
            contentCode = in.readString();
            contentType = in.readString();
            // A 0 byte means the writer saw null and wrote no int; any other byte means an int
            // follows. For contentId 42 the stream holds byte 1 then int 42; for null it holds
            // only byte 0.
            if (in.readByte() == 0) {
                this.contentId = null;
            } else {
                this.contentId = in.readInt();
            }
            if (in.readByte() == 0) {
                this.parentId = null;
            } else {
                this.parentId = in.readInt();
            }
            seekInfo = (SeekInfo) in.readParcelable((SeekInfo.class.getClassLoader()));
            ageRating = in.readString();
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contentCode);
            dest.writeString(contentType);
            // An Integer cannot be unboxed when null, so the byte records which case applies
            // before the int is written.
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
            // SeekInfo may be null; writeParcelable handles that with its own marker.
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
         * Holds a playback position in milliseconds and a progress value, both nullable and each
         * framed by its own presence byte in the parcel.
         */
        public static class SeekInfo  implements Parcelable{

            public final static Parcelable.Creator<SeekInfo> CREATOR = new Creator<SeekInfo>() {
                @SuppressWarnings({
                        "unchecked"
                })
                public SeekInfo createFromParcel(Parcel in) {
                    return new SeekInfo(in);
                }

                public SeekInfo[] newArray(int size) {
                    return (new SeekInfo[size]);
                }

            };
            @SerializedName("seekInMilliSec")
            @Expose
            private Integer seekInMilliSec;
            @SerializedName("progress")
            @Expose
            private Double progress;

            /**
             * Reads a flag then a value for each field in turn; reading progress first would take
             * the position's flag and int as a double.
             */
            protected SeekInfo(Parcel in) {
                if (in.readByte() == 0) {
                    this.seekInMilliSec = null;
                } else {
                    this.seekInMilliSec = in.readInt();
                }
                if (in.readByte() == 0) {
                    this.progress = null;
                } else {
                    this.progress = in.readDouble();
                }
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // For a position of 90000 ms and a null progress, writes byte 1, int 90000, then
                // byte 0 with no double.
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
            @Override
            public int describeContents() {
                return 0;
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

        }
    }

    /**
     * Carries three strings; writeString and readString round-trip null directly, so no presence
     * bytes are used.
     */
    public static class TargetMap implements Parcelable{

        public final static Parcelable.Creator<TargetMap> CREATOR = new Creator<TargetMap>() {
            @SuppressWarnings({
                    "unchecked"
            })
            public TargetMap createFromParcel(Parcel in) {
                return new TargetMap(in);
            }

            public TargetMap[] newArray(int size) {
                return (new TargetMap[size]);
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

        /**
         * Reads channelCode, dateTag, action, the order writeToParcel writes them.
         */
        protected TargetMap(Parcel in) {
            channelCode = in.readString();
            dateTag = in.readString();
            action = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelCode);
            dest.writeString(dateTag);
            dest.writeString(action);
        }
        @Override
        public int describeContents() {
            return 0;
        }
    }

}
