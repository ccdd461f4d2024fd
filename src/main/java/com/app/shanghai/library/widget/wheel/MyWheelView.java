/*
 * Draws five rows from a NumericWheelAdapter, with the current item in the middle, and turns
 * vertical drags into item steps. Every change, whether from a drag or a call, goes through
 * setCurrentItem. That method wraps or clamps the index, redraws and notifies the listeners.
 * Nothing is drawn and drags are ignored until an adapter is set.
 */
package com.app.shanghai.library.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current one in the middle, its neighbours above and below. A drag
 * of one row's height moves one item; a cyclic wheel wraps at its ends. Listeners hear each change.
 */
public class MyWheelView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private float lastY;

    public interface OnWheelChangedListener {
        void onChanged(MyWheelView wheel, int oldValue, int newValue);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 18 sp, so it scales with the user's font setting.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps currentItem inside the new range without notifying the listeners.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        invalidate();
    }

    public NumericWheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        // With a cyclic wheel of 12 items, index -1 gives (-1 + 12) % 12 = 11; otherwise the index
        // is clamped to 0..count-1.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        // The listeners are run from a copy, so one of them may add listeners during its callback.
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) l.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private float rowHeight() {
        // At least 1, so a drag that arrives before layout never divides by zero.
        return Math.max(1, getHeight() / (float) VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && adapter != null) {
            // Dragging upward moves to later items: with 100 px rows, a 250 px drag gives 2, and
            // the cast drops the remainder.
            int rows = (int) ((lastY - e.getY()) / rowHeight());
            if (rows != 0) {
                // Only whole rows are consumed, so the leftover 50 px counts toward the next step.
                lastY -= rows * rowHeight();
                setCurrentItem(currentItem + rows);
            }
        }
        // Claiming every event keeps the rest of the gesture's move events coming.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float row = rowHeight();
        int count = adapter.getItemsCount();
        for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
            int index = cyclic ? ((currentItem + i) % count + count) % count : currentItem + i;
            String text = adapter.getItem(index);
            // Rows past either end of a non-cyclic wheel get null and stay blank.
            if (text == null) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, getWidth() / 2f, (i + VISIBLE / 2) * row + row * 0.65f, paint);
        }
    }
}
