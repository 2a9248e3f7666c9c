/*
 * Holder that keeps a CatalogVhState, read and set through getState and setState, and can be told
 * to switch to a section by id.
 */
package com.vk.catalog2.core.holders.common;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.holders.containers.CatalogVhState;

public interface CatalogStatesViewHolder extends CatalogViewHolder, CatalogSwitchToSectionListener {

    void setState(CatalogVhState state);

    CatalogVhState getState();

    /**
     * Bind helpers that forward to CatalogViewHolderDefaults without change.
     */
    final class CatalogStatesViewHolderDefaults {
        public static void bind(CatalogStatesViewHolder holder, UIBlock data, int sectionIndex) {
            CatalogViewHolder.CatalogViewHolderDefaults.bind(holder, data, sectionIndex);
        }

        public static void bind(CatalogStatesViewHolder holder, UIBlock data, int indexInSection, int sectionIndex) {
            CatalogViewHolder.CatalogViewHolderDefaults.bind(holder, data, indexInSection, sectionIndex);
        }
    }
}
