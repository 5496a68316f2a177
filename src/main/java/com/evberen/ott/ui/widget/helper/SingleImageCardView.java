/*
 * Builds a focusable banner card on the Leanback card base. It inflates a layout holding a title,
 * a subtitle, a button container and a voice search banner container, then exposes each through a
 * getter for the caller to fill or style. All constructors route to the three-argument one, which
 * runs the inflation once.
 */
package com.evberen.ott.ui.widget.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.R;
import androidx.leanback.widget.BaseCardView;

public class SingleImageCardView extends BaseCardView {
    LinearLayout button;
    ConstraintLayout mVoicebanner;
    private TextView tittle;
    private TextView subtittle;

    public SingleImageCardView(Context context) {
        this(context, null);
    }

    @Deprecated
    public SingleImageCardView(Context context, int themeResId) {
        // Applies the given theme by wrapping the context before delegating.
        this(new ContextThemeWrapper(context, themeResId));
    }

    public SingleImageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public SingleImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after the base card is constructed, so the banner children are added to an
        // initialized card.
        buildBannerCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildBannerCardView(AttributeSet attrs, int defStyle, int defStyleRes) {
        // Focusable in touch mode too, so the card can take focus from D-pad navigation and from
        // touch alike.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Inflating with this as parent adds the banner layout as children of the card, which is
        // why findViewById on the card locates them.
        LayoutInflater.from(getContext()).inflate(com.evberen.ott.R.layout.fl_single_card_banner, this);
        tittle = findViewById(com.evberen.ott.R.id.title);
        subtittle = findViewById(com.evberen.ott.R.id.subtitle);
        button = findViewById(com.evberen.ott.R.id.button);
        mVoicebanner = findViewById(com.evberen.ott.R.id.voice_search_banner);
    }

    /**
     * @return The Android view object for the custom widget.
     */
    public final TextView getTittle() {
        return tittle;
    }

    /**
     * @return The Android view object for the custom widget.
     */
    public final TextView getSubtittle() {
        return subtittle;
    }

    /**
     * @return The Android view object for the custom widget.
     */
    public final LinearLayout getButton() {
        return button;
    }

    /**
     * Returns the voice search banner container looked up at construction.
     */
    public final ConstraintLayout getBanner() {
        return mVoicebanner;
    }


}
