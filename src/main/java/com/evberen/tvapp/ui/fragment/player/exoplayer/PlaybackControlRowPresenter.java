/*
 * Drives the bottom control row of a Leanback playback screen. It inflates one of two layouts,
 * wires the seek bar, time labels and the settings, favourite, go-live and play/pause views, and
 * keeps them in step with a PlaybackControlsRow. The isIndia flag is written when a view holder is
 * created, and it decides the layout, which description presenter fills the dock, and which views
 * are looked up, bound and given focus handling. The seek-bar listeners must be set before the
 * holder is created, because its constructor reads them; the button listeners must be set before
 * binding, which reads them. After binding, the public view fields point at the most recently
 * bound holder's views, and the row pushes time, buffer and live changes into that holder through
 * its playback-state listener.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.R;
import com.evberen.tvapp.ui.presenter.NewPlayItemDescriptionPresenter;
import com.evberen.tvapp.ui.presenter.PlayItemDescriptionPresenter;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;

/**
 * Presents a {@link PlaybackControlsRow} with seek bar, time labels and player buttons.
 */
class PlaybackControlRowPresenter extends RowPresenter {
    /**
     * Set only by the first constructor. The ViewHolder uses it for the description dock only in
     * the isIndia layout; otherwise it stays null.
     */
    private NewPlayItemDescriptionPresenter mDescriptionPresenter;
    /**
     * Set only by the second constructor. It fills the description dock only in the non-isIndia
     * layout.
     */
    private PlayItemDescriptionPresenter itemDescriptionPresenter;
    /**
     * Button listeners are stored here and applied in onBindRowViewHolder, so they take effect on
     * the next bind.
     */
    private View.OnClickListener favbtnOnclick;
    /**
     * Read in the ViewHolder constructor, as mSeekListener is. Setting it after
     * createRowViewHolder leaves an existing holder's seek bar unchanged.
     */
    private View.OnKeyListener seekBarOnKeyListener;
    private View.OnClickListener onClickListener;
    private boolean mBackgroundColorSet;
    private boolean mProgressColorSet;
    private SeekBar.OnSeekBarChangeListener mSeekListener;
    private View.OnClickListener goLiveClickListner;
    /**
     * These public view references are reassigned on each bind and stay null until the first bind.
     * The getters and the focus helpers read them.
     */
    public TextView currentTime;
    public SeekBar mSeekBar;
    public Button mSettingsBtn;
    public Button mFavBtn;
    public Button mGoLiveBtn;
    public AppCompatImageView play;
    public AppCompatImageView pause;
    /**
     * Assigned only when a row is bound in the isIndia layout.
     */
    private LinearLayout playpause_layout;
    private LinearLayout tvguideMenuLayout;
    /**
     * Read once from PlayerUtils at construction and passed to addToFav on each bind where the
     * favourite button is shown.
     */
    public boolean isfav;
    private Context mContext;
    private Object channelObj;
    private int playerType;
    /**
     * Written in createRowViewHolder and read by the inner ViewHolder constructor,
     * onBindRowViewHolder and requestFocusSeekBar, so the last created holder decides it for all
     * of them.
     */
    private boolean isIndia = false;

    /**
     * Uses no header and no select effect. The other description presenter stays null, so a holder
     * built for the non-isIndia layout gets no description view from this instance.
     */
    PlaybackControlRowPresenter(NewPlayItemDescriptionPresenter playItemDescriptionPresenter, int playerType, Object channelObj, Context context) {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
        this.mDescriptionPresenter = playItemDescriptionPresenter;
        this.playerType = playerType;
        this.channelObj = channelObj;
        isfav = PlayerUtils.getFav();
        this.mContext = context;
    }

    /**
     * Mirror of the other constructor. Here only itemDescriptionPresenter is set, so the isIndia
     * layout's dock stays empty.
     */
    PlaybackControlRowPresenter(PlayItemDescriptionPresenter playItemDescriptionPresenter, int playerType, Object channelObj, Context context) {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
        this.itemDescriptionPresenter = playItemDescriptionPresenter;
        this.playerType = playerType;
        this.channelObj = channelObj;
        isfav = PlayerUtils.getFav();
        this.mContext = context;
    }

