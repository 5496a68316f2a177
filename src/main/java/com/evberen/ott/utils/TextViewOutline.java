/*
 * A text view that can draw an outline around its glyphs. Styled attributes or setStroke supply
 * width, color, join and miter. onDraw paints the normal text first, then repaints the same text
 * as a stroke in the outline color. Without a stroke color the view draws like a plain
 * AppCompatTextView.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evberen.ott.R;

public class TextViewOutline extends AppCompatTextView {

    private float strokeWidth;
    /**
     * Boxed so that null can mean no outline; onDraw skips the stroke pass until setStroke assigns
     * a color.
     */
    private Integer strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;

    public TextViewOutline (Context context) {
        super(context);
        init(null);
    }

    public TextViewOutline (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewOutline (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Called by every constructor; with null attrs, as for views built in code, the outline stays
     * off unless setStroke is called.
     */
    public void init(AttributeSet attrs) {
        if (attrs != null) {
            // The outline is set up only when strokeColor is given in XML; width then defaults to
            // 1 px and miter to 10, both read as whole pixel sizes.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            if (a.hasValue(R.styleable.CustomTextView_strokeColor)) {
                float strokeWidth = a.getDimensionPixelSize(R.styleable.CustomTextView_strokeWidth,
                        1);
                int strokeColor = a.getColor(R.styleable.CustomTextView_strokeColor, Color.BLACK);
                float strokeMiter = a.getDimensionPixelSize(R.styleable.CustomTextView_strokeMiter,
                        10);
                int strokeJoinStyle = a.getInt(R.styleable.CustomTextView_strokeJoinStyle, 0);
                Paint.Join join = null;
                // Join codes 0, 1 and 2 map to MITER, BEVEL and ROUND; any other code leaves the
                // join null.
                switch (strokeJoinStyle) {
                    case 0:
                        join = Paint.Join.MITER;
                        break;
                    case 1:
                        join = Paint.Join.BEVEL;
                        break;
                    case 2:
                        join = Paint.Join.ROUND;
                        break;
                }

                setStroke(strokeWidth, strokeColor, join, strokeMiter);
            }
        }
    }

    public void setStroke(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill color is saved before the stroke pass changes it, so that it can be restored
        // afterwards.
        int textColor = getCurrentTextColor();
        if (strokeColor != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            // setTextColor switches the paint to the outline color for the second super.onDraw,
            // which strokes over the filled text. The style is then reset to FILL and the color
            // restored, so the next frame starts from the fill settings.
            setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
    }
}
