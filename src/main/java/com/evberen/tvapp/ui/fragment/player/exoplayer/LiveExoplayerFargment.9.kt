package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.google.common.collect.ImmutableList
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.analytics.plugin.impl.StateMachine
import com.evberen.androidtv.R
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface
import com.evberen.tvapp.ui.activity.MainActivity
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.model.StreamResponse
import com.evberen.yupptvsdk.model.stream.Stream
import com.evberen.yupptvsdk.model.stream.SubtittleInfo
import java.util.HashMap
import java.util.UUID

class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private var TAG = LiveExoplayerFargment::class.java.simpleName
    private lateinit var simpleExoPlayerView: PlayerView
    private var exoPlayerView: PlayerView? = null
    private var mActivity: Context? = null
    private var analyticsAutoPlay = false
    private var isAutoPlay = false
    private var itemObject: Any? = null
    private var mFragmentHost: FragmentHost? = null
    @JvmField
    var mPlayerType: Int = 0
    private var playBackState = 0
    private var player: ExoPlayer? = null
    private var playerResponse: Any? = null
    private var programEndTime: Long = 0 //for start end of program
    var programRequested = false
    private var adTagUriString: String? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var isJioAdFailed = true
    var subtitleList: MutableList<MediaItem.Subtitle> = ArrayList()
    var subtittleLanguage: String? = null
    var audioTrackLanguage: String? = null
    var epgChechHandler: Handler? = null
    var epgChekRunnable: Runnable = Runnable {
        checkRequestEPG()
    }

    private fun getAdTagUri(): Uri? {
        // Null when no ad tag has been set, which makes createMediaItem build an item without ads.
        adTagUriString?.let {
            return Uri.parse(it)
        } ?: run {
            return null
        }
    }

    private fun createMediaItem(
        intent: Bundle,
        uri: Uri
    ): MediaItem {
        var mMediaItem: MediaItem
        val drmLicenseUrl = intent.getString("drm_licese_url")
        val keyRequestPropertiesArray = intent.getStringArray("drm_key_request_properties")
        // Parsed outside the try below, so a malformed scheme UUID throws out of this method
        // instead of falling back to a clear item.
        val drmSchemeUuid =
            if (intent.containsKey("drm_scheme_uuid")) UUID.fromString(
                intent.getString(
                    "drm_scheme_uuid"
                )
            ) else null

        if (drmSchemeUuid != null) {
            val requestHeaders: MutableMap<String, String> = HashMap()
            if (keyRequestPropertiesArray != null) {
                var i = 0
                // Each pair of entries is one header key then its value, so [k1, v1, k2, v2] gives
                // two license request headers; the array must have even length.
                while (i < keyRequestPropertiesArray.size) {
                    val keyRequestProperties_key = keyRequestPropertiesArray[i]
                    val keyRequestProperties_value = keyRequestPropertiesArray[i + 1]
                    requestHeaders[keyRequestProperties_key] = keyRequestProperties_value
                    i += 2
                }
            }
            val adTagUri: Uri? = getAdTagUri()
            // Ads are attached only when a tag is set and isJioAdFailed is true; it starts true,
            // so a set tag gets ads until that flag is cleared.
            if (adTagUri != null && isJioAdFailed) {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adTagUri).build())
                    .setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(drmSchemeUuid).setLicenseUri(drmLicenseUrl)
                            .setLicenseRequestHeaders(requestHeaders).build()
                    )
                    .build()
            } else {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(drmSchemeUuid).setLicenseUri(drmLicenseUrl)
                            .setLicenseRequestHeaders(requestHeaders).build()
                    )
                    .build()
            }
        } else {
            val adTagUri: Uri? = getAdTagUri()
            if (adTagUri != null && isJioAdFailed) {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adTagUri).build())
                    .build()
            } else {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .build()
            }
        }

        // The media item is already built above, so any failure here still returns a playable
        // item, just without subtitles.
        try {
            val parameters: DefaultTrackSelector.Parameters.Builder = trackSelector!!.buildUponParameters()
            parameters.setRendererDisabled(2, false)
            trackSelector!!.setParameters(parameters)
            // Reset before each build so a previous stream's subtitles or language don't carry
            // over.
            subtitleList.clear()
            subtittleLanguage = null
            playerResponse?.let { playerResponse ->
                if (playerResponse is StreamResponse) {
                    if (playerResponse.streams.get(0).subtittleInfo != null) {
                        for (i in 0 until playerResponse.streams.get(0).subtittleInfo.size) {
                            val uri: String = (playerResponse.streams.get(0).subtittleInfo.get(
                                i
                            ) as SubtittleInfo).getPath()
                            // With several entries, this ends as the last entry's language.
                            subtittleLanguage = (playerResponse.streams.get(0).subtittleInfo.get(i)
                                    as SubtittleInfo).getLanguage()
                            val subUri = Uri.parse(uri)
                            val subtitle = MediaItem.SubtitleConfiguration.Builder(subUri)
                                .setMimeType("text/vtt")
                                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                .setLanguage(subtittleLanguage)
                                .build()
                            val subtitles = ImmutableList.of(subtitle)
                            mMediaItem = mMediaItem.buildUpon()
                                .setSubtitleConfigurations(subtitles).build()
                        }
                    } else {
                        subtittleLanguage = null
                    }
                }
            }
        } catch (exception: Exception) {
            YuppLog.e(
                TAG, "Subtittle exception --- " + exception.message
            )
        }
        return mMediaItem
    }

    /**
     * Anything other than "vtt" or "x-ssa", including null, is treated as SubRip.
     */
    private fun getCaptionsMimeType(filetype: String?): String {
        return if (filetype == "vtt") {
            MimeTypes.TEXT_VTT
        } else if (filetype == "x-ssa") {
            MimeTypes.TEXT_SSA
        } else {
            MimeTypes.APPLICATION_SUBRIP
        }
    }

    fun togglePlayer(play: Boolean) {
        YuppLog.e(TAG, "#togglePlayer::$play")
        player?.let { mExoPlayer ->
            if (isAdded && mFragmentHost!!.getPlayerCurrentState() != 0) {
                mExoPlayer.playWhenReady = play
            }
        }
    }


    private fun releaseAnalytics(endByuser: Boolean) {
        // Cancel the pending EPG check first so it can't fire against a session being torn down.
        if (epgChechHandler != null) epgChechHandler!!.removeCallbacks(epgChekRunnable)
        val yuppPlayerExoAnalyticsInterface: YuppPlayerExoAnalyticsInterface =
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)!!
        yuppPlayerExoAnalyticsInterface.cleanup()
        if (endByuser) {
            // An ad still playing is closed before the content play is ended, so its end is
            // reported first.
            player?.let { expoPlayer ->
                if (expoPlayer.isPlayingAd) YuppAnalytics.getInstance(mActivity)!!
                    .handleAdEndedByUser("0")
            }
            YuppAnalytics.getInstance(mActivity)!!.handlePlayEndedByUser()
        } else {
            player?.let { expoPlayer ->
                if (expoPlayer.isPlayingAd) YuppAnalytics.getInstance(mActivity)!!.handleAdEnd("0")
            }
            YuppAnalytics.getInstance(mActivity)!!.handlePlayEnd()
        }
        // Marks the analytics session as released.
        playBackState = 1
        YuppAnalytics.getInstance(mActivity)!!.releaseUSAnalytics()
    }

    fun checkRequestEPG() {
        if (itemObject != null && !programRequested && mPlayerType == 1) {
            val curStamp = System.currentTimeMillis() / 1000
            // Compared in whole seconds, so this matches only during the one second that is 60 s
            // past program end, e.g. an end of 1_000_000 ms matches only at 1060 s. The check must
            // run at least once a second or the change is missed.
            if ( curStamp- 60== programEndTime / 1000) {
                YuppLog.e("Player change", "Program change request")
                // Set before requesting so later ticks don't request again;
                // triggerChangeProgramAnalytics clears it for the next program.
                programRequested = true
                if (validActivity != null && validActivity is MainActivity) {
                    (validActivity as MainActivity?)!!.requestChangeEPG()
                } else if (validActivity != null && getActivity() is PlayerActivity) {
                    (validActivity as PlayerActivity?)!!.requestChangeEPG()
                }
            }
        }
    }

    fun triggerChangeProgramAnalytics(item: Any?) {
        YuppLog.d(TAG, "#triggerChangeProgramAnalytics")
        itemObject = item
        // The old program's session ends as a normal end, not a user stop, before a new one starts
        // on the same player.
        releaseAnalytics(false)
        isAutoPlay = true
        analyticsAutoPlay = true
        PreferenceUtils.instance(mActivity)
            .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
        programRequested = false
        initAnalytics(player, false)
        val yuppPlayerExoAnalyticsInterface = YuppPlayerExoAnalyticsInterface.getInstance(mActivity)!!
        yuppPlayerExoAnalyticsInterface.updatePauseStateProgramChange()
        player?.let {
            YuppLog.e(TAG, "Program change" + it.playWhenReady)
        }
        player?.let {
            // A paused player keeps the state machine in PAUSED and returns, skipping the PLAYING
            // update below.
            if (!it.playWhenReady) {
                YuppLog.e(TAG, "Program change Paused" + it.playWhenReady)
                if (YuppAnalytics.getPlayStateMachine() != null) {
                    YuppAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PAUSED)
                    YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED)
                }
                return
            }
        }
        if (YuppAnalytics.getPlayStateMachine() != null) {
            YuppAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PLAYING)
            YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PLAYING)
        }
    }

    lateinit var mFrameLayout: FrameLayout
    private fun setPlayerView(
        container: View?
    ) {
        validActivity?.let {
            // Does nothing unless an activity is available; container must then be non-null, and
            // mFrameLayout is assigned only on this path.
            mFrameLayout = container!!.findViewById(R.id.player_view)
            exoPlayerView = container.findViewById(R.id.promo_ExoPlayerVIew)
            val inflater = LayoutInflater.from(validActivity as Context?)
            // Inflated unattached so it can be added below after the frame is cleared.
            simpleExoPlayerView = inflater.inflate(
                R.layout.us_exo_surface,
                container as ViewGroup, false
            ) as PlayerView
            // Clears any earlier surface so the frame holds only one PlayerView.
            if (mFrameLayout.childCount > 0) {
                mFrameLayout.removeAllViews()
            }
            simpleExoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            simpleExoPlayerView.useController = false
            simpleExoPlayerView.keepScreenOn = true
            mFrameLayout.addView(simpleExoPlayerView)
        }

    }

}
