/*
 * Combines a list holder with pagination and editor command handling, adding clearPending and a
 * list of reorder infos.
 */
package com.vk.catalog2.core.holders.common;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.util.CatalogProcessEditorCmd;
import com.vk.catalog2.core.util.ReorderBlockIdInfo;

import java.util.List;

public interface CatalogPaginatedListViewHolder extends CatalogListViewHolder, CatalogPaginatedViewHolder, CatalogProcessEditorCmd {

    void clearPending();

    List<ReorderBlockIdInfo> getReorderInfos();

    /**
     * Each bind helper forwards to the list holder's helper, which in turn forwards to
     * CatalogViewHolderDefaults, so both calls end in the holder's own bind.
     */
    final class CatalogPaginatedListViewHolderDefaults {
        public static void bind(CatalogPaginatedListViewHolder holder, UIBlock data, int sectionIndex) {
            CatalogListViewHolder.CatalogListViewHolderDefaults.bind(holder, data, sectionIndex);
        }

        public static void bind(CatalogPaginatedListViewHolder holder, UIBlock data, int indexInSection, int sectionIndex) {
            CatalogListViewHolder.CatalogListViewHolderDefaults.bind(holder, data, indexInSection, sectionIndex);
        }
    }
}
