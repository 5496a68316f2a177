/*
 * Shows a programme the user can resume: a fading program image, title and content text, an
 * age-rating label, a partner logo and a progress bar, all inflated into a leanback BaseCardView.
 * buildContinueWatchingCardView does the inflation and lookups and takes the info area background
 * from the style. The public setters then fill the views one at a time as the card is bound.
 * showViewAll turns the card into a "view all" tile and hideViewAll undoes part of that. The
 * program image fade depends on mAttachedToWindow, which the attach and detach callbacks keep in
 * step with the window.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

public class ContinueWatchingCardView extends BaseCardView {

    private ProgressBar progressBar;
    private ImageView mProgramImage;
    private ImageView mChannelIcon;
    private ImageView mPanrnerLogo;
    private TextView agerating_txt;
    private FrameLayout mPosterField;
    private ViewGroup mInfoArea;
    private TextView mProgramTitle;
    private TextView mProgramContent;

    private boolean mAttachedToWindow;

    public ContinueWatchingCardView(Context context) {
        this(context, null);
    }

    public ContinueWatchingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    @Deprecated
    public ContinueWatchingCardView(Context context, int cardType) {
        // cardType is a theme resource applied by wrapping the context; the card is then built
        // with no XML attributes.
        this(new ContextThemeWrapper(context, cardType));
    }

    public ContinueWatchingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildContinueWatchingCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    // implementation

    private void buildContinueWatchingCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_continue_watching, this);
        // Attributes resolve from the XML, then the style attribute, then the default style; the
        // array is recycled at the end of this method.
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.evberen.evberen_v2.R.styleable.lbImageCardView,
                defStyleAttr, defStyleRes);

        mProgramImage = findViewById(R.id.program_image);
        // A layout that supplies no initial drawable leaves the image hidden until setProgramImage
        // gives it one.
        if (mProgramImage.getDrawable() == null) {
            mProgramImage.setVisibility(INVISIBLE);
        }

        mPanrnerLogo = findViewById(R.id.partner_logo);
        agerating_txt = findViewById(R.id.rating_text);
        progressBar = findViewById(R.id.progress);

        mPosterField = findViewById(R.id.poster_field);
        mInfoArea = findViewById(R.id.info_field);
        mProgramTitle = findViewById(R.id.program_title);
        mProgramContent = findViewById(R.id.program_content);

        // Only index 0 of the styleable is read; without a drawable there the info area keeps the
        // layout's background.
        Drawable mask = a.getDrawable(0);
        if (mask != null) {
            setInfoAreaBackground(mask);
        }
        a.recycle();
    }

    public void changeCardDimensions(int width, int height){
        try {
            // LayoutParams resolves to BaseCardView's nested class; only the poster field is
            // resized, and an exception from the cast or lookup is caught so the card keeps its
            // old size.
            LayoutParams layoutParams1 = (LayoutParams) this.mPosterField.getLayoutParams();
            layoutParams1.width = width;
            layoutParams1.height = height;
            this.mPosterField.setLayoutParams(layoutParams1);
        }catch (Exception ex){

        }
    }

    public final void showViewAll() {
        // INVISIBLE keeps the info area's space, so the card's size does not change while its text
        // is hidden.
        this.mInfoArea.setVisibility(INVISIBLE);
        this.mProgramTitle.setVisibility(GONE);
        // The view-all art is a background, so a program drawable set earlier still draws over it.
        this.mProgramImage.setBackgroundResource(R.drawable.card_view_all);
        this.progressBar.setVisibility(GONE);
        this.mProgramImage.setVisibility(VISIBLE);
        this.mPanrnerLogo.setVisibility(GONE);
        this.agerating_txt.setVisibility(GONE);
    }

    public final void hideViewAll() {
        // Brings back the info area, title and rating only; the progress bar needs
        // setProgressBarVisibility and the partner logo its own visibility call.
        this.mInfoArea.setVisibility(VISIBLE);
        this.mProgramTitle.setVisibility(VISIBLE);
        this.agerating_txt.setVisibility(VISIBLE);
    }

    /**
     * Returns the partner icon view.
     */
    public final ImageView getPartnerLogo() {
        return mPanrnerLogo;
    }

    public final TextView getAgeratingTxt() {
        return agerating_txt;
    }

    /**
     * Returns the image view.
     */
    public final ImageView getProgramImageView() {
        return mProgramImage;
    }

    public void setProgramImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mProgramImage != null) {
            mProgramImage.setAdjustViewBounds(adjustViewBounds);
        }
    }

    /**
     * Sets the ScaleType of the image view.
     */
    public void setProgramImageScaleType(ImageView.ScaleType scaleType) {
        if (mProgramImage != null) {
            mProgramImage.setScaleType(scaleType);
        }
    }

    public void setProgramImage(Drawable drawable) {
        setProgramImage(drawable, true);
    }

    /**
     * Sets the main image for the card.
     */
    public void setProgramImage(Drawable drawable, boolean fade) {
        if (mProgramImage == null) {
            return;
        }
        mProgramImage.setImageDrawable(drawable);
        // Null stops any fade and resets alpha to 1 before hiding, so the next image set without
        // fade shows fully opaque.
        if (drawable == null) {
            mProgramImage.animate().cancel();
            mProgramImage.setAlpha(1f);
            mProgramImage.setVisibility(INVISIBLE);
        } else {
            mProgramImage.setVisibility(VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mProgramImage.animate().cancel();
                mProgramImage.setAlpha(1f);
            }

        }
    }

    /**
     * Set the size of the image view.
     */
    public void setProgramImageDimensions(int width, int height) {
        // Width and height may be pixels or MATCH_PARENT and WRAP_CONTENT; the image has layout
        // params from inflation.
        ViewGroup.LayoutParams lp = mProgramImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mProgramImage.setLayoutParams(lp);
    }

    public Drawable getProgramImage() {
        if (mProgramImage == null) {
            return null;
        }
        return mProgramImage.getDrawable();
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
     * Sets the title text for the content view.
     */
    public void setProgramTitle(CharSequence title) {
        if (mProgramTitle == null) {
            return;
        }
        mProgramTitle.setText(title);
    }

    public CharSequence getProgramTitle() {
        if (mProgramTitle == null) {
            return null;
        }
        return mProgramTitle.getText();
    }

    public void setProgramContent(CharSequence content) {
        if (mProgramContent == null) {
            return;
        }
        mProgramContent.setText(content);
    }

    public CharSequence getProgramContent() {
        if (mProgramContent == null) {
            return null;
        }
        return mProgramContent.getText();
    }


    /**
     * Sets the channel icon drawable; the icon is hidden when it is null.
     */
    public void setChannelIcon(Drawable icon) {
        if (mChannelIcon == null) {
            return;
        }
        mChannelIcon.setImageDrawable(icon);
        if (icon != null) {
            mChannelIcon.setVisibility(VISIBLE);
        } else {
            mChannelIcon.setVisibility(GONE);
        }
    }

    public Drawable getChannelIcon() {
        if (mChannelIcon == null) {
            return null;
        }
        return mChannelIcon.getDrawable();
    }



    public void setProgress(int progress) {
        // ProgressBar clamps the value into the bar's range, so with the default range of 0 to
        // 100, 130 shows as 100 and -5 as 0.
        progressBar.setProgress(progress);
    }

    public void setProgressBarVisibility(int visibility) {
        // Takes VISIBLE, INVISIBLE or GONE; this is the only call here that brings the bar back
        // after showViewAll.
        progressBar.setVisibility(visibility);
    }

    private void fadeIn() {
        // Alpha 0 stays in place while detached; onAttachedToWindow reads it as a pending fade.
        mProgramImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mProgramImage.animate().alpha(1f)
                    .setDuration(mProgramImage.getResources().getInteger(
                            android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // fadeIn ran while detached, so the deferred fade starts now.
        if (mProgramImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        // Resetting alpha to 1 on detach means a card reattached later shows its image without
        // replaying the fade.
        mProgramImage.animate().cancel();
        mProgramImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // false lets the framework apply alpha directly without an offscreen buffer.
        return false;
    }
}
