/*
 * Draws one dot per page, counted from the bound pager's adapter on every measure and draw. The
 * current page is tracked here, both from setCurrentItem and from the pager's onPageSelected
 * callback, and the next draw colours it white. setViewPager must come before setCurrentItem,
 * which calls the pager directly. Scroll and scroll-state events are only passed on to the outside
 * listener.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner's page indicator (BannerCardView.getCirclePageIndicator): one dot per page of the
 * bound ViewPager, the current page's dot filled. Page changes are passed on to the listener set
 * with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A radius of 4 dp turned into pixels, so a density of 2 gives 8 px.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so that a rebound indicator stops following two pagers.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // The pager passed in must not be null, or this call throws NullPointerException.
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    private int pageCount() {
        // Gives 0 with no pager or adapter, so onMeasure sizes only the padding and onDraw draws
        // nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes 3 radii of width, a 2-radius circle plus a 1-radius gap. For example, 5
        // pages at an 8 px radius need 120 px plus padding.
        int width = (int) (pageCount() * radius * 3) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int page = 0; page < pageCount(); page++) {
            paint.setColor(page == currentPage ? Color.WHITE : Color.GRAY);
            // Dot centres fall at 1.5, 4.5, 7.5 radii and so on from the left padding, which
            // leaves half a radius of margin on each outer side.
            canvas.drawCircle(getPaddingLeft() + radius * (1.5f + 3 * page), y, radius, paint);
        }
    }
}
