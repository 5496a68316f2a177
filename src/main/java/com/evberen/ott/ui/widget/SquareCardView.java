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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.R;
import androidx.leanback.widget.BaseCardView;

/**
 * A subclass of [BaseCardView] that is meant to display contents relating
 * to a TVShow entity.
 *
 * This card displays information such as title, sub title, tags, progress
 * and thumbnail of a TVShow in a square format.
 */
public class SquareCardView extends BaseCardView {
    private RelativeLayout mPosterField;
    private ViewGroup mInfoArea;
    private ImageView mTVShowCardImage;
    private TextView mTVShowCardTitle;
    private TextView mTVShowCardSubTitle;
    private AppCompatTextView mTagPremium;
    private AppCompatTextView mLeftOverTime;
    private AppCompatTextView card_marker_tag;
    private ProgressBar marker_seek;
    private  FrameLayout mFocusOverLay;

    private boolean mAttachedToWindow;
    private int tags_rounded_corners;


    /**
     * Constructor for use when a card instance is created
     * in code and does not take the style
     * of the [BaseCardView] into account.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    @Deprecated
    public SquareCardView(Context context, int themeResId) {
        this(new ContextThemeWrapper(context, themeResId));
    }

    public SquareCardView(Context context) {
        this(context, null);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        // The style attribute and style come from the Leanback R imported here. This card's own
        // resources are referenced as com.evberen.ott.R.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildTVShowCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildTVShowCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);


         // This is a drawable resource id. setBadge and setCard_marker_tag cast the loaded
         // drawable to GradientDrawable, so it must be a shape drawable.
         tags_rounded_corners = com.evberen.ott.R.drawable.fl_tags_rounded_corners;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(com.evberen.ott.R.layout.fl_card_square, this);

        TypedArray cardView_ViewAttribs = getContext().obtainStyledAttributes(
                attrs, R.styleable.lbImageCardView, defStyleAttr, defStyleRes);


        mFocusOverLay = (FrameLayout) findViewById(com.evberen.ott.R.id.focus_overlay);
        // The overlay gets the square image height so it covers the image. The new height takes
        // effect at the next layout pass.
        mFocusOverLay.getLayoutParams().height = (int) getResources().getDimension(com.evberen.ott.R.dimen.fl_card_square_image_height);;

        mPosterField = (RelativeLayout)findViewById(com.evberen.ott.R.id.poster_field);
        mTVShowCardImage = (ImageView)findViewById(com.evberen.ott.R.id.card_tvshow_image);
        if(mTVShowCardImage.getDrawable()==null){
            // The image stays hidden until a drawable is set. INVISIBLE keeps its space in the
            // layout.
            mTVShowCardImage.setVisibility(INVISIBLE);
        }
        mInfoArea = (ViewGroup)findViewById(com.evberen.ott.R.id.info_field);
        mLeftOverTime  = (AppCompatTextView)findViewById(com.evberen.ott.R.id.leftOverTime);
        mTVShowCardTitle = (TextView)findViewById(com.evberen.ott.R.id.card_tvshow_title);
        mTVShowCardSubTitle = (TextView)findViewById(com.evberen.ott.R.id.card_tvshow_sub_title);
        marker_seek = (ProgressBar)findViewById(com.evberen.ott.R.id.marker_seek);
        // mTagPremium is bound to id tag_badge, and card_marker_tag to id tag_premium.
        mTagPremium  = (AppCompatTextView)findViewById(com.evberen.ott.R.id.tag_badge);
        card_marker_tag  = (AppCompatTextView)findViewById(com.evberen.ott.R.id.tag_premium);
        // The info area background from the style is optional. If it is absent, the layout's own
        // background stays.
        Drawable infoAreaBackground = cardView_ViewAttribs.getDrawable(
                R.styleable.lbImageCardView_infoAreaBackground);
        if (infoAreaBackground != null) {
            setInfoAreaBackground(infoAreaBackground);
        }
        // The attributes are recycled after the last read and must not be used afterwards.
        cardView_ViewAttribs.recycle();


    }

    public void changeCardDimensions(int width, int height){

        try {
            // The cast requires the poster's parent to supply BaseCardView.LayoutParams. With any
            // other type the exception is swallowed and the size is unchanged.
            BaseCardView.LayoutParams params = (BaseCardView.LayoutParams)
                    mPosterField.getLayoutParams();
            params.width = width;
            params.height = height;
            mPosterField.setLayoutParams(params);
        } catch (Exception ex){

        }

    }

    public final  void showViewAll(){
        mTagPremium.setVisibility(View.GONE);
        card_marker_tag.setVisibility(View.GONE);
        // For the view-all tile, the image gets the view-all background and the square image
        // height, and the info area leaves the layout. hideViewAll restores the info area and
        // texts but not the tags, background or height, so a reused card needs those rebound.
        mTVShowCardImage.setBackgroundResource(com.evberen.ott.R.drawable.fl_card_square_view_all);
        mTVShowCardImage.getLayoutParams().height = (int) getResources().getDimension(com.evberen.ott.R.dimen.fl_card_square_image_height);
        mInfoArea.setVisibility(View.GONE);
        mTVShowCardTitle.setVisibility(View.GONE);
        mTVShowCardSubTitle.setVisibility(View.GONE);
        mTVShowCardImage.setVisibility(VISIBLE);
    }

    public final  void hideViewAll(){
        mInfoArea.setVisibility(View.VISIBLE);
        mTVShowCardTitle.setVisibility(View.VISIBLE);
        // The subtitle shows only when it holds text, matching setTVShowCardSubTitle.
        if(!mTVShowCardSubTitle.getText().toString().isEmpty()){
            mTVShowCardSubTitle.setVisibility(View.VISIBLE);
        }else {
            mTVShowCardSubTitle.setVisibility(View.GONE);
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


    public void setTVShowCardImage(Drawable drawable) {
        setTVShowCardImage(drawable, true);
    }

    public void setTVShowCardImage(Drawable drawable, boolean cache) {
        if (mTVShowCardImage == null) {
            return;
        }

        mTVShowCardImage.setImageDrawable(drawable);

        if (drawable == null) {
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
    public void isPremium(boolean isPremiunm,boolean isSubscribed ){
        // The premium tag shows only for premium content when isSubscribed is false.
        if (isPremiunm && !isSubscribed) {
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(GONE);
        }
    }

    public void hideSubscribed(boolean isPremiunm ){
        // This depends on the premium flag alone; subscription is not considered.
        if (isPremiunm) {
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(GONE);
        }
    }

    /**
     * [InfoArea] is the part of this card that contains additional info such as title,
     * description, associated icon, etc for the use case when this view is shown within a rows row.
     * The [InfoArea] can be styled by changing the background override.
     *
     * @param drawable background [Drawable] for the [InfoArea].
     */
    public void setInfoAreaBackground(Drawable drawable) {
        if (mInfoArea != null) {
            mInfoArea.setBackground(drawable);
        }
    }

