/*
 * Shows genres as focusable cards. Each card's focus overlay appears only while the card is
 * selected. Bind loads the genre's image, title and background colour, and unbind clears the
 * image.
 */
package com.evberen.tvapp.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.widget.GenreCardView;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.Genre;

public class GenrePresenter extends Presenter {

    private static final String TAG = GenrePresenter.class.getSimpleName();

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");

        GenreCardView exampleCardView = new GenreCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // When a card is unselected, the overlay background drops to null rather than a
                // default drawable.
                findViewById(R.id.focus_overlay).setBackground(selected ? this.getResources().getDrawable(R.drawable.us_item_app_focused_state) : null);
            }
        };

        exampleCardView.setFocusable(true);
        exampleCardView.setFocusableInTouchMode(true);

        return new ViewHolder(exampleCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Every bound item is cast straight to Genre with no type check, so any other item type in
        // the row throws ClassCastException.
        Genre genreInfo = (Genre) item;
        GenreCardView cardView = (GenreCardView) viewHolder.view;

        Glide.with(viewHolder.view.getContext())
                .load(genreInfo.getImageUrl())
                .into(cardView.getGenreImageView());
        // The image view is made visible at once, before the asynchronous Glide load finishes.
        cardView.getGenreImageView().setVisibility(View.VISIBLE);
        cardView.setGenreTitle(genreInfo.getName());
        cardView.setCardBackgroundColor(genreInfo.getCardBackgroundColor());

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Remove references to images so that the garbage collector can free up memory
        YuppLog.d(TAG, "onUnbindViewHolder");
        ((GenreCardView) viewHolder.view).setGenreImage(null);
    }


}
