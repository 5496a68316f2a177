/*
 * Collects remote number-key presses into an on-screen channel number and tunes to that channel
 * once keys stop for two seconds. Each onKeyDown appends the key label, parses the whole text into
 * remoteKey and restarts the single CountDownTimer. When the timer finishes, bottomTemplate clears
 * the number and looks up the channel in the SDK's remote channel list. It then fetches the
 * channel details, releases any live player fragment, and navigates to the player. onStop and
 * onDestroy cancel the timer so no lookup fires after the fragment leaves the screen.
 */
package com.evberen.tvapp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.evberen.androidtv.R
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.ui.fragment.player.exoplayer.LiveExoplayerFargment
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.yupptvsdk.model.Channel
import com.evberen.yupptvsdk.model.WrapperDetailResponse
import com.evberen.yupptvsdk.model.user.RemoteChannels

/**
 * This Class to show below bottom Template
 * 1. Fast Tuner For The Live Player
 */
class RemoteKeyFragment : Fragment() {
    val TAG = javaClass.simpleName
    var mActivity: FragmentActivity? = null
    var mRemoteChannelNumber: TextView? = null
    /**
     * This is the idle window in seconds, and startTimer multiplies it by 1000 to get the timer's
     * milliseconds.
     */
    val duration = 2 // seconds
    /**
     * Created lazily by startTimer and reused, then set back to null by removeCountDownTimer,
     * onStop and onDestroy.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Holds the whole typed number: for example, keys 1 then 2 give 12.
     */
    var remoteKey: Int? = 0
    /**
     * Reloaded from the SDK preferences on every lookup, keyed by channel number.
     */
    var remoteChannelList: LongSparseArray<*>? = null
    val contentCode: String = ""
    var player: PlayerInterface? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        YuppLog.d(TAG, "#onCreateView")
        val view = inflater.inflate(R.layout.player_remote_key, container, false)
        mRemoteChannelNumber = view.findViewById(R.id.remote_channel_number)
        return view
    }

    override fun onStop() {
        super.onStop()
        YuppLog.d(TAG, "#onStop")
        removeCountDownTimer()
        // Cancelling here stops a pending lookup from running while the fragment is stopped.
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        YuppLog.d(TAG, "#onDestroy")
        removeCountDownTimer()
        countDownTimer = null
    }

    /**
     * To show numeric keys pressed on the screen
     *
     * @param event the key event whose label is appended to the channel number
     */
    fun onKeyDown(event: KeyEvent) {
        hideShowFragment(true)
        val pressedKey = event.displayLabel.toString()
        YuppLog.d(TAG, "onKeyDown: $pressedKey")
        // Appends rather than replaces, so presses build a multi-digit number until bottomTemplate
        // clears the text.
        mRemoteChannelNumber!!.text = "" + mRemoteChannelNumber!!.text + pressedKey
        // A non-numeric label makes parsing fail and leaves 0, which is then looked up like any
        // number.
        remoteKey = try {
            mRemoteChannelNumber!!.text.toString().trim { it <= ' ' }.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
        YuppLog.d(TAG, "remoteKey $remoteKey")
        // Every press restarts the countdown, so the lookup waits for a full idle duration after
        // the last key.
        startTimer()
    }

    fun removeCountDownTimer() {
        YuppLog.d(TAG, "#removeCountDownTimer")
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Acts only on an existing timer and does nothing before startTimer has created one.
     */
    fun restartTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer!!.start()
        }
    }

    /**
     * Looks up the channel mapped to the entered number and starts playing it
     *
     * @param id the channel number entered with the remote
     */
    private fun bottomTemplate(id: Int) {
        // Clearing first means the next key press starts a fresh number.
        mRemoteChannelNumber!!.visibility = View.GONE
        mRemoteChannelNumber!!.text = ""
        remoteChannelList = YuppTVSDK.getInstance().preferenceManager.remoteChannelList
        // Numbers without a mapping give null here and lead to the Channel Not Found toast.
        if (remoteChannelList!!.get(id.toLong()) != null) {
            // Reads the value through the key's index, and the cast expects
            // RemoteChannels.RemoteChannelList entries.
            val remoteChannel = remoteChannelList!!.valueAt(remoteChannelList!!.indexOfKey(id.toLong())) as RemoteChannels.RemoteChannelList
            YuppLog.e("remoteChannelList", remoteChannel.channelName)
            YuppTVSDK.getInstance().mediaManager
                .getEntityDetail("channel", remoteChannel.channelCode, "code", object : MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse> {
                    override fun onSuccess(wrapperDetailResponse: WrapperDetailResponse) {
                        removeThisFrag()
                        val channel = wrapperDetailResponse.details as Channel
                        // Inside PlayerActivity, releasePlayer is called on the first
                        // LiveExoplayerFargment found before navigating.
                        if (activity is PlayerActivity) {
                            val frags = activity?.supportFragmentManager?.fragments
                            for (element in frags!!) {
                                if (element is LiveExoplayerFargment) {
                                    element.releasePlayer()
                                    break
                                }
                            }
                        }
                        NavigationUtils.playerNavigation(activity, channel, "Remote channel")
                    }

                    override fun onFailure(error: com.evberen.yupptvsdk.model.Error) {
                        // Returns early once the fragment is detached, because getString and the
                        // activity are needed below.
                        if (!isAdded) return
                        // A SESSION_EXPIRED code shows the session popup, and any other error
                        // shows a generic toast.
                        if (error.code != null && error.code == Constants.SESSION_EXPIRED) {
                            NavigationUtils.showSessionExpirePopupForFast(activity, getString(R.string.session_error_msg))
                        } else Toast.makeText(activity, "Unable to change channel", Toast.LENGTH_SHORT).show()
                    }
                })
        } else Toast.makeText(activity, "Channel Not Found", Toast.LENGTH_SHORT).show()
    }

    private fun startTimer() {
        if (countDownTimer == null) {

            // For example, a duration of 2 gives a 2000 ms countdown ticking every 1000 ms, where
            // only onFinish does any work.
            countDownTimer = object : CountDownTimer((duration * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    if (remoteKey != null) bottomTemplate(remoteKey!!)
                }
            }
        } else countDownTimer!!.cancel()
        countDownTimer!!.start()
    }

    private fun removeThisFrag() {
        hideShowFragment(false)
    }

    fun hideShowFragment(isShow: Boolean) {
        // Returns without effect until onCreateView has found the TextView.
        val remoteChannelNumber = mRemoteChannelNumber ?: return
        remoteChannelNumber.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
