/*
 * Wraps one JioAds in-stream video ad view for a TV screen. cacheAd builds the view with a zone
 * key picked from the server setting, registers a listener and starts caching. When the SDK
 * reports the ad prepared, it notifies the constructor's listener, then attaches the view to the
 * given container and calls loadAd. loadJioAds stores the JIOAdsListener that the failed, render
 * and closed callbacks forward to. The pause, resume, close and state methods all act on the same
 * view field, and every failure is logged rather than thrown.
 */
package com.evberen.tvapp.util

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
import com.evberen.androidtv.R

/**
 * The context is held as nullable and cacheAd dereferences it with !!, so with a null context
 * cacheAd only logs the exception and no view is created.
 */
class JioAdsManager(
    context: Context?,
    listener: JIOAdsListenerForFailedAnyIssue
) {
    /**
     * Reports load failure, render and close. It stays null until loadJioAds sets it, so callbacks
     * that arrive earlier are dropped.
     */
    interface JIOAdsListener {
        fun jioAdCompleted()
        fun jioAdFailed()
        fun jioAdRender()
    }
    private val mContext: Context? = context
    private val mListener:JIOAdsListenerForFailedAnyIssue? = listener
    var TAG: String = "JioAds"
    /**
     * Assigned at the start of each cacheAd call.
     */
    private lateinit var zonekey: String
    var mvideoContainer: RelativeLayout? = null
    var jioAdsListener: JIOAdsListener? = null
    /**
     * Nothing in this class assigns it. While it is null, skipbuttonFocus and the key listener
     * move no focus.
     */
    var skipButton: TextView? = null
    var jioAdViewInStreamVideo: JioAdView? = null


    /**
     * Called only from the SDK's onAdPrepared callback, just before the prepared view is attached
     * and loaded.
     */
    interface JIOAdsListenerForFailedAnyIssue {
        fun onAdPrepared()
    }

    fun cacheAd(inStreamAdContainer: FrameLayout) {
        try {
            // The comparison is exact and case-sensitive. Only the value "production" selects the
            // production key, and any other value gets the test key.
            zonekey =if (Constants.APISERVER.value.equals("production")) "PRODUCTION_ZONE_KEY" else "TEST_ZONE_KEY"

                // Each call creates a new view and overwrites the field, so every later method
                // acts on the newest view only.
                jioAdViewInStreamVideo = JioAdView(
                    mContext!!, zonekey,
                    JioAdView.AD_TYPE.INSTREAM_VIDEO
                )
                jioAdViewInStreamVideo?.setAdListener(object : JioAdListener() {
                    override fun onAdFailedToLoad(jioAdView: JioAdView?, jioAdError: JioAdError?) {
                        YuppLog.e(
                            TAG,
                            "onAdFailedToLoad::" + jioAdError!!.errorDescription
                        )
                        // Forwarded to jioAdsListener, which is null unless loadJioAds has already
                        // run.
                        try {
                            if (jioAdsListener != null) {
                                jioAdsListener?.jioAdFailed()
                            }
                        } catch (e: java.lang.Exception) {
                            YuppLog.e(TAG, e.message + e.printStackTrace())
                        }
                    }

                    override fun onAdPrepared(jioAdView: JioAdView?) {
                        YuppLog.e(TAG, "onAdPrepared - 1::onAdPrepared() called")
                        try {
                            // The outer listener is told first, then the ad is attached and
                            // started. A prepared ad therefore plays without any further call from
                            // outside.
                            mListener?.onAdPrepared()
                            loadJioAdsFromNewExo(inStreamAdContainer)
                        } catch (e: java.lang.Exception) {
                            YuppLog.e(TAG, e.message + e.printStackTrace())
                        }
                    }

                    override fun onAdDataPrepared(jioAd: JioAd?, isLastAd: Boolean, jioAdView: JioAdView?) {
                        YuppLog.e(TAG, "onAdDataPrepared::onAdDataPrepared called")

                    }

                    // Completion is reported on every close, whatever the values of
                    // isVideoCompleted and isEligibleForReward.
                    override fun onAdClosed(jioAdView: JioAdView?, isVideoCompleted: Boolean, isEligibleForReward: Boolean) {
                        YuppLog.e(TAG, "onAdClosed::onAdClosed() called")
                        try {
                            if (jioAdsListener != null) {
                                jioAdsListener?.jioAdCompleted()
                            }
                        } catch (e: java.lang.Exception) {
                            YuppLog.e(TAG, e.message + e.printStackTrace())
                        }
                    }

                    override fun onAdChange(jioAdView: JioAdView?, adNumber: Int) {
                        YuppLog.e(TAG, "onAdChange - 2::onAdChange called")
                    }

                    override fun onAdRender(jioAdView: JioAdView?) {
                        YuppLog.e(TAG, "onAdRender - 4::onAdRender called")
                        try {
                            if (jioAdsListener != null) {
                                jioAdsListener?.jioAdRender()
                            }
                        } catch (e: java.lang.Exception) {
                            YuppLog.e(TAG, e.message + e.printStackTrace())
                        }
                    }

                    override fun onAdMediaProgress(totalDuration: Long, progress: Long) {
                        YuppLog.e(TAG, "onAdMediaProgress - 3::onAdMediaProgress called")
                    }

                    override fun onAdMediaStart(jioAdView: JioAdView?) {
                        super.onAdMediaStart(jioAdView)
                        // Both ids come from the custom layout set before caching. Focus goes to
                        // the close button and then to the CTA, so the CTA ends up focused when
                        // both exist.
                        val closeButton = jioAdViewInStreamVideo?.findViewById<TextView>(com.evberen.androidtv.R.id.btn_close)
                        closeButton?.requestFocus()
                            var closeTF= jioAdViewInStreamVideo?.findViewById<TextView>(com.evberen.androidtv.R.id.btn_cta)
                        closeTF?.requestFocus()
                    }

                    override fun onAdMediaEnd(jioAdView: JioAdView?) {
                        YuppLog.e(TAG, "onAdMediaEnd::onAdMediaEnd called")
                    }

                    override fun onMediaPlaybackChange(
                        jioAdView: JioAdView?,
                        mediaPlayBack: JioAdView.MediaPlayBack?
                    ) {
                        YuppLog.e(TAG, "onMediaPlaybackChange - 5::onMediaPlaybackChange called")

                    }

                    override fun onAdSkippable(jioAdView: JioAdView?) {
                        super.onAdSkippable(jioAdView)
                        YuppLog.e(TAG, "onAdSkippable::onAdRender called")
                    }

                    override fun onAllAdsExhausted() {
                        YuppLog.e(TAG, "onAllAdsExhausted::onAllAdsExhausted called")
                    }
                })
                // Caching, the custom layout and disabled focus are all configured before cacheAd,
                // so they apply to the ad being cached.
                jioAdViewInStreamVideo?.enableMediaCaching(JioAds.MediaType.VIDEO)
                jioAdViewInStreamVideo?.setCustomInstreamAdContainer(R.layout.custom_instream_layout)
                jioAdViewInStreamVideo?.disableFocus()
                jioAdViewInStreamVideo?.cacheAd()

        } catch (ex: java.lang.Exception) {
            YuppLog.e(TAG, ex.message + ex.printStackTrace())
        }
    }
    fun loadJioAds(inStreamAdContainer: FrameLayout,adsListener: JIOAdsListener) {
        try {
         // The listener is stored even when the ad is not yet prepared, so the later callbacks
         // still reach it.
         jioAdsListener=adsListener

            // If the ad is not yet PREPARED, nothing is attached here. The onAdPrepared callback
            // later attaches and loads it through loadJioAdsFromNewExo. If cacheAd never ran, the
            // !! throws and the exception is only logged.
            if (jioAdViewInStreamVideo!!.adState.equals(JioAdView.AdState.PREPARED)) {
                // Clearing the container first leaves the ad view as its only child.
                inStreamAdContainer.removeAllViews();
                inStreamAdContainer.addView(jioAdViewInStreamVideo)
                jioAdViewInStreamVideo?.loadAd();
            }
        } catch (ex: java.lang.Exception) {
            YuppLog.e(TAG, ex.message + ex.printStackTrace())
        }
    }
    fun loadJioAdsFromNewExo(inStreamAdContainer: FrameLayout) {
        try {

            if (jioAdViewInStreamVideo!!.adState.equals(JioAdView.AdState.PREPARED)) {
                inStreamAdContainer.removeAllViews()
                // Unlike loadJioAds, this path also makes the container visible, which matters
                // after setJioAdCloseFromExoPlayer has set it to GONE.
                inStreamAdContainer.visibility = View.VISIBLE
                inStreamAdContainer.addView(jioAdViewInStreamVideo);
                jioAdViewInStreamVideo?.loadAd()
            }
        } catch (ex: java.lang.Exception) {
            YuppLog.e(TAG, ex.message + ex.printStackTrace())
        }
    }

    /**
     * Focus moves only when both the ad view and the skip button exist.
     */
    fun skipbuttonFocus() {
        if(jioAdViewInStreamVideo!=null) {
            if (skipButton != null) {
                skipButton?.requestFocus()
            }
        }
    }
    /**
     * Closes the ad without hiding the container or destroying the view.
     */
    fun setJioAdCloseFromMainActivity(){
        try {
            if (jioAdViewInStreamVideo!=null) {
                YuppLog.e(TAG, "setJioAdCloseFromMainActivity")
                jioAdViewInStreamVideo!!.closeAd()
            }
        } catch (ex: Exception) {
            YuppLog.e(TAG, ex.message + ex.printStackTrace())
        }
    }
    fun setJioAdResume(){
        try {
            jioAdViewInStreamVideo?.resumeAd()
        } catch (ex: Exception) {
            YuppLog.e(TAG, ex.message + ex.printStackTrace())
        }
    }
    fun setJioAdPause(){
        try {
            jioAdViewInStreamVideo?.pauseAd()
        } catch (ex: Exception) {
            YuppLog.e(TAG, ex.message + ex.printStackTrace())
        }
    }
    fun isJioAdPlaying():Boolean{
        return try {
            // With no view, the !! throws and the catch returns false.
            jioAdViewInStreamVideo?.isMediaPlaying!!
        } catch (ex: Exception) {
           false
        }
    }
    fun isJioAdPause():Boolean{
        return try {
            // With no view this also returns false, so isJioAdPlaying and isJioAdPause can both be
            // false at once.
            !jioAdViewInStreamVideo?.isMediaPlaying!!
        } catch (ex: Exception) {
            false
        }
    }
    /**
     * Hides the container, closes the ad, then destroys the view. The field still holds the
     * destroyed view afterwards.
     */
    fun setJioAdCloseFromExoPlayer(inStreamAdContainer: FrameLayout) {
        try {
            if (jioAdViewInStreamVideo != null) {
                inStreamAdContainer?.visibility=View.GONE
                jioAdViewInStreamVideo!!.closeAd()
                jioAdViewInStreamVideo!!.onDestroy()
            }
        } catch (ex: Exception) {
            YuppLog.e(TAG, ex.message + ex.printStackTrace())
        }
    }
    // D-pad up moves focus to the skip button
    private val onKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Only key-down events are handled. Up returns true to consume the press, and every
            // other key or action returns false so default handling runs.
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    skipButton?.requestFocus()
                    true
                }
                else -> false
            }
        } else false
    }
}
