package com.vk.lists;

/**
 * Follows the visible range of a list and asks for the items up to preloadCount ahead of the last
 * visible one, each once, so their content is fetched before it scrolls into view.
 */
public abstract class PreloadScrollListener {
    private final int preloadCount;
    private final PreloadCallback callback;
    /**
     * Never lowered, so scrolling back and down again preloads nothing twice.
     */
    private int lastPreloaded = -1;
    protected int firstVisible;
    protected int lastVisible = -1;

    public PreloadScrollListener(int preloadCount, PreloadCallback callback) {
        this.preloadCount = preloadCount;
        this.callback = callback;
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void onScrollStateChanged(int newState) {
    }

    /** The list now shows first..last of total items. */
    public void onScrolled(int first, int last, int total) {
        firstVisible = first;
        lastVisible = last;
        // With item 4 last visible, a preload count of 5 and 8 items, items 5..7 are preloaded.
        int until = Math.min(last + preloadCount, total - 1);
        for (int i = Math.max(lastPreloaded + 1, last + 1); i <= until; i++) {
            preloadItemAt(i);
            lastPreloaded = i;
        }
    }

    public void preloadItemAt(int position) {
        if (callback != null) {
            callback.onPreload(position);
        }
    }
}
