package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.analytics.plugin.utils.AdPosition
import com.evberen.fastinterface.NewEpgFragment
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.YuppLog
import java.util.Objects

/**
 * Live player fragment that plays content through ExoPlayer and runs IMA ads through an
 * ImaAdsLoader.
 */
class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener,
    PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private lateinit var simpleExoPlayerView: PlayerView
    private var playerPreviewTextView: TextView? = null
    /**
     * Content position to restore after an ad; 0 means none.
     */
    private var seekPosition: Long = 0
    private var itemObject: Any? = null
    private var player: ExoPlayer? = null
    private var playerType = 0
    private var hasPreview = false
    private var mActivity: Context? = null
    private var mFragmentHost: FragmentHost? = null
    private var build: CustomTrackSelectionDialogBuilder? = null
    private var overlayFragment: Fragment? = null
    lateinit var epgFragment: NewEpgFragment
    private var startTimeInMillsec: Long = 0
    private var TAG = javaClass.simpleName
    private var imaAdsLoader: ImaAdsLoader? = null
    private var adTagUriString: String? = null
    @JvmField
    var partner_logo: ImageView? = null
    private var overlayFrame: FrameLayout? = null
    private var isAdPlaying = false
    private var sourceScreen: String? = ""
    private var imaAdEventListener: AdEvent.AdEventListener? = null

    /**
     * Swaps the overlay's play and pause buttons so pause is shown while content plays; the player
     * view is shown even when there is no player.
     */
    fun resumeContent() {
        if (player != null) {
            if (overlayFragment is PlaybackOverlayFragment) {
                (overlayFragment as PlaybackOverlayFragment).playbackControlsRowPresenter.play.visibility =
                    View.GONE
                (overlayFragment as PlaybackOverlayFragment).playbackControlsRowPresenter.pause.visibility =
                    View.VISIBLE
            }
            player!!.playWhenReady = true
        }
        showExoPlayerView(true)
    }

    private fun releaseAdsLoader() {
        if (imaAdsLoader != null) {
            // Clearing the tag first keeps it from being reused even if release throws; the loader
            // stays set in that case, so the next call tries again.
            try {
                adTagUriString = null
                if (simpleExoPlayerView.overlayFrameLayout != null) {
                    simpleExoPlayerView.overlayFrameLayout!!.removeAllViews()
                }
                imaAdsLoader!!.release()
                imaAdsLoader = null
                simpleExoPlayerView.overlayFrameLayout!!.removeAllViews()
            } catch (e: Exception) {
                YuppLog.e(
                    TAG,
                    "#createAdsMediaSource::Exception()" + e.message
                )
                e.printStackTrace()
            }
        }
    }

    fun setSourceScreen(source: String?) {
        sourceScreen = source
    }

    /**
     * Returns true only when the cause is an InvalidResponseCodeException whose message is exactly
     * "Response code: 403"; any other status or wording is treated as a different failure.
     */
    private fun isTokenExpired(e: PlaybackException): Boolean {
        // This line reads e.cause with !!, so it expects every exception passed in to carry a
        // cause.
        YuppLog.e("tokenExpired", "got token expired exception" + e.cause!!.message)
        if (e.cause is HttpDataSource.InvalidResponseCodeException && e.cause!!.message.equals(
                "Response code: 403"
            )
        ) {
            YuppLog.e("tokenExpired", "403 response so trying to get stream again")
            return true
        } else {
            return false
        }
    }

    fun initAds() {
        imaAdEventListener = AdEvent.AdEventListener { adEvent: AdEvent ->
            when (adEvent.type) {
                // A fetch error, the end of all ads and a tap all return to content the same way:
                // restore the logo, empty the ad overlay, report the ad end and resume at the
                // saved position.
                AdEvent.AdEventType.AD_BREAK_FETCH_ERROR, AdEvent.AdEventType.ALL_ADS_COMPLETED, AdEvent.AdEventType.TAPPED -> {
                    YuppLog.e("AdEvent ::", "AD_BREAK_FETCH_ERROR : ")
                    if (partner_logo != null) partner_logo!!.visibility = View.VISIBLE
                    isAdPlaying = false
                    if (simpleExoPlayerView.overlayFrameLayout != null) simpleExoPlayerView.overlayFrameLayout!!.visibility =
                        View.GONE
                    try {
                        Objects.requireNonNull(simpleExoPlayerView.overlayFrameLayout)
                            ?.removeAllViews()
                    } catch (ex: Exception) {
                    }
                    val instance: YuppAnalytics? = YuppAnalytics.getInstance(mActivity)
                    instance!!.handleAdEnd("0")

                    togglePlayer(true)
                    // Seeks only for a positive saved position, so 0 keeps the player where it is.
                    if (seekPosition > 0) if (player != null) player!!.seekTo(seekPosition)
                    try {
                        // The overlay is re-attached only while the fragment is added, its
                        // activity is alive and the host reports player state 1.
                        if (activity != null && !requireActivity().isDestroyed && isAdded) {
                            if (overlayFragment != null && mFragmentHost != null && mFragmentHost!!.playerState == 1) {
                                childFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        overlayFrame!!.id,
                                        overlayFragment!!
                                    )
                                    .commit()
                                overlayFrame!!.visibility = View.VISIBLE
                            }
                        }
                    } catch (exx: Exception) {
                    }
                }

                AdEvent.AdEventType.COMPLETED -> {
                    YuppLog.e("AdEvent ::", "COMPLETED : ")
                    if (partner_logo != null) partner_logo!!.visibility = View.VISIBLE
                    if (hasPreview) if (playerPreviewTextView != null) playerPreviewTextView!!.visibility =
                        View.VISIBLE
                    if (simpleExoPlayerView.overlayFrameLayout != null) simpleExoPlayerView.overlayFrameLayout!!.visibility =
                        View.GONE
                    try {
                        Objects.requireNonNull(simpleExoPlayerView.overlayFrameLayout)
                            ?.removeAllViews()
                    } catch (ex: Exception) {
                    }
                    // The emptied ad overlay is made non-focusable so it no longer takes focus
                    // from the content.
                    try {
                        simpleExoPlayerView.overlayFrameLayout!!.isFocusable = false
                        simpleExoPlayerView.overlayFrameLayout!!.isFocusableInTouchMode = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (mFragmentHost!!.playerState == 1)
                        showPlayerOverlay()

                    isAdPlaying = false
                    val instance: YuppAnalytics? = YuppAnalytics.getInstance(mActivity)
                    instance!!.handleAdEnd("0")

                    togglePlayer(true)
                    if (seekPosition > 0) if (player != null) player!!.seekTo(seekPosition)
                    // The overlay is created lazily after the first ad, and the same item is
                    // passed under both "play_item" and "info_play_item".
                    if (overlayFragment == null) {
                        if (playerType == 1) {
                            overlayFragment = LivePlayer()
                        }
                        val b = Bundle()
                        b.putParcelable("play_item", itemObject as Parcelable?)
                        b.putParcelable("info_play_item", itemObject as Parcelable?)
                        overlayFragment!!.arguments = b
                        parentFragmentManager
                            .beginTransaction()
                            .replace(
                                overlayFrame!!.id,
                                overlayFragment!!
                            )
                            .commit()
                        (overlayFragment as LivePlayer).setData(itemObject!!)
                    }

                    // Content timing restarts here, so time spent in the ad is not counted.
                    startTimeInMillsec = System.currentTimeMillis()
                }

                // isAdPlaying stays true from STARTED until COMPLETED or one of the end events
                // above.
                AdEvent.AdEventType.STARTED -> {
                    YuppLog.e("AdEvent ::", "STARTED : ")
                    isAdPlaying = true

                    if (playerPreviewTextView != null)
                        playerPreviewTextView!!.visibility = View.GONE
                    if (player != null) {
                        showHidePlayerLoading(false)
                        showProgress(false)
                        togglePlayer(true)
                    }
                    // epgFragment is lateinit and may not be set when an ad starts.
                    if (this::epgFragment.isInitialized) {
                        epgFragment.visibleFragment(false)
                    }
                    if (overlayFragment != null && playerType == 1) {
                        (overlayFragment as LivePlayer).updateUI(false)
                    }
                    val instance: YuppAnalytics? = YuppAnalytics.getInstance(mActivity)
                    instance!!.handleAdStart(AdPosition.PREROLL)

                    // The ad overlay is shown only while the player is in the visible state
                    if (mActivity != null && mFragmentHost!!.playerCurrentState == 1) {
                        // The overlay is changed only while the player reports an ad playing.
                        if (player != null && player!!.isPlayingAd) simpleExoPlayerView.overlayFrameLayout
                            ?.visibility = View.VISIBLE
                    } else {
                        if (player != null && player!!.isPlayingAd) simpleExoPlayerView.overlayFrameLayout
                            ?.visibility = View.GONE
                    }
                }

                AdEvent.AdEventType.PAUSED -> YuppLog.e(
                    "AdEvent ::",
                    "PAUSED : "
                )

                // Progress shown here is hidden again on STARTED.
                AdEvent.AdEventType.LOADED -> {
                    showProgress(true)
                    if (partner_logo != null) partner_logo!!.visibility = View.GONE
                    YuppLog.e("AdEvent ::", "LOADED : ")
                }

                AdEvent.AdEventType.SKIPPED -> {
                    partner_logo!!.visibility = View.VISIBLE
                    val instance: YuppAnalytics? = YuppAnalytics.getInstance(mActivity)
                    instance!!.handleAdSkipped("0")
                    YuppLog.e("AdEvent ::", "SKIPPED : ")
                }

                AdEvent.AdEventType.RESUMED -> YuppLog.e(
                    "AdEvent ::",
                    "RESUMED : "
                )

                else -> {}
            }
        }
        // The loader is built once and keeps the listener it was given here; a later initAds call
        // replaces imaAdEventListener but not the listener inside an existing loader.
        if (imaAdsLoader == null) {
            imaAdsLoader = Objects.requireNonNull(
                validActivity
            )?.let {
                // setFocusSkipButtonWhenAvailable moves focus to the IMA skip button once it can
                // be used.
                ImaAdsLoader.Builder(it)
                    .setAdEventListener(
                        imaAdEventListener!!
                    )
                    .setFocusSkipButtonWhenAvailable(true)
                    .build()
            }
        }
    }
}
