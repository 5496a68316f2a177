package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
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
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.evberen.androidtv.R
import com.evberen.fastinterface.NewEpgFragment
import com.evberen.tvapp.YuppApplication
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager
import com.evberen.tvapp.ui.interfaces.FragmentHost
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.tvapp.util.loader.LoadingScaly
import com.evberen.yupptvsdk.YuppTVSDK
import java.net.CookieHandler
import java.net.CookieManager
import java.util.Objects

class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener,
    PlayerInterface,
    JioAdsManager.JIOAdsListenerForFailedAnyIssue {



    var exoPlayer: ExoPlayer? = null
    private lateinit var mFragmentHost: FragmentHost
    private var mActivity: Context? = null
    lateinit var slectedLanguage: String
    private var audioEventManager: AudioEventManager? = null

    private var mediaDataSourceFactory: DataSource.Factory? = null
    private var mainHandler: Handler? = null
    private var adHandler: Handler? = null
    var jioAdsManager: JioAdsManager? = null

    var audioManager: AudioManager? = null

    private var isIndia = false
    private var mPreferenceUtils: PreferenceUtils? = null
    var playerResponse: Any? = null
    var isAudioTrackChanged = false
    var isAudioBitrateChanged = false
    var epgStartTime = "-1"
    var epgEndTime = "-1"
    var isPromotional = "0"
    var vodStreamPosition = "-1"
    var productName = "evberen"
    private var ft: FragmentTransaction? = null
    private var frgmtManager: FragmentManager? = null
    private var shouldRestorePosition = false
    var reason = 0


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host activity must implement FragmentHost, or this cast throws ClassCastException on
        // attach.
        mFragmentHost = activity as FragmentHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A configured fasttv_version_india equal to Constants.YVS_SDK, ignoring case, forces
        // isIndia to false. Only other values defer to NavigationUtils.isIndia().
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
        // CookieHandler's default is JVM-wide, so this replaces it for every connection in the
        // process. The identity check skips the call when this shared manager is already
        // installed, as it is after any earlier instance has run onCreate.
        if (CookieHandler.getDefault() !== DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }
    }


    /**
     * Called when the promo ends, fails, or its setup throws. It stops and releases the promo
     * player before nulling the field, so no decoder stays held when the regular player is built
     * from mPlayerBundle. It requires exoPlayer to be non-null.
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

        try {
            // The promo view replaces the regular player UI. The logo, channel icon, settings
            // button and main frame stay hidden until initializeAfterPromURL restores the frames.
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

            // Promo requests carry the application's user agent, the same one the regular data
            // source is expected to send.
            val httpDataSourceFactory1: DataSource.Factory = DefaultHttpDataSource.Factory().setUserAgent((getValidActivity()!!.getApplication() as YuppApplication).userAgent)

            val extractors = DefaultExtractorsFactory()

            mediaSource1 =
                HlsMediaSource.Factory(httpDataSourceFactory1)
                    .createMediaSource(MediaItem.fromUri(urlmain))

            // The promo view has no controls, so the user cannot seek or pause past the promo.
            exoPlayerView!!.useController = false

            exoPlayer!!.addListener(object :Player.Listener{
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    YuppLog.e(TAG, "onPlayerStateChanged : promo $playbackState")

                    when (playbackState) {
                        // IDLE also shows the loader, because the player is idle from build time
                        // until prepare takes effect.
                        Player.STATE_BUFFERING -> {
                            showProgress(true)

                        }
                        // The promo plays once. Its end hands over to the regular player, and so
                        // does onPlayerError below.
                        Player.STATE_ENDED -> {
                            initializeAfterPromURL()

                        }
                        Player.STATE_IDLE -> {
                            showProgress(true)

                        }
                        Player.STATE_READY -> {
                            showProgress(false)
                            // Nothing sets playWhenReady before this, so the promo starts playing
                            // only after its first READY state, not while it is still buffering.
                            exoPlayer!!.playWhenReady = true
                        }
                        else -> {}
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    YuppLog.e(TAG, "onPlayerError : promo ${error.message}")
                    initializeAfterPromURL()

                }
            })

            exoPlayerView!!.player = exoPlayer
            exoPlayer!!.prepare(mediaSource1)
        } catch (e: Exception) {
            YuppLog.e("TAG", "Error : $e")
            initializeAfterPromURL()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        container = inflater.inflate(R.layout.us_exoplayer, viewGroup, false)
        setHasOptionsMenu(true)
        // A fresh empty Bundle is created with each view, and initializeAfterPromURL passes this
        // instance on to initializePlayer.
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
        // The root starts invisible, and nothing in onCreateView makes it visible.
        container.visibility = View.INVISIBLE
        simpleExoPlayerView.setUseArtwork(true)

        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mActivity, the preferences and the audio manager are set only from onViewCreated. Code
        // running before this point sees them as null.
        mActivity = activity
        mPreferenceUtils = PreferenceUtils.instance(mActivity)
        audioEventManager = AudioEventManager(mActivity)
        slectedLanguage =
            YuppTVSDK.getInstance().preferenceManager.preferredLanguages
    }

    companion object {
        /**
         * Shared by all instances. onCreate installs it as the JVM-wide cookie handler.
         */
        var DEFAULT_COOKIE_MANAGER: CookieManager? = null

    }

    @JvmField
    var partner_logo: ImageView? = null
    private var playerSettings: Button? = null
    var player: ExoPlayer? = null
    lateinit var epgFragment: NewEpgFragment
    private var mPlayerBundle: Bundle? = null
    var promoUrl: String? = null
    private lateinit var simpleExoPlayerView: PlayerView
    var newMappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    var playerobject: Any? = null
    private var iVPause: ImageView? = null
    private var iVPlay: ImageView? = null
    private var progressBar: LoadingScaly? = null
    var exoPlayerView: PlayerView? = null
    var overlayFragment: Fragment? = null
    private var overlayFrame: FrameLayout? = null
    private var upNextFrame: FrameLayout? = null
    private var playerPreviewTextView: TextView? = null
    private lateinit var errorTextView: TextView
    private var channelIcon: ImageView? = null
    private var adFrameLayout: FrameLayout? = null
    var playerType = 0
    var isPlayerReady = false
    private var mSubtitleView: SubtitleView? = null
    private var build: CustomTrackSelectionDialogBuilder? = null

        var isAudioTrackLangChanged = false
    lateinit var mFrameLayout: FrameLayout
    lateinit var mPlayer: ExoPlayer
    var trackSelector: DefaultTrackSelector? = null
    var previousSelectedAudioTrack = false
    var playerduration: Long = 0
    var playercurrentposition: Long = 0

    var mChannelID = 0

    var drmSessionManager: DrmSessionManager? = null

}
