/*
 * Builds the favourites and watchlist row, picking FavouritesPresenter for live content and
 * ContinueWatchingPresenter otherwise, judged only by the first item's target content type. Live
 * rows use the "live" presenter variant when the card-with-program preference is "true". Both
 * presenters run in view-all mode, and a trailing "viewAll" String is added for 10 or more items.
 */
package com.evberen.tvapp.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.ContinueWatchingPresenter;
import com.evberen.tvapp.ui.presenter.FavouritesPresenter;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;

import java.util.List;

public class FavoritesAdapter implements RowAdapter{
    private Context mContext;
    private List<UserFavAndWatchList> mUserFavAndWatchLists;

    FavoritesAdapter(Context context,List<UserFavAndWatchList> userFavAndWatchLists) {
        this.mContext = context;
        this.mUserFavAndWatchLists = userFavAndWatchLists;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewall) {
        ArrayObjectAdapter listRowAdapter;
        // An empty list throws IndexOutOfBoundsException here, and a mixed row is presented
        // entirely as the first item's content type.
        if (mUserFavAndWatchLists.get(0).getTargetInfo().getContentType().equalsIgnoreCase("live")) {
            FavouritesPresenter favouritesPresenter = null;
            if (PreferenceUtils.instance(mContext).getStringPreference("pref_key_is_live_tv_card_with_program_being_used").equalsIgnoreCase("true")) {
                favouritesPresenter = new FavouritesPresenter("live");
            }else{
                favouritesPresenter = new FavouritesPresenter();
            }
            listRowAdapter = new ArrayObjectAdapter(favouritesPresenter);
            favouritesPresenter.isViewAll(true);
        } else {
            ContinueWatchingPresenter favouritesPresenter = new ContinueWatchingPresenter();
            favouritesPresenter.isViewAll(true);
            listRowAdapter = new ArrayObjectAdapter(favouritesPresenter);
        }
        listRowAdapter.addAll(0, mUserFavAndWatchLists);
        // Only the size is checked, not isViewall: 10 items give 11 entries.
        if (mUserFavAndWatchLists.size() >= 10) {
            listRowAdapter.add("viewAll");
        }
        return listRowAdapter;
    }
}
