/*
 * Merges a plain item list and header rows into one RecyclerView sequence. Every change to the
 * items or headers goes through changed(), which drops the cached row map. rows() rebuilds that
 * map lazily by asking each header where it stands. Counting, typing, id lookup and binding all
 * translate adapter positions through the map: item rows go to the abstract *Item* methods and
 * header rows go to their HeaderItem.
 */
package com.vk.lists;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of items with header rows placed among them: each {@link HeaderItem} says whether it stands
 * before the first item, after the last or between two items. Item positions passed to the *Item* and
 * *At* members are indexes into {@link #getList()}, header rows left out.
 */
public abstract class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class HeaderItem<T> {
        /**
         * Rows the header takes each place it stands.
         */
        public int getHeaderCount() {
            return 1;
        }

        public abstract boolean isBefore(T t);

        public abstract boolean isAfter(T t);

        /**
         * Whether the header stands between t1 and t2, the item at offset of count items.
         */
        public abstract boolean isBetween(T t1, T t2, int offset, int count);

        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Each header owns a block of HEADER_TYPES types, counting down from here, with one slot per
     * value of getHeaderItemType.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;
    private static final int HEADER_TYPES = 16;

    private final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<HeaderItem<T>> headers = new ArrayList<>();

    /**
     * Each row: an item index (>= 0) or -1 - the index of its header.
     */
    private int[] rows;

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getItemViewTypeAt(int position) {
        return 0;
    }

    public long getItemIdAt(int position) {
        return RecyclerView.NO_ID;
    }

    /**
     * Extra type of the header row at an adapter position, for adapters with several header looks.
     */
    public int getHeaderItemType(int position) {
        return 0;
    }

    public ArrayList<T> getList() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        changed();
    }

    public void appendItems(List<T> list) {
        items.addAll(list);
        changed();
    }

    public void removeItem(T item) {
        if (items.remove(item)) {
            changed();
        }
    }

    public void removeItemAt(int position) {
        items.remove(position);
        changed();
    }

    public void clear() {
        items.clear();
        changed();
    }

    public void addHeader(HeaderItem<T> header) {
        // A header already present, compared by equals, is ignored, so it never gets two indexes.
        if (!headers.contains(header)) {
            headers.add(header);
            changed();
        }
    }

    public void removeHeader(HeaderItem<T> header) {
        if (headers.remove(header)) {
            changed();
        }
    }

    private void changed() {
        // With the cache set to null, the next count or bind rebuilds the rows from the current
        // items and headers.
        rows = null;
        notifyDataSetChanged();
    }

    private int[] rows() {
        if (rows == null) {
            ArrayList<Integer> result = new ArrayList<>();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                for (int h = 0; h < headers.size(); h++) {
                    HeaderItem<T> header = headers.get(h);
                    // Before item 0 only isBefore is asked. Before each later item, isBetween gets
                    // the previous and current items, the current index and the list size.
                    boolean here = i == 0 ? header.isBefore(items.get(0)) : header.isBetween(items.get(i - 1), items.get(i), i, size);
                    // A header that matches adds getHeaderCount rows, each stored as -1 - h. For
                    // example, header 2 with a count of 2 adds -3 twice. Headers in one gap follow
                    // their order in the header list.
                    for (int r = 0; here && r < header.getHeaderCount(); r++) {
                        result.add(-1 - h);
                    }
                }
                result.add(i);
            }
            // The size check skips trailing headers for an empty list, so no items means no rows
            // at all.
            for (int h = 0; size > 0 && h < headers.size(); h++) {
                HeaderItem<T> header = headers.get(h);
                for (int r = 0; header.isAfter(items.get(size - 1)) && r < header.getHeaderCount(); r++) {
                    result.add(-1 - h);
                }
            }
            rows = new int[result.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = result.get(i);
            }
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows().length;
    }

    @Override
    public int getItemViewType(int position) {
        int row = rows()[position];
        // For example, row -2 is header 1, and with an extra type of 3 its view type is
        // HEADER_TYPE - 16 - 3.
        return row >= 0 ? getItemViewTypeAt(row) : HEADER_TYPE - (-1 - row) * HEADER_TYPES - getHeaderItemType(position);
    }

    @Override
    public long getItemId(int position) {
        int row = rows()[position];
        return row >= 0 ? getItemIdAt(row) : RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Dividing the distance from HEADER_TYPE by 16 drops the extra type, so HEADER_TYPE - 19
        // maps to header 1. This holds only while getHeaderItemType stays within 0 to 15.
        if (viewType <= HEADER_TYPE && viewType > HEADER_TYPE - HEADER_TYPES * 1000) {
            return headers.get((HEADER_TYPE - viewType) / HEADER_TYPES).onCreateViewHolder(parent);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int row = rows()[position];
        if (row >= 0) {
            onBindItemViewHolder(holder, row);
        } else {
            // A header gets the adapter position, not an item index, just as getHeaderItemType
            // does.
            headers.get(-1 - row).onBindViewHolder(holder, position);
        }
    }
}
