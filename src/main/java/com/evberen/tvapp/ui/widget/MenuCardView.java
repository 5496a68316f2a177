/*
 * A focusable Leanback card that inflates a menu layout holding a background image, an icon and a
 * title, and can anchor a coach-mark tooltip to a given view. Every constructor ends in
 * buildMenuCardView, which inflates the layout and caches the child views that the other methods
 * use. The two image setters share fadeIn, which zeroes the alpha of both images and animates them
 * back only while mAttachedToWindow is true. The attach and detach callbacks then resume or cancel
 * that fade. The tooltip field is shared by displayCoachScreen, its delayed auto-dismiss runnable
 * and the background image's click listener.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class MenuCardView extends BaseCardView {
    private ImageView mBgMenuImage;
    private TextView menuTitle;
    private FrameLayout root_view;
    private ImageView menuIcon;
    /**
     * Focus highlight loaded once in buildMenuCardView; updateSelection sets it as the root
     * frame's foreground.
     */
    private Drawable selctorDrawable;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; fadeIn starts its animations only
     * while this is set, and otherwise leaves the alphas at zero until attach.
     */
    private boolean mAttachedToWindow;
    /**
     * Most recent tooltip built by displayCoachScreen. The click listener and the delayed runnable
     * both check it for null and isShowing before dismissing it.
     */
    SimpleTooltip tooltip;

    /** The style resource is deprecated, use {@link #MenuCardView(Context, AttributeSet, int)}. */
    @Deprecated
    public MenuCardView(Context context, int themeResId) {
        // Wraps the context in the given theme and then follows the one-argument constructor, so
        // styling comes from that theme.
        this(new ContextThemeWrapper(context, themeResId));
    }

    public MenuCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes the Leanback image card style as the fallback style resource, used when
        // defStyleAttr resolves to nothing in the theme.
        buildMenuCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }


    /**
     * Builds and shows a tooltip anchored to menu, using layout resId, whose R.id.action_coach
     * view becomes the focused, clickable dismiss target. It then records in preferences that this
     * type's coach screen was shown. type must be non-null and is matched case-insensitively
     * against "livetv" and "premimumAds". Any other value leaves the heading text null and writes
     * no preference. mOnClickListener may be null, and the action view dismisses the tooltip
     * either way.
     */
    public void displayCoachScreen(Context context,View menu, int gravity, int resId, String type,
                                   final View.OnClickListener mOnClickListener,boolean autoDismissTip) {


        YuppLog.e("", "menuString:: "+menuTitle.getText());

        String coachMsg = null;
        PreferenceUtils preferenceUtils=PreferenceUtils.instance(context);

        if(type.equalsIgnoreCase("livetv")){
            coachMsg = context.getResources().getString(R.string.coach_screen_homepage_livetab);

        }else if(type.equalsIgnoreCase("premimumAds")){
            coachMsg = context.getResources().getString(R.string.coach_screen_adspremium_msg);
        }

        View mview = menu;
        YuppLog.e("mview", "" + mview);

        // Touch dismissal is off both inside and outside the popup, so closing relies on the
        // dismiss calls in this method or in the background image listener.
        tooltip = new SimpleTooltip.Builder(context)
                .anchorView(mview)
                .gravity(gravity)
                .showArrow(false)
                .transparentOverlay(false)
                .animated(false).dismissOnOutsideTouch(false).dismissOnInsideTouch(false)
                .animationDuration(2000)
                .contentView(resId, 0, R.id.action_coach)
                .onDismissListener(tooltip -> {

                })
                .build();

        ((TextView) tooltip.getPopUpWindow().getContentView().findViewById(R.id.coach_heading)).setText(coachMsg);




        // For the ads type, copies width and height from the action view's params into fresh
        // LinearLayout params with all margins set to zero.
        if(type.equalsIgnoreCase("premimumAds")){
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(tooltip.findViewById(R.id.action_coach).getLayoutParams());
            lp.setMargins(0,0,0,0);
            tooltip.findViewById(R.id.action_coach).setLayoutParams(lp);
        }

        // Focus moves to the action view so a remote's select key acts on it straight away.
        tooltip.findViewById(R.id.action_coach).requestFocus();

        tooltip.findViewById(R.id.action_coach).setOnClickListener((View view) -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
            tooltip.dismiss();
        });
        tooltip.show();
        if (autoDismissTip) {
            // Handler() binds to the calling thread's looper, so this must run on a looper thread,
            // normally the UI thread. The runnable reads the tooltip field only when it fires,
            // after 4500 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != tooltip && tooltip.isShowing()) {
                        tooltip.dismiss();

                    }
                }
            }, 4500);
        }


        // The shown flag is written right after show(), whether or not the user ever presses the
        // action view.
        if(type.equalsIgnoreCase("premimumAds")){
            preferenceUtils.setBooleanPreference("pref_key_coachscreen_gopremimum_adsbtn", true);

        }else if(type.equalsIgnoreCase("livetv")){

            preferenceUtils.setBooleanPreference("pref_key_coachscreen_india_live_home_page", true);

        }

    }


    /**
     * Inflates card_menu into this card and caches root_view, mBgMenuImage, menuIcon and
     * menuTitle. The other methods dereference these fields, several of them without a null check.
     */
    private void buildMenuCardView(AttributeSet attrs, int defStyle, int defStyleResId) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_menu, this);
        TypedArray a =
                getContext()
                        .obtainStyledAttributes(
                                attrs, com.evberen.evberen_v2.R.styleable.lbImageCardView, defStyle, defStyleResId);
        selctorDrawable=getContext().getResources().getDrawable(R.drawable.us_item_app_focused_state);
        root_view=findViewById(R.id.root_view);
        mBgMenuImage = (ImageView) findViewById(R.id.bg_menu_image);
        // Clicking the background image closes a showing coach tooltip; with no tooltip, or one
        // already closed, the click only logs.
        mBgMenuImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=tooltip&&tooltip.isShowing()){
                    tooltip.dismiss();
                }
                YuppLog.e("","onClick :: ");
            }
        });
        menuIcon=findViewById(R.id.ic_menu);
        menuTitle=findViewById(R.id.menu_title);

        a.recycle();
    }

    public MenuCardView(Context context) {
        this(context, null, R.attr.imageCardViewStyle);
    }

    public MenuCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Adds the focus drawable as a foreground over the whole root frame when focused and removes
     * it otherwise. This class never calls it itself, so callers must drive it from focus changes.
     */
    public final void updateSelection(boolean focused) {
        if (focused) {
            root_view.setForeground(selctorDrawable);
        } else {
            root_view.setForeground(null);
        }
    }

    public final ImageView getMenuIconView() {
        return menuIcon;
    }

    public void setMenuIcon(Drawable drawable) {
        setMenuIcon(drawable, true);
    }

    /**
     * A null drawable hides the icon as INVISIBLE, keeping its space, and resets its alpha to 1. A
     * fade goes through fadeIn, which also restarts the background image from alpha 0.
     */
    public void setMenuIcon(Drawable drawable, boolean fade) {
        if (menuIcon == null) {
            return;
        }
        menuIcon.setImageDrawable(drawable);

        if (drawable == null) {
            menuIcon.animate().cancel();
            menuIcon.setAlpha(1f);
            menuIcon.setVisibility(View.INVISIBLE);
        } else {
            menuIcon.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                menuIcon.animate().cancel();
                menuIcon.setAlpha(1f);
            }
        }
    }

    public final ImageView getBgMenuImageView() {
        return mBgMenuImage;
    }

    public void setBgMenuImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mBgMenuImage != null) mBgMenuImage.setAdjustViewBounds(adjustViewBounds);
    }

    public void setBgMenuImageScaleType(ImageView.ScaleType scaleType) {
        if (mBgMenuImage != null) mBgMenuImage.setScaleType(scaleType);
    }

    public void setBgMenuImage(Drawable drawable) {
        setBgMenuImage(drawable, true);
    }

    /**
     * Same handling as setMenuIcon, applied to the background image. A fade here also restarts the
     * icon's fade, because fadeIn covers both views.
     */
    public void setBgMenuImage(Drawable drawable, boolean fade) {
        if (mBgMenuImage == null) {
            return;
        }
        mBgMenuImage.setImageDrawable(drawable);

        if (drawable == null) {
            mBgMenuImage.animate().cancel();
            mBgMenuImage.setAlpha(1f);
            mBgMenuImage.setVisibility(View.INVISIBLE);
        } else {
            mBgMenuImage.setVisibility(View.VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                mBgMenuImage.animate().cancel();
                mBgMenuImage.setAlpha(1f);
            }
        }
    }

    /**
     * Edits width and height in place on the image's existing params, in pixels or the
     * MATCH_PARENT/WRAP_CONTENT constants.
     */
    public void setBgMenuImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mBgMenuImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mBgMenuImage.setLayoutParams(lp);
    }

    public Drawable getBgMenuImage() {
        return mBgMenuImage == null ? null : mBgMenuImage.getDrawable();
    }

    public void setMenuTitle(String string) {

        YuppLog.e("", "menuString:: title "+menuTitle.getText());
        if (menuTitle == null) {
            return;
        }
        menuTitle.setText(string);
    }

    /**
     * Restyles the title for the go-premium card. of_value is a text size in scaled pixels,
     * because setTextSize(float) uses SP. The text is left-aligned and vertically centred, with a
     * 13-pixel left padding that is raw pixels and does not scale with density.
     */
    public void setMenuGoPremiumStyle(int of_value) {
        if (menuTitle == null) {
            return;
        }
        menuTitle.setTextSize(of_value);
        menuTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        menuTitle.setPadding(13,0,0,0);
    }

    /**
     * Sets both images transparent and, only when attached, animates both to opaque over the
     * platform short animation time.
     */
    private void fadeIn() {
        mBgMenuImage.setAlpha(0f);
        menuIcon.setAlpha(0f);
        if (mAttachedToWindow) {
            mBgMenuImage
                    .animate()
                    .alpha(1f)
                    .setDuration(mBgMenuImage.getResources().getInteger(android.R.integer.config_shortAnimTime));
            menuIcon
                    .animate()
                    .alpha(1f)
                    .setDuration(menuIcon.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // A zero alpha means a fade was requested before attach, so the fade is restarted now that
        // animations can run.
        if (mBgMenuImage.getAlpha() == 0f) {
            fadeIn();
        }
        if (menuIcon.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels running fades and forces both images opaque, so a card detached mid-fade comes
        // back fully visible.
        mAttachedToWindow = false;
        mBgMenuImage.animate().cancel();
        mBgMenuImage.setAlpha(1f);
        menuIcon.animate().cancel();
        menuIcon.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    /**
     * Returning false tells the framework the content does not overlap, so alpha changes on the
     * card can skip an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
