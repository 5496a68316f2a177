package com.evberen.ott.ui.interfaces;

/**
 * Run when the button of an empty-state screen is clicked.
 */
public interface EmptyButtonClickCallback {
    void onButtonClicked();
}
