package com.evberen.ott.ui.interfaces;

/**
 * Run when the user asks for a retry on an error layout.
 */
public interface ErrorCallback {
    void onRetryClicked();
}
