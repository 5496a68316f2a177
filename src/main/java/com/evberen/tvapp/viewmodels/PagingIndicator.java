/*
 * Draws one dot per page of the attached ViewPager and follows page selection through a listener
 * added in setViewPager, which stores the new page and redraws. The page count is read from the
 * pager's adapter at each measure and draw. With no pager or no adapter the count is zero, so the
 * view measures zero wide and draws nothing.
 */
package com.evberen.tvapp.viewmodels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one for each page of a ViewPager, the current page's dot filled and larger.
 */
public class PagingIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public PagingIndicator(Context context) {
        this(context, null);
    }

    public PagingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 4 dp, converted to pixels.
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Seeded from the pager so that the right dot is lit before the first page change.
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        // The page count decides the width, so layout is redone as well as the drawing.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Each dot gets a slot two diameters wide. Example: density 2 gives a radius of 8 px, so 5
        // pages measure 160 by 32 px, and the current dot's 12 px radius still fits inside its 16
        // px half-slot.
        int width = (int) (count * mRadius * 4);
        int height = (int) (mRadius * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float step = mRadius * 4;
        // Starts at the centre of the first slot, with the row centred in the view.
        float x = (getWidth() - count * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += step) {
            boolean current = i == mCurrentPage;
            mPaint.setColor(current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, y, current ? mRadius * 1.5f : mRadius, mPaint);
        }
    }

    private int pageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }
}
