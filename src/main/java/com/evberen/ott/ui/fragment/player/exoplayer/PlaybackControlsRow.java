package com.evberen.ott.ui.fragment.player.exoplayer;

import androidx.leanback.widget.Row;

/**
 * Row holding the playback state shown by the player controls: the item, times, live flag,
 * next-video and record button states. Setters store; the row's presenter is told through its
 * listener (times at once when they change, the rest when the matching update call comes).
 */
public class PlaybackControlsRow extends Row {

    /**
     * Implemented by the presenter's view holder.
     */
    public interface OnPlaybackStateChangedListener {
        void onCurrentTimeChanged(long currentTime);

        void onBufferedProgressChanged(long bufferedProgress);

        void updateTotalTime(long duration);

        void onSeekBarReset();

        void isLive(boolean live);

        void onNextVideo(boolean isNext, String nextVideoText);

        void onRecButton(boolean enabled, String state);

        void onLiveButton(boolean visible, boolean isLiveWindow, boolean isNext, String nextVideoText, String contentType);
    }

    /**
     * Implemented by the item description (its start-over / go-live buttons).
     */
    public interface GoLiveButtonStateListener {
        void updateButton(boolean visible, boolean startOver, long endTimeUTCMillis);
    }

    private long mTotalTimeMs;
    private long mCurrentTimeMs;
    private long mBufferedProgressMs;
    private Object mItem;
    private boolean mIsLiveContent;
    private boolean mIsNextVideo;
    private String mNextVideoText = "";
    private String mContentType = "";
    private OnPlaybackStateChangedListener mListener;
    private GoLiveButtonStateListener descriptionListener;

    public PlaybackControlsRow(Object item) {
        mItem = item;
    }

    public void setTotalTime(int totalTime) {
        mTotalTimeMs = totalTime;
    }

    int getTotalTime() {
        return (int) mTotalTimeMs;
    }

    public void setIsLive(boolean isLiveContent) {
        mIsLiveContent = isLiveContent;
    }

    boolean getIsLiveContent() {
        return mIsLiveContent;
    }

    void setCurrentTime(int currentTime) {
        // Only a real change notifies the listener.
        if (mCurrentTimeMs != currentTime) {
            mCurrentTimeMs = currentTime;
            if (mListener != null) {
                mListener.onCurrentTimeChanged(mCurrentTimeMs);
            }
        }
    }

    int getCurrentTime() {
        return (int) mCurrentTimeMs;
    }

    void setBufferedProgress(int bufferedProgress) {
        if (mBufferedProgressMs != bufferedProgress) {
            mBufferedProgressMs = bufferedProgress;
            if (mListener != null) {
                mListener.onBufferedProgressChanged(mBufferedProgressMs);
            }
        }
    }

    final public Object getItem() {
        return mItem;
    }

    /**
     * A new item resets the seek bar; the stored times stay until set again.
     */
    final void updateItem(Object item) {
        mItem = item;
        resetSeekBar();
    }

    void resetSeekBar() {
        if (mListener != null) {
            mListener.onSeekBarReset();
        }
    }

    void setContentType(String contentType) {
        mContentType = contentType;
    }

    void setIsNextVideo(boolean isNext, String nextVideoText) {
        mIsNextVideo = isNext;
        mNextVideoText = nextVideoText;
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

    void isNextVideoContent() {
        if (mListener != null) {
            mListener.onNextVideo(mIsNextVideo, mNextVideoText);
        }
    }

    /**
     * state is one of REC_EMPTY, REC_PROGRESS, REC_ALREADY, REC_NOT_SUPPORT.
     */
    void updateRecButton(boolean enabled, String state) {
        if (mListener != null) {
            mListener.onRecButton(enabled, state);
        }
    }

    /**
     * visible false hides the go-live / start-over and next-video buttons (a new item, before its
     * player is ready); start over is offered inside a live window.
     */
    void updateLiveButton(boolean visible, boolean isLiveWindow, boolean isNext, String nextVideoText, String contentType) {
        if (mListener != null) {
            mListener.onLiveButton(visible, isLiveWindow, isNext, nextVideoText, contentType != null ? contentType : mContentType);
        }
        if (descriptionListener != null) {
            descriptionListener.updateButton(visible, isLiveWindow, mTotalTimeMs);
        }
    }

    void setOnPlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        mListener = listener;
    }

    void setOnGoLiveButtonStateListener(GoLiveButtonStateListener listener) {
        descriptionListener = listener;
    }
}
