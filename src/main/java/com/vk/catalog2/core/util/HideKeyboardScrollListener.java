/*
 * Hides the soft keyboard each time a RecyclerView's scroll state changes to anything other than
 * dragging, such as idle or settling.
 */
package com.vk.catalog2.core.util;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.core.util.KeyboardUtils;

public final class HideKeyboardScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            KeyboardUtils.hideKeyboard(recyclerView);
        }
    }
}
