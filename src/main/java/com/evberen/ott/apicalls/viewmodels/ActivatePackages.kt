/*
 * Gson-mapped, Serializable payload of four display strings and a mutable list of packages to
 * activate, with every field defaulting to null when not supplied.
 */
package com.evberen.ott.apicalls.viewmodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ActivatePackages(
    @SerializedName("title1")
    var title1: String? = null,
    @SerializedName("title2")
    var title2: String? = null,
    @SerializedName("subTitle")
    var subTitle: String? = null,
    @SerializedName("buttonText")
    var buttonText: String? = null,

    @SerializedName("userToActivatePackages")
    var userToActivatePackages: MutableList<UserToActivatePackage>? = null,
) : Serializable