    /**
     * [InfoArea] is the part of this card that contains additional info such as title,
     * description, associated icon, etc for the use case when this view is shown within a rows row.
     * The [InfoArea] can be styled by changing the background override.
     *
     * @param color background color for the [InfoArea].
     */
    public void setInfoAreaBackgroundColor(int color) {
        if (mInfoArea != null) {
            mInfoArea.setBackgroundColor(color);
        }
    }
    public void setBadge(String titleNew,String backgroundNew,String textColor){
        // The strings are not checked. Both colours must be hex digits without '#', e.g. "FF0000".
        // A null colour becomes "#null" and Color.parseColor throws IllegalArgumentException. The
        // background is always replaced and the view shown.
        if(mTagPremium == null ){
            return;
        }
        mTagPremium.setBackgroundResource(tags_rounded_corners);
        GradientDrawable drawable = (GradientDrawable)mTagPremium.getBackground().mutate();
        drawable.setColor(Color.parseColor("#"+backgroundNew));
        mTagPremium.setTextColor(Color.parseColor("#"+textColor));
        mTagPremium.setBackground(drawable);
        mTagPremium.setText(titleNew);
        mTagPremium.setVisibility(VISIBLE);
    }

    public void setCard_marker_tag(String titleNew,String backgroundNew,String textColor){
        if(card_marker_tag == null ){
            return;
        }
        // The same rules as setBadge apply: both colours are required as hex without '#', and the
        // tag is always shown.
        card_marker_tag.setBackgroundResource(tags_rounded_corners);
        GradientDrawable drawable = (GradientDrawable)card_marker_tag.getBackground().mutate();
        drawable.setColor(Color.parseColor("#"+backgroundNew));
        card_marker_tag.setTextColor(Color.parseColor("#"+textColor));
        card_marker_tag.setBackground(drawable);
        card_marker_tag.setText(titleNew);
        card_marker_tag.setVisibility(VISIBLE);
    }

    public void setTVShowCardTitle(CharSequence titleNew) {
        if (mTVShowCardTitle == null) {
            return;
        }
        mTVShowCardTitle.setText(titleNew);
        mTVShowCardTitle.setVisibility(VISIBLE);
    }

    public void setTVShowCardSubTitle(CharSequence subTitleNew) {
        if (mTVShowCardSubTitle == null) {
            return;
        }
        mTVShowCardSubTitle.setText(subTitleNew);
        // subTitleNew must not be null. Empty text hides the subtitle so it takes no space.
        if(!subTitleNew.toString().isEmpty()){
            mTVShowCardSubTitle.setVisibility(VISIBLE);
        }else {
            mTVShowCardSubTitle.setVisibility(GONE);
        }
    }



    private void fadeIn() {
        mTVShowCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mTVShowCardImage.animate()
                    .alpha(1f)
                    .setDuration(mTVShowCardImage.getResources().
                            getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    public void setProgress(int progres) {
        // This always makes the bar visible. ProgressBar clamps the value to its 0..max range.
        marker_seek.setVisibility(VISIBLE);
        marker_seek.setProgress(progres);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // This resumes a fade that was requested before the card was attached.
        if (mTVShowCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        // The fade is stopped and full alpha restored, so a detached card never stays transparent.
        mTVShowCardImage.animate().cancel();
        mTVShowCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes draw without an offscreen layer.
        return false;
    }

    public final AppCompatTextView getLeftOverTime() {
        return mLeftOverTime;
    }

    public final AppCompatTextView getmTagPremium() {
        return mTagPremium;
    }
}
