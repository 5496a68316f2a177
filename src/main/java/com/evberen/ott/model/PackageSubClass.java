package com.evberen.ott.model;

/**
 * Package Sub Class to get & set package sub class model attributes
 */
public class PackageSubClass {
    /**
     * Every String field starts null until its setter runs. The getters do no defaulting.
     */
    private String name;
    private String durationCode;
    private String dataType;
    /**
     * A sale price that was never set reads as 0.0. Binary doubles hold most decimal amounts
     * inexactly: 0.1 + 0.2 gives 0.30000000000000004. Round before showing or comparing prices.
     */
    private double salePrice;
    private String featureValue;
    private String description;

    /**
     * This method will get the Subscription Period
     *
     * @return Subscription Period
     */
    public String getName() {
        return name;
    }

    /**
     * This method will set the Subscription Period
     *
     * @param packageName
     */
    public void setName(String packageName) {
        this.name = packageName;
    }

    /**
     * This method will get the Subscription Duration
     *
     * @return Subscription Duration
     */
    public String getDurationCode() {
        return durationCode;
    }

    /**
     * This method will set the Subscription Duration
     *
     * @param durationCode
     */
    public void setDurationCode(String durationCode) {
        this.durationCode = durationCode;
    }

    /**
     * This method will get the Subscription Feature Type
     *
     * @return Subscription Feature Type
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * This method will set the Subscription Feature Type
     *
     * @param dataType
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * This method will get the Plan Sale Price
     *
     * @return Plan Sale Price
     */
    public double getSalePrice() {
        return salePrice;
    }

    /**
     * This method will set the Plan Sale Price
     *
     * @param salePrice
     */
    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * This method will get the Plan Feature Value
     *
     * @return Plan Feature Value
     */
    public String getFeatureValue() {
        return featureValue;
    }

    /**
     * This method will set the Plan Feature Value
     *
     * @param featureValue
     */
    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    /**
     * This method will get the Plan Feature Highlighted Description
     *
     * @return Plan Feature Highlighted Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * This method will set the Plan Feature Highlighted Description
     *
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
