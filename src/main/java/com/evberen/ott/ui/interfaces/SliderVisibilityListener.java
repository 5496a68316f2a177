/*
 * Lets other components ask whether the slider is currently visible.
 */
package com.evberen.ott.ui.interfaces;

public interface SliderVisibilityListener {
     boolean isSliderVisible();

}
