/*
 * Shows a category tile with a title over a background image taken from a drawable resource,
 * inflated into a leanback BaseCardView. The constructors chain to buildCustomCategoryCardView,
 * which inflates the layout and finds the container and title views. setCardBackgroundImage and
 * setCategoryTitle then fill those views.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.evberen.androidtv.R;

public class CustomCategoryCardView extends BaseCardView {

    private static final String TAG = "CustomCategoryCardView";
    private RelativeLayout custom_category_container;
    private TextView category_title;
    private boolean mAttachedToWindow;

    public CustomCategoryCardView(Context context) {
        this(context, null);
    }

    public CustomCategoryCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Every constructor ends here, with the leanback image card style as the fallback default
     * style resource.
     */
    public CustomCategoryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildCustomCategoryCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    // implementation

    private void buildCustomCategoryCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Focusable in touch mode as well, so the card can hold focus even when the device is in
        // touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.us_card_custom_category, this);
        TypedArray a = getContext().obtainStyledAttributes(attrs, androidx.leanback.R.styleable.lbImageCardView,
                defStyleAttr, defStyleRes);
        custom_category_container = findViewById(R.id.custom_category_container);
        category_title = findViewById(R.id.category_title);

        a.recycle();
    }

    public void setCardBackgroundImage(int imgDrawable) {
        if (custom_category_container != null) {
            // imgDrawable must be a drawable resource id; an id that does not resolve makes
            // getDrawable throw Resources.NotFoundException, and the null check only guards a
            // layout without the container.
            custom_category_container.setBackground(getResources().getDrawable(imgDrawable));
        }
    }
    /**
     * Sets the category_title text for the content view.
     */
    public void setCategoryTitle(CharSequence title) {
        if (category_title == null) {
            return;
        }
        category_title.setText(title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // false lets alpha changes apply directly without an offscreen buffer.
        return false;
    }
}
