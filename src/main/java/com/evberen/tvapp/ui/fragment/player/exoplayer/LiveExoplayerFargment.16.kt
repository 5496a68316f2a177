package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.os.Handler
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.androidtv.R
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface
import com.evberen.tvapp.enums.DialogType
import com.evberen.tvapp.ui.activity.MainActivity
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.ui.interfaces.DialogListener
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.Status.StatusManager
import com.evberen.yupptvsdk.model.Channel
import com.evberen.yupptvsdk.model.EPG
import com.evberen.yupptvsdk.model.Movie
import com.evberen.yupptvsdk.model.MovieDetail
import com.evberen.yupptvsdk.model.MovieDetailResponse
import com.evberen.yupptvsdk.model.TVShowEpisodes
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
    JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private var mActivity: Context? = null
    private var player: ExoPlayer? = null
    private var eventLogger: EventLogger? = null
    private var itemObject: Any? = null
    private var mUrl: String? = null
    @JvmField
    var mPlayerType = 0
    private var isDrm = false
    private var streamPosition = 0
    private var bitratekbps = 0
    private var analyticsAutoPlay = false

    var premierResponse: PremierStreamResponse? = null
    private var partnercode: String? = null
    private var dayCode: String? = null
    private var epgChechHandler: Handler? = null
    private var epgChekRunnable: Runnable? = null
    /**
     * "-1" is the placeholder sent to analytics for any field the current item does not supply.
     */
    private var channelId = "-1"
    private var channelName: String = "-1"
    private var contentType: String = "-1"
    private var programId: String = "-1"
    private var programName: String = "-1"
    private var seasonNumber: String = "-1"
    private var episodeNumber: String = "-1"
    private var category: String? = "-1"
    private var subCategory: String = "-1"
    private var genre: String = "-1"
    private var glang: String = "-1"
    private var gip: String? = "-1"
    private var isp: String? = "-1"
    private var gcon: String? = "-1"
    private var gren: String? = "-1"
    private var gcity: String? = "-1"
    private var epgStartTime: String = "-1"
    private var epgEndTime: String = "-1"
    /**
     * "1" marks promotional playback and "0" marks normal playback; the value is recomputed in
     * updateValues.
     */
    private var isPromotional = "0"
    private var vodStreamPosition: String = "-1"
    private var productName: String = "evberen"
    private var sourceScreen: String? = ""

    /**
     * Every call first resets the analytics fields to "-1" so nothing from the previous item leaks
     * into the new tags. If itemObject is null, the method returns right after this reset, and
     * vodStreamPosition and isPromotional keep whatever values they held before.
     */
    private fun updateValues() {
        channelId = "-1"
        channelName = "-1"
        contentType = "-1"
        programId = "-1"
        programName = "-1"
        seasonNumber = "-1"
        episodeNumber = "-1"
        category = "-1"
        subCategory = "-1"
        genre = "-1"
        glang = "-1"
        gip = "-1"
        isp = "-1"
        gcon = "-1"
        gren = "-1"
        gcity = "-1"
        epgStartTime = "-1"
        epgEndTime = "-1"
        // This is reset on each call. The branches below may then replace it with the alt-balaji
        // product name when the item's partner matches, ignoring case.
        productName = if (Constants.ANALYTICS_PRODUCTION) "evberen" else "test-evberen"

        // The let block ends in a Unit-valued if chain, so the elvis return fires only when
        // itemObject is null, not when no branch matches.
        itemObject?.let {
            if (itemObject is EPG) {
                val item: EPG = itemObject as EPG
                channelId = "" + item.channelId
                channelName = "" + item.channelName
                programId = "" + item.programId
                programName = "" + item.programName
                subCategory = "" + item.programGenre
                genre = "" + item.programGenre
                glang = "" + item.lang
                epgStartTime = "" + item.programStartTime
                epgEndTime = "" + item.programEndTime
                // Any streamType other than "live" (case-insensitive), including null, is reported
                // as "vod".
                contentType = if (item.streamType.equals("live", true)) "live" else "vod"
            } else if (itemObject is Channel) {
                val item: Channel = itemObject as Channel
                channelId = "" + item.channelId
                channelName = "" + item.channelName
                programId = "" + item.programId
                programName = "" + item.programName
                genre = "" + item.programGenre
                subCategory = "" + item.programGenre
                glang = "" + item.lang
                epgStartTime = "" + item.programStartTime
                epgEndTime = "" + item.programEndTime
                if (item.streamType.equals("live", true)) {
                    contentType = "live"
                } else {
                    contentType = "vod"
                }
            } else if (itemObject is TVShowEpisodes) {
                val item: TVShowEpisodes = itemObject as TVShowEpisodes
                channelId = "" + item.tvShowId
                channelName = item.tvShowName
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                seasonNumber = "" + item.seasonNumber
                episodeNumber = "" + item.number
                if (item.partner != null && item.partner.equals("alt-balaji", true)) {
                    productName = "evberen-altbalaji"
                }
                contentType = "yupptvshows"
            } else if (itemObject is MovieDetail) {
                val item: MovieDetail = itemObject as MovieDetail
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                if (item.partner != null && item.partner.equals("alt-balaji", true)) {
                    productName = "evberen-altbalaji"
                }
                contentType = "yuppflix"
            } else if (itemObject is ProgramEPG) {
                val item = itemObject as ProgramEPG
                channelId = "" + item.channelId
                channelName = "" + item.channelName
                programName = "" + item.name
                programId = "" + item.id
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.lang
                epgStartTime = "" + item.startTime
                epgEndTime = "" + item.endTime
                contentType = "vod"
            } else if (itemObject is Movie) {
                val item = itemObject as Movie
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                if (item.partner != null && item.partner.equals(
                        "alt-balaji",
                        true
                    )
                ) productName = "evberen-altbalaji"
                contentType = "yuppflix"
            } else if (itemObject is MovieDetailResponse) {
                val item = (itemObject as MovieDetailResponse).movieDetails
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                contentType = "yuppflix"
            }
        } ?: return
        // Player type 2 reports a 1-based position, so streamPosition 0 becomes "1". Every other
        // player type reports "-2".
        if (mPlayerType == 2) {
            vodStreamPosition = "" + (streamPosition + 1)
        } else {
            vodStreamPosition = "-2"
        }
        isPromotional = "0"
        // Only a source screen containing "Home-AutoPlay" marks the playback as promotional.
        sourceScreen?.let {
            if (sourceScreen!!.isNotEmpty()) {
                if (sourceScreen!!.contains("Home-AutoPlay")) {
                    isPromotional = "1"
                }
            }
        }
    }

    /**
     * Builds the full analytics tag map. It throws if sourceScreen or mUrl is null, so callers
     * must set both first.
     */
    private fun createTags(): Map<String, String> {
        val tagParams: MutableMap<String, String> = HashMap()
        tagParams.clear()

        // This must run before the fields below are read, because it refills them from itemObject.
        updateValues()

        tagParams["deviceClient"] = "AndroidTV"
        tagParams["deviceType"] = "smarttvapp"
        tagParams["genre"] = genre
        tagParams["channelName"] = channelName
        tagParams["programID"] = programId
        tagParams["channelID"] = channelId
        tagParams["contentType"] = contentType
        tagParams["programName"] = programName
        tagParams["productName"] = productName
        tagParams["episodeNumber"] = episodeNumber
        tagParams["seasonNumber"] = seasonNumber
        tagParams["subCategory"] = subCategory
        tagParams["epgStartTime"] = epgStartTime
        tagParams["epgEndTime"] = epgEndTime

        tagParams["connectionType"] = com.evberen.analytics.plugin.utils.Utils.getNetworkClass(context)
        tagParams["vodStreamPosition"] = vodStreamPosition
        tagParams["isPromotional"] = isPromotional
        tagParams["vendorID"] = PreferenceUtils.instance(context).getStringPreference(Constants.VENDOR_ID)
        tagParams["clientIP"] = PreferenceUtils.instance(context).getStringPreference(Constants.CLIENTIP)
        tagParams["language"] = "" + glang
        tagParams["deviceID"] = "" + YuppTVSDK.getInstance().preferenceManager.yuppDeviceId
        tagParams["navigationFrom"] = sourceScreen!!
        // This reads the preference that initAnalytics stores just before calling createTags.
        tagParams["autoPlay"] = "" + PreferenceUtils.instance(
            activity
        ).getBooleanPreference("analyticsAutoPlay")

        if (YuppTVSDK.getInstance().preferenceManager.loggedUser != null) {
            tagParams["userID"] = YuppTVSDK.getInstance().preferenceManager.loggedUser.userId
        } else {
            tagParams["userID"] = "-1"
        }

        tagParams["isSubscribed"] =
            if (YuppTVSDK.getInstance().preferenceManager.isUserSubscribed) "1" else "0"
        tagParams["playerVersion"] = "1.3.1"

        tagParams["streamUrl"] = mUrl!!
        // The genre is repeated, then the language is lowercased. For example, genre "Drama" and
        // lang "Telugu" give "Drama|Drama|telugu".
        tagParams["pDetails"] =
            genre + "|" + genre + "|" + glang.lowercase(Locale.getDefault())
        tagParams["boxID"] = YuppTVSDK.getInstance().preferenceManager.deviceUniqueId
        tagParams["state"] = YuppTVSDK.getInstance().preferenceManager.locationInfo.region
        tagParams["country"] = YuppTVSDK.getInstance().preferenceManager.locationInfo.countryName

        // Other info
        val a2TagsJsonObj = JSONObject()
        try {
            // With org.json, putting a null value removes the key, so a null partnercode leaves
            // content_partner out of the JSON.
            a2TagsJsonObj.put("content_partner", partnercode)
            a2TagsJsonObj.put(
                "network_provider_carrier",
                com.evberen.analytics.plugin.utils.Utils.getNetworkClass(requireContext())
            )
            a2TagsJsonObj.put("srvctp", "freetv")
            tagParams["a2"] = a2TagsJsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            // If building the JSON fails, the a2 tag is still sent, as "-1".
            tagParams["a2"] = "-1"
        }
        return tagParams
    }

    /**
     * Does nothing when no stream URL is set or there is no player. The isResume flag is not read
     * here.
     */
    fun initAnalytics(player: ExoPlayer?, isResume: Boolean) {
        if (mUrl != null) {
            if (player == null) {
                return
            }
            YuppLog.e("ExoPlayerFragment", " #initAnalytics")
            // The previous analytics binding is cleaned up first, so a re-init does not leave the
            // old player attached.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).cleanup()
            YuppLog.e("Before Conviva analyticsAutoPlay:", ":::$analyticsAutoPlay")
            // The flag is cleared and stored before createTags runs, so the autoPlay tag is built
            // from this stored value.
            analyticsAutoPlay = false
            PreferenceUtils.instance(mActivity)
                .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
            YuppAnalytics.getInstance(
                activity
            )
                .initInternalAnalyticsMetaData(
                    createTags(),
                    YuppTVSDK.getInstance().preferenceManager.sessionId,
                    Constants.ANALYTICS_PRODUCTION
                )
            YuppPlayerExoAnalyticsInterface.getInstance(activity)
                .intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), player)
            eventLogger?.setmYuppExoAnalyticsInterface(
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
            )

            //Set player version
            YuppAnalytics.getPlayStateMachine().setPlayerVersion("1.3.1")
            YuppAnalytics.getInstance(mActivity).createSession()
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).attachPlayer(player)
            // videoFormat is null until a video track has been selected; in that case no bitrate
            // is reported yet.
            player.videoFormat?.let {
                // Format.bitrate is in bits per second and is scaled by 1024 per Mbps. For
                // example, 2,000,000 gives 2.0 × 1024 = 2048.
                val bitrateMbps = (it.bitrate / 1000000f) * 1024
                bitratekbps = Math.round(bitrateMbps)
                YuppAnalytics.getInstance(mActivity).setBitrate(bitratekbps)
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                    .updateBitrate(bitratekbps)
            }

            if (epgChechHandler == null) {
                // The no-argument Handler binds to the looper of the thread that creates it.
                epgChechHandler = Handler()
            }
            // Pending runs are removed before posting, so repeated init calls keep only one
            // scheduled check, due 1000 ms later.
            epgChechHandler!!.removeCallbacks(epgChekRunnable)
            epgChechHandler!!.postDelayed(epgChekRunnable, 1000)
        }
    }

    fun sendPremiumStreamStatus(streamResponse: PremierStreamResponse?) {
        premierResponse = streamResponse
    }

    /**
     * A status is sent only for DRM playback of a MovieDetail whose movieType is not empty;
     * everything else is ignored.
     */
    private fun sendPremiumPlayerStatus(statusCode: Byte) {
        if (isDrm) {
            if (itemObject is MovieDetail) {
                val movieDetail: MovieDetail = itemObject as MovieDetail
                if (!movieDetail.movieType.equals("", ignoreCase = true)) {
                    YuppTVSDK.getInstance().statusManager.sendStreamStatus(
                        dayCode,
                        statusCode.toString(),
                        object : StatusManager.StatusCallback {
                            override fun onSuccess(response: String?) {
                                // The callback can arrive after the fragment has been removed, so
                                // logging is gated on isAdded.
                                if (isAdded) {
                                    YuppLog.e("sendPremiumPlayerStatus", "status sent: $statusCode")
                                }
                            }

                            override fun onFailure(error: com.evberen.yupptvsdk.model.Error?) {
                                if (isAdded) {
                                    YuppLog.e("sendPremiumPlayerStatus", "status failed: $statusCode")
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    fun showPlayerInteractionDialog() {
        val dialogParams = HashMap<String, Any>()
        val activity = validActivity
        if (activity != null) {
            NavigationUtils.showDialog(
                validActivity as FragmentActivity?, DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE, dialogParams,
                object : DialogListener {
                    // This records that a button handled the dialog, so the dismiss that follows
                    // does not restart the interaction handler a second time.
                    var isActionClicked = false
                    override fun onButtonClicked(action: Button) {
                        if (isAdded) {
                            isActionClicked = true
                            // Only the continue-watching action restarts the interaction timer.
                            // Any other button leaves the player: PlayerActivity finishes, while
                            // other hosts call exitPlayer.
                            if (action.tag == getString(R.string.action_continue_watching)) {
                                if (mActivity is PlayerActivity) {
                                    (mActivity as PlayerActivity).startPlayerInteractionHandler()
                                } else {
                                    (mActivity as MainActivity).startPlayerInteractionHandler()
                                }
                            } else {
                                if (mActivity is PlayerActivity) {
                                    (mActivity as PlayerActivity).finish()
                                } else {
                                    (mActivity as MainActivity).exitPlayer()
                                }
                            }
                        }
                    }

                    override fun onDismiss() {
                        // Dismissing without pressing a button is treated the same as continue
                        // watching.
                        if (isAdded && !isActionClicked) {
                            if (mActivity is PlayerActivity) {
                                (mActivity as PlayerActivity).startPlayerInteractionHandler()
                            } else {
                                (mActivity as MainActivity).startPlayerInteractionHandler()
                            }
                        }
                    }
                })
        }
    }

    override fun getDuration(): Long {
        // Returns 0 without a player. Otherwise the player's value is passed through unchanged,
        // including C.TIME_UNSET when the duration is unknown.
        return if (player != null) player!!.duration else 0
    }

    override fun getCurrentPosition(): Long {
        return if (player != null) {
            // Negative positions are clamped to 0, so callers always get a non-negative value.
            if (player!!.currentPosition > 0) player!!.currentPosition else 0
        } else 0
    }

    override fun getBufferedPosition(): Long {
        return if (player != null) player!!.bufferedPosition else 0
    }

    override fun seekTo(position: Long) {
        if (player != null) player!!.seekTo(position)
    }

    override fun seekToDefaultPosition() {
        if (player != null) player!!.seekToDefaultPosition()
    }

    /**
     * True when the current media item is dynamic, as with a live window that keeps growing.
     * Without a player this returns false.
     */
    override fun isCurrentWindowDynamic(): Boolean {
        if (player != null) {
            if (player!!.isCurrentMediaItemDynamic) return true
        }
        return false
    }

    override fun isForwardPressed(): Boolean {
        return isForwardPressed
    }

    companion object {
        /**
         * Stored in the companion object, so the value is shared by every instance of this
         * fragment.
         */
        private var isForwardPressed = false
    }
}
