/*
 * Gson-mapped error body with an optional numeric code and message text.
 */
package com.evberen.ott.apicalls.viewmodels

import com.google.gson.annotations.SerializedName

data class APIError(
    @SerializedName("code")
    var code: Int? = null,

    @SerializedName("message")
    var message: String? = null,

    )
