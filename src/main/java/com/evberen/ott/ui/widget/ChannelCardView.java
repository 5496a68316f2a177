/*
 * Leanback card showing one channel image over a focus overlay, both found in the inflated
 * fl_card_channel layout. The image starts INVISIBLE and is shown by setCardImage with a positive
 * resource id or by showViewAll. Fading shares the mAttachedToWindow flag with the attach
 * callbacks, so a fade requested while detached starts on attach.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.R;
import androidx.leanback.widget.BaseCardView;

public class ChannelCardView extends BaseCardView {

    private ImageView mCardImage;
    private FrameLayout focusOverlay;
    private boolean mAttachedToWindow;

    public ChannelCardView(Context context) {
        this(context, null);
    }

    public ChannelCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public ChannelCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(com.evberen.ott.R.layout.fl_card_channel, this);
        focusOverlay = (FrameLayout) findViewById(com.evberen.ott.R.id.focus_overlay);
        mCardImage = (ImageView) view.findViewById(com.evberen.ott.R.id.card_image);
        // Hidden until an image or the view-all artwork is set, so an empty card shows nothing.
        mCardImage.setVisibility(View.INVISIBLE);
    }

    public final ImageView getCardImageView() {
        return mCardImage;
    }

    public FrameLayout getFocusOverlay() {
        return focusOverlay;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        if (mCardImage != null) {
            mCardImage.setScaleType(scaleType);
        }
    }

    public final void showViewAll(){
        // The view-all artwork goes into the background, not the image source, so any image
        // drawable already set is drawn over it.
        mCardImage.setBackgroundResource(com.evberen.ott.R.drawable.fl_square_default_view_all);
        mCardImage.setVisibility(View.VISIBLE);
    }

    public void setCardImage(int resourceId) {
        setCardImage(resourceId, true);
    }

    public void setCardImage(int resourceId, boolean fade) {
        if (mCardImage == null) {
            return;
        }
        mCardImage.setImageResource(resourceId);

        // Resource ids of 0 or below count as clearing: the image is hidden as INVISIBLE, any fade
        // is cancelled and alpha is reset to 1.
        if (resourceId <= 0) {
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

    public void setCardImageDimensions(int width, int height) {
        // No null check here, unlike setCardImage; card_image must be in the layout.
        ViewGroup.LayoutParams lp = mCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardImage.setLayoutParams(lp);
    }


    private void fadeIn() {
        // Animates to full alpha only while attached; otherwise alpha stays 0 and
        // onAttachedToWindow starts the fade.
        mCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mCardImage.animate().alpha(1f).setDuration(mCardImage.getResources()
                    .getInteger(android.R.integer.config_shortAnimTime));
        }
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
        // Resetting alpha to 1 on detach stops a half-finished fade from persisting when the card
        // is reused.
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        mCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
