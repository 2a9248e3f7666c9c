/*
 * Measures how long RecyclerView rows stay on screen through the base checker. Each row is keyed
 * by the item bound to its RecyclerHolder, and results are reported to the listener.
 */
package com.vk.discover;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.core.ui.v.j.h.BaseScreenTimeChecker;
import com.vk.core.ui.v.j.h.OnScreenTimeChecker;
import com.vtosters.lite.ui.holder.RecyclerHolder;

public final class ViewTimeChecker extends BaseScreenTimeChecker<Object> {

    public ViewTimeChecker(
            @NonNull RecyclerView recyclerView,
            @NonNull OnScreenTimeChecker.Listener<Object> listener
    ) {
        super(recyclerView, listener);
    }

    @Override
    protected Object keyOf(RecyclerView.ViewHolder viewHolder) {
        // Any holder that is not a RecyclerHolder yields a null key instead of an error.
        final RecyclerHolder holder = viewHolder instanceof RecyclerHolder ? (RecyclerHolder) viewHolder : null;
        return holder != null ? holder.getItem() : null;
    }

}
