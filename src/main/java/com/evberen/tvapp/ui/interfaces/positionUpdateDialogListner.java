/*
 * A single callback that receives a new integer position.
 */
package com.evberen.tvapp.ui.interfaces;

public interface positionUpdateDialogListner {
    void updatePosition(int position);
}
