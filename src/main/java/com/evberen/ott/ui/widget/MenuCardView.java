package com.evberen.ott.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

/**
 * Card for a menu entry: a background image, an icon and a title inflated from fl_card_menu. Both
 * images share one fade, started by fadeIn and resumed in onAttachedToWindow.
 */
public class MenuCardView extends BaseCardView {

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. fadeIn animates only while it
     * is set.
     */
    private boolean mAttachedToWindow;
    private ImageView mBgMenuImage, menuIcon;
    private TextView menuTitle;
    private FrameLayout root_view;
    private Drawable selctorDrawable;


    @Deprecated
    public MenuCardView(Context context, int themeResId) {
        // Wraps the context in the given theme, then builds the card with the default style
        // attribute.
        this(new ContextThemeWrapper(context, themeResId));
    }

    public MenuCardView(Context context) {
        this(context, null);
    }

    public MenuCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public MenuCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads attributes with the leanback image card style attribute and style as defaults.
        buildMenuCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    /**
     * Shows the focus drawable as the root's foreground while selected. Passing false clears any
     * foreground.
     */
    public final void updateSelection(boolean selected) {
        if (selected) {
            root_view.setForeground(selctorDrawable);
        } else {
            root_view.setForeground(null);
        }
    }


    private void buildMenuCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Leanback rows move focus between cards, so the card itself must accept focus, including
        // in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);


        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this view, so the findViewById lookups below resolve against the inflated
        // children.
        inflater.inflate(R.layout.fl_card_menu, this);
        TypedArray cardAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.lbImageCardView, defStyleAttr, defStyleRes);
        selctorDrawable = getContext().getResources().getDrawable(R.drawable.fl_circle_card_bg_focus);
        root_view = (FrameLayout) findViewById(R.id.root_view);
        mBgMenuImage = (ImageView) findViewById(R.id.bg_menu_image);
        menuIcon = (ImageView) findViewById(R.id.ic_menu);
        menuTitle = (TextView) findViewById(R.id.menu_title);
        cardAttrs.recycle();
    }


    /**
     * Returns the Image View.
     */
    public final ImageView getMenuIconView() {
        return menuIcon;
    }

    /**
     * Sets the icon of menu item.
     *
     * @param drawable The Drawable to set the icon image to.
     */
    public void setMenuIcon(Drawable drawable) {
        setMenuIcon(drawable, true);
    }

    /**
     * Sets the icon of menu item.
     *
     * @param drawable The Drawable to set the icon image to.
     * @param fade     True to fade on existing image if not null.
     */
    public void setMenuIcon(Drawable drawable, boolean fade) {
        // Ignored when the layout has no ic_menu view.
        if (menuIcon == null) return;
        menuIcon.setImageDrawable(drawable);
        // A null icon hides the view and resets alpha to 1, so a later icon never starts half
        // faded.
        if (drawable == null) {
            menuIcon.animate().cancel();
            menuIcon.setAlpha(1f);
            menuIcon.setVisibility(View.INVISIBLE);
        } else {
            menuIcon.setVisibility(View.VISIBLE);
            if (fade) {
                // fadeIn also resets and fades the background image, not only the icon.
                fadeIn();
            } else {
                menuIcon.animate().cancel();
                menuIcon.setAlpha(1f);
            }
        }
    }

    /**
     * Returns the Image View.
     */
    public final ImageView getBgMenuImageView() {
        return mBgMenuImage;
    }

    /**
     * Sets whether the image view's bound adjust automatically according to the bounds of drawable. If set to true, then it will adjust its bound
     * according to the bounds of the drawable, and all other {@link ImageView.ScaleType} attributes will be ignored. If set to false, then when
     * drawable set to it, its bounds will match the bound of itself.
     */
    public void setBgMenuImageAdjustViewBounds(boolean flag) {
        if (mBgMenuImage != null) mBgMenuImage.setAdjustViewBounds(flag);
    }

    /**
     * Sets how the Image View should be resized or moved to match the size of the drawable. This property will only take effect if
     * {@link #setBgMenuImageAdjustViewBounds(boolean)} is set to false.
     */
    public void setBgMenuImageScaleType(ImageView.ScaleType scaleType) {
        if (mBgMenuImage != null) mBgMenuImage.setScaleType(scaleType);
    }

    /**
     * Sets the image drawable of the card with fade.
     *
     * @param drawable The Drawable to set the image to.
     */
    public void setBgMenuImage(Drawable drawable) {
        setBgMenuImage(drawable, true);
    }

    /**
     * Sets the image drawable of the card.
     *
     * @param drawable The Drawable to set the image to.
     * @param fade     True to fade on existing image if not null.
     */
    public void setBgMenuImage(Drawable drawable, boolean fade) {
        // Ignored when the layout has no bg_menu_image view.
        if (mBgMenuImage == null) return;
        mBgMenuImage.setImageDrawable(drawable);
        // A null image hides the view and resets alpha to 1, so a later image never starts half
        // faded.
        if (drawable == null) {
            mBgMenuImage.animate().cancel();
            mBgMenuImage.setAlpha(1f);
            mBgMenuImage.setVisibility(View.INVISIBLE);
        } else {
            mBgMenuImage.setVisibility(View.VISIBLE);
            if (fade) {
                // fadeIn also resets and fades the icon, not only the background image.
                fadeIn();
            } else {
                mBgMenuImage.animate().cancel();
                mBgMenuImage.setAlpha(1f);
            }
        }
    }

    /**
     * Sets the card background image dimensions.
     *
     * @param width Width in pixels or {@link ViewGroup.LayoutParams#MATCH_PARENT} or {@link ViewGroup.LayoutParams#WRAP_CONTENT}.
     * @param height Height in pixels or {@link ViewGroup.LayoutParams#MATCH_PARENT} or {@link ViewGroup.LayoutParams#WRAP_CONTENT}.
     */
    public void setBgMenuImageDimensions(int width, int height) {
        // Changes the existing layout params, so the view must already be attached to a parent.
        ViewGroup.LayoutParams lp = mBgMenuImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mBgMenuImage.setLayoutParams(lp);
    }

    /**
     * Returns the background image drawable.
     */
    public Drawable getBgMenuImage() {
        return mBgMenuImage == null ? null : mBgMenuImage.getDrawable();
    }


    public void setMenuTitle(String menuTitleString) {
        if (menuTitle == null) return;
        menuTitle.setText(menuTitleString);
    }


    /**
     * Sets both images to alpha 0 at once. When detached, they stay at 0 until onAttachedToWindow
     * runs this again and animates them.
     */
    private void fadeIn() {
        mBgMenuImage.setAlpha(0f);
        menuIcon.setAlpha(0f);
        if (mAttachedToWindow) {
            mBgMenuImage.animate().alpha(1f).setDuration(mBgMenuImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
            menuIcon.animate().alpha(1f).setDuration(menuIcon.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Alpha 0 on either image means a fade began while detached, so it is played now. When
        // both are 0 the fade restarts twice; the second run replaces the first.
        if (mBgMenuImage.getAlpha() == 0f) {
            fadeIn();
        }
        if (menuIcon.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the flag and ends any running fade at full alpha, so a reattached card shows its
        // images at once.
        mAttachedToWindow = false;
        mBgMenuImage.animate().cancel();
        mBgMenuImage.setAlpha(1f);
        menuIcon.animate().cancel();
        menuIcon.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    public final void showViewAll() {
        // Sets only the background resource. The image drawable and icon are left as they are.
        mBgMenuImage.setBackgroundResource(R.drawable.fl_card_rounded_view_all);
        mBgMenuImage.setVisibility(VISIBLE);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the fade apply alpha directly to each child, with no offscreen layer.
        return false;
    }
}
