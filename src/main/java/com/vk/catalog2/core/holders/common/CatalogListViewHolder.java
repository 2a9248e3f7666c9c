/*
 * Holder contract for scrollable lists that also react to configuration changes, adding a tablet
 * helper, a scroll-to-top strategy and reset, pause and resume hooks.
 */
package com.vk.catalog2.core.holders.common;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.core.ui.TabletUiHelper;

public interface CatalogListViewHolder extends CatalogViewHolder, CatalogScrollableViewHolder, OnConfigurationChangeListener  {

    TabletUiHelper getTabletUiHelper();

    void setScrollToTopStrategy(CatalogScrollToTopStrategy strategy);

    void reset();

    void onPause();

    void onResume();

    /**
     * Static bind helpers that forward unchanged to CatalogViewHolderDefaults, so a list holder
     * binds exactly as a plain holder does.
     */
    final class CatalogListViewHolderDefaults {

        public static void bind(CatalogListViewHolder holder, UIBlock data, int sectionIndex) {
            CatalogViewHolder.CatalogViewHolderDefaults.bind(holder, data, sectionIndex);
        }

        public static void bind(CatalogListViewHolder holder, UIBlock data, int indexInSection, int sectionIndex) {
            CatalogViewHolder.CatalogViewHolderDefaults.bind(holder, data, indexInSection, sectionIndex);
        }

    }

}
