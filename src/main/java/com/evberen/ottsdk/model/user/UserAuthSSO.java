/*
 * Models a single sign-on hand-off as three nested Parcelable layers: UserAuthSSO holds a
 * ContentInfo, which holds a NetworkInfo, which holds a DeeplinkInfo. Gson fills every layer from
 * JSON, and the Parcelable code lets the whole tree travel between Android components. Each layer
 * writes its child with writeParcelable and reads it back with readParcelable and the child's
 * class loader. Each writeToParcel and its matching Parcel constructor must use the same field
 * order.
 */
package com.evberen.ottsdk.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.DeeplinkInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Single sign-on hand-off: the content to open once signed in.
 */
public class UserAuthSSO implements Parcelable {

    @SerializedName("contentInfo")
    @Expose
    private ContentInfo contentInfo;

    public UserAuthSSO() {
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public static class ContentInfo implements Parcelable {

        @SerializedName("path")
        @Expose
        private String path;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("targetPageType")
        @Expose
        private String targetPageType;
        /**
         * loggedIn and subscribed are primitives, so missing JSON keys read as false.
         */
        @SerializedName("loggedIn")
        @Expose
        private boolean loggedIn;
        @SerializedName("subscribed")
        @Expose
        private boolean subscribed;
        @SerializedName("networkInfo")
        @Expose
        private NetworkInfo networkInfo;

        public ContentInfo() {
        }

        public String getPath() {
            return path;
        }

        public String getPayType() {
            return payType;
        }

        public String getTargetPageType() {
            return targetPageType;
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public NetworkInfo getNetworkInfo() {
            return networkInfo;
        }

        public static class NetworkInfo implements Parcelable {

            @SerializedName("appPackage")
            @Expose
            private String appPackage;
            @SerializedName("deeplinkInfo")
            @Expose
            private DeeplinkInfo deeplinkInfo;

            public NetworkInfo() {
            }

            public String getAppPackage() {
                return appPackage;
            }

            public DeeplinkInfo getDeeplinkInfo() {
                return deeplinkInfo;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is appPackage and then deeplinkInfo, matching the reads in the Parcel
                // constructor; changing either side alone would misread the stream.
                dest.writeString(this.appPackage);
                dest.writeParcelable(this.deeplinkInfo, flags);
            }

            protected NetworkInfo(Parcel in) {
                this.appPackage = in.readString();
                // The DeeplinkInfo class loader lets readParcelable find that class's CREATOR; a
                // null written by writeParcelable comes back as null.
                this.deeplinkInfo = in.readParcelable(DeeplinkInfo.class.getClassLoader());
            }

            public static final Creator<NetworkInfo> CREATOR = new Creator<NetworkInfo>() {
                @Override
                public NetworkInfo createFromParcel(Parcel source) {
                    return new NetworkInfo(source);
                }

                @Override
                public NetworkInfo[] newArray(int size) {
                    return new NetworkInfo[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.payType);
            dest.writeString(this.targetPageType);
            // Each flag goes out as one byte, 1 for true and 0 for false, and the constructor
            // turns any nonzero byte back into true.
            dest.writeByte(this.loggedIn ? (byte) 1 : (byte) 0);
            dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.networkInfo, flags);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them; changing the order on one side
         * only shifts every later value.
         */
        protected ContentInfo(Parcel in) {
            this.path = in.readString();
            this.payType = in.readString();
            this.targetPageType = in.readString();
            this.loggedIn = in.readByte() != 0;
            this.subscribed = in.readByte() != 0;
            // readParcelable with NetworkInfo's loader builds the nested layer through
            // NetworkInfo.CREATOR, or yields null when none was written.
            this.networkInfo = in.readParcelable(NetworkInfo.class.getClassLoader());
        }

        public static final Creator<ContentInfo> CREATOR = new Creator<ContentInfo>() {
            @Override
            public ContentInfo createFromParcel(Parcel source) {
                return new ContentInfo(source);
            }

            @Override
            public ContentInfo[] newArray(int size) {
                return new ContentInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ContentInfo child is written here; its own writeToParcel then writes the rest
        // of the tree.
        dest.writeParcelable(this.contentInfo, flags);
    }

    protected UserAuthSSO(Parcel in) {
        this.contentInfo = in.readParcelable(ContentInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a UserAuthSSO from a Parcel,
     * and newArray backs typed arrays.
     */
    public static final Creator<UserAuthSSO> CREATOR = new Creator<UserAuthSSO>() {
        @Override
        public UserAuthSSO createFromParcel(Parcel source) {
            return new UserAuthSSO(source);
        }

        @Override
        public UserAuthSSO[] newArray(int size) {
            return new UserAuthSSO[size];
        }
    };
}
