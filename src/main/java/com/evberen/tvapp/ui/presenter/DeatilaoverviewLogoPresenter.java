/*
 * Supplies the logo view for a Leanback details overview by inflating
 * lb_fullwidth_details_overview_logo. All other logo behaviour is inherited from
 * DetailsOverviewLogoPresenter.
 */
package com.evberen.tvapp.ui.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;

import com.evberen.ott.R;

public class DeatilaoverviewLogoPresenter extends DetailsOverviewLogoPresenter {

    private int width;
    private int height;
    private ArrayObjectAdapter mArrayObjectAdapter;
    private DetailsOverviewRow mDetailsOverviewRow;
    private ViewHolder viewHolder;

    public DeatilaoverviewLogoPresenter() {

    }

    @Override
    public View onCreateView(ViewGroup parent) {

        // Passing the parent gives the view matching layout params, while false leaves adding it
        // to the hierarchy to the caller.
        View logoView  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lb_fullwidth_details_overview_logo, parent, false);

        return logoView;
    }



}
