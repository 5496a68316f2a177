/*
 * Builds a leanback row adapter of square cards, capping the row and appending a view-all entry
 * when an action is requested; requestType is not read.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.SquarePresenter;
import com.evberen.ott.utils.Constants;

import java.util.List;

public class SquareRowAdapter implements RowAdapter{
    private Context mContext;
    private List cards;

    public SquareRowAdapter(List cards, Context context) {
        this.cards = cards;
        mContext = context;
    }
    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean withAction, String requestType) {
        SquarePresenter cardPresenter = new SquarePresenter(mContext);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // The row is cut only when withAction is set and there are enough cards: if
        // ITEM_REQUEST_COUNT were 10, then 15 cards or exactly 10 give 10 cards plus VIEW_ALL,
        // while 9 cards show all 9 with no VIEW_ALL.
        if(withAction &&  cards.size()>= Constants.ITEM_REQUEST_COUNT){
            listRowAdapter.addAll(0, cards.subList(0, Constants.ITEM_REQUEST_COUNT));
            listRowAdapter.add(Constants.VIEW_ALL);
        }else {
            listRowAdapter.addAll(0, cards);
        }
        return listRowAdapter;
    }
}
