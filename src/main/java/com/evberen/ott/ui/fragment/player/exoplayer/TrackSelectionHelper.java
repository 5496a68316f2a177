/*
 * Builds each picker from the selector's current mapped track info for one renderer, listing an
 * optional first entry and then only the tracks the device handles, and turns the user's pick into
 * new DefaultTrackSelector parameters. The one piece of state the helper keeps is the caption
 * language: setDefaultCaptionsLanguage seeds it, and each captions pick rewrites it, so the next
 * captions picker opens on that language. disableCC switches the TEXT_RENDERER renderer off
 * without touching that language or the stored preference. A picker asked for before the player
 * has mapped tracks shows nothing.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.evberen.ott.R;
import com.evberen.ott.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The player's track pickers: video quality ("Auto" or one rendition), audio language, and
 * captions ("Off" or one language). A choice becomes a selection override on the renderer; the
 * caption choice also checks or unchecks the player's CC button and is remembered in the
 * "fl_pref_key_closed_caption" preference.
 */
public class TrackSelectionHelper {

    /**
     * Renderer index that disableCC disables and clears; showSelectionDialog instead uses the
     * index its caller passes.
     */
    private static final int TEXT_RENDERER = 2;
    private final Context context;
    private final DefaultTrackSelector selector;
    /**
     * Updated by every captions pick, so it outlives one dialog; a null value makes the next
     * captions picker open on "Off".
     */
    private String defaultCaptionsLanguage;

    /**
     * The adaptive factory is the one the player's selector was built with; media3 applies it to
     * an override of several tracks itself.
     */
    public TrackSelectionHelper(Context context, DefaultTrackSelector selector, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.context = context;
        this.selector = selector;
    }

    /**
     * The caption language shown as chosen in the captions picker; null shows "Off".
     */
    public void setDefaultCaptionsLanguage(String language) {
        defaultCaptionsLanguage = language;
    }

    /**
     * Clears only the overrides of this renderer; defaultCaptionsLanguage and the caption
     * preference keep their values, so a later picker may still mark a language as chosen.
     */
    public void disableCC() {
        selector.setParameters(selector.buildUponParameters()
                .setRendererDisabled(TEXT_RENDERER, true)
                .clearSelectionOverrides(TEXT_RENDERER));
    }

    /**
     * Shows the picker of the renderer's tracks. type is "video", "audio" or "text"; with
     * allowAdaptive the video picker offers "Auto"; selectedLanguage marks the audio track now
     * playing.
     */
    public void showSelectionDialog(Activity activity, ExoPlayerFragment playerFragment, String type,
                                    DefaultTrackSelector trackSelector, int rendererIndex,
                                    boolean allowAdaptive, String selectedLanguage) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // Mapped info is null until the selector has mapped tracks, and a renderer index past the
        // count has no groups, so in either case no dialog appears.
        if (activity == null || info == null || rendererIndex >= info.getRendererCount()) {
            return;
        }
        TrackGroupArray groups = info.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        // Null when no override is set for these exact groups, which the checks below read as
        // "Auto" for video or as a language match for the other types.
        DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(rendererIndex, groups);
        boolean isText = "text".equals(type);
        // Captions always get "Off", video gets "Auto" only when adaptive is allowed, and audio
        // never gets a first entry.
        boolean hasFirstOption = isText || ("video".equals(type) && allowAdaptive);

        // labels and tracks are parallel: the dialog's position "which" indexes both, and a null
        // track marks the first entry.
        List<String> labels = new ArrayList<>();
        List<int[]> tracks = new ArrayList<>();
        int checked = -1;
        if (hasFirstOption) {
            labels.add(isText ? "Off" : "Auto");
            tracks.add(null);
            // For text, "Off" is checked when the renderer is disabled or no caption language is
            // set; for video, "Auto" is checked when there is no override.
            if (isText ? (parameters.getRendererDisabled(rendererIndex) || defaultCaptionsLanguage == null) : override == null) {
                checked = 0;
            }
        }
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                // Unhandled tracks are skipped, so list positions no longer match group and track
                // indices; that is why each entry stores its own {g, t} pair.
                if (info.getTrackSupport(rendererIndex, g, t) != androidx.media3.common.C.FORMAT_HANDLED) {
                    continue;
                }
                Format format = group.getFormat(t);
                // Only the first match is checked, and nothing is checked once the first entry
                // already is. Example: audio with selectedLanguage "en" and handled tracks fr, en
                // gives checked = 1.
                if (checked < 0 && (override != null ? override.groupIndex == g && override.containsTrack(t)
                        : format.language != null && format.language.equals(isText ? defaultCaptionsLanguage : selectedLanguage))) {
                    checked = labels.size();
                }
                labels.add(label(type, format));
                tracks.add(new int[]{g, t});
            }
        }
        // Only audio can reach here with an empty list, because text and adaptive video always
        // hold their first entry.
        if (labels.isEmpty()) {
            return;
        }
        String title = "video".equals(type) ? context.getString(R.string.fl_video_quality)
                : "audio".equals(type) ? context.getString(R.string.fl_audio_setting) : "CC";
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    int[] track = tracks.get(which);
                    DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                    if (track == null) {
                        // Clearing the override hands the choice back to the selector; for video
                        // "Auto" the renderer's enabled flag is left as it was.
                        builder.clearSelectionOverrides(rendererIndex);
                        if (isText) {
                            builder.setRendererDisabled(rendererIndex, true);
                        }
                    } else {
                        // The renderer is re-enabled because an earlier "Off" may have disabled
                        // it; the override then pins one single track.
                        builder.setRendererDisabled(rendererIndex, false)
                                .setSelectionOverride(rendererIndex, groups,
                                        new DefaultTrackSelector.SelectionOverride(track[0], track[1]));
                    }
                    trackSelector.setParameters(builder);
                    if (isText) {
                        // Storing the language lets the next captions picker mark the same choice
                        // even when the override no longer matches.
                        defaultCaptionsLanguage = track == null ? null : groups.get(track[0]).getFormat(track[1]).language;
                        // The preference records only whether captions are on, not which language
                        // was picked.
                        PreferenceUtils.instance(activity).setBooleanPreference("fl_pref_key_closed_caption", track != null);
                        if (playerFragment != null) {
                            if (track == null) {
                                playerFragment.unCheckCCButton();
                            } else {
                                playerFragment.checkCCButton();
                            }
                        }
                    }
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Video labels come from height, e.g. 720 gives "720p", or else from bitrate in kbps by
     * integer division, e.g. 2500000 gives "2500 kbps". Other types use the format's label, then
     * the display name of its language, then a generic word; the language code "und" counts as no
     * language.
     */
    private static String label(String type, Format format) {
        if ("video".equals(type)) {
            if (format.height != Format.NO_VALUE) {
                return format.height + "p";
            }
            return format.bitrate != Format.NO_VALUE ? format.bitrate / 1000 + " kbps" : "Video";
        }
        if (format.label != null) {
            return format.label;
        }
        if (format.language != null && !format.language.equals("und")) {
            return new Locale(format.language).getDisplayLanguage();
        }
        return "audio".equals(type) ? "Audio" : "Captions";
    }
}
