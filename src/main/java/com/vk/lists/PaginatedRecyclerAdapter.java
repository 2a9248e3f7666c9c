/*
 * Shows the wrapped adapter's rows at their own positions and, while the footer state is loading
 * or error, one extra row at the position equal to the wrapped adapter's item count. Because that
 * row is always after every wrapped row, changes the wrapped adapter reports are passed on with
 * unchanged positions through the observer set up in the constructor. setFooter turns the footer
 * state into an insert, remove or change of that single row. The two footer view types come from
 * their providers and are checked before creation, binding and recycling are handed to the wrapped
 * adapter.
 */
package com.vk.lists;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the list's own adapter and adds one footer row below its items while the next page loads or
 * after it failed.
 */
public class PaginatedRecyclerAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * With FOOTER_NONE, getItemCount equals the wrapped adapter's count; either other state adds
     * exactly one row.
     */
    static final int FOOTER_NONE = 0;
    static final int FOOTER_LOADING = 1;
    static final int FOOTER_ERROR = 2;

    public final A wrappedAdapter;

    private final FooterLoadingViewProvider loadingViewProvider;
    private final FooterErrorViewProvider errorViewProvider;
    private final OnRetryClickListener retryClickListener;
    /**
     * Starts with no footer row.
     */
    private int footer = FOOTER_NONE;

    /** The list that shows the rows, while attached. */
    private RecyclerView list;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept only so a reported move can check whether the list is scrolled to its start; null
        // while detached.
        list = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        list = null;
    }

    public PaginatedRecyclerAdapter(A adapter, FooterLoadingViewProvider loadingViewProvider,
                                    FooterErrorViewProvider errorViewProvider, OnRetryClickListener retryClickListener) {
        this.wrappedAdapter = adapter;
        this.loadingViewProvider = loadingViewProvider;
        this.errorViewProvider = errorViewProvider;
        this.retryClickListener = retryClickListener;
        // RecyclerView rejects setHasStableIds once an adapter has observers, so it is set here
        // before anything can observe this one; the footer row reports NO_ID.
        setHasStableIds(adapter.hasStableIds());
        // Each wrapped event maps one to one onto this adapter, since no footer row ever sits
        // between wrapped rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved row keeps its view (a row being dragged stays under the finger); a list shown
                // from its top stays at its top, as a re-sorted one does on a new list.
                boolean atTop = list != null && !list.canScrollVertically(-1) && !list.canScrollHorizontally(-1);
                notifyItemMoved(fromPosition, toPosition);
                if (atTop) {
                    list.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * none to loading or error inserts the row, loading or error to none removes it, and loading
     * to error swaps it in place. With 20 wrapped items, none to loading calls
     * notifyItemInserted(20) and the count goes from 20 to 21. The field is set before each
     * notify, so getItemCount read during the notify already has the new value.
     */
    void setFooter(int footer) {
        if (this.footer == footer) {
            return;
        }
        int count = wrappedAdapter.getItemCount();
        if (this.footer == FOOTER_NONE) {
            this.footer = footer;
            notifyItemInserted(count);
        } else if (footer == FOOTER_NONE) {
            this.footer = footer;
            notifyItemRemoved(count);
        } else {
            this.footer = footer;
            notifyItemChanged(count);
        }
    }

    private boolean isFooter(int position) {
        // The footer sits right after the wrapped rows: with 20 items it is position 20.
        return footer != FOOTER_NONE && position == wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + (footer == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // Anything other than loading here is the error state, as only two states add a row.
            return footer == FOOTER_LOADING ? loadingViewProvider.getViewType() : errorViewProvider.getViewType();
        }
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? RecyclerView.NO_ID : wrappedAdapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer types are checked first, so a wrapped view type equal to either of them gets a
        // footer holder.
        if (viewType == loadingViewProvider.getViewType()) {
            return loadingViewProvider.createViewHolder(parent.getContext(), parent);
        }
        if (viewType == errorViewProvider.getViewType()) {
            // The error row gets the retry listener so tapping it can ask for the failed page
            // again.
            return errorViewProvider.createViewHolder(parent.getContext(), parent, retryClickListener);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders come ready from their providers and are not bound.
        if (!isFooter(position)) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Footer holders are recognised by view type and never handed to the wrapped adapter.
        if (holder.getItemViewType() != loadingViewProvider.getViewType() && holder.getItemViewType() != errorViewProvider.getViewType()) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }
}
