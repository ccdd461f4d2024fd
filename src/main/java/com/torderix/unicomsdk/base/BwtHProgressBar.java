/*
 * Draws a horizontal bar that fills from the left edge in proportion to progress over maxProgress,
 * using one Paint whose color is read from a resource at construction and can be replaced later.
 * setProgress keeps progress within 0..maxProgress, and both setters call invalidate so that
 * onDraw repaints with the new state.
 */
package com.torderix.unicomsdk.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torderix.unicom.R;

public class BwtHProgressBar extends View {

    private int primaryColor;
    private Paint paint = new Paint();
    private int maxProgress = 100;
    private int progress = 0;

    public BwtHProgressBar(Context context) {
        this(context, null);
    }
    public BwtHProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BwtHProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        primaryColor = getResources().getColor(R.color.bwt_primary_ui_color);
        paint.setAntiAlias(true);
        paint.setColor(primaryColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        int w = this.getWidth();
        int h = this.getHeight();

        // Adding 0f to maxProgress makes the division float, so the fraction is not cut to zero;
        // for example, progress 25 of 100 on a 400-pixel-wide view draws a rectangle from x 0 to
        // 100 at full height.
        canvas.drawRect(0, 0, (0 + progress / (maxProgress + 0f)) * w, h, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;

        // Clamping keeps the drawn width between zero and the full view width, so -5 becomes 0 and
        // 150 becomes 100.
        if (this.progress < 0) this.progress = 0;
        if (this.progress > maxProgress) this.progress = maxProgress;

        invalidate();
    }
    public void setProgressColor(int color) {
        this.primaryColor = color;
        paint.setColor(this.primaryColor);
        invalidate();
    }
}
