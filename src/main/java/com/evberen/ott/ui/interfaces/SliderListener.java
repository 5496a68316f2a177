/*
 * Slider menu callbacks for item clicks by position and for key events together with the current
 * menu index.
 */
package com.evberen.ott.ui.interfaces;

import android.view.KeyEvent;
import android.view.View;

public interface SliderListener {
     void onMenuClicked(int position);

     boolean onKeyListener(View view, int keyCode, KeyEvent event, int currentMenuIndex);

}
