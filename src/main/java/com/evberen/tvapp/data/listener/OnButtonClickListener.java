/*
 * Callback reporting which button was clicked together with its integer position.
 */
package com.evberen.tvapp.data.listener;

import android.widget.Button;

public interface OnButtonClickListener {
    void onButtonClicked(Button button, int position);
}
