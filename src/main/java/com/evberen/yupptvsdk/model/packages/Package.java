/*
 * Purchasable package model that Gson reads and Android components carry between them as a
 * Parcelable. Nine nullable values, from id through payload, go through the parcel as tagged
 * values, and orderEffectiveTo goes as a raw long. The Parcel constructor and writeToParcel must
 * list all ten in the same order.
 */
package com.evberen.yupptvsdk.model.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Package implements Parcelable {

    /**
     * Integer rather than int, so a missing id stays null and survives parceling as null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * Double, so a missing price stays null; unboxing it to double then throws
     * NullPointerException.
     */
    @SerializedName("price")
    @Expose
    private Double price;

    @SerializedName("priceMessage")
    @Expose
    private String priceMessage;

    @SerializedName("vatMessage")
    @Expose
    private String vatMessage;

    @SerializedName("payload")
    @Expose
    private String payload;

    /**
     * Primitive long: a missing key gives 0, and the parcel stores it without a null tag.
     */
    @SerializedName("orderEffectiveTo")
    @Expose
    private long orderEffectiveTo;

    public Package() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine tagged values, then one long. Swapping
     * the id and title reads would cast a String to Integer and throw ClassCastException, while
     * swapping two String reads would silently exchange their values.
     */
    protected Package(Parcel in) {
        ClassLoader loader = Package.class.getClassLoader();
        id = (Integer) in.readValue(loader);
        title = (String) in.readValue(loader);
        description = (String) in.readValue(loader);
        imageUrl = (String) in.readValue(loader);
        currency = (String) in.readValue(loader);
        price = (Double) in.readValue(loader);
        priceMessage = (String) in.readValue(loader);
        vatMessage = (String) in.readValue(loader);
        payload = (String) in.readValue(loader);
        // readLong pairs with the final writeLong, not with writeValue, so the two must change
        // together and stay last.
        orderEffectiveTo = in.readLong();
    }

    /**
     * Android uses createFromParcel to rebuild a Package and newArray to allocate typed arrays.
     */
    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPriceMessage() {
        return priceMessage;
    }

    public void setPriceMessage(String priceMessage) {
        this.priceMessage = priceMessage;
    }

    public String getVatMessage() {
        return vatMessage;
    }

    public void setVatMessage(String vatMessage) {
        this.vatMessage = vatMessage;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public long getOrderEffectiveTo() {
        return orderEffectiveTo;
    }

    public void setOrderEffectiveTo(long orderEffectiveTo) {
        this.orderEffectiveTo = orderEffectiveTo;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each value, so null ids, prices and strings round-trip
        // as null.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(imageUrl);
        dest.writeValue(currency);
        dest.writeValue(price);
        dest.writeValue(priceMessage);
        dest.writeValue(vatMessage);
        dest.writeValue(payload);
        dest.writeLong(orderEffectiveTo);
    }
}
