/*
 * Gson target for the TV guide reply: a numeric status plus a nested Response carrying day tabs,
 * genres and EPGChannel entries. Every property is nullable, so callers must check response and
 * each list before use.
 */
package com.evberen.yupptvsdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.evberen.yupptvsdk.managers.User.EPGDay
import com.evberen.yupptvsdk.model.guide.EPGChannel

class TVGuideResponse {
    @SerializedName("response")
    @Expose
    var response: Response? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

    /**
     * The tabs, genres and channels lists are filled independently, and any of them may be null
     * when its key is missing.
     */
    inner class Response {
        @SerializedName("tabs")
        @Expose
        var tabs: List<EPGDay>? = null

        @SerializedName("genres")
        @Expose
        var genres: List<TVGuideGenres>? = null

        @SerializedName("channels")
        @Expose
        var channels: List<EPGChannel>? = null

    }

    inner class TVGuideGenres {
        @SerializedName("code")
        @Expose
        var code: String? = null

        @SerializedName("id")
        @Expose
        var id: Int? = null

        @SerializedName("name")
        @Expose
        var name: String? = null

        /**
         * Priority arrives as a JSON number and is kept as a Double.
         */
        @SerializedName("priority")
        @Expose
        var priority: Double? = null

    }
}
