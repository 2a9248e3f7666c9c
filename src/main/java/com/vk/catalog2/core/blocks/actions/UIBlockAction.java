/*
 * Abstract base for action blocks that adds no members. One constructor restores a block from a
 * Serializer, the other builds it from block id, view and data type, title, icon, parents and
 * disabled flag, and both pass straight to UIBlock.
 */
package com.vk.catalog2.core.blocks.actions;

import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.core.serialize.Serializer;

import java.util.List;

public abstract class UIBlockAction extends UIBlock {

    public UIBlockAction(Serializer s) {
        super(s);
    }

    public UIBlockAction(String blockId,
                         CatalogViewType viewType,
                         CatalogDataType dataType,
                         String title,
                         int iconResId,
                         List<String> parents, boolean disabled) {
        super(blockId, viewType, dataType, title, iconResId, parents, disabled);
    }
}
