package com.evberen.ott.ui.presenter.leanback;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * A list row presenter whose rows open with the card at a given index selected (the item that is
 * playing), instead of the first card.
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
