/*
 * Shows a profile-selection card on a Leanback card base. The constructor inflates a layout into
 * the card and keeps references to a poster container, the profile image, a lock icon and two text
 * views; callers reach these through the getters and fill them in. Setting the profile image can
 * fade it in, but the fade only animates while the card is attached. An image set before
 * attachment stays at zero alpha until onAttachedToWindow starts the fade, and detaching cancels
 * any fade and restores full opacity.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.R;
import androidx.leanback.widget.BaseCardView;

public class UserProfileCardView extends BaseCardView {
    private  RelativeLayout mPosterField;
    private  AppCompatImageView mCardImage, mProfileLock;

    private AppCompatTextView mProfileName, mProfileKids;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; fadeIn reads it to decide whether
     * to start the animation now or leave it to attachment.
     */
    private boolean mAttachedToWindow;

    public UserProfileCardView(Context context) {
        this(context, null);
    }

    public UserProfileCardView(Context context, AttributeSet attrs) {
        // Falls back to the Leanback image card style attribute as the default style.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public UserProfileCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the parent attaches the inflated layout to the card and returns the card
        // itself, so root and this find the same views.
        View root = LayoutInflater.from(context).inflate(com.evberen.ott.R.layout.fl_card_user_profiles, this);

        mPosterField = findViewById(com.evberen.ott.R.id.poster_field);
        mCardImage =  root.findViewById(com.evberen.ott.R.id.card_image);
        mProfileLock = root.findViewById(com.evberen.ott.R.id.profile_lock);
        mProfileName = root.findViewById(com.evberen.ott.R.id.profile_name);
        mProfileKids = root.findViewById(com.evberen.ott.R.id.profile_kids);


    }


    /**
     * returns the card's ImageView
     *
     * @return ImageView
     */
    public final AppCompatImageView getCardImageView() {
        return mCardImage;
    }

    public final AppCompatImageView getLockImageView() {
        return mProfileLock;
    }

    public final AppCompatTextView getProfileNameView() {
        return mProfileName;
    }

    public final AppCompatTextView getProfileChildrenView() {
        return mProfileKids;
    }

    public void changeCardDimensions(int w, int h) {
        try {
            // Treats the poster container's params as BaseCardView layout params; any exception
            // here, such as a failed cast or a missing container, is caught and the size is left
            // as it was.
            BaseCardView.LayoutParams layoutParams = (BaseCardView.LayoutParams) mPosterField.getLayoutParams();

            layoutParams.width = w;
            layoutParams.height = h;
            mPosterField.setLayoutParams(layoutParams);
        } catch (Exception ignored) {

        }
    }

    public void setCardImage(@DrawableRes int resourceId) {
        // Fades the image in by default.
        setCardImage(resourceId, true);
    }

    public void setCardImage(@DrawableRes int resourceId, boolean fadeIn) {
        if (mCardImage == null) {
            return;
        }
        mCardImage.setImageResource(resourceId);
        // A zero or negative id clears the drawable, and the image is hidden without giving up its
        // space. Any pending fade is dropped so the image reappears opaque, e.g. resourceId 0
        // gives INVISIBLE with alpha 1.
        if (resourceId <= 0) {
            mCardImage.animate().cancel();
            mCardImage.setAlpha(1f);
            mCardImage.setVisibility(View.INVISIBLE);
        } else {
            mCardImage.setVisibility(View.VISIBLE);
            if (fadeIn) {
                fadeIn();
            } else {
                mCardImage.animate().cancel();
                mCardImage.setAlpha(1f);
            }
        }
    }

    public void setCardImageDimensions(int w, int h) {
        ViewGroup.LayoutParams layoutParams = mCardImage.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        mCardImage.setLayoutParams(layoutParams);
    }

    /**
     * Drops alpha to zero first; when attached it animates to 1 over the platform's short
     * animation time. Otherwise the image stays transparent until onAttachedToWindow sees the zero
     * alpha and calls this again.
     */
    private void fadeIn() {
        mCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mCardImage.animate().alpha(1f).setDuration(
                    mCardImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }


    public final void showViewAll() {
        // Expands the image to fill its parent before showing the overlay drawable; alpha and
        // running animations are left as they are.
        setCardImageDimensions(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCardImage.setImageResource(com.evberen.ott.R.drawable.fl_card_overlay_view_all);
        mCardImage.setVisibility(View.VISIBLE);
    }

    public final void hideViewAll() {
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Zero alpha here means a fade was requested while the card was detached.
        if (mCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    /**
     * Called by {@link View} when it is no longer attached to its parent window.
     * Cancels any running fade and restores full opacity of the card image.
     */
    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        // Restoring alpha before the base detach means a later reattach does not replay the fade.
        mCardImage.setAlpha(1f);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Tells the framework the card's content does not overlap, so alpha changes can be drawn
        // without an offscreen layer.
        return false;
    }
}
