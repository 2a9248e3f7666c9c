/*
 * Routes each incoming catalog command to the presenter, but only when the command concerns the
 * list the presenter currently holds. Most branches read presenter.blockList first and do nothing
 * while it is null. They then either reload the section, remove blocks from the current list and
 * notify, or apply an altered copy. Editor mode commands also need the presenter's holder and call
 * it in a set order per mode. Command types not matched here are ignored.
 */
package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.events.commands.CatalogClearRecentsCommand
import com.vk.catalog2.core.events.commands.EditorModeChangedCmd
import com.vk.catalog2.core.events.commands.CatalogCommand
import com.vk.catalog2.core.events.commands.CatalogRefreshCommand
import com.vk.catalog2.core.events.commands.CatalogReloadByRefCommand
import com.vk.catalog2.core.events.commands.CatalogReloadSectionCommand
import com.vk.catalog2.core.events.commands.RemoveWithUniqueIdCmd
import com.vk.catalog2.core.events.commands.CatalogScrollToSectionCommand
import com.vk.catalog2.core.events.commands.LocalBlockUpdateEventCmd
import com.vk.catalog2.core.util.EditorMode
import io.reactivex.functions.Consumer

/**
 * Обрабатывает команды каталога применительно к текущему списку блоков секции
 */
internal class CatalogSectionEventConsumer(
    private val presenter: CatalogSectionPresenter
) : Consumer<CatalogCommand> {

    override fun accept(command: CatalogCommand) {
        when (command) {
            is CatalogScrollToSectionCommand -> {
                val blockList = presenter.blockList ?: return
                // Either test is enough to scroll: the list reacts to the command's tag, or it
                // holds a block whose blockId equals sectionId and whose ref equals
                // subscriptionRef; a block matching only one of the two does not count.
                val hasTag = command.tag in blockList.reactOnEvents
                val hasSectionBlock = blockList
                    .blocks
                    .asSequence()
                    .filter { block -> block.blockId == command.sectionId }
                    .filter { block -> block.ref == command.subscriptionRef }
                    .any()

                val scrollStrategy = presenter.scrollStrategy(command)
                if (hasTag || hasSectionBlock) {
                    presenter.scrollToSection(command.sectionId, scrollStrategy)
                }
            }
            is CatalogReloadByRefCommand -> {
                val blockList = presenter.blockList ?: return
                // The reload happens only if some block lists the command's uniqueId in its
                // reactOnEvents, so a list with no blocks never reloads here.
                val anyBlock = blockList
                    .blocks
                    .asSequence()
                    .filter { block -> command.uniqueId in block.reactOnEvents }
                    .any()
                if (!anyBlock) {
                    return
                }

                presenter.reloadSection()
            }
            is CatalogReloadSectionCommand -> {
                val blockList = presenter.blockList ?: return
                // The match is on block ids only; reactOnEvents of the list or blocks plays no
                // part in this branch.
                val anyBlock = blockList
                    .blocks
                    .asSequence()
                    .filter { it.blockId == command.sectionId }
                    .any()
                if (anyBlock) {
                    presenter.reloadSection()
                }
            }
            is RemoveWithUniqueIdCmd -> {
                val blockList = presenter.blockList ?: return
                // Blocks are matched by key, and every block with that key is removed from the
                // current list object itself. The same object is then passed on for the change
                // notice; when nothing matches, no notice is sent.
                val anyBlock = blockList
                    .blocks
                    .asSequence()
                    .filter { it.key == command.uniqueId }
                    .any()

                if (anyBlock) {
                    blockList.blocks.removeAll { it.key == command.uniqueId }
                    presenter.notifyListChanged(blockList)
                }
            }
            is CatalogClearRecentsCommand -> {
                val blockList = presenter.blockList ?: return
                // Removal works on a copy, and the copy is applied even when no block id matched.
                val alteredList = blockList.copy()
                alteredList.blocks.removeAll { on ->
                    command.blockIds.contains(on.blockId)
                }
                presenter.applyBlockList(alteredList)
            }
            is LocalBlockUpdateEventCmd -> {
                val blockList = presenter.blockList ?: return
                // A null shouldUpdate stops here just like one returning false; only an explicit
                // true goes on.
                if (command.shouldUpdate?.invoke(blockList) != true) {
                    return
                }
                // Without a pagination helper, or when the updater is null or returns null,
                // nothing is applied.
                val helper = presenter.paginationHelper ?: return
                val alteredList = command.updater?.invoke(
                    blockList.copy(),
                    helper
                ) ?: return
                this.presenter.applyBlockList(alteredList)
            }
            is CatalogRefreshCommand -> {
                val blockList = presenter.blockList ?: return
                // The section is reloaded only when the command's predicate accepts the current
                // list.
                if (!command.predicate(blockList)) {
                    return
                }
                presenter.reloadSection()
            }
            is EditorModeChangedCmd -> {
                val holder = this.presenter.holder
                val currentBlockId = command.sectionId
                // Editor mode changes need both a holder and a section, because APPLY_DIFF saves
                // the new order under that section's id.
                if (holder == null || currentBlockId == null) {
                    return
                }

                when (command.mode) {
                    EditorMode.EDITOR_MODE_ENABLE -> {
                        // Editing is switched on only when the list's blockId equals its current block's
                        // blockId.
                        presenter
                            .blockList
                            ?.blockId
                            ?.takeIf { blockId -> blockId == currentBlockId }
                            ?.let { holder.execute(command.mode) }
                    }
                    EditorMode.APPLY_DIFF -> {
                        // The mode is switched first. The pending moves are sent once under
                        // currentBlockId and then cleared.
                        holder.execute(command.mode)

                        presenter.applyReorder(currentBlockId)
                    }
                    EditorMode.DISCARD_DIFF -> {
                        // Pending items are cleared before leaving edit mode, the rows show the
                        // presenter's blocks again (a drag moved only the rows), and the section is
                        // reloaded from the source instead of keeping the local order.
                        holder.clearPending()
                        holder.execute(command.mode)
                        presenter.blockList?.let { presenter.notifyListChanged(it) }
                        presenter.reloadSection()
                    }
                    // A command without a mode does nothing, even after holder and section passed
                    // the check above.
                    null -> Unit
                }
            }
            else -> Unit
        }
    }
}
