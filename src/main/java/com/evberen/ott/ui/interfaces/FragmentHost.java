/*
 * Callbacks a hosting screen offers its fragments: opening a detail view or the player, leaving
 * the player, passing key events to the superclass handlers, and reading player state.
 */
package com.evberen.ott.ui.interfaces;

import android.view.KeyEvent;

public interface FragmentHost {

     void goToDetail(Object data, String targetType, String targetId,
                     String title, String template, boolean serialType,
                     String imageUrl, boolean gotoPlayer);


    void exitPlayer();
    boolean callSuperOnKeyDown(int keyCode, KeyEvent event);
    boolean callSuperOnKeyUp(int keyCode, KeyEvent event);
    int getPlayerState();
    int getPlayerCurrentState();

}
