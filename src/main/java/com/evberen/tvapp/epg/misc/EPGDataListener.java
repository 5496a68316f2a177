package com.evberen.tvapp.epg.misc;

import com.evberen.tvapp.epg.EPG;
import com.evberen.tvapp.epg.EPGData;

/**
 * Hands loaded guide data to the guide view.
 */
public class EPGDataListener {

    private final EPG epg;

    public EPGDataListener(EPG epg) {
        this.epg = epg;
    }

    /**
     * Merges the data into the view and reselects from scratch.
     */
    public void processData(EPGData data) {
        epg.setEPGData(data);
        epg.recalculateAndRedraw(null, false);
    }

    /**
     * Merges a further page and redraws, keeping the current selection.
     */
    public void processDataNewPage(EPGData data) {
        epg.setEPGData(data);
        epg.redraw();
    }

    /**
     * Drops what the view holds before a new day is loaded.
     */
    public void removeOldData() {
        epg.removeOldEPGData();
    }
}
