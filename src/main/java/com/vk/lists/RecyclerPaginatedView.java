/*
 * Builds its content as a RecyclerView inside a SwipeRefreshLayout and connects both to the
 * pagination helper: each scroll reports the last laid-out item and the item count to
 * helper.onScrolledTo, and a pull calls helper.reload(true). setAdapter wraps the given adapter in
 * a PaginatedRecyclerAdapter, so footer states set by the base class appear as a loading or error
 * row and that row's retry calls the view's retry. The loaded count is always the wrapped
 * adapter's count, so the footer row never counts as an item. LayoutBuilder replaces the layout
 * manager, with the grid's span count taken from the provider and the list width.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A paged list shown by a RecyclerView under a pull-to-refresh layout. The adapter set here is wrapped
 * in a {@link PaginatedRecyclerAdapter} that adds the loading and error rows under the items.
 */
public class RecyclerPaginatedView extends AbstractPaginatedView {

    /**
     * Sets how the items are laid out; {@link #build()} applies it to the list.
     */
    public class LayoutBuilder {
        private final LayoutType type;
        private int orientation = RecyclerView.VERTICAL;
        private GridLayoutManager.SpanSizeLookup spanSizeLookup;
        private SpanCountProvider spanCountProvider;

        LayoutBuilder(LayoutType type) {
            this.type = type;
        }

        public LayoutBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public LayoutBuilder setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
            spanSizeLookup = lookup;
            return this;
        }

        public LayoutBuilder setSpanCountProvider(SpanCountProvider provider) {
            spanCountProvider = provider;
            return this;
        }

        public void build() {
            // Stored on the view before spanCount() runs below, so this build and later
            // refreshLayout calls use the same provider.
            RecyclerPaginatedView.this.spanCountProvider = spanCountProvider;
            if (type == LayoutType.GRID) {
                GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount(), orientation, false);
                if (spanSizeLookup != null) {
                    manager.setSpanSizeLookup(spanSizeLookup);
                }
                recyclerView.setLayoutManager(manager);
            } else {
                // Any type other than GRID gets a linear layout.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
            }
        }
    }

    /**
     * Set by createRecyclerView through setRecyclerView; the methods below use it without a null
     * check.
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PaginatedRecyclerAdapter<?> paginatedAdapter;
    private FooterLoadingViewProvider footerLoadingViewProvider;
    private FooterErrorViewProvider footerErrorViewProvider;
    private SpanCountProvider spanCountProvider;
    private RecyclerView.ItemDecoration itemDecoration;
    private boolean paginationEnabled = true;

    public RecyclerPaginatedView(Context context) {
        super(context);
    }

    public RecyclerPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPaginatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        // An override of createRecyclerView must store its list with setRecyclerView, as the next
        // line reads the field.
        View list = createRecyclerView(context, attrs);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                onListScrolled();
            }
        });
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no helper nothing is loaded, so the indicator is turned off at once instead of
        // staying on.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (helper != null) {
                helper.reload(true);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return swipeRefreshLayout;
    }

    /**
     * Creates the list and stores it with {@link #setRecyclerView}; returns the view to put under the
     * pull-to-refresh layout.
     */
    protected View createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView list = new RecyclerView(context);
        // Default vertical linear layout, replaced when a LayoutBuilder is built.
        list.setLayoutManager(new LinearLayoutManager(context));
        setRecyclerView(list);
        return list;
    }

    /**
     * Left to choose its height (a slider among the blocks of a scrolling list), the view is as tall as
     * its list: the pull-to-refresh layout under it would take none.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list is measured with the same unspecified height and its measured height becomes an
        // exact one: a list 600 px tall gives EXACTLY 600 to the layouts below.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && contentView.getVisibility() == VISIBLE) {
            recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public FooterLoadingViewProvider getFooterLoadingViewProvider() {
        return footerLoadingViewProvider;
    }

    public void setFooterLoadingViewProvider(FooterLoadingViewProvider provider) {
        footerLoadingViewProvider = provider;
    }

    public FooterErrorViewProvider getFooterErrorViewProvider() {
        return footerErrorViewProvider;
    }

    public void setFooterErrorViewProvider(FooterErrorViewProvider provider) {
        footerErrorViewProvider = provider;
    }

    public LayoutBuilder setLayoutType(LayoutType type) {
        return new LayoutBuilder(type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Default providers are used when none is set, so the footer provider setters only take
        // effect if called before setAdapter.
        FooterLoadingViewProvider loading = footerLoadingViewProvider != null ? footerLoadingViewProvider : new FooterLoadingViewProvider();
        FooterErrorViewProvider error = footerErrorViewProvider != null ? footerErrorViewProvider : new FooterErrorViewProvider();
        // The error row's retry button is wired to this view's retry.
        paginatedAdapter = new PaginatedRecyclerAdapter(adapter, loading, error, this::retry);
        recyclerView.setAdapter(paginatedAdapter);
        // A list that its screen fills itself, with no pagination helper, leaves its loading view
        // once the items arrive.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only applies while loading with no helper and at least one item; removals and
                // range changes do not call it.
                if (helper == null && listState.state == ListState.LOADING && getLoadedCount() > 0) {
                    showList();
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Inserts are treated like a full change so appended items also end the loading
                // state.
                onChanged();
            }
        });
    }

    /**
     * Applies the span count again, e.g. after the screen width changed.
     */
    public void refreshLayout() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanCount(spanCount());
        }
    }

    private int spanCount() {
        // Width is 0 before the first layout, so the screen width is used then; a provider
        // returning 0 or less is clamped to one span.
        int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        return spanCountProvider != null ? Math.max(1, spanCountProvider.getSpanCount(width)) : 1;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // The previous decoration is removed first so at most one set through here is active; null
        // only removes.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = decoration;
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    public void setRecyclerTouchListener(View.OnTouchListener listener) {
        recyclerView.setOnTouchListener(listener);
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * With pagination off, scrolling to the end asks for no further page.
     */
    public void setPaginationEnabled(boolean enabled) {
        paginationEnabled = enabled;
    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    protected void setFooter(int footer) {
        // Before setAdapter there is no row to show, so footer changes are dropped.
        if (paginatedAdapter != null) {
            paginatedAdapter.setFooter(footer);
        }
    }

    @Override
    int getLoadedCount() {
        // The footer row is excluded: 20 items with a loading row gives 20.
        return paginatedAdapter == null ? 0 : paginatedAdapter.wrappedAdapter.getItemCount();
    }

    private void onListScrolled() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Nothing is reported while no child is laid out.
        if (helper == null || manager == null || manager.getChildCount() == 0 || paginatedAdapter == null) {
            return;
        }
        // Position of the last child in the layout manager's order, taken as the last shown item.
        int last = manager.getPosition(manager.getChildAt(manager.getChildCount() - 1));
        // Counting only wrapped items keeps the helper's threshold on real items: with 30 items
        // and a preload count of 10, the next page is asked for once last is 19 or more.
        int count = paginatedAdapter.wrappedAdapter.getItemCount();
        helper.onScrolledTo(last, count, paginationEnabled);
    }
}
