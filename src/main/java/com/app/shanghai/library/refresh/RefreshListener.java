/*
 * The callbacks of PullToRefreshLayout; each runs once per start and not again until the matching
 * finish call.
 */
package com.app.shanghai.library.refresh;

public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
