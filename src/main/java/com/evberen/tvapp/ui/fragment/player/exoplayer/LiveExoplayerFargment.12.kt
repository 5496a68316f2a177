package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evberen.androidtv.R
import com.evberen.tvapp.enums.DialogType
import com.evberen.tvapp.enums.ScreenType
import com.evberen.tvapp.ui.activity.MainActivity
import com.evberen.tvapp.ui.interfaces.DialogListener
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.tvapp.util.loader.LoadingScaly
import com.evberen.yupptvsdk.YuppTVSDK

class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private val TAG = javaClass.simpleName

    private var mActivity: Context? = null
    private var adFrameLayout: FrameLayout? = null

    private var channelIcon: ImageView? = null
    private var progressBar: LoadingScaly? = null
    private var player: ExoPlayer? = null
    private var playerPreviewTextView: TextView? = null
    private var playerSettings: Button? = null
    private var itemObject: Any? = null
    private var isOTPScreen = false
    private var playerType = 0
    private var jioAdsManager: JioAdsManager? = null

    var mPlayerType = 0

    private var artURl = ""

    private var mPlaybackState: LeanbackPlaybackState = LeanbackPlaybackState.IDLE

    enum class LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    private var playerNeedsSource = false
    private var previewDuration: Long = 0L
    private var hasPreview = false

    private var previewMessage = ""

    private var mPreviewTimer: CountDownTimer? = null
    private var mForeground = false
    private var isAutoPlay = false
    private var isJioAdPrepaired = false
    private var sourceScreen: String? = ""
    /**
     * The ad counts as failed until onAdPrepared clears this flag.
     */
    private var isJioAdFailed = true
    private var mbundle: Bundle? = null

    fun showArtwork(posterImageUrl: String, isExoArtWork: Boolean) {
        try {
            // Playback is stopped before the artwork is shown, and the playback state is reset to
            // idle.
            stopPlayer()
            showHideError(false, "")
            playerSettings?.visibility = View.GONE
            channelIcon?.background = null
            mPlaybackState = LeanbackPlaybackState.IDLE
            isAutoPlay = false
            artURl = posterImageUrl
            playerNeedsSource = true
            mForeground = true
            updateSurfaceView(true)
            if (getValidActivity() != null) {
                // The view changes are posted to the UI thread, so this can be called from any
                // thread while an activity is available.
                getValidActivity()!!.runOnUiThread {
                    getContainer().visibility = View.VISIBLE
                    if (isExoArtWork) {
                        if (activity != null) Glide.with(activity!!).asBitmap().load(posterImageUrl).into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                    } else {
                        showExoPlayerView(false)
                        showProgress(true)
                        showHidePlayerLoading(true)
                        if (activity != null && channelIcon != null) Glide.with(activity!!).load(posterImageUrl).into(channelIcon!!)
                    }
                }
            }
        } catch (e: Exception) {
            YuppLog.e(TAG, "$e -- ${e.message} ")
        }
    }

    fun hideContainer() {
        getContainer().visibility = View.GONE
    }

    fun startPreviewTimer(duration: Long, message: String, isMobileVerified: Boolean, screenSource: String?) {
        sourceScreen = screenSource
        // The mobile-verified flag is stored as isOTPScreen and later sent as
        // dialog_key_stream_is_mobile_verified.
        setShowPreview(duration, message, isMobileVerified)
        // The duration is in seconds and the timer works in milliseconds, so 600 becomes 600000
        // ms. onTick does nothing; only onFinish matters.
        mPreviewTimer = object : CountDownTimer(duration * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // The timer can finish after the fragment is detached, so nothing runs unless it
                // is still added.
                if (isAdded) {
                    try {
                        // Any exception here, including a null player, is swallowed, so the
                        // preview dialog may then never appear.
                        getPlayer()!!.stop()
                        getPlayer()!!.release()
                        showPreviewDialog(screenSource)
                        releaseAnalytics(false)
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        }
        mPreviewTimer!!.start()
    }

    fun setShowPreview(duration: Long, message: String, isOTPScreen: Boolean) {
        try {
            // State is set before the view is touched, so a missing preview view still leaves the
            // preview data in place.
            hasPreview = true
            previewMessage = message
            this.isOTPScreen = isOTPScreen
            previewDuration = duration
            playerPreviewTextView!!.text = previewMessage
            playerPreviewTextView!!.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    private fun showPreviewDialog(screenSource: String?) {
        YuppLog.e(TAG, "#showPreviewDialog#screenSource :: $screenSource")
        if (activity != null && isAdded) {
            // A negative preview duration is replaced by the stream length, converted from
            // milliseconds to seconds: 600000 ms becomes 600.
            if (previewDuration < 0 && player != null) previewDuration = player!!.duration / 1000
            releaseAnalytics(false)
            // The media event is sent only once playback has moved past 1 ms.
            if (player!!.currentPosition > 1) CTAnalyticsUtils.getInstance().mediaplayerEvents(activity, NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player!!.currentPosition)
            val dialogParamMap: HashMap<String, String> = HashMap()
            // Player type 1 is reported to the dialog as a live stream.
            dialogParamMap["dialog_key_stream_is_live"] = if (mPlayerType == 1) "true" else "false"
            dialogParamMap["dialog_key_stream_is_mobile_verified"] = if (isOTPScreen) "true" else "false"
            // A null channel image throws here, before the dialog is built.
            dialogParamMap["dialog_key_image_url"] = PlayerUtils.getChannelImage(itemObject)!!
            dialogParamMap["dialog_key_heading"] = resources.getString(R.string.ten_minutes_preview_ended, PlayerUtils.getFormattedDuration("" + previewDuration))
            dialogParamMap["dialog_key_message"] = previewMessage
            dialogParamMap["dialog_key_set_cancelable"] = "true"
            if (getContainer() != null) getContainer().visibility = View.GONE
            // Captured by both callbacks. Any button press while the fragment is added sets it,
            // even one whose tag matches no action, which stops onDismiss from going home.
            var isActionClicked = false
            NavigationUtils.showDialog(mActivity as FragmentActivity?, DialogType.DIALOG_STREAM_MESSAGE, dialogParamMap, object : DialogListener {
                override fun onButtonClicked(action: Button) {
                    if (isAdded) {
                        isActionClicked = true
                        if (action.tag != null) {
                            val actionString = action.tag as String
                            if (actionString.equals(getString(R.string.action_subscribe), ignoreCase = true)) {
                                NavigationUtils.navigateToPackages(activity, AnalyticsUtils.EVENT_PLAYER)
                                if (mActivity is MainActivity) (mActivity as MainActivity).exitPlayer()
                            } else if (actionString.equals(getString(R.string.action_sign_in), ignoreCase = true)) {
                                mbundle = Bundle()
                                mbundle!!.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource)
                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle)
                                NavigationUtils.navigateToSignIn(activity as Activity?, ScreenType.SIGNIN_PLAYER_DIALOG.value, screenSource)
                            } else if (actionString.equals(getString(R.string.action_sign_up), ignoreCase = true)) {
                                mbundle = Bundle()
                                mbundle!!.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource)
                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle)
                                NavigationUtils.navigateToSignUp(activity as Activity?, sourceScreen)
                            } else if (actionString.equals(getString(R.string.action_continue_browsing), ignoreCase = true)) {
                                // Continue browsing goes home only when playback came from an app
                                // recommendation; otherwise the dialog just closes.
                                if (screenSource != null && screenSource.equals(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, ignoreCase = true)) NavigationUtils.navigateToHome(mActivity)
                            } else if (actionString.equals(mActivity!!.resources.getString(R.string.action_verify), ignoreCase = true)) {
                                val loggedInUser = YuppTVSDK.getInstance().preferenceManager.loggedUser
                                // A null or empty mobile number leads to the update screen; any
                                // other number leads to verification.
                                if (loggedInUser.mobile != null) {
                                    if (loggedInUser.mobile.isEmpty()) NavigationUtils.navigateToUpdateMobile(activity as Activity?, ScreenType.UPDATE_MOBILE, sourceScreen) else NavigationUtils.navigateToUpdateMobile(activity as Activity?, ScreenType.MOBILE_VERIFY, sourceScreen)
                                } else {
                                    NavigationUtils.navigateToUpdateMobile(activity as Activity?, ScreenType.UPDATE_MOBILE, sourceScreen)
                                }
                                mbundle = Bundle()
                                mbundle!!.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen)
                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle)
                            }
                        }
                    }
                }

                override fun onDismiss() {
                    if (isAdded) {
                        // Dismissing the dialog without pressing a button returns the user to
                        // home.
                        if (!isActionClicked) NavigationUtils.navigateToHome(mActivity)
                    }
                }
            })
            stopPreviewPlayer()
        }
    }

    fun resetPreviewFlag() {
        hasPreview = false
    }

    fun setJioAdObject(jioAdsManager: JioAdsManager) {
        this.jioAdsManager = jioAdsManager
    }

    /**
     * Both flags are updated before the ad is loaded into the frame. setJioAdObject must have been
     * called first, and the ad frame must exist.
     */
    override fun onAdPrepared() {
        isJioAdPrepaired = true
        isJioAdFailed = false
        jioAdsManager!!.loadJioAdsFromNewExo(adFrameLayout!!)
    }

    fun startPlayer(streams: Any?, adurl: String?, item: Any?, seekPosition: Int, playerResponse: Any?, dayCode: String?, isMpd: Boolean, certificate: String) {
        // The same type is kept in both the public and the private field.
        mPlayerType = PlayerUtils.getPlayerType(item)
        playerType = mPlayerType

        // Sessions from India with an ad URL play a Jio ad before the stream starts
        if (YuppTVSDK.getInstance().preferenceManager.sessionCountryCode.equals("IN", ignoreCase = true) && adurl != null && adurl.length > 0) {
            channelIcon?.setVisibility(View.GONE)
            progressBar?.setVisibility(View.GONE)
            adFrameLayout?.setVisibility(View.VISIBLE)
            // jioAdsManager must be set through setJioAdObject before an Indian session with an ad
            // URL reaches this point.
            if (adFrameLayout != null) jioAdsManager!!.cacheAd(adFrameLayout!!)
            callJioAdBeforePlayerStart(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
        } else {
            // With no ad URL, or a session outside India, the stream starts directly.
            callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
        }
    }
}
