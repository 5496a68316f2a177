package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.media3.common.ParserException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.evberen.androidtv.R
import com.evberen.fastinterface.NewEpgFragment
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.Utils
import com.evberen.tvapp.util.YuppLog
import com.evberen.tvapp.util.loader.LoadingScaly
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.model.Channel
import com.evberen.yupptvsdk.model.EPG
import com.evberen.yupptvsdk.model.StreamResponse
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse
import com.evberen.yupptvsdk.model.stream.Stream
import java.util.ArrayList

class LiveExoplayerFargment : Fragment(), Player.Listener, PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private var TAG = javaClass.simpleName
    private var player: ExoPlayer? = null
    private lateinit var simpleExoPlayerView: PlayerView
    private var progressBar: LoadingScaly? = null
    private var adTagUriString: String? = null
    private val mHandler = Handler()
    private var mChannelID = 0
    private var streamPosition = 0
    private var mUrl: String? = null
    private var mStreamList: List<*>? = null
    private var mPlayerBundle: Bundle? = null
    private var startTimeInMillsec: Long = 0
    @JvmField
    var mPlayerType = 0
    var channelId = "-1"
    private var dayCode: String? = null
    private var playerType = 0
    private var isDrm = false
    private var partnercode: String? = null
    private var seekPosition: Long = 0
    private var mActivity: Context? = null
    private var skipAd = false
    private var programRequested = false
    private var promoUrl: String? = null
    private var exoPlayerView: PlayerView? = null
    private var sourceScreen = ""
    private var fragmentTransaction: FragmentTransaction? = null
    private var overlayFragment: Fragment? = null
    private var overlayFrame: FrameLayout? = null
    private var adFrameLayout: FrameLayout? = null
    lateinit var epgFragment: NewEpgFragment
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private var isJioAdPrepaired = false
    private val forwardSeekBar: Runnable? = null
    private val backwardSeekBar: Runnable? = null
    private var isJioAdFailed = true
    private var certificate = ""
    private var channelIcon: ImageView? = null
    private var itemObject: Any? = null
    private var playerobject: Any? = null
    var jioAdsManager: JioAdsManager? = null
    private var isAudioTrackChanged = false
    private var isAudioBitrateChanged = false
    private var audiotrackList: ArrayList<String>? = null
    /**
     * Loads an ad into adFrameLayout and starts the player only from the ad callbacks or the catch
     * block. If adFrameLayout is null, nothing is loaded, no callback fires and the player is not
     * started from here.
     */
    private fun callJioAdBeforePlayerStart(streams: Any?, adurl: String?, item: Any?, seekPosition: Int, playerResponse: Any?, dayCode: String?, isMpd: Boolean, certificate: String) {
        try {
            adFrameLayout?.let { frameLayout ->
                jioAdsManager!!.loadJioAds(frameLayout, object : JioAdsManager.JIOAdsListener {
                    override fun jioAdRender() {
                        isJioAdFailed = false
                        if (progressBar != null) {
                            progressBar!!.visibility = View.GONE
                        }
                        // epgFragment is lateinit, so it is checked before use because it may not
                        // be set when the ad renders.
                        if (this@LiveExoplayerFargment::epgFragment.isInitialized) {
                            epgFragment.visibleFragment(false)
                        }
                    }

                    override fun jioAdCompleted() {
                        isJioAdFailed = false
                        YuppLog.e(TAG, "Jio Ad Completed")
                        if (channelIcon != null) {
                            channelIcon!!.visibility = View.VISIBLE
                        }
                        if (progressBar != null) {
                            progressBar!!.visibility = View.VISIBLE
                        }
                        adFrameLayout!!.visibility = View.GONE
                        callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
                        isJioAdFailed = false
                        isJioAdPrepaired = false
                        // Each ad run gets a fresh manager, so the next stream start does not
                        // reuse one whose ad has already finished.
                        jioAdsManager = JioAdsManager(activity, this@LiveExoplayerFargment)
                        setJioAdObject(jioAdsManager!!)
                    }

                    override fun jioAdFailed() {
                        isJioAdFailed = true
                        YuppLog.e(TAG, "Jio Ad LoadFailed")
                        if (channelIcon != null) {
                            channelIcon!!.visibility = View.VISIBLE
                        }
                        if (progressBar != null) {
                            progressBar!!.visibility = View.VISIBLE
                        }
                        adFrameLayout!!.visibility = View.GONE
                        callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
                        isJioAdPrepaired = false
                        jioAdsManager = JioAdsManager(activity, this@LiveExoplayerFargment)
                        setJioAdObject(jioAdsManager!!)
                    }
                })
            }
        } catch (e: Exception) {
            // Any exception from loadJioAds, including a null jioAdsManager, falls back to
            // starting playback straight away. isJioAdFailed ends up false here even though it was
            // first set to true.
            isJioAdFailed = true
            YuppLog.e(TAG, "Jio Ad LoadFailed")
            if (channelIcon != null) {
                channelIcon!!.visibility = View.VISIBLE
            }
            if (progressBar != null) {
                progressBar!!.visibility = View.VISIBLE
            }
            if (adFrameLayout != null) {
                adFrameLayout!!.visibility = View.GONE
            }
            callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
            isJioAdFailed = false
            isJioAdPrepaired = false
            jioAdsManager = JioAdsManager(activity, this@LiveExoplayerFargment)
            setJioAdObject(jioAdsManager!!)
        }
    }

    /**
     * Resets the per-stream state before the new stream is set up. audiotrackList must be non-null
     * by this point.
     */
    private fun callStartPlayerAfterJioAdCompletedOrFailed(urls: Any?, adurl: String?, item: Any?, seekPosition: Int, playerResponse: Any?, dayCode: String?, isMpd: Boolean, certificate: String) {
        YuppLog.e(TAG, "#startPlayer" + sourceScreen)
        isDrm = isMpd
        skipAd = false
        this.certificate = certificate
        programRequested = false
        this.seekPosition = seekPosition.toLong()
        this.dayCode = dayCode
        startTimeInMillsec = 0L
        playerobject = item
        promoUrl = null
        audiotrackList!!.clear()
        isAudioBitrateChanged = false
        isAudioTrackChanged = false
        partnercode = if (playerResponse is StreamResponse) {
            playerResponse.partnerCode
        } else if (playerResponse is ChannelStreamResponse) {
            playerResponse.partnerCode
        } else if (playerResponse is PremierStreamResponse) {
            val premierStreamResponse = playerResponse
            premierStreamResponse.streams.partnerCode
        } else {
            null
        }
        val contentPartnerList = YuppTVSDK.getInstance().preferenceManager.contentPartnerList
        if (contentPartnerList != null && contentPartnerList.size > 0) {
            val contentPartnerSize = contentPartnerList.size
            YuppLog.e(TAG, "partnercode :: $partnercode")
            for (i in 0 until contentPartnerSize) {
                // The first content partner whose code appears inside partnercode wins, and the
                // match is case-sensitive. For example, partnercode "ABC12" matches a partner code
                // "ABC", and the loop stops there.
                promoUrl = if (partnercode != null && partnercode!!.contains(contentPartnerList[i].code, ignoreCase = false)) {
                    contentPartnerList[i].promoStreamUrl
                } else {
                    null
                }
                if (promoUrl != null) break
            }
        } else {
            promoUrl = null
        }
        YuppLog.e(TAG, "PromUrl :: $promoUrl")

        // inteact with CTpage
        if (player != null && player!!.currentPosition > 1 && activity != null) {
            YuppLog.e(TAG, "ContentSction" + NavigationUtils.getContentSectionCode())
            CTAnalyticsUtils.getInstance().mediaplayerEvents(
                activity as Context?, NavigationUtils.getContentSectionCode(), itemObject,
                sourceScreen, NavigationUtils.getSectionPage(), player!!.currentPosition)
        }
        try {
            YuppLog.e(TAG, "Contentsction  ::: " + NavigationUtils.getContentSectionCode())
            if (NavigationUtils.getContentSectionCode() != null) {
                if (NavigationUtils.getContentSectionCode().equals("Recommended Episodes", ignoreCase = true)) {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The auto-play flag is used up by this start, so the next start is not reported as
        // auto-play. For other starts, the event is sent only when RETRY_COUNT is 0, so retries do
        // not report again.
        if (Constants.IS_AUTO_PLAY) {
            Constants.IS_AUTO_PLAY = false
            sourceScreen = AnalyticsUtils.SCREEN_SOURCE_CATCH_UP_PLAYER + " -  AutoPlay  - " + NavigationUtils.getContentSectionCode()
            CTAnalyticsUtils.getInstance().mediaplayerEvents(
                mActivity, NavigationUtils.getContentSectionCode(), item, sourceScreen,
                NavigationUtils.getSectionPage(), 0)
        } else if (Constants.RETRY_COUNT == 0) {
            CTAnalyticsUtils.getInstance().mediaplayerEvents(
                mActivity, NavigationUtils.getContentSectionCode(), item, sourceScreen,
                NavigationUtils.getSectionPage(), 0)
        }
        Constants.IS_PLAYED_EVENT_SENT = false
        // Without an activity, the method stops before any overlay or player setup, even though
        // the fields above have already been reset.
        if (validActivity == null) {
            return
        }
        validActivity!!.runOnUiThread { overlayFrame!!.visibility = View.GONE }
        setPlayerView(container)
        if (playerType == 1) {
            overlayFragment = LivePlayer()
            (overlayFragment as LivePlayer).setData(item!!)
        } else {
            overlayFragment = PlaybackOverlayFragment()
            fragmentTransaction = parentFragmentManager.beginTransaction()
            (overlayFragment as PlaybackOverlayFragment).setData(playerResponse, playerobject)
            (overlayFragment as PlaybackOverlayFragment).setStreamPosition(streamPosition)
            (overlayFragment as PlaybackOverlayFragment).setScreenSource_Player(sourceScreen)
            (overlayFragment as PlaybackOverlayFragment).setPlayer(this)
        }
        fragmentTransaction = parentFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the replace go through after the state has been saved; the
        // overlay may then not be restored.
        fragmentTransaction!!.replace(overlayFrame!!.id, overlayFragment!!).commitAllowingStateLoss()
        // epgFragment must already be initialized here, or this line throws.
        epgFragment.setChannelObject(playerobject)
        // This runs later on the looper mHandler was created on, so it comes after the overlay
        // transaction above has been queued.
        mHandler.post(Runnable {
            YuppLog.e(TAG, "#Adurl : $adurl")
            adTagUriString = PlayerUtils.replaceTimeStampInAd(item, adurl)
            YuppLog.e(TAG, "#adTagUriString : $adTagUriString")
            itemObject = item
            mStreamList = null
            if (mPlayerType == 1) {
                PlayerUtils.saveResentChannel(mActivity, item)
            }
            if (urls is String) {
                mUrl = urls
            } else if (urls is List<*>) {
                mStreamList = urls
                // streamPosition must be a valid index into the list, and each item must be a
                // Stream. The ad URL from that stream's adDetails replaces the one built from the
                // adurl parameter.
                val stream = mStreamList!![streamPosition] as Stream
                mUrl = stream.streamUrl
                adTagUriString = PlayerUtils.replaceTimeStampInAd(item, PlayerUtils.getAdUrl(stream.adDetails))
            }
            adTagUriString = PlayerUtils.replaceIFA(mActivity, adTagUriString)
            YuppLog.e(TAG, "#adTagUriString#IFA_REPLACED :: $adTagUriString")
            YuppLog.e(TAG, "Stream url$mUrl")
            // A null or empty URL shows an error and returns. No bundle is built, no player
            // starts, and mChannelID keeps its old value.
            if (mUrl == null || mUrl!!.isEmpty()) {
                showHideError(true, getString(R.string.video_error_unknown_error))
                return@Runnable
            }
            mPlayerBundle = Bundle()
            mPlayerBundle!!.putString("playerurl", mUrl)
            if (isDrm) {
                try {
                    // If getDrmUuid throws, the bundle has no scheme entry, but the key properties
                    // and license URL below are still added.
                    mPlayerBundle!!.putString("drm_scheme_uuid", Utils.getDrmUuid("widevine").toString())
                } catch (e1: ParserException) {
                    e1.printStackTrace()
                }
                mPlayerBundle!!.putStringArray("drm_key_request_properties", arrayOf())
                mPlayerBundle!!.putString("drm_licese_url", certificate)
            }
            val promoStreamUrl = promoUrl
            // A promo stream plays in place of initializePlayer. The prepared main-stream bundle
            // stays in mPlayerBundle.
            if (promoStreamUrl != null) {
                promoUrlPlayer(promoStreamUrl)
            } else {
                exoPlayerView!!.visibility = View.GONE
                mFrameLayout.visibility = View.VISIBLE
                initializePlayer(mPlayerBundle)
            }
            // Only Channel and EPG items update mChannelID; any other item leaves the previous ID
            // in place.
            if (itemObject is Channel) {
                mChannelID = (itemObject as Channel).channelId.toInt()
            } else if (itemObject is EPG) {
                mChannelID = (itemObject as EPG).channelId.toInt()
            }
        })
    }

    // Shows the player's overlay layout shortly after, if an ad is playing
    fun showOverLayLayoutIfAny() {
        // Waits 350 ms, then checks the ad state when the timer fires, not when it is scheduled.
        Handler().postDelayed({
            if (player != null && player!!.isPlayingAd()) {
                simpleExoPlayerView.getOverlayFrameLayout()!!.setVisibility(View.VISIBLE)
            }
        }, 350)
    }

    private fun stopSeekBar() {
        if (forwardSeekBar != null) forwardSeekHandler.removeCallbacks(forwardSeekBar)
        if (backwardSeekBar != null) backwardSeekHandler.removeCallbacks(backwardSeekBar)
    }
}
