package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.common.collect.ImmutableList
import com.evberen.fastinterface.NewEpgFragment
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.PlayerUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.tvapp.util.loader.LoadingScaly
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Arrays

/**
 * Live-playback fragment that is its own player, control-visibility, overlay play/pause and
 * ad-failure listener, so all of those callbacks land on this instance.
 */
class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener,
    PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * Coarse playback state; mPlaybackState starts at IDLE.
     */
    enum class LeanbackPlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING,
        IDLE
    }

    @JvmField
    var mPlayer: ExoPlayer? = null
    @JvmField
    var isPause = false
    private var mForeground = false
    private var backwardSeek: Long = 0
    private var forwardSeek: Long = 0
    @JvmField
    var mPlayerType = 0

    /**
     * Resolved at runtime, so a subclass logs under its own class name.
     */
    private var TAG: String = javaClass.simpleName
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * posted runnables run there.
     */
    private val mHandler = Handler()
    private var analyticsAutoPlay = false
    private var mUrl: String? = null
    @JvmField
    var mFrameLayout: FrameLayout? = null
    private var seasonNumber = "-1"

    private var episodeNumber = "-1"
    /**
     * Each seek action has its own Handler, so clearing one handler's queue leaves the other
     * directions' pending posts in place.
     */
    private val forwardSeekHandler = Handler()
    private val backwardSeekHandler = Handler()
    private val forwardSeekToHandler = Handler()
    private val backwardSeekToHandler = Handler()
    private var isInitPlayer = true
    private var hasPreview = false
    private var mPlaybackState: LeanbackPlaybackState = LeanbackPlaybackState.IDLE
    var premierResponse: PremierStreamResponse? = null

    @JvmField
    var epgFragment: NewEpgFragment? = null
    /**
     * Starts true and stays true until something clears it.
     */
    private var isJioAdFailed = true
    private var isPlayerReady: Boolean = false

    private var mPlayerBundle: Bundle? = null
    private var adFrameLayout: FrameLayout? = null
    private var adOverlayViewGroup: ViewGroup? = null
    private var overlayFrame: FrameLayout? = null
    private var isOTPScreen = false
    private var imaAdEventListener: AdEvent.AdEventListener? = null
    private var mediaDataSourceFactory: DataSource.Factory? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var drmSessionManager: DrmSessionManager? = null
    private var shouldRestorePosition = false
    private var playerWindow = 0
    private var playerPosition: Long = 0

    /* Listen Audio Plug Change */
    private var audioManager: AudioManager? = null
    private var mAudioDigitalOutputEnabled = false
    private var mAudioManagerAudioDeviceCallback: AudioManagerAudioDeviceCallback? =
        null

     fun getTAG() = TAG
    @JvmField
    var slectedLanguage: String? = null



    companion object {
        /**
         * Companion fields are shared by every instance in the process, so a press recorded by one
         * fragment is seen by all of them.
         */
        var isRewindPressed = false
        var isForwardPressed = false

        // Shared cookie handling that only accepts cookies from the origin server
        private var DEFAULT_COOKIE_MANAGER: CookieManager = CookieManager()

        /**
         * Runs once, when the companion is first initialised; the policy then applies to every use
         * of this shared manager.
         */
        init {
            DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }

        /**
         * Private Int step. If it is passed to ExoPlayer seeking, which takes milliseconds, 10000
         * is a 10-second jump.
         */
        private const val SEEK_TIME = 10000
        /**
         * Key strings for extras: whoever writes an extra and whoever reads it must use the same
         * string, so keep each value exactly as spelled.
         */
        const val DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid"
        const val DRM_LICENSE_URL = "drm_licese_url"
        const val DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties"
        const val PREFER_EXTENSION_DECODERS = "prefer_extension_decoders"
        const val EXTENSION_EXTRA = "extension"
        const val PLAYER_URL = "playerurl"

        /**
         * True only for Media3's behind-live-window error, raised when the playback position has
         * fallen out of the stream's live window. Every other error code gives false.
         */
        private fun isBehindLiveWindow(e: PlaybackException): Boolean {
            return e.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW
        }
    }


    /* Pauses playback when an audio output device is plugged in and resumes it when one is removed */
    private inner class AudioManagerAudioDeviceCallback : AudioDeviceCallback() {
        /**
         * Fires for any added output device, whatever its type. Android also reports the devices
         * already connected when the callback is registered, so this can pause playback right at
         * registration.
         */
        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            YuppLog.e(getTAG(), "onAudioDevicesAdded :: " + Arrays.toString(addedDevices))
            togglePlayer(false)
        }

        /**
         * Any device removal resumes playback, even if other output devices are still connected.
         */
        override fun onAudioDevicesRemoved(devices: Array<AudioDeviceInfo>) {
            YuppLog.e(getTAG(), "onAudioDevicesRemoved :: $devices")
            togglePlayer(true)
        }



    }



    //ima ADS
    private var adHandler: Handler? = null

    private var playercurrentposition: Long = 0
    private var playerduration: Long = 0

    private var playerobject: Any? = null

    private var isReInitPlayer = false

    private var reason = 0
    private val autoPlayStatusListener: PlayerUtils.StatusListener

    /*For Preview Based*/
    private var previewDuration: Long = 0
    private var previewMessage = ""
    private var playerPreviewTextView: TextView? = null
    private var playerType = 0
    private var mPreviewTimer: CountDownTimer? = null
    private var dayCode: String? = null
    private var mainHandler: Handler? = null
    private var seekStartPosition: Long = 0

    private var adTagUriString: String? = null
    private var audioEventManager: AudioEventManager? = null
    private var audioTrackLanguage: String? = null
    private var bitratekbps = 0
    private var bufferForPlaybackMs = 0
    private var build: CustomTrackSelectionDialogBuilder? = null
    private var channelIcon: ImageView? = null
    @JvmField
    var container: View? = null
    private var errorTextView: TextView? = null
    private var eventLogger: EventLogger? = null
    private var exoPlayer: ExoPlayer? = null
    private var exoPlayerView: PlayerView? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var frgmtManager: FragmentManager? = null
    private var ft: FragmentTransaction? = null
    private var iVPause: ImageView? = null
    private var iVPlay: ImageView? = null
    private var imaAdsLoader: ImaAdsLoader? = null
    private var isAdPlaying = false
    private var isAudioBitrateChanged = false
    private var isAudioTrackChanged = false
    private var isAudioTrackLangChanged = false
    private var isAutoPlay = false
    private var isDrm = false
    private var isIndia = false
    private var isJioAdPrepaired = false
    private var isOverlayPlayerReadyCalled = false
    private var isSeekStart = false
    private var itemObject: Any? = null
    private var jioAdsManager: JioAdsManager? = null
    private var lastSeenTrackGroupArray: ImmutableList<Tracks.Group>? = null
    private var loadedAdTagUri: Uri? = null
    private var mActivity: Context? = null
    private var mAudioPlugRegistered = false
    private var mBehindLiveWindow = false
    private var mChannelID = 0
    private var mFragmentHost: FragmentHost? = null
    private var mPreferenceUtils: PreferenceUtils? = null
    private var mStreamList: List<*>? = null
    private var mSubtitleView: SubtitleView? = null
    private var mbundle: Bundle? = null
    private var mgroupindex = 0
    private var needRetrySource = false
    private var newMappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    private var overlayFragment: Fragment? = null
    @JvmField
    var partner_logo: ImageView? = null
    private var partnercode: String? = null
    private var playBackState = 0
    private var player: ExoPlayer? = null
    private var playerNeedsSource = false
    private var playerResponse: Any? = null
    private var playerSettings: Button? = null
    private var previousSelectedAudioTrack = false
    private var programEndTime: Long = 0
    private var programRequested = false
    private var programStartTime: Long = 0
    private var progressBar: LoadingScaly? = null
    private var promoUrl: String? = null
    private var relatedvideotext_id: TextView? = null
    private var resumePosition: Long = 0
    private var resumeWindow = 0
    private var seekPosition: Long = 0
    private var simpleExoPlayerView: PlayerView? = null
    private var skipAd = false
    private var startTimeInMillsec: Long = 0
    private var streamPosition = 0
    private var subtitlegroupindex = 0
    private var subtittleLanguage: String? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var upNextFrame: FrameLayout? = null
    private var upNextPlayItemFragment: UpNextPlayItemFragment? = null

    /**
     * Metadata fields default to "-1" (and isPromotional to "0") until real values are assigned,
     * so a string is never null here.
     */
    private var artURl = ""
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
    private var isPromotional = "0"
    private var vodStreamPosition = "-1"
    private var productName = "streamco"
    private var sourceScreen = ""
    private var certificate = ""
    /**
     * Created with the same no-argument Handler as mHandler, so premierStreamPingRunnable runs on
     * that constructing thread's looper when posted here.
     */
    val premierPingHandler = Handler()
    private val mAudioPlugOutputDevice: String?
    private val mListenAudioPlug: Boolean
    private var audiotrackList: ArrayList<String>? = null
    private var savedAudiotrackList: ArrayList<String>? = null
    private var subtitleList: List<MediaItem.Subtitle>? = null
    private var epgChechHandler: Handler? = null
    private var epgChekRunnable: Runnable? = null
    private val forwardSeekBar: Runnable
    private val backwardSeekBar: Runnable
    private val forwardSeekToRunnable: Runnable
    private val rewindSeekToRunnable: Runnable
    private val runnableSeekBar: Runnable
    val premierStreamPingRunnable: Runnable
    private val eventReceiver: BroadcastReceiver
}
