/*
 * Inflates a poster card layout into a Leanback BaseCardView and exposes setters that fill its
 * image, title, subtitle, rank, tags and resume progress. All constructors end in the
 * three-argument one, which calls buildTVShowCardView to inflate the layout and store the child
 * views in fields; most setters then use those fields directly. The image's alpha is state shared
 * by setTVShowCardImage, fadeIn and the attach and detach callbacks: an image set before attach
 * stays at alpha 0 and fades in once the card is attached. showViewAll and hideViewAll switch the
 * same card between a "view all" tile and a normal content card.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.content.res.Resources;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

/**
 * A subclass of [BaseCardView] that is meant to display contents relating
 * to a TVShow entity.
 *
 * This card displays information such as title, sub title, tags, ranking
 * and thumbnail of a TVShow.
 */
public class SheetCardView extends BaseCardView {
    private FrameLayout mPosterField;
    private ViewGroup mInfoArea;
    private ImageView mTVShowCardImage;
    private TextView mTVShowCardTitle;
    private TextView mTVShowCardSubTitle;
    private AppCompatTextView mBadge;
    private AppCompatTextView mDuration;
    private AppCompatTextView mCardTag;
    private TextView tvTopRank;
    private TextView tvRaking;
    private RelativeLayout tvTopRankTag;
    private ProgressBar marker_seekProgressBar;

    private ImageView partnerlogoImage;

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; fadeIn starts its animation
     * only while this is set.
     */
    private boolean mAttachedToWindow;
    /**
     * Subtitle colors for the unfocused and focused states, resolved once at build time and
     * applied by updateFocus.
     */
    private int defaultSubTitleTextColor;
    private int focusedTextColor;
    /**
     * Holds a drawable resource id, not a drawable, so each tag setter loads a fresh background
     * from it before recoloring.
     */
    private int tags_rounded_corners;

    private RelativeLayout mRootCardView;


    /**
     * Constructor for use when a card instance is created
     * in code and does not take the style
     * of the [BaseCardView] into account.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    @Deprecated
    public SheetCardView(Context context, int themeResId) {
        // Wrapping the context makes the inflated layout and styled attributes resolve against
        // themeResId; attrs then passes down as null.
        this(new ContextThemeWrapper(context, themeResId));
    }

    public SheetCardView(Context context) {
        this(context, null);
    }

    public SheetCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public SheetCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleRes is used only when neither the XML attributes nor the theme's style attribute
        // supply lbImageCardView values.
        buildTVShowCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildTVShowCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        Context context  = getContext();
        Resources res = context.getResources();
        defaultSubTitleTextColor=res.getColor(R.color.fl_card_sub_title_color);
        focusedTextColor = res.getColor(R.color.fl_white);
        tags_rounded_corners = R.drawable.fl_tags_rounded_corners;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to the card, so the
        // findViewById calls below search that layout.
        inflater.inflate(R.layout.fl_card_sheet, this);

        TypedArray cardView_ViewAttribs = context.obtainStyledAttributes(
                attrs, R.styleable.lbImageCardView, defStyleAttr, defStyleRes);

        mRootCardView = findViewById(R.id.rootCardView);
        mPosterField = (FrameLayout)findViewById(R.id.poster_field);
        mTVShowCardImage = (ImageView)findViewById(R.id.card_tvshow_image);
        // An image view without a drawable is hidden but keeps its space until setTVShowCardImage
        // supplies one.
        if(mTVShowCardImage.getDrawable()==null) {
            mTVShowCardImage.setVisibility(INVISIBLE);
        }
        tvRaking = (TextView)findViewById(R.id.tvRaking);
        tvTopRankTag = (RelativeLayout)findViewById(R.id.topRankTag);
        tvTopRank = (TextView)findViewById(R.id.topRank);

        partnerlogoImage = (ImageView)findViewById(R.id.partner_logo);
        mCardTag = (AppCompatTextView)findViewById(R.id.card_tag);
        // The tag, badge and duration start with no background, so no pill shows until their
        // setter is given a background color.
        mCardTag.setBackgroundDrawable(null);
        marker_seekProgressBar = (ProgressBar)findViewById(R.id.marker_seekProgressBar);

        mBadge = (AppCompatTextView)findViewById(R.id.badge);
        mBadge.setBackgroundDrawable(null);
        mDuration = (AppCompatTextView)findViewById(R.id.duration);
        mDuration.setBackgroundDrawable(null);

        mInfoArea = (ViewGroup)findViewById(R.id.info_field);
        mTVShowCardTitle = (TextView)findViewById(R.id.card_tvshow_title);
        mTVShowCardSubTitle = (TextView)findViewById(R.id.card_tvshow_sub_title);
        cardView_ViewAttribs.recycle();


    }

    /**
     * Called with the card's focus state; the title color is read from resources on each call,
     * while the subtitle uses the two colors cached at build time.
     */
    public void updateFocus(boolean hasFocus)
    {
        if(hasFocus)
        {
            mTVShowCardTitle.setTextColor(getResources().getColor(R.color.fl_white));
            mTVShowCardSubTitle.setTextColor(focusedTextColor);
        }else
        {
            mTVShowCardTitle.setTextColor(getResources().getColor(R.color.fl_white_60));
            mTVShowCardSubTitle.setTextColor(defaultSubTitleTextColor);
        }
    }

