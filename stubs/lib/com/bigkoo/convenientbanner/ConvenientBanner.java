/*
 * Stand-in for the ConvenientBanner library's banner (not served by any registry reachable here):
 * the members the app calls. Its pages are a ViewPager's; while turning, it moves to the next page
 * every interval, back to the first after the last. setPages fills it with one holder's view per
 * item; a tap on a page tells the item click listener its index.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ConvenientBanner<T> extends ViewPager {
    private long interval;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        interval = autoTurningTime;
        postDelayed(turn, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        interval = 0;
        removeCallbacks(turn);
    }

    public enum PageIndicatorAlign {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL}

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    @SuppressWarnings("unchecked")
    public ConvenientBanner setPages(final com.bigkoo.convenientbanner.holder.CBViewHolderCreator creator, final java.util.List<T> items) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(android.view.View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup container, final int position) {
                com.bigkoo.convenientbanner.holder.Holder<T> holder = (com.bigkoo.convenientbanner.holder.Holder<T>) creator.createHolder();
                android.view.View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, items.get(position));
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(android.view.ViewGroup container, int position, Object object) {
                container.removeView((android.view.View) object);
            }
        });
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    /** The stand-in draws no page dots: where they sit and how they look change nothing. */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        return this;
    }

    /** Turning already wraps from the last page to the first. */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        return this;
    }
}
