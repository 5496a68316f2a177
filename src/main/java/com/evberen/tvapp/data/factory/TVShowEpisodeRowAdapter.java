/*
 * Builds a TV show episode row with a TVShowEpisodePresenter, in list order.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.TVShowEpisodePresenter;
import com.evberen.yupptvsdk.model.TVShowEpisodes;

import java.util.ArrayList;
import java.util.List;

public class TVShowEpisodeRowAdapter implements RowAdapter{
    private List<TVShowEpisodes> tvShowEpisodesList=new ArrayList<>();

    TVShowEpisodeRowAdapter(List<TVShowEpisodes> tvShowEpisodesList) {
        this.tvShowEpisodesList = tvShowEpisodesList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        TVShowEpisodePresenter cardPresenter = new TVShowEpisodePresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        listRowAdapter.addAll(0,tvShowEpisodesList);
        // A trailing "viewAll" String is added only when requested and there are at least 10
        // episodes; with 9 episodes or isViewAll false the row holds just the episodes.
        if (isViewAll && tvShowEpisodesList.size() >= 10){
            listRowAdapter.add("viewAll");
        }
        return listRowAdapter;
    }
}