    /**
     * If the poster's layout params are not BaseCardView.LayoutParams, the cast throws, the
     * exception is caught and the poster keeps its size.
     */
    public void changeCardDimensions(int width, int height){

        try {
            BaseCardView.LayoutParams params = (BaseCardView.LayoutParams)
                    mPosterField.getLayoutParams();
            params.width = width;
            params.height = height;
            mPosterField.setLayoutParams(params);
        } catch (Exception ex){

        }

    }

    /**
     * The image and the tag and badge views go INVISIBLE and keep their space, while the text
     * views and partner logo go GONE; the rank, duration and progress bar are left as they were.
     */
    public final  void showViewAll(){
        mPosterField.setBackgroundResource(R.drawable.fl_card_overlay_view_all);
        mTVShowCardSubTitle.setVisibility(View.GONE);
        mTVShowCardTitle.setVisibility(View.GONE);
        mTVShowCardImage.setVisibility(View.INVISIBLE);
        mCardTag.setVisibility(View.INVISIBLE);
        mBadge.setVisibility(View.INVISIBLE);
        partnerlogoImage.setVisibility(View.GONE);
    }
     /**
      * Shows the same six views that showViewAll hid and clears the overlay background, even when
      * a view has no text or image to show.
      */
     public final  void hideViewAll(){
         mPosterField.setBackground(null);
         mTVShowCardTitle.setVisibility(View.VISIBLE);
         mTVShowCardSubTitle.setVisibility(View.VISIBLE);
         mCardTag.setVisibility(View.VISIBLE);
         mBadge.setVisibility(View.VISIBLE);
         partnerlogoImage.setVisibility(View.VISIBLE);
         mTVShowCardImage.setVisibility(View.VISIBLE);
     }
    /**
     * A null or blank title changes nothing, so the tag keeps its earlier state. The colors are
     * hex digits without the '#': "FF0000" becomes "#FF0000" before Color.parseColor, which throws
     * on a string it cannot parse.
     */
    public final  void setCardTag(String titleNew,String backgroundNew,String textColor){
        if(mCardTag != null && titleNew != null && !titleNew.trim().isEmpty()) {
            if(backgroundNew != null && !backgroundNew.isEmpty()) {
                mCardTag.setBackgroundResource(tags_rounded_corners);
                // mutate gives this view its own drawable state, so the color change does not
                // reach other views that loaded the same resource.
                GradientDrawable drawable = (GradientDrawable)mCardTag.getBackground().mutate();
                drawable.setColor(Color.parseColor("#" + backgroundNew));
                mCardTag.setBackground(drawable);
            }
            if(textColor != null && !textColor.isEmpty()) {
                mCardTag.setTextColor(Color.parseColor("#" + textColor));
            }
            mCardTag.setText(titleNew);
            mCardTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as setCardTag, applied to the badge view.
     */
    public final  void setBadge(String titleNew,String backgroundNew,String textColor){
        if(mBadge != null && titleNew != null && !titleNew.trim().isEmpty()) {
            if(backgroundNew != null && !backgroundNew.isEmpty()){
                mBadge.setBackgroundResource(tags_rounded_corners);
                GradientDrawable drawable = (GradientDrawable)mBadge.getBackground().mutate();
                drawable.setColor(Color.parseColor("#" + backgroundNew));
                mBadge.setBackground(drawable);
            }
            if(textColor != null && !textColor.isEmpty()) {
                mBadge.setTextColor(Color.parseColor("#" + textColor));
            }
            mBadge.setText(titleNew);
            mBadge.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same rules as setCardTag, applied to the duration view.
     */
    public final  void setDuration(String titleNew,String backgroundNew,String textColor){
        if(mDuration != null && titleNew != null && !titleNew.trim().isEmpty()) {
            if(backgroundNew != null && !backgroundNew.isEmpty()){
                mDuration.setBackgroundResource(tags_rounded_corners);
                GradientDrawable drawable = (GradientDrawable)mDuration.getBackground().mutate();
                drawable.setColor(Color.parseColor("#" + backgroundNew));
                mDuration.setBackground(drawable);
            }
            if(textColor != null && !textColor.isEmpty()) {
                mDuration.setTextColor(Color.parseColor("#" + textColor));
            }
            mDuration.setText(titleNew);
            mDuration.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the card's image view.
     *
     * @return The image view in the Card.
     */
    public final ImageView getTVShowCardImageView() {
        return mTVShowCardImage;
    }

    public final ImageView getPartnerlogoImageView() {
        return partnerlogoImage;
    }

    public final TextView getRakingTextView() {
        return tvRaking;
    }

    public final RelativeLayout getTopRankingView() {
        return tvTopRankTag;
    }

    public void setTVShowCardImage(Drawable drawable) {
        setTVShowCardImage(drawable, true);
    }

    /**
     * When cache is true and the drawable is not null, the image fades in; when it is false, any
     * running fade is cancelled and the image shows at full alpha at once.
     */
    public void setTVShowCardImage(Drawable drawable, boolean cache) {
        if (mTVShowCardImage == null) {
            return;
        }

        mTVShowCardImage.setImageDrawable(drawable);

        if (drawable == null) {
            // Cancelling first stops a running fade from setting alpha again after it is reset to
            // 1 here.
            mTVShowCardImage.animate().cancel();
            mTVShowCardImage.setAlpha(1f);
            mTVShowCardImage.setVisibility(INVISIBLE);
        } else {
            mTVShowCardImage.setVisibility(VISIBLE);
            if (cache) {
                fadeIn();
            } else {
                mTVShowCardImage.animate().cancel();
                mTVShowCardImage.setAlpha(1f);
            }
        }
    }

    public void setTVShowCardTitle(CharSequence titleNew) {
        if (mTVShowCardTitle == null) {
            return;
        }
        mTVShowCardTitle.setText(titleNew);
    }

    public void setTVShowCardSubTitle(CharSequence subTitleNew) {
        if (mTVShowCardSubTitle == null) {
            return;
        }
        mTVShowCardSubTitle.setText(subTitleNew);
        // The subtitle is made visible even when the text is empty.
        mTVShowCardSubTitle.setVisibility(VISIBLE);
    }

     /**
      * A null or empty ranking leaves both rank views as they were. For a top rank, a single
      * character is padded with a leading zero, so "7" shows as "07"; longer values show
      * unchanged. Only one of the two rank views stays visible.
      */
     public void setTVShowRanking(String ranking,boolean isTopRank) {
        if(ranking!=null && !ranking.isEmpty()){
            if(isTopRank) {
                if(ranking.length()==1){
                    ranking="0"+ranking;
                }
                tvTopRank.setText(ranking);
                tvTopRankTag.setVisibility(VISIBLE);
                tvRaking.setVisibility(GONE);
            }else {
                tvRaking.setText(ranking);
                tvRaking.setVisibility(VISIBLE);
                tvTopRankTag.setVisibility(View.GONE);
            }
    }
    }

    public void setMarker_seekProgressBar(int progress,boolean isResume) {
        if (marker_seekProgressBar == null) {
            return;
        }
        marker_seekProgressBar.setProgress(progress);
        // The progress value is stored in both cases; isResume only decides whether the bar is
        // hidden.
        marker_seekProgressBar.setVisibility(isResume?GONE:VISIBLE);
    }

    /**
     * Alpha drops to 0 first; if the card is not attached, it stays at 0 until onAttachedToWindow
     * sees that and calls this again.
     */
    private void fadeIn() {
        mTVShowCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mTVShowCardImage.animate()
                    .alpha(1f)
                    .setDuration(mTVShowCardImage.getResources().
                            getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Resumes a fade that setTVShowCardImage began while the card was detached.
        if (mTVShowCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        // A card detached in the middle of a fade is reset to full alpha, so it is not left partly
        // transparent.
        mTVShowCardImage.animate().cancel();
        mTVShowCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha without drawing the card into an
        // offscreen buffer first.
        return false;
    }
}
