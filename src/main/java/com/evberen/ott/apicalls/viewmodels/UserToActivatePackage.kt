/*
 * One activation entry pairs a package ID with network IDs, and is Serializable so
 * ActivatePackages lists can be serialized.
 */
package com.evberen.ott.apicalls.viewmodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserToActivatePackage(
    @SerializedName("packageId")
    var packageId: Int? = null,

    @SerializedName("networks")
    var networks: MutableList<Int>? = null,

    ) : Serializable
