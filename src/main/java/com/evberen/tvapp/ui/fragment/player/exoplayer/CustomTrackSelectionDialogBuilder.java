package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.ui.TrackNameProvider;

import com.evberen.androidtv.R;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Builder for a dialog with a {@link CustomTrackSelectionView}.*/
public final class CustomTrackSelectionDialogBuilder {
    /**
     * Callback which is invoked when a track selection has been made.
     */
    public interface DialogCallback {
        void onTracksSelected(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides, int selectedTrack);
    }

    public CustomTrackSelectionView selectionView;
    Drawable iconDrawable;
    private final DialogCallback callback;
    private final CharSequence title;
    private final MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private final int rendererIndex;
    private int themeResId;
    public String AudioTrackName = null;
    public Context context;
    private boolean allowMultipleOverrides;
    private boolean allowAdaptiveSelections;
    private boolean isDisabled;
    private List<DefaultTrackSelector.SelectionOverride> overrides;
    private boolean showDisableOption;
    private Comparator<Format> trackFormatComparator;
    private TrackNameProvider trackNameProvider;
    public ExoPlayerFragmentNew newExoPlayerFragment;

    /**
     * Creates a builder for a track selection dialog.
     *
     * @param context         The context of the dialog.
     * @param title           The title of the dialog.
     * @param mappedTrackInfo The currently available tracks to populate a selection dialog with.
     * @param rendererIndex   The renderer to display a track selection dialog for.
     * @param callback        A callback to invoke with the selected overrides.
     * @param iconDrawable    The icon shown next to the title.
     */
    public CustomTrackSelectionDialogBuilder(
            Context context,
            CharSequence title,
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            int rendererIndex,
            DialogCallback callback, Drawable iconDrawable) {
        this.context = context;
        this.title = title;
        this.iconDrawable = iconDrawable;
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        this.callback = callback;
        overrides = Collections.emptyList();
    }

    /**
     * Reads the current disabled state and override from the selector and installs a callback that
     * writes the choice back to it. Throws if the selector has no mapped track info yet. Only the
     * first override is carried over.
     */
    public CustomTrackSelectionDialogBuilder(ExoPlayerFragmentNew exoPlayerFragmentNew, Context context, CharSequence title, DefaultTrackSelector selector, int rendererIndex, Drawable iconDrawable, String AudioTrackName) {
        this.context = context;
        this.title = title;

        this.mappedTrackInfo = Assertions.checkNotNull(selector.getCurrentMappedTrackInfo());
        this.rendererIndex = rendererIndex;
        this.iconDrawable = iconDrawable;
        this.AudioTrackName = AudioTrackName;
        this.newExoPlayerFragment = exoPlayerFragmentNew;

        final TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        final DefaultTrackSelector.Parameters parameters = selector.getParameters();
        isDisabled = parameters.getRendererDisabled(rendererIndex);
        DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(rendererIndex, trackGroups);
        overrides = override == null ? Collections.<DefaultTrackSelector.SelectionOverride>emptyList() : Collections.singletonList(override);

        // Renderer indices: 0 video, 1 audio, 2 text.
        callback = (isDisabled, overrides, selectedTrack) -> {
            if (rendererIndex == 2) {
                // selectedTrack is the group of the last clicked supported track row, or -1 when
                // no such row was clicked since the list was last built. For renderer 2 the view
                // reports visible subtitles as disabled (see its init), so they then stay on.
                SubTittle(selectedTrack != -1 || isDisabled);
            }
            if (rendererIndex == 1) {
                newExoPlayerFragment.isAudioTrackLangChanged = false;
                newExoPlayerFragment.isAudioTrackChanged = true;
                // A manual audio pick clears the saved "audiotracklanguage" value and marks the
                // change as a track change rather than a language change.
                PreferenceUtils.instance(context).setStringPreference("audiotracklanguage", null);
            }
            if (rendererIndex == 0) {
                newExoPlayerFragment.isAudioBitrateChanged = true;
            }
            // Built from the parameters snapshot taken in the constructor, so for renderer 2 the
            // renderer is left enabled here, replacing the flag SubTittle just applied; Off only
            // hides the subtitle view. An empty list passes null, which clears any override for
            // this renderer.
            selector.setParameters(TrackSelectionUtil.updateParametersWithOverride(parameters, rendererIndex, trackGroups, isDisabled && rendererIndex != 2, overrides.isEmpty() ? null : overrides.get(0)));
        };
    }

    /**
     * Sets the resource id of the theme to be used to inflate the dialog's layout.
     *
     * @param themeResId The resource id of the theme.
     */
    public CustomTrackSelectionDialogBuilder setTheme(int themeResId) {
        // 0 uses the context's default alert dialog theme.
        this.themeResId = themeResId;
        return this;
    }

