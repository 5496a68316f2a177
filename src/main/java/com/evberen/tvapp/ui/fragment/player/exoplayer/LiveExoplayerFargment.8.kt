package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.google.common.collect.ImmutableList
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.androidtv.R
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface
import com.evberen.tvapp.YuppApplication
import com.evberen.tvapp.ui.activity.MainActivity
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.model.ContinueWatching
import com.evberen.yupptvsdk.model.search.SearchItem
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse
import java.util.ArrayList
import java.util.Objects
import java.util.UUID

class LiveExoplayerFargment : Fragment(),
    Player.Listener,
    PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
    JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private var TAG = this::class.java.simpleName
    private var mPlayerBundle: Bundle? = null
    var player: ExoPlayer? = null
    @JvmField
    var mPlayerType = 0
    private var dayCode: String? = null
    private var lastSeenTrackGroupArray: ImmutableList<Tracks.Group>? = null
    private var trackSelectorParameters:DefaultTrackSelector.Parameters?=null

    private var needRetrySource = false
    @JvmField
    var partner_logo: ImageView? = null
    var trackSelector: DefaultTrackSelector? = null
    private var shouldRestorePosition = false
    private var playerPosition: Long = 0
    private var playerWindow = 0
    private var seekPosition: Long = 0
    private var eventLogger: EventLogger? = null
    private var mFragmentHost: FragmentHost? = null
    private var mActivity: Context? = null
    private var mBehindLiveWindow = false
    private var playerNeedsSource = false
    private var reason = 0
    private var build: CustomTrackSelectionDialogBuilder? = null
    private lateinit var simpleExoPlayerView: PlayerView

    private var mPlaybackState = LeanbackPlaybackState.IDLE
    var itemObject: Any? = null
    private var bufferForPlaybackMs = 0
    //////////////////////Drm/////////////
    private var drmSessionManager: DrmSessionManager? = null

    //////////////////////Ad///////////////
    private var imaAdsLoader: ImaAdsLoader? = null
    enum class LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    /**
     * On fatal errors that interfere with playback, for all player types.
     *
     * But make sure to check for Token expire error locally
     */
    override fun onPlayerError(e: PlaybackException) {
        YuppLog.e(TAG, "onPlayerError ::" + e.cause!!.message)
        val error = e.cause
        val errorString: String?
        if (isAdded) {
            if (e.cause!!.message != null) {
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity)!!.updateError(e.cause!!.message)
            }
            // These are raw PlaybackException.errorCode values. Any code not listed leaves
            // errorString null, so the error view gets no message.
            if (e.errorCode == 1000) {
                errorString = "UnSpecified Error"
            } else if (e.errorCode == 2001) {
                errorString = "Socket Timeout Exception"
            } else if (e.errorCode == 2004) {
                if (error != null) {
                    errorString = error.message
                } else {
                    errorString = null
                }
            } else if (e.errorCode == 5001 || e.errorCode == 6004 || e.errorCode == 6006 || e.errorCode >= 4001 && e.errorCode <= 4005) {
                if (error is MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.

                    if (error.codecInfo == null) {
                        if (error.cause is MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders)
                        } else if (error.secureDecoderRequired) {
                            errorString =
                                getString(R.string.error_no_secure_decoder, error.mimeType)
                        } else {
                            errorString = getString(R.string.error_no_decoder, error.mimeType)
                        }
                    } else {
                        errorString =
                            getString(R.string.error_instantiating_decoder, error.codecInfo)
                    }
                } else {
                    errorString = getString(R.string.error_renderer_exoplayer)
                }
            } else {
                errorString = null
            }

            // Every error marks the source for retry, whichever recovery branch runs below.
            this.needRetrySource = true
            // The branches run in priority order. Falling behind the live window drops the saved
            // position and rebuilds from the stored bundle. An expired token on player type 1
            // refetches the stream at most 3 times. Anything else shows the error and resets the
            // shared retry count.
            if (Companion.isBehindLiveWindow(e)) {
                this.mBehindLiveWindow = true
                clearResumePosition()
                AnalyticsUtils.getInstance().trackLocalyticsBehindLiveWindowEvent()
                initializePlayer(mPlayerBundle)
            } else if (isTokenExpired(e) && Constants.RETRY_COUNT < 3 && mPlayerType == 1) {
                updateStreamUrl()
            } else {
                releaseAnalytics(false)
                updateResumePosition()
                updateButtonVisibilities()
                showControls()
                showHideError(true, errorString)
                // RETRY_COUNT lives in Constants, so it is shared across instances. It is reset
                // only here, after the final error is shown.
                Constants.RETRY_COUNT = 0
            }
        }
    }

    private fun updateStreamUrl() {
        YuppLog.e("tokenExpired", "trying to update stream" + Constants.RETRY_COUNT)
        //Refresh channel stream
        Constants.RETRY_COUNT++
        if (itemObject != null) {
            PlayerUtils.getStreamResponse(itemObject as Any,
                object : PlayerUtils.StatusListener {
                    override fun onResponseReceived(sourceItem: Any, `object`: Any) {
                        // ContinueWatching and SearchItem entries are swapped for the resolved
                        // item, so the next refresh requests that item directly.
                        if (itemObject is ContinueWatching || itemObject is SearchItem) {
                            itemObject = sourceItem
                        }
                        if (`object` is ChannelStreamResponse) {
                            val response = `object`
                            if (response.streams != null && response.streams[0] != null) {
                                var startSeek: Int
                                try {
                                    // A positive continue-watch offset in milliseconds wins.
                                    // Otherwise seek is in seconds, so seek = 90 gives 90000 ms.
                                    // Any exception here, such as missing continue-watch info,
                                    // falls back to seek * 1000.
                                    startSeek =
                                        if (`object`.continueWatchInfo.seekInfo.seekInMilliSec > 0) {
                                            `object`.continueWatchInfo.seekInfo.seekInMilliSec
                                        } else {
                                            `object`.seek * 1000
                                        }
                                } catch (e: Exception) {
                                    startSeek = response.seek * 1000
                                }
                                // For mp4 the whole stream list is handed over; other types pass
                                // only the first stream's URL.
                                if (response.streams[0].sType.equals("mp4", true)) {
                                    startPlayer(
                                        response.streams, PlayerUtils.getAdUrl(
                                            response.streams[0].adDetails
                                        ),
                                        sourceItem,
                                        startSeek,
                                        `object`, dayCode, false, ""
                                    )
                                } else {
                                    startPlayer(
                                        response.streams[0].streamUrl, PlayerUtils.getAdUrl(
                                            response.streams[0].adDetails
                                        ),
                                        sourceItem,
                                        startSeek,
                                        `object`, dayCode, false, ""
                                    )
                                }
                            }
                        }
                    }

                    override fun artUrl(url: String, isExoArtWork: Boolean) {
                    }
                }
            )
        }
    }

    /**
     * Fragment method from the PlaybackOverlayFragment related to Play Pause button click listener (UI)
     */
    override fun onFragmentPlayPause(position: Int, playPause: Boolean) {
        YuppLog.e(
            TAG,
            "#onFragmentPlayPause:: position-$position ::playPause-$playPause ::mPlaybackState-$mPlaybackState"
        )
        if (position == 0 || mPlaybackState == LeanbackPlaybackState.IDLE) {
            mPlaybackState = LeanbackPlaybackState.IDLE
        }
        if (playPause) {
            mPlaybackState = LeanbackPlaybackState.PLAYING
            resumeContent()
        } else {
            mPlaybackState = LeanbackPlaybackState.PAUSED
            pauseContent()
        }
    }

    //====================================================================================//
    // -- P L A Y E R  - > > S E T U P
    //====================================================================================//

    //====================================================================================//
    private fun getLoadControl(): LoadControl {
        // Passing true trims the allocator's memory whenever the load control is reset, so pooled
        // buffers are not held between items.
        val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
        // Player type 1 needs only 1000 ms buffered to start playback; every other type waits for
        // 2000 ms. The value is also kept in a field.
        bufferForPlaybackMs = if (mPlayerType == 1) {
            1000
        } else {
            2000
        }
        // The arguments are min 6000 ms, max 30000 ms, start-up from above, and 6000 ms before
        // resuming after a rebuffer. Target bytes of -1 (C.LENGTH_UNSET) lets the load control
        // derive the byte target from the selected tracks.
        return DefaultLoadControl.Builder()
            .setAllocator(allocator)
            .setBufferDurationsMs(
                6000,
                30000,
                bufferForPlaybackMs,
                6000
            )
            .setTargetBufferBytes(-1)
            .build()
    }

    private fun initializePlayer(intent: Bundle?) {
        // Without a bundle nothing happens, and mBehindLiveWindow is left as it was.
        if (intent == null) return
        if (player == null) {
            showHideError(false, "")
            if (partner_logo != null)
                partner_logo!!.visibility = View.VISIBLE
            // Returning here leaves player null, after the error has been hidden and the logo
            // shown.
            if (validActivity == null) return

            val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(validActivity!!).build()
            trackSelector = DefaultTrackSelector(validActivity!!,trackSelectionFactory)
            trackSelector!!.setParameters(trackSelectorParameters!!)
            // Cleared so that track groups from a previous player are not treated as already seen.
            lastSeenTrackGroupArray = null

            eventLogger = EventLogger(trackSelector)
            var drmSchemeUuid: UUID? = null
            if (intent.containsKey("drm_scheme_uuid")) {
                // UUID.fromString throws IllegalArgumentException on a malformed string, and
                // nothing here catches it.
                drmSchemeUuid = UUID.fromString(intent.getString("drm_scheme_uuid"))
            }
            if (drmSchemeUuid != null) {
                // The key is read with this exact spelling, so the writer of the bundle must use
                // the same one.
                val drmLicenseUrl = intent.getString("drm_licese_url")
                val keyRequestPropertiesArray =
                    intent.getStringArray("drm_key_request_properties")
                try {
                    drmSessionManager =
                        buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray)
                } catch (e: UnsupportedDrmException) {
                    val errorStringId =
                        if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) R.string.error_drm_unsupported_scheme else R.string.error_drm_unknown
                    showToast(errorStringId)
                    // An unsupported DRM scheme aborts setup, so no player is built.
                    return
                }
            }
            val preferExtensionDecoders = intent.getBoolean("prefer_extension_decoders", false)
            val app = validActivity!!.application as YuppApplication
            // Extension renderers stay off unless the application enables them. The bundle flag
            // then chooses between preferring them and merely allowing them.
            val extensionRendererMode: Int =
                if (app.useExtensionRenderers())
                    if (preferExtensionDecoders) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                else
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
            val renderersFactory: RenderersFactory = DefaultRenderersFactory( /* context= */
                validActivity!!
            )
                .setExtensionRendererMode(extensionRendererMode)

            // initAds must leave imaAdsLoader non-null. The ads-loader provider below returns it,
            // and it is dereferenced with !! when attached to the player.
            initAds()

            val mediaSourceFactory: MediaSource.Factory =
                DefaultMediaSourceFactory(buildDataSourceFactory(true)).setLocalAdInsertionComponents(
                    { _ -> imaAdsLoader }, simpleExoPlayerView
                )
            // Objects.requireNonNull throws if validActivity is null, so this let never yields
            // null.
            player = Objects.requireNonNull(validActivity)?.let {
                ExoPlayer.Builder(it, renderersFactory)
                    .setTrackSelector(trackSelector!!)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(getLoadControl())
                    .build()
            }
            setMPlayer(player!!)

            if (activity != null)
                YuppAnalytics.getInstance(activity).initClient(
                    activity,
                    YuppTVSDK.getInstance().preferenceManager.sessionId,
                    Constants.ANALYTICS_PRODUCTION
                )
            // When rebuilding after falling behind the live window, analytics are not started a
            // second time.
            if (!mBehindLiveWindow) {
                initAnalytics(player, false)
            }
            player!!.addListener(this)
            player!!.setAudioAttributes(AudioAttributes.DEFAULT, true)
            simpleExoPlayerView.player = player
            imaAdsLoader!!.setPlayer(player)
            // C.TIME_UNSET means no position was recorded, so the window's default position is
            // used instead.
            if (shouldRestorePosition) {
                if (playerPosition == C.TIME_UNSET) {
                    player!!.seekToDefaultPosition(playerWindow)
                } else {
                    player!!.seekTo(playerWindow, playerPosition)
                }
            }
            player!!.playWhenReady = true
            // Source loading below runs right after a player is created, or whenever
            // playerNeedsSource was set beforehand.
            playerNeedsSource = true
        }
        if (playerNeedsSource) {

            // Exactly one media item is always built, whether or not "playerurl" is present.
            val uris :Array<Uri> =
                arrayOf<Uri>(Uri.parse(if (intent.containsKey("playerurl")) intent.getString("playerurl") else ""))
            if (intent.containsKey("extension")) {
                intent.getString("extension")
            }
            var mediaItems: MutableList<MediaItem> = ArrayList<MediaItem>()
            for (i in uris.indices) {
                val uri: Uri = uris[i]
                mediaItems.add(createMediaItem(intent, uri))
            }
            // Hide and clear the player's overlay frame
            try {
                simpleExoPlayerView.overlayFrameLayout?.visibility = View.INVISIBLE
                simpleExoPlayerView.overlayFrameLayout!!.removeAllViews()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (mFragmentHost!!.playerState == 2) {
                (mActivity as MainActivity?)!!.setRequestFocus()
            }

            YuppLog.e(TAG, "seekPosition **** $seekPosition")

            // Only a positive seekPosition is applied. The seek is issued before any media item is
            // added.
            if (seekPosition > 0) {
                player?.seekTo(seekPosition)
            }
            for (mediaItem in mediaItems) {

                player?.addMediaItem(mediaItem)
            }

            YuppLog.e(
                TAG,
                "SelectedAudioTrackLang**** " + PreferenceUtils.instance(activity)
                    .getStringPreference("audiotracklanguage")
            )
            // A stored audio language also caps video at SD. Without a stored language, neither
            // constraint is applied.
            if (PreferenceUtils.instance(activity)
                    .getStringPreference("audiotracklanguage") != null
            ) {
                trackSelector!!.setParameters(
                    trackSelector!!.buildUponParameters().setMaxVideoSizeSd()
                        .setPreferredAudioLanguage(
                            PreferenceUtils.instance(
                                activity
                            ).getStringPreference("audiotracklanguage")
                        )
                )
            }
            // prepare comes after the items and track parameters are set, so the first track
            // selection already sees them.
            player?.prepare()
            playerNeedsSource = false
            YuppLog.e("Player", "isLive" + player!!.isCurrentMediaItemDynamic)
        }
        // Reached only on paths that did not return early. Analytics start normally again on the
        // next build.
        mBehindLiveWindow = false
    }

}
