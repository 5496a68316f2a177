/*
 * Builds and binds the leanback row for the player controls and lets the overlay drive it.
 * onBindRowViewHolder keeps the bound holder in vh, hooks the row's playback-state listener to it
 * and copies the row's live flag, total and current time; the row then pushes time, buffer, record
 * and next-video updates through that listener. Listeners set by the overlay are stored on the
 * presenter and reapplied to the bound holder, so they work whether set before or after binding.
 * Focus helpers and visibility toggles act on vh and do nothing, or return false or null, while no
 * row has been bound.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.R;
import com.evberen.ott.ui.presenter.PlayItemDescriptionPresenter;

/**
 * Presents a {@link PlaybackControlsRow}: the item description (with its start-over / go-live
 * buttons), the player buttons (tagged with their label strings, which the overlay's click
 * listener compares), the seek bar with its time labels, and the frame that holds the catch-up
 * days. The accessors act on the last bound row.
 */
public class PlaybackControlRowPresenter extends RowPresenter {

    /**
     * Creates and binds the description view inside each holder and shows its start-over or
     * go-live button.
     */
    private final PlayItemDescriptionPresenter mDescriptionPresenter;
    /**
     * May be null at construction; the first holder then fills it from its root view.
     */
    private Context mContext;
    private View.OnClickListener buttonClickListener;
    private View.OnKeyListener buttonKeyListener;
    private View.OnKeyListener seekBarKeyListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private PlaybackOverlayFragment.OnSeekBarTickListener seekBarTickListener;
    /**
     * The most recently bound holder; the focus, visibility and seek bar accessors below all work
     * on it.
     */
    private ViewHolder vh;
    private long[] adGroupTimesMs;
    private boolean[] playedAdGroups;

    public PlaybackControlRowPresenter(PlayItemDescriptionPresenter playItemDescriptionPresenter, Context context) {
        // No header and no selection dimming for the controls row.
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
        mDescriptionPresenter = playItemDescriptionPresenter;
        mContext = context;
    }

    // Formats a duration in seconds as h:mm:ss, or m:ss when under an hour.
    static String formatTime(long seconds) {
        // Example: 3725 s gives 62 minutes and 1 hour, leaving 5 s and 2 min, so "1:02:05"; 125 s
        // gives "2:05".
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds -= minutes * 60;
        minutes -= hours * 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d", minutes, seconds);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fl_playback_controls_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        // Kept so the accessors the overlay calls later reach this row's views.
        vh = (ViewHolder) holder;
        PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();
        // The description is bound only when the row carries an item.
        if (row.getItem() != null && vh.descriptionViewHolder != null) {
            mDescriptionPresenter.onBindViewHolder(vh.descriptionViewHolder, row.getItem());
        }
        // Reapplying on each bind gives this holder whatever listeners the overlay set earlier.
        vh.applyListeners();
        // From here the row pushes its playback updates into this holder's views.
        row.setOnPlaybackStateChangedListener(vh.mListener);
        row.setOnGoLiveButtonStateListener(vh.descriptionViewHolder);
        // The live flag must be set before setTotalTime, which reads it to choose between the live
        // label and a duration.
        vh.isLiveContent = row.getIsLiveContent();
        vh.setTotalTime(row.getTotalTime());
        vh.setCurrentTime(row.getCurrentTime());
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        // Detaching both listeners means the row no longer pushes updates into this holder after
        // unbind.
        PlaybackControlsRow row = (PlaybackControlsRow) holder.getRow();
        if (row != null) {
            row.setOnPlaybackStateChangedListener(null);
            row.setOnGoLiveButtonStateListener(null);
        }
        super.onUnbindRowViewHolder(holder);
    }

    void setButtonClickListener(View.OnClickListener listener) {
        buttonClickListener = listener;
        // The description's buttons read the listener when their holder is created.
        mDescriptionPresenter.setOnButtonClickListener(listener);
        // Applied at once if a row is already bound; otherwise onBindRowViewHolder applies it.
        if (vh != null) vh.applyListeners();
    }

