package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.PlayerControlView
import com.evberen.androidtv.R
import com.evberen.tvapp.YuppApplication
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.model.Movie
import com.evberen.yupptvsdk.model.MovieDetail
import com.evberen.yupptvsdk.model.StreamResponse
import com.evberen.yupptvsdk.model.TVShowEpisodes
import java.io.IOException
import java.util.UUID

class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener,
    PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    private var TAG = javaClass.simpleName


    private var playerPreviewTextView: TextView? = null
    private var mFragmentHost: FragmentHost? = null


    var mActivity: Context? = null
    private var build: CustomTrackSelectionDialogBuilder? = null
    var playerResponse: Any? = null
    private var player: ExoPlayer? = null
    var isReInitPlayer = false
    private var mUrl: String? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var eventLogger: EventLogger? = null
    private var overlayFragment: Fragment? = null
    private var upNextFrame: FrameLayout? = null
    private var overlayFrame: FrameLayout? = null
    private lateinit var errorTextView: TextView

    var playerduration: Long = 0
    var playercurrentposition: Long = 0

    private var mPlayerBundle: Bundle? = null

    var sourceScreen: String? = ""
    private var resumeWindow = 0
    private var resumePosition: Long = 0
    private var itemObject: Any? = null
    @JvmField
    var partner_logo: ImageView? = null
    private var playerType = 0

    fun releasePlayer() {
        if (player != null) {
            YuppLog.e(TAG, "PlayerDuration : " + player?.currentPosition)
            YuppLog.e(TAG, "sourceScreen : $sourceScreen")
            // The played event is sent only while the global flag is unset, and only once playback
            // has passed 1 ms.
            if (!Constants.IS_PLAYED_EVENT_SENT) {
                if ((player?.currentPosition ?: 0) > 1) {
                    CTAnalyticsUtils.getInstance()
                        .mediaplayerEvents(
                            activity,
                            NavigationUtils.getContentSectionCode(),
                            itemObject,
                            null,
                            NavigationUtils.getSectionPage(),
                            player?.currentPosition!!
                        )
                }
            }
            // Position and duration must be read before release. A value that is not positive is
            // stored as -1.
            playercurrentposition =
                if (player?.currentPosition!! > 0) player?.currentPosition!! else -1
            playerduration = if (player?.duration!! > 0) player?.duration!! else -1
            // Must run before release, while the player can still report its item index and
            // position.
            updateResumePosition()
            player?.stop()
            player?.release()
            player = null
            trackSelector = null
            eventLogger = null
            mUrl = ""
            isReInitPlayer = true
            playerPreviewTextView!!.visibility = View.GONE
            sendPremiumPlayerStatus(3)
        }
        // These are cleared even when no player exists, so a later start begins without the
        // previous item.
        mUrl = null
        itemObject = null
        mPlayerBundle = null
        if (overlayFragment != null) {
            // The overlay is cast to PlaybackOverlayFragment only for playerType 2. Other types
            // hold a different overlay.
            if (playerType == 2) {
                (overlayFragment as PlaybackOverlayFragment).resetSeekBar()
                (overlayFragment as PlaybackOverlayFragment).stopProgress()
            }
        }
    }

    /**
     * Does nothing once the player is null, so it must be called before release.
     */
    private fun updateResumePosition() {
        if (player != null) {
            resumeWindow = player?.currentMediaItemIndex!!
            // A non-seekable item stores TIME_UNSET so that no resume seek is attempted. max
            // clamps a negative position to 0.
            resumePosition =
                if (player?.isCurrentMediaItemSeekable!!) Math.max(0, player?.currentPosition!!) else C.TIME_UNSET
        }
    }

    /**
     * Resets both to the unset sentinels, which mean no resume point.
     */
    private fun clearResumePosition() {
        resumeWindow = C.INDEX_UNSET
        resumePosition = C.TIME_UNSET
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set a bandwidth meter as a listener to the new
     * DataSource factory.
     * @return A new DataSource factory.
     */
    private fun buildDataSourceFactory(useBandwidthMeter: Boolean): DataSource.Factory {
        val bandwidthMeter: DefaultBandwidthMeter =
            DefaultBandwidthMeter.Builder(requireContext()).build()
        return (requireActivity().application as YuppApplication).buildDataSourceFactory(
            if (useBandwidthMeter) bandwidthMeter else null
        )
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param useBandwidthMeter Whether to set a bandwidth meter as a listener to the new
     * DataSource factory.
     * @return A new HttpDataSource factory.
     */
    private fun buildHttpDataSourceFactory(useBandwidthMeter: Boolean): HttpDataSource.Factory {
        val bandwidthMeter: DefaultBandwidthMeter =
            DefaultBandwidthMeter.Builder(requireContext()).build()
        return (requireActivity().application as YuppApplication).buildHttpDataSourceFactory(
            if (useBandwidthMeter) bandwidthMeter else null
        )
    }

    /**
     * Creates a DrmSessionManager for an ExoMedia source.
     *
     * @param uuid The UUID of the drm scheme.
     * @param licenseUrl The license server URL.
     * @param keyRequestPropertiesArray Key request properties as alternating name/value pairs.
     * @return A DrmSessionManager for the source.
     */
    @Throws(UnsupportedDrmException::class)
    private fun buildDrmSessionManager(
        uuid: UUID,
        licenseUrl: String?,
        keyRequestPropertiesArray: Array<String>?
    ): DrmSessionManager {
        // Picks the license path: a StreamResponse whose item has the matching partner uses the
        // custom callback below. Every other case uses an HTTP callback with multi-session
        // enabled.
        return if (playerResponse is StreamResponse) {
            // Only a Movie, MovieDetail or TVShowEpisodes whose partner matches, ignoring case,
            // sets this flag. A null item or any other type leaves it false.
            var withAltBalaji = false
            itemObject?.let {
                if (it is Movie) {
                    if (it.partner != null && it.partner.equals(
                            "alt-balaji",
                            ignoreCase = true
                        )
                    ) {
                        withAltBalaji = true
                    }
                } else if (it is MovieDetail) {
                    if (it.partner != null && it.partner.equals(
                            "alt-balaji",
                            ignoreCase = true
                        )
                    ) {
                        withAltBalaji = true
                    }
                } else if (it is TVShowEpisodes) {
                    if (it.partner != null && it.partner.equals(
                            "alt-balaji",
                            ignoreCase = true
                        )
                    ) {
                        withAltBalaji = true
                    }
                }
            }
            // This branch builds without setMultiSession, unlike the two HTTP branches.
            if (withAltBalaji) {
                DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .build(object : MediaDrmCallback {
                        @Throws(IOException::class)
                        override fun executeKeyRequest(
                            uuid: UUID,
                            request: ExoMediaDrm.KeyRequest,
                        ): ByteArray {
                            val streamResponse: StreamResponse = playerResponse as StreamResponse
                            // Stays 0 when no stream has the "widevine-dash" sub-type. The break
                            // makes the first match win.
                            var partnerStreamId = 0
                            for (i in 0 until streamResponse.streams.size) {
                                // Trimming first means surrounding whitespace in drmSubType still
                                // matches.
                                if (streamResponse.streams[i].drmSubType.trim()
                                        .equals("widevine-dash", ignoreCase = true)
                                ) {
                                    partnerStreamId = streamResponse.streams[i].partnerStreamId
                                    break
                                }
                            }
                            // The SDK receives the raw key request as Base64 text. DEFAULT flags
                            // wrap long output with line breaks.
                            val data = Base64.encodeToString(request.getData(), Base64.DEFAULT)
                            return YuppTVSDK.getInstance().getMediaManager()
                                .getALTDRMLicense(data, "widevine", partnerStreamId)
                        }

                        @Throws(IOException::class)
                        override fun executeProvisionRequest(
                            uuid: UUID,
                            request: ExoMediaDrm.ProvisionRequest,
                        ): ByteArray {
                            // The provisioning payload is appended to the default URL as a query
                            // parameter, decoded with the platform default charset. A null
                            // request.data throws here.
                            val url: String =
                                (request.defaultUrl.toString() + "&signedRequest=" + String(
                                    request.data!!
                                ))
                            // An IOException is logged and returned as an empty byte array, so it
                            // never reaches the DRM session from this method.
                            return try {
                                executePost(url, null, null)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                "".toByteArray()
                            }
                        }
                    })
            } else {
                val drmCallback =
                    HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(false))
                if (keyRequestPropertiesArray != null) {
                    var i = 0
                    // Pairs are read as (name, value). A trailing name with no value is skipped,
                    // e.g. size 5 sets pairs (0,1) and (2,3) and ignores index 4.
                    while (i < keyRequestPropertiesArray.size - 1) {
                        drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1])
                        i += 2
                    }
                }
                // should there be special handling for cookies?
                DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .setMultiSession(true).build(drmCallback)
            }
        } else {
            val drmCallback =
                HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(false))
            if (keyRequestPropertiesArray != null) {
                var i = 0
                while (i < keyRequestPropertiesArray.size - 1) {
                    drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1])
                    i += 2
                }
            }
            // should there be special handling for cookies?
            DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setMultiSession(true).build(drmCallback)
        }
    }

    /**
     * Reads the whole response of a single request into memory.
     */
    @Throws(IOException::class)
    private fun executePost(
        url: String,
        data: ByteArray?,
        requestProperties: Map<String, String>?,
    ): ByteArray {
        var inputStream: DataSourceInputStream? = null
        return try {
            val dataSource = (requireActivity().application as YuppApplication).buildHttpDataSourceFactory(
                null
            ).createDataSource()
            if (requestProperties != null) {
                for ((key, value) in requestProperties) {
                    dataSource.setRequestProperty(key, value)
                }
            }

            // A null data gives a spec with no body. Length -1 reads until the stream ends.
            val dataSpec = DataSpec(
                Uri.parse(url),
                /* postBody= */ data,
                /* absoluteStreamPosition= */ 0,
                /* position= */ 0,
                /* length= */ -1,
                /* key= */ null,
                /* flags= */ DataSpec.FLAG_ALLOW_GZIP
            )
            inputStream = DataSourceInputStream(dataSource, dataSpec)
            Util.toByteArray(inputStream)
        } finally {
            // Runs on success and failure. It must tolerate null because inputStream is unset if
            // building the data source throws.
            Util.closeQuietly(inputStream)
        }
    }

    private fun endOfPlayer() {
        // Playback that came from the app recommendation source returns to home before the player
        // is torn down.
        if (sourceScreen != null && sourceScreen.equals(
                AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION,
                ignoreCase = true
            )
        ) NavigationUtils.navigateToHome(mActivity)

        showProgress(false)
        if (player != null) {
            releaseAnalytics(false)
            stopPlayer()
            player = null
            eventLogger = null
            sendPremiumPlayerStatus(3)
        }
        showControls()
        // Throws if the fragment has no host. The activity is finished only when it is a
        // PlayerActivity.
        mFragmentHost!!.exitPlayer()
        if (activity is PlayerActivity) {
            requireActivity().finish()
        }
    }

    /**
     * Lighter than releasePlayer. It keeps mUrl, itemObject and the bundle, and sends no analytics
     * or premium status, so the next item can start from the same state.
     */
    fun releasePlayerForAutoPlay() {
        if (player != null) {
            updateResumePosition()
            player?.release()
            player = null
            trackSelector = null
            eventLogger = null
        }
    }

    // toast meaagedailogue
    private fun showToast(messageId: Int) {
        showToast(getString(messageId))
    }

    /**
     * Silently skipped when there is no valid activity, e.g. after the fragment detaches.
     */
    private fun showToast(message: String) {
        val activity = validActivity
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    fun showHideError(isShow: Boolean, text: String?) {
        val activity = validActivity
        // Runs on the UI thread because it can be called from player callbacks. Without a valid
        // activity nothing changes.
        activity?.runOnUiThread {
            if (isShow) {
                partner_logo?.visibility = View.GONE
                upNextFrame?.visibility = View.GONE
                showProgress(false)
                showHidePlayerLoading(false)
                errorTextView.visibility = View.VISIBLE
                errorTextView.text = text
                hidePlayerOverlay()
                if (overlayFragment != null) {
                    if (playerType == 2) {
                        (overlayFragment as PlaybackOverlayFragment).stopProgress()
                    }
                }
                // A host state of 1 gets the larger error text size. Every other state gets the
                // smaller one.
                if (mFragmentHost!!.playerCurrentState == 1) {
                    errorTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.text_size_30_5)
                    )
                } else {
                    errorTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.text_size_15)
                    )
                }
                overlayFrame?.visibility = View.VISIBLE
                if (overlayFragment != null) {
                    if (playerType == 1) {
                        // For playerType 1 the overlay is a LivePlayer, refreshed so that it
                        // reflects the error.
                        val player: LivePlayer = overlayFragment as LivePlayer
                        player.updateUI(true)
                    }
                }
            } else {
                // The hide path can run before the view is bound, so initialization is checked.
                // The show path assumes it is already set.
                if (this::errorTextView.isInitialized) {
                    errorTextView.visibility = View.INVISIBLE
                }
            }
        }
    }

    companion object {


        private const val EXTENSION_EXTRA = "extension"
        private const val DRM_SECURE_STOP_EXTRA = "drm_secure_stop"
        private const val PLAYER_TYPE_EXTRA = "player_type_extra"
        private const val PARTNER_LOGO_EXTRA = "partner_logo_extra"
        private const val PLAYER_RESPONSE_EXTRA = "player_response"
        private const val ITEM_OBJECT_EXTRA = "itemObject"
        private const val SOURCE_SCREEN = "sourceScreen"

        /**
         * The only public key. The other bundle keys are private to this class.
         */
        const val MEDIA_PLAYER_CONSTANTS_BUNDLE = "media_player_constants_bundle"
    }
}
