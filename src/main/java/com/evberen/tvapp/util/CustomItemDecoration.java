/*
 * An item decoration that paints one divider drawable below each attached child, stretched across
 * the parent's width inside its left and right padding. Because it draws in onDraw, the divider
 * goes beneath the item views. It reserves no offsets, so the divider shows only where layout
 * leaves room.
 */
package com.evberen.tvapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public CustomItemDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // own height; a child ending at 200 with margin 8 and a 2 px drawable gets a divider
            // from 208 to 210.
            final int topPos = child.getBottom() + params.bottomMargin;
            final int bottomPos = topPos + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, topPos, right, bottomPos);
            mDivider.draw(c);
        }
    }
}