    void setButtonKeyListener(View.OnKeyListener listener) {
        buttonKeyListener = listener;
        if (vh != null) vh.applyListeners();
    }

    void setSeekBarKeyListener(View.OnKeyListener listener) {
        seekBarKeyListener = listener;
        if (vh != null) vh.applyListeners();
    }

    void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        if (vh != null) vh.applyListeners();
    }

    void setOnSeekBarTickListener(PlaybackOverlayFragment.OnSeekBarTickListener listener) {
        // Not attached to any view: setCurrentTime reads it on each time update.
        seekBarTickListener = listener;
    }

    /**
     * The seek bar's own keys: DOWN goes to the catch-up days when they are showing. Left and
     * right are left to the player, which seeks.
     */
    boolean callSeekOnKeyListener(View view, int keyCode, KeyEvent keyEvent) {
        // Returns true only for DOWN when the catch-up days take focus; any other key returns
        // false, so the event is not consumed here.
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && handleDownFocus();
    }

    void requestFocusSeekBar() {
        if (vh != null) vh.seekBar.requestFocus();
    }

    View getSeekBarView() {
        // Null until a row has been bound.
        return vh != null ? vh.seekBar : null;
    }

    SeekBar getSeekBar() {
        return vh != null ? vh.seekBar : null;
    }

    boolean getSeekBarFocusState() {
        return vh != null && vh.seekBar.isFocused();
    }

    boolean isNextVideoVisible() {
        // The next video button's visibility is set by the row's onNextVideo and onLiveButton
        // callbacks.
        return vh != null && vh.nextVideo.getVisibility() == View.VISIBLE;
    }

    boolean getNextVideoFocusState() {
        return vh != null && vh.nextVideo.isFocused();
    }

    boolean isGoLiveVisible() {
        // The go-live and start-over views come from the description layout and are null-checked,
        // unlike the row's own buttons.
        return vh != null && vh.goLive != null && vh.goLive.getVisibility() == View.VISIBLE;
    }

    boolean getGoLiveFocusState() {
        return vh != null && vh.goLive != null && vh.goLive.isFocused();
    }

    boolean getStartOverFocusState() {
        return vh != null && vh.startOver != null && vh.startOver.isFocused();
    }

    void requestStartOver() {
        // Focus moves only to a visible button; otherwise the call does nothing.
        if (vh != null && vh.startOver != null && vh.startOver.getVisibility() == View.VISIBLE) vh.startOver.requestFocus();
    }

    void requestGoLive() {
        if (vh != null && vh.goLive != null && vh.goLive.getVisibility() == View.VISIBLE) vh.goLive.requestFocus();
    }

    /**
     * Shows start over (true) or go live (false) in the description, where it offers them.
     */
    void startOverButtonVisibility(boolean visible) {
        mDescriptionPresenter.startOverButtonVisibility(visible);
    }

    /**
     * After a start over the description offers go live.
     */
    void clickedStartOVer() {
        startOverButtonVisibility(false);
    }

    void showHideAudioSetting(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        if (vh != null) vh.audioSetting.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void showHideCCButton(boolean show) {
        if (vh != null) vh.cc.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void cCButtonChecked() {
        setCCChecked(true);
    }

    void cCButtonUnChecked() {
        setCCChecked(false);
    }

    void resetCCButton() {
        setCCChecked(false);
    }

    // Mirrors the player's caption state without reporting it back as a user change.
    private void setCCChecked(boolean checked) {
        if (vh != null) {
            vh.cc.setOnCheckedChangeListener(null);
            vh.cc.setChecked(checked);
            vh.cc.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    /**
     * RIGHT from the seek bar goes to the next video button when it shows.
     */
    boolean handleRightFocus() {
        if (getSeekBarFocusState() && isNextVideoVisible()) {
            // vh is non-null here because getSeekBarFocusState returned true.
            vh.nextVideo.requestFocus();
            return true;
        }
        return false;
    }

    boolean handleDownFocus() {
        // A hidden or empty days frame is not focused, so DOWN is left unhandled.
        if (vh != null && vh.catchDays.getVisibility() == View.VISIBLE && vh.catchDays.getChildCount() > 0) {
            vh.catchDays.requestFocus();
            return true;
        }
        return false;
    }

    FrameLayout catchDaysFrameLayout() {
        return vh != null ? vh.catchDays : null;
    }

    /**
     * Ad break positions (ms) and whether each is still to play, kept for the row; the plain seek
     * bar draws no markers for them.
     */
    void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] shouldPlayAdGroup) {
        this.adGroupTimesMs = adGroupTimesMs;
        this.playedAdGroups = shouldPlayAdGroup;
    }

    public class ViewHolder extends RowPresenter.ViewHolder {
        final PlayItemDescriptionPresenter.ViewHolder descriptionViewHolder;
        final View startOver;
        final View goLive;
        final AppCompatButton nextVideo;
        final AppCompatButton lastChannel;
        final AppCompatButton record;
        final AppCompatButton info;
        final AppCompatButton videoQuality;
        final AppCompatButton audioSetting;
        final ToggleButton cc;
        final SeekBar seekBar;
        final TextView currentTime;
        final TextView totalTime;
        final FrameLayout catchDays;
        /**
         * Set on bind and by the row's isLive callback; only setTotalTime reads it.
         */
        boolean isLiveContent = false;
        long totalTimeMs = 0;

        ViewHolder(View rootView) {
            super(rootView);
            // The rows may be set up before the overlay is attached (no activity yet).
            if (mContext == null) {
                mContext = rootView.getContext();
            }
            // The description presenter's view is created here and docked into the row layout, so
            // each holder owns one description holder.
            ViewGroup dock = rootView.findViewById(R.id.fl_controls_description_dock);
            descriptionViewHolder = mDescriptionPresenter.onCreateViewHolder(dock);
            dock.addView(descriptionViewHolder.view);
            startOver = descriptionViewHolder.view.findViewById(R.id.play_item_start_button);
            goLive = descriptionViewHolder.view.findViewById(R.id.play_item_go_live_button);
            // Tags hold the label strings that the shared click listener compares to tell the
            // buttons apart.
            startOver.setTag(mContext.getString(R.string.fl_start_over));
            goLive.setTag(mContext.getString(R.string.fl_go_live));
            // requestStartOver and requestGoLive need these views focusable for requestFocus to
            // take effect.
            startOver.setFocusable(true);
            goLive.setFocusable(true);
            nextVideo = rootView.findViewById(R.id.fl_controls_next_video);
            lastChannel = rootView.findViewById(R.id.fl_controls_last_channel);
            record = rootView.findViewById(R.id.fl_controls_record);
            info = rootView.findViewById(R.id.fl_controls_info);
            videoQuality = rootView.findViewById(R.id.fl_controls_video_quality);
            audioSetting = rootView.findViewById(R.id.fl_controls_audio_setting);
            cc = rootView.findViewById(R.id.fl_controls_cc);
            seekBar = rootView.findViewById(R.id.fl_controls_seek_bar);
            currentTime = rootView.findViewById(R.id.fl_controls_current_time);
            totalTime = rootView.findViewById(R.id.fl_controls_total_time);
            catchDays = rootView.findViewById(R.id.fl_controls_catch_days);
            nextVideo.setTag(mContext.getString(R.string.fl_next_video));
            lastChannel.setTag(mContext.getString(R.string.fl_last_ch));
            record.setTag(mContext.getString(R.string.fl_record_tag));
            info.setTag(mContext.getString(R.string.fl_info_tag));
            videoQuality.setTag(mContext.getString(R.string.fl_video_quality));
            audioSetting.setTag(mContext.getString(R.string.fl_audio_setting));
        }

        void applyListeners() {
            for (View button : new View[]{nextVideo, lastChannel, record, info, videoQuality, audioSetting, cc}) {
                // The caption toggle gets no click listener; its changes reach the overlay through
                // checkedChangeListener instead, though it still gets the shared key listener.
                button.setOnClickListener(button == cc ? null : buttonClickListener);
                button.setOnKeyListener(buttonKeyListener);
            }
            // Start over and go live share the click listener but not the key listener.
            startOver.setOnClickListener(buttonClickListener);
            goLive.setOnClickListener(buttonClickListener);
            cc.setOnCheckedChangeListener(checkedChangeListener);
            seekBar.setOnKeyListener(seekBarKeyListener);
        }

        void setTotalTime(long totalTimeMs) {
            this.totalTimeMs = totalTimeMs;
            // Max and progress are both in milliseconds, and a negative duration is clamped to 0;
            // for example 5,400,000 ms sets max 5400000 and shows "1:30:00".
            seekBar.setMax((int) Math.max(totalTimeMs, 0));
            // Live content of five minutes or less has no duration to show.
            totalTime.setText(isLiveContent && totalTimeMs <= 300000 ? mContext.getString(R.string.fl_live) : formatTime(totalTimeMs / 1000));
        }

        void setCurrentTime(long currentTimeMs) {
            // The label is in whole seconds while progress keeps milliseconds, e.g. 65,400 ms
            // shows "1:05" with progress 65400.
            currentTime.setText(formatTime(currentTimeMs / 1000));
            seekBar.setProgress((int) currentTimeMs);
            // The tick listener hears every time update, including the reset to 0.
            if (seekBarTickListener != null) {
                seekBarTickListener.onCounterTick(currentTimeMs);
            }
        }

        /**
         * Registered on the row while it is bound; each callback updates this holder's views.
         */
        final PlaybackControlsRow.OnPlaybackStateChangedListener mListener = new PlaybackControlsRow.OnPlaybackStateChangedListener() {
            @Override
            public void onCurrentTimeChanged(long currentTime) {
                setCurrentTime(currentTime);
            }

            @Override
            public void onBufferedProgressChanged(long bufferedProgress) {
                // The buffered position uses the same millisecond scale as progress and max.
                seekBar.setSecondaryProgress((int) bufferedProgress);
            }

            @Override
            public void updateTotalTime(long duration) {
                setTotalTime(duration);
            }

            @Override
            public void onSeekBarReset() {
                // Buffer, current and total are all cleared; for live content the zero total shows
                // the live label, since 0 is within five minutes.
                seekBar.setSecondaryProgress(0);
                setCurrentTime(0);
                setTotalTime(0);
            }

            @Override
            public void isLive(boolean live) {
                // Stored only; the total label changes on the next setTotalTime.
                isLiveContent = live;
            }

            @Override
            public void onNextVideo(boolean isNext, String nextVideoText) {
                nextVideo.setText(nextVideoText);
                nextVideo.setVisibility(isNext ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRecButton(boolean enabled, String state) {
                record.setEnabled(enabled);
                // The state name becomes the label, so "REC_A_B" shows "A B"; REC_NOT_SUPPORT
                // hides the button.
                record.setText(state.replace("REC_", "").replace('_', ' '));
                record.setVisibility("REC_NOT_SUPPORT".equals(state) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onLiveButton(boolean visible, boolean isLiveWindow, boolean isNext, String nextVideoText, String contentType) {
                // Next video shows only when both visible and isNext are true; last channel shows
                // only for content type "live", matched ignoring case.
                onNextVideo(visible && isNext, nextVideoText);
                lastChannel.setVisibility(visible && "live".equalsIgnoreCase(contentType) ? View.VISIBLE : View.GONE);
            }
        };
    }
}
