package com.vk.discover

import com.vk.common.cache.SerializerCache
import com.vk.dto.discover.DiscoverCategory
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.log.L
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

object DiscoverDataProvider {

    private const val CATEGORIES_KEY = "discover_categories"

    private var categoriesRequest: Observable<DiscoverCategoriesContainer>? = null
    private val itemsRequests = HashMap<DiscoverId, Observable<DiscoverItemsContainer>>()

    var selectedCategory: DiscoverCategory? = null
        private set

    /**
     * Cached categories together with the cached content of the selected one.
     * Outdated categories are reloaded, missing content of the selected category is preloaded.
     */
    fun getCategories(): Observable<DiscoverCategoriesContainer> {
        // Reads cached categories and the cached content of the selected position together, so
        // freshness of both is decided before any network call.
        return getCachedCategories()
                .flatMap { container ->
                    getCachedContent(container.categories.getOrNull(container.selectedIndex), container)
                }
                .flatMap { (categories, content) ->
                    val contentActual = when (content) {
                        is DiscoverItemsContainer -> isItemsActual(content)
                        is NewsEntriesContainer -> isEntriesActual(content)
                        else -> false
                    }
                    // Content counts as stale when it is missing, empty or of an unexpected type;
                    // then the selected category's items are preloaded even if the categories
                    // themselves are current.
                    if (isCategoriesActual(categories)) {
                        preloadSelected(Observable.just(categories), !contentActual)
                    } else {
                        // The reload keeps the cached selected index, and cached content at
                        // positions whose category changed is dropped before the new list is
                        // saved.
                        replaceOutdated(loadCategories(true, DiscoverIntent.PRELOAD, !contentActual, categories.selectedIndex), categories)
                                .doOnNext { container ->
                                    container.setExpired(false)
                                    saveCategories(container)
                                    // selectedCategory is only updated after a network reload;
                                    // with current cached categories it keeps its previous value.
                                    updateSelected(container.categories.getOrNull(container.selectedIndex))
                                }
                    }
                }
    }

    fun refreshCategories(intent: DiscoverIntent): Observable<DiscoverCategoriesContainer> {
        return getCachedCategories()
                .flatMap { container ->
                    if (isCategoriesActual(container)) {
                        Observable.just(container)
                    } else {
                        // Unlike getCategories, a refresh never preloads items and does not save
                        // or update the selection itself.
                        replaceOutdated(loadCategories(true, intent), container)
                    }
                }
    }

    fun getItems(id: DiscoverId, intent: DiscoverIntent): Observable<out DiscoverItemsContainer> {
        return readItems(id)
                .flatMap { list ->
                    val container = list.firstOrNull()
                    // Cache keys depend only on the position, so content under a position may
                    // belong to a different category; the info check rejects that case.
                    if (isItemsActual(container) && isItemsFor(container, id)) {
                        Observable.just(container)
                    } else {
                        loadItems(id, true, intent)
                    }
                }
    }

    fun getEntries(id: DiscoverId): Observable<out NewsEntriesContainer> {
        return readEntries(id)
                .flatMap { list ->
                    val container = list.firstOrNull()
                    if (isEntriesActual(container) && isEntriesFor(container, id)) {
                        Observable.just(container)
                    } else {
                        loadEntries(id, null)
                    }
                }
    }

    fun loadEntries(id: DiscoverId, startFrom: String?): Observable<NewsEntriesContainer> {
        return NewsEntriesRequest(id.category, startFrom).toObservable()
    }

    fun saveCategories(container: DiscoverCategoriesContainer) {
        // Stored as a one-element list because the cache holds lists; getCachedCategories takes
        // the first element.
        SerializerCache.put(CATEGORIES_KEY, listOf(container))
    }

    fun putItems(id: DiscoverId, container: DiscoverItemsContainer) {
        // Info and content go under separate keys; readItems rebuilds the container only when
        // exactly one info record is found.
        SerializerCache.put(id.infoKey, listOf(container.info))
        SerializerCache.put(id.contentKey, container.items)
    }

    fun isItemsActual(container: DiscoverItemsContainer?): Boolean {
        // An empty item list is treated like a missing one, so an empty server answer is reloaded
        // on every call.
        return container != null && container.items.isNotEmpty()
    }

    private fun isEntriesActual(container: NewsEntriesContainer?): Boolean {
        return container != null && container.entries.isNotEmpty()
    }

    private fun isCategoriesActual(container: DiscoverCategoriesContainer): Boolean {
        return container.categories.isNotEmpty() && !container.isExpired()
    }

    private fun isItemsFor(container: DiscoverItemsContainer?, id: DiscoverId): Boolean {
        return container != null && container.info.discoverId == id
    }

    private fun isEntriesFor(container: NewsEntriesContainer?, id: DiscoverId): Boolean {
        return container != null && container.info.discoverId == id
    }

    private fun getCachedCategories(): Observable<DiscoverCategoriesContainer> {
        // Missing cache falls back to an empty container, which isCategoriesActual rejects,
        // forcing a load.
        return SerializerCache.get<DiscoverCategoriesContainer>(CATEGORIES_KEY)
                .map { it.firstOrNull() ?: DiscoverCategoriesContainer() }
                .map { container ->
                    container.setCached(true)
                    container
                }
    }

