/*
 * Gson target for a payment order's status. With no no-argument constructor, Gson may skip the
 * constructor, so absent keys can leave these non-null types null.
 */
package com.evberen.yupptvsdk.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentTransactionStatus(
    @SerializedName("orderNumber")
    val orderNumber: String,
    @SerializedName("packages")
    val packages: List<Any>,
    @SerializedName("status")
    val status: String,
    @SerializedName("statusCode")
    val statusCode: String,
    @SerializedName("statusMessage")
    val statusMessage: String
)
