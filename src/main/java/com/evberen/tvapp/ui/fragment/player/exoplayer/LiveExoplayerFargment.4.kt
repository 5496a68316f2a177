package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.ui.PlayerControlView
import com.google.common.collect.ImmutableList
import com.evberen.androidtv.R
import com.evberen.fastinterface.NewEpgFragment
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.DeviceConfiguration
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.enums.Device
import java.util.Arrays

/**
 * Live channel player screen. It owns the ExoPlayer and its create/release cycle, the play and
 * pause icons, audio-device and HDMI plug listeners on Fire TV, and the EPG overlay fragment.
 */
class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
    JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private lateinit var mFragmentHost: FragmentHost
    private lateinit var mPlayerBundle: Bundle

    private var player: ExoPlayer? = null
    private var playBackState = 0
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private val forwardSeekToHandler = Handler()
    private val backwardSeekToHandler = Handler()
    private var playerobject: Any? = null

    var isPause: Boolean = false

    private lateinit var forwardSeekBar: Runnable
    private lateinit var backwardSeekBar: Runnable
    private lateinit var forwardSeekToRunnable: Runnable
    private lateinit var rewindSeekToRunnable: Runnable
    private lateinit var iVPlay: ImageView
    private lateinit var iVPause: ImageView
    private var lastSeenTrackGroupArray: ImmutableList<Tracks.Group>? = null
    private var newMappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    private lateinit var mAudioManagerAudioDeviceCallback: AudioManagerAudioDeviceCallback
    private lateinit var eventReceiver: BroadcastReceiver
    private var seekPosition: Long = 0
    var epgFragment: NewEpgFragment? = null
    private var isInitPlayer = true
    private var isAudioTrackChanged = false
    private var mPreviewTimer: CountDownTimer? = null
    private lateinit var mActivity: Context
    private var isReInitPlayer: Boolean = false
    private var skipAd = false
    private lateinit var trackSelector: DefaultTrackSelector
    var TAG: String = javaClass.simpleName
        private set

    private inner class AudioManagerAudioDeviceCallback : AudioDeviceCallback() {
        /**
         * Adding an audio device passes false to togglePlayer and removing one passes true.
         */
        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            YuppLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices))
            togglePlayer(false)
        }

        override fun onAudioDevicesRemoved(devices: Array<AudioDeviceInfo>) {
            YuppLog.e(TAG, "onAudioDevicesRemoved :: $devices")
            togglePlayer(true)
        }
    }

    override fun onStart() {
        super.onStart()
        YuppLog.e(TAG, "Fragment state onStart")
        if (isAdded) {
            // Above API 23 the player is created here and released in onStop. At API 23 and below
            // the same work happens in onResume and onPause instead, so each SDK level has exactly
            // one create/release pair.
            if (Util.SDK_INT > 23) {
                // A playerCurrentState of zero or less means the host has nothing to play, so no
                // player is built.
                if (mFragmentHost.playerCurrentState > 0) {
                    isInitPlayer = true
                    initializePlayer(mPlayerBundle)
                }
            }
        }
    }

    fun pausePlayer() {
        player?.let {
            // This acts only while playing, so calling it when already paused leaves isPause and
            // the icons unchanged.
            if (it.isPlaying) {
                it.pause()
                iVPause.visibility = View.VISIBLE
                iVPlay.visibility = View.GONE
                isPause = true
            }
        }
    }

    fun playPlayer() {
        player?.let {
            it.play()
            isPause = false
            iVPause.visibility = View.GONE
            iVPlay.visibility = View.VISIBLE
            // The play icon shows for 1000 ms after resuming and is then hidden.
            Handler().postDelayed({
                iVPlay.visibility = View.GONE
            }, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
        YuppLog.e(TAG, "Fragment state onResume")
        val slectedLanguage = PreferenceUtils.instance(
            mActivity
        )
            .getBooleanPreference("langUpdated")
        YuppLog.e(TAG, "slectedLanguage :: $slectedLanguage")
        YuppLog.e(
            TAG,
            "slectedLanguage :: " + YuppTVSDK.getInstance().preferenceManager
                .preferredLanguages
        )
        if (Constants.USER_LOGGED_OUT) {
            stopPlayer()
            NavigationUtils.getDefaultChannelApiCall(
                YuppTVSDK.getInstance().preferenceManager.configurationData
                    .defaultPlayerChannelId, activity, true
            )
            // The flag is cleared after the default-channel request so the logout handling runs
            // once.
            Constants.USER_LOGGED_OUT = false
        }


        registerAudioFocus()
        if (isAdded) {
            // The player == null check also covers API 24 and above when onStart skipped creation,
            // so a resume never leaves the screen without a player.
            if (Util.SDK_INT <= 23 || player == null) {
                if (mFragmentHost.playerCurrentState > 0) {
                    initializePlayer(mPlayerBundle)
                }
            }
        }
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            registerAudioPlugV21(true)
            registerAudioPlugV23(true)
        }

        if (epgFragment != null) {
            val langBack = PreferenceUtils.instance(mActivity)
                .getBooleanPreference("pref_key_lang_back_press")
            // On a language back-press the EPG is only hidden, and the rest of onResume (fragment
            // recreation) is skipped.
            if (langBack) {
                epgFragment!!.visibleFragment(false)
                return
            }
        }
        if (epgFragment != null) {
            val isEpgVisible =
                PreferenceUtils.instance(requireContext()).getBooleanPreference("EPG_VISIBLE")
            if (isEpgVisible) {
                var fragment = activity
                if (fragment != null) {
                    val fragmentManager = fragment.supportFragmentManager
                    val fragmentTransaction =
                        fragmentManager.beginTransaction()
                    // The old EPG is removed and a fresh one is added with the current channel
                    // object, so the visible guide matches the playing channel.
                    fragmentTransaction.remove(epgFragment!!)
                    fragmentTransaction.commit()
                }
                epgFragment = NewEpgFragment()
                epgFragment!!.channelObject = playerobject
                fragment = activity
                if (fragment != null) {
                    val fragmentManager = fragment.supportFragmentManager
                    fragmentManager.beginTransaction()
                        .add(R.id.main_browse_fragment, epgFragment!!).commit()
                }
                epgFragment!!.visibleFragment(true)
            } else {
                // Unlike the visible case, no channel object is set here and the fragment starts
                // hidden.
                epgFragment = NewEpgFragment()
                val fragmentManager = activity?.supportFragmentManager
                fragmentManager?.beginTransaction()
                    ?.add(R.id.main_browse_fragment, epgFragment!!)
                    ?.commit()
                epgFragment!!.visibleFragment(false)
            }
        } else {
            epgFragment = NewEpgFragment()
            val fragmentManager = activity?.supportFragmentManager
            fragmentManager?.beginTransaction()?.add(R.id.main_browse_fragment, epgFragment!!)
                ?.commit()
            epgFragment!!.visibleFragment(false)
        }
    }

    private fun registerAudioPlugV23(register: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val am = mActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (register) {
                mAudioManagerAudioDeviceCallback = AudioManagerAudioDeviceCallback()
                am.registerAudioDeviceCallback(mAudioManagerAudioDeviceCallback, null)
            } else {
                // This relies on an earlier register call, because the callback is lateinit and is
                // assigned only there.
                am.unregisterAudioDeviceCallback(mAudioManagerAudioDeviceCallback)
            }
        }
    }

    fun registerAudioPlugV21(register: Boolean) {
        if (register) {
            val filter = IntentFilter()
            filter.addAction("android.media.action.HDMI_AUDIO_PLUG")
            // This must pair with the unregister in onPause. Unregistering a receiver that was
            // never registered throws IllegalArgumentException.
            mActivity.registerReceiver(eventReceiver, filter)
        } else {
            mActivity.unregisterReceiver(eventReceiver)
        }
    }

    override fun onPause() {
        super.onPause()
        YuppLog.e(TAG, "Fragment state onPause")
        if (isAdded) {
            unRegisterAudioFocus()
            if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                registerAudioPlugV23(false)
                registerAudioPlugV21(false)
            }

            if (Util.SDK_INT <= 23) {
                if (mFragmentHost.playerCurrentState > 0) {
                    if (player != null) {
                        seekPosition = player!!.contentPosition
                        if (!player!!.isPlayingAd) {
                            skipAd = true
                        }
                        player!!.release()
                        player = null
                        isReInitPlayer = true
                    }
                    releaseAnalytics(true)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        YuppLog.e(TAG, "Fragment state onStop")
        if (isAdded) {
            if (Util.SDK_INT > 23) {
                if (mFragmentHost.playerCurrentState > 0) {
                    if (player != null) {
                        // The position is saved before release so a later initializePlayer can
                        // resume there. skipAd is set only when the player is not inside an ad at
                        // that moment.
                        seekPosition = player!!.contentPosition
                        if (!player!!.isPlayingAd) {
                            skipAd = true
                        } else {
                            // The ads loader is released only when an ad is playing during stop.
                            // In the onPause path it is never released.
                            releaseAdsLoader()
                        }

                        player!!.release()
                        player = null
                        isReInitPlayer = true
                    }
                    releaseAnalytics(true)
                }
            }
        }
    }

    override fun onDestroy() {
        YuppLog.e(TAG, "#onDestroy")
        super.onDestroy()
        unRegisterAudioFocus()
        // Pending seek runnables are cancelled so none of them fire after the fragment is
        // destroyed. These calls require that all four runnables were assigned.
        forwardSeekHandler.removeCallbacks(forwardSeekBar)
        backwardSeekHandler.removeCallbacks(backwardSeekBar)
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable)
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable)
        showProgress(false)
        sendPremiumPlayerStatus(3.toByte())
        if (player != null) {
            // Any exception from stop or release is swallowed so the rest of teardown, including
            // the timer cancel, still runs.
            try {
                player!!.stop()
                player!!.release()
            } catch (ignore: Exception) {
            }
        }
        if (mPreviewTimer != null) {
            mPreviewTimer!!.cancel()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /* For player track data/ audio track */
    override fun onTracksChanged(tracks: Tracks) {
        updateButtonVisibilities()
        // This is a reference check, not an equality check. Work runs only when the player hands
        // over a new group list, so repeat callbacks with the same list do not show the
        // unsupported-track toasts again.
        if (tracks.groups !== lastSeenTrackGroupArray) {
            val mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo()
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video)
                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio)
                }
                // This is kept only when mapping info exists. A null mapping leaves the previous
                // value in place.
                newMappedTrackInfo = mappedTrackInfo
                getPlayerAudioTrackName(mappedTrackInfo)
            }
            lastSeenTrackGroupArray = tracks.groups
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        YuppLog.e(
            TAG,
            "onIsPlayingChanged isPlaying $isPlaying playbackstate $playBackState"
        )
        YuppLog.e(
            TAG,
            "onIsPlayingChanged isAudioTrackChanged $isAudioTrackChanged"
        )
    }
}