    // Formats a duration in seconds as h:mm:ss, or m:ss when under an hour.
    static void formatTime(long seconds, StringBuilder sb) {
        // Example: 3725 s gives minutes 62 and hours 1, then seconds 5 and minutes 2, producing
        // "1:02:05". 65 s gives "1:05", where minutes are not padded because no hour part precedes
        // them.
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds -= minutes * 60;
        minutes -= hours * 60;
        // Clears the caller's builder so the same builder can be reused on every tick.
        sb.setLength(0);
        if (hours > 0) {
            sb.append(hours).append(':');
            if (minutes < 10) {
                sb.append('0');
            }
        }
        sb.append(minutes).append(':');
        if (seconds < 10) {
            sb.append('0');
        }
        sb.append(seconds);
    }

    public SeekBar getmSeekBar() {
        return mSeekBar;
    }

    public Button getmGoLiveBtn() {
        return mGoLiveBtn;
    }

    /**
     * Stores the color and marks it as set; nothing in this class paints with it.
     */
    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        mBackgroundColorSet = true;
    }

    public int getBackgroundColor() {
        return this.mBackgroundColor;
    }

    /**
     * Sets the color of the progress bar.
     *
     * @param color The color for the progress bar.
     */
    public void setProgressColor(int color) {
        this.mProgressColor = color;
        mProgressColorSet = true;
    }

    public int getProgressColor() {
        return this.mProgressColor;
    }

    /**
     * Shows/hides the bottom spacer.
     *
     * @param vh   The ViewHolder for the PlaybackControlsRow.
     * @param show True to show the bottom spacer, false to hide it.
     */
    public void showBottomSpace(PlaybackControlRowPresenter.ViewHolder vh, boolean show) {
        // Acts on the given holder only. Other bound holders keep their spacer state.
        vh.mBottomSpacer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showPrimaryActions(PlaybackControlRowPresenter.ViewHolder vh) {

    }

    /**
     * Both default to 0 until the setters run.
     */
    private int mBackgroundColor = 0;
    private int mProgressColor = 0;

    /**
     * Uses the theme's defaultBrandColor when the attribute resolves, else the Leanback default
     * brand color.
     */
    private int getDefaultBackgroundColor(Context context) {
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.defaultBrandColor, outValue, true)) {
            return context.getResources().getColor(outValue.resourceId);
        }
        return context.getResources().getColor(R.color.lb_default_brand_color);
    }

    /**
     * Same fallback pattern for the progress color, using the theme attribute
     * playbackProgressPrimaryColor.
     */
    private int getDefaultProgressColor(Context context) {
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.playbackProgressPrimaryColor, outValue, true)) {
            return context.getResources().getColor(outValue.resourceId);
        }
        return context.getResources().getColor(R.color.lb_playback_progress_color_no_theme);
    }


    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        YuppLog.d("PlaybackControlRowPresenter", "#createRowViewHolder");
        View v = null;
        // This writes the presenter-wide isIndia flag, which chooses the layout here.
        if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null
                && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india()
                .equalsIgnoreCase(Constants.YVS_SDK)) {
            isIndia = false;
        }else {
            isIndia = NavigationUtils.isIndia();
        }
        // The two layouts differ in which extra views exist. The go-live, play/pause and guide
        // views are looked up only for the isIndia layout.
        if (isIndia) {
            v = LayoutInflater.from(parent.getContext()).inflate(com.evberen.androidtv.R.layout.us_layout_playback_controls_row_india, parent, false);
        }else{
            v = LayoutInflater.from(parent.getContext()).inflate(com.evberen.androidtv.R.layout.us_layout_playback_controls_row, parent, false);
        }
        // Must follow the flag assignment above, because the inner ViewHolder constructor branches
        // on isIndia.
        PlaybackControlRowPresenter.ViewHolder vh = new PlaybackControlRowPresenter.ViewHolder(v);
        initRow(vh);
        return vh;
    }

    private void initRow(final PlaybackControlRowPresenter.ViewHolder vh) {
        // Runs before any live flag is set, so the label shows "0:00" in white and the seek bar
        // max becomes Integer.MAX_VALUE.
        vh.setTotalTime(0);
        ((PlaybackControlsRowView) vh.view).setOnUnhandledKeyListener(keyEvent -> {
            if (vh.getOnKeyListener() != null) {
                return vh.getOnKeyListener().onKey(vh.view, keyEvent.getKeyCode(), keyEvent);
            }
            return false;
        });
    }

    /**
     * Captured only by holders created after this call.
     */
    void setSeekBarKeyListener(View.OnKeyListener onKeyListener) {
        this.seekBarOnKeyListener = onKeyListener;
    }

    /**
     * Applied to the settings button at the next bind.
     */
    void setSettingBtnClickListner(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    void setmFavBtnclick(View.OnClickListener favbtnOnclick) {
        this.favbtnOnclick = favbtnOnclick;
    }

    void setGoLiveClick(View.OnClickListener goLiveClickListner) {
        this.goLiveClickListner = goLiveClickListner;
    }

    /**
     * Updates the favourite button's text and icon, then shows its coach screen once if still pending.
     *
     * @param added   True if the item is already a favourite (button offers removal), false otherwise.
     * @param context The Context used to load resources and show the coach screen.
     */
    public void addToFav(boolean added, Context context) {
        // Does nothing before the first bind, while mFavBtn is null. With added true, the button
        // offers removal.
        if (context != null && mFavBtn != null) {
            if (!added) {
                mFavBtn.setText(context.getResources().getString(com.evberen.androidtv.R.string.action_addtofav));
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                        com.evberen.androidtv.R.drawable.us_ic_addtofavorite, context.getTheme());
                mFavBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                mFavBtn.setText(context.getResources().getString(com.evberen.androidtv.R.string.action_remove_fav));
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                        com.evberen.androidtv.R.drawable.us_ic_remove_fav, context.getTheme());
                mFavBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            // The Handler binds to the calling thread's Looper, and the check runs 1000 ms later
            // against the state at that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The preference is read through the constructor's mContext, while the coach
                    // screen uses the context passed in. It shows only while the flag is false and
                    // the button is still visible after the delay.
                    if (!PreferenceUtils.instance(mContext).getBooleanPreference("pref_key_coachscreen_live") && mFavBtn.getVisibility() == View.VISIBLE)
                        Utils.displayCoachScreen(context, mFavBtn, Gravity.START,
                                com.evberen.androidtv.R.layout.us_layout_addtowatchlist_coach_screen, "live", null);
                }
            }, 1000);


        }
    }

    void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.mSeekListener = listener;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        PlaybackControlRowPresenter.ViewHolder vh = (PlaybackControlRowPresenter.ViewHolder) holder;
        // The cast needs the bound item to be a PlaybackControlsRow.
        final PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();

        // With no item, the description dock and the spacer are both hidden.
        if (row.getItem() == null) {
            vh.mDescriptionDock.setVisibility(View.GONE);
            vh.mSpacer.setVisibility(View.GONE);
        } else {
            vh.mDescriptionDock.setVisibility(View.VISIBLE);
            // Only one of the two description holders exists per layout, so each presenter binds
            // only when its holder was created.
            if (vh.mDescriptionViewHolder != null)
                mDescriptionPresenter.onBindViewHolder(vh.mDescriptionViewHolder, row.getItem());

            if (vh.mPlayItemDescriptionPresenter != null)
                itemDescriptionPresenter.onBindViewHolder(vh.mPlayItemDescriptionPresenter, row.getItem());

            vh.mSpacer.setVisibility(View.VISIBLE);
        }
        // From here on, the presenter-level view fields refer to this holder's views.
        mSeekBar = vh.seekBar;
        // The seek bar takes focus first on every bind.
        mSeekBar.requestFocus();

        mSettingsBtn = vh.settings_btn;
        mSettingsBtn.setOnClickListener(onClickListener);

        // In the non-isIndia layout these fields keep their earlier values, which are null if no
        // isIndia row was ever bound.
        if (isIndia) {
            playpause_layout = vh.mplaypause_layout;
            play = vh.playButton;
            pause = vh.pauseButton;
            mGoLiveBtn = vh.goLiveBtn;
            mGoLiveBtn.setOnClickListener(goLiveClickListner);
            tvguideMenuLayout = vh.tvguideLayout;
        }

        mFavBtn = vh.fav_btn;
        mFavBtn.setOnClickListener(favbtnOnclick);

        currentTime = vh.mCurrentTime;
        // Only installs a key listener on the go-live button and does not move focus. It is a
        // no-op while mGoLiveBtn is null.
        requestFocusGoliveBtn();
        // Calls NavigationUtils.isIndia() afresh instead of reading the isIndia field. When the
        // configuration check forced the non-isIndia layout, favourite visibility still follows
        // NavigationUtils. Example: playerType 1 with NavigationUtils false shows the button, with
        // text and icon chosen from isfav.
        if (playerType == 1 && !NavigationUtils.isIndia()) {
            mFavBtn.setVisibility(View.VISIBLE);
            addToFav(this.isfav, vh.fav_btn.getContext());
        } else {
            mFavBtn.setVisibility(View.GONE);
        }

        if (!isIndia) {
            mSettingsBtn.setVisibility(View.VISIBLE);
            // setPadding takes pixels, so the 50 is not scaled by screen density.
            currentTime.setPadding(50, 0, 0, 0);
        } else {
            // In the isIndia branch the go-live, guide and play/pause views must have been found
            // by the constructor, otherwise these calls fail on null.
            mGoLiveBtn.setVisibility(View.VISIBLE);
            mSettingsBtn.setVisibility(View.GONE);
            tvguideMenuLayout.setVisibility(View.VISIBLE);
            playpause_layout.setVisibility(View.VISIBLE);
            currentTime.setPadding(0, 0, 0, 0);
        }
        // The row now drives this holder's time and buffer display. The go-live state listener is
        // the isIndia description holder, which is null in the other layout.
        row.setOnPlaybackStateChangedListener(vh.mListener);
        row.setOnGoLiveButtonStateListener(vh.mDescriptionViewHolder);
        // Must run before setTotalTime, because setTotalTime reads isLiveContent to choose between
        // the "LIVE" label and a formatted duration.
        vh.setIsLiveContent(row.getIsLiveContent());
        vh.setTotalTime(row.getTotalTime());
        // Clears any buffered progress left from a previous bind.
        vh.setSecondaryProgress(0);

    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        PlaybackControlRowPresenter.ViewHolder vh = (PlaybackControlRowPresenter.ViewHolder) holder;
        final PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();
        // Each description presenter unbinds its holder before the base class unbinds the row.
        if (vh.mDescriptionViewHolder != null)
            mDescriptionPresenter.onUnbindViewHolder(vh.mDescriptionViewHolder);

        if (vh.mPlayItemDescriptionPresenter != null)
            itemDescriptionPresenter.onUnbindViewHolder(vh.mPlayItemDescriptionPresenter);

        super.onUnbindRowViewHolder(holder);
    }

    @Override
    protected void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {
        super.onRowViewSelected(holder, selected);
        // Item selection is reported only on selection, never on deselection.
        if (selected) {
            ((PlaybackControlRowPresenter.ViewHolder) holder).dispatchItemSelection();
        }
    }

    @Override
    protected void onRowViewAttachedToWindow(RowPresenter.ViewHolder holder) {
        super.onRowViewAttachedToWindow(holder);
        // Each presenter receives the holder field for its own layout. The other field is null,
        // because the constructor fills only one of them.
        if (mDescriptionPresenter != null) {
            mDescriptionPresenter.onViewAttachedToWindow(
                    ((PlaybackControlRowPresenter.ViewHolder) holder).mDescriptionViewHolder);
        }
        if (itemDescriptionPresenter != null) {
            itemDescriptionPresenter.onViewAttachedToWindow(
                    ((PlaybackControlRowPresenter.ViewHolder) holder).mPlayItemDescriptionPresenter);
        }
    }

    @Override
    protected void onRowViewDetachedFromWindow(RowPresenter.ViewHolder holder) {
        super.onRowViewDetachedFromWindow(holder);
        if (mDescriptionPresenter != null) {
            mDescriptionPresenter.onViewDetachedFromWindow(
                    ((PlaybackControlRowPresenter.ViewHolder) holder).mDescriptionViewHolder);
        }
        if (itemDescriptionPresenter != null) {
            itemDescriptionPresenter.onViewDetachedFromWindow(
                    ((PlaybackControlRowPresenter.ViewHolder) holder).mPlayItemDescriptionPresenter);
        }
    }

    /**
     * ViewHolder for the PlaybackControlsRow.
     */
    public class ViewHolder extends RowPresenter.ViewHolder {

        /**
         * This is an inner class, so it reads the presenter's isIndia, its description presenters
         * and its stored seek-bar listeners at construction.
         */
        final ViewGroup mDescriptionDock;
        final View mSpacer;
        final View mBottomSpacer;

        final FrameLayout mProgressDock;
        final TextView mStartTime;
        final TextView mCurrentTime;
        final TextView mTotalTime;
        /**
         * Its max is always set to Integer.MAX_VALUE, so progress values are fractions of the
         * total time scaled to that range, not milliseconds.
         */
        final AppCompatSeekBar seekBar;
        Button settings_btn;
        Button fav_btn;
        /**
         * These five fields stay null outside the isIndia layout.
         */
        Button goLiveBtn;
        AppCompatImageView playButton;
        AppCompatImageView pauseButton;
        LinearLayout mplaypause_layout;
        LinearLayout tvguideLayout;



        NewPlayItemDescriptionPresenter.ViewHolder mDescriptionViewHolder = null;
        PlayItemDescriptionPresenter.ViewHolder mPlayItemDescriptionPresenter = null;

        /**
         * The -1 sentinels differ from any real time, so the first setCurrentTime(0) still updates
         * the label.
         */
        long mCurrentTimeInMs = -1;
        long mTotalTimeInMs = -1;
        long mSecondaryProgressInMs = -1;

        /**
         * Reused by formatTime so each time update avoids allocating a new builder.
         */
        StringBuilder mTotalTimeStringBuilder = new StringBuilder();
        StringBuilder mCurrentTimeStringBuilder = new StringBuilder();
        /**
         * The pair reported by dispatchItemSelection once a child is selected.
         */
        Object mSelectedItem;
        Presenter.ViewHolder mSelectedViewHolder;
        int mCurrentTimeMarginStart;

        /**
         * Constructor for the ViewHolder.
         *
         * @param rootView The root View of the PlaybackControlsRow.
         */
        ViewHolder(View rootView) {
            super(rootView);
            // isIndia was set by createRowViewHolder just before; this constructor,
            // onBindRowViewHolder and requestFocusSeekBar read it.

            mDescriptionDock = (ViewGroup) rootView.findViewById(com.evberen.androidtv.R.id.description_dock);
            mSpacer = rootView.findViewById(com.chibde.R.id.spacer);
            mBottomSpacer = rootView.findViewById(com.evberen.androidtv.R.id.bottom_spacer);
            // Only the description presenter that matches the layout gets a holder, and only if
            // that presenter was supplied.
            if (isIndia) {
                mDescriptionViewHolder = mDescriptionPresenter != null ?
                        mDescriptionPresenter.onCreateViewHolder(mDescriptionDock) : null;
                if (mDescriptionViewHolder != null)
                    mDescriptionDock.addView(mDescriptionViewHolder.view);
            }else{
                mPlayItemDescriptionPresenter = itemDescriptionPresenter != null ?
                        itemDescriptionPresenter.onCreateViewHolder(mDescriptionDock) : null;
                if (mPlayItemDescriptionPresenter != null)
                    mDescriptionDock.addView(mPlayItemDescriptionPresenter.view);
            }
            mProgressDock = (FrameLayout) rootView.findViewById(com.evberen.androidtv.R.id.progress_dock);
            mStartTime = (TextView) rootView.findViewById(com.evberen.androidtv.R.id.start_time);
            mCurrentTime = (TextView) rootView.findViewById(com.evberen.androidtv.R.id.current_time);
            mTotalTime = (TextView) rootView.findViewById(com.evberen.androidtv.R.id.total_time);
            seekBar = (AppCompatSeekBar) rootView.findViewById(com.evberen.androidtv.R.id.seekBar);
            settings_btn = (Button) rootView.findViewById(com.evberen.androidtv.R.id.player_settings);
            fav_btn = (Button) rootView.findViewById(com.evberen.androidtv.R.id.fav_btn_live);
            // Made visible here for both layouts; onBindRowViewHolder hides it again for isIndia.
            settings_btn.setVisibility(View.VISIBLE);

            // Whatever listeners the presenter holds at this moment are attached; later setter
            // calls do not reach this seek bar.
            seekBar.setOnKeyListener(seekBarOnKeyListener);
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            if (isIndia) {
                goLiveBtn = (Button) rootView.findViewById(com.evberen.androidtv.R.id.player_golive);
                playButton = (AppCompatImageView) rootView.findViewById(com.evberen.androidtv.R.id.fast_catchup_play_button);
                pauseButton = (AppCompatImageView) rootView.findViewById(com.evberen.androidtv.R.id.fast_catchup_pause_button);
                mplaypause_layout = (LinearLayout) rootView.findViewById(com.evberen.androidtv.R.id.playpause_layout);
                tvguideLayout = (LinearLayout) rootView.findViewById(com.evberen.androidtv.R.id.tvguidemenu_layout);
            }
        }



        void setTotalTime(long totalTimeMs) {
            YuppLog.e("PlaybackControlRowPresenter", "#totalTimeMs :: " + totalTimeMs);
            YuppLog.e("PlaybackControlRowPresenter", "#isLiveContent :: " + isLiveContent);
            // Live content of 300000 ms (five minutes) or less gets a red "LIVE" label. Example: a
            // total of 0 while live shows "LIVE", and 600000 ms while live shows "10:00" in white.
            if (totalTimeMs <= 300000 && isLiveContent) {
                mTotalTime.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                mProgressDock.setVisibility(View.VISIBLE);
                mTotalTime.setText("LIVE");
                mTotalTime.setTextColor(Color.parseColor("#ff0000"));
                // for ProgressBar
                mTotalTimeInMs = totalTimeMs;
                // The formatted text is built but not shown in this branch. mTotalTimeInMs is
                // still stored, so progress ratios use the real total.
                formatTime(totalTimeMs / 1000, this.mTotalTimeStringBuilder);
                // The max is the same in both branches, so position is carried as a ratio of
                // current time to mTotalTimeInMs.
                seekBar.setMax(Integer.MAX_VALUE);

            } else {
                mTotalTime.setTextColor(Color.parseColor("#ffffff"));
                mTotalTime.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                mProgressDock.setVisibility(View.VISIBLE);

                // for ProgressBar
                mTotalTimeInMs = totalTimeMs;
                formatTime(totalTimeMs / 1000, this.mTotalTimeStringBuilder);
                mTotalTime.setText(mTotalTimeStringBuilder.toString());
                seekBar.setMax(Integer.MAX_VALUE);
            }

        }

        /**
         * Gets the maximum value of the seek bar.
         *
         * @return The seek bar's maximum.
         */

        int getTotalTime() {
            // The result is the seek bar's scale maximum, not a duration in milliseconds.
            return seekBar.getMax();
        }

        void setCurrentTime(long currentTimeMs) {
            long currentTimeInSeconds = currentTimeMs / 1000;
            // Only the label update is skipped when the time is unchanged; the progress is
            // recomputed on every call.
            if (currentTimeMs != mCurrentTimeInMs) {
                mCurrentTimeInMs = currentTimeMs;
                formatTime(currentTimeInSeconds, mCurrentTimeStringBuilder);
                mCurrentTime.setText(mCurrentTimeStringBuilder.toString());
            }

            // Example: 30000 ms of 120000 ms is a quarter, giving 536870911 after the int cast. If
            // either time is 0 or less, including an unknown total of 0, progress becomes 0.
            if (mCurrentTimeInMs > 0 && mTotalTimeInMs > 0) {
                seekBar.getThumb().getBounds();

                double left = ((double) mCurrentTimeInMs) / mTotalTimeInMs * Integer.MAX_VALUE;
                seekBar.setProgress((int) left);
            } else {
                seekBar.setProgress(0);
            }
        }

        /**
         * Returns the scaled seek bar position, not milliseconds.
         */
        int getCurrentTime() {
            return seekBar.getProgress();
        }

        void setSecondaryProgress(long secondProgressMs) {
            mSecondaryProgressInMs = secondProgressMs;
            // Uses the same scaling as setCurrentTime. With a total of 0 or less the buffered bar
            // is set to 0.
            double rate = mTotalTimeInMs > 0 ? Integer.MAX_VALUE * ((double) mSecondaryProgressInMs / mTotalTimeInMs) : 0;
            seekBar.setSecondaryProgress((int) rate);
        }

        int getSecondaryProgress() {
            return seekBar.getSecondaryProgress();
        }

        /**
         * Sets the color of the progress bar.
         *
         * @param color The color for the progress bar.
         */
        public void setProgressColor(int color) {
            // The ClipDrawable clips its color from the left edge, so the filled width follows the
            // level the SeekBar sets. The cast requires a LayerDrawable with an
            // android.R.id.progress layer.
            ClipDrawable d = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            ((LayerDrawable) seekBar.getProgressDrawable()).setDrawableByLayerId(
                    android.R.id.progress, d);
        }

        boolean isSeekBarVisible() {
            // Reports whether the seek bar holds focus, not whether it is visible.
            return seekBar.hasFocus();
        }

        void resetSeekBar() {
            YuppLog.d("PlaybackControlRowPresenter", "#resetSeekBar");
            // The label is cleared here, but setTotalTime(0) runs last and sets the final text:
            // "LIVE" for live content, otherwise "0:00".
            mTotalTime.setText("");
            // Changes the current-time label only if the cached time was not already 0; progress
            // goes to 0 either way.
            setCurrentTime(0);
            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
            setTotalTime(0);
        }


        /**
         * Receives the row's playback events, and each callback maps to one of the holder's
         * setters above.
         */
        final PlaybackControlsRow.OnPlaybackStateChangedListener mListener =
                new PlaybackControlsRow.OnPlaybackStateChangedListener() {

                    @Override
                    public void onSeekBarReset() {
                        resetSeekBar();
                    }

                    @Override
                    public void onCurrentTimeChanged(long currentTimeInMs) {
                        setCurrentTime(currentTimeInMs);
                    }

                    @Override
                    public void onBufferedProgressChanged(long bufferedProgressInMs) {
                        setSecondaryProgress(bufferedProgressInMs);
                    }

                    @Override
                    public void updateTotalTime(long totalTimeInMs) {
                        setTotalTime(totalTimeInMs);
                    }

                    @Override
                    public void isLive(boolean isLiveTv) {
                        // Only the flag changes here. The total-time label reflects it at the next
                        // setTotalTime call.
                        isLiveContent = isLiveTv;
                    }
                };

        void dispatchItemSelection() {
            // Nothing is dispatched while the row is not selected.
            if (!isSelected()) {
                return;
            }
            // With no selected child, the listener receives null for both the item view holder and
            // the item.
            if (mSelectedViewHolder == null) {
                if (getOnItemViewSelectedListener() != null) {
                    getOnItemViewSelectedListener().onItemSelected(null, null,
                            ViewHolder.this, getRow());
                }
            } else {
                if (getOnItemViewSelectedListener() != null) {
                    getOnItemViewSelectedListener().onItemSelected(mSelectedViewHolder,
                            mSelectedItem, ViewHolder.this, getRow());
                }
            }
        }

        /**
         * Read by setTotalTime. Set from the row at bind time and by mListener.isLive.
         */
        boolean isLiveContent = false;

        void setIsLiveContent(boolean isLiveContent) {
            this.isLiveContent = isLiveContent;
        }

    }

    /**
     * Null until a row has been bound.
     */
    public Button getSettingsBtn() {
        return mSettingsBtn;
    }

    public boolean getSeekBarFocusState() {
        // Returns false before the first bind, while mSeekBar is null.
        return (mSeekBar != null) ? mSeekBar.isFocused() : false;
    }

    void requestFocusGoliveBtn() {
        if (mGoLiveBtn != null)
            mGoLiveBtn.setOnKeyListener((v, keyCode, keyEvent) -> {
                YuppLog.e("", "keyEvent.getAction() :: " + keyEvent.getAction() + "keyCode :: " + keyCode);
                // On key-up, DPAD_DOWN moves focus to the seek bar. DPAD_UP, LEFT and RIGHT
                // request focus back on the go-live button and are consumed.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        requestFocusSeekBar();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mGoLiveBtn.requestFocus();
                        return true;
                    }

                } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        requestFocusSeekBar();
                        return true;
                    }
                }
                // Any other key or action falls through to default handling.
                return false;
            });
    }

    void requestFocusSeekBar() {
        if (mSeekBar != null) {
            // In the isIndia layout this replaces the seek bar's key listener, which was first
            // taken from setSeekBarKeyListener in the constructor. Afterwards only a DPAD_UP
            // key-up is consumed, moving focus to go-live, and all other keys return false.
            if (isIndia) {
                mSeekBar.requestFocus();
                mSeekBar.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                mGoLiveBtn.requestFocus();
                                return true;
                            }
                        }
                        return false;
                    }
                });

            } else {
                // Outside the isIndia layout only focus moves; the key listener set at
                // construction stays in place.
                mSeekBar.requestFocus();
            }
        }
    }

}
