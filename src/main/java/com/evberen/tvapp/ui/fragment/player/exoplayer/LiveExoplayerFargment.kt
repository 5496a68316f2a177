/*
 * Runs a TV-app playback screen as a Fragment around ExoPlayer. startPlayer picks a player type
 * from the item and may run an ads-manager pre-roll first.
 * callStartPlayerAfterJioAdCompletedOrFailed then builds a Bundle of stream URL and DRM extras and
 * either plays a partner promo stream or calls initializePlayer, which builds the track selector,
 * DRM manager, IMA ads loader and player, adds MediaItems and prepares. The Player.Listener
 * callbacks drive the rest: onPlaybackStateChanged handles READY (overlay, bitrate and
 * audio-language analytics) and ENDED (next stream, next program, up-next episode or exit), and
 * onPlayerError retries or shows an error. Lifecycle methods release and rebuild the player, key
 * events feed seek runnables and overlay fragments, and a one-second handler loop reports position
 * and asks the host to switch program; all of this shares mutable fields, and player is null
 * between a release and the next initializePlayer.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.common.collect.ImmutableList
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evberen.analytics.plugin.YuppAnalytics
import com.evberen.analytics.plugin.impl.StateMachine
import com.evberen.analytics.plugin.utils.AdPosition
import com.evberen.androidtv.R
import com.evberen.fastinterface.NewEpgFragment
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface
import com.evberen.tvapp.YuppApplication
import com.evberen.tvapp.enums.DialogType
import com.evberen.tvapp.enums.ScreenType
import com.evberen.tvapp.ui.activity.MainActivity
import com.evberen.tvapp.ui.activity.PlayerActivity
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManagerCallbackListener
import com.evberen.tvapp.ui.interfaces.DialogListener
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.DeviceConfiguration
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.Utils
import com.evberen.tvapp.util.YuppLog
import com.evberen.tvapp.util.loader.LoadingScaly
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.enums.Device
import com.evberen.yupptvsdk.managers.Status.StatusManager
import com.evberen.yupptvsdk.model.Channel
import com.evberen.yupptvsdk.model.ContinueWatching
import com.evberen.yupptvsdk.model.EPG
import com.evberen.yupptvsdk.model.Movie
import com.evberen.yupptvsdk.model.MovieDetail
import com.evberen.yupptvsdk.model.MovieDetailResponse
import com.evberen.yupptvsdk.model.StreamResponse
import com.evberen.yupptvsdk.model.TVShowEpisodes
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG
import com.evberen.yupptvsdk.model.payment.StatusResponse
import com.evberen.yupptvsdk.model.search.SearchItem
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse
import com.evberen.yupptvsdk.model.stream.Stream
import com.evberen.yupptvsdk.model.stream.SubtittleInfo
import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as Player.Listener for the main player, as the overlay's play/pause callback, as the
 * PlayerInterface that PlaybackOverlayFragment receives through setPlayer(this), and as the
 * ad-failure listener of the ads manager. initializePlayer registers this same instance with
 * addListener on every player it builds, so all callbacks below fire for whichever player is
 * current. Overlay togglePlayback calls also receive this instance.
 */
