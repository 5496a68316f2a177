/*
 * A live-TV overlay fragment shows the current channel's number, logo, name, program title and
 * time range over the player. It hides itself after a 30-second countdown by asking the hosting
 * PlayerActivity to remove it. The host passes a Channel or EPG into setData and then calls
 * updateUI(true), which fills the views and starts or restarts the countdown; updateUI(false)
 * hides the info strip. displayCoachScreen runs a chain of up to three coach-mark tooltips, and
 * stored boolean preferences keep the first one from coming back. getChannelNavigationInfo asks
 * the media catalog for a neighbouring channel and hands a playable result to the activity's
 * goToDetail.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.ExoPlayer

import com.bumptech.glide.Glide
import com.evberen.androidtv.R
import com.evberen.tvapp.enums.NavigationType
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.yupptvsdk.model.Channel
import com.evberen.yupptvsdk.model.EPG

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

class LivePlayer : Fragment() {

    lateinit var mPlayer: ExoPlayer
    lateinit var mView: View
    lateinit var mPressDownLayout: LinearLayout
    /**
     * Set only by setData, and only when it gets a Channel, so EPG data keeps the previous value
     * (0 at start). The arrow-button toasts show this value.
     */
    var mChannelID: Int = 0
    private lateinit var mPlayItemTitle: AppCompatTextView
    private var mPlayItemDescription: AppCompatTextView? = null
    private var mActivity: FragmentActivity? = null
    private var mProgramDuration: AppCompatTextView? = null
    /**
     * Besides showing the channel number, this view anchors the second coach tooltip. updateUI
     * also uses its non-null check to decide whether to set the logo and the title.
     */
    internal var mPlayItemNumber: AppCompatTextView? = null
    private lateinit var mPlayerItemIcon: AppCompatImageView
    lateinit var mBackgroundItemLayout: ConstraintLayout
    private lateinit var mPlayerLeftArrow: AppCompatImageView
    private lateinit var mPlayerRightArrow: AppCompatImageView
    lateinit var mItemLayout: ConstraintLayout
    /**
     * Holds only the most recently built tooltip, because each displayCoachScreen call replaces
     * it. removeThisFrag checks isInitialized before touching it, since no tooltip may ever have
     * been built.
     */
    lateinit var tooltip: SimpleTooltip

    /**
     * Null means no countdown exists. startTimer builds one lazily, and removeCountDownTimer
     * cancels it and drops it so the next start builds a fresh one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Seconds before the overlay hides itself. startTimer multiplies it by 1000, so 30 gives a
     * 30000 ms countdown with 1000 ms ticks.
     */
    private var duration = 30

    /**
     * Expected to be a Channel or an EPG, and updateUI ignores any other type. It is lateinit and
     * stays unset until setData or a successful channel navigation, which is why updateUI checks
     * isInitialized first.
     */
    private lateinit var dataObject: Any

    /**
     * createView binds every view field before the view is returned, so the view fields are usable
     * from here on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_exo_player_india, container, false)
        mView = view
        createView(mView)
        YuppLog.e("LivePlayerFragment", "LivePlayerFragment")
        return mView
    }

    /**
     * The unchecked casts throw if an ID is missing from the inflated layout or names a view of
     * another type.
     */
    private fun createView(view: View) {
        mPlayItemTitle = view.findViewById(R.id.play_item_title) as AppCompatTextView
        mPlayItemDescription = view.findViewById(R.id.play_item_description) as AppCompatTextView
        mProgramDuration = view.findViewById(R.id.play_item_prog_duration) as AppCompatTextView
        mPlayItemNumber = view.findViewById(R.id.play_item_number) as AppCompatTextView
        mPlayerLeftArrow = view.findViewById(R.id.left_arrow) as AppCompatImageView
        mPlayerItemIcon = view.findViewById(R.id.play_item_icon) as AppCompatImageView
        // This ID comes from the `com.evberen.ott` resource class, not the app's own `R`.
        mPlayerRightArrow = view.findViewById(com.evberen.ott.R.id.right_arrow) as AppCompatImageView
        // The arrow listeners used just below are property initializers declared later in the
        // class. They already hold values here, because property initializers run when the
        // fragment is constructed, before onCreateView.
        mItemLayout = view.findViewById(R.id.prv_nxt_item_layout) as ConstraintLayout
        mItemLayout = view.findViewById(R.id.prv_nxt_item_layout) as ConstraintLayout
        mPlayerLeftArrow.setOnClickListener(previousBtnClicklistner)
        mPlayerRightArrow.setOnClickListener(nextChannelBtnClicklistner)
        mBackgroundItemLayout = view.findViewById(R.id.childConstraintLayout) as ConstraintLayout
        mPressDownLayout = view.findViewById(R.id.press_down_for_menu_layout) as LinearLayout

    }

    /**
     * Both arrow listeners only show a toast with mChannelID; switching channels happens through
     * getChannelNavigationInfo instead.
     */
    private val nextChannelBtnClicklistner = View.OnClickListener {
        Toast.makeText(activity, ("You clicked me.next channel button" + mChannelID), Toast.LENGTH_SHORT).show()
    }

    private val previousBtnClicklistner = View.OnClickListener {
        Toast.makeText(activity, ("You clicked me.previous channel button" + mChannelID), Toast.LENGTH_SHORT).show()
    }

    /**
     * Only stores the object and does not refresh any view, so callers must call updateUI(true)
     * afterwards to show it.
     */
    fun setData(mobject : Any){
        dataObject = mobject
        if (dataObject is Channel)
        {
            mChannelID =  (dataObject as Channel).channelId.toInt()
        }
    }

    /**
     * Cancelling alone would leave a stale object; nulling it makes startTimer build a new
     * countdown later.
     */
    private fun removeCountDownTimer() {

        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Does nothing when no countdown exists. Otherwise cancel followed by start resets the full 30
     * seconds, so a timer at 5 seconds left goes back to 30.
     */
    fun restartTimer()
    {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer!!.start()
        }

    }

    /**
     * Dropping the countdown here stops onFinish from calling removeThisFrag while the fragment is
     * stopped. A later updateUI(true) starts a new one.
     */
    override fun onStop() {
        super.onStop()
        removeCountDownTimer()
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCountDownTimer()
        countDownTimer = null
    }

    /**
     * Reuses the existing countdown when there is one and always restarts it from the full
     * duration. A call made with 12 seconds left therefore gives another 30 seconds.
     */
    private fun startTimer() {

        if (countDownTimer == null) {
            YuppLog.e("TAG", "countDownTimer ::$countDownTimer")
            countDownTimer = object :
                CountDownTimer((duration * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    YuppLog.e("TAG", "onTick ::")
                }

                // When the countdown runs out, the overlay is asked to hide.
                override fun onFinish() {
                    YuppLog.e("TAG", "onFinish ::")
                    removeThisFrag()
                }
            }
        } else {
            countDownTimer!!.cancel()
        }
        countDownTimer!!.start()
    }

