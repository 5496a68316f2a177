package com.evberen.ott.interfaces;

import android.widget.Button;

/**
 * Told which row's action button of a settings list was clicked.
 */
public interface OnButtonClickListener {
    void onButtonClicked(Button button, int position);
}
