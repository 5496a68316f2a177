/*
 * Leanback card for a live channel: a program image, a channel icon and strip, a channel title,
 * premium and live tags, a colored text tag and a partner logo, all inflated from one layout into
 * the card. Every constructor ends in the three-argument one. It inflates the layout, keeps the
 * child views in fields, clears the tag background and applies any info-area background from the
 * lbImageCardView style. The two image setters share one fadeIn helper that works with
 * onAttachedToWindow, so an image can be faded in before the card is attached and the animation
 * starts once it is. showViewAll and hideViewAll switch between a "view all" tile and channel
 * content, and changeCardDimensions resizes the poster, strip and info area together.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

public class LiveCardView extends BaseCardView {

    /**
     * Set by the attach and detach callbacks; fadeIn starts an animation only while it is true.
     */
    private boolean mAttachedToWindow;
    private RelativeLayout mChannelstrip;
    private ImageView mChannelImage;
    private ImageView mChannelIconImage;
    private ViewGroup mInfoArea;
    private RelativeLayout poster_field;
    private TextView mChannelTitle;
    private TextView mTagPremium;
    private TextView mTagLive;
    private AppCompatTextView mCardTag;
    private ImageView partnerLogoImage;
    /**
     * Drawable resource id that setCardTag applies as the tag background.
     */
    private int tags_rounded_corners;
    private int posterFieldBackgroundColor;

    public ImageView getPartnerLogoImage() {
        return partnerLogoImage;
    }

    public void setPartnerLogoImage(ImageView partnerLogoImage_) {
        partnerLogoImage = partnerLogoImage_;
    }

    @Deprecated
    public LiveCardView(Context context, int cardType) {
        // Treats cardType as a theme resource and passes the wrapped context through the shorter
        // constructors to the three-argument one.
        this(new ContextThemeWrapper(context, cardType));
    }

    public LiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The Leanback image card style is the fallback when neither the attributes nor the theme
        // attribute supply values.
        buildChannelCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildChannelCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to the card, so the lookups
        // below find them.
        inflater.inflate(R.layout.fl_card_live, this);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.lbImageCardView, defStyleAttr, defStyleRes);

        mChannelstrip = findViewById(R.id.channel_strip);
        mChannelImage = (ImageView) findViewById(R.id.live_program_image);
        mChannelIconImage = (ImageView) findViewById(R.id.channel_icon);
        mTagPremium = findViewById(R.id.tag_premium);
        mTagLive = findViewById(R.id.tag_live);
        // Stores only the id; the drawable is loaded when setCardTag sets it as the background.
        tags_rounded_corners = R.drawable.fl_tags_rounded_corners;
        partnerLogoImage = (ImageView) findViewById(R.id.partner_logo);
        mCardTag = findViewById(R.id.card_tag);
        // The tag starts without a background, so it shows no color until setCardTag gives it one.
        mCardTag.setBackgroundDrawable(null);
        poster_field = findViewById(R.id.poster_field);

        mInfoArea = (ViewGroup) findViewById(R.id.info_field);

        mChannelTitle = (TextView) findViewById(R.id.channel_title);
        Drawable drawable = a.getDrawable(R.styleable.lbImageCardView_infoAreaBackground);
        if (drawable != null) {
            setInfoAreaBackground(drawable);
        }

        a.recycle();
    }

    public LiveCardView(Context context) {
        this(context, null);
    }

    public LiveCardView(Context context, AttributeSet attrs) {
        // Uses the theme's imageCardViewStyle attribute as the default style.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Highlights the channel title when the card is selected and dims it otherwise.
     */
    public final void updateSelection(boolean focus) {

        if (focus) {
            mChannelTitle.setTextColor(getResources().getColor(R.color.fl_white));


        } else {
            mChannelTitle.setTextColor(getResources().getColor(R.color.fl_white_60));
        }
    }


    /**
     * Sets the poster field to cardWidth by cardHeight, the strip to cardStripWidth, and the info
     * area to cardWidth so it lines up with the poster. The steps run in order: if a later cast
     * fails, e.g. because the strip's params are not LinearLayout ones, the poster change stays,
     * the rest is skipped and the exception is dropped.
     */
    public void changeCardDimensions(int cardWidth, int cardHeight, int cardStripWidth) {
        try {
            LayoutParams layoutParams = (LayoutParams) poster_field.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            poster_field.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams stripLayoutParams = (LinearLayout.LayoutParams) mChannelstrip.getLayoutParams();
            stripLayoutParams.width = cardStripWidth;
            mChannelstrip.setLayoutParams(stripLayoutParams);

            LayoutParams mInfoAreaParams = (LayoutParams) mInfoArea.getLayoutParams();
            mInfoAreaParams.width = cardWidth;
            mInfoArea.setLayoutParams(mInfoAreaParams);

        } catch (Exception e) {
        }
    }

    /**
     * Replaces the poster background with the view-all overlay and hides the title, tags, strip,
     * image and logo; views made INVISIBLE keep their space.
     */
    public final void showViewAll() {
        mChannelTitle.setVisibility(GONE);
        mTagPremium.setVisibility(GONE);
        poster_field.setBackgroundResource(R.drawable.fl_card_overlay_view_all);
        mTagLive.setVisibility(GONE);
        mCardTag.setVisibility(View.INVISIBLE);
        mChannelstrip.setVisibility(View.INVISIBLE);
        mChannelImage.setVisibility(View.INVISIBLE);
        partnerLogoImage.setVisibility(View.GONE);
    }


    /**
     * Returns without change when the text is null or empty, leaving any earlier tag as it was.
     * The color is a hex string without a leading '#', e.g. "FF0000" becomes "#FF0000";
     * Color.parseColor throws IllegalArgumentException for text it cannot read.
     */
    public final void setCardTag(String cardTagText, String cardTagColor) {
        if (mCardTag == null || cardTagText == null || cardTagText.isEmpty()) return;
        mCardTag.setBackgroundResource(tags_rounded_corners);
        // The cast requires the rounded-corner resource to be a GradientDrawable. mutate gives
        // this view its own drawable state, so recoloring it does not change other views that
        // loaded the same resource.
        GradientDrawable backgroundGradient = (GradientDrawable) mCardTag.getBackground().mutate();
        backgroundGradient.setColor(Color.parseColor("#" + cardTagColor)); //The color need to pass as an integer value. Method parseColor is used to convert String to Color as in integer value.
        mCardTag.setBackground(backgroundGradient);
        mCardTag.setText(cardTagText);
        mCardTag.setVisibility(View.VISIBLE);
    }

    /**
     * True shows the premium tag and false hides it.
     */
    public void hideSubscribed(boolean value) {
        if (value) {
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(GONE);
        }
    }
    /**
     * True shows the live tag and false hides it.
     */
    public void hideLive(boolean value) {
        if (value) {
            mTagLive.setVisibility(VISIBLE);
        } else {
            mTagLive.setVisibility(GONE);
        }
    }
    /**
     * Sets a plain background color rather than restoring a saved drawable, then shows the title,
     * tag, logo, strip and image. The card tag becomes visible even if setCardTag never gave it
     * text. The premium and live tags hidden by showViewAll stay hidden until hideSubscribed,
     * hideLive or isPremium sets them again.
     */
    public final void hideViewAll() {
        poster_field.setBackground(null);
        poster_field.setBackgroundColor(getResources().getColor(R.color.fl_card_background_color));
        mChannelTitle.setVisibility(VISIBLE);
        mCardTag.setVisibility(View.VISIBLE);
        partnerLogoImage.setVisibility(View.VISIBLE);
        mChannelstrip.setVisibility(View.VISIBLE);
        mChannelImage.setVisibility(View.VISIBLE);

    }

    /**
     * The premium tag shows only for premium content without a subscription: (true, false) shows
     * it, while (true, true), (false, true) and (false, false) hide it.
     */
    public void isPremium(boolean isPremium, boolean isSubscribed) {
        if(isPremium && !isSubscribed){
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(GONE);
        }
    }

    /**
     * Returns the view for the channel icon.
     */
    public final ImageView getChannelIconImageView() {
        return mChannelIconImage;
    }

    /**
     * Sets whether the channel icon adjusts its bounds to its drawable.
     */
    public void setChannelIconImageAdjustViewBounds(boolean mAdjustViewBounds) {
        if (mChannelIconImage != null)
            mChannelIconImage.setAdjustViewBounds(mAdjustViewBounds);
    }

    public void setChannelIconImageScaleType(ImageView.ScaleType type) {
        if (mChannelIconImage != null) mChannelIconImage.setScaleType(type);
    }

    public void setChannelIconImage(Drawable drawable) {
        // The single-argument form always fades the icon in.
        setChannelIconImage(drawable, true);
    }

    /**
     * Sets the channel icon drawable.
     */
    public void setChannelIconImage(Drawable drawable, boolean fade) {
        // A null drawable cancels any fade and leaves the icon invisible at full alpha. Otherwise
        // the icon is shown, and either faded in through fadeIn or set straight to full alpha when
        // fade is false.
        if (mChannelIconImage == null) return;
        mChannelIconImage.setImageDrawable(drawable);
        if (drawable == null) {
            mChannelIconImage.animate().cancel();
            mChannelIconImage.setAlpha(1f);
            mChannelIconImage.setVisibility(View.INVISIBLE);
        } else {
            mChannelIconImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(mChannelIconImage);
            } else {
                mChannelIconImage.animate().cancel();
                mChannelIconImage.setAlpha(1f);
            }
        }
    }

    /**
     * Sets the size of the channel icon.
     */
    public void setChannelIconImageDimensions(int width, int height) {
        // There is no null check here: the icon view must exist and have layout params, or this
        // throws.
        ViewGroup.LayoutParams lp = mChannelIconImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mChannelIconImage.setLayoutParams(lp);
    }

    public Drawable getChannelIconImage() {
        return mChannelIconImage == null ? null : mChannelIconImage.getDrawable();
    }

    /**
     * Returns the view for the channel image.
     */
    public final ImageView getChannelImageView() {
        return mChannelImage;
    }

    /**
     * Sets whether the channel image adjusts its bounds to its drawable.
     */
    public void setChannelImageAdjustViewBounds(boolean mAdjustViewBounds) {
        if (mChannelImage != null)
            mChannelImage.setAdjustViewBounds(mAdjustViewBounds);
    }

    public void setChannelImageScaleType(ImageView.ScaleType type) {
        if (mChannelImage != null) mChannelImage.setScaleType(type);
    }

    public void setChannelImage(Drawable drawable) {
        // The single-argument form always fades the image in.
        setChannelImage(drawable, true);
    }

    /**
     * Sets the channel image drawable.
     */
    public void setChannelImage(Drawable drawable, boolean fade) {
        // Follows the same rules as setChannelIconImage. Resetting alpha to 1 on null keeps a
        // later image from being left transparent by an unfinished fade.
        if (mChannelImage == null) return;
        mChannelImage.setImageDrawable(drawable);
        if (drawable == null) {
            mChannelImage.animate().cancel();
            mChannelImage.setAlpha(1f);
            mChannelImage.setVisibility(View.INVISIBLE);
        } else {
            mChannelImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn(mChannelImage);
            } else {
                mChannelImage.animate().cancel();
                mChannelImage.setAlpha(1f);
            }
        }
    }

    /**
     * Sets the size of the channel image.
     */
    public void setChannelImageDimensions(int width, int height) {
        // The channel image view must exist and have layout params, or this throws.
        ViewGroup.LayoutParams lp = mChannelImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mChannelImage.setLayoutParams(lp);
    }

    public Drawable getChannelImage() {
        return mChannelImage == null ? null : mChannelImage.getDrawable();
    }

    /**
     * Return the background drawable of the info area.
     */
    public Drawable getInfoAreaBackground() {
        return mInfoArea != null ? mInfoArea.getBackground() : null;
    }

    /**
     * Sets the background drawable of the info area.
     */
    public void setInfoAreaBackground(Drawable drawable) {
        if (mInfoArea != null) {
            mInfoArea.setBackground(drawable);
        }
    }

    /**
     * Sets the info area background color.
     */
    public void setInfoAreaBackgroundColor(@ColorInt int color) {
        if (mInfoArea != null) {
            mInfoArea.setBackgroundColor(color);
        }
    }

    public void setChannelTitle(final CharSequence title) {
        if (mChannelTitle == null) return;
        mChannelTitle.setText(title);
    }

    public CharSequence getChannelTitle() {
        return mChannelTitle == null ? null : mChannelTitle.getText();
    }

    /**
     * Acts on the given image; alpha drops to 0 at once, and when the card is not attached yet
     * the animation waits for onAttachedToWindow, which starts it on seeing alpha 0.
     */
    private void fadeIn(View image) {
        image.setAlpha(0f);
        if (mAttachedToWindow) {
            image
                    .animate()
                    .alpha(1f)
                    .setDuration(
                            image
                                    .getResources()
                                    .getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Starts the fades requested while detached for both images; only the icon is checked for
        // null, so the channel image view must exist.
        if (mChannelImage.getAlpha() == 0f) fadeIn(mChannelImage);
        if (mChannelIconImage != null && mChannelIconImage.getAlpha() == 0f) fadeIn(mChannelIconImage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resetting the channel image to full alpha lets a reattached card show it without fading
        // again unless a new image asks for it.
        mAttachedToWindow = false;
        mChannelImage.animate().cancel();
        mChannelImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    /**
     * Returning false lets the framework apply alpha to this card directly, without an offscreen
     * layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
