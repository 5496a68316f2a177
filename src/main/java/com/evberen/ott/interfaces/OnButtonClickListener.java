package com.evberen.ott.interfaces;

import android.widget.Button;

/**
 * Click on a button of a list row, with the row's adapter position.
 */
public interface OnButtonClickListener {

    void onButtonClicked(Button button, int position);
}
