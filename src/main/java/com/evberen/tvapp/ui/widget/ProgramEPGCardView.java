/*
 * Builds a focusable Leanback card for a programme guide entry by inflating us_card_program_epg
 * into itself and keeping references to its image, partner logo, title, subtitle, live tag, status
 * text and indicator layout. Callers fill the card through the setters, which skip their work when
 * the matching child view was not found. The programme image fades in through setEPGProgramImage,
 * fadeIn and the attach and detach callbacks, which work together through the image's alpha and
 * the mAttachedToWindow flag.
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

public class ProgramEPGCardView extends BaseCardView {

    private ImageView mEPGProgramImage;
    private ImageView mPartnerLogo;
    private ViewGroup mInfoArea;
    private TextView mEPGProgramTitle;
    private TextView mEPGProgramSubTitle;
    private TextView mTagLive;
    private TextView epgStatus;
    private FrameLayout epgIndicatorLayout;

    /**
     * Set between onAttachedToWindow and onDetachedFromWindow; fadeIn starts its animation only
     * while it is true.
     */
    private boolean mAttachedToWindow;


    /**
     * Chains to the three-argument constructor with imageCardViewStyle as the default style
     * attribute.
     */
    public ProgramEPGCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public ProgramEPGCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Widget_Leanback_ImageCardView is the default style resource, used when neither attrs nor
        // the theme's imageCardViewStyle supply a value.
        buildEPGProgram(attrs, defStyle, R.style.Widget_Leanback_ImageCardView);
    }

    public ProgramEPGCardView(Context context) {
        this(context, null);
    }

    /**
     * Wraps the context in the given theme, so resources and styled attributes resolve against
     * that theme, then takes the single-argument path with no attrs.
     */
    @Deprecated
    public ProgramEPGCardView(Context contextThemeWrapper, int themeResId) {
        this(new ContextThemeWrapper(contextThemeWrapper, themeResId));
    }

    private void buildEPGProgram(AttributeSet attrs, int defStyle, int themeResId) {
        // Both flags let the card take focus from the D-pad as well as in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Inflates with this card as parent and attaches the children, so every findViewById below
        // must run after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.us_card_program_epg, this);

        TypedArray cardAttrs = getContext()
                .obtainStyledAttributes(attrs, com.evberen.evberen_v2.R.styleable.lbImageCardView,
                        defStyle, themeResId);
        mEPGProgramImage = (ImageView) findViewById(R.id.epg_program_image);
        // An empty image keeps its layout space while hidden, the same state
        // setEPGProgramImage(null) produces.
        if (mEPGProgramImage.getDrawable() == null) {
            mEPGProgramImage.setVisibility(View.INVISIBLE);
        }
        mPartnerLogo = (ImageView) findViewById(R.id.partner_logo);
        mInfoArea = (ViewGroup) findViewById(R.id.info_field);
        mEPGProgramTitle = (TextView) findViewById(R.id.epg_program_title);
        mEPGProgramSubTitle = (TextView) findViewById(R.id.epg_program_sub_title);
        epgIndicatorLayout = (FrameLayout) findViewById(R.id.epg_indicator_layout);
        epgStatus = (TextView) findViewById(R.id.epg_status);

        mTagLive = (TextView) findViewById(R.id.tag_live);


        // first attribute of lbImageCardView: info area background
        Drawable drawable = cardAttrs.getDrawable(0);
        if (drawable != null) {
            setInfoAreaBackground(drawable);
        }
        // Returns the TypedArray to its shared pool, so cardAttrs must not be read after this
        // line.
        cardAttrs.recycle();


    }

    /**
     * Accepts pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants; if the image's layout
     * params are not BaseCardView.LayoutParams, the cast throws and the size stays as it was.
     */
    public void changeCardDimensions(int width, int height) {
        try {
            BaseCardView.LayoutParams params = (BaseCardView.LayoutParams) mEPGProgramImage.getLayoutParams();
            params.width = width;
            params.height = height;
            mEPGProgramImage.setLayoutParams(params);
        } catch (Exception e) {
        }

    }

    public final ImageView getPartnerIcon() {
        return mPartnerLogo;
    }

    public final ImageView getEPGProgramImageView() {
        return mEPGProgramImage;
    }

    public void setEPGProgramImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mEPGProgramImage != null) {
            mEPGProgramImage.setAdjustViewBounds(adjustViewBounds);
        }
    }

    public void setEPGProgramImageScaleType(ImageView.ScaleType scaleType) {
        if (mEPGProgramImage != null) {
            mEPGProgramImage.setScaleType(scaleType);
        }
    }

    public void setEPGProgramImage(Drawable drawable) {
        setEPGProgramImage(drawable, true);
    }

    /**
     * A null drawable hides the image but keeps its space, and it cancels any running fade and
     * resets alpha to 1 so that a later non-fading set is not left transparent. With fade true the
     * image drops to alpha 0 and fades in now or on the next attach.
     */
    public void setEPGProgramImage(Drawable drawable, boolean fade) {
        if (mEPGProgramImage == null) {
            return;
        }
        mEPGProgramImage.setImageDrawable(drawable);
        if (drawable == null) {
            mEPGProgramImage.animate().cancel();
            mEPGProgramImage.setAlpha(1f);
            mEPGProgramImage.setVisibility(View.INVISIBLE);
        } else {
            mEPGProgramImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mEPGProgramImage.animate().cancel();
                mEPGProgramImage.setAlpha(1f);
            }
        }
    }




    /**
     * Works with whatever layout params the image's parent gave it, and does not catch errors.
     */
    public void setEPGProgramImageDimensions(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mEPGProgramImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mEPGProgramImage.setLayoutParams(layoutParams);
    }

    public Drawable getEPGProgramImage() {
        if (mEPGProgramImage == null) {
            return null;
        }
        return mEPGProgramImage.getDrawable();
    }

    public Drawable getInfoAreaBackground() {
        if (mInfoArea != null) {
            return mInfoArea.getBackground();
        }
        return null;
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

    public void setEPGProgramTitle(CharSequence text) {
        if (mEPGProgramTitle == null) {
            return;
        }
        mEPGProgramTitle.setText(text);
    }

    public CharSequence getEPGProgramTitle() {
        if (mEPGProgramTitle == null) {
            return null;
        }
        return mEPGProgramTitle.getText();
    }

    public void setEPGProgramSubTitle(CharSequence text) {
        if (mEPGProgramSubTitle == null) {
            return;
        }
        mEPGProgramSubTitle.setText(text);
    }

    public final void setEpgStatus(String text) {
        if (epgStatus == null) {
            return;
        }
        epgStatus.setText(text);
    }


    public final void setEPGLayoutVisibility(int visibility) {
        if (epgIndicatorLayout == null) {
            return;
        }
        epgIndicatorLayout.setVisibility(visibility);
    }

    public final void setEPGIndicatorLayoutBackground(int drawableResId) {
        if (epgIndicatorLayout == null) {
            return;
        }
        epgIndicatorLayout.setBackgroundResource(drawableResId);
    }

    public final void setLiveTag(int visibility) {
        if (mTagLive == null) {
            return;
        }
        mTagLive.setVisibility(visibility);
    }

    public CharSequence getEPGProgramSubTitle() {
        if (mEPGProgramSubTitle == null) {
            return null;
        }
        return mEPGProgramSubTitle.getText();
    }


    /**
     * Sets alpha to 0 first; if the card is detached, the image stays transparent until
     * onAttachedToWindow sees alpha 0 and calls back here. Example: an image set on a recycled
     * card that is off screen fades in over config_shortAnimTime once the card is attached.
     */
    private void fadeIn() {
        mEPGProgramImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mEPGProgramImage.animate().alpha(1f).setDuration(mEPGProgramImage.getResources()
                    .getInteger(android.R.integer.config_shortAnimTime));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // An alpha of exactly 0 marks a fade that was requested while the card was detached.
        if (mEPGProgramImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and restoring full alpha before detaching means a reattached card shows its
        // image at once instead of a half-done fade.
        mAttachedToWindow = false;
        mEPGProgramImage.animate().cancel();
        mEPGProgramImage.setAlpha(1f);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
