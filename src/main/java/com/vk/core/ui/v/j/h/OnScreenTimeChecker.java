/*
 * Base class for measuring how long RecyclerView items stay on screen: a subclass implements
 * checkVisibility and reports through the Listener it was given, and both stay fixed from
 * construction.
 */
package com.vk.core.ui.v.j.h;

import androidx.recyclerview.widget.RecyclerView;

/*
 * On-screen time measuring of items shown in a RecyclerView.
 */
public abstract class OnScreenTimeChecker<Item> {
    private final RecyclerView recyclerView;
    private final Listener<Item> listener;
    
    public OnScreenTimeChecker(RecyclerView recyclerView, Listener<Item> listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }
    
    final public Listener<Item> getListener() {
        return listener;
    }
    
    final public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // Checks item visibility; called from the RecyclerView's scroll listener.
    abstract public void checkVisibility();
    
    /**
     * Callbacks for tracking events. ListenerHelper gives empty bodies only for
     * onItemVisibilityChanged and onItemViewed, and an implementation may forward to them, as
     * UiViewedTimeChecker.ViewedItemsListener does for visibility.
     */
    public interface Listener<Data> {
        void onTrackingStarted();

        void onItemShown(Data data, long timeCreated);

        // Empty default implementations
        final class ListenerHelper {
            public static <Data> void onItemVisibilityChanged(Listener<Data> _this, Data holder, int visibilityFirst, int visibilityLast) {}
            public static <Data> void onItemViewed(Listener<Data> _this, Data holder, long timeCreated, long timeRemoved) {}
        }

        void onItemVisibilityChanged(Data data, int visibleFirst, int visibleLast);

        void onItemViewed(Data data, long viewTimeCreated, long viewTimeRemoved);
        
        void onTrackingStopped();
    }
}
