/*
 * Base for catalog view holders that send view clicks to a CatalogOnClickListener along with the
 * block that was bound last. bind stores the block before calling the subclass's onBindBlock, and
 * onClick passes the clicked view's id together with that stored block.
 */
package com.vk.catalog2.core.y;

import android.view.View;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.holders.common.CatalogViewHolder;
import com.vk.catalog2.core.util.CatalogOnClickListener;

public abstract class CatalogClickableViewHolder implements CatalogViewHolder, View.OnClickListener, CatalogOnClickListener {
    private final CatalogOnClickListener clickListener;
    private UIBlock currentBlock;

    public CatalogClickableViewHolder(CatalogOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View.OnClickListener wrapClickListener(View.OnClickListener l) {
        return CatalogViewHolder.CatalogViewHolderDefaults.wrapClickListener(this, l);
    }

    @Override
    public void onItemClick(int itemId, UIBlock block) {
        // The block argument is ignored, and the listener gets the stored block instead, which is
        // null before the first bind. Nothing happens when no listener was given.
        if (clickListener != null) clickListener.onItemClick(itemId, currentBlock);
    }

    @Override
    public final void bind(UIBlock block) {
        // Stored before onBindBlock runs, so the subclass and any later clicks see the new block.
        this.currentBlock = block;
        onBindBlock(block);
    }

    @Override
    public void bind(UIBlock block, int blockPosition) {
        CatalogViewHolder.CatalogViewHolderDefaults.bind(this, block, blockPosition);
    }

    @Override
    public void bind(UIBlock block, int blockPosition, int blockCount) {
        CatalogViewHolder.CatalogViewHolderDefaults.bind(this, block, blockPosition, blockCount);
    }

    protected abstract void onBindBlock(UIBlock block);

    protected final UIBlock getBlock() {
        return currentBlock;
    }

    @Override
    public void onClick(View v) {
        onItemClick(v.getId(), currentBlock);
    }
}
