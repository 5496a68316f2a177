/*
 * A focusable Leanback card for a movie, with a poster image, a partner logo, an age-rating text,
 * an info area and a title, plus setters and getters over them. Every constructor ends in
 * buildMovieCardView, which inflates the layout and caches the views the other methods use. The
 * poster fades in through fadeIn, which animates only while mAttachedToWindow is set.
 * onAttachedToWindow resumes a pending fade, and onDetachedFromWindow cancels it and restores full
 * opacity.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

public class MovieCardView extends BaseCardView {
    private ImageView mMovieCardImage, mPanrnerLogo;
    private TextView mMovieCardTitle;
    private TextView ageratingTxt;
    private ViewGroup mInfoArea;
    /**
     * True between attach and detach; decides whether fadeIn animates or just leaves the poster at
     * alpha 0.
     */
    private boolean mAttachedToWindow;

    /** The style resource is deprecated, use {@link #MovieCardView(Context, AttributeSet, int)}. */
    @Deprecated
    public MovieCardView(Context context, int themeResId) {
        this(new ContextThemeWrapper(context, themeResId));
    }

    public MovieCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The Leanback image card style is the fallback style resource when defStyleAttr resolves
        // to nothing.
        buildMovieCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildMovieCardView(AttributeSet attrs, int defStyle, int defStyleResId) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.us_card_movie, this);
        TypedArray a =
                getContext()
                        .obtainStyledAttributes(
                                attrs, androidx.leanback.R.styleable.lbImageCardView, defStyle, defStyleResId);

        mMovieCardImage = (ImageView) findViewById(R.id.card_movie_image);
        mPanrnerLogo = (ImageView) findViewById(R.id.partner_logo);
        ageratingTxt = (TextView) findViewById(R.id.rating_text);

        // A poster without a drawable starts INVISIBLE, keeping its space, until setMovieImage
        // supplies one.
        if (mMovieCardImage.getDrawable() == null) {
            mMovieCardImage.setVisibility(View.INVISIBLE);
        }


        mInfoArea = (ViewGroup) findViewById(com.evberen.androidtv.R.id.info_field);
        mMovieCardTitle = (TextView) findViewById(com.evberen.androidtv.R.id.card_movie_title);

        a.recycle();
    }

    public MovieCardView(Context context) {
        this(context, null, R.attr.imageCardViewStyle);
    }

    public MovieCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Turns the card into a view-all tile. The title and rating leave the layout (GONE), and the
     * logo is hidden but keeps its space. The poster is shown with the view-all drawable as its
     * background, so something draws even with no image drawable set.
     */
    public final void showViewAll(){
        mMovieCardTitle.setVisibility(View.GONE);
        mMovieCardImage.setBackgroundResource(com.evberen.evberen_v2.R.drawable.movie_view_all);
        mMovieCardImage.setVisibility(VISIBLE);
        mPanrnerLogo.setVisibility(INVISIBLE);
        ageratingTxt.setVisibility(GONE);
    }

    public final TextView getAgeratingTxt() {
        return ageratingTxt;
    }


    public final ImageView getMoviePartnerLogo() {
        return mPanrnerLogo;
    }

    /**
     * Restores only the title's visibility; callers reset the image background, logo and rating
     * themselves.
     */
    public final void hideViewAll(){
        mMovieCardTitle.setVisibility(View.VISIBLE);
    }
    public final ImageView getMovieImageView() {
        return mMovieCardImage;
    }

    public void setMovieImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mMovieCardImage != null) mMovieCardImage.setAdjustViewBounds(adjustViewBounds);
    }

    public void setMovieImageScaleType(ImageView.ScaleType scaleType) {
        if (mMovieCardImage != null) mMovieCardImage.setScaleType(scaleType);
    }

    public void setMovieImage(Drawable drawable) {
        setMovieImage(drawable, true);
    }

    /**
     * A null drawable hides the poster but keeps its space, and resets its alpha so a later
     * unfaded set shows at once. Otherwise the poster is shown and either faded in or snapped to
     * full opacity, with any running fade cancelled.
     */
    public void setMovieImage(Drawable drawable, boolean fade) {
        if (mMovieCardImage == null) {
            return;
        }
        mMovieCardImage.setImageDrawable(drawable);

        if (drawable == null) {
            mMovieCardImage.animate().cancel();
            mMovieCardImage.setAlpha(1f);
            mMovieCardImage.setVisibility(View.INVISIBLE);
        } else {
            mMovieCardImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mMovieCardImage.animate().cancel();
                mMovieCardImage.setAlpha(1f);
            }
        }
    }

    /**
     * Edits width and height in place on the poster's current layout params, which exist once the
     * view is inflated into this card.
     */
    public void setMovieImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mMovieCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mMovieCardImage.setLayoutParams(lp);
    }

    public void setInfoAreaBackground(Drawable drawable) {
        if (mInfoArea != null) mInfoArea.setBackground(drawable);
    }

    public void setInfoAreaBackgroundColor(int color) {
        if (mInfoArea != null) mInfoArea.setBackgroundColor(color);
    }

    public void setMovieCardTitle(CharSequence text) {
        if (mMovieCardTitle == null) {
            return;
        }
        mMovieCardTitle.setText(text);
    }

    /**
     * Starts the poster transparent and, if attached, animates it to opaque over the platform
     * short animation time. When detached, the zero alpha is left for onAttachedToWindow to pick
     * up.
     */
    private void fadeIn() {
        mMovieCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mMovieCardImage
                    .animate()
                    .alpha(1f)
                    .setDuration(
                            mMovieCardImage
                                    .getResources()
                                    .getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // A zero alpha marks a fade requested while detached, so it is restarted now.
        if (mMovieCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Forcing alpha to 1 means a card detached mid-fade returns visible and is not faded again
        // on reattach, since its alpha is no longer 0.
        mAttachedToWindow = false;
        mMovieCardImage.animate().cancel();
        mMovieCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    /**
     * No overlapping content, so alpha changes can skip an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
