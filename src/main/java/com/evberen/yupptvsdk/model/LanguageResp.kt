/*
 * Gson target pairing a default language with the available Language entries; languages starts
 * empty, so an absent key yields an empty list.
 */
package com.evberen.yupptvsdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class LanguageResp {
    @SerializedName("defaultLanguage")
    @Expose
    var defaultLanguage: String? = null

    @SerializedName("languages")
    @Expose
    var languages: List<Language> = ArrayList()
}
