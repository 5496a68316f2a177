package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.ContentPresenter;
import com.evberen.ott.utils.Constants;

import java.util.List;

/**
 * Content row adapter.
 */
public class ContentRowAdapter implements RowAdapter {

    private List cards;
    private Context mContext;
    /**
     * Creates the Content adapter for the row.
     *
     * @param cards contains data to show
     */
    ContentRowAdapter(List cards, Context context) {
        this.cards = cards;
        this.mContext = context;
    }


    /**
     * Builds a Content media item row adapter.
     */
    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isTvGuide, String type) {
        ContentPresenter presenter = new ContentPresenter(mContext);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        // In a TV guide row with at least ITEM_REQUEST_COUNT cards, only the first
        // ITEM_REQUEST_COUNT are added, then the VIEW_ALL marker; with N = ITEM_REQUEST_COUNT, N+5
        // cards give N cards and one marker. cards must not be null.
        if (isTvGuide && cards.size() >= Constants.ITEM_REQUEST_COUNT) {
            listRowAdapter.addAll(0, cards.subList(0, Constants.ITEM_REQUEST_COUNT));
            listRowAdapter.add(Constants.VIEW_ALL);
        } else {
            listRowAdapter.addAll(0, cards);
        }
        return listRowAdapter;
    }
}
