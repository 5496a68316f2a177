package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

/**
 * Leanback card for a catch-up program: artwork with the channel badge and partner logo, title,
 * "start time | date" subtitle and a premium tag. Also serves as the "view all" tile.
 */
public class EPGCardView extends BaseCardView {

    private ImageView mEPGProgramImage;
    private ImageView mBadgeImage;
    private ImageView mPartnerLogo;
    private TextView mEPGProgramTitle;
    private TextView mEPGProgramSubTitle;
    private TextView mTagPremium;

    public EPGCardView(Context context) {
        this(context, null);
    }

    public EPGCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public EPGCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.us_card_epg, this);
        mEPGProgramImage = findViewById(R.id.epg_program_image);
        mBadgeImage = findViewById(R.id.badge_image);
        mPartnerLogo = findViewById(R.id.partner_logo);
        mEPGProgramTitle = findViewById(R.id.epg_program_title);
        mEPGProgramSubTitle = findViewById(R.id.epg_program_sub_title);
        mTagPremium = findViewById(R.id.tag_premium);
    }

    /** Sizes the artwork; the info area follows its width. */
    public void changeCardDimensions(int width, int height) {
        ViewGroup.LayoutParams params = mEPGProgramImage.getLayoutParams();
        params.width = width;
        params.height = height;
        mEPGProgramImage.setLayoutParams(params);
    }

    public final ImageView getEPGProgramImageView() {
        return mEPGProgramImage;
    }

    public final ImageView getBadgeImageView() {
        return mBadgeImage;
    }

    public final ImageView getPartnerIcon() {
        return mPartnerLogo;
    }

    public void setEPGProgramImage(Drawable drawable) {
        mEPGProgramImage.setImageDrawable(drawable);
    }

    public void setBadgeImage(Drawable drawable) {
        mBadgeImage.setImageDrawable(drawable);
    }

    public void setEPGProgramTitle(CharSequence text) {
        mEPGProgramTitle.setText(text);
    }

    public void setEPGProgramSubTitle(CharSequence text) {
        mEPGProgramSubTitle.setText(text);
    }

    /** The tag shows only for premium content the user has not subscribed to. */
    public void isPremium(boolean premium, boolean isSubscribed) {
        mTagPremium.setVisibility(premium && !isSubscribed ? VISIBLE : GONE);
    }

    /** The "view all" tile: card_view_all as the artwork, texts, badge, tag and logo removed. */
    public final void showViewAll() {
        mEPGProgramImage.setImageResource(R.drawable.card_view_all);
        mEPGProgramImage.setVisibility(VISIBLE);
        mBadgeImage.setVisibility(GONE);
        mPartnerLogo.setVisibility(GONE);
        mTagPremium.setVisibility(GONE);
        mEPGProgramTitle.setVisibility(GONE);
        mEPGProgramSubTitle.setVisibility(GONE);
    }

    /** Restores the texts; images, tag and logo are set again by the bind. */
    public final void hideViewAll() {
        mEPGProgramTitle.setVisibility(VISIBLE);
        mEPGProgramSubTitle.setVisibility(VISIBLE);
    }
}
