/*
 * A focusable Leanback card that shows an icon, a title and a vertical list of term conditions,
 * all inflated from layout resources into the card itself. setTermIconImage and setConditions fill
 * it; a condition row shows the condition's title and only the first entry of its description
 * list. The icon fade depends on mAttachedToWindow: fadeIn sets alpha to 0 at once, but it
 * animates back to 1 only while attached. onAttachedToWindow therefore finishes a fade that was
 * requested earlier, and onDetachedFromWindow cancels any running fade and restores full alpha.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;
import com.evberen.yupptvsdk.model.Term;

import java.util.List;

public class TermCardView extends BaseCardView {

    private ImageView term_icon;
    private TextView term_title;
    private LinearLayout conditions_area;
    private boolean mAttachedToWindow;

    public TermCardView(Context context) {
        this(context, null);
    }

    @Deprecated
    public TermCardView(Context context, int themeResId) {
        // Wraps the context so the given theme supplies the attribute values the card resolves.
        this(new ContextThemeWrapper(context, themeResId));
    }

    public TermCardView(Context context, AttributeSet attrs) {
        // Routes through the three-argument constructor with the image card style attribute as the
        // default style.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public TermCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildTermCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    private void buildTermCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Making the card focusable in both modes lets D-pad navigation and touch give it focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The two-argument inflate attaches the layout to this card, so the findViewById calls
        // below can resolve the child views.
        inflater.inflate(R.layout.us_card_premium_movie_terms, this);

        term_icon = (ImageView) findViewById(R.id.term_icon);
        term_title = findViewById(R.id.term_title);
        conditions_area = findViewById(R.id.conditions_area);
    }

    public ImageView getTermIconImageView() {
        return term_icon;
    }

    public void setTermIconImage(Drawable drawable) {
        setTermIconImage(drawable, true);
    }

    public void setTermIconImage(Drawable drawable, boolean fade) {

        // Returns early instead of failing if the layout had no term_icon view.
        if (term_icon == null) return;

        term_icon.setImageDrawable(drawable);
        // A null drawable cancels any fade and resets alpha to 1, so a later non-fading call shows
        // the icon fully; INVISIBLE keeps its layout space.
        if (drawable == null) {
            term_icon.animate().cancel();
            term_icon.setAlpha(1f);
            term_icon.setVisibility(INVISIBLE);
        } else {
            term_icon.setVisibility(VISIBLE);
            if (!fade) {
                term_icon.animate().cancel();
                term_icon.setAlpha(1f);
            } else {
                fadeIn();
            }
        }
    }

    public void setTermTitle(String title) {
        if (term_title == null) return;
        term_title.setText(title);
    }

    public void setConditions(List<Term.Condition> conditions) {
        // Clearing first means each call replaces the rows from the previous call instead of
        // adding to them.
        conditions_area.removeAllViews();
        if (conditions != null && conditions.size() > 0) {
            for (Term.Condition condition : conditions) {
                // Any exception while building one row, such as an empty description list, drops
                // only that row and the loop moves on.
                try {
                    // Inflating with a null parent ignores the row's root layout params, which is
                    // why params are built and set explicitly below.
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.us_layout_terms_condition, null);
                    ((TextView) v.findViewById(R.id.condition_title)).setText(condition.getTitle());
                    ((TextView) v.findViewById(R.id.condition_description)).setText(condition.getDescription().get(0));
                    LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // Left and right margins come from margin_default_30 and top and bottom from
                    // margin_default_10, with each pixel value truncated to int.
                    llParams.setMargins((int) getContext().getResources().getDimension(R.dimen.margin_default_30), (int) getContext().getResources().getDimension(R.dimen.margin_default_10), (int) getContext().getResources().getDimension(R.dimen.margin_default_30), (int) getContext().getResources().getDimension(R.dimen.margin_default_10));
                    v.setLayoutParams(llParams);
                    conditions_area.addView(v);
                } catch (Exception ex) {
                }
            }

        }
    }

    private void fadeIn() {
        term_icon.setAlpha(0);
        // When the card is detached, alpha stays at 0 and onAttachedToWindow starts the animation
        // later.
        if (mAttachedToWindow) {
            int duration = term_icon.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
            term_icon.animate().alpha(1f).setDuration(duration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // An alpha of 0 here means fadeIn ran while the card was detached, so the deferred fade
        // starts now.
        if (term_icon.getAlpha() == 0) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        term_icon.animate().cancel();
        // Restoring full alpha keeps a card that is detached and attached again from staying
        // transparent.
        term_icon.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply the icon's alpha without an offscreen buffer.
        return false;
    }
}
