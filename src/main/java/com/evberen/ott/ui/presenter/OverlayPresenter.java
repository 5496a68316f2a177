/*
 * A Leanback presenter for overlay-style rows, filling OverlayCardView cards with a title,
 * subtitle, poster, parent icon, partner logo and a set of markers. The constructor caches the
 * default image, both focus backgrounds and the grid size, and onCreateViewHolder applies that
 * size only if isViewAll was set beforehand. Binding walks the display's markers in order and
 * routes each known type to a card setter: badges, a progress bar, coloured tags and a ranking.
 * The view-all string turns the card into the view-all tile with ranking hidden.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.OverlayCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

import java.util.List;

public class OverlayPresenter extends Presenter {

    private static final String TAG = "OverlayPresenter";
    private Context mContext;
    private RequestManager mGlide;
    private MediaCatalogManager mMediaCatalogManager;
    private Drawable mDefaultCardImage;
    private Drawable card_bg_focused_state;
    private Drawable card_bg_default_state;
    private boolean isViewAll = false;
    /**
     * Grid card size in pixels from resources, truncated by the int cast and used only for
     * view-all holders.
     */
    private int CARD_WIDTH, CARD_HEIGHT;

    public OverlayPresenter(Context context) {
        this.mContext = context;
        mGlide = Glide.with(mContext);
        Resources resources = this.mContext.getResources();
        mMediaCatalogManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
        mDefaultCardImage = resources.getDrawable(R.drawable.fl_card_overlay_empty);
        card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state_shadows);
        card_bg_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state);
        CARD_WIDTH = (int) resources.getDimension(R.dimen.fl_card_grid_width);
        CARD_HEIGHT = (int) resources.getDimension(R.dimen.fl_card_grid_height);

    }


    /**
     * Read only in onCreateViewHolder, so it must be set before the row creates its holders.
     */
    public void isViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The overlay alternates between the shared focused and default drawables as selection
        // changes.
        OverlayCardView nCardView = new OverlayCardView(mContext) {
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

        if (isViewAll) {
            nCardView.changeCardDimensions(CARD_WIDTH, CARD_HEIGHT);
        }

        return new Presenter.ViewHolder(nCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object object) {
        if (object instanceof Card) {
            Card card = (Card) object;
            OverlayCardView nCardView = (OverlayCardView) viewHolder.view;
            // Clears any view-all state left on a recycled holder before card content goes in.
            nCardView.hideViewAll();
            Card.PosterDisplay display = card.getDisplay();
            nCardView.setCardTitle(display.getTitle());
            // The subtitle must be non-null; an empty one is set as "" explicitly, so a recycled
            // card drops its earlier subtitle.
            if(!display.getSubtitle1().isEmpty()){
                nCardView.setCardSubTitle(display.getSubtitle1());
            }else{
                nCardView.setCardSubTitle("");
            }
            nCardView.hideSubscribed(false);
            ImageView cardImage = nCardView.getChannelImageView();
            ImageView channelImage = nCardView.getBadgeImageView();
            ImageView partnerLogoImageView = nCardView.getPartnerLogoImageView();

            String cardImageURL = display.getImageUrl();
            // A null or empty URL starts no Glide load and shows the default image directly; only
            // the loading path sets visibility to VISIBLE.
            if (cardImageURL != null && !cardImageURL.equalsIgnoreCase("")) {
                mGlide.load(mMediaCatalogManager.getImageAbsolutePath(cardImageURL))
                        .placeholder(mDefaultCardImage)
                        .error(mDefaultCardImage)
                        .into(cardImage);
                cardImage.setVisibility(View.VISIBLE);
            } else {
                cardImage.setImageDrawable(mDefaultCardImage);
            }

            String properties = display.getParentIcon();
            // The parent icon goes into the badge image view only when the card layout provides
            // one, and nothing here clears it when the icon is absent.
            if (properties != null && !properties.equalsIgnoreCase("")) {
                if (channelImage != null) {
                    mGlide.load(mMediaCatalogManager.getImageAbsolutePath(properties)).into(channelImage);
                    channelImage.setVisibility(View.VISIBLE);
                }
            }
            // Prefer the locally stored partner logo of the first network, else the display's partner icon
            if(card.getmNetworkInfo()!=null && card.getmNetworkInfo().size()> 0 && card.getmNetworkInfo().get(0)!=null && card.getmNetworkInfo().get(0).getNetworkId()!=null) {
                // Network id "42" gives "<filesDir>/partnerLogo42.png"; caches are skipped so an
                // updated file is read on every bind.
                String path = mContext.getFilesDir() +"/partnerLogo"+card.getmNetworkInfo().get(0).getNetworkId()+".png";
                RequestBuilder<Drawable> requestBuilder  = Glide.with(mContext).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder.into(partnerLogoImageView);
            }else {
                // The partner icon must be non-null on this path, since isEmpty is called on it
                // directly.
                if (!display.getPartnerIcon().isEmpty()) {
                    String path = mMediaCatalogManager.getImageAbsolutePath(display.getPartnerIcon());
                    RequestBuilder<Drawable> requestBuilder  = Glide.with(mContext).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestBuilder.into(partnerLogoImageView);
                } else {
                    // Without any logo source, the pending request is cancelled and the image
                    // emptied so no stale logo remains.
                    mGlide.clear(partnerLogoImageView);
                    partnerLogoImageView.setImageDrawable(null);
                }
            }
            // The ranking view is hidden first. The rank marker handler below shows it again.
            nCardView.getTopRankingView().setVisibility(View.GONE);

            // Markers are handled in list order, so a later marker of the same type overwrites an
            // earlier one; types are matched ignoring case, and unknown types are skipped.
            List<Card.PosterDisplay.Marker> markerList = display.getMarkers();
            if (markerList != null) {
                int listSize = markerList.size();
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        Card.PosterDisplay.Marker markerObj = markerList.get(i);
                        // The marker type must be non-null, since equalsIgnoreCase is called on
                        // it.
                        String type = markerObj.getMarkerType();
                        if (type.equalsIgnoreCase("badge")) {
                            nCardView.setBadge(markerObj.getValue(), markerObj.getBgColor(), markerObj.getTextColor());
                        } else if (type.equalsIgnoreCase("seek")) {
                            String value = markerObj.getValue();
                            if (value != null) {
                                // The value is a fraction scaled to a percentage and truncated:
                                // "0.375" gives 37.5 and then 37; a non-numeric value throws
                                // NumberFormatException from this method.
                                int progressvalue = (int) (Double.parseDouble(value) * 100);
                                nCardView.setMarker_seekProgressBar(progressvalue);
                            }
                        } else if (type.equalsIgnoreCase("exipiryDays")) {
                            nCardView.setCard_marker_tag(markerObj.getValue(), R.drawable.fl_tag_expirey_bg);
                        } else if (type.equalsIgnoreCase("available_soon")) {
                            // Available-soon tags reuse the tag setter with a different background
                            // drawable.
                            nCardView.setCard_marker_tag(markerObj.getValue(), R.drawable.fl_bottom_rendering_button_bg);
                        } else if (type.equalsIgnoreCase("rank")) {
                            nCardView.setTVShowRanking(markerObj.getValue());
                        }
                    }
                }

            }

        } else if (object instanceof String) {
            // The view-all tile also hides the ranking view, since a recycled holder may still
            // show a rank.
            if (((String) object).equalsIgnoreCase(Constants.VIEW_ALL)) {
                OverlayCardView nCardView = (OverlayCardView) viewHolder.view;
                nCardView.showViewAll();
                nCardView.getTopRankingView().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        OverlayCardView nCardView = (OverlayCardView) holder.view;
        // Unbinding clears the channel and badge images through the card view before reuse.
        nCardView.setChannelImage(null);
        nCardView.setBadgeImage(null);
    }
}
