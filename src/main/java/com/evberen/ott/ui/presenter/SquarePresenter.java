/*
 * Binds SDK Card items and a view-all string onto SquareCardView tiles in a Leanback row. The
 * constructor fetches the media catalog manager, one Glide request manager and the placeholder and
 * overlay drawables once, and every card this presenter creates shares them. onCreateViewHolder
 * builds a focusable card whose overlay follows selection. onBindViewHolder resets the card's
 * marker views and fills image, title, subtitle and markers from the Card's poster display.
 * onUnbindViewHolder cancels the image load so a recycled card does not show a stale poster.
 */
package com.evberen.ott.ui.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.SquareCardView;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

/**
 * Square Presenter class for square items.
 */
public class SquarePresenter extends Presenter {

    private Context mContext;
    private RequestManager mGlide;
    private Drawable mDefaultCardImage;

    private Drawable us_item_app_focused_state;
    private Drawable card_default_state;

    private MediaCatalogManager mMediaCatalogManager;

    private int sheet_card_live_view_all_width;
    private int sheet_card_live_view_all_height;
    private int TRANSPARENT;

    private boolean isViewAll = false;

    public SquarePresenter(Context context) {
        this.mContext = context;
        mMediaCatalogManager = OttSDK.getInstance().getMediaManager();
        Resources resources = mContext.getResources();

        // Used as an ARGB color int, where 0 is fully transparent, so
        // setBackgroundColor(TRANSPARENT) clears any card background.
        TRANSPARENT = 0;
        mDefaultCardImage = resources.getDrawable(R.drawable.fl_card_square_empty);
        us_item_app_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state);
        card_default_state = resources.getDrawable(R.drawable.fl_card_default_state);

        mGlide = Glide.with(context);
        sheet_card_live_view_all_width = (int) resources.getDimension(R.dimen.fl_card_square_image_width);
        sheet_card_live_view_all_height = (int) resources.getDimension(R.dimen.fl_card_square_height);
    }

    public void isViewAll(boolean isViewAll){
        this.isViewAll = isViewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Selected cards get the focused overlay drawable and all others the default one; both
        // come from the constructor, so the same two Drawable instances are set on every card.
        SquareCardView cardView = new SquareCardView(mContext){
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? us_item_app_focused_state : card_default_state);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
       SquareCardView cardView = (SquareCardView) viewHolder.view;
        if (item instanceof Card) {
            Card card = (Card) item;
            Card.PosterDisplay posterDisplay = card.getDisplay();

            // Without a poster display or an image URL no load starts and the image view keeps
            // what it held. The catalog manager turns the URL into an absolute one, and the
            // empty-square drawable serves as both placeholder and error image.
            if (posterDisplay != null && posterDisplay.getImageUrl() != null) {
                mGlide.load(mMediaCatalogManager.getImageAbsolutePath(posterDisplay.getImageUrl()))
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(cardView.getTVShowCardImageView());
            }
            // Marker-driven views are reset before the marker loop because cards are recycled;
            // leftOverTime becomes visible again only if this item has such a marker.
            cardView.getLeftOverTime().setVisibility(View.GONE);
            cardView.getmTagPremium().setVisibility(View.GONE);
            cardView.getTVShowCardImageView().setVisibility(View.VISIBLE);
            cardView.getLeftOverTime().setVisibility(View.GONE);
            cardView.setBackgroundColor(TRANSPARENT);

            // A missing title or subtitle is written as an empty string rather than skipped, so a
            // recycled card never keeps text from its previous item.
            if (posterDisplay != null && posterDisplay.getTitle() != null) {
                cardView.setTVShowCardTitle(posterDisplay.getTitle());
            } else {
                cardView.setTVShowCardTitle("");
            }
            if (posterDisplay != null && posterDisplay.getSubtitle1() != null) {
                cardView.setTVShowCardSubTitle(posterDisplay.getSubtitle1());
            } else {
                cardView.setTVShowCardSubTitle("");
            }
            if(posterDisplay != null && posterDisplay.getMarkers() != null) {
                for( int i=0; i<posterDisplay.getMarkers().size(); i++) {
                    // A "seek" marker holds a fraction, which is scaled to a percent and
                    // truncated, e.g. "0.456" becomes 45.6 and then setProgress(45). A value
                    // Double.parseDouble cannot read throws NumberFormatException out of the bind.
                    // Marker types match case-insensitively.
                    if(posterDisplay.getMarkers().get(i) != null && posterDisplay.getMarkers().get(i).getMarkerType() != null && posterDisplay.getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek") && posterDisplay.getMarkers().get(i).getValue() != null) {
                        double value = Double.parseDouble(posterDisplay.getMarkers().get(i).getValue()) * 100;
                        cardView.setProgress((int) value);
                    } else if (posterDisplay.getMarkers().get(i) != null && posterDisplay.getMarkers().get(i).getMarkerType() != null && posterDisplay.getMarkers().get(i).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                        cardView.getLeftOverTime().setVisibility(View.VISIBLE);
                        if(posterDisplay.getMarkers().get(i).getValue() != null) {
                            cardView.getLeftOverTime().setText(posterDisplay.getMarkers().get(i).getValue());
                        }
                    }
                    // This check runs for every marker, independent of the seek and leftOverTime
                    // branch; "badge" and "tag" markers apply only with a non-null value and pass
                    // along the marker's background and text colors.
                    if(posterDisplay.getMarkers().get(i) != null && posterDisplay.getMarkers().get(i).getMarkerType() != null && posterDisplay.getMarkers().get(i).getValue() != null) {
                        if(posterDisplay.getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                            cardView.setBadge(posterDisplay.getMarkers().get(i).getValue(),posterDisplay.getMarkers().get(i).getBgColor(),posterDisplay.getMarkers().get(i).getTextColor());
                        }
                        if(posterDisplay.getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                            cardView.setCard_marker_tag(posterDisplay.getMarkers().get(i).getValue(), posterDisplay.getMarkers().get(i).getBgColor(), posterDisplay.getMarkers().get(i).getTextColor());
                        }
                    }
                }
            }
            // Card items always hide the view-all look, so a card recycled from the view-all slot
            // shows content again.
            cardView.hideViewAll();
        } else if (item instanceof String) {
            // set viewAll card view
            if ((((String) item).equalsIgnoreCase(Constants.VIEW_ALL))) {
                cardView.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        SquareCardView cardView = (SquareCardView) viewHolder.view;
        // Clearing through Glide cancels a load still in flight for this view so it cannot land
        // after the card is rebound; the image is then nulled explicitly.
        mGlide.clear(cardView.getTVShowCardImageView());
        cardView.setTVShowCardImage(null);
    }
}
