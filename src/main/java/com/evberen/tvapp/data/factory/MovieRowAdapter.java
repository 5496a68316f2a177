/*
 * Builds a movie row with a MoviePresenter, in list order.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.MoviePresenter;
import com.evberen.yupptvsdk.model.Movie;

import java.util.ArrayList;
import java.util.List;

class MovieRowAdapter implements RowAdapter {

    private List<Movie> movieList=new ArrayList<>();

    MovieRowAdapter(List<Movie> movieList) {
        this.movieList = movieList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewall) {
        ArrayObjectAdapter listRowAdapter;
        MoviePresenter cardPresenter = new MoviePresenter();
        listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        listRowAdapter.addAll(0, movieList);
        // A trailing "viewAll" String is added only when the caller asks for it and there are at
        // least 10 movies, e.g. 10 movies give 11 items.
        if (isViewall && movieList.size() >= 10) {
            listRowAdapter.add("viewAll");
        }
        return listRowAdapter;
    }
}
