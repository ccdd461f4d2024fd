/*
 * Pads every item by the same amount on all four sides. The amount is converted from 5 dp to
 * pixels once per instance.
 */
package com.app.shanghai.metro.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.shanghai.library.util.DensityUtil;

/**
 * A 5 dp gap around every item of a list or grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context) {
        space = DensityUtil.dip2px(context, 5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items therefore sit 10 dp apart, while edge items keep 5 dp from the list's
        // border.
        outRect.set(space, space, space, space);
    }
}
