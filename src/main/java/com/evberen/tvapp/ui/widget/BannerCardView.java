/*
 * Constructors chain to the three-argument one, which makes the card focusable, inflates
 * us_card_banner into itself and caches its two image views. Binders fill those views through the
 * getters, because the card holds no data of its own.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

/**
 * Leanback card for a home banner: the banner image with the partner logo over it.
 */
public class BannerCardView extends BaseCardView {

    private ImageView mBannerImage;
    private ImageView mPartnerLogo;

    public BannerCardView(Context context) {
        this(context, null);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Inflating with this as the root attaches the layout's views to the card, so the
        // findViewById calls that follow can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.us_card_banner, this);
        mBannerImage = findViewById(R.id.banner_image);
        mPartnerLogo = findViewById(R.id.partner_logo);
    }

    public final ImageView getBannerImageView() {
        return mBannerImage;
    }

    public final ImageView getPartnerLogo() {
        return mPartnerLogo;
    }
}
