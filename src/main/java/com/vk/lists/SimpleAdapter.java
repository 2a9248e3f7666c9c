/*
 * Each adapter method forwards to the one ListDataSet held in dataSet, so the adapter keeps no
 * items of its own. The count RecyclerView asks for and every read or change go through that data
 * set. The constructor registers the adapter with it, which ties the data set's changes to this
 * adapter.
 */
package com.vk.lists;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a {@link ListDataSet}: the count and the items come from the data set, and
 * every change made through the data set refreshes the list.
 */
public abstract class SimpleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ListDataSet<T> dataSet;

    /**
     * Makes its own empty data set, so the adapter starts with a count of 0.
     */
    public SimpleAdapter() {
        this(new ListDataSet<T>());
    }

    public SimpleAdapter(ListDataSet<T> dataSet) {
        this.dataSet = dataSet;
        dataSet.registerAdapter(this);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public int size() {
        return dataSet.size();
    }

    public T getItem(int position) {
        return dataSet.getItem(position);
    }

    public T getItemAt(int position) {
        // Returns null instead of failing for a position out of range: with 3 items, positions -1
        // and 3 both give null.
        return position >= 0 && position < dataSet.size() ? dataSet.getItem(position) : null;
    }

    public ArrayList<T> getList() {
        // Hands out the data set's own list; changes made to it skip the data set's methods.
        return dataSet.list;
    }

    public void setItems(List<T> items) {
        dataSet.setItems(items);
    }

    public void appendItems(List<T> items) {
        dataSet.appendItems(items);
    }

    public void appendItem(T item) {
        dataSet.appendItem(item);
    }

    public void updateItem(T oldItem, T newItem) {
        dataSet.updateItem(oldItem, newItem);
    }

    public void removeItem(T item) {
        dataSet.removeItem(item);
    }

    public void clear() {
        dataSet.clear();
    }
}
