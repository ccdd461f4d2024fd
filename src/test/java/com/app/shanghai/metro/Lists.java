/*
 * Test helpers that force a RecyclerView through measure and layout at 1080x1920 pixels, because
 * rows only get views and view holders during layout.
 */
package com.app.shanghai.metro;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lays a list out on a phone-sized screen and gives the view of one of its rows. */
public final class Lists {
    private Lists() {
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only a position laid out within the 1920-pixel height has a view holder; any other
        // position gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out as row() does and gives the number of row views it shows. */
    public static int shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Counts child views, which are the rows that fit into the height, not the adapter's
        // items.
        return list.getChildCount();
    }
}
