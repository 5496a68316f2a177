/*
 * A focusable Leanback card for a multi-stream program, with an image, a watching-now indicator,
 * an info area and a title, plus accessors over them. Every constructor ends in
 * buildmProgramTitle. It inflates the layout, caches the views and, when present, applies the
 * first styled attribute as the info area background. The image fades in through fadeIn only while
 * mAttachedToWindow is set. The attach callback restarts a pending fade, and the detach callback
 * cancels it and restores full opacity.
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

public class MultiStreamCardView extends BaseCardView {
    private ImageView mMultistreamImage;
    private TextView mProgramTitle;
    private TextView mWatchingNow;

    private ViewGroup mInfoArea;
    /**
     * True between attach and detach; fadeIn animates only while it is set.
     */
    private boolean mAttachedToWindow;

    /** The style resource is deprecated, use {@link #MultiStreamCardView(Context, AttributeSet, int)}. */
    @Deprecated
    public MultiStreamCardView(Context context, int themeResId) {
        this(new ContextThemeWrapper(context, themeResId));
    }

    public MultiStreamCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The Leanback image card style is the fallback style resource when defStyleAttr resolves
        // to nothing.
        buildmProgramTitle(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildmProgramTitle(AttributeSet attrs, int defStyle, int defStyleResId) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.us_card_multistream, this);
        TypedArray a =
                getContext()
                        .obtainStyledAttributes(
                                attrs, com.evberen.evberen_v2.R.styleable.lbImageCardView, defStyle, defStyleResId);
        mMultistreamImage = (ImageView) findViewById(R.id.multi_stream_program_image);
        // An image without a drawable starts INVISIBLE, keeping its space, until
        // setmMultistreamImage supplies one.
        if (mMultistreamImage.getDrawable() == null) {
            mMultistreamImage.setVisibility(View.INVISIBLE);
        }
        mWatchingNow = (TextView) findViewById(R.id.watching_now);
        mInfoArea = (ViewGroup) findViewById(R.id.info_field);
        mProgramTitle = (TextView) findViewById(R.id.multi_stream_program_title);
        // Reads index 0 of the lbImageCardView styleable as a drawable. This must come after
        // mInfoArea is found, since setInfoAreaBackground does nothing while it is null.
        Drawable drawable = a.getDrawable(0);
        if (drawable != null) {
            setInfoAreaBackground(drawable);
        }

        a.recycle();
    }

    public MultiStreamCardView(Context context) {
        this(context, null, R.attr.imageCardViewStyle);
    }

    public MultiStreamCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * status goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    public void isWatchingNow(int status) {mWatchingNow.setVisibility(status);}

    /**
     * Casts the image's params to BaseCardView.LayoutParams and resizes them. Any exception, such
     * as a failed cast or null params, is caught and ignored.
     */
    public void changeCardDimensions(int width, int height) {
        try {
            BaseCardView.LayoutParams lp = (BaseCardView.LayoutParams) mMultistreamImage
                    .getLayoutParams();
            lp.width = width;
            lp.height = height;
            mMultistreamImage.setLayoutParams(lp);
        } catch (Exception e){
        }
    }

    public final ImageView getmMultistreamImageView() {
        return mMultistreamImage;
    }

    public void setmMultistreamImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mMultistreamImage != null) mMultistreamImage.setAdjustViewBounds(adjustViewBounds);
    }

    public void setmMultistreamImageScaleType(ImageView.ScaleType scaleType) {
        if (mMultistreamImage != null) mMultistreamImage.setScaleType(scaleType);
    }

    public void setmMultistreamImage(Drawable drawable) {
        setmMultistreamImage(drawable, true);
    }

    /**
     * A null drawable hides the image but keeps its space, and resets its alpha to 1. Otherwise
     * the image is shown and either faded in or snapped to full opacity, with any running fade
     * cancelled.
     */
    public void setmMultistreamImage(Drawable drawable, boolean fade) {
        if (mMultistreamImage == null) {
            return;
        }
        mMultistreamImage.setImageDrawable(drawable);

        if (drawable == null) {
            mMultistreamImage.animate().cancel();
            mMultistreamImage.setAlpha(1f);
            mMultistreamImage.setVisibility(View.INVISIBLE);
        } else {
            mMultistreamImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mMultistreamImage.animate().cancel();
                mMultistreamImage.setAlpha(1f);
            }
        }
    }

    /**
     * Unlike changeCardDimensions, this accepts any params type and lets exceptions propagate,
     * such as a NullPointerException if the image has no params yet.
     */
    public void setmMultistreamImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mMultistreamImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mMultistreamImage.setLayoutParams(lp);
    }

    public Drawable getmMultistreamImage() {
        return mMultistreamImage == null ? null : mMultistreamImage.getDrawable();
    }

    /**
     * Returns null when the layout has no info area.
     */
    public Drawable getInfoAreaBackground() {
        return mInfoArea != null ? mInfoArea.getBackground() : null;
    }

    public void setInfoAreaBackground(Drawable drawable) {
        if (mInfoArea != null) mInfoArea.setBackground(drawable);
    }

    public void setInfoAreaBackgroundColor(int color) {
        if (mInfoArea != null) mInfoArea.setBackgroundColor(color);
    }

    public void setmProgramTitle(CharSequence text) {
        if (mProgramTitle == null) {
            return;
        }
        mProgramTitle.setText(text);
    }

    public CharSequence getmProgramTitle() {
        return mProgramTitle == null ? null : mProgramTitle.getText();
    }

    /**
     * Starts the image transparent and, if attached, animates it to opaque over the platform short
     * animation time. Otherwise onAttachedToWindow picks up the zero alpha later.
     */
    private void fadeIn() {
        mMultistreamImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mMultistreamImage
                    .animate()
                    .alpha(1f)
                    .setDuration(
                            mMultistreamImage
                                    .getResources()
                                    .getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // A zero alpha marks a fade requested while detached, so it is restarted now that
        // animations can run.
        if (mMultistreamImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Forcing alpha to 1 means an image detached mid-fade returns visible and is not faded
        // again on reattach.
        mAttachedToWindow = false;
        mMultistreamImage.animate().cancel();
        mMultistreamImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    /**
     * No overlapping content, so alpha changes on the card can skip an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
