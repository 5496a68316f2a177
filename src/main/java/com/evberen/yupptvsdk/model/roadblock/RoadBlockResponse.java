/*
 * Models a road-block reply that Gson reads and Android components pass as a Parcelable: an id,
 * title, image URL and target type, a TargetJson holding a code, and a PurchaseInfo whose Details
 * carries a currency and a price. Each of the four classes writes its fields with
 * Parcel.writeValue and reads them back with readValue, so writeToParcel and the Parcel
 * constructor must list fields in the same order. Nested objects go through writeValue as
 * Parcelables, which puts their class name in the parcel and lets readValue find each one's
 * CREATOR through the class loader. Null fields survive the round trip because writeValue records
 * a null marker.
 */
package com.evberen.yupptvsdk.model.roadblock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoadBlockResponse implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("targetType")
    @Expose
    private String targetType;

    @SerializedName("targetJson")
    @Expose
    private TargetJson targetJson;

    @SerializedName("purchaseInfo")
    @Expose
    private PurchaseInfo purchaseInfo;

    public RoadBlockResponse() {
    }

    /**
     * Restores the fields in the exact order writeToParcel wrote them; swapping two reads of
     * different types would throw ClassCastException, and swapping two strings would silently
     * exchange their values. This class's loader is passed so readValue can load the nested
     * Parcelable classes by name.
     */
    protected RoadBlockResponse(Parcel in) {
        ClassLoader loader = RoadBlockResponse.class.getClassLoader();
        id = (Integer) in.readValue(loader);
        title = (String) in.readValue(loader);
        imageUrl = (String) in.readValue(loader);
        targetType = (String) in.readValue(loader);
        targetJson = (TargetJson) in.readValue(loader);
        purchaseInfo = (PurchaseInfo) in.readValue(loader);
    }

    /**
     * Android looks up this field by name when rebuilding an object from a Parcel, so it must keep
     * the name CREATOR and stay public static.
     */
    public static final Creator<RoadBlockResponse> CREATOR = new Creator<RoadBlockResponse>() {
        @Override
        public RoadBlockResponse createFromParcel(Parcel in) {
            return new RoadBlockResponse(in);
        }

        @Override
        public RoadBlockResponse[] newArray(int size) {
            return new RoadBlockResponse[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public TargetJson getTargetJson() {
        return targetJson;
    }

    public void setTargetJson(TargetJson targetJson) {
        this.targetJson = targetJson;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; targetJson and purchaseInfo are written as Parcelables along
     * with their class names, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(imageUrl);
        dest.writeValue(targetType);
        dest.writeValue(targetJson);
        dest.writeValue(purchaseInfo);
    }

    /**
     * Holds only a code string and is parcelled with one writeValue/readValue pair; it needs its
     * public CREATOR because the outer class reads it back through readValue.
     */
    public static class TargetJson implements Parcelable {

        @SerializedName("code")
        @Expose
        private String code;

        public TargetJson() {
        }

        protected TargetJson(Parcel in) {
            ClassLoader loader = TargetJson.class.getClassLoader();
            code = (String) in.readValue(loader);
        }

        public static final Creator<TargetJson> CREATOR = new Creator<TargetJson>() {
            @Override
            public TargetJson createFromParcel(Parcel in) {
                return new TargetJson(in);
            }

            @Override
            public TargetJson[] newArray(int size) {
                return new TargetJson[size];
            }
        };

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(code);
        }
    }

    /**
     * Nests Details the way the outer class nests this class: details goes through writeValue as a
     * Parcelable, so its class name travels with it and the loader passed to readValue must be
     * able to load it.
     */
    public static class PurchaseInfo implements Parcelable {

        @SerializedName("message")
        @Expose
        private String message;

        @SerializedName("payLoad")
        @Expose
        private String payLoad;

        @SerializedName("details")
        @Expose
        private Details details;

        public PurchaseInfo() {
        }

        /**
         * Reads message, payLoad, then details, mirroring writeToParcel; any added field has to go
         * at the same position in both.
         */
        protected PurchaseInfo(Parcel in) {
            ClassLoader loader = PurchaseInfo.class.getClassLoader();
            message = (String) in.readValue(loader);
            payLoad = (String) in.readValue(loader);
            details = (Details) in.readValue(loader);
        }

        public static final Creator<PurchaseInfo> CREATOR = new Creator<PurchaseInfo>() {
            @Override
            public PurchaseInfo createFromParcel(Parcel in) {
                return new PurchaseInfo(in);
            }

            @Override
            public PurchaseInfo[] newArray(int size) {
                return new PurchaseInfo[size];
            }
        };

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getPayLoad() {
            return payLoad;
        }

        public void setPayLoad(String payLoad) {
            this.payLoad = payLoad;
        }

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(message);
            dest.writeValue(payLoad);
            dest.writeValue(details);
        }
    }

    /**
     * This is RoadBlockResponse.Details, separate from the Details class in the search package;
     * inside RoadBlockResponse the bare name refers to this one.
     */
    public static class Details implements Parcelable {

        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("packgePrice")
        @Expose
        private Double packgePrice;

        public Details() {
        }

        /**
         * Reads currency, then packgePrice; readValue returns the boxed Double that writeValue
         * stored, or null if none was set.
         */
        protected Details(Parcel in) {
            ClassLoader loader = Details.class.getClassLoader();
            currency = (String) in.readValue(loader);
            packgePrice = (Double) in.readValue(loader);
        }

        public static final Creator<Details> CREATOR = new Creator<Details>() {
            @Override
            public Details createFromParcel(Parcel in) {
                return new Details(in);
            }

            @Override
            public Details[] newArray(int size) {
                return new Details[size];
            }
        };

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public Double getPackgePrice() {
            return packgePrice;
        }

        public void setPackgePrice(Double packgePrice) {
            this.packgePrice = packgePrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(currency);
            dest.writeValue(packgePrice);
        }
    }
}
