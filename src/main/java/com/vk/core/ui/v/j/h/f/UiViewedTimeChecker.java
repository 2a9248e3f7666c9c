/*
 * Tracks viewed time of items in a RecyclerView, keyed by the item held in each
 * UiViewTimeRecyclerHolder. The constructor registers a scroll listener that calls checkVisibility
 * on each scroll callback. It also registers an attach-state listener that unregisters both once
 * the view leaves the window. ViewedItemsListener turns each onItemViewed callback into
 * UiItemViewed events stamped with the start and end times and sent.
 */
package com.vk.core.ui.v.j.h.f;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.core.ui.v.j.UiItemViewed;
import com.vk.core.ui.v.j.h.BaseScreenTimeChecker;
import com.vk.core.ui.v.j.h.OnScreenTimeChecker;

import java.util.ArrayList;

public class UiViewedTimeChecker extends BaseScreenTimeChecker<Object> {
    
    private final RecyclerView recyclerView;
    
    private final ScrollListener<Object> scrollListener;
    
    /**
     * Reads recyclerView and scrollListener only when it fires, so it sees the values the
     * constructor assigns after this initializer. Only the constructor registers the listeners, so
     * attaching the view again does not restore them.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }
        
        @Override
        public void onViewDetachedFromWindow(View v) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeOnAttachStateChangeListener(this);
        }
    };

    /**
     * Implementers supply the events for a holder; onItemShown and the start/stop callbacks do
     * nothing here.
     */
    public abstract static class ViewedItemsListener implements OnScreenTimeChecker.Listener<Object> {
        abstract public ArrayList<UiItemViewed> getViewedItems(Object holder);

        @Override
        public void onItemVisibilityChanged(Object holder, int visibilityFirst, int visibilityLast) {
            OnScreenTimeChecker.Listener.ListenerHelper.onItemVisibilityChanged(this, holder, visibilityFirst, visibilityLast);
        }

        @Override
        public void onItemShown(Object holder, long timeCreated) {
        }

        @Override
        public void onTrackingStarted() {
        }

        @Override
        public void onTrackingStopped() {
        }

        @Override
        public void onItemViewed(Object holder, long timeCreated, long timeRemoved) {
            // A null or empty list sends nothing; otherwise every event gets the same start and
            // end time before it is sent.
            ArrayList<UiItemViewed> viewedItems = getViewedItems(holder);
            if (viewedItems != null) {
                for(UiItemViewed viewedItem: viewedItems) {
                    viewedItem.setStartTime(timeCreated);
                    viewedItem.setEndTime(timeRemoved);
                    viewedItem.send();
                }
            }
        }
    }

    public UiViewedTimeChecker(RecyclerView recyclerView, OnScreenTimeChecker.Listener<Object> listener) {
        super(recyclerView, listener);
        this.scrollListener = new ScrollListener<>(this);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnAttachStateChangeListener(attachListener);
        this.recyclerView.addOnScrollListener(scrollListener);
    }
    
    @Override
    protected Object keyOf(RecyclerView.ViewHolder vh) {
        // Holders of any other type give a null key.
        UiViewTimeRecyclerHolder lr = vh instanceof UiViewTimeRecyclerHolder ? (UiViewTimeRecyclerHolder) vh : null;
        return lr != null ? lr.getItem() : null;
    }

    public final RecyclerView getTrackedRecyclerView() {
        return recyclerView;
    }

    public static final class ScrollListener<K> extends RecyclerView.OnScrollListener {
        private final OnScreenTimeChecker<K> listener;

        public ScrollListener(OnScreenTimeChecker<K> listener) {
            this.listener = listener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            listener.checkVisibility();
        }
    }
}
