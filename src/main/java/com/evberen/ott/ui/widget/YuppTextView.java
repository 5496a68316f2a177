/*
 * Text view that reads a font asset path and four compound drawables from its XML attributes and
 * applies them once, at construction. When created without attributes it behaves like a plain
 * AppCompat text view.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evberen.ott.R;

public class YuppTextView extends AppCompatTextView {

    public YuppTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public YuppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public YuppTextView(Context context) {
        super(context);

        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            // Values come from the MyTextView styleable declared in the app's resources.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = a.getString(R.styleable.MyTextView_fontName);
            if (fontName != null) {
                // fontName is a path relative to the app's assets folder; when the attribute is
                // absent the inherited typeface stays.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(myTypeface);
            }
            Drawable drawableLeft = a.getDrawable(R.styleable.MyTextView_drawableLeftCompat);
            Drawable drawableRight = a.getDrawable(R.styleable.MyTextView_drawableRightCompat);
            Drawable drawableBottom = a.getDrawable(R.styleable.MyTextView_drawableBottomCompat);
            Drawable drawableTop = a.getDrawable(R.styleable.MyTextView_drawableTopCompat);
            // All four sides are set together in left, top, right, bottom order, so any side
            // without its attribute gets a null drawable and is cleared.
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            // The TypedArray must be recycled once its values have been read.
            a.recycle();



        }
    }
}
