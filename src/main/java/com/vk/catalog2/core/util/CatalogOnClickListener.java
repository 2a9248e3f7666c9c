package com.vk.catalog2.core.util;

import androidx.annotation.IdRes;

import com.vk.catalog2.core.blocks.UIBlock;

/**
 * Слушатель нажатий на элементы каталога
 */
public interface CatalogOnClickListener {

    /**
     * Вызывается при нажатии на view с идентификатором itemId в блоке block.
     */
    void onItemClick(@IdRes int itemId, UIBlock block);

}
