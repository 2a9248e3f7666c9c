/*
 * Turns a catalog response into a UIBlockCatalog and binds it to a view holder. The response comes
 * either from the constructor or from a load through the configuration. bind stores the holder,
 * and refresh does nothing until bind has run. A successful load is written to the optional cache,
 * and a failed load falls back to whatever the cache emits. Section switch commands from the bus
 * go to the bound holder, and unbind cancels both the loads and the command subscription.
 */
package com.vk.catalog2.core.presenters

import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.cache.CatalogCache
import com.vk.catalog2.core.cache.CatalogCacheEntry
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogSwitchSectionCommand
import com.vk.log.L
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

class CatalogCatalogPresenter(
    private val configuration: CatalogConfiguration,
    private val commandsBus: CatalogCommandsBus,
    private var response: CatalogResponse<CatalogCatalog>?,
    private var cache: CatalogCache? = null
) {
    private val disposables = CompositeDisposable()
    private var viewDisposable: Disposable? = null
    private var holder: CatalogVh? = null

    private fun buildBlockCatalog(response: CatalogResponse<CatalogCatalog>): UIBlockCatalog {
        val transformer = configuration.responseTransformer
        // Each catalog section goes through the configured transformer with the response's
        // extended data, keeping the section order.
        val list = response.catalog.sections.map {
            transformer.transformSection(it, response.extendedData)
        }.toList()
        val headerSection =
            response.catalog.headerSection?.let { section ->
                val tmp = transformer.transformSection(section, response.extendedData)
                // The header section, when present, is transformed the same way and then rebuilt
                // with the synthetic header view type, keeping its transformed blocks and actions;
                // without a header section an empty list is used.
                UIBlockList(
                    section.id,
                    CatalogViewType.SYNTHETIC_HEADER_SECTION,
                    CatalogDataType.DATA_TYPE_STICKERS_BANNERS,
                    section.sectionId,
                    0,
                    section.reactOnEvents,
                    section.isEditable,
                    section.name,
                    tmp.blocks,
                    section.nextFrom,
                    tmp.showFiltersAction,
                    tmp.enterEditModeAction,
                    tmp.goToOwnerAction
                )
            } ?: UIBlockList.empty()
        return UIBlockCatalog(headerSection, list, response.catalog.defaultSection)
    }

    private fun loadCatalog(holder: CatalogViewHolder) {
        val disposable = configuration.loadCatalog(
            configuration.ownerId,
            configuration.ref
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                cache?.put(CatalogCacheEntry.fromResponse(res))
                // The cache is updated before binding, so a later failed load can fall back to
                // this response.
                holder.bind(buildBlockCatalog(res))
            }, { t ->
                var isCacheNotEmpty = false
                // Runs for each cache entry emitted and records that at least one arrived; the
                // completion action below reads this flag.
                val doOnNoCacheFound = { _: CatalogCacheEntry ->
                    isCacheNotEmpty = true
                }
                val cacheLoaded: (CatalogCacheEntry) -> Unit = {
                    holder.bind(buildBlockCatalog(CatalogCacheEntry.toResponse(it)))
                }
                // With a cache, each entry is bound and a cache read failure is logged and shown.
                // On completion the original load error is shown without logging, and only if no
                // entry arrived. With no cache, the load error is logged and shown directly.
                cache?.load()
                    ?.doOnNext(doOnNoCacheFound)
                    ?.subscribe(
                        cacheLoaded,
                        Consumer { showError(it) },
                        Action { if (!isCacheNotEmpty) this.holder?.showError(t) })
                    ?: showError(t)
            })
        // Kept so that unbind can cancel an in-flight load.
        disposables.add(disposable)
    }

    private fun showError(e: Throwable) {
        L.error(e, "Catalog")
        holder?.showError(e)
    }

    private fun subscribeCommands(): Disposable {
        // Only switch-section commands are handled, and each one asks the bound holder, if any, to
        // move to the given section id.
        return commandsBus.observe().ofType(CatalogSwitchSectionCommand::class.java)
            .subscribe { holder?.onSwitchToSection(it.sectionId) }
    }

    fun unbind() {
        holder = null
        // clear rather than dispose, so loads started after a later bind can still be added.
        disposables.clear()
        viewDisposable?.dispose()
        viewDisposable = null
    }

    fun bind(vh: CatalogVh) {
        holder = vh
        // A response given at construction is rendered with no request; otherwise a load starts.
        // The field is never replaced by loaded data, so without it every bind loads again.
        response?.let {
            vh.bind(buildBlockCatalog(it))
        } ?: loadCatalog(vh)
        // Each bind opens a new command subscription, which unbind releases.
        viewDisposable = subscribeCommands()
    }

    fun refresh() {
        // Loads through the configuration even when a constructor response exists.
        holder?.let {
            loadCatalog(it)
        }
    }
}
