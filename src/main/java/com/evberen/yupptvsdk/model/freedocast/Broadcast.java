/*
 * Holds one broadcast record that Gson parses from JSON, with each field bound to its key by
 * @SerializedName, and carries it between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed sequence. The Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so the two must always change together. Nullable Integers are sent behind
 * a presence byte and Booleans as a three-state byte. The nested Location and Miscellaneous
 * objects go through Java serialization.
 */
package com.evberen.yupptvsdk.model.freedocast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Broadcast implements Parcelable {
    @SerializedName("isAlive")
    @Expose
    private Boolean isAlive;
    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("miscellaneous")
    @Expose
    private Miscellaneous miscellaneous;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("boxId")
    @Expose
    private Integer boxId;
    @SerializedName("associatedId")
    @Expose
    private Integer associatedId;
    @SerializedName("socialUserId")
    @Expose
    private Integer socialUserId;
    @SerializedName("isCustomEncoderPost")
    @Expose
    private Boolean isCustomEncoderPost;
    @SerializedName("isPublic")
    @Expose
    private Boolean isPublic;
    @SerializedName("endTime")
    @Expose
    private long endTime;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("updatedTime")
    @Expose
    private long updatedTime;
    @SerializedName("livethumbnail")
    @Expose
    private String livethumbnail;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("postthumbnail")
    @Expose
    private String postthumbnail;
    /**
     * The annotation binds the snake_case key event_id to this camelCase field. Renaming the field
     * is harmless, but editing the annotation string stops Gson from reading that key.
     */
    @SerializedName("event_id")
    @Expose
    private Integer eventId;
    @SerializedName("streamName")
    @Expose
    private String streamName;

    /**
     * Android looks up this public static field by name when it unmarshals a Broadcast, for
     * example through readParcelable in BroadcastResponse. createFromParcel only delegates to the
     * Parcel constructor.
     */
    public final static Parcelable.Creator<Broadcast> CREATOR = new Creator<Broadcast>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Broadcast createFromParcel(Parcel in) {
            return new Broadcast(in);
        }

        // This is used when a Broadcast array is read from a parcel. It only allocates a
        // null-filled array of the requested length.
        public Broadcast[] newArray(int size) {
            return (new Broadcast[size]);
        }

    };

    /**
     * Fields are read in exactly the order writeToParcel writes them, with no tags or lengths to
     * realign on. Adding, removing or reordering a read without the matching write shifts every
     * later field onto the wrong bytes.
     */
    protected Broadcast(Parcel in) {
        byte tmpIsAlive = in.readByte();
        // This decodes the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false. A false written as 2 comes back as 2 == 1, which is false, so null stays distinct
        // from false.
        isAlive = ((tmpIsAlive == 0) ? null : (tmpIsAlive == 1));
        this.startTime = in.readLong();
        // The casts throw ClassCastException if the object read is not of the expected type, which
        // happens when this read is out of step with the writer.
        this.location = (Location) in.readSerializable();
        this.miscellaneous = (Miscellaneous) in.readSerializable();
        this.description = in.readString();
        // This is the presence byte. 0 means the Integer was null and no int follows, so nothing
        // more is read; any other value means an int comes next.
        if (in.readByte() == 0) {
            boxId = null;
        } else {
            boxId = in.readInt();
        }
        if (in.readByte() == 0) {
            associatedId = null;
        } else {
            associatedId = in.readInt();
        }
        if (in.readByte() == 0) {
            socialUserId = null;
        } else {
            socialUserId = in.readInt();
        }
        byte tmpIsCustomEncoderPost = in.readByte();
        isCustomEncoderPost = ((tmpIsCustomEncoderPost == 0) ? null : (tmpIsCustomEncoderPost == 1));
        byte tmpIsPublic = in.readByte();
        isPublic = ((tmpIsPublic == 0) ? null : (tmpIsPublic == 1));
        this.endTime = in.readLong();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        this.updatedTime = in.readLong();
        this.livethumbnail = in.readString();
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        this.title = in.readString();
        this.postthumbnail = in.readString();
        if (in.readByte() == 0) {
            eventId = null;
        } else {
            eventId = in.readInt();
        }
        this.streamName = in.readString();
    }

    /**
     * The result is null when the JSON had no isAlive key or the parcel carried the null marker.
     * Unboxing it straight into a boolean then throws NullPointerException.
     */
    public Boolean getIsAlive() {
        return isAlive;
    }

    public void setIsAlive(Boolean isAlive) {
        this.isAlive = isAlive;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Miscellaneous getMiscellaneous() {
        return miscellaneous;
    }

    public void setMiscellaneous(Miscellaneous miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getBoxId() {
        return boxId;
    }

    public void setBoxId(Integer boxId) {
        this.boxId = boxId;
    }

    public Integer getAssociatedId() {
        return associatedId;
    }

    public void setAssociatedId(Integer associatedId) {
        this.associatedId = associatedId;
    }

    public Integer getSocialUserId() {
        return socialUserId;
    }

    public void setSocialUserId(Integer socialUserId) {
        this.socialUserId = socialUserId;
    }

    public Boolean getIsCustomEncoderPost() {
        return isCustomEncoderPost;
    }

    public void setIsCustomEncoderPost(Boolean isCustomEncoderPost) {
        this.isCustomEncoderPost = isCustomEncoderPost;
    }

    public Boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getLivethumbnail() {
        return livethumbnail;
    }

    public void setLivethumbnail(String livethumbnail) {
        this.livethumbnail = livethumbnail;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostthumbnail() {
        return postthumbnail;
    }

    public void setPostthumbnail(String postthumbnail) {
        this.postthumbnail = postthumbnail;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no special objects such as file
        // descriptors. It contains only bytes, longs, ints, strings and serialized objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This writes 0 for null, 1 for true and 2 for false. The null test comes first, so the
        // unboxing in isAlive ? 1 : 2 never sees null.
        parcel.writeByte((byte) (isAlive == null ? 0 : isAlive ? 1 : 2));
        parcel.writeLong(startTime);
        // The nested objects are written with Java serialization rather than as Parcelables, which
        // is why the constructor reads them with readSerializable and a cast.
        parcel.writeSerializable(location);
        parcel.writeSerializable(miscellaneous);
        parcel.writeString(description);
        // A null Integer writes only the 0 marker, while a present one writes 1 and then the
        // value. For example, boxId 42 becomes byte 1 followed by int 42, matching the
        // constructor's presence check.
        if (boxId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(boxId);
        }
        if (associatedId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(associatedId);
        }
        if (socialUserId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(socialUserId);
        }
        parcel.writeByte((byte) (isCustomEncoderPost == null ? 0 : isCustomEncoderPost ? 1 : 2));
        parcel.writeByte((byte) (isPublic == null ? 0 : isPublic ? 1 : 2));
        parcel.writeLong(endTime);
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        parcel.writeLong(updatedTime);
        parcel.writeString(livethumbnail);
        if (userId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(userId);
        }
        parcel.writeString(title);
        parcel.writeString(postthumbnail);
        if (eventId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(eventId);
        }
        // streamName is the last value written. Anything appended after it must also be read after
        // streamName at the end of the constructor.
        parcel.writeString(streamName);

    }
}
