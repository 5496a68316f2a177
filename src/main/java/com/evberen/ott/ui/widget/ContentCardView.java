/*
 * Leanback card that shows one program: a thumbnail, a title and subtitle, a channel badge, status
 * text, badge and record markers, and a partner logo, all inflated from one layout into the card.
 * Every constructor ends in the three-argument one, which inflates the layout, keeps each child
 * view in a field and applies any info-area background from the lbImageCardView style. Callers
 * then fill the card through the setters, most of which return quietly when their view is absent.
 * The thumbnail fade-in is split across methods: setEPGProgramImage drops alpha to 0, and the
 * attach and detach callbacks start or cancel the animation according to mAttachedToWindow.
 * showViewAll and hideViewAll switch the card between a "view all" tile and normal content.
 */
package com.evberen.ott.ui.widget;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

public class ContentCardView extends BaseCardView {

    private TextView epgStatus;
    private FrameLayout epgIndicatorLayout;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; fadeIn starts an animation only
     * while it is set.
     */
    private boolean mAttachedToWindow;
    private ImageView mEPGProgramImage;
    private ViewGroup mInfoArea;
    private RelativeLayout mPosterField;
    /**
     * Background of the poster field as inflated, kept so hideViewAll can put it back after
     * showViewAll replaced it.
     */
    private Drawable mPosterFieldBackground;
    private TextView mEPGProgramTitle;
    private TextView mEPGProgramSubTitle;
    private ImageView mBadgeImage;
    private ImageView partnerLogoImage;
    private TextView badgeMarker;
    private AppCompatTextView recordMarkerTextView;

    public ImageView getPartnerLogoImage() {
        return partnerLogoImage;
    }

    public void setPartnerLogoImage(ImageView partnerLogoImage_) {
        partnerLogoImage = partnerLogoImage_;
    }

    /**
     * Treats cardType as a theme resource: the wrapped context styles the card, and the call
     * passes through the one- and two-argument constructors to the three-argument one.
     */
    @Deprecated
    public ContentCardView(Context context, int cardType) {
        this(new ContextThemeWrapper(context, cardType));
    }

    public ContentCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The Leanback image card style is the fallback when neither the attributes nor the theme
        // attribute supply values.
        buildEPGProgram(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildEPGProgram(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to the card, so each
        // findViewById below searches them.
        inflater.inflate(R.layout.fl_card_content, this);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.lbImageCardView, defStyleAttr, defStyleRes);

        mEPGProgramImage = (ImageView) findViewById(R.id.epg_program_image);
        // A thumbnail with no drawable is made invisible but keeps its space in the layout.
        if (mEPGProgramImage.getDrawable() == null) {
            mEPGProgramImage.setVisibility(INVISIBLE);
        }
        partnerLogoImage = (ImageView) findViewById(R.id.partner_logo);
        mPosterField = (RelativeLayout) findViewById(R.id.poster_field);
        mPosterFieldBackground = mPosterField.getBackground();
        mInfoArea = (ViewGroup) findViewById(R.id.info_field);
        mEPGProgramTitle = (TextView) findViewById(R.id.epg_program_title);
        mEPGProgramSubTitle = (TextView) findViewById(R.id.epg_program_sub_title);
        mBadgeImage = (ImageView) findViewById(R.id.epg_channel_icon);
        epgIndicatorLayout = findViewById(R.id.epg_indicator_layout);
        epgStatus = findViewById(R.id.epg_status);
        badgeMarker = findViewById(R.id.badge_marker);
        recordMarkerTextView = findViewById(R.id.record_marker);
        Drawable drawable = a.getDrawable(R.styleable.lbImageCardView_infoAreaBackground);
        if (drawable != null) {
            setInfoAreaBackground(drawable);
        }

        // The TypedArray is released only after the info-area background has been read from it.
        a.recycle();
    }

    public ContentCardView(Context context) {
        this(context, null);
    }

