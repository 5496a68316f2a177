/*
 * Builds the continue-watching row with a ContinueWatchingPresenter whose view-all mode is always
 * switched on.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.ContinueWatchingPresenter;

import java.util.List;

public class ContinueWatchingRowAdapter implements RowAdapter{
    private List arrayList;

    ContinueWatchingRowAdapter(List arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewall) {

        ContinueWatchingPresenter cardPresenter = new ContinueWatchingPresenter();
        cardPresenter.isViewAll(true);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        listRowAdapter.addAll(0, arrayList);
        // The isViewall argument is not consulted: any list of 10 or more items gets a trailing
        // "viewAll" String.
        if (arrayList.size() >= 10) {
            listRowAdapter.add("viewAll");
        }
        return listRowAdapter;
    }
}
