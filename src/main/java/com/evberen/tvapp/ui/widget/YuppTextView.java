/*
 * An AppCompatTextView that applies a font and compound drawables from XML attributes of the
 * MyTextView styleable, and all constructors go through init. Only views inflated with attributes
 * are changed. A fontName value is loaded as a path inside the app's assets, and without one the
 * asset path in the lato_regular string resource is used. A view built with the context-only
 * constructor keeps its default typeface and has no drawables.
 */
package com.evberen.tvapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evberen.evberen_v2.R;

/**
 * Android.TextView subclass that allows one to set a custom and arbitrary(constructor patterns have been taken care of) font from the assets folder through the xml.
 */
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
            // The TypedArray must be released, which happens with a.recycle() at the end of this
            // block.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // index 4: font name
            String fontName = a.getString(R.styleable.MyTextView_fontName);
            if (fontName != null) {
                // createFromAsset reads fontName as a path relative to the assets folder, so it
                // must include any folder and the file extension.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(typeface);
            } else {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(com.evberen.androidtv.R.string.lato_regular));
                setTypeface(typeface);
            }

            // indices 0-3: bottom, left, right, top vector drawables
            Drawable leftDrawable = a.getDrawable(R.styleable.MyTextView_drawableLeftCompat);
            Drawable rightDrawable = a.getDrawable(R.styleable.MyTextView_drawableRightCompat);
            Drawable topDrawable = a.getDrawable(R.styleable.MyTextView_drawableTopCompat);
            Drawable bottomDrawable = a.getDrawable(R.styleable.MyTextView_drawableBottomCompat);
            // The call takes left, top, right and bottom in that order, and each attribute that
            // was not set yields null, leaving that side empty.
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
            a.recycle();
        }
    }
}
