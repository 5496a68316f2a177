/*
 * Supplies cards for Term items, each showing a bitmap icon, a title and conditions text. Creating
 * a card caches two colors in static fields, and the card's selection handler paints its root view
 * with one of them. Because the colors are static, all instances share them and each creation
 * refreshes them. Unbinding clears the icon.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.tvapp.ui.widget.TermCardView;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.Term;

public class TermPresenter extends Presenter {

    private static final String TAG = "TermPresenter";
    /**
     * Static, so every TermPresenter reads the colors loaded by the most recent onCreateViewHolder
     * call.
     */
    private static int sSelectedBackgroundColor;
    private static int sDefaultBackgroundColor;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "#onCreateViewHolder");

        // Must be set before any card can be selected, since updateCardBackgroundColor reads these
        // fields.
        sDefaultBackgroundColor = parent.getContext().getResources().getColor(com.evberen.androidtv.R.color.us_dark_jungle_green5);
        sSelectedBackgroundColor =  parent.getContext().getResources().getColor(com.evberen.androidtv.R.color.us_card_terms_focus_color);

        TermCardView view = new TermCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // Repaints the root view each time selection changes, so focus and background stay
                // in step.
                updateCardBackgroundColor(this, selected);
            }
        };
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        YuppLog.d(TAG, "#onBindViewHolder");

        // Every item bound here must be a Term; any other type fails the cast.
        Term term = (Term) item;
        TermCardView termCardView = ((TermCardView) viewHolder.view);

        // Loaded as a bitmap into the icon view, with no placeholder, so the unbind step is what
        // clears the old icon.
        Glide.with(viewHolder.view.getContext())
                .asBitmap()
                .load(term.getIcon())
                .into(new BitmapImageViewTarget(termCardView.getTermIconImageView()));

        termCardView.setTermTitle(term.getTitle());
        termCardView.setConditions(term.getConditions());
        termCardView.getTermIconImageView().setVisibility(View.VISIBLE);

    }

    /**
     * Selected cards use the focus color; all others use the default dark color.
     */
    private static void updateCardBackgroundColor(TermCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        view.findViewById(com.evberen.androidtv.R.id.card_root_view).setBackgroundColor(color);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        TermCardView view = (TermCardView) viewHolder.view;
        // Drops the icon so a recycled card does not show the previous term's image.
        view.setTermIconImage(null);
    }
}
