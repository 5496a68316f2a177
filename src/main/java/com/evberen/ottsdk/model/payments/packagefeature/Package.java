/*
 * Holds one purchasable package that Gson fills from JSON and that is passed as a Parcelable.
 * Scalars travel as strings or tagged values, and the nested parameters and attributes travel
 * through writeParcelable. The features object is a Gson JsonObject, not a Parcelable, so it is
 * sent as its JSON text and parsed back. writeToParcel and the Parcel constructor must keep the
 * same ten-step order: id, name, durationCode, currency, listPrice, salePrice, freeTrial,
 * features, parameters, attributes.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One purchasable package of a plan: its billing period (durationCode), prices and features
 * (feature code to value).
 */
public class Package implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("durationCode")
    @Expose
    private String durationCode;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("listPrice")
    @Expose
    private Double listPrice;
    @SerializedName("salePrice")
    @Expose
    private Double salePrice;
    @SerializedName("freeTrial")
    @Expose
    private Boolean freeTrial;
    /**
     * Kept as a raw JsonObject rather than typed fields, so whatever keys the JSON sends are kept
     * without needing matching Java fields.
     */
    @SerializedName("features")
    @Expose
    private JsonObject features;
    @SerializedName("parameters")
    @Expose
    private Parameters parameters;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public Package() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDurationCode() {
        return durationCode;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getListPrice() {
        return listPrice;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public Boolean getFreeTrial() {
        return freeTrial;
    }

    public JsonObject getFeatures() {
        return features;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Package-level attributes, a separate type from Master.Attributes; it holds only the currency
     * symbol wrapper.
     */
    public static class Attributes implements Parcelable {

        @SerializedName("currencySymbol")
        @Expose
        private CurrencySymbol currencySymbol;

        public Attributes() {
        }

        public CurrencySymbol getCurrencySymbol() {
            return currencySymbol;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.currencySymbol, flags);
        }

        protected Attributes(Parcel in) {
            this.currencySymbol = in.readParcelable(CurrencySymbol.class.getClassLoader());
        }

        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }

    /**
     * Wraps the symbol string under the JSON key "value"; it is null when that key is absent.
     */
    public static class CurrencySymbol implements Parcelable {

        @SerializedName("value")
        @Expose
        private String value;

        public CurrencySymbol() {
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.value);
        }

        protected CurrencySymbol(Parcel in) {
            this.value = in.readString();
        }

        public static final Creator<CurrencySymbol> CREATOR = new Creator<CurrencySymbol>() {
            @Override
            public CurrencySymbol createFromParcel(Parcel source) {
                return new CurrencySymbol(source);
            }

            @Override
            public CurrencySymbol[] newArray(int size) {
                return new CurrencySymbol[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed id, prices and freeTrial go through writeValue, so null stays null after the
        // round trip. For example, a listPrice of 99.0 is written tagged as a Double and read back
        // as Double 99.0 by the matching readValue cast.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.durationCode);
        dest.writeString(this.currency);
        dest.writeValue(this.listPrice);
        dest.writeValue(this.salePrice);
        dest.writeValue(this.freeTrial);
        // A null features object is written as a null string. Otherwise its JSON text is written;
        // for example, an object with key "hd" and value true goes out as {"hd":true}.
        dest.writeString(this.features == null ? null : this.features.toString());
        dest.writeParcelable(this.parameters, flags);
        dest.writeParcelable(this.attributes, flags);
    }

    protected Package(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.durationCode = in.readString();
        this.currency = in.readString();
        this.listPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.salePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.freeTrial = (Boolean) in.readValue(Boolean.class.getClassLoader());
        String featuresText = in.readString();
        // The text was produced from a JsonObject, so getAsJsonObject sees an object again. The
        // rebuilt object holds the same members but is a new instance, not the one that was sent.
        this.features = featuresText == null ? null : JsonParser.parseString(featuresText).getAsJsonObject();
        // writeParcelable stored either a null marker or the class plus its fields. readParcelable
        // therefore returns null or a new instance built by that class's CREATOR.
        this.parameters = in.readParcelable(Parameters.class.getClassLoader());
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel source) {
            return new Package(source);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };
}
