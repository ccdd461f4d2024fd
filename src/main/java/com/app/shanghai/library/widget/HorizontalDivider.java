/*
 * Draws a divider beneath every row of a RecyclerView. getItemOffsets reserves the divider's
 * height under each row, and onDraw paints the drawable into that gap across the list's width
 * minus its padding.
 */
package com.app.shanghai.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under each row of a vertical list: the given drawable, or a 1 px light grey line.
 */
public class HorizontalDivider extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    /**
     * The context is not read; the default divider is a plain colour drawable.
     */
    public HorizontalDivider(Context context) {
        this(new ColorDrawable(0xFFE0E0E0));
    }

    public HorizontalDivider(Drawable divider) {
        this.divider = divider;
    }

    private int height() {
        // A drawable with no intrinsic height, such as a ColorDrawable, which reports -1, still
        // gets 1 px.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds run from the row's bottom down by height(), matching the gap that
            // getItemOffsets reserves below it.
            divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height());
            divider.draw(c);
        }
    }
}
