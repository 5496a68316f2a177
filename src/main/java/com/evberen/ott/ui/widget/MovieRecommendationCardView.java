package com.evberen.ott.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.leanback.R;
import androidx.leanback.widget.BaseCardView;

/**
 * Poster card built from the same fl_card_network layout as NetworkCardView. Its image stays
 * invisible until setCardImage gets a positive resource id or showViewAll runs.
 */
public class MovieRecommendationCardView extends BaseCardView {

    /**
     * True only while attached. fadeIn animates only when it is set.
     */
    private boolean mAttachedToWindow;
    private ImageView mCardImage;
    private RelativeLayout mPosterField;

    public MovieRecommendationCardView(Context context) {
        this(context, null);
    }

    public MovieRecommendationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public MovieRecommendationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(com.evberen.ott.R.layout.fl_card_network, this);
        mPosterField = findViewById(com.evberen.ott.R.id.poster_field);
        mCardImage = view.findViewById(com.evberen.ott.R.id.card_image);
        // Hidden until an image is set, so an empty card shows no image view.
        mCardImage.setVisibility(View.INVISIBLE);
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
        // A resource id of zero or below counts as no image. The view is hidden at alpha 1, so a
        // later image never starts half faded.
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

    /**
     * Sets the card image dimensions.
     *
     * @param width  Width in pixels or {@link ViewGroup.LayoutParams#MATCH_PARENT} or {@link ViewGroup.LayoutParams#WRAP_CONTENT}.
     * @param height Height in pixels or {@link ViewGroup.LayoutParams#MATCH_PARENT} or {@link ViewGroup.LayoutParams#WRAP_CONTENT}.
     */
    public void setCardImageDimensions(int width, int height) {
        // Changes the existing layout params, so the image view must already have a parent.
        ViewGroup.LayoutParams lp = mCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardImage.setLayoutParams(lp);
    }

    private void fadeIn() {
        // Detached views stay at alpha 0 until onAttachedToWindow sees that and plays the fade.
        mCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mCardImage.animate().alpha(1f).setDuration(mCardImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }


    public final void showViewAll() {
        // Stretches the image to fill its parent and sets the view-all background. The image
        // drawable is not changed.
        setCardImageDimensions(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
        mCardImage.setBackgroundResource(com.evberen.ott.R.drawable.fl_card_overlay_view_all);
        mCardImage.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Alpha 0 means a fade began while detached, so it is played now.
        if (mCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends any running fade at full alpha, so a reattached card shows its image at once.
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        mCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the fade apply alpha directly, with no offscreen layer.
        return false;
    }

    /**
     * Resizes the poster field inside the card, not the card itself.
     */
    public void changeCardDimensions(int width, int height) {
        try {
            LayoutParams params = (LayoutParams) mPosterField.getLayoutParams();
            params.width = width;
            params.height = height;
            mPosterField.setLayoutParams(params);
        } catch (Exception e) {
        }
    }
}