    private fun getCachedContent(category: DiscoverCategory?, categories: DiscoverCategoriesContainer): Observable<Pair<DiscoverCategoriesContainer, Any?>> {
        if (category == null) {
            return Observable.just(Pair(categories, null))
        }
        val id = discoverId(category, categories.selectedIndex)
        return if (category.isNews()) {
            Observable.zip(Observable.just(categories), readEntries(id),
                    BiFunction<DiscoverCategoriesContainer, List<NewsEntriesContainer>, Pair<DiscoverCategoriesContainer, Any?>> { container, list ->
                        Pair(container, list.firstOrNull())
                    })
        } else {
            Observable.zip(Observable.just(categories), readItems(id),
                    BiFunction<DiscoverCategoriesContainer, List<DiscoverItemsContainer>, Pair<DiscoverCategoriesContainer, Any?>> { container, list ->
                        Pair(container, list.firstOrNull())
                    })
        }
    }

    private fun readItems(id: DiscoverId): Observable<List<DiscoverItemsContainer>> {
        return Observable.zip(
                SerializerCache.get<DiscoverItemsContainer.Info>(id.infoKey),
                SerializerCache.get<DiscoverItem>(id.contentKey),
                BiFunction<List<DiscoverItemsContainer.Info>, List<DiscoverItem>, List<DiscoverItemsContainer>> { infos, items ->
                    if (infos.size == 1) {
                        listOf(DiscoverItemsContainer(prepareItems(items), infos[0]))
                    } else {
                        emptyList()
                    }
                })
    }

    private fun readEntries(id: DiscoverId): Observable<List<NewsEntriesContainer>> {
        return Observable.zip(
                SerializerCache.get<NewsEntriesContainer.Info>(id.infoKey),
                SerializerCache.get<NewsEntry>(id.contentKey),
                BiFunction<List<NewsEntriesContainer.Info>, List<NewsEntry>, List<NewsEntriesContainer>> { infos, entries ->
                    if (infos.size == 1) {
                        listOf(NewsEntriesContainer(prepareEntries(entries), infos[0]))
                    } else {
                        emptyList()
                    }
                })
    }

    private fun prepareItems(items: List<DiscoverItem>): ArrayList<DiscoverItem> = ArrayList(items)

    private fun prepareEntries(entries: List<NewsEntry>): ArrayList<NewsEntry> = ArrayList(entries)

    private fun loadCategories(force: Boolean, intent: DiscoverIntent, preloadItems: Boolean = false, selectedIndex: Int = 0): Observable<DiscoverCategoriesContainer> {
        val request = categoriesRequest
        // Callers here always pass force = true, so a new request replaces any in-flight one
        // rather than sharing it.
        if (request != null && !force) {
            return request
        }
        val newRequest = preloadSelected(DiscoverCategoriesRequest(intent, selectedIndex).toObservable(), preloadItems)
                .doOnNext { categoriesRequest = null }
                .doOnError { categoriesRequest = null }
        categoriesRequest = newRequest
        return newRequest
    }

    private fun loadItems(id: DiscoverId, force: Boolean, intent: DiscoverIntent): Observable<DiscoverItemsContainer> {
        val request = itemsRequests[id]
        if (request != null && !force) {
            return request
        }
        val newRequest = DiscoverItemsRequest(id.category, intent).toObservable()
                .doOnNext { itemsRequests.remove(id) }
                .doOnError { itemsRequests.remove(id) }
        itemsRequests[id] = newRequest
        return newRequest
    }

    /** Starts loading the items of the selected category once the categories arrive. */
    private fun preloadSelected(observable: Observable<DiscoverCategoriesContainer>, preload: Boolean): Observable<DiscoverCategoriesContainer> {
        return observable.doOnNext { container ->
            if (preload) {
                val category = container.categories.getOrNull(container.selectedIndex)
                val id = if (category != null) discoverId(category, container.selectedIndex) else null
                if (id != null) {
                    // Fire-and-forget: the subscription is not kept and errors have no handler, so
                    // this preload cannot be cancelled.
                    loadItems(id, true, DiscoverIntent.PRELOAD)
                            .subscribe { items ->
                                markFresh(items)
                                putItems(id, items)
                            }
                }
            }
        }
    }

    /** Drops the cached content of every position whose category has changed. */
    private fun replaceOutdated(observable: Observable<DiscoverCategoriesContainer>, cached: DiscoverCategoriesContainer): Observable<DiscoverCategoriesContainer> {
        return observable.map { container ->
            val count = Math.max(container.categories.size, cached.categories.size)
            for (i in 0 until count) {
                val category = container.categories.getOrNull(i)
                val cachedCategory = cached.categories.getOrNull(i)
                if (cachedCategory != null && !sameCategory(cachedCategory, category)) {
                    clearItems(discoverId(cachedCategory, i))
                }
            }
            container
        }
    }

    private fun sameCategory(cached: DiscoverCategory, category: DiscoverCategory?): Boolean {
        return cached == category
    }

    private fun discoverId(category: DiscoverCategory, position: Int): DiscoverId {
        return DiscoverId(category, position)
    }

    private fun clearItems(id: DiscoverId) {
        SerializerCache.remove(id.infoKey, id.contentKey)
    }

    private fun markFresh(container: DiscoverItemsContainer) {
        container.setExpired(false)
    }

    private fun updateSelected(category: DiscoverCategory?) {
        selectedCategory = category
    }

    data class DiscoverId(val category: DiscoverCategory, val position: Int) {
        val infoKey: String
            get() = "discover_info_$position"
        val contentKey: String
            get() = "discover_content_$position"
    }

    /** Cache keys that are removed together. */
    class TemporaryCache : HashSet<String>() {

        fun release(): Disposable {
            // Removal runs inside the stream so a failure is logged instead of thrown.
            return Observable.just(this)
                    .map { cache -> SerializerCache.remove(*cache.toTypedArray()) }
                    .subscribe({}, { L.e(it) })
        }
    }
}
