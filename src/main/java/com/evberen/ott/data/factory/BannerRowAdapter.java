package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.BannerPresenter;
import com.evberen.ottsdk.model.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner row adapter.
 */
public class BannerRowAdapter implements RowAdapter {

    private final List<Banner> bannerList;
    private Context mContext;

    /**
     * Creates the banner adapter for the row.
     * @param mediaItem contains data to show
     */
    BannerRowAdapter(List<Banner> mediaItem, Context context) {
        bannerList = mediaItem;
        this.mContext = context;
    }


    /**
     * Builds a banner media item row adapter.
     */
    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isTvGuide, String type) {
        // The presenter gets the same list that fills the adapter. isTvGuide and type are ignored,
        // so banners are never truncated; a null list yields an empty adapter.
        BannerPresenter presenter = new BannerPresenter(mContext, bannerList);
        ArrayObjectAdapter bannerRowAdapter = new ArrayObjectAdapter(presenter);
        if (bannerList != null) {
            bannerRowAdapter.addAll(0, bannerList);
        } else {
            bannerRowAdapter.addAll(0, new ArrayList<>());
        }
        return bannerRowAdapter;
    }
}
