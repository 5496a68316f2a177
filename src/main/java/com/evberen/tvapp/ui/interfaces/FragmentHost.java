/*
 * Services a host offers its fragments: reading player state, handing key events back to the
 * host's default handling, resizing or leaving the player, and opening a detail page for an item.
 */
package com.evberen.tvapp.ui.interfaces;

import android.view.KeyEvent;

public interface FragmentHost {

    int getPlayerCurrentState();

    boolean callSuperOnKeyUp(int keyCode, KeyEvent event);

    boolean callSuperOnKeyDown(int keyCode, KeyEvent event);

    void maximisePlayer();

    void minimizePlayer();

    void onVideoCollapse();

    void exitPlayer();

    void goToDetail(Object item, String itemType, String pageType);

    int getPlayerState();
}