/**
 * Forwards the flag to the listener with a fixed first argument. Any exception the listener throws
 * is caught and printed, so playback toggling never crashes the fragment.
 */
fun togglePlayback(
    playPause: Boolean,
    monPlayPauseClickedListener: PlaybackOverlayFragment.OnPlayPauseClickedListener
) {
    YuppLog.e("TAG", "#togglePlayback:: playPause - " + playPause)
    try {
        if (playPause) {
            monPlayPauseClickedListener.onFragmentPlayPause(22, true)
        } else {
            monPlayPauseClickedListener.onFragmentPlayPause(22, false)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

 /**
  * The hide request goes only to a PlayerActivity host. If a coach tooltip is still on screen, it
  * is dismissed and the first coach screen is marked as seen, so displayCoachScreen() will not
  * show it again.
  */
 private fun removeThisFrag(){

     if(activity is PlayerActivity){
         val activity = activity as PlayerActivity
         activity.showHideLivePlayerOverlay(this,false)
     }
             if(::tooltip.isInitialized) {
                 if (tooltip.isShowing) {
                     tooltip.dismiss()
                     PreferenceUtils.instance(activity).setBooleanPreference("pref_key_coachscreen_india_live",true)
                 }
             }
 }
    /**
     * With true, fills the strip from a Channel or an EPG, but only once both dataObject and
     * mItemLayout are initialized. Otherwise it does nothing. With false, it hides the strip, and
     * it throws if the view has not been created yet, because mItemLayout is lateinit.
     */
    fun updateUI(isVisible :Boolean){
        if(isVisible) {
            if (::dataObject.isInitialized && dataObject is Channel) {
                if (::mItemLayout.isInitialized) {
                    // Every visible update restarts the 30-second countdown, so repeated updates
                    // keep the overlay up.
                    startTimer()
                    YuppLog.e("", "UpdateUI :: isInitialized" + ::mItemLayout.isInitialized)
                    mItemLayout.visibility = View.VISIBLE
                    YuppLog.e("", "UpdateUI :: " + mItemLayout.visibility)
                    val mChannel = dataObject as Channel
                    YuppLog.e("", "mChannel :: $mChannel")
                    // Glide loads the white logo and falls back to the default guide drawable if
                    // the load fails. requireActivity throws if the fragment is detached at this
                    // point.
                    if (mPlayItemNumber != null) {
                        mPlayItemNumber!!.text = "${mChannel.channelId}"
                        Glide.with(mPlayerItemIcon.context)
                            .load(mChannel.whiteIconUrl)
                            .error(
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.tvguidechannel_defaultstate,
                                    requireActivity().theme
                                )
                            )
                            .into(mPlayerItemIcon)
                    }
                    if (mPlayItemNumber != null) {
                        mPlayItemTitle.text = mChannel.channelName
                    }
                    // Names longer than 25 characters are cut to their first 25 plus "...", so a
                    // 30-character name becomes 28 characters. An empty name leaves the previous
                    // text in place.
                    if (mChannel.programName != null) {
                        if (mChannel.programName.isNotEmpty() && mPlayItemDescription != null) {
                            if (mChannel.programName.length > 25) {
                                mPlayItemDescription!!.text =
                                    mChannel.programName.substring(0, 25) + "..."
                            } else {
                                mPlayItemDescription!!.text = mChannel.programName
                            }
                        }
                    }
                    // Start and end times are formatted as HH:mm in the channel's own zone. For
                    // example, 20:00 to 21:00 there gives " | 20:00 - 21:00". An unknown zone ID
                    // makes TimeZone.getTimeZone fall back to GMT. Any exception is printed and
                    // the old text is kept.
                    try {
                        val channelTimeZone = mChannel.channelTimeZone
                        val calendar = Calendar.getInstance(
                            TimeZone.getTimeZone(
                                channelTimeZone
                            )
                        )
                        calendar.timeInMillis = mChannel.programStartTime
                        val sdf = SimpleDateFormat("HH:mm")
                        sdf.timeZone = TimeZone.getTimeZone(channelTimeZone)
                        val data = Date(mChannel.programStartTime)
                        val data1 = Date(mChannel.programEndTime)
                        YuppLog.e("TAG", "epochDate" + sdf.format(data1))
                        if (mProgramDuration != null) {
                            mProgramDuration!!.text =
                                " | " + sdf.format(data) + " - " + sdf.format(data1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (::dataObject.isInitialized && dataObject is EPG) {
                if (::mItemLayout.isInitialized) {
                    startTimer()
                    YuppLog.e("", "UpdateUI :: isInitialized" + ::mItemLayout.isInitialized)
                    mItemLayout.visibility = View.VISIBLE
                    YuppLog.e("", "UpdateUI :: " + mItemLayout.visibility)
                    val mChannel = dataObject as EPG
                    YuppLog.e("", "mChannel :: $mChannel")
                    if (mPlayItemNumber != null) {
                        mPlayItemNumber!!.text = "${mChannel.channelId}"
                        Glide.with(mPlayerItemIcon.context)
                            .load(mChannel.whiteIconUrl)
                            .error(
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.tvguidechannel_defaultstate,
                                    requireActivity().theme
                                )
                            )
                            .into(mPlayerItemIcon)
                    }
                    if (mPlayItemNumber != null) {
                        mPlayItemTitle.text = mChannel.channelName
                    }
                    if (mChannel.programName != null) {
                        if (mChannel.programName.isNotEmpty() && mPlayItemDescription != null) {
                            if (mChannel.programName.length > 25) {
                                mPlayItemDescription!!.text =
                                    mChannel.programName.substring(0, 25) + "..."
                            } else {
                                mPlayItemDescription!!.text = mChannel.programName
                            }
                        }
                    }
                    try {
                        val channelTimeZone = mChannel.channelTimeZone
                        val calendar = Calendar.getInstance(
                            TimeZone.getTimeZone(
                                channelTimeZone
                            )
                        )
                        calendar.timeInMillis = mChannel.programStartTime
                        val sdf = SimpleDateFormat("HH:mm")
                        sdf.timeZone = TimeZone.getTimeZone(channelTimeZone)
                        val data = Date(mChannel.programStartTime)
                        val data1 = Date(mChannel.programEndTime)
                        YuppLog.e("TAG", "epochDate" + sdf.format(data1))
                        if (mProgramDuration != null) {
                            mProgramDuration!!.text =
                                " | " + sdf.format(data) + " - " + sdf.format(data1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }else{
            // Unlike the visible path, this branch does not check isInitialized on mItemLayout.
            mItemLayout.visibility = View.GONE
            YuppLog.e("", "UpdateUI :: else" + mItemLayout.visibility)
        }
        }

    /**
     * Shows the first coach screen only while its preference flag is unset. The 500 ms delay runs
     * on the looper of the calling thread, because Handler() takes that looper.
     */
    fun displayCoachScreen() {
        if (!PreferenceUtils.instance(activity).getBooleanPreference("pref_key_coachscreen_india_live")) {
            Handler().postDelayed(
                {
                    displayCoachScreen(
                        mBackgroundItemLayout,
                        Gravity.TOP,
                        R.layout.india_player_coachscreen,
                        "india_live_channels",
                        null
                    )
                },
                500
            )
        }
    }
     /**
      * Builds one coach tooltip anchored on mView, picks its text and button visibility from
      * contenttype, and wires its buttons. The next button chains india_live_channels to
      * india_live_channels_remote_number, which is anchored on the number view, and that in turn
      * to india_press_down_for_menu, anchored on the press-down layout. It returns at once when
      * the fragment is detached.
      */
     internal fun displayCoachScreen(
        mView: View,
        direction: Int,
        layout: Int,
        contenttype: String,
        onClickListener: View.OnClickListener?
    ) {
       YuppLog.e("mview","activity :: "+ activity)
        if (activity == null) {
            return
        }
        val utils = PreferenceUtils.instance(activity)
        // Stays null for any content type not matched below, and is the empty string for the
        // press-down screen, which has no heading text.
        var coachScreenDesc: String? = null
        if (contenttype.equals("india_live_channels", ignoreCase = true)) {

            if (activity != null) {
                if (activity!!.resources != null) {
                    coachScreenDesc = activity!!.resources.getString(R.string.coach_screen_player_navigation_msg)
                }
            }
        } else if (contenttype.equals("india_live_channels_remote_number", ignoreCase = true)) {

            if (activity != null) {
                if (activity!!.resources != null) {
                    coachScreenDesc = activity!!.resources.getString(R.string.coach_screen_player_remote_numbersnavigation_msg)
                }
            }
        }else if (contenttype.equals("india_press_down_for_menu", ignoreCase = true)) {
            coachScreenDesc=""
        }
        YuppLog.e("mview", "" + mView)
         // Touches inside or outside do not dismiss the tooltip, so only its buttons or
         // removeThisFrag close it.
         tooltip = SimpleTooltip.Builder(activity)
                .anchorView(mView)
                .gravity(direction)
                .showArrow(false)
                .transparentOverlay(false)
                .animated(false)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .animationDuration(2000)
                .contentView(layout, 0, R.id.action_coach)
                .onDismissListener {

                }.build()
        val tootltiplayout: View = tooltip.popUpWindow.contentView

        val coachHeading = tootltiplayout.findViewById<TextView>(R.id.coach_heading)
        coachHeading.text = coachScreenDesc
         // Each content type shows its own set of controls. The press-down screen hides the next
         // button, so the chain of coach screens ends there.
         if(contenttype.equals("india_live_channels_remote_number",ignoreCase = true)){
             tooltip.findViewById<Button>(R.id.next_coachscreen_btn).visibility = View.VISIBLE
             tooltip.findViewById<ImageView>(R.id.right_arrow_coachscreen).visibility = View.GONE
             tooltip.findViewById<Button>(R.id.action_coach).visibility = View.GONE
             tooltip.findViewById<Button>(R.id.next_coachscreen_btn).requestFocus()
             val tooltipleftArrow: ImageView = tooltip.findViewById(R.id.left_arrow_image)
             val tooltipleftArrowparams =
                 LinearLayout.LayoutParams(tooltipleftArrow.layoutParams)
             tooltipleftArrowparams.setMargins(600, 100, 0, 0)
             tooltipleftArrow.setLayoutParams(tooltipleftArrowparams)
         }else if(contenttype.equals("india_live_channels",ignoreCase = true)){
             tooltip.findViewById<Button>(R.id.next_coachscreen_btn).visibility = View.VISIBLE
             tooltip.findViewById<ImageView>(R.id.right_arrow_coachscreen).visibility = View.VISIBLE
             tooltip.findViewById<Button>(R.id.next_coachscreen_btn).requestFocus()
         }
         else if(contenttype.equals("india_press_down_for_menu",ignoreCase = true)){
             tooltip.findViewById<ImageView>(R.id.press_down_coach_screen).visibility = View.VISIBLE
             tooltip.findViewById<ImageView>(R.id.right_arrow_coachscreen).visibility = View.GONE
             tooltip.findViewById<Button>(R.id.next_coachscreen_btn).visibility = View.GONE
             tooltip.findViewById<Button>(R.id.action_coach).visibility = View.GONE
             tooltip.findViewById<ImageView>(R.id.left_arrow_image).visibility = View.GONE
         }
        if (contenttype.equals("tvshow", ignoreCase = true)
            || contenttype.equals("movie", ignoreCase = true)
        ) {
            tooltip.findViewById<ImageView>(R.id.icon_arrow_imageview_addtowatchlist).visibility =
                View.VISIBLE
        } else if (contenttype.equals("live", ignoreCase = true)) {
            tooltip.findViewById<ImageView>(R.id.icon_arrow_imageview_fav).visibility =
                View.VISIBLE
        }

       // The OK and action buttons both run the optional caller listener first and then close the
       // tooltip.
       tooltip.findViewById<Button>(R.id.okbtn_coachscreen).setOnClickListener { view ->
           onClickListener?.onClick(view)
            tooltip!!.dismiss()
        }

        tooltip.findViewById<Button>(R.id.action_coach).setOnClickListener { view ->
            onClickListener?.onClick(view)
            tooltip!!.dismiss()
        }
         // The current tooltip is dismissed right away, and the next one appears 500 ms later and
         // replaces the tooltip field. Any type other than india_live_channels leads to the
         // press-down screen.
         tooltip.findViewById<Button>(R.id.next_coachscreen_btn).setOnClickListener {
            if (contenttype.equals("india_live_channels",ignoreCase = true)){
                Handler().postDelayed(
                    {
                        displayCoachScreen(
                            mPlayItemNumber!!,
                            Gravity.TOP,
                            R.layout.india_player_coachscreen,
                            "india_live_channels_remote_number",
                            null
                        )
                    },
                    500
                )
            }else{
                Handler().postDelayed(
                    {
                        displayCoachScreen(
                            mPressDownLayout,
                            Gravity.TOP,
                            R.layout.india_player_coachscreen,
                            "india_press_down_for_menu",
                            null
                        )
                    },
                    500
                )
            }
             tooltip!!.dismiss()
         }
        // Flags are saved as soon as a tooltip is shown, not when it is answered. The first screen
        // sets the key read by displayCoachScreen(), the second sets a different key, and the
        // press-down screen sets none.
        tooltip.show()
        if (contenttype.equals("india_live_channels",ignoreCase = true)){
            utils.setBooleanPreference("pref_key_coachscreen_india_live", true)
        }else if (contenttype.equals("india_live_channels_remote_number",ignoreCase = true)){
            utils.setBooleanPreference("pref_key_coachscreen_live", true)
        }

    }


    /**
     * Requests the previous or next channel for the given program from the server
     * and plays it when its action allows.
     */
    fun getChannelNavigationInfo(mActivity: FragmentActivity, programId: Int, action: String) : Boolean {
        // Changed only inside the callbacks below.
        var channelPlayed = false
        YuppTVSDK.getInstance().mediaManager
            .getChannelNavigation(programId, action,
                object : MediaCatalogManager.MediaCatalogCallback<Channel> {
                    override fun onSuccess(channel: Channel?) {
                        if (channel != null) {
                            // Stored even if the fragment is detached, so a later updateUI shows
                            // the returned channel.
                            dataObject = channel
                        }
                        if (isAdded) {
                            // This path is taken only when the fragment is attached. A null
                            // channel has nothing to play and gets the toast below.
                            if (channel != null && NavigationType.getType(channel.action) === NavigationType.PLAY) {
                                channelPlayed = true
                                // analyticsAutoPlay is reset before handing the channel to the
                                // activity. The cast below throws if the host is not a
                                // PlayerActivity.
                                val objPreferenceUtils = PreferenceUtils.instance(mActivity)
                                objPreferenceUtils.setBooleanPreference(
                                    "analyticsAutoPlay",
                                    false
                                )
                                (mActivity as PlayerActivity).goToDetail(
                                    channel,
                                    "player",
                                    null
                                )
                                return
                            }
                        }
                        // Shown when the action is not PLAY or no channel came, and also when the
                        // fragment is detached, since the PLAY branch is skipped then.
                        Toast.makeText(
                            mActivity,
                            "Channel action not supported",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    // Failures are ignored when the fragment is detached. An expired session opens
                    // the session popup with a message and an okay label, and any other error
                    // shows its message in a toast posted to the UI thread.
                    override fun onFailure(error: com.evberen.yupptvsdk.model.Error) {
                        if (isAdded) {
                            channelPlayed = false
                            if (error.code == Constants.SESSION_EXPIRED) {
                                var params = HashMap<String, String>()

                                var sMessage = getString(R.string.session_error_msg)
                                params["dialog_key_message"] = sMessage

                                sMessage = getString(R.string.action_okay)
                                params["dialog_key_action_label"] = sMessage

                                NavigationUtils.showSessionExpiredPopup(
                                    activity,
                                    params,
                                    true
                                )
                            } else {
                                requireActivity().runOnUiThread {
                                    Toast.makeText(
                                        mActivity,
                                        error.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            }
                        }
                    }

                })
        // Returns the flag as it stands when this line runs.
        return channelPlayed
    }
}
