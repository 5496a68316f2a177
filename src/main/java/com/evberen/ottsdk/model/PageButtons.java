/*
 * Gathers the per-page button state that Gson fills from a page's JSON: two favourite flags plus
 * nested record, like, feedback and download objects. It passes that state between Android
 * components as a Parcelable. The outer writeToParcel writes the two flags and then the nested
 * objects in the order downloadable, record, userLike, feedback, which is not their declaration
 * order. Both outer readers follow that write order, so a new field must go in at the same
 * position in all three places. Each nested class keeps the same rule between its own writer and
 * readers.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 *  class containing the properties associated with page buttons
 */

public class PageButtons implements Parcelable
{

    @SerializedName("showFavouriteButton")
    @Expose
    private Boolean showFavouriteButton;
    @SerializedName("isFavourite")
    @Expose
    private Boolean isFavourite;
    @SerializedName("record")
    @Expose
    private Record record;

    @SerializedName("userLike")
    @Expose
    private UserLike userLike;
    @SerializedName("feedback")
    @Expose
    private Feedback feedback;

    /**
     * The JSON key is "download" while the field is downloadable; only the annotation decides
     * which key Gson reads.
     */
    @SerializedName("download")
    @Expose
    private Downloadable downloadable;

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public UserLike getUserLike() {
        return userLike;
    }

    public void setUserLike(UserLike userLike) {
        this.userLike = userLike;
    }

    public Downloadable getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(Downloadable downloadable) {
        this.downloadable = downloadable;
    }

    public Boolean getShowFavouriteButton() {
        return showFavouriteButton;
    }

    public void setShowFavouriteButton(Boolean showFavouriteButton) {
        this.showFavouriteButton = showFavouriteButton;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public static final Creator<PageButtons> CREATOR = new Creator<PageButtons>() {
        @Override
        public PageButtons createFromParcel(Parcel source) {
            return new PageButtons(source);
        }

        @Override
        public PageButtons[] newArray(int size) {
            return new PageButtons[size];
        }
    };

    public PageButtons() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue type-tags each Boolean, so a flag missing from the JSON stays null after the
        // round trip instead of becoming false.
        dest.writeValue(showFavouriteButton);
        dest.writeValue(isFavourite);
        // Each writeParcelable stores the nested object's class name and accepts null, so any
        // absent sub-object reads back as null.
        dest.writeParcelable(downloadable,flags);
        dest.writeParcelable(record,flags);
        dest.writeParcelable(userLike,flags);
        dest.writeParcelable(feedback,flags);
    }

    /**
     * Refills this instance in place; each read advances the Parcel, so reading in any order other
     * than writeToParcel's would put values into the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.showFavouriteButton = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.isFavourite = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.downloadable = source.readParcelable(Downloadable.class.getClassLoader());
        this.record = source.readParcelable(Record.class.getClassLoader());
        this.userLike = source.readParcelable(UserLike.class.getClassLoader());
        this.feedback = source.readParcelable(Feedback.class.getClassLoader());
    }

    /**
     * Reached through CREATOR and identical in order to readFromParcel, so the two must be edited
     * together.
     */
    protected PageButtons(Parcel in) {
        this.showFavouriteButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.downloadable = in.readParcelable(Downloadable.class.getClassLoader());
        this.record = in.readParcelable(Record.class.getClassLoader());
        this.userLike = in.readParcelable(UserLike.class.getClassLoader());
        this.feedback = in.readParcelable(Feedback.class.getClassLoader());
    }



    /**
     * Recording button state: whether the programme is recorded, the button label, a channel id
     * and an attributes value.
     */
    public static class Record implements Parcelable
    {

        @SerializedName("isRecorded")
        @Expose
        private Boolean isRecorded;
        @SerializedName("buttonText")
        @Expose
        private String buttonText;
        @SerializedName("channelId")
        @Expose
        private String channelId;
        /**
         * Declared as a String, so Gson reads the "attributes" value only as a JSON string; a
         * nested JSON object there makes parsing fail rather than being kept as text.
         */
        @SerializedName("attributes")
        @Expose
        private String attributes;

