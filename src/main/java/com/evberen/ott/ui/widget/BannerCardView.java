/*
 * Builds a Leanback banner card by inflating one layout into itself and exposing its child views
 * (image, pager, page indicator, side images, titles, IMDb area, buttons, search hint) through
 * getters, so that presenters can fill them. The banner image is the only part with logic of its
 * own. setBannerImage shows or hides it and can fade it in. The attach and detach callbacks share
 * the mAttachedToWindow flag, so a fade requested while detached starts once the card is attached.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.R;
import androidx.leanback.widget.BaseCardView;
import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PageIndicator;

/**
 * BannerCardView. Modified image card view with a view pager and page indicator.
 */

public class BannerCardView extends BaseCardView {

    private ImageView mImageView;

    private View view;
    private Button action_lang;
    private Button action_settings;
    private TextView search_hint;
    private ImageView search_icon;
    private ImageView partnerImageView;
    private TextView bannerTittle;
    private TextView bannerSubTittle;
    private LinearLayout imdbLayout;
    private TextView bannerdescTxt;
    private TextView bannerImdbValue;
    private ImageView iVSideLeft;
    private ImageView iVSideRight;
    private View viewGradient;
    private Button mBannerButton;
    PageIndicator mIndicator;
    private RelativeLayout bannerLayout;

    public final ViewPager getViewpager() {
        return mViewPager;
    }

    public final PageIndicator getCirclePageIndicator() {
        return mIndicator;
    }

    private ViewPager mViewPager;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; fadeIn animates only while it
     * is true.
     */
    private boolean mAttachedToWindow;

    /**
     * Every constructor ends in the three-argument one, which runs the BaseCardView constructor
     * and then inflates the layout.
     */
    public BannerCardView(Context context) {
        this(context, null);
    }

    @Deprecated
    public BannerCardView(Context context, int themeResId) {
        // Wrapping the context applies the given theme to everything this card inflates.
        this(new ContextThemeWrapper(context, themeResId));
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        // Defaults to Leanback's image card style attribute.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildBannerCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    public ImageView getPartnerImageView() {
        return partnerImageView;
    }

    public void setPartnerImageView(ImageView partnerImageView) {
        this.partnerImageView = partnerImageView;
    }

