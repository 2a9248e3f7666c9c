/*
 * Sends a reorder request for a block's items and, when it completes, posts a reload command for
 * that block so its section is fetched again. A failure shows an error toast and is logged as a
 * warning.
 */
package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.api.CatalogReorderBlockItems
import com.vk.catalog2.core.util.ReorderBlockIdInfo
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogReloadSectionCommand
import com.vk.core.util.ToastUtils
import com.vk.log.L
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CatalogReorderingPresenter(
    private val commandsBus: CatalogCommandsBus
) {

    fun reorderBlocks(blockId: String, blockItems: List<ReorderBlockIdInfo>) {
        // The empty error handler in subscribe keeps the already handled error from reaching
        // RxJava's global error handler.
        CatalogReorderBlockItems(blockId, blockItems).toUiObservable()
            .doOnError(Consumer<Throwable> {
                ToastUtils.showToast(StringResources.error)
                L.warn(it, "Catalog")
            })
            .doOnComplete(Action {
                commandsBus.post(CatalogReloadSectionCommand(blockId))
            })
            .subscribe({}, {})
    }
}
