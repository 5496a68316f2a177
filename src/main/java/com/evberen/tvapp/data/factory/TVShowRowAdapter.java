/*
 * Builds a TV show row with a TVShowPresenter, in list order.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.TVShowPresenter;
import com.evberen.yupptvsdk.model.TVShow;

import java.util.ArrayList;
import java.util.List;

public class TVShowRowAdapter implements RowAdapter {
    private List<TVShow> tvShowList=new ArrayList<>();

    TVShowRowAdapter(List<TVShow> tvShowList) {
        this.tvShowList = tvShowList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        TVShowPresenter cardPresenter = new TVShowPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        listRowAdapter.addAll(0,tvShowList);
        // The "viewAll" String goes after the shows only when requested and at least 10 are
        // present, e.g. 10 shows give 11 items.
        if (isViewAll && tvShowList.size() >= 10){
            listRowAdapter.add("viewAll");
        }
        return listRowAdapter;
    }
}
