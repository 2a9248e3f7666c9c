package com.vtosters.lite.ui.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that keeps the item it was last bound to; {@link #bind} stores it and hands it to
 * {@link #onBind}.
 */
public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {

    protected T item;

    private ViewGroup parentView;

    public RecyclerHolder(View view) {
        super(view);
    }

    public RecyclerHolder(@LayoutRes int layout, ViewGroup parent) {
        // Inflated without attaching, since the RecyclerView adds the view itself and would fail
        // on a view that already has a parent.
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        // Null when the holder was built from a ready view.
        parentView = parent;
    }

    public T getItem() {
        return item;
    }

    public void bind(T item) {
        // Stored before onBind, so getItem() already returns the new item inside it.
        this.item = item;
        onBind(item);
    }

    protected void onBind(T item) {
    }

    @SuppressWarnings("unchecked")
    public <C extends Context> C getContext() {
        // Unchecked: a type that does not match the real context throws ClassCastException where
        // the result is used.
        return (C) itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    /**
     * The list the holder was created for, or null when it was made from a ready view.
     */
    public ViewGroup getParentView() {
        return parentView;
    }
}
