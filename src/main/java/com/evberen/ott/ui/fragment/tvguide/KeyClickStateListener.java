package com.evberen.ott.ui.fragment.tvguide;

import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;

/**
 * Told when the user presses up on the guide's first row, with the event selected there.
 */
public interface KeyClickStateListener {
    void upReached(EPGEvent selectedEvent);
}
