/*
 * Single callback fired when a tooltip is clicked.
 */
package com.evberen.ott.ui.interfaces;

public interface SimpleToolTipListener {
    void onToolTipClicked();
}
