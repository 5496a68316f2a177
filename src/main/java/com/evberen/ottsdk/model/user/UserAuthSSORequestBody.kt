/*
 * Gson-mapped body holding a box id, path, tag and session id.
 */
package com.evberen.ottsdk.model.user

import com.google.gson.annotations.SerializedName

data class UserAuthSSORequestBody (
    @SerializedName("boxId")
    val boxId: String,

    @SerializedName("path")
    val path: String,

    @SerializedName("tag")
    val tag: String,
){
    /**
     * This is set after construction, and Kotlin throws if it is read before then.
     */
    @SerializedName("sessionId")
    lateinit var sessionId: String
}
