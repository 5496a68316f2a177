/*
 * Lists the tracks of one renderer as checkable rows below a fixed disable row, a divider and a
 * default row, and keeps the user's choice as an isDisabled flag plus at most one
 * SelectionOverride per track group. init stores the mapped track info, renderer index and
 * starting overrides, then updateViews rebuilds the rows and updateViewStates sets their check
 * marks from that state. Every row click goes through ComponentListener to onClick, which changes
 * the flag and overrides, refreshes the check marks and tells an optional listener. The dialog
 * builder reads getIsDisabled, getOverrides and selectedGroupIndex when OK is pressed. Renderer 2
 * labels the default row "Off" and takes its disabled state from the subtitle view's visibility.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.TrackNameProvider;
import androidx.media3.ui.TrackSelectionView;

import com.evberen.ott.R;
import com.evberen.tvapp.util.YuppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTrackSelectionView extends LinearLayout {
    public String AudioTrackName;
    Context mcontext;
    /**
     * Group index of the last clicked row that carried a tag, read directly by the dialog builder;
     * -1 means no such click yet, and for renderer 2 every rebuild in updateViews resets it to -1.
     */
    int selectedGroupIndex = -1;
    /**
     * Only written by setPosition in this class; nothing here reads it.
     */
    int tabpos = 0;
    public final CheckedTextView defaultView;
    /**
     * Indexed [groupIndex][trackIndex] and rebuilt by each updateViews; it also holds rows named
     * "unknown" that are never added to the layout, so updateViewStates still sets their check
     * state.
     */
    public CheckedTextView[][] trackViews;
    private final LayoutInflater inflater;
    private final int selectableItemBackgroundResourceId;
    private final ComponentListener componentListener;
    private final CheckedTextView disableView;
    /**
     * Keyed by group index, so a group holds at most one override and a new one for the same group
     * replaces the old. SparseArray keeps keys in ascending order, which getOverrides and
     * setAllowMultipleOverrides rely on.
     */
    private final SparseArray<DefaultTrackSelector.SelectionOverride> overrides;
    private boolean isDisabled;
    private boolean allowAdaptiveSelections;
    private boolean allowMultipleOverrides;
    private TrackSelectionView.TrackSelectionListener listener;
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private int rendererIndex;
    private TrackGroupArray trackGroups;
    private TrackNameProvider trackNameProvider;

    public CustomTrackSelectionView(Context context) {
        this(context, null);
    }

    public void setPosition(int position) {
        tabpos = position;
    }

    public CustomTrackSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings({"nullness:methodref.receiver.bound", "method.invocation"})
    public CustomTrackSelectionView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);
        overrides = new SparseArray<>();

        // Don't save view hierarchy state; the view is set up through init.
        setSaveFromParentEnabled(false);

        // Resolves the theme's selectableItemBackground drawable id; getResourceId yields 0 when
        // the theme has none. The array must be recycled once read.
        TypedArray attributeArray =
                context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        selectableItemBackgroundResourceId = attributeArray.getResourceId(0, 0);
        attributeArray.recycle();

        inflater = LayoutInflater.from(context);
        mcontext = context;
        componentListener = new ComponentListener();

        // Default name provider, replaced only through setTrackNameProvider, which rejects null.
        trackNameProvider = new CustomTrackNameProvider(getResources());
        // Starts empty so trackGroups is never null before init supplies real groups.
        trackGroups = TrackGroupArray.EMPTY;

        // View for disabling the renderer.
        disableView =
                (CheckedTextView)
                        inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        disableView.setBackgroundResource(selectableItemBackgroundResourceId);
        disableView.setText(R.string.exo_track_selection_none);
        disableView.setText(R.string.exo_track_unknown);
        disableView.setTextColor(getResources().getColor(com.evberen.androidtv.R.color.whites));
        // Stays disabled until updateViews runs with non-null track info; setShowDisableOption
        // controls only whether it is visible.
        disableView.setEnabled(false);
        disableView.setFocusable(true);
        disableView.setOnClickListener(componentListener);
        disableView.setVisibility(View.GONE);
        addView(disableView);
        // Divider view.
        addView(inflater.inflate(R.layout.exo_list_divider, this, false));
        // View for clearing the override to allow the selector to use its default selection logic.
        defaultView = (CheckedTextView) inflater.inflate(com.evberen.androidtv.R.layout.track_item_view, this, false);

        // rendererIndex is still its default 0 here because init has not run yet.
        YuppLog.e("TAG", "defaultView :::: " + rendererIndex);
        defaultView.setText(R.string.exo_track_selection_auto);
        // Orange while focused and dark green otherwise, giving D-pad focus a visible highlight.
        defaultView.setOnFocusChangeListener((view, b) -> {
            if (b) {
                defaultView.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.us_safety_orange));
            } else {
                defaultView.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.dark_jungle_green_2));
            }
        });
        defaultView.setEnabled(false);
        defaultView.setFocusable(true);
        defaultView.setFocusableInTouchMode(true);
        defaultView.setOnClickListener(componentListener);
        addView(defaultView);
    }

    @SuppressWarnings({"nullness", "unchecked"})
    private void onClick(View view) {
        // The tag is a (groupIndex, trackIndex) Pair for supported track rows and null for the
        // disable row, the default row and unsupported tracks.
        YuppLog.e("TAG", "onClick : view  " + view.getTag());
        if (view == disableView) {
            onDisableViewClicked();
        } else if (view == defaultView) {
            onDefaultViewClicked();
        } else {
            onTrackViewClicked(view);
        }
        // Check marks are refreshed from the changed state before the listener is told, so the
        // view and the reported selection match.
        updateViewStates();
        if (listener != null) {
            // Converts each SelectionOverride into a TrackSelectionOverride keyed by its
            // TrackGroup; for example an override of group 1 with tracks {0,2} becomes group 1
            // mapped to a list [0,2].
            Map<TrackGroup, TrackSelectionOverride> selectionOverrides = new HashMap<>();
            for (DefaultTrackSelector.SelectionOverride override : getOverrides()) {
                List<Integer> tracks = new ArrayList<>();
                for (int track : override.tracks) {
                    tracks.add(track);
                }
                TrackGroup group = trackGroups.get(override.groupIndex);
                selectionOverrides.put(group, new TrackSelectionOverride(group, tracks));
            }
            listener.onTrackSelectionChanged(getIsDisabled(), selectionOverrides);
        }
    }

    @SuppressWarnings({"unboxing.of.nullable", "method.invocation"})
    private void onDisableViewClicked() {
        // Choosing disable drops every override, so the renderer is reported as off with no
        // selected tracks.
        isDisabled = true;
        overrides.clear();
    }

    private void onDefaultViewClicked() {
        // Clearing overrides while leaving the renderer enabled lets the selector fall back to its
        // own default choice.
        isDisabled = false;
        overrides.clear();
    }

    private void onTrackViewClicked(View view) {
        // Reset even when the row has no tag, so clicking an unsupported track also clears a
        // disabled state while only showing a toast.
        isDisabled = false;
        @SuppressWarnings("unchecked") Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
        if (view.getTag() != null) {
            int groupIndex = tag.first;
            int trackIndex = tag.second;
            DefaultTrackSelector.SelectionOverride override = overrides.get(groupIndex);
            selectedGroupIndex = groupIndex;
            YuppLog.e("TAG", "selectedGroupIndex :: " + selectedGroupIndex);
            Assertions.checkNotNull(mappedTrackInfo);
            // With multiple overrides off, a click on a new group drops the other group's override
            // first; for example an override on group 0 and a click on group 2, track 1 leaves
            // only group 2 with track 1.
            if (override == null) {
                if (!allowMultipleOverrides && overrides.size() > 0) {
                    overrides.clear();
                }
                overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
            } else {
                // The group being modified is already selected and potentially has other tracks
                // selected. We need to modify the override.
                int overrideLength = override.length;
                int[] overrideTracks = override.tracks;
                // The row's current check state decides whether the track is removed or added, so
                // updateViewStates must have run since the last change.
                boolean isCurrentlySelected = ((CheckedTextView) view).isChecked();
                boolean isAdaptiveAllowed = shouldEnableAdaptiveSelection(groupIndex);
                boolean isMultiGroupAllowed = isAdaptiveAllowed || shouldEnableMultiGroupSelection();
                // Example: group 1 holds tracks {0,2} and checked track 2 is clicked with adaptive
                // allowed, giving {0}; if it held only {2}, the whole override is removed. With
                // neither adaptive nor multi-group allowed, clicking a checked track changes
                // nothing.
                if (isCurrentlySelected && isMultiGroupAllowed) {
                    // Remove the track from the override.
                    if (overrideLength == 1) {
                        // The last track is being removed, so the override becomes empty.
                        overrides.remove(groupIndex);
                    } else {
                        int[] tracks = getTracksRemoving(overrideTracks, trackIndex);
                        overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, tracks));
                    }
                } else if (!isCurrentlySelected) {
                    // Add new track to the override.
                    if (isAdaptiveAllowed) {
                        // Example: group 1 holds {0,2}, unchecked track 3 is clicked and adaptive
                        // selection is allowed, giving {0,2,3}; without adaptive it becomes {3}
                        // alone.
                        int[] tracks = getTracksAdding(overrideTracks, trackIndex);
                        overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, tracks));
                    } else {
                        // Replace the current override with the single clicked track.
                        overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
                    }
                }
            }
        } else {
            // Rows without a tag are tracks the renderer does not report as FORMAT_HANDLED; no
            // override changes and selectedGroupIndex keeps its old value.
            if (mcontext != null)
                Toast.makeText(mcontext, "The Device does not support this option", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets whether adaptive selections (consisting of more than one track) can be made using this
     * selection view.
     * <p>
     * For the view to enable adaptive selection it is necessary both for this feature to be enabled,
     * and for the target renderer to support adaptation between the available tracks.
     *
     * @param allowAdaptiveSelections Whether adaptive selection is enabled.
     */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Rows are rebuilt only on a real change, because the flag decides both the row layout and
        // whether clicks add tracks.
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            updateViews();
        }
    }

    /**
     * Sets whether multiple override selections are enabled.
     *
     * @param allowMultipleOverrides Whether multiple override selection is enabled.
     */
    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        if (this.allowMultipleOverrides != allowMultipleOverrides) {
            this.allowMultipleOverrides = allowMultipleOverrides;
            // Keeps only index 0, the smallest group index; for example overrides on groups
            // {0,2,5} shrink to group 0 alone.
            if (!allowMultipleOverrides && overrides.size() > 1) {
                for (int i = overrides.size() - 1; i > 0; i--) {
                    overrides.removeAt(i);
                }
            }
            updateViews();
        }
    }

    /**
     * Sets whether the disable option is shown.
     * When disabled, this method hides the disable option.
     *
     * @param showDisableOption Whether the disable option is shown in the view.
     */
    public void setShowDisableOption(boolean showDisableOption) {
        disableView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the {@link TrackNameProvider} used to generate the user visible name of each track and
     * updates the view with track names queried from the specified provider.
     *
     * @param trackNameProvider The {@link TrackNameProvider}.
     */
    public void setTrackNameProvider(TrackNameProvider trackNameProvider) {
        // Setting a provider rebuilds all rows so their text comes from the new provider.
        this.trackNameProvider = Assertions.checkNotNull(trackNameProvider);
        updateViews();
    }


    public void init(
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            int rendererIndex,
            boolean isDisabled,
            List<DefaultTrackSelector.SelectionOverride> overrides,
            TrackSelectionView.TrackSelectionListener listener,
            ExoPlayerFragmentNew exoPlayerFragment) {
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        // For the text renderer the disabled state follows the subtitle view's visibility.
        if (rendererIndex == 2) {
            isDisabled = exoPlayerFragment.simpleExoPlayerView.getSubtitleView().getVisibility() == View.VISIBLE;
        } else {
            isDisabled = false;
        }

        this.isDisabled = isDisabled;
        // The dialog builder passes null here, so onClick then skips the listener block.
        this.listener = listener;
        // Example: three incoming overrides give 3 when multiple overrides are allowed and 1 when
        // they are not, so only the first is kept.
        int maxOverrides = allowMultipleOverrides ? overrides.size() : Math.min(overrides.size(), 1);

        YuppLog.e("TAG", "maxOverrides :: " + maxOverrides);
        YuppLog.e("TAG", "rendererIndex ::init " + rendererIndex);
        for (int i = 0; i < maxOverrides; i++) {
            DefaultTrackSelector.SelectionOverride override = overrides.get(i);
            this.overrides.put(override.groupIndex, override);
        }
        updateViews();
    }

    /**
     * Returns whether the disable option is selected.
     */
    public boolean getIsDisabled() {
        return isDisabled;
    }

    /**
     * Returns the current overrides.
     */
    public List<DefaultTrackSelector.SelectionOverride> getOverrides() {
        // Values come out in ascending group index order because SparseArray sorts its keys.
        List<DefaultTrackSelector.SelectionOverride> overridesList = new ArrayList<>(overrides.size());
        for (int i = 0; i < overrides.size(); i++) {
            overridesList.add(overrides.valueAt(i));
        }
        return overridesList;
    }

    public void CustomselectedAudioTrackName(String selectedAudioTrackName) {
        this.AudioTrackName = selectedAudioTrackName;
    }


    @SuppressWarnings({"unboxing.of.nullable", "deprecation"})
    private void updateViews() {
        YuppLog.e("TAG", "updateViews :: " + mappedTrackInfo);
        // The first three children are disableView, the divider and defaultView; everything after
        // them belongs to the previous track list and is removed before rebuilding.
        for (int i = this.getChildCount() - 1; i >= 3; i--) {
            this.removeViewAt(i);
        }
        // Without track info no rows are built and trackViews stays as it was, so the disable and
        // default rows are disabled to keep them from being clicked.
        if (mappedTrackInfo == null) {
            // The view is not initialized.
            disableView.setEnabled(false);
            defaultView.setEnabled(false);
            return;
        }

        // For subtitles the default row becomes "Off"; the click listener and focus colors are set
        // again on every rebuild.
        if (rendererIndex == 2) {
            defaultView.setText("Off");
            defaultView.setFocusable(true);
            defaultView.setFocusableInTouchMode(true);
            defaultView.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    defaultView.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.us_safety_orange));
                } else {
                    defaultView.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.dark_jungle_green_2));
                }
            });
            defaultView.setOnClickListener(componentListener);
            selectedGroupIndex = -1;
        }
        disableView.setEnabled(true);
        defaultView.setEnabled(true);

        // trackGroups must be refreshed here because shouldEnableMultiGroupSelection and
        // shouldEnableAdaptiveSelection below read it.
        trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        trackViews = new CheckedTextView[trackGroups.length][];
        boolean enableMultipleGroups = shouldEnableMultiGroupSelection();
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            boolean enableAdaptiveSelections = shouldEnableAdaptiveSelection(groupIndex);
            trackViews[groupIndex] = new CheckedTextView[group.length];
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                if (trackIndex == 0) {
                    // A divider goes before the first row of each group, so groups are separated
                    // visually even when some rows are hidden.
                    addView(inflater.inflate(R.layout.exo_list_divider, this, false));
                }
                // Rows use the platform multiple-choice layout when more than one track or group
                // can be checked, and the single track item layout otherwise.
                int trackViewLayoutId = enableAdaptiveSelections || enableMultipleGroups ? android.R.layout.simple_list_item_multiple_choice : com.evberen.androidtv.R.layout.track_item_view;
                CheckedTextView trackView = (CheckedTextView) inflater.inflate(trackViewLayoutId, this, false);

                // Focused rows get white text on orange, unfocused ones a hint-colored text on
                // dark green.
                trackView.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        trackView.setTextColor(getResources().getColor(com.evberen.androidtv.R.color.whites));
                        trackView.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.us_safety_orange));
                    } else {
                        trackView.setTextColor(getResources().getColor(com.evberen.androidtv.R.color.HintColor));
                        trackView.setBackgroundColor(getResources().getColor(com.evberen.androidtv.R.color.dark_jungle_green_2));
                    }
                });
                YuppLog.e("TAG Dialog", "Video :: AudioTrackName " + AudioTrackName);
                trackView.setText(trackNameProvider.getTrackName(group.getFormat(trackIndex)));
                YuppLog.e("trackNameProvider", "Video :: " + trackNameProvider.getTrackName(group.getFormat(trackIndex)));
                YuppLog.e("TAG Dialog", "Video :: isAudiotrackSupport ::  " + (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == C.FORMAT_HANDLED));
                // Only FORMAT_HANDLED tracks get the (group, track) tag that onTrackViewClicked
                // needs to build an override.
                if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == C.FORMAT_HANDLED) {
                    trackView.setFocusable(true);
                    trackView.setTag(Pair.create(groupIndex, trackIndex));
                    trackView.setOnClickListener(componentListener);
                } else {
                    // Unsupported tracks stay focusable but carry no tag, so a click shows a toast.
                    trackView.setFocusable(true);
                    trackView.setEnabled(true);
                    trackView.setTag(null);
                    trackView.setOnClickListener(componentListener);
                }
                YuppLog.e("trackNameProvider", "Video :::::  " + trackView.getTag());
                YuppLog.e("trackNameProvider", "Video ::::: groupIndex " + groupIndex);
                YuppLog.e("trackNameProvider", "Video ::::: trackIndex " + trackIndex);
                trackViews[groupIndex][trackIndex] = trackView;
                // A row whose name equals "unknown", ignoring case, is created and stored but
                // never shown.
                if (!trackView.getText().toString().equalsIgnoreCase("unknown")) {
                    addView(trackView);
                }
            }
        }

        updateViewStates();
    }

    @SuppressWarnings({"unboxing.of.nullable", "nullness:argument.type.incompatible"})
    private void updateViewStates() {
        YuppLog.e("TAG", "isDisabled :: " + isDisabled);
        // Requires trackViews to exist, so updateViews must have run with non-null track info
        // before this is called.
        disableView.setChecked(isDisabled);
        // The default row is checked only when the renderer is enabled and no group has an
        // override.
        defaultView.setChecked(!isDisabled && overrides.size() == 0);

        YuppLog.e("TAG", " trackViews.length :: " + trackViews);
        for (int i = 0; i < trackViews.length; i++) {
            // Looked up by group index, so each row of group i is checked only if that group's
            // override contains its track index.
            DefaultTrackSelector.SelectionOverride override = overrides.get(i);
            for (int j = 0; j < trackViews[i].length; j++) {
                YuppLog.e("TAG", "updateViewStates :: " + (override != null && override.groupIndex == i && override.containsTrack(j)));
                // When renderer 2 is marked disabled, which here means subtitles are visible, the
                // last row of each group is checked and the per-track override state is not
                // applied.
                if (isDisabled && rendererIndex == 2) {
                    trackViews[i][trackViews[i].length - 1].setChecked(true);
                } else {
                    trackViews[i][j].setChecked(override != null && override.groupIndex == i && override.containsTrack(j));
                }
            }
        }
    }

    /**
     * Adaptive selection needs the flag, more than one track in the group, and renderer adaptive
     * support for that group other than ADAPTIVE_NOT_SUPPORTED, counting only tracks within the
     * renderer's capabilities.
     */
    private boolean shouldEnableAdaptiveSelection(int groupIndex) {
        return allowAdaptiveSelections
                && trackGroups.get(groupIndex).length > 1
                && mappedTrackInfo.getAdaptiveSupport(
                rendererIndex, groupIndex, /* includeCapabilitiesExceededTracks= */ false)
                != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
    }

    private boolean shouldEnableMultiGroupSelection() {
        // Selection across groups needs the flag and at least two groups; with one group it stays
        // off.
        return allowMultipleOverrides && trackGroups.length > 1;
    }

    /**
     * Appends without sorting; for example {0,2} plus 1 gives {0,2,1}.
     */
    private static int[] getTracksAdding(int[] tracks, int addedTrack) {
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = addedTrack;
        return tracks;
    }

    /**
     * The result is one element shorter, so removedTrack must occur exactly once; for example
     * {0,2,3} minus 2 gives {0,3}.
     */
    private static int[] getTracksRemoving(int[] tracks, int removedTrack) {
        int[] newTracks = new int[tracks.length - 1];
        int trackCount = 0;
        for (int track : tracks) {
            if (track != removedTrack) {
                newTracks[trackCount++] = track;
            }
        }
        return newTracks;
    }

    /**
     * Called when the selection changes.
     */
    public interface TrackSelectionListener {

        /**
         * Called when the selected tracks changed.
         *
         * @param isDisabled Whether the renderer is disabled.
         * @param overrides  List of selected {@link DefaultTrackSelector.SelectionOverride SelectionOverrides}.
         */
        void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides);
    }

    /**
     * Shared by the disable row, the default row and every track row, so all clicks go through
     * onClick.
     */
    private class ComponentListener implements OnClickListener {
        @SuppressWarnings("nullness")
        @Override
        public void onClick(View view) {
            YuppLog.e("TAG", "ComponentListener :: " + view.getTag());
            CustomTrackSelectionView.this.onClick(view);
        }
    }
}
