/*
 * Keeps the items in one ArrayList and reports every change made through its methods to each
 * registered RecyclerView adapter. setItems and clear report a full change, the two appends report
 * an inserted range that starts at the old size, and updateItem and removeItem report only the one
 * position they touched. Writes made straight to list or to what getList returns send no
 * notification.
 */
package com.vk.lists;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item list shared by an adapter and its owner; every change is reported to the attached adapters.
 */
public class ListDataSet<T> implements PaginationHelper.DataInfoProvider {

    /**
     * Public and also returned by getList, so code outside can change it without any adapter being
     * told.
     */
    public final ArrayList<T> list = new ArrayList<>();

    private final ArrayList<RecyclerView.Adapter<?>> observers = new ArrayList<>();

    /**
     * contains compares with equals, so registering the same adapter again is ignored and it still
     * gets each notification once.
     */
    void registerAdapter(RecyclerView.Adapter<?> adapter) {
        if (!observers.contains(adapter)) {
            observers.add(adapter);
        }
    }

    private void notifyChanged() {
        for (RecyclerView.Adapter<?> adapter : observers) {
            adapter.notifyDataSetChanged();
        }
    }

    private void notifyInserted(int position, int count) {
        for (RecyclerView.Adapter<?> adapter : observers) {
            adapter.notifyItemRangeInserted(position, count);
        }
    }

    public ArrayList<T> getList() {
        return list;
    }

    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    public T getItem(int index) {
        return list.get(index);
    }

    /**
     * Null just empties the list; old and new contents are not compared, so adapters get a full
     * change.
     */
    public void setItems(List<T> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyChanged();
    }

    public void appendItems(List<T> items) {
        // Null or empty input returns before anything is notified.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Size before adding is where the new range starts: 10 items plus 5 new gives
        // notifyItemRangeInserted(10, 5).
        int start = list.size();
        list.addAll(items);
        notifyInserted(start, items.size());
    }

    public void appendItem(T item) {
        list.add(item);
        notifyInserted(list.size() - 1, 1);
    }

    public void updateItem(T oldItem, T newItem) {
        // indexOf uses equals and stops at the first match, so with duplicates only the first is
        // replaced; no match changes nothing.
        int index = list.indexOf(oldItem);
        if (index >= 0) {
            list.set(index, newItem);
            for (RecyclerView.Adapter<?> adapter : observers) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    public void removeItem(T item) {
        int index = list.indexOf(item);
        if (index >= 0) {
            // index is an int, so this removes by position even when T is Integer.
            list.remove(index);
            for (RecyclerView.Adapter<?> adapter : observers) {
                adapter.notifyItemRemoved(index);
            }
        }
    }

    public void clear() {
        list.clear();
        notifyChanged();
    }
}
