/*
 * Callback contract for a dialog: one call per clicked button, one when the dialog is dismissed.
 */
package com.evberen.tvapp.ui.interfaces;

import android.widget.Button;

public interface DialogListener {
    void onButtonClicked(Button button);
    void onDismiss();
}
