/*
 * Turns channel items into focusable ChannelCardView tiles for a Leanback row. onCreateViewHolder
 * loads the drawables, the SDK media manager and a Glide manager into fields, and onBindViewHolder
 * fills a card from a Card or switches it to the view-all tile for the VIEW_ALL string.
 * onUnbindViewHolder cancels the image load before the view is recycled. The context must be an
 * Activity, because it is cast to one to reach the SDK instance.
 */
package com.evberen.ott.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.ChannelCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

public class ChannelPresenter extends Presenter {

    private Context mContext;
    private MediaCatalogManager mMediaCatalogManager;
    private Drawable mDefaultImage;
    private RequestManager mGlide;
    private Drawable card_bg_focused_state;
    private Drawable card_bg_default_state;
    private boolean isViewAll = false;

    public ChannelPresenter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Resources resources = mContext.getResources();
        // These fields are re-fetched each time a holder is created, so they are set before any
        // bind runs. The cast throws ClassCastException if the presenter was built with a
        // non-Activity context.
        mMediaCatalogManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
        mDefaultImage = resources.getDrawable(R.drawable.fl_card_channel_default_image);
        card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state_shadows);
        card_bg_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state);
        mGlide = Glide.with(mContext);
        // The card is subclassed in place so the focus overlay swaps between the focused-shadow
        // and default backgrounds whenever the selected state changes.
        ChannelCardView cardView = new ChannelCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? card_bg_focused_state : card_bg_default_state);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new ViewHolder(cardView);
    }

    public void isViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ChannelCardView cardView = (ChannelCardView) viewHolder.view;

        if (item instanceof Card) {

            Card channelCard = (Card) item;
            Card.PosterDisplay display = channelCard.getDisplay();
            ImageView imageView = cardView.getCardImageView();
            // Set Default image when screen draws initially
            imageView.setImageDrawable(mDefaultImage);
            imageView.setVisibility(View.VISIBLE);
            String imageUrl = display.getImageUrl();
            // Only paths longer than two characters are loaded, so an empty or two-character path
            // leaves the default image showing.
            if ((imageUrl != null) && (!imageUrl.isEmpty()) && imageUrl.length() > 2) {
                cardView.setImageScaleType(ImageView.ScaleType.FIT_XY);
                // Glide decodes the image to a bitmap and center-crops it, and the placeholder and
                // error drawables keep the default image visible while it loads and after a
                // failure.
                mGlide.asBitmap()
                        .load(mMediaCatalogManager.getImageAbsolutePath(imageUrl))
                        .centerCrop()
                        .placeholder(mDefaultImage)
                        .error(mDefaultImage)
                        .into(imageView);
            }

        } else if(item instanceof String) {
            if (((String)item).equalsIgnoreCase(Constants.VIEW_ALL)) {
                cardView.showViewAll();
            }
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ChannelCardView cardView = (ChannelCardView) viewHolder.view;
        // Cancelling the pending request stops a late response from filling a view that has been
        // rebound to another channel.
        mGlide.clear(cardView.getCardImageView());
        cardView.setCardImage(0);
    }

}
