/*
 * Text view that applies a typeface loaded from the app's assets, taking the asset file name from
 * the fontName attribute of the MyTextView styleable and falling back to Lato-Regular.ttf when
 * that attribute is absent.
 */
package com.evberen.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class KeyTextView extends AppCompatTextView {
    public KeyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public KeyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public KeyTextView(Context context) {
        super(context);
        init(null);
    }

    /**
     * Runs only when XML attributes exist; the one-argument constructor passes null, so views
     * built in code keep the default typeface.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = a.getString(R.styleable.MyTextView_fontName);
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(myTypeface);
            } else
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),"Lato-Regular.ttf"));

            a.recycle();
        }
    }
}
