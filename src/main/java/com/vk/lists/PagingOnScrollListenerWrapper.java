/*
 * Passes a RecyclerView's scroll events to a PreloadScrollListener as first visible, last visible
 * and the adapter's item count, read fresh on every scroll and every scroll state change. Only
 * lists with a LinearLayoutManager, including GridLayoutManager, and an adapter are reported;
 * others are silently skipped.
 */
package com.vk.lists;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a RecyclerView's scroll events to a PreloadScrollListener, with the visible range read
 * from its linear (or grid) layout manager.
 */
public class PagingOnScrollListenerWrapper extends RecyclerView.OnScrollListener {
    private final PreloadScrollListener listener;

    public PagingOnScrollListenerWrapper(PreloadScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        update(recyclerView);
        // The range is updated first, so the listener already sees the current positions when it
        // hears of the new state.
        listener.onScrollStateChanged(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        update(recyclerView);
    }

    private void update(RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, so grid lists pass this check too.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && recyclerView.getAdapter() != null) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            listener.onScrolled(lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition(), recyclerView.getAdapter().getItemCount());
        }
    }
}
