package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.evberen.androidtv.R
import com.evberen.tvapp.enums.DialogType
import com.evberen.tvapp.enums.ScreenType
import com.evberen.tvapp.ui.activity.MainActivity
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment
import com.evberen.tvapp.ui.interfaces.DialogListener
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.loader.LoadingScaly
import com.evberen.yupptvsdk.YuppTVSDK

class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
        JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private lateinit var simpleExoPlayerView: PlayerView

    private var mActivity: Context? = null

    private var itemObject: Any? = null
    private var mbundle: Bundle? = null
    var mPlayerType:Int = 0
    private var channelIcon: ImageView? = null
    private var hasPreview: Boolean = false
    private var mPreviewTimer: CountDownTimer? = null
    private var mFragmentHost: FragmentHost? = null
    private var progressBar: LoadingScaly? = null
    var programStartTime: Long = 0
    private var streamPosition: Int = 0
    var programEndTime: Long = 0
    var partner_logo: ImageView? = null
    val premierPingHandler = Handler()
    private var epgChechHandler: Handler? = null
    private var epgChekRunnable: Runnable? = null
    lateinit var premierStreamPingRunnable: Runnable
    private var mForeground: Boolean = false
    private var sourceScreen: String? = ""
    private lateinit var errorTextView:TextView
    private var overlayFrame: FrameLayout? = null
    private var overlayFragment: Fragment? = null
    private var playerPreviewTextView: TextView? = null

    private var fragmentTransaction: FragmentTransaction? = null
    private var player: ExoPlayer? = null
    private var isOverlayPlayerReadyCalled: Boolean = false

    fun showErrorPopUP(itemObject: Any?, errorMessage: String, isMobileVerified: Boolean, screenSource: String?) {

        // Dialog callbacks and getString need an attached fragment, so nothing is shown once the
        // fragment is detached or has no activity.
        if (activity == null || !isAdded) return;
        getContainer()?.visibility= View.GONE
        val dParam = HashMap<String, String?>()
        dParam["dialog_key_stream_is_live"] = if (mPlayerType == 1) "true" else "false"
        if (itemObject != null) {
            val imageUrl = PlayerUtils.getChannelImage(itemObject)
            dParam["dialog_key_image_url"] = imageUrl
        }
        dParam["dialog_key_stream_is_mobile_verified"] = if (isMobileVerified) "true" else "false"
        dParam["dialog_key_heading"] = errorMessage
        dParam["dialog_key_set_cancelable"] = "true"
        // All values in the dialog map are strings, so booleans are passed as "true" or "false".
        NavigationUtils.showDialog(mActivity as FragmentActivity?, DialogType.DIALOG_STREAM_MESSAGE, dParam, object : DialogListener {
            // Set by any button press so that the dismiss that follows a button does not also exit
            // the player. Only a plain dismiss reaches the exit path.
            var isActionClicked = false
            override fun onButtonClicked(action: Button) {
                // The dialog can outlive the fragment, and getString throws when the fragment is
                // not attached.
                if (!isAdded) return
                isActionClicked = true
                action.let {
                    if (it.tag != null) {
                        val btnTag = it.tag as String
                        if (btnTag.equals(getString(R.string.action_subscribe), ignoreCase = true)) {
                            NavigationUtils.navigateToPackages(activity, AnalyticsUtils.EVENT_PLAYER)
                            if (mActivity is MainActivity) {
                                (mActivity as MainActivity).exitPlayer()
                                return
                            }
                        } else if (btnTag.equals(getString(R.string.action_sign_in), ignoreCase = true)) {
                            mbundle = Bundle()
                            mbundle!!.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen)
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle)
                            NavigationUtils.navigateToSignIn(activity, ScreenType.SIGNIN_PLAYER_DIALOG.value, sourceScreen)
                        } else if (btnTag.equals(getString(R.string.action_sign_up), ignoreCase = true)) {
                            mbundle = Bundle()
                            mbundle!!.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen)
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle)
                            NavigationUtils.navigateToSignUp(activity, sourceScreen)
                        } else if (btnTag.equals(getString(R.string.action_continue_browsing), ignoreCase = true)) {
                            // Only app-recommendation launches go home here. For other sources the
                            // flag already set keeps onDismiss from exiting, so the player stays
                            // put.
                            if (screenSource != null && screenSource.equals(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, ignoreCase = true)) {
                                NavigationUtils.navigateToHome(mActivity)
                                return
                            }
                        } else if (btnTag.equals(mActivity!!.resources.getString(R.string.action_verify), ignoreCase = true)) {
                            var user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser()
                            // A stored mobile number leads to the verify screen. A null or empty
                            // number leads to the update screen.
                            if (user.getMobile() != null && !user.getMobile().isEmpty()) {
                                NavigationUtils.navigateToUpdateMobile(activity, ScreenType.MOBILE_VERIFY, screenSource)
                            } else {
                                NavigationUtils.navigateToUpdateMobile(activity, ScreenType.UPDATE_MOBILE, screenSource)
                            }
                            mbundle = Bundle()
                            mbundle!!.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen)
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION,mbundle)
                            return
                        }
                    }
                }
            }

            override fun onDismiss() {
                if (!isAdded) return
                if (!isActionClicked) {
                    if (screenSource != null && screenSource.equals(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, ignoreCase = true)) {
                        NavigationUtils.navigateToHome(mActivity)
                        return
                    }
                    // A PlayerActivity host is finished. Any other host is cast to MainActivity
                    // and told to exit the player.
                    if (mActivity is PlayerActivity) {
                        (mActivity as PlayerActivity).finish()
                        return
                    }
                    (mActivity as MainActivity?)!!.exitPlayer()
                }
            }
        })
    }

    fun showProgress(show: Boolean) {
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showHidePlayerLoading(show: Boolean) {
        channelIcon?.run { visibility = if (show) View.VISIBLE else View.GONE }
        showProgress(show)
    }

    /**
     * Unlike showHidePlayerLoading, the channel icon stays hidden while the spinner shows.
     */
    fun showHidePlayerLoading4Preview() {
        channelIcon?.run { visibility = View.GONE }
        showProgress(true)
    }

    /**
     * Only the preview state and its timer are cleared. The player itself keeps running.
     */
    fun stopPreviewPlayer() {
        hasPreview = false
        mPreviewTimer?.run { cancel()
            mPreviewTimer = null }

    }

    /**
     * Ads, analytics and the player are released before the timers and handler callbacks are
     * cleared. streamPosition goes back to 0 so the next start does not reuse the old position.
     */
    fun stopPlayer() {
        releaseAdsLoader()
        mForeground = false
        hasPreview = false
        releaseAnalytics(true)
        releasePlayer()
        mPreviewTimer?.run { cancel()
            mPreviewTimer = null }
        streamPosition = 0
        epgChechHandler?.removeCallbacks(epgChekRunnable)
        // Removing the pending ping keeps the premier stream from being pinged after playback has
        // stopped.
        premierPingHandler.removeCallbacks(premierStreamPingRunnable)
    }

    fun playerMinimised() {
        AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_DOCK, sourceScreen)
        // The error text is resized only while it is visible: the smaller size is for the docked
        // player, and playerMaximised restores the larger one.
        if (errorTextView.visibility == View.VISIBLE)
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_15))
        hidePlayerOverlay()
        channelIcon?.visibility = View.GONE
        partner_logo?.visibility  = View.GONE
        // parentFragmentManager throws when the fragment is not attached to a manager, so the
        // up-next lookup is guarded.
        try{
            val fragment = parentFragmentManager.findFragmentByTag("UpNextPlayItemFragment")
            if(fragment is UpNextPlayItemFragment){
                fragment.showHideUpNextItem(false)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun playerMaximised() {
        if (errorTextView.visibility == View.VISIBLE)
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_30_5))
        if (!isOverlayPlayerReadyCalled) isOverlayPlayerReadyCalled = true
        // Every maximise builds a fresh LivePlayer. The replace discards the previous overlay, and
        // commitAllowingStateLoss lets the commit go through after state has been saved.
        if (itemObject != null) {
                overlayFragment = LivePlayer()
            fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction!!.replace(overlayFrame!!.id, overlayFragment!!).commitAllowingStateLoss()
        }
        partner_logo?.visibility  = View.VISIBLE
        try{
            val fragment = parentFragmentManager.findFragmentByTag("UpNextPlayItemFragment")
            if(fragment is UpNextPlayItemFragment){
                fragment.showHideUpNextItem(true)
                fragment.requestFocusItems(fragment.keyCode)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // The overlay is not shown while an ad is playing.
        player?.run {
            if (!isPlayingAd) showPlayerOverlay()
        }
    }

    fun hidePlayerOverlay() {
        overlayFrame!!.visibility = View.GONE
        overlayFragment?.run {
            // The preview label is hidden only when an overlay fragment exists.
            if (hasPreview || playerPreviewTextView!!.visibility == View.VISIBLE)
                playerPreviewTextView!!.visibility  = View.GONE
        }
    }

    fun showPlayerOverlay() {
        // The overlay shows only when the host reports state 1, and never on top of a visible
        // error message.
        if (mFragmentHost!!.getPlayerCurrentState() == 1) {
            if (errorTextView.visibility != View.VISIBLE) {
                overlayFrame!!.visibility = View.VISIBLE
            }
            if (hasPreview) {
                playerPreviewTextView!!.visibility  = View.VISIBLE
            }
        }
    }

    /**
     * The PlayerView overlay frame is hidden only during ad playback, without any animation.
     */
    fun hideControlsWithoutAnim() {
        player?.run {
            if (isPlayingAd) {
                Log.e("Player", "player:GONE")
                simpleExoPlayerView.overlayFrameLayout!!.visibility = View.GONE
            }
        }
    }

    fun displayCoachScreen() {
        overlayFragment?.run {
            if (this is LivePlayer) {
                this.updateUI(true)
                this.displayCoachScreen()
            }
        }
    }

    fun updateItemObject(itemObject: Any) {
        overlayFragment?.run {
            if (this is LivePlayer) {
                setData(itemObject)
            }
        }
    }

    fun setProgramStartTime1(programStartTime: Long) {
        this.programStartTime = programStartTime
    }

    fun setProgramEndTime1(programEndTime: Long) {
        this.programEndTime = programEndTime
    }

    fun updateSurfaceView(show: Boolean) {
        // INVISIBLE keeps the view's layout space, unlike GONE. The surface view is toggled as
        // well as its parent.
        simpleExoPlayerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        simpleExoPlayerView.videoSurfaceView?.run { visibility = if (show) View.VISIBLE else View.INVISIBLE }
    }

    private fun showHideLiveOverlay(isShow: Boolean) {
        (activity as PlayerActivity).showHideLivePlayerOverlay(overlayFragment as LivePlayer?, true)
    }

}
