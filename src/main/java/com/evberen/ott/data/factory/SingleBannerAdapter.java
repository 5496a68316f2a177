/*
 * Turns a banner list into a leanback row adapter: createListRowAdapter pairs a
 * SingleBannerPresenter with a new ArrayObjectAdapter and ignores both of its arguments.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.SingleBannerPresenter;
import com.evberen.ottsdk.model.Banner;

import java.util.List;

public class SingleBannerAdapter implements RowAdapter{
    SingleBannerAdapter(List<Banner> bannerList, Context context) {
        this.bannerList = bannerList;
        this.mContext = context;
    }
    private Context mContext;
    public List<Banner> bannerList;
    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean withAction, String requestType) {

        SingleBannerPresenter presenter = new SingleBannerPresenter(mContext);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        // The whole list goes in as one item at index 0, so the row has a single entry and the
        // presenter receives the list itself.
        listRowAdapter.add(0,bannerList);
        return listRowAdapter;
    }
}
