/*
 * Abstract holder that is also a click listener. Its wrapClickListener and both indexed bind
 * overrides hand off to CatalogViewHolderDefaults, so they behave as the interface defaults until
 * a subclass overrides them.
 */
package com.vk.catalog2.core.holders.common;

import android.view.View;

import com.vk.catalog2.core.blocks.UIBlock;

public abstract class ActionVh implements CatalogViewHolder, View.OnClickListener {

    public View.OnClickListener wrapClickListener(final View.OnClickListener listener) {
        return CatalogViewHolderDefaults.wrapClickListener(this, listener);
    }


    @Override
    public void bind(UIBlock data, int sectionIndex) {
        CatalogViewHolderDefaults.bind(this, data, sectionIndex);
    }

    @Override
    public void bind(UIBlock data, int indexInSection, int sectionIndex) {
        CatalogViewHolderDefaults.bind(this, data, indexInSection, sectionIndex);
    }
}
