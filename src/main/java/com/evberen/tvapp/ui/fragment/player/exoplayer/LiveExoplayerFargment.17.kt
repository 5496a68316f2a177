package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.app.Activity
import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManagerCallbackListener
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.YuppLog
import java.util.Arrays

class LiveExoplayerFargment : Fragment(), PlayerInterface, PlaybackOverlayFragment.OnPlayPauseClickedListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue, PlayerControlView.VisibilityListener, Player.Listener {
    private var isDrm = false
    private var certificate = ""
    var player: ExoPlayer? = null
    private var dayCode: String? = null
    private var mActivity: Context? = null

    @JvmField
    var mPlayerType = 0
    private var sourceScreen = ""

    override fun isRewindPressed(): Boolean {
        return Companion.isRewindPressed
    }

    override fun getDayCode(): Int {
        // A dayCode that does not parse as an integer yields -1.
        var id = -1
        try {
            id = dayCode!!.toInt()
        } catch (e: NumberFormatException) {
        }
        return id
    }

    override fun togglePlayPauseIconVisibility(visibility: Int) {
        YuppLog.e(TAG, "#togglePlayPauseIconVisibility::$visibility")
    }

    override fun playStreamFromMultiStream(selectedStreamPosition: Int) {
        streamPosition = selectedStreamPosition
        if (mStreamList != null) {
            // An out-of-range position still updates streamPosition, but nothing is released or
            // restarted.
            if (selectedStreamPosition < mStreamList!!.size) {
                // The current analytics session and player are released before the restart, so the
                // new stream starts a fresh session flagged as autoplay.
                releaseAnalytics(true)
                releasePlayerForAutoPlay()
                isAutoPlay = true
                analyticsAutoPlay = true
                if (player != null) {
                    // The media player event is sent only if more than 1 ms of the stream had
                    // played.
                    if (player!!.getCurrentPosition() > 1) {
                        CTAnalyticsUtils.getInstance().mediaplayerEvents(activity as Context?, NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player!!.getCurrentPosition())
                    }
                }
                // Restarts the chosen stream from position 0. It reuses the ad tag, response, day
                // code and DRM settings from the previous start.
                startPlayer(mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm, certificate)
            }
        }
    }

    var TAG: String = javaClass.simpleName
    private fun getValidActivity(): Activity? {
        // Returns null once the fragment is detached, so callers cannot reach an activity it no
        // longer belongs to.
        return if (activity != null && isAdded) activity else null
    }

    private var mStreamList: List<*>? = null
    private var itemObject: Any? = null

    private var audioEventManager: AudioEventManager? = null
    /**
     * EVENT_PLAY is sent when isPlaying is false, and EVENT_PAUSE when it is true.
     */
    private fun sendPlayPauseEvent(isPlaying: Boolean) {
        if (!isPlaying) {
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAY, sourceScreen)
        } else {
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PAUSE, sourceScreen)
        }
    }

    fun updatePosition() {
        if (player != null) {
            if (!player!!.isPlayingAd()) {
                // Ad positions are never reported as content positions. A position of 0 or less is
                // reported as -1.
                YuppAnalytics.getInstance(mActivity)!!.setPlayerPosition(if (player!!.getCurrentPosition() > 0) player!!.getCurrentPosition() else -1)
            }
        }
    }

    fun registerAudioFocus() {
        // Created once and reused on later registrations.
        if (audioEventManager == null) audioEventManager = AudioEventManager(mActivity)
        audioEventManager!!.register(object : AudioEventManagerCallbackListener {
            override fun CommandCreate() {
                YuppLog.e(TAG, "### Audio CommandCreate")
            }

            // Only this command acts on the player. Pause and release only log.
            override fun CommandPlay() {
                YuppLog.e(TAG, "### Audio CommandPlay")
                if (player != null) {
                    player!!.setPlayWhenReady(true)
                }
            }

            override fun CommandPause() {
                YuppLog.e(TAG, "### Audio CommandPause")
            }

            override fun CommandRelease(focusLostPermanently: Boolean) {
                YuppLog.e(TAG, "### Audio CommandRelease")
            }

            override fun CommandVolume(newVolume: Float) {}
        })
    }

    fun unRegisterAudioFocus() {
        if (audioEventManager != null) audioEventManager!!.unregister()
    }

    ////////////////////////////UpNextPlayItemFragment//////////////////////
    private var upNextFrame: FrameLayout? = null
    private var upNextPlayItemFragment: UpNextPlayItemFragment? = null
    private var fragmentTransaction: FragmentTransaction? = null
    fun openUpNextPlayItemFragment(item: Any?) {
        if (upNextPlayItemFragment == null) upNextPlayItemFragment = UpNextPlayItemFragment()
        if (upNextFrame != null) upNextFrame!!.setVisibility(View.VISIBLE)
        // The settings button is hidden while the up-next fragment covers the player.
        if (playerSettings != null) playerSettings!!.visibility = View.GONE
        fragmentTransaction = parentFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the replace run even after the host's state is saved. The
        // change can then be lost if that state is restored.
        fragmentTransaction!!.replace(upNextFrame!!.getId(), upNextPlayItemFragment!!, "UpNextPlayItemFragment").commitAllowingStateLoss()
        val bundle = Bundle()
        bundle.putParcelable(Constants.ITEM, item as Parcelable?)
        // A null dayCode is passed on as 0.
        bundle.putInt(Constants.ITEM_CODE, if (dayCode != null) dayCode!!.toInt() else 0)
        bundle.putString(Constants.SCREEN_SOURCE, sourceScreen)
        upNextPlayItemFragment!!.arguments = bundle
    }

    private var isAutoPlay = false
    private var analyticsAutoPlay = false
    private var playerSettings: Button? = null

    private fun loadAutoplayLayout() {
    }

    private var playerResponse: Any? = null

    private var adTagUriString: String? = null
    private var streamPosition = 0

    private fun showControls() {}
    private fun updateButtonVisibilities() {}
    private fun showExoPlayerView(show: Boolean) {}

    enum class LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /** Pauses playback when an audio device is added and resumes it when one is removed. */
    private inner class AudioManagerAudioDeviceCallback : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            YuppLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices))
            togglePlayer(false)
        }

        override fun onAudioDevicesRemoved(devices: Array<AudioDeviceInfo>) {
            YuppLog.e(TAG, "onAudioDevicesRemoved :: $devices")
            togglePlayer(true)
        }
    }

    /* Control Event Analytics*/
    interface ControllerEventAnalytics {
        fun sendFullScreenEvent()
        fun sendDockEvent()
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onVisibilityChange(visibility: Int) {}

    companion object {
        /**
         * These flags are shared by every instance of this fragment. isRewindPressed() reads this
         * value.
         */
        var isRewindPressed = false
        var isForwardPressed = false
        private fun isBehindLiveWindow(e: PlaybackException): Boolean {
            // 1002 is media3's PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW. It is raised when
            // the playback position has fallen out of the live stream's available window.
            return e.errorCode == 1002
        }
    }
}
