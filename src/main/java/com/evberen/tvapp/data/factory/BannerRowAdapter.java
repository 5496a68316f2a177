/*
 * Wraps a list of Banner items, in list order, in a Leanback ArrayObjectAdapter drawn by a new
 * BannerPresenter; the isViewAll flag has no effect and no "viewAll" entry is ever added.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.BannerPresenter;
import com.evberen.yupptvsdk.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerRowAdapter implements RowAdapter {
    private List<Banner> bannerList=new ArrayList<>();

    BannerRowAdapter(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        BannerPresenter cardPresenter = new BannerPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        listRowAdapter.addAll(0,bannerList);
        return listRowAdapter;
    }
}
