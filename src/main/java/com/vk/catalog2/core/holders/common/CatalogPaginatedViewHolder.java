/*
 * Holder that pages its data: it builds a PaginationHelper for a block list, applies DiffUtil
 * results given the old and new lists, and updates single blocks.
 */
package com.vk.catalog2.core.holders.common;

import androidx.recyclerview.widget.DiffUtil;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockList;
import com.vk.lists.PaginationHelper;

import java.util.List;

public interface CatalogPaginatedViewHolder extends CatalogViewHolder {

    PaginationHelper createPaginationHelper(String source, boolean doLoadFirst, boolean caching, UIBlockList list);

    void applyDiff(DiffUtil.DiffResult diff, List<? extends UIBlock> oldList, List<? extends UIBlock> list, UIBlockList blockList);

    void updateBlock(UIBlock uiBlock);

}
