/*
 * Adds a fallback to LinearLayout's key dispatch: dispatchKeyEvent first lets the children and the
 * view itself try, and only a false result reaches the listener set through
 * setOnUnhandledKeyListener.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Root of the playback controls row layouts: key events no child handles go to the row's
 * unhandled-key listener.
 */
public class PlaybackControlsRowView extends LinearLayout {

    public interface OnUnhandledKeyListener {
        boolean onUnhandledKey(KeyEvent event);
    }

    private OnUnhandledKeyListener onUnhandledKeyListener;

    public PlaybackControlsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnhandledKeyListener(OnUnhandledKeyListener listener) {
        onUnhandledKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        // With no listener set, the event stays unhandled and false is returned, so the event is
        // left for the parent.
        return onUnhandledKeyListener != null && onUnhandledKeyListener.onUnhandledKey(event);
    }
}
