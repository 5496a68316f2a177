package com.evberen.tvapp.ui.fragment.player.exoplayer

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.ui.PlayerControlView
import com.evberen.tvapp.ui.interfaces.PlayerInterface
import com.evberen.tvapp.util.JioAdsManager
import com.evberen.tvapp.util.PreferenceUtils
import java.util.Locale

// This part of the live player fragment handles audio track lookup by name and
// the conversion of track language codes into display names.
class LiveExoplayerFargment : Fragment(), Player.Listener,
    PlayerControlView.VisibilityListener,
    PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
    JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    var mgroupindex = 0
    var subtitlegroupindex = 0

    var audiotrackList: ArrayList<String>? = arrayListOf()

    var savedAudiotrackList: ArrayList<String> = arrayListOf()

    /**
     * Records in mgroupindex the audio track group whose name contains the saved
     * "audiotracklanguage" preference. If no track matches, mgroupindex keeps its previous value.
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
                        // This is a substring match, and later matches overwrite earlier ones, so
                        // the last matching group wins.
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
     * Rebuilds audiotrackList from the audio renderers' tracks and appends them to
     * savedAudiotrackList.
     */
    fun getPlayerAudioTrackName(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo) {
        // Throws if trackSelector has not been set before this is called.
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
                // The list is cleared for each audio renderer, so only the last audio renderer's
                // names remain in it.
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
                        // Empty names and the labels "Unknown" and "Stereo" (any case) are left
                        // out of the list.
                        if (trackName.isNotEmpty() &&
                            !trackName.equals("Unknown", ignoreCase = true) &&
                            !trackName.equals("Stereo", ignoreCase = true)
                        ) {
                            audiotrackList!!.add(trackName)
                        }
                    }
                }
                // savedAudiotrackList is never cleared here, so every call appends again.
                savedAudiotrackList.addAll(audiotrackList!!)
            }
            ++i_i
        }
    }

    private var trackSelector: DefaultTrackSelector? = null
    private fun buildLanguageString(format: Format?): String? {
        return try {
            // A null format throws here and is caught below, giving null.
            val language = format!!.language
            // Empty or undetermined ("und") languages give null. API 21+ parses BCP 47 tags such
            // as "pt-BR", while older versions take the code as a bare language.
            if (TextUtils.isEmpty(language) || C.LANGUAGE_UNDETERMINED == language) null else if (Util.SDK_INT >= 21) Locale.forLanguageTag(
                language
            ).displayName else Locale(language).displayName
        } catch (exception: Exception) {
            null
        }
    }
}
