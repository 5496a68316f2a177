/*
 * A single callback that an error view invokes when the user asks to retry.
 */
package com.evberen.tvapp.ui.interfaces;

public interface ErrorCallback {
    public void onRetryClicked();
}
