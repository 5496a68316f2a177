/*
 * A Leanback presenter for network or channel rows that renders each Card as a NetworkCardView
 * with a title, a poster, a partner logo and a "current playing" label. The label is driven by
 * shared static state: the card whose remote channel id matches
 * Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER shows it, using text and colour from the SDK's
 * stored player info. Partner logos come first from a per-network PNG in the app's files
 * directory, or else from the display's partner icon. The view-all flag is read only when holders
 * are created, so isViewAll must be set before the row builds its views.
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
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.NetworkCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

public class NetworkPresenter extends Presenter {

    private Context mContext;
    private Drawable mDefaultImage;
    private RequestManager mGlide;
    private MediaCatalogManager mMediaCatalogManager;
    private Drawable card_bg_default_state;
    private Drawable card_bg_focused_state;
    private int CARD_WIDTH, CARD_HEIGHT;
    private boolean isViewAll = false;
    private String TAG = "NetworkPresenter";
    /**
     * Reassigned on every Card bind, so it always refers to the logo view of the most recently
     * bound card.
     */
    private ImageView partnerLogoImageView;

    public NetworkPresenter(Context context) {
        this.mContext = context;
        Resources resources = context.getResources();
        mMediaCatalogManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
        mGlide = Glide.with(context);
        mDefaultImage = resources.getDrawable(R.drawable.fl_card_overlay_empty);
        card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state);
        card_bg_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state);
        // Grid size in pixels, truncated by the cast, and applied only when isViewAll is true at
        // holder creation.
        CARD_WIDTH = (int) resources.getDimension(R.dimen.fl_card_grid_width);
        CARD_HEIGHT = (int) resources.getDimension(R.dimen.fl_card_grid_height);

    }

    public void isViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The overlay swaps between the shared focused and default drawables after the card's own
        // selection update runs.
        NetworkCardView nCardView = new NetworkCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {

                super.setSelected(selected);

                updateSelection(selected);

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
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        NetworkCardView nCardView = (NetworkCardView) viewHolder.view;
        if (object instanceof Card) {
            // Hides a view-all state left over from an earlier bind of this recycled holder.
            nCardView.hideViewAll();
            Card card = (Card) object;
            Card.PosterDisplay display = card.getDisplay();
            ImageView cardImageView = nCardView.getCardImageView();
            TextView mCurrentPlayingtv = nCardView.getTvCurrentPlaying();
            partnerLogoImageView = nCardView.getPartnerLogoImage();

            // Every bound Card needs a target with page attributes, because they are read here and
            // in the match below without checks.
            OttCLog.e("CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER", Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER+"   -- "+card.getTarget().getPageAttributes().getRemoteChannelId());
            // The label is shown only when a channel is playing and its id matches this card's
            // remote channel id, ignoring case: current "105" and card id "105" match.
            if(Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER!=null && !Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER.isEmpty() && card.getTarget().getPageAttributes().getRemoteChannelId() != null && card.getTarget().getPageAttributes().getRemoteChannelId().equalsIgnoreCase(Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER)){
                // Color.parseColor throws IllegalArgumentException for an unparsable colour
                // string; the catch absorbs it, so the label is still made visible with its
                // earlier text or colour.
                try {
                    if (OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getPlayerInfo() != null && OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getCurrentPlayingtextcolor() != null) {
                        mCurrentPlayingtv.setTextColor(
                                Color.parseColor(OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getCurrentPlayingtextcolor()));
                    }
                    if (OttSDK.getInstance().getPreferenceManager() != null
                            && OttSDK.getInstance().getPreferenceManager().getPlayerInfo() != null
                            && OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getCurrentPlayingtext() != null) {
                        mCurrentPlayingtv.setText(OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getCurrentPlayingtext());
                    }
                }catch (Exception e){
                }
                mCurrentPlayingtv.setVisibility(View.VISIBLE);
            }else{
                // When nothing is playing the label is GONE and frees its space; when another
                // channel is playing it is INVISIBLE and keeps its space.
                if(Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER == null || Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER.isEmpty()){
                    mCurrentPlayingtv.setVisibility(View.GONE);
                }else {
                    mCurrentPlayingtv.setVisibility(View.INVISIBLE);
                }

            }

            // The display must be non-null here, since its title is read directly.
            nCardView.setCardTitle(display.getTitle());
            cardImageView.setImageDrawable(mDefaultImage);
            cardImageView.setVisibility(View.VISIBLE);
            String imageUrl = display.getImageUrl();
            // The logo's pending load is cancelled and its image emptied before any new load, so a
            // recycled card never shows the previous item's logo, even when no new logo is loaded.
            mGlide.clear(partnerLogoImageView);
            partnerLogoImageView.setImageDrawable(null);
            // The poster and both logo loads sit inside this check, so a card without a usable
            // poster URL also gets no partner logo.
            if(imageUrl != null && !imageUrl.isEmpty() && imageUrl.length() > 2) {
                mGlide.load(mMediaCatalogManager.getImageAbsolutePath(imageUrl))
                        .placeholder(mDefaultImage)
                        .error(mDefaultImage)
                        .into(cardImageView);

                // Prefer the locally stored partner logo of the first network, else the display's partner icon
                if(card.getmNetworkInfo()!=null && card.getmNetworkInfo().size()> 0 && card.getmNetworkInfo().get(0)!=null && card.getmNetworkInfo().get(0).getNetworkId()!=null) {
                    // Network id "42" gives "<filesDir>/partnerLogo42.png"; Glide's memory and
                    // disk caches are bypassed so each bind reads the file as it is now on disk.
                    String path = mContext.getFilesDir() +"/partnerLogo" +card.getmNetworkInfo().get(0).getNetworkId()+".png";
                    RequestManager glide = Glide.with(mContext);
                    glide.load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(nCardView.getPartnerLogoImage());
                }else {
                    // The partner icon must be non-null when there is no usable network info,
                    // since isEmpty is called on it directly.
                    if (!display.getPartnerIcon().isEmpty()) {
                        String path = mMediaCatalogManager.getImageAbsolutePath(display.getPartnerIcon());
                        RequestManager glide = Glide.with(mContext);
                        glide.load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(nCardView.getPartnerLogoImage());
                    }
                }
            }

        } else if (object instanceof String) {
            // Only the view-all string is handled; other strings leave the holder as it was.
            if (((String) object).equalsIgnoreCase(Constants.VIEW_ALL)) {
                nCardView.showViewAll();
            }
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        NetworkCardView nCardView = (NetworkCardView) viewHolder.view;
        // Unbinding resets only the card image; the label and partner logo are set again on the
        // next Card bind.
        nCardView.setCardImage(0);
    }
}
