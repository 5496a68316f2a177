/*
 * Shows a leanback card for a network: the constructor inflates the card layout into the view
 * itself and caches its poster area, image, title, partner logo and now-playing text, which
 * callers then fill through the setters. The card image starts invisible and becomes visible only
 * when a positive resource id is set, optionally fading in. Fade state is shared with the attach
 * callbacks through mAttachedToWindow: a fade requested while detached leaves alpha at 0 and
 * starts once the card is attached, and detaching cancels any fade and restores full alpha.
 * showViewAll and hideViewAll switch the same card between a full-size view-all overlay and the
 * normal network card.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.R;
import androidx.leanback.widget.BaseCardView;

public class NetworkCardView extends BaseCardView {

    /**
     * True between onAttachedToWindow and onDetachedFromWindow; fadeIn only starts an animation
     * while it is set.
     */
    private boolean mAttachedToWindow;
    private ImageView mCardImage;
    private ImageView partnerLogoImage;
    private RelativeLayout mPosterField;
    private AppCompatTextView cardTitle;
    TextView tvCurrentPlaying;

    public NetworkCardView(Context context) {
        this(context, null);
    }

    public NetworkCardView(Context context, AttributeSet attrs) {
        // R here is the leanback library's resource class, so the default style attribute comes
        // from leanback, while the app's own resources are named with their full package.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public NetworkCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(com.evberen.ott.R.layout.fl_card_network, this);
        mPosterField = findViewById(com.evberen.ott.R.id.poster_field);
        partnerLogoImage = findViewById(com.evberen.ott.R.id.partner_logo);
        mCardImage = view.findViewById(com.evberen.ott.R.id.card_image);
        cardTitle = view.findViewById(com.evberen.ott.R.id.card_channel_title);
        tvCurrentPlaying = view.findViewById(com.evberen.ott.R.id.tvCurrentPlaying);
        // Kept hidden until setCardImage receives a positive resource id.
        mCardImage.setVisibility(View.INVISIBLE);
    }

    public AppCompatTextView getCardTitle(){
        return cardTitle;
    }

    public void setCardTitle(String value){
        cardTitle.setText(value);
    }


    /**
     * Selection only changes the title colour, fl_white when selected and fl_white_60 otherwise;
     * image and logo are left as they are.
     */
    public final void updateSelection(boolean selected) {
        if (selected){
            cardTitle.setTextColor(getResources().getColor(com.evberen.ott.R.color.fl_white));
        }else{
            cardTitle.setTextColor(getResources().getColor(com.evberen.ott.R.color.fl_white_60));
        }
    }

    /**
     * Returns the Image View.
     */
    public final ImageView getCardImageView() {
        return mCardImage;
    }

    /**
     * Sets the content image drawable of the card with fade.
     *
     * @param drawable The Drawable to set the content image to.
     */
    public void setCardImage(int drawable) {
        setCardImage(drawable, true);
    }

    /**
     * Sets the content image drawable of the card.
     *
     * @param drawable The Drawable to set the content image to.
     * @param fade     True to fade on existing image if not null.
     */
    public void setCardImage(int drawable, boolean fade) {
        if (mCardImage == null) return;
        mCardImage.setImageResource(drawable);
        // Zero or a negative id counts as no image: any running fade is cancelled and alpha reset
        // to 1 before hiding, so a later image does not start out transparent.
        if (drawable <= 0) {
            mCardImage.animate().cancel();
            mCardImage.setAlpha(1f);
            mCardImage.setVisibility(View.INVISIBLE);
        } else {
            mCardImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mCardImage.animate().cancel();
                mCardImage.setAlpha(1f);
            }
        }
    }

    public TextView getTvCurrentPlaying() {
        return tvCurrentPlaying;
    }




    /**
     * Sets the card image dimensions.
     *
     * @param width  Width in pixels or {@link MarginLayoutParams#MATCH_PARENT} or {@link MarginLayoutParams#WRAP_CONTENT}.
     * @param height Height in pixels or {@link MarginLayoutParams#MATCH_PARENT} or {@link MarginLayoutParams#WRAP_CONTENT}.
     */
    public void setCardImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardImage.setLayoutParams(lp);
    }

    /**
     * Alpha is set to 0 even while detached; onAttachedToWindow sees that 0 and starts the fade
     * once the card is attached.
     */
    private void fadeIn() {
        mCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mCardImage.animate().alpha(1f).setDuration(mCardImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }


    public final void showViewAll() {
        // Stretches the image to fill its parent so the view-all background covers the card, then
        // hides the title and logo.
        setCardImageDimensions(MarginLayoutParams.MATCH_PARENT,MarginLayoutParams.MATCH_PARENT);
        mCardImage.setBackgroundResource(com.evberen.ott.R.drawable.fl_card_overlay_view_all);
        mCardImage.setVisibility(VISIBLE);
        cardTitle.setVisibility(GONE);
        partnerLogoImage.setVisibility(GONE);
    }
    public final void hideViewAll() {
        // Restores the image to the network card size from dimension resources and the plain
        // background colour, and shows the title and logo again, undoing showViewAll.
        setCardImageDimensions(getResources().getDimensionPixelOffset(com.evberen.ott.R.dimen.fl_card_network_width),getResources().getDimensionPixelOffset(com.evberen.ott.R.dimen.fl_card_network_height));
        mCardImage.setBackgroundResource(com.evberen.ott.R.color.fl_network_card_background_color);
        mCardImage.setVisibility(VISIBLE);
        cardTitle.setVisibility(VISIBLE);
        partnerLogoImage.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        if (mCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A card detached mid-fade is left fully opaque, so no fade restarts for it when it is
        // attached again.
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        mCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public ImageView getPartnerLogoImage() {
        return partnerLogoImage;
    }

    /**
     * Only replaces the field; the logo view in the inflated layout is not touched, so later
     * showViewAll and hideViewAll calls act on the given view instead.
     */
    public void setPartnerLogoImage(ImageView partnerLogoImage) {
        this.partnerLogoImage = partnerLogoImage;
    }

    public void changeCardDimensions(int width, int height){
        try {
            // LayoutParams resolves to BaseCardView's nested type; if the cast or the lookup
            // throws, the exception is caught and the poster size stays unchanged.
            LayoutParams params = (LayoutParams) mPosterField.getLayoutParams();
            params.width = width;
            params.height = height;
            mPosterField.setLayoutParams(params);
        } catch (Exception e){
        }
    }
}
