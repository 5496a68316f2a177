package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

/**
 * Leanback card for a live channel: a left strip with the channel icon beside the current
 * program's image, the program title, partner logo and premium tag. Also serves as the "view all"
 * tile.
 */
public class LiveCardView extends BaseCardView {

    private View mChannelStrip;
    private View mPosterField;
    private ImageView mChannelImage;
    private ImageView mChannelIconImage;
    private ImageView mPartnerLogo;
    private TextView mChannelTitle;
    private TextView mTagPremium;

    public LiveCardView(Context context) {
        this(context, null);
    }

    public LiveCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public LiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.us_card_live, this);
        mChannelStrip = findViewById(R.id.channel_strip);
        mPosterField = findViewById(R.id.poster_field);
        mChannelImage = findViewById(R.id.live_program_image);
        mChannelIconImage = findViewById(R.id.channel_icon);
        mPartnerLogo = findViewById(R.id.partner_logo);
        mChannelTitle = findViewById(R.id.channel_title);
        mTagPremium = findViewById(R.id.tag_premium);
    }

    /** The whole card gets width x height, of which the left strip takes stripWidth. */
    public void changeCardDimensions(int width, int height, int stripWidth) {
        ViewGroup.LayoutParams poster = mPosterField.getLayoutParams();
        poster.width = width;
        poster.height = height;
        mPosterField.setLayoutParams(poster);
        ViewGroup.LayoutParams strip = mChannelStrip.getLayoutParams();
        strip.width = stripWidth;
        mChannelStrip.setLayoutParams(strip);
    }

    public final ImageView getChannelImageView() {
        return mChannelImage;
    }

    public final ImageView getChannelIconImageView() {
        return mChannelIconImage;
    }

    public final ImageView getPartnerIcon() {
        return mPartnerLogo;
    }

    public void setChannelImage(Drawable drawable) {
        mChannelImage.setImageDrawable(drawable);
    }

    public void setChannelIconImage(Drawable drawable) {
        mChannelIconImage.setImageDrawable(drawable);
    }

    public void setChannelTitle(CharSequence title) {
        mChannelTitle.setText(title);
    }

    /** The tag shows only for premium content the user has not subscribed to. */
    public void isPremium(boolean premium, boolean isSubscribed) {
        mTagPremium.setVisibility(premium && !isSubscribed ? VISIBLE : GONE);
    }

    /** The "view all" tile: card_view_all over the card, strip, title, tag and logo removed. */
    public final void showViewAll() {
        mChannelImage.setImageResource(R.drawable.card_view_all);
        mChannelImage.setVisibility(VISIBLE);
        mChannelStrip.setVisibility(GONE);
        mChannelTitle.setVisibility(GONE);
        mTagPremium.setVisibility(GONE);
        mPartnerLogo.setVisibility(GONE);
    }

    /** Restores the strip and the title; the rest is set again by the bind. */
    public final void hideViewAll() {
        mChannelStrip.setVisibility(VISIBLE);
        mChannelTitle.setVisibility(VISIBLE);
    }
}
