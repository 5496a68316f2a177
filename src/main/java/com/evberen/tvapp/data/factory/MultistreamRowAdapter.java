/*
 * Wraps a list of streams of any type, in list order, in an ArrayObjectAdapter drawn by a
 * MultistreamPresenter; the isViewAll flag is not used and no marker is added.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.MultistreamPresenter;

import java.util.ArrayList;
import java.util.List;

public class MultistreamRowAdapter implements RowAdapter {
    private List streamList = new ArrayList<>();

    MultistreamRowAdapter(List streamList) {
        this.streamList = streamList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        MultistreamPresenter cardPresenter = new MultistreamPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        listRowAdapter.addAll(0, streamList);
        return listRowAdapter;
    }
}
