/*
 * Exposes the inherited scrolling text view under this package, with the two-argument constructor
 * that layout inflation calls.
 */
package com.app.shanghai.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scrolling notice line of the ticket and bill pages: the map view's marquee line.
 */
public class ScrollTextView extends net.calsatix.zenvono.pixnet.widget.ScrollTextView {
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
