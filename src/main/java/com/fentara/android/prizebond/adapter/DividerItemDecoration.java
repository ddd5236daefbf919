/*
 * Draws a divider above every row of a RecyclerView except the first. getItemOffsets opens a gap
 * at the top of each such row that is as tall as the drawable, and onDraw paints the drawable into
 * that gap across the list's width, inside its padding.
 */
package com.fentara.android.prizebond.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the rows of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position 0 gets no gap, so the list starts flush at the top.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                // The gap ends at the child's top, so a 2-pixel drawable over a row whose top is
                // at 100 spans 98 to 100.
                int bottom = child.getTop();
                divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
                divider.draw(canvas);
            }
        }
    }
}