        public Boolean getIsRecorded() {
            return isRecorded;
        }
        public void setIsRecorded(Boolean isRecorded) {
            this.isRecorded = isRecorded;
        }
        public String getButtonText() {
            return buttonText;
        }
        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }
        public String getChannelId() {
            return channelId;
        }
        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
        public String getAttributes() {
            return attributes;
        }
        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public static final Creator<Record> CREATOR = new Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel source) {
                return new Record(source);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };

        public Record() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(isRecorded);
            // writeString accepts null and readString returns null for it, so absent text fields
            // round-trip as null.
            dest.writeString(buttonText);
            dest.writeString(channelId);
            dest.writeString(attributes);
        }

        protected Record(Parcel in) {
            this.isRecorded = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.buttonText = in.readString();
            this.channelId = in.readString();
            this.attributes = in.readString();
        }

    }


    /**
     * Two flags from the page JSON: whether feedback may be given and whether the feedback control
     * is shown.
     */
    public static class Feedback implements Parcelable {

        @SerializedName("feedbackAllowed")
        @Expose()
        private Boolean feedbackAllowed;

        @SerializedName("showFeedback")
        @Expose
        private Boolean showFeedback;

        public Boolean getFeedbackAllowed() {
            return feedbackAllowed;
        }

        public void setFeedbackAllowed(Boolean feedbackAllowed) {
            this.feedbackAllowed = feedbackAllowed;
        }

        public Boolean getShowFeedback() {
            return showFeedback;
        }

        /**
         * Assigns the value that getShowFeedback returns.
         */
        public void setShowFeedback(Boolean showReview) {
            this.showFeedback = showReview;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both flags are written as tagged values, so null survives; readFromParcel and the
            // Parcel constructor read them back in this order.
            dest.writeValue(this.feedbackAllowed);
            dest.writeValue(this.showFeedback);
        }

        public void readFromParcel(Parcel source) {
            this.feedbackAllowed = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.showFeedback = (Boolean) source.readValue(Boolean.class.getClassLoader());
        }

        public Feedback() {
        }

        protected Feedback(Parcel in) {
            this.feedbackAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.showFeedback = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
            @Override
            public Feedback createFromParcel(Parcel source) {
                return new Feedback(source);
            }

            @Override
            public Feedback[] newArray(int size) {
                return new Feedback[size];
            }
        };
    }

    /**
     * Like button state: whether the button is shown, whether the content is liked, and a message
     * with an error code from the response.
     */
    public static class UserLike implements Parcelable {

        @SerializedName("showLikeButton")
        @Expose()
        private Boolean showLikeButton;

        @SerializedName("isLiked")
        @Expose
        private Boolean isLiked;

        @SerializedName("message")
        @Expose
        private String message;

        /**
         * A primitive int, so a response without "errorCode" leaves 0, and 0 cannot be told apart
         * from a missing code.
         */
        @SerializedName("errorCode")
        @Expose
        private int errorCode;


        public Boolean getShowLikeButton() {
            return showLikeButton;
        }

        public void setShowLikeButton(Boolean showLikeButton) {
            this.showLikeButton = showLikeButton;
        }

        public Boolean getIsLiked() {
            return isLiked;
        }

        public void setIsLiked(Boolean isLiked) {
            this.isLiked = isLiked;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.showLikeButton);
            dest.writeValue(this.isLiked);
            dest.writeString(this.message);
            // Written last as a raw int; readers must take the two tagged Booleans and the String
            // first to reach it.
            dest.writeInt(this.errorCode);
        }

        /**
         * Refills an existing instance with the same read order as the Parcel constructor below.
         */
        public void readFromParcel(Parcel source) {
            this.showLikeButton = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.isLiked = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.message = source.readString();
            this.errorCode = source.readInt();
        }

        public UserLike() {
        }

        protected UserLike(Parcel in) {
            this.showLikeButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.isLiked = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.message = in.readString();
            this.errorCode = in.readInt();
        }

        /**
         * Android rebuilds the nested like state through this factory when the outer PageButtons
         * reads it with readParcelable.
         */
        public static final Creator<UserLike> CREATOR = new Creator<UserLike>() {
            @Override
            public UserLike createFromParcel(Parcel source) {
                return new UserLike(source);
            }

            @Override
            public UserLike[] newArray(int size) {
                return new UserLike[size];
            }
        };
    }




}
