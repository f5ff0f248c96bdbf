/*
 * Stops and restarts the FeedAdapter during list scrolling: any non-idle scroll state disables it,
 * and returning to idle enables it again. If the adapter was paused in the meantime, it is resumed
 * and the list is redrawn.
 */
package com.cyvotia.app357202.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener
{
    private FeedAdapter adapter;

    public FeedScrollListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

    /**
     * Nothing is done for each scroll position; only changes of scroll state matter.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // if we're not idle, disable the adapter...
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.adapter.setEnabled(false);
		} else {
			this.adapter.setEnabled(true);

            // if the adapter was paused, resume it and refresh.
            if (this.adapter.isPaused()) {
                this.adapter.resume();
                // Only a paused adapter is refreshed, so idling after a scroll with no pause
                // causes no redraw.
                this.adapter.notifyDataSetChanged();
			}
		}
	}
}
