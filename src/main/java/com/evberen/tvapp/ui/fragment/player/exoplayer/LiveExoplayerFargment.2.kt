package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Player.PositionInfo
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import com.google.common.collect.ImmutableList
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface
import com.evberen.tvapp.R
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.model.EPG
import com.evberen.yupptvsdk.model.TVShowEpisodes
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG
import java.util.Locale

class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue  {

    var TAG = javaClass.simpleName
    private var mActivity: Context? = null
    var player: ExoPlayer? = null
    lateinit var container: View
    var frgmtManager: FragmentManager? = null
    var ft: FragmentTransaction? = null
    var overlayFragment: Fragment? = null
    private var dayCode: String? = null
    var artURl: String = ""

    var channelId: String = "-1"
    var channelName: String = "-1"
    var contentType: String = "-1"
    var programId: String = "-1"
    var programName: String = "-1"
    var seasonNumber:String="-1"
    var episodeNumber:String="-1"

    var category: String = "-1"
    var subCategory: String = "-1"
    var genre: String = "-1"

    var glang: String = "-1"
    var gip: String = "-1"
    var isp: String = "-1"
    var gcon: String = "-1"
    var gren: String = "-1"
    var gcity: String = "-1"
    var mUrl: String? = null
    private var sourceScreen = ""
    /**
     * Tick and seek runnables use separate handlers. removeCallbacks only drops runnables posted
     * through the same handler.
     */
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private val forwardSeekToHandler = Handler()
    private val backwardSeekToHandler = Handler()
    private var seekStartPosition: Long = 0
    private var isSeekStart = false
    var itemObject: Any? = null
    private var forwardSeek: Long = 0
    private var backwardSeek: Long = 0
    private val mAudioPlugOutputDevice = "stereo"
    private val mListenAudioPlug = true
    private var audiotrackList: ArrayList<String> = ArrayList()
    private var savedAudiotrackList: ArrayList<String> = ArrayList()
    private var subtitleList : MutableList<MediaItem.Subtitle> = ArrayList()


