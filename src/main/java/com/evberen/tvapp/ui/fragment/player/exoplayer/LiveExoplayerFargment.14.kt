package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.YuppLog
import java.util.Objects

class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private var playerType = 0
    private var player: ExoPlayer? = null
    private lateinit var simpleExoPlayerView: PlayerView
    private var TAG = javaClass.simpleName
    private var mActivity: Context? = null
    private var overlayFragment: Fragment? = null
    private var overlayFrame: FrameLayout? = null
    private var mFragmentHost: FragmentHost? = null
    private var mChannelID = 0
    @JvmField
    var mPlayerType = 0
    private val mHandler = Handler()
    private var itemObject: Any? = null
    private var sourceScreen = ""
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private var isSeekStart = false
    private var isIndia = false
    private var seekStartPosition: Long = 0

    private fun sendOnSeekStartEvent() {
        YuppLog.d(TAG, "#sendOnSeekStartEvent")
        // The position is read before the seek is applied, so it records where the seek started.
        YuppAnalytics.getInstance(mActivity)!!.handleSeekStart(player!!.currentPosition.toInt())
        seekStartPosition = player!!.currentPosition
        isSeekStart = true
    }

    private fun sendOnSeekEndEvent() {
        YuppLog.d(TAG, "#sendOnSeekEndEvent")
        mHandler.removeCallbacks(runnableSeekBar)
        // Removing the callback before posting means several seek ends within 600 ms cause only
        // one reset of the seek bar.
        mHandler.postDelayed(runnableSeekBar, 600)

        AnalyticsUtils.getInstance().trackPlayerEvents(
            mPlayerType,
            itemObject,
            AnalyticsUtils.EVENT_SEEK,
            sourceScreen
        )
        isSeekStart = false
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        YuppLog.e(TAG, "#onKeyDown keyCode :$keyCode")
        // During an ad, the center key moves focus to the player's overlay frame, and the key is
        // still passed on to the host.
        if (player != null && player!!.isPlayingAd && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Objects.requireNonNull(simpleExoPlayerView.overlayFrameLayout)?.requestFocus()
            return mFragmentHost!!.callSuperOnKeyDown(keyCode, event)
        }
        if (player != null && !player!!.isPlayingAd) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_DPAD_LEFT")
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            // Key auto-repeat sends further key-downs while the key is held. The
                            // flag keeps the start time taken from the first press, so the seek
                            // keeps adding up instead of restarting from the overlay's time.
                            if (!isRewindPressed) {
                                isRewindPressed = true
                                backwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime
                            }
                            // A negative delay schedules the runnable at a time that has already
                            // passed, so it runs on the next turn of the main looper.
                            backwardSeekHandler.postDelayed(backwardSeekBar, -1000)
                            return true
                        }
                    }
                    return false
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_DPAD_RIGHT")
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            if (!isForwardPressed) {
                                isForwardPressed = true
                                forwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime
                            }
                            forwardSeekHandler.postDelayed(forwardSeekBar, -1000)
                            return true
                        }
                    }
                    return false
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    // Play/pause is consumed on key-down and is acted on in onKeyUp.
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_MEDIA_REWIND")
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if (!isRewindPressed) {
                            isRewindPressed = true
                            backwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime
                        }

                        backwardSeekHandler.postDelayed(backwardSeekBar, -1000)
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if (!isForwardPressed) {
                            isForwardPressed = true
                            forwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime
                        }
                        forwardSeekHandler.postDelayed(forwardSeekBar, -1000)
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_CHANNEL_UP")
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_CHANNEL_DOWN")
                    return true
                }
            }
        }
        return mFragmentHost!!.callSuperOnKeyDown(keyCode, event)
    }

    fun focusSeekBar() {
        // The seek bar is focused only for the India case with mPlayerType 2, and only while the
        // EPG is hidden.
        if (overlayFragment != null && isIndia) {
            if (!epgFragment.isVisible) {
                if (mPlayerType == 2) {
                    (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.requestFocusSeekBar()
                }
            }
        }
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        YuppLog.e(TAG, "#onKeyUp keyCode :$keyCode")
        if (player != null) {
            // This path handles only mPlayerType 1 in the India case. Every key it handles returns
            // true, and any other key goes to the host.
            if (isIndia && mPlayerType == 1) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        overlayFrame?.visibility = View.VISIBLE
                        if (overlayFragment != null) (overlayFragment as LivePlayer).updateUI(true)
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (overlayFragment != null && epgFragment != null && !epgFragment.isVisible) {
                            var isChannelChanged = false
                            val currentActivity: FragmentActivity? = activity
                            if (currentActivity != null) {
                                isChannelChanged =
                                    (overlayFragment as LivePlayer).getChannelNavigationInfo(
                                        currentActivity, mChannelID, "next"
                                    )
                            }
                            // The player is stopped only when LivePlayer reports that the channel
                            // actually changed.
                            if (isChannelChanged)
                                stopPlayer()
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (overlayFragment != null && epgFragment != null && !epgFragment.isVisible) {
                            var isChannelChanged = false
                            val currentActivity: FragmentActivity? = activity
                            if (currentActivity != null) {
                                isChannelChanged =
                                    (overlayFragment as LivePlayer).getChannelNavigationInfo(
                                        currentActivity, mChannelID, "previous"
                                    )
                            }
                            if (isChannelChanged)
                                stopPlayer()
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                        epgFragment.visibleFragment(true)
                        if (epgFragment.epg != null) {
                            // The setFocusable(int) overload exists only from API 26 (O). On older
                            // versions the EPG is only asked for focus.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                epgFragment.epg.setFocusable(View.FOCUSABLE)
                            }
                            epgFragment.epg.requestFocus()
                        }
                    }

                    else -> return mFragmentHost!!.callSuperOnKeyUp(keyCode, event)
                }
                return true

            }
            if (!player!!.isPlayingAd) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    return mFragmentHost!!.callSuperOnKeyUp(keyCode, event)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        // This checks playerType, which is a different field from mPlayerType. For
                        // type 1 the key is left unconsumed.
                        if (playerType == 1) {
                            return false
                        }
                        // Shows one control icon based on the current state, then switches
                        // playback to the opposite of playWhenReady.
                        if (player!!.playWhenReady) {
                            (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.play.visibility =
                                View.VISIBLE
                        } else {
                            (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.pause.visibility =
                                View.VISIBLE
                        }
                        (overlayFragment as PlaybackOverlayFragment?)!!.togglePlayback(
                            !player!!.playWhenReady,
                            this
                        )
                        return true
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            // Stops the repeating seek runnables before the flags are cleared. The
                            // next key-down then records a fresh start time.
                            stopSeekBar()

                            isForwardPressed = false
                            isRewindPressed = false
                            (overlayFragment as PlaybackOverlayFragment?)!!.updateGoLiveButtonOnSeek()
                            // Makes sure each seek-end analytics event is preceded by a seek-start
                            // event.
                            if (!isSeekStart) {
                                sendOnSeekStartEvent()
                            }
                            sendOnSeekEndEvent()
                            return true
                        }
                    }
                    return false
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        stopSeekBar()

                        isRewindPressed = false
                        isForwardPressed = false
                        (overlayFragment as PlaybackOverlayFragment?)!!.updateGoLiveButtonOnSeek()
                        if (!isSeekStart) {
                            sendOnSeekStartEvent()
                        }
                        sendOnSeekEndEvent()
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    YuppLog.d(TAG, "#onKeyUp:: KEYCODE_MEDIA_PLAY")
                    if (overlayFragment != null && player != null) {
                        // The toggle runs only when the state would change, so a repeated Play key
                        // does nothing. playerType 1 uses LivePlayer and 2 uses
                        // PlaybackOverlayFragment. Any other value is ignored.
                        if (!player!!.playWhenReady) {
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
                        }
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    YuppLog.d(TAG, "#onKeyUp:: KEYCODE_MEDIA_PAUSE")
                    if (overlayFragment != null && player != null) {
                        // As with Play, Pause acts only while playback is wanted, so a repeated
                        // Pause key is a no-op.
                        if (player!!.playWhenReady) {
                            if (playerType == 1) {
                                (overlayFragment as LivePlayer).togglePlayback(
                                    false,
                                    this
                                )
                            } else if (playerType == 2) {
                                (overlayFragment as PlaybackOverlayFragment).togglePlayback(
                                    false,
                                    this
                                )
                            }
                        }
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    focusSeekBar()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (overlayFragment != null && !epgFragment.isVisible) {
                        // Down opens the EPG only when the seek bar is focusable. Otherwise it
                        // behaves like Up and tries to focus the seek bar.
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            epgFragment.visibleFragment(true)
                            if (epgFragment.epg != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    epgFragment.epg.setFocusable(View.FOCUSABLE)
                                }
                                epgFragment.epg.requestFocus()
                            }
                            return true
                        }
                    }
                    focusSeekBar()
                    return true
                }
            }
        }
        return mFragmentHost!!.callSuperOnKeyUp(keyCode, event)
    }

    private fun resetSeekBar() {
        YuppLog.e(TAG, "#resetSeekBar")
        if (overlayFragment != null && player != null) {
            (overlayFragment as PlaybackOverlayFragment?)!!.restartProgressUpdate() //To immediately update the seekbar to intented position
        }
        stopSeekBar()
    }

    private var forwardSeek: Long = 0
    private var backwardSeek: Long = 0

    // Moves the seek position forward by 30 seconds, repeating while the seek bar keeps focus
    private val forwardSeekBar: Runnable = Runnable {
        if (player!!.isCurrentWindowLive) {
            // For a live window forwardSeek is compared with wall-clock time, so it is handled as
            // an epoch time in milliseconds. Once one more 30 s step, truncated to whole seconds,
            // would pass the present moment, playback jumps to the live edge and forwardSeek is
            // left unchanged.
            if ((forwardSeek + 30 * 1000) / 1000 * 1000
                > System.currentTimeMillis()
            ) player!!.seekToDefaultPosition() else forwardSeek = forwardSeek + 30 * 1000
        } else forwardSeek = forwardSeek + 30 * 1000
        // Truncating to whole seconds means 125_750 becomes 125_000 before the duration check.
        // Reaching the duration stops the repeat and resets the seek bar.
        if (forwardSeek / 1000 * 1000 >= player!!.duration) {
            resetSeekBar()
            return@Runnable
        }
        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
            (overlayFragment as PlaybackOverlayFragment?)!!.updateCurrentTime(forwardSeek)
            // Each tick adds 30 s and re-posts itself every 50 ms while the seek bar has focus.
            // Holding the key for one second therefore moves about 20 × 30 s = 10 minutes.
            forwardSeekHandler.postDelayed(forwardSeekBar, +50)
        }
    }

    // Moves the seek position back by 30 seconds, repeating while the seek bar keeps focus
    private val backwardSeekBar: Runnable = Runnable {
        // For example, starting at 45_000 the first tick gives 15_000 and continues. The next tick
        // gives -15_000, which hits the check below and stops.
        backwardSeek = backwardSeek - 30 * 1000
        if (backwardSeek / 1000 * 1000 <= 0) {
            resetSeekBar()
            return@Runnable
        }
        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
            (overlayFragment as PlaybackOverlayFragment?)!!.updateCurrentTime(backwardSeek)
            backwardSeekHandler.postDelayed(backwardSeekBar, +50)
        }
        if (player!!.currentPosition <= 0) {
            YuppLog.e(TAG, "#backward seek")
        }
    }

    // Runs shortly after a seek has ended
    private val runnableSeekBar: Runnable = Runnable {
        resetSeekBar()
    }

    fun pauseContent() {
        YuppLog.e(TAG, "#pauseContent")
        if (player != null) {
            if (player!!.playWhenReady) {
                // Content of playerType 1, or content shown while the EPG is visible, is not
                // paused here.
                if (playerType != 1) {
                    if (!epgFragment.isVisible) {
                        (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.play.visibility =
                            View.VISIBLE
                        (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.pause.visibility =
                            View.GONE
                        player!!.playWhenReady = false
                        YuppLog.e(TAG, "#pauseContent#pause")
                    }
                }
            }
        }
        // The loading indicator is hidden on every path, even when nothing was paused.
        showHidePlayerLoading(false)
    }

    companion object {
        /**
         * These flags live in the companion object, so every instance of this fragment shares
         * them.
         */
        private var isForwardPressed = false
        private var isRewindPressed = false
    }
}
