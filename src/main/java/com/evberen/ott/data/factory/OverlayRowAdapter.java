/*
 * Turns overlay poster cards into a leanback ArrayObjectAdapter whose items OverlayPresenter
 * draws, with the shared TV guide cap.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.OverlayPresenter;
import com.evberen.ott.utils.Constants;

import java.util.List;

class OverlayRowAdapter implements RowAdapter {

    private Context mContext;
    private List cards;

    OverlayRowAdapter(List cards, Context mContext) {
        this.mContext = mContext;
        this.cards = cards;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isTvGuide, String tittle) {

        OverlayPresenter presenter = new OverlayPresenter(mContext);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        // When isTvGuide is set and the list reaches ITEM_REQUEST_COUNT, the row takes that many
        // leading cards and ends with VIEW_ALL; otherwise it takes the whole list.
        if (isTvGuide && cards.size() >= Constants.ITEM_REQUEST_COUNT) {
            listRowAdapter.addAll(0, cards.subList(0, Constants.ITEM_REQUEST_COUNT));
            listRowAdapter.add(Constants.VIEW_ALL);
        } else {
            listRowAdapter.addAll(0, cards);
        }
        return listRowAdapter;
    }
}
