/*
 * Forwards a grid tap's position, together with the selection context it was built with, to
 * GalleryFragment.onSelectionItemClick; it keeps no state beyond those two references.
 */
package com.vk.attachpicker.fragment;

import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.widget.OnItemClickListener;

/**
 * Binds a selection context to the click so the fragment knows which selection the clicked index
 * belongs to.
 */
public final class SelectionItemClickListener implements OnItemClickListener {
    private final GalleryFragment fragment;
    private final SelectionContext selectionContext;

    public SelectionItemClickListener(GalleryFragment galleryFragment, SelectionContext selectionContext) {
        this.fragment = galleryFragment;
        this.selectionContext = selectionContext;
    }

    @Override
    public final void onItemClick(int position) {
        this.fragment.onSelectionItemClick(this.selectionContext, position);
    }
}
