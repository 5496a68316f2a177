/*
 * Turns sheet poster cards into a leanback ArrayObjectAdapter whose items SheetPresenter draws,
 * with the shared TV guide cap.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.SheetPresenter;
import com.evberen.ott.utils.Constants;

import java.util.List;

public class SheetRowAdapter implements RowAdapter {

    private List cards;
    private Context mContext;

    public SheetRowAdapter(List cards, Context mContext) {
        this.cards = cards;
        this.mContext = mContext;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isTvGuide, String type) {
        // The second argument, which the interface calls tittle, reaches SheetPresenter as its
        // type.
        SheetPresenter presenter = new SheetPresenter(mContext, type);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        // TV guide rows of at least ITEM_REQUEST_COUNT cards are cut to that count and end with
        // VIEW_ALL; all others keep every card.
        if (isTvGuide && cards.size() >= Constants.ITEM_REQUEST_COUNT) {
            listRowAdapter.addAll(0, cards.subList(0, Constants.ITEM_REQUEST_COUNT));
            listRowAdapter.add(Constants.VIEW_ALL);
        } else {
            listRowAdapter.addAll(0, cards);
        }
        return listRowAdapter;
    }
}
