/*
 * Builds a focusable Leanback card that layers a poster image with a partner logo, badge, premium
 * tag, marker tag, top-rank tag, progress bar and a title and subtitle info area. Construction
 * inflates one layout into the card, caches each child once in fields, and then applies the themed
 * info-area background. The setters only change the text and visibility of those cached children.
 * showViewAll and hideViewAll switch the card between a view-all tile and a content card. The
 * image fade in fadeIn works with the attach and detach callbacks through the shared
 * mAttachedToWindow flag.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

public class OverlayCardView extends BaseCardView {
    private ImageView mCardImage, mPartnerLogo, mBadgeImage;
    private AppCompatTextView mTagPremium;
    private ViewGroup mInfoArea;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; fadeIn reads it to decide
     * whether the animation can start now or must wait for attachment.
     */
    private boolean mAttachedToWindow;

    private AppCompatTextView mCardTitle;
    private AppCompatTextView mCardSubTitle;
    private AppCompatTextView card_marker_tag;

    private Drawable redDotDrawable;

    private FrameLayout mPosterField;
    /**
     * Drawable resource ids cached at build time: the first becomes the image background in
     * showViewAll, the second is the rounded shape that setBadge tints.
     */
    private int card_overlay_view_all;
    private int tags_rounded_corners;

    private ProgressBar marker_seekProgressBar;

    /**
     * Constructor for inflating this OverlayCardView from XML
     *
     * @param context
     */
    public OverlayCardView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for inflating this OverlayCardView from XML with a custom theme.
     *
     * @param context
     * @param themeResId the theme resource id to use for styling values of this OverlayCardView.
     */
    @Deprecated
    public OverlayCardView(Context context, int themeResId) {
        // Wraps the context so that styled attributes resolve against the given theme, then
        // continues down the constructor chain with null attributes.
        this(new ContextThemeWrapper(context, themeResId));
    }

    /**
     * Constructor for inflating this OverlayCardView from XML with a style.
     *
     * @param context
     * @param attrs
     */
    public OverlayCardView(Context context, AttributeSet attrs) {
        // Defaults to the imageCardViewStyle theme attribute, so a theme can style every card
        // without setting attributes on each view.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Constructor for inflating this OverlayCardView from XML with a style.
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public OverlayCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the superclass constructor, so every cached child field stays null until this
        // method inflates the layout and looks the children up.
        buildChannelCardView(attrs, defStyle, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildChannelCardView(AttributeSet attrs, int defStyle, int defStyleRes) {

        // Focusable also in touch mode, so focus-driven rows can move selection onto the card.
        setFocusable(true);
        setFocusableInTouchMode(true);

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children to the card itself, which is what
        // lets the findViewById calls below resolve; inflation must therefore come first.
        inflater.inflate(R.layout.fl_card_overlay, this);

        TypedArray card_view = context.obtainStyledAttributes(attrs, R.styleable.lbImageCardView,
                defStyle, defStyleRes);
        card_overlay_view_all = R.drawable.fl_card_overlay_view_all;
        tags_rounded_corners = R.drawable.fl_tags_rounded_corners;

        mPosterField = findViewById(R.id.poster_field);
        mCardImage = findViewById(R.id.card_image);
        mPartnerLogo = findViewById(R.id.partner_logo);

        // These two fields are declared further down next to their getter; setTVShowRanking
        // dereferences both without a null check.
        tvTopRankTag = findViewById(R.id.topRankTag);
        tvTopRank = findViewById(R.id.topRank);

        marker_seekProgressBar = findViewById(R.id.marker_seekProgressBar);

        mInfoArea = findViewById(R.id.info_field);
        mTagPremium = findViewById(R.id.tag_badge);
        mCardTitle = findViewById(R.id.card_title);
        mCardSubTitle = findViewById(R.id.card_subtitle);
        mBadgeImage = findViewById(R.id.card_badge);
        card_marker_tag = findViewById(R.id.tag_premium);

        Drawable drawable = card_view.getDrawable(R.styleable.lbImageCardView_infoAreaBackground);
        // Only a background that the style actually defines replaces the one from the inflated
        // layout.
        if (drawable != null) {
            setInfoAreaBackground(drawable);
        }
        card_view.recycle();
    }

    public void showRedMarker() {
        mCardTitle.setCompoundDrawablesWithIntrinsicBounds(redDotDrawable, null,
                null, null);
        mCardTitle.setCompoundDrawablePadding(
                (int) getResources().getDimension(R.dimen.fl_margin_default_2));
    }

    /*
     * Sets the card's badge as a drawable.
     */
    public void setBadgeImage(Drawable drawable) {
        // A null drawable hides the badge with GONE, so it gives up its space in the layout
        // instead of leaving a gap.
        if (mBadgeImage == null) {
            return;
        }
        mBadgeImage.setImageDrawable(drawable);
        if (drawable != null) {
            mBadgeImage.setVisibility(View.VISIBLE);
        } else {
            mBadgeImage.setVisibility(View.GONE);
        }
    }

    /*
     * Returns the badge drawable
     */
    public Drawable getBadgeImage() {
        if (mBadgeImage == null) {
            return null;
        }
        return mBadgeImage.getDrawable();
    }

    /*
     * Returns the badge image view
     */
    public final ImageView getBadgeImageView() {
        return mBadgeImage == null ? null : mBadgeImage;
    }

    /**
     * Sizes the poster frame to exactly width by height and gives the info area the same width
     * while keeping its height.
     */
    public void changeCardDimensions(int width, int height) {
        try {

            // The cast targets BaseCardView's own LayoutParams; any exception, such as a failed
            // cast, is ignored, and the card then keeps its previous size.
            LayoutParams mPosterLayout = (LayoutParams) mPosterField.getLayoutParams();
            mPosterLayout.width = width;
            mPosterLayout.height = height;
            mPosterField.setLayoutParams(mPosterLayout);

            LayoutParams infoImageLayoutParams = (LayoutParams) mInfoArea.getLayoutParams();
            infoImageLayoutParams.width = width;
            mInfoArea.setLayoutParams(infoImageLayoutParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns the card into a view-all tile: the image shows the cached view-all background, and the
     * info area and every overlay are hidden.
     */
    public final void showViewAll() {
        mTagPremium.setVisibility(GONE);
        mCardImage.setBackgroundResource(card_overlay_view_all);
        mCardImage.setVisibility(VISIBLE);
        mInfoArea.setVisibility(View.GONE);
        mBadgeImage.setVisibility(GONE);
        card_marker_tag.setVisibility(GONE);
        mPartnerLogo.setVisibility(GONE);

    }

    /**
     * Undoes showViewAll: clears the view-all background and shows the info area, title and
     * partner logo. The premium tag, badge and marker tag keep their state until set again.
     */
    public final void hideViewAll() {
        mCardImage.setBackground(null);
        mInfoArea.setVisibility(View.VISIBLE);
        mCardTitle.setVisibility(View.VISIBLE);
        mPartnerLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the premium tag only for premium content the user lacks a subscription to: (true,
     * false) shows it, while (true, true), (false, true) and (false, false) hide it.
     */
    public void isPremium(boolean isPremiumContent, boolean isContentUserSubscribed) {
        if (isPremiumContent && !isContentUserSubscribed) {
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the premium tag when isSubscribed is true and hides it when false, which replaces
     * whatever isPremium or setBadge set before.
     */
    public void hideSubscribed(boolean isSubscribed) {
        if (isSubscribed) {
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(GONE);
        }
    }

    /*
     * Returns the main image view.
     */
    public final ImageView getChannelImageView() {
        return mCardImage;
    }

    /*
     * Returns the partner logo image view.
     */
    public final ImageView getPartnerLogoImageView() {
        return mPartnerLogo;
    }

    private TextView tvTopRank;
    private RelativeLayout tvTopRankTag;
    /*
     * Returns the top ranking tag view.
     */
    public final RelativeLayout getTopRankingView() {
        return tvTopRankTag;
    }

    /**
     * Sets the aspect ratio of the main image.
     *
     * @see ImageView#setAdjustViewBounds(boolean)
     */
    public void setChannelImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mCardImage != null) {
            mCardImage.setAdjustViewBounds(adjustViewBounds);
        }
    }

    /**
     * Sets the scale type of the main image.
     *
     * @see ImageView.ScaleType
     */
    public void setChannelImageScaleType(ImageView.ScaleType scaleType) {
        if (mCardImage != null) {
            mCardImage.setScaleType(scaleType);
        }
    }

    /*
     * Sets the main image drawable. By default the image animates into view. Calling
     * {@link #setChannelImage(Drawable, boolean)} with false ignores animations.
     *
     * @param drawable The drawable to set as the main image.
     */
    public void setChannelImage(Drawable drawable) {
        setChannelImage(drawable, true);
    }

    /*
     * Sets the main image drawable with an optional animation on appearing into view.
     */
    public void setChannelImage(Drawable drawable, boolean fade) {
        if (mCardImage == null) {
            return;
        }
        mCardImage.setImageDrawable(drawable);
        // With a null drawable, any running fade is cancelled and alpha is reset to 1, so a later
        // image does not start half-faded.
        if (drawable == null) {
            mCardImage.animate().cancel();
            mCardImage.setAlpha(1f);
            mCardImage.setVisibility(View.INVISIBLE);
        } else {
            mCardImage.setVisibility(View.VISIBLE);
            // With fade, the image restarts from transparent. Without it, any running fade is cut
            // short and full opacity is forced at once.
            if (fade) {
                fadeIn();
            } else {
                mCardImage.animate().cancel();
                mCardImage.setAlpha(1f);
            }
        }

    }

    /*
     * Sets the main image dimensions.
     */
    public void setChannelImageDimensions(int width, int height) {
        // Requires the card image and its layout params to exist. The new size takes effect on the
        // next layout pass.
        ViewGroup.LayoutParams lp = mCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardImage.setLayoutParams(lp);
    }

    /*
     * Returns the main image drawable.
     */
    public Drawable getChannelImage() {
        if (mCardImage == null) {
            return null;
        }
        return mCardImage.getDrawable();
    }

    /*
     * Returns the info area background drawable
     */
    public Drawable getInfoAreaBackground() {
        return mInfoArea != null ? mInfoArea.getBackground() : null;
    }

    /*
     * Sets the info area background drawable.
     */
    public void setInfoAreaBackground(Drawable drawable) {
        if (mInfoArea != null) {
            mInfoArea.setBackground(drawable);
        }
    }

    /*
     * Sets the info area background color.
     */
    public void setInfoAreaBackgroundColor(int color) {
        if (mInfoArea != null) {
            mInfoArea.setBackgroundColor(color);
        }
    }

    /*
     * Sets the card's content text.
     */
    public void setCardTitle(CharSequence cardTitle) {
        if (mCardTitle == null) {
            return;
        }
        mCardTitle.setText(cardTitle);
    }

    /*
     * Returns the title of the card
     */
    public CharSequence getCardTitle() {
        return mCardTitle == null ? null : mCardTitle.getText();
    }

    public void setTVShowRanking(String rakingText) {
        // Null or empty text hides the whole rank tag. A single character is zero-padded, so "7"
        // becomes "07", while "12" or "100" show unchanged.
        if (rakingText!= null && !rakingText.isEmpty()) {
            if (rakingText.length() == 1) {
                rakingText= "0"+rakingText;
            }
            tvTopRank.setText(rakingText);

            tvTopRankTag.setVisibility(VISIBLE);
        }else {
            tvTopRankTag.setVisibility(GONE);
        }
    }



    /*
     * Sets the card's subtitle text.
     */
    public void setCardSubTitle(CharSequence cardTitle) {
        if (mCardSubTitle == null) {
            return;
        }
        // An empty subtitle only hides the view with GONE and leaves the previous text in place.
        if (cardTitle.toString().isEmpty()) {
            mCardSubTitle.setVisibility(GONE);
        } else {
            mCardSubTitle.setText(cardTitle);
            mCardSubTitle.setVisibility(VISIBLE);
            // withAlpha replaces, rather than scales, the alpha of every state colour with 80 of
            // 255, about 31 percent, so repeated calls do not keep dimming the text.
            mCardSubTitle.setTextColor(mCardSubTitle.getTextColors().withAlpha(80));
        }
    }

    /*
     * Returns the subtitle of the card
     */
    public CharSequence getCardSubTitle() {
        return mCardSubTitle == null ? null : mCardSubTitle.getText();
    }


    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha to this card without an offscreen buffer.
        return false;
    }


    /**
     * Zeroes the alpha first. While the card is detached no animation starts, and
     * onAttachedToWindow restarts the fade because it finds alpha still at 0.
     */
    private void fadeIn() {
        mCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mCardImage.animate().alpha(1f).setDuration(
                    mCardImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before the check, so the fadeIn call below really animates instead of
        // only zeroing the alpha again.
        mAttachedToWindow = true;
        if (mCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Forcing full alpha means a reattached card shows its image at once. Clearing the flag
        // means a fadeIn while detached only zeroes the alpha.
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        mCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    /**
     * ProgressBar keeps timeSeek within its min and max. Each call reveals the bar, and nothing in
     * this class hides it again.
     */
    public void setMarker_seekProgressBar(int timeSeek) {
        if (marker_seekProgressBar == null) {
            return;
        }
        marker_seekProgressBar.setProgress(timeSeek);
        marker_seekProgressBar.setVisibility(VISIBLE);
    }

    /**
     * bg is a drawable resource id used as the tag background. The tag stays visible until
     * showViewAll hides it.
     */
    public void setCard_marker_tag(String card_marker_tag, int bg) {
        if (this.card_marker_tag == null) {
            return;
        }
        this.card_marker_tag.setText(card_marker_tag);
        this.card_marker_tag.setBackgroundResource(bg);
        this.card_marker_tag.setVisibility(VISIBLE);
    }

    /**
     * Both colours are hex digits without the hash, so "FF0000" becomes "#FF0000".
     * Color.parseColor throws IllegalArgumentException for any other format.
     */
    public void setBadge(String badge, String bgColor, String txtColor) {
        if (mTagPremium == null) {
            return;
        }
        // Re-setting the resource first gives the view a fresh background, and mutate keeps the
        // tint on this view only instead of on drawable state shared with other users of the
        // resource. The cast requires the resource to be a shape drawable.
        mTagPremium.setBackgroundResource(tags_rounded_corners);
        GradientDrawable gd = (GradientDrawable) mTagPremium.getBackground().mutate();
        gd.setColor(Color.parseColor("#" + bgColor));
        mTagPremium.setTextColor(Color.parseColor("#" + txtColor));
        mTagPremium.setBackground(gd);
        mTagPremium.setText(badge);
        mTagPremium.setVisibility(VISIBLE);
    }

}
