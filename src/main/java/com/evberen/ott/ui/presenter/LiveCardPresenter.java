/*
 * Renders live-channel cards as LiveCardView tiles with a channel image, a channel icon, a live
 * indicator, a tag, a title and a partner logo. The constructor loads drawables, view-all
 * dimensions and the SDK media manager once, and it needs an Activity context. onCreateViewHolder
 * builds a focusable card, sized for view-all when that flag was set first. onBindViewHolder fills
 * it from a Card or shows the view-all face for the VIEW_ALL string. onUnbindViewHolder clears
 * both channel images.
 */
package com.evberen.ott.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.LiveCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

import java.util.List;

public class LiveCardPresenter extends Presenter {

    private static final String TAG = LiveCardPresenter.class.getName();
    private Context mContext;
    private Drawable mDefaultCardImage;
    private Drawable mChannelDefaultImage;
    private MediaCatalogManager mMediaCatalogManager;
    private int CARD_WIDTH;
    private int CARD_HEIGHT;
    private int CARD_LIVE_LEFT_STRIP_WIDTH;
    private Drawable card_bg_focused_state;
    private Drawable card_bg_default_state;
    private boolean isViewAll = false;

    public LiveCardPresenter(Context context) {
        mContext = context;
        Resources res = context.getResources();
        mMediaCatalogManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
        mDefaultCardImage = res.getDrawable(R.drawable.fl_livecard_defaultimage);
        mChannelDefaultImage = res.getDrawable(R.drawable.fl_channel_default_image);
        card_bg_focused_state = res.getDrawable(R.drawable.fl_card_bg_focused_state);
        card_bg_default_state = res.getDrawable(R.drawable.fl_card_bg_default_state);
        // View-all cards use these three sizes: card width, card height and left strip width, each
        // truncated from the resource dimension to whole pixels.
        CARD_WIDTH = (int) res.getDimension(R.dimen.fl_card_live_view_all_width);
        CARD_HEIGHT = (int) res.getDimension(R.dimen.fl_card_live_view_all_height);
        CARD_LIVE_LEFT_STRIP_WIDTH = (int) res.getDimension(R.dimen.fl_card_live_view_all_left_strip_width);
    }

    /**
     * Only onCreateViewHolder reads the flag, so it must be set before holders are made if it is
     * to change their size.
     */
    public void isViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LiveCardView cardView = new LiveCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                updateSelection(selected);
                // After the card's own updateSelection, the overlay shows the focused background
                // when selected and the default one otherwise.
                findViewById(R.id.focus_overlay).setBackground(selected ? card_bg_focused_state : card_bg_default_state);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        if (isViewAll) {
            cardView.changeCardDimensions(CARD_WIDTH, CARD_HEIGHT, CARD_LIVE_LEFT_STRIP_WIDTH);
        }

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        if (item instanceof Card) {

            Card channelCard = (Card) item;

            LiveCardView cardView = (LiveCardView) viewHolder.view;

            Card.PosterDisplay display = channelCard.getDisplay();

            // A Card bind hides the view-all face a recycled holder may carry, and every channel
            // card gets hideSubscribed(false).
            cardView.hideViewAll();

            cardView.setChannelTitle(display.getTitle());

            cardView.hideSubscribed(false);

            ImageView channelImageView = cardView.getChannelImageView();
            ImageView channelIconImageView = cardView.getChannelIconImageView();
            RequestManager glide = Glide.with(mContext);

            List<Card.PosterDisplay.Marker> markers = display.getMarkers();

            // Each marker before a live badge calls hideLive(false), and a badge whose value
            // matches the localized live string calls hideLive(true) and stops the loop. For
            // markers [tag, badge "Live"] the calls are false, then true; with no markers hideLive
            // is never called.
            for (int i = 0; i < markers.size(); i++) {
                Card.PosterDisplay.Marker marker = markers.get(i);
                if (marker.getMarkerType().equalsIgnoreCase("badge")){
                    if (marker.getValue().equalsIgnoreCase(mContext.getString(R.string.fl_live))) {
                        cardView.hideLive(true);
                        break;
                    }
                }
                cardView.hideLive(false);
            }

            // Only the first tag marker is used: its value and background color go to setCardTag,
            // and later tags are ignored.
            for(int i=0; i<display.getMarkers().size(); i++) {
                Card.PosterDisplay.Marker marker = markers.get(i);
                if (marker.getMarkerType().equalsIgnoreCase("tag")) {
                    cardView.setCardTag(marker.getValue(), marker.getBgColor());
                    break;
                }
            }

            String imageUrl = display.getImageUrl();

            // A null or empty image path skips Glide and shows the default live-card image
            // directly.
            if ((imageUrl != null) && (!imageUrl.equalsIgnoreCase(""))) {

                glide
                        .load(mMediaCatalogManager.getImageAbsolutePath(imageUrl))
                        .placeholder(mDefaultCardImage)
                        .error(mDefaultCardImage)
                        .into(channelImageView);

            } else {
                channelImageView.setImageDrawable(mDefaultCardImage);
            }

            String parentIcon = display.getParentIcon();

            if ((parentIcon != null) && (!parentIcon.equalsIgnoreCase(""))) {

                // The icon is loaded only when its path differs, ignoring case, from the channel
                // image path; when the two match, the icon view is left untouched.
                if (!parentIcon.equalsIgnoreCase(imageUrl)) {

                    glide
                            .load(mMediaCatalogManager.getImageAbsolutePath(parentIcon))
                            .placeholder(mChannelDefaultImage)
                            .error(mChannelDefaultImage)
                            .into(channelIconImageView);

                    channelIconImageView.setVisibility(View.VISIBLE);
                }
            } else {
                channelIconImageView.setImageDrawable(mChannelDefaultImage);
            }

            // The partner logo follows the same order as content cards: the stored file for the
            // first network id, then the partner icon, otherwise the view is cleared.
            if ((channelCard.getmNetworkInfo() != null) && (channelCard.getmNetworkInfo().size() > 0) &&
                    (channelCard.getmNetworkInfo().get(0) != null) && (channelCard.getmNetworkInfo().get(0).getNetworkId() != null)) {
                // The file sits in the app files directory as partnerLogo plus the network id plus
                // .png, and skipping both caches makes Glide read the current file on each bind.
                String filePath = mContext.getFilesDir() + "/" + "partnerLogo" + channelCard.getmNetworkInfo().get(0).getNetworkId() + ".png";
                Glide.with(mContext)
                        .load(filePath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(cardView.getPartnerLogoImage());
            } else if (!display.getPartnerIcon().isEmpty()) {
                String partnerLogo = mMediaCatalogManager.getImageAbsolutePath(display.getPartnerIcon());
                Glide.with(mContext)
                        .load(partnerLogo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(cardView.getPartnerLogoImage());
            } else {
                Glide.with(mContext).clear(cardView.getPartnerLogoImage());
            }

            cardView.setBackgroundColor(Color.TRANSPARENT);
            channelImageView.setVisibility(View.VISIBLE);

        } else if (item instanceof String) {
            if (((String)item).equalsIgnoreCase(Constants.VIEW_ALL)) {
                LiveCardView cardView = (LiveCardView) viewHolder.view;
                cardView.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        LiveCardView cardView = (LiveCardView) viewHolder.view;
        // Nulling both channel images releases their drawables while the view sits in the recycle
        // pool; the partner logo is not touched here.
        cardView.setChannelImage(null);
        cardView.setChannelIconImage(null);
    }
}
