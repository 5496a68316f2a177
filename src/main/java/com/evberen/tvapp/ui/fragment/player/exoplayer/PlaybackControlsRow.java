package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.leanback.widget.Row;

import com.evberen.ott.R;
import com.evberen.tvapp.util.YuppLog;

/**
 * Row holding the playback state (item, times and live flag) shown by the player controls.
 */
public class PlaybackControlsRow extends Row {

    /**
     * This listener is notified as the state of the playback changes, such as the
     * duration of the media item, the current time, or the buffered time.
     */
    public interface OnPlaybackStateChangedListener {
        /**
         * Notified when the current playback time has changed.
         */
        void onCurrentTimeChanged(long currentTime);

        void onBufferedProgressChanged(long bufferedProgress);

        void updateTotalTime(long duration);

        void onSeekBarReset();

        void isLive(boolean live);
    }

    private long mTotalTimeMs;
    private long mCurrentTimeMs;
    private long mBufferedProgressMs;
    private Object mItem;
    private OnPlaybackStateChangedListener mListener;
    private GoLiveButtonStateListener descriptionListener;
    private boolean mIsLiveContent;

    public interface GoLiveButtonStateListener {
        void updateButton(boolean visibility, boolean isLiveContent, long totalDuration);
    }

    public static class GoLiveStartOverAction extends androidx.leanback.widget.PlaybackControlsRow.MultiAction {

        /**
         * Indices into both the drawables and labels arrays, so each icon lines up with its label.
         */
        static int START_OVER = 0;
        static int GO_LIVE = 1;

        private String[] labels;

        public GoLiveStartOverAction(Context context, String text) {
            super(R.id.lb_control_play_pause);
            Drawable[] drawables = new Drawable[2];
            drawables[START_OVER] = context.getResources().getDrawable(com.evberen.androidtv.R.drawable.ic_start_from);
            drawables[GO_LIVE] = context.getResources().getDrawable(com.evberen.androidtv.R.drawable.ic_go_live);

            setDrawables(drawables);
            labels = new String[2];
            labels[START_OVER] = text;
            labels[GO_LIVE] = context.getString(com.evberen.androidtv.R.string.playback_controls_go_live);

            setLabels(labels);

            // Lets the D-pad center key trigger this action.
            addKeyCode(KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    public PlaybackControlsRow(Object item) {
        mItem = item;
    }

    public PlaybackControlsRow()
    {

    }


    /**
     * Sets the total time for the media item represented by this row.
     */
    public void setTotalTime(int totalTime) {
        setTotalTimeLong(totalTime);
    }

    /**
     * Sets the total time for the media item represented by this row.
     */
    public void setTotalTimeLong(long totalTime) {
        // Stores the value only; the listener is told only when updateTotalTime() is called.
        mTotalTimeMs = totalTime;
    }


    public void setIsLive(boolean isLiveContent) {
        // Stores the flag only; isLiveContent() pushes it to the listener.
        mIsLiveContent = isLiveContent;
    }

    /**
     * Returns the total time for the media item represented by this row.
     */
    int getTotalTime() {
        // Throws ArithmeticException once the total exceeds the int range, about 24.8 days in
        // milliseconds; use getTotalTimeLong for longer values.
        return safeLongToInt(getTotalTimeLong());
    }

    /**
     * Returns the total time for the media item represented by this row.
     */
    long getTotalTimeLong() {
        return mTotalTimeMs;
    }

    /**
     * Sets the current time for the media item.
     */
    void setCurrentTime(int currentTime) {
        setCurrentTimeLong(currentTime);
    }

    /**
     * Sets the current time for the media item.
     */
    void setCurrentTimeLong(long currentTime) {
        // Only a real change notifies the listener, so repeating the same time causes no redraw.
        if (mCurrentTimeMs != currentTime) {
            mCurrentTimeMs = currentTime;
            currentTimeChanged();
        }
    }

    /**
     * Returns the current time for the media item.
     */
    int getCurrentTime() {
        return safeLongToInt(getCurrentTimeLong());
    }

    /**
     * Returns the current time for the media item.
     */
    long getCurrentTimeLong() {
        return mCurrentTimeMs;
    }

    /**
     * Sets the buffered progress for the media item.
     */
    void setBufferedProgress(int bufferedProgress) {
        setBufferedProgressLong(bufferedProgress);
    }

    /**
     * Sets the buffered progress for the media item.
     */
    void setBufferedProgressLong(long bufferedProgress) {
        // Same change-only rule as the current time; equal values are dropped.
        if (mBufferedProgressMs != bufferedProgress) {
            mBufferedProgressMs = bufferedProgress;
            bufferedProgressChanged();
        }
    }

    /**
     * Returns the buffered progress for the media item.
     */
    public int getBufferedProgress() {
        return safeLongToInt(getBufferedProgressLong());
    }

    /**
     * Returns the buffered progress for the media item.
     */
    long getBufferedProgressLong() {
        return mBufferedProgressMs;
    }

    final public Object getItem() {
        return mItem;
    }

    void updateButton(boolean visibility, boolean isLiveContent, long totalDuration)
    {
        YuppLog.d("PlaybackOverlayFragment","#updateButton");

        // The handler binds to the calling thread's looper, so this must run on a looper thread.
        // The arguments are captured now, but the listener is read 200 ms later, so whichever
        // listener is set then receives them, and none if it was cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(descriptionListener != null) {
                    descriptionListener.updateButton(visibility,isLiveContent, totalDuration);
                }
            }
        }, 200);

    }


    /**
     * Updates the {@link Object} representing what is being played within the row.
     *
     * @param item The object representing the media item.
     */
    final void updateItem(Object item) {
        // Resets only the seek bar; the stored total, current and buffered times keep their old
        // values.
        mItem = item;
        if (mListener != null) {
            mListener.onSeekBarReset();
        }

    }

    void resetSeekBar() {
        if (mListener != null) {
            mListener.onSeekBarReset();
        }
    }

    void setOnPlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        mListener = listener;

    }

    void setOnGoLiveButtonStateListener(GoLiveButtonStateListener listener) {
        descriptionListener = listener;

    }

    OnPlaybackStateChangedListener getOnPlaybackStateChangedListener() {
        return mListener;
    }

    private void currentTimeChanged() {
        if (mListener != null) {
            mListener.onCurrentTimeChanged(mCurrentTimeMs);
        }
    }

    private void bufferedProgressChanged() {
        if (mListener != null) {
            mListener.onBufferedProgressChanged(mBufferedProgressMs);
        }
    }

    void updateTotalTime() {
        if (mListener != null) {
            mListener.updateTotalTime(mTotalTimeMs);
        }
    }

    void isLiveContent() {
        if (mListener != null) {
            mListener.isLive(mIsLiveContent);
        }
    }

    boolean getIsLiveContent() {
        return mIsLiveContent;
    }

    private static int safeLongToInt(long longVal) {
        int intVal = (int) longVal;
        // A narrowing cast keeps the low 32 bits, so any mismatch means overflow; for example
        // 2147483648 casts to -2147483648 and throws.
        if (intVal != longVal) {
            throw new ArithmeticException("Input overflows int.\n");
        }
        return intVal;
    }

}
