/*
 * Holds one channel entry parsed by Gson. Each JSON key named in @SerializedName maps to a
 * nullable property, so an absent key leaves that property null. @Expose only has effect when Gson
 * is built to exclude unannotated fields.
 */
package com.evberen.yupptvsdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DefaultChannel {
    @SerializedName("channelCode")
    @Expose
    var channelCode: String? = null

    @SerializedName("channelId")
    @Expose
    var channelId: Int? = null

    @SerializedName("channelName")
    @Expose
    var channelName: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("whiteIconUrl")
    @Expose
    var whiteIconUrl: String? = null

    @SerializedName("subTitle")
    @Expose
    var subTitle: String? = null

    @SerializedName("programName")
    @Expose
    var programName: String? = null

    @SerializedName("programIcon")
    @Expose
    var programIcon: String? = null

    @SerializedName("remoteChannelId")
    @Expose
    var remoteChannelId: Int? = null

    /**
     * Start and end times are plain Long values with no unit stated here, and each stays null when
     * its key is missing.
     */
    @SerializedName("programStartTime")
    @Expose
    var programStartTime: Long? = null

    @SerializedName("programEndTime")
    @Expose
    var programEndTime: Long? = null
}