    public ContentCardView(Context context, AttributeSet attrs) {
        // Uses the theme's imageCardViewStyle attribute as the default style, so the card takes
        // its look from the app theme.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Highlights the title when the card is selected and dims it otherwise.
     */
    public final void updateSelection(boolean focus) {

        if (focus) {
            mEPGProgramTitle.setTextColor(getResources().getColor(R.color.fl_white));
        } else {
            mEPGProgramTitle.setTextColor(getResources().getColor(R.color.fl_white_60));

        }

    }

    /**
     * Resizes only the thumbnail. The cast expects BaseCardView layout params; if the cast or the
     * update throws, the exception is dropped and the thumbnail keeps its old size.
     */
    public void changeCardDimensions(int cardWidth, int cardHeight) {
        try {
            LayoutParams layoutParams = (LayoutParams) mEPGProgramImage.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            mEPGProgramImage.setLayoutParams(layoutParams);

        } catch (Exception e) {
        }
    }

    /**
     * Returns the view for the program thumbnail.
     */
    public final ImageView getEPGProgramImageView() {
        return mEPGProgramImage;
    }

    public void setEPGProgramImage(Drawable drawable) {
        setEPGProgramImage(drawable, true);
    }

    /**
     * Sets the program thumbnail drawable.
     */
    public void setEPGProgramImage(Drawable drawable, boolean fade) {
        // With fade true, alpha goes to 0 and the fade runs now if the card is attached, or else
        // on the next attach. With fade false, any running fade is cancelled and alpha is forced
        // to 1 so the image shows at once. A null drawable ends invisible at full alpha, so a
        // later image is not left transparent.
        if (mEPGProgramImage == null) return;
        mEPGProgramImage.setImageDrawable(drawable);
        if (drawable == null) {
            mEPGProgramImage.animate().cancel();
            mEPGProgramImage.setAlpha(1f);
            mEPGProgramImage.setVisibility(View.INVISIBLE);
        } else {
            mEPGProgramImage.setVisibility(View.VISIBLE);
            if (fade ) {
                fadeIn();
            } else {
                mEPGProgramImage.animate().cancel();
                mEPGProgramImage.setAlpha(1f);
            }
        }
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

    public void setEPGProgramTitle(final CharSequence title) {
        if (mEPGProgramTitle == null) return;
        mEPGProgramTitle.setText(title);
    }

    public void setEPGProgramSubTitle(final CharSequence subTitle) {
        if (mEPGProgramSubTitle == null) return;
        mEPGProgramSubTitle.setText(subTitle);
    }
    public final void setEpgStatus(String msg) {

        if (epgStatus == null) return;
        epgStatus.setText(msg);
    }

    public final void setEPGLayoutVisibility(int visibility) {
        if (epgIndicatorLayout == null) return;
        epgIndicatorLayout.setVisibility(visibility);
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a drawable or color resource id,
     * not a packed color value.
     */
    public final void setEPGIndicatorLayoutBackground(int color) {
        if (epgIndicatorLayout == null) return;
        epgIndicatorLayout.setBackgroundResource(color);
    }

    /**
     * Setting the text also makes the marker visible, so an empty string still shows it.
     */
    public final void setBadgeMarker(String msg) {

        if (badgeMarker == null) return;
        badgeMarker.setText(msg);
        badgeMarker.setVisibility(VISIBLE);
    }

    public void setBadgeImage(final Drawable drawable) {
        if (mBadgeImage == null) return;
        mBadgeImage.setImageDrawable(drawable);
        if (drawable != null) {
            mBadgeImage.setVisibility(View.VISIBLE);
        } else {
            mBadgeImage.setVisibility(View.GONE);
        }
    }

    public final ImageView getBadgeImageView() {
        if (mBadgeImage == null) return null;
        return mBadgeImage;
    }

    /**
     * Alpha is set to 0 even when the card is detached; onAttachedToWindow checks for exactly that
     * value to start the waiting fade.
     */
    private void fadeIn() {
        mEPGProgramImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mEPGProgramImage
                    .animate()
                    .alpha(1f)
                    .setDuration(
                            mEPGProgramImage
                                    .getResources()
                                    .getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Picks up a fade requested while detached, e.g. setEPGProgramImage(d, true) called before
        // the card joins a row.
        if (mEPGProgramImage.getAlpha() == 0f) fadeIn();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag and resetting alpha to 1 means a reused card reattaches fully opaque
        // and does not fade again unless a new image asks for it.
        mAttachedToWindow = false;
        mEPGProgramImage.animate().cancel();
        mEPGProgramImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    /**
     * Swaps the poster background for the view-all drawable and hides the content; the partner
     * logo becomes GONE while the thumbnail becomes INVISIBLE and so keeps its space.
     */
    public final void showViewAll() {
        mPosterField.setBackgroundResource(R.drawable.fl_content_card_view_all);
        mInfoArea.setVisibility(View.GONE);
        mEPGProgramImage.setVisibility(View.INVISIBLE);
        partnerLogoImage.setVisibility(View.GONE);
    }

    /**
     * Restores the background saved at construction, and makes the thumbnail and logo visible
     * whether or not a drawable is set.
     */
    public final void hideViewAll() {
        mPosterField.setBackground(mPosterFieldBackground);
        mInfoArea.setVisibility(View.VISIBLE);
        mEPGProgramImage.setVisibility(View.VISIBLE);
        partnerLogoImage.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing unless both the marker and the indicator layout exist; otherwise it makes the
     * indicator layout visible along with the marker.
     */
    public final void setRecordMarker(String msg, int color) {

        if (recordMarkerTextView == null || epgIndicatorLayout == null) return;
        epgIndicatorLayout.setVisibility(VISIBLE);
        recordMarkerTextView.setText(msg);
        recordMarkerTextView.setVisibility(VISIBLE);
        recordMarkerTextView.setBackgroundColor(color);
    }

    /**
     * Hides only the marker; the indicator layout keeps the visibility that setRecordMarker gave
     * it.
     */
    public final void hideRecordMarker() {
        if (recordMarkerTextView == null) return;
        recordMarkerTextView.setVisibility(GONE);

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
