/*
 * ViewHolder that carries its bound item; UiViewedTimeChecker.keyOf reads it, and until setItem is
 * called that key is null.
 */
package com.vk.core.ui.v.j.h.f;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UiViewTimeRecyclerHolder<Item> extends RecyclerView.ViewHolder {
    private Item item;

    public UiViewTimeRecyclerHolder(View itemView) {
        super(itemView);
    }
    
    public void setItem(Item item) {
        this.item = item;
    }
    
    public final Item getItem() {
        return item;
    }
}
