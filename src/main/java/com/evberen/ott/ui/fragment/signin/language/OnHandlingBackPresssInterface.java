/*
 * Declares backPressHandled, which returns true when the implementer consumed a back press.
 */
package com.evberen.ott.ui.fragment.signin.language;

public interface OnHandlingBackPresssInterface {
    public boolean backPressHandled();
}
