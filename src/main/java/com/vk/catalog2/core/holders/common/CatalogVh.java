/*
 * Catalog holder that can also show an error from a Throwable and switch sections by id; its bind
 * helpers forward to CatalogViewHolderDefaults.
 */
package com.vk.catalog2.core.holders.common;

import com.vk.catalog2.core.blocks.UIBlock;

public interface CatalogVh extends CatalogViewHolder, CatalogSwitchToSectionListener {

    void showError(Throwable error);

    final class CatalogVhDefaults {
        public static void bind(CatalogVh vh, UIBlock data, int sectionIndex) {
            CatalogViewHolder.CatalogViewHolderDefaults.bind(vh, data, sectionIndex);
        }

        public static void bind(CatalogVh vh, UIBlock data, int indexInSection, int sectionIndex) {
            CatalogViewHolder.CatalogViewHolderDefaults.bind(vh, data, indexInSection, sectionIndex);
        }
    }
}