    var epgChechHandler: Handler? = Handler()
    private var epgChekRunnable: Runnable? = object : Runnable {
        override fun run() {
            checkRequestEPG()
            if (epgChechHandler != null) {
                try {
                    // Failures here are caught so the one-second loop is still rescheduled.
                    updatePosition()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Removing before reposting keeps a single pending copy, so one check runs per
                // second. The loop goes on only while epgChechHandler is non-null, and setting it
                // to null stops it.
                epgChechHandler!!.removeCallbacks(this)
                epgChechHandler!!.postDelayed(this, 1000L)
            }
        }
    }

    private val autoPlayStatusListener: PlayerUtils.StatusListener = object : PlayerUtils.StatusListener {
        override fun onResponseReceived(sourceObj: Any, item: Any) {
            if (item is List<*>) {
                val list = item

                // An episode list always plays its first item.
                if (list.size > 0 && list[0] is TVShowEpisodes) {
                    itemObject = item
                    YuppLog.e("Auto Playing TVShow", "video position :" + 0)
                    NavigationUtils.performItemClickNavigation(
                        mActivity as FragmentActivity?, (itemObject as List<*>)[0], sourceScreen ,dayCode)
                } else if (list.size > 0 && list[0] is ProgramEPG) {
                    // Finds the current program in the list and takes the one after it. If the
                    // current program is last, the index error is swallowed and epg stays null.
                    var epg: ProgramEPG? = null
                    if ((itemObject != null) && (itemObject is ProgramEPG)) {
                        for (i in list.indices) {
                            if ((list[i] as ProgramEPG).id == (itemObject as ProgramEPG).id) {

                                try {
                                    epg = list[i + 1] as ProgramEPG
                                } catch (e: Exception) {
                                }
                                break
                            }
                        }
                    } else if ((itemObject != null) && (itemObject is EPG)) {
                        for (i in list.indices) {
                            if ((list[i] as ProgramEPG).id == (itemObject as EPG).programId) {
                                try {
                                    epg = list[i + 1] as ProgramEPG
                                } catch (e: Exception) {

                                }
                                break
                            }
                        }
                    }
                    // For a ProgramEPG source, a non-playable next program also finishes
                    // PlayerActivity. The EPG branch only ends the player.
                    if (sourceObj is ProgramEPG) {
                        if (epg != null) {
                            if (!epg.isPlayable) {
                                endOfPlayer()
                                if (mActivity is PlayerActivity) {
                                    (mActivity as PlayerActivity).finish()
                                }
                                return
                            }
                            // The next program takes its channel name, icon and code from the
                            // source before navigation.
                            epg.channelName = sourceObj.channelName
                            epg.blackIconUrl = sourceObj.blackIconUrl
                            epg.channelCode = sourceObj.channelCode
                        }
                        itemObject = epg
                    } else if (sourceObj is EPG) {
                        if (epg != null) {
                            if (!epg.isPlayable) {
                                endOfPlayer()
                                return
                            }
                            epg.channelName = sourceObj.channelName
                            epg.blackIconUrl = sourceObj.blackIconUrl
                            epg.channelCode = sourceObj.channelCode
                        }
                        itemObject = epg
                    }
                    // No next program was found, so playback ends instead of navigating.
                    if (itemObject != null) {
                        NavigationUtils.performItemClickNavigation(
                            mActivity as FragmentActivity?, itemObject, sourceScreen!! ,dayCode)
                    } else {
                        endOfPlayer()
                    }
                } else {
                    endOfPlayer()
                }
            } else {
                endOfPlayer()
            }
        }

        override fun artUrl(url: String, isExoArtWork: Boolean) {}
    }

    /**
     * Each tick moves the target 10 s forward, capped at the player duration, and reposts itself
     * every 400 ms. It pushes the real seek 500 ms later each time, so seekTo runs only after 500
     * ms pass with no tick. Example: from 60000 ms three ticks give 90000 ms; with a 75000 ms
     * duration the target stops at 75000.
     */
    private val forwardSeekBar: Runnable = object : Runnable {
        override fun run() {
            forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable)
            forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500)
            forwardSeek += 10000

            if (player != null) {
                if (forwardSeek >= player!!.duration) {
                    forwardSeek = player!!.duration
                }
            }
            (overlayFragment as PlaybackOverlayFragment?)!!.updateSeekBar(
                forwardSeek,
                forwardSeek
            )
            showControls()
            (overlayFragment as PlaybackOverlayFragment?)!!.stopProgressAutomation()
            if (!isSeekStart) {
                sendOnSeekStartEvent()
            }
            forwardSeekHandler.postDelayed(this, 400)
        }
    }

    /**
     * Same loop as the forward one, but each tick moves the target back 10 s and never below 0.
     * Example: 25000 gives 15000, then 5000, then 0.
     */
    private val backwardSeekBar: Runnable = object : Runnable {
        override fun run() {
            backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable)
            backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500)
            backwardSeek -= 10000

            if (backwardSeek < 0) {
                backwardSeek = 0
            }
            (overlayFragment as PlaybackOverlayFragment?)!!.updateSeekBar(
                backwardSeek,
                backwardSeek
            )
            showControls()
            (overlayFragment as PlaybackOverlayFragment?)!!.stopProgressAutomation()
            if (!isSeekStart) {
                sendOnSeekStartEvent()
            }
            backwardSeekHandler.postDelayed(this, 400)
        }
    }

    /**
     * Progress automation was stopped by the ticks and is restarted after the seek.
     */
    private val forwardSeekToRunnable = Runnable {
        if (player != null) {
            player!!.seekTo(forwardSeek)
        }
        (overlayFragment as PlaybackOverlayFragment?)!!.startProgressAutomation()
    }

    private val rewindSeekToRunnable = Runnable {
        if (player != null) {
            player!!.seekTo(backwardSeek)
        }
        (overlayFragment as PlaybackOverlayFragment?)!!.startProgressAutomation()
    }


    private val runnableSeekBar = Runnable {
        // handle onSeekEnd.
        if (player != null) {
            // The end position is cut to Int, while the start position stays a Long.
            val temp_SeekEnd = player!!.currentPosition.toInt()
            YuppAnalytics.getInstance(mActivity)!!
                .handleSeekEnd(temp_SeekEnd, seekStartPosition, player!!.isPlaying)
            // When playback is not set to play, the analytics plugin is also told the paused
            // state.
            if (!player!!.playWhenReady) {
                val instance = YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                instance!!.updatePauseStateProgramChange()
            }
        }
    }

    private val premierStreamPingRunnable = Runnable {
        sendPremiumPlayerStatus(2.toByte())
    }

    private val eventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            YuppLog.e(TAG, "####ACTION_HDMI_AUDIO_PLUG ::: " + action)
            // The extra defaults to -1 when absent, so a missing plug state resumes playback.
            if (action != null && "android.media.action.HDMI_AUDIO_PLUG" == action) {
                YuppLog.d(
                    TAG,
                    "@@@ ACTION_HDMI_AUDIO_PLUG ::: " + intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1)
                )
                // Plug state 1 pauses playback, any other state resumes it
                if (intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1) == 1) {
                    togglePlayer(false)
                } else {
                    togglePlayer(true)
                }
            }
        }
    }

    override fun onFragmentPlayPause(position: Int, playPause: Boolean) {
        PlayerUtils.onFragmentPlayPause(
            position,
            playPause,
            player!!,
            mActivity!!,
            channelId,
            channelName,
            programId
        )
    }

    override fun onSeekClickListner(isForward: Boolean, previousPosition: Int) {
        // Clicks are dropped whenever PlayerUtils.isClickEnabledonBuffering returns false.
        if (!PlayerUtils.isClickEnabledonBuffering(player, mActivity, false)) {
            return
        }
        // The start position is taken only on the first click of a burst, so later clicks still
        // report the original start.
        if (!isSeekStart) {
            seekStartPosition = player!!.currentPosition
            isSeekStart = true
        }
        YuppPlayerExoAnalyticsInterface.getInstance(mActivity)!!.playPause()
        if (isForward) {
            // A previousPosition of 0 restarts the target from the live position. Otherwise clicks
            // keep adding to the last target.
            if (previousPosition == 0) {
                forwardSeek = player!!.currentPosition
            }
            // While the spinner is visible, the target always restarts from the live position.
            if (spinner_progress!!.visibility == View.VISIBLE) {
                forwardSeek = player!!.currentPosition
                forwardSeekHandler.removeCallbacks(forwardSeekBar)
                forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable)
                // If the activity is finishing, only the pending seek is posted and the tick loop
                // is not started.
                if (!(mActivity as FragmentActivity).isFinishing()) {
                    forwardSeekHandler.postDelayed(forwardSeekBar, 400)
                } else {
                    forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500)
                }
            } else {
                forwardSeekHandler.removeCallbacks(forwardSeekBar)
                forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable)
                forwardSeekHandler.postDelayed(forwardSeekBar, 400)
            }
        } else {
            if (previousPosition == 0) {
                backwardSeek = player!!.currentPosition
            }
            if (spinner_progress!!.visibility == View.VISIBLE) {
                backwardSeek = player!!.currentPosition
                backwardSeekHandler.removeCallbacks(backwardSeekBar)
                backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable)
                if (!(mActivity as FragmentActivity).isFinishing()) {
                    backwardSeekHandler.postDelayed(backwardSeekBar, 400)
                } else {
                    backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500)
                }
            } else {
                backwardSeekHandler.removeCallbacks(backwardSeekBar)
                backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable)
                backwardSeekHandler.postDelayed(backwardSeekBar, 400)
            }
        }
        runnableSeekBar.let {
            Handler(Looper.getMainLooper()).removeCallbacks(
                it
            )
        }
        // handle on SeekEnd
        Handler(Looper.getMainLooper()).postDelayed(runnableSeekBar, 1600)
    }

    override fun onSkipNextClickPrevious() {
        Log.e("ExoFragment", "onSkipNextClick")
    }

    /**
     * It shows the missed-program toast, sends status 1, then releases the player.
     */
    private fun endOfPlayer() {
        sendCleverTapPlayEventOnEXPBtn("Try Now","Free trail Now","Not Playable programPage ")

        Toast.makeText(mActivity, this.getString(R.string.program_missed_alert), Toast.LENGTH_SHORT).show()
        sendPremiumPlayerStatus(1.toByte())
        this.releasePlayer()
    }

    private fun sendCleverTapPlayEventOnEXPBtn(clickCategory: String, clickDescription: String, popUpName: String) {
    }
    /**
     * The next program is fetched only while the activity is not finishing.
     */
    override fun onAdComplete() {
        if (!(mActivity as FragmentActivity).isFinishing()){
            PlayerUtils.fetchNextProgramForAutoPlay(
                sourceObj,
                contentObject,
                mActivity!!,
                autoPlayStatusListener,
                false
            )
        }
    }
    fun checkRequestEPG() {
        PlayerUtils.epgReloadFunctionality(
            sourceObj,
            channelEPgList,
            contentObject,
            player!!,
            epgChechHandler,
            epgChekRunnable,
            contentObject!!.playbackUrl
        )
    }

    fun updatePosition() {
        PlayerUtils.updatePosition(
            sourceObj,
            contentObject,
            player!!,
            epgChechHandler,
            epgChekRunnable,
            channelLogoUrl,
            mActivity!!
        )
    }
    override fun onPositionDiscontinuity(
        oldPosition: PositionInfo,
        newPosition: PositionInfo,
        reason: Int
    ) {
        if (player != null) {
            val audios = player!!.getCurrentTracks().groups

            // A saved list replaces the current one, so the rebuild below is skipped and the track
            // labels stay the same across discontinuities.
            if(savedAudiotrackList!= null && savedAudiotrackList.size>0){
                audiotrackList!!.clear()
                audiotrackList!!.addAll(savedAudiotrackList)
                if(overlayFragment!= null && overlayFragment is PlaybackOverlayFragment) {
                    (overlayFragment as PlaybackOverlayFragment?)!!.addSelectedTrack(audiotrackList)
                }
            }
            // Audio groups are read only when no list exists yet.
            if (audiotrackList.isNullOrEmpty()) {
                var buildWithSelectionOverrides: Tracks.Group
                for (i in 0 until (audios as ImmutableList<*>).size) {
                    buildWithSelectionOverrides = audios[i]
                    if (buildWithSelectionOverrides != null) {
                        if (buildWithSelectionOverrides.type == C.TRACK_TYPE_AUDIO) {
                            // Only the first format of each audio group gives its label,
                            // upper-cased in the default locale.
                            val format = buildWithSelectionOverrides.getTrackFormat(0)


                            audiotrackList!!.add(
                                format.language!!.uppercase(Locale.getDefault())
                            )
                            val cadena = audiotrackList.toString()
                            YuppLog.e("AUDIOLIST", cadena)

                            // The snapshot is taken only while the saved list is still empty.
                            if ((savedAudiotrackList!= null && savedAudiotrackList.size==0)) {
                                savedAudiotrackList!!.clear()
                                savedAudiotrackList!!.addAll(audiotrackList)
                            }
                            if (overlayFragment is PlaybackOverlayFragment) {
                                (overlayFragment as PlaybackOverlayFragment?)!!.addSelectedTrack(
                                    audiotrackList
                                )
                            }
                        }
                    }
                }
            }
           }
    }

    private fun showControls() {
        // The container is hidden before the player view is started.
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
        }

        // `activity` is only read while the fragment is added.
        if (!isAdded) return
//START THE PLAYER VIEW
        if (activity is PlayerActivity &&
            !((activity as PlayerActivity).isFinishing())) {
            (activity as PlayerActivity).startPlayerView()
        }
    }
}
