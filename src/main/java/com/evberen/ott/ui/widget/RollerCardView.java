/*
 * Builds a focusable Leanback card for a poster row with a main image, partner logo, title,
 * coloured tag, a duration badge inside an indicator layout, and either a plain rank or a
 * zero-padded top-rank tag. Construction inflates one layout into the card, caches each child, and
 * starts both text badges with no background. The setters then fill in text, colours and
 * visibility. showViewAll and hideViewAll swap between a view-all tile and content, and
 * updateSelection dims the title when the card is unselected. fadeIn animates only while
 * mAttachedToWindow is true, and the attach callbacks restart or reset the fade.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

public class RollerCardView extends BaseCardView {

    private ImageView mRollerCardImage, partnerlogoImage;
    private ViewGroup mInfoArea;
    /**
     * Set only by the attach and detach callbacks; fadeIn checks it before it starts an animation.
     */
    private boolean mAttachedToWindow;

    private TextView mRollerCardTitle;
    private AppCompatTextView mDuration, mCardTag;
    private TextView tvRaking, tvTopRank;
    private RelativeLayout tvTopRankTag;


    /**
     * Resource id of the rounded shape that setCardTag and setDuration tint.
     */
    private int tags_rounded_corners;
    private FrameLayout epgIndicatorLayout;

    /**
     * Constructor for inflating this RollerCardView from XML
     *
     * @param context
     */
    public RollerCardView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for inflating this RollerCardView from XML with a custom theme.
     *
     * @param context
     * @param themeResId the theme resource id to use for styling values of this RollerCardView.
     */
    @Deprecated
    public RollerCardView(Context context, int themeResId) {
        this(new ContextThemeWrapper(context, themeResId));
    }

    /**
     * Constructor for inflating this RollerCardView from XML with a style.
     *
     * @param context
     * @param attrs
     */
    public RollerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Constructor for inflating this RollerCardView from XML with a style.
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public RollerCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the superclass constructor, so the child fields are null until this method
        // inflates the layout.
        buildMovieCardView(attrs, defStyle, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildMovieCardView(AttributeSet attrs, int defStyle, int defStyleRes) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the children to the card, so the lookups below find them.
        inflater.inflate(R.layout.fl_card_roller, this);

        TypedArray card_view = getContext().obtainStyledAttributes(attrs, R.styleable.lbImageCardView,
                defStyle, defStyleRes);

        epgIndicatorLayout = findViewById(R.id.epg_indicator_layout);

        tags_rounded_corners = R.drawable.fl_tags_rounded_corners;

        tvRaking = (TextView) findViewById(R.id.tvRaking);
        tvTopRank = (TextView)findViewById(R.id.topRank);
        tvTopRankTag = (RelativeLayout) findViewById(R.id.topRankTag);

        mCardTag = findViewById(R.id.card_tag);
        // Both badges start without any background, so only a badge given a colour later gets the
        // rounded shape.
        mCardTag.setBackgroundDrawable(null);
        mDuration = findViewById(R.id.duration);
        mDuration.setBackgroundDrawable(null);

        mRollerCardImage = (ImageView) findViewById(R.id.card_movie_image);

        // An image or logo without a drawable starts INVISIBLE, which keeps its space so the card
        // does not change size when the picture arrives.
        if (mRollerCardImage.getDrawable() == null) {
            mRollerCardImage.setVisibility(View.INVISIBLE);
        }

        mInfoArea = (ViewGroup) findViewById(R.id.info_field);

        mRollerCardTitle = (TextView) findViewById(R.id.card_movie_title);

        partnerlogoImage = (ImageView) findViewById(R.id.partner_logo);

        if (partnerlogoImage.getDrawable() == null) {
            partnerlogoImage.setVisibility(View.INVISIBLE);
        }

        card_view.recycle();
    }

    /**
     * Selected cards draw the title in full white and unselected ones in the fl_white_60 colour.
     */
    public final void updateSelection(boolean selected) {
        if (selected) {
            mRollerCardTitle.setTextColor(getResources().getColor(R.color.fl_white));
        } else {
            mRollerCardTitle.setTextColor(getResources().getColor(R.color.fl_white_60));

        }

    }

    /**
     * The title and tag become INVISIBLE and keep their space, while the info area and logo become
     * GONE.
     */
    public final void showViewAll() {
        mRollerCardImage.setBackgroundResource(R.drawable.fl_roller_view_all);
        mRollerCardImage.setVisibility(VISIBLE);
        mRollerCardTitle.setVisibility(View.INVISIBLE);
        mCardTag.setVisibility(View.INVISIBLE);
        mInfoArea.setVisibility(View.GONE);
        partnerlogoImage.setVisibility(View.GONE);
    }

    /**
     * Shows the tag again even if setCardTag never set any text on it.
     */
    public final void hideViewAll() {
        mRollerCardImage.setBackground(null);
        mInfoArea.setVisibility(View.VISIBLE);
        partnerlogoImage.setVisibility(View.VISIBLE);
        mRollerCardTitle.setVisibility(View.VISIBLE);
        mCardTag.setVisibility(View.VISIBLE);
    }

    public final void setCardTag(String cardTag, String bgColor, String textColor) {
        // A null or blank tag returns before touching the view, so a reused card keeps its earlier
        // tag. The two colours are optional and independent: a null bgColor with "FFFFFF" only
        // recolours the text.
        if ((mCardTag == null || cardTag == null) || cardTag.trim().isEmpty()) return;
        if ((bgColor != null) && !bgColor.isEmpty()) {
            // mutate keeps the tint on this view's drawable rather than on state shared with other
            // users of the resource. The colour must be hex without the hash, or parseColor
            // throws.
            mCardTag.setBackgroundResource(tags_rounded_corners);
            GradientDrawable gd = (GradientDrawable) mCardTag.getBackground().mutate();
            gd.setColor(Color.parseColor("#" + bgColor));
            mCardTag.setBackground(gd);
        } if ((textColor != null) && !textColor.isEmpty()) {
            mCardTag.setTextColor(Color.parseColor("#" + textColor));
        }
        mCardTag.setText(cardTag);
        mCardTag.setVisibility(VISIBLE);
    }

    public final void setDuration(String duration, String bgColor, String textColor) {
        // The indicator layout is shown only after duration text is set, so a blank duration never
        // reveals an empty indicator.
        if (epgIndicatorLayout == null) return;
        if ((mDuration == null || duration == null) || duration.trim().isEmpty()) return;
        if ((bgColor != null) && !bgColor.isEmpty()) {
            mDuration.setBackgroundResource(tags_rounded_corners);
            GradientDrawable gd = (GradientDrawable) mDuration.getBackground().mutate();
            gd.setColor(Color.parseColor("#" + bgColor));
            mDuration.setBackground(gd);
        } if ((textColor != null) && !textColor.isEmpty()) {
            mDuration.setTextColor(Color.parseColor("#" + textColor));
        }
        mDuration.setText(duration);
        mDuration.setVisibility(VISIBLE);
        epgIndicatorLayout.setVisibility(VISIBLE);
    }

    /*
     * Returns the main image view.
     */
    public final ImageView getMovieImageView() {
        return mRollerCardImage;
    }

    /*
     * Returns the partner logo image view.
     */
    public final ImageView getPartnerLogoImageView() {
        return partnerlogoImage;
    }

    /*
     * Returns the ranking text view.
     */
    public final TextView getRakingTextView() {
        return tvRaking;
    }

    /*
     * Returns the top ranking tag view.
     */
    public final RelativeLayout getTopRankingView() {
        return tvTopRankTag;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public void setMovieImage(Drawable drawable) {
        setMovieImage(drawable, true);
    }

    public void setPartnerImage(Drawable drawable) {
        // Visibility is left unchanged, so a logo that started INVISIBLE stays hidden until
        // hideViewAll or a caller shows it.
        partnerlogoImage.setImageDrawable(drawable);
    }

    public void setMovieImage(Drawable drawable, boolean fade) {
        if (mRollerCardImage == null) {
            return;
        }
        mRollerCardImage.setImageDrawable(drawable);
        // A null drawable cancels any fade and resets alpha to 1 before hiding, so the next image
        // does not start half-faded.
        if (drawable == null) {
            mRollerCardImage.animate().cancel();
            mRollerCardImage.setAlpha(1f);
            mRollerCardImage.setVisibility(View.INVISIBLE);
        } else {
            mRollerCardImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mRollerCardImage.animate().cancel();
                mRollerCardImage.setAlpha(1f);
            }
        }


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
        if (mRollerCardTitle == null) {
            return;
        }
        mRollerCardTitle.setText(cardTitle);
    }

    public void setCardRank(String cardRank, boolean topRank) {
        // Null or empty rank changes nothing. A top rank goes into the tag, zero-padded when it
        // has one character ("3" becomes "03"), and hides the plain rank. Otherwise the plain rank
        // shows unpadded and the tag is hidden.
        if (cardRank!= null && !cardRank.isEmpty()) {
            if (topRank) {
                if(cardRank.length() == 1){
                    cardRank = "0"+cardRank;
                }
                tvTopRank.setText(cardRank);
                tvTopRankTag.setVisibility(VISIBLE);
                tvRaking.setVisibility(GONE);
            }else {
                tvRaking.setText(cardRank);
                tvRaking.setVisibility(View.VISIBLE);
                tvTopRankTag.setVisibility(GONE);
            }

        }
    }

    /**
     * While the card is detached only the alpha is zeroed, and onAttachedToWindow starts the
     * animation once it sees alpha still at 0.
     */
    private void fadeIn() {
        mRollerCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mRollerCardImage.animate().alpha(1f).setDuration(
                    mRollerCardImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be true before fadeIn runs, or that call would only zero the alpha again.
        mAttachedToWindow = true;
        if (mRollerCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and forcing full alpha lets a reattached card show its image at once instead
        // of staying transparent.
        mAttachedToWindow = false;
        mRollerCardImage.animate().cancel();
        mRollerCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

}
