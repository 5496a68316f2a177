package com.evberen.ott.ui.interfaces;

import android.widget.Button;

/**
 * Gets the dialog button that was clicked with the value the dialog attaches to it (a rating, a
 * target path, or null), and a separate notice when the dialog closes.
 */
public interface DialogListener {
    void onButtonClicked(Button button, Object object);

    void onDismiss();
}
