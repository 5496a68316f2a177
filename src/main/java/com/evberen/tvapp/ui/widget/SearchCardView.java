/*
 * Builds a focusable Leanback card for a search result by inflating us_card_search into itself and
 * keeping references to its content image, partner logo, premium tag, marker, title, subtitle,
 * channel icon and rating text. The premium tag starts hidden and changes only through isPremium,
 * and setMarker fills the marker with text and colours. The content image fades in through
 * setContentImage, fadeIn and the attach and detach callbacks, which share the image's alpha and
 * the mAttachedToWindow flag.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

public class SearchCardView extends BaseCardView {

    private ImageView mContentImage;
    private ImageView mPanrnerLogo;
    private ViewGroup mInfoArea;
    private TextView mContentTitle;
    private TextView mContentSubTitle;
    private TextView mTagPremium;
    private TextView ageratingtxt, mMarker;

    /**
     * True only between attach and detach; fadeIn starts its animation only while it is set.
     */
    private boolean mAttachedToWindow;

    private ImageView mContentChannelIcon;

    /**
     * Passes imageCardViewStyle as the default style attribute to the three-argument constructor.
     */
    public SearchCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public SearchCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        buildEPGProgram(attrs, defStyle, R.style.Widget_Leanback_ImageCardView);
    }

    public SearchCardView(Context context) {
        this(context, null);
    }

    /**
     * Wraps the context so the card's resources and styled attributes resolve against the given
     * theme, then builds with no attrs.
     */
    @Deprecated
    public SearchCardView(Context contextThemeWrapper, int themeResId) {
        this(new ContextThemeWrapper(contextThemeWrapper, themeResId));
    }

    private void buildEPGProgram(AttributeSet attrs, int defStyle, int themeResId) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The children exist only after this inflate, so the lookups below depend on it running
        // first.
        LayoutInflater.from(getContext()).inflate(R.layout.us_card_search, this);

        TypedArray cardAttrs = getContext().obtainStyledAttributes(attrs, com.evberen.evberen_v2.R.styleable.lbImageCardView, defStyle, themeResId);
        mContentImage = (ImageView) findViewById(R.id.content_image);
        // An empty image stays INVISIBLE, so it still reserves its space in the card.
        if (mContentImage.getDrawable() == null) {
            mContentImage.setVisibility(View.INVISIBLE);
        }
        mPanrnerLogo = (ImageView) findViewById(R.id.partner_logo);
        mTagPremium = (TextView) findViewById(R.id.tag_premium);
        mMarker = (TextView) findViewById(R.id.marker);

        mInfoArea = (ViewGroup) findViewById(R.id.info_field);
        mContentTitle = (TextView) findViewById(R.id.content_title);
        mContentSubTitle = (TextView) findViewById(R.id.content_sub_title);
        mContentChannelIcon = (ImageView) findViewById(R.id.content_channel_icon);
        ageratingtxt = (TextView) findViewById(R.id.rating_text);

        // The premium tag starts collapsed and takes no space until isPremium shows it.
        mTagPremium.setVisibility(GONE);

        // first attribute of lbImageCardView: info area background
        Drawable drawable = cardAttrs.getDrawable(0);
        if (drawable != null) {
            setInfoAreaBackground(drawable);
        }
        // Returns the TypedArray to its pool; cardAttrs must not be used after this.
        cardAttrs.recycle();
    }

    /**
     * Shows the premium tag only for an item that is subscribed and not a favourite: (true, false)
     * shows it, while (true, true) and (false, either value) collapse it with GONE.
     */
    public void isPremium(boolean isSubcribed, boolean isFavorite) {
        if (isSubcribed && !isFavorite)
            mTagPremium.setVisibility(VISIBLE);
        else
            mTagPremium.setVisibility(GONE);

    }

    /**
     * Both colour strings must be hex digits without the leading '#', which is added here, such as
     * "FF0000" or "80FF0000"; Color.parseColor throws IllegalArgumentException for any other form.
     */
    public void setMarker(String marker, String backgrndColor, String markerTextColor) {

        mMarker.setText(marker);
        mMarker.setBackgroundColor(Color.parseColor("#" + backgrndColor));
        mMarker.setTextColor(Color.parseColor("#" + markerTextColor));


    }

    public final ImageView getContentImageView() {
        return mContentImage;
    }

    public void setContentImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mContentImage != null) {
            mContentImage.setAdjustViewBounds(adjustViewBounds);
        }
    }

    public void setContentImageScaleType(ImageView.ScaleType scaleType) {
        if (mContentImage != null) {
            mContentImage.setScaleType(scaleType);
        }
    }

    public void setContentImage(Drawable drawable) {
        setContentImage(drawable, true);
    }

    /**
     * A null drawable cancels any fade, restores alpha 1 and hides the image with INVISIBLE. A
     * non-null one makes the image visible and either fades it in from alpha 0 or shows it at full
     * alpha at once.
     */
    public void setContentImage(Drawable drawable, boolean fade) {
        if (mContentImage == null) {
            return;
        }
        mContentImage.setImageDrawable(drawable);
        if (drawable == null) {
            mContentImage.animate().cancel();
            mContentImage.setAlpha(1f);
            mContentImage.setVisibility(View.INVISIBLE);
        } else {
            mContentImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mContentImage.animate().cancel();
                mContentImage.setAlpha(1f);
            }
        }
    }

    /**
     * Sets the image size in pixels or with the MATCH_PARENT and WRAP_CONTENT constants, on
     * whatever layout params its parent gave it.
     */
    public void setContentImageDimensions(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mContentImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mContentImage.setLayoutParams(layoutParams);
    }

    public Drawable getContentImage() {
        if (mContentImage == null) {
            return null;
        }
        return mContentImage.getDrawable();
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

    public void setContentTitle(CharSequence text) {
        if (mContentTitle == null) {
            return;
        }
        mContentTitle.setText(text);
    }

    public CharSequence getContentTitle() {
        if (mContentTitle == null) {
            return null;
        }
        return mContentTitle.getText();
    }

    public void setContentSubTitle(CharSequence text) {
        if (mContentSubTitle == null) {
            return;
        }
        mContentSubTitle.setText(text);
    }

    public CharSequence getContentSubTitle() {
        if (mContentSubTitle == null) {
            return null;
        }
        return mContentSubTitle.getText();
    }

    public final ImageView getPartnerLogo() {
        return mPanrnerLogo;
    }

    public final TextView getAgeratingtxt() {
        return ageratingtxt;
    }

    /**
     * Unlike the content image, a null channel icon is hidden with GONE, so the icon's space is
     * released.
     */
    public void setContentChannelIconImage(Drawable drawable) {
        if (mContentChannelIcon == null) {
            return;
        }
        mContentChannelIcon.setImageDrawable(drawable);
        if (drawable != null) {
            mContentChannelIcon.setVisibility(View.VISIBLE);
        } else {
            mContentChannelIcon.setVisibility(View.GONE);
        }
    }

    public Drawable getContentChannelIconImage() {
        if (mContentChannelIcon == null) {
            return null;
        }
        return mContentChannelIcon.getDrawable();
    }

    public final ImageView getContentChannelIconImageView() {
        if (mContentChannelIcon == null) {
            return null;
        }
        return mContentChannelIcon;
    }

    /**
     * If the card is not attached, the image is left at alpha 0 and onAttachedToWindow starts the
     * fade later, for example when a recycled card scrolls back on screen.
     */
    private void fadeIn() {
        mContentImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mContentImage.animate().alpha(1f).setDuration(mContentImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // An alpha of exactly 0 means a fade was requested while the card was detached and has not
        // run yet.
        if (mContentImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets the image to full alpha with no pending animation, so a card detached mid-fade
        // reappears fully drawn.
        mAttachedToWindow = false;
        mContentImage.animate().cancel();
        mContentImage.setAlpha(1f);

        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
