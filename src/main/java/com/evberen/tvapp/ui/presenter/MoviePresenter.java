/*
 * Builds and fills leanback cards for a movie row. onCreateViewHolder makes a focusable
 * MovieCardView whose overlay shows a focused background while it is selected, and it also loads
 * the fallback image into a field that later binds read. onBindViewHolder fills a card from a
 * Movie (title, poster, partner logo, age rating), or switches it to the view-all look for a
 * "viewAll" string. onUnbindViewHolder clears the poster when the card is recycled.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.tvapp.ui.widget.MovieCardView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.Movie;

public class MoviePresenter extends Presenter {

    private static final String TAG = "MoviePresenter";

    /**
     * Fallback drawable for poster loads. It is set only in onCreateViewHolder, so binding relies
     * on this presenter having created a holder first.
     */
    private Drawable mDefaultCardImage;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_movie);

        MovieCardView cardView = new MovieCardView(parent.getContext()){

            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // Selection drives the focus overlay: the focused-state drawable is shown only
                // while the card is selected and is replaced by a null background otherwise, so a
                // recycled card does not keep an old highlight.
                findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected?getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state):null);

            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        YuppLog.d(TAG, "onBindViewHolder");

        MovieCardView cardView = (MovieCardView) viewHolder.view;

        if(item instanceof Movie) {

            Movie content = (Movie) item;
            // Runs before the Movie data is filled in, so a recycled card last bound to the
            // "viewAll" string (which called showViewAll) is switched back.
            cardView.hideViewAll();


            cardView.setMovieCardTitle(content.getName());
            // The fallback image shows both while the poster loads and if the load fails, and the
            // cross-fade smooths the swap to the real poster.
            Glide.with(viewHolder.view.getContext())
                    .load(content.getIconUrl())
                    .centerCrop()
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(cardView.getMovieImageView());

            YuppLog.e(TAG,"AppPartner  :: "+content.getPartner());

            // The partner logo is shown only when every link of the SDK configuration chain is
            // non-null and the movie flag string contains "1". A missing link or any other flag
            // hides the logo, so a recycled card drops its old one.
            if( YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null
                    && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null
                    && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForMovie().contains("1") ) {
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),cardView.getMoviePartnerLogo(), content.getPartner(), false);
            } else {
                cardView.getMoviePartnerLogo().setVisibility(View.GONE);
            }

            cardView.setBackgroundColor(Color.TRANSPARENT);

            cardView.getMovieImageView().setVisibility(View.VISIBLE);


            // A null or empty age rating hides the label, and any other value is set and shown;
            // for example "13+" becomes visible text while "" hides it.
            if(content.getAgeRating() == null || content.getAgeRating().length() == 0){
                cardView.getAgeratingTxt().setVisibility(View.GONE);
            }else if(!content.getAgeRating().equals("") && content.getAgeRating() != null){
                cardView.getAgeratingTxt().setText(content.getAgeRating());
                cardView.getAgeratingTxt().setVisibility(View.VISIBLE);

            }
        }else if(item instanceof String){
            // Matched ignoring case, so "viewAll" and "VIEWALL" both switch the card; other
            // strings leave the card as it was.
            if(((String)item).equalsIgnoreCase("viewAll")){
                cardView.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        YuppLog.d(TAG, "onUnbindViewHolder");

        MovieCardView cardView = (MovieCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setMovieImage(null);
    }
}
