/*
 * Abstract base for list entries: subclasses supply a view type; the item id defaults to -1.
 */
package com.vk.common.i;

public abstract class RecyclerItem {
    @SuppressWarnings("unused")
    public abstract int getViewType();

    @SuppressWarnings("unused")
    public long getItemId() {
        return -1;
    }
}
