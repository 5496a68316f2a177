/*
 * Extends RecyclerView for remote-control navigation. Each attached child gets one shared listener
 * unless it already has its own, so the focus and click events of every child funnel into
 * onItemFocused and mOnItemListener. When a child gains focus it is scaled up, scrolled into place
 * according to scrollStrategy, and reported through onItemSelected with the last recorded scroll
 * direction. When it loses focus it is scaled back and reported through onItemPreSelected. The
 * setters only store values, which take effect on the next focus change or key press.
 */
package com.evberen.tvapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for D-pad use: scales the focused child, scrolls it into place by the chosen
 * strategy, can swallow keys, and reports click and focus of its children through OnItemListener.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * SCALE_NONE leaves focused children at normal size. SCALE_MEDIUM grows them to 1.05, and
     * SCALE_LARGE or any other value grows them to 1.1.
     */
    public static final int SCALE_NONE = 0;
    public static final int SCALE_LARGE = 1;
    public static final int SCALE_MEDIUM = 2;

    /**
     * SCROLL_STRATEGY_NONE, or any value other than CENTER and PAGE, makes scrollToPlace do
     * nothing.
     */
    public static final int SCROLL_STRATEGY_NONE = 10;
    public static final int SCROLL_STRATEGY_CENTER = 11;
    public static final int SCROLL_STRATEGY_PAGE = 12;

    /**
     * Scroll directions as recorded by onScrolled and handed to onItemSelected.
     */
    public static final int SCROLL_DIRECTION_UP = 0;
    public static final int SCROLL_DIRECTION_DOWN = 1;

    /**
     * Defaults: 1.1 scaling, page scrolling, and direction DOWN until the first scroll is seen.
     */
    private int scaleType = SCALE_LARGE;
    private int scrollStrategy = SCROLL_STRATEGY_PAGE;
    private int scrollDirection = SCROLL_DIRECTION_DOWN;
    private boolean isKeyEventEnabled = true;
    private OnItemListener mOnItemListener;

    /**
     * One listener object is shared by every child. The child comes in as an argument, so its
     * position is looked up when the event happens rather than fixed when the child is bound.
     */
    private final ItemListener mItemListener = new ItemListener() {
        @Override
        public void onClick(View view) {
            if (mOnItemListener != null) {
                mOnItemListener.onItemClick(IRecyclerView.this, view, getChildLayoutPosition(view));
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            onItemFocused(view, hasFocus);
        }
    };

    /**
     * Joins the two View listener types so that a single object can be set as both.
     */
    private interface ItemListener extends View.OnClickListener, View.OnFocusChangeListener {
    }

    public interface OnItemListener {
        void onReviseFocusFollow(IRecyclerView parent, View view, int position);

        void onItemClick(IRecyclerView parent, View view, int position);

        /**
         * scrollDirection is one of the SCROLL_DIRECTION_ values, as last recorded by onScrolled.
         */
        void onItemSelected(IRecyclerView parent, View view, int position, int scrollDirection);

        /**
         * Called for the child that has just lost focus.
         */
        void onItemPreSelected(IRecyclerView parent, View view, int position);
    }

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setScrollStrategy(int scrollStrategy) {
        this.scrollStrategy = scrollStrategy;
    }

    /** false swallows every key, so focus stays where it is. */
    public void setKeyEventEnabled(boolean isKeyEventEnabled) {
        this.isKeyEventEnabled = isKeyEventEnabled;
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    /**
     * Runs on every attach, including recycled views coming back, so a view for which the adapter
     * set no listener always ends up with mItemListener.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        // listeners the adapter set itself are kept
        if (!ViewCompat.hasOnClickListeners(child)) {
            child.setOnClickListener(mItemListener);
        }
        if (child.getOnFocusChangeListener() == null) {
            child.setOnFocusChangeListener(mItemListener);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // A dy above zero is stored as SCROLL_DIRECTION_UP, and zero or below as
        // SCROLL_DIRECTION_DOWN. Only the most recent scroll counts.
        scrollDirection = dy > 0 ? SCROLL_DIRECTION_UP : SCROLL_DIRECTION_DOWN;
    }

    private void onItemFocused(View view, boolean hasFocus) {
        int position = getChildLayoutPosition(view);
        if (hasFocus) {
            if (scaleType != SCALE_NONE) {
                // Example: with SCALE_MEDIUM a 200 px wide child animates to 210 px over 250 ms,
                // and with SCALE_LARGE to 220 px.
                float scale = scaleType == SCALE_MEDIUM ? 1.05f : 1.1f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(250).start();
            }
            // smoothScrollBy only starts the scroll here; the movement itself runs over later
            // frames.
            scrollToPlace(view);
            if (mOnItemListener != null) {
                mOnItemListener.onItemSelected(this, view, position, scrollDirection);
            }
        } else {
            // Resets to 1.0 whatever scaleType is, so switching to SCALE_NONE while a child is
            // enlarged still shrinks that child when it loses focus.
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
            if (mOnItemListener != null) {
                mOnItemListener.onItemPreSelected(this, view, position);
            }
        }
    }

    /**
     * The child's offsets inside this view, in pixels, rounded to whole pixels.
     */
    private void scrollToPlace(View view) {
        int x = Math.round(view.getX());
        int y = Math.round(view.getY());
        if (scrollStrategy == SCROLL_STRATEGY_CENTER) {
            // CENTER acts only under a horizontal LinearLayoutManager; with any other layout
            // manager the view stays unscrolled. Example: a child at x = 500 scrolls the list by
            // 200, bringing its left edge to x = 300.
            if (getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                smoothScrollBy(x - 300, 0);
            }
        } else if (scrollStrategy == SCROLL_STRATEGY_PAGE && y < 250) {
            // PAGE scrolls only when the child's top is above y = 250, and moves that top to y =
            // 150. A child at y = 100 scrolls by -50 (content moves down), one at y = 200 by +50,
            // and children at 250 or lower stay put.
            smoothScrollBy(0, y - 150);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With keys disabled this returns true without passing the event on, so the key counts as
        // handled and neither the children nor focus search ever see it.
        return !isKeyEventEnabled || super.dispatchKeyEvent(event);
    }
}
