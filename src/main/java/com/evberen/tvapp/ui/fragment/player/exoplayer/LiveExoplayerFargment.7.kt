package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.ui.PlayerControlView
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.model.EPG
import com.evberen.yupptvsdk.model.TVShowEpisodes
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG
import java.util.ArrayList
import java.util.Objects

class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener,
    PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private var TAG = javaClass.simpleName
    private var sourceScreen: String = ""
    private var player: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var itemObject: Any? = null
    private var isDrm: Boolean = false
    var playerType: Int = 0
    private var playerSettings: Button? = null
    private var isOverlayPlayerReadyCalled: Boolean = false
    private var startTimeInMillsec: Long = 0
    private var isInitPlayer: Boolean = true
    private var forwardSeek: Long = 0
    private var backwardSeek: Long = 0
    private var certificate: String = ""
    private var playerResponse: Any? = null
    private var dayCode: String?=null
    private var adTagUriString: String? = null
    private var analyticsAutoPlay: Boolean = false
    private var audioTrackLanguage: String? = null
    private var bitratekbps: Int = 0
    private var hasPreview: Boolean = false
    private var isAudioBitrateChanged: Boolean = false
    private var isAudioTrackChanged: Boolean = false
    private var isAudioTrackLangChanged: Boolean = false
    private var isAutoPlay: Boolean = false
    private var isPlayerReady: Boolean = false
    private var isReInitPlayer: Boolean = false
    private var mActivity: Context? = null
    private var mFragmentHost: FragmentHost? = null
    private var mStreamList: List<*>? = null
    private var overlayFragment: Fragment? = null
    private var overlayFrame: FrameLayout? = null
    private var playBackState: Int = 0
    private var previousSelectedAudioTrack: Boolean = false
    private var reason: Int = 0
    private var streamPosition: Int = 0
    private var subtittleLanguage: String? = null
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private var audiotrackList: ArrayList<String>? = null
    private var subtitleList: List<MediaItem.Subtitle> = ArrayList()
    private lateinit var autoPlayStatusListener: PlayerUtils.StatusListener
    private lateinit var forwardSeekBar: Runnable
    private lateinit var backwardSeekBar: Runnable

    //ExoPlayer state change listener
    private var newMappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    private var subtitlegroupindex = 0
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, state: Int) {
        YuppLog.e(TAG, "onPlayWhenReadyChanged ::: state -----$state")
        isPlayerReady = playWhenReady
        reason = state
        if (null != player) {
            // Duration is recorded only outside ads; a zero or negative duration (unknown or
            // unset) is reported as -1.
            if (!player!!.isPlayingAd) YuppAnalytics.getInstance(mActivity).setTotalDuration(
                if (player!!.duration > 0) player!!.duration else -1
            )
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                .onPlayWhenReadyChanged(isPlayerReady, reason)
            // This forwards the stored playBackState field, not the incoming state value.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                .onPlaybackStateChanged(playBackState)
        }
        // The branch is chosen by the second callback argument, the same value stored in reason
        // above.
        when (state) {
            Player.STATE_ENDED -> {
                // The position is advanced before the list check, so it compares the next index.
                // With 3 streams at position 2, it becomes 3 and the stream-list branch is
                // skipped.
                streamPosition++
                if (overlayFragment != null && playerType == 2) {
                    (overlayFragment as PlaybackOverlayFragment).stopProgress()
                }
                // Branch order matters: a preview wins over the stream list, which wins over EPG
                // auto-play, then episodes, then plain end.
                if (hasPreview) {
                    showPreviewDialog(sourceScreen)
                    releaseAnalytics(false)
                } else if (mStreamList != null && streamPosition < mStreamList!!.size) {
                    releaseAnalytics(false)
                    // The current player is released before startPlayer builds the next stream
                    // from position 0. isAutoPlay lets the READY branch show the overlay again.
                    releasePlayerForAutoPlay()
                    isAutoPlay = true
                    analyticsAutoPlay = true
                    PreferenceUtils.instance(mActivity)
                        .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
                    startPlayer(
                        mStreamList,
                        adTagUriString,
                        itemObject,
                        0,
                        playerResponse, dayCode, isDrm, certificate
                    )
                } else if (itemObject != null && (itemObject is ProgramEPG || itemObject is EPG)) {
                    // Seek offsets are cleared so the next programme does not inherit them.
                    forwardSeek = 0
                    backwardSeek = 0
                    isAutoPlay = true
                    releaseAnalytics(false)
                    analyticsAutoPlay = true
                    Constants.IS_AUTO_PLAY = true
                    PreferenceUtils.instance(mActivity).setBooleanPreference(
                        "analyticsAutoPlay", analyticsAutoPlay
                    )

                    // dayCode must parse as an Int here, because toInt throws
                    // NumberFormatException otherwise. A null dayCode is passed as -1.
                    if (dayCode != null) {
                        PlayerUtils.getAutoPlayData(
                            itemObject,
                            autoPlayStatusListener,
                            dayCode!!.toInt(),
                            activity
                        )
                    } else {
                        PlayerUtils.getAutoPlayData(
                            itemObject,
                            autoPlayStatusListener,
                            -1,
                            activity
                        )
                    }
                    // The media player event is sent only if playback got past 1 ms.
                    if (player != null && player!!.currentPosition > 1) {
                        CTAnalyticsUtils.getInstance().mediaplayerEvents(
                            activity as Context?,
                            NavigationUtils.getContentSectionCode(),
                            itemObject,
                            sourceScreen,
                            NavigationUtils.getSectionPage(),
                            player!!.currentPosition
                        )
                    }
                } else if (itemObject != null && (itemObject is TVShowEpisodes)) {
                    // Episodes hand off to the up-next screen instead of starting playback here.
                    releaseAnalytics(false)
                    hidePlayerOverlay()
                    showProgress(false)
                    isAudioTrackLangChanged=false
                    openUpNextPlayItemFragment(itemObject)

                }
                else {
                    endOfPlayer()
                }
            }
            Player.STATE_READY -> {
                showHidePlayerLoading(false)
                showProgress(false)
                showExoPlayerView(true)

                // Pending seek runnables are dropped once playback is ready. Both lateinit
                // runnables must be assigned before the first READY, or removeCallbacks throws.
                forwardSeekHandler.removeCallbacks(forwardSeekBar)
                backwardSeekHandler.removeCallbacks(backwardSeekBar)
                // Overlay, status and track work is skipped while an ad plays, and runs on the
                // first READY after it.
                if (null != player && !player!!.isPlayingAd) {
                    if (overlayFragment != null && playerType == 1) {
                        (overlayFragment as LivePlayer).updateUI(true)

                    }
                    // isInitPlayer is true only until the first non-ad READY, which also fixes
                    // startTimeInMillsec.
                    if (isInitPlayer) {
                        // mFragmentHost must be set. The overlay is shown only when the host
                        // reports playerState 1.
                        if (mFragmentHost!!.playerState == 1 && overlayFragment != null) {
                            overlayFrame!!.visibility = View.VISIBLE
                            isOverlayPlayerReadyCalled = true
                            if (playerType == 1) {
                                (overlayFragment as LivePlayer).togglePlayback(
                                    true,
                                    this
                                )
                            } else if (playerType == 2) {
                                (overlayFragment as PlaybackOverlayFragment).togglePlayback(
                                    true,
                                    this
                                )
                            }
                            showControls()
                        }
                        // Status 1 is sent before status 2, both here and after an auto-play or
                        // re-init.
                        sendPremiumPlayerStatus(1.toByte())
                        sendPremiumPlayerStatus(2.toByte())
                        isInitPlayer = false
                        startTimeInMillsec = System.currentTimeMillis()
                    }
                    // This runs once per restart because both flags are cleared below. On a first
                    // READY that is also an auto-play, both blocks run.
                    if (isAutoPlay || isReInitPlayer) {
                        if (mFragmentHost!!.playerState == 1) {
                            if (overlayFragment != null) {
                                overlayFrame!!.visibility = View.VISIBLE
                                isOverlayPlayerReadyCalled = true
                                if (playerType == 1) {
                                    (overlayFragment as LivePlayer).togglePlayback(
                                        true,
                                        this
                                    )
                                } else if (playerType == 2) {
                                    (overlayFragment as PlaybackOverlayFragment).togglePlayback(
                                        true,
                                        this
                                    )
                                }
                                showControls()
                            }
                        }
                        sendPremiumPlayerStatus(1.toByte())
                        sendPremiumPlayerStatus(2.toByte())
                        isAutoPlay = false
                        isReInitPlayer = false
                    }

                    if (player != null) {
                        // Any exception here, such as a null audiotrackList or audioFormat, is
                        // only logged and skips the remaining bitrate and track updates.
                        try {
                            if(player!!.videoFormat!=null) {

                            // The bitrate in bits/s is scaled to kbps with a 1024 factor. For
                            // example, 2,000,000 becomes 2.0 * 1024 = 2048. An unknown bitrate of
                            // -1 rounds to 0, which keeps the settings button visible.
                            bitratekbps = Math.round((player!!.videoFormat!!.bitrate / 1000000f) * 1024)
                            if (bitratekbps != 0) {
                                playerSettings?.visibility = View.GONE

                            }

                            previousSelectedAudioTrack = false
                            // Keep the saved audio track language if it matches one of the available tracks
                            if (audiotrackList!!.isNotEmpty() && PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage").length != 0 ){
                                val preferecevalue = PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage")
                                if (preferecevalue.isNotEmpty()) {
                                    for (i in 0 until audiotrackList!!.size) {
                                    if (PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage")!=null){
                                        if (PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage").equals(audiotrackList!!.get(i),true) ){
                                            audioTrackLanguage=PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage")
                                            YuppLog.e(TAG, "track item :: preferecevalue IF *****")
                                            previousSelectedAudioTrack=true
                                            break;
                                        }
                                    }

                                }


                                }else if(audiotrackList!!.isNotEmpty()){
                                    previousSelectedAudioTrack=false
                                }
                            }else if(audiotrackList!!.isNotEmpty()){
                                previousSelectedAudioTrack=false
                            }

                            // A subtitle override is applied only when a language, tracks and
                            // mapping exist. It selects track 0 of group subtitlegroupindex on
                            // renderer index 2.
                            if(newMappedTrackInfo != null && trackSelector !=null &&subtitleList.isNotEmpty() && subtittleLanguage != null){

                                newMappedTrackInfo?.getTrackGroups(2)?.let {
                                    DefaultTrackSelector.SelectionOverride(subtitlegroupindex, 0)?.let { it1 ->
                                        trackSelector?.setParameters(trackSelector?.buildUponParameters()
                                            ?.setSelectionOverride(2,
                                                it, it1
                                            ))
                                    }
                                }
                            }

                            // With no saved language, the current audio format's language is saved
                            // once, guarded by isAudioTrackLangChanged. A saved language that
                            // matches no track is overwritten with the current one. Otherwise the
                            // saved one is reused.
                            if (PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage").length == 0 && PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage").isEmpty() && !isAudioTrackLangChanged) {
                                isAudioTrackLangChanged=true
                                audioTrackLanguage= buildLanguageString(Objects.requireNonNull(player!!.audioFormat))
                                PreferenceUtils.instance(activity as Context?).setStringPreference("audiotracklanguage",audioTrackLanguage)
                            }else if(!previousSelectedAudioTrack && audiotrackList!!.isNotEmpty()){
                                audioTrackLanguage= buildLanguageString(Objects.requireNonNull(player!!.audioFormat))
                                PreferenceUtils.instance(activity as Context?).setStringPreference("audiotracklanguage",audioTrackLanguage)
                            }else if( audiotrackList!!.isNotEmpty()){
                                audioTrackLanguage= PreferenceUtils.instance(activity as Context?).getStringPreference("audiotracklanguage")
                            }
                            YuppAnalytics.getInstance(mActivity)
                                .setBitrate(bitratekbps.toLong())
                            // The bitrate event fires once per change flag, while setBitrate runs
                            // on every READY.
                            if (isAudioBitrateChanged) {
                                YuppAnalytics.getInstance(mActivity)
                                    .setBitrateEvent(bitratekbps.toLong())
                                isAudioBitrateChanged = false
                            }

                            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                                .updateBitrate(bitratekbps.toLong())
                            // "-1" is sent when there is no language or no audio tracks.
                            if (null != audioTrackLanguage && audiotrackList!!.isNotEmpty()) {
                                YuppAnalytics.getInstance(mActivity)
                                    .sendAudioTrackNames(audioTrackLanguage, isAudioTrackChanged)
                            }else {
                                YuppAnalytics.getInstance(mActivity).sendAudioTrackNames("-1",false)
                            }
                            if(null != audioTrackLanguage && audiotrackList!!.isNotEmpty()){
                                YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updateAudioTrackLang(audioTrackLanguage)
                            }


                        }
                        }catch (e : Exception){
                        YuppLog.e(TAG,"Exception :: playerstatechnaged ${e.message}")
                    }
            }


                }
            }
            Player.STATE_BUFFERING -> {
                showProgress(true)
            }
        }
        // Button visibility is refreshed for every state, including ones with no branch above.
        updateButtonVisibilities()

    }
}
