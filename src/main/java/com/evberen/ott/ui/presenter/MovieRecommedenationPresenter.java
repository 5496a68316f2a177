/*
 * A Leanback presenter for recommendation rows, building NetworkCardView poster cards for Card
 * items and a view-all tile for the view-all string. The constructor reads the default poster,
 * both focus backgrounds and the grid card size once, and every card shares those Drawable
 * objects. The view-all flag is read only when a holder is created, so isViewAll must be called
 * before the row creates its views. Binding shows the default poster at once and then lets Glide
 * replace it when the card has a usable URL.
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
import com.evberen.ott.ui.widget.NetworkCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

public class MovieRecommedenationPresenter extends Presenter {

    private Context mContext;
    private Drawable mDefaultImage;
    private RequestManager mGlide;
    private MediaCatalogManager mMediaCatalogManager;
    private Drawable card_bg_default_state;
    private Drawable card_bg_focused_state;
    /**
     * Grid card size in pixels, truncated from getDimension by the int cast, and applied only to
     * holders created while isViewAll is true.
     */
    private int CARD_WIDTH, CARD_HEIGHT;
    private boolean isViewAll = false;


    public MovieRecommedenationPresenter(Context context) {
        this.mContext = context;
        Resources resources = context.getResources();
        mMediaCatalogManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
        mGlide = Glide.with(context);
        mDefaultImage = resources.getDrawable(R.drawable.fl_network_poster_defaultimage);
        card_bg_focused_state=resources.getDrawable(R.drawable.fl_card_bg_focused_state_shadows);
        card_bg_default_state=resources.getDrawable(R.drawable.fl_card_bg_default_state);
        CARD_WIDTH =(int)resources.getDimension(R.dimen.fl_card_grid_width);
        CARD_HEIGHT =(int)resources.getDimension(R.dimen.fl_card_grid_height);

    }

    /**
     * Affects only holders created after this call; cards that already exist keep their size.
     */
    public void isViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The card is built from the presenter's stored context, not the parent's, and its overlay
        // toggles between the two shared focus drawables.
        NetworkCardView nCardView = new NetworkCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {

                super.setSelected(selected);

                findViewById(R.id.focus_overlay).setBackground(
                        selected ? card_bg_focused_state
                                : card_bg_default_state);
            }
        };

        nCardView.setFocusable(true);
        nCardView.setFocusableInTouchMode(true);

        if(isViewAll) {
            nCardView.changeCardDimensions(CARD_WIDTH, CARD_HEIGHT);
        }
        return new Presenter.ViewHolder(nCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        NetworkCardView nCardView = (NetworkCardView) viewHolder.view;
        if (object instanceof Card) {
            // A recycled holder may have shown the view-all tile, so it is hidden before poster
            // content is set.
            nCardView.hideViewAll();
            Card.PosterDisplay display = ((Card) object).getDisplay();
            ImageView cardImageView = nCardView.getCardImageView();
            // The default poster goes in first, so a card whose URL is rejected below still shows
            // an image instead of a recycled one.
            cardImageView.setImageDrawable(mDefaultImage);
            cardImageView.setVisibility(View.VISIBLE);
            // The card must carry a display here, since its image URL is read without a check.
            String imageUrl = display.getImageUrl();
            // URLs of two characters or fewer are skipped: "ab" keeps the default poster, "abc" is
            // loaded.
            if(imageUrl != null && !imageUrl.isEmpty() && imageUrl.length() > 2) {
                // centerCrop scales the poster to fill the card, cropping the overflow, and the
                // default poster covers both the waiting and the failed states.
                mGlide.load(mMediaCatalogManager.getImageAbsolutePath(imageUrl))
                        .centerCrop()
                        .placeholder(mDefaultImage)
                        .error(mDefaultImage)
                        .into(cardImageView);
            }
        }else if (object instanceof String) {
            // Only the view-all string is handled; the card image is not changed in this branch.
            if (((String) object).equalsIgnoreCase(Constants.VIEW_ALL)) {
                nCardView.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        NetworkCardView nCardView = (NetworkCardView) viewHolder.view;
        // Resets the card image by passing resource id 0 to the card view before the holder is
        // reused.
        nCardView.setCardImage(0);
    }
}
