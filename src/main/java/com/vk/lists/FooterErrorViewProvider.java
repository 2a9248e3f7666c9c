package com.vk.lists;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the row shown under the list when loading the next page failed; its retry loads the page again.
 */
public class FooterErrorViewProvider {

    public int getViewType() {
        // Must differ from the loading row's type and from every item type of the adapter.
        return Integer.MAX_VALUE - 2;
    }

    public AbstractErrorView createErrorView(Context context, ViewGroup group) {
        return new DefaultErrorView(context);
    }

    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup group, OnRetryClickListener listener) {
        AbstractErrorView view = createErrorView(context, group);
        view.setRetryClickListener(listener);
        // Full width so that the error content centres across the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
