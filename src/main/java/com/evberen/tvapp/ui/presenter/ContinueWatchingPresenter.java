/*
 * Renders resume and watchlist entries on ContinueWatchingCardView cards. ContinueWatching and
 * UserFavAndWatchList items are bound by the same steps: a cross-faded Glide image, a progress bar
 * only when a seek position is stored, the title, the partner logo, and an age rating only when
 * one is present. The string "viewAll" switches the card to its view-all tile. isViewAll is read
 * only while creating views, so it must be set before the row builds its cards.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.tvapp.ui.widget.ContinueWatchingCardView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;

public class ContinueWatchingPresenter extends Presenter {

    private static final String TAG = ContinueWatchingPresenter.class.getSimpleName();

    private Drawable mDefaultCardImage;

    private String cardType = "continuewatching";
    private boolean isViewAll = false;

    public ContinueWatchingPresenter() {

    }

    public ContinueWatchingPresenter(String cardType) {
        this.cardType = cardType;
    }

    public void isViewAll(boolean viewAll){
        isViewAll = viewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        YuppLog.d(TAG,"onCreateViewHolder");

        // Cached at creation for use as the placeholder and error image in both bind branches.
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_content);

         final ContinueWatchingCardView view = new ContinueWatchingCardView(parent.getContext()){

            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ? getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : null);

            }
        };

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

            // View-all cards take the same live view-all width and height resources that
            // ChannelPresenter uses for its live cards.
            if (isViewAll){
                int CARD_WIDTH = (int) (parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_width));
                int CARD_HEIGHT = (int) (parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_height));
                view.changeCardDimensions(CARD_WIDTH,CARD_HEIGHT);
            }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {

        final ContinueWatchingCardView cardView = (ContinueWatchingCardView) viewHolder.view;

        if (item instanceof ContinueWatching) {

                ContinueWatching mediaItem = (ContinueWatching) item;
                // A recycled card may last have shown the view-all tile.
                cardView.hideViewAll();
                Glide.with(viewHolder.view.getContext())
                    .load(mediaItem.getImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(cardView.getProgramImageView());

                // A stored seek of 0 ms, or less, hides the bar. Any positive seek shows it.
                if(((ContinueWatching) item).getTargetInfo().getSeekInfo().getSeekInMilliSec().intValue() > 0) {

                    cardView.setProgressBarVisibility(View.VISIBLE);

                    // The progress value is multiplied by 100 and truncated, so 0.375 becomes 37.
                    cardView.setProgress((int) (((ContinueWatching) item).getTargetInfo().getSeekInfo().getProgress() * 100.0));
                }
                else
                    cardView.setProgressBarVisibility(View.GONE);

                cardView.setProgramTitle(mediaItem.getTitle());
                cardView.getProgramImageView().setVisibility(View.VISIBLE);

                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),cardView.getPartnerLogo(),mediaItem.getPartner(),false);

             // A null or empty rating hides the text view, so a recycled card does not keep an
             // earlier item's rating.
             if(mediaItem.getTargetInfo().getAgeRating()!=null
                     && mediaItem.getTargetInfo().getAgeRating().length()>0)
             {
                 cardView.getAgeratingTxt().setText(mediaItem.getTargetInfo().getAgeRating());
                 cardView.getAgeratingTxt().setVisibility(View.VISIBLE);
             }
             else
                 cardView.getAgeratingTxt().setVisibility(View.GONE);

        }

        else if (item instanceof UserFavAndWatchList) {

            UserFavAndWatchList mediaItem = (UserFavAndWatchList) item;
            cardView.hideViewAll();

            Glide.with(viewHolder.view.getContext())
                .load(mediaItem.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(mDefaultCardImage)
                .placeholder(mDefaultCardImage)
                .into(cardView.getProgramImageView());

            // Same progress rule as the ContinueWatching branch: a positive seek shows the bar,
            // and the progress is scaled by 100 and truncated.
            if(((UserFavAndWatchList) item).getTargetInfo().getSeekInfo().getSeekInMilliSec().intValue() > 0) {

                cardView.setProgressBarVisibility(View.VISIBLE);

                cardView.setProgress((int) (((UserFavAndWatchList) item).getTargetInfo().getSeekInfo().getProgress() * 100.0));
            }
            else
                cardView.setProgressBarVisibility(View.GONE);

            cardView.setProgramTitle(mediaItem.getTitle());
            cardView.getProgramImageView().setVisibility(View.VISIBLE);

                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),cardView.getPartnerLogo(),mediaItem.getPartner(),false);
            if(mediaItem.getTargetInfo().getAgeRating()!=null
                    && mediaItem.getTargetInfo().getAgeRating().length()>0)
            {
                cardView.getAgeratingTxt().setText(mediaItem.getTargetInfo().getAgeRating());
                cardView.getAgeratingTxt().setVisibility(View.VISIBLE);
            }
            else
                cardView.getAgeratingTxt().setVisibility(View.GONE);

        }
        else if (item instanceof String) {
            if (((String) item).equalsIgnoreCase("viewAll")){
                // Strings other than "viewAll" leave the card unchanged.
                cardView.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        YuppLog.d(TAG, "onUnbindViewHolder");

        final ContinueWatchingCardView cardView =
                (ContinueWatchingCardView) viewHolder.view;
        // Only the image is released here. The title, progress and rating are overwritten on the
        // next bind.
        cardView.setProgramImage(null);
    }
}
