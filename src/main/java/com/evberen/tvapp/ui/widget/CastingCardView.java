/*
 * Shows one cast member as an avatar image, a title and an optional description, inflated into a
 * leanback BaseCardView. The avatar starts invisible and only becomes visible when setAvatarImage
 * gets a positive resource id, with or without a fade-in. The fade follows mAttachedToWindow. A
 * fade started while detached leaves the avatar at alpha 0, and onAttachedToWindow then runs it.
 * onDetachedFromWindow cancels the fade and restores full opacity.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

public class CastingCardView extends BaseCardView {

    private ImageView avatar_icon;
    private TextView cast_title;
    private TextView cast_description;
    private boolean mAttachedToWindow;

    public CastingCardView(Context context) {
        this(context, null);
    }

    public CastingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public CastingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this card as root attaches the layout's views directly to the card, so
        // the lookups below find them on the returned root.
        View rootView = inflater.inflate(R.layout.us_card_casting, this);
        avatar_icon = rootView.findViewById(R.id.avatar_icon);
        cast_title = rootView.findViewById(R.id.cast_title);
        cast_description = rootView.findViewById(R.id.cast_description);
        // Stays hidden until setAvatarImage receives a positive id.
        avatar_icon.setVisibility(INVISIBLE);
    }

    /**
     * Returns the avatar image view.
     */
    public final ImageView getAvatarImageView() {
        return avatar_icon;
    }

    /**
     * Sets the ScaleType of the avatar image view.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        if (avatar_icon != null) {
            avatar_icon.setScaleType(scaleType);
        }
    }

    public void setAvatarImage(int resid) {
        setAvatarImage(resid, true);
    }

    /**
     * Sets the main image for the card.
     */
    public void setAvatarImage(int resid, boolean fade) {
        if (avatar_icon == null) {
            return;
        }

        avatar_icon.setImageResource(resid);
        // A zero or negative id counts as no image: any running fade stops and alpha returns to 1,
        // so a later image set without fade appears fully, and the view is hidden.
        if (resid <= 0) {
            avatar_icon.animate().cancel();
            avatar_icon.setAlpha(1f);
            avatar_icon.setVisibility(INVISIBLE);
        } else {
            avatar_icon.setVisibility(VISIBLE);
            if (fade) {
                fadeIn();
            } else {
                avatar_icon.animate().cancel();
                avatar_icon.setAlpha(1f);
            }

        }
    }

    /**
     * Set the size of the image view.
     */
    public void setAvatarImageDimensions(int width, int height) {
        // Width and height go straight into the layout params, so pixel sizes and the MATCH_PARENT
        // and WRAP_CONTENT constants are all accepted; the image has layout params from inflation.
        ViewGroup.LayoutParams lp = avatar_icon.getLayoutParams();
        lp.width = width;
        lp.height = height;
        avatar_icon.setLayoutParams(lp);
    }

    private void fadeIn() {
        // Alpha 0 is set even when detached; onAttachedToWindow treats alpha 0 as a pending fade
        // and starts it then.
        avatar_icon.setAlpha(0f);
        if (mAttachedToWindow) {
            avatar_icon.animate().alpha(1f)
                    .setDuration(avatar_icon.getResources().getInteger(
                            android.R.integer.config_shortAnimTime));
        }
    }

    /**
     * Sets the cast_title text for the content view.
     */
    public void setCastTitle(String text) {
        if (cast_title == null) {
            return;
        }
        cast_title.setText(text);
    }

    /**
     * Sets the description for the content view.
     */
    public void setCastDescription(String desc) {
      if (cast_description == null) {
            return;
        }

         // A null or empty description hides the view with GONE, so it takes no space rather than
         // showing a blank line.
         if (desc != null && !desc.isEmpty()) {
             cast_description.setText(desc);
             cast_description.setVisibility(VISIBLE);
        } else {
             cast_description.setVisibility(GONE);
         }
    }

    /**
     * Hides the description for the content view.
     */
    public void hideCastDescription() {
        if (cast_description == null) {
            return;
        }
        cast_description.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        if (avatar_icon.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        // Stopping the animation and forcing alpha 1 means a card reattached later shows its image
        // fully instead of replaying the fade.
        avatar_icon.animate().cancel();
        avatar_icon.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha to the card directly without an offscreen
        // buffer.
        return false;
    }
}
