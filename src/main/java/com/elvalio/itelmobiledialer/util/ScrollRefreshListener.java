/*
 * Records a list's scroll state for getScrollState and asks the cursor adapter to rebind its rows
 * after a fling has ended.
 */
package com.elvalio.itelmobiledialer.util;

import android.support.v4.widget.CursorAdapter;
import android.widget.AbsListView;

public final class ScrollRefreshListener implements AbsListView.OnScrollListener {
    private CursorAdapter adapter;
    /**
     * Set when a fling starts and cleared only by the next idle state, so each fling leads to one
     * refresh, whatever states come between.
     */
    private boolean flinging = false;
    private int scrollState = SCROLL_STATE_IDLE;

    public ScrollRefreshListener(CursorAdapter adapter) {
        this.adapter = adapter;
    }

    public final int getScrollState() {
        return this.scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Refresh the adapter once a fling has come to rest, even if a touch stopped it first.
        if (scrollState == SCROLL_STATE_FLING) {
            this.flinging = true;
        } else if (scrollState == SCROLL_STATE_IDLE && this.flinging) {
            this.flinging = false;
            this.adapter.notifyDataSetChanged();
        }

        this.scrollState = scrollState;
    }
}
