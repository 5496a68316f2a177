package com.evberen.ott.ui.fragment.tvguide.domain;

import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of the guide view: the selected event, kept with the view's own state.
 */
public class EPGState extends View.BaseSavedState {

    private EPGEvent currentEvent;

    public EPGState(Parcelable superState) {
        super(superState);
    }

    public EPGEvent getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(EPGEvent currentEvent) {
        this.currentEvent = currentEvent;
    }
}
