/*
 * Gson target for an API reply about a channel, holding a status, a response with channel and
 * program details, and an error. Because every parameter has a default, Kotlin generates a
 * no-argument constructor, so keys absent from the JSON keep these defaults: response and error
 * become empty objects rather than null.
 */
package com.evberen.tvapp.viewmodels

import com.google.gson.annotations.SerializedName

data class PreviousAndNextChannel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("response")
    var response: PreviousAndNextChannelResponse? = PreviousAndNextChannelResponse(),
    @SerializedName("error")
    var error: APIError? = APIError()
) {

    /**
     * Channel and program fields are all nullable and filled only from JSON; channelIcon is read
     * from the "whiteIconUrl" key, not a key matching its own name.
     */
    data class PreviousAndNextChannelResponse(
        @SerializedName("programIcon")
        var programIcon: String? = null,
        @SerializedName("programStartTime")
        var programStartTime: Long? = null,
        @SerializedName("channelName")
        var channelName: String? = null,
        @SerializedName("remoteChannelId")
        var remoteChannelId: String? = null,
        @SerializedName("channelCode")
        var channelCode: String? = null,
        @SerializedName("subTitle")
        var subTitle: String? = null,
        @SerializedName("programEndTime")
        var programEndTime: Long? = null,
        @SerializedName("whiteIconUrl")
        var channelIcon: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("channelId")
        var channelId: Int? = null,
        @SerializedName("streamType")
        var streamType: String? = null,
        @SerializedName("isFavourite")
        var isFavourite: Boolean? = false,
        @SerializedName("action")
        var action: String? = null,
        @SerializedName("programName")
        var programName: String? = null

    )

    /**
     * Error code and message, both null when the reply carries none.
     */
    data class APIError(
        @SerializedName("code")
        var code: Int? = null,
        @SerializedName("message")
        var message: String? = null
    )
}
