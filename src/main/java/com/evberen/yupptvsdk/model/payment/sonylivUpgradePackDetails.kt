/*
 * Gson target describing a package upgrade quote: payment card and customer details, the current
 * and new package, tax, refund and amount figures, and an error description. Three inner classes
 * hold the nested current-package, new-package and tax objects. Prices, percentages and flags all
 * arrive as nullable Strings, so callers parse them and must handle null.
 */
package com.evberen.yupptvsdk.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class sonylivUpgradePackDetails {
    @SerializedName("cardId")
    @Expose
    var cardId: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    /**
     * Filled from a nested JSON object and stays null when the key is absent.
     */
    @SerializedName("currentPackageDetails")
    @Expose
    var currentPackageDetails: CurrentPackageDetails? = null

    @SerializedName("customerBalance")
    @Expose
    var customerBalance: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("discount")
    @Expose
    var discount: String? = null

    @SerializedName("duration")
    @Expose
    var duration: String? = null

    @SerializedName("errorDescription")
    @Expose
    var errorDescription: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * Kept as a String rather than a Boolean, so any check depends on the exact text in the reply.
     */
    @SerializedName("isMobileVerified")
    @Expose
    var isMobileVerified: String? = null

    @SerializedName("lastFour")
    @Expose
    var lastFour: String? = null

    @SerializedName("mobileConsentRequired")
    @Expose
    var mobileConsentRequired: String? = null

    @SerializedName("mobileNumber")
    @Expose
    var mobileNumber: String? = null

    /**
     * The JSON key is newPackageDetails while the property is newPackageNameDetails, so the
     * property can be renamed but the annotation value must stay as it is.
     */
    @SerializedName("newPackageDetails")
    @Expose
    var newPackageNameDetails: NewPackageNameDetails? = null

    @SerializedName("packageIds")
    @Expose
    var packageIds: String? = null

    @SerializedName("refundAmount")
    @Expose
    var refundAmount: String? = null

    @SerializedName("taxDetails")
    @Expose
    var taxDetails: TaxDetails? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    /**
     * This amount, refundAmount and vat are strings, so arithmetic needs an explicit parse that
     * copes with null.
     */
    @SerializedName("transactionAmount")
    @Expose
    var transactionAmount: String? = null

    @SerializedName("vat")
    @Expose
    var vat: String? = null

    inner class NewPackageNameDetails {
        @SerializedName("newPackageId")
        @Expose
        var newPackageId: String? = null

        @SerializedName("newPackageName")
        @Expose
        var newPackageName: String? = null

        @SerializedName("newPackagePrice")
        @Expose
        var newPackagePrice: String? = null

    }

    inner class CurrentPackageDetails {

        @SerializedName("currentPackageId")
        @Expose
        var currentPackageId: String? = null

        @SerializedName("currentPackageName")
        @Expose
        var currentPackageName: String? = null
        @SerializedName("currentPackagePrice")
        @Expose
        var currentPackagePrice: String? = null

    }

    /**
     * Tax amount and percentage stay as separate strings, and nothing here derives one from the
     * other.
     */
    inner class TaxDetails {

        @SerializedName("taxAmount")
        @Expose
        var taxAmount: String? = null

        @SerializedName("taxPercentage")
        @Expose
        var taxPercentage: String? = null

        @SerializedName("taxType")
        @Expose
        var taxType: String? = null
    }
}
