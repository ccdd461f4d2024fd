package net.calsatix.zenvono.pixnet.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/** A line badge: centred text on a filled circle. */
public class CircleTextView extends TextView {
    private final GradientDrawable circle = new GradientDrawable();

    public CircleTextView(Context context) {
        super(context);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setGravity(Gravity.CENTER);
    }

    public void setBackColor(int color) {
        circle.setColor(color);
    }

    public void setMyTextColor(int color) {
        setTextColor(color);
    }
}
