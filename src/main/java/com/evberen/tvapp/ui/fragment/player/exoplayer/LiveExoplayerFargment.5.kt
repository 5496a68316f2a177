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
import com.evberen.fastinterface.NewEpgFragment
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

class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener,
    PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private var mActivity: Context? = null
    private var mFragmentHost: FragmentHost? = null
    private var overlayFrame: FrameLayout? = null
    private var overlayFragment: Fragment? = null
    private var player: ExoPlayer? = null
    private var playerSettings: Button? = null
    private var playBackState = 0
    private var TAG = javaClass.simpleName
    var epgFragment: NewEpgFragment? = null
    private var isPlayerReady = false
    private var sourceScreen = ""
    private var hasPreview = false
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private var forwardSeek: Long = 0
    private var backwardSeek: Long = 0
    private var isInitPlayer = true
    private var bitratekbps = 0
    private var certificate = ""
    private var subtitleList: List<MediaItem.Subtitle>? = null
    private var subtittleLanguage: String? = null
    private var audiotrackList: ArrayList<String>? = null
    private var isAudioTrackLangChanged = false
    private var isAudioTrackChanged = false
    private var audioTrackLanguage: String? = null
    private var newMappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    private var previousSelectedAudioTrack = false
    private var trackSelector: DefaultTrackSelector? = null
    private var subtitlegroupindex: Int = 0
    private var reason: Int = 0
    private var isAudioBitrateChanged = false
    private var playerType: Int = 0
    private var isAutoPlay: Boolean = false
    private var analyticsAutoPlay: Boolean = false
    private lateinit var autoPlayStatusListener: PlayerUtils.StatusListener

    private var adTagUriString: String? = null
    private var isDrm = false
    private var isReInitPlayer = false
    private lateinit var forwardSeekBar: Runnable
    private lateinit var backwardSeekBar: Runnable
    private var mStreamList: List<*>? = null
    private var streamPosition = 0
    private var itemObject: Any? = null
    private var dayCode: String? = null
    private var isOverlayPlayerReadyCalled = false
    private var playerResponse: Any? = null
    private var startTimeInMillsec: Long = 0

    /**
     * Records the state, forwards it to analytics, then acts on it: on ENDED picks the next item,
     * on READY shows the player and restores audio and subtitle choices, and on BUFFERING shows
     * progress.
     */
    override fun onPlaybackStateChanged(state: Int) {
        playBackState = state
        YuppLog.e(TAG, "onPlaybackStateChanged ::: state -----$state")
        if (this.player != null) {
            // While an ad plays, the player's duration is the ad's, so total duration is reported
            // only for content. A zero or negative duration, such as an unknown one, is sent as
            // -1.
            if (!player!!.isPlayingAd) {
                YuppAnalytics.getInstance(mActivity)
                    .setTotalDuration(if (player!!.duration > 0) player!!.duration else -1)
            }
            // Passes the stored isPlayerReady and reason fields, not values taken from this
            // callback.
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlayWhenReadyChanged(
                isPlayerReady,
                reason
            )
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlaybackStateChanged(
                playBackState
            )
        }
        if (state == Player.STATE_ENDED) {
            // Advanced before the list check so that the next entry plays. Once it reaches the
            // list size, the EPG, episode or end branches take over.
            streamPosition++
            if (overlayFragment != null && playerType == 2) {
                (overlayFragment as PlaybackOverlayFragment?)!!.stopProgress()
            }
            if (hasPreview) {
                showPreviewDialog(sourceScreen)
                releaseAnalytics(false)
            } else {
                // Analytics and the player are released before startPlayer. isAutoPlay makes the
                // next READY show the overlay and resend the premium status.
                if (mStreamList != null && streamPosition < mStreamList!!.size) {
                    releaseAnalytics(false)
                    releasePlayerForAutoPlay()
                    isAutoPlay = true
                    analyticsAutoPlay = true
                    PreferenceUtils.instance(mActivity)
                        .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
                    startPlayer(
                        mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm,
                        certificate
                    )
                } else if (itemObject != null && (itemObject is ProgramEPG || itemObject is EPG)) {
                    // Pending seek offsets are cleared so that the next program starts without
                    // them.
                    forwardSeek = 0
                    backwardSeek = 0
                    isAutoPlay = true
                    releaseAnalytics(false)
                    analyticsAutoPlay = true
                    Constants.IS_AUTO_PLAY = true
                    PreferenceUtils.instance(mActivity)
                        .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
                    // dayCode must hold an integer string; -1 is passed when it is absent.
                    if (dayCode != null) {
                        PlayerUtils.getAutoPlayData(
                            itemObject,
                            autoPlayStatusListener,
                            dayCode!!.toInt(), activity
                        )
                    } else {
                        PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, -1, activity)
                    }
                    if (player != null) {
                        val currentposition = player!!.currentPosition
                        // The media event is sent only once playback has moved past 1 ms.
                        if (currentposition > 1) {
                            CTAnalyticsUtils.getInstance().mediaplayerEvents(
                                activity as Context?,
                                NavigationUtils.getContentSectionCode(),
                                itemObject,
                                sourceScreen,
                                NavigationUtils.getSectionPage(),
                                currentposition
                            )
                        }
                    }
                } else if (itemObject != null && itemObject is TVShowEpisodes) {
                    releaseAnalytics(false)
                    hidePlayerOverlay()
                    showProgress(false)
                    // Clearing this lets the next READY save the current audio language again.
                    isAudioTrackLangChanged = false
                    openUpNextPlayItemFragment(itemObject)
                } else {
                    endOfPlayer()
                }
            }
        } else if (state == Player.STATE_READY) {
            showHidePlayerLoading(false)
            showProgress(false)
            showExoPlayerView(true)

            // Pending seek runnables are dropped once playback is ready. Both are lateinit, so
            // they must be assigned before the first READY.
            forwardSeekHandler.removeCallbacks(forwardSeekBar)
            backwardSeekHandler.removeCallbacks(backwardSeekBar)

            YuppLog.e(TAG, "playing ads" + !player!!.isPlayingAd)
            // While an ad plays, none of the overlay, track, bitrate or EPG steps below run.
            if (!player!!.isPlayingAd) {
                if (overlayFragment != null && playerType == 1) {
                    (overlayFragment as LivePlayer?)!!.updateUI(true)
                }
                if (isInitPlayer && mFragmentHost!!.playerState == 1 && overlayFragment != null) {
                    overlayFrame!!.visibility = View.VISIBLE
                    isOverlayPlayerReadyCalled = true
                    if (playerType == 1) {
                        (overlayFragment as LivePlayer?)!!.togglePlayback(true, this)
                    } else if (playerType == 2) {
                        (overlayFragment as PlaybackOverlayFragment?)!!.togglePlayback(true, this)
                    }
                    showControls()
                }
                // isInitPlayer is cleared so that statuses 1 and 2 and the start time are set once
                // per player start.
                if (isInitPlayer) {
                    sendPremiumPlayerStatus(1.toByte())
                    sendPremiumPlayerStatus(2.toByte())
                    isInitPlayer = false
                    startTimeInMillsec = System.currentTimeMillis()
                }
                // Both flags are cleared here, so a later READY, such as after buffering, does not
                // repeat this overlay and status step.
                if (isAutoPlay || isReInitPlayer) {
                    if (mFragmentHost!!.playerState == 1 && overlayFragment != null) {
                        overlayFrame!!.visibility = View.VISIBLE
                        isOverlayPlayerReadyCalled = true
                        if (playerType == 1) {
                            (overlayFragment as LivePlayer?)!!.togglePlayback(true, this)
                        } else if (playerType == 2) {
                            (overlayFragment as PlaybackOverlayFragment?)!!.togglePlayback(true, this)
                        }
                        showControls()
                    }
                    sendPremiumPlayerStatus(1.toByte())
                    sendPremiumPlayerStatus(2.toByte())
                    isAutoPlay = false
                    isReInitPlayer = false
                }
                // Exceptions in this block are only logged, so the EPG step below still runs.
                try {
                    if (player != null) {


                        if (player!!.videoFormat != null) { // video bitrate in kbps
                            // Bitrate is divided by 1,000,000 and then multiplied by 1024. For
                            // example, 2,000,000 gives 2.0 × 1024 = 2048.
                            bitratekbps =
                                Math.round((player!!.videoFormat!!.bitrate / 1000000f) * 1024)
                            // The settings button is hidden only after a non-zero bitrate is
                            // known.
                            if (bitratekbps != 0) {
                                playerSettings?.visibility = View.GONE
                            }
                            if (player != null) {
                                if ((player!!.audioFormat != null)) {
                                    // restore the saved audio track language when it is one of the available tracks
                                    previousSelectedAudioTrack = false
                                    if (audiotrackList != null) {
                                        if (audiotrackList!!.size > 0 && PreferenceUtils.instance(
                                                activity as Context?
                                            ).getStringPreference("audiotracklanguage")
                                                .isNotEmpty()
                                        ) {
                                            if (PreferenceUtils.instance(activity)
                                                    .getStringPreference("audiotracklanguage")
                                                    .isNotEmpty()
                                            ) {
                                                // The comparison ignores case, and the first
                                                // matching track wins.
                                                for (i in audiotrackList!!.indices) {
                                                    if (PreferenceUtils.instance(activity)
                                                            .getStringPreference("audiotracklanguage") != null
                                                    ) {
                                                        if (PreferenceUtils.instance(activity)
                                                                .getStringPreference("audiotracklanguage")
                                                                .equals(audiotrackList!![i], ignoreCase = true)
                                                        ) {
                                                            audioTrackLanguage =
                                                                PreferenceUtils.instance(activity)
                                                                    .getStringPreference("audiotracklanguage")
                                                            YuppLog.e(
                                                                TAG,
                                                                "track item :: preferecevalue IF *****"
                                                            )
                                                            previousSelectedAudioTrack = true
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (audiotrackList!!.size != 0) {
                                            previousSelectedAudioTrack = false
                                        }
                                    }

                                    // Renderer index 2 is the one whose track groups are read and
                                    // overridden. Track 0 of group subtitlegroupindex is forced,
                                    // and subtitleList must be non-null once the other conditions
                                    // hold.
                                    if (newMappedTrackInfo != null && trackSelector != null &&
                                        subtitleList!!.size > 0 && subtittleLanguage != null) {
                                        val subtitleTrackGroups = newMappedTrackInfo!!.getTrackGroups(2)
                                        val selectionOverride = DefaultTrackSelector.SelectionOverride(subtitlegroupindex,0)
                                        trackSelector!!.setParameters(
                                            trackSelector!!.buildUponParameters().setSelectionOverride(
                                                2, subtitleTrackGroups, selectionOverride)
                                        )
                                    }

                                    // Runs only when no language is saved yet and it has not been
                                    // set in this session. It saves the language of the current
                                    // audio format.
                                    if (PreferenceUtils.instance(activity)
                                            .getStringPreference("audiotracklanguage").isEmpty()
                                        && PreferenceUtils.instance(activity)
                                            .getStringPreference("audiotracklanguage")
                                            .isEmpty() && !isAudioTrackLangChanged
                                    ) {
                                        isAudioTrackLangChanged = true
                                        audioTrackLanguage =
                                            buildLanguageString(player!!.audioFormat)
                                        PreferenceUtils.instance(activity)
                                            .setStringPreference(
                                                "audiotracklanguage",
                                                audioTrackLanguage
                                            )
                                    } else if (!previousSelectedAudioTrack && audiotrackList!!.size != 0) {
                                        audioTrackLanguage =
                                            buildLanguageString(player!!.audioFormat)
                                        PreferenceUtils.instance(activity)
                                            .setStringPreference(
                                                "audiotracklanguage",
                                                audioTrackLanguage
                                            )
                                    } else if (audiotrackList!!.size > 0) {
                                        audioTrackLanguage = PreferenceUtils.instance(
                                            activity
                                        ).getStringPreference("audiotracklanguage")
                                    }
                                }
                            }

                            YuppAnalytics.getInstance(mActivity).setBitrate(bitratekbps)
                            // The bitrate event is sent once per change, and then the flag is
                            // cleared.
                            if (isAudioBitrateChanged) {
                                YuppAnalytics.getInstance(mActivity).setBitrateEvent(bitratekbps)
                                isAudioBitrateChanged = false
                            }
                            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                                .updateBitrate(bitratekbps)
                            YuppLog.e(TAG, "isAudioTrackLangChanged :: $isAudioTrackLangChanged")
                            // "-1" is reported when there is no language or no audio tracks.
                            if (audioTrackLanguage != null && audiotrackList!!.size != 0) {
                                YuppAnalytics.getInstance(mActivity).sendAudioTrackNames(
                                    audioTrackLanguage,
                                    isAudioTrackChanged
                                )
                            } else {
                                YuppAnalytics.getInstance(mActivity).sendAudioTrackNames("-1", false)
                            }
                            if (audioTrackLanguage != null && audiotrackList!!.size != 0) {
                                YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                                    .updateAudioTrackLang(audioTrackLanguage)
                            }

                            YuppLog.e(TAG, "bitratekbps :: $bitratekbps")
                        }
                    }
                } catch (e: Exception) {
                    YuppLog.e(TAG, "Exception :: playerstatechnaged " + e.message)
                }
                // Shown only on the first READY with this preference unset. The flag is then
                // stored, so the EPG fragment is never made visible here again.
                if (!PreferenceUtils.instance(activity as Context?)
                        .getBooleanPreference("pref_key_skip_fast_languages_page")
                ) {
                    if (epgFragment != null && epgFragment != null) {
                        epgFragment!!.visibleFragment(true)
                        PreferenceUtils.instance(activity)
                            .setBooleanPreference("pref_key_skip_fast_languages_page", true)
                    }
                }
            }
        }
        // Progress shown here is hidden again by the READY branch.
        if (state == Player.STATE_BUFFERING) {
            showProgress(true)
        }
    }

}
