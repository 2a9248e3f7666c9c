/*
 * Converts catalog DTOs into UI blocks, using the extended data alongside. A section becomes one
 * UIBlockList, while a single block yields a list of UIBlock items.
 */
package com.vk.catalog2.core;

import com.vk.catalog2.core.api.dto.CatalogBlock;
import com.vk.catalog2.core.api.dto.CatalogExtendedData;
import com.vk.catalog2.core.api.dto.CatalogSection;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockList;

import java.util.List;

public interface CatalogResponseTransformer {
    UIBlockList transformSection(CatalogSection catalogSection, CatalogExtendedData catalogExtendedData);

    List<UIBlock> transformBlock(CatalogBlock catalogBlock, CatalogExtendedData catalogExtendedData);
}
