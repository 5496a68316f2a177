package com.evberen.ott.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

/**
 * Adapter interface to create adapter for the row.
 */
public interface RowAdapter {
    /**
     * isTvGuide asks for a capped row ending in VIEW_ALL; roller and sheet rows pass tittle to
     * their presenter.
     */
    ArrayObjectAdapter createListRowAdapter(boolean isTvGuide, String tittle);
}
