/*
 * Shows a channel tile with a fading channel image, a title that can carry a red dot, a premium
 * tag, a partner logo and an info area that can take its background from the style. Every
 * constructor ends in buildChannelCardView, which inflates the layout and looks up the child
 * views. It also applies the first lbImageCardView attribute as the info area background.
 * showViewAll turns the same card into a "view all" tile, and hideViewAll and isPremium switch
 * parts of it back. The channel image fade follows the attach state in mAttachedToWindow.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

public class ChannelCardView extends BaseCardView {

    private ImageView mChannelImage;
    private Drawable selectorDrawable;
    private Drawable redDotDrawable;
    private ImageView mPartnerLogo;
    private FrameLayout mPosterField;
    private ViewGroup mInfoArea;
    private TextView mChannelTitle;
    private TextView mTagPremium;
    private boolean mAttachedToWindow;

    public ChannelCardView(Context context) {
        this(context, null);
    }

    public ChannelCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    @Deprecated
    public ChannelCardView(Context context, int cardType) {
        // The deprecated form takes a theme resource in cardType and applies it by wrapping the
        // context, then builds with no XML attributes.
        this(new ContextThemeWrapper(context, cardType));
    }

    public ChannelCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildChannelCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    // implementation

    private void buildChannelCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.us_card_channel, this);
        // Attributes resolve from the XML, then the style attribute, then the given default style;
        // the array must be recycled once read, as done at the end.
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.evberen.evberen_v2.R.styleable.lbImageCardView,
                defStyleAttr, defStyleRes);
        this.redDotDrawable = getResources().getDrawable(R.drawable.ic_live_red_dot);
        mPosterField = findViewById(R.id.poster_field);
        mChannelImage = findViewById(com.evberen.ott.R.id.channel_image);
        mPartnerLogo = findViewById(R.id.partner_logo);
        mInfoArea = findViewById(R.id.info_field);
        mTagPremium = findViewById(R.id.tag_premium);
        mChannelTitle = findViewById(R.id.channel_title);

        // Only index 0 of the styleable is read; when the style supplies no drawable there, the
        // info area keeps the layout's background.
        Drawable mask = a.getDrawable(0);
        if (mask != null) {
            setInfoAreaBackground(mask);
        }
        a.recycle();
    }

    /**
     * Puts the red dot at the left of the title, spaced by card_channel_marker_icon_margin_end. It
     * stays until hideRedMarker takes it off.
     */
    public void showRedMarker(){
        this.mChannelTitle.setCompoundDrawablesWithIntrinsicBounds(redDotDrawable, null, null, null);
        // The dimension in pixels is truncated by the cast, so 6.75 px becomes 6; hideRedMarker
        // leaves this padding in place but it has no effect without a drawable.
        mChannelTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.card_channel_marker_icon_margin_end));
    }

    public void hideRedMarker(){
        this.mChannelTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void changeCardDimensions(int width, int height){
        try {
            // LayoutParams resolves to BaseCardView's nested class; if the cast or a lookup
            // throws, the catch swallows it and the card keeps its old size.
            LayoutParams layoutParams1 = (LayoutParams) this.mPosterField.getLayoutParams();
            layoutParams1.width = width;
            layoutParams1.height = height;
            this.mPosterField.setLayoutParams(layoutParams1);

            // Only the info area width follows the poster, so its height stays as laid out.
            LayoutParams layoutParams3 = (LayoutParams) this.mInfoArea.getLayoutParams();
            layoutParams3.width = width;
            this.mInfoArea.setLayoutParams(layoutParams3);

        }catch (Exception ex){

        }
    }

    /**
     * Returns the partner icon view.
     */
    public final ImageView getPartnerIcon() {
        return mPartnerLogo;
    }


    public final void showViewAll() {
        // The view-all art is set as the image's background, so any drawable set earlier still
        // draws over it.
        this.mChannelTitle.setVisibility(GONE);
        this.mTagPremium.setVisibility(GONE);
        this.mChannelImage.setBackgroundResource(R.drawable.card_view_all);
        this.mChannelImage.setVisibility(VISIBLE);
        this.mPartnerLogo.setVisibility(GONE);
    }

    public final void hideViewAll() {
        // Restores only the title; the premium tag comes back through isPremium, while the partner
        // logo and the view-all background stay as showViewAll left them.
        this.mChannelTitle.setVisibility(VISIBLE);
    }

    public void isPremium(boolean premium, boolean isSubscribed) {
        // The tag shows only for premium content without a subscription: (true, false) shows it,
        // while (true, true), (false, false) and (false, true) hide it.
        if (premium && !isSubscribed)
            this.mTagPremium.setVisibility(VISIBLE);
        else
            this.mTagPremium.setVisibility(GONE);
    }

    /**
     * Returns the channel image view.
     */
    public final ImageView getChannelImageView() {
        return mChannelImage;
    }

    public void setChannelImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mChannelImage != null) {
            mChannelImage.setAdjustViewBounds(adjustViewBounds);
        }
    }

    /**
     * Sets the ScaleType of the channel image view.
     */
    public void setChannelImageScaleType(ImageView.ScaleType scaleType) {
        if (mChannelImage != null) {
            mChannelImage.setScaleType(scaleType);
        }
    }

    public void setChannelImage(Drawable drawable) {
        setChannelImage(drawable, true);
    }

    /**
     * Sets the main image for the card.
     */
    public void setChannelImage(Drawable drawable, boolean fade) {
        if (mChannelImage == null) {
            return;
        }
        mChannelImage.setImageDrawable(drawable);
        // A null drawable stops any fade and resets alpha to 1 before hiding, so the next image
        // set without fade appears fully opaque.
        if (drawable == null) {
            mChannelImage.animate().cancel();
            mChannelImage.setAlpha(1f);
            mChannelImage.setVisibility(INVISIBLE);
        } else {
            mChannelImage.setVisibility(VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mChannelImage.animate().cancel();
                mChannelImage.setAlpha(1f);
            }

        }
    }

    /**
     * Set the size of the image view.
     */
    public void setChannelImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mChannelImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mChannelImage.setLayoutParams(lp);
    }

    public Drawable getChannelImage() {
        if (mChannelImage == null) {
            return null;
        }
        return mChannelImage.getDrawable();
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

    /**
     * Sets the channel_title text for the content view.
     */
    public void setChannelTitle(CharSequence title) {
        if (mChannelTitle == null) {
            return;
        }
        mChannelTitle.setText(title);
    }

    public CharSequence getChannelTitle() {
        if (mChannelTitle == null) {
            return null;
        }
        return mChannelTitle.getText();
    }


    private void fadeIn() {
        // Alpha 0 is kept while detached so onAttachedToWindow can start the fade later.
        mChannelImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mChannelImage.animate().alpha(1f)
                    .setDuration(mChannelImage.getResources().getInteger(
                            android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Alpha 0 here means fadeIn ran while detached, so the pending fade starts now.
        if (mChannelImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        // Forcing alpha 1 on detach means a card reattached later shows its image without
        // replaying the fade.
        mChannelImage.animate().cancel();
        mChannelImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // false lets alpha be applied directly without an offscreen buffer.
        return false;
    }
}
