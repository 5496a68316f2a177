/*
 * A key listener that consumes key-down events with key code 19 or 20 by returning true, and
 * returns false for every other key or action so other handlers still see them.
 */
package com.evberen.ott.ui.fragment.common;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes D-pad up and down presses so focus stays where it is.
 */
class OverlayDpadKeyListener implements View.OnKeyListener {
    final CustomDialogFragment$38 enclosing;

    OverlayDpadKeyListener(CustomDialogFragment$38 enclosing) {
        this.enclosing = enclosing;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        if (event.getKeyCode() == 19) {
            return true;
        }
        if (event.getKeyCode() == 20) {
            return true;
        }
        return false;
    }
}
