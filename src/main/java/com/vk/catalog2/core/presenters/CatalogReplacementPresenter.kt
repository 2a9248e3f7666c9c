/*
 * Loads replacement data for catalog blocks or a whole section and applies it by posting a local
 * update command on the catalog commands bus, so any catalog list that matches rewrites itself.
 * For block replacement, the response is grouped by source block id into transformed UI blocks.
 * The command's filter then picks lists holding any of those ids, and its updater splices the new
 * blocks in and moves the paging cursor. For section replacement, the list whose block id equals
 * the original section id is swapped for the transformed new section. Load failures are shown as a
 * toast.
 */
package com.vk.catalog2.core.presenters

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.vk.api.base.showToastError
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.CatalogResponseTransformer
import com.vk.catalog2.core.api.CatalogReplaceBlocks
import com.vk.catalog2.core.api.CatalogReplaceSections
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.replacement.CatalogReplacementResponse
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.LocalBlockUpdateEventCmd
import com.vk.core.extensions.withLoadingOptions
import io.reactivex.disposables.Disposable

/**
 * Загрузчик для REPLACEMENT данных
 */
class CatalogReplacementPresenter(
    private val parser: CatalogParser,
    private val commandsBus: CatalogCommandsBus,
    private val responseTransformer: CatalogResponseTransformer
) {

    /**
     * Replacements that share a fromBlockId are merged into one list, in response order.
     */
    private fun handleBlocksReplacement(response: CatalogReplacementResponse) {
        // Построение мапы source to replacement blocks
        val replacementBlocks =
            HashMap<String, MutableList<UIBlock>>(response.replacements.orEmpty().size).apply {
                response.replacements.orEmpty().forEach { replacement ->
                    val key = replacement.fromBlockId.orEmpty()
                    // getOrPut makes a repeated source id append to the existing list instead of
                    // overwriting it.
                    val value = getOrPut(key) { mutableListOf() }

                    // One source block may transform into zero or more UI blocks, and flatMapTo
                    // appends all of them.
                    replacement.toBlocks.orEmpty().flatMapTo(value) {
                        responseTransformer.transformBlock(it, response.extendedData)
                    }
                }
            }

        // Заменяем исходные блоки на блоки замены
        commandsBus.post(LocalBlockUpdateEventCmd(
            shouldUpdate = {
                it.containsBlockFrom(replacementBlocks)
            },
            updater = { catalog, datasetHelper ->
                catalog.replaceBlocks(replacementBlocks)
                catalog.nextFrom = response.newNextFrom
                datasetHelper.setNextFrom(response.newNextFrom)
                catalog
            }
        ))
    }

    /**
     * Only the map's keys matter here, which is why the value type is left open.
     */
    private fun UIBlockList.containsBlockFrom(
        blockMap: Map<String, *>
    ): Boolean {
        return blocks.any { blockMap.containsKey(it.blockId) }
    }

    /**
     * Rebuilds the block list, stores it with setItems and returns the same receiver, which the
     * updater then hands back.
     */
    private fun UIBlockList.replaceBlocks(
        blockMap: Map<String, List<UIBlock>>
    ): UIBlockList {
        val catalogBlocks = blocks
        val transformedBlocks = ArrayList<UIBlock>(catalogBlocks.size)
        // Records the ids already substituted, so each replacement list is inserted only once, at
        // the first occurrence of its source id.
        val replacedBlockIds = HashSet<String>(blockMap.size)

        var i = 0
        // Example: blocks [A, A, B, A] with map {A -> [X, Y]}. The first run of A becomes X, Y and
        // B is kept. The last A is dropped because A is already recorded, giving [X, Y, B].
        while (i < catalogBlocks.size) {
            val sourceBlock = catalogBlocks[i]
            val blockId = sourceBlock.blockId

            // Не нужно заменять блок
            if (!blockMap.containsKey(blockId)) {
                transformedBlocks += sourceBlock
                i++
                continue
            }

            // Блок найден - форвардим по всем блокам с таким же id
            while (i < catalogBlocks.size) {
                // Collapses a consecutive run of blocks that share the matched id into one
                // replacement point.
                if (catalogBlocks[i].blockId == blockId) {
                    i++
                } else {
                    break
                }
            }

            // Если позиция с данным блоком уже найдена
            if (blockId in replacedBlockIds) {
                // Later runs of an already replaced id are removed and not replaced again.
                continue
            } else {
                transformedBlocks.addAll(
                    blockMap[blockId].orEmpty()
                )

                // Сохраняем обработанный блок
                replacedBlockIds += blockId
            }
        }

        // Set resulted items
        setItems(transformedBlocks)
        return this
    }

    /**
     * Загрузит и заменит блоки
     */
    fun loadReplacementBlocks(
        context: Context,
        blockId: String
    ): Disposable {
        // Requests replacements for just this one block id.
        return CatalogReplaceBlocks(
            parser = parser,
            blockIds = listOf(blockId)
        ).toObservable().withLoadingOptions(context)
            .subscribe(
                {
                    handleBlocksReplacement(it)
                },
                { it.showToastError() }
            )
    }

    fun loadReplacementSection(
        context: Context,
        originalSectionId: String,
        sectionId: String
    ): Disposable {
        return CatalogReplaceSections(
            parser = parser,
            sectionIds = sectionId
        ).toObservable().withLoadingOptions(context)
            .subscribe(
                {
                    val section = it.catalog
                    val extendedData = it.extendedData

                    // If either the section or the extended data is missing, nothing is posted and
                    // no error is shown.
                    if (section != null && extendedData != null) {
                        handleSectionReplacement(originalSectionId, section, extendedData)
                    }
                },
                { it.showToastError() }
            )
    }

    @VisibleForTesting
    fun handleSectionReplacement(
        originalSectionId: String,
        section: CatalogSection,
        extendedData: CatalogExtendedData
    ) {
        // The updater sets the cursor from the new section, then returns the freshly transformed
        // section. The current catalog is not used.
        commandsBus.post(LocalBlockUpdateEventCmd(
            shouldUpdate = {
                // Блок с нашим секшеном найден
                it.blockId == originalSectionId
            },
            updater = { catalog, datasetHelper ->
                datasetHelper.setNextFrom(section.nextFrom)
                responseTransformer.transformSection(section, extendedData)
            }
        ))
    }
}
