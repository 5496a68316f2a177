/*
 * Renders content cards for Leanback rows as ContentCardView tiles with a poster, an optional
 * badge icon, a partner logo, badge markers and two title lines. The constructor loads drawables,
 * strings, view-all dimensions, the SDK media manager and a Glide manager once, and it needs an
 * Activity context. onCreateViewHolder builds the focusable card, and onBindViewHolder fills it
 * from a Card or turns it into a view-all tile for the VIEW_ALL string. onUnbindViewHolder clears
 * its images. The media manager turns each image path into a full location before Glide loads it.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.ContentCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

import java.util.List;

public class ContentPresenter extends Presenter {

    private Context mContext;
    private MediaCatalogManager mMediaCatalogManager;
    private Drawable mDefaultCardImage;
    private RequestManager mGlide;
    private String TAG = "ContentPresenter";
    private String record;
    private String stop_recording;
    private int recording_layout_bg_red;
    private int recording_layout_bg_grey;
    private int card_live_view_all_width;
    private int card_live_view_all_height;
    private boolean isViewAll = false;
    private Drawable us_item_app_focused_state;
    private Drawable card_default_state;

    public ContentPresenter(Context context) {
        mContext = context;
         mMediaCatalogManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
        Resources resources = mContext.getResources();
        mDefaultCardImage = resources.getDrawable(R.drawable.fl_card_overlay_empty);
        us_item_app_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state);
        card_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state);
        record = resources.getString(R.string.fl_record);
        stop_recording = resources.getString(R.string.fl_stop_recording);
        mGlide = Glide.with(mContext);
        card_live_view_all_width = (int) resources.getDimension(R.dimen.fl_card_live_view_all_width);
        card_live_view_all_height = (int) resources.getDimension(R.dimen.fl_card_live_view_all_height);

    }

    /**
     * The flag is read only in onCreateViewHolder, so it must be set before holders are created;
     * cards created earlier keep their size.
     */
    public void isViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        ContentCardView contentCardView = new ContentCardView(context) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                updateSelection(selected);
                // On selection, the card's own updateSelection runs first, then the overlay gets
                // the focused background, which is removed when the card is deselected.
                findViewById(R.id.focus_overlay).setBackground(selected ? us_item_app_focused_state : null);
            }
        };
        contentCardView.setFocusable(true);
        contentCardView.setFocusableInTouchMode(true);
        // View-all rows get the live view-all width and height from resources.
        if (isViewAll) {
            contentCardView.changeCardDimensions(card_live_view_all_width, card_live_view_all_height);
        }

        return new ViewHolder(contentCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        if (item instanceof Card) {
            Card contentCard = (Card) item;

            ContentCardView cardView = (ContentCardView) viewHolder.view;

            Card.PosterDisplay display = contentCard.getDisplay();

            ImageView mPosterImageView = cardView.getEPGProgramImageView();

            ImageView partnerLogoImageView = ((ContentCardView) viewHolder.view).getPartnerLogoImage();

            // The poster is requested without checking the path, and the empty-overlay drawable
            // shows while it loads and if the load fails.
            mGlide.load(mMediaCatalogManager.getImageAbsolutePath(display.getImageUrl()))
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(mPosterImageView);

            String mParentIcon = display.getParentIcon();

            if (!mParentIcon.isEmpty()) {
                ImageView mBadgeImageView = cardView.getBadgeImageView();
                if (mBadgeImageView != null) {
                    // thumbnail(0.1f) makes Glide show a copy at a tenth of the target size while
                    // the full badge icon loads.
                    final RequestBuilder<Drawable> thumbnailRequest = mGlide
                            .load(mMediaCatalogManager.getImageAbsolutePath(mParentIcon))
                            .thumbnail(0.1f);

                    thumbnailRequest.into(mBadgeImageView);
                    mBadgeImageView.setVisibility(View.VISIBLE);
                }
            }

            // Partner logo order: a stored file for the first network entry's id comes first, then
            // the display's partner icon. With neither, the view is cleared so a recycled card
            // drops its previous logo.
            if ((contentCard.getmNetworkInfo() != null) && (contentCard.getmNetworkInfo().size() > 0) &&
                    (contentCard.getmNetworkInfo().get(0) != null) && (contentCard.getmNetworkInfo().get(0).getNetworkId() != null)) {
                // For network id 42 the path is the app files directory followed by
                // /partnerLogo42.png. Memory and disk caching are skipped so a file replaced under
                // the same name is read fresh.
                String filePath = mContext.getFilesDir() + "/" + "partnerLogo" + contentCard.getmNetworkInfo().get(0).getNetworkId() + ".png";
                Glide.with(mContext)
                        .load(filePath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(partnerLogoImageView);
            } else if (!display.getPartnerIcon().isEmpty()) {
                String partnerLogo = mMediaCatalogManager.getImageAbsolutePath(display.getPartnerIcon());
                Glide.with(mContext)
                        .load(partnerLogo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(partnerLogoImageView);
            } else {
                mGlide.clear(partnerLogoImageView);
                partnerLogoImageView.setImageDrawable(null);
            }

            // The EPG layout, background and status are reset before the marker loop, so a
            // recycled card shows no leftover badge when this item has none.
            cardView.setEPGLayoutVisibility(View.GONE);
            cardView.setEPGIndicatorLayoutBackground(Color.TRANSPARENT);
            cardView.setEpgStatus("");

            List<Card.PosterDisplay.Marker> markers = display.getMarkers();
            if (markers != null) {
                int markerCount = markers.size();
                if (markerCount > 0)
                {
                    for (int i = 0 ; i < markerCount; i++) {
                        Card.PosterDisplay.Marker marker = markers.get(i);
                        String markerType = marker.getMarkerType();
                        if ((markerType != null) && (!markerType.equalsIgnoreCase(""))) {
                            // Each badge marker, in list order, makes the EPG layout visible and
                            // passes its value to setBadgeMarker.
                            if (markerType.equalsIgnoreCase("badge")) {
                                cardView.setEPGLayoutVisibility(View.VISIBLE);
                                cardView.setBadgeMarker(marker.getValue());
                            }
                        }
                    }
                }
            }

            cardView.setEPGProgramTitle(display.getTitle());
            cardView.setEPGProgramSubTitle(display.getSubtitle1());
            mPosterImageView.setVisibility(View.VISIBLE);

            // Content cards hide the view-all face that a recycled holder may still show from an
            // earlier VIEW_ALL bind.
            cardView.hideViewAll();

        } else if (item instanceof String) {
            if (((String)item).equalsIgnoreCase(Constants.VIEW_ALL)) {
                ContentCardView cardView = (ContentCardView) viewHolder.view;
                cardView.showViewAll();
                // The view-all tile also hides the record marker.
                cardView.hideRecordMarker();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Release resources for our view.
        ContentCardView cardView = (ContentCardView) viewHolder.view;
        // Passing null drops the poster and badge drawables while the view waits in the recycle
        // pool.
        cardView.setEPGProgramImage(null);
        cardView.setBadgeImage(null);
    }

}