    /**
     * Sets whether the renderer for which the dialog is opened is disabled.
     *
     * @param isDisabled Whether the renderer is disabled.
     */
    public CustomTrackSelectionDialogBuilder setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        return this;
    }

    /**
     * Sets a single {@link DefaultTrackSelector.SelectionOverride} for the renderer for which the
     * dialog is opened.
     *
     * @param override The override, or null for none.
     */
    public CustomTrackSelectionDialogBuilder setOverride(DefaultTrackSelector.SelectionOverride override) {
        return setOverrides(override == null ? Collections.<DefaultTrackSelector.SelectionOverride>emptyList() : Collections.singletonList(override));
    }

    /**
     * Sets the list of {@link DefaultTrackSelector.SelectionOverride SelectionOverrides} currently
     * applied to the renderer for which the dialog is opened.
     *
     * @param overrides List of overrides.
     */
    public CustomTrackSelectionDialogBuilder setOverrides(List<DefaultTrackSelector.SelectionOverride> overrides) {
        // The list is kept as given; when multiple overrides are not allowed, the view loads only
        // its first entry.
        this.overrides = overrides;
        return this;
    }

    /**
     * Sets whether adaptive selections with more than one track are enabled.
     *
     * @param allowAdaptiveSelections Whether adaptive selection is enabled.
     */
    public CustomTrackSelectionDialogBuilder setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
        return this;
    }

    /**
     * Sets whether multiple override selections are enabled.
     *
     * @param allowMultipleOverrides Whether multiple override selection is enabled.
     */
    public CustomTrackSelectionDialogBuilder setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        this.allowMultipleOverrides = allowMultipleOverrides;
        return this;
    }

    /**
     * Sets whether the disable option is shown in the dialog.
     *
     * @param showDisableOption Whether the disable option is shown.
     */
    public CustomTrackSelectionDialogBuilder setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        return this;
    }



    public void setTrackFormatComparator(Comparator<Format> trackFormatComparator) {
        this.trackFormatComparator = trackFormatComparator;
    }

    /**
     * The subtitle view is shown exactly when this disables renderer 2, and
     * CustomTrackSelectionView.init reads that visibility back as the disabled state for renderer
     * 2, so the two must change together.
     */
    public void SubTittle(boolean isOff) {
        DefaultTrackSelector.Parameters.Builder parametersBuilder = newExoPlayerFragment.trackSelector.buildUponParameters();
        parametersBuilder.setRendererDisabled(2, isOff);
        newExoPlayerFragment.trackSelector.setParameters(parametersBuilder);
        if (!isOff) {
            newExoPlayerFragment.simpleExoPlayerView.getSubtitleView().setVisibility(View.GONE);
        } else {
            newExoPlayerFragment.simpleExoPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the {@link TrackNameProvider} used to generate the user visible name of each track.
     * If {@code trackNameProvider} is {@code null}, the view keeps its own provider.
     *
     * @param trackNameProvider Custom {@link TrackNameProvider} to generate user visible name of
     *     each track.
     */
    public CustomTrackSelectionDialogBuilder setTrackNameProvider(TrackNameProvider trackNameProvider) {
        this.trackNameProvider = trackNameProvider;
        return this;
    }

    /**
     * Creates the dialog.
     *
     * @return The created dialog.
     */
    public Dialog build() {
        return buildForPlatform();
    }


    @SuppressWarnings("deprecation")
    private Dialog buildForPlatform() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId);
        AlertDialog dialog = builder.create();
        // The window exists only after create(), so gravity is set on the created dialog; END
        // places it at the trailing edge.
        dialog.getWindow().setGravity(Gravity.END);
        // Inflating with the dialog's context applies its theme to the layout.
        LayoutInflater layoutInflater = LayoutInflater.from(dialog.getContext());

        View dialogView = layoutInflater.inflate(com.evberen.androidtv.R.layout.track_select_videoquality_layout, null);

        CustomTrackSelectionView selectionView = dialogView.findViewById(com.evberen.ott.R.id.exo_track_selection_view);
        // Returning false lets D-pad keys continue to normal focus handling.
        selectionView.setOnKeyListener((v, keyCode, event) -> {
            YuppLog.e("TAG", "keyCode --- " + keyCode);
            YuppLog.e("TAG", "event --- " + event);
            return false;
        });
        // These setters must run before init, because init uses allowMultipleOverrides to cap how
        // many overrides it loads.
        selectionView.setAllowMultipleOverrides(allowMultipleOverrides);
        selectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
        selectionView.setShowDisableOption(showDisableOption);
        if (trackNameProvider != null) {
            selectionView.setTrackNameProvider(trackNameProvider);
        }
        if (AudioTrackName != null) {
            selectionView.CustomselectedAudioTrackName(AudioTrackName);
        }
        // newExoPlayerFragment is set only by the second constructor, and for renderer 2 init
        // reads its subtitle view, so renderer 2 needs that constructor.
        selectionView.init(mappedTrackInfo, rendererIndex, isDisabled, overrides, null, newExoPlayerFragment);
        Button cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);

        Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);
        okButton.setOnClickListener(v -> {
            YuppLog.e("TAG", "OnClickListener:: selectedGroupIndex" + selectionView.selectedGroupIndex);
            callback.onTracksSelected(selectionView.getIsDisabled(), selectionView.getOverrides(), selectionView.selectedGroupIndex);
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            // cancel() also notifies a cancel listener, which dismiss() alone does not.
            dialog.dismiss();
            dialog.cancel();
        });


        TextView viewpagerTittle = dialogView.findViewById(R.id.viewpager_tittle);
        ImageView tabImageView = dialogView.findViewById(com.evberen.ott.R.id.imageView);
        tabImageView.setImageDrawable(iconDrawable);
        tabImageView.setVisibility(View.VISIBLE);
        viewpagerTittle.setText(title);
        viewpagerTittle.setVisibility(View.VISIBLE);
        dialog.setView(dialogView);
        // The dialog is already showing when build returns.
        dialog.show();
        return dialog;
    }

    /**
     * Takes effect only if called before build.
     */
    public void selectedAudioTrackName(String audio_track_name) {
        this.AudioTrackName = audio_track_name;
    }
}
