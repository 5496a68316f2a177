/*
 * Contract for row adapters: build a Leanback ArrayObjectAdapter, optionally with a view-all
 * marker.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

public interface RowAdapter {
    ArrayObjectAdapter createListRowAdapter(boolean isViewall);
}
