/*
 * List row presenter for details screens. Each time a row binds, it sets margins on the row header
 * and on the row view from integer resources, then hands over to ListRowPresenter. The margins are
 * set before the superclass bind runs.
 */
package com.evberen.tvapp.ui.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;

import com.evberen.androidtv.R;

public class DetailsListRowPresenter extends ListRowPresenter {
    private Resources mResources;

    public DetailsListRowPresenter(Context context, int zoomFactor) {
        // The false argument turns off ListRowPresenter's focus dimmer, and zoomFactor selects the
        // focus zoom.
        super(zoomFactor, false);

        mResources = context.getResources();
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        RowHeaderPresenter.ViewHolder headerViewHolder = vh.getHeaderViewHolder();
        // Rows without a header have no header holder, so only the row margins are applied.
        if (headerViewHolder != null) {
            ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams)
                    headerViewHolder.view.getLayoutParams();
            // Integer resources are used directly as pixel margins: a left margin and a bottom gap
            // under the header.
            headerLayoutParams.setMargins(
                    mResources.getInteger(R.integer.details_list_row_margin_left),
                    0,
                    0,
                    mResources.getInteger(R.integer.details_list_row_header_margin_bottom)
            );
        }

        // Only list row holders get the left and top margin on their view. Any other holder is
        // passed to super unchanged.
        if (vh instanceof ListRowPresenter.ViewHolder) {
            ViewGroup.MarginLayoutParams gridViewLayoutParams = (ViewGroup.MarginLayoutParams) ((ListRowPresenter.ViewHolder) vh)
                    .view.getLayoutParams();
            gridViewLayoutParams.setMargins(
                    mResources.getInteger(R.integer.details_list_row_margin_left),
                    mResources.getInteger(R.integer.details_list_row_margin_top),
                    0,
                    0
            );
        }

        super.onBindRowViewHolder(vh, item);
    }

}
