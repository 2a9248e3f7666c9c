package com.vk.catalog2.core.holders.common;

import com.vk.catalog2.core.blocks.UIBlock;

/**
 * интерфейс стратегии, которая при каких-то заданных условиях может запросить у контейнера скролл вверх
 */
public interface CatalogScrollToTopStrategy {

    /**
     * ставим стратегию на обработку и принятие решение - скроллить или не скроллить
     */
    boolean shouldScrollToTop(UIBlock uiBlock);

    final class CatalogScrollToTopStrategyDefaults {
        /**
         * The default never asks for a scroll, whatever the block.
         */
        public static boolean shouldScrollToTop(CatalogScrollToTopStrategy strategy, UIBlock uiBlock) {
            return false;
        }
    }

}
