/*
 * Presents Channel items as cards in one of two styles, chosen by the cardType string given to the
 * constructor. "live", in any letter case, uses LiveCardView with the current program's name and
 * image. Any other value uses ChannelCardView with the channel's name and icon. Creation, binding
 * and unbinding all branch on the same cardType, so the casts assume each holder came from this
 * same instance. isViewAll must be set before views are created, because only onCreateViewHolder
 * reads it to resize cards. The string "viewAll" binds a card as its view-all tile. Partner logos
 * are shown only when the configuration flag contains "1".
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
import com.evberen.yupptvsdk.model.Channel;

public class ChannelPresenter extends Presenter {

    private static final String TAG = ChannelPresenter.class.getSimpleName();

    private Drawable mDefaultCardImage;

    /**
     * Written only when a view-all card is created, from dimension resources truncated to int, and
     * then handed to changeCardDimensions. Otherwise they stay 0.
     */
    private int CARD_WIDTH;
    private int CARD_HEIGHT;
    private int CARD_LIVE_LEFT_STRIP_WIDTH;
    /**
     * The default "catchup" takes the non-live branch, as does any value other than "live".
     */
    private String cardType = "catchup";
    private boolean isViewAll = false;

    public ChannelPresenter() {

    }

    public ChannelPresenter(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Affects only cards created after the call. Cards that already exist keep their size.
     */
    public void isViewAll(boolean viewAll){
        isViewAll = viewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_content);

        if (cardType.equalsIgnoreCase("live")){
            LiveCardView view = new LiveCardView(parent.getContext()){

                @Override
                public void setSelected(boolean selected) {
                    super.setSelected(selected);
                    // Unlike the overlay in the other presenters, the unselected state here sets
                    // the default-state drawable instead of clearing the background.
                    findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ?
                            getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) :
                            getResources().getDrawable(com.evberen.androidtv.R.drawable.us_card_default_state));
                }
            };

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            // Live view-all cards also take a narrower left strip width, as a third dimension.
            if (isViewAll){
                CARD_WIDTH = (int) (parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_width));
                CARD_HEIGHT = (int) (parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_height));
                CARD_LIVE_LEFT_STRIP_WIDTH = (int) (parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_left_strip_width));
                view.changeCardDimensions(CARD_WIDTH,CARD_HEIGHT,CARD_LIVE_LEFT_STRIP_WIDTH);
            }

            return new ViewHolder(view);
        }else {
            ChannelCardView view = new ChannelCardView(parent.getContext()){

                @Override
                public void setSelected(boolean selected) {
                    super.setSelected(selected);
                    findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ?
                            getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) :
                            getResources().getDrawable(com.evberen.androidtv.R.drawable.us_card_default_state));
                }
            };

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            if (isViewAll){
                // Non-live view-all cards use the grid card width and height and have no strip.
                CARD_WIDTH = (int) (parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_grid_width));
                CARD_HEIGHT = (int) (parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_grid_height));
                view.changeCardDimensions(CARD_WIDTH,CARD_HEIGHT);
            }

            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Channel) {
            Channel mediaItem = (Channel) item;

            if (cardType.equalsIgnoreCase("live")){
                LiveCardView cardView = (LiveCardView) viewHolder.view;
                // Rebinding a card that last showed the view-all tile must hide it, or the channel
                // content would stay covered.
                cardView.hideViewAll();
                cardView.isPremium(mediaItem.getIsPremium(),mediaItem.getIsSubscribed());
                // Live cards are titled with the program name, and the image comes from the
                // program image URL.
                cardView.setChannelTitle(mediaItem.getProgramName());
                Glide.with(viewHolder.view.getContext())
                        .load(mediaItem.getProgramImageUrl())
                        .placeholder(mDefaultCardImage)
                        .error(mDefaultCardImage)
                        .into(cardView.getChannelImageView());
                // The channel icon request sets no placeholder or error drawable, unlike the main
                // image above.
                Glide.with(viewHolder.view.getContext())
                        .load(mediaItem.getBlackIconUrl())
                        .into(cardView.getChannelIconImageView());
                cardView.setBackgroundColor(Color.TRANSPARENT);
                cardView.getChannelImageView().setVisibility(View.VISIBLE);
                cardView.getChannelIconImageView().setVisibility(View.VISIBLE);

                // If there is no configuration, the logo is hidden. The flag is tested with
                // contains, so a value such as "1" or "0,1" turns the logo on, while "0" hides it.
                if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData()!=null &&
                        YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForChannel()
                                .contains("1"))
                {
                    NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), cardView.getPartnerIcon(), mediaItem.getPartner(), false);
                }
                else
                {
                    // Setting GONE explicitly means the logo view takes no space when the flag is
                    // off.
                    cardView.getPartnerIcon().setVisibility(View.GONE);
                }
            }else{
                ChannelCardView cardView = (ChannelCardView) viewHolder.view;
                cardView.hideViewAll();
                cardView.isPremium(mediaItem.getIsPremium(),mediaItem.getIsSubscribed());
                // The channel name is set first and is kept only for streams whose type is not
                // "live".
                cardView.setChannelTitle(mediaItem.getChannelName());
                Glide.with(viewHolder.view.getContext())
                        .load(mediaItem.getIconUrl())
                        .placeholder(mDefaultCardImage)
                        .error(mDefaultCardImage)
                        .into(cardView.getChannelImageView());
                cardView.setBackgroundColor(Color.TRANSPARENT);
                cardView.getChannelImageView().setVisibility(View.VISIBLE);

                // A live stream type adds the red marker and replaces the channel name with the
                // program name set above. Any other stream type takes the marker off a recycled card.
                if (mediaItem.getStreamType().equalsIgnoreCase("live")){
                    cardView.showRedMarker();
                    cardView.setChannelTitle(mediaItem.getProgramName());
                } else cardView.hideRedMarker();

                    if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData()!=null &&
                            YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForChannel()
                            .contains("1"))
                        NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), cardView.getPartnerIcon(), mediaItem.getPartner(), false);
                    else cardView.getPartnerIcon().setVisibility(View.GONE);
            }

        }else if (item instanceof String){
            // A String other than "viewAll" binds nothing and leaves the card as it was.
            if (((String) item).equalsIgnoreCase("viewAll")){
                if (cardType.equalsIgnoreCase("live")){
                    LiveCardView cardView = (LiveCardView) viewHolder.view;
                    cardView.showViewAll();
                }else {
                    ChannelCardView cardView = (ChannelCardView) viewHolder.view;
                    cardView.showViewAll();
                }
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Unbinding drops the images so that a recycled card holds no bitmap. Live cards also
        // clear the channel icon.
        if (cardType.equalsIgnoreCase("live")){
            LiveCardView cardView = (LiveCardView) viewHolder.view;
            cardView.setChannelImage(null);
            cardView.setChannelIconImage(null);
        }else {
            ChannelCardView cardView = (ChannelCardView) viewHolder.view;
            cardView.setChannelImage(null);
        }
    }
}
