/*
 * Builds and fills channel cards for a favourites row. The card type chosen at construction
 * decides the card class: "live" (any case) gives LiveCardView, and null or any other type gives
 * ChannelCardView. onCreateViewHolder builds the card, caches the default placeholder drawable and
 * resizes the card when view-all was enabled first. onBindViewHolder fills the card from a
 * UserFavAndWatchList item, or turns it into a view-all tile for the "viewAll" marker string, and
 * onUnbindViewHolder releases its images. All three methods repeat the same null-safe mode test,
 * so each cast lands on the class that was created.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.tvapp.ui.widget.ChannelCardView;
import com.evberen.tvapp.ui.widget.LiveCardView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;

public class FavouritesPresenter extends Presenter {

    private static final String TAG = "FavouritesPresenter";
    /**
     * Null is allowed and selects channel cards. Only a case-insensitive "live" selects live
     * cards.
     */
    private String cardType = null;
    private Drawable mDefaultCardImage;
    /**
     * The three size fields are written only in onCreateViewHolder when view-all is on, then
     * passed straight to changeCardDimensions. Only live cards use the left strip width.
     */
    private int CARD_WIDTH ;
    private int CARD_HEIGHT ;
    private int CARD_LIVE_LEFT_STRIP_WIDTH ;
    private boolean isViewAll = false;

    public FavouritesPresenter(){}
    public FavouritesPresenter(String cardType){ this.cardType = cardType;}

    /**
     * Call this before the row creates its holders, because only onCreateViewHolder reads the
     * flag.
     */
    public void isViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_content);
        // The null check comes first so that equalsIgnoreCase is never called on a null card type;
        // null falls through to channel cards.
        if (cardType != null && cardType.equalsIgnoreCase("live")){
            LiveCardView exampleCardView = new LiveCardView(parent.getContext()) {

                @Override
                public void setSelected(boolean selected) {
                    super.setSelected(selected);
                    findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ? this.getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : this.getResources().getDrawable(com.evberen.androidtv.R.drawable.us_card_default_state));
                }
            };
            exampleCardView.setFocusable(true);
            exampleCardView.setFocusableInTouchMode(true);
            // Live cards take three view-all dimensions: width, height and a left strip width.
            if (isViewAll){
                CARD_WIDTH = (int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_width);
                CARD_HEIGHT = (int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_height);
                CARD_LIVE_LEFT_STRIP_WIDTH = (int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_left_strip_width);
                exampleCardView.changeCardDimensions(CARD_WIDTH, CARD_HEIGHT, CARD_LIVE_LEFT_STRIP_WIDTH);
            }
            return new ViewHolder(exampleCardView);
        }
        else {
            ChannelCardView exampleCardView = new ChannelCardView(parent.getContext()) {

                @Override
                public void setSelected(boolean selected) {
                    super.setSelected(selected);
                    findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ? this.getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : this.getResources().getDrawable(com.evberen.androidtv.R.drawable.us_card_default_state));
                }
            };
            exampleCardView.setFocusable(true);
            exampleCardView.setFocusableInTouchMode(true);
            // Channel cards in view-all use the grid width and height rather than the live
            // view-all sizes, and they have no strip width.
            if (isViewAll){
                CARD_WIDTH = (int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_grid_width);
                CARD_HEIGHT = (int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_grid_height);
                exampleCardView.changeCardDimensions(CARD_WIDTH, CARD_HEIGHT);
            }
            return new ViewHolder(exampleCardView);
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof UserFavAndWatchList) {
            UserFavAndWatchList channelInfo = (UserFavAndWatchList) item;
            if (cardType != null && cardType.equalsIgnoreCase("live")){
                // Live cards take their title and main image from the item itself. The small
                // channel icon comes from the target map's black icon URL, unlike channel cards
                // below.
                LiveCardView cardView = (LiveCardView) viewHolder.view;
                // This clears any view-all state a recycled card may carry from an earlier bind to
                // the marker string.
                cardView.hideViewAll();
                cardView.isPremium(channelInfo.getTargetMap().isPremium(),channelInfo.getTargetMap().getSubscribed());
                cardView.setChannelTitle(channelInfo.getTitle());
                Glide.with(viewHolder.view.getContext())
                        .load(channelInfo.getImageUrl())
                        .placeholder(mDefaultCardImage)
                        .error(mDefaultCardImage)
                        .into(cardView.getChannelImageView());
                Glide.with(viewHolder.view.getContext())
                        .load(channelInfo.getTargetMap().getBlackIconUrl())
                        .into(cardView.getChannelIconImageView());
                // The transparent background and forced visibility reset a reused card before it
                // shows the new channel.
                cardView.setBackgroundColor(Color.TRANSPARENT);
                cardView.getChannelImageView().setVisibility(View.VISIBLE);
                cardView.getChannelIconImageView().setVisibility(View.VISIBLE);
                // The partner logo appears only when configuration data exists and its channel
                // partner-logo string contains "1". Otherwise the icon is hidden, so a recycled
                // card drops an older logo.
                if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null
                        && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForChannel().contains("1")){
                    NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), cardView.getPartnerIcon(), channelInfo.getPartner(), false);
                }else {
                    cardView.getPartnerIcon().setVisibility(View.GONE);
                }
            }
            else {
                // Channel cards take both title and image from the target map: the channel name
                // and the icon URL.
                ChannelCardView cardView = (ChannelCardView) viewHolder.view;
                cardView.hideViewAll();
                cardView.isPremium(channelInfo.getTargetMap().isPremium(),channelInfo.getTargetMap().getSubscribed());
                cardView.setChannelTitle(channelInfo.getTargetMap().getChannelName());
                Glide.with(viewHolder.view.getContext())
                        .load(channelInfo.getTargetMap().getIconUrl())
                        .placeholder(mDefaultCardImage)
                        .error(mDefaultCardImage)
                        .into(cardView.getChannelImageView());
                cardView.setBackgroundColor(Color.TRANSPARENT);
                cardView.getChannelImageView().setVisibility(View.VISIBLE);

                // Only items whose target content type is "live" get the red marker; a recycled
                // card loses it otherwise.
                if (channelInfo.getTargetInfo().getContentType().equalsIgnoreCase("live")){
                    cardView.showRedMarker();
                    cardView.setChannelTitle(channelInfo.getTargetMap().getChannelName());
                } else cardView.hideRedMarker();
                // The same partner-logo rule as the live branch applies here, using the item's
                // partner.
                if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null
                        && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForChannel().contains("1")){
                    NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), cardView.getPartnerIcon(), channelInfo.getPartner(), false);
                }else {
                    cardView.getPartnerIcon().setVisibility(View.GONE);
                }
            }
        } else if ((item instanceof String) && ((String) item).equalsIgnoreCase("viewAll")){
            // The marker string switches the card into its view-all state, using the card class
            // that matches the mode.
            if (cardType != null && cardType.equalsIgnoreCase("live"))
                ((LiveCardView)viewHolder.view).showViewAll();
            else ((ChannelCardView)viewHolder.view).showViewAll();
        }
    }

    /**
     * Live cards clear both the channel image and the icon, while channel cards clear only the
     * channel image. Each matches the images its bind loads.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Remove references to images so that the garbage collector can free up memory
        if (cardType != null && cardType.equalsIgnoreCase("live")) {
            ((LiveCardView) viewHolder.view).setChannelImage(null);
            ((LiveCardView) viewHolder.view).setChannelIconImage(null);
        }
        else ((ChannelCardView) viewHolder.view).setChannelImage(null);
    }
}
