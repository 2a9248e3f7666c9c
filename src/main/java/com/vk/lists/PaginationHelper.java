package com.vk.lists;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.Observable;

/**
 * Loads a list page by page into an {@link AbstractPaginatedView}: the first page on bind or reload,
 * the next one when the list is scrolled near its end. Pages are asked for by offset
 * ({@link DataProvider}) or by the cursor the previous page returned ({@link PaginationCallbacks}).
 * The provider subscribes to each page itself in onNewData and tells the helper where the next page
 * starts (setNextOffset, setTotalCount, setNextFrom) or that there is none (setCanLoadMore(false)).
 */
public class PaginationHelper {

    /**
     * Tells whether the list has no items, for lists whose items are not counted by the view's adapter.
     */
    public interface DataInfoProvider {
        boolean isEmpty();
    }

    public interface BaseDataProvider<T> {
        /**
         * The first page, on bind, reload or pull-to-refresh.
         */
        Observable<T> reload(PaginationHelper helper, boolean isPullToRefresh);

        /**
         * Subscribes to a page; isReload is true for the first page.
         */
        void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper);
    }

    public interface DataProvider<T> extends BaseDataProvider<T> {
        Observable<T> loadNext(int offset, PaginationHelper helper);
    }

    public interface PaginationCallbacks<T> extends BaseDataProvider<T> {
        Observable<T> loadNext(String startFrom, PaginationHelper helper);
    }

    public static <T> Builder createWithOffset(DataProvider<T> provider) {
        return new Builder(provider);
    }

    public static <T> Builder createWithStartFrom(PaginationCallbacks<T> provider) {
        return new Builder(provider);
    }

    public static class Builder {
        private final BaseDataProvider<?> provider;
        private int pageSize = 30;
        private int preloadCount = 10;
        boolean reloadOnBind = true;
        private int startOffset = 0;
        private String startFrom = null;
        private PreloadCallback preloadCallback;
        private DataInfoProvider dataInfoProvider;

        Builder(BaseDataProvider<?> provider) {
            this.provider = provider;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /**
         * How many items before the end of the list the next page is asked for.
         */
        public Builder setPreloadCount(int preloadCount) {
            this.preloadCount = preloadCount;
            return this;
        }

        /**
         * Whether binding to a view loads the first page; without it the list keeps what it shows and
         * goes on from the start offset or cursor when scrolled.
         */
        public Builder setReloadOnBind(boolean reloadOnBind) {
            this.reloadOnBind = reloadOnBind;
            return this;
        }

        public Builder setStartOffset(int startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public Builder setStartFrom(String startFrom) {
            this.startFrom = startFrom;
            return this;
        }

        public Builder setPreloadCallback(PreloadCallback preloadCallback) {
            this.preloadCallback = preloadCallback;
            return this;
        }

        public Builder setDataInfoProvider(DataInfoProvider dataInfoProvider) {
            this.dataInfoProvider = dataInfoProvider;
            return this;
        }
    }

    private final BaseDataProvider<Object> provider;
    private final boolean offsetMode;
    private final int pageSize;
    private final int preloadCount;
    private final PreloadCallback preloadCallback;
    private final DataInfoProvider dataInfoProvider;

    private AbstractPaginatedView view;
    private int offset;
    private int nextOffset;
    private int totalCount = -1;
    private String nextFrom;
    private boolean canLoadMore = true;
    private boolean loading;
    private boolean lastLoadWasReload = true;
    private int generation;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private int preloadedUpTo = -1;

    @SuppressWarnings("unchecked")
    PaginationHelper(Builder builder) {
        provider = (BaseDataProvider<Object>) builder.provider;
        offsetMode = builder.provider instanceof DataProvider;
        pageSize = builder.pageSize;
        preloadCount = builder.preloadCount;
        preloadCallback = builder.preloadCallback;
        dataInfoProvider = builder.dataInfoProvider;
        offset = builder.startOffset;
        nextOffset = builder.startOffset;
        nextFrom = builder.startFrom;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Offset of the page loaded last (0 for the first page).
     */
    public int getOffset() {
        return offset;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    /**
     * Total on the server: no page is asked for at or past it.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getNextFrom() {
        return nextFrom;
    }

    /**
     * Cursor of the next page; null or empty ends the list.
     */
    public void setNextFrom(String nextFrom) {
        this.nextFrom = nextFrom;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isLoading() {
        return loading;
    }

    private boolean canLoadNext() {
        if (!canLoadMore) {
            return false;
        }
        if (offsetMode) {
            return totalCount < 0 || nextOffset < totalCount;
        }
        return !TextUtils.isEmpty(nextFrom);
    }

    /**
     * Binds to a list view, unbinding from any other first; with reload the first page is asked for
     * after delayMs.
     */
    public void attach(AbstractPaginatedView view, boolean reload, boolean isPullToRefresh, long delayMs) {
        detach();
        this.view = view;
        view.helper = this;
        if (reload) {
            if (delayMs > 0) {
                final int attachedGeneration = generation;
                view.postDelayed(() -> {
                    if (generation == attachedGeneration && this.view != null) {
                        reload(isPullToRefresh);
                    }
                }, delayMs);
            } else {
                reload(isPullToRefresh);
            }
        }
    }

    /**
     * Unbinds from the list view; a page still on its way no longer changes the view's state.
     */
    public void detach() {
        if (view != null && view.helper == this) {
            view.helper = null;
        }
        view = null;
        generation++;
        loading = false;
    }

    public void reload() {
        reload(false);
    }

    /**
     * Asks for the first page again; the provider's onNewData replaces the items.
     */
    public void reload(boolean isPullToRefresh) {
        offset = 0;
        nextOffset = pageSize;
        nextFrom = null;
        totalCount = -1;
        canLoadMore = true;
        preloadedUpTo = -1;
        if (view != null) {
            if (isPullToRefresh) {
                view.showRefreshing();
            } else if (view.isListEmpty()) {
                view.showLoading();
            } else {
                view.showProgress();
            }
        }
        load(provider.reload(this, isPullToRefresh), true);
    }

    private void loadNext() {
        if (view != null) {
            view.showBottomLoading();
        }
        Observable<Object> page;
        if (offsetMode) {
            offset = nextOffset;
            nextOffset = offset + pageSize;
            page = ((DataProvider<Object>) provider).loadNext(offset, this);
        } else {
            page = ((PaginationCallbacks<Object>) provider).loadNext(nextFrom, this);
        }
        load(page, false);
    }

    private void load(Observable<Object> page, boolean isReload) {
        final int requestGeneration = ++generation;
        final int countBefore = itemCount();
        final boolean[] delivered = {false};
        lastLoadWasReload = isReload;
        loading = page != null;
        Observable<Object> tracked = page == null ? null : page
                .doAfterNext(result -> {
                    delivered[0] = true;
                    afterProvider(requestGeneration, isReload, countBefore);
                })
                .doOnComplete(() -> {
                    if (!delivered[0]) {
                        afterProvider(requestGeneration, isReload, countBefore);
                    }
                })
                .doOnError(e -> mainThread.post(() -> {
                    if (requestGeneration == generation) {
                        onFailed(e, isReload);
                    }
                }));
        provider.onNewData(tracked, isReload, this);
    }

    /**
     * The list's state is decided once the provider has shown the page: a provider that hands the
     * page on to the main thread (observeOn) shows it in a message posted before this one.
     */
    private void afterProvider(int requestGeneration, boolean isReload, int countBefore) {
        mainThread.post(() -> {
            if (requestGeneration == generation) {
                onLoaded(isReload, countBefore);
            }
        });
    }

    private int itemCount() {
        return view == null ? 0 : view.getLoadedCount();
    }

    private void onLoaded(boolean isReload, int countBefore) {
        loading = false;
        if (!isReload && offsetMode && itemCount() <= countBefore) {
            // An empty page ends the list.
            canLoadMore = false;
        }
        if (view == null) {
            return;
        }
        boolean empty = dataInfoProvider != null ? dataInfoProvider.isEmpty() : view.isListEmpty();
        if (empty) {
            view.showEmpty(null);
        } else {
            view.showList();
        }
    }

    private void onFailed(Throwable e, boolean isReload) {
        loading = false;
        if (!isReload && offsetMode) {
            // The same page is asked for again on retry.
            nextOffset = offset;
        }
        if (view == null) {
            return;
        }
        if (view.isListEmpty()) {
            view.showError(e, null);
        } else {
            view.showBottomError();
        }
    }

    /**
     * The retry of an error view: the page that failed is asked for again.
     */
    void retry() {
        if (lastLoadWasReload || view == null || view.isListEmpty()) {
            reload();
        } else if (!loading) {
            loadNext();
        }
    }

    /**
     * The list shows items up to lastVisible of itemCount: preloads what comes next, and asks for the
     * next page when fewer than the preload count are left.
     */
    void onScrolledTo(int lastVisible, int itemCount, boolean paginationEnabled) {
        if (preloadCallback != null) {
            int until = Math.min(lastVisible + preloadCount, itemCount - 1);
            for (int i = Math.max(lastVisible + 1, preloadedUpTo + 1); i <= until; i++) {
                preloadCallback.onPreload(i);
                preloadedUpTo = i;
            }
        }
        if (paginationEnabled && !loading && canLoadNext() && lastVisible >= itemCount - 1 - preloadCount) {
            loadNext();
        }
    }
}
