/*
 * Wraps one in-stream video JioAdView and relays its lifecycle to the player screens. cacheAd must
 * run first: it builds the view with a zone key chosen by Constants.IS_PRODUCTION, registers the
 * ad listener and starts caching. When the ad is prepared, the constructor listener is told and
 * loadJioAdsFromNewExo puts the view into the container and starts it; loadJioAds does the same on
 * demand and also records the JIOAdsListener that receives render, completion and failure events.
 * The remaining methods pause, resume, close or query that single view, doing nothing when it has
 * not been created.
 */
package com.evberen.ott.utils

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.galsavik.jioads.adinterfaces.JioAd
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdListener
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.evberen.ott.R

class JioAdsManager(
    context: Context?,
    listener: JIOAdsListenerForFailedAnyIssue,
) {
    var TAG = "JioAds"
    private lateinit var zonekey: String
    /**
     * Stays null until cacheAd runs, so the !! checks in the load methods throw inside their try
     * blocks and are only logged.
     */
    var jioAdViewInStreamVideo: JioAdView? = null
    /**
     * Set only by loadJioAds; until then the ad callbacks have nobody to forward render, close or
     * failure events to.
     */
    var jioAdsListener: JIOAdsListener? = null
    var mvideoContainer: RelativeLayout? = null
    var skipButton: TextView? = null
    private var mContext: Context? = context
    /**
     * Told about onAdPrepared as soon as the ad is cached, independently of jioAdsListener.
     */
    private var mListener: JIOAdsListenerForFailedAnyIssue? = listener

    interface JIOAdsListener {
        fun jioAdFailed()
        fun jioAdCompleted()
        fun jioAdRender()
    }

    interface JIOAdsListenerForFailedAnyIssue {
        fun onAdPrepared()
    }

    /**
     * Stores the listener even when the ad is not yet prepared, so later events still reach it;
     * unlike loadJioAdsFromNewExo it leaves the container's visibility unchanged.
     */
    fun loadJioAds(inStreamAdContainer: FrameLayout, adsListener: JIOAdsListener) {
        try {
            jioAdsListener = adsListener
            // Only a PREPARED ad is attached, and removeAllViews clears any earlier child so the
            // container holds just this ad view.
            if (jioAdViewInStreamVideo!!.adState == JioAdView.AdState.PREPARED) {
                inStreamAdContainer.removeAllViews()
                inStreamAdContainer.addView(jioAdViewInStreamVideo)
                jioAdViewInStreamVideo?.loadAd()
            }
        } catch (e: Exception) {
            OttCLog.e(TAG, e.message + e.printStackTrace())
        }
    }

    fun cacheAd(inStreamAdContainer: FrameLayout) {
        try {
            zonekey = if (Constants.IS_PRODUCTION) {
                "YOUR_PRODUCTION_ZONE_KEY"
            } else {
                "YOUR_STAGING_ZONE_KEY"
            }
            // Each call builds a new view and overwrites the field, and both the callbacks below
            // and the control methods act on whatever view the field currently holds.
            jioAdViewInStreamVideo = JioAdView(mContext!!, zonekey, JioAdView.AD_TYPE.INSTREAM_VIDEO)
            jioAdViewInStreamVideo!!.setAdListener(object : JioAdListener() {
                override fun onAdPrepared(jioAdView: JioAdView?) {
                    OttCLog.e(TAG, "onAdPrepared - 1::onAdPrepared() called")
                    try {
                        // The prepare notification goes out before the ad is attached to the
                        // container and started.
                        mListener?.onAdPrepared()
                        loadJioAdsFromNewExo(inStreamAdContainer)
                    } catch (e: Exception) {
                        OttCLog.e(TAG, e.message + e.printStackTrace())
                    }
                }

                // Reports completion whenever the ad closes, whatever isVideoCompleted and
                // isEligibleForReward say.
                override fun onAdClosed(
                    jioAdView: JioAdView?,
                    isVideoCompleted: Boolean,
                    isEligibleForReward: Boolean
                ) {
                    OttCLog.e(TAG, "onAdClosed::onAdClosed() called")
                    try {
                        if (jioAdsListener != null) {
                            jioAdsListener?.jioAdCompleted()
                        }
                    } catch (e: Exception) {
                        OttCLog.e(TAG, e.message + e.printStackTrace())
                    }
                }

                override fun onAdFailedToLoad(jioAdView: JioAdView?, jioAdError: JioAdError?) {
                    OttCLog.e(TAG, "onAdFailedToLoad::" + jioAdError!!.errorDescription)
                    try {
                        if (jioAdsListener != null) {
                            jioAdsListener?.jioAdFailed()
                        }
                    } catch (e: Exception) {
                        OttCLog.e(TAG, e.message + e.printStackTrace())
                    }
                }

                override fun onAdChange(jioAdView: JioAdView?, adNumber: Int) {
                    OttCLog.e(TAG, "onAdChange - 2::onAdChange called")
                }

                // The two focus requests run in order, so the call-to-action button ends up
                // focused when it exists and can take focus, otherwise the close button keeps it.
                override fun onAdMediaStart(jioAdView: JioAdView?) {
                    super.onAdMediaStart(jioAdView)
                    jioAdViewInStreamVideo?.findViewById<TextView>(R.id.btn_close)?.requestFocus()
                    jioAdViewInStreamVideo?.findViewById<TextView>(R.id.btn_cta)?.requestFocus()
                }

                override fun onAdMediaProgress(totalDuration: Long, progress: Long) {
                    OttCLog.e(TAG, "onAdMediaProgress - 3::onAdMediaProgress called")
                }

                override fun onMediaPlaybackChange(
                    jioAdView: JioAdView?,
                    mediaPlayBack: JioAdView.MediaPlayBack?
                ) {
                    OttCLog.e(TAG, "onMediaPlaybackChange - 5::onMediaPlaybackChange called")
                }

                override fun onAdRender(jioAdView: JioAdView?) {
                    OttCLog.e(TAG, "onAdRender - 4::onAdRender called")
                    try {
                        if (jioAdsListener != null) {
                            jioAdsListener?.jioAdRender()
                        }
                    } catch (e: Exception) {
                        OttCLog.e(TAG, e.message + e.printStackTrace())
                    }
                }

                override fun onAdDataPrepared(jioAd: JioAd?, isLastAd: Boolean, jioAdView: JioAdView?) {
                    OttCLog.e(TAG, "onAdDataPrepared::onAdDataPrepared called")
                }

                override fun onAllAdsExhausted() {
                    OttCLog.e(TAG, "onAllAdsExhausted::onAllAdsExhausted called")
                }

                override fun onAdSkippable(jioAdView: JioAdView?) {
                    super.onAdSkippable(jioAdView)
                    OttCLog.e(TAG, "onAdSkippable::onAdRender called")
                }

                override fun onAdMediaEnd(jioAdView: JioAdView?) {
                    OttCLog.e(TAG, "onAdMediaEnd::onAdMediaEnd called")
                }
            })
            // This setup runs before cacheAd starts the caching that later leads to onAdPrepared.
            jioAdViewInStreamVideo?.enableMediaCaching(JioAds.MediaType.VIDEO)
            jioAdViewInStreamVideo?.setCustomInstreamAdContainer(R.layout.fl_custom_instream_layout)
            jioAdViewInStreamVideo?.disableFocus()
            jioAdViewInStreamVideo?.cacheAd()
        } catch (e: Exception) {
            OttCLog.e(TAG, e.message + e.printStackTrace())
        }
    }

    /**
     * Called from onAdPrepared; besides attaching and starting the prepared ad it makes the
     * container VISIBLE, which setJioAdCloseFromExoPlayer later reverses with GONE.
     */
    fun loadJioAdsFromNewExo(inStreamAdContainer: FrameLayout) {
        try {
            if (jioAdViewInStreamVideo!!.adState == JioAdView.AdState.PREPARED) {
                inStreamAdContainer.removeAllViews()
                inStreamAdContainer.visibility = View.VISIBLE
                inStreamAdContainer.addView(jioAdViewInStreamVideo)
                jioAdViewInStreamVideo?.loadAd()
            }
        } catch (e: Exception) {
            OttCLog.e(TAG, e.message + e.printStackTrace())
        }
    }

    /**
     * skipButton is never assigned in this class, so focus moves only if a caller has set it and
     * an ad view exists.
     */
    fun skipbuttonFocus() {
        if (jioAdViewInStreamVideo != null) {
            skipButton?.requestFocus()
        }
    }

    /**
     * Closes the ad but, unlike setJioAdCloseFromExoPlayer, neither hides the container nor
     * destroys the view.
     */
    fun setJioAdCloseFromMainActivity() {
        try {
            if (jioAdViewInStreamVideo != null) {
                OttCLog.e(TAG, "setJioAdCloseFromMainActivity")
                jioAdViewInStreamVideo!!.closeAd()
            }
        } catch (e: Exception) {
            OttCLog.e(TAG, e.message + e.printStackTrace())
        }
    }

    fun setJioAdResume() {
        try {
            if (jioAdViewInStreamVideo != null) {
                jioAdViewInStreamVideo!!.resumeAd()
            }
        } catch (e: Exception) {
            OttCLog.e(TAG, e.message + e.printStackTrace())
        }
    }

    fun setJioAdPause() {
        try {
            if (jioAdViewInStreamVideo != null) {
                jioAdViewInStreamVideo!!.pauseAd()
            }
        } catch (e: Exception) {
            OttCLog.e(TAG, e.message + e.printStackTrace())
        }
    }

    /**
     * Returns false both when no ad view exists and when the query throws, so callers cannot tell
     * "not playing" from "no ad".
     */
    val isJioAdPlaying: Boolean
        get() {
            var isAdPlaying = false
            try {
                if (jioAdViewInStreamVideo != null) {
                    isAdPlaying = jioAdViewInStreamVideo!!.isMediaPlaying
                }
            } catch (ignored: Exception) {
            }
            return isAdPlaying
        }

    /**
     * True when the ad media is not playing. False when there is no ad view or when the call throws.
     */
    val isJioAdPause: Boolean
        get() {
            var isAdPaused = false
            try {
                if (jioAdViewInStreamVideo != null) {
                    isAdPaused = !jioAdViewInStreamVideo!!.isMediaPlaying
                }
            } catch (ignored: Exception) {
            }
            return isAdPaused
        }

    /**
     * Hides the container first, then closes and destroys the view; the field keeps the destroyed
     * view until the next cacheAd replaces it.
     */
    fun setJioAdCloseFromExoPlayer(inStreamAdContainer: FrameLayout) {
        try {
            if (jioAdViewInStreamVideo != null) {
                inStreamAdContainer.visibility = View.GONE
                jioAdViewInStreamVideo!!.closeAd()
                jioAdViewInStreamVideo!!.onDestroy()
            }
        } catch (e: Exception) {
            OttCLog.e(TAG, e.message + e.printStackTrace())
        }
    }

    /**
     * Consumes only the key-down of DPAD_UP, moving focus to skipButton; every other key or action
     * returns false so normal handling continues.
     */
    private val onKeyListener = View.OnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
        if (event.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            skipButton?.requestFocus()
            return@OnKeyListener true
        }
        false
    }
}
