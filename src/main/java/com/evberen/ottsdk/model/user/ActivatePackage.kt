/*
 * Gson-mapped text for a package activation prompt: a title, four subtitles, button text and a
 * list of integer networks, each field matched to its JSON name.
 */
package com.evberen.ottsdk.model.user

import com.google.gson.annotations.SerializedName

data class ActivatePackage(
    @SerializedName("buttonText")
    val buttonText: String,
    @SerializedName("networks")
    val networks: List<Int>,
    @SerializedName("subTitle1")
    val subTitle1: String,
    @SerializedName("subTitle2")
    val subTitle2: String,
    @SerializedName("subTitle4")
    val subTitle4: String,
    @SerializedName("subTitle3")
    val subTitle3: String,
    @SerializedName("title")
    val title: String
)
