/*
 * Row presenter that stores an initial selected index from its constructor and, on bind, casts the
 * row holder to a list-row holder before running the base binding.
 */
package com.evberen.ott.ui.presenter;

import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class CustomBannerPresenter extends RowPresenter {
    private static final String TAG = "CustomBannerPresenter";

    private int mInitialSelectedPosition;

    public CustomBannerPresenter(int selectedIndex) {
        mInitialSelectedPosition = selectedIndex;
    }

    @Override
    protected void onBindRowViewHolder(ViewHolder vh, Object item) {
        // The cast throws ClassCastException for any holder not of the list-row type.
        ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder) vh;
        super.onBindRowViewHolder(vh, item);
    }

    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        return null;
    }
}
