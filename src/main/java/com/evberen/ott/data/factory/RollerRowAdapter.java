/*
 * Builds the adapter for roller poster rows, passing the row title to RollerPresenter along with
 * the context so each card can be drawn with it.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.RollerPresenter;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

import java.util.List;

/**
 * Roller row adapter.
 */
class RollerRowAdapter implements RowAdapter {

    private Context mContext;
    private List<Card> movieList;

    RollerRowAdapter(List<Card> movieList, Context context) {
        this.movieList = movieList;
        this.mContext = context;
    }


    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isTvGuide, String tittle) {

        RollerPresenter presenter = new RollerPresenter(mContext, tittle);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        // For N = ITEM_REQUEST_COUNT, a TV guide row of N or more movies shows the first N
        // followed by VIEW_ALL; a shorter or non-guide row shows every movie.
        if (isTvGuide && movieList.size() >= Constants.ITEM_REQUEST_COUNT) {
            listRowAdapter.addAll(0, movieList.subList(0, Constants.ITEM_REQUEST_COUNT));
            listRowAdapter.add(Constants.VIEW_ALL);
        } else {
            listRowAdapter.addAll(0, movieList);
        }
        return listRowAdapter;
    }
}
