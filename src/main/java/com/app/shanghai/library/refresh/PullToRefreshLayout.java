/*
 * Turns refresh and load-more requests into one callback each on the RefreshListener, guarded by
 * enable switches and in-progress flags. autoRefresh, or the inner RecyclerView reaching its end,
 * sets a flag and then calls out. The flag stays set, blocking repeats, until the owner calls
 * finishRefresh or finishLoadMore.
 */
package com.app.shanghai.library.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a list: refresh runs the listener's onRefresh, and scrolling the inner RecyclerView to its
 * end runs onLoadMore, each while allowed and until finished.
 */
public class PullToRefreshLayout extends FrameLayout {
    private RefreshListener listener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    /**
     * Set by autoRefresh and cleared only by finishRefresh; while it is set, neither a refresh nor
     * a load-more starts.
     */
    private boolean refreshing;
    private boolean loadingMore;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Starts a refresh as a pull would. */
    public void autoRefresh() {
        // Does nothing when refresh is switched off, a refresh is already running, or no listener
        // has been set.
        if (canRefresh && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    /** Starts loading more as reaching the list's end would. */
    public void loadMore() {
        // A load-more never starts during a refresh, so the two callbacks cannot overlap.
        if (canLoadMore && !loadingMore && !refreshing && listener != null) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a RecyclerView child gets the end-of-list check; other children are added
        // unchanged.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // A positive dy means the list scrolled downward, and canScrollVertically(1)
                    // being false means the bottom has been reached.
                    if (dy > 0 && !view.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }
}
