/*
 * Constructors chain to the three-argument one, which makes the card focusable, inflates
 * us_card_genre into itself and caches the image and title views for the setters.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

/**
 * Leanback card for a genre: its image and name on the genre's own background colour.
 */
public class GenreCardView extends BaseCardView {

    private ImageView mGenreImage;
    private TextView mGenreTitle;

    public GenreCardView(Context context) {
        this(context, null);
    }

    public GenreCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public GenreCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.us_card_genre, this);
        mGenreImage = findViewById(R.id.genre_image);
        mGenreTitle = findViewById(R.id.genre_title);
    }

    public final ImageView getGenreImageView() {
        return mGenreImage;
    }

    /** null clears the image and hides it, keeping its space. */
    public void setGenreImage(Drawable drawable) {
        mGenreImage.setImageDrawable(drawable);
        // Loading an image later through getGenreImageView does not undo this: after a null, the
        // view stays INVISIBLE until setGenreImage gets a drawable.
        mGenreImage.setVisibility(drawable == null ? INVISIBLE : VISIBLE);
    }

    public void setGenreTitle(CharSequence title) {
        mGenreTitle.setText(title);
    }

    public void setCardBackgroundColor(int color) {
        // poster_field is looked up on each call rather than cached, and the colour fills that
        // field, not the whole card.
        findViewById(R.id.poster_field).setBackgroundColor(color);
    }
}
