/*
 * Builds a focusable Leanback card for a TV show or episode by inflating us_card_tvshow into
 * itself and keeping references to the poster frame, image, partner logo, info area, title,
 * subtitle and rating text. showViewAll switches the card to a "view all" tile, and hideViewAll
 * brings back only the info area and text. A card reused after showViewAll therefore needs
 * hideViewAll and the other setters before it looks like a show card again. The show image fades
 * in through setTVShowCardImage, fadeIn and the attach and detach callbacks, which share the
 * image's alpha and the mAttachedToWindow flag.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

public class TVShowCardView extends BaseCardView {


    private ImageView mPanrnerLogo;
    private FrameLayout mPosterField;
    private ImageView mTVShowCardImage;
    private ViewGroup mInfoArea;
    private TextView mTVShowCardTitle;
    private TextView mTVShowCardSubTitle;
    private TextView ageratingTxt;

    private Drawable tvShowOverlayDrawable;
    private Drawable episodeOverlayDrawable;
    /**
     * Set to true by showViewAll and cleared by hideViewAll.
     */
    private boolean isViewAllVisible = false;


    /**
     * True only between attach and detach; fadeIn runs its animation only while it is set.
     */
    private boolean mAttachedToWindow;


    public TVShowCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * With no explicit style resource given, attributes fall back to
     * Widget_Leanback_ImageCardView.
     */
    public TVShowCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        buildTVShowCardView(attrs, defStyle, R.style.Widget_Leanback_ImageCardView);
    }

    public TVShowCardView(Context context) {
        this(context, null);
    }

    @Deprecated
    public TVShowCardView(Context contextThemeWrapper, int themeResId) {
        this(new ContextThemeWrapper(contextThemeWrapper, themeResId));
    }

    private void buildTVShowCardView(AttributeSet attrs, int defStyle, int themeResId) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The children exist only after this inflate, so every lookup below must follow it.
        LayoutInflater.from(getContext()).inflate(R.layout.us_card_tvshow, this);

        TypedArray cardAttrs = getContext()
                .obtainStyledAttributes(attrs, androidx.leanback.R.styleable.lbImageCardView,
                        defStyle, themeResId);

        tvShowOverlayDrawable = getContext().getResources().getDrawable(R.drawable.us_item_app_focused_state);
        episodeOverlayDrawable = getContext().getResources().getDrawable(R.drawable.us_item_tv_show_app_focused_state);

        mPosterField = (FrameLayout) findViewById(R.id.poster_field);
        mTVShowCardImage = (ImageView) findViewById(R.id.card_tvshow_image);
        // An empty image stays INVISIBLE, so it keeps its space until a drawable is set.
        if (mTVShowCardImage.getDrawable() == null) {
            mTVShowCardImage.setVisibility(View.INVISIBLE);
        }

        mPanrnerLogo = (ImageView) findViewById(R.id.partner_logo);

        mInfoArea = (ViewGroup) findViewById(R.id.info_field);
        mTVShowCardTitle = (TextView) findViewById(R.id.card_tvshow_title);
        mTVShowCardSubTitle = (TextView) findViewById(R.id.card_tvshow_sub_title);
        ageratingTxt = (TextView) findViewById(R.id.rating_text);

        // first attribute of lbImageCardView: info area background
        Drawable drawable = cardAttrs.getDrawable(0);
        if (drawable != null) {
            setInfoAreaBackground(drawable);
        }
        cardAttrs.recycle();
    }

    /**
     * Resizes the poster frame rather than the image; if the frame's layout params are not
     * BaseCardView.LayoutParams, the cast throws and the size stays as it was.
     */
    public void changeCardDimensions(int width, int height) {
        try {
            BaseCardView.LayoutParams params = (BaseCardView.LayoutParams) mPosterField.getLayoutParams();
            params.width = width;
            params.height = height;
            mPosterField.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    public final ImageView getPartnerLogo() {
        return mPanrnerLogo;
    }

    public final TextView getAgerating() {
        return ageratingTxt;
    }

    /**
     * The info area becomes INVISIBLE, so the card keeps its height, while the title, subtitle,
     * partner logo and rating collapse with GONE. The image shows the card_view_all background
     * instead of a poster.
     */
    public final void showViewAll() {
        isViewAllVisible = true;

        mInfoArea.setVisibility(View.INVISIBLE);
        mTVShowCardTitle.setVisibility(View.GONE);
        mTVShowCardSubTitle.setVisibility(View.GONE);

        mTVShowCardImage.setBackgroundResource(R.drawable.card_view_all);
        mTVShowCardImage.setVisibility(View.VISIBLE);
        mPanrnerLogo.setVisibility(View.GONE);
        ageratingTxt.setVisibility(View.GONE);
    }

    /**
     * Restores only the info area, title and subtitle; the image background, partner logo and
     * rating stay as showViewAll left them.
     */
    public final void hideViewAll() {
        isViewAllVisible = false;
        mInfoArea.setVisibility(View.VISIBLE);
        mTVShowCardTitle.setVisibility(View.VISIBLE);
        mTVShowCardSubTitle.setVisibility(View.VISIBLE);
    }

    public final void hideTVShowSubTitle() {
        mTVShowCardSubTitle.setVisibility(View.GONE);
    }

    public final ImageView getTVShowCardImageView() {
        return mTVShowCardImage;
    }

    public void setTVShowCardImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mTVShowCardImage != null) {
            mTVShowCardImage.setAdjustViewBounds(adjustViewBounds);
        }
    }

    public void setTVShowCardImageScaleType(ImageView.ScaleType scaleType) {
        if (mTVShowCardImage != null) {
            mTVShowCardImage.setScaleType(scaleType);
        }
    }


    public void setTVShowCardImage(Drawable drawable) {
        setTVShowCardImage(drawable, true);
    }


    /**
     * A null drawable cancels any fade, resets alpha to 1 and hides the image with INVISIBLE.
     * Otherwise the image is shown and either faded in from alpha 0 or shown at full alpha at
     * once.
     */
    public void setTVShowCardImage(Drawable drawable, boolean fade) {
        if (mTVShowCardImage == null) {
            return;
        }
        mTVShowCardImage.setImageDrawable(drawable);
        if (drawable == null) {
            mTVShowCardImage.animate().cancel();
            mTVShowCardImage.setAlpha(1f);
            mTVShowCardImage.setVisibility(View.INVISIBLE);
        } else {
            mTVShowCardImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mTVShowCardImage.animate().cancel();
                mTVShowCardImage.setAlpha(1f);
            }
        }
    }

    /**
     * Sets the image size in pixels or with the MATCH_PARENT and WRAP_CONTENT constants, on
     * whatever layout params its parent gave it.
     */
    public void setTVShowCardImageDimensions(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mTVShowCardImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mTVShowCardImage.setLayoutParams(layoutParams);
    }


    public void setInfoAreaBackground(Drawable drawable) {
        if (mInfoArea != null) {
            mInfoArea.setBackground(drawable);
        }
    }

    public void setInfoAreaBackgroundColor(int color) {
        if (mInfoArea != null) {
            mInfoArea.setBackgroundColor(color);
        }
    }

    public void setTVShowCardTitle(CharSequence text) {
        if (mTVShowCardTitle == null) {
            return;
        }
        mTVShowCardTitle.setText(text);
    }


    public void setTVShowCardSubTitle(CharSequence text) {
        if (mTVShowCardSubTitle == null) {
            return;
        }
        mTVShowCardSubTitle.setText(text);
        // Setting text always shows the subtitle again, which undoes hideTVShowSubTitle or
        // showViewAll.
        mTVShowCardSubTitle.setVisibility(View.VISIBLE);
    }


    /**
     * When the card is detached, the image waits at alpha 0 until onAttachedToWindow restarts the
     * fade; when attached, it fades to 1 over config_shortAnimTime.
     */
    private void fadeIn() {
        mTVShowCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mTVShowCardImage.animate().alpha(1f).setDuration(mTVShowCardImage.getResources()
                    .getInteger(android.R.integer.config_shortAnimTime));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // An alpha of exactly 0 marks a fade that was requested while the card was detached.
        if (mTVShowCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag, cancelling the animation and restoring alpha 1 means a reattached
        // card shows its image fully instead of a half-done fade.
        mAttachedToWindow = false;
        mTVShowCardImage.animate().cancel();
        mTVShowCardImage.setAlpha(1f);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
