package com.evberen.ott.ui.presenter.leanback;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * A ListRowPresenter whose rows open with the item at selectedIndex selected (for example the
 * card of the content now playing) instead of the first one.
 */
public class IndexSelectionListRowPresenter extends ListRowPresenter {
    private final int selectedIndex;

    public IndexSelectionListRowPresenter(int focusZoomFactor, int selectedIndex) {
        super(focusZoomFactor);
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ((ListRowPresenter.ViewHolder) holder).getGridView().setSelectedPosition(selectedIndex);
    }
}