    @SuppressWarnings("RestrictTo")
    private void buildBannerCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        OttCLog.e("BannerPresenter", "buildBannerCardView");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this card as root attaches the layout to the card and returns the card
        // itself, so the lookups below search the inflated children; the field view is set later
        // to the banner_view child, not to this local.
        View view = inflater.inflate(com.evberen.ott.R.layout.fl_card_banner, this);
        mImageView = (ImageView) view.findViewById(com.evberen.ott.R.id.banner_image);
        bannerLayout = (RelativeLayout) view.findViewById(com.evberen.ott.R.id.banner_layout);
        partnerImageView = (ImageView) view.findViewById(com.evberen.ott.R.id.partner_logo);
        mViewPager = (ViewPager) view.findViewById(com.evberen.ott.R.id.view_pager);
        mIndicator = (PageIndicator) view.findViewById(com.evberen.ott.R.id.indicator);
        iVSideLeft = (ImageView) view.findViewById(com.evberen.ott.R.id.iVSideLeft);
        iVSideRight = (ImageView) view.findViewById(com.evberen.ott.R.id.iVSideRight);
        mBannerButton = (Button) view.findViewById(com.evberen.ott.R.id.watchnowbtn);
        bannerTittle = (TextView) view.findViewById(com.evberen.ott.R.id.bannertittle_txt);
        bannerSubTittle = (TextView) view.findViewById(com.evberen.ott.R.id.banner_sub_tittle_txt);
        imdbLayout = (LinearLayout) view.findViewById(com.evberen.ott.R.id.imdb_layout);
        bannerImdbValue = (TextView) view.findViewById(com.evberen.ott.R.id.banner_imdb);
        bannerdescTxt = (TextView) view.findViewById(com.evberen.ott.R.id.decription_txt);
        viewGradient = view.findViewById(com.evberen.ott.R.id.viewGradient);
        this.view = view.findViewById(com.evberen.ott.R.id.banner_view);
        action_lang = (Button) view.findViewById(com.evberen.ott.R.id.action_languages);
        action_settings = (Button) view.findViewById(com.evberen.ott.R.id.action_settings);
        search_hint = (TextView) view.findViewById(com.evberen.ott.R.id.search_hint);
        search_icon = (ImageView) view.findViewById(com.evberen.ott.R.id.search_icon);
    }

    public final ImageView getBannerImageView() {
        return mImageView;
    }

    public final RelativeLayout getBannerLayout() {
        return bannerLayout;
    }

    public final ImageView getSideLeftImageView() {
        return iVSideLeft;
    }

    public final ImageView getSideRightImageView() {
        return iVSideRight;
    }

    public final View getViewGradient() {
        return viewGradient;
    }

    public final TextView getSerachtxt() {
        return search_hint;
    }

    public final TextView getBannerdescTxt() {
        return bannerdescTxt;
    }

    public final TextView getBannerSubTittle() {
        return bannerSubTittle;
    }

    public final LinearLayout getImdbArea() {
        return imdbLayout;
    }

    public final TextView getBannerImdbValue() {
        return bannerImdbValue;
    }

    public final TextView getBannerTitle() {
        return bannerTittle;
    }

    public final Button getmBannerButton() {
        return mBannerButton;
    }

    public final ImageView getSearchicon() {
        return search_icon;
    }

    public final Button getLanguagebtn() {
        return action_lang;
    }
    public Button getAction_settings() {
        return action_settings;
    }

    public void setAction_settings(Button action_settings) {
        this.action_settings = action_settings;
    }

    public void setBannerImageAdjustViewBounds(boolean adjustViewBounds) {
        // Guards against a layout without banner_image, in which case these setters do nothing.
        if (mImageView != null) {
            mImageView.setAdjustViewBounds(adjustViewBounds);
        }
    }

    public void setBannerImageScaleType(ImageView.ScaleType scaleType) {
        if (mImageView != null) {
            mImageView.setScaleType(scaleType);
        }
    }

    public void setBannerImage(Drawable drawable) {
        setBannerImage(drawable, true);
    }

    public void setBannerImage(Drawable drawable, boolean fade) {
        if (mImageView == null) {
            return;
        }
        mImageView.setImageDrawable(drawable);
        // A null drawable hides the image as INVISIBLE, keeping its layout space, and cancels any
        // running fade with alpha reset to 1, so a later image is not left half-faded.
        if (drawable == null) {
            mImageView.animate().cancel();
            mImageView.setAlpha(1f);
            mImageView.setVisibility(View.INVISIBLE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mImageView.animate().cancel();
                mImageView.setAlpha(1f);
            }
        }
    }

    public void setBannerImageDimensions(int width, int height) {
        // Unlike the setters above there is no null check; it relies on banner_image being present
        // with layout params, which it has once inflated into the card.
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImageView.setLayoutParams(lp);
    }

    public Drawable getBannerImage() {
        if (mImageView == null) {
            return null;
        }
        return mImageView.getDrawable();
    }

    private void fadeIn() {
        // Alpha drops to 0 at once, and the animation to 1 over the platform's short animation
        // time runs only while attached; otherwise the zero alpha marks a pending fade.
        mImageView.setAlpha(0f);
        if (mAttachedToWindow) {
            mImageView.animate().alpha(1f).setDuration(mImageView.getResources()
                    .getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // An alpha of exactly 0 is what fadeIn leaves when called while detached, so the deferred
        // fade starts here.
        if (mImageView.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and restoring full alpha before detaching means a card attached again later
        // shows its image opaque instead of fading once more.
        mAttachedToWindow = false;
        mImageView.animate().cancel();
        mImageView.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
