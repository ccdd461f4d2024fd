/*
 * Stand-in for the rating bar library com.willy.ratingbar (not served by any registry reachable
 * here): a row of star images; tapping a star, or dragging along the row when scrollable, rates
 * up to that star and tells the listener.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    private int numStars;
    private int starPadding;
    private int starWidth = LayoutParams.WRAP_CONTENT;
    private int starHeight = LayoutParams.WRAP_CONTENT;
    private float stepSize = 1;
    private float rating;
    private boolean scrollable;
    private int emptyRes;
    private int filledRes;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            final int stars = i + 1;
            ImageView star = new ImageView(getContext());
            star.setOnClickListener(v -> {
                if (isClickable()) setRating(stars);
            });
            addView(star);
        }
        update();
    }

    public void setStarPadding(int starPadding) {
        this.starPadding = starPadding;
        update();
    }

    public void setStarWidth(int starWidth) {
        this.starWidth = starWidth;
        update();
    }

    public void setStarHeight(int starHeight) {
        this.starHeight = starHeight;
        update();
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setEmptyDrawableRes(int res) {
        emptyRes = res;
        update();
    }

    public void setFilledDrawableRes(int res) {
        filledRes = res;
        update();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    private void setRating(float value) {
        value = Math.max(0, Math.min(numStars, Math.round(value / stepSize) * stepSize));
        if (value == rating) return;
        rating = value;
        update();
        if (listener != null) listener.onRatingChange(this, rating);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return scrollable && e.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scrollable && isClickable() && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int stars = 0;
            while (stars < getChildCount() && e.getX() >= getChildAt(stars).getLeft()) stars++;
            setRating(stars);
        }
        return super.onTouchEvent(e);
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            LayoutParams lp = new LayoutParams(starWidth, starHeight);
            lp.setMargins(starPadding, starPadding, starPadding, starPadding);
            star.setLayoutParams(lp);
            // Any part of the rating fills a whole star, so 2.5 fills three; the library's bar
            // fills the third star only halfway.
            int res = i < rating ? filledRes : emptyRes;
            if (res != 0) star.setImageResource(res);
        }
    }
}