class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener,
    PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * Play/pause intent set by onFragmentPlayPause and reset to IDLE by showArtwork; it is logged
     * and compared there but does not itself start or stop the player.
     */
    enum class LeanbackPlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }

    /**
     * Java-visible handle to the player built in initializePlayer, assigned right after
     * construction; the release paths below clear player, not this field.
     */
    @JvmField
    var mPlayer: ExoPlayer? = null
    /**
     * Set by pausePlayer and cleared by playPlayer, which also swap the pause and play icons.
     */
    @JvmField
    var isPause = false
    /**
     * Set true by showArtwork and false by stopPlayer.
     */
    private var mForeground = false
    /**
     * Rewind target in ms, seeded from the overlay's current time when a rewind key is first
     * pressed and lowered 30 s per step by backwardSeekBar.
     */
    private var backwardSeek: Long = 0
    /**
     * Fast-forward target in ms, seeded like backwardSeek and raised 30 s per step by
     * forwardSeekBar; for a live window it is compared with the wall clock.
     */
    private var forwardSeek: Long = 0
    /**
     * Type from PlayerUtils.getPlayerType for the current item. Type 1 selects the LivePlayer
     * overlay, a 1000 ms start buffer and the EPG end check, and is sent to dialogs as live; type
     * 2 reports a stream index to analytics.
     */
    @JvmField
    var mPlayerType = 0

    /**
     * Log tag taken from the runtime class name; getTAG exposes it to the inner audio-device
     * callback.
     */
    private var TAG: String = javaClass.simpleName
    /**
     * Handler on the constructing thread's looper; it runs the posted stream setup of each start
     * and the delayed seek-bar reset.
     */
    private val mHandler = Handler()
    /**
     * True when playback moved on by itself; mirrored into the analyticsAutoPlay preference that
     * createTags reads, and reset to false with that preference by initAnalytics.
     */
    private var analyticsAutoPlay = false
    /**
     * Stream URL of the current item, set in the posted stream setup; initAnalytics does nothing
     * while it is null and createTags reads it with !!, and releasePlayer clears it.
     */
    private var mUrl: String? = null
    /**
     * Layout container that setPlayerView fills with simpleExoPlayerView; it is hidden while the
     * promo plays in exoPlayerView and shown again afterwards.
     */
    lateinit var mFrameLayout: FrameLayout
    /**
     * Season tag for analytics; updateValues resets it to "-1" and fills it only for
     * TVShowEpisodes items.
     */
    private var seasonNumber = "-1"

    /**
     * Episode tag for analytics, reset and filled the same way as seasonNumber.
     */
    private var episodeNumber = "-1"
    /**
     * Separate handlers for the repeating step runnables and the final seek runnables, so
     * onDestroy and stopSeekBar can cancel each kind on its own.
     */
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private val forwardSeekToHandler = Handler()
    private val backwardSeekToHandler = Handler()
    /**
     * True at construction and after onStart rebuilds the player; the first content READY then
     * sends status codes 1 and 2, records the start time and clears it.
     */
    private var isInitPlayer = true
    /**
     * True while a time-limited preview runs. On ENDED it opens the preview dialog instead of
     * moving on, and ad and overlay code use it to show or hide the preview message.
     */
    private var hasPreview = false
    private var mPlaybackState: LeanbackPlaybackState = LeanbackPlaybackState.IDLE
    /**
     * Stored by sendPremiumStreamStatus for callers of this fragment.
     */
    var premierResponse: PremierStreamResponse? = null

    /**
     * Program guide fragment that onResume creates or replaces under main_browse_fragment.
     * startPlayer, the key handlers and pauseContent read it without an isInitialized check, so
     * they need onResume to have run first.
     */
    lateinit var epgFragment: NewEpgFragment
    /**
     * Pre-roll failure flag; it starts true, so the IMA ad tag is attached when no ads-manager
     * pre-roll ran. Rendering, completing or preparing that pre-roll sets it false, and
     * createMediaItem then leaves out the ads configuration.
     */
    private var isJioAdFailed = true
    /**
     * Last playWhenReady value from onPlayWhenReadyChanged; both state callbacks forward it, with
     * reason, to the analytics interface.
     */
    private var isPlayerReady: Boolean = false

    /**
     * Extras that initializePlayer reads: playerurl and the DRM keys. The posted stream setup
     * rebuilds it for each stream, and releasePlayer nulls it, after which initializePlayer
     * returns at once until the next start.
     */
    private var mPlayerBundle: Bundle? = null
    /**
     * Frame where the ads manager draws its pre-roll; shown before the pre-roll and hidden when it
     * completes or fails.
     */
    private var adFrameLayout: FrameLayout? = null
    private var adOverlayViewGroup: ViewGroup? = null
    private var overlayFrame: FrameLayout? = null
    private var isOTPScreen = false
    /**
     * Built in initAds and given to the IMA loader; its branches restore overlays, resume playback
     * and report ad analytics.
     */
    private var imaAdEventListener: AdEvent.AdEventListener? = null
    private var mediaDataSourceFactory: DataSource.Factory? = null
    /**
     * Track selector of the main player, rebuilt in initializePlayer and nulled on release;
     * onTracksChanged uses it with !!, so it must only fire for a player built by
     * initializePlayer.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Built only when the bundle carries a DRM scheme UUID, and reset to null for every new
     * player.
     */
    private var drmSessionManager: DrmSessionManager? = null
    /**
     * When set, initializePlayer seeks the new player to playerWindow and playerPosition, or to
     * the window's default position when playerPosition is C.TIME_UNSET; onCreateView clears it.
     */
    private var shouldRestorePosition = false
    private var playerWindow = 0
    private var playerPosition: Long = 0

    /* Listen Audio Plug Change */
    private var audioManager: AudioManager? = null
    private var mAudioDigitalOutputEnabled = false
    /**
     * Created on each registration in registerAudioPlugV23 and reused for the matching unregister,
     * so an unregister must follow a register on the same instance.
     */
    private lateinit var mAudioManagerAudioDeviceCallback: AudioManagerAudioDeviceCallback

     fun getTAG() = TAG
    /**
     * Preferred-languages string read from the SDK preference manager in onViewCreated; onResume
     * declares a local of the same name that holds a different, boolean preference.
     */
    @JvmField
    var slectedLanguage: String? = null



    /**
     * The key-press flags live in the companion, so every instance and the PlayerInterface getters
     * share them; a true flag means the current seek run has already seeded its start position.
     */
    companion object {
        var isRewindPressed = false
        var isForwardPressed = false

        // Shared cookie handling that only accepts cookies from the origin server
        private var DEFAULT_COOKIE_MANAGER: CookieManager = CookieManager()

        /**
         * Runs once when the class loads; onCreate then installs this manager as the process-wide
         * CookieHandler.
         */
        init {
            DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }

        private const val SEEK_TIME = 10000
        /**
         * Bundle keys; initializePlayer and createMediaItem read the same keys written as string
         * literals, so changing a value here does not change what they read.
         */
        const val DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid"
        const val DRM_LICENSE_URL = "drm_licese_url"
        const val DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties"
        const val PREFER_EXTENSION_DECODERS = "prefer_extension_decoders"
        const val EXTENSION_EXTRA = "extension"
        const val PLAYER_URL = "playerurl"

        /**
         * True only for ERROR_CODE_BEHIND_LIVE_WINDOW; onPlayerError then clears the resume point
         * and calls initializePlayer with the current bundle.
         */
        private fun isBehindLiveWindow(e: PlaybackException): Boolean {
            return e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW
        }
        private const val DRM_SECURE_STOP_EXTRA = "drm_secure_stop"
        private const val PLAYER_TYPE_EXTRA = "player_type_extra"
        private const val PARTNER_LOGO_EXTRA = "partner_logo_extra"
        private const val PLAYER_RESPONSE_EXTRA = "player_response"
        private const val ITEM_OBJECT_EXTRA = "itemObject"
        private const val SOURCE_SCREEN = "sourceScreen"

        const val MEDIA_PLAYER_CONSTANTS_BUNDLE = "media_player_constants_bundle"
    }


    /* Pauses playback when an audio output device is plugged in and resumes it when one is removed */
    private inner class AudioManagerAudioDeviceCallback : AudioDeviceCallback() {
        /**
         * A fresh callback object is made on every registerAudioPlugV23(true), so the initial
         * report is skipped again after each resume.
         */
        private var initialDevicesReported = false

        /**
         * Fires for any added output device, whatever its type. Android also reports the devices
         * already connected when the callback is registered; that first report is skipped.
         */
        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            YuppLog.e(getTAG(), "onAudioDevicesAdded :: " + Arrays.toString(addedDevices))
            if (!initialDevicesReported) {
                initialDevicesReported = true
                return
            }
            // Any later device addition clears playWhenReady through togglePlayer.
            togglePlayer(false)
        }

        override fun onAudioDevicesRemoved(devices: Array<AudioDeviceInfo>) {
            YuppLog.e(getTAG(), "onAudioDevicesRemoved :: $devices")
            // togglePlayer acts only when a player exists, the fragment is added and the host's
            // current state is not 0, so a removal while the player is docked or gone does
            // nothing.
            togglePlayer(true)
        }



    }



    //ima ADS
    private var adHandler: Handler? = null

    /**
     * Position and duration in ms snapshotted by releasePlayer, with -1 for a value that is not
     * positive.
     */
    private var playercurrentposition: Long = 0
    private var playerduration: Long = 0

    /**
     * Item passed to startPlayer; the EPG fragment gets it as its channel object and the playback
     * overlay as its data.
     */
    var playerobject: Any? = null

    /**
     * Set when the player is released on stop, on pause or in releasePlayer; the next content
     * READY then re-shows the overlay and resends status codes 1 and 2, as for an auto-play start.
     */
    private var isReInitPlayer = false

    /**
     * Last playWhenReady change reason, forwarded with isPlayerReady to the analytics interface.
     */
    private var reason = 0
    /**
     * Callback for PlayerUtils.getAutoPlayData after a program or episode ends. It chooses the
     * next item from the returned list and navigates to it through the app's item-click flow; any
     * list it cannot use ends playback.
     */
    private val autoPlayStatusListener: PlayerUtils.StatusListener = object : PlayerUtils.StatusListener {
        override fun onResponseReceived(sourceObj: Any, item: Any) {
            if (item is List<*>) {
                val list = item

                // An episode list counts as the up-next list: its first entry is played whatever
                // the current item was.
                if (list.size > 0 && list[0] is TVShowEpisodes) {
                    itemObject = item
                    YuppLog.e("Auto Playing TVShow", "video position :" + 0)
                    NavigationUtils.performItemClickNavigation(
                        mActivity as FragmentActivity?, (itemObject as List<*>)[0], sourceScreen ,dayCode)
                } else if (list.size > 0 && list[0] is ProgramEPG) {
                    // For program lists, the current program is found by id and the following
                    // entry is taken; when the current one is last, the index error is swallowed
                    // and epg stays null.
                    var epg: ProgramEPG? = null
                    if ((itemObject != null) && (itemObject is ProgramEPG)) {
                        for (i in list.indices) {
                            if ((list[i] as ProgramEPG).id == (itemObject as ProgramEPG).id) {

                                try {
                                    epg = list[i + 1] as ProgramEPG
                                } catch (e: Exception) {
                                }
                                break
                            }
                        }
                    } else if ((itemObject != null) && (itemObject is EPG)) {
                        // EPG items are matched through their programId rather than id.
                        for (i in list.indices) {
                            if ((list[i] as ProgramEPG).id == (itemObject as EPG).programId) {
                                try {
                                    epg = list[i + 1] as ProgramEPG
                                } catch (e: Exception) {

                                }
                                break
                            }
                        }
                    }
                    // The next program takes channel name, black icon URL and channel code from
                    // the source item before it becomes itemObject.
                    if (sourceObj is ProgramEPG) {
                        if (epg != null) {
                            // A next program that cannot be played ends playback, and inside
                            // PlayerActivity the activity is finished as well.
                            if (!epg.isPlayable) {
                                endOfPlayer()
                                if (mActivity is PlayerActivity) {
                                    (mActivity as PlayerActivity).finish()
                                }
                                return
                            }
                            epg.channelName = sourceObj.channelName
                            epg.blackIconUrl = sourceObj.blackIconUrl
                            epg.channelCode = sourceObj.channelCode
                        }
                        // itemObject may become null here when no next program was found, which
                        // ends playback below.
                        itemObject = epg
                    } else if (sourceObj is EPG) {
                        // Same as the ProgramEPG branch, except that the activity is not finished
                        // here.
                        if (epg != null) {
                            if (!epg.isPlayable) {
                                endOfPlayer()
                                return
                            }
                            epg.channelName = sourceObj.channelName
                            epg.blackIconUrl = sourceObj.blackIconUrl
                            epg.channelCode = sourceObj.channelCode
                        }
                        itemObject = epg
                    }
                    // Navigation restarts playback through the normal item-click flow with the
                    // saved source screen and day code.
                    if (itemObject != null) {
                        NavigationUtils.performItemClickNavigation(
                            mActivity as FragmentActivity?, itemObject, sourceScreen!! ,dayCode)
                    } else {
                        endOfPlayer()
                    }
                } else {
                    endOfPlayer()
                }
            } else {
                endOfPlayer()
            }
        }

        override fun artUrl(url: String, isExoArtWork: Boolean) {}
    }

    /*For Preview Based*/
    private var previewDuration: Long = 0
    /**
     * Message shown in the preview text view and repeated in the preview-ended dialog.
     */
    private var previewMessage = ""
    private var playerPreviewTextView: TextView? = null
    /**
     * Copy of mPlayerType made in startPlayer; the overlay casts use it to choose LivePlayer (1)
     * or PlaybackOverlayFragment (2).
     */
    private var playerType = 0
    /**
     * Preview countdown with 1 s ticks; stopPlayer, stopPreviewPlayer and onDestroy cancel it.
     */
    private var mPreviewTimer: CountDownTimer? = null
    /**
     * Passed through from startPlayer; it is parsed as an Int for auto-play data, the up-next
     * arguments and getDayCode.
     */
    private var dayCode: String? = null
    private var mainHandler: Handler? = null
    /**
     * Position in ms recorded when a seek starts.
     */
    private var seekStartPosition: Long = 0

    /**
     * IMA ad tag for the current stream after PlayerUtils fills in the timestamp and advertising
     * id; createMediaItem turns it into an ads configuration, and releaseAdsLoader clears it.
     */
    private var adTagUriString: String? = null
    /**
     * Created in onViewCreated, or lazily by registerAudioFocus if still missing.
     */
    private var audioEventManager: AudioEventManager? = null
    /**
     * Audio language sent to analytics: the saved preference when it matches an available track,
     * otherwise the display name of the current audio format's language.
     */
    private var audioTrackLanguage: String? = null
    private var bitratekbps = 0
    /**
     * Minimum buffer before playback starts, chosen per player type in getLoadControl.
     */
    private var bufferForPlaybackMs = 0
    private var build: CustomTrackSelectionDialogBuilder? = null
    private var channelIcon: ImageView? = null
    lateinit var container: View
    private lateinit var errorTextView: TextView
    /**
     * Created for each player in initializePlayer and linked to the analytics interface by
     * initAnalytics.
     */
    private var eventLogger: EventLogger? = null
    /**
     * Second player used only for the partner promo in exoPlayerView; initializeAfterPromURL and
     * onDestroy release it.
     */
    private var exoPlayer: ExoPlayer? = null
    private var exoPlayerView: PlayerView? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var frgmtManager: FragmentManager? = null
    private var ft: FragmentTransaction? = null
    private lateinit var iVPause: ImageView
    private lateinit var iVPlay: ImageView
    /**
     * Created once by initAds and reused across players until releaseAdsLoader nulls it;
     * initializePlayer calls setPlayer on it with !!, right after initAds.
     */
    private var imaAdsLoader: ImaAdsLoader? = null
    private var isAdPlaying = false
    private var isAudioBitrateChanged = false
    private var isAudioTrackChanged = false
    private var isAudioTrackLangChanged = false
    /**
     * Set when playback moves to another stream, program or multi-stream choice; the next content
     * READY re-shows the overlay and clears it.
     */
    private var isAutoPlay = false
    /**
     * From startPlayer's isMpd. When set, the stream bundle gets a widevine UUID and the
     * certificate as license URL, and status pings are sent for DRM movie items.
     */
    private var isDrm = false
    /**
     * Decided in onCreate; it gates the channel-surfing keys in onKeyUp and the seek-bar focus in
     * focusSeekBar.
     */
    private var isIndia = false
    private var isJioAdPrepaired = false
    private var isOverlayPlayerReadyCalled = false
    /**
     * Keeps a key release from sending a second seek-start event while one seek is open;
     * sendOnSeekEndEvent clears it.
     */
    private var isSeekStart = false
    /**
     * Content item being played (Channel, EPG, ProgramEPG, TVShowEpisodes, Movie and others). It
     * decides auto-play, analytics tags, DRM callback and status pings, and releasePlayer nulls
     * it.
     */
    private var itemObject: Any? = null
    private var jioAdsManager: JioAdsManager? = null
    /**
     * Track groups seen last; onTracksChanged compares by reference, so only a new list object is
     * processed again.
     */
    private var lastSeenTrackGroupArray: ImmutableList<Tracks.Group>? = null
    private var loadedAdTagUri: Uri? = null
    /**
     * Host context captured in onViewCreated; the analytics singletons, preferences and dialogs
     * use it.
     */
    private var mActivity: Context? = null
    private var mAudioPlugRegistered = false
    /**
     * Set by onPlayerError before it re-initialises, so initializePlayer skips initAnalytics once;
     * initializePlayer clears it at its end.
     */
    private var mBehindLiveWindow = false
    /**
     * Numeric id of a Channel or EPG item, used for next and previous channel lookups in onKeyUp.
     */
    private var mChannelID = 0
    /**
     * Host activity cast in onAttach; its player states gate re-init, overlay visibility and key
     * forwarding.
     */
    private lateinit var mFragmentHost: FragmentHost
    private var mPreferenceUtils: PreferenceUtils? = null
    /**
     * Set when startPlayer receives a stream list; streamPosition indexes it and ENDED walks
     * through it.
     */
    private var mStreamList: List<*>? = null
    private var mSubtitleView: SubtitleView? = null
    private var mbundle: Bundle? = null
    /**
     * Audio track group index found by getSelectedAudioTrackPosition.
     */
    private var mgroupindex = 0
    private var needRetrySource = false
    /**
     * Mapped track info kept by onTracksChanged; READY uses it to apply the subtitle override.
     */
    private var newMappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    /**
     * Control overlay inside overlayFrame: a LivePlayer for type 1, a PlaybackOverlayFragment
     * otherwise. Many paths cast it to one of the two, so the cast has to match playerType.
     */
    private var overlayFragment: Fragment? = null
    @JvmField
    var partner_logo: ImageView? = null
    /**
     * Partner code from the stream response; matched against the content partners to pick a promo
     * URL and sent in the a2 analytics tag.
     */
    private var partnercode: String? = null
    /**
     * Last player state from onPlaybackStateChanged; releaseAnalytics sets it to 1, which is
     * Player.STATE_IDLE.
     */
    private var playBackState = 0
    /**
     * Main player; null between any release and the next initializePlayer, so callers check it
     * first.
     */
    private var player: ExoPlayer? = null
    /**
     * Set when a player is built and by showArtwork; initializePlayer then adds the media items
     * and prepares, and clears it.
     */
    private var playerNeedsSource = false
    private var playerResponse: Any? = null
    private var playerSettings: Button? = null
    /**
     * True when the saved audio-language preference matched one of the available tracks on the
     * last READY.
     */
    private var previousSelectedAudioTrack = false
    /**
     * Program end in epoch milliseconds, set through setProgramEndTime1 and compared with the
     * clock in seconds by checkRequestEPG.
     */
    var programEndTime: Long = 0
    /**
     * Limits checkRequestEPG to one request per program; cleared at every player start and when
     * program analytics switch.
     */
    private var programRequested = false
    var programStartTime: Long = 0
    private var progressBar: LoadingScaly? = null
    /**
     * Promo stream of the first content partner whose code appears in partnercode; when non-null
     * it plays before the main stream.
     */
    private var promoUrl: String? = null
    private var relatedvideotext_id: TextView? = null
    /**
     * Resume point saved by updateResumePosition; C.TIME_UNSET when the item cannot be seeked.
     */
    private var resumePosition: Long = 0
    private var resumeWindow = 0
    /**
     * Start offset in ms from startPlayer, or the content position saved on stop or pause;
     * initializePlayer seeks to it, and the IMA end events seek back to it after an ad.
     */
    private var seekPosition: Long = 0
    private lateinit var simpleExoPlayerView: PlayerView
    private var skipAd = false
    /**
     * Wall-clock time when content first became ready (or resumed after an ad); reset to 0 for
     * each new start.
     */
    private var startTimeInMillsec: Long = 0
    /**
     * Index into mStreamList; ENDED raises it and stopPlayer resets it to 0.
     */
    private var streamPosition = 0
    /**
     * Group index passed to the subtitle SelectionOverride on READY.
     */
    private var subtitlegroupindex = 0
    /**
     * Language of the last side-loaded subtitle added by createMediaItem; null when there is none.
     */
    private var subtittleLanguage: String? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var upNextFrame: FrameLayout? = null
    private var upNextPlayItemFragment: UpNextPlayItemFragment? = null

    private var artURl = ""
    /**
     * Analytics tag fields; "-1" marks an unknown value, and updateValues refills them from
     * itemObject before each session.
     */
    private var channelId = "-1"
    private var channelName = "-1"
    private var contentType = "-1"
    private var programId = "-1"
    private var programName = "-1"
    private var category = "-1"
    private var subCategory = "-1"
    private var genre = "-1"
    private var glang = "-1"
    private var gip = "-1"
    private var isp = "-1"
    private var gcon = "-1"
    private var gren = "-1"
    private var gcity = "-1"
    private var epgStartTime = "-1"
    private var epgEndTime = "-1"
    /**
     * "1" when the source screen contains Home-AutoPlay, otherwise "0".
     */
    private var isPromotional = "0"
    /**
     * 1-based stream index for type 2, "-2" for other types.
     */
    private var vodStreamPosition = "-1"
    private var productName = "streamco"
    /**
     * Screen the playback started from; sent as navigationFrom, so createTags needs it non-null.
     */
    private var sourceScreen: String? = ""
    /**
     * License URL passed to startPlayer as certificate and stored under drm_licese_url.
     */
    private var certificate = ""
    /**
     * stopPlayer removes premierStreamPingRunnable from this handler.
     */
    val premierPingHandler = Handler()
    private val mAudioPlugOutputDevice = "stereo"
    private val mListenAudioPlug = true
    /**
     * Names of the current audio tracks, rebuilt by getPlayerAudioTrackName and cleared at every
     * start.
     */
    var audiotrackList: ArrayList<String>? = arrayListOf()
    /**
     * Appended with every list built in getPlayerAudioTrackName.
     */
    var savedAudiotrackList: ArrayList<String> = arrayListOf()
    /**
     * Cleared in createMediaItem; the READY subtitle override runs only while it has entries.
     */
    var subtitleList: MutableList<MediaItem.Subtitle> = ArrayList()
    /**
     * Created on the first initAnalytics and drives the one-second check loop.
     */
    private var epgChechHandler: Handler? = null
    /**
     * Each second checks whether the program has ended and sends the play position to analytics,
     * then posts itself again; removeCallbacks and stopPlayer or releaseAnalytics end the loop.
     */
    private var epgChekRunnable: Runnable? = object : Runnable {
        override fun run() {
            checkRequestEPG()
            if (epgChechHandler != null) {
                try {
                    updatePosition()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Removing before posting keeps a single pending copy even if the runnable was
                // posted from elsewhere as well.
                epgChechHandler!!.removeCallbacks(this)
                epgChechHandler!!.postDelayed(this, 1000L)
            }
        }
    }

    // Moves the seek position forward by 30 seconds, repeating while the seek bar keeps focus
    private val forwardSeekBar: Runnable = Runnable {
        // For a live window the target is treated as wall-clock time: if the next step, cut to
        // whole seconds, lies beyond now, the player jumps to the live default position instead of
        // stepping.
        if (player!!.isCurrentWindowLive) {
            if ((forwardSeek + 30 * 1000) / 1000 * 1000
                > System.currentTimeMillis()
            ) player!!.seekToDefaultPosition() else forwardSeek = forwardSeek + 30 * 1000
        } else forwardSeek = forwardSeek + 30 * 1000
        // The run stops once the target, cut to whole seconds, reaches the duration; e.g.
        // 3_599_500 becomes 3_599_000 and stops only when the duration is at most 3_599_000.
        if (forwardSeek / 1000 * 1000 >= player!!.duration) {
            resetSeekBar()
            return@Runnable
        }
        // Posts itself again after 50 ms while the overlay's seek bar has focus, so each pass
        // moves the shown time by another 30 s.
        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
            (overlayFragment as PlaybackOverlayFragment?)!!.updateCurrentTime(forwardSeek)
            forwardSeekHandler.postDelayed(forwardSeekBar, +50)
        }
    }

    // Moves the seek position back by 30 seconds, repeating while the seek bar keeps focus
    private val backwardSeekBar: Runnable = Runnable {
        // Steps back 30 s per pass; e.g. from 95_000 it shows 65_000, 35_000 and 5_000, and the
        // next step gives -25_000, which is at most 0 and resets the bar.
        backwardSeek = backwardSeek - 30 * 1000
        if (backwardSeek / 1000 * 1000 <= 0) {
            resetSeekBar()
            return@Runnable
        }
        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
            (overlayFragment as PlaybackOverlayFragment?)!!.updateCurrentTime(backwardSeek)
            backwardSeekHandler.postDelayed(backwardSeekBar, +50)
        }
        if (player!!.currentPosition <= 0) {
            YuppLog.e(TAG, "#backward seek")
        }
    }

    /**
     * Applies the collected forward target to the player, then restarts the overlay's progress
     * updates; the cast needs a PlaybackOverlayFragment overlay.
     */
    private val forwardSeekToRunnable = Runnable {
        if (player != null) {
            player!!.seekTo(forwardSeek)
        }
        (overlayFragment as PlaybackOverlayFragment?)!!.startProgressAutomation()
    }
    /**
     * Same as forwardSeekToRunnable, using the rewind target.
     */
    private val rewindSeekToRunnable = Runnable {
        if (player != null) {
            player!!.seekTo(backwardSeek)
        }
        (overlayFragment as PlaybackOverlayFragment?)!!.startProgressAutomation()
    }

    // Runs shortly after a seek has ended
    private val runnableSeekBar: Runnable = Runnable {
        resetSeekBar()
    }
    /**
     * Sends status code 2; stopPlayer cancels it.
     */
    val premierStreamPingRunnable = Runnable {
        sendPremiumPlayerStatus(2.toByte())
    }
    /**
     * Registered by registerAudioPlugV21 for the HDMI audio plug broadcast.
     */
    private val eventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            YuppLog.e(TAG, "####ACTION_HDMI_AUDIO_PLUG ::: " + action)
            // The extra defaults to -1 when absent, so a missing plug state pauses playback.
            if (action != null && "android.media.action.HDMI_AUDIO_PLUG" == action) {
                YuppLog.d(
                    TAG,
                    "@@@ ACTION_HDMI_AUDIO_PLUG ::: " + intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1)
                )
                // Plug state 1 (HDMI audio connected) plays on, any other state pauses playback
                if (intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1) == 1) {
                    togglePlayer(true)
                } else {
                    togglePlayer(false)
                }
            }
        }
    }


    /**
     * Uses the Activity overload of onAttach; the host must implement FragmentHost or the cast
     * throws.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mFragmentHost = activity as FragmentHost
    }

    /**
     * isIndia is forced false when the SDK configuration's india version equals Constants.YVS_SDK;
     * otherwise NavigationUtils decides.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isIndia = if (YuppTVSDK.getInstance().preferenceManager.getConfigurationData().fasttv_version_india.equals(
                Constants.YVS_SDK,
                ignoreCase = true
            )
        ) {
            false
        } else {
            NavigationUtils.isIndia()
        }
        YuppLog.e("isIndia", "$isIndia  Live")
        mediaDataSourceFactory = buildDataSourceFactory(true)
        mainHandler = Handler()
        adHandler = Handler()
        // Identity check, so the shared manager is installed once and later fragments leave it in
        // place.
        if (CookieHandler.getDefault() !== DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }
    }


    /**
     * Releases the promo player and swaps the views back, then starts the main stream from
     * mPlayerBundle; promo end, promo error and any setup exception all lead here.
     */
    private fun initializeAfterPromURL() {
        exoPlayer!!.stop()
        exoPlayer!!.release()
        exoPlayer = null
        exoPlayerView!!.visibility = View.GONE
        mFrameLayout.visibility = View.VISIBLE
        simpleExoPlayerView.visibility = View.VISIBLE
        initializePlayer(mPlayerBundle)

    }


    // Plays the promo stream; once it ends or fails, the regular player is started.
    private fun promoUrlPlayer(url: String) {

        // Builds a separate, plain player for the promo: only a track selector, with no ads
        // loader, DRM manager or analytics.
        try {
            partner_logo?.visibility=View.GONE
            mFrameLayout.visibility = View.GONE
            showProgress(false)
            channelIcon?.visibility = View.GONE
            exoPlayerView!!.visibility = View.VISIBLE
            simpleExoPlayerView!!.visibility = View.GONE
            playerSettings?.visibility = View.GONE
            val bandwidthMeter1 = DefaultBandwidthMeter.Builder(requireContext()).build()
            val trackSelector1: TrackSelector =
                Objects.requireNonNull(getValidActivity())?.let {
                    DefaultTrackSelector(it)
                }!!
            exoPlayer = ExoPlayer.Builder(getValidActivity()!!)
            .setTrackSelector(trackSelector1)
            .build()

            val urlmain: Uri
            val mediaSource1: MediaSource
            urlmain = Uri.parse(url)

            // The user agent comes from the application, and the promo is always built as an HLS
            // source, whatever the URL.
            val httpDataSourceFactory1: DataSource.Factory = DefaultHttpDataSource.Factory().setUserAgent((getValidActivity()!!.getApplication() as YuppApplication).userAgent)

            val extractors = DefaultExtractorsFactory()

            mediaSource1 =
                HlsMediaSource.Factory(httpDataSourceFactory1)
                    .createMediaSource(MediaItem.fromUri(urlmain))

            // The built-in controller is off for the promo view.
            exoPlayerView!!.useController = false

            exoPlayer!!.addListener(object :Player.Listener{
                // Uses the older onPlayerStateChanged callback; READY hides the spinner and sets
                // playWhenReady, so the promo starts only once it is ready.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    YuppLog.e(TAG, "onPlayerStateChanged : promo $playbackState")

                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            showProgress(true)

                        }
                        // The end of the promo hands over to the main player.
                        Player.STATE_ENDED -> {
                            initializeAfterPromURL()

                        }
                        Player.STATE_IDLE -> {
                            showProgress(true)

                        }
                        Player.STATE_READY -> {
                            showProgress(false)
                            exoPlayer!!.playWhenReady = true
                        }
                        else -> {}
                    }
                }

                // A promo failure is only logged; the main stream starts instead.
                override fun onPlayerError(error: PlaybackException) {
                    YuppLog.e(TAG, "onPlayerError : promo ${error.message}")
                    initializeAfterPromURL()

                }
            })

            exoPlayerView!!.player = exoPlayer
            // Uses the prepare(MediaSource) overload, which sets the source and prepares in one
            // call.
            exoPlayer!!.prepare(mediaSource1)
        } catch (e: Exception) {
            YuppLog.e("TAG", "Error : $e")
            initializeAfterPromURL()
        }

    }

    /**
     * Inflates the layout, inserts the main PlayerView through setPlayerView and caches the views;
     * the container starts INVISIBLE until showArtwork shows it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        container = inflater.inflate(R.layout.us_exoplayer, viewGroup, false)
        setHasOptionsMenu(true)
        // An empty, non-null bundle, so initializePlayer does not return early before a stream has
        // been set.
        mPlayerBundle = Bundle()
        setPlayerView(container)
        iVPause = container.findViewById<ImageView>(R.id.iVPause)
        iVPlay = container.findViewById<ImageView>(R.id.iVPlay)
        progressBar = container.findViewById<LoadingScaly>(androidx.media3.cast.R.id.progressBar)
        overlayFrame = container.findViewById<FrameLayout>(R.id.playback_overlay_fragment)
        upNextFrame =
            container.findViewById<FrameLayout>(com.evberen.ott.R.id.ad_play_fragment)
        playerPreviewTextView =
            container.findViewById<TextView>(R.id.preview_msg)
        errorTextView = container.findViewById<TextView>(R.id.error_text_view)
        channelIcon = container.findViewById<ImageView>(R.id.channel_icon)
        adFrameLayout = container.findViewById<FrameLayout>(R.id.adsFrame)
        frgmtManager = parentFragmentManager
        ft = frgmtManager!!.beginTransaction()
        shouldRestorePosition = false
        loadAutoplayLayout()
        partner_logo = container.findViewById<ImageView>(R.id.partner_logo)
        playerSettings = container.findViewById<Button>(R.id.player_settings)
        mSubtitleView = container.findViewById<SubtitleView>(R.id.subtittleview)
        container.visibility = View.INVISIBLE
        simpleExoPlayerView.setUseArtwork(true)

        return container
    }

    /**
     * mActivity, preferences and the audio-focus manager are first set here, after onCreateView,
     * so onCreateView cannot use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity
        mPreferenceUtils = PreferenceUtils.instance(mActivity)
        audioEventManager = AudioEventManager(mActivity)
        slectedLanguage =
            YuppTVSDK.getInstance().preferenceManager.preferredLanguages
    }

    /**
     * From API 24 several windows can be visible, so there the player lives from onStart to
     * onStop; below that it lives from onResume to onPause. isInitPlayer makes the next READY
     * resend the start status.
     */
    override fun onStart() {
        super.onStart()
        YuppLog.e(TAG, "Fragment state onStart")
        if (isAdded) {
            if (Util.SDK_INT > 23) {
                if (mFragmentHost.playerCurrentState > 0) {
                    isInitPlayer = true
                    initializePlayer(mPlayerBundle)
                }
            }
        }
    }

    /**
     * Pauses only a player that is really playing, so no pause icon is shown for a buffering or
     * already paused player.
     */
    fun pausePlayer() {
        player?.let {
            if (it.isPlaying) {
                it.pause()
                iVPause.visibility = View.VISIBLE
                iVPlay.visibility = View.GONE
                isPause = true
            }
        }
    }

    /**
     * Shows the play icon for one second as feedback, then hides it.
     */
    fun playPlayer() {
        player?.let {
            it.play()
            isPause = false
            iVPause.visibility = View.GONE
            iVPlay.visibility = View.VISIBLE
            Handler().postDelayed({
                iVPlay.visibility = View.GONE
            }, 1000)
        }
    }

    /**
     * Handles logout, audio focus, player re-init on API 23 and lower (or when no player exists),
     * the audio-plug listeners on one device type, and recreates the EPG fragment each time.
     */
    override fun onResume() {
        super.onResume()
        YuppLog.e(TAG, "Fragment state onResume")
        val slectedLanguage = PreferenceUtils.instance(
            mActivity
        )
            .getBooleanPreference("langUpdated")
        YuppLog.e(TAG, "slectedLanguage :: $slectedLanguage")
        YuppLog.e(
            TAG,
            "slectedLanguage :: " + YuppTVSDK.getInstance().preferenceManager
                .preferredLanguages
        )
        // A logout stops playback and loads the default channel once; the global flag is then
        // cleared so other screens do not repeat it.
        if (Constants.USER_LOGGED_OUT) {
            stopPlayer()
            NavigationUtils.getDefaultChannelApiCall(
                YuppTVSDK.getInstance().preferenceManager.configurationData
                    .DefaultPlayerChannelId, activity, true
            )
            Constants.USER_LOGGED_OUT = false
        }


        registerAudioFocus()
        if (isAdded) {
            // With a null player this also rebuilds the player on newer APIs, e.g. when onStart
            // did not build one.
            if (Util.SDK_INT <= 23 || player == null) {
                if (mFragmentHost.playerCurrentState > 0) {
                    initializePlayer(mPlayerBundle)
                }
            }
        }
        // Both plug listeners are registered only for this device id; onPause unregisters both
        // under the same check, which keeps register and unregister paired.
        if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
            registerAudioPlugV21(true)
            registerAudioPlugV23(true)
        }

        // After a back press on the language screen the existing EPG fragment is only hidden, not
        // recreated.
        if (::epgFragment.isInitialized) {
            val langBack = PreferenceUtils.instance(mActivity)
                .getBooleanPreference("pref_key_lang_back_press")
            if (langBack) {
                epgFragment!!.visibleFragment(false)
                return
            }
        }
        // Otherwise the EPG fragment is always replaced by a new instance; the EPG_VISIBLE
        // preference decides whether the new one starts visible.
        if (::epgFragment.isInitialized) {
            val isEpgVisible =
                PreferenceUtils.instance(requireContext()).getBooleanPreference("EPG_VISIBLE")
            if (isEpgVisible) {
                var fragment = activity
                if (fragment != null) {
                    val fragmentManager = fragment.supportFragmentManager
                    val fragmentTransaction =
                        fragmentManager.beginTransaction()
                    fragmentTransaction.remove(epgFragment!!)
                    fragmentTransaction.commit()
                }
                epgFragment = NewEpgFragment()
                epgFragment!!.setChannelObject(playerobject)
                fragment = activity
                if (fragment != null) {
                    val fragmentManager = fragment.supportFragmentManager
                    fragmentManager.beginTransaction()
                        .add(R.id.main_browse_fragment, epgFragment!!).commit()
                }
                epgFragment!!.visibleFragment(true)
            } else {
                activity?.supportFragmentManager?.beginTransaction()
                    ?.remove(epgFragment)?.commit()
                epgFragment = NewEpgFragment()
                val fragmentManager = activity?.supportFragmentManager
                fragmentManager?.beginTransaction()
                    ?.add(R.id.main_browse_fragment, epgFragment!!)
                    ?.commit()
                epgFragment!!.visibleFragment(false)
            }
        } else {
            epgFragment = NewEpgFragment()
            val fragmentManager = activity?.supportFragmentManager
            fragmentManager?.beginTransaction()?.add(R.id.main_browse_fragment, epgFragment!!)
                ?.commit()
            epgFragment!!.visibleFragment(false)
        }
    }

    /**
     * AudioDeviceCallback needs API 23 (M); with a null handler AudioManager delivers the
     * callbacks on the main looper.
     */
    private fun registerAudioPlugV23(register: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val am = mActivity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (register) {
                // A new callback per registration resets its skip-first-report flag, and the
                // unregister below must use this same instance.
                mAudioManagerAudioDeviceCallback = AudioManagerAudioDeviceCallback()
                am.registerAudioDeviceCallback(mAudioManagerAudioDeviceCallback, null)
            } else {
                am.unregisterAudioDeviceCallback(mAudioManagerAudioDeviceCallback)
            }
        }
    }

    /**
     * HDMI_AUDIO_PLUG is a sticky broadcast, so its last state arrives right after registering and
     * may play or pause at once. Unregistering a receiver that is not registered throws, so calls
     * must stay paired.
     */
    fun registerAudioPlugV21(register: Boolean) {
        if (register) {
            val filter = IntentFilter()
            filter.addAction("android.media.action.HDMI_AUDIO_PLUG")
            mActivity!!.registerReceiver(eventReceiver, filter)
        } else {
            mActivity!!.unregisterReceiver(eventReceiver)
        }
    }

    /**
     * On API 23 and lower the player is released here (newer APIs do it in onStop), keeping the
     * content position so the next initializePlayer seeks back to it.
     */
    override fun onPause() {
        super.onPause()
        YuppLog.e(TAG, "Fragment state onPause")
        if (isAdded) {
            unRegisterAudioFocus()
            if (DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                registerAudioPlugV23(false)
                registerAudioPlugV21(false)
            }

            if (Util.SDK_INT <= 23) {
                if (mFragmentHost.playerCurrentState > 0) {
                    if (player != null) {
                        seekPosition = player!!.contentPosition
                        if (!player!!.isPlayingAd) {
                            skipAd = true
                        }
                        player!!.release()
                        player = null
                        isReInitPlayer = true
                    }
                    releaseAnalytics(true)
                }
            }
        }
    }

    /**
     * Same as onPause for newer APIs, except that a playing ad also releases the IMA loader, so
     * initAds builds a new one on re-init.
     */
    override fun onStop() {
        super.onStop()
        YuppLog.e(TAG, "Fragment state onStop")
        if (isAdded) {
            if (Util.SDK_INT > 23) {
                if (mFragmentHost.playerCurrentState > 0) {
                    if (player != null) {
                        seekPosition = player!!.contentPosition
                        if (!player!!.isPlayingAd) {
                            skipAd = true
                        } else {
                            releaseAdsLoader()
                        }

                        player!!.release()
                        player = null
                        isReInitPlayer = true
                    }
                    releaseAnalytics(true)
                }
            }
        }
    }

    /**
     * Cancels every seek runnable, sends status code 3 and releases both players; stop and release
     * errors on the main player are ignored.
     */
    override fun onDestroy() {
        YuppLog.e(TAG, "#onDestroy")
        super.onDestroy()
        unRegisterAudioFocus()
        forwardSeekHandler.removeCallbacks(forwardSeekBar)
        backwardSeekHandler.removeCallbacks(backwardSeekBar)
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable)
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable)
        showProgress(false)
        sendPremiumPlayerStatus(3.toByte())
        if (player != null) {
            try {
                player!!.stop()
                player!!.release()
            } catch (ignore: Exception) {
            }
        }
        if (mPreviewTimer != null) {
            mPreviewTimer!!.cancel()
        }
        exoPlayer?.release()
        exoPlayer = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    /* For player track data/ audio track */
    override fun onTracksChanged(tracks: Tracks) {
        updateButtonVisibilities()
        // Compared by reference: the same list object is skipped, while a new list is processed
        // even with the same content.
        if (tracks.groups !== lastSeenTrackGroupArray) {
            val mappedTrackInfo = trackSelector!!.getCurrentMappedTrackInfo()
            if (mappedTrackInfo != null) {
                // A toast warns when a video or audio renderer exists but supports none of the
                // tracks.
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video)
                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio)
                }
                newMappedTrackInfo = mappedTrackInfo
                // Rebuilds audiotrackList, which the next READY uses to restore the saved
                // language.
                getPlayerAudioTrackName(mappedTrackInfo)
            }
            lastSeenTrackGroupArray = tracks.groups
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        YuppLog.e(
            TAG,
            "onIsPlayingChanged isPlaying $isPlaying playbackstate $playBackState"
        )
        YuppLog.e(
            TAG,
            "onIsPlayingChanged isAudioTrackChanged $isAudioTrackChanged"
        )
    }

    /**
     * Central state handler: every state goes to analytics, then ENDED decides what plays next,
     * READY restores the UI and reports bitrate and audio language, and BUFFERING shows the
     * spinner.
     */
    override fun onPlaybackStateChanged(state: Int) {
        playBackState = state
        YuppLog.e(TAG, "onPlaybackStateChanged ::: state -----$state")
        if (this.player != null) {
            // Duration is reported only for content, not ads; a non-positive duration, such as
            // live C.TIME_UNSET, is sent as -1.
            if (!player!!.isPlayingAd) {
                YuppAnalytics.getInstance(mActivity)
                    .setTotalDuration(if (player!!.duration > 0) player!!.duration else -1)
            }
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlayWhenReadyChanged(
                isPlayerReady,
                reason
            )
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).onPlaybackStateChanged(
                playBackState
            )
        }
        if (state == Player.STATE_ENDED) {
            // Raised before the checks below, so it already points at the next stream when
            // compared with the list size.
            streamPosition++
            if (overlayFragment != null && playerType == 2) {
                (overlayFragment as PlaybackOverlayFragment?)!!.stopProgress()
            }
            // A preview never moves on by itself; the preview dialog opens instead.
            if (hasPreview) {
                showPreviewDialog(sourceScreen)
                releaseAnalytics(false)
            } else {
                // Multi-stream items play the next entry: with 3 streams, an end at index 0 makes
                // streamPosition 1 and restarts with the same list, while after index 2 it becomes
                // 3 and falls through to the checks below.
                if (mStreamList != null && streamPosition < mStreamList!!.size) {
                    releaseAnalytics(false)
                    releasePlayerForAutoPlay()
                    isAutoPlay = true
                    analyticsAutoPlay = true
                    PreferenceUtils.instance(mActivity)
                        .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
                    startPlayer(
                        mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm,
                        certificate
                    )
                } else if (itemObject != null && (itemObject is ProgramEPG || itemObject is EPG)) {
                    // Program items fetch the following program through autoPlayStatusListener;
                    // the seek targets are reset so an old seek run is not reused.
                    forwardSeek = 0
                    backwardSeek = 0
                    isAutoPlay = true
                    releaseAnalytics(false)
                    analyticsAutoPlay = true
                    Constants.IS_AUTO_PLAY = true
                    PreferenceUtils.instance(mActivity)
                        .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
                    // dayCode has to parse as an Int here; without one, -1 is sent.
                    if (dayCode != null) {
                        PlayerUtils.getAutoPlayData(
                            itemObject,
                            autoPlayStatusListener,
                            dayCode!!.toInt(), activity
                        )
                    } else {
                        PlayerUtils.getAutoPlayData(itemObject, autoPlayStatusListener, -1, activity)
                    }
                    if (player != null) {
                        val currentposition = player!!.currentPosition
                        // A media-player event is logged only after more than 1 ms has played.
                        if (currentposition > 1) {
                            CTAnalyticsUtils.getInstance().mediaplayerEvents(
                                activity as Context?,
                                NavigationUtils.getContentSectionCode(),
                                itemObject,
                                sourceScreen,
                                NavigationUtils.getSectionPage(),
                                currentposition
                            )
                        }
                    }
                } else if (itemObject != null && itemObject is TVShowEpisodes) {
                    // Episodes open the up-next screen instead of playing straight on.
                    releaseAnalytics(false)
                    hidePlayerOverlay()
                    showProgress(false)
                    isAudioTrackLangChanged = false
                    openUpNextPlayItemFragment(itemObject)
                } else {
                    endOfPlayer()
                }
            }
        } else if (state == Player.STATE_READY) {
            // Hides the loading UI and stops any step runnables that were still running when the
            // player became ready.
            showHidePlayerLoading(false)
            showProgress(false)
            showExoPlayerView(true)

            forwardSeekHandler.removeCallbacks(forwardSeekBar)
            backwardSeekHandler.removeCallbacks(backwardSeekBar)

            YuppLog.e(TAG, "playing ads" + !player!!.isPlayingAd)
            // Everything below concerns content; a READY during an ad only hides the loading UI.
            if (!player!!.isPlayingAd) {
                if (overlayFragment != null && playerType == 1) {
                    (overlayFragment as LivePlayer?)!!.updateUI(true)
                }
                // When the host's playerState is 1, the first ready after init shows the overlay
                // and switches it to playing through the matching overlay type.
                if (isInitPlayer && mFragmentHost!!.playerState == 1 && overlayFragment != null) {
                    overlayFrame!!.visibility = View.VISIBLE
                    isOverlayPlayerReadyCalled = true
                    if (playerType == 1) {
                        (overlayFragment as LivePlayer?)!!.togglePlayback(true, this)
                    } else if (playerType == 2) {
                        (overlayFragment as PlaybackOverlayFragment?)!!.togglePlayback(true, this)
                    }
                    showControls()
                }
                // On the first ready after init, status codes 1 and 2 are sent once and the start
                // time recorded.
                if (isInitPlayer) {
                    sendPremiumPlayerStatus(1.toByte())
                    sendPremiumPlayerStatus(2.toByte())
                    isInitPlayer = false
                    startTimeInMillsec = System.currentTimeMillis()
                }
                // Auto-advance or re-init after a release repeats the overlay and status steps,
                // then both flags are cleared.
                if (isAutoPlay || isReInitPlayer) {
                    if (mFragmentHost!!.playerState == 1 && overlayFragment != null) {
                        overlayFrame!!.visibility = View.VISIBLE
                        isOverlayPlayerReadyCalled = true
                        if (playerType == 1) {
                            (overlayFragment as LivePlayer?)!!.togglePlayback(true, this)
                        } else if (playerType == 2) {
                            (overlayFragment as PlaybackOverlayFragment?)!!.togglePlayback(true, this)
                        }
                        showControls()
                    }
                    sendPremiumPlayerStatus(1.toByte())
                    sendPremiumPlayerStatus(2.toByte())
                    isAutoPlay = false
                    isReInitPlayer = false
                }
                try {
                    if (player != null) {


                        if (player!!.videoFormat != null) { // video bitrate in kbps
                            // Bitrate in bits/s is scaled as bits / 1e6 * 1024: 2_000_000 gives
                            // 2048. A format without a bitrate (Format.NO_VALUE, -1) rounds to 0,
                            // which leaves the settings button as it is.
                            bitratekbps =
                                Math.round((player!!.videoFormat!!.bitrate / 1000000f) * 1024)
                            if (bitratekbps != 0) {
                                playerSettings?.visibility = View.GONE
                            }
                            if (player != null) {
                                if ((player!!.audioFormat != null)) {
                                    // restore the saved audio track language when it is one of the available tracks
                                    previousSelectedAudioTrack = false
                                    // Only the first name equal to the saved preference, ignoring
                                    // case, counts as a match.
                                    if (audiotrackList != null) {
                                        if (audiotrackList!!.size > 0 && PreferenceUtils.instance(
                                                activity as Context?
                                            ).getStringPreference("audiotracklanguage")
                                                .isNotEmpty()
                                        ) {
                                            if (PreferenceUtils.instance(activity)
                                                    .getStringPreference("audiotracklanguage")
                                                    .isNotEmpty()
                                            ) {
                                                for (i in audiotrackList!!.indices) {
                                                    if (PreferenceUtils.instance(activity)
                                                            .getStringPreference("audiotracklanguage") != null
                                                    ) {
                                                        if (PreferenceUtils.instance(activity)
                                                                .getStringPreference("audiotracklanguage")
                                                                .equals(audiotrackList!![i], ignoreCase = true)
                                                        ) {
                                                            audioTrackLanguage =
                                                                PreferenceUtils.instance(activity)
                                                                    .getStringPreference("audiotracklanguage")
                                                            YuppLog.e(
                                                                TAG,
                                                                "track item :: preferecevalue IF *****"
                                                            )
                                                            previousSelectedAudioTrack = true
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (audiotrackList!!.size != 0) {
                                            previousSelectedAudioTrack = false
                                        }
                                    }

                                    // The subtitle override runs only once side-loaded subtitles
                                    // and their language are known; it uses renderer index 2 and
                                    // track 0 of group subtitlegroupindex.
                                    if (newMappedTrackInfo != null && trackSelector != null &&
                                        subtitleList!!.size > 0 && subtittleLanguage != null) {
                                        val subtitleTrackGroups = newMappedTrackInfo!!.getTrackGroups(2)
                                        val selectionOverride = DefaultTrackSelector.SelectionOverride(subtitlegroupindex,0)
                                        trackSelector!!.setParameters(
                                            trackSelector!!.buildUponParameters().setSelectionOverride(
                                                2, subtitleTrackGroups, selectionOverride)
                                        )
                                    }

                                    // With no saved language yet, and none set during this
                                    // session, the current audio format's language name is saved
                                    // as the default; e.g. a format language "en" is saved as
                                    // "English" under an English locale.
                                    if (PreferenceUtils.instance(activity)
                                            .getStringPreference("audiotracklanguage").isEmpty()
                                        && PreferenceUtils.instance(activity)
                                            .getStringPreference("audiotracklanguage")
                                            .isEmpty() && !isAudioTrackLangChanged
                                    ) {
                                        isAudioTrackLangChanged = true
                                        audioTrackLanguage =
                                            buildLanguageString(player!!.audioFormat)
                                        PreferenceUtils.instance(activity)
                                            .setStringPreference(
                                                "audiotracklanguage",
                                                audioTrackLanguage
                                            )
                                    } else if (!previousSelectedAudioTrack && audiotrackList!!.size != 0) {
                                        // A saved language that matched no available track is
                                        // replaced by the track now playing.
                                        audioTrackLanguage =
                                            buildLanguageString(player!!.audioFormat)
                                        PreferenceUtils.instance(activity)
                                            .setStringPreference(
                                                "audiotracklanguage",
                                                audioTrackLanguage
                                            )
                                    } else if (audiotrackList!!.size > 0) {
                                        // Otherwise the saved language, which matched a track, is
                                        // reported.
                                        audioTrackLanguage = PreferenceUtils.instance(
                                            activity
                                        ).getStringPreference("audiotracklanguage")
                                    }
                                }
                            }

                            YuppAnalytics.getInstance(mActivity).setBitrate(bitratekbps)
                            // A separate bitrate event is sent only while isAudioBitrateChanged is
                            // set, and the flag is then cleared.
                            if (isAudioBitrateChanged) {
                                YuppAnalytics.getInstance(mActivity).setBitrateEvent(bitratekbps)
                                isAudioBitrateChanged = false
                            }
                            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                                .updateBitrate(bitratekbps)
                            YuppLog.e(TAG, "isAudioTrackLangChanged :: $isAudioTrackLangChanged")
                            // Without audio track names the language is reported as "-1".
                            if (audioTrackLanguage != null && audiotrackList!!.size != 0) {
                                YuppAnalytics.getInstance(mActivity).sendAudioTrackNames(
                                    audioTrackLanguage,
                                    isAudioTrackChanged
                                )
                            } else {
                                YuppAnalytics.getInstance(mActivity).sendAudioTrackNames("-1", false)
                            }
                            if (audioTrackLanguage != null && audiotrackList!!.size != 0) {
                                YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                                    .updateAudioTrackLang(audioTrackLanguage)
                            }

                            YuppLog.e(TAG, "bitratekbps :: $bitratekbps")
                        }
                    }
                } catch (e: Exception) {
                    YuppLog.e(TAG, "Exception :: playerstatechnaged " + e.message)
                }
                // Shows the EPG once after the first content ready, then stores
                // pref_key_skip_fast_languages_page so it does not happen again.
                if (!PreferenceUtils.instance(activity as Context?)
                        .getBooleanPreference("pref_key_skip_fast_languages_page")
                ) {
                    if (epgFragment != null && epgFragment != null) {
                        epgFragment!!.visibleFragment(true)
                        PreferenceUtils.instance(activity)
                            .setBooleanPreference("pref_key_skip_fast_languages_page", true)
                    }
                }
            }
        }
        // BUFFERING only shows the spinner beyond the analytics calls above.
        if (state == Player.STATE_BUFFERING) {
            showProgress(true)
        }
    }

    /**
     * Walks every renderer's tracks and stores in mgroupindex the last audio group whose track
     * name contains the saved language; mgroupindex stays as it was when nothing matches. With an
     * empty preference every name contains it, so the last audio group wins.
     */
    fun getSelectedAudioTrackPosition(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo) {
        val mappedTrackInfo1 = mappedTrackInfo
        val rendererCount: Int = mappedTrackInfo1.rendererCount

        var rendererType: Int
        var trackGroups: TrackGroupArray


        var i_i = 0
        while (i_i < rendererCount) {
            rendererType = mappedTrackInfo1.getRendererType(i_i)
            trackGroups = mappedTrackInfo1.getTrackGroups(i_i)

            val group_length: Int = trackGroups.length

            for (i_group in 0 until group_length) {

                val group = trackGroups[i_group]
                val length: Int = group.length
                for (i_track in 0 until length) {
                    val format = group.getFormat(i_track)
                    val trackName: String =
                        CustomTrackNameProvider(resources).getTrackName(format)
                    mappedTrackInfo1.getTrackSupport(i_i, i_group, i_track)

                    /*For Getting selected audio track group index*/
                    if (rendererType == C.TRACK_TYPE_AUDIO) {
                        val stringPreference: String = PreferenceUtils.instance(activity)
                            .getStringPreference("audiotracklanguage")
                        if (trackName.contains(stringPreference)) {
                            mgroupindex = i_group
                        }
                    }
                }
            }
            ++i_i
        }
    }

    /**
     * Rebuilds audiotrackList from the audio renderers, dropping empty, "Unknown" and "Stereo"
     * names (ignoring case). The list is cleared for each audio renderer, so with two audio
     * renderers only the last one's names remain here, while savedAudiotrackList receives both.
     */
    fun getPlayerAudioTrackName(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo) {
        val parameters: DefaultTrackSelector.Parameters = trackSelector!!.parameters

        val mappedTrackInfo1 = mappedTrackInfo
        val rendererCount: Int = mappedTrackInfo1.rendererCount

        val parameters1 = parameters
        var rendererType: Int
        var trackGroups: TrackGroupArray


        var i_i = 0
        while (i_i < rendererCount) {
            rendererType = mappedTrackInfo1.getRendererType(i_i)
            trackGroups = mappedTrackInfo1.getTrackGroups(i_i)
            parameters1.getSelectionOverride(i_i, trackGroups)

            /*For audio tracks*/
            if (rendererType == C.TRACK_TYPE_AUDIO) {
                audiotrackList!!.clear()
                val group_length: Int = trackGroups.length
                for (i_group in 0 until group_length) {

                    val group = trackGroups[i_group]
                    val length: Int = group.length
                    for (i_track in 0 until length) {
                        val format = group.getFormat(i_track)
                        val trackName: String =
                            CustomTrackNameProvider(resources).getTrackName(format)
                        mappedTrackInfo1.getTrackSupport(i_i, i_group, i_track)
                        if (trackName.isNotEmpty() &&
                            !trackName.equals("Unknown", ignoreCase = true) &&
                            !trackName.equals("Stereo", ignoreCase = true)
                        ) {
                            audiotrackList!!.add(trackName)
                        }
                    }
                }
                savedAudiotrackList.addAll(audiotrackList!!)
            }
            ++i_i
        }
    }
    /**
     * Returns a display name for the format's language, or null when the language is empty,
     * undetermined ("und") or the format is null, where the !! throws and the catch returns null;
     * e.g. "fr" gives "French" under an English locale.
     */
    private fun buildLanguageString(format: Format?): String? {
        return try {
            val language = format!!.language
            if (TextUtils.isEmpty(language) || C.LANGUAGE_UNDETERMINED == language) null else if (Util.SDK_INT >= 21) Locale.forLanguageTag(
                language
            ).displayName else Locale(language).displayName
        } catch (exception: Exception) {
            null
        }
    }
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, state: Int) {
        YuppLog.e(TAG, "onPlayWhenReadyChanged ::: state -----$state")
        // Stored before the analytics call below, so both this change and later state changes send
        // the latest pair.
        isPlayerReady = playWhenReady
        reason = state
        if (null != player) {
            if (!player!!.isPlayingAd) YuppAnalytics.getInstance(mActivity).setTotalDuration(
                if (player!!.duration > 0) player!!.duration else -1
            )
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                .onPlayWhenReadyChanged(isPlayerReady, reason)
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                .onPlaybackStateChanged(playBackState)
        }
        // ENDED, READY and BUFFERING are handled in onPlaybackStateChanged; this callback reports
        // a change reason, not a playback state.
        updateButtonVisibilities()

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
            // Maps the error code to a message: fixed text for unspecified errors and timeouts,
            // the cause message for a bad HTTP status, and decoder strings for renderer failures;
            // other codes show no text.
            if (e.errorCode == PlaybackException.ERROR_CODE_UNSPECIFIED) {
                errorString = "UnSpecified Error"
            } else if (e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
                errorString = "Socket Timeout Exception"
            } else if (e.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                if (error != null) {
                    errorString = error.message
                } else {
                    errorString = null
                }
            } else if (e.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED || e.errorCode == PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED || e.errorCode == PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR || e.errorCode >= PlaybackException.ERROR_CODE_DECODER_INIT_FAILED && e.errorCode <= PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED) {
                // The range covers every decoder code from DECODER_INIT_FAILED to
                // DECODING_FORMAT_UNSUPPORTED, inclusive.
                if (error is MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.

                    if (error.codecInfo == null) {
                        // Without codec info no decoder was found: a failed decoder query, a
                        // missing secure decoder or no decoder for the MIME type. With codec info,
                        // that named codec failed to start.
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

            this.needRetrySource = true
            // Recovery order: behind-live-window first, then up to three stream refreshes for type
            // 1 on a 403; anything else ends analytics, shows the error and resets the retry
            // count.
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
                Constants.RETRY_COUNT = 0
            }
        }
    }

    /**
     * Fetches a new stream for itemObject and restarts playback with it. The count is raised
     * first, so repeated failures reach the limit of three checked in onPlayerError.
     */
    private fun updateStreamUrl() {
        YuppLog.e("tokenExpired", "trying to update stream" + Constants.RETRY_COUNT)
        //Refresh channel stream
        Constants.RETRY_COUNT++
        if (itemObject != null) {
            PlayerUtils.getStreamResponse(itemObject as Any,
                object : PlayerUtils.StatusListener {
                    override fun onResponseReceived(sourceItem: Any, `object`: Any) {
                        // Continue-watching and search items are replaced by the resolved item, so
                        // later refreshes and analytics use it.
                        if (itemObject is ContinueWatching || itemObject is SearchItem) {
                            itemObject = sourceItem
                        }
                        if (`object` is ChannelStreamResponse) {
                            val response = `object`
                            if (response.streams != null && response.streams[0] != null) {
                                var startSeek: Int
                                // The start offset prefers the continue-watching seek in ms, else
                                // seek seconds times 1000; e.g. seek 45 starts at 45_000 ms.
                                // Missing continue-watch info throws and falls back to the same
                                // seconds value.
                                try {
                                    startSeek =
                                        if (`object`.continueWatchInfo.seekInfo.seekInMilliSec > 0) {
                                            `object`.continueWatchInfo.seekInfo.seekInMilliSec
                                        } else {
                                            `object`.seek * 1000
                                        }
                                } catch (e: Exception) {
                                    startSeek = response.seek * 1000
                                }
                                // mp4 responses pass the whole stream list, so ENDED can step
                                // through it; other types pass only the first URL.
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
        // The overlay's toggle maps directly to resumeContent or pauseContent below.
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
        // Buffers between 6 and 30 s; playback starts once 1 s (type 1) or 2 s (other types) is
        // buffered, and after a rebuffer once 6 s is. Target bytes -1 (C.LENGTH_UNSET) lets the
        // control size the buffer from the selected tracks.
        val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
        bufferForPlaybackMs = if (mPlayerType == 1) {
            1000
        } else {
            2000
        }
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

    /**
     * Builds a player only when none exists, then loads the bundle's URL whenever
     * playerNeedsSource is set. It returns early with a null bundle or no attached activity, and
     * stops after a toast when the DRM scheme is unsupported, leaving player null.
     */
    private fun initializePlayer(intent: Bundle?) {
        if (intent == null) return
        if (player == null) {
            showHideError(false, "")
            if (partner_logo != null)
                partner_logo!!.visibility = View.VISIBLE
            if (getValidActivity() == null) return

            val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
            // Fresh parameters for each player, so the saved audio language is applied again below
            // from the preference.
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(getValidActivity()!!).build()
            trackSelector = DefaultTrackSelector(getValidActivity()!!,trackSelectionFactory)
            trackSelector!!.setParameters(trackSelectorParameters!!)
            lastSeenTrackGroupArray = null

            eventLogger = EventLogger(trackSelector)
            // DRM is switched on only by a drm_scheme_uuid string in the bundle; a malformed value
            // makes UUID.fromString throw.
            var drmSchemeUuid: UUID? = null
            if (intent.containsKey("drm_scheme_uuid")) {
                drmSchemeUuid = UUID.fromString(intent.getString("drm_scheme_uuid"))
            }
            drmSessionManager = null
            if (drmSchemeUuid != null) {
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
                    return
                }
            }
            val preferExtensionDecoders = intent.getBoolean("prefer_extension_decoders", false)
            val app = getValidActivity()!!.application as YuppApplication
            // Extension renderers: PREFER when the app allows them and the bundle asks for it, ON
            // when only the app allows them, OFF otherwise.
            val extensionRendererMode: Int =
                if (app.useExtensionRenderers())
                    if (preferExtensionDecoders) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                else
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
            val renderersFactory: RenderersFactory = DefaultRenderersFactory( /* context= */
                getValidActivity()!!
            )
                .setExtensionRendererMode(extensionRendererMode)

            // The ads loader must exist before the media source factory below captures it and
            // before setPlayer is called on it.
            initAds()

            // Every ad tag resolves to the same imaAdsLoader, and ad UI is drawn over
            // simpleExoPlayerView.
            val mediaSourceFactory: MediaSource.Factory =
                DefaultMediaSourceFactory(buildDataSourceFactory(true)).setLocalAdInsertionComponents(
                    { _ -> imaAdsLoader }, simpleExoPlayerView
                )
            // DRM items also carry their own DrmConfiguration from createMediaItem; this provider
            // hands them the prebuilt manager.
            drmSessionManager?.let { manager ->
                mediaSourceFactory.setDrmSessionManagerProvider { manager }
            }
            player = Objects.requireNonNull(getValidActivity())?.let {
                ExoPlayer.Builder(it, renderersFactory)
                    .setTrackSelector(trackSelector!!)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(getLoadControl())
                    .build()
            }
            mPlayer = player!!

            if (activity != null)
                YuppAnalytics.getInstance(activity).initClient(
                    activity,
                    YuppTVSDK.getInstance().preferenceManager.sessionId,
                    Constants.ANALYTICS_PRODUCTION
                )
            // Analytics start with the new player, except on the behind-live-window retry, which
            // keeps the current session.
            if (!mBehindLiveWindow) {
                initAnalytics(player, false)
            }
            player!!.addListener(this)
            // handleAudioFocus true lets ExoPlayer pause and resume itself on focus changes, next
            // to the AudioEventManager commands.
            player!!.setAudioAttributes(AudioAttributes.DEFAULT, true)
            simpleExoPlayerView.player = player
            imaAdsLoader!!.setPlayer(player)
            if (shouldRestorePosition) {
                if (playerPosition == C.TIME_UNSET) {
                    player!!.seekToDefaultPosition(playerWindow)
                } else {
                    player!!.seekTo(playerWindow, playerPosition)
                }
            }
            // Plays as soon as prepared; playerNeedsSource makes the source block below run for
            // this new player.
            player!!.playWhenReady = true
            playerNeedsSource = true
        }
        if (playerNeedsSource) {

            // One URI from playerurl; a missing key gives an empty URI.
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
                // Ad UI left from an earlier stream is cleared from the overlay frame; a missing
                // frame is only logged.
                simpleExoPlayerView.overlayFrameLayout?.visibility = View.INVISIBLE
                simpleExoPlayerView.overlayFrameLayout!!.removeAllViews()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // When the host's playerState is 2, the host is cast to MainActivity to take focus
            // back.
            if (mFragmentHost!!.playerState == 2) {
                (mActivity as MainActivity?)!!.setRequestFocus()
            }

            YuppLog.e(TAG, "seekPosition **** $seekPosition")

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
            // A saved audio language becomes the preferred language on the selector, and the same
            // call caps video at SD through setMaxVideoSizeSd.
            if (!PreferenceUtils.instance(activity)
                    .getStringPreference("audiotracklanguage").isNullOrEmpty()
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
            player?.prepare()
            playerNeedsSource = false
            YuppLog.e("Player", "isLive" + player!!.isCurrentMediaItemDynamic)
        }
        // Cleared on every call, so only the first call after a behind-live-window error skips
        // analytics.
        mBehindLiveWindow = false
    }

    /**
     * Parses adTagUriString, or returns null when it is unset.
     */
    private fun getAdTagUri(): Uri? {
        adTagUriString?.let {
            return Uri.parse(it)
        } ?: run {
            return null
        }
    }

    /**
     * Builds the MediaItem for one URI: a DRM configuration when the bundle has a UUID, an IMA ads
     * configuration when an ad tag exists and no other pre-roll ran, then side-loaded WebVTT
     * subtitles from a StreamResponse.
     */
    private fun createMediaItem(
        intent: Bundle,
        uri: Uri
    ): MediaItem {
        var mMediaItem: MediaItem
        val drmLicenseUrl = intent.getString("drm_licese_url")
        val keyRequestPropertiesArray = intent.getStringArray("drm_key_request_properties")
        val drmSchemeUuid =
            if (intent.containsKey("drm_scheme_uuid")) UUID.fromString(
                intent.getString(
                    "drm_scheme_uuid"
                )
            ) else null

        if (drmSchemeUuid != null) {
            val requestHeaders: MutableMap<String, String> = HashMap()
            // Properties come as name/value pairs; e.g. ["a","1","b","2"] gives headers a=1 and
            // b=2.
            if (keyRequestPropertiesArray != null) {
                var i = 0
                while (i < keyRequestPropertiesArray.size) {
                    val keyRequestProperties_key = keyRequestPropertiesArray[i]
                    val keyRequestProperties_value = keyRequestPropertiesArray[i + 1]
                    requestHeaders[keyRequestProperties_key] = keyRequestProperties_value
                    i += 2
                }
            }
            val adTagUri: Uri? = getAdTagUri()
            // The failure flag starts true, so this branch also covers the case where no pre-roll
            // ran at all.
            if (adTagUri != null && isJioAdFailed) {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adTagUri).build())
                    .setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(drmSchemeUuid).setLicenseUri(drmLicenseUrl)
                            .setLicenseRequestHeaders(requestHeaders).build()
                    )
                    .build()
            } else {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(drmSchemeUuid).setLicenseUri(drmLicenseUrl)
                            .setLicenseRequestHeaders(requestHeaders).build()
                    )
                    .build()
            }
        } else {
            val adTagUri: Uri? = getAdTagUri()
            if (adTagUri != null && isJioAdFailed) {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adTagUri).build())
                    .build()
            } else {
                mMediaItem = MediaItem.Builder().setUri(uri)
                    .build()
            }
        }

        // Renderer index 2 is re-enabled for each new item before subtitles are attached.
        try {
            val parameters: DefaultTrackSelector.Parameters.Builder = trackSelector!!.buildUponParameters()
            parameters.setRendererDisabled(2, false)
            trackSelector!!.setParameters(parameters)
            subtitleList.clear()
            subtittleLanguage = null
            playerResponse?.let { playerResponse ->
                if (playerResponse is StreamResponse) {
                    if (playerResponse.streams.get(0).subtittleInfo != null) {
                        // Each subtitle entry is appended as a text/vtt configuration flagged
                        // default; subtittleLanguage ends up as the language of the last entry.
                        for (i in 0 until playerResponse.streams.get(0).subtittleInfo.size) {
                            val uri: String = (playerResponse.streams.get(0).subtittleInfo.get(
                                i
                            ) as SubtittleInfo).getPath()
                            subtittleLanguage = (playerResponse.streams.get(0).subtittleInfo.get(i)
                                    as SubtittleInfo).getLanguage()
                            val subUri = Uri.parse(uri)
                            val subtitle = MediaItem.SubtitleConfiguration.Builder(subUri)
                                .setMimeType("text/vtt")
                                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                                .setLanguage(subtittleLanguage)
                                .build()
                            // MediaItem is immutable and setSubtitleConfigurations replaces the
                            // whole list, so existing configurations are copied before the new one
                            // is added.
                            val subtitles = ImmutableList.builder<MediaItem.SubtitleConfiguration>()
                                .addAll(mMediaItem.localConfiguration!!.subtitleConfigurations)
                                .add(subtitle).build()
                            mMediaItem = mMediaItem.buildUpon()
                                .setSubtitleConfigurations(subtitles).build()
                        }
                    } else {
                        subtittleLanguage = null
                    }
                }
            }
        } catch (exception: Exception) {
            // A failure here keeps the item as built so far, with any subtitles added before the
            // failure.
            YuppLog.e(
                TAG, "Subtittle exception --- " + exception.message
            )
        }
        return mMediaItem
    }

    /**
     * Maps "vtt" and "x-ssa" to their MIME types; any other value, null included, is treated as
     * SubRip.
     */
    private fun getCaptionsMimeType(filetype: String?): String {
        return if (filetype == "vtt") {
            MimeTypes.TEXT_VTT
        } else if (filetype == "x-ssa") {
            MimeTypes.TEXT_SSA
        } else {
            MimeTypes.APPLICATION_SUBRIP
        }
    }

    /**
     * Sets playWhenReady only when a player exists, the fragment is added and the host's current
     * state is not 0; used by the plug, ad and audio-focus events.
     */
    fun togglePlayer(play: Boolean) {
        YuppLog.e(TAG, "#togglePlayer::$play")
        player?.let { mExoPlayer ->
            if (isAdded && mFragmentHost!!.getPlayerCurrentState() != 0) {
                mExoPlayer.playWhenReady = play
            }
        }
    }


    /**
     * Ends the analytics session: stops the one-second loop, cleans the exo analytics interface,
     * reports ad and play end, sets playBackState to idle (1) and releases analytics.
     */
    private fun releaseAnalytics(endByuser: Boolean) {
        if (epgChechHandler != null) epgChechHandler!!.removeCallbacks(epgChekRunnable)
        val yuppPlayerExoAnalyticsInterface: YuppPlayerExoAnalyticsInterface =
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity)!!
        yuppPlayerExoAnalyticsInterface.cleanup()
        // true comes from lifecycle stops, stopPlayer and stream switching, false from natural
        // ends, errors, previews and program changes.
        if (endByuser) {
            player?.let { expoPlayer ->
                if (expoPlayer.isPlayingAd) YuppAnalytics.getInstance(mActivity)!!
                    .handleAdEndedByUser("0")
            }
            YuppAnalytics.getInstance(mActivity)!!.handlePlayEndedByUser()
        } else {
            player?.let { expoPlayer ->
                if (expoPlayer.isPlayingAd) YuppAnalytics.getInstance(mActivity)!!.handleAdEnd("0")
            }
            YuppAnalytics.getInstance(mActivity)!!.handlePlayEnd()
        }
        playBackState = 1
        YuppAnalytics.getInstance(mActivity)!!.releaseUSAnalytics()
    }

    /**
     * Called each second by epgChekRunnable; for type 1 it asks the host activity, once per
     * program, to switch to the next EPG entry.
     */
    fun checkRequestEPG() {
        if (itemObject != null && !programRequested && mPlayerType == 1) {
            val curStamp = System.currentTimeMillis() / 1000
            // Compared in whole seconds, so this matches from 60 s past program end onwards, e.g.
            // an end of 1_000_000 ms matches from 1060 s. A delayed check still requests the change.
            if (programEndTime > 0 && curStamp - 60 >= programEndTime / 1000) {
                YuppLog.e("Player change", "Program change request")
                programRequested = true
                // Only MainActivity and PlayerActivity hosts receive the request; programRequested
                // stays set in either case.
                if (getValidActivity() != null && getValidActivity() is MainActivity) {
                    (getValidActivity() as MainActivity?)!!.requestChangeEPG()
                } else if (getValidActivity() != null && getActivity() is PlayerActivity) {
                    (getValidActivity() as PlayerActivity?)!!.requestChangeEPG()
                }
            }
        }
    }

    /**
     * Called when the program changes on the same stream: closes the old session, opens a new one
     * as auto-play, and sets the state machine to PAUSED or PLAYING to match playWhenReady.
     */
    fun triggerChangeProgramAnalytics(item: Any?) {
        YuppLog.d(TAG, "#triggerChangeProgramAnalytics")
        itemObject = item
        releaseAnalytics(false)
        isAutoPlay = true
        analyticsAutoPlay = true
        PreferenceUtils.instance(mActivity)
            .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
        // Lets checkRequestEPG ask again once this new program's end passes.
        programRequested = false
        initAnalytics(player, false)
        YuppPlayerExoAnalyticsInterface.getInstance(mActivity)!!.updatePauseStateProgramChange()
        player?.let {
            YuppLog.e(TAG, "Program change" + it.playWhenReady)
        }
        player?.let {
            if (!it.playWhenReady) {
                YuppLog.e(TAG, "Program change Paused" + it.playWhenReady)
                if (YuppAnalytics.getPlayStateMachine() != null) {
                    YuppAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PAUSED)
                    YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED)
                }
                return
            }
        }
        if (YuppAnalytics.getPlayStateMachine() != null) {
            YuppAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PLAYING)
            YuppAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PLAYING)
        }
    }
    /**
     * Inflates a fresh PlayerView and makes it the only child of mFrameLayout. It runs from
     * onCreateView and again for each stream start, so the previous view is dropped each time, and
     * it does nothing without an attached activity.
     */
    private fun setPlayerView(
        container: View?
    ) {
        getValidActivity()?.let {
            mFrameLayout = container!!.findViewById(R.id.player_view)
            exoPlayerView = container.findViewById(R.id.promo_ExoPlayerVIew)
            val inflater = LayoutInflater.from(getValidActivity() as Context?)
            simpleExoPlayerView = inflater.inflate(
                R.layout.us_exo_surface,
                container as ViewGroup, false
            ) as PlayerView
            if (mFrameLayout.childCount > 0) {
                mFrameLayout.removeAllViews()
            }
            // Fixed-width resize keeps the width and derives the height from the video aspect
            // ratio; the built-in controller is off because overlay fragments provide the
            // controls.
            simpleExoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            simpleExoPlayerView.useController = false
            simpleExoPlayerView.keepScreenOn = true
            mFrameLayout.addView(simpleExoPlayerView)
        }

    }

    /**
     * Sends the played-media event unless it was already sent, snapshots position and duration,
     * saves the resume point, stops and releases the player, and marks the next ready as a
     * re-init. Item, URL and bundle are cleared even with no player, so initializePlayer returns
     * early until startPlayer runs again.
     */
    fun releasePlayer() {
        if (player != null) {
            YuppLog.e(TAG, "PlayerDuration : " + player?.currentPosition)
            YuppLog.e(TAG, "sourceScreen : $sourceScreen")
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
            // -1 marks a value that is not positive, e.g. a live duration of C.TIME_UNSET.
            playercurrentposition =
                if (player?.currentPosition!! > 0) player?.currentPosition!! else -1
            playerduration = if (player?.duration!! > 0) player?.duration!! else -1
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
        mUrl = null
        itemObject = null
        mPlayerBundle = null
        if (overlayFragment != null) {
            if (playerType == 2) {
                (overlayFragment as PlaybackOverlayFragment).resetSeekBar()
                (overlayFragment as PlaybackOverlayFragment).stopProgress()
            }
        }
    }

    /**
     * Items that cannot be seeked store C.TIME_UNSET; a negative position is clamped to 0.
     */
    private fun updateResumePosition() {
        if (player != null) {
            resumeWindow = player?.currentMediaItemIndex!!
            resumePosition =
                if (player?.isCurrentMediaItemSeekable!!) Math.max(0, player?.currentPosition!!) else C.TIME_UNSET
        }
    }

    /**
     * Sets both fields to their unset markers, so no resume point is kept.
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
        // A StreamResponse whose item partner matches the special partner string uses a custom
        // license callback; every other case uses an HTTP license callback with key request
        // headers and multi-session.
        return if (playerResponse is StreamResponse) {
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
            if (withAltBalaji) {
                // Key requests go through the SDK media manager: the first stream whose drmSubType
                // is widevine-dash (trimmed, ignoring case) supplies the partner stream id, 0 if
                // none, and the request data is sent Base64-encoded.
                DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .build(object : MediaDrmCallback {
                        @Throws(IOException::class)
                        override fun executeKeyRequest(
                            uuid: UUID,
                            request: ExoMediaDrm.KeyRequest,
                        ): ByteArray {
                            val streamResponse: StreamResponse = playerResponse as StreamResponse
                            var partnerStreamId = 0
                            for (i in 0 until streamResponse.streams.size) {
                                if (streamResponse.streams[i].drmSubType.trim()
                                        .equals("widevine-dash", ignoreCase = true)
                                ) {
                                    partnerStreamId = streamResponse.streams[i].partnerStreamId
                                    break
                                }
                            }
                            val data = Base64.encodeToString(request.getData(), Base64.DEFAULT)
                            return YuppTVSDK.getInstance().getMediaManager()
                                .getALTDRMLicense(data, "widevine", partnerStreamId)
                        }

                        @Throws(IOException::class)
                        override fun executeProvisionRequest(
                            uuid: UUID,
                            request: ExoMediaDrm.ProvisionRequest,
                        ): ByteArray {
                            // Provisioning appends the request data as signedRequest to the
                            // default URL and fetches it with a GET through executePost.
                            val url: String =
                                (request.defaultUrl.toString() + "&signedRequest=" + String(
                                    request.data!!
                                ))
                            // An IOException is logged and then passed on to the DRM session.
                            return try {
                                executePost(url, null, null)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                throw e
                            }
                        }
                    })
            } else {
                val drmCallback =
                    HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(false))
                // Pairs are read while i < size - 1, so an odd trailing name is ignored; e.g.
                // ["a","1","b"] sets only a.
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
        } else {
            // Same HTTP callback setup when the response is not a StreamResponse.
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
     * Performs a GET when data is null and a POST otherwise, with gzip allowed, and returns the
     * whole body; the stream is closed quietly even when reading fails.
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

            val dataSpec = DataSpec.Builder()
                .setUri(Uri.parse(url))
                .setHttpMethod(if (data != null) DataSpec.HTTP_METHOD_POST else DataSpec.HTTP_METHOD_GET)
                .setHttpBody(data)
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build()
            inputStream = DataSourceInputStream(dataSource, dataSpec)
            Util.toByteArray(inputStream)
        } finally {
            Util.closeQuietly(inputStream)
        }
    }

    /**
     * Ends playback for good: returns home for the recommendation source, releases analytics and
     * player, tells the host to leave the player and finishes a PlayerActivity host.
     */
    private fun endOfPlayer() {
        if (sourceScreen != null && sourceScreen.equals(
                AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION,
                ignoreCase = true
            )
        ) NavigationUtils.navigateToHome(mActivity!!)

        showProgress(false)
        if (player != null) {
            releaseAnalytics(false)
            stopPlayer()
            player = null
            eventLogger = null
            sendPremiumPlayerStatus(3)
        }
        showControls()
        mFragmentHost!!.exitPlayer()
        if (activity is PlayerActivity) {
            requireActivity().finish()
        }
    }

    /**
     * Releases only the player, selector and logger, keeping item, URL, bundle and stream list, so
     * startPlayer can move on to the next stream.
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
     * Shown only while an activity is attached.
     */
    private fun showToast(message: String) {
        val activity = getValidActivity()
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs on the UI thread. Showing hides logo, up-next, loading and overlay, sizes the text by
     * host state (larger at current state 1), then shows the overlay frame again and refreshes a
     * LivePlayer.
     */
    fun showHideError(isShow: Boolean, text: String?) {
        val activity = getValidActivity()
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
                        val player: LivePlayer = overlayFragment as LivePlayer
                        player.updateUI(true)
                    }
                }
            } else {
                // The error view may not exist yet when this runs, so the check comes first.
                if (this::errorTextView.isInitialized) {
                    errorTextView.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Hides the player and shows the stream-message dialog. The button tag picks subscribe, sign
     * in, sign up, continue browsing or verify; closing without a button goes home for
     * recommendations, finishes a PlayerActivity or leaves the player in MainActivity.
     */
    fun showErrorPopUP(itemObject: Any?, errorMessage: String, isMobileVerified: Boolean, screenSource: String?) {

        if (activity == null || !isAdded) return;
        container?.visibility= View.GONE
        val dParam = HashMap<String, String?>()
        dParam["dialog_key_stream_is_live"] = if (mPlayerType == 1) "true" else "false"
        if (itemObject != null) {
            val imageUrl = PlayerUtils.getChannelImage(itemObject)
            dParam["dialog_key_image_url"] = imageUrl
        }
        dParam["dialog_key_stream_is_mobile_verified"] = if (isMobileVerified) "true" else "false"
        dParam["dialog_key_heading"] = errorMessage
        dParam["dialog_key_set_cancelable"] = "true"
        NavigationUtils.showDialog(mActivity as FragmentActivity?, DialogType.DIALOG_STREAM_MESSAGE, dParam, object : DialogListener {
            // Set by any button, so onDismiss skips its own navigation after a choice.
            var isActionClicked = false
            override fun onButtonClicked(action: Button) {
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
                            if (screenSource != null && screenSource.equals(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, ignoreCase = true)) {
                                NavigationUtils.navigateToHome(mActivity!!)
                                return
                            }
                        } else if (btnTag.equals(mActivity!!.resources.getString(R.string.action_verify), ignoreCase = true)) {
                            var user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser()
                            // A stored mobile number goes to verification, otherwise to entering a
                            // number.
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
                        NavigationUtils.navigateToHome(mActivity!!)
                        return
                    }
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

    /**
     * The channel icon and the spinner switch together while a stream loads.
     */
    fun showHidePlayerLoading(show: Boolean) {
        channelIcon?.run { visibility = if (show) View.VISIBLE else View.GONE }
        showProgress(show)
    }

    /**
     * Preview loading keeps the icon hidden but shows the spinner.
     */
    fun showHidePlayerLoading4Preview() {
        channelIcon?.run { visibility = View.GONE }
        showProgress(true)
    }

    /**
     * Ends preview mode and cancels its timer without stopping playback.
     */
    fun stopPreviewPlayer() {
        hasPreview = false
        mPreviewTimer?.run { cancel()
            mPreviewTimer = null }

    }

    /**
     * Full stop: releases the IMA loader first, so the next start builds a new one, ends analytics
     * as ended by the user, releases the player, cancels the preview and the loops, and goes back
     * to the first stream.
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
        premierPingHandler.removeCallbacks(premierStreamPingRunnable)
    }

    /**
     * Docked mode: reports a dock event, shrinks the error text, hides overlays and logos, and
     * hides the up-next item if one is shown.
     */
    fun playerMinimised() {
        AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_DOCK, sourceScreen)
        if (errorTextView.visibility == View.VISIBLE)
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_15))
        hidePlayerOverlay()
        channelIcon?.visibility = View.GONE
        partner_logo?.visibility  = View.GONE
        try{
            val fragment = parentFragmentManager.findFragmentByTag("UpNextPlayItemFragment")
            if(fragment is UpNextPlayItemFragment){
                fragment.showHideUpNextItem(false)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Full-screen mode: enlarges the error text, replaces the overlay with a new LivePlayer when
     * an item is set, gives focus back to up-next, and shows the overlay unless an ad is playing.
     */
    fun playerMaximised() {
        if (errorTextView.visibility == View.VISIBLE)
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_30_5))
        if (!isOverlayPlayerReadyCalled) isOverlayPlayerReadyCalled = true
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

        player?.run {
            if (!isPlayingAd) showPlayerOverlay()
        }
    }

    /**
     * Also hides the preview message when an overlay exists and a preview is active or the message
     * is visible.
     */
    fun hidePlayerOverlay() {
        overlayFrame!!.visibility = View.GONE
        overlayFragment?.run {
            if (hasPreview || playerPreviewTextView!!.visibility == View.VISIBLE)
                playerPreviewTextView!!.visibility  = View.GONE
        }
    }

    /**
     * Acts only at host current state 1; the overlay stays hidden while the error text is shown.
     */
    fun showPlayerOverlay() {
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
     * Hides the ad overlay frame, and only while an ad is playing.
     */
    fun hideControlsWithoutAnim() {
        player?.run {
            if (isPlayingAd) {
                Log.e("Player", "player:GONE")
                simpleExoPlayerView.overlayFrameLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Acts only when the overlay is a LivePlayer.
     */
    fun displayCoachScreen() {
        overlayFragment?.run {
            if (this is LivePlayer) {
                this.updateUI(true)
                this.displayCoachScreen()
            }
        }
    }

    /**
     * Passes the new item only to a LivePlayer overlay.
     */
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

    /**
     * checkRequestEPG fires from 60 s after this time.
     */
    fun setProgramEndTime1(programEndTime: Long) {
        this.programEndTime = programEndTime
    }

    /**
     * INVISIBLE rather than GONE keeps the view's layout space while hidden.
     */
    fun updateSurfaceView(show: Boolean) {
        simpleExoPlayerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        simpleExoPlayerView.videoSurfaceView?.run { visibility = if (show) View.VISIBLE else View.INVISIBLE }
    }

    private fun showHideLiveOverlay(isShow: Boolean) {
        (activity as PlayerActivity).showHideLivePlayerOverlay(overlayFragment as LivePlayer?, true)
    }

    /**
     * Stops playback and shows a poster: with isExoArtWork the image is loaded as a bitmap into a
     * target whose callbacks are empty, otherwise the video view is hidden and the image goes into
     * channelIcon under the spinner. Exceptions are only logged.
     */
    fun showArtwork(posterImageUrl: String, isExoArtWork: Boolean) {
        try {
            stopPlayer()
            showHideError(false, "")
            playerSettings?.visibility = View.GONE
            channelIcon?.background = null
            mPlaybackState = LeanbackPlaybackState.IDLE
            isAutoPlay = false
            artURl = posterImageUrl
            // Marks that the next initializePlayer must load a source.
            playerNeedsSource = true
            mForeground = true
            updateSurfaceView(true)
            if (getValidActivity() != null) {
                getValidActivity()!!.runOnUiThread {
                    container.visibility = View.VISIBLE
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
        container.visibility = View.GONE
    }

    /**
     * Counts duration seconds at 1 s ticks, e.g. 600 runs for 600_000 ms; at the end, while still
     * added, it stops and releases the player and opens the preview dialog, and exceptions there
     * are swallowed.
     */
    fun startPreviewTimer(duration: Long, message: String, isMobileVerified: Boolean, screenSource: String?) {
        sourceScreen = screenSource
        setShowPreview(duration, message, isMobileVerified)
        mPreviewTimer = object : CountDownTimer(duration * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isAdded) {
                    try {
                        player!!.stop()
                        player!!.release()
                        showPreviewDialog(screenSource)
                        releaseAnalytics(false)
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        }
        mPreviewTimer!!.start()
    }

    /**
     * The third parameter is stored as isOTPScreen and later sent as the mobile-verified flag of
     * the preview dialog.
     */
    fun setShowPreview(duration: Long, message: String, isOTPScreen: Boolean) {
        try {
            hasPreview = true
            previewMessage = message
            this.isOTPScreen = isOTPScreen
            previewDuration = duration
            playerPreviewTextView!!.text = previewMessage
            playerPreviewTextView!!.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the preview-ended dialog from the channel image, the formatted preview duration and
     * the message. Buttons route like showErrorPopUP, closing without a choice goes home, and
     * preview mode ends once the dialog is requested.
     */
    private fun showPreviewDialog(screenSource: String?) {
        YuppLog.e(TAG, "#showPreviewDialog#screenSource :: $screenSource")
        if (activity != null && isAdded) {
            // A negative preview duration is replaced by the player duration in seconds, e.g.
            // 1_800_000 ms becomes 1800.
            if (previewDuration < 0 && player != null) previewDuration = player!!.duration / 1000
            releaseAnalytics(false)
            if (player!!.currentPosition > 1) CTAnalyticsUtils.getInstance().mediaplayerEvents(activity, NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player!!.currentPosition)
            val dialogParamMap: HashMap<String, String> = HashMap()
            dialogParamMap["dialog_key_stream_is_live"] = if (mPlayerType == 1) "true" else "false"
            dialogParamMap["dialog_key_stream_is_mobile_verified"] = if (isOTPScreen) "true" else "false"
            dialogParamMap["dialog_key_image_url"] = PlayerUtils.getChannelImage(itemObject)!!
            dialogParamMap["dialog_key_heading"] = resources.getString(R.string.ten_minutes_preview_ended, PlayerUtils.getFormattedDuration("" + previewDuration))
            dialogParamMap["dialog_key_message"] = previewMessage
            dialogParamMap["dialog_key_set_cancelable"] = "true"
            if (container != null) container.visibility = View.GONE
            // Local flag captured by the listener, so a close can be told apart from a button
            // choice.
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
                                if (screenSource != null && screenSource.equals(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION, ignoreCase = true)) NavigationUtils.navigateToHome(mActivity!!)
                            } else if (actionString.equals(mActivity!!.resources.getString(R.string.action_verify), ignoreCase = true)) {
                                val loggedInUser = YuppTVSDK.getInstance().preferenceManager.loggedUser
                                // An empty or missing mobile number goes to entering one, a
                                // present number goes to verification.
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
                        if (!isActionClicked) NavigationUtils.navigateToHome(mActivity!!)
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
     * The pre-roll is ready: it is marked prepared and not failed, so createMediaItem leaves out
     * the IMA ads configuration, and it is loaded into adFrameLayout.
     */
    override fun onAdPrepared() {
        isJioAdPrepaired = true
        isJioAdFailed = false
        jioAdsManager!!.loadJioAdsFromNewExo(adFrameLayout!!)
    }

    /**
     * Entry point for each stream; the same arguments pass through unchanged, so the player can
     * start after the pre-roll with exactly what the caller gave.
     */
    fun startPlayer(streams: Any?, adurl: String?, item: Any?, seekPosition: Int, playerResponse: Any?, dayCode: String?, isMpd: Boolean, certificate: String) {
        mPlayerType = PlayerUtils.getPlayerType(item)
        playerType = mPlayerType

        // Sessions from India with an ad URL play a Jio ad before the stream starts
        if (YuppTVSDK.getInstance().preferenceManager.sessionCountryCode.equals("IN", ignoreCase = true) && adurl != null && adurl.length > 0) {
            channelIcon?.setVisibility(View.GONE)
            progressBar?.setVisibility(View.GONE)
            adFrameLayout?.setVisibility(View.VISIBLE)
            // cacheAd needs the ads manager set through setJioAdObject beforehand.
            if (adFrameLayout != null) jioAdsManager!!.cacheAd(adFrameLayout!!)
            callJioAdBeforePlayerStart(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
        } else {
            callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
        }
    }
    /**
     * Loads the pre-roll with callbacks: render hides the spinner and the EPG, and complete or
     * fail restore the icon and spinner, hide the ad frame, start the stream and replace the ads
     * manager with a new one for the next start. A thrown exception is handled like a failure.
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
                        // The stream starts with the failure flag false, so no IMA ad is attached
                        // after this pre-roll.
                        callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
                        isJioAdFailed = false
                        isJioAdPrepaired = false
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
                        // After a failure the flag stays true, so the IMA ad tag is attached to
                        // the stream.
                        callStartPlayerAfterJioAdCompletedOrFailed(streams, adurl, item, seekPosition, playerResponse, dayCode, isMpd, certificate)
                        isJioAdPrepaired = false
                        jioAdsManager = JioAdsManager(activity, this@LiveExoplayerFargment)
                        setJioAdObject(jioAdsManager!!)
                    }
                })
            }
        } catch (e: Exception) {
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
     * Resets per-stream state, picks a partner promo, sends start analytics, rebuilds the player
     * view and overlay, then posts URL resolution and player start to mHandler, which runs them
     * after this method returns.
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
        // The partner code comes from whichever of the three response types was passed; other
        // responses give null.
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
                // Case-sensitive substring match: e.g. partnercode "abc-1" matches a partner whose
                // code is "abc". The loop stops at the first match, and a null promoStreamUrl
                // leaves promoUrl null.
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
            // A previous player that has played more than 1 ms reports its position before it is
            // replaced.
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
        // Auto-play rewrites the source screen to the catch-up auto-play label and sends the start
        // event; a refresh retry (RETRY_COUNT above 0) sends no start event.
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
        // Lets releasePlayer send the end-of-play event for this new stream.
        Constants.IS_PLAYED_EVENT_SENT = false
        if (getValidActivity() == null) {
            return
        }
        getValidActivity()!!.runOnUiThread { overlayFrame!!.visibility = View.GONE }
        setPlayerView(container)
        // Type 1 gets a LivePlayer fed the item; other types get a PlaybackOverlayFragment fed the
        // response, item, stream index, source screen and this PlayerInterface.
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
        // commitAllowingStateLoss allows the swap after state is saved, at the cost of losing it
        // on restore.
        fragmentTransaction!!.replace(overlayFrame!!.id, overlayFragment!!).commitAllowingStateLoss()
        // epgFragment must already exist from onResume here.
        epgFragment.setChannelObject(playerobject)
        mHandler.post(Runnable {
            YuppLog.e(TAG, "#Adurl : $adurl")
            // Timestamp and advertising-id substitution are applied to the ad URL before it is
            // stored.
            adTagUriString = PlayerUtils.replaceTimeStampInAd(item, adurl)
            YuppLog.e(TAG, "#adTagUriString : $adTagUriString")
            itemObject = item
            mStreamList = null
            if (mPlayerType == 1) {
                PlayerUtils.saveResentChannel(mActivity, item)
            }
            // A String is the URL itself; for a list, the entry at streamPosition gives the URL,
            // and its own ad details replace the ad URL.
            if (urls is String) {
                mUrl = urls
            } else if (urls is List<*>) {
                mStreamList = urls
                // streamPosition must lie within the list; the auto-advance path checks this
                // before calling.
                val stream = mStreamList!![streamPosition] as Stream
                mUrl = stream.streamUrl
                adTagUriString = PlayerUtils.replaceTimeStampInAd(item, PlayerUtils.getAdUrl(stream.adDetails))
            }
            adTagUriString = PlayerUtils.replaceIFA(mActivity, adTagUriString)
            YuppLog.e(TAG, "#adTagUriString#IFA_REPLACED :: $adTagUriString")
            YuppLog.e(TAG, "Stream url$mUrl")
            // An empty URL shows the unknown-error text and stops here.
            if (mUrl == null || mUrl!!.isEmpty()) {
                showHideError(true, getString(R.string.video_error_unknown_error))
                return@Runnable
            }
            mPlayerBundle = Bundle()
            mPlayerBundle!!.putString("playerurl", mUrl)
            // DRM streams get the widevine UUID from Utils, an empty key-property array and the
            // certificate as license URL; a parse failure is only logged and leaves the UUID out,
            // so no DRM is configured.
            if (isDrm) {
                try {
                    mPlayerBundle!!.putString("drm_scheme_uuid", Utils.getDrmUuid("widevine").toString())
                } catch (e1: ParserException) {
                    e1.printStackTrace()
                }
                mPlayerBundle!!.putStringArray("drm_key_request_properties", arrayOf())
                mPlayerBundle!!.putString("drm_licese_url", certificate)
            }
            val promoStreamUrl = promoUrl
            // The promo plays first in its own view, and initializeAfterPromURL then starts this
            // bundle.
            if (promoStreamUrl != null) {
                promoUrlPlayer(promoStreamUrl)
            } else {
                exoPlayerView!!.visibility = View.GONE
                mFrameLayout.visibility = View.VISIBLE
                initializePlayer(mPlayerBundle)
            }
            // Channel ids are parsed to Int for channel navigation; a non-numeric id throws
            // NumberFormatException here.
            if (itemObject is Channel) {
                mChannelID = (itemObject as Channel).channelId.toInt()
            } else if (itemObject is EPG) {
                mChannelID = (itemObject as EPG).channelId.toInt()
            }
        })
    }

    // Shows the player's overlay layout shortly after, if an ad is playing
    fun showOverLayLayoutIfAny() {
        // Checks after 350 ms, so an ad that has started by then gets its overlay shown.
        Handler().postDelayed({
            if (player != null && player!!.isPlayingAd()) {
                simpleExoPlayerView.getOverlayFrameLayout()!!.setVisibility(View.VISIBLE)
            }
        }, 350)
    }

    /**
     * Cancels pending forward and rewind steps; the final seek runnables are cancelled separately.
     */
    private fun stopSeekBar() {
        if (forwardSeekBar != null) forwardSeekHandler.removeCallbacks(forwardSeekBar)
        if (backwardSeekBar != null) backwardSeekHandler.removeCallbacks(backwardSeekBar)
    }

    /**
     * Reports the seek start at the current position cast to Int ms, and opens the seek so key
     * releases do not report it twice.
     */
    private fun sendOnSeekStartEvent() {
        YuppLog.d(TAG, "#sendOnSeekStartEvent")
        YuppAnalytics.getInstance(mActivity)!!.handleSeekStart(player!!.currentPosition.toInt())
        seekStartPosition = player!!.currentPosition
        isSeekStart = true
    }

    /**
     * Resets the seek bar 600 ms later, replacing any pending reset, then reports a seek event and
     * closes the seek.
     */
    private fun sendOnSeekEndEvent() {
        YuppLog.d(TAG, "#sendOnSeekEndEvent")
        mHandler.removeCallbacks(runnableSeekBar)
        mHandler.postDelayed(runnableSeekBar, 600)

        AnalyticsUtils.getInstance().trackPlayerEvents(
            mPlayerType,
            itemObject,
            AnalyticsUtils.EVENT_SEEK,
            sourceScreen
        )
        isSeekStart = false
    }

    /**
     * During an ad, DPAD center moves focus to the ad overlay and the key goes to the host. For
     * content, left/right and rewind/fast-forward start the repeating 30 s steps, seeded once from
     * the overlay's current time; other handled keys are consumed and the rest go to the host.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        YuppLog.e(TAG, "#onKeyDown keyCode :$keyCode")
        if (player != null && player!!.isPlayingAd && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Objects.requireNonNull(simpleExoPlayerView.overlayFrameLayout)?.requestFocus()
            return mFragmentHost!!.callSuperOnKeyDown(keyCode, event)
        }
        if (player != null && !player!!.isPlayingAd) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_DPAD_LEFT")
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            // The companion flag keeps key repeats from seeding the start again;
                            // onKeyUp clears it.
                            if (!isRewindPressed) {
                                Companion.isRewindPressed = true
                                backwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime.toLong()
                            }
                            // Only the first press posts the step runnable; repeats are absorbed
                            // because the runnable posts itself again.
                            if (event == null || event.repeatCount == 0)
                                backwardSeekHandler.postDelayed(backwardSeekBar, -1000)
                            return true
                        }
                    }
                    return false
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_DPAD_RIGHT")
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            if (!isForwardPressed) {
                                Companion.isForwardPressed = true
                                forwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime.toLong()
                            }
                            if (event == null || event.repeatCount == 0)
                                forwardSeekHandler.postDelayed(forwardSeekBar, -1000)
                            return true
                        }
                    }
                    return false
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    // Play/pause is consumed on key down; onKeyUp passes it to the host.
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_MEDIA_REWIND")
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if (!isRewindPressed) {
                            Companion.isRewindPressed = true
                            backwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime.toLong()
                        }

                        if (event == null || event.repeatCount == 0)
                            backwardSeekHandler.postDelayed(backwardSeekBar, -1000)
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        if (!isForwardPressed) {
                            Companion.isForwardPressed = true
                            forwardSeek = (overlayFragment as PlaybackOverlayFragment?)!!.currentTime.toLong()
                        }
                        if (event == null || event.repeatCount == 0)
                            forwardSeekHandler.postDelayed(forwardSeekBar, -1000)
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_CHANNEL_UP")
                    // Channel up and down are consumed without action on key down.
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                    YuppLog.e(TAG, "#onKeyDown#KEYCODE_CHANNEL_DOWN")
                    return true
                }
            }
        }
        return mFragmentHost!!.callSuperOnKeyDown(keyCode, event)
    }

    /**
     * Acts only for India sessions of type 2 while the EPG is hidden.
     */
    fun focusSeekBar() {
        if (overlayFragment != null && isIndia) {
            if (!epgFragment.isVisible) {
                if (mPlayerType == 2) {
                    (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.requestFocusSeekBar()
                }
            }
        }
    }

    /**
     * India type-1 sessions use surf keys: center/enter shows the LivePlayer overlay, left/right
     * ask it for the next or previous channel and stop this player if it changed, and
     * down/page-down/channel-down open the EPG; these keys are consumed. Otherwise, for content,
     * keys end seeks, toggle playback or move focus.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        YuppLog.e(TAG, "#onKeyUp keyCode :$keyCode")
        if (player != null) {
            if (isIndia && mPlayerType == 1) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        overlayFrame?.visibility = View.VISIBLE
                        if (overlayFragment != null) (overlayFragment as LivePlayer).updateUI(true)
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (overlayFragment != null && epgFragment != null && !epgFragment.isVisible) {
                            var isChannelChanged = false
                            val currentActivity: FragmentActivity? = activity
                            if (currentActivity != null) {
                                isChannelChanged =
                                    (overlayFragment as LivePlayer).getChannelNavigationInfo(
                                        currentActivity, mChannelID, "next"
                                    )
                            }
                            // stopPlayer runs only when the overlay reported that the channel
                            // changed.
                            if (isChannelChanged)
                                stopPlayer()
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (overlayFragment != null && epgFragment != null && !epgFragment.isVisible) {
                            var isChannelChanged = false
                            val currentActivity: FragmentActivity? = activity
                            if (currentActivity != null) {
                                isChannelChanged =
                                    (overlayFragment as LivePlayer).getChannelNavigationInfo(
                                        currentActivity, mChannelID, "previous"
                                    )
                            }
                            if (isChannelChanged)
                                stopPlayer()
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                        epgFragment.visibleFragment(true)
                        if (epgFragment.epg != null) {
                            // setFocusable(int) needs API 26 (O).
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                epgFragment.epg.setFocusable(View.FOCUSABLE)
                            }
                            epgFragment.epg.requestFocus()
                        }
                    }

                    else -> return mFragmentHost!!.callSuperOnKeyUp(keyCode, event)
                }
                return true

            }
            if (!player!!.isPlayingAd) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    return mFragmentHost!!.callSuperOnKeyUp(keyCode, event)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        // Type 1 does not toggle playback with center here.
                        if (playerType == 1) {
                            return false
                        }
                        // While playing, the play icon is shown and playback is toggled to paused;
                        // while paused, the pause icon is shown and playback resumes.
                        if (player!!.playWhenReady) {
                            (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.play.visibility =
                                View.VISIBLE
                        } else {
                            (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.pause.visibility =
                                View.VISIBLE
                        }
                        (overlayFragment as PlaybackOverlayFragment?)!!.togglePlayback(
                            !player!!.playWhenReady,
                            this
                        )
                        return true
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        // Releasing left/right ends the seek run: steps stop, press flags clear, a
                        // seek start is sent if none is open, then the seek end.
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            stopSeekBar()

                            Companion.isForwardPressed = false
                            Companion.isRewindPressed = false
                            (overlayFragment as PlaybackOverlayFragment?)!!.updateGoLiveButtonOnSeek()
                            if (!isSeekStart) {
                                sendOnSeekStartEvent()
                            }
                            sendOnSeekEndEvent()
                            return true
                        }
                    }
                    return false
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    // Same ending for the media rewind and fast-forward keys, which are consumed
                    // either way.
                    if (player != null && overlayFragment != null && !epgFragment.isVisible) {
                        stopSeekBar()

                        Companion.isRewindPressed = false
                        Companion.isForwardPressed = false
                        (overlayFragment as PlaybackOverlayFragment?)!!.updateGoLiveButtonOnSeek()
                        if (!isSeekStart) {
                            sendOnSeekStartEvent()
                        }
                        sendOnSeekEndEvent()
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    // Plays only a paused player, through the overlay that matches the type.
                    YuppLog.d(TAG, "#onKeyUp:: KEYCODE_MEDIA_PLAY")
                    if (overlayFragment != null && player != null) {
                        if (!player!!.playWhenReady) {
                            if (playerType == 1) {
                                (overlayFragment as LivePlayer).togglePlayback(
                                    true,
                                    this
                                )
                            } else if (playerType == 2) {
                                (overlayFragment as PlaybackOverlayFragment).togglePlayback(
                                    true,
                                    this
                                )
                            }
                        }
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    YuppLog.d(TAG, "#onKeyUp:: KEYCODE_MEDIA_PAUSE")
                    if (overlayFragment != null && player != null) {
                        if (player!!.playWhenReady) {
                            if (playerType == 1) {
                                (overlayFragment as LivePlayer).togglePlayback(
                                    false,
                                    this
                                )
                            } else if (playerType == 2) {
                                (overlayFragment as PlaybackOverlayFragment).togglePlayback(
                                    false,
                                    this
                                )
                            }
                        }
                    }
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up and down both fall back to focusing the seek bar.
                    focusSeekBar()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down with the seek bar focused opens the EPG instead.
                    if (overlayFragment != null && !epgFragment.isVisible) {
                        if ((overlayFragment as PlaybackOverlayFragment?)!!.isSeekBarFocusable) {
                            epgFragment.visibleFragment(true)
                            if (epgFragment.epg != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    epgFragment.epg.setFocusable(View.FOCUSABLE)
                                }
                                epgFragment.epg.requestFocus()
                            }
                            return true
                        }
                    }
                    focusSeekBar()
                    return true
                }
            }
        }
        return mFragmentHost!!.callSuperOnKeyUp(keyCode, event)
    }

    /**
     * Runs 600 ms after a seek ends or when a step reaches the end of the range; it refreshes the
     * overlay and stops the step runnables.
     */
    private fun resetSeekBar() {
        YuppLog.e(TAG, "#resetSeekBar")
        if (overlayFragment != null && player != null) {
            (overlayFragment as PlaybackOverlayFragment?)!!.restartProgressUpdate() //To immediately update the seekbar to intented position
        }
        stopSeekBar()
    }

    /**
     * Pauses only for types other than 1 and only while the EPG is hidden; the loading UI is
     * hidden in every case.
     */
    fun pauseContent() {
        YuppLog.e(TAG, "#pauseContent")
        if (player != null) {
            if (player!!.playWhenReady) {
                if (playerType != 1) {
                    if (!epgFragment.isVisible) {
                        (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.play.visibility =
                            View.VISIBLE
                        (overlayFragment as PlaybackOverlayFragment?)!!.playbackControlsRowPresenter.pause.visibility =
                            View.GONE
                        player!!.playWhenReady = false
                        YuppLog.e(TAG, "#pauseContent#pause")
                    }
                }
            }
        }
        showHidePlayerLoading(false)
    }

    /**
     * Swaps the icons on a PlaybackOverlayFragment and plays; it checks neither type nor EPG
     * visibility.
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

    /**
     * Clears the ad tag, empties the overlay frame and releases the IMA loader; initAds builds a
     * new one on the next initializePlayer. Errors are only logged.
     */
    private fun releaseAdsLoader() {
        if (imaAdsLoader != null) {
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
     * Only an InvalidResponseCodeException whose message is exactly "Response code: 403" counts as
     * an expired token.
     */
    private fun isTokenExpired(e: PlaybackException): Boolean {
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

    /**
     * Builds the IMA event listener and, only when no loader exists, the loader with it; an
     * existing loader keeps the listener it was built with.
     */
    fun initAds() {
        imaAdEventListener = AdEvent.AdEventListener { adEvent: AdEvent ->
            when (adEvent.type) {
                // Fetch error, all ads completed and tap are handled alike: logo back, ad overlay
                // cleared, ad end reported, playback resumed at seekPosition, and the overlay
                // fragment added again when the host's playerState is 1.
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
                    YuppAnalytics.getInstance(mActivity)!!.handleAdEnd("0")

                    togglePlayer(true)
                    if (seekPosition > 0) if (player != null) player!!.seekTo(seekPosition)
                    try {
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

                // One ad finished: restores the logo, the preview text and the overlay, makes the
                // ad frame unfocusable, reports the ad end, resumes and seeks to seekPosition.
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
                    try {
                        simpleExoPlayerView.overlayFrameLayout!!.isFocusable = false
                        simpleExoPlayerView.overlayFrameLayout!!.isFocusableInTouchMode = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (mFragmentHost!!.playerState == 1)
                        showPlayerOverlay()

                    isAdPlaying = false
                    YuppAnalytics.getInstance(mActivity)!!.handleAdEnd("0")

                    togglePlayer(true)
                    if (seekPosition > 0) if (player != null) player!!.seekTo(seekPosition)
                    // Without an overlay a LivePlayer is built with the item as arguments; the
                    // cast to LivePlayer after the commit expects type 1.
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

                    // Content start time is measured from the end of the ad.
                    startTimeInMillsec = System.currentTimeMillis()
                }

                // An ad started: hides the preview text and loading UI, keeps playWhenReady true,
                // hides the EPG and the LivePlayer UI, reports a PREROLL start, and shows the ad
                // overlay only at host current state 1.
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
                    if (this::epgFragment.isInitialized) {
                        epgFragment.visibleFragment(false)
                    }
                    if (overlayFragment != null && playerType == 1) {
                        (overlayFragment as LivePlayer).updateUI(false)
                    }
                    YuppAnalytics.getInstance(mActivity)!!.handleAdStart(AdPosition.PREROLL)

                    // The ad overlay is shown only while the player is in the visible state
                    if (mActivity != null && mFragmentHost!!.playerCurrentState == 1) {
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

                // Spinner shown and logo hidden until the ad starts.
                AdEvent.AdEventType.LOADED -> {
                    showProgress(true)
                    if (partner_logo != null) partner_logo!!.visibility = View.GONE
                    YuppLog.e("AdEvent ::", "LOADED : ")
                }

                // Skip only restores the logo and reports the skip.
                AdEvent.AdEventType.SKIPPED -> {
                    partner_logo!!.visibility = View.VISIBLE
                    YuppAnalytics.getInstance(mActivity)!!.handleAdSkipped("0")
                    YuppLog.e("AdEvent ::", "SKIPPED : ")
                }

                AdEvent.AdEventType.RESUMED -> YuppLog.e(
                    "AdEvent ::",
                    "RESUMED : "
                )

                else -> {}
            }
        }
        // Needs an attached activity; otherwise imaAdsLoader stays null.
        if (imaAdsLoader == null) {
            imaAdsLoader = Objects.requireNonNull(
                getValidActivity()
            )?.let {
                ImaAdsLoader.Builder(it)
                    .setAdEventListener(
                        imaAdEventListener!!
                    )
                    .setFocusSkipButtonWhenAvailable(true)
                    .build()
            }
        }
    }

    /**
     * Resets every tag field to "-1" and fills in what the item type provides; with no item it
     * returns early, leaving vodStreamPosition and isPromotional as they were. productName follows
     * the production flag and, for episode, movie-detail and movie items, the special partner
     * string.
     */
    private fun updateValues() {
        channelId = "-1"
        channelName = "-1"
        contentType = "-1"
        programId = "-1"
        programName = "-1"
        seasonNumber = "-1"
        episodeNumber = "-1"
        category = "-1"
        subCategory = "-1"
        genre = "-1"
        glang = "-1"
        gip = "-1"
        isp = "-1"
        gcon = "-1"
        gren = "-1"
        gcity = "-1"
        epgStartTime = "-1"
        epgEndTime = "-1"
        productName = if (Constants.ANALYTICS_PRODUCTION) "evberen" else "test-evberen"

        itemObject?.let {
            if (itemObject is EPG) {
                val item: EPG = itemObject as EPG
                channelId = "" + item.channelId
                channelName = "" + item.channelName
                programId = "" + item.programId
                programName = "" + item.programName
                subCategory = "" + item.programGenre
                genre = "" + item.programGenre
                glang = "" + item.lang
                epgStartTime = "" + item.programStartTime
                epgEndTime = "" + item.programEndTime
                // A streamType of "live", ignoring case, is live; anything else is vod.
                contentType = if (item.streamType.equals("live", true)) "live" else "vod"
            } else if (itemObject is Channel) {
                val item: Channel = itemObject as Channel
                channelId = "" + item.channelId
                channelName = "" + item.channelName
                programId = "" + item.programId
                programName = "" + item.programName
                genre = "" + item.programGenre
                subCategory = "" + item.programGenre
                glang = "" + item.lang
                epgStartTime = "" + item.programStartTime
                epgEndTime = "" + item.programEndTime
                if (item.streamType.equals("live", true)) {
                    contentType = "live"
                } else {
                    contentType = "vod"
                }
            } else if (itemObject is TVShowEpisodes) {
                val item: TVShowEpisodes = itemObject as TVShowEpisodes
                channelId = "" + item.tvShowId
                channelName = item.tvShowName
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                seasonNumber = "" + item.seasonNumber
                episodeNumber = "" + item.number
                if (item.partner != null && item.partner.equals("alt-balaji", true)) {
                    productName = "evberen-altbalaji"
                }
                contentType = "yupptvshows"
            } else if (itemObject is MovieDetail) {
                val item: MovieDetail = itemObject as MovieDetail
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                if (item.partner != null && item.partner.equals("alt-balaji", true)) {
                    productName = "evberen-altbalaji"
                }
                contentType = "yuppflix"
            } else if (itemObject is ProgramEPG) {
                val item = itemObject as ProgramEPG
                channelId = "" + item.channelId
                channelName = "" + item.channelName
                programName = "" + item.name
                programId = "" + item.id
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.lang
                epgStartTime = "" + item.startTime
                epgEndTime = "" + item.endTime
                contentType = "vod"
            } else if (itemObject is Movie) {
                val item = itemObject as Movie
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                if (item.partner != null && item.partner.equals(
                        "alt-balaji",
                        true
                    )
                ) productName = "evberen-altbalaji"
                contentType = "yuppflix"
            } else if (itemObject is MovieDetailResponse) {
                val item = (itemObject as MovieDetailResponse).movieDetails
                programId = "" + item.id
                programName = "" + item.name
                subCategory = "" + item.genre
                genre = "" + item.genre
                glang = "" + item.language
                contentType = "yuppflix"
            }
        } ?: return
        // Type 2 reports a 1-based stream index, e.g. streamPosition 0 gives "1"; other types
        // report "-2".
        if (mPlayerType == 2) {
            vodStreamPosition = "" + (streamPosition + 1)
        } else {
            vodStreamPosition = "-2"
        }
        isPromotional = "0"
        sourceScreen?.let {
            if (sourceScreen!!.isNotEmpty()) {
                // Sources containing Home-AutoPlay are flagged as promotional.
                if (sourceScreen!!.contains("Home-AutoPlay")) {
                    isPromotional = "1"
                }
            }
        }
    }

    /**
     * Builds the analytics tag map from updateValues plus device, network, user, subscription and
     * location data. navigationFrom and streamUrl use !!, so sourceScreen and mUrl must be set;
     * partner and network data go as JSON in a2, or "-1" if building it fails.
     */
    private fun createTags(): Map<String, String> {
        val tagParams: MutableMap<String, String> = HashMap()
        tagParams.clear()

        updateValues()

        tagParams["deviceClient"] = "AndroidTV"
        tagParams["deviceType"] = "smarttvapp"
        tagParams["genre"] = genre
        tagParams["channelName"] = channelName
        tagParams["programID"] = programId
        tagParams["channelID"] = channelId
        tagParams["contentType"] = contentType
        tagParams["programName"] = programName
        tagParams["productName"] = productName
        tagParams["episodeNumber"] = episodeNumber
        tagParams["seasonNumber"] = seasonNumber
        tagParams["subCategory"] = subCategory
        tagParams["epgStartTime"] = epgStartTime
        tagParams["epgEndTime"] = epgEndTime

        tagParams["connectionType"] = com.evberen.analytics.plugin.utils.Utils.getNetworkClass(context)
        tagParams["vodStreamPosition"] = vodStreamPosition
        tagParams["isPromotional"] = isPromotional
        tagParams["vendorID"] = PreferenceUtils.instance(context).getStringPreference(Constants.VENDOR_ID)
        tagParams["clientIP"] = PreferenceUtils.instance(context).getStringPreference(Constants.CLIENTIP)
        tagParams["language"] = "" + glang
        tagParams["deviceID"] = "" + YuppTVSDK.getInstance().preferenceManager.yuppDeviceId
        tagParams["navigationFrom"] = sourceScreen!!
        tagParams["autoPlay"] = "" + PreferenceUtils.instance(
            activity
        ).getBooleanPreference("analyticsAutoPlay")

        if (YuppTVSDK.getInstance().preferenceManager.loggedUser != null) {
            tagParams["userID"] = YuppTVSDK.getInstance().preferenceManager.loggedUser.userId
        } else {
            tagParams["userID"] = "-1"
        }

        tagParams["isSubscribed"] =
            if (YuppTVSDK.getInstance().preferenceManager.isUserSubscribed) "1" else "0"
        // The same version string is set on the state machine in initAnalytics.
        tagParams["playerVersion"] = "1.3.1"

        tagParams["streamUrl"] = mUrl!!
        // Joins genre twice and the lower-cased language with '|', e.g. "Drama|Drama|english".
        tagParams["pDetails"] =
            genre + "|" + genre + "|" + glang.lowercase(Locale.getDefault())
        tagParams["boxID"] = YuppTVSDK.getInstance().preferenceManager.deviceUniqueId
        tagParams["state"] = YuppTVSDK.getInstance().preferenceManager.locationInfo.region
        tagParams["country"] = YuppTVSDK.getInstance().preferenceManager.locationInfo.countryName

        // Other info
        val a2TagsJsonObj = JSONObject()
        try {
            a2TagsJsonObj.put("content_partner", partnercode)
            a2TagsJsonObj.put(
                "network_provider_carrier",
                com.evberen.analytics.plugin.utils.Utils.getNetworkClass(requireContext())
            )
            a2TagsJsonObj.put("srvctp", "freetv")
            tagParams["a2"] = a2TagsJsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            tagParams["a2"] = "-1"
        }
        return tagParams
    }

    /**
     * Starts a session for player: cleans the previous interface, clears the auto-play flag, sends
     * the tags, wires state machine, event logger and player, reports the bitrate if a video
     * format is known, and restarts the one-second loop. Does nothing while mUrl or player is
     * null.
     */
    fun initAnalytics(player: ExoPlayer?, isResume: Boolean) {
        if (mUrl != null) {
            if (player == null) {
                return
            }
            YuppLog.e("ExoPlayerFragment", " #initAnalytics")
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).cleanup()
            YuppLog.e("Before Conviva analyticsAutoPlay:", ":::$analyticsAutoPlay")
            analyticsAutoPlay = false
            PreferenceUtils.instance(mActivity)
                .setBooleanPreference("analyticsAutoPlay", analyticsAutoPlay)
            YuppAnalytics.getInstance(
                activity
            )
                .initInternalAnalyticsMetaData(
                    createTags(),
                    YuppTVSDK.getInstance().preferenceManager.sessionId,
                    Constants.ANALYTICS_PRODUCTION
                )
            YuppPlayerExoAnalyticsInterface.getInstance(activity)
                .intiExoAnalyticsInterface(YuppAnalytics.getPlayStateMachine(), player)
            eventLogger?.setmYuppExoAnalyticsInterface(
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
            )

            //Set player version
            YuppAnalytics.getPlayStateMachine().setPlayerVersion("1.3.1")
            YuppAnalytics.getInstance(mActivity).createSession()
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).attachPlayer(player)
            player.videoFormat?.let {
                // Same scaling as on READY: 4_500_000 bits/s gives 4608.
                val bitrateMbps = (it.bitrate / 1000000f) * 1024
                bitratekbps = Math.round(bitrateMbps)
                YuppAnalytics.getInstance(mActivity).setBitrate(bitratekbps)
                YuppPlayerExoAnalyticsInterface.getInstance(mActivity)
                    .updateBitrate(bitratekbps)
            }

            if (epgChechHandler == null) {
                epgChechHandler = Handler()
            }
            epgChechHandler!!.removeCallbacks(epgChekRunnable)
            epgChechHandler!!.postDelayed(epgChekRunnable, 1000)
        }
    }

    fun sendPremiumStreamStatus(streamResponse: PremierStreamResponse?) {
        premierResponse = streamResponse
    }

    /**
     * Sends statusCode as a string with dayCode to the SDK status manager, only for DRM
     * MovieDetail items whose movieType is not empty; results are only logged while attached.
     */
    private fun sendPremiumPlayerStatus(statusCode: Byte) {
        if (isDrm) {
            if (itemObject is MovieDetail) {
                val movieDetail: MovieDetail = itemObject as MovieDetail
                if (!movieDetail.movieType.equals("", ignoreCase = true)) {
                    YuppTVSDK.getInstance().statusManager.sendStreamStatus(
                        dayCode,
                        statusCode.toString(),
                        object : StatusManager.StatusCallback<StatusResponse> {
                            override fun onSuccess(response: StatusResponse?) {
                                if (isAdded) {
                                    YuppLog.e("sendPremiumPlayerStatus", "status sent: $statusCode")
                                }
                            }

                            override fun onFailure(error: com.evberen.yupptvsdk.model.Error?) {
                                if (isAdded) {
                                    YuppLog.e("sendPremiumPlayerStatus", "status failed: $statusCode")
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Continue-watching, or closing without a choice, restarts the host's interaction handler; any
     * other button closes the player, finishing a PlayerActivity or leaving the player in
     * MainActivity.
     */
    fun showPlayerInteractionDialog() {
        val dialogParams = HashMap<String, String>()
        val activity = getValidActivity()
        if (activity != null) {
            NavigationUtils.showDialog(
                getValidActivity() as FragmentActivity?, DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE, dialogParams,
                object : DialogListener {
                    var isActionClicked = false
                    override fun onButtonClicked(action: Button) {
                        if (isAdded) {
                            isActionClicked = true
                            if (action.tag == getString(R.string.action_continue_watching)) {
                                if (mActivity is PlayerActivity) {
                                    (mActivity as PlayerActivity).startPlayerInteractionHandler()
                                } else {
                                    (mActivity as MainActivity).startPlayerInteractionHandler()
                                }
                            } else {
                                if (mActivity is PlayerActivity) {
                                    (mActivity as PlayerActivity).finish()
                                } else {
                                    (mActivity as MainActivity).exitPlayer()
                                }
                            }
                        }
                    }

                    override fun onDismiss() {
                        if (isAdded && !isActionClicked) {
                            if (mActivity is PlayerActivity) {
                                (mActivity as PlayerActivity).startPlayerInteractionHandler()
                            } else {
                                (mActivity as MainActivity).startPlayerInteractionHandler()
                            }
                        }
                    }
                })
        }
    }

    /**
     * 0 without a player; otherwise the raw duration, which may be C.TIME_UNSET.
     */
    override fun getDuration(): Long {
        return if (player != null) player!!.duration else 0
    }

    /**
     * Negative positions are reported as 0.
     */
    override fun getCurrentPosition(): Long {
        return if (player != null) {
            if (player!!.currentPosition > 0) player!!.currentPosition else 0
        } else 0
    }

    override fun getBufferedPosition(): Long {
        return if (player != null) player!!.bufferedPosition else 0
    }

    override fun seekTo(position: Long) {
        if (player != null) player!!.seekTo(position)
    }

    override fun seekToDefaultPosition() {
        if (player != null) player!!.seekToDefaultPosition()
    }

    override fun isCurrentWindowDynamic(): Boolean {
        if (player != null) {
            if (player!!.isCurrentMediaItemDynamic) return true
        }
        return false
    }

    /**
     * Shared companion flags set by onKeyDown while a seek key is held and cleared on key up.
     */
    override fun isForwardPressed(): Boolean {
        return Companion.isForwardPressed
    }

    override fun isRewindPressed(): Boolean {
        return Companion.isRewindPressed
    }

    /**
     * -1 when dayCode is not a number.
     */
    override fun getDayCode(): Int {
        var id = -1
        try {
            id = dayCode!!.toInt()
        } catch (e: NumberFormatException) {
        }
        return id
    }

    override fun togglePlayPauseIconVisibility(visibility: Int) {
        YuppLog.e(TAG, "#togglePlayPauseIconVisibility::$visibility")
    }

    /**
     * Switches to the chosen entry of the stream list: ends analytics as ended by the user, logs
     * the position, releases only the player and restarts with the same list. An index beyond the
     * list only changes streamPosition.
     */
    override fun playStreamFromMultiStream(selectedStreamPosition: Int) {
        streamPosition = selectedStreamPosition
        if (mStreamList != null) {
            if (selectedStreamPosition < mStreamList!!.size) {
                releaseAnalytics(true)
                if (player != null) {
                    if (player!!.getCurrentPosition() > 1) {
                        CTAnalyticsUtils.getInstance().mediaplayerEvents(activity as Context?, NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player!!.getCurrentPosition())
                    }
                }
                releasePlayerForAutoPlay()
                isAutoPlay = true
                analyticsAutoPlay = true
                startPlayer(mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm, certificate)
            }
        }
    }
    /**
     * Null when detached or not added, so UI code skips its work instead of using a stale
     * activity.
     */
    private fun getValidActivity(): Activity? {
        return if (activity != null && isAdded) activity else null
    }
    /**
     * isPlaying is the state before the toggle: false reports play, true reports pause.
     */
    private fun sendPlayPauseEvent(isPlaying: Boolean) {
        if (!isPlaying) {
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAY, sourceScreen)
        } else {
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PAUSE, sourceScreen)
        }
    }

    /**
     * Content position only; -1 when it is not positive.
     */
    fun updatePosition() {
        if (player != null) {
            if (!player!!.isPlayingAd()) {
                YuppAnalytics.getInstance(mActivity)!!.setPlayerPosition(if (player!!.getCurrentPosition() > 0) player!!.getCurrentPosition() else -1)
            }
        }
    }

    /**
     * Only the play command acts, setting playWhenReady true; create, pause, release and volume
     * commands are logged or ignored.
     */
    fun registerAudioFocus() {
        if (audioEventManager == null) audioEventManager = AudioEventManager(mActivity)
        audioEventManager!!.register(object : AudioEventManagerCallbackListener {
            override fun CommandCreate() {
                YuppLog.e(TAG, "### Audio CommandCreate")
            }

            override fun CommandPlay() {
                YuppLog.e(TAG, "### Audio CommandPlay")
                if (player != null) {
                    player!!.setPlayWhenReady(true)
                }
            }

            override fun CommandPause() {
                YuppLog.e(TAG, "### Audio CommandPause")
            }

            override fun CommandRelease(focusLostPermanently: Boolean) {
                YuppLog.e(TAG, "### Audio CommandRelease")
            }

            override fun CommandVolume(newVolume: Float) {}
        })
    }

    fun unRegisterAudioFocus() {
        if (audioEventManager != null) audioEventManager!!.unregister()
    }
    /**
     * Reuses one UpNextPlayItemFragment, shows its frame and tags it so minimise and maximise can
     * find it; its arguments are set after the commit is queued. The item must be Parcelable and
     * dayCode, when present, numeric.
     */
    fun openUpNextPlayItemFragment(item: Any?) {
        if (upNextPlayItemFragment == null) upNextPlayItemFragment = UpNextPlayItemFragment()
        if (upNextFrame != null) upNextFrame!!.setVisibility(View.VISIBLE)
        if (playerSettings != null) playerSettings!!.visibility = View.GONE
        fragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction!!.replace(upNextFrame!!.getId(), upNextPlayItemFragment!!, "UpNextPlayItemFragment").commitAllowingStateLoss()
        val bundle = Bundle()
        bundle.putParcelable(Constants.ITEM, item as Parcelable?)
        bundle.putInt(Constants.ITEM_CODE, if (dayCode != null) dayCode!!.toInt() else 0)
        bundle.putString(Constants.SCREEN_SOURCE, sourceScreen)
        upNextPlayItemFragment!!.arguments = bundle
    }

    private fun loadAutoplayLayout() {
    }

    private fun showControls() {}
    private fun updateButtonVisibilities() {}
    private fun showExoPlayerView(show: Boolean) {}

    /* Control Event Analytics*/
    interface ControllerEventAnalytics {
        fun sendFullScreenEvent()
        fun sendDockEvent()
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onVisibilityChange(visibility: Int) {}
}
